/*
 * Keeps a solution node's derived display data in step with its native Solution, and turns that
 * data into the text and solver variables used elsewhere in the model. doUpdateInfo clears the
 * node, then derives the analysis type, parameter names, units, value lists and one description
 * per solution from getMe().getSolution(). When several Solution objects are given, it replaces
 * those lists with their concatenation and marks the node as TIME. getDescription and
 * getDefaultSolnum only read the node state these updates leave behind. doRegisterSolutionVars
 * uses the same state to add "Solver" scalar variables, first moving this model onto its own copy
 * of the variable data when another save point model shares it. updateDescriptions reads the value
 * lists as one entry per parameter name for each solution, so solution i's value for name j sits
 * at i*ndim+j.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.SpPhysicsList;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlNumberUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlDocumentIo;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Methods to modify a Solution Node
 * 
 */
public class SolutionNativeMethod extends ModelEntityMethod { 

    /**
     * Create an instance of SolutionNativeMethod from the given
     * SolutionNative.
     * 
     * @param entity
     *            A SolutionNative entity instance.
     */
    public SolutionNativeMethod(PrimitiveModelEntity entity) {
        // getMe casts the entity to SolutionNative, so passing any other PrimitiveModelEntity
        // fails with a ClassCastException on the first getMe call.
        super(entity);
    }

    /**
     * Go through a list of descriptions and identify identical descriptions.
     * The array of Strings is returned, in which identical descriptions are
     * modified so that they are suffixed with an ascending number.
     * 
     * If identical descriptions were found, the unmodified array is set as
     * non-unique descriptions in the SolutionNative.
     * 
     * @param descriptions
     *            A String array with descriptions
     * @param sn
     *            The solution node
     * @param update
     *            If true calls setSolnumDescriptionsNonUnique, else does not do
     *            anything on the solution native
     * 
     * @return A String array in which double descriptions are suffixed with a
     *         number.
     */
    public static String[] separateMultipleDescriptions(String[] descriptions,
            SolutionNative sn, boolean update) {
        // The caller's array is not changed: res starts as an element-by-element copy, and only
        // res receives the numbered suffixes. A null array throws NullPointerException at the
        // length read.
        int len = descriptions.length;
        String res[] = new String[len];
        boolean multiple = false;

        for (int i = 0; i < len; i++) {
            res[i] = descriptions[i];
        }

        // Only neighbouring entries are compared, so equal texts with a different one between them
        // are not numbered. For example, ["a","b","a"] comes back unchanged. Empty and one-element
        // arrays skip the loop.
        if (descriptions.length > 1) {
            int nbr = 0;
            for (int i = 0; i < descriptions.length - 1; i++) {

                // Text after the first colon is compared, so a solution-number prefix such as "2:
                // " does not hide a duplicate. A colon at index 0 (r == 0) is not treated as a
                // prefix, so the whole string is compared. The remainder keeps its leading space,
                // so "1: x" and "x" do not match.
                int r = descriptions[i].indexOf(":");
                String d1 = "";
                if (r > 0) {
                    d1 = descriptions[i].substring(r + 1);
                } else {
                    d1 = descriptions[i];
                }

                int r2 = descriptions[i + 1].indexOf(":");
                String d2 = "";
                if (r2 > 0) {
                    d2 = descriptions[i + 1].substring(r2 + 1);
                } else {
                    d2 = descriptions[i + 1];
                }

                // nbr counts within a run of equal neighbours. For ["1: a","2: a","3: a"], step 0
                // gives suffixes (1) and (2) and leaves nbr at 1. Step 1 rewrites entry 1 with (2)
                // again and gives entry 2 (3), so the run reads (1), (2), (3). The decrement lets
                // the right-hand suffix serve as the next pair's left one.
                if (d1.equals(d2)) {
                    res[i] = descriptions[i] + " (" + String.valueOf(++nbr)
                            + ")";
                    res[i + 1] = descriptions[i + 1] + " ("
                            + String.valueOf(++nbr) + ")";
                    nbr--;
                    multiple = true;
                } else {
                    // A differing neighbour ends the run, so the next run of duplicates restarts
                    // at (1).
                    nbr = 0;
                }
            }
        }

        // The original, unsuffixed texts are stored as the non-unique descriptions only when a
        // duplicate was found and update is true. Otherwise the node's earlier value is left as it
        // was.
        if (multiple && update && sn != null) {
            sn.setSolnumDescriptionsNonUnique(descriptions);
        }

        return res;
    }

    /**
     * Get the ModelEntity.
     * 
     * @return This SolutionNativeMethod as a SolutionNative for easy access.
     */
    @Override
    public SolutionNative getMe() {
        // Every other method reads and writes node state through this cast, so they all act on the
        // entity given to the constructor.
        return (SolutionNative) this.getEntity();
    }

    /**
     * Adds nothing, so the batch key is whatever the base class builds.
     */
    @Override
    protected void appendToBatchKey(StringBuilder key) {
        // Needs no special handling yet
    }

