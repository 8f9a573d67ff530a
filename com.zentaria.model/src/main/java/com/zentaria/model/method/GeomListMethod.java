/*
 * Manages a model's list of geometry sequences. It creates sequences from files or as particle and
 * ray geometries, and rebuilds a compacted copy of the list in another list. It removes sequences
 * together with their dependent entities and meshes, links parts from other files directly or
 * indirectly, and refreshes stored state after loading. Most work goes through getMe(), the owning
 * list, and per-sequence work is handed to each sequence's own method object. Removal runs
 * prepareRemoval before the base removal and rethrows the first RuntimeException only after all
 * steps have been tried. Linking validates, links each part through doLinkOrRelink, prunes unused
 * indirect links, then rewires other sequences.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomEntitySet;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomList;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectList;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.MeshList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.method.internal.IGeomFeatureInternal;
import com.zentaria.model.method.internal.IGeomListInternal;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.method.internal.ISavePointGeomInternal;
import com.zentaria.model.operations.IViewOperation;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.properties.WorkPlaneReferenceCheck;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativejni.util.FileHashUtil;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.GeomFileFormats;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativeutil.NativeObject;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

/**
 * Method object for a geometry list whose elements implement the internal sequence interface T;
 * the entity it works on is the owner passed to the constructor.
 */
public class GeomListMethod<T extends IGeomSequenceInternal> extends ModelEntityListMethod<T> {
    
    public GeomListMethod(PrimitiveModelEntity owner) {
        super(owner);
    }
    
    @Override
    public IGeomListInternal<T> getMe() {
        // Casts the owning entity to the internal list interface, so an owner that is not such a
        // list fails here with a ClassCastException.
        return (IGeomListInternal<T>) getEntity();
    }
    
    /**
     * Adds a view for a freshly created geometry and makes it current. Particle, ray and
     * deformed-configuration sequences get no view, and neither does any dimension of zero or
     * below. The sequence tag becomes the view's second create argument.
     */
    public void createInitView(String tag, int sdim, GEOMSEQUENCE_TYPES sequenceType) {
        if (sequenceType == GEOMSEQUENCE_TYPES.PARTICLE || sequenceType == GEOMSEQUENCE_TYPES.RAY || 
                sequenceType == GEOMSEQUENCE_TYPES.DEFORMED_CONFIGURATION || sdim <= 0) {
            return;
        }
        
        ViewList vs = getModel().view();
        // The operation name is built from the dimension; for example, sdim 3 gives "ModelView3D",
        // whose short name seeds the new view tag.
        IViewOperation op = (IViewOperation)OperationManager.create(OperationType.VIEW, 
                new StringBuilder().append("ModelView").append(sdim).append("D").toString());
        // uniquetag keeps the new view tag clear of the tags of existing views.
        String vtag = vs.uniquetag(op.getShortName());
        vs.create(vtag, tag);
        // The new view is marked current, globally current and new, so it replaces whatever view
        // was current before.
        getModel().view(vtag).setCurrent(true);
        getModel().view(vtag).setGlobalcurrent(true);
        getModel().view(vtag).setIsNew(true);
    }

    /**
     * Creates geometry geomTag and mesh meshTag from one file, choosing the path by file type.
     * Importable 3D or 2D formats get an Import feature. Any other file is read natively: a Geom
     * result seeds an Import feature with the read objects. A mesh file, or a Mesh result, becomes
     * a sequence defined by mesh whose mesh imports the file. Both tags are checked before
     * anything is created.
     */
    public GeomSequence create(String geomTag, String meshTag, String file) {
        final GeomList<T> geomList = getMe();
        geomList.checkContains(geomTag);
        
        final Model model = getModel();
        final MeshList meshList = model.mesh();
        meshList.checkContains(meshTag);
        GeomSequence gs = null;
        
        // Resolves the file against the model; fileName is its absolute path and is used for all
        // format tests, while the raw argument is what gets stored in the features.
        final File existingFile = ModelInternalUtil.getExistingFileOrThrow(file, getModel());
        final String fileName = existingFile.getAbsolutePath();
        if (GeomFileFormats.isImportable3D(fileName)) {
            // 3D geometry import
            final int sdim = 3;
            gs = getMe().create(geomTag, sdim);
            final GeomFeature impFeature = gs.create("imp1", "Import");
            impFeature.set("filename", file);
            // STL and VRML files additionally get the "stlvrml" import type; other 3D formats keep
            // the feature's default type.
            if (GeomFileFormats.isStlVrml(fileName)) {
                // STL or VRML
                impFeature.set("type", "stlvrml");
            }

            meshList.create(meshTag, geomTag);
        } else if (GeomFileFormats.isImportable2D(fileName)) {
            // 2D geometry import
            final int sdim = 2;
            gs = getMe().create(geomTag, sdim);
            final GeomFeature impFeature = gs.create("imp1", "Import");
            impFeature.set("filename", file);
            meshList.create(meshTag, geomTag);
        } else {
            boolean done = false;
            // Mesh files are not read natively, so geomArray stays null and control drops to the
            // mesh branch below with dimension 3.
            NativeObject[] geomArray = GeomFileFormats.isMeshFile(fileName) ? null
                     : GeomFileFormats.read(fileName);
            // Only the first element decides the branch; its space dimension becomes the dimension
            // of the new sequence.
            if (geomArray != null && geomArray[0] instanceof Geom) {
                int sdim = ((Geom) geomArray[0]).getSDim();
                gs = getMe().create(geomTag, sdim);
                final GeomFeature impFeature = gs.create("imp1", "Import");
                impFeature.set("filename", file);
                // The file hash keys the imported objects in the feature's cache, so the objects
                // already read serve as the import result without reading the file again. The
                // state key is saved, and the status is then set to NEEDS_REBUILD.
                final long hashKey = FileHashUtil.getFileHash(fileName);
                Geom[] obj = new Geom[geomArray.length];
                System.arraycopy(geomArray, 0, obj, 0, geomArray.length);
                impFeature.storeImportedGeom(hashKey, obj, "imp");
                impFeature.setCacheTagImported(hashKey);
                impFeature.saveStateKey();
                impFeature.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
                meshList.create(meshTag, geomTag);
                done = true;
            }
            
            // Reached when the native read returned null or a Mesh first element. If the first
            // element is neither a Geom nor a Mesh, no sequence is created and the exception below
            // is thrown.
            if (!done && (geomArray == null || geomArray[0] instanceof Mesh)) {
                // Without a native result, as for mesh files, the dimension defaults to 3;
                // otherwise it is taken from the mesh.
                int sdim = geomArray == null ? 3 : ((Mesh) geomArray[0]).getSDim();
                gs = getMe().create(geomTag, sdim);
                gs.setSequenceType(GEOMSEQUENCE_TYPES.DEFINED_BY_MESH);
                final MeshSequence ms = meshList.create(meshTag, geomTag);
                ms.create("imp1", "Import").set("filename", file);
                // The mesh import runs here, before gs.runAll at the end of the method.
                ms.run();
            }
        }
        
        // gs is still null only when no branch applied; the error names the file as given by the
        // caller.
        if (gs == null) {
            FlException flex = new FlException("Failed_to_import_file");
            flex.addParameterPair("Filename", file);
            throw flex;
        }
        
        // Every successful path builds the whole new sequence once before it is returned.
        gs.runAll();
        return gs;
    }
    
