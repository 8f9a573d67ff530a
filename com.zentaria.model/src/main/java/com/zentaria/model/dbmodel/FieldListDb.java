/*
 * Holds the model's fields. create checks the tag, validates the name and builds a "Field" child
 * that is named inside a history log. createReset mirrors this list's own fields onto another
 * field list, creating any that are missing there.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.FieldList;

public class FieldListDb
extends ModelEntityListDb<FieldDb>
implements FieldList<FieldDb> {
    protected FieldListDb(Node node) {
        super(node);
    }

    @Override
    protected String docMarkerText() {
        return "FieldList";
    }

    @Override
    public FieldDb create(String tag, String fieldName) {
        try (ModelDbUtil.MethodHandle methodHandle = ModelDbUtil.beginHistoryLog(this, tag, fieldName)) {
            return methodHandle.completeLog(this.createFieldDb(tag, fieldName));
        }
        catch (Throwable throwable) {
            throw FieldListDb.sneakyThrow(throwable);
        }
    }

    FieldDb createFieldDb(String tag, String fieldName) {
        // The tag is checked first and the name is validated before any tags are updated or a
        // child is created.
        this.checkContains(tag);
        if (fieldName == null || fieldName.length() == 0) {
            throw new IllegalArgumentException(fieldName);
        }
        this.updateAllTags(tag);
        FieldDb fieldDb = (FieldDb)this.getOrCreateChild(tag, "Field");
        fieldDb.field(fieldName);
        // The initialized event is sent only after the name is set, so listeners see a named
        // field.
        fieldDb.getNode().sendInitializedEvent();
        return fieldDb;
    }

    @Override
    public void createReset(FieldList<? extends Field> fieldList, boolean flag) {
        // Common list state is reset before each field is reset.
        this.createResetCommon(fieldList, flag);
        for (Field field : this) {
            // Fields with a derivedFrom value are skipped. For the others, a field with the same
            // tag in the target is reused, or created with this field's name when the tag is
            // absent. For example, a missing tag "f1" gets a new "f1" carrying the source's field
            // name, and then that pair is reset.
            if (field.getDerivedFrom() != null) continue;
            Field field2 = fieldList.hasTag(field.tag()) ? fieldList.get(field.tag()) : null;
            if (field2 == null) {
                field2 = fieldList.create(field.tag(), field.field());
            }
            field.createReset(field2, flag);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
