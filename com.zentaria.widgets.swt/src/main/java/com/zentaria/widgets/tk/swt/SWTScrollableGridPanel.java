/*
 * Wraps grid content in a scrollable container: createControl builds a CustomScrolledComposite
 * whose content is an inner Composite, and getContentComposite returns that inner composite
 * instead of the outer control. Scroll bar flags are read only when the control is created, so
 * setScrollBars must run before that. Each appearance setter applies its value to the inner
 * composite first and then, through super, to the scrolled container. Colors and fonts are fetched
 * from resourceManager, and the replaced ones are released after the new ones are set. The title
 * is stored and returned but never drawn.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkTitledGridPanel;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.swt.customwidgets.CustomScrolledComposite;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.swt.internal.SWTPopupMenuManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Implements a scrollable grid panel.
 */
public class SWTScrollableGridPanel extends SWTGridPanel implements ITkTitledGridPanel
{
    /**
     * Read only in createControl, so changing these after the control exists leaves the scroll
     * bars as they were.
     */
    protected boolean horizontalScroll = false;
    protected boolean verticalScroll = false;

    /** Creates the scrolled container and its content. */
    @Override
    protected Control createControl(Composite parent)
    {
        // Create the scolled container.
        CustomScrolledComposite panel =
            new CustomScrolledComposite(parent, SWT.NO_RADIO_GROUP |
                (horizontalScroll ? SWT.HORIZONTAL    : 0) |
                (verticalScroll   ? SWT.VERTICAL      : 0));

        // Create the internal container.
        Composite content = new Composite(panel, SWT.NO_RADIO_GROUP);

        // Linking the inner composite as content is what getContentComposite reads back through
        // getContent.
        panel.setContent(content);

        return panel;
    }

    /** Finalizes the scrolled container after creation. */
    @Override
    protected void initialize()
    {
        super.initialize();

        CustomScrolledComposite p = (CustomScrolledComposite) getControl();
        // Expanding both ways lets the content grow to fill the visible area when it is smaller
        // than the view.
        p.setExpandHorizontal(true);
        p.setExpandVertical(true);
    }

    /** Helper function for getting the content widget. */
    @Override
    protected Composite getContentComposite()
    {
        // The cast holds because createControl always sets a plain Composite as the content.
        return (Composite) ((CustomScrolledComposite) getControl()).getContent();
    }

    /** 
     * Every setter method must be overridden here since the actual control is
     * the scrollable container.
     */
    
    @Override
    public void setForeground(ColorValue c)
    {
        // The old color is read before it is replaced and released only after the new one is set,
        // so the composite never shows a color that has already been handed back.
        Color old = getContentComposite().getForeground();
        getContentComposite().setForeground(this.resourceManager.getColor(c));
        this.resourceManager.release(old);

        // super applies the same color to the scrolled container itself.
        super.setForeground(c);
    }
    
    @Override
    public void setBackground(ColorValue c)
    {
        Color old = getContentComposite().getBackground();
        getContentComposite().setBackground(this.resourceManager.getColor(c));
        this.resourceManager.release(old);

        super.setBackground(c);
    }
    
    @Override
    public void setEnabled(boolean b)
    {
        // Enabled state has no resource to release, so it is set on both the content and the
        // container.
        getContentComposite().setEnabled(b);
        super.setEnabled(b);
    }
    
    @Override
    public void setFont(FontSpec f)
    {
        Composite c =getContentComposite();
        // Same order as for colors, but with the font pair getFont/releaseFont.
        Font old = c.getFont();
        c.setFont(this.resourceManager.getFont(f));
        this.resourceManager.releaseFont(old);

        super.setFont(f);
    }

    @Override
    public void setVisible(boolean b)
    {
        // Visibility is set on the content and then on the container.
        getContentComposite().setVisible(b);
        super.setVisible(b);
    }

    /**
     * Attaches the popup menu to the content composite rather than to the
     * scrolled container.
     */
    @Override
    public void setPopupMenu(CsMenuManager menuManager, CsActionManager actionManager)
    {
        // The old popup manager is disposed first so only one stays attached; a null menuManager
        // just removes the popup.
        if (this.popupMenuManager != null)
        {
            this.popupMenuManager.dispose();
            this.popupMenuManager = null;
        }

        if (menuManager != null)
        {
            // Bound to the content composite, so the menu opens on the grid area rather than on
            // the container's scroll bars.
            this.popupMenuManager = new SWTPopupMenuManager(getContentComposite(),
                menuManager, actionManager);
        }
    }

    @Override
    public void setScrollBars(boolean horizontal, boolean vertical)
    {
        // Stored only; createControl applies them when the control is next created.
        horizontalScroll = horizontal;
        verticalScroll   = vertical;
    }

    /**
     * The scrolled panel draws no frame, so the title is only kept.
     */
    private String title = null;

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
