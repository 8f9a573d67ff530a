/*
 * Holds the top node of a model tree and the state every node in it shares: the ID counter, the
 * ID-to-node map, undo/redo, events, the reference database, the load errors and the binary and
 * file resource managers. Each loader (XML, binary file or array, migrated tree, database
 * provider) builds a Root, clears loadComplete, wires up resource managers, reads the children,
 * sets loadComplete again and then resolves references, turning still-used unresolved ones into
 * load errors. Binary and file managers can be handed from one Root to another. disposeRoot
 * releases the manager according to whether this model owns it.
 */
package com.zentaria.model.data;

import com.zentaria.dbmigration.framework.MigratedNode;
import com.zentaria.model.data.primitive.ContainedPrimitive;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.MigrationDReference;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.data.primitive.PrimitiveParent;
import com.zentaria.model.database.DatabaseModelDataProvider;
import com.zentaria.model.database.DatabaseModelDescriptor;
import com.zentaria.model.database.DatabaseModelResourceLoader;
import com.zentaria.model.dbmodel.CopyPasteInfoDb;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.cache.CacheManager;
import com.zentaria.nativemph.util.FileResourceManager;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Besides being the tree's top node, it is the factory that hands out node IDs. It is also the
 * registry that getObject and register consult.
 */
public class Root extends Node
{
  /**
   * Incremented once per constructed Root, so the first Root gets modelID 1. modelID is the key
   * under which the model registers with a BinaryManager.
   */
  private static int modelCounter = 0;
  private final int modelID;

  /**
   * Some XML encoding so that characters can be represented in XML.
   */
  public static final String encoding = "UTF-8";

  // keep track of ID's of all (managed) nodes
  private int nodeCounter;                            // and id counter field
  /**
   * The constructor puts the root itself here under its own ID. getObject hides entries whose node
   * is marked removed, but this code does not drop them from the map.
   */
  protected final Map<Integer,Node> nodesById = new HashMap<Integer,Node>();

  protected final UndoRedo undoRedo = new UndoRedo(this);
  protected final EventManager eventManager = new EventManager();

  // false while the model is being loaded or copied
  private boolean loadComplete = false;

  /**
   * Public counters that are only read here, by checkMemoryUsage.
   */
  public int numNodesAdded = 0;
  public int numNodesDisposed = 0;

  /**
   * Set to false only by takeOverBinaryManager with move true. disposeRoot then detaches this
   * model from the manager instead of disposing the manager.
   */
  private boolean ownsBinaryManager = true;
  
  public boolean isDisposing()
  {
    return disposing;
  }
  
  public Root(String tag, NodeDefault nd)
  {
    // The modification time defaults to 0 for a freshly created model.
    this(tag, nd, System.currentTimeMillis(), 0L);
  }

  public Root(String tag, NodeDefault nd, long timeCreated, long timeModified)
  {
    this(1, tag, nd, timeCreated, timeModified);
  }

  /**
   * The public constructors pass ID 1, and readDatabase passes the stored root ID. nodeCounter
   * starts one above it, so with ID 1 the first newNode gets ID 2. loadComplete starts true, and
   * every loader sets it back to false before reading children.
   */
  private Root(int id, String tag, NodeDefault nd, long timeCreated, long timeModified)
  {
    super(tag, nd, id, timeCreated, timeModified, null);
    modelID = ++modelCounter;
    nodeCounter = id + 1;
    root = this;
    loadComplete = true;
    root.nodesById.put(id, this);
  }
  
  Node newNode(String tag, NodeDefault nd)
  {
    // The post-increment in each branch gives every new node a fresh ID above all earlier ones.
    // Any NodeDefault type other than NODE or FILTEREDNODE falls through to the exception, and no
    // ID is consumed.
    switch (nd.type)
    {
      case NODE:
        return new Node(tag, nd, nodeCounter++, this);
      case FILTEREDNODE:
        return new FilteredNode(tag, nd, nodeCounter++, this);
    }
    throw new RuntimeException("Unknown type: " + nd.type);
  }

  /**
   * Same dispatch and ID rule as newNode, but keeps the given creation and modification times, as
   * loaders need.
   */
  Node newNodeWithTimes(String tag, NodeDefault nd, long timeCreated, long timeModified)
  {
    switch (nd.type)
    {
      case NODE:
        return new Node(tag, nd, nodeCounter++, timeCreated, timeModified, this);
      case FILTEREDNODE:
        return new FilteredNode(tag, nd, nodeCounter++, timeCreated, timeModified, this);
    }
    throw new RuntimeException("Unknown type: " + nd.type);
  }

