package com.zentaria.post.props;

import com.zentaria.core.solution.SolverLink;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.post.dataset.DatasetUtil;

/**
 * Links the feature to the dataset named by a "data" property with the given
 * suffix, and to the solver sequence of that dataset.
 */
public class DatasetSolverLink extends SolverLink {
    private final String datasetTag;

    public DatasetSolverLink(PropFeature feature, String datasetKey) {
        super(null, feature, new String[] {"data"+datasetKey});
        // The tag is "data" plus the key, so an empty key reads the plain "data" property, which
        // is also the one watched by the base link.
        this.datasetTag = "data" + datasetKey;
    }
    
    protected DatasetFeature findDataset() {
        DatasetFeature dataset = DatasetUtil.getDataset(feature, datasetTag);
        // A dataset set to "parent" is treated as no dataset of its own, so no solver sequence is
        // linked for it.
        return dataset != null && !"parent".equals(feature.getString(this.datasetTag)) ? dataset : null;
    }

    protected SolverSequence getSolverSequence() {
        return  DatasetUtil.getSolverSequence(findDataset());
    }
}
