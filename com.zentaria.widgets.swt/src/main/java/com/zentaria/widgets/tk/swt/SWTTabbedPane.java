/*
 * Shows each child widget on its own tab of an SWT TabFolder and tells a tab handler when the user
 * picks a tab. Adding a child creates its control inside the folder and then a tab item showing
 * it; the tabs map links each child to its item, so removing the child disposes that same item.
 * Selection is read and set by tab index.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.actionhandlers.ITabHandler;
import com.zentaria.widgets.tk.interfaces.ITkTabbedPane;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * A tabbed pane: one tab per child, titled with the child's layout hint (the title that CsTabPane.addTab gives it).
 */
public class SWTTabbedPane extends SWTContainer implements ITkTabbedPane {

	private ITabHandler tabHandler = null;
	private final Map<SWTWidget, TabItem> tabs = new HashMap<SWTWidget, TabItem>();

	@Override
	protected Control createControl(Composite parent) {
		TabFolder folder = new TabFolder(parent, SWT.TOP);
		folder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!areEventsSuppressed() && tabHandler != null) {
					tabHandler.tabSelected();
				}
			}
		});
		return folder;
	}

	protected TabFolder getTabFolder() {
		return (TabFolder) getControl();
	}

	@Override
	protected void onAddChild(SWTWidget child) {
		TabFolder folder = getTabFolder();
		// The child's control must be created with the folder as its parent before a tab item can
		// show it.
		child.initControl(folder);
		TabItem item = new TabItem(folder, SWT.NONE);
		// A layout hint that is not a String, including null, gives an empty tab title.
		item.setText(child.getLayoutInfo() instanceof String ? (String) child.getLayoutInfo() : "");
		item.setControl(child.getControl());
		tabs.put(child, item);
	}

	@Override
	protected void onRemoveChild(SWTWidget child) {
		TabItem item = tabs.remove(child);
		// A child without a tab, or whose tab is already disposed, is skipped.
		if (item != null && !item.isDisposed()) {
			item.dispose();
		}
	}

	@Override
	public void setSelectedIndex(int index) {
		getTabFolder().setSelection(index);
	}

	@Override
	public int getSelectedIndex() {
		return getTabFolder().getSelectionIndex();
	}

	@Override
	public void setTabHandler(ITabHandler tabHandler) {
		this.tabHandler = tabHandler;
	}
}
