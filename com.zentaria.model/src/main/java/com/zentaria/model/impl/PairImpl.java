/*
 * Wraps an internal pair object and exposes its properties through the public Pair interface. Most
 * properties have a getter and a setter, and the setter returns a Pair so calls can be chained.
 * Every method checks the API permission through CsPermission and then calls the internal object
 * inside AccessController.doPrivileged. Each setter compares the object returned by the internal
 * setter with the wrapped one. When they are identical, this wrapper is returned; otherwise the
 * result is wrapped through ExternalUtil.returnObject. The selections and the image are wrapped
 * the same way, while strings and booleans come back exactly as the internal object returns them.
 */
package com.zentaria.model.impl;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.Pair;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class PairImpl extends ModelEntityImpl implements Pair, UnavailableApiMembers.PairUnavailable {

  /**
   * The same object passed to the superclass constructor, held under its Pair type; every getter
   * and setter below delegates to it, and the setters compare their results against it.
   */
  private com.zentaria.model.dbimodel.Pair internal;

  protected PairImpl(com.zentaria.model.dbimodel.Pair obj) {
    super(obj);
    this.internal = obj;
  }

  public LocalSelection destination() {
    // The check is made before the privileged block, so it runs in the caller's context, not in
    // the elevated one.
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<LocalSelection>() {
      public LocalSelection call() {
        // The source and destination selections are internal objects, so they go through
        // ExternalUtil.returnObject and a cast to LocalSelection; a result of another type throws
        // ClassCastException here.
        return (LocalSelection) ExternalUtil.returnObject(internal.destination(), false);
      }

      public LocalSelection run() {
        return call();
      }
    });
  }

  public String dstFrame() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        // String properties need no wrapping and are returned exactly as the internal object gives
        // them.
        return internal.dstFrame();
      }

      public String run() {
        return call();
      }
    });
  }

  /**
   * This is the chaining setter shape repeated by the other setters. If internal.dstFrame returns
   * internal itself, the caller gets back this same PairImpl, so p.dstFrame(a).srcFrame(b) keeps
   * acting on one wrapper. If it returns a different internal pair, that pair is wrapped instead.
   */
  public Pair dstFrame(final String frame) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        com.zentaria.model.dbimodel.Pair obj = internal.dstFrame(frame);
        // The test is reference identity (==), not equals; an equal but distinct internal object
        // takes the wrapping branch.
        if (obj == internal) {
          return PairImpl.this;
        }
        else {
          return (Pair) ExternalUtil.returnObject(obj, false);
        }
      }

      public Pair run() {
        return call();
      }
    });
  }

  /**
   * The flag is forwarded unchanged to internal.gapName; this wrapper gives it no meaning of its
   * own.
   */
  public String gapName(final boolean flag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.gapName(flag);
      }

      public String run() {
        return call();
      }
    });
  }

  /**
   * The internal value is boxed to Boolean to fit the generic action and unboxed again by
   * booleanValue after doPrivileged returns.
   */
  public boolean hasAutoSelection() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean call() {
        return internal.hasAutoSelection();
      }

      public Boolean run() {
        return call();
      }
    }).booleanValue();
  }

  public String inContactName() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.inContactName();
      }

      public String run() {
        return call();
      }
    });
  }

  /**
   * Same pass-through as gapName, with the flag forwarded to initGapName.
   */
  public String initGapName(final boolean flag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.initGapName(flag);
      }

      public String run() {
        return call();
      }
    });
  }

  public boolean manualDist() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean call() {
        return internal.manualDist();
      }

      public Boolean run() {
        return call();
      }
    }).booleanValue();
  }

  /**
   * The setter form of manualDist: the boolean is forwarded, and the identity test decides between
   * returning this wrapper and wrapping another internal pair.
   */
  public Pair manualDist(final boolean onOff) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        com.zentaria.model.dbimodel.Pair obj = internal.manualDist(onOff);
        if (obj == internal) {
          return PairImpl.this;
        }
        else {
          return (Pair) ExternalUtil.returnObject(obj, false);
        }
      }

      public Pair run() {
        return call();
      }
    });
  }

  public boolean manualSelection() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean call() {
        return internal.manualSelection();
      }

      public Boolean run() {
        return call();
      }
    }).booleanValue();
  }

  /**
   * Follows the manualDist setter exactly, with the value forwarded to internal.manualSelection.
   */
  public Pair manualSelection(final boolean onOff) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        com.zentaria.model.dbimodel.Pair obj = internal.manualSelection(onOff);
        if (obj == internal) {
          return PairImpl.this;
        }
        else {
          return (Pair) ExternalUtil.returnObject(obj, false);
        }
      }

      public Pair run() {
        return call();
      }
    });
  }

  public String mapping() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.mapping();
      }

      public String run() {
        return call();
      }
    });
  }

  /**
   * The parameter shares the method's name, but inside the action it refers to the captured final
   * argument, and that argument is what internal.mapping receives.
   */
  public Pair mapping(final String mapping) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        com.zentaria.model.dbimodel.Pair obj = internal.mapping(mapping);
        if (obj == internal) {
          return PairImpl.this;
        }
        else {
          return (Pair) ExternalUtil.returnObject(obj, false);
        }
      }

      public Pair run() {
        return call();
      }
    });
  }

  /**
   * mphOpName and opName both forward their flag and return the internal string as it is.
   */
  public String mphOpName(final boolean flag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.mphOpName(flag);
      }

      public String run() {
        return call();
      }
    });
  }

  public String opName(final boolean flag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.opName(flag);
      }

      public String run() {
        return call();
      }
    });
  }

  public String pairName() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.pairName();
      }

      public String run() {
        return call();
      }
    });
  }

  /**
   * Renames the pair through internal.pairName(tag); the identity test then decides which wrapper
   * the caller receives.
   */
  public Pair pairName(final String tag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        com.zentaria.model.dbimodel.Pair obj = internal.pairName(tag);
        if (obj == internal) {
          return PairImpl.this;
        }
        else {
          return (Pair) ExternalUtil.returnObject(obj, false);
        }
      }

      public Pair run() {
        return call();
      }
    });
  }

  public String searchDist() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.searchDist();
      }

      public String run() {
        return call();
      }
    });
  }

  /**
   * The distance is taken and returned as a String, not a number, so this wrapper parses or checks
   * nothing.
   */
  public Pair searchDist(final String d) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        com.zentaria.model.dbimodel.Pair obj = internal.searchDist(d);
        if (obj == internal) {
          return PairImpl.this;
        }
        else {
          return (Pair) ExternalUtil.returnObject(obj, false);
        }
      }

      public Pair run() {
        return call();
      }
    });
  }

  public String searchMethod() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.searchMethod();
      }

      public String run() {
        return call();
      }
    });
  }

  /**
   * searchMethod and searchTol use the same setter shape, each forwarding its single String
   * argument.
   */
  public Pair searchMethod(final String type) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        com.zentaria.model.dbimodel.Pair obj = internal.searchMethod(type);
        if (obj == internal) {
          return PairImpl.this;
        }
        else {
          return (Pair) ExternalUtil.returnObject(obj, false);
        }
      }

      public Pair run() {
        return call();
      }
    });
  }

  public String searchTol() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.searchTol();
      }

      public String run() {
        return call();
      }
    });
  }

  public Pair searchTol(final String tol) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        com.zentaria.model.dbimodel.Pair obj = internal.searchTol(tol);
        if (obj == internal) {
          return PairImpl.this;
        }
        else {
          return (Pair) ExternalUtil.returnObject(obj, false);
        }
      }

      public Pair run() {
        return call();
      }
    });
  }

  /**
   * source mirrors destination: the internal selection is wrapped and cast to LocalSelection.
   */
  public LocalSelection source() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<LocalSelection>() {
      public LocalSelection call() {
        return (LocalSelection) ExternalUtil.returnObject(internal.source(), false);
      }

      public LocalSelection run() {
        return call();
      }
    });
  }

  public String srcFrame() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.srcFrame();
      }

      public String run() {
        return call();
      }
    });
  }

  /**
   * srcFrame mirrors dstFrame, including the identity test on the returned internal pair.
   */
  public Pair srcFrame(final String frame) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        com.zentaria.model.dbimodel.Pair obj = internal.srcFrame(frame);
        if (obj == internal) {
          return PairImpl.this;
        }
        else {
          return (Pair) ExternalUtil.returnObject(obj, false);
        }
      }

      public Pair run() {
        return call();
      }
    });
  }

  /**
   * swap takes no argument. Whether the caller gets this wrapper or a new one depends only on
   * whether internal.swap returns the wrapped object itself.
   */
  public Pair swap() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        com.zentaria.model.dbimodel.Pair obj = internal.swap();
        if (obj == internal) {
          return PairImpl.this;
        }
        else {
          return (Pair) ExternalUtil.returnObject(obj, false);
        }
      }

      public Pair run() {
        return call();
      }
    });
  }

  public String type() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String call() {
        return internal.type();
      }

      public String run() {
        return call();
      }
    });
  }

  /**
   * The type setter follows the same identity rule as the other setters.
   */
  public Pair type(final String type) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        com.zentaria.model.dbimodel.Pair obj = internal.type(type);
        if (obj == internal) {
          return PairImpl.this;
        }
        else {
          return (Pair) ExternalUtil.returnObject(obj, false);
        }
      }

      public Pair run() {
        return call();
      }
    });
  }

  /**
   * The image is an internal object too, so it is wrapped through ExternalUtil.returnObject and
   * cast to ModelEntityImage.
   */
  public ModelEntityImage image() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<ModelEntityImage>() {
      public ModelEntityImage call() {
        return (ModelEntityImage) ExternalUtil.returnObject(internal.image(), false);
      }

      public ModelEntityImage run() {
        return call();
      }
    });
  }

  /**
   * This setter differs from the others. It ignores whatever the internal call returns and has no
   * call helper, and its action returns null only because PrivilegedAction requires a value.
   */
  public Pair hasAutoSelection(final boolean hasAutoSelection) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.hasAutoSelection(hasAutoSelection);
        return null;
      }
    });
    // The result is always this wrapper, whatever internal.hasAutoSelection returned.
    return this;
  }
}
