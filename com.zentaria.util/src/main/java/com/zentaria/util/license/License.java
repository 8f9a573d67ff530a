package com.zentaria.util.license;

/** A licence requirement: all of its types are needed. */
public interface License {

	LicenseType[] getRequiredLicenses();
}
