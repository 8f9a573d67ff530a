/*
 * Sets the menu rules for selection nodes: Move Up and Move Down follow the inherited canMoveUp
 * and canMoveDown checks and Duplicate is always offered, while copy, paste and drop rules come
 * from CopyPasteDragAndDropInfo.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;

import org.eclipse.emf.common.notify.AdapterFactory;

public class SelectionFeatureCopyPasteDnDInfo extends CopyPasteDragAndDropInfo {
    public SelectionFeatureCopyPasteDnDInfo(AdapterFactory factory) {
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
    
    /** 
     * {@inheritDoc}
     * 
     * Selections can always be duplicated.
     * 
     * @see com.zentaria.model.dnd.CopyPasteDragAndDropInfo#addDuplicateMenuItem(java.lang.Object)
     */
    @Override
    public boolean addDuplicateMenuItem(Object node) {
        return true;
    }
}
