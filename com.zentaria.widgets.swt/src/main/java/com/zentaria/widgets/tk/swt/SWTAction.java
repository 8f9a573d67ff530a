/*
 * Wraps a JFace Action for the toolkit's action interface. The constructor maps a numeric style to
 * a JFace style, and running the action from a menu or a tool item calls the registered
 * IActionHandler, optionally under a busy cursor. Label, mnemonic and accelerator are kept in
 * fields and combined into the displayed text by updateText whenever any of them changes. Enabled,
 * checked, tooltip, id and image are stored directly on the Action. The second group of members
 * repeats the first under the interface's other names.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.WidgetFactory;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;
import com.zentaria.widgets.tk.actionhandlers.IActionHandler;
import com.zentaria.widgets.tk.interfaces.ITkAction;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Wrapping class for SWT actions.
 */
public class SWTAction implements ITkAction {

    private Action        action        = null;
    private IActionHandler actionHandler = null;

    private String        label         = null;
    private Character     mnemonic      = null;
    private int           accelerator   = 0;

    /**
     * Set only for style 4. It makes runWithEvent open the drop-down menu under the tool item
     * after the handler has run.
     */
    private boolean dropdown;

    /**
     * Construct an action of the given style (push, check, radio or dropdown).
     */
    public SWTAction(int actionStyle) {
        int swtStyle = IAction.AS_UNSPECIFIED;
        // Styles 0, 1 and 2 map to push, check box and radio. Styles 3 and 4 both give a
        // drop-down, and 4 also sets dropdown. Any other value leaves AS_UNSPECIFIED.
        switch (actionStyle) {
        case 0:
            swtStyle = IAction.AS_PUSH_BUTTON;
            break;
        case 1:
            swtStyle = IAction.AS_CHECK_BOX;
            break;
        case 2:
            swtStyle = IAction.AS_RADIO_BUTTON;
            break;
        case 4:
            dropdown = true;
            // falls through
        case 3:
            swtStyle = IAction.AS_DROP_DOWN_MENU;
            break;
        }

        action = new Action(null, swtStyle) {
            @Override
            public void run() {
                runHandler();
            }

            @Override
            public void runWithEvent(Event event) {
                // A disabled tool item is ignored here, so neither the handler nor the drop-down
                // menu runs.
                if (event.widget instanceof ToolItem) {
                    ToolItem ti = (ToolItem)event.widget;
                    if (!ti.getEnabled())
                        return;
                }
                // The inherited runWithEvent calls run, which calls runHandler.
                super.runWithEvent(event);

                // For a drop-down, event.widget must be a ToolItem and the action must have a menu
                // creator. The menu opens at the item's bottom-left corner. For example, an item
                // at x 10, y 0 with height 24 gives toolbar point (10, 24), which is then
                // converted to display coordinates.
                if (dropdown) {
                    ToolItem ti = (ToolItem)event.widget;
                    ToolBar bar = ti.getParent();
                    Menu menu = this.getMenuCreator().getMenu(bar);
                    Rectangle rect = ti.getBounds();
                    Point pt = bar.toDisplay(new Point(rect.x, rect.y
                            + rect.height));
                    menu.setLocation(pt.x, pt.y);
                    menu.setVisible(true);
                }
            }
        };
    }

    /**
     * Does nothing without a handler. When showBusyIndicator is true, BusyIndicator.showWhile runs
     * actionPerformed on the calling thread while the current display shows a busy cursor.
     */
    private void runHandler() {
        if (actionHandler != null) {
            if (actionHandler.showBusyIndicator()) {
                Runnable busyAction = new Runnable() {
                    @Override
                    public void run() {
                        actionHandler.actionPerformed();
                    }
                };
                BusyIndicator.showWhile(Display.getCurrent(), busyAction);
            } else {
                actionHandler.actionPerformed();
            }
        }
    }

    /**
     * Return the actual implementation action.
     */
    public Action getAction() {
        return action;
    }

    @Override
    public Object getNativeItem() {
        return getAction();
    }

    /**
     * Set the action handler.
     */
    public void setActionHandler(IActionHandler actionHandler2) {
        this.actionHandler = actionHandler2;
    }