    /**
     * Creates a 1D particle sequence when particle is true, otherwise a ray sequence, holding a
     * single built Point feature. For example, particle=false gives type RAY.
     */
    public GeomSequence createParticleGeometry(String tag, boolean particle) {
        final GEOMSEQUENCE_TYPES type = particle ? GEOMSEQUENCE_TYPES.PARTICLE : GEOMSEQUENCE_TYPES.RAY;
        final IGeomSequenceInternal seq = (IGeomSequenceInternal) getMe().doCreate(tag, 1, type, null, null);
        // The sequence is made STANDARD while its point is created and run, and only afterwards
        // switched to the particle or ray type.
        seq.setSequenceTypeGen(GEOMSEQUENCE_TYPES.STANDARD);
        seq.create("pt1", "Point");
        seq.run();
        seq.setSequenceTypeGen(type);
        // Particle index coordinates on the material frame.
        seq.getMaterialFrame().coord(new String[]{"particleindex", "particleindex2", "particleindex3"});
        return seq;
    }
    
    /**
     * Rebuilds this list's content into geomList, the target list, in passes. It rejects deformed
     * geometries, then runs the common reset twice. It creates an empty target sequence per tag
     * and transfers its meshes, then recreates loaded parts as linked copies. It orders the
     * remaining sequences so that referenced geometries come first, and finally replays each
     * sequence's features into its target through the sequence's own createReset.
     */
    public void createReset(GeomList<? extends GeomSequence> geomList) {
        // Any deformed sequence aborts the whole reset before the target list is touched.
        for( GeomSequence geom : getMe()) {
            if (geom.isDeformed()) {
                throw new FlException("Compact_history_is_not_supported_for_models_with_deformed_geometry_configurations");
            }
        }
        createResetCommon(geomList, true);
        createResetCommon(geomList, false);
        
        for( GeomSequence geom : getMe()) {
            if (geom.isAutoGenerated()) {
                // skip ones that are created automatically
                continue;
            }
            // Particle and ray sequences are recreated through createParticleGeometry with history
            // recording off. Their model node is copied, and their features are replayed in the
            // last pass.
            if (geom.isParticle() || geom.isRay()) {
                geomList.getModel().hist().disable();
                try {
                    final GeomSequence newSeq = geomList.createParticleGeometry(geom.tag(), geom.isParticle());
                    if (!geom.model().equals(newSeq.model())) {
                        newSeq.model(geom.model());
                    }
                } finally {
                    // History is enabled again in finally, so a failed creation does not leave
                    // recording off.
                    geomList.getModel().hist().enable();
                }
                continue;
            }
            final GeomSequence newSeq;
            // Loaded parts are recreated as linked copies in the loop further down; parts that are
            // not loaded get an empty Part sequence here.
            if (geom.isSubsequence()) {
                if (geom.loaded()) {
                    // create part instance below
                    continue;
                }
                newSeq = geomList.create(geom.tag(), "Part", geom.getSDim());
            } else if (!geomList.hasTag(geom.tag())) {
                newSeq = geomList.create(geom.tag(), geom.getSDim());
            } else {
                newSeq = geomList.get(geom.tag());
            }
            
            if (geom.isAxisymmetric()) {
                newSeq.axisymmetric(true);
            }
            
            if (!geom.model().equals( newSeq.model() )) {
                newSeq.model(geom.model());
            }

            // transfer the meshes of this geometry
            MeshList meshes = (MeshList) getModel().mesh();
            ((MeshListMethod)meshes.method()).createReset(geomList.getModel().mesh(), true, newSeq.tag());
        }
        
        // gss starts with the subsequences reachable from the parts of this list and is extended
        // later into the order of the final replay pass; createdSubseqs maps each original loaded
        // part to its copy.
        final List<GeomSequence> gss = new ArrayList<>();
        final Map<GeomSubsequence,GeomSubsequence> createdSubseqs = new HashMap<>();
        for( GeomSequence mainGeom : getMe()) {
            if (mainGeom.isSubsequence()) {
                mainGeom.method().collectSubsequences(gss, false);
            }
        }
        for( GeomSequence seq : gss) {
            // Only loaded parts are copied here as linked parts carrying over name, file, tag,
            // label, version, time and comments from the original.
            if (!seq.loaded()) {
                continue;
            }
            final GeomSubsequence compactedSubseq;
            geomList.getModel().hist().disable();
            try {
                compactedSubseq = (GeomSubsequence) geomList.create(seq.tag(), "Part", seq.getSDim());
                compactedSubseq.setEntityName(seq.getEntityName());
                compactedSubseq.setLinked( true );
                compactedSubseq.setIndirectlyLinked( ((GeomSubsequence)seq).isIndirectlyLinked() );
                compactedSubseq.setFilename(seq.filename());
                compactedSubseq.tagInFile(seq.tagInFile());
                ((IGeomSequenceInternal)compactedSubseq).setLabelInFile(seq.labelInFile());
                
                final Map<PropValue,StringPair<String,String>> allWps = new HashMap<>();
                // geomSubCopy fills createdSubseqs and the work plane reference map; those
                // references are rewired only after reInitialize has rebuilt the copy's children.
                seq.geomSubCopy(compactedSubseq, createdSubseqs, allWps);
                compactedSubseq.reInitialize(ReInitInfo.allChildren);
                updateWorkPlaneReferencesAfterRelink(geomList.getModel(), allWps);
                ((IGeomSequenceInternal)compactedSubseq).setVersionInFile(seq.versionInFile());
                ((IGeomSequenceInternal)compactedSubseq).setModifyTimeInFile(((GeomSubsequence)seq).getModifyTimeInFile());
                ((IGeomSequenceInternal) compactedSubseq).setCommentsInFile(seq.commentsInFile());
            } finally {
                geomList.getModel().hist().enable();
            }

            // The new mapping is visible to the geomSubCopy calls for the following parts in gss.
            createdSubseqs.put((GeomSubsequence) seq, compactedSubseq);
            // Only direct links are logged; indirect links are written without a log entry.
            if (!((GeomSubsequence)seq).isIndirectlyLinked()) {
                geomList.logLink(new String[] {seq.tag()}, seq.filename(), new String[] {seq.tagInFile()});
            }
        }
        
        // Sequences defined by mesh are appended after the parts, ahead of every other sequence.
        for( GeomSequence geom : getMe()) {
            if (geom.isDefinedByMesh()) {
                gss.add(geom);
            }
        }
        // importAllGeoms mirrors gss, so each sequence is appended only once even when several
        // others reference it.
        final Set<GeomSequence> importAllGeoms = new HashSet<>(gss);
        for( GeomSequence geom : getMe()) {
            if (importAllGeoms.contains(geom)) {
                // already there
                continue;
            }
            // Only 2D sequences are scanned, for cross sections through a work plane and for
            // imports of type "sequence".
            if (geom.getSDim() == 2) {
                for (PropFeature f : geom.feature()) {
                    // Cross sections and sequence imports reference another geometry,
                    // add it prior to the referencing one.
                    final GeomFeature gf = (GeomFeature) f;
                    GeomSequence gsRef = null;
                    if (gf.getOperationID().equals("CrossSection")) {
                        final WorkPlaneFeature wp = gf.getOperation().getWorkPlaneFeature();
                        if (wp !=null) {
                            gsRef = wp.getSequence();
                        }
                    } else if (gf.getOperationID().equals("Import") && gf.getString("type").equals("sequence")) {
                        final String refTag = gf.getString("sequence");
                        // Only references containing a slash are resolved, using the text before
                        // the first slash as the sequence tag; for example, "geom1/x" resolves
                        // geom1.
                        if (refTag.contains("/")) {
                            gsRef = (GeomSequence) findByTag(refTag.substring(0, refTag.indexOf('/')));
                        }
                    }
                    // A referenced sequence not yet listed is inserted directly before the
                    // sequence that refers to it.
                    if (gsRef != null && !importAllGeoms.contains(gsRef)) {
                        gss.add(gsRef);
                        importAllGeoms.add(gsRef);
                    }
                }
            }
            gss.add(geom);
            importAllGeoms.add(geom);
        }

        
        // Replays features in gss order, so that referenced geometries are rebuilt before the
        // geometries using them.
        for( GeomSequence mainGeom : gss) {
            // Loaded parts were already copied completely above.
            if (mainGeom instanceof GeomSubsequence && mainGeom.loaded()) {
                // already done
                continue;
            }
            if (mainGeom.isAutoGenerated()) {
                // skip ones that are created automatically
                continue;
            }
            // The target was created in the earlier passes, so the lookup by tag finds it.
            final GeomSequence seq = geomList.get(mainGeom.tag());
            if (mainGeom.isParticle() || mainGeom.isRay()) {
                geomList.getModel().hist().disable();
                try {
                    mainGeom.method().createReset(seq);
                    // The sequence is first rebuilt as standard and then marked as a particle or ray
                    // sequence with particle-index coordinates, as in createParticleGeometry.
                    seq.setSequenceType(mainGeom.isParticle() ? GEOMSEQUENCE_TYPES.PARTICLE : GEOMSEQUENCE_TYPES.RAY);
                    seq.getMaterialFrame().coord(new String[]{"particleindex", "particleindex2", "particleindex3"});
                } finally {
                    geomList.getModel().hist().enable();
                }
                continue;
            }
            // Ordinary sequences replay their features into the target with history left on.
            mainGeom.method().createReset(seq);
        }
    }
    
