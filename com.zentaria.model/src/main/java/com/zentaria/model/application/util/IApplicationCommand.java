package com.zentaria.model.application.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.application.AppFeature;

/**
 * This interface represents an operation that is invoked for a command
 * issued by an application.
 */
public interface IApplicationCommand {

  /**
   * Executes an operation invoked by a command in an application.
   *
   * @param model the {@link Model} object of the application.
   *
   * @param appFeature an {@link AppFeature} representing the application
   * feature from which the command originated.
   *
   * @param commandInfo a {@link ApplicationCommandManager.CommandData}
   * object that represents the information in the command.
   *
   * @return a
   * {@link com.zentaria.model.application.util.ApplicationCommandManager.CommandResult}
   * object with information about the result of the operation.
   */
  ApplicationCommandManager.CommandResult execute(final Model model,
     final AppFeature appFeature, final ApplicationCommandManager.CommandData commandInfo);

  /**
   * Method called when an application shuts down.
   * 
   * @param model the {@link Model} object that is being shut down.
   */
  void handleShutdown(final Model model);
}
