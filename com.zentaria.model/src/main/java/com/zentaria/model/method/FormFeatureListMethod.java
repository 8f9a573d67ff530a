/*
 * Method object for a list of form features. It creates form instances that point to a source
 * feature, choosing a plain or an add-in instance operation. Each new form gets a unique localized
 * name and then runs the builder's post-create step. Copies resolve their source from a
 * one-element path, and a hidden variant creates flagged forms with history switched off.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbmodel.FormFeatureDb;
import com.zentaria.model.operations.IAddinFeatureOperation;
import com.zentaria.model.operations.IAppBuilderFeatureInstanceOperation;
import com.zentaria.model.operations.IBuilderOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

public class FormFeatureListMethod<T extends FormFeature>
  extends PropFeatureListMethod<T>
{
  public FormFeatureListMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }
  
  @Override
  T createFeatureCopy(String tag, T source, boolean notClipboardCopy)
  {
    // An add-in instance is copied from the add-in feature behind it, and only if its operation
    // allows duplicates; other forms are created from the source's form name.
    if (AppOperationID.ADDIN_FORM_INSTANCE.isOfType(source))
    {
      IAppBuilderFeatureInstanceOperation operation = (IAppBuilderFeatureInstanceOperation)source.getOperation();
      if (!operation.allowDuplicate(source)) {
        throw new FlException("Duplicates_of_this_feature_are_not_allowed");
      }
      PropFeature addinFeature = operation.getAddinFeature(source);
      return (T)create(tag, addinFeature);
    }
    return (T)getMe().create(tag, source.formName());
  }
  
  @Override
  public PropFeature resolveFeatureToCopy(String[] path, Model model)
  {
    // Only a one-element path is resolved, as a form of the model; any other length throws.
    switch (path.length)
    {
    case 1: 
      return model.form(path[0]);
    }
    throw new FlException("Found_no_feature_to_copy");
  }
  
  @Override
  public T duplicate(String tag, T source, String model)
  {
    FormFeature form = (FormFeature)super.duplicate(tag, source, model);
    // Called on the new copy for its effect; the returned value is not used.
    form.getAppFeature();
    return (T)form;
  }
  
  public FormFeature create(String tag, PropFeature feature)
  {
    // A FORM feature yields FORM_INSTANCE; any other feature is treated as an add-in and yields
    // ADDIN_FORM_INSTANCE.
    AppOperationID operationId = AppOperationID.FORM.isOfType(feature) ? AppOperationID.FORM_INSTANCE : AppOperationID.ADDIN_FORM_INSTANCE;
    FormFeature form = (FormFeature)create(tag, operationId.id());
    form.setAppBuilderFeatureRef(ModelEntityUtil.getEntityPath(feature));
    String prefix = "#";
    String label;
    if (AppOperationID.ADDIN_FORM_INSTANCE == operationId)
    {
      PropFeature addinFeature = ((IAddinFeatureOperation)feature.getOperation()).getAddinFeature(feature);
      label = addinFeature.label();
      // A localized add-in label drops the "#" prefix before the locale lookup.
      if (((AppBuilderFeature)addinFeature).isLocalized()) {
        prefix = "";
      }
    }
    else
    {
      label = feature.label();
    }
    String name = FlLocale.getString(prefix + label, true);
    // A unique name is first requested with true; if the resulting label does not end in a digit,
    // it is requested again with false.
    form.setEntityName(form.getUniqueName(name, true));
    char c = form.label().charAt(form.label().length() - 1);
    if (!Character.isDigit(c)) {
      form.setEntityName(form.getUniqueName(name, false));
    }
    ((IBuilderOperation)form.getOperation()).postCreateInit(form);
    return form;
  }
  
  public FormFeature createHidden(String tag, PropFeature feature)
  {
    Model localModel = getModel();
    // History is disabled for both the creation and the HIDDEN flag, and the finally block
    // re-enables it even if creation throws.
    localModel.hist().disable();
    try
    {
      FormFeatureDb form = (FormFeatureDb)create(tag, feature);
      form.addFlag(ModelEntity.Flags.HIDDEN);
      return form;
    }
    finally
    {
      localModel.hist().enable();
    }
  }
}
