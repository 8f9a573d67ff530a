package com.zentaria.model.application.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.util.ModelType;
import com.zentaria.util.exceptions.SuppressableException;

import java.util.List;

/**
 * Handles commands issued through the model API.
 * Interactive commands are rejected; all others are allowed.
 */
public class ModelApiCommand implements
  IApplicationCommand
{
  public ApplicationCommandManager.CommandResult execute(
    final Model model,
    final AppFeature appFeature,
    final ApplicationCommandManager.CommandData data)
  {
    final ApplicationCommandManager.CommandResult result = new ApplicationCommandManager.CommandResult();

    // only view and desktop commands on models that are not application models are checked
    if (model.getModelType()!=ModelType.APPLICATION_MODEL &&
      (data.type==ApplicationCommandManager.InfoType.ViewCommand ||
      data.type==ApplicationCommandManager.InfoType.DesktopCommand))
    {
      final String commandStr = data.command;
      // commands whose last path part is not a known CommandType tag are treated as standard actions
      final CommandType commandType =
        CommandType.fromTag(commandStr.substring(commandStr.lastIndexOf('/')+1), true);
      if (commandType==null) {
        handleStandardAction(commandStr);
      }
      else {
        dispatchCommand(commandType, data);
      }
    }
    return result;
  }

  @Override
  public void handleShutdown(
    Model model
  ) {
  }

  /**
   * Handles an incoming standard action string, processing by tag.
   * Download and upload actions are interactive and are rejected.
   *
   * @param standardAction the action string
   */
  private void handleStandardAction(final String standardAction) {
    final ApplicationCommandInfo commandInfo = new ApplicationCommandInfo(standardAction);
    // Non-standard actions and tags other than the two listed pass through without error.
    if (commandInfo.isStandardAction()) {
      switch (commandInfo.getStandardActionTag()) {
        case "downloadtoclient":
        case "application_upload_from_client":
          throw new SuppressableException("Interactive_commands_are_not_supported");
      }
    }
  }

  /**
   * Handles incoming API commands, processing by type.
   *
   * @param cmdID Enum identifier of the command
   * @param data Other useful data
   */
  private void dispatchCommand(
    final CommandType cmdID,
    final ApplicationCommandManager.CommandData data)
  {
    switch (cmdID) {
      case CONFIRM:
      case REQUEST:
      case UPLOAD:
        throw new SuppressableException("Interactive_commands_are_not_supported");
      case ENTITIES_TO_SHOW:
        // Assumes "entities" holds a list of strings; a missing key gives null and the loop throws
        // NullPointerException.
        List<String> actions = (List<String>)data.arguments.get("entities");
        for (String action : actions) {
          handleStandardAction(action);
        }
        break;
      // All other command types are allowed and do nothing here.
      default:
        break;
    }
  }
}
