/*
 * Adapts an internal batch list to the API, both as a keyed container and as an Iterable of
 * PropFeature. Keyed operations check the API permission and then call the internal list inside a
 * privileged block, converting model results through ExternalUtil.returnObject. Iteration goes
 * through FeatureIterator, which wraps the internal iterator and converts each element as it is
 * fetched.
 */
package com.zentaria.model.impl;

import com.zentaria.model.BatchFeature;
import com.zentaria.model.BatchFeatureList;
import com.zentaria.model.BatchList;
import com.zentaria.model.PropFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;

public class BatchListImpl extends ModelEntityImpl implements BatchList, Iterable<PropFeature> {

  private com.zentaria.model.dbimodel.BatchList internal;

  /**
   * Raw Iterator adapter. hasNext and remove forward to the wrapped internal iterator, while next
   * converts each internal PropFeature with returnObject, so converted objects are produced
   * lazily, one per element.
   */
  private class FeatureIterator implements Iterator {

    private final Iterator<com.zentaria.model.dbimodel.PropFeature> iterator;

    public FeatureIterator(Iterator<com.zentaria.model.dbimodel.PropFeature> iterator) {
      this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
      return this.iterator.hasNext();
    }

    public PropFeature nextFeature() {
      return (PropFeature) ExternalUtil.returnObject(this.iterator.next(), false);
    }

    @Override
    public void remove() {
      this.iterator.remove();
    }

    @Override
    public Object next() {
      return nextFeature();
    }
  }

  protected BatchListImpl(com.zentaria.model.dbimodel.BatchList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Unlike the other methods here, iteration makes no permission check and uses no doPrivileged,
   * so each next() converts its element in the caller's own context.
   */
  @Override
  public Iterator<PropFeature> iterator() {
    return new FeatureIterator(this.internal.iterator());
  }

  public void clear() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        BatchListImpl.this.internal.clear();
        return null;
      }
    });
  }

  public BatchFeature create(final String tag, final String type) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (BatchFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public BatchFeature create() {
        return (BatchFeature) ExternalUtil.returnObject(BatchListImpl.this.internal.create(tag, type), false);
      }

      @Override
      public Object run() {
        return create();
      }
    });
  }

  public BatchFeatureList feature() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (BatchFeatureList) AccessController.doPrivileged(new PrivilegedAction() {
      public BatchFeatureList feature() {
        return (BatchFeatureList) ExternalUtil.returnObject(BatchListImpl.this.internal.feature(), false);
      }

      @Override
      public Object run() {
        return feature();
      }
    });
  }

  public BatchFeature get(final String tag) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (BatchFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public BatchFeature get() {
        // Converted through returnObject the same way as create's result. There is no identity
        // shortcut, since this list is not itself a feature.
        return (BatchFeature) ExternalUtil.returnObject(BatchListImpl.this.internal.get(tag), false);
      }

      @Override
      public Object run() {
        return get();
      }
    });
  }

  public void remove(final String tag) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        // Like clear, this is a void operation whose run returns null.
        BatchListImpl.this.internal.remove(tag);
        return null;
      }
    });
  }

  public int size() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    // The int is boxed to Integer to cross the raw PrivilegedAction and unboxed with intValue.
    return ((Integer)AccessController.doPrivileged(new PrivilegedAction() {
      public Integer size() {
        return Integer.valueOf(BatchListImpl.this.internal.size());
      }

      @Override
      public Object run() {
        return size();
      }
    })).intValue();
  }

  public String[] tags() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    // Uses the generic PrivilegedAction<String[]>, so the result needs no cast. The array comes
    // straight from the internal list.
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] tags() {
        return BatchListImpl.this.internal.tags();
      }

      @Override
      public String[] run() {
        return tags();
      }
    });
  }
}
