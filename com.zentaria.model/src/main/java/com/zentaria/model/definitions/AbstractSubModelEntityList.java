/*
 * Presents the entries of a base entity list that pass a filter as a list of their own, with
 * positions counted within the filtered view. A sorted array of matching base-list indices is
 * built lazily on first use and shared by size, get, index, move and the iterator. Event handlers
 * registered at construction drop that array whenever the base list changes or the owner's
 * component changes, so the next read rebuilds it. Moves, tags and definitions info are forwarded
 * to the base list after translating between filtered and base positions.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.data.EventManager;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.IListMove;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbmodel.ModelEntityDb;
import com.zentaria.model.external.ExternalModelEntityList;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.UnknownEntityException;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.function.Predicate;

/**
 * Base class to represent a certain sublist of a base list in a node. These lists are associated with
 * a certain owner, typically a component, and contain the entries of the base list accepted by a filter.
 *
 */
public abstract class AbstractSubModelEntityList<T extends ModelEntity> implements IEventHandler, IListMove,
        IDefinitionsInfo<T>, IDefinitionsList<T>, ExternalModelEntityList<T> {

    protected final ModelEntityList<T> baseList;
    protected final IDefinitionsList<T> definitionsList;
    private final Predicate<T> filter;
    private final ModelNode owner; // the component etc owning the data.
    private int[] cachedIndices; // cached indices for current list contents, sorted

    @SuppressWarnings("unchecked")
    public AbstractSubModelEntityList(ModelEntityList<T> baseList, Predicate<T> filter, ModelNode owner) {
        this.baseList = baseList;
        // The base list must also implement IDefinitionsList, otherwise this cast throws
        // ClassCastException during construction.
        this.definitionsList = (IDefinitionsList<T>) baseList;
        this.filter = filter;
        this.owner = owner;
        // Registering here means base-list changes clear the cached indices from construction
        // onward.
        registerEventHandlers();
    }

    private void registerEventHandlers() {
        final Node rootNode = baseList.getNode();
        EventManager eventManager = rootNode.getRoot().getEventManager();
        // Any list event below the base list's node reaches handleEvent and clears the cached
        // indices.
        eventManager.addEventHandler(false, rootNode, "component_list", this,
            NODE_EVENT_TYPES.ANYCHILD, true, false, EventManager.PriorityLevel.System);
        // The component-changed event is watched on the model root only when there is an owner,
        // since handleEvent compares the event's components with the owner.
        if (owner != null) {
            eventManager.addEventHandler(false, rootNode.getRoot(), "component_changed", this,
                    NODE_EVENT_TYPES.NAMED, true, false, EventManager.PriorityLevel.System,
                    NAMED_EVENT.MODEL_COMPONENT_CHANGED.name());
        }
    }

    @Override
    public void handleEvent(NodeEvent event) {
        if (event.isNamedEvent() && event.getNamedEvent() == NAMED_EVENT.MODEL_COMPONENT_CHANGED) {
        	ModelEntityDb.StoredComponentChanged oldValue = (ModelEntityDb.StoredComponentChanged) event.getOldValue();
        	ModelEntityDb.StoredComponentChanged newValue = (ModelEntityDb.StoredComponentChanged) event.getNewValue();

        	// Compared by identity; the cache is dropped if the owner is either the old or the new
        	// component of the change.
        	if (owner == oldValue.getComponent() || owner == newValue.getComponent()) {
        		// Set the filter data to null, so that all the data will be re-read when needed
        		cachedIndices = null;
		    }
        } else if (event.isListEvent()) {
            cachedIndices = null; // list contents changed, recompute when needed
        }
    }

    @Override
    public PrimitiveModelEntity getOwner() {
        return owner;
    }

    /**
     * {@inheritDoc}
     *
     * @return the base list for this {@link ModelEntityList}.
     */
    @Override
    public ModelEntityList<? extends ModelEntity> getBaseList() {
        return baseList;
    }

    /**
     * Updates and returns the cached selected tags in the base list
     *
     * @return Sorted array of matching indices in the base list
     */
    protected int[] getMatchingIndices() {
        // Null means the indices were invalidated or never built; a rebuild scans the whole base
        // list once.
        if (cachedIndices == null) {
        	int size = baseList.size();
            CgKey indexList = new CgKey(size);
            // Indices are added in increasing i order, which keeps the array sorted for the binary
            // search in index; e.g. base size 5 with the filter accepting entries 0, 2 and 3 gives
            // [0, 2, 3].
            for (int i = 0; i < size; i++) {
                if (filter.test(baseList.get(i))) {
                    indexList.add(i);
                }
            }

            cachedIndices = indexList.toArray();
        }
        return cachedIndices;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AbstractSubModelEntityList)) {
            return false;
        }

        @SuppressWarnings("rawtypes")
		AbstractSubModelEntityList list = (AbstractSubModelEntityList) other;
        // Equality uses only the identity of base list and owner; the filter is not compared, so
        // two views over the same list and owner are equal.
        if ((list.baseList == baseList) && (list.owner == owner)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal instances share the same base list and owner references, so they get the same
        // hash; a null owner adds 0.
        return baseList.hashCode() + (owner != null ? 17 * owner.hashCode() : 0);
    }

    @Override
    public void setGroupAdjustOnMove(boolean adjust) {
        baseList.setGroupAdjustOnMove(adjust);
    }

    @Override
    public int index(String tag) {
        int baseListIndex = baseList.index(tag);
        // Maps a base index to its filtered position; with matching indices [1, 4, 7], a tag at
        // base index 4 gives 1, while base index 5 is absent, binarySearch returns -3 and the
        // method returns -1.
        int filteredListIndex = Arrays.binarySearch(getMatchingIndices(), baseListIndex);

        return filteredListIndex >= 0 ? filteredListIndex : -1;
    }

    @Override
    public void move(String tag, int toPos) {
        get(tag); // Throws an exception if tag is not included.
        // The filtered target position is turned into the base index of the entity now at that
        // position; with matching indices [1, 4, 7] and toPos 2, the base move goes to index 7.
        T other = get(toPos);  // Check that toPos is in range.
        int baseListToIndex = baseList.index(other.tag());
        ((IListMove)baseList).move(tag, baseListToIndex);
    }

    @Override
    public int size() {
        // Reading the length may rebuild the cache after an invalidating event.
        return getMatchingIndices().length;
    }

    @Override
    public T get(int index) {
        // The filtered position is mapped through the index array; with [1, 4, 7], index 1 reads
        // base entry 4.
        return baseList.get(getMatchingIndices()[index]); // throws if out of range
    }

    @Override
    public T get(String tag) {
        T e = baseList.get(tag);
        // An entity present in the base list but rejected by the filter is reported as unknown,
        // with the tag attached as a parameter.
        if (!filter.test(e)) {
            throw new UnknownEntityException("Unknown_entity").addParameterPair("Tag", tag);
        }
        return e;
    }

    @Override
    public String[] tags() {
        return stream().map(m -> m.tag()).toArray(String[]::new);
    }

    @Override
    public Iterator<T> iterator() {
        // The iterator snapshots the index array when created; hasNext and next compare it by
        // reference with the shared array and throw ConcurrentModificationException once an event
        // has cleared or replaced it.
        return new Iterator<T>() {
            private int pos = -1;
            private final Node node;
            private final int[] indices;
            {
                node = baseList.getNode();
                indices = getMatchingIndices();
            }

            @Override
            public boolean hasNext() {
                if (cachedIndices != indices) {
                    throw new ConcurrentModificationException();
                }
                if (pos + 1 < indices.length) {
                    return true;
                }
                return false;
            }

            @SuppressWarnings("unchecked")
            public T nextEntity() {
                if (cachedIndices != indices) {
                    throw new ConcurrentModificationException();
                }
                pos++;
                // Entities are read as the objects of the base node's children at the snapshot
                // indices, not through baseList.get.
                return (T) node.getChild(indices[pos]).getObjectEntity();
            }

            @Override
            public void remove() {
                // Removal through the iterator is not supported.
                throw new UnsupportedOperationException();
            }

            @Override
            public T next() {
                return nextEntity();
            }
        };
    }

    @Override
    public String toString() {
        return Arrays.toString(tags());
    }

    /**
     * {@inheritDoc}
     *
     * @return this
     */
    @Override
    public IDefinitionsInfo<T> getDefinitionsInfo() {
        return this;
    }

    @Override
    public ModelEntityList<? extends ModelEntity> getModelEntitySublist(ModelEntity entity) {
        // Every entity maps to this same view, whatever entity is passed.
        return this;
    }

    @Override
    public String getListType() {
        // The list type comes from the base list's own definitions info, not from this view.
        return definitionsList.getDefinitionsInfo().getListType();
    }
}
