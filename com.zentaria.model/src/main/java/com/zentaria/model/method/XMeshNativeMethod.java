/*
 * Turns a model's geometries, meshes, frames, fields and element syntax into one native extended
 * mesh (Xmesh), and then answers queries about that built mesh. meshextend first pairs each
 * geometry with the deformed geometry that the chosen study step selects. It makes two passes to
 * estimate and then run the needed meshes with weighted progress, and a third pass to register
 * geometries, frames and the mesh of each mesh case. It then adds model scopes, extra dimensions,
 * field and ODE variables and syntax, runs an XmeshExtendTask, and stores the result on the
 * entity. The query methods read that stored Xmesh and map mesh case tags and geometry tags to
 * native indices through mcaseIndexOf and geomNum, so they need a successful meshextend first.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.EVENT_TYPE;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.MultigridLevel;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.operations.operationID.ExtraDimOperationID;
import com.zentaria.model.savepoint.interfaces.IMeshSequence;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativemph.xmesh.XmeshExtendTask;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.runnable.ProgressHandler;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.io.IOException;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Method object for an XMeshNative entity; it builds the native Xmesh, keeps it on the entity, and
 * routes info requests to it through AfterBuildData argument structures.
 */
public class XMeshNativeMethod extends ModelEntityMethod {

    public XMeshNativeMethod(PrimitiveModelEntity me) {
        super(me);
    }

    @Override
    public XMeshNative getMe() {
        // The cast assumes that the wrapped entity is an XMeshNative; any other entity type makes
        // it throw ClassCastException.
        return (XMeshNative) this.getEntity();
    }

