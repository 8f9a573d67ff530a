/*
 * Base list of multiphysics couplings, typed by coupling kind T, which can also move entries and
 * cache selection filters through its parent interfaces. Both create forms here take a geometry
 * tag; internalCreate takes only a tag and a feature.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.dbimodel.IListMove;
import com.zentaria.model.dbimodel.ISelectionFilterCache;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.util.ModelInternalUtil;

@PrimitiveModelEntity.TypeDoc("List of multiphysics couplings.")
public interface MultiphysicsCouplingList<T extends MultiphysicsCoupling> extends
        IListMove, ISelectionFilterCache, ModelEntityList<T> {
    
    /**
     * Fullest form: a geometry tag plus the entity level dim that the coupling is assigned to.
     */
    @MethodDoc(doc = "Creates a multiphysics coupling on a geometry",
            ret = "The multiphysics coupling", type = MethodType.WRITE)
    T create(@ParamDoc(name = "tag", doc = "Multiphysics coupling tag") String tag,
            @ParamDoc(name = "feature", doc = "Multiphysics coupling identifier") String feature,
            @ParamDoc(name = "geom", doc = "Geometry tag") String geom,
            @ParamDoc(name = "dim",
                    doc = "Geometric entity level to assign the feature to") int dim);
    
    /**
     * Resets the list from other in the given ResetPass, as MultiphysicsCoupling.createReset does
     * for a single coupling.
     */
    void createReset(MultiphysicsCouplingList other, ModelInternalUtil.ResetPass pass);
    
    /**
     * Same as above without a dim argument.
     */
    @MethodDoc(doc = "Creates a multiphysics coupling on a geometry",
            ret = "The multiphysics coupling", type = MethodType.WRITE)
    T create(@ParamDoc(name = "tag", doc = "Multiphysics coupling tag") String tag,
            @ParamDoc(name = "feature", doc = "Multiphysics coupling identifier") String feature,
            @ParamDoc(name = "geom", doc = "Geometry tag") String geom);
    
    /**
     * Carries no MethodDoc, unlike the create overloads.
     */
    T internalCreate(String tag, String feature);
    
}
