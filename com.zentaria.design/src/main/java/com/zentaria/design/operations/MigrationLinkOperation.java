/*
 * Implements the migration operations whose behaviour depends on the operation id. Each instance
 * creates DesignMigrationEntity features, lists the sub-operations allowed under it, and gives
 * link operations a default local link and a link building block. Helpers are gathered by walking
 * the entity tree through three addMigratorHelpers overloads. The top physics entry computes the
 * original's identifier, the four-argument form handles physics, physics-link and feature-level
 * nodes, and the six-argument form handles components, sub-features and nested features with a
 * parent identifier. Link nodes resolve their target through the LOCAL_LINK reference or, when
 * imported, by a MigrationSearch over the imported design, then hand it to a HelperCallback that
 * picks which overload the target receives.
 */
package com.zentaria.design.operations;

import com.zentaria.design.migration.MigrationSearch;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.design.util.operations.OperationDefinitions;
import com.zentaria.migration.MigrationHelperProvider.MigratorHelper;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.core.block.BlockBase;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * One class serves many operation ids, and every method switches on OperationID.findById(getID()).
 * An id not named in a switch gets its default: no initialisation, no blocks, no sub-operations,
 * the superclass doc marker, or no helpers.
 */
public class MigrationLinkOperation extends AbstractDesignOperation {
	public MigrationLinkOperation(String id) {
		super(id);
	}

	@Override
	public PropFeature createPropFeature(String tag) {
		// Returns a new DesignMigrationEntity for any tag, which is the type that postCreateInit
		// and addMigratorHelpers cast their features to.
		return DesignFactory.eINSTANCE.createDesignMigrationEntity();
	}

	/** A db model's design feature of this operation is the same entity kind as createPropFeature's. */
	@Override
	public OperationType getPropFeatureType(String type) {
		return OperationType.DESIGNMIGRATION;
	}

	@Override
	public void postCreateInit(PropFeature propFeature) {
		// Only link ids are initialised; any other id leaves the new feature as created.
		switch (OperationID.findById(getID())) {
		case MIGRATION_PHYSICS_LINK:
		case MIGRATION_COMPONENT_LINK:
		case MIGRATION_PHYSICS_FEATURE_LINK:
		case MIGRATION_SUBFEATURE_LINK:
		case MIGRATION_PHYSICS_PROPERTY_LINK:
			// The candidates come from whatever check the prop set attaches to the LOCAL_LINK
			// property.
			String[] allowedValues = getPropSet()
					.getFromAllProperty(PropertyID.LOCAL_LINK.getName())
					.getCheck().getAllowedValues();
			// The last allowed value is chosen as the default link target. LocalLinkPropCheck
			// returns at most one value, so with that check its single match, if any, is chosen.
			if (allowedValues.length > 0)
				propFeature.set(PropertyID.LOCAL_LINK.getName(),
						allowedValues[allowedValues.length - 1]);
			// Copies LINKS_FROM from the original entity, so the new link starts with the same
			// link source; this needs a DesignMigrationEntity with a non-null original.
			propFeature
					.set(PropertyID.LINKS_FROM.getName(), ((DesignMigrationEntity) propFeature)
							.getOriginal().getString(PropertyID.LINKS_FROM.getName()));
			break;
		default:
			break;
		}
	}

	@Override
	protected List<? extends BlockBase> createBuildingBlocks(PropFeature pf) {
		// Link ids get a single LinkOperation block; any other id returns an empty list.
		List list = new ArrayList();

		switch (OperationID.findById(getID())) {
		case MIGRATION_PHYSICS_LINK:
		case MIGRATION_COMPONENT_LINK:
		case MIGRATION_PHYSICS_FEATURE_LINK:
		case MIGRATION_SUBFEATURE_LINK:
		case MIGRATION_PHYSICS_PROPERTY_LINK:
			list.add(new OperationDefinitions.LinkOperation());
			break;
		}

		return list;
	}

