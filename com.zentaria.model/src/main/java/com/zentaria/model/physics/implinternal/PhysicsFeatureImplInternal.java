/*
 * Presents a dbimodel PhysicsFeature as the public PhysicsFeature, forwarding creation, lookup,
 * data import and discard, selection, feature info and image calls to the wrapped feature. create
 * and feature(name) return this wrapper when the internal result is the wrapped feature itself,
 * and a converted object otherwise. diagram() is the only method with its own logic: it climbs
 * from the feature's diagram blocks up the container chain to find an enclosing Diagram.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.implinternal.ParameterEntityImplInternal;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.physics.PhysicsFeature;
import com.zentaria.model.physics.PhysicsFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.Diagram;

public class PhysicsFeatureImplInternal extends ParameterEntityImplInternal implements PhysicsFeature {
    private com.zentaria.model.dbimodel.physics.PhysicsFeature internal;
    
    protected PhysicsFeatureImplInternal(com.zentaria.model.dbimodel.physics.PhysicsFeature internal) {
        super(internal);
        this.internal = internal;
    }
    
    public PhysicsFeature create(String tag, String type) {
        // create may return the wrapped feature itself; in that case this wrapper is reused rather
        // than converted again.
        com.zentaria.model.dbimodel.physics.PhysicsFeature _retval_ = internal.create(tag, type);
        return _retval_ == internal ? this : (PhysicsFeature) ExternalUtil.returnObject(_retval_,true);
    }
    
    public PhysicsFeature create(String tag, String type, int feattype) {
        com.zentaria.model.dbimodel.physics.PhysicsFeature _retval_ = internal.create(tag, type, feattype);
        return _retval_ == internal ? this : (PhysicsFeature) ExternalUtil.returnObject(_retval_,true);
    }
    
    public void discardData() {
        internal.discardData();
    }
    
    public PhysicsFeatureList feature() {
        return (PhysicsFeatureList) ExternalUtil.returnObject(internal.feature(),true);
    }
    
    public PhysicsFeature feature(String name) {
        // Same identity rule: if the internal lookup resolves to this very feature, the caller
        // gets this wrapper back.
        com.zentaria.model.dbimodel.physics.PhysicsFeature _retval_ = internal.feature(name);
        return _retval_ == internal ? this : (PhysicsFeature) ExternalUtil.returnObject(_retval_,true);
    }
    
    public String getType() {
        return internal.getType();
    }
    
    public void importData() {
        internal.importData();
    }
    
    @Override
    public XDLocalSelection selection() {
        return (XDLocalSelection) ExternalUtil.returnObject(internal.selection(),true);
    }
    
    public FeatureInfoList featureInfo() {
        return (FeatureInfoList) ExternalUtil.returnObject(internal.featureInfo(),true);
    }
    
    public FeatureInfo featureInfo(String featureName) {
        return (FeatureInfo) ExternalUtil.returnObject(internal.featureInfo(featureName),true);
    }
    
    public ModelEntityImage image() {
        return (ModelEntityImage) ExternalUtil.returnObject(internal.image(),true);
    }

    /**
     * The diagram that holds a block of this feature, or null when no diagram shows it.
     */
    public Diagram diagram() {
        // Blocks are tried in the order getDiagramFeatures gives them, and the first that sits
        // under a Diagram decides the result; an empty collection skips the loop and yields null.
        for (com.zentaria.model.dbimodel.DiagramFeature block : internal.getDiagramFeatures()) {
            com.zentaria.model.dbimodel.PrimitiveModelEntity owner = block.getContainer();
            // Climbs one container at a time until it hits a Diagram or the chain ends at null.
            // For example, a block inside a group inside a diagram takes two steps. A block with
            // no Diagram above it ends with owner == null, and the loop moves on to the next
            // block.
            while (owner != null && !(owner instanceof com.zentaria.model.dbimodel.Diagram))
                owner = owner.getContainer();
            // Only a found Diagram is wrapped and returned; blocks outside any diagram are passed
            // over.
            if (owner != null)
                return (Diagram) ExternalUtil.returnObject(owner, true);
        }
        return null;
    }
}
