/*
 * Declares a list of physics interfaces typed by T, joining list movement, the entity-list role
 * and the savepoint list role. The public create overloads grow from a tag and an identifier to a
 * geometry tag and then field variable names given as a vector or a matrix, and all of them return
 * Physics rather than T. internalCreate and internalAdd work with T and take field names only as a
 * matrix, while the remaining methods cover variable data, files, property groups and resetting
 * from another list.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.savepoint.interfaces.IPhysicsList;
import com.zentaria.model.util.ModelInternalUtil;

@PrimitiveModelEntity.TypeDoc("List of physics interfaces")
public interface PhysicsList<T extends Physics> extends IListMove, ModelEntityList<T>, IPhysicsList<T> {
	
    @Override
    public abstract IVariableData getVarData();

    String[] files();

    /**
     * The two-argument form takes no geometry tag and is documented as creating a 0D interface.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Creates a 0D physics interface", ret = "Created physics interface", type = PrimitiveModelEntity.MethodType.WRITE)
    Physics create(
            @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Physics interface tag") String tag,
            @PrimitiveModelEntity.ParamDoc(name = "physIntID", doc = "Physics interface identifier") String physicsIntId
    );

    @PrimitiveModelEntity.MethodDoc(doc = "Creates physics interface on a geometry", ret = "Created physics interface", type = PrimitiveModelEntity.MethodType.WRITE)
    Physics create(
            @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Physics interface tag") String tag,
            @PrimitiveModelEntity.ParamDoc(name = "physIntID", doc = "Physics interface identifier") String physicsIntId,
            @PrimitiveModelEntity.ParamDoc(name = "geom", doc = "Geometry tag") String geomTag
    );

    /**
     * A bare null for defaultFieldNames is ambiguous between this String[] overload and the
     * String[][] one and fails to compile, so it needs a cast to choose one.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Creates physics interface on a geometry", ret = "Created physics interface", type = PrimitiveModelEntity.MethodType.WRITE)
    Physics create(
            @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Physics interface tag") String tag,
            @PrimitiveModelEntity.ParamDoc(name = "physIntID", doc = "Physics interface identifier") String physicsIntId,
            @PrimitiveModelEntity.ParamDoc(name = "geom", doc = "Geometry tag") String geomTag,
            @PrimitiveModelEntity.ParamDoc(name = "defaultFieldNames", doc = "Field variable names. Only physics interfaces supporting a varying number of field variables considers this argument") String defaultFieldNames[]
    );

    @PrimitiveModelEntity.MethodDoc(doc = "Creates physics interface on a geometry", ret = "Created physics interface", type = PrimitiveModelEntity.MethodType.WRITE)
    Physics create(
            @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Physics interface tag") String tag,
            @PrimitiveModelEntity.ParamDoc(name = "physIntID", doc = "Physics interface identifier") String physicsIntId,
            @PrimitiveModelEntity.ParamDoc(name = "geom", doc = "Geometry tag") String geomTag,
            @PrimitiveModelEntity.ParamDoc(name = "defaultFieldNames", doc = "Field variable names. Only physics interfaces supporting a varying number of field variables considers this argument") String defaultFieldNames[][]
    );

    MaterialModel propertyGroup(String name);

    /**
     * Takes a raw PhysicsList, so a list of any element type can be passed as the source.
     */
    void createReset(PhysicsList copyFrom, ModelInternalUtil.ResetPass copyPass);

    /**
     * Returns the element type T, while the public create overloads return Physics, so their
     * callers need a cast to reach T-specific members.
     */
    T internalCreate(String tag, String physicsIntId);

    void internalAdd(int pos, T add, String[][] defaultFieldNames);

    void initLocalProperties();
    void storeLocalProperties();
}
