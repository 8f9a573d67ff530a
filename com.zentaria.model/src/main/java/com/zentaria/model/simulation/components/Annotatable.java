package com.zentaria.model.simulation.components;

import com.zentaria.util.exceptions.FlException;

/**
 * Common for indented printing and annotation handling in Modelica 
 * statements or definitions.
 */
public interface Annotatable {
    public void setAnn(String ann);
    public String getAnn();
    /**
     * Prints the element with the given leading indentation.
     */
    public String toString(String indent);
    /**
     * The type argument selects the analysis type when a model has to be chosen.
     */
    public String toModelica(String type, String indent) throws FlException;
}
