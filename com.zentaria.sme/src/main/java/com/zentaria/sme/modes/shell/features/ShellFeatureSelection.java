/*
 * Configures where a shell feature can be applied. It reports one supported level, picks the
 * domain types for each level, and builds a dimension filter for selections. In two-dimensional
 * models it defers to the structural parent.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.util.DimensionSelectionFilter;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.sme.modes.structural.StructuralMode;
import com.zentaria.solid.util.SolidModeUtil;

public class ShellFeatureSelection extends StructuralMode
{
   public ShellFeatureSelection(ApplMode app)
   {
     super(app);
   }

   @Override
   public int[] getSupportedDims(ApplMode app, int level) {
     // A single DOF level, one below SolidModeUtil.shellDim().
     return new int[] { SolidModeUtil.shellDim() - 1 };
   }

   /**
    * A 2D model uses the parent's types. Otherwise the level one below the maximum space dimension
    * takes exterior and interior boundaries, and every other level takes edges and points.
    */
   @Override
   public DomainType[] getDomainTypes(int level, ApplMode app) {
     if (app.getNSDims() == 2) {
       return super.getDomainTypes(level, app);
     }
     if (level == app.getSDimMax() - 1) {
       return new DomainType[] { DomainType.EXTERIOR_BOUNDARY, DomainType.INTERIOR_BOUNDARY };
     }
     return new DomainType[] { DomainType.EXTERIOR_EDGE, DomainType.INTERIOR_EDGE, DomainType.POINT };
   }

   /**
    * Both branches build the same filter and differ only in the boolean argument: it is false when
    * the model's maximum space dimension equals the shell dimension, and true otherwise.
    */
   public ISelectionFilter getSelectionFilter(Physics physics, PhysicsFeature feature)
   {
     if (physics.getApp().getSDimMax() == SolidModeUtil.shellDim())
     {
       return new DimensionSelectionFilter(physics, feature, SolidModeUtil.shellDimensions(),
         false, feature
         .getEdim(), SolidModeUtil.shellDim());
     }
     return new DimensionSelectionFilter(physics, feature,
       SolidModeUtil.shellDimensions(), true, feature
       .getEdim(), SolidModeUtil.shellDim());
   }
 }
