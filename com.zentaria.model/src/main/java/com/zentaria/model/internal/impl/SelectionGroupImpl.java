/*
 * Named group of integer entity numbers tied to one geometry object, with name, geometry and
 * entities stored as reflective CDO features.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SelectionGroup;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class SelectionGroupImpl extends CDOObjectImpl implements SelectionGroup {
    protected SelectionGroupImpl() {
    }

    protected EClass eStaticClass() {
        return ModelPackage.Literals.SELECTION_GROUP;
    }

    protected int eStaticFeatureCount() {
        return 0;
    }

    public String getName() {
        return (String) this.eGet(ModelPackage.Literals.SELECTION_GROUP__NAME, true);
    }

    public void setName(String newName) {
        this.eSet(ModelPackage.Literals.SELECTION_GROUP__NAME, newName);
    }

    public GeomObject getGeom() {
        // The true flag makes eGet resolve a proxy reference before returning it.
        return (GeomObject) this.eGet(ModelPackage.Literals.SELECTION_GROUP__GEOM, true);
    }

    public void setGeom(GeomObject newGeom) {
        this.eSet(ModelPackage.Literals.SELECTION_GROUP__GEOM, newGeom);
    }

    public int[] getEntities() {
        return (int[]) this.eGet(ModelPackage.Literals.SELECTION_GROUP__ENTITIES, true);
    }

    public void setEntities(int[] newEntities) {
        this.eSet(ModelPackage.Literals.SELECTION_GROUP__ENTITIES, newEntities);
    }

    /**
     * Gives the geometry's tag rather than the object, and an empty string when no geometry is
     * set.
     */
    public String getGeomObject() {
        return this.geomTag();
    }

    private String geomTag() {
        return this.getGeom() != null ? this.getGeom().tag() : "";
    }
}
