/*
 * Narrows the generic IEntityList to Method, so both lookups, by name and by index, hand back a
 * Method without a cast.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * 
 * <p>
 * The model's pool of methods as a list.
 * 
 */
@ApiDoc.TypeDoc(value = "A list of methods.")
public interface MethodList extends IEntityList<Method> {

    /**
     * Per its doc, a name that matches no method throws an exception instead of returning null.
     */
    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the method with a certain name, throws exception if the name is invalid.",
        ret = "The method."
    )
    Method get(@ApiDoc.ParamDoc(name = "name", doc = "The name.") String name);
    
    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the method at a certain index.",
        ret = "The method."
    )
    Method get(@ApiDoc.ParamDoc(name = "index", doc = "The index.") int index);

}
