/*
 * Holds an ordered list of geometry features on its node and hands most list work to the resolved
 * GeomFeatureListMethod. Factory methods create child nodes of a given kind and give each new
 * feature an ID from the parent sequence's native geometry manager. Public mutators such as
 * createAfter, move, compositeCurves and removeCurveComponents run the method call inside a
 * ModelDbUtil method handle and pass results through completeLog. Event handlers are registered
 * both on initialization and on reinitialization, and "ULV" node events go to the method instead
 * of the superclass. The allowed-operations list depends on whether the container is a sequence or
 * a feature, and it can be cached between the enable and clear calls.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.method.GeomFeatureListMethod;
import com.zentaria.model.method.internal.IGeomFeatureInternal;
import com.zentaria.model.method.internal.IGeomFeatureListInternal;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;

public class GeomFeatureListDb extends PropFeatureListDb<GeomFeature> implements GeomFeatureList<GeomFeature>, IGeomFeatureListInternal<GeomFeature> {

    public GeomFeatureListDb(final Node node) {
        super(node);
    }

    @Override
    public GeomFeatureListMethod method() {
        return (GeomFeatureListMethod)this.resolveMethod();
    }

    /**
     * Returns the same object as method(), with its type parameter fixed to IGeomFeatureInternal
     * for the list calls below.
     */
    public GeomFeatureListMethod<IGeomFeatureInternal> listMethod() {
        return (GeomFeatureListMethod<IGeomFeatureInternal>)this.method();
    }

    /**
     * Handlers are added again after reinitialization as well as in doInitialize, each time after
     * the superclass step.
     */
    @Override
    protected void reInitializeThis(final ReInitInfo rinf) {
        super.reInitializeThis(rinf);
        method().addEventHandlers();
    }

    @Override
    public void doInitialize() {
        super.doInitialize();
        method().addEventHandlers();
    }

    /**
     * Only events tagged "ULV" are wrapped and handed to the method; every other tag goes to the
     * superclass handler.
     */
    @Override
    protected void handleNodeEvent(final NodeEvent ev) {
        if ("ULV".equals(ev.getTag())) {
            method().handleEvent(new EventWrapper(ev));
        }
        else {
            super.handleNodeEvent(ev);
        }
    }

    @Override
    public GeomSequence getSequence() {
        return GeomSequenceDb.getParentSequence(this);
    }

    public void internalAdd(final int idx, final GeomFeature feat) {
        // The tag is read before the add so that, if initialize throws FlException, the just-added
        // child can be removed by that tag before the exception is rethrown. Other exception types
        // are not caught and leave the feature in the list.
        final String newTag = feat.tag();
        super.internalAdd(idx, feat);
        try {
            feat.initialize();
        }
        catch (FlException e) {
            // The feature failed to initialize, so remove it from the list again.
            this.node.removeChild(newTag);
            throw e;
        }
    }

    /**
     * Creates a child node of kind "GeomFeature" with the given tag and type, and assigns a fresh
     * ID from the sequence's native geometry manager; the feature is not initialized here.
     */
    @Override
    public GeomFeature createPropFeatureInstance(final String tag, final String type) {
        final GeomFeatureDb feat = (GeomFeatureDb)this.node.createNode(tag, "GeomFeature", type).getObjectEntity();
        feat.setId(getSequence().geomManagerNative().getNewID());
        return feat;
    }

    /**
     * Creates a WorkPlaneFeature node in this list and returns its feature.
     */
    @Override
    public GeomFeature createWorkPlaneFeatureInstance(final String tag, final String type) {
        final GeomFeatureDb feat = (GeomFeatureDb)this.node.createNode(tag, "WorkPlaneFeature", type).getObjectEntity();
        feat.setId(getSequence().geomManagerNative().getNewID());
        return feat;
    }

    @Override
    public GeomFeature createAfter(final String tag, final String selectTag, final String type) {
        ModelDbUtil.MethodHandle h = null;
        try {
            h = ModelDbUtil.beginHistoryLog(this, tag, selectTag, type);
            final GeomFeature ret = this.listMethod().createAfter(tag, selectTag, type);
            // The initialized event is sent before completeLog, and completeLog returns the value
            // that is handed back to the caller.
            ret.getNode().sendInitializedEvent();
            return h.completeLog(ret);
        }
        finally {
            if (h != null) {
                h.close();
            }
        }
    }

    @Override
    public GeomSubsequenceCallFeature createGeomSubsequenceCallFeatureInstance(final String tag, final String type) {
        final Node n = this.node.createNode(tag, "GeomSubsequenceCallFeature", type);
        // Uses node kind "GeomSubsequenceCallFeature". The entity is cast to GeomFeatureDb to set
        // its ID, then to GeomSubsequenceCallFeature for the return.
        final GeomFeatureDb feat = (GeomFeatureDb)n.getObjectEntity();
        feat.setId(getSequence().geomManagerNative().getNewID());

        return (GeomSubsequenceCallFeature)feat;
    }

    @Override
    public void move(final String tag, final int iNewPos) {
        ModelDbUtil.MethodHandle h = null;
        try {
            h = ModelDbUtil.beginHistoryLog(this, tag, iNewPos);
            this.listMethod().move(tag, iNewPos);
            h.completeLog();
        }
        finally {
            if (h != null) {
                h.close();
            }
        }
    }

    /**
     * Rejects any removal from a list whose container is a GeomFeature with operation ID
     * "CompositeCurve". Lists in other containers allow removal.
     */
    @Override
    protected void beforeRemove(final String objTag) {
        final PrimitiveModelEntityDb container = this.getContainer();
        if (container instanceof GeomFeature && ((GeomFeature)container).getOperationID().equals("CompositeCurve")) {
            throw new FlException("This_method_is_not_allowed_in_this_context");
        }
    }

    @Override
    public String compositeCurves(final String... curveTags) {
        String newTag2 = null;

        ModelDbUtil.MethodHandle h = null;
        try {
            // The array is cast to Object so that beginHistoryLog receives it as one argument
            // instead of spreading it into its own varargs, and setUseVarArgs marks it as the
            // varargs parameter.
            h = ModelDbUtil.beginHistoryLog(this, (Object) curveTags);
            h.setUseVarArgs(true);
            newTag2 = this.listMethod().compositeCurves(curveTags);
            newTag2 = h.completeLog(newTag2);
        }
        finally {
            if (h != null) {
                h.close();
            }
        }

        return newTag2;
    }

    /**
     * Removes the specified components from the curve.
     * 
     * @param componentsToRemoveTags
     *            the tags of the components to remove
     * @return the tags returned by the list method
     */
    @Override
    public String[] removeCurveComponents(final String... componentsToRemoveTags) {
        String[] ret = null;
        ModelDbUtil.MethodHandle h = null;
        try {
            // Uses the same single-argument varargs handling as compositeCurves.
            h = ModelDbUtil.beginHistoryLog(this, (Object) componentsToRemoveTags);
            h.setUseVarArgs(true);
            ret = this.listMethod().removeCurveComponents(componentsToRemoveTags);
            ret = h.completeLog(ret);
        }
        finally {
            if (h != null) {
                h.close();
            }
        }

        return ret;
    }

    /**
     * Caches result of {@link #getAllowedOperations()}.
     */
    @Override
    public void enableSequenceOperationsCache() {
        // Because getAllowedOperations returns the cache whenever it is set, calling this again
        // without clearSequenceOperationsCache keeps the old array instead of recomputing it.
        this.allowedOperationsCache = this.getAllowedOperations();
    }

    @Override
    public void clearSequenceOperationsCache() {
        this.allowedOperationsCache = null;
    }

    /**
     * For a sequence container, the operations come from OperationManager for GEOMETRY; for a
     * feature container, they are the sub-operations of that feature's operation. A null cache
     * means nothing is cached, so a null result (container is neither kind) is recomputed on every
     * call, even while caching is enabled.
     */
    @Override
    public String[] getAllowedOperations() {
        // Use cached result if possible.
        if (this.allowedOperationsCache != null) {
            return this.allowedOperationsCache;
        }

        String[] geomOps = null;

        final PrimitiveModelEntityDb container = this.getContainer();
        if (container instanceof GeomSequence) {
            geomOps = OperationManager.getAllowedSequenceOperations(OperationType.GEOMETRY, this);
        }
        else if (container instanceof GeomFeature) {
            final GeomFeature parentFeat = (GeomFeature) container;
            geomOps = parentFeat.getOperation().getAllowedSubOperations();
        }

        return geomOps;
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.GEOMETRY;
    }

    @Override
    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.GEOMETRY;
    }

    @Override
    protected String docMarkerText() {
        return "GeomFeatureList";
    }

    @Override
    public GeomFeature resolveFeatureToCopy(final String[] tags, final Model copiedModel) {
        return GeomSequenceUtil.resolveGeomFeature(tags, copiedModel);
    }

    @Override
    protected GeomFeature doDuplicateTo2(final String tagToDuplicate, final String tagNew, final String tagAfter) {
        return (GeomFeature) listMethod().doDuplicateTo(tagToDuplicate, tagNew, tagAfter);
    }

    @Override
    public boolean hasCopyTo() {
    	return true;
    }

    @Override
    public void doClear() {
        // When preClear returns true, the clear is skipped entirely, including postClear;
        // otherwise the superclass clear runs between the two hooks.
        if (listMethod().preClear()) {
        	return;
        }
        super.doClear();
        listMethod().postClear();
    }

    @Override
    public void clearRaw() {
    	// Clears through the superclass without the preClear and postClear hooks.
    	super.doClear();
    }
    
    @Override
    protected GeomFeature doCopyTo2(final String tagToCopy, final String tagNew, final String tagAfter) {
        GeomFeature ret = (GeomFeature)listMethod().doCopyTo(tagToCopy, tagNew, tagAfter);
        // Copies send the initialized event on the returned feature; duplicates made by
        // doDuplicateTo2 do not.
        ret.getNode().sendInitializedEvent();
        return ret;
    }

    @Override
    public GeomFeature getCorrespondingFeature(final GeomFeature feat) {
        return this.method().getCorrespondingFeature(feat);
    }

    @Override
    public GeomManager getGeomManager() {
        // Reached through the parent sequence on each call; nothing is cached here.
        return getSequence().geomManagerNative().getGeomManagerNewVersion();
    }

    @Override
    public boolean moveRequiresNewView(final Object obj, final int mode) {
        return method().moveRequiresNewView(obj, mode);
    }

    /**
     * Null while caching is off or not yet filled; set by enableSequenceOperationsCache and reset
     * by clearSequenceOperationsCache.
     */
    private String[] allowedOperationsCache;
}
