/*
 * Turns one feature of a constraint into element-syntax strings and validates the values users set
 * on its six parameters. Each of the four expression parameters (constr, constrf, lbound, ubound)
 * is a ragged table. A global constraint has one row per global constraint, each with one entry.
 * Otherwise there is one row per shape of the owning constraint, and each row holds as many
 * entries as that shape reports constraints. toElementSyntax reads these tables through
 * getConstrValues, which resolves names and converts units. It then collects the selected, slit
 * and extra-dimension domains and emits either one equality constraint or an optimization triple
 * (NP, LB, UB), depending on which bounds are filled in.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.dbimodel.Constr;
import com.zentaria.model.dbimodel.ConstrFeature;
import com.zentaria.model.dbimodel.IXDSelection;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.ShapeList;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.element.ElPConstr;
import com.zentaria.model.element.ElSConstr;
import com.zentaria.model.element.ShapeParams;
import com.zentaria.model.param.BooleanSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.VectorVectorSpec;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Row and column indexes passed to the set overloads and to checkPropInput are 1-based, and -1
 * means the whole table or a whole row.
 */
public class ConstrFeatureMethod extends ParameterEntityMethod {
  private static final String CONSTR = "constr";
  private static final String CONSTRF = "constrf";
  private static final String CONSTRV = "constrv";
  private static final String LBOUND = "lbound";
  private static final String UBOUND = "ubound";
  private static final String NODAL = "nodal";

  public ConstrFeatureMethod(PrimitiveModelEntity entity) {
    super(entity);
  }

  @Override
  public ConstrFeature getMe() {
    return (ConstrFeature) getEntity();
  }

  /**
   * @return the constraint that contains this feature.
   */
  private Constr getConstr() {
    // The feature's container is its list, and that list's container is the owning constraint, so
    // this cast relies on that nesting.
    return (Constr) getMe().getContainer().getContainer();
  }

  @Override
  public void set(String propName, String[][] value) {
    // Validation runs before delegating, so a table of the wrong shape throws and is never stored.
    checkPropInput(value, -1, -1);
    super.set(propName, value);
  }

  @Override
  public void set(String propName, int row, String[] value) {
    checkPropInput(value, row, -1);
    super.set(propName, row, value);
  }

  @Override
  public void set(String propName, int row, int col, String value) {
    checkPropInput(value, row, col);
    super.set(propName, row, col, value);
  }

  public String[] getParamNames() {
    return new String[] {
      CONSTR,
      CONSTRF,
      CONSTRV,
      LBOUND,
      UBOUND,
      NODAL
    };
  }

  /**
   * Builds the spec used both to read values and to supply defaults. nodal is a boolean. A global
   * constraint with 3 globals gets 3 rows of one entry each. Otherwise the rows follow the
   * constraint's shapes: shapes reporting 2 and 4 constraints give rows of length 2 and 4.
   */
  public ParamSpec getConstrSpec(String spec) {
    ParamSpec ps;
    if (NODAL.equals(spec)) {
      ps = this.createNodalSpec(spec);
    } else {
      Constr c = this.getConstr();
      if (c.global() >= 0) {
        int[] nactive = new int[c.global()];

        // one constraint per global constraints
        Arrays.fill(nactive, 1);

        // create a spec
        ps = createConstrSpec(spec, c.global(), nactive);
      } else {
        String[] shapeNames = c.shape();
        Shape[] shapes = new Shape[shapeNames.length];
        ShapeList shapeList = this.getModel().shape();
        int[] nactive = new int[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
          shapes[i] = (Shape) shapeList.get(shapeNames[i]);
          // A negative count marks a shape without constraint features, which cannot carry this
          // parameter.
          int num = shapes[i].method().getNConstr();
          if (num < 0) {
            throw new FlException("Shape_function_X_contains_no_features#" + shapeNames[i]);
          }
          nactive[i] = num;
        }

        // create a spec
        ps = createConstrSpec(spec, shapes.length, nactive);
      }
    }
    return ps;
  }

