/*
 * Defines an exclusive feature that registers only itself as its feature maker and contributes no
 * variable makers, sub-features, constraints or post variables. It requires the structural
 * mechanics license. Its conflict lists come from the inherited names. getOverwrittenBy extends
 * that list with a second copy, and getOverwrites hands the same list back because getType reports
 * EXCLUSIVE.
 */
package com.zentaria.sme.modes.structural;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringArrays;

import java.util.ArrayList;

public class StructuralMode extends ApplFeature implements FeatureMaker {

   public StructuralMode(ApplMode mode) {
      super(SolidDB.Res.aM.name(), SolidDB.Res.aM.descr(), SolidDB.Res.aM.shortName(), mode);
   }

   public FeatureMaker[] makeFeatures(PhysicsFeature feature, ApplMode mode) {
      return new FeatureMaker[]{this};
   }

   public VariableMaker[] makeVariableMakers(PhysicsFeature feature, ApplMode mode) {
      return new VariableMaker[0];
   }

   public int[] getSupportedDims(ApplMode mode, int index) {
      // Supports one dimension only: the value from getSDimMax minus one. For example, a maximum
      // of 3 returns {2}.
      return new int[]{mode.getSDimMax() - 1};
   }

   protected SubFeature[] makeSubFeatures() {
      return new SubFeature[0];
   }

   public void addConstraints(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
   }

   public void addPostVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
   }

   public LicenseType[] licenseRequirements() {
      return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
   }

   // Inherited names plus the same names carrying the "_STRUCTURAL_LOAD" suffix.
   @Override
   public final String[] getOverwrittenBy(IApplMode applMode, int index) {
      ArrayList list = new ArrayList();
      // The superclass list is fetched twice, once unchanged and once passed through appendToEach.
      // Plain names come first and suffixed ones follow, so {"A"} becomes {"A",
      // "A_STRUCTURAL_LOAD"}.
      ArrayUtil.addAll(list, super.getOverwrittenBy(applMode, index));
      ArrayUtil.addAll(list, StringArrays.appendToEach("_STRUCTURAL_LOAD", super.getOverwrittenBy(applMode, index)));
      return (String[])list.toArray(new String[0]);
   }

   public String[] getOverwrites(IApplMode applMode, int index) {
      // getType here always returns EXCLUSIVE, so this yields the getOverwrittenBy list. The empty
      // array is reached only if a subclass overrides getType.
      return this.getType().equals(IApplFeature.Type.EXCLUSIVE)?this.getOverwrittenBy(applMode, index):new String[0];
   }

   public IApplFeature.Type getType() {
      return IApplFeature.Type.EXCLUSIVE;
   }
}
