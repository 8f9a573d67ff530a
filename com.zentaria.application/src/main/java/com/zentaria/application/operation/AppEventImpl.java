package com.zentaria.application.operation;

import com.zentaria.api.AppEvent;
import com.zentaria.api.IPropertyAccess;
import com.zentaria.api.Value;

/** An event of a running application: the form object it happened on and its value before and after. */
public class AppEventImpl implements AppEvent {

	private final IPropertyAccess userControl;
	private final Value oldValue;
	private final Value newValue;

	public AppEventImpl(IPropertyAccess userControl, Value oldValue, Value newValue) {
		this.userControl = userControl;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	@Override
	public IPropertyAccess getUserControl() {
		return this.userControl;
	}

	@Override
	public Value getOldValue() {
		return this.oldValue;
	}

	@Override
	public Value getNewValue() {
		return this.newValue;
	}
}
