/*
 * Adapts a dbimodel node group list to the public NodeGroupList. Each creating or copying call
 * converts the delegate's NodeGroup through ExternalUtil.returnObject. clear, remove, ungroup,
 * ungroupAll and move forward unchanged. The one-argument create is not supported and throws
 * instead.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.NodeGroup;
import com.zentaria.model.NodeGroupList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.exceptions.FlException;

public class NodeGroupListImplInternal extends PropFeatureListImplInternal<NodeGroup, com.zentaria.model.dbimodel.NodeGroup> implements NodeGroupList {

private com.zentaria.model.dbimodel.NodeGroupList internal;

protected NodeGroupListImplInternal(com.zentaria.model.dbimodel.NodeGroupList delegate) {
    super(delegate);
    this.internal = delegate;
}

/**
 * Forwards directly. Nothing in this class holds cached groups, so there is no local state to
 * reset.
 */
@Override
public void clear() {
    this.internal.clear();
}
@Override
public NodeGroup copy(java.lang.String name, java.lang.String newname, java.lang.String action) {
    NodeGroup res = (NodeGroup) ExternalUtil.returnObject(this.internal.copy(name, newname, action), true);
    return res;
}
/**
 * NodeGroupImplInternal.create(type) reaches this overload with a unique tag from uniquetag(type)
 * and the type itself.
 */
@Override
public NodeGroup create(java.lang.String espgroup, java.lang.String pstatgroup) {
    NodeGroup res = (NodeGroup) ExternalUtil.returnObject(this.internal.create(espgroup, pstatgroup), true);
    return res;
}
public NodeGroup create(java.lang.String espgroup, java.lang.String pstatgroup, java.lang.String point) {
    NodeGroup res = (NodeGroup) ExternalUtil.returnObject(this.internal.create(espgroup, pstatgroup, point), true);
    return res;
}
@Override
public NodeGroup duplicate(java.lang.String name, java.lang.String newname) {
    NodeGroup res = (NodeGroup) ExternalUtil.returnObject(this.internal.duplicate(name, newname), true);
    return res;
}
@Override
public void remove(java.lang.String name) {
    this.internal.remove(name);
}
/**
 * ungroup acts on one named group, while ungroupAll takes no name. Both leave any result handling
 * to the delegate.
 */
public void ungroup(java.lang.String name) {
    this.internal.ungroup(name);
}
public void ungroupAll() {
    this.internal.ungroupAll();
}
/**
 * Position is forwarded without a range check.
 */
public void move(java.lang.String tag, int posdb) {
    this.internal.move(tag, posdb);
}

    /**
     * Always throws FlException carrying the message key, so callers must use the two- or
     * three-argument create.
     */
    public NodeGroup create(String tag) {
        throw new FlException("X_is_not_available#NodeGroupList.create");
    }
}
