/*
 * Synchronization for save point hide entries. It never synchronizes geometry with save points,
 * and finds its save point selection in the selection model.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePointHideGeom;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.View;

public class SavePointHideGeomSynchMethod extends HideGeomSynchMethod
{
	public SavePointHideGeomSynchMethod(SavePointHideGeom geom) {
		super(geom);
	}

	protected SavePointHideGeom getSavePointHideGeom() {
		return (SavePointHideGeom)super.getHideGeom();
	}

	@Override
	public boolean synchronizeGeometryWithSavePoints() {
		return false;
	}

	@Override
	protected Selection getSavePointSelection() {
		// Two containers up from the hide entry is the view; the lookup uses that view's tag and
		// the entry's own tag.
		View view = (View)((PrimitiveModelEntity)this.getSavePointHideGeom()).getContainer().getContainer();
		return this.getSelectionModel().view(view.tag()).hideEntities(this.getSavePointHideGeom().tag());
	}

	@Override
	protected HideGeom getHideGeom() {
		// Returns the same object as getSavePointHideGeom, typed as HideGeom for the base class.
		return this.getSavePointHideGeom();
	}
}
