/*
 * Loads a model whose data lives in a database instead of a file archive, by plugging
 * database-backed steps into the inherited archive-loading sequence. Entry reads, entry checks,
 * the format version, external data helpers and resource paths come from the DatabaseLoadDelegate,
 * while node properties, child nodes, binary resources and the model descriptor come from the
 * DatabaseModelDataProvider. prepareLoad runs the superclass preparation and then pre-fetches
 * resource, save point and known entries, which the delegate's contract says are later read
 * through getArchiveEntryInputStream by openStream and ArchiveResource. When the stored version
 * needs migration, a NodeMigrator tree is built recursively from the provider's nodes and handed
 * to the migration engine; otherwise the root is read directly from the database. File-location
 * and cluster hooks throw UnsupportedOperationException, and application mode adds
 * AppModelLoaderCallbacks calls to several steps.
 */
package com.zentaria.model.database.saveload;

import com.zentaria.dbmigration.framework.MigratedNode;
import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.data.CompleteSavePoint;
import com.zentaria.model.data.MetaModel;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.primitive.MigrationDReference;
import com.zentaria.model.database.DatabaseModelDataProvider;
import com.zentaria.model.database.DatabaseModelDescriptor;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.interfaces.IFileResource;
import com.zentaria.model.util.ModelLoadUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.saveload.AbstractModelLoader;
import com.zentaria.model.util.saveload.AbstractMphArchiveLoader;
import com.zentaria.model.util.saveload.AbstractMphLoader;
import com.zentaria.model.util.saveload.AppModelLoaderCallbacks;
import com.zentaria.model.util.saveload.IModelMiscLoader;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.util.FileResourceManager;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Database MPH loader.
 */
public class DatabaseMphLoader extends AbstractMphArchiveLoader {

    /** The database model data provider */
    private final DatabaseModelDataProvider dataProvider;

    /** The database load delegate */
    private final DatabaseLoadDelegate loadDelegate;

    /** Flag for application mode */
    private final boolean appMode;

    /** The names of known entries */
    private static final Set<String> KNOWN_ENTRY_NAMES;
    static {
        // Top-level entry names that preFetchEntries fetches in addition to "resources" paths and
        // save point entries; matching is by exact string, so one of these names under a
        // subdirectory would not match.
        Set<String> names = new HashSet<>();
        names.add("fileids.xml");
        names.add("guimodel.xml");
        names.add(FileManagerUtil.ModelImageType.LARGE.getFileName());
        names.add(FileManagerUtil.ModelImageType.EXTRA_LARGE.getFileName());
        names.add(FileManagerUtil.ModelImageType.SMALL.getFileName());
        names.add(FileManagerUtil.ModelImageType.MEDIUM.getFileName());
        names.add("modelinfo.xml");
        // Wrapped as unmodifiable because the set is static and shared by every loader instance.
        KNOWN_ENTRY_NAMES = Collections.unmodifiableSet(names);
    }

    /**
     * Constructs a database loader.
     *
     * @param modelId the model ID
     * @param databaseModelDataProvider the database model data provider
     * @param databaseLoadDelegate the database model load delegate
     * @param manager the model manager
     * @param iModelMiscLoader the misc model loader
     * @param appMode flag for application mode
     * @param previewMode flag for preview mode
     */
    public DatabaseMphLoader(String modelId,
                             DatabaseModelDataProvider databaseModelDataProvider,
                             DatabaseLoadDelegate databaseLoadDelegate,
                             ModelManager manager,
                             IModelMiscLoader iModelMiscLoader,
                             boolean appMode,
                             boolean previewMode) {
        // Several superclass arguments are fixed to null or false here; only the model ID,
        // manager, preview flag and misc loader come from the caller.
        super(modelId, null, manager, false, previewMode, iModelMiscLoader, null);

        // Both collaborators are checked here, so a null fails at construction with the parameter
        // name as message instead of partway through a load.
        this.dataProvider = Objects.requireNonNull(databaseModelDataProvider,
                "databaseModelDataProvider");
        this.loadDelegate = Objects.requireNonNull(databaseLoadDelegate,
                "databaseLoadDelegate");
        this.appMode = appMode;
    }

    @Override
    protected boolean isDeferred() {
        // The deferred flag reported to the superclass simply mirrors application mode.
        return this.appMode;
    }

