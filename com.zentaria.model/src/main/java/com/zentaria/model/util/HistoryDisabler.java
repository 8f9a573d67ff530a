package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;

/**
 * Disable the history of a model (RAII).
 * 
 * The history is only disabled temporarily while this object is alive.
 */
public class HistoryDisabler implements AutoCloseable {
  private final Model model;

  public HistoryDisabler(Model aModel) {
    model = aModel;
    model.hist().disable();
  }

  @Override
  public void close()  {
    model.hist().enable();
  }
}
