/*
 * Builds the status-line progress area: a cancel tool bar, a progress bar and a progress tool bar,
 * plus an optional label. It drives these controls and the first item of the system task bar from
 * progress calls. The constructor registers both actions and their tool bars, which fill later
 * builds. Cancel forwards to the handler set by setActionHandler.
 */
package com.zentaria.gui.swt;

import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsProgressBar;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.interfaces.ICsStatusLineProgressItem;
import com.zentaria.widgets.interfaces.ICsStatusProgressActionHandler;
import com.zentaria.widgets.menus.CsToolBarManager;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TaskBar;
import org.eclipse.swt.widgets.TaskItem;

public class StatusProgressItem extends ContributionItem implements ICsStatusLineProgressItem
{
  
  private CsProgressBar progressBar;
  private CLabel progressLabel;
  /**
   * Only assigned here, as false, so fill creates no label and setLabelText does nothing.
   */
  private boolean showLabel = false;
  private CsActionManager actionManager;
  private CsToolBarManager toolBarManager;
  private CsToolBar leftToolBar, rightToolBar;
  /**
   * Gates task bar progress updates and whether the busy state shows the cancel tool bar.
   */
  private boolean taskBarEnabled;
  private ICsStatusProgressActionHandler actionHandler;

  
  public StatusProgressItem(SWTDesktop desktop, CsActionManager actionManager, CsToolBarManager toolBarManager)
  {
    super("status_progress"); //$NON-NLS-1$

    this.actionManager = actionManager;
    this.toolBarManager = toolBarManager;

    // Both actions go into the action manager and are placed by tag on the left and right tool
    // bars, which fill builds from the same managers.
    CancelAction cancelAction = new CancelAction();
    ProgressAction progressAction = new ProgressAction();

    actionManager.addAction(cancelAction);
    actionManager.addAction(progressAction);

    toolBarManager.addToolBar("status_left_toolbar"); //$NON-NLS-1$
    toolBarManager.addToolBar("status_right_toolbar"); //$NON-NLS-1$

    toolBarManager.addAction(cancelAction.getTag(), "status_left_toolbar"); //$NON-NLS-1$
    toolBarManager.addAction(progressAction.getTag(), "status_right_toolbar"); //$NON-NLS-1$

  }
  
  @Override
  public void setActionHandler(ICsStatusProgressActionHandler handler)
  {
    actionHandler = handler;
  }

  @Override
  public void fill(Composite parent)
  {
    int col = 0;
    CsContentPanel panel = new CsContentPanel();
    panel.setBorderVisible(false);
    // Separator in front of the progress controls.
    new Label(parent, SWT.SEPARATOR);
    progressBar = new CsProgressBar("status_progress_bar"); //$NON-NLS-1$
    // The width is fixed at 150 and the bar keeps its own height.
    progressBar.setSize(150, progressBar.getSize().y);

    panel.setAlignment(2);
    panel.clearVerticalSpacing();
    panel.setColumnSpacing(4);
    panel.setMargins2(6, 6, 6, 6);

    if (showLabel)
    {
      progressLabel = new CLabel(parent, SWT.LEFT);
      StatusLineLayoutData layoutData = new StatusLineLayoutData();
      layoutData.widthHint = 150;
      progressLabel.setLayoutData(layoutData);
    }

    leftToolBar = new CsToolBar("status_left_toolbar", CsToolBar.Orientation.HORIZONTAL); //$NON-NLS-1$
    leftToolBar.setActionManager(actionManager);
    leftToolBar.setToolBar("status_left_toolbar", toolBarManager); //$NON-NLS-1$

    rightToolBar = new CsToolBar("status_right_toolbar", CsToolBar.Orientation.HORIZONTAL); //$NON-NLS-1$
    rightToolBar.setActionManager(actionManager);
    rightToolBar.setToolBar("status_right_toolbar", toolBarManager); //$NON-NLS-1$

    panel.addWidget(leftToolBar, 0, col); col++;
    panel.addWidget(progressBar, 0, col); col++;
    panel.addWidget(rightToolBar, 0, col); col++;

    panel.attachToParent(parent);
    // The area starts hidden until show or setBusy(true).
    hideProgress();
  }
  