    /**
     * Get a short description of this node. If it contains multiple solutions,
     * plural version of the description will be used.
     * 
     * @param singular
     *            Specifies if plural or singular version of description should
     *            be used
     * @param pnames
     *            parameter list
     * @param withUnit
     *            with or without unit
     * 
     * @return short description
     */
    public String getDescription(boolean singular, String pnames[],
            boolean withUnit) {

        // str always ends up as a non-null string starting with "#", because every branch builds
        // it by concatenation, even if a lookup returns null.
        String str = null;

        // Branch order matters here. Eigen types with exactly one name, or with several names plus
        // MPF parameters, are handled first. Eigen types with several names and no MPF parameters
        // fall through to the TIMEPARAMETRIC branch. With an empty name list they reach the final
        // generic branch. A null name list throws NullPointerException for eigen types.
        final SOL_ANALYSIS_TYPES analysisType = getMe().getAnalysisType();

        // EigenFreq
        if (analysisType == SOL_ANALYSIS_TYPES.EIGENFREQUENCY
                && ((getMe().getPName().length > 1 && ModelInternalUtil.hasMPFParams(this.getMe())) 
                        || getMe().getPName().length == 1)) {
            // "#" sign is used to add description into tree
            String[] unit = getMe().getUnit();
            // The eigenfrequency text ignores both singular and withUnit. The unit shown is always
            // unit[0], and it is left out when null or blank.
            if (unit != null && unit.length > 0 && unit[0] != null
                    && !unit[0].trim().isEmpty()) {
                str = "#" + FlLocale.getString(getMe().getEigenFreqDescr()) + " (" + unit[0] + ")";
            } else {
                str = "#" + FlLocale.getString(getMe().getEigenFreqDescr());
            }
        }
        // EigenVal (call it Eigenvalue, even if it isn't)
        else if (analysisType == SOL_ANALYSIS_TYPES.EIGENVALUE
                && ((getMe().getPName().length > 1 && ModelInternalUtil.hasMPFParams(this.getMe())) 
                        || getMe().getPName().length == 1)) {
            // "#" sign is used to add description into tree
            String[] unit = getMe().getUnit();
            // Unlike the eigenfrequency case, singular picks the "Eigenvalue" or "Eigenvalues"
            // key, but withUnit is still ignored.
            if (unit != null && unit.length > 0 && unit[0] != null
                    && !unit[0].trim().isEmpty()) {
                str = "#" + FlLocale.getString("Eigenvalue"+ (singular ? "" : "s")) + " (" + unit[0]
                        + ")";
            } else {
                str = "#" + FlLocale.getString("Eigenvalue"+ (singular ? "" : "s"));
            }
        }
        // Time (nonparametric)
        else if (analysisType == SOL_ANALYSIS_TYPES.TIME) {
            // "#" sign is used to add description into tree
            String[] unit = getMe().getUnit();
            // Here withUnit is honoured: false drops the unit even when one is stored. The lookup
            // key is getTDescr() with "s" appended for the plural.
            if (withUnit && unit != null && unit.length > 0 && unit[0] != null
                    && !unit[0].trim().isEmpty()) {
                str = "#"
                        + FlLocale.getString(getMe().getTDescr()
                                + (singular ? "" : "s")) + " (" + unit[0]
                        + ")";
            } else {
                str = "#"
                        + FlLocale.getString(getMe().getTDescr()
                                + (singular ? "" : "s"));
            }
        }
        // Parametric
        else if (analysisType == SOL_ANALYSIS_TYPES.PARAMETRIC) {
            // Load cases only change the text when the node holds a non-empty list. In that case
            // names starting with "group." and the name "loadcase" are not listed, and the
            // localized load-case word is put in front instead.
            final String[] lc = getMe().getLoadCases();
            final boolean bLcases = lc != null && lc.length > 0;

            // Prepend load cases, if existing
            String loadCases = "";
            if (bLcases) {
                loadCases = FlLocale.getString("Load_case"
                        + (singular ? "" : "s"));
            }

            // Append parameters
            String pn[] = null;
            // A non-null pnames is passed, together with the node's names, to ArrayUtil.select,
            // and that result is what gets listed. A null pnames lists all of the node's own
            // names.
            if (pnames != null) {
                pn = ArrayUtil.select(pnames, getMe().getPName());
            } else {
                pn = getMe().getPName();
            }

            boolean lcasesUsed = false;
            StringBuilder ad = new StringBuilder();
            ad.append(FlLocale.getString("Parameter_value"
                    + (singular ? "" : "s")));

            // Without withUnit, neither the opening parenthesis nor any name is appended. The loop
            // below then only detects load-case names, since len stays 0 and never stops it.
            if (withUnit)
                ad.append(" (");

            // each name is followed by a comma so the last one can be replaced
            for (int i = 0, len = 0, nlen = pn.length; i < nlen
                    && len <= 40; i++) {
                // With load cases present, group.* and loadcase names are never listed; they only
                // set lcasesUsed. The len <= 40 test in the loop header is a second stop, after
                // the break further down.
                if (!bLcases || (!pn[i].startsWith("group.") && !pn[i].equals("loadcase"))) {
                    if (withUnit) {
                        String tunit = null;

                        // The unit is found by the name's position in the node's own list, not in
                        // pn, because pn may come from ArrayUtil.select. A name that is not found,
                        // or whose position lies beyond the unit array, gets no unit.
                        int index = ArrayUtil.indexOf(this.getMe().getPName(),
                                pn[i]);
                        if (this.getMe().getUnit() != null && index != -1
                                && index < this.getMe().getUnit().length) {
                            tunit = this.getMe().getUnit()[index];
                        }

                        // len tracks the listed text and stops the list near 40 characters. Each
                        // name costs its length plus one for the comma, and a non-blank unit adds
                        // its trimmed length plus three for " (" and ")". For example, "alpha"
                        // with unit "rad" adds 5+1+3+3 = 12. The name that would push len past 40
                        // is replaced by "...," and the loop ends.
                        len = len + pn[i].length() + 1;

                        if (tunit != null && tunit.trim().length() > 0) {
                            len = len + tunit.trim().length() + 3;
                        }

                        if (len > 40) {
                            ad.append("...,");
                            break;
                        }

                        ad.append(pn[i]);
                        if (tunit != null && tunit.length() > 0) {
                            ad.append(" (" + tunit + ")");
                        }
                        ad.append(",");
                    }

                } else if (bLcases) {
                    lcasesUsed = true;
                }
            }

            // When load-case names were skipped, the load-case word leads. If at least one other
            // name was listed (ad ends with a comma), it is joined to the parameter list with ",
            // ". Otherwise the load-case word stands alone and the parameter word is dropped.
            if (lcasesUsed) {
                if (ad.toString().endsWith(",")) {
                    str = "#" + loadCases + ", "
                            + FlStringUtil.strReplaceLast(ad.toString(), ",", ")");
                } else {
                    str = "#" + loadCases;
                }
            } else {
                // The comma left after the last listed name is handed to strReplaceLast together
                // with ")" to close the list opened after the parameter word.
                str = "#" + FlStringUtil.strReplaceLast(ad.toString(), ",", ")");
            }
        } else if (analysisType == SOL_ANALYSIS_TYPES.TIMEPARAMETRIC
                || ((analysisType == SOL_ANALYSIS_TYPES.EIGENVALUE || analysisType == SOL_ANALYSIS_TYPES.EIGENFREQUENCY) 
                        && getMe().getPName().length > 1)) {

            String pn[] = null;
            if (pnames != null) {
                pn = ArrayUtil.select(pnames, getMe().getPName());
            } else {
                pn = getMe().getPName();
            }

            String[] unit = getMe().getUnit();
            // A single name "t" or "lambda" is shown as the time or eigen description rather than
            // as a parameter list. For "lambda", the key is the eigenfrequency description under
            // EIGENFREQUENCY and "Eigenvalue" otherwise.
            if ((pn.length == 1 && ("t".equals(pn[0]) || "lambda"
                    .equals(pn[0])))) {
                if (withUnit && unit != null && unit.length > 0
                        && unit[0] != null && !unit[0].trim().isEmpty()) {
                    str = "#"
                            + FlLocale.getString(("t".equals(pn[0]) ? getMe()
                                    .getTDescr()
                                    : (analysisType == SOL_ANALYSIS_TYPES.EIGENFREQUENCY ? getMe()
                                            .getEigenFreqDescr()
                                            : "Eigenvalue"))
                                            + (singular ? "" : "s"))
                            + " (" + unit[0] + ")";
                } else {
                    str = "#"
                            + FlLocale.getString(("t".equals(pn[0]) ? getMe()
                                    .getTDescr()
                                    : (analysisType == SOL_ANALYSIS_TYPES.EIGENFREQUENCY ? getMe()
                                            .getEigenFreqDescr()
                                            : "Eigenvalue"))
                                            + (singular ? "" : "s"));
                }

            } else {

                StringBuilder ad = new StringBuilder();
                ad.append(FlLocale.getString("Parameter_value"
                        + (singular ? "" : "s")));

                if (withUnit) {
                    ad.append(" (");

                    // each name is followed by a comma so the last one can be replaced
                    int initialvalue = ad.length();
                    for (String name : pn) {

                        String tunit = null;
                        int index = ArrayUtil.indexOf(this.getMe().getPName(),
                                name);
                        if (this.getMe().getUnit() != null && index != -1
                                && index < this.getMe().getUnit().length) {
                            tunit = this.getMe().getUnit()[index];
                        }

                        // Example: with "p (m)," (6 characters) already listed, name "q" with unit
                        // "s" gives 6+1+1+3 = 11, well under the limit of 40.
                        int len = ad.length() - initialvalue + name.length();
                        if (tunit != null && tunit.trim().length() > 0) {
                            len = len + tunit.trim().length() + 3;
                        }

                        if (len > 40) {
                            ad.append("...,");
                            break;
                        }

                        // For eigen types with several names, the "lambda" entry is shown under
                        // the localized eigenfrequency description or "Eigenvalue". Other names,
                        // and all TIMEPARAMETRIC names, appear as they are.
                        if ((analysisType == SOL_ANALYSIS_TYPES.EIGENFREQUENCY || analysisType == SOL_ANALYSIS_TYPES.EIGENVALUE)
                                && getMe().getPName().length > 1) {
                            ad.append( name.equals("lambda") ? FlLocale.getString(analysisType == SOL_ANALYSIS_TYPES.EIGENFREQUENCY ? getMe()
                                                .getEigenFreqDescr()
                                            : "Eigenvalue")
                                    : name);
                        } else {
                            ad.append(name);
                        }

                        // The unit is appended only when its trimmed text is non-empty, which
                        // matches the length count above.
                        if (tunit != null && tunit.trim().length() > 0) {
                            ad.append(" (" + tunit + ")");
                        }

                        ad.append(",");
                    }
                }

                str = "#" + FlStringUtil.strReplaceLast(ad.toString(), ",", ")");
            }
        }
        // No or unknown analysis type
        else {
            // Types not handled above, STATIONARY and NONE included, get the generic "Solution" or
            // "Solutions" key.
            str = "#"+FlLocale.getString("Solution"+ (singular ? "" : "s"));
        }

        return str;
    }

