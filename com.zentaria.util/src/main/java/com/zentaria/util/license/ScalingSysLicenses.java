package com.zentaria.util.license;

/**
 * Licences for the domain scaling systems: perfectly matched layers, infinite elements and
 * absorbing layers.
 */
public enum ScalingSysLicenses implements License {
	PML(LicenseType.RF), IE(LicenseType.ACDC), AL(LicenseType.ACOUSTICS), MASS_TRANSPORT(LicenseType.MASS_TRANSPORT);

	private final LicenseType[] required;

	ScalingSysLicenses(LicenseType... required) {
		this.required = required;
	}

	@Override
	public LicenseType[] getRequiredLicenses() {
		return required.clone();
	}
}
