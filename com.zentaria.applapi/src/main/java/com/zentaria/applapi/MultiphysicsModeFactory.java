/*
 * Chooses what a multiphysics interface is built from. The feature and property makers each come
 * from the first of four hooks that returns non-null, and otherwise from the plain interface
 * factory's choice. Fields come from registerFields, or from the base factory when that adds none,
 * and the coupled interfaces' fields are then merged in by ID. A post-processing maker, when one
 * is given, is bound to the interface before it is returned. The feature, property and field
 * methods cast the interface to MultiphysicsMode, so they need one.
 */
package com.zentaria.applapi;

import com.zentaria.model.applapi.IApplField;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The factory of a multiphysics interface: its features come from a MultiphysicsFeatures, its
 * properties from a MultiphysicsVariables, both made for the multiphysics interface; its results
 * defaults, studies, fields and tag come as an interface's factory gives them. The fields may also
 * be registered by ID (registerFields).
 */
public abstract class MultiphysicsModeFactory extends ApplModeFactory {

    // The features.

    protected MultiphysicsFeatures createFeatureProvider(MultiphysicsMode mode) {
        return null;
    }

    protected MultiphysicsFeatures createFeatures(MultiphysicsMode mode) {
        return null;
    }

    protected MultiphysicsFeatures createMultiphysicsFeatures(MultiphysicsMode mode) {
        return null;
    }

    protected MultiphysicsFeatures createMode(MultiphysicsMode mode) {
        return null;
    }

    // The properties.

    protected MultiphysicsVariables createVariableProvider(MultiphysicsMode mode) {
        return null;
    }

    protected MultiphysicsVariables createVariables(MultiphysicsMode mode) {
        return null;
    }

    protected MultiphysicsVariables createMultiphysicsDefinitions(MultiphysicsMode mode) {
        return null;
    }

    protected MultiphysicsVariables createInfo(MultiphysicsMode mode) {
        return null;
    }

    protected PostInfoMaker createPostProcessor(ApplMode mode) {
        return null;
    }

    /** Adds the interface's fields, by ID. */
    protected void registerFields(ApplMode mode, Map<String, IApplField> fields) {
    }

    @Override
    FeatureFactory featureFactoryOf(ApplMode mode) {
        MultiphysicsMode multiphysics = (MultiphysicsMode)mode;
        // The hooks are tried in this order and the first non-null one wins. A subclass that
        // overrides two of them gets only the earlier one's features.
        for (MultiphysicsFeatures features : new MultiphysicsFeatures[] { createFeatureProvider(multiphysics), createFeatures(multiphysics),
                createMultiphysicsFeatures(multiphysics), createMode(multiphysics) })
            if (features != null)
                return features;
        return super.featureFactoryOf(mode);
    }

    @Override
    PropertyMaker propertyMakerOf(ApplMode mode) {
        MultiphysicsMode multiphysics = (MultiphysicsMode)mode;
        // The same rule holds here: only the first non-null of the four hooks is used.
        for (MultiphysicsVariables variables : new MultiphysicsVariables[] { createVariableProvider(multiphysics), createVariables(multiphysics),
                createMultiphysicsDefinitions(multiphysics), createInfo(multiphysics) })
            if (variables != null)
                return variables;
        return super.propertyMakerOf(mode);
    }

    @Override
    IApplField[] fieldsOf(ApplMode mode) {
        Map<String, IApplField> fields = new LinkedHashMap<String, IApplField>();
        registerFields(mode, fields);
        // The base factory's fields are used only when registerFields added none. If
        // registerFields adds even one field, the base fields are dropped.
        if (fields.isEmpty())
            for (IApplField field : super.fieldsOf(mode))
                fields.put(field.getApplFieldID(), field);
        // putIfAbsent keeps the field already stored under an ID. Registered or base fields
        // therefore win over a coupled interface's field of the same ID, and among coupled
        // interfaces the earlier one wins. For example, registered "u" plus coupled "u" and "T"
        // gives the registered "u", then "T".
        for (ApplModeFactory coupled : ((MultiphysicsMode)mode).getCoupledFactories())
            for (IApplField field : coupled.fieldsOf(mode))
                fields.putIfAbsent(field.getApplFieldID(), field);
        return fields.values().toArray(new IApplField[fields.size()]);
    }

    @Override
    PostInfoMaker postInfoOf(ApplMode mode) {
        PostInfoMaker maker = createPostProcessor(mode);
        if (maker == null)
            return super.postInfoOf(mode);
        // Binds the maker to this interface so the post-processing info it gives is for this
        // interface.
        maker.setApplMode(mode);
        return maker;
    }
}