    /**
     * Get default solution numbers
     * 
     * @param singular
     *            Specifies if the default solnum is for a single or multiple
     *            nodes
     * @return the solnum array.
     */
    public int[] getDefaultSolnum(boolean singular) {

        // A null name list counts as zero names. The solution count is the real value list's
        // length divided by the name count, since that list holds one entry per name for each
        // solution. For example, 12 values over 3 names give 4 solutions.
        final SOL_ANALYSIS_TYPES analysisType = getMe().getAnalysisType();
        int nPNames = getMe().getPName() != null ? getMe().getPName().length
                : 0;

        if ((analysisType == SOL_ANALYSIS_TYPES.EIGENFREQUENCY || analysisType == SOL_ANALYSIS_TYPES.EIGENVALUE)
                && (nPNames == 1 || (nPNames > 1 && ModelInternalUtil
                        .hasMPFParams(getMe())))) {
            // Eigen types default to the first solution, {1}, when singular is true. Otherwise the
            // result is ArrayUtil.fillDims(1, 1, n) with n solutions.
            return singular ? new int[] { 1 } : ArrayUtil.fillDims(1, 1, getMe().getTListReal().length / nPNames);
        }
        
        // Other types default to the last solution when singular, for example {4} for 12 values
        // over 3 names. With no names the result is {1} and the value list is not read, which also
        // avoids a division by zero.
        return nPNames > 0 ? singular ? new int[] { (getMe().getTListReal().length / nPNames) }
                : ArrayUtil.fillDims(1, 1, getMe().getTListReal().length / nPNames) : new int[] { 1 };
    }

    /**
     * Get the plist descriptions
     * 
     * @param descr
     *            the plist descriptions
     * @return the plist descriptions
     */
    public String[] getDescription(String descr[]) {

        // The result starts as FlStringUtil.prepend("#", descr). Indices found in the original
        // descr are used directly on innerDescr. An entry replaced below holds plain description
        // text without that prefix.
        String innerDescr[] = FlStringUtil.prepend("#", descr);
        
        // Handle special parameter descriptions
        final SOL_ANALYSIS_TYPES analysisType = getMe().getAnalysisType();
        
        if (analysisType == SOL_ANALYSIS_TYPES.EIGENFREQUENCY) {
            // Only a single match is replaced. If "lambda" occurs zero or several times, or find
            // returns null, every entry keeps its prefixed form.
            int ind[] = FlStringUtil.find(descr, "lambda");
            if (ind != null && ind.length == 1) {
                innerDescr[ind[0]] = getMe().getEigenFreqDescr();
            }
        } else if (analysisType == SOL_ANALYSIS_TYPES.EIGENVALUE) {
            int ind[] = FlStringUtil.find(descr, "lambda");
            if (ind != null && ind.length == 1) {
                innerDescr[ind[0]] = "Eigenvalue";
            }
        } else if (analysisType == SOL_ANALYSIS_TYPES.TIME) {
            int ind[] = FlStringUtil.find(descr, "t");
            if (ind != null && ind.length == 1) {
                // The unit is looked up at the same index as "t" in descr, and it is added only
                // when the unit array reaches that index.
                String[] unit = getMe().getUnit();
                if (unit != null && unit.length > ind[0]) {
                    innerDescr[ind[0]] = getMe().getTDescr() + " ("
                            + unit[ind[0]] + ")";
                } else {
                    innerDescr[ind[0]] = getMe().getTDescr();
                }
            }
        } else if (analysisType == SOL_ANALYSIS_TYPES.PARAMETRIC || analysisType == SOL_ANALYSIS_TYPES.TIMEPARAMETRIC) {
            // For PARAMETRIC and TIMEPARAMETRIC data, the time description is used without any
            // unit.
            int ind[] = FlStringUtil.find(descr, "t");
            if (ind != null && ind.length == 1) {
                // For parametric data the returned entry for t gets the time description.
                innerDescr[ind[0]] = getMe().getTDescr();
            } 
        }

        return innerDescr;
    }

