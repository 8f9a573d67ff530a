package com.zentaria.widgets.recorder;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.interfaces.IRecorder;
import com.zentaria.util.interfaces.SessionInfo;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.widgets.changes.IWidgetChangeHandlerCreator;
import com.zentaria.widgets.changes.WidgetChange;
import com.zentaria.widgets.changes.WidgetChangeRecorder;
import com.zentaria.widgets.interfaces.IServerToClientPort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * A recorder which records all widget activity.  It contains the singleton recorder and a changerecorder.
 */
public class WidgetRecorder implements IRecorder {

  /**
   * Defaults to the shared XRecorder, so recorders made with the no-argument constructor all write
   * to one history.
   */
  protected XRecorder recorder = XRecorder.getInstance();

  private WidgetChangeRecorder changeRecorder = new WidgetChangeRecorder(false);
  /**
   * Commands recorded with asServer set go here and are merged after the standard changes in
   * getChanges.
   */
  private WidgetChangeRecorder alternateChanges = new WidgetChangeRecorder(false);  // For those commands which go through the
                                                                          // alternate port.
  private WidgetChangeRecorder dialogChanges = new WidgetChangeRecorder(true);
  
  /**
   * Static, so every WidgetRecorder sees the same current id.
   */
  private static String currentId;

  private String currentPage;
  private String settingsPane;
  private String currentTarget;
  private SessionInfo dispatcher = null; // Used to run dispatcher tasks.

  /**
   * Anchor commands recorded after setPendingAnchor; a later Comment command is inserted right
   * after the newest one.
   */
  private LinkedList<RecorderCommand> anchorCommands = new LinkedList<RecorderCommand>();
  private String pendingAnchor = null;
  
  public WidgetRecorder() {
  }
  
  /**
   * Called lazily from runLater, so the dispatcher is taken from the change recorder only on first
   * use.
   */
  protected void initDispatcher() {
    dispatcher = changeRecorder.getDispatcher();
  }
  
  /**
   * @param recorder The XRecorder that will be used.
   */
  public WidgetRecorder(XRecorder recorder) {
    this.recorder = recorder;
  }
  
  
  /**
   * @see com.zentaria.widgets.recorder.XRecorder#isRecording()
   */
  public boolean isRecording() {
    return recorder.isRecording();
  }
  
  /**
   * @see com.zentaria.widgets.recorder.XRecorder#setRecording(boolean)
   */
  public void setRecording(boolean state) {
    recorder.setRecording(state);
  }
  
  /**
   * Records the command to the XRecorder if recording is active, and to the changes.
   * @param command The command to record.
   */
  public void recordCommand(RecorderCommand command) {
    recordCommand(command, true, true, false);
  }

  public void record(RecorderCommand command) {
    recordCommand(command);
  }

  public void record(RecorderCommand command, boolean toXFile) {
    recordCommand(command, toXFile);
  }
  
  /**
   * Records the command either to the X-file or to the changes.
   * @param command The command to record.
   * @param toXFile Record to the X-file instead of the changes.
   */
  public void recordCommand(RecorderCommand command, boolean toXFile) {
    // Records to exactly one target: the X-file when toXFile is true, otherwise the changes.
    recordCommand(command, toXFile, !toXFile, false);
  }
  
  
  /**
   * @param command The command to record.
   * @param toXFile Record to the X-file.
   * @param toChanges Record to the changes.
   */
  public void recordCommand(final RecorderCommand command, boolean toXFile, boolean toChanges) {
    recordCommand(command, toXFile, toChanges, false);
  }


