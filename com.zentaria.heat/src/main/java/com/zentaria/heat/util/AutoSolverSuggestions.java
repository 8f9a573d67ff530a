/*
 * Builds one automatic solver suggestion for a heat application. suggest creates a single
 * AutoSolverSuggestion, lets addHeatFluxSettings and then addSegregatedSettings add variable
 * groups to it, and passes it to SolverSuggestionUtil.finishSuggestion before returning it as a
 * one-element array. Each group step checks a flag property on the TransportNode physics and adds
 * nothing unless that property holds "1". configureSolvers fills one group's linear, multigrid and
 * smoother settings and sets the suggestion-wide time and nonlinear settings.
 * addSegregatedSettings calls it only for the "ThermallyInducedStresses" mode, while
 * addTemperatureSettings calls it every time.
 */
package com.zentaria.heat.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.automodeling.VarGrpNLSettings;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.transport.util.SolverSuggestionUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.transport.util.TransportNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AutoSolverSuggestions
{
  /**
   * The heat-flux group is added before the segregated groups, so it comes first whenever both
   * flags are set; finishSuggestion runs last, after every group is in place.
   */
  public static AutoSolverSuggestion[] suggest(ApplMode theApplication, String theStudyDepName)
  {
    Physics aHeatProp = TransportNode.of(theApplication);

    AutoSolverSuggestion asmh = new AutoSolverSuggestion();
    addHeatFluxSettings(theApplication, asmh);
    addSegregatedSettings(theApplication, asmh, theStudyDepName);

    SolverSuggestionUtil.finishSuggestion(asmh, aHeatProp, theStudyDepName, theApplication);

    return new AutoSolverSuggestion[] { asmh };
  }

  /**
   * Splits the variables returned for RADIATIVEINTENSITY into consecutive segregated groups, but
   * only when the cd property is "1". The group size and the damping factor come from a refinement
   * value.
   */
  public static void addSegregatedSettings(ApplMode theApplication, AutoSolverSuggestion asmh, String theStudyDepName)
  {
    Physics aHeatProp = TransportNode.of(theApplication);

    int hasSurfaceRadiation = 0;

    // The tags check comes first so that the cd property is read only when it exists; the &&
    // short-circuits before getString is called.
    if ((ArrayUtil.contains(TransportNode.of(theApplication).prop().tags(), HeatDB.Res.cd.name())) && (TransportNode.prop(theApplication, HeatDB.Res.cd.name()).getString(HeatDB.Res.cd.name()).equals("1")))
    {
      hasSurfaceRadiation = 1;
    }

    if (hasSurfaceRadiation != 0)
    {
      String[] allFrames = ApplModeUtil.getVariableNames(theApplication, PhysicalQuantityID.RADIATIVEINTENSITY);
      int numberOfAllFrames = allFrames.length;

      // the refinement setting (scaled by 10) selects the group size and the damping factor
      double numDouble = Double.parseDouble(aHeatProp.prop(HeatDB.Res.bU.name()).getParamValue(HeatDB.Var.cU.name()).getString());
      // The cast truncates toward zero, so the value "0.4" gives 4.0 and selects case 4 (groups of
      // 4, damping 0.5).
      int radRefinement = (int)(numDouble * 10.0D);
      // These defaults stay in effect for any scaled value outside 0..10, because the switch has
      // no default branch.
      double dampingFactor = 0.5D;
      int frameRatio = 4;

      // The group size halves every three steps (8, 4, 2, 1), and within each step the damping
      // cycles through 0.3, 0.5 and 0.8. The last step, case 10, keeps only 0.8.
      switch (radRefinement) {
      case 0:
        frameRatio = 8;
        dampingFactor = 0.3D; break;
      case 1:
        frameRatio = 8;
        dampingFactor = 0.5D; break;
      case 2:
        frameRatio = 8;
        dampingFactor = 0.8D; break;
      case 3:
        frameRatio = 4;
        dampingFactor = 0.3D; break;
      case 4:
        frameRatio = 4;
        dampingFactor = 0.5D; break;
      case 5:
        frameRatio = 4;
        dampingFactor = 0.8D; break;
      case 6:
        frameRatio = 2;
        dampingFactor = 0.3D; break;
      case 7:
        frameRatio = 2;
        dampingFactor = 0.5D; break;
      case 8:
        frameRatio = 2;
        dampingFactor = 0.8D; break;
      case 9:
        frameRatio = 1;
        dampingFactor = 0.3D; break;
      case 10:
        frameRatio = 1;
        dampingFactor = 0.8D; break;
      }

      int totalSize = numberOfAllFrames;
      int partitionSize = frameRatio;
      // Ceiling division gives one slot per group. For example, 10 variables with a group size of
      // 4 give (10+3)/4 = 3 groups holding 4, 4 and 2 variables.
      VarGrpNLSettings[] group = new VarGrpNLSettings[(totalSize + partitionSize - 1) / partitionSize];

      // split the variables into segregated groups of at most partitionSize entries
      int arrCounter = 0; for (int partitionCounter = 0; partitionCounter < numberOfAllFrames; )
      {
        int startInd = partitionCounter;
        // Only the last group can be shorter; it takes whatever is left after the full groups.
        String[] insideArray = new String[partitionSize <= numberOfAllFrames - startInd ? partitionSize : numberOfAllFrames - startInd];
        int frameCounter = partitionCounter;

        while ((frameCounter < numberOfAllFrames) && (frameCounter < startInd + partitionSize)) {
          // Each variable name gets the physics' shortXmeshScopeDot prefix so that it names the
          // scoped variable.
          insideArray[(frameCounter - startInd)] = (aHeatProp.shortXmeshScopeDot() + allFrames[frameCounter]);
          frameCounter++;
        }
        // The outer loop advances here, starting the next group where this one stopped.
        partitionCounter = frameCounter;
        group[(arrCounter++)] = new VarGrpNLSettings(insideArray);

        // A new PropertySet is built for each group, so the damping property of one group can be
        // changed without affecting the others.
        PropertySet sSettings = new PropertySet("segstep", "Segregated step");
        DoubleProperty damping = new DoubleProperty("subdamp", "Damping_factor", dampingFactor, new LowerBoundCheck(0.0D));
        sSettings.registerProp(damping);

        group[(arrCounter - 1)].setSegStepSettings(sSettings);
      }

      for (int i = 0; i < group.length; i++)
      {
        SolverSuggestionUtil.addGroup(asmh, group[i]);
      }

      // A separate segregated-step set with the same damping is attached to the suggestion itself,
      // in addition to the per-group sets.
      PropertySet sSettings = new PropertySet("segstep", "Segregated step");
      DoubleProperty damping = new DoubleProperty("subdamp", "Damping_factor", dampingFactor, new LowerBoundCheck(0.0D));
      sSettings.registerProp(damping);

      asmh.setSegStepSettings(sSettings);

      if (TransportNode.of(theApplication).getApplmodeID().equals("ThermallyInducedStresses")) {
        // Only the first group gets the full solver setup; each later group has setLinSettings
        // called with the suggestion.
        configureSolvers(asmh, TransportNode.of(theApplication), theStudyDepName, theApplication, group[0]);
        for (int i = 1; i < group.length; i++)
        {
          group[i].setLinSettings(asmh);
        }
      }
    }
  }

  /**
   * Adds one segregated group for the radiation variables, but only when the cC property is "1".
   * Which variables go in depends on the radiation types found among the active features.
   */
  public static void addHeatFluxSettings(ApplMode theApplication, AutoSolverSuggestion asmh) {
    Physics aHeatProp = TransportNode.of(theApplication);
    VarGrpNLSettings vgp = null;
    int hasSurfaceRadiation = 0;

    if ((ArrayUtil.contains(TransportNode.of(theApplication).prop().tags(), HeatDB.Res.cC.name())) && (TransportNode.prop(theApplication, HeatDB.Res.cC.name()).getString(HeatDB.Res.cC.name()).equals("1")))
    {
      hasSurfaceRadiation = 1;
    }

    if (hasSurfaceRadiation != 0)
    {
      // Only the first name returned for HEATFLUX is used.
      String heatflux = ApplModeUtil.getVariableNames(theApplication, PhysicalQuantityID.HEATFLUX)[0];

      String epsilonSDim = aHeatProp.shortXmeshScopeDot() + aHeatProp.identifierDot() + HeatDB.Var.bn.name();

      String emissivitySDim = aHeatProp.shortXmeshScopeDot() + aHeatProp.identifierDot() + HeatDB.Var.bp.name();

      String qtSDim = aHeatProp.shortXmeshScopeDot() + heatflux;

      int isSurfaceToSurface = 0;
      int isParticipatingMedia = 0;
      // Only active features whose ID is cC or co are examined. Their bY value i sets
      // isParticipatingMedia, and bW, bX or bt set isSurfaceToSurface.
      for (PhysicsFeature abpf : (List<PhysicsFeature>) (List) aHeatProp.feature().getActiveList()) {
        if ((abpf.getApplfeatureID().equals(HeatDB.Res.cC.name())) || (abpf.getApplfeatureID().equals(HeatDB.Res.co.name())))
        {
          if (abpf.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.i.name()))
          {
            isParticipatingMedia = 1;
          } else if ((abpf.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.bW.name())) || (abpf.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.bX.name())) || (abpf.getString(HeatDB.Res.bY.name()).equals(HeatDB.Res.bt.name())))
          {
            isSurfaceToSurface = 1;
          }
        }
        // The scan stops early once both kinds have been found, because neither flag can change
        // after that.
        if ((isSurfaceToSurface != 0) && (isParticipatingMedia != 0)) break;
      }
      // The group order is the scoped heat flux first, then the bn and bp variables. When only one
      // kind is present, only its entries appear.
      List groupList = new ArrayList();
      if (isSurfaceToSurface != 0) {
        groupList.add(qtSDim);
      }
      if (isParticipatingMedia != 0) {
        groupList.add(epsilonSDim);
        groupList.add(emissivitySDim);
      }
      vgp = new VarGrpNLSettings((String[])groupList.toArray(new String[0]));
      // This segregated-step set has no damping property, unlike the sets built in
      // addSegregatedSettings.
      PropertySet sSettings = new PropertySet("segstep", "Segregated step");

      vgp.setSegStepSettings(sSettings);

      SolverSuggestionUtil.addGroup(asmh, vgp);
    }
  }

  /**
   * Builds one segregated group that holds the Vanka variables followed by the scoped temperature,
   * adds it, and then configures its solvers through aHeatProp. The variable names are scoped with
   * the TransportNode physics, not with aHeatProp.
   */
  public static void addTemperatureSettings(ApplMode theApplication, AutoSolverSuggestion asmh, Physics aHeatProp, String theStudyDepName)
  {
    Physics aSolProp = TransportNode.of(theApplication);
    List groupList = new ArrayList();
    VarGrpNLSettings vgp;
    for (String s : (Vector<String>) (Vector) SolverSuggestionUtil.vankaVariables(TransportNode.of(theApplication)))
    {
      groupList.add(s);
    }

    // Only the first TEMPERATURE variable name is used.
    String tempVar = ApplModeUtil.getVariableNames(theApplication, PhysicalQuantityID.TEMPERATURE)[0];
    String tempSDim = aSolProp.shortXmeshScopeDot() + tempVar;
    groupList.add(tempSDim);

    vgp = new VarGrpNLSettings((String[])groupList.toArray(new String[0]));
    PropertySet sSettings = new PropertySet("segstep", "Segregated step");
    vgp.setSegStepSettings(sSettings);
    SolverSuggestionUtil.addGroup(asmh, vgp);
    configureSolvers(asmh, aHeatProp, theStudyDepName, theApplication, vgp);
  }

  /**
   * Attaches linear-solver settings to vgp and writes time and fully coupled nonlinear settings to
   * asmh, replacing any set by an earlier call. The models with at most two space dimensions get a
   * direct solver and return early. All others get GMRES with geometric multigrid, a direct coarse
   * solver and matching pre- and post-smoothers.
   */
  public static void configureSolvers(AutoSolverSuggestion asmh, Physics aPhysics, String theStudyDepName, ApplMode theApplication, VarGrpNLSettings vgp)
  {
    // This set is shared by the initial main and prefun entries, and the GMRES properties are
    // later registered into it. Any holder of this set therefore sees those properties too.
    PropertySet linSettings = new PropertySet("Lin Settings2", "Lin Settings2");

    // These two entries are defaults. The branches below replace the main entry, and the 3D path
    // also replaces the prefun entry.
    vgp.setLinSettings(IAutoSolverSuggestion.LinType.main, 
      new IAutoSolverSuggestion.LinSetting("Iterative", linSettings), null);

    vgp.setLinSettings(IAutoSolverSuggestion.LinType.prefun, 
      new IAutoSolverSuggestion.LinSetting("Multigrid", linSettings), null);

    // Time stepping is BDF with a maximum order of 2.
    PropertySet tSettings = new PropertySet("Time Settings", "Time Settings");
    StringProperty prop1 = new StringProperty("timemethod", "Time method", "BDF");
    tSettings.registerProp(prop1);
    IntProperty p2 = new IntProperty("maxorder", "Maximum BDF order", 2);
    tSettings.registerProp(p2);
    asmh.setTimeSettings(tSettings);

    PropertySet nlSettings = new PropertySet("Nonlin Settings", "Nonlin Settings");
    // A linear study gets the jtech damping "once" with at most 5 iterations. A nonlinear one gets
    // automatic damping that starts at 0.01 and may fall to 1e-6, with up to 50 iterations.
    if (SolverSuggestionUtil.isLinear(aPhysics, theStudyDepName)) {
      StringProperty prop = new StringProperty("jtech", "Damping", "once");
      nlSettings.registerProp(prop);
      IntProperty p = new IntProperty("maxiter", "Maximum number of iterations", 5);
      nlSettings.registerProp(p);
    } else {
      StringProperty prop = new StringProperty("dtech", "Damping", "auto");
      nlSettings.registerProp(prop);
      DoubleProperty p = new DoubleProperty("initstep", "Initial damping", "0.01");
      nlSettings.registerProp(p);
      DoubleProperty p1 = new DoubleProperty("minstep", "Minimum damping", "1e-6");
      nlSettings.registerProp(p1);
      IntProperty p4 = new IntProperty("maxiter", "Maximum number of iterations", 50);
      nlSettings.registerProp(p4);
    }

    asmh.setNlinSsettings(IAutoSolverSuggestion.NlinType.fullycoupled, nlSettings);

    // At most two space dimensions: main becomes a direct pardiso solve, and the return skips the
    // multigrid, coarse and smoother settings. prefun keeps the Multigrid entry set above.
    if (aPhysics.getApp().getSDimMax() <= 2) {
      PropertySet dSettings = new PropertySet("Lin Settings", "Lin Settings");
      StringProperty prop = new StringProperty("linsolver", "Linear Solver", "pardiso");
      dSettings.registerProp(prop);

      vgp.setLinSettings(IAutoSolverSuggestion.LinType.main, 
        new IAutoSolverSuggestion.LinSetting("Direct", dSettings), null);
      return;
    }
    // GMRES with left preconditioning is used for the larger models.
    StringProperty prop = new StringProperty("linsolver", "Solver", "gmres");
    linSettings.registerProp(prop);
    StringProperty iter = new StringProperty("prefuntype", "Preconditioning", "left");
    linSettings.registerProp(iter);

    // The error-estimate factor rhob is 20 unless an active feature with ID dd or bA has a
    // non-empty selection. The first such feature sets it to 400 and ends the scan.
    int temp = 20;
    for (Iterator iterator = aPhysics.feature().iterator(); iterator.hasNext(); )
    {
      PhysicsFeature pf = (PhysicsFeature) iterator.next();
      if (((pf.getApplfeatureID().equals(HeatDB.Res.dd.name())) || (pf.getApplfeatureID().equals(HeatDB.Res.bA.name()))) && (pf.isActive()))
      {
        boolean emptySelection = pf.getSelection().isEmpty();
        if (!emptySelection) {
          temp = 400;
          break;
        }
      }
    }
    IntProperty errorFactor = new IntProperty("rhob", "Factor in error estimate", temp);
    linSettings.registerProp(errorFactor);
    IntProperty iterRestart = new IntProperty("itrestart", "Number of iterations before restart", 50);
    linSettings.registerProp(iterRestart);
    vgp.setLinSettings(IAutoSolverSuggestion.LinType.main, 
      new IAutoSolverSuggestion.LinSetting("Iterative", linSettings), null);

    SolverSuggestionUtil.SmootherVariables smootherVar = new SolverSuggestionUtil.SmootherVariables();
    smootherVar.names = SolverSuggestionUtil.vankaVariables(TransportNode.of(theApplication));

    // Without Vanka variables the smoothers are SORLine with the linerelax key. When the list is
    // non-empty they switch to Vanka with the vankarelax key.
    String preSmootherType = "SORLine";
    String smootherRelaxationJob = "linerelax";
    if (!smootherVar.names.isEmpty()) {
      preSmootherType = "Vanka";
      smootherRelaxationJob = "vankarelax";
    }

    // The coarsest multigrid level is solved directly with pardiso.
    PropertySet coarse = new PropertySet("Lin Settings2", "Lin Settings2");
    StringProperty proplinsolver = new StringProperty("linsolver", "Linear Solver", "pardiso");
    coarse.registerProp(proplinsolver);
    vgp.setLinSettings(IAutoSolverSuggestion.LinType.coarse, new IAutoSolverSuggestion.LinSetting("Direct", coarse), null);

    String matchAlgorithm = "any";

    // Geometric multigrid with the hierarchy generation method "any" replaces the earlier prefun
    // entry.
    PropertySet prefun = new PropertySet("Lin Settings2", "Lin Settings2");
    StringProperty proppre = new StringProperty("prefun", "Pre-conditioner", "gmg");
    prefun.registerProp(proppre);
    StringProperty prophirarchy = new StringProperty("mcasegen", "Hierarchy_generation_method", matchAlgorithm);
    prefun.registerProp(prophirarchy);
    vgp.setLinSettings(IAutoSolverSuggestion.LinType.prefun, 
      new IAutoSolverSuggestion.LinSetting("Multigrid", prefun), null);

    // Each smoother runs 2 iterations at relaxation 0.4 under the chosen key, plus 2 second
    // iterations at relaxation 0.7. The Vanka variable list is added only when it is non-empty.
    PropertySet presmooth = new PropertySet("Lin Settings2", "Lin Settings2");
    IntProperty presmooth_iter = new IntProperty("iter", "Number of iterations", 2);
    presmooth.registerProp(presmooth_iter);
    DoubleProperty presmooth_relax = new DoubleProperty(smootherRelaxationJob, "Relaxation factor", 0.4D);
    presmooth.registerProp(presmooth_relax);
    IntProperty presmooth_iter2 = new IntProperty("seconditer", "Number of iterations", 2);
    presmooth.registerProp(presmooth_iter2);
    DoubleProperty presmooth_relax2 = new DoubleProperty("relax", "Relaxation factor", 0.7D);
    presmooth.registerProp(presmooth_relax2);
    if (!smootherVar.names.isEmpty()) {
      StringArrayProperty vars = new StringArrayProperty("vankavars", "Vanka variables", smootherVar.names.toArray(new String[smootherVar.names.size()]));
      presmooth.registerProp(vars);
    }
    vgp.setLinSettings(IAutoSolverSuggestion.LinType.presmooth, 
      new IAutoSolverSuggestion.LinSetting(preSmootherType, presmooth), null);

    // The post-smoother mirrors the pre-smoother: it has the same type, the same counts and the
    // same relaxation factors.
    PropertySet postsmooth = new PropertySet("Lin Settings2", "Lin Settings2");
    IntProperty postsmooth_iter = new IntProperty("iter", "Number of iterations", 2);
    postsmooth.registerProp(postsmooth_iter);
    DoubleProperty postsmooth_relax = new DoubleProperty(smootherRelaxationJob, "Relaxation factor", 0.4D);
    postsmooth.registerProp(postsmooth_relax);
    IntProperty postsmooth_iter2 = new IntProperty("seconditer", "Number of iterations", 2);
    postsmooth.registerProp(postsmooth_iter2);
    DoubleProperty postsmooth_relax2 = new DoubleProperty("relax", "Relaxation factor", 0.7D);
    postsmooth.registerProp(postsmooth_relax2);
    if (!smootherVar.names.isEmpty()) {
      StringArrayProperty vars = new StringArrayProperty("vankavars", "Vanka variables", smootherVar.names.toArray(new String[smootherVar.names.size()]));
      postsmooth.registerProp(vars);
    }
    vgp.setLinSettings(IAutoSolverSuggestion.LinType.postsmooth, 
      new IAutoSolverSuggestion.LinSetting(preSmootherType, postsmooth), null);
  }
}
