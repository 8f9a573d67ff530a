package com.zentaria.widgets.tk.actionhandlers;

import com.zentaria.widgets.CsCheckBoxTreeNode;
import com.zentaria.widgets.CsTreeNode;

/**
 * Told about selection, expansion and check boxes of a tree.
 */
public interface ITreeHandler {
	void checkBoxNodeChanged(CsCheckBoxTreeNode<?> node);
	void nodeCollapsed(CsTreeNode<?> node);
	void nodeExpanded(CsTreeNode<?> node);
	void selectionChanged();
}
