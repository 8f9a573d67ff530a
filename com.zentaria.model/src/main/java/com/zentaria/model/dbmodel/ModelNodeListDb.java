/*
 * Keeps a model's nodes as children of a backing data node and lets callers create, move, clear
 * and copy them. The public create and move calls open a history-log handle, do the work, pass the
 * result through completeLog, and always close the handle. If close fails after an earlier error,
 * the close failure is added to that error as suppressed. Two create overloads end in
 * internalCreate, which makes the child node and configures it fully before sending its
 * initialized event. Clearing runs the method object's preClear step before the base clear.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelNodeList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.definitions.ModelNodeDefinitions;
import com.zentaria.model.method.ModelNodeListMethod;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;

public class ModelNodeListDb extends ModelEntityListDb<ModelNodeDb> implements ModelNodeList<ModelNodeDb> {
    protected ModelNodeListDb(Node n) {
        super(n);
    }

    @Override
    public ModelNodeListMethod<ModelNodeDb> method() {
        // Casts whatever resolveMethod returns, so a method object of any other kind fails here
        // with a ClassCastException.
        return (ModelNodeListMethod)this.resolveMethod();
    }

    @Override
    public void createReset(ModelNodeList nodes, boolean forceReset) {
        this.method().createReset(nodes, forceReset);
    }

    @Override
    public ModelNode create(String tag) {
        // The handle is opened before the node exists, so the log entry is started even if
        // creation throws; the caller gets the value that completeLog returns.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag);
        Throwable primaryError = null;

        ModelNode e;
        try {
            e = handle.completeLog(this.method().internalCreate(tag, MODEL_NODE_TYPES.STANDARD, false));
        } catch (Throwable t) {
            primaryError = t;
            throw t;
        } finally {
            // A close failure is kept as suppressed so the creation error stays the one thrown;
            // with no earlier error, a close failure propagates itself.
            if (handle != null) {
                if (primaryError != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return e;
    }

    @Override
    public ModelNode create(String tag, String nodeType) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, nodeType);
        Throwable primaryError = null;

        ModelNode e;
        try {
            // With an explicit node type, the two-argument internalCreate of the method object is
            // used instead of the typed internalCreate below.
            e = handle.completeLog(this.method().internalCreate(tag, nodeType));
        } catch (Throwable t) {
            primaryError = t;
            throw t;
        } finally {
            if (handle != null) {
                if (primaryError != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return e;
    }

    @Override
    public ModelNode create(String tag, boolean debugSolve) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, debugSolve);
        Throwable primaryError = null;

        ModelNode e;
        try {
            // debugSolve reaches internalCreate and ends up as the node's define-all-frames
            // setting.
            e = handle.completeLog(this.method().internalCreate(tag, MODEL_NODE_TYPES.STANDARD, debugSolve));
        } catch (Throwable t) {
            primaryError = t;
            throw t;
        } finally {
            if (handle != null) {
                if (primaryError != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return e;
    }

    @Override
    public String[][] insert(String adjacentTag, String[] tags, String... importing) {
        return super.insert(adjacentTag, tags, importing);
    }

    protected ModelNodeDb insertWithin(String tag, String nodeType) {
        return ModelEntityUtil.insertWithinList(tag, nodeType, this);
    }

    @Override
    public ModelNode internalCreate(String tag, MODEL_NODE_TYPES type, boolean debugSolve) {
        // On the CAD desktop, a model that is not an add-in may hold one STANDARD node only, so
        // creating a second one throws; other types, such as MESH_PART, are not limited here.
        if (SystemUtil.isCadDesktop() && !this.getModel().isAddinModel() && type == MODEL_NODE_TYPES.STANDARD && this.stream().anyMatch((n) -> {
            return n.getModelType() == MODEL_NODE_TYPES.STANDARD;
        })) {
            throw new FlException("The_One_Window_Interface_only_supports_one_component");
        } else {
            // The new child node is created with type "ModelNode", and its object entity is cast
            // to the database node class.
            ModelNodeDb model = (ModelNodeDb)this.node.createChild(tag, "ModelNode").getObjectEntity();
            model.identifier(tag);
            // The type is set before initialize and the coordinate setup, and the initialized
            // event is sent only after every setting, so listeners see a finished node.
            model.setModelType(type);
            model.initialize();
            model.defineLocalCoord(true);
            model.method().updateDefaultCoordNames(true, false);
            model.setDefineAllFrames(debugSolve);
            model.curvedInterior(SystemUtil.isCurvedInteriorDefault());
            // Mesh-part nodes get the base system "none" instead of the value set during
            // initialization.
            if (type == MODEL_NODE_TYPES.MESH_PART) {
                model.setBaseSystem("none");
            }

            model.getNode().sendInitializedEvent();
            return model;
        }
    }

    @Override
    protected void doClear() {
        // The list is cleared even if the pre-clear step failed; that error is reported first.
        RuntimeException re = this.method().preClear();

        // preClear returns its error instead of throwing it, so the base clear still runs; an
        // error from the clear is thrown only when preClear returned null.
        try {
            super.doClear();
        } catch (RuntimeException ex) {
            if (re == null) {
                re = ex;
            }
        }

        if (re != null) {
            throw re;
        }
    }

    @Override
    public void move(String tag, int steps) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, steps);
        Throwable primaryError = null;

        try {
            // completeLog is reached only when moveTo succeeds; a failed move leaves the log entry
            // incomplete, and the handle is still closed.
            this.moveTo(tag, steps, "component");
            handle.completeLog();
        } catch (Throwable t) {
            primaryError = t;
            throw t;
        } finally {
            if (handle != null) {
                if (primaryError != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

    @Override
    protected String docMarkerText() {
        return "ModelNodeList";
    }

    @Override
    protected String doGetDefaultName() {
        return "Extra_dimensions";
    }

    @Override
    public IDefinitionsInfo<ModelNode> getDefinitionsInfo() {
        return new ModelNodeDefinitions(this);
    }

    @Override
    @Deprecated
    public ModelNode createExtraDim(String tag) {
        // Behaves like create(tag, "ExtraDim"), including the history log entry.
        return this.create(tag, "ExtraDim");
    }

    @Override
    protected ModelEntity doCopy2(String tag, String parentTag) {
        // A copy is made by inserting a new entity into this list through insertWithin.
        return this.insertWithin(tag, parentTag);
    }
}
