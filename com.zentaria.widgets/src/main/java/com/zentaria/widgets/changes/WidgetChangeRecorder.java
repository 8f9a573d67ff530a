/*
 * Collects recorder commands into an ordered list of buffers and turns them into widget changes to
 * be sent through a server-to-client port. recordCommand appends to the last buffer, opens a new
 * one when a dirty command differs from the last one recorded, and may flush the port at once.
 * takeChanges drains all buffers, and removeMatching prunes commands by label. The buffer
 * operations share the recorder's monitor, while the port, recording flag, command name and
 * handler creator are set without it. Creation of change handlers is passed on to an optional
 * creator.
 */
package com.zentaria.widgets.changes;

import com.zentaria.util.interfaces.SessionInfo;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.AbstractCsListBox;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.interfaces.IServerToClientPort;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.recorder.RecorderCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Class used for recording widget changes. Access to the recorded buffers is synchronized.
 */
public class WidgetChangeRecorder {

  public boolean recording = false;  ///> Whether we are currently recording.
  private String commandName = null; ///> If we are using a named recording, this field holds the name.
  
  /**
   * Empty until the first recordCommand and again after clear or takeChanges; each buffer groups
   * its commands by key.
   */
  private List<CommandBuffer> buffers;

  private IServerToClientPort port;
  /**
   * When true, the port must be set before anything is recorded, because each recorded command
   * triggers a flush.
   */
  private boolean flushOnRecord;
  private IWidgetChangeHandlerCreator handlerCreator;

  public WidgetChangeRecorder(boolean flushOnRecord) {
    this.flushOnRecord = flushOnRecord;
    buffers = new ArrayList<CommandBuffer>();
  }

  /**
   * Add a RecorderCommand to the change recorder. While recording, commands of the named
   * recording that are visible in the record are skipped.
   * @param command The RecorderCommand to be added.
   */
  public synchronized void recordCommand(RecorderCommand command) {
    // Without a command name no command is skipped.
    if (recording && commandName != null && commandName.equals(command.getWidgetName()) && command.isVisibleInRecord()) {
      return;
    }
    // The first command always opens a buffer, whether or not it is dirty.
    if (buffers.size() == 0) {
      buffers.add(new CommandBuffer());
    } else if (command.isDirty()) {
      // A dirty command that differs from the last command of the last buffer starts a fresh
      // buffer, so equal-key merging cannot reach back past it; when there is no last command, no
      // buffer is opened.
      RecorderCommand lastCommand = buffers.get(buffers.size() - 1).getLast();
      if (lastCommand != null && !lastCommand.equalsCommand(command)) {
        buffers.add(new CommandBuffer());
      }
    }
    buffers.get(buffers.size() - 1).add(command);
    if (!flushOnRecord) {
      return;
    }
    // The flush runs while the recorder's monitor is held.
    port.flush();
  }

  public boolean isPortReady() {
    // Ready only when connected and not closed.
    if (port == null || !port.isConnected() || port.isClosed()) {
      return false;
    }
    return true;
  }

  /**
   * Removes all recorded changes.
   */
  public synchronized void clear() {
    buffers.clear();
  }


  /**
   * Removes recorded commands whose changes refer to one of the given labels.
   */
  public synchronized void removeMatching(String[] filteredCompProps) {
    // Each buffer drops, for every key, the commands whose changes carry a filtered label.
    for (CommandBuffer buffer : buffers) {
      buffer.removeFiltered(filteredCompProps);
    }
  }

  /**
   * Get all recorded changes and remove them.
   */
  public synchronized WidgetChange[] takeChanges() {
    // Gathers changes buffer by buffer in recording order and empties the recorder before
    // deduplicating.
    ArrayList<WidgetChange> l = new ArrayList<WidgetChange>();
    for (CommandBuffer commandBuffer : buffers) {
      l.addAll(Arrays.asList(commandBuffer.getChanges()));
    }
    clear();
    ArrayList<WidgetChange> realChanges = new ArrayList<WidgetChange>();
    for(int i = 0; i < l.size(); i++) {
      boolean duplicate = false;
      WidgetChange x = l.get(i);
      // Only VALUE changes on card panels are deduplicated: one is dropped when a later one has
      // the same name, id and display id, so the last wins. For example, panel P set to A, then B,
      // then C keeps only C, and any other changes in between stay.
      if( x.getChangeType() == WidgetChange.ChangeType.VALUE && x.getWidgetType() == WidgetChange.WidgetType.CARDPANEL ) {
        for( int j = i + 1; j < l.size(); j++ ) {
          WidgetChange y = l.get(j);
          if( y.getChangeType() == WidgetChange.ChangeType.VALUE && y.getWidgetType() == WidgetChange.WidgetType.CARDPANEL ) {
          if( x.getName().equals(y.getName()) && x.getId().equals(y.getId()) && x.getDisplayId().equals(y.getDisplayId()) ) {
            duplicate = true;
            break;
          }
          }
        }
      }
      if( ! duplicate )
        realChanges.add(x);
    }
    return realChanges.toArray(new WidgetChange[realChanges.size()]);
  }

  public synchronized boolean isEveryBufferNonEmpty() {
    // A recorder with no buffers counts as not filled.
    if (buffers.size() == 0) {
      return false;
    }
    for (CommandBuffer buffer : buffers) {
      // getCommandCount counts keys, so a key whose list removeMatching has emptied still counts.
      if (buffer.getCommandCount() <= 0) {
        return false;
      }
    }
    return true;
  }

  public void setHandlerCreator(IWidgetChangeHandlerCreator handlerCreator) {
    this.handlerCreator = handlerCreator;
  }

