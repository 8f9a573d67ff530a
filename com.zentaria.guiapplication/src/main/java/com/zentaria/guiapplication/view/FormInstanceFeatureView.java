/*
 * Shows a form instance inside a desktop window. getGroups checks the form feature and builds its
 * widgets through a widget factory, returning feature groups, or error groups when the form needs
 * syncing, is invalid or fails to populate. Whether the factory produced feature groups sets
 * usesFormCollection, which later decides how createForm, addGroup, the show and hide steps and
 * the section-state methods behave. Axis-view work goes to an AxisViewHolder and lifecycle
 * callbacks to a ViewEventHub, which is swapped for a no-op hub once error groups are built. Most
 * lifecycle and command steps are wrapped in the counted pair pushModelData2/popModelData2, and
 * between preShow and onHide or onKill the view is registered as an application command handler,
 * so execute can react to progress-dialog and section-expansion commands.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.application.operations.CollectionOperation;
import com.zentaria.application.operations.FormOperation;
import com.zentaria.application.operations.FormWindowOperation;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guigraphics.GuiModelInfo;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.MphPropertyHolder;
import com.zentaria.guimph.views.ViewContainer;
import com.zentaria.guimph.views.ViewState;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.application.util.IApplicationCommand;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.PropComponent;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsForm;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Feature view that shows the widgets of a form instance.
 * 
 * <b>Key Responsibilities:</b>
 * <ul>
 *   <li>Building the feature groups of the form</li>
 *   <li>Lifecycle event dispatch (onLoad, onClose)</li>
 *   <li>Model context switching via pushModelData()/popModelData()</li>
 *   <li>Handling application commands sent to the window</li>
 * </ul>
 */
public class FormInstanceFeatureView extends FeatureViewInfo implements AppWindowView, IApplicationCommand {

    /** Lifecycle event dispatcher */
    private ViewEventHub lifeCycleEvents = new ViewEventHub(this);

    /**
     * Manages the main axis graphics view of the window.
     */
    private static class AxisViewHolder extends AxisGraphicsManager {
        /**
         * Null until createViews runs; getAxisViewGroups appends it to the groups from the
         * superclass.
         */
        private ViewContainer axisView;
        /**
         * The only graphics manager of this holder, created together with axisView in createViews
         * and returned for any target axis.
         */
        private ApplicationViewManager graphicsData;

        public AxisViewHolder(AppWindowView view) {
            super(view);
        }

        @Override
        protected List<ViewContainer> getAxisViewGroups() {
            // The superclass groups are extended with this holder's own main-axis container.
            List<ViewContainer> groups = super.getAxisViewGroups();
            groups.add(this.axisView);
            return groups;
        }

        public void createViews(MphDesktopWindow desktop) {
            // Guarded so that repeated setDesktop calls keep the first container and graphics
            // manager instead of replacing them.
            if (axisView == null) {
                // The graphics manager and the container are both keyed by the desktop's main-axis
                // target axis, the same value hasTargetAxis compares against.
                String targetAxis = desktop.getMainAxisTargetAxis();
                graphicsData = new ApplicationViewManager(targetAxis, getAppContext(), desktop, null);
                axisView = new ViewContainer(targetAxis);
                axisView.setDesktopWindow(desktop);
            }
        }

        @Override
        public ApplicationViewManager getGraphicsFor(String targetAxis) {
            // The argument is ignored because this holder keeps a single graphics manager.
            return graphicsData;
        }

        @Override
        public boolean hasTargetAxis(String targetAxis) {
            // The desktop is read from the app context on every call instead of being cached, so
            // the answer follows the desktop's current main-axis target axis.
            MphDesktopWindow desktop = (MphDesktopWindow) getAppContext().getDesktop();
            return desktop.getMainAxisTargetAxis().equals(targetAxis);
        }

        @Override
        public GuiEventManager getGuiEventManager(String targetAxis) {
            // Like getGraphicsFor, this ignores the argument and uses the single graphics manager.
            return graphicsData.getGuiEventManager();
        }
    }

