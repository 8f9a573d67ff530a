/*
 * Backs an xmesh entity with a data node: settings such as transientBinary, dofVersion and
 * geomsSolvedFor are read and written through node.dGet and node.dSet. The mesh itself lives in
 * one of two places. In transient mode it is held in a Java field; otherwise it is a native
 * primitive under "xmesh", registered with the root's binary manager. The transient flag has to be
 * chosen before any mesh is stored, because setTransientBinary refuses once hasXmesh is true. The
 * xmeshInfo* queries delegate to the method object or copy name lists from the Xmesh, and addInfo
 * creates the transient info children that getInfo exposes.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbimodel.XmeshInfo;
import com.zentaria.model.method.XMeshNativeMethod;
import com.zentaria.model.util.XMeshInitializer;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryTagsInfo;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.cache.CacheManager;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.util.methods.FlStringUtil;

import java.util.List;

/**
 * XMesh model entity implementation of the
 * {@link XMeshNative} interface.
 */

public class XMeshNativeDb extends ModelEntityDb implements XMeshNative {

  /**
   * Used only while hasTransientBinary is true; in stored mode the mesh sits in the node's "xmesh"
   * primitive instead, and hasXmesh looks at both.
   */
  private Xmesh transientXmesh;

  public XMeshNativeDb(Node node) {
    super(node);
  }

  @Override
  public XMeshNativeMethod method() {
    return (XMeshNativeMethod) resolveMethod();
  }

  @Override
  public void setTransientBinary(boolean transientBinary) {
    // getXmesh reads only the storage that matches the flag, so flipping it after a mesh exists
    // would hide that mesh.
    if (hasXmesh()) throw new IllegalStateException("Can't change the transient state after the xmesh has been stored.");
    node.dSet("transientBinary",transientBinary);
  }
  
  @Override
  public boolean hasTransientBinary() {
    // Unboxes the stored value, so if dGet returns null for an unset flag this throws
    // NullPointerException.
    return (Boolean) node.dGet("transientBinary");
  }

  @Override
  public void getBinaryTagsInfo(BinaryTagsInfo out) {
    // A transient mesh has no native primitive and so no tag; asking for one is an error rather
    // than an empty result.
    if(hasTransientBinary()) throw new IllegalStateException("Can't obtain binary tags info for transient xmesh.");
    NativePrim p = (NativePrim) node.dGet("xmesh");
    // With no stored primitive, out is left untouched.
    if(p != null)
      out.xmeshTag = p.getNativeTag();
  }
  
  @Override
  public Xmesh getXmesh() {
    // In transient mode the node primitive is ignored even if one is present.
    if(hasTransientBinary())
      return transientXmesh;
    NativePrim p = (NativePrim) node.dGet("xmesh");
    if(p != null)
      return (Xmesh) p.getNative();
    return null;
  }

  @Override
  public boolean hasXmesh() {
    // Looks at both storages regardless of the flag, so a mesh in either counts.
    if(transientXmesh == null && node.dGet("xmesh") == null)
      return false;
    return true;
  }
  
  @Override
  public void setXmesh(Xmesh xmesh) {
    // Transient mode skips the binary manager entirely; passing null just clears the field.
    if(hasTransientBinary()) {
      transientXmesh = xmesh;
      return;
    }
    BinaryFileHandle bfh = node.getRoot().getBinaryManager();    
    // A mesh that already has a nonzero identifying tag keeps it as its id. A null mesh, or a tag
    // of 0, gets the next free XMESH id from the binary manager. For example, a mesh with tag 17
    // is stored under 17, while clearing with null allocates a fresh id.
    long id = xmesh != null ? xmesh.getIdentifyingTag() : 0;
    if(id==0)
      id = bfh.getNextFreeId(BinaryType.XMESH);
    // Runs for a null mesh as well, using the freshly allocated id.
    node.dSetNative("xmesh", BinaryType.XMESH, id, xmesh);
    if(xmesh != null) {
      // Walk up the containers to the enclosing save point.
      PrimitiveModelEntityDb savePointDb = getContainer();
      // Stops at the first SavePointDb ancestor; if there is none, the loop ends with null and
      // that null is what the initializer receives.
      while(savePointDb!=null && !(savePointDb instanceof SavePointDb)) {
        savePointDb = savePointDb.getContainer();
      }
      // Registers an XMeshInitializer under the same type and id that the primitive was stored
      // with, built from the save point and the mesh's initialization data.
      bfh.setResourceInitializer(new XMeshInitializer((SavePoint)savePointDb, xmesh.getInitializationData()), BinaryType.XMESH, id);
    }
  }

  @Override
  public int getDofVersion() {
    // Unboxing throws NullPointerException if dofVersion was never set and dGet returns null.
    return (Integer) node.dGet("dofVersion");
  }

  @Override
  public void setDofVersion(int dofVersion) {
    node.dSet("dofVersion", dofVersion);
  }

