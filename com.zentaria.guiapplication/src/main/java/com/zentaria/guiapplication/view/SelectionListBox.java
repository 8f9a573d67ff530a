package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.propwidgets.PropListBox;
import com.zentaria.widgets.AbstractCsListBox;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.ICsSelectionListener;

/**
 * List box that also forwards selection changes to an extra listener.
 */
public class SelectionListBox extends PropListBox {

	private final ICsSelectionListener listener;

	public SelectionListBox(String id, IAnnotation.WidgetSize size, IAnnotation.WidgetSize margins,
							AbstractCsListBox.SelectionMode mode, ICsSelectionListener listener) {
		super(id,size,margins, mode);
		this.listener = listener;
	}

	@Override
	public CsWidget getWidget() {
		// The inner list box is only created on the first call; it starts disabled, and later
		// calls return the same instance.
		if (this.listBox == null) {
			super.getWidget();
			this.listBox.setEnabled(false);
		}
		return this.listBox;
	}

	@Override
	public void selectionChanged(CsSelectionEvent csSelectionEvent) {
		super.selectionChanged(csSelectionEvent);
		// The extra listener may be null, in which case only the base handling runs.
		if(listener != null) {
			listener.selectionChanged(csSelectionEvent);
		}
	}

	// The items follow the current state: PropListBox.applyToWidget refills the list before it
	// applies the annotations, so nothing is added to the base update here.
}