    /**
     * Removes a sequence. A loaded, directly linked part that is still referenced is instead
     * turned into an indirect link under a new "ipart" tag with NOREMOVE set, and the method
     * returns. Otherwise prepareRemoval and the base removal run, followed by removal of the
     * deformed configurations of a main geometry. The first error of all these steps is kept and
     * thrown only after every step was attempted.
     */
    @Override
    public void remove(String tag) {
        RuntimeException fault = null;
        List<GeomSequence> deformedConfigs = null;
        final GeomSequence geom = getMe().getSequenceInternal(tag);
        boolean cleanLinkedSequences = false;
        if (geom != null) {
            // A sequence that is not removable fails before any state changes.
            if (!geom.isRemovable()) {
                throw new FlException("Object_cannot_be_removed");
            }
            
            if (geom.isSubsequence() && geom.loaded()) {
                final GeomSubsequence subs = (GeomSubsequence) geom;
                if (!subs.isIndirectlyLinked()) {
                    if (subs.isReferenced()) {
                        // Delay removal until references are cleared.
                        // Do it by converting to a indirect link.
                        ((GeomSubsequence)geom).setIndirectlyLinked( true );
                        // Retagging frees the original tag while the part lives on as a hidden
                        // dependency.
                        geom.tag(getNewIndirectTag(null));
                        geom.addFlag(ModelEntity.Flags.NOREMOVE);
                        return;
                    }
                    // No references left, clean the linked sequences afterwards.
                    cleanLinkedSequences = true;
                }
            }
            // A fault from prepareRemoval does not stop the removal; it is thrown at the end.
            fault = getMe().prepareRemoval(geom);
            try {
                if (geom.isMainGeometry(false)) {
                    // The deformed configurations are collected while the geometry is still in the
                    // list, before the base removal.
                    deformedConfigs = DeformedConfigUtil.getDeformedConfigs(geom);
                }
                super.remove(tag);
            } catch (RuntimeException e) {
                // keep the first error and go on
                if (fault == null) {
                    fault = e;
                }
            }
        }
        if (deformedConfigs != null) {
            for(GeomSequence seq : deformedConfigs) {
                try {
                    // Each deformed configuration is removed through this same method, so its own
                    // dependents are cleaned too.
                    remove(seq.tag());
                } catch (RuntimeException e) {
                    // keep the first error and go on
                    if (fault == null) {
                        fault = e;
                    }
                }            
            }
        }
        // Linked sequences are cleaned only when every step succeeded, since the throw leaves the
        // method first.
        if (fault != null) {
            throw fault;
        }
        if (cleanLinkedSequences) {
            cleanLinkedSequences();
        }
    }
    
