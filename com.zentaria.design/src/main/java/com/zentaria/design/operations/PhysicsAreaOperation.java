package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignPhysicsUtil;
import com.zentaria.design.util.operations.DesignPropertyFactory;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.util.DeploymentFactory;
import com.zentaria.util.classes.CsXMLWriter;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The <tt>PhysicsAreaOperation</tt> class defines the model properties
 * of a physics area.
 */
public class PhysicsAreaOperation extends AbstractDesignOperation {


// Constructor
	public PhysicsAreaOperation(String opName)	{	super(opName);	}


// Overridden BlockBase Methods
	/**
	 * Creates the physics area operation building blocks.
	 * 
	 * @param f The feature on which to perform the operation.
	 *
	 * @return The basic building blocks.
	 */
	@Override
	protected List<? extends BlockBase> createBuildingBlocks(final PropFeature f) {
		List<BlockBase> ops=new ArrayList<BlockBase>();
		ops.add(new OperationProperties.PhysicsAreaProps());
		return ops;
	}

	public String[] getAllowedSubOperations() {
		return new String[0];
	}


// Design BlockBase Methods
	/**
	 * Registers the event handlers for the parent property.
	 */
	@Override
	public void addCustomEventHandlers(final ModelEventManager eventManager,
			final PropFeature f) {
		eventManager.addPropertyEventHandler(
			f,
			PROPERTY_EVENT_TYPES.PROPERTY,
			PropertyID.PARENT.getName(),
			f,
			"ParentPropertyChanged",
			false);
		// Registration here covers the parent set when the feature is loaded. Later changes of the
		// parent are handled in onPropertyEvent through the "ParentPropertyChanged" tag.
		addParentHandlers(eventManager,f.getString(PropertyID.PARENT.getName()),f);
	}

	/**
	 * Helper for property events.
	 */
	@Override
	public void onPropertyEvent(final PropertyEvent evt, final PropFeature f) {
		final ModelEventManager eventManager=f.getModel().getModelEventManager();
		final String type=evt.getTag();
		if ("ParentPropertyChanged".equals(type)) {
			// Old handlers are removed before new ones are added so that the feature never listens
			// to two parents at once. Reversing the order would drop the new handlers whenever the
			// old and new tags name the same feature.
			removeParentHandlers(eventManager,(String)evt.getOldValue(),f);
			addParentHandlers(eventManager,(String)evt.getNewValue(),f);
		} else if ("ParentAreaTagChanged".equals(type)) {
			// Change in the TAG property value of the parent. The handlers on the changed feature
			// are detached first, since its old tag may no longer resolve once the parent is updated.
			final String oldParent=f.getString(PropertyID.PARENT.getName());
			removeFeatureHandlers(eventManager,(PropFeature)evt.getObject(),f);
			updateTagProperty(evt,PropertyID.PARENT.getName(),f,"Physics");
			final String newParent=f.getString(PropertyID.PARENT.getName());
			if (Objects.equals(oldParent,newParent)) {
				addParentHandlers(eventManager,oldParent,f);
			}
		} else {
			// Only the two tags registered by this class are expected here. Any other tag means a
			// handler was registered with a tag this method does not handle.
			throw new RuntimeException("Internal design error.");
		}
	}

	/**
	 * Helper for entity events.
	 */
	@Override
	public void onEntityEvent(final ModelEntityEvent evt, final PropFeature f) {
		final String type=evt.getTag();
		if ("ParentAreaFeatureRemoved".equals(type)) {
			// The parent area feature was removed
			f.set(PropertyID.PARENT.getName(),"Physics");
		} else {
			throw new RuntimeException("Internal design error.");
		}
	}

	/**
	 * Adds design features property event handlers for the parent property.
	 * Used when the parent property value changes.
	 */
	public static void addParentHandlers(final ModelEventManager eventManager,
		final String parentTag, final PropFeature f) {
		final Design design=(Design)f.getModel();
		final PropFeature importDesignFeature=DesignPhysicsUtil.findPhysicsFeature(design,parentTag);
		if (importDesignFeature!=null) {
			String tag=null;
			// The watched property depends on the parent kind. An Import node is watched on its
			// file version, and a physics area on its name. Any other kind of parent is rejected.
			switch (OperationID.idOf(importDesignFeature)) {
				case IMPORT_DESIGN:
					tag=PropertyID.IMPORT_FILE_VERSION.getName();
				break;
				case PHYSICS_AREA:
					tag=PropertyID.NAME.getName();
				break;
				default:
					throw new RuntimeException("Internal design error.");
			}
			eventManager.addPropertyEventHandler(
				importDesignFeature,
				PROPERTY_EVENT_TYPES.PROPERTY,
				tag,
				f,
				"ParentAreaTagChanged",
				false);
			eventManager.addEntityEventHandler(
				importDesignFeature,
				ENTITY_EVENT_TYPES.REMOVE,
				f,
				"ParentAreaFeatureRemoved",
				false);
		}
	}

