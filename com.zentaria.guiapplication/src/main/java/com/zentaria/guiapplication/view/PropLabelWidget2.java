/*
 * Shows alternative text and an icon in a fixed panel and ties it to annotated properties through
 * an AnnotatedPropWidget. The panel's context and the binder are bound and unbound together, and a
 * value refresh runs the base refresh before resetting the binder. Display text becomes the panel
 * title only when an icon was given, and background image calls pass straight to the panel.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.propwidgets.AnnotatedWidget;
import com.zentaria.propwidgets.PropFixedPanel;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.propwidgets.PropMessage;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsIcon;

import java.util.ArrayList;
import java.util.Collection;

public class PropLabelWidget2 extends PropFixedPanel implements AnnotatedWidget {
    private AnnotatedPropWidget binder;
    private final boolean hasFallback;

    public PropLabelWidget2(String tag, String altText, String icon) {
        // The constructor takes alternative text before the icon, the reverse of PropIconWidget.
        super(altText, icon);
        // The fallback here depends on the icon being present, not on the alternative text.
        this.hasFallback = icon != null;
        this.binder = new AnnotatedPropWidget(tag, this);
    }

    public void setAnnotationKind(PropAnnotationInfo.Annotation.Mode info) {
        this.binder.setEditHandler(info);
    }

    public PropAnnotationInfo.Annotation.Mode getAnnotationInfo() {
        return this.binder.getAnnotationKind();
    }

    public void setPropertyList(IPropertyContext holder) {
    	// The panel's context is bound before the binder, and unbinding follows the same order.
    	super.bindContext(holder);
        this.binder.bindProperties(holder);
    }

    public void removePropertyList(IPropertyContext holder) {
        // Both unbinding steps run; the first exception caught is rethrown after both.
        RuntimeException savedException1 = null;
        try {
            super.unbindContext(holder);
        } catch (RuntimeException e) {
            if (savedException1 == null) {
                savedException1 = e;
            }
        }
        try {
            this.binder.unbindProperties(holder);
        } catch (RuntimeException e2) {
            if (savedException1 == null) {
                savedException1 = e2;
            }
        }
        if (savedException1 != null) {
            throw savedException1;
        }
    }

    public void refreshValue() {
        super.refreshValue();
        // Reset only after the panel's own refresh.
        this.binder.reset2();
    }

    public PropAnnotationInfo.Annotation getEditInfo() {
        return this.binder.getAnnotationInfo();
    }

    public void refreshAnnotations() {
        this.binder.updateWidget();
    }

    public String getPropertyName() {
        return this.binder.getAnnotationDescription();
    }

    public void setDisplayText(String textValue) {
        // Without an icon the title stays as built and the text is dropped.
        if (this.hasFallback) {
            super.setTitle(textValue);
        }
    }

    public void setBackgroundImage(CsIcon icon, CsContainer.BgImageHorizontalMode horizontalMode, CsContainer.BgImageVerticalMode verticalMode) {
        super.setBgImage(icon, horizontalMode, verticalMode);
    }

    public void clearBackgroundImage() {
        super.resetBgImage();
    }

    /** The container's annotation applies only these aspects of its style. */
    public void setStyleAspects(PropAnnotationInfo.StyleAspects.Settings aspects) {
        this.binder.setStyleAspects(aspects);
    }

    /** The widget only shows its property: nothing to write back. */
    public void commitValue() throws FlException {
    }

    public Collection<PropMessage> getMessages() {
        // A new empty list on each call.
        return new ArrayList<PropMessage>();
    }
}
