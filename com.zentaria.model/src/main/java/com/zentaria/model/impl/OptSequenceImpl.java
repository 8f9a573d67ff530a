/*
 * Wraps an internal optimization sequence object and exposes its lists and tagged members through
 * the public OptSequence interface. Every method first calls CsPermission.check with the API
 * permission. It then calls the internal object inside AccessController.doPrivileged and passes
 * the result through ExternalUtil.returnObject before casting it to the public type. The methods
 * come in pairs: one form returns a whole list, and the other, given a tag, returns a single
 * member. The only state the pairs share is the wrapped object.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Constr;
import com.zentaria.model.ConstrList;
import com.zentaria.model.OptFeature;
import com.zentaria.model.OptFeatureList;
import com.zentaria.model.OptSequence;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class OptSequenceImpl extends ModelEntityImpl implements OptSequence {

  /**
   * The same object handed to the superclass constructor, kept here under its specific internal
   * type so bound, constr, gconstr, objective and scale can be called on it without casts; it is
   * assigned only in the constructor.
   */
  private com.zentaria.model.dbimodel.OptSequence internal;

  protected OptSequenceImpl(com.zentaria.model.dbimodel.OptSequence obj) {
    super(obj);
    this.internal = obj;
  }

  public OptFeatureList bound() {
    // The permission check runs before doPrivileged is entered, so it happens in the caller's own
    // context rather than inside the elevated block.
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<OptFeatureList>() {
      public OptFeatureList call() {
        // call holds the work, and run, the method PrivilegedAction requires, only forwards to it.
        // The internal result goes through ExternalUtil.returnObject with false and is then cast
        // to OptFeatureList, so a result of another type surfaces here as a ClassCastException.
        return (OptFeatureList) ExternalUtil.returnObject(internal.bound(), false);
      }

      public OptFeatureList run() {
        return call();
      }
    });
  }

  /**
   * The tag is captured by the anonymous action, which is why the parameter is final; it reaches
   * internal.bound unchanged.
   */
  public OptFeature bound(final java.lang.String tag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<OptFeature>() {
      public OptFeature call() {
        return (OptFeature) ExternalUtil.returnObject(internal.bound(tag), false);
      }

      public OptFeature run() {
        return call();
      }
    });
  }

  /**
   * Unlike the other pairs in this class, the constr pair casts to ConstrList and Constr rather
   * than to the OptFeature types.
   */
  public ConstrList constr() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<ConstrList>() {
      public ConstrList call() {
        return (ConstrList) ExternalUtil.returnObject(internal.constr(), false);
      }

      public ConstrList run() {
        return call();
      }
    });
  }

  /**
   * Looks up one constraint by tag; the cast targets Constr, so the tagged form and the list form
   * have different result types.
   */
  public Constr constr(final java.lang.String tag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Constr>() {
      public Constr call() {
        return (Constr) ExternalUtil.returnObject(internal.constr(tag), false);
      }

      public Constr run() {
        return call();
      }
    });
  }

  /**
   * gconstr, objective and scale follow the same shape as bound: the list form casts to
   * OptFeatureList and the tagged form to OptFeature.
   */
  public OptFeatureList gconstr() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<OptFeatureList>() {
      public OptFeatureList call() {
        return (OptFeatureList) ExternalUtil.returnObject(internal.gconstr(), false);
      }

      public OptFeatureList run() {
        return call();
      }
    });
  }

  public OptFeature gconstr(final java.lang.String tag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<OptFeature>() {
      public OptFeature call() {
        return (OptFeature) ExternalUtil.returnObject(internal.gconstr(tag), false);
      }

      public OptFeature run() {
        return call();
      }
    });
  }

  public OptFeatureList objective() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<OptFeatureList>() {
      public OptFeatureList call() {
        return (OptFeatureList) ExternalUtil.returnObject(internal.objective(), false);
      }

      public OptFeatureList run() {
        return call();
      }
    });
  }

  public OptFeature objective(final java.lang.String tag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<OptFeature>() {
      public OptFeature call() {
        return (OptFeature) ExternalUtil.returnObject(internal.objective(tag), false);
      }

      public OptFeature run() {
        return call();
      }
    });
  }

  public OptFeatureList scale() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<OptFeatureList>() {
      public OptFeatureList call() {
        return (OptFeatureList) ExternalUtil.returnObject(internal.scale(), false);
      }

      public OptFeatureList run() {
        return call();
      }
    });
  }

  public OptFeature scale(final java.lang.String tag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<OptFeature>() {
      public OptFeature call() {
        return (OptFeature) ExternalUtil.returnObject(internal.scale(tag), false);
      }

      public OptFeature run() {
        return call();
      }
    });
  }
}
