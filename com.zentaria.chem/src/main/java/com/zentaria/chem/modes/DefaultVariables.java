/*
 * Supplies a property maker that adds one value property, TransportDB.Var.hp, with the default
 * expression "0.1".
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class DefaultVariables extends PropertyMaker
{
    @Override
    protected void addSettings(final ArrayList<ApplProp> list, final ApplMode app) throws FlException {
        // The empty SDimType array passes no space dimension types to this property.
        list.add(new ValueProperty(TransportDB.Var.hp, "0.1", app, new SDimType[0]));
    }
}
