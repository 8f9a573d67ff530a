/*
 * Supplies the label that describes an animation's sweep parameter, chosen by the feature's
 * sweeptype. For solution sweeps it follows the plot group to its dataset and base dataset and
 * names the quantity by analysis type. A parameter sweep gives the parameter name after '#'. Any
 * other sweep type gives Scale_factor for linear cycles and Phase_shift otherwise.
 */
package com.zentaria.post.animation;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.post.dataset.DatasetUtil;

public class SweepParameterDescriptor implements PropAnnotationInfo.DescriptionProvider {

    /**
     * The feature is read again on every describe call, so the label follows later changes to its
     * settings.
     */
    final private PropFeature feature;

    public SweepParameterDescriptor(PropFeature feature) {
        this.feature = feature;
    }

    public String describe() {
        String sweepType = feature.getString("sweeptype");
        if ("solutions".equals(sweepType)) {
            DatasetFeature dataset = null;
            ResultFeature plotGroup = AnimationBlocks.PlotGroupBlock.getPlotGroup(feature);
            if (plotGroup != null) {
                dataset = DatasetUtil.getDataset(plotGroup);
            }
            if (dataset != null) {
                dataset = DatasetUtil.getBaseDataset(dataset);
            }
            // A missing plot group, dataset or base dataset all fall back to the plain
            // solution-number label.
            if (dataset == null) {
                return "Solution_number";
            }
            SOL_ANALYSIS_TYPES dType = dataset.getAnalysisType();
            // Time and eigenfrequency labels come from the dataset. The remaining analysis types
            // get fixed labels, and unlisted types fall back to solution number.
            switch (dType) {
                case TIME:
                    return dataset.getSolTimeDescr(1);
                case EIGENFREQUENCY:
                    return dataset.getSolEigenfreqDescr(1);
                case EIGENVALUE:
                    return "Eigenvalue";
                case PARAMETRIC:
                    return "Parameter";
                default:
                    return "Solution_number";
            }
        } else if ("parameter".equals(sweepType)) {
            return "#" + feature.getString("parameter");
        } else {
            // Any sweep type other than solutions or parameter ends here. Only a linear cycle type
            // gives the scale-factor label; every other value gives phase shift.
            if ("linear".equals(feature.getString("cycletype"))) {
                return "Scale_factor";
            }
            return "Phase_shift";
        }
    }
}
