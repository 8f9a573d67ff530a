/*
 * Works out which solutions a post-processing feature refers to: outer solution numbers, and inner
 * solution numbers within each outer one. It turns them into zero-based indices, counts and
 * display labels. Selections come from the feature's string properties ("outertype", "outerinput",
 * "solvertype", "innerinput"). They are answered either from the feature's own integer arrays or
 * from the base dataset's solution descriptions. A feature whose "data" is "parent" hands each
 * query to its plot group, recursively. Several entry points first require the "solnum" property
 * to be of matrix type and throw otherwise.
 */
package com.zentaria.post;

import com.zentaria.core.check.DescribedCheck;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.props.DatasetSolverLink;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.NumberFormatUtil;
import com.zentaria.util.methods.OperationUtil;

/**
 * Holds only static helpers; instances carry no state.
 */
public class SolnumProperties {
    public SolnumProperties() {
    }

    // Converts the one-based inner solution numbers to zero-based indices.
    public static int[] getInnerSolnumIndices(PropFeature targetFeature, DatasetFeature datasetFeature, int outerSolnumIndex) {
        // For example, resolved inner numbers {1, 3} become indices {0, 2}.
        return ArrayUtil.offset(resolveInnerSolnums(targetFeature, datasetFeature, outerSolnumIndex), -1);
    }

    /**
     * Returns one-based inner solution numbers for the outer solution outerSolnumIndex. With no
     * "innerinput" property, the stored "solnum" array is used. With solver type "solnum", the
     * choice follows innerinput: "first", "last", "manual", "manualindices", or anything else for
     * every inner solution. Any other solver type yields only {1}.
     */
    public static int[] resolveInnerSolnums(PropFeature targetFeature, DatasetFeature datasetFeature, int outerSolnumIndex) {
        checkSolnumUsage(targetFeature);

        if ("parent".equals(targetFeature.getString("data"))) {
            // A feature with "data" set to "parent" must be a ResultFeature, or this cast throws
            // ClassCastException.
            return resolveInnerSolnums(((ResultFeature)targetFeature).getPlotGroup(), datasetFeature, outerSolnumIndex);
        } else if (!targetFeature.hasProperty("innerinput")) {
            return targetFeature.getIntArray("solnum");
        } else if ("solnum".equals(targetFeature.getString("solvertype"))) {
            String innerInput = targetFeature.getString("innerinput");
            int[] result;
            if ("first".equals(innerInput)) {
                result = new int[]{1};
                return result;
            } else if ("last".equals(innerInput)) {
                // With no dataset there are no descriptions to count, so an empty selection is
                // returned and callers must accept zero entries.
                if (datasetFeature == null) {
                    return new int[0];
                } else {
                    // The last inner solution is the description count: an outer solution with 5
                    // descriptions gives {5}, and one with none gives an empty array.
                    int count = datasetFeature.getSolnumDescriptions(outerSolnumIndex).length;
                    if (count > 0) {
                        result = new int[]{count};
                        return result;
                    } else {
                        return new int[0];
                    }
                }
            } else if ("manual".equals(innerInput)) {
                return targetFeature.getIntArray("solnum");
            } else if ("manualindices".equals(innerInput)) {
                return targetFeature.getIntArray("solnumindices");
            } else {
                // Reached for every other innerinput value, "interp" included, and selects all
                // inner solutions via ArrayUtil.range(1, 1, count) over the description count.
                if (datasetFeature == null) {
                    return new int[0];
                } else {
                    return ArrayUtil.range(1, 1, datasetFeature.getSolnumDescriptions(outerSolnumIndex).length);
                }
            }
        } else {
            return new int[]{1};
        }
    }

    /**
     * When innerinput is "interp" under solver type "solnum", labels are the formatted
     * interpolation times from "t". Otherwise each label is the localized description of the
     * "solnum" check at the resolved zero-based inner index. Those indices must stay within the
     * check's description array.
     */
    public static String[] getInnerSolnumLabels(PropFeature targetFeature) {
        checkSolnumUsage(targetFeature);
        PropertySet propSet = targetFeature.getOperation().getPropSet();
        boolean interpolated = "solnum".equals(targetFeature.getString("solvertype"));
        interpolated = interpolated && "interp".equals(targetFeature.getString("innerinput"));
        if (interpolated) {
            double[] times = targetFeature.getDoubleArray("t");
            String[] labels = new String[times.length];

            for(int i = 0; i < times.length; ++i) {
                labels[i] = NumberFormatUtil.format(times[i]);
            }

            return labels;
        } else {
            // Outer solution number 1 is passed, so the non-interpolated labels always describe
            // the first outer solution's inner list.
            int[] indices = getInnerSolnumIndices(targetFeature, DatasetUtil.getBaseDataset(targetFeature), 1);
            PropCheck check = propSet.getFromAllProperty("solnum").getCheck();
            String[] allowedValues = check.getAllowedValues();
            String[] descriptions = check.getDescriptions();
            // A check with no allowed values gives an empty result, and the descriptions array is
            // never indexed.
            String[] labels = new String[allowedValues.length > 0 ? indices.length : 0];

            for(int i = 0; i < labels.length; ++i) {
                labels[i] = FlLocale.getString(descriptions[indices[i]]);
            }

            return labels;
        }
    }

