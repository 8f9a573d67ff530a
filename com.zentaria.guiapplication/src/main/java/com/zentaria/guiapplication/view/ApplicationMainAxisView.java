/*
 * Shows one model entity in a graphics axis of an application window: a geometry, mesh, selection,
 * result plot, or the plot group of a player-animation export. The entity comes from a source key
 * that is either a literal path or result tag, or "$" plus the name of a host window property that
 * holds the path. buildSceneInfo turns that key into a SceneInfo (category, view type, dimensions,
 * entity), which drives renderer setup, toolbar layout and view-type changes. preShow registers
 * queued model-event handlers on this view. Events reach handleEvent, and dispatchEvent passes
 * them from the active axis to its sibling axis views before refreshing render state or switching
 * the view. The AppWindowView host supplies per-axis event managers, update managers and
 * properties, and onHide, onKill and dispose undo the registrations.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.actions.DesktopAction;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guigraphics.AbstractGuiUpdateManager;
import com.zentaria.guigraphics.GraphicsContext;
import com.zentaria.guigraphics.StandaloneToolBarManager;
import com.zentaria.guimph.actions.WindowZoomAction;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guigraphics.renderer.CameraRenderer;
import com.zentaria.guigraphics.renderer.SceneRenderer;
import com.zentaria.guigraphics.selection.FocusMode;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guimph.selection.SelectionModel.SelectionType;
import com.zentaria.guigraphics.selection.SelectionState;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.EditAction;
import com.zentaria.guimph.actions.FileAction;
import com.zentaria.guimph.actions.GoToViewBtnAction;
import com.zentaria.guimph.actions.MphWindowViewAction;
import com.zentaria.guimph.actions.PlotLegendsAction;
import com.zentaria.guimph.actions.SelectBoxAction;
import com.zentaria.guimph.actions.SelectBoxSettingsAction;
import com.zentaria.guimph.views.MphMainAxisView;
import com.zentaria.guiapplication.runtime.ApplicationModelAction;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.GuiInfo.GuiViewType;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.ExportOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil.META_EVENT_INFO;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativeutil.data.ClearRenderDataEvent;
import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.nativeutil.data.RenderDataEvent.TargetType;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.guimph.GuiModel;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.renderer.SceneCategoryType;
import com.zentaria.widgets.CsCanvas3d;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Iterator;

/**
 * Implements IEventHandler so the queued handlers registered with "this" as receiver deliver their
 * NodeEvents to handleEvent.
 */
public class ApplicationMainAxisView extends MphMainAxisView implements IEventHandler {

    /**
     * Set true at the end of the first preShow and reset in dispose. While false, dispatchEvent
     * drops every event. preShow reads it to choose between full setup and just moving the
     * sequence handlers.
     */
    private boolean initialized = false;

    /** Whether the view is set up in its graphics window (between its initialization and its disposal). */
    public boolean isInitialized() {
        return initialized;
    }
    /**
     * Either "$" followed by the name of a host property whose string value is the entity path, or
     * the path or result tag itself. For example, "$plot" reads host property "plot", while
     * "/geom1" is resolved directly.
     */
    private final String sourceKey;
    /**
     * Prefix for the per-view host properties "_targetAxis", "_currentView" and "_beingCleared",
     * and for the model-data string array "_usedBySelections".
     */
    private final String propName;
    private final AppWindowView graphicsHost;
    /**
     * Re-entrancy guard for dispatchEvent. A nested dispatch on this view while it is still
     * handling an event returns at once, so delegation between sibling axes cannot loop.
     */
    private boolean handlingEvent = false;
    /**
     * Key of the ApplicationViewManager shared by all axis views with this base. Its current
     * target decides which of those views is the active one.
     */
    private final String baseTargetAxis;
    private final String targetAxisSuffix;
    /**
     * Passed as the record flag to setBlocked on ApplicationModelAction actions whenever the busy
     * state changes. Defaults to true.
     */
    private boolean recordOnShowBusy = true;
    private SequenceStateTracker guiModel;

    /**
     * The combined tag targetAxis + suffix is passed to the superclass as both of its first two
     * arguments, and with "_tb" appended it names the toolbar action context.
     */
    public ApplicationMainAxisView(Model model, String windowPropName, String targetAxis,
                                   String suffix, String sourceKey,
                                   GraphicsContext graphicsContext, AppWindowView windowView,
                                   RenderDataEventManager renderDataEventManager) {

        super(targetAxis + suffix, targetAxis + suffix, graphicsContext,
                new CsActionManager(new CsActionContext(CsActionContext.Type.TOOLBAR, targetAxis + suffix + "_tb")),
                null, renderDataEventManager);

        baseTargetAxis = targetAxis;
        targetAxisSuffix = suffix;

        guiModel = new SequenceStateTracker(model);
        // Sets the shared logo to null before any actions are created. setLogotype can set it
        // later.
        GuiModel.setLogo(null);
        // Must run after the superclass constructor has created the action manager. addActions
        // reads windowView.getDesktop() and casts it to MphDesktopWindow, so the window view must
        // already have that desktop.
        addActions(this.getActionManager(), windowView);

        propName = windowPropName;
        this.sourceKey = sourceKey;
        graphicsHost = windowView;
        // Registers this view with the host under the window property name, after propName,
        // sourceKey and graphicsHost have been assigned.
        graphicsHost.addMainAxisView(windowPropName, this);

        // The initial toolbar is for a 3D geometry view with the scene check ignored.
        // updateSelectBoxActions then uses no scene, so buildSceneInfo is not called during
        // construction and the select-box actions start hidden. The polar and Smith flags are both
        // false.
        this.configureToolbarInternal(3, GuiInfo.GuiViewType.GEOM,
                3, true, false, false);
    }

    /**
     * Builds the renderer on this view's graphics model and the panel's 3D context.
     */
    protected SceneRenderer createRenderer() {
        return new ZoomToExtentsRenderer(this, this.graphicsModel,
                this.graphicsPanel.getContext3d());
    }

    protected void onCanvasAttached(CsCanvas3d canvas) {
    }

    public String getPropName() {
        return propName;
    }

    public String getBaseTargetAxis() {
        return baseTargetAxis;
    }

    /**
     * Shared per-base-axis data from the host. getCurrentTarget() on it names the suffixed axis
     * currently active, which syncViewState and isActiveAxis compare against.
     */
    public ApplicationViewManager getGraphicsData() {
        return graphicsHost.getGraphicsData(baseTargetAxis);
    }

    public String getTargetAxisSuffix() {
        return targetAxisSuffix;
    }

    public SequenceStateTracker getGuiModel() {
        return guiModel;
    }

    /**
     * Replaces the toolbar manager each time a desktop is set. The cast requires an
     * MphDesktopWindow and throws ClassCastException for any other desktop.
     */
    @Override
    public void setDesktop(DesktopWindow window) {
        super.setDesktop(window);
        setToolbarManager(new ApplicationMainAxisToolbarManager(
                (MphDesktopWindow)window, this));
    }

    public String getContainerTag() {
        return getTag();
    }

