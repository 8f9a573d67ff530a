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
  public FormFeatureListMethod(PrimitiveModelEntity paramPrimitiveModelEntity)
  {
    super(paramPrimitiveModelEntity);
  }
  
  @Override
  T createFeatureCopy(String tag, T paramT, boolean notClipboardCopy)
  {
    // Add-in form instances are copied by creating a new instance of their add-in feature, and
    // only when the operation allows duplicates; other forms are recreated by form name.
    if (AppOperationID.ADDIN_FORM_INSTANCE.isOfType(paramT))
    {
      IAppBuilderFeatureInstanceOperation localIAppBuilderFeatureInstanceOperation = (IAppBuilderFeatureInstanceOperation)paramT.getOperation();
      if (!localIAppBuilderFeatureInstanceOperation.allowDuplicate(paramT)) {
        throw new FlException("Duplicates_of_this_feature_are_not_allowed");
      }
      PropFeature localPropFeature = localIAppBuilderFeatureInstanceOperation.getAddinFeature(paramT);
      return (T)create(tag, localPropFeature);
    }
    return (T)getMe().create(tag, paramT.formName());
  }
  
  @Override
  public PropFeature resolveFeatureToCopy(String[] paramArrayOfString, Model paramModel)
  {
    // Only a single-element path can be resolved; any other length throws.
    switch (paramArrayOfString.length)
    {
    case 1: 
      return paramModel.form(paramArrayOfString[0]);
    }
    throw new FlException("Found_no_feature_to_copy");
  }
  
  @Override
  public T duplicate(String tag, T paramT, String model)
  {
    FormFeature localFormFeature = (FormFeature)super.duplicate(tag, paramT, model);
    // Called for its side effect only; the result is discarded.
    localFormFeature.getAppFeature();
    return (T)localFormFeature;
  }
  
  /**
   * Creates a form instance that refers to the given feature by entity path; add-in features get
   * the add-in instance type.
   */
  public FormFeature create(String tag, PropFeature paramPropFeature)
  {
    AppOperationID localAppOperationID = AppOperationID.FORM.isOfType(paramPropFeature) ? AppOperationID.FORM_INSTANCE : AppOperationID.ADDIN_FORM_INSTANCE;
    FormFeature localFormFeature = (FormFeature)create(tag, localAppOperationID.id());
    localFormFeature.setAppBuilderFeatureRef(ModelEntityUtil.getEntityPath(paramPropFeature));
    // The label is looked up through FlLocale with a "#" prefix, except for localized add-in
    // features, whose label is looked up without it.
    String str1 = "#";
    String str2;
    if (AppOperationID.ADDIN_FORM_INSTANCE == localAppOperationID)
    {
      PropFeature localPropFeature = ((IAddinFeatureOperation)paramPropFeature.getOperation()).getAddinFeature(paramPropFeature);
      str2 = localPropFeature.label();
      if (((AppBuilderFeature)localPropFeature).isLocalized()) {
        str1 = "";
      }
    }
    else
    {
      str2 = paramPropFeature.label();
    }
    String str3 = FlLocale.getString(str1 + str2, true);
    localFormFeature.setEntityName(localFormFeature.getUniqueName(str3, true));
    // A unique name is first requested with the flag set; if the label then does not end in a
    // digit, it is requested again with the flag cleared.
    char c = localFormFeature.label().charAt(localFormFeature.label().length() - 1);
    if (!Character.isDigit(c)) {
      localFormFeature.setEntityName(localFormFeature.getUniqueName(str3, false));
    }
    ((IBuilderOperation)localFormFeature.getOperation()).postCreateInit(localFormFeature);
    return localFormFeature;
  }
  
  /**
   * History is disabled only while the hidden form is created and flagged, and the finally block
   * turns it back on even when creation throws.
   */
  public FormFeature createHidden(String tag, PropFeature paramPropFeature)
  {
    Model localModel = getModel();
    localModel.hist().disable();
    try
    {
      FormFeatureDb localFormFeatureDb = (FormFeatureDb)create(tag, paramPropFeature);
      localFormFeatureDb.addFlag(ModelEntity.Flags.HIDDEN);
      return localFormFeatureDb;
    }
    finally
    {
      localModel.hist().enable();
    }
  }
}
