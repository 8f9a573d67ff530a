package com.zentaria.geommesh.mesh;

import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.operations.MeshBuildData;
import com.zentaria.nativemph.cache.CacheManager;
import com.zentaria.nativeutil.PropertyMap;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

import java.util.Map;

/**
 * A mesher (free triangular, free tetrahedral, ...): the kernel meshes the geometry into the
 * sequence's mesh, with the properties that the size features before it set.
 */
public class MesherOperation extends MeshOperation {

    public MesherOperation(String id, String description, String shortName) {
        super(id, description, shortName);
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        ps.registerProp(new StringProp("method", "Method", "auto"));
        if (id.equals("FreeTet")) {
            // the optimization of the tetrahedra, which the auto mesh sets
            ps.registerProp(new BooleanProp("optlarge", "Avoid_too_large_elements", true));
            ps.registerProp(new BooleanProp("optsmall", "Avoid_too_small_elements", false));
            ps.registerProp(new BooleanProp("optcurved", "Optimize_for_curved_elements", false));
            ps.registerProp(new StringProp("optlevel", "Optimization_level", "basic"));
        }
    }

    /** A mesher meshes the entities of its selection (the auto mesh sets the boundaries or domains to mesh). */
    @Override
    public boolean hasSelection() {
        return true;
    }

    @Override
    public void build(MeshBuildData mB, MeshSequence parent, MeshFeature owner, boolean noError, boolean setActive) {
        mesh(mB, owner.getString("method"), mB.geom.getGeom());
        mB.cacheTag = CacheManager.getKey(mB.cacheTag, id, owner.getKey());
        insertMesh(mB);
        owner.setBuildStatus(FEATURE_STATUS.BUILT);
    }

    /** The EMF layer's form: the kernel meshes the sequence's geometry into the mesh. */
    @Override
    public void build(MeshBuildData mB, com.zentaria.model.internal.MeshSequence parent, com.zentaria.model.internal.MeshFeature owner, boolean referenced) {
        mesh(mB, owner.getString("method"), parent.getGeom().getGeom());
    }

    private void mesh(MeshBuildData mB, String method, com.zentaria.nativemph.geom.Geom geom) {
        PropertyMap request = new PropertyMap();
        request.set("action", "mesh");
        request.set("type", id);
        request.set("method", method);
        if (mB.prop instanceof MeshProperties)
            for (Map.Entry<String, String> e : ((MeshProperties) mB.prop).values().entrySet())
                request.set("size." + e.getKey(), e.getValue());
        PropertyMap options = new PropertyMap();
        options.setObject("geom", geom);
        mB.mesh.execute(request, options);
    }
}
