/*
 * Method object for a form feature instance. It emits script code as one create call with the
 * form's tag and form name, and it takes allowed values from dynamic property checks where they
 * exist. Operation access goes through the application operation, and that operation is cast to
 * the builder instance interface for validity checks and reload. It also chooses the application
 * feature operation id by form kind.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbmodel.DynamicPropFeatureDb;
import com.zentaria.model.history.ModelEntityRef;
import com.zentaria.model.operations.IAppBuilderFeatureInstanceOperation;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;

import java.util.ArrayList;
import java.util.List;

public class FormFeatureMethod
  extends PropFeatureMethod
{
  public FormFeatureMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }
  
  @Override
  protected String buildComponentCreateLine(String display, String parent)
  {
    return null;
  }
  
  @Override
  public FormFeature getMe()
  {
    return (FormFeature)super.getMe();
  }
  
  @Override
  protected String postProcessJavaCode(String display, String parent)
  {
    FormFeature form = getMe();
    // Example: display "model.form", tag "form1", form name "Form 1" gives
    // model.form.create("form1", "Form 1");.
    StringBuilder toCreate = new StringBuilder(String.valueOf(display)).append(".create(\"").append(form.tag()).append("\", \"");
    toCreate.append(form.formName()).append("\");");
    return toCreate.toString();
  }
  
  protected IApplicationOperation getAppOperation()
  {
    return (IApplicationOperation)super.getOperationInstance();
  }
  
  @Override
  public String[] getAllowedPropertyValues(String propTag)
  {
    // A dynamic property takes its allowed values from the check on that property in the full
    // property set; all others fall back to the superclass.
    if (((DynamicPropFeatureDb)getMe()).hasDynamicPropValue(propTag)) {
      return getMe().getPropSet().getFromAllProperty(propTag).getCheck().getAllowedValues();
    }
    return super.getAllowedPropertyValues(propTag);
  }
  
  @Override
  protected List<ModelEntityRef> getExtraEntityRefs()
  {
    // No extra entity references; a new empty list is returned on each call.
    return new ArrayList();
  }
  
  public boolean isInstanceValid()
  {
    IAppBuilderFeatureInstanceOperation operation = (IAppBuilderFeatureInstanceOperation)getAppOperation();
    // Valid only when the definition is valid and no sync is required.
    return (operation.isDefValid(getMe())) && (!operation.isSyncRequired(getMe()));
  }
  
  public void update()
  {
    IAppBuilderFeatureInstanceOperation operation = (IAppBuilderFeatureInstanceOperation)getAppOperation();
    operation.reload(getMe());
  }
  
  public IOperationID getAppFeatureOperationId()
  {
    // Add-in form instances map to the add-in application feature instance id; all others map to
    // the plain one.
    return AppOperationID.ADDIN_FORM_INSTANCE.isOfType(getMe()) ? AppOperationID.ADDIN_APPLICATION_FEATURE_INSTANCE : AppOperationID.APPLICATION_FEATURE_INSTANCE;
  }
  
  @Override
  protected IOperation getOperationInstance()
  {
    // Routed through getAppOperation, so the superclass instance is returned cast to the
    // application operation type.
    return getAppOperation();
  }
}