    /**
     * Create default solution variables
     * 
     * @param um
     *            the model
     * @param uniqueCopy
     *            whether to create unique copies of the variable group
     * @return true if registered, false if t was already registered
     */
    public Boolean doRegisterSolutionVars(IModel um, boolean uniqueCopy) {

        // modified becomes true once a branch is about to add a variable. It also guards
        // ensureVarDataUnique, so the copy is made at most once per call and before the first
        // write. varData is reassigned to that copy, so later additions go into it.
        boolean modified = false;
        // A null model registers nothing and returns false.
        if (um != null) {
            IVariableData varData = um.physics().getVarData();
            // The "Solver" group category is set up, with sort position 0, on the variable data
            // the model holds before any copy is taken below.
            varData.addGroupCategory(null, "Solver", "Solver").setSorting(0);

            // Every solver variable added below uses this one global selection.
            SimpleSelection selection = new SimpleSelection();
            selection.global();

            if (getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENFREQUENCY
                    || getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE) {
                // At least one name is needed: pnames[0] is registered unconditionally as the
                // eigenvalue variable, and an empty array throws ArrayIndexOutOfBoundsException.
                String[] pnames = getMe().getPName();
                if (uniqueCopy && um instanceof SpModel) {
                    varData = ensureVarDataUnique((SpModel) um);
                }
                modified = true;
                varData.addScalarVariable("root." + pnames[0], null, selection, VariableInfo.xmesh(getModel())
                        .doPlot(true).unit(null).description("Eigenvalue")
                        .group("Solver"));
                for (int i = 1; i < pnames.length; i++) {
                    // Each further name is registered as a participation factor whose description
                    // ends in the text after the name's last dot. For example, "a.b.c" gives
                    // "Participation_factor_X#c".
                    String[] parts = pnames[i].split("\\.");
                    varData.addScalarVariable("root." + pnames[i], null, selection, VariableInfo.xmesh(getModel())
                            .doPlot(true).unit(null).description("Participation_factor_X#"+parts[parts.length - 1])
                            .group("Solver"));
                }
            } else if (getMe().getAnalysisType() != SOL_ANALYSIS_TYPES.STATIONARY
                    && getMe().getAnalysisType() != SOL_ANALYSIS_TYPES.NONE) {
                String[] params = getMe().getPName();
                for (int i = 0; i < params.length; i++) {
                    // Both "freq" and "lambda0" register the same root.freq variable in Hz. An
                    // existing root.freq is kept only if its size is exactly {1, 1}; any other
                    // size, or no variable at all, leads to a new registration.
                    if (params[i].equals("freq") || params[i].equals("lambda0")) {
                        String pname = "root.freq";
                        IVariableContainer scalarVariable = varData.getScalarVariable(pname);
                        if (scalarVariable == null
                                || !Arrays.equals(
                                        scalarVariable.getSize(),
                                        new int[] { 1, 1 })) {
                            if (!modified && uniqueCopy && um instanceof SpModel) {
                                varData = ensureVarDataUnique((SpModel) um);
                            }
                            modified = true;
                            varData.addScalarVariable(pname, null, selection,
                                    VariableInfo.xmesh(getModel()).doPlot(true)
                                            .unit("Hz")
                                            .description(PhysicalQuantityID.FREQUENCY.descr())
                                            .group("Solver"));
                        }
                    } else if (params[i].equals("loadcase")) {
                        if (!modified && uniqueCopy && um instanceof SpModel) {
                            varData = ensureVarDataUnique((SpModel) um);
                        }
                        modified = true;
                        // Unlike freq and t, root.loadcase is added without checking for an
                        // existing variable, and no unit is set on it.
                        varData.addScalarVariable("root." + params[i], null, selection,
                                VariableInfo.xmesh(getModel()).doPlot(true)
                                        .description("Load_case_index")
                                        .group("Solver"));

                    } else if (params[i].equals("t")) {
                        IVariableContainer scalarVariable = varData.getScalarVariable("root.t");
                        if (scalarVariable == null
                                || !Arrays.equals(scalarVariable.getSize(),
                                        new int[] { 1, 1 })) {
                            if (!modified && uniqueCopy && um instanceof SpModel) {
                                varData = ensureVarDataUnique((SpModel) um);
                            }
                            modified = true;

                            // In both branches, the converter's cached entries for "root.t" and
                            // "t" are dropped before root.t is added. The cast throws
                            // ClassCastException if the converter is not a UnitConverter. A time
                            // description equal to "Time" gives unit "s"; any other description
                            // gives "m^3".
                            if ("Time".equals(getMe().getTDescr())) {
                                ((UnitConverter) (um.getConverter())).removeHashedVariable("root.t");
                                ((UnitConverter) (um.getConverter())).removeHashedVariable("t");
                                varData.addScalarVariable("root.t", null, selection, VariableInfo.xmesh(getModel())
                                        .doPlot(true).unit("s")
                                        .description(getMe().getTDescr())
                                        .group("Solver"));
                            } else {
                                ((UnitConverter) (um.getConverter())).removeHashedVariable("root.t");
                                ((UnitConverter) (um.getConverter())).removeHashedVariable("t");
                                varData.addScalarVariable("root.t", null, selection, VariableInfo.xmesh(getModel())
                                        .doPlot(true).unit("m^3")
                                        .description(getMe().getTDescr())
                                        .group("Solver"));
                            }
                        }
                    }
                }
            }

            // The solution must exist for stationary, parametric and time-parametric data alike.
            if (getMe().getSolution() != null
                    && (getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.STATIONARY
                     || getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.PARAMETRIC
                     || getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.TIMEPARAMETRIC)) {
                // getDefaultSolnum(true) gives a 1-based solution number, so of is its 0-based
                // index. With 12 values over 3 PARAMETRIC names it is 3, the last solution; with
                // no names it is 0. root.CFLCMP is added only when the first value returned for
                // that solution passes FlNumberUtil.isValid.
                int of = getDefaultSolnum(true)[0] - 1;
                if (FlNumberUtil.isValid(getMe().getSolution().getSolutionValues(of, 0)[0])) {
                    // This registration leaves modified unchanged and takes no copy of its own. It
                    // writes into whatever varData holds at this point.
                    varData.addScalarVariable("root.CFLCMP", null, selection, VariableInfo
                        .xmesh(getModel()).doPlot(true).unit(null)
                        .description("CFL_number").group("Solver"));
                }
                
            } 
        }
        return modified;
    }

    /**
     * Ensure a model will replace the variableData with a copy
     * 
     * @param um
     *            the save point model
     * @return the possibly new variableData
     */
    public static IVariableData ensureVarDataUnique(SpModel um) {

        // Sharing is tested by identity (==), not equality, across the current model's save point
        // models, with um itself skipped.
        IVariableData vd = um.physics().getVarData();

        // check if another model in the hierarchy has the same
        // variableData
        for (IModel m : um.getCurrentModel().getSavePointModels()) {
            // Only the first sharing model matters: once um gets its own copy it no longer shares
            // with any of them, so the method returns at once.
            if (m != um && vd == m.physics().getVarData()) {

                // ok we need to replace the variable data

                StringWriter writerow = new StringWriter();
                // The copy is an XML round trip. vd is written into a string, that string is read
                // back into an "xml-root" element, and PhysicalQuantityManager.getVariableData
                // rebuilds variable data from it for um.
                CsXMLWriter writer = new CsXMLWriter(new BufferedWriter(
                        writerow));
                writer.startDocument();
                vd.toXML(writer);
                writer.endDocument();
                XmlElement2 rootEl = new XmlElement2("xml-root", null);
                XmlDocumentIo.read(new StringReader(writerow.toString()), rootEl);
                IVariableData vdnew = PhysicalQuantityManager.getVariableData(rootEl, um);
                
                ((SpPhysicsList) um.physics()).spSetVarData(vdnew);

                // The new data is installed through SpPhysicsList, which the cast above requires
                // um.physics() to be. Only um is switched; the other models keep the old instance.
                return vdnew;
            }
        }

        // When no other model shares vd, the current data is returned and nothing changes.
        return vd;
    }

    /**
     * Empty all info in a solution tree node
     */
    public void createEmptyInfo() {
        // Unlike clearInfo, which sets fields to null, this leaves zero-length arrays, "Time" as
        // the time description and linpoint false, so later length reads see 0 rather than null.
        // Transform, variable name and eigenfrequency description are not touched.
        getMe().setAnalysisType(SOL_ANALYSIS_TYPES.NONE);
        getMe().setPName(new String[0]);
        getMe().setSolnumDescriptions(new String[0]);
        getMe().setTListReal(new double[0]);
        getMe().setTListImag(new double[0]);
        getMe().setLinpoint(false);
        getMe().setTDescr("Time");
        getMe().setLoadCases(new String[0]);
        getMe().setUnit(new String[0]);
    }