    /**
     * Mark and sweep over linked parts. Starting from every loaded, directly linked part, all
     * transitively referenced tags are marked. Then every loaded, indirectly linked part that was
     * not marked is removed. For example, if part1 references ipart1 and ipart1 references ipart2,
     * both are kept, while an unreferenced ipart3 is removed.
     */
    public void cleanLinkedSequences() {
        final GeomList<T> geomList = getMe();
        final Set<String> usedIds = new HashSet<>();
        for (GeomSequence parent : geomList) {
            if (parent.isSubsequence()) {
                final GeomSubsequence parentGsq = (GeomSubsequence) parent;
                if (parentGsq.loaded() && !parentGsq.isIndirectlyLinked()) {
                    collectSubsequenceReferences(parentGsq, usedIds);
                }
            }
        }

        for (String tag : geomList.tags()) {
            if (!usedIds.contains(tag)) {
                final GeomSequence gs = geomList.get(tag);
                if (gs.isSubsequence() && gs.loaded() && ((GeomSubsequence)gs).isIndirectlyLinked()) { //indirectly linked
                    // NOREMOVE is cleared first, since indirect links carry it to block ordinary
                    // removal.
                    if (gs.hasFlag(ModelEntity.Flags.NOREMOVE)) {
                        gs.removeFlag(ModelEntity.Flags.NOREMOVE);
                    }
                    geomList.remove(tag);
                }
            }
        }
    }

    /**
     * Adds the direct references of a part and then recurses into each referenced part, looked up
     * in this list by tag, so usedIds ends with the full transitive set.
     */
    private void collectSubsequenceReferences(GeomSubsequence parentGsq, Set<String> usedIds) {
        final LinkedHashSet<String> ids = parentGsq.getSubsequenceReferences();
        usedIds.addAll(ids);
        for (String id : ids) {
            final GeomSubsequence usedSubsequence = (GeomSubsequence) getMe().get(id);
            collectSubsequenceReferences(usedSubsequence, usedIds);
        }
    }

    /**
     * Prepares every removable sequence for clearing the list, after first lifting NOREMOVE from
     * indirect links so they count as removable. The first fault is returned, not thrown, and
     * later sequences are still prepared.
     */
    public RuntimeException preClear() {
        RuntimeException res = null;
        for (GeomSequence geom : getMe()) {
            if (geom.isSubsequence()) {
                final GeomSubsequence gsSub = (GeomSubsequence) geom;
                if (gsSub.isIndirectlyLinked() && gsSub.hasFlag(ModelEntity.Flags.NOREMOVE)) {
                    gsSub.removeFlag(ModelEntity.Flags.NOREMOVE);
                }
            }
            if (geom.isRemovable()) {
                RuntimeException fault = getMe().prepareRemoval(geom);
                if (res == null) {
                    res = fault;
                }
            }
        }
        return res;
    }

    /**
     * Detaches everything that depends on a sequence before it is removed. The steps are a remove
     * event, cleared save point references, removal of dependent entities and of imported meshes,
     * and resetting features that name this sequence to "none". Failures do not stop later steps;
     * one fault is returned, not thrown.
     */
    public RuntimeException prepareRemoval(GeomSequence geomSequence) {
        RuntimeException fault = null;
        final IModelInternal model = getModel();
        
        // Registers the remove event with the physics variable data before any dependent entity is
        // removed.
        model.physics().getVarData().addEntityRemoveEvent(new EventManagerWrapper(geomSequence), geomSequence, model.physics());

        for (SavePointData sp : model.savePoint()) {
            final SavePointGeom spg = sp.geom().getSavePointGeom(geomSequence);
            if (spg != null) {
                ((ISavePointGeomInternal)spg).setGeom( null ); // remember it does not belong anymore
            }            
        }
        // Each step keeps its own fault if it has one, else passes on the earlier one, so fault5
        // ends as the last non-null fault of the five lists. For example, if physics and material
        // both fail, fault5 is the material failure.
        RuntimeException fault1 = Optional.ofNullable(removeEntitiesOfSequence(model.multiphysics(), geomSequence))
                .orElse(null);
        RuntimeException fault2 = Optional.ofNullable(removeEntitiesOfSequence(model.physics(), geomSequence))
                .orElse(fault1);
        RuntimeException fault3 = Optional.ofNullable(removeEntitiesOfSequence(model.cpl(), geomSequence))
                .orElse(fault2);
        RuntimeException fault4 = Optional.ofNullable(removeEntitiesOfSequence(model.material(), geomSequence))
                .orElse(fault3);
        RuntimeException fault5 = Optional.ofNullable(removeEntitiesOfSequence(model.common(), geomSequence))
                .orElse(fault4);
        if (fault5 != null && fault == null) {
            fault = fault5;
        }

        // Only non-part sequences of imported-mesh type lose their meshes; meshes of parts are
        // kept.
        if (!geomSequence.isSubsequence() && geomSequence.isImportedMeshType()) {
            // Also remove the meshes with import reference (Mesh in Part shall be kept).
            final List<String> meshTags = new ArrayList<>(); // to remove
            // Tags are gathered first and removed afterwards, so the mesh list is not changed
            // while it is iterated; meshes match by identity of their geometry.
            for (MeshSequence ms : model.mesh()) {
                if (ms.getGeom() == geomSequence) {
                    meshTags.add(ms.tag());
                }
            }
            for (String smTag : meshTags) {
                try {
                    model.mesh().remove(smTag);
                } catch (RuntimeException e) {
                    if (fault == null) {
                        fault = e;
                    }
                }
            }
        }
        
        // Obsolete references to sequence tag shall be cleared.
        for (Iterator<PrimitiveModelEntity> iterator = geomSequence.getReferrers().stream()
                .filter(ent -> ent instanceof GeomFeature).collect(Collectors.toList()).iterator(); iterator.hasNext();) {
            // The referring GeomFeatures were copied into a list before the loop, so changes made
            // by set below do not affect the iteration.
            final PrimitiveModelEntity referrer = iterator.next();
            final PropFeature gf = (PropFeature) referrer;
            final PropValue pv = gf.getPropValueInternal("sequence");
            // Referrers without a "sequence" property are skipped.
            if (pv == null) {
                continue;
            }
            // ManyToOneEffect side effects of the property are muted while it is set to "none",
            // and unmuted in finally even if set throws.
            final List<ManyToOneEffect> muteOpts = new ArrayList<>();
            for (PropertyActivationListener pal : (List<PropertyActivationListener>) (List) pv.getProperty().getSideEffects()) {
                if (pal instanceof ManyToOneEffect) {
                    muteOpts.add((ManyToOneEffect) pal);
                }
            }
            for (ManyToOneEffect manyToOneEffect : muteOpts) {
                manyToOneEffect.mute();
            }
            try {
                gf.set("sequence", "none");
            } finally {
                for (ManyToOneEffect manyToOneEffect : muteOpts) {
                    manyToOneEffect.unmute();
                }
            }
        }
        return fault;
    }

