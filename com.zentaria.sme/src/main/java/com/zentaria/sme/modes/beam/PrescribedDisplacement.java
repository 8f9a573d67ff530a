/*
 * Builds an exclusive feature that constrains two quantities, displacement and planar angle, to
 * prescribed values. Each quantity is paired by index with a parameter Var, a boolean
 * per-component activation resource and a group resource. defineProperties, defineLayout and
 * defineDependencies set up these parameters, their sections and the dependency of each value on
 * its activation flags. addToModel projects each quantity along an axis, multiplies it by the
 * prescribed value, zeroes inactive and unused components, and adds the result as a constraint.
 * buildEquations assembles the displayed equations, and a LoadUnitHook is both kept in the hook
 * list and run once after creation.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.hooks.FeatureHook;
import com.zentaria.applapi.hooks.LoadUnitHook;
import com.zentaria.applapi.stdfeatures.ConstraintSettings;
import com.zentaria.applapi.FrameUtil;
import com.zentaria.applapi.util.GeomUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Variable;
import com.zentaria.applapi.variables.VariableDB.ApiRes;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.VectorBooleanSpec;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.EditFieldInfo;
import com.zentaria.sme.modes.shell.ShellCoordLabelProvider;
import com.zentaria.sme.modes.shell.ShellDescriptionProvider;
import com.zentaria.solid.common.symbols.FieldSymbols;
import com.zentaria.solid.equations.constraints.PrescribedConstraint;
import com.zentaria.solid.util.SolidDB.Res;
import com.zentaria.solid.util.SolidDB.Var;
import com.zentaria.solid.util.VariableSymbolProvider;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.SymbolUtil;

import java.util.Vector;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableData;
import com.zentaria.util.methods.StringArrays;
import com.zentaria.applapi.util.VariableUtil;

public class PrescribedDisplacement extends ApplFeature implements FeatureMaker, ResourceRegistrar {

  /**
   * This index is appended to the feature's name and tag, and getSupportedDims returns it as the
   * only supported dimension.
   */
  private int featureIndex;
  /**
   * quantities, vars, resources and arrayResources are parallel arrays: entry 0 is displacement
   * and entry 1 is planar angle. Every loop in this class indexes them together, so they must keep
   * equal lengths.
   */
  private IPhysicalQuantity[] quantities;
  private Var[] vars;
  private Res[] resources;
  private Res[] arrayResources;

  public PrescribedDisplacement(ApplMode applicationImpl, int featureIndex) {
    // The index is appended to both the name and the short name; for example, index 0 gives the
    // Res.ap name followed by "0".
    super(Res.ap.name() + featureIndex, Res.ap.descr(), Res.ap.shortName() + featureIndex, applicationImpl);
    this.featureIndex = featureIndex;
    quantities = new IPhysicalQuantity[]{ PhysicalQuantityID.DISPLACEMENT,
      PhysicalQuantityID.PLANEANGLE };
    // The planar-angle parameter depends on the mode's space dimensions: Var.gm for 2, Var.gl for
    // any other count.
    vars = new Var[]{ Var.gQ, applicationImpl.getNSDims()==2 ? Var.gm : Var.gl };
    resources = new Res[]{ Res.al, Res.an };
    arrayResources = new Res[]{ Res.ao, Res.cU };
  }

  public FeatureMaker[] makeFeatures(PhysicsFeature phyft, ApplMode applicationImpl) {
    return new FeatureMaker[]{ this };
  }

  public FeatureMaker[] getConstraints(PhysicsFeature phyft, ApplMode box) {
    return new FeatureMaker[0];
  }

  public int[] getSupportedDims(ApplMode box, int dim) {
    // The dim argument is ignored.
    return new int[]{ featureIndex };
  }

  public IApplFeature.Type getType() {
    return IApplFeature.Type.EXCLUSIVE;
  }

  @Override
  public final String[] getOverwrittenBy(IApplMode appl, int geomDim) {
    // Lists the field name of each prescribed quantity, in the same order as quantities.
    String[] owr = new String[quantities.length];
    for (int i = 0; i<quantities.length; i++) {
      owr[i] = quantities[i].fieldName();
    }
    return owr;
  }

  protected ResourceRegistrar[] getRegistrars() {
    return new ResourceRegistrar[]{
      this,
      new ValidValueOverride(featureIndex, FrameType.spatial),
      new ConstraintSettings()
    };
  }

  public void addToModel(Appl2Model model2, ApplMode box, PhysicsFeature phyft) {
    for (int i = 0; i<quantities.length; i++) {
      // A Var whose size has 1 as its first entry is treated as a single scalar value; any other
      // size is treated as a per-component vector.
      boolean scalarValue = vars[i].size()[0]==1;
      boolean geomIsAxi = GeomUtil.isAxisymmetric(model2, phyft);
      boolean geomIsCs1d = GeomUtil.isCrossSection1D(model2, phyft);
      // Out-of-plane axis terms are used except in axisymmetric and 1D cross-section geometries.
      boolean anyOutOfPlaneDofs = !(geomIsAxi || geomIsCs1d);
      // Quantity components for the geometry's space dimensions
      Expression in = ((Expression) model2.quantity(quantities[i], new String[0])).copy().
          withDims(box.getSDim(model2.getFrame()));
      // The axis is the axisymmetry axis in axisymmetric geometry and Var.hN in the other
      // geometries that have out-of-plane terms. In a 1D cross section it stays null and applyAxis
      // is skipped.
      Expression in_ax = null;
      if (geomIsAxi) {
        in_ax = model2.getSDim().axisymmetryAxis();
      }
      else if (anyOutOfPlaneDofs) {
        in_ax = model2.getVar(Var.hN);
      }
      if (!geomIsCs1d) { in = GeomUtil.applyAxis(in, in_ax); }
      Expression val =  model2.getParamExpression(vars[i].name(), phyft);
      // A one-entry value becomes the third component, so a value th0 turns into (0, 0, th0)
      // before the product.
      if (val.getSize()[0]==1) {
        String x = val.entry(0, 0).toString();
        val = new Expression(model2.getSDim(), null, new String[]{"0", "0", x});
      }
      // raw is the transposed quantity expression times the prescribed value.
      Expression raw = in.transpose().multiply(val);
      String[] str = raw.getValues();
      // For a vector value, each of the three components whose activation flag is off becomes "0".
      // For a scalar value, all three become "0" when its single flag is off.
      if (!scalarValue) {
        for (int dim = 0; dim<3; dim++) {
          if (!phyft.isActive(vars[i].name(), dim)) {
            str[dim] = "0";
          }
        }
      }
      else if (!phyft.isActive(vars[i].name())) {
        for (int dim = 0; dim<3; dim++) {
          str[dim] = "0";
        }
      }
      Expression out = new Expression(model2.getSDim(), null, str);
      // A scalar result has its in-plane components zeroed, and a vector result its out-of-plane
      // ones.
      if (scalarValue) {
        VariableUtil.zeroInPlane(out);
      }
      else {
        VariableUtil.zeroOutOutOfPlane(out);
      }
      Variable var = model2.quantity(quantities[i], new String[0]);
      VariableInfo vardata =
          VariableInfo.constraint(var.getName(), phyft);
      // With a moving frame, the quantity is wrapped in a variable tagged with the material frame.
      // That variable is registered with a one-entry shape and a localized description, and the
      // constraint is then tied to it instead of the plain quantity.
      if (FrameUtil.hasMovingFrame(phyft)) {
        VariableData vardb = model2.variableData();
        Variable var_cyl =
            new FunctionArrayVariable(var, box.getFrame(FrameType.material).tag());
        String description = vardb.getDescription(vardata.shape());
        description = FlLocale.getString(description);
        VariableInfo varshape = VariableInfo.shape(1, vardata.getProvider());
        varshape.description(description);
        vardb.addDefinition(var_cyl.getName(), var_cyl, var_cyl, phyft.selection(), varshape);
        vardata = VariableInfo.constraint(var_cyl.getName(), phyft);
      }
      // Each quantity adds one constraint on the feature's selection.
      model2.addConstraint(out, phyft.selection(), vardata);
    }
  }

  public void applyExtras(Appl2Model model2, ApplMode box, PhysicsFeature phyft) {
    // no extra contributions
  }

  public void defineDependencies(FeatureSetup bld, ApplMode box) {
    for (int i = 0; i<vars.length; i++) {
      // Each value parameter is made dependent on its paired activation resource with the
      // condition value "1".
      bld.addDependency(vars[i].name(), resources[i].name(),
          new String[]{ "1" }, true);
    }
  }

  public void declareDerived(FeatureSetup bld, ApplMode box) {
    // no derived expressions
  }

  public void defineLayout(FeatureSetup bld, ApplMode box) {
    for (int i = 0; i<vars.length; i++) {
      boolean scalarValue = vars[i].size()[0]==1;
      // A section named after the Var with "_array" appended holds the activation resource and the
      // value. Its length is 1 for a scalar and the number of space dimensions otherwise. It is
      // then placed inside a group section titled by the paired array resource.
      bld.addSection(vars[i] + "_array",
          new String[]{ resources[i].name(), vars[i].name() }).setLength(
          scalarValue ? 1 : box.getNSDims());
      bld.addSection(arrayResources[i].descr(),
          new String[]{ vars[i] + "_array" }).asGroup();
    }
  }

  public void defineProperties(FeatureSetup bld, ApplMode box) {
    for (int i = 0; i<vars.length; i++) {
      boolean scalarValue = vars[i].size()[0]==1;
      ParamSpec iSpec = bld.getVariable(vars[i]);
      if (!scalarValue) {
        // Provide nice description and symbol
        String[] symbol = FieldSymbols.symbolExpr(box, quantities[i]).getValues();
        for (int j = 0; j<symbol.length; j++) {
          // Try to make a nicer symbol for each component
          symbol[j] = SymbolUtil.prettify(symbol[j]);
        }
        iSpec.setSymbol(StringArrays.appendToEach("_0", symbol));
        // Only displacement, matched by identity, gets a quantity-aware symbol provider; the
        // planar angle gets one with a null quantity.
        if (quantities[i]==PhysicalQuantityID.DISPLACEMENT) {
          iSpec.setSymbolProvider(new VariableSymbolProvider(vars[i], quantities[i]));
        }
        else {
          iSpec.setSymbolProvider(new VariableSymbolProvider(vars[i], null));
        }
        iSpec.annotate().editFieldInfo().addExtraBinding(EditFieldInfo.ExtraBindingType.FIELD_NAME, ApiRes.ay.name());
        iSpec.setCoordLabelProvider(new ShellCoordLabelProvider(FrameType.spatial));
      }
      iSpec.annotate().editFieldInfo().update();
      iSpec.setCoordLabelProvider(new ShellCoordLabelProvider(FrameType.spatial));
      // Component descriptions
      String[] compDescr = new String[3];
      for (int c = 0; c<3; c++) {
        compDescr[c] = scalarValue ? Res.am.descr() :
            resources[i].descr();
      }
      // The activation parameter is a three-entry boolean vector, even when the value is scalar.
      ParamSpec uSpec = bld.addParam(resources[i].name(),
          new VectorBooleanSpec(3, resources[i].descr())).setDescr(compDescr);
      if (!scalarValue) {
        uSpec.setDescriptionProvider(
            new ShellDescriptionProvider(box, resources[i].descr()));
      }
      uSpec.annotate().editFieldInfo().addExtraBinding(EditFieldInfo.ExtraBindingType.FIELD_NAME,
          ApiRes.ay.name());
      uSpec.setCoordLabelProvider(new ShellCoordLabelProvider(FrameType.spatial));
    }
  }

  public void defineExtras(FeatureSetup bld, ApplMode box) {
    // no extra parameters
  }

  public String[] getSymbolIcon(PhysicsFeature phyd) {
    return new String[]{ "bcsymb_sme_prescribed_displacement.png" };
  }

  public LicenseType[] licenseRequirements() {
    return new LicenseType[]{ LicenseType.SME };
  }
  @Override
  protected FeatureHook[] createHooks(ApplMode app,
      PhysicsFeature feature) {
    Vector<FeatureHook> hookList =
        new Vector<FeatureHook>();
    // The superclass's hooks come first, followed by one LoadUnitHook for the feature.
    ArrayUtil.addAll(hookList,
        super.createHooks(app, feature));
    hookList.add(new LoadUnitHook(feature));
    return hookList.toArray(new FeatureHook[0]);
  }

  @Override
  public void postCreateInit(PhysicsFeature feature) {
    super.postCreateInit(feature);
    // A separate LoadUnitHook runs once right after the feature is created, in addition to the one
    // kept in the hook list.
    LoadUnitHook hook = new LoadUnitHook(feature);
    hook.doHook();
  }

  public EquationSet buildEquations(StudyFeature sd, PhysicsFeature phyft, ApplMode applicationImpl) {
    // The displacement equations are built with Var.gQ. A second set, built with no quantity and
    // Var.gl, is held in constr1D.
    EquationSet eqSys = PrescribedConstraint.build(phyft, applicationImpl, PhysicalQuantityID.DISPLACEMENT, Var.gQ);
    EquationSet constr1D =
        PrescribedConstraint.build(phyft, applicationImpl, null, Var.gl);
    // When the first component of Var.gm is active, constr1D is replaced by a single constraint
    // equating the Var.gk symbol to that symbol with "_0" appended.
    if (phyft.isActive(Var.gm.name(), 0)) {
      constr1D = new EquationSet();
      Equation zero2D = new Equation(Var.gk.symbol()+
              " = "+Var.gk.symbol()+"_0");
      constr1D.addEquation(zero2D.asConstraint());
    }
    eqSys.add(constr1D);
    // If both sets are empty, one blank Equation is added, so the returned set is never empty.
    if (eqSys.size()==0) {
      Equation zero = new Equation();
      eqSys.addEquation(zero);
    }
    return eqSys;
  }
}