    /**
     * Listeners go on the GUI event manager of this view's own axis. The scene graph manager is
     * added first so it sees GUI events before the ViewChangeListener added after it.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        GuiEventManager gev =
                graphicsHost.getGuiEventManager(getTargetAxis());
        gev.addListenerFirst(getSceneGraphManager());
        guiEventListener = new ViewChangeListener();
        gev.addListener(guiEventListener);

        CsToolBarManager tm = getToolBarManager();
        // The cast goes through Object because CsToolBarManager and StandaloneToolBarManager are
        // checked as unrelated types. init runs only for standalone managers.
        if ((Object)tm instanceof StandaloneToolBarManager) {
            ((StandaloneToolBarManager)(Object)tm).init();
        }
    }

    /**
     * Mirrors addListeners. It removes the same scene graph manager and guiEventListener objects
     * and runs the standalone toolbar cleanup in place of init.
     */
    @Override
    public void removeListeners() {
        super.removeListeners();
        GuiEventManager gev =
                graphicsHost.getGuiEventManager(getTargetAxis());
        gev.removeListener(getSceneGraphManager());
        gev.removeListener(guiEventListener);

        CsToolBarManager tm = getToolBarManager();
        if ((Object)tm instanceof StandaloneToolBarManager) {
            ((StandaloneToolBarManager)(Object)tm).cleanup();
        }
    }

    /**
     * The camera listener is registered on the 3D context and also returned as the camera
     * renderer, so one object serves both roles.
     */
    protected CameraRenderer createCameraRenderer() {
        AxisViewCameraListener cl = new AxisViewCameraListener(this,
                this.getCanvas3d());
        this.graphicsPanel.getContext3d().addCameraListener(cl);
        return cl;
    }

    /**
     * Only "$" keys need this, and only when the host has a property context. Literal keys never
     * change, so they have no source property to watch.
     */
    public void doPreInit() {
        if (!sourceKey.startsWith("$") || graphicsHost.getProperties() == null) {
            return;
        }

        AppFeature sourceNode = getAppFeature();

        // A permanent modification of the source property (the key without its "$") on the app
        // feature queues an event tagged "sourcePlot". dispatchEvent sends it to the
        // scene-comparison path, where the event's old property value is the previous path.
        if (sourceNode instanceof PropFeature) {
            Model model = ((MphDesktopWindow)getDesktop()).getModel();
            EventManagerWrapper emw = new EventManagerWrapper(model);
            emw.addPropertyQueuedEventHandler((PropFeature)sourceNode,
                    "sourcePlot", this,
                    META_EVENT_INFO.MODIFY_PERMANENT,
                    new String[] { sourceKey.substring(1) });
        }
    }

    /**
     * The first call does the full setup. Later calls only move the sequence handlers, removing
     * them by the current update state and adding them again, so they follow whatever sequences
     * that state now holds. Every call ends in onFocus.
     */
    @Override
    public void preShow() {
        if (!initialized) {
            // Preview hosts are never added to the graphics window manager. Non-MphDesktopWindow
            // desktops skip this step.
            if (getDesktop() instanceof MphDesktopWindow &&
                    !graphicsHost.isPreview()) {
                ((MphDesktopWindow)getDesktop()).getGraphicsWindowManager()
                        .addWindow(graphicsHost);
            }
            super.preShow();
            SceneInfo scene = buildSceneInfo(sourceKey);

            // A key that resolves to nothing leaves viewType null. The view type is then not
            // applied and the view keeps the toolbar set up in the constructor.
            if ( scene.viewType != null) {
                applyViewType(scene.viewType, scene.sceneDim,
                        scene.sceneDim, null, null, true);
            }

            // Build handlers are registered once here and removed only in dispose. Sequence
            // handlers are added and removed every time the shown sequence may change.
            addBuildEventHandlers();
            addSequenceEventHandlers();
            initialized = true;
        } else {
            removeSequenceEventHandlers(graphicsHost.getGraphicsUpdateManager(
                    getTargetAxis()).getUpdateState());
            addSequenceEventHandlers();
        }

        onFocus();
    }

    /**
     * Watches every geometry for "buildNumberFin" changes and every mesh for "buildNumber"
     * changes. Events arrive tagged "geomAnyBuilt" and "meshAnyBuilt". removeBuildEventHandlers
     * must pass identical arguments for the removal to match.
     */
    private void addBuildEventHandlers() {
        Model model = ((MphDesktopWindow)getDesktop()).getModel();
        EventManagerWrapper emw = new EventManagerWrapper(model);
        emw.addAllChildrenAttributeQueuedEventHandler(
                model.geom(),"geomAnyBuilt", this, "buildNumberFin",
                META_EVENT_INFO.MODIFY_PERMANENT);
        emw.addAllChildrenAttributeQueuedEventHandler(
                model.mesh(), "meshAnyBuilt", this, "buildNumber",
                META_EVENT_INFO.MODIFY_PERMANENT);
    }

    private void removeBuildEventHandlers() {
        Model model = ((MphDesktopWindow)getDesktop()).getModel();
        EventManagerWrapper emw = new EventManagerWrapper(model);
        emw.removeAllChildrenAttributeQueuedEventHandler(
                model.geom(), "geomAnyBuilt", this, "buildNumberFin",
                META_EVENT_INFO.MODIFY_PERMANENT);
        emw.removeAllChildrenAttributeQueuedEventHandler(
                model.mesh(), "meshAnyBuilt", this, "buildNumber",
                META_EVENT_INFO.MODIFY_PERMANENT);
    }

    /**
     * Watches only the sequence on show. The current geometry is watched in a GEOM view and the
     * current mesh in a MESH view, so "geombuilt" and "meshbuilt" concern only what this axis
     * displays. DRAW, MESHGEOM and POST views get no sequence handler.
     */
    private void addSequenceEventHandlers() {
        Model model = ((MphDesktopWindow)getDesktop()).getModel();
        AbstractGuiUpdateManager.UpdateState state =
                graphicsHost.getGraphicsUpdateManager(
                        getTargetAxis()).getUpdateState();
        if (getDesktop() instanceof MphDesktopWindow) {
            EventManagerWrapper emw = new EventManagerWrapper(model);
            SceneInfo scene = getSceneInfo();
            if (scene.viewType == GuiInfo.GuiViewType.GEOM &&
                    state.getGeomSequence() instanceof GeomSequence) {
                emw.addAttributeQueuedEventHandler(
                        (GeomSequence)state.getGeomSequence(),"geombuilt", this,
                        "buildNumberFin", META_EVENT_INFO.MODIFY_PERMANENT);
            }
            if (scene.viewType == GuiInfo.GuiViewType.MESH &&
                    state.getMeshSequence() != null) {
                emw.addAttributeQueuedEventHandler(state.getMeshSequence(),"meshbuilt", this,
                        "buildNumber", META_EVENT_INFO.MODIFY_PERMANENT);
            }
        }
    }

