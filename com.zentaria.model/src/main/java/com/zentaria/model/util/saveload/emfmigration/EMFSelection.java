package com.zentaria.model.util.saveload.emfmigration;

import com.zentaria.util.classes.CsBitSet;

import java.util.List;

/**
 * Full EMF selection view. It gives dimension values and a domain bit set, and flags for
 * all-geometry, inheriting, all-voids and mesh interior. It also returns type names and the
 * referenced geometry entity.
 */
public interface EMFSelection extends EMFAbstractSelection
{
    public int getDim();

    public int getHDim();

    public CsBitSet getDomains();

    public boolean isAllgeom();

    public boolean isInheriting();

    public boolean isAllvoids();

    public boolean isIncludeMeshInterior();

    public List<String> getTypeNameList();

    public EMFModelEntity getEmfGeomReference();

}
