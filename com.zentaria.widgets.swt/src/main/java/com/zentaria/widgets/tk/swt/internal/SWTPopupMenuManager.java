package com.zentaria.widgets.tk.swt.internal;

import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;

/**
 * SWT popup manager.
 * This class can take a {@link Control} and a {@link CsMenuManager} from
 * which it will create and add a popup menu.
 *
 */
public class SWTPopupMenuManager extends AbstractSWTPopupMenuManager {

    /**
     * Listener that handles the popup.
     */
    private Listener listener = null;

    /**
     * The last time that this menu was shown.
     */
    private int lastEventTime = 0;

    /**
     * Create the menu manager with a default popup listener on the control.
     */
    public SWTPopupMenuManager(Control  control,
                               CsMenuManager   menuManager,
                               CsActionManager actionManager) {
        this(control,menuManager,actionManager,false);
    }

    /**
     * Create a menu manager that listens for menu detect events on a widget.
     * If listen == true, no listener is added; one can be set with
     * setListener(listener).
     */
    public SWTPopupMenuManager(final Control   control,
                               CsMenuManager   menuManager,
                               CsActionManager actionManager,
                               boolean listen) {
        super(control,menuManager,actionManager);

        if (!listen) {
            this.listener = new Listener() {

                // SWT can deliver the same menu detect event more than once with one timestamp;
                // comparing event.time keeps the menu from opening twice.
                public void handleEvent(Event event) {
                    boolean show = false;
                    if (event.time!=lastEventTime) {
                        // On a Tree with no items the popup is suppressed by clearing doit, and
                        // the time is not recorded, so a later event with the same time is still
                        // handled.
                        if (!(event.widget instanceof Tree) ||
                            ((Tree) event.widget).getItems().length!=0)  {
                            showMenu((String)null);
                            show = true;
                        } else
                            event.doit = false;
                    }
                    if (show)
                        lastEventTime = event.time;
                }
            };
            control.addListener(SWT.MenuDetect,this.listener);
        }
    }

    /**
     * The manager's listener leaves the control with it, so a right-click does not reach a disposed manager (the
     * widget makes a new one each time its menu is set).
     */
    @Override
    public void dispose() {
        if (this.listener!=null && !this.control.isDisposed())
            this.control.removeListener(SWT.MenuDetect,this.listener);
        super.dispose();
    }

    /**
     * This method sets the listener that handles the popup.
     */
    public void setListener(Listener listener) {
        // Replaces any earlier MenuDetect listener, including the default one, so at most one
        // listener from this class stays attached.
        if (this.listener!=null)
            this.control.removeListener(SWT.MenuDetect,this.listener);
        this.listener = listener;
        this.control.addListener(SWT.MenuDetect,this.listener);
    }
}
