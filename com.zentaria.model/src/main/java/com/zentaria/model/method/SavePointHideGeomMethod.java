/*
 * Hide-geometry method for save point hide entries; it passes both arguments to HideGeomMethod
 * unchanged.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.ISelectionSynchInternal;

public class SavePointHideGeomMethod extends HideGeomMethod
{
	public SavePointHideGeomMethod(PrimitiveModelEntity entity, ISelectionSynchInternal internal) {
		super(entity, internal);
	}
}
