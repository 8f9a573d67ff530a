/*
 * Models a material as an in-memory node that holds an optional information list, a list of
 * property groups (material models), a child list of sub-materials and a free identifier string.
 * The copy constructor rebuilds these lists from another Material and parents each new list to
 * this object. The tag/type constructor leaves info and propertyGroup null until their accessors
 * create them on first call. Child features come from the overridden newChildList as
 * SimpleMaterialList instances, and feature() and feature(tag) cast what the inherited
 * getFeature() returns to material types.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.external.ExternalMaterial;
import com.zentaria.model.method.MaterialMethod;
import com.zentaria.model.operations.IMaterialOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.OperationType;

/**
 * This is a simple implementation of the {@link Material} interface.
 */

public class SimpleMaterial extends SimplePropFeature implements ExternalMaterial {

    private static final long serialVersionUID = -4927499434653830700L;

    /**
     * Null until the copy constructor copies a non-empty source list or info() is first called;
     * info(tag) uses this to return null without creating the list.
     */
    private SimpleInformationList info;
    /**
     * Set by the copy constructor even when the source list is empty; otherwise created lazily by
     * propertyGroup().
     */
    private SimpleMaterialModelList propertyGroup;
    private String identifier;

    public SimpleMaterial(Material m, boolean checkDuplicateTags) {
        super(m, checkDuplicateTags);
        // An empty source info list is not copied, so the copy keeps info null until info() is
        // called.
        if (m.info().size() > 0) {
            info = (SimpleInformationList) new SimpleInformationList(m.info()).setParentList(this);
        }
    	// Unlike info, the property group list is copied whether or not the source has entries.
    	propertyGroup = (SimpleMaterialModelList) new SimpleMaterialModelList(m.propertyGroup()).setParentList(this);
    }

    public SimpleMaterial(String tag, String type) {
        super(tag, type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public InformationList<? extends Information> info() {
        // Created on first call with tag "info" and parented to this material, so callers never
        // get null here.
        if (info == null) {
            info = (SimpleInformationList) new SimpleInformationList("info").setParentList(this);
        }
        return info;
    }

    @Override
    public Information info(String tag) {
        // Never creates the list: returns null while no info list exists yet.
        return info != null ? info.get(tag) : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public MaterialModelList<? extends MaterialModel> propertyGroup() {
        if (propertyGroup == null) {
        	// Created on first call with tag "materialmodel" and parented to this material.
        	propertyGroup = (SimpleMaterialModelList) new SimpleMaterialModelList("materialmodel").setParentList(this);
        }
    	return propertyGroup;
    }

	@Override
	public MaterialModel propertyGroup(String tag) {
        return propertyGroup != null ? propertyGroup.get(tag) : null;
    }

	@Override
    protected SimplePropFeatureList newChildList(PropFeatureList l) {
        // With a source list, its features are copied as materials; with null, an empty list
        // tagged "feature" is started. In both cases the new list is parented to this material.
        if (l != null) {
            return (SimplePropFeatureList) new SimpleMaterialList(l).setParentList(this);
        }
        return (SimplePropFeatureList) new SimpleMaterialList("feature").setParentList(this);
    }

    @Override
    public MaterialList<? extends PropFeature> feature() {
        return (SimpleMaterialList) getFeature();
    }

    @Override
    public Material feature(String tag) {
        return (Material) getFeature().get(tag);
    }

    @Override
    public String identifier() {
    	return identifier;
    }

    @Override
    public Material identifier(String id) {
    	// Only stores the value; returning this lets calls be chained.
    	identifier = id;
        return this;
    }

    @Override
    protected OperationType getOperationType() {
        return OperationType.MATERIAL;
    }

    @Override
    public MaterialMethod method() {
        // Each call returns a new method object bound to this material.
        return new MaterialMethod(this) {
            @Override
            public void createResetWhenAdding(Material entity, boolean flag) {
                // With flag false nothing is reset. With true, the entity is updated through the
                // property set, and info() and propertyGroup() are then called only so that both
                // lists exist afterwards.
                if (!flag) {
                    return;
                }
                SimpleMaterial.this.getSimplePropSet().setInFeatureSafe(entity, 5, true);
                SimpleMaterial.this.info();
                SimpleMaterial.this.propertyGroup();
            }
        };
    }

    @Override
    public IMaterialOperation<IPropBlock> getOperation() {
        return (IMaterialOperation<IPropBlock>) super.getOperation();
    }
}
