/*
 * Exposes a parameter group through the public model interface by forwarding every call to a
 * wrapped internal group. Each public method checks MODEL_ACCESS with CsPermission in the caller's
 * context, then runs the internal call inside AccessController.doPrivileged. Results come back in
 * three ways. Strings, string arrays and booleans pass through directly. Both move overloads
 * return this wrapper when the internal group returns itself. Other objects, such as cases, the
 * case list and ExpressionBase results, are converted with ExternalUtil.returnObject and cast to
 * their public types.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ModelParamGroupImpl extends ModelEntityImpl
    implements com.zentaria.model.ModelParamGroup {

  /**
   * Internal group typed to its specific interface, so each forwarding call needs no cast; only
   * the constructor assigns it.
   */
  private com.zentaria.model.dbimodel.ModelParamGroup internal;

  /**
   * Protected constructor; the superclass and the field receive the same internal object, so both
   * layers act on one group.
   */
  protected ModelParamGroupImpl(
      com.zentaria.model.dbimodel.ModelParamGroup internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Creates a case for tag through the internal group and returns it converted by
   * ExternalUtil.returnObject; this wrapper adds no duplicate-tag check of its own.
   */
  public com.zentaria.model.ModelParamGroupCase create(
      final String tag) {
    // Checked before doPrivileged, so the test uses the caller's own access-control context, not
    // the one the privileged block raises.
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ModelParamGroupCase>() {
          public com.zentaria.model.ModelParamGroupCase perform() {
            return (com.zentaria.model.ModelParamGroupCase) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal.create(tag),
                    false);
          }

          @Override
          public com.zentaria.model.ModelParamGroupCase run() {
            return perform();
          }
        });
  }

  /**
   * The five loadFile overloads each forward their arguments in order to the internal overload
   * with the same parameter list, adding only the permission check and the privileged block.
   */
  public void loadFile(final String item) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupImpl.this.internal.loadFile(item);
            // run must return a value, so void operations use an Object action that yields null,
            // which is ignored.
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
            ModelParamGroupImpl.this.internal.loadFile(item,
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
            ModelParamGroupImpl.this.internal.loadFile(item,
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
            ModelParamGroupImpl.this.internal.loadFile(item,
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
            ModelParamGroupImpl.this.internal.loadFile(item,
                item2, item3, item4);
            return null;
          }
        });
  }

  /**
   * Moves using a single string and returns a group, so calls can chain.
   */
  public com.zentaria.model.ModelParamGroup move(
      final String item) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ModelParamGroup>() {
          public com.zentaria.model.ModelParamGroup perform() {
            com.zentaria.model.dbimodel.ModelParamGroup o = ModelParamGroupImpl.this.internal
                .move(item);
            // If the internal group returns itself, this wrapper is returned so a chain keeps the
            // same public object; otherwise the result is converted by ExternalUtil.returnObject.
            if (o == ModelParamGroupImpl.this.internal)
              return ModelParamGroupImpl.this;
            else
              return (com.zentaria.model.ModelParamGroup) ExternalUtil
                  .returnObject(o, false);
          }

          @Override
          public com.zentaria.model.ModelParamGroup run() {
            return perform();
          }
        });
  }

  /**
   * Array form of move with the same identity test; the caller's array reference goes to the
   * internal group as given.
   */
  public com.zentaria.model.ModelParamGroup move(
      final String[] item) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ModelParamGroup>() {
          public com.zentaria.model.ModelParamGroup perform() {
            com.zentaria.model.dbimodel.ModelParamGroup o = ModelParamGroupImpl.this.internal
                .move(item);
            if (o == ModelParamGroupImpl.this.internal)
              return ModelParamGroupImpl.this;
            else
              return (com.zentaria.model.ModelParamGroup) ExternalUtil
                  .returnObject(o, false);
          }

          @Override
          public com.zentaria.model.ModelParamGroup run() {
            return perform();
          }
        });
  }

  /**
   * Returns the group's case list, converted with ExternalUtil.returnObject and cast to the public
   * list type. returnObject is called again on every call, since nothing is cached here.
   */
  public com.zentaria.model.ModelParamGroupCaseList paramCase() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ModelParamGroupCaseList>() {
          public com.zentaria.model.ModelParamGroupCaseList perform() {
            return (com.zentaria.model.ModelParamGroupCaseList) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal.paramCase(),
                    false);
          }

          @Override
          public com.zentaria.model.ModelParamGroupCaseList run() {
            return perform();
          }
        });
  }

  /**
   * Looks up one case by tag and converts the result the same way as paramCase(); the outcome for
   * an unknown tag comes from the internal lookup and returnObject, not from this wrapper.
   */
  public com.zentaria.model.ModelParamGroupCase paramCase(
      final String tag) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ModelParamGroupCase>() {
          public com.zentaria.model.ModelParamGroupCase perform() {
            return (com.zentaria.model.ModelParamGroupCase) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal
                        .paramCase(tag),
                    false);
          }

          @Override
          public com.zentaria.model.ModelParamGroupCase run() {
            return perform();
          }
        });
  }

  /**
   * The saveFile overloads mirror loadFile, passing each argument list unchanged to the matching
   * internal saveFile.
   */
  public void saveFile(final String item) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupImpl.this.internal.saveFile(item);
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
            ModelParamGroupImpl.this.internal.saveFile(item,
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
            ModelParamGroupImpl.this.internal.saveFile(item,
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
            ModelParamGroupImpl.this.internal.saveFile(item,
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
            ModelParamGroupImpl.this.internal.saveFile(item,
                item2, item3, item4, item5, item6);
            return null;
          }
        });
  }

  /**
   * Both setFromCase overloads only check and forward. The single-string form and the
   * array-plus-string form map to the internal overloads of the same shape.
   */
  public void setFromCase(final String item) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupImpl.this.internal.setFromCase(item);
            return null;
          }
        });
  }

  public void setFromCase(final String[] item,
      final String item2) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupImpl.this.internal
                .setFromCase(item, item2);
            return null;
          }
        });
  }

  /**
   * Stores the flag through the internal group; showInParamSel reads it back by the same
   * check-then-forward path.
   */
  public void setShowInParamSel(final boolean isSel) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupImpl.this.internal
                .setShowInParamSel(isSel);
            return null;
          }
        });
  }

  public boolean showInParamSel() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // The action returns a Boolean, which booleanValue unboxes to the primitive the interface
    // declares.
    return AccessController
        .doPrivileged(new PrivilegedAction<Boolean>() {
          public Boolean perform() {
            return ModelParamGroupImpl.this.internal.showInParamSel();
          }

          @Override
          public Boolean run() {
            return perform();
          }
        }).booleanValue();
  }

  /**
   * clear, the two-argument descr, remove, rename and the set overloads all return an
   * ExpressionBase by passing the internal result through ExternalUtil.returnObject. Unlike move,
   * none of them compares the result with the internal group first.
   */
  public com.zentaria.model.ExpressionBase clear() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ExpressionBase>() {
          public com.zentaria.model.ExpressionBase perform() {
            return (com.zentaria.model.ExpressionBase) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal.clear(),
                    false);
          }

          @Override
          public com.zentaria.model.ExpressionBase run() {
            return perform();
          }
        });
  }

  /**
   * Returns the description string for name straight from the internal group, without ExternalUtil
   * conversion.
   */
  public String descr(final String name) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<String>() {
          public String perform() {
            return ModelParamGroupImpl.this.internal.descr(name);
          }

          @Override
          public String run() {
            return perform();
          }
        });
  }

  @Override
  public com.zentaria.model.ExpressionBase descr(
      final String name, final String descr) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ExpressionBase>() {
          public com.zentaria.model.ExpressionBase perform() {
            return (com.zentaria.model.ExpressionBase) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal.descr(name,
                        descr),
                    false);
          }

          @Override
          public com.zentaria.model.ExpressionBase run() {
            return perform();
          }
        });
  }

  /**
   * Reads the string stored under name, returned unchanged from the internal group.
   */
  public String get(final String name) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<String>() {
          public String perform() {
            return ModelParamGroupImpl.this.internal.get(name);
          }

          @Override
          public String run() {
            return perform();
          }
        });
  }

  /**
   * Removes one name; the array overload below passes several names to the internal group in one
   * call.
   */
  @Override
  public com.zentaria.model.ExpressionBase remove(
      final String name) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ExpressionBase>() {
          public com.zentaria.model.ExpressionBase perform() {
            return (com.zentaria.model.ExpressionBase) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal.remove(name),
                    false);
          }

          @Override
          public com.zentaria.model.ExpressionBase run() {
            return perform();
          }
        });
  }

  @Override
  public com.zentaria.model.ExpressionBase remove(
      final String[] names) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ExpressionBase>() {
          public com.zentaria.model.ExpressionBase perform() {
            return (com.zentaria.model.ExpressionBase) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal.remove(names),
                    false);
          }

          @Override
          public com.zentaria.model.ExpressionBase run() {
            return perform();
          }
        });
  }

  /**
   * Renames oldName to newName; any check for a missing or clashing name is left to the internal
   * group.
   */
  public com.zentaria.model.ExpressionBase rename(
      final String oldName, final String newName) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ExpressionBase>() {
          public com.zentaria.model.ExpressionBase perform() {
            return (com.zentaria.model.ExpressionBase) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal
                        .rename(oldName, newName),
                    false);
          }

          @Override
          public com.zentaria.model.ExpressionBase run() {
            return perform();
          }
        });
  }

  /**
   * Passes expr under name as given, with no parsing or validation in this wrapper.
   */
  @Override
  public com.zentaria.model.ExpressionBase set(
      final String name, final String expr) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ExpressionBase>() {
          public com.zentaria.model.ExpressionBase perform() {
            return (com.zentaria.model.ExpressionBase) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal.set(name,
                        expr),
                    false);
          }

          @Override
          public com.zentaria.model.ExpressionBase run() {
            return perform();
          }
        });
  }

  /**
   * The double goes to the internal set overload as a number. Unlike the case wrapper's double
   * set, this method does not turn it into text itself, and it makes its own permission check.
   */
  public com.zentaria.model.ExpressionBase set(
      final String name, final double val) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ExpressionBase>() {
          public com.zentaria.model.ExpressionBase perform() {
            return (com.zentaria.model.ExpressionBase) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal.set(name,
                        val),
                    false);
          }

          @Override
          public com.zentaria.model.ExpressionBase run() {
            return perform();
          }
        });
  }

  /**
   * Works like the two-argument set but also passes descr, so the value and its description go to
   * the internal group in one call.
   */
  @Override
  public com.zentaria.model.ExpressionBase set(
      final String name, final String expr, final String descr) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ExpressionBase>() {
          public com.zentaria.model.ExpressionBase perform() {
            return (com.zentaria.model.ExpressionBase) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal.set(name,
                        expr, descr),
                    false);
          }

          @Override
          public com.zentaria.model.ExpressionBase run() {
            return perform();
          }
        });
  }

  public com.zentaria.model.ExpressionBase set(
      final String name, final double val, final String descr) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ExpressionBase>() {
          public com.zentaria.model.ExpressionBase perform() {
            return (com.zentaria.model.ExpressionBase) ExternalUtil
                .returnObject(
                    ModelParamGroupImpl.this.internal.set(name,
                        val, descr),
                    false);
          }

          @Override
          public com.zentaria.model.ExpressionBase run() {
            return perform();
          }
        });
  }

  /**
   * Returns the array from the internal varnames directly, without ExternalUtil conversion and
   * without copying it here.
   */
  public String[] varnames() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<String[]>() {
          public String[] perform() {
            return ModelParamGroupImpl.this.internal.varnames();
          }

          @Override
          public String[] run() {
            return perform();
          }
        });
  }

}