	public String[] getAllowedSubOperations() {
		List ops = new ArrayList();

		switch (OperationID.findById(getID())) {
		// No break: after these two ids, control continues into the MIGRATION_PHYSICS case, giving
		// nine ids for multiphysics against seven for physics.
		case MIGRATION_MULTIPHYSICS:
			ops.add(OperationID.MIGRATION_PHYSICS_LINK.getId());
			ops.add(OperationID.MIGRATION_MULTIPHYSICS_FEATURE.getId());
		case MIGRATION_PHYSICS:
			ops.add(OperationID.MIGRATION_CHANGE_PHYSICS_TYPE.getId());
			ops.add(OperationID.MIGRATION_PHYSICS_PROPERTY.getId());
			ops.add(OperationID.MIGRATION_PHYSICS_PROPERTY_LINK.getId());
			ops.add(OperationID.MIGRATION_PHYSICS_FEATURE.getId());
			ops.add(OperationID.MIGRATION_PHYSICS_FEATURE_LINK.getId());
			ops.add(OperationID.MIGRATION_PHYSICS_PAIR.getId());
			ops.add(OperationID.MIGRATION_PHYSICS_PERIODIC.getId());
			break;
		// Components and component links allow only the four rename operations.
		case MIGRATION_COMPONENT:
		case MIGRATION_COMPONENT_LINK:
			addRenameOperations(ops);
			break;
		// No break: the sub-feature link id is added and control continues into the feature cases,
		// so a multiphysics feature gets nine ids and the other feature kinds get eight.
		case MIGRATION_MULTIPHYSICS_FEATURE:
			ops.add(OperationID.MIGRATION_SUBFEATURE_LINK.getId());
		case MIGRATION_PHYSICS_FEATURE:
		case MIGRATION_PHYSICS_FEATURE_LINK:
		case MIGRATION_PHYSICS_PAIR:
		case MIGRATION_PHYSICS_PERIODIC:
			ops.add(OperationID.MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE
					.getId());
			addRenameOperations(ops);
			ops.add(OperationID.MIGRATION_COMPONENT_LINK.getId());
			ops.add(OperationID.MIGRATION_PHYSICS_FEATURE.getId());
			ops.add(OperationID.MIGRATION_PHYSICS_FEATURE_LINK.getId());
			break;
		// Property migrations get six ids; as the last case, no break is needed.
		case MIGRATION_PHYSICS_PROPERTY:
		case MIGRATION_PHYSICS_PROPERTY_LINK:
			ops.add(OperationID.MIGRATION_CHANGE_PHYSICS_PROPERTY_TYPE
					.getId());
			addRenameOperations(ops);
			ops.add(OperationID.MIGRATION_COMPONENT_LINK.getId());
		}

		// An id not listed in the switch yields an empty array.
		return (String[]) ops.toArray(new String[ops.size()]);
	}

	@Override
	public String getDocMarker() {
		// MIGRATION_COMPONENT_LINK is not among these ids, so it gets the superclass marker like
		// every non-link id.
		switch (OperationID.findById(getID())) {
		case MIGRATION_PHYSICS_LINK:
		case MIGRATION_PHYSICS_FEATURE_LINK:
		case MIGRATION_SUBFEATURE_LINK:
		case MIGRATION_PHYSICS_PROPERTY_LINK:
			return "builder_migrationlink";
		}

		return super.getDocMarker();
	}

	/**
	 * Appends the four rename ids in a fixed order; shared by the component, feature and property
	 * cases.
	 */
	private void addRenameOperations(List<String> ops) {
		ops.add(OperationID.MIGRATION_RENAME_USER_INPUT.getId());
		ops.add(OperationID.MIGRATION_RENAME_MATERIAL_PARAMETER.getId());
		ops.add(OperationID.MIGRATION_RENAME_MATERIAL_LIST.getId());
		ops.add(OperationID.MIGRATION_RENAME_FEATURE_INPUT.getId());
	}

	/**
	 * Entry point for a physics or multiphysics entity. The original's identifier is computed once
	 * and passed to each child through the four-argument overload. Nothing is added when the
	 * original is null or the id is anything else.
	 */
	@Override
	public void addMigratorHelpers(PropFeature propFeature,
			Collection<MigratorHelper> helpers, int oldVersion) {
		switch (OperationID.findById(getID())) {
		case MIGRATION_PHYSICS:
		case MIGRATION_MULTIPHYSICS:
			PropFeature original = ((DesignMigrationEntity) propFeature)
					.getOriginal();
			if (original != null) {
				String originalIdentifier = ((IDesignOperation) original
						.getOperation()).getIdentifier(original);
				for (Iterator it = propFeature.getFeature()
						.iterator(); it.hasNext();) {
					PropFeature child = (PropFeature) it.next();
					((IDesignOperation) child.getOperation())
							.addMigratorHelpers(child, helpers,
									oldVersion, originalIdentifier);
				}
			}
			break;
		}
	}