    /**
     * No-op lifecycle manager.
     * Used when the view shows error messages instead of the form.
     */
    private static class NoOpLifeCycleManager extends ViewEventHub<FormInstanceFeatureView> {
        public NoOpLifeCycleManager(FormInstanceFeatureView view) {
            super(view);
        }

        @Override public void fireEnterView() {}
        /**
         * Returning null tells onHide that closing produced no error.
         */
        @Override public RuntimeException runOnClose(PropFeature windowFeature) { return null; }
        @Override public void fireRefresh() {}
        @Override public void fireModelChanged() {}
        @Override public void runOnLoad(PropFeature windowFeature) {}
        @Override public void fireVisibilityChanged(boolean visible, boolean runsOffline) {}
        @Override public void fireLeaveView() {}
        /**
         * An empty list keeps preShow from adding lifecycle errors while the view shows error
         * groups.
         */
        @Override public List<RuntimeException> fireAndCollectErrors() { return Collections.emptyList(); }
    }

    /** Main axis views of this window */
    private AxisViewHolder axisViews = new AxisViewHolder(this);
    
    /**
     * Set in getGroups just before the widgets are populated. It stays null when getGroups returns
     * early because the form needs a sync or is invalid, and execute then ignores progress-dialog
     * commands.
     */
    private ProgressBarCommandHandler formModel;
    
    /** 
     * Default panels to display above form widgets.
     */
    private FeatureGroup[] defaultGroups;
    
    /** True if the form widgets are shown as a collection of feature groups */
    private boolean usesFormCollection;
    
    /** True if window is currently displayed (between postShow and onHide) */
    private boolean shown;

    /**
     * The default groups given here are placed ahead of the form's own groups or its error groups
     * by getGroups and createErrorGroups; with no arguments this is an empty array.
     */
    public FormInstanceFeatureView(String tag, String text, FeatureGroup... defaultGroups) {
        super(tag, text);
        this.defaultGroups = defaultGroups;
    }

    // ---------------------------------------------------------------------
    // Target Axis Delegation
    // ---------------------------------------------------------------------

    @Override
    public boolean hasTargetAxis(String targetAxis) {
        // Every target-axis query below is forwarded unchanged to the axis view holder.
        return axisViews.hasTargetAxis(targetAxis);
    }

    @Override
    public MainAxisView getMainAxisView(String targetAxis) {
        return axisViews.getMainAxisView(targetAxis);
    }

    @Override
    public MainAxisView[] getMainAxisViews() {
        return axisViews.getMainAxisViews();
    }

    public GuiModelInfo getGuiModelInfo(String targetAxis) {
        return axisViews.getGuiModelInfo(targetAxis);
    }

    public SelectionManager getSelectionManager(String targetAxis) {
        return axisViews.getSelectionManager(targetAxis);
    }

    public SelectionManager[] getSelectionManagers() {
        return axisViews.getSelectionManagers();
    }

    @Override
    public void addMainAxisView(String targetAxis, ApplicationMainAxisView view) {
        axisViews.addView(targetAxis, view);
    }

    @Override
    public String getNextTargetAxisSuffix(String targetAxis) {
        // The next suffix for a target axis is the holder's view count text for that axis.
        return axisViews.getViewCountText(targetAxis);
    }

    @Override
    public ApplicationViewManager getGraphicsData(String targetAxis) {
        return axisViews.getGraphicsFor(targetAxis);
    }

    @Override
    public SceneUpdateHandler getGraphicsUpdateManager(String targetAxis) {
        return axisViews.getUpdateHandler(targetAxis);
    }

    @Override
    public GuiEventManager getGuiEventManager(String targetAxis) {
        return axisViews.getGuiEventManager(targetAxis);
    }

