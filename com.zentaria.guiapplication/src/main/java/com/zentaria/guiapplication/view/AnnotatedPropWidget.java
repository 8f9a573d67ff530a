package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.propwidgets.PropWidget;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsWidget;

import java.util.Collection;
import java.util.List;

/**
 * A property widget wrapping a property container and applying the
 * property annotations to it
 */
public class AnnotatedPropWidget extends com.zentaria.propwidgets.PropWidgetBase {	

	/** The properties form widget */
	private final com.zentaria.propwidgets.PropContainer propWidget;
	/** The enabled flag according to the control */
	private boolean enabled = true;
	
	/**
	 * Create widget wrapping the given property container
	 * @param tag the tag of the widget
	 * @param widget the wrapped property container
	 */
	public AnnotatedPropWidget(final String tag, final com.zentaria.propwidgets.PropContainer widget) {
		super(tag);
		this.propWidget = widget;
	}
	
	/**
	 * @return the root group of the underlying properties group widget
	 */
	public com.zentaria.propwidgets.PropGroup getPropGroup() {
		// Only works when the wrapped container is also a PropGroup.
		return ((com.zentaria.propwidgets.PropGroup) propWidget).getRootGroup();
	}
	
	/**
	 * @return the kind of annotations used
	 */
	public PropAnnotationInfo.Annotation.Mode getAnnotationKind() {
		return annotationMode;
	}
	
	/**
	 * @return always true
	 */
	protected boolean supportsAnnotations() {
		return true;
	}
	
	/**
	 * Use to set enabled flag of the document widget
	 * @param isEnabled to set the enabled flag of the widget
	 */
	public void setEnabledFlag(final boolean isEnabled) {
		this.enabled = isEnabled;
	}
	
	/**
	 * @return the properties form widget cast to widget 
	 */
	@Override
	public CsWidget getWidget() {
		return (CsWidget) propWidget;
	}
	
	/**
	 * Bind this object to the given properties context.
	 */
	public void bindProperties(final com.zentaria.propwidgets.IPropertyContext propContext) {
		final com.zentaria.propwidgets.IPropertyWrapper pItem = propContext.getProperty(getSelection());
		if(pItem == null) {
			// Binding fails loudly when the property is missing from the feature, naming both.
			throw new IllegalArgumentException("Property '" + getSelection() + "' not found "
					+ "in '"  + propContext.getPropertyGroup().getName() + "'.");
		}
		addActionListener(pItem);
		addEventListener(propContext);
	}

	/**
	 * Unbind from the context.
	 */
	public void unbindProperties(final com.zentaria.propwidgets.IPropertyContext propContext) {
		final com.zentaria.propwidgets.IPropertyWrapper pItem = propContext.getProperty(getSelection());
		// Unlike binding, a missing property is passed on to removeActionListener unchecked.
		removeActionListener(pItem);
		removeEventListener(propContext);
	}
		
	// - annotations application
	
	/**
	 * The widget only shows its property: nothing to write back
	 */
	protected void applyUpdate() {
	}

