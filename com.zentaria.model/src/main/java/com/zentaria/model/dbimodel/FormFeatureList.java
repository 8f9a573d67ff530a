/*
 * Declares a movable, definitions-backed list of form features. Features are created from a form
 * name through create, or from an existing PropFeature as either a form instance or a dialog
 * instance.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.definitions.IDefinitionsList;

@TypeDoc(value = "A list representation of form features")
public interface FormFeatureList<T extends FormFeature> extends IListMove, PropFeatureList<T>, IDefinitionsList<FormFeature> {

    /**
     * Overrides create so that its second argument is a form name and the result is a FormFeature.
     */
    @Override
    @MethodDoc(doc = "Create a form feature", ret = "Created form feature", type = MethodType.WRITE)
    FormFeature create(@ParamDoc(name = "tag", doc = "Feature tag") String tag, @ParamDoc(name = "form", doc = "Form name") String formName);

    FormFeature createFormInstance(String tag, PropFeature sourceFeature);

    FormFeature createDialogInstance(String tag, PropFeature sourceFeature);

}
