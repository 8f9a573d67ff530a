/*
 * Adds symmetry or antisymmetry constraints on the shell fields u and w, acting as its own
 * FeatureMaker and SubFeature. The constructor fixes the variant, the antisymmetric flag and
 * whether the space is planar, and those values steer the later methods. addToModel builds a local
 * frame ex, ey, ez for the case at hand, may permute it, and turns dot products of u and w with
 * frame vectors into constraints. The method a renders matching equations for display. Variant 1
 * outside planar space also gets an extra sub-feature, a hook, defaults and descriptions.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.stdfeatures.ConstraintSettings;
import com.zentaria.applapi.util.DimensionSelectionFilter;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.sme.modes.shell.ShellFeature;
import com.zentaria.sme.modes.shell.ShellFeatureVariable;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;
import com.zentaria.util.license.LicenseType;

import java.util.Locale;
import java.util.Vector;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.variables.QuantityVariable;

public class ShellSymmetry extends ApplFeature
  implements FeatureMaker, SubFeature
{
  /**
   * Returned as the only supported dimension. Values 1 and 2 pick the equation branches in a, and
   * 1 outside planar space enables the extra sub-feature, hook, defaults and descriptions.
   */
  private int variant;
  private boolean antisymmetric;
  private boolean planar;
  private SolidDB.Res boundaryResource;

  public ShellSymmetry(ApplMode env, boolean antiSym, int variant)
  {
    // The variant number is appended to the name and short name but not to the description, so
    // features of different variants get distinct names.
    super((antiSym ? SolidDB.Res.o.name() : SolidDB.Res.dv.name()) + variant, 
      (antiSym ? SolidDB.Res.o.descr() : SolidDB.Res.dv.descr()), 
      (antiSym ? SolidDB.Res.o.shortName() : SolidDB.Res.dv.shortName()) + variant, env);
    this.variant = variant;
    this.antisymmetric = antiSym;
    // Fixed at construction and read by several later methods instead of re-checking env.
    this.planar = (env.getNSDims() == 2);

    // Only read in setResourceDescriptions, where it supplies the description of the parameter
    // stored under SolidDB.Res.bS.
    this.boundaryResource = (antiSym ? SolidDB.Res.bT : SolidDB.Res.bS);
  }

  public FeatureMaker[] makeFeatures(PhysicsFeature feat, ApplMode env)
  {
    // Returns this object as the only maker.
    FeatureMaker[] cf = { this };
    return cf;
  }

  public com.zentaria.applapi.VariableMaker[] makeVariableMakers(PhysicsFeature feat, ApplMode env)
  {
    return new com.zentaria.applapi.VariableMaker[0];
  }

  public int[] getSupportedDims(ApplMode env, int appDim)
  {
    // Exactly one entity dimension, equal to the variant, whatever appDim is.
    return new int[] { this.variant };
  }

  @Override
  public DomainType[] getDomainTypes(int pantype, ApplMode env)
  {
    if (env.getNSDims() == 2) {
      return super.getDomainTypes(pantype, env);
    }

    DomainType[] items = null;
    // There is no pantype 0 case here. With NSDims 3 and SDimMax 3, pantype 0 is neither -1, 3 nor
    // 2, so it lands in the edge branch.
    if ((pantype == -1) || (pantype == env.getNSDims()))
    {
      items = new DomainType[] { DomainType.DOMAIN };
    } else if (pantype == env.getSDimMax() - 1)
      items = new DomainType[] { DomainType.EXTERIOR_BOUNDARY, DomainType.INTERIOR_BOUNDARY };
    else {
      items = new DomainType[] { DomainType.EXTERIOR_EDGE, DomainType.INTERIOR_EDGE };
    }
    // Same shell filter rule as ShellDisplacement and ShellLayer.
    if (env.getSDimMax() - 1 == SolidModeUtil.shellDim()) {
      return SolidModeUtil.shellDomainTypes(items);
    }

    return items;
  }

  public IApplFeature.Type getType()
  {
    return IApplFeature.Type.EXCLUSIVE;
  }

  @Override
  public String[] getOverwrittenBy(IApplMode obj, int appDim)
  {
    return new String[] { PhysicalQuantityID.DISPLACEMENT.name().toLowerCase(Locale.ENGLISH), 
      PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT.name().toLowerCase(Locale.ENGLISH) };
  }

  protected SubFeature[] makeSubFeatures()
  {
    SubFeature[] addons;
    // Only variant 1 outside planar space lists itself plus a ShellFeatureVariable in the material
    // frame keyed by SolidDB.Res.bt's name. Every other case gets just ConstraintSettings.
    if ((this.variant == 1) && (!this.planar))
      addons = new SubFeature[] { this, new ShellFeatureVariable(this.variant, FrameType.material, SolidDB.Res.bt.name()), new ConstraintSettings() };
    else {
      addons = new SubFeature[] { new ConstraintSettings() };
    }
    return addons;
  }

  public void addToModel(Appl2Model mod, ApplMode env, PhysicsFeature feat)
  {
    // The incoming space dimension is kept in refSys because the user-system branch below reads
    // its axes after the model has been switched to env's SDim for the current frame.
    SpaceDim refSys = mod.getSDim();
    FrameType dim = mod.getFrame();
    SpaceDim spd = env.getSDim(dim);
    mod.setSDim(spd);

    Expression ex = null;
    Expression ey = null;
    Expression ez = null;

    // N is the model variable ShellDB.Var.a; it supplies ez in the planar frame and ex in the
    // final branch.
    Expression N = mod.getVar(ShellDB.Var.a);
    QuantityVariable u = mod.quantity(PhysicalQuantityID.DISPLACEMENT, new String[0]);
    QuantityVariable w = mod.quantity(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT, new String[0]);

    // Three cases follow: edim 1 in non-planar space, planar space at any edim, and everything
    // else.
    if ((feat.getEdim() == 1) && (!this.planar))
    {
      // The parameter is parsed as an integer, so a non-numeric value makes Integer.valueOf throw
      // NumberFormatException. defineAllowedValues offers "1" up to NSDims.
      int symm = Integer.valueOf(feat.getParamValue(SolidDB.Res.bS.name()).get()).intValue();
      Expression normal = ShellFeature.selectFoldExpression(mod, env, feat, N);
      Expression uVec = ShellFeature.selectFoldExpression(mod, env, feat, u);
      Expression wVec = ShellFeature.selectFoldExpression(mod, env, feat, w);

      // If both tests hold, the global-system branch wins because hasPlanar is checked before the
      // user-system case.
      boolean hasAxisys = ExpressionUtil.usesUserSystem(mod, feat);
      boolean hasPlanar = ExpressionUtil.usesGlobalSystem(mod, feat);
      boolean hasCartesian = !hasAxisys && !hasPlanar;
      if (hasCartesian) {
        // Cartesian frame: ex comes from SolidDB.Var.gv and ez from the fold-selected normal, and
        // ey is completed as ez cross ex.
        ex = mod.getVar(SolidDB.Var.gv);
        ez = normal;
        ey = ez.cross(ex);
      } else if (hasPlanar) {
        ex = new Expression(env.getSDim(mod.getFrame()), null, new String[] { "1", "0", "0" });
        ey = new Expression(env.getSDim(mod.getFrame()), null, new String[] { "0", "1", "0" });
        ez = new Expression(env.getSDim(mod.getFrame()), null, new String[] { "0", "0", "1" });
      } else {
        // Rows 0, 1 and 2 of the saved reference system's d() matrix, each transposed, become ex,
        // ey and ez.
        Expression axGS = refSys.d();
        ex = axGS.select(new int[] { 0 }, new int[] { 0 }).transpose();
        ey = axGS.select(new int[] { 1 }, new int[] { 0 }).transpose();
        ez = axGS.select(new int[] { 2 }, new int[] { 0 }).transpose();
      }

      // ez ends up along the selected symmetry axis
      if (symm == 1) {
        // With symm 1, ex and ez trade places; with symm 2, ey and ez do. Any other value, such as
        // 3, leaves the frame as built. The default of 2 from setDefaults therefore swaps ey and
        // ez.
        Expression ezax = ez;
        ez = ex;
        ex = ezax;
      } else if (symm == 2) {
        Expression ezax = ez;
        ez = ey;
        ey = ezax;
      }

      if (this.antisymmetric) {
        // Antisymmetry fixes the two in-plane components of u and the w component along
        // ez.cross(normal), giving two u constraints and one w constraint.
        addConstraint(u, mod, feat, new Expression[] { uVec.dot(ex), uVec.dot(ey) });
        addConstraint(w, mod, feat, new Expression[] { wVec.dot(ez.cross(normal)) });
      } else {
        // Symmetry fixes one u component and one w component, both along ez.
        addConstraint(u, mod, feat, new Expression[] { uVec.dot(ez) });
        addConstraint(w, mod, feat, new Expression[] { wVec.dot(ez) });
      }
    } else if (this.planar) {
      // Planar frame: ey comes from SolidDB.Var.gv and ez from N, and ex is completed as ey cross
      // ez. Unlike the branch above, u and w are used directly rather than fold-selected.
      ey = mod.getVar(SolidDB.Var.gv);
      ez = N;
      ex = ey.cross(ez);

      // The planar branch takes a separate path when SolidModeUtil.hasReducedDims holds for the model's application mode;
      // there symmetry constrains only w.
      if (SolidModeUtil.hasReducedDims(env.getModelApplMode()))
      {
        if (this.antisymmetric) {
          // Here u is constrained through the expression text of its component(2) rather than
          // through a projection on the frame.
          addConstraint(u, mod, feat, new Expression[] { new Expression(u.component(2).toString()) });
          addConstraint(w, mod, feat, new Expression[] { w.dot(ey) });
        } else {
          // The symmetric reduced case adds no u constraint at all.
          addConstraint(w, mod, feat, new Expression[] { w.dot(ex) });
        }
      }
      else if (this.antisymmetric) {
        // Without reduced dimensions, antisymmetry gives two u constraints and one w constraint,
        // while symmetry gives one of each along ex.
        addConstraint(u, mod, feat, new Expression[] { u.dot(ey), u.dot(ez) });
        addConstraint(w, mod, feat, new Expression[] { w.dot(ey) });
      } else {
        addConstraint(u, mod, feat, new Expression[] { u.dot(ex) });
        addConstraint(w, mod, feat, new Expression[] { w.dot(ex) });
      }
    }
    else {
      // This is non-planar space with edim other than 1: ex is N, and ey and ez are ShellDB.Var.ag
      // and ShellDB.Var.ah. Antisymmetry constrains only u, on ey and ez; symmetry constrains u on
      // ex and w on ey and ez.
      ex = N;
      ey = mod.getVar(ShellDB.Var.ag);
      ez = mod.getVar(ShellDB.Var.ah);

      if (this.antisymmetric) {
        addConstraint(u, mod, feat, new Expression[] { u.dot(ey), u.dot(ez) });
      } else {
        addConstraint(u, mod, feat, new Expression[] { u.dot(ex) });
        addConstraint(w, mod, feat, new Expression[] { w.dot(ey), w.dot(ez) });
      }
    }

    // Clears the model's SDim to null rather than putting refSys back.
    mod.setSDim((SpaceDim) null);
  }

  private void addConstraint(QuantityVariable fld, Appl2Model mod, PhysicsFeature feat, Expression[] coeffs)
  {
    // SpaceDim is sized to the number of coefficients, so each expression in coeffs becomes its own
    // constraint on fld.
    mod.addConstraint(ExpressionUtil.combine(new SpaceDim(coeffs.length), coeffs), feat.selection(),
      VariableInfo.constraint(fld.name(), feat));
  }

  @Override
  protected com.zentaria.applapi.hooks.FeatureHook[] createHooks(ApplMode env, PhysicsFeature feat)
  {
    // Parent hooks come first; variant 1 outside planar space then appends one FeatureHook for
    // feat.
    Vector hooks = new Vector();
    com.zentaria.util.methods.ArrayUtil.addAll(hooks, super.createHooks(env, feat));
    if ((this.variant == 1) && (!this.planar)) {
      hooks.add(new com.zentaria.applapi.hooks.FeatureHook(feat));
    }
    return (com.zentaria.applapi.hooks.FeatureHook[])hooks.toArray(new com.zentaria.applapi.hooks.FeatureHook[0]);
  }

  @Override
  public void postCreateInit(PhysicsFeature feat)
  {
    super.postCreateInit(feat);
    // Uses the same condition as createHooks, but here a new hook runs at once, after the parent's
    // initialisation.
    if ((this.variant == 1) && (!this.planar))
      new com.zentaria.applapi.hooks.FeatureHook(feat).doHook();
  }

  public void initModel(Appl2Model mod, ApplMode env, PhysicsFeature feat)
  {
  }

  public String[] getSymbolIcon(PhysicsFeature feat) {
    if (this.antisymmetric) {
      return new String[] { "bcsymb_sme_antisymmetry.png" };
    }
    return new String[] { "bcsymb_sme_symmetry.png" };
  }

  public LicenseType[] licenseRequirements()
  {
    return new LicenseType[] { LicenseType.STRUCTURAL_MECHANICS };
  }

  public void setDefaults(FeatureSetup props, ApplMode env)
  {
    if ((this.variant == 1) && (!this.planar)) {
      // Parameter ShellDB.Res.b defaults to ShellDB.Res.d's name, and bS defaults to "2", which
      // addToModel reads as symm 2.
      props.setDefault(ShellDB.Res.b.name(), ShellDB.Res.d.name());
      props.setDefault(SolidDB.Res.bS.name(), String.valueOf(2));
    }
  }

  public void setResourceDescriptions(FeatureSetup props, ApplMode env)
  {
    if ((this.variant == 1) && (!this.planar)) {
      props.setDescription(ShellDB.Res.b.name(), ShellDB.Res.b.descr());
      // The bS description comes from boundaryResource, so it is bT's description for antisymmetry
      // and bS's own otherwise.
      props.setDescription(SolidDB.Res.bS.name(), this.boundaryResource.descr());
    }
  }
  public void c(FeatureSetup oldProps, ApplMode env) {
  }

  public void defineAllowedValues(FeatureSetup props, ApplMode env) {
    // Planar features get no allowed values for bS, and addToModel reads bS only outside planar
    // space.
    if (this.planar)
    {
      return;
    }

    int sdim = env.getNSDims();
    String[] or = new String[sdim];
    // Builds "1" to sdim. For NSDims 3 the list is {"1","2","3"}, passed twice as the two rows of
    // the allowed-values table.
    for (int i = 1; i <= sdim; i++) {
      or[(i - 1)] = String.valueOf(i);
    }
    props.setAllowedValues(SolidDB.Res.bS.name(), new String[][] { or, or });
  }

  public void a(FeatureSetup prp, ApplMode env)
  {
  }

  public ISelectionFilter getSelectionFilter(Physics phys, PhysicsFeature feat)
  {
    if (feat.getEdim() == SolidModeUtil.shellDim()) {
      return new DimensionSelectionFilter(phys, feat, SolidModeUtil.shellDimensions(), feat.getEdim());
    }
    return new com.zentaria.applapi.util.AdjacentSelectionFilter(phys, feat, SolidModeUtil.shellDimensions(), false, feat.getEdim(), SolidModeUtil.shellDim());
  }

  public EquationSet a(StudyFeature studyFeat, PhysicsFeature feat, ApplMode env)
  {
    // Builds display equations for the constraints addToModel adds. Variants other than 1 and 2
    // leave all three null and return an empty set.
    String u = com.zentaria.applapi.Equation.fieldSymbol(env, PhysicalQuantityID.DISPLACEMENT, true, new String[0]);
    String w = com.zentaria.applapi.Equation.fieldSymbol(env, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT, true, new String[0]);
    com.zentaria.applapi.Equation eq1 = null;
    com.zentaria.applapi.Equation eq2 = null;
    com.zentaria.applapi.Equation eq3 = null;
    // Variant 2 uses the N, ag, ah frame of the last addToModel branch: antisymmetry gives two u
    // equations, and symmetry gives one u and two w equations.
    if (this.variant == 2) {
      if (this.antisymmetric)
      {
        eq1 = new com.zentaria.applapi.Equation("").dot(u, ShellDB.Var.ag.symbol()).append(" = 0").build();
        eq2 = new com.zentaria.applapi.Equation("").dot(u, ShellDB.Var.ah.symbol()).append(" = 0").build();
      } else {
        eq1 = new com.zentaria.applapi.Equation("").dot(u, ShellDB.Var.N.symbol()).append(" = 0").build();
        eq2 = new com.zentaria.applapi.Equation("").dot(w, ShellDB.Var.ag.symbol()).append(" = 0").build();
        eq3 = new com.zentaria.applapi.Equation("").dot(w, ShellDB.Var.ah.symbol()).append(" = 0").build();
      }
    }

    if (this.variant == 1)
    {
      // Variant 1 writes the equations on the e1, e2, e3 axes when planar, or when parameter
      // VariableDB.ApiRes.ay holds anything but SolidDB.Res.bt's name. Otherwise it uses N, ag and
      // ah.
      if ((this.planar) || (!feat.getParamValue(VariableDB.ApiRes.ay.name()).getString().equals(SolidDB.Res.bt.name())))
      {
        if (this.antisymmetric) {
          eq1 = new com.zentaria.applapi.Equation("").dot(u, "\\mathbf{e}_{\\textrm{2}}").append(" = 0").build();
          eq2 = new com.zentaria.applapi.Equation("").dot(u, "\\mathbf{e}_{\\textrm{3}}").append(" = 0").build();
          eq3 = new com.zentaria.applapi.Equation("").dot(w, new com.zentaria.applapi.Equation("( \\mathbf{e}_{\\textrm{1}}").cross(ShellDB.Var.N.symbol()) + " )").append(" = 0").build();
        } else {
          eq1 = new com.zentaria.applapi.Equation("").dot(u, "\\mathbf{e}_{\\textrm{1}}").append(" = 0").build();
          eq2 = new com.zentaria.applapi.Equation("").dot(w, new com.zentaria.applapi.Equation("( \\mathbf{e}_{\\textrm{2}}").cross(ShellDB.Var.N.symbol()) + " )").append(" = 0").build();
          eq3 = new com.zentaria.applapi.Equation("").dot(w, new com.zentaria.applapi.Equation("( \\mathbf{e}_{\\textrm{3}}").cross(ShellDB.Var.N.symbol()) + " )").append(" = 0").build();
        }

      }
      else if (this.antisymmetric) {
        eq1 = new com.zentaria.applapi.Equation("").dot(u, ShellDB.Var.N.symbol()).append(" = 0").build();
        eq2 = new com.zentaria.applapi.Equation("").dot(u, ShellDB.Var.ag.symbol()).append(" = 0").build();
        eq3 = new com.zentaria.applapi.Equation("").dot(w, ShellDB.Var.ag.symbol()).append(" = 0").build();
      } else {
        // This symmetric case sets only eq1 and eq2, so eq3 stays null and the set holds two
        // equations.
        eq1 = new com.zentaria.applapi.Equation("").dot(u, ShellDB.Var.ah.symbol()).append(" = 0").build();
        eq2 = new com.zentaria.applapi.Equation("").dot(w, ShellDB.Var.ah.symbol()).append(" = 0").build();
      }

    }

    EquationSet res = new EquationSet();
    // Only equations actually built are added, in eq1, eq2, eq3 order.
    if (eq1 != null) {
      res.add(eq1);
    }
    if (eq2 != null) {
      res.add(eq2);
    }
    if (eq3 != null) {
      res.add(eq3);
    }
    return res;
  }
}
