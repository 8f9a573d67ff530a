/*
 * Registers each field of the mode and the time derivative of that field as three-component
 * parameters, and defines two rotation variables from the planar-angle parameters.
 * defineTimeDerivatives walks the mode's field tags. For each field it adds a parameter for the
 * field and a parameter for its time derivative, and it records each derivative name against its
 * field in the inherited derivativeMap. getConstraints appends this object after the superclass's
 * makers. addToModel then reads the planar-angle value and its derivative from the feature and
 * defines Var.gq and Var.gr on the feature's selection.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.QuantityNames;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.internal.impl.ModelView;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.param.ApplSymbol;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.solid.features.sme.SmeInitialValues;
import com.zentaria.solid.util.SolidDB.Var;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Locale;
import com.zentaria.applapi.variables.Expression;

public class DisplacementRate extends SmeInitialValues implements FeatureMaker {

  public DisplacementRate(ApplMode box) {
    super(box);
  }

  public void defineTimeDerivatives(FeatureSetup bld, ApplMode box) {
    // The converter works on the mode's database model when one exists, and otherwise on a
    // ModelView over the plain model.
    UnitConverter uconv = new UnitConverter(box.getDbModel() != null ? box.getDbModel() : new ModelView(box.getModel()), box.getModelApplMode().model());
    String[] fields = box.getFieldTags();
    int odim = box.getNSDims();
    // The derivative-to-field map is rebuilt below
    derivativeMap.clear();
    for (String indep : fields) {
      PhysicsField phyd = box.getPhysicsField(indep);
      String field = phyd.field();
      IApplField fieldInterface = phyd.getField();
      // Uppercasing under the English locale keeps the lookup of the constant name independent of
      // the default locale.
      IPhysicalQuantity q = PhysicalQuantityID.valueOf(indep.toUpperCase(Locale.ENGLISH));
      Unit displUnit = uconv.getFirstDerivedUnit(q.dimension(), q.fieldName());
      // When no derived unit exists for the quantity's dimension, one is created with no extra
      // names, so displUnit is non-null for the derivative's unit below.
      if(displUnit == null) {
        displUnit = uconv.createUnit(q.dimension(), q.fieldName(), new String[0]);
      }
      String description = fieldInterface.getFieldDescr();

      // Add the field itself
      ParamSpec par = new VectorSpec(3, q);
      // In 2D only the out-of-plane rotation component is used
      if(odim == 2 && q.hasSameID(PhysicalQuantityID.PLANEANGLE)) {
        par.setShowOnlyOutOfPlane(true); // Use only third component
      }
      par.setSymbol(new ApplSymbol(field, false));
      ParamSpec d_par = bld.addParam(field, par);
      d_par.setDescr(description);

      if(isTimeDependent()) {
        // Time derivative of the field
        description = QuantityNames.derivativeDescr(description, q);
        par = new VectorSpec(3, q);
        // In 2D only the out-of-plane rotation component is used
        if(odim == 2 && q.hasSameID(PhysicalQuantityID.PLANEANGLE)) {
          par.setShowOnlyOutOfPlane(true); // Use only third component
        }
        // The derivative carries no physical quantity. Its unit is given as a string: the field
        // unit per second, so a field unit m gives m/s.
        par.setPhysicalIdentifier((IPhysicalQuantity) null);
        par.setUnit(displUnit.symbol() + "/s");
        // The name from derivativeName is the key that addToModel later looks up again for the
        // planar angle.
        String vel = derivativeName(box, field);
        // Symbol shown as the partial time derivative of the field
        String dynsymb = "\\frac{\\partial " + field + "}{\\partial t}";
        par.setSymbol(new ApplSymbol(dynsymb, true));
        ParamSpec v_par = bld.addParam(vel, par);
        v_par.setDescr(description);
        // Map the derivative name to its field
        derivativeMap.put(vel, field);
      }
    }
  }

  @Override
  public FeatureMaker[] getConstraints(PhysicsFeature phyft, ApplMode box) {
    // The superclass's constraint makers come first, followed by this object.
    return ArrayUtil.concat(new FeatureMaker[][]{
        super.getConstraints(phyft, box),
        { this } });
  }

  public void addToModel(Appl2Model model2, ApplMode box, PhysicsFeature phyft) {
    // rotvars and rotdisp are paired by index: the planar angle pa defines Var.gq and its
    // derivative dynpa defines Var.gr.
    String pa = QuantityNames.nameOf(box, PhysicalQuantityID.PLANEANGLE, new String[0]);
    String dynpa = derivativeName(box, pa);
    String[] rotvars = new String[]{ pa, dynpa };
    Var[] rotdisp = new Var[]{ Var.gq, Var.gr };
    for(int i=0; i<rotdisp.length; i++) {
      int[] dims = phyft.getApplfeature().getSpec(rotvars[i]).getDims(1);
      // The parameter's value matrix is read with the dims from its spec and wrapped as an
      // expression in the model's space dimension.
      Expression val = new Expression(model2.getSDim(), null, phyft.getParamValue(rotvars[i]).getMatrix(dims));
      model2.defineVariable(rotdisp[i],  val,
          phyft.selection(), new Appl2Model.VarAssign[]{ Appl2Model.VarAssign.REPLACE });
    }
  }

  /**
   * Returns true unconditionally, so defineTimeDerivatives always adds the derivative parameters
   * and the derivativeMap entries.
   */
  public boolean isTimeDependent() {
    return true;
  }
}
