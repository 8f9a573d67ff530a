/*
 * Declares a component within the model: an AbstractModel whose list accessors are overridden to
 * return component-specific list types, such as ComponentGeomList and ComponentMeshList. It also
 * carries boolean switches for curved interior, all frames and local coordinates. Further members
 * hold coordinate-name arrays for spatial, mesh, material and geometry frames, plus a
 * geometric-model tag.
 */
package com.zentaria.model;

import com.zentaria.model.physics.ComponentMultiphysicsCouplingList;

public interface ModelNode extends AbstractModel {

    /**
     * Each switch has a boolean setter that returns the node and a no-argument getter.
     */
    ModelNode curvedInterior(boolean onOrOff);

    boolean curvedInterior();

    ModelNode defineAllFrames(boolean onOrOff);

    boolean defineAllFrames();

    ModelNode defineLocalCoord(boolean onOrOff);

    boolean defineLocalCoord();

    @Override
    ComponentPairList pair();

    @Override
    ComponentFunctionFeatureList func();

    @Override
    ComponentCoordsysList coordSystem();

    @Override
    ComponentExtraDimList extraDim();

    @Override
    ComponentMeshList mesh();

    @Override
    ComponentGeomList geom();

    @Override
    ComponentPhysicsList physics();

    @Override
    ComponentCplList cpl();

    @Override
    ComponentSelectionList selection();

    @Override
    ComponentViewList view();

    @Override
    ComponentMaterialList material();

    @Override
    ComponentExprList variable();

    @Override
    ComponentProbeFeatureList probe();

    /**
     * probe() and massProp() both return ComponentProbeFeatureList.
     */
    @Override
    ComponentProbeFeatureList massProp();

    @Override
    ComponentMultiphysicsCouplingList multiphysics();


    String getType();

    String geometricModel();

    void geometricModel(String name);

    /**
     * Each coordinate array pairs a getter with a String[] setter that returns the node; sorder
     * works the same way with a single string.
     */
    String[] meshCoord();

    ModelNode meshCoord(String[] value);

    String sorder();

    ModelNode sorder(String name);

    String[] materialCoord();

    ModelNode materialCoord(String[] value);

    String[] geometryCoord();

    ModelNode geometryCoord(String[] value);

    @Deprecated
    String identifier();

    GeomMeasureFinal measure();

    @Deprecated
    ModelNode identifier(String name);

    ModelNode spatialCoord(String[] spatialCoord);

    String[] spatialCoord();

    /**
     * Both baseSystem spellings are narrowed to ModelNode, so chained calls stay on the component.
     */
    @Override
    ModelNode baseSystem(String tag);

    @Override
    @Deprecated
    ModelNode basesystem(String tag);


}