	/**
	 * Removes design features property event handlers for the parent property.
	 * Used when the parent property value changes.
	 */
	public static void removeParentHandlers(final ModelEventManager eventManager,
		final String parentTag, final PropFeature f) {
		final Design design=(Design)f.getModel();
		final PropFeature importDesignFeature=DesignPhysicsUtil.findPhysicsFeature(design,parentTag);
		removeFeatureHandlers(eventManager,importDesignFeature,f);
	}

	/**
	 * Removes the parent handlers of f registered on the given parent feature.
	 */
	private static void removeFeatureHandlers(final ModelEventManager eventManager,
		final PropFeature importDesignFeature, final PropFeature f) {
		if (importDesignFeature!=null) {
			String tag=null;
			// This must pick the same property as addParentHandlers, because removal matches on
			// feature, property, listener and tag. A mismatch would leave a stale handler behind.
			switch (OperationID.idOf(importDesignFeature)) {
				case IMPORT_DESIGN:
					tag=PropertyID.IMPORT_FILE_VERSION.getName();
				break;
				case PHYSICS_AREA:
					tag=PropertyID.NAME.getName();
				break;
				default:
					throw new RuntimeException("Internal design error.");
			}
			eventManager.removePropertyEventHandler(
				importDesignFeature,
				PROPERTY_EVENT_TYPES.PROPERTY,
				tag,
				f,
				"ParentAreaTagChanged",
				false);
			eventManager.removeEntityEventHandler(
				importDesignFeature,
				ENTITY_EVENT_TYPES.REMOVE,
				f,
				"ParentAreaFeatureRemoved",
				false);
		}
	}

	/**
	 * Updates the property "propertyName" when a tag of its parent changes.
	 * For an Import node, the property is reset to the default value unless
	 * the changed feature is still the current parent. For a physics area,
	 * the property takes the new value, or the default value if the new
	 * value is null or empty.
	 */
	public static void updateTagProperty(final PropertyEvent evt,
			final String propertyName,
			final PropFeature f, final String defaultName) {
		final PropFeature changedFeature=(PropFeature)evt.getObject();
		switch (OperationID.idOf(changedFeature)) {
			case IMPORT_DESIGN:
				final Design design=(Design)f.getModel();
				// The lookup uses the value currently stored in f, not the event's new value. If
				// the changed Import node no longer resolves to that stored value, the parent
				// falls back to the default.
				final PropFeature importDesignFeature=DesignPhysicsUtil.findPhysicsFeature(design,f.getString(propertyName));
				if (importDesignFeature==null || changedFeature!=importDesignFeature) {
					f.set(propertyName,defaultName);
				}
			break;
			case PHYSICS_AREA:
				final String tag=(String)evt.getNewValue();
				// An empty or missing name would leave f with no resolvable parent, so the default
				// is used instead.
				if (tag==null || tag.length()==0) {
					f.set(propertyName,defaultName);
				} else {
					f.set(propertyName,tag);
				}
			break;
			default:
				throw new RuntimeException("Internal design error.");
		}
	}

	/**
	 * Compile the physics area.
	 * 
	 * @param f The feature
	 * @param passType The pass type
	 * @param outputs map with plugin id (String) as key, and a 
	 * <code>StringWriter</code> as value to write the plugin XML
	 *
	 * @see DeploymentFactory.Pass
	 */
	@Override
	public void compileFeature(PropFeature f, DeploymentFactory.Pass passType, Map outputs) {
		// The base class compiles first, and this method then adds the physics area element for
		// the plugin XML pass. Other passes write nothing more here.
		super.compileFeature(f,passType,outputs);
		StringWriter sw;
		CsXMLWriter xw;
		switch (passType) {
			case PluginXML:
				sw=(StringWriter)outputs.get("physicsarea");
				// All physics areas share one writer under the "physicsarea" key. The first area
				// to compile creates it, and later areas append to it.
				if (sw==null) {
					sw=new StringWriter();
					outputs.put("physicsarea",sw);
				}
				xw=new CsXMLWriter(new BufferedWriter(sw),3);
				writePhysicsArea(f,xw);
				// The BufferedWriter may hold output until flushed, so flushing here makes the
				// element reach the shared StringWriter before the next reader of outputs.
				xw.flush();
			break;
		}
	}

	/**
	 * Writes the XML physics area.
	 */
	private void writePhysicsArea(final PropFeature f, final CsXMLWriter xw) {
		// The list alternates attribute name and value, for example "tag", name, "descr",
		// description, giving five attribute pairs on one element.
		List<String> l=new ArrayList<String>();
		l.add("tag");
		l.add(f.getString(PropertyID.NAME.getName()));
		l.add("descr");
		l.add(DesignPropertyFactory.getFeatureValue(f,PropertyID.DESCRIPTION.getName()+"Localized"));
		l.add("icon");
		l.add(PropertyID.ICON.getValue(f));
		l.add("area");
		l.add(f.getString(PropertyID.PARENT.getName()));
		l.add("weight");
		l.add(f.getString(PropertyID.WEIGHT.getName()));	
		xw.writeElement("physicsarea",l.toArray(new String[l.size()]));
	}

}
