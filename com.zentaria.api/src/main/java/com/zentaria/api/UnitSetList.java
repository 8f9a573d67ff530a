package com.zentaria.api;

import com.zentaria.util.classes.BasicApiDoc;

/**
 * A list of unit sets.
 *
 */
@BasicApiDoc.TypeDoc(value = "A list of unit sets.")
public abstract class UnitSetList implements IEntityList<UnitSet> {

	/**
	 * The class is abstract, so this constructor runs only from a subclass, which must implement
	 * lookup by name, throwing on an invalid name, and by index. The super() call reaches Object.
	 */
	public UnitSetList() {
		super();
	}

	/**
	 * Gets the unit set with a certain name, throws exception if the name
	 * is invalid.
	 * 
	 * @param name The name.
	 * @return The unit set.
	 */
	@BasicApiDoc.MethodDoc(doc = "Gets the unit set with a certain name, throws exception if the name is invalid.", ret = "The unit set.")
	public abstract UnitSet get(@BasicApiDoc.ParamDoc(name = "name", doc = "The name.") String name);

	/**
	 * Gets the unit set at a certain index.
	 * 
	 * @param index The index.
	 * @return The unit set.
	 */
	@BasicApiDoc.MethodDoc(doc = "Gets the unit set at a certain index.", ret = "The unit set.")
	public abstract UnitSet get(@BasicApiDoc.ParamDoc(name = "index", doc = "The index.") int index);

}
