/*
 * Reads a physics builder file into a design, choosing an EMF path or an XML database path from
 * the detected file type. The constructors fix the source and whether the load is temporary.
 * doLoad either calls loadModelInternal directly or runs it through LoadTask, which carries back
 * the model or the IOException. Loading collects the designs, reinitializes the non-version one,
 * hands version designs to its migration features, and registers the result with the model manager
 * unless the load is temporary. tempFile and sourceLocation are set when a client file is read
 * through a local copy; finishLoad and getModelUri use them later.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.data.MetaModel;
import com.zentaria.model.data.Root;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbmodel.GeomListDb;
import com.zentaria.model.dbmodel.MeshListDb;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.dbmodel.design.DesignDb;
import com.zentaria.model.dbmodel.design.DesignMigrationVersionDb;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.model.util.BuilderAreaManager;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelLoadUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.model.util.saveload.emfmigration.IEMFLoadUtil;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.util.ModelLoadOptions.LoadMode;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.nativeutil.runnable.TaskRunnable;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loads a physics builder file, in EMF or database format, into a design.
 */
public class PhysicsBuilderLoader extends AbstractModelLoader {
    /**
     * When true, the loaded design is not added to the model manager and its change state is not
     * stored.
     */
    private final boolean            temporary;
    /**
     * When true, designs are marked read-only instead of reinitialized, and the post-load steps
     * are skipped; both constructors allow this only for temporary loads.
     */
    private final boolean            skipReinit;

    /**
     * Local copy of a client file, deleted again in finishLoad.
     */
    private File                     tempFile;
    /**
     * Set when the platform is .NET and there is no direct file access; loadModelInternal clears
     * it after making the copy once.
     */
    private boolean                  dotNetCopyPending;
    private IModelMiscEmf2Db         emf2DbConverter;
    /**
     * Resolved original location kept while reading from tempFile, so getModelUri reports the
     * source rather than the copy.
     */
    private ModelFileLocation        sourceLocation;
    private SaveLoadFile             sourceSaveLoadFile;

    /**
     * Constructor from a file
     */
    public PhysicsBuilderLoader(String modelName, SaveLoadFile file, ModelManager modelManager, boolean isTemporary, boolean skipReinit, IModelMiscLoader miscLoader, IModelMiscEmf2Db emf2DbConverter) {
        super(modelName, ModelFileLocation.create(FileManagerUtil.resolvePath(file.toString())), modelManager, miscLoader);
        this.temporary = isTemporary;
        this.skipReinit = skipReinit;
        this.emf2DbConverter = emf2DbConverter;
        this.sourceSaveLoadFile = file;
        // Only a file with a client path can need the local copy.
        if(file.getClientPath() != null)
			this.dotNetCopyPending = SystemUtil.isDotNet() && !FileManagerUtil.hasDirectFileAccess();
        if (skipReinit && !isTemporary)
            throw new IllegalArgumentException("Can only skip reinit for temporary loading.");
    }

    /**
     * Constructor from a model file location
     */
    public PhysicsBuilderLoader(String modelName, ModelFileLocation sourceLocation, ModelManager modelManager, boolean temporary, boolean skipReinit) {
        // The builder area manager is passed only for temporary loads that still reinitialize;
        // every other load passes null.
        super(modelName, sourceLocation, modelManager, temporary && !skipReinit ? BuilderAreaManager.getInstance() : null);
        this.temporary = temporary;
        this.skipReinit = skipReinit;
        // A local location gets a SaveLoadFile so that the .NET copy step can read it later.
        if (sourceLocation.isLocal()) {
			sourceSaveLoadFile = new SaveLoadFile(FileManagerUtil.toLocalPath(sourceLocation.toString()));
			this.dotNetCopyPending = SystemUtil.isDotNet() && !FileManagerUtil.hasDirectFileAccess();
		}
        if (skipReinit && !temporary)
            throw new IllegalArgumentException("Can only skip reinit for temporary loading.");
    }

    @Override
	protected void prepareLoad() {
		// Any model already registered under this name is removed before loading.
		modelManager.remove(modelName);
	}

	@Override
	protected void finishLoad(boolean loadHasThrownException) {
		if(tempFile != null)
			tempFile.delete();
	}

