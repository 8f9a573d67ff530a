/*
 * Presents an internal node group through the public NodeGroup interface: adding, removing and
 * reordering members by node name, reading members by index or type, and reaching nested groups.
 * Most methods check CsPermission.ACCESS in the caller's context, then call the internal group
 * inside AccessController.doPrivileged, converting results with ExternalUtil.returnObject.
 * Mutators return this same wrapper when the internal call returns its own object. Nested-group
 * access goes through feature(), which checks API_PERMISSION, and the name lookup and create build
 * on it.
 */
package com.zentaria.model.impl;

import com.zentaria.model.NodeGroupList;
import com.zentaria.model.ModelEntity;
import com.zentaria.model.NodeGroup;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;

public class NodeGroupImpl extends PropFeatureImpl implements NodeGroup, Iterable<ModelEntity> {
  private com.zentaria.model.dbimodel.NodeGroup internal;
  /**
   * Adapts the internal entity iterator, converting each element to a public ModelEntity as it is
   * handed out; hasNext and remove delegate straight to the source iterator.
   */
  private class NodeGroupIterator implements Iterator
  {
    private final Iterator<com.zentaria.model.dbimodel.ModelEntity> source;
    public NodeGroupIterator(Iterator<com.zentaria.model.dbimodel.ModelEntity> source)
    {
      this.source = source;
    }
    @Override
    public boolean hasNext()
    {
      return source.hasNext();
    }
    /**
     * Each call advances the source once and converts only that element, so an exhausted source
     * throws from source.next() before any conversion is attempted.
     */
    public ModelEntity nextEntity()
    {
      return (ModelEntity)ExternalUtil.returnObject(source.next(), false);
    }
    @Override
    public void remove()
    {
      source.remove();
    }

    @Override
    public Object next()
    {
      return nextEntity();
    }
  }
  protected NodeGroupImpl(com.zentaria.model.dbimodel.NodeGroup nodeGroupImpl) {
    super(nodeGroupImpl);
    this.internal = nodeGroupImpl;
  }

  @Override
  public Iterator<ModelEntity> iterator()
  {
    // The permission is checked once here, without doPrivileged; iteration calls the internal
    // iterator directly.
    CsPermission.checkPermission(CsPermission.ACCESS);
    return new NodeGroupIterator(internal.iterator());
  }

  @Override
  public ModelEntity active(final boolean state) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {
      public ModelEntity run() {
        return (ModelEntity)ExternalUtil.returnObject(internal.active(state), false);
      }
    });
  }

  public NodeGroup add(final String node) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<NodeGroup>() {
      public NodeGroup run() {
        com.zentaria.model.dbimodel.NodeGroup res = internal.add(node);
        // This is an identity check. If the internal add returned its own group, this wrapper is
        // handed back so chaining stays on one public object; otherwise the returned group is
        // converted.
        return res == internal ? NodeGroupImpl.this : (NodeGroup)ExternalUtil.returnObject(res, false);
      }
    });
  }

  public NodeGroup add(final String node1, final String node2)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<NodeGroup>() {
      public NodeGroup run() {
        com.zentaria.model.dbimodel.NodeGroup res = internal.add(node1, node2);
        return res == internal ? NodeGroupImpl.this : (NodeGroup)ExternalUtil.returnObject(res, false);
      }
    });
  }

  /**
   * The index goes unchecked to the internal get, which decides the valid range and what happens
   * outside it.
   */
  public ModelEntity get(final int index) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {
      public ModelEntity run() {
        return (ModelEntity)ExternalUtil.returnObject(internal.get(index), false);
      }
    });
  }

  public ModelEntity getAfter() {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {
      public ModelEntity run() {
        return (ModelEntity)ExternalUtil.returnObject(internal.getAfter(), false);
      }
    });
  }

  /**
   * The internal array is returned directly, with no conversion.
   */
  public String[] members() {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] run() {
        return internal.members();
      }
    });
  }

  public String[] members(final String type) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] run() {
        return internal.members(type);
      }
    });
  }

  public NodeGroup placeAfter(final String node) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<NodeGroup>() {
      public NodeGroup run() {
        com.zentaria.model.dbimodel.NodeGroup res = internal.placeAfter(node);
        return res == internal ? NodeGroupImpl.this : (NodeGroup)ExternalUtil.returnObject(res, false);
      }
    });
  }

  public NodeGroup placeAfter(final String node1, final String node2)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<NodeGroup>() {
      public NodeGroup run() {
        com.zentaria.model.dbimodel.NodeGroup res = internal.placeAfter(node1, node2);
        return res == internal ? NodeGroupImpl.this : (NodeGroup)ExternalUtil.returnObject(res, false);
      }
    });
  }

  public NodeGroup remove(final String node, final boolean removeEntities) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<NodeGroup>() {
      public NodeGroup run() {
        com.zentaria.model.dbimodel.NodeGroup res = internal.remove(node, removeEntities);
        // removeEntities is forwarded unchanged, and the same identity rule as add decides whether
        // this wrapper or a converted group comes back.
        return res == internal ? NodeGroupImpl.this : (NodeGroup)ExternalUtil.returnObject(res, false);
      }
    });
  }

  public NodeGroup remove(final String node1, final String node2, final boolean removeEntities)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<NodeGroup>() {
      public NodeGroup run() {
        com.zentaria.model.dbimodel.NodeGroup res = internal.remove(node1, node2, removeEntities);
        return res == internal ? NodeGroupImpl.this : (NodeGroup)ExternalUtil.returnObject(res, false);
      }
    });
  }

  public int size() {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
      public Integer run() {
        // doPrivileged needs an object result, so the int is boxed here and unboxed by intValue on
        // return.
        return Integer.valueOf(internal.size());
      } }).intValue();
  }

  /**
   * The list of groups nested in this group.
   */
  public NodeGroupList feature() {
    // Nested groups require API_PERMISSION, unlike the ACCESS used by the other members. The
    // lambda is cast so that doPrivileged resolves to the PrivilegedAction overload rather than
    // PrivilegedExceptionAction.
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<NodeGroupList>) () ->
        (NodeGroupList) ExternalUtil.returnObject(internal.getFeature(), false));
  }

  public NodeGroup feature(final String name) {
    // This method has no check of its own: feature() enforces the permission, and the lookup then
    // runs on the public list outside any privileged block.
    return feature().get(name);
  }

  /**
   * Creates a nested group of the given type, tagged uniquely from the type.
   */
  public NodeGroup create(final String type) {
    // The list is fetched once so that uniquetag and create run on the same instance. The type
    // serves both as the base for the generated tag and as the second argument to create.
    NodeGroupList groups = feature();
    return groups.create(groups.uniquetag(type), type);
  }
}
