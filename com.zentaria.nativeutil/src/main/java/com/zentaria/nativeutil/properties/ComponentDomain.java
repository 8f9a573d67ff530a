package com.zentaria.nativeutil.properties;

/**
 * A check of the components of a vector value; subclasses describe the components.
 */
public class ComponentDomain extends PropValidator {

	protected final int layerDim;
	protected final int geomDim;
	private boolean enabled = true;

	public ComponentDomain(int layerDim, int geomDim) {
		this.layerDim = layerDim;
		this.geomDim = geomDim;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** One value for each component, while the check is enabled. */
	@Override
	public boolean isValid(String[] values) {
		return !enabled || values != null && values.length == layerDim && super.isValid(values);
	}
}
