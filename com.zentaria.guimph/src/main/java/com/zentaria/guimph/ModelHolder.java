package com.zentaria.guimph;

import com.zentaria.model.dbimodel.Model;

/**
 * Holds the model that a window is reset to (a test run's copy of the application, or the model
 * updated in place), handed to the window before or when it opens.
 */
public class ModelHolder
{
  private Model model;

  public Model getModel()
  {
    return model;
  }

  public void setModel(Model model)
  {
    this.model = model;
  }
}
