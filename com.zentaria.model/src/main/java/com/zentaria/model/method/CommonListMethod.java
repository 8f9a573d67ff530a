package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.CommonList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;

/**
 * Method object for a list of common definition features, holding a ref-counted cache of selection
 * filter results keyed per caller.
 */
public class CommonListMethod<T extends CommonFeature> extends PropFeatureListMethod {

	private final HashMap<String, ISelectionFilter.DomainStatusInfo> filteredDomains;
	private String filterCacheKey = null;
	private int filterCacheCount = 0;
	
	public CommonListMethod(PrimitiveModelEntity m) {
		super(m);
		filteredDomains = new HashMap<String, ISelectionFilter.DomainStatusInfo>();
	}	

	@SuppressWarnings ("unchecked")
	@Override
	public CommonList<T> getMe() {
		return (CommonList<T>) getEntity(); 
	}
	
	/**
	 * @esdoc:Creates a feature in the <code>CommonList</code> with the same operation and model as originalProp, with the tag, tag.
	 * 
	 * @throws 
	 *   <p>  If there is already a feature with the tag tag.   </p>
	 *   <p>  If operation is not an allowed operation for the definition list.   </p>
	 */
	CommonFeature createSibling(String tag, CommonFeature originalProp, boolean test) {
        return getMe().create(tag, originalProp.getOperationID(), originalProp.model());		
	}
	
	
	/**
	 * @throws
	 * 	 <p> If there is already a feature with the tag tag. </p>
	 * 	 <p> If operation is not an allowed operation for the definition list. </p>
	 * 
	 * @esdoc:Creates a <code>CommonFeature</code> based on the specified definition operation operation.
	 */
	public CommonFeature create(String tag, String operation, String sibling) {
		// The name is resolved before the allowed-operations check, so the check and the error
		// message see the resolved name.
		operation = com.zentaria.util.api.OperationNameResolver.getInstance().resolveOperation(getMe().getFeatureType(), operation);
		String[] allowedOps = getMe().getAllowedOperations();
		if (!ArrayUtil.contains(allowedOps, operation)) {
			FlException fe = new FlException("Operation_cannot_be_created_in_this_context");
			fe.addParameterPair("Operation", operation);
			// A case-insensitive match only adds a hint to the error; the operation is still
			// rejected.
			String correctCase = FlStringUtil.containsIgnoreCase(allowedOps, operation);
			if (correctCase != null) {
				fe.appendMessage("The_operation_is_case_sensitive_X_is_an_allowed_operation#" + correctCase);
			}
			throw fe;
		}
		
		// The tag is checked before any instance is created, so a duplicate tag fails without side
		// effects.
		checkContains(tag);
		
		CommonFeature feature = (CommonFeature) getMe().createPropFeatureInstance(tag, operation);
		((CommonFeatureMethod) ((SelectionEntity) feature).method()).doChangeModel(sibling);
		getMe().internalAddFeature((T) feature, tag, operation );
		((CommonFeatureMethod) ((SelectionEntity) feature).method()).doUpdateAfterModelChange();
		
		// Singleton rule is checked after insertion, so on a clash the new feature is removed
		// again before the exception is thrown.
		if (feature.getOperation().isSingleton()) {
			for (CommonFeature cls :  getMe() ){
				if ((cls != feature) && cls.getOperationID().equals(operation) ){
					FlException fe = new FlException("Only_one_instance_of_this_feature_is_allowed");
					fe.addParameterPair("Feature", feature.toString());
					remove(feature.tag());
					throw fe;
				}
			}
		}
		
		// Every mesh sequence of the parent model gets a contribution named "common/" plus the
		// tag.
		if (feature.getOperation().canHaveMeshContribution()) {
    		com.zentaria.model.dbimodel.ModelNode geoMain = feature.getParentModel();
    		    		
    		for (MeshSequence seq : geoMain.mesh()) {
    			seq.contribute("common/" + tag, true);
    		}
        }		
		return feature;
		
	}

