/*
 * Gives DOF-level views of an XmeshInfo. Each query fetches the parent info from the container
 * node and forwards its current mesh case and field components to the checked XMeshNative.
 * Changing those settings on the info therefore changes what the next call returns. No properties
 * are stored on this node.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.XmeshInfo;
import com.zentaria.model.dbimodel.XmeshInfoDofs;

public class XmeshInfoDofsDb extends PrimitiveModelEntityDb implements XmeshInfoDofs {

  public XmeshInfoDofsDb(Node node) {
    super(node);
  }

  @Override
  public void initialize() {
  }  
  
  @Override
  public XmeshInfo getXmeshInfo() {
    // Assumes the dofs node is a direct child of the info node, as XmeshInfoDb.dofs creates it.
    return (XmeshInfo) node.getContainer().getObjectEntity();
  }
  
  @Override
  public int[] geomNums() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    // The info is fetched once per call, so the case and the components come from the same object.
    return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsGeomNums(xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());
  }

  @Override
  public int[] nodes() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsNodes(xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());
  }

  @Override
  public double[][] coords() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsCoords(xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());
  }

  @Override
  public double[][] coords(String meshType) {
    XmeshInfo xmeshInfo = getXmeshInfo();
    // The meshType variant goes through a different native property ("dofs.geomcoords").
    return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsCoords(xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor(),meshType);
  }

  @Override
  public double[][] gCoords() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    // Global coordinates come from a dedicated method on the native side rather than from a
    // property lookup.
    return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsGCoords(xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());
  }

  @Override
  public String[] dofNames() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsDofNames(xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());
  }

  @Override
  public int[] nameInds() {
    XmeshInfo xmeshInfo = getXmeshInfo();
    return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsNameInds(xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());
  }
  
  @Override
  public int[] solVectorInds() {  // Inds of corresponding dofs in the solution vector.
    XmeshInfo xmeshInfo = getXmeshInfo();
    // Returns, for each DOF, its index in the solution vector.
    return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsSolVectorInds(xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());
  }
}
