package com.zentaria.api;

import com.zentaria.util.classes.BasicApiDoc;

/**
 * A list of Graphics Data declarations.
 *
 */
@BasicApiDoc.TypeDoc(value = "A list of Graphics Data declarations.")
public abstract class GraphicsDataList implements IEntityList<GraphicsData> {

	/**
	 * This constructor runs only from a concrete subclass, which must implement lookup by name,
	 * throwing on an invalid name, and by index. The super() call reaches Object, because the
	 * class only implements an interface.
	 */
	public GraphicsDataList() {
		super();
	}

	/**
	 * Gets the graphics data with a certain name, throws exception if the name
	 * is invalid.
	 * 
	 * @param name The name.
	 * @return The graphics data.
	 */
	@BasicApiDoc.MethodDoc(doc = "Gets the graphics data with a certain name, throws exception if the name is invalid.", ret = "The unit set.")
	public abstract GraphicsData get(@BasicApiDoc.ParamDoc(name = "name", doc = "The name.") String name);

	/**
	 * Gets the graphics data at a certain index.
	 * 
	 * @param index The index.
	 * @return The graphics data.
	 */
	@BasicApiDoc.MethodDoc(doc = "Gets the graphics data at a certain index.", ret = "The unit set.")
	public abstract GraphicsData get(@BasicApiDoc.ParamDoc(name = "index", doc = "The index.") int index);

}