	/**
	 * In the calls shown here, identifier is passed down unchanged from the top-level entry, and
	 * SecondaryHelperCallback also lands here.
	 */
	@Override
	public void addMigratorHelpers(PropFeature propFeature,
			Collection<MigratorHelper> helpers, int oldVersion,
			String identifier) {
		OperationID id = OperationID.findById(getID());
		switch (id) {
		case MIGRATION_PHYSICS:
			for (Iterator it = propFeature.getFeature()
					.iterator(); it.hasNext();) {
				PropFeature child = (PropFeature) it.next();
				// Only children whose id is in migrationFeatureIds or migrationPropertyIds are
				// visited; other physics children add nothing on this path.
				if ((OperationID.matchesAny(child,
						OperationID.migrationFeatureIds))
						|| (OperationID.matchesAny(child,
								OperationID.migrationPropertyIds)))
					((IDesignOperation) child.getOperation())
							.addMigratorHelpers(child, helpers,
									oldVersion, identifier);
			}
			break;
		case MIGRATION_PHYSICS_LINK:
			// A physics link has no parent identifier, so null is passed, and
			// SecondaryHelperCallback visits its target through this four-argument overload.
			addLinkHelpers(propFeature, helpers, oldVersion, null,
					identifier, false, new SecondaryHelperCallback());
			break;
		case MIGRATION_PHYSICS_FEATURE:
		case MIGRATION_PHYSICS_PAIR:
		case MIGRATION_PHYSICS_PERIODIC:
		case MIGRATION_MULTIPHYSICS_FEATURE:
		case MIGRATION_PHYSICS_PROPERTY: {
			// The node's own original identifier becomes the parent identifier for non-feature
			// children, while feature children keep the outer identifier. Unlike the top-level
			// entry, this case does not check the original for null.
			PropFeature original = ((DesignMigrationEntity) propFeature)
					.getOriginal();
			String originalIdentifier = ((IDesignOperation) original
					.getOperation()).getIdentifier(original);
			// The flag passed to six-argument children is false only for
			// MIGRATION_PHYSICS_PROPERTY.
			boolean physicsFeatures = !OperationID.MIGRATION_PHYSICS_PROPERTY
					.equals(id);
			for (Iterator it = propFeature.getFeature()
					.iterator(); it.hasNext();) {
				PropFeature child = (PropFeature) it.next();
				if (OperationID.matchesAny(child,
						OperationID.migrationFeatureIds))
					((IDesignOperation) child.getOperation())
							.addMigratorHelpers(child, helpers,
									oldVersion, identifier);
				else
					((IDesignOperation) child.getOperation())
							.addMigratorHelpers(child, helpers,
									oldVersion, originalIdentifier,
									identifier, physicsFeatures);
			}
			break;
		}
		case MIGRATION_PHYSICS_FEATURE_LINK:
		case MIGRATION_PHYSICS_PROPERTY_LINK: {
			PropFeature original = ((DesignMigrationEntity) propFeature)
					.getOriginal();
			String originalIdentifier = ((IDesignOperation) original
					.getOperation()).getIdentifier(original);
			// The link's own target is handled first, then each child gets the six-argument
			// overload with the original identifier as parent. The flag is true only for a physics
			// feature link.
			boolean isPhysicsFeatureLink = OperationID.MIGRATION_PHYSICS_FEATURE_LINK
					.equals(id);
			addLinkHelpers(propFeature, helpers, oldVersion,
					originalIdentifier, identifier, isPhysicsFeatureLink,
					new SecondaryHelperCallback());
			for (Iterator it = propFeature.getFeature()
					.iterator(); it.hasNext();) {
				PropFeature child = (PropFeature) it.next();
				((IDesignOperation) child.getOperation())
						.addMigratorHelpers(child, helpers, oldVersion,
								originalIdentifier, identifier,
								isPhysicsFeatureLink);
			}
		}
		}
	}

