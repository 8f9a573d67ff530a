/*
 * Internal contract for extra dimension local selections: attached dimension, a list of local
 * selections, and a name.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.selections.XDLocalSelectionMethod;

import java.util.List;

public interface IXDLocalSelectionInternal extends XDLocalSelection, ILocalSelectionInternal {
	void setAttachDim(ExtraDimFeature element);

	/**
	 * Takes a list typed with a wildcard, so any LocalSelection subtype list is accepted.
	 */
	void setXdSelection(List<? extends LocalSelection> list);

	/**
	 * Narrows the return type to XDLocalSelectionMethod so callers need no cast.
	 */
	@Override
	XDLocalSelectionMethod selectionMethod();
	
	String getName();
}
