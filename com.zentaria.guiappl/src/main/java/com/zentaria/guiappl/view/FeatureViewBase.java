/*
 * Base for a view that builds a collapsible feature group around a container panel and ties its
 * visibility and expanded state to the model. createFeatureGroup must run first: it creates the
 * panel, lets the subclass fill it through buildView and adds show bindings as listeners.
 * bindModel then binds and attaches the panel, notifies listeners and registers expand listeners
 * with the desktop's GUI model; refreshView undoes these steps in the same order. Visibility is
 * the AND of all listener answers, and event handlers apply visibility or expanded state through
 * Display.syncExec.
 */
package com.zentaria.guiappl.view;

import com.zentaria.gui.views.viewfeatures.Feature;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.edit.util.ShowExpandType;
import com.zentaria.model.internal.events.IParameterEventHandler;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.util.license.LicenseType;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;

/**
 * Base class for feature views.
 */
public abstract class FeatureViewBase implements ViewFeature, IParameterEventHandler {

    private String tag;
    private String title;

    protected ApplFeatureViewInfo viewInfo;
    protected ContainerPanel panel;
	/**
	 * Initial expanded state passed to the feature group; the constructor may replace it.
	 */
	private boolean defaultExpanded;

	/**
	 * Lazily created maps holding one listener per ShowExpandType, so the instance removed later
	 * is the one added earlier.
	 */
	private Map<ShowExpandType,ShowExpandRefresher> refreshListeners;
    private Map<ShowExpandType, ShowExpandToggler> expandListeners;
    private List<FeatureViewListener> listeners;

    public FeatureViewBase(String tag, String title) {
        this(tag, title, true);
    }

	public FeatureViewBase(String tag, String title, boolean defaultExpanded) {
		this.tag = tag;
		this.title = title;
		this.defaultExpanded = defaultExpanded;
		// These hooks run during construction, before a subclass's own fields are set, so
		// overrides must not depend on those fields. If several return true, the last check wins:
		// stabilization over discretization, and discretization over advanced physics.
		if (hasAdvancedPhysics())
		    this.defaultExpanded = ShowExpandType.EXPAND_ADVANCED_PHYSICS.getValue();
        if (hasDiscretization())
            this.defaultExpanded = ShowExpandType.EXPAND_DISCRETIZATION.getValue();
        if (hasStabilization())
            this.defaultExpanded = ShowExpandType.EXPAND_STABILIZATION.getValue();
	}
	
    /**
     * Called by createFeatureGroup after viewInfo and panel are set, so implementations can use
     * both.
     */
    protected abstract void buildView(ApplFeatureViewInfo info);
    
    protected boolean hasAdvancedPhysics() {
        return false;
    }
    
    protected boolean hasStabilization() {
        return false;
    }
    
    protected boolean hasDiscretization() {
        return false;
    }
    
    /**
     * Returns the menu manager of the feature; none by default.
     */
    @Override
    public CsMenuManager getMenuManager() {
        return null;
    }
    
    /**
     * Returns the action manager of the feature view; none by default.
     */
    @Override
    public CsActionManager createActionManager(CsActionContext actionContext, ApplFeatureViewInfo info) {
        return null;
    }

    /**
     * Creates the feature group of this view.
     */
    public final FeatureGroup createFeatureGroup(ApplFeatureViewInfo info) {
        this.viewInfo = info;
        panel = new ContainerPanel(tag + "_panel", info);
        buildView(info);
        // Show bindings join the ordinary listeners, so they take part in visibility through
        // applyVisibility.
        if (hasAdvancedPhysics())
            addListener(new ShowExpandBinding(ShowExpandType.SHOW_ADVANCED_PHYSICS));
        if (hasDiscretization())
            addListener(new ShowExpandBinding(ShowExpandType.SHOW_DISCRETIZATION));
        if (hasStabilization())
            addListener(new ShowExpandBinding(ShowExpandType.SHOW_STABILIZATION));
        
        return new FeatureGroup(tag, title, panel.getWidget(), true, defaultExpanded);
    }
    
    /**
     * Creates a new {@link ViewOptions}.
     */
    public final ViewOptions createModelListener() {
        return new ViewOptions();
    }
    
    /**
     * Binds the feature view to the model.
     */
    public final void bindModel(ModelDataAccess data) {
        // Rebind events and listeners to the new model.
        panel.bindModel(data);
        // panel is created in createFeatureGroup, so calling bindModel before it fails on a null
        // panel.
        panel.attach();
        if (listeners != null) {
            for (FeatureViewListener listener : listeners)
                listener.onFeatureChange(viewInfo, this);
        }
        if (hasAdvancedPhysics())
            ((MphDesktopWindow)viewInfo.getDesktop()).getGuiModel().addShowExpandListener(getExpandListener(ShowExpandType.EXPAND_ADVANCED_PHYSICS));
        if (hasDiscretization())
            ((MphDesktopWindow)viewInfo.getDesktop()).getGuiModel().addShowExpandListener(getExpandListener(ShowExpandType.EXPAND_DISCRETIZATION));
        if (hasStabilization())
            ((MphDesktopWindow)viewInfo.getDesktop()).getGuiModel().addShowExpandListener(getExpandListener(ShowExpandType.EXPAND_STABILIZATION));
        onActivated(data);
    }
    
