/*
 * Receives run events from the run manager and turns them into calls of overridable hooks for the
 * progress value, description, log lines, a label table, and cancel and stop button visibility. A
 * start event resets all per-run state before signalling the start. Progress events are compared
 * with the last values, so only changes reach the hooks, and the finish event passes no error.
 * Label texts are cached per cell, so a hook receives a cell only when its text changes, and rows
 * left over from a longer previous table are blanked with "-". cancel and stop record the request
 * locally and forward it to the run manager singleton.
 */
package com.zentaria.model.util;

import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativeutil.runnable.FlRunInfo;
import com.zentaria.nativeutil.runnable.RunEvent;
import com.zentaria.nativeutil.runnable.RunListener;
import com.zentaria.nativeutil.runnable.RunManager;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;

public class ProgressContext implements RunListener
{
    private static final int MAX_ROWS = 2;
    private static final int MAX_LABELS = 10;
    /**
     * Indexed by label column; only column 0 is passed through localization.
     */
    private static final boolean[] localizedColumns = { true, false, false, false, false };
    
    private double progress;
    private String progressDescription;
    private boolean canceled = false;
    private boolean stoppable;
    /**
     * -1 means no stop was requested; otherwise rows 0 through this index show the stopping suffix
     * in column 0.
     */
    private int stopIndex = -1;
    /**
     * Number of label rows sent in the previous update, used to blank rows that have disappeared.
     */
    private int labelRowCount = 0;
    /**
     * Resolved once, when the class loads.
     */
    protected static final String STOPPING = FlLocale.getString("Stopping");
    /**
     * Last text sent per label cell, keyed by row * 10 + column.
     */
    private HashMap<Integer, String> labelCache = new HashMap<Integer, String>();
    
    
    public ProgressContext()
    {
    }
    
    public void handleEvent(RunEvent e)
    {
        FlRunInfo info = e.getRunInfo();
        FlRunInfo.State state = info.getState();
        // Any state other than the four start states, PROGRESS and FINISHED is ignored.
        switch (state)
        {
            case STARTED:
            case STARTED_CANCELABLE:
            case STARTED_STOPPABLE:
            case STARTED_CANCELABLE_STOPPABLE: 
                // reset must come first so the cache and stop index of an earlier run do not
                // suppress or alter the new run's labels. The stoppable flag is set afterwards
                // because reset does not touch it.
                reset();
                handleStarted();
                cancelButtonVisibilityUpdated(state == FlRunInfo.State.STARTED_CANCELABLE ||
                                              state == FlRunInfo.State.STARTED_CANCELABLE_STOPPABLE);
                setStoppable(state == FlRunInfo.State.STARTED_STOPPABLE ||
                             state == FlRunInfo.State.STARTED_CANCELABLE_STOPPABLE);
                break;
                
            case PROGRESS:
                // An event with no progress, no log and no labels is dropped without touching the
                // stored state.
                if (info.hasProgress() || info.hasLog() || info.getProgressLabels() != null) 
                {
                    updateFromRunInfo(info);
                }
                break;
                
            case FINISHED:
                handleFinished(null);
                break;
        }
    }
    
