package com.zentaria.guiapplication.util;

import com.zentaria.guiapplication.view.ApplicationMainAxisView;
import com.zentaria.guiapplication.view.ProbeAxisController.ProbeHandler;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.ModelCommand;
import com.zentaria.guimph.util.CutPointPicker;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.renderer.interfaces.ICsOnScreenContext3d;
import com.zentaria.renderer.interfaces.IMouseActionGuiContainer;
import com.zentaria.renderer.interfaces.IMouseActionGuiHandler;
import com.zentaria.renderer.interfaces.IMouseHandler;
import com.zentaria.renderer.server.mouse.MouseActionGuiHandler;
import com.zentaria.renderer.server.mouse.MouseActionKey;
import com.zentaria.renderer.server.mouse.MouseBehaviorData;
import com.zentaria.renderer.server.mouse.MouseBehaviorParameterData;
import com.zentaria.renderer.server.mouse.MouseBehaviorType;

import java.util.function.Consumer;

/**
 * Abstract superclass for cutpoint control for the {@link ApplicationMainAxisView}
 */
public abstract class CutPointMouseBase extends CutPointPicker implements ProbeHandler, IMouseActionGuiContainer, IMouseHandler {

	/** The view on which the 3D cutpoint control is used. */
	protected ApplicationMainAxisView mainAxisView;
	/**
	 * Only one listener is kept; a later call to addPickListener replaces the earlier one, and
	 * null turns notification off.
	 */
	private Consumer<Object> behaviorListener;
    private final IMouseActionGuiHandler mouseActionHandler = new MouseActionGuiHandler(
	        new MouseActionKey(MouseBehaviorType.CutPoint), this, this);

	/**
	 * Called to put the cut point at the position described by the given data.
	 *
	 * @param data the near and far points of the pick ray
	 * @return whether a cut point was found
	 */
	public boolean applyCutPoint(double[][] data) {
        // The subclass is told even when no cut point was found, so it receives null and can clear
        // its own display.
        CutPointPicker.CutPoint cutPointPos = computeCutPoint(data);
        onCutPointFound(cutPointPos);
		if (cutPointPos != null) {
		    return true;
		}
		return false;
	}
	
	protected abstract void onCutPointFound(CutPointPicker.CutPoint cutPointPos);

	/**
	 * Stops this cutpoint control.
	 */
	@Override
	public void stop() {
	     mouseActionHandler.removeMouseBehavior();
		clearCutPoint();
		release();
	}

	/**
	 * Starts this cutpoint control.
	 */
	@Override
	public void start() {
		// Render data is reset before the behavior is installed, so a restart never picks against
		// data from an earlier plot.
		setRenderData((RenderPostData[][])null);
		// Install the mouse behavior for plots of dimension two or more, or for Smith plot groups
        if (dimension >= 2 || PostOperationID.SMITHGROUP.isOfType(plotGroup)) {
            mouseActionHandler.installMouseBehavior();
	    }
	}
	
	@Override
	public void addPickListener(Consumer<Object> listener) {
        behaviorListener = listener;
    }
	
	public ICsOnScreenContext3d getCanvas3d() {
	    return mainAxisView.getCanvas3d();
	}

    @Override
	public void mouseBehaviorAborted() {}

    @Override
	public void mouseBehaviorCompleted() {}

    @Override
	public void handleMouseActionData(MouseBehaviorData data) {
        // Without a plot group there is no model to run the command on, so the mouse data is
        // dropped.
        if (plotGroup == null)  {
            return;
        }

        // The cut point is applied inside a model command on the desktop command stack rather than
        // directly in the mouse callback.
        ModelCommand command = new ModelCommand(plotGroup.getModel()) {

            @Override
            public void perform() {
                MouseBehaviorParameterData params = (MouseBehaviorParameterData) (Object) data;

                double[][] cutPointPos = new double[2][];
                // Row 0 is the near end and row 1 the far end of the pick ray, each as x, y, z.
                cutPointPos[0] = new double[] {params.getDouble("xnear"), params.getDouble("ynear"), params.getDouble("znear")};
                    cutPointPos[1] = new double[] {params.getDouble("xfar"), params.getDouble("yfar"), params.getDouble("zfar")};
                boolean applied = applyCutPoint(cutPointPos);
                // The listener is told only when a cut point was actually placed.
                if (behaviorListener != null && applied) {
                    behaviorListener.accept(data);
                }
            }

        };

        MphDesktopWindow desktop = (MphDesktopWindow) mainAxisView.getDesktop();
        desktop.getCommandStack().execute(
            command);
    }
}