  /**
   * Takeout is always false here. Each create method returns null when no creator has been set, so
   * callers must check the result.
   */
  public IToolbarChangeHandler createToolbarHandler(CsMenu path, CsActionManager actionManager,
      String paintWidgetName, boolean useDynamicFlag) {
    if (handlerCreator != null) {
      return handlerCreator.createToolbarHandler(path, actionManager, paintWidgetName, useDynamicFlag, false);
    }
    return null;
  }
  
  public IToolbarChangeHandler createMenuToolbarHandler(CsMenu path, CsActionManager actionManager,
      String paintWidgetName) {
    if (handlerCreator != null) {
      // Menu toolbars are never dynamic and always use the takeout flag.
      return handlerCreator.createToolbarHandler(path, actionManager, paintWidgetName, false, true);
    }
    return null;
  }

  public ITreeChangeHandler createTreeHandler(CsTree csTree) {
    if (handlerCreator != null) {
      return handlerCreator.createTreeHandler(csTree);
    }
    return null;
  }

  public ITableChangeHandler createTableHandler(CsTable csTable) {
    if (handlerCreator != null) {
      return handlerCreator.createTableHandler(csTable);
    }
    return null;
  }
  
  public <T> IListBoxChangeHandler<T> createListBoxHandler(AbstractCsListBox<T> abstractCsListBox) {
    if (handlerCreator != null) {
      return handlerCreator.createListBoxHandler(abstractCsListBox);
    }
    return null;
  }
  /**
   * Helper class collecting recorded commands by key; a new command replaces
   * the trailing commands of the same key that it equals.
   */
  private static class CommandBuffer {

    /**
     * Ordered by when each key was first added; adding under an existing key keeps its position.
     */
    private LinkedHashMap<String, ArrayList<RecorderCommand>> commandsByName;

    private CommandBuffer() {
      commandsByName = new LinkedHashMap<String, ArrayList<RecorderCommand>>();
    }

    public void add(RecorderCommand newCommand) {
      String commandKey = newCommand.getKey();
      ArrayList<RecorderCommand> commands = commandsByName.get(commandKey);
      if (commands != null) {
        // Drops trailing commands that the new one equals, checked only from the end. For example,
        // [a, b, b2] with a new command equal to b2 and b but not a becomes [a, new].
        while (commands.size() > 0 && newCommand.equalsCommand(commands.get(commands.size() - 1))) {
          commands.remove(commands.size() - 1);
        }
        commands.add(newCommand);
        return;
      }
      commands = new ArrayList<RecorderCommand>();
      commands.add(newCommand);
      // A new key goes to the end of the order.
      commandsByName.put(commandKey, commands);
    }

    public RecorderCommand getLast() {
      // Takes the list of the most recently first-seen key, which need not hold the command added
      // last; returns null when there are no keys or that list is empty.
      Object[] values = commandsByName.values().toArray();
      if (values.length > 0) {
        ArrayList<RecorderCommand> commandsList = (ArrayList<RecorderCommand>) (values[values.length - 1]);
        if (commandsList.size() > 0) {
          return commandsList.get(commandsList.size() - 1);
        }
      }
      return null;
    }

    public int getCommandCount() {
      // Counts keys, not commands.
      return commandsByName.size();
    }

    /**
     * Get an array of all changes with a label from the commands in the CommandBuffer.
     */
    public WidgetChange[] getChanges() {
      ArrayList<WidgetChange> changes = new ArrayList<WidgetChange>();
      // Walks keys in first-seen order and commands in list order; changes without a label are
      // skipped.
      for (ArrayList<RecorderCommand> commands : commandsByName.values()) {
        for (RecorderCommand command : commands) {
          WidgetChange[] recordedChanges = command.getChanges(true);
          for (WidgetChange aChange : recordedChanges) {
            if (aChange.getLabel() != null) {
              changes.add(aChange);
            }
          }
        }
      }
      return changes.toArray(new WidgetChange[changes.size()]);
    }


    public void removeFiltered(String[] filteredCompProps) {
      for (ArrayList<RecorderCommand> commands : commandsByName.values()) {
        Iterator<RecorderCommand> it = commands.iterator();
        while (it.hasNext()) {
          // A command is removed when any of its changes has a filtered label, unless that change
          // is on a VIEW, CARDDISPOSED or CARDREMOVED widget or is a FOCUS or SCROLL_INTO_VIEW
          // change.
          for (final WidgetChange aChange : it.next().getChanges(true)) {
            String wtStr = aChange.getWidgetType().toString();
            String ctStr = aChange.getChangeType().toString();
            
            // Names are lower-cased with the English locale, so the comparison does not depend on
            // the default locale.
            if (!"view".equals(wtStr.toLowerCase(Locale.ENGLISH))
                && !"carddisposed".equals(wtStr.toLowerCase(Locale.ENGLISH))
                && !"cardremoved".equals(wtStr.toLowerCase(Locale.ENGLISH))
                && !"focus".equals(ctStr.toLowerCase(Locale.ENGLISH))
                && !"scroll_into_view".equals(ctStr.toLowerCase(Locale.ENGLISH))
                && ArrayUtil.contains(filteredCompProps, aChange.getLabel())) {
              it.remove();
              // Stops checking this command once it is removed, since the iterator allows only one
              // remove per next.
              break;
            }
          }
        }
      }
    }
  }

  public void setCommandName(String name) {
    // Null disables the skipping of named commands in recordCommand.
    commandName = name;
  }

  public void setRecording(boolean recording) {
    this.recording = recording;
  }

  public void setPort(IServerToClientPort port) {
    this.port = port;
  }

  public SessionInfo getDispatcher() {
    if (port != null) {
      return port.getSessionInfo();
    }
    // Throws instead of returning null when no port has been set.
    throw new RuntimeException("There should always be a port when retrieving the buffered send thread."); 
  }

}
