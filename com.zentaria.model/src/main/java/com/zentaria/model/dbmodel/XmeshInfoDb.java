/*
 * Stores one mesh-info record on a node under an XMeshNative: the mesh case, the fields solved for
 * and the field components solved for. It answers queries by passing those values to the checked
 * XMeshNative or to its method object. Per-geometry nodes and per-geometry, per-mesh-type elements
 * are reused when the method object finds a stored match. Otherwise they are created as transient
 * children under a "nodes" or "elements" container, and the container is itself made on demand.
 * The dofs child is created once and reused through getOrCreateChild.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbimodel.XmeshInfo;
import com.zentaria.model.dbimodel.XmeshInfoDofs;
import com.zentaria.model.dbimodel.XmeshInfoElements;
import com.zentaria.model.dbimodel.XmeshInfoNodes;
import com.zentaria.model.method.XmeshInfoMethod;

import java.util.List;

public class XmeshInfoDb extends PrimitiveModelEntityDb implements XmeshInfo {

  public XmeshInfoDb(Node node) {
    super(node);
  }

  @Override
  public void initialize() {
  }
  
  @Override
  public XmeshInfoMethod method() {
    return (XmeshInfoMethod) super.method();
  }

  @Override
  public String getMeshCase() {
    return (String) node.dGet("meshCase");
  }
  
  @Override
  public void setMeshCase(String meshCase) {
    node.dSet("meshCase", meshCase);
  }

  @Override
  public String[] getFieldsSolvedFor() {
    return (String[]) node.dGet("fieldsSolvedFor");
  }
  
  @Override
  public void setFieldsSolvedFor(String[] fieldsSolvedFor) {
    node.dSet("fieldsSolvedFor", fieldsSolvedFor);
  }
  
  @Override
  public String[][] getFieldCompSolvedFor() {
    return (String[][]) node.dGet("fieldCompSolvedFor");
  }
  
  @Override
  public void setFieldCompSolvedFor(String[][] fieldCompSolvedFor) {
    node.dSet("fieldCompSolvedFor", fieldCompSolvedFor);
  }

  @Override
  public String[] geoms() {
    return getCheckXmeshNative().xmeshInfoGeomTags();
  }

  @Override
  public XmeshInfoDofs dofs() {
    return (XmeshInfoDofs) getOrCreateChild("dofs", "XmeshInfoDofs");
  }

  @Override
  public XmeshInfoNodes nodes() {
    return method().nodes();
  }

  @Override
  public XmeshInfoNodes nodes(String geomTag) {
    // A new transient child is made only when the method object finds no entry for geomTag in the
    // existing list.
    XmeshInfoNodes storedNodes = method().getStoredNodes(geomTag, getNodesList());
    if(storedNodes != null)
      return storedNodes;
    Node n = node.getChild("nodes");
    if(n == null)
      n = node.createTransientChild("nodes", "XMeshInfoNodesList");
    // The child is named by the geometry tag, and the tag is also stored as a property so the
    // nodes entity can read it directly.
    Node nodesNode = n.createTransientChild(geomTag, "XmeshInfoNodes");
    XmeshInfoNodes ret = (XmeshInfoNodes) nodesNode.getObjectEntity();
    ret.setGeomTag(geomTag);
    return ret; 
  }
  // Stored nodes children as a list; the transient container is created if missing.
  private List<? extends XmeshInfoNodes> getNodesList() {
    // Listing has a side effect: the container node is created if it does not exist yet.
    Node n = node.getChild("nodes");
    if(n == null)
      n = node.createTransientChild("nodes", "XMeshInfoNodesList");
    return new NodeListWrapper<XmeshInfoNodes>(n.getChildren());
  }
  
  @Override
  public XmeshInfoElements elements(String meshType) {
    return method().elements(meshType);
  }

  @Override
  public XmeshInfoElements elements(String meshType, String geomTag) {
    XmeshInfoElements storedElements = method().getStoredElements(meshType, geomTag, getElementsList());
    if(storedElements != null)
      return storedElements;
    Node n = node.getChild("elements");
    // The elements container is created with the same type name as the nodes container.
    if(n == null)
      n = node.createTransientChild("elements", "XMeshInfoNodesList");
    // The name joins geometry and mesh type with "$"; for example, geomTag "geom1" and meshType
    // "tri" give "geom1$tri". Both values are also stored as properties for the element queries.
    Node xmeshInfoElemsNode = n.createTransientChild(geomTag + "$" + meshType, "XmeshInfoElements");
    XmeshInfoElements ret = (XmeshInfoElements) xmeshInfoElemsNode.getObjectEntity();
    ret.setMeshType(meshType);
    ret.setGeomTag(geomTag);
    return ret; 
  }
  
  // Stored elements children as a list; the transient container is created if missing.
  private List<? extends XmeshInfoElements> getElementsList() {
    Node n = node.getChild("elements");
    if(n == null)
      n = node.createTransientChild("elements", "XMeshInfoNodesList");
    return new NodeListWrapper<XmeshInfoElements>(n.getChildren());
  }
  
  @Override
  public int nDofs() {
    // Uses the stored case and components, so the count follows whatever addInfo or the setters
    // recorded.
    return getCheckXmeshNative().xmeshInfoNDofs(getMeshCase(), getFieldCompSolvedFor());
  }  
  
  /**
   * Mesh type strings.
   * Only for case of this xmesh info object.
   */
  @Override
  public String[] meshTypes() {
    // Passes no mesh type preference, which the native side receives as null.
    return getCheckXmeshNative().xmeshInfoMeshTypes(getMeshCase());
  }
  
  /**
   * Get mesh types for a given meshType preference.
   */
  @Override
  public String[] meshTypes(String meshTypePref) {
    return getCheckXmeshNative().xmeshInfoMeshTypes(getMeshCase(), meshTypePref);
  }
  
  @Override
  public String[] meshCases() {
    return getCheckXmeshNative().xmeshInfoMeshCases();
  }
  
  @Override
  public String[] fieldNames() {
    return method().fieldNames();
  }
  
  /**
   * Number of unknowns per field.
   * Only for case of this xmesh info object.
   */
  @Override
  public int[] fieldNDofs() {
    return getCheckXmeshNative().xmeshInfoFieldNDofs(getMeshCase(), getFieldCompSolvedFor());
  }
  
  @Override
  public int[] fieldNDofs(boolean includeLagrange) {
    return method().fieldNDofs(includeLagrange);
  }

  @Override
  public XMeshNative getCheckXmeshNative() {
    return method().getCheckXmeshNative();
  }
  
  @Override
  public XMeshNative getXmeshNative() {
    // Returns the parent node's entity as is, without the check that getCheckXmeshNative performs.
    return (XMeshNative) node.getContainer().getObjectEntity();
  }

  @Override
  public String toString() {
    return method().toString();
  }

  @Override
  public String[][] getFieldCompNames(boolean ignoreSolvedFor) {
    return method().getFieldCompNames(ignoreSolvedFor);
  }
}
