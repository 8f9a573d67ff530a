package com.zentaria.model.application;

import com.zentaria.model.PropFeatureList;

/**
 * Interface AppFeatureList represents MLI (Model Language Interface) application feature list class. 
 * Used to create app feature entities.
 */
public abstract interface AppFeatureList extends PropFeatureList<AppFeature>
{  
  /**
   * Creates the AppFeature object with the given tag and type.
   * 
   * @param tag tag name
   * @param type type of application feature
   * 
   * @return Created AppFeature object.
   */
  @Override
  public abstract AppFeature create(String tag, String type);

}