	/**
	 * Six-argument overload for nodes below a feature or property; parentIdentifier and
	 * physicsFeatures are forwarded unchanged to nested children.
	 */
	@Override
	public void addMigratorHelpers(PropFeature propFeature,
			Collection<MigratorHelper> helpers, int oldVersion,
			String parentIdentifier, String identifier, boolean physicsFeatures) {
		switch (OperationID.findById(getID())) {
		case MIGRATION_COMPONENT_LINK:
		case MIGRATION_SUBFEATURE_LINK:
			// No break: after FullHelperCallback visits the link target with the same arguments,
			// control continues into MIGRATION_COMPONENT, so the link's own children are visited
			// too.
			addLinkHelpers(propFeature, helpers, oldVersion,
					parentIdentifier, identifier, physicsFeatures,
					new FullHelperCallback());
		case MIGRATION_COMPONENT:
			for (Iterator it = propFeature.getFeature()
					.iterator(); it.hasNext();) {
				PropFeature child = (PropFeature) it.next();
				((IDesignOperation) child.getOperation()).addMigratorHelpers(
						child, helpers, oldVersion, parentIdentifier,
						identifier, physicsFeatures);
			}
			break;
		case MIGRATION_PHYSICS_FEATURE:
		case MIGRATION_PHYSICS_PAIR:
		case MIGRATION_PHYSICS_PERIODIC:
			for (Iterator it = propFeature.getFeature()
					.iterator(); it.hasNext();) {
				PropFeature child = (PropFeature) it.next();
				// Nested feature children restart with the four-argument overload, dropping
				// parentIdentifier and the flag. Other children use this overload, except
				// MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE children, which are skipped.
				if (OperationID.matchesAny(child,
						OperationID.migrationFeatureIds))
					((IDesignOperation) child.getOperation())
							.addMigratorHelpers(child, helpers,
									oldVersion, identifier);
				else {
					if (!OperationID.MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE
							.matches(child))
						((IDesignOperation) child.getOperation())
								.addMigratorHelpers(child, helpers,
										oldVersion, parentIdentifier,
										identifier, physicsFeatures);
				}
			}
			break;
		}
	}

	/**
	 * Resolves a link node's target from its LINK_FROM source. LOCAL uses the LOCAL_LINK reference
	 * only when it is set and active. IMPORTED searches the imported design only when USEIMPORTED
	 * is true. Any other source adds nothing.
	 */
	private void addLinkHelpers(PropFeature propFeature,
			Collection<MigratorHelper> helpers, int oldVersion,
			String parentIdentifier, String identifier,
			boolean physicsFeatures,
			MigrationLinkOperation.HelperCallback callback) {
		switch (DesignLinkUtil.LINK_FROM.fromFeature(propFeature)) {
		case LOCAL:
			PropFeature original = (PropFeature) propFeature
					.getReference(PropertyID.LOCAL_LINK.getName());
			if ((original != null) && (original.isActive()))
				callback.invoke(original, helpers, oldVersion,
						parentIdentifier, identifier, physicsFeatures);
			break;
		case IMPORTED:
			if (propFeature.getBoolean(PropertyID.USEIMPORTED.getName()))
				addOriginalHelpers(propFeature, helpers, oldVersion,
						parentIdentifier, identifier, physicsFeatures,
						callback);
			break;
		}
	}

	/**
	 * Starts the imported search from this entity's original and its enclosing MIGRATION_VERSION,
	 * passing this operation's id so that addFileHelpers picks the matching lists.
	 */
	private void addOriginalHelpers(PropFeature propFeature,
			Collection<MigratorHelper> helpers, int oldVersion,
			String parentIdentifier, String identifier,
			boolean physicsFeatures,
			MigrationLinkOperation.HelperCallback callback) {
		addFileHelpers(((DesignMigrationEntity) propFeature).getOriginal(),
				(DesignMigrationVersion) PropFeatureUtil.findMatchingFeature(
						propFeature, OperationID.MIGRATION_VERSION), helpers,
				oldVersion, parentIdentifier, identifier,
				physicsFeatures, OperationID.findById(getID()), callback);
	}

