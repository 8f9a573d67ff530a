package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.savepoint.interfaces.IModel;

import java.util.List;

/**
 * Describes the parameter levels and the outer and inner solution numbering of a solution so that
 * results can be indexed and labeled.
 */
@TypeDoc("Solution information")
public interface SolutionInfo extends ModelEntity {


	/**
	 * Entry i pairs with getPUnits()[i] and getPLists().get(i); the three must stay the same
	 * length.
	 */
	public String[] getPNames();

	/**
	 * Setting names alone does not resize the units or value lists, so keep the arrays parallel
	 * when calling this.
	 */
	public void setPNames(String[] names);

	public String[] getPUnits();

	/**
	 * The argument holds units despite its name, one per parameter name.
	 */
	public void setPUnits(String[] names);

	/**
	 * One entry per loop level; getLevels, getName and getSplitName all index levels from zero.
	 */
	public int[] getLooplevel();

	/**
	 * Replacing the loop levels changes which zero based level every level-indexed query refers
	 * to, so set this together with the parameter names and lists.
	 */
	public void setLooplevel(int[] looplevel);

	/**
	 * One value array per parameter, in the same order as getPNames and getPUnits.
	 */
	public List<double[]> getPLists();

	/**
	 * The bound on getLevels() must hold after any setMaxLevels call, so a maximum below the
	 * current level count breaks the documented inequality.
	 */
	@MethodDoc(doc = "The maximal number of levels any solution can have. The following "
			+ "inequality holds:<br>0 &le; <code>level</code> &lt; <code>getLevels()</code> "
			+ "&le; <code>getMaxLevels()</code>", type = MethodType.READ, ret = "Maximal level")
	public int getMaxLevels();

	/**
	 * Keep maxLevels at or above getLevels(); the level indices documented for getVals and
	 * getIndices treat getMaxLevels()-1 as the merged outer-product level.
	 */
	public void setMaxLevels(int maxLevels);

	/**
	 * Reports whether the native side has been filled; clear(true) is the documented way to reset
	 * it.
	 */
	public boolean isNativeFilled();

	public void setNativeFilled(boolean filled);

	@MethodDoc(doc = "Get the subset of parameter names that are looped by an outer parametric sweep.", ret = "Vector with parameter names", type = MethodType.READ)
	public String[] getPNamesOuter();

	/**
	 * The outer names are a subset of all parameter names, those swept by an outer parametric
	 * sweep.
	 */
	public void setPNamesOuter(String[] names);

	@MethodDoc(doc = "Get the units for the subset of parameters that are looped by an outer parametric sweep.", ret = "Vector with parameter units", type = MethodType.READ)
	public String[] getPUnitsOuter();

	/**
	 * Units must line up index for index with the outer names.
	 */
	public void setPUnitsOuter(String[] names);

	public String[][] getPDescsOuter();

	/**
	 * One description array per outer parameter, matching the descs argument of addOuter.
	 */
	public void setPDescsOuter(String[][] names);

	public void touch(String descs);

	/**
	 * Cluster form of touch for distributed runs.
	 */
	public void clusterTouch();

	public default void touch() {
		// A null description is the only difference from touch(String), so both forms share one
		// notification path.
		touch(null);
	}
	// INITIALIZATION OF PARAMETER DEFINITIONS

	public SolutionInfo getOldInfo();

	@MethodDoc(doc = "Returns <code>true</code> unless the underlying solution object/objects has a "
			+ "parameter variation that depends on the solution process itself. Examples are time-dependent "
			+ "simulations where the output is determined by the steps taken by the solver or eigenvalue simulations.", ret = "Boolean describing the state", type = MethodType.READ)
	public boolean isStructured();

	/**
	 * Only when false may the parameter values depend on the solver's own steps, which makes the
	 * levels argument of the level queries matter.
	 */
	public void setStructured(boolean structured);

	/**
	 * descs != null ==> on switch level i the description descs[i] is known
	 * pnames != null ==> on switch level i (zero indexed parameter names
	 * pnames[i][0], pnames[i][1],... known cases != null ==> on switch level i
	 * (zero indexed parameter values cases[i][0], cases[i][1],... known
	 * 
	 * @param descs
	 */
	public void setSwitchLevelDescriptions(String[] descs);