    @Override
    public PropFeature getWindowFeature() {
        FormFeature formFeature = getFormFeature();
        // Requires getFormFeature to be non-null, which means properties are set and the form
        // feature is still in the model. The form's own operation finds the matching window
        // feature.
        return ((FormOperation) formFeature.getOperation()).findWindowFeature(formFeature);
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    // ---------------------------------------------------------------------
    // Lifecycle Event Registration
    // ---------------------------------------------------------------------

    @Override
    public void registerOnLoadEventHandler(Object handler, Runnable callback) {
        // postShowInternal sets shown just before it runs the onLoad handlers, so registration is
        // refused from then on until onHide or onKill clear the flag.
        if (shown) {
            throw new IllegalStateException("Can't register onLoad event handlers after the view has been shown.");
        }
        lifeCycleEvents.addOnLoadRunnable(handler, callback);
    }

    @Override
    public void registerOnCloseEventHandler(Object handler, Runnable callback) {
        // Unlike onLoad, onClose handlers can be added at any time; onHide runs them with the
        // model data pushed.
        lifeCycleEvents.addOnCloseRunnable(handler, callback);
    }

    @Override
    public void removeOnCloseEventHandler(Object handler) {
        lifeCycleEvents.removeOnCloseRunnable(handler);
    }

    @Override
    public Property getRealProperty(String propertyName) {
        // Returns null both when no properties are set and when no property in the group has that
        // name.
        IPropertyContext propHolder = getProperties();
        return propHolder != null ? 
            propHolder.getPropertyGroup().getFromAllProperty(propertyName) : null;
    }

    @Override
    public void setRealProperty(String propertyName, String value) {
        IPropertyContext propHolder = getProperties();
        // A missing properties context or an unknown property name is ignored without an error.
        if (propHolder != null) {
            Property prop = propHolder.getPropertyGroup().getFromAllProperty(propertyName);
            if (prop != null) {
                prop.set(value);
            }
        }
    }

    @Override
    public void addCacheHandler(PropAnnotationInfo.CacheAnnotation.CacheHandler handler) {
        // No-op for application windows
    }

    @Override
    public boolean isPreview() {
        return false;
    }

    /**
     * Checks if this window uses the "section groups" UI style.
     * <p>
     * Section groups are used when the window contains:
     * <ul>
     *   <li>Exactly one form collection, which must be a single collection</li>
     *   <li>Only code features and data features otherwise</li>
     * </ul>
     * 
     * @return true if section groups should be used
     */
    @Override
    public boolean isSectionGroups() {
        // Walks the window feature's children once. A second form collection, a collection that is
        // not single, or any other child that is neither a code-feature nor a data type ends the
        // check with false. Example: children [data, single collection, code] give true, and
        // [data, code] give false because no collection was seen.
        boolean hasCollection = false;
        for (PropFeature feature : getWindowFeature().getFeature()) {
            if (AppOperationID.FORM_COLLECTION.isOfType(feature)) {
                if (hasCollection) {
                    return false; // More than one collection
                }
                if (((CollectionOperation) feature.getOperation()).isSingleCollection(feature)) {
                    hasCollection = true;
                    // continue skips the code/data type test for the accepted collection.
                    continue;
                }
                return false;
            }
            if (!AppOperationID.isOfType(feature,
                ArrayUtil.concat(
                    new AppOperationID[][] { AppOperationID.CODE_FEATURES, AppOperationID.DATA }))) {
                return false;
            }
        }
        // A window with no form collection at all is not shown as section groups.
        return hasCollection;
    }

    /**
     * Generates the list of FeatureGroups to display: the default groups
     * followed by the form's own groups, or by error messages if the form
     * can't be built.
     * 
     * Flow:
     * <ol>
     *   <li>Check form sync status and validity</li>
     *   <li>Initialize local properties and copy the model's views</li>
     *   <li>Generate form widgets via FormWindowOperation</li>
     *   <li>Return panels (with or without form collection wrapper)</li>
     * </ol>
     * 
     * @return Array of FeatureGroups to display
     */
    protected FeatureGroup[] getGroups() {
        FormOperation operation = (FormOperation) getFormFeature().getOperation();
        FormFeature formFeature = getFormFeature();

        // Both early exits go through createErrorGroups, which also swaps in the no-op lifecycle
        // hub, so onLoad and onClose handlers are not run for a form shown as errors.
        if (operation.isSyncRequired(formFeature)) {
            return createErrorGroups("Form_update_is_required");
        }

        if (!formFeature.isValid()) {
            return createErrorGroups(operation.getErrorMessages((PropFeature) getFormFeature()));
        }

        // Create the main form widget container
        CsWidget mainWidget = createRootWidget(getTag());
        AppFeatureWidgetFactory widgetFactory = new AppFeatureWidgetFactory(mainWidget, this, 
                                               (MphDesktopWindow) getDesktop(), null);
        // formModel is assigned before population, so it is set even when population later fails
        // with an FlException.
        formModel = new ProgressBarCommandHandler(widgetFactory);
        
        // Initialize local properties and copy the model's views
        formFeature.getAppFeature().view().initLocalProperties();
        ApplicationUtil.createViewCopies((ViewList) formFeature.getAppFeature().view(), 
                                       formFeature.getModel().view());
        
        try {
            ((FormWindowOperation) getWindowFeature().getOperation())
                .populateFormWidgets(widgetFactory, getWindowFeature());
            // View states that the factory collected during population are applied to the axis
            // views. An FlException from either step becomes a single error group that carries its
            // nice string.
            axisViews.applyViewSettings(
                widgetFactory.getViews().toArray(
                    new ViewState[widgetFactory.getViews().size()]));
        } catch (FlException ex) {
            String errorMsg = ex.niceString();
            return createErrorGroups(errorMsg);
        }
        
        FeatureGroup[] groups;
        // A non-empty group list from the factory switches the view into collection mode, which
        // createForm, addGroup, preShow, onHide, execute and the section-state methods all read.
        if (!widgetFactory.getFeatureGroups().isEmpty()) {
            // Form has feature groups - show them as sections
            usesFormCollection = true;
            groups = widgetFactory.getFeatureGroups().toArray(
                new FeatureGroup[widgetFactory.getFeatureGroups().size()]);
        } else {
            // No feature groups - wrap widgets in default group
            FeatureGroup defaultGroup = new FeatureGroup("form", "", mainWidget);
            defaultGroup.hideExpander(true);
            groups = new FeatureGroup[] { defaultGroup };
            usesFormCollection = false;
        }
        
        // The default groups always come first. Example: two default groups and three factory
        // groups give five groups in that order.
        return ArrayUtil.concat(new FeatureGroup[][]{ defaultGroups, groups });
    }

    /**
     * Creates the outer form widget.
     * Uses PropFormWidget for collection mode.
     */
    @Override
    protected CsForm createForm() {
        // Reads the mode flag that getGroups sets.
        if (usesFormCollection) {
            // The collection form is named after the property name of the window's form-collection
            // child.
            String formName = ApplicationUtil.getPropName(
                PropFeatureUtil.findChild(getWindowFeature(), 
                    new IOperationID[] { AppOperationID.FORM_COLLECTION }), "");
            return new PropFormWidget(formName, getTag(), null);
        } else {
            return super.createForm();
        }
    }

    /**
     * Adds a feature group to the form.
     * Collection mode uses addItem() for expandable sections.
     */
    @Override
    protected void addGroup(FeatureGroup group, CsMenuManager menuManager) {
        // Each group becomes one section tagged with the group tag plus %form; for example, the
        // group tag details gives details%form.
        if (usesFormCollection) {
            ((PropFormWidget) getForm()).addItem(
                group.getTag() + "%form", 
                group.getContentPanel(), 
                group.getTitle(), 
                group.isExpandable(), 
                menuManager, 
                group.getSectionActionManager());
        } else {
            super.addGroup(group, menuManager);
        }
    }

    /**
     * Creates error panels instead of normal widgets.
     * Displays error messages to the user when form generation fails.
     */
    private FeatureGroup[] createErrorGroups(String... messages) {
        // Replacing the hub cuts off any handlers registered on the previous hub, because later
        // lifecycle calls and getLifeCycleEventManager use the no-op hub.
        lifeCycleEvents = new NoOpLifeCycleManager(this);
        // An empty set of view states is applied, since no form widgets are shown.
        axisViews.applyViewSettings(new ViewState[0]);
        
        CsGridPanel panel = new CsGridPanel();
        // Adds one label per message, tagged by its index; two messages give error_msg_0 at (0, 0)
        // and error_msg_1 at (1, 0).
        for (int i = 0; i < messages.length; i++) {
            panel.add(new CsLabel("error_msg_" + i, messages[i]), i, 0);
        }
        FeatureGroup errorGroup = new FeatureGroup("form", "", panel);
        return ArrayUtil.concat(new FeatureGroup[][] { defaultGroups, { errorGroup } });
    }

    @Override
    // Window close - fires onClose callback
    public void onHide() {
        // Cleared first so that isShown reports false and onLoad registration is accepted again.
        shown = false;
        removeCommandHandler();
        axisViews.stopAll();
        
        // Teardown goes on after failures. The first error from onClose, removing the property
        // list, releasing widgets or suspending the views is kept and thrown at the end; later
        // errors are dropped.
        RuntimeException error = null;
        try {
            if (getFormFeature() != null) {
                // onClose runs with the model data pushed, and the finally block pops it even if
                // onClose throws. The whole step is skipped once the form feature has left the
                // model.
                pushModelData2();
                error = lifeCycleEvents.runOnClose(getWindowFeature());
                axisViews.onResumeAll();
            }
        } catch (RuntimeException ex) {
            error = ex;
        } finally {
            popModelData2();
        }
        
        if (usesFormCollection) {
            try {
                ((PropFormWidget) getForm()).removePropertyList(this.properties);
            } catch (RuntimeException ex) {
                if (error == null) error = ex;
            }
        }
        
        // releaseWidgets returns its error instead of throwing it, so the remaining teardown still
        // runs.
        RuntimeException refreshError = releaseWidgets();
        if (error == null) error = refreshError;
        
        for (MainAxisView axisView : getMainAxisViews()) {
            axisView.onHide();
        }
        axisViews.disposeAll();
        // Properties are cleared only after the axis views are disposed; from here on
        // getFormFeature returns null.
        setProperties(null);
        
        try {
            axisViews.onSuspendAll();
        } catch (RuntimeException ex) {
            if (error == null) error = ex;
        }
        
        // The hub is refreshed after the whole teardown and before the first kept error is thrown.
        lifeCycleEvents.fireRefresh();
        if (error != null) throw error;
    }

    @Override
    public void onKill() {
        // Unlike onHide, this method itself neither runs onClose handlers nor disposes the axis
        // views.
        shown = false;
        removeCommandHandler();
        super.onKill();
        lifeCycleEvents.fireModelChanged();
    }

    /**
     * Undoes the registration that preShow adds on the same desktop model's command manager.
     */
    private void removeCommandHandler() {
        ((MphDesktopWindow) getDesktop()).getModel()
            .getApplicationCommandManager().removeApplicationCommand(this);
    }

    @Override
    // Window open - shows the views and collects their errors
    public void preShow() {
        try {
            // Errors from showing the views, starting them and the lifecycle hub are collected, so
            // the later steps still run after an earlier one reports errors. The data pushed here
            // is popped in finally.
            pushModelData2();
            ArrayList<RuntimeException> errors = new ArrayList<>();
            errors.addAll(axisViews.showAllViews());
            super.preShow();
            
            ((MphDesktopWindow) getDesktop()).getModel()
                .getApplicationCommandManager().addApplicationCommand(this);
            
            // In collection mode the outer form is handed this view's property list, which onHide
            // removes again.
            if (usesFormCollection) {
                ((PropFormWidget) getForm()).setPropertyList(this.properties);
            }
            
            try {
                axisViews.startAll();
            } catch (RuntimeException ex) {
                errors.add(ex);
            }
            
            errors.addAll(lifeCycleEvents.fireAndCollectErrors());
            
            if (errors.size() > 0) {
                // A single FlException is rethrown unchanged. Otherwise the first error becomes
                // the cause of a new FlException and each later one appends its message; for
                // example, a RuntimeException followed by two FlExceptions gives one FlException
                // wrapping the first with two appended messages.
                if (errors.size() == 1 && (errors.get(0) instanceof FlException)) {
                    throw errors.get(0);
                }
                // Merge multiple errors into a single FlException
                FlException mergedError = new FlException((Throwable) errors.get(0));
                for (int i = 1; i < errors.size(); i++) {
                    mergedError.appendMessage(errors.get(i).getMessage());
                }
                errors.clear();
                throw mergedError;
            }
        } finally {
            popModelData2();
        }
    }

    /**
     * Runs the post-show step now, or after the desktop has reconnected
     * if it is reconnecting while busy.
     */
    @Override
    public void postShow() {
        MphDesktopWindow desktop = (MphDesktopWindow) getDesktop();
        // While the desktop is reconnecting and busy, the whole post-show step is registered to
        // run once reconnection completes.
        if (desktop.isReconnectingWhileBusy()) {
            // Defer postShow until reconnection is done
            desktop.registerPostReconnectWhileBusyAction(() -> postShowInternal());
        } else {
            postShowInternal();
        }
    }

    private void postShowInternal() {
        try {
            pushModelData2();
            super.postShow();
            // shown is set after super.postShow and before the onLoad handlers run, so an onLoad
            // handler that tries to register another onLoad handler gets an IllegalStateException.
            shown = true;
            
            if (getFormFeature() != null) {
                lifeCycleEvents.runOnLoad(getWindowFeature());
                // Scene graphs are refreshed only after the onLoad handlers have run.
                axisViews.refreshSceneGraphs();
            }
        } finally {
            popModelData2();
        }
    }

    @Override
    public void onFocus() {
        super.onFocus();
        axisViews.focusAll();
    }

    public void doPreInit() {
        axisViews.preInitAll();
        lifeCycleEvents.fireLeaveView();
    }

    public boolean runPostShowWhenShownOnClient() {
        return true;
    }

    /**
     * Gets the FormFeature associated with this view, or null if it is not in the model.
     */
    private FormFeature getFormFeature() {
        // Null when no properties are set or when the entity has left the model. The cast expects
        // the properties' entity to be a FormFeature.
        IPropertyContext propHolder = getProperties();
        if (propHolder != null) {
            FormFeature feature = (FormFeature) propHolder.getEntityProperties().getEntity();
            return feature.isInModel() ? feature : null;
        }
        return null;
    }

    @Override
    public void setProperties(IPropertyContext properties) {
        super.setProperties(properties);
        // Hands the current desktop to the new properties, because pushModelData2 reads the
        // desktop from them.
        applyDesktopToProperties(getDesktop());
    }

    @Override
    public void setDesktop(DesktopWindow desktop) {
        // Order matters: the properties get the desktop before the push because pushModelData2
        // reads it from them, and the axis views exist before super.setDesktop runs with the model
        // data pushed.
        applyDesktopToProperties(desktop);
        axisViews.createViews((MphDesktopWindow) desktop);
        pushModelData2();
        super.setDesktop(desktop);
        popModelData2();
    }

    private void applyDesktopToProperties(DesktopWindow desktop) {
        // With no properties yet, nothing is set here; setProperties applies the desktop once
        // properties arrive.
        if (this.properties != null) {
            ((MphPropertyHolder) this.properties).setDesktopWindow((MphDesktopWindow) desktop);
        }
    }

    @Override
    public void preCommandExecute(boolean hasContext) {
        super.preCommandExecute(hasContext);
        // Only commands with a context push model data, and postCommandExecute pops under the same
        // condition.
        if (hasContext) {
            pushModelData2();
            // For add-in form instances the command stack is flushed both before and after the
            // command.
            flushCommandStackIfAddin();
        }
    }

    @Override
    public void postCommandExecute(boolean hasContext) {
        super.postCommandExecute(hasContext);
        if (hasContext) {
            popModelData2();
            flushCommandStackIfAddin();
        }
    }

    private void flushCommandStackIfAddin() {
        if (AppOperationID.ADDIN_FORM_INSTANCE.isOfType(getFormFeature())) {
            ((MphDesktopWindow) getDesktop()).getCommandStack().flush();
        }
    }

    /**
     * Pushes this window's model data onto the model's data stack, if the
     * properties know their desktop window and the form feature is in the model.
     */
    private void pushModelData2() {
        MphDesktopWindow desktop = null;
        if (properties != null) {
            desktop = ((MphPropertyHolder) this.properties).getDesktopWindow();
        }
        FormFeature formFeature = getFormFeature();
        // Without a desktop on the properties or a form feature in the model nothing is pushed,
        // and popModelData2 pops only what was pushed.
        if (desktop != null && formFeature != null) {
            desktop.getModel().pushModelData(getFormFeature().getAppFeature(), this);
            // The counter turns a pop after a skipped push into a no-op. Example: setDesktop
            // before any properties exist pushes nothing, so its popModelData2 leaves the model's
            // stack alone.
            pushedModelData++;
        }
    }

    /** Pushes made by pushModelData2 that popModelData2 has not popped yet. */
    private int pushedModelData = 0;

    private void popModelData2() {
        // Pops only while pushes are outstanding.
        if (pushedModelData > 0) {
            pushedModelData--;
            ((MphDesktopWindow) getDesktop()).getModel().popModelData(this);
        }
    }

    @Override
    public AppWindowView.LifeCycleEventManager getLifeCycleEventManager() {
        // Returns whichever hub is current, which is the no-op hub after error groups were built.
        return lifeCycleEvents;
    }

    @Override
    public void dispose() {
        super.dispose();
        lifeCycleEvents.fireEnterView();
    }

    @Override
    public void doOnShowBusy(boolean busy, boolean open) {
        super.doOnShowBusy(busy, open);
        // Busy state goes to the axis views first and then to the lifecycle hub.
        axisViews.setBusyState(busy, open);
        lifeCycleEvents.fireVisibilityChanged(busy, open);
    }

    /**
     * Holds the expanded/collapsed state of sections for use by application commands.
     * Used with CommandType.SET_EXPANDED_STATE.
     */
    public static class SectionExpandedState {
        private String collectionName;
        private String formName;
        private boolean expanded;

        /**
         * Expects PropFeature arguments under collection and form and a non-null Boolean under
         * expanded. Both names are stored as short entity paths for suffix matching.
         */
        public SectionExpandedState(ApplicationCommandManager.CommandData cmdData) {
            collectionName = ModelEntityUtil.getShortEntityPath(
                (PropFeature) cmdData.arguments.get("collection"), false);
            formName = ModelEntityUtil.getShortEntityPath(
                (PropFeature) cmdData.arguments.get("form"), false);
            expanded = ((Boolean) cmdData.arguments.get("expanded")).booleanValue();
        }

        public void applyExpandedState(Collection<CsWidget> components) {
            // Selects nested forms whose tag ends with the collection path. In each one it sets
            // sections whose tag equals the form path or ends with -> followed by it; for example,
            // the form path Address matches Address and Person->Address but not PersonAddress.
            List<CsForm> forms = components.stream()
                .filter(c -> c instanceof CsForm && c.getTag().endsWith(collectionName))
                .map(c -> (CsForm) c)
                .collect(Collectors.toList());
            
            for (CsForm form : forms) {
                Set<String> itemTags = form.getSectionTags();
                itemTags.stream()
                    .filter(tag -> tag.endsWith("->" + formName) || tag.equals(formName))
                    .forEachOrdered(tag -> form.setSectionExpanded(tag, expanded));
            }
        }

        public String getFormName() {
            return formName;
        }

        public boolean isExpanded() {
            return expanded;
        }
    }

    /**
     * Handles application commands for this window.
     * Supports progress dialogs and section expansion.
     */
    public ApplicationCommandManager.CommandResult execute(
            Model model, AppFeature appFeature, ApplicationCommandManager.CommandData cmdData) {

        MphDesktopWindow desktop = (MphDesktopWindow) getDesktop();
        FormFeature formFeature = getFormFeature();

        // Commands are handled only for a valid form in the model, only for view commands and only
        // when they target this desktop's model. Everything else, including unhandled command
        // types, gets an empty CommandResult.
        if (formFeature != null && formFeature.isValidExternal() 
            && cmdData.type == ApplicationCommandManager.InfoType.ViewCommand 
            && desktop.getModel() == model) {

            CommandType cmdType = CommandType.fromTag(cmdData.command, true);
            if (cmdType == CommandType.PROGRESS_DIALOG && formModel != null) {
                return formModel.runCommand(model, cmdData);
            } else if (cmdType == CommandType.SET_EXPANDED_STATE) {
                SectionExpandedState state = new SectionExpandedState(cmdData);
                // In collection mode the outer form's section named after the form path plus
                // _content_pnl, for example Address_content_pnl, is set as well. Nested forms are
                // handled by applyExpandedState in either mode.
                if (usesFormCollection) {
                    getForm().getSectionTags().stream()
                        .filter(tag -> tag.equals(state.getFormName() + "_content_pnl"))
                        .forEachOrdered(tag -> getForm().setSectionExpanded(tag, state.isExpanded()));
                }
                state.applyExpandedState(getForm().getAllWidgets());
            }
        }

        return new ApplicationCommandManager.CommandResult();
    }

    public void handleShutdown(Model model) {
        // No-op for forms
    }

    public boolean useTypeNameDescription() {
        return false;
    }

    public boolean getHideAllEmptyExpanders() {
        return false;
    }

    /**
     * Reads the values of the view with this window's model data pushed.
     * The first error from the axis views or from reading is rethrown.
     */
    @Override
    public void readValues() {
        // Exactly one error is thrown, and only after finishAll has run. An axis init error takes
        // priority over a read error, which takes priority over a finish error.
        RuntimeException axisError = axisViews.initAll();
        try {
            pushModelData2();
            super.readValues();
        } catch (RuntimeException ex) {
            if (axisError == null) {
                axisError = ex;
            }
        } finally {
            popModelData2();
        }
        
        RuntimeException endError = axisViews.finishAll();
        if (axisError == null) {
            axisError = endError;
        }
        if (axisError != null) {
            throw axisError;
        }
    }

    @Override
    public boolean isGraphicsSupported() {
        return false;
    }

    /**
     * Returns the current section expanded states.
     * 
     * @return Map of section tags to expanded states
     */
    @Override
    public Map<String, Boolean> getSectionExpandedStates() {
        // Collection mode uses the base implementation. Otherwise the section tags of every nested
        // CsForm are gathered into one map, where a tag found in two forms keeps the state of the
        // later one.
        if (usesFormCollection) {
            return super.getSectionExpandedStates();
        }
        
        Map<String, Boolean> states = new HashMap<>();
        for (CsWidget component : getForm().getAllWidgets()) {
            if (component instanceof CsForm) {
                CsForm form = (CsForm) component;
                for (String sectionTag : (Set<String>) (Set) form.getSectionTags()) {
                    states.put(sectionTag, form.isSectionExpanded(sectionTag));
                }
            }
        }
        return states;
    }

    /**
     * Sets section expanded states.
     * 
     * @param states Map of section tags to expanded states
     */
    @Override
    public void setSectionsExpandedStates(Map<String, Boolean> states) {
        if (!usesFormCollection) {
            for (CsWidget component : getForm().getAllWidgets()) {
                if (component instanceof CsForm) {
                    CsForm form = (CsForm) component;
                    for (String sectionTag : (Set<String>) (Set) form.getSectionTags()) {
                        Boolean expanded = states.get(sectionTag);
                        // Only sections listed in the map whose current state differs are changed;
                        // sections missing from the map keep their state.
                        if (expanded != null && form.isSectionExpanded(sectionTag) != expanded.booleanValue()) {
                            form.setSectionExpanded(sectionTag, expanded.booleanValue());
                        }
                    }
                }
            }
        } else {
            super.setSectionsExpandedStates(states);
        }
    }

    /**
     * Gets the AppFeature associated with this view.
     */
    @Override
    public AppFeature getAppFeature() {
        // Null whenever getFormFeature is null.
        return getFormFeature() != null ? getFormFeature().getAppFeature() : null;
    }
}