  private ParamSpec createConstrSpec(String spec, int width, int[] nactive) {
    String defVal;
    // constr and constrv default to "0". constrf, lbound and ubound default to "", which later
    // means an automatic test expression or an inactive bound.
    if (spec.equals("constr") || spec.equals("constrv")) {
      defVal = "0";
    } else {
      defVal = "";
    }
    ParamSpec ps;
    ps = new VectorVectorSpec(width, 0, "");
    ps.setCheck(null);
    // The default is ragged: row i gets nactive[i] copies of the default value.
    String[][] def = new String[width][];
    for (int i = 0; i < def.length; i++) {
      def[i] = new String[nactive[i]];
      Arrays.fill(def[i], defVal);
    }
    ps.setDefault(def);
    return ps;
  }

  private ParamSpec createNodalSpec(String spec) {
    BooleanSpec ps = new BooleanSpec(spec);
    ps.setDefault("0");
    return ps;
  }

  private DomainInfo[] getExcludedDomains(int edim) {
    DomainInfo[] infos = new DomainInfo[0];

    // include exclusion selections of all involved dimensions
    edim = Math.min(edim - 1, 2);
    for (int dim = 0; dim <= edim; dim++) {
      XDLocalSelection sel = this.getMe().selection("exclude" + dim);
      if (sel != null && !sel.isEmpty()) {
        DomainInfo[] i2 = getDomInfosStat(this.getModel(), sel, SelectionEntityMethod.OUTDOMS.BOTH, false);
        // Domains from each non-empty exclusion selection are appended, so the result is the union
        // over all dimensions read.
        infos = ArrayUtil.concat(new DomainInfo[][] {infos, i2});
      }
    }
    return infos;
  }

  // holds a set of domains and extra geometric dimension domains
  private static class DomainGroup {
    /**
     * Domains that receive the constraint's shape parameters but no expressions (empty expression
     * tables).
     */
    DomainInfo[] domains;
    /**
     * Extra-dimension domains, passed to addExtraDimension with false.
     */
    DomainInfo[] extraDomains;

    public DomainGroup() {}
  }