	/**
	 * Row i lists the parameter names known on switch level i; a null array means none are known.
	 */
	public void setSwitchLevelPnames(String[][] pnames);

	/**
	 * Row i lists the case values known on switch level i, index for index with the names in
	 * setSwitchLevelPnames.
	 */
	public void setSwitchLevelCases(String[][] cases);

	/**
	 * The description of switch level level
	 * 
	 * @param level
	 */
	public String getSwitchLevelDescription(int level);

	/**
	 * Names for the zero based switch level, as set by setSwitchLevelPnames.
	 */
	public String[] getSwitchLevelPnames(int level);

	/**
	 * The annotation values for level level
	 * 
	 * @param level
	 */
	public String[] getSwitchLevelCases(int level);

	/**
	 * The analysis type of the info this one was initialized from.
	 */
	public SOL_ANALYSIS_TYPES getOldAnalysisType();

	/**
	 * Record the earlier type before reinitializing, so the old and new solution numbers can still
	 * be mapped.
	 */
	public void setOldAnalysisType(SOL_ANALYSIS_TYPES type);

	/**
	 * Adds an inner parameter with its values and unit; the values become one entry of getPLists.
	 */
	public void add(String name, double[] values, String unit);

	/**
	 * Like add, but the parameter also takes part in the loop levels.
	 */
	public void addToLoop(String name, double[] values, String unit);

	/**
	 * The descs array gives one description per value, kept with the outer parameter descriptions.
	 */
	public void addOuter(String name, double[] values, String unit, String[] descs);

	/**
	 * Like addOuter, but the outer parameter also becomes a loop level.
	 */
	public void addOuterToLoop(String name, double[] values, String unit, String[] descs);

	/**
	 * Tells whether outer parameters have been added, which decides if getOuterSolnum has anything
	 * to return.
	 */
	public boolean isOuterFilled();

	/**
	 * @param resetNative
	 *            If the native data needs to be reset reset == true
	 */
	public void clear(boolean resetNative);

	/**
	 * Merges the parameters of another info object into this one.
	 */
	public void add(SolutionInfo info);

	// LOOP AND LEVEL INQUIRIES

	@MethodDoc(doc = "Get the number of levels in this solution. The following "
			+ "inequality holds:<br>0 &le; <code>level</code> &lt; <code>getLevels()</code> "
			+ "&le; <code>getMaxLevels()</code>", type = MethodType.READ, ret = "Levels")
	public int getLevels();

	/**
	 * With outer true only the outer-sweep levels are counted.
	 */
	public int getLevels(boolean outer);

	@MethodDoc(doc = "Get the names of the different levels. Some of these may be a concatenated string "
			+ "such as '<code>p1, p2</code>'", type = MethodType.READ, ret = "Level names")
	public String[] getLevelNames();

	/**
	 * With outer true only names of outer-sweep levels are returned.
	 */
	public String[] getLevelNames(boolean outer);

	@MethodDoc(doc = "Get the names of the different levels, split into an array for the case when "
			+ "there is more than one.", type = MethodType.READ, ret = "Split level names")
	public String[] getSplitLevelNames();

	@MethodDoc(doc = "Get the description of the different levels, split into an array for the case when "
			+ "there is more than one.", type = MethodType.READ, ret = "Split level names")
	public String[] getSplitLevelDescriptions();

	@MethodDoc(doc = "Get the units of the different levels, split into an array for the case when there "
			+ "is more than one.", type = MethodType.READ, ret = "Split level units")
	public String[] getSplitLevelUnits();

	@MethodDoc(doc = "Get the unit of the given parameter.", type = MethodType.READ, ret = "Unit of parameter")
	public String getUnit(@ParamDoc(doc = "Name of parameter", name = "name") String name);

	/**
	 * The value string fills in entries of the split level names.
	 */
	public String[] getFilledSplitLevelNames(String value);

	/**
	 * The value string fills in entries of the split level descriptions.
	 */
	public String[] getFilledSplitLevelDescriptions(String value);

