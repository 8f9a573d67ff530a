package com.zentaria.guimph.modnav;

/**
 * What the model navigator offers: a new model, the physics of a geometry, a study of its physics, or a new application form.
 */
public enum ModelNavigatorType
{
  NEWMODEL, PHYSICS, STUDY, NEWAPPLICATIONFORM
}
