package com.zentaria.widgets.recorder;

import com.zentaria.widgets.interfaces.IUpdateRecorderCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * An XRecorder keeps a command history containing all the recorded commands.
 */
public class XRecorder {

  /**
   * Lazily created under the class lock in getInstance.
   */
  private static XRecorder instance = null;
 
  private CommandHistory history;
  private boolean recording;
  private boolean paused = false;
  
  /**
   * The default constructor of the XRecorder, which starts with recording set to true.
   */
  public XRecorder() {
    history = new CommandHistory();
    recording = true;
  }
  
  /**
   * @return The shared XRecorder, created on first use.
   */
  public static synchronized XRecorder getInstance() {
    if (instance == null) {
      instance = new XRecorder();
    }
    return instance;
  }
  
  /**
   * Returns wether this XRecorder is recording the commands sent to it.
   * @return Returns true if commands can be recorded.
   */
  public synchronized boolean isRecording() {
    return recording;
  }
  
  /**
   * Sets the recording state of this XRecorder. 
   * @param state New flag telling whether this XRecorder should record the commands sent to it.
   */
  public synchronized void setRecording(boolean state) {
    this.recording = state;
  }
  
  
  /**
   * Records a new RecorderCommand.
   * @param c RecorderCommand instance that is inserted at the end of the command history
   */
   public synchronized void record(final RecorderCommand c) {
     recordAt(c, history.size());
   }
  

   /**
    * Records a new RecorderCommand.
    * @param c RecorderCommand instance that is inserted at the position index of the command history
    * @param index The index in the command history to insert the command.
    */
   public synchronized void recordAt(final RecorderCommand c, int index) {
     if (c == null) {
       throw new NullPointerException("Cannot record a null X-file command."); //$NON-NLS-1$
     } else {
       // While not recording the command is silently dropped, but a null command still throws.
       if (recording) {
         history.insert(c, index);
       }
     }
   } 
   
   /**
    * Records a command directly after an anchor command.
    * @param c
    * @param anchor
    */
   public synchronized void recordAfter(final RecorderCommand c, RecorderCommand anchor) {
     // Unlike recordAt, this ignores the recording flag, and later commands are kept.
     history.insertAfter(c, anchor, false);
   }
   
   public synchronized boolean removeCommand(RecorderCommand c) {
     return history.remove(c);
   }
  

  /**
   * Get the nmber of commands in this recorder.
   * @return The size of this recorder's command history.
   */
  public synchronized int size() {
    return history.size();
  }
 
  /**
   * Starts a new, empty command history unless paused.
   */
  public synchronized void reset() {
    if (!paused) {
      history = new CommandHistory();
    }
  }

  /**
   * Passes the command history to the writer and lets it write.
   */
  public synchronized void writeTo(XFileWriter out) {
    // The writer gets the live history, not a copy.
    out.setHistory(history);
    out.write();
  }
  

  /**
   * Cloning is not supported.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException("XRecorder cannot be cloned.");
  }
  
  public synchronized void pause() {
    paused = true; 
  }
  
  public synchronized void resume() {
    paused = false; 
  }
  
  
  /**
   * A <code>CommandHistory</code> is used by an instance of <code>XRecorder</code> to store all information necessary to reproduce the user
   * activity since the history has been empty.
   */
  static class CommandHistory {
    private static final int DEFAULT_CAPACITY = 100;
    private List<RecorderCommand> commands = new ArrayList<RecorderCommand>(DEFAULT_CAPACITY);
    
    /**
     * Constructor.
     */
    public CommandHistory() {  
    }
    
    /**
     * Inserts a command at a given position.  Past commands are moved down the range to make room for the added command.
     * A preceding command equal to the inserted one is replaced.
     * @param c Command to insert.
     * @param index Position to insert at.
     */
    public void insert(RecorderCommand c, int index) {
      // index may equal size to append; anything outside 0..size throws.
      if (index >= 0 && index <= commands.size()) {
        RecorderCommand last = null;
        if (commands.size() > 0 && index > 0) {
          last = commands.get(index-1);
        }
        if (last != null && last.equalsCommand(c)) {
          commands.remove(index - 1);
          insert(c, index - 1);
        } else {
          commands.add(index, c);
        }
      } else {
        throw new IndexOutOfBoundsException("XCommand history index out of range: " + index); //$NON-NLS-1$
      }     
    }

    
    /**
     * Inserts command c after anchor, removing all following commands if complete is true.
     * @param c Command to insert
     * @param anchor Anchor to insert command at.
     * @param complete True if all succeeding commands should be removed.
     */
    public void insertAfter(RecorderCommand c, RecorderCommand anchor, boolean complete) {
      int anchorIndex = commands.indexOf(anchor);
      // With the anchor missing, the command is appended at the end.
      int index = anchorIndex > -1 ? anchorIndex + 1 : this.size(); 
      if (complete) {
        if (anchorIndex > -1) {
          ListIterator<RecorderCommand> it = commands.listIterator(commands.size());
          while(it.hasPrevious()) {
            // Compared by identity, so only this exact anchor instance stops the removal.
            if (it.previous() == anchor) {
              break;
            } else {
              it.remove();
            }
          }
        }
        index = this.size();
      }
      insert(c, index);
    }
    
    /**
     * Returns the RecorderCommand instance for a index. 
     * @param index The nth command that was recorded to this recorder.
     * @return The Command itself.
     */
    public RecorderCommand get(int index) {
      return commands.get(index);
    }
    
    /**
     * Removes the last occurrence of the command.
     * @param c
     * @return True if the command was found.
     */
    private boolean remove(RecorderCommand c) {
      ListIterator<RecorderCommand> it = commands.listIterator(this.size());
      while(it.hasPrevious()) {
        if (it.previous() == c) {
          it.remove();
          return true;
        }
      }
      return false;
    }
    
    /**
     * Get the nmber of commands in this command history.
     * @return The size of this history.
     */
    public int size() {
      return commands.size();
    }
  }


  /**
   * Changes the command stored at index i in place; i must be in range for the current history.
   */
  public synchronized void updateCommandAt(IUpdateRecorderCommand iUpdateRecorderCommand, int i) {
    iUpdateRecorderCommand.apply(history.get(i));
  }

}
