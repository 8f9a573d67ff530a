package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * Declared data sources, reachable by name or index.
 */
@ApiDoc.TypeDoc(a = "Declarations available to the application.")
public interface Declaration extends IEntityList<DataSource> {
	/**
	 * Unknown names throw instead of returning null.
	 */
	@ApiDoc.MethodDoc(a = "Gets the DataSource object with a certain name, throws exception if the name is invalid.", b = "The DataSource object.")
	DataSource get(@ApiDoc.ParamDoc(a = "name", b = "The name.") String name);
	
	@ApiDoc.MethodDoc(a = "Gets the DataSource object at a certain index.", b = "The DataSource object.")
	DataSource get(@ApiDoc.ParamDoc(a = "index", b = "The index.") int index);
}
