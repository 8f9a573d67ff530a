package com.zentaria.model.automodeling;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoSolverManager
{
  private enum LinearSolver
  {
    All,
    Default,
    Extra
  }
  
  private Model model = null;
  HashMap<String, AutoSolverProvider> providers;
  HashMap<String, String[]> groupVars = new HashMap<String, String[]>();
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
      return name;
    }
    public String[] getValues()
    {
      return values;
    }
  }
  
  /**
   * Combines the advanced settings of all suggestions into one value per property. Boolean flags
   * are OR-ed, matherr is AND-ed, and blocksize takes the minimum. A property is written only when
   * at least one suggestion supplies it.
   */
  private void applyAdvancedSettings(SolverFeature feature, IAnalysisOperation op, HashMap<String, IAutoSolverSuggestion> suggestions, HashMap<String, VarGrp> groups)
  {
    if (suggestions.size() == 0)
    {
      return;
    }
    
    List<Property> props = new LinkedList<Property>();
    
    // When the returned flag is true, the feature's current value seeds the combination, so any
    // suggestion can switch complexfun on but none can switch it off.
    boolean setComplexFun = collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "complexfun", false, groups, props);
    if (props.size() > 0)
    {
      boolean complexfun = false;
      if (setComplexFun)
        complexfun = feature.getBoolean("complexfun");
      
      for (Property p : props)
        complexfun = complexfun || p.getBoolean();
      
      feature.set("complexfun", complexfun);
    }
    
    boolean setCachePattern = collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "cachepattern", false, groups, props);
    if (props.size() > 0)
    {
      boolean cachepattern = false;
      if (setCachePattern)
        cachepattern = feature.getBoolean("cachepattern");
      
      for (Property p : props)
        cachepattern = cachepattern || p.getBoolean();
      
      feature.set("cachepattern", cachepattern);
    }
    
    boolean setMatherr = collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "matherr", false, groups, props);
    if (props.size() > 0)
    {
      // matherr starts at true and is AND-ed, so one suggestion with false turns it off.
      boolean matherr = true;
      if (setMatherr)
        matherr = feature.getBoolean("matherr");
      
      for (Property p : props)
        matherr = matherr && p.getBoolean();
      
      feature.set("matherr", matherr);
    }
        
    boolean setBlockSize = collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "blocksize", false, groups, props);
    if (props.size() > 0)
    {
      // 100000 is only the starting bound for the minimum. For suggestions of 50000 and 20000 the
      // result is 20000, or lower if the feature's own value is smaller and is used as the seed.
      int blocksize = 100000;
      if (setBlockSize)
        blocksize = feature.getInt("blocksize");

      for (Property p : props)
        blocksize = Math.min(blocksize, p.getInt());
      
      feature.set("blocksize", blocksize);
    }
    
    boolean setBlockSizeActive = collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "blocksizeactive", false, groups, props);
    if (props.size() > 0)
    {
      boolean blocksizeactive = false;
      if (setBlockSizeActive)
        blocksizeactive = feature.getBoolean("blocksizeactive");

      for (Property p : props)
        blocksizeactive |= p.getBoolean();
      
      feature.set("blocksizeactive", blocksizeactive);
    }
    
    collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "nullfun", false, null, props);
    if (props.size() > 0)
    {
      // nullfun is set only when some suggestion asks for flnullorth. Other requested values never
      // change the feature.
      boolean nullFun = false;
      for (Property p : props)
        nullFun = (nullFun || "flnullorth".equals(p.getString()));
      
      if (nullFun)
        feature.set("nullfun", "flnullorth");
    }
    
    collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "convinfo", false, null, props);
    if (props.size() > 0)
    {
      // A single "off" request wins; otherwise convinfo is forced to "normal" whenever any
      // suggestion mentions it.
      boolean off = false;
      for (Property p : props)
        off |= "off".equals(p.getString());
      
      feature.set("convinfo", off ? "off" : "normal");
    }
    
    collectSettingProperties(IAutoSolverSuggestion.SettingType.advanced, suggestions, "matrixformat", false, null, props);
    setMatrixFormat(feature, props, "");
  }
  
  /**
   * Writes the matrix format only when every property agrees. For example "a","a" sets "a", while
   * "a","b" sets nothing. The prop prefix selects the property name, and "" gives plain
   * "matrixformat".
   */
  private void setMatrixFormat(SolverFeature feature, List<Property> props, String prop)
  {
    if (props.size() > 0)
    {
      String matrixFormat = null;
      for (Property p : props)
      {
        String prevFormat = matrixFormat;
        matrixFormat = p.getString();
        if (prevFormat == null)
          continue;
        if (!prevFormat.equals(matrixFormat))
        {
          // Disagreement means no preference, so the feature keeps its current format.
          matrixFormat = null; //null is no preference
          break;
        }
      }
      if (matrixFormat != null)
        feature.set(prop+"matrixformat",matrixFormat);
    }
  }
  
  /**
   * Builds the solver subtree under the feature from the variable groups and their suggestions.
   * Returns without changes when there are no groups, so no subtree is created and no cleanup
   * runs.
   */
  private void configureSolverTree(SolverFeature feature, HashMap<String, IAutoSolverSuggestion> suggestions, HashMap<String, VarGrp> groups)
  {
    if (groups.size() == 0)
    {
      return;
    }
    for (IAutoSolverSuggestion suggestion : suggestions.values())
    {
      validateLinSettings(suggestion);
      if (suggestion.getSegGroups() != null)
        for (VarGrpNLSettings mergeGroup : suggestion.getSegGroups())
          if (!mergeGroup.tagIsLocked())
            mergeGroup.addTagToIdentifiers(suggestion);
    }
    
    // varLabels maps variables to labels and is used later to name segregated steps.
    HashMap<String, String> varLabels = mergeVarLabels(suggestions.values());
        
    // Maps each coupled entity tag to every coupling suggestion that names it. An entity named by
    // several couplings collects all of them in order of map iteration.
    HashMap<String, List<IAutoSolverSuggestion>> coupledEntityMap = new HashMap<String, List<IAutoSolverSuggestion>>();
    Set<String> coupLabels = new HashSet<String>();
    for (Map.Entry<String, IAutoSolverSuggestion> suggestionEntry : suggestions.entrySet())
    {
      IAutoSolverSuggestion suggestion = suggestionEntry.getValue();
      if (AutoSolverType.isCoupling(suggestion.getType()))
      {
        String label = suggestionEntry.getKey();
        coupLabels.add(label);
        String[] entities = ((CouplingFeatureSuggestion)suggestion).getCoupledEntitiesTags(model, true);
        for (String entity : entities)
        {
          if (coupledEntityMap.get(entity) == null)
          {
            List<IAutoSolverSuggestion> mergeSuggestions;
            mergeSuggestions = new LinkedList<IAutoSolverSuggestion>();
            mergeSuggestions.add(suggestion);
            coupledEntityMap.put(entity, mergeSuggestions);
          }
          else
          {
            coupledEntityMap.get(entity).add(suggestion);
          }
        }
      }
    }
    
    // Only these operations get nonlinear merging and segregated steps. Eigenvalue-type operations
    // are handled below, and other operations only have redundant operations removed.
    if (feature.getOperationID().equals("Stationary") ||
        feature.getOperationID().equals("StationaryAttrib") ||
        feature.getOperationID().equals("Time") ||
        feature.getOperationID().equals("TimeAttrib") ||
        feature.getOperationID().equals("Plugflow") ||
        feature.getOperationID().equals("TimeDiscrete")
        )
    {
      //create VarGrpNLsettings for first pass
      HashMap<String, VarGrpNLSettings> nlSettings = new HashMap<String, VarGrpNLSettings>();
      for (Map.Entry<String, VarGrp> entry : groups.entrySet())
      {
        VarGrpNLSettings merge = new VarGrpNLSettings(entry.getValue().getVars(), entry.getValue().getControlVars(), entry.getValue().getMergable());
        
        IAutoSolverSuggestion suggestion = suggestions.get(entry.getKey());
        if (suggestion != null)
        {
          merge.setSegStepSettings(suggestion.getSegStepSettings());
          merge.setLabel(suggestion.getLabel());
          merge.setLinSettings(suggestion);
          merge.setNlinSettings(suggestion);
          merge.setLowerLimitSettings(suggestion.getLowerLimitSettings());
          merge.setUpperLimitSettings(suggestion.getUpperLimitSettings());
          if (suggestion.getMergeable() != null)
            merge.setMergable(suggestion.getMergeable());
        }
        // Falls back to the tag's own label when the suggestion gave none or is absent.
        if (merge.getLabel() == null || merge.getLabel().isEmpty())
        {
          String label = getTagLabel(entry.getKey());
          if (!label.isEmpty())
            merge.setLabel(label);
        }
        
        List<IAutoSolverSuggestion> mergeSuggestions = coupledEntityMap.get(entry.getKey());
        
        // Limit settings of every coupling that names this group are merged into the group's own
        // before the coupled settings are applied.
        if (mergeSuggestions != null)
        {
          for (IAutoSolverSuggestion additionalSuggestion : mergeSuggestions)
          {
            merge.setLowerLimitSettings(mergeLimitSettings(merge.getLowerLimitSettings(), additionalSuggestion.getLowerLimitSettings(), "ll"));
            merge.setUpperLimitSettings(mergeLimitSettings(merge.getUpperLimitSettings(), additionalSuggestion.getUpperLimitSettings(), "ul"));
          }
          
          applyNlinSettings(feature, merge, entry.getKey(), mergeSuggestions);
          applySegStepSettings(feature, merge, entry.getKey(), mergeSuggestions);
          applyLinSettings(feature, merge, entry.getKey(), mergeSuggestions);
        }
        
        nlSettings.put(entry.getKey(), merge); //merge will be modified later
      }
      
      Set<String> uncoupledTags = new HashSet<String>();
      for (String tag : suggestions.keySet())
        uncoupledTags.add(tag);
      uncoupledTags.removeAll(coupLabels);
      // The lists are sorted so that merge order, step order and labels do not depend on HashMap
      // iteration order.
      String[] uncoupledGroups = AutoSolverManager.getSortedList(uncoupledTags);
      String[] coupGroups = AutoSolverManager.getSortedList(coupLabels);
      
      //First loop through weak couplings and add the variables to the more important physics
      if (nlSettings.size() > 1)
      {
        for (String label : coupGroups)
        {
          IAutoSolverSuggestion suggestion = suggestions.get(label);
          if (AutoSolverType.WeakCoupling.equals(suggestion.getType()))
          {
            WeakCouplingSuggestion weakCoupling = (WeakCouplingSuggestion)suggestion;
            String[] coupledEntities = weakCoupling.getCoupledEntitiesTags(model, true);
            for (String entity : coupledEntities)
            {
              VarGrpNLSettings importantGroup = weakCoupling.getMergeGroup(entity);
              
              // Variables from a weak coupling are moved into the group it marks as more
              // important. They are then removed from the other coupled groups so no variable ends
              // up in two segregated steps.
              if (importantGroup != null && nlSettings.get(entity) != null)
              {
                mergeSettings(nlSettings.get(entity), importantGroup, feature, false, varLabels);
                
                //remove the variables that were moved from nlSettings
                String[] duplicates = importantGroup.getAllVars();
                for (String dupEntity : coupledEntities)
                {
                  if (!entity.equals(dupEntity) && nlSettings.get(dupEntity) != null)
                    nlSettings.get(dupEntity).remove(duplicates);
                }
              }
            }
          }
        }
      }
      
      //mergeLabels will be reused and should no longer contain differing variable labels
      HashMap<String, String> mergeLabels = new HashMap<String, String>();
      
      //Strongly coupled groups are merged together
      if (nlSettings.size() > 1)
      {
        List<FlStringList> groupedCoup = new LinkedList<FlStringList>();
        for (String label : coupGroups)
        {
          IAutoSolverSuggestion suggestion = suggestions.get(label);
          if (AutoSolverType.StrongCoupling.equals(suggestion.getType()))
          { 
            addToOverlappingGroups(groupedCoup, ((CouplingFeatureSuggestion)suggestion).getCoupledEntitiesTags(model, true));
          }
        }
        if (groupedCoup.size() > 1)
        {
          //join overlapping groups until their number no longer shrinks
          boolean shrinking = true;
          do
          {
            List<FlStringList> newGrp = new LinkedList<FlStringList>();
            for (FlStringList list : groupedCoup)
              addToOverlappingGroups(newGrp, list.toArray());
            if (newGrp.size() < groupedCoup.size())
              groupedCoup = newGrp;
            else
              shrinking = false;
          }
          while (shrinking);
        }
        for (FlStringList oneCoupled : groupedCoup)
        {
          String[] coupledTags = FlStringUtil.unique(oneCoupled.toArray());
          
          String xTag = null;
          List<String> deleteEntries2 = new LinkedList<String>();
          for (String groupTag : coupledTags)
          {
            // Groups already emptied by the weak coupling pass are skipped so they do not become
            // merge targets.
            if (nlSettings.get(groupTag) != null && nlSettings.get(groupTag).getVars().length != 0)
            {
              xTag = mergeGroup(feature, nlSettings, xTag, deleteEntries2, groupTag, false, mergeLabels);
            }
          }
          for (String oneDelete : deleteEntries2)
            nlSettings.remove(oneDelete);
        }
      }
      
      // With nonlin set to linper, every group is merged into one, not only the mergeable ones.
      boolean nonlinPer = false;
      if (feature.hasProperty("nonlin"))
      {
        String value = feature.getString("nonlin");
        if (value.equals("linper"))
          nonlinPer = true;
      }
      
      //Merge the mergeable groups, or all groups when nonlin is linper
      String xTag = null;
      if (nlSettings.size() > 1)
      {
        List<String> deleteEntries = new LinkedList<String>();
        
        String[] nlTags = AutoSolverManager.getSortedList(nlSettings.keySet());
        for (String groupTag : nlTags)
        {
          if (nlSettings.get(groupTag).getVars().length == 0)
            continue;
                        
          if (nlSettings.get(groupTag).getMergable() || nonlinPer)
            xTag = mergeGroup(feature, nlSettings, xTag, deleteEntries, groupTag, nlSettings.get(groupTag).getMergable(), mergeLabels);
        }
                  
        for (String deleteEntry : deleteEntries)
        {
          nlSettings.remove(deleteEntry);
        }
        // The surviving target group is re-keyed as "merge" only when something was actually
        // folded into it.
        if (deleteEntries.size() > 0)
        {
          VarGrpNLSettings nMerge = nlSettings.get(xTag);
          nlSettings.remove(xTag);
          nlSettings.put("merge", nMerge);
        }
      }
      
      //XXX Need to use user specific labels for first step loop
      HashMap<String, Integer> segSol = new HashMap<String, Integer>();
      String[] segTagsFirst = splitOffSegregatedGroups(suggestions, nlSettings, coupGroups, null, segSol);
      String[] segTags = FlStringUtil.merge(splitOffSegregatedGroups(suggestions, nlSettings, uncoupledGroups, segTagsFirst, segSol),segTagsFirst); 
      
      // Labels belonging to segregated tags are dropped so they do not name merged steps.
      for (String string : segTags)
        mergeLabels.remove(string);
      for (String entry : mergeLabels.keySet())
      {
        if (!varLabels.containsKey(entry))
          varLabels.put(entry, mergeLabels.get(entry));
      }
      mergeLabels.clear();
            
      //Set the control variables of every group with variables to all control variables
      //TODO XXX should check the discretization of controlgroups which will be included with the vargroups
      FlStringList ctrlGrps = new FlStringList();
      for (VarGrpNLSettings grp : nlSettings.values())
        ctrlGrps.add(grp.getControlVars());
      
      if (ctrlGrps.size() > 0)
      {
        List<String> entries = new LinkedList<String>();
        for (Map.Entry<String, VarGrpNLSettings> grp : nlSettings.entrySet())
        {
          if (grp.getValue().getVars().length == 0)
          {
            entries.add(grp.getKey());
          }
          else
          {
            grp.getValue().setControlVars(ctrlGrps.toArray());
          }
        }
        
        for (String entry : entries)
          nlSettings.remove(entry);
      }
      
      for (VarGrpNLSettings change : nlSettings.values())
      {
        change.removeDuplicateLinSolvers();
      }
      
      HashMap linearSolvers = new HashMap();
      
      // More than one group produces a segregated node with one step per group. Otherwise a single
      // fully coupled node is used.
      if (nlSettings.size() > 1)
      {
        //split off the groups into segregated steps
        SolverFeature segSolver = AutoSolverSuggestionUtil.createSolverFeature(feature.feature(),SolverOperationNames.Names.SEG);
        // The default segregated step is removed so that only the steps created per group remain.
        segSolver.feature().remove(SolverOperationNames.Names.SEGST.getDefaultOpCode());
        
         //Place properties in the root node until requested in a subnode
        PropertySet segregated = null;
        PropertySet flll = null;
        PropertySet flul = null;
        String[] sortedTags = AutoSolverManager.getSortedList(nlSettings.keySet());
        // First pass: the non-lumped steps are created in sorted tag order so the moves below act
        // on a known order.
        for (String tag : sortedTags)
        {
          VarGrpNLSettings group = nlSettings.get(tag);
          if (group.getAllVars() != null && group.getAllVars().length > 0 && !group.isLumped())
          {
            SolverFeature segStSolver = AutoSolverSuggestionUtil.createSolverFeature(segSolver.feature(),SolverOperationNames.Names.SEGST);
            String[] segvars = FlStringUtil.unique(group.getAllVars());
            for (int i = 0; i < segvars.length; i++)
              segvars[i] = segvars[i].replace(".","_"); //tags cannot have a '.'
            segStSolver.set("segvar", segvars);
            applyProperties(segStSolver, group.getSegStepSettings());
            applyLinearSolver(group, feature, segStSolver, LinearSolver.Default, linearSolvers);
            
            ArrayList<String> tagList = new ArrayList<String>(Arrays.asList(group.getAllVars()));
            Collections.sort(tagList);
            String label = commonValue(varLabels, tagList);
            if (label == null && group.getLabel() != null && !group.getLabel().isEmpty())
              label = group.getLabel();
            if (label == null)
              label = getTagLabel(tag);
            if (label != null && !label.isEmpty())
              segStSolver.label(ModelEntityUtil.uniqueNameWithinListParentheses(segStSolver, FlLocale.getString(label, false)));
            
            // Re-keys the position offset from the group tag to the new step tag, which is the key
            // the move loop looks up.
            if (segSol.containsKey(tag))
            {
              Integer position = segSol.get(tag);
              segSol.remove(tag);
              segSol.put(segStSolver.tag(), position);
            }
          }
          
          if (segregated == null)
          {
            segregated = group.getNlinSettings(IAutoSolverSuggestion.NlinType.segregated);
          }
          else
          {
            if (group.getNlinSettings(IAutoSolverSuggestion.NlinType.segregated) != null)
              mergeNonlinProperties(IAutoSolverSuggestion.NlinType.segregated, segregated, group.getNlinSettings(IAutoSolverSuggestion.NlinType.segregated), segSolver);
          }
          
          if (flll == null)
          {
            flll = group.getLowerLimitSettings();
          }
          else
          {
            if (group.getLowerLimitSettings() != null)
              mergeLimitSettings(flll, group.getLowerLimitSettings(), "ll");
          }
          
          if (flul == null)
          {
            flul = group.getUpperLimitSettings();
          }
          else
          {
            if (group.getUpperLimitSettings() != null)
              mergeLimitSettings(flul, group.getUpperLimitSettings(), "ul");
          }
        }
        
        for (String preTag : segSol.keySet())
        {
          int[] exists = FlStringUtil.find(segSolver.feature().tags(), preTag);
          // A tag that is missing or ambiguous in the segregated node is left where it is.
          if (exists == null || exists.length != 1)
            continue;
          segSolver.feature().move(preTag, exists[0] + segSol.get(preTag));
        }
        
        // Second pass: lumped steps are created after the moves, so they are appended after the
        // positioned steps.
        for (String tag : sortedTags)
        {
          VarGrpNLSettings group = nlSettings.get(tag);
          if (group.getAllVars() == null || group.getAllVars().length <= 0)
            continue;
          
          if (group.isLumped())
          {
            SolverFeature segStSolver = AutoSolverSuggestionUtil.createSolverFeature(segSolver.feature(),SolverOperationNames.Names.LUMPEDST);
            String[] segvars = FlStringUtil.unique(group.getAllVars());
            for (int i = 0; i < segvars.length; i++)
              segvars[i] = segvars[i].replace(".","_"); //tags cannot have a '.'
            segStSolver.set("segvar", segvars);
            applyProperties(segStSolver, group.getSegStepSettings());
            applyLinearSolver(group, feature, segStSolver, LinearSolver.Default, linearSolvers);
          }
        }
        
        //Add properties that refer to all of the segregated steps
        applyProperties(segSolver, segregated);
        if (flll != null)
        {
          SolverFeature lmll = AutoSolverSuggestionUtil.createSolverFeature(segSolver.feature(),SolverOperationNames.Names.LOWERLIMIT);
          applyProperties(lmll, flll);
        }
        if (flul != null)
        {
          SolverFeature lmul = AutoSolverSuggestionUtil.createSolverFeature(segSolver.feature(),SolverOperationNames.Names.UPPERLIMIT);
          applyProperties(lmul, flul);
        }
        
        // Must run after all steps exist, since the extra linear solvers are applied per group
        // right after it.
        mergeGroupPrevLinSolvers(nlSettings, sortedTags, feature);
        
        for (String tag : sortedTags)
        {
          VarGrpNLSettings group = nlSettings.get(tag);
          if (group.getAllVars() == null || group.getAllVars().length <= 0)
            continue;
          
          applyLinearSolver(group, feature, null, LinearSolver.Extra, linearSolvers);
        }
      }
      else
      {
        // With zero groups left, an empty fully coupled node is still created.
        SolverFeature segtop = AutoSolverSuggestionUtil.createSolverFeature(feature.feature(),SolverOperationNames.Names.COUP);
        
        if (nlSettings.size() == 1)
        {
          for (VarGrpNLSettings group : nlSettings.values())
          {
            PropertySet nonlin = group.getNlinSettings(IAutoSolverSuggestion.NlinType.fullycoupled);
            if (nonlin != null)
              applyProperties(segtop, nonlin);
            applyLinearSolver(group, feature, segtop, LinearSolver.All, linearSolvers);
            applyProperties(segtop, group.getNlinSettings(IAutoSolverSuggestion.NlinType.fullycoupled));
          }
        }
      }
      // Records the chosen linear solvers on the suggestions. The eigenvalue branch does not do
      // this.
      setPrevLinSolver(suggestions, feature, linearSolvers);
    }
    else if (feature.getOperationID().equals("Eigenvalue") ||
        feature.getOperationID().equals("AWE") ||
        feature.getOperationID().equals("Eigenfrequency")
        )
    {
      HashMap<String, VarGrpNLSettings> nlSettings = new HashMap<String, VarGrpNLSettings>();
      // allMergable becomes false if any group is not mergeable. It is passed on when the linear
      // settings are folded together.
      boolean allMergable = true;
      for (Map.Entry<String, VarGrp> entry : groups.entrySet())
      {
        allMergable = allMergable && entry.getValue().getMergable();
        
        VarGrpNLSettings merge = new VarGrpNLSettings(entry.getValue().getVars(), entry.getValue().getControlVars(), entry.getValue().getMergable());
        IAutoSolverSuggestion suggestion = suggestions.get(entry.getKey());
        if (suggestion != null)
          merge.setLinSettings(suggestion);
        nlSettings.put(entry.getKey(), merge); //merge will be modified later
      }
      
      for (Map.Entry<String, VarGrpNLSettings> entry : nlSettings.entrySet())
      {
        List<IAutoSolverSuggestion> mergeSuggestions = coupledEntityMap.get(entry.getKey());
        if (mergeSuggestions != null)
          applyLinSettings(feature, entry.getValue(), entry.getKey(), mergeSuggestions);
      }
      
      HashMap linearSolvers = new HashMap();
      String[] sortedGroupTags = AutoSolverManager.getSortedList(groups.keySet());
      
      // A single group keeps its own linear solver. Otherwise all groups are folded into the first
      // group in sorted order, and one linear solver is applied to the result.
      if (nlSettings.size() == 1)
      {
        for (String tag : sortedGroupTags)
        {
          VarGrpNLSettings group = nlSettings.get(tag);
          applyLinearSolver(group, feature, null, LinearSolver.All, linearSolvers);
        }
      }
      else
      {
        VarGrpNLSettings merge = null;
        for (String tag : sortedGroupTags)
        {
          if (merge == null)
            merge = nlSettings.get(tag);
          else
            mergeLinSettings(merge, nlSettings.get(tag), feature, allMergable);
        }
        
        applyLinearSolver(merge, feature, null, LinearSolver.All, linearSolvers);
      }
    }
    // Runs for every operation type once groups exist, including types matched by neither branch.
    removeRedundantOperations(feature);
  }
}
