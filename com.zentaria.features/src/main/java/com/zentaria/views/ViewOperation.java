package com.zentaria.views;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.operations.AbstractOperation;
import com.zentaria.model.operations.IViewOperation;
import com.zentaria.model.operations.operationID.ViewOperationID;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.methods.FlStringUtil;

/**
 * A view of the model or of results, or its axis, camera or light: the settings that the
 * graphics read. Views show the units of their axes; the camera has its projection; a light its
 * direction and intensity.
 */
public class ViewOperation extends AbstractOperation implements IViewOperation {

    private final ViewOperationID viewId;
    private final PropertySet propSet;

    public ViewOperation(ViewOperationID id) {
        super(id.toString(), id.getDescription());
        this.viewId = id;
        this.propSet = new PropertySet(id.toString(), id.getDescription());
        if (isView()) {
            propSet.registerProp(new BooleanProp("showunits", "Show_units", true));
            propSet.registerProp(new StringArrayProp("plotgroupunits", "Plot_group_units", new String[0]));
            propSet.registerProp(new BooleanProp("locked", "Lock_camera", false));
            propSet.registerProp(new BooleanProp("istemporary", "Temporary", false));
            propSet.registerProp(new BooleanProp("isnew", "New", false));
            // The data set view key of a view that results made for a data set's plots.
            propSet.registerProp(new StringProp("postviewkey", "Post_view_key", ""));
            // the geometry entities that a model view hides (the EMF layer's name), none by default
            if (FlStringUtil.contains(ViewOperationID.MODELVIEWS, id.toString()))
                propSet.registerProp(new StringProp("geomhidestatus", "Hide_status", ""));
        } else if (viewId == ViewOperationID.CAMERA) {
            propSet.registerProp(new StringProp("projection", "Projection", "perspective"));
        } else if (FlStringUtil.contains(ViewOperationID.LIGHTS, id.toString())) {
            propSet.registerProp(new DoubleArrayProp("lightdirection", "Light_direction", new double[]{0, 0, -1}));
            propSet.registerProp(new DoubleProp("intensity", "Intensity", 1.0));
            propSet.registerProp(new BooleanProp("cameracoord", "Camera_coordinates", false));
        }
    }

    private boolean isView() {
        return FlStringUtil.contains(ViewOperationID.MODELVIEWS, id) || FlStringUtil.contains(ViewOperationID.RESULTVIEWS, id)
                || viewId == ViewOperationID.DIAGRAMVIEW;
    }

    public void initialize(ViewFeature feature) {
    }

    public String getShortName() {
        return viewId.getShortName();
    }

    public void addEventHandlers(EventManagerWrapper eventManager, PropFeature feature) {
    }

    public void handleEvent(EventWrapper event) {
    }

    public void postCreateInit(PropFeature feature) {
    }

    /** All settings are kept in the model. */
    public String[] propertiesInLocalPropSet() {
        return null;
    }

    public PropertySet getPropSet() {
        return propSet;
    }

    public boolean isSingleton() {
        return !FlStringUtil.contains(ViewOperationID.LIGHTS, id);
    }

    // the forms that the features of the EMF layer call

    public void initialize(com.zentaria.model.internal.ViewFeature feature) {
    }

    public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature) {
    }

    public void postCreateInit(com.zentaria.model.internal.PropFeature feature) {
    }

    public void handleEvent(com.zentaria.model.internal.events.PropertyEvent event) {
    }

    public void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent event) {
    }
}
