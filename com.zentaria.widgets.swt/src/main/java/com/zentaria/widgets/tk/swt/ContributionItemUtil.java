/*
 * Finds the control and bounds of a contribution item so a popup can be placed under it. A
 * CContributionItem answers with its outer control. A BaseActionContributionItem answers only when
 * its widget is a ToolItem or CoolItem, with the parent bar as its control. Every other case gives
 * null.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

public class ContributionItemUtil {

    /**
     * Returns the corresponding Control from a contribution item. 
     * @param item       item
     */
    public static Control getItemControl(IContributionItem item) {
        
        // Custom widget.
        if(item instanceof CContributionItem)
            return ((CContributionItem)item).getOuterControl();
        
        // For tool and cool items the returned control is the whole bar, and the item's bounds are
        // relative to that bar, so the two fit together for toDisplay.
        Item widgetItem = getWidgetItem(item);
        if(widgetItem == null)
            return null;
        else if(widgetItem instanceof ToolItem)
            return ((ToolItem)widgetItem).getParent();
        else if(widgetItem instanceof CoolItem)
            return ((CoolItem)widgetItem).getParent();
        else
            return null;
    }

    /**
     * Returns the bounds of the item.
     * @param item       item
     */
    public static Rectangle getItemBounds(IContributionItem item) {
        
        // The outer control's bounds are relative to its own parent.
        if(item instanceof CContributionItem)
            return ((CContributionItem)item).getOuterControl().getBounds();
        
        Item widgetItem = getWidgetItem(item);
        if(widgetItem == null)
            return null;
        else if(widgetItem instanceof ToolItem)
            return ((ToolItem)widgetItem).getBounds(); 
        else if(widgetItem instanceof CoolItem)
            return ((CoolItem)widgetItem).getBounds();
        else
            return null;
    }

    /**
     * A null item yields null, and callers then get null from both public methods.
     */
    private static Item getWidgetItem(IContributionItem item) {
        if(item == null)
            return null;
        // The widget may be something other than an Item, such as a Menu-hosted widget, in which
        // case null is returned.
        if(item instanceof BaseActionContributionItem) { 
            Widget w = ((BaseActionContributionItem)item).getWidget();
            if(w instanceof Item) 
                return (Item)w;
            else
                return null;
        } else {
            // Any other contribution type, a JFace Separator for example, has no item to report.
            return null;
        }
    }
}
