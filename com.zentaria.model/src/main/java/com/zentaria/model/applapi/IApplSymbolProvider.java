/*
 * Maps a parameter container and an integer index to an ApplSymbol.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.param.ApplSymbol;

public interface IApplSymbolProvider {
	public ApplSymbol getSymbol( ParameterContainer sd, int index );
}