    @Override
    protected void prepareLoad() throws IOException {
        // The superclass preparation runs before the pre-fetch, and the pre-fetch runs before any
        // entry is read through openStream or ArchiveResource.
        super.prepareLoad();
        // Invoke the method that pre-fetches the files
        preFetchEntries();
    }

    @Override
    protected ModelManager.ModelPathHelper createModelPathHelper() {
        // No path helper exists for a database model; together with hasClientPath and
        // hasValidLocation returning false, this reports to the superclass that the model has no
        // file location.
        return null;
    }

    @Override
    protected boolean hasClientPath() {
        return false;
    }

    @Override
    protected boolean hasValidLocation() {
        return false;
    }

    @Override
    protected File getLocationFile() {
        // A database model has no file or URI, so this and the next three location accessors throw
        // instead of returning a placeholder.
        throw new UnsupportedOperationException("Internal error. Not supported for database.");
    }

    @Override
    protected void setFileLocation(File file) {
        throw new UnsupportedOperationException("Internal error. Not supported for database.");
    }

    @Override
    protected ModelFileLocation getModelUri() {
        throw new UnsupportedOperationException("Internal error. Not supported for database.");
    }

    @Override
    protected ModelFileLocation getUri() {
        throw new UnsupportedOperationException("Internal error. Not supported for database.");
    }

    @Override
    public String[] getFiles(String dir, boolean asAbsolute) throws IOException {
        // Listing files and directories and loading files are all forwarded to the delegate's
        // external data helper, which is fetched from the delegate again on each call.
        return this.loadDelegate.getExternalDataLoadHelper().getFiles(dir, asAbsolute);
    }

    @Override
    public String[] getDirectories(String dirName, boolean fullNames) throws IOException {
        return this.loadDelegate.getExternalDataLoadHelper().getDirectories(dirName, fullNames);
    }

    @Override
    public void loadFiles(Map<String, String> file_map) throws IOException {
        this.loadDelegate.getExternalDataLoadHelper().loadFiles(file_map);
    }

    @Override
    protected String readFileVersion() throws IOException {
        // The version comes from the delegate rather than from an entry; DatabaseMphSaver drops
        // the "fileversion" entry when saving, so none is stored to read back.
        return this.loadDelegate.getModelFormatVersion();
    }

    @Override
    protected AttributeMap getModelInfo() throws IOException {
        // An uncompressed read of the single top-level "modelinfo.xml" entry; a null stream means
        // no entry, and the method then returns null.
        InputStream modelInfoStream = this.loadDelegate.getArchiveEntryInputStream(
                new String[] { "modelinfo.xml" }, false);
        if (modelInfoStream != null) {
            // The parser fills a synthetic "xml-root" wrapper, so the document's own root element
            // is its first child; a document without elements leaves no child and null is
            // returned. Closing the reader also closes the delegate's stream, even when parsing
            // throws.
            XmlElement2 root = new XmlElement2("xml-root", null);
            try (InputStreamReader reader = new InputStreamReader(modelInfoStream,
                    StandardCharsets.UTF_8)) {
                XmlDocumentIo.parse(reader, root);
            }
            if (root.childCount() > 0) {
                return root.children()[0];
            }
        }

        return null;
    }

    @Override
    protected void prepareModelData() throws IOException {
        // Do nothing
    }

    @Override
    protected void applyModelType(Model model) throws IOException {
        // The superclass type handling runs first, so in application mode the embedded-application
        // callback sees the model with its type already applied.
        super.applyModelType(model);
        if (this.appMode) {
            AppModelLoaderCallbacks.onLoadEmbeddedApplication(model);
        }
    }

    @Override
    protected void applyPassword(Model model) {
        // In application mode protection info goes to the app callback and the superclass password
        // handling is skipped entirely.
        if (this.appMode) {
            AppModelLoaderCallbacks.onUpdateProtectionInfo(model);
        } else {
            super.applyPassword(model);
        }
    }

