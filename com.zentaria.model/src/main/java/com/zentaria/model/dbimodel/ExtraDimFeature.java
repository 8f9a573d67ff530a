/*
 * Specialises PropFeature for extra dimension features by narrowing two inherited methods, so
 * callers get these types without casting: getOperation returns an IExtraDimOperation and
 * selection returns a LocalSelection.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.operations.IExtraDimOperation;

/**
 * Extra dimension features
 *
 */
@TypeDoc(value = "Extra dimension feature")
public interface ExtraDimFeature extends PropFeature {
    @Override
    IExtraDimOperation getOperation();

    /**
     * Looks up the property by selection name, and is marked as an ACCESS operation.
     */
    @Override
    @MethodDoc(doc = "Returns a selection property given its name", ret = "Selection property", type = MethodType.ACCESS)
    LocalSelection selection(@ParamDoc(name = "name", doc = "The name of the selection property") String name);
}
