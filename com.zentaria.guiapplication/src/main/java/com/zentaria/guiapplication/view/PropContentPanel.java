/*
 * Serves as an annotated property container in the form of a content panel with a title. It holds
 * no value of its own: committing does nothing, messages are always an empty new list, and display
 * text is ignored. Binding, reset, annotation mode, edit info and the property name all go through
 * the AnnotatedPropWidget created with the panel's tag.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.propwidgets.AnnotatedWidget;
import com.zentaria.propwidgets.PropContainer;
import com.zentaria.propwidgets.PropMessage;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsContentPanel;

import java.util.ArrayList;
import java.util.Collection;

public class PropContentPanel extends CsContentPanel implements AnnotatedWidget, PropContainer {
    private AnnotatedPropWidget binder;

    /**
     * Package-private: only classes in this package create it.
     */
    PropContentPanel(String tag, String title) {
        super(title);
        // The tag goes to the binder, not to the content panel, which gets only the title.
        this.binder = new AnnotatedPropWidget(tag, this);
    }

    public void setAnnotationKind(PropAnnotationInfo.Annotation.Mode info) {
        this.binder.setEditHandler(info);
    }

    public PropAnnotationInfo.Annotation.Mode getAnnotationInfo() {
        return this.binder.getAnnotationKind();
    }

    public void setPropertyList(IPropertyContext holder) {
        this.binder.bindProperties(holder);
    }

    public void removePropertyList(IPropertyContext holder) {
        this.binder.unbindProperties(holder);
    }

    public void releaseItems() {
    }

    public void refreshValue() {
        // Only the annotation state is reset; the panel has no value to reload.
        this.binder.reset2();
    }

    public void commitValue() throws FlException {
    }

    public Collection<PropMessage> getMessages() {
        return new ArrayList();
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

    public void setDisplayText(String tag) {
    }

    /** The container's annotation applies only these aspects of its style. */
    public void setStyleAspects(PropAnnotationInfo.StyleAspects.Settings aspects) {
        this.binder.setStyleAspects(aspects);
    }
}
