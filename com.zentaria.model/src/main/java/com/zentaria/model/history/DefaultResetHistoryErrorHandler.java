package com.zentaria.model.history;

import com.zentaria.util.exceptions.FlException;

/**
 * Keeps only the most recent reported failure. Earlier ones are overwritten.
 */
public class DefaultResetHistoryErrorHandler implements IResetHistoryErrorHandler {
  protected RuntimeException failure;

  public void resultSelectionFailed(RuntimeException ex) {
    failure = ex;
  }

  /**
   * Handle errors/warnings encountered in the form of exceptions raised if the 
   * {@link #resultSelectionFailed(RuntimeException)} has been called.
   */
  final public void handleErrorsAndWarnings() {
    try {
      throwIfFailed();
    } finally {
      clear();
    }
  }

  protected void throwIfFailed() {
    if (failure == null) {
      return;
    }

    throw new FlException("The_geometry_has_changed_since_solving_Selections_for_some_result_features_will_be_missing_in_the_compacted_history", failure);
  }

  public void clear() {
    failure = null;
  }

}
