package com.zentaria.applapi.base;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.model.applapi.INameDescr;
import com.zentaria.model.applapi.SDimType;

/**
 * The setting that switches the element number variables of an interface on or off: a property
 * with one check box, of the same name, on geometries of the given types (all when none is given).
 */
public class ElementNumberVariables extends BooleanProperty {

    public ElementNumberVariables(INameDescr res, boolean on, ApplMode mode, SDimType[] sdims) {
        super(res, on, mode, sdims);
    }

    /** The property, to be added to the interface's properties. */
    public ElementNumberVariables create() {
        return this;
    }
}
