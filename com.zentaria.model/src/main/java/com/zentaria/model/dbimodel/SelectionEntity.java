/*
 * Declares an entity bound to a LocalSelection, reachable through getSelection, selection and
 * getSelectionGen, with override, overridden and contributes flags and a cache hook.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.method.SelectionEntityMethod;

@TypeDoc("Base interface for model object entities with a selection")
public interface SelectionEntity extends ModelEntity, SelectionContainer {
	/**
	 * The default useSelectionEntityCache below returns NOCACHE whether its argument is true or
	 * false, so only an overriding implementation can report ON or OFF.
	 */
	enum CacheState { ON, OFF, NOCACHE } ;
	@Override
	SelectionEntityMethod method();
	public LocalSelection getSelection();
	public boolean implementsOverrideContribute();
	public boolean isOverrides();
	public void setOverrides(final boolean overrides);
	public boolean isOverridden();
	public void setOverridden(final boolean overridden);
	public boolean isContributes();
	public void setContributes(final boolean contributes);
	@MethodDoc(doc = "Returns the selection", ret = "Selection", type = MethodType.ACCESS)
	public LocalSelection selection();
	public boolean hasSelection();
	/**
	 * Takes another SelectionEntity and a test flag.
	 */
	public void createResetSel(final SelectionEntity featureTag, final boolean test);
	public LocalSelection getSelectionGen();
	public default CacheState useSelectionEntityCache(final boolean b) {
		return CacheState.NOCACHE;
	}
}
