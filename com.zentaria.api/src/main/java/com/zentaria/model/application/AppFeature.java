package com.zentaria.model.application;

import com.zentaria.model.PropFeature;

/**
 * Interface AppFeature represents MLI (Model Language Interface) application feature class that 
 * provides methods that generate physics application processes to run.
 */

public abstract interface AppFeature extends PropFeature
{
  /**
   * Creates the AppFeature object with the given tag and type.
   * 
   * @param tag tag name
   * @param type type of application feature
   * 
   * @return Created AppFeature object.
   */
  public abstract AppFeature create(String tag, String type);

  /**
   * Returns an AppFeatureList object detailing the application features in the node.
   * 
   * @return Returns AppFeatureList representing application features in the node.
   */
  public abstract AppFeatureList feature();

  /**
   * Returns the application feature associated with the specified tag.
   * 
   * @param tag tag name
   * 
   * @return AppFeature the app feature in the node.
   */
  public abstract AppFeature feature(String tag);

  /**
   * Executes the application processes associated with the node.
   * 
   * @param tag tag name
   */
  public abstract void run(String tag);
}