	@MethodDoc(doc = "Get the parameter name for the loop level. This may be a concatenated string of "
			+ "several parameters such as <code>foo, bar</code>.", type = MethodType.READ, ret = "Parameter name")
	public String getName(@ParamDoc(doc = "Zero indexed loop level", name = "level") int level);

	@MethodDoc(doc = "Returns all parameter names for the level.", type = MethodType.READ, ret = "Vector of parameter names")
	public String[] getSplitName(@ParamDoc(doc = "Zero indexed loop level", name = "level") int level);

	@MethodDoc(doc = "Returns all parameter units for the level.", type = MethodType.READ, ret = "Vector of parameter units")
	public String[] getSplitUnit(@ParamDoc(doc = "Zero indexed loop level", name = "level") int level);

	/**
	 * With outer true the lookup uses the outer-sweep levels.
	 */
	public String[] getSplitName(int level, boolean outer);

	/**
	 * Units come back in the same order as getSplitName for the same level and flag.
	 */
	public String[] getSplitUnit(int level, boolean outer);

	public String getLevelIndicesDescription(int level);

	public String getLevelSelectionDescription(int level);

	public String getLevelValuesDescription(int level);

	/**
	 * With forceParamInclusion true the parameter name appears even where it would otherwise be
	 * left out.
	 */
	public String getLevelDescription(int level, boolean forceParamInclusion);

	/**
	 * Adds the choice to force the index number into the description.
	 */
	public String getLevelDescription(int level, boolean forceParamInclusion, boolean forceIndexInclusion);

	@MethodDoc(doc = "Get the descriptions for the solutions in this level, one string for each solution.", type = MethodType.READ, ret = "Solution descriptions")
	public String[] getSolDescriptions(@ParamDoc(doc = "Zero indexed loop level", name = "level") int level,
			@ParamDoc(doc = "One indexed setting for other loop levels. When the format is structured "
					+ "the settings do not matter and this parameter can be null. "
					+ "When format is unstructured the array should have the same length as getLevels().", name = "levels") int[] levels,
			@ParamDoc(doc = "Include the parameter in the description", name = "paramInclusion") boolean forceParamInclusion,
			@ParamDoc(doc = "Include the index number in the description", name = "indexInclusion") boolean forceIndexInclusion);

	/**
	 * Kept only for callers of the misspelled name; use getIndices.
	 */
	@Deprecated
	@MethodDoc(doc = "Use {@link #getIndices(int, int[])} instead", type = MethodType.READ)
	public int[] getIndicies(int level, int[] levels);

	@MethodDoc(doc = "Returns the one based indices available for a given level. These are 1,...,N "
			+ "where N is the number of values or tuples for the given (externally available ) level. "
			+ "When level = getMaxLevel()-1 the indices can be the result of  an outer product "
			+ "between levels. When the format is unstructured, and when levels is set, then the "
			+ "unstructured list of indices is returned. When the format is unstructured, and when "
			+ "levels==null or levels.length==0, an error will be given if level is such that the there "
			+ "are no structured data to return (currently level==0 and multiple inner pnames).", type = MethodType.READ, ret = "The one based indices available for a given level")
	public int[] getIndices(@ParamDoc(doc = "Zero indexed loop level", name = "level") int level,
			@ParamDoc(doc = "One indexed setting for other loop levels. When the format is structured "
					+ "the settings do not matter and this parameter can be null. "
					+ "When format is unstructured the array should have the same length as getLevels().", name = "levels") int[] levels);

	/**
	 * Returns the index one based inner solution numbers for the outer solution
	 * number outersolnum.
	 * 
	 * If strict is true the inner solnums will be returned if the outersolnum
	 * is a valid outer solution number and else a zero array is returned.
	 * 
	 * If strict is false and if the outersolnum does not match, then the solnums
	 * for the containing solution object is returned
	 * 
	 * 
	 * @param outersolnum
	 *            A one-based solution number
	 */
	@MethodDoc(doc = "Returns the one based inner solution numbers for the outer solution number outersolnum. "
			+ "If strict is true the inner solnums will be returned if the outersolnum is a valid outer "
			+ "solution number and else a zero array is returned. If strict is false and if the "
			+ "outersolnum does not match, then the solnums for the containing solution "
			+ "object is returned.", type = MethodType.READ, ret = "Index one based solution numbers")
	public int[] getSolnum(@ParamDoc(doc = "Outer solution number", name = "outersolnum") int outersolnum,
			@ParamDoc(doc = "Specifies behaviour when outersolnum does not match", name = "strict") boolean strict);

