/*
 * Wraps an internal dbimodel material model behind the public MaterialModel API and forwards each
 * call to the one wrapped object held in internal. Each method that reaches internal first runs a
 * CsPermission check, and only then makes the internal call inside AccessController.doPrivileged.
 * When a mutator's internal call returns the wrapped object, the method returns this same wrapper.
 * Other model results are passed through ExternalUtil.returnObject and cast to the public type,
 * while strings and arrays come straight from the internal call. A few API members are answered
 * here without the internal model: some throw FlException, one walks the container chain, and two
 * return fixed values.
 */
package com.zentaria.model.impl;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.ParameterEntity;
import com.zentaria.model.MaterialModel;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Passes the same object up to ModelEntityImpl, so the base class and this class share one wrapped
 * instance. Methods come in two styles. The older style uses anonymous PrivilegedAction classes
 * with CsPermission.checkPermission and MODEL_PERMISSION. The later style uses lambdas with
 * API_PERMISSION, through either CsPermission.check or CsPermission.checkPermission.
 */
public class MaterialModelImpl extends ModelEntityImpl implements
    MaterialModel {

  // Wrapped internal model; every call checks permission and then runs privileged
  private com.zentaria.model.dbimodel.MaterialModel internal;

  /**
   * Protected, so instances are made from this package or from subclasses. The same object is
   * given to super and stored in internal, so both layers work on one instance.
   */
  protected MaterialModelImpl(com.zentaria.model.dbimodel.MaterialModel object) {
    super(object);
    internal = object;
  }

  /**
   * The permission check runs before and outside the privileged block, so only the internal call
   * itself runs with doPrivileged. If the check throws, nothing is added.
   */
  public com.zentaria.model.MaterialModel addInput(final String sel) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          // call() is an ordinary method of the anonymous class, not part of any interface. run()
          // below is what doPrivileged invokes, and it only forwards to call().
          public com.zentaria.model.MaterialModel call() {
            // Reaches the outer instance's internal through the qualified this. sel is passed on
            // exactly as given.
            com.zentaria.model.dbimodel.MaterialModel model = MaterialModelImpl.this.internal.addInput(sel);
            // Return this wrapper when the internal call returns the wrapped object itself
            if (model == internal) {
              // Returning the wrapper keeps chained calls such as addInput(a).addInput(b) on the
              // same public object, instead of sending the wrapped object back through
              // ExternalUtil.
              return MaterialModelImpl.this;
            } else {
              // Any other internal result goes through ExternalUtil.returnObject with false. The
              // cast throws ClassCastException if that call yields something that is not a public
              // MaterialModel.
              return (com.zentaria.model.MaterialModel) ExternalUtil
                  .returnObject(model, false);
            }
          }

          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Lower-case variant of addInput. It forwards to the internal addinput, not addInput, and maps
   * the result with the same identity rule.
   */
  @Deprecated
  public com.zentaria.model.MaterialModel addinput(final String sel) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            com.zentaria.model.dbimodel.MaterialModel model = MaterialModelImpl.this.internal.addinput(sel);
            if (model == internal) {
              return MaterialModelImpl.this;
            } else {
              return (com.zentaria.model.MaterialModel) ExternalUtil
                  .returnObject(model, false);
            }
          }

          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Getter overload of descr: the string comes straight from the internal model, with no wrapping
   * step.
   */
  public String descr(final String param) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<String>() {
          public String call() {
            return MaterialModelImpl.this.internal.descr(param);
          }

          @Override
          public String run() {
            return call();
          }
        });
  }

  /**
   * Setter overload sharing the name descr. It returns a model so calls can be chained, and uses
   * the identity mapping described for addInput.
   */
  public com.zentaria.model.MaterialModel descr(final String param,
      final String descr) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            com.zentaria.model.dbimodel.MaterialModel model = MaterialModelImpl.this.internal.descr(param,descr);
            if (model == internal) {
              return MaterialModelImpl.this;
            } else {
              return (com.zentaria.model.MaterialModel) ExternalUtil
                  .returnObject(model, false);
            }
          }

          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * No identity shortcut here. The internal feature list is always handed to
   * ExternalUtil.returnObject and cast to the public list type.
   */
  public com.zentaria.model.FunctionFeatureList func() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.FunctionFeatureList>() {
          public com.zentaria.model.FunctionFeatureList call() {
            return (com.zentaria.model.FunctionFeatureList) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.func(), false);
            }
          @Override
          public com.zentaria.model.FunctionFeatureList run() {
            return call();
          }
        });
  }

  /**
   * Whatever the internal lookup returns for function, null included, is passed to
   * ExternalUtil.returnObject before the cast.
   */
  public com.zentaria.model.FunctionFeature func(final String function) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.FunctionFeature>() {
          public com.zentaria.model.FunctionFeature call() {
            return (com.zentaria.model.FunctionFeature) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.func(function), false);
            }
          @Override
          public com.zentaria.model.FunctionFeature run() {
            return call();
          }
        });
  }

  /**
   * Plain read: the named string value is returned as the internal model gives it.
   */
  public String getString(final String name) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<String>() {
          public String call() {
            return MaterialModelImpl.this.internal.getString(name);
          }
          @Override
          public String run() {
            return call();
          }
        });
  }

  /**
   * The array is returned straight from the internal call, with no wrapping step.
   */
  public String[] getStringArray(final String name) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<String[]>() {
          public String[] call() {
            return MaterialModelImpl.this.internal.getStringArray(name);
          }
          @Override
          public String[] run() {
            return call();
          }
        });
  }

  /**
   * Reads the type string recorded for valueName in the internal model.
   */
  public String getValueType(final String valueName) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<String>() {
          public String call() {
            return MaterialModelImpl.this.internal.getValueType(valueName);
          }
          @Override
          public String run() {
            return call();
          }
        });
  }

  /**
   * Boolean is the action's type because PrivilegedAction needs a reference type. The (boolean)
   * cast then unboxes the result into the primitive return value.
   */
  public boolean hasParam(final String name) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return (boolean)AccessController
        .doPrivileged(new PrivilegedAction<Boolean>() {
          public Boolean call() {
            return MaterialModelImpl.this.internal.hasParam(name);
          }

          @Override
          public Boolean run() {
            return call();
          }
        });
  }

  /**
   * Deprecated getter, paired with the deprecated setter below. Both forward to the internal
   * identifier methods of the same name.
   */
  @Deprecated
  public String identifier() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<String>() {
          public String call() {
            return MaterialModelImpl.this.internal.identifier();
          }
          @Override
          public String run() {
            return call();
          }
        });
  }

  /**
   * Same identity mapping as addInput: if the internal setter returns the wrapped object, this
   * wrapper is returned.
   */
  @Deprecated
  public com.zentaria.model.MaterialModel identifier(final String id) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            com.zentaria.model.dbimodel.MaterialModel model = MaterialModelImpl.this.internal.identifier(id);
            if (model == internal) {
              return MaterialModelImpl.this;
            } else {
              return (com.zentaria.model.MaterialModel) ExternalUtil
                  .returnObject(model, false);
            }
          }

          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * The internal information list always goes through ExternalUtil.returnObject, with no identity
   * shortcut.
   */
  public com.zentaria.model.InformationList info() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.InformationList>() {
          public com.zentaria.model.InformationList call() {
            return (com.zentaria.model.InformationList) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.info(), false);
            }
          @Override
          public com.zentaria.model.InformationList run() {
            return call();
          }
        });
  }

  /**
   * Looks up one entry by name. The internal result, whatever it is, is handed to
   * ExternalUtil.returnObject and cast to Information.
   */
  public com.zentaria.model.Information info(final String name) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.Information>() {
          public com.zentaria.model.Information call() {
            return (com.zentaria.model.Information) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.info(name), false);
            }
          @Override
          public com.zentaria.model.Information run() {
            return call();
          }
        });
  }

  /**
   * Returns the internal array of input names directly, with no wrapping step.
   */
  public String[] input() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<String[]>() {
          public String[] call() {
            return MaterialModelImpl.this.internal.input();
          }
          @Override
          public String[] run() {
            return call();
          }
        });
  }

  /**
   * Same check, forward and identity mapping as addInput, applied to removing an input.
   */
  public com.zentaria.model.MaterialModel removeInput(final String input) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            com.zentaria.model.dbimodel.MaterialModel model = MaterialModelImpl.this.internal.removeInput(input);
            if (model == internal) {
              return MaterialModelImpl.this;
            } else {
              return (com.zentaria.model.MaterialModel) ExternalUtil
                  .returnObject(model, false);
            }
          }

          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Removal counterpart for outputs. It has no add method of its own in this class, but uses the
   * same identity mapping.
   */
  public com.zentaria.model.MaterialModel removeOutput(final String output) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            com.zentaria.model.dbimodel.MaterialModel model = MaterialModelImpl.this.internal.removeOutput(output);
            if (model == internal) {
              return MaterialModelImpl.this;
            } else {
              return (com.zentaria.model.MaterialModel) ExternalUtil
                  .returnObject(model, false);
            }
          }

          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Removes a parameter by name and maps the result as addInput does.
   */
  public com.zentaria.model.MaterialModel removeParam(final String param) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            com.zentaria.model.dbimodel.MaterialModel model = MaterialModelImpl.this.internal.removeParam(param);
            if (model == internal) {
              return MaterialModelImpl.this;
            } else {
              return (com.zentaria.model.MaterialModel) ExternalUtil
                  .returnObject(model, false);
            }
          }

          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Deprecated lower-case variant. It forwards to the internal removeinput, not removeInput.
   */
  @Deprecated
  public com.zentaria.model.MaterialModel removeinput(final String input) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            com.zentaria.model.dbimodel.MaterialModel model = MaterialModelImpl.this.internal.removeinput(input);
            if (model == internal) {
              return MaterialModelImpl.this;
            } else {
              return (com.zentaria.model.MaterialModel) ExternalUtil
                  .returnObject(model, false);
            }
          }

          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Unlike the mutators above, this set overload and the following typed and indexed set overloads
   * up to the double one always send the internal result through ExternalUtil.returnObject, even
   * when it is the wrapped object itself.
   */
  public com.zentaria.model.MaterialModel set(final String valueName,
      final String value) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            return (com.zentaria.model.MaterialModel) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.set(valueName, value), false);
            }
          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Array form of the string setter. The array reference is passed to the internal set as given.
   */
  public com.zentaria.model.MaterialModel set(final String valueName,
      final String[] value) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            return (com.zentaria.model.MaterialModel) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.set(valueName, value), false);
            }
          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Scalar double form. The primitive is boxed only if the internal set takes an object; this
   * method passes it straight on.
   */
  public com.zentaria.model.MaterialModel set(final String valueName,
      final double value) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            return (com.zentaria.model.MaterialModel) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.set(valueName, value), false);
            }
          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * double[] form, forwarded and mapped exactly like the string array overload.
   */
  public com.zentaria.model.MaterialModel set(final String valueName,
      final double[] value) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            return (com.zentaria.model.MaterialModel) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.set(valueName, value), false);
            }
          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Indexed string form. No bounds check is made here, and idx goes to the internal set as given.
   */
  public com.zentaria.model.MaterialModel set(final String valueName,
      final int idx, final String value) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            return (com.zentaria.model.MaterialModel) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.set(valueName, idx, value), false);
            }
          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Indexed double form, mirroring the indexed string form: no range check here, and the result is
   * always mapped through ExternalUtil.
   */
  public com.zentaria.model.MaterialModel set(final String valueName,
      final int idx, final double value) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            return (com.zentaria.model.MaterialModel) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.set(valueName, idx, value), false);
            }
          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Getter overload of size. It returns the internal size array for the name directly.
   */
  public int[] size(final String name) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<int[]>() {
          public int[] call() {
            return MaterialModelImpl.this.internal.size(name);
          }
          @Override
          public int[] run() {
            return call();
          }
        });
  }

  /**
   * Setter overload of size. valueSize goes to the internal model as given, and the result follows
   * the identity rule used by addInput.
   */
  public com.zentaria.model.MaterialModel size(final String valueName,
      final int[] valueSize) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
          public com.zentaria.model.MaterialModel call() {
            com.zentaria.model.dbimodel.MaterialModel model = MaterialModelImpl.this.internal.size(valueName,valueSize);
            if (model == internal) {
              return MaterialModelImpl.this;
            } else {
              return (com.zentaria.model.MaterialModel) ExternalUtil
                  .returnObject(model, false);
            }
          }

          @Override
          public com.zentaria.model.MaterialModel run() {
            return call();
          }
        });
  }

  /**
   * Wraps the internal feature info list through ExternalUtil.returnObject and casts it to the
   * physics FeatureInfoList type.
   */
  public com.zentaria.model.physics.FeatureInfoList featureInfo() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.physics.FeatureInfoList>() {
          public com.zentaria.model.physics.FeatureInfoList call() {
            return (com.zentaria.model.physics.FeatureInfoList) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.featureInfo(), false);
            }
          @Override
          public com.zentaria.model.physics.FeatureInfoList run() {
            return call();
          }
        });
  }

  /**
   * Single-entry lookup by tag, wrapped and cast the same way as the list form.
   */
  public com.zentaria.model.physics.FeatureInfo featureInfo(final String tag) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.physics.FeatureInfo>() {
          public com.zentaria.model.physics.FeatureInfo call() {
            return (com.zentaria.model.physics.FeatureInfo) ExternalUtil
                .returnObject(MaterialModelImpl.this.internal.featureInfo(tag), false);
            }
          @Override
          public com.zentaria.model.physics.FeatureInfo run() {
            return call();
          }
        });
  }

  /**
   * Returns the internal command names directly. Any of these names can then be passed to
   * runCommand.
   */
  public String[] commands() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<String[]>() {
          public String[] call() {
            return MaterialModelImpl.this.internal.commands();
          }
          @Override
          public String[] run() {
            return call();
          }
        });
  }

  /**
   * Returns the internal parameter names directly, with no wrapping step.
   */
  public String[] param() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<String[]>() {
          public String[] call() {
            return MaterialModelImpl.this.internal.param();
          }
          @Override
          public String[] run() {
            return call();
          }
        });
  }

  /**
   * Deprecated plural form. It forwards to the internal params, which properties() below also
   * uses.
   */
  @Deprecated
  public String[] params() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<String[]>() {
          public String[] call() {
            return MaterialModelImpl.this.internal.params();
          }
          @Override
          public String[] run() {
            return call();
          }
        });
  }

  /**
   * There is nothing to return, so the action is typed on Object and returns null, and the result
   * of doPrivileged is discarded.
   */
  public void runCommand(final String name) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            MaterialModelImpl.this.internal.runCommand(name);
            return null;
          }
        });
  }

  /**
   * The action is typed on Object, so the result is cast back to String after doPrivileged
   * returns. A non-String result would throw ClassCastException at that cast.
   */
  public String getPropertyInfo(final String property) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return (String) AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        return MaterialModelImpl.this.internal.getPropertyInfo(property);
      }
    });
  }

  /**
   * Applies the identity mapping of addInput as one conditional expression. The cast to
   * MaterialModel happens outside the privileged block.
   */
  public MaterialModel setPropertyInfo(final String property, final String value) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return (MaterialModel) AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        Object result = MaterialModelImpl.this.internal.setPropertyInfo(property, value);
        return result == MaterialModelImpl.this.internal ? MaterialModelImpl.this : ExternalUtil.returnObject(result, false);
      }
    });
  }

  /**
   * The lambda-style setters from here on check API_PERMISSION through CsPermission.check and
   * return ParameterEntity. If the internal result is the wrapped object, they return this
   * wrapper; otherwise they cast ExternalUtil.returnObject's result to ParameterEntity.
   */
  public ParameterEntity set(final String property, final boolean value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    // The explicit PrivilegedAction cast fixes which doPrivileged overload the lambda is bound to.
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * int form of the lambda setter. It has the same check and the same identity mapping as the
   * boolean form.
   */
  public ParameterEntity set(final String property, final int value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * Two-index set. The order is index then elementIndex, and both go to the internal set
   * unchecked.
   */
  public ParameterEntity set(final String property, final int index, final int elementIndex, final String value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, index, elementIndex, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * In the set overloads, elementIndex comes before the array. The setIndex overloads below put
   * the value first and the index last. Each passes its own order straight to the internal method.
   */
  public ParameterEntity set(final String property, final int elementIndex, final String[] value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, elementIndex, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * double[] counterpart of the String[] overload above, with elementIndex first.
   */
  public ParameterEntity set(final String property, final int elementIndex, final double[] value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, elementIndex, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * setIndex takes the value before the index, the reverse of set(property, elementIndex, value).
   * For example, setIndex(p, "x", 2) and set(p, 2, arr) both carry index 2.
   */
  public ParameterEntity setIndex(final String property, final String value, final int elementIndex) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.setIndex(property, value, elementIndex);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * boolean value with a trailing elementIndex, forwarded unchanged.
   */
  public ParameterEntity setIndex(final String property, final boolean value, final int elementIndex) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.setIndex(property, value, elementIndex);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * int value with a trailing elementIndex. Overload resolution picks this over the double form
   * for int arguments.
   */
  public ParameterEntity setIndex(final String property, final int value, final int elementIndex) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.setIndex(property, value, elementIndex);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * The trailing index here is named row. It is passed through like elementIndex in the other
   * setIndex overloads.
   */
  public ParameterEntity setIndex(final String property, final String[] value, final int row) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.setIndex(property, value, row);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * Two-index double set: index first, then elementIndex, then the value.
   */
  public ParameterEntity set(final String property, final int index, final int elementIndex, final double value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, index, elementIndex, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * Two-index setIndex lists elementIndex before index, the reverse of the two-index set
   * overloads. For example, set(p, 1, 3, v) and setIndex(p, v, 3, 1) pass index 1 and elementIndex
   * 3 in opposite positions. Both orders reach the internal method unchanged.
   */
  public ParameterEntity setIndex(final String property, final double value, final int elementIndex, final int index) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.setIndex(property, value, elementIndex, index);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * String counterpart of the two-index setIndex, with elementIndex before index.
   */
  public ParameterEntity setIndex(final String property, final String value, final int elementIndex, final int index) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.setIndex(property, value, elementIndex, index);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * int counterpart of the two-index setIndex, with the same argument order.
   */
  public ParameterEntity setIndex(final String property, final int value, final int elementIndex, final int index) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.setIndex(property, value, elementIndex, index);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * Array value with a trailing elementIndex, forwarded as given.
   */
  public ParameterEntity setIndex(final String property, final double[] value, final int elementIndex) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.setIndex(property, value, elementIndex);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * double value with a trailing elementIndex. An int literal argument would match the int
   * overload instead.
   */
  public ParameterEntity setIndex(final String property, final double value, final int elementIndex) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.setIndex(property, value, elementIndex);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * Whole int[] assignment with no index.
   */
  public ParameterEntity set(final String property, final int[] value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * Single-index int set: index first, then the value.
   */
  public ParameterEntity set(final String property, final int index, final int value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, index, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * int[] row form of setIndex. row is the last argument.
   */
  public ParameterEntity setIndex(final String property, final int[] value, final int row) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.setIndex(property, value, row);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * Two-index int set: index, then elementIndex, then the value.
   */
  public ParameterEntity set(final String property, final int index, final int elementIndex, final int value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, index, elementIndex, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * int[] with a leading elementIndex, matching the String[] and double[] set forms.
   */
  public ParameterEntity set(final String property, final int elementIndex, final int[] value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, elementIndex, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * Matrix assignment. The double[][] reference is passed to the internal set as given.
   */
  public ParameterEntity set(final String property, final double[][] value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * int[][] matrix form, with the same mapping as the other lambda setters.
   */
  public ParameterEntity set(final String property, final int[][] value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * String[][] matrix form, with the same mapping.
   */
  public ParameterEntity set(final String property, final String[][] value) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<ParameterEntity>) () -> {
      Object o = internal.set(property, value);
      return o == internal ? MaterialModelImpl.this : (ParameterEntity) ExternalUtil.returnObject(o, false);
    });
  }

  /**
   * The lambda's Boolean is unboxed into the primitive return value as it is returned.
   */
  public boolean getBoolean(final String property) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<Boolean>) () -> internal.getBoolean(property));
  }

  /**
   * Array read under API_PERMISSION. getDouble below goes through this method and its check.
   */
  public double[] getDoubleArray(final String property) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<double[]>) () -> internal.getDoubleArray(property));
  }

  /**
   * Returns the internal double matrix directly.
   */
  public double[][] getDoubleMatrix(final String property) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<double[][]>) () -> internal.getDoubleMatrix(property));
  }

  /**
   * Reads a two-dimensional string array from the internal getDblStringArray.
   */
  public String[][] getDblStringArray(final String property) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<String[][]>) () -> internal.getDblStringArray(property));
  }

  /**
   * Reads through the internal getStringMatrix. This is a separate internal call from
   * getDblStringArray, even though both return String[][].
   */
  public String[][] getStringMatrix(final String property) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<String[][]>) () -> internal.getStringMatrix(property));
  }

  /**
   * A scalar property reads as the single element of its array form.
   */
  public double getDouble(final String property) {
    // No permission check is made here; getDoubleArray performs it. Only element 0 is read, so
    // {2.5, 4.0} gives 2.5, and an empty array throws ArrayIndexOutOfBoundsException.
    return getDoubleArray(property)[0];
  }

  /**
   * Properties of a material model are its parameters, as for every parameter entity of the db
   * layer.
   */
  public boolean hasProperty(final String property) {
    // Calls checkPermission with API_PERMISSION, whereas the lambda setters call
    // CsPermission.check.
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<Boolean>) () -> internal.hasParam(property));
  }

  public String[] properties() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    // Forwards to the internal params rather than param.
    return AccessController.doPrivileged((PrivilegedAction<String[]>) () -> internal.params());
  }

  public String getType() {
    // Always throws FlException. No permission check or internal call takes place.
    throw new FlException("X_is_not_available#MaterialModel.getType");
  }

  /**
   * Always throws FlException, whatever the property.
   */
  public String getMixingRule(final String property) {
    throw new FlException("X_is_not_available#MaterialModel.getMixingRule");
  }

  /**
   * Always throws FlException. Nothing is stored and no model is returned.
   */
  public MaterialModel setMixingRule(final String property, final String mixingRule) {
    throw new FlException("X_is_not_available#MaterialModel.setMixingRule");
  }

  /**
   * Always throws FlException, whatever the property.
   */
  public String[] getAllowedPropertyValues(final String property) {
    throw new FlException("X_is_not_available#MaterialModel.getAllowedPropertyValues");
  }

  /**
   * A material model has no selection of its own; it applies on the selection of the nearest owner
   * that has one.
   */
  public LocalSelection selection() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged((PrivilegedAction<LocalSelection>) () -> {
      // The search starts at the direct container, never at the material model itself.
      com.zentaria.model.dbimodel.PrimitiveModelEntity owner = internal.getContainer();
      // Climbs until an owner is a SelectionEntity or the chain ends. For example, with containers
      // A (not a SelectionEntity) and then B (one), A is skipped and B's selection is used.
      while (owner != null && !(owner instanceof com.zentaria.model.dbimodel.SelectionEntity))
        owner = owner.getContainer();
      // A chain with no SelectionEntity ends in null, and null is returned without calling
      // ExternalUtil.returnObject.
      return (owner == null) ? null
          : (LocalSelection) ExternalUtil.returnObject(((com.zentaria.model.dbimodel.SelectionEntity) owner).selection(), false);
    });
  }

  /**
   * A material model holds no selection properties.
   */
  public LocalSelection selection(final String id) {
    // Returns null for every id, including null, and makes no permission check.
    return null;
  }

  public String[] getExtraSelectionNames() {
    // Returns a new empty array on each call, so callers never receive null.
    return new String[0];
  }
}