  private TaskItem getTaskItem()
  {
    // Uses the first item of the system task bar. This gives null when there is no task bar or it
    // has no items, and progress then goes only to the bar.
    TaskBar taskBar = Display.getDefault().getSystemTaskBar();
    if(taskBar!=null&&taskBar.getItemCount()>0)
      return taskBar.getItem(0);
    return null;
  }

  /**
   * fill must have run first, because the progress bar and both tool bars exist only after it.
   */
  public void setProgress(int progress)
  {
    progressBar.setValue(String.valueOf(progress));
    TaskItem item = getTaskItem();
    if (item != null && taskBarEnabled)
    {
      item.setProgressState(SWT.NORMAL);
      item.setProgress(progress);
    }
  }
  
  public void resetCancel()
  {
    leftToolBar.setEnabled(false);
  }

  public void setBusy(boolean enabled)
  {
    if (showLabel)
    {
      progressLabel.setVisible(enabled);
    }
    progressBar.setVisible(enabled);
    // The cancel tool bar appears only when busy and task bar support is enabled.
    leftToolBar.setVisible(enabled && taskBarEnabled);
    rightToolBar.setVisible(enabled);
    // Ending the busy state returns the task bar item to its default state if it was changed.
    if (!enabled)
    {
      TaskItem item = getTaskItem();
      if (item != null && item.getProgressState() != SWT.DEFAULT)
      {
        item.setProgressState(SWT.DEFAULT);
      }
    }

  }

  public void hideProgress()
  {
    setBusy(false);
  }

  public void setTaskBarEnabled(boolean enabled)
  {
    taskBarEnabled = enabled;
    leftToolBar.setEnabled(enabled);
    leftToolBar.setVisible(enabled);
  }

  public void setLabelText(String text)
  {
    if (showLabel)
      progressLabel.setText(FlLocale.getString(text));
  }

  public void show()
  {
    setBusy(true);
  }

  public void setProgressVisible(boolean show)
  {
    progressBar.setVisible(show);
  }

  public void setCancelVisible(boolean show)
  {
    leftToolBar.setVisible(show);
  }

  public void cancel()
  {
    actionHandler.cancel();
  }

  public void setText(String text)
  {
    setLabelText(text);
  }

  public void setMessage(String message)
  {
    setLabelText(message);
  }

  public void setTooltip(String text)
  {
    progressBar.setToolTip(text);
  }

  public void reset()
  {
    setProgress(0);
    hideProgress();
  }

  public void setProgressState(boolean enable, boolean cancel)
  {
    // enable shows or hides the whole area; cancel separately enables the cancel tool bar.
    setBusy(enable);
    leftToolBar.setEnabled(cancel);
  }

  public void setEnabled(boolean enabled)
  {
    leftToolBar.setEnabled(enabled);
    rightToolBar.setEnabled(enabled);
  }
  
  /**
   * Cancel button on the left tool bar. It forwards to the action handler, which must be set, and
   * is not recorded for undo.
   */
  private class CancelAction extends CsAction
  {
    public CancelAction()
    {
      super("status_stop", ActionType.PUSH, "Cancel", new CsIcon("cancel.png"), "Cancel"); //$NON-NLS-1$

    }
    protected void performAction()
    {
      actionHandler.cancel();
    }
    public UndoType getUndoType()
    {
      return UndoType.NONE;
    }
  }
  
  /**
   * Button on the right tool bar that asks the handler to show progress; it is not recorded for
   * undo.
   */
  private class ProgressAction extends CsAction
  {
    public ProgressAction()
    {
      super("status_progress", ActionType.PUSH, "Progress", new CsIcon("window_progress.png"), "Progress"); //$NON-NLS-1$

    }
    protected void performAction()
    {
      actionHandler.showProgress();
    }
    public UndoType getUndoType()
    {
      return UndoType.NONE;
    }
  }

}
