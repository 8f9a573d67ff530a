/*
 * Adjusts the variable list of the piezoelectric multiphysics mode. It adds two value properties
 * whose expressions point at variables of the underlying model mode, and it removes every entry
 * named after AcoDB.Var.v.
 */
package com.zentaria.mems.applmode;

import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsVariables;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.physics.util.PiezoDB;
import com.zentaria.solid.util.AcoDB;

import java.util.ArrayList;
import java.util.Iterator;

public class PiezoVariables extends MultiphysicsVariables {
    protected void addVariables(@SuppressWarnings("rawtypes") ArrayList list, MultiphysicsMode mmode) {
        // The model mode's identifier plus a dot prefixes each expression, so the new properties
        // refer to that mode's ak and O variables rather than to local names.
        String localApplModePrefix = mmode.getModelApplMode().identifierDot();

        list.add(new ValueProperty(PiezoDB.Var.F, localApplModePrefix + PhysicsDB.Var.ak.name(), mmode,
            new SDimType[0]));
        list.add(new ValueProperty(PiezoDB.Var.C, localApplModePrefix + PhysicsDB.Var.O.name(), mmode,
            new SDimType[0]));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void removeVariables(ArrayList list, MultiphysicsMode mmode) {

        // Matches are gathered first and removed afterwards, so the list is not changed while its
        // iterator walks it; removeAll then drops every entry equal to a gathered one.
        ArrayList<ApplProp> toDel = new ArrayList<ApplProp>();

        for (Iterator<ApplProp> itr = list.iterator(); itr.hasNext();) {
            ApplProp mo= itr.next();

            if (mo.getName().equals(AcoDB.Var.v.name())) {
                toDel.add(mo);
            }
        }
        list.removeAll(toDel);

    }
}
