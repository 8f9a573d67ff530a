/*
 * Holds a model's physics interface entities. It creates them through the list's method object,
 * reorders and removes them, looks up material models, and lazily builds the model's variable
 * data. Each public create and move call runs inside a history-log handle, and any close failure
 * is attached to the primary error. internalAdd is the step that actually attaches an interface:
 * it reads its sub-nodes, inserts it, initializes it with mesh fields and sends the initialized
 * event, removing it again if initialization throws FlException. A flag set by initLocalProperties
 * makes interfaces added later also set up their diagram view's local properties.
 * storeLocalProperties saves those properties with model history switched off.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PhysicsList;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbmodel.physics.PhysicsDb;
import com.zentaria.model.method.PhysicsListMethod;
import com.zentaria.model.method.internal.IPhysicsInternal;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.Iterator;

public class PhysicsListDb extends ModelEntityListDb<PhysicsDb> implements PhysicsList<PhysicsDb> {
    /**
     * This stays null until the first getVarData call builds it.
     */
    private IVariableData variableData = null;
    /**
     * Set by initLocalProperties and not cleared anywhere here. After it is set, every interface
     * with a diagram added through internalAdd also initializes its view's local properties.
     */
    private boolean localPropertiesInitialized;

    protected PhysicsListDb(Node n) {
        super(n);
    }

    @Override
    public PhysicsListMethod<PhysicsDb> method() {
        return (PhysicsListMethod)this.resolveMethod();
    }

    @Override
    public String[] files() {
        return this.method().files();
    }

    @Override
    public void move(String physicsName, int index) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, physicsName, Integer.valueOf(index));
        Throwable primaryError = null;

        try {
            this.moveTo(physicsName, index, "physics_interface");
            handle.completeLog();
        } catch (Throwable e) {
            primaryError = e;
            throw e;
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
    public PhysicsDb create(String physicsName, String iName) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, physicsName, iName);
        Throwable primaryError = null;

        PhysicsDb created;
        try {
            // Without a geometry, the geometry tag, model node and mesh arrays are all passed as
            // null.
            PhysicsDb result = this.method().create(physicsName, iName, (String)null, (ModelNode)null, (String[][])null);
            created = handle.completeLog(result);
        } catch (Throwable e) {
            primaryError = e;
            throw e;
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

        return created;
    }

    @Override
    public PhysicsDb create(String physicsName, String iName, String geomTag) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, physicsName, iName, geomTag);
        Throwable primaryError = null;

        PhysicsDb created;
        try {
            PhysicsDb result = this.method().create(physicsName, iName, geomTag, (ModelNode)null, (String[][])null);
            created = handle.completeLog(result);
        } catch (Throwable e) {
            primaryError = e;
            throw e;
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

        return created;
    }

    @Override
    public PhysicsDb create(String physicsName, String iName, String geomTag, String[] mesh) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, physicsName, iName, geomTag, mesh);
        Throwable primaryError = null;

        PhysicsDb created;
        try {
            // A single mesh array is wrapped as the only row of a two-level array, so {"m1","m2"}
            // becomes {{"m1","m2"}}.
            String[][] meshArrays = new String[][]{mesh};
            PhysicsDb result = this.method().create(physicsName, iName, geomTag, (ModelNode)null, meshArrays);
            created = handle.completeLog(result);
        } catch (Throwable e) {
            primaryError = e;
            throw e;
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

        return created;
    }

    @Override
    public PhysicsDb create(String physicsName, String iName, String geomTag, String[][] meshArrays) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, physicsName, iName, geomTag, meshArrays);
        Throwable primaryError = null;

        PhysicsDb created;
        try {
            PhysicsDb result = this.method().create(physicsName, iName, geomTag, (ModelNode)null, meshArrays);
            created = handle.completeLog(result);
        } catch (Throwable e) {
            primaryError = e;
            throw e;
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

        return created;
    }

    @Override
    public MaterialModel propertyGroup(String tag) {
        // The lookup goes through the static quantity manager by tag. A null result becomes an
        // FlException that carries the tag as its "Name" parameter.
        MaterialModel mm = PhysicalQuantityManager.getApplMaterialModel(tag);
        if (mm != null) {
            return mm;
        } else {
            FlException e = new FlException("Unknown_material_model");
            e.addParameterPair("Name", tag);
            throw e;
        }
    }

    @Override
    public void createReset(PhysicsList physicsList, ModelInternalUtil.ResetPass pass) {
        this.method().createReset(physicsList, pass);
    }

    @Override
    protected String doGetDefaultName() {
        // This is the base name used when no physics name is given.
        return "Physics";
    }

    @Override
    protected String docMarkerText() {
        return "PhysicsList";
    }

    @Override
    public PhysicsDb internalCreate(String tag, String iName) {
        // Creates a "Physics" node under this list with iName as its interface name and returns
        // its entity cast to PhysicsDb.
        return (PhysicsDb)this.node.createNode(tag, "Physics", iName).getObjectEntity();
    }

    @Override
    public void internalAdd(int index, PhysicsDb physicsDb, String[][] fields) {
        // Access the sub-nodes before the interface is added
        physicsDb.getField();
        physicsDb.getFeatureInfo();
        physicsDb.getFeature();
        physicsDb.getProp();
        // The interface is inserted at index before it is initialized. If initialize throws
        // FlException, it is removed by tag and the exception is rethrown; other exceptions leave
        // it in the list.
        this.internalAdd(index, physicsDb);

        try {
            physicsDb.initialize(fields);
        } catch (FlException e) {
            this.remove(physicsDb.tag());
            throw e;
        }

        // Local properties are set up here only once initLocalProperties has already run on the
        // list.
        if (this.localPropertiesInitialized && physicsDb.hasDiagram()) {
            physicsDb.diagram().view().initLocalProperties();
        }

        // The initialized event is sent last, after insertion and initialization have both
        // succeeded.
        physicsDb.getNode().sendInitializedEvent();
    }

    @Override
    public IVariableData getVarData() {
        // On first use, the variable data is fetched for this model and all of its variables are
        // reset once. Later calls return the same object.
        if (this.variableData == null) {
            this.variableData = PhysicalQuantityManager.getVariableData(this.getModel());
            this.variableData.resetAllVariables(this.getModel());
        }

        return this.variableData;
    }

    @Override
    protected void beforeRemove(String tag) {
        // Removal handling is passed to the method object before the entity is actually removed.
        this.method().handleRemove(tag);
    }

    @Override
    protected void handleNodeEvent(NodeEvent nodeEvent) {
        // Only events tagged "update_vardata_after_remove" go to the cached variable data, wrapped
        // together with this list. All other events go to the superclass.
        if (nodeEvent.getTag().equals("update_vardata_after_remove")) {
            this.variableData.handleEntityRemoveEvent(new EventManagerWrapper(this), new EventWrapper(nodeEvent), this);
        } else {
            super.handleNodeEvent(nodeEvent);
        }

    }

    @Override
    public void initLocalProperties() {
        // The flag is set before the loop, so interfaces added later initialize their views even
        // if one view here throws.
        this.localPropertiesInitialized = true;
        // Every interface is attempted. Only the first RuntimeException is kept and rethrown after
        // the loop, and later ones are dropped.
        RuntimeException exception = null;
        Iterator it = this.iterator();

        while(it.hasNext()) {
            Physics physics = (Physics)it.next();
            if (((IPhysicsInternal)physics).hasDiagram()) {
                try {
                    physics.diagram().view().initLocalProperties();
                } catch (RuntimeException e) {
                    if (exception == null) {
                        exception = e;
                    }
                }
            }
        }

        if (exception != null) {
            throw exception;
        }
    }

    @Override
    public void storeLocalProperties() {
        try {
            // History is disabled while the views store their properties and re-enabled in the
            // finally block, even if one store throws. Unlike initLocalProperties, the first
            // exception stops the loop.
            this.getModel().hist().disable();
            Iterator it = this.iterator();

            while(it.hasNext()) {
                Physics physics = (Physics)it.next();
                if (((IPhysicsInternal)physics).hasDiagram()) {
                    physics.diagram().view().storeLocalProperties();
                }
            }
        } finally {
            this.getModel().hist().enable();
        }

    }
}
