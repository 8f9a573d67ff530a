package com.zentaria.api;

import com.zentaria.util.classes.d;

/**
 * Declared data sources, reachable by name or index.
 */
@d.d_2(a = "Declarations available to the application.")
public interface Declaration extends IEntityList<DataSource> {
	/**
	 * Unknown names throw instead of returning null.
	 */
	@d.b(a = "Gets the DataSource object with a certain name, throws exception if the name is invalid.", b = "The DataSource object.")
	DataSource get(@d.c(a = "name", b = "The name.") String name);
	
	@d.b(a = "Gets the DataSource object at a certain index.", b = "The DataSource object.")
	DataSource get(@d.c(a = "index", b = "The index.") int index);
}
