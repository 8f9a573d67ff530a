/*
 * Static helpers that resolve a post-processing entity to its data set and base data set, then
 * read solution metadata from them: analysis type, a solution description string, parameter
 * values, real and imaginary solution values, value matrices, cut-point labels and selected
 * geometry entities. Most value methods take the same path: when the entity's "data" property is
 * "parent" they switch to the plot group of the ResultFeature, then use the "solvertype" property
 * and the analysis type to choose between 1-based inner solution numbers and 0-based indices into
 * the stored time list. The parameter lookups walk the solver sequence's StoreSolution entries of
 * PARAMSTORE type, numbering them from 1 as outer solution numbers. The only shared state is the
 * static DecimalFormat, configured once in the static initializer.
 */
package com.zentaria.post.dataset;

import com.zentaria.core.props.PropBuilder;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.plot.PlotBlocks;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.NumberFormatUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class DatasetUtil {
	private static DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);

	static {
		// The pattern "#.##" keeps at most two fraction digits and drops trailing zeros, so
		// 3.14159 prints as "3.14" and 2.0 as "2"; the English locale fixes the decimal point as
		// '.'.
		decimalFormat.applyPattern("#.##");
	}

	/**
	 * The operation is executed against the data set before canBeEvaluated is asked, so the answer
	 * reflects the executed state; execution happens even when the method then returns null. A
	 * null data set, or an operation that cannot be evaluated, gives null.
	 */
	public static AbstractDataSetOperation getEvaluableOperation(DatasetFeature dataset) {
		if (dataset == null) {
			return null;
		}
		AbstractDataSetOperation operation = (AbstractDataSetOperation) dataset.getOperation();
		operation.execute(dataset);
		if (operation.canBeEvaluated()) {
			return operation;
		}
		return null;
	}

	public static DatasetFeature getDataset(PropFeature entity) {
		return ModelPostUtil.getDataset(entity);
	}

	/**
	 * Plain delegation to ModelPostUtil; getAnalysisType passes a null property here and only
	 * afterwards replaces it with getDefaultDataProperty.
	 */
	public static DatasetFeature getDataset(PropFeature entity, String property) {
		return ModelPostUtil.getDataset(entity, property);
	}

	public static String getDefaultDataProperty(PropFeature entity) {
		return ModelPostUtil.getDefaultDataProperty(entity);
	}

	public static SOL_ANALYSIS_TYPES getAnalysisType(PropFeature entity) {
		return getAnalysisType(entity, null);
	}

	/**
	 * The data set is looked up with the property as given, possibly null, while the "parent"
	 * check reads the defaulted property. NONE is returned when there is no data set or when that
	 * property holds "parent".
	 */
	public static SOL_ANALYSIS_TYPES getAnalysisType(PropFeature entity, String solnumProp) {
		DatasetFeature dataset = getDataset(entity, solnumProp);
		if (solnumProp == null) {
			solnumProp = getDefaultDataProperty(entity);
		}
		if ((dataset != null) && (!"parent".equals(entity.getString(solnumProp)))) {
			return dataset.getAnalysisType();
		}
		return SOL_ANALYSIS_TYPES.NONE;
	}

	/**
	 * Builds a label such as "<outer description> <time description>=<value> " for the current
	 * solution. An empty string comes back when there is no data set or when "solnum" is
	 * matrix-typed; otherwise any nonempty result ends with one space.
	 */
	public static String describeSolution(PropFeature entity) {
		DatasetFeature dataset = getDataset(entity);
		StringBuffer sb = new StringBuffer("");

		if (dataset == null) {
			String result = sb.toString();
			return result;
		}
		PropFeature pf = entity;
		if ("parent".equals(pf.getString("data"))) {
			// A "data" value of "parent" means the solution properties live on the plot group, so
			// they are read from there; the cast assumes such an entity is a ResultFeature.
			pf = ((ResultFeature) entity).getPlotGroup();
		}
		if (pf.getOperation().getPropSet().getFromAllProperty("solnum").isMatrixType()) {
			String result = sb.toString();
			return result;
		}
		if (dataset.hasOuterSolnum()) {
			String[] labels = SolnumProperties.getOuterSolnumDescriptions(pf, true);
			if (labels.length == 1) {
				sb.append(labels[0]);
				if (getSolutionNames(pf).length == 1) {
					// Insert the outer solution number in front of the '='
					int idx = sb.indexOf("=");
					// A '=' at position 0, or none at all (-1), leaves the label as it is.
					// Otherwise the replace with an empty range inserts text, e.g. "p=2" with
					// outersolnum 3 becomes "p(3)=2".
					if (idx > 0) {
						int outerSolnum = pf.getInt("outersolnum");
						sb.replace(idx, idx, "(" + outerSolnum + ")");
					}
				}
			}
		}
		// Analysis types without a case add nothing here. "solnum" is 1-based, which is why each
		// case subtracts 1 before indexing the descriptions.
		switch (dataset.getAnalysisType()) {
		case TIME:
			int outerSolnum = pf.getInt("outersolnum");
			if (sb.length() > 0) {
				sb.append(" ");
			}
			String s = "";
			// With time interpolation on, the shown value is the typed time "t", not a stored step
			// description.
			if ("on".equals(pf.getString("timeinterp"))) {
				s = NumberFormatUtil.format(ParseUtil.parseDouble(pf.getString("t")));
			} else {
				int desc = pf.getInt("solnum") - 1;
				String[] descrs = dataset.getSolnumDescriptions(outerSolnum);
				s = descrs[desc];
			}
			sb.append(FlLocale.getString(dataset.getSolTimeDescr(outerSolnum))).append("=").append(s);
			break;
		case EIGENVALUE:
			String eigenvalue = "lambda";
			String eigenvalueIndex = pf.getString("solnum");
			outerSolnum = pf.getInt("outersolnum");
			int descrIndex = pf.getInt("solnum") - 1;
			String[] descrs = dataset.getSolnumDescriptions(outerSolnum);
			// A single parameter name replaces the default symbol, e.g. solnum 2 with description
			// "5.1" gives "lambda(2)=5.1".
			if ((dataset.getSolPNames(outerSolnum) != null) && (dataset.getSolPNames(outerSolnum).length == 1)) {
				eigenvalue = dataset.getSolPNames(outerSolnum)[0];
			}
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(eigenvalue).append("(").append(eigenvalueIndex).append(")=").append(descrs[descrIndex]);

			break;
		case EIGENFREQUENCY:
			descrIndex = pf.getInt("solnum") - 1;
			outerSolnum = pf.getInt("outersolnum");
			descrs = dataset.getSolnumDescriptions(outerSolnum);
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(FlLocale.getString(dataset.getSolEigenfreqDescr(outerSolnum))).append("=")
					.append(descrs[descrIndex]);

			break;
		case PARAMETRIC:
			if (sb.length() > 0) {
				sb.append(" ");
			}
			descrIndex = pf.getInt("solnum") - 1;
			outerSolnum = pf.getInt("outersolnum");
			descrs = dataset.getSolnumDescriptions(outerSolnum);
			String[] paramNames = dataset.getSolPNames(outerSolnum);
			// With several parameter names the description is used as it stands; with one name the
			// form is "name(solnum)=description", e.g. "p(3)=0.5".
			if (paramNames.length > 1) {
				sb.append(descrs[descrIndex]);
			} else {
				s = pf.getString("solnum");
				sb.append(paramNames[0]).append("(").append(s).append(")=").append(descrs[descrIndex]);
			}
			break;
		}
		if (sb.length() > 0) {
			sb.append(" ");
		}
		String result = sb.toString();
		return result;
	}

	/**
	 * Collects the parameter values of the outer solutions chosen on the entity. Requested numbers
	 * are matched in order while the stores are counted, so they must be ascending: for {1, 3} the
	 * first and third PARAMSTORE entries match. A number that never matches stops all later ones
	 * from matching.
	 */
	public static double[] getParamValues(PropFeature entity) {
		ArrayList<double[]> matching = new ArrayList<>();
		DatasetFeature dataset = getDataset(entity);
		if ((dataset != null) && (getBaseDataset(dataset) != null)) {
			DatasetFeature baseDataset = getBaseDataset(dataset);
			if ((((AbstractDataSetOperation) baseDataset.getOperation()).isSolution())
					&& (!"none".equals(baseDataset.getString("solution")))) {
				int[] solnums = SolnumProperties.resolveOuterSolnums(entity);
				SolverSequence solver = (SolverSequence) baseDataset.getReference("solution");
				if ((solver != null) && (SOLSEQ_TYPES.PARAM.equals(solver.getSolType())) && (solnums.length > 0)) {
					int soloutersolnum = 1, index = 0;
					// soloutersolnum counts only PARAMSTORE stores, starting at 1; entries of any
					// other type advance neither counter.
					for (Object item : solver.feature()) {
						PropFeature entry = (PropFeature) item;
						if (!"StoreSolution".equals(entry.getType())) {
							continue;
						}
						SolverSequence entrysol = (SolverSequence) entry.getReference("sol");
						if (SOLSEQ_TYPES.PARAMSTORE.equals(entrysol.getSolType())) {
							if ((index < solnums.length) && (solnums[index] == soloutersolnum)) {
								matching.add(entrysol.getParamVals());
								index++;
							}
							soloutersolnum++;
						}

					}
				}
			}
		}

		// When the first match holds more than one parameter value, positions replace values: two
		// matches give {1.0, 2.0}. Otherwise the first parameter value of each match is returned,
		// or an empty array when nothing matched.
		if ((matching.size() > 0) && (matching.get(0).length > 1)) {
			int[] ints = ArrayUtil.range(1, 1, matching.size());
			double[] result = new double[ints.length];
			for (int i = 0; i < result.length; i++) {
				double d = ints[i];
				result[i] = d;
			}
			return result;
		}

		double[] result = new double[matching.size()];
		for (int i = 0; i < matching.size(); i++) {
			result[i] = matching.get(i)[0];
		}
		return result;
	}

	/**
	 * Returns the inner solution values for one outer solution. Without a data set the result is
	 * empty, and "parent" entities recurse into their plot group.
	 */
	public static double[] getSolutionValues(PropFeature entity, int outerSolnum, boolean real) {
		DatasetFeature dataset = getDataset(entity);
		if (dataset == null) {
			return new double[0];
		}
		if ("parent".equals(entity.getString("data"))) {
			return getSolutionValues(((ResultFeature) entity).getPlotGroup(), outerSolnum, real);
		}
		// Inner solution numbers apply when "solvertype" is "solnum" or "outer", except for
		// time-dependent data, which always goes through the time list.
		boolean useinner = (("solnum".equals(entity.getString("solvertype")))
				|| ("outer".equals(entity.getString("solvertype"))))
				&& (!SOL_ANALYSIS_TYPES.TIME.equals(dataset.getAnalysisType()));

		if (!useinner) {
			// A solver type of "none" yields the single value 1.0, and interpolated input yields
			// the typed times "t" unchanged.
			if ("none".equals(entity.getString("solvertype"))) {
				return new double[] { 1.0D };
			}
			if (entity.hasProperty("innerinput")) {
				if ("interp".equals(entity.getString("innerinput"))) {
					return entity.getDoubleArray("t");
				}
			}
			if (entity.hasProperty("timeinterp")) {
				if ("on".equals(entity.getString("timeinterp"))) {
					return entity.getDoubleArray("t");
				}
			}
			// These indices are used directly as 0-based positions in the stored list, unlike the
			// 1-based numbers from resolveInnerSolnums below.
			int[] indexes = SolnumProperties.getInnerSolnumIndices(entity, dataset, outerSolnum);
			double[] timeList = dataset.getSolTListReal(outerSolnum);
			double[] result = new double[indexes.length];
			for (int i = 0; i < indexes.length; i++) {
				int index = indexes[i];
				result[i] = timeList[index];
			}
			return result;
		}
		int[] innerSolnums = SolnumProperties.resolveInnerSolnums(entity, dataset, outerSolnum);
		// A parametric sweep with one parameter maps each 1-based solution number to its stored
		// value, e.g. number 3 reads timeList[2].
		if ((dataset.getAnalysisType().equals(SOL_ANALYSIS_TYPES.PARAMETRIC))
				&& (dataset.getSolPNames(outerSolnum).length == 1)) {
			double[] timeList = dataset.getSolTListReal(outerSolnum);
			double[] result = new double[innerSolnums.length];
			for (int i = 0; i < innerSolnums.length; i++) {
				int index = innerSolnums[i] - 1;
				result[i] = timeList[index];
			}
			return result;
		}

		// In every other inner case the solution numbers themselves are the values, e.g. {2, 5}
		// becomes {2.0, 5.0}.
		double[] result = new double[innerSolnums.length];
		for (int i = 0; i < result.length; i++) {
			double d = innerSolnums[i];
			result[i] = d;
		}
		return result;
	}

	/**
	 * Like getSolutionValues but read from the base data set, with no "none" case, and the
	 * inner-number test made before the interpolation checks, so "t" is only returned when inner
	 * numbers are not used.
	 */
	public static double[] getRealValues(PropFeature entity) {
		DatasetFeature dataset = getBaseDataset(entity);
		if (dataset == null) {
			return new double[0];
		}
		PropFeature pf = entity;
		if ("parent".equals(pf.getString("data"))) {
			pf = ((ResultFeature) entity).getPlotGroup();
		}
		boolean useinner = (("solnum".equals(pf.getString("solvertype")))
				|| ("outer".equals(pf.getString("solvertype"))))
				&& (!SOL_ANALYSIS_TYPES.TIME.equals(dataset.getAnalysisType()));
		int outerSolnum;
		// A matrix-typed "outersolnum" property is not read as an int; outer solution 1 is used in
		// its place.
		if (pf.getOperation().getPropSet().getFromAllProperty("outersolnum").isMatrixType()) {
			outerSolnum = 1;
		} else {
			outerSolnum = pf.getInt("outersolnum");
		}
		if (useinner) {
			int[] innerSolnums = SolnumProperties.resolveInnerSolnums(pf, dataset, outerSolnum);
			double[] timeList = dataset.getSolTListReal(outerSolnum);

			double[] result = new double[innerSolnums.length];
			for (int i = 0; i < innerSolnums.length; i++) {
				int index = innerSolnums[i] - 1;
				result[i] = timeList[index];
			}
			return result;
		}

		if (pf.hasProperty("innerinput")) {
			if ("interp".equals(pf.getString("innerinput"))) {
				return pf.getDoubleArray("t");
			}
		}
		if (pf.hasProperty("timeinterp")) {
			if ("on".equals(pf.getString("timeinterp"))) {
				return pf.getDoubleArray("t");
			}
		}
		int[] indexes = SolnumProperties.getInnerSolnumIndices(pf, dataset, outerSolnum);
		double[] timeList = dataset.getSolTListReal(outerSolnum);
		double[] result = new double[indexes.length];
		for (int i = 0; i < indexes.length; i++) {
			int index = indexes[i];
			result[i] = timeList[index];
		}
		return result;
	}

	/**
	 * Imaginary counterpart of getRealValues, defined only for the inner-number case; any other
	 * case returns null.
	 */
	public static double[] getImagValues(PropFeature entity) {
		DatasetFeature dataset = getBaseDataset(entity);
		if (dataset == null) {
			return new double[0];
		}
		PropFeature pf = entity;
		if ("parent".equals(pf.getString("data"))) {
			pf = ((ResultFeature) entity).getPlotGroup();
		}
		boolean useinner = (("solnum".equals(pf.getString("solvertype")))
				|| ("outer".equals(pf.getString("solvertype"))))
				&& (!SOL_ANALYSIS_TYPES.TIME.equals(dataset.getAnalysisType()));

		int outerSolnum;
		if (pf.getOperation().getPropSet().getFromAllProperty("outersolnum").isMatrixType()) {
			outerSolnum = 1;
		} else {
			outerSolnum = pf.getInt("outersolnum");
		}
		if (useinner) {
			int[] indexes = SolnumProperties.getInnerSolnumIndices(pf, dataset, outerSolnum);
			double[] timeList = dataset.getSolTListImag(outerSolnum);
			// Null rather than an array of zeros marks a stored list with no imaginary part.
			if (ArrayUtil.isAllZero(timeList)) {
				return null;
			}
			double[] result = new double[indexes.length];
			for (int i = 0; i < indexes.length; i++) {
				int index = indexes[i];
				result[i] = timeList[index];
			}
			return result;
		}
		return null;
	}

	/**
	 * Returns one row of values per parameter name for the requested outer solutions. Data sets
	 * without outer solution numbers go to getSolutionMatrix, and an empty request returns null.
	 */
	public static double[][] getValuesForSolnums(PropFeature entity, int[] outerSolnums, boolean real) {
		DatasetFeature dataset = getBaseDataset(entity);
		int outerSolnum = 1;
		if (!dataset.hasOuterSolnum()) {
			return getSolutionMatrix(entity, real);
		}
		double[][] result = null;
		if (outerSolnums.length > 0) {
			SOL_ANALYSIS_TYPES analysisType = dataset.getAnalysisType();

			// Time-dependent real values come from interpolated times when set, otherwise from the
			// stored times of the first requested outer solution only.
			if ((real) && (SOL_ANALYSIS_TYPES.TIME.equals(analysisType))) {
				if (PlotBlocks.NestedSolutionDataBlock.isInterpolated(entity)) {
					return new double[][] { entity.getDoubleArray("t") };
				}
				outerSolnum = outerSolnums[0];
				int[] indexes = SolnumProperties.getInnerSolnumIndices(entity, dataset, outerSolnum);
				double[] timeList = dataset.getSolTListReal(outerSolnum);
				double[] row = new double[indexes.length];
				for (int i = 0; i < indexes.length; i++) {
					int index = indexes[i];
					row[i] = timeList[index];
				}
				return new double[][] { row };
			}
			boolean commontimelist = true;
			double[] timeList;
			// The lists are read from outer solution 1 and the indices from the first requested
			// one; the loop then checks that parameter names and real and imaginary lists agree,
			// within 1e-10, between each neighbouring pair of requested solutions.
			if ((SOL_ANALYSIS_TYPES.PARAMETRIC.equals(analysisType))
					|| (SOL_ANALYSIS_TYPES.EIGENVALUE.equals(analysisType))) {
				if (real) {
					timeList = dataset.getSolTListReal(1);
				} else {
					timeList = dataset.getSolTListImag(1);
				}
				for (int i = 0; i < outerSolnums.length - 1; i++) {
					if (!Arrays.equals(dataset.getSolPNames(outerSolnums[i]),
							dataset.getSolPNames(outerSolnums[(i + 1)]))) {
						commontimelist = false;
						break;
					}
					if ((!ArrayUtil.equalsWithin(dataset.getSolTListReal(outerSolnums[i]),
							dataset.getSolTListReal(outerSolnums[(i + 1)]), 1.0E-10D, false))
							|| (!ArrayUtil.equalsWithin(dataset.getSolTListImag(outerSolnums[i]),
									dataset.getSolTListImag(outerSolnums[(i + 1)]), 1.0E-10D, false))) {
						commontimelist = false;
						break;
					}
				}

				if (commontimelist) {
					int usedeigvecs = dataset.getSolPNames(1).length;
					int[] indexes = SolnumProperties.getInnerSolnumIndices(entity, dataset, outerSolnums[0]);
					result = new double[usedeigvecs][indexes.length];

					for (int j = 0; j < indexes.length; j++) {
						for (int k = 0; k < usedeigvecs; k++) {
							// Values are interleaved by parameter: with 2 names, step index 3 and
							// parameter k = 1 read position 2 * 3 + 1 = 7.
							int index = usedeigvecs * indexes[j] + k;
							result[k][j] = timeList[index];
						}
					}

					if ((!real) && (ArrayUtil.isAllZero(result[0]))) {
						return null;
					}
					return result;
				}
			} else if (SOL_ANALYSIS_TYPES.EIGENFREQUENCY.equals(analysisType)) {
				// Eigenfrequency solutions are compared on their real and imaginary lists only,
				// not on parameter names.
				for (int i = 0; i < outerSolnums.length - 1; i++) {
					if (((!ArrayUtil.equalsWithin(dataset.getSolTListReal(outerSolnums[i]),
							dataset.getSolTListReal(outerSolnums[(i + 1)]), 1.0E-10D, false)))
							|| (!ArrayUtil.equalsWithin(dataset.getSolTListImag(outerSolnums[i]),
									dataset.getSolTListImag(outerSolnums[(i + 1)]), 1.0E-10D, false))) {
						commontimelist = false;
						break;
					}
				}

				if (commontimelist) {
					// The transform holds one complex number as text per step; its real or
					// imaginary part becomes the value.
					String[] transform = dataset.getSolEigenfreqTransform(1);
					int[] indexes = SolnumProperties.getInnerSolnumIndices(entity, dataset, outerSolnums[0]);
					result = new double[1][indexes.length];
					for (int i = 0; i < indexes.length; i++) {
						String value = transform[indexes[i]];
						ComplexNumber result2 = ParseUtil.parseComplex(value);
						if (real)
							result[0][i] = result2.getReal();
						else {
							result[0][i] = result2.getImag();
						}
					}

					if ((!real) && (ArrayUtil.isAllZero(result[0]))) {
						return null;
					}
					return result;
				}
			}

			// When the lists differ, or for other analysis types, real values fall back to step
			// numbers 1..max time step count, and imaginary values to null.
			if (real) {
				int[] timeSteps = ArrayUtil.range(1, 1,
						SolnumProperties.getMaxTimeStepCount(entity));
				return new double[][] { ArrayUtil.toDoubleArray(timeSteps) };
			}
		}

		return result;
	}

	/**
	 * Values for a data set without outer solution numbers, always read at outer solution 1. Real
	 * requests give an empty matrix rather than null when there is nothing to show, while
	 * imaginary requests for time data, or with no imaginary part, give null.
	 */
	private static double[][] getSolutionMatrix(PropFeature entity, boolean real) {
		double[][] result = null;
		DatasetFeature dataset = getBaseDataset(entity);
		int outerSolnum = 1;
		SOL_ANALYSIS_TYPES analysisType = dataset.getAnalysisType();
		double[] timeList;
		switch (analysisType) {
		case TIME:
			if (real) {
				double[] values = DatasetUtil.getRealValues(entity);
				if (values.length == 0) {
					result = new double[0][];
				} else {
					result = new double[][] { values };
				}
			}
			break;
		case EIGENVALUE:
		case PARAMETRIC:
			timeList = null;
			if (real) {
				timeList = dataset.getSolTListReal(outerSolnum);
			} else {
				timeList = dataset.getSolTListImag(outerSolnum);
			}
			String[] pnames = dataset.getSolPNames(outerSolnum);

			// Several parameter names use the same interleaved layout as getValuesForSolnums; one
			// name or none falls back to the single-row value methods.
			if ((pnames != null) && (pnames.length > 1)) {
				int usedeigvecs = pnames.length;
				int[] indexes = SolnumProperties.getInnerSolnumIndices(entity, dataset, outerSolnum);
				if (indexes.length == 0) {
					result = new double[0][];
				} else {
					result = new double[usedeigvecs][indexes.length];

					for (int i = 0; i < indexes.length; i++) {
						for (int k = 0; k < usedeigvecs; k++) {
							int index = usedeigvecs * indexes[i] + k;
							result[k][i] = timeList[index];
						}
					}
				}
			} else {
				double[] values = null;
				if (real) {
					values = getRealValues(entity);
				} else {
					values = getImagValues(entity);
				}
				if ((values == null) || (values.length == 0)) {
					if (real) {
						result = new double[0][];
					} else {
						return null;
					}
					// An empty real row leaves a zero-row matrix; this break skips wrapping it as
					// a row.
					break;
				}
				result = new double[][] { values };
			}
			break;
		case EIGENFREQUENCY:
			result = (double[][]) null;
			String[] transform = dataset.getSolEigenfreqTransform(outerSolnum);
			int[] innerSolnums = SolnumProperties.getInnerSolnumIndices(entity, dataset, outerSolnum);

			result = new double[1][innerSolnums.length];

			for (int i = 0; i < innerSolnums.length; i++) {
				String value = transform[innerSolnums[i]];
				ComplexNumber result2 = ParseUtil.parseComplex(value);
				if (real)
					result[0][i] = result2.getReal();
				else {
					result[0][i] = result2.getImag();
				}
			}

			// An all-zero imaginary row returns null, the same marker as in getImagValues.
			if ((!real) && (ArrayUtil.isAllZero(result[0]))) {
				return null;
			}
		}

		return result;
	}

	public static DatasetFeature getBaseDataset(PropFeature entity) {
		return ModelPostUtil.getBaseDataset(entity);
	}

	public static DatasetFeature getBaseDataset(PropFeature entity, String property) {
		return ModelPostUtil.getBaseDataset(entity, property);
	}

	/**
	 * Labels the points of a cut-point data set, whose operation must be a CutPointDataset. Point
	 * arrays are laid out as points[coordinate][point], and allpoints tries the operation's full
	 * point list before falling back to the "method" property.
	 */
	public static String[] getPointLabels(DatasetFeature set, boolean allpoints) {
		CutPointDataset cpdataset = (CutPointDataset) set.getOperation();
		double[][] points = null;
		if (allpoints) {
			points = cpdataset.getPoints();
		}
		// dim bounds both the coordinates written into each label and the regulargridx/y/z
		// properties read for a regular grid.
		int dim = ArrayUtil.count(cpdataset.getCoordDims());
		if (points == null) {
			String method = set.getString("method");
			if ("coords".equals(method))
				points = cpdataset.getCoordsPoints();
			else if ("file".equals(method))
				points = cpdataset.readPointsFile();
			else if ("grid".equals(method))
				points = cpdataset.getGridPoints();
			else {
				// Regular grid: label each point by its 1-based grid indices
				int numPoints = 1;
				// sizes holds the stride of each axis, the product of the sizes of the axes before
				// it: a 3 by 2 grid gives strides {1, 3} and 6 points.
				int[] sizes = new int[dim];

				for (int i = 0; i < dim; i++) {
					int size = set.getInt("regulargrid" + "xyz".charAt(i));
					sizes[i] = numPoints;
					numPoints *= size;
				}

				String[] labels = new String[numPoints];
				for (int j = 0; j < numPoints; j++) {
					StringBuffer sb = new StringBuffer();
					sb.append(FlLocale.getString("Grid")).append(" (");
					int v = j;
					// Indices are written from the last axis down and are 1-based; in the 3 by 2
					// grid, point 5 gives 5 / 3 + 1 = 2 with remainder 2, then 2 / 1 + 1 = 3, so
					// "Grid (2, 3)".
					for (int k = dim - 1; k >= 0; k--) {
						if (k != dim - 1) {
							sb.append(", ");
						}
						sb.append(v / sizes[k] + 1);
						v %= sizes[k];
					}
					sb.append(')');

					labels[j] = sb.toString();
				}
				return labels;
			}
		}
		// The point count comes from the first coordinate row; zero points give an empty array.
		int size = points[0].length;
		if (size == 0) {
			return new String[0];
		}
		String[] labels = new String[size];
		// Single-coordinate labels are the bare value, such as "0.25"; others look like "(0.25,
		// 1.5)", each value formatted with two decimals.
		boolean isPlon1D = dim == 1;
		for (int i = 0; i < size; i++) {
			StringBuffer sb = new StringBuffer();
			if (!isPlon1D) {
				sb.append("(");
			}
			for (int j = 0; j < dim; j++) {
				sb.append(NumberFormatUtil.format(points[j][i], 2));
				if ((j < dim - 1) && (!isPlon1D)) {
					sb.append(", ");
				}
			}
			if (!isPlon1D) {
				sb.append(")");
			}
			labels[i] = sb.toString();
		}
		return labels;
	}

	/**
	 * Looks up the geometry sequence of the base data set and delegates with its tag; without one
	 * the selection is empty.
	 */
	public static int[] getSelectedEntities(PropFeature entity, int selectionDimension, int outerSolnum) {
		DatasetFeature baseDataset = getBaseDataset(entity);
		GeomSequence geom = null;
		if (baseDataset != null) {
			geom = ((AbstractDataSetOperation) baseDataset.getOperation()).getEMFGeomSequence();
			if (geom != null) {
				return getSelectedEntities(entity, geom.tag(), selectionDimension, outerSolnum);
			}
		}
		return new int[0];
	}

	/**
	 * Returns the entities selected on the entity, in terms of the geometry stored for the given
	 * outer solution. Selections on a save-point model of a data set with outer solution numbers
	 * are mapped back through stored geometries; otherwise the selection is used as it is when it
	 * covers the requested dimension, and empty otherwise.
	 */
	public static int[] getSelectedEntities(PropFeature entity, String geomname, int selectionDimension,
			int outerSolnum) {
		int[] selection = null;

		if (entity.hasSelection()) {
			DatasetFeature baseDataset = getBaseDataset(entity);
			GeomSequence geomSequence = entity.selection().getGeomSequence();
			if ((baseDataset != null) && (baseDataset.hasOuterSolnum()) && (geomSequence != null)
					&& (geomSequence.getModel().isSavePoint())) {
				// A whole-geometry selection becomes every entity, 1..n, of the requested
				// dimension in the geometry saved for this outer solution.
				if (entity.selection().isGeom()) {
					DatasetFeature solutionDataset = getBaseDataset(entity);
					AbstractDataSetOperation baseOperation = solutionDataset == null ? null
							: (AbstractDataSetOperation) solutionDataset.getOperation();
					if ((baseOperation != null) && (baseOperation.isSolution())) {
						GeomSequence geom = ((SolutionDataset) solutionDataset.getOperation())
								.getSavedGeom(outerSolnum, geomname);
						if ((geom != null) && (geom.getNEntities() != null)
								&& (geom.getNEntities().length > selectionDimension)) {
							int[] result = ArrayUtil.range(1, 1, geom.getNEntities()[selectionDimension]);
							return result;
						}
					}
				}

				selection = entity.selection().entities(selectionDimension);
				int[] updated = null;

				DatasetFeature solutionDataset = getBaseDataset(entity);
				AbstractDataSetOperation baseOperation = solutionDataset == null ? null
						: (AbstractDataSetOperation) solutionDataset.getOperation();
				if ((baseOperation != null) && (baseOperation.isSolution())) {
					SolutionDataset sdataset = (SolutionDataset) solutionDataset.getOperation();
					if (sdataset.getEMFSolverSequence(outerSolnum).getSavePoint() != null) {
						String savePoint = sdataset.getEMFSolverSequence(outerSolnum).getSavePoint().getTag();
						GeomSequence geom = sdataset.getSavedGeom(outerSolnum, geomname);
						GeomSequence currGeom = entity.getModel().savePoint(savePoint).geom().getCurrentGeom(geom);
						// When the saved geometry and the save point's current geometry share an
						// id, no mapping is needed and the selection is returned as it stands.
						if ((geom != null) && (currGeom != null) && (geom.getGeom() != null)
								&& (currGeom.getGeom() != null) && (geom.getGeom().getId() == currGeom.getGeom().getId())) {
							return entity.selection().entities(selectionDimension);
						}
					}

					// Map the selection back from the last stored geometry to the requested one
					int max_paramstoresolution = sdataset.countParamStores() - 1;
					GeomSequence geom = sdataset.getSavedGeom(max_paramstoresolution, geomname);
					if (geom != null) {
						updated = selection;
						// Each step maps the selection through the inverse association maps of the
						// geometry loaded in the step before, then loads the next lower one. With
						// 4 stores and outerSolnum 1, geometry 3 and then geometry 2 are used;
						// when outerSolnum is not below the last index, the selection comes back
						// unmapped.
						for (int i = max_paramstoresolution - 1; i >= outerSolnum; i--) {
							int objectCount = geom.getNEntities()[selectionDimension];
							int[][] inverseAssocMaps = geom.getInverseAssocMaps();
							updated = entity.selection().getAssocUpdatedSelection(inverseAssocMaps, objectCount,
									selectionDimension, selection);
							selection = updated;
							geom = sdataset.getSavedGeom(i, geomname);
						}
						return updated;
					}
				}
				// Reached when the base operation is not a solution or no last stored geometry
				// exists, in which case updated is still null.
				return updated;

			} else if (ArrayUtil
					.contains(entity.selection().dimension(), selectionDimension)) {
				// Outside the save-point case a whole-geometry selection counts the entities of
				// the geometry saved at index 0, whatever the outer solution.
				if (entity.selection().isGeom()) {
					DatasetFeature solutionDataset = getBaseDataset(entity);
					AbstractDataSetOperation baseOperation = solutionDataset == null ? null
							: (AbstractDataSetOperation) solutionDataset.getOperation();
					if ((baseOperation != null) && (baseOperation.isSolution())) {
						GeomSequence geom = ((SolutionDataset) solutionDataset.getOperation())
								.getSavedGeom(0, geomname);
						if ((geom != null) && (geom.getNEntities() != null)
								&& (geom.getNEntities().length > selectionDimension)) {
							int[] result = ArrayUtil.range(1, 1, geom.getNEntities()[selectionDimension]);
							return result;
						}
					}
				}
				selection = entity.selection().entities(selectionDimension);
				return selection;
			}
		}

		selection = new int[0];
		return selection;
	}

	public static String[] getSolutionNames(PropFeature entity) {
		return getSolutionNames(entity, null);
	}

	/**
	 * Names come from the solver sequence referenced by "solution"; anything other than a solution
	 * data set with a solution set gives an empty array.
	 */
	public static String[] getSolutionNames(PropFeature entity, String solnumProp) {
		DatasetFeature baseDataset = getBaseDataset(entity, solnumProp);
		if ((baseDataset != null) && (((AbstractDataSetOperation) baseDataset.getOperation()).isSolution())
				&& (!"none".equals(baseDataset.getString("solution")))) {
			SolverSequence sol = (SolverSequence) baseDataset.getReference("solution");
			return PropBuilder.getSolutionNames(sol);
		}
		return new String[0];
	}

	/**
	 * Same walk as getParamValues, but returning the full parameter value arrays, one row per
	 * requested outer solution. Rows whose number never matches stay null, and the numbers must be
	 * ascending for later ones to match.
	 */
	public static double[][] getParamValuesFor(PropFeature entity, int[] outersolnums) {
		double[][] result = new double[outersolnums.length][];

		int index = 0;
		DatasetFeature baseDataset = getBaseDataset(entity);
		if ((baseDataset != null) && (((AbstractDataSetOperation) baseDataset.getOperation()).isSolution())
				&& (!"none".equals(baseDataset.getString("solution")))) {
			SolverSequence solver = (SolverSequence) baseDataset.getReference("solution");
			if ((solver != null) && (SOLSEQ_TYPES.PARAM.equals(solver.getSolType()))) {
				int soloutersolnum = 1;
				for (Object item : solver.feature()) {
					PropFeature entry = (PropFeature) item;
					if (!"StoreSolution".equals(entry.getType())) {
						continue;
					}
					SolverSequence entrysol = (SolverSequence) entry.getReference("sol");
					if (SOLSEQ_TYPES.PARAMSTORE.equals(entrysol.getSolType())) {
						if ((index < outersolnums.length) && (soloutersolnum == outersolnums[index])) {
							result[index] = entrysol.getParamVals();
							index++;
						}
						soloutersolnum++;
					}

				}

			}

		}

		return result;
	}

	/**
	 * The solver sequence may be null here when the data set has no solution.
	 */
	public static String[] getSolutionLabels(DatasetFeature outer, boolean hideDoFs) {
		SolverSequence solver = getSolverSequence(outer);
		return PropBuilder.getSolutionLabels(solver, hideDoFs);
	}

	/**
	 * Null unless the base data set is a solution data set whose "solution" property is not
	 * "none".
	 */
	public static SolverSequence getSolverSequence(DatasetFeature outer) {
		if ((outer != null) && (getBaseDataset(outer) != null)) {
			DatasetFeature baseDataset = getBaseDataset(outer);
			if ((((AbstractDataSetOperation) baseDataset.getOperation()).isSolution())
					&& (!"none".equals(baseDataset.getString("solution")))) {
				SolverSequence sol = (SolverSequence) baseDataset.getReference("solution");
				return sol;
			}
		}
		return null;
	}

	/** The names of the parameters that the solutions of the data set's solver sequence are for. */
	public static String[] getSelectedParams(DatasetFeature dataset) {
		SolverSequence solver = getSolverSequence(dataset);
		return solver != null ? solver.getParamNames() : null;
	}

	/**
	 * Anything other than a solution data set with a solution set counts as a single solution,
	 * {1}.
	 */
	public static int[] getSolnums(DatasetFeature outer) {
		if ((outer != null) && (getBaseDataset(outer) != null)) {
			DatasetFeature baseDataset = getBaseDataset(outer);
			if ((((AbstractDataSetOperation) baseDataset.getOperation()).isSolution())
					&& (!"none".equals(baseDataset.getString("solution")))) {
				SolverSequence sol = (SolverSequence) baseDataset.getReference("solution");
				return PropBuilder.getSolnums(sol);
			}
		}
		return new int[] { 1 };
	}

	public static double[] orientVector(PostData normals, double[] normalized, double[] orientation) {
		// The clone keeps the caller's array unchanged, whether or not the vector is flipped
		// below.
		double[] result = normalized.clone();

		PostData ndata = new PostData(normals);
		// The vector is passed as plane coefficients with offset −result·orientation and evaluated
		// on a copy of the given data.
		ndata.evaluatePlanes(new double[][] { result },
				new double[] { -ArrayUtil.dot(result, orientation) });
		// The midpoint of the minimum and maximum of the first evaluated plane, not their mean:
		// min −1 and max 3 give 1, which keeps the vector.
		double avg = 0.5D * (ndata.getMin(0) + ndata.getMax(0));

		// Flip the vector when the data lies on its negative side on average: the negated copy is
		// taken, as ArrayUtil.scale gives one
		if (avg < 0.0D) {
			result = ArrayUtil.scale(result, -1.0D);
		}
		// The temporary PostData is disposed before returning.
		ndata.dispose();
		return result;
	}

	/**
	 * Follows the chain of data sets from the entity, each one's own data set in turn, until none
	 * is left, and reports whether any has the given tag. A null data set never matches, and
	 * entities without a "data" property give false.
	 */
	public static boolean dependsOnDataset(PropFeature entity, DatasetFeature dataset) {
		String tag = dataset != null ? dataset.tag() : null;
		String dataprop = "data";
		if (entity.hasProperty(dataprop)) {
			for (DatasetFeature d = getDataset(entity); d != null; d = getDataset((PropFeature) d)) {

				if (d.tag().equals(tag)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * src holds a (min, max) pair for each coordinate, at positions 2k and 2k+1.
	 */
	public static PostData createPostData(AbstractDataSetOperation operation, int dim, PostArgs args) {
		double[] src = operation.getValues(dim, args);
		// Expand the (min, max) pair of each coordinate into all 2^dim corner points
		int d = 1 << dim;
		double[][] data = new double[dim][d];
		for (int j = 0; j < d; j++)
			for (int k = 0; k < dim; k++)
				data[k][j] = src[(2 * k + (j >> k & 0x1))];
		PostData result = new PostData(dim, 0);
		result.setCoords(data);
		return result;
	}
}
