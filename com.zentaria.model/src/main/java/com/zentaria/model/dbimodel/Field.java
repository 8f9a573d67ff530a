/*
 * Declares a field entity, whose variables are defined by shape functions on a geometry. Plain
 * accessors cover the solve-for flag, several xmesh variable name arrays, the DEPVAR_TYPE and a
 * physics field ID. The MethodDoc-annotated overloads shape, field and type come in pairs: the
 * argument form writes and returns the Field for chaining, and the no-argument form reads.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

import java.util.List;

@TypeDoc(value = "Field")
public interface Field extends ModelEntity {
    List<? extends Shape> getShapes();

    boolean isSolveFor();

    void setSolveFor(boolean solveFor);

    String[] getXmeshVars();

    void setXmeshVars(String[] xmeshVars);

    String[] getErrestXmeshVars();

    void setErrestXmeshVars(String[] errestXmeshVars);

    String[] getXmeshVarsStatic();

    void setXmeshVarsStatic(String[] xmeshVarsStatic);

    DEPVAR_TYPE getType();

    void setType(DEPVAR_TYPE type);

    String getPhysicsFieldID();

    /**
     * Unlike the other plain setters, this one returns the Field, so calls can be chained.
     */
    Field setPhysicsFieldID(String physInterfaceFieldID);

    /**
     * Takes shape function tags; the no-argument shape below returns them as a string array.
     */
    @MethodDoc(doc = "Sets the shape functions defining the field variables", ret = "Field", type = MethodType.WRITE)
    Field shape(@ParamDoc(name = "shlist", doc = "List of shape function tags") String[] shlist);

    @MethodDoc(doc = "Returns the shape functions as a string vector", ret = "Shape function tags", type = MethodType.READ)
    String[] shape();

    @MethodDoc(doc = "Returns the field name as a string", ret = "Field name", type = MethodType.READ)
    String field();

    @MethodDoc(doc = "Sets the field name", ret = "Field", type = MethodType.WRITE)
    Field field(@ParamDoc(name = "fname", doc = "Field name") String fname);

    @MethodDoc(doc = "Returns the geometry associated with the field", ret = "Geometry tag", type = MethodType.READ)
    String geom();

    void createReset(Field other, boolean reset);

    /**
     * Shared HTML text appended to the MethodDoc of both type overloads. As an interface field it
     * is implicitly public, static and final.
     */
    String typeDoc = " The <code>control</code> type is used to mark a field as intended only for use by the optimization and sensitivity solvers. " +
                     "A control variable field should never actually be solved for by the basic solvers, while an optimization solver will modify them in its outer loop.<br> " +
                     "The <code>discrete</code> and <code>quadrature</code> types are not yet used by fields.<br>";

    /**
     * Returns the type as a string, one of the four names given in its MethodDoc, while getType
     * above returns a DEPVAR_TYPE.
     */
    @MethodDoc(doc = "Returns the type of field, which can be <code>normal</code>, <code>control</code>, <code>discrete</code>, or <code>quadrature</code>.<br>" + typeDoc, ret = "Field type", type = MethodType.READ)
    String type();

    @MethodDoc(doc = "Sets the type of field, which can be <code>normal</code>, <code>control</code>, <code>discrete</code>, or <code>quadrature</code>.<br>" + typeDoc, ret = "Field", type = MethodType.WRITE)
    Field type(@ParamDoc(name = "shlist", doc = "List of shape function tags") String type);

    /**
     * @deprecated Use {@link #field()} instead
     */
    @Deprecated
    @MethodDoc(doc = "Use {@link #field()} instead", type = MethodType.WRITE)
    String fieldname();

    /**
     * @deprecated Use {@link #field(String)} instead
     */
    @Deprecated
    @MethodDoc(doc = "Use {@link #field(String)} instead", type = MethodType.WRITE)
    Field fieldname(String fname);

}