	/**
	 * Follows matchFeature's FILE reference to an import and finds the imported design's version
	 * matching matchVersion. It then searches that version for the entity corresponding to
	 * matchFeature's linked feature. It returns without a callback when the file reference, the
	 * version or an active match is missing.
	 */
	public static void addFileHelpers(PropFeature matchFeature,
			DesignMigrationVersion matchVersion,
			Collection<MigratorHelper> helpers, int oldVersion,
			String parentIdentifier, String identifier,
			boolean physicsFeatures, OperationID migrationOp,
			MigrationLinkOperation.HelperCallback callback) {
		PropFeature importTo = (PropFeature) matchFeature
				.getReference(PropertyID.FILE.getName());
		if (importTo == null) {
			return;
		}

		DesignMigrationVersion linkMatchVersion = DesignLinkUtil.findMatchingVersion(
				((DesignImport) importTo.getOperation()).getDesign(),
				matchVersion);
		if (linkMatchVersion == null) {
			return;
		}

		PropFeature linkMatchFeature = DesignLinkUtil
				.findLinkedFeature(matchFeature);

		// A physics interface needs a single search step keyed by its identifier; any other
		// feature gets one step per operation in its chain, filled from index 0.
		MigrationSearch.SearchStep[] conversions;
		switch (OperationID.idOf(linkMatchFeature)) {
		case PHYSICS_INTERFACE:
			conversions = new MigrationSearch.SearchStep[1];
			conversions[0] = new MigrationSearch.SearchStep(
					((IDesignOperation) linkMatchFeature.getOperation())
							.getIdentifier(linkMatchFeature),
					OperationID.MIGRATION_PHYSICS,
					OperationID.PHYSICS_INTERFACE,
					MigrationSearch.ALWAYS_MATCH);
			break;
		default:
			PropFeature[] ops = MigrationSearch
					.getOperationChain(linkMatchFeature);
			conversions = new MigrationSearch.SearchStep[ops.length];
			MigrationSearch.fillSearchPath(
					((IDesignOperation) linkMatchFeature.getOperation())
							.getIdentifier(linkMatchFeature), ops, conversions,
					0, MigrationSearch.ALWAYS_MATCH);
		}

		PropFeatureList convertedList = null;
		PropFeatureList originalList = null;
		// Each link kind pairs a list of the matched version with the same list in its saved
		// model. A physics link pairs the version's top-level features with physicsInterface. Any
		// other migrationOp leaves both lists null.
		switch (migrationOp) {
		case MIGRATION_PHYSICS_LINK:
			convertedList = linkMatchVersion.getFeature();
			originalList = linkMatchVersion.getSavedModel().physicsInterface();
			break;
		case MIGRATION_COMPONENT_LINK:
			convertedList = linkMatchVersion.physicsMaker();
			originalList = linkMatchVersion.getSavedModel().physicsMaker();
			break;
		case MIGRATION_PHYSICS_FEATURE_LINK:
		case MIGRATION_SUBFEATURE_LINK:
			convertedList = linkMatchVersion.physicsFeature();
			originalList = linkMatchVersion.getSavedModel().physicsFeature();
			break;
		case MIGRATION_PHYSICS_PROPERTY_LINK:
			convertedList = linkMatchVersion.physicsProperty();
			originalList = linkMatchVersion.getSavedModel().physicsProperty();
		}

		DesignMigrationEntity[] matches = MigrationSearch.findEntitiesInLists(
				linkMatchVersion, convertedList, originalList, conversions,
				false);
		// The last slot holds the result of the final search step, the entity the link resolves
		// to; with three steps, for example, matches[2] is used.
		if ((matches == null) || (matches[(matches.length - 1)] == null))
			return;
		if (!matches[(matches.length - 1)].isActive())
			return;
		callback.invoke(matches[(matches.length - 1)], helpers,
				oldVersion, parentIdentifier, identifier, physicsFeatures);
	}

	/**
	 * Passes the target to the six-argument overload with every argument unchanged; used for
	 * component and sub-feature links.
	 */
	public static class FullHelperCallback implements
			MigrationLinkOperation.HelperCallback {
		public void invoke(PropFeature linkTo,
				Collection<MigratorHelper> helpers, int oldVersion,
				String parentIdentifier, String identifier,
				boolean physicsFeatures) {
			((IDesignOperation) linkTo.getOperation()).addMigratorHelpers(
					linkTo, helpers, oldVersion, parentIdentifier,
					identifier, physicsFeatures);
		}
	}

	/**
	 * Passes the target to the four-argument overload, dropping parentIdentifier and
	 * physicsFeatures; used for physics, physics feature and physics property links.
	 */
	public static class SecondaryHelperCallback implements
			MigrationLinkOperation.HelperCallback {
		public void invoke(PropFeature linkTo,
				Collection<MigratorHelper> helpers, int oldVersion,
				String parentIdentifier, String identifier,
				boolean physicsFeatures) {
			((IDesignOperation) linkTo.getOperation()).addMigratorHelpers(
					linkTo, helpers, oldVersion, identifier);
		}
	}

