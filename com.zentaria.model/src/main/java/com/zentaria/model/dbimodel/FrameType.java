/*
 * Names the four frames a geometry sequence can carry, each with a description string. Only
 * material and spatial also carry coordinate and displacement descriptors. The instance getFrame
 * maps a constant to the matching frame of an IGeomSequence, isSplitFrames asks one frame whether
 * it is split from another, and getFrameInfo combines several such checks into a name suffix. The
 * static getFrame resolves a name against the constant identifiers first and then against frame
 * tags in the sequence's model, and getFrameType maps an IFrame back to a constant.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.savepoint.interfaces.IFrame;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

import java.util.Iterator;

public enum FrameType {
    mesh("Mesh_frame"), 
    geometry("Geometry_frame"), 
    material("Material_frame", "Material_coordinate", "Material_coordinate_x", "Material_mesh_displacement", "Material_mesh_displacement_x"), 
    spatial("Spatial_frame", "Spatial_coordinate", "Spatial_coordinate_x", "Spatial_mesh_displacement", "Spatial_mesh_displacement_x");

    private final String descr;
    private final String coordinateDescr;
    private final String coordinateComponentDescr;
    private final String displacementDescr;
    private final String displacementComponentDescr;
    public static final FrameType[] VALUES = values();

    /**
     * Used by mesh and geometry, which leave all four descriptors null, so their descriptor
     * getters return null.
     */
    private FrameType(String descr) {
        this(descr, null, null, null, null);
    }

    private FrameType(String descr, String coordinateDescr, String coordinateComponentDescr, String displacementDescr, String displacementComponentDescr) {
        this.descr = descr;
        this.coordinateDescr = coordinateDescr;
        this.coordinateComponentDescr = coordinateComponentDescr;
        this.displacementDescr = displacementDescr;
        this.displacementComponentDescr = displacementComponentDescr;
    }

    public String descr() {
        return this.descr;
    }

    public String getCoordinateDescr() {
        return this.coordinateDescr;
    }

    public String getCoordinateComponentDescr() {
        return this.coordinateComponentDescr;
    }

    public String getDisplacementDescr() {
        return this.displacementDescr;
    }

    public String getDisplacementComponentDescr() {
        return this.displacementComponentDescr;
    }

    public String getScope() {
        return name();
    }

    public static String[] getNames() {
        FrameType[] numbers = values();
        String[] names = new String[numbers.length];
        for (int i = 0; i < numbers.length; ++i) {
            names[i] = numbers[i].name();
        }
        return names;
    }

    public Frame getFrame(GeomSequence geomSequence) {
        return (Frame)this.getFrame((IGeomSequence)geomSequence);
    }

    /**
     * A null sequence throws instead of returning null. The throw after the switch makes every
     * path end in either a return or an exception.
     */
    public IFrame getFrame(IGeomSequence gsc) {
        if (gsc != null) {
            switch (this) {
                case mesh:
                    return gsc.getMeshFrame();
                case geometry:
                    return gsc.getGeometryFrame();
                case material:
                    return gsc.getMaterialFrame();
                case spatial:
                    return gsc.getSpatialFrame();
            }
            throw new RuntimeException("Internal frame error.");
        }
        throw new RuntimeException("No frame defined for null geometries");
    }

    /**
     * Returns "" for a null sequence; otherwise it builds a suffix from split checks. For example,
     * for material: if spatial is not split from material but material is split from geometry, the
     * builder first holds "_spatial" and then gains "_material[frame]", giving
     * "_spatial_material[frame]". If spatial is split from material and material is not split from
     * geometry, the result is "_material_geometry[frame]".
     */
    public String getFrameInfo(IGeomSequence gsc) {
        if (gsc == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        switch (this) {
            case mesh: {
                // Mesh yields "_mesh[frame]" only when it is split from geometry. Otherwise it
                // returns whatever the geometry case yields, so an unsplit mesh shares the
                // geometry suffix.
                if (FrameType.mesh.isSplitFrames(FrameType.geometry, gsc)) {
                    return builder.append("_").append(FrameType.mesh.name()).append("[frame]").toString();
                }
                return FrameType.geometry.getFrameInfo(gsc);
            }
            case geometry: {
                if (FrameType.geometry.isSplitFrames(FrameType.material, gsc)) {
                    return builder.append("_").append(this.name()).append("[frame]").toString();
                }
                // Even when geometry is not split from material, it still gets
                // "_material_geometry[frame]" if spatial is split from material. When neither is
                // split, the suffix is empty.
                if (FrameType.spatial.isSplitFrames(FrameType.material, gsc)) {
                    return builder.append("_").append(FrameType.material.name()).append("_").append(this.name()).append("[frame]").toString();
                }
                return "";
            }
            case spatial: {
                // The "_spatial" prefix is written before the checks. It is dropped when both
                // checks fail, because that branch returns a fresh empty string rather than the
                // builder.
                builder.append("_").append(this.name());
                if (FrameType.spatial.isSplitFrames(FrameType.material, gsc)) {
                    return builder.append("[frame]").toString();
                }
                if (FrameType.material.isSplitFrames(FrameType.geometry, gsc)) {
                    return builder.append("_").append(FrameType.material.name()).append("[frame]").toString();
                }
                return "";
            }
            case material: {
                if (!FrameType.spatial.isSplitFrames(FrameType.material, gsc)) {
                    builder.append("_").append(FrameType.spatial.name());
                    if (!FrameType.material.isSplitFrames(FrameType.geometry, gsc)) {
                        return "";
                    }
                    return builder.append("_").append(this.name()).append("[frame]").toString();
                }
                builder.append("_").append(this.name());
                if (!FrameType.material.isSplitFrames(FrameType.geometry, gsc)) {
                    builder.append("_").append(FrameType.geometry.name());
                }
                return builder.append("[frame]").toString();
            }
        }
        return "";
    }

    /**
     * Goes through the instance getFrame, so a null sequence throws here. getFrameInfo tests for
     * null before reaching this call.
     */
    public boolean isSplitFrames(FrameType oldFrame, IGeomSequence gsc) {
        return this.getFrame(gsc).isSplitFromFrame(oldFrame.getFrame(gsc));
    }

    /**
     * The checks run material, then geometry, then mesh, and anything else counts as spatial. An
     * IFrame reporting more than one kind therefore gets the first match.
     */
    public static FrameType getFrameType(IFrame iframe) {
        if (iframe.isMaterialFrame()) {
            return FrameType.material;
        }
        if (iframe.isGeometryFrame()) {
            return FrameType.geometry;
        }
        if (iframe.isMeshFrame()) {
            return FrameType.mesh;
        }
        return FrameType.spatial;
    }

    /**
     * Constant identifiers take priority: "material" returns the sequence's material frame even if
     * the model also holds a frame tagged "material". Otherwise the method scans every frame in
     * the model for one whose tag equals frameName and whose geom equals the sequence tag. It
     * returns null when none matches.
     */
    public static IFrame getFrame(IGeomSequence gseq, String frameName) {
        FrameType[] types;
        int n = (types = FrameType.values()).length;
        for (int i = 0; i < n; ++i) {
            FrameType frame = types[i];
            if (!frame.name().equals(frameName)) continue;
            return frame.getFrame(gseq);
        }
        Iterator iterator = gseq.getModel().frame().iterator();
        while (iterator.hasNext()) {
            IFrame frame = (IFrame)iterator.next();
            if (!frame.tag().equals(frameName) || !frame.geom().equals(gseq.tag())) continue;
            return frame;
        }
        return null;
    }
}
