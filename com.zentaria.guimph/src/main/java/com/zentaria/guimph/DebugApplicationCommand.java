package com.zentaria.guimph;

import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.application.util.IApplicationCommand;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.application.AppFeature;

/**
 * The command of a desktop window that takes the debug output of an application's methods run for
 * the window (a test run): the methods' debug log goes to the window's log ("debugLog" adds the
 * message, "clearDebugLog" clears it). Other commands are left to the model's other commands.
 */
public class DebugApplicationCommand implements IApplicationCommand
{
  private final MphDesktopWindow window;

  public DebugApplicationCommand(MphDesktopWindow window)
  {
    this.window = window;
  }

  public ApplicationCommandManager.CommandResult execute(Model model, AppFeature appFeature,
    ApplicationCommandManager.CommandData commandInfo)
  {
    ApplicationCommandManager.CommandResult result = new ApplicationCommandManager.CommandResult();
    if (commandInfo.type != ApplicationCommandManager.InfoType.DebugLogCommand)
      return result;
    if ("debugLog".equals(commandInfo.command))
    {
      window.appendLogMessage(String.valueOf(commandInfo.arguments.get("message")));
      result.success = true;
    }
    else if ("clearDebugLog".equals(commandInfo.command))
    {
      window.clearLog();
      result.success = true;
    }
    return result;
  }

  public void handleShutdown(Model model)
  {
  }
}