	/**
	 * Decides which addMigratorHelpers overload a resolved link target receives; the callback gets
	 * the same arguments the link node was given.
	 */
	public static abstract interface HelperCallback {
		public abstract void invoke(PropFeature feature,
				Collection<MigratorHelper> helpers, int oldVersion,
				String parentIdentifier, String identifier,
				boolean physicsFeatures);
	}

	/**
	 * Check for a local-link property whose only valid value is the tag of the entity found by
	 * findMatchingFeature. Values, descriptions and resolution each recompute that match on every
	 * call.
	 */
	public static class LocalLinkPropCheck extends ReferencePropCheck {
		public LocalLinkPropCheck(PropFeature propFeature) {
			super(propFeature, null);
		}

		/**
		 * Returns an empty array when there is no match, otherwise exactly one tag.
		 */
		public String[] getAllowedValues() {
			PropFeature linkTo = findMatchingFeature();
			if (linkTo == null) {
				return new String[0];
			}
			return new String[] { linkTo.tag() };
		}

		public String[] getDescriptions() {
			PropFeature linkTo = findMatchingFeature();
			if (linkTo == null) {
				return new String[0];
			}
			// Returns the match's display string prefixed with a hash sign, in the same position
			// as its tag in getAllowedValues.
			return new String[] { "#" + linkTo.getDisplayString() };
		}

		/**
		 * Only the current match's tag resolves; any other value, or any value when there is no
		 * match, throws FlException.
		 */
		public ModelEntity resolveEMF(String value) {
			PropFeature linkTo = findMatchingFeature();
			if ((linkTo != null) && (linkTo.tag().equals(value))) {
				return linkTo;
			}
			throw new FlException("Invalid_value");
		}

		/**
		 * Returns null when this entity has no original or the original's link source is not
		 * LOCAL. Otherwise it scans the enclosing version's feature, physicsFeature,
		 * physicsProperty and physicsMaker lists in that order. The first entity whose original is
		 * the same object, compared with ==, as the original's LOCAL_LINK target wins.
		 */
		private PropFeature findMatchingFeature() {
			PropFeature original = ((DesignMigrationEntity) this.propFeature)
					.getOriginal();
			if (original == null) {
				return null;
			}
			DesignLinkUtil.LINK_FROM linkFrom = DesignLinkUtil.LINK_FROM
					.fromFeature(original);
			if (!linkFrom.equals(DesignLinkUtil.LINK_FROM.LOCAL)) {
				return null;
			}
			PropFeature originalLink = (PropFeature) original
					.getReference(PropertyID.LOCAL_LINK.getName());
			// Expects this entity to sit inside a MIGRATION_VERSION feature.
			DesignMigrationVersion version = (DesignMigrationVersion) PropFeatureUtil
					.findMatchingFeature(this.propFeature,
							OperationID.MIGRATION_VERSION);
			Iterator it;
			for (it = version.getFeature().iterator(); it
					.hasNext();) {
				PropFeature linkTo = (PropFeature) it.next();
				if (((DesignMigrationEntity) linkTo).getOriginal() == originalLink) {
					return linkTo;
				}
			}
			for (it = version.physicsFeature().iterator(); it
					.hasNext();) {
				PropFeature linkTo = (PropFeature) it.next();
				if (((DesignMigrationEntity) linkTo).getOriginal() == originalLink) {
					return linkTo;
				}
			}
			for (it = version.physicsProperty().iterator(); it
					.hasNext();) {
				PropFeature linkTo = (PropFeature) it.next();
				if (((DesignMigrationEntity) linkTo).getOriginal() == originalLink) {
					return linkTo;
				}
			}
			for (it = version.physicsMaker().iterator(); it
					.hasNext();) {
				PropFeature linkTo = (PropFeature) it.next();
				if (((DesignMigrationEntity) linkTo).getOriginal() == originalLink) {
					return linkTo;
				}
			}
			return null;
		}

		/**
		 * When the target is removed, the property is set to the string "none" rather than
		 * cleared.
		 */
		public void handleRemove(PropFeature propFeature, String property) {
			propFeature.set(property, "none");
		}

		/**
		 * Offers no descriptions of valid values.
		 */
		public String[] describeValid() {
			return new String[0];
		}
	}
}
