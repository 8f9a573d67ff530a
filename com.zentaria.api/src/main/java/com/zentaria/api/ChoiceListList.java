package com.zentaria.api;

import com.zentaria.util.classes.BasicApiDoc;

/**
 * A list of choice lists.
 *
 */
@BasicApiDoc.TypeDoc(a = "A list of choice lists.")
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
	@BasicApiDoc.MethodDoc(a = "Gets the choice list with a certain name, throws exception if the name is invalid.", b = "The choice list.")
	public abstract ChoiceList get(@BasicApiDoc.ParamDoc(a = "name", b = "The name.") String name);

	/**
	 * Gets the choice list at a certain index.
	 * 
	 * @param index The index.
	 * @return The choice list.
	 */
	@BasicApiDoc.MethodDoc(a = "Gets the choice list at a certain index.", b = "The choice list.")
	public abstract ChoiceList get(@BasicApiDoc.ParamDoc(a = "index", b = "The index.") int index);

}