    /**
     * Set the action image.
     */
    @Override
    public void setIcon(CsIcon csIcon) {
        if (csIcon != null) {
            boolean valid = true;
            ImageDescriptor imgDesc = null;
            // The loop runs at most twice: once for the given icon and, after a load failure, once
            // for the fallback icon. If the fallback also fails, the loop breaks with imgDesc
            // null, so the action ends up with no image.
            do {
                if (csIcon.getDecorations().length > 0) {
                    // Decorated icons are rendered by the widget factory
                    Image img = SWTResourceManager.getInstance().getIconImage(csIcon);
                    imgDesc = ImageDescriptor.createFromImage(img);
                } else {
                    imgDesc = ImageDescriptor.createFromURL(csIcon.getURL());
                }
                // Preload the image data; on failure retry once with the corrupt icon.
                try {
                    imgDesc.getImageData();
                } catch (Exception ex) {
                    imgDesc = null;
                    if (valid) {
                        valid = false;
                        csIcon = new CsIcon("corrupt_icon_32.png");
                    } else
                        break;
                }
            } while (imgDesc == null);
            action.setImageDescriptor(imgDesc);
        } else {
            action.setImageDescriptor(null);
        }
    }

    /**
     * Return the action text/label.
     */
    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Set the action text/label.
     */
    @Override
    public void setLabel(String label) {
        this.label = label;
        updateText();
    }

    /**
     * Set unique identifier.
     */
    @Override
    public void setId(String id) {
        action.setId(id);
    }

    /**
     * Return action tooltip.
     */
    @Override
    public String getToolTip() {
        return action.getToolTipText();
    }

    /**
     * Set action tooltip.
     */
    @Override
    public void setToolTip(String toolTip) {
        action.setToolTipText(toolTip);
    }

    /**
     * Set the action mnemonic/hotkey.
     */
    @Override
    public void setMnemonic(Character mnemonic) {
        this.mnemonic = mnemonic;
        updateText();
    }

    /**
     * Set the action accelerator.
     */
    @Override
    public void setAccelerator(int accelerator) {
        // The raw toolkit code is kept for updateText, while the Action receives the converted SWT
        // key. A value of 0 clears the accelerator.
        this.accelerator = accelerator;
        if (accelerator == 0)
            action.setAccelerator(0);
        else
            action.setAccelerator(SWTKeyUtil.toSwtKey(accelerator));
        updateText();
    }

    /**
     * Return true if enabled, otherwise false.
     */
    @Override
    public boolean isEnabled() {
        return action.isEnabled();
    }

    /**
     * Set if the controller is enabled (default is enabled).
     */
    @Override
    public void setEnabled(boolean enabled) {
        action.setEnabled(enabled);
    }

    /**
     * Return true if checked, otherwise false.
     */
    @Override
    public boolean isChecked() {
        return action.isChecked();
    }

    /**
     * Set if the controller is checked (default is unchecked).
     */
    @Override
    public void setChecked(boolean checked) {
        action.setChecked(checked);
    }

    /**
     * Format an accelerator code for this toolkit.
     */
    @Override
    public String formatAccelerator(int accelCode) {
        // Converts the toolkit code to an SWT key and returns JFace's display string for that key.
        return Action.convertAccelerator(SWTKeyUtil.toSwtKey(accelCode));
    }

    /**
     * Rebuilds the text from scratch each time, so label, mnemonic and accelerator can be set in
     * any order. A null label clears the text and ignores mnemonic and accelerator. Otherwise the
     * mnemonic is inserted first, and the accelerator is appended only when it is positive.
     */
    private void updateText() {
        if (label == null) {
            action.setText(null);
        } else {
            String text = label;
            if (mnemonic != null)
                text = SWTWidgetUtil.insertMnemonic(text, mnemonic);
            if (accelerator > 0)
                text = SWTWidgetUtil.addAccelerator(text, accelerator);
            action.setText(text);
        }
    }

    // The members below give the interface's other names to the members above.

    @Override
    public Object getToolkitAction() {
        return getNativeItem();
    }

    @Override
    public void setHandler(IActionHandler handler) {
        setActionHandler(handler);
    }

    @Override
    public String getName() {
        return getLabel();
    }

    @Override
    public void setName(String name) {
        setLabel(name);
    }

    @Override
    public void setAccessibleName(String name) {
        // Writes the JFace description, while getDescription and setDescription use the tooltip,
        // so these two are separate values.
        action.setDescription(name);
    }

    @Override
    public String getDescription() {
        return getToolTip();
    }

    @Override
    public void setDescription(String description) {
        setToolTip(description);
    }

    @Override
    public void setAcceleratorKey(int key) {
        setAccelerator(key);
    }

    @Override
    public boolean isSelected() {
        return isChecked();
    }

    @Override
    public void setSelected(boolean selected) {
        setChecked(selected);
    }

    @Override
    public String getKeyDisplayName(int key) {
        return formatAccelerator(key);
    }

    @Override
    public void setTag(String tag) {
        setId(tag);
    }

    @Override
    public void setText(String text) {
        setLabel(text);
    }

    @Override
    public String getText() {
        return getLabel();
    }
}
