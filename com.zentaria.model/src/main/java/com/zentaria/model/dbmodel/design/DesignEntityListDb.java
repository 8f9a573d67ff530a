/*
 * Keeps a design entity list stored on a Node and builds its child features from operations. To
 * create a child, it asks OperationManager for an operation of the list's operation type, reads
 * that operation's feature type, and turns that into a node identifier. Allowed operations come
 * from the parent DesignEntity's operation when the list is nested in one; otherwise they come
 * from the list type's sequence operations. Each re-initialization subscribes the list to
 * permanent modifications of any child. When such an event arrives, handleNodeEvent calls
 * updateEntityModified.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignEntity;
import com.zentaria.model.dbimodel.design.DesignEntityList;
import com.zentaria.model.dbmodel.PropFeatureListDb;
import com.zentaria.model.method.DesignEntityListMethod;
import com.zentaria.model.operations.IDesignBaseOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.exceptions.FlException;

public class DesignEntityListDb extends PropFeatureListDb<PropFeature>
    implements IEventHandler, DesignEntityList<PropFeature> {

    public DesignEntityListDb(final Node nd) {
        super(nd);
    }

    @Override
    public DesignEntityListMethod<PropFeature> method() {
        return (DesignEntityListMethod<PropFeature>) super.method();
    }

    @Override
    public PropFeature createPropFeatureInstance(String tagHint, String cmd) {
        return createFeatureNode(tagHint, cmd);
    }

    protected PropFeature createFeatureNode(String tag, String cmd) {
        // Subclasses supply the operation type through getListOperationType, so the same command can
        // resolve differently in each list.
        final IDesignBaseOperation operation = (IDesignBaseOperation) OperationManager.create(this.getListOperationType(), cmd);

        // The feature type picks the node identifier. For example, an operation reporting REPORT
        // gives a "ReportFeature" node, and any type other than POST, REPORT or DESIGNMIGRATION
        // falls back to "DesignEntity".
        OperationType opType = operation.getPropFeatureType(cmd);
        String identifier;
        switch (opType) {
            case POST:
                identifier = "DesignPostPlotEntity";
                break;
            case REPORT:
                identifier = "ReportFeature";
                break;
            case DESIGNMIGRATION:
                identifier = "DesignMigrationEntity";
                break;
            default:
                identifier = "DesignEntity";
        }
            
        // The node is created under this list's node with the caller's tag, and the entity object
        // attached to it is returned as the feature.
        return (PropFeature)this.node.createNode(tag, identifier, cmd).getObjectEntity();
    }

    @Override
    public void move(String id, int pos) {
        moveTo(id, pos, "physics_builder");
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.DESIGN;
    }

    @Override
    public String[] getAllowedOperations() {
        // A list nested in a DesignEntity defers to its parent's operation for sub-operations. A
        // top-level list uses the sequence operations of whatever type getListOperationType
        // returns, so subclasses change only this branch.
        if (!(this.getContainer() instanceof DesignEntity)) {
            return OperationManager.getAllowedSequenceOperations(this.getListOperationType(), this);
        } else {
            DesignEntity parent = (DesignEntity) this.getContainer();
            return parent.getOperation().getAllowedSubOperations();
        }
    }

    @Override
    protected String docMarkerText() {
        return "DesignEntityList";
    }

    @Override
    public PropFeature resolveFeatureToCopy(String[] internalPath, Model srcModel) {
        // An empty path fails before any lookup. The lookup itself passes start index 1 to
        // findEntity.
        if (internalPath.length == 0) {
            throw new FlException("Found_no_feature_to_copy");
        }

        // A result that is not a PropFeature, including null, ends in the same exception as an
        // empty path.
        ModelEntity child = ModelEntityUtil.findEntity(null, srcModel, internalPath, 1);
        if (child instanceof PropFeature) {
            return (PropFeature) child;
        }
        throw new FlException("Found_no_feature_to_copy");
    }
    
    @Override
    protected void reInitializeThis(ReInitInfo reinit) {
        // The superclass re-initialization runs first, and the subscription is then registered
        // again on every re-initialization.
        super.reInitializeThis(reinit);
        
        this.subscribeEntityModified();
    }
    
    /**
     * The same tag registers the event and recognizes it in handleNodeEvent, so both uses must
     * stay equal.
     */
    private static final String DO_EVENT_ENTITY_MODIFIED = "EntityModified";

    private void subscribeEntityModified() {
        EventManagerWrapper events = new EventManagerWrapper(this.getModel());

        // This list is both owner and handler, and it listens to events from any child carrying
        // permanent-modification info.
        events.addListEventHandler(this, DO_EVENT_ENTITY_MODIFIED, this,
                NODE_EVENT_TYPES.ANYCHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    }

    @Override
    protected void handleNodeEvent(NodeEvent ne) {
        // Events with any other tag are ignored.
        if (DO_EVENT_ENTITY_MODIFIED.equals(ne.getTag())) {
            this.updateEntityModified();
        }
    }
}
