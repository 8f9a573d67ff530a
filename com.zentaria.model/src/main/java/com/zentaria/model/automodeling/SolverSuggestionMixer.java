/*
 * Presents two solver suggestions as one. Single values such as linear settings, labels and the
 * type come from the second suggestion unless it returns null. Arrays are concatenated with the
 * first's entries before the second's. Each PropertySet is the first suggestion's set with the
 * second's extra properties registered into it. Clear operations go to both wrapped suggestions,
 * and getSettings routes a SettingType to the matching merged getter.
 */
package com.zentaria.model.automodeling;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class SolverSuggestionMixer implements IAutoSolverSuggestion
{
    /**
     * Base suggestion: its PropertySets receive the second's extra properties, and its array
     * entries come first.
     */
    private final IAutoSolverSuggestion firstSuggestion;
    /**
     * Overriding suggestion: its non-null single values win.
     */
    private final IAutoSolverSuggestion secondSuggestion;
    
    /**
     * Neither argument is checked for null, and the merging getters call into both.
     */
    SolverSuggestionMixer(final IAutoSolverSuggestion firstSuggestion, final IAutoSolverSuggestion secondSuggestion) {
        this.firstSuggestion = firstSuggestion;
        this.secondSuggestion = secondSuggestion;
    }
    
    // The second suggestion's value wins; the first one is the fallback.
    private <T> T selectValue(final Function<IAutoSolverSuggestion, T> fun) {
        // The first suggestion is asked only when the second returns null. getMainGroupPosition
        // boxes an int, which is never null, so for it the first is never consulted.
        final T value = fun.apply(this.secondSuggestion);
        return (value != null) ? value : fun.apply(this.firstSuggestion);
    }
    
    @SuppressWarnings("unchecked")
    private <T> T[] mergeArrays(final Function<IAutoSolverSuggestion, T[]> fun) {
        // Both null gives null; otherwise the first's elements come before the second's, so job
        // parameters {a} and {b} give {a, b}.
        final T[] first = fun.apply(this.firstSuggestion);
        final T[] second = fun.apply(this.secondSuggestion);
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        return (T[]) ArrayUtil.concat(new Object[][] { first, second });
    }
    
    // Properties missing in the first set are taken from the second; existing ones are passed to the merger.
    private PropertySet mergeSettings(final Function<IAutoSolverSuggestion, PropertySet> fun, final IMerger merger) {
        PropertySet first = fun.apply(this.firstSuggestion);
        final PropertySet second = fun.apply(this.secondSuggestion);
        // With no first set, the second set is returned as it is and no merger runs.
        if (first == null) {
            first = second;
        }
        else if (second != null) {
            final Property[] allProperties;
            // A second set without a property list leaves the first set unchanged.
            if ((allProperties = second.getAllProperties()) == null) {
                return first;
            }
            for (final Property other : allProperties) {
                // Properties are matched by name, and extras are registered into the object the
                // first suggestion handed out, so that same object is returned, grown by the
                // second's extras.
                final Property property = first.getProperty(other.getName());
                if (property == null) {
                    first.registerProp(other);
                }
                else if (merger != null) {
                    merger.merge(property, other);
                }
            }
        }
        return first;
    }
    
    private PropertySet getMergedSettings(final Function<IAutoSolverSuggestion, PropertySet> fun) {
        return mergeSettings(fun, null);
    }
    
    @Override
    public double getHighPerformance() {
        // Taken from the second suggestion alone, with no fallback to the first.
        return this.secondSuggestion.getHighPerformance();
    }
    
    @Override
    public PropertySet getSettings(final SettingType settingType) {
        return getSettings(this, settingType);
    }
    
    /**
     * Static so any suggestion can be queried by SettingType; the instance method passes this, so
     * the merged getters answer. A null settingType throws NullPointerException at the switch, and
     * a constant added to SettingType without a case here reaches the default and throws.
     */
    public static PropertySet getSettings(final IAutoSolverSuggestion autoSolverSuggestion, final SettingType settingType) {
        PropertySet eigSettings = null;
        switch (settingType) {
            case time: {
                eigSettings = autoSolverSuggestion.getTimeSettings();
                break;
            }
            case eigenvalue: {
                eigSettings = autoSolverSuggestion.getEigSettings();
                break;
            }
            case stationary: {
                eigSettings = autoSolverSuggestion.getStationarySettings();
                break;
            }
            case param: {
                eigSettings = autoSolverSuggestion.getParametricSettings();
                break;
            }
            case prev: {
                eigSettings = autoSolverSuggestion.getPreviousSettings();
                break;
            }
            case vars: {
                eigSettings = autoSolverSuggestion.getVariableSettings();
                break;
            }
            case segstep: {
                eigSettings = autoSolverSuggestion.getSegStepSettings();
                break;
            }
            case advanced: {
                eigSettings = autoSolverSuggestion.getAdvancedSettings();
                break;
            }
            case lowerlimit: {
                eigSettings = autoSolverSuggestion.getLowerLimitSettings();
                break;
            }
            case upperlimit: {
                eigSettings = autoSolverSuggestion.getUpperLimitSettings();
                break;
            }
            case opt: {
                eigSettings = autoSolverSuggestion.getOptSettings();
                break;
            }
            case adap: {
                eigSettings = autoSolverSuggestion.getAdapSettings();
                break;
            }
            case tadap: {
                eigSettings = autoSolverSuggestion.getTAdapSettings();
                break;
            }
            case remesh: {
                eigSettings = autoSolverSuggestion.getRemeshSettings();
                break;
            }
            case stopcond: {
                eigSettings = autoSolverSuggestion.getStopcondSettings();
                break;
            }
            case studystep: {
                eigSettings = autoSolverSuggestion.getStudyStepSettings();
                break;
            }
            default:
                throw new RuntimeException("Unknown SettingType");
        }
        return eigSettings;
    }
    
    @Override
    public PropertySet getTimeSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getTimeSettings()));
    }
    
    @Override
    public PropertySet getEigSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getEigSettings()));
    }
    
    @Override
    public PropertySet getStationarySettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getStationarySettings()));
    }
    
    @Override
    public PropertySet getParametricSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getParametricSettings()));
    }
    
    @Override
    public PropertySet getPreviousSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getPreviousSettings()));
    }
    
    @Override
    public PropertySet getNlinSettings(final NlinType nlinType) {
        // The lambda captures the nonlinear type, so both suggestions are asked for the same kind.
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getNlinSettings(nlinType)));
    }
    
    @Override
    public PropertySet getSegStepSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getSegStepSettings()));
    }
    
    @Override
    public PropertySet getVariableSettings() {
        // The four scaling properties hold name/value pair lists, so the two lists are combined
        // entry by entry with the second's values winning; other shared properties keep the
        // first's value.
        return this.mergeSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getVariableSettings()), new NameValuePairMerger(new String[] { "scalemethod", "scaleval", "resscalemethod", "resscaleval" }));
    }
    
    @Override
    public PropertySet getStudyStepSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getStudyStepSettings()));
    }
    
    @Override
    public PropertySet getAdvancedSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getAdvancedSettings()));
    }
    
    @Override
    public PropertySet getLowerLimitSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getLowerLimitSettings()));
    }
    
    @Override
    public PropertySet getUpperLimitSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getUpperLimitSettings()));
    }
    
    @Override
    public PropertySet getOptSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getOptSettings()));
    }
    
    @Override
    public PropertySet getAdapSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getAdapSettings()));
    }
    
    @Override
    public PropertySet getTAdapSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getTAdapSettings()));
    }
    
    @Override
    public PropertySet getRemeshSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getRemeshSettings()));
    }
    
    @Override
    public PropertySet getStopcondSettings() {
        return this.getMergedSettings((Function<IAutoSolverSuggestion, PropertySet>)(s -> s.getStopcondSettings()));
    }
    
    @Override
    public String getAppl() {
        // When both suggestions name an application, the names must match or RuntimeException is
        // thrown; when one side is null, the other is returned.
        final String a = this.firstSuggestion.getAppl();
        final String b = this.secondSuggestion.getAppl();
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        if (a != b && !a.equals(b)) {
            throw new RuntimeException("Suggestions are not equivalent");
        }
        return a;
    }
    
    @Override
    public void setAppl(final String appl) {
    }
    
    @Override
    public VarGrpNLSettings[] getSegGroups() {
        // Segregated groups of both suggestions, with the first's groups before the second's.
        return this.mergeArrays((Function<IAutoSolverSuggestion, VarGrpNLSettings[]>)(s -> s.getSegGroups()));
    }
    
    @Override
    public LinSetting getLinSettings(final LinType linType) {
        // The second suggestion's setting for this role if it has one, else the first's; the two
        // are never combined.
        return this.selectValue((Function<IAutoSolverSuggestion, LinSetting>)(s -> s.getLinSettings(linType)));
    }
    
    @Override
    public LinSetting getLinSettings(final LinType linType, final String s) {
        return this.selectValue((Function<IAutoSolverSuggestion, LinSetting>)(t -> t.getLinSettings(linType, s)));
    }
    
    @Override
    public String[] getAllLinSettings() {
        // A key present in both suggestions appears twice, because arrays are concatenated without
        // removing duplicates.
        return this.mergeArrays((Function<IAutoSolverSuggestion, String[]>)(s -> s.getAllLinSettings()));
    }
    
    @Override
    public String getLinSolverName(final String s) {
        return this.selectValue((Function<IAutoSolverSuggestion, String>)(t -> t.getLinSolverName(s)));
    }
    
    @Override
    public String getDefaultSolver() {
        return this.selectValue((Function<IAutoSolverSuggestion, String>)(s -> s.getDefaultSolver()));
    }
    
    @Override
    public void setJobParameters(final String[] array) {
    }
    
    @Override
    public String[] getJobParameters() {
        return this.mergeArrays((Function<IAutoSolverSuggestion, String[]>)(s -> s.getJobParameters()));
    }
    
    @Override
    public AutoSolverType getType() {
        return this.selectValue((Function<IAutoSolverSuggestion, AutoSolverType>)(s -> s.getType()));
    }
    
    @Override
    public void clearVariableSettings() {
        // Clears both wrapped suggestions, first then second; the mixer holds no settings of its
        // own.
        this.firstSuggestion.clearVariableSettings();
        this.secondSuggestion.clearVariableSettings();
    }
    
    @Override
    public void clearSegStepSettings() {
        this.firstSuggestion.clearSegStepSettings();
        this.secondSuggestion.clearSegStepSettings();
    }
    
    @Override
    public void clearLinSettings() {
        this.firstSuggestion.clearLinSettings();
        this.secondSuggestion.clearLinSettings();
    }
    
    @Override
    public int compareTo(final IAutoSolverSuggestion autoSolverSuggestion) {
        // Larger of the two comparisons: if the first yields -1 and the second 1 against the same
        // suggestion, the result is 1.
        return Integer.max(this.firstSuggestion.compareTo(autoSolverSuggestion), this.secondSuggestion.compareTo(autoSolverSuggestion));
    }
    
    @Override
    public HashMap<String, String> getVarsToLabel() {
        // A new map on every call, never null; the second suggestion's entries go in last, so on a
        // shared variable its label wins.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        Optional.ofNullable(this.firstSuggestion.getVarsToLabel()).ifPresent(hashMap::putAll);
        Optional.ofNullable(this.secondSuggestion.getVarsToLabel()).ifPresent(hashMap::putAll);
        return hashMap;
    }
    
    @Override
    public String getLabel() {
        return this.selectValue(IAutoSolverSuggestion::getLabel);
    }
    
    @Override
    public String getPrevSolver() {
        return this.selectValue(IAutoSolverSuggestion::getPrevSolver);
    }
    
    @Override
    public void setPrevSolver(final String s) {

    }
    
    @Override
    public Boolean getMergeable() {
        return this.selectValue((Function<IAutoSolverSuggestion, Boolean>)(s -> s.getMergeable()));
    }
    
    @Override
    public void setMergeable(final Boolean b) {

    }
    
    @Override
    public int getMainGroupPosition() {
        return this.selectValue((Function<IAutoSolverSuggestion, Integer>)(s -> s.getMainGroupPosition()));
    }
    
    public void setMainGroupPosition(final int n) {
    }
    
    /**
     * mergeSettings calls this with the first set's property as p0 and the second's same-named
     * property as p1; any change is made to p0 in place.
     */
    public interface IMerger
    {
        void merge(final Property p0, final Property p1);
    }
    
    /** Merges string array properties holding name/value pairs, the second property's values winning. */
    public static class NameValuePairMerger implements IMerger
    {
        /**
         * Property names this merger acts on; properties with any other name are left unchanged.
         */
        private final String[] names;
        
        public NameValuePairMerger(final String ...names) {
            this.names = names;
        }
        
        @Override
        public void merge(final Property property, final Property property2) {
            // Only listed names whose two properties are both string arrays get merged; anything
            // else keeps the first value.
            if (!ArrayUtil.contains(this.names, property2.getName()) || property.getType() != Property.PropertyType.STRING_ARRAY || property2.getType() != Property.PropertyType.STRING_ARRAY) {
                return;
            }
            final String[] array = property.getStringArray();
            final String[] array2 = property2.getStringArray();
            if (Arrays.equals(array, array2)) {
                return;
            }
            // An empty first list is replaced outright by the second list.
            if (array.length <= 0) {
                property.set(array2);
                return;
            }
            // LinkedHashMap keeps the first list's key order and appends keys that are new in the
            // second; putting the second's pairs last lets its values overwrite. For example,
            // {a,1,b,2} and {b,3,c,4} give {a,1,b,3,c,4}.
            final Map<String, String> map = new LinkedHashMap<String, String>(array.length);
            // Steps two at a time and stops before the last slot, so a trailing unpaired name in
            // an odd-length array is dropped.
            for (int i = 0; i < array.length - 1; i += 2) {
                map.put(array[i], array[i + 1]);
            }
            for (int i = 0; i < array2.length - 1; i += 2) {
                map.put(array2[i], array2[i + 1]);
            }
            // Duplicate keys collapse, so the result can be shorter than the two inputs together.
            final String[] array3 = new String[map.size() * 2];
            int n = 0;
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                array3[n++] = entry.getKey();
                array3[n++] = entry.getValue();
            }
            property.set(array3);
        }
    }
}
