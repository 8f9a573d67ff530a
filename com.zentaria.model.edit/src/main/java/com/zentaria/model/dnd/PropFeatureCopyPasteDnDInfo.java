package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.util.methods.StringArrayUtil;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;

/**
 * Copy, paste and drag and drop information for PropFeature nodes.
 */
public class PropFeatureCopyPasteDnDInfo extends CopyPasteDragAndDropInfo {
    public PropFeatureCopyPasteDnDInfo(AdapterFactory factory) {
        super(factory);
    }
    
    @Override
    public boolean addDuplicateMenuItem(Object node) {
        PropFeature feature = (PropFeature) node;
        boolean isAllowed = StringArrayUtil.contains(
                ((PropFeatureList) feature.getContainer()).getAllowedOperations(),
                feature.getOperationID());
        // The operation must be allowed by the containing list and must not be a singleton.
        if (isAllowed && !feature.getOperation().isSingleton()) {
           return true;
        }
        return false;
    }
    
    @Override
    public String getCopyTag(ModelEntity entity) {
        // Every PropFeature ancestor is prepended, so nested features give tags like
        // "pg1/plot1/sub1".
        String tag = entity.tag();
        
        EObject parentContainer = entity.eContainer();
        while (parentContainer != null) {
            // Steps up before testing, so the entity's direct container is never added to the tag.
            parentContainer = parentContainer.eContainer();
            if (parentContainer instanceof PropFeature) {
                tag = new StringBuilder().append(((PropFeature) parentContainer).tag()).append("/").append(tag).toString();
            }
        }

        return tag;
    }
    
    /**
     * Returns true if the feature is of the specified class and its operation
     * is an allowed suboperation of the list feature.
     *
     * @param list
     * @param target
     * @param theClass
     * @return true if the feature can be pasted
     */
    protected boolean canPasteInstance(Object list, ModelEntity target, Class<?> theClass)  {
        // The class check guards the cast of target; list is cast to PropFeature unchecked.
        if (theClass.isInstance(target)) {    
            return StringArrayUtil.contains(
                    ((PropFeature) list).getOperation().getAllowedSubOperations(), 
                    ((PropFeature) target).getOperationID());
        } else {
            return false;
        }
    }
}
