package com.zentaria.model.automodeling;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.SettingType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AutoSolverManager {

    private enum LinearSolver { All, Default, Extra };
    private Model model = null;
    
    HashMap<String, AutoSolverProvider> providers;
    
    HashMap<String, String[]> groupVars = new HashMap<>();

    String[] cachedNames;
    
    private void applyOptimizationSettings(SolverFeature solver, IAnalysisOperation analysisOp,
        HashMap<String, IAutoSolverSuggestion> settings, HashMap<String, VarGrp> varGroups,
        PropFeature parent, List<? extends PropFeature> children) {
        boolean foundAny;
        List<Property> propertyList = new LinkedList<>();
        // The optimization solver is chosen only at top level. A nested call instead gets control
        // pointing at its parent.
        if (parent == null) {
            this.collectSettingProperties(SettingType.opt, settings, "optsolver", false, null, propertyList);
            if (propertyList.size() > 0) {
                boolean anySnopt = false;
                boolean allLevmarq = true;
                for (Property prop : propertyList) {
                    // Any vote for "snopt" wins. "lm" is used only when every value is "lm". A mix
                    // of other values leaves optsolver unchanged.
                    anySnopt = (anySnopt || "snopt".equals(prop.getString()));
                    allLevmarq = ((allLevmarq) && ("lm".equals(prop.getString()) ));
                }
                if (anySnopt)
                    solver.set("optsolver", "snopt");
                else if (allLevmarq)
                    solver.set("optsolver", "lm");
            }
        }
        this.collectSettingProperties(SettingType.opt, settings, "opttol", false, null, propertyList);
        if (propertyList.size() > 0) {
            // The minimum starts at 1.0, so the result is capped at 1.0. For example, {1e-3, 5}
            // gives 1e-3, while {5} alone gives 1.0.
            double minValue = 1.0D;
            for (Property prop : propertyList) {
                minValue = Math.min(minValue, prop.getDouble());
            }
            solver.set("opttol", minValue);
        }
        this.collectSettingProperties(SettingType.opt, settings, "gradientsnopt", false, null, propertyList);
        if (propertyList.size() > 0) {
            boolean numeric = false;
            for (Property prop : propertyList) {
                // A single "numeric" vote is enough to switch the gradient to numeric.
                numeric = (numeric || "numeric".equals(prop.getString()));
            }
            if (numeric)
                solver.set("gradientsnopt", "numeric");
        }
        this.collectSettingProperties(SettingType.opt, settings, "gradientlm", false, null, propertyList);
        if (propertyList.size() > 0) {
            boolean numeric = false;
            for (Property prop : propertyList) {
                numeric = (numeric || "numeric".equals(prop.getString()));
            }
            if (numeric)
                solver.set("gradientlm", "numeric");
        }
        this.collectSettingProperties(SettingType.opt, settings, "gradorder", false, null, propertyList);
        if (propertyList.size() > 0) {
            // Second order is set only if every collected value is "second".
            boolean second = true;
            for (Property prop : propertyList) {
                second = (second && "second".equals(prop.getString()));
            }
            if (second)
                solver.set("gradorder", "second");
        }
        // Passing varGroups makes foundAny report whether some uncoupled variable group had no
        // keeplog value.
        foundAny = this.collectSettingProperties(SettingType.opt, settings, "keeplog", false, varGroups, propertyList);
        updateKeepLog(solver, foundAny, propertyList);
        if (parent != null)
            solver.set("control", parent.tag());
    }
    
    private void configureTimeStepping(SolverFeature solver, IAnalysisOperation analysisOp,
    		HashMap<String, IAutoSolverSuggestion> settings, HashMap<String, VarGrp> varGroups) {
        // With no suggestions, the solver keeps all its time-stepping settings.
        if (settings.size() == 0)
            return;
        List<Property> ruleSettings = new LinkedList<>();
        this.collectSettingProperties(SettingType.time, settings, "tout", false, null, ruleSettings);
        for (Property rule : ruleSettings) {
            if (rule.getString().equals("tsteps")) {
                solver.set("tout", "tsteps");
                break;
            }
        }

        updateRelativeTolerance((PropFeature) solver, settings, varGroups);
        updateAbsoluteTolerance(solver, settings, varGroups);
        applyStopConditions(solver, settings);

        this.collectSettingProperties(SettingType.prev, settings, "prevcomp", false, null, ruleSettings);
        if (ruleSettings.size() > 0) {
            FlStringList fieldNames = new FlStringList();
            for (Property prop : ruleSettings) {
                for (String field : prop.getStringArray()) {
                    fieldNames.add(field);
                }
            }
            if (fieldNames.size() > 0) {
                SolverFeatureList solvers = (SolverFeatureList)solver.getFeature();
                // A previous-solution feature is created only when at least one field name was
                // suggested.
                SolverFeature prevSolver = AutoSolverSuggestionUtil.createSolverFeature(solvers, SolverOperationNames.Names.PREVIOUSSOLUTION);
                String[] fields = fieldNames.toArray();
                for (int i = 0; i < fields.length; i++) {
                    // Field names are stored with dots replaced by underscores, so "comp1.u"
                    // becomes "comp1_u".
                    fields[i] = fields[i].replace(".", "_");
                }
                prevSolver.set("prevcomp", fields);
                this.collectSettingProperties(SettingType.prev, settings, "prevcompdamp", false, null, ruleSettings);
                // Damping needs both a suggested damping value and a true prevcompdampactive flag.
                // The value used is the smallest one, capped at 1.0.
                if (ruleSettings.size() > 0)
                    if (isPrevSettingTrue(settings, "prevcompdampactive")) {
                        prevSolver.set("prevcompdampactive", true);
                        prevSolver.set("prevcompdamp", minDouble(ruleSettings));
                    }
                this.collectSettingProperties(SettingType.prev, settings, "linsolver", false, null, ruleSettings);
                for (Property rule : ruleSettings) {
                    String value = rule.getString();
                    // Only "lumped" is copied to the previous-solution solver. Other suggested
                    // linear solvers are ignored here.
                    if ("lumped".equals(value))
                        prevSolver.set("linsolver", value);
                }
            }
        }
    }
   
    // Fills outProperties with the given property from the highest ranked suggestions per entity.
    // Returns true if some uncoupled variable group got no value for the property.
    private boolean collectSettingProperties(SettingType settingType, HashMap<String, IAutoSolverSuggestion> settings, 
                                             String property, boolean includeCoupled, HashMap<String, VarGrp> varGroups, 
                                             List<Property> outProperties) {
        // The caller's list is cleared first, because callers reuse one list across several
        // properties. Results from an earlier call never leak into the next one.
        outProperties.clear();
        HashMap<String, List<IAutoSolverSuggestion>> bestCreatorMap = new HashMap<>();
        for (IAutoSolverSuggestion suggestion : settings.values()) {
            if (suggestion.getSettings(settingType) == null)
                continue;
            Property prop = suggestion.getSettings(settingType).getProperty(property);
            // Non-coupling suggestions are ranked under their own getAppl() tag. A coupling
            // suggestion is ranked once for each entity it couples, so it can compete with the
            // suggestions of every one of those entities. A suggestion without the property is
            // dropped unless includeCoupled is set.
            if ((prop == null && !includeCoupled) || !(suggestion instanceof CouplingFeatureSuggestion)) {
                if (prop == null && !includeCoupled)
                    continue;
                this.keepBestSuggestion(settingType, suggestion.getAppl(), property, bestCreatorMap, suggestion);
                continue;
            } 
            String[] entityTags = ((CouplingFeatureSuggestion)suggestion).getCoupledEntitiesTags(this.model, false);
            for (String entityTag : entityTags) {
                this.keepBestSuggestion(settingType, entityTag, property, bestCreatorMap, suggestion);
            }
        } 

        HashMap<String, Boolean> unknownVarGroups = new HashMap<>();
        if (varGroups != null) {
            for (Map.Entry<String, VarGrp> entry : varGroups.entrySet()) {
                if (!(entry.getValue()).getCoupling())
                    unknownVarGroups.put(entry.getKey(), true);
            }
        }
        for (Map.Entry<String, List<IAutoSolverSuggestion>> entry : bestCreatorMap.entrySet()) {
            for (IAutoSolverSuggestion select : entry.getValue()) {
                Property prop = select.getSettings(settingType).getProperty(property);
                // With includeCoupled set, a null Property can be added here, so callers using
                // that mode must tolerate null entries.
                outProperties.add(prop);
                if (prop != null)
                    (unknownVarGroups).put(entry.getKey(), false);
            }
        }
        boolean unknownCoupling = false;
        for (Boolean unknown : unknownVarGroups.values()) {
            if (unknown) {
                unknownCoupling = true;
                break;
            }
        }
        return unknownCoupling;
    }

    private void keepBestSuggestion(SettingType settingType, String entityTag, String property, HashMap<String, List<IAutoSolverSuggestion>> bestCreatorMap, IAutoSolverSuggestion newSuggestion) {
        List<IAutoSolverSuggestion> oldSuggestionList = bestCreatorMap.get(entityTag);
        // compareTo below zero means the stored suggestion ranks lower, so the list is replaced by
        // the new one. An equal rank is appended, so ties keep every suggestion. A lower rank is
        // ignored.
        if (oldSuggestionList == null || oldSuggestionList.get(0).compareTo(newSuggestion) < 0) {
            if (oldSuggestionList != null) {
                oldSuggestionList.clear();
            } else {
                bestCreatorMap.put(entityTag, new LinkedList<>());
                oldSuggestionList = bestCreatorMap.get(entityTag);
            }
            oldSuggestionList.add(newSuggestion);
        } else if (oldSuggestionList.get(0).compareTo(newSuggestion) == 0) {
            oldSuggestionList.add(newSuggestion);
        }
    }

    /**
     * This returns true if any suggestion says true, and false when none gives a value.
     */
    private boolean isPrevSettingTrue(HashMap<String, IAutoSolverSuggestion> settings, String property) {
        List<Property> propertyList = new LinkedList<>();
        this.collectSettingProperties(SettingType.prev, settings, property, false, null, propertyList);
        for (Property value : propertyList) {
            if (value.getBoolean()) {
                return true;
            }
        }
        return false;
    }
   
    /**
     * The minimum is capped at 1.0. An empty list gives 1.0.
     */
    private double minDouble(List<Property> propertyValues) {
        double min = 1.0D;
        for (Property value : propertyValues) {
            min = Math.min(min, value.getDouble());
        }
        return min;
    }

    private void applyEigenvalueSettings(SolverFeature solver, IAnalysisOperation analysisOp,
                                         HashMap<String, IAutoSolverSuggestion> settings, HashMap<String, VarGrp> varGroups,
                                         PropFeature parent) {
        if (settings.size() == 0)
            return;
        updateEigenvalueCount((PropFeature) solver, settings, varGroups);
        updateEigenvalueShift(solver, settings, varGroups, parent);
        List<Property> propertyList = new LinkedList<>();
        // A true result means some uncoupled group suggested no rtol. The solver's current rtol
        // then joins the minimum, so those groups never get a looser tolerance than they already
        // have.
        boolean foundRtol = this.collectSettingProperties(SettingType.eigenvalue, settings, "rtol", false, varGroups, propertyList);
        if (propertyList.size() > 0) {
            // The start value is large enough that, without the current rtol, the smallest
            // suggested value decides.
            double minimum = 1.0E100D;
            if (foundRtol)
                minimum = solver.getDouble("rtol");
            for (Property prop : propertyList) {
                minimum = Math.min(prop.getDouble(), minimum);
            }
            solver.set("rtol", minimum);
        }
        // The transform is set only when all suggestions agree on it. Disagreement also clears
        // equal, which blocks eigref, since the reference value belongs to a transform.
        boolean equal = true;
        this.collectSettingProperties(SettingType.eigenvalue, settings, "transform", false, null, propertyList);
        String transformString = null;
        for (Property prop : propertyList) {
            if (transformString == null) {
                transformString = prop.getString();
            } else if (!transformString.equals(prop.getString())) {

                transformString = null;
                equal = false;
                break;
            } 
        } 
        if (transformString != null)
            solver.set("transform", transformString);
        this.collectSettingProperties(SettingType.eigenvalue, settings, "eigref", false, null, propertyList);
        // Like the transform, eigref is set only when every collected value is the same. An empty
        // list leaves it unset.
        String eigrefString = null;
        for (Property prop : propertyList) {
            if (eigrefString == null) {
                eigrefString = prop.getString();
            } else if (!eigrefString.equals(prop.getString())) {

                eigrefString = null;
                break;
            } 
        }
        if (eigrefString != null && equal)
            solver.set("eigref", eigrefString);
        this.collectSettingProperties(SettingType.eigenvalue, settings, "eigvfunscale", false, null, propertyList);
        String eigvfunscale = null;
        for (Property prop : propertyList) {
            if (eigvfunscale == null) {
                eigvfunscale = prop.getString();
            } else if (!eigvfunscale.equals(prop.getString())) {

                eigvfunscale = null;
                break;
            }
        }
        if (eigvfunscale != null)
            solver.set("eigvfunscale", eigvfunscale);
        this.collectSettingProperties(SettingType.eigenvalue, settings, "eigvfunscaleparam", false, null, propertyList);
        String eigvfunscaleparam = null;
        for (Property prop : propertyList) {
            if (eigvfunscaleparam == null) {
                eigvfunscaleparam = prop.getString();
            } else if (!eigvfunscaleparam.equals(prop.getString())) {

                eigvfunscaleparam = null;
                break;
            }
        }
        if (eigvfunscaleparam != null)
            solver.set("eigvfunscaleparam", eigvfunscaleparam);

        boolean found = this.collectSettingProperties(SettingType.eigenvalue, settings, "keeplog", false, varGroups, propertyList);

        updateKeepLog(solver, found, propertyList);
        this.collectSettingProperties(SettingType.eigenvalue, settings, "storelinpoint", false, null, propertyList);
        if (propertyList.size() > 0) {
            // Storing the linearization point is enabled if any suggestion asks for it.
            boolean storelinpoint = false;
            for (Property value : propertyList) {
                storelinpoint = (storelinpoint || value.getBoolean());
            }
            solver.set("storelinpoint", storelinpoint);
        }
    }
   
    // Without any suggested value the setting counts as true.
    private boolean isTimeSettingTrue(HashMap<String, IAutoSolverSuggestion> settings, String property) {
        List<Property> propertyList = new LinkedList<>();
        this.collectSettingProperties(SettingType.time, settings, property, false, null, propertyList);
        if (propertyList.size() == 0)
            return true;
        for (Property value : propertyList) {
            if (value.getBoolean())
                return true;
        } 
        return false;
    }

    /**
     * Precedence is "expr" over "const" over "auto", regardless of how many votes each value gets.
     */
    private String timeSettingMode(HashMap<String, IAutoSolverSuggestion> settings, String property) {
        List<Property> propertyList = new LinkedList<>();
        this.collectSettingProperties(SettingType.time, settings, property, false, null, propertyList);
        for (Property value : propertyList) {
            if ("expr".equals(value.getString()))
                return "expr";
        }
        for (Property value : propertyList) {
            if ("const".equals(value.getString()))
                return "const";
        }
        return "auto";
    }
   
    private List<Property> collectVarProperties(HashMap<String, IAutoSolverSuggestion> settings, String property) {
        List<Property> result = new LinkedList<>();

        // These properties are flat arrays of name/value pairs, such as ["u","auto","p","manual"].
        // They are merged field by field, and the highest-ranked suggestion wins for each field.
        if ("scalemethod".equals(property) || "scaleval".equals(property) ||
            "resscalemethod".equals(property) || "resscaleval".equals(property) ||
            "out".equals(property)) {

            // These properties hold field name/value pairs; merge them per field from the best suggestion.
            HashMap<String, IAutoSolverSuggestion> bestCreatorSetting = new HashMap<>();
            for (IAutoSolverSuggestion suggestion : settings.values()) {
                PropertySet propertySet = suggestion.getSettings(SettingType.vars);
                if (propertySet == null) {
                    continue;
                }
                Property fieldNameMethodPairs = propertySet.getProperty(property);
                if (fieldNameMethodPairs == null) {
                    continue;
                }
                String[] fnm = fieldNameMethodPairs.getStringArray();
                // An odd-length array cannot be split into pairs, so it is rejected with an
                // FlException.
                if (fnm.length % 2 != 0)
                    throw new FlException("The_property_" + property + "_must_contain_pairs_of_field_name_and_method");

                for (int i = 0; i < fnm.length; i += 2) {
                    String fieldName = fnm[i];
                    IAutoSolverSuggestion prevSuggestion = bestCreatorSetting.get(fieldName);
                    
                    if (prevSuggestion == null || prevSuggestion.compareTo(suggestion) < 0) {
                        bestCreatorSetting.put(fieldName, suggestion);
                    } else if (prevSuggestion.compareTo(suggestion) == 0) {
                        
                        String[] oldFnm = prevSuggestion.getSettings(SettingType.vars).getProperty(property).getStringArray();
                        int[] oldNameIdx = FlStringUtil.find(oldFnm, fieldName);
                        if (!fnm[i + 1].equals(oldFnm[oldNameIdx[0] + 1]))
                            throw new RuntimeException("Conflicting_property_X#" + property);
                    }
                } 
            }
            FlStringList newFnm = new FlStringList();
            for (Map.Entry<String, IAutoSolverSuggestion> entry : bestCreatorSetting.entrySet()) {
                
                String[] fnm = (entry.getValue()).getSettings(SettingType.vars)
                    .getProperty(property).getStringArray();
                int[] idx = FlStringUtil.find(fnm, entry.getKey());
                newFnm.add(entry.getKey());
                newFnm.add(fnm[idx[0] + 1]);
            } 
            // The merged pairs come back as one ArrayProperty. The order of the pairs follows
            // HashMap iteration, not the input order.
            result.add(new ArrayProperty(property, property, newFnm.toArray()));
            return result;
        } 
        
        // Other properties are returned unmerged, one entry per suggestion that sets them. Callers
        // decide how to combine them.
        for (IAutoSolverSuggestion suggestion : settings.values()) {
            if (suggestion.getSettings(SettingType.vars) != null) {
                Property p = suggestion.getSettings(SettingType.vars).getProperty(property);
                if (p != null)
                    result.add(p);
            } 
        } 
        return result;
    }

    private void applyLinearSolver(VarGrpNLSettings settings, SolverFeature solver, SolverFeature prevSolver, LinearSolver linType, HashMap<String, String> suggestions) {
        String defaultLinearSolver = settings.getDefaultLinearSolver();
        String prevLinSolver = settings.getPrevLinSolver();
        String newDefaultLinearSolver = null;
        // All adds the default solvers first and then the extras. Only the default step's result
        // chooses which solver becomes active.
        if (linType.equals(LinearSolver.All)) {
            newDefaultLinearSolver = addLinearSolvers(settings, solver, LinearSolver.Default, defaultLinearSolver, prevLinSolver, suggestions);
            addLinearSolvers(settings, solver, LinearSolver.Extra, defaultLinearSolver, prevLinSolver, suggestions);
        } else {
            newDefaultLinearSolver = addLinearSolvers(settings, solver, linType, defaultLinearSolver, prevLinSolver, suggestions);
        } 
        
        if (newDefaultLinearSolver != null) {
            // With a previous-solution solver, the new default is only recorded there, and only if
            // that solver has a linsolver property.
            if (prevSolver != null) {
                if (prevSolver.hasProperty("linsolver"))
                    prevSolver.set("linsolver", newDefaultLinearSolver);
            } else if (!linType.equals(LinearSolver.Extra) && 
                !solver.feature(newDefaultLinearSolver).isActive() && 
                !(solver.getOperationID().equals(SolverOperationNames.Names.EIG.getPrimaryName()) && solver.getString("eigmethod").equals("all"))) {
                
                solver.feature(newDefaultLinearSolver).active(true);
            } 
        } 
    }
    /**
     * This holds a name and a value array. The array is kept as passed in, not copied.
     */
    private static class NamedValues {
        private final String name;
        private final String[] values;

        public NamedValues(String name, String[] values) {
            this.name = name;
            this.values = values;
        }

        public String getName() {
            return this.name;
        }

        public String[] getValues() {
            return this.values;
        }
    }
}
