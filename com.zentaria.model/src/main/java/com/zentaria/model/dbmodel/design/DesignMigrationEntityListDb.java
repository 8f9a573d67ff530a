/*
 * Holds the entities of a migration version and inherits the pending-original handling of
 * DesignMigrationListDb under the DESIGNMIGRATION type. It resolves a feature to copy by walking a
 * path through the source design's migration versions instead of a generic entity lookup.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.design.DesignMigrationEntityList;
import com.zentaria.model.dbimodel.design.DesignMigrationVersion;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;

public class DesignMigrationEntityListDb extends DesignMigrationListDb implements DesignMigrationEntityList<PropFeature> {


    public DesignMigrationEntityListDb(final Node nd) {
        super(nd);
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.DESIGNMIGRATION;
    }


    @Override
    public PropFeature resolveFeatureToCopy(String[] internalPath, Model srcModel) {
        // A path with fewer than two segments is rejected, since internalPath[1] is then read, so a
        // caller must supply at least two segments.
        if (internalPath.length < 2) {
            throw new FlException("Found_no_feature_to_copy");
        }


        // The source model must be a Design, or this cast fails.
        Design source = (Design) srcModel;
        DesignMigrationVersion version = null;
        PropFeature feature = null;
        // The first segment names a migration version, and an unknown version falls through to the
        // exception at the end.
        if (source.migration().index(internalPath[0]) >= 0) {
            version = (DesignMigrationVersion) source.migration().get(internalPath[0]);
            // The second segment is searched in four lists in a fixed order: features, physics
            // features, physics properties, then physics makers. The first list holding the tag
            // wins.
            if (version.getFeature().index(internalPath[1]) >= 0) {
                feature = (PropFeature) version.getFeature().get(internalPath[1]);
            } else if (version.physicsFeature().index(internalPath[1]) >= 0) {
                feature = (PropFeature) version.physicsFeature().get(internalPath[1]);
            } else if (version.physicsProperty().index(internalPath[1]) >= 0) {
                feature = (PropFeature) version.physicsProperty().get(internalPath[1]);
            } else if (version.physicsMaker().index(internalPath[1]) >= 0) {
                feature = (PropFeature) version.physicsMaker().get(internalPath[1]);
            } else {
                throw new FlException("Found_no_feature_to_copy");
            }
            // Further segments descend through each feature's own feature list. For example,
            // {"v1","f1","s1"} selects version v1, then f1 from the first matching list, then its
            // child s1.
            for (int idx = 2; idx < internalPath.length; idx++) {
                feature = (PropFeature) feature.getFeature().get(internalPath[idx]);
            }
            return feature;
        }

        throw new FlException("Found_no_feature_to_copy");
    }
}