    /**
     * Called at the end of {@link #bindModel(ModelDataAccess)}.
     */
    protected void onActivated(ModelDataAccess data) {
        
    }

    /**
     * Adds a listener to the feature view.
     */
    public final void addListener(FeatureViewListener listener) {
        if (listeners == null) 
            listeners = new ArrayList<FeatureViewListener>();
        listeners.add(listener);
    }
    
    /**
     * Removes the feature view's listeners from the model.
     */
    public final void refreshView() {
        // Remove event handlers and listeners from the old model.
        panel.detach();
        if (listeners != null) {
            for (FeatureViewListener listener : listeners)
                listener.onFeatureRemove(viewInfo, this);
        }
        if (hasAdvancedPhysics())
            ((MphDesktopWindow)viewInfo.getDesktop()).getGuiModel().removeShowExpandListener(getExpandListener(ShowExpandType.EXPAND_ADVANCED_PHYSICS));
        if (hasDiscretization())
            ((MphDesktopWindow)viewInfo.getDesktop()).getGuiModel().removeShowExpandListener(getExpandListener(ShowExpandType.EXPAND_DISCRETIZATION));
        if (hasStabilization())
            ((MphDesktopWindow)viewInfo.getDesktop()).getGuiModel().removeShowExpandListener(getExpandListener(ShowExpandType.EXPAND_STABILIZATION));
        // Receives the data currently held by viewInfo.
        onDeactivated(viewInfo.getData());
    }
    
    /**
     * Called at the end of {@link #refreshView()}.
     */
    protected void onDeactivated(ModelDataAccess data) {
    }
    
    /**
     * Fires a change in the panel and updates the visibility of the feature.
     */
    public final void disposeView() {
        // Fires a change in the panel before visibility is recomputed.
        panel.fireChanged();
        applyVisibility();
    }
    
    private void applyVisibility() {
        if (listeners == null)
            return;
        // Visible only if every listener agrees. Example: with two listeners answering true and
        // false, the group is hidden.
        boolean visible = true;
        for (FeatureViewListener listener : listeners)
            visible &= listener.isFeatureVisible(viewInfo);
        // Every feature is cast to FeatureGroup; only groups whose tag equals this view's tag are
        // changed.
        for (Feature feature : viewInfo.getFeatures()) {
            if (((FeatureGroup)feature).getTag().equals(tag))
                ((FeatureGroup)feature).setVisible(visible);
        }
    }

    protected void applyExpanded(boolean expanded) {
        for (Feature feature : viewInfo.getFeatures()) {
            if (((FeatureGroup)feature).getTag().equals(tag))
                ((FeatureGroup)feature).setExpanded(expanded);
        }
    }
    
    @Override
    public LicenseType[] getLicenseTypes() {
        return new LicenseType[0];
    }

    @Override
    public final String getFeatureName() {
        return tag;
    }

    @Override
    public void handleEvent(ParameterEvent e) {
        // syncExec runs the update on the SWT UI thread and blocks the calling thread until it
        // finishes, since SWT widgets may be changed only on that thread.
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                applyVisibility();
            }
        });
    }

    @Override
    public boolean disposeOnUndoRedo() {
        return true;
    }
    
    @Override
    public boolean triggerDuringUndoRedo() {
        return false;
    }
    
    protected ShowExpandRefresher getRefreshListener(ShowExpandType type) {
        if (refreshListeners == null)
            refreshListeners = new HashMap<ShowExpandType,ShowExpandRefresher>();
        // Creates at most one refresher per type and returns the cached one after that.
        ShowExpandRefresher el = refreshListeners.get(type);
        if (el == null) {
            el = new ShowExpandRefresher(type);
            refreshListeners.put(type, el);
        }
        return el;
    }

    protected ShowExpandToggler getExpandListener(ShowExpandType type) {
        if (expandListeners == null)
            expandListeners = new HashMap<ShowExpandType, ShowExpandToggler>();
        ShowExpandToggler el = expandListeners.get(type);
        if (el == null) {
            el = new ShowExpandToggler(type);
            expandListeners.put(type, el);
        }
        return el;
    }

    
    /**
     * Listener for one show/expand type that sets the feature group's expanded state from the
     * event's flag.
     */
    private class ShowExpandToggler implements com.zentaria.guimph.util.IShowExpandListener {
        private final ShowExpandType type;
        private ShowExpandToggler(ShowExpandType type) {
            this.type = type;
        }

        @Override
        public ShowExpandType[] getShowExpandTypes() {
            return new ShowExpandType[] { type };
        }

        @Override
        public void handleEvent(final ShowExpandType type, final boolean expanded) {
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    applyExpanded(expanded);
                }
            });
        }
    }
    
    /**
     * Listener for one type that ignores the event's flag and reapplies the listeners' visibility.
     */
    private class ShowExpandRefresher implements com.zentaria.guimph.util.IShowExpandListener {
        private final ShowExpandType type;
        private ShowExpandRefresher(ShowExpandType type) {
            this.type = type;
        }

        @Override
        public ShowExpandType[] getShowExpandTypes() {
            return new ShowExpandType[] { type };
        }

        @Override
        public void handleEvent(final ShowExpandType type, final boolean expand) {
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    applyVisibility();
                }
            });
        }
    }

}