    /**
     * Unlike the resolve methods, this does not throw for a non-matrix "solnum". It reads the
     * stored array length instead.
     */
    public static int getInnerSolnumCount(PropFeature targetFeature, int outerSolnumIndex) {
        // A dataset whose operation is not visible by default counts as a single solution.
        if (DatasetUtil.getDataset(targetFeature) != null && !((AbstractDataSetOperation)DatasetUtil.getDataset(targetFeature).getOperation()).isDefaultVisible()) {
            return 1;
        } else {
            if ("parent".equals(targetFeature.getString("data"))) {
                return getInnerSolnumCount(((ResultFeature)targetFeature).getPlotGroup(), outerSolnumIndex);
            } else {
                // Matrix type is tested here so that the non-matrix path never reaches
                // resolveInnerSolnums, whose checkSolnumUsage would throw.
                boolean solnumIsMatrix = targetFeature.getOperation().getPropSet().getFromAllProperty("solnum").isMatrixType();
                boolean interpolated = solnumIsMatrix && "solnum".equals(targetFeature.getString("solvertype"));
                interpolated = interpolated && "interp".equals(targetFeature.getString("innerinput"));
                if (interpolated) {
                    double[] times = targetFeature.getDoubleArray("t");
                    // A missing "t" array counts as zero interpolation points rather than failing.
                    return times != null ? times.length : 0;
                } else {
                    DatasetFeature dataset = DatasetUtil.getBaseDataset(targetFeature);
                    if (dataset != null && solnumIsMatrix) {
                        int[] solnums = resolveInnerSolnums(targetFeature, dataset, outerSolnumIndex);
                        return solnums.length;
                    } else {
                        // Without a base dataset, or when "solnum" is not a matrix type, the stored
                        // solution numbers are counted as they stand.
                        return targetFeature.getIntArray("solnum").length;
                    }
                }
            }
        }
    }

    /**
     * Stores the zero-based inner indices themselves, not their count, under "solnum" in the
     * arguments. basicLevel is used as the outer solution number.
     */
    public static void putSolnumCount(ResultBaseFeature targetFeature, DatasetFeature datasetFeature, PostArgs arguments, int basicLevel) {
        int[] indices = getInnerSolnumIndices(targetFeature, datasetFeature, basicLevel);
        arguments.set("solnum", indices);
    }

    // Converts the one-based outer solution numbers to zero-based indices.
    public static int[] getOuterSolnumIndices(PropFeature targetFeature) {
        return ArrayUtil.offset(resolveOuterSolnums(targetFeature), -1);
    }

    /**
     * Returns one-based outer solution numbers. Only outer type "solnum" looks at "outerinput":
     * "last" takes the final dataset solution number, "all" takes every one, and the manual modes
     * return stored arrays.
     */
    public static int[] resolveOuterSolnums(PropFeature targetFeature) {
        checkSolnumUsage(targetFeature);
        int[] solnums;
        if ("parent".equals(targetFeature.getString("data"))) {
            return resolveOuterSolnums(((ResultFeature)targetFeature).getPlotGroup());
        } else {
            if ("solnum".equals(targetFeature.getString("outertype"))) {
                String outerInput = targetFeature.getString("outerinput");
                if ("last".equals(outerInput)) {
                    solnums = DatasetUtil.getSolnums(DatasetUtil.getBaseDataset(targetFeature));
                    // When the dataset has no solutions, "last" falls through to the default {1}
                    // below.
                    if (solnums.length > 0) {
                        int[] last = new int[]{solnums[solnums.length - 1]};
                        return last;
                    }
                } else if ("all".equals(outerInput)) {
                    return DatasetUtil.getSolnums(DatasetUtil.getBaseDataset(targetFeature));
                } else {
                    if ("manualindices".equals(outerInput)) {
                        return targetFeature.getIntArray("outersolnumindices");
                    }

                    if ("manual".equals(outerInput)) {
                        return targetFeature.getIntArray("outersolnum");
                    }
                }
            }

            // Default for outer types other than "solnum", for "first", for unrecognised inputs
            // and for an empty "last".
            solnums = new int[]{1};
            return solnums;
        }
    }

