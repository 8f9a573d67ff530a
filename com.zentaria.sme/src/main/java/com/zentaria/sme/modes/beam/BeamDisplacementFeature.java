/*
 * Defines a boundary feature that prescribes both displacement and rotation on beams, on top of
 * the shared displacement feature base. createQuantities supplies two sub-features, one for the
 * displacement field and one for the rotation field, each with its own settings resource and
 * variables. getOverwrittenBy names the displacement and plane-angle quantities in lower case, and
 * getOverwrites returns that same list only for an exclusive instance. createEquations joins the
 * study contribution for displacement with the one for the rotation degree-of-freedom variable.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.util.VariableReference;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.common.StudyContributions;
import com.zentaria.solid.features.sme.DisplacementFeatureBase;
import com.zentaria.solid.util.RotationReference;
import com.zentaria.solid.util.SolidDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.zentaria.applapi.SubFeature;

public class BeamDisplacementFeature extends DisplacementFeatureBase {
   public BeamDisplacementFeature(ApplMode context) {
      super(context);
   }

   protected BeamDisplacementFeature(SolidDB.Res res, ApplMode context) {
      super(res, context);
   }

   protected SubFeature[] createQuantities() {
      ArrayList terms = new ArrayList();
      // The displacement sub-feature draws on the U0 family of variables (prescribed flag, type,
      // coordinates) and refers back to U0 itself.
      terms.add(new ShellDisplacementFeature(SolidDB.Res.PRESCRIBED_DISPLACEMENT.descr(), SolidDB.Var.U0, SolidDB.Res.DISPLACEMENT_SETTINGS, SolidDB.Var.U0_PRESCRIBED, SolidDB.Var.U0_TYPE, SolidDB.Var.U0_COORDINATES, 1, PhysicalQuantityID.DISPLACEMENT, new VariableReference(SolidDB.Var.U0)));
      // The rotation sub-feature mirrors the displacement one with the THETA0 family and the
      // plane-angle quantity, and refers to rotation through a RotationReference built with both
      // flags false.
      terms.add(new ShellDisplacementFeature(SolidDB.Res.PRESCRIBED_ROTATION.descr(), SolidDB.Var.THETA0, SolidDB.Res.ROTATION_SETTINGS, SolidDB.Var.THETA0_PRESCRIBED, SolidDB.Var.THETA0_TYPE, SolidDB.Var.THETA0_COORDINATES, 1, PhysicalQuantityID.PLANEANGLE, new RotationReference(false, false)));
      // Passing a SubFeature array fixes the runtime type of the result, so the cast from the raw
      // list cannot fail.
      return (SubFeature[])terms.toArray(new SubFeature[0]);
   }

   protected void addPropertyProviders(List<ResourceRegistrar> providers) {
      // No value is passed, so ValidValueOverride.defineDefaults falls back to the
      // coordinate-variable base defaults for index -2.
      providers.add(new ValidValueOverride(-2, FrameType.spatial));
   }

   public String[] getOverwrittenBy(IApplMode mode, int index) {
      // Locale.ENGLISH keeps the lowercased enum names the same under any default locale, where a
      // Turkish locale, for example, would change the letter I.
      return new String[]{PhysicalQuantityID.DISPLACEMENT.name().toLowerCase(Locale.ENGLISH), PhysicalQuantityID.PLANEANGLE.name().toLowerCase(Locale.ENGLISH)};
   }

   // an exclusive feature overwrites the same quantities it is overwritten by
   public String[] getOverwrites(IApplMode mode, int index) {
      // A non-exclusive feature gets an empty array rather than null, so callers can iterate the
      // result without a check.
      return this.getType().equals(IApplFeature.Type.EXCLUSIVE)?this.getOverwrittenBy(mode, index):new String[0];
   }

   public EquationSet createEquations(StudyFeature studyFeature, PhysicsFeature physicsFeature, ApplMode context) {
      EquationSet contribution = StudyContributions.forQuantity(studyFeature, physicsFeature, context, PhysicalQuantityID.DISPLACEMENT);
      // The rotation contribution is merged into the displacement set, so the one returned set
      // covers both fields.
      contribution.add(StudyContributions.forVariable(studyFeature, physicsFeature, context, SolidDB.Var.ROTATION_DOF));
      return contribution;
   }
}