	@Override
	protected PropFeature createWithModel(String tag, String operation, String sibling, PropFeature originalProp) {
	    return createTypedFeature(tag, operation, sibling, originalProp);
	}		
	
	/**
	 * @throws 
	 * 	<p> If there is already a feature with the tag tag.   </p>
	 * 	<p> If operation is not an allowed operation for the definition list.   </p>
	 * 
	 * @esdoc:Creates a feature in the <code>CommonList</code> based on the operation operation, with the tag, tag and sibling sequence sibling.
	 */		
	@SuppressWarnings ("unchecked")
	protected T createTypedFeature(String tag, String operation, String sibling, PropFeature propFeature) {
	    return (T) create(tag, operation, sibling);
	}
	
	/**
	 * @param featureTags The tag path of the feature to copy.
	 * @esdoc:Returns the specified copyable feature in its parent model.
	 * <p>
	 * The first tag names a feature in the model's common list, each
	 * further tag names a subfeature of the previous one.
	 * 
	 * Return The object to copy.
	 */	
	@Override
	public CommonFeature resolveFeatureToCopy(String[] featureTags, Model container) {
		// An empty tag path is an error rather than returning null.
		if (featureTags.length == 0)
			throw new FlException("Found_no_feature_to_copy");
		
		CommonFeature feature = container.common(featureTags[0]);
		
		// Each tag after the first walks one level down into subfeatures, e.g. {"a", "b"} gives
		// subfeature "b" of common feature "a".
		for (int i = 1; i < featureTags.length; i ++) {
			feature = feature.feature(featureTags[i]);
		}
		return feature;
	}	
	
	public String doDocMarker() {
		return "CommonList";
	}

	/**
	 * Top-level lists, with no container or a Model container, use the sequence operations; lists
	 * nested in a feature use that feature's allowed sub-operations.
	 */
	public String[] getAllowedOperations() {
		if (getMe().getContainer() == null || getMe().getContainer() instanceof Model) {
			return OperationManager.getAllowedSequenceOperations(getOperationType(), getMe());
		} else if (getMe().getContainer() instanceof CommonFeature){
			CommonFeature prop = (CommonFeature) getMe().getContainer();
			return prop.getOperation().getAllowedSubOperations();
		} else {
			throw new RuntimeException("Internal error in common definitions.");
		}
	}

	public OperationType getOperationType() {
		return OperationType.COMMON;
	}
	
	/**
	 * [INTERN]
	 */
	public void initializeSelectionFilterCache(String key) {
		synchronized (this) {
			if (filterCacheKey == null) {
				filterCacheKey = key;
				filterCacheCount = 1;
			} else if (key.equals(filterCacheKey)) {
				filterCacheCount ++;
			}
		}
	}

	/**
	 * [INTERN]
	 */
	public void clearSelectionFilterCache(String key) {
		synchronized (this) {
			if (key.equals(filterCacheKey)) {
				filterCacheCount --;
			}
			if (key.equals(filterCacheKey) && filterCacheCount == 0) {
				filteredDomains.clear();
				filterCacheKey = null;
			}
		}
	}

	/**
	 * [INTERN]
	 */
	public void cacheFilteredDomains(String tag, ISelectionFilter.DomainStatusInfo info) {
		synchronized (this) {
			if (filterCacheKey != null) {
				filteredDomains.put(tag, info);
			}
		}
	}

	/**
	 * [INTERN]
	 */
	public ISelectionFilter.DomainStatusInfo getFilteredDomains(String tag) {
		synchronized (this) {
			if (filteredDomains != null) {
				return filteredDomains.get(tag);
			} else {
				return null;
			}
		}
	}

	
	/**
	 *  [INTERN]
	 */
	@Override
	protected String getDisplayText() {
        return FlLocale.getString("Definitions");
	}

	@Override
	PropFeature createFeatureCopy(String tag, PropFeature originalProp, boolean test) {
		return createSibling(tag, (CommonFeature) originalProp, test);
	}
}
