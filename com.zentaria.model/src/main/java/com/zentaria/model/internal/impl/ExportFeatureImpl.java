/*
 * Drives an export: the feature builds an export operation from its operation ID and runs it
 * either in this process or as a server job. The public entry points feature(name), run and
 * serverRun first ask the ClientManager whether this object is writable; with no manager or with
 * write access they act directly, otherwise they go through a transactional modify call or log
 * their own MethodCall in the model history. run reaches serverRun through currentTag when the
 * operation must run on the server or the client is thin. createReset also shields the lockratio
 * setting of animation and image exports while the superclass resets.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ExportFeatureList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IExportOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.CsAbstractPlugin;

import org.eclipse.emf.ecore.EClass;

public class ExportFeatureImpl extends ResultBaseFeatureImpl implements
                                                            ExportFeature {

    protected ExportFeatureImpl() {
    }

    /**
     * Creates the export operation for this feature's operation ID, stores it with setOperation,
     * then initialises it with this feature.
     */
    @Override
    protected IOperation createOperation() {
        IOperation export = OperationManager.create(OperationType.EXPORT,
                                                    getOperationID());
        setOperation(export);
        ((IExportOperation) export).initialize(this);
        return export;
    }

    protected PropFeatureList createFeatureList() {
        return ModelFactory.eINSTANCE.createExportFeatureList();
    }

    protected EClass eStaticClass() {
        return ModelPackage.Literals.EXPORT_FEATURE;
    }

    public ExportFeatureList feature() {
        return collectChoiceDependents();
    }

    /**
     * Without write access the lookup runs inside a modify transaction and, when history logging
     * is on, is recorded as a feature call with its name and result.
     */
    public ExportFeature feature(final String name) {
        ExportFeature result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            result = hasPropertyDefined(name);
        } else {
            result = (ExportFeature) clientManager.modify(this,
                                                          new ClientManager.TransactionalOperation<ExportFeatureImpl>() {
                                                              public Object execute(ExportFeatureImpl p) {
                                                                  final History hist = p.getModel()
                                                                                        .hist();
                                                                  MethodCall mc = null;
                                                                  if (hist.shouldLog())
                                                                      mc = new MethodCall(ExportFeatureImpl.this,
                                                                                          "feature",
                                                                                          name);
                                                                  ExportFeature result = p.hasPropertyDefined(name);
                                                                  if (hist.shouldLog()) {
                                                                      mc.setReturn(result);
                                                                      ((HistoryImpl) hist).log(mc);
                                                                  }

                                                                  return result;
                                                              }
                                                          });
        }

        return result;
    }

    public void run() {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            currentTag();
        } else {
            // Without write access, history is switched off while the export runs, so nested calls
            // record nothing, and the run itself is logged once afterwards; the finally block
            // re-enables history even if the export throws.
            History hist = getModel().hist();
            MethodCall mthd = null;
            if (hist.shouldLog()) {
                mthd = new MethodCall(this, "run");
            }
            try {
                hist.disable();
                currentTag();
            } finally {
                hist.enable();
            }
            if (hist.shouldLog()) {
                ((HistoryImpl) hist).log(mthd);
            }
        }
    }

    public void serverRun() {
        final ClientManager manager = ClientServerUtil.getClientManager();

        // Validation runs only when the cs.validate system property is set, and a failure is only
        // logged as a warning; the export still proceeds.
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) { //$NON-NLS-1$
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                         "Failed validation in ExportFeature.serverRun()"); //$NON-NLS-1$
        }

        if (manager == null || manager.isWritable(this)) {
            // A connected manager hands the work to a server job that calls serverRun by name with
            // no arguments; otherwise the operation executes here.
            if (manager != null && manager.isConnected()) {
                manager.runServerJob(this, "serverRun", new Object[]{});
            } else {
                executeOperation();
            }
        } else {
            // Makes the same choice between server job and local execution, but inside a modify
            // transaction and with the call logged to history when logging is on.
            manager.modify(this, new ClientManager.TransactionalOperation<ExportFeatureImpl>() {
                public Object execute(ExportFeatureImpl p) {
                    final History hist = p.getModel().hist();
                    MethodCall mthd = null;
                    if (hist.shouldLog()) {
                        mthd = new MethodCall(ExportFeatureImpl.this, "serverRun");
                    }
                    if (manager.isConnected()) {
                        manager.runServerJob(ExportFeatureImpl.this, "serverRun", new Object[]{});
                    } else {
                        p.executeOperation();
                    }
                    if (hist.shouldLog()) {
                        ((HistoryImpl) hist).log(mthd);
                    }
                    return null;
                }
            });
        }
    }

    void currentTag() {
        IExportOperation export_op = (IExportOperation) getOperation();

        // Runs locally only when the operation does not require the server and this is not a thin
        // client; in every other case serverRun decides between a server job and local execution.
        if (!export_op.isRunOnServer() && !SystemUtil.isThinClient()) {
            export_op.execute();
        } else {
            serverRun();
        }
    }

    private void executeOperation() {
        ((IExportOperation) getOperation()).execute();
    }

    ExportFeatureList collectChoiceDependents() {
        return (ExportFeatureList) this.getFeature();
    }

    ExportFeature hasPropertyDefined(String name) {
        return (ExportFeature) findFeature(name,
                                  "export_feature");
    }

    @Override
    protected String getOwnModel() {
        // For an operation ID of Animation this returns export_Animation.
        return new StringBuilder("export_").append(getOperationID()).toString();
    }

    @Override
    protected IApiMigrator.ModelFeature getModelFeatureType() {
        return IApiMigrator.ModelFeature.EXPORT;
    }
    

    @Override
    public void createReset(PropFeature previous, boolean isNew) {
        final String opID = getOperationID();

        boolean wasTemp = false;
        // Applies only to a reset of an existing Animation or Image* export whose lockratio is
        // true: the flag is cleared with history disabled, so the superclass reset runs with it
        // off.
        if (!isNew &&
                ("Animation".equals(opID) || (opID.startsWith("Image")))) {
            if(getBoolean("lockratio")) {
                wasTemp = true;
                try {
                    getModel().hist().disable();
                    set("lockratio", false);
                } finally {
                    getModel().hist().enable();
                }
            }
        }

        try {
            super.createReset(previous, isNew);
        } finally {
            // Restores lockratio to true, also without history, even when the superclass reset
            // throws.
            if (wasTemp) {
                try {
                    getModel().hist().disable();
                    set("lockratio", true);
                } finally {
                    getModel().hist().enable();
                }
            }
        }

        // Afterwards previous is made to carry lockratio true as well, so both features end with
        // the lock on.
        if (wasTemp) {
            if (! previous.getBoolean("lockratio")) {
                previous.set("lockratio", true);
            }
        }
    }

    PropFeatureList getXmeshScopeDot() {
        return collectChoiceDependents();
    }
}
