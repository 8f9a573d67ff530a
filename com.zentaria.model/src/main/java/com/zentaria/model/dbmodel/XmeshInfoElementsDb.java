/*
 * Gives element data for one geometry tag and one mesh type, both stored as node properties when
 * XmeshInfoDb creates the entity. Each query combines them with the mesh case and field components
 * of the owning XmeshInfo and forwards everything to the checked XMeshNative. The element node
 * sits in an "elements" container, so the info is found two levels up.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.XmeshInfo;
import com.zentaria.model.dbimodel.XmeshInfoElements;

public class XmeshInfoElementsDb extends PrimitiveModelEntityDb implements XmeshInfoElements {

  public XmeshInfoElementsDb(Node node) {
    super(node);
  }

  @Override
  public void initialize() {
  }
  
  @Override
  public String getMeshType() {
    return (String) node.dGet("meshType");
  }
  
  @Override
  public void setMeshType(String meshType) {
    node.dSet("meshType",meshType);
  }

  @Override
  public String getGeomTag() {
    return (String) node.dGet("geomTag");
  }
  
  @Override
  public void setGeomTag(String geomTag) {
    node.dSet("geomTag",geomTag);
  }
  
  @Override
  public XmeshInfo getXmeshInfo() {
    // Two levels up: element node, then the "elements" container, then the info node; a different
    // nesting would break this cast.
    return (XmeshInfo) node.getContainer().getContainer().getObjectEntity();
  }
  
  @Override
  public double[][] localCoords() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    // Both tags are read from this node's properties; if either was never set, null is what gets
    // forwarded.
    return xmeshInfo.getCheckXmeshNative().xmeshInfoElemsLocalCoords(xmeshInfo.getMeshCase(), getGeomTag(), getMeshType(),
        xmeshInfo.getFieldCompSolvedFor());
  }

  @Override
  public int[][] nodes() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    return xmeshInfo.getCheckXmeshNative().xmeshInfoElemsNodes(xmeshInfo.getMeshCase(), getGeomTag(), getMeshType(),
        xmeshInfo.getFieldCompSolvedFor());
  }

  @Override
  public String[] localDofNames() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    return xmeshInfo.getCheckXmeshNative().xmeshInfoElemsLocalDofNames(xmeshInfo.getMeshCase(), getGeomTag(), getMeshType(),
        xmeshInfo.getFieldCompSolvedFor());
  }

  @Override
  public double[][] localDofCoords() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    return xmeshInfo.getCheckXmeshNative().xmeshInfoElemsLocalDofCoords(xmeshInfo.getMeshCase(), getGeomTag(), getMeshType(),
        xmeshInfo.getFieldCompSolvedFor());
  }
  
  @Override
  public int[][] dofs() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    // Returns the DOF indices per element as a matrix.
    return xmeshInfo.getCheckXmeshNative().xmeshInfoElemsDofs(xmeshInfo.getMeshCase(), getGeomTag(), getMeshType(),
        xmeshInfo.getFieldCompSolvedFor());
  }
}
