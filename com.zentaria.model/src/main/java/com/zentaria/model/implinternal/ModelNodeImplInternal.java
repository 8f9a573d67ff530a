/*
 * Presents an internal dbimodel ModelNode through the public ModelNode interface by forwarding
 * calls to a single held instance. Child lists such as geometry, mesh, physics and selections come
 * back through ExternalUtil.returnObject and a cast to the public list type. Plain values such as
 * booleans, strings and arrays are returned directly. Each setter returns a ModelNode: when the
 * internal call returns the same internal node, the method hands back this wrapper, and only a
 * different node is converted through returnObject. geometricModel and measure are not forwarded
 * and always throw FlException.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentCoordsysList;
import com.zentaria.model.ComponentCplList;
import com.zentaria.model.ComponentExprList;
import com.zentaria.model.ComponentExtraDimList;
import com.zentaria.model.ComponentFunctionFeatureList;
import com.zentaria.model.ComponentGeomList;
import com.zentaria.model.ComponentMaterialList;
import com.zentaria.model.ComponentMeshList;
import com.zentaria.model.ComponentPairList;
import com.zentaria.model.ComponentPhysicsList;
import com.zentaria.model.ComponentProbeFeatureList;
import com.zentaria.model.ComponentSelectionList;
import com.zentaria.model.ComponentViewList;
import com.zentaria.model.ModelNode;
import com.zentaria.model.physics.ComponentMultiphysicsCouplingList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.GeomMeasureFinal;
import com.zentaria.util.exceptions.FlException;

public class ModelNodeImplInternal extends AbstractModelImplInternal implements ModelNode {
    /**
     * The same object given to the superclass, kept under its concrete dbimodel type for the
     * forwarding calls.
     */
    private com.zentaria.model.dbimodel.ModelNode internal;
    
    /**
     * Protected, so instances are created from this package or from subclasses rather than by
     * outside callers.
     */
    protected ModelNodeImplInternal(com.zentaria.model.dbimodel.ModelNode comp) {
        super(comp);
        internal = comp;
    }
    public ModelNode baseSystem(String indent) {
        // The internal result is converted with returnObject and cast to ModelNode, with no
        // identity check, unlike the setters below.
        return (ModelNode) ExternalUtil.returnObject(internal.baseSystem(indent), true);
    }
    
    /**
    * @deprecated. Use new baseSystem
    */ 
    public ModelNode basesystem(String indent) {
        // Forwards to the internal lowercase basesystem, kept apart from baseSystem.
        return (ModelNode) ExternalUtil.returnObject(internal.basesystem(indent), true);
    }
    public ComponentCoordsysList coordSystem() {
        return (ComponentCoordsysList) ExternalUtil.returnObject(internal.coordSystem(), true);
    }
    public ComponentCplList cpl() {
        return (ComponentCplList) ExternalUtil.returnObject(internal.cpl(), true);
    }
    public boolean curvedInterior() {
        return internal.curvedInterior();
    }
    public ModelNode curvedInterior(boolean indent) {
        // The internal setter may return its own node or another one, and the check below decides
        // which case applies.
        com.zentaria.model.dbimodel.ModelNode cs = internal.curvedInterior(indent);
        // This is an identity check, not equals. If the internal setter returned its own node,
        // this wrapper is reused, so node.curvedInterior(true).sorder(o) acts on one wrapper
        // throughout. Any other result, including null, goes through returnObject.
        if (cs == this.internal)
            return this;
        return (ModelNode) ExternalUtil.returnObject(cs, true);
    }
    public boolean defineAllFrames() {
        return internal.defineAllFrames();
    }
    public ModelNode defineAllFrames(boolean indent) {
        // Same identity pattern as curvedInterior; each boolean, string and array setter below
        // repeats it.
        com.zentaria.model.dbimodel.ModelNode cs = internal.defineAllFrames(indent);
        if (cs == this.internal)
            return this;
        return (ModelNode) ExternalUtil.returnObject(cs, true);
    }
    public boolean defineLocalCoord() {
        return internal.defineLocalCoord();
    }
    public ModelNode defineLocalCoord(boolean indent) {
        com.zentaria.model.dbimodel.ModelNode cs = internal.defineLocalCoord(indent);
        if (cs == this.internal)
            return this;
        return (ModelNode) ExternalUtil.returnObject(cs, true);
    }
    public ComponentExtraDimList extraDim() {
        return (ComponentExtraDimList) ExternalUtil.returnObject(internal.extraDim(), true);
    }
    public ComponentFunctionFeatureList func() {
        return (ComponentFunctionFeatureList) ExternalUtil.returnObject(internal.func(), true);
    }
    public ComponentGeomList geom() {
        return (ComponentGeomList) ExternalUtil.returnObject(internal.geom(), true);
    }
    public String[] geometryCoord() {
        // The array is returned directly from the internal node. The overload below takes a
        // replacement array and follows the identity pattern.
        return internal.geometryCoord();
    }
    public ModelNode geometryCoord(String[] indent) {
        com.zentaria.model.dbimodel.ModelNode cs = internal.geometryCoord(indent);
        if (cs == this.internal)
            return this;
        return (ModelNode) ExternalUtil.returnObject(cs, true);
    }
    public String getType() {
        return internal.getType();
    }

    /**
     * @deprecated.
     */
    public String identifier() {
        // Returns the internal identifier string directly; the deprecated setter below still uses
        // the identity-return pattern.
        return internal.identifier();
    }
    /**
     * @deprecated.
     */
    public ModelNode identifier(String indent) {
        com.zentaria.model.dbimodel.ModelNode cs = internal.identifier(indent);
        if (cs == this.internal)
            return this;
        return (ModelNode) ExternalUtil.returnObject(cs, true);
    }
    public ComponentProbeFeatureList massProp() {
        // Typed as ComponentProbeFeatureList, the same public type as probe(), but filled from the
        // separate internal massProp call.
        return (ComponentProbeFeatureList) ExternalUtil.returnObject(internal.massProp(), true);
    }
    public ComponentMaterialList material() {
        return (ComponentMaterialList) ExternalUtil.returnObject(internal.material(), true);
    }
    public String[] materialCoord() {
        return internal.materialCoord();
    }
    public ModelNode materialCoord(String[] indent) {
        com.zentaria.model.dbimodel.ModelNode cs = internal.materialCoord(indent);
        if (cs == this.internal)
            return this;
        return (ModelNode) ExternalUtil.returnObject(cs, true);
    }
    public ComponentMeshList mesh() {
        return (ComponentMeshList) ExternalUtil.returnObject(internal.mesh(), true);
    }
    public String[] meshCoord() {
        return internal.meshCoord();
    }
    public ModelNode meshCoord(String[] indent) {
        com.zentaria.model.dbimodel.ModelNode cs = internal.meshCoord(indent);
        if (cs == this.internal)
            return this;
        return (ModelNode) ExternalUtil.returnObject(cs, true);
    }
    public ComponentMultiphysicsCouplingList multiphysics() {
        return (ComponentMultiphysicsCouplingList) ExternalUtil.returnObject(internal.multiphysics(), true);
    }
    public ComponentPairList pair() {
        return (ComponentPairList) ExternalUtil.returnObject(internal.pair(), true);
    }
    public ComponentPhysicsList physics() {
        return (ComponentPhysicsList) ExternalUtil.returnObject(internal.physics(), true);
    }

    public ComponentProbeFeatureList probe() {
        return (ComponentProbeFeatureList) ExternalUtil.returnObject(internal.probe(), true);
    }
    public ComponentSelectionList selection() {
        return (ComponentSelectionList) ExternalUtil.returnObject(internal.selection(), true);
    }
    public String sorder() {
        // The getter returns the internal string directly. The setter below reuses this wrapper
        // when the internal node returns itself.
        return internal.sorder();
    }
    public ModelNode sorder(String indent) {
        com.zentaria.model.dbimodel.ModelNode cs = internal.sorder(indent);
        if (cs == this.internal )
            return this;
        return (ModelNode) ExternalUtil.returnObject(cs, true);
    }
    public String[] spatialCoord() {
        return internal.spatialCoord();
    }
    public ModelNode spatialCoord(String[] indent) {
        com.zentaria.model.dbimodel.ModelNode cs =  internal.spatialCoord(indent);
        if (cs == this.internal )
            return this;
        return (ModelNode) ExternalUtil.returnObject(cs, true);
    }
    public ComponentExprList variable() {
        return (ComponentExprList) ExternalUtil.returnObject(internal.variable(), true);
    }
    public ComponentViewList view() {
        return (ComponentViewList) ExternalUtil.returnObject(internal.view(), true);
    }

    public String geometricModel() {
        // Both geometricModel overloads always throw without touching internal, so callers get no
        // value back and no name is stored.
        throw new FlException("X_is_not_available#ModelNode.geometricModel");
    }

    public void geometricModel(String name) {
        throw new FlException("X_is_not_available#ModelNode.geometricModel");
    }

    public GeomMeasureFinal measure() {
        // Always throws before any geometry measurement is attempted; no GeomMeasureFinal is ever
        // returned.
        throw new FlException("X_is_not_available#ModelNode.measure");
    }
}