    /**
     * Collects the tags of all entities in the list that belong to the sequence, then removes them
     * one by one; a failure is remembered and the remaining tags are still removed, and the first
     * failure is returned.
     */
    private RuntimeException removeEntitiesOfSequence(ModelEntityList<? extends SelectionEntity> list, GeomSequence geomSequence) {
        RuntimeException res = null;
        
        List<String> entysToRemove = list.stream().filter((ent) -> belongsToSequence.test(ent, geomSequence))
                .map((ent) -> ent.tag()).collect(Collectors.toList());
        for (String tag : entysToRemove) {
            try {
                list.remove(tag);
            } catch (RuntimeException e) {
                if (res == null) {
                    res = e;
                }
            }
        }
        return res;
    }
    
    /**
     * Physics and couplings belong to a sequence through their geometry, while other entities
     * belong through their selection's sequence. Both compare by identity, and an entity without a
     * selection never matches.
     */
    BiPredicate<SelectionEntity, GeomSequence> belongsToSequence = (ent, gs) -> {
        if (ent instanceof Physics) {
            final Physics ph = (Physics) ent;
            return ph.getGeom() == gs;
        } else if (ent instanceof MultiphysicsCoupling) {
            final MultiphysicsCoupling mph = (MultiphysicsCoupling) ent;
            return mph.getGeom() == gs;
        } else if (ent.hasSelection()){
            return ent.selection().getGeomSequence() == gs;
        }
        return false;
    };

    /**
     * Returns every sequence depth first: each top-level sequence is followed by the 2D sequences
     * of its work planes and its local subsequences, each expanded the same way.
     */
    public List<T> getAllGeomSequences() {
        final ArrayList<T> list = new ArrayList<>();

        for( T geom : getMe()) {
            collectGeomSequences(geom, list);
        }
        return list;
    }

    private void collectGeomSequences(T geom, ArrayList<T> list) {
        list.add(geom);
        for (PropFeature p : geom.feature()) {
            if (p instanceof WorkPlaneFeature) {
                final WorkPlaneFeature wf = (WorkPlaneFeature) p;
                collectGeomSequences((T) wf.getSequence2D(), list);
            } else if (p instanceof GeomSubsequenceCallFeature) {
                final GeomSubsequenceCallFeature gscf = (GeomSubsequenceCallFeature) p;
                final GeomSubsequence gs = gscf.getLocalSubsequence();
                // A call feature without a local subsequence adds nothing.
                if (gs != null) {
                    collectGeomSequences((T) gs, list);
                }
            }
        }
    }
    
    /**
     * Refreshes stored feature keys after a model from another version or build is loaded. Hash
     * keys of subsequences reachable from parts are recomputed with the key listeners off. State
     * keys of built features are then saved again, and features without errors get a property
     * change notification.
     */
    public void updateGeomFeatureStateKeys() {
        // Both the model format version and the build number must equal the current ones for the
        // update to be skipped.
        if (getModel().getSavedInVersion() == ModelInternalUtil.getCurrentVersion() &&
                FlVersion.buildNumberFromLongString(getModel().getZentariaVersion()) == 
                            FlVersion.currentVersion().build()) {
            // no update needed
            return;
        }
        
        // Collect the referenced subsequences whose keys are updated.
        List<GeomSequence> relatedGeoms = new ArrayList<>();
        for (IGeomSequenceInternal gs : getMe()) {
            if (gs.isSubsequence()) {
                gs.method().collectSubsequences(relatedGeoms, true);
            }
        }
        // Disable the subsequence key listeners while the keys are recalculated.
        final List<? extends GeomSequence> allGeoms = getMe().getAllGeomSequences();
        for (GeomSequence gs : allGeoms) {
            for (PropFeature p : gs.feature()) {
                ((GeomFeature) p).getOperation().setSubsequenceKeyListenerEnabled(false);
            }
        }
        try {
            for (GeomSequence gs : relatedGeoms) {
                for (PropFeature p : gs.feature()) {
                    final GeomFeature gf = (GeomFeature) p;
                    final long updatedKey = gf.getOperation().calcHashKey();
                    // Only keys that actually changed are written back.
                    if (updatedKey != gf.getHashKey()) {
                        gf.setHashKey(updatedKey);
                    }
                }
                // The sequence key is updated after the keys of all its features.
                gs.updateHashKey();
            }
        } finally {
            // Enable the listeners again.
            for (GeomSequence gs : allGeoms) {
                for (PropFeature p : gs.feature()) {
                    ((GeomFeature) p).getOperation().setSubsequenceKeyListenerEnabled(true);
                }
            }
        }
        
        // Save the state keys of built features.
        for (GeomSequence gs : allGeoms) {
            for (PropFeature p : gs.feature()) {
                final IGeomFeatureInternal gf = (IGeomFeatureInternal) p;
                if (gf.isBuilt()) {
                    // The feature is marked as building only while its state key is saved, and
                    // unmarked in finally.
                    gf.setBuilding(true);
                    try {
                        gf.saveStateKey();
                    } finally {
                        gf.setBuilding(false);
                    }
                }
            }
        }

        for (GeomSequence gs : allGeoms) {
            // DelayUpdateStatus covers the notifications of one sequence and is closed when that
            // sequence is done, even if a notification throws.
            try ( GeomSequenceMethod.DelayUpdateStatus st = gs.method().new DelayUpdateStatus() ) {
                for (PropFeature p : gs.feature()) {
                    final GeomFeature gf = (GeomFeature) p;
                    if (gf.getStatus() != FEATURE_STATUS.ERROR) {
                        // notify a property change on features without errors
                        gf.method().notifyPropertyChanged(true, null);
                    }
                }
            }
        }
    }

