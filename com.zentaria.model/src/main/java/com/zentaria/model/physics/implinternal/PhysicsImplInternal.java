/*
 * Presents a dbimodel Physics as the public Physics interface, built on
 * SelectionEntityImplInternal. Feature, field and property accessors come in pairs: the
 * no-argument form returns the converted list, and the tag form returns a single converted entry,
 * each forwarded to the wrapped physics and passed through ExternalUtil.returnObject. Scalar
 * queries such as geom, getType and the space-dimension grouping flag pass straight through. Only
 * the deprecated identifier setter checks whether the internal call returned its own receiver.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.Diagram;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.implinternal.SelectionEntityImplInternal;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.physics.PhysicsFeature;
import com.zentaria.model.physics.PhysicsFeatureList;
import com.zentaria.model.physics.PhysicsField;
import com.zentaria.model.physics.PhysicsFieldList;
import com.zentaria.model.physics.PhysicsProp;
import com.zentaria.model.physics.PhysicsPropList;
import com.zentaria.model.util.ExternalUtil;

public class PhysicsImplInternal extends SelectionEntityImplInternal implements Physics {
    /**
     * The same object given to super, kept with the Physics type so the forwards below compile
     * without casts.
     */
    private com.zentaria.model.dbimodel.physics.Physics internal;
    
    protected PhysicsImplInternal(com.zentaria.model.dbimodel.physics.Physics internal) {
        super(internal);
        this.internal = internal;
    }
    
    public PhysicsFeature create(String tag, String feattype) {
        // Unlike the identifier setter, the created feature is converted without any receiver
        // check.
        return (PhysicsFeature) ExternalUtil.returnObject(internal.create(tag, feattype),true);
    }
    
    public PhysicsFeature create(String tag, String feattype, int space_dim) {
        return (PhysicsFeature) ExternalUtil.returnObject(internal.create(tag, feattype, space_dim),true);
    }
    
    public Diagram diagram() {
        // Unlike PhysicsFeatureImplInternal.diagram, this forwards to the wrapped physics rather
        // than searching containers itself.
        return (Diagram) ExternalUtil.returnObject(internal.diagram(),true);
    }
    
    public PhysicsFeatureList feature() {
        return (PhysicsFeatureList) ExternalUtil.returnObject(internal.feature(),true);
    }
    
    public PhysicsFeature feature(String tag) {
        return (PhysicsFeature) ExternalUtil.returnObject(internal.feature(tag),true);
    }
    
    public PhysicsFieldList field() {
        return (PhysicsFieldList) ExternalUtil.returnObject(internal.field(),true);
    }
    
    public PhysicsField field(String tag) {
        return (PhysicsField) ExternalUtil.returnObject(internal.field(tag),true);
    }
    
    public String geom() {
        return internal.geom();
    }
    
    public String getType() {
        return internal.getType();
    }
    
    public boolean groupBySpaceDimension() {
        return internal.groupBySpaceDimension();
    }
    
    @Deprecated
    public String identifier() {
        return internal.identifier();
    }
    
    @Deprecated
    public Physics identifier(String val) {
        com.zentaria.model.dbimodel.physics.Physics _retval_ = internal.identifier(val);
        // Returns this when the internal setter returns its own receiver, so identifier(...)
        // chains on this wrapper.
        return _retval_ == internal ? this : (Physics) ExternalUtil.returnObject(_retval_,true);
    }
    
    public PhysicsPropList prop() {
        return (PhysicsPropList) ExternalUtil.returnObject(internal.prop(),true);
    }
    
    public PhysicsProp prop(String tag) {
        return (PhysicsProp) ExternalUtil.returnObject(internal.prop(tag),true);
    }
    
    public void setGroupBySpaceDimension(boolean val) {
        // This wrapper keeps no copy of the flag, so groupBySpaceDimension always asks the wrapped
        // physics.
        internal.setGroupBySpaceDimension(val);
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
}
