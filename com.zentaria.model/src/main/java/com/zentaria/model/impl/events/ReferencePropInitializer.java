package com.zentaria.model.impl.events;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.properties.Property;

/**
 * Initializer for single-reference properties; the handler registration and default come from the
 * base class.
 */
public class ReferencePropInitializer extends AbstractReferencePropInitializer{

	@Override
	public void doInitialize(final PropFeature feature, Property property, EventManagerWrapper mngr) {
		addReferencePropEventHandler(feature, property, mngr);
		// Handlers are registered first so setting the default attaches a removal handler to the
		// referenced entity.
		setDefault(feature, property);
	}

	/**
	 * The same for a feature of the EMF layer: a change of the property tells the feature (which keeps a
	 * removal handler on the entity it refers to), and the property gets its default.
	 */
	@Override
	protected boolean doInitialize(com.zentaria.model.internal.impl.PropFeatureImpl feature, Property property, com.zentaria.model.internal.events.ModelEventManager eventManager) {
		eventManager.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, property.getName(), feature,
				PropFeatureEventHandlerFactory.Tag.reference_prop_.name() + property.getName(), false);
		setDefault(feature, property);
		return false;
	}

	@Override
	public void updateSavePointModel(PropFeature feature, PropValue pv, Property property) {
	}

	@Override
	public void reInitialize(PropFeature feature, PropValue previousPv, Property property, EventManagerWrapper mngr, ReInitInfo info) {
		// Pasted features keep their handlers and are not re-registered.
		if(info.isPasting())
			return;
		addReferencePropEventHandler(feature, property, mngr);
		addReferencePropReferenceEventHandler(feature, previousPv, property, mngr);
	}

}
