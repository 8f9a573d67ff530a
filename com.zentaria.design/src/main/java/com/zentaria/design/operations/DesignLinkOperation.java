/*
 * Runs the link feature types (feature, interface, subfeature, maker and property links): it picks
 * their building blocks, resolves a link's identifier by following the origin it links from, and
 * keeps the link consistent as the things it points to change. addCustomEventHandlers registers
 * handlers on the model's event manager under string tags, and those tags are routed back into
 * onPropertyEvent and onEntityEvent. Handlers follow the import node, the imported design's
 * version and the contained physics reference. For local interface links they also follow each
 * sub-feature named in the remove and default lists, so renames and removals keep those lists and
 * their allowed values in step. A handler added under a tag must later be removed with the same
 * arguments when the reference it watches moves, which is why the change paths remove before they
 * add.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.design.util.link.DesignLinkUtil.LINK_FROM;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * BlockBase for the link feature types.
 */
public class DesignLinkOperation extends AbstractDesignOperation {

	public DesignLinkOperation(String internalTag) {
		super(internalTag);
	}

	@Override
	protected List<BlockBase> createBuildingBlocks(PropFeature feat) {
		List<BlockBase> lst = new ArrayList<BlockBase>();
		// Only the five link kinds get building blocks: feature links get three, interface links
		// two, and the other three kinds one source package each; any other ID yields an empty
		// list.
		switch (OperationID.idOf(feat)) {
		case PHYSICS_FEATURE_LINK:
			lst.add(new OperationProperties.SourcePackage("Source_feature"));
			lst.add(new OperationProperties.DefaultFeaturesDefinition("Default_feature"));
			lst.add(new OperationProperties.GuiOptions());
			break;
		case PHYSICS_INTERFACE_LINK:
			lst.add(new OperationProperties.SourcePackage("Source_interface"));
			lst.add(new OperationProperties.DefaultFeaturesDefinition("Interface_features"));
			break;
		case SUBFEATURE_LINK:
			lst.add(new OperationProperties.SourcePackage("Source_feature"));
			break;
		case PHYSICS_MAKER_LINK:
			lst.add(new OperationProperties.SourcePackage("Source_component"));
			break;
		case PHYSICS_PROPERTY_LINK:
			lst.add(new OperationProperties.SourcePackage("Source_property"));
			break;
		default:
			break;
		}

		return lst;
	}

	/**
	 * An empty array, so no sub-operation is allowed beneath a link feature.
	 */
	public String[] getAllowedSubOperations() {
		return new String[] {};
	}

	/**
	 * Returns the identifier of the linked feature or interface,
	 * falling back to the ordinary identifier when none is found.
	 */
	@Override
	public String getIdentifier(PropFeature feat) {
		LINK_FROM origin = LINK_FROM.fromFeature(feat);
		// A null origin means the feature has no usable link source, so the plain identifier is
		// used.
		if (origin == null) return super.getIdentifier(feat);

		switch (origin) {
		case LOCAL:
			// A local link takes its identifier from the target feature's own operation, so a
			// chain of links resolves to the identifier of whatever the target reports.
			PropFeature link = (PropFeature) feat.getReference(PropertyID.LOCAL_LINK.getName());
			if (link != null) {
				IDesignOperation builtin = (IDesignOperation) link.getOperation();
				return builtin.getIdentifier(link);
			}
			break;
		case BUILT_IN:
			// A built-in link stores its identifier directly in the LINK property, so no lookup is
			// needed.
			return feat.getString(PropertyID.LINK.getName());
		case IMPORTED:
			// Imported links are resolved through the imported design; a null result falls through
			// to the plain identifier below.
			PropFeature linked = DesignLinkUtil.findLinkedFeature(feat);
			if (linked != null) {
				IDesignOperation op = (IDesignOperation) linked.getOperation();
				String ident = op.getIdentifier(linked);
				return ident;
			}
			break;
		case CONTAINED_INTERFACE:
			PropFeature contained = (PropFeature) feat.getReference(PropertyID.CONTAINED_FEATURE.getName());
			if (contained != null) {
				IDesignOperation physOp = (IDesignOperation) contained.getOperation();
				return physOp.getIdentifier(contained);
			}
			break;
		default:
			// Any origin not listed above throws, so a new LINK_FROM value must get its own case
			// here.
			throw new RuntimeException("Internal design error.");
		}

		// Reached when the local, imported or contained reference is null.
		return super.getIdentifier(feat);
	}

	@Override
	public void postCreateInit(PropFeature feat) {
		// Only subfeature links compute their contained feature right after creation.
		if (OperationID.SUBFEATURE_LINK.matches(feat)) {
			DesignLinkUtil.updateContainedFeature(feat);
		}
	}

