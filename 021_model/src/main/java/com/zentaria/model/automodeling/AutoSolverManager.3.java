package com.zentaria.model.automodeling;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.SettingType;
import com.zentaria.model.automodeling.SolverOperationNames.Names;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.util.ModelStudyUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Used to manage the integration of given suggestions in a model */
public class AutoSolverManager
{
  /** Holds AutoSolverProviders. */
  HashMap<String, AutoSolverProvider> providers;

  HashMap<String, String[]> groupVars = new HashMap<>();

  String[] cachedNames;

  // Adaption
  private void applyAdaptionSettings(SolverFeature solver, HashMap<String, IAutoSolverSuggestion> suggestions,
      HashMap<String, VarGrp> groups)
  {
    for (PropFeature pf : solver.feature())
      if (pf.getType().equals(Names.ADAPTION.getPrimaryName()))
      {
        // Adaptation settings are stored on the adaptive study step linked to this solver feature.
        // A feature without such a step is skipped.
        StudyFeature df = ModelStudyUtil.getAdapStudyStep((SolverFeature) pf);
        if (df == null)
          continue;
        List<Property> props = new LinkedList<>();
        // ngen
        boolean comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "ngen", false, groups, props);
        if (props.size() > 0)
        {
          // The numeric adaptation settings are merged by taking the smallest value among the
          // suggestions, starting from 100. When comparePropValues is true, the study step's
          // current value joins the comparison. This value is a cap, so a suggestion above 100 is
          // lowered to 100.
          int value = 100;
          if (comparePropValues)
            value = df.getInt("ngen");
          for (Property p : props)
            value = Math.min(value, p.getInt());
          df.set("ngen", value);
        }
        // maxt
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "maxt", false, groups, props);
        if (props.size() > 0)
        {
          double value = 10000000000.00;
          if (comparePropValues)
            value = df.getInt("maxt");
          for (Property p : props)
            // DOUBLE!!!!!!
            value = Math.min(value, p.getInt());
          df.set("maxt", value);
        }
        // errestim
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "errestim", false, groups, props);
        if (props.size() > 0)
        {
          // Enumerated settings change only toward one specific value, when any suggestion asks
          // for it. Otherwise the study step keeps its current choice.
          boolean fixupValue = false;
          for (Property p : props)
            fixupValue = fixupValue || "goalerrest".equals(p.getString());
          if (fixupValue)
            df.set("errestim", "goalerrest");
        }
        // gfunc
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "gfunc", false, groups, props);
        if (props.size() > 0)
        {
          FlStringList vals = new FlStringList();
          for (Property p : props)
            vals.add(p.getString());
          if (vals.size() == 1)
            df.set("gfunc", vals.get(0));
          else if (vals.size() > 1)
          {
            String[] vs = vals.toArray();
            FlStringUtil.sort(vs);
            StringBuilder sb = new StringBuilder();
            // Two or more distinct suggested goal functions are folded into nested max() calls
            // after sorting, so the result does not depend on suggestion order. For example,
            // sorted values a, b, c give "max(a,max(b,c))": one opening per value except the last,
            // then one ")" after the last value and one more for each middle value.
            sb.append("max(" + vs[0] + ",");
            for (int i = 1; i < vs.length - 1; i++)
              sb.append("max(" + vs[i] + ",");
            sb.append(vs[(vs.length - 1)] + ")");
            for (int i = 1; i < vs.length - 1; i++)
              sb.append(")");
            df.set("gfunc", sb.toString());
          }
        }
        // adjppr
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "adjppr", false, groups, props);
        if (props.size() > 0)
        {
          boolean fixupValue = false;
          for (Property p : props)
            fixupValue = fixupValue || "on".equals(p.getString());
          if (fixupValue)
            df.set("adjppr", "on");
        }
        // meshadaptmethod
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "meshadaptmethod", false, groups, props);
        if (props.size() > 0)
        {
          boolean fixupValue = false;
          for (Property p : props)
            fixupValue = fixupValue || "rebuild".equals(p.getString());
          if (fixupValue)
            df.set("meshadaptmethod", "rebuild");
        }
        // l2scale
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "l2scale", false, groups, props);
        if (props.size() > 0)
        {
          int value = 100;
          if (comparePropValues)
            value = df.getInt("l2scale");
          for (Property p : props)
            value = Math.min(value, Integer.parseInt(p.getString()));
          df.set("l2scale", Integer.toString(value));
        }
        // l2staborder
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "l2staborder", false, groups, props);
        if (props.size() > 0)
        {
          int value = 100;
          if (comparePropValues)
            value = df.getInt("l2staborder");
          for (Property p : props)
            value = Math.min(value, Integer.parseInt(p.getString()));
          df.set("l2staborder", Integer.toString(value));
        }
        // resorderactive
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "resorderactive", false, groups, props);
        if (props.size() > 0)
        {
          // This is true when any suggestion enables it. Once a suggestion exists, it is always
          // written, so it is set to false when none enable it.
          boolean value = false;
          for (Property p : props)
            value = value || p.getBoolean();
          df.set("resorderactive", value);
        }
        // resorder
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "resorder", false, groups, props);
        if (props.size() > 0)
        {
          int value = 100;
          if (comparePropValues)
            value = df.getInt("resorder");
          for (Property p : props)
            value = Math.min(value, Integer.parseInt(p.getString()));
          df.set("resorder", Integer.toString(value));
        }
        // elselect
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "elselect", false, null, props);
        if (props.size() > 0)
        {
          boolean elements = false;
          for (Property p : props)
            elements = elements || "elements".equals(p.getString());
          if (elements)
            df.set("elselect", "elements");
        }
        // globalminpar
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "globalminpar", false, groups, props);
        if (props.size() > 0)
        {
          double value = 100;
          if (comparePropValues)
            value = df.getInt("globalminpar");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          df.set("globalminpar", value);
        }
        // worstpar
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "worstpar", false, groups, props);
        if (props.size() > 0)
        {
          double value = 100;
          if (comparePropValues)
            value = df.getInt("worstpar");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          df.set("worstpar", value);
        }
        // elementspar
        comparePropValues = collectSettingProperties(SettingType.adap, suggestions, "elementspar", false, groups, props);
        if (props.size() > 0)
        {
          double value = 100;
          if (comparePropValues)
            value = df.getInt("elementspar");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          df.set("elementspar", value);
        }
      }
  }

  // TimeAdaption
  private void applyTimeAdaptionSettings(SolverFeature solver, HashMap<String, String> solverUpdated, HashMap<String, String[]> meshUpdated, HashMap<String, IAutoSolverSuggestion> suggestions, HashMap<String, VarGrp> groups)
  {
    for (PropFeature pf : solver.feature())
      if (pf.getType().equals(Names.TIMEADAPTION.getPrimaryName()))
      {
        // The solver choice is keyed by the solver's tag, while the mesh choice is keyed by this
        // feature's tag. This matches the keys written by collectSolverSettings and
        // collectMeshSettings.
        String solValue = solverUpdated.get(solver.tag());
        if (solValue != null)
          pf.set("tadapsol", solValue);
        String[] meshValue = (String[]) meshUpdated.get(pf.tag());
        if (meshValue != null)
          pf.set("tadapmesh", meshValue);
        List<Property> props = new LinkedList<>();
        // eefunctime
        boolean CompPropValues = collectSettingProperties(SettingType.tadap, suggestions, "eefunctime", false, null, props);
        if (props.size() > 0)
        {
          FlStringList vals = new FlStringList();
          for (Property p : props)
            vals.add(p.getString());
          if (vals.size() == 1)
            pf.set("eefunctime", vals.get(0));
          else if (vals.size() > 1)
          {
            String[] vs = vals.toArray();
            FlStringUtil.sort(vs);
            StringBuilder sb = new StringBuilder();
            // Same nesting as the adaptive gfunc merge: sorted values a, b, c become
            // "max(a,max(b,c))". Sorting first keeps the expression stable whichever order the
            // suggestions arrive in.
            sb.append("max(" + vs[0] + ",");
            for (int i = 1; i < vs.length - 1; i++)
              sb.append("max(" + vs[i] + ",");
            sb.append(vs[(vs.length - 1)] + ")");
            for (int i = 1; i < vs.length - 1; i++)
              sb.append(")");
            pf.set("eefunctime", sb.toString());
          }
        }
        // rmethod
        CompPropValues = collectSettingProperties(SettingType.tadap, suggestions, "rmethod", false, null, props);
        if (props.size() > 0)
        {
          boolean value = false;
          for (Property p : props)
            value = value || "regular".equals(p.getString());
          if (value)
            pf.set("rmethod", "regular");
        }
        // elselect
        boolean CompPropValues2 = collectSettingProperties(SettingType.tadap, suggestions, "elselect", false, groups, props);
        if (props.size() > 0)
        {
          // This is a precedence merge. globalmin wins if any suggestion asks for it, or if
          // existing values take part. worst or elements is chosen only when every suggestion
          // agrees on it and existing values do not take part. Otherwise elselect is left as it
          // is.
          boolean globalmin = CompPropValues2;
          boolean worst = !CompPropValues2;
          boolean elements = !CompPropValues2;
          for (Property p : props)
          {
            globalmin = globalmin || "globalmin".equals(p.getString());
            worst = worst && "worst".equals(p.getString());
            elements = elements && "elements".equals(p.getString());
          }
          if (globalmin)
            pf.set("elselect", "globalmin");
          else if (worst)
            pf.set("elselect", "worst");
          else if (elements)
            pf.set("elselect", "elements");
        }
        // globalminpar
        CompPropValues2 = collectSettingProperties(SettingType.tadap, suggestions, "globalminpar", false, groups, props);
        if (props.size() > 0)
        {
          // This starting value is larger than any realistic suggestion, so the min is decided by
          // the suggestions and, if they take part, the existing value.
          double value = 1.0E100;
          if (CompPropValues2)
            value = pf.getDouble("globalminpar");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          pf.set("globalminpar", value);
        }
        // worstpar
        CompPropValues2 = collectSettingProperties(SettingType.tadap, suggestions, "worstpar", false, groups, props);
        if (props.size() > 0)
        {
          // worstpar takes the largest value, unlike the other parameters here, which take the
          // smallest. It starts at 0 so that any suggested value replaces it.
          double value = 0.0D;
          if (CompPropValues2)
            value = pf.getDouble("worstpar");
          for (Property p : props)
            value = Math.max(value, p.getDouble());
          pf.set("worstpar", value);
        }
        // elementspar
        CompPropValues2 = collectSettingProperties(SettingType.tadap, suggestions, "elementspar", false, groups, props);
        if (props.size() > 0)
        {
          double value = 1.0E100;
          if (CompPropValues2)
            value = pf.getDouble("elementspar");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          pf.set("elementspar", value);
        }
        // maxrefinement
        CompPropValues2 = collectSettingProperties(SettingType.tadap, suggestions, "maxrefinement", false, groups, props);
        if (props.size() > 0)
        {
          double value = 100.0D;
          if (CompPropValues2)
            value = pf.getDouble("maxrefinement");
          for (Property p : props)
            value = Math.min(value, p.getDouble());
          pf.set("maxrefinement", value);
        }
      }
  }

  /**
   * This records each automatic-remeshing feature's tadapmesh under Time operations, keyed by that
   * feature's tag. It skips arrays containing "None", so later code only reapplies real mesh
   * selections.
   */
  private void collectMeshSettings(SolverSequence sequence, HashMap<String, String[]> meshUpdated)
  {
    for (PropFeature pf : sequence.getFeature())
    {
      if (!pf.getOperationID().equals("Time"))
        continue;
      for (PropFeature child : pf.getFeature())
        if (child.getType().equals(SolverOperationNames.Names.AUTOREMESH.getPrimaryName()))
        {
          String[] meshes = child.getStringArray("tadapmesh");
          if (!FlStringUtil.contains(meshes, "None"))
            meshUpdated.put(child.tag(), meshes);
        }
    }
  }

  /**
   * This records the tadapsol of automatic-remeshing children of Time operations, keyed by the
   * parent Time feature's tag. The value "none" is skipped.
   */
  private void collectSolverSettings(SolverSequence sequence, HashMap<String, String> solverUpdated)
  {
    for (PropFeature pf : sequence.getFeature())
    {
      if (!pf.getOperationID().equals("Time"))
        continue;
      for (PropFeature child : pf.getFeature())
        if ((child.getType().equals(SolverOperationNames.Names.AUTOREMESH.getPrimaryName())) && (!child.getString("tadapsol").equals("none")))
          solverUpdated.put(pf.tag(), child.getString("tadapsol"));
    }
  }

  private void applyRemeshSettings(SolverFeature solver, HashMap<String, String> solverUpdated, HashMap<String, String[]> meshUpdated, HashMap<String, IAutoSolverSuggestion> suggestions, HashMap<String, VarGrp> groups)
  {
    for (PropFeature pf : solver.feature())
      if (pf.getType().equals(Names.AUTOREMESH.getPrimaryName()))
      {
        String solValue = (String) solverUpdated.get(solver.tag());
        if (solValue != null)
          pf.set("tadapsol", solValue);
        String[] meshValue = (String[]) meshUpdated.get(pf.tag());
        if (meshValue != null)
          pf.set("tadapmesh", meshValue);
        List<Property> props = new LinkedList<>();
        // stopexpr - stopval -> min
        boolean CompPropValues = collectSettingProperties(SettingType.remesh, suggestions, "stopexpr", true, groups, props);
        List<Property> props2 = new LinkedList<>();
        boolean CompPropValues2 = collectSettingProperties(SettingType.remesh, suggestions, "stopval", true, null, props2);
        if (props.size() > 0)
        {
          String origVal = pf.getString("stopexpr");
          String origVal2 = pf.getString("stopval");
          FlStringList vals = new FlStringList();
          FlStringList vals2 = new FlStringList();
          // When the collector reports that existing values should take part, the current stopexpr
          // and stopval are put first, so they join the min alongside the suggestions.
          if (CompPropValues)
          {
            vals.add(origVal);
            vals2.add(origVal2);
          }
          // A null entry in the collected list stands for the feature's current value, so it is
          // replaced by the original stopexpr or stopval. That keeps it in the merge instead of
          // dropping it.
          for (Property p : props)
            if (p == null)
              vals.add(origVal);
            else
              vals.add(p.getString());
          for (Property p : props2)
            if (p == null)
              vals2.add(origVal2);
            else
              vals2.add(p.getString());
            if (vals.size() == 1)
            {
              pf.set("stopexpr", vals.get(0));
              pf.set("stopval", vals2.get(0));
            }
            else if (vals.size() > 1)
            {
              // Several stop conditions are merged into a single expression. Each expression is
              // turned into "expr-val", and the min of these is taken, so stopval becomes 0. For
              // example, (e1,v1) and (e2,v2) become "min(e1-v1,e2-v2)" with stopval "0". vals2 is
              // read by the same index as vals, so the two lists must stay the same length.
              String[] vs = vals.toArray();
              for (int i = 0; i < vs.length; i++)
                vs[i] = (vs[i] + "-" + vals2.get(i));
              StringBuilder sb = new StringBuilder();
              sb.append("min(" + vs[0] + ",");
              for (int i = 1; i < vs.length - 1; i++)
                sb.append("min(" + vs[i] + ",");
              sb.append(vs[(vs.length - 1)] + ")");
              for (int i = 1; i < vs.length - 1; i++)
                sb.append(")");
              pf.set("stopexpr", sb.toString());
              pf.set("stopval", "0");
            }
        }
        // consistentremesh
        CompPropValues2 = collectSettingProperties(SettingType.remesh, suggestions, "consistentremesh", false, groups, props);
        if (props.size() > 0)
        {
          // bweuler wins if any suggestion names it, or if existing values take part. The setting
          // is turned off only when every suggestion says "off"; mixed answers leave it unchanged.
          boolean value = CompPropValues2;
          boolean off = true;
          for (Property p : props)
          {
            value = value || "bweuler".equals(p.getString());
            off = (off) && ("off".equals(p.getString()));
          }
          if (value)
            pf.set("consistentremesh", "bweuler");
          else if (off)
            pf.set("consistentremesh", "off");
        }
      }
  }

  // Stop conditions
  // multiple: stopcondarr,  stopcondterminateon, stopcondActive, stopconddesc
  // multiple: eventstopName,  eventstopActive
  // single: storestopcondsol, stopcondwarn
  private void applyStopConditions(SolverFeature solver, HashMap<String, IAutoSolverSuggestion> suggestions)
  {
    // These four lists run in parallel, one entry per stop condition across all suggestions, so
    // they must stay the same length. Missing or wrongly sized companion arrays are filled with
    // defaults: terminate "true", active "on", and a numbered description.
    ArrayList<String> stopconds = new ArrayList<>();
    ArrayList<String> stopterminate = new ArrayList<>();
    ArrayList<String> stopcondsActive = new ArrayList<>();
    ArrayList<String> stopconddesc = new ArrayList<>();
    // This counter numbers the generated descriptions across all suggestions, so the default
    // labels do not repeat.
    int ct = 1;
    ArrayList<String> eventstopEvents = new ArrayList<>();
    ArrayList<String> eventstopActive = new ArrayList<>();
    boolean stoprecords = false;
    boolean stepbefore = false;
    boolean stepafter = false;
    boolean warn = false;
    boolean createStopConditionFeature = false;
    for (IAutoSolverSuggestion s : suggestions.values())
    {
      PropertySet psSC = s.getStopcondSettings();
      if (psSC == null)
        continue;
      Property propSCArr = psSC.getProperty("stopcondarr");
      Property propSCTermOn = psSC.getProperty("stopcondterminateon");
      Property propSCActive = psSC.getProperty("stopcondActive");
      Property propSCDesc = psSC.getProperty("stopconddesc");
      if (propSCArr != null)
      {
        createStopConditionFeature = true;
        stopconds.addAll(Arrays.asList(propSCArr.getStringArray()));
        if ((propSCTermOn == null) || (propSCTermOn.getStringArray().length != propSCArr.getStringArray().length))
          for (int i = 0; i < propSCArr.getStringArray().length; i++)
            stopterminate.add("true");
        else
          stopterminate.addAll(Arrays.asList(propSCTermOn.getStringArray()));
        if ((propSCActive == null) || (propSCActive.getStringArray().length != propSCArr.getStringArray().length))
          for (int i = 0; i < propSCArr.getStringArray().length; i++)
            stopcondsActive.add("on");
        else
          stopcondsActive.addAll(Arrays.asList(propSCActive.getStringArray()));
        if ((propSCDesc == null) || (propSCDesc.getStringArray().length != propSCArr.getStringArray().length))
          for (int i = 0; i < propSCArr.getStringArray().length; i++)
            stopconddesc.add(FlLocale.getString("Stop_expression_N#" + Integer.toString(ct++)));
        else
          stopconddesc.addAll(Arrays.asList(propSCDesc.getStringArray()));
      }
      Property propESName = psSC.getProperty("eventstopName");
      Property propESActive = psSC.getProperty("eventstopActive");
      if (propESName != null)
      {
        createStopConditionFeature = true;
        eventstopEvents.addAll(Arrays.asList(propESName.getStringArray()));
        if ((propESActive == null) || (propESActive.getStringArray().length != propESName.getStringArray().length))
          for (int i = 0; i < propESName.getStringArray().length; i++)
            eventstopActive.add("off");
        else
          eventstopActive.addAll(Arrays.asList(propESActive.getStringArray()));
      }
      Property propSSCS = psSC.getProperty("storestopcondsol");
      if (propSSCS != null)
      {
        String val = propSSCS.getString();
        stepbefore = (stepbefore) || (val.contains("stepbefore"));
        stepafter = (stepafter) || (val.contains("stepafter"));
        stoprecords = true;
      }
      Property propWarn = psSC.getProperty("stopcondwarn");
      // This skips setting warn only when a suggestion gives an explicit value other than "" or
      // "on". So warn ends up true if any suggestion has no warn setting, an empty one, or "on".
      // In that case stopcondwarn is left at its default.
      if ((propWarn != null) && 
        (!"".equals(propWarn.getString())) && (!"on".equals(propWarn.getString())))
        continue;
      warn = true;
    }
    // A stop-condition feature is created only when some suggestion supplies conditions or event
    // stops. Settings that only store or warn have no effect on their own.
    if (createStopConditionFeature)
    {
      SolverFeature sc = AutoSolverSuggestionUtil.createSolverFeature(solver.feature(), SolverOperationNames.Names.STOPCOND);
      if (!stopconds.isEmpty())
      {
        sc.set("stopcondarr", (String[])stopconds.toArray(new String[stopconds.size()]));
        sc.set("stopcondterminateon", (String[])stopterminate.toArray(new String[stopterminate.size()]));
        sc.set("stopcondActive", (String[])stopcondsActive.toArray(new String[stopcondsActive.size()]));
        sc.set("stopconddesc", (String[])stopconddesc.toArray(new String[stopconddesc.size()]));
      }
      if (!eventstopEvents.isEmpty())
      {
        sc.set("eventstopName", (String[])eventstopEvents.toArray(new String[eventstopEvents.size()]));
        sc.set("eventstopActive", (String[])eventstopActive.toArray(new String[eventstopActive.size()]));
      }
      if (stoprecords)
      {
        // The store flags from all suggestions are combined with a union. A suggestion with
        // neither flag counts as "no" only when no other suggestion asks for a step.
        String finalVal = "";
        if ((!stepbefore) && (!stepafter))
          finalVal = "no";
        else if ((stepbefore) && (stepafter))
          finalVal = "stepbefore_stepafter";
        else if (stepbefore)
          finalVal = "stepbefore";
        else if (stepafter)
          finalVal = "stepafter";
        sc.set("storestopcondsol", finalVal);
      }
      if (!warn)
        sc.set("stopcondwarn", "off");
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

    public String getName()
    {
      return name;
    }

    public String[] getValues()
    {
      return values;
    }
  }
}