    /**
     * Updates analysis type from the current solution data
     */
    public void updateAnalysisType() {
        // Without a Solution the node is emptied and no type is derived from it.
        final Solution sol = getMe().getSolution();
        
        if(sol == null){
            createEmptyInfo();
            
            return;
        }
        
        final int ntypeEnum = sol.getNType();

        // A null time description, or the literal text "null", is normalized to "Time" before case
        // 2 may override it.
        if (getMe().getTDescr() == null || getMe().getTDescr().equals("null")) {
            getMe().setTDescr("Time");
        }

        // Units from the solution replace the node's only when non-empty. updateUnits later
        // reconciles them with the names and may replace them.
        if(sol.getUnits() != null && sol.getUnits().length > 0) {
            getMe().setUnit(sol.getUnits());
        }

        switch (ntypeEnum) {
        case 0: {
            getMe().setAnalysisType(SOL_ANALYSIS_TYPES.STATIONARY);
            break;
        }
        case 1: {
            getMe().setAnalysisType(SOL_ANALYSIS_TYPES.PARAMETRIC);
            // Load cases are overwritten only by a non-empty list, so an empty one leaves whatever
            // the node already held.
            if(sol.getLoadCases() != null && sol.getLoadCases().length > 0) {
                getMe().setLoadCases(sol.getLoadCases());
            }
            break;
        }
        case 2: {
            // More than one parameter name makes the type TIMEPARAMETRIC; a single name, or none,
            // gives TIME. A non-empty time description from the solution then replaces the node's.
            if (sol.getPNames().length > 1) {
                getMe().setAnalysisType(SOL_ANALYSIS_TYPES.TIMEPARAMETRIC);
            } else {
                getMe().setAnalysisType(SOL_ANALYSIS_TYPES.TIME);
            }
            if(sol.getTDescr() != null && sol.getTDescr().length() > 0) {
                getMe().setTDescr(sol.getTDescr());
            }
            break;
        }
        case 3:
            // updateMpfParams runs first so that hasMpfParams() reflects this solution when
            // updateUnits and updateDescriptions read it later. Transform and variable name are
            // copied only when the solution supplies a non-empty transform.
            updateMpfParams(sol);
            if(sol.getTransform() != null && sol.getTransform().length > 0) {
                getMe().setTransform(sol.getTransform());
                if(sol.getVarName() != null && sol.getVarName().length() > 0) {
                    getMe().setVarName(sol.getVarName());
                }
            }
            // The type is decided by the node's transform, not the solution's. clearInfo does not
            // reset it, so a transform kept from an earlier update also yields EIGENFREQUENCY.
            if (getMe().getTransform() != null) {
                getMe().setAnalysisType(SOL_ANALYSIS_TYPES.EIGENFREQUENCY);
                String ef = sol.getEigenFreqDescr();
                // If the solution has no eigenfrequency description and the node has a non-empty
                // one, the node's is kept; the break leaves the switch after the type is already
                // set. Otherwise the solution's description is used, or "Eigenfrequency" when it
                // has none.
                if (ef == null && getMe().getEigenFreqDescr() != null && !"".equals(getMe().getEigenFreqDescr())) {
                    break;
                }
                getMe().setEigenFreqDescr(ef != null ? ef : "Eigenfrequency");
            } else {
                getMe().setAnalysisType(SOL_ANALYSIS_TYPES.EIGENVALUE);
            }
            break;
        default:
            getMe().setAnalysisType(SOL_ANALYSIS_TYPES.NONE);
        }
    }

