/*
 * Defines a model entity that stores named variable expressions with optional descriptions, and
 * also acts as an ExpressionBase, a selection entity and a study container. The set, remove and
 * descr methods override supertype versions to narrow the return type to ExpressionEntity, so
 * edits can be chained on this type. Each of them carries MethodDoc metadata marking it as a WRITE
 * operation. createReset and the allowVoids flag pair have no such metadata.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * An expression entity is a model entity that contains a set of variables - named expressions. The expression entity
 * can contain expressions that are global to a model, or expressions that are local to a feature.
 *
 */
@TypeDoc(value = "Expression entity")
public interface ExpressionEntity extends ExpressionBase, SelectionEntity, StudyContainer {

    /**
     * The two-argument set has no description; the three-argument form below adds one, and descr
     * sets only the description of a named variable.
     */
    @Override
    @MethodDoc(doc = "Sets a variable name and expression", ret = "Expression entity", type = MethodType.WRITE)
    ExpressionEntity set(@ParamDoc(name = "var", doc = "Variable name") String var, @ParamDoc(name = "expr", doc = "Variable expression") String expr);

    @Override
    @MethodDoc(doc = "Sets a variable name, expression, and description", ret = "Expression entity", type = MethodType.WRITE)
    ExpressionEntity set(@ParamDoc(name = "var", doc = "Variable name") String var, @ParamDoc(name = "expr", doc = "Variable expression") String expr, @ParamDoc(name = "descr", doc = "Variable description") String descr);

    @Override
    @MethodDoc(doc = "Removes a variable", ret = "Expression entity", type = MethodType.WRITE)
    ExpressionEntity remove(@ParamDoc(name = "var", doc = "Variable name") String var);

    /**
     * Array form of remove, which deletes several variables in one call; the form above takes a
     * single name.
     */
    @Override
    @MethodDoc(doc = "Removes variables", ret = "Expression entity", type = MethodType.WRITE)
    ExpressionEntity remove(@ParamDoc(name = "vars", doc = "Variable names") String[] vars);

    @Override
    @MethodDoc(doc = "Sets a variable description", ret = "Expression entity", type = MethodType.WRITE)
    ExpressionEntity descr(@ParamDoc(name = "var", doc = "Variable name") String var, @ParamDoc(name = "descr", doc = "Variable description") String descr);

    void createReset(ExpressionEntity other, boolean reset);

    boolean isAllowVoids();

    void setAllowVoids(boolean allowVoids);

}
