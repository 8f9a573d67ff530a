package com.zentaria.api;

import com.zentaria.util.classes.BasicApiDoc;

/**
 * A list of choice lists.
 *
 */
@BasicApiDoc.TypeDoc(value = "A list of choice lists.")
public abstract class ChoiceListList implements IEntityList<ChoiceList> {

	/**
	 * The class is abstract, so this constructor runs only from a subclass, which must supply both
	 * lookups: by name, throwing on an invalid name, and by index. The super() call reaches
	 * Object, since the class only implements an interface.
	 */
	public ChoiceListList() {
		super();
	}

	/**
	 * Gets the choice list with a certain name, throws exception if the name
	 * is invalid.
	 * 
	 * @param name The name.
	 * @return The choice list.
	 */
	@BasicApiDoc.MethodDoc(doc = "Gets the choice list with a certain name, throws exception if the name is invalid.", ret = "The choice list.")
	public abstract ChoiceList get(@BasicApiDoc.ParamDoc(name = "name", doc = "The name.") String name);

	/**
	 * Gets the choice list at a certain index.
	 * 
	 * @param index The index.
	 * @return The choice list.
	 */
	@BasicApiDoc.MethodDoc(doc = "Gets the choice list at a certain index.", ret = "The choice list.")
	public abstract ChoiceList get(@BasicApiDoc.ParamDoc(name = "index", doc = "The index.") int index);

}