    /**
     * Takes the update state as a parameter so dispatchEvent can remove handlers by the state
     * captured before a change. It removes both the geometry and the mesh handler without checking
     * the view type. A null state removes nothing.
     */
    private void removeSequenceEventHandlers(AbstractGuiUpdateManager.UpdateState state) {
        if (getDesktop() instanceof MphDesktopWindow) {
            Model model = ((MphDesktopWindow)getDesktop()).getModel();
            EventManagerWrapper emw = new EventManagerWrapper(model);
            if (state != null && state.getGeomSequence() instanceof GeomSequence) {
                emw.removeAttributeQueuedEventHandler(
                        (GeomSequence)state.getGeomSequence(),"geombuilt", this,
                        "buildNumberFin",
                        META_EVENT_INFO.MODIFY_PERMANENT);
            }
            if (state != null && state.getMeshSequence() != null) {
                emw.removeAttributeQueuedEventHandler(state.getMeshSequence(),"meshbuilt", this,
                        "buildNumber",
                        META_EVENT_INFO.MODIFY_PERMANENT);
            }
        }
    }

    /**
     * Each focus adds the host to the window manager again and re-syncs properties, plot window
     * and mesh flag from a freshly resolved scene. Preview hosts skip all of this.
     */
    @Override
    public void onFocus() {
        super.onFocus();
        if (getDesktop() instanceof MphDesktopWindow) {
            Model model = ((MphDesktopWindow)getDesktop()).getModel();
            if (!graphicsHost.isPreview()) {
                ((MphDesktopWindow)getDesktop()).getGraphicsWindowManager()
                        .addWindow(graphicsHost);
                SceneInfo scene = buildSceneInfo(sourceKey);

                syncViewState(model, scene);
            }
        }
    }

    protected void syncViewState(Model model, SceneInfo sceneInfo) {
        // The host property is rewritten only when it differs from the active target, which avoids
        // a redundant property change.
        Property pi = graphicsHost.getRealProperty(propName + "_targetAxis");

        if (pi != null && !pi.getString().equals(
                getGraphicsData().getCurrentTarget())) {
            graphicsHost.setRealProperty(pi.getName(),
                    getGraphicsData().getCurrentTarget());
        }

        // Example with axes A and B, where A is active and the plot's window is A, and B takes
        // focus. The window is set to B and, because B is not active, the plot is run, unless the
        // desktop is reconnecting while busy. The window is then set back to A.
        if (sceneInfo.category == SceneCategoryType.RESULT &&
                sceneInfo.entity instanceof ResultFeature) {
            ResultFeature plot = (ResultFeature)sceneInfo.entity;
            String window = plot.getString("window");
            if (!getTargetAxis().equals(window)) {
                plot.set("window", getTargetAxis());
                if (!isActiveAxis()) {
                    if (!((MphDesktopWindow)getDesktop()).isReconnectingWhileBusy()) {
                        plot.run();
                    }
                    plot.set("window", getGraphicsData().getCurrentTarget());
                }
            }

            // Keeps the legend action's selected state equal to the plot's "showlegends" value
            // after the plot has been synced.
            CsAction a = getActionManager().getAction("showplotgrouplegends");
            a.setSelected(plot.getBoolean("showlegends"));
        }

        // The mesh-view flag is true only for MESH views. MESHGEOM and every other type set it
        // false.
        if (sceneInfo.viewType == GuiViewType.MESH) {
            getSceneGraphManager().setMeshView(true);
        } else {
            getSceneGraphManager().setMeshView(false);
        }
    }

    /**
     * Overridden with an empty body, so calls to storeViewSettings store nothing.
     */
    @Override
    public void storeViewSettings() {
    }

    /**
     * Records the view's entity path in the host property. A View is also stored as the latest
     * application view of the shown entity, when there is one. Resolving the scene can throw
     * FlException.
     */
    protected void storeCurrentView(ViewBase viewObject) {
        graphicsHost.setRealProperty(propName + "_currentView",
                ModelEntityUtil.getEntityPath(viewObject));
        if (viewObject instanceof View) {
            SceneInfo scene = getSceneInfo();
            if (scene.entity != null) {
                scene.entity.setLatestApplicationView((View)viewObject);
            }
        }
    }

    public void setRecordOnShowBusy(boolean record) {
        recordOnShowBusy = record;
    }

    protected boolean isRecordOnShowBusy() {
        return recordOnShowBusy;
    }

    /**
     * Hiding releases the view with killing false, so an FlException from scene resolution
     * propagates to the caller.
     */
    @Override
    public void onHide() {
        super.onHide();
        releaseView(false);
    }

    /**
     * Killing releases the view with killing true, so an FlException from scene resolution is only
     * logged and the rest of the release still runs.
     */
    @Override
    public void onKill() {
        super.onKill();
        releaseView(true);
    }

    /**
     * Clears the axis highlight and returns the plot window for application models. It then
     * removes the "$" property handler and the sequence handlers, removes the host from the window
     * manager and kills this view's descriptor. Desktops other than MphDesktopWindow skip all of
     * it.
     */
    private void releaseView(boolean killing) {
        if (getDesktop() instanceof MphDesktopWindow) {
            graphicsHost.getGraphicsData(getTargetAxis()).clearHighlight();

            Model model = ((MphDesktopWindow)getDesktop()).getModel();
            if (model.getModelType() == ModelType.APPLICATION_MODEL) {
                try {
                    SceneInfo scene = buildSceneInfo(sourceKey);
                    resetPlotWindow(model, scene);
                } catch (FlException exc) {
                    if (killing) {
                        FlLogger.logException(exc);
                    } else {
                        throw exc;
                    }
                }
            }

            if (sourceKey.startsWith("$")) {
                IPropertyContext ph = graphicsHost.getProperties();
                // The handler is removed only while the host's entity, cast to ModelEntity, is
                // still in the model. When the property context is missing or its entity has left
                // the model, no removal is attempted.
                if (ph != null && ((ModelEntity)ph.getEntityProperties().getEntity()).isInModel()) {
                    AppFeature propertyRefNode = getAppFeature();
                    if (propertyRefNode instanceof PropFeature) {
                        EventManagerWrapper emw = new EventManagerWrapper(model);
                        emw.removePropertyQueuedEventHandler(
                                (PropFeature)propertyRefNode, "sourcePlot",
                                this, META_EVENT_INFO.MODIFY_PERMANENT,
                                new String[] { sourceKey.substring(1)} );
                    }
                }
            }

            AbstractGuiUpdateManager.UpdateState state =
                    graphicsHost.getGraphicsUpdateManager(getTargetAxis()).getUpdateState();
            removeSequenceEventHandlers(state);
            ((MphDesktopWindow)getDesktop()).getGraphicsWindowManager().removeWindow(graphicsHost);

            ViewManager vm = getDesktop().getViewManager();
            ViewDescriptor vh = vm.getView(getTag());
            // A descriptor whose container tag is "dialog" is left alive. Only descriptors in
            // other containers are killed.
            if (vh != null && !"dialog".equals(vh.getContainerTag())) {
                vm.killView(vh);
            }
        }

    }

    /**
     * Only a result plot whose "window" names this axis is moved back to "graphics". Plots
     * targeting other axes, and non-result scenes, are left untouched.
     */
    protected void resetPlotWindow(Model model, SceneInfo scene) {
        if (scene.category == SceneCategoryType.RESULT &&
                scene.entity instanceof ResultFeature) {
            ResultFeature plot = (ResultFeature)scene.entity;
            String window = plot.getString("window");
            if (getTargetAxis().equals(window)) {
                plot.set("window", "graphics");
            }
        }
    }

