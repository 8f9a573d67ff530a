package com.zentaria.model.application.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.SuppressableException;
import com.zentaria.util.logger.FlLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * For app builder internal use only.
 * Class for firing various commands (tasks) on an application, passing each registered command the model, the
 * application feature and the command data until one of them handles it.
 */
public class ApplicationCommandManager {

    /**
     * Kind of command being fired.
     */
    public static enum InfoType {
    	ViewCommand,
    	DesktopCommand,
    	MethodExecutionStartCommand,
    	DebugHookCommand,
    	DebugLogCommand,
    	MethodExecutionOverCommand
    }

    /**
     * Parameter for firing application commands.
     */
    public static class CommandData {
    	/**
    	 * indicates what action should be performed
    	 */
        public final InfoType type;
        /**
         * String identifier of the command
         */
        public String command;
        /**
         * Possibly useful context arguments associated with this action
         */
        public final Map<String, Object> arguments = new HashMap<String, Object>(5);

        public CommandData(InfoType type) {
            this.type = type;
        }
    }

    /**
     * Result of firing application commands.
     */
    public static class CommandResult {

        public Throwable ex = null;
        public boolean success = false;
        public final Map<String, Object> output = new HashMap<String, Object>();
    }

    private ArrayList<IApplicationCommand> commands;


    public ApplicationCommandManager() {
        commands = new ArrayList<IApplicationCommand>();
    }


    public void addApplicationCommand(IApplicationCommand command) {
        // Adding the same command twice has no effect, and nothing is added once the manager is
        // disposed.
        if (commands != null && !commands.contains(command)) {
            commands.add(command);
        }
    }


    public void removeApplicationCommand(IApplicationCommand command) {
        if (commands != null) {
            commands.remove(command);
        }
    }


    /**
     * Notify all event listeners that application shut down is about to occur, then clean up.
     */
    public void dispose(Model model) {
        if (commands != null) {
            // Snapshot the commands and clear the list before notifying, so a shutdown handler
            // that adds or removes commands cannot disturb the iteration.
            ArrayList<IApplicationCommand> commandsArray = new ArrayList<IApplicationCommand>();
            commandsArray.addAll(commands);
            commands.clear();

            for (IApplicationCommand command : commandsArray) {
                try {
                    command.handleShutdown(model);
                } catch (RuntimeException e) {
                    // A failing handler is only logged, so every remaining command still receives
                    // its shutdown call.
                    FlLogger.b(e);
                }
            }
        }

        // A null list marks the manager as disposed: later registrations are ignored and firing
        // reports "disposed".
        commands = null;
    }


    /**
     * Fire application specific commands.
     *
     * @param source
     *            - source of applicable event
     *
     * @return - a CommandResult
     */
    public CommandResult fireApplicationCommands(Model model, AppFeature source, CommandData data) {

        // Iterate over a copy so a command may add or remove commands while it runs without
        // breaking the loop.
        ArrayList<IApplicationCommand> commandArray = new ArrayList<IApplicationCommand>();
        CommandResult result = new CommandResult();

        if (commands != null) {
            commandArray.addAll(commands);

            for (IApplicationCommand command : commandArray) {
                try {
                    CommandResult commandResult = command.execute(model, source, data);
                    // The first command that reports an error or success ends the chain; later
                    // commands are never asked.
                    if (commandResult.ex != null) {
                        return commandResult;
                    }
                    if (commandResult.success) {
                        return commandResult;
                    }
                } catch (SuppressableException e) {
                    // A suppressed exception is returned in the result like an FlException; an
                    // unsuppressed one propagates to the caller.
                    if (e.suppressed()) {
                        result.ex = e;
                        return result;
                    }
                    throw e;
                } catch (FlException e) {
                    result.ex = e;
                    return result;
                }
            }
        } else {
            result.output.put("manager", "disposed");
        }

        // When no command handles the data, the result has success false, no exception and empty
        // output, apart from the disposed marker.
        return result;
    }

    private static ApplicationCommandManager defaultInstance = null;

    /**
     * Lazily creates the default instance, which only runs the model API command and ignores registration changes.
     */
    public static ApplicationCommandManager getDefaultInstance() {
    	if (defaultInstance == null) {
    		// The overrides ignore registration and disposal, so this instance keeps its single
    		// model API command for its whole lifetime.
    		defaultInstance = new ApplicationCommandManager() {
    			@Override
    			public CommandResult fireApplicationCommands(Model model, AppFeature source, CommandData data) {
    				CommandResult result = super .fireApplicationCommands(model, source, data);
    				// Tags every result from this instance, including ones returned directly by a
    				// command.
    				result.output.put("manager", "deaf");
    				return result;
    			}
    			@Override
    			public void addApplicationCommand(IApplicationCommand command) { }
    			@Override
    			public void removeApplicationCommand(IApplicationCommand command) { }
    			@Override
    			public void dispose(Model model) { }
    		};
    		// Added directly to the list because the overridden addApplicationCommand ignores all
    		// input.
    		defaultInstance.commands.add(new ModelApiCommand());
    	}
    	return defaultInstance;
    }

	/**
	 *  Forwards view and desktop commands to the default instance.
	 */
	public static class StartupCommandManager extends ApplicationCommandManager {
		@Override
		public CommandResult fireApplicationCommands(Model model, AppFeature source, CommandData data) {
			// View and desktop commands go to the default instance; other types go to this
			// manager's own commands.
			switch (data.type) {
				case ViewCommand:
				case DesktopCommand:
					return getDefaultInstance().fireApplicationCommands(model, source, data);
				default:
					return super.fireApplicationCommands(model, source, data);
			}
		}
	}
}
