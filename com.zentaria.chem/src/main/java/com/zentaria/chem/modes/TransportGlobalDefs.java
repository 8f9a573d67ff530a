/*
 * Builds the global definitions of a transport mode by appending four properties to the list
 * passed in, all bound to the parent unit and each given an empty SDimType array.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.applapi.properties.ChoiceProperty;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.features.ReferenceValuesProp;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class TransportGlobalDefs extends PropertyMaker
{
    /**
     * Global definitions are appended in this order: ReferenceValuesProp, the choice, the number f, then the k
     * flag.
     */
    protected void createVariables(final ArrayList<ApplProp> list, final ApplMode iParentUnit) throws FlException {
        // The choice offers Res.ey and Res.ah, with Res.ey preselected; it is built before
        // ReferenceValuesProp but added after it.
        final ChoiceProperty choice = new ChoiceProperty(Res.ag.name(), Res.ag.descr(), new Res[] { Res.ey, Res.ah }, Res.ey, iParentUnit, new SDimType[0]);
        list.add(new ReferenceValuesProp(iParentUnit));
        // added through the raw list type
        ((ArrayList) list).add(choice);
        // Var.hp starts from the text 0.1, and the Res.aP flag below starts out true.
        list.add(new ValueProperty(Var.hp, "0.1", iParentUnit, new SDimType[0]));
        list.add(new BooleanProperty(Res.aP, true, iParentUnit, new SDimType[0]));
    }
}
