/*
 * Wraps a SwitcherActionAdapter as a toolbar contribution item that reports content changes and
 * follows the desktop toolbar's display mode. A property listener registered on the action in the
 * constructor notifies every added resize listener when the text or image changes, or when no
 * property name is given. setDisplayMode forwards the mode to the action, forces text in Normal
 * mode and asks the parent manager to refresh.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.events.CsDesktopToolbar;
import com.zentaria.widgets.tk.interfaces.IDesktopToolbarListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class ResizeableActionContributionItem extends BaseActionContributionItem 
		implements IDesktopToolbarListener {

	public interface IResizeableContributionItemListener {
		void onContentChanged(ResizeableContributionItemEventData data);
	}
	
	public static class ResizeableContributionItemEventData {
		private final ResizeableActionContributionItem item;

		public ResizeableContributionItemEventData(
				ResizeableActionContributionItem item) {
			super();
			this.item = item;
		}

		public ResizeableActionContributionItem getItem() {
			return item;
		}
		
	}
	
	/**
	 * Created lazily by addResizeListener; it stays null, and notifications are skipped, until the
	 * first listener is added.
	 */
	private List<IResizeableContributionItemListener> listeners;
	
	IPropertyChangeListener propertyListener = new IPropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			if (listeners == null) {
				return;
			}
			// a missing property name counts as a relevant change
			boolean changeRelevant = event.getProperty() == null
					|| event.getProperty().equals("text")
					|| event.getProperty().equals("image");
			// Each listener gets its own event object, and listeners are called in the order they
			// were added.
			for (IResizeableContributionItemListener l : listeners) {
				if (changeRelevant) {
					l.onContentChanged(new ResizeableContributionItemEventData(
							ResizeableActionContributionItem.this));
				}
			}
		}
	};

	private final SwitcherActionAdapter switcherAction;
	
	public ResizeableActionContributionItem(
			SwitcherActionAdapter switcherAction) {
		super(switcherAction);
		this.switcherAction = switcherAction;
		switcherAction.addPropertyChangeListener(propertyListener);
	}
	
	public void addResizeListener(IResizeableContributionItemListener l) {
		if (listeners == null) {
			listeners = new ArrayList<IResizeableContributionItemListener>();
		}
		listeners.add(l);
	}

	// IDesktopToolbarListener
	@Override
	public void setDisplayMode(CsDesktopToolbar.DisplayMode mode) {
		if (switcherAction != null) {
			switcherAction.setDisplayMode(mode);
		}
		// Normal mode forces text display; every other mode clears the mode flags to 0.
		if (mode == CsDesktopToolbar.DisplayMode.Normal) {
			setMode(BaseActionContributionItem.MODE_FORCE_TEXT);
		} else {
			setMode(0);
		}
		IContributionManager parent = getParent();
		if (parent != null) {
			// A forced update, so the parent rebuilds its items with the new mode.
			parent.update(true);
		}
	}
}