	@Override
	public void addCustomEventHandlers(ModelEventManager manager, PropFeature feat) {
		// import node's feature changes tag
		manager.addPropertyEventHandler(feat, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.FILE.getName(), feat, "ImportNodeRefChanged", false);

		// imported feature's version changed
		PropFeature importf = (PropFeature) feat.getReference(PropertyID.FILE.getName());
		// The version handler can only be attached when FILE already points at an import node;
		// later FILE changes move it in onImportVersionChanged.
		if (importf != null)
			manager.addPropertyEventHandler(importf, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.IMPORT_FILE_VERSION.getName(), feat, "ImportedDesignChange", false);

		// Subfeature links watch both the CONTAINED_PHYSICS reference and every property of the
		// feature it points to; onContainedPhysicsChanged moves the second handler when the
		// reference changes.
		if (OperationID.SUBFEATURE_LINK.matches(feat)) {
			// contained feature changes tag
			manager.addPropertyEventHandler(feat, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.CONTAINED_PHYSICS.getName(), feat, "ContainedPhysicsPropChanged", false);

			// feature's child changes property
			PropFeature contained = (PropFeature) feat.getReference(PropertyID.CONTAINED_PHYSICS.getName());
			if (contained != null)
				manager.addPropertyEventHandler(contained, PROPERTY_EVENT_TYPES.ANYPROPERTY, feat, "ReferencedContainedPhysicsChanged", false);
		}

		// Interface links react to any change of their own properties through
		// onLinkPropertyChanged.
		if (OperationID.PHYSICS_INTERFACE_LINK.matches(feat)) {
			// contained interface changes feature
			manager.addPropertyEventHandler(feat, PROPERTY_EVENT_TYPES.ANYPROPERTY, feat, "ContainedInterfaceChanged", false);

			// feature from local model list change tag, etc...
			if (LINK_FROM.LOCAL.equals(LINK_FROM.fromFeature(feat))) {
				// For a local link, each sub-feature named in the remove and default lists gets
				// rename and removal handlers, tagged with a Remove or Default suffix so the
				// events know which list to update.
				PropFeature linked = (PropFeature) feat.getReference(PropertyID.LOCAL_LINK.getName());
				String[] removejecty = feat.getStringArray(PropertyID.REMOVE_FEATURES.getName());
				updateFeatureListeners(feat, linked, removejecty, manager, "Remove", true);
				String[] defaultjects = feat.getStringArray(PropertyID.DEFAULT_FEATURES.getName());
				updateFeatureListeners(feat, linked, defaultjects, manager, "Default", true);
			}
		}
	}

	@Override
	protected void onEntityEvent(ModelEntityEvent event, PropFeature feat) {
		// These tags come from updateFeatureListeners; when a referenced sub-feature is removed,
		// only the allowed values are refreshed and the list itself is not edited here.
		if ("ReferencedFeatureRemovedRemove".equals(event.getTag()))
			DesignLinkUtil.refreshAllowedValues(feat, PropertyID.REMOVE_FEATURES);

		else if ("ReferencedFeatureRemovedDefault".equals(event.getTag()))
			DesignLinkUtil.refreshAllowedValues(feat, PropertyID.DEFAULT_FEATURES);

	}

