/*
 * Adapts an internal list of node groups to the public NodeGroupList: clearing, copying, creating,
 * duplicating, removing, ungrouping and reordering groups. Each supported member checks ACCESS in
 * the caller's context, then calls the internal list under AccessController.doPrivileged. Calls
 * that yield a group pass it through ExternalUtil.returnObject, and void calls return null from
 * the action only to satisfy PrivilegedAction. Behaviour not overridden here comes from
 * PropFeatureListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.model.NodeGroup;
import com.zentaria.model.NodeGroupList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class NodeGroupListImpl extends PropFeatureListImpl<NodeGroup, com.zentaria.model.dbimodel.NodeGroup> implements NodeGroupList {
  /**
   * A typed alias of the object handed to the superclass, so that list-specific calls such as
   * ungroup and copy need no cast.
   */
  private com.zentaria.model.dbimodel.NodeGroupList internal;

  protected NodeGroupListImpl(com.zentaria.model.dbimodel.NodeGroupList nodeGroupListImpl) {
    super(nodeGroupListImpl);
    this.internal = nodeGroupListImpl;
  }
	 
  @Override
  public void clear()
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>()
      {
        public Object run() {
          internal.clear();
          return null;
        }
      });
  }

  @Override
  public NodeGroup copy(final String source, final String dest, final String copyGroupName)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<NodeGroup>()
      {
        public NodeGroup run() {
          return (NodeGroup)ExternalUtil.returnObject(internal.copy(source, dest, copyGroupName), false);
        }
      });
  }

  @Override
  public NodeGroup create(final String tag, final String clear)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<NodeGroup>()
      {
        public NodeGroup run() {
          return (NodeGroup)ExternalUtil.returnObject(internal.create(tag, clear), false);
        }
      });
  }

  public NodeGroup create(final String nodeGroup, final String src, final String field)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<NodeGroup>()
      {
        public NodeGroup run() {
          // All three names are forwarded unchanged, and the result is converted like the other
          // group-returning calls.
          return (NodeGroup)ExternalUtil.returnObject(internal.create(nodeGroup, src, field), false);
        }
      });
  }

  @Override
  public NodeGroup duplicate(final String src, final String dest)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<NodeGroup>()
      {
        public NodeGroup run() {
          return (NodeGroup)ExternalUtil.returnObject(internal.duplicate(src, dest), false);
        }
      });
  }

  @Override
  public void remove(final String nodeGroup)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>()
      {
        public Object run() {
          internal.remove(nodeGroup);
          return null;
        }
      });
  }

  /**
   * Forwards the single identifier named state to the internal ungroup; nothing is returned to the
   * caller.
   */
  public void ungroup(final String state)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>()
      {
        public Object run() {
          internal.ungroup(state);
          return null;
        }
      });
  }

  public void ungroupAll()
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>()
      {
        public Object run() {
          internal.ungroupAll();
          return null;
        }
      });
  }

  public void move(final String state, final int before)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>()
      {
        public Object run() {
          // As in MultigridLevelListImpl.move, the identifier and the before position reach the
          // internal list with no check here.
          internal.move(state, before);
          return null;
        }
      });
  }

  /**
   * Members the db layer has no counterpart for: they fail with a message naming the member.
   */
  public NodeGroup create(final String tag) {
    throw new FlException("X_is_not_available#NodeGroupList.create");
  }
}
