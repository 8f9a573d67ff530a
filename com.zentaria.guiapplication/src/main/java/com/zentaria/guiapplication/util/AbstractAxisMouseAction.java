/*
 * Adapts a mouse behavior handler to the probe handler interface for one axis, identified by the
 * axisTag field that subclasses set. start installs and then activates the handler, and stop
 * undoes this in reverse order; both pass null to install and uninstall. Each mouse event goes to
 * the superclass first, and the single pick listener receives the raw mouse data only when that
 * call reports a pick.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.renderer.server.mouse.MouseBehaviorData;
import com.zentaria.guiapplication.view.ProbeAxisController.ProbeHandler;

import java.util.function.Consumer;

public abstract class AbstractAxisMouseAction extends com.zentaria.guimph.util.MouseBehaviorHandler implements ProbeHandler {

    protected MainAxisView getAxisView(MphDesktopWindow window) {
        return window.getGraphicsWindowManager().getHostWithTargetAxis(getAxisTag()).getMainAxisView(getAxisTag());
    }

    protected abstract void setupWidget(IPropertyContext widget);

    protected String axisTag;

    private Consumer<Object> dataListener;

    protected String getAxisTag() {
        return axisTag;
    }

    protected boolean isFocusable() {
        return false;
    }

    @Override
    public void stop() {
        this.deactivate();
        this.uninstall(null);
    }

    @Override
    public void start() {
        this.install(null);
        this.activate();
    }

    @Override
    public void addPickListener(Consumer<Object> dataListener) {
        // Replaces any earlier listener, since only one is kept.
        this.dataListener = dataListener;
    }

    @Override
    protected boolean handleMouse(MouseBehaviorData mouseData) {
        boolean hasPicked = super.handleMouse(mouseData);
        if (dataListener != null && hasPicked) {
            dataListener.accept(mouseData);
        }

        return hasPicked;
    }
}
