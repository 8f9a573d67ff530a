/*
 * Checks, resolves and lists property values that refer to a coordinate system by tag, for
 * database-layer features and EMF-layer features alike. A configured default value means no
 * reference: it resolves to null, and removing the referenced system writes it back into the
 * property. getAllowedValues builds the tags the user may pick, optionally hiding Boundary
 * systems, and keeps only systems that have no geometry or whose geometry matches the geometry
 * sequence of the feature's base dataset.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.CoordsysList;
import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IPostInfoContainer;
import com.zentaria.model.util.ModelPostUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoordsysReferenceCheck extends ReferencePropCheck {

    /**
     * When false, systems whose operation id is Boundary are left out of the allowed values.
     */
    private final boolean includeBoundary;
    /**
     * The value that stands for no reference; written back by resetToDefault and handleRemove.
     */
    private final String defaultValue;

    public CoordsysReferenceCheck(PropFeature feature, CoordsysList coordSystem, boolean includeBoundary, String defaultValue) {
        super(feature, coordSystem);
        this.includeBoundary = includeBoundary;
        this.defaultValue = defaultValue;
    }

    /** The same for a feature and coordinate systems of the EMF layer. */
    public CoordsysReferenceCheck(com.zentaria.model.internal.PropFeature feature, com.zentaria.model.internal.CoordsysList coordSystem, boolean includeBoundary, String defaultValue) {
        super(feature, coordSystem);
        this.includeBoundary = includeBoundary;
        this.defaultValue = defaultValue;
    }

    @Override
    public String[] describeValid() {
        return new String[]{"A_reference_to_a_coordinate_system"};
    }

    @Override
    public ModelEntity resolveEntity(String reference) {
        // equals is called on reference, so it must not be null; the default value or a missing
        // list resolves to null.
        if (getCoordsysList() == null || reference.equals(defaultValue)) {
            return null;
        }
        return getCoordsysList().get(reference);
    }

    /** The same for a check of the EMF layer. */
    @Override
    public com.zentaria.model.internal.ModelEntity resolveEMF(String reference) {
        if (resolveEMFEntityList() == null || reference.equals(defaultValue)) {
            return null;
        }
        return resolveEMFEntityList().get(reference);
    }

    /**
     * Unchecked cast of the entity list held by the base check.
     */
    private CoordsysList<Coordsys> getCoordsysList() {
        return (CoordsysList<Coordsys>) resolveEntityList();
    }

    @Override
    public void resetToDefault(PropFeature feature, String propName) {
        feature.set(propName, this.defaultValue);
    }

    /**
     * Removing the referenced system resets the property rather than keeping a dangling tag.
     */
    @Override
    public void handleRemove(PropFeature feature, String propName) {
        resetToDefault(feature, propName);
    }

    @Override
    public void resetToDefault(com.zentaria.model.internal.PropFeature feature, String propName) {
        feature.set(propName, this.defaultValue);
    }

    @Override
    public void handleRemove(com.zentaria.model.internal.PropFeature feature, String propName) {
        resetToDefault(feature, propName);
    }

    @Override
    public String[] getAllowedValues() {
        // A non-null propFeature selects the EMF-layer path.
        if (propFeature != null) {
            return getEMFAllowedValues();
        }

        // Maps each system tag to the tag of its geometry; systems without geometry get no map
        // entry.
        IModel m = ModelPostUtil.resolveModel(feature);
        Map<String, String> coordsysMap = new HashMap<>();

        if (m != null) {
            for (IPostInfoContainer c : m.coordSystem()) {
                if (c.getGeom() != null) {
                    coordsysMap.put(c.tag(), c.getGeom().getTag());
                }
            }
        }

        // Stays null when there is no base dataset or it has no geometry sequence.
        String geomTag = null;
        DatasetFeature baseDataset = ModelPostUtil.getBaseDataset(feature);
        if (baseDataset != null && baseDataset.getOperation().getGeomSequence() != null) {
            geomTag = baseDataset.getOperation().getGeomSequence().tag();
        }

        List<String> items = new ArrayList<>();
        for (Coordsys obj : getCoordsysList()) {
            if (includeBoundary == false && obj.getOperationID().equals(CoordsysID.Boundary.id())) {
                continue;
            }
            String csGeomTag = coordsysMap.get(obj.tag());

            // A system is offered if it has no geometry entry or its geometry tag matches: with
            // dataset geometry "geom1", a system on "geom1" is kept and one on "geom2" dropped.
            // When geomTag is null, every system that has a geometry is dropped.
            if (csGeomTag == null || csGeomTag.equals(geomTag)) {
                items.add(obj.tag());
            }
        }
        return items.toArray(new String[items.size()]);
    }

    /** The same for a check of the EMF layer. */
    private String[] getEMFAllowedValues() {
        Map<String, String> coordsysMap = new HashMap<>();
        com.zentaria.model.internal.Model m = ModelPostUtil.resolveModel(propFeature);
        if (m != null) {
            for (Object o : m.coordSystem()) {
                // a system of a db model or of its save point behind a view (EmfView): its post info, as the db form reads it
                IPostInfoContainer info = EmfView.entity(o, IPostInfoContainer.class);
                // The cast result is used only when no post info view exists for the entry.
                com.zentaria.model.internal.Coordsys c = info == null ? (com.zentaria.model.internal.Coordsys) o : null;
                if (info != null && info.getGeom() != null) {
                    coordsysMap.put(info.getTag(), info.getGeom().getTag());
                } else if (c != null && c.getGeom() != null) {
                    coordsysMap.put(c.tag(), c.getGeom().tag());
                }
            }
        }
        String geomTag = null;
        com.zentaria.model.internal.DatasetFeature baseDataset = ModelPostUtil.getBaseDataset(propFeature);
        // The operation is cast to IDatasetOperation to reach its EMF geometry sequence.
        if (baseDataset != null && ((IDatasetOperation) baseDataset.getOperation()).getEMFGeomSequence() != null) {
            geomTag = ((IDatasetOperation) baseDataset.getOperation()).getEMFGeomSequence().tag();
        }
        List<String> items = new ArrayList<>();
        for (Object o : resolveEMFEntityList()) {
            com.zentaria.model.internal.Coordsys obj = (com.zentaria.model.internal.Coordsys) o;
            if (includeBoundary == false && obj.getOperationID().equals(CoordsysID.Boundary.id())) {
                continue;
            }
            String csGeomTag = coordsysMap.get(obj.tag());
            if (csGeomTag == null || csGeomTag.equals(geomTag)) {
                items.add(obj.tag());
            }
        }
        return items.toArray(new String[items.size()]);
    }
}