	@Override
	public void onPropertyEvent(PropertyEvent event, PropFeature feat) {
		// imported design's version changes
		if ("ImportedDesignChange".equals(event.getTag())) {
			// Each tag has its own branch that returns, so at most one handler runs per event.
			onImportedDesignChanged(event, feat);
			return;
		}

		// import node's feature changes tag
		if ("ImportNodeRefChanged".equals(event.getTag())) {
			onImportVersionChanged(event, feat);
			return;
		}

		// feature's child changes property
		if ("ReferencedContainedPhysicsChanged".equals(event.getTag())) {
			DesignLinkUtil.updateContainedFeature(feat);
			return;
		}

		// contained feature changes tag
		if ("ContainedPhysicsPropChanged".equals(event.getTag())) {
			onContainedPhysicsChanged(event, feat);
			return;
		}

		// contained interface changes feature
		if ("ContainedInterfaceChanged".equals(event.getTag())) {
			onLinkPropertyChanged(event, feat);
			return;
		}

		// feature from local model list change tag
		if ("ReferencedFeatureChangedRemove".equals(event.getTag())) {
			// A renamed sub-feature has its old identifier subtracted from the list and the new
			// one appended, so the entry's position in the list need not be kept; the allowed
			// values are then recomputed.
			String oldval = (String) event.getOldValue();
			String newval = (String) event.getNewValue();
			String[] items = feat.getStringArray(PropertyID.REMOVE_FEATURES.getName());
			items = ArrayUtil.subtract(items, new String[] {oldval});
			items = ArrayUtil.concat(new String[][] {items, {newval}});
			feat.set(PropertyID.REMOVE_FEATURES.getName(), items);
			DesignLinkUtil.refreshAllowedValues(feat, PropertyID.REMOVE_FEATURES);
			return;
		}
		// Same rename handling as above, applied to the default list.
		if ("ReferencedFeatureChangedDefault".equals(event.getTag())) {
			String oldval = (String) event.getOldValue();
			String newval = (String) event.getNewValue();
			String[] items = feat.getStringArray(PropertyID.DEFAULT_FEATURES.getName());
			items = ArrayUtil.subtract(items, new String[] {oldval});
			items = ArrayUtil.concat(new String[][] {items, {newval}});
			feat.set(PropertyID.DEFAULT_FEATURES.getName(), items);
			DesignLinkUtil.refreshAllowedValues(feat, PropertyID.DEFAULT_FEATURES);
			return;
		}

		// An unknown tag throws, so any tag added in addCustomEventHandlers or
		// updateFeatureListeners needs a branch here.
		throw new RuntimeException("Internal builder error.");
	}


	//////////////////////////////////////////////////////
	// interface link property changes

	private void onLinkPropertyChanged(PropertyEvent event, PropFeature feat) {
		// Each local left null means that step is skipped at the end; each branch fills in only
		// what its property change needs.
		PropFeature oldLinked = null;
		String[] oldRemove = null;
		String[] oldDefault = null;
		PropFeature newLinked = null;
		String[] newRemove = null;
		String[] newDefault = null;
		String[] clearRemove = null;
		String[] clearDefault = null;
		PropertyID[] refreshAllowedValues = null;

		// Link changes, file set, import link valid set
		if (PropertyID.LINK.getName().equals(event.getPropName()) || PropertyID.FILE.getName().equals(event.getPropName()) || PropertyID.IMPORTED_LINK.getName().equals(event.getPropName())
				|| PropertyID.PACKAGE.getName().equals(event.getPropName())) {
			
			// clear both lists
			refreshAllowedValues = new PropertyID[] {PropertyID.REMOVE_FEATURES, PropertyID.DEFAULT_FEATURES};
			// A new link target, file, imported link or package makes both lists meaningless, so
			// both are emptied and their allowed values recomputed.
			clearRemove = new String[]{};
			clearDefault = new String[]{};
		}
		
		// Links from changes
		else if(PropertyID.LINKS_FROM.getName().equals(event.getPropName())){
			refreshAllowedValues = new PropertyID[] {PropertyID.REMOVE_FEATURES, PropertyID.DEFAULT_FEATURES};
			clearRemove = new String[]{};
			clearDefault = new String[]{};
			
			// clear listeners
			LINK_FROM oldLinksFrom = LINK_FROM.fromValue((String) event.getOldValue());
			// Sub-feature listeners exist only for local links, so they are gathered for removal
			// only when the old origin was local; the lists are read here, before they are cleared
			// below.
			if(LINK_FROM.LOCAL.equals(oldLinksFrom)) {
				oldLinked = (PropFeature) feat.getReference(PropertyID.LOCAL_LINK.getName());
				oldRemove = feat.getStringArray(PropertyID.REMOVE_FEATURES.getName());
				oldDefault = feat.getStringArray(PropertyID.DEFAULT_FEATURES.getName());
			}
		}
		
		// Local link changes
		else if (PropertyID.LOCAL_LINK.getName().equals(event.getPropName())) {
			refreshAllowedValues = new PropertyID[] {PropertyID.REMOVE_FEATURES, PropertyID.DEFAULT_FEATURES};
			// The event's old value is the previous local target, which still carries the
			// listeners. newLinked stays null because the lists are emptied, leaving nothing to
			// listen to.
			oldLinked = (PropFeature) event.getOldValue();
			oldRemove = feat.getStringArray(PropertyID.REMOVE_FEATURES.getName());
			oldDefault = feat.getStringArray(PropertyID.DEFAULT_FEATURES.getName());
			clearRemove = new String[]{};
			clearDefault = new String[]{};
		}
		
		// Default features changed
		else if (PropertyID.DEFAULT_FEATURES.getName().equals(event.getPropName())) {
			refreshAllowedValues = new PropertyID[] {PropertyID.DEFAULT_FEATURES};
			if (LINK_FROM.LOCAL.equals(LINK_FROM.fromFeature(feat))) {
				oldLinked = newLinked = (PropFeature) feat.getReference(PropertyID.LOCAL_LINK.getName());
				// List property values arrive as String[][] with the list in row 0. The linked
				// feature is the same before and after, so listeners follow the old entries out
				// and the new entries in.
				oldDefault = ((String[][]) event.getOldValue())[0];
				newDefault = ((String[][]) event.getNewValue())[0];
			}
		}
		
		// Removed features changed
		else if (PropertyID.REMOVE_FEATURES.getName().equals(event.getPropName())) {
			refreshAllowedValues = new PropertyID[] {PropertyID.REMOVE_FEATURES};
			if (LINK_FROM.LOCAL.equals(LINK_FROM.fromFeature(feat))) {
				oldLinked = newLinked = (PropFeature) feat.getReference(PropertyID.LOCAL_LINK.getName());
				oldRemove = ((String[][]) event.getOldValue())[0];
				newRemove = ((String[][]) event.getNewValue())[0];
			}
		}

		ModelEventManager mev = event.getEventManager();
		// Removal runs before addition, so an entry present in both the old and new lists still
		// ends up with its handlers registered.
		updateFeatureListeners(feat, oldLinked, oldRemove, mev, "Remove", false);
		updateFeatureListeners(feat, oldLinked, oldDefault, mev, "Default", false);
		updateFeatureListeners(feat, newLinked, newRemove, mev, "Remove", true);
		updateFeatureListeners(feat, newLinked, newDefault, mev, "Default", true);

		// The lists are cleared only after the listeners were updated from their previous
		// contents.
		if (clearDefault != null)
			feat.set(PropertyID.DEFAULT_FEATURES.getName(), clearDefault);
		if (clearRemove != null)
			feat.set(PropertyID.REMOVE_FEATURES.getName(), clearRemove);
		
		if (refreshAllowedValues != null) {
			DesignLinkUtil.refreshAllowedValues(feat, refreshAllowedValues);
		}
	}

