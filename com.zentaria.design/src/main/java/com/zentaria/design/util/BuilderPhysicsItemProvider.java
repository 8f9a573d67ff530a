/*
 * Builds objects only through getNewInstance, picking the factory or the interface class from the
 * link type. All the other queries return null or an empty array, so this provider contributes no
 * identifiers, descriptions, constructor containers or builder features.
 */
package com.zentaria.design.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.design.IBuilderItemProvider;
import com.zentaria.applapi.util.design.InputOutputContainer;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.applapi.util.design.LnkConstrPropContainer.LINK_TYPE;
import com.zentaria.design.DesignMultiphysicsMode;
import com.zentaria.design.PhysicsApplMode;
import com.zentaria.model.internal.PropFeature;

import java.util.Map;

public class BuilderPhysicsItemProvider implements IBuilderItemProvider {

	@Override
	public String getProviderDescription() {
		return "Physics_interface_builder";
	}

	@Override
	public String getProviderName() {
		return "PhysicsInterfaceBuilder";
	}

	/**
	 * The unchecked cast leaves the result type to the caller: a LINK or LINK_OPERATION request
	 * gets whatever the matching factory builds. If that type does not match T, the error shows up
	 * only as a ClassCastException where the caller assigns the result.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getNewInstance(LINK_TYPE type, PropFeature feature, ApplMode context, LnkConstrPropContainer parameters) {
		switch (type) {
		case LINK:
			return (T)(new DesignLinkFactory()).buildLinks(feature, context);
		case LINK_OPERATION:
			return (T)(new DesignLinkOperationFactory()).buildLinks(feature, context);
		case PHYSICS_INTERFACE:
			// callers asking for "applModeID" get the ApplModeID, not the interface
			if (parameters != null && "applModeID".equals(parameters.getName()))
				return (T)PhysicsInterfaceCreator.createApplModeID(feature);

			// This is the same choice that PhysicsInterfaceCreator.create makes: a multiphysics
			// interface feature gets a DesignMultiphysicsMode, and any other feature gets a
			// PhysicsApplMode.
			if (OperationID.MULTIPHYSICS_INTERFACE.matches(feature))
				return (T)(new DesignMultiphysicsMode(feature));

			return (T)(new PhysicsApplMode(feature));
		// Any other link type produces no instance.
		default:
			return null;
		}
	}

	@Override
	public String getConstructorDescription(LINK_TYPE type, String identifier) {
		return null;
	}

	@Override
	public String getDescription(LINK_TYPE type, String identifier) {
		return null;
	}

	@Override
	public String[] getIdentifiers(LINK_TYPE type) {
		return new String[0];
	}

	@Override
	public InputOutputContainer getInputOutputContainer(LINK_TYPE type, PropFeature propFeature,
			String identifier, LnkConstrPropContainer parameters) {
		return null;
	}

	@Override
	public LnkConstrPropContainer[] getLinkConstructorContainers(LINK_TYPE type, PropFeature propFeature, String identifier) {
		return null;
	}

	@Override
	public Map<String, PropFeature> getBuilderFeatures(LINK_TYPE type, String propName) {
		return null;
	}

}
