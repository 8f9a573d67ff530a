/*
 * Grid panel that serves as a property editor node. It passes annotation mode, property binding,
 * refresh and its title to one AnnotatedPropWidget, which each constructor creates with the panel
 * as owner. It reports no child widgets, and its attach, value-change and reset callbacks do
 * nothing.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.propwidgets.PropEditor;
import com.zentaria.propwidgets.PropWidget;
import com.zentaria.propwidgets.PropNode;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsGridPanel;

import java.util.ArrayList;
import java.util.Collection;

public class PropGridPanel extends CsGridPanel implements PropEditor, PropNode {
    /**
     * Assigned only in the constructors and never replaced, so every method here can use it
     * directly.
     */
    private AnnotatedPropWidget settings;

    @Override
    public void setPropAnnotation(PropAnnotationInfo.Annotation.Mode kind) {
        this.settings.setEditHandler(kind);
    }

    public PropAnnotationInfo.Annotation.Mode getPropAnnotation() {
        return this.settings.getAnnotationKind();
    }

    PropGridPanel(String id, String title) {
        super(title);
        this.settings = new AnnotatedPropWidget(id, this);
    }

    PropGridPanel(String id, String title, String viewName) {
        super(title, viewName);
        this.settings = new AnnotatedPropWidget(id, this);
    }

    PropGridPanel(String id) {
        // Only this id-only constructor turns the enabled flag on; the titled constructors leave
        // the flag as AnnotatedPropWidget sets it.
        this.settings = new AnnotatedPropWidget(id, this);
        this.settings.setEnabledFlag(true);
    }

    public void registerListener(IPropertyContext holder) {
        this.settings.bindProperties(holder);
    }

    @Override
    public void removeListener(IPropertyContext holder) {
        this.settings.unbindProperties(holder);
    }

    public void refreshSettings() {
        this.settings.reset2();
    }

    public void onAttach() throws FlException {
    }

    @Override
    public Collection<PropWidget> getChildWidgets2() {
        // Returns a fresh empty list on each call, so a caller can add to it without affecting the
        // panel.
        return new ArrayList();
    }

    public PropAnnotationInfo.Annotation getPropInfo() {
        return this.settings.getAnnotationInfo();
    }

    @Override
    public void refresh() {
        this.settings.updateWidget();
    }

    @Override
    public void onValueChanged(String newValue) {
    }

    public void onReset() {
    }

    public String getTitle() {
        return this.settings.getAnnotationDescription();
    }

    /** The container's annotation applies only these aspects of its style. */
    public void setStyleAspects(PropAnnotationInfo.StyleAspects.Settings aspects) {
        this.settings.setStyleAspects(aspects);
    }
}