	/**
	 * For each identifier, every sub-feature of linkfeat is scanned; an identifier with no match
	 * is skipped. A null link or list makes the call do nothing. The add flag picks registration
	 * or removal with identical arguments, so removal only undoes a matching earlier add.
	 */
	private void updateFeatureListeners(PropFeature feat, PropFeature linkfeat, String[] identlist, ModelEventManager mev, String handler, boolean add) {
		if (linkfeat == null || identlist == null)
			return;
		
		for (String ident : identlist) {
			PropFeature referencedFeature = null;
			for (PropFeature sub : linkfeat.getFeature()) {
				IDesignOperation subop = (IDesignOperation) sub.getOperation();
				// With no break, the last sub-feature that reports this identifier is the one
				// used.
				if (ident.equals(subop.getIdentifier(sub)))
					referencedFeature = sub;
			}
			if (referencedFeature == null)
				continue;
			if (add) {
				mev.addPropertyEventHandler(referencedFeature, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.TYPE.getName(), feat, "ReferencedFeatureChanged" + handler, false);
				mev.addEntityEventHandler(referencedFeature, ENTITY_EVENT_TYPES.REMOVE, feat, "ReferencedFeatureRemoved" + handler, false);
			} else {
				mev.removePropertyEventHandler(referencedFeature, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.TYPE.getName(), feat, "ReferencedFeatureChanged" + handler, false);
				mev.removeEntityEventHandler(referencedFeature, ENTITY_EVENT_TYPES.REMOVE, feat, "ReferencedFeatureRemoved" + handler, false);
			}
		}
	}

	//////////////////////////////////////////////////////
	// Import change events

	/**
	 * Called when the imported feature pointer changes.
	 */
	public static void onImportVersionChanged(PropertyEvent event, PropFeature feat) {
		// Uses the manager of the feature's model instead of the one carried by the event.
		ModelEventManager mev = feat.getModel().getModelEventManager();

		// forget tracking old value
		PropFeature oldimported = (PropFeature) event.getOldValue();
		PropFeature newimported = (PropFeature) event.getNewValue();
		// Moves the version handler from the old import node to the new one, so version changes
		// are followed only on the node FILE now points to.
		if (oldimported != null)
			mev.removePropertyEventHandler(oldimported, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.IMPORT_FILE_VERSION.getName(), feat, "ImportedDesignChange", false);
		if (newimported != null)
			mev.addPropertyEventHandler(newimported, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.IMPORT_FILE_VERSION.getName(), feat, "ImportedDesignChange", false);

		// The imported link is then revalidated against the features the new node offers.
		List<String> tags = collectLinkedFeatureTags(feat, newimported);

		updateImportedLink(feat, newimported, tags);
	}

