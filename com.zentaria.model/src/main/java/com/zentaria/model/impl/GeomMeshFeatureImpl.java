/*
 * Wraps an internal geometry mesh feature so callers can import its data and read its build state
 * and diagnostics. The diagnostics are error, warning and problem flags and lists, status, message
 * and output selection. Each method checks MODEL_ACCESS first and then calls the internal object
 * inside AccessController.doPrivileged. The Object that the raw action returns is cast to the
 * declared type, and Boolean results are unboxed. The class also implements
 * UnavailableApiMembers.GeomMeshFeatureUnavailable alongside GeomMeshFeature.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomMeshFeature;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GeomMeshFeatureImpl extends PropFeatureImpl implements GeomMeshFeature, UnavailableApiMembers.GeomMeshFeatureUnavailable {
  /**
   * A typed reference to the object given to the superclass, used for every forwarded call below.
   */
  private com.zentaria.model.dbimodel.GeomMeshFeature internal;

  protected GeomMeshFeatureImpl(com.zentaria.model.dbimodel.GeomMeshFeature internal) {
    super(internal);
    this.internal = internal;
  }

  public String[] errors() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return ((String[]) AccessController.doPrivileged(new PrivilegedAction() {
      public String[] invoke() {
        return internal.errors();
      }

      @Override
      public Object run() {
        return invoke();
      }
    }));
  }

  public boolean hasError() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // The raw action hands back Object, so the Boolean cast and booleanValue() turn the internal
    // answer into the primitive; the other three boolean getters repeat this.
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
      public Boolean invoke() {
        return internal.hasError();
      }

      @Override
      public Object run() {
        return invoke();
      }
    })).booleanValue();
  }

  public boolean hasProblem() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
      public Boolean invoke() {
        return internal.hasProblem();
      }

      @Override
      public Object run() {
        return invoke();
      }
    })).booleanValue();
  }

  public boolean hasWarning() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
      public Boolean invoke() {
        return internal.hasWarning();
      }

      @Override
      public Object run() {
        return invoke();
      }
    })).booleanValue();
  }

  public void importData() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // importData has nothing to return, so the action yields null and the result of doPrivileged
    // is dropped.
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        // An unchecked exception from the internal import passes out of doPrivileged unchanged to
        // the caller.
        internal.importData();
        return null;
      }
    });
  }

  public boolean isBuilt() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
      public Boolean invoke() {
        return internal.isBuilt();
      }

      @Override
      public Object run() {
        return invoke();
      }
    })).booleanValue();
  }

  public String message() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // String results need only the cast, since no unboxing applies; a null from the internal
    // object passes through as null.
    return ((String) AccessController.doPrivileged(new PrivilegedAction() {
      public String invoke() {
        return internal.message();
      }

      @Override
      public Object run() {
        return invoke();
      }
    }));
  }

  public String[] problems() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return ((String[]) AccessController.doPrivileged(new PrivilegedAction() {
      public String[] invoke() {
        return internal.problems();
      }

      @Override
      public Object run() {
        return invoke();
      }
    }));
  }

  public String status() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return ((String) AccessController.doPrivileged(new PrivilegedAction() {
      public String invoke() {
        return internal.status();
      }

      @Override
      public Object run() {
        return invoke();
      }
    }));
  }

  public String[] warnings() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return ((String[]) AccessController.doPrivileged(new PrivilegedAction() {
      public String[] invoke() {
        return internal.warnings();
      }

      @Override
      public Object run() {
        return invoke();
      }
    }));
  }

  public String[] outputSelection() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return ((String[]) AccessController.doPrivileged(new PrivilegedAction() {
      public String[] invoke() {
        // This is forwarded like the other String[] getters: errors, problems and warnings.
        return internal.outputSelection();
      }

      @Override
      public Object run() {
        return invoke();
      }
    }));
  }
}
