/*
 * Turns a tool bar into a popup that floats on a side or corner of its parent composite. It opens
 * when the mouse hovers over that spot and hides after a delay once the mouse leaves. A
 * display-wide MouseMove filter and a MouseExit listener feed setPopupVisible. That method starts,
 * pauses or resumes two DelayTimer runnables on the SWT display: openTimer calls showPopup and
 * closeTimer calls hidePopup. The bar stays shown while pinned, either by its own pin check box or
 * by any checked pinnable action; the latter are counted in pinnedCount by property listeners
 * added in buildToolBar. updateLocation repositions the wrapping panel by alignment whenever the
 * parent or the tool bar is resized.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsPopupToolBar;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.tk.actionhandlers.IMouseHandler;
import com.zentaria.widgets.tk.actionhandlers.IPopupHandler;
import com.zentaria.widgets.tk.interfaces.ITkPopupToolBar;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * This class adds popup functionality to a container.
 */
public class SWTPopupToolBar extends SWTToolBar implements ITkPopupToolBar
{
    /** Specifies which side of the host the popup tool bar should be aligned with. */
    private CsPopupToolBar.Alignment alignment = null;

    /** The action that toggles pinning. */
    private IAction pinAction = null;

    /** The actions contained in this toolbar that are pinnable. */
    private List<CsAction> pinnedActions = new ArrayList<CsAction>();

    /** Number of pinnable actions that are currently checked. */
    private int pinnedCount = 0;

