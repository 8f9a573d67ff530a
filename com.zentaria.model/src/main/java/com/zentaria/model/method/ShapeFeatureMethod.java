/*
 * Supplies the method behaviour of a shape feature whose scope, value type and element set come
 * from the nearest enclosing Shape. addElInfo resolves that element set to complete variable
 * names. It builds the shape parameters through getShapeParams and passes both to the ElShape
 * object. The parameters come from the shape operation, which also serves as this feature's
 * operation instance.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.ShapeFeature;
import com.zentaria.model.element.ElMcase;
import com.zentaria.model.element.ElShape;
import com.zentaria.model.element.ElemStringField;
import com.zentaria.model.element.ShapeParams;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IShapeOperation;
import com.zentaria.model.util.DomainInfo;

public class ShapeFeatureMethod extends PropFeatureMethod {

    public ShapeFeatureMethod(PrimitiveModelEntity me) {
        super(me);
    }

    @Override
    public ShapeFeature getMe() {
        return (ShapeFeature) getEntity();
    }

    @Override
    public String scope() {
        return getShape().scope();
    }

    public Shape getShape() {
        // Nearest Shape among the containers
        PrimitiveModelEntity parent = getMe().getContainer();
        // Walks up the container chain and returns null when no ancestor is a Shape, so scope,
        // getShapeParams and addElInfo require a Shape ancestor.
        while (parent != null && !(parent instanceof Shape)) {
            parent = parent.getContainer();
        }
        return (Shape) parent;
    }

    protected IShapeOperation getShapeOperation() {
        return (IShapeOperation) super.getOperationInstance();
    }

    public ShapeParams getShapeParams(DomainInfo info, ElMcase mcaseInfo, int[] edims) {
        ShapeParams sp = getShapeOperation().getShapeParamField(getMe(), edims);

        sp.bmTypes = ShapeMethod.getBMTypes(info);
        // The mcase fields are only filled when mcase information is given; otherwise the values
        // from the operation are kept.
        if (mcaseInfo != null) {
            sp.mcaselist = mcaseInfo.mcases;
            sp.elmcase = mcaseInfo.elmcase;
        }

        Shape shape = getShape();
        sp.shapeProps.set("valuetype", new ElemStringField(shape.valuetype()));
        return sp;
    }

    public void addElInfo(ElShape obj, DomainInfo info, ElMcase mcaseInfo, int[] edims) {

        String element = getShape().elementSet();
        // A null or empty element set is passed on unchanged.
        if (element != null && element.length() > 0) {
            IVariableData vars = getModel().physics().getVarData();
            // Replace the names with complete names in this feature's scope.
            element = vars.replaceWithCompleteNames(element, shortScopeDot());
            // Then remove the root scope where applicable.
            element = vars.checkRemoveRoot(element);
        }
        ShapeParams sp = getShapeParams(info, mcaseInfo, edims);
        obj.addShape(sp, info, element);
    }

    @Override
    protected IOperation getOperationInstance() {
        // Makes the base class's operation lookups return the shape operation; getShapeOperation
        // calls the super version so this override does not call itself in a loop.
        return getShapeOperation();
    }
}
