/*
 * Declares the Ode model entity: each setting has a no-argument getter and a same-named setter
 * that returns Ode, so writes can be chained. The array settings state and weak also accept a
 * write at a single int index.
 */
package com.zentaria.model;

public interface Ode extends ModelEntity
{
    String descr(String description);

    String[] state();

    String[] weak();

    String field();

    String valueType();

    String type();

    String ode(String object);

    Ode descr(String state,
              String description);

    Ode state(String[] state);

    Ode state(int index,
              String state);

    Ode weak(String[] weak);

    Ode weak(int index,
             String form);

    Ode field(String fieldName);

    Ode valueType(String valueType);

    Ode type(String value);

    Ode ode(String name,
        String value);

    /** Written by the history's Java export, as the model records the call. */
    Ode timeDerivativeMultiplier(String multiplier);
}
