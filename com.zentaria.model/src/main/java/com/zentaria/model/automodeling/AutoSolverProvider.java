/*
 * Collects solver suggestions for one analysis and, for a given study, selects the ones that apply
 * and gathers them into a map keyed by physics tag or by a numbered coupling slot.
 * getSolverSuggestions works out which physics the study solves for, and addSuggestions then
 * filters the stored suggestions in two passes. The first pass keeps coupling suggestions that
 * reach a solved physics and are not disabled, and keeps physics suggestions by tag. The second
 * pass lets overriding coupling suggestions clear settings on the physics entries they cover,
 * changing those suggestion objects in place.
 */
package com.zentaria.model.automodeling;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AutoSolverProvider {

    private String analysis;
    /**
     * Shared by every call to getSolverSuggestions; add only appends to it, so entries build up
     * over the provider's lifetime.
     */
    private List<IAutoSolverSuggestion> solverSuggestions;

    /**
     * Creates a AutoSolverProvider with one analysis type.
     * 
     * @param analysis the type of analysis provided for
     */
    public AutoSolverProvider(String analysis) {
        this.analysis = analysis;
        this.solverSuggestions = new LinkedList();
    }

    /**
     * Adds a set of physics and coupling suggestions.
     * 
     * @param solverSuggestions the suggestions to add
     */
    public void add(IAutoSolverSuggestion[] solverSuggestions) {
        // A null array is ignored. Null elements inside the array are still stored, and
        // addSuggestions skips them.
        if (solverSuggestions == null) return;
        for (IAutoSolverSuggestion suggestion : solverSuggestions) {
            this.solverSuggestions.add(suggestion);
        }
    }

    /**
     * Gets the analysis name.
     * @return the analysis
     */
    public String getAnalysis() {
        return analysis;
    }
    
    /**
     * Gets the solver suggestions relevant for a study.
     *  
     * @param sf the study feature
     * @return filtered list of solver suggestions
     */
    public IAutoSolverSuggestion[] getSolverSuggestions(StudyFeature sf) {
        String[] physics = AutoSolverSuggestionUtil.physicsSolvedFor(sf);
        // Keys are a physics tag, "NonPhysics" or "CouplingSuggestionN". The result follows
        // HashMap order, not the order the suggestions were added.
        HashMap<String, IAutoSolverSuggestion> map = new HashMap();
        addSuggestions(sf, sf.getModel(), map, physics);
        return map.values().toArray(new IAutoSolverSuggestion[0]);
    }

    /**
     * Adds physics and coupling suggestions to solver sequence according to physics and coupling feature input.
     * 
     * @param sf the study feature
     * @param m the model to add suggestions to
     * @param map the map holding the suggestions
     * @param physics the tags of the physics solved for
     */
    public void addSuggestions(StudyFeature sf, Model m, HashMap<String, IAutoSolverSuggestion> map, String[] physics) {
        // Gives each accepted coupling suggestion its own key, starting at CouplingSuggestion1, so
        // couplings never overwrite one another.
        int count = 1;
        boolean DEBUG = false;
        String[] disabledCoupling = sf.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledcoupling.propName());
        String[] activationCoupling = sf.getStringArray("activateCoupling");
        FlStringList couplingsOff = new FlStringList();
        // activateCoupling is read as a flat list of name/state pairs; for example
        // ["c1","off","c2","on"] yields couplingsOff = ["c1"].
        for (int i=0; i<activationCoupling.length;i+=2) {
            if ("off".equals(activationCoupling[i+1])) {
                couplingsOff.add(activationCoupling[i]);
            }
        }
        String[] couplingsOffString = couplingsOff.toArray();
        for (IAutoSolverSuggestion util : solverSuggestions) {
            if (util == null) continue;
            // The casts below rely on every coupling-type suggestion being a
            // CouplingFeatureSuggestion.
            if (AutoSolverType.isCoupling(util.getType())) {
                String[] tags = ((CouplingFeatureSuggestion) util).getCoupledEntitiesTags(m, true);
                // Accepted only if none of its coupling features is disabled or switched off, and
                // at least one coupled entity tag is among the solved physics.
                if (!FlStringUtil.containsAny(((CouplingFeatureSuggestion) util).getCouplingFeatures(), disabledCoupling)
                    && !FlStringUtil.containsAny(((CouplingFeatureSuggestion) util).getCouplingFeatures(), couplingsOffString)
                    && FlStringUtil.containsAny(tags, physics)) {
                    if (DEBUG) FlLogger.debug("CouplingSuggestion" + (count) + ", appl: " + util.getAppl());
                    map.put("CouplingSuggestion" + (count++), util);
                }
            } else {
                // All suggestions without an appl share one key, so a later one replaces an
                // earlier one.
                if (util.getAppl() == null) {
                    map.put("NonPhysics", util);
                } else if (FlStringUtil.contains(physics, util.getAppl())) {
                    // A second suggestion for the same physics is wrapped together with the first
                    // in a mixer; a third wraps that mixer in turn.
                    IAutoSolverSuggestion existingSuggest = map.get(util.getAppl());
                    if (existingSuggest != null) {
                        map.put(util.getAppl(), new SolverSuggestionMixer(existingSuggest, util));
                    } else {
                        map.put(util.getAppl(), util);
                    }
                }
                if (DEBUG) FlLogger.debug("PhysicsSuggestion, appl: " + util.getAppl());
            }
        }

        // Remove physics solver settings that are overridden by coupling suggestions
        for (IAutoSolverSuggestion util : map.values()) {
            // Physics entries are keyed by their tag, so map.get(tag) below finds the physics
            // suggestion for each coupled entity, if it was kept.
            if (AutoSolverType.isCoupling(util.getType())
                && ((CouplingFeatureSuggestion) util).allowOverridePhysicsSuggestion()) {
                if (util instanceof StrongCouplingSuggestion) {
                    // A strong coupling clears the physics entry's SegStep or main linear settings
                    // only when the coupling defines its own of that kind.
                    if (((StrongCouplingSuggestion) util).getSegStepSettings() != null) {
                        for (String tag : ((CouplingFeatureSuggestion) util).getCoupledEntitiesTags(m, true)) {
                            if (map.get(tag) != null && map.get(tag).getSegStepSettings() != null) {
                                map.get(tag).clearSegStepSettings();
                                if (DEBUG) FlLogger.debug("SegStepSettings cleared: PhysicsSuggestion, appl: " + tag);
                            }
                        }
                    }
                    if (((StrongCouplingSuggestion) util).getLinSettings(IAutoSolverSuggestion.LinType.main) != null) {
                        for (String tag : ((CouplingFeatureSuggestion) util).getCoupledEntitiesTags(m, true)) {
                            if (map.get(tag) != null
                                && map.get(tag).getLinSettings(IAutoSolverSuggestion.LinType.main) != null) {
                                map.get(tag).clearLinSettings();
                                if (DEBUG) FlLogger.debug("LinSettings cleared: PhysicsSuggestion, appl: " + tag);
                            }
                        }
                    }

                } else if (util instanceof WeakCouplingSuggestion) {
                    // A weak coupling overrides per physics tag: SegStep settings are cleared only
                    // for the tags where it supplies its own.
                    for (String tag : ((WeakCouplingSuggestion) util).getSegStepPhysics()) {
                        if (((WeakCouplingSuggestion) util).getSegStepSettings(tag) != null) {
                            if (map.get(tag) != null
                                && map.get(tag).getSegStepSettings() != null) {
                                map.get(tag).clearSegStepSettings();
                                if (DEBUG) FlLogger.debug("SegStepSettings cleared: PhysicsSuggestion, appl: " + tag);
                            }
                        }
                    }
                    for (String tag : ((WeakCouplingSuggestion) util).getLinSolverPhysics()) {
                        // The coupling's main linear setting is looked up through the id it maps
                        // to this tag. When that setting exists, the physics linear settings are
                        // cleared whether or not the physics had any.
                        IAutoSolverSuggestion.LinSetting ls = ((WeakCouplingSuggestion) util).getLinSettings(IAutoSolverSuggestion.LinType.main,
                            ((WeakCouplingSuggestion) util).getLinSettingsId(tag));
                        if (map.get(tag) != null
                            && ls != null) {
                            map.get(tag).clearLinSettings();
                            if (DEBUG) FlLogger.debug("LinSettings cleared: PhysicsSuggestion, appl: " + tag);
                        }
                    }
                }
            }
        }
    }
    
}
