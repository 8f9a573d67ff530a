/*
 * Supplies default values as 2-D string arrays, either fixed or computed from a ParameterContainer
 * in either model representation, and offers a clone that returns the interface type.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ParameterContainer;

public interface IDynamicDefaultProvider extends Cloneable {
	public String[][] getDynamicDefault(ParameterContainer pro);
	public String[][] getDynamicDefault(com.zentaria.model.internal.ParameterContainer pro);
	public String[][] getDefault();
	/**
	 * Returns null unless overridden, so a caller gets no paste-specific default from this method
	 * and must handle null.
	 */
	public default String[][] getDefaultForPaste(ParameterContainer pc,String dim, String[][] existing ){
		return null;
	};
	public IDynamicDefaultProvider clone();
}