    /**
     * Update descriptions
     */
    private void updateDescriptions() {

        // Every branch reads the type, names and units, so this runs after they are set (see
        // doUpdateInfo).
        Solution sol = getMe().getSolution();

        // A missing Solution, or one without solutions, empties the node instead of producing
        // descriptions.
        if (sol != null && sol.hasSolutions()) {

            double real[] = sol.getTListReal();
            double imag[] = sol.getTListImag();

            // The node takes the solution's value lists as they are. The unit conversions below
            // work on separate arrays.
            getMe().setTListReal(real);
            getMe().setTListImag(imag);

            int len = real.length;
            String description[] = new String[len];

            // Output precision and the suppress flag come from the global preferences and apply to
            // every formatted value in this method.
            int precision = Preferences.getInstance().getIntegerPreference(
                    "general.precision.output");
            boolean nonzeroexp = Preferences.getInstance().getBooleanPreference(
                    "general.precision.suppress");

            // STATIONARY descriptions are plain 1-based numbers, one per real value; three values
            // give "1", "2" and "3".
            if (getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.STATIONARY) {
                for (int i = 0; i < real.length; i++) {
                    description[i] = FlStringUtil
                            .valueOf(i + 1);
                }
            } else if (getMe().getPName() != null
                    && getMe().getPName().length > 1
                    && (getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.PARAMETRIC
                            || getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.TIMEPARAMETRIC
                            || (getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE 
                                        && !ModelInternalUtil.hasMPFParams(getMe())))) {

                // This branch covers several names under PARAMETRIC, TIMEPARAMETRIC, or EIGENVALUE
                // without MPF parameters. Each solution gets one "name=value" part per name, with
                // the unit after it when one is set.
                String[] pnames = getMe().getPName();
                String[] units = getMe().getUnit();
                String[] lcases = getMe().getLoadCases();

                // Values are interleaved per solution. With 2 names and 6 values there are 3
                // solutions, and solution index 1's second value is real[1*2+1] = real[3].
                int ndim = pnames.length;
                int solnum = real.length / ndim;
                // lcaseidx cycles through the load cases for group.* names. lcase records, across
                // all solutions, whether a loadcase name has been seen.
                int lcaseidx = 0; // index for load cases
                boolean lcase = false; // if we have "loadcase" index in pnames

                description = new String[solnum];

                // precalculate value strings
                double[] unitvreal = new double[solnum];
                double[] unitvimag = new double[solnum];
                double[] newreal = new double[real.length];
                double[] newimag = new double[real.length];
                boolean[] unitpl = new boolean[ndim];

                // Each name's column is gathered and passed to ParseUtil.convertToUnit when it has
                // a non-blank unit; the converted values are read back from that same array and
                // scattered into newreal and newimag. Imaginary parts are converted only for
                // EIGENVALUE. units needs at least ndim entries, which updateUnits gives when it
                // ran on the same names.
                for (int inr = 0; inr < ndim; inr++) {

                    boolean complex = false;
                    for (int i = 0; i < solnum; i++) {
                        unitvreal[i] = real[i * ndim + inr];
                        unitvimag[i] = imag[i * ndim + inr];
                    }

                    unitpl[inr] = false;
                    if (units[inr] != null && !units[inr].trim().isEmpty()) {
                        String unitStr = units[inr];
                        ParseUtil.convertToUnit(unitvreal, unitStr, this.getModel()
                                .getConverter());

                        if (getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE) {
                            ParseUtil.convertToUnit(unitvimag, unitStr, this
                                    .getModel().getConverter());
                        }

                        unitpl[inr] = true;
                    }

                    for (int i = 0; i < solnum; i++) {
                        newreal[i * ndim + inr] = unitvreal[i];
                        newimag[i * ndim + inr] = unitvimag[i];
                    }
                }

                // use new strings for descriptions
                for (int k = 0; k < solnum; k++) {
                    StringBuilder sb = new StringBuilder();
                    boolean del = false; // if the solution number is prefixed
                    boolean lca = false; // if load case is used

                    for (int j = 0; j < ndim; j++) {

                        // Use load case description
                        if (lcases != null && lcases.length > 0
                                && pnames[j].startsWith("loadcase")) {
                            lcase = true;
                            // A loadcase value is a 1-based index into lcases, rounded to the
                            // nearest integer, so 2.0 picks lcases[1]. This uses the raw value,
                            // not the unit-converted one.
                            int ind = (int) Math.round(real[k * ndim + j]);

                            // modify index to corresponding array index but
                            // check for bounds first
                            ind = ind - 1;
                            if (ind >= 0 && ind < lcases.length) {
                                if (sb.length() > 0) {
                                    sb.append(", ");
                                }

                                sb.append(lcases[ind]);
                                lca = true;
                                continue;
                            }
                            // an index out of range is shown as a plain value

                            // Use load case description
                        } else if (lcases != null && lcases.length > 0
                                && pnames[j].startsWith("group.")) {
                            // A group.* name adds one load-case name from the cycling index, but
                            // only while no loadcase name has been seen and none was added for
                            // this solution. Its own value is never printed.
                            if (!lcase && !lca) {
                                if (sb.length() > 0) {
                                    sb.append(", ");
                                }

                                sb.append(lcases[lcaseidx++]);
                                lca = true;
                            }
                            continue;
                        }

                        // del marks that a plain name=value part exists. Only then is the "k+1: "
                        // prefix added, so descriptions made only of load-case names stay
                        // unnumbered.
                        del = true;

                        if (sb.length() > 0) {
                            sb.append(", ");
                        }

                        String name = pnames[j];
                        // Only the first name is renamed: "t" becomes the localized time
                        // description and "lambda" becomes "Eigenvalue".
                        if (j == 0 && "t".equals(name)) {
                            name = FlLocale.getString(getMe().getTDescr());
                        } else if ((j == 0 && "lambda".equals(name))) {
                            name = "Eigenvalue";
                        }

                        // The value comes from the converted column, and the unit text follows it
                        // only when that column was converted.
                        String valueStr = FlNumberUtil.formatComplex(
                                newreal[k * ndim + j], newimag[k * ndim + j],
                                "i", false, nonzeroexp, precision, true);
                        sb.append(name + "=" + valueStr);

                        if (unitpl[j]) {
                            sb.append(" " + units[j]);
                        }
                    }

                    // Example: with names loadcase and p, load cases A and B, and solution 0
                    // holding loadcase=2, the result is "1: B, p=" followed by the formatted p
                    // value and its unit, if any.
                    if (del) {
                        description[k] = (k + 1) + ": " + sb.toString();
                    } else {
                        description[k] = sb.toString();
                    }

                    // start from begin of load cases if reached the end
                    if (lcases != null && lcases.length > 0
                            && lcaseidx >= lcases.length) {
                        // lcaseidx wraps after the last load case, so with two load cases
                        // successive group.* solutions get A, B, A, B and so on.
                        lcaseidx = 0;
                    }
                }
            } else if (getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENFREQUENCY) {
                // updateAnalysisType sets EIGENFREQUENCY only when the node's transform is
                // non-null, so transform is read here without a null check.
                String[] transform = getMe().getTransform();
                String[] pnames = getMe().getPName();
                String[] units = getMe().getUnit();
                int ndim = pnames.length;
                int solnum = real.length / ndim;
                
                description = new String[solnum];
               
                // With several names and no MPF parameters, each solution is listed as
                // "name=value" parts. mlt is always true here because ndim > 1, so every
                // description gets the "i+1: " prefix.
                if(ndim > 1 && !(ModelInternalUtil.hasMPFParams(getMe()))){
                
                  for (int i = 0; i < solnum; i++) {
                      StringBuilder result = new StringBuilder();
                      boolean mlt = false;
                      if(ndim > 1){
                          mlt = true;
                      }
                      
                      for (int j = 0; j < ndim; j++) {

                          String name = null;
                          String valueStrWithUnit = null;
                          
                          String valueStr = null;
                          
                          String unit = units[j];

                          if (result.length() > 0) {
                              result.append(", ");
                          }

                          final String appendUnit = "";
                          name = pnames[j];
                          final double realCheck[] = new double[1];
                          final double imagCheck[] = new double[1];

                          // Only a first name equal to "lambda" is shown under the localized
                          // eigenfrequency description.
                          if (j == 0 && "lambda".equals(name)) {
                              name = FlLocale.getString(getMe().getEigenFreqDescr());
                          }

                          ComplexNumber v = null;

                          boolean useAppendUnit = false;

                          final StringBuilder lambdaStr = new StringBuilder();

                          // With a unit, the value is evaluated from an expression string passed
                          // through ExpressionUtil.substitute with the model's converter. For the
                          // first name, when there is one transform entry per solution, the string
                          // is "(transform[i])[1/(unit)]", evaluated as a complex number.
                          // Otherwise the stored real and imaginary parts are each evaluated the
                          // same way, and the unit is appended after the formatted value.
                          if (unit != null && !unit.trim().isEmpty()) {

                              // in case of a frequency,
                              // check if unit must be applied to transform as well
                              if (j == 0 && transform.length == solnum) {
                                  lambdaStr.append("(" + transform[i] + ")");
                                  lambdaStr.append("[1/(" + unit + ")]");
                                  v = ParseUtil.evalComplex(ExpressionUtil.substitute(lambdaStr.toString(), this.getModel().getConverter(), new boolean[] { true }));
                              } else {
                                  realCheck[0] = real[i * ndim + j];
                                  imagCheck[0] = imag[i * ndim + j];
                                  lambdaStr.setLength(0);
                                  lambdaStr.append(realCheck[0]);
                                  lambdaStr.append("[1/("+ unit + ")]");

                                  final double r = ParseUtil.evalDouble(ExpressionUtil.substitute(lambdaStr.toString(), this.getModel().getConverter(), new boolean[] { true }));

                                  lambdaStr.setLength(0);
                                  lambdaStr.append(imagCheck[0]);
                                  lambdaStr.append("[1/("+ unit + ")]");

                                  final double im = ParseUtil.evalDouble(ExpressionUtil.substitute(lambdaStr.toString(), this.getModel().getConverter(), new boolean[] { true }));
                                  v = new ComplexNumber(r, im);
                              }
                              useAppendUnit = true;
                          } else {
                              // Without a unit, the transform expression is evaluated directly, or
                              // the stored real and imaginary parts are used as they are.
                              if (j == 0 && transform.length == solnum) {
                                  v = ParseUtil.evalComplex(transform[i]);
                              } else {
                                  v = new ComplexNumber(real[i * ndim + j], imag[i * ndim + j]);
                              }
                          }

                          valueStr = FlNumberUtil.formatComplex(v.getReal(), v.getImag(), "i", false, nonzeroexp, precision, true);
                          // appendUnit is always empty, so valueStrWithUnit equals valueStr; the
                          // unit is added separately below.
                          valueStrWithUnit = valueStr + appendUnit;

                          result.append(name + "=" + valueStrWithUnit);
                          if(useAppendUnit){
                            result.append(" "+ unit);
                          }
                          
                      }

                      if (mlt) {
                          description[i] = (i + 1) + ": " + result.toString();
                      } else {
                          description[i] = result.toString();
                      }
                  }
                } else {
                  // This covers one name, or MPF parameters. mpfIndex, from
                  // ModelInternalUtil.getNrMPFParams, sets how many units are reused in turn and
                  // must be positive for the remainder below.
                  int mpfIndex = ModelInternalUtil.getNrMPFParams(pnames);
                  
                  // With one transform entry per solution, each description is just the evaluated
                  // transform value, with no name or number prefix. Its unit is units[i %
                  // mpfIndex], so for mpfIndex 2, solutions 0 to 3 use units 0, 1, 0 and 1.
                  if(transform.length == solnum){
                          for (int i = 0; i < solnum; i++) {

                              String unit = units[i % mpfIndex];
                              String valueStrWithUnit = null;

                              final StringBuilder lambdaStr = new StringBuilder();
                              
                              boolean useAppendUnit = false; 

                              ComplexNumber v = null;

                              if (unit != null && !unit.trim().isEmpty()) {

                                  // in case of a frequency, check if unit must be applied
                                  // to transform as well
                                  lambdaStr.append("(" + transform[i] + ")");
                                  lambdaStr.append("[1/(" + unit + ")]");
                                  v = ParseUtil.evalComplex(ExpressionUtil.substitute(lambdaStr.toString(), this.getModel().getConverter(), new boolean[] { true }));
                                  useAppendUnit = true;
                              } else {
                                  v = ParseUtil.evalComplex(transform[i]);
                              }
                              valueStrWithUnit = FlNumberUtil.formatComplex(v.getReal(), v.getImag(), "i", false, nonzeroexp, precision, true);
                              description[i] = valueStrWithUnit;
                              if(useAppendUnit){
                                  description[i] = description[i] + " " + unit;
                              }
        
                          }
                  } else {
                       // Otherwise the stored values are formatted by fillDescriptions in groups
                       // of mpfIndex, with imaginary parts converted as well.
                       fillDescriptions(real, imag, solnum, description, precision, nonzeroexp, units, ndim, mpfIndex, false);
                  }
              }
            } else {

                // Every remaining case ends here, for example PARAMETRIC or TIME with a single
                // name, or EIGENVALUE with MPF parameters or one name.
                String[] pnames = getMe().getPName();
                String[] units = getMe().getUnit();
                int ndim = pnames.length;
                int solnum = real.length / ndim;
                
                description = new String[solnum];
                // EIGENVALUE groups solutions by the MPF parameter count. All other types pass
                // ndim as the group size and keep imaginary parts unconverted.
                int nrParams = getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE ?  ModelInternalUtil.getNrMPFParams(pnames) : 0;
                if(getMe().getAnalysisType() == SOL_ANALYSIS_TYPES.EIGENVALUE){
                    fillDescriptions(real, imag, solnum, description, precision, nonzeroexp, units, ndim, nrParams, false);
             
                } else {
                    //for parametric
                    fillDescriptions(real, imag, solnum, description, precision, nonzeroexp, units, ndim, ndim, true);
                }
            }

            // length of solnum description might have changed
            getMe().setSolnumDescriptions(
                    separateMultipleDescriptions(description, getMe(), true));
        } else {
            createEmptyInfo();

        }
    }

