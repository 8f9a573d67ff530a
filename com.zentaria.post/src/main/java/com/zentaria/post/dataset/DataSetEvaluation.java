/*
 * Reduces expressions over a source data set to single numbers: average, integral, maximum or
 * minimum, as chosen by the Type given at construction. refreshData resolves and executes the
 * source. evaluateData then evaluates once per requested solution number or time and packs one
 * value per expression into a zero-dimensional PostData. Maximum and minimum read the source's
 * plot grid. Integral and average split the expressions between an integrating and a
 * non-integrating grid evaluation, then merge the results back in their original order.
 * Interpolating into this data set is refused.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.post.numerical.NumericalBuilder;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

public class DataSetEvaluation
extends AbstractDataSetOperation {
    /**
     * Fixed reduction kind; it selects the evaluation branch as well as the description and short
     * name.
     */
    private final Type type;

    public DataSetEvaluation(String string, Type type) {
        super(string);
        this.type = type;
        this.sDim = 0;
    }

    @Override
    protected PostBlock[] createBlocks() {
        this.selectionBlock = new SelectionBlock(null, false);
        this.selectionBlock.setAttributeHandling(true);
        this.selectionBlock.freeze();
        // Only average and integral pass true to the settings block, matching the fact that only
        // they take the integration path in evaluateData.
        boolean bl = this.type.equals(Type.AVERAGE) || this.type.equals(Type.INTEGRAL);
        return new PostBlock[]{new DatasetBlocks.DataSetBlock(this, null), new DatasetBlocks.EvalSettingsBlock(bl), this.selectionBlock};
    }

    @Override
    protected void refreshData() {
        DatasetFeature datasetFeature = DatasetUtil.getDataset(this.resultFeature);
        if (datasetFeature == null) {
            return;
        }
        this.source = (AbstractDataSetOperation)datasetFeature.getOperation();
        this.source.execute(datasetFeature);
    }

    public String getDescription() {
        return this.type.desc;
    }

    public String getShortName() {
        return this.type.shortName;
    }

    /**
     * Returns {0}, so the result has a single zero-dimensional coordinate level.
     */
    public int[] getCoordDims() {
        return new int[1];
    }

    @Override
    public String[] getCoordNames(int n) {
        return new String[0];
    }

    /**
     * Picks the geometry level to evaluate on. A selection with exactly one dimension wins; next
     * comes the source data set's own dimension when level is "fromdataset"; otherwise the level
     * setting decides. Returns 0 when no source data set is found.
     */
    public int getSourceDim() {
        DatasetFeature datasetFeature = DatasetUtil.getDataset(this.resultFeature);
        if (datasetFeature == null) {
            return 0;
        }
        if (this.hasSelection() && this.resultFeature.selection().dimension().length == 1) {
            return this.resultFeature.selection().dimension()[0];
        }
        if ("fromdataset".equals(this.resultFeature.getString("level"))) {
            return ((AbstractDataSetOperation)datasetFeature.getOperation()).getSDim();
        }
        return DatasetBlocks.LevelDimensionHelper.levelDim(this.resultFeature);
    }

    @Override
    public String getExpressionFor(int n) {
        return null;
    }

    @Override
    public PostData evaluateData(ExpressionList evalContext, PostArgs postArgs, int n, int n2, int n3, ArgStack dataConsumer) {
        this.checkDimensions(n2, n);
        PostArgs postArgs2 = new PostArgs(postArgs);
        postArgs2.normalize("solnum", false);
        postArgs2.normalizeIndex("outersolnum");
        postArgs2.normalize("t", false);
        // Solution numbers take precedence over times. With neither, one pass runs with the
        // arguments unchanged, so n4 stays 1.
        int[] nArray = (int[])null;
        double[] dArray = (double[])null;
        int n4 = 1;
        if (postArgs2.has("solnum")) {
            nArray = postArgs2.getIntArray("solnum");
            n4 = nArray.length;
        } else if (postArgs2.has("t")) {
            dArray = postArgs2.getDoubleArray("t");
            n4 = dArray.length;
        }
        int n5 = this.getSourceDim();
        if (this.hasSelection() && this.resultFeature.selection().dimension().length == 1) {
            // With a single-dimension selection, the selected entities are passed as "dl" and the
            // level check is skipped. Otherwise the source must support the level at its highest
            // coordinate dimension.
            postArgs2.put("dl", DatasetUtil.getSelectedEntities(this.resultFeature, n5, postArgs2.getInt("outersolnum")));
        } else if (!this.source.supportsDims(ArrayUtil.max(this.source.getCoordDims()), n5)) {
            throw new FlException("Geometry_level_not_supported_by_the_chosen_data_set");
        }
        // One row per solution and expression, each holding one value; the row index is the
        // solution index times the context size plus the expression index.
        double[][] dArray2 = new double[n4 * evalContext.size()][1];
        for (int i2 = 0; i2 < n4; ++i2) {
            PostArgs postArgs3 = new PostArgs(postArgs2);
            // Each pass works on its own copy of the arguments, narrowed to one solution number or
            // time.
            if (postArgs2.has("solnum")) {
                postArgs3.setInts("solnum", new int[]{nArray[i2]});
            } else if (postArgs2.has("t")) {
                postArgs3.setDoubles("t", new double[]{dArray[i2]});
            }
            if (Type.MINIMUM.equals(this.type) || Type.MAXIMUM.equals(this.type)) {
                double[][][] dArray3 = this.source.evaluatePlotGrid(evalContext, postArgs3, n5);
                // column 0 holds the minimum, column 1 the maximum
                int n6 = Type.MINIMUM.equals(this.type) ? 0 : 1;
                for (int i3 = 0; i3 < evalContext.size(); ++i3) {
                    dArray2[i2 * evalContext.size() + i3][0] = dArray3[i3][0][n6];
                }
                continue;
            }
            // Expressions are split by whether they use integration. Each group is evaluated in
            // one evaluateGrid call with the same integration order, with true passed only for the
            // integrating group.
            int n7 = NumericalBuilder.IntegrationBlock.getIntegrationOrder(this.resultFeature);
            ExpressionList evalContext2 = new ExpressionList();
            ExpressionList evalContext3 = new ExpressionList();
            if (Type.AVERAGE.equals(this.type)) {
                // integral of 1 gives the measure used to compute the average
                evalContext2.add("1");
            }
            for (int i4 = 0; i4 < evalContext.size(); ++i4) {
                if (NumericalBuilder.IntegrationBlock.usesIntegration(this.resultFeature, evalContext.getExpression(i4))) {
                    evalContext2.add(evalContext.getExpression(i4));
                    continue;
                }
                evalContext3.add(evalContext.getExpression(i4));
            }
            double[][] dArray4 = this.source.evaluateGrid(evalContext2, postArgs3, n5, n7, true);
            double[][] dArray5 = this.source.evaluateGrid(evalContext3, postArgs3, n5, n7, false);
            // n8 and n9 walk the two result lists so values return to their original expression
            // order. For example, for an average of [a, b] where only a integrates, evalContext2
            // is [1, a] and evalContext3 is [b]. Then d2 takes row 0, a takes row 1 divided by d2,
            // and b takes row 0 of dArray5 divided by d2.
            int n8 = 0;
            int n9 = 0;
            double d2 = 0.0;
            if (Type.AVERAGE.equals(this.type)) {
                d2 = dArray4[n8++][0];
            }
            for (int i5 = 0; i5 < evalContext.size(); ++i5) {
                int n10 = i2 * evalContext.size() + i5;
                if (NumericalBuilder.IntegrationBlock.usesIntegration(this.resultFeature, evalContext.getExpression(i5))) {
                    dArray2[n10][0] = dArray4[n8++][0];
                } else {
                    dArray2[n10][0] = dArray5[n9++][0];
                }
                if (!Type.AVERAGE.equals(this.type)) continue;
                // In the average case every value, including the non-integrated ones, is divided
                // by the measure.
                dArray2[n10][0] = dArray2[n10][0] / d2;
            }
        }
        // No coordinates are set; each data row is one scalar result.
        PostData postData = new PostData(0, 0);
        postData.setCoordinates(new double[0][0]);
        postData.setData(dArray2);
        return postData;
    }

    @Override
    public void fillDataInto(ExpressionList evalContext, PostData postData, PostArgs postArgs, int n, ArgStack dataConsumer) {
        // Always throws, so this data set can never be the target of interpolation.
        throw new FlException("Interpolation_not_supported_for_evaluation_data_sets");
    }

    @Override
    protected PostData evaluateSliceWith(ExpressionList evalContext, int n, PostArgs postArgs, ArgStack dataConsumer) {
        // A slice is the full evaluation with both dimension arguments set to 0.
        return this.evaluate(evalContext, postArgs, 0, 0, -100);
    }

    /**
     * Reduction kinds, each carrying its display description and short name.
     */
    public static enum Type {
        AVERAGE("Average", "av"),
        INTEGRAL("Integral", "int"),
        MAXIMUM("Maximum", "max"),
        MINIMUM("Minimum", "min");
        
        public final String desc;
        public final String shortName;

        private Type(String string2, String string3) {
            this.desc = string2;
            this.shortName = string3;
        }
    }
}
