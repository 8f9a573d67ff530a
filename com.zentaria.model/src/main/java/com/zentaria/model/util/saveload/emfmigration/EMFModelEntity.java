package com.zentaria.model.util.saveload.emfmigration;

/**
 * An EMF model entity that can report its model path as a string.
 */
public interface EMFModelEntity
{
    public String resolveModelPath();

}
