/*
 * Reference check for a property that points to a geometry sequence, listing only main geometries.
 * The resolved entity list is either a plain geometry list or a list of save-point geometries that
 * wrap sequences, and every method branches on which kind it gets. Allowed values are geometry
 * tags, while descriptions are the display names of the owning model nodes prefixed with #.
 * Removing a referenced save-point geometry deletes the referencing feature itself instead of
 * resetting the property.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.GeomList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SavePointGeomList;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class GeometryReferenceCheck
extends ReferencePropCheck {
    public GeometryReferenceCheck(PropFeature node) {
        // Passes no entity list; every method below obtains its list from resolveEMFEntityList.
        super(node, null);
    }

    @Override
    public String[] getAllowedValues() {
        ArrayList<String> values = new ArrayList<String>();
        ModelEntityList resList = this.resolveEMFEntityList();
        if (resList != null) {
            // Any non-null list that is not a GeomList is cast to SavePointGeomList, so those are
            // the only two kinds handled.
            if (resList instanceof GeomList) {
                for (GeomSequence geom : (GeomList)resList) {
                    if (!geom.isMainGeometry()) continue;
                    values.add(geom.tag());
                }
            } else {
                for (SavePointGeom geom : (SavePointGeomList)resList) {
                    GeomSequence geomCross = geom.getWrappedGeomSequence();
                    // Both the main-geometry filter and the returned tag use the wrapped sequence,
                    // not the save-point entry.
                    if (!geomCross.isMainGeometry()) continue;
                    values.add(geomCross.tag());
                }
            }
        }
        return values.toArray(new String[values.size()]);
    }

    @Override
    public String[] getDescriptions() {
        // Descriptions use the same filters and order as getAllowedValues, each kept entry adding
        // exactly one string, so the two arrays line up by index.
        ArrayList<String> values = new ArrayList<String>();
        ModelEntityList resList = this.resolveEMFEntityList();
        if (resList != null) {
            if (resList instanceof GeomList) {
                for (GeomSequence geom : (GeomList)resList) {
                    if (!geom.isMainGeometry()) continue;
                    String desc = geom.tag();
                    ModelNode gNode = geom.getParentModel();
                    // A geometry without a parent model node keeps its tag as the description.
                    if (gNode != null) {
                        desc = gNode.getDisplayString();
                    }
                    values.add("#" + desc);
                }
            } else {
                for (SavePointGeom geom : (SavePointGeomList)resList) {
                    if (!geom.getWrappedGeomSequence().isMainGeometry()) continue;
                    GeomSequence geomSeq = geom.getGeom();
                    if (geomSeq != null) {
                        String desc = geomSeq.tag();
                        ModelNode gNode = geomSeq.getParentModel();
                        if (gNode != null) {
                            desc = gNode.getDisplayString();
                        }
                        values.add("#" + desc);
                        continue;
                    }
                    // When the save-point entry has no sequence at hand, it is looked up in the
                    // save-point model named by the list container's tag, using the entry's tag
                    // within that model.
                    String dpTag = resList.getContainer().getTag();
                    geomSeq = resList.getModel().getSavePointModel(dpTag).geom(geom.getGeomTagInSavePointModel());
                    String desc = geomSeq.tag();
                    ModelNode gNode = geomSeq.getParentModel();
                    if (gNode != null) {
                        desc = gNode.getDisplayString();
                    }
                    values.add("#" + desc);
                }
            }
        }
        return values.toArray(new String[values.size()]);
    }

    @Override
    public ModelEntity resolveEMF(String nodeTag) {
        // A null tag means no reference and resolves to null without error.
        if (nodeTag == null) {
            return null;
        }
        ModelEntityList resList = this.resolveEMFEntityList();
        if (resList instanceof GeomList) {
            // For a plain list the lookup is left to the list's own get; the main-geometry filter
            // used by the listings is not applied here.
            return resList.get(nodeTag);
        }
        // This null test comes after the GeomList test because instanceof is false for null.
        if (resList == null) {
            throw new FlException("Unknown_geometry");
        }
        for (SavePointGeom geom : (SavePointGeomList)resList) {
            // Save-point entries match on their tag inside the save-point model, and only main
            // geometries qualify; with no match the loop ends and FlException is thrown.
            if (!geom.getGeomTagInSavePointModel().equals(nodeTag) || !geom.getWrappedGeomSequence().isMainGeometry()) continue;
            return geom;
        }
        throw new FlException("Unknown_geometry");
    }

    @Override
    public void resetToDefault(PropFeature feat, String property) {
        // The first allowed tag becomes the default; with none, the property is set to null.
        String[] allowed = this.getAllowedValues();
        if (allowed.length > 0) {
            feat.set(property, allowed[0]);
        } else {
            feat.set(property, (String) null);
        }
    }

    @Override
    public void handleRemove(PropFeature feat, String property) {
        // A reference to a save-point geometry removes the whole feature from its container list
        // rather than pointing it elsewhere.
        if (feat.getReference(property) instanceof SavePointGeom) {
            ((PropFeatureList)feat.getContainer()).remove(feat.tag());
        } else {
            this.resetToDefault(feat, property);
        }
    }

    @Override
    public String[] describeValid() {
        return new String[] { "A reference to a geometry sequence" };
    }
}
