package com.zentaria.api;

import com.zentaria.util.classes.BasicApiDoc;

/**
 * A list of unit sets.
 *
 */
@BasicApiDoc.TypeDoc(a = "A list of unit sets.")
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
	@BasicApiDoc.MethodDoc(a = "Gets the unit set with a certain name, throws exception if the name is invalid.", b = "The unit set.")
	public abstract UnitSet get(@BasicApiDoc.ParamDoc(a = "name", b = "The name.") String name);

	/**
	 * Gets the unit set at a certain index.
	 * 
	 * @param index The index.
	 * @return The unit set.
	 */
	@BasicApiDoc.MethodDoc(a = "Gets the unit set at a certain index.", b = "The unit set.")
	public abstract UnitSet get(@BasicApiDoc.ParamDoc(a = "index", b = "The index.") int index);

}
