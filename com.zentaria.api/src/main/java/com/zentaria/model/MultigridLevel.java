/*
 * Declares one multigrid level that maps a name to a discretization type and a geometry tag to a
 * mesh tag; each setter returns the level.
 */
package com.zentaria.model;

public interface MultigridLevel extends PropFeature, StudyContainer {

    String discretization(String name);

    MultigridLevel discretization(String name, String type);

    String mesh(String geometry);

    MultigridLevel mesh(String geometry, String mesh);

}