  // whether the model is currently read-only
  private boolean isOrdered()
  {
    return readOnly;
  }

  /**
   * Resolves a path relative to this node.  Returns <code>null</code> if
   *  this path resolves to nothing.
   * @param i array of indices
   * @return resolved node
   */
  public Node resolve(int[] i)
  {
    // Walks one child index per step from this node. For example, [2, 0] takes child 2 of the root
    // and then that node's child 0. An index at or past the child count returns null, but a
    // negative one throws. An empty array returns the root itself.
    Node n = this;
    for (int k=0; k<i.length; k++)
    {
      if (i[k] < 0)
        throw new IllegalArgumentException("Negative_index");
      if (i[k] >= n.numChildren()) return null;
      n = n.getChild(i[k]);
    }
    return n;
  }

  public int getModelID()
  {
    return modelID;
  }

  private DatabaseModelDescriptor databaseModelDescriptor;

  public DatabaseModelDescriptor getDatabaseModelDescriptor()
  {
    return databaseModelDescriptor;
  }

  public void updateDatabaseModelDescriptor(DatabaseModelDescriptor newDescriptor)
  {
    databaseModelDescriptor = newDescriptor;
  }

  private DatabaseModelResourceLoader databaseModelResourceLoader;

  public void setDatabaseModelResourceLoader(DatabaseModelResourceLoader loader)
  {
    this.databaseModelResourceLoader = loader;
  }

  public DatabaseModelResourceLoader getDatabaseModelResourceLoader()
  {
    return databaseModelResourceLoader;
  }

  public Node getObject(int id)
  {
    // Returns null both for IDs never issued and for nodes still in the map but marked removed.
    Node n = nodesById.get(id);
    if (n == null || n.isRemoved()) return null;
    else return n;
  }

  public UndoRedo getUndoManager()
  {
    return undoRedo;
  }

  @Override
  public EventManager getEventManager()
  {
    return eventManager;
  }

