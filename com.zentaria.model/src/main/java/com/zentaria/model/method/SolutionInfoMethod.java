/*
 * Keeps the parameter-sweep layout of a SolutionInfo entity and answers queries about it. The
 * layout is four parallel sequences (parameter names, units, loop levels and value arrays), and a
 * subset of the names is marked as outer parameters. The mutators doAdd, doAddToLoop, doAddOuter,
 * doClear, add and initFromOldInfo build this layout. The queries read it back as level counts,
 * names, descriptions, value tables and index ranges. Solution data comes from the SolverSequence
 * that contains the entity, either directly or one container up, and each outer solution comes
 * from the sequence that a feature's "sol" property references. doMapToSolnum and doMapToLevel
 * convert between per-level index tuples and pairs of inner and outer solution numbers, using
 * getSolnumLevelCounts and, for mixed levels, getSwitchSolnumMap.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SOLVER_MODE;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SolutionInfo;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbmodel.SolverFeatureDb;
import com.zentaria.model.method.internal.IUnitSystemInternal;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.model.util.ParameterPrettifier;
import com.zentaria.nativemph.util.ParamValueUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlNumberUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Holds no fields of its own. Every method reads and writes the layout through getMe, so results
 * always reflect the entity's current arrays and the solver sequence it sits in at call time.
 */
public class SolutionInfoMethod extends ModelEntityMethod {

    public SolutionInfoMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public SolutionInfo getMe() {
        // The cast assumes the wrapped entity is a SolutionInfo. Any other entity type makes each
        // method fail with a ClassCastException on first access.
        return (SolutionInfo) this.getEntity();
    }

    @Override
    public boolean isInvisibleInGui() {
        return true;
    }

    /**
     * Returns true only when names, loop levels, value lists and outer names are all null or empty
     * and the analysis type is NONE or STATIONARY. One stored parameter makes it false whatever
     * the type, and an empty layout under a time or parametric type is also false.
     */
    public boolean checkBasicEmpty() {
        String[] pNames = this.getMe().getPNames();
        int[] looplevel = this.getMe().getLooplevel();
        List pLists = this.getMe().getPLists();
        String[] pNamesOuter = this.getMe().getPNamesOuter();
        if (pNames != null && pNames.length > 0) {
            return false;
        } else if (looplevel != null && looplevel.length > 0) {
            return false;
        } else if (pLists != null && pLists.size() > 0) {
            return false;
        } else if (pNamesOuter != null && pNamesOuter.length > 0) {
            return false;
        } else {
            return this.getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.NONE || this.getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.STATIONARY;
        }
    }