  /**
   * Records the command to the XRecorder if recording is active. 
   * 
   * @param command The command to record.
   * @param toXFile Record to the X-file.
   * @param toChanges Record to the changes.
   * @param asServer true in changes, use alternate port.
   */
  public void recordCommand(final RecorderCommand command, boolean toXFile, boolean toChanges, boolean asServer) {
    if (command == null) {
      return;
    }
    
    // The X-file gets the command only while recording, when asked to and when the command is
    // enabled.
    if (isRecording() && toXFile && command.isEnabled2()) {
      // A Comment goes right after the newest anchor, so it lands next to that command and not at
      // the end.
      if (XMLXElement.COMMENT.getName().equals(command.getCommandTag())) {
        if (!anchorCommands.isEmpty()) {
          recorder.recordAfter(command, anchorCommands.removeLast());
        } else {
          recorder.record(command);
        }
        
        // At most one anchor is expected per comment; any leftovers are logged and dropped so they
        // cannot place a later comment.
        if (!anchorCommands.isEmpty()) {
          FlLogger.warning("Nonempty anchor list after processing of XML-X Comment RecorderCommand."); //$NON-NLS-1$
          anchorCommands.clear();
        }
      } else {
        recorder.record(command);
      }
      
      // The first command whose tag matches the pending anchor becomes the anchor, and the pending
      // tag is then consumed.
      if (pendingAnchor != null && pendingAnchor.equals(command.getCommandTag())) {
        anchorCommands.add(command);
        pendingAnchor = null;
      }
    }
    
    if (toChanges && command.isRecording()) {
      // Changes are collected only on .NET; elsewhere toChanges has no effect.
      if (SystemUtil.isDotNet()) {
        // Commands made while a dialog is open, or flagged commands, go to the dialog changes
        // whatever asServer says.
        if (!isInDialog() && !command.isFlag()) {
          if (asServer) {
            alternateChanges.recordCommand(command);
          } else {
            changeRecorder.recordCommand(command);
          }
        } else {
          dialogChanges.recordCommand(command);
        }
      }
    }
  }

  /**
   * True while the change recorder collects changes under a named command.
   */
  public boolean isCollecting() {
    return changeRecorder.recording;
  }

  public void setPendingAnchor(String pendingAnchor) {
    this.pendingAnchor = pendingAnchor;
  }

  public void clearAnchor() {
    pendingAnchor = null;
    anchorCommands.clear();
  }

  /**
   * A ready port on the main change recorder counts as being in a dialog.
   */
  public boolean isInDialog() {
    return changeRecorder.isPortReady();
  }

  /**
   * @see com.zentaria.widgets.recorder.XRecorder#recordAt(com.zentaria.widgets.recorder.RecorderCommand, int)
   */
  public void recordAt(RecorderCommand command, int index) {
    if (command == null) {
      return;
    }
    
    if (isRecording() && command.isEnabled2()) {
      recorder.recordAt(command, index);
    }
    
    if (command.isRecording() && SystemUtil.isDotNet()) {
      changeRecorder.recordCommand(command);
    }
  }
  
  /**
   * Paused also stops reset from clearing the history until resumeRecording.
   */
  public void pauseRecording() {
    recorder.setRecording(false);
    recorder.pause();
  }
  
  public void resumeRecording() {
    recorder.setRecording(true);
    recorder.resume();
  }
  
  /**
   * @see com.zentaria.widgets.recorder.XRecorder#size()
   */
  public int getCommandCount() {
    return recorder.size();
  }
  
  /**
   * Clear all recorded commands and changes.
   */
  public void clearAll() {
    recorder.reset();
    changeRecorder.clear();
    alternateChanges.clear();
    dialogChanges.clear();
    anchorCommands.clear();
  }

  /**
   * Clear the record of all the actions done so far in the GUI, but retain all widget attributes - the changes.
   */
  public void clearHistory() {
    recorder.reset();
    anchorCommands.clear();
  }
  
  /**
   * @param alternate Take only the changes of the alternate port.
   * @param dialogs Take only the dialog changes.
   * @return The recorded changes.
   */
  public WidgetChange[] getChanges(boolean alternate, boolean dialogs) {
    if (dialogs) {
      return dialogChanges.takeChanges();
    } else if (alternate) {
      return alternateChanges.takeChanges();
    } else {
      // Standard changes come first and alternate changes after; with no alternate changes the
      // standard array is returned as it is.
      WidgetChange[] alt = alternateChanges.takeChanges();
      WidgetChange[] standard = changeRecorder.takeChanges();
      if (alt.length == 0) {
        return standard;
      } else {
        List<WidgetChange> list = new ArrayList<WidgetChange>();
        list.addAll(Arrays.asList(standard));
        list.addAll(Arrays.asList(alt));
        return list.toArray(new WidgetChange[list.size()]);
      }
    }
  }
  