  /**
   * Writes the XML serialization of this {@code Root} to the given
   * output stream.
   *
   * @param outputStream     the output stream
   * @throws IOException     if an I/O error occurs
   */
  public void toXMLFile(OutputStream outputStream) throws IOException
  {
    // Text is encoded as UTF-8. Closing the writer in the finally block also closes the caller's
    // output stream, even when serialization fails.
    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, encoding));
    try
    {
      CsXMLWriter acWriter = new CsXMLWriter(writer);
      acWriter.startDocument();
      toXML(acWriter);
      acWriter.endDocument();
    }
    finally
    {
      writer.close();
    }
  }

  @Override
  protected void writeSectionStart(CsXMLWriter xmlWriter)
  {
    // RootXmlReader.startElement reads these same attribute names back. A missing created or
    // modified attribute is read back as 0.
    xmlWriter.startSection(nodeDefault.typeName, new String[]{"tag", tag, "name", name,
                                                              "created", String.valueOf(creationTime),
                                                              "modified", String.valueOf(modificationTime)});
  }

  /**
   * Writes the binary serialization of this {@code Root} to the given
   * file.
   *
   * @param fName     the name of the file
   * @throws IOException     if an I/O error occurs
   */
  public void toBinaryFile(String fName) throws IOException
  {
    // The stream is closed once writing finishes, whether or not it succeeded.
    try (FileOutputStream fos = new FileOutputStream(fName))
    {
      writeBinary(new DataOutputStream(fos));
    }
  }
  
  /**
   * ByteArrayOutputStream needs no closing. Any IOException from writeBinary is rethrown
   * unchecked, so callers need no throws clause.
   */
  public byte[] toBinaryArray()
  {
    ByteArrayOutputStream bais = new ByteArrayOutputStream();
    DataOutputStream stream = new DataOutputStream(bais);
    
    try
    {
      writeBinary(stream);
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
    
    return bais.toByteArray();
  }

  /**
   * Loads an InputStream into a {@code Root} object.
   *
   * @param stream    the XML input stream
   * @param metaModel the meta model
   * @param worker    the task reporting progress
   * @param workOut   the amount of work
   * @return          a model {@code Root}
   * @throws IOException
   */
  public static Root readXML(InputStream stream, MetaModel metaModel, BinaryResourceProvider resourceProvider, FileResourceManager fileResourceManager, final ModelLoadTask worker, double workOut) throws IOException
  {
    // The parser drives the handler, which creates the Root on the first element. Work is reported
    // only after parsing returns without an exception. getRoot is null if no element was seen.
    final RootXmlReader handler = new RootXmlReader(metaModel, resourceProvider, fileResourceManager);
    XmlDocumentIo.parse(stream, handler, Root.encoding);
    worker.addWork(workOut);
    return handler.getRoot();
  }

  /**
   * Loads a binary file into a {@code Root} object.
   *
   * @param fileName  the file name
   * @param metaModel the meta model
   * @return          a model {@code Root}
   */
  public static Root readBinary(String fileName, MetaModel metaModel, BinaryResourceProvider resourceProvider, FileResourceManager fileResourceManager)
  {
    try (DataInputStream stream = new DataInputStream(new FileInputStream(fileName)))
    {
      // Header layout: type, then subtype (an empty string means none), then tag, then a flag byte
      // (nonzero means a name follows), then the creation and modification times. readBinary2
      // reads everything after the header.
      String rootType = stream.readUTF();
      String rootSubType = stream.readUTF();
      if (rootSubType.length() == 0) rootSubType = null;
      
      String rootTag = stream.readUTF();
      
      String rootName = null;
      if (stream.read() != 0)
        rootName = stream.readUTF();
      
      long creationTime = stream.readLong();
      long modificationTime = stream.readLong();
      
      Root root = new Root(rootTag, metaModel.getDefaults(null, rootType, rootSubType), creationTime, modificationTime);
      root.name = rootName;
      
      // Held false while children are read, so isFullyLoaded and resurrectChildren report an
      // unfinished model. It must be true again before resolveReferences runs.
      root.loadComplete = false;

      // A null provider is skipped here, because setResourceProvider would dereference it. The
      // null check on the file manager avoids the exception setFileResourceManager throws when one
      // is already set.
      if (resourceProvider != null)
        root.setResourceProvider(resourceProvider);
      if (root.getFileResourceManager() == null)
        root.setFileResourceManager(fileResourceManager);

      root.readBinary2(stream, metaModel);
      root.loadComplete = true;
      root.resolveReferences();
      return root;
    }
    catch (Throwable e)
    {
      // Any Throwable, including Errors and header read failures, is printed and rethrown wrapped
      // in an FlException.
      e.printStackTrace();
      throw new FlException(e);
    }
  }

  /**
   * Loads a binary array into a {@code Root} object.
   *
   * @param data      the data array
   * @param metaModel the meta model
   * @return          a model {@code Root}
   */
  public static Root readBinary(byte[] data, MetaModel metaModel)
  {
    // Reads the same header as the file variant, but sets no resource provider or file manager.
    // Failures come back wrapped in a RuntimeException.
    try (DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data)))
    {
      String rootType = stream.readUTF();
      String rootSubType = stream.readUTF();
      if (rootSubType.length() == 0) rootSubType = null;

      String rootTag = stream.readUTF();

      String rootName = null;
      if (stream.read() != 0)
        rootName = stream.readUTF();

      long creationTime = stream.readLong();
      long modificationTime = stream.readLong();

      Root root = new Root(rootTag, metaModel.getDefaults(null, rootType, rootSubType), creationTime, modificationTime);
      root.name = rootName;

      root.loadComplete = false;

      root.readBinary2(stream, metaModel);
      root.loadComplete = true;
      root.resolveReferences();
      return root;
    }
    catch (Throwable e)
    {
      throw new RuntimeException(e);
    }
  }

  void markRemoved()
  {
    // Makes checks only. A read-only model allows the call only during a copy, and only when
    // neither this node nor the root is removed. Otherwise it throws ModelLockedException. A
    // writable model throws FlException if either is already removed.
    if (root.isOrdered())     // in read-only mode?
    {
      // are we a copy?
      if (!copying || isRemoved() || root.isRemoved())
        throw new ModelLockedException();
    }
    else if (isRemoved() || root.isRemoved())
      throw new FlException("Model_node_X_is_removed#" + tag());
  }
  
  /** False while the model is being read; references are resolved after that. */
  public boolean isFullyLoaded()
  {
    return loadComplete;
  }

  public boolean isWritable()
  {
    return !readOnly;
  }

  /** Set while removed nodes are brought back; the walk may then change a read-only model. */
  boolean resurrecting = false;

  /**
   * Throws ModelLockedException when the model is read-only, unless removed nodes are being
   * brought back.
   */
  void checkModifiable()
  {
    // Throws only when readOnly is true and resurrecting is false.
    if (readOnly && !resurrecting)
      throw new ModelLockedException();
  }

  /**
   * Loads a {@link MigratedNode} tree into a {@code Root} object.
   *
   * @param migNode   the migrated node
   * @param metaModel the meta model
   * @return          the root of a migrated node tree
   */
  public static Root loadMigrated(MigratedNode migNode, MetaModel metaModel, BinaryResourceProvider resourceProvider, FileResourceManager fileResourceManager)
  {
    // The provider must be non-null here, since setResourceProvider calls getManager on it when no
    // manager is set yet.
    Root root = new Root(migNode.getTag(), metaModel.getDefaults(null, migNode.type, migNode.subtype), migNode.getCreationTime(), migNode.getModificationTime());

    root.loadComplete = false;
    root.setResourceProvider(resourceProvider);
    if (root.getFileResourceManager() == null)
      root.setFileResourceManager(fileResourceManager);
    
    MigrationDReference.finishMigration(root);
    // Installs an empty path cache, so parseRef records resolved paths during loading.
    // resolveReferences drops the cache again.
    root.isPropagating();
    root.loadMigrated2(migNode, metaModel);
    root.loadComplete = true;
    root.resolveReferences();
    // The migrated name is applied only after all children are loaded and references are resolved.
    root.reName(migNode.name);
    return root;
  }

  private void isPropagating()
  {
    // A non-null pathCache is what makes parseRef record the prefixes it resolves.
    pathCache = new HashMap<String,Node>();
  }

  private void resolveReferences()
  {
    // Each unresolved reference is either reported or removed. A reference still in use becomes an
    // error, and an unused one removes itself. Errors are keyed by toString in a set, so two used
    // references with the same text produce one error.
    pathCache = null;
    Set<String> broken = new HashSet<String>();
    for (DReference.ResolveReference ref : referenceDatabase.takeUnresolved())
    {
      // if we are not used, then disappear
      if (ref.isUsed())
        broken.add(ref.toString());
      else
        ref.removeMe();
    }
    for (String ref : broken)
      loadErrors.add(new FlException("Unresolved_reference_X#" + ref));
  }

  private final ArrayList<FlException> loadErrors = new ArrayList<FlException>();

  /**
   * Return load errors
   *
   * @param throwException    {@code true} if errors should be thrown
   * @return                  {@code Collection} of errors
   */
  public Collection<FlException> getLoadErrors(boolean throwException)
  {
    // With exactly one error, that error is thrown as it is. With several, a summary exception
    // carrying the count is thrown, with the first error as its cause. The returned list is a
    // read-only view of the live error list.
    if (throwException && !loadErrors.isEmpty())
    {
      if (loadErrors.size() == 1)
        throw loadErrors.get(0);
      else
        throw new FlException("X_errors_occurred_when_loading_the_model#" + loadErrors.size(), loadErrors.get(0));
    }
    return Collections.unmodifiableList(loadErrors);
  }

  protected boolean readOnly = false;
  boolean copying = false;
  private MetaModel metaModel = null;
  private BinaryResourceProvider resourceProvider;
  private BinaryFileHandle binaryManager;

  public Node parseRef(String path)
  {
    // Resolves '/'-separated child tags, normally starting from the root. If a copyPasteInfo child
    // maps the path, the walk starts from the mapped node instead and skips the leading segments.
    // For example, path a/b/c with a mapped path of two segments gives startIndex 3 - 2 = 1, so b
    // and then c are looked up from that node.
    final String[] p = FlStringUtil.strSplit(path, '/');
    StringBuilder sb = new StringBuilder();
    Node scope = this;
    int startIndex = 0;
    Node nodeInfo = getChild("copyPasteInfo");

    if (nodeInfo != null)
    {
      CopyPasteInfoDb cpi = (CopyPasteInfoDb) nodeInfo.getObjectEntity();
      CopyPasteInfoDb.NodeStringPair pstrp = cpi.findReference(path);
      if (pstrp != null)
      {
        String[] q = FlStringUtil.strSplit(pstrp.second, '/');
        startIndex = p.length - q.length;
        scope = pstrp.first;
      }
    }
    for (int i=startIndex; i<p.length; i++)
    {
      scope = scope.getChild(p[i]);
      if (scope == null) return null;
      // Paths are cached only when the walk starts at the root. Keys are built from the found
      // nodes' tags, so a/b/c stores /a, /a/b and /a/b/c. A missing segment returns null before
      // anything deeper is cached.
      if (pathCache != null && startIndex == 0)
      {
        sb.append( '/');
        sb.append(scope.tag);
        pathCache.put(sb.toString(), scope);
      }
    }
    return scope;
  }
  
  public boolean includeDocumentation()
  {
    return true;
  }

  void reportReadError(Node nd, Exception e, String attName)
  {
    // Read failures are collected instead of thrown, so loading goes on. getLoadErrors later
    // reports them with the node's type, tag and attribute.
    FlException loadError = new FlException("Error_reading_attribute", e);
    loadError.addParameterPair("Type",      nd.nodeDefault.toString());
    loadError.addParameterPair("Tag",       nd.tag);
    loadError.addParameterPair("Attribute", attName);
    loadErrors.add(loadError);
  }

  public MetaModel getMetaModel()
  {
    return metaModel;
  }

  public void setMetaModel(MetaModel value)
  {
    metaModel = value;
  }

  NodeDefault lookupDefaults(Node parent, String nt, String extNt)
  {
    // metaModel stays null until setMetaModel is called, and in this class only readDatabase calls
    // it. Calling this before then throws a NullPointerException.
    return getMetaModel().getDefaults(parent, nt, extNt);
  }

  public BinaryResourceProvider getResourceProvider()
  {
    return resourceProvider;
  }

  public void setResourceProvider(BinaryResourceProvider resourceProvider)
  {
    // The provider is replaced on every call, but the manager is taken only from the first
    // provider while none is set. A BinaryManager also gets this model's ID registered and is
    // registered with the global CacheManager.
    this.resourceProvider = resourceProvider;
    if (binaryManager == null)
    {
      binaryManager = resourceProvider.getManager();
      if (binaryManager instanceof BinaryManager)
      {
        ((BinaryManager) binaryManager).registerModel(modelID);
        CacheManager.getCacheManager().registerBinaryManager((BinaryManager) binaryManager);
      }
    }
  }
  
  public BinaryFileHandle getBinaryManager()
  {
    return binaryManager;
  }
  
  private FileResourceManager fileResourceManager;

  public FileResourceManager getFileResourceManager()
  {
    return fileResourceManager;
  }

  @Override
  public void setFileResourceManager(FileResourceManager fileManager)
  {
    // Can be set only once, which is why loaders first check that getFileResourceManager is null.
    // Node's own handling of the manager runs afterwards.
    if (this.fileResourceManager != null)
      throw new RuntimeException("File resource manager already set.");
    this.fileResourceManager = fileManager;
    super.setFileResourceManager(fileManager);
  }
  
  public void disposeRoot()
  {
    RuntimeException disposeEx = null;
    
    // Listener notification goes first, and its exception is held rather than thrown. Undo, event,
    // reference and binary cleanup all still run, and the exception is rethrown only at the end.
    disposeEx = eventManager.notifyRemove(null, this, true, -1, null);
    undoRedo.dispose();
    eventManager.dispose();
    referenceDatabase.clear();

    // An owned manager is unregistered from the cache and disposed. A shared one instead gets this
    // model's used files extracted from its attached archive (when one exists), the archive
    // detached and the model unregistered. Either way the field becomes null, so finalize will not
    // dispose again.
    if (binaryManager instanceof BinaryManager)
    {
      if (ownsBinaryManager)
      {
        CacheManager.getCacheManager().unregisterBinaryManager((BinaryManager) binaryManager);
        ((BinaryManager) binaryManager).dispose();
        binaryManager = null;
      }
      else
      {
        String zipFilePath = ((BinaryManager) binaryManager).getZipFilePath(modelID, true);
        if (zipFilePath != null)
          binaryManager.extractUsedFilesFromArchive(new File(zipFilePath));
        binaryManager.detachZipFile(modelID);
  
        ((BinaryManager) binaryManager).unregisterModel(modelID);
        binaryManager = null;
      }
    }
    
    if (disposeEx != null)
      throw disposeEx;
  }
  
  @Override
  protected void finalize() throws Throwable
  {
    // Disposal runs here only if the binary manager was never released.
    if (binaryManager != null)
      disposeRoot();
  }

  public void takeOverBinaryManager(Root other, boolean move, boolean considerPending)
  {
    // The destination must have no manager and the source must have one. Otherwise a
    // RuntimeException is thrown.
    if (binaryManager != null)
      throw new RuntimeException("Destination already has a binary manager");
    if (other.binaryManager == null)
      throw new RuntimeException("No binary manager to take over");
    this.resourceProvider = other.getResourceProvider();
    this.binaryManager = other.binaryManager;
    if (this.binaryManager instanceof BinaryManager)
      ((BinaryManager) this.binaryManager).registerModel(modelID);
    // With move false, the source drops its provider and manager. With move true, both models keep
    // references to the same manager.
    if (!move)
    {
      other.binaryManager = null;
      other.resourceProvider = null;
    }

    // The pending-key setting applies only while this model's native primitives take ownership.
    // The finally block resets it to false even if that fails.
    this.binaryManager.considerPendingKeyMap(considerPending);
    try
    {
      ownNativePrims(true);
    }
    finally
    {
      this.binaryManager.considerPendingKeyMap(false);
    }

    // The source model's attached archive is reassigned from its model ID to this one.
    if (this.binaryManager instanceof BinaryManager)
      ((BinaryManager) this.binaryManager).takeOverAttachedZipFile(other.modelID, this.modelID, !move);

    // With move false, the source's primitives give up ownership and the source's model ID is
    // unregistered. With move true, this model marks the manager as not owned, so its disposeRoot
    // only detaches.
    if(!move)
    {
      other.ownNativePrims(false);
      ((BinaryManager) this.binaryManager).updateVersionables();
    }
    else
      this.ownsBinaryManager = false;

    if (!move)
    {
      if (this.binaryManager instanceof BinaryManager)
        ((BinaryManager) this.binaryManager).unregisterModel(other.modelID);
    }
  }

  public void takeOverFileManager(Root other, boolean move)
  {
    // Same preconditions as takeOverBinaryManager. With move false the source releases its files
    // and forgets the manager. With move true both models keep it.
    if (this.fileResourceManager != null)
      throw new RuntimeException("Destination already has a file manager");
    if (other.fileResourceManager == null)
      throw new RuntimeException("No file manager to take over");
    this.setFileResourceManager(other.fileResourceManager);
    if (!move)
    {
      other.releaseFiles();
      other.fileResourceManager = null;
    }
  }

  // true once loading has completed
  boolean resurrectChildren()
  {
    return loadComplete;
  }

  private final ReferenceDatabase referenceDatabase = new ReferenceDatabase();
  private HashMap<String,Node> pathCache;

  public ReferenceDatabase getReferenceDatabase()
  {
    return referenceDatabase;
  }

  /**
   * Retrieves the model data provider.
   *
   * @param modelFormatVersion  the model format version
   * @return                    the model data provider
   */
  public DatabaseModelDataProvider getDatabaseModelDataProvider(int modelFormatVersion)
  {
    // Each call builds a new snapshot over the live tree and reports the given format version
    // unchanged.
    return new SnapshotDataProvider(this, modelFormatVersion);
  }

  /**
   * Loads a database model data provider into a {@code Root} object.
   *
   * @param modelDataProvider       the model data provider
   * @param metaModel               the meta model
   * @return                        a model {@code Root}
   */
  public static Root readDatabase(DatabaseModelDataProvider modelDataProvider, MetaModel metaModel)
  {
    DatabaseModelDataProvider.NodeDescriptor nd = modelDataProvider.getRoot();
    // Uses the stored root ID, so nodeCounter continues above it rather than restarting at 2.
    Root root = new Root(nd.getId(), nd.getTag(), metaModel.getDefaults(null, nd.getType(), nd.getSubType()), nd.getCreationTime(), nd.getModificationTime());
    root.loadComplete = false;
    root.name = nd.getName();
    root.setFileResourceManager(modelDataProvider.getFileResourceManager());
    root.setResourceProvider(modelDataProvider.getBinaryResourceProvider());
    // The cast requires the provider's manager to be a BinaryManager. A manager that already holds
    // resources stops the load.
    if ((((BinaryManager) root.binaryManager).getNumberOfResources() != 0)) throw new IllegalStateException("An new binary manager is required when loading a model.");
    root.isPropagating();
    // The meta model is set before loadFromDatabase, so lookupDefaults works while children are
    // read.
    root.setMetaModel(metaModel);
    root.loadFromDatabase(modelDataProvider);
    root.loadComplete = true;
    root.resolveReferences();
    return root;
  }

  public void register(Node node)
  {
    // Only ever raises the counter, so IDs of registered nodes are not handed out again. With the
    // counter at 5, node ID 9 moves it to 10, while node ID 3 leaves it at 5. The node is not
    // added to nodesById here.
    nodeCounter = Math.max(node.id+1, nodeCounter);
  }

  void moveToLimbo(PrimitiveParent p)
  {
    // The model is read-only while the primitive moves to limbo, so checkModifiable throws for any
    // change attempted meanwhile unless resurrecting is set. The finally block restores the
    // earlier state even if toLimbo throws.
    boolean oldReadOnly = readOnly;
    try
    {
      readOnly = true;
      p.toLimbo();
    }
    finally
    {
      readOnly = oldReadOnly;
    }
  }

  void resurrectPrimitive(PrimitiveParent p)
  {
    // Same temporary read-only window as moveToLimbo, here around resurrect.
    boolean oldReadOnly = readOnly;
    try
    {
      readOnly = true;
      p.resurrect();
    }
    finally
    {
      readOnly = oldReadOnly;
    }
  }

  public void copyModel(Root other, Set<String> derivedNodes)
  {
    // Copies this model into other. copying is true only for copyFrom, which lets markRemoved pass
    // on a read-only target. The children are then copied one by one, and any child whose type is
    // in derivedNodes (which must not be null) is skipped. References are not resolved here; the
    // path cache is just dropped.
    other.loadComplete = false;
    other.isPropagating();
    boolean selfCopy = (other == getRoot());
    other.copying = true;
    try
    {
      other.copyFrom(this, selfCopy, false, new TrivialReferenceCopier(other), new TrivialBinaryCopier(other));
    }
    finally
    {
      other.copying = false;
    }
    for (Node child :  getChildren())
      if (!derivedNodes.contains(child.getType()))
        child.copy(other, false, other);
    other.loadComplete = true;
    other.pathCache = null;
  }
  
  @Override
  protected void onDispose()
  {
    // Set before Node's disposal runs, so isDisposing already reports true during it.
    disposing = true;
    
    super.onDispose();
  }

  private boolean disposing = false;
  private boolean preInitialize = false;
  
  public void checkMemoryUsage()
  {
    System.out.println("Memory statistics for model " + tag);
    System.out.println("Number of nodes created: " + nodeCounter);
    // The map size can differ from the walked count below, because removed nodes stay in
    // nodesById.
    System.out.println("Number of nodes now reachable: " + nodesById.size());
    
    int count = 0;
    for (Iterator<Node> iter = allContents(true); iter.hasNext();)
    {
      iter.next();
      count++;
    }
    System.out.println("Number of nodes in model object: " + count);
    
    System.out.println("Number of nodes added to the model: " + numNodesAdded);
    System.out.println("Number of disposed nodes: " + numNodesDisposed);
    
    referenceDatabase.checkMemoryUsage(this, false, false);
  }
  
  public void lockAllResources()
  {
    // Visits every node and hands each native primitive to the binary manager, whether it sits
    // directly in an attribute or inside a list attribute. Other list elements are ignored. For
    // example, attributes [primitive, list of two primitives] use keys 0, 1 and 2.
    allContents(true).forEachRemaining((n) ->
    {
      Object[] attrs = n.getAllAttrib();
      // The key restarts at 0 for every node and is incremented once for each resource.
      long key = 0L;
      for (int i = 0; i < attrs.length; i++)
      {
        if (attrs[i] instanceof NativePrim)
        {
          NativePrim nprim = (NativePrim) attrs[i];
          provideNativeResource(key++, nprim);
        }
        else if (attrs[i] instanceof List<?>)
        {
          List<?> list = (List<?>) attrs[i];
          for (Object o : list)
          {
            if (o instanceof NativePrim)
            {
              NativePrim nprim = (NativePrim) o;
              provideNativeResource(key++, nprim);
            }
          }
        }
      }
    });
  }

  private void provideNativeResource(long key, NativePrim nprim)
  {
    // Needs both resourceProvider and binaryManager to be set. The data is fetched from the
    // provider, copied into the manager under the given key, and then the primitive takes
    // ownership.
    BinaryResourceProvider.BinaryResource resource = resourceProvider.getResource("", nprim.getType(), nprim.getNativeTag(), nprim.getNativeIndex());
    binaryManager.provideResource(nprim.getType(), nprim.getNativeTag(), key, nprim.getNativeIndex(), resource.data, resource.size, false);
    nprim.takeOwnership(resourceProvider);
  }

  public void clearInvalidReferences()
  {
    allContents(true).forEachRemaining((n) ->
    {
      // Only top-level attributes are checked. Contained primitives inside list attributes are not
      // visited.
      Object[] attrs = n.getAllAttrib();
      for (int i = 0; i < attrs.length; i++)
      {
        if (attrs[i] instanceof ContainedPrimitive)
          ((ContainedPrimitive) attrs[i]).clearInvalidReferences();
      }
    });
  }

  public boolean isPreInitialize()
  {
    return preInitialize;
  }

  public void setPreInitialize(boolean preInitialize)
  {
    this.preInitialize = preInitialize;
  }

  /**
   * Serves the live tree as a DatabaseModelDataProvider, in the form readDatabase consumes. Only
   * the root is known at first. A node's ID becomes known once its parent's children are listed,
   * so children must be requested top-down before properties.
   */
  private static class SnapshotDataProvider implements DatabaseModelDataProvider
  {
    private final Root root;
    HashMap<Integer,Node> nodes = new HashMap<Integer,Node>();
    private final int formatVersion;
    
    public SnapshotDataProvider(Root root, int modelFormatVersion)
    {
      this.root = root;
      nodes.put(root.id, root);
      formatVersion = modelFormatVersion;
    }

    @Override
    public DatabaseModelDescriptor getDatabaseModelDescriptor()
    {
      return root.databaseModelDescriptor;
    }

    @Override
    public List<NodeDescriptor> getChildren(int id)
    {
      Node n = nodes.get(id);
      if (n == null)
        throw new IllegalArgumentException("Unknown node + " + id);
      // FilteredNodes report no children, and transient or derived children are neither returned
      // nor registered.
      if (n instanceof FilteredNode) return Collections.emptyList();
      int ch = n.numChildren();
      if (ch == 0)
        return Collections.emptyList();
      List<NodeDescriptor> result = new ArrayList<NodeDescriptor>(ch);
      for (int i=0; i<ch; i++)
      {
        Node nn = n.getChild(i);
        if (!nn.isTransient() && !nn.isDerived())
        {
          nodes.put(nn.id, nn);
          result.add(nn);
        }
      }
      return result;
    }

    @Override
    public String getNodeProperties(int id)
    {
      Node n = nodes.get(id);
      if (n == null)
        throw new IllegalArgumentException("Unknown node + " + id);
      // Properties come from the node's attribute XML, which a database reader loads back through
      // loadFromDatabase.
      return n.attributesToXml();
    }

    @Override
    public NodeDescriptor getRoot()
    {
      return root;
    }

    @Override
    public String toString()
    {
      return root.toString();
    }

    @Override
    public BinaryResourceProvider getBinaryResourceProvider()
    {
      return root.resourceProvider;
    }

    @Override
    public int getModelFormatVersion()
    {
      return formatVersion;
    }

    @Override
    public FileResourceManager getFileResourceManager()
    {
      return root.fileResourceManager;
    }
  }

  /**
   * Acts as the top-level XML handler. The first element creates the Root, and the returned node
   * reader loads its contents. When a parent handler p is given, the root element's end is passed
   * on to p.
   */
  public static class RootXmlReader implements XmlElement
  {
    private final MetaModel metaModel;
    private final BinaryResourceProvider binaryProvider;
    private final FileResourceManager fileManager;
    private Root root;
    private final XmlElement p;

    public RootXmlReader(MetaModel metaModel, BinaryResourceProvider binaryProvider, FileResourceManager fileManager)
    {
      this(null, metaModel, binaryProvider, fileManager);
    }

    public RootXmlReader(XmlElement p, MetaModel metaModel, BinaryResourceProvider binaryProvider, FileResourceManager fileManager)
    {
      this.p = p;
      this.metaModel = metaModel;
      this.binaryProvider = binaryProvider;
      this.fileManager = fileManager;
    }

    public void addChild(String tag, XmlElement e)
    {
    }

    public XmlElement startElement(String nt, Map<String, String> attrs)
    {
      String nameAttr = attrs.get("tag");
      String extType = attrs.get("op");
      String createdAttr = attrs.get("created");
      String modifiedAttr = attrs.get("modified");
      // A missing created or modified attribute becomes 0. A non-numeric one throws
      // NumberFormatException.
      long created = createdAttr == null ? 0L : Long.parseLong(createdAttr);
      long modified = modifiedAttr == null ? 0L : Long.parseLong(modifiedAttr);
      root = new Root(nameAttr, metaModel.getDefaults(null, nt, extType), created, modified);
      root.loadComplete = false;
      root.name = attrs.get("name");
      // binaryProvider must be non-null, since setResourceProvider calls getManager on it.
      root.setResourceProvider(binaryProvider);
      if (root.getFileResourceManager() == null)
        root.setFileResourceManager(fileManager);
      root.isPropagating();
      return new Node.NodeXmlReader(this, root, metaModel, true)
      {
        @Override
        public XmlElement endElement(String tag)
        {
          // Loading is marked complete before references are resolved, as in the other loaders.
          // This runs when the root element closes.
          RootXmlReader.this.root.loadComplete = true;
          RootXmlReader.this.root.resolveReferences();
          if (RootXmlReader.this.p != null)
            return RootXmlReader.this.p.endElement(tag);
          else
            return super.endElement(tag);
        }
      };
    }

    @Override
    public XmlElement endElement(String tag)
    {
      // Once the root element is done, this handler offers no next element handler.
      return null;
    }

    public Root getRoot()
    {
      return root;
    }
  }
}
