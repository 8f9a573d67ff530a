package com.zentaria.model.util.saveload.emfmigration;

/**
 * GUI model view for design models that adds the current builder physics name.
 */
public interface EMFDesignGuiModel extends EMFGuiModel
{
    public String getCurrentBuilderPhysics();
}
