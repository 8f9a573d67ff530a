/*
 * Declares a boundary element feature, a property feature whose named selection properties are
 * returned as local selections.
 */
package com.zentaria.model.dbimodel;

import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.ACCESS;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("Boundary element")
public interface BEMFeature extends PropFeature
{
	/**
	 * Narrows the inherited lookup so callers get a LocalSelection without casting.
	 */
	@Override
	@MethodDoc(doc = "Returns a selection property given its name", ret = "Selection property", type = ACCESS)
	LocalSelection selection(@ParamDoc(name = "name", doc = "The name of the selection property") String name);
}
