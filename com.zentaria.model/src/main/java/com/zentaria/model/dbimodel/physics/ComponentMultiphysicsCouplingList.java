/*
 * Declares the component-level list of multiphysics couplings, typed by coupling kind T. It adds
 * two create overloads that take no geometry tag to the geometry-based ones inherited from
 * MultiphysicsCouplingList. It also adds an insert that copies couplings out of an mph file. The
 * annotations attach the user-facing text and mark each method as a WRITE operation.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

@PrimitiveModelEntity.TypeDoc("List of multiphysics couplings for a component.")
public interface ComponentMultiphysicsCouplingList<T extends MultiphysicsCoupling> extends
        MultiphysicsCouplingList<T> {

    /**
     * Unlike the inherited create(tag, feature, geom, dim), this form takes no geometry tag; dim
     * gives the entity level the coupling is assigned to.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Creates a multiphysics coupling on a geometry",
            ret = "The multiphysics coupling", type = PrimitiveModelEntity.MethodType.WRITE)
    T create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Multiphysics coupling tag") String tag,
            @PrimitiveModelEntity.ParamDoc(name = "feature",
                    doc = "Multiphysics coupling identifier") String feature,
            @PrimitiveModelEntity.ParamDoc(name = "dim",
                    doc = "Geometric entity level to assign the feature to") int dim);

    /**
     * Shortest form: only the new coupling's tag and the coupling type identifier.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Creates a multiphysics coupling on a geometry",
            ret = "The multiphysics coupling", type = PrimitiveModelEntity.MethodType.WRITE)
    T create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Multiphysics coupling tag") String tag,
            @PrimitiveModelEntity.ParamDoc(name = "feature",
                    doc = "Multiphysics coupling identifier") String feature);

    /**
     * Callers index the result by position: result[0] holds messages, result[1] the paths of
     * inserted objects and result[2] the paths of referenced objects. So result[1].length counts
     * the inserted objects. The password varargs may be left empty, as in insert(file, new
     * String[]{tag}).
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Insert multiphysics coupling from an mph file into the physics list of this component"
                    + " and returns the result of the operation as a double string array of length 3.<br>"
                    + "The first array contains the messages from insert, the second array contains"
                    + " paths to the inserted objects, and the third array contains paths to the inserted "
                    + "references. A pasted reference is an object that a inserted object refers to, "
                    + "and isn't necessarily contained by any of the inserted objects.",
            ret = "Results from the insert operation", type = PrimitiveModelEntity.MethodType.WRITE)
    String[][] insert(
            @PrimitiveModelEntity.ParamDoc(name = "filename",
                    doc = "The file name") String filename,
            @PrimitiveModelEntity.ParamDoc(name = "physics",
                    doc = "The tags of the multiphysics coupling to insert") String[] physics,
            @PrimitiveModelEntity.ParamDoc(name = "password",
                    doc = "Optional password for opening the file") String... password);

}