  @Override
  public List<String> toElementSyntax() throws FlException {
    XDLocalSelection sel = this.getMe().selection();
    // An inactive feature or an empty selection contributes no elements at all.
    if (!this.isActive() || sel.isEmpty()) {
      return Collections.emptyList();
    }

    if (sel.isGlobal()) {
      // A global selection is accepted only when the owning constraint declares global constraints
      // (global() >= 0).
      if (this.getConstr().global() < 0) {
        throw new FlException("Global_selection_is_only_allowed_for_global_constraints");
      }
      return toGlobalElementSyntax();
    }

    boolean nodal = this.isNodal();

    String[][] expr = getConstrValues(CONSTR, getConstrSpec(CONSTR));
    // Nodal values are read only for nodal features; for others null is passed to addConstr.
    String[][] exprv = nodal ? getConstrValues(CONSTRV, getConstrSpec(CONSTRV)) : null;
    String[][] test = getConstrValues(CONSTRF, getConstrSpec(CONSTRF));
    String[][] lbound = getConstrValues(LBOUND, getConstrSpec(LBOUND));
    String[][] ubound = getConstrValues(UBOUND, getConstrSpec(UBOUND));

    String[] shapeNames = this.getConstr().shape();
    int nshape = shapeNames.length;

    // one row of expressions per shape function required
    if (nshape != expr.length
        || nshape != test.length
        || nshape != lbound.length
        || nshape != ubound.length) {
      // Each table needs one row per shape; the nodal table is not checked here.
      throw new FlException("Wrong_number_of_constraints_detected");
    }

    int lnact = 0;
    int unact = 0;
    int nact = 0;
    int[] xd = this.getXDDims();
    for (int i = 0; i < nshape; i++) {
      // Each row's entry count must match that shape's constraint count, the same rule
      // checkPropInput applies on input.
      int nconstr = this.getModel().shape(shapeNames[i]).method().getNConstr();

      // # of constraints / # of their test expressions / # of bounds
      // must agree
      if (expr[i].length != nconstr
          || test[i].length != nconstr
          || lbound[i].length != nconstr
          || ubound[i].length != nconstr) {
        throw new FlException("Wrong_number_of_constraint_expressions_detected");
      }

      // count active bounds
      for (int j = 0; j < nconstr; j++) {
        if (test[i][j].equals("")) {
          // An empty test expression is filled in as test(expr), so a constraint "u-1" gets the
          // test "test(u-1)".
          test[i][j] = "test(" + expr[i][j] + ")";
        }
        if (!lbound[i][j].equals("")) {
          lnact++;
        }
        if (!ubound[i][j].equals("")) {
          unact++;
        }
        // nact counts every constraint entry, so two shapes with 3 and 2 constraints give nact =
        // 5. It is compared with the bound counts below.
        nact++;
      }
    }

    String[][] sdm = new String[0][];

    // domains of the selection
    DomainInfo[] sel2 = this.getDomInfos(SelectionEntityMethod.OUTDOMS.BOTH, sel, false);
    // The highest entity dimension among the selected domains decides how many exclusion
    // selections are read.
    int maxEDim = 0;

    for (DomainInfo domInfo : sel2) {
      if (domInfo.edim > maxEDim) {
        maxEDim = domInfo.edim;
      }
    }

    // read out the exclusion selections of all involved dimensions
    DomainInfo[] exclDom = this.getExcludedDomains(maxEDim);

    // list of DomainGroups representing all active selected and slit domains
    List<DomainGroup> selected = new ArrayList<DomainGroup>();

    DomainInfo[] exdm;

    // add a first entry which is selection itself plus all extra dims
    DomainInfo[][] domains = this.getSelectionDomains(nodal, sel);
    // exdm holds the selection's own domains, since getSelectionDomains returns them in slot 0.
    // They are later passed with the flag true. The first group starts with only the
    // extra-dimension domains in slot 1, which stay empty when not nodal.
    exdm = domains[0];
    DomainGroup groupValues = new DomainGroup();
    groupValues.extraDomains = domains[1];
    groupValues.domains = new DomainInfo[0];
    selected.add(groupValues);

    if (nodal) {
      // For nodal features, a copy of the selection with inheritance switched on yields further
      // domains. Those already in the selection are removed, so the first group holds only the
      // additional ones.
      SimpleSelection d = SelectionModelUtil.getNewSimpleSelection(sel);
      d.inherit(true);
      groupValues.domains =
          getDomInfosStat(this.getModel(), d, SelectionEntityMethod.OUTDOMS.DOM, false);

      // remove the domains that are already part of the selection
      groupValues.domains = DomainInfo.diff(groupValues.domains, sel2);

      for (Shape s : this.getConstr().getShapes()) {
        LocalSelection slits = s.slits();

        // test each shape whether it accepts the slit selection as is.
        // If yes, adopt the returned domains. If not, let the shape
        // split the group.
        DomainInfo[][] out =
            s.method()
                .splitSlitDomains(SelectionEntityMethod.OUTDOMS.DOM, groupValues.domains, groupValues.extraDomains, slits);
        // A null result means the shape will not take the group as it is. The group must still be
        // in the list at that point, so after one shape has split it, a second refusing shape
        // throws.
        if (out == null) {
          if (!selected.contains(groupValues)) {
            throw new FlException("The_given_product_selection_cannot_be_used_as_a_slit_selection");
          }

          // the groups returned by the shape replace the first entry
          selected.clear();

          List<DomainInfo[][]> slitMember = new ArrayList<DomainInfo[][]>(3);
          s.method()
              .collectSlitProducts(SelectionEntityMethod.OUTDOMS.DOM, groupValues.domains, groupValues.extraDomains, slits, slitMember);

          for (DomainInfo[][] dominfo : slitMember) {
            DomainGroup slitGroup = new DomainGroup();
            slitGroup.domains = dominfo[0];
            slitGroup.extraDomains = dominfo[1];
            selected.add(slitGroup);
          }
        } else {
          // Use the domains returned by the shape
          groupValues.domains = out[0];
          groupValues.extraDomains = out[1];
        }
      }
    }

    List<String> mphConstr = new ArrayList<String>(3);

    // All bounds empty gives a plain equality constraint. All bounds filled (lnact == unact ==
    // nact) gives three constraints. Any mix, for example 5 entries with 3 lower bounds, reaches
    // the exception below.
    if (lnact == 0 && unact == 0) {
      // generate standard equality constraint finally
      ElSConstr constr = new ElSConstr(nodal);
      // Selected domains get the full expressions, while slit-group domains get the empty sdm
      // tables, so they carry only shape information.
      constr.setExclDoms(exclDom);
      for (DomainInfo domain : sel2) {
        ShapeParams[][] p = this.getShapeParams(domain, xd);
        constr.addConstr(p, expr, exprv, test, new String[0], domain);
      }

      // domains
      for (DomainGroup d : selected) {

        for (DomainInfo domain : d.domains) {
          constr.addConstr(getShapeParams(domain, xd), sdm, sdm, sdm, new String[0], domain);
        }
      }

      // extra dims
      for (DomainInfo ed : exdm) {
        // The selection's own domains are marked true and the groups' extra domains false, in that
        // order.
        constr.addExtraDimension(true, ed);
      }

      for (DomainGroup d : selected) {
        for (DomainInfo ed : d.extraDomains) {
          constr.addExtraDimension(false, ed);
        }
      }

      // generate CONSTR
      ElementWriter ret = new ElementWriter();
      constr.toElemSyntax(ret);
      // Exactly one string is returned in the equality case.
      mphConstr.add(ret.toString());
    } else if (lnact == nact && unact == nact) {
      // generate optimization constraints finally
      ElSConstr np = new ElSConstr(nodal, ElSConstr.ConstrClass.OPTIMIZATION);
      ElSConstr lb = new ElSConstr(nodal, ElSConstr.ConstrClass.OPT_LOWER_BOUND);
      ElSConstr ub = new ElSConstr(nodal, ElSConstr.ConstrClass.OPT_UPPER_BOUND);
      np.setExclDoms(exclDom);
      lb.setExclDoms(exclDom);
      ub.setExclDoms(exclDom);

      // selected regions
      for (DomainInfo domain : sel2) {
        ShapeParams[][] p = this.getShapeParams(domain, xd);
        np.addConstr(p, expr, exprv, test, new String[0], domain);

        // the bounds get no nodal values
        lb.addConstr(getShapeParams(domain, xd), lbound, null, lbound, new String[0], domain);
        // getShapeParams is called again for each element, so np, lb and ub never share
        // ShapeParams instances.
        ub.addConstr(getShapeParams(domain, xd), ubound, null, ubound, new String[0], domain);
      }

      // slit regions
      for (DomainGroup d : selected) {
        for (DomainInfo domain : d.domains) {
          np.addConstr(getShapeParams(domain, xd), sdm, sdm, sdm, new String[0], domain);
          lb.addConstr(getShapeParams(domain, xd), sdm, sdm, sdm, new String[0], domain);
          ub.addConstr(getShapeParams(domain, xd), sdm, sdm, sdm, new String[0], domain);
        }
      }

      // extra dims
      for (DomainInfo ed : exdm) {
        np.addExtraDimension(true, ed);
        lb.addExtraDimension(true, ed);
        ub.addExtraDimension(true, ed);
      }

      for (DomainGroup d : selected) {
        for (DomainInfo ed : d.extraDomains) {
          np.addExtraDimension(false, ed);
          lb.addExtraDimension(false, ed);
          ub.addExtraDimension(false, ed);
        }
      }

      // generate NP
      ElementWriter ret = new ElementWriter();
      np.toElemSyntax(ret);
      // The list order is fixed: NP first, then LB, then UB.
      mphConstr.add(ret.toString());

      // generate LB
      ret = new ElementWriter();
      lb.toElemSyntax(ret);
      mphConstr.add(ret.toString());

      // generate UB
      ret = new ElementWriter();
      ub.toElemSyntax(ret);
      mphConstr.add(ret.toString());
    } else {
      // Partially specified bounds are rejected rather than emitted.
      throw new FlException("Incomplete_inequality_constraint_detected");
    }

    return mphConstr;
  }