    /**
     * Converts the floating point arrays into the Array of Strings, and updates
     * the units in the process. Each String corresponds to the value of one
     * parametric sweep/eigenvalue/eigenfrequency etc.
     * 
     * @param real
     *            real parts of each value
     * @param imag
     *            imaginary parts of each value
     * @param solnum
     *            the number of solutions
     * @param description
     *            descriptions of each value
     * @param precision
     *            the output precision
     * @param nonzeroexp
     *            whether needless precision is suppressed
     * @param units
     *            the units of the parameters
     * @param ndim
     *            the number of parameter names
     * @param increment
     *            the nr of parameters in pnames.
     * @param dontaddimag
     *            if true the imaginary parts are not converted to the unit
     */
    protected void fillDescriptions(double[] real, double[] imag, int solnum, String[] description, int precision,
            boolean nonzeroexp, String[] units, int ndim, int increment, boolean dontaddimag) {

        // Solutions are split into increment interleaved groups: group inr holds solutions inr,
        // inr+increment, inr+2*increment and so on, and uses units[inr]. Only each solution's
        // first value, at solution index times ndim, is read. For example, solnum 6, increment 2
        // and ndim 3 give group 0 = solutions 0, 2, 4 from real[0], real[6], real[12], and group 1
        // = solutions 1, 3, 5 from real[3], real[9], real[15].
        double[] unitvreal = new double[solnum / increment];
        // increment must be positive. If solnum is not a multiple of it, the last solnum %
        // increment entries of description are not written and stay null.
        double[] unitvimag = new double[solnum / increment];
        for (int inr = 0; inr < increment; inr++) {

            boolean complex = false;
            for (int i = 0; i < unitvreal.length; i++) {
                unitvreal[i] = real[(i * increment + inr) * ndim];
                unitvimag[i] = imag[(i * increment + inr) * ndim];
            }

            boolean unitpl = false;
            if (units[inr] != null && !units[inr].trim().isEmpty()) {
                String unitStr = units[inr];

                // ParseUtil.convertToUnit is given the group's column, and the result is read back
                // from the same arrays. When dontaddimag is true, the imaginary parts stay as
                // stored.
                ParseUtil.convertToUnit(unitvreal, unitStr, this.getModel().getConverter());
                if (!dontaddimag) {
                    ParseUtil.convertToUnit(unitvimag, unitStr, this.getModel().getConverter());
                }

                unitpl = true;
            }

            for (int i = 0; i < unitvreal.length; i++) {
                int ind = i * increment + inr;
                // Each value is formatted as a complex number with the preference precision, then
                // followed by the unit text when one was converted.
                description[ind] = FlNumberUtil.formatComplex(unitvreal[i], unitvimag[i], "i", false, nonzeroexp,
                        precision, true);

                if (unitpl) {
                    description[ind] = description[ind] + " " + units[inr];
                }
            }
        }
    }

    /**
     * Update the parameter names from the solution.
     */
    private void updatePName() {

        // With no Solution the whole node is emptied, not just the names. Otherwise the names are
        // taken from the solution as they are, null included.
        Solution sol = getMe().getSolution();
        if (sol == null) {
            createEmptyInfo();
            return;
        }

        String parameters[] = sol.getPNames();

        getMe().setPName(parameters);
    }

    /**
     * Add Units depending on entry in Solution and NTYPE Should be called after
     * updatePName in case of added MPF params
     */
    private void updateUnits() {

        // Units are rebuilt from the solution's names, not the node's, and nothing happens without
        // a Solution. For any non-empty name list the result has one entry per name, where null
        // entries mean no unit.
        Solution sol = getMe().getSolution();
        if (sol != null) {

            String[] pnames = sol.getPNames();
            String[] supunits = sol.getUnits();

            if (pnames == null) {
                // Null names give null units, and an empty list gives an empty array.
                getMe().setUnit(null);
            } else if (pnames.length == 0) {
                getMe().setUnit(new String[] {});
            } else if (getMe().getAnalysisType().equals(SOL_ANALYSIS_TYPES.EIGENFREQUENCY)
                    || getMe().getAnalysisType().equals(SOL_ANALYSIS_TYPES.EIGENVALUE)) {
                // For eigen types, ind is the name count minus getNrMPFParams(pnames) when the
                // node's MPF flag (set by updateMpfParams during updateAnalysisType) is on, and 0
                // otherwise. The getAnalysisType().equals calls need a non-null type, which
                // updateAnalysisType sets whenever a Solution exists.
                int ind = getMe().hasMpfParams() ? pnames.length
                        - ModelInternalUtil.getNrMPFParams(pnames) : 0;
                String[] units;
                if (supunits != null) {
                    // When the solution gives exactly pnames.length - ind units, they are padded
                    // with ind null entries. For example, 5 names with getNrMPFParams 2 give ind
                    // 3, and 2 supplied units become 5 entries with the last 3 null. Any other
                    // length mismatch drops all supplied units.
                    if (ind > 0 && supunits.length == pnames.length - ind) {
                        units = ArrayUtil.concat(new String[][] { supunits, new String[ind] });
                    } else if (supunits.length != pnames.length) {
                        units = new String[pnames.length];
                    } else {
                        units = supunits;
                    }
                    getMe().setUnit(units);
                } else {
                    getMe().setUnit(new String[pnames.length]);
                }

            } else {
                // Other types keep the supplied units only when there is exactly one per name; a
                // missing or mis-sized array becomes all nulls.
                if (supunits == null) {
                    getMe().setUnit(new String[pnames.length]);
                } else if (supunits.length != pnames.length) {
                    getMe().setUnit(new String[pnames.length]);
                } else {
                    getMe().setUnit(supunits);
                }
            }
        }
    }

