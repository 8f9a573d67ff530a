/*
 * Local geometric object selection that can be linked to a named selection feature and can have
 * its event handlers removed and added again. The handler pair has the same signatures as in
 * ILocalSelectionInternal.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.LocalGeomObjectSelection;

public interface ILocalGeomObjectSelectionInternal extends LocalGeomObjectSelection, IGeomObjectSelectionInternal {

	void setNamedSelection(GeomObjectSelectionFeature n);

	void removeEventHandlers();
	
	/**
	 * The doInit flag is passed with each call that adds handlers.
	 */
	void addEventHandlers(boolean doInit);

}