	/**
	 * Returns the index one based indices for the outer solutions. If there are
	 * no outer parameters or added corresponding parameter values the array is
	 * empty.
	 */
	@MethodDoc(doc = "Returns the one based indices for the outer solutions. If there are no outer parameters "
			+ "or added corresponding parameter values the array is empty.", type = MethodType.READ, ret = "The one based indices for the outer solutions.")
	public int[] getOuterSolnum();

	/**
	 * Current analysis type, set apart from the one kept by getOldAnalysisType.
	 */
	public SOL_ANALYSIS_TYPES getAnalysisType();

	/**
	 * Tells whether values between stored solutions may be interpolated.
	 */
	public boolean canInterp();

	@MethodDoc(doc = "Returns the parameter values for a level. For level &lt; getMaxLevels()-1 "
			+ "this is just the values/tuples of the parameters for this level. The number "
			+ "of rows is the same as the number of "
			+ "parameters for this level. The columns are the tuples. For level==getMaxLevels()-1 the "
			+ "values are expanded into tuples for the case that levels have been merged. "
			+ "When the format is unstructured, and when levels is set, then the unstructured "
			+ "lists of values are returned. When the format is unstructured, and when levels==null or levels.length==0, "
			+ "an error will be given if level is such that the there are no structured data to return (currently level==0 and multiple inner pnames).", type = MethodType.READ, ret = "Parameter values for a level")
	public double[][] getVals(@ParamDoc(doc = "Zero indexed loop level", name = "level") int level,
			@ParamDoc(doc = "One indexed setting for other loop levels. When the format is structured "
					+ "the settings do not matter and this parameter can be null. "
					+ "When format is unstructured the array should have the same length as getLevels().", name = "levels") int[] levels);

	/**
	 * Returns the imaginary part of parameter values for a level. For level &lt;
	 * getMaxLevels()-1 this is just the imaginary part of the values/tuples of
	 * the parameters for this level. The number of rows is the same as the
	 * number of parameters for this level. The columns are the tuples. For
	 * level==getMaxLevels()-1 the values are expanded into tuples for the case
	 * that levels have been merged.
	 * <p>
	 * When the format is unstructured, and when levels is set, then the
	 * unstructured lists of imaginary parts are returned. When the format is
	 * unstructured, and when levels==null or levels.length==0, an error will be
	 * given if level is such that the there are no structured data to return
	 * (currently level==0 and multiple inner pnames).
	 */
	@MethodDoc(doc = "Returns the imaginary part of the parameter values for a level. For level &lt; getMaxLevels()-1 "
			+ "this is just the values/tuples of the parameters for this level. The number "
			+ "of rows is the same as the number of "
			+ "parameters for this level. The columns are the tuples. For level==getMaxLevels()-1 the "
			+ "values are expanded into tuples for the case that levels have been merged. "
			+ "When the format is unstructured, and when levels is set, then the unstructured "
			+ "lists of values are returned. When the format is unstructured, and when levels==null or levels.length==0, "
			+ "an error will be given if level is such that the there are no structured data to return (currently level==0 and multiple inner pnames).", type = MethodType.READ, ret = "Imaginary part of the parameter values for a level")
	public double[][] getValsImag(@ParamDoc(doc = "Zero indexed loop level", name = "level") int level,
			@ParamDoc(doc = "One indexed setting for other loop levels. When the format is structured "
					+ "the settings do not matter and this parameter can be null. "
					+ "When format is unstructured the array should have the same length as getLevels().", name = "levels") int[] levels);

	/**
	 * Returns the transformed parameter values for a level.
	 */
	public double[][] getValsTransformed(int level, int[] levels);

