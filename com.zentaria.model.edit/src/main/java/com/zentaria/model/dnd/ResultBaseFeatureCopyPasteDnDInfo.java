/*
 * Base for result-type feature nodes that enables Move Up and Move Down exactly when the inherited
 * canMoveUp and canMoveDown checks allow, keeping the PropFeatureCopyPasteDnDInfo duplicate and
 * copy-tag rules.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;

import org.eclipse.emf.common.notify.AdapterFactory;

public class ResultBaseFeatureCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo {
    public ResultBaseFeatureCopyPasteDnDInfo(AdapterFactory factory) {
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
