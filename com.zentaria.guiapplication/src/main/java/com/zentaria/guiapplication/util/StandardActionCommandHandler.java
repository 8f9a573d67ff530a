/*
 * Parses a command string into an ApplicationCommandInfo and dispatches it. Standard actions are
 * looked up by tag in the window's action manager and triggered with the command's arguments.
 * Other commands go to an overridable hook that declines them by default. Exit actions are refused
 * while the window is blocked.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guiapplication.runtime.ApplicationModelAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.FileAction;
import com.zentaria.model.application.util.ApplicationCommandInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

import java.util.ArrayList;
import java.util.List;

public class StandardActionCommandHandler
{
  protected final MphDesktopWindow window;
  protected final Model model;

  public StandardActionCommandHandler(MphDesktopWindow win)
  {
    this.window = win;
    this.model = this.window.getModel();
  }

  /**
   * Final, so subclasses customise behaviour only through the two protected hooks; a null command
   * returns false without being parsed.
   */
  public final boolean runCommand(String command)
  {
    if (command == null) {
      return false;
    }
    ApplicationCommandInfo i = new ApplicationCommandInfo(command);

    if (i.isStandardAction()) {
      return runStandardAction(i);
    }
    return handleApplicationCommand(i);
  }

  /**
   * Override to accept non-standard commands; returning false reports the command as unhandled.
   */
  protected boolean handleApplicationCommand(ApplicationCommandInfo i)
  {
    return false;
  }

  protected boolean runStandardAction(ApplicationCommandInfo i)
  {
    // This check runs before any lookup, so a blocked window rejects exit actions even when the
    // tag is registered.
    if ((ApplicationModelAction.isExitAction(i.getStandardActionTag())) && (this.window.isBlocked())) {
      return false;
    }
    // Only RUN commands trigger anything; every other type falls through to the log line and
    // returns false.
    switch (i.getType()) {
    case RUN:
      List<CsAction> l = new ArrayList<>();
      if (this.window.getActionManager().hasAction(new CsActionInfo(i.getStandardActionTag()))) {
        l.add(this.window.getActionManager().getAction(
          new CsActionInfo(i.getStandardActionTag())));
        return triggerActions(this.window, i, l);
      }
      // An unregistered tag in a RUN command throws instead of returning false, carrying the tag
      // as a parameter.
      FlException e = new FlException("Encountered_an_unknown_GUI_command");
      e.addParameterPair("Command", i.getStandardActionTag());
      throw e;
    }
    FlLogger.logMessage("Ignored '" + i + "' command for a standard action.");
    return false;
  }

  protected boolean triggerActions(MphDesktopWindow win, ApplicationCommandInfo i, List<CsAction> actions)
  {
    for (CsAction a : actions) {
      if (a != null) {
        try {
          // Arguments are set only when present, but the finally block always clears them, even if
          // triggerAction throws.
          if (i.getArguments() != null) {
            a.setArguments(i.getArguments());
          }
          // This file action is force-enabled before it is triggered
          if (FileAction.Type.SAVE_APPLICATION.getTag().equals(i.getStandardActionTag()))
          {
            a.setEnabled(true);
          }
          a.triggerAction();
        }
        finally {
          a.setArguments(null);
        }
      }
    }

    // Returns true for any non-empty list, even if every entry was null; runStandardAction always
    // passes exactly one action.
    return !actions.isEmpty();
  }
}
