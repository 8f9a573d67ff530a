/*
 * Connects one application's axis views to desktop GUI events and keeps their scenes up to date.
 * Once register() adds it to the desktop's event manager, handleGuiEvent receives the events. Halt
 * and resume rendering are counted and passed on through this class's own GuiEventManager. Rebuild
 * events are matched, axis by axis, against each view's scene entity and redrawn by that axis's
 * SceneUpdateHandler. Views and updaters sit in two maps keyed by target axis, which addView fills
 * together. An attached selection listener makes a Selection shown in a view get its highlight
 * redrawn after a geometry rebuild.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guigraphics.AbstractGuiUpdateManager;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guigraphics.selection.FocusMode;
import com.zentaria.guigraphics.selection.SelectionConfig;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guigraphics.selection.SelectionMode;
import com.zentaria.guimph.selection.SelectionModel;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.selection.SelectionHighlighter;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ApplicationViewManager implements IGuiEventListener {
    private final MphDesktopWindow desktop;
    private final GuiEventManager eventManager;
    private final com.zentaria.guigraphics.GraphicsContext graphicsContext;
    private final SelectionManager selectionManager;
    private final AppSelectionListener selectionSync;
    /**
     * Keyed by each view's target axis. axisUpdaters uses the same keys, and only addView writes
     * either map.
     */
    private final Map<String, ApplicationMainAxisView> views = new HashMap();
    private final Map<String, SceneUpdateHandler> axisUpdaters;
    private final com.zentaria.guimph.views.ViewContainer guiViewHelper;
    /**
     * Nesting depth of the halt-rendering events received from the desktop. Resumes beyond this
     * depth are ignored, so the count never drops below zero.
     */
    private int renderHaltCount;
    private boolean dirty;
    private boolean updatePending;
    private final String appName;
    private String currentTarget;
    private final AppWindowView appHost;

    public ApplicationViewManager(String appName, AppWindowView appHost, MphDesktopWindow desktop, String viewTag) {
        this.appName = appName;
        this.currentTarget = appName;
        this.desktop = desktop;
        // The override reads eventManager through the outer instance each time it is called, so it
        // returns whatever the field holds at that moment instead of a value captured now.
        this.graphicsContext = new com.zentaria.guimph.DesktopGraphicsContext(desktop) {
            public GuiEventManager getGuiEventManager() {
                return ApplicationViewManager.this.eventManager;
            }
        };
        this.selectionSync = new AppSelectionListener(desktop, this.graphicsContext, appName);
        // Separate from the desktop's event manager: events arrive on the desktop one and are
        // re-fired on this one.
        this.eventManager = new GuiEventManager(desktop, null);
        this.axisUpdaters = new HashMap();
        this.guiViewHelper = new SelectionFeatureView(this, appName, viewTag);
        this.guiViewHelper.setDesktop(desktop);
        this.selectionManager = new com.zentaria.guimph.DesktopSelectionManager(desktop, this.graphicsContext, appName, new SelectionConfig(this.graphicsContext, appName, SelectionMode.DEFAULT, FocusMode.NONE));
        this.selectionManager.getSettings().setEnabled(true);
        this.appHost = appHost;
    }

    void register() {
        // handleGuiEvent receives nothing until this runs. unregister, which dispose also calls,
        // removes the listener again.
        this.desktop.getGuiEventManager().addListener(this);
    }

    void unregister() {
        this.desktop.getGuiEventManager().removeListener(this);
    }

    public String getAppName() {
        return this.appName;
    }

    public String getCurrentTarget() {
        return this.currentTarget;
    }

    public void setCurrentTarget(String target) {
        this.currentTarget = target;
    }

    public boolean hasView(String viewTag) {
        return this.views.containsKey(viewTag);
    }

    public ApplicationMainAxisView getView(String viewTarget) {
        return this.views.get(viewTarget);
    }

    public Collection<String> getViewTargets() {
        return Collections.unmodifiableSet(this.views.keySet());
    }

    /** Whether the manager has graphics to show: at least one app view of an axis. */
    public boolean hasContent() {
        return !this.views.isEmpty();
    }

    public Collection<ApplicationMainAxisView> getViews() {
        return Collections.unmodifiableCollection(this.views.values());
    }

    public SceneUpdateHandler getAxisUpdater(String axisTarget) {
        return this.axisUpdaters.get(axisTarget);
    }

    /**
     * Builds a new SceneUpdateHandler on every call and replaces any view and updater already
     * stored under the same target axis.
     */
    public void addView(ApplicationMainAxisView view) {
        SceneUpdateHandler updater = new SceneUpdateHandler(this.desktop, this.graphicsContext, this, this.appName, view.getTargetAxis());
        this.axisUpdaters.put(view.getTargetAxis(), updater);
        this.views.put(view.getTargetAxis(), view);
    }

    public GuiEventManager getGuiEventManager() {
        return this.eventManager;
    }

    public com.zentaria.guimph.views.ViewContainer getGuiViewHelper() {
        return this.guiViewHelper;
    }

    public SelectionManager getSelectionManager() {
        return this.selectionManager;
    }

    /**
     * Halt and resume are handled once per event. Every other event type runs once per registered
     * axis, and types other than geometry, mesh and draw rebuilds change nothing.
     */
    public void handleGuiEvent(GuiEvent e) {
        IGeomSequence geom;
        if (e.getType() == GuiEvent.Type.HALTRENDERING) {
            this.renderHaltCount++;
            this.eventManager.fireHaltRendering();
        } else if (e.getType() == GuiEvent.Type.RESUMERENDERING) {
            // A resume with no outstanding halt is dropped and not forwarded, so the halts and
            // resumes fired on the own event manager stay paired.
            if (this.renderHaltCount > 0) {
                this.renderHaltCount--;
                this.eventManager.fireResumeRendering();
            }
        } else {
            for (String axisTarget : getViewTargets()) {
                SceneUpdateHandler updater = this.axisUpdaters.get(axisTarget);
                ApplicationMainAxisView view = getView(axisTarget);
                ApplicationMainAxisView.SceneInfo sceneInfo2 = view.getSceneInfo();
                switch (e.getType()) {
                    case GEOMETRYREBUILT:
                        // A view with no view type is skipped entirely, including the forwarded
                        // notification below.
                        if (sceneInfo2.viewType != null) {
                            switch (sceneInfo2.viewType) {
                                case GEOM:
                                case MESH:
                                case MESHGEOM:
                                    // Resolves the geometry the view shows: the entity itself, a
                                    // mesh's geometry, or a selection feature's geometry sequence.
                                    // Any other entity leaves null, so the view can only match an
                                    // event that carries no geometry.
                                    geom = null;
                                    if (sceneInfo2.entity instanceof GeomSequence) {
                                        geom = (IGeomSequence) sceneInfo2.entity;
                                    } else if (sceneInfo2.entity instanceof MeshSequence) {
                                        geom = ((MeshSequence) sceneInfo2.entity).getGeom();
                                    } else if (sceneInfo2.entity instanceof SelectionFeature) {
                                        geom = ((SelectionFeature) sceneInfo2.entity).getGeomSequence();
                                    }
                                    // Identity comparison, so only a view showing this exact
                                    // sequence is redrawn. The mesh argument is the entity only
                                    // when the view type is MESH and the entity is a MeshSequence.
                                    // For example, a MESHGEOM view passes true as the flag and
                                    // null as the mesh.
                                    if (geom == e.getGeomSequence()) {
                                        updater.updateView(sceneInfo2.viewType, e.getGeomSequence(), sceneInfo2.viewType == GuiInfo.GuiViewType.MESHGEOM, (!(sceneInfo2.viewType != GuiInfo.GuiViewType.MESH) && (sceneInfo2.entity instanceof MeshSequence)) ? (MeshSequence) sceneInfo2.entity : null, AbstractGuiUpdateManager.RestoreSelection.KEEP);
                                        updater.update();
                                        view.refreshColors();
                                        // The listener is detached and reattached around
                                        // showSelection, so the Selection's highlight is redrawn
                                        // on the rebuilt geometry. This happens only while a
                                        // selection is synced.
                                        if (isSelectionSynced() && sceneInfo2.entity instanceof Selection) {
                                            this.selectionSync.detach();
                                            SelectionHighlighter.showSelection(this.graphicsContext, (Selection) sceneInfo2.entity, true, SelectionModel.SelectionType.HIGHLIGHT, axisTarget);
                                            this.selectionSync.attach(getSelectionManager(), (Selection) sceneInfo2.entity);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Runs for each view with a set type, whether it matched or not, so
                            // one incoming event is forwarded once per such view. The cast
                            // requires the event geometry to be a GeomSequence.
                            this.eventManager.fireGeometryRebuilt((GeomSequence) e.getGeomSequence());
                            break;
                        }
                        break;
                    case MESHREBUILT:
                        // Only a MESH view holding this exact mesh instance is refreshed. The view
                        // is rebound to the mesh's geometry, then the mesh itself is updated, and
                        // then update runs.
                        if (sceneInfo2.viewType == GuiInfo.GuiViewType.MESH && sceneInfo2.entity == e.getMeshSequence()) {
                            updater.updateView(sceneInfo2.viewType, e.getMeshSequence().getGeom(), false, e.getMeshSequence(), AbstractGuiUpdateManager.RestoreSelection.KEEP);
                            updater.updateMesh(e.getMeshSequence(), false);
                            updater.update();
                            break;
                        } else {
                            break;
                        }
                    case DRAWREBUILT:
                        if (sceneInfo2.viewType == GuiInfo.GuiViewType.DRAW && sceneInfo2.entity == e.getGeomSequence()) {
                            // Only a DRAW view holding this exact geometry is updated, and the two
                            // extra arguments are empty arrays.
                            updater.updateGeometry((GeomSequence) e.getGeomSequence(), new int[0], new boolean[0]);
                            break;
                        }
                        break;
                }
            }
        }
    }

    public void dispose() {
        // Stops event delivery before the views are disposed.
        unregister();
        for (ApplicationMainAxisView view : this.views.values()) {
            view.dispose();
        }
    }

    public void updateSelection(Selection selection) {
        // handleGuiEvent checks this attached listener through isSelectionSynced before it
        // re-shows a Selection after a rebuild. clearHighlight detaches it.
        this.selectionSync.attach(this.selectionManager, selection);
    }

    public void clearHighlight() {
        this.selectionSync.detach();
    }

    public boolean isSelectionSynced() {
        return this.selectionSync.isAttached();
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean d) {
        this.dirty = d;
    }

    public boolean isUpdatePending() {
        return this.updatePending;
    }

    public void setUpdatePending(boolean u) {
        this.updatePending = u;
    }

    public ViewList<? extends View> getViewList() {
        // Prefers the app-features child of the host window's feature and falls back to the
        // desktop model's data when the window has none. The cast requires either result to be an
        // AppFeature.
        PropFeature propWindow = PropFeatureUtil.findChild(this.appHost.getWindowFeature(), AppOperationID.APP_FEATURES);
        AppFeature appFeature;
        if (propWindow != null) {
            appFeature = (AppFeature) propWindow;
        } else {
            appFeature = this.desktop.getModel().modelData();
        }
        return (ViewList) appFeature.view();
    }
}
