/*
 * Declares a CDO-persisted contract: given a study feature and EVAL values, an implementer returns
 * nested LicenseType arrays and reports a boolean mute state.
 */
package com.zentaria.model.internal;

import com.zentaria.util.license.LicenseType;

import org.eclipse.emf.cdo.CDOObject;

/** <p>Representation of the object MultiphysicsContributor.
 *
 */
public interface MultiphysicsContributor extends CDOObject {
    public LicenseType[][] multiphysics(StudyFeature availablePhysics, EVAL[] eval);
    public boolean muteMultiphysics();

} // MultiphysicsContributor
