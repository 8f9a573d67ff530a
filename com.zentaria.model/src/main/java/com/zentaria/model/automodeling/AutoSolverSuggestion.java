/*
 * Collects one suggested set of solver settings: a PropertySet for each kind of setting, linear
 * solver settings keyed by solver identifier and then by LinType, nonlinear settings by NlinType,
 * variable-group settings, job parameters and variable labels. Setters fill it, and the getters or
 * getSettings with a SettingType read it back. The default linear solver is state shared by
 * setLinSettings, setPrevSolver, setDefaultLinearSolver and clearLinSettings. While no default is
 * set, the first new identifier stored becomes the default, unless it is the previous solver. Here
 * getType reports Physics, and compareTo orders suggestions by the priority of their types.
 */
package com.zentaria.model.automodeling;

import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;

public class AutoSolverSuggestion
implements IAutoSolverSuggestion {
    /**
     * Tri-state value that stays null until setMergeable is called.
     */
    private Boolean mergeable = null;
    private String appl = null;
    /**
     * Public, and also reachable through the high-performance getter and setter; starts at 0.5.
     */
    public double highPerf = 0.5;
    private PropertySet timeSettings = null;
    private PropertySet eigSettings = null;
    private PropertySet stationarySettings = null;
    private PropertySet parametricSettings = null;
    private PropertySet previousSettings = null;
    private PropertySet variableSettings = null;
    /**
     * The outer key is the linear solver identifier, where null is a valid HashMap key for the
     * unnamed solver. The inner key is the LinType, so each solver holds at most one setting per
     * type.
     */
    private HashMap<String, HashMap<LinType, LinSetting>> linSettingsByName = new HashMap<>();
    /**
     * Maps a solver identifier to its name; filled by setLinSolverName, which takes the key as its
     * second argument.
     */
    private HashMap<String, String> linSolverNames = new HashMap<>();
    /**
     * Identifier used by the one-argument getLinSettings; null means no default is set.
     */
    private String defaultLinSolver = null;
    /**
     * Previous solver's identifier; setLinSettings and setPrevSolver keep it from being the
     * default.
     */
    private String prevLinSolver = null;
    private HashMap<NlinType, PropertySet> nlinSettingsByType = new HashMap<>();
    private VarGrpNLSettings[] segGroups = null;
    private PropertySet segStepSettings = null;
    private PropertySet advancedSettings = null;
    private PropertySet lowerLimitSettings = null;
    private PropertySet upperLimitSettings = null;
    private String[] jobParameters = null;
    private PropertySet optSettings = null;
    private PropertySet adapSettings = null;
    private PropertySet tAdapSettings = null;
    private PropertySet remeshSettings = null;
    private PropertySet stopcondSettings = null;
    private PropertySet studyStepSettings = null;
    /**
     * Maps an internal variable name to a user label; filled by addLabel.
     */
    private HashMap<String, String> varsToLabel = new HashMap<>();
    private String label = null;
    private int mainGroupPosition = 0;

    /**
     * Stores the array as given, and getSegGroups returns that same reference.
     */
    public void setVarGrpSolverSettings(VarGrpNLSettings[] vargroups) {
        this.segGroups = vargroups;
    }

    @Override
    public VarGrpNLSettings[] getSegGroups() {
        return this.segGroups;
    }

    @Override
    public void setAppl(String appl) {
        this.appl = appl;
    }

    @Override
    public String getAppl() {
        return this.appl;
    }

    @Override
    public PropertySet getEigSettings() {
        return this.eigSettings;
    }

    public void setEigSettings(PropertySet eigSettings) {
        this.eigSettings = eigSettings;
    }

    @Override
    public LinSetting getLinSettings(LinType type) {
        // Returns null whenever defaultLinSolver is null, which is also the case when settings
        // were stored only under the null identifier.
        return this.defaultLinSolver == null ? null : this.getLinSettings(type, this.defaultLinSolver);
    }

    @Override
    public LinSetting getLinSettings(LinType type, String linSolverIdentifier) {
        // Null when the identifier was never registered or has no setting for this type.
        if (this.linSettingsByName.get(linSolverIdentifier) != null) {
            return this.linSettingsByName.get(linSolverIdentifier).get(type);
        }
        return null;
    }

    @Override
    public String[] getAllLinSettings() {
        // Registered identifiers in HashMap key order, which is unspecified; the list may contain
        // null.
        return this.linSettingsByName.keySet().toArray(new String[0]);
    }

    public String[] getExtraLinSettings() {
        // Gives all registered identifiers except the default: the default's position from
        // FlStringUtil.find is passed to removeStrings.
        String[] allSolvers = this.linSettingsByName.keySet().toArray(new String[0]);
        return FlStringUtil.removeStrings(allSolvers, FlStringUtil.find(allSolvers, this.getDefaultSolver()));
    }

    public void setLinSettings(LinType type, LinSetting setting, String linSolverIdentifier) {
        // A main setting may carry only one feature. The check runs before either map is touched,
        // so a rejected call leaves the state unchanged.
        if (type == LinType.main && setting.feature.length > 1) {
            throw new IllegalStateException("There can only be one main solver.");
        }
        // The per-type map is created the first time an identifier is seen, and only then can that
        // identifier become the default, so re-registering a known identifier never changes the
        // default.
        if (!this.linSettingsByName.containsKey(linSolverIdentifier)) {
            this.linSettingsByName.put(linSolverIdentifier, new HashMap<>());
            if (this.defaultLinSolver == null) {
                // The previous solver is skipped as default. Example: with prevLinSolver "s1",
                // storing under "s1" leaves the default null, and a later first call for "s2"
                // makes "s2" the default. A null identifier assigns null, so the default stays
                // unset.
                if (linSolverIdentifier == null || !linSolverIdentifier.equals(this.prevLinSolver)) {
                    this.defaultLinSolver = linSolverIdentifier;
                }
            }
        }
        // Replaces any earlier setting of the same type for this solver.
        this.linSettingsByName.get(linSolverIdentifier).put(type, setting);
    }

    /** The same for the suggestion's unnamed linear solver (the null identifier). */
    public void setLinSettings(LinType type, LinSetting setting) {
        setLinSettings(type, setting, null);
    }

    public void setDefaultLinearSolver(String linSolverIdentifier) {
        // Only an identifier already stored through setLinSettings can become the default.
        if (this.linSettingsByName.containsKey(linSolverIdentifier)) {
            this.defaultLinSolver = linSolverIdentifier;
        } else {
            throw new IllegalStateException("Illegal identifier.");
        }
    }

    @Override
    public PropertySet getNlinSettings(NlinType type) {
        return this.nlinSettingsByType.get(type);
    }

    public void setNlinSsettings(NlinType type, PropertySet setting) {
        // Replaces any setting already stored for this type.
        this.nlinSettingsByType.put(type, setting);
    }

    @Override
    public PropertySet getSegStepSettings() {
        return this.segStepSettings;
    }

    public void setSegStepSettings(PropertySet setting) {
        this.segStepSettings = setting;
    }

    @Override
    public PropertySet getStationarySettings() {
        return this.stationarySettings;
    }

    public void setStationarySettings(PropertySet stationarySettings) {
        this.stationarySettings = stationarySettings;
    }

    @Override
    public PropertySet getTimeSettings() {
        return this.timeSettings;
    }

    public void setTimeSettings(PropertySet timeSettings) {
        this.timeSettings = timeSettings;
    }

    @Override
    public double getHighPerformance() {
        return this.highPerf;
    }

    public void setHighPerformance(double highPerf) {
        this.highPerf = highPerf;
    }

    @Override
    public PropertySet getAdvancedSettings() {
        return this.advancedSettings;
    }

    public void setAdvancedSettings(PropertySet ps) {
        this.advancedSettings = ps;
    }

    public void setLowerLimitSettings(PropertySet ps) {
        this.lowerLimitSettings = ps;
    }

    @Override
    public PropertySet getLowerLimitSettings() {
        return this.lowerLimitSettings;
    }

    public void setUpperLimitSettings(PropertySet ps) {
        this.upperLimitSettings = ps;
    }

    @Override
    public PropertySet getUpperLimitSettings() {
        return this.upperLimitSettings;
    }

    @Override
    public PropertySet getParametricSettings() {
        return this.parametricSettings;
    }

    public void setParametricSettings(PropertySet parametricSettings) {
        this.parametricSettings = parametricSettings;
    }

    @Override
    public PropertySet getPreviousSettings() {
        return this.previousSettings;
    }

    public void setPreviousSettings(PropertySet prevSettings) {
        this.previousSettings = prevSettings;
    }

    @Override
    public void setJobParameters(String[] params) {
        this.jobParameters = params;
    }

    @Override
    public String[] getJobParameters() {
        return this.jobParameters;
    }

    public void setVariableSettings(PropertySet variableSettings) {
        this.variableSettings = variableSettings;
    }

    @Override
    public PropertySet getVariableSettings() {
        return this.variableSettings;
    }

    public void setOptSettings(PropertySet pset) {
        this.optSettings = pset;
    }

    @Override
    public PropertySet getOptSettings() {
        return this.optSettings;
    }

    public void setAdapSettings(PropertySet pset) {
        this.adapSettings = pset;
    }

    @Override
    public PropertySet getAdapSettings() {
        return this.adapSettings;
    }

    public void setTAdapSettings(PropertySet pset) {
        this.tAdapSettings = pset;
    }

    @Override
    public PropertySet getTAdapSettings() {
        return this.tAdapSettings;
    }

    public void setRemeshSettings(PropertySet pset) {
        this.remeshSettings = pset;
    }

    @Override
    public PropertySet getRemeshSettings() {
        return this.remeshSettings;
    }

    public void setStopcondSettings(PropertySet pset) {
        this.stopcondSettings = pset;
    }

    @Override
    public PropertySet getStopcondSettings() {
        return this.stopcondSettings;
    }

    @Override
    public PropertySet getStudyStepSettings() {
        return this.studyStepSettings;
    }

    public void setStudyStepSettings(PropertySet pset) {
        this.studyStepSettings = pset;
    }

    @Override
    public String getDefaultSolver() {
        return this.defaultLinSolver;
    }

    @Override
    public String getLinSolverName(String id) {
        return this.linSolverNames.get(id);
    }

    @Override
    public String getPrevSolver() {
        return this.prevLinSolver;
    }

    @Override
    public void setPrevSolver(String prevSolver) {
        // Unsets the default if it equals the new previous solver. No other identifier is
        // promoted, and an identifier already in the map can then become the default only through
        // setDefaultLinearSolver.
        if (prevSolver != null && prevSolver.equals(this.defaultLinSolver)) {
            this.defaultLinSolver = null;
        }
        this.prevLinSolver = prevSolver;
    }

    public void setLinSolverName(String name, String quid) {
        // The identifier is the key and the name is the value, the reverse of the parameter order.
        this.linSolverNames.put(quid, name);
    }

    @Override
    public AutoSolverType getType() {
        return AutoSolverType.Physics;
    }

    @Override
    public void clearVariableSettings() {
        this.variableSettings = null;
    }

    @Override
    public void clearSegStepSettings() {
        this.segStepSettings = null;
    }

    @Override
    public void clearLinSettings() {
        // Clears names, settings and the default but keeps prevLinSolver, so the previous solver
        // still cannot become default through setLinSettings afterwards.
        this.linSolverNames.clear();
        this.linSettingsByName.clear();
        this.defaultLinSolver = null;
    }

    @Override
    public int compareTo(IAutoSolverSuggestion other) {
        // Difference of type priorities: two Physics suggestions compare as 0, and a Physics
        // suggestion compares below a coupling one.
        return this.getType().comparePriorityTo(other.getType());
    }

    @Override
    public final HashMap<String, String> getVarsToLabel() {
        // Returns the field itself, so changes made by callers affect this suggestion.
        return this.varsToLabel;
    }

    public final void addLabel(String[] internalLabels, String label) {
        // Every internal label maps to the same user label; a variable named again in a later call
        // is remapped to the later label.
        for (String var : internalLabels) {
            this.varsToLabel.put(var, label);
        }
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public Boolean getMergeable() {
        return this.mergeable;
    }

    @Override
    public void setMergeable(Boolean b) {
        this.mergeable = b;
    }

    @Override
    public PropertySet getSettings(SettingType settingType) {
        // Maps each SettingType constant to one field; a null argument makes the switch throw
        // NullPointerException.
        switch (settingType) {
            case advanced: {
                return this.advancedSettings;
            }
            case time: {
                return this.timeSettings;
            }
            case eigenvalue: {
                return this.eigSettings;
            }
            case lowerlimit: {
                return this.lowerLimitSettings;
            }
            case upperlimit: {
                return this.upperLimitSettings;
            }
            case studystep: {
                return this.studyStepSettings;
            }
            case stationary: {
                return this.stationarySettings;
            }
            case segstep: {
                return this.segStepSettings;
            }
            case vars: {
                return this.variableSettings;
            }
            case prev: {
                return this.previousSettings;
            }
            case param: {
                return this.parametricSettings;
            }
            case opt: {
                return this.optSettings;
            }
            case adap: {
                return this.adapSettings;
            }
            case tadap: {
                return this.tAdapSettings;
            }
            case remesh: {
                return this.remeshSettings;
            }
            case stopcond: {
                return this.stopcondSettings;
            }
        }
        // Reached only for a SettingType constant that has no case above.
        throw new RuntimeException("Unknown SettingType");
    }

    @Override
    public int getMainGroupPosition() {
        return this.mainGroupPosition;
    }

    public void setMainGroupPosition(int position) {
        this.mainGroupPosition = position;
    }
}
