package com.zentaria.guimph.modnav;

/**
 * What the model navigator offers: a new model, the physics of a geometry, or a new application form.
 */
public enum ModelNavigatorType
{
  NEWMODEL, PHYSICS, NEWAPPLICATIONFORM
}
