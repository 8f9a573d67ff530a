/*
 * Replacement for the outside widget library's PGroup (no registry serves that library): a
 * composite with a title header that shows or hides its content when the header is clicked. The
 * content is the group's children, below the header.
 */
package org.eclipse.nebula.widgets.pgroup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.ExpandListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;

public class PGroup extends Composite {

	private final Label header;
	private final List<ExpandListener> expandListeners = new ArrayList<ExpandListener>();
	private boolean expanded = true;

	public PGroup(Composite parent, int style) {
		super(parent, style);
		header = new Label(this, SWT.NONE);
		header.addListener(SWT.MouseUp, new Listener() {
			public void handleEvent(Event event) {
				setExpanded(!expanded);
				Event e = new Event();
				e.widget = PGroup.this;
				for (ExpandListener l : new ArrayList<ExpandListener>(expandListeners)) {
					if (expanded)
						l.itemExpanded(new ExpandEvent(e));
					else
						l.itemCollapsed(new ExpandEvent(e));
				}
			}
		});
	}

	public void setText(String text) {
		header.setText(text);
	}

	public void addExpandListener(ExpandListener listener) {
		expandListeners.add(listener);
	}

	public void setStrategy(RectangleGroupStrategy strategy) {
		Color c = strategy.getHeaderColor();
		if (c != null)
			header.setBackground(c);
	}

	/** SWT.LEFT or SWT.RIGHT: the side of the header that holds the toggle. */
	public void setTogglePosition(int position) {
		header.setAlignment(position == SWT.RIGHT ? SWT.LEFT : SWT.RIGHT);
	}

	/** Shows (true) or hides the content below the header. */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		for (Control c : getChildren()) {
			if (c != header)
				c.setVisible(expanded);
		}
		layout(true);
	}

	/**
	 * The header goes on top and the content children below it, one under the other at the full
	 * width; the given layout's margins are not used.
	 */
	public void setLayout(Layout layout) {
		super.setLayout(new Layout() {
			protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
				Point size = header.computeSize(wHint, SWT.DEFAULT, flushCache);
				for (Control c : getChildren()) {
					if (c != header && c.getVisible()) {
						Point p = c.computeSize(wHint, SWT.DEFAULT, flushCache);
						size.x = Math.max(size.x, p.x);
						size.y += p.y;
					}
				}
				return size;
			}

			protected void layout(Composite composite, boolean flushCache) {
				Rectangle area = composite.getClientArea();
				int y = area.y;
				for (Control c : getChildren()) {
					if (c == header || c.getVisible()) {
						int h = c.computeSize(area.width, SWT.DEFAULT, flushCache).y;
						c.setBounds(area.x, y, area.width, h);
						y += h;
					}
				}
			}
		});
	}
}
