/*
 * Loads model files in the two modes that AbstractFileLoader chooses between: loadAndInit reads a
 * single model for a connected client and reinitializes it, while loadFullModel loads the main
 * model with its dependency and save-point models through the migrator's ModelLoader, copies them
 * into a fresh resource set, exports their native data to save points and reinitializes them with
 * undo history off. postLoad then maps file resources, imports CAD id files, runs registered
 * external data loaders, updates variables, replaces any model registered under the same tag and
 * names the model after its URI. Subclasses supply the storage-specific steps such as reading,
 * session bracketing, tag-to-URI mapping and writing save points.
 */
package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.loader.ModelLoader;
import com.zentaria.migration.ModelMigrator;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.internal.FileResource;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomManagerNative;
import com.zentaria.model.internal.GeomNative;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.RenderDrawNative;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SavePointData;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.impl.ModelImpl;
import com.zentaria.model.internal.impl.SavePointGeomImpl;
import com.zentaria.model.internal.impl.SolverSequenceImpl;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.externaldata.ExternalDataLoader;
import com.zentaria.util.externaldata.ExternalDataRegistry;
import com.zentaria.util.externaldata.MphFileLoadHooks;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterEntry;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.methods.PluginUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

public abstract class AbstractMphFileLoader extends AbstractFileLoader
implements MphFileLoadHooks {

    /**
     * When true, postLoad leaves the model's URI and name as loaded instead of deriving them from
     * the file URI.
     */
    private final boolean suppressNaming;


    public AbstractMphFileLoader(String modelTag, 
                                 File fromFile, 
                                 ModelManager modelManager, 
                                 boolean suppressNaming) 
    {
        // Passes no misc loader, so load skips the misc-data step.
        this(modelTag, fromFile, modelManager, suppressNaming, null);
    }


    public AbstractMphFileLoader(String modelTag, 
                                 File fromFile, 
                                 ModelManager modelManager, 
                                 boolean suppressNaming, 
                                 IMphFileMiscLoader miscLoader)
    {
        super(modelTag, fromFile, modelManager, miscLoader);
        this.suppressNaming = suppressNaming;
    }


    /**
     * A connected client reads only the single model through readModel, without the dependency,
     * export and save-point steps of loadFullModel.
     */
    @Override
    protected Model loadOnClient(IProgressMonitor monitorModelLoad) throws IOException {
        return loadAndInit(monitorModelLoad);
    }


    /**
     * Local loads run the full pipeline, including exporting native data to save points.
     */
    @Override
    protected Model loadLocally(IProgressMonitor monitorModelLoad) throws IOException {
        return loadFullModel(monitorModelLoad);
    }


    @Override
    protected void postLoad(Model model) throws IOException {

        ApplModeCreatorManager.updateCreatorMap();
        BuilderAreaManager.getInstance().removePreviewModel();

        // Files reported by isPre40Model skip resource mapping, CAD import and external loaders,
        // and instead get their history reset after registration.
        boolean oldModel = ModelManager.isPre40Model(getModelFile());

        if (!oldModel) {
        	// Shared across the main model and every save-point model; mapFileResources reads it
        	// to resolve archives and passes it on to loadResourceArchives.
        	HashMap<String, String> externalResourceNames = new HashMap<String, String>();

        	mapFileResources(model, externalResourceNames);
        	Collection<Model> savePointModels = model.getSavePointModels();
        	for (Model modelSavePoint : savePointModels) {
        		mapFileResources(modelSavePoint, externalResourceNames); 
        	}

        	// History is off while CAD id files are imported and is re-enabled in finally even if
        	// an import throws.
        	try {
        		model.hist().disable();
        		loadCadFiles(model);
        	} finally {
        		model.hist().enable();
        	}

        	// Each registered ExternalDataLoader receives this loader as its MphFileLoadHooks.
        	runExternalLoaders();
        }

        int modelVersion = model.getSavedInVersion();
        // Files saved in a version below 25 update variables with history recording left on, while
        // 25 and later turn it off around the update; either way a recoverable RuntimeException is
        // recorded rather than ending postLoad.
        if (modelVersion < 25) {
        	try {
        		model.updateVariablesAfterLoad();
        	} catch (RuntimeException e) {
        		handleLoadException(e);
        	}
        } else {

        	try {
        		model.hist().disable();
        		model.updateVariablesAfterLoad();
        	} catch (RuntimeException e) {
        		handleLoadException(e);
        	} finally {
        		model.hist().enable();
        	}
        }

        // Any model already under modelTag is removed first, so registration replaces it;
        // loadAndInit does the same before reading.
        if (modelManager.getModel(modelTag) != null) {
            modelManager.remove(modelTag);
        }
        registerModel(model);

        if (oldModel) {
            // A failed history reset is only logged at debug level and does not stop the naming
            // steps.
            try {
                ModelInternalUtil.resetHistory(model);
            } catch (RuntimeException e) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Failed to reset history", e);
            }
        }


        // Update model URI and name
        if (!suppressNaming && !"rxn".equals(getFileUri().fileExtension())) {
            // A file with the "rxn" extension never gets its URI set here, but the name below is
            // still applied.
            model.setUri(getFileUri());
        }

        if (!suppressNaming) {
            // The name is the decoded last URI segment, e.g. a URI ending in My%20Model.mph gives
            // the name "My Model.mph".
            model.name(URI.decode(getFileUri().lastSegment()));
        }

    }


    /**
     * Runs reInitialize(false, true) and postLoadInitialize(true) with history off; each call has
     * its own guard, so a failure recorded for the first does not skip the second, and finally
     * re-enables history even when handleLoadException rethrows.
     */
    protected final Model loadAndInit(IProgressMonitor monitorModelLoad) {

        Model model;

        // The old model is removed before readModel runs, so it is gone even if reading then
        // fails.
        if (modelManager.getModel(modelTag) != null) {
            modelManager.remove(modelTag);
        }

        model = readModel(monitorModelLoad);

        try {

            model.hist().disable();

            try {
                model.reInitialize(false, true);
            } catch (RuntimeException e) {
                handleLoadException(e);
            }            

            try {
            	model.postLoadInitialize(true);
            } catch (RuntimeException e) {
            	handleLoadException(e);
            }                
            
        } finally {
            model.hist().enable();
        }
        
        return model;
    }


    /**
     * Progress is reported as 10 at the start, 40 for a pre-4.0 file, then 20 divided by the model
     * count per save point and once more for the main model; the division is on ints, e.g. 3
     * models give 6 each.
     */
    protected final Model loadFullModel(IProgressMonitor monitorModelLoad) throws IOException {

        Model model = null;
        double progress;

        ApplModeCreatorManager.updateCreatorMap();

        BuilderAreaManager.getInstance().removePreviewModel();

        progress = 10;
        monitorModelLoad.worked((int)progress);

        // A cluster session is started before any file is read when ClusterState reports active.
        if (ClusterState.isActive()) {
            beginClusterSession();
        }

        // Pre-4.0 files bypass the resource-set pipeline and are returned without reinitialization
        // here.
        if (ModelManager.isPre40Model(getModelFile())) {
            progress = 40;
            monitorModelLoad.worked((int)progress);

            model = loadZentaria35aModel();
        } else {
        	List<Model> modelsToLoad = null;

            ModelLoader modelLoader = ModelMigrator.getModelLoader();

            // activate and the deactivate in finally bracket all use of the loader's resource set,
            // including save-point reinitialization.
            try {
                modelLoader.activate();

                ResourceSet resSet = modelLoader.getResourceSet();

                List<String> tags = new ArrayList<String>();
                List<String> filenames = new ArrayList<String>();
                List<Model> savePointModels = new ArrayList<Model>();

                // Dependency tags double as their file names; the main model is appended last with
                // tag modelTag and an empty file name, keeping both lists index-aligned for
                // loadModelGroup.
                for (String uri : getDependencyTags()) {
                	tags.add(uri);
                	filenames.add(uri);
                }
                tags.add(modelTag);
                filenames.add("");

                modelsToLoad = loadModelGroup(resSet, tags, filenames);

                int nModel = modelsToLoad.size();

                // The non-save-point entry becomes the main model, while save-point entries are
                // kept for the reinitialization loop below.
                for (Model m : modelsToLoad) {
                    if (m.isSavePoint()) {
                        savePointModels.add(m);
                    } else {
                        model = m;
                    }
                }

                // If system is not client export model
                exportIfLocal(model, monitorModelLoad);

                // Solver sequences that point at save points with no loaded model are detached
                // before the later save-point steps run.
                clearOrphanSavePoints(model);
                // Files saved in version 112 or earlier get their finalize objects rebuilt from
                // the stored geometry.
                if (model.getSavedInVersion() <= 112) {
                    restoreFinalizeFeatures(model);
                }

                for (Model savePointModel : savePointModels) {
                	progress = 20 / nModel;
                    monitorModelLoad.worked((int)(progress));
                	savePointModel.hist().disable();
                	try {
                		// Save points use reInitialize(false, true) while the main model below
                		// uses (true, true); a recoverable failure on one save point does not stop
                		// the others.
                		savePointModel.reInitialize(false, true);
                	} catch (RuntimeException e) {
                		handleLoadException(e);
                	}
                }
            } finally {
                modelLoader.deactivate();
            }

            // The outer catch records or rethrows RuntimeExceptions from the steps not
            // individually guarded, such as syncSavePoints and CAD import, and finally re-enables
            // the main model's history.
            try {
            	progress = 20 / modelsToLoad.size();
                monitorModelLoad.worked((int)(progress));
                model.hist().disable();
                try {
                	model.reInitialize(true, true);
                } catch (RuntimeException e) {
                    handleLoadException(e);                	
                }
                
                try {
                	// Migration precedes initialization and both share one guard, so a failure in
                	// postLoadMigrate also skips postLoadInitialize.
                	model.postLoadMigrate(); 
                	model.postLoadInitialize(SystemUtil.isClient());                    	
                } catch (RuntimeException e) {
                	handleLoadException(e);                	
                }                    
                
                syncSavePoints(model);

                // CAD id files are imported here only on a non-client process that is either
                // outside a cluster or its main process; client processes import them in postLoad
                // instead.
                if (!SystemUtil.isClient() && 
                        (!SystemUtil.isCluster() || ClusterState.isMainProcess())) {
                    loadCadFiles(model);
                }                
            } catch (RuntimeException e) {
            	handleLoadException(e);
            } finally {
                model.hist().enable();
            }
        }                     

        return model; // return the Model instance.
    }


    /**
     * Loads the listed files as one group, copies each model into a fresh ResourceSet with main
     * models before save points, and returns the copies in the order the resources were loaded.
     * Resources are assumed to be index-aligned with tags and to hold a Model as their first
     * content object; endLoadSession runs in finally even when loading fails.
     */
    private List<Model> loadModelGroup(ResourceSet resSet,
                                       List<String> tags,
                                       List<String> filenames) throws IOException {
        try {
            beginLoadSession();

            List<URI> fileUris = new ArrayList<URI>();
            List<Model> tmpModels = new ArrayList<Model>();
            List<String> tmpModelsTags = new ArrayList<String>();

            for (int i = 0; i < filenames.size(); ++i) {
                fileUris.add(tagToUri(filenames.get(i)));
            }

            List<Resource> resources = ModelMigrator.getModelLoader().loadResources(resSet, fileUris);
            for (int i = 0; i < resources.size(); ++i) {
                Resource res = resources.get(i);
                Model tmpModel = (Model)res.getContents().get(0);
                tmpModel.setTag(tags.get(i));
                tmpModels.add(tmpModel);
                tmpModelsTags.add(tmpModel.tag());
            }

            // The copy strategy follows the last non-save-point model: with no save-point data
            // generator all models are copied at once with EcoreUtil.copyAll, which keeps
            // references among the copies, otherwise each is copied alone and its original
            // resource is removed from resSet.
            boolean useStringEADataSink = true;
            for (Model tmpModel : tmpModels) {
                if (!tmpModel.isSavePoint()) {
                    useStringEADataSink = ((ModelImpl)tmpModel).getSavePointDataGen() == null;
                }
            }

            Collection<Model> tmpModelsCopy;
            if (useStringEADataSink) {
                tmpModelsCopy = EcoreUtil.copyAll(tmpModels);

                ResourceSet resCopiedSet = new ResourceSetImpl();

                // Main models are added before save points, so their resources come first in the
                // copied set; the else branch keeps the same order.
                for (Model tmpModelCopy : tmpModelsCopy) {
                    if (!tmpModelCopy.isSavePoint()) {
                        addToResource(resCopiedSet, tmpModelCopy);
                    }
                }

                for (Model tmpModelCopy : tmpModelsCopy) {
                    if (tmpModelCopy.isSavePoint()) {
                        addToResource(resCopiedSet, tmpModelCopy);
                    }
                }
            } else {
                tmpModelsCopy = new ArrayList<Model>();
                ResourceSet resCopiedSet = new ResourceSetImpl();

                for (Iterator<Model> it = tmpModels.iterator(); it.hasNext(); ) {
                    Model tmpModel = it.next();
                    if (!tmpModel.isSavePoint()) {
                        Model tmpModelCopy = EcoreUtil.copy(tmpModel);
                        tmpModelsCopy.add(tmpModelCopy);
                        // Dropping the original's resource and list entry detaches it from the
                        // loader's set; removing through the iterator keeps the loop valid.
                        resSet.getResources().remove(tmpModel.eResource());
                        it.remove();

                        addToResource(resCopiedSet, tmpModelCopy);
                    }
                }

                for (Iterator<Model> it = tmpModels.iterator(); it.hasNext(); ) {
                    Model tmpModel = it.next();
                    if (tmpModel.isSavePoint()) {
                        Model tmpModelCopy = EcoreUtil.copy(tmpModel);
                        tmpModelsCopy.add(tmpModelCopy);
                        resSet.getResources().remove(tmpModel.eResource());
                        it.remove();

                        addToResource(resCopiedSet, tmpModelCopy);
                    }
                }
            }


            // Copies are matched back to load order by tag, e.g. tags [dep1, main] give [copy of
            // dep1, copy of main] whichever order the copy branch produced; if two models shared a
            // tag, only the later copy would remain in the map.
            HashMap<String, Model> tmpModelsCopyMap = new HashMap<String, Model>();
            for (Model tmpModelCopy : tmpModelsCopy) {
                tmpModelsCopyMap.put(tmpModelCopy.tag(), tmpModelCopy);
            }

            List<Model> tmpModelsCopyOrdered = new ArrayList<Model>();
            for (String tag : tmpModelsTags) {
                tmpModelsCopyOrdered.add(tmpModelsCopyMap.get(tag));
            }

            return tmpModelsCopyOrdered;
        } finally {
            endLoadSession();
        } 
    }


    private void addToResource(ResourceSet resCopiedSet, Model tmpModelCopy) {
        // Each copy gets its own resource keyed by a file URI made from its tag; when
        // createResource returns null because no factory matches, an XMI resource is created and
        // added directly.
        Resource resource = resCopiedSet.createResource(URI.createFileURI(tmpModelCopy.tag()));
        if (resource == null) {
            resource = new XMIResourceImpl(URI.createFileURI(tmpModelCopy.tag()));
            resCopiedSet.getResources().add(resource);
        }
        resource.getContents().add(tmpModelCopy);
    }


    /**
     * Exports only when no client connection exists, the same condition under which load chose
     * loadLocally.
     */
    private void exportIfLocal(Model model, IProgressMonitor monitorProgress) throws IOException {
        // If system is not client export model
        ClientManager client = ClientServerUtil.getClientManager();
        if (client == null || !client.isConnected()) { // not remote model
            exportModel(model, monitorProgress);
        }
    }


    /**
     * Main-model and save-point natives go into one path-keyed map that is handed to
     * writeSavePoints. With an active cluster the outcome is reported, the IOException on failure
     * or null on success; other exceptions propagate without a report.
     */
    protected void exportModel(Model model, IProgressMonitor monitorProgress) throws IOException {
        try {
            HashMap<String, List<ClusterEntry>> entries = new HashMap<String, List<ClusterEntry>>();

            String prefix = ""; // no prefix for model natives
            collectClusterEntries(model, prefix, entries);

            Collection<Model> savepointModels = model.getSavePointModels();
            for (Model smodel : savepointModels) {
            	prefix = smodel.tag(); // set prefix for savepoint natives to the model tag
                collectClusterEntries(smodel, prefix, entries);
            }

            writeSavePoints(model.getSavePointTags(), entries, monitorProgress);
        } catch (IOException e) {
            if (ClusterState.isActive()) {
                ClusterState.reportResult(e);
            }
            throw e;
        }
        if (ClusterState.isActive()) {
            ClusterState.reportResult((Throwable)null);
        }
    }


    /**
     * Adds one entry per native object with a non-null tag, keyed by buildPath(prefix, tag).
     * Geometry and mesh entries append to any list already under that path, while geometry
     * manager, solution and render entries replace it with a one-element list.
     */
    protected void collectClusterEntries(Model model, String prefix, Map<String, List<ClusterEntry>> entries) throws IOException {

    	GeomManagerNative geomManager = model.getGeomManagerNative();
    	String geomManagerTag = geomManager.tag();
        if (geomManagerTag != null) {
            List<ClusterEntry> entryList = new ArrayList<ClusterEntry>(1);
            entryList.add(new ClusterEntry(model.tag(), geomManager, 0));
            entries.put(buildPath(prefix, geomManagerTag), entryList);
        }

        for (GeomNative geomFeature : getGeomNatives(model)) {
            String geomTag = geomFeature.tag();
            if (geomTag != null) {
                geomTag = buildPath(prefix, geomTag);

                List<ClusterEntry> entryList = entries.get(geomTag);
                if (entryList == null) {
                    entryList = new ArrayList<ClusterEntry>();
                    entries.put(geomTag, entryList);
                }
                entryList.add(new ClusterEntry(model.tag(), geomFeature, 0));
            }
        }

        for (MeshNative meshFeature : getMeshNatives(model)) {
            String meshTag = meshFeature.tag();
            if (meshTag != null) {
                meshTag = buildPath(prefix, meshTag);

                List<ClusterEntry> entryList = entries.get(meshTag);
                if (entryList == null) {
                    entryList = new ArrayList<ClusterEntry>();
                    entries.put(meshTag, entryList);
                }
                entryList.add(new ClusterEntry(model.tag(), meshFeature, 0));
            }
        }

        for (SolutionNative solFeature : getSolutionNatives(model)) {
            String solTag = solFeature.tag();
            if (solTag != null) {
                solTag = buildPath(prefix, solTag);

                List<ClusterEntry> entryList = new ArrayList<ClusterEntry>(1);
                // A solution entry carries the index of its last solution file, e.g. three file
                // names give 2, and none gives -1.
                entryList.add(new ClusterEntry(model.tag(), solFeature, solFeature.getSolFileNames().size() - 1));
                entries.put(solTag, entryList);
            }
        }

        for (RenderDrawNative renderFeature : getRenderProjs(model)) {
            String renderTag = renderFeature.tag();
            if (renderTag != null) {
                renderTag = buildPath(prefix, renderTag);

                List<ClusterEntry> entryList = new ArrayList<ClusterEntry>(1);
                entryList.add(new ClusterEntry(model.tag(), renderFeature, 0));
                entries.put(renderTag, entryList);
            }
        }
    }


    /**
     * For example, prefix "" and tag "geom1" give "/geom1", prefix "sp1" gives "/sp1/geom1", and a
     * tag "/abs" is returned unchanged.
     */
    private String buildPath(String prefix, String tag) {
        if (tag.startsWith("/")) { // if path is absolute is not prefixed
            return tag;
        }

        // path should lead from the model node so it needs to start with slash
        if (prefix.length() == 0) { // if no prefix just add slash
            return "/" + tag;
        } else {
            return "/" + prefix + "/" + tag;
        }
    }


    // Attaches the native data to the matching EObject.
    protected final void attachNativeData(Object eobj, FlSerializable nativeData) {
    	// The setter is picked by the EObject's native type, and the data is cast to the matching
    	// native class; objects of any other type are left untouched.
    	if (eobj instanceof GeomManagerNative) {
    		((GeomManagerNative)eobj).setGeomManager((GeomManager)nativeData);
        } else if (eobj instanceof GeomNative) {
            ((GeomNative)eobj).setGeom((Geom)nativeData);
        } else if (eobj instanceof MeshNative) {
            ((MeshNative)eobj).setMesh((Mesh)nativeData);
        } else if (eobj instanceof SolutionNative) {
            // A solution that already lists file names gets the data appended, and only when it is
            // a Solution; one without file names has its solution set directly.
            if (((SolutionNative)eobj).getSolFileNames().size() > 0) {
                if (nativeData instanceof Solution) {
                    ((SolutionNative)eobj).addSolution((Solution)nativeData);
                }
            } else {
                ((SolutionNative)eobj).setSolution((Solution)nativeData);
            }
        } else if (eobj instanceof RenderDrawNative) {
            ((RenderDrawNative)eobj).setRenderDraw((RenderDraw)nativeData);
        }
    }


    /**
     * FileResources whose archive already has an external name are given it directly; the rest are
     * gathered as archive-to-tag pairs for loadResourceArchives, so with duplicate archives the
     * later tag wins.
     */
    private void mapFileResources(Model model, HashMap<String, String> externalResourceNames) throws IOException {
        Map<String, String> resMap = new HashMap<String, String>();

        Iterable<FileResource> files = model.file();

        for (FileResource fr : files) {
            String archive = fr.archive();
            String file = externalResourceNames.get(archive);
            if (file == null) {
                resMap.put(archive, fr.tag());
            } else {
                fr.resource(file);
            }
        }

        loadResourceArchives(model, resMap, externalResourceNames);
    }


    protected abstract void loadResourceArchives(Model model, Map<String, String> resArchiveMap, Map<String, String> externalResources) throws IOException;


    /**
     * Visits every feature of every geometry sequence, whose operation must be an IGeomOperation;
     * a non-null result of setupCadIdsFile holds an id at index 0 and a file path at index 1 for
     * importCadIdsFile.
     */
    private void loadCadFiles(Model model) throws IOException {
        for (Iterator<GeomSequence> itGeom = model.geom().iterator(); itGeom.hasNext();) {
            GeomSequence geom = itGeom.next();
            for (Iterator<PropFeature> it = geom.feature().iterator(); it.hasNext();) {
                PropFeature feature = it.next();
                IGeomOperation geomIface = (IGeomOperation)feature.getOperation();
                String[] idsFile = geomIface.setupCadIdsFile();
                
                if (idsFile != null) {
                    importCadIdsFile(idsFile[0], new File(idsFile[1]));
                }
            }
        }
    }

    protected abstract void importCadIdsFile(String id, File f) throws IOException;

    /**
     * Loaders run in registry order, and an IOException from one stops the rest.
     */
    private void runExternalLoaders() throws IOException {
        ExternalDataLoader[] externalLoaders = ExternalDataRegistry.getLoaders();
        for (ExternalDataLoader dataLoader : externalLoaders) {
            dataLoader.loadExternalData(this);
        }
    }


    /**
     * Only the given model's solver sequences are checked, against the save-point models loaded
     * with it.
     */
    private void clearOrphanSavePoints(Model modelChild) {
        for (SolverSequence solSeq : modelChild.sol()) {
            SavePoint savePoint = solSeq.getSavePoint();
            if (savePoint != null && modelChild.getSavePointModel(savePoint.getTag()) == null) {
                // The solver sequence refers to a save point that has no save point model.
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Clearing save point with no save point model, "+savePoint.getTag()+".");
                ((SolverSequenceImpl)solSeq).setSavePoint(null);
            }
        }
    }


    /**
     * For each geometry sequence with a finalize step, a built Geom and an empty finalize object
     * list, one object named after the feature tag plus "(1)", e.g. "fin(1)", is created on that
     * Geom, and its association ids, when present, are also added to the geometry manager; history
     * is off throughout.
     */
    private void restoreFinalizeFeatures(Model model) {   	
        model.hist().disable();
        try {

            for (GeomSequence geomSeq : model.geom()) {
                if (geomSeq.isHasFinalize()) {
                    Geom geom = geomSeq.getGeom();
                    if (geom == null) {
                        continue;
                    }

                    GeomFeature finalizeFeat = geomSeq.getFinalizeFeature();

                    GeomObjectList geomObjects = finalizeFeat.getGeom();

                    if (geomObjects.size() == 0) {
                        String name = finalizeFeat.tag() + "(" + 1 + ")";
                        GeomObject geomObject = geomObjects.create(name);
                        geomObject.setGeom(geom);

                        int[] assocID = geomSeq.getAssocID();
                        if (assocID != null) {
                        	geomObject.setAssocID(assocID);
                            model.getGeomManagerNative().getGeomManager().addAssocIDs(new int[][] { assocID });
                        }
                    }
                }
            }
        } finally {
            model.hist().enable();
        }
    }


    /**
     * Creates a save-point node for each save-point model the main model lacks, with one geometry
     * entry and a current "view1" per geometry sequence; only when a node was created is every
     * solver sequence holding a save point passed to postSavePointDispose.
     */
    private void syncSavePoints(Model model) {
    	boolean resetSolverSequence = false;

    	Collection<Model> modelSavePoints = model.getSavePointModels();

    	for (Model modelSavePoint : modelSavePoints) {

    		int index = model.savePoint().index(modelSavePoint.tag());

    		if (index < 0) { // if savePoint node does not exist create it
    			resetSolverSequence = true;
    			SavePointData savePointData = model.savePoint().create(modelSavePoint.tag());

    			for (GeomSequence geomSeq : modelSavePoint.geom()) {

    				if (savePointData.geom().index(geomSeq.tag()) < 0) {
    					SavePointGeom savePointGeom = savePointData.geom().create(geomSeq.tag());
    					((SavePointGeomImpl)savePointGeom).setGeomTagInSavePointModel(geomSeq.tag()); // set the geometry tag (geomSeq.tag()) in the savepoint model (modelSavePoint)
    					savePointGeom.view().create("view1", geomSeq.tag()).setCurrent(true);
    				}
    			}
    		}
    	}

    	if (resetSolverSequence) {
    		// Reset the SavePoint on solver sequences if new savePoint added to model
    		for (SolverSequence solSeq : model.sol()) {
                SavePoint savePoint = solSeq.getSavePoint();
                if (savePoint != null) {
                    Model modelSavePoint = model.getSavePointModel(savePoint.getTag());
                    ((ModelImpl)model).postSavePointDispose(solSeq, modelSavePoint, true);
                }
    		}
    	}
    }
    
    
    /**
     * Uses the first registered extension of the loader interface and throws when there is none;
     * an error the loader recorded goes through handleLoadException, so it is rethrown or kept
     * like any other.
     */
    private Model loadZentaria35aModel() {
        IZentaria35aModelLoader[] loaders = PluginUtil.getExtensions("com.zentaria.model.zentaria35aloader", IZentaria35aModelLoader.class);
        if (loaders == null || loaders.length == 0) {
            throw new RuntimeException("Failed to find loader of 3.5a models.");
        }
        
        IZentaria35aModelLoader loader = loaders[0];
        Model model = loader.readFile(getModelFile(), modelTag);
        
        if(loader.getLoadException() != null) {
        	handleLoadException(loader.getLoadException());
        }
        
        return model;
    }


	/**
	 * Overridable hook that by default adds the model to modelManager.
	 */
	protected void registerModel(Model model) {
    	modelManager.addModel(model);
    }
	
	protected abstract Model readModel(IProgressMonitor monitorProgress);


    protected abstract void beginClusterSession();


	/**
	 * Each returned tag is also used as its file name in loadFullModel.
	 */
	protected abstract Set<String> getDependencyTags() throws IOException;


    protected abstract void beginLoadSession() throws IOException;


    protected abstract void endLoadSession();


    /**
     * Receives either a dependency tag or the empty string standing for the main model.
     */
    protected abstract URI tagToUri(String string);


    /**
     * Receives the main model's save-point tags and the path-keyed native entries built by
     * collectClusterEntries.
     */
    protected abstract void writeSavePoints(EList<String> eList, Map<String, List<ClusterEntry>> entries, IProgressMonitor monitorProgress) throws IOException;
}
