/*
 * Typed list of MaterialModel entries, tied to its internal counterpart type, that adds a
 * two-String create.
 */
package com.zentaria.model;

public interface MaterialModelList extends
		ModelEntityList<MaterialModel, com.zentaria.model.internal.MaterialModel> {

	MaterialModel create(String arg0, String arg1);
}
