/*
 * Wraps a db LocalSelection and adds the named getter and setter to the behaviour of the selection
 * wrapper superclass.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class LocalSelectionImplInternal extends SelectionImplInternal implements LocalSelection, UnavailableApiMembers.LocalSelectionUnavailable {
	private com.zentaria.model.dbimodel.LocalSelection internal;
	protected LocalSelectionImplInternal(com.zentaria.model.dbimodel.LocalSelection internal) {
		super(internal);
		this.internal = internal;
	}

	public String named() {
		return this.internal.named();
	}

	public LocalSelection named(String name) {
		// If the db selection returns itself, the same wrapper is handed back so chained calls
		// stay on one object; otherwise the result gets its own wrapper.
		com.zentaria.model.dbimodel.LocalSelection tmp = this.internal.named(name);
		if (tmp == this.internal)
			return this;
		else
			return (LocalSelection)ExternalUtil.returnObject(tmp, true);
	}

}
