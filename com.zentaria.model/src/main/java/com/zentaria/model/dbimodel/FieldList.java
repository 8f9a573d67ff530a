/*
 * Declares a list of Field entities that creates a field from a tag and a field name and returns
 * it as a Field.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc(value = "List of fields")
public interface FieldList<T extends Field> extends ModelEntityList<T> {
    @MethodDoc(doc = "Creates field", ret = "Created field", type = MethodType.WRITE)
    Field create(@ParamDoc(name = "tag", doc = "Field tag") String tag, @ParamDoc(name = "fieldname", doc = "Field name") String fieldName);

    /**
     * The source list may hold any Field subtype, not only this list's T.
     */
    void createReset(FieldList<? extends Field> other, boolean reset);

}
