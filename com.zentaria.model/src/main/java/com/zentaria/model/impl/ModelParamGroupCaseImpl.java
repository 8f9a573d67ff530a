/*
 * Exposes a parameter-group case through the public model interface, while all real work happens
 * in a wrapped internal case object. Every public method except the double overload of set first
 * checks MODEL_ACCESS with CsPermission. It then forwards to the internal object inside
 * AccessController.doPrivileged, so the internal call runs with this code's privileges. Void
 * operations return null from their action, and get hands back the internal string directly. A
 * case returned by set is either this same wrapper or one produced by ExternalUtil.returnObject.
 * The double overload of set converts its value to text and reuses the String overload.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ModelParamGroupCaseImpl extends
    ModelEntityImpl implements
    com.zentaria.model.ModelParamGroupCase {

  /**
   * The internal case that every method forwards to. It is kept with its specific type so the
   * calls below need no cast, and only the constructor assigns it.
   */
  private com.zentaria.model.dbimodel.ModelParamGroupCase internal;

  /**
   * Protected, so wrappers are built only by same-package code or subclasses. The same internal
   * object goes to the superclass and to the field, so both layers act on one case.
   */
  protected ModelParamGroupCaseImpl(
      com.zentaria.model.dbimodel.ModelParamGroupCase internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Returns the internal case's string for name unchanged, with no conversion through
   * ExternalUtil.
   */
  public String get(final String name) {
    // The permission check runs before doPrivileged, so it is made in the caller's own
    // access-control context rather than one raised by the privileged block.
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<String>() {
          // perform holds the body, and run, the method doPrivileged actually calls, just
          // delegates to it.
          public String perform() {
            return ModelParamGroupCaseImpl.this.internal.get(name);
          }

          @Override
          public String run() {
            return perform();
          }
        });
  }

  /**
   * Each loadFile overload forwards its arguments unchanged and in order to the internal overload
   * with the same parameter list; what the arguments mean and how failures surface are up to the
   * internal object.
   */
  public void loadFile(final String item) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.loadFile(item);
            // run must return a value even though the operation is void, so the action is typed
            // Object and yields null, which the caller discards.
            return null;
          }
        });
  }

  public void loadFile(final String item, final char item2) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.loadFile(item,
                item2);
            return null;
          }
        });
  }

  public void loadFile(final String item, final String item2,
      final String item3) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.loadFile(item,
                item2, item3);
            return null;
          }
        });
  }

  public void loadFile(final String item, final char item2,
      final boolean item3) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.loadFile(item,
                item2, item3);
            return null;
          }
        });
  }

  public void loadFile(final String item, final String item2,
      final String item3, final boolean item4) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.loadFile(item,
                item2, item3, item4);
            return null;
          }
        });
  }

  /**
   * Both reset overloads follow the same check-then-forward path; the array form passes the
   * caller's array reference straight through.
   */
  public void reset() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.reset();
            return null;
          }
        });
  }

  public void reset(final String[] item) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.reset(item);
            return null;
          }
        });
  }

  /**
   * The saveFile overloads mirror loadFile, forwarding each argument list unchanged to the
   * matching internal saveFile.
   */
  public void saveFile(final String item) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.saveFile(item);
            return null;
          }
        });
  }

  public void saveFile(final String item, final char item2) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.saveFile(item,
                item2);
            return null;
          }
        });
  }

  public void saveFile(final String item, final char item2,
      final boolean item3) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.saveFile(item,
                item2, item3);
            return null;
          }
        });
  }

  public void saveFile(final String item, final String item2,
      final String item3, final boolean item4,
      final boolean item5) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.saveFile(item,
                item2, item3, item4, item5);
            return null;
          }
        });
  }

  public void saveFile(final String item, final String item2,
      final String item3, final boolean item4,
      final boolean item5, final boolean item6) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseImpl.this.internal.saveFile(item,
                item2, item3, item4, item5, item6);
            return null;
          }
        });
  }

  /**
   * Sets key to the expression text val and returns a case, so calls can be chained.
   */
  public com.zentaria.model.ModelParamGroupCase set(
      final String key, final String val) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ModelParamGroupCase>() {
          public com.zentaria.model.ModelParamGroupCase perform() {
            com.zentaria.model.dbimodel.ModelParamGroupCase o = ModelParamGroupCaseImpl.this.internal
                .set(key, val);
            // When the internal set returns itself, the existing wrapper is returned, so chained
            // calls keep using the same public object. Any other result goes through
            // ExternalUtil.returnObject and is cast to the public case type.
            if (o == ModelParamGroupCaseImpl.this.internal)
              return ModelParamGroupCaseImpl.this;
            else
              return (com.zentaria.model.ModelParamGroupCase) ExternalUtil
                  .returnObject(o, false);
          }

          @Override
          public com.zentaria.model.ModelParamGroupCase run() {
            return perform();
          }
        });
  }

  /**
   * A numeric value is stored as its expression string.
   */
  public com.zentaria.model.ModelParamGroupCase set(final String key, final double val) {
    // No permission check is made here because the String overload performs it. For example, val 3
    // becomes "3.0" and 0.0000001 becomes "1.0E-7" through String.valueOf.
    return set(key, String.valueOf(val));
  }

}
