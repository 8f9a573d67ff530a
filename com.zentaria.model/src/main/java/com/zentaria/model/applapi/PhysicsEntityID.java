/*
 * A one-method contract taking a space dimension type and a collection of license types.
 */
package com.zentaria.model.applapi;

import com.zentaria.util.license.LicenseType;

import java.util.Collection;

public abstract interface PhysicsEntityID
{
  public abstract void addLicenseRequirement(SDimType dimType, Collection<LicenseType> licenses);
}
