package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.tk.actionhandlers.ITabHandler;
/**
 * A container that shows its children as tabs.
 */
public interface ITkTabbedPane extends ITkContainer {
	void setSelectedIndex(int index);
	int getSelectedIndex();
	void setTabHandler(ITabHandler tabHandler);
}