    public void removeGeomExportAndMeasure() {
        // Covers nested work plane and part sequences as well as top-level ones.
        for ( GeomSequence gs : getMe().getAllGeomSequences()) {
            ((IGeomSequenceInternal) gs).removeExportMeasure();
        }
    }

    // tags is an array of new part tags
    public void linkFromLoadedModel(Model otherFile, String[] tags, String filename, String[] partTagsInFile) {
        // Validates every part before any linking. A part that is itself loaded in the other file
        // is rejected, and so is a part already directly linked from the same file and tag. An
        // existing indirect link is renamed to the requested tag.
        for (int i=0; i < tags.length; i++) {
            if (otherFile.geom(partTagsInFile[i]).loaded()) {
                FlException flex = new FlException("Part_is_loaded_from_another_file._Load_from_the_original_file_instead");
                flex.addParameterPair("Part", partTagsInFile[i]);
                throw flex;
            }
            final GeomSubsequence previous = findLinkedSubsequence(filename, partTagsInFile[i]);
            if (previous != null && !previous.isIndirectlyLinked()) {
                FlException flex = new FlException("Part_is_already_loaded_into_model");
                flex.addParameterPair("Part", partTagsInFile[i]);
                throw flex;
            } else if (previous != null) {
                previous.tag(tags[i]);
            }
        }
        
        // Work plane references of all 3D sequences are collected before linking and rewired after
        // it.
        final Map<PropValue,StringPair<String,String>> wpRefs = new HashMap<>();
        for (GeomSequence geom : getMe().getModel().geom()) {
            if (geom.getSDim() == 3) {
                GeomSubsequenceMethod.collectWorkPlaneRefs(geom, wpRefs);
            }
        }

        // Maps each tag in the file to the new tag requested for it.
        final HashMap<String, String> partTagMap = new HashMap<>();//get the new tags
        for (int i=0; i < tags.length; i++) {
            partTagMap.put(partTagsInFile[i], tags[i]);
        }

        final Map<String, String> allLinkedSequences = new HashMap<>();
        final Map<GeomSubsequence,GeomSubsequence> createdSubseqs = new HashMap<>();
        for (int i=0; i < tags.length; i++) {
            // Looked up again by file and tag in file, so a link renamed in the first loop is
            // found and reused.
            final GeomSubsequence previous = findLinkedSubsequence(filename, partTagsInFile[i]);
            final String tagInFile = partTagsInFile[i];//takes the name of a tag in file
            // Each requested part is linked directly; linkInDirect is false.
            doLinkOrRelink(previous, otherFile, filename, tagInFile, partTagMap, true, false, createdSubseqs, allLinkedSequences);
        }
        // Pruning runs after all parts are linked, then other sequences are updated to the new
        // tags.
        cleanLinkedSequences();
        updateOtherSequencesAfterRelink(allLinkedSequences, wpRefs);
    }
    
    public void updateOtherSequencesAfterRelink(final Map<String, String> allLinkedSequences, 
            final Map<PropValue, StringPair<String, String>> wpRefs) {
        // Nothing was linked, so neither subsequence calls nor work plane references are touched.
        if (allLinkedSequences.isEmpty()) {
            return;
        }
        // update subsequence calls in other geoms
        for (GeomSequence otherGeom : getModel().geom()) {
            // Only sequences that were not relinked themselves get their subsequence calls
            // updated.
            if (!allLinkedSequences.containsKey(otherGeom.tag())) {
                otherGeom.method().updateSubsequenceCalls(allLinkedSequences);
            }
        }
        
        updateWorkPlaneReferencesAfterRelink(getModel(), wpRefs);
    }
    /**
     * Each collected work plane reference is updated by the check selected for its property, using
     * the stored pair of strings.
     */
    public static void updateWorkPlaneReferencesAfterRelink(Model model, Map<PropValue, StringPair<String, String>> wpRefs) {
        for (Map.Entry<PropValue, StringPair<String, String>> entry : wpRefs.entrySet()) {
            WorkPlaneReferenceCheck.getCheck(entry.getKey().getProperty()).updateReference(model, entry.getValue());
        }
    }

