/*
 * A node-backed list of solver problem features that creates its entries as problem feature nodes
 * and reports which entries carry errors or warnings. Only entries that are problem features are
 * checked, so other solver features in the iteration are skipped, and the result holds their tags
 * in iteration order. Creating through create logs the call and announces the change to the
 * container as a modified problem event.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverProblemFeature;
import com.zentaria.model.dbimodel.SolverProblemFeatureList;
import com.zentaria.util.classes.FlStringList;

import java.util.Iterator;

public class SolverProblemFeatureListDb extends SolverFeatureListDb<SolverProblemFeature> implements SolverProblemFeatureList<SolverProblemFeature> {
    protected SolverProblemFeatureListDb(Node node) {
        super(node);
    }

    @Override
    public SolverProblemFeature createPropFeatureInstance(String name, String type) {
        // The node type is fixed to SolverProblemFeature, while the caller's type string is passed
        // on as the feature's own kind.
        return (SolverProblemFeature)this.node.createNode(name, "SolverProblemFeature", type).getObjectEntity();
    }

    @Override
    public String[] errorNames() {
        FlStringList errors = new FlStringList();
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            SolverFeature f = (SolverFeature)iterator.next();
            if (f instanceof SolverProblemFeature && ((SolverProblemFeature)f).hasError()) {
                errors.add(f.tag());
            }
        }

        return errors.toArray();
    }

    @Override
    public String[] warningNames() {
        FlStringList warnings = new FlStringList();
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            SolverFeature f = (SolverFeature)iterator.next();
            if (f instanceof SolverProblemFeature && ((SolverProblemFeature)f).hasWarning()) {
                warnings.add(f.tag());
            }
        }

        return warnings.toArray();
    }

    @Override
    public SolverProblemFeature create(String name, String type) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{name, type})) {
            SolverProblemFeature feature = this.createInitializedFeature(name, type);
            // The event goes to the container, not this list, and is sent only after the feature
            // exists, so listeners can already see it.
            this.getModel().metaUtil().getModelEventManager().sendNamedEvent(this.getContainer(), NAMED_EVENT.MODIFIED_PROBLEM);
            return handle.completeLog(feature);
        }
    }
}