    @Override
    protected Model doLoad(ModelLoadTask loadTask, LoadMode loadMode) throws IOException {
        // The load is delegated to LoadTask; once run() returns, a captured IOException is
        // rethrown, and otherwise the loaded model is returned.
        if (loadTask.requiresRunnable()) {
            LoadTask t = new LoadTask(loadTask, loadMode);
            t.run();
            IOException e = t.getFailure();
            if (e != null)
                throw e;
            return t.getLoadedModel();
        }
        return loadModelInternal(loadTask, loadMode);
    }

    private Model loadModelInternal(ModelLoadTask loadTask, LoadMode loadMode) throws IOException {
		BuilderUtil.BuilderFileType fileType;
		// Read the client file through a local copy
		if(dotNetCopyPending) {
			// Fetches the client file as a local file, remembers the original path as
			// sourceLocation, and switches the loader's own location to the copy.
			tempFile = ModelInternalUtil.getExistingFileOrThrow(sourceSaveLoadFile.toString(), null, false);
			sourceLocation = ModelFileLocation.create(FileManagerUtil.resolvePath(sourceSaveLoadFile.toString()));
			dotNetCopyPending = false;
			setFileLocation(tempFile);
		}
			
        boolean encrypted = false;
        boolean emfLoad = false;
        // A valid local location is probed through its file URL; otherwise the URI's URL is
        // probed.
        if(hasValidLocation())
        	fileType = BuilderUtil.getBuilderFileType(getLocationFile().toURI().toURL());
        else
        	fileType = BuilderUtil.getBuilderFileType(getUri().toUrl());
        // Encrypted cases fall through to their plain case, so EncryptedEMF sets both encrypted
        // and emfLoad, while EncryptedDb sets only encrypted. Any other type is rejected as a
        // damaged file.
        switch(fileType) {
			case EncryptedEMF: encrypted = true;
			case       EMF: emfLoad = true; break;


			case EncryptedDb: encrypted = true;
			case       Db:
				break;
			default:
				throw new FlException("ZENTARIA_Multiphysics_model_file_is_damaged_or_not_valid");
		}

		// Receives the XML outside the Design elements; it is passed to miscLoader only after a
		// database load.
		XmlElement2 tree = new XmlElement2("PhysicsBuilder", null);
		Design nowDesign = null;
		List<Design> objectsFromFile = new ArrayList<>();

		// Share of progress given to reinitialization, split evenly over all loaded designs: 20
		// after EMF, 40 after XML. For example, two designs read from XML get 20 each.
		double initializeWorkshare = 0;

		if (emfLoad) {
			if(miscLoader != null)
				miscLoader.loadingOldEmfModel();
			initMigrationEngine();

			List<RuntimeException> errors = new ArrayList<>();
			// The EMF path migrates while loading and receives 0.7 as its progress parameter;
			// errors are collected and then reported one by one.
			Collections.addAll(objectsFromFile,
					IEMFLoadUtil.getInstance().loadPhysicsBuilder(getUri(), getModelUri(), emf2DbConverter, encrypted, migrator, migrationEngine, loadTask, 0.7, errors));
			errors.stream().forEach(this::handleLoadException);

			initializeWorkshare = 20.0;
		} else {
			MetaModel metaModel = ModelManager.getMetaModel();

			// Root handler: it accepts only a PhysicsBuilder element and checks that element's
			// fileversion first.
			XmlElement stream = new XmlElement() {
				public XmlElement startElement(String elementName, Map<String, String> attrs) {
					if(elementName.equals("PhysicsBuilder")) {
						ModelLoadUtil.FileVersion version = ModelLoadUtil.extractFileVersion(attrs.get("fileversion"));
						int fileVersion = version.version;
						int currentVersion = migrator.getCurrentVersion(ModelTypes.PHYSICS_BUILDER);
						// Version 0 counts as invalid. A version newer than the migrator's current
						// one is rejected and reported with the human-readable version.
						if(fileVersion == 0)
							throw new FlException("ZENTARIA_Multiphysics_model_file_is_damaged_or_not_valid");
				        if (fileVersion > currentVersion)
				            throw new FlException("File_created_with_a_later_version_of_ZENTARIA_Multiphysics").addParameterPair("Version", version.versionHuman);

						// Handles the children of PhysicsBuilder; each Design element gets a fresh
						// resource provider and a fresh reader.
						return new XmlElement() {

							private Root.RootXmlReader rootReader;
							private RootMigrationXmlReader migrationReader;
							private List<RuntimeException> errors;
							private BinaryResourceProvider resourceProvider;

							@Override
							public XmlElement startElement(String name, Map<String, String> attributes) {
								if(name.equals("Design")) {
									BinaryManager mng = new BinaryManager();
									resourceProvider = new SimpleBinaryResourceProvider(mng);
									// Older files are read through a migration reader and migrated
									// when the element ends; current-version files are read
									// straight into a Root.
									if(fileVersion < currentVersion) {
										errors = new ArrayList<>();
										migrationReader = new RootMigrationXmlReader(this, resourceProvider, null, errors);
										return migrationReader.startElement(name, attributes);
									} else {
										rootReader = new Root.RootXmlReader(this, metaModel, resourceProvider, null);
										return rootReader.startElement(name, attributes);
									}
								} else {
									// Elements other than Design are recorded into tree.
									return tree.startElement(name, attributes);
								}
							}

							@Override
							public void addChild(String name, XmlElement child) {
								//Nothing to do
							}

							@Override
							public XmlElement endElement(String name) {
								if(name.equals("Design")) {
									// fileVersion is fixed for the whole file, so this takes the
									// same branch that startElement took.
									if(migrationReader != null) {
										initMigrationEngine();
										// Migrates the read root from fileVersion to the current
										// version; the root's own load errors are added to the
										// migration errors before all of them are reported.
										Root root = migrationEngine.migrate(metaModel, errors, loadTask, 0, migrationReader.getModelRoot(), fileVersion, resourceProvider, null);
										root.setMetaModel(metaModel);
										errors.addAll(root.getLoadErrors(false));
										errors.stream().forEach(PhysicsBuilderLoader.this::handleLoadException);
										objectsFromFile.add((Design)root.getObjectEntity());
									} else {
										Root root = rootReader.getRoot();
										root.setMetaModel(metaModel);
										root.getLoadErrors(false).stream().forEach(PhysicsBuilderLoader.this::handleLoadException);
										objectsFromFile.add((Design)root.getObjectEntity());
									}
									// Progress is set to 55 after each Design, not accumulated.
									loadTask.setProgress(55.0);
								}
								return this;
							}
						};
					} else {
						throw new FlException("ZENTARIA_Multiphysics_model_file_is_damaged_or_not_valid");
					}
				}

				@Override
				public XmlElement endElement(String name) {
					return null;
				}

				@Override
				public void addChild(String name, XmlElement child) {
				}
			};
			
			// The try-with-resources below closes both this stream and the decrypting wrapper.
			InputStream inputStream = null;
			if(hasValidLocation())
				inputStream = new FileInputStream(getLocationFile());
			else 
				inputStream = getUri().toUrl().openStream();
			
			try(
				InputStream raw = inputStream;
				InputStream in = SimpleUtil.convertInputStream(raw, encrypted, null);
			) {
				XmlDocumentIo.parse(in, stream, StandardCharsets.UTF_8.name());
			}

			initializeWorkshare = 40.0;
		}

		// The non-version design becomes the returned design, and if several exist the last one
		// wins. It gets the model name as its tag, a label from the file name, a new native
		// geometry manager and the model URI.
		for (Design d : objectsFromFile) {
			if (!d.isVersion()) {
				nowDesign = d;
				nowDesign.setTag(modelName);
				nowDesign.label(ModelFileLocation.toLabel(getModelUri().getFileName()));

				((DesignDb) nowDesign).setGeomManagerNative(((DesignDb)nowDesign).createGeomManagerNative());

				nowDesign.setUri(getModelUri());
			}
		}


		// Version designs only receive the model URI.
		for (Design d : objectsFromFile) {
		    if (d.isVersion())
		        d.setUri(getModelUri());
		}

		for (Design d : objectsFromFile) {
			try {
				// Only non-version designs are reinitialized, and only when skipReinit is off;
				// every other design becomes read-only.
				if (!skipReinit && !d.isVersion()) {
					// Keep history and updates off while the design is reinitialized.
					d.hist().disable();
					d.setDisableUpdates(true);
					// migrationEngine is non-null after an EMF load or a migrated XML load; its
					// pre- and post-init steps bracket reinitialization.
					if (migrationEngine != null) {
						migrationEngine.preInitMigration().stream().forEach(this::handleLoadException);
					}

					((ModelDb) d).reInitialize(loadTask, initializeWorkshare / objectsFromFile.size(), false);
					if (migrationEngine != null) {
						migrationEngine.postInitMigration().stream().forEach(this::handleLoadException);
					}

				} else {
					d.setReadOnly(true);
				}
			}catch (RuntimeException e) {
	            // A runtime failure is reported and the loop continues with the next design.
	            handleLoadException(e);
	        } finally {
	        	// Hand a version design over to the first migration feature that stores it
	            if(d.isVersion()) {
	            	// Because this runs in finally, the hand-over also happens after a reported
	            	// failure.
	            	for(PropFeature prop : nowDesign.migration()) {
	            		if(((DesignMigrationVersionDb)prop).storeSavedModel((DesignDb)d))
	            			break;
	            	}
	            }
				// Updates are re-enabled for every design, including designs whose updates were
				// never disabled.
				d.setDisableUpdates(false);
			}
		}

		// Post-load steps for the returned design run in order: mesh sequences, geometry state
		// keys, migration from its saved-in version to the current version, then post-load
		// initialization. finalizeLoad has its own try, so a failure in the first group does not
		// skip it.
		if (!skipReinit) {
			try {
				((MeshListDb)nowDesign.mesh()).updateMeshSequencesAfterLoad();
			
				((GeomListDb)nowDesign.geom()).updateGeomFeatureStateKeys();

				((DesignDb)nowDesign).postLoadMigrate(nowDesign.getSavedInVersion(), migrator.getCurrentVersion(ModelTypes.PHYSICS_BUILDER));

				nowDesign.postLoadInitialize(false);
			} catch (RuntimeException e) {
				handleLoadException(e);
			}
			
			try {
				((ModelDb) nowDesign).finalizeLoad();
            } catch (RuntimeException e) {
                handleLoadException(e);
            }
		}

        // tree only holds content after an XML load.
        if(miscLoader != null && !emfLoad)
            miscLoader.loadFromTreeNode(getModelUri(), tree);

        // Non-temporary loads register the design and then store its change state.
        if (!temporary) {
            modelManager.addModel(nowDesign, false);
            IStoredModel sm = modelManager.getStoredModel(nowDesign);
            sm.storeChangeState();
        }

        // The URI is set again as the final step, after registration and the post-load steps.
        nowDesign.setUri(getModelUri());

        return nowDesign;
    }

