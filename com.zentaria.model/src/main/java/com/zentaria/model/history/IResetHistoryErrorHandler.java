package com.zentaria.model.history;

/**
 * An interface for handling errors and warnings when resetting the model
 * history.
 */
public interface IResetHistoryErrorHandler {

  /**
   * Called to report an error with result selection.
   * 
   * @param ex the feature exception
   */
  void resultSelectionFailed(RuntimeException ex);

  /**
   * Handle errors/warnings encountered in the form of exceptions raised if the 
   * {@link #resultSelectionFailed(RuntimeException)} has been called.
   */
  void handleErrorsAndWarnings();

  /**
   * Clears the errors/warnings encountered.
   */
  void clear();
}