  @Override
  public String[] getGeomsSolvedFor() {
    // Lazy fill: a null raw value triggers updateClientInfo through the method object, then the
    // raw value is read again. It can still be null if that call did not set it.
    if(getGeomsSolvedForRaw() == null)
      updateClientInfo();
    return getGeomsSolvedForRaw();
  }
  
  /**
   * Returns the stored value without the lazy update, so callers can tell whether it has been
   * filled yet.
   */
  public String[] getGeomsSolvedForRaw() {
    return (String[]) node.dGet("geomsSolvedFor");
  }
  
  @Override
  public void setGeomsSolvedFor(String[] geomsSolvedFor) {
    node.dSet("geomsSolvedFor", geomsSolvedFor);
  }

  /**
   * Get instance ID for native XMesh object.
   * @return Instance ID
   */
  @Override
  public long getNativeInstanceId() {
    return method().getNativeInstanceId();
  }
  
  @Override
  public List<XmeshInfo> getInfo() {
    // Wraps node.getChildren() so that each child is seen as an XmeshInfo.
    return new NodeListWrapper<XmeshInfo>(node.getChildren());
  }
  
  /**
   * Name suffix for addInfo, kept in the Java object rather than in the node. It only increases,
   * so repeated calls with the same mesh case still get distinct names.
   */
  int infoCounter = 1;
  /**
   * Always creates a new transient info node; no getOrCreate is done.
   */
  @Override
  public XmeshInfo addInfo(String meshCase, String[] fieldsSolvedFor, String[][] fieldCompSolvedFor) {
    // For example, meshCase "a/b" with counter 1 gives "a/b_1" and the id "b_1". A name without
    // "/" is used whole, because lastIndexOf returns -1 and substring starts at 0.
    String nodeName = meshCase + "_" + infoCounter++;
    String id = nodeName.substring(nodeName.lastIndexOf("/")+1);
    Node n = node.createNode(id, "XmeshInfo");
    // The node is made transient before anything is stored on it.
    n.makeTransient();
    XmeshInfo info = (XmeshInfo) n.getObjectEntity();
    info.setMeshCase(meshCase);
    info.setFieldsSolvedFor(fieldsSolvedFor);
    info.setFieldCompSolvedFor(fieldCompSolvedFor);    
    // Called after the three properties are set so that initialization can see them; XmeshInfoDb's
    // initialize does nothing.
    info.initialize();
    // The child is attached only once it is fully set up.
    node.addChild(n);
    return info;
  }
  
