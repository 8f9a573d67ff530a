package com.zentaria.core.solution;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;

/**
 * Names shown beside a property's values (e.g. the parameter values of the outer solutions),
 * computed when asked; with includeFilter the values may be filtered by the property's selection.
 */
public abstract class ValueProvider implements PropAnnotationInfo.NameListProvider {

	private final boolean includeFilter;

	public ValueProvider(boolean includeFilter) {
		this.includeFilter = includeFilter;
	}

	public boolean isIncludeFilter() {
		return includeFilter;
	}

	/** The names, or null when there are none. */
	protected abstract String[] computeValues();

	@Override
	public String[] getNames() {
		String[] values = computeValues();
		return values == null ? new String[0] : values;
	}
}
