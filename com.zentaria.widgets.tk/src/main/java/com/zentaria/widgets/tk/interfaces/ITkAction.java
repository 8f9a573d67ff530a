/*
 * Declares the toolkit item behind an action: the native and toolkit objects it wraps, the label,
 * text, icon, tool tip and description shown for it, and its enabled, checked and selected state.
 * It also holds its mnemonic and accelerator key, formats key codes as display text, and takes the
 * IActionHandler it reports to.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.actionhandlers.IActionHandler;

/**
 * The toolkit item behind an action: text, icon, state and handler.
 */
public interface ITkAction {
	Object getNativeItem();
	void setIcon(CsIcon csIcon);
	void setLabel(String label);
	void setId(String id);
	String getToolTip();
	void setToolTip(String toolTip);
	void setMnemonic(Character mnemonic);
	void setAccelerator(int accelerator);
	boolean isEnabled();
	void setEnabled(boolean enabled);
	boolean isChecked();
	void setChecked(boolean checked);
	String formatAccelerator(int accelCode);
	Object getToolkitAction();
	void setHandler(IActionHandler handler);
	String getName();
	void setName(String name);
	void setAccessibleName(String name);
	String getDescription();
	void setDescription(String description);
	void setAcceleratorKey(int key);
	boolean isSelected();
	void setSelected(boolean selected);
	String getKeyDisplayName(int key);
	void setActionHandler(IActionHandler actionHandler2);
	String getLabel();
	void setTag(String tag);
	void setText(String text);
	String getText();
}
