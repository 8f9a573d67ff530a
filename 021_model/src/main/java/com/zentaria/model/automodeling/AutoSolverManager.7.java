package com.zentaria.model.automodeling;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinSetting;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.NlinType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoSolverManager {

	private Model model = null;
	HashMap<String, AutoSolverProvider> providers;
	HashMap<String, String[]> groupVars = new HashMap<String, String[]>();
	String[] cachedNames;
	
	private static class NamedValues {
		private final String name;
		private final String[] values;
		
		public NamedValues(String name,String[] values) {
			this.name = name;
			this.values = values;
	    }
		
		public String getName() { return name; }
		public String[] getValues() { return values; }
	}
	
	private String getTagLabel(String tag)
	{
		if (model.physics().hasTag(tag))
		{
			return model.physics(tag).label();
		}
		else if (model.multiphysics().hasTag(tag))
		{
			return model.multiphysics(tag).label();
		}
		else if (model.frame().hasTag(tag))
		{
			if (model.frame(tag).isMaterialFrame()) {
				return "Material_frame_coordinates";
			} else if (model.frame(tag).isSpatialFrame()) {
				return "Spatial_frame_coordinates";
			} else if (model.frame(tag).isGeometryFrame()) {
				return "Geometry_frame_coordinates";
			} else if (model.frame(tag).isMeshFrame()) {
				return "Mesh_frame_coordinates";
			}
			else{
				return "";
			}
		}
		else
		{
			return "";
		}
	}

	private String commonValue(HashMap<String, String> values, ArrayList<String> sources)
	{
		String val = null;
		for (String source : sources)
		{
			String lval = values.get(source);

			if (lval == null)
			{
				return null;
			}
			else if (val == null)
			{
				val = lval;
			}
			else if (!val.equals(lval))
			{
				return null;
			}
		}
		
		return val;
	}
	
	private void mergeGroupPrevLinSolvers(HashMap<String, VarGrpNLSettings> groupSettings, 
			String[] potentialSplits, SolverFeature root)
	{
		int existingIndex=-1;
		for (int i = 0; i < potentialSplits.length; i++)
		{
			if (existingIndex<0) {
				// The first split that already has a previous-solution linear solver becomes the
				// target; every later split with one is merged into it, so at most one group keeps
				// that setting. A split missing from groupSettings throws a NullPointerException
				// here.
				if (groupSettings.get(potentialSplits[i]).getPrevLinSolver()!=null)
					existingIndex=i;
				}
			else {
				if (groupSettings.get(potentialSplits[i]).getPrevLinSolver()!=null)
					mergePrevLinSettings(groupSettings.get(potentialSplits[existingIndex]),
							groupSettings.get(potentialSplits[i]), root,false);}
		}	

	}
	
	public String[] splitOffSegregatedGroups(HashMap<String, IAutoSolverSuggestion> suggestions, 
			HashMap<String, VarGrpNLSettings> groupSettings,
			String[] keys, String[] main_ignore_vars, 
			HashMap<String, Integer> mainLinGroupsIgnoredCount)
	{
		List<VarGrpNLSettings> newSettings = new LinkedList<VarGrpNLSettings>();
		List<String> newNames = new LinkedList<String>();
		List<String> segVars = new LinkedList<String>();
		
		for (String key : keys)
		{
			IAutoSolverSuggestion sugg = suggestions.get(key);
			
			VarGrpNLSettings[] settings = sugg.getSegGroups();
			
			if (settings != null)
			{
				int main_seg_skip = 0;
				
				if (sugg.getMainGroupPosition() > 0 && groupSettings.containsKey(key)) {
					main_seg_skip = sugg.getMainGroupPosition();
				}
				
				int seg_count = 1;
				
				for (VarGrpNLSettings s : settings)
				{
					
                    String[] vars = s.getAllVars();

                    // A segregated group is split off only if it has variables and does not
                    // contain every ignored main variable; a null ignore list accepts every
                    // non-empty group.
                    if (vars.length > 0 && (main_ignore_vars == null || 
                    		!com.zentaria.util.methods.FlStringUtil.containsAll(vars, main_ignore_vars))) {
                    	String use_key = findGroupKey(groupSettings, vars);
        				
        				if (use_key != null)
        				{
                    		// The split group takes the linear settings of the existing group that
                    		// already holds its variables, before that group loses those variables
                    		// below.
                    		s.addLinSettings(groupSettings.get(use_key), true, true);
                    		
                            for (String var : vars)
                            {
                            	segVars.add(var);
                            }
        					
        					String name = key + "_split";
        					newSettings.add(s);
        					newNames.add(name);
        				}
        				else if (seg_count <= main_seg_skip) {
        					--main_seg_skip;
        				}
                    }
                    else if (seg_count <= main_seg_skip) 
                    {
                		--main_seg_skip;
                	}
					++seg_count;
				}
				
				if (main_seg_skip > 0)
				{
					mainLinGroupsIgnoredCount.put(key, main_seg_skip);
				}
				
				// segVars accumulates across all keys, so variables split off for earlier keys are
				// removed again here; removing an absent variable has no further effect because
				// findGroupKey then returns null.
				for (String var : segVars)
				{
					String[] vars_i = {var};
					String var_group_key = findGroupKey(groupSettings, vars_i);
					if (var_group_key != null) {
						groupSettings.get(var_group_key).remove(vars_i);
					}
				}
			}
		}
		
		for (int i = 0; i < newSettings.size(); ++i)
		{
			String use_name = newNames.get(i);
			
			// Duplicate names get a numeric suffix starting at 2, for example "a_split",
			// "a_split2", "a_split3", so an existing group is never overwritten.
			int dup_index = 2;
			
			while (groupSettings.get(use_name) != null)
			{
				use_name = newNames.get(i) + dup_index;
				++dup_index;
			}
			
			groupSettings.put(use_name, newSettings.get(i));
		}
		
		List<Property> prevVars = new LinkedList<Property>();
			
		collectSettingProperties(IAutoSolverSuggestion.SettingType.prev, suggestions, "prevcomp", false, null, prevVars);
		
		FlStringList coupled_vars = new FlStringList();
		
		if (prevVars.size() > 0)
		{
			for (Property prop : prevVars)
			{
				for (String prvar : prop.getStringArray())
				{
					coupled_vars.add(prvar);
				}
			}
		}
		
		// Previous-solution variables are removed from every group, including the split groups
		// just added, so no group solves for them.
		for (String var : coupled_vars) 
		{
			// make sure previous solution vars are not in any group
			String[] vars_i = {var};
			
			for (Map.Entry<String, VarGrpNLSettings> group : groupSettings.entrySet())
			{
				if (group.getKey() != null) {
					group.getValue().remove(vars_i);
				}
			}
		}
		
		return segVars.toArray(new String[0]);
	}
	
	public static String[] getSortedList(Set<String> list) 
	{
		String[] arr = list.toArray(new String[0]);
		com.zentaria.util.methods.FlStringUtil.sort(arr);
		return arr;
	}
	
	private String mergeGroup(SolverFeature root, 
			HashMap<String, VarGrpNLSettings> groupSettings, String add_to, 
			List<String> mergedGroupNames, String add_key,
			boolean isErrorEst, HashMap<String, String> varGroupLabels)
	{
		if (add_to != null) 
		{
			mergeSettings(groupSettings.get(add_to), groupSettings.get(add_key), root, isErrorEst, varGroupLabels);
			mergedGroupNames.add(add_key);
		}
		else
		{
			return add_key;
		}
		
		return add_to;
	}
	
	private void addToOverlappingGroups(List<FlStringList> groups, String[] newGroup)
	{
		if (newGroup != null)
		{
			FlStringList newGroupSet = new FlStringList(newGroup.length);
			
			newGroupSet.add(newGroup);
			
			boolean did_add = false;
			
			for (FlStringList group : groups) {
				if (com.zentaria.util.methods.FlStringUtil.containsAny(group.toArray(), newGroup)) {
					did_add = true;
					group.add(newGroupSet);
					break;
				}
			}
			
			if (!did_add) {
				groups.add(newGroupSet);
			}
		}
	}
	
	private void applyLinSettings(SolverFeature root, VarGrpNLSettings sg, String group_name, List<IAutoSolverSuggestion> linSuggs)
	{
			// Only suggestions that no other suggestion outranks take part; with an empty result
			// the group is left unchanged.
			List<IAutoSolverSuggestion> nonDominated = removeDominated(linSuggs);
			
			if (nonDominated.size()>0)
			{
				String useName=sg.getPrevLinSolver();
			    HashMap<String,HashMap<LinType, LinSetting>> prevLinMap = new HashMap<String, HashMap<LinType, LinSetting>>();

				// The group's previous-solution linear settings are saved before clearSolvers
				// wipes them and restored at the end, but only when the leading suggestion brings
				// no previous solver of its own.
				if (nonDominated.get(0).getPrevSolver()==null && useName!=null) {
					prevLinMap.put(useName, new HashMap<LinType, LinSetting>());
					for (LinType ltype : LinType.values()) {
						prevLinMap.get(useName).put(ltype, sg.getLinSettings(ltype,useName));
					}
				} 

			    sg.clearLinSolvers();
			    
			    // The first non-dominated suggestion sets the base settings; each further one is
			    // merged into it in list order, so reordering changes the result.
			    AutoSolverSuggestionUtil.copyLinSettings(nonDominated.get(0), sg, group_name);
			
			    if (nonDominated.size()>1) {
			    	for (int i = 1; i<nonDominated.size(); i++) {
			    		IAutoSolverSuggestion sugg = nonDominated.get(i);
			    		VarGrpNLSettings priorSg = new VarGrpNLSettings(null);
			    		AutoSolverSuggestionUtil.copyLinSettings(sugg, priorSg, group_name);
			    		mergeLinSettings(sg,priorSg,root,false);  
			    		mergePrevLinSettings(sg,priorSg,root,false); 
			    	}
			    }
			    
			    if (useName != null && prevLinMap.get(useName)!=null) {
				    
			    	for (LinType ltype : LinType.values()) {
					    sg.setLinSettings(ltype, prevLinMap.get(useName).get(ltype),useName);
					}
			    }
	  
			}
	}
	
	private List<IAutoSolverSuggestion> removeDominated(List<IAutoSolverSuggestion> linSuggs)
	{
		// An index is dominated when some other suggestion compares greater; suggestions that
		// compare equal all survive. The check is quadratic in the list size.
		Set<Integer> dominated = new HashSet<>();
		
		for (int i = 0; i < linSuggs.size() ; i++) {
			IAutoSolverSuggestion sugg=linSuggs.get(i);
			for (IAutoSolverSuggestion s : linSuggs) {
				if (!s.equals(sugg) && sugg.compareTo(s)<0) {
					dominated.add(i);
				}
		    }
		}
		
		List<IAutoSolverSuggestion> nonDominated = new LinkedList<IAutoSolverSuggestion>();
		
		for (int i = 0; i < linSuggs.size() ; i++) {
			if (!dominated.contains(i)) {
				nonDominated.add(linSuggs.get(i));
			}
		}
		
		return nonDominated;
	}
	
	private void applySegStepSettings(SolverFeature root, VarGrpNLSettings sg, String group_name, List<IAutoSolverSuggestion> segStepSuggs)
	{

		IAutoSolverSuggestion best = null;
		boolean populate = false;
		
		// The best suggestion is the greatest under compareTo, and the first of equals wins.
		// populate only records a tie with the current best, so it can stay true after a later,
		// greater suggestion replaces that best; the second loop then checks ties against the
		// final best again.
		for (IAutoSolverSuggestion sugg : segStepSuggs)
		{
			if (best == null || best.compareTo(sugg) < 0) 
			{
				
				best = sugg;
			}
			else if (best.compareTo(sugg) == 0)
			{
				populate = true;
			}
		}
		
		if (best != null) {
			
			// Settings the group held on entry are overwritten by the first tied suggestion rather
			// than merged with it; only later ties are merged through the segregated step feature.
			boolean hadSegStepOnEntry = sg.getSegStepSettings()!=null; 
			
			if (best instanceof WeakCouplingSuggestion)
			{
				if (((WeakCouplingSuggestion) best).getSegStepSettings(group_name)!=null)
					sg.setSegStepSettings(((WeakCouplingSuggestion) best).getSegStepSettings(group_name));
			}
			else if (best.getSegStepSettings()!=null) 
			{
				sg.setSegStepSettings(best.getSegStepSettings());
			}
			
			if (best.getLabel()!=null && !best.getLabel().isEmpty()) 
			{
					sg.setLabel(best.getLabel());
			}
			
			if (populate)
			{
				for (IAutoSolverSuggestion sugg : segStepSuggs)
				{
					if (sugg != best && best.compareTo(sugg) == 0) 
					{
						PropertySet setings = null;
						
						if (sugg instanceof WeakCouplingSuggestion 
								&& ((WeakCouplingSuggestion)sugg).getSegStepSettings(group_name) != null)
						{
							setings = ((WeakCouplingSuggestion)sugg).getSegStepSettings(group_name);
						}
						else if (sugg instanceof StrongCouplingSuggestion 
								&& sugg.getSegStepSettings() != null)
						{
							setings = sugg.getSegStepSettings();
						}
						
						if (setings != null) {
							
							if (sg.getSegStepSettings() == null || hadSegStepOnEntry)
							{
								sg.setSegStepSettings(setings);
								
								hadSegStepOnEntry = false;
								
							} else {
								
								SolverFeature segroot = getOrCreateFeature(SolverOperationNames.Names.SEG, root);
								SolverFeature segstep = getOrCreateFeature(SolverOperationNames.Names.SEGST, segroot);
								mergeSegStepProperties(segstep, sg.getSegStepSettings(), setings);
							}
						}
					
						// Tied suggestions with differing labels clear the label to an empty
						// string instead of picking one.
						if(sg.getLabel() == null || sg.getLabel().isEmpty()) 
						{
							sg.setLabel(sugg.getLabel());
							
						} else if(sugg.getLabel() != null && !sugg.getLabel().equals(sg.getLabel())) {
							
							sg.setLabel("");
						}
					}
				}
			}
			
		}
		
	}
	
	private void applyNlinSettings(SolverFeature root, VarGrpNLSettings sg, String group_name, List<IAutoSolverSuggestion> nlinSuggs)
	{
			// Each nonlinear type is chosen on its own from only those suggestions that define it,
			// so different types may come from different suggestions.
			for (NlinType ntype : NlinType.values())
			{
				IAutoSolverSuggestion sugg2 = null;
				boolean populate=false;

				for (IAutoSolverSuggestion sugg : nlinSuggs)
				{
					if (sugg.getNlinSettings(ntype) == null)
					{
						continue;
					}
					else if (sugg2 == null || sugg2.compareTo(sugg) < 0) 
					{
						sugg2 = sugg;
					}
					else if (sugg2.compareTo(sugg) == 0)
					{
						populate = true;
					}
				}
				
				if (sugg2 != null) {	
					sg.setNlinSettings(ntype, sugg2.getNlinSettings(ntype));
					
					if (populate) 
				    {
						for (IAutoSolverSuggestion sugg : nlinSuggs)
						{
							if (sugg != sugg2 && sugg2.compareTo(sugg) == 0) 
							{
								// Ties are merged against the fully coupled feature for the fully
								// coupled type and against the segregated feature for every other
								// type.
								if (ntype.equals(NlinType.fullycoupled)) 
								{
									sg.setNlinSettings(ntype, mergeNonlinProperties(ntype, sg.getNlinSettings(ntype), sugg.getNlinSettings(ntype),
											getOrCreateFeature(SolverOperationNames.Names.COUP, root)));
								}
								else
								{
									sg.setNlinSettings(ntype, mergeNonlinProperties(ntype, sg.getNlinSettings(ntype), sugg.getNlinSettings(ntype),
											getOrCreateFeature(SolverOperationNames.Names.SEG, root)));
								}
							}
						}
				    }
			
				}
			}
	}
	
	private void removeRedundantOperations(SolverFeature root)
	{
		// Default coupled and segregated features are removed only if they report themselves
		// removable; the segregated step is handled first so that its parent can become removable.
		String coupled_id_default = SolverOperationNames.Names.COUP.getDefaultOpCode();
		
		if (root.feature().index(coupled_id_default) > -1 
				&& root.feature(coupled_id_default).isRemovable())
		{
			root.feature().remove(coupled_id_default);
		}
		
		String segregated_id_default = SolverOperationNames.Names.SEG.getDefaultOpCode();
		String segstep_id_default = SolverOperationNames.Names.SEGST.getDefaultOpCode();
		
		if (root.feature().index(segregated_id_default) > -1)
		{
			if (root.feature(segregated_id_default).feature().index(segstep_id_default) > -1 
					&& root.feature(segregated_id_default).feature(segstep_id_default).isRemovable())
			{
				root.feature(segregated_id_default).feature().remove(segstep_id_default);
			}
			
			if (root.feature(segregated_id_default).isRemovable())
			{
				root.feature().remove(segregated_id_default);
			}
		}
	
		String[] prvars = null;
		
		// Only the first active previous-solution feature is used; any later ones are ignored.
		for (PropFeature prop : root.getFeature())
		{
			if (prop.isActive() && prop.getOperationID().equals(SolverOperationNames.Names.PREVIOUSSOLUTION.getPrimaryName()))
			{
				prvars = prop.getStringArray("prevcomp");
				
				break;
			}
		}
		
		HashMap<String,String> removeList = new HashMap<String, String>();
		
		if (prvars!=null) {
			for (PropFeature prop : root.getFeature())
			{
				if (prop.isActive() && prop.getOperationID().equals(SolverOperationNames.Names.SEG.getPrimaryName())) {
					
					for (PropFeature stepProp : prop.getFeature()) 
					{
						if (stepProp.isActive() && stepProp.getOperationID().equals(SolverOperationNames.Names.SEGST.getPrimaryName())) 
						{
							// Previous-solution variables are taken out of every active segregated
							// step, and steps left with no variables are removed afterwards.
							// removeList holds one step per segregated feature, so when several
							// steps in one feature become empty, only the last one is removed.
							stepProp.set("segvar", com.zentaria.util.methods.FlStringUtil.delete(stepProp.getStringArray("segvar"), 
									prvars));
							if (stepProp.getStringArray("segvar").length==0) {
								removeList.put(prop.tag(), stepProp.tag());
							}
						}
					}
				}
			}
		
			for (Map.Entry<String,String> entry : removeList.entrySet()) 
			{
				root.getFeature().get(entry.getKey()).getFeature().remove(entry.getValue());
			}
		}
			
	}
	
	private void validateLinSettings(IAutoSolverSuggestion sugg)
	{
		for (String varGroupTag : sugg.getAllLinSettings())
		{
			for (LinType solType : LinType.values())
			{
				LinSetting lin = sugg.getLinSettings(solType, varGroupTag);
				
				if (lin != null)
				{
					if (lin.feature == null || lin.feature.length == 0)
					{
						// A linear setting must name at least one non-empty feature type; the
						// merge code reads feature[0] without checking.
						throw new FlException("Linear_settings_requires_a_feature_type_name");
					}
					else
					{
						for (String feature : lin.feature)
						{
							if (feature == null || feature.isEmpty())
							{
								throw new FlException("Linear_settings_requires_a_feature_type_name");
							}
						}
					}
				}
			}
		}
	}
	
	private void mergeSettings(VarGrpNLSettings sg1, VarGrpNLSettings sg2, 
			SolverFeature root, boolean isErrorEst, HashMap<String, String> varGroupLabels)
	{
		// Labels are recorded for each variable before both groups are renamed "Merged_variables";
		// the first label seen for a variable is kept and later ones do not replace it.
		if (sg1.getLabel() != null && !sg1.getLabel().isEmpty()) {
			for (String var : sg1.getVars()) {
				
				if (!varGroupLabels.containsKey(var)) {
					varGroupLabels.put(var, sg1.getLabel());
				}
			}
		}
		
		if (sg2.getLabel() != null && !sg2.getLabel().isEmpty()) {
			for (String var : sg2.getVars()) {
				
				if (!varGroupLabels.containsKey(var)) {
					varGroupLabels.put(var, sg2.getLabel());
				}
			}
		}
		
		sg1.addVars(sg2.getVars());
		sg1.addControlVars(sg2.getControlVars());
		sg1.setLabel("Merged_variables");

		mergeLinSettings(sg1,sg2,root,isErrorEst);  
		mergePrevLinSettings(sg1,sg2,root,false);
		
		NlinType ntype = NlinType.fullycoupled;
		
		sg1.setNlinSettings(ntype, mergeNonlinProperties(ntype, sg1.getNlinSettings(ntype), sg2.getNlinSettings(ntype),
				getOrCreateFeature(SolverOperationNames.Names.COUP, root)));	
		
		ntype = NlinType.segregated;
		
		sg1.setNlinSettings(ntype, mergeNonlinProperties(ntype, sg1.getNlinSettings(ntype), sg2.getNlinSettings(ntype),
				getOrCreateFeature(SolverOperationNames.Names.SEG, root)));
				
		// The segregated step is looked up under the default segregated feature, which
		// getOrCreateFeature ensured two steps earlier.
		mergeSegStepSettings(sg1, sg2, getOrCreateFeature(SolverOperationNames.Names.SEGST, 
				root.feature(SolverOperationNames.Names.SEG.getDefaultOpCode())));
		
		// Merge lower and upper limit settings
		
		sg1.setLowerLimitSettings(mergeLimitSettings(sg1.getLowerLimitSettings(), sg2.getLowerLimitSettings(), "ll"));
		sg1.setUpperLimitSettings(mergeLimitSettings(sg1.getUpperLimitSettings(), sg2.getUpperLimitSettings(), "ul"));
	}
	
	private void mergeLinSettings(VarGrpNLSettings sg1, VarGrpNLSettings sg2, SolverFeature root, boolean isErrorEst) 
	{
        addMainLinearSolvers(sg1, sg2, root, isErrorEst);
        	
		// Preconditioner settings are applied only for an iterative main solver; the iterative
		// feature is removed again if it ends up removable.
		if (sg1.getLinSettings(LinType.main) != null && sg1.getLinSettings(LinType.main).feature[0].equals("Iterative")) 
        {
			SolverFeature root2=getOrCreateFeature(SolverOperationNames.Names.ITERATIVE, root);
        	applyPrefunLinSettings(sg1, sg2, root2, LinType.prefun);
        	if (root2.isRemovable())
        	{
        		root.feature().remove(root2.tag());
        	}
        }
        
		// Add sg2's linear solver settings to sg1; depending on the tags and solvers,
		// replace sg1's extra solvers, keep sg1 as it is, or add both setting kinds
		if (sg2.getTag() != null && sg1.getTag() != null
				&& containsAllLinSettings(sg2,sg1) 
				&& !sg2.getTag().equals(sg1.getTag()) )
		{
			sg1.clearExtraLinSolvers();
			sg1.addLinSettings(sg2, false, false);
		} 
		else if (sg2.getTag() != null && sg1.getTag() != null 
				&& containsAllLinSettings(sg1,sg2))
		{
			
		} else {
			sg1.addLinSettings(sg2, false, false);
			sg1.addLinSettings(sg2, true, false);
		}
	}

	/**
	 * True when sg2's solver tags include every tag of sg1; the arguments are deliberately read in
	 * reverse order.
	 */
	private boolean containsAllLinSettings(VarGrpNLSettings sg1, VarGrpNLSettings sg2) {
		String[] sg1Solvers=sg1.getAllLinSettings();
		String[] sg2Solvers=sg2.getAllLinSettings();
		if (FlStringUtil.containsAll(sg2Solvers, sg1Solvers)) 
			return true;
		else
			return false;
		
						
	}

	private void mergePrevLinSettings(VarGrpNLSettings sg1, VarGrpNLSettings sg2, SolverFeature root, boolean isErrorEst) 
	{
		addPrevLinearSolvers(sg1, sg2, root, isErrorEst);

        if (sg1.getPrevLinSettings(LinType.main) != null && sg1.getPrevLinSettings(LinType.main).feature[0].equals("Iterative")) 
		{
        	SolverFeature root2=getOrCreateFeature(SolverOperationNames.Names.ITERATIVE, root);
        	applyPrefunPrevLinSettings(sg1, sg2, root2, LinType.prefun);
        	if (root2.isRemovable())
        	{
        		root.feature().remove(root2.tag());
        	}
        }
        
		// sg2 loses its previous linear solvers after the merge, so a merged-away group never
		// keeps a copy.
		sg2.clearPrevLinSolvers();
	}
	
	private PropertySet mergeLimitSettings(PropertySet ps1, PropertySet ps2, String limType)
	{
		// When both sets are null, null is returned; otherwise ps1 is created if needed and edited
		// in place, and is also the returned object.
		if (ps2 == null && ps1 == null) return ps1;
		
		boolean isLower = limType.equals("ll");
		
		String groupName = isLower ? "LowerLimit settings" : "UpperLimit settings";
		String limName =  isLower ? "lowerlimit" : "upperlimit";
		String groupLabel = isLower ? "Lower Limit" : "Upper Limit";
		
		if (ps1 == null) 
		{
			ps1 = new PropertySet(groupName, groupName);
		}
		
		Property p2 = ps2 != null ? ps2.getProperty(limName) : null;
		Property p1 =  ps1.getProperty(limName);
		
		if (p1 == null && p2 == null) return ps1;
		
		String val2 = p2 != null ? p2.getString() : null;
		String val1 = p1 != null ? p1.getString() : null;
		
		if (p1 != null) 
		{
			// The string from ps2 is passed first, then the one from ps1; either may be null.
			p1.set(combineSettingStrings(val2, val1, limName));
		} 
		else
		{
			ps1.registerProp(new StringProp(limName, groupLabel, combineSettingStrings(val2, val1, limName)));
		}
		
		return ps1;
	}

}
