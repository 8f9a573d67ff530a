/*
 * Exposes an internal batch feature to API callers through one delegating method per operation.
 * Each public method first checks the API permission in the caller's context, then runs the
 * matching call on the wrapped internal feature inside AccessController.doPrivileged. Results that
 * are model objects go through ExternalUtil.returnObject. Booleans are boxed to cross the untyped
 * PrivilegedAction and then unboxed, and void operations return null from run. Methods that may
 * hand back the internal feature itself return this wrapper instead, so fluent chains stay on one
 * object.
 */
package com.zentaria.model.impl;

import com.zentaria.model.BatchFeature;
import com.zentaria.model.BatchFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class BatchFeatureImpl extends PropFeatureImpl implements BatchFeature, UnavailableApiMembers.BatchFeatureUnavailable {

  /**
   * Held with its batch-specific type alongside the superclass copy, so batch operations such as
   * attach and run can be called directly.
   */
  private com.zentaria.model.dbimodel.BatchFeature internal;

  protected BatchFeatureImpl(com.zentaria.model.dbimodel.BatchFeature internal) {
    super(internal);
    this.internal = internal;
  }

  public void attach(final String study) {
    // Checked outside the privileged block. Moving it inside would evaluate it with this code's
    // elevated rights instead of the caller's.
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        BatchFeatureImpl.this.internal.attach(study);
        // Void operations have nothing to return, so run yields null and the doPrivileged result
        // is ignored.
        return null;
      }
    });
  }

  public void continueRun() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        BatchFeatureImpl.this.internal.continueRun();
        return null;
      }
    });
  }

  public BatchFeature create(final String tag, final String type) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (BatchFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public BatchFeature create() {
        com.zentaria.model.dbimodel.BatchFeature result = BatchFeatureImpl.this.internal.create(tag, type);
        // When the internal create returns the internal feature itself, this wrapper is returned
        // instead of a result of returnObject, so callers chaining calls keep the same object.
        if (result == BatchFeatureImpl.this.internal) return BatchFeatureImpl.this;
        return (BatchFeature) ExternalUtil.returnObject(result, false);
      }

      @Override
      public Object run() {
        return create();
      }
    });
  }

  public void detach() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        BatchFeatureImpl.this.internal.detach();
        return null;
      }
    });
  }

  public BatchFeatureList feature() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (BatchFeatureList) AccessController.doPrivileged(new PrivilegedAction() {
      // The named helper carries the typed return. run() only forwards to it because the raw
      // PrivilegedAction declares Object.
      public BatchFeatureList feature() {
        return (BatchFeatureList) ExternalUtil.returnObject(BatchFeatureImpl.this.internal.feature(), false);
      }

      @Override
      public Object run() {
        return feature();
      }
    });
  }

  public BatchFeature feature(final String tag) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (BatchFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public BatchFeature feature() {
        com.zentaria.model.dbimodel.BatchFeature result = BatchFeatureImpl.this.internal.feature(tag);
        // Same identity rule as create: a lookup that yields this feature's own internal object
        // gives back this wrapper.
        if (result == BatchFeatureImpl.this.internal) return BatchFeatureImpl.this;
        return (BatchFeature) ExternalUtil.returnObject(result, false);
      }

      @Override
      public Object run() {
        return feature();
      }
    });
  }

  public void getInitialValue() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        BatchFeatureImpl.this.internal.getInitialValue();
        return null;
      }
    });
  }

  public boolean isAttached() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    // The primitive is boxed with Boolean.valueOf so it can pass through the raw doPrivileged,
    // then unboxed by booleanValue on the way out.
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
      public Boolean isAttached() {
        return Boolean.valueOf(BatchFeatureImpl.this.internal.isAttached());
      }

      @Override
      public Object run() {
        return isAttached();
      }
    })).booleanValue();
  }

  /**
   * This method shares the name run with PrivilegedAction.run. Inside the anonymous class,
   * BatchFeatureImpl.this.internal.run() is the internal call, while a bare run() would be the
   * action's own method.
   */
  public void run() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        BatchFeatureImpl.this.internal.run();
        return null;
      }
    });
  }

  public String study() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (String)AccessController.doPrivileged(new PrivilegedAction() {
      public String study() {
        // The string is returned exactly as the internal feature gives it, without passing through
        // returnObject.
        return BatchFeatureImpl.this.internal.study();
      }

      @Override
      public Object run() {
        return study();
      }
    });
  }

  public void study(final String study) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        BatchFeatureImpl.this.internal.study(study);
        return null;
      }
    });
  }

  public boolean hasError() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    // hasError, hasWarning and hasProblems each read one internal flag through the same
    // box-and-unbox path as isAttached.
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
      public Boolean invoke() {
        return Boolean.valueOf(BatchFeatureImpl.this.internal.hasError());
      }

      @Override
      public Object run() {
        return invoke();
      }
    })).booleanValue();
  }

  public boolean hasWarning() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
      public Boolean invoke() {
        return Boolean.valueOf(BatchFeatureImpl.this.internal.hasWarning());
      }

      @Override
      public Object run() {
        return invoke();
      }
    })).booleanValue();
  }

  public boolean hasProblems() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
      public Boolean invoke() {
        return Boolean.valueOf(BatchFeatureImpl.this.internal.hasProblems());
      }

      @Override
      public Object run() {
        return invoke();
      }
    })).booleanValue();
  }
}