    @Override
	protected void initMigrationEngine() {
		// Each call creates a new engine; the XML path calls this once per migrated Design.
		migrationEngine = new MigrationEngine(migrator, false);
	}

	@Override
	protected ModelFileLocation getModelUri() {
		// Reports the original source when reading through a local copy.
		if(sourceLocation == null)
			return super.getModelUri();
		else
			return sourceLocation;
	}

	/**
	 * Wraps loadModelInternal as a TaskRunnable and keeps its result or IOException for doLoad to
	 * read.
	 */
	private class LoadTask extends TaskRunnable {
        private final ModelLoadTask loadContext;
        private Model loadedModel = null;
        private LoadMode resource = null;
        private IOException failure = null;

        public LoadTask(ModelLoadTask loadTask, LoadMode context) {
            super(loadTask);
            this.loadContext = loadTask;
            resource = context;
        }

        @Override
        public boolean runsInBackground() {
            return true;
        }

        public Model getLoadedModel() {
            return loadedModel;
        }

        public IOException getFailure() {
            return failure;
        }

        @Override
        protected void runLoad() {
            try {
                loadedModel = loadModelInternal(loadContext, resource);
            } catch (IOException e) {
                // runLoad declares no checked exception, so the IOException is stored for doLoad
                // to rethrow.
                failure = e;
            }
        }

    }
}
