package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;

import java.util.Collection;
import java.util.List;

/**
 * A block that contains references that need to be handled
 * in a special way when the containing {@link IBuilderOperation}
 * or {@link ICommonFeatureOperation} is copied and pasted or duplicated.
 */
public interface BlockWithReferencesToCopyPaste {

	/**
	 * Collects references to be copied with the containing operation.
	 * 
	 * <p>Objects added to <code>refs</code> are regarded as being copied
	 * with the containing operation.
	 * 
	 * <p>If the block refers to other model features explicitly in the code, these
	 * features can be collected in the <code>refs</code> set in this manner and need
	 * then not be handled (updated) in {@link #handleReferencesToPaste}.
	 * 
	 * @param feature The feature being  copied (the feature that contains the block)
	 * @param refs The set to which referenced features are added if they should be copied.
	 * The containing feature is not implicitly included and must be added explicitly if
	 * needed.
	 * @param copyPasteInfo information about the copy-paste operation
	 */
	public abstract void collectReferencesToCopy(
			PropFeature feature, 
			Collection<PrimitiveModelEntity> refs,
			CopyPasteInfo copyPasteInfo);

	/**
	 * Handles references that are not replaced. For example, the referenced objects does
	 * not explicitly need to be copied (because they are not part of the set in
	 * {@link #collectReferencesToCopy}), or the target geometry does not have the
	 * same number of entities after a geometry replace.
	 * 
	 * <p>The set of newly copied features (if any) are given in <code>newFeatures</code>
	 * that also contains new features that have not explicitly been added in
	 * {@link #collectReferencesToCopy}.
	 * 
	 * @param sourceFeature The feature being copied
	 * @param copiedFeature The new feature
	 * @param newFeatures The list of new features that have been created as part of the copy (can be empty)
	 * @param copyPasteInfo information about the copy-paste operation
	 */
	public abstract void handleReferencesToPaste(
			PropFeature sourceFeature, 
			PropFeature copiedFeature,
			List<ModelEntity> newFeatures,
			CopyPasteInfo copyPasteInfo);
}