    /**
     * Links one part from otherFile, either by creating a new Part or by reusing prev. The
     * assertion requires linkDirect whenever linkInDirect is set. A prev already present in
     * allLinkedSequences is returned at once, which keeps shared dependencies from being linked
     * twice. The tag must exist in the other file.
     */
    public GeomSubsequence doLinkOrRelink(GeomSubsequence prev, Model otherFile, String filename, String tagInFile,
            HashMap<String, String> partTagMap, boolean linkDirect, boolean linkInDirect, 
            Map<GeomSubsequence, GeomSubsequence> createdSubseqs, Map<String, String> allLinkedSequences) {
        assert linkDirect || !linkInDirect;
        if (prev != null && allLinkedSequences.containsKey(prev.tag())) {
            return prev; // already linked, done
        }
        
        if (!otherFile.geom().hasTag(tagInFile)) {
            throw new FlException("There_is_no_part_with_tag_X_in_the_chosen_file#" + tagInFile);
        }
        final GeomSequence otherGeom = otherFile.geom(tagInFile);
        // wasIndirect is true only when prev exists and is not indirectly linked; it is passed on
        // to linkSequenceFromModel.
        final boolean wasIndirect = prev != null && !prev.isIndirectlyLinked();
        final GeomSubsequence subSeq;
        if (prev == null) {
            final String tag;
            // An indirect link gets a fresh "ipart" tag. A direct link gets the mapped tag, or a
            // fresh "part" tag when there is no map.
            if (linkInDirect) {
                tag = getNewIndirectTag(partTagMap);
            } else {
                tag = (partTagMap != null) ? partTagMap.get(tagInFile) : getNewDirectTag();
            }
            subSeq = (GeomSubsequence) getMe().create(tag, "Part", otherGeom.getSDim());
            subSeq.setEntityName("");
            // A part loaded in the other file keeps its original file and tag.
            final boolean isLoaded = otherGeom.loaded();
            // A part that is itself loaded in otherFile keeps pointing at its original file and
            // tag in file.
            final String tgFile = isLoaded ? otherGeom.tagInFile() : tagInFile;
            final String origFileName = isLoaded ? otherGeom.filename() : filename;
            subSeq.setLinked( true );
            subSeq.setFilename(origFileName);
            subSeq.tagInFile(tgFile);
            subSeq.setIndirectlyLinked( linkInDirect );
            if (linkInDirect) {
                // indirect links are hidden and not removable
                subSeq.addFlag(ModelEntity.Flags.NOREMOVE);
                subSeq.addFlag(ModelEntity.Flags.HIDDEN);
            }
            assert !wasIndirect;
        } else {
            subSeq = prev;
            // Reusing prev requires the same space dimension as the part in the file.
            if (otherGeom.getSDim() != subSeq.getSDim()) {
                // not the same dimension, cannot use prev
                throw new FlException("The_part_in_the_file_has_a_different_space_dimension");
            } else if (!linkInDirect && subSeq.isIndirectlyLinked()) {
                // must reset link state
                subSeq.setIndirectlyLinked( false );
                // reset states to normal references
                if (subSeq.hasFlag(ModelEntity.Flags.NOREMOVE)) {
                    subSeq.removeFlag(ModelEntity.Flags.NOREMOVE);
                }
                if (subSeq.hasFlag(ModelEntity.Flags.HIDDEN)) {
                    subSeq.removeFlag(ModelEntity.Flags.HIDDEN);
                }
            }
        }
        // The actual copy of the part's content from otherFile is delegated to the part's own
        // method object.
        subSeq.method().linkSequenceFromModel(otherFile, filename, tagInFile, partTagMap, linkDirect, createdSubseqs, allLinkedSequences, wasIndirect);
        return subSeq;
    }
    
    /**
     * Returns the first "ipartN" tag, counting from 1, that is free in this list and not among the
     * values of partTagMap. For example, with ipart1 in the list and ipart2 mapped, the result is
     * ipart3.
     */
    public String getNewIndirectTag(HashMap<String, String> partTagMap) {
        int nr = 1;
        String tag = "ipart" + nr; 
        while (getMe().hasTag(tag) || (partTagMap != null && partTagMap.containsValue(tag))) {
            nr++;
            tag = "ipart" + nr; 
        }
        return tag;
    }
    
    /**
     * Returns the first "partN" tag, counting from 1, not used in this list; with part1 and part2
     * taken it returns part3.
     */
    public String getNewDirectTag() {
        int nr = 1;
        String tag = "part" + nr; 
        while (getMe().hasTag(tag)) {
            nr++;
            tag = "part" + nr; 
        }
        return tag;
    }
    
    /**
     * Finds the first loaded part with the given file and tag in file; backslashes are turned into
     * slashes on both sides, so "dir\x" matches "dir/x". Returns null if none matches.
     */
    public GeomSubsequence findLinkedSubsequence(String fileName, String tagInFile) {
        String fileNameUnix = fileName.replace("\\", "/");
        for (GeomSequence gs : getMe()) {
            if (gs.isSubsequence() && gs.loaded() 
                    && fileNameUnix.equals(gs.filename().replace("\\", "/")) && tagInFile.equals(gs.tagInFile())) {
                return (GeomSubsequence) gs;
            }
        }
        return null;
    }

    /**
     * Links parts from a file by loading it into a temporary model under a unique name. The tag
     * arrays must have equal length, and an IOException is wrapped in an FlException.
     */
    public void link(String[] tags, String fileName, String[] partTagsInFile) {
        if (tags.length != partTagsInFile.length) {
            throw new FlException("The_arguments_'tags'_and_'partTagsInFile'_must_have_the_same_length");
        }
        // load the file into a temporary model
        final String modelName = ModelInternalUtil.uniquetag("linksubseq");
        Model otherModel = null;
        try {
            otherModel = GeomSequenceUtil.loadPartModel(getModel(), fileName, modelName);

            linkFromLoadedModel(otherModel, tags, fileName, partTagsInFile);
        } catch (IOException e) {
            throw new FlException(e);

        } finally {
            // remove the temporary model
            if (otherModel != null) {
                // The temporary model is removed in finally, and only if loading it returned a
                // model.
                ModelInternalUtil.remove(modelName);
            }
        }
    }
    
    /**
     * Prefers the first part that is not loaded and is a part variant, then falls back to the
     * first part of any kind, and returns null when the list holds no parts.
     */
    public GeomSubsequence getMainSubsequence() {
        for (GeomSequence gs : getMe()) {
            if (gs.isSubsequence() && !gs.loaded() && gs.partVariant()) {
                return (GeomSubsequence) gs;
            }
        }
        for (GeomSequence gs : getMe()) {
            if (gs.isSubsequence()) {
                return (GeomSubsequence) gs;
            }
        }
        return null;
    }

    @Override
    public String label() {
        // The list's default name, localized.
        return FlLocale.getString(getMe().getDefaultName(), true);
    }
    
    /**
     * Migrates native data of models saved in old versions; a model saved in version 112 or older
     * goes through both steps, the second with 214 as its limit.
     */
    public void migrateNativeAfterLoad() {
        // check native version
        final Model model = getModel();
        if (model.getSavedInVersion() <= 112) {
            addMissingFinalizeObjects();
        }
        
        if (model.getSavedInVersion() <= 214) {
            // The new geometry manager receives the native objects moved out of the sequences.
            final GeomManager newmgr = model.getGeomManagerNative().getGeomManagerNewVersion();
            for (GeomSequence seq : getMe()) {
                migrateNativeGeoms(seq, newmgr);
            }
        }
    }

