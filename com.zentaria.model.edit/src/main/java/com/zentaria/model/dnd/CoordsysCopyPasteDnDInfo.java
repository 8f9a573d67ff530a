/*
 * Coordinate systems add Move Up and Move Down to the property-feature rules. Each is enabled only
 * when an entry with the same parent model lies in that direction of the container list.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;

import org.eclipse.emf.common.notify.AdapterFactory;

public class CoordsysCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo {

	public CoordsysCopyPasteDnDInfo(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

    public boolean addMoveUpMenuItem(Object object) {
        return canMoveUp((ModelEntity) object);
    }

    public boolean addMoveDownMenuItem(Object object) {
        return canMoveDown((ModelEntity) object);
    }
}