    /**
     * Names, loop levels and value lists must be non-null, non-empty and of equal length, and the
     * outer names may not outnumber the names. For example, two names, two loop levels and three
     * value lists give false. A null outer-name array is accepted, and the analysis type is not
     * looked at.
     */
    public boolean checkBasic() {
        String[] pNames = this.getMe().getPNames();
        int[] looplevel = this.getMe().getLooplevel();
        List pLists = this.getMe().getPLists();
        String[] pNamesOuter = this.getMe().getPNamesOuter();
        if (pNames != null && pLists != null && looplevel != null) {
            if (pNames.length != 0 && looplevel.length != 0 && pLists.size() != 0) {
                if (pNames.length != looplevel.length || pNames.length != pLists.size()) {
                    return false;
                }

                if (pNamesOuter != null && pNamesOuter.length > pNames.length) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The time and parametric types must already have a complete layout, and every other type must
     * still have an empty one.
     */
    public boolean checkBasicRunning() {
        return this.getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.TIME || this.getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.PARAMETRIC || this.getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.TIMEPARAMETRIC ? this.checkBasic() : this.checkBasicEmpty();
    }

    /**
     * An empty layout starts at loop level 0, since a new int[1] holds a zero. Otherwise the
     * parameter goes one level deeper than the last stored one, so repeated calls give the
     * parameters levels 0, 1, 2 and so on.
     */
    public void doAdd(String name, double[] values, String unit) {
        if (this.getMe().getLooplevel() != null && this.getMe().getLooplevel().length != 0) {
            this.addParam(name, values, unit, true);
        } else {
            // Names, units and levels are replaced outright, but the value list is appended to.
            // The four sequences therefore stay aligned only when the value list is empty at this
            // point, as it is after doClear.
            this.getMe().setPNames(new String[]{name});
            this.getMe().setPUnits(new String[]{unit});
            this.getMe().setLooplevel(new int[1]);
            // The values are cloned, so later writes to the caller's array cannot change the
            // stored list.
            this.getMe().getPLists().add(values.clone());
        }

    }

    /**
     * Appends a new parameter at the deepest level (newLevel false) or one level below it
     * (newLevel true). Levels appended here never drop below the last entry, which is why the last
     * entry is read as the deepest. Precondition: at least one loop level exists, which both
     * callers check.
     */
    private void addParam(String name, double[] values, String unit, boolean newLevel) {
        int[] looplevel = this.getMe().getLooplevel();
        int index = FlStringUtil.indexOf(this.getMe().getPNames(), name);
        // A name that is already stored keeps its unit and level and only has its value list
        // replaced, so adding a parameter twice never changes the level count.
        if (index == -1) {
            // Example: with loop levels {0, 1}, opening a new level gives 2 and joining the loop
            // gives 1.
            int level = looplevel[looplevel.length - 1];
            if (newLevel) {
                ++level;
            }

            this.getMe().setPNames(FlStringUtil.merge(this.getMe().getPNames(), new String[]{name}));
            this.getMe().setPUnits(FlStringUtil.merge(this.getMe().getPUnits(), new String[]{unit}));
            this.getMe().setLooplevel(ArrayUtil.concatInts(new int[][]{looplevel, {level}}));
            this.getMe().getPLists().add(values.clone());
        } else {
            this.getMe().getPLists().set(index, values.clone());
        }

    }

    /**
     * Puts the parameter on the current deepest level, so it varies in step with the parameters
     * already there instead of opening a new nested level. Calling it on an empty layout throws,
     * because there is no level to join.
     */
    public void doAddToLoop(String name, double[] values, String unit) {
        if (this.getMe().getLooplevel() != null && this.getMe().getLooplevel().length != 0) {
            this.addParam(name, values, unit, false);
        } else {
            throw new RuntimeException("Internal error in doAddToLoop; no loop level");
        }
    }

    /**
     * A null array is treated as empty, so the first outer name starts a fresh array.
     */
    private String[] mergeNames(String[] names, String[] added) {
        return names == null ? added : FlStringUtil.merge(names, added);
    }

    /**
     * doClear stores a single zero-length row as the empty marker for outer descriptions. That
     * marker, like null, is replaced by the added rows rather than kept in front of them.
     */
    private String[][] mergeDescs(String[][] descs, String[][] added) {
        return descs == null ? added : (descs.length == 1 && descs[0] != null && descs[0].length == 0 ? added : FlStringUtil.merge(descs, added));
    }

    /**
     * Only marks the name as outer and records its unit and description row. The values reach the
     * value lists through doAdd or doAddToLoop, which the public callers run first.
     */
    private void addOuterParam(String name, double[] values, String unit, String[] descs) {
        this.getMe().setPNamesOuter(this.mergeNames(this.getMe().getPNamesOuter(), new String[]{name}));
        this.getMe().setPUnitsOuter(this.mergeNames(this.getMe().getPUnitsOuter(), new String[]{unit}));
        this.getMe().setPDescsOuter(this.mergeDescs(this.getMe().getPDescsOuter(), new String[][]{descs}));
    }

    /**
     * Adds the parameter on a new loop level through doAdd, then records it among the outer
     * parameters.
     */
    public void doAddOuter(String name, double[] values, String unit, String[] descs) {
        this.doAdd(name, values, unit);
        this.addOuterParam(name, values, unit, descs);
    }

    /**
     * Same as doAddOuter, but the parameter joins the deepest existing level, so it throws when no
     * parameter is stored yet.
     */
    public void doAddOuterToLoop(String name, double[] values, String unit, String[] descs) {
        this.doAddToLoop(name, values, unit);
        this.addOuterParam(name, values, unit, descs);
    }

    /**
     * Resets the layout to empty allocated arrays instead of null, so length checks such as
     * checkBasicEmpty and doIsValid see zero entries. Both flags are set to true, while the
     * maximum level count and the base unit system are left as they are.
     */
    public void doClear() {
        this.getMe().setPNames(new String[0]);
        this.getMe().setPNamesOuter(new String[0]);
        this.getMe().setPUnits(new String[0]);
        this.getMe().setPUnitsOuter(new String[0]);
        // Stores one zero-length row rather than an empty outer array, because mergeDescs
        // recognises exactly this shape as having no descriptions.
        this.getMe().setPDescsOuter(new String[][]{new String[0]});
        this.getMe().setLooplevel(new int[0]);
        this.getMe().getPLists().clear();
        this.getMe().setNativeFilled(true);
        this.getMe().setStructured(true);
    }

    /**
     * Copies this layout into info so that initFromOldInfo or mapOldSolnum can use it after the
     * layout is rebuilt. One-dimensional arrays are cloned. The description table is cloned only
     * at its outer level, so its rows stay shared with this entity.
     */
    public void saveOldInfo(SolutionInfo info) {
        info.setMaxLevels(this.getMe().getMaxLevels());
        int[] looplevel = this.getMe().getLooplevel();
        info.setLooplevel(looplevel != null ? looplevel.clone() : null);
        String[] pNames = this.getMe().getPNames();
        info.setPNames(pNames != null ? pNames.clone() : null);
        String[] pUnits = this.getMe().getPUnits();
        info.setPUnits(pUnits != null ? pUnits.clone() : null);
        String[] pNamesOuter = this.getMe().getPNamesOuter();
        info.setPNamesOuter(pNamesOuter != null ? pNamesOuter.clone() : null);
        String[] pUnitsOuter = this.getMe().getPUnitsOuter();
        info.setPUnitsOuter(pUnitsOuter != null ? pUnitsOuter.clone() : null);
        String[][] pDescsOuter = this.getMe().getPDescsOuter();
        info.setPDescsOuter(pDescsOuter != null ? pDescsOuter.clone() : null);
        info.setNativeFilled(this.getMe().isNativeFilled());
        info.setStructured(this.getMe().isStructured());
        // The old analysis type comes from getAnalysisType, which reads the sequence's native
        // solution, not the analysis type stored on the entity.
        info.setOldAnalysisType(this.getAnalysisType());
        // Each value array is cloned and appended, so any lists info already holds stay in front
        // of the copied ones.
        for (double[] values : this.getMe().getPLists()) {
            info.getPLists().add(values.clone());
        }

        info.setBaseSystemCompute(this.getMe().getBaseSystemCompute());
    }

    /**
     * True when every outer name is a stored parameter that is alone on its loop level. For
     * example, loop levels {0, 1, 1} with an outer name at index 1 give false, because level 1
     * holds two parameters. A null name or outer-name array counts as filled.
     */
    public boolean isOuterFilled() {
        String[] pNamesOuter = this.getMe().getPNamesOuter();
        String[] pNames = this.getMe().getPNames();
        if (pNamesOuter != null && pNames != null) {
            int[] looplevel = this.getMe().getLooplevel();
            String[] names = pNamesOuter;
            int length = pNamesOuter.length;

            for (int i = 0; i < length; ++i) {
                int index = ArrayUtil.indexOf(pNames, names[i]);
                if (index < 0 || ArrayUtil.findAll(looplevel, looplevel[index]).length != 1) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * The level count is the last loop level plus one, which relies on levels being stored in
     * ascending order: {0, 1, 1, 2} gives 3. With limited set, the count is capped at maxLevels so
     * deeper levels fold into the last shown one. An empty or null layout gives 0.
     */
    public int doGetLevels(boolean limited) {
        int[] looplevel = this.getMe().getLooplevel();
        if (looplevel != null && looplevel.length > 0) {
            int levels = looplevel[looplevel.length - 1] + 1;
            if (limited) {
                return Math.min(levels, this.getMe().getMaxLevels());
            }

            return levels;
        } else {
            return 0;
        }
    }

    /**
     * Builds one label per level by prettifying the level's parameter names and joining them with
     * ", ". Group and load-case names shrink to a single localized load-case label. A level whose
     * name list comes back empty keeps a null entry.
     */
    public String[] doGetLevelNames(boolean limited) {
        int levels = this.doGetLevels(limited);
        String[] levelNames = new String[levels];
        ParameterPrettifier prettifier = new ParameterPrettifier(this.getMe());

        for (int i = 0; i < levels; ++i) {
            // With limited set, getSplitName gathers the parameters of all deeper levels into the
            // last shown level, so that level's label covers them too.
            String[] names = this.replaceGroupNames(this.getMe().getSplitName(i, limited));
            if (names != null && names.length > 0) {
                String[] prettyNames = prettifier.getPrettyNames(names);
                levelNames[i] = prettyNames[0];

                for (int j = 1; j < prettyNames.length; ++j) {
                    levelNames[i] = levelNames[i] + ", " + prettyNames[j];
                }
            }
        }

        return levelNames;
    }

    /**
     * Every name that contains "group." or equals "loadcase" is dropped, except for one localized
     * Load_case text placed at the position of the first such name. Other names keep their order.
     * Example: {a, group.g1, group.g2, b} becomes {a, Load_case text, b}.
     */
    private String[] replaceGroupNames(String[] names) {
        ArrayList<String> list = new ArrayList<>();
        boolean loadCaseAdded = false;
        String[] source = names;
        int length = names.length;

        for (int i = 0; i < length; ++i) {
            String name = source[i];
            if (!name.contains("group.") && !name.equals("loadcase")) {
                list.add(name);
            } else {
                if (!loadCaseAdded) {
                    list.add(FlLocale.getString("Load_case"));
                }

                loadCaseAdded = true;
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * Returns a "#"-prefixed title for the selection at a level, or "" when no native solution is
     * found. Levels that hold an outer parameter are described from their names, and other levels
     * from the analysis type of the first solution.
     */
    public String doGetLevelSelectionDescription(int level) {
        String[] splitName = this.getMe().getSplitName(level);
        if (FlStringUtil.containsAny(splitName, this.getMe().getPNamesOuter())) {
            ParameterPrettifier prettifier = new ParameterPrettifier(this.getMe());
            // The list stays empty when the level has no names, which gives "Parameter_selection
            // ()" in the plain case below.
            String list = "";
            if (splitName != null) {
                splitName = this.replaceGroupNames(splitName);
                if (splitName != null && splitName.length > 0) {
                    splitName = prettifier.getPrettyNames(splitName);
                    list = ModelPostUtil.formatParameterList(splitName);
                    // When the prettifier substituted any name, the prettified list alone becomes
                    // the title, with no generic prefix.
                    if (prettifier.hasPrettified()) {
                        return "#" + list;
                    }
                }
            }

            String switchLevelDescription = this.getMe().getSwitchLevelDescription(level);
            // Without a parameter switch, the generic parameter title is used. With one, the
            // switch descriptions replace the names, without units.
            if (!ModelInternalUtil.hasParamSwitch(level, this.getMe())) {
                return "#" + FlLocale.getString("Parameter_selection") + " (" + list + ")";
            } else {
                return this.describeSwitchLevels(level, splitName, switchLevelDescription, false);
            }
        } else {
            // Solution number 1 is the first outer solution when outer solutions exist, and
            // otherwise the sequence's own native solution.
            SolutionNative sn = this.getSolutionNative(1, false);
            if (sn != null) {
                SOL_ANALYSIS_TYPES analysisType = sn.getAnalysisType();
                if (analysisType == null) {
                    return "#" + FlLocale.getString("Solution_selection");
                } else {
                    switch (analysisType) {
                        case PARAMETRIC:
                        case EIGENFREQUENCY:
                        case EIGENVALUE:
                        case TIMEPARAMETRIC:
                            // Eigen solutions that carry parameters and pass hasMPFParams get an
                            // eigen-specific title instead of a parameter list.
                            if (analysisType == SOL_ANALYSIS_TYPES.EIGENFREQUENCY && sn.getPName().length > 0 && ModelInternalUtil.hasMPFParams(sn)) {
                                return "#" + FlLocale.getString("X_selection#" + FlLocale.getString(sn.getEigenFreqDescr()));
                            } else if (analysisType == SOL_ANALYSIS_TYPES.EIGENVALUE && sn.getPName().length > 0 && ModelInternalUtil.hasMPFParams(sn)) {
                                return "#" + FlLocale.getString("Eigenvalue_selection");
                            } else {
                                String params = "";
                                // A level made of exactly "t" (any of these types) or exactly
                                // "lambda" (any type but PARAMETRIC) gets a single-variable title.
                                // Because && binds tighter than ||, the PARAMETRIC test applies
                                // only to "lambda".
                                if (splitName != null && splitName.length == 1 && ("t".equals(splitName[0]) || "lambda".equals(splitName[0]) && analysisType != SOL_ANALYSIS_TYPES.PARAMETRIC)) {
                                    return "t".equals(splitName[0]) ? "#" + FlLocale.getString(sn.getTDescr() + "_selection") : (analysisType == SOL_ANALYSIS_TYPES.EIGENVALUE ? "#" + FlLocale.getString("Eigenvalue_selection") : "#" + FlLocale.getString("X_selection#" + FlLocale.getString(sn.getEigenFreqDescr())));
                                } else {
                                    if (splitName != null && splitName.length > 0) {
                                        // With several eigen parameters, the first "lambda" in the
                                        // name list is shown as the eigenfrequency or eigenvalue
                                        // label. The renaming writes into the array that
                                        // getSplitName returned.
                                        if (this.hasMultipleEigenParams(sn)) {
                                            for (int i = 0; i < splitName.length; ++i) {
                                                if (splitName[i].equals("lambda")) {
                                                    splitName[i] = analysisType == SOL_ANALYSIS_TYPES.EIGENFREQUENCY ? FlLocale.getString(sn.getEigenFreqDescr()) : "Eigenvalue";
                                                    break;
                                                }
                                            }
                                        }

                                        params = " (" + ModelPostUtil.formatParameterList(this.replaceGroupNames(splitName)) + ")";
                                    }

                                    return "#" + FlLocale.getString("Parameter_selection") + params;
                                }
                            }
                        // The PARAMETRIC group above returns on every path, so control never falls
                        // through to here.
                        case TIME:
                            return "#" + FlLocale.getString(sn.getTDescr() + "_selection");
                        default:
                            return "#" + FlLocale.getString("Solution_selection");
                    }
                }
            } else {
                return "";
            }
        }
    }

    /**
     * Returns one flag per loop level, not capped by maxLevels, set when any parameter on that
     * level is outer. For example, names {a, b, c} at levels {0, 1, 1} with c outer give {false,
     * true}. Requires a non-null name array.
     */
    public boolean[] doIsOuterLevel() {
        int levels = this.doGetLevels(false);
        int[] looplevel = this.getMe().getLooplevel();
        String[] pNames = this.getMe().getPNames();
        String[] pNamesOuter = this.getMe().getPNamesOuter();
        boolean[] outer = new boolean[levels];
        Arrays.fill(outer, false);

        for (int i = 0; i < pNames.length; ++i) {
            if (ArrayUtil.contains(pNamesOuter, pNames[i])) {
                outer[looplevel[i]] = true;
            }
        }

        return outer;
    }

    /**
     * Looks up the native solution for a 1-based outer solution number. An outer number within the
     * feature count resolves through that feature's "sol" reference, and gives null when the
     * feature lacks the property or the reference has no native solution. Any other number falls
     * back to the sequence's own solution for non-strict calls; strict calls fall back only for
     * number 1 when there are no outer solutions.
     */
    private SolutionNative getSolutionNative(int solnum, boolean strict) {
        SolverSequence sequence = this.getSequence();
        if (sequence != null) {
            if (ArrayUtil.containsInt(this.getOuterSolnum(), solnum) && solnum <= sequence.feature().size()) {
                SolverFeature feature = sequence.feature(sequence.feature().tags()[solnum - 1]);
                if (!feature.hasProperty("sol")) {
                    return null;
                }

                SolverSequence reference = (SolverSequence) feature.getPropertyReference("sol");
                if (reference != null && reference.getSolutionnative() != null) {
                    return reference.getSolutionnative();
                }
            } else if (!strict || solnum == 1 && this.getOuterSolnum().length == 0) {
                return sequence.getSolutionnative();
            }
        }

        return null;
    }

    /**
     * The sequence may be the direct container or the one above it. Anything else gives null,
     * which callers treat as having no solutions.
     */
    private SolverSequence getSequence() {
        SolverSequence sequence = null;
        if (this.getMe().getContainer() instanceof SolverSequence) {
            sequence = (SolverSequence) this.getMe().getContainer();
        } else if (this.getMe().getContainer() != null && this.getMe().getContainer().getContainer() instanceof SolverSequence) {
            sequence = (SolverSequence) this.getMe().getContainer().getContainer();
        }

        return sequence;
    }

    /**
     * Maps each stored name through the first solution's description lookup. Without a native
     * solution the raw names are returned, including null when none are stored.
     */
    public String[] getSplitLevelDescriptions() {
        String[] pNames = this.getMe().getPNames();
        SolutionNative sn = this.getSolutionNative(1, false);
        if (sn != null) {
            pNames = sn.getDescription(pNames);
        }

        return pNames;
    }

    /**
     * Same mapping, applied to the names that do not share a level with name, as chosen by
     * getFilledSplitLevelNames.
     */
    public String[] getFilledSplitLevelDescriptions(String name) {
        String[] names = this.getMe().getFilledSplitLevelNames(name);
        SolutionNative sn = this.getSolutionNative(1, false);
        if (sn != null) {
            names = sn.getDescription(names);
        }

        return names;
    }

    /**
     * Outer-parameter levels always use the parameter-indices title. Other levels pick a key from
     * the first solution's analysis type, and fall back to "Solution_indices" when there is no
     * solution or type.
     */
    public String doGetLevelIndicesDescription(int level) {
        if (FlStringUtil.containsAny(this.getMe().getSplitName(level), this.getMe().getPNamesOuter())) {
            return "#" + FlLocale.getString("Parameter_indices");
        } else {
            String key = "Solution_indices";
            SolutionNative sn = this.getSolutionNative(1, false);
            if (sn != null) {
                SOL_ANALYSIS_TYPES analysisType = sn.getAnalysisType();
                if (analysisType != null) {
                    switch (analysisType) {
                        case PARAMETRIC:
                        case TIMEPARAMETRIC:
                            key = "Parameter_indices";
                            break;
                        case EIGENFREQUENCY:
                            key = "X_indices#" + FlLocale.getString(sn.getEigenFreqDescr());
                            break;
                        case EIGENVALUE:
                            key = "Eigenvalue_indices";
                            break;
                        case TIME:
                            key = sn.getTDescr() + "_indices";
                            break;
                        default:
                            key = "Solution_indices";
                    }
                }
            }

            return "#" + FlLocale.getString(key);
        }
    }

    public String doGetLevelValuesDescription(int level) {
        return this.doGetLevelDescription(level, false, true);
    }

    /**
     * Outer-parameter levels get a parameter-values title: single chooses singular wording and
     * withNames appends the names. Other levels are described by the first native solution, or ""
     * when there is none.
     */
    public String doGetLevelDescription(int level, boolean single, boolean withNames) {
        String[] splitName = this.getMe().getSplitName(level);
        String[] splitUnit = this.getMe().getSplitUnit(level);
        if (FlStringUtil.containsAny(splitName, this.getMe().getPNamesOuter())) {
            String switchLevelDescription = this.getMe().getSwitchLevelDescription(level);
            if (!ModelInternalUtil.hasParamSwitch(level, this.getMe())) {
                String description = FlLocale.getString(single ? "Parameter_value" : "Parameter_values");
                if (withNames) {
                    ParameterPrettifier prettifier = new ParameterPrettifier(this.getMe());
                    StringBuilder builder = new StringBuilder();

                    for (int i = 0; i < splitName.length; ++i) {
                        if (i > 0) {
                            builder.append(",");
                        }

                        String name = splitName[i];
                        // Units may be missing or fewer than the names. A missing or blank unit
                        // leaves the bare name.
                        String unit = splitUnit != null && i < splitUnit.length ? splitUnit[i] : null;
                        String label = name;
                        if (unit != null && unit.trim().length() > 0) {
                            label = label + " (" + unit + ")";
                        }

                        String prettyName = prettifier.getPrettyName(label, name);
                        // The length test counts the comma already appended. With 35 characters
                        // built and an 8-character next name, 43 exceeds 40, so "..." ends the
                        // list and later names are dropped.
                        if (builder.length() + prettyName.length() > 40) {
                            builder.append("...");
                            break;
                        }

                        builder.append(prettyName);
                    }

                    // Once any name was prettified, the generic wording is replaced by the list
                    // itself. Unless single is set, the list is wrapped as Values followed by the
                    // list in parentheses.
                    if (prettifier.hasPrettified()) {
                        if (single) {
                            return "#" + builder.toString();
                        }

                        return "#" + FlLocale.getString("Values") + " (" + builder.toString() + ")";
                    }

                    description = description + " (" + builder.toString() + ")";
                }

                return "#" + description;
            } else {
                return this.describeSwitchLevels(level, splitName, switchLevelDescription, true);
            }
        } else {
            SolutionNative sn = this.getSolutionNative(1, false);
            return sn != null ? sn.getDescription(single, splitName, withNames) : "";
        }
    }

    /**
     * Combines the descriptions of the last shown level and all deeper ones into one title,
     * deepest level first. A level with a switch contributes its switch description, and a level
     * without one contributes its plain names. For levels before the last shown one, the incoming
     * description is returned unchanged.
     */
    private String describeSwitchLevels(int level, String[] names, String description, boolean withUnits) {
        int lastLevel = this.getMe().getMaxLevels() - 1;
        if (level >= lastLevel) {
            String[] splitUnit = this.getMe().getSplitUnit(level);
            if (withUnits) {
                ParameterPrettifier prettifier = new ParameterPrettifier(this.getMe());
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < names.length; ++i) {
                    if (i > 0) {
                        builder.append(",");
                    }

                    String name = names[i];
                    String unit = splitUnit != null && i < splitUnit.length ? splitUnit[i] : null;
                    String label = name;
                    if (unit != null && unit.trim().length() > 0) {
                        label = label + " (" + unit + ")";
                    }

                    builder.append(prettifier.getPrettyName(label, name));
                }

                // The prettified labels, units included, replace the names. They are split back on
                // commas so their positions still follow the names list.
                names = FlStringUtil.strSplit(builder.toString(), ',');
            }

            // switchDescriptions[i] belongs to level lastLevel + i, while starts and counts run
            // the other way. Slot 0 is the deepest level, and the final slot is a sentinel whose
            // start is the end of the names list.
            String[] switchDescriptions = new String[1];
            switchDescriptions[0] = this.getMe().getSwitchLevelDescription(lastLevel);
            String[] switchPnames = this.getMe().getSwitchLevelPnames(lastLevel);
            int maxLooplevel = this.getMe().getLooplevel().length > 0 ? ArrayUtil.max(this.getMe().getLooplevel()) : 0;
            // Slots keep -1 as their start for levels without a switch. Names are ordered deepest
            // level first, so switch starts grow with the slot index.
            int[] starts = ArrayUtil.filled(maxLooplevel - lastLevel + 2, -1);
            int[] counts = ArrayUtil.filled(maxLooplevel - lastLevel + 2, 0);
            starts[starts.length - 1] = names.length;
            counts[counts.length - 1] = 0;
            if (!switchDescriptions[0].isEmpty()) {
                // The position of the level's first switch parameter in the names list marks where
                // that level's block begins.
                starts[starts.length - 2] = FlStringUtil.find(names, switchPnames[0])[0];
                counts[counts.length - 2] = switchPnames.length;
            }

            int offset = 1;

            for (int lvl = lastLevel + 1; lvl <= maxLooplevel; lvl++) {
                String switchLevelDescription = this.getMe().getSwitchLevelDescription(lvl);
                String[] levelPnames = new String[0];
                if (!switchLevelDescription.isEmpty()) {
                    levelPnames = this.getMe().getSwitchLevelPnames(lvl);
                    starts[starts.length - offset - 2] = FlStringUtil.find(names, levelPnames[0])[0];
                    counts[counts.length - offset - 2] = levelPnames.length;
                }

                switchDescriptions = FlStringUtil.addString(switchDescriptions, this.getMe().getSwitchLevelDescription(lvl), switchDescriptions.length);
                switchPnames = FlStringUtil.merge(switchPnames, levelPnames);
                ++offset;
            }

            // These are the names that belong to no switch level. They are handed out in order to
            // the levels without a switch.
            String[] otherNames = this.differenceNames(names, switchPnames);
            int[] otherCounts = new int[0];
            boolean hasOthers = otherNames.length > 0;
            if (hasOthers) {
                otherCounts = ArrayUtil.filled(maxLooplevel - lastLevel + 1, 0);
                int end = 0;

                // For each run of -1 slots, the gap between the end of the previous switch block
                // and the start of the next block is the number of plain names. It is stored for
                // the level just before that next block. Example: lastLevel 2, level 3 a switch
                // over {s1, s2}, level 2 plain {a} without a switch, names {s1, s2, a}. Then
                // starts = {0, -1, 3}, otherCounts[0] = 3 - 2 = 1, and the result is "#D3, a".
                for (int i = 0; i < starts.length - 1; ++i) {
                    if (starts[i] == -1) {
                        while (i < starts.length - 1 && starts[i] < 0) {
                            ++i;
                        }

                        otherCounts[otherCounts.length - i] = starts[i] - end;
                    }

                    end = starts[i] + counts[i];
                }
            }

            description = "";

            // Walks from the deepest level to lastLevel, so the text lists deeper levels first.
            for (int i = switchDescriptions.length - 1; i >= 0; --i) {
                if (switchDescriptions[i].isEmpty() && hasOthers) {
                    for (int j = 0; j < otherCounts[i]; ++j) {
                        description = description + (description.isEmpty() ? "" : ", ") + otherNames[j];
                    }

                    // Consumed plain names are removed from the front, so the next plain level
                    // again starts at index 0.
                    for (int j = 0; j < otherCounts[i]; ++j) {
                        otherNames = FlStringUtil.removeString(otherNames, 0);
                    }
                } else {
                    description = description + (!switchDescriptions[i].isEmpty() && !description.isEmpty() ? ", " : "") + switchDescriptions[i];
                }
            }
        }

        return "#" + description;
    }

    /**
     * Formats each value as text, optionally as "label=value unit", and labels "t" with the
     * solution's localized time description. A non-blank unit triggers a conversion: the text
     * value[1/(unit)] is evaluated with this method's converter and the result parsed. A blank
     * unit counts as none.
     */
    private String[] describeRealValues(SolutionNative sn, String name, double[] values, String unit, boolean withNames) {
        if (unit != null && unit.trim().isEmpty()) {
            unit = null;
        }

        String[] descriptions = new String[values.length];
        String label = "t".equals(name) ? FlLocale.getString(sn.getTDescr()) : name;
        // The digit count comes from the general output-precision preference, read once per call.
        int precision = Preferences.getInstance().getIntegerPreference("general.precision.output");

        for (int i = 0; i < values.length; ++i) {
            double value = values[i];
            if (unit != null) {
                value = ParseUtil.parseDouble(ExpressionUtil.evaluate(value + "[1/(" + unit + ")]", this.getConverter(), new boolean[]{true}));
            }

            StringBuilder builder = new StringBuilder();
            if (withNames) {
                builder.append(label + "=");
            }

            builder.append(FlNumberUtil.format(value, precision, true));
            if (withNames && unit != null) {
                builder.append(" " + unit);
            }

            descriptions[i] = builder.toString();
        }

        return descriptions;
    }

    /**
     * Complex counterpart of describeRealValues, with the same labelling and unit conversion.
     * Values are formatted with an "i" imaginary unit and honour the precision-suppress
     * preference. The label is always the raw name, so "t" is not localized here.
     */
    private String[] describeComplexValues(SolutionNative sn, String name, ComplexNumber[] values, String unit, boolean withNames) {
        if (unit != null && unit.trim().isEmpty()) {
            unit = null;
        }

        String[] descriptions = new String[values.length];
        String label = name;
        int precision = Preferences.getInstance().getIntegerPreference("general.precision.output");
        boolean suppress = Preferences.getInstance().getBooleanPreference("general.precision.suppress");

        for (int i = 0; i < values.length; ++i) {
            ComplexNumber value = values[i];
            if (unit != null) {
                value = ParseUtil.parseComplex(ExpressionUtil.evaluate(value + "[1/(" + unit + ")]", this.getConverter(), new boolean[]{true}));
            }

            StringBuilder builder = new StringBuilder();
            if (withNames) {
                builder.append(label + "=");
            }

            builder.append(FlNumberUtil.formatComplex(value.real(), value.imag(), "i", false, suppress, precision, true));
            if (withNames && unit != null) {
                builder.append(" " + unit);
            }

            descriptions[i] = builder.toString();
        }

        return descriptions;
    }

    /**
     * Returns one label per solution column at a level. Labels are built from the stored parameter
     * lists for structured layouts or levels past the first parameter, and from the native
     * solution for the first level of an unstructured layout. The result is empty when the level
     * holds no parameter or has no rows.
     */
    public String[] doGetSolDescriptions(int level, int[] indices, boolean withNames, boolean numbered) {
        String[] pNames = this.getMe().getPNames();
        String[] pNamesOuter = this.getMe().getPNamesOuter();
        String[] pUnits = this.getMe().getPUnits();
        // Missing units become an array of nulls as long as the name list, so later indexing by j
        // stays in range.
        if (pUnits == null) {
            pUnits = new String[pNames.length];
        }

        int[] looplevel = this.getMe().getLooplevel();
        int first = -1;
        // first is the index of the first parameter on this level, or -1 when the level has none.
        if (looplevel != null) {
            for (int i = 0; i < looplevel.length; ++i) {
                if (looplevel[i] == level) {
                    first = i;
                    break;
                }
            }
        }

        if (first != -1) {
            // Structured layouts, and levels that do not start at the first parameter, are
            // labelled from the stored lists. Only the first level of an unstructured layout goes
            // to the native-solution branch below.
            if (this.getMe().isStructured() || first > 0) {
                // A level made only of group and load-case parameters, whose first one is not
                // outer, is labelled with the solution's load-case names when it has any.
                boolean onlyGroups = true;

                for (int i = 0; i < looplevel.length; ++i) {
                    if (looplevel[i] == level && !pNames[i].equals("loadcase") && !pNames[i].startsWith("group.")) {
                        onlyGroups = false;
                        break;
                    }
                }

                if (onlyGroups && (pNames[first].startsWith("group.") || pNames[first].equals("loadcase")) && !ArrayUtil.contains(pNamesOuter, pNames[first])) {
                    SolutionNative sn = this.getSolutionNative(this.resolveSolnum(level, indices), false);
                    if (sn != null && sn.getLoadCases() != null && sn.getLoadCases().length > 0) {
                        return sn.getLoadCases();
                    }
                }

                double[][] vals = this.doGetVals(level, indices, true);
                String[] splitName = this.getMe().getSplitName(level);
                int lastLevel = this.getMe().getMaxLevels() - 1;
                // A switch level whose names are exactly its switch parameters is labelled with
                // the switch case names. Before the last level this means the counts match; at the
                // last level, nothing remains after removing the switch parameters.
                if (!this.getMe().getSwitchLevelDescription(level).isEmpty() && (level < lastLevel && splitName.length == this.getMe().getSwitchLevelPnames(level).length || level == lastLevel && this.differenceNames(splitName, this.getMe().getSwitchLevelPnames(lastLevel)).length == 0)) {
                    return this.getMe().getSwitchLevelCases(level);
                }

                int nRows = vals.length;
                // Solution number 0 is never an outer number, so this resolves to the sequence's
                // own native solution.
                SolutionNative sn = this.getSolutionNative(0, false);
                boolean multipleEigen = this.hasMultipleEigenParams(sn);
                // The eigenvalue array stays empty unless the solution has several eigen
                // parameters in a structured layout.
                ComplexNumber[] eigenvalues = this.fillComplexValues(sn, new ComplexNumber[0], multipleEigen);
                String baseSystemCompute = this.getMe().getBaseSystemCompute();
                IUnitConverter converter = this.getModel().getConverter();
                // A stored base unit system replaces the model converter, so values are shown in
                // the system the solution was computed in.
                if (!baseSystemCompute.isEmpty()) {
                    converter = this.getBaseConverter(baseSystemCompute);
                }

                if (nRows > 0) {
                    int nCols = vals[0].length;
                    String[] descriptions = new String[nCols];

                    for (int i = 0; i < nCols; ++i) {
                        descriptions[i] = "";
                    }

                    // With more than one parameter on the level the names are always shown, since
                    // a bare list of numbers could not be told apart.
                    boolean showNames = withNames || nRows > 1;
                    ParameterPrettifier prettifier = new ParameterPrettifier(this.getMe());
                    int precision = Preferences.getInstance().getIntegerPreference("general.precision.output");
                    boolean suppress = Preferences.getInstance().getBooleanPreference("general.precision.suppress");
                    String[] loadCases = sn.getLoadCases();
                    int nSwitchLevels = ModelInternalUtil.getNSwitchLevels(this.getMe());
                    int[][] switchLevelTable = ModelInternalUtil.getSwitchLooplevelNumAndNcasePrdct(this.getMe(), nSwitchLevels, true);

                    for (int col = 0; col < nCols; ++col) {
                        // At the last shown level the walk starts at the deepest loop level, so
                        // columns there include every deeper parameter. Before the last shown
                        // level, only the level itself is used.
                        int lvl = level == lastLevel ? looplevel[looplevel.length - 1] : level;
                        StringBuilder builder = new StringBuilder();

                        for (; lvl >= level; --lvl) {
                            boolean firstSwitch = true;

                            for (int j = 0; j < looplevel.length; ++j) {
                                // Group parameters never add a part. Load cases add their case
                                // name without a label.
                                if (!pNames[j].startsWith("group.") && looplevel[j] == lvl) {
                                    StringBuilder part = new StringBuilder();
                                    // A switch level contributes one case label per column, taken
                                    // at its first parameter. Its other parameters are skipped
                                    // through firstSwitch.
                                    if (!this.getMe().getSwitchLevelDescription(lvl).isEmpty()) {
                                        if (firstSwitch) {
                                            String[] switchLevelCases = this.getMe().getSwitchLevelCases(lvl);
                                            int switchIndex = -1;

                                            // switchIndex is the 1-based row of the switch table
                                            // whose first column equals this level, searching from
                                            // the last row.
                                            for (int m = nSwitchLevels - 1; m >= 0; --m) {
                                                if (switchLevelTable[m][0] == lvl) {
                                                    switchIndex = m + 1;
                                                    break;
                                                }
                                            }

                                            int caseIndex;
                                            // Level 2 cycles fastest, one case per column. Deeper
                                            // switch levels hold each case for as many columns as
                                            // the table's second column gives. Example: 3 cases
                                            // and a count of 2 give, for column 5, 5 / 2 = 2 and 2
                                            // % 3 = 2, which is the third case.
                                            if (lvl == 2) {
                                                caseIndex = col % switchLevelCases.length;
                                            } else {
                                                caseIndex = col / switchLevelTable[switchIndex - 1][1] % switchLevelCases.length;
                                            }

                                            part.append(switchLevelCases[caseIndex]);
                                            builder.append(part.toString() + ", ");
                                            firstSwitch = false;
                                        }
                                    } else {
                                        if (showNames) {
                                            // Only a "t" in the first position gets the localized
                                            // time label. Other names are shown as stored.
                                            if (j == 0 && "t".equals(pNames[j])) {
                                                part.append(FlLocale.getString(sn.getTDescr()) + "=");
                                            } else if (multipleEigen && pNames[j].equals("lambda") || pNames[j].equals("loadcase")) {
                                                if (!pNames[j].equals("loadcase")) {
                                                    part.append((pNames[j].equals("lambda") ? (sn.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENFREQUENCY ? FlLocale.getString(sn.getEigenFreqDescr()) : "Eigenvalue") : pNames[j]) + "=");
                                                }
                                            } else {
                                                part.append(pNames[j] + "=");
                                            }
                                        }

                                        // The value row is found by name, because the rows of vals
                                        // follow the split-name order, which at the last level is
                                        // deepest level first.
                                        int row = FlStringUtil.indexOf(splitName, pNames[j]);
                                        double value = vals[row][col];
                                        if (multipleEigen && pNames[j].equals("lambda") || pNames[j].equals("loadcase")) {
                                            if (pNames[j].equals("loadcase")) {
                                                // Load-case values are 1-based case numbers: a
                                                // stored 2.0 selects loadCases[1]. A number outside
                                                // the list gives an empty label.
                                                int caseIndex = (int) value - 1;
                                                part.append(caseIndex >= 0 && caseIndex < loadCases.length ? loadCases[caseIndex] : "");
                                                builder.append(part.toString());
                                            } else {
                                                // Eigen parameters show this column's complex
                                                // eigenvalue from the solution's value list. Both
                                                // parts are converted to the parameter's unit when
                                                // it has one.
                                                ComplexNumber eigenvalue = eigenvalues[col];
                                                double real = eigenvalue.real();
                                                double imag = eigenvalue.imag();
                                                boolean converted = false;
                                                if (pUnits[j] != null && !pUnits[j].trim().isEmpty()) {
                                                    real = converter.convertToUnit(real, pUnits[j]);
                                                    imag = converter.convertToUnit(imag, pUnits[j]);
                                                    converted = true;
                                                }

                                                part.append(FlNumberUtil.formatComplex(real, imag, "i", false, suppress, precision, true));
                                                if (showNames && converted) {
                                                    part.append(" " + pUnits[j]);
                                                }

                                                builder.append(part.toString());
                                            }
                                        } else {
                                            boolean converted = false;
                                            if (pUnits[j] != null && !pUnits[j].trim().isEmpty()) {
                                                value = converter.convertToUnit(value, pUnits[j]);
                                                converted = true;
                                            }

                                            part.append(FlNumberUtil.format(value, precision, true));
                                            if (showNames && converted) {
                                                part.append(" " + pUnits[j]);
                                            }

                                            // The prettifier may swap the formatted part for a
                                            // friendlier text built from the name and the raw
                                            // value.
                                            builder.append(prettifier.getPrettyName(part.toString(), pNames[j], vals[row][col], showNames));
                                        }

                                        builder.append(", ");
                                    }
                                }
                            }
                        }

                        // With several rows and numbered set, each label gets a 1-based column
                        // prefix such as "3: ". The trailing ", " separator is removed in both
                        // cases.
                        if (nRows > 1 && numbered) {
                            descriptions[col] = (col + 1) + ": " + FlStringUtil.strReplaceLast(builder.toString(), ", ", "");
                        } else {
                            descriptions[col] = FlStringUtil.strReplaceLast(builder.toString(), ", ", "");
                        }
                    }

                    // The final labels pass through the native-solution helper, which receives the
                    // solution so it can split combined descriptions.
                    return SolutionNativeMethod.separateMultipleDescriptions(descriptions, sn, false);
                }
            } else {
                SolutionNative sn = this.getSolutionNative(this.resolveSolnum(level, indices), false);
                if (sn != null) {
                    // When the first level is an outer level, its labels are just the values of
                    // the first parameter list.
                    if (this.doIsOuterLevel()[0]) {
                        return this.describeRealValues(sn, pNames[0], this.getMe().getPLists().get(0), pUnits[0], withNames);
                    }

                    boolean isEigen = sn.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENFREQUENCY || sn.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE;
                    // With several solution parameters and a full index tuple, outside the
                    // eigen-with-MPF case, the labels are the first parameter's values for the
                    // selected outer group. These are real numbers normally and complex ones for
                    // eigen solutions.
                    if (sn.getPName().length > 1 && indices != null && indices.length > 1 && (!isEigen || !ModelInternalUtil.hasMPFParams(sn))) {
                        if (!isEigen) {
                            return this.describeRealValues(sn, pNames[0], this.getRealParamVals(indices, sn, false), sn.getUnit()[0], withNames);
                        }

                        double[] realVals = this.getRealParamVals(indices, sn, true);
                        double[] imagVals = this.getComplexParamVals(indices, sn, true);
                        // Real and imaginary lists must pair one to one; a length mismatch is
                        // reported as a solver error.
                        if (realVals.length != imagVals.length) {
                            throw new FlException("Internal_solver_error");
                        }

                        ComplexNumber[] values = new ComplexNumber[realVals.length];

                        for (int i = 0; i < values.length; ++i) {
                            values[i] = new ComplexNumber(realVals[i], imagVals[i]);
                        }

                        return this.describeComplexValues(sn, pNames[0], values, sn.getUnit()[0], withNames);
                    }

                    // With an index tuple, at most one solution parameter, or eigen MPF data, the
                    // solution's own per-solution descriptions are used. With exactly one
                    // parameter they are cloned first, then given a "name=" prefix or cut to their
                    // first word.
                    if (indices != null && indices.length != 0 || sn.getPName().length <= 1 || isEigen && ModelInternalUtil.hasMPFParams(sn)) {
                        if (sn.getPName().length == 1) {
                            String[] descriptions = sn.getSolnumDescriptions().clone();

                            for (int i = 0; i < descriptions.length; ++i) {
                                if (withNames) {
                                    descriptions[i] = sn.getPName()[0] + "=" + descriptions[i];
                                } else {
                                    descriptions[i] = FlStringUtil.getFirstWord(descriptions[i]);
                                }
                            }

                            return descriptions;
                        }

                        return sn.getSolnumDescriptions();
                    }

                    // An unstructured solution with several parameters cannot be labelled without
                    // an index tuple.
                    throw new FlException("Levels_must_be_set_for_unstructured_request");
                }
            }
        }

        return new String[0];
    }

    /**
     * When fill is false, the input array is returned untouched. Otherwise one complex value is
     * read per group of pName.length entries. Example: 2 parameters and 6 real entries give 3
     * values, from positions 0, 2 and 4.
     */
    protected ComplexNumber[] fillComplexValues(SolutionNative sn, ComplexNumber[] values, boolean fill) {
        if (fill) {
            String[] pName = sn.getPName();
            int count = sn.getTListReal().length / pName.length;
            values = new ComplexNumber[count];
            double[] tListReal = sn.getTListReal();
            double[] tListImag = sn.getTListImag();
            String[] transform = sn.getTransform();
            int stride = pName.length;
            // When the solution has exactly one transform string per group, that string replaces
            // the first entry of each group. The writes go into the arrays the solution getters
            // return.
            if (transform != null && transform.length > 0 && count == transform.length) {
                for (int i = 0; i < count; ++i) {
                    ComplexNumber value = ParseUtil.parseComplex(transform[i]);
                    tListReal[i * stride] = value.real();
                    tListImag[i * stride] = value.imag();
                }
            }

            // This check runs after the transform step, so a length mismatch is reported as a
            // solver error before any value is read.
            if (tListReal.length != tListImag.length) {
                throw new FlException("Internal_solver_error");
            }

            int filled = 0;

            for (int i = 0; i < tListReal.length; ++i) {
                if (i % pName.length == 0) {
                    values[filled] = new ComplexNumber(tListReal[i], tListImag[i]);
                    ++filled;
                }
            }

            // The number of group starts must equal the division result, which fails when the list
            // length is not a multiple of the parameter count.
            if (filled != count) {
                throw new FlException("Internal_solver_error");
            }

            return values;
        }

        return values;
    }

    /**
     * Returns the first parameter's real values for one outer group. The first level index is
     * forced to 1 and the rest come from indices. The resulting inner solution number divides down
     * to a 1-based group: a first list of length 3 and solution number 7 give (7 - 1) / 3 + 1 = 3.
     */
    private double[] getRealParamVals(int[] indices, SolutionNative sn, boolean transformed) {
        int[][] levelIndices = new int[indices.length][];
        int row = 0;
        int[] source = indices;
        int length = indices.length;

        for (int i = 0; i < length; ++i) {
            int index = source[i];
            levelIndices[row] = row > 0 ? new int[]{index} : new int[]{1};
            ++row;
        }

        int[][] solnums = this.doMapToSolnum(levelIndices, false, true);
        double[] firstList = this.getMe().getPLists().get(0);
        String name = this.getMe().getPNames()[0];
        int outerIndex = (solnums[0][0] - 1) / firstList.length + 1;
        double[] tListReal = sn.getTListReal();
        // When requested, the transform strings replace the first entry of each group, as in
        // fillComplexValues.
        if (transformed) {
            String[] transform = sn.getTransform();
            int stride = sn.getPName().length;
            int count = tListReal.length / stride;
            if (transform != null && transform.length > 0 && count == transform.length) {
                for (int i = 0; i < count; ++i) {
                    tListReal[i * stride] = ParseUtil.parseComplex(transform[i]).real();
                }
            }
        }

        return ParamValueUtil.getParamValues(name, outerIndex, tListReal, sn.getPName());
    }

    /**
     * Same group lookup as getRealParamVals, but returns imaginary parts built from both the real
     * and the imaginary lists.
     */
    private double[] getComplexParamVals(int[] indices, SolutionNative sn, boolean transformed) {
        int[][] levelIndices = new int[indices.length][];
        int row = 0;
        int[] source = indices;
        int length = indices.length;

        for (int i = 0; i < length; ++i) {
            int index = source[i];
            levelIndices[row] = row > 0 ? new int[]{index} : new int[]{1};
            ++row;
        }

        int[][] solnums = this.doMapToSolnum(levelIndices, false, true);
        double[] firstList = this.getMe().getPLists().get(0);
        String name = this.getMe().getPNames()[0];
        int outerIndex = (solnums[0][0] - 1) / firstList.length + 1;
        double[] tListReal = sn.getTListReal();
        double[] tListImag = sn.getTListImag();
        if (transformed) {
            String[] transform = sn.getTransform();
            int stride = sn.getPName().length;
            int count = tListReal.length / stride;
            if (transform != null && transform.length > 0 && count == transform.length) {
                for (int i = 0; i < count; ++i) {
                    ComplexNumber value = ParseUtil.parseComplex(transform[i]);
                    tListReal[i * stride] = value.real();
                    tListImag[i * stride] = value.imag();
                }
            }
        }

        return ParamValueUtil.getParamValuesImag(name, outerIndex, tListReal, tListImag, sn.getPName());
    }

    /**
     * For a tuple of more than one index, maps it with the queried level set to 1 and returns the
     * first outer solution number found. Otherwise, or when no outer number results, solution 1 is
     * used. Example: indices {4, 2} at level 0 map the rows {1} and {2}.
     */
    private int resolveSolnum(int level, int[] indices) {
        int solnum = 1;
        if (indices != null && indices.length > 1) {
            int[][] levelIndices = new int[indices.length][1];

            for (int i = 0; i < indices.length; ++i) {
                levelIndices[i][0] = level != i ? indices[i] : 1;
            }

            int[][] solnums = this.getMe().mapToSolnum(levelIndices, true);
            if (solnums[1].length > 0) {
                solnum = solnums[1][0];
            }

            return solnum;
        }

        return solnum;
    }

    public double[][] doGetVals(int level, int[] indices, boolean asStructured) {
        return this.getValues(level, indices, asStructured, true);
    }

    public double[][] doGetValsImag(int level, int[] indices, boolean asStructured) {
        return this.getValues(level, indices, asStructured, false);
    }

    /**
     * Returns a table with one row per parameter and one column per value combination at the
     * level. The imaginary variant keeps the same shape but is mostly zeros.
     */
    private double[][] getValues(int level, int[] indices, boolean asStructured, boolean real) {
        String[] pNames = this.getMe().getPNames();
        int[] looplevel = this.getMe().getLooplevel();
        int first = -1;
        if (looplevel != null) {
            for (int i = 0; i < looplevel.length; ++i) {
                if (looplevel[i] == level) {
                    first = i;
                    break;
                }
            }
        }

        int lastLevel = this.getMe().getMaxLevels() - 1;
        // Levels before the last shown one hold only their own parameters.
        if (level < lastLevel) {
            int nRows = 0;
            int nCols = 0;
            // The first level of an unstructured layout reads values straight from the native
            // solution, unless structured output is forced.
            if (first <= 0 && !this.getMe().isStructured() && !asStructured) {
                SolutionNative sn = this.getSolutionNative(this.resolveSolnum(level, indices), false);
                if (sn != null) {
                    boolean isEigen = sn.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENFREQUENCY || sn.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE;
                    if (sn.getPName().length > 1 && indices != null && indices.length > 1 && (!isEigen || !sn.hasMpfParams())) {
                        double[] vals = real ? this.getRealParamVals(indices, sn, false) : this.getComplexParamVals(indices, sn, false);
                        // Non-eigen solutions have no imaginary parameter values, so a zero row of
                        // matching length is returned.
                        return !real && !isEigen ? new double[1][vals.length] : new double[][]{vals};
                    }

                    if (indices != null && indices.length != 0 || sn.getPName().length <= 1 || isEigen && sn.hasMpfParams()) {
                        double[] tListReal = sn.getTListReal();
                        double[] tListImag = sn.getTListImag();
                        // Eigen solutions with MPF data store several entries per solution. Only
                        // the first entry of each group of stride values is kept.
                        if (isEigen && sn.hasMpfParams()) {
                            int stride = sn.getPName().length;
                            double[] realVals = new double[tListReal.length / stride];
                            double[] imagVals = new double[realVals.length];

                            for (int i = 0; i < realVals.length; ++i) {
                                realVals[i] = tListReal[i * stride];
                                imagVals[i] = tListImag[i * stride];
                            }

                            return new double[][]{real ? realVals : imagVals};
                        }

                        return new double[][]{real ? tListReal : tListImag};
                    }

                    throw new FlException("Levels_must_be_set_for_unstructured_request");
                }

                return new double[0][];
            }

            // All lists on one level are assumed to share a length; nCols ends as the length of
            // the last of them.
            for (int i = 0; i < looplevel.length; ++i) {
                if (level == looplevel[i]) {
                    ++nRows;
                    nCols = this.getMe().getPLists().get(i).length;
                }
            }

            double[][] vals = new double[nRows][nCols];
            // Imaginary tables are zeros, except that the first row takes the eigenvalues'
            // imaginary parts when their count equals the column count.
            if (!real) {
                SolutionNative sn = this.getSolutionNative(this.resolveSolnum(level, indices), false);
                boolean multipleEigen = this.hasMultipleEigenParams(sn);
                ComplexNumber[] eigenvalues = this.fillComplexValues(sn, new ComplexNumber[0], multipleEigen);
                if (eigenvalues.length == nCols) {
                    for (int i = 0; i < nCols; ++i) {
                        vals[0][i] = eigenvalues[i].imag();
                    }

                    return vals;
                }

                return vals;
            }

            int row = 0;

            for (int i = 0; i < looplevel.length; ++i) {
                if (level == looplevel[i]) {
                    // The rows are the stored value arrays themselves, so callers must not write
                    // into them.
                    vals[row++] = this.getMe().getPLists().get(i);
                }
            }

            return vals;
        }

        if (level == lastLevel) {
            // At the last shown level of an unstructured layout, the table is assembled from the
            // outer solutions. The first rows hold each solution's own parameter values, and the
            // later rows repeat the outer parameter values across every column of that solution.
            if (first <= 0 && !this.getMe().isStructured() && !asStructured) {
                int[] outerSolnum = this.getOuterSolnum();
                boolean noOuter = outerSolnum.length == 0;
                if (noOuter) {
                    // Without outer solutions the loop runs once, on the sequence's own solution.
                    outerSolnum = new int[]{1};
                }

                int total = 0;
                int nParams = 0;
                int nOuterParams = 0;
                int[] counts = new int[outerSolnum.length];
                SolverSequence sequence = this.getSequence();
                SolverFeatureList list = sequence.feature();
                int[] solnums = outerSolnum;
                int length = outerSolnum.length;

                for (int i = 0; i < length; ++i) {
                    int solnum = solnums[i];
                    SolutionNative sn;
                    if (!noOuter) {
                        // Feature lists are 0-based, while outer solution numbers start at 1.
                        SolverSequence reference = (SolverSequence) ((SolverFeatureDb) list.get(solnum - 1)).getPropertyReferenceNoCheck("sol");
                        sn = reference != null ? reference.getSolutionnative() : null;
                    } else {
                        sn = sequence.getSolutionnative();
                    }

                    if (sn != null) {
                        double[] tList = real ? sn.getTListReal() : sn.getTListImag();
                        // The parameter count and the number of outer rows are read from the
                        // first outer solution that has a native solution. Every other outer
                        // solution is assumed to have the same layout.
                        if (nParams == 0) {
                            nParams = sn.getPName().length;
                        }

                        if (nParams > 0) {
                            // Each solution contributes its list length divided by the parameter
                            // count as columns. Two outer solutions with 6 and 4 entries and 2
                            // parameters give 3 + 2 = 5 columns.
                            total += tList.length / nParams;
                            // counts is indexed by solution number minus one, which works because
                            // getOuterSolnum numbers outer solutions 1 to n without gaps.
                            counts[solnum - 1] = tList.length / nParams;
                        } else {
                            counts[solnum - 1] = 0;
                        }

                        // Counted only once: parameters deeper than this level are the outer ones,
                        // and each gets a row of its own.
                        if (nOuterParams == 0) {
                            for (int j = 0; j < looplevel.length; ++j) {
                                if (level < looplevel[j]) {
                                    ++nOuterParams;
                                }
                            }
                        }
                    } else {
                        counts[solnum - 1] = 0;
                    }
                }

                // nParams solution rows are followed by nOuterParams outer-parameter rows, each
                // total columns wide.
                double[][] vals = new double[nParams + nOuterParams][total];
                int[] positions = new int[looplevel.length];

                for (int j = 0; j < looplevel.length; ++j) {
                    positions[j] = 0;
                }

                int column = 0;
                int[] solnums2 = outerSolnum;
                int length2 = outerSolnum.length;

                for (int i = 0; i < length2; ++i) {
                    int solnum = solnums2[i];
                    SolutionNative sn;
                    if (!noOuter) {
                        SolverSequence reference = (SolverSequence) ((SolverFeatureDb) list.get(solnum - 1)).getPropertyReferenceNoCheck("sol");
                        sn = reference != null ? reference.getSolutionnative() : null;
                    } else {
                        sn = sequence.getSolutionnative();
                    }

                    if (sn != null) {
                        double[] tList = real ? sn.getTListReal() : sn.getTListImag();
                        int k = 0;

                        // Each run of nParams consecutive entries forms one column, in list order.
                        while (k < tList.length) {
                            for (int p = 0; p < nParams; ++p) {
                                vals[p][column] = tList[k + p];
                            }

                            k += nParams;
                            ++column;
                        }

                        int row = nParams;
                        // Only the real table gets outer-parameter rows; in the imaginary table
                        // they stay zero.
                        if (real) {
                            // start is the first column written for this solution, found by
                            // stepping back by its column count.
                            int start = column - counts[solnum - 1];

                            for (int j = 0; j < looplevel.length; ++j) {
                                if (level < looplevel[j]) {
                                    for (int m = 0; m < counts[solnum - 1]; ++m) {
                                        // The current value of each deeper parameter fills all of
                                        // this solution's columns, since one outer solution stands
                                        // for one outer combination.
                                        vals[row][start + m] = this.getMe().getPLists().get(j)[positions[j]];
                                    }

                                    ++row;
                                }
                            }

                            // advance the outer parameter combination, last parameter fastest
                            for (int j = looplevel.length - 1; j >= 0; --j) {
                                if (level < looplevel[j]) {
                                    if (positions[j] + 1 < this.getMe().getPLists().get(j).length) {
                                        ++positions[j];
                                        break;
                                    }

                                    positions[j] = 0;
                                }
                            }
                        }
                    }
                }

                return vals;
            }

            // At the structured last level, each parameter's value list is expanded into a full
            // grid. The column count is the product of the list lengths of this level and each
            // deeper level.
            int count = 0;
            int[] strides = new int[looplevel.length];

            // The level's own list sets count and stride 1. A parameter opening a deeper level
            // gets stride = count so far and multiplies count, and one sharing the previous
            // parameter's level reuses its stride. Example: length 3 at this level and lengths 2
            // and 2 on the next give strides 1, 3, 3 and 6 columns.
            for (int j = 0; j < looplevel.length; ++j) {
                if (level == looplevel[j]) {
                    count = this.getMe().getPLists().get(j).length;
                    strides[j] = 1;
                } else if (level < looplevel[j]) {
                    if (looplevel[j - 1] < looplevel[j]) {
                        strides[j] = count;
                        count *= this.getMe().getPLists().get(j).length;
                    } else {
                        strides[j] = strides[j - 1];
                    }
                }
            }

            String[] splitName = this.getMe().getSplitName(level);
            // Rows follow the split-name order, deepest level first, and the imaginary table stays
            // all zeros.
            double[][] vals = new double[splitName.length][count];
            if (!real) {
                return vals;
            }

            for (int lvl = looplevel[looplevel.length - 1]; lvl >= level; --lvl) {
                for (int j = 0; j < looplevel.length; ++j) {
                    if (lvl == looplevel[j]) {
                        int position = 0;
                        int row = FlStringUtil.indexOf(splitName, pNames[j]);

                        // Each value is repeated stride times, and the whole list is cycled until
                        // every column is filled. {a, b, c} with stride 1 gives a, b, c, a, b, c;
                        // {x, y} with stride 3 gives x, x, x, y, y, y.
                        while (position < count) {
                            double[] list = this.getMe().getPLists().get(j);
                            int length = list.length;

                            for (int m = 0; m < length; ++m) {
                                double value = list[m];

                                for (int n = 0; n < strides[j]; ++n) {
                                    vals[row][position + n] = value;
                                }

                                position += strides[j];
                            }
                        }
                    }
                }
            }

            return vals;
        }

        // Levels past the last shown one have no table.
        return new double[0][];
    }

    /**
     * Only level 0 can carry transformed values. Returns the real or imaginary parts of the
     * solution's transform strings, or null when there are none or the level is another one.
     */
    private double[] getTransformValues(int level, int[] indices, boolean real) {
        if (level != 0) {
            return null;
        } else {
            String[] transform = this.getSolutionNative(this.resolveSolnum(level, indices), false).getTransform();
            if (transform != null && transform.length != 0) {
                double[] values = new double[transform.length];

                for (int i = 0; i < transform.length; ++i) {
                    ComplexNumber value = ParseUtil.parseComplex(transform[i]);
                    values[i] = real ? value.real() : value.imag();
                }

                return values;
            } else {
                return null;
            }
        }
    }

    public double[][] doGetValsTransformed(int level, int[] indices) {
        return this.getTransformedVals(level, indices, true);
    }

    /**
     * Prefers the solution's transform values over the raw parameter values, and returns null when
     * no native solution is found.
     */
    private double[][] getTransformedVals(int level, int[] indices, boolean real) {
        SolutionNative sn = this.getSolutionNative(this.resolveSolnum(level, indices), false);
        if (sn == null) {
            return null;
        } else {
            String[] transform = sn.getTransform();
            if (transform != null && transform.length != 0) {
                // With several solution parameters, an index tuple and no MPF data, level 0 uses
                // the transformed first-parameter values of the selected group. Other levels use
                // the plain stored values.
                if (sn.getPName().length > 1 && indices != null && indices.length > 1 && !sn.hasMpfParams()) {
                    if (level != 0) {
                        return this.getValues(level, indices, false, real);
                    } else {
                        double[] values = real ? this.getRealParamVals(indices, sn, true) : this.getComplexParamVals(indices, sn, true);
                        return new double[][]{values};
                    }
                } else if (indices != null && indices.length != 0 || sn.getPName().length <= 1 || sn.hasMpfParams()) {
                    double[] values = this.getTransformValues(level, indices, real);
                    boolean multipleEigen = this.hasMultipleEigenParams(sn);
                    // With several eigen parameters, the transform values replace the first row of
                    // the normal table instead of standing alone.
                    if (values != null && multipleEigen) {
                        return this.overrideFirstVals(level, indices, values, sn, multipleEigen, real);
                    }

                    if (values != null) {
                        return new double[][]{values};
                    }

                    return this.getValues(level, indices, false, real);
                } else {
                    throw new FlException("Levels_must_be_set_for_unstructured_request");
                }
            } else {
                return this.getValues(level, indices, false, real);
            }
        }
    }

    public double[][] doGetValsImagTransformed(int level, int[] indices) {
        return this.getTransformedVals(level, indices, false);
    }

    /**
     * True only for eigenfrequency or eigenvalue solutions with more than one parameter in a
     * structured layout. A null solution gives false.
     */
    protected boolean hasMultipleEigenParams(SolutionNative sn) {
        boolean isEigen = sn != null && (sn.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENFREQUENCY || sn.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE);
        return isEigen && sn.getPName().length > 1 && this.getMe().isStructured();
    }

    /**
     * Builds the normal table and, when override is set, writes values over the first count
     * entries of its first row, where count is the solution's group count. values must hold at
     * least that many entries.
     */
    protected double[][] overrideFirstVals(int level, int[] indices, double[] values, SolutionNative sn, boolean override, boolean real) {
        double[][] vals = this.getValues(level, indices, false, real);
        if (override) {
            String[] pName = sn.getPName();
            int count = sn.getTListReal().length / pName.length;

            for (int i = 0; i < count; ++i) {
                vals[0][i] = values[i];
            }

            return vals;
        } else {
            return vals;
        }
    }

    /**
     * Turns one row of 1-based indices per level into {inner solution numbers, outer solution
     * numbers}. With allCombinations, every combination of the rows is mapped; otherwise the rows
     * are read column by column and must have equal length. levelCounts holds, per level, the
     * running product of inner (row 0) and outer (row 1) index counts.
     */
    public int[][] doMapToSolnum(int[][] levelIndices, boolean allCombinations, boolean asStructured) {
        int[][] levelCounts = this.getSolnumLevelCounts(true);
        int nLevels = levelCounts[0].length;
        if (levelIndices.length != nLevels) {
            throw new FlException("Number of rows must equal the number of levels");
        } else if (levelIndices.length != 0 && levelIndices[0].length != 0) {
            int[][] rows = levelIndices;
            boolean outerFirst = this.doIsOuterLevel()[0];
            // For an unstructured layout whose first level is not outer, the first row is replaced
            // by ones on a copy. The real first-level indices are added back after mapping,
            // because solution numbers there depend on each group's own length.
            if (!outerFirst && !this.getMe().isStructured() && !asStructured) {
                rows = levelIndices.clone();

                for (int i = 0; i < levelIndices.length; ++i) {
                    rows[i] = levelIndices[i].clone();
                }

                for (int i = 0; i < rows[0].length; ++i) {
                    rows[0][i] = 1;
                }
            }

            int count = 0;
            if (allCombinations) {
                for (int i = 0; i < rows.length; ++i) {
                    // Example: rows of length 2 and 3 give 6 combinations.
                    count = i == 0 ? rows[i].length : count * rows[i].length;
                }
            } else {
                count = rows[0].length;

                for (int i = 0; i < rows.length; ++i) {
                    if (rows[i].length != count) {
                        throw new FlException("Rows_must_have_equals_length");
                    }
                }
            }

            // Zero combinations give nLevels null rows, not the usual two rows.
            if (count == 0) {
                return new int[nLevels][];
            } else {
                int[][] result = new int[2][count];
                int[][] switchMap = null;
                int[] firstIndices = new int[count];
                if (allCombinations) {
                    for (int i = 0; i < firstIndices.length; ++i) {
                        firstIndices[i] = 1;
                    }

                    int[] positions = new int[nLevels];

                    for (int i = 0; i < positions.length; ++i) {
                        positions[i] = 0;
                    }

                    for (int i = 0; i < count; ++i) {
                        int inner = 0;
                        int outer = 0;
                        boolean hasOuter = false;

                        for (int j = 0; j < nLevels; ++j) {
                            int position = positions[j];
                            if (levelCounts[0][j] > 0 && levelCounts[1][j] == 0) {
                                // Each inner level adds (index - 1) times the running inner count
                                // of the level before. Example: running counts {3, 6} and indices
                                // 2, 2 give 1 + 3 × 1 = 4, which is inner solution 5.
                                inner += j > 0 && levelCounts[0][j - 1] > 0 ? levelCounts[0][j - 1] * (rows[j][position] - 1) : rows[j][position] - 1;
                                if (j == 0) {
                                    firstIndices[i] = levelIndices[0][position];
                                }
                            } else if (levelCounts[0][j] == 0 && levelCounts[1][j] > 0) {
                                outer += j > 0 && levelCounts[1][j - 1] > 0 ? levelCounts[1][j - 1] * (rows[j][position] - 1) : rows[j][position] - 1;
                                hasOuter = true;
                            } else if (levelCounts[0][j] > 0 && levelCounts[1][j] > 0) {
                                // A level with both inner and outer parameters splits its index
                                // into separate inner and outer indices through the switch map,
                                // which is built once on first need.
                                if (switchMap == null) {
                                    switchMap = this.getSwitchSolnumMap(asStructured);
                                }

                                inner += j > 0 && levelCounts[0][j - 1] > 0 ? levelCounts[0][j - 1] * (switchMap[0][rows[j][position] - 1] - 1) : switchMap[0][rows[j][position] - 1] - 1;
                                outer += j > 0 && levelCounts[1][j - 1] > 0 ? levelCounts[1][j - 1] * (switchMap[1][rows[j][position] - 1] - 1) : switchMap[1][rows[j][position] - 1] - 1;
                                hasOuter = true;
                            }
                        }

                        result[0][i] = inner + 1;
                        // -1 marks a combination with no outer part. One such entry is dropped
                        // after deduplication.
                        if (hasOuter) {
                            result[1][i] = outer + 1;
                        } else {
                            result[1][i] = -1;
                        }

                        // Odometer step over the rows, first row fastest: the row moves on by one,
                        // and on wrapping it resets to 0 and carries into the next row.
                        for (int j = 0; j < nLevels; ++j) {
                            if (positions[j] < rows[j].length - 1) {
                                ++positions[j];
                                break;
                            }

                            if (positions[j] == rows[j].length - 1 && j < nLevels - 1) {
                                positions[j] = 0;
                            } else if (positions[j] == rows[j].length - 1 && j == nLevels - 1) {
                                break;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < rows[0].length; ++i) {
                        int inner = 0;
                        int outer = 0;
                        boolean hasOuter = false;

                        for (int j = 0; j < nLevels; ++j) {
                            if (levelCounts[0][j] > 0 && levelCounts[1][j] == 0) {
                                inner += j > 0 && levelCounts[0][j - 1] > 0 ? levelCounts[0][j - 1] * (rows[j][i] - 1) : rows[j][i] - 1;
                            }

                            if (levelCounts[0][j] == 0 && levelCounts[1][j] > 0) {
                                outer += j > 0 && levelCounts[1][j - 1] > 0 ? levelCounts[1][j - 1] * (rows[j][i] - 1) : rows[j][i] - 1;
                                hasOuter = true;
                            }

                            if (levelCounts[0][j] > 0 && levelCounts[1][j] > 0) {
                                if (switchMap == null) {
                                    switchMap = this.getSwitchSolnumMap(asStructured);
                                }

                                inner += j > 0 && levelCounts[0][j - 1] > 0 ? levelCounts[0][j - 1] * (switchMap[0][rows[j][i] - 1] - 1) : switchMap[0][rows[j][i] - 1] - 1;
                                outer += j > 0 && levelCounts[1][j - 1] > 0 ? levelCounts[1][j - 1] * (switchMap[1][rows[j][i] - 1] - 1) : switchMap[1][rows[j][i] - 1] - 1;
                                hasOuter = true;
                            }
                        }

                        result[0][i] = inner + 1;
                        if (hasOuter) {
                            result[1][i] = outer + 1;
                        } else {
                            result[1][i] = -1;
                        }
                    }
                }

                if (!outerFirst && !this.getMe().isStructured() && !asStructured) {
                    double[] firstList = this.getMe().getPLists().get(0);
                    String name = this.getMe().getPNames()[0];
                    SolverSequence sequence = this.getSequence();
                    SolverFeatureList list = sequence.feature();
                    int[] outerSolnum = this.getOuterSolnum();

                    for (int i = 0; i < count; ++i) {
                        // With the first level fixed to 1, (result[0] - 1) divided by the first
                        // list's length gives the 0-based outer group, and earlier groups are
                        // skipped by adding their actual solution counts. Example: a first list of
                        // length 3 and inner number 4 give group 2. If group 1 has 5 solutions,
                        // the number becomes 1 + 5 = 6, plus the first-level index minus one.
                        int outerIndex = (result[0][i] - 1) / firstList.length + 1;
                        int solnum = (result[0][i] - 1) % firstList.length + 1;
                        SolutionNative sn;
                        if (ArrayUtil.containsInt(outerSolnum, result[1][i])) {
                            SolverSequence reference = (SolverSequence) ((SolverFeatureDb) list.get(result[1][i] - 1)).getPropertyReferenceNoCheck("sol");
                            sn = reference != null ? reference.getSolutionnative() : null;
                        } else {
                            sn = sequence.getSolutionnative();
                        }

                        boolean isEigen = sn != null && (sn.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENFREQUENCY || sn.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE);
                        if (sn != null && sn.getPName().length > 1 && (!isEigen || !ModelInternalUtil.hasMPFParams(sn))) {
                            for (int j = 1; j < outerIndex; ++j) {
                                solnum += ParamValueUtil.getParamValues(name, j, sn.getTListReal(), sn.getPName()).length;
                            }

                            int firstIndex = allCombinations ? firstIndices[i] : levelIndices[0][i];
                            result[0][i] = solnum + firstIndex - 1;
                        } else {
                            int firstIndex = allCombinations ? firstIndices[i] : levelIndices[0][i];
                            result[0][i] += firstIndex - 1;
                        }
                    }
                }

                // Both lists are deduplicated, so the result describes a set of solutions rather
                // than one entry per combination.
                result[0] = ArrayUtil.unique(result[0]);
                result[1] = ArrayUtil.unique(result[1]);
                int[] missing = ArrayUtil.findAll(result[1], -1);
                if (missing.length == 1) {
                    result[1] = ArrayUtil.removeAt(result[1], new int[]{missing[0]});
                }

                return result;
            }
        } else {
            return new int[2][0];
        }
    }

    /**
     * Classifies each level's names as inner only, outer only or mixed, and records running
     * products of index counts. Inner levels go in row 0, outer levels in row 1, and mixed levels
     * in both, with sizes taken from the switch map.
     */
    private int[][] getSolnumLevelCounts(boolean asStructured) {
        String[] pNamesOuter = this.getMe().getPNamesOuter();
        int levels = this.getMe().getLevels();
        int[][] counts = new int[2][levels];

        for (int i = 0; i < levels; ++i) {
            String[] splitName = this.getMe().getSplitName(i);
            boolean hasInner = false;
            boolean hasOuter = false;
            String[] names = splitName;
            int length = splitName.length;

            for (int j = 0; j < length; ++j) {
                boolean contains = FlStringUtil.contains(pNamesOuter, names[j]);
                // hasInner turns true at the first non-outer name and hasOuter at the first outer
                // one; neither ever falls back. A level with no names counts as inner.
                hasInner = !hasInner && contains ? false : true;
                hasOuter = !hasOuter && !contains ? false : true;
            }

            if (!hasOuter) {
                int[] levelIndices = this.doGetIndices(i, null, asStructured);
                if (i == 0) {
                    // Inner counts multiply onto the previous level's inner count, so a zero there
                    // keeps this one zero.
                    counts[0][i] = levelIndices.length;
                } else {
                    counts[0][i] = counts[0][i - 1] * levelIndices.length;
                }

                counts[1][i] = 0;
            } else if (!hasInner) {
                int[] levelIndices = this.doGetIndices(i, null, asStructured);
                // Outer counts restart at this level's own size when the previous level has no
                // outer count.
                if (i != 0 && counts[1][i - 1] != 0) {
                    counts[1][i] = counts[1][i - 1] * levelIndices.length;
                } else {
                    counts[1][i] = levelIndices.length;
                }

                counts[0][i] = 0;
            } else {
                int[][] switchMap = this.getSwitchSolnumMap(asStructured);
                if (i == 0) {
                    counts[0][i] = ArrayUtil.max(switchMap[0]);
                } else {
                    counts[0][i] = counts[0][i - 1] * ArrayUtil.max(switchMap[0]);
                }

                if (i != 0 && counts[1][i - 1] != 0) {
                    counts[1][i] = counts[1][i - 1] * ArrayUtil.max(switchMap[1]);
                } else {
                    counts[1][i] = ArrayUtil.max(switchMap[1]);
                }
            }
        }

        return counts;
    }

    /**
     * Built only when the layout reaches maxLevels; otherwise two null rows are returned. For each
     * index of the last level, row 0 gives its 1-based inner number and row 1 its outer number,
     * with inner varying fastest. Example: inner size 2 and outer size 3 give row 0 {1, 2, 1, 2,
     * 1, 2} and row 1 {1, 1, 2, 2, 3, 3}.
     */
    private int[][] getSwitchSolnumMap(boolean asStructured) {
        int lastLevel = this.getMe().getLevels() - 1;
        if (lastLevel < this.getMe().getMaxLevels() - 1) {
            return new int[2][];
        } else {
            int[] looplevel = this.getMe().getLooplevel();
            CgKey innerLengths = new CgKey();
            CgKey outerLengths = new CgKey();
            String[] pNames = this.getMe().getPNames();
            String[] pNamesOuter = this.getMe().getPNamesOuter();
            int nextLevel = lastLevel;
            // Collects the length of the first inner parameter on the last level and of each later
            // inner parameter that opens a new level. Outer lengths are gathered the same way,
            // starting at the level after the inner ones.
            if (looplevel != null) {
                for (int i = 0; i < looplevel.length; ++i) {
                    if (!FlStringUtil.contains(pNamesOuter, pNames[i])) {
                        if (looplevel[i] == lastLevel && innerLengths.size() == 0) {
                            innerLengths.add(this.getMe().getPLists().get(i).length);
                            ++nextLevel;
                        } else if (innerLengths.size() > 0 && looplevel[i] > looplevel[i - 1]) {
                            innerLengths.add(this.getMe().getPLists().get(i).length);
                            ++nextLevel;
                        }
                    } else if (looplevel[i] == nextLevel && outerLengths.size() == 0) {
                        outerLengths.add(this.getMe().getPLists().get(i).length);
                    } else if (outerLengths.size() > 0 && looplevel[i] > looplevel[i - 1]) {
                        outerLengths.add(this.getMe().getPLists().get(i).length);
                    }
                }
            }

            int[] levelIndices = this.doGetIndices(lastLevel, null, asStructured);
            int[][] map = new int[2][levelIndices.length];
            int position = 0;
            int outerCount = 1;
            int innerCount = 1;
            int[] outerArray;
            int length = (outerArray = outerLengths.toArray()).length;

            for (int i = 0; i < length; ++i) {
                int value = outerArray[i];
                // Zero lengths are skipped, so an empty list does not zero the product.
                if (value != 0) {
                    outerCount *= value;
                }
            }

            int[] innerArray;
            int length1 = (innerArray = innerLengths.toArray()).length;

            for (int i = 0; i < length1; ++i) {
                int value = innerArray[i];
                if (value != 0) {
                    innerCount *= value;
                }
            }

            for (int outer = 1; outer <= outerCount; ++outer) {
                for (int inner = 1; inner <= innerCount; ++inner) {
                    map[0][position] = inner;
                    map[1][position++] = outer;
                }
            }

            // The map must cover exactly the last level's indices; any other total is an internal
            // error.
            if (position != levelIndices.length) {
                throw new FlException("Internal_error");
            } else {
                return map;
            }
        }
    }

    /**
     * Returns the 1-based indices available at a level, or an empty array for a level out of range
     * or without parameters. Structured layouts use the first list's length, and at the last level
     * each deeper parameter that opens a new level multiplies it. Example: lengths 3 and 2 on
     * consecutive levels, asked at the last level, give 1 to 6.
     */
    public int[] doGetIndices(int level, int[] indices, boolean asStructured) {
        int[] looplevel = this.getMe().getLooplevel();
        int first = -1;

        for (int i = 0; i < looplevel.length; ++i) {
            if (looplevel[i] == level) {
                first = i;
                break;
            }
        }

        int lastLevel = this.getMe().getLevels() - 1;
        if (level >= 0 && level <= lastLevel) {
            if (first != -1) {
                if (this.getMe().isStructured() || asStructured || first > 0) {
                    int length = this.getMe().getPLists().get(first).length;

                    for (int i = first + 1; i < looplevel.length; ++i) {
                        if (length > 0 && level == lastLevel && looplevel[i] > looplevel[i - 1]) {
                            length *= this.getMe().getPLists().get(i).length;
                        }
                    }

                    return ArrayUtil.range(1, 1, length);
                }

                // For an unstructured layout, the first level's indices come from the first list
                // when that level is outer, and from the native solution otherwise.
                if (this.doIsOuterLevel()[0]) {
                    return ArrayUtil.range(1, 1, this.getMe().getPLists().get(0).length);
                }

                SolutionNative sn = this.getSolutionNative(this.resolveSolnum(level, indices), false);
                boolean isEigen = sn != null && (sn.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENFREQUENCY || sn.getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE);
                if (sn != null) {
                    // With several solution parameters and a full index tuple, outside eigen MPF
                    // data, there is one index per value of the selected group. Otherwise there is
                    // one per solution description.
                    if (indices != null && indices.length > 1 && sn.getPName().length > 1 && (!isEigen || !ModelInternalUtil.hasMPFParams(sn))) {
                        return ArrayUtil.range(1, 1, this.getRealParamVals(indices, sn, false).length);
                    }

                    if (indices != null && indices.length != 0 || sn.getPName().length <= 1 || isEigen && ModelInternalUtil.hasMPFParams(sn)) {
                        String[] solnumDescriptions = sn.getSolnumDescriptions();
                        return solnumDescriptions != null ? ArrayUtil.range(1, 1, solnumDescriptions.length) : new int[0];
                    }

                    return new int[0];
                }
            }

            return new int[0];
        } else {
            return new int[0];
        }
    }

    /**
     * The total is the sum of getSolnumCount over the native solution's solutions; null counts as
     * 0.
     */
    private int countSolutions(SolutionNative sn) {
        if (sn == null) {
            return 0;
        } else {
            int count = 0;

            for (int i = 0; i < sn.nSolutions(); ++i) {
                count += sn.getSolution(i).getSolnumCount();
            }

            return count;
        }
    }

    /**
     * Returns the 1-based numbers of every solution in the resolved native solution. strict limits
     * the fallback to the sequence's own solution, as in getSolutionNative.
     */
    public int[] getSolnum(int solnum, boolean strict) {
        return ArrayUtil.range(1, 1, this.countSolutions(this.getSolutionNative(solnum, strict)));
    }

    /**
     * NONE when the first solution cannot be found.
     */
    public SOL_ANALYSIS_TYPES getAnalysisType() {
        SolutionNative sn = this.getSolutionNative(1, false);
        return sn != null ? sn.getAnalysisType() : SOL_ANALYSIS_TYPES.NONE;
    }

    /**
     * True only for a time solution with a single parameter, read from the sequence's own native
     * solution.
     */
    public boolean canInterp() {
        SolverSequence sequence = this.getSequence();
        if (sequence != null && sequence.getSolutionnative() != null) {
            return sequence.getSolutionnative().getAnalysisType() == SOL_ANALYSIS_TYPES.TIME && sequence.getSolutionnative().getPName().length == 1;
        } else {
            return false;
        }
    }

    /**
     * Inverse of doMapToSolnum: for each outer and inner solution number pair, with inner varying
     * fastest, computes the 1-based index on every level. Inputs are sorted and deduplicated
     * first, and missing outer numbers default to {1}. An unstructured layout without inner
     * numbers uses {1} and clears the inner-level rows at the end.
     */
    public int[][] doMapToLevel(int[] outerSolnums, int[] innerSolnums, boolean unique, boolean checkSolutions) {
        int[] outer;
        if (outerSolnums != null && outerSolnums.length != 0) {
            outer = ArrayUtil.sortUnique(outerSolnums.clone());
        } else {
            outer = new int[]{1};
        }

        boolean defaultInner = false;
        int[] inner;
        if (!this.getMe().isStructured() && (innerSolnums == null || innerSolnums.length == 0)) {
            inner = new int[]{1};
            defaultInner = true;
        } else {
            inner = ArrayUtil.sortUnique(innerSolnums.clone());
        }

        int levels = this.getMe().getLevels();
        int[][] result = new int[levels][outer.length * inner.length];
        // Inner parameters are the stored names minus the outer ones.
        int nInnerParams = 0;
        if (this.getMe().getPNames() != null) {
            nInnerParams = this.getMe().getPNames().length;
        }

        if (this.getMe().getPNamesOuter() != null) {
            nInnerParams -= this.getMe().getPNamesOuter().length;
        }

        // An unstructured layout with more than one inner parameter needs the solution's own
        // grouping. Level 0 gets the position inside a group of the first parameter, and deeper
        // inner levels get the group number.
        if (!this.getMe().isStructured() && nInnerParams > 1) {
            double[] firstList = this.getMe().getPLists().get(0);
            String name = this.getMe().getPNames()[0];
            int firstLength = firstList.length;
            int[][] levelCounts = this.getSolnumLevelCounts(true);
            int k = 0;

            while (k < levelCounts[0].length && levelCounts[0][k] > 0) {
                // Turns inner running counts into counts of first-parameter groups, stopping at
                // the first level with no inner count. Example: {6, 12} with a first list of
                // length 3 become {2, 4}. The same k is read and written, because the left index
                // is evaluated before k++.
                levelCounts[0][k] = levelCounts[0][k++] / firstLength;
            }

            int column = 0;
            int[][] switchMap = null;
            if (this.getMe().isValid() && levels > 0) {
                SolverSequence sequence = this.getSequence();
                SolverFeatureList list = sequence.feature();
                int[] outerSolnum = this.getOuterSolnum();
                int[] outerArray = outer;
                int length = outer.length;

                for (int i = 0; i < length; ++i) {
                    int outerSolnumValue = outerArray[i];
                    SolutionNative sn;
                    if (ArrayUtil.containsInt(outerSolnum, outerSolnumValue)) {
                        SolverSequence reference = (SolverSequence) ((SolverFeatureDb) list.get(outerSolnumValue - 1)).getPropertyReferenceNoCheck("sol");
                        sn = reference != null ? reference.getSolutionnative() : null;
                    } else {
                        sn = sequence.getSolutionnative();
                    }

                    if (sn == null) {
                        throw new FlException("No_solution_found_for_outer_solution_numberX#" + outerSolnumValue);
                    }

                    // A stride of at least 1 guards the division for solutions without parameters.
                    int stride = Math.max(sn.getPName().length, 1);
                    int nInner = sn.getTListReal().length / stride;
                    int[] innerArray = inner;
                    int length2 = inner.length;

                    for (int j = 0; j < length2; ++j) {
                        int innerSolnum = innerArray[j];
                        // Inner numbers are 1-based and may not exceed that outer solution's
                        // solution count.
                        if (innerSolnum > nInner || innerSolnum < 1) {
                            throw new FlException("No_solution_found_for_inner_solution_numberX#" + innerSolnum);
                        }

                        int outerRemainder = outerSolnumValue - 1;
                        int skipped = 0;
                        int group = 1;

                        // find the group of the first parameter that holds the inner solution number
                        while (skipped < nInner) {
                            int groupLength = ParamValueUtil.getParamValues(name, group, sn.getTListReal(), sn.getPName()).length;
                            if (groupLength + skipped >= innerSolnum) {
                                break;
                            }

                            skipped += groupLength;
                            ++group;
                        }

                        // Example: groups of 4 and 4 with inner number 6 stop at group 2 with 4
                        // skipped, so the level-0 index is 6 - 4 = 2.
                        result[0][column] = innerSolnum - skipped;
                        int innerRemainder = group - 1;

                        // Peels levels from the deepest down to level 1. The quotient by the
                        // previous level's running count is this level's 0-based index, and the
                        // remainder carries on. Example: outer counts {0, 2, 6} and outer number 5
                        // give remainder 4, a level-2 index of 4 / 2 + 1 = 3, then a level-1 index
                        // of 0 / 1 + 1 = 1.
                        for (int lvl = levels - 1; lvl >= 1; --lvl) {
                            if (levelCounts[1][lvl] > 0 && levelCounts[0][lvl] == 0) {
                                int divisor = levelCounts[1][lvl - 1] > 0 ? levelCounts[1][lvl - 1] : 1;
                                int quotient = outerRemainder / divisor;
                                result[lvl][column] = quotient + 1;
                                outerRemainder -= quotient * divisor;
                            } else if (levelCounts[0][lvl] > 0 && levelCounts[1][lvl] == 0) {
                                int divisor = levelCounts[0][lvl - 1] > 0 ? levelCounts[0][lvl - 1] : 1;
                                int quotient = innerRemainder / divisor;
                                result[lvl][column] = quotient + 1;
                                innerRemainder -= quotient * divisor;
                            } else if (levelCounts[0][lvl] > 0 && levelCounts[1][lvl] > 0) {
                                // Mixed levels look for the one map position whose outer and inner
                                // numbers both match. Zero or several matches are an internal
                                // error.
                                if (switchMap == null) {
                                    switchMap = this.getSwitchSolnumMap(false);
                                }

                                int outerDivisor = levelCounts[1][lvl - 1] > 0 ? levelCounts[1][lvl - 1] : 1;
                                int outerQuotient = outerRemainder / outerDivisor;
                                outerRemainder -= outerQuotient * outerDivisor;
                                int[] outerMatches = ArrayUtil.findAll(switchMap[1], outerQuotient + 1);
                                int innerDivisor = levelCounts[0][lvl - 1] > 0 ? levelCounts[0][lvl - 1] : 1;
                                int innerQuotient = innerRemainder / innerDivisor;
                                innerRemainder -= innerQuotient * innerDivisor;
                                int[] matches = ArrayUtil.intersect(outerMatches, ArrayUtil.findAll(switchMap[0], innerQuotient + 1));
                                if (matches.length != 1 || matches[0] <= -1) {
                                    throw new FlException("Internal_error");
                                }

                                result[lvl][column] = matches[0] + 1;
                            }
                        }

                        ++column;
                    }
                }
            }
        } else {
            // Structured layouts, or layouts with at most one inner parameter, decompose both
            // numbers directly down to level 0.
            int[][] levelCounts = this.getSolnumLevelCounts(false);
            int column = 0;
            int[][] switchMap = null;
            if (this.getMe().isValid(checkSolutions) && levels > 0) {
                SolverSequence sequence = this.getSequence();
                SolverFeatureList list = sequence.feature();
                int[] outerSolnum = this.getOuterSolnum();
                int[] outerArray = outer;
                int length = outer.length;

                for (int i = 0; i < length; ++i) {
                    int outerSolnumValue = outerArray[i];
                    // Without checkSolutions there is no upper bound on inner numbers.
                    int nInner = Integer.MAX_VALUE;
                    if (checkSolutions) {
                        SolutionNative sn = null;
                        if (ArrayUtil.containsInt(outerSolnum, outerSolnumValue)) {
                            SolverSequence reference = (SolverSequence) ((SolverFeatureDb) list.get(outerSolnumValue - 1)).getPropertyReferenceNoCheck("sol");
                            sn = reference != null ? reference.getSolutionnative() : null;
                        } else if (outerSolnumValue == 1 && outerSolnum.length == 0) {
                            sn = sequence.getSolutionnative();
                        }

                        if (sn == null) {
                            throw new FlException("No_solution_found_for_outer_solution_numberX#" + outerSolnumValue);
                        }

                        int stride = Math.max(sn.getPName().length, 1);
                        nInner = sn.getTListReal().length / stride;
                    }

                    int[] innerArray = inner;
                    int length2 = inner.length;

                    for (int j = 0; j < length2; ++j) {
                        int innerSolnum = innerArray[j];
                        if (innerSolnum > nInner || innerSolnum < 1) {
                            throw new FlException("No_solution_found_for_inner_solution_numberX#" + innerSolnum);
                        }

                        int outerRemainder = outerSolnumValue - 1;
                        int innerRemainder = innerSolnum - 1;

                        for (int lvl = levels - 1; lvl >= 0; --lvl) {
                            if (levelCounts[1][lvl] > 0 && levelCounts[0][lvl] == 0) {
                                int divisor = lvl > 0 && levelCounts[1][lvl - 1] > 0 ? levelCounts[1][lvl - 1] : 1;
                                int quotient = outerRemainder / divisor;
                                result[lvl][column] = quotient + 1;
                                outerRemainder -= quotient * divisor;
                            } else if (levelCounts[0][lvl] > 0 && levelCounts[1][lvl] == 0) {
                                int divisor = lvl > 0 && levelCounts[0][lvl - 1] > 0 ? levelCounts[0][lvl - 1] : 1;
                                int quotient = innerRemainder / divisor;
                                result[lvl][column] = quotient + 1;
                                innerRemainder -= quotient * divisor;
                            } else if (levelCounts[0][lvl] > 0 && levelCounts[1][lvl] > 0) {
                                if (switchMap == null) {
                                    switchMap = this.getSwitchSolnumMap(false);
                                }

                                int outerDivisor = lvl > 0 && levelCounts[1][lvl - 1] > 0 ? levelCounts[1][lvl - 1] : 1;
                                int outerQuotient = outerRemainder / outerDivisor;
                                outerRemainder -= outerQuotient * outerDivisor;
                                int[] outerMatches = ArrayUtil.findAll(switchMap[1], outerQuotient + 1);
                                int innerDivisor = lvl > 0 && levelCounts[0][lvl - 1] > 0 ? levelCounts[0][lvl - 1] : 1;
                                int innerQuotient = innerRemainder / innerDivisor;
                                innerRemainder -= innerQuotient * innerDivisor;
                                int[] matches = ArrayUtil.intersect(outerMatches, ArrayUtil.findAll(switchMap[0], innerQuotient + 1));
                                if (matches.length != 1 || matches[0] <= -1) {
                                    throw new FlException("Internal_error");
                                }

                                result[lvl][column] = matches[0] + 1;
                            }
                        }

                        ++column;
                    }
                }
            }
        }

        // With unique set, each level's indices are sorted and deduplicated. If their product
        // differs from the number of pairs, the pairs do not form a full grid and all rows are
        // emptied. Example: 4 pairs giving rows {1, 2} and {1} have product 2, so every row
        // becomes empty.
        if (unique) {
            int product = 0;

            for (int i = 0; i < levels; ++i) {
                result[i] = ArrayUtil.sortUnique(result[i]);
                product = i == 0 ? result[i].length : product * result[i].length;
            }

            if (product != outer.length * inner.length) {
                for (int i = 0; i < levels; ++i) {
                    result[i] = new int[0];
                }

                return result;
            }

            // Defaulted inner numbers were not asked for, so the rows of the inner levels are left
            // empty.
            if (defaultInner) {
                for (int i = 0; i < Math.min(nInnerParams, levels); ++i) {
                    result[i] = new int[0];
                }

                return result;
            }

            return result;
        }

        if (defaultInner) {
            for (int i = 0; i < Math.min(nInnerParams, levels); ++i) {
                result[i] = new int[0];
            }

            return result;
        }

        return result;
    }

    /**
     * Converts the 1-based solution number to 0-based. When the outer solution is missing, a
     * two-element array of zeros is returned.
     */
    public int[] getISol(int outerSolnum, int solnum) {
        SolutionNative sn = this.getSolutionNative(outerSolnum, true);
        return sn != null ? sn.getISol(solnum - 1) : new int[2];
    }

    /**
     * Looks up by parameter value instead of number, returning 0 when the outer solution is
     * missing.
     */
    public int getISol(int outerSolnum, double value) {
        SolutionNative sn = this.getSolutionNative(outerSolnum, true);
        return sn != null ? sn.getISol(value) : 0;
    }

    /**
     * Returns the largest raw real-list length over the referenced solutions. These are the given
     * outer numbers, which must lie within the feature count, or every feature when none are
     * given. Without outer parameters it is the sequence's own list length. The length is not
     * divided by the parameter count.
     */
    public int getMaxInner(int[] outerSolnums) {
        SolverSequence sequence = this.getSequence();
        if (sequence != null) {
            if (outerSolnums != null && this.getMe().getPNamesOuter() != null && this.getMe().getPNamesOuter().length > 0) {
                int max = 0;
                int size = sequence.feature().size();
                int[] solnums = outerSolnums;
                int length = outerSolnums.length;

                for (int i = 0; i < length; ++i) {
                    int solnum = solnums[i];
                    // Outer numbers are 1-based feature positions.
                    if (solnum < 1 || solnum > size) {
                        throw new FlException("The_outer_solution_number_is_invalid");
                    }

                    SolverSequence reference = (SolverSequence) sequence.feature(sequence.feature().tags()[solnum - 1]).getPropertyReference("sol");
                    if (reference != null && reference.getSolutionnative() != null) {
                        max = Math.max(max, reference.getSolutionnative().getTListReal().length);
                    }
                }

                return max;
            } else if (this.getMe().getPNamesOuter() != null && this.getMe().getPNamesOuter().length > 0) {
                int max = 0;
                int size = sequence.feature().size();

                for (int i = 0; i < size; ++i) {
                    SolverSequence reference = (SolverSequence) sequence.feature(sequence.feature().tags()[i]).getPropertyReference("sol");
                    if (reference != null && reference.getSolutionnative() != null) {
                        max = Math.max(max, reference.getSolutionnative().getTListReal().length);
                    }
                }

                return max;
            } else {
                return sequence.getSolutionnative() != null ? sequence.getSolutionnative().getTListReal().length : 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Numbers outside the outer range fall back to the sequence's own save point. A feature
     * without a referenced sequence gives null.
     */
    public SavePoint getSavePoint(int outerSolnum) {
        SolverSequence sequence = this.getSequence();
        if (sequence != null) {
            if (outerSolnum < 1 || outerSolnum > this.getOuterSolnum().length || outerSolnum > sequence.feature().size()) {
                return sequence.getSavePoint();
            }

            SolverSequence reference = (SolverSequence) sequence.feature(sequence.feature().tags()[outerSolnum - 1]).getPropertyReference("sol");
            if (reference != null) {
                return reference.getSavePoint();
            }
        }

        return null;
    }

    /**
     * With outer parameters, the save point of the last feature's solution is used, or null when
     * that feature has none.
     */
    public SavePoint getSavePoint() {
        SolverSequence sequence = this.getSequence();
        if (sequence != null) {
            if (this.getMe().getPNamesOuter() != null && this.getMe().getPNamesOuter().length > 0) {
                SolverSequence reference = (SolverSequence) sequence.feature(sequence.feature().tags()[sequence.feature().size() - 1]).getPropertyReference("sol");
                if (reference != null) {
                    return reference.getSavePoint();
                }

                return null;
            }

            return sequence.getSavePoint();
        }

        return null;
    }

    /**
     * Carries a selection made against an older layout, info, over to the current one, returned as
     * {inner, outer}. If the old layout was valid and the level and outer names are unchanged, the
     * selection is mapped to old level indices and matched level by level; any failure returns the
     * default selection. If the old layout was invalid, the numbers are kept as given once they
     * map on the current layout.
     */
    public int[][] mapOldSolnum(int[] outerSolnums, int[] innerSolnums, boolean strict, SolutionInfo info) {
        String[] oldLevelNames = info.getLevelNames();
        String[] oldPNamesOuter = info.getPNamesOuter();
        if (info.isValid(false)) {
            String[] levelNames = this.getMe().getLevelNames();
            String[] pNamesOuter = this.getMe().getPNamesOuter();
            if (levelNames.length > 0 && FlStringUtil.equals(oldLevelNames, levelNames) && FlStringUtil.equals(oldPNamesOuter, pNamesOuter)) {
                int[][] newIndices = new int[levelNames.length][];
                int[][] oldIndices;

                try {
                    oldIndices = info.mapToLevel(outerSolnums, innerSolnums, false, false);
                } catch (FlException e) {
                    return this.getMe().getDefaultSolnum(strict);
                }

                // With both layouts structured, each old index is matched to the new column whose
                // value tuple is closest. Otherwise, indices are kept where they still exist.
                if (this.getMe().isStructured() && info.isStructured()) {
                    // Both converters start as the model's and are swapped for base-system
                    // converters where one is recorded.
                    IUnitConverter oldConverter = this.getModel().getConverter();
                    IUnitConverter converter = this.getModel().getConverter();
                    String oldBaseSystem = info.getBaseSystemCompute();
                    String baseSystem = this.getMe().getBaseSystemCompute();
                    if (!oldBaseSystem.isEmpty()) {
                        oldConverter = this.getBaseConverter(oldBaseSystem);
                    }

                    if (!baseSystem.isEmpty()) {
                        converter = this.getBaseConverter(baseSystem);
                    }

                    String[][] units = new String[oldIndices.length][];

                    for (int i = 0; i < oldIndices.length; ++i) {
                        double[][] oldVals = info.getVals(i, null);
                        double[][] vals = this.getMe().getVals(i, null);
                        units[i] = new String[oldVals.length];
                        // Units come from the current layout. The loop below assumes it has at
                        // least as many units as the old level has rows.
                        String[] splitUnit = this.getMe().getSplitUnit(i, true);

                        for (int j = 0; j < oldVals.length; ++j) {
                            units[i][j] = splitUnit[j];
                        }

                        CgKey matched = new CgKey();
                        int[] levelIndices;
                        int length = (levelIndices = oldIndices[i]).length;

                        for (int j = 0; j < length; ++j) {
                            int oldIndex = levelIndices[j];
                            if (oldIndex < 1) {
                                // An index of 0 or less cannot be matched, so the default
                                // selection is returned.
                                return this.getDefaultSolnum(strict);
                            }

                            int best = -1;
                            double bestDistance = Double.POSITIVE_INFINITY;

                            // pick the new value tuple closest to the old one
                            for (int m = 0; m < vals[0].length; ++m) {
                                double distance = 0.0;
                                boolean compared = false;

                                for (int n = 0; n < oldVals.length; ++n) {
                                    // Rows too short for the old index are left out of the
                                    // distance.
                                    if (oldIndex <= oldVals[n].length) {
                                        double difference;
                                        // Values are converted only when both layouts recorded
                                        // different base systems and the row has a unit; otherwise
                                        // raw values are compared.
                                        if (!oldBaseSystem.isEmpty() && !baseSystem.isEmpty() && !oldBaseSystem.equals(baseSystem) && units != null && units[i] != null && units[i][n] != null) {
                                            double oldValue = oldConverter.convertToUnit(oldVals[n][oldIndex - 1], units[i][n]);
                                            difference = converter.convertToUnit(vals[n][m], units[i][n]) - oldValue;
                                        } else {
                                            difference = vals[n][m] - oldVals[n][oldIndex - 1];
                                        }

                                        // The squared distance is summed over the level's
                                        // parameters. An old tuple (1.0, 2.0) is nearer to (1.0,
                                        // 2.5), at 0.25, than to (0.0, 2.0), at 1.0.
                                        distance += difference * difference;
                                        compared = true;
                                    }
                                }

                                // Strict less-than keeps the earliest column on ties.
                                if (compared && distance < bestDistance) {
                                    bestDistance = distance;
                                    best = m;
                                }
                            }

                            if (best < 0) {
                                return this.getMe().getDefaultSolnum(strict);
                            }

                            matched.add(best + 1);
                        }

                        // Several old indices may land on the same new column; they collapse to
                        // one.
                        newIndices[i] = ArrayUtil.sortUnique(matched.toArray());
                    }

                    return this.getMe().mapToSolnum(newIndices, true);
                }

                for (int i = 0; i < oldIndices.length; ++i) {
                    // An old index that no longer exists is dropped, and a level with none left
                    // falls back to the default selection.
                    newIndices[i] = ArrayUtil.intersect(oldIndices[i], this.getMe().getIndices(i, null));
                    if (newIndices[i].length == 0) {
                        return this.getMe().getDefaultSolnum(strict);
                    }
                }

                try {
                    return this.getMe().mapToSolnum(newIndices, true);
                } catch (FlException e) {
                    return this.getMe().getDefaultSolnum(strict);
                }
            }

            return this.getMe().getDefaultSolnum(strict);
        }

        try {
            // This call only checks for errors. A selection that maps on the current layout is
            // returned unchanged as {inner, outer}.
            this.getMe().mapToLevel(outerSolnums, innerSolnums, true);
        } catch (FlException e) {
            return this.getMe().getDefaultSolnum(strict);
        }

        return new int[][]{innerSolnums, outerSolnums};
    }

    /**
     * Returns a converter whose base unit system is looked up by tag from the model on each
     * getBaseSystem call. Only the base system is overridden.
     */
    private IUnitConverter getBaseConverter(final String unitSystemTag) {
        return new UnitConverter(this.getModel(), "") {
            @Override
            public IUnitSystemInternal getBaseSystem() {
                return (IUnitSystemInternal) SolutionInfoMethod.this.getModel().unitSystem(unitSystemTag);
            }
        };
    }

    /**
     * Returns the default selection as {inner, outer}. With outer parameters, strict selects only
     * the last outer solution and non-strict selects all of them. Inner numbers come from the last
     * feature's solution when structured or strict, and are empty otherwise. Without outer
     * parameters, the sequence's own default is used with no outer numbers.
     */
    public int[][] getDefaultSolnum(boolean strict) {
        SolverSequence sequence = this.getSequence();
        if (sequence != null) {
            if (this.getMe().getPNamesOuter() != null && this.getMe().getPNamesOuter().length > 0 && sequence.feature().size() > 0) {
                SolverSequence reference = (SolverSequence) sequence.feature(sequence.feature().tags()[sequence.feature().size() - 1]).getPropertyReference("sol");
                int[] outer;
                if (strict) {
                    outer = new int[]{sequence.feature().size()};
                } else {
                    outer = ArrayUtil.range(1, 1, sequence.feature().size());
                }

                if (reference != null && reference.getSolutionnative() != null && (this.getMe().isStructured() || strict)) {
                    return new int[][]{reference.getSolutionnative().getDefaultSolnum(strict), outer};
                }

                return new int[][]{new int[0], outer};
            }

            if (sequence.getSolutionnative() != null) {
                return new int[][]{sequence.getSolutionnative().getDefaultSolnum(strict), new int[0]};
            }

            return new int[][]{new int[0], new int[0]};
        }

        return new int[][]{new int[0], new int[0]};
    }

    public String[] doGetSplitLevelUnits() {
        String[] pNames = this.getMe().getPNames();
        String[] pUnits = this.getMe().getPUnits();
        // A unit array shorter than the names is replaced by nulls: 3 names with 2 units give
        // {null, null, null}.
        return pUnits != null && pUnits.length >= pNames.length ? pUnits : new String[pNames.length];
    }

    /**
     * Returns null for an unknown name and for a blank or empty unit.
     */
    public String doGetUnit(String name) {
        int index = ArrayUtil.indexOf(this.getMe().getPNames(), name);
        String unit = null;
        if (index > -1) {
            unit = this.getMe().getPUnits()[index];
            if (unit == null || unit.isEmpty()) {
                return null;
            }
        }

        return unit;
    }

    /**
     * Returns the tag of the sequence referenced by that outer solution's feature, or "" when
     * there is none.
     */
    public String doGetSol(int outerSolnum) {
        SolverSequence sequence = this.getSequence();
        if (sequence != null && ArrayUtil.containsInt(this.getMe().getOuterSolnum(), outerSolnum) && outerSolnum <= sequence.feature().size()) {
            SolverSequence reference = (SolverSequence) sequence.feature(sequence.feature().tags()[outerSolnum - 1]).getPropertyReference("sol");
            if (reference != null) {
                return reference.tag();
            }
        }

        return "";
    }

    public String doGetLevelDescription(int level) {
        return this.doGetLevelDescription(level, false, true);
    }

    /**
     * Flattens the outer parameters' value combinations, one value per outer parameter for each
     * combination, in the order matchParamVals compares them. The first outer parameter changes
     * fastest. A parameter on a different level advances only after every parameter up to the
     * nearest earlier one on another level has wrapped to 0. Example: {1, 2} and {10, 20} on two
     * levels give 1, 10, 2, 10, 1, 20, 2, 20.
     */
    private double[] getOuterGridValues() {
        ArrayList<double[]> lists = new ArrayList<>();
        String[] pNamesOuter = this.getMe().getPNamesOuter();
        int length = pNamesOuter.length;
        if (length == 0) {
            return new double[0];
        } else {
            String[] pNames = this.getMe().getPNames();

            for (int i = 0; i < length; ++i) {
                int index = FlStringUtil.find(pNames, pNamesOuter[i])[0];
                lists.add(this.getMe().getPLists().get(index));
            }

            // Levels are taken from the last entries of the loop levels, which assumes the outer
            // parameters are stored last.
            int[] levels = Arrays.copyOfRange(this.getMe().getLooplevel(), pNames.length - length, pNames.length);
            ArrayList<Double> values = new ArrayList<>();
            ArrayList<Integer> counters = new ArrayList<>(length);

            for (int i = 0; i < length; ++i) {
                counters.add(Integer.valueOf(0));
            }

            // The loop ends once every counter has wrapped back to 0. If every list holds a single
            // value, it runs once.
            do {
                for (int i = 0; i < length; ++i) {
                    int counter = counters.get(i);
                    values.add(Double.valueOf(lists.get(i)[counter]));
                    boolean advance = true;

                    // Finds the nearest earlier outer parameter on a different level. A parameter
                    // sharing a level with all earlier ones advances on every pass.
                    for (int j = i - 1; j >= 0; --j) {
                        if (levels[j] != levels[i]) {
                            for (int m = 0; m <= j; ++m) {
                                advance = advance && counters.get(m).intValue() == 0;
                            }

                            break;
                        }
                    }

                    if (advance) {
                        counters.set(i, (counter + 1) % lists.get(i).length);
                    }
                }
            } while (Collections.max(counters).intValue() > 0);

            double[] result = new double[values.size()];

            for (int i = 0; i < result.length; ++i) {
                result[i] = values.get(i);
            }

            return result;
        }
    }

    /**
     * Compares each feature's referenced parameter values with the next slice of the grid, in
     * feature order. A feature without a referenced sequence fails the match. The first feature
     * also checks the total size and builds the name mapping that later features reuse.
     */
    private boolean matchParamVals(double[] gridValues, SolverSequence sequence) {
        int position = 0;
        int[] mapping = null;

        for (PropFeature feature : sequence.feature()) {
            if (!feature.hasProperty("sol")) {
                return false;
            }

            SolverSequence reference = (SolverSequence) feature.getPropertyReference("sol");
            if (mapping == null) {
                if (sequence.feature().size() * reference.getParamNames().length != gridValues.length) {
                    return false;
                }

                // When either side has no names or the counts differ, the counts alone decide: the
                // result is true only when they are equal, which here means both are zero.
                if (this.getMe().getPNamesOuter().length <= 0 || reference.getParamNames().length <= 0 || this.getMe().getPNamesOuter().length != reference.getParamNames().length) {
                    if (this.getMe().getPNamesOuter().length == reference.getParamNames().length) {
                        return true;
                    }

                    return false;
                }

                mapping = ArrayUtil.indicesOf(this.getMe().getPNamesOuter(), reference.getParamNames());
                if (mapping.length == 0) {
                    return false;
                }
            }

            double[] paramVals = reference.getParamVals();

            for (int i = 0; i < paramVals.length; ++i) {
                // Values must match exactly, with no tolerance.
                if (paramVals[mapping[i]] != gridValues[position++]) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * True when every required name appears in names. Each match is used up, so a name required
     * twice fails: names {a, b} and required {a, a} give false.
     */
    private boolean containsAllNames(String[] names, String[] required) {
        if (names.length < required.length) {
            return false;
        } else {
            HashMap<String, Boolean> map = new HashMap<>();
            String[] source = names;
            int length = names.length;

            for (int i = 0; i < length; ++i) {
                map.put(source[i], true);
            }

            String[] requiredNames = required;
            int length1 = required.length;

            for (int i = 0; i < length1; ++i) {
                String name = requiredNames[i];
                if (!Boolean.TRUE.equals(map.get(name))) {
                    return false;
                }

                map.remove(name);
            }

            return true;
        }
    }

    /**
     * Checks the stored layout against the containing sequence. Parametric sequences need their
     * outer grid to match the features, and store and copy kinds need the layout to agree with
     * their native solution. NONE needs an empty layout, and any other kind is accepted. Without a
     * sequence the layout must be empty.
     */
    public boolean doIsValid(boolean checkSolutions) {
        SolverSequence sequence = this.getSequence();
        if (sequence != null) {
            SOLSEQ_TYPES solType = sequence.getSolType();
            if (SOLSEQ_TYPES.PARAM == solType) {
                // Every outer name must be a stored parameter.
                if (!this.containsAllNames(this.getMe().getPNames(), this.getMe().getPNamesOuter())) {
                    return false;
                }

                double[] gridValues = this.getOuterGridValues();
                // Grid length divided by the outer-name count gives the number of combinations.
                // For example, 2 outer names and 8 values give 4, which must equal the feature
                // count.
                if (this.getMe().getPNamesOuter().length > 0 && gridValues.length / this.getMe().getPNamesOuter().length != sequence.feature().size()) {
                    return false;
                }

                if (this.getMe().getPNames().length == 0 && sequence.feature().size() > 0) {
                    return false;
                }

                if (!this.matchParamVals(gridValues, sequence)) {
                    return false;
                }

                if (!this.checkBasic()) {
                    String[] pNames = this.getMe().getPNames();
                    int[] looplevel = this.getMe().getLooplevel();
                    List pLists = this.getMe().getPLists();
                    // An allocated but empty layout still counts as valid.
                    return pNames != null && pLists != null && looplevel != null && pNames.length == 0 && looplevel.length == 0 && pLists.size() == 0;
                }

                if (checkSolutions) {
                    try {
                        int[] outerSolnum = this.getOuterSolnum();
                        int[][] levelCounts = this.getSolnumLevelCounts(true);
                        // Each outer solution must exist and have an analysis type. In a
                        // structured layout, its solution count must also equal the largest inner
                        // level count, unless it is stationary.
                        if (levelCounts.length == 2 && levelCounts[0].length > 0) {
                            int maxCount = ArrayUtil.max(levelCounts[0]);
                            SolverFeatureList list = sequence.feature();
                            int[] solnums = outerSolnum;
                            int length = outerSolnum.length;

                            for (int i = 0; i < length; ++i) {
                                SolverSequence reference = (SolverSequence) ((SolverFeatureDb) list.get(solnums[i] - 1)).getPropertyReferenceNoCheck("sol");
                                SolutionNative sn = reference != null ? reference.getSolutionnative() : null;
                                if (sn == null) {
                                    return false;
                                }

                                if (sn.getAnalysisType() == SOL_ANALYSIS_TYPES.NONE) {
                                    return false;
                                }

                                if (this.getMe().isStructured() && sn.getAnalysisType() != SOL_ANALYSIS_TYPES.STATIONARY && maxCount != sn.getSolnumDescriptions().length) {
                                    return false;
                                }
                            }

                            return true;
                        }

                        return false;
                    } catch (Throwable e) {
                        return false;
                    }
                }
            } else if (SOLSEQ_TYPES.PARAMSTORE != solType && SOLSEQ_TYPES.SEQUENCE != solType && SOLSEQ_TYPES.STORE != solType && SOLSEQ_TYPES.COPY != solType && SOLSEQ_TYPES.ROM != solType && SOLSEQ_TYPES.ROMSEQUENCE != solType) {
                if (SOLSEQ_TYPES.NONE == solType) {
                    return this.checkBasicEmpty();
                }
            } else {
                SolutionNative solutionnative = sequence.getSolutionnative();
                if (solutionnative == null) {
                    return false;
                }

                SOL_ANALYSIS_TYPES analysisType = solutionnative.getAnalysisType();
                // Stationary or untyped solutions must have an empty layout.
                if (analysisType == SOL_ANALYSIS_TYPES.STATIONARY || analysisType == SOL_ANALYSIS_TYPES.NONE) {
                    return this.checkBasicEmpty();
                }

                // While the solver runs, only time and parametric types must have a full layout,
                // and the others must still be empty.
                if (SOLVER_MODE.RUNNING == sequence.getSolverMode()) {
                    return this.checkBasicRunning();
                }

                if (!this.checkBasic()) {
                    return false;
                }

                String[] pNames = this.getMe().getPNames();
                String[] pName = solutionnative.getPName();
                // Non-eigen solutions need the stored names to be exactly the solution's
                // parameters. Eigen solutions only need to include them.
                if (analysisType != SOL_ANALYSIS_TYPES.EIGENFREQUENCY && analysisType != SOL_ANALYSIS_TYPES.EIGENVALUE) {
                    if (!FlStringUtil.containsAll(pNames, pName) || pNames.length != pName.length) {
                        return false;
                    }
                } else if (!FlStringUtil.containsAll(pNames, pName)) {
                    return false;
                }

                if (checkSolutions) {
                    try {
                        int[][] levelCounts = this.getSolnumLevelCounts(true);
                        if (levelCounts.length != 2 || levelCounts[0].length <= 0) {
                            return false;
                        }

                        int maxCount = ArrayUtil.max(levelCounts[0]);
                        // Unstructured layouts pass. Structured ones need the largest inner level
                        // count to equal the solution's description count.
                        if (!this.getMe().isStructured() || maxCount == solutionnative.getSolnumDescriptions().length) {
                            return true;
                        }

                        return false;
                    } catch (Throwable e) {
                        return false;
                    }
                }
            }

            return true;
        } else {
            return this.checkBasicEmpty();
        }
    }

    /**
     * Returns the names on a level, or an empty array for a level out of range or an empty layout.
     * With limited set, the last shown level also gathers every deeper level, deepest first.
     * Example: loop levels {0, 1, 2, 2} for p0 to p3 with maxLevels 2 give {p2, p3, p1} at level
     * 1.
     */
    public String[] doGetSplitName(int level, boolean limited) {
        int lastLevel = this.getMe().getMaxLevels() - 1;
        // Unlimited calls never treat a level as the last one, so they list only that level's own
        // names.
        if (!limited) {
            lastLevel = Integer.MAX_VALUE;
        }

        int[] looplevel = this.getMe().getLooplevel();
        if (level >= 0 && level <= lastLevel && looplevel != null && looplevel.length != 0) {
            String[] pNames = this.getMe().getPNames();
            ArrayList<String> list = new ArrayList<>();

            for (int lvl = level == lastLevel ? looplevel[looplevel.length - 1] : level; lvl >= level; --lvl) {
                for (int i = 0; i < looplevel.length; ++i) {
                    if (lvl == looplevel[i]) {
                        list.add(pNames[i]);
                    }
                }
            }

            return list.toArray(new String[list.size()]);
        } else {
            return new String[0];
        }
    }

    /**
     * Returns units in the same order as doGetSplitName. The result is null when no units are
     * stored, with null entries where the unit array is shorter than the names.
     */
    public String[] doGetSplitUnit(int level, boolean limited) {
        int lastLevel = this.getMe().getMaxLevels() - 1;
        if (!limited) {
            lastLevel = Integer.MAX_VALUE;
        }

        int[] looplevel = this.getMe().getLooplevel();
        if (level >= 0 && level <= lastLevel && looplevel != null && looplevel.length != 0) {
            String[] pUnits = this.getMe().getPUnits();
            if (pUnits == null) {
                return null;
            } else {
                ArrayList<String> list = new ArrayList<>();

                for (int lvl = level == lastLevel ? looplevel[looplevel.length - 1] : level; lvl >= level; --lvl) {
                    for (int i = 0; i < looplevel.length; ++i) {
                        if (lvl == looplevel[i]) {
                            list.add(i < pUnits.length ? pUnits[i] : null);
                        }
                    }
                }

                return list.toArray(new String[list.size()]);
            }
        } else {
            return new String[0];
        }
    }

    /**
     * Returns the names on levels other than the given name's. An unknown or null name returns
     * every stored name.
     */
    public String[] getFilledSplitLevelNames(String name) {
        String[] pNames = this.getMe().getPNames();
        if (name != null && pNames != null && FlStringUtil.indexOf(pNames, name) != -1) {
            int index = FlStringUtil.indexOf(pNames, name);
            int[] looplevel = this.getMe().getLooplevel();
            ArrayList<String> list = new ArrayList<>();
            int level = looplevel[index];

            for (int i = 0; i < looplevel.length; ++i) {
                if (looplevel[i] != level) {
                    list.add(pNames[i]);
                }
            }

            return list.toArray(new String[list.size()]);
        } else {
            return pNames;
        }
    }

    /**
     * The number of outer solutions is the product of the list lengths of the first outer
     * parameter and of each later one that opens the next consecutive level; outer parameters
     * sharing a level add nothing. Example: outer lists of 3 and 3 on level 1 and 2 on level 2
     * give 3 × 2 = 6 and the numbers 1 to 6.
     */
    public int[] getOuterSolnum() {
        String[] pNamesOuter = this.getMe().getPNamesOuter();
        String[] pNames = this.getMe().getPNames();
        int[] looplevel = this.getMe().getLooplevel();
        int count = 0;
        int nextLevel = 0;
        if (looplevel != null) {
            for (int i = 0; i < looplevel.length; ++i) {
                if (count == 0 && FlStringUtil.contains(pNamesOuter, pNames[i])) {
                    count = this.getMe().getPLists().get(i).length;
                    nextLevel = looplevel[i] + 1;
                } else if (FlStringUtil.contains(pNamesOuter, pNames[i]) && looplevel[i] == nextLevel) {
                    count *= this.getMe().getPLists().get(i).length;
                    nextLevel = looplevel[i] + 1;
                }
            }
        }

        return ArrayUtil.range(1, 1, count);
    }

    /**
     * Clears this layout, then rebuilds it from the saved old info, cloning arrays as saveOldInfo
     * does. The old analysis type is taken from the old info's own analysis type.
     */
    public void initFromOldInfo() {
        this.doClear();
        SolutionInfo oldInfo = this.getMe().getOldInfo();
        if (oldInfo != null) {
            this.getMe().setMaxLevels(oldInfo.getMaxLevels());
            int[] looplevel = oldInfo.getLooplevel();
            this.getMe().setLooplevel(looplevel != null ? looplevel.clone() : null);
            String[] pNames = oldInfo.getPNames();
            this.getMe().setPNames(pNames != null ? pNames.clone() : null);
            String[] pUnits = oldInfo.getPUnits();
            this.getMe().setPUnits(pUnits != null ? pUnits.clone() : null);
            String[] pNamesOuter = oldInfo.getPNamesOuter();
            this.getMe().setPNamesOuter(pNamesOuter != null ? pNamesOuter.clone() : null);
            String[] pUnitsOuter = oldInfo.getPUnitsOuter();
            this.getMe().setPUnitsOuter(pUnitsOuter != null ? pUnitsOuter.clone() : null);
            String[][] pDescsOuter = oldInfo.getPDescsOuter();
            this.getMe().setPDescsOuter(pDescsOuter != null ? pDescsOuter.clone() : null);
            this.getMe().setNativeFilled(oldInfo.isNativeFilled());
            this.getMe().setStructured(oldInfo.isStructured());
            this.getMe().setOldAnalysisType(oldInfo.getAnalysisType());
            // doClear emptied the value lists, so the appended copies line up with the copied
            // names.
            for (double[] values : oldInfo.getPLists()) {
                this.getMe().getPLists().add(values.clone());
            }
        }
    }

    /**
     * Appends another layout's parameters to this one. The flags are ANDed when parameters already
     * exist, and the outer arrays are merged. The base unit system is taken from info in every
     * case, even when info has no names.
     */
    public void add(SolutionInfo info) {
        String[] pNames = info.getPNames();
        String[] pNamesOuter = info.getPNamesOuter();
        String[] pUnits = info.getPUnits();
        String[] pUnitsOuter = info.getPUnitsOuter();
        String[][] pDescsOuter = info.getPDescsOuter();
        int[] looplevel = info.getLooplevel();
        if (pNames != null) {
            if (this.getMe().getPNames() != null && this.getMe().getPNames().length != 0) {
                this.getMe().setNativeFilled(this.getMe().isNativeFilled() && info.isNativeFilled());
                this.getMe().setStructured(this.getMe().isStructured() && info.isStructured());
            } else {
                this.getMe().setNativeFilled(info.isNativeFilled());
                this.getMe().setStructured(info.isStructured());
            }

            if (pNamesOuter != null && pNamesOuter.length > 0) {
                if (this.getMe().getPNamesOuter() != null && this.getMe().getPNamesOuter().length != 0) {
                    this.getMe().setPNamesOuter(FlStringUtil.merge(this.getMe().getPNamesOuter(), pNamesOuter));
                    this.getMe().setPUnitsOuter(FlStringUtil.merge(this.getMe().getPUnitsOuter(), pUnitsOuter));
                    this.getMe().setPDescsOuter(FlStringUtil.merge(this.getMe().getPDescsOuter(), pDescsOuter));
                } else {
                    this.getMe().setPNamesOuter(pNamesOuter);
                    this.getMe().setPUnitsOuter(pUnitsOuter);
                    this.getMe().setPDescsOuter(pDescsOuter);
                }
            }

            for (int i = 0; i < pNames.length; ++i) {
                String unit = pUnits != null && i < pUnits.length ? pUnits[i] : null;
                // A level not higher than the previous parameter's means both shared a loop. For
                // example, old levels {0, 1, 1} call add, add, then addToLoop.
                if (i != 0 && looplevel[i] <= looplevel[i - 1]) {
                    this.getMe().addToLoop(pNames[i], info.getPLists().get(i), unit);
                } else {
                    this.getMe().add(pNames[i], info.getPLists().get(i), unit);
                }
            }
        }

        this.getMe().setBaseSystemCompute(info.getBaseSystemCompute());
    }

    /**
     * Registers one global scalar variable named "root." plus each prettifier description name.
     * This happens for stationary and parametric kinds, and for eigen kinds with several
     * parameters and no MPF data. Returns true when at least one variable was registered, and
     * false for a null model.
     */
    public boolean doRegisterSolutionVars(IModel model, boolean unique) {
        if (model == null) {
            return false;
        } else {
            IVariableData varData = model.physics().getVarData();
            SimpleSelection selection = new SimpleSelection();
            selection.global();
            boolean registered = false;
            // && binds tighter than ||, so the parameter-count and MPF tests apply only to the
            // eigen types.
            if (this.getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.STATIONARY || this.getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.PARAMETRIC || this.getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.TIMEPARAMETRIC || (this.getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENFREQUENCY || this.getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE) && this.getMe().getPNames().length > 1 && !ModelInternalUtil.hasMPFParams(this.getSolutionNative(1, false))) {
                String[][] descriptions;
                int length = (descriptions = new ParameterPrettifier(this.getMe()).getDescriptions()).length;

                for (int i = 0; i < length; ++i) {
                    String[] description = descriptions[i];
                    // With unique set on an SpModel, the variable data is swapped once, before the
                    // first registration, for the one ensureVarDataUnique returns.
                    if (!registered && unique && model instanceof SpModel) {
                        varData = SolutionNativeMethod.ensureVarDataUnique((SpModel) model);
                    }

                    String name = description[0];
                    String text = description[1];
                    varData.addScalarVariable("root." + name, null, selection, VariableInfo.xmesh(this.getModel()).doPlot(true).description(text).group("Global_definitions/Parameters"));
                    registered = true;
                }

                return registered;
            }

            return registered;
        }
    }

    @Override
    protected void appendToBatchKey(StringBuilder builder) {
    }

    /**
     * Assumes a containing sequence exists.
     */
    private int getFeatureCount() {
        return this.getSequence().feature().size();
    }

    /**
     * Lists {feature number, solution number} pairs for each feature whose referenced sequence
     * carries any of the given names among its parameter or solution names. Solution numbers run
     * from 1 to the total across its native solutions. A single empty solution name counts as
     * none.
     */
    public int[][] getSolnums(String[] names) {
        ArrayList<int[]> list = new ArrayList<>();

        for (int i = 1; i <= this.getFeatureCount(); ++i) {
            String solverSequence = this.getSolverSequence(i);
            SolverSequence sequence = this.getModel().sol(solverSequence);
            if (sequence != null) {
                String[] paramNames = sequence.getParamNames();
                String[] pNames = sequence.getPNames();
                if (pNames.length == 1 && pNames[0].isEmpty()) {
                    pNames = new String[0];
                }

                if (ArrayUtil.indicesOf((String[]) ArrayUtil.concatArrays(new String[][]{paramNames, pNames}), names).length > 0) {
                    int solnum = 1;

                    for (int j = 0; j < sequence.getSolutionnative().nSolutions(); ++j) {
                        for (int m = 0; m < sequence.getSolutionnative().getSolution(j).getSolnumCount(); ++m) {
                            list.add(new int[]{i, solnum++});
                        }
                    }
                }
            }
        }

        int[][] solnums = new int[list.size()][];

        for (int i = 0; i < solnums.length; ++i) {
            solnums[i] = list.get(i);
        }

        return solnums;
    }

    /**
     * Each pair must hold exactly two numbers: a 1-based feature number within range and a
     * solution number of at least 1. The upper bound on the solution number is checked where
     * values are read.
     */
    private void checkSolnums(int[][] solnums) {
        if (solnums == null) {
            throw new FlException("Unsupported_input");
        } else {
            int featureCount = this.getFeatureCount();

            for (int i = 0; i < solnums.length; ++i) {
                if (solnums[i] == null || solnums[i].length != 2 || solnums[i][0] > featureCount || solnums[i][0] < 1 || solnums[i][1] < 1) {
                    throw new FlException("Unsupported_input");
                }
            }

        }
    }

    /**
     * For each pair, returns the sequence's parameter units followed by its solution units.
     */
    public String[][] getUnits(int[][] solnums) {
        this.checkSolnums(solnums);
        String[][] units = new String[solnums.length][];

        for (int i = 0; i < solnums.length; ++i) {
            String solverSequence = this.getSolverSequence(solnums[i][0]);
            SolverSequence sequence = this.getModel().sol(solverSequence);
            units[i] = ArrayUtil.concatArrays(new String[][]{sequence.getParamUnits(), sequence.getSolution().getPUnits()});
        }

        return units;
    }

    /**
     * For each pair, returns the sequence's parameter names followed by its solution names, in the
     * same order as getUnits.
     */
    public String[][] getPnames(int[][] solnums) {
        this.checkSolnums(solnums);
        String[][] names = new String[solnums.length][];

        for (int i = 0; i < solnums.length; ++i) {
            String solverSequence = this.getSolverSequence(solnums[i][0]);
            SolverSequence sequence = this.getModel().sol(solverSequence);
            names[i] = ArrayUtil.concatArrays(new String[][]{sequence.getParamNames(), sequence.getPNames()});
        }

        return names;
    }

    /**
     * For each pair, returns the parameter values followed by the solution's parameter values at
     * that solution number, each converted to its unit when one is set.
     */
    public double[][] getPvals(int[][] solnums) {
        this.checkSolnums(solnums);
        double[][] values = new double[solnums.length][];
        String[][] units = new String[solnums.length][];

        for (int i = 0; i < solnums.length; ++i) {
            String solverSequence = this.getSolverSequence(solnums[i][0]);
            SolverSequence sequence = this.getModel().sol(solverSequence);
            boolean noPNames = sequence.getPNames().length == 0 || sequence.getPNames()[0].isEmpty();
            // && binds tighter than ||. Without solution names only number 1 is valid; with them,
            // the number may not exceed the solution count.
            if (noPNames && solnums[i][1] > 1 || !noPNames && solnums[i][1] > this.countSolutions(sequence.getSolutionnative())) {
                throw new FlException("Solnum_out_of_range");
            }

            values[i] = ArrayUtil.concatDoubles(new double[][]{sequence.getParamVals(), noPNames ? new double[0] : sequence.getPVals(solnums[i][1])});
            units[i] = ArrayUtil.concatArrays(new String[][]{sequence.getParamUnits(), noPNames ? new String[0] : sequence.getSolution().getPUnits()});

            for (int j = 0; j < values[i].length; ++j) {
                if (units[i][j] != null && !units[i][j].trim().isEmpty()) {
                    values[i][j] = ParseUtil.convertToUnit(values[i][j], units[i][j], this.getModel().getConverter());
                }
            }
        }

        return values;
    }

    public double[][] getPvalsImag(int[][] solnums) {
        this.checkSolnums(solnums);
        double[][] values = new double[solnums.length][];
        String[][] units = new String[solnums.length][];

        for (int i = 0; i < solnums.length; ++i) {
            String solverSequence = this.getSolverSequence(solnums[i][0]);
            SolverSequence sequence = this.getModel().sol(solverSequence);
            boolean noPNames = sequence.getPNames().length == 0 || sequence.getPNames()[0].isEmpty();
            if (noPNames && solnums[i][1] > 1 || !noPNames && solnums[i][1] > this.countSolutions(sequence.getSolutionnative())) {
                throw new FlException("Solnum_out_of_range");
            }

            // Parameter values are real, so their imaginary parts are zeros of the same count.
            values[i] = ArrayUtil.concatDoubles(new double[][]{new double[sequence.getParamVals().length], noPNames ? new double[0] : sequence.getPValsImag(solnums[i][1])});
            units[i] = ArrayUtil.concatArrays(new String[][]{sequence.getParamUnits(), noPNames ? new String[0] : sequence.getSolution().getPUnits()});

            for (int j = 0; j < values[i].length; ++j) {
                if (units[i][j] != null && !units[i][j].trim().isEmpty()) {
                    values[i][j] = ParseUtil.convertToUnit(values[i][j], units[i][j], this.getModel().getConverter());
                }
            }
        }

        return values;
    }

    /**
     * Adds the named parameter's value, converted to unit, as a complex number with a zero
     * imaginary part. Returns false when the sequence has no such parameter, so the caller tries
     * the solution values instead.
     */
    private boolean addParamValue(String name, HashSet<ComplexNumber> set, SolverSequence sequence, String unit) {
        int index = ArrayUtil.indexOf(sequence.getParamNames(), name);
        if (index != -1) {
            double value = sequence.getParamVals()[index];
            if (unit != null && !unit.trim().isEmpty()) {
                value = ParseUtil.convertToUnit(value, unit, this.getModel().getConverter());
            }

            set.add(new ComplexNumber(value, 0.0));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds the named solution parameter's real and imaginary values at the given solution number,
     * both converted to unit. An unknown name adds nothing.
     */
    private void addPvalPair(String name, HashSet<ComplexNumber> set, SolverSequence sequence, Integer solnum, String unit) {
        int index = ArrayUtil.indexOf(sequence.getPNames(), name);
        if (index != -1) {
            double real = sequence.getPVals(solnum.intValue())[index];
            double imag = sequence.getPValsImag(solnum.intValue())[index];
            if (unit != null && !unit.trim().isEmpty()) {
                real = ParseUtil.convertToUnit(real, unit, this.getModel().getConverter());
                imag = ParseUtil.convertToUnit(imag, unit, this.getModel().getConverter());
            }

            set.add(new ComplexNumber(real, imag));
        }

    }

    /**
     * The unit comes from the first pair. Every pair must have identical names and units,
     * otherwise the collected values would be in different units.
     */
    private String getUnitForParam(String name, int[][] solnums) {
        String[][] units = this.getUnits(solnums);
        String[][] pnames = this.getPnames(solnums);
        int index = ArrayUtil.indexOf(pnames[0], name);
        if (index == -1) {
            throw new FlException("First_solnum_pair_does_not_correspond_to_the_given_parameter");
        } else {
            for (int i = 1; i < solnums.length; ++i) {
                if (!FlStringUtil.equals(units[0], units[i]) || !FlStringUtil.equals(pnames[0], pnames[i])) {
                    throw new FlException("Parameter_names_or_units_vary_among_the_given_solnums");
                }
            }

            return units[0][index];
        }
    }

    public double[] getUniquePvals(String name, int[][] solnums) {
        return this.getUniqueVals(name, solnums, true);
    }

    public double[] getUniquePvalsImag(String name, int[][] solnums) {
        return this.getUniqueVals(name, solnums, false);
    }

    /**
     * Collects the named parameter's values across all pairs into a set, sorts them by real part,
     * and returns the real or imaginary parts. Null or empty input gives an empty array. Both
     * variants use the real-part order.
     */
    private double[] getUniqueVals(String name, int[][] solnums, boolean real) {
        if (solnums != null && solnums.length != 0) {
            String unit = this.getUnitForParam(name, solnums);
            HashSet<ComplexNumber> set = new HashSet<>();
            int[][] pairs = solnums;
            int length = solnums.length;

            for (int i = 0; i < length; ++i) {
                int[] pair = pairs[i];
                String solverSequence = this.getSolverSequence(pair[0]);
                SolverSequence sequence = this.getModel().sol(solverSequence);
                if (!this.addParamValue(name, set, sequence, unit)) {
                    this.addPvalPair(name, set, sequence, Integer.valueOf(pair[1]), unit);
                }
            }

            // The set merges duplicate values before sorting.
            ComplexNumber[] values = Arrays.asList(set.toArray()).toArray(new ComplexNumber[set.size()]);
            Arrays.sort(values, new Comparator<ComplexNumber>() {
                @Override
                public int compare(ComplexNumber first, ComplexNumber second) {
                    return Double.compare(first.real(), second.real());
                }
            });
            double[] result = new double[values.length];

            for (int i = 0; i < values.length; ++i) {
                result[i] = real ? values[i].real() : values[i].imag();
            }

            return result;
        } else {
            return new double[0];
        }
    }

    /**
     * Returns the tag of the sequence referenced by the 1-based feature, or null when that feature
     * has no "sol" property. A number out of range throws.
     */
    public String getSolverSequence(int solnum) {
        if (this.getFeatureCount() >= solnum && solnum > 0) {
            PropFeature feature = (PropFeature) this.getSequence().feature().get(solnum - 1);
            if (feature.hasProperty("sol")) {
                return ((SolverSequence) feature.getPropertyReference("sol")).getTag();
            } else {
                return null;
            }
        } else {
            throw new FlException("Solnum_out_of_range");
        }
    }

    /**
     * Returns names without those in removed, keeping their original order. Duplicates in names
     * are all kept or all dropped: {a, b, a} minus {b} gives {a, a}.
     */
    private String[] differenceNames(String[] names, String[] removed) {
        HashMap<String, Boolean> map = new HashMap<>();
        String[] source = names;
        int length = names.length;

        for (int i = 0; i < length; ++i) {
            map.put(source[i], true);
        }

        String[] removedNames = removed;
        int length1 = removed.length;

        for (int i = 0; i < length1; ++i) {
            String name = removedNames[i];
            if (Boolean.TRUE.equals(map.get(name))) {
                map.remove(name);
            }
        }

        String[] result = new String[0];
        String[] ordered = names;
        int length2 = names.length;

        for (int i = 0; i < length2; ++i) {
            String name = ordered[i];
            if (map.containsKey(name)) {
                result = FlStringUtil.addString(result, name, result.length);
            }
        }

        return result;
    }
}
