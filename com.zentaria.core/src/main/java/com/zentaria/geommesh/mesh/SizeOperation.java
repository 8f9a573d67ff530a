package com.zentaria.geommesh.mesh;

import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.operations.MeshBuildData;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/**
 * The element size: a predefined size (hauto, 1 extremely fine to 9 extremely coarse) or, when
 * custom is on, a maximum size. Used for the size defaults of a sequence (MeshSizeDefault) and
 * for size features (Size); it sets the properties of the mesh features after it.
 */
public class SizeOperation extends MeshOperation {

    public SizeOperation(String id) {
        super(id, "Size", "size");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        ps.registerProp(new IntProp("hauto", "Predefined_size", 5));
        ps.registerProp(new StringProp("custom", "Custom", "off"));
        ps.registerProp(new StringProp("hmax", "Maximum_element_size", ""));
        // the predefined size table (HAutoTable.PredefinedTables) and the size parameters that its sizes give
        ps.registerProp(new StringProp("table", "Calibrate_for", "default"));
        ps.registerProp(new StringProp("hmin", "Minimum_element_size", ""));
        ps.registerProp(new StringProp("hgrad", "Maximum_element_growth_rate", ""));
        ps.registerProp(new StringProp("hcurve", "Curvature_factor", ""));
        ps.registerProp(new StringProp("hnarrow", "Resolution_of_narrow_regions", ""));
    }

    @Override
    public boolean isAttributeOperation() {
        return true;
    }

    @Override
    public void build(MeshBuildData mB, MeshSequence parent, MeshFeature owner, boolean noError, boolean setActive) {
        if (mB.prop == null)
            mB.prop = new MeshProperties();
        for (Property p : getPropSet().getAllProperties())
            ((MeshProperties) mB.prop).set(p.getName(), owner.getString(p.getName()));
        owner.setBuildStatus(FEATURE_STATUS.BUILT);
    }
}