    /**
     * Attached to each pinnable action's JFace action. A change to "checked" adds or removes one
     * from pinnedCount. For example, with two such actions checked the count is 2; unchecking one
     * leaves 1, and the bar stays pinned.
     */
    private IPropertyChangeListener pinListener = new IPropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            if(event.getProperty().equals("checked"))
            {
                // Update pinned count for pinnable actions.
                if (event.getNewValue().equals(Boolean.TRUE))
                {
                    pinnedCount++;
                }
                else
                {
                    pinnedCount--;
                }
                
                // keepOpen holds the last value given to setPopupVisible; the close countdown
                // starts only when nothing pins the bar and it was not last asked to stay visible.
                if(!isPinned() && !keepOpen)
                {
                    setPopupVisible(false);
                }
            }
        }
    };

    private SelectionListener selectionListener = new SelectionListener()
    {
        public void widgetSelected(SelectionEvent e)
        {
            // Restore the full close delay after an item is selected.
            synchronized (closeTimer)
            {
                // showPopup lowers the close delay to 50 ms; selecting an item restores the full
                // closeTimeout. The lock matches the one DelayTimer.run holds while reading
                // delayMs.
                closeTimer.delayMs = closeTimeout;
            }
        }

        public void widgetDefaultSelected(SelectionEvent e)
        {
        }
    };

    // Keep open regardless of mouse position, e.g., if tool bar is explicitly
    // set visible.
    private boolean keepOpen = false;

    /**
     * toolBar is the JFace-built bar inside the wrapping panel returned by createControl; the
     * panel carries the margins and border lines.
     */
    private ToolBar toolBar = null;
    private Composite parentComposite = null;
    private ControlListener parentListener = null;

    // Keep track of the position of the anchor in relation to the parent of the
    // tool bar.
    private Rectangle bounds = new Rectangle(0, 0, 0, 0);
    /**
     * Set to the parent in createControl; mouse moves over it count as hovering only inside
     * bounds.
     */
    private Control anchorControl = null;

    private Listener hoverListener = new Listener()
    {
        public void handleEvent(Event e)
        {
            // Leaving the bar itself starts the close countdown.
            if(e.type == SWT.MouseExit && e.widget == toolBar)
            {

                setPopupVisible(false);
            }

            if(e.type == SWT.MouseMove)
            {
                // e.x and e.y are relative to e.widget. Because anchorControl is the parent and
                // bounds are the panel's bounds in that parent, this tests whether the pointer is
                // over the spot where the bar sits, with the edges excluded. For example, with
                // bounds (10,0,40,20), a move at (30,5) opens the bar but a move at (10,5) does
                // not.
                int x = e.x;
                int y = e.y;

                if(e.widget == toolBar)
                {
                    setPopupVisible(true);
                }
                else if(e.widget == anchorControl && 
                    x > bounds.x &&
                    x < bounds.x + bounds.width &&
                    y > bounds.y && 
                    y < bounds.y + bounds.height)
                {
                    setPopupVisible(true);
                }
                else
                {
                    // Because the filter is display-wide, a move over any other widget counts as
                    // leaving and starts the close countdown.
                    setPopupVisible(false);
                }
            }
        }
    };

    /**
     * The time in ms that can pass from after the mouse left the toolbar until
     * the toolbar should be hidden, assuming it is not pinned.
     */
    private int closeTimeout = 1000;

    /**
     * A one-shot countdown that reschedules itself on the display until delayMs has passed since
     * startTime. startTime < 0 means paused or stopped, and scheduled means a timerExec run is
     * still pending. Callers pause it by setting startTime to -1 and resume it by setting a new
     * startTime, without scheduling again. All fields are accessed under the timer's own lock.
     */
    private class DelayTimer implements Runnable
    {
        private int delayMs = -1;
        private boolean scheduled = false;
        private long startTime = -1;
        private Runnable action = null;

        public DelayTimer(int delayMs, Runnable action)
        {
            this.delayMs = delayMs;
            this.action = action;
        }

        public void run()
        {
            synchronized (this)
            {
                // Stopped timer: the pending run ends and clears scheduled, so the next start
                // issues a fresh timerExec.
                if(startTime < 0)
                {
                    scheduled = false;
                    return;
                }

                // Remaining time is delayMs minus the time elapsed since the latest startTime.
                // Example with a 180 ms delay: scheduled at t=0, paused at t=100, resumed at
                // t=120. At t=180 the elapsed time is 60, so it reruns in 120 ms and fires at
                // t=300.
                int newDelay = delayMs - (int) (System
                    .currentTimeMillis() - startTime);

                if(newDelay > 0)
                {
                    SWTDisplay.getInstance().getDisplay().timerExec(newDelay, this);
                }
                else
                {
                    // Marks the timer idle before the action runs, so the action and later calls
                    // see it as free to start again.
                    startTime = -1;
                    scheduled = false;
                    action.run();
                }
            }
        }
    }

    /**
     * Starts with closeTimeout's value of 1000, since that field is initialised earlier in
     * declaration order.
     */
    private DelayTimer closeTimer = new DelayTimer(closeTimeout, new Runnable()
    {
        public void run()
        {
            hidePopup();
        }
    });

    /**
     * 180 ms is the default open delay; setPopupTimeout changes it.
     */
    private DelayTimer openTimer = new DelayTimer(180, new Runnable()
    {
        public void run()
        {
            showPopup();
        }
    });

    private IPopupHandler popupHandler = null;

    /**
     * Off and zero until setAlignment, which turns on all four borders with 2-pixel margins.
     */
    private boolean borderTop    = false;
    private boolean borderRight  = false;
    private boolean borderBottom = false;
    private boolean borderLeft   = false;
    private int     marginTop    = 0;
    private int     marginRight  = 0;
    private int     marginBottom = 0;
    private int     marginLeft   = 0;

    /** Creates the actual tool bar widget. */
    @Override
    protected Control createControl(Composite parent)
    {
        // The bar sits inside its own panel so margins and border lines can be drawn around it;
        // the manager's orientation follows the inherited orientation field.
        Composite panel = new Composite(parent, SWT.NONE);
        toolBarManager = new ToolBarManager(SWT.FLAT |
            (orientation == 0 ? SWT.HORIZONTAL : SWT.VERTICAL));
        this.toolBar = toolBarManager.createControl(panel);

        // The parent is kept for sizing in updateLocation and for removing the listener in
        // release.
        parentComposite = parent;
        anchorControl = parent;
        parentListener = new ControlListener()
        {
            public void controlResized(ControlEvent e)
            {
                updateLocation();
            }

            public void controlMoved(ControlEvent e)
            {
            }
        };
        // The bar is placed again whenever the parent is resized.
        parent.addControlListener(parentListener);

        return panel;
    }

    /**
     * Finalize the panel so that it becomes responsive to events and is visible.
     */
    @Override
    protected void initialize()
    {
        super.initialize();

        // A check-box action whose toggling reports the new pin state through onPinToggled.
        this.pinAction = new Action("Pin", IAction.AS_CHECK_BOX)
        {
            @Override
            public void run()
            {
                onPinToggled();
            }
        };

        this.pinAction.setImageDescriptor(ImageDescriptor.createFromURL(
            new CsIcon("zentaria_small.gif").getURL()));
        this.pinAction.setId("pin_action");

        // The panel is sized to the bar plus its margins, then placed again; for example, a 100x24
        // bar with 2-pixel margins gives a 104x28 panel.
        toolBar.addControlListener(new ControlListener()
        {
            public void controlResized(ControlEvent e)
            {
                Point size = toolBar.getSize();
                getControl().setSize(marginLeft + size.x + marginRight, marginTop +
                    size.y + marginBottom);
                updateLocation();
            }

            public void controlMoved(ControlEvent e)
            {
            }
        });

        this.getControl().addPaintListener(new PaintListener()
        {
            public void paintControl(PaintEvent e)
            {
                paintBorders(e.gc);
            }
        });

        // A display filter sees MouseMove for every widget, which lets hovering over the parent be
        // detected while the bar is hidden; release removes it.
        SWTDisplay.getInstance().getDisplay().addFilter(SWT.MouseMove, hoverListener);
        toolBar.addListener(SWT.MouseExit, hoverListener);

        // The bar is offset by the margins inside its panel.
        toolBar.setLocation(marginLeft, marginTop);
    }

    /** Dispose from the toolkit actions. */
    @Override
    protected void release()
    {
        super.release();

        // Removes the display-wide filter, which would otherwise keep calling this object after
        // release.
        SWTDisplay.getInstance().getDisplay().removeFilter(SWT.MouseMove, hoverListener);
        toolBar.removeListener(SWT.MouseExit, hoverListener);

        if(parentListener != null && parentComposite != null && !parentComposite.isDisposed())
        {
            parentComposite.removeControlListener(parentListener);
        }

        synchronized (closeTimer)
        {
            // Stopping both timers makes any pending run end without showing or hiding.
            closeTimer.startTime = -1;
        }

        synchronized (openTimer)
        {
            openTimer.startTime = -1;
        }

        // Each tracked action loses the pin listener, so it no longer updates pinnedCount.
        for (CsAction a : pinnedActions)
        {
            ((SWTAction) a.getToolkitAction()).getJFaceAction().removePropertyChangeListener(pinListener);
        }

        pinnedActions.clear();
        pinnedCount = 0;
    }

    private void paintBorders(GC gc)
    {
        if(!isBorderVisible())
        {
            return;
        }

        gc.setForeground(SWTDisplay.getInstance().getDisplay()
            .getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));

        // Lines end at size - 1, the last pixel index; for a 104x28 panel the bottom line is drawn
        // at y = 27.
        Point size = getControl().getSize();

        if(borderBottom)
        {
            gc.drawLine(0, size.y - 1, size.x - 1, size.y - 1);
        }

        if(borderTop)
        {
            gc.drawLine(0, 0, size.x - 1, 0);
        }

        if(borderLeft)
        {
            gc.drawLine(0, 0, 0, size.y - 1);
        }

        if(borderRight)
        {
            gc.drawLine(size.x - 1, 0, size.x - 1, size.y - 1);
        }
    }

    /**
     * Computes y from the vertical part of the alignment and x from the horizontal part. For
     * example, with a 400x300 parent, a 104x28 panel and BOTTOM, y = 272 and x = 200 - 52 = 148.
     */
    private void updateLocation()
    {
        int x = 0;
        int y = 0;
        Point parentSize = parentComposite.getSize();
        Point ownSize = getControl().getSize();

        switch (this.alignment)
        {
            case TOP:
            case TOP_RIGHT:
            case TOP_LEFT:
            {
                y = 0;
                break;
            }
            case RIGHT:
            case LEFT:
            {
                y = parentSize.y / 2 - ownSize.y / 2;
                break;
            }
            case BOTTOM_RIGHT:
            case BOTTOM:
            case BOTTOM_LEFT:
            {
                y = parentSize.y - ownSize.y;
                break;
            }
        }

        switch (this.alignment)
        {
            case TOP:
            case BOTTOM:
            {
                x = parentSize.x / 2 - ownSize.x / 2;
                break;
            }
            case TOP_RIGHT:
            case RIGHT:
            case BOTTOM_RIGHT:
            {
                x = parentSize.x - ownSize.x;
                break;
            }
            case BOTTOM_LEFT:
            case LEFT:
            case TOP_LEFT:
            {
                x = 0;
                break;
            }
        }

        getControl().setLocation(x, y);
        // The resulting bounds become the hover region tested in hoverListener.
        bounds = getControl().getBounds();
    }

    public void setPopupHandler(IPopupHandler handler)
    {
        popupHandler = handler;
    }

    protected void notifyHandler(int msgId)
    {
        // Messages are dropped when there is no handler or events are blocked. Codes: 0 is shown,
        // 1 is hidden, and 2 is a pin change carrying the pin action's state.
        if(popupHandler == null || isEventsBlocked())
        {
            return;
        }

        switch (msgId)
        {
            case 0:
            {
                popupHandler.popupShown();
                break;
            }
            case 1:
            {
                popupHandler.popupHidden();
                break;
            }
            case 2:
            {
                popupHandler.pinnedChanged(pinAction.isChecked());
                break;
            }
        }
    }

    @Override
    public void setMouseHandler(IMouseHandler handler)
    {
        // The dispatcher is created once, on the first non-null handler.
        if(handler != null && mouseDispatcher == null)
        {
            mouseDispatcher = new MouseEventDispatcher();
        }

        // Listeners are attached only when going from no handler to a handler, and removed only on
        // the reverse, so swapping handlers keeps a single set attached.
        if(this.mouseHandler == null && handler != null)
        {
            // Attach the listeners.
            this.toolBar.addListener(SWT.MouseDown, this.mouseDispatcher);
            this.toolBar.addListener(SWT.MouseUp, this.mouseDispatcher);
            this.toolBar.addListener(SWT.MouseDoubleClick, this.mouseDispatcher);
            this.toolBar.addListener(SWT.MouseWheel, this.mouseDispatcher);
            this.toolBar.addListener(SWT.MouseMove, this.mouseDispatcher);
            this.toolBar.addListener(SWT.MouseEnter, this.mouseDispatcher);
            this.toolBar.addListener(SWT.MouseExit, this.mouseDispatcher);
        }
        else if(this.mouseHandler != null && handler == null)
        {
            // Detach the listeners.
            this.toolBar.removeListener(SWT.MouseDown, this.mouseDispatcher);
            this.toolBar.removeListener(SWT.MouseUp, this.mouseDispatcher);
            this.toolBar.removeListener(SWT.MouseDoubleClick, this.mouseDispatcher);
            this.toolBar.removeListener(SWT.MouseWheel, this.mouseDispatcher);
            this.toolBar.removeListener(SWT.MouseMove, this.mouseDispatcher);
            this.toolBar.removeListener(SWT.MouseEnter, this.mouseDispatcher);
            this.toolBar.removeListener(SWT.MouseExit, this.mouseDispatcher);
        }
        this.mouseHandler = handler;
    }

    public void setAlignment(CsPopupToolBar.Alignment newAlignment)
    {
        // An unchanged alignment is a no-op; any change sets the same 2-pixel margins and all four
        // borders.
        if(this.alignment == newAlignment)
        {
            return;
        }

        this.alignment = newAlignment;

        // Set the margins and borders.
        marginLeft = 2;
        marginRight = 2;
        marginTop = 2;
        marginBottom = 2;
        borderTop = true;
        borderRight = true;
        borderBottom = true;
        borderLeft = true;

        // Before the control exists only the fields are set; initialize later places the bar at
        // the margins.
        if(toolBar != null && control != null)
        {
            toolBar.setLocation(marginLeft, marginTop);
            Point size = toolBar.getSize();
            getControl().setSize(marginLeft + size.x + marginRight, marginTop +
                size.y + marginBottom);
            updateLocation();
        }
    }

    protected void onPinToggled()
    {
        notifyHandler(2);
    }

    /**
     * Rebuilds the bar from the named menu. It first drops listeners and counts from the previous
     * build, then adds the pin action ahead of the items, hooks every action item's selection, and
     * registers the pinnable ones.
     */
    @Override
    public void buildToolBar(String resourceName, CsToolBarManager manager, CsActionManager actionManager)
    {
        // Clear all the old actions.
        for(CsAction a : pinnedActions)
        {
            ((SWTAction) a.getToolkitAction()).getJFaceAction().removePropertyChangeListener(pinListener);
        }

        pinnedActions.clear();
        pinnedCount = 0;
        
        CsMenu toolBarMenu = manager.getToolBar(resourceName);
        
        SWTToolBarBuilder.build(this.toolBarManager, toolBarMenu, actionManager);

        IContributionItem[] items = this.toolBarManager.getItems();

        if(items.length > 0)
        {
            // The pin action goes before the first item, with a separator right after it; an empty
            // bar gets only the pin action.
            this.toolBarManager.insertBefore(items[0].getId(), pinAction);
            this.toolBarManager.insertAfter(pinAction.getId(), new Separator());
        }
        else
        {
            this.toolBarManager.add(pinAction);
        }

        // Need to update explicitly.
        this.toolBarManager.update(false);

        // SWT ToolItems exist only after the update above, so this loop must follow it.
        ToolItem[] toolItems = this.toolBarManager.getControl().getItems();
        for(ToolItem ti : toolItems)
        {
            Object o = ti.getData();

            if(o instanceof ActionContributionItem)
            {
                ti.addSelectionListener(selectionListener);

                // Enable pin functionality for actions in the list.
                CsAction csaction = null;

                // An id the action manager rejects with IllegalArgumentException leaves csaction
                // null, so that item gets only the selection listener.
                try
                {
                    csaction = actionManager.getAction(new CsActionInfo(((ActionContributionItem) o).getId()));
                }
                catch(IllegalArgumentException e)
                {
                }
                
                if(csaction != null && csaction.isPinPopup())
                {
                    pinnedActions.add(csaction);
                    
                    ((SWTAction) csaction.getToolkitAction()).getJFaceAction().addPropertyChangeListener(pinListener);

                    if(csaction.isSelected())
                    {
                        // Already-checked pinnable actions count at once, so the bar starts out
                        // pinned if any is selected.
                        pinnedCount++;
                    }
                }
            }
        }
    }

    public boolean isPinned()
    {
        // Pinned if the bar's own pin is checked or any pinnable action is checked.
        if(pinAction.isChecked() || pinnedCount > 0)
        {
            return true;
        }

        return false;
    }

    public void setPinned(boolean pinned)
    {
        // An unchanged state is a no-op. A JFace setChecked call does not run the action, so
        // onPinToggled is called here to notify the handler.
        if(pinAction.isChecked() == pinned)
        {
            return;
        }

        pinAction.setChecked(pinned);
        onPinToggled();
    }

    public void setCloseTimeout(int timeoutMs)
    {
        if(timeoutMs < 0)
        {
            throw new IllegalArgumentException("Close timeout needs to be > 0.");
        }

        // Stored only; the close timer takes it up when an item is next selected, since only the
        // selection listener copies it into delayMs.
        closeTimeout = timeoutMs;
    }

    public void setPopupTimeout(int timeoutMs)
    {
        if(timeoutMs < 0)
        {
            throw new IllegalArgumentException("Popup timeout needs to be > 0.");
        }

        // Unlike the close timeout, this goes straight into the open timer.
        synchronized (openTimer)
        {
            openTimer.delayMs = timeoutMs;
        }
    }

    /** Shows or hides the tool bar after the corresponding delay. */
    @Override
    public void setPopupVisible(boolean b)
    {
        this.keepOpen = b;

        if(b)
        {
            // Showing cancels any close countdown in progress.
            synchronized (closeTimer)
            {
                closeTimer.startTime = -1;
            }

            // The bar reports not visible while its panel is hidden, since SWT's isVisible also
            // checks ancestors; so the open timer runs only while the popup is hidden.
            if(!toolBar.isVisible())
            {
                synchronized (openTimer)
                {
                    // Scheduled means that the timer has been started at least
                    // once and
                    // should trigger later without scheduling again.
                    if(!openTimer.scheduled)
                    {
                        openTimer.startTime = System.currentTimeMillis();
                        openTimer.scheduled = true;
                        SWTDisplay.getInstance().getDisplay().timerExec(openTimer.delayMs,
                            openTimer);
                    }
                    else if(openTimer.startTime < 0)
                    {
                        // The timer has been stopped before it had finished, so
                        // continue the countdown.
                        openTimer.startTime = System.currentTimeMillis();
                    }
                }
            }
        }
        else
        {
            synchronized (openTimer)
            {
                // Hiding pauses any pending open.
                openTimer.startTime = -1;
            }

            // Visible and unpinned means that there is something to close.
            if(toolBar.isVisible() && !isPinned())
            {
                synchronized (closeTimer)
                {
                    if(!closeTimer.scheduled)
                    {
                        closeTimer.startTime = System.currentTimeMillis();
                        closeTimer.scheduled = true;
                        SWTDisplay.getInstance().getDisplay().timerExec(closeTimer.delayMs,
                            closeTimer);
                    }
                    else if(closeTimer.startTime < 0)
                    {
                        closeTimer.startTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    private void showPopup()
    {
        notifyHandler(0);

        // Use a short close delay once the tool bar has been shown.
        synchronized (closeTimer)
        {
            // Once shown, the bar closes 50 ms after the mouse leaves, until a selection restores
            // closeTimeout.
            closeTimer.delayMs = 50;
        }

        synchronized (openTimer)
        {
            getControl().setVisible(true);
            openTimer.startTime = -1;
        }
    }

    private void hidePopup()
    {
        // A pinned bar ignores the close timer and stays visible.
        if(isPinned())
        {
            return;
        }

        notifyHandler(1);

        synchronized (closeTimer)
        {
            getControl().setVisible(false);
            closeTimer.startTime = -1;
        }
    }
}
