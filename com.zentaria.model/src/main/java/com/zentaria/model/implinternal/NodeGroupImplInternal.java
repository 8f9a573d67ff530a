package com.zentaria.model.implinternal;

import com.zentaria.model.ModelEntity;
import com.zentaria.model.NodeGroup;
import com.zentaria.model.util.ExternalUtil;

import java.util.Iterator;
import com.zentaria.model.NodeGroupList;

/**
 * Facade over a dbimodel node group. It is also Iterable, so callers can loop over its members as
 * public ModelEntity wrappers.
 */
public class NodeGroupImplInternal extends PropFeatureImplInternal implements NodeGroup, Iterable<ModelEntity> {

    /**
     * Raw Iterator type, so the for-each loop depends on iterator() below returning
     * Iterator<ModelEntity>. Each element is wrapped lazily in next().
     */
    private class ModelEntityIterator implements Iterator {

        private final Iterator<com.zentaria.model.dbimodel.ModelEntity> delegate;

        public ModelEntityIterator(Iterator<com.zentaria.model.dbimodel.ModelEntity> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean hasNext() {
            return delegate.hasNext();
        }

        @Override
        public ModelEntity next() {
            // Every call to next wraps the element again, so two iterations can give distinct
            // wrapper objects for the same entity.
            return (ModelEntity) ExternalUtil.returnObject((com.zentaria.model.dbimodel.ModelEntity) delegate.next(), true);
        }

        @Override
        public void remove() {
            // Removal goes to the delegate iterator, so it changes the underlying group, and it
            // fails however that iterator fails.
            delegate.remove();
        }
    }

    private com.zentaria.model.dbimodel.NodeGroup internal;

    protected NodeGroupImplInternal(com.zentaria.model.dbimodel.NodeGroup delegate) {
        super(delegate);
        this.internal = delegate;
    }

    @Override
    public Iterator<ModelEntity> iterator() {
        // A new adapter is built on each call, so separate loops keep independent cursors.
        return new ModelEntityIterator(internal.iterator());
    }

    @Override
    public ModelEntity active(boolean active) {
        // The return type is ModelEntity rather than NodeGroup, so chaining after active loses the
        // NodeGroup methods.
        ModelEntity res = (ModelEntity) ExternalUtil.returnObject(this.internal.active(active), true);
        return res;
    }

    public NodeGroup add(java.lang.String espid) {
        com.zentaria.model.dbimodel.NodeGroup result = this.internal.add(espid);
        // Self-returning delegate calls map back to this wrapper, and any other result is wrapped.
        if (result == this.internal) {
            // Handle case when the delegate returns the same object as the one executing the call.
            return this;
        }
        NodeGroup res = (NodeGroup) ExternalUtil.returnObject(result, true);
        return res;
    }

    public NodeGroup add(java.lang.String espid, java.lang.String filename) {
        com.zentaria.model.dbimodel.NodeGroup result = this.internal.add(espid, filename);
        if (result == this.internal) {
            // Handle case when the delegate returns the same object as the one executing the call.
            return this;
        }
        NodeGroup res = (NodeGroup) ExternalUtil.returnObject(result, true);
        return res;
    }

    /**
     * The pos range is checked by the delegate only; no bounds check is made here.
     */
    public ModelEntity get(int pos) {
        ModelEntity res = (ModelEntity) ExternalUtil.returnObject(this.internal.get(pos), true);
        return res;
    }

    public ModelEntity getAfter() {
        ModelEntity res = (ModelEntity) ExternalUtil.returnObject(this.internal.getAfter(), true);
        return res;
    }

    public java.lang.String[] members() {
        java.lang.String[] res = this.internal.members();
        return res;
    }

    public java.lang.String[] members(java.lang.String type) {
        java.lang.String[] res = this.internal.members(type);
        return res;
    }

    public NodeGroup placeAfter(java.lang.String groupname) {
        com.zentaria.model.dbimodel.NodeGroup result = this.internal.placeAfter(groupname);
        if (result == this.internal) {
            // Handle case when the delegate returns the same object as the one executing the call.
            return this;
        }
        NodeGroup res = (NodeGroup) ExternalUtil.returnObject(result, true);
        return res;
    }

    public NodeGroup placeAfter(java.lang.String type, java.lang.String groupname) {
        com.zentaria.model.dbimodel.NodeGroup result = this.internal.placeAfter(type, groupname);
        if (result == this.internal) {
            // Handle case when the delegate returns the same object as the one executing the call.
            return this;
        }
        NodeGroup res = (NodeGroup) ExternalUtil.returnObject(result, true);
        return res;
    }

    public NodeGroup remove(java.lang.String node, boolean allowempty) {
        // allowempty is passed through unchanged. Whether an emptied group survives is up to the
        // delegate.
        com.zentaria.model.dbimodel.NodeGroup result = this.internal.remove(node, allowempty);
        if (result == this.internal) {
            // Handle case when the delegate returns the same object as the one executing the call.
            return this;
        }
        NodeGroup res = (NodeGroup) ExternalUtil.returnObject(result, true);
        return res;
    }

    public NodeGroup remove(java.lang.String group, java.lang.String node, boolean allowempty) {
        com.zentaria.model.dbimodel.NodeGroup result = this.internal.remove(group, node, allowempty);
        if (result == this.internal) {
            // Handle case when the delegate returns the same object as the one executing the call.
            return this;
        }
        NodeGroup res = (NodeGroup) ExternalUtil.returnObject(result, true);
        return res;
    }

    public int size() {
        // The cast on a primitive int does nothing; it is kept for uniformity.
        int res = this.internal.size();
        return res;
    }

    /**
     * The list of groups nested in this group.
     */
    public NodeGroupList feature() {
        return (NodeGroupList) ExternalUtil.returnObject(internal.getFeature(), true);
    }

    public NodeGroup feature(String name) {
        return feature().get(name);
    }

    /**
     * Creates a nested group of the given type, tagged uniquely from the type.
     */
    public NodeGroup create(String type) {
        NodeGroupList groups = feature();
        return groups.create(groups.uniquetag(type), type);
    }
}