  /**
   * Emits constraints for a global selection. The rules match the domain case, but each row must
   * hold exactly one entry and there are no shapes, slits or exclusions.
   */
  private List<String> toGlobalElementSyntax() {
    Constr c = this.getConstr();
    int nact = c.global();

    String[][] expr = getConstrValues(CONSTR, getConstrSpec(CONSTR));
    String[][] test = getConstrValues(CONSTRF, getConstrSpec(CONSTRF));
    String[][] lbound = getConstrValues(LBOUND, getConstrSpec(LBOUND));
    String[][] ubound = getConstrValues(UBOUND, getConstrSpec(UBOUND));

    // one row of expressions per global constraint
    if (nact != expr.length
        || nact != test.length
        || nact != lbound.length
        || nact != ubound.length) {
      // Row count must equal the declared number of global constraints.
      throw new FlException("Wrong_number_of_constraints_detected");
    }

    int lnact = 0;
    int unact = 0;
    for (int i = 0; i < nact; i++) {
      // each global constraint has exactly one expression of each kind
      if (expr[i].length != 1
          || test[i].length != 1
          || lbound[i].length != 1
          || ubound[i].length != 1) {
        throw new FlException("Wrong_number_of_constraint_expressions_detected");
      }

      // substitute test=expr automatically
      if (test[i][0].equals("")) {
        // As in the domain case, an empty test becomes test(expr).
        test[i][0] = "test(" + expr[i][0] + ")";
      }
      if (!lbound[i][0].equals("")) {
        lnact++;
      }
      if (!ubound[i][0].equals("")) {
        unact++;
      }
    }

    // assemble number array of every global constraint
    int[] nactive = new int[nact];
    // Every global constraint contributes exactly one active entry.
    Arrays.fill(nactive, 1);

    // create global domain info
    DomainInfo sel2 = new DomainInfo();
    // A single synthetic domain with number 1 and entity dimension 0 stands for the whole model in
    // the global case.
    sel2.geom = 0;
    sel2.edim = 0;
    sel2.domains = new int[] {1};
    sel2.meshint = false;

    List<String> mphConstr;

    // generate constraints finally
    if (lnact == 0 && unact == 0) {
      // generate standard equality constraint finally
      ElPConstr domain = new ElPConstr();
      domain.addConstr(expr, test, nactive, sel2);

      ElementWriter ret = new ElementWriter();
      domain.toElemSyntax(ret);

      mphConstr = new ArrayList<String>(1);
      mphConstr.add(ret.toString());
    } else if (lnact == nact && unact == nact) {
      // generate NP
      ElPConstr np = new ElPConstr("NP", "NPF", "MP");
      np.addConstr(expr, test, nactive, sel2);

      // generate LB
      ElPConstr lb = new ElPConstr("NLB", "NFLB", "MLB");
      lb.addConstr(lbound, lbound, nactive, sel2);

      // generate UB
      ElPConstr ub = new ElPConstr("NUB", "NFUB", "MUB");
      ub.addConstr(ubound, ubound, nactive, sel2);

      mphConstr = new ArrayList<String>(3);

      ElementWriter ret = new ElementWriter();
      np.toElemSyntax(ret);
      mphConstr.add(ret.toString());

      ret = new ElementWriter();
      lb.toElemSyntax(ret);
      mphConstr.add(ret.toString());

      ret = new ElementWriter();
      ub.toElemSyntax(ret);
      mphConstr.add(ret.toString());
    } else {
      // Global constraints follow the same all-or-nothing rule for bounds.
      throw new FlException("Incomplete_inequality_constraint_detected");
    }

    return mphConstr;
  }

