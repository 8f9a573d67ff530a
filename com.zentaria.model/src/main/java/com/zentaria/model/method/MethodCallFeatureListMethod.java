/*
 * Manages a model's list of method call features. Each feature refers to a method. New calls get a
 * unique, capitalized name and run their operation's post-create step. Copies and pastes rebuild a
 * call from its source by finding the referenced method again in this model, and addin calls take
 * their own creation path. Transient calls are hidden and made while the model history is
 * disabled.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.MethodCallFeatureList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbmodel.MethodCallFeatureDb;
import com.zentaria.model.operations.IAppBuilderFeatureInstanceOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains methods that are applicable to all method call features.
 */
public class MethodCallFeatureListMethod<T extends MethodCallFeature> extends PropFeatureListMethod {

  public MethodCallFeatureListMethod(PrimitiveModelEntity parent) {
    super(parent);
  }

  MethodCallFeature createMethodCall(String tag, MethodCallFeature methodCall, boolean transientInstance) {
    // Addin calls are rebuilt from the addin feature that their operation reports; all other calls
    // are created by method name.
    if (AppOperationID.ADDIN_METHOD_CALL.isOfType(methodCall)) {
      IAppBuilderFeatureInstanceOperation addinFeatureOperation = (IAppBuilderFeatureInstanceOperation) methodCall.getOperation();
      PropFeature addinFeature = addinFeatureOperation.getAddinFeature(methodCall);
      return ((MethodCallFeatureList) getMe()).createAddinMethodCall(tag, addinFeature);
    } else {
      return (MethodCallFeature) getMe().create(tag, methodCall.methodName());
    }
  }

  @Override
  public PropFeature resolveFeatureToCopy(String[] selectedPath, Model from) {
    // Only a one-element path, taken as the tag of a method call in the source model, can be
    // copied; any other length throws.
    switch (selectedPath.length) {
      case 1:
        return from.methodCall(selectedPath[0]);
      default:
        throw new FlException("Found_no_feature_to_copy");
    }
  }

  public MethodCallFeature create(String tag, PropFeature method, IOperationID operationID) {
    MethodCallFeatureDb methodCall = (MethodCallFeatureDb) create(tag, operationID.id());
    // The call keeps the entity path of its method as a reference, not the method object.
    methodCall.setAppBuilderFeatureRef(ModelEntityUtil.getEntityPath(method));
    // Initialize name
    String defaultName = FlLocale.capitalize(method.getTag());
    // The name is first made unique with the flag set to true; if the label then does not end in a
    // digit, it is made unique again with the flag set to false.
    methodCall.setEntityName(methodCall.getUniqueName(defaultName, true));
    if (!Character.isDigit(methodCall.label().charAt(methodCall.label().length() - 1))) {
      methodCall.setEntityName(methodCall.getUniqueName(defaultName, false));
    }
    methodCall.getOperation().postCreateInit(methodCall);
    return methodCall;
  }

  /**
   * Creates a hidden, transient method call feature for the given method.
   */
  public MethodCallFeature createTransientInstance(String tag, AppBuilderFeature method) {
    Model model = getModel();
    // History stays disabled for the whole creation, and the finally block enables it again even
    // if create or postCreateInit throws.
    model.hist().disable();
    try {
      MethodCallFeatureDb methodCall = (MethodCallFeatureDb) create(tag, AppOperationID.METHOD_CALL.id());
      methodCall.addFlag(ModelEntity.Flags.HIDDEN);
      methodCall.setTransientMethod(method);
      ModelEntityUtil.initializeDefaultName(methodCall, "#transient_instance_" + FlLocale.capitalize(method.getTag()), false);
      methodCall.getOperation().postCreateInit(methodCall);
      return methodCall;
    } finally {
      model.hist().enable();
    }
  }

  protected T pasteMethodCall(String tag, String entityName, String pastedFrom, PropFeature toPaste) {
    String ref = ((MethodCallFeature) toPaste).getAppBuilderFeatureRef();
    // The reference is mapped to its path after the paste; the lookup then walks the path's
    // segments starting at index 1.
    String pastedPath = toPaste.getPasteInfo().getPastedPath(ref);
    if (pastedPath != null) {
      ModelEntity method = ModelEntityUtil.findEntity(null, getModel(), pastedPath.split("/"), 1);
      if (method != null) {
        return (T) getMe().create(tag, method.tag());
      }
    }
    FlException ex = new FlException("Failed_to_find_a_method_for_pasted_method_call");
    // The error names the method by the text after the last '/', so "a/b/m" gives "m"; with no
    // '/', lastIndexOf returns -1 and the whole string is used.
    if (pastedPath != null) {
      ex.addParameterPair("Method", pastedPath.substring(pastedPath.lastIndexOf('/') + 1));
    } else {
      ex.addParameterPair("Method", ref.substring(ref.lastIndexOf('/') + 1));
    }
    throw ex;
  }

  public String[] getMethods() {
    List<String> methods = new ArrayList<>();
    // Only features of the code editor type are collected, in the order the model lists them.
    for (PropFeature propFeature : getMe().getModel().appBuilderFeature()) {
      if (AppOperationID.isOfType(propFeature, AppOperationID.CODE_EDITOR)) {
        methods.add(propFeature.getTag());
      }
    }
    return methods.toArray(new String[methods.size()]);
  }

  /**
   * Creates the pasted method call feature.
   */
  @Override
  protected PropFeature createWithModel(String tag, String entityName, String pastedFrom, PropFeature toPaste) {
    // Pasting never makes a plain copy; it fails unless the referenced method can be found in this
    // model.
    return pasteMethodCall(tag, entityName, pastedFrom, toPaste);
  }

  @Override
  PropFeature createFeatureCopy(String tag, PropFeature from, boolean transientInstance) {
    return createMethodCall(tag, (MethodCallFeature) from, transientInstance);
  }
}
