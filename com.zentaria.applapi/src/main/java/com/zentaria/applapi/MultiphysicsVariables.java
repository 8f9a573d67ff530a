/*
 * Builds a multiphysics interface's property list. It starts from the base list, lets three hooks
 * add properties and one remove them, then drops null entries.
 */
package com.zentaria.applapi;

import java.util.ArrayList;
import java.util.List;

/**
 * The properties of a multiphysics interface: the hooks add them to the list (or remove some) for
 * the multiphysics interface.
 */
public abstract class MultiphysicsVariables extends PropertyMaker {

    protected void addVariables(ArrayList<ApplProp> list, MultiphysicsMode mode) {
    }

    protected void addTransientFeatures(ArrayList<ApplProp> list, MultiphysicsMode mode) {
    }

    protected void addNoFeatures(ArrayList<ApplProp> list, MultiphysicsMode mode) {
    }

    protected void removeVariables(ArrayList list, MultiphysicsMode mode) {
    }

    @Override
    List<ApplProp> getAllProperties(ApplMode mode) {
        MultiphysicsMode multiphysics = (MultiphysicsMode)mode;
        ArrayList<ApplProp> list = new ArrayList<ApplProp>(super.getAllProperties(mode));
        addVariables(list, multiphysics);
        addTransientFeatures(list, multiphysics);
        addNoFeatures(list, multiphysics);
        // Removal runs after every addition, so it can take out properties the earlier hooks
        // added.
        removeVariables(list, multiphysics);
        // Drops any null entry, whether from the base list or a hook, so callers get no null
        // property.
        list.removeIf(prop -> prop == null);
        return list;
    }
}
