package com.zentaria.model.automodeling;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.ISelectionExpression;
import com.zentaria.model.applapi.SharedQuantities;
import com.zentaria.model.applapi.SharedQuantityContainer;
import com.zentaria.model.applapi.SharedQuantityIVariableContainer;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PhysicsList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AutoSolverManager
{
  private Model model = null;
  HashMap<String,AutoSolverProvider> providers;
  HashMap<String,String[]> groupVars = new HashMap<String,String[]>();
  String[] cachedNames;

  private static class NamedValues
  {
    private final String name;
    private final String[] values;

    public NamedValues(String name, String[] values)
    {
      this.name = name;
      this.values = values;
    }

    public String getName()
    {
      return this.name;
    }

    public String[] getValues()
    {
      return this.values;
    }
  }

  private void applyOutputSettings(SolverFeature f, IAnalysisOperation op, HashMap<String,IAutoSolverSuggestion> suggestions,
    boolean isStationary, boolean isTime, String inoutPrevStatus, List<NamedValues> varsInoutStatus,
    List<NamedValues> varsInoutTime, FlStringList solverTags)
  {
    IAutoSolverSuggestion sug = null;

    applyScaleMethods(f, suggestions, "scalemethod");
    applyScaleMethods(f, suggestions, "resscalemethod");
    applyScaleValues(f, suggestions, "scaleval");
    applyScaleValues(f, suggestions, "resscaleval");
    List<Property> outs = collectVarProperties(suggestions, "out");

    for (Property o : outs )
    {
      String[] varsValues = o.getStringArray();

      // Out suggestions are flat name/value pairs. An odd length cannot be paired and throws. For
      // example, {"comp1.u","on"} sets "on" on the child tagged "comp1_u".
      if (varsValues.length % 2 != 0)
        throw new FlException("The_property_out_must_contain_pairs_of_variable_name_and_values");

      for (int i = 0; i < varsValues.length; i += 2)
      {
        String var = varsValues[i].replace(".", "_");
        String value = varsValues[(i + 1)];

        for (PropFeature f0 : f.feature())
        {
          if (f0.tag().equals(var))
          {
            String propName = "out";
            // The value is written only to the first matching child that already has out enabled.
            // Children without it are skipped.
            if (f0.getBoolean(propName))
            {
              f0.set(propName, value);
              break;
            }
          }
        }
      }
    }
    if (isStationary)
    {
      applyInitialSolution(f, op, suggestions, inoutPrevStatus, varsInoutStatus, solverTags);
    }
    if (isTime)
    {
      applyNotSolSettings(f, suggestions, inoutPrevStatus, varsInoutTime, solverTags);
    }
  }

  protected void applyScaleMethods(SolverFeature f, HashMap<String,IAutoSolverSuggestion> suggestions, String tag)
  {
    List<Property> scalems = collectVarProperties(suggestions, tag);

    for (Property s : scalems )
    {
      String[] fieldsValues = s.getStringArray();

      // Values come in field/method pairs, and the exception message names whichever of the two
      // keys was passed in.
      if (fieldsValues.length % 2 != 0)
      {
        if (tag.equals("scalemethod")) {
          throw new FlException("The_property_scalemethod_must_contain_pairs_of_field_name_and_method");
        }
        throw new FlException("The_property_resscalemethod_must_contain_pairs_of_field_name_and_method");
      }

      for (int i = 0; i < fieldsValues.length; i += 2)
      {
        String field = fieldsValues[i].replace(".", "_");
        String value = fieldsValues[(i + 1)];

        for (PropFeature f0 : f.feature())
        {
          // Only the first child whose tag matches the field is updated.
          if (f0.tag().equals(field))
          {
            String propName = tag;
            f0.set(propName, value);
            break;
          }

        }

      }

    }

  }

  protected void applyScaleValues(SolverFeature f, HashMap<String,IAutoSolverSuggestion> suggestions, String tag)
  {
    List<Property> scalevals = collectVarProperties(suggestions, tag);

    for (Property s : scalevals )
    {
      String[] fieldsValues = s.getStringArray();

      // Values come in field/value pairs, with the same odd-length check and per-key message as
      // for scale methods.
      if (fieldsValues.length % 2 != 0)
      {
        if (tag.equals("scaleval")) {
          throw new FlException("The_property_scaleval_must_contain_pairs_of_field_name_and_values");
        }
        throw new FlException("The_property_resscaleval_must_contain_pairs_of_field_name_and_values");
      }

      for (int i = 0; i < fieldsValues.length; i += 2)
      {
        String field = fieldsValues[i].replace(".", "_");
        String value = fieldsValues[(i + 1)];

        for (PropFeature f0 : f.feature())
        {
          if (f0.tag().equals(field))
          {
            String propName = tag;
            f0.set(propName, value);
            break;
          }

        }

      }

    }

  }

  private void applyInitialSolution(PropFeature f, IAnalysisOperation op, HashMap<String,IAutoSolverSuggestion> suggestions, String inoutstr, List<NamedValues> varsInoutStatus, FlStringList solverNames)
  {
    boolean isFatigue = false;
    boolean isFFT = false;

    // Without an operation the analysis kind is read from the feature's own operation ID. Fatigue
    // and FFT steps receive no initial-value settings at all.
    if (op == null)
    {
      isFatigue = f.getOperationID().equals(SpecialAnalysisID.Fatigue.id());
      isFFT = (f.getOperationID().equals(SpecialAnalysisID.TimeToFreqFFT.id())) || (f.getOperationID().equals(SpecialAnalysisID.FreqToTimeFFT.id()));
    }
    else
    {
      isFatigue = op.getAnalysisID().equals(SpecialAnalysisID.Fatigue);
      isFFT = (op.getAnalysisID().id().equals(SpecialAnalysisID.TimeToFreqFFT.id())) || (op.getAnalysisID().id().equals(SpecialAnalysisID.FreqToTimeFFT.id()));
    }

    if (!isFatigue && !isFFT)
    {
      boolean firstPhysics = isFirstPhysicsStudy(f);
      boolean useInitMethod = firstPhysics;
      // The first physics study step always uses "init". Any other step uses "init" only if some
      // suggestion asks for it.
      if ((!firstPhysics) || (!(f instanceof StudyFeature))) {
        for (Property meth : collectVarProperties(suggestions, "initmethod")) {
          useInitMethod = useInitMethod || meth.getString().equals("init");
        }

      }

      if (!(f instanceof StudyFeature))
      {
        if (useInitMethod) {
          f.set("initmethod", "init");
        }
        else {
          f.set("initmethod", "sol");
        }
        f.set("initsol", inoutstr);
        // Every group whose variables overlap the solver names overwrites initsoluse, so the last
        // matching group wins.
        for (NamedValues nv : varsInoutStatus)
        {
          if ((solverNames != null) && (nv.getValues() != null))
          {
            boolean varFound = FlStringUtil.containsAny(nv.getValues(), solverNames.toArray());
            if (varFound)
              f.set("initsoluse", nv.getName());
          }
        }
      }
      else
      {
        // Study steps with an explicit user initial solution are not touched. The first physics
        // step starts from "zero", and later steps start from the previous status.
        if (!"on".equals(f.getString("useinitsol")))
        {
          if (useInitMethod) {
            f.set("initmethod", "init");
          }
          else {
            f.set("initmethod", "sol");
          }
          f.set("initstudy", firstPhysics ? "zero" : inoutstr);
          f.set("initsol", "current");
          f.set("initsoluse", "current");
          f.set("useinitsol", "off");
        }
      }
    }
  }

  // Whether the feature is the first active study step that contributes physics.
  private boolean isFirstPhysicsStudy(PropFeature ps)
  {
    // This returns false when the container is not a study list or has no active
    // physics-contributing step.
    boolean firstPhysics = false;

    PrimitiveModelEntity container = ps.getContainer();
    StudyFeatureList list = null;

    if ((container != null) && ((container instanceof StudyFeatureList)))
    {
      list = (StudyFeatureList)container;
      Iterator iter = list.iterator();

      while (iter.hasNext())
      {
        PropFeature f = (PropFeature)iter.next();

        if ((f.isActive()) && 
          (((StudyFeature)f).contributesPhysics()))
        {
          // The loop stops at the first active step that contributes physics, so only that step
          // can report true.
          firstPhysics = f.equals(ps);
          break;
        }
      }

    }

    return firstPhysics;
  }

  private void applyNotSolSettings(PropFeature f, HashMap<String,IAutoSolverSuggestion> suggestions, String inoutstr, List<NamedValues> varsInoutStatus, FlStringList solverNames)
  {
    boolean firstPhysics = isFirstPhysicsStudy(f);
    boolean useInitMethod = firstPhysics;
    boolean solveAll = false;

    if ((!firstPhysics) || (!(f instanceof StudyFeature)))
    {
      for (Property tmeth : collectVarProperties(suggestions, "notsolmethod")) {
        useInitMethod = useInitMethod || tmeth.getString().equals("init");
      }

      for (Property tscheme : collectVarProperties(suggestions, "notsolnum")) {
        // The ternary leaves solveAll true once it is true and otherwise sets it only for "all".
        // One "all" suggestion among several is enough to request solving for all.
        solveAll |= (!solveAll) && (!tscheme.getString().equals("all")) ? false : true;
      }
    }

    if ((f instanceof StudyFeature))
    {
      // As with initial values, a study step where usesol is on keeps the user's choice.
      if (!"on".equals(f.getString("usesol")))
      {
        if (useInitMethod) {
          f.set("notsolmethod", "init");
        }
        else {
          f.set("notsolmethod", "sol");
        }
        f.set("notstudy", firstPhysics ? "zero" : inoutstr);
        f.set("notsol", "current");
        f.set("notsoluse", "current");
        if (solveAll) {
          f.set("notsolnum", "all");
        }
        f.set("usesol", "off");
      }
    }
    else
    {
      if (useInitMethod) {
        f.set("notsolmethod", "init");
      }
      else {
        f.set("notsolmethod", "sol");
      }
      f.set("notsol", inoutstr);
      if (solveAll) {
        f.set("notsolnum", "all");
      }
    }
  }

  private void applyUserControl(SolverFeature f, IAnalysisOperation op, HashMap<String,IAutoSolverSuggestion> suggestions, int idx, boolean isStationary, boolean isTime, boolean setInitMethod, boolean setInitSol, String inoutPrevStatus, List<NamedValues> varsInoutStatus, List<NamedValues> varsInoutTime, FlStringList solverNames, FlStringList solveForTags)
  {
    applyOutputSettings(f, op, suggestions, isStationary, isTime, inoutPrevStatus, varsInoutStatus, varsInoutTime, solverNames);

    // The output and initial settings are applied before the user control values, so the notsol
    // and initmethod values set here overwrite them.
    f.set("control", "user");
    f.set("notsolmethod", "sol");
    f.set("notsol", inoutPrevStatus);

    if (setInitMethod) {
      f.set("initmethod", "sol");
    }
    if (setInitSol) {
      f.set("initsol", inoutPrevStatus);
    }

    String[] tags = solveForTags.toArray();
    String[] dottedTags = new String[tags.length];

    // The solve-for tags use dots while child solver tags use underscores. Only child solver
    // features are switched, and each one is explicitly set on or off.
    for (int i = 0; i < tags.length; i++) {
      dottedTags[i] = tags[i].replace(".", "_");
    }

    for (PropFeature f2 : f.feature())
    {
      if ((f2 instanceof SolverFeature))
      {
        if (FlStringUtil.contains(dottedTags, f2.tag())) {
          f2.set("solvefor", "on");
        }
        else
          f2.set("solvefor", "off");
      }
    }
  }

  private void applyTimeSettings(SolverFeature f, IAnalysisOperation op, HashMap<String,IAutoSolverSuggestion> suggestions, HashMap<String,VarGrp> groups)
  {
    // This one list is refilled for each key, and each block reads it right after its own collect
    // call.
    List<Property> mvps = new LinkedList<Property>();

    // Only TransientInitialization takes a tlist from suggestions. One list is copied as it is.
    // Two or more lists are rejected with an exception rather than merged.
    if (op.getAnalysisID().id().equals("TransientInitialization"))
    {
      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "tlist", false, null, mvps);
      if (mvps.size() == 1) {
        f.set("tlist", ((Property)mvps.get(0)).getString());
      }
      else if (mvps.size() > 1) {
        throw new FlException("Merge_of_tlists_not_implemented_yet");
      }
    }

    collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "tout", false, null, mvps);
    // tout is switched to "tsteps" only if some suggestion asks for it. Otherwise it is left
    // unchanged.
    for (Property mvp : mvps) {
      if (mvp.getString().equals("tsteps")) {
        f.set("tout", "tsteps");
        break;
      }
    }

    updateKeepLog(f, collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "keeplog", false, groups, mvps), mvps);

    // The explicit time-stepping operation takes its step size from the cell wave time scale
    // expressions of the physics. This branch returns early, so the tolerance, event, order and
    // previous-solution settings below are never applied to it.
    if (SolverOperationNames.Names.TIMEEXPLICIT.getNames()[0].equals(f.getOperation().getID()))
    {
      Collection sharedExprVarCont = new ArrayList();
      Iterator i2 = this.model.physics().getVarData().getSharedQuantityVariables(SharedQuantities.CellWaveTimeScale, this.model).iterator();
      while (i2.hasNext())
      {
        SharedQuantityIVariableContainer cont = (SharedQuantityIVariableContainer)(SharedQuantityContainer)i2.next();
        for (ISelectionExpression varCont : cont.getVariableContainer().getExpressions(0)) {
          sharedExprVarCont.add(varCont.getExpression());
        }

      }

      // The empty typed array makes toArray return a String[], which the exprs property requires.
      String[] typeArray = new String[0];
      f.set("exprs", (String[])sharedExprVarCont.toArray(typeArray));
      f.set("tstepping", "elemexprs");

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "erkorder", false, null, mvps);
      int maxOrder;
      if (mvps.size() > 0)
      {
        // The explicit Runge-Kutta order is the smallest suggested order, so {4, 3} gives 3.
        maxOrder = Integer.MAX_VALUE;
        for (Property mvp : mvps) {
          maxOrder = Math.min(maxOrder, mvp.getInt());
        }
        f.set("erkorder", maxOrder);
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "rktimestep", false, null, mvps);
      // The last suggestion in list order wins. The "1.0e-3" start value is always overwritten
      // because the loop runs at least once.
      String ts = "";
      if (mvps.size() > 0)
      {
        ts = "1.0e-3";
        for (Property mvp : mvps) {
          ts = mvp.getString();
        }
        f.set("rktimestep", ts);
      }
      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "tstepping", false, null, mvps);
      if (mvps.size() > 0)
      {
        ts = "elemexprs";
        for (Property mvp : mvps) {
          ts = mvp.getString();
        }
        f.set("tstepping", ts);
      }
      return;
    }
    else
    {
      updateRelativeTolerance((PropFeature)f, suggestions, groups);
      updateAbsoluteTolerance(f, suggestions, groups);
      applyStopConditions(f, suggestions);

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "eventtol", false, null, mvps);
      // The event tolerance is the smallest suggested value. Double.MAX_VALUE is never written
      // because the set happens only when at least one suggestion exists.
      double tol = Double.MAX_VALUE;
      if (mvps.size() > 0)
      {
        for (Property mvp : mvps) {
          tol = Math.min(tol, mvp.getDouble());
        }
        f.set("eventtol", tol);
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "eventout", false, null, mvps);
      boolean out = false;
      if (mvps.size() > 0)
      {
        for (Property mvp : mvps) {
          out = out || mvp.getBoolean();
        }
        f.set("eventout", out);
      }

      updateTimeSteps(f, suggestions, groups, "genalpha");
      updateTimeStepMin(f, suggestions, "genalpha");
      updateTimeSteps(f, suggestions, groups, "bdf");
      updateTimeStepMin(f, suggestions, "bdf");

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "rkmethod", false, null, mvps);
      if (mvps.size() > 0)
      {
        boolean uniformrk34 = true;
        boolean uniformdopri5 = false;
        boolean uniformck5 = false;
        for (Property mvp : mvps) {
          uniformrk34 = (!uniformrk34) && (!mvp.getString().equals("rk34")) ? false : true;
          uniformdopri5 = (!uniformdopri5) && (!mvp.getString().equals("dopri5")) ? false : true;
          uniformck5 = (uniformck5) && (mvp.getString().equals("ck5"));
        }

        if (uniformdopri5)
          f.set("rkmethod", "dopri5");
        else if (uniformck5) {
          f.set("rkmethod", "ck5");
        }
      }
      updateTimeSteps(f, suggestions, groups, "rk34");
      updateTimeStepMin(f, suggestions, "rk34");
      updateTimeSteps(f, suggestions, groups, "dopri5");
      updateTimeStepMin(f, suggestions, "dopri5");
      updateTimeSteps(f, suggestions, groups, "ck5");
      updateTimeStepMin(f, suggestions, "ck5");

      boolean hasParticleTracing = false;
      PhysicsList physicsList = this.model.physics();
      // These physics interface IDs count as particle tracing, and only when they are active in
      // the operation.
      String[] _particlePhysics = { "MathParticle", "ChargedParticleTracing", "ElectricalBreakdownDetection", "FluidParticleTracing", "DropletSprays", "GeometricalOptics", "RayAcoustics" };
      for (Iterator physicsIt = physicsList.iterator(); physicsIt.hasNext(); ) {
        Physics physics = (Physics)physicsIt.next();
        if ((op.isActive(physics)) && (FlStringUtil.contains(_particlePhysics, physics.getApplmodeID())))
        {
          hasParticleTracing = true;
          break;
        }
      }

      // This block runs only when the collect call returns false. On true, the feature's
      // timemethod is left untouched except for the particle-tracing override below.
      if (!collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "timemethod", false, groups, mvps))
      {
        boolean uniformbdf = false;
        boolean uniformgenalpha = false;
        boolean uniformrk = false;
        for (Property mvp : mvps) {
          // Each flag becomes true as soon as any suggestion names that method and then stays
          // true. With suggestions {"bdf","genalpha"}, both uniformbdf and uniformgenalpha end up
          // true.
          uniformbdf = (!uniformbdf) && (!mvp.getString().equals("bdf")) ? false : true;
          uniformgenalpha = (!uniformgenalpha) && (!mvp.getString().equals("genalpha")) ? false : true;
          uniformrk = (!uniformrk) && (!mvp.getString().equals("rk")) ? false : true;
        }

        // Particle tracing switches BDF to generalized-alpha, as does the case where no suggestion
        // asks for genalpha or rk. A suggested genalpha or rk is kept as it is.
        if (((uniformbdf) || ((!uniformgenalpha) && (!uniformrk))) && hasParticleTracing)
        {
          uniformbdf = false;
          uniformgenalpha = true;
        }
        // BDF wins over the other methods. Nothing is written when BDF is selected, so the feature
        // keeps its current value.
        if ((!uniformbdf) && (uniformgenalpha))
          f.set("timemethod", "genalpha");
        else if ((!uniformbdf) && (uniformrk)) {
          f.set("timemethod", "rk");
        }

      }

      // This check runs even when the block above was skipped, so a particle-tracing study never
      // ends up with BDF. That holds whether the BDF value came from a suggestion or was already
      // on the feature.
      if ((hasParticleTracing) && (f.getString("timemethod").equals("bdf"))) {
        f.set("timemethod", "genalpha");
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "estrat", false, null, mvps);
      if (mvps.size() > 0)
      {
        boolean uniformexclude = false;
        for (Property mvp : mvps) {
          // A single "exclude" suggestion is enough to set estrat to exclude.
          uniformexclude = (!uniformexclude) && (!mvp.getString().equals("exclude")) ? false : true;
        }

        if (uniformexclude) {
          f.set("estrat", "exclude");
        }
      }
      // When the collect call returns true, the feature's current rhoinf also takes part in the
      // minimum. Otherwise the minimum starts from 1.0. For example, suggestions 0.75 and 0.5 with
      // no flag give 0.5.
      boolean isRhoSet = collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "rhoinf", false, groups, mvps);
      double rho;
      if (mvps.size() > 0)
      {
        rho = 1.0D;
        if (isRhoSet) {
          rho = f.getDouble("rhoinf");
        }
        for (Property mvp : mvps) {
          rho = Math.min(mvp.getDouble(), rho);
        }
        f.set("rhoinf", rho);
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "predictor", false, null, mvps);
      if (mvps.size() > 0)
      {
        // "constant" is set if the feature already has it or if any suggestion asks for it.
        // Otherwise the predictor is left alone.
        boolean uniformconstant = f.getString("predictor").equals("constant");
        for (Property mvp : mvps) {
          uniformconstant = uniformconstant || mvp.getString().equals("constant");
        }

        if (uniformconstant) {
          f.set("predictor", "constant");
        }
      }

      // The maximum order is the smallest of 5 (or the feature's value when flagged) and all
      // suggestions. For example, 5 together with {3, 4} gives 3.
      boolean isSetMaxOrder = collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "maxorder", false, groups, mvps);
      int maxord;
      if (mvps.size() > 0)
      {
        maxord = 5;
        if (isSetMaxOrder) {
          maxord = f.getInt("maxorder");
        }
        for (Property mvp : mvps) {
          maxord = Math.min(mvp.getInt(), maxord);
        }
        f.set("maxorder", maxord);
      }

      // The minimum order is the largest of 1 (or the feature's value when flagged) and all
      // suggestions. For example, 1 together with {2} gives 2.
      boolean isSetMinOrder = collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "minorder", false, groups, mvps);
      int minord;
      if (mvps.size() > 0)
      {
        minord = 1;
        if (isSetMinOrder) {
          minord = f.getInt("minorder");
        }
        for (Property mvp : mvps) {
          minord = Math.max(mvp.getInt(), minord);
        }
        f.set("minorder", minord);
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "stabcntrl", false, null, mvps);
      if (mvps.size() > 0)
      {
        boolean uniforms = false;
        for (Property mvp : mvps)
        {
          // stabcntrl is switched on as soon as any suggestion is true. A false suggestion never
          // switches it off.
          uniforms = (!uniforms) && (!mvp.getBoolean()) ? false : true;
          if (uniforms) {
            f.set("stabcntrl", true);
          }
        }
      }
      String[] timeMeths = { "bdf", "genalpha" };
      for (String tm : timeMeths) {
        collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, new StringBuilder().append("initialstep").append(tm).toString(), false, null, mvps);
        // Each initial step setting is applied only when it has suggestions and its "active" flag
        // is true. The keys are built from the method name, for example "initialstepbdf" and
        // "initialstepbdfactive".
        if ((mvps.size() > 0) && (isTimeSettingTrue(suggestions, new StringBuilder().append("initialstep").append(tm).append("active").toString())))
        {
          f.set(new StringBuilder().append("initialstep").append(tm).append("active").toString(), true);
          f.set(new StringBuilder().append("initialstep").append(tm).toString(), buildTimeLimitExpr(mvps, f));
        }

        String ms = timeSettingMode(suggestions, new StringBuilder().append("maxstepconstraint").append(tm).toString());
        // An "auto" mode writes nothing. In "expr" mode the minimum maxstep limit, if any, is
        // joined with the suggested expressions. In any other mode that limit is written to
        // maxstep directly.
        if (!"auto".equals(ms))
        {
          f.set(new StringBuilder().append("maxstepconstraint").append(tm).toString(), ms);
          collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, new StringBuilder().append("maxstep").append(tm).toString(), false, null, mvps);
          String ms3 = buildMinLimit(mvps, f);
          if ("expr".equals(ms))
          {
            // With no maxstep suggestions there is no limit to join, so only the expressions are
            // used.
            if (mvps.isEmpty()) {
              ms3 = null;
            }
            collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, new StringBuilder().append("maxstepexpression").append(tm).toString(), false, null, mvps);
            String exprList = joinMinExpr(mvps, ms3);
            f.set(new StringBuilder().append("maxstepexpression").append(tm).toString(), exprList);
          }
          else {
            f.set(new StringBuilder().append("maxstep").append(tm).toString(), ms3);
          }
        }
      }

      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "complex", false, null, mvps);
      if (mvps.size() > 0)
      {
        boolean complexVals = false;
        for (Property mvp : mvps) {
          // Any true suggestion turns complex values on. False suggestions leave the setting
          // unchanged.
          complexVals = (!complexVals) && (!mvp.getBoolean()) ? false : true;
        }
        if (complexVals) {
          f.set("complex", true);
        }
      }
      // Backward Euler consistent initialization wins if the feature already uses it or if any
      // suggestion asks for it. "off" is written only when every suggestion is "off".
      boolean isConsistentBW = collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "consistent", false, groups, mvps);
      if (mvps.size() > 0)
      {
        boolean someBW = isConsistentBW;
        boolean allOff = true;
        for (Property mvp : mvps) {
          someBW = someBW || "bweuler".equals(mvp.getString());
          allOff = (allOff) && ("off".equals(mvp.getString()));
        }
        if (someBW)
          f.set("consistent", "bweuler");
        else if (allOff) {
          f.set("consistent", "off");
        }
      }
      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "bwinitstepfrac", false, null, mvps);
      if (mvps.size() > 0)
      {
        f.set("bwinitstepfrac", buildMinLimit(mvps, f));
      }
      collectSettingProperties(IAutoSolverSuggestion.SettingType.time, suggestions, "masssingular", false, null, mvps);
      if (mvps.size() > 0)
      {
        boolean uniformsingular = false;
        for (Property mvp : mvps) {
          // A single "yes" suggestion marks the mass matrix as singular.
          uniformsingular = (!uniformsingular) && (!"yes".equals(mvp.getString())) ? false : true;
        }
        if (uniformsingular) {
          f.set("masssingular", "yes");
        }
      }
    }
    // The previous-solution step is created only when the suggestions name at least one component.
    // Duplicate tags are dropped, and first-seen order is kept.
    collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, suggestions, "prevcomp", false, null, mvps);
    if (mvps.size() > 0)
    {
      FlStringList compTags = new FlStringList();
      for (Property mvp : mvps)
        for (String tag : mvp.getStringArray()) {
          if (!compTags.contains(tag)) {
            compTags.add(tag);
          }
        }
      if (compTags.size() > 0)
      {
        SolverFeature sf = AutoSolverSuggestionUtil.createSolverFeature((SolverFeatureList)f.getFeature(), SolverOperationNames.Names.PREVIOUSSOLUTION);

        String[] compTagsArr = compTags.toArray();
        for (int i = 0; i < compTagsArr.length; i++) {
          // Dots are turned into underscores to match the tag format used elsewhere, so "comp1.u"
          // becomes "comp1_u".
          compTagsArr[i] = compTagsArr[i].replace(".", "_");
        }
        sf.set("prevcomp", compTagsArr);
        collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, suggestions, "prevcompdamp", false, null, mvps);
        if ((mvps.size() > 0) && (isPrevSettingTrue(suggestions, "prevcompdampactive")))
        {
          sf.set("prevcompdampactive", true);
          sf.set("prevcompdamp", minDouble(mvps));
        }

        collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, suggestions, "linsolver", false, null, mvps);
        // Only a "lumped" suggestion changes the linear solver. All other values are ignored.
        for (Property mvp : mvps)
        {
          String value = mvp.getString();
          if ("lumped".equals(value)) {
            sf.set("linsolver", value);
          }
        }
        collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, suggestions, "prevmatrixformat", false, null, mvps);
        setMatrixFormat(sf, mvps, "prev");
      }
    }
  }
}