    /**
     * Mirrors the solution's linpoint flag, and sets false when there is no Solution.
     */
    private void updateLinpoint() {
        Solution sol = getMe().getSolution();

        if (sol == null) {
            getMe().setLinpoint(false);
            return;
        }

        getMe().setLinpoint(sol.isLinpoint());
    }

    /**
     * Clear entire info
     */
    public void clearInfo() {

        // Only the type, names, both description arrays and units are reset to null. Value lists,
        // transform, variable name, eigenfrequency and time descriptions, load cases, continuation
        // map and MPF flag keep their values.
        getMe().setAnalysisType(SOL_ANALYSIS_TYPES.NONE);
        getMe().setPName(null);
        getMe().setSolnumDescriptions(null);
        getMe().setSolnumDescriptionsNonUnique(null);
        getMe().setUnit(null);
    }

    /**
     * @param sn
     *            the solution node to copy the info from
     */
    public void updateInfo(SolutionNative sn) {
        // Clearing first means a null sn leaves the node in the cleared state. Otherwise every
        // field below is taken from sn, including each one clearInfo reset.
        clearInfo();

        if (sn != null) {

            getMe().setAnalysisType(sn.getAnalysisType());
            getMe().setPName(sn.getPName());
            getMe().setSolnumDescriptions(sn.getSolnumDescriptions());
            getMe().setSolnumDescriptionsNonUnique(sn.getSolnumDescriptionsNonUnique());
            getMe().setTListReal(sn.getTListReal());
            getMe().setTListImag(sn.getTListImag());
            getMe().setTransform(sn.getTransform());
            getMe().setVarName(sn.getVarName());
            getMe().setEigenFreqDescr(sn.getEigenFreqDescr());
            getMe().setLinpoint(sn.isLinpoint());
            getMe().setTDescr(sn.getTDescr());
            getMe().setLoadCases(sn.getLoadCases());
            getMe().setUnit(sn.getUnit());
            getMe().setPlistContMap(sn.getPlistContMap());
            getMe().setMpfParams(sn.hasMpfParams());
        }
    }

    /**
     * Calls Update methods, and updates contInfo if more than 1 solution present
     * @param solList
     *            all solution objects
     */
    public void doUpdateInfo(List<Solution> solList) {
        // Order matters here. The type step also sets the MPF flag, transform and load cases;
        // units need the type and that flag; descriptions need the type, names, units, load cases
        // and transform. Single-solution data is always read from getMe().getSolution(), not from
        // solList.
        clearInfo();

        this.updateAnalysisType();

        this.updatePName();

        this.updateUnits();

        this.updateDescriptions();

        this.updateLinpoint();

        // With more than one Solution, updateMulti then overwrites the value lists and
        // descriptions and forces TIME. A null solList throws NullPointerException here.
        if (solList.size() > 1) {
            this.updateMulti(solList);
        }
    }

    /**
     * Update the solution lists and descriptions of the solNative from several
     * solution objects, which are combined into one time list.
     * 
     * @param solList
     *            all solution objects
     */
    public void updateMulti(List<Solution> solList) {

        // number of total or max solutions
        int sols = 0;
        // sols is the total solution count. Each Solution contributes only its first
        // getNumSolutions() values, concatenated in list order; for example, solutions with 3 and
        // 2 values give a 5-entry list, with the second's values at indices 3 and 4.
        for (int i = 0; i < solList.size(); i++) {
            sols += solList.get(i).getNumSolutions();
        }

        // real index
        double[] realtlist = new double[sols];
        int count = 0;
        for (int i = 0; i < solList.size(); i++) {
            Solution sol = solList.get(i);
            int solnumtemp = sol.getNumSolutions();

            // put double arrays in
            for (int j = 0; j < solnumtemp; j++) {
                realtlist[j + count] = solList.get(i).getTListReal()[j];
            }
            count += solnumtemp;
        }
        getMe().setTListReal(realtlist);

        // Units are those left by the earlier updates, and only units[0] is used below.
        String[] units = getMe().getUnit();

        // The imaginary list is sized and filled the same way, so both lists have equal length.
        int solsImag = 0;
        for (int i = 0; i < solList.size(); i++) {
            solsImag += solList.get(i).getNumSolutions();
        }

        // imaginary index
        double[] imagtlist = new double[solsImag];
        int counti = 0;
        for (int i = 0; i < solList.size(); i++) {
            Solution sol = solList.get(i);
            int solnumtemp = sol.getNumSolutions();

            // put double arrays in
            for (int j = 0; j < solnumtemp; j++) {
                imagtlist[j + counti] = solList.get(i).getTListImag()[j];
            }
            counti += solnumtemp;
        }

        getMe().setTListImag(imagtlist);

        // now do descriptions
        String[] description = new String[realtlist.length];

        boolean appliedunit = false;
        int precision = Preferences.getInstance().getIntegerPreference(
                "general.precision.output");
        boolean nonzeroexp = Preferences.getInstance().getBooleanPreference(
                "general.precision.suppress");

        // Conversion happens only for a non-null first unit whose converter result has three
        // elements and a positive scale d[1]. Both parts are divided by d[1]; with d[1] = 60, a
        // stored 120 is shown as 2 followed by units[0].
        if (units != null && units.length > 0 && units[0] != null) {

            // to rescale to unit value
            // d[0] = value in selected base unit
            // d[1] = scale factor
            // d[2] = offset
            // convert = ((value in base unit) + d[2]) / d[1];
            // -------------------------------------------------------
            // here d[2] is not needed for conversion so it is discarded

            double d[] = getModel().getConverter().convertUnit(units[0]);
            if (d.length == 3 && d[1] > 0) {
                for (int i = 0; i < realtlist.length; i++) {
                    description[i] = FlNumberUtil.formatComplex(realtlist[i]/d[1],
                            imagtlist[i]/d[1], "i", false, nonzeroexp, precision, true) + " " + units[0];
                }
                appliedunit = true;
            }
        }

        // Otherwise the raw values are formatted without any unit.
        if (!appliedunit) {
            for (int i = 0; i < realtlist.length; i++) {
                description[i] = FlNumberUtil.formatComplex(realtlist[i],
                        imagtlist[i], "i", false, nonzeroexp, precision, true);
            }
        }

        // These descriptions do not go through separateMultipleDescriptions, so duplicates are not
        // numbered and the non-unique list keeps what the earlier update set.
        getMe().setSolnumDescriptions(description);

        // The combined node is always TIME, with the "Time" description and no load cases; names
        // and units are left unchanged.
        getMe().setTDescr("Time");
        getMe().setLoadCases(new String[] {});
        getMe().setAnalysisType(SOL_ANALYSIS_TYPES.TIME);
    }

    /**
     * Reads mpf params boolean from solution object. Expects that it may be a
     * null or a 0-length string. In this case the value is not set.
     */
    private void updateMpfParams(Solution sol) {
        // Only the exact text "on" enables the flag; any other non-empty text disables it.
        if (sol != null && sol.getMpfParams() != null && !"".equals(sol.getMpfParams())) {
            getMe().setMpfParams(sol.getMpfParams().equals("on"));
        }
    }

}