    /**
     * The finally block removes the host, clears initialized and disposes the action manager even
     * if super.dispose or the handler removal throws. A later preShow therefore does the full
     * setup again. The model listener is detached only while the window feature is still in the
     * model.
     */
    @Override
    public void dispose() {
        try {
            super.dispose();
            removeBuildEventHandlers();
            if (modelListener != null) {
                if (graphicsHost.getWindowFeature().isInModel()) {
                    modelListener.detach();
                }
            }
        } finally {
            ((MphDesktopWindow)getDesktop()).getGraphicsWindowManager().removeWindow(graphicsHost);
            initialized = false;
            this.getActionManager().dispose();
        }
    }

    /**
     * Only ApplicationModelAction actions are blocked or unblocked. Every other action in the
     * manager keeps its state.
     */
    @Override
    public void doOnShowBusy(boolean busy, boolean changeEnabled) {
        super.doOnShowBusy(busy, changeEnabled);
        boolean record = isRecordOnShowBusy();

        for (CsAction a : getActionManager().getActions()) {
            if (a instanceof ApplicationModelAction) {
                a.setBlocked(busy, record);
            }
        }
    }

    /**
     * With record false the enable goes through setEnabledNoRecord, the no-record variant.
     */
    protected void setSelectBoxEnabled(SelectBoxAction a, boolean record) {
        if (record) {
            a.setEnabled(true);
        } else {
            a.setEnabledNoRecord(true);
        }
    }

    protected void onLegendVisibilityChanged(boolean visible) {
        // Unimplemented
    }

    /**
     * Refreshes only this axis's updater, taken from the data shared under the base axis.
     */
    protected void refreshView() {
        ApplicationViewManager graphicsData = graphicsHost.getGraphicsData(baseTargetAxis);
        graphicsData.getAxisUpdater(getTargetAxis()).update();
    }

    public PrimitiveModelEntity getOwner() {
        return null;
    }

    /**
     * Entry point for every queued model event. It is dispatched as master so the active axis can
     * pass it to its siblings.
     */
    public void handleEvent(NodeEvent nodeEvent) {
        dispatchEvent(new EventWrapper(nodeEvent), true);
    }

    /**
     * Acts only when the displayed geometry is a GeomSequence that the update state reports as
     * rebuilt. It then resets a GEOM view with no mesh and no selection restore, updates, and
     * refreshes colors.
     */
    private void onGeomBuilt() {
        SceneUpdateHandler gum = graphicsHost.getGraphicsUpdateManager(getTargetAxis());
        AbstractGuiUpdateManager.UpdateState state = gum.getUpdateState();
        IGeomSequence geom = state.getGeomSequence();
        if (geom instanceof GeomSequence &&
                state.isRebuilt(
                (GeomSequence)geom)) {
            gum.resetView(GuiViewType.GEOM, geom, false, null, AbstractGuiUpdateManager.RestoreSelection.NONE);
            gum.update();
            refreshColors();
        }
    }

    /**
     * When the displayed mesh was rebuilt, the view is reset on the mesh's geometry, but only if
     * that geometry is non-null. The mesh render data and the scene are updated in both cases.
     */
    private void onMeshBuilt() {
        SceneUpdateHandler gum = graphicsHost.getGraphicsUpdateManager(getTargetAxis());
        AbstractGuiUpdateManager.UpdateState state = gum.getUpdateState();
        MeshSequence mesh = state.getMeshSequence();
        if (mesh != null && state.isRebuilt((ModelEntity)mesh)) {
            GeomSequence geom = mesh.getGeom();
            if (geom != null) {
                gum.resetView(GuiViewType.MESH, geom, false, mesh, AbstractGuiUpdateManager.RestoreSelection.NONE);
            }
            gum.updateMesh(mesh, false);
            gum.update();
        }
    }

    /**
     * Reacts to a build of any geometry. A build of the displayed geometry needs nothing here
     * because the "geombuilt" handler covers it. A build of any other geometry only invalidates
     * cached state, so showing it later rebuilds from fresh data.
     */
    private void onGeomSequenceChanged(EventWrapper ev) {
        SceneUpdateHandler gum = graphicsHost.getGraphicsUpdateManager(getTargetAxis());
        AbstractGuiUpdateManager.UpdateState state = gum.getUpdateState();
        IGeomSequence geom = state.getGeomSequence();
        if (ev.getObject() != geom) {
            // Another geometry was built: clear its cached data and that of its meshes
            GeomSequence geom1 = (GeomSequence)ev.getObject();
            state.setSequenceUpToDate(geom1, false);
            state.setRenderData(geom1, null);
            for (Iterator iterator = geom1.getModel().mesh().iterator(); iterator.hasNext();) {
                MeshSequence mesh = (MeshSequence)iterator.next();
                if (mesh.getGeom() == geom1) {
                    state.setMeshUpToDate(mesh, false);
                }
            }
        }
    }

    /**
     * Marks a mesh out of date only when it is not the displayed one. The displayed mesh is
     * handled through "meshbuilt".
     */
    private void onMeshSequenceChanged(EventWrapper ev) {
        SceneUpdateHandler gum = graphicsHost.getGraphicsUpdateManager(getTargetAxis());
        AbstractGuiUpdateManager.UpdateState state = gum.getUpdateState();
        MeshSequence mesh = state.getMeshSequence();
        if (ev.getObject() != mesh) {
            state.setMeshUpToDate((MeshSequence)ev.getObject(), false);
        }
    }

    /**
     * True when the shared current target of the base axis equals this view's axis.
     */
    private boolean isActiveAxis() {
        return graphicsHost.getGraphicsData(
                baseTargetAxis).getCurrentTarget().equals(getTargetAxis());
    }

