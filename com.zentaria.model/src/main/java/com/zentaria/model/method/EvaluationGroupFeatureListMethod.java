/*
 * Method proxy for a list of evaluation groups. It locates the group or nested evaluation feature
 * that a tag path names in another model's results. After copying the list, it can log a "run"
 * history entry for each group already evaluated.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.EvaluationFeature;
import com.zentaria.model.dbimodel.EvaluationGroupFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.util.exceptions.FlException;

/**
 * *****************************************************
 * Method proxy for an EvaluationGroupFeature list
 * ******************************************************
 */
@SuppressWarnings(value = { "unchecked" })
public class EvaluationGroupFeatureListMethod<T extends EvaluationGroupFeature> extends PropFeatureListMethod<T>
{

	public EvaluationGroupFeatureListMethod(PrimitiveModelEntity pme)
	{
		super(pme);
	}

	@Override
	public PropFeature resolveFeatureToCopy(String[] fromPathTags, Model fromModel)
	{
		if (fromPathTags.length == 0)
		{
			throw new FlException("Found_no_feature_to_copy");
		}
		EvaluationGroupFeature f = fromModel.result().evaluationGroup(fromPathTags[0]);
		// Path element 0 picks the group, element 1 its child feature, and each later element a
		// child of the previous feature; a one-tag path returns the group itself.
		if (fromPathTags.length > 1)
		{
			EvaluationFeature feature = f.feature(fromPathTags[1]);
			int recLevel = 2;
			while (recLevel < fromPathTags.length)
			{
				feature = feature.feature(fromPathTags[recLevel]);
				recLevel++;
			}
			return feature;
		}
		return f;
	}	
	
	@Override
	public void createReset(PropFeatureList source, ModelEntity modelEntityCopyTo, boolean omitPassImportExport)
	{
        super.createReset(source, modelEntityCopyTo, omitPassImportExport);
        
        if (!omitPassImportExport)
        {
	        // Log a "run" history entry for each feature where "hasbeenevaluated" is true
	        java.util.List<? extends PropFeature> propFeatureList = getMe().getActiveList();
	        // History is logged against the entry of source with the same tag. Each handle is
	        // begun, completed and closed, in that order, before the next feature is checked.
	        for (PropFeature feature : propFeatureList)
	        {
	        	if (feature.getBoolean("hasbeenevaluated"))
	        	{
	    	        ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLogName(source.get(feature.tag()), "run");
	    	        mh.completeLog();
	    	        mh.close();
	        	}
	        }
        }
	}
}
