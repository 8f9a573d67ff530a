/*
 * Backs a field node and keeps its name, type, solve-for flag, shape references and mesh variable
 * names in the node's data. Shape handling, type changes and mesh variable construction are handed
 * to the field's method object. Mutators such as shape, field and type run inside a history log
 * that is completed only when the change returns normally. Initialization and re-initialization
 * both register a listener for shape removal on the model's shape list, so that a deleted shape is
 * dropped from this field's shape references.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.ShapeList;
import com.zentaria.model.method.FieldMethod;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;

import java.util.Iterator;
import java.util.List;

public class FieldDb
extends ModelEntityDb
implements IEventHandler,
Field {
    protected FieldDb(Node node) {
        super(node);
    }

    @Override
    public FieldMethod method() {
        return (FieldMethod)this.resolveMethod();
    }

    @Override
    public void doInitialize() {
        super.doInitialize();
        this.registerShapeListener();
    }

    @Override
    protected void reInitializeThis(ReInitInfo reInitInfo) {
        super.reInitializeThis(reInitInfo);
        this.registerShapeListener();
    }

    /**
     * Subscribes this field to REMOVECHILD events on the shape list under the tag "remove_shape".
     * Both initialization paths call it, so the subscription exists after either one.
     */
    void registerShapeListener() {
        ShapeList shapeList = this.getModel().shape();
        this.getModel().metaUtil().getModelEventManager().addEventHandler(shapeList, "remove_shape", this, NODE_EVENT_TYPES.REMOVECHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false);
    }

    @Override
    protected void handleNodeEvent(NodeEvent nodeEvent) {
        // Removes only the first shape reference that is the same object as the removed entity,
        // then returns at once, which also ends the iteration over the list it just changed. If
        // the entity is not referenced, nothing changes.
        Iterator iterator = this.getShapes().iterator();
        while (iterator.hasNext()) {
            Shape shape = (Shape)iterator.next();
            if (shape == nodeEvent.getEntity()) {
                this.getShapes().remove(shape);
                return;
            }
        }
    }

    @Override
    public List<Shape> getShapes() {
        // Each call wraps the stored "shapes" list in a new DRefListWrapper.
        return new DRefListWrapper<>((List)this.node.dGet("shapes"));
    }

    @Override
    public boolean isSolveFor() {
        return (Boolean)this.node.dGet("solveFor");
    }

    @Override
    public void setSolveFor(boolean solveFor) {
        this.node.dSet("solveFor", solveFor);
    }

    @Override
    public String[] getXmeshVars() {
        String[] xmeshVars = (String[])this.node.dGet("xmeshVars");
        // The stored array is not returned as is; the result is whatever constructXMeshVars
        // derives from it.
        return this.method().constructXMeshVars(xmeshVars);
    }

    @Override
    public void setXmeshVars(String[] xmeshVars) {
        this.node.dSet("xmeshVars", xmeshVars);
    }

    @Override
    public String[] getXmeshVarsStatic() {
        return (String[])this.node.dGet("xmeshVarsStatic");
    }

    @Override
    public void setXmeshVarsStatic(String[] xmeshVarsStatic) {
        this.node.dSet("xmeshVarsStatic", xmeshVarsStatic);
    }

    @Override
    public DEPVAR_TYPE getType() {
        return (DEPVAR_TYPE)this.node.dGet("type");
    }

    @Override
    public void setType(DEPVAR_TYPE type) {
        this.node.dSet("type", type);
    }

    @Override
    public Field shape(String[] shapes) {
        // The array is wrapped in an Object[] so the history log receives it as one argument
        // rather than as spread varargs.
        try (ModelDbUtil.MethodHandle methodHandle = ModelDbUtil.beginHistoryLog(this, new Object[]{shapes})) {
            method().shape(shapes);
            return methodHandle.completeLog(this);
        }
        catch (Throwable throwable) {
            throw FieldDb.sneakyThrow(throwable);
        }
    }

    @Override
    public String[] shape() {
        return this.method().shape();
    }

    @Override
    public String field() {
        return (String)this.node.dGet("fieldname");
    }

    @Override
    public Field field(String fieldName) {
        try (ModelDbUtil.MethodHandle methodHandle = ModelDbUtil.beginHistoryLog(this, fieldName)) {
            // An invalid name throws inside setFieldName before completeLog is reached, so no
            // completed history entry is recorded.
            this.setFieldName(fieldName);
            return methodHandle.completeLog(this);
        }
        catch (Throwable throwable) {
            throw FieldDb.sneakyThrow(throwable);
        }
    }

    private Field setFieldName(String fieldName) {
        // Accepts only a non-null, non-empty name; null or "" raises IllegalArgumentException and
        // leaves the stored name unchanged.
        if (fieldName != null && fieldName.length() != 0) {
            this.node.dSet("fieldname", fieldName);
            return this;
        }
        throw new IllegalArgumentException("Illegal_argument");
    }

    @Override
    public String geom() {
        return this.method().geom();
    }

    @Override
    public void createReset(Field field, boolean flag) {
        this.method().createReset(field, flag);
    }

    @Override
    public String type() {
        // With no stored type the result is "undefined" instead of null.
        DEPVAR_TYPE type = this.getType();
        if (type != null) {
            return type.getName();
        }
        return "undefined";
    }

    @Override
    public Field type(String type) {
        try (ModelDbUtil.MethodHandle methodHandle = ModelDbUtil.beginHistoryLog(this, type)) {
            method().type(type);
            return methodHandle.completeLog(this);
        }
        catch (Throwable throwable) {
            throw FieldDb.sneakyThrow(throwable);
        }
    }

    @Override
    @Deprecated
    public String fieldname() {
        return this.field();
    }

    @Override
    @Deprecated
    public Field fieldname(String fieldName) {
        return this.field(fieldName);
    }

    @Override
    protected String doGetDefaultName() {
        return null;
    }

    @Override
    protected String docMarkerText() {
        return "Field";
    }

    @Override
    public String[] getErrestXmeshVars() {
        String[] errestXmeshVars = (String[])this.node.dGet("errestXmeshVars");
        // As with getXmeshVars, the stored error-estimation names pass through constructXMeshVars
        // before they are returned.
        return this.method().constructXMeshVars(errestXmeshVars);
    }

    @Override
    public void setErrestXmeshVars(String[] errestXmeshVars) {
        this.node.dSet("errestXmeshVars", errestXmeshVars);
    }

    @Override
    public String getPhysicsFieldID() {
        return (String)this.node.dGet("physicsFieldID");
    }

    @Override
    public Field setPhysicsFieldID(String physicsFieldID) {
        this.node.dSet("physicsFieldID", physicsFieldID);
        return this;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
