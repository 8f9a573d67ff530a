/*
 * Holds the list of extra-dimension features and creates its members as "ExtraDimFeature" nodes.
 * List-level behaviour, such as the allowed operations and the handling of node events, is handed
 * to the list's method object. Both first initialization and re-initialization register a listener
 * for child removal under the model's geometry node. Every node event that reaches this list is
 * wrapped in an EventWrapper and forwarded to that method.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.ExtraDimList;
import com.zentaria.model.definitions.ExtraDimDefinitions;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.method.ExtraDimListMethod;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ReInitInfo;

public class ExtraDimListDb
extends PropFeatureListDb<ExtraDimFeatureDb>
implements IEventHandler,
ExtraDimList<ExtraDimFeatureDb> {
    protected ExtraDimListDb(Node node) {
        super(node);
    }

    private ExtraDimListMethod<? extends ExtraDimFeature> listMethod() {
        return (ExtraDimListMethod)this.method();
    }

    @Override
    public ExtraDimFeatureDb createPropFeatureInstance(String tag, String operation) {
        // Creates the child node with the given tag, type "ExtraDimFeature" and operation name,
        // and returns its entity as the new feature.
        return (ExtraDimFeatureDb)this.node.createNode(tag, "ExtraDimFeature", operation).getObjectEntity();
    }

    @Override
    public void move(String tag, int position) {
        // The history entry is completed only after moveTo returns; if the move throws, the handle
        // is closed without completion and the exception is rethrown unchanged.
        try (ModelDbUtil.MethodHandle history = ModelDbUtil.beginHistoryLog(this, tag, position)) {
            this.moveTo(tag, position, "extra_dimension_feature");
            history.completeLog();
        }
        catch (Throwable throwable) {
            throw ExtraDimListDb.sneakyThrow(throwable);
        }
    }

    @Override
    protected String docMarkerText() {
        return "ExtraDimList";
    }

    @Override
    public String[] getAllowedOperations() {
        return this.listMethod().getAllowedOperations();
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.EXTRADIMENSION;
    }

    @Override
    public void doInitialize() {
        super.doInitialize();
        // The geometry listener is registered here and again after re-initialization, so it is in
        // place after either path.
        this.registerGeomListener();
    }

    @Override
    public void reInitializeThis(ReInitInfo reInitInfo) {
        super.reInitializeThis(reInitInfo);
        this.registerGeomListener();
    }

    private void registerGeomListener() {
        // Listens for REMOVECHILD events on the geometry node under the tag "CleanUpGeom", with
        // this list as the handler.
        this.getNode().getRoot().getEventManager().addEventHandler(false, this.getModel().geom().getNode(), "CleanUpGeom", this, NODE_EVENT_TYPES.REMOVECHILD, false, false);
    }

    @Override
    protected void handleNodeEvent(NodeEvent nodeEvent) {
        // Each event is wrapped before it is forwarded, so the method receives an EventWrapper
        // rather than the raw NodeEvent.
        this.listMethod().handleEvent(new EventWrapper(nodeEvent));
    }

    @Override
    public IDefinitionsInfo<ExtraDimFeature> getDefinitionsInfo() {
        // Returns a new ExtraDimDefinitions instance on each call.
        return new ExtraDimDefinitions();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
