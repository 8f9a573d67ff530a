/*
 * Imposes zero-value constraints on the shell's displacement and dimensionless displacement
 * fields. It picks which fields from the inherited quantities array. That same array drives the
 * rendered equations, the boundary symbol, the field names this feature reports as overwritten,
 * and the single child maker returned by makeFeatures. The offered domain types and selection
 * filters depend on the application mode's space dimensions and on SolidModeUtil.shellDim().
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.util.DimensionSelectionFilter;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.sme.modes.beam.ConstraintFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;
import com.zentaria.util.license.LicenseType;

import java.util.Vector;

public class ShellDisplacement extends ConstraintFeature
  {
    public ShellDisplacement(ApplMode env, SolidDB.Res longRes, IPhysicalQuantity... flds)
    {
      super(env, longRes, flds);
    }

    /**
     * Ignores both arguments; the result depends only on SolidModeUtil.shellDim().
     */
    public int[] getSupportedDims(ApplMode env, int pantype)
    {
      return com.zentaria.util.methods.ArrayUtil.range(0, 1, SolidModeUtil.shellDim());
    }

    @Override
    public DomainType[] getDomainTypes(int pantype, ApplMode env)
    {
      DomainType[] items;
      // In a two-dimensional space the parent's list is returned as is, bypassing both the
      // branches below and the shell filter at the end.
      if (env.getNSDims() == 2) {
        return super.getDomainTypes(pantype, env);
      }if (pantype == 0) {
        // Only pantype 0 defers to the parent in three dimensions; ShellSymmetry has no such case.
        items = super.getDomainTypes(pantype, env);
      } else if ((pantype == -1) || (pantype == env.getNSDims())) {
        // For example, with NSDims 3 and SDimMax 3, pantype 3 or -1 gives DOMAIN, pantype 2 gives
        // the two boundary types, and pantype 1 falls through to the edge types.
        items = new DomainType[] { DomainType.DOMAIN };
      } else if (pantype == env.getSDimMax() - 1)
        items = new DomainType[] { DomainType.EXTERIOR_BOUNDARY, DomainType.INTERIOR_BOUNDARY };
      else {
        items = new DomainType[] { DomainType.EXTERIOR_EDGE, DomainType.INTERIOR_EDGE };
      }
      // When the top space dimension minus one equals SolidModeUtil.shellDim(), the list is passed through SolidModeUtil.shellDomainTypes(items)
      // rather than returned as built.
      if (env.getSDimMax() - 1 == SolidModeUtil.shellDim()) {
        return SolidModeUtil.shellDomainTypes(items);
      }
      return items;
    }

    public FeatureMaker[] makeFeatures(PhysicsFeature feat, ApplMode env)
    {
      Vector<FeatureMaker> children = new Vector<FeatureMaker>();

      // One ShellConstraintAssigner receives all quantities; feat and env are not consulted.
      children.add(new ShellConstraintAssigner(quantities));
      return children.toArray(new FeatureMaker[0]);
    }

    public String[] getOverwrittenBy(IApplMode obj, int dim) {
      // One entry per quantity in array order, so a two-quantity feature reports both field names;
      // obj and dim play no part.
      String[] arr = new String[quantities.length];
      for (int i = 0; i < quantities.length; i++) {
        arr[i] = quantities[i].fieldName();
      }
      return arr;
    }

    public String[] getOverwrites(IApplMode obj, int dim) {
      // Non-exclusive features report nothing; exclusive ones report exactly the same fields as
      // getOverwrittenBy.
      if (getType().equals(IApplFeature.Type.EXCLUSIVE)) {
        return getOverwrittenBy(obj, dim);
      }
      return new String[0];
    }

    public String[] getSymbolIcon(PhysicsFeature feat)
    {
      // Any two-quantity feature gets the fixed symbol without checking which quantities they are.
      // A single quantity picks its symbol by identity, and an unmatched one yields null. At least
      // one quantity is assumed.
      if (quantities.length == 2) {
        return new String[] { "bcsymb_sme_fixed.png" };
      }
      if (quantities[0] == PhysicalQuantityID.DISPLACEMENT) {
        return new String[] { "bcsymb_sme_pinned.png" };
      }
      if (quantities[0] == PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT) {
        return new String[] { "bcsymb_sme_no_rotation.png" };
      }
      return null;
    }

    public LicenseType[] licenseRequirements()
    {
      return new LicenseType[] { LicenseType.STRUCTURAL_MECHANICS };
    }

    public EquationSet buildEquations(StudyFeature studyFeat, PhysicsFeature feat, ApplMode env)
    {
      // The selection mirrors getSymbolIcon: two quantities give both zero equations, a single
      // displacement gives eq1, and a single dimensionless displacement gives eq2.
      int n = quantities.length;
      String u = Equation.fieldSymbol(env, PhysicalQuantityID.DISPLACEMENT, true, new String[0]);
      String w = Equation.fieldSymbol(env, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT, true, new String[0]);

      EquationSet eqs = new EquationSet();

      // Both equations are built up front even when only one is added.
      Equation eq1 = new Equation(u + " = " + "\\mathbf{0}").build();
      Equation eq2 = new Equation(w + " = " + "\\mathbf{0}").build();

      if (n == 2) {
        eqs.add(eq1);
        eqs.add(eq2);
      } else if (quantities[0] == PhysicalQuantityID.DISPLACEMENT) {
        eqs.add(eq1);
      } else {
        if (quantities[0] != PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT) {
          // A single quantity that matches neither ID yields null rather than an empty set.
          return null;
        }
        eqs.add(eq2);
      }
      return eqs;
    }

    public ISelectionFilter getSelectionFilter(Physics phys, PhysicsFeature feat) {
      // Selections at edim equal to SolidModeUtil.shellDim() use the DimensionSelectionFilter; every other level uses the AdjacentSelectionFilter with SolidModeUtil.shellDim()
      // as the extra argument.
      if (feat.getEdim() == SolidModeUtil.shellDim()) {
        return new DimensionSelectionFilter(phys, feat, SolidModeUtil.shellDimensions(), feat.getEdim());
      }
      return new com.zentaria.applapi.util.AdjacentSelectionFilter(phys, feat, SolidModeUtil.shellDimensions(), false, feat.getEdim(), SolidModeUtil.shellDim());
    }
  }
