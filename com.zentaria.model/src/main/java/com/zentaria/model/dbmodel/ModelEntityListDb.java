/*
 * Base for list entities whose members are the child nodes of one node, looked up by tag. Each
 * public copy, duplicate, remove and clear call runs its work inside a history log handle, which
 * is completed on success and closed in a finally block. The protected copy and duplicate steps
 * throw Unsupported_operation unless a subclass overrides them. Removal and retagging push tag
 * bookkeeping to the method object unless the shared static disableTagUpdate flag is set. Moves
 * keep node groups in step, and synchronizeUpdate aligns this list with another list, collecting
 * errors instead of stopping.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.IListMove;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.definitions.IDefinitionsList;
import com.zentaria.model.method.ModelEntityListMethod;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * get and findObject cast child objects to T unchecked, so a child of another type fails only
 * where the caller uses it as T.
 */
public abstract class ModelEntityListDb<T extends ModelEntity> extends ModelEntityDb implements ModelEntityList<T> {

	// Cached tag map, reset by clearTagCache().
	private HashMap<String, Integer> tagCache;
	
    /**
     * When set, tag updates on remove and retag are skipped.
     */
    public static boolean disableTagUpdate = false;
    
    /**
     * Per-list switch returned by groupAdjustOnMove; when false, internalMove reorders the node
     * without touching any node group.
     */
    private boolean groupAdjustEnabled = true;
	
	protected ModelEntityListDb(Node node) {
		super(node);
	}

	@Override
	public ModelEntityListMethod<T> method() {
		// Unchecked cast of the resolved method object; the delegating methods below rely on it
		// offering the list operations.
		return (ModelEntityListMethod<T>) this.resolveMethod();
	}

	@Override
	public final boolean isTagsInitialized() {
        // True once a cache map exists and either holds entries or the node has no children, so an
        // empty list with an empty map counts as initialized.
        return tagCache != null && (tagCache.size() != 0 || this.node.numChildren() <= 0);
    }
	
	@Override
    public final void setTagsInitialized(boolean initialized) {
        // Only creates an empty cache map when none exists; an existing map is kept as it is.
        if (this.tagCache == null) {
        	this.tagCache = new HashMap<>();
        }
    }

