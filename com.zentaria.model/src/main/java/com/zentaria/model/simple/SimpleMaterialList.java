/*
 * Holds a material's child materials, creating, copying and wrapping each entry as a
 * SimpleMaterial parented to this list. addCopy and wrapFeature both build entries with the copy
 * constructor and duplicate-tag checking turned on, while createPropFeatureInstance starts an
 * empty material from a tag and type.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.external.ExternalMaterialList;

/**
 * This is a simple implementation of the {@link MaterialList} interface.
 */

public class SimpleMaterialList extends SimplePropFeatureList<SimpleMaterial> implements ExternalMaterialList<SimpleMaterial> {

    private static final long serialVersionUID = 4689916495232167700L;

    public SimpleMaterialList(PropFeatureList pfl) {
        super(pfl);
    }

    public SimpleMaterialList(String tag) {
        super(tag);
    }

    @Override
    public SimpleMaterial create(String tag, String type) {
        return super.create(tag, type);
    }

    @Override
    public Material addCopy(Material obj, String tag) {
        // The copy is built from obj and parented here before addEntity stores it.
        SimpleMaterial sm = (SimpleMaterial) new SimpleMaterial(obj, true).setParent(this);
        addEntity(sm);
        return sm;
    }

    protected SimpleMaterial wrapFeature2(PropFeature pf) {
        // The cast requires pf to be a Material; any other PropFeature makes it throw
        // ClassCastException.
        return (SimpleMaterial) new SimpleMaterial((Material) pf, true).setParent(this);
    }

    @Override
    public SimpleMaterial createPropFeatureInstance(String tag, String type) {
        return (SimpleMaterial) new SimpleMaterial(tag, type).setParent(this);
    }

    @Override
    protected SimpleMaterial wrapFeature(PropFeature pf) {
        return wrapFeature2(pf);
    }

}
