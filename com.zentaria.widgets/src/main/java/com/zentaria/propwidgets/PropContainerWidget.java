/*
 * Wraps a CsContainer as a property widget that serves as one tab page of a TabbedPropWidget. Its
 * only property-driven effect is copying the bound property's tab tool tip onto the owner's page.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsWidget;

public class PropContainerWidget extends PropWidgetBase  {

	private CsContainer container;
	String propertyName;
	private TabbedPropWidget owner;
	
	public PropContainerWidget(String title, String tag, CsContainer c, String propertyName, TabbedPropWidget owner) {
		super(title);
		setTag(tag);
		container = c;
		this.propertyName = propertyName;
		this.owner = owner;
	}

	@Override
	public CsWidget getWidget() {
		return container;
	}

	@Override
	protected void applyToWidget() {
		final PropertyBinding property = getProperty2();
		if (property!=null) {
			final String tooltip = property.getAnnotations().getTabToolTip();			
			if (tooltip != null) {
				// propertyName is used as the tab tag, so it must name a page the owner's
				// getTabWidget can find; otherwise the tip is silently dropped.
				owner.setTabToolTip(propertyName, tooltip);
			}
		}
	}

	@Override
	protected void applyUpdate() {		
	}	
}
