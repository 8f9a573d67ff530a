package com.zentaria.model.util.saveload.emfmigration;

import java.util.List;

/**
 * Local selection that holds a list of sub-selections and an attach-dimension entity.
 */
public interface EMFXDLocalSelection extends EMFLocalSelection
{
    public List<EMFSelection> getEmfXdSelection();

    public EMFModelEntity getAttachDim();

}
