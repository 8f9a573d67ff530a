/*
 * Groups recorder commands that must belong to the same view and presents them as one command.
 * Script text, lines and widget changes are each gathered from the members in insertion order, and
 * the key chains the member keys. Two groups match only when they have equal size and each pair at
 * the same position is equal by equalsCommand.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecorderMultiCommand
  extends RecorderCommand
{
  protected List<RecorderCommand> commands = new ArrayList();
  
  public RecorderMultiCommand(String dialogName, String title)
  {
    super(dialogName, title);
  }
  
  /**
   * Rejects null and any command that matchesIdentity does not accept; the order of calls fixes
   * member order in every output.
   */
  public void addCommand(RecorderCommand command)
  {
    if (command == null) {
      throw new NullPointerException("Recorder command must not be null.");
    }
    if (!matchesIdentity(command)) {
      throw new RuntimeException("Multi commands must apply to the same view");
    }
    this.commands.add(command);
  }
  
  @Override
  public String getKey()
  {
    StringBuilder string = new StringBuilder(getClass().getName());
    for (RecorderCommand command : this.commands) {
      // E.g. members with keys A and B give the class name followed by #A#B; an empty group's key
      // is only the class name.
      string.append("#" + command.getKey());
    }
    return string.toString();
  }
  
  @Override
  protected boolean matchesCommand(RecorderCommand other)
  {
    if (!(other instanceof RecorderMultiCommand)) {
      return false;
    }
    RecorderMultiCommand that = (RecorderMultiCommand)other;
    if (this.commands.size() != that.commands.size()) {
      return false;
    }
    for (int i = 0; i < this.commands.size(); i++) {
      if (!this.commands.get(i).equalsCommand(that.commands.get(i))) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public String getTag3()
  {
    StringBuilder string = new StringBuilder();
    for (RecorderCommand command : this.commands)
    {
      string.append(command.getTag3());
      string.append('\n');
    }
    if (string.length() > 0) {
      // Drops the trailing newline so members are newline-separated; an empty group yields an
      // empty string.
      string.deleteCharAt(string.length() - 1);
    }
    return string.toString();
  }
  
  @Override
  public String[] getLines()
  {
    // Two lines per member only sets the starting capacity; each member may add any number of
    // lines.
    List<String> lines = new ArrayList(this.commands.size() * 2);
    for (RecorderCommand command : this.commands)
    {
      String[] blaha;
      int i = (blaha = command.getLines()).length;
      for (int j = 0; j < i; j++)
      {
        String line = blaha[j];
        lines.add(line);
      }
    }
    return lines.toArray(new String[lines.size()]);
  }
  
  @Override
  protected WidgetChange toWidgetChange()
  {
    return null;
  }
  
  @Override
  public WidgetChange[] getChanges(boolean includeMethodChanges)
  {
    List<WidgetChange> changes = new ArrayList();
    for (RecorderCommand command : this.commands) {
      // Each member's getAllChanges is used, so includeMethodChanges is not passed on to members.
      changes.addAll(Arrays.asList(command.getAllChanges()));
    }
    return changes.toArray(new WidgetChange[changes.size()]);
  }
  
  @Override
  public String toString()
  {
    return getTag3();
  }
  
  @Override
  public RecorderCommand[] flatten()
  {
    // Returns the direct members only; a member that is itself a group is not expanded here.
    return this.commands.toArray(new RecorderCommand[this.commands.size()]);
  }
}
