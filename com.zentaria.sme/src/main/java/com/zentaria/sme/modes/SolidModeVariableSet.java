/*
 * Registers the solid mode's mode-level properties in a fixed order: ag and d booleans defaulting
 * to true and false, StructuralFeature, a du choice of cJ or aX defaulting to aX, and a v value.
 * The dI choice and the Q value appear only for non-axisymmetric 2D modes.
 */
package com.zentaria.sme.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.applapi.properties.ChoiceProperty;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.solid.features.sme.StructuralFeature;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class SolidModeVariableSet extends PropertyMaker
{
  protected void addVariables(ArrayList<ApplProp> vars, ApplMode appl)
    throws FlException
  {
    vars.add(new BooleanProperty(SolidDB.Res.ag, true, appl, new SDimType[0]));
    // dI offers cn or cm, with cn as default.
    if ((!appl.isAxisymmetric()) && (appl.getNSDims() == 2)) {
      vars.add(new ChoiceProperty(
        SolidDB.Res.dI.name(), 
        SolidDB.Res.dI
        .descr(), 
        new String[] { SolidDB.Res.cn
        .name(), SolidDB.Res.cm.name() }, new String[] { SolidDB.Res.cn
        .descr(), SolidDB.Res.cm.descr() }, 
        SolidDB.Res.cn.name(), appl, 
        new SDimType[0]));
    }

    if ((appl.getNSDims() == 2) && (!appl.isAxisymmetric())) {
      vars.add(new ValueProperty(SolidDB.Var.Q, "1", appl, new SDimType[0]));
    }

    vars.add(new StructuralFeature(appl));

    vars.add(new BooleanProperty(SolidDB.Res.d, false, appl, new SDimType[0]));

    vars.add(new ChoiceProperty(
      SolidDB.Res.du.name(), 
      SolidDB.Res.du
      .descr(), 
      new SolidDB.Res[] { SolidDB.Res.cJ, SolidDB.Res.aX }, SolidDB.Res.aX, appl, 
      new SDimType[0]));

    // Without a model-side mode the prefix stays empty, so v refers to the bare C name; otherwise
    // C is prefixed with the mode's identifierDot.
    String comp = "";
    if (appl.getModelApplMode() != null) {
      comp = appl.getModelApplMode().identifierDot();
    }
    vars.add(new ValueProperty(AcoDB.Var.v, comp + SolidDB.Var.C.name(), appl, new SDimType[0]));
  }
}
