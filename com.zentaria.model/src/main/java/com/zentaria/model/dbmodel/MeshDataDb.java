/*
 * Backs a mesh-data feature whose vertices, elements and element entity indices live in a native
 * Mesh held as the "meshnative" child entity of the node. Reads go through getMeshnative, which
 * creates an empty mesh on first access, sized to the containing MeshSequence's spatial dimension,
 * and then delegate to that Mesh. Every public mutator first asks ModelDbUtil.runClusterOperation
 * whether to proceed. createMesh, clearData and both transferMesh variants also wrap their work in
 * a history log that is completed only after the work returns. Each replacement of the native mesh
 * goes through setMeshNative, which also fires a named event on the node.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.MeshData;
import com.zentaria.model.dbimodel.MeshNative;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.operations.IMeshDataOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

public class MeshDataDb extends PropFeatureDb implements MeshData
{

  public MeshDataDb(Node node)
  {
    super(node);
  }

  /**
   * Only casts and returns the container; the container must be a MeshSequence, otherwise a
   * ClassCastException follows.
   */
  private MeshSequence initializeProperties()
  {
    MeshSequence container = (MeshSequence)getContainer();
    return container;
  }

  /**
   * buildMesh later casts getOperation() to IMeshDataOperation, so the operation built here must
   * be the MESHDATA type.
   */
  @Override
  protected IOperation createOperation()
  {
    IOperation operation = OperationManager.create(OperationType.MESHDATA, getOperationID());
    this.setOperation(operation);
    ((IMeshDataOperation)operation).initialize(initializeProperties(), this);
    return operation;
  }

  @Override
  protected void afterInitialize()
  {
  }
  
  @Override
  protected void postInitialize2()
  {
  }

  @Override
  protected PropFeatureListDb getFeatureListDb()
  {
    // No feature list is exposed for this feature.
    return null;
  }

  @Override
  public MeshNativeDb getMeshnative()
  {    
    // If the cluster check declines the empty-mesh creation, the raw value is returned as is and
    // may still be null.
    if (getMeshnativeRaw() == null)
      setEmptyMeshNative();
    
    return getMeshnativeRaw();
  }
  
  private int getSpatialDim()
  {
    return initializeProperties().getSDim();
  }
  
  public void setEmptyMeshNative()
  {
    // When the cluster check declines, nothing is created or stored.
    if( !ModelDbUtil.runClusterOperation( this ).shouldRun() )
      return;

    int sDim = getSpatialDim();
    Mesh emptyMesh = new Mesh(sDim);
    // The new mesh gets the next free MESH binary id from the root's binary manager, with 0 as the
    // second identifier argument.
    long meshId = node.getRoot().getBinaryManager().getNextFreeId(BinaryType.MESH);
    emptyMesh.setIdentifier(meshId, 0);

    setMeshNative(initializeProperties().getNewMeshNative(emptyMesh));           
  }
  
  public MeshNativeDb getMeshnativeRaw()
  {
    // Returns null when no meshnative child exists; unlike getMeshnative, it never creates one.
    MeshNativeDb result = (MeshNativeDb)getChildEntity("meshnative");
    return result;
  }
  
  private Mesh getNativeMesh()
  {
    return getMeshnative().getMesh();
  }

  @Override  
  public double[][] getVertex()
  {
    // Reads the full range, e.g. a mesh with 8 vertices is read as getVertex(0, 8).
    return getNativeMesh().getVertex(0, getNativeMesh().getNumVertex());
  }
  
  @Override  
  public double[][] getVertex(int startIndex, int length)
  {
    return getNativeMesh().getVertex(startIndex, length);
  }
  
  @Override  
  public int[][] getElem(String type)
  {
    Mesh mesh = getNativeMesh();
    // Reads all elements of the given type, from index 0 to that type's element count.
    return mesh.getElem(type, 0, mesh.getNumElem(type));
  }
  
  @Override  
  public int[][] getElem(String type, int startIndex, int length)
  {
    return getNativeMesh().getElem(type, startIndex, length);
  }
  
  @Override  
  public int[] getElemEntity(String type)
  {
    Mesh mesh = getNativeMesh();
    // Reads entity indices for every element of the type, using the same full range as
    // getElem(type).
    return mesh.getElemEntity(type, 0, mesh.getNumElem(type));
  }

  @Override  
  public int[] getElemEntity(String type, int startIndex, int length)
  {
    return getNativeMesh().getElemEntity(type, startIndex, length);
  }

  @Override  
  public MeshData setVertex(double[][] vertex)
  {
    // Passes -1 as the start for the whole-array form, unlike the indexed overload.
    if( ModelDbUtil.runClusterOperation( this, new Object[]{vertex} ).shouldRun() )
      writeVertex(-1, vertex);

    return this;
  }

  @Override  
  public MeshData setVertex(int startIndex, double[][] vertex)
  {
    if( ModelDbUtil.runClusterOperation( this, startIndex, vertex ).shouldRun() )
    {
      // Checked only after the cluster check passes, so negative starts such as the -1 used
      // internally by setVertex(double[][]) cannot come from callers.
      if (startIndex < 0)
        throw new FlException("Index_out_of_bounds");
    
      writeVertex(startIndex, vertex); 
    }
    
    return this;
  }
  
  /**
   * Converts the Java matrix with ArrayUtil before writing it into the native mesh, then calls
   * getNative on the mesh's NativePrim and discards the result.
   */
  private void writeVertex(int start, double[][] vertex)
  {
    MeshNativeDb meshNative = getMeshnative();
    Mesh tmpMesh = meshNative.getMesh();
    

    NativePrim  nativeData = meshNative.getNativePrim();
    tmpMesh.setVertex(start, ArrayUtil.convertDoubleMatrix(vertex));
    nativeData.getNative();
  }
  
  @Override  
  public MeshData setElem(String type,int[][] element)
  {
    if( ModelDbUtil.runClusterOperation( this, type, element ).shouldRun() )
      writeElem(type, -1, element);

    return this;
  }

  @Override  
  public MeshData setElem(String type, int startIndex, int[][] element)
  {
    if( ModelDbUtil.runClusterOperation( this, type, startIndex, element ).shouldRun() )
    {
      if (startIndex < 0)
        throw new FlException("Index_out_of_bounds");
      
      writeElem(type, startIndex, element);
    }
    
    return this;
  }
  
  /**
   * Same pattern as writeVertex, but for the elements of one type.
   */
  private void writeElem(String type, int start, int[][] element)
  {
    MeshNativeDb meshNative = getMeshnative();
    Mesh tmpMesh = meshNative.getMesh();
    
    NativePrim nativeData = meshNative.getNativePrim();
    tmpMesh.setElem(type, start, ArrayUtil.convertIntMatrix(element));
    nativeData.getNative();
  }
  
  @Override  
  public MeshData setElemEntity(String type,int[] entIndex)
  {
    if( ModelDbUtil.runClusterOperation( this, type, entIndex ).shouldRun() )
      writeElemEntity(type, -1, entIndex);
    
    return this;
  }

  @Override  
  public MeshData setElemEntity(String type, int startIndex, int[] entIndex)
  {
    if( ModelDbUtil.runClusterOperation( this, type, startIndex, entIndex ).shouldRun() )
    {
      if (startIndex < 0)
        throw new FlException("Index_out_of_bounds");
      
      writeElemEntity(type, startIndex, entIndex);
    }
    
    return this;
  }
  
  /**
   * Converts the one-dimensional index array with ArrayUtil before writing it for the given
   * element type.
   */
  private void writeElemEntity(String type, int start, int[] entIndex)
  {
    MeshNativeDb meshNative = getMeshnative();
    Mesh tmpMesh = meshNative.getMesh();
    
    meshNative.getNativePrim();
    tmpMesh.setElemEntity(type, start, ArrayUtil.convertIntArray(entIndex));
  }

  @Override
  public void createMesh()
  {
    if( !ModelDbUtil.runClusterOperation( this ).shouldRun() )
      return;

    // try-with-resources closes the handle even when buildMesh throws; completeLog is reached only
    // when buildMesh succeeds.
    try(ModelDbUtil.MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this))
    {
      buildMesh();
      mhandle.completeLog();
    }
  }

  private void buildMesh()
  {    
    // canCreateMesh is called only for its checks; its return value is not used.
    initializeProperties().method().canCreateMesh();
    
    // do we need to rebuild the geometry?
    if (initializeProperties().getGeom().needsBuildFinal(false))
      initializeProperties().getGeom().run();
        
    // clear the feature lists
    initializeProperties().getFeature().clear();

    // create the mesh by running the operation
    ((IMeshDataOperation) getOperation()).createMesh(
      initializeProperties(),
      this);

    // The mesh is locked on the sequence only after the operation's createMesh returns without
    // throwing.
    initializeProperties().setLockedMesh( true );
  }
  
  @Override  
  public void clearData()
  {
    if( !ModelDbUtil.runClusterOperation( this ).shouldRun() )
      return;
    
    try(ModelDbUtil.MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this))
    {
      resetMeshNative();
      mhandle.completeLog();
    }
  }

  private void resetMeshNative()
  {
    // Removing the child means a later getMeshnative call can create a fresh empty mesh.
    setMeshNative((MeshNative)null);
  }

  @Override  
  public int getNumElem(String type)
  {
    // Like the other reads, this creates an empty native mesh first when none exists.
    return getNativeMesh().getNumElem(type);
  }

  @Override  
  public String[] getTypes()
  {
    return getNativeMesh().getTypes();
  }

  @Override  
  public int getNumVertex()
  {
    return getNativeMesh().getNumVertex();
  }

  @Override
  public void transferMesh()
  {
    if( !ModelDbUtil.runClusterOperation( this ).shouldRun() )
      return;
    
    try(ModelDbUtil.MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this))
    {
      copyMeshInternal();
      mhandle.completeLog();
    }
  }
  
  private void setMeshNative(MeshNative nativeMesh)
  {       
    // The child is stored before the event is sent, so listeners can already read the new mesh.
    setChild("meshnative", nativeMesh);
    node.getEventManager().sendNamedEvent(node, NAMED_EVENT.MESHNATIIVE_TOUCHED);
  }
  
  private void copyMeshInternal()
  {
    // Copies the sequence's own mesh into a new Mesh of the same spatial dimension and gives the
    // copy a fresh MESH id.
    Mesh copiedMesh = initializeProperties().getMesh();

    Mesh emptyMesh = new Mesh(copiedMesh.getSDim());
    copiedMesh.copyTo(emptyMesh);

    long meshId = node.getRoot().getBinaryManager().getNextFreeId(BinaryType.MESH);
    emptyMesh.setIdentifier(meshId, 0);

    setMeshNative(initializeProperties().getNewMeshNative(emptyMesh));
  }

  @Override  
  public void transferMesh(String mesh)
  {
    if( !ModelDbUtil.runClusterOperation( this, mesh ).shouldRun() )
      return;

    try(ModelDbUtil.MethodHandle mhandle = ModelDbUtil.beginHistoryLog(this))
    {
      newNamedApiGetSet(mesh);
      mhandle.completeLog();
    }
  }
  
  private void newNamedApiGetSet(String mesh)
  {
    Mesh copiedMesh = getModel().mesh(mesh).getMesh();

    // The named mesh must match this sequence's spatial dimension, e.g. copying a 2D mesh into a
    // 3D sequence throws Unsupported_dimension.
    if (copiedMesh.getSDim() != initializeProperties().getSDim())
      throw new FlException("Unsupported_dimension");
    
    Mesh emptyMesh = new Mesh(copiedMesh.getSDim());
    copiedMesh.copyTo(emptyMesh);

    long meshId =  node.getRoot().getBinaryManager().getNextFreeId(BinaryType.MESH);
    emptyMesh.setIdentifier(meshId, 0);

    setMeshNative(initializeProperties().getNewMeshNative(emptyMesh));
  }
  
  @Override
  protected String docMarkerText()
  {
    return "MeshData";
  }

}