    /**
     * Labels are taken from the allowed values of the "outersolnum" check, chosen by position. For
     * "last" with 4 dataset solutions, the label is allowedValues[3]. This method does not call
     * checkSolnumUsage.
     */
    public static String[] getOuterSolnumLabels(PropFeature targetFeature) {
        if ("parent".equals(targetFeature.getString("data"))) {
            return getOuterSolnumLabels(((ResultFeature)targetFeature).getPlotGroup());
        } else if ("solnum".equals(targetFeature.getString("outertype"))) {
            PropertySet propSet = targetFeature.getOperation().getPropSet();
            String[] allowedValues = propSet.getFromAllProperty("outersolnum").getCheck().getAllowedValues();
            String outerInput = targetFeature.getString("outerinput");
            if ("first".equals(outerInput)) {
                if (allowedValues.length > 0) {
                    return new String[]{allowedValues[0]};
                }
            } else {
                int[] solnums;
                if ("last".equals(outerInput)) {
                    solnums = DatasetUtil.getSolnums(DatasetUtil.getBaseDataset(targetFeature));
                    if (solnums.length > 0) {
                        return new String[]{allowedValues[solnums.length - 1]};
                    }
                } else {
                    if ("all".equals(outerInput)) {
                        return allowedValues;
                    }

                    if ("manualindices".equals(outerInput)) {
                        solnums = targetFeature.getIntArray("outersolnumindices");
                        // The stored one-based indices are shifted to zero-based before indexing
                        // the allowed values.
                        solnums = ArrayUtil.offset(solnums, -1);
                        String[] labels = new String[solnums.length];

                        for(int i = 0; i < labels.length; ++i) {
                            // Indices past the allowed values fall back to
                            // OperationUtil.toIndexString of the one-based number. For example,
                            // {2, 9} with 4 allowed values gives allowedValues[1] and
                            // toIndexString(9).
                            if (solnums[i] < allowedValues.length) {
                                labels[i] = allowedValues[solnums[i]];
                            } else {
                                labels[i] = OperationUtil.toIndexString(solnums[i] + 1);
                            }
                        }

                        return labels;
                    }

                    if ("manual".equals(outerInput)) {
                        // "manual" returns the stored strings directly, without matching them
                        // against the allowed values.
                        return targetFeature.getStringArray("outersolnum");
                    }
                }
            }
        }

        // Covers non-"solnum" outer types, "first" with no allowed values, "last" with no
        // solutions and unrecognised inputs.
        return new String[]{"1"};
    }