  /**
   * Returns the stored table, shaped by the spec, with every entry processed in order. Names are
   * first expanded within the feature's short scope, then checkRemoveRoot is applied, and finally
   * units are converted.
   */
  private String[][] getConstrValues(String propName, ParamSpec propSpec) {
    IUnitConverter conv = this.getConverter();
    IVariableData data = this.getModel().physics().getVarData();
    String scope = this.shortScopeDot();
    // The returned table is modified in place; callers such as toElementSyntax then overwrite
    // empty test entries.
    String[][] ret = this.getMe().getParamValue(propName).getDblStringArray(propSpec);
    for (int i = 0; i < ret.length; i++) {
      for (int j = 0; j < ret[i].length; j++) {
        ret[i][j] = data.replaceWithCompleteNames(ret[i][j], scope);
        ret[i][j] = data.checkRemoveRoot(ret[i][j]);
        // apply the unit conversion
        ret[i][j] = ExpressionUtil.convertUnits(ret[i][j], conv, new boolean[] {false});
      }
    }
    return ret;
  }

  /**
   * Returns the domains of the given selection and, if requested, the domains of its extra-dimension
   * selections that are not already among them.
   */
  private DomainInfo[][] getSelectionDomains(boolean extraDims, IXDSelection sel) {
    // Both slots start as empty arrays, so a non-nodal call returns an empty slot 1 rather than
    // null.
    DomainInfo[][] out = new DomainInfo[2][0];

    out[0] = getDomInfos(SelectionEntityMethod.OUTDOMS.BOTH, sel, false);

    if (!extraDims) {
      return out;
    }

    List<DomainInfo> jdiff = new ArrayList<DomainInfo>();
    // collect the domains of all extra-dimension selections
    for (String ed : sel.extraDimSel()) {
      // Each extra-dimension selection is wrapped with inheritance switched on before its domains
      // are read.
      SimpleSelection edSel = new SimpleSelection(sel.extraDimSel(ed));

      edSel.inherit(true);
      DomainInfo[] domains =
          SelectionEntityMethod.getDomInfosStat(this.getModel(), edSel, SelectionEntityMethod.OUTDOMS.DOM, false);
      DomainInfo[] arr1 = domains;
      int len1 = domains.length;
      for (int k = 0; k < len1; k++) {
        jdiff.add(arr1[k]);
      }
    }
    // Passing the empty out[1] to toArray only fixes the element type; a new array of the right
    // size is returned.
    out[1] = jdiff.toArray(out[1]);
    // Extra-dimension domains already among the selection's domains are dropped.
    out[1] = DomainInfo.diff(out[1], out[0]);
    return out;
  }

