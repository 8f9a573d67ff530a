/*
 * Implements a displacement constraint feature for one entity dimension. It comes in two variants
 * chosen by the single flag at construction, which decides whether only the selected component or
 * every other component of the negated displacement is replaced with zero. The selected component
 * is a 1-based parameter stored under Res.bS, defaulting to "1" and limited to 1..nsDims.
 * addConstraints builds the model constraint, and getEquations supplies the displayed equation for
 * the same variant. A PostCreateHook is both registered in createHooks and run directly in
 * postCreateInit.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.coords.CoordVariable;
import com.zentaria.applapi.hooks.FeatureHook;
import com.zentaria.applapi.hooks.PostCreateHook;
import com.zentaria.applapi.stdfeatures.ConstraintSettings;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.FieldVariable;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.constraints.ConstraintEquations;
import com.zentaria.solid.features.sme.ConstraintFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Vector;
import com.zentaria.applapi.variables.DependentVariable;

public class DirectionalConstraint extends ConstraintFeature implements SubFeature {

   /**
    * Entity dimension the feature applies to; it is reported by getSupportedDims and passed to
    * CoordVariable.
    */
   private int direction;
   private boolean single;
   private SolidDB.Res componentRes;


   public DirectionalConstraint(ApplMode mode, boolean single, int direction) {
      // The single flag picks the name and component-label resources, Res.o with Res.bT or Res.dv
      // with Res.bS. The delegate appends nsDims and direction to the name, so 3 dims and
      // direction 1 add the digits "31" and each combination gets a distinct name.
      this(mode, single?SolidDB.Res.o:SolidDB.Res.dv, single?SolidDB.Res.bT:SolidDB.Res.bS, single, direction, mode.getNSDims());
   }

   private DirectionalConstraint(ApplMode mode, SolidDB.Res res, SolidDB.Res componentRes, boolean single, int direction, int nsDims) {
      super(res.name() + nsDims + direction, res.descr(), res.shortName(), mode);
      this.direction = direction;
      this.single = single;
      this.componentRes = componentRes;
   }

   public int[] getSupportedDims(ApplMode mode, int index) {
      return new int[]{this.direction};
   }

   // Constrains either only the selected component or every other component.
   public void addConstraints(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
      DependentVariable displacement = model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
      // The whole displacement expression is negated first, and selected entries are then
      // overwritten with "0". Entries not overwritten keep the negated displacement.
      Expression constraint = ExpressionUtil.featureExpression(model, feature, displacement).negate();
      // The parameter holds a 1-based component number as text. For example, "2" becomes index 1
      // after the decrement. Integer.valueOf throws NumberFormatException on non-numeric text.
      int selectedIndex = Integer.valueOf(feature.getParamValue(SolidDB.Res.bS.name()).get()).intValue();
      --selectedIndex;
      Expression entry;
      if(!this.single) {
         // The loop visits indices 0 to 2 whatever nsDims is. With selected index 1 it zeroes
         // entries 0 and 2.
         for(int i = 0; i < 3; ++i) {
            if(selectedIndex != i) {
               entry = constraint.component(new int[]{i});
               entry.entry().set("0");
            }
         }
      } else {
         // In the single variant only the selected entry is set to "0", and all other entries keep
         // the negated displacement.
         entry = constraint.component(new int[]{selectedIndex});
         entry.entry().set("0");
      }

      model.addConstraint(constraint, feature.selection(), VariableInfo.constraint(displacement.getName(), feature));
   }

   public void setDefaults(FeatureSetup props, ApplMode mode) {
      props.setDefault(SolidDB.Res.bS.name(), "1");
   }

   public void setResourceDescriptions(FeatureSetup props, ApplMode mode) {
      props.setDescription(SolidDB.Res.bS.name(), this.componentRes.descr());
   }

   public void defineAllowedValues(FeatureSetup props, ApplMode mode) {
      int nsDims = mode.getNSDims();
      String[] values = new String[nsDims];

      for(int i = 1; i <= nsDims; ++i) {
         values[i - 1] = String.valueOf(i);
      }

      // The same list is supplied for both inner lists. For example, two dims give
      // {{"1","2"},{"1","2"}}.
      String[][] valueLists = new String[][]{values, values};
      props.setAllowedValues(SolidDB.Res.bS.name(), valueLists);
   }

   public LicenseType[] licenseRequirements() {
      return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
   }

   protected SubFeature[] makeSubFeatures() {
      // Sub-features in order: a coordinate variable for this direction, this object itself, then
      // the constraint settings.
      return new SubFeature[]{new CoordVariable(this.direction), this, new ConstraintSettings()};
   }

   @Override
   protected FeatureHook[] createHooks(ApplMode mode, PhysicsFeature feature) {
      Vector hooks = new Vector();
      // Inherited hooks come first, and the PostCreateHook is appended last.
      ArrayUtil.addAll(hooks, super.createHooks(mode, feature));
      hooks.add(new PostCreateHook(feature));
      return (FeatureHook[])hooks.toArray(new FeatureHook[0]);
   }

   @Override
   public void postCreateInit(PhysicsFeature feature) {
      // Superclass initialization runs first. Then a separate PostCreateHook for the same feature
      // runs at once, independent of the one registered in createHooks.
      super.postCreateInit(feature);
      (new PostCreateHook(feature)).doHook();
   }

   public void setUnits(FeatureSetup props, ApplMode mode) {
   }

   public void setLabels(FeatureSetup props, ApplMode mode) {
   }

   public EquationSet getEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
      String symbol = Equation.fieldSymbol(mode, PhysicalQuantityID.DISPLACEMENT, true, new String[0]);
      EquationSet equations = new EquationSet();
      // The equation chosen follows the same single flag as addConstraints, using the displacement
      // field symbol.
      if(this.single) {
         equations.add(ConstraintEquations.singleComponent(symbol));
      } else {
         equations.add(ConstraintEquations.otherComponents(symbol));
      }

      return equations;
   }

}
