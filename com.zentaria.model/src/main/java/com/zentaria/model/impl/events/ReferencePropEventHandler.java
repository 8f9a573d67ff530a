/*
 * Keeps a single-reference property in step with the entity it refers to, in two event layers. For
 * a PropFeature, an attribute change moves the volatile REMOVE handler from the old referenced
 * entity to the new one. Removal of the referenced entity lets the check fall back, and the
 * outermost owner's state key is saved when automatic key updates apply. The PropFeatureImpl
 * overloads do the same through a ModelEventManager: a property event moves the removal handler,
 * and an entity removal hands the property to the check's handleRemove.
 */
package com.zentaria.model.impl.events;

import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbmodel.PropFeatureDb;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.impl.PropFeatureImpl;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.Property;

public class ReferencePropEventHandler extends AbstractPropFeatureEventHandler {

	/**
	 * Uses the same owner climb and state-key rule as the reference-array handler. The outermost
	 * PropFeature's key is saved after handleRemove only if it was unchanged before.
	 */
	private void handleReferenceRemoval(PropFeature pFeature, String propName){
		ReferencePropCheck check = getCheckObj(pFeature, propName);
		if(pFeature.isInModel()){
			boolean update = check.autoUpdateKey();
			PropFeature owner = pFeature;
			if(update){
				while(owner.getContainer() != null && owner.getContainer().getContainer() != null && 
						(owner.getContainer().getContainer() instanceof PropFeature))
					owner = (PropFeature)owner.getContainer().getContainer();
				update = !owner.isStateKeyChanged();
			}
			check.handleRemove(pFeature, propName);
			if(update)
				owner.saveStateKey();
		}
	}

	private ReferencePropCheck getCheckObj(PropFeature pFeature, String propName) {
		Property prop = pFeature.getPropValueInternal(propName).getProperty();
		return prop.isComposite()? (ReferencePropCheck) ((CompositeProperty)prop).getExternalCheck() : (ReferencePropCheck) prop.getCheck();
	}	
	
	/**
	 * Strips the reference_prop_ prefix. For example, reference_prop_target gives target.
	 */
	private String getPropName(String tag){
		return tag.substring(PropFeatureEventHandlerFactory.Tag.reference_prop_.name().length());
	}

	@Override
	public void handleEvent(PropFeature pFeature, NodeEvent pEvent) {
		if(pEvent.type == NODE_EVENT_TYPES.ATTRIBUTE){
			final MetaModelUtil.DbModelEventManager mngr = pFeature.getModel().metaUtil().getModelEventManager();
			PropValue pv = (PropValue)pEvent.getOldValue();
			// A null value, or a value without a reference, is skipped. Setting a reference from
			// nothing therefore only adds a handler, and clearing one only removes a handler.
			final ModelEntity og = pv!=null?pv.getReference():null;
			if(og != null){
				// The cast requires the feature to be a PropFeatureDb.
				mngr.removeEventHandler(og, pEvent.tag(), (PropFeatureDb) pFeature, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE, false);
			}
			pv = (PropValue)pEvent.getNewValue();
			final ModelEntity ng = pv!=null?pv.getReference():null;
			if(ng != null){
				mngr.addEventHandler(ng, pEvent.tag(), (PropFeatureDb) pFeature, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE, false);
			}
		}else if(pEvent.type == NODE_EVENT_TYPES.REMOVE){
			handleReferenceRemoval(pFeature, getPropName(pEvent.tag()));
		}
	}

	/** The same for a feature of the EMF layer: its removal handler moves to the entity the property now refers to. */
	@Override
	public void handleEvent(PropFeatureImpl feature, PropertyEvent event) {
		ModelEventManager manager = event.getEventManager();
		// The old value comes straight from the event, but the new reference is read back from the
		// feature, so the handler follows whatever the feature holds now.
		if (event.getOldValue() instanceof com.zentaria.model.internal.PrimitiveModelEntity)
			manager.removeEntityEventHandler((com.zentaria.model.internal.PrimitiveModelEntity) event.getOldValue(), ENTITY_EVENT_TYPES.REMOVE, feature, event.getTag(), false);
		Object reference = feature.getReference(getPropName(event.getTag()));
		if (reference instanceof com.zentaria.model.internal.PrimitiveModelEntity)
			manager.addEntityEventHandler((com.zentaria.model.internal.PrimitiveModelEntity) reference, ENTITY_EVENT_TYPES.REMOVE, feature, event.getTag(), false);
	}

	/** The entity that a feature of the EMF layer refers to is removed: the property falls back as the check says. */
	@Override
	public void handleEvent(PropFeatureImpl feature, ModelEntityEvent event) {
		// Ignored once the feature has left the model. The property is looked up across all
		// properties of the feature's prop set, and the composite rule for picking the check is
		// the same as in getCheckObj.
		if (event.getEventType() == ENTITY_EVENT_TYPES.REMOVE && feature.isInModel()) {
			Property prop = feature.getOperation().getPropSet().getFromAllProperty(getPropName(event.getTag()));
			(prop.isComposite() ? (ReferencePropCheck) ((CompositeProperty) prop).getExternalCheck() : (ReferencePropCheck) prop.getCheck())
					.handleRemove(feature, prop.getName());
		}
	}
}
