/*
 * A single varargs run call takes any number of arguments, including none, and returns an Object
 * the caller must cast.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value="An object that represents a method.")
public interface Method{
    @ApiDoc.MethodDoc(doc="Run the method.", ret="The method output.")
    public Object run(@ApiDoc.ParamDoc(name="input", doc="Method input arguments.")
                      Object... inputs);
}
