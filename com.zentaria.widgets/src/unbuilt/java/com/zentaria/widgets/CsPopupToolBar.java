package com.zentaria.widgets;

import com.zentaria.widgets.events.ICsPopupListener;
import com.zentaria.widgets.tk.actionhandlers.IPopupHandler;
import com.zentaria.widgets.tk.interfaces.ITkPopupToolBar;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>CsPopupToolBar</code> class is a toolbar that can pop up from or be docked in 
 * another container. It notifies its <code>ICsPopupListener</code>s when it opens,
 * closes or changes state.
 */
public class CsPopupToolBar extends CsToolBar
{
    /**
     * Positioning of the toolbar relative to the attached button.
     */
    public enum Alignment
    {
        NORTH,
        NORTHEAST,
        EAST,
        SOUTHEAST,
        SOUTH,
        SOUTHWEST,
        WEST,
        NORTHWEST
    }
    
    @Override
    protected ITkWidget createTkWidget()
    {
        return WidgetFactory.getInstance().createPopupToolBar();
    }

    // Forwards popup events from the Tk layer to this toolbar.
    private class PopupHandlerAdapter implements IPopupHandler
    {
        public void handleClosed()
        {
            // The flag marks events that came from the Tk layer; the finally block clears it even
            // when a listener throws.
            inTkCallback = true;
            try
            {
                onClosed();
            } finally
            {
                inTkCallback = false;
            }
        }
        public void handleOpened()
        {
            inTkCallback = true;
            try
            {
                onOpened();
            } finally
            {
                inTkCallback = false;
            }
        }
        public void handleStateChanged(boolean isPoppedOut)
        {
            inTkCallback = true;
            try
            {
                onStateChanged(isPoppedOut);
            } finally
            {
                inTkCallback = false;
            }
        }
    }
    
    protected ITkPopupToolBar getPopupToolBar()
    {
        return (ITkPopupToolBar)getTkWidget();
    }
    
    @Override
    protected void initTkWidget()
    {
        super.initTkWidget();
        // apply all properties
        ((ITkPopupToolBar)tkWidget).setAlignment(alignment);
    }
    
    @Override
    protected void applyTkProperties()
    {
        super.applyTkProperties();
        // apply all properties
        getPopupToolBar().setBorderWidthX(borderWidthX);
        getPopupToolBar().setBorderWidthY(borderWidthY);
        getPopupToolBar().setCloseOnExit(closeOnExit);
        // Both close-on-exit and hide-on-exit take the same closeOnExit value.
        getPopupToolBar().setHideOnExit(closeOnExit);
    }
    
    @Override
    protected void addTkListeners()
    {
        super.addTkListeners();
        // The Tk handler is installed only if listeners already exist when Tk listeners are
        // attached; listeners added later get no events from the Tk layer until this runs again.
        if (popupListeners.size() > 0)
            getPopupToolBar().setPopupHandler(new PopupHandlerAdapter());
    }
    
    /**
     * Called when the <code>CsPopupToolBar</code> opens (appears). This method calls the 
     * <code>notifyOpened</code> method to notify all added <code>ICsPopupListener</code>s. 
     */
    protected void onOpened()
    {
        notifyOpened();
    }

    /**
     * Called when the <code>CsPopupToolBar</code> closes (disappears). This method calls the 
     * <code>notifyClosed</code> method to notify all added <code>ICsPopupListener</code>s. 
     */
    protected void onClosed()
    {
        notifyClosed();
    }

    /**
     * Called when the <code>CsPopupToolBar</code> changes state. This method calls the
     * <code>notifyStateChanged</code> method to notify all added
     * <code>ICsPopupListener</code>s.
     * @param isPoppedOut A boolean indicating the new state of the toolbar.
     */
    protected void onStateChanged(boolean isPoppedOut)
    {
        notifyStateChanged(isPoppedOut);
    }

    /**
     * Notifies all added <code>ICsPopupListener</code>s that the toolbar has 
     * opened (appeared), unless events are blocked.
     */
    protected void notifyOpened()
    {
        // While events are blocked, notifications are dropped, not queued for later.
        if (!isEventsBlocked())
        {
            for (ICsPopupListener listener : popupListeners)
                listener.popupOpened();
        }
    }

    /**
     * Notifies all added <code>ICsPopupListener</code>s that the toolbar has 
     * closed (disappeared), unless events are blocked.
     */
    protected void notifyClosed()
    {
        if (!isEventsBlocked())
        {
            for (ICsPopupListener listener : popupListeners)
                listener.popupClosed();
        }
    }

    /**
     * Notifies all added <code>ICsPopupListener</code>s that the state has 
     * changed to the value set by the boolean parameter, unless events are blocked.
     */
    protected void notifyStateChanged(boolean isPoppedOut)
    {
        if (!isEventsBlocked())
        {
            for (ICsPopupListener listener : popupListeners)
                listener.popupStateChanged(isPoppedOut);
        }
    }

    private int borderWidthX;
    private int borderWidthY;
    private Alignment alignment;
    private boolean closeOnExit;
    private List<ICsPopupListener> popupListeners = new ArrayList<ICsPopupListener>();
}