	/**
	 * Returns the imaginary part of the the transformed parameter values for a
	 * level.
	 */
	public double[][] getValsImagTransformed(int level, int[] levels);

	/**
	 * 
	 * @param levelSettings
	 *            The solnum representation of the full level settings is
	 *            assumed. Hence, the number of rows of levelSettings is the
	 *            same as getLevels() and the number of columns the same as
	 *            number of tuples on the level
	 * @return The outer and inner solution representation of levels
	 */
	@MethodDoc(doc = "Returns the solnum representation of a level setting. "
			+ "The first row is the inner and the second the outer solnums. "
			+ "The levelSettings must have the same number of rows as there are levels. "
			+ "On each row, index one based settings for each level should be given. " + "If expandInput is false "
			+ "the number of columns must be the same and the columns are treated as level-tuples. "
			+ "If expanInput is true, the number of columns can be different and the output is expanded to the "
			+ "outer product of each levels setting. ", type = MethodType.READ, ret = "The solnum representation of a level setting.")
	public int[][] mapToSolnum(@ParamDoc(doc = "Level settings matrix", name = "levelSetting") int[][] levelSettings,
			@ParamDoc(doc = "Controls format of levelSetting and of output", name = "expandInput") boolean expandInput);

	@MethodDoc(doc = "Returns the level representation of index-one based outer "
			+ "and inner solution numbers. The number of rows of the returned "
			+ "data is equal to the number of levels.", type = MethodType.READ, ret = "Level representation")
	public int[][] mapToLevel(@ParamDoc(doc = "Outer solution numbers", name = "outersolnum") int[] outerSolnum,
			@ParamDoc(doc = "Inner solution numbers", name = "innersolnum") int[] innerSolnum,
			@ParamDoc(doc = "When <code>false</code>, the columns represent the tuples, which is the most general format. "
					+ "When <code>true</code>, the level settings are "
					+ "made unique on each level. NOTE: When <code>true</code> and if the compressed representation does "
					+ "not match the input, an array with the right number of rows but each with zero length will be "
					+ "returned.", name = "compressedOutput") boolean compressedOutput);

	@MethodDoc(doc = "Returns the level representation of index-one based outer "
			+ "and inner solution numbers. The number of rows of the returned "
			+ "data is equal to the number of levels.", type = MethodType.READ, ret = "Level representation")
	public int[][] mapToLevel(@ParamDoc(doc = "Outer solution numbers", name = "outersolnum") int[] outerSolnum,
			@ParamDoc(doc = "Inner solution numbers", name = "innersolnum") int[] innerSolnum,
			@ParamDoc(doc = "When <code>false</code>, the columns represent the tuples, which is the most general format. "
					+ "When <code>true</code>, the level settings are "
					+ "made unique on each level. NOTE: When <code>true</code> and if the compressed representation does "
					+ "not match the input, an array with the right number of rows but each with zero length will be "
					+ "returned.", name = "compressedOutput") boolean compressedOutput,
			@ParamDoc(doc = "If false, the native object is not checked for consistency.", name = "checkNative") boolean checkNative);

	@MethodDoc(doc = "Returns the index-zero based solution object number and the index-zero based "
			+ "solution number within for the outer and inner solution numbers "
			+ "(outersolnum,innersolnum). The solution object  number is returned "
			+ "in the first position and the corresponding solution number in the second. "
			+ "The solution object number is normally the same (0) for all innersolnum, "
			+ "but can vary for so called multi-solutions (time-dependent adaption "
			+ "or for automatic remeshing).", type = MethodType.READ, ret = "Solution numbers")
	public int[] getISol(@ParamDoc(doc = "Outer solution number", name = "outersolnum") int outersolnum,
			@ParamDoc(doc = "Inner solution number", name = "innersolnum") int innersolnum);