    /**
     * Every initialized view receives each event. Only the active axis accepts it as master, and
     * it sends it on with master false. Example with views A, B and C, where A is active: B and C
     * drop their own master copies, A delegates to B and C, and each handles the event once.
     */
    private void dispatchEvent(EventWrapper ev, boolean master) {
        if (!initialized) {
            return;
        }

        if (!isActiveAxis() && master) {
            return;
        }

        // Set only after the initialized and active checks, so a dropped event never leaves the
        // flag set. The outer finally clears it on every path, including the early returns below.
        if (handlingEvent) {
            return;
        }
        handlingEvent = true;

        try {
            if (master) {
                // Delegate the event handler to all other axes
                for (ApplicationMainAxisView aw :
                        graphicsHost.getGraphicsData(
                                getBaseTargetAxis()).getViews()) {
                    // Recipients get master false, so they skip the active check and never
                    // delegate again. Delegation happens before this view handles the event
                    // itself.
                    if (aw != this) {
                        aw.dispatchEvent(ev, false);
                    }
                }
            }

            // Build events return right after their handler. The scene-comparison path below is
            // reserved for source-property changes.
            if ("geombuilt".equals(ev.getTag())) {
                onGeomBuilt();
                return;
            }

            if ("meshbuilt".equals(ev.getTag())) {
                onMeshBuilt();
                return;
            }

            if ("geomAnyBuilt".equals(ev.getTag())) {
                onGeomSequenceChanged(ev);
                return;
            }

            if ("meshAnyBuilt".equals(ev.getTag())) {
                onMeshSequenceChanged(ev);
                return;
            }

            // New state
            SceneInfo newInfo = buildSceneInfo(sourceKey);

            // Previous state
            SceneInfo oldInfo = buildSceneInfo((String)ev.getOldPropertyValue());
            // The old scene comes from the event's previous property value, which buildSceneInfo
            // treats as a literal path. oldState captures the update state for that old scene, so
            // the finally block can remove the handlers registered for it.
            SceneUpdateHandler gum = graphicsHost.getGraphicsUpdateManager(getTargetAxis());
            SceneUpdateHandler.SceneInfoUpdateState oldState = gum.new SceneInfoUpdateState(oldInfo);
            Model model = ((MphDesktopWindow)getDesktop()).getModel();

            // The old plot's window is released first, and then syncViewState points the new plot
            // at this axis.
            resetPlotWindow(model, oldInfo);

            syncViewState(model, newInfo);

            GuiEventManager gev = graphicsHost.getGuiEventManager(getTargetAxis());
            // Records whether fireHaltRendering was sent, so the finally block resumes rendering
            // exactly once and only after a halt.
            boolean renderingHalted = false;

            try {
                // Clearing case: the new source resolves to no entity and the host marks the view
                // as being cleared. Stale render data of the old scene is invalidated and the view
                // falls back to 3D geometry. If the old scene had no view type, nothing is
                // cleared.
                if (newInfo.entity == null && graphicsHost.getRealProperty(propName + "_beingCleared").getBoolean()) {
                    if (oldInfo.viewType != null) {
                        TargetType target = null;
                        // DRAW clears only the DRAW target. Geometry-based types first find the
                        // old geometry, which is the entity itself, a mesh's geometry, or a
                        // selection's geometry, and mark it out of date. POST invalidates every
                        // geometry in the model.
                        switch (oldInfo.viewType) {
                            case DRAW: {
                                target = TargetType.DRAW;
                                break;
                            }
                            case GEOM:
                            case MESH:
                            case MESHGEOM: {
                                IGeomSequence geomSeq = null;
                                if (oldInfo.entity instanceof IGeomSequence) {
                                    geomSeq = (IGeomSequence)oldInfo.entity;
                                } else if (oldInfo.entity instanceof MeshSequence) {
                                    geomSeq = ((MeshSequence)oldInfo.entity).getGeom();
                                } else if(oldInfo.entity instanceof SelectionFeature) {
                                    geomSeq = ((SelectionFeature)oldInfo.entity).getGeomSequence();
                                }
                                AbstractGuiUpdateManager.UpdateState state = gum.getUpdateState();
                                if (geomSeq != null) {
                                    state.setSequenceUpToDate(geomSeq, false);
                                    state.setRenderData(geomSeq, null);
                                }

                                target = TargetType.GEOM;
                                break;
                            }
                            case POST: {
                                AbstractGuiUpdateManager.UpdateState state = gum.getUpdateState();
                                for (Iterator iterator = model.geom().iterator(); iterator.hasNext();) {
                                    GeomSequence geomSeq = (GeomSequence)iterator.next();
                                    state.setSequenceUpToDate(geomSeq, false);
                                    state.setRenderData(geomSeq, null);
                                }
                                target = TargetType.POST;
                                break;
                            }
                            // Any other old view type is rejected with IllegalStateException
                            // before any render event is fired.
                            default: {
                                throw new IllegalStateException("Unsupported view type: " + oldInfo.viewType );
                            }
                        }

                        ClearRenderDataEvent crde = new ClearRenderDataEvent(target, oldInfo.sceneDim);
                        crde.setTargetAxis(getTargetAxis());
                        desktopWindow.getRenderingDataEventManager().fireRenderingEvent(crde);
                        // Example: an old 2D geometry fires GEOM with dimension 2 and then GEOM
                        // with dimension 3. An old POST scene fires POST with its dimension and
                        // then GEOM with dimension 3. An old 3D geometry fires a single event.
                        if (target == RenderDataEvent.TargetType.POST || oldInfo.sceneDim != 3) {
                            // Also clear the 3D geometry render data
                            ClearRenderDataEvent rde = new ClearRenderDataEvent(RenderDataEvent.TargetType.GEOM, 3);
                            rde.setTargetAxis(getTargetAxis());
                            desktopWindow.getRenderingDataEventManager().fireRenderingEvent(rde);
                        }
                        applyViewType(GuiViewType.GEOM, 3, 3, null, null, false);
                    }

                    // This return is inside the inner try, so the finally block still moves the
                    // sequence handlers.
                    return;
                }

                // No new view type means nothing to show. A changed type is announced through
                // fireGuiViewChanged, which ViewChangeListener applies. The same type is handled
                // below for model views only, while POST falls through with no reset.
                if (newInfo.viewType == null) {
                    return;
                } else if (oldInfo.viewType != newInfo.viewType) {
                    gev.fireGuiViewChanged(newInfo.viewType, oldInfo.viewType);
                } else {
                    switch (newInfo.viewType) {
                        case DRAW:
                        case GEOM:
                        case MESH:
                        case MESHGEOM: {
                            renderingHalted = true;
                            gev.fireHaltRendering();
                            AbstractGuiUpdateManager.UpdateState state = gum.getUpdateState();
                            IGeomSequence newGeom = state.getGeomSequence();
                            // The sequences count as unchanged when the old scene had no geometry
                            // or the same geometry, unless a MESH view now has a different mesh.
                            // Example: a MESH view going from mesh1 to mesh2 on the same geometry
                            // resets, and so does a GEOM view going from geom1 to geom2.
                            if ((oldState.getGeomSequence() == null || oldState.getGeomSequence() == newGeom) &&
                                    !(newInfo.viewType == GuiViewType.MESH &&
                                            state.getMeshSequence() != oldState.getMeshSequence())) {
                                // The sequences have not changed.
                            } else {
                                // The sequence has changed; reset the view.
                                switch (newInfo.viewType) {
                                    case GEOM: {
                                        gum.resetView(newInfo.viewType, newGeom, false, null,
                                                AbstractGuiUpdateManager.RestoreSelection.NONE);
                                        gum.update();
                                        break;
                                    }
                                    case MESH: {
                                        gum.resetView(newInfo.viewType, newGeom, false, state.getMeshSequence(),
                                                AbstractGuiUpdateManager.RestoreSelection.NONE);
                                        gum.updateMesh(state.getMeshSequence(), false);
                                        gum.update();
                                        break;
                                    }
                                    case MESHGEOM: {
                                        // MESHGEOM passes true where GEOM and MESH pass false, and
                                        // it needs no separate mesh update.
                                        gum.resetView(newInfo.viewType, newGeom, true, state.getMeshSequence(),
                                                AbstractGuiUpdateManager.RestoreSelection.NONE);
                                        gum.update();
                                        break;
                                    }
                                    case DRAW: {
                                        // DRAW updates the geometry with empty index and flag
                                        // arrays. This cast assumes the current geometry is a
                                        // GeomSequence.
                                        gum.updateGeometry((GeomSequence)newGeom, new int[0], new boolean[0]);
                                        gum.update();
                                        break;
                                    }
                                }
                                // Fired even though the type is unchanged, so ViewChangeListener
                                // re-applies the view type for the new sequence.
                                gev.fireGuiViewChanged(newInfo.viewType, oldInfo.viewType);
                            }
                            break;
                        }
                    }
                }

                SelectionManager selMgr =
                        desktopWindow.getSelectionManager(getTargetAxis());
                SelectionState selState = selMgr.getSelectionState();

                // DRAW and MESH always re-enable highlighting with the default focus. GEOM does so
                // unless it shows a selection, which showSelectionUnlessConnectToWidget configures
                // instead. GEOM also refreshes the toolbar when select-box visibility changed.
                // POST and MESHGEOM leave the selection state alone.
                switch(newInfo.viewType) {
                    case DRAW:
                    case MESH: {
                        selState.setHighlightEnabled(true);
                        selState.setFocusMode(FocusMode.DEFAULT);
                        break;
                    }
                    case GEOM:
                        if (!(newInfo.entity instanceof SelectionFeature)) {
                            selState.setHighlightEnabled(true);
                            selState.setFocusMode(FocusMode.DEFAULT);
                        }
                        if (updateSelectBoxActions(false)) {
                            refreshToolbar();
                        }
                        break;
                }

                if (newInfo.entity instanceof SelectionFeature) {
                    showSelectionUnlessConnectToWidget(newInfo);
                } else {
                    // Outside selections the highlight is cleared. GEOM views are limited to
                    // geometry selection and announce the scene's dimension.
                    graphicsHost.getGraphicsData(getTargetAxis()).clearHighlight();
                    if (newInfo.viewType == GuiViewType.GEOM) {
                        selMgr.setSelectionTypes(new SelectionType[] { SelectionType.GEOMETRY });
                        gev.fireGeomSelectionDimensionChanged(newInfo.dimension);
                    }
                }
            } finally {
                // Runs whenever oldState exists, including after early returns and exceptions. It
                // moves the sequence handlers from the old state's sequences to the current ones
                // and then resumes rendering if it was halted.
                removeSequenceEventHandlers(oldState);
                addSequenceEventHandlers();

                if (renderingHalted) {
                    gev.fireResumeRendering();
                }
            }
        } finally {
            handlingEvent = false;
        }
    }

