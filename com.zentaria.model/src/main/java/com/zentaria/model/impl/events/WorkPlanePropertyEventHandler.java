/*
 * Builds one handler per geometry feature. On each property event it resolves a RenderWorkPlane,
 * either from the feature itself when it is a WorkPlaneFeature, or from the feature in the same
 * sequence that its workplane string names. It then fires an UPDATE or a CLEAR event at the main
 * axis, followed by a repaint. Nothing is sent when the model has no render event manager.
 */
package com.zentaria.model.impl.events;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.impl.GeomFeatureImpl;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.nativeutil.data.RenderWorkPlane;
import com.zentaria.nativeutil.data.RepaintRenderDataEvent;

/**
 * Pushes a work plane render update, or a clear when no work plane applies, to the main graphics
 * window whenever a watched geometry property changes.
 */
public class WorkPlanePropertyEventHandler implements IPropertyEventHandler {

    /**
     * The geometry feature whose work plane is rendered; in the shown code only the constructor
     * sets it.
     */
    private GeomFeatureImpl feature;

    public WorkPlanePropertyEventHandler(GeomFeatureImpl feature) {
        super();
        this.feature = feature;
    }

    @Override
    public void handleEvent(PropertyEvent propertyEvent) {
        RenderDataEventManager rem = feature.getModel().getRenderEventManager();
        if(rem != null) {
            RenderWorkPlane renderWorkPlane = null;
            if (feature instanceof WorkPlaneFeature) {
                WorkPlaneFeature wpFeature = (WorkPlaneFeature) feature;
                renderWorkPlane = wpFeature.getRenderWorkPlane();
            } else {
                GeomSequence geom = feature.getSequence();
                String wpTag = feature.getString("workplane");
                // The string none means no work plane is chosen, so renderWorkPlane stays null and
                // the clear branch runs.
                if (!wpTag.equals("none")) {
                WorkPlaneFeature wpf = (WorkPlaneFeature) geom.feature(wpTag);
                // The referenced work plane feature is asked for its render data with this feature
                // as argument, unlike the no-argument call used above.
                renderWorkPlane = wpf.getRenderWorkPlane(feature);
                }

            }
            
            if (renderWorkPlane != null) {
                    RenderDataEvent re = new RenderDataEvent(renderWorkPlane, RenderDataEvent.EventType.UPDATE);
                    re.setTargetAxis("main");
                    rem.fireRenderingEvent(re);
            } else {
                // no work plane: send an empty one
                RenderWorkPlane none = new RenderWorkPlane(null);
                RenderDataEvent re = new RenderDataEvent(none, RenderDataEvent.EventType.CLEAR);
                re.setTargetAxis("main");
                rem.fireRenderingEvent(re);
            }
            
            // Sent after either branch, so the display is repainted whether the work plane was
            // updated or cleared.
            RepaintRenderDataEvent re2 = new RepaintRenderDataEvent();
            rem.fireRenderingEvent(re2);
        }
    }

	/**
	 * Returning true keeps this handler firing while undo and redo restore property values.
	 */
	@Override
	public boolean triggerDuringUndoRedo() {
		return true;
	}

	@Override
	public boolean disposeOnUndoRedo() {
		return false;
	}
}