	/**
	 * Returns the index zero based solution object number for the time stamp
	 * <code>t</code>. The returned object number is normally the same (0) for
	 * all <code>t</code>, but can vary for so called multi-solutions
	 * (time-dependent adaption or for automatic remeshing).
	 */
	@MethodDoc(doc = "Returns the index-zero based solution object number for the time value "
			+ "<code>t</code>. The returned "
			+ "solution number is normally the same (0) for all <code>t</code>, but can vary for so called "
			+ "multi-solutions (time-dependent adaption or for automatic remeshing).", type = MethodType.READ, ret = "Solution object number")
	public int getISol(@ParamDoc(doc = "Outer solution number", name = "outersolnum") int outersolnum,
			@ParamDoc(doc = "Time value", name = "t") double t);

	/**
	 * Returns the maximum number of inner solution for the outer solutions with
	 * index-one based numbers outersolnum. If outersolnum is <code>null</code>,
	 * the maximum is taken over all outer solutions.
	 */
	@MethodDoc(doc = "Returns the maximum number of inner solutions for the given outer solution "
			+ "numbers. If outersolnum is <code>null</code>, the maximum is taken over all outer solutions.", type = MethodType.READ, ret = "Maximum number of inner solutions")
	public int getMaxInner(@ParamDoc(doc = "Outer solution numbers", name = "outersolnum") int[] outersolnum);

	/**
	 * Maps solution numbers of this info back to those of getOldInfo(); the two arrays pair outer
	 * with inner element by element.
	 */
	public int[][] mapOldSolnum(int[] outersolnums, int[] innersolnums);

	/**
	 * Single pair form of the array version.
	 */
	public int[][] mapOldSolnum(int outersolnum, int innersolnum);

	/**
	 * With loop2Inner true the loop levels are mapped into inner solution numbers.
	 */
	public int[][] getDefaultSolnum(boolean loop2Inner);

	/**
	 * Initialization from the old info
	 */
	public void initFromOldInfo();

	/**
	 * Queries such as getSolnums, getPNames and getPvals still work when this returns false.
	 */
	@MethodDoc(doc = "Returns <code>true</code> if the underlying data is consistent with this "
			+ "info object.", type = MethodType.READ, ret = "Valid state")
	public boolean isValid();

	/**
	 * Passing false skips the native consistency check, which is cheaper.
	 */
	@MethodDoc(doc = "Returns <code>true</code> if the underlying data is consistent with this "
			+ "info object.", type = MethodType.READ, ret = "Valid state")
	public boolean isValid(@ParamDoc(doc = "If false, the native object is not checked for consistency.", name = "checkNative") boolean checkNative);

	/**
	 * One flag per level, true where that level comes from an outer sweep.
	 */
	public boolean[] isOuterLevel();

	@MethodDoc(doc = "Get a descriptive 'value' string for one parametric level. For example: 'Parameter value "
			+ "(p1 (m), p2 (mm/s)'. Always include units (if defined) and the parameter names. Shortens the width for many parameters.", type = MethodType.READ, ret = "Description of the looplevel level")
	public String getLevelDescription(@ParamDoc(doc = "Zero indexed loop level", name = "level") int level);

	@MethodDoc(doc = "Returns the solver sequence tag for the index one based outer solution number "
			+ "outersolnum. If the outersolnum is invalid <code>null</code> is returned.", type = MethodType.READ, ret = "Solver sequence tag or <code>null</code>")
	public String getSol(@ParamDoc(doc = "Index one based outer solution number", name = "outersolnum") int outersolnum);

	/**
	 * With force true the variables are registered again even if already present.
	 */
	public boolean registerSolutionVars(IModel model, boolean force);

	/**
	 * Tag of the base compute system this solution belongs to.
	 */
	public abstract String getBaseSystemCompute();

	/**
	 * The tag must name a compute system known to the model.
	 */
	public abstract void setBaseSystemCompute(String tag);

	/**
	 * Whether the solution information is included in model comparisons.
	 * 
	 * @return Can the SolutionInfo be included in model comparisons
	 */
	@Override
	public default boolean includeInComparison() {
		// Always false, so solution information is left out of model comparisons unless an
		// implementation overrides this default.
		return false;
	}