    private void updateFromRunInfo(FlRunInfo info)
    {
        try 
        {
            // The raw description is stored and compared, while the hook receives the localized
            // text. A description or progress value that has not changed is not forwarded again.
            if (info.hasProgress() && info.getProgressDescription() != null && !info.getProgressDescription().equals(progressDescription)) handleProgressDescriptionUpdated(FlLocale.getString(info.getProgressDescription()));
            progressDescription = info.hasProgress() ? info.getProgressDescription() : progressDescription;
            if (info.hasProgress() && info.getProgress() != progress) handleProgressUpdated(info.getProgress());
            progress = info.hasProgress() ? info.getProgress() : progress;
            if (info.hasLog()) 
            {
                String[] messages = info.getLogMessages();
                int[] indents = info.getLogIndents();
                for (int i = 0; i < messages.length; i++) 
                {
                    // Lines prefixed with "GUILOG: " are skipped. Other lines get two blanks per
                    // indent level, with negative indents treated as 0, and end with a newline.
                    if (messages[i].startsWith("GUILOG: ")) 
                    {
                        continue;
                    }
                    String msg = FlStringUtil.addBlanks(2 * Math.max(0, indents[i]), messages[i]);
                    handleProgressLogUpdated(msg + "\n");
                }
            }
            String[][] labels = info.getProgressLabels();
            if (labels != null) 
            {
                // labels is column-major (labels[column][row]). The row count comes from column 0
                // and is capped at 10, and shorter columns leave their missing cells untouched.
                int curRows = labels[0] == null ? 0 : labels[0].length;
                curRows = Math.min(curRows, 10);
                int cols = labels.length;
                boolean[] stopVisible = info.getStopVisibility();
                for (int r = 0; r < curRows; r++) 
                {
                    for (int c = 0; c < cols; c++) 
                    {
                        if (labels[c] != null && labels[c].length > r) 
                        {
                            // After stop(2), rows 0, 1 and 2 of column 0 show their text followed
                            // by " - " and the stopping text.
                            if (c == 0 && this.isStopped() && r <= stopIndex) 
                            {
                                if (localizedColumns[c]) 
                                {
                                    this.handleProgressLabelUpdated(r, c, FlLocale.getString(labels[c][r]) + " - " + STOPPING);
                                }
                                else 
                                {
                                    this.handleProgressLabelUpdated(r, c, labels[c][r] + " - " + STOPPING);
                                }
                            }
                            else if (localizedColumns[c]) 
                            {
                                this.handleProgressLabelUpdated(r, c, FlLocale.getString(labels[c][r]));
                            }
                            else 
                            {
                                this.handleProgressLabelUpdated(r, c, labels[c][r]);
                            }
                        }
                        // Runs once per column for each row. The button is shown only when the run
                        // is stoppable and the event marks that row, and rows beyond the
                        // visibility array are hidden.
                        boolean visible = r < stopVisible.length ? this.stoppable && stopVisible[r] : false;
                        this.handleStopButtonVisibilityUpdated(r, visible);
                    }
                }
                // With 4 rows last time and 2 now, every column of rows 2 and 3 is set to "-".
                for (int r = curRows; r < this.labelRowCount; r++) 
                {
                    for (int c = 0; c < cols; c++) 
                    {
                        this.handleProgressLabelUpdated(r, c, "-");
                    }
                }
                this.labelRowCount = curRows;
            }
        }
        catch (Throwable ex) 
        {
            // Any failure while applying the update is logged with its message, and the rest of
            // that update is dropped.
            CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, ex.getMessage());
        }
    }
    
    public void handleProgressError(Throwable e)
    {
    }
    
    /**
     * Empty hooks such as this one are where a subclass receives the forwarded values; this class
     * itself does nothing with them.
     */
    public void progressUpdated(double progress)
    {
    }
    
    public void progressDescriptionUpdated(String description)
    {
    }
    
    public void progressLogUpdated(String text)
    {
    }
    
    public void progressLabelUpdated(int row, int column, String text)
    {
    }
    
    public void cancelButtonVisibilityUpdated(boolean visible)
    {
    }
    
    public void stopButtonVisibilityUpdated(int row, boolean visible)
    {
    }
    
    public void started()
    {
    }
    
    public void finished(Throwable t)
    {
    }
    
    /**
     * Clears the per-run state. The label cache must be emptied so the first labels of a new run
     * are always forwarded, and stoppable is left as it is.
     */
    public void reset()
    {
        progress = 0.0;
        progressDescription = null;
        stopIndex = -1;
        canceled = false;
        labelRowCount = 0;
        labelCache.clear();
    }
    
    public boolean isStopped()
    {
        // Any stop index of 0 or more counts as stopped.
        if (stopIndex > -1) 
        {
            return true;
        }
        return false;
    }
    
    public void setStoppable(boolean stoppable)
    {
        this.stoppable = stoppable;
    }
    
    public boolean isCanceled()
    {
        return canceled;
    }
    
    protected void handleProgressUpdated(double progress)
    {
        progressUpdated(progress);
    }
    
    protected void handleProgressDescriptionUpdated(String description)
    {
        progressDescriptionUpdated(description);
    }
    
    protected void handleProgressLogUpdated(String text)
    {
        progressLogUpdated(text);
    }
    
    protected void handleProgressLabelUpdated(int row, int column, String text)
    {
        // only forward labels that differ from the last one sent for this cell
        String val = labelCache.get(row * 10 + column);
        // The cache key stays unique while the column is below 10; row 2, column 3 gives 23.
        if (val == null || !val.equals(text)) 
        {
            progressLabelUpdated(row, column, text);
            labelCache.put(row * 10 + column, text);
        }
    }
    
    protected void handleStopButtonVisibilityUpdated(int row, boolean visible)
    {
        stopButtonVisibilityUpdated(row, visible);
    }
    
    protected void handleStarted()
    {
        // The flag is cleared here as well as in reset, so a start signalled directly by the
        // worker also clears a previous cancel.
        canceled = false;
        started();
    }
    
    protected void handleFinished(Throwable t)
    {
        finished(t);
    }
    
    public void cancel()
    {
        // The local flag is set before the run manager is asked to cancel, so isCanceled returns
        // true at once.
        canceled = true;
        RunManager.getInstance().cancel();
    }
    
    public void stop(int index)
    {
        // The index is recorded before forwarding, so label updates that arrive afterwards already
        // carry the stopping suffix.
        stopIndex = index;
        RunManager.getInstance().stop(index);
    }
}
