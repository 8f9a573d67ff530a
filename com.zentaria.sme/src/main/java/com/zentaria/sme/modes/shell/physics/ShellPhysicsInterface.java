/*
 * Connects the shell physics to the application framework by supplying the makers for material,
 * geometry, kinematic, stress and inertia variables, along with the shell sub-features, hooks,
 * license requirement and study step. makeFeatures builds vector makers for displacement and
 * dimensionless displacement, choosing their vector type by whether the shell is planar. It also
 * returns the interface itself as a feature maker. addConstraints adds one algebraic constraint
 * per call, tying the dimensionless-displacement variable (named rotation) to the normal variable.
 * That method and the material and stress makers set the model's space dimension before building
 * expressions and reset it to null afterward, so later calls see no leftover dimension.
 */
package com.zentaria.sme.modes.shell.physics;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.StudyStep;
import com.zentaria.applapi.hooks.FeatureHook;
import com.zentaria.applapi.hooks.Hook;
import com.zentaria.applapi.interfaces.PhysicsInterfaceBase;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.FieldVariable;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.makers.GeometryVariableMaker;
import com.zentaria.physics.makers.VectorShlagMaker;
import com.zentaria.sme.modes.shell.LinearityEventHandler;
import com.zentaria.sme.modes.shell.ShellFeatureVariable;
import com.zentaria.sme.modes.shell.ShellSetup;
import com.zentaria.sme.modes.shell.features.ShellSpecialFeature;
import com.zentaria.sme.modes.shell.features.ShellThermalStressFeature;
import com.zentaria.solid.equations.study.SolidStudyStep;
import com.zentaria.solid.features.sme.ThermalStressFeature;
import com.zentaria.solid.materialmakers.AuxiliaryMaterialMaker;
import com.zentaria.solid.materialmakers.BaseMaterialMaker;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Vector;
import com.zentaria.applapi.variables.DependentVariable;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ResourceRegistrar;