  /*
   * @return true if the nodal parameter is set
  */
  private boolean isNodal() {
    // handle a true nodal argument only explicitly
    if (this.getMe().hasParam(NODAL)
        && this.getMe().getParamValue(NODAL).get().equals("1")) {
      // Only the exact stored value "1" counts as nodal; a missing parameter or any other value
      // means non-nodal.
      return true;
    }
    return false;
  }

  private ShapeParams[][] getShapeParams(DomainInfo di, int[] xd)
      throws FlException {
    List<? extends Shape> shapes = this.getConstr().getShapes();
    int nshape = shapes.size();
    if (nshape == 0) {
      // Shape information is required; a constraint without shapes cannot yield shape parameters.
      throw new RuntimeException("No shape information detected.");
    }
    // One row per shape, in getShapes order, each as long as that shape's info for the domain.
    ShapeParams[][] proto = new ShapeParams[nshape][];
    int nel;
    int i = 0;
    for (Shape shape : shapes) {
      ShapeParams[] sp = shape.method().getShapeInfo(di, xd);
      proto[i] = new ShapeParams[sp.length];
      nel = sp.length;
      for (int j = 0; j < nel; j++) {
        // Fresh ShapeParams objects are filled with the five fields, so each call returns its own
        // instances even though the field values themselves are shared references.
        proto[i][j] = new ShapeParams();
        proto[i][j].bmTypes = sp[j].bmTypes;
        proto[i][j].shapeProps = sp[j].shapeProps;
        proto[i][j].shapeType = sp[j].shapeType;
        proto[i][j].mcaselist = sp[j].mcaselist;
        proto[i][j].elmcase = sp[j].elmcase;
      }
      i++;
    }
    return proto;
  }