    /**
     * Turns off hover highlighting and focus, then clears the highlight. info.entity must be a
     * Selection, because it is cast when shown.
     */
    public void showSelectionUnlessConnectToWidget(SceneInfo info) {
        SelectionManager selMgr =
                desktopWindow.getSelectionManager(getTargetAxis());
        SelectionState selState = selMgr.getSelectionState();
        selState.setHighlightEnabled(false);
        selState.setFocusMode(FocusMode.NONE);
        ApplicationViewManager applicationViewManager = graphicsHost.getGraphicsData(getTargetAxis());
        applicationViewManager.clearHighlight();

        // Show the selection unless it is used by a selection widget
        Model model = ((MphDesktopWindow)getDesktop()).getModel();
        String[] usedbySelections =
            model.modelData().getStringArray(this.propName + "_usedBySelections");
        // A selection whose path appears in the model-data array propName + "_usedBySelections" is
        // not drawn. The pending flag brackets the drawing and is cleared in finally, even if
        // showing fails.
        if (!FlStringUtil.contains(usedbySelections, info.entityPath)) {
            applicationViewManager.setUpdatePending(true);
            try {
                com.zentaria.guimph.selection.SelectionHighlighter.showSelection(this.graphicsModel, (Selection)info.entity,
                                        true, SelectionType.FEATURE, getTargetAxis());
                ((MphDesktopWindow)getDesktop()).getGuiModelInfo(getTargetAxis()).setGeomSelectionDimension(info.dimension);
                applicationViewManager.updateSelection((Selection)info.entity);
            } finally {
                applicationViewManager.setUpdatePending(false);
            }
        }
    }

    /**
     * Adds one action per enum value for each action family, plus undo, redo, an image snapshot of
     * this axis, the legend toggle and the reset-view actions. updateSelectBoxActions and
     * syncViewState later look these actions up by id or tag and use them without null checks.
     */
    private void addActions(CsActionManager am, AppWindowView win) {
        MphDesktopWindow desktop = (MphDesktopWindow)win.getDesktop();

        for (WindowZoomAction.Type t : WindowZoomAction.Type.values()) {
            am.addAction(WindowZoomAction.create(t, this, am, true));
        }

        for (MphWindowViewAction.Type t : MphWindowViewAction.Type.values()) {
            am.addAction(new MphWindowViewAction(t, this, true));
        }

        for (SelectBoxAction.Type t: SelectBoxAction.Type.values()) {
            SelectBoxAction a = new SelectBoxAction(t, this, am);
            a.setDesktop(desktop);
            am.addAction(a);
        }

        for (SelectBoxSettingsAction.Type t : SelectBoxSettingsAction.Type.values()) {
            SelectBoxSettingsAction a = new SelectBoxSettingsAction(t, am, this);
            a.setDesktop(desktop);
            am.addAction(a);
        }

        for (GoToViewBtnAction.Type t : GoToViewBtnAction.Type.values()) {
            MainAxisButtonAction a = new MainAxisButtonAction(t, this);
            a.setDesktop(desktop);
            am.addAction(a);
        }

        for (EditAction.Type t : new EditAction.Type[] {
            EditAction.Type.UNDO, EditAction.Type.REDO } ) {
            EditAction a = new EditAction(t);
            a.setDesktop(desktop);
            am.addAction(a);
        }

        // The snapshot action is bound to the host's tag and this view's axis.
        DesktopAction a = new FileAction(FileAction.Type.IMAGE_SNAPSHOT, win.getTag(), getTargetAxis(), true);
        am.addAction( a);
        a.setDesktop(desktop);

        DesktopAction sa = new ShowLegendsAction();
        am.addAction( sa);
        sa.setDesktop(desktop);

        ApplicationResetViewAction.Type[] acList = ApplicationResetViewAction.Type.values();
        for (ApplicationResetViewAction.Type t : acList) {
            am.addAction(new ApplicationResetViewAction(this, t));
        }

    }

    /**
     * Legend toggle tied to the plot this view shows. It uses custom blocking so it can act while
     * blocked.
     */
    private final class ShowLegendsAction extends PlotLegendsAction {

