/*
 * Enables Move Up and Move Down for pair nodes exactly when the inherited canMoveUp and
 * canMoveDown checks allow; all other copy, paste and drop rules stay as in
 * CopyPasteDragAndDropInfo.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;

import org.eclipse.emf.common.notify.AdapterFactory;

public class PairCopyPasteDnDInfo extends CopyPasteDragAndDropInfo {

    public PairCopyPasteDnDInfo(AdapterFactory factory) {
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
}
