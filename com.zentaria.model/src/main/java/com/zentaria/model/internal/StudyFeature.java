/*
 * Declares a study step that contributes to multiphysics and holds a list of multigrid levels.
 * Per-geometry settings come as paired overloads: the longer form takes a value and returns the
 * feature for chaining, and the shorter form returns a value. These cover mesh by geometry tag,
 * activate by parent geometry and discretization by physics name. getSolverSuggestions yields an
 * AutoSolverProvider.
 */
package com.zentaria.model.internal;

import com.zentaria.model.automodeling.AutoSolverProvider;

public interface StudyFeature extends MultiphysicsContributor, PropFeature, StudyContainer {
    com.zentaria.model.internal.MultigridLevelList getMglevel();
    void setMglevel(com.zentaria.model.internal.MultigridLevelList newMglevel);
    java.lang.String type();
    public java.lang.String mesh(java.lang.String geomtag);
    public com.zentaria.model.internal.StudyFeature mesh(java.lang.String meshtag, java.lang.String geomtag);
    com.zentaria.model.internal.MultigridLevelList mglevel();
    com.zentaria.model.internal.MultigridLevel mglevel(java.lang.String tag);
    public com.zentaria.model.internal.StudyFeature activate(java.lang.String geomparent, boolean state);
    public boolean activate(java.lang.String geomparent);
    public com.zentaria.model.internal.StudyFeature discretization(java.lang.String physicsname, java.lang.String discretizationtag);
    public java.lang.String discretization(java.lang.String physicsname);
    public boolean contributesPhysics();
    public AutoSolverProvider getSolverSuggestions();
    StudyFeature getNotStudyFeature();
}