        /**
         * Returns null unless the scene is a POST ResultFeature. The plot is first retargeted to
         * this axis. When "showlegends" equals the action's selected state, it is inverted; for
         * example, selected true and showlegends true becomes false. Blocked mode uses set, and
         * otherwise safeSetLocalProperty is used.
         */
        protected ResultFeature getResultFeature() {
            SceneInfo scene = buildSceneInfo(sourceKey);
            if (scene.viewType == GuiViewType.POST &&
                    scene.entity instanceof ResultFeature) {

                ResultFeature plot = (ResultFeature)scene.entity;
                String window = getTargetAxis();
                if (!window.equals(plot.getString("window"))) {
                    plot.set("window", window);
                }
                boolean current = plot.getBoolean("showlegends");
                if (current == isSelected()) {
                    if (isTriggeredInBlockedMode()) {
                        plot.set("showlegends", !current);
                    } else {
                        plot.safeSetLocalProperty("showlegends", !current);
                    }
                }
                return plot;
            }
            return null;
        }

        /**
         * In blocked mode the legend change was already written by getResultFeature, so
         * setShowLegends is skipped.
         */
        protected void applyShowLegends() {
            if (!isTriggeredInBlockedMode()) {
                setShowLegends(isSelected());
            }
        }

        public CsAction.BlockingType getBlockingType() {
            return CsAction.BlockingType.CUSTOM;
        }

    }

    /**
     * Both categories are registered, and the active one is chosen from the resolved scene. A key
     * that resolves to nothing passes a null category and dimension 0.
     */
    protected void configureRenderer(SceneRenderer renderer) {
        renderer.addCategory(SceneCategoryType.MODEL);
        renderer.addCategory(SceneCategoryType.RESULT);

        SceneInfo sceneInfo = buildSceneInfo(sourceKey);
        renderer.setCategory(sceneInfo.category, sceneInfo.sceneDim);
    }

    /**
     * Returns the scene shown by this view.
     */
    public SceneInfo getSceneInfo() {
        return buildSceneInfo(sourceKey);
    }

    /**
     * Check if the entity of the property set is a model entity that is no longer in the model.
     *
     * @return true if the entity of the property set is not in the model.
     */
    public static boolean propSetEntityIsNotInModel(IPropertyContext propSet) {
        // A property set without entity properties, or whose entity is not a ModelEntity, yields
        // false and so counts as being in the model.
        if (propSet.getEntityProperties() != null) {
            IEntityProperties entityProps = propSet.getEntityProperties();
            if (entityProps.getEntity() instanceof ModelEntity) {
                return (!((ModelEntity)entityProps.getEntity()).isInModel());
            }
        }
        return false;
    }

    /**
     * Steps: find the path, then resolve it by type. For "$" keys the path comes from the host
     * property, unless the host's entity has left the model. Paths starting with "/" are resolved
     * as entities. Other paths are tried as result tags. A null or empty path gives an empty
     * SceneInfo with a null view type. Desktops other than MphDesktopWindow cause a throw.
     */
    protected SceneInfo buildSceneInfo(String sourceKey) {

        if (getDesktop() instanceof MphDesktopWindow) {

            SceneInfo scene = new SceneInfo();
            if (sourceKey.startsWith("$")) {
                IPropertyContext ph = graphicsHost.getProperties();

                if (ph == null || !propSetEntityIsNotInModel(ph)) {
                    Property pi = graphicsHost.getRealProperty(sourceKey.substring(1));
                    if (pi != null) {
                        scene.entityPath = pi.getString();
                    }
                }
            } else  {
                scene.entityPath = sourceKey;
            }

            Model model = ((MphDesktopWindow)getDesktop()).getModel();

            if (scene.entityPath != null && scene.entityPath.startsWith("/")) {
                // Splitting "/geom1" on "/" gives ["", "geom1"]. Starting at index 1 skips the
                // empty segment before the leading slash.
                scene.entity = ModelEntityUtil.findEntity(null, model, scene.entityPath.split("/"), 1);
                if (scene.entity instanceof GeomSequence) {
                    scene.category = SceneCategoryType.MODEL;
                    scene.viewType = GuiViewType.GEOM;
                    scene.sceneDim = ((GeomSequence)scene.entity).getSDim();
                    scene.dimension = scene.sceneDim;
                } else if (scene.entity instanceof MeshSequence) {
                    scene.category = SceneCategoryType.MODEL;
                    scene.viewType = GuiViewType.MESH;
                    scene.sceneDim = ((MeshSequence)scene.entity).getSDim();
                    scene.dimension = scene.sceneDim;
                } else if (scene.entity instanceof SelectionFeature) {
                    scene.category = SceneCategoryType.MODEL;
                    scene.viewType = GuiViewType.GEOM;
                    scene.sceneDim = ((SelectionFeature)scene.entity).getGeomSequence().getSDim();
                    // A selection takes its scene dimension from its geometry and its dimension
                    // from the largest entry of its dimension array. For example, {1, 2} on a 3D
                    // geometry gives sceneDim 3 and dimension 2.
                    scene.dimension = ArrayUtil.max(((SelectionFeature)scene.entity).dimension());
                } else if (scene.entity instanceof ResultFeature) {
                    scene.category = SceneCategoryType.RESULT;
                    scene.viewType = GuiViewType.POST;
                    scene.sceneDim = ((IPostBaseOperation) ((ResultFeature)scene.entity).getOperation()).getSDim();
                    scene.dimension = scene.sceneDim;
                } else if (scene.entity instanceof ExportFeature
                        && ExportOperationID.isPlayerAnimation((PropFeature)scene.entity)) {
                    ResultFeature plot = (ResultFeature)((ExportFeature)scene.entity)
                            .getPropertyReference("plotgroup");
                    if (plot == null) {
                        return scene;
                    }
                    scene.entity = plot;
                    scene.entityPath = ModelEntityUtil.getEntityPath(plot);
                    scene.category = SceneCategoryType.RESULT;
                    scene.viewType = GuiViewType.POST;
                    scene.sceneDim = ((IPostBaseOperation)plot.getOperation()).getSDim();
                    scene.dimension = scene.sceneDim;
                } else if (scene.entity != null) {
                    FlException exc = new FlException("The_selected_object_cannot_produce_a_plot");
                    exc.addParameterPair("Path", scene.entityPath);
                    throw exc;
                }
            } else if (model.result().hasTag(scene.entityPath)) {
                scene.category = SceneCategoryType.RESULT;
                scene.viewType = GuiViewType.POST;
                ResultFeature plot = model.result(scene.entityPath);
                scene.entity = plot;
                scene.sceneDim = ((IPostBaseOperation) plot.getOperation()).getSDim();
                scene.dimension = scene.sceneDim;
            } else if (scene.entityPath != null && scene.entityPath.length() > 0) {
                FlException exc = new FlException("The_selected_object_cannot_produce_a_plot");
                exc.addParameterPair("Path", scene.entityPath);
                throw exc;
            }
            return scene;
        }

        throw new FlException("The_window_do_not_support_graphics_widgets");
    }

    public void setLogotype(CsIcon iconDescriptor) {
        GuiModel.setLogo(iconDescriptor);
    }

    /**
     * Colors that are not CsColor are ignored.
     */
    public void setBackgroundColor2D(ColorValue backgroundColor2D) {
        if (backgroundColor2D instanceof  CsColor) {
            GuiModel.setBackgroundColor2D((CsColor)backgroundColor2D);
        }
    }

