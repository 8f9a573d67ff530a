/*
 * A solver problem feature stored on a model node, forming a chain in which each feature may own a
 * problem feature list under it. depth() and get(index) both follow that chain through lists that
 * hold exactly one entry, and each wraps its work in a history log whose completeLog result is
 * returned. getEntityReferenceString adjusts the inherited path so segments after the last problem
 * segment read as problem rather than feature.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.SolverProblemFeature;
import com.zentaria.model.dbimodel.SolverProblemFeatureList;
import com.zentaria.util.exceptions.FlException;

public class SolverProblemFeatureDb extends SolverFeatureDb implements SolverProblemFeature {

    public SolverProblemFeatureDb(Node node) {
        super(node);
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        // The feature list comes from a child node named feature, typed as a problem feature list,
        // so nesting builds the chain that depth and get walk.
        return (PropFeatureListDb) node.createNode("feature", "SolverProblemFeatureList").getObjectEntity();
    }

    @Override
    public int depth() {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
            return handle.completeLog(initializeProperties());
        }
    }

    int initializeProperties() {
        int level = 1;
        SolverProblemFeatureList probLevel = (SolverProblemFeatureList)this.getContainer();

        // Starts at the containing list and descends while the list has one entry, e.g. a
        // container with one entry whose own list holds two entries gives depth 2.
        for(;probLevel.size() == 1; ++level) {
            probLevel = (SolverProblemFeatureList)((SolverProblemFeature)probLevel.get(0)).feature();
        }

        return level;
    }

    @Override
    public SolverProblemFeatureListDb problem() {
        // The cast goes through Object because the declared feature type and the list type are not
        // directly castable.
        return (SolverProblemFeatureListDb)(Object)this.getFeature();
    }

    @Override
    public SolverProblemFeature get(int index) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{index})) {
            return handle.completeLog(newApiGetSet(index));
        }
    }

    /**
     * Walks down index feature lists, each of which must hold exactly one entry; index 0
     * returns this feature, and a negative index or a branch on the way throws Feature_not_found.
     */
    SolverProblemFeature newApiGetSet(int index) {
        if (index < 0) {
            throw new FlException("Feature_not_found");
        } else {
            SolverProblemFeature prop = this;

            for(int i = 0; i < index; ++i) {
                SolverProblemFeatureList problemFeatures = (SolverProblemFeatureList)prop.feature();
                if (problemFeatures.size() != 1) {
                    throw new FlException("Feature_not_found");
                }

                prop = (SolverProblemFeature)problemFeatures.get(0);
            }

            return prop;
        }
    }

    @Override
    public String getEntityReferenceString() {
        String refString = super.getEntityReferenceString();
        int probPos = refString.lastIndexOf("/problem/");
        // The check is greater than zero, so a path starting with the problem segment or lacking
        // it is returned unchanged; "a/problem/x/feature/y" becomes "a/problem/x/problem/y".
        if (probPos > 0) {
            String root = refString.substring(0, probPos);
            String refStringModified = refString.substring(probPos).replace("/feature/", "/problem/");
            refString = root + refStringModified;
        }

        return refString;
    }
}
