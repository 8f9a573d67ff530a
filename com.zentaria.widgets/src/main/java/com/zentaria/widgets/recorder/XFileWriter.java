package com.zentaria.widgets.recorder;

/**
 * Generates the formatted xfile content and writes it.
 */
public abstract class XFileWriter {


  /**
   * Set by XRecorder.writeTo just before write is called.
   */
  protected XRecorder.CommandHistory history;
  protected boolean writeAll = true;
  protected boolean compact = false;
  protected boolean indent = true;

  /**
   * Set the history that will be serialized. 
   * @param history The history containing all the commands.
   */
  public void setHistory(XRecorder.CommandHistory history) {
    this.history = history;
  }

  /**
   * Generates the contents of the xfile and writes it.
   */
  protected abstract void write();

}