	@Override
	public final T duplicate(String tag1, String tag2) {
        // Opens a history entry with the call's arguments; completeLog receives doDuplicate's
        // result and is reached only when doDuplicate returns normally.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag1, tag2);
        Throwable failure = null;

        ModelEntity entity;
        try {
            entity = handle.completeLog(this.doDuplicate(tag1, tag2));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            // The handle is closed on every exit. If the body threw, a failure from close is
            // attached as suppressed, so the original exception is the one rethrown; on success a
            // close failure propagates by itself.
            if (handle != null) {
                if (failure != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return (T) entity;
    }
	
	@Override
    public final T duplicateTo(String tag1, String tag2, String tag3) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag1, tag2, tag3);
        Throwable failure = null;

        ModelEntity entity;
        try {
            // Same log wrapper as duplicate, around doDuplicateTo2.
            entity = handle.completeLog(this.doDuplicateTo2(tag1, tag2, tag3));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            if (handle != null) {
                if (failure != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return (T) entity;
    }
	
	@Override
	public final String[] tags() {
		return this.method().tags();
	}

	@Override
	public final boolean hasTag(String tag) {
        // Presence test by position lookup; -1 means no child has this tag.
        return this.node.indexOf(tag) != -1;
    }

	@Override
	public final int size() {
		return this.node.numChildren();
	}

	@Override
	public void remove(String tag) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag);
        Throwable failure = null;

        try {
            // The hook runs inside the logged section, so an exception from it skips the removal
            // and still closes the handle.
            this.beforeRemove(tag);
            this.method().remove(tag);
            handle.completeLog();
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            if (handle != null) {
                if (failure != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }
	
    /**
     * Empty hook for subclasses, called by remove before the method object removes the tag.
     */
    protected void beforeRemove(String tag) {
    }
	
	@Override
	public final String uniquetag(String tag) {
        return this.method().uniquetag(tag);
    }
	
	@Override
	public String uniquetag(String tag1, String tag2) {
        return this.method().uniquetag(tag1, tag2);
    }

	@Override
	public boolean isTagAvailable(String tag1, String tag2) {
        return this.method().isTagAvailable(tag1, tag2);
    }

	@Override
	public final int index(String tag) {
        return this.node.indexOf(tag);
    }

	@Override
	public final T get(String tag) {
        // With kind feature, a miss throws UnknownEntityException with the key Unknown_feature.
        return this.findObject(tag, "feature");
    }

	@Override
	public final List<T> getActiveList() {
		return this.method().getActiveList();
	}

	@Override
	public void clear() {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);
        Throwable failure = null;

        try {
            // doClear does the work and may be overridden; the handle is completed and closed as
            // in duplicate.
            this.doClear();
            handle.completeLog();
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            if (handle != null) {
                if (failure != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

    }

	@Override
	public final T copy(String tag1, String tag2) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag1, tag2);
        Throwable failure = null;

        ModelEntity entity;
        try {
            // Same log wrapper around doCopy2.
            entity = handle.completeLog(this.doCopy2(tag1, tag2));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            if (handle != null) {
                if (failure != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return (T) entity;
    }

	@Override
	public final T copy(String tag1, String tag2, String tag3) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag1, tag2, tag3);
        Throwable failure = null;

        ModelEntity entity;
        try {
            // Same log wrapper around doCopyWithTarget.
            entity = handle.completeLog(this.doCopyWithTarget(tag1, tag2, tag3));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            if (handle != null) {
                if (failure != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return (T) entity;
    }

	@Override
	public final T copyTo(String tag1, String tag2, String tag3) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag1, tag2, tag3);
        Throwable failure = null;

        ModelEntity entity;
        try {
            // Same log wrapper around doCopyTo2.
            entity = handle.completeLog(this.doCopyTo2(tag1, tag2, tag3));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            if (handle != null) {
                if (failure != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return (T) entity;
    }

	@Override
	public final ModelEntity insertNewEntity(ModelEntity entity, String tag, CopyPasteInfo info) {
        // Delegated directly, with no history entry, unlike the copy operations around it.
        return this.method().insertNewEntity(entity, tag, info);
    }

	@Override
	public final T copyFromModel(String tag1, String tag2, String tag3) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag1, tag2, tag3);
        Throwable failure = null;

        ModelEntity entity;
        try {
            // Same log wrapper around doCopyFromModel.
            entity = handle.completeLog(this.doCopyFromModel(tag1, tag2, tag3));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            if (handle != null) {
                if (failure != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return (T) entity;
    }

	@Override
	public void internalRemove(String tag) {
        // A tag with no child makes the call a no-op.
        Node child = this.node.getChild(tag);
        if (child != null) {
            ModelEntityDb entity = (ModelEntityDb)child.getObjectEntity();
            // A non-removable entry aborts with Object_cannot_be_removed, naming it by label and
            // tag, before any event is sent or node changed.
            if (!entity.isRemovable()) {
                FlException exception = new FlException("Object_cannot_be_removed");
                exception.addParameterPair("Feature", entity.label() + " (" + tag + ")");
                throw exception;
            }
            
            NodeGroupDb nodeGroup = (NodeGroupDb)entity.getNodeGroup();
            if (nodeGroup != null) {
                // The entity's group is notified while the child is still attached.
                nodeGroup.fireGroupChanged();
            }

            // The ADD_IGNORE named event is sent for the child's node before the child is
            // detached.
            this.node.getRoot().getEventManager().sendNamedEvent(entity.getNode(), NAMED_EVENT.ADD_IGNORE, entity, null);
            this.node.removeChild(tag);
            // The static flag skips the method object's tag bookkeeping for every list at once.
            if (!disableTagUpdate) {
                this.updateAllTagsOnRemove(tag);
            }
        }

    }

	@Override
	public void internalMove(int toIndex, int fromIndex) {
        // The moved entity is read before node.move shifts the indices.
        PrimitiveModelEntity moved = this.node.getChild(fromIndex).getObjectEntity();
        // Positions are taken in the definitions sublist when there is one, else in this list.
        int oldPosition = fromIndex;
        ModelEntityList sublist = null;
        // For definitions lists the pre-move position is taken in the entity's sublist, so group
        // adjustments work in sublist positions. Example: moving node index 5 to 2 may give
        // sublist position 3 before the move.
        if (this instanceof IDefinitionsList && moved instanceof ModelEntity && toIndex != fromIndex && this.groupAdjustOnMove()) {
            sublist = ((IDefinitionsList)this).getDefinitionsInfo().getModelEntitySublist((ModelEntity)moved);
            if (sublist != null) {
                oldPosition = sublist.index(moved.getTag());
            }
        }

        // The node is reordered in every case; everything after this only adjusts groups.
        this.node.move(toIndex, fromIndex);
        int newPosition = toIndex;
        // Adjustment needs a model entity, a real move and groupAdjustOnMove enabled; when the old
        // and new positions are equal, nothing is adjusted.
        if (moved instanceof ModelEntity && toIndex != fromIndex && this.groupAdjustOnMove()) {
            int from = oldPosition;
            if (sublist != null) {
                // Re-read after the move; continuing the example, the sublist position may now be
                // 1.
                newPosition = sublist.index(moved.getTag());
            }
            int to = newPosition;

            if (from != to) {
                ModelEntity entity = (ModelEntity)moved;
                NodeGroup nodeGroup = entity.getNodeGroup();
                // A grouped entity lets its own group adjust from the old position.
                if (nodeGroup != null) {
                    nodeGroup.getOperation().adjustGroupOnMove(nodeGroup, entity, from);
                } else {
                    // Otherwise the first group that accepts the entity adjusts, and every group
                    // whose after entity is the moved one updates its place. On a move toward the
                    // front that place is from plus one: from 3 to 1 passes 4, from 1 to 3 passes
                    // 1.
                    this.nodeGroups().stream().filter(group -> group.accept(entity)).findFirst()
                            .ifPresent(group -> group.getOperation().adjustGroupOnMove(group, entity, from));
                    this.nodeGroups().stream().filter(group -> group.getAfter() == entity)
                            .forEach(group -> group.getOperation().adjustPlaceAfterOnMove(group, from + (to < from ? 1 : 0)));
                }

                // Read again after the adjustments above; while the entity is still ungrouped, the
                // first accepting group checks whether it took the place of that group's after
                // entity.
                if (entity.getNodeGroup() == null) {
                    this.nodeGroups().stream().filter(group -> group.accept(entity)).findFirst()
                            .ifPresent(group -> group.getOperation().adjustAfterIfMovedInPlaceOfAfter(group, this, from, to));
                }
            }
        }

    }
	
    /**
     * Groups come from the owning model; subclasses may supply another list.
     */
    protected NodeGroupList<? extends NodeGroup> nodeGroups() {
        return this.getModel().nodeGroup();
    }
	
    public int recreateAllTags(String tag1, String tag2, boolean flag) {
        return this.method().recreateAllTags(tag1, tag2, flag);
    }

	public void updateAllTags(String tag) {
        this.method().updateAllTags(tag);
    }

    /**
     * Also called by internalRemove and childWasRetagged, both of which check disableTagUpdate
     * first.
     */
    public void updateAllTagsOnRemove(String tag) {
        this.method().updateAllTagsOnRemove(tag);
    }

    protected void doClear() {
        clearNodes(this.node);
    }

    /**
     * Static, so it can clear any node's children, not only this list's.
     */
    protected static void clearNodes(Node parent) {
        List removedTags = new ArrayList();
        boolean allRemovable = true;
        // The first pass only collects tags and sends events, so the child list is not changed
        // while it is iterated.
        Iterator children = parent.getChildren().iterator();

        while (children.hasNext()) {
            Node child = (Node)children.next();
            ModelEntity entity = (ModelEntity)child.getObjectEntity();
            // One non-removable child keeps its place and switches the second pass to tag-by-tag
            // removal.
            if (!entity.isRemovable()) {
                allRemovable = false;
            } else {
                NodeGroupDb nodeGroup = (NodeGroupDb)entity.getNodeGroup();
                if (nodeGroup != null) {
                    nodeGroup.fireGroupChanged();
                }

                removedTags.add(child.tag());
                parent.getRoot().getEventManager().sendNamedEvent(child, NAMED_EVENT.ADD_IGNORE, child, null);
            }
        }

        // In the mixed case the collected tags are removed last first. Example: with children a, b
        // (fixed) and c, the tags a and c are collected, c then a are removed, and b remains. When
        // every child is removable, clearChildren drops them all at once.
        if (!allRemovable) {
            for(int i = removedTags.size(); i > 0; --i) {
                parent.removeChild((String)removedTags.get(i - 1));
            }
        } else {
            parent.clearChildren();
        }

    }

    @Override
    public final boolean isRemovable() {
        // Final: a list entity is never removable, retaggable or deactivatable, whatever the
        // subclass.
        return false;
    }

    @Override
    public final boolean isRetagable() {
        return false;
    }

    @Override
    public final boolean isDeactivatable() {
        return false;
    }

    @Override
    public final T findObject(String tag, String kind) {
        Node child = this.node.getChild(tag);
        if (child != null) {
            return (T) child.getObjectEntity();
        } else {
            // A miss on a clipboard copy whose container is the root falls back to the paste info,
            // keyed by this list's runtime class.
            if (this.isClipboardCopy() && this.node.getContainer() == this.node.getRoot()) {
                Class listClass = this.getClass();
                ModelEntity entity = this.getPasteInfo().findObject(tag, listClass);
                if (entity != null) {
                    return (T) entity;
                }
            }

            // The message key is Unknown_ followed by kind, with the tag as parameter.
            UnknownEntityException exception = new UnknownEntityException("Unknown_" + kind);
            exception.addParameterPair("Tag", tag);
            throw exception;
        }
    }

    @Override
    public Iterator<T> iterator() {
        return this.method().iterator();
    }

    @Override
    public void checkContains(String tag) {
        this.method().checkContains(tag);
    }

    @Override
    public final List<T> getListView() {
        // Each call wraps the node's children in a new NodeListWrapper.
        return new NodeListWrapper<T>(this.node.getChildren());
    }

	@Override
	public boolean isStaticList() {
		return false;
	}
	
    @Override
    protected String doGetDefaultName() {
        // Example: a visible list whose interface class name is Points gets #Points; an invisible
        // one gets Points alone.
        return (this.isInvisibleInGui() ? "" : "#") + ModelEntityUtil.getInterfaceClassName(this);
    }

    /**
     * Each do-step throws Unsupported_operation unless a subclass overrides it; the public wrapper
     * still closes its history handle.
     */
    protected ModelEntity doDuplicate(String tag1, String tag2) {
        throw new FlException("Unsupported_operation");
    }

    protected ModelEntity doDuplicateTo2(String tag1, String tag2, String tag3) {
        throw new FlException("Unsupported_operation");
    }

    protected ModelEntity doCopy2(String tag1, String tag2) {
        throw new FlException("Unsupported_operation");
    }

    protected ModelEntity doCopyWithTarget(String tag1, String tag2, String tag3) {
        throw new FlException("Unsupported_operation");
    }

    @Override
    public boolean hasCopyTo() {
        // False, matching the default doCopyTo2, which throws.
        return false;
    }

    protected ModelEntity doCopyTo2(String tag1, String tag2, String tag3) {
        throw new FlException("Unsupported_operation");
    }

    protected ModelEntity doCopyFromModel(String tag1, String tag2, String tag3) {
        throw new FlException("Unsupported_operation");
    }

    protected void moveTo(String tag, int position, String kind) {
        // Clamps position to 0 through numChildren-1: with 5 children, -2 becomes 0 and 9 becomes
        // 4.
        if (position < 0) {
            position = 0;
        }

        int numChildren = this.node.numChildren();
        if (position >= numChildren) {
            position = numChildren - 1;
        }

        // Called only as a check: an unknown tag throws UnknownEntityException of this kind before
        // anything moves.
        this.findObject(tag, kind);
        this.internalMove(position, this.node.indexOf(tag));
    }

    @Override
    public boolean containsName(String name) {
        // A quick check on the node comes first; the children are scanned for an equal name only
        // when that check allows a match.
        if (!this.mightContainName(name)) {
            return false;
        } else {
            Iterator children = this.node.getChildren().iterator();

            Node child;
            do {
                if (!children.hasNext()) {
                    return false;
                }

                child = (Node)children.next();
            } while(!name.equals(child.name()));

            return true;
        }
    }

    @Override
    public boolean mightContainName(String name) {
        return this.node.migthHaveChildWithName(name);
    }

    @Override
    public boolean containsLabel(String label) {
        // Linear scan with no quick check; the argument must be non-null because equals is called
        // on it.
        Iterator children = this.node.getChildren().iterator();

        Node child;
        do {
            if (!children.hasNext()) {
                return false;
            }

            child = (Node)children.next();
        } while(!label.equals(((ModelEntity)child.getObjectEntity()).label()));

        return true;
    }

    @Override
    public T get(int index) {
        // The index must be within the node's children.
        return (T) this.node.getChild(index).getObjectEntity();
    }

    @Override
    public Map<String, Integer> getAllTagsMap() {
		// With no cache, an empty map is stored and the method object's getAllTags result is
		// returned. Once a map exists, that stored map is returned until clearTagCache resets it
		// to null.
		if (this.tagCache == null) {
			this.tagCache = new HashMap<>();
			return this.method().getAllTags();
		} else {
			return this.tagCache;
		}

    }

	public void clearTagCache() {
		this.tagCache = null;
	}
	
    @Override
    public Map<String, T> getTag2Feature() {
        // Capacity n/0.75+1 keeps the map from resizing at load factor 0.75: 6 children give a
        // capacity of 9. The result is a read-only snapshot taken at call time.
        int capacity = (int)((float)this.node.numChildren() / 0.75F) + 1;
        HashMap map = new HashMap(capacity, 0.75F);
        Iterator children = this.node.getChildren().iterator();

        while(children.hasNext()) {
            Node child = (Node)children.next();
            map.put(child.tag(), (ModelEntity)child.getObjectEntity());
        }

        return Collections.unmodifiableMap(map);
    }

    @Override
    public void internalAdd(int index, T entity) {
        ModelEntityDb entityDb = (ModelEntityDb)entity;
        // A node that is already attached is left where it is; index is used only for a new node.
        if (!entityDb.node.isAdded()) {
            this.node.addChild(index, entityDb.node);
        }

    }

    @Override
    public final void childWasRetagged(String oldTag, String newTag) {
        // The static flag suppresses both updates.
        if (disableTagUpdate) {
            return;
        }
        
        // The old tag is handled as a removal and the new one as an addition; either may be null
        // to skip its half.
        if (oldTag != null) {
            this.method().updateAllTagsOnRemove(oldTag);
        }

        if (newTag != null) {
            this.method().updateAllTags(newTag);
        }

    }
    
    @Override
    public IdentifierType getIdentifierType() {
        return IdentifierType.STATICLABEL;
    }
    
    @Override
    public boolean synchronizeUpdate(ModelEntity entity, SYNCHRONIZEPASS pass, List<Exception> errors) {
        // The other entity must be a ModelEntityListDb, else the cast throws.
        ModelEntityListDb<?> other = (ModelEntityListDb<?>)entity;
        boolean synced = true;
        switch(pass) {
        // ALL runs only the base synchronization; children are not visited.
        case ALL:
            return super.synchronizeUpdate(entity, pass, errors);
        case STRUCTURE:
            // Children missing from other are removed first, through the logged remove, while
            // iterating a copy because removal changes the view.
            for (ModelEntity child : new ArrayList<ModelEntity>(this.getListView())) {
                if (!other.hasTag(child.tag())) {
                    try {
                        this.remove(child.tag());
                    } catch (Exception e) {
                        errors.add(e);
                        synced = false;
                    }
                }
            }

            List added = null;
            for (ModelEntity otherChild : other.getListView()) {
                String tag = otherChild.getTag();

                try {
                    if (!this.hasTag(tag)) {
                        // Missing children are deep-copied from other's node under this root with
                        // this node as parent, and kept for re-initialization.
                        Node copied = otherChild.getNode().copy(this.getNode().getRoot(), true, this.getNode());
                        if (added == null) {
                            added = new ArrayList();
                        }

                        added.add((ModelEntity)copied.getObjectEntity());
                    }

                    // Lists that support moves are reordered to other's index for each tag,
                    // including tags that already existed.
                    if (this instanceof IListMove) {
                        int otherIndex = other.index(tag);
                        int thisIndex = this.index(tag);
                        if (otherIndex != thisIndex) {
                            this.internalMove(otherIndex, thisIndex);
                        }
                    }
                } catch (Exception e) {
                    errors.add(e);
                    synced = false;
                }
            }

            try {
                synced &= super.synchronizeUpdate(entity, pass, errors);
            } catch (Exception e) {
                errors.add(e);
                synced = false;
            }

            // Child values are synchronized after the list's own values.
            synced &= synchronizeChildren(other, pass, errors);

            // Copied entities are re-initialized last, after their values have been synchronized.
            if (added != null) {
                for (Object addedEntity : added) {
                    try {
                        ((ModelEntity)addedEntity).reInitialize(ReInitInfo.allChildren);
                    } catch (Exception e) {
                        errors.add(e);
                        synced = false;
                    }
                }
            }
            break;
        case VALUES:
            try {
                synced &= super.synchronizeUpdate(entity, pass, errors);
            } catch (Exception e) {
                errors.add(e);
                synced = false;
            }

            synced &= synchronizeChildren(other, pass, errors);
            break;
        // Any other pass does nothing and reports success.
        default:
            break;
        }
        // False when any step added an error to errors.
        return synced;
    }

    /**
     * Synchronizes each child of this list with the child of other that has the same tag.
     * Errors are collected and the remaining children are still synchronized.
     */
    private boolean synchronizeChildren(ModelEntityListDb<?> other, SYNCHRONIZEPASS pass, List<Exception> errors) {
        boolean synced = true;
        for (ModelEntity otherChild : other.getListView()) {
            // get throws for tags that are still missing, for example after a failed copy;
            // that error is recorded because it is thrown inside the try.
            try {
                ModelEntityDb child = (ModelEntityDb)this.get(otherChild.getTag());
                synced &= child.synchronizeUpdate(otherChild, pass, errors);
            } catch (Exception e) {
                errors.add(e);
                synced = false;
            }
        }
        return synced;
    }
	
    @Override
    public boolean moveRequiresNewView(Object target, int index) {
        return false;
    }
    
    /**
     * Read-only map entry whose key and value are read from the node on each call; setValue always
     * throws.
     */
    public static class Entry<T> implements java.util.Map.Entry<String, T> {
        private final Node node;

        @Override
        public String getKey() {
            return this.node.tag();
        }

        @Override
        public T getValue() {
            return (T) this.node.getObjectEntity();
        }

        @Override
        public T setValue(T value) {
            throw new UnsupportedOperationException();
        }

        private Entry(Node node) {
            this.node = node;
        }
    }
	
	@Override
	public void setGroupAdjustOnMove(boolean enabled) {
		this.groupAdjustEnabled = enabled;
	}
	
	@Override
	public boolean groupAdjustOnMove() {
		return this.groupAdjustEnabled;
	}
}
