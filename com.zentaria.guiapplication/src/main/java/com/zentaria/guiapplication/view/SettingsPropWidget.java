/*
 * Lets a grid panel act as an annotated property widget by handing its annotation state to an
 * AnnotatedPropWidget created in the constructor with this panel as its owner. Binding, unbinding
 * and completion run the base panel step first and then the matching delegate step, while refresh
 * and the title come from the delegate alone.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.propwidgets.PropAnnotationWidget;
import com.zentaria.propwidgets.PropContainer;
import com.zentaria.propwidgets.PropWidget;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.exceptions.FlException;

import java.util.Collection;

public class SettingsPropWidget extends com.zentaria.propwidgets.PropGridPanel implements PropAnnotationWidget, PropContainer {
	private AnnotatedPropWidget delegate;

	SettingsPropWidget(String id, String title, String description) {
		super(title, description);

		this.delegate = new AnnotatedPropWidget(id, this);
	}

	@Override
	public void setAnnotationKind(PropAnnotationInfo.Annotation.Mode kind) {
		this.delegate.setEditHandler(kind);
	}

	public PropAnnotationInfo.Annotation.Mode getInfo() {
		return this.delegate.getAnnotationKind();
	}

	@Override
	public void bindContext(IPropertyContext propertyHolder) {
		super.bindContext(propertyHolder);
		this.delegate.bindProperties(propertyHolder);
	}

	/**
	 * Both steps run even when the first fails: each RuntimeException is caught, the first one is
	 * kept, and it is rethrown only after the delegate has also unbound, so a failing panel unbind
	 * cannot leave the delegate bound.
	 */
	@Override
	public void unbindContext(IPropertyContext propertyHolder) {
		RuntimeException runtimeException = null;
		try {
			super.unbindContext(propertyHolder);
		} catch (RuntimeException runtimeException1) {
			if (runtimeException == null) {
				runtimeException = runtimeException1;
			}
		}

		try {
			this.delegate.unbindProperties(propertyHolder);
		} catch (RuntimeException runtimeException1) {
			if (runtimeException == null) {
				runtimeException = runtimeException1;
			}
		}

		if (runtimeException != null)
			throw runtimeException;
	}

	@Override
	public void complete() {
		super.complete();
		this.delegate.reset2();
	}

	 @Override
	public void applyToProperty() throws FlException {
		super.applyToProperty();
	}

	 @Override
	public Collection<PropWidget> getChildWidgets2() {
		return super.getChildWidgets2();
	}

	public PropAnnotationInfo.Annotation getEditInfo() {
		return this.delegate.getAnnotationInfo();
	}

	/**
	 * The base panel is not refreshed here; only the delegate updates its widget.
	 */
	@Override
	public void refresh() {
		this.delegate.updateWidget();
	}

	/**
	 * Labels are ignored; getTitle reads the delegate's annotation description instead.
	 */
	@Override
	public void setLabel(String s) {
	}

	public String getTitle() {
		return this.delegate.getAnnotationDescription();
	}
}