    @Override
    protected Model loadModelFromVersion(ModelLoadUtil.FileVersion fileVersion,
            BinaryFileHandle binaryFileHandle, ModelLoadTask loadTask, double progressRatio)
                    throws IOException {

        // Both branches below share the provider's file resource manager and binary resource
        // provider; createResourceProvider ignores the handle and returns the provider's own
        // binary resource provider. The save filter is cleared before any node is read.
        FileResourceManager frm = this.dataProvider.getFileResourceManager();
        BinaryResourceProvider brp = createResourceProvider(binaryFileHandle);
        frm.setSaveFilter(null);

        MetaModel metaModel = ModelManager.getMetaModel();
        // Collects RuntimeExceptions recorded while node properties are migrated; on the
        // direct-read branch it stays empty and is passed to buildModel unchanged.
        ArrayList<RuntimeException> list = new ArrayList<>();
        Root root;
        // When migration is needed, the whole node tree is first copied into NodeMigrator objects
        // starting at the provider's root and only then handed to the migration engine. The root
        // node is tagged with the model name, while child nodes take their tags from the provider.
        if (migrator.isMigrationNeeded(fileVersion.version, ModelTypes.MODEL)) {
            DatabaseModelDataProvider.NodeDescriptor rootDescr = this.dataProvider.getRoot();
            // Called before migrateNode, so it runs ahead of every MigrationModelXmlReader created
            // while the tree is built.
            MigrationDReference.initializeMigration();
            NodeMigrator nm = new NodeMigrator(this.modelName, rootDescr.getType(),
                    rootDescr.getSubType(), rootDescr.getId());
            nm.name = rootDescr.getName();
            nm.migrateNode(list);

            // The engine is initialised only on this branch, after the node tree is complete. The
            // progress argument scales the given ratio by 30, so a ratio of 0.5 passes 15.0.
            initMigrationEngine();
            root = this.migrationEngine.migrate(metaModel, list, loadTask, progressRatio * 30.0d,
                    nm, fileVersion.version, brp, frm);
        } else {
            // Without migration, the root is read straight from the provider using the same meta
            // model.
            root = Root.readDatabase(this.dataProvider, metaModel);
        }

        // Set the delegate to load referenced model external data
        root.setDatabaseModelResourceLoader(this.loadDelegate.getModelResourceLoader());

        // buildModel receives the same resource manager and meta model used while reading, plus
        // any migration errors collected above.
        return buildModel(frm, metaModel, root, list);
    }

    @Override
    protected void loadMiscFiles(Model model) throws IOException {
        // Misc files are loaded through the server variant with both extra arguments null.
        miscLoader.loadMiscServer(model, null, null);
    }

    @Override
    protected void applyModelLabel(Model model) {
        // Do nothing
    }

    @Override
    protected void applyModelUri(Model model) {
        // The URI is the database URI built from the provider's descriptor, and the loaded file
        // name is cleared because no file backs the model.
        model.setUri(this.dataProvider.getDatabaseModelDescriptor().toDbUri());
        model.setLoadedFileName(null);
    }

    @Override
    protected DatabaseModelDescriptor readDatabaseDescriptor() throws IOException {
        return this.dataProvider.getDatabaseModelDescriptor();
    }

    @Override
    protected InputStream openStream(String fileName, boolean compressed) throws IOException {
        // Each file name becomes a single-element, top-level entry path; the compressed flag is
        // passed on to the delegate as is.
        return this.loadDelegate.getArchiveEntryInputStream(new String[] { fileName }, compressed);
    }

    @Override
    protected boolean containsEntry(String[] entryPath) {
        return this.loadDelegate.hasArchiveEntry(entryPath);
    }

    @Override
    protected void postLoad(Model model) {
        // Do nothing
    }

    @Override
    protected BinaryResourceProvider createResourceProvider(BinaryFileHandle binaryFileHandle)
            throws IOException {
        // The handle is not used; every call returns the provider's binary resource provider.
        return this.dataProvider.getBinaryResourceProvider();
    }

    @Override
    protected BinaryManager createBinaryManager() {
        // The cast requires the provider's manager to be a BinaryManager; any other type fails
        // here with a ClassCastException.
        return (BinaryManager)this.dataProvider.getBinaryResourceProvider().getManager();
    }

    @Override
    protected void initModelBinaries(Model model, BinaryFileHandle binaryFileHandle) {
        // Do nothing
    }

    @Override
    protected File getClusterFile() {
        // Cluster loading is not available for database models; this and the next two hooks throw
        // if reached.
        throw new UnsupportedOperationException("Internal error. Not yet implemented for database.");
    }

    @Override
    protected void beforeClusterLoad() {
        throw new UnsupportedOperationException("Internal error. Not yet implemented for database.");
    }

    @Override
    protected void prepareClusterLoad() {
        throw new UnsupportedOperationException("Internal error. Not yet implemented for database.");
    }

