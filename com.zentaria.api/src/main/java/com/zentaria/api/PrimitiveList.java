package com.zentaria.api;

import com.zentaria.util.classes.b;

/**
 * A list of primitive data declarations.
 *
 */
@b.d(a = "A list of primitive data declarations.")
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
	@b.b_2(a = "Gets the primitive data declaration with a certain name, throws exception if the name is invalid.", b = "The primitive data declaration.")
	public abstract Primitive get(@b.c(a = "name", b = "The name.") String name);

}
