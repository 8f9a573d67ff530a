package com.zentaria.model.automodeling;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AutoSolverManager {

    HashMap<String, AutoSolverProvider> providers;

    String[] cachedNames;
    String[] featureTags;
    double[][] tlistLsq;
    /**
     * Groups of variables are listed by key.
     */
    HashMap<String, String[]> groupVars = new HashMap<String, String[]>();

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

    /**
     * Merges the linear solver settings of the second property set into the
     * first one, using the solver feature's values as defaults.
     */
    private void mergeLinSolverSettings(PropertySet is, PropertySet solverFeatDef, SolverFeature sf) {
        
        // linsolver
        Property isLinSolver = is.getProperty("linsolver");
        Property solverFeatDefLinSolver = solverFeatDef.getProperty("linsolver");
        if (isLinSolver != null || solverFeatDefLinSolver != null) {
            String defLinSolver = sf.getString("linsolver");
            // A side that lacks the property falls back to the solver feature's default. The
            // comparisons below then always have two non-null strings to work with.
            String linSolIs = isLinSolver == null ? defLinSolver : isLinSolver.getString();
            String linSolDef = solverFeatDefLinSolver == null ? defLinSolver : solverFeatDefLinSolver.getString();
            String linSolver = defLinSolver;
            // The precedence is mumps, then spooles, then pardiso, and either side asking for one
            // is enough. Dense is kept only when both sides agree. Any other mix falls back to the
            // feature default.
            if (linSolDef.equals("mumps") || linSolIs.equals("mumps")) {
                linSolver = "mumps";
            } else if (linSolDef.equals("spooles") || linSolIs.equals("spooles")) {
                linSolver = "spooles";
            } else if (linSolDef.equals("pardiso") || linSolIs.equals("pardiso")) {
                linSolver = "pardiso";
            } else if (linSolDef.equals("dense") && linSolIs.equals("dense")) {
                linSolver = "dense";
            }
            // When the target set has no entry, the other set's Property object itself is
            // overwritten and registered in the target. The same object then appears in both sets.
            if (isLinSolver != null) {
                isLinSolver.set(linSolver);
            } else {
                solverFeatDefLinSolver.set(linSolver);
                is.registerProp(solverFeatDefLinSolver);
            }
        }

        double defRHOb = sf.getDouble("rhob");
        mergeMinDouble(is, is.getProperty("rhob"), solverFeatDef.getProperty("rhob"), defRHOb);

        double defMumpsAlloc = sf.getDouble("mumpsalloc");
        mergeMinDouble(is, is.getProperty("mumpsalloc"), solverFeatDef.getProperty("mumpsalloc"),
                defMumpsAlloc);

        Property isReuseReorder = is.getProperty("reusereorder");
        Property solverFeatDefReuseReorder = solverFeatDef.getProperty("reusereorder");
        if (isReuseReorder != null || solverFeatDefReuseReorder != null) {
            String defReuseReorder = sf.getString("reusereorder");
            String reuseReorderIs = isReuseReorder == null ? defReuseReorder : isReuseReorder.getString();
            String reuseReorderDef = solverFeatDefReuseReorder == null ? defReuseReorder : solverFeatDefReuseReorder.getString();
            String reuseReorder = defReuseReorder;
            // Either side turning reordering reuse off wins. Otherwise it is on, even if the
            // default differs.
            if (reuseReorderDef.equals("off") || reuseReorderIs.equals("off")) {
                reuseReorder = "off";
            } else {
                reuseReorder = "on";
            }
            if (isReuseReorder != null) {
                isReuseReorder.set(reuseReorder);
            } else {
                solverFeatDefReuseReorder.set(reuseReorder);
                is.registerProp(solverFeatDefReuseReorder);
            }
        }

        Property isOOC = is.getProperty("ooc");
        Property solverFeatDefOOC = solverFeatDef.getProperty("ooc");
        if (isOOC != null || solverFeatDefOOC != null) {
            String defOOC = sf.getString("ooc");
            String oocIs = isOOC == null ? defOOC : isOOC.getString();
            String oocDef = solverFeatDefOOC == null ? defOOC : solverFeatDefOOC.getString();
            String ooc = defOOC;
            // The precedence is on, then auto, then off.
            if (oocDef.equals("on") || oocIs.equals("on")) {
                ooc = "on";
            } else if (oocDef.equals("auto") || oocIs.equals("auto")) {
                ooc = "auto";
            } else {
                ooc = "off";
            }
            if (isOOC != null) {
                isOOC.set(ooc);
            } else {
                solverFeatDefOOC.set(ooc);
                is.registerProp(solverFeatDefOOC);
            }
        }

        double defOOCMemory = sf.getDouble("oocmemory");
        mergeMinDouble(is, is.getProperty("oocmemory"), solverFeatDef.getProperty("oocmemory"),
                defOOCMemory);

        double defPivotPurturb = sf.getDouble("pivotperturb");
        mergeMinDouble(is, is.getProperty("pivotperturb"), solverFeatDef.getProperty("pivotperturb"),
                defPivotPurturb);
    }
    
    /**
     * Merges segregated step settings.
     */
    private void mergeSegStepSettings(VarGrpNLSettings gn, VarGrpNLSettings isGN, SolverFeature sf) {
        // Settings from isGN are merged into gn, and only gn is changed.
        PropertySet gnSegStepPropSet = gn.getSegStepSettings();
        PropertySet isGNSegStepPropSet = isGN.getSegStepSettings();
        // When neither group has segregated step settings, nothing is created. This leaves gn
        // without a segstep set.
        if (gnSegStepPropSet == null && isGNSegStepPropSet == null) {
            return;
        }
        // A missing side is replaced by an empty set, so each property falls back to the solver
        // feature's default during the merge.
        if (gnSegStepPropSet == null) {
            gnSegStepPropSet = new PropertySet("SegregatedStep", "segstep");
        }
        if (isGNSegStepPropSet == null) {
            isGNSegStepPropSet = new PropertySet("SegregatedStep", "segstep");
        }
        mergeSegStepProperties(sf, gnSegStepPropSet, isGNSegStepPropSet);
        // The set is stored back because it may have been created here rather than taken from gn.
        gn.setSegStepSettings(gnSegStepPropSet);
    }

    private void mergeSegStepProperties(SolverFeature sf, PropertySet gnSegStepPropSet, PropertySet isGNSegStepPropSet) {
        
        // subdamp
        double defSubdamp = sf.getDouble("subdamp");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subdamp"), isGNSegStepPropSet.getProperty("subdamp"),
                defSubdamp);

        // subinitstep
        double defSubinitstep = sf.getDouble("subinitstep");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subinitstep"), isGNSegStepPropSet.getProperty("subinitstep"),
                defSubinitstep);

        // subinitsteph
        double defSubinitsteph = sf.getDouble("subinitsteph");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subinitsteph"), isGNSegStepPropSet.getProperty("subinitsteph"),
                defSubinitsteph);

        // subminstep
        double defSubminstep = sf.getDouble("subminstep");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subminstep"), isGNSegStepPropSet.getProperty("subminstep"),
                defSubminstep);

        // subminsteph
        double defSubminsteph = sf.getDouble("subminsteph");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subminsteph"), isGNSegStepPropSet.getProperty("subminsteph"),
                defSubminsteph);

        // subrstep
        double defSubrstep = sf.getDouble("subrstep");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subrstep"), isGNSegStepPropSet.getProperty("subrstep"),
                defSubrstep);

        // subminsteprecovery
        double defSubminsteprecovery = sf.getDouble("subminsteprecovery");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subminsteprecovery"), isGNSegStepPropSet.getProperty("subminsteprecovery"),
                defSubminsteprecovery);

        // usesubminsteprecovery
        Property gnUseSubMinStepRecovery = gnSegStepPropSet.getProperty("usesubminsteprecovery");
        Property isGNUseSubMinStepRecovery = isGNSegStepPropSet.getProperty("usesubminsteprecovery");
        if (gnUseSubMinStepRecovery != null || isGNUseSubMinStepRecovery != null) {
            String defUseSubMinStepRecovery = sf.getString("usesubminsteprecovery");
            String useSubMinStepRecoveryGN = gnUseSubMinStepRecovery == null ? defUseSubMinStepRecovery : gnUseSubMinStepRecovery.getString();
            String useSubMinStepRecoveryIsGN = isGNUseSubMinStepRecovery == null ? defUseSubMinStepRecovery : isGNUseSubMinStepRecovery.getString();
            String useSubMinStepRecovery = defUseSubMinStepRecovery;
            // The precedence is on, then auto, then off. isGN is tested first, but the OR makes
            // the order of the two sides irrelevant.
            if (useSubMinStepRecoveryIsGN.equals("on") || useSubMinStepRecoveryGN.equals("on")) {
                useSubMinStepRecovery = "on";
            } else if (useSubMinStepRecoveryIsGN.equals("auto") || useSubMinStepRecoveryGN.equals("auto")) {
                useSubMinStepRecovery = "auto";
            } else {
                useSubMinStepRecovery = "off";
            }
            if (gnUseSubMinStepRecovery != null) {
                gnUseSubMinStepRecovery.set(useSubMinStepRecovery);
            } else {
                isGNUseSubMinStepRecovery.set(useSubMinStepRecovery);
                gnSegStepPropSet.registerProp(isGNUseSubMinStepRecovery);
            }
        }

        Property gnSubDtech = gnSegStepPropSet.getProperty("subdtech");
        Property isGNSubDtech = isGNSegStepPropSet.getProperty("subdtech");
        if (gnSubDtech != null || isGNSubDtech != null) {
            String defSubDtech = sf.getString("subdtech");
            String subDtechGN = gnSubDtech == null ? defSubDtech : gnSubDtech.getString();
            String subDtechIsGN = isGNSubDtech == null ? defSubDtech : isGNSubDtech.getString();
            String subDtech = defSubDtech;
            // The precedence is ddog, then hnlin, then auto. Const is used only when neither side
            // names one of these.
            if (subDtechIsGN.equals("ddog") || subDtechGN.equals("ddog")) {
                subDtech = "ddog";
            } else if (subDtechIsGN.equals("hnlin") || subDtechGN.equals("hnlin")) {
                subDtech = "hnlin";
            } else if (subDtechIsGN.equals("auto") || subDtechGN.equals("auto")) {
                subDtech = "auto";
            } else {
                subDtech = "const";
            }
            if (gnSubDtech != null) {
                gnSubDtech.set(subDtech);
            } else {
                isGNSubDtech.set(subDtech);
                gnSegStepPropSet.registerProp(isGNSubDtech);
            }
        }

        Property gnSubJtech = gnSegStepPropSet.getProperty("subjtech");
        Property isGNSubJtech = isGNSegStepPropSet.getProperty("subjtech");
        if (gnSubJtech != null || isGNSubJtech != null) {
            String defSubJtech = sf.getString("subjtech");
            String subJtechGN = gnSubJtech == null ? defSubJtech : gnSubJtech.getString();
            String subJtechIsGN = isGNSubJtech == null ? defSubJtech : isGNSubJtech.getString();
            String subJtech = defSubJtech;
            // The first match in the order onevery, onfirst, once is taken, and minimal is used
            // otherwise.
            if (subJtechIsGN.equals("onevery") || subJtechGN.equals("onevery")) {
                subJtech = "onevery";
            } else if (subJtechIsGN.equals("onfirst") || subJtechGN.equals("onfirst")) {
                subJtech = "onfirst";
            } else if (subJtechIsGN.equals("once") || subJtechGN.equals("once")) {
                subJtech = "once";
            } else {
                subJtech = "minimal";
            }
            if (gnSubJtech != null) {
                gnSubJtech.set(subJtech);
            } else {
                isGNSubJtech.set(subJtech);
                gnSegStepPropSet.registerProp(isGNSubJtech);
            }
        }

        Property gnSubTermConst = gnSegStepPropSet.getProperty("subtermconst");
        Property isGNSubTermConst = isGNSegStepPropSet.getProperty("subtermconst");
        if (gnSubTermConst != null || isGNSubTermConst != null) {
            String defSubTermConst = sf.getString("subtermconst");
            String subTermConstGN = gnSubTermConst == null ? defSubTermConst : gnSubTermConst.getString();
            String subTermConstIsGN = isGNSubTermConst == null ? defSubTermConst : isGNSubTermConst.getString();
            String subTermConst = defSubTermConst;
            // The precedence is iter, then itertol, and tol is the fallback.
            if (subTermConstIsGN.equals("iter") || subTermConstGN.equals("iter")) {
                subTermConst = "iter";
            } else if (subTermConstIsGN.equals("itertol") || subTermConstGN.equals("itertol")) {
                subTermConst = "itertol";
            } else {
                subTermConst = "tol";
            }
            if (gnSubTermConst != null) {
                gnSubTermConst.set(subTermConst);
            } else {
                isGNSubTermConst.set(subTermConst);
                gnSegStepPropSet.registerProp(isGNSubTermConst);
            }
        }

        Property gnSubTermAuto = gnSegStepPropSet.getProperty("subtermauto");
        Property isGNSubTermAuto = isGNSegStepPropSet.getProperty("subtermauto");
        if (gnSubTermAuto != null || isGNSubTermAuto != null) {
            String defSubTermAuto = sf.getString("subtermauto");
            String subTermAutoGN = gnSubTermAuto == null ? defSubTermAuto : gnSubTermAuto.getString();
            String subTermAutoIsGN = isGNSubTermAuto == null ? defSubTermAuto : isGNSubTermAuto.getString();
            String subTermAuto = defSubTermAuto;
            // Itertol wins if either side asks for it, and tol is used otherwise.
            if (subTermAutoIsGN.equals("itertol") || subTermAutoGN.equals("itertol")) {
                subTermAuto = "itertol";
            } else {
                subTermAuto = "tol";
            }
            if (gnSubTermAuto != null) {
                gnSubTermAuto.set(subTermAuto);
            } else {
                isGNSubTermAuto.set(subTermAuto);
                gnSegStepPropSet.registerProp(isGNSubTermAuto);
            }
        }

        // maxsubiter
        int defMaxsubiter = sf.getInt("maxsubiter");
        // Iteration counts are merged with mergeMaxInt, whereas the double settings above and
        // below use mergeMinDouble.
        mergeMaxInt(gnSegStepPropSet, gnSegStepPropSet.getProperty("maxsubiter"), isGNSegStepPropSet.getProperty("maxsubiter"),
                defMaxsubiter);

        // subiter
        int defSubiter = sf.getInt("subiter");
        mergeMaxInt(gnSegStepPropSet, gnSegStepPropSet.getProperty("subiter"), isGNSegStepPropSet.getProperty("subiter"),
                defSubiter);

        // subntolfact
        double defSubntolfact = sf.getDouble("subntolfact");
        mergeMinDouble(gnSegStepPropSet, gnSegStepPropSet.getProperty("subntolfact"), isGNSegStepPropSet.getProperty("subntolfact"),
                defSubntolfact);

        Property gnSubMatrixFormat = gnSegStepPropSet.getProperty("submatrixformat");
        Property isGNSubMatrixFormat = isGNSegStepPropSet.getProperty("submatrixformat");
        if (gnSubMatrixFormat != null || isGNSubMatrixFormat != null) {
            String defSubMatrixformat = sf.getString("submatrixformat");
            String subMatrixformatGN = gnSubMatrixFormat == null ? defSubMatrixformat : gnSubMatrixFormat.getString();
            String subMatrixformatIsGN = isGNSubMatrixFormat == null ? defSubMatrixformat : isGNSubMatrixFormat.getString();
            String subMatrixformat = defSubMatrixformat;
            // Auto is checked first, so auto on either side overrides an explicit format. Auto is
            // also the fallback when neither side matches.
            if (subMatrixformatIsGN.equals("auto") || subMatrixformatGN.equals("auto")) {
                subMatrixformat = "auto";
            } else if (subMatrixformatIsGN.equals("sparse") || subMatrixformatGN.equals("sparse")) {
                subMatrixformat = "sparse";
            } else if (subMatrixformatIsGN.equals("filled") || subMatrixformatGN.equals("filled")) {
                subMatrixformat = "filled";
            } else if (subMatrixformatIsGN.equals("matrixfree") || subMatrixformatGN.equals("matrixfree")) {
                subMatrixformat = "matrixfree";
            } else {
                subMatrixformat = "auto";
            }
            if (gnSubMatrixFormat != null) {
                gnSubMatrixFormat.set(subMatrixformat);
            } else {
                isGNSubMatrixFormat.set(subMatrixformat);
                gnSegStepPropSet.registerProp(isGNSubMatrixFormat);
            }
        }
    }

    /**
     * Returns the key of the first group whose variables all occur in the given variables.
     *
     * @param map the groups by key
     * @param variables the variables to search in
     * @return the key, or null if no group matches
     */
    private String findGroupKey(HashMap<String, VarGrpNLSettings> map, String[] variables) {
        // HashMap iteration order is unspecified, so when several groups match, the returned key
        // can be any one of them.
        for (Map.Entry<String, VarGrpNLSettings> entry : map.entrySet()) {
            // A group matches only if every one of its variables is among the given variables.
            // This follows the helper's stated contract.
            if (FlStringUtil.containsAll(variables, entry.getValue().getAllVars())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The array is stored as given and not copied, so later changes by the caller are visible
     * here.
     */
    public void setPlistarrLsq(String[] cachedNames) {
        this.cachedNames = cachedNames;
    }

    public void setPnameLsq(String[] featureTags) {
        this.featureTags = featureTags;
    }

    public void setTlistLsq(double[][] tlistLsq) {
        this.tlistLsq = tlistLsq;
    }

    public String[] getPlistarrLsq() {
        return cachedNames;
    }

    public String[] getPnameLsq() {
        return featureTags;
    }

    private double[][] getTlistLsq() {
        return tlistLsq;
    }

    /**
     * Empty arrays are used rather than null, so after a reset the getters return arrays that can
     * be iterated without checks.
     */
    private void resetLsqDefaults() {
        this.setPlistarrLsq(new String[0]);
        this.setPnameLsq(new String[0]);
        this.setTlistLsq(new double[0][0]);

    }

    /**
     * Picks, for each variable, the label of the highest ranked suggestion.
     *
     * @param suggestions the suggestions to merge
     * @return the labels by variable
     */
    private HashMap<String, String> mergeVarLabels(Collection<IAutoSolverSuggestion> suggestions) {
        // For each variable, this map holds the highest ranked suggestion seen so far.
        HashMap<String, IAutoSolverSuggestion> selsMap = new HashMap<String, IAutoSolverSuggestion>();
        for (IAutoSolverSuggestion sel : suggestions) {
            // If nothing already in selMap, or the current selection is better.
            for (String key : sel.getVarsToLabel().keySet()) {
                IAutoSolverSuggestion selsVar = selsMap.get(key);
                // A strictly higher ranked suggestion replaces the stored one, and a lower ranked
                // one is ignored.
                if (selsVar == null || selsVar.compareTo(sel) < 0) {
                    selsMap.put(key, sel);
                } else if (selsVar.compareTo(sel) == 0) {
                    if (!sel.getVarsToLabel().get(key).equals(selsVar.getVarsToLabel().get(key))) {
                        throw new RuntimeException("Conflict when labeling variable group.");
                    }
                }
            }
        }
        // Each variable's label is taken from its winning suggestion.
        HashMap<String, String> resultMap = new HashMap<String, String>();
        for (Map.Entry<String, IAutoSolverSuggestion> entry : selsMap.entrySet()) {
            resultMap.put(entry.getKey(), entry.getValue().getVarsToLabel().get(entry.getKey()));
        }
        return resultMap;
    }

    /**
     * Adds the space-separated pairs of a property string to the limit map.
     *
     * @param nd the variable data used to remove the root, or null
     * @param propertyMap the limit map
     * @param property the property string
     * @param pman the model parameters used to evaluate the limits
     * @param propName the property name
     */
    public static void addToLimitMap(IVariableData nd, HashMap<String, String> propertyMap, String property, 
            ModelParam pman, String propName) {
        // The string is read as pairs: the first entry of each pair becomes the map key and the
        // second the stored value. For example, "a 1 b 2" adds a=1 and b=2.
        String[] values = FlStringUtil.strSplit(property, ' ');
        // An odd count means the last pair is incomplete, so the whole string is rejected before
        // anything is added to the map.
        if (values.length % 2 != 0) {
            throw new FlException("The_property_" + propName + "_must_contain_an_even_" + "number_of_entries");
        }
        for (int i = 0; i < values.length; i += 2) {
            String key = values[i + 1];
            String limit = values[i];
            // Without variable data the first entry is used as written. With it, the root is
            // removed first, so differently qualified names share one map key.
            if (nd != null) {
                limit = nd.checkRemoveRoot(limit);
            }
            // A repeated key is allowed only when both values evaluate to the same number. Text
            // such as "2" and "1+1" is accepted, and the first stored text is kept.
            if (propertyMap.containsKey(limit)) {
                if (pman.evaluate(propertyMap.get(limit)) != pman.evaluate(key)) {
                    // The message capitalizes propName and drops its last five characters. For
                    // example, "lowerlimit" becomes "Lower_limit_value_must_be_unique". propName
                    // must therefore have at least five characters.
                    throw new FlException(propName.substring(0, 1).toUpperCase() + propName.substring(1, propName.length() - 5) + "_limit_value_must_be_unique");
                }
            } else {
                propertyMap.put(limit, key);
            }
        }
    }
}