    /**
     * Builds combined "outer, inner" labels, grouped by outer solution. outerLabels is indexed by
     * the same position as resolveOuterSolnums' result, so both lists must match in length and
     * order.
     */
    public static String[] getSolnumLabels(PropFeature targetFeature, boolean underscore) {
        checkSolnumUsage(targetFeature);
        DatasetFeature dataset;
        if ("parent".equals(targetFeature.getString("data"))) {
            return getSolnumLabels(((ResultFeature)targetFeature).getPlotGroup(), underscore);
        } else if ("solnum".equals(targetFeature.getString("outertype")) && (dataset = DatasetUtil.getBaseDataset(targetFeature)) != null) {
            PropertySet propSet = targetFeature.getOperation().getPropSet();
            String[] outerLabels = getOuterSolnumLabels(targetFeature);
            boolean solnumType = "solnum".equals(targetFeature.getString("solvertype"));
            if (solnumType && "interp".equals(targetFeature.getString("innerinput"))) {
                double[] times = targetFeature.getDoubleArray("t");
                String[] timeLabels = new String[times.length];

                for(int i = 0; i < times.length; ++i) {
                    // The time description always comes from outer solution 1, whichever outer
                    // solution the labels belong to.
                    timeLabels[i] = FlLocale.getString(dataset.getSolTimeDescr(1)) + "=" + NumberFormatUtil.format(times[i]);
                }

                FlStringList list = new FlStringList();
                String[] labels = outerLabels;
                int count = outerLabels.length;

                // Each described outer label is prefixed to every time label: 2 outer labels and 3
                // times give 6 labels, ordered outer first.
                for(int i = 0; i < count; ++i) {
                    String label = labels[i];
                    label = FlLocale.getString(((DescribedCheck)propSet.getFromAllProperty("outersolnum").getCheck()).describe(label, true));
                    list.addAll(OperationUtil.prefix(label + ", ", timeLabels));
                }

                return list.toArray();
            } else {
                FlStringList list = new FlStringList();
                int[] outerSolnums = resolveOuterSolnums(targetFeature);

                for(int i = 0; i < outerSolnums.length; ++i) {
                    // The clone keeps the in-place rewrite in the EIGENVALUE case on a copy
                    // instead of the array the dataset returned.
                    String[] descriptions = dataset.getSolnumDescriptions(outerSolnums[i]).clone();
                    // Zero-based inner indices for this outer solution; they select entries from
                    // descriptions below and must be in its range.
                    int[] innerIndices = getInnerSolnumIndices(targetFeature, DatasetUtil.getBaseDataset(targetFeature), outerSolnums[i]);
                    SOL_ANALYSIS_TYPES analysisType = dataset.getAnalysisType();
                    boolean withInner = true;
                    // The analysis type decides the inner label form. NONE and STATIONARY produce
                    // a single label per outer solution. EIGENFREQUENCY and TIME add a "name="
                    // prefix. PARAMETRIC adds a prefix only when underscore is set and there is
                    // exactly one parameter name. Other types keep the descriptions unchanged.
                    switch(analysisType) {
                        case NONE:
                        case STATIONARY:
                            withInner = false;
                            break;
                        case EIGENFREQUENCY:
                            descriptions = OperationUtil.prefix(dataset.getSolEigenfreqDescr(outerSolnums[i]) + "=", descriptions);
                            break;
                        case TIME:
                            descriptions = OperationUtil.prefix(FlLocale.getString(dataset.getSolTimeDescr(outerSolnums[i])) + "=", descriptions);
                            break;
                        case PARAMETRIC:
                            if (underscore && dataset.getSolPNames(outerSolnums[i]).length == 1) {
                                descriptions = OperationUtil.prefix(dataset.getSolPNames(outerSolnums[i])[0] + "=", descriptions);
                            }
                            break;
                        case EIGENVALUE:
                            String name = "lambda";
                            // The name defaults to "lambda" unless the dataset reports exactly one
                            // parameter name for this outer solution.
                            if (dataset.getSolPNames(outerSolnums[i]) != null && dataset.getSolPNames(outerSolnums[i]).length == 1) {
                                name = dataset.getSolPNames(outerSolnums[i])[0];
                            }

                            for(int j = 0; j < descriptions.length; ++j) {
                                // Numbering follows the position in the full description list.
                                // With name "lambda" and descriptions {"a", "b"}, the result is
                                // "lambda(1)=a" and "lambda(2)=b".
                                descriptions[j] = name + "(" + (j + 1) + ")=" + descriptions[j];
                            }
                    }

                    if (withInner) {
                        // The outer label is passed through the "outersolnum" check's describe,
                        // which requires that check to be a DescribedCheck.
                        String outerLabel = FlLocale.getString(((DescribedCheck)propSet.getFromAllProperty("outersolnum").getCheck()).describe(outerLabels[i], true));
                        String[] innerLabels = new String[innerIndices.length];

                        for(int j = 0; j < innerLabels.length; ++j) {
                            innerLabels[j] = descriptions[innerIndices[j]];
                        }

                        list.addAll(OperationUtil.prefix(outerLabel + ", ", innerLabels));
                    } else {
                        // Without inner labels, one entry per outer solution is added from the
                        // check's DatasetSolverLink description; that cast must hold here.
                        list.add(FlLocale.getString(((DatasetSolverLink)propSet.getFromAllProperty("outersolnum").getCheck()).getDescription(outerLabels[i])));
                    }
                }

                return list.toArray();
            }
        } else {
            // Outer types other than "solnum", or features without a base dataset, list inner
            // labels only.
            return getInnerSolnumLabels(targetFeature);
        }
    }

    /**
     * Guards the methods that treat "solnum" as an array selection by throwing RuntimeException
     * when the property is not of matrix type.
     */
    private static void checkSolnumUsage(PropFeature targetFeature) {
        boolean matrixType = targetFeature.getOperation().getPropSet().getFromAllProperty("solnum").isMatrixType();
        if (!matrixType) {
            throw new RuntimeException("Improper solnum usage");
        }
    }