public class ShellPhysicsInterface extends PhysicsInterfaceBase
  implements FeatureMaker
{
  public ShellPhysicsInterface(ApplMode applInfo)
  {
    // SolidDB.Res.au is passed to the base class, and the same key is given to ShellSpecialFeature
    // in getSubFeatures.
    super(SolidDB.Res.au, applInfo);
  }

  public VariableMaker[] getMaterialMakers()
  {
    // Each call returns new maker instances, so no maker state is shared between calls.
    return new VariableMaker[] { new BaseMaterialMaker(), new ShellMaterialMaker(), new AuxiliaryMaterialMaker() };
  }

  public ResourceRegistrar[] getRegistrars()
  {
    // Unlike getMaterialMakers, this list has a geometry maker built with false and a
    // ShellFeatureVariable built with 2 and the material frame, and has no AuxiliaryMaterialMaker.
    return new ResourceRegistrar[] { new GeometryVariableMaker(false), new BaseMaterialMaker(), new ShellMaterialMaker(), new ShellFeatureVariable(2, FrameType.material) };
  }

  public FeatureMaker[] makeFeatures(PhysicsFeature feature, ApplMode applInfo)
  {
    // The raw Vector collects mixed maker types and is converted to a FeatureMaker array at the
    // end.
    Vector vector = new Vector();
    // A planar shell gets vector type c for displacement and b for dimensionless displacement; any
    // other shell gets type a for both.
    boolean planar = ShellUtil.isPlanar(applInfo.getModelApplMode());
    vector.add(new VectorShlagMaker(PhysicalQuantityID.DISPLACEMENT, applInfo, planar ? VectorShlagMaker.VECTOR_TYPE.c : VectorShlagMaker.VECTOR_TYPE.a)
    {
      // The anonymous subclass only changes the variable info, putting the variables in group
      // SolidDB.Res.eg, the same group ShellStressSetup uses for its displacement variables.
      @Override
      protected VariableInfo createVariableInfo(Appl2Model model, ApplMode modeInfo, String name)
      {
        return super.createVariableInfo(model, modeInfo, name).group(SolidDB.Res.eg.name());
      }
    });
    vector.add(new VectorShlagMaker(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT, applInfo, planar ? VectorShlagMaker.VECTOR_TYPE.b : VectorShlagMaker.VECTOR_TYPE.a)
    {
      @Override
      protected VariableInfo createVariableInfo(Appl2Model model, ApplMode modeInfo, String name)
      {
        return super.createVariableInfo(model, modeInfo, name).group(SolidDB.Res.eg.name());
      }
    });
    // ShellInertiaPhysics also appears in makeVariableMakers. Here it must be a FeatureMaker, or
    // the typed toArray call would throw ArrayStoreException.
    vector.add(new ShellInertiaPhysics());
    // The interface itself is added as a shape maker, and its addToModel adds nothing.
    vector.add(this);
    return (FeatureMaker[])vector.toArray(new FeatureMaker[0]);
  }

  public VariableMaker[] makeVariableMakers(PhysicsFeature feature, ApplMode applInfo)
  {
    // ShellStressSetup reads variables that ShellStressCalc defines, such as SolidDB.Var.fh and fi
    // and ShellDB.Var.Z, X and ab.
    return new VariableMaker[] { new BaseMaterialMaker(), new ShellMaterialMaker(), new AuxiliaryMaterialMaker(), new ShellMitcPhysics(), new ShellStressCalc(), new ShellStressSetup(), new ShellSetup(), new ShellInertiaPhysics() };
  }

  public int[] getSupportedDims(ApplMode applInfo, int dim)
  {
    // Only the shell dimension is offered, whatever dim is passed in.
    return new int[] { SolidModeUtil.shellDim() };
  }

  public DomainType[] getDomainTypes(int dim, ApplMode applInfo)
  {
    // When the geometry's maximum space dimension is the shell dimension, only the plain domain
    // type applies; a higher-dimensional geometry also offers the shell domain type.
    if (applInfo.getSDimMax() == SolidModeUtil.shellDim()) {
      return new DomainType[] { DomainType.DOMAIN };
    }
    return new DomainType[] { DomainType.DOMAIN, DomainType.shell };
  }

  public ApplFeature[] getSubFeatures(ApplMode applInfo)
  {
    // All three sub-features are built with the shell dimension.
    return new ApplFeature[] { new ShellThermalStressFeature(applInfo, ThermalStressFeature.TYPE.SHELL, SolidModeUtil.shellDim()), new ShellFeature(applInfo), new ShellSpecialFeature(applInfo, SolidDB.Res.au.name(), SolidModeUtil.shellDim()) };
  }

  @Override
  protected Hook[] getHooks(ApplMode applInfo, PhysicsFeature feature)
  {
    Vector vector = new Vector();
    // Base hooks come first, then the linearity handler tagged with this interface's tag, then a
    // hook for the feature.
    com.zentaria.util.methods.ArrayUtil.addAll(vector, super.getHooks(applInfo, feature));
    vector.add(new LinearityEventHandler(applInfo, getTag()));
    vector.add(new FeatureHook(feature));
    return (Hook[])vector.toArray(new Hook[0]);
  }

  @Override
  public void postCreateInit(PhysicsFeature feature)
  {
    super.postCreateInit(feature);
    // A fresh FeatureHook is run right after base initialization; getHooks also returns a
    // FeatureHook for the same feature.
    new FeatureHook(feature).doHook();
  }

  public LicenseType[] licenseRequirements()
  {
    return new LicenseType[] { LicenseType.STRUCTURAL_MECHANICS };
  }

  @Override
  public final String[] getOverwrittenBy(IApplMode mode, int dim)
  {
    // Prepending puts "_MATERIAL_MODEL_SHELL" ahead of every name the base class returns; the
    // method is final, so subclasses cannot change the list.
    return ArrayUtil.prepend("_MATERIAL_MODEL_SHELL", super.getOverwrittenBy(mode, dim));
  }

  public void addConstraints(Appl2Model model, ApplMode applInfo, PhysicsFeature feature)
  {
    // The constraint is built in the material frame's space dimension, and the reset at the end
    // clears it for later makers.
    model.setSDim(applInfo.getSDim(FrameType.material));
    Expression normal = model.getVar(ShellDB.Var.a);
    DependentVariable rotation = model.getDependentVariable(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT);
    // For real vectors, 0.5(n·r + r·n + r·r) equals 0.5(|n+r|² − |n|²). The nonlinear form
    // therefore holds n+r at the length of n, while the linear form only makes r orthogonal to n.
    Expression constraint = normal.dot(rotation).plus(rotation.dot(normal));
    // the quadratic term keeps the director at unit length unless the feature is linear
    if (!ShellUtil.isLinear(feature) && (applInfo.getNSDims() == 3 || applInfo.getModelApplProp(ShellDB.Res.k.name()).get(ShellDB.Res.k.name()).equals("1")))
      constraint = constraint.plus(rotation.dot(rotation));
    constraint = constraint.times("0.5");
    // The constraint is named after the rotation variable and applies on the feature's selection.
    model.addConstraint(constraint, feature.selection(), VariableInfo.constraint(rotation.getName(), feature));
    model.setSDim(null);
  }

  public void addToModel(Appl2Model model, ApplMode applInfo, PhysicsFeature feature)
  {
  }

  public StudyStep getStudyStep(StudyFeature studyFeature, PhysicsFeature feature, ApplMode applInfo)
  {
    // The study step does not depend on the study, the feature or the mode.
    return new SolidStudyStep();
  }
}