    @Override
    protected boolean hasSavePoints() throws IOException {
        // True as soon as any resource path is a save point entry; an empty path set gives false.
        return this.loadDelegate.getModelResourceLoader().getResourcePaths()
                .stream().anyMatch(this::isSavepointEntry);
    }

    @Override
    protected void loadGeometry(Model model) throws IOException {
        // Retrieve the set of resource paths
        Set<String> resourcePaths = this.loadDelegate.getModelResourceLoader().getResourcePaths();

        // Two passes over the same resource paths: the first parses each save point entry,
        // decompressed, as UTF-8 into an SpModel, stores it on the model and keys it by its tag;
        // the second adds a database save point reference for each model entry.
        Map<String, com.zentaria.model.savepoint.interfaces.IModel> savePointMap = new HashMap<>();
        for (String resourcePath : resourcePaths) {
            if (isSavepointEntry(resourcePath)) {
                try (InputStream entryInputStream = this.loadDelegate.getModelResourceLoader()
                        .getInputStream(resourcePath, true)) {
                    try (InputStreamReader aReader = new InputStreamReader(entryInputStream,
                            StandardCharsets.UTF_8)) {
                        SpModel savePointModel = new SpModel(aReader, model);
                        model.storeSavePointModel(savePointModel);
                        savePointMap.put(savePointModel.tag(), savePointModel);
                    }
                }
            }
        }
        // Runs once after the loop, so every save point model is already in the map when cross
        // references are set up.
        ModelLoadUtil.setUpSavePointModelCrossRefsAfterLoad(savePointMap);

        // Each tag is the resource path with its model suffix stripped; a tag missing from the
        // returned map yields a null value in the reference. The cast requires the model to be a
        // ModelDb.
        Map<String, Long> mapSpModelTags = loadExternalData2();
        for (String resourcePath : resourcePaths) {
            if (isModelEntry(resourcePath)) {
                String tag = stripModelSuffix(resourcePath);
                ((ModelDb)model).addSavePointModelReference(tag, CompleteSavePoint.Type.DATABASE,
                        mapSpModelTags.get(tag));
            }
        }
    }

    @Override
    protected ArrayList<Long> getSolutionIds() throws IOException {
        // The database supplies no solution IDs; null is returned rather than an empty list.
        return null;
    }

    @Override
    protected AbstractMphLoader.Resource createResource(IFileResource fileResourceManager,
            String[] resourceFileName, String tagToL, String fileSuffixToL,
            boolean preserveFileTimes) {
        // Every resource created by the superclass reads its data through ArchiveResource, and so
        // through the delegate.
        return new ArchiveResource(this.loadDelegate, fileResourceManager, resourceFileName,
                tagToL, fileSuffixToL, preserveFileTimes);
    }

    @Override
    protected void finishLoad(boolean loadSuccessful) throws IOException {
        // The superclass finish runs first; in application mode the cleanup callback then receives
        // the same success flag.
        super.finishLoad(loadSuccessful);
        if (this.appMode) {
            AppModelLoaderCallbacks.onCleanUpLoading(loadSuccessful);
        }
    }

    /**
     * Pre-fetches the resource, save point and known entries needed by this class.
     *
     * @throws IOException if an I/O error occurs
     */
    private void preFetchEntries() throws IOException {
        // Each matching path is split on "/" into the entry path format the delegate takes, so
        // "resources/a/b.bin" becomes [resources, a, b.bin]. Paths starting with "resources", save
        // point entries and exact known names are kept; all other paths are skipped. The three
        // branches add the same way and differ only in their test.
        Collection<String[]> entriesToFetch = new ArrayList<>();
        for (String resourcePath : this.loadDelegate.getModelResourceLoader().getResourcePaths()) {
            if (resourcePath.startsWith("resources")) {
                // Prepare (i.e. split resource path) into required format
                entriesToFetch.add(resourcePath.split("/"));
            } else if (isSavepointEntry(resourcePath)) {
                // Prepare (i.e. split resource path) into required format
                entriesToFetch.add(resourcePath.split("/"));
            } else if (KNOWN_ENTRY_NAMES.contains(resourcePath)) {
                // Prepare (i.e. split resource path) into required format
                entriesToFetch.add(resourcePath.split("/"));
            }
        }
        // All matching entries go to the delegate in one call, even when the collection is empty.
        this.loadDelegate.preFetchArchiveEntries(entriesToFetch);
    }

    //##################### ArchiveResource Class #####################//