	/**
	 * Retrieves a list of one-based tuples (outersolnum, innersolnum) for all
	 * solutions that match all pnames.
	 * <p>
	 * This function works even if isValid returns false
	 * 
	 * @return Solnums
	 */
	@MethodDoc(doc = "Retrieves a list of one-based tuples (outersolnum, innersolnum) for all solutions that "
			+ "match all pnames. This function works even if isValid returns false", type = MethodType.READ, ret = "One-based tuples of the form (outersolnum, innersolnum)")
	public int[][] getSolnums(@ParamDoc(doc = "Parameter names that must be matched", name = "pnames") String[] pNames);

	/**
	 * Retrieves units for the parameters associated with the solutions
	 * specified by one-based solnums. If, for example, solnums[5] corresponds
	 * to the tuple (2,4), then the 5th entry in the return array will be an
	 * array containing all units associated with outersolnum 2 and innersolnum
	 * 4. The order of units is matched with the order of the parameter names
	 * returned by {@link #getPNames(int[][])}.
	 * <p>
	 * This function works even if isValid returns false
	 * 
	 * @return Units associated with solnums
	 */
	@MethodDoc(doc = "Retrieves units for the parameters associated with the solutions "
			+ "specified by one-based solnums. If, for example, solnums[5] corresponds "
			+ "to the tuple (2,4), then the 5th entry in the return array will be an "
			+ "array containing all units associated with outersolnum 2 and innersolnum "
			+ "4. The order of units is matched with the order of the parameter names "
			+ "returned by getPNames(solnums). " + "This function works even if isValid returns false", type = MethodType.READ, ret = "The parameter units for the given solnums ")
	public String[][] getUnits(@ParamDoc(doc = "Array of outer and inner solnums", name = "solnums") int[][] solnums);

	/**
	 * Retrieves parameter names for the parameters associated with the
	 * solutions specified by one-based solnums. If, for example, solnums[5]
	 * corresponds to the tuple (2,4), then the 5th entry in the return array
	 * will be an array containing all parameter names associated with
	 * outersolnum 2 and innersolnum 4.
	 * <p>
	 * This function works even if isValid returns false
	 * 
	 * @return Parameter names associated with solnums
	 */
	@MethodDoc(doc = "Retrieves parameter names for the parameters associated with the "
			+ "solutions specified by one-based solnums. If, for example, solnums[5] "
			+ "corresponds to the tuple (2,4), then the 5th entry in the return array "
			+ "will be an array containing all parameter names associated with "
			+ "outersolnum 2 and innersolnum 4. This function works even if isValid returns false", type = MethodType.READ, ret = "The parameter names for the given solnums")
	public String[][] getPNames(@ParamDoc(doc = "Array of index one based outer and inner solnums", name = "solnums") int[][] solnums);

	/**
	 * Retrieves the real part of the parameter values for the parameters
	 * associated with the solutions specified by one-based solnums. If, for
	 * example, solnums[5] corresponds to the tuple (2,4), then the 5th entry in
	 * the return array will be an array containing the real part of all
	 * parameter values associated with outersolnum 2 and innersolnum 4. The
	 * order of parameter values is matched with the order of the parameter
	 * names returned by getPNames(solnums).
	 * <p>
	 * This function works even if isValid returns false
	 * 
	 * @return Parameter values associated with solnums
	 */
	@MethodDoc(doc = "Retrieves the real part of the parameter values for the parameters "
			+ "associated with the solutions specified by one-based solnums. If, for "
			+ "example, solnums[5] corresponds to the tuple (2,4), then the 5th entry in "
			+ "the return array will be an array containing the real part of all "
			+ "parameter values associated with outersolnum 2 and innersolnum 4. The "
			+ "order of parameter values is matched with the order of the parameter "
			+ "names returned by getPNames(solnums). " + "This function works even if isValid returns false", type = MethodType.READ, ret = "The real part of the parameter values for the given solnums")
	public double[][] getPvals(@ParamDoc(doc = "Array of index one based outer and inner solnums", name = "solnums") int[][] solnums);