	/**
	 * Set the title, background image, visibility and style of the underlying 
	 * properties widget according to the property annotations
	 */
	protected void applyToWidget() {
		final PropertyBinding pItem = getProperty();
		com.zentaria.nativeutil.properties.PropertyAnnotations pAnno = null;
		if (pItem != null) {
			pAnno = pItem.getAnnotations();
		} else {
			// Without a property there are no annotations, so the widget is left unchanged.
			return;
		}
		
		// set the title given by the annotation
		final String newText = pAnno.getTitle();
		// A null title keeps the current one.
		if (newText != null) {
			propWidget.setTitle(newText);
		}
		
		// set the background icon, if the annotation is defined
		// (some of the parts of the annotation may not be defined)
		final PropAnnotationInfo.Annotation annoInfo = getAnnotationInfo();
		if (annoInfo != null) {
			// refresh the property widgets of the container tree
			applyToContainerTree((CsContainer) propWidget); 
			final String newBgIconName = annoInfo.getImage(annotationMode);
			final String newIconModeHorizontal = annoInfo.getHorizontalMode(annotationMode);
			final String newIconModeVertical = annoInfo.getVerticalMode(annotationMode);
			// The background changes only when image, horizontal and vertical modes are all
			// defined.
			if (newBgIconName != null && newIconModeHorizontal != null && newIconModeVertical != null) {
				// An empty image name removes the background rather than keeping the old one.
				if (newBgIconName.isEmpty()) {
					// remove the icon
					((CsContainer) propWidget).resetBgImage();
				} else {
					((CsContainer) propWidget).setBgImage(new CsIcon(newBgIconName),
							CsContainer.BgImageHorizontalMode.parse(newIconModeHorizontal), 
							CsContainer.BgImageVerticalMode.parse(newIconModeVertical));
				}
			}
		}		
		
		// apply the visibility and style annotations
		if (pAnno.hasVisibility()) {
			// Visibility is changed only when the annotation defines it.
			getWidget().setVisible(!pAnno.isHidden());
		}
		if (pAnno.hasStyle()) {
			updateStyle(getWidget());
		}
	}	
	
	/**
	 * The widget ignores reset events
	 */
	protected void onReset() {	
	}
	
	/**
	 * Refreshes the state of the underlying control and of its children
	 */
	@Override
	public void updateWidget() {
		// The enabled flag set through setEnabledFlag decides the state; it starts true.
		if (enabled) {
			updateEnabledState((CsWidget) propWidget);
		} else {
			updateDisabledState((CsWidget) propWidget);
		}
		// update all the elements of the group 
		if (propWidget instanceof com.zentaria.propwidgets.PropGroup) {
			for (final PropWidget child : (Collection<PropWidget>) (Collection) ((com.zentaria.propwidgets.PropGroup) propWidget).getPropWidgets()) {
				child.updateWidget();
			}
		}
	}		
	
	/**
	 * Refreshes the property widgets in the container tree
	 * @param container the grouping container
	 */
	static public void applyToContainerTree(final CsContainer container) {
		// A PropContainer takes this branch even if it is also a PropGroup.
		if (container instanceof com.zentaria.propwidgets.PropContainer) {
			final com.zentaria.propwidgets.PropContainer propGroup = (com.zentaria.propwidgets.PropContainer) container;
			propGroup.refresh();
		} else if (container instanceof com.zentaria.propwidgets.PropGroup) {
			final com.zentaria.propwidgets.PropGroup propFormGroup = (com.zentaria.propwidgets.PropGroup) container;
			// update all the elements of the group 
			for (final PropWidget child : (Collection<PropWidget>) (Collection) propFormGroup.getPropWidgets()) {
				child.updateWidget();
			}
		}
		
		// recursively enter in all the elements
		for (final CsWidget subWidget : (List<CsWidget>) (List) container.getChildWidgets()) {
			if (subWidget instanceof CsContainer) {
				applyToContainerTree((CsContainer) subWidget);
			}
		}
	}	
	
	/**
	 * @return the appearance annotation of the property, or null if there is no property
	 */
	public PropAnnotationInfo.Annotation getAnnotationInfo() {
		final PropertyBinding pItem = getProperty(); 
		if (pItem != null) {
			final com.zentaria.nativeutil.properties.PropertyAnnotations pItemProperties = pItem.getAnnotations();
			return pItemProperties.getStyleAnnotation();
		}
		return null;
	}
	
	/**
	 * @return the description text or the empty string if an annotation is not available
	 */
	public String getAnnotationDescription() {
		final PropAnnotationInfo.Annotation annoInfo = getAnnotationInfo();
		if (annoInfo == null) {
			// Callers get an empty string, never null, when there is no property.
			return "";
		}
		return annoInfo.getDescription();
	}

}