  /**
   * Checks whether the constraint arguments match the {@link Constr} settings.
   */
  public void checkPropInput(Object propValue, int rowIndex, int colIndex) throws FlException {
    // Null is rejected before any cast. The runtime type must match the form: String[][] for the
    // whole table, String[] for a row, String for a cell.
    if (propValue == null) {
      throw new FlException("Invalid_parameter_value._A_string_array_expected.");
    }
    // Global constraints are validated entirely in isGlobalInput; the shape checks below apply
    // only when there are none.
    if (this.isGlobalInput(propValue, rowIndex, colIndex)) {
      return;
    }

    Model model = this.getModel();
    Constr c = this.getConstr();

    if (rowIndex == -1 && colIndex == -1) {
      // entire parameter array
      String[][] v = (String[][]) propValue;
      String[] shapeNames = c.shape();
      if (v.length != shapeNames.length) {
        throw new FlException("Wrong_number_of_constraints_detected");
      }
      for (int i = 0; i < shapeNames.length; i++) {
        // Whole-table check: row i must have exactly as many entries as shape i reports
        // constraints.
        if (((Shape) model.shape().get(shapeNames[i])).method().getNConstr() != v[i].length) {
          throw new FlException("Wrong_number_of_constraints_detected");
        }
      }
    } else if (colIndex == -1) {
      // parameter sub array
      String[] subArr = (String[]) propValue;
      String[] shapeNames = c.shape();
      // Rows are 1-based, so row 3 with two shapes is rejected and row 2 reads shapeNames[1].
      if (rowIndex > shapeNames.length) {
        throw new FlException("No_shape_function_found_for_constraint");
      }
      Shape shape = (Shape) model.shape().get(shapeNames[rowIndex - 1]);
      if (subArr.length != shape.method().getNConstr()) {
        throw new FlException("Wrong_number_of_constraints_detected");
      }
    } else if (rowIndex > 0 && colIndex > 0) {
      // parameter single value
      String singleProp = (String) propValue;
      String[] shapeNames = c.shape();
      // A single cell must not be empty, although a whole table or row may contain empty strings.
      if (singleProp.length() == 0) {
        throw new FlException("A_constraint_must_contain_at_least_one_expression");
      }
      if (rowIndex > shapeNames.length) {
        throw new FlException("No_shape_function_found_for_constraint");
      }
      if (colIndex > ((Shape) model.shape().get(shapeNames[rowIndex - 1])).method().getNConstr()) {
        throw new FlException("Wrong_number_of_constraints_detected");
      }
    } else {
      // Any other index combination, such as a row of -1 with a positive column, is a programming
      // error rather than a user error.
      throw new RuntimeException("Wrong input arguments");
    }
  }

  /**
   * @return true if global input occurs
   */
  private boolean isGlobalInput(Object propValue, int rowIndex, int colIndex) {
    int nact = this.getConstr().global();
    // A negative global() means the constraint is shape-based, so the caller goes on to the shape
    // checks.
    if (nact < 0) { // no global constraints
      return false;
    }

    // legal global input?
    if (rowIndex == -1 && colIndex == -1) {
      // entire parameter array
      String[][] v = (String[][]) propValue;
      // With global constraints, a whole table needs one row per global constraint and exactly one
      // entry per row. For example, 2 globals require {{a},{b}}.
      if (v.length != nact) {
        throw new FlException("Wrong_number_of_constraints_detected");
      }
      for (int i = 0; i < nact; i++) {
        if (v[i].length != 1) {
          throw new FlException("Wrong_number_of_constraints_detected");
        }
      }
    } else if (colIndex == -1) {
      // parameter sub array
      String[] subArr = (String[]) propValue;
      // A row must index an existing global constraint and hold a single entry.
      if (rowIndex > nact || subArr.length != 1) {
        throw new FlException("Wrong_number_of_constraints_detected");
      }
    } else if (rowIndex > 0 && colIndex > 0) {
      // parameter single value
      String singleProp = (String) propValue;
      if (singleProp.length() == 0) {
        throw new FlException("A_constraint_must_contain_at_least_one_expression");
      }
      // A single cell is valid only in column 1 of an existing row.
      if (rowIndex > nact || colIndex != 1) {
        throw new FlException("Wrong_number_of_constraints_detected");
      }
    } else {
      throw new RuntimeException("Wrong input arguments");
    }

    // Reaching here means the input was a valid global value; each invalid case has already
    // thrown.
    return true;
  }
}