    /**
     * For each sequence with a finalize step and a main geometry, adds a finalize object holding
     * that geometry when the finalize feature has none; for example, finalize feature "fin" gets
     * object "fin(1)".
     */
    private void addMissingFinalizeObjects() {
        for( GeomSequence gs : getMe()) {
            if (gs.isHasFinalize()) {
                final Geom mainGeom = gs.getGeom();
                if (mainGeom == null) {
                    // invalid
                    continue;
                }
                GeomFeature finalizeFeature = gs.getFinalizeFeature();
                final GeomObjectList gol = finalizeFeature.getGeom();
                if (gol.size() == 0) {
                    // create the missing finalize object
                    final GeomObject finalObj = (GeomObject) gol.create(finalizeFeature.tag() + "(1)");
                    finalObj.setGeom(finalizeFeature.getCacheTag(), new Geom[] {mainGeom} , 0);
                    final int[] assocID = gs.getAssocID();
                    if (assocID != null) {
                        // The association IDs are copied only when the sequence has them.
                        finalObj.setAssocIDNewRef(assocID);
                    }
                }
            }
        }
    }

    /**
     * Moves native geometries found through selection properties into the new manager, keyed by
     * association ID, and clears them from the geometry object. Objects without a geometry or
     * without association IDs are left as they are. Work plane 2D sequences are handled
     * recursively.
     */
    private void migrateNativeGeoms(GeomSequence seq, final GeomManager newmgr) {
        for (PropFeature p : seq.feature()) {
            final GeomFeature gf = (GeomFeature) p;
            final String[] selPropNames = gf.getSelPropNames();
            for (int j = 0; j < selPropNames.length; j++) {
                if (!gf.hasPropValue(selPropNames[j])) {
                    continue;
                }
                final AbstractSelection sel = gf.getPropValueInternal(selPropNames[j]).getSelection();
                if (sel instanceof GeomObjectSelection) {
                    for (GeomEntitySet ges : ((GeomObjectSelection) sel).getSetsReadOnly()) {
                        final GeomObject go = ges.getMyGeom();
                        if (go == null) {
                            continue;
                        }
                        final int[] assocID = go.getAssocID();
                        final Geom geomnative = go.getGeom();
                        if (geomnative != null && assocID != null && assocID.length > 0) { 
                            newmgr.addGeom(assocID, geomnative);
                            go.setGeomnative(null);
                        }
                    }
                }
            }
            // handle special workplane Geom for selection in main
            if (gf instanceof WorkPlaneFeature) {
                migrateNativeGeoms(((WorkPlaneFeature) gf).getSequence2D(), newmgr);
            }
        }

    }

    @Override
    protected String resolvePasteTag(ModelEntity entity, String nodeTag, CopyPasteInfo clipboard) {
        // The base resolution applies when a node tag is given but not found in the model, or when
        // the entity is not a geometry sequence.
        if ((!FlStringUtil.isNullOrEmpty(nodeTag) && !getModel().modelNode().hasTag(nodeTag))
                || !(entity instanceof GeomSequence)) {
            return super.resolvePasteTag(entity, nodeTag, clipboard);
        }
        
        String tag = entity.tag();
        boolean conflictTag = getMe().hasTag(tag);
        String newTag = tag;

        final GeomSequence gs = (GeomSequence) entity;
        
        final GEOMSEQUENCE_TYPES type = gs.getSequenceType();
        
        // A part pasted into the same model under an existing tag is not pasted, and null is
        // returned. A non-part sequence without a target node keeps the base handling.
        if (type == GEOMSEQUENCE_TYPES.SUBSEQUENCE) {
            if (conflictTag && !clipboard.isPastingFromAnotherModel()) {
                // if pasted in same model, no handling
                return null;
            }
        } else if (nodeTag == null) {
            // if no node and not part, just use the original name
            return super.resolvePasteTag(entity, null, clipboard);
        }
        // On conflict the number suffix is stripped and a unique tag built from the rest; for
        // example, "geom1" becomes uniquetag("geom").
        if (conflictTag) {
            // strip the number suffix and use a unique tag
            newTag = getMe().uniquetag(FlStringUtil.stripNumberSuffix(newTag));
        }
        
        final GeomSequence newSeq;
        switch (type) {
        case STANDARD:
            newSeq = getMe().create(newTag, gs.getSDim());
            // A standard copy is assigned to the target node, and its type is set only if it
            // differs.
            if (!newSeq.model().equals( nodeTag )) {
                newSeq.model(nodeTag);
            }
            if (newSeq.getSequenceType() != type) {
                newSeq.setSequenceType(type);
            }
            break;
        case DEFINED_BY_MESH: //mesh copy
            final ModelNode node = getModel().modelNode(nodeTag);
            // Pasting a mesh-defined sequence into a mesh part node creates a standard geometry;
            // any other node keeps the mesh-defined type.
            if (node.getModelType() == MODEL_NODE_TYPES.MESH_PART) {
                // Pasting to a mesh part node creates a standard geometry
                if (!clipboard.isPastingFromAnotherModel() && conflictTag) {
                    // if pasted in same model, no handling
                    return null;
                }
                newSeq = getMe().doCreate(newTag, gs.getSDim(), GEOMSEQUENCE_TYPES.STANDARD, node, null);
            } else {
                newSeq = getMe().doCreate(newTag, gs.getSDim(), type, node, null);
            }
            break;
        case SUBSEQUENCE:
            newSeq = getMe().create(newTag, "Part", gs.getSDim());
            break;
        // Other sequence types are not pasted and return null.
        default:
            return null;
        }
        
        if (gs.isAxisymmetric()) {
            newSeq.axisymmetric(true);
        }

        // Copy properties and features.
        gs.createDuplicate(newSeq);
        
        try {
            // Build unless defined by mesh, reload loaded parts.
            if (type != GEOMSEQUENCE_TYPES.DEFINED_BY_MESH && newSeq.needsBuildFinal(false)) { 
                newSeq.run();
            } else if (newSeq.isSubsequence() && newSeq.loaded()) {
                newSeq.reload();
            }
        } catch (FlException e) {
            // Build errors are recorded in the clipboard instead of thrown, so the new tag is
            // still returned.
            clipboard.addErrorMessage(e, null);
        }
        return newTag;
    }
    
    @Override
    protected String getDisplayText() {
        // Localized display text for the list.
        return FlLocale.getString("Geometries");
    }

}