	/**
	 * If the file changes, and does not have the imported link the same,
	 * reselect a new file.
	 */
	public static void onImportedDesignChanged(PropertyEvent event, PropFeature feat) {
		// The event's object is the import node whose version changed.
		PropFeature imported = (PropFeature) event.getObject();

		List<String> tags = collectLinkedFeatureTags(feat, imported);

		// reset import pointer to appropriate value if not already
		if (tags.size() == 0) {
			imported = null;
			String newimportpath = null;
			for (PropFeature check : ((Design) feat.getModel()).include()) {
				tags = collectLinkedFeatureTags(feat, check);
				if (tags.size() != 0) {
					imported = check;
					newimportpath = imported.tag();
					break;
				}
			}
			feat.set(PropertyID.FILE.getName(), newimportpath);
		}

		updateImportedLink(feat, imported, tags);
	}

	/**
	 * Called when the reference to the contained physics changes.
	 */
	private static void onContainedPhysicsChanged(PropertyEvent event, PropFeature feat) {
		// Moves the property handler from the old contained feature to the new one, just as
		// onImportVersionChanged does for import nodes.
		ModelEventManager mev = feat.getModel().getModelEventManager();

		// forget tracking old value
		PropFeature oldinterface = (PropFeature) event.getOldValue();
		PropFeature newinterface = (PropFeature) event.getNewValue();
		if (oldinterface != null)
			mev.removePropertyEventHandler(oldinterface, PROPERTY_EVENT_TYPES.ANYPROPERTY, feat, "ReferencedContainedPhysicsChanged", false);
		if (newinterface != null)
			mev.addPropertyEventHandler(newinterface, PROPERTY_EVENT_TYPES.ANYPROPERTY, feat, "ReferencedContainedPhysicsChanged", false);

		// make sure the ident is still valid
		DesignLinkUtil.updateContainedFeature(feat);
	}

	/**
	 * Returns an empty list when there is no import node, when its design is null, or when that
	 * design has no linked list for this feature's link type; otherwise it returns one tag per
	 * linked feature.
	 */
	private static List<String> collectLinkedFeatureTags(PropFeature feat, PropFeature imported) {
		List<String> tags = new ArrayList<String>();
		if (imported == null)
			return tags;

		// The cast assumes every import node is run by DesignImport.
		DesignImport op = (DesignImport) imported.getOperation();
		Design design = op.getDesign();
		if (design == null)
			return tags;

		// Get the linked feature list for this feature's link type
		PropFeatureList fl = DesignLinkUtil.getLinkedList(design, DesignLinkUtil.getLinkType(feat));
		if (fl == null || fl.size() == 0)
			return tags;

		for (PropFeature f : fl)
			tags.add(f.tag());

		return tags;
	}

	/**
	 * Reset the imported link to the first appropriate value in the available list,
	 * retaining the value if valid, or taking the first, or none if not available.
	 */
	private static void updateImportedLink(PropFeature feat, PropFeature imported, List<String> tags) {
		// Example: with tags {"x","y"}, a stored "z" becomes "x" and a stored "y" is kept; with no
		// node or no tags the value becomes "none".
		if (imported == null || tags.size() == 0) {
			feat.set(PropertyID.IMPORTED_LINK.getName(), "none");
		} else {
			String oldsel = feat.getString(PropertyID.IMPORTED_LINK.getName());
			if (!tags.contains(oldsel))
				feat.set(PropertyID.IMPORTED_LINK.getName(), tags.get(0));
			else
				feat.set(PropertyID.IMPORTED_LINK.getName(), oldsel);
		}
		// Any change of the imported link can invalidate what depends on it, so the dependent
		// values are refreshed afterwards.
		refreshLinks(feat);
	}

	/**
	 * The allowed entries for the remove/default link's features/interfaces
	 * have to be refreshed, as the possibly selected value is invalid
	 * (linked feature may have become unavailable or changed).
	 */
	private static void refreshLinks(PropFeature feat) {
		// Interface links recompute the allowed values of both lists, subfeature links recompute
		// their contained feature, and other kinds need nothing.
		if (OperationID.PHYSICS_INTERFACE_LINK.matches(feat)) {
			DesignLinkUtil.refreshAllowedValues(feat, PropertyID.REMOVE_FEATURES, PropertyID.DEFAULT_FEATURES);
		} else if (OperationID.SUBFEATURE_LINK.matches(feat)) {
			DesignLinkUtil.updateContainedFeature(feat);
		}
	}
}
