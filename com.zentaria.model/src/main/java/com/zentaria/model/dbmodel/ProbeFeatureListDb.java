/*
 * Manages an ordered list of probe features held under one data node. It creates each feature as a
 * "ProbeFeature" child node and records moves in the history log. It exposes the PROBE operations,
 * and it picks its definitions and its documentation marker by which model list it is. When the
 * list sits inside the model's massProp container, it registers a geometry-removal clean-up
 * handler on both first initialization and reinitialization.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.ProbeFeatureList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.definitions.MassPropDefinitions;
import com.zentaria.model.definitions.ProbeDefinitions;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.method.ProbeFeatureListMethod;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.api.IApiMigrator;

public class ProbeFeatureListDb extends PropFeatureListDb<ProbeFeatureDb>
    implements ProbeFeatureList<ProbeFeatureDb>
{
    protected ProbeFeatureListDb(Node node) {
        super(node);
    }

    @Override
    public ProbeFeatureListMethod method() {
        return (ProbeFeatureListMethod)this.resolveMethod();
    }

    @Override
    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.PROBE_FEATURE_LIST;
    }

    @Override
    public ProbeFeatureDb createPropFeatureInstance(String tag, String type) {
        // The child node is created with kind "ProbeFeature" and the caller's tag and type, and
        // its object entity is cast to the list's element type.
        return (ProbeFeatureDb)this.node.createNode(tag, "ProbeFeature", type).getObjectEntity();
    }

    @Override
    public void move(String tag, int index) {
        // The history entry is opened with the tag and target index and completed only after
        // moveTo returns. On any error the handle is still closed, and a failure while closing is
        // attached as suppressed to the original error, which is then rethrown.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, index);

        try {
            this.moveTo(tag, index, "probe");
            handle.completeLog();
        } catch (Throwable primary) {
            if (handle != null) {
                try {
                    handle.close();
                } catch (Throwable closeError) {
                    primary.addSuppressed(closeError);
                }
            }

            throw primary;
        }

        if (handle != null) {
            handle.close();
        }

    }

    @Override
    public ProbeFeatureDb resolveFeatureToCopy(String[] path, Model model) {
        return (ProbeFeatureDb)this.method().resolveFeatureToCopy(path, model);
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.PROBE;
    }

    @Override
    public String[] getAllowedOperations() {
        return OperationManager.getAllowedSequenceOperations(OperationType.PROBE, this);
    }

    @Override
    protected String docMarkerText() {
        // The marker is "ProbeFeatureList" only when this instance equals the model's probe()
        // list; any other instance, such as a mass-property list, gets "MassPropList".
        return this.equals(this.getModel().probe()) ? "ProbeFeatureList" : "MassPropList";
    }

    @Override
    public void doInitialize() {
        super.doInitialize();
        // The handler is registered after the base initialization has finished.
        this.registerGeomRemoveHandler();
    }

    @Override
    public void reInitializeThis(ReInitInfo info) {
        super.reInitializeThis(info);
        // Registration is repeated here so that a reinitialized list gets the clean-up handler
        // again.
        this.registerGeomRemoveHandler();
    }

    private void registerGeomRemoveHandler() {
        // The handler is added only when this list is contained by the model's massProp entity;
        // plain probe lists skip it.
        if (ModelInternalUtil.containedBy(this.getModel().massProp(), this)) {
            CleanUpListOnGeomRemoveEventHandler.addEventHandlerDBI(this);
        }

    }

    @Override
    protected void doClear() {
        // preClear runs before the base clear, while the features are still present.
        this.method().preClear();
        super.doClear();
    }

    @Override
    public IDefinitionsInfo<ProbeFeature> getDefinitionsInfo() {
        // The choice goes by tag rather than by containment, and a new definitions object is built
        // on every call.
        return "massProp".equals(this.getTag()) ? new MassPropDefinitions() : new ProbeDefinitions();
    }
}
