/*
 * Holds lifecycle listeners and one-shot load and close callbacks for a window view. The fire
 * methods notify listeners from a snapshot array. runOnLoad and runOnClose first start the
 * application's OnLoad or OnClose event for the owner's model entity, unless suspended, and then
 * run and discard the registered runnables. setSuspended gates only those application events, not
 * the listeners or the runnables.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guiapplication.runtime.ApplicationEventAction;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewEventHub<T extends ViewDescriptor & AppWindowView> implements AppWindowView.LifeCycleEventManager {
    /**
     * addListener refuses duplicates, so each listener is notified at most once per fire.
     */
    protected List<AppWindowView.LifeCycleListener> listeners = new ArrayList();
    private Map<Object, Runnable> onLoadRunnables;
    private Map<Object, Runnable> onCloseRunnables;
    private T owner;
    private boolean suppressed;

    public ViewEventHub(T owner) {
        this.owner = owner;
    }

    @Override
    public void addListener(AppWindowView.LifeCycleListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(AppWindowView.LifeCycleListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    public void fireEnterView() {
        // Iterates over a copy, so a listener may add or remove listeners while being notified.
        // Each listener's onHide is called.
        for (AppWindowView.LifeCycleListener listener : this.listeners.toArray(new AppWindowView.LifeCycleListener[]{})) {
            listener.onHide(this);
        }
    }

    public void fireVisibilityChanged(boolean visible, boolean topVisible) {
        for (AppWindowView.LifeCycleListener listener : this.listeners.toArray(new AppWindowView.LifeCycleListener[]{})) {
            listener.onStateChange(this, visible, topVisible);
        }
    }

    /**
     * Calls each listener's onOpen.
     */
    public void fireLeaveView() {
        for (AppWindowView.LifeCycleListener listener : this.listeners.toArray(new AppWindowView.LifeCycleListener[]{})) {
            listener.onOpen(this);
        }
    }

    /**
     * Each listener's onClose runs even if an earlier one throws. Every RuntimeException is
     * collected in order, and an empty list means none failed.
     */
    public List<RuntimeException> fireAndCollectErrors() {
        List<RuntimeException> errors = new ArrayList<RuntimeException>();
        for (AppWindowView.LifeCycleListener listener : this.listeners.toArray(new AppWindowView.LifeCycleListener[]{})) {
            try {
                listener.onClose(this);
            } catch (RuntimeException e) {
                errors.add(e);
            }
        }
        return errors;
    }

    public void fireRefresh() {
        for (AppWindowView.LifeCycleListener listener : this.listeners.toArray(new AppWindowView.LifeCycleListener[]{})) {
            listener.onLoad(this);
        }
    }

    public void fireModelChanged() {
        for (AppWindowView.LifeCycleListener listener : this.listeners.toArray(new AppWindowView.LifeCycleListener[]{})) {
            listener.onShow(this);
        }
    }

    public void addOnLoadRunnable(Object obj, Runnable r) {
        if (this.onLoadRunnables == null) {
            // Created on first use. The LinkedHashMap runs the callbacks in insertion order, and
            // re-adding a key replaces its runnable but keeps the key's first position.
            this.onLoadRunnables = new LinkedHashMap<Object, Runnable>();
        }
        this.onLoadRunnables.put(obj, r);
    }

    public void addOnCloseRunnable(Object object, Runnable r) {
        if (this.onCloseRunnables == null) {
            this.onCloseRunnables = new LinkedHashMap<Object, Runnable>();
        }
        this.onCloseRunnables.put(object, r);
    }

    public Runnable removeOnCloseRunnable(Object object) {
        // Returns null when nothing was registered, when runOnClose has already cleared the map,
        // or when the key is absent.
        return this.onCloseRunnables != null ? this.onCloseRunnables.remove(object) : null;
    }

    public void runOnLoad(PropFeature window) {
        Object entity;
        Model model;
        // The event starts only if the owner has properties, the hub is not suspended and the
        // entity is a PrimitiveModelEntity. The runnables below run in every case.
        if (this.owner.getProperties() != null && !this.suppressed && (entity = this.owner.getProperties().getEntityProperties().getEntity()) instanceof PrimitiveModelEntity) {
            model = ((PrimitiveModelEntity) entity).getModel();
            ApplicationEventAction action = new ApplicationEventAction(null);
            action.setDesktop(this.owner.getDesktop());
            action.startEvent(model, ((AppWindowView) this.owner).getAppFeature(), window, ApplicationEvent.OnLoad, null);
        }
        if (this.onLoadRunnables != null) {
            for (Runnable runnable : this.onLoadRunnables.values()) {
                runnable.run();
            }
            // Cleared after running, so each runnable fires on one load only, and a later
            // addOnLoadRunnable starts a new map.
            this.onLoadRunnables = null;
        }
    }

    /**
     * Runs the close event and the registered close runnables; returns the first error, or null.
     */
    public RuntimeException runOnClose(PropFeature window) {
        Object entity;
        Model model;
        if (this.owner.getProperties() != null && !this.suppressed && (entity = this.owner.getProperties().getEntityProperties().getEntity()) instanceof PrimitiveModelEntity) {
            model = ((PrimitiveModelEntity) entity).getModel();
            boolean isPreview = ((AppWindowView) this.owner).isPreview();
            // Preview windows and windows not in the model skip the close event. Unlike runOnLoad,
            // the event starts silently and uses the model's data as the application feature.
            if (!isPreview && window.isInModel()) {
                ApplicationEventAction action = new ApplicationEventAction(null);
                action.setDesktop(this.owner.getDesktop());
                action.startSilently(model, model.modelData(), window, ApplicationEvent.OnClose, null);
                FlException error;
                // An event error is returned at once, so the close runnables neither run nor get
                // cleared.
                if ((error = action.buildError()) != null) {
                    return error;
                }
            }
        }
        if (this.onCloseRunnables != null) {
            try {
                // The first runnable that throws stops the rest. finally clears the map either
                // way, so the runnables that were skipped are discarded.
                this.onCloseRunnables.values().stream().forEachOrdered(Runnable::run);
            } catch (RuntimeException e) {
                return e;
            } finally {
                this.onCloseRunnables = null;
            }
        }
        return null;
    }

    @Override
    public void setSuspended(boolean suspend) {
        this.suppressed = suspend;
    }

    protected List<AppWindowView.LifeCycleListener> getListeners() {
        return this.listeners;
    }
}
