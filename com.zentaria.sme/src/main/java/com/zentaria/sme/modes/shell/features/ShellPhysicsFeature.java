/*
 * Sets up a shell feature that prescribes displacement and rotation. The setup hooks declare
 * parameters, defaults, allowed values and layout. defineVariables builds difference expressions,
 * and defineConstraints turns the active components of those expressions into constraints. Three
 * parallel arrays, indexed alike, pair each physical quantity with a shell variable and with the
 * dependent variable whose activation flags gate it. The reducedForm flag drops the
 * coordinate-system choice, the per-component boolean parameters and the ShellDB.Var.O variable.
 * shellType 1 keeps only two rotation components.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.FeatureChecks;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.QuantityVariable;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.VectorBooleanSpec;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.sme.modes.shell.ShellCoordLabelProvider;
import com.zentaria.sme.modes.shell.ShellDescriptionProvider;
import com.zentaria.sme.modes.shell.ShellFeature;

import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.VariableSymbolProvider;

public class ShellPhysicsFeature implements ResourceRegistrar, EquationContributor, VariableMaker
{
  /**
   * Entry i here, in shellVars and in dependentVars describes one constrained quantity. All three
   * arrays have length 3.
   */
  private IPhysicalQuantity[] physicalQuantities;
  private VariableDataBase[] shellVars;
  private VariableDataBase[] dependentVars;
  /**
   * A value of 1 selects the two-component rotation variant. Values of 1 or less also enable
   * selectFoldExpression in defineVariables and, in 3D models, the ShellDB.Res.b property.
   */
  private int shellType;
  /**
   * When true, the feature omits the cW property, the al and an boolean vectors and the
   * ShellDB.Var.O variable.
   */
  private boolean reducedForm;

  public ShellPhysicsFeature(int shellType, boolean reducedForm)
  {
    this.reducedForm = reducedForm;
    this.shellType = shellType;

    this.physicalQuantities = new IPhysicalQuantity[] { PhysicalQuantityID.DISPLACEMENT, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT };

    this.shellVars = new ShellDB.Var[] { ShellDB.Var.am, ShellDB.Var.ai, ShellDB.Var.P };
    // The middle entry is the rotation variable: ShellDB.Var.af for shellType 1, SolidDB.Var.gl
    // otherwise. The setup methods use dependentVars[1], so they follow this choice.
    this.dependentVars = new VariableDataBase[] { SolidDB.Var.gQ, shellType == 1 ? ShellDB.Var.af : SolidDB.Var.gl, ShellDB.Var.O };
  }

  /**
   * Links gQ to the al parameter and the rotation variable to an. The rotation variable is further
   * gated by flagActivator on H and by typeActivator on the j choice of cW.
   */
  public void defineDependencies(FeatureSetup builder, ApplMode app)
  {
    builder.addDependency(SolidDB.Var.gQ.name(), SolidDB.Res.al.name(), new String[] { "1" }, true);
    ParamActivator typeActivator = new ParamActivator(SolidDB.Res.cW.name(), new String[] { ShellDB.Res.j.name() }, "");
    ParamActivator flagActivator = new ParamActivator(ShellDB.Var.H.name(), new String[] { "1" }, ShellDB.Var.H.name());
    ParamActivator stackActivator = new ParamActivator(SolidDB.Res.cW.name(), new String[] { SolidDB.Res.bU.name() }, "");

    builder.activateWith(app, this.dependentVars[1].name(), SolidDB.Res.an.name(), new String[] { "1" }, new ParamActivator[] { flagActivator, typeActivator }, true);

    // A second activation covers H equal to "0" and uses only typeActivator.
    builder.activateWithGroup(app, ShellDB.Var.H.name(), this.dependentVars[1].name(), ShellDB.Var.H.name(), new String[] { "0" }, new ParamActivator[] { typeActivator }, true);

    // In the full form the an array follows the j choice of cW under the H flag, and the bU entry
    // follows the bU choice. The reduced form attaches stackActivator to the rotation variable
    // itself.
    if (!this.reducedForm) {
      builder.activateWith(app, SolidDB.Res.an.name() + "_array", SolidDB.Res.cW.name(), new String[] { ShellDB.Res.j.name() }, new ParamActivator[] { flagActivator }, true);

      builder.addActivator(app, SolidDB.Res.bU.name(), stackActivator, false);
    }
    else {
      builder.addActivator(app, this.dependentVars[1].name(), stackActivator, true);
    }
  }

  /**
   * Defaults are set only in the full form, under the same conditions under which defineProperties
   * adds the cW and ShellDB.Res.b properties.
   */
  public void setDefaults(FeatureSetup builder, ApplMode app)
  {
    if (!this.reducedForm) {
      builder.setDefault(SolidDB.Res.cW.name(), SolidDB.Res.aN.name());
      if ((this.shellType <= 1) && (app.getNSDims() == 3)) {
        builder.setDefault(ShellDB.Res.b.name(), ShellDB.Res.d.name());
      }
    }
  }

  /**
   * Declares gQ, the rotation variable and, in the full form, their al and an boolean vectors, the
   * cW and ShellDB.Res.b properties and the ShellDB.Var.O vector.
   */
  public void defineProperties(FeatureSetup builder, ApplMode app)
  {
    int nsDims = app.getNSDims();

    // Filled only in the shellType 1 branch, where it labels both the rotation components and the
    // an check boxes.
    String[] componentDescr = (String[])null;

    ParamSpec spec = builder.addVariable(SolidDB.Var.gQ);
    spec.setSymbol(new String[] { "U_0", "V_0", "W_0" });
    spec.setShowFull(true);
    spec.setSymbolProvider(new VariableSymbolProvider(SolidDB.Var.gQ, PhysicalQuantityID.DISPLACEMENT));
    // The reduced form gives gQ a single description with "_x" appended instead of a separate
    // boolean vector.
    if (this.reducedForm) {
      spec.setDescriptionProvider(new ShellDescriptionProvider(app, SolidDB.Var.gQ.descr() + "_x"));
    }
    else {
      spec.annotate().editFieldInfo().components().addExtraBinding(PropAnnotationInfo.EditFieldInfo.ExtraBindingType.TAG, VariableDB.ApiRes.ay.name());

      // A three-entry boolean vector shown next to gQ, bound to the same ay tag.
      spec = builder.addParam(SolidDB.Res.al.name(), new VectorBooleanSpec(3, SolidDB.Res.al.descr()));

      spec.setDescriptionProvider(new ShellDescriptionProvider(app, SolidDB.Res.al.descr()));
      spec.annotate().editFieldInfo().addExtraBinding(PropAnnotationInfo.EditFieldInfo.ExtraBindingType.TAG, VariableDB.ApiRes.ay.name());
      spec.setShowFull(true);
    }

    spec = builder.addVariable(this.dependentVars[1]);
    spec.setShowFull(true);
    spec.setSymbolProvider(new VariableSymbolProvider(this.dependentVars[1], this.reducedForm));

    // For shellType 1 the components are labeled t1 and t2, and the third label is blank, matching
    // the two columns defineLayout gives this variant.
    if (this.shellType == 1) {
      componentDescr = new String[] { SolidDB.Res.cV.descr() + "#" + "t1", SolidDB.Res.cV
        .descr() + "#" + "t2", " " };
      spec.setDescr(componentDescr);
      if (!this.reducedForm) {
        spec.setCoordLabelProvider(new ShellCoordLabelProvider(FrameType.spatial, true));

        spec.annotate().editFieldInfo().components().addExtraBinding(PropAnnotationInfo.EditFieldInfo.ExtraBindingType.TAG, VariableDB.ApiRes.ay.name());

        // The an check boxes reuse the same three labels.
        spec = builder.addParam(SolidDB.Res.an.name(), new VectorBooleanSpec(3, componentDescr));
        spec.setShowFull(true);
      }
    }
    else if (this.reducedForm) {
      spec.setDescriptionProvider(new ShellDescriptionProvider(app, SolidDB.Res.cV.descr()));
    }
    else {
      spec.annotate().editFieldInfo().components().addExtraBinding(PropAnnotationInfo.EditFieldInfo.ExtraBindingType.TAG, VariableDB.ApiRes.ay.name());

      spec = builder.addParam(SolidDB.Res.an.name(), new VectorBooleanSpec(3, SolidDB.Res.an.descr()));
      spec.setShowFull(true);

      spec.setDescriptionProvider(new ShellDescriptionProvider(app, SolidDB.Res.cV.descr()));
      spec.annotate().editFieldInfo().addExtraBinding(PropAnnotationInfo.EditFieldInfo.ExtraBindingType.TAG, VariableDB.ApiRes.ay.name());
    }

    // ShellDB.Var.O is declared only in the full form, the same condition under which
    // defineVariables defines it and ShellDB.Var.P.
    if (!this.reducedForm) {
      builder.addProperty(SolidDB.Res.cW.name(), SolidDB.Res.cW.descr());
      if ((this.shellType <= 1) && (nsDims == 3)) {
        builder.addProperty(ShellDB.Res.b.name(), ShellDB.Res.b.descr());
      }

      spec = builder.addVariable(ShellDB.Var.O);
      spec.setShowFull(true);
      spec.setCoordLabelProvider(new ShellCoordLabelProvider(FrameType.spatial));
    }
  }

  /**
   * The first row holds the stored values and the second row their descriptions, both in the order
   * j, bU, aN.
   */
  public void defineAllowedValues(FeatureSetup builder, ApplMode app)
  {
    if (!this.reducedForm)
      builder.setAllowedValues(SolidDB.Res.cW.name(), new String[][] { { ShellDB.Res.j.name(), SolidDB.Res.bU.name(), SolidDB.Res.aN.name() }, { ShellDB.Res.j
        .descr(), SolidDB.Res.bU.descr(), SolidDB.Res.aN
        .descr() } });
  }

  /**
   * Builds the displacement group and then the rotation group. Each "_array" or "_stack" section
   * is added before the group or stack that lists it by name.
   */
  public void defineLayout(FeatureSetup builder, ApplMode app)
  {
    if (this.reducedForm)
      builder.addSection(SolidDB.Res.ao.name() + "_array", new String[] { SolidDB.Var.gQ
        .name() }).setLength(3);
    else {
      builder.addSection(SolidDB.Res.ao.name() + "_array", new String[] { SolidDB.Res.al
        .name(), SolidDB.Var.gQ
        .name() }).setLength(3);
    }

    builder.addSection(SolidDB.Res.ao
      .descr(), new String[] { SolidDB.Res.ao.name() + "_array" }).asGroup();

    String arrayName = SolidDB.Res.an.name() + "_array";
    // The rotation array shows two entries for shellType 1, whose third component defineVariables
    // sets to zero, and three entries otherwise.
    int columns = this.shellType == 1 ? 2 : 3;

    if (!this.reducedForm) {
      builder.addSection(SolidDB.Res.bU.name(), new String[] { ShellDB.Var.O
        .name() });
      builder.addSection(arrayName, new String[] { SolidDB.Res.an
        .name(), this.dependentVars[1]
        .name() }).setLength(columns);
      // In the full form the bU section, the an array and the rotation variable are stacked, and
      // the group places the cW selector above that stack.
      String stackName = SolidDB.Res.cU.name() + "_stack";
      builder.addSection(stackName, new String[] { SolidDB.Res.bU
        .name(), arrayName, this.dependentVars[1]
        .name() }).stack();
      builder.addSection(SolidDB.Res.cU
        .descr(), new String[] { SolidDB.Res.cW
        .name(), stackName }).asGroup();
    } else {
      builder.addSection(arrayName, new String[] { this.dependentVars[1]
        .name() }).setLength(columns);
      builder.addSection(SolidDB.Res.cU
        .descr(), new String[] { arrayName }).asGroup();
    }
  }

  /**
   * For each of the three quantities, reads the matching shell variable, sets to "0" each
   * component whose dependent-variable flag is inactive, and adds the result as a constraint on
   * the feature's selection. Example: if only components 0 and 2 are active, values become [v0,
   * "0", v2] and activeCount is 2, so no projection follows. If none are active, the quantity is
   * skipped.
   */
  public void defineConstraints(Appl2Model model, ApplMode app, PhysicsFeature feature)
  {
    SpaceDim materialDim = app.getSDim(FrameType.material);
    SpaceDim spatialDim = app.getSDim(FrameType.spatial);

    for (int i = 0; i < this.dependentVars.length; i++)
    {
      QuantityVariable quantity = model.quantity(this.physicalQuantities[i], new String[0]);

      Expression shellVar = model.getVar(this.shellVars[i]);
      String[] values = shellVar.getValues();

      int activeCount = 0;
      for (int k = 0; k < values.length; k++) {
        if (!feature.isActive(this.dependentVars[i].name(), k))
          values[k] = "0";
        else {
          activeCount++;
        }
      }
      if (activeCount == 0)
      {
        continue;
      }

      Expression constraint = new Expression(materialDim, null, values);

      // Rotations are constrained in the tangential directions of the chosen system
      if (FeatureChecks.usesLocalSystem(feature) && (activeCount > 2) &&
        (this.physicalQuantities[i].hasSameID(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT)))
      {
        // Projection happens only for a dimensionless-displacement quantity with more than two
        // active components. The basis stays the 3x3 identity for a user system, becomes the model
        // identity for a global system (folded when getEdim() is 0), and becomes the edge tangent
        // frame otherwise.
        boolean globalSystem = ExpressionUtil.usesGlobalSystem(model, feature);
        boolean edgeSystem = (!globalSystem) && (!ExpressionUtil.usesUserSystem(model, feature));

        Expression basis = ExpressionUtil.identityMatrix(3, new SpaceDim[] { new SpaceDim(3) });

        if (globalSystem) {
          basis = model.getSDim().identity();
          if (feature.getEdim() == 0) {
            basis = ShellFeature.selectFoldExpression(model, app, feature, basis);
          }
        } else if (edgeSystem) {
          Expression system = model.getParamExpression(VariableDB.ApiRes.ay.name(), feature);

          // With assertions enabled, checks that the first entry of the system parameter is
          // SolidDB.Res.bt before the edge tangent is built.
          assert system.entry(new int[] { 0 }).toString().equals(SolidDB.Res.bt.name());

          Expression tangent = ShellFeature.setupEdgeTangent(model, app, feature);

          basis = tangent.withDims(spatialDim);
        }

        // The two shell tangents are read in material dimensions, relabeled to the spatial frame,
        // folded and expressed in the basis. Dotting the constraint with each tangent gives its
        // two tangential components, and the third entry is fixed at "0".
        Expression firstTangent = model.getVar(ShellDB.Var.ag, materialDim);
        firstTangent.setFrames(new SpaceDim[] { spatialDim });
        Expression firstLocal = ExpressionUtil.transform(ShellFeature.selectFoldExpression(model, app, feature, firstTangent), basis);

        Expression secondTangent = model.getVar(ShellDB.Var.ah, materialDim);
        secondTangent.setFrames(new SpaceDim[] { spatialDim });
        Expression secondLocal = ExpressionUtil.transform(ShellFeature.selectFoldExpression(model, app, feature, secondTangent), basis);

        Expression firstComponent = constraint.dot(firstLocal);
        Expression secondComponent = constraint.dot(secondLocal);

        String[] localValues = { firstComponent.toString(), secondComponent.toString(), "0" };

        constraint = new Expression(materialDim, null, localValues);
      }

      model.addConstraint(constraint, feature.selection(), VariableInfo.constraint(quantity.name(), feature));
    }
  }

  /**
   * Contributes no initial values.
   */
  public void applyInitialValues(Appl2Model model, ApplMode app, PhysicsFeature feature)
  {
  }

  /**
   * Defines ShellDB.Var.am (input displacement minus the dependent displacement in the chosen
   * basis), ShellDB.Var.ai (the rotation mismatch) and, in the full form, ShellDB.Var.P. These are
   * the shellVars that defineConstraints reads.
   */
  public void defineVariables(Appl2Model model, ApplMode app, PhysicsFeature feature)
  {
    SpaceDim modelDim = model.getSDim();
    Expression basis = ExpressionUtil.identityMatrix(3, new SpaceDim[] { new SpaceDim(3) });

    // The basis stays the 3x3 identity unless ay is active and no user system is used. Because the
    // user case is excluded here, any non-global system is the edge system.
    if ((feature.isActive(VariableDB.ApiRes.ay.name())) && (!ExpressionUtil.usesUserSystem(model, feature)))
    {
      boolean globalSystem = ExpressionUtil.usesGlobalSystem(model, feature);
      boolean edgeSystem = !globalSystem;

      if (globalSystem) {
        basis = modelDim.identity();

        if (feature.getEdim() == 0) {
          basis = ShellFeature.selectFoldExpression(model, app, feature, basis);
        }
      } else if (edgeSystem) {
        Expression system = model.getParamExpression(VariableDB.ApiRes.ay.name(), feature);

        assert system.entry(new int[] { 0 }).toString().equals(SolidDB.Res.bt.name());

        Expression tangent = ShellFeature.setupEdgeTangent(model, app, feature);

        basis = tangent.withDims(app.getSDim(FrameType.spatial));
      }
    }

    Expression displacementInit = model.defineVariable(SolidDB.Var.gQ
      .name(), feature, model
      .variableInfo().doPlot(false)
      .rightHandSide(true));

    Expression displacement = model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);

    // The dependent displacement is relabeled to the spatial frame and transformed into the basis
    // before it is subtracted.
    Expression displacementDiff = displacementInit.minus(ExpressionUtil.transform(new Expression(app.getSDim(FrameType.spatial), null, displacement.getValues()), basis));

    model.defineVariable(ShellDB.Var.am, displacementDiff, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.DEFINE, Appl2Model.VarAssign.OVERWRITE });

    // The ShellDB.Var.a vector is declared with material dimensions and then given the spatial
    // frame, the same pattern defineConstraints uses for the tangents.
    Expression frameVector = new Expression(app.getSDim(FrameType.material), new VariableScope(
      app), ShellDB.Var.a
      .name(), ShellDB.Var.a.size());

    frameVector.setFrames(new SpaceDim[] { app
      .getSDim(FrameType.spatial) });

    Expression rotationQuantity = model.getDependentVariable(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT);

    Expression dofVector = new Expression(app.getSDim(FrameType.spatial), null, rotationQuantity
      .getValues());

    // Both vectors are folded only when shellType is 1 or less.
    if (this.shellType <= 1) {
      frameVector = ShellFeature.selectFoldExpression(model, app, feature, frameVector);

      dofVector = ShellFeature.selectFoldExpression(model, app, feature, dofVector);
    }

    Expression shellVar = model.getVar(ShellDB.Var.ai);
    Expression rotationInit = null;
    if (this.shellType == 1) {
      rotationInit = model.defineVariable(ShellDB.Var.af
        .name(), feature, model
        .variableInfo().doPlot(false)
        .rightHandSide(true));

      // The third component of the initial rotation is forced to zero, matching the two-column
      // layout of this variant.
      rotationInit.entry(2).set(new Expression("0").getExpression());
    }
    else {
      rotationInit = model.defineVariable(SolidDB.Var.gl
        .name(), feature, model
        .variableInfo().doPlot(false)
        .rightHandSide(true));
    }

    Expression localBasis = null;
    // When getEdim() is 1 the local basis is the edge tangent frame regardless of the
    // coordinate-system setting. Otherwise it is the basis chosen above.
    if (feature.getEdim() == 1) {
      Expression tangent = ShellFeature.setupEdgeTangent(model, app, feature);

      localBasis = tangent.withDims(app.getSDim(FrameType.spatial));
    }

    else localBasis = basis;

    Expression frameLocal = ExpressionUtil.transform(frameVector, localBasis);
    Expression dofLocal = ExpressionUtil.transform(dofVector, localBasis);
    Expression shellValue;
    // The cross-product form is used when the model mode's H property is "1" or in the reduced
    // form. Component i, (e_i x f) . d, equals component i of f x d, so shellVar becomes
    // frameLocal x dofLocal. For example, f = (0,0,1) and d = (1,0,0) give (0,1,0). The entries
    // are set in place, and the initial rotation is then subtracted.
    if ((((String)app.getModelApplMode().prop(ShellDB.Var.H.name()).get(ShellDB.Var.H.name())).equals("1")) ||
      (this.reducedForm)) {
      SpaceDim dim3 = new SpaceDim(3);

      Expression unitX = new Expression(dim3, null, new String[] { "1", "0", "0" });

      Expression unitY = new Expression(dim3, null, new String[] { "0", "1", "0" });

      Expression unitZ = new Expression(dim3, null, new String[] { "0", "0", "1" });

      Expression compX = unitX.cross(frameLocal).dot(dofLocal);
      Expression compY = unitY.cross(frameLocal).dot(dofLocal);
      Expression compZ = unitZ.cross(frameLocal).dot(dofLocal);

      shellVar.entry(new int[] { 0 }).value().set(compX.entry(new int[] { 0 }));
      shellVar.entry(new int[] { 1 }).value().set(compY.entry(new int[] { 0 }));
      shellVar.entry(new int[] { 2 }).value().set(compZ.entry(new int[] { 0 }));

      shellValue = shellVar.minus(rotationInit);
    } else {
      // Rotation matrix built from the axis and angle of the initial rotation
      Expression angle = rotationInit.norm();
      // The eps term keeps the divisor from being the bare norm, which is zero when the initial
      // rotation is zero.
      Expression axis = rotationInit.divide(angle.plus(new Expression("eps")));

      Expression cosAngle = ExpressionUtil.function("cos", new Expression[] { angle });
      Expression sinAngle = ExpressionUtil.function("sin", new Expression[] { angle });

      // This matrix is the outer product of the axis with itself. Scaled by 1 - cos and added to
      // cos times the identity, it forms the symmetric part of the Rodrigues rotation matrix.
      Expression matrix = new Expression(modelDim, null, new String[][] { { "0", "0", "0" }, { "0", "0", "0" }, { "0", "0", "0" } });

      Expression[] axisParts = ExpressionUtil.components(axis);
      for (int i = 0; i < 3; i++) {
        for (int j = 0; j < 3; j++) {
          matrix.entry(new int[] { i, j }).value().set(axisParts[i].times(axisParts[j]).entry(new int[] { 0 }));
        }
      }
      Expression scaledOuter = matrix.times(cosAngle.minus("1").negate());

      Expression scaledIdentity = ExpressionUtil.identityMatrix(3, new SpaceDim[] { app
        .getSDim(FrameType.spatial) }).times(cosAngle);
      Expression symmetricPart = scaledOuter.plus(scaledIdentity);

      Expression[] sinAxisParts = ExpressionUtil.components(axis.times(sinAngle));

      // The second matrix is the skew matrix of sin times the axis, so the sum rotates a vector by
      // the angle about the axis. With angle 0 it reduces to the identity, and shellValue becomes
      // -dofLocal.
      matrix = new Expression(modelDim, null, new String[][] { { "0", "0", "0" }, { "0", "0", "0" }, { "0", "0", "0" } });

      matrix.entry(new int[] { 0, 1 }).value().set(sinAxisParts[2].negate().entry(new int[] { 0 }));
      matrix.entry(new int[] { 1, 0 }).value().set(sinAxisParts[2].entry(new int[] { 0 }));
      matrix.entry(new int[] { 0, 2 }).value().set(sinAxisParts[1].entry(new int[] { 0 }));
      matrix.entry(new int[] { 2, 0 }).value().set(sinAxisParts[1].negate().entry(new int[] { 0 }));
      matrix.entry(new int[] { 1, 2 }).value().set(sinAxisParts[0].negate().entry(new int[] { 0 }));
      matrix.entry(new int[] { 2, 1 }).value().set(sinAxisParts[0].entry(new int[] { 0 }));

      shellValue = symmetricPart.plus(matrix).times(frameLocal).minus(frameLocal).minus(dofLocal);
    }

    model.defineVariable(ShellDB.Var.ai, shellValue, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.DEFINE, Appl2Model.VarAssign.OVERWRITE });

    // Only the full form defines ShellDB.Var.P: the ShellDB.Var.O input scaled to unit length,
    // minus the frame and rotation vectors expressed in the basis rather than the edge-specific
    // local basis.
    if (!this.reducedForm) {
      Expression frameGlobal = ExpressionUtil.transform(frameVector, basis);
      Expression dofGlobal = ExpressionUtil.transform(dofVector, basis);

      Expression normalInit = model.defineVariable(ShellDB.Var.O
        .name(), feature, model
        .variableInfo().doPlot(false));

      Expression normalDiff = normalInit.divide(normalInit.norm()).minus(frameGlobal).minus(dofGlobal);

      model.defineVariable(ShellDB.Var.P, normalDiff, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.DEFINE, Appl2Model.VarAssign.OVERWRITE });
    }

    // Resets the model's space dimension to null after the definitions above.
    model.setSDim((SpaceDim) null);
  }
}
