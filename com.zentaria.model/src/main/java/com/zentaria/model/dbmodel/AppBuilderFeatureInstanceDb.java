/*
 * Represents an app-builder feature instance on a model node by forwarding feature-reference reads
 * and writes, event registration and event handling to the node's operation object. Its identifier
 * is stored as the node tag. After the post-initialize phase the entity is flagged for node
 * activation. Subclasses supply the rest of the entity behavior.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureInstance;
import com.zentaria.model.operations.IAppBuilderFeatureInstanceOperation;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

public abstract class AppBuilderFeatureInstanceDb extends DynamicPropFeatureDb implements AppBuilderFeatureInstance {
    public AppBuilderFeatureInstanceDb(Node node) {
        super(node);
    }

    /**
     * Casts the operation to IAppBuilderFeatureInstanceOperation, so the operation must implement
     * that interface as well as IApplicationOperation or a ClassCastException is thrown. The
     * reference getter and setter below rely on the same cast.
     */
    public AppBuilderFeature getAppBuilderFeature() {
        return ((IAppBuilderFeatureInstanceOperation)this.getOperation()).getAppBuilderFeature(this);
    }

    public String getAppBuilderFeatureRef() {
        return ((IAppBuilderFeatureInstanceOperation)this.getOperation()).getAppBuilderFeatureRef(this);
    }

    public void setAppBuilderFeatureRef(String ref) {
        ((IAppBuilderFeatureInstanceOperation)this.getOperation()).setAppBuilderFeatureRef(this, ref);
    }

    public IApplicationOperation getOperation() {
        return (IApplicationOperation)super.getOperation();
    }

    public String accessGetIdentifier() {
        return this.tag();
    }

    public void accessSetIdentifier(String id) {
        this.tag(id);
    }

    @Override
    protected void afterInitialize() {
        // Handlers are registered only once initialization is complete, with this entity passed
        // alongside a wrapped event manager.
        this.getOperation().addEventHandlers(new EventManagerWrapper(this), this);
    }

    public void doHandleEvent(NodeEvent event) {
        this.getOperation().handleEvent(new EventWrapper(event), this);
    }

    @Override
    protected void postInitialize2() {
        this.addFlag(ModelEntity.Flags.NODEACTIVATE);
    }

    @Override
    protected String docMarkerText() {
        return "4";
    }
}