    /**
     * Builds and stores a new Xmesh for currentModel. studyTag picks the study step whose mesh
     * choices decide the deformed geometries and multigrid levels, hasTransientStudy is passed to
     * the Xmesh, and progressText becomes the progress message of the final extend task. The order
     * matters: meshes are run before they are registered, initGeoms runs after every addGeom, and
     * the syntax is generated while excluded ODEs are inactive.
     */
    public void meshextend(Model currentModel, String studyTag, boolean hasTransientStudy, String progressText) {
        // AUTO stays in effect unless the property is exactly "on" or "off"; any other value is
        // ignored. The same mode is echoed into optdata as "distrxmesh" near the end.
        Xmesh.XMESH_DISTR_TYPE distrType = Xmesh.XMESH_DISTR_TYPE.AUTO;
        String distrProp = System.getProperty("cs.clusterdistrcompeq");
        if (distrProp != null) {
            if (distrProp.equals("on")) {
                distrType = Xmesh.XMESH_DISTR_TYPE.ON;
            } else if (distrProp.equals("off")) {
                distrType = Xmesh.XMESH_DISTR_TYPE.OFF;
            }
        }
        Xmesh xmesh = new Xmesh(distrType);
        // analysisStep may be null; every later use checks for that and then treats each main
        // geometry as its own deformed configuration.
        StudyFeature analysisStep = ModelInternalUtil.getAnalysisFeature(currentModel, studyTag);
        List<Geom> activeGeoms = new ArrayList();
        FlStringList activeGeomNames = new FlStringList();
        FlStringList activeGeomLengthUnits = new FlStringList();
        List<Mesh> dependencies = new ArrayList();
        xmesh.setModelTag(currentModel.tag());
        xmesh.setTransient(hasTransientStudy);
        // Keys are undeformed geometries and values their deformed counterparts. Insertion order
        // follows currentModel.geom(), and that order sets the order of the per-geometry lists
        // built in the third pass. Particle and ray geometries always map to themselves, and
        // non-main geometries of other kinds get no entry at all.
        Map<GeomSequence, GeomSequence> undefToDefMap = new LinkedHashMap();
        for (GeomSequence gs : currentModel.geom()) {
            if (!gs.isParticle() && !gs.isRay()) {
                // Only main geometries take part; others are skipped
                if (gs.isMainGeometry(false)) {
                    if (analysisStep == null) {
                        undefToDefMap.put(gs, gs);
                    } else {
                        // The study step names a mesh tag per geometry. A real tag makes the
                        // deformed geometry the one that mesh is built on, while "nomesh" keeps
                        // the geometry itself.
                        String defgeom = analysisStep.mesh(gs.tag());
                        if (!"nomesh".equals(defgeom)) {
                            undefToDefMap.put(gs, currentModel.mesh(defgeom).getGeom());
                        } else {
                            undefToDefMap.put(gs, gs);
                        }
                    }
                }
            } else {
                undefToDefMap.put(gs, gs);
            }
        }
        // Estimated meshing work per mesh tag, used to weight the progress
        Map<String, Double> meshGeomWorkMap = new LinkedHashMap();
        // First pass: it only estimates meshing work, so that the second pass can turn each mesh's
        // share into a progress fraction. A pair whose tags differ and whose configurations
        // DeformedConfigUtil does not consider equal is rejected with the same error in all three
        // passes.
        for (Map.Entry<GeomSequence, GeomSequence> entry : undefToDefMap.entrySet()) {
            GeomSequence undefGeom = entry.getKey();
            GeomSequence defGeom = entry.getValue();
            if (defGeom.tag().equals(undefGeom.tag()) || DeformedConfigUtil.equal(undefGeom, defGeom)) {
                ArrayList<MeshCaseEntry> mcaseIndexToMesh = new ArrayList();
                // A throwaway tag list is passed so that multigrid mesh case tags are not recorded
                // here; only the third pass collects them into mcaseTagList.
                collectMcaseEntries(currentModel, analysisStep, new ArrayList<String>(), undefGeom, defGeom, mcaseIndexToMesh);
                for (int iMesh = 0; iMesh < mcaseIndexToMesh.size(); iMesh++) {
                    if (!mcaseIndexToMesh.get(iMesh).isNoMesh()) {
                        MeshSequence mesh = currentModel.mesh(mcaseIndexToMesh.get(iMesh).tag);
                        // Save point models skip the work estimate here and the meshing in the
                        // second pass, so their meshes are used as stored.
                        if (!currentModel.isSavePoint()) {
                            double work = ModelMethod.meshWork(mesh, mesh.getGeom());
                            // The map is keyed by mesh tag, so a mesh reached from several mesh
                            // cases or geometries adds its work to totalWork only once.
                            meshGeomWorkMap.put(mesh.tag(), Double.valueOf(work));
                        }
                    }
                }
            } else {
                throw new FlException("The_undeformed_and_the_deformed_geometry_configurations_must_be_equivalent");
            }
        }
        double totalWork = 0.0d;
        for (Double v : meshGeomWorkMap.values()) {
            totalWork += v.doubleValue();
        }
        double cumulativeProgress = 0.0d;
        // Second pass: each selected mesh is run and synchronized inside its own progress scope.
        // Meshing is given 70% of the whole progress range in proportion to work. For example, two
        // meshes with work 1 and 3 get fractions 0.175 and 0.525, and cumulativeProgress ends at
        // 0.7, which later becomes "progressinit".
        for (Map.Entry<GeomSequence, GeomSequence> entry2 : undefToDefMap.entrySet()) {
            GeomSequence undefGeom2 = entry2.getKey();
            GeomSequence defGeom2 = entry2.getValue();
            if (defGeom2.tag().equals(undefGeom2.tag()) || DeformedConfigUtil.equal(undefGeom2, defGeom2)) {
                ArrayList<MeshCaseEntry> mcaseIndexToMesh2 = new ArrayList();
                collectMcaseEntries(currentModel, analysisStep, new ArrayList<String>(), undefGeom2, defGeom2, mcaseIndexToMesh2);
                for (int iMesh2 = 0; iMesh2 < mcaseIndexToMesh2.size(); iMesh2++) {
                    if (!mcaseIndexToMesh2.get(iMesh2).isNoMesh()) {
                        MeshSequence mesh2 = currentModel.mesh(mcaseIndexToMesh2.get(iMesh2).tag);
                        if (!currentModel.isSavePoint()) {
                            double work2 = meshGeomWorkMap.get(mesh2.tag()).doubleValue();
                            // The fraction starts at zero and only becomes a real share when
                            // totalWork is positive, which avoids dividing by zero when every
                            // estimate is zero.
                            double progress = 0.7d * 0.0d;
                            double currentProgress = cumulativeProgress;
                            boolean started = false;
                            // Records whether a progress handler was active before this mesh, so
                            // that it can be resumed if popping the scope leaves none active.
                            boolean reset = ProgressHandler.isActive();
                            try {
                                if (totalWork > 0.0d) {
                                    progress = 0.7d * work2 / totalWork;
                                }
                                ProgressHandler.push("Meshing", currentProgress, progress, new String[0], "Meshing", "", 0.0d, true, "", true, true);
                                // started is true only between a successful push and the matching
                                // pop, so the catch block pops exactly once and never for a push
                                // that failed.
                                started = true;
                                mesh2.runAuto();
                                mesh2.synchronizeMesh();
                                started = false;
                                ProgressHandler.pop();
                                // While a handler is still active, the finished share is added to
                                // cumulativeProgress. Otherwise this mesh's work leaves totalWork,
                                // so later meshes split the 70% among the remaining work. For
                                // example, with total 4, a first mesh of work 1 while inactive
                                // leaves 3, and a second mesh of work 3 then gets 0.7.
                                if (ProgressHandler.isActive()) {
                                    cumulativeProgress += progress;
                                } else if (work2 > 0.0d) {
                                    totalWork -= work2;
                                }
                                if (!ProgressHandler.isActive() && reset) {
                                    ProgressHandler.resume();
                                }
                            } catch (Throwable th) {
                                if (started) {
                                    ProgressHandler.pop();
                                    if (ProgressHandler.isActive()) {
                                        cumulativeProgress += progress;
                                    } else if (work2 > 0.0d) {
                                        totalWork -= work2;
                                    }
                                    if (!ProgressHandler.isActive() && reset) {
                                        ProgressHandler.resume();
                                    }
                                }
                                throw th;
                            }
                        }
                    }
                }
            } else {
                throw new FlException("The_undeformed_and_the_deformed_geometry_configurations_must_be_equivalent");
            }
        }
        // Third pass: the lists here gain one element per accepted geometry, in map order, so
        // index k of timeExpression, geomMeshSOrder, curveshapeGeoms, activeGeomNames and
        // activeGeomLengthUnits all describe the same geometry.
        ArrayList<String> timeExpression = new ArrayList<>();
        ArrayList<MeshLevelGroup> meshLevelGroups = new ArrayList<>();
        ArrayList<Integer> geomMeshSOrder = new ArrayList<>();
        Map<Integer, Mesh> mapGeomToNullMesh = new HashMap<>();
        Map<Integer, Mesh> mapGeomToNoMesh = new HashMap<>();
        ArrayList<String> mcaseTagList = new ArrayList<>();
        List<Integer> curveshapeGeoms = new ArrayList<>();
        Set<String> originalGeomXmeshTags = new LinkedHashSet<>();
        for (Map.Entry<GeomSequence, GeomSequence> entry3 : undefToDefMap.entrySet()) {
            GeomSequence undefGeom3 = entry3.getKey();
            GeomSequence defGeom3 = entry3.getValue();
            ModelNode parent = currentModel.modelNode(undefGeom3.model());
            if (defGeom3.tag().equals(undefGeom3.tag()) || DeformedConfigUtil.equal(undefGeom3, defGeom3)) {
                int xmeshGeomIndex = undefGeom3.getXmeshIndex();
                String[] deformedConfigTags = new String[0];
                String[][] deformedConfigExtradim = new String[0][0];
                ArrayList<Frame> geomFrames = new ArrayList<>();
                ArrayList<Frame> meshFrames = new ArrayList<>();
                ArrayList<Frame> materialFrames = new ArrayList<>();
                ArrayList<Frame> spatialFrames = new ArrayList<>();
                ArrayList<Frame> otherFrames = new ArrayList<>();
                Iterator it = currentModel.frame().iterator();
                while (it.hasNext()) {
                    Frame fr = (Frame) it.next();
                    // When the parent defines all frames, or the frame is neither a geometry frame
                    // nor a mesh frame, the frame must belong to the undeformed geometry.
                    // Otherwise geometry and mesh frames are taken from the deformed geometry.
                    if ((parent.defineAllFrames() || !(fr.isGeometryFrame() || fr.isMeshFrame())) ? fr.getGeom().tag().equals(undefGeom3.tag()) : fr.getGeom().tag().equals(defGeom3.tag())) {
                        if (fr.isGeometryFrame()) {
                            geomFrames.add(fr);
                        } else if (fr.isMeshFrame()) {
                            meshFrames.add(fr);
                        } else if (fr.isMaterialFrame()) {
                            materialFrames.add(fr);
                        } else if (fr.isSpatialFrame()) {
                            spatialFrames.add(fr);
                        } else {
                            otherFrames.add(fr);
                        }
                    }
                }
                // A geometry may have any number of other frames but at most one geometry, mesh,
                // material and spatial frame each.
                if (geomFrames.size() > 1 || meshFrames.size() > 1 || spatialFrames.size() > 1 || materialFrames.size() > 1) {
                    throw new RuntimeException("Internal meshextend error.");
                }
                // Labels are filled in the fixed order mesh, geometry, other, material, spatial,
                // and the rows of inPlaneCoord line up with them by index. For example, with one
                // mesh, one material and one spatial frame, the labels take indices 0, 1 and 2.
                String[] coordLabels = new String[geomFrames.size() + meshFrames.size() + materialFrames.size() + spatialFrames.size() + otherFrames.size()];
                String[][] inPlaneCoord = new String[coordLabels.length][0];
                int indFr = 0;
                Iterator it2 = meshFrames.iterator();
                while (it2.hasNext()) {
                    Frame fr2 = (Frame) it2.next();
                    coordLabels[indFr] = fr2.identifier();
                    int iCoord = indFr;
                    indFr++;
                    inPlaneCoord[iCoord] = fr2.inPlaneCoord();
                }
                Iterator it3 = geomFrames.iterator();
                while (it3.hasNext()) {
                    Frame fr3 = (Frame) it3.next();
                    coordLabels[indFr] = fr3.identifier();
                    int iCoord2 = indFr;
                    indFr++;
                    inPlaneCoord[iCoord2] = fr3.inPlaneCoord();
                }
                Iterator it4 = otherFrames.iterator();
                while (it4.hasNext()) {
                    Frame fr4 = (Frame) it4.next();
                    coordLabels[indFr] = fr4.identifier();
                    int iCoord3 = indFr;
                    indFr++;
                    inPlaneCoord[iCoord3] = fr4.inPlaneCoord();
                }
                Iterator it5 = materialFrames.iterator();
                while (it5.hasNext()) {
                    Frame fr5 = (Frame) it5.next();
                    coordLabels[indFr] = fr5.identifier();
                    int iCoord4 = indFr;
                    indFr++;
                    inPlaneCoord[iCoord4] = fr5.inPlaneCoord();
                }
                Iterator it6 = spatialFrames.iterator();
                while (it6.hasNext()) {
                    Frame fr6 = (Frame) it6.next();
                    coordLabels[indFr] = fr6.identifier();
                    int iCoord5 = indFr;
                    indFr++;
                    inPlaneCoord[iCoord5] = fr6.inPlaneCoord();
                }
                // After the five loops indFr must have filled every slot of coordLabels.
                if (indFr != coordLabels.length) {
                    throw new FlException("XModel_internal_error");
                }
                // The time expression for this geometry is "TIME" when the spatial frame is split
                // from the mesh frame and "t" otherwise; all of them are registered under the
                // variable "t" after the loop.
                if (undefGeom3.getSpatialFrame().isSplitFromFrame(undefGeom3.getMeshFrame())) {
                    timeExpression.add("TIME");
                } else {
                    timeExpression.add("t");
                }
                // A geometry with no matching frame at all cannot be registered.
                if (coordLabels.length == 0) {
                    throw new FlException("XModel_internal_error");
                }
                ArrayList<MeshCaseEntry> mcaseIndexToMesh3 = new ArrayList<>();
                // This call passes the real mcaseTagList, so multigrid study tags from every
                // geometry are gathered, duplicates included; duplicates map to the same slot when
                // the mcases array is filled.
                int numberOfMultigridLevels = collectMcaseEntries(currentModel, analysisStep, mcaseTagList, undefGeom3, defGeom3, mcaseIndexToMesh3);
                Mesh defmesh = null;
                String defmeshtag = null;
                // Entry 0 always belongs to the main mesh case (mcase index 0), so its mesh
                // becomes the geometry's default mesh.
                if (!mcaseIndexToMesh3.isEmpty() && !mcaseIndexToMesh3.get(0).isNoMesh()) {
                    defmesh = currentModel.mesh(mcaseIndexToMesh3.get(0).tag).getMesh();
                    defmeshtag = mcaseIndexToMesh3.get(0).tag;
                }
                long defmeshTag = 0;
                // With no main mesh, an empty mesh of the geometry's space dimension stands in as
                // the default. It is also remembered in mapGeomToNullMesh, so that it is later
                // added for the whole range of mesh cases of this geometry.
                if (defmesh == null) {
                    defmesh = new Mesh(undefGeom3.getSDim());
                    defmeshtag = null;
                    defmeshTag = defmesh.getIdentifyingTag();
                    mapGeomToNullMesh.put(Integer.valueOf(xmeshGeomIndex), defmesh);
                } else {
                    defmeshTag = defmesh.getIdentifyingTag();
                }
                // The mesh cases of one geometry must be either all "nomesh" or none; a mix fails,
                // naming the study step when there is one.
                if (!mcaseIndexToMesh3.stream().allMatch(MeshCaseEntry::isNoMesh) && mcaseIndexToMesh3.stream().anyMatch(MeshCaseEntry::isNoMesh)) {
                    FlException e = new FlException("No_mesh_selected_for_at_least_one_of_the_multigrid_levels");
                    if (analysisStep != null) {
                        e.addParameterPair("Study_step", analysisStep.label() + " (" + analysisStep.tag() + ")");
                    }
                    throw e;
                }
                MeshLevelGroup mlg = new MeshLevelGroup(mcaseIndexToMesh3, numberOfMultigridLevels, xmeshGeomIndex);
                // usesNoMesh looks only at entry 0, and by the check above that means every case
                // is "nomesh". The default mesh then becomes the mesh master of a mesh-defined
                // geometry or a fresh empty mesh, and it is stored for the "nomesh" lookup in the
                // grouping loop.
                if (mlg.usesNoMesh()) {
                    if (undefGeom3.isDefinedByMesh()) {
                        IMeshSequence ms = GeomSequenceUtil.getMeshMaster(undefGeom3);
                        defmesh = ms.getMesh();
                        defmeshtag = ms.getTag();
                        defmeshTag = ms.getMesh().getIdentifyingTag();
                    } else {
                        defmesh = new Mesh(undefGeom3.getSDim());
                    }
                    mapGeomToNoMesh.put(Integer.valueOf(xmeshGeomIndex), defmesh);
                }
                meshLevelGroups.add(mlg);
                // The shape order of the deformed geometry's mesh frame is collected per geometry
                // and passed as "sorder".
                geomMeshSOrder.add(Integer.valueOf(defGeom3.getMeshFrame().sorder()));
                Geom xmeshgeom = defGeom3.getGeom();
                // A curved mesh is used only when the deformed geometry is not defined by a mesh
                // and has a native Geom; otherwise an empty Geom of the undeformed space dimension
                // is registered instead.
                boolean useCurvedMesh = !defGeom3.isDefinedByMesh() && xmeshgeom != null;
                if (!useCurvedMesh) {
                    xmeshgeom = Geom.createEmpty(undefGeom3.getSDim());
                }
                xmesh.addGeom(xmeshGeomIndex, xmeshgeom, defGeom3.geomScaleFactor(), defmesh, useCurvedMesh, inPlaneCoord, coordLabels, defGeom3.tag(), xmeshgeom.getIdentifyingTag(), defGeom3.getSequenceType().getDisplayName(), defmeshtag, defmeshTag);
                // This set keeps deformed geometry tags in first-seen order without repeats. It
                // drives the model scope loop and becomes the list of geometries solved for.
                originalGeomXmeshTags.add(defGeom3.tag());
                activeGeoms.add(xmeshgeom);
                activeGeomNames.add(defGeom3.label());
                activeGeomLengthUnits.add(defGeom3.lengthUnit());
                // The undeformed geometry is recorded only when it differs by tag from the
                // deformed one.
                if (!defGeom3.tag().equals(undefGeom3.tag())) {
                    xmesh.setUndeformedGeom(xmeshGeomIndex, undefGeom3.tag(), xmeshgeom.getIdentifyingTag());
                }
                // The system default for curved interiors is overridden by the parent model node's
                // setting when there is one, and stored as 1 or 0 per geometry.
                boolean curveshapeDefault = SystemUtil.isCurvedInteriorDefault();
                ModelNode geomparent = defGeom3.getParentModel();
                if (geomparent != null) {
                    curveshapeDefault = geomparent.curvedInterior();
                }
                curveshapeGeoms.add(Integer.valueOf(curveshapeDefault ? 1 : 0));
            } else {
                throw new FlException("The_undeformed_and_the_deformed_geometry_configurations_must_be_equivalent");
            }
        }
        xmesh.setTimeVariables("t", timeExpression.toArray(new String[0]));
        boolean updateShellSolid = currentModel.method().hasMeshInterior();
        xmesh.setMeshInterior(updateShellSolid);
        // initGeoms comes after every addGeom and after the time variables and mesh interior flag
        // have been set, and before scopes and extra dimensions refer to geometry indices.
        xmesh.initGeoms();
        // setModelScope is called only for the first geometry seen with a given scope string;
        // later geometries of the same model node are skipped.
        Set<String> activeModels = new HashSet<>();
        for (String geomTag : originalGeomXmeshTags) {
            GeomSequence gs2 = currentModel.geom(geomTag);
            if (!gs2.isParticle() && !gs2.isRay()) {
                ModelNode parent2 = gs2.getParentModel();
                if (parent2 != null) {
                    String entityDot = parent2.xmeshScopeDot();
                    if (!activeModels.contains(entityDot)) {
                        xmesh.setModelScope(gs2.getXmeshIndex(), entityDot);
                    }
                    activeModels.add(entityDot);
                    // Standard model nodes register the domains of their attach dimensions
                    // features against the native indices of the attached extra dimension
                    // geometries. Extra dimension model nodes are flagged and given their attach
                    // points. Any other model type is an internal error.
                    switch (parent2.getModelType()) {
                        case STANDARD:
                            for (PropFeature childFeature : currentModel.extraDim()) {
                                if (childFeature.getParentModel() == parent2) {
                                    ExtraDimOperationID eopid = ExtraDimOperationID.get(childFeature.getOperationID());
                                    if (ExtraDimOperationID.ATTACH_DIMENSIONS.equals(eopid)) {
                                        // Coordinate names are checked for clashes before any
                                        // domain of this feature reaches the Xmesh.
                                        checkExtraDimCoords(currentModel, childFeature);
                                        List<Integer> extraDimGeomIndices = new ArrayList<>();
                                        String[] extraDims = childFeature.getStringArray("extradim");
                                        int length = extraDims.length;
                                        for (int i = 0; i < length; i++) {
                                            extraDimGeomIndices.add(Integer.valueOf(currentModel.modelNode(extraDims[i]).getGeom().getXmeshIndex()));
                                        }
                                        DomainInfo[] domInfos = childFeature.method().getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.BOTH);
                                        for (DomainInfo domInfo : domInfos) {
                                            xmesh.addExtraDimDomains(domInfo.geom, domInfo.edim, domInfo.domains, extraDimGeomIndices);
                                            // With mesh interiors enabled, a selection at full
                                            // space dimension that is inheriting or geometric is
                                            // also registered one dimension lower, restricted by
                                            // the geometry's boundary count.
                                            if (domInfo.edim == gs2.getSDim() && updateShellSolid && (childFeature.selection().isInheriting() || childFeature.selection().isGeom())) {
                                                xmesh.addExtraDimDomains(domInfo.geom, domInfo.edim - 1, ArrayUtil.restrict(domInfo.domains, gs2.getNBoundaries()), extraDimGeomIndices);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case EXTRA_DIMENSION:
                            xmesh.setExtraDimension(gs2.getXmeshIndex(), true);
                            for (PropFeature childFeature2 : currentModel.extraDim()) {
                                if (childFeature2.getParentModel() == parent2) {
                                    ExtraDimOperationID eopid2 = ExtraDimOperationID.get(childFeature2.getOperationID());
                                    if (ExtraDimOperationID.POINTS_TO_ATTACH.equals(eopid2)) {
                                        // Attach points come from the "point" selection of each
                                        // points-to-attach feature that belongs to this model
                                        // node.
                                        xmesh.setAttachPoints(gs2.getXmeshIndex(), ((Selection) childFeature2.selection("point")).entities(0));
                                    }
                                }
                            }
                            break;
                        default:
                            throw new RuntimeException("Internal extra dimension error.");
                    }
                }
            }
        }
        // Groups each geometry's mesh cases by mesh tag in first-seen order, with indexLists
        // parallel to meshes. For example, entries (m1,0), (m2,3) and (m1,4) give meshes [m1, m2]
        // and indexLists [[0, 4], [3]], so m1 is added once for cases 0 and 4.
        for (MeshLevelGroup mlg2 : meshLevelGroups) {
            // Group the mesh cases by the mesh they use
            ArrayList<String> meshes = new ArrayList<>();
            ArrayList<ArrayList<Integer>> indexLists = new ArrayList<>();
            for (MeshCaseEntry mce : mlg2.entries) {
                int meshListIndex = meshes.indexOf(mce.tag);
                if (meshListIndex == -1) {
                    meshes.add(mce.tag);
                    ArrayList<Integer> mcaseIndices = new ArrayList<>();
                    indexLists.add(mcaseIndices);
                    indexLists.get(indexLists.size() - 1).add(Integer.valueOf(mce.mcaseIndex));
                } else {
                    indexLists.get(meshListIndex).add(Integer.valueOf(mce.mcaseIndex));
                }
            }
            int i2 = 0;
            for (String meshTag2 : meshes) {
                Mesh gmesh = null;
                // The "nomesh" tag has no MeshSequence, so its mesh comes from the map filled in
                // the third pass.
                if ("nomesh".equals(meshTag2)) {
                    gmesh = mapGeomToNoMesh.get(Integer.valueOf(mlg2.xmeshIndex));
                } else {
                    gmesh = currentModel.mesh(meshTag2).getMesh();
                }
                ArrayList<Integer> mcaseIndices2 = indexLists.get(i2);
                i2++;
                int[] mcaseIndicesArray = new int[mcaseIndices2.size()];
                int jMcase = -1;
                Iterator it7 = mcaseIndices2.iterator();
                while (it7.hasNext()) {
                    Integer jm = (Integer) it7.next();
                    jMcase++;
                    mcaseIndicesArray[jMcase] = jm.intValue();
                }
                xmesh.addMesh(mlg2.xmeshIndex, gmesh, meshTag2, gmesh.getIdentifyingTag(), mcaseIndicesArray);
                // Every mesh handed to the Xmesh is kept in dependencies, so it can be linked to
                // the Xmesh binary after the build.
                dependencies.add(gmesh);
            }
            // Only geometries without a main mesh have an entry here; their placeholder mesh is
            // added for mesh case indices built from 0, 1 and numCases - 1.
            Mesh gmesh2 = mapGeomToNullMesh.get(Integer.valueOf(mlg2.xmeshIndex));
            if (gmesh2 != null) {
                xmesh.addMesh(mlg2.xmeshIndex, gmesh2, null, gmesh2.getIdentifyingTag(), ArrayUtil.range(0, 1, mlg2.numCases - 1));
                dependencies.add(gmesh2);
            }
        }
        if (currentModel.method().isMCase("adaptionresidual")) {
            mcaseTagList.add("adaptionresidual");
        }
        // The mcases array is sized by the largest mesh case index, and each tag goes into the
        // slot of its index. Slots that no tag claims stay null, and slot 0 is always "main". For
        // example, tags with indices 2 and 5 give length 6 with slots 1, 3 and 4 null.
        int mcaseMax = 0;
        Iterator it8 = mcaseTagList.iterator();
        while (it8.hasNext()) {
            String mcaseTag = (String) it8.next();
            mcaseMax = Math.max(mcaseMax, currentModel.method().getMCase(mcaseTag));
        }
        String[] mcases = new String[mcaseMax + 1];
        Iterator it9 = mcaseTagList.iterator();
        while (it9.hasNext()) {
            String mcaseTag2 = (String) it9.next();
            mcases[currentModel.method().getMCase(mcaseTag2)] = mcaseTag2;
        }
        mcases[0] = "main";
        xmesh.setMeshCases(mcases);
        ArrayList<String> fieldLabelList = new ArrayList<>();
        ArrayList<String[]> fieldVarsList = new ArrayList<>();
        ArrayList<String[]> fieldXmeshVarsList = new ArrayList<>();
        // Holds label-plus-variables tuples shared by fields and ODEs, so an identical combination
        // is registered only once while the three field lists stay index-aligned.
        HashSet<List<String>> addedCombinations = new HashSet<>();
        for (Field field : currentModel.field()) {
            List<? extends Shape> shapes = field.getShapes();
            StringBuilder module = new StringBuilder();
            // The label drops the first scope segment and ends each later one with a dot. For
            // example, a short scope "a.b.c" with field "u" gives "b.c.u".
            String[] modelNodeName = field.shortScopeDot().split("\\.");
            for (int iModelNode = 1; iModelNode < modelNodeName.length; iModelNode++) {
                module.append(modelNodeName[iModelNode] + ".");
            }
            String fieldLabel = module.toString() + field.field();
            FlStringList vars = new FlStringList();
            for (Shape shape : shapes) {
                vars.add(shape.fieldVariable());
            }
            List<String> fieldTuple = new ArrayList<>();
            fieldTuple.add(fieldLabel);
            Collections.addAll(fieldTuple, vars.toArray());
            if (addedCombinations.add(fieldTuple)) {
                fieldLabelList.add(fieldLabel);
                fieldVarsList.add(vars.toArray());
                // A null variable array counts as empty, and the dynamic variables come before the
                // static ones in the concatenated list.
                String[] xmeshVars = field.getXmeshVars();
                if (xmeshVars == null) {
                    xmeshVars = new String[0];
                }
                String[] xmeshVarsStatic = field.getXmeshVarsStatic();
                if (xmeshVarsStatic == null) {
                    xmeshVarsStatic = new String[0];
                }
                fieldXmeshVarsList.add(FlStringUtil.concatArrays(xmeshVars, xmeshVarsStatic));
            }
        }
        for (Ode o : currentModel.ode()) {
            String[] depVars = o.expandedState();
            if (depVars.length != 0) {
                // An ODE excluded by the study step is switched off here, so that it is inactive
                // while the init, reinit and element syntax is generated; the loop near the end
                // switches it back on.
                if (ModelInternalUtil.depVarToExclude(analysisStep, o)) {
                    o.active(false);
                } else {
                    IVariableData infoBuffer = currentModel.physics().getVarData();
                    for (int iDep = 0; iDep < depVars.length; iDep++) {
                        // Each dependent variable name passes through the physics variable data's
                        // checkRemoveRoot before it is used in the label tuple and the variable
                        // list.
                        depVars[iDep] = infoBuffer.checkRemoveRoot(depVars[iDep]);
                    }
                    String module2 = "";
                    String[] modelNodeName2 = o.shortScopeDot().split("\\.");
                    for (int iModelNode2 = 1; iModelNode2 < modelNodeName2.length; iModelNode2++) {
                        module2 = module2 + modelNodeName2[iModelNode2] + ".";
                    }
                    String depVarName = module2 + o.tag();
                    List<String> depVarTuple = new ArrayList<>();
                    depVarTuple.add(depVarName);
                    Collections.addAll(depVarTuple, depVars);
                    if (addedCombinations.add(depVarTuple)) {
                        fieldLabelList.add(depVarName);
                        fieldVarsList.add(depVars);
                        String[] xmeshVars2 = o.getXmeshVars();
                        if (xmeshVars2 == null) {
                            xmeshVars2 = new String[0];
                        }
                        String[] xmeshVarsStatic2 = o.getXmeshVarsStatic();
                        if (xmeshVarsStatic2 == null) {
                            xmeshVarsStatic2 = new String[0];
                        }
                        fieldXmeshVarsList.add(FlStringUtil.concatArrays(xmeshVars2, xmeshVarsStatic2));
                    }
                }
            }
        }
        xmesh.setFieldNames(fieldLabelList.toArray(new String[0]));
        xmesh.setFieldVariables(fieldVarsList.toArray(new String[0][0]));
        xmesh.setFieldXmeshVariables(fieldXmeshVarsList.toArray(new String[0][0]));
        List<String> initSyntax = currentModel.method().toInitElementSyntax();
        String[] initSyntaxArray = initSyntax.toArray(new String[0]);
        // When the "cs.eleminitfile" property is set, the init syntax is also written to that
        // file; access or I/O errors while writing are swallowed, so the build goes on without the
        // file.
        if (System.getProperty("cs.eleminitfile") != null) {
            try {
                Xmesh.writeSyntaxFile(System.getProperty("cs.eleminitfile"), initSyntaxArray);
            } catch (AccessControlException | IOException e2) {
            }
        }
        // Both arrays are indexed by EVENT_TYPE ordinal. Each event type gets its own CgKey filled
        // by toReInitElementSyntax, and each key is handed over with its syntax after the user
        // parameters are set.
        String[][] reInitSyntax = new String[EVENT_TYPE.VALUES.size()][];
        CgKey[] cgkeys = new CgKey[EVENT_TYPE.VALUES.size()];
        for (EVENT_TYPE et : EVENT_TYPE.VALUES) {
            cgkeys[et.ordinal()] = new CgKey();
            List<String> rei = currentModel.method().toReInitElementSyntax(et, cgkeys[et.ordinal()]);
            reInitSyntax[et.ordinal()] = rei.toArray(new String[rei.size()]);
            String initFilename = System.getProperty("cs.eleminitfile");
            if (initFilename != null && reInitSyntax.length > 0) {
                // The per-event file name inserts "_" and the event type just before the last
                // occurrence of the searched character in the init file name, or at the end when
                // that character is absent.
                int pointIndex = initFilename.lastIndexOf(46);
                if (pointIndex < 0) {
                    pointIndex = initFilename.length();
                }
                String reInitFilename = initFilename.substring(0, pointIndex) + "_" + et + initFilename.substring(pointIndex);
                try {
                    Xmesh.writeSyntaxFile(reInitFilename, reInitSyntax[et.ordinal()]);
                } catch (AccessControlException | IOException e3) {
                }
            }
        }
        // The study step's element syntax is appended after the model's own syntax.
        List<String> elemSyntax = currentModel.toElementSyntax();
        if (analysisStep != null) {
            elemSyntax.addAll(analysisStep.toElementSyntax());
        }
        String[] elemSyntaxArray = elemSyntax.toArray(new String[0]);
        if (System.getProperty("cs.elemfile") != null) {
            try {
                Xmesh.writeSyntaxFile(System.getProperty("cs.elemfile"), elemSyntaxArray);
            } catch (AccessControlException | IOException e4) {
            }
        }
        for (FileResource fileResource : currentModel.file()) {
            String function = fileResource.getXmeshResource();
            xmesh.addFileResource(fileResource.tag(), function);
        }
        // The file path handed to the Xmesh comes from the save location of the current model.
        ModelInternalUtil.setXmeshFilePath(xmesh, currentModel.getCurrentModel().getSaveLocation().getPath(), currentModel);
        xmesh.setInitElementSyntax(initSyntaxArray);
        xmesh.setElementSyntax(elemSyntaxArray);
        String[] objectiveExpression = ModelInternalUtil.getLSQObjectives(currentModel);
        // Only when least-squares objectives exist are the user parameter names and values passed.
        // A parameter that fails to evaluate keeps NaN, because the finally block stores the value
        // whether or not evaluation threw.
        if (objectiveExpression.length > 0) {
            ModelParam mp = currentModel.param();
            String[][] paramObj = mp.paramDatabase().getNamesAndValues();
            AfterBuildData xmeshArgs = new AfterBuildData();
            xmeshArgs.putStrings("userpnames", paramObj[0]);
            double[] paramVals = new double[paramObj[1].length];
            for (int iParamObj = 0; iParamObj < paramObj[1].length; iParamObj++) {
                double paramValDouble = Double.NaN;
                try {
                    paramValDouble = mp.evaluate(paramObj[0][iParamObj]);
                } catch (FlException e5) {
                } finally {
                    paramVals[iParamObj] = paramValDouble;
                }
            }
            xmeshArgs.setDoubles("userpvalues", paramVals);
            xmesh.setUserParameters(xmeshArgs);
        }
        for (EVENT_TYPE et2 : EVENT_TYPE.VALUES) {
            xmesh.setReInitElementSyntax(reInitSyntax[et2.ordinal()], cgkeys[et2.ordinal()].toArray(), et2.getTypeInt());
        }
        int[] geomMeshSOrderArray = new int[geomMeshSOrder.size()];
        int i3 = -1;
        Iterator it10 = geomMeshSOrder.iterator();
        while (it10.hasNext()) {
            Integer sordr = (Integer) it10.next();
            i3++;
            geomMeshSOrderArray[i3] = sordr.intValue();
        }
        AfterBuildData optdata = new AfterBuildData();
        optdata.setInts("sorder", geomMeshSOrderArray);
        optdata.setInts("curvedinterior", curveshapeGeoms.stream().mapToInt((v0) -> {
            return v0.intValue();
        }).toArray());
        optdata.storeStrings("geomguinames", activeGeomNames.toArray());
        optdata.storeStrings("geomlengthunits", activeGeomLengthUnits.toArray());
        // A non-negative DOF version kept from an earlier build is passed on; a negative one means
        // none is passed.
        if (getMe().getDofVersion() >= 0) {
            optdata.putInt("dofversion", getMe().getDofVersion());
        }
        switch (distrType) {
            case OFF:
                optdata.setString("distrxmesh", "off");
                break;
            case ON:
                optdata.setString("distrxmesh", "on");
                break;
            case AUTO:
                break;
            default:
                throw new RuntimeException("Internal xmesh error.");
        }
        // As with the Xmesh mode, only the exact strings "on" and "off" set "distrpost"; other
        // values leave it unset.
        String distrPost = System.getProperty("cs.clusterdistrpost");
        if (distrPost != null) {
            if (distrPost.equals("on")) {
                optdata.setString("distrpost", "on");
            } else if (distrPost.equals("off")) {
                optdata.setString("distrpost", "off");
            }
        }
        // Reactivates exactly the ODEs deactivated above, so the exclusion lasts only while the
        // syntax is built.
        for (Ode o2 : currentModel.ode()) {
            if (ModelInternalUtil.depVarToExclude(analysisStep, o2)) {
                o2.active(true);
            }
        }
        optdata.putString("progressmessage", progressText);
        // The extend task starts its progress where meshing stopped, at cumulativeProgress.
        optdata.setDouble("progressinit", cumulativeProgress);
        // run() executes the task on this thread; the entity is updated only after it returns
        // normally.
        new XmeshExtendTask(xmesh, optdata).run();
        getMe().setXmesh(xmesh);
        getMe().setDofVersion(xmesh.getDofVersion());
        getMe().setGeomsSolvedFor(originalGeomXmeshTags.toArray(new String[0]));
        // With a transient binary, no dependencies are registered in the binary manager.
        if (getMe().hasTransientBinary()) {
            return;
        }
        BinaryFileHandle bm = getMe().getNode().getRoot().getBinaryManager();
        for (Geom g : activeGeoms) {
            // A geometry with identifying tag 0 gets no dependency entry; the same rule applies to
            // meshes below.
            if (g.getIdentifyingTag() != 0) {
                bm.addDependency(BinaryType.XMESH, xmesh.getIdentifyingTag(), BinaryType.GEOM, g.getIdentifyingTag());
            }
        }
        boolean recovery = usesRecovery();
        for (Mesh dm : dependencies) {
            if (dm.getIdentifyingTag() != 0) {
                bm.addDependency(BinaryType.XMESH, xmesh.getIdentifyingTag(), BinaryType.MESH, dm.getIdentifyingTag());
                // A modified mesh has its stored file resource invalidated, and when recovery is
                // in use it is also removed from the model's recovery data.
                if (dm.isModified()) {
                    bm.invalidateFileResource(BinaryType.MESH, dm.getIdentifyingTag(), dm, false);
                    if (recovery) {
                        ((ModelManager) ModelInternalUtil.getModelManager()).getStoredModel(getModel()).getRecoveryData().removeResource(bm, BinaryType.MESH, dm.getIdentifyingTag());
                    }
                }
            }
        }
    }

    /**
     * Recovery is used only when all of these hold: the node is not transient, this is the main
     * node when running on a cluster, recovery is enabled, and the model allows it.
     */
    private boolean usesRecovery() {
        if (!getMe().getNode().isTransient() && (!SystemUtil.isCluster() || ClusterFileUtil.isMainNode()) && ModelInternalUtil.useRecovery() && getModel().allowsRecovery()) {
            return true;
        }
        return false;
    }

    /**
     * Throws when a coordinate name of an attached extra dimension geometry's frame also appears
     * in a frame of the feature's selection geometry, or of an extra dimension geometry listed
     * after it. For example, with extra dimensions [A, B], A is checked against the selection
     * geometry and B, and B only against the selection geometry. An empty selection skips the
     * check.
     */
    private void checkExtraDimCoords(Model currentModel, PropFeature childFeature) {
        if (childFeature.selection().isEmpty()) {
            return;
        }
        String entgeom = childFeature.selection().geom();
        String[] extradims = childFeature.getStringArray("extradim");
        String[] extradimGeomTags = new String[extradims.length];
        for (int i = 0; i < extradims.length; i++) {
            extradimGeomTags[i] = currentModel.modelNode(extradims[i]).getGeom().tag();
        }
        for (int i2 = 0; i2 < extradimGeomTags.length; i2++) {
            for (Frame fr1 : currentModel.frame()) {
                if (fr1.geom().equals(extradimGeomTags[i2])) {
                    for (Frame fr2 : currentModel.frame()) {
                        if (fr2.geom().equals(entgeom) || FlStringUtil.indexOf(extradimGeomTags, fr2.geom()) > i2) {
                            String[] strArr = fr1.coord();
                            int length = strArr.length;
                            for (int i3 = 0; i3 < length; i3++) {
                                String coord = strArr[i3];
                                if (ArrayUtil.contains(fr2.coord(), coord)) {
                                    throw new FlException("Duplicate_coordinate_name_X#" + coord);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Collects the mesh of each mesh case and returns the number of multigrid levels
    private int collectMcaseEntries(Model currentModel, StudyFeature studyFeature, ArrayList<String> mcaseTagList, GeomSequence undefGeom, GeomSequence defGeom, ArrayList<MeshCaseEntry> mcaseIndexToMesh) {
        // The count starts at 1 for the main mesh case and grows by one per multigrid level; in
        // the no-study branch it stays 1.
        int numberOfMultigridLevels = 1;
        // With a study and a main geometry, entry 0 is the study's mesh choice, followed by one
        // entry per multigrid level. Particle, ray or non-main geometries, or no study, fall back
        // to the first model mesh built on the undeformed geometry.
        if (studyFeature != null && undefGeom.isMainGeometry(false)) {
            String defgeom = studyFeature.mesh(undefGeom.tag());
            MeshCaseEntry mcaseIndexToMesh2 = new MeshCaseEntry(defgeom, 0);
            boolean isD0Nomesh = mcaseIndexToMesh2.isNoMesh();
            mcaseIndexToMesh.add(mcaseIndexToMesh2);
            numberOfMultigridLevels += studyFeature.getMglevel().size();
            Iterator it = studyFeature.getMglevel().iterator();
            while (it.hasNext()) {
                PropFeature gf = (PropFeature) it.next();
                MultigridLevel mglevel = (MultigridLevel) gf;
                // When the main case has no mesh, every level is forced to "nomesh" as well, which
                // keeps the all-or-none rule of the caller.
                String gdefgeom = isD0Nomesh ? "nomesh" : mglevel.mesh(undefGeom.tag());
                // Level meshes must be built on the same deformed geometry object, compared by
                // identity.
                if (!"nomesh".equals(gdefgeom) && currentModel.mesh(gdefgeom).getGeom() != defGeom) {
                    throw new FlException("Cannot_use_different_geometries_on_different_multigrid_levels");
                }
                // The level's mesh case index comes from the first tag of its study list, and that
                // tag is recorded for the mcases array.
                String groupTag = mglevel.getStudy().get()[0];
                mcaseIndexToMesh.add(new MeshCaseEntry(gdefgeom, currentModel.method().getMCase(groupTag)));
                mcaseTagList.add(groupTag);
            }
        } else {
            // Takes only the first matching mesh, with mcase index 0; when none matches, the list
            // stays empty.
            Iterator it2 = currentModel.mesh().iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                MeshSequence ms = (MeshSequence) it2.next();
                if (ms.getGeom().equals(undefGeom)) {
                    mcaseIndexToMesh.add(new MeshCaseEntry(ms.tag(), 0));
                    break;
                }
            }
        }
        return numberOfMultigridLevels;
    }

    /**
     * Searches the mesh case names stored on the Xmesh in order; null slots never match. An
     * unknown tag raises an error that names the tag.
     */
    private int mcaseIndexOf(String mcaseTag) {
        String[] cases = getMe().getXmesh().getMeshCases();
        for (int i = 0; i < cases.length; i++) {
            if (mcaseTag.equals(cases[i])) {
                return i;
            }
        }
        FlException e = new FlException("Illegal_mesh_case_selection");
        e.setParameterPairs(new String[][]{{"Mesh_case_tag", mcaseTag}});
        throw e;
    }

    public int geomNum(String geomTag) {
        // The Xmesh reports -1 for an unknown geometry tag, which is turned into an error naming
        // the tag.
        int num = getMe().getXmesh().getGeomNum(geomTag);
        if (num != -1) {
            return num;
        }
        FlException e = new FlException("Unknown_geometry");
        e.setParameterPairs(new String[][]{{"Geometry_tag", geomTag}});
        throw e;
    }

    /**
     * Like the other info queries, it fills an input structure whose "info" field selects the
     * query, adds the mesh case index and optional field components, and reads the answer from the
     * output structure.
     */
    public int getXmeshInfoNDofs(String mcaseTag, String[][] fieldComps) {
        AfterBuildData argsIn = new AfterBuildData();
        AfterBuildData argsOut = new AfterBuildData();
        argsIn.setField("info", "ndofs");
        argsIn.storeInt("mcase", mcaseIndexOf(mcaseTag));
        if (fieldComps != null) {
            argsIn.setStringMatrix("fieldcomp", fieldComps);
        }
        getMe().getXmesh().getInfo(argsIn, argsOut);
        return argsOut.getInt("ndofs");
    }

    public AfterBuildData getXmeshInfoProp(String mcaseTag, String[][] fieldComps, String... out) {
        // Same query without restricting it to a geometry.
        return getXmeshInfoProp(mcaseTag, null, fieldComps, out);
    }

    public AfterBuildData getXmeshInfoProp(String mcaseTag, String geom, String[][] fieldComps, String... out) {
        AfterBuildData argsIn = new AfterBuildData();
        AfterBuildData argsOut = new AfterBuildData();
        argsIn.setField("info", "dofsnodes");
        argsIn.setFields("out", out);
        if (geom != null) {
            argsIn.storeInt("geomnum", geomNum(geom));
        }
        argsIn.storeInt("mcase", mcaseIndexOf(mcaseTag));
        if (fieldComps != null) {
            argsIn.setStringMatrix("fieldcomp", fieldComps);
        }
        getMe().getXmesh().getInfo(argsIn, argsOut);
        return argsOut;
    }

    public AfterBuildData getXmeshInfoNodesProp(String mcaseTag, String geom, String[][] fieldComps, String... out) {
        AfterBuildData argsIn = new AfterBuildData();
        AfterBuildData argsOut = new AfterBuildData();
        argsIn.setField("info", "dofsnodes");
        argsIn.setFields("out", out);
        // The geometry number also builds the key of the returned sub-structure; for example,
        // geometry number 2 gives "nodes2".
        int num = geomNum(geom);
        argsIn.storeInt("geomnum", num);
        argsIn.storeInt("mcase", mcaseIndexOf(mcaseTag));
        if (fieldComps != null) {
            argsIn.setStringMatrix("fieldcomp", fieldComps);
        }
        getMe().getXmesh().getInfo(argsIn, argsOut);
        return argsOut.getStruct("nodes" + num);
    }

    public AfterBuildData getXmeshInfoElemsProp(String mcaseTag, String geom, String type, String[][] fieldComps) {
        AfterBuildData argsIn = new AfterBuildData();
        AfterBuildData argsOut = new AfterBuildData();
        argsIn.setField("info", "elements");
        argsIn.setFields("out", new String[]{"elements"});
        argsIn.storeInt("mcase", mcaseIndexOf(mcaseTag));
        // The result key joins the geometry number and the mesh type; for example, geometry 2 with
        // type "tri" gives "elements2.tri".
        int num = geomNum(geom);
        argsIn.storeInt("geomnum", num);
        argsIn.setField("meshtype", type);
        if (fieldComps != null) {
            argsIn.setStringMatrix("fieldcomp", fieldComps);
        }
        getMe().getXmesh().getInfo(argsIn, argsOut);
        return argsOut.getStruct("elements" + num + "." + type);
    }

    /**
     * Divides each DOF coordinate by the scale factor of the geometry that the DOF belongs to. The
     * columns are DOFs, looked up through "dofs.geomnums". For example, a coordinate of 4 on a
     * geometry with scale factor 2 becomes 2. Slot 0 of scaleFactors stays 1.
     */
    public double[][] xmeshInfoDofsGCoords(String mcaseTag, String[][] fieldComps) {
        AfterBuildData argsOut = getXmeshInfoProp(mcaseTag, fieldComps, "dofs.coords", "dofs.geomnums");
        double[][] dofsCoords = argsOut.getDoubleMatrix("dofs.coords");
        String[] geoms = getMe().getXmesh().getGeomTags();
        int[] geomnums = getMe().getXmesh().getGeomNums();
        double[] scaleFactors = new double[1 + geoms.length];
        scaleFactors[0] = 1.0d;
        boolean allUnityScale = true;
        for (int i = 0; i < geoms.length; i++) {
            scaleFactors[geomnums[i]] = getModel().geom(geoms[i]).geomScaleFactor();
            allUnityScale = allUnityScale && scaleFactors[i + 1] == 1.0d;
        }
        // When every factor is 1, the native array is returned without dividing.
        if (allUnityScale) {
            return dofsCoords;
        }
        int[] geonums = argsOut.getInts("dofs.geomnums");
        for (int i2 = 0; i2 < dofsCoords.length; i2++) {
            for (int j = 0; j < dofsCoords[i2].length; j++) {
                dofsCoords[i2][j] = dofsCoords[i2][j] / scaleFactors[geonums[j]];
            }
        }
        return dofsCoords;
    }

    public String[] xmeshInfoMeshTypes(String mcaseTag, String geom) {
        AfterBuildData argsIn = new AfterBuildData();
        AfterBuildData argsOut = new AfterBuildData();
        argsIn.setField("info", "meshtypes");
        argsIn.storeInt("mcase", mcaseIndexOf(mcaseTag));
        // Without a geometry tag, the query is sent with no "geomnum" entry.
        if (geom != null) {
            argsIn.storeInt("geomnum", geomNum(geom));
        }
        getMe().getXmesh().getInfo(argsIn, argsOut);
        return argsOut.getStrings("types");
    }

    public int[] xmeshInfoFieldNDofs(String mcaseTag, String[][] fieldComps) {
        AfterBuildData argsIn = new AfterBuildData();
        AfterBuildData argsOut = new AfterBuildData();
        argsIn.setField("info", "fieldndofs");
        argsIn.storeInt("mcase", mcaseIndexOf(mcaseTag));
        // A null fieldComps means all field components known to the Xmesh.
        if (fieldComps == null) {
            fieldComps = getMe().getXmesh().getFieldComponents();
        }
        argsIn.setStringMatrix("fieldcomp", fieldComps);
        getMe().getXmesh().getInfo(argsIn, argsOut);
        return argsOut.getIntVector("fieldndofs");
    }

    /**
     * Rebuilds the list of geometries solved for from the stored Xmesh, keeping the first tag for
     * each distinct non-negative geometry number. Without an Xmesh the list becomes empty.
     */
    public void updateClientInfo() {
        Xmesh xmesh = getMe().getXmesh();
        if (xmesh == null) {
            getMe().setGeomsSolvedFor(new String[0]);
            return;
        }
        Set<String> zentariaGeoms = new LinkedHashSet<>();
        Set<Integer> nums = new HashSet<>();
        for (String geom : xmesh.getGeomTags()) {
            int num = xmesh.getGeomNum(geom);
            if (num >= 0 && !nums.contains(Integer.valueOf(num))) {
                zentariaGeoms.add(geom);
                nums.add(Integer.valueOf(num));
            }
        }
        getMe().setGeomsSolvedFor(zentariaGeoms.toArray(new String[0]));
    }

    public long getNativeInstanceId() {
        Xmesh xmesh = getMe().getXmesh();
        // 0 is returned when no Xmesh has been built or stored.
        if (xmesh == null) {
            return 0L;
        }
        return xmesh.getNativeInstanceId();
    }

    @Override
    public String toString() {
        String s = super.toString();
        Node node = getMe().getNode();
        boolean isadded = node.isAdded();
        // The Xmesh description is appended only when the node holds a value under "xmesh", and
        // the note is added only when that node is not added.
        if (node.dGet("xmesh") != null) {
            s = s + "\n" + node.dGet("xmesh");
            if (!isadded) {
                s = s + "\nNOTE: Not added / manual resource management required.";
            }
        }
        return s;
    }

    /**
     * Pairs the mesh tag chosen for one mesh case, or "nomesh", with the mesh case index it
     * serves; index 0 is the main case.
     */
    static class MeshCaseEntry {
        public String tag;
        public int mcaseIndex;

        MeshCaseEntry(String tag, int mcaseIndex) {
            this.tag = tag;
            this.mcaseIndex = mcaseIndex;
        }

        public boolean isNoMesh() {
            return "nomesh".equals(this.tag);
        }
    }

    /**
     * All mesh case entries of one geometry, together with the number of cases (the main case plus
     * one per multigrid level) and the geometry's native index; usesNoMesh decides from the first
     * entry alone.
     */
    static class MeshLevelGroup {
        public ArrayList<MeshCaseEntry> entries;
        public int numCases;
        public int xmeshIndex;

        MeshLevelGroup(ArrayList<MeshCaseEntry> entries, int numCases, int xmeshIndex) {
            this.entries = entries;
            this.numCases = numCases;
            this.xmeshIndex = xmeshIndex;
        }

        public boolean usesNoMesh() {
            if (this.entries.isEmpty() || !this.entries.get(0).isNoMesh()) {
                return false;
            }
            return true;
        }
    }
}
