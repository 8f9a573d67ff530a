/*
 * Named list of the declared data sources, with two lookups added to the inherited entity list: by
 * name, documented to throw on an unknown name, and by position.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "Declarations available to the application.")
public interface Declaration extends IEntityList<DataSource> {
	@ApiDoc.MethodDoc(doc = "Gets the DataSource object with a certain name, throws exception if the name is invalid.", ret = "The DataSource object.")
	DataSource get(@ApiDoc.ParamDoc(name = "name", doc = "The name.") String name);
	
	@ApiDoc.MethodDoc(doc = "Gets the DataSource object at a certain index.", ret = "The DataSource object.")
	DataSource get(@ApiDoc.ParamDoc(name = "index", doc = "The index.") int index);
}
