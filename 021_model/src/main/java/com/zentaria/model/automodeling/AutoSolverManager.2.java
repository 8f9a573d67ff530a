package com.zentaria.model.automodeling;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlStringUtil;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AutoSolverManager {
	
	private Model model = null;
	HashMap<String, AutoSolverProvider> providers;
	HashMap<String, String[]> groupVars = new HashMap<String, String[]>();
	
	/**
	 * This pairs a feature tag in a solver sequence with its values. The values are not read by
	 * the methods that use it here; only the name is.
	 */
	private static class NamedValues {
		private final String name;
		private final String[] values;
		public NamedValues(String name, String[] values) {
			this.name = name;
			this.values = values;
		}
		public String getName() {
			return name;
		}
		public String[] getValues() {
			return values;
		}		
	}
	
	/**
	 * Determines whether the solver type or analysis is a candidate for bias suggestions
	 */
	
	public static boolean isBiasCandidate(SolverType solverType, IAnalysisOperation operation) {
		// Stationary and transient solvers, and the two FFT and frequency-stationary analyses, are
		// candidates. Every other combination returns false.
		if (!solverType.equals(SolverType.Stationary) && !solverType.equals(SolverType.Transient) 
				&& !operation.getAnalysisID().id().equals("TimeToFreqFFT") && !operation.getAnalysisID().id().equals("FreqToTimeFFT") // freq to time or time to freq bias
				&&!	operation.getAnalysisID().id().equals("FrequencyStationary") ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Restores solver settings if the values have been reset to something else from last synchronization
	 */
	protected void restoreSolverSettings(HashMap<String, String> notSolUse, HashMap<String, String> initSolUse,
			HashMap<String, String[]> notListSolUse, HashMap<String, String[]> listSolUse, HashMap<String, String> notSolNum,
			HashMap<String, String> solNum, List<? extends PropFeature> features, PropFeature stop) {
		for (PropFeature f : features) {
			String notSolUseSet = null;
			String initSolUseSet = null;
			String notSolUseVal = f.hasProperty("notsoluse") ? f.getString("notsoluse") : null;
			String initSolUseVal =  f.hasProperty("initsoluse") ? f.getString("initsoluse") : null;
			if (notSolUse.containsKey(f.tag()))
				notSolUseSet = notSolUse.get(f.tag());
			if (initSolUse.containsKey(f.tag())) 
				initSolUseSet = initSolUse.get(f.tag());
			String[] notListSolNumVal = f.hasProperty("notlistsolnum") ? f.getStringArray("notlistsolnum") : null;
			String[] notListSolNumSet = null;
			if (notListSolUse.containsKey(f.tag()))
				notListSolNumSet = notListSolUse.get(f.tag());
			String[] listSolNumSet = null;
			String[] listSolNumVal = f.hasProperty("listsolnum") ? f.getStringArray("listsolnum") : null;
			if (listSolUse.containsKey(f.tag()))
				listSolNumSet = listSolUse.get(f.tag());
			String notSolNumVal = f.hasProperty("notsolnum") ? f.getString("notsolnum") : null;
			String solNumVal = f.hasProperty("solnum") ? f.getString("solnum") : null;
			String notSolNumSet = null;
			if (notSolNum.containsKey(f.tag())) {
				notSolNumSet = notSolNum.get(f.tag());
			}
			String solNumSet = null;
			if (solNum.containsKey(f.tag())) {
				solNumSet = solNum.get(f.tag());
			}
			// Restore settings that have changed due to the automatic synchronization
			if (notSolUseSet != null && !notSolUseVal.equals(notSolUseSet) && 
					FlStringUtil.contains(
							f.getOperation().getPropSet().getFromAllProperty("notsoluse").getCheck().getAllowedValues(),
							notSolUseSet)) {
				f.set("notsoluse", notSolUseSet);
			}
			// This test checks initSolUseVal for null, unlike the other restores, which check the
			// saved value. A restore is only attempted when the feature currently has an
			// initsoluse value.
			if (initSolUseVal != null && !initSolUseVal.equals(initSolUseSet) && 
					FlStringUtil.contains(
							f.getOperation().getPropSet().getFromAllProperty("initsoluse").getCheck().getAllowedValues(),
							initSolUseSet)) {
				f.set("initsoluse", initSolUseSet);
			}		
			// The saved array is written back only if every entry of it is among the allowed
			// values of the property.
			if (notListSolNumSet != null && !FlStringUtil.equals(notListSolNumVal,	notListSolNumSet) && 
					FlStringUtil.containsAll(notListSolNumSet,
							f.getOperation().getPropSet().getFromAllProperty("notlistsolnum").getCheck().getAllowedValues())) {
				f.set("notlistsolnum", notListSolNumSet);
				// Setting notlistsolnum can change notsolnum on the feature, so the current value
				// is read again before it is compared with the saved one. Otherwise a stale value
				// could skip or repeat the notsolnum restore.
				notSolNumVal = f.hasProperty("notsolnum") ? f.getString("notsolnum") : null;
			}
			if (listSolNumSet != null && !FlStringUtil.equals(listSolNumVal, listSolNumSet) && 
					FlStringUtil.containsAll(listSolNumSet,
							f.getOperation().getPropSet().getFromAllProperty("listsolnum").getCheck().getAllowedValues())) {
				f.set("listsolnum", listSolNumSet);
				// Setting listsolnum can change solnum, so the current value is read again before
				// the solnum restore below compares against it.
				solNumVal = f.hasProperty("solnum") ? f.getString("solnum") : null;
			}
			if (notSolNumSet != null && !FlStringUtil.equals(notSolNumVal, notSolNumSet)
					&& FlStringUtil.contains(f.getOperation().getPropSet().getFromAllProperty("notsolnum").getCheck().getAllowedValues(),
							notSolNumSet)) {
				f.set("notsolnum", notSolNumSet);
			}
			if (solNumSet != null && !FlStringUtil.equals(solNumVal, solNumSet) &&
					FlStringUtil.contains(f.getOperation().getPropSet().getFromAllProperty("solnum").getCheck().getAllowedValues(),
							solNumSet)) {
				f.set("solnum", solNumSet);
			}
			// The stop feature is restored too; features after it in the list are left untouched.
			if (stop.equals(f)) break;
		}		
	}
	
	/**
	 * Restores combine solution settings if the values have been changed from the saved ones
	 */
	protected void restoreCombineSolutionSettings(HashMap<String, String> cssol1, 
			HashMap<String, String> cssol2, HashMap<String, String> cssol, HashMap<String, String> cssolwghtsum, 
			HashMap<String, String> removeSolUse, HashMap<String, String[]> listSolnum, 
			HashMap<String, String> solNum,
			List<? extends PropFeature> features, PropFeature stop) {
		for (PropFeature f : features) {
			// Only combine-solution features are restored; all other features are passed over, but
			// a stop feature of another type does not end the loop.
			if (!f.getOperationID().equals(StudyFeatureID.CombineSolution.id())) continue;
			String cssol1val = f.hasProperty("cssol1") ? f.getString("cssol1") : null;
			String cssol2val = f.hasProperty("cssol2") ? f.getString("cssol2") : null;
			String cssolval = f.hasProperty("cssol") ? f.getString("cssol") : null;
			String cssolwghtsumval = f.hasProperty("cssolwghtsum") ? f.getString("cssolwghtsum") : null;
			
			String cssol1set = null;
			String cssol2set = null;
			String cssolset = null;
			String cssolwghtsumset = null;
			
			if (cssol1.containsKey(f.tag()))
				cssol1set = cssol1.get(f.tag());
			if (cssol2.containsKey(f.tag())) 
				cssol2set = cssol2.get(f.tag());
			if (cssol.containsKey(f.tag())) 
				cssolset = cssol.get(f.tag());
			if (cssolwghtsum.containsKey(f.tag())) 
				cssolwghtsumset = cssolwghtsum.get(f.tag());
			
			// Restore settings that have changed due to the automatic synchronization				
			if (cssol1set != null && 
					!cssol1val.equals(cssol1set)) {
				f.set("cssol1", cssol1set);
			}
			if (cssol2set != null && !cssol2val.equals(cssol2set)) {
				f.set("cssol2", cssol2set);
			}		
			if (cssolset != null && !cssolval.equals(cssolset)){
				f.set("cssol", cssolset);
			}
			if (cssolwghtsumset != null && !cssolwghtsumval.equals(cssolwghtsumset)){
				f.set("cssolwghtsum", cssolwghtsumset);
			}		
			
			String removeSolUseVal = f.hasProperty("removesoluse") ? f.getString("removesoluse") : null;
			String removeSolUseSet = null;
			if (removeSolUse.containsKey(f.tag())) {
				removeSolUseSet = removeSolUse.get(f.tag());
			}
			
			String[] listSolnumVal = f.hasProperty("listsolnum") ? f.getStringArray("listsolnum") : null;
			String[] listSolnumSet = null;
			if (listSolnum.containsKey(f.tag()))
				listSolnumSet = listSolnum.get(f.tag());
			
			String solNumVal = f.hasProperty("solnum") ? f.getString("solnum") : null;
			String solNumSet = null;
			if (solNum.containsKey(f.tag())) {
				solNumSet = solNum.get(f.tag());
			}
			
			if (removeSolUseSet != null && 
					!removeSolUseVal.equals(removeSolUseSet) && 
					FlStringUtil.contains(f.getAllowedPropertyValues("removesoluse"), removeSolUseSet)) {
				f.set("removesoluse", removeSolUseSet);
			}
			// Unlike the solver-feature restore, listsolnum and solnum are written back here
			// without checking them against the allowed values.
			if (listSolnumSet != null && 
					!FlStringUtil.equals(listSolnumVal, listSolnumSet)) {
				f.set("listsolnum", listSolnumSet);
				// Setting listsolnum can change solnum, so the current value is read again before
				// it is compared.
				solNumVal = f.hasProperty("solnum") ? f.getString("solnum") : null;
			}
			if (solNumSet != null && !FlStringUtil.equals(solNumVal, solNumSet)) {
				f.set("solnum", solNumSet);
			}
			// The stop feature is handled before the loop ends; later combine-solution features
			// keep their current values.
			if (stop.equals(f)) break;
		}		
	}
	
	/**
	 * Saves the solver settings and resets the list settings to their first entry
	 */
	protected void saveSolverSettings(HashMap<String, String> notSolUse, HashMap<String, String> initSolUse,
			HashMap<String, String[]> notListSolUse, HashMap<String, String[]> listSolUse, HashMap<String, String> notSolNum,
			HashMap<String, String> solNum, List<? extends PropFeature> features) {
		for (PropFeature f : features) {
			// A value is saved only when the property exists and has a value. Features missing
			// from a map are skipped by the matching restore method.
			if (f.hasProperty("notsoluse") && f.hasPropValue("notsoluse"))
				notSolUse.put(f.tag(), f.getString("notsoluse"));
			if (f.hasProperty("initsoluse") && f.hasPropValue("initsoluse"))
				initSolUse.put(f.tag(), f.getString("initsoluse"));
			if (f.hasProperty("notlistsolnum") && f.hasPropValue("notlistsolnum"))
				notListSolUse.put(f.tag(), f.getStringArray("notlistsolnum"));
			if (f.hasProperty("listsolnum") && f.hasPropValue("listsolnum"))
				listSolUse.put(f.tag(), f.getStringArray("listsolnum"));
			if (f.hasProperty("notsolnum") && f.hasPropValue("notsolnum"))
				notSolNum.put(f.tag(), f.getString("notsolnum"));
			if (f.hasProperty("solnum") && f.hasPropValue("solnum"))
				solNum.put(f.tag(), f.getString("solnum"));
			if (f.hasProperty("notlistsolnum")) {
				// Setting notlistsolnum to 1 can reset notsolnum, so its value is read first and
				// written back afterwards. This keeps the selected solution number while the list
				// is reduced to its first entry.
				String tmpVal = f.getString("notsolnum");
				f.set("notlistsolnum", 1);
				f.set("notsolnum", tmpVal); 
			}
			if (f.hasProperty("listsolnum")) {
				// The same save and put back is done for solnum around the listsolnum reset, so
				// the selection survives the reset.
				String tmpVal = f.getString("solnum");
				f.set("listsolnum", 1);
				f.set("solnum", tmpVal);
			}
		}
	}	
	
	/**
	 * Saves combine solution settings
	 */
	protected void saveCombineSolutionSettings(
			HashMap<String, String> cssol1, 
			HashMap<String, String> cssol2, 
			HashMap<String, String> cssol, 
			HashMap<String, String> cssolwghtsum, 
			HashMap<String, String> removesoluse, 
			HashMap<String, String[]> listsolnum,
			HashMap<String, String> solnum,
			List<? extends PropFeature> features) {
		for (PropFeature f : features) {
			// Only combine-solution features are recorded, keyed by feature tag.
			if (f.getOperationID().equals(StudyFeatureID.CombineSolution.id())) {
				if (f.hasProperty("cssol1") && f.hasPropValue("cssol1"))
					cssol1.put(f.tag(), f.getString("cssol1"));
				if (f.hasProperty("cssol2") && f.hasPropValue("cssol2"))
					cssol2.put(f.tag(), f.getString("cssol2"));
				if (f.hasProperty("cssol") && f.hasPropValue("cssol"))
					cssol.put(f.tag(), f.getString("cssol"));
				if (f.hasProperty("cssolwghtsum") && f.hasPropValue("cssolwghtsum"))
					cssolwghtsum.put(f.tag(), f.getString("cssolwghtsum"));
				if (f.hasProperty("removesoluse") && f.hasPropValue("removesoluse"))
					removesoluse.put(f.tag(), f.getString("removesoluse"));
				if (f.hasProperty("listsolnum") && f.hasPropValue("listsolnum"))
					listsolnum.put(f.tag(), f.getStringArray("listsolnum"));
				if (f.hasProperty("solnum") && f.hasPropValue("solnum"))
					solnum.put(f.tag(), f.getString("solnum"));
				if (f.hasProperty("listsolnum")) {
					// Setting listsolnum to 1 can reset solnum, so the value is kept and written
					// back after the reset.
					String tmpVal = f.getString("solnum");
					f.set("listsolnum", 1);
					f.set("solnum", tmpVal);
				}
			}
		}
	}

	private void applyNotSoluseFromSequence(PropFeature f, SolverSequence ss, List<NamedValues> vars) {
		if (vars != null && vars.size() > 0) {
			for (NamedValues nv : vars) {
				// Each named entry has to be a feature tag in the sequence. When several entries
				// have a solution that is allowed, the last one in the list wins.
				String sol = ((PropFeature)ss.getFeature().get(nv.getName())).getString("sol");
				if (FlStringUtil.contains(f.getAllowedPropertyValues("notsoluse"), sol)) {
					f.set("notsoluse", sol);
				}
			}
		}		
	}
	
	/**
	 * Sets the linearization point and stationary solution from the sequence features when the
	 * feature refers to its own study.
	 */
	private void applyLinpAndStatSoluse(PropFeature f, SolverSequence ss,
			List<NamedValues> vars) {
		// The linearization solution is taken from the sequence only when linpstudy names the
		// study that contains this feature's parent.
		if (f.getContainer() != null && f.getContainer().getContainer() != null &&
				f.getString("linpstudy").equals(f.getContainer().getContainer().getTag()) ) {
			if (vars != null && vars.size() > 0) {
				for (NamedValues nv : vars) {
					String sol = ((PropFeature)ss.getFeature().get(nv.getName())).getString("sol");
					if (FlStringUtil.contains(f.getAllowedPropertyValues("linpsoluse"), sol)) {
						f.set("linpsoluse", sol);
					}
				}
			}			
		}
		// Check if we should set the stationary solution for frequency-time study
		if (f.getContainer() != null && f.getContainer().getContainer() != null		
				&& f.getOperationID().equals(SpecialAnalysisID.FreqToTimeFFT.id())
				&& f.getString("statstudy").equals(f.getContainer().getContainer().getTag()) ) {
			if (vars != null && vars.size() > 0) {
				for (NamedValues nv : vars) {
					String sol = ((PropFeature)ss.getFeature().get(nv.getName())).getString("sol");
					if (FlStringUtil.contains(f.getAllowedPropertyValues("statsoluse"), sol)) {
						f.set("statsoluse", sol);
					}
				}
			}			
		}
		
	}
	
	/**
	 * Updates the given auto-synchronized properties of the study feature.
	 */
	public void updateStudyFeature(StudyFeature f, AutoSolverProvider asp, String[] autoSynchVars) {
		try {
			// The model is kept in the field only for the length of this call; the finally block
			// clears it even when an exception is thrown.
			model = f.getModel(); 
	
			FlStringList appModes = new FlStringList();
			HashMap<String, VarGrp> groups = AutoSolverSuggestionUtil.appModeGrouping(f, model.field(), model.ode(), appModes, false, true);
			HashMap<String, IAutoSolverSuggestion> suggestions = collectSuggestions(asp, f);
	
			// Each name is handled in array order. Any name that is not listed here throws, and
			// the model is then cleared by the finally block.
			for (String s : autoSynchVars) {
				if ("rtol".equals(s) || "usertol".equals(s))
					updateRelativeTolerance(f, suggestions, groups);
				else if ("neigs".equals(s))
					updateEigenvalueCount(f, suggestions, groups);	
				else if ("shift".equals(s))
					updateEigenvalueShift((PropFeature) f, suggestions, groups, null);
				else if ("initmethod".equals(s)) {
					// Initial-solution settings need the tag of the containing study. Features
					// that do not sit two levels below a Study are skipped without any change.
					if (f.getContainer() != null && f.getContainer().getContainer() != null
							&& f.getContainer().getContainer() instanceof Study) {
						applyInitialSolution(f, null, suggestions, ((Study) f.getContainer().getContainer()).tag(), null, null);
					}
				} 
				else if ("notsolmethod".equals(s)) {
					if (f.getContainer() != null && f.getContainer().getContainer() != null
							&& f.getContainer().getContainer() instanceof Study) {
						applyNotSolSettings(f, suggestions, ((Study) f.getContainer().getContainer()).tag(), null, null);
					}
				} 
				else if ("statmethod".equals(s)) {
					if (f.getContainer() != null && f.getContainer().getContainer() != null
							&& f.getContainer().getContainer() instanceof Study) {
						// statmethod is handled by the same initial-solution update as initmethod.
						applyInitialSolution(f, null, suggestions, ((Study) f.getContainer().getContainer()).tag(), null, null);
					}
				}
				else {
					throw new RuntimeException("Unknown auto synched variable");
				}
			}
		} finally {
			model = null;
		}
	}	
	
	private boolean isPhysicsContributor(PropFeature f) {
		// Features other than study features are always treated as contributing physics.
		if (f instanceof StudyFeature) {
			return ((StudyFeature) f).contributesPhysics();
		}
		return true;
	}
	
	
	
	
	private void applySplitComplex(SolverFeature stuFeat, IAnalysisOperation analysis, HashMap<String, IAutoSolverSuggestion> suggestions) {
		List<Property> vars = new LinkedList<Property>();
		collectSettingProperties(IAutoSolverSuggestion.SettingType.studystep, suggestions, "splitcomplex", false, null, vars);
		// If any suggestion asks for it, turn on complex splitting.
		boolean smax = false;
		// This is a logical OR over all suggestions. Splitting is only ever switched on here and
		// never switched off, so an existing "on" value is kept.
		for (Property p : vars) {			
			smax = smax || p.getBoolean();
		}
		if (smax) { 
			stuFeat.set("splitcomplex", "on");
		}
		
	}
	
	
	
	/**
	 * Collects the time adaption meshes of the time-dependent solvers in the sequence
	 */
	private void collectTimeAdaptionMeshes(SolverSequence ss, HashMap<String, String[]> meshes) {
		// Only the time-adaption children of Time solvers are looked at; other solver types are
		// ignored.
		for (PropFeature feat : ss.getFeature()) {
			if (feat.getOperationID().equals("Time")) {
				for (PropFeature f : feat.getFeature()) {
					if (f.getType().equals(SolverOperationNames.Names.TIMEADAPTION.getPrimaryName())) {
						String[] mesh = f.getStringArray("tadapmesh");
						// A mesh list that contains "None" is not recorded. The entries are keyed
						// by the time-adaption feature's tag.
						if (!FlStringUtil.contains(mesh, "None"))
							meshes.put(f.tag(), mesh);
					}
				}
			}
		}		
	}

	/**
	 * Collects the time adaption solutions of the time-dependent solvers in the sequence
	 */
	private void collectTimeAdaptionSolutions(SolverSequence ss, HashMap<String, String> tadapsolmesh) {
		for (PropFeature feat : ss.getFeature()) {
			if (feat.getOperationID().equals("Time")) {
				for (PropFeature f : feat.getFeature()) {
					if (f.getType().equals(SolverOperationNames.Names.TIMEADAPTION.getPrimaryName())) {
						// Here the entries are keyed by the parent Time solver's tag, not the
						// child's, and a "none" solution is not recorded.
						if (!f.getString("tadapsol").equals("none"))
							tadapsolmesh.put(feat.tag(), f.getString("tadapsol"));
					}
				}
			}
		}
	}
	
}
