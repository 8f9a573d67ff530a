/*
 * Sets the menu and copy-tag rules for multigrid level nodes. Move Up and Move Down follow the
 * inherited canMoveUp and canMoveDown checks, and Copy is always offered. The copy tag is the tag
 * from PropFeatureCopyPasteDnDInfo with the tag of the nearest enclosing Study added in front.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.Study;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;

public class MultigridLevelCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo {
    public MultigridLevelCopyPasteDnDInfo(AdapterFactory factory) {
        super(factory);
    }
    
    @Override
    public boolean addMoveUpMenuItem(Object node) {
        return canMoveUp((ModelEntity) node);
    }
    
    @Override
    public boolean addMoveDownMenuItem(Object node) {
        return canMoveDown((ModelEntity) node);
    }
    
    @Override
    public boolean addCopyMenuItem(Object node) {
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * For multigrid levels, the tag is qualified with the study tag.
     *
     * @see com.zentaria.model.dnd.CopyPasteDragAndDropInfo#getCopyTag(com.zentaria.model.internal.ModelEntity)
     */
    @Override
    public String getCopyTag(ModelEntity entity) {
        String tag = super.getCopyTag(entity);
        
        EObject parent = entity.eContainer();
        // Walk up to the containing study
        while (parent != null && !(parent instanceof Study)) {
            parent = parent.eContainer();
        }
        
        if (parent != null) {
            // With a Study ancestor tagged "std1" and an inherited tag "mg1" the result is
            // "std1/mg1"; when no Study ancestor exists the inherited tag is returned unchanged.
            tag = new StringBuilder().append(((Study) parent).tag()).append("/").append(tag).toString();
        }

        return tag;
    }
}
