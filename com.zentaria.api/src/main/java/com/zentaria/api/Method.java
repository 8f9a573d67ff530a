package com.zentaria.api;

import com.zentaria.util.classes.d;

/**
 * A method is run with any number of input arguments and returns a single output.
 */
@d.d_2(a="An object that represents a method.")
public interface Method{
    /**
     * Because the parameter is varargs, calling run() with no arguments passes an empty array.
     */
    @d.b(a="Run the method.", b="The method output.")
    public Object run(@d.c(a="input", b="Method input arguments.")
                      Object... inputs);
}