  @Override
  public int xmeshInfoNDofs(String meshCase, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoNDofs(meshCase, fieldCompSolvedFor);
  }
  @Override
  public int[] xmeshInfoFieldNDofs(String meshCase, String[][] fieldCompSolvedFor) {
    return method().xmeshInfoFieldNDofs(meshCase, fieldCompSolvedFor);
  }
  @Override
  public String[] xmeshInfoMeshTypes(String meshCase) {
    // A null mesh type means no preference.
    return method().xmeshInfoMeshTypes(meshCase, null);
  }
  @Override
  public String[] xmeshInfoMeshTypes(String meshCase, String meshType) {
    return method().xmeshInfoMeshTypes(meshCase, meshType);
  }
  @Override
  public int[] xmeshInfoDofsGeomNums(String meshCase, String[][] fieldCompSolvedFor) {
    // Property pattern: getXmeshInfoProp is asked for one named property, and the same key is then
    // read from its result.
    return method().getXmeshInfoProp(meshCase, fieldCompSolvedFor,"dofs.geomnums").getIntArray("dofs.geomnums");
  }
  @Override
  public int[] xmeshInfoDofsNodes(String meshCase, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoProp(meshCase, fieldCompSolvedFor,"dofs.nodes").getIntArray("dofs.nodes");
  }
  @Override
  public double[][] xmeshInfoDofsCoords(String meshCase, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoProp(meshCase, fieldCompSolvedFor,"dofs.coords").getDoubleMatrix("dofs.coords");
  }
  @Override
  public double[][] xmeshInfoDofsCoords(String meshCase, String[][] fieldCompSolvedFor, String meshType) {
    // Unlike the overload above, this one passes the mesh type and reads "dofs.geomcoords", not
    // "dofs.coords".
    return method().getXmeshInfoProp(meshCase, meshType, fieldCompSolvedFor, "dofs.geomcoords").getDoubleMatrix("dofs.geomcoords");
  }
  @Override
  public double[][] xmeshInfoDofsGCoords(String meshCase, String[][] fieldCompSolvedFor) {
    return method().xmeshInfoDofsGCoords(meshCase, fieldCompSolvedFor);
  }
  @Override
  public String[] xmeshInfoDofsDofNames(String meshCase, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoProp(meshCase, fieldCompSolvedFor,"dofs.names").getStringArray("dofs.names");
  }
  @Override
  public int[] xmeshInfoDofsNameInds(String meshCase, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoProp(meshCase, fieldCompSolvedFor,"dofs.nameinds").getIntArray("dofs.nameinds");
  }
  @Override
  public int[] xmeshInfoDofsSolVectorInds(String meshCase, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoProp(meshCase, fieldCompSolvedFor,"dofs.solvecinds").getIntArray("dofs.solvecinds");
  }
  @Override
  public double[][] xmeshInfoNodesCoords(String meshCase, String geomTag, String[][] fieldCompSolvedFor) {
    // The nodes queries request "nodes.*" names but read the result by the short key ("coords",
    // "names", "dofs").
    return method().getXmeshInfoNodesProp(meshCase, geomTag, fieldCompSolvedFor, "nodes.coords").getDoubleMatrix("coords");
  }
  @Override
  public String[] xmeshInfoNodesDofNames(String meshCase, String geomTag, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoNodesProp(meshCase, geomTag, fieldCompSolvedFor,"nodes.names").getStringArray("names");
  }
  @Override
  public int[][] xmeshInfoNodesDofs(String meshCase, String geomTag, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoNodesProp(meshCase, geomTag, fieldCompSolvedFor,"nodes.dofs").getIntMatrix("dofs");
  }
  @Override
  public double[][] xmeshInfoElemsLocalCoords(String meshCase, String geomTag, String meshType, String[][] fieldCompSolvedFor) {
    // The element queries fetch the property set for one case, geometry and mesh type, then each
    // picks one entry: lnodes, nodes, ldofs_name, ldofs_coord or dofs.
    return method().getXmeshInfoElemsProp(meshCase, geomTag, meshType, fieldCompSolvedFor).getDoubleMatrix("lnodes");
  }
  @Override
  public int[][] xmeshInfoElemsNodes(String meshCase, String geomTag, String meshType, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoElemsProp(meshCase, geomTag, meshType, fieldCompSolvedFor).getIntMatrix("nodes");
  }
  @Override
  public String[] xmeshInfoElemsLocalDofNames(String meshCase, String geomTag, String meshType, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoElemsProp(meshCase, geomTag, meshType, fieldCompSolvedFor).getStringArray("ldofs_name");
  }
  @Override
  public double[][] xmeshInfoElemsLocalDofCoords(String meshCase, String geomTag, String meshType, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoElemsProp(meshCase, geomTag, meshType, fieldCompSolvedFor).getDoubleMatrix("ldofs_coord");
  }
  @Override
  public int[][] xmeshInfoElemsDofs(String meshCase, String geomTag, String meshType, String[][] fieldCompSolvedFor) {
    return method().getXmeshInfoElemsProp(meshCase, geomTag, meshType, fieldCompSolvedFor).getIntMatrix("dofs");
  }
  @Override
  public String[] xmeshInfoFieldNames() {
    // The name queries copy arrays straight from the mesh; with no mesh, getXmesh returns null and
    // these calls throw NullPointerException.
    return FlStringUtil.copy(getXmesh().getFieldNames());
  }
  @Override
  public String[][] xmeshInfoFieldCompNames() {
    return FlStringUtil.copy(getXmesh().getFieldCompNames());
  }
  @Override
  public String[][] xmeshInfoFieldCompNamesInternal() {
    return FlStringUtil.copy(getXmesh().getFieldCompNamesInternal());
  }
  @Override
  public String[] xmeshInfoMeshCases() {
    return FlStringUtil.copy(getXmesh().getMeshCases());
  }
  @Override
  public String[] xmeshInfoGeomTags() {
    return FlStringUtil.copy(getXmesh().getGeomTags());
  }
  
  @Override
  public void clearXmesh() {
    // Clears whichever storage is active; in stored mode this also allocates a new id, as traced
    // in setXmesh.
    setXmesh(null);
    setGeomsSolvedFor(null);
    // Drops every cached entry from memory, not just those of this mesh.
    CacheManager.getCacheManager().expungeAllFromMemory();
  }

  @Override
  public void updateClientInfo() {
    method().updateClientInfo();
  }

  @Override
  public long getSizeInMemory() {
    // No mesh counts as zero bytes.
    if(!hasXmesh())
      return 0;
    return getXmesh().getSizeInMemory();
  }
  
  @Override
  protected String doGetDefaultName() {
    return null;
  }

  @Override
  protected String docMarkerText() {
    return "XMeshNative";
  }
  
  @Override
  public boolean isLocked() {
    // No mesh means not locked.
    if(!hasXmesh())
      return false;
    return getXmesh().isLocked();
  }

  @Override
  public ModelEntity copy(Model newParent) {
    // The superclass copy does not carry the mesh over on its own, so a new Xmesh is built with
    // the copy constructor and set on the copy through setXmesh.
    XMeshNativeDb copyDb = (XMeshNativeDb) super.copy(newParent);
    Xmesh xmesh = getXmesh();
    if(xmesh != null)
      copyDb.setXmesh(new Xmesh(xmesh));  // Must explicitly copy the native objects
    return copyDb;
  }
  
  @Override
  public void manualDispose() {
    // Only a node that is not currently added is finally disposed; an added node is left alone.
    if(!getNode().isAdded())
      getNode().finalDispose();
  }
}
