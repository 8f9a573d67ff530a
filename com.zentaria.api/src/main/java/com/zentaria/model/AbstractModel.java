/*
 * Declares the model's accessor pairs: for each kind of node, a no-argument method returns the
 * whole list and a method taking a tag returns one member of it, covering coordinate systems,
 * geometry, meshes, materials, physics, selections, views and more.
 */
package com.zentaria.model;

import com.zentaria.model.physics.MultiphysicsCoupling;
import com.zentaria.model.physics.MultiphysicsCouplingList;
import com.zentaria.model.physics.Physics;

public interface AbstractModel extends ModelEntity
{
    UnitSystem baseSystem();

    /**
     * Setter paired with baseSystem(); it takes the system as a String and is declared to return
     * AbstractModel, so calls can be chained.
     */
    AbstractModel baseSystem(String system);

    /**
     * Deprecated lower-case duplicate of baseSystem(), with the same return type.
     */
    @Deprecated
    UnitSystem basesystem();

    @Deprecated
    AbstractModel basesystem(String system);

    CommonList common();

    CommonFeature common(String tag);

    CoordsysList coordSystem();

    Coordsys coordSystem(String tag);

    CplList cpl();

    Cpl cpl(String tag);

    ExtraDimList extraDim();

    ExtraDimFeature extraDim(String tag);

    FunctionFeatureList func();

    FunctionFeature func(String tag);

    GeomList geom();

    GeomSequence geom(String tag);

    boolean groupByType();

    ProbeFeatureList massProp();

    ProbeFeature massProp(String tag);

    MaterialList material();

    Material material(String tag);

    MeshList mesh();

    MeshSequence mesh(String tag);

    MultiphysicsCouplingList multiphysics();

    MultiphysicsCoupling multiphysics(String tag);

    PairList pair();

    Pair pair(String tag);

    PhysicsList physics();

    Physics physics(String tag);

    ProbeFeatureList probe();

    ProbeFeature probe(String tag);

    SelectionList selection();

    SelectionFeature selection(String tag);

    /**
     * Setter paired with groupByType(); it returns void, so unlike baseSystem(String) it cannot be
     * chained.
     */
    void setGroupByType(boolean groupByType);

    ExprList variable();

    Expr variable(String tag);

    ViewList view();

    View view(String tag);
}
