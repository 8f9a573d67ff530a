package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomMeasure;
import com.zentaria.model.internal.GeomMeasureFinal;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.nativemph.cache.RenderDrawCache;
import com.zentaria.nativemph.cad.CadConverter;
import com.zentaria.nativemph.cad.CadExporter;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom3;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDrawEdit2D;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.IntArrayMethods;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

/**
 * Geometry sequence implementation. It builds features in list order up to a target tag, keeps the
 * current and last-built markers in step with what was built, and refreshes the views' hide draws
 * and the measure and export selections that depend on the built result.
 */
public class GeomSequenceImpl extends GeomContainerImpl implements
    GeomSequence {

        private boolean pendingUpdate = false;
        private IUnitConverter unitConverter = null;

        /**
         * Only EditObject features are accepted; any other operation throws. Returns null when the
         * feature has no imported object, otherwise a draw with its image number set. The image
         * number stays -1 when no related object has a cached render id.
         */
        private RenderDraw getEditRenderDraw(String featureTag, RenderLevel level) {
                GeomFeatureImpl feature = (GeomFeatureImpl) feature(featureTag);

                if (!feature.getOperation().getID().equals("EditObject")) {
                        throw new FlException("Unsupported_geometry_operation");
                }

                EList<GeomObject> editGeomObject = feature.getImportedGeom();
                if (editGeomObject.isEmpty()) {
                        return null;
                }

                GeomObject g = editGeomObject.get(0);
                RenderDrawCache rdm = RenderDrawCache.getInstance();
                int imNbr = -1;
                // Features that already have output objects take the image from the first output
                // whose render tag is cached. A found id of 0 means not cached, so the search goes
                // on to the next object.
                if (feature.object().size() > 0) {
                        for (GeomObject go : feature.object()) {
                                int cachedNbr = rdm.findId(((GeomObjectImpl) go).renderTag(level.level));
                                if (cachedNbr != 0) {
                                        imNbr = cachedNbr;
                                        break;
                                }
                        }
                } else {
                        // A feature without output objects falls back to the first object of its
                        // "input" selection.
                        GeomObject clicableGo = null;

                        List<GeomObject> geomObjs = feature.selection("input")
                                        .getGeomObjects();

                        if (geomObjs.size() > 0) {
                                clicableGo = geomObjs.get(0);
                        }

                        if (clicableGo != null) {
                                int cachedNbr = rdm.findId(((GeomObjectImpl) clicableGo).renderTag(level.level));
                                if (cachedNbr != 0) {
                                        imNbr = cachedNbr;
                                }
                        }
                }

                // The edit draw is cached under the imported object's tag at level -1. A cache hit
                // is reused, but only its image number is updated.
                long tag = ((GeomObjectImpl) g).renderTag(-1);
                int drawNbr = rdm.findId(tag);

                if (drawNbr != 0) {
                        RenderDrawEdit2D cached = (RenderDrawEdit2D) rdm.get(drawNbr);
                        if (cached != null) {
                                cached.setImageNumber(imNbr);
                                return cached;
                        }
                }

                // The request array has one slot per feature, and only this feature's slot is
                // filled, with a single entry. That is why the draw is taken from index 0 of the
                // result.
                int numFeatures = feature().size();
                int tagIndex = getFeature().index(feature.tag());
                int[][] geomObjNbr = new int[numFeatures][];
                geomObjNbr[tagIndex] = new int[1];
                RenderDraw[] rds = getRenderDrawArray(geomObjNbr, -1,
                                rdm.getCacheId());
                RenderDraw rd = rds[0];

                ((RenderDrawEdit2D) rd).setImageNumber(imNbr);

                // The new draw is stored in the cache only while a client is connected. Otherwise
                // it is rebuilt on every call.
                ClientManager cm = ClientServerUtil.getClientManager();
                if (cm != null && cm.isConnected()) {
                        rdm.put(rd, tag);
                }

                return rd;
        }

        /**
         * Entity tags are 1-based here and 0-based in RenderGeom, so they are shifted by -1 going
         * in and by +1 coming out. For example, tags {1,3} are sent as {0,2}. A layer that matches
         * no RenderLevel falls back to DEFAULT, and a missing render geometry yields an empty
         * array.
         */
        private int[] getRenderEntitiesNear(int layer, double[] x,
                        double distance, int dim, boolean closed, int[] tag) {
                RenderLevel level = RenderLevel.DEFAULT;

                for (RenderLevel l : RenderLevel.values()) {
                        if (l.level == layer) {
                                level = l;
                        }
                }

                RenderGeom rg = getRenderGeom(level, 0);
                if (rg == null) {
                        return new int[] {};
                }

                return IntArrayMethods.addScalar(rg.entitiesNear(x, distance, dim, closed,
                                IntArrayMethods.addScalar(tag, -1)), 1);
        }

        /**
         * Works like getRenderEntitiesNear, but with an exact point query instead of a distance
         * query. The same 1-based tag shift and the same fallbacks apply.
         */
        private int[] getRenderEntities(int layer, double[] x, int dim,
                        boolean closed, int[] tag) {
                RenderLevel level = RenderLevel.DEFAULT;

                for (RenderLevel l : RenderLevel.values()) {
                        if (l.level == layer) {
                                level = l;
                        }
                }

                RenderGeom rg = getRenderGeom(level, 0);
                if (rg == null) {
                        return new int[] {};
                }

                return IntArrayMethods.addScalar(rg.entitiesAt(x, dim, closed,
                                IntArrayMethods.addScalar(tag, -1)), 1);
        }

        /**
         * Does nothing for sequences defined by a mesh or in a create-reset state.
         */
        void resetCurrentFeature() {

                if (isDefinedByMesh() || isCreateReset())
                        return;

                GeomFeature lastFeature = getLastFeature2();
                EList<Map.Entry<String, GeomFeature>> features = getFeature()
                                .getFeatures();
                GeomFeature currentFeature = getCurrent();

                int lastFeatureTo = currentFeature == null ? -1 : getFeature()
                                .index(currentFeature.tag());
                int lastFeatureFrom = builtFeatureCount();
                GeomFeature newCurrentFeature;
                // If the current feature lies before the end of the built range, the feature just
                // before that end becomes current. When nothing is built, no feature is current.
                if ((lastFeatureFrom >= 0) && (lastFeatureTo < lastFeatureFrom)) {
                        newCurrentFeature = lastFeatureFrom > 0 ? (GeomFeature) ((Map.Entry<String, GeomFeature>) features
                                        .get(lastFeatureFrom - 1)).getValue()
                                        : null;
                } else {
                        newCurrentFeature = lastFeature;
                }

                String restoreToSelectionTag = lastFeature != null ? lastFeature
                                .tag() : "";
                // When the last feature is already active, only the current marker and the
                // dependent draws are updated. Otherwise the sequence is built on the server up to
                // the last feature, and then the current feature is set.
                if (isFeatureActive(restoreToSelectionTag)) {
                        if (newCurrentFeature != currentFeature) {
                                setCurrentAndRebuild(newCurrentFeature);
                        }
                } else {
                        buildWithHistory(restoreToSelectionTag);
                        setCurrent(newCurrentFeature);
                        refreshMeasureSelections();
                        refreshHideDraws();
                }
        }

        /**
         * The hide draw definitions are refreshed before the current feature changes, and the
         * measure selections and hide draws after it. The build number is updated last, so
         * observers see a consistent state.
         */
        private void setCurrentAndRebuild(GeomFeature newCurrentFeature) {
                refreshHideDrawDefs();
                setCurrent(newCurrentFeature);
                refreshMeasureSelections();
                refreshHideDraws();
                updateBuildNumber();
        }

        GeomFeatureList featureList() {
                return getFeature();
        }

        GeomFeature getGeometryFeature(String geomTag) {
                return (GeomFeature) getChecked(getFeature(), geomTag, "geometry_feature");
        }

        String getCurrentTag() {
                GeomFeature currentFeature = getCurrent();
                return currentFeature == null ? "" : currentFeature.tag();
        }

        /**
         * An empty tag means building to before the first feature. A non-empty unknown tag fails
         * in feature(tag).
         */
        GeomSequence buildTo(String tag) {
                if (isDefinedByMesh() || isCreateReset())
                        return this;

                GeomFeature lastFeature = tag.equals("") ? null : feature(tag);

                // An active target needs no rebuild. Still, a work plane right after the target
                // gets its render projection generated, so it can be drawn.
                if (isFeatureActive(tag)) {
                        if (lastFeature != getCurrent()) {
                                setCurrentAndRebuild(lastFeature);
                        }

                        // When there is no target, the index is -1, so the check at index 0 looks
                        // at the first feature.
                        int index = lastFeature != null ? getFeature().index(
                                        lastFeature.tag()) : -1;
                        EList<Map.Entry<String, GeomFeature>> features = getFeature()
                                        .getFeatures();

                        if (index + 1 < features.size()) {
                                GeomFeatureImpl aFeature = (GeomFeatureImpl) ((Map.Entry<String, GeomFeature>) features
                                                .get(index + 1)).getValue();
                                if (aFeature instanceof WorkPlaneFeature) {
                                        ((WorkPlaneFeatureImpl) aFeature)
                                                        .generateRenderProj();
                                }
                        }
                } else {
                        buildWithHistory(tag);
                }

                return this;
        }

        /** builds on the server; if the current feature changed before a failure, logs a run to it */
        private void buildWithHistory(String buildToTag) {
                GeomFeature current = getCurrent();
                try {
                        serverBuild(buildToTag);
                } catch (FlException flex) {
                        // The run is logged only when the failed build had already moved the
                        // current feature. That way the history replays to the same state. The
                        // exception is always rethrown.
                        if (current != getCurrent()) {
                                HistoryImpl hip = (HistoryImpl) getModel().hist();
                                hip.log(new MethodCall(this, "run", current()));
                        }
                        throw flex;
                }
        }

        /**
         * One server update covers all views. It is made only when some view of this sequence
         * hides objects, and at most once.
         */
        void refreshHideDrawDefs() {
                for (View view : getModel().view()) {
                        if(view.getGeomSequence() == this
                                        && view.hideObjects().size() > 0) {
                                updateHideDrawDefsServer();
                                break;
                        }
                }
        }

        void clearHideDraws() {
                for (View view : getModel().view()) {
                        if(view.getGeomSequence() == this) {
                            for (HideDraw hideDraw : view.hideObjects()) {
                                ((HideDrawImpl) hideDraw).clearDraw();
                            }
                        }
                }
        }

        void refreshHideDraws() {
                for (View view : getModel().view()) {
                        if(view.getGeomSequence() == this
                                        && view.hideObjects().size() > 0) {
                                updateHideDrawServer();
                                break;
                        }
                }
        }

        void invalidateHideDraws() {
                for (View view : getModel().view()) {
                        if(view.getGeomSequence() == this) {
                            for (HideDraw hideDraw : view.hideObjects()) {
                                ((HideDrawImpl) hideDraw).invalidateDraw();
                            }
                        }
                }
        }

        /**
         * If the measure selection points at a geometry, it is re-initialised against the new
         * build. It is then detached and attached again, so the measure is recomputed. An
         * exporter's selection is re-applied the same way.
         */
        void refreshMeasureSelections() {
                GeomMeasure measure = getMeasureGen();
                if (measure != null) {
                        GeomObjectSelection s = measure.selection();
                        if (s.geom() != null) {
                                s.init();
                        }
                        measure.dispose();
                        measure.setSelection(s);
                }
                
                GeomExportImpl expI = (GeomExportImpl)getExporterGen();
                if (expI != null) {
                        GeomObjectSelection exportSel = expI.getSelectionGen();
                        if (exportSel != null) {                       
                            expI.applySelection(exportSel);
                        }
                }
        }

        /**
         * Setting the selection's own geometry again makes the selection resolve against the
         * current build before it is attached again.
         */
        void refreshFinalMeasureSelection() {
                GeomMeasureFinal measure = getMeasureFinalGen();
                if (measure != null) {
                        LocalSelection s = measure.selection();
                        String geom = s.geom();

                        if (geom != null) {
                                s.geom(geom);

                        }
                        measure.dispose();
                        measure.setSelection(s);
                }
        }

        public final GeomObject doCreateFreeGeomObject(String tag) {
                GeomObjectImpl obj = (GeomObjectImpl) ModelFactory.eINSTANCE
                                .createGeomObject();
                obj.setTag(tag);
                obj.initialize();
                obj.setModelRef(getModel());
                return obj;
        }

        /**
         * Drops selection references to objects that no longer exist. This covers features from
         * the given index on, marking changed ones EDITED, and also defeaturing features and this
         * sequence's hide draws.
         */
        public final void doRemoveDeadReferences(int fromFeatureIndex) {
                String[] selPropNames;
                boolean hasRemoved;

                EList<Map.Entry<String, GeomFeature>> features = feature()
                                .getFeatures();

                for (int i = fromFeatureIndex; i < features.size(); i++) {
                        GeomFeatureImpl feature = (GeomFeatureImpl) ((Map.Entry) features.get(i)).getValue();
                        hasRemoved = false;

                        selPropNames = feature.getSelPropNames();
                        for (int j = 0; j < selPropNames.length; j++) {
                                AbstractSelection s = ((PropValueImpl) feature
                                                .getPropValue(selPropNames[j]))
                                                .getSelection();
                                if ((s instanceof GeomObjectSelectionImpl)
                                                && ((GeomObjectSelectionImpl) s)
                                                                .removeDeadReferences())
                                        hasRemoved = true;
                        }

                        if (hasRemoved) {
                                feature.setStatus(FEATURE_STATUS.EDITED);
                        }
                }

                for (GeomFeature f : getDefeature()) {
                        GeomFeatureImpl feature = (GeomFeatureImpl) f;
                        selPropNames = feature.getSelPropNames();
                        for (int j = 0; j < selPropNames.length; j++) {
                                ((GeomObjectSelectionImpl) feature
                                                .getSelection2(selPropNames[j]))
                                                .removeDeadReferences();
                        }
                }

                // also clean up all hide draws
                for (View view : getModel().view()) {
                        if(view.getGeomSequence() == this) {
                            for (HideDraw hideDraw : view.hideObjects()) {
                                ((GeomObjectSelectionImpl) hideDraw)
                                                .removeDeadReferences();
                                ((GeomObjectSelectionImpl) hideDraw
                                                .getDefinition())
                                                .removeDeadReferences();
                            }
                        }
                }

                // The feature before fromFeatureIndex supplies the objects seen by the first
                // checked feature, so its object selections are pruned too. Its status is not
                // changed.
                if (fromFeatureIndex > 0) {
                        for (GeomObjectSelection s : ((GeomFeatureImpl) ((Map.Entry) features
                                        .get(fromFeatureIndex - 1)).getValue())
                                        .getObjSelection()) {
                                if (s instanceof GeomObjectSelectionImpl) {
                                        ((GeomObjectSelectionImpl) s)
                                                        .removeDeadReferences();
                                }
                        }
                }
        }

        /**
         * Rebuilds up to and including featureTag, starting after the longest prefix that is still
         * built. For example, if the last built index is 2, the target is 5 and index 2 is built,
         * the rebuild starts at 3.
         */
        void rebuildFrom(String featureTag) {
                clearHideDraws();
                int tagIndex = getFeature().index(featureTag);
                int indent = 0;
                EList<Map.Entry<String, GeomFeature>> features =
                        getFeature().getFeatures();

                int lastBuiltIndex = getLastBuiltFeature() == null ? -1 : getFeature().index(getLastBuiltFeature().tag());
                if (lastBuiltIndex < tagIndex && isIndexBuilt(lastBuiltIndex)) {
                        indent = lastBuiltIndex + 1;
                }
                else {
                        // Otherwise the build restarts at builtFeatureCount. This happens only
                        // when the target lies at or past it and the feature just before it is
                        // built. In every other case the build starts at 0.
                        int lastBuiltFeature = builtFeatureCount();

                        if ((lastBuiltFeature > 0) && (tagIndex >= lastBuiltFeature) 
                                        && (lastBuiltIndex >= lastBuiltFeature - 1) && isIndexBuilt(lastBuiltFeature - 1)) {
                                indent = lastBuiltFeature;
                        }
                }

                GeomFeature newCurrentFeature = indent > 0 ? (GeomFeature) ((Map.Entry) features
                                .get(indent - 1)).getValue() : null;
                // The current and last-built markers are moved back first, so a failure part-way
                // leaves them on the last feature that built.
                setCurrent(newCurrentFeature);
                setLastBuiltFeature(newCurrentFeature);

                try {
                        // do some pre rebuild
                        GeomFeatureImpl feature = (GeomFeatureImpl) ((Map.Entry<String, GeomFeature>) features
                                        .get(indent)).getValue();
                        if (feature instanceof WorkPlaneFeature) {
                                ((WorkPlaneFeatureImpl) feature).generateRenderProj();
                        }

                        // rebuild
                        for (int i = indent; i <= tagIndex; i++) {
                                feature = (GeomFeatureImpl) ((Map.Entry<String, GeomFeature>) features
                                                .get(i)).getValue();
                                feature.build();

                                // prepare for next build operation
                                if (i + 1 < features.size()) {
                                        GeomFeatureImpl nextFeature = (GeomFeatureImpl) ((Map.Entry<String, GeomFeature>) features
                                                        .get(i + 1)).getValue();
                                        nextFeature.serverUpdateSelections();
                                        if (nextFeature instanceof WorkPlaneFeature) {
                                                ((WorkPlaneFeatureImpl) nextFeature)
                                                                .generateRenderProj();
                                        }
                                }

                                setCurrent(feature);
                                setLastBuiltFeature(feature);
                        }
                } finally {
                        // Runs even when a build fails, so draws and selections reflect whatever
                        // was built.
                        refreshMeasureSelections();
                        invalidateHideDraws();
                        updateBuildNumber();
                        setLastDefeature(null);
                        setLastDetailSelection(null);
                        
                        // tell associated meshes that the geometry has changed
                        if (isHasFinalize() && getCurrent() == getLastFeature2()) {
                                for (MeshSequence mesh : getModel().mesh()) {
                                        if (mesh.getGeom() == this) {
                                                mesh.notifyGeometryChanged();
                                        }
                                }
                        }
                }
        }

        /**
         * With a finalize step, the build goes up to just before "fin". Without features, it
         * builds to the empty tag.
         */
        GeomSequence buildToFinal() {
                GeomFeature last = getLastFeature2();
                if (last == null) {
                        return buildTo("");
                }
                else if (isHasFinalize()) {
                        return buildUpTo("fin");
                }

                return buildTo(last.tag());
        }

        GeomSequence runToCurrent() {
                return run(getCurrentTag());
        }

        GeomSequence buildUpTo(String tag) {
                String buildToTag = getPreviousTag(tag);
                return buildTo(buildToTag);
        }

        /**
         * Writes the selected 3D objects, converted to CAD-compatible form where needed, to a
         * temporary Parasolid file. It then replaces all features with a single "cad" link
         * feature. Missing objects or objects that are not 3D throw before anything is written.
         */
        private String exportToCad() {
                String file = null;

                GeomObject[] sobjs = selectedObjects(getCurrentTag());
                List<Geom> geoms = new ArrayList<Geom>();
                for (GeomObject go : sobjs) {
                        Geom geom = go.getGeom();
                        if (geom == null) {
                                throw new FlException("Missing_geometry_object");
                        } else if (!(geom instanceof Geom3)) {
                                throw new FlException(
                                                "Space_dimension_not_valid");
                        } else {
                                Geom3 geom3 = (Geom3) geom;
                                if(!geom3.isCadCompatible()) {
                                        geom3 = CadConverter.toCadGeometry(geom3);
                                }
                                for (Geom3 g : geom3.getParts()) {
                                        geoms.add(g);
                                }
                        }
                }

                Geom[] toExport = geoms.toArray(new Geom[geoms.size()]);

                try {
                        file = SystemUtil.getTempFilePath(".x_b");

                } catch (IOException ioex) {
                        throw new FlException(ioex);
                }

                File in = ModelInternalUtil.createFile(file);
                new CadExporter(in.getAbsolutePath(), null, null).export(toExport,
                                toExport.length > 1, lengthUnitValue());
                ModelInternalUtil.saveFile(in, file);

                feature().clear();
                String name = "LiveLinkSolidWorks";
                // The link feature type can be overridden by the cs.cadlink system property.
                name = System.getProperty("cs.cadlink", name);
                feature().create("cad", name);
                feature("cad").set("unit", "current");

                return file;
        }

        /**
         * True only when the sequence has a finalize step, its last feature is not built, and no
         * feature from just before the built range onward is in error. A missing native geometry
         * returns true at once. The code assumes a last feature exists whenever a finalize step is
         * set.
         */
        boolean needsRebuild() {

                if (!isHasFinalize()) {
                        return false;
                }

                GeomFeature lastFeature = getLastFeature2();
                if (lastFeature.isBuilt()) {
                        return false;
                }

                if (!getGeomnative().isExisting()) {
                        return true;
                }

                int lastBuiltIndex = builtFeatureCount();

                // If index lastBuiltIndex-2 is not built, nothing is built yet, so there is
                // nothing to bring up to date.
                if (!isIndexBuilt(lastBuiltIndex - 2)) {
                        return false;
                }

                EList<Map.Entry<String, GeomFeature>> features = getFeature()
                                .getFeatures();

                for (int i = Math.max(lastBuiltIndex - 1, 0); i < features
                                .size(); i++) {
                        GeomFeatureImpl feature = (GeomFeatureImpl) ((Map.Entry) features
                                        .get(i)).getValue();
                        if (feature.getStatus().equals(FEATURE_STATUS.ERROR)) {
                                return false;
                        }
                }

                return true;
        }

        /**
         * Returns "" for the first feature or an empty tag. The feature(tag) call makes an unknown
         * tag fail before the search.
         */
        String getPreviousTag(String tag) {
                if ((tag != null) && tag.equals("")) {
                        return "";
                }

                feature(tag);

                String previousTag = "";
                for (PropFeature feature : feature()) {
                    if(feature.tag().equals(tag)) {
                        return previousTag;
                    }
                    previousTag = feature.tag();
                }

                throw new RuntimeException("Internal geometry error.");
        }

        private void logInsertFile2(final String filename, final String import_) {
                // add an insertFile instruction to history
                History hist = getModel().hist();
                if(hist.shouldLog()) {
                        MethodCall insertcommand = new MethodCall(this,
                                        "insertFile", filename, import_);
                        ((HistoryImpl) hist).log(insertcommand);
                }
        }

        /**
         * The temporary model exists only while it is being applied. It is removed even when
         * applying it fails.
         */
        private void insertModelFile(final String file, final String localFolder) {
                // load the file as a temporary model
                String dummyTag = ModelInternalUtil.uniquetag("insertseq");
                Model inputModel = null;
                
                try {
                        inputModel = ModelInternalUtil.load(dummyTag, file);
                        applyInsertedModel(inputModel.tag(), localFolder);
                } catch (IOException e) {
                        throw new FlException(e);
                } finally {
                        if(inputModel != null) {
                                ModelUtil.remove(dummyTag);
                        }
                }
        }
}
