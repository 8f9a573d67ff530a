/*
 * Shows PropContainerWidget pages as tabs and keeps the selected tab's tag in sync with a string
 * property. bindContext looks up that property under this widget's name and registers each page
 * with the context property for that page's selection; unbindContext undoes both steps. Selecting
 * a tab writes getSelectedTag into the property. reset2 selects the tab named by the property's
 * string with events suspended, so the selection does not write back. complete hands the current
 * property, possibly null, to the optional change handler.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsTabbedPane;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTabEvent;
import com.zentaria.widgets.events.ICsTabListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

public class TabbedPropWidget extends CsTabbedPane implements IWidgetListener,
		IWidgetNode, ICsTabListener {

	private final String name;
	private List<PropContainerWidget> children2 = null;

	private PropertyBinding property = null;
	
	private Consumer<PropertyBinding> changeHandler;

	public TabbedPropWidget(String name, String tooltip, Style tabStyle) {
		super(tooltip, tabStyle);
		this.name = name;
		children2 = new ArrayList<PropContainerWidget>();
		addTabListener(this);
	}
	
	/**
	 * Returns the constructor's name, which bindContext and unbindContext use as the key of the
	 * tab-selection property.
	 */
	public String getSortedChildren() {
		return name;
	}

	public void addChild(String text, PropContainerWidget tabProp, String tooltip, boolean active, boolean preferred) {
		addTab(text, tabProp.getWidget(), tooltip, active, preferred);
		children2.add(tabProp);
	}

	@Override
	public boolean hasValidProperty() {
		// False when unbound or when the property reports invalid data.
		return property==null || !property.isDataValid() ? false : true;
	}

	@Override
	public void bindContext(IPropertyContext uisettings) {
		IPropertyWrapper wrapper = uisettings.getProperty(getSortedChildren());
		property = wrapper;
		wrapper.addWidget(this);
		for (PropContainerWidget w : children2) {
			w.addActionListener(uisettings.getProperty(w.getSelection()));
			w.addEventListener(uisettings);
		}
	}

	@Override
	public void unbindContext(IPropertyContext uisettings) {
		uisettings.getProperty(getSortedChildren()).removeWidget(this);
		property = null;
		// Cleanup continues past failures so every child is detached, and the first exception is
		// rethrown at the end.
		RuntimeException ex = null;
		for (PropContainerWidget w : children2) {
			try {
				w.removeActionListener(uisettings.getProperty(w.getSelection()));
			} catch(RuntimeException e) {
				if (ex==null) ex = e;
			}
			try {
				w.removeEventListener(uisettings);
			} catch(RuntimeException e) {
				if (ex==null) ex = e;
			}
		}
		if (ex!=null) {
			throw ex;
		}
	}

	@Override
	public void refreshValue() {
		reset2();
	}

	@Override
	public void applyToProperty() throws FlException {
		if (property!=null) {
			property.set(getSelectedTag());
		}
	}

	@Override
	public Collection<PropWidget> getChildWidgets2() {
		// Always a new empty list, so the tab pages are not reported as child widgets.
		return new ArrayList<PropWidget>();
	}
	
	@Override
	public void reset2() {
		if (property!=null) {
			this.suspendEvents();
			try {
				selectTab(property.getString());
			} finally {
				this.resumeEvents();
			}
		}
	}

	@Override
	public void tabSelectionChanged(CsTabEvent event) {
		applyToProperty();
	}

	/** Shows the tool tip on the page of the tab with the given tag. */
	public void setTabToolTip(String tag, String toolTip) {
		CsWidget page = getTabWidget(tag);
		if (page != null) {
			page.setToolTip(toolTip);
		}
	}

	public void setChangeHandler(Consumer<PropertyBinding> changeHandler) {
		this.changeHandler = changeHandler;
	}
	
	@Override
	public void complete() {
		if (changeHandler!=null) {
			changeHandler.accept(property);
		}
	}
}