    /**
     * Archive resource read through the load delegate.
     */
    private static class ArchiveResource extends AbstractMphLoader.Resource {

        /** The load delegate */
        private final DatabaseLoadDelegate loadDelegate;

        /** The entry path */
        private final String[] entryPath;

        /**
         * Constructs an archive resource.
         *
         * @param loadDelegate the load delegate
         * @param resource the file object
         * @param entryPath the entry path
         * @param sp the savepoint model tag
         * @param datasetTag the data set tag
         * @param loadByReference <code>true</code> if the resource is to be loaded by reference,
         *  otherwise <code>false</code>
         */
        ArchiveResource(DatabaseLoadDelegate loadDelegate,
                        IFileResource resource,
                        String[] entryPath,
                        String sp,
                        String datasetTag,
                        boolean loadByReference) {
            // Forward to super
            super(resource, sp, datasetTag, loadByReference);

            // Only the delegate and path are stored; no stream is opened until openInputStream is
            // called.
            this.loadDelegate = loadDelegate;
            this.entryPath = entryPath;
        }

        @Override
        protected InputStream openInputStream() throws IOException {
            // Each call opens a new stream with decompression on, so repeated reads of one
            // resource each fetch a stream from the delegate.
            return this.loadDelegate.getArchiveEntryInputStream(this.entryPath, true);
        }
    }

    //##################### NodeMigrator Class #####################//

    /**
     * Assigns the properties of nodes to the corresponding
     * {@linkplain com.zentaria.dbmigration.framework.MigratedNode migrated node}
     * and performs the actual migration.
     */
    private class NodeMigrator extends MigratedNode {

        /**
         * Constructs a node migrator.
         *
         * @param tag the tag
         * @param type the type
         * @param subType the subtype
         * @param id the node ID
         */
        public NodeMigrator(String tag, String type, String subType, int id) {
            // Tag, type and subtype go to MigratedNode; the node ID is kept so migrateNode can ask
            // the provider for this node's properties and children.
            super(tag, type, subType);

            this.nodeId = id;
        }

        /**
         * Migrate all properties and sub-nodes.
         *
         * @param errors the list to use for recording errors
         */
        protected void migrateNode(final List<RuntimeException> errors) {
            // Captured because inside the anonymous XmlElement below "this" refers to that
            // element, not to the node being migrated.
            final NodeMigrator aNode = this;
            String nodeProps = DatabaseMphLoader.this.dataProvider.getNodeProperties(this.nodeId);
            // Every element started in the properties XML is handed to a new
            // MigrationModelXmlReader bound to this node; the wrapper itself ignores end tags and
            // children.
            XmlElement rootElement = new XmlElement() {

                // The same error list is passed to every reader, so errors from all nodes in the
                // tree end up in one list.
                @Override
                public XmlElement startElement(String name, Map<String, String> attributes) {
                    return new AbstractModelLoader.MigrationModelXmlReader(this, aNode,
                            DatabaseMphLoader.this.dataProvider.getBinaryResourceProvider(),
                            DatabaseMphLoader.this.dataProvider.getFileResourceManager(),
                            errors);
                }

                @Override
                public XmlElement endElement(String name) {
                    // Do nothing
                    return null;
                }

                @Override
                public void addChild(String name, XmlElement child) {
                    // Do nothing
                }
            };
            // The property text is parsed from memory; properties are always handled before the
            // node's children are looked up.
            XmlDocumentIo.parse(new StringReader(nodeProps), rootElement);

            List<DatabaseModelDataProvider.NodeDescriptor> childNodes =
                    DatabaseMphLoader.this.dataProvider.getChildren(this.nodeId);
            // Leaf nodes return here without initChildren being called.
            if (childNodes.isEmpty()) {
                return;
            }

            // Sized from the child count before any child is added; the children are then
            // processed depth-first, in the provider's order.
            initChildren(childNodes.size());
            for (DatabaseModelDataProvider.NodeDescriptor nodeDescr : childNodes) {
                NodeMigrator nm = new NodeMigrator(nodeDescr.getTag(), nodeDescr.getType(),
                        nodeDescr.getSubType(), nodeDescr.getId());
                nm.name = nodeDescr.getName();

                // Each child is added to this node before its own subtree is migrated, and the
                // recursion depth equals the depth of the node tree.
                addChild(nm);

                nm.migrateNode(errors);
            }
        }
    }
}
