/*
 * Study step that is at once a multiphysics contributor, a property feature and a study container.
 * For each geometry tag it maps a mesh tag, and for each physics tag it stores an active flag and
 * a discretization name, plus a list of multigrid levels.
 */
package com.zentaria.model;

public abstract interface StudyFeature extends MultiphysicsContributor, PropFeature, StudyContainer
{
  public abstract String type();

  public abstract String mesh(String geomTag);

  public abstract StudyFeature mesh(String geomTag, String meshTag);

  public abstract MultigridLevelList mglevel();

  public abstract MultigridLevel mglevel(String tag);

  /**
   * activate and discretization each pair a getter that takes only physicsTag with a setter that
   * returns the StudyFeature, so settings can be chained.
   */
  public abstract StudyFeature activate(String physicsTag, boolean active);

  public abstract boolean activate(String physicsTag);

  public abstract StudyFeature discretization(String physicsTag, String discretization);

  public abstract String discretization(String physicsTag);
}
