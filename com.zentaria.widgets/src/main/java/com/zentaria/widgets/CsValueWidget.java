/*
 * Base for string-valued widgets: a snapshot of the value, taken when properties are applied and
 * again on reset, defines isModified.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.interfaces.ICsValueHolder;

/**
 * Common base class for widgets with a value (e.g. text input).
 */
public abstract class CsValueWidget extends CsWidget implements ICsValueHolder
{
	private String lastValue = null;

	public CsValueWidget(String tag)
	{
		super(tag);
	}

	@Override
	protected void applyProperties()
	{
		super.applyProperties();
		lastValue = getValue();
	}

	@Override
	public abstract String getValue();

	@Override
	public abstract void setValue(String value);

	@Override
	public void reset()
	{
		if (isInitialized())
		{
			lastValue = getValue();
		}
	}

	@Override
	public boolean isModified()
	{
		if (isInitialized())
		{
			// getValue must not return null here; the widget counts as modified when its value
			// differs from that snapshot, e.g. snapshot "a" and current "ab".
			return !getValue().equals(lastValue);
		}
		else
		{
			return false;
		}
	}
}
