/*
 * Manages an ordered list of node groups stored as child nodes of a model node, and wraps each
 * public change in a history log entry. Creating a group migrates the requested type, finds a
 * matching node group operation, creates a child node, sets the resolved context and then fires
 * the initialized event. Moving a group can realign its placement with a sibling group it crossed,
 * unless adjustOnMove has been turned off. Remove and clear also take the groups' removable member
 * entities out of their own containers, while ungroup and ungroupAll skip that member removal
 * step.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.operations.INodeGroupOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.FeatureTypeMigrator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class NodeGroupListDb extends PropFeatureListDb<NodeGroup> implements NodeGroupList<NodeGroup> {
    /**
     * When true, internalMove realigns the moved group after the base reordering; setAdjustOnMove
     * can turn this off so that only the base move happens.
     */
    private boolean adjustOnMove = true;

    protected NodeGroupListDb(Node node) {
        super(node);
    }

    @Override
    public NodeGroup create(String tag, String type) {
        // This is a hand-expanded try-with-resources. The handle is always closed, and if the body
        // threw, a failure from close is attached as suppressed so the original exception still
        // reaches the caller. Whatever completeLog returns for the created group is what the
        // caller gets.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, type);
        Throwable primary = null;

        NodeGroup group;
        try {
            // Same as the three-argument create with a null context, except that the history log
            // records only the tag and type.
            group = handle.completeLog(this.createNodeGroup(tag, type, (String)null));
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if(handle != null) {
                if(primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable suppressed) {
                        primary.addSuppressed(suppressed);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return group;
    }

    @Override
    public NodeGroup create(String tag, String type, String context) {
        // Uses the same close and suppression handling as the two-argument form, with the context
        // string also passed to the log.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, type, context);
        Throwable primary = null;

        NodeGroup group;
        try {
            group = handle.completeLog(this.createNodeGroup(tag, type, context));
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if(handle != null) {
                if(primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable suppressed) {
                        primary.addSuppressed(suppressed);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return group;
    }

    private NodeGroup createNodeGroup(String tag, String type, String context) {
        // Runs the method layer's check on the tag before any type lookup or node creation takes
        // place.
        this.method().checkContains(tag);
        // The caller's type is migrated for the NODEGROUP feature first; both the operation lookup
        // and the child node use the migrated value.
        String migratedType = FeatureTypeMigrator.getInstance().migrateType(this.getFeatureType(), type);
        OperationType operationType = this.getListOperationType();
        INodeGroupOperation operation = (INodeGroupOperation)OperationManager.create(operationType, migratedType);
        // A missing operation for the migrated type means the type is unknown; the exception
        // reports the type as the caller passed it, not the migrated one.
        if(operation == null) {
            FlException exception = new FlException("Unknown_node_group_type");
            exception.addParameterPair("Type", type);
            throw exception;
        } else {
            // The context is resolved before the child node exists and is then set on the group.
            // Tags are updated and the group is initialized, and only after that does its node
            // send the initialized event.
            ModelEntity contextEntity = operation.resolveContext(this.getModel(), context);
            NodeGroupDb group = (NodeGroupDb)this.createPropFeatureInstance(tag, migratedType);
            group.setContext(contextEntity);
            this.updateAllTags(tag);
            group.initialize();
            group.getNode().sendInitializedEvent();
            return group;
        }
    }

    @Override
    public NodeGroup createPropFeatureInstance(String tag, String type) {
        // Adds a child node of kind NodeGroup under this list's node and returns its object
        // entity. createNodeGroup casts the result to NodeGroupDb to call setContext, so the
        // entity must be of that class.
        return (NodeGroupDb)this.node.createChild(tag, "NodeGroup", type).getObjectEntity();
    }

    @Override
    public void move(String tag, int position) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, Integer.valueOf(position));
        Throwable primary = null;

        try {
            // Reordering is done by the shared moveTo with the node_group marker; the history log
            // gets the tag and the boxed position.
            this.moveTo(tag, position, "node_group");
            handle.completeLog();
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if(handle != null) {
                if(primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable suppressed) {
                        primary.addSuppressed(suppressed);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

    // After a move, align the moved group with the first sibling group it passed over.
    @Override
    public void internalMove(int from, int to) {
        // The base class reorders first, so the get calls below read the list after the move.
        super.internalMove(from, to);
        if(this.adjustOnMove) {
            NodeGroup moved = this.get(from);
            INodeGroupOperation operation = moved.getOperation();
            // Moving up (from greater than to) scans from from - 1 down to to; moving down scans
            // from from + 1 up to to, with to included both ways. For example, from 5 and to 2
            // checks indexes 4, 3 and 2 and stops at the first group the operation reports as a
            // sibling.
            if(from > to) {
                for(int index = from - 1; index >= to; --index) {
                    NodeGroup other = this.get(index);
                    if(operation.areSiblings(moved, other)) {
                        // The after values are compared by reference. A sibling with a different
                        // after value passes that value to moved; if they already match, the
                        // group's properties are initialized again instead. Either way the scan
                        // ends at the first sibling, and if no sibling is in range nothing
                        // changes.
                        if(other.getAfter() != moved.getAfter()) {
                            ((NodeGroupDb)moved).updatePlaceAfter(other.getAfter());
                            return;
                        }

                        ((NodeGroupDb)moved).initializeProperties();
                        return;
                    }
                }
            } else {
                for(int index = from + 1; index <= to; ++index) {
                    NodeGroup other = this.get(index);
                    if(operation.areSiblings(moved, other)) {
                        if(other.getAfter() != moved.getAfter()) {
                            ((NodeGroupDb)moved).updatePlaceAfter(other.getAfter());
                            return;
                        }

                        ((NodeGroupDb)moved).initializeProperties();
                        return;
                    }
                }
            }
        }

    }

    @Override
    public void setAdjustOnMove(boolean adjustOnMove) {
        this.adjustOnMove = adjustOnMove;
    }

    @Override
    public void remove(String tag) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag);
        Throwable primary = null;

        try {
            // Member entities are removed only when the tag exists; beforeRemove then calls
            // removeGroup on the group before the method layer removes the tag itself.
            if(this.hasTag(tag)) {
                NodeGroup group = this.get(tag);
                this.removeEntities(group);
            }

            this.beforeRemove(tag);
            this.method().remove(tag);
            handle.completeLog();
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if(handle != null) {
                if(primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable suppressed) {
                        primary.addSuppressed(suppressed);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

    private void removeEntities(NodeGroup group) {
        // The members are collected into a list first, so removals from their containers happen
        // only after the group's stream has been fully read.
        List entities = (List)group.stream().collect(Collectors.toList());
        Iterator iterator = entities.iterator();

        while(iterator.hasNext()) {
            ModelEntity entity = (ModelEntity)iterator.next();
            // Members that are no longer in the model or are not removable are skipped. Each other
            // member is removed by tag from its own container, which need not be this list.
            if(entity.isInModel() && entity.isRemovable()) {
                ModelEntityList container = (ModelEntityList)entity.getContainer();
                container.remove(entity.tag());
            }
        }

    }

    @Override
    protected void beforeRemove(String tag) {
        // Does nothing for a tag that is not in the list.
        if(this.hasTag(tag)) {
            ((NodeGroupDb)this.get(tag)).removeGroup();
        }

    }

    @Override
    public void ungroup(String tag) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag);
        Throwable primary = null;

        try {
            // Calls the base remove directly instead of this class's remove, so member entities
            // are not taken out of their containers as remove does.
            super.remove(tag);
            handle.completeLog();
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if(handle != null) {
                if(primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable suppressed) {
                        primary.addSuppressed(suppressed);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

    @Override
    public void ungroupAll() {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);
        Throwable primary = null;

        try {
            NodeGroup group;
            // The for loop's update clause calls clearMembers on each group after it is read, so
            // every group loses its members before the base clear drops the groups. Unlike clear,
            // no member entity is removed from its container.
            for(Iterator iterator = this.iterator(); iterator.hasNext(); ((NodeGroupDb)group).clearMembers()) {
                group = (NodeGroup)iterator.next();
            }

            super.clear();
            handle.completeLog();
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if(handle != null) {
                if(primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable suppressed) {
                        primary.addSuppressed(suppressed);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

    @Override
    public void clear() {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);
        Throwable primary = null;

        try {
            // For each group, member entities are removed from their containers first and then the
            // group's members are cleared; the base clear empties the list only after that.
            Iterator iterator = this.iterator();

            NodeGroup group;
            while(iterator.hasNext()) {
                group = (NodeGroup)iterator.next();
                this.removeEntities(group);
                ((NodeGroupDb)group).clearMembers();
            }

            super.clear();
            handle.completeLog();
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if(handle != null) {
                if(primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable suppressed) {
                        primary.addSuppressed(suppressed);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

    @Override
    public String[] getAllowedOperations() {
        // The allowed operations come from OperationManager for the NODEGROUP type, with this list
        // passed in.
        return OperationManager.getAllowedSequenceOperations(this.getListOperationType(), this);
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.NODEGROUP;
    }

    @Override
    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.NODEGROUP;
    }

    @Override
    protected String docMarkerText() {
        return "NodeGroupList";
    }
}
