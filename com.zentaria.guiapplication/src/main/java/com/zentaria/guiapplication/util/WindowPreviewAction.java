/*
 * Opens a preview window for the form, application feature or window layout feature selected in
 * the model context. Outside application windows it listens to model-context changes and enables
 * itself only when a form or application feature matches the selection. doAction resolves the
 * feature to preview and a property group name, then builds a fresh layout tag from a new preview
 * number. showPreview chooses a view type by the feature's operation and, for view-manager views,
 * replaces any existing view with the same tag. createProperties builds the property context that
 * every preview view receives.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.application.builder.PropSetBuilder;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.WindowType;
import com.zentaria.guiapplication.view.ApplicationSettingsWindowView;
import com.zentaria.guiapplication.view.ApplicationWindowView;
import com.zentaria.guiapplication.view.FormWidgetBuilder;
import com.zentaria.guiapplication.view.PropertyWidgetCache;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.events.CsModelContextEvent;
import com.zentaria.widgets.events.ICsModelContextListener;

public class WindowPreviewAction extends MphContextAction implements ICsModelContextListener {
    public static final String PREVIEW_ACTION_TAG = "application_window_preview_action";

    public WindowPreviewAction() {
        this(PREVIEW_ACTION_TAG, "Window_preview", new CsIcon("builder_preview.png"));
    }

    /**
     * Constructor that allows for subclasses with different tags / descriptions
     * @param tag the action tag
     * @param description the action description
     * @param icon the action icon
     */
    protected WindowPreviewAction(String tag, String description, CsIcon icon) {
        super(tag, description, icon);
    }

    @Override
    public void initialize(DesktopWindow desktop) {
        MphDesktopWindow mphDesktop = (MphDesktopWindow) desktop;
        // In application windows no listener is registered, so the enabled state there is not
        // updated by context changes.
        if (mphDesktop.getWindowType() != WindowType.APPLICATION) {
            mphDesktop.getModelContext().addContextListener(this);
        }
    }

    @Override
    public void modelContextChanged(CsModelContextEvent e) {
        Object value = getMphDesktop().getModelContext().getContext();
        if (value instanceof PropFeature) {
            // Enabled only when findMatchingFeature yields a form or application feature for the
            // selected feature.
            PropFeature form = PropFeatureUtil.findMatchingFeature((PropFeature)value, new AppOperationID[] {AppOperationID.FORM, AppOperationID.APPLICATION_FEATURE});
            setEnabled(form != null);
        } else {
            // Any context that is not a feature, including null, disables the action.
            setEnabled(false);
        }
    }

    @Override
    protected UndoType getUndoType() {
        return UndoType.UNDOABLE;
    }


    @Override
    protected void doAction() {
        Object value = getContextObject();

        try {
            // A context object that is not a feature is ignored without error.
            if (value instanceof PropFeature) {
                PropFeature feature = (PropFeature) value;
                // The property group is Root unless the feature is an application feature, whose
                // type property then names the group.
                String groupName = "Root";
                if (AppOperationID.APPLICATION_FEATURE.isOfType(feature)) {
                    groupName = feature.getString("type");
                } else {
                    // Other features are replaced by the feature matched against the form IDs,
                    // which may be null.
                    feature = PropFeatureUtil.findMatchingFeature(feature, AppOperationID.FORMS);
                }
                // The tag should be unique without being tied to anything specific.
                String layoutStringTag = "preview"+SystemUtil.getNewPreviewNumber() + "_";
                if (feature != null) {
                    // The layout tag has the form previewN_, for example preview7_ for preview
                    // number 7.
                    showPreview(value, feature, layoutStringTag, groupName, getMphDesktop().getViewManager());
                } else {
                    // Thrown inside the try block, so it is logged and passed to WindowLayoutUtil
                    // like any other runtime failure.
                    throw new IllegalArgumentException("Found no form to test");
                }

            }
        } catch (RuntimeException e) {
            // Every RuntimeException is logged before being handed to
            // WindowLayoutUtil.rethrowAsFlException.
            FlLogger.logException(e);
            WindowLayoutUtil.rethrowAsFlException(e);
        }
    }

    protected void showPreview(Object value, PropFeature feature, String layoutTag, String groupName, ViewManager viewManager) {
        // The view tag is derived from the feature and the unique layout tag.
        String viewTag = ApplicationWindowView.getViewTag(feature, layoutTag);
        if (AppOperationID.APPLICATION_FEATURE.isOfType(feature)) {
            // The override makes the container tag the view's own tag.
            ApplicationSettingsWindowView view = new ApplicationSettingsWindowView(viewTag, feature) {
                @Override
                public String getContainerTag() {
                    return getTag();
                }
            };
            view.setPreview(true);
            // A view already registered under this tag is disposed first; this branch checks with
            // getView, while the other branches use hasView.
            if (viewManager.getView(view.getTag()) != null) {
                viewManager.disposeView(viewManager.getView(view.getTag()));
            }
            view.setProperties(createProperties(feature, groupName));
            viewManager.showView(view);
        } else if (AppOperationID.FORM.isOfType(feature)) {
            // Forms take their window title from the translated title property.
            String title = DialogTitles.translate(feature, feature.getString("title"));
            ApplicationWindowView view = new ApplicationWindowView(viewTag, title, feature) {
                @Override
                public boolean runPostShowWhenShownOnClient() {
                    // Post-show processing is switched off for form previews shown on the client.
                    return false;
                }
            };
            view.setPreview(true);
            if (viewManager.hasView(view.getTag())) {
                viewManager.disposeView(viewManager.getView(view.getTag()));
            }
            view.setProperties(createProperties(feature, groupName));
            viewManager.showView(view);
        }  else if (AppOperationID.isOfType(feature,
                        new AppOperationID[] {AppOperationID.DESKTOP,
                                              AppOperationID.SINGLE_WINDOW,
                                              AppOperationID.DESKTOP_FRAME,
                                              AppOperationID.WINDOW_PLACEHOLDER,
                                              AppOperationID.WINDOW_PLACEMENT,
                                              AppOperationID.LAYOUT_PANEL})) {
                // Layout features without a title property use their operation's description as
                // the title.
                String title = feature.hasProperty("title") ? DialogTitles.translate(feature, feature.getString("title")) : feature.getOperation().getDescription();

                ApplicationWindowView view = new ApplicationWindowView(viewTag, title, feature) {

                    @Override
                    protected FormWidgetBuilder createWidgetTree(CsGridPanel scrollGrid) {
                        // These layout previews build their widgets with FormWidgetBuilder, bound
                        // to this view and the desktop.
                        return new FormWidgetBuilder(scrollGrid, this, (MphDesktopWindow) getDesktop());
                    }
                };

                view.setPreview(true);
                // Managing a localized textual represenatation of the window
                if (!AppOperationID.DESKTOP.isOfType(feature)) {
                    // Desktop previews keep their default description; every other layout kind is
                    // labelled Preview_of_X with the feature label.
                    view.setDescription("Preview_of_X#" + feature.label());
                    view.setWindowDescription("Preview_of_X#" + feature.label());

                }
                if (viewManager.hasView(view.getTag())) {
                    viewManager.disposeView(viewManager.getView(view.getTag()));
                }
                view.setProperties(createProperties(feature, groupName));
                viewManager.showView(view);
        } else {
            String title = feature.hasProperty("title") ? DialogTitles.translate(feature, feature.getString("title")) : feature.getOperation().getDescription();

            // The fallback passes the original context object, not the resolved feature, as the
            // view's feature.
            ApplicationWindowView view = new ApplicationWindowView(viewTag, title, (PropFeature) value);
            view.setPreview(true);
            // This view is shown through showApplicationWindow rather than the view manager, so it
            // gets its desktop here and no earlier view is disposed.
            view.setDesktop(getMphDesktop());
            view.setProperties(createProperties(feature, groupName));
            view.showApplicationWindow();
        }
    }

    /**
     * Builds the property set for groupName under the model's builder root. It uses the matching
     * application feature when one exists and otherwise comp itself, then wraps the set with
     * comp's entity annotation in a PropertyWidgetCache.
     */
    public static IPropertyContext createProperties(PropFeature comp, String groupName) {
        PropSetBuilder propBuilder = new PropSetBuilder(groupName);
        propBuilder.setBuilderRoot(comp.getModel().appBuilderFeature());
        PropFeature appFeature = PropFeatureUtil.findMatchingFeature(comp, new IOperationID[] {AppOperationID.APPLICATION_FEATURE});
        propBuilder.setFeature((appFeature != null) ? appFeature : comp);
        IPropertyContext props = new PropertyWidgetCache(PropertyGroup.of(propBuilder.getPropSet()), comp.getEntityAnnotation());
        return props;
    }
}