    /**
     * Looks up localized dataset solution labels by zero-based outer index. A non-matrix
     * "outersolnum" is read as a single one-based integer, so a value of 3 selects
     * solutionLabels[2].
     */
    public static String[] getOuterSolnumDescriptions(PropFeature feature, boolean withNames) {
        String[] solutionLabels = DatasetUtil.getSolutionLabels(DatasetUtil.getBaseDataset(feature), withNames);
        int[] indices;
        String[] descriptions;
        if (feature.getOperation().getPropSet().getFromAllProperty("outersolnum").isMatrixType()) {
            indices = getOuterSolnumIndices(feature);
        } else {
            indices = new int[]{feature.getInt("outersolnum") - 1};
        }

        descriptions = new String[indices.length];

        for(int i = 0; i < indices.length; ++i) {
            descriptions[i] = FlLocale.getString(solutionLabels[indices[i]]);
        }

        return descriptions;
    }

    /**
     * Returns the longest real time list among the stored "outersolnum" values. It returns 0
     * without a base dataset. The raw array is read, so outer inputs such as "last" or "all" are
     * not expanded here.
     */
    public static int getMaxTimeStepCount(PropFeature feature) {
        int maxCount = 0;
        DatasetFeature dataset = DatasetUtil.getBaseDataset(feature);
        if (dataset != null) {
            // A "first" or "last" inner type selects a single time step.
            if (feature.hasProperty("innerinput") && ("first".equals(feature.getString("innerinput")) || "last".equals(feature.getString("innerinput")))) {
                return 1;
            }

            int[] outerSolnums;
            if ("parent".equals(feature.getString("data"))) {
                outerSolnums = ((ResultFeature)feature).getPlotGroup().getIntArray("outersolnum");
            } else {
                outerSolnums = feature.getIntArray("outersolnum");
            }

            int[] solnums = outerSolnums;
            int length = outerSolnums.length;

            for(int i = 0; i < length; ++i) {
                int solnum = solnums[i];
                // A missing time list counts as zero. For example, lists of 10 and 25 steps give
                // 25.
                int count = dataset.getSolTListReal(solnum) != null ? dataset.getSolTListReal(solnum).length : 0;
                if (count > maxCount) {
                    maxCount = count;
                }
            }
        }

        return maxCount;
    }

    /**
     * Gives the one-based inner numbers that cover every selected outer solution. Unlike
     * resolveInnerSolnums, "last" and the fallback use the largest description count across outer
     * solutions. innerinput is read from the feature itself, even when outer solutions come from
     * the plot group.
     */
    public static int[] getSolnumIndexRange(PropFeature feature) {
        checkSolnumUsage(feature);
        DatasetFeature dataset = DatasetUtil.getBaseDataset(feature);
        if (dataset != null) {
            int firstOuterSolnum = 1;
            PropFeature source = feature;
            if ("parent".equals(feature.getString("data"))) {
                source = ((ResultFeature)feature).getPlotGroup();
            }

            int[] outerSolnums = resolveOuterSolnums(source);
            if ("first".equals(feature.getString("innerinput"))) {
                return new int[]{1};
            } else {
                if (!"manual".equals(feature.getString("innerinput")) && !"manualindices".equals(feature.getString("innerinput"))) {
                    // Starting at 1 means outer solutions with no descriptions still yield {1} or
                    // a single-entry range, never an empty one.
                    int maxCount = 1;
                    int[] solnums = outerSolnums;
                    int length = outerSolnums.length;

                    int solnum;
                    for(int i = 0; i < length; ++i) {
                        solnum = solnums[i];
                        // A null description array counts as zero. For example, outer solutions
                        // with 4 and 7 descriptions give maxCount 7, so "last" returns {7}.
                        int count = dataset.getSolnumDescriptions(solnum) != null ? dataset.getSolnumDescriptions(solnum).length : 0;
                        if (count > maxCount) {
                            maxCount = count;
                        }
                    }

                    if ("last".equals(feature.getString("innerinput"))) {
                        int[] last = new int[]{maxCount};
                        return last;
                    } else {
                        solnums = ArrayUtil.range(1, 1, maxCount);
                        return solnums;
                    }
                } else {
                    // Manual inner selections are resolved against outer solution 1 only.
                    return resolveInnerSolnums(source, dataset, firstOuterSolnum);
                }
            }
        } else {
            // Without a base dataset, the range defaults to the first inner solution.
            return new int[]{1};
        }
    }
}