  /**
   * Writes the contents of this recorder.
   * @param writer Writes the recorded commands to a file.
   */
  public void writeTo(XFileWriter writer) {
    recorder.writeTo(writer);
  }
  
  
  public WidgetChangeRecorder getActiveChangeRecorder() {
    return isInDialog() ? dialogChanges : changeRecorder;
  }
  


  public XRecorder getRecorder() {
    return recorder;
  }

  public static void setCurrentId(String id) {
    currentId = id;
  }

  public static String getCurrentId() {
    return currentId;
  }

  /**
   * @param page The current page.
   * @param paneName The settings pane, kept only when the page is the settings page.
   */
  public void setPage(String page, String paneName) {
    currentPage = page;
    if ("settings".equals(page)) { //$NON-NLS-1$
      settingsPane = paneName;
    } else {
      settingsPane = null;
    }
  }

  public String getCurrentPage() {
    return currentPage;
  }

  public String getSettingsPane() {
    return settingsPane;
  }

  public void setCurrentTarget(String currentTarget) {
    this.currentTarget = currentTarget;
  }

  public String getCurrentTarget() {
    return currentTarget;
  }
  
  /**
   * dispatcher must come from the change recorder; it is fetched the first time this is called.
   */
  public void runLater(Runnable arg0) {
    if (dispatcher == null) {
      initDispatcher();
    }
    dispatcher.invokeLater(arg0);
  }
  
  public void setServerPort(IServerToClientPort serverPort) {
    alternateChanges.setPort(serverPort);
    changeRecorder.setPort(serverPort);
    dialogChanges.setPort(serverPort);
  }

  public void setHandlerCreator(IWidgetChangeHandlerCreator changeHandlerCreator) {
    alternateChanges.setHandlerCreator(changeHandlerCreator);
    changeRecorder.setHandlerCreator(changeHandlerCreator);
    dialogChanges.setHandlerCreator(changeHandlerCreator);
  }



  /**
   * Records a dialog command if and only if a new dialog is shown.  
   * 
   * @param dialogName
   * @param paneName
   * @param toXFile
   */
  public void recordDialog(final String dialogName, final String paneName, boolean toXFile) {
    // Returns without recording when there is no dialog or the resolved page is already current,
    // so repeated calls record one dialog command.
    String dlg = resolvePage(dialogName, paneName);
    
    if (dlg == null || dlg.equals(this.getCurrentPage())) {
      return;
    } else {
      recordCommand(new RecorderDialogCommand(dialogName, paneName), toXFile, true);
      // The current page only tracks what went to the X-file.
      if (toXFile) {
        setPage(dlg, paneName);
      }
    }
  }


  /**
   * Records a dialog command before the given command if the dialog, or the settings pane, has changed.
   * 
   * @param dialogName
   * @param paneName
   * @param command
   * @param toXFile
   * @param toChanges
   * @param asServer
   */
  public void recordDialogIfChanged(final String dialogName, final String paneName, final RecorderCommand command, boolean toXFile, boolean toChanges, boolean asServer) {
    String dlg = resolvePage(dialogName, paneName);
    if (isRecording() && toXFile && command != null && command.isEnabled2()) {
      // Check for a dialog change before we add another command
      if (dlg != null) {
        // On the settings page a change of pane alone also counts as a new dialog; a null paneName
        // names no pane and so changes none.
        if (!dlg.equals(getCurrentPage()) || ("settings".equals(dlg) && paneName != null && !paneName.equals(getSettingsPane()))) { //$NON-NLS-1$
          recordCommand(new RecorderDialogCommand(dialogName, paneName), toXFile, toChanges, asServer);
          setPage(dlg, paneName);
        }
      }
    }
  }

  /**
   * @param dialogName
   * @param paneName
   * @return The page name for the dialog and pane, or null if there is no dialog.
   */
  public static String resolvePage(String dialogName, String paneName) {
    String dlg = null;
    if (dialogName == null) {
      return null;
    }
    if (paneName == null) {
      dlg = dialogName;
    } else if ("settings".equals(dialogName)) { //$NON-NLS-1$
      dlg = paneName.endsWith("_pane") ? paneName : "settings";
    } else {
      dlg = paneName.startsWith("modwiz_") ? "modelwizard" : paneName; //$NON-NLS-1$
    }
    return dlg;
  }
  
  
 
}
