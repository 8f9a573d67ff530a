package com.zentaria.post.props;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.post.dataset.DatasetUtil;

/**
 * Links the feature to the dataset of the plot group named by its "plotgroup" property, and to the
 * solver sequence of that dataset.
 */
public class PlotGroupSolverLink extends DatasetSolverLink {

    public PlotGroupSolverLink(PropFeature feature) {
        super(feature, "");
        setAllowedValuesDependProps(new String[] {"plotgroup"});
    }

    @Override
    protected DatasetFeature findDataset() {
        if ("none".equals(feature.getString("plotgroup"))) {
            return null;
        }
        return DatasetUtil.getDataset((PropFeature)feature.getReference("plotgroup"));
    }
}
