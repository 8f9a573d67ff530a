package com.zentaria.api;

import com.zentaria.util.classes.BasicApiDoc;

/**
 * A list of primitive data declarations.
 *
 */
@BasicApiDoc.TypeDoc(value = "A list of primitive data declarations.")
public abstract class PrimitiveList implements IEntityList<Primitive> {

	/**
	 * A subclass must implement only the lookup by name, which throws on an invalid name. This
	 * class declares no lookup by index. The super() call reaches Object.
	 */
	public PrimitiveList() {
		super();
	}

	/**
	 * Gets the primitive data declaration with a certain name, throws exception if the name
	 * is invalid.
	 * 
	 * @param name The name.
	 * @return The primitive data declaration.
	 */
	@BasicApiDoc.MethodDoc(doc = "Gets the primitive data declaration with a certain name, throws exception if the name is invalid.", ret = "The primitive data declaration.")
	public abstract Primitive get(@BasicApiDoc.ParamDoc(name = "name", doc = "The name.") String name);

}
