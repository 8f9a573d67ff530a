package com.zentaria.model.automodeling;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ExpressionUtil;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AutoSolverManager
{
  private Model model = null;
  HashMap<String, AutoSolverProvider> providers;
  HashMap<String, String[]> settingArrays = new HashMap<>();

  /**
   * Combines two optional limit expressions; null counts as absent. Both null gives "", both
   * present are merged with limit2's terms placed first.
   */
  private String combineLimitExpressions(String limit1, String limit2, String suffix)
  {
    if ((limit1 != null) && (limit2 != null))
      return mergeLimitExpressions(limit2, limit1, suffix);
    if (limit1 != null)
      return limit1;
    if (limit2 != null)
      return limit2;
    return "";
  }

  /**
   * The two inputs are joined with a space and parsed as one list of name/value pairs; output
   * order follows HashMap iteration, not input order, and every pair ends with a trailing space.
   */
  private String mergeLimitExpressions(String limit1, String limit2, String suffix)
  {
    HashMap<String, String> map = new HashMap<>();
    addToLimitMap(null, map, limit1 + " " + limit2, model.param(), suffix);
    StringBuilder builder = new StringBuilder();
    for (Map.Entry<String, String> entry : map.entrySet()) {
      builder.append(entry.getKey() + " " + entry.getValue() + " ");
    }
    return builder.toString();
  }

  /**
   * Merges two nonlinear-solver property sets into p1, which is both mutated and returned. Returns
   * null only when both inputs are null; a missing side is replaced by an empty set of the
   * matching kind so every merge below can read from both.
   */
  private PropertySet mergeNonlinProperties(IAutoSolverSuggestion.NlinType type, PropertySet p1, PropertySet p2, SolverFeature solveFeat)
  {
    if (type == IAutoSolverSuggestion.NlinType.fullycoupled) {
      if ((p1 == null) && (p2 == null))
        return null;
      if (p1 == null) p1 = new PropertySet("Fully Coupled", "fullycoupled");
      if (p2 == null) p2 = new PropertySet("Fully Coupled", "fullycoupled");
      mergePrefixedSettings(p1, p2, solveFeat, "", "");

      // Read after mergePrefixedSettings, so it reflects the merged stabacc value, not only p1's
      // original.
      boolean cflcmp = false;

      if (p1.getProperty("stabacc") != null) {
        cflcmp = "cflcmp".equals(p1.getProperty("stabacc").getString());
      }

      Property pc1 = p1.getProperty("dtech");
      Property pc2 = p2.getProperty("dtech");
      if ((pc1 != null) || (pc2 != null))
      {
        String deft = solveFeat.getString("dtech");

        String s1 = pc1 == null ? deft : pc1.getString();
        String s2 = pc2 == null ? deft : pc2.getString();

        // Precedence for dtech: cflcmp forces "const"; otherwise "hnlin" on either side wins, then
        // "auto", and "const" only when both sides are "const". Any other mix keeps the feature's
        // default.
        String snew = deft;
        if (cflcmp)
          snew = "const";
        else if ((!s2.equals("hnlin")) && (!s1.equals("hnlin")))
          if ((!s2.equals("auto")) && (!s1.equals("auto")))
          {
            if ((s2.equals("const")) && (s1.equals("const")))
              snew = "const";
          }
          else snew = "auto";
        else snew = "hnlin";

        // When only p2 had the setting, its Property object is moved into p1 so the result carries
        // it.
        if (pc1 != null)
          pc1.set(snew);
        else {
          pc2.set(snew);
          p1.registerProp(pc2);
        }
      }
      // Tolerance factors and step sizes take the smaller value and iteration counts the larger,
      // so the merged setting is at least as strict as either input; a missing side counts as the
      // feature's current value.
      mergeMinDouble(p1, p1.getProperty("ntolfact"), p2.getProperty("ntolfact"), solveFeat.getDouble("ntolfact"));
      mergeMaxInt(p1, p1.getProperty("maxiter"), p2.getProperty("maxiter"), solveFeat.getInt("maxiter"));

      mergeMaxInt(p1, p1.getProperty("niter"), p2.getProperty("niter"), solveFeat.getInt("niter"));

      // Here pres1 comes from p2 and pres2 from p1, the reverse of the other blocks; the
      // write-back still targets p1's property first.
      Property pres1 = p2.getProperty("ntermconst");
      Property pres2 = p1.getProperty("ntermconst");
      if ((pres1 != null) || (pres2 != null))
      {
        String deft = solveFeat.getString("ntermconst");

        String s1 = pres2 == null ? deft : pres2.getString();
        String s2 = pres1 == null ? deft : pres1.getString();

        String snew = deft;
        // "tol" on either side wins, then "iter", and "itertol" only when both agree; anything
        // else falls back to the default.
        if ((!s1.equals("tol")) && (!s2.equals("tol"))) {
          if ((s1.equals("iter")) || (s2.equals("iter")))
            snew = "iter";
          else if ((s1.equals("itertol")) && (s2.equals("itertol")))
            snew = "itertol";
        }
        else snew = "tol";
        if (pres2 != null)
          pres2.set(snew);
        else {
          pres1.set(snew);
          p1.registerProp(pres1);
        }
      }

      pres1 = p2.getProperty("ntermauto");
      pres2 = p1.getProperty("ntermauto");
      if ((pres1 != null) || (pres2 != null))
      {
        // The default is read from "ntermconst", not "ntermauto".
        String deft = solveFeat.getString("ntermconst");

        String s1 = pres2 == null ? deft : pres2.getString();
        String s2 = pres1 == null ? deft : pres1.getString();

        String snew = deft;
        // Unlike ntermconst, a single "iter" does not win here; only "tol" or a shared "itertol"
        // changes the default.
        if ((!s1.equals("tol")) && (!s2.equals("tol"))) {
          if ((s1.equals("itertol")) && (s2.equals("itertol")))
            snew = "itertol";
        }
        else snew = "tol";
        if (pres2 != null)
          pres2.set(snew);
        else {
          pres1.set(snew);
          p1.registerProp(pres1);
        }
      }
      mergeMinDouble(p1, p1.getProperty("initstep"), p2.getProperty("initstep"), solveFeat.getDouble("initstep"));

      mergeMinDouble(p1, p1.getProperty("initsteph"), p2.getProperty("initsteph"), solveFeat.getDouble("initsteph"));

      mergeMinDouble(p1, p1.getProperty("minstep"), p2.getProperty("minstep"), solveFeat.getDouble("minstep"));

      mergeMinDouble(p1, p1.getProperty("minsteph"), p2.getProperty("minsteph"), solveFeat.getDouble("minsteph"));

      mergeMinDouble(p1, p1.getProperty("rstep"), p2.getProperty("rstep"), solveFeat.getDouble("rstep"));

      mergeMinDouble(p1, p1.getProperty("damp"), p2.getProperty("damp"), solveFeat.getDouble("damp"));

      pres1 = p1.getProperty("ratelimitactive");
      pres2 = p2.getProperty("ratelimitactive");
      // Rate limiting is on when either side enables it; an absent side uses the feature's
      // default.
      if ((pres2 != null) || (pres1 != null)) {
        Boolean deft = solveFeat.getBoolean("ratelimitactive");

        boolean b1 = pres2 == null ? deft.booleanValue() : pres2.getBoolean();
        boolean b2 = pres1 == null ? deft.booleanValue() : pres1.getBoolean();
        if (pres1 != null)
          pres1.set((b1) || (b2));
        else {
          pres2.set((b1) || (b2));
          p1.registerProp(pres2);
        }
      }
      pres1 = p1.getProperty("ratelimit");
      pres2 = p2.getProperty("ratelimit");
      if ((pres1 != null) || (pres2 != null)) {
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble("ratelimit"));
      }

      pres1 = p1.getProperty("jtech");
      pres2 = p2.getProperty("jtech");
      if ((pres2 != null) || (pres1 != null))
      {
        String deft = solveFeat.getString("jtech");
        String s1 = pres1 == null ? deft : pres1.getString();
        String s2 = pres2 == null ? deft : pres2.getString();
        String snew = deft;
        // Jacobian update order: "onevery" beats "once", and "minimal" needs both sides.
        if ((!s1.equals("onevery")) && (!s2.equals("onevery"))) {
          if ((s1.equals("once")) || (s2.equals("once")))
            snew = "once";
          else if ((s1.equals("minimal")) && (s2.equals("minimal")))
            snew = "minimal";
        }
        else snew = "onevery";
        if (pres1 != null)
          pres1.set(snew);
        else {
          pres2.set(snew);
          p1.registerProp(pres2);
        }
      }
    } else {
      // Both null: returns null, same as the fully coupled branch.
      if ((p1 == null) && (p2 == null))
        return p1;
      if (p1 == null) p1 = new PropertySet("Segregated", "segregated");
      if (p2 == null) p2 = new PropertySet("Segregated", "segregated");
      mergeMinDouble(p1, p1.getProperty("ntolfact"), p2.getProperty("ntolfact"), solveFeat.getDouble("ntolfact"));

      mergeMaxInt(p1, p1.getProperty("maxsegiter"), p2.getProperty("maxsegiter"), solveFeat.getInt("maxsegiter"));

      mergeMaxInt(p1, p1.getProperty("segiter"), p2.getProperty("segiter"), solveFeat.getInt("segiter"));

      Property pres1 = p2.getProperty("segterm");
      Property pres2 = p1.getProperty("segterm");

      if ((pres1 != null) || (pres2 != null))
      {
        String deft = solveFeat.getString("segterm");

        String s1 = pres2 == null ? deft : pres2.getString();
        String s2 = pres1 == null ? deft : pres1.getString();

        String snew = deft;
        if ((!s1.equals("tol")) && (!s2.equals("tol"))) {
          if ((s1.equals("iter")) || (s2.equals("iter")))
            snew = "iter";
          else if ((s1.equals("itertol")) && (s2.equals("itertol")))
            snew = "itertol";
        }
        else snew = "tol";
        if (pres2 != null)
          pres2.set(snew);
        else {
          pres1.set(snew);
          p1.registerProp(pres1);
        }
      }

      // Segregated sets use "seg" for stabilization names and "sub" for the CFL/PID settings.
      mergePrefixedSettings(p1, p2, solveFeat, "sub", "seg");
    }
    return p1;
  }

  /**
   * Merges stabilization and CFL/PID settings into p1. Each block runs only if the feature defines
   * the prefixed property, so unknown names are never read from the feature.
   */
  private void mergePrefixedSettings(PropertySet p1, PropertySet p2, SolverFeature solveFeat, String subPrefix, String segPrefix)
  {
    if (solveFeat.hasProperty(segPrefix + "stabacc"))
    {
      Property pres1 = p1.getProperty(segPrefix + "stabacc");
      Property pres2 = p2.getProperty(segPrefix + "stabacc");
      if ((pres2 != null) || (pres1 != null)) {
        String deft = solveFeat.getString(segPrefix + "stabacc");

        String s1 = pres2 == null ? deft : pres2.getString();
        String s2 = pres1 == null ? deft : pres1.getString();
        // "cflcmp" outranks "aacc"; when neither side asks for one, the result is "none" even if
        // the default differs.
        if (pres1 != null) {
          if ((segPrefix + "cflcmp").equals(s1) || (((segPrefix + "cflcmp").equals(s2))))
            pres1.set(segPrefix + "cflcmp");
          else if ((segPrefix + "aacc").equals(s1) || (((segPrefix + "aacc").equals(s2))))
            pres1.set(segPrefix + "aacc");
          else
            pres1.set("none");
        }
        else if (pres2 != null) {
          if ((segPrefix + "cflcmp").equals(s1) || (((segPrefix + "cflcmp").equals(s2))))
            pres2.set(segPrefix + "cflcmp");
          else if ((segPrefix + "aacc").equals(s1) || (((segPrefix + "aacc").equals(s2))))
            pres2.set(segPrefix + "aacc");
          else {
            pres2.set("none");
          }
          p1.registerProp(pres2);
        }
      }
    }

    if (solveFeat.hasProperty(segPrefix + "aaccdim"))
    {
      Property pres1 = p1.getProperty(segPrefix + "aaccdim");
      Property pres2 = p2.getProperty(segPrefix + "aaccdim");
      if ((pres1 != null) || (pres2 != null))
        mergeMinInt(p1, pres1, pres2, solveFeat.getInt(segPrefix + "aaccdim"));
    }

    if (solveFeat.hasProperty(subPrefix + "initcfl"))
    {
      Property pres1 = p1.getProperty(subPrefix + "initcfl");
      Property pres2 = p2.getProperty(subPrefix + "initcfl");
      if ((pres1 != null) || (pres2 != null))
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble(subPrefix + "initcfl"));
    }

    if (solveFeat.hasProperty(subPrefix + "kppid"))
    {
      Property pres1 = p1.getProperty(subPrefix + "kppid");
      Property pres2 = p2.getProperty(subPrefix + "kppid");
      if ((pres1 != null) || (pres2 != null))
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble(subPrefix + "kppid"));
    }

    if (solveFeat.hasProperty(subPrefix + "kdpid"))
    {
      Property pres1 = p1.getProperty(subPrefix + "kdpid");
      Property pres2 = p2.getProperty(subPrefix + "kdpid");
      if ((pres1 != null) || (pres2 != null))
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble(subPrefix + "kdpid"));
    }

    if (solveFeat.hasProperty(subPrefix + "kipid"))
    {
      Property pres1 = p1.getProperty(subPrefix + "kipid");
      Property pres2 = p2.getProperty(subPrefix + "kipid");
      if ((pres1 != null) || (pres2 != null))
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble(subPrefix + "kipid"));
    }

    if (solveFeat.hasProperty(subPrefix + "cfltol"))
    {
      Property pres1 = p1.getProperty(subPrefix + "cfltol");
      Property pres2 = p2.getProperty(subPrefix + "cfltol");
      if ((pres1 != null) || (pres2 != null))
        mergeMinDouble(p1, pres1, pres2, solveFeat.getDouble(subPrefix + "cfltol"));
    }
  }

  /**
   * Writes max of the present values into p1; a missing side is replaced by deft. If only pr2
   * exists it is registered into p1. Neither present: no change.
   */
  private void mergeMaxInt(PropertySet p1, Property pr1, Property pr2, int deft)
  {
    if (pr2 != null)
      if (pr1 != null) pr1.set(Math.max(pr2.getInt(), pr1.getInt()));
      else {
        pr2.set(Math.max(pr2.getInt(), deft));
        p1.registerProp(pr2);
      }
    else if (pr1 != null) pr1.set(Math.max(pr1.getInt(), deft));
  }

  /**
   * Same rule as mergeMaxInt, using the minimum.
   */
  private void mergeMinInt(PropertySet p1, Property pr1, Property pr2, int deft)
  {
    if (pr2 != null)
      if (pr1 != null) pr1.set(Math.min(pr2.getInt(), pr1.getInt()));
      else {
        pr2.set(Math.min(pr2.getInt(), deft));
        p1.registerProp(pr2);
      }
    else if (pr1 != null) pr1.set(Math.min(pr1.getInt(), deft));
  }

  /**
   * Same rule as mergeMaxInt, using the minimum of doubles.
   */
  private void mergeMinDouble(PropertySet p1, Property pr1, Property pr2, double deft)
  {
    if (pr2 != null)
      if (pr1 != null) pr1.set(Math.min(pr2.getDouble(), pr1.getDouble()));
      else {
        pr2.set(Math.min(pr2.getDouble(), deft));
        p1.registerProp(pr2);
      }
    else if (pr1 != null) pr1.set(Math.min(pr1.getDouble(), deft));
  }

  /**
   * Empty list gives an effectively unbounded 1e100 seconds. If the min(...) expression evaluates
   * to a plain number, it is returned as that number in seconds, e.g. min(10[s],5[s]) becomes
   * "(5)[s]"; otherwise the symbolic expression is kept.
   */
  private String buildTimeLimitExpr(List<Property> props, SolverFeature solveFeat)
  {
    if (props.isEmpty())
      return "1e100[s]";
    String limit = joinMinExpr(props, null);

    String limitDim = ExpressionUtil.evaluate(limit, solveFeat.getConverter(), new boolean[] { true });
    if (ParseUtil.isNumber(limitDim)) {
      return "(" + limitDim + ")" + "[s]";
    }
    return limit;
  }

  /**
   * Nests min() left to right: [a,b,c] with no first gives "min(min(a,b),c)". With first supplied,
   * every list element is folded onto it.
   */
  private String joinMinExpr(List<Property> props, String first) {
    if (props.isEmpty())
      return first == null ? "1e100[s]" : first;
    int start = 0;
    if (first == null) {
      start = 1;
      first = ((Property)props.get(0)).getString();
    }
    for (int i = start; i < props.size(); i++) {
      first = "min(" + first + "," + ((Property)props.get(i)).getString() + ")";
    }
    return first;
  }

  /**
   * Starts at a 1e100 sentinel so one property gives "min(1e100,p)"; returns the evaluated number
   * when possible.
   */
  private String buildMinLimit(List<Property> props, SolverFeature solveFeat)
  {
    String limit = "1e100";
    for (Property prop : props) {
      limit = "min(" + limit + "," + prop.getString() + ")";
    }
    String dimValue = ExpressionUtil.evaluate(limit, solveFeat.getConverter(), new boolean[] { true });
    if (ParseUtil.isNumber(dimValue)) {
      return dimValue;
    }
    return limit;
  }

  /**
   * Applies suggested stationary settings to stat; nothing happens when there are no suggestions.
   */
  private void applyStationarySettings(SolverFeature stat, IAnalysisOperation stud, HashMap<String, IAutoSolverSuggestion> algo, HashMap<String, VarGrp> groups, SolverType type)
  {
    if (algo.size() == 0) {
      return;
    }
    List<Property> props = new LinkedList<>();

    boolean exp = collectSettingProperties(IAutoSolverSuggestion.SettingType.stationary, algo, "stol", false, groups, props);
    if (props.size() > 0) {
      // Without an explicit value the tolerance starts at 1e100, so only suggestions bound it;
      // with exp the current feature value also counts.
      double val = 1.E+100D;
      if (exp) {
        val = stat.getDouble("stol");
      }
      for (Property p : props) {
        val = Math.min(p.getDouble(), val);
      }
      stat.set("stol", val);
    }

    boolean keepLog = collectSettingProperties(IAutoSolverSuggestion.SettingType.stationary, algo, "keeplog", false, groups, props);
    updateKeepLog(stat, keepLog, props);

    // These three settings are only taken over for frequency studies. A single suggestion
    // requesting "off", "sol" or true is enough to set it; the other values are never written.
    if (type.compareTo(SolverType.Frequency) == 0)
    {
      if (stat.hasProperty("nonlin")) {
        collectSettingProperties(IAutoSolverSuggestion.SettingType.stationary, algo, "nonlin", false, null, props);
        for (Property p : props) {
          if ("off".equals(p.getString())) {
            stat.set("nonlin", "off");
            break;
          }
        }
      }
      if (stat.hasProperty("linpmethod")) {
        collectSettingProperties(IAutoSolverSuggestion.SettingType.stationary, algo, "linpmethod", false, null, props);
        for (Property p : props) {
          if ("sol".equals(p.getString())) {
            stat.set("linpmethod", "sol");
            break;
          }
        }
      }
      if (stat.hasProperty("storelinpoint")) {
        collectSettingProperties(IAutoSolverSuggestion.SettingType.stationary, algo, "storelinpoint", false, null, props);
        for (Property p : props) {
          if (p.getBoolean()) {
            stat.set("storelinpoint", true);
            break;
          }
        }
      }
    }
  }

  private void applyParamSettings(PropFeature param, IAnalysisOperation stud, HashMap<String, IAutoSolverSuggestion> algo)
  {
    if (algo.size() == 0) {
      return;
    }

    List<Property> props = new LinkedList<>();
    collectSettingProperties(IAutoSolverSuggestion.SettingType.param, algo, "porder", false, null, props);

    if (props.size() > 0) {
      boolean linear = false;
      boolean constant = false;
      for (Property p : props) {
        // "constant" outranks "linear" when suggestions disagree.
        linear = (linear) || (p.getString().equals("linear")) ? true : false;
        constant = (constant) || (p.getString().equals("constant")) ? true : false;
      }

      if (constant) {
        param.set("porder", "constant");
      }
      else if (linear) {
        param.set("porder", "linear");
      }

    }

    collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, algo, "prevcomp", false, null, props);
    if (props.size() > 0)
    {
      // Component names from all suggestions are combined; dots become underscores before storing.
      FlStringList initList = new FlStringList();

      for (Property p : props) {
        for (String s : p.getStringArray()) {
          initList.add(s);
        }
      }
      if (initList.size() > 0) {
        // The previous-solution feature is created only when at least one name was collected.
        SolverFeature prev = AutoSolverSuggestionUtil.createSolverFeature((SolverFeatureList)param.getFeature(), SolverOperationNames.Names.PREVIOUSSOLUTION);

        String[] defaultList = initList.toArray();
        for (int i = 0; i < defaultList.length; i++) {
          defaultList[i] = defaultList[i].replace(".", "_");
        }

        collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, algo, "linsolver", false, null, props);
        for (Property p : props) {
          String value = p.getString();
          // Only "lumped" is applied; other suggested linear solvers are ignored.
          if ("lumped".equals(value)) {
            prev.set("linsolver", value);
          }

        }

        prev.set("prevcomp", defaultList);
      }
    }

    applyStopConditions((SolverFeature)param, algo);
  }

  /**
   * Walks sol's features recursively into parametric features. For each previous-solution feature,
   * uses the last name entry whose key contains the suggestion's previous-solver name; later
   * suggestions overwrite earlier ones.
   */
  public void setPrevLinSolver(HashMap<String, IAutoSolverSuggestion> algo, SolverFeature sol, HashMap<String, String> names)
  {
    for (SolverFeature feature : (SolverFeatureList<SolverFeature>) (SolverFeatureList) sol.feature())
      if (SolverOperationNames.Names.PARAM.getPrimaryName().equals(feature.getOperationID()))
        setPrevLinSolver(algo, feature, names);
      else if (SolverOperationNames.Names.PREVIOUSSOLUTION.getPrimaryName().equals(feature.getOperationID()))
      {
        for (IAutoSolverSuggestion suggest : algo.values()) {
          String name = suggest.getPrevSolver();
          if (name != null) {
            String linName = null;
            for (Map.Entry<String, String> entry : names.entrySet()) {
              if (((String)entry.getKey()).contains(name)) {
                linName = (String)entry.getValue();
              }
            }
            if (linName != null)
              feature.set("linsolver", linName);
          }
        }
      }
  }

  private static class NamedValues
  {
    private final String name;
    private final String[] values;

    public NamedValues(String name, String[] values)
    {
      this.name = name;
      this.values = values;
    }

    public String getName() {
      return this.name; }

    public String[] getValues() {
      return this.values;
    }
  }
}
