/*
 * Gives node data for one geometry tag of an XmeshInfo. Coordinates, DOF names and DOF indices
 * come from the checked XMeshNative, using the info's mesh case and field components. gCoords
 * rescales the coordinates by the geometry's scale factor.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.XmeshInfo;
import com.zentaria.model.dbimodel.XmeshInfoNodes;
import com.zentaria.util.methods.ArrayUtil;

public class XmeshInfoNodesDb extends PrimitiveModelEntityDb implements XmeshInfoNodes {

  public XmeshInfoNodesDb(Node node) {
    super(node);
  }

  @Override
  public void initialize() {
  }  

  @Override
  public XmeshInfo getXmeshInfo() {
    // Two levels up: nodes entity, then the "nodes" container, then the info node.
    return (XmeshInfo) node.getContainer().getContainer().getObjectEntity();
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
  public double[][] coords() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    return xmeshInfo.getCheckXmeshNative().xmeshInfoNodesCoords(xmeshInfo.getMeshCase(), getGeomTag(), xmeshInfo.getFieldCompSolvedFor());
  }

  @Override
  public double[][] gCoords() {
    // The scale factor comes from the model's geometry with this node's tag.
    double sf = getXmeshInfo().getCheckXmeshNative().getModel().geom(getGeomTag()).geomScaleFactor();
    double[][] coords = coords();
    // A factor of exactly 1 skips the scaling.
    if(sf == 1)
      return coords;
    // Divides every entry in place; for example, with sf 2 a coordinate of 4.0 becomes 2.0.
    ArrayUtil.scale(coords, 1./sf);
    return coords;
  }

  @Override
  public String[] dofNames() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    return xmeshInfo.getCheckXmeshNative().xmeshInfoNodesDofNames(xmeshInfo.getMeshCase(), getGeomTag(), xmeshInfo.getFieldCompSolvedFor());
  }

  @Override
  public int[][] dofs() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    return xmeshInfo.getCheckXmeshNative().xmeshInfoNodesDofs(xmeshInfo.getMeshCase(), getGeomTag(), xmeshInfo.getFieldCompSolvedFor());
  }  
}
