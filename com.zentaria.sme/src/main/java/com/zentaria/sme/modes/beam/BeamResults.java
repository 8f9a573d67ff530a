/*
 * Supplies plot settings and default result groups for the beam interface, keyed by an integer
 * name. Names 0 and 1 get V as the default expression. Name 1 also gets a label and title built
 * from the first field tag, and names up to 1 get a 3×3 plot parameter table. createResults builds
 * tube-style plot groups for names 2 and 3: V alone after an eigenfrequency study, and several
 * labelled groups otherwise.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.solid.util.SolidPostUtil;
import com.zentaria.solid.util.SolidDB.Var;

public class BeamResults extends PostInfoMaker
{
  
  public BeamResults() { }

  public String[][] getPlotParameters( int name, IApplMode field, PropFeature pf)
  {
    // Names above 1 have no parameter table. For 0 and 1, SolidPostUtil fills the 3×3 array
    // starting at offset 0, after field is cast to ApplMode.
    if (name > 1)
    {
      return null;
    }
    
    String[][] plotParams = new String[3][3];
    
    SolidPostUtil.fillPlotParameters((ApplMode)field, plotParams, 0);
    
    return plotParams;
  }
  
  public String getPlotLabel( int name, ApplMode env)
  {
    if (name == 1)
    {
      // Uses only the first field tag. getTitle below builds the same string for name 1.
      String fv = ApplModeUtil.fieldExpression(env, env.getFieldTags()[0]);

      return buildExpression(fv, env, env.getSelectedFrameType(), true, true);
    }

    return null;
  }
  
  public String getTitle( int name, ApplMode env)
  {
    if (name == 1)
    {
      ApplMode a2mod = env;

      String fv = ApplModeUtil.fieldExpression(a2mod, a2mod.getFieldTags()[0]);

      return buildExpression(fv, a2mod, a2mod.getSelectedFrameType(), true, true);
    }

    return null;
  }

  public String getDefaultExpression(int name, ApplMode env)
  {
    if ((name == 1) || (name == 0))
    {
      // Both names return the V expression in the selected frame. The two false flags differ from
      // the true, true used for the label and title.
      return variableExpression(Var.V.name(), env, env.getSelectedFrameType(), false, false);
    }

    return null;
  }

  public String[] getPlotArgs( int name, ApplMode env)
  {
    // No extra plot arguments are given for any name.
    return null;
  }
  
  public void createResults(int name, ApplMode env, StudyFeature step, String fieldName)
  {
    // perturbation is true when the study step includes an Eigenfrequency analysis. It switches
    // both branches to a single Mode_shape group on V.
    boolean perturbation = PlotUtil.hasAnalysis(step, env, new AnalysisID[] { ComAnalysisID.Eigenfrequency });
    ResultFeature res;
    
    // Without perturbation, name 2 gives four groups (dm, dO, gJ, ec) and name 3 gives seven (dm,
    // dL, dO, gJ, gK, ec, dI). Any other name creates nothing. BeamStressVariables defines dL and
    // dI only in three dimensions, and these extra groups appear only under name 3.
    if (name == 2)
    {
      if (perturbation)
      {
        res = 
          PlotUtil.createPlotGroup(name, env, fieldName, Var.V.name());
        PlotUtil.setPlotLabel(env, res, "Mode_shape", false);
        // Each group gets the tube line type before configurePlotDefaults. res is reassigned for
        // every new group, so only the last one is still referenced when the method ends.
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
      }
      else
      {
        res = 
                PlotUtil.createPlotGroup(name, env, fieldName, Var.dm.name());
        PlotUtil.setPlotLabel(env, res, "Stress", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
        
        
        res = PlotUtil.createPlotGroup(name, env, fieldName, Var.dO.name());
        PlotUtil.setPlotLabel(env, res, "Moment", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
        
        
        res = PlotUtil.createPlotGroup(name, env, fieldName, Var.gJ.name());
        PlotUtil.setPlotLabel(env, res, "Shear_force", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
        
        
        res = PlotUtil.createPlotGroup(name, env, fieldName, Var.ec.name());
        PlotUtil.setPlotLabel(env, res, "Axial_force", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
      }
      
      
    }
    else if (name == 3)
    {
      if (perturbation)
      {
        res = 
          PlotUtil.createPlotGroup(name, env, fieldName, Var.V.name());
        PlotUtil.setPlotLabel(env, res, "Mode_shape", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
      }
      else {
        res = 
          PlotUtil.createPlotGroup(name, env, fieldName, Var.dm.name());
        PlotUtil.setPlotLabel(env, res, "Stress", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
        
        
        res = PlotUtil.createPlotGroup(name, env, fieldName, Var.dL.name());
        PlotUtil.setPlotLabel(env, res, "Moment_X#Y", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
        
        
        res = PlotUtil.createPlotGroup(name, env, fieldName, Var.dO.name());
        PlotUtil.setPlotLabel(env, res, "Moment_X#Z", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
        
        
        res = PlotUtil.createPlotGroup(name, env, fieldName, Var.gJ.name());
        PlotUtil.setPlotLabel(env, res, "Shear_force_X#Y", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
        
        
        res = PlotUtil.createPlotGroup(name, env, fieldName, Var.gK.name());
        PlotUtil.setPlotLabel(env, res, "Shear_force_X#Z", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
        
        
        res = 
          PlotUtil.createPlotGroup(name, env, fieldName, Var.ec.name());
        PlotUtil.setPlotLabel(env, res, "Axial_force", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
        
        
        res = 
          PlotUtil.createPlotGroup(name, env, fieldName, Var.dI.name());
        PlotUtil.setPlotLabel(env, res, "Torsion_moment", false);
        res.set("linetype", "tube");
        PlotUtil.configurePlotDefaults(res, env);
      }
    }
  }
}