    /**
     * Both colors must be CsColor, or neither is applied.
     */
    public void setBackgroundColors3D(ColorValue topColor, ColorValue bottomColor) {
        if (topColor instanceof CsColor && bottomColor instanceof CsColor) {
            GuiModel.setTopBackgroundColor3D((CsColor)topColor);
            GuiModel.setBottomBackgroundColor3D((CsColor)bottomColor);
        }
    }

    public String[] getToolBarStack() {
        return ApplicationMainAxisToolbarManager.GraphicsToolbar.getAllNames();
    }

    /**
     * Overridden entry point. It always checks the scene dimension, unlike the constructor's call.
     */
    protected boolean configureToolbar(int dim, GuiViewType viewType, int renderDim,
                                       Boolean hasPolarGroup, Boolean hasSmithGroup) {
        return configureToolbarInternal(dim, viewType, renderDim, false, hasPolarGroup, hasSmithGroup);
    }

    /**
     * Geometry-based types use the geometry toolbar prefix and refresh select-box visibility. POST
     * uses the window prefix and refreshes the legend action. Any other type, DRAW included, keeps
     * the current toolbar name and returns false. The result tells whether any action's visibility
     * changed.
     */
    private boolean configureToolbarInternal(int dim, GuiViewType viewType, int renderDim,
                                       boolean ignoreSceneDimensionCheck,
                                       Boolean hasPolarGroup, Boolean hasSmithGroup) {
        String name = "";
        boolean changed = false;
        switch (viewType) {
            case GEOM:
            case MESH:
            case MESHGEOM: {
                name = buildToolBarName(
                        ApplicationMainAxisToolbarManager.GraphicsToolbar.getGeomPrefix(),
                        dim, hasPolarGroup, hasSmithGroup);
                changed = updateSelectBoxActions(ignoreSceneDimensionCheck);
                break;
            }
            case POST: {
                name = buildToolBarName(
                        ApplicationMainAxisToolbarManager.GraphicsToolbar.getWindowPrefix(),
                        dim, hasPolarGroup, hasSmithGroup);
                changed = updateLegendAction();
                break;
            }
            default:
                return changed;
        }
        setToolBarName(name);
        return changed;
    }

    protected void setToolbarManagerTags(CsToolBarManager toolbarManager) {
        toolbarManager.setViewTags(
                graphicsHost.getTag(), getTag());
    }

    /**
     * Select-box, select-box settings and zoom-selected actions are visible only when the scene
     * shows a SelectionFeature. When ignoreSceneDimensionCheck is set, no scene is resolved and
     * they are hidden.
     */
    private boolean updateSelectBoxActions(boolean ignoreSceneDimensionCheck) {
        SceneInfo scene = ignoreSceneDimensionCheck ? null : getSceneInfo();
        boolean changed = false;
        boolean visible = scene != null && scene.entity instanceof SelectionFeature;
        CsActionManager am = getActionManager();

        for (SelectBoxAction.Type t : SelectBoxAction.Type.values()) {
            CsAction a = am.getAction(t.getId());
            // A selected select-box action is re-triggered with a temporary enable, so its
            // selection updates even while it is disabled. Its previous enabled state is restored
            // afterwards without recording.
            if (a.isSelected()) {
                boolean enabled = a.isEnabled();
                a.setEnabledNoRecord(true);
                a.triggerActionAndUpdateSelect();
                a.setEnabledNoRecord(enabled);
            }

            if (visible != a.isVisible()) {
                a.setVisible(visible);
                changed = true;
            }
        }

        for (SelectBoxSettingsAction.Type t : SelectBoxSettingsAction.Type.values()) {
            CsAction a = am.getAction(t.getId());
            if (visible != a.isVisible()) {
                a.setVisible(visible);
                changed = true;
            }
        }
        CsAction a = am.getAction(WindowZoomAction.Type.ZOOM_SELECTED.getTag());
        if (visible != a.isVisible()) {
            a.setVisible(visible);
            changed = true;
        }
        return changed;
    }

    /**
     * The legend action is shown exactly when the plot has a legend. The method returns true only
     * when the visibility flips, and non-result scenes leave it as is.
     */
    private boolean updateLegendAction() {
        SceneInfo scene = getSceneInfo();
        if (scene != null && scene.entity instanceof ResultFeature) {
            boolean hasLegend = ((ResultFeature)scene.entity).hasLegend();
            CsAction a = getActionManager().getAction("showplotgrouplegends");
            if (hasLegend != a.isVisible()) {
                a.setVisible(hasLegend);
                return true;
            }
        }
        return false;
    }

    /**
     * Result of buildSceneInfo. Category and view type stay null when nothing resolves. sceneDim
     * is the space dimension. dimension equals sceneDim except for selections, where it is the
     * largest entity dimension.
     */
    public static class SceneInfo {
        SceneCategoryType category;
        GuiViewType viewType;
        int sceneDim;
        int dimension;
        String entityPath;
        ModelEntity entity;
    }

    public AppFeature getAppFeature() {
        // Use the app feature below the window feature if there is one, else the model data
        PropFeature app = PropFeatureUtil.findChild(graphicsHost.getWindowFeature(), AppOperationID.APP_FEATURES);
        if (app != null) {
            return (AppFeature)app;
        }
        return graphicsHost.getWindowFeature().getModel().modelData();
    }

    /**
     * The host must implement ViewDescriptor, or the cast throws.
     */
    public ViewDescriptor getViewInfo() {
        return (ViewDescriptor)graphicsHost;
    }

    /**
     * Handles only GUIVIEWCHANGED events. It stores the new view type and applies it with
     * dimensions taken from the current scene.
     */
    private final class ViewChangeListener implements IGuiEventListener {

        private GuiViewType viewType = null;


        public void handleGuiEvent(GuiEvent guievent) {
            if (guievent.getType().equals(GuiEvent.Type.GUIVIEWCHANGED)) {
                this.viewType = guievent.getGuiView();

                SceneInfo scene = buildSceneInfo(sourceKey);

                int renderScene = scene.sceneDim;
                int dimension = scene.sceneDim;
                boolean hasPolarGroup = false;
                boolean hasSmithGroup = false;

                // A geometry drawn in a work plane flagged "workplane3d" renders in 3D while its
                // dimension stays 2. In every other case both values are the scene dimension.
                if (viewType == GuiViewType.DRAW &&
                        scene.entity instanceof GeomSequence) {
                    PrimitiveModelEntity parent = ((GeomSequence)scene.entity).getContainer();
                    if (parent instanceof WorkPlaneFeature &&
                            ((WorkPlaneFeature)parent).getBoolean("workplane3d")) {
                        renderScene = 3;
                        dimension = 2;
                    }
                } else if (viewType == GuiViewType.POST &&
                        scene.entity instanceof ResultBaseFeature) {
                    ResultBaseFeature plot = (ResultBaseFeature)scene.entity;
                    hasPolarGroup = PostOperationID.POLARGROUP.isOfType(plot);
                    hasSmithGroup = PostOperationID.SMITHGROUP.isOfType(plot);
                }

                applyViewType(viewType, dimension, renderScene,
                        hasPolarGroup, hasSmithGroup, true);
            }
        }
    }

}