	/**
	 * Retrieves the imaginary part of the parameter values for the parameters
	 * associated with the solutions specified by one-based solnums. If, for
	 * example, solnums[5] corresponds to the tuple (2,4), then the 5th entry in
	 * the return array will be an array containing the imaginary part of all
	 * parameter values associated with outersolnum 2 and innersolnum 4. The
	 * order of parameter values is matched with the order of the parameter
	 * names returned by getPNames(solnums).
	 * <p>
	 * This function works even if isValid returns false
	 * 
	 * @return Parameter values associated with solnums
	 */
	@MethodDoc(doc = "Retrieves the imaginary part of the parameter values for the parameters "
			+ "associated with the solutions specified by one-based solnums. If, for "
			+ "example, solnums[5] corresponds to the tuple (2,4), then the 5th entry in "
			+ "the return array will be an array containing the imaginary part of all "
			+ "parameter values associated with outersolnum 2 and innersolnum 4. The "
			+ "order of the parameter values is matched with the order of the parameter "
			+ "names returned by getPNames(solnums). " + "This function works even if isValid returns false", type = MethodType.READ, ret = "The imaginary part of the parameter values for the given solnums")
	public double[][] getPvalsImag(@ParamDoc(doc = "Array of index one based outer and inner solnums", name = "solnums") int[][] solnums);

	/**
	 * Retrieves the real part of all parameter values (without duplicates) for
	 * the parameter pname in the solutions associated with solnums. The list of
	 * solnums is assumed to be consistent when it comes to parameters names and
	 * units.The parameter values are considered as complex numbers so the
	 * returned list may contain duplicate real values if the corresponding
	 * imaginary values differ.
	 * <p>
	 * This function works even if isValid returns false
	 * 
	 * @return Array of parameter values associated with pname
	 */
	@MethodDoc(doc = "Retrieves the real part of all parameter values (without duplicates) for "
			+ "the parameter pname in the solutions associated with solnums. The list of "
			+ "solnums is assumed to be consistent when it comes to parameters names and "
			+ "units.The parameter values are considered as complex numbers so the "
			+ "returned list may contain duplicate real values if the corresponding "
			+ "imaginary values differ. " + "This function works even if isValid returns false", type = MethodType.READ, ret = "Array of the real part of the parameter values for pname")
	public double[] getUniquePvals(@ParamDoc(doc = "Parameter name", name = "pname") String pname,
			@ParamDoc(doc = "Array of index one based outer and inner solnums", name = "solnums") int[][] solnums);

	/**
	 * Retrieves the imaginary part of all imaginary parameter values (without
	 * duplicates) for the parameter pname in the solutions associated with
	 * solnums. The list of solnums is assumed to be consistent when it comes to
	 * parameters names and units. The parameter values are considered as
	 * complex numbers so the returned list may contain duplicate imaginary
	 * values if the corresponding real values differ.
	 * <p>
	 * This function works even if isValid returns false
	 * 
	 * @return Array of parameter values associated with pname
	 */
	@MethodDoc(doc = "Retrieves the imaginary part of all imaginary parameter values (without "
			+ "duplicates) for the parameter pname in the solutions associated with "
			+ "solnums. The list of solnums is assumed to be consistent when it comes to "
			+ "parameters names and units. The parameter values are considered as "
			+ "complex numbers so the returned list may contain duplicate imaginary "
			+ "values if the corresponding real values differ. " + "This function works even if isValid returns false", type = MethodType.READ, ret = "Array of the imaginary part of the parameter values for pname")
	public double[] getUniquePvalsImag(@ParamDoc(doc = "Parameter name", name = "pname") String pname,
			@ParamDoc(doc = "Array of index one based outer and inner solnums", name = "solnums") int[][] solnums);

	/**
	 * Returns the SolverSequence associated with the given one-based
	 * outersolnum.
	 * <p>
	 * This function works even if isValid returns false
	 * 
	 * @return The name of the solver sequence associated with outersolnum
	 */
	@MethodDoc(doc = "Returns the SolverSequence associated with the given one-based "
			+ "outersolnum. This function works even if isValid returns false", type = MethodType.READ, ret = "SolverSequence tag associated with the given outersolnum")
	public String getSolverSequence(@ParamDoc(doc = "Index one based outer solution number", name = "solnums") int outersolnum);

}
