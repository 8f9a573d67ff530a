/*
 * Holds the mesh features of one mesh sequence. It creates each new feature as a "MeshFeature"
 * node bound to the list's sequence and forwards list operations to MeshFeatureListMethod. A full
 * clear runs pre- and post-clear hooks and then resets the sequence's transient data. When an
 * import feature is removed, handleNodeEvent cleans up the derived entities of each removed
 * feature.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.MESH_TYPES;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshFeatureList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.MeshFeatureListMethod;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;

public class MeshFeatureListDb extends PropFeatureListDb<MeshFeature>
implements IEventHandler, MeshFeatureList<MeshFeature>
{
    public MeshFeatureListDb(Node f)
    {
        super(f);
    }

    @Override
    public MeshFeatureListMethod<MeshFeature> listMethod() {
        return (MeshFeatureListMethod)this.method();
    }

    /**
     * Resolves the sequence from the nearest MeshSequence ancestor and caches it as a reference
     * only when the root is writable. It returns null when there is no such ancestor.
     */
    @Override
    public MeshSequence getSequence() {
        MeshSequence seq = (MeshSequence)this.getReference("sequence");
        if (seq == null) {
            Node parent = this.node.getParent("MeshSequence");
            if (parent != null) {
                seq = (MeshSequence)parent.getObjectEntity();
                if (getNode().getRoot().isWritable())
                {
                    setReference("sequence", seq);
        }
            }
        }
        return seq;
    }

    public void setSequence(MeshSequence seq) {
        setReference("sequence", seq);
    }

    @Override
    public String[] getAllowedOperations() {
        return listMethod().getAllowedOperations();
    }

    @Override
    protected OperationType getListOperationType()
    {
        return OperationType.MESH;
    }

    @Override
    public final MeshFeature createPropFeatureInstance(String newFeatureTag, String operationName)
    {
        // The sequence is set directly on the new feature, so the feature does not have to resolve
        // it from its parents later.
        MeshFeatureDb newFeature = (MeshFeatureDb)this.node.createNode(newFeatureTag, 
                getFeatureTypeName(), operationName).getObjectEntity();
        newFeature.setSequence(getSequence());

        return newFeature;
    }

    protected String getFeatureTypeName()
    {
        return "MeshFeature";
    }

    @Override
    public String[] problemNames() {
        return listMethod().problemNames();
    }

    @Override
    public void move(String feature, int times) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { feature, times });) {
            listMethod().move(feature, times);
            handle.completeLog();
        }
    }

    /**
     * Runs the list method's preClear, then the base clear, then postClear, and finally resets the
     * sequence's transient data.
     */
    @Override
    protected void doClear() {
        listMethod().preClear();
        super.doClear();
        listMethod().postClear();
        getSequence().initializeTransientData();
    }

    /**
     * Calls only the base clear, skipping the pre- and post-clear hooks and the transient reset
     * that doClear performs.
     */
    @Override
    public void clearKeepDefaultFeatures() {
        super.doClear();
    }

    @Override
    protected String docMarkerText() {
        return "MeshFeatureList";
    }

    @Override
    public MeshFeature resolveFeatureToCopy(String[] subStringArray, Model model) {
        return listMethod().resolveFeatureToCopy(subStringArray, model);
    }

    @Override
    public void internalAdd(int ind, MeshFeature feature) {
        // The tag is read before adding, so a feature that fails initialize can be removed by that
        // tag and the FlException rethrown, leaving no half-initialised child behind.
        String tag = feature.tag();
        super.internalAdd(ind, feature);
        try {
            feature.initialize();
        } catch (FlException e) {
            this.node.removeChild(tag);
            throw e;
        }
    }

    @Override
    protected void handleNodeEvent(NodeEvent event)
    {
        // For each removed MeshFeature, its derived import entities are removed; when the sequence
        // itself is IMPORTED, the import feature is disposed as well.
        if (event.tag().equals("import_feature_removed")) {
            for (PrimitiveModelEntity feature : event.getRemovedEntities()) {
                if ((feature instanceof MeshFeature)) {
                    ((MeshFeature)feature).method().removeDerivedImportEntities(null);
                    if (getSequence().getType() == MESH_TYPES.IMPORTED)
                        ((MeshFeature)feature).disposeImportFeature();
                }
            }
        }
    }
}
