package com.zentaria.applapi.util;

import com.zentaria.model.internal.physics.IPhysicalQuantity;

/**
 * A physical quantity that a container (a feature) reads under a name: a parameter of the
 * quantity, or a model input of it (the input's parameter), with the arguments the input takes.
 */
public class Quantity {

    private final IPhysicalQuantity quantity;
    private final String name;
    private final String[] arguments;

    public Quantity(IPhysicalQuantity quantity, String name, String[] arguments) {
        this.quantity = quantity;
        this.name = name;
        this.arguments = arguments;
    }

    public IPhysicalQuantity getQuantity() {
        return this.quantity;
    }

    /** The name of the container's parameter that holds the quantity. */
    public String getName() {
        return this.name;
    }

    public String[] getArguments() {
        return this.arguments.clone();
    }
}
