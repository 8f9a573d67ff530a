/*
 * Node view of one geometry inside an extended-mesh object. It stores only the parent XmeshInfo
 * and a geometry tag. Each query reads the parent's mesh case and component selection at call time
 * and forwards them with the tag to the native handle. Nothing is cached, so results follow later
 * changes to the parent.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.XmeshInfo;
import com.zentaria.model.internal.XmeshInfoNodes;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class XmeshInfoNodesImpl extends CDOObjectImpl implements XmeshInfoNodes
{
  protected XmeshInfoNodesImpl()
  {
  }

  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.XMESH_INFO_NODES;
  }

  protected int eStaticFeatureCount()
  {
    return 0;
  }

  public XmeshInfo getXmeshInfo() {
    return (XmeshInfo)eGet(ModelPackage.Literals.XMESH_INFO_NODES__XMESH_INFO, true);
  }

  public void setXmeshInfo(XmeshInfo newXmeshInfo) {
    eSet(ModelPackage.Literals.XMESH_INFO_NODES__XMESH_INFO, newXmeshInfo);
  }

  public String getGeomTag()
  {
    return (String)eGet(ModelPackage.Literals.XMESH_INFO_NODES__GEOM_TAG, true);
  }

  public void setGeomTag(String newGeomTag) {
    eSet(ModelPackage.Literals.XMESH_INFO_NODES__GEOM_TAG, newGeomTag);
  }

  public double[][] coords() {
    return computeCoords();
  }

  /**
   * The parent must be set before any query: a null parent gives a NullPointerException here, and
   * the parent's handle check may throw Bad_Xmesh.
   */
  private double[][] computeCoords() {
    XmeshInfo xi = getXmeshInfo();
    return xi.getCheckXmeshNative().xmeshInfoNodesCoords(xi.getMeshCase(), getGeomTag(), xi.getFieldCompSolvedFor());
  }

  public String[] dofNames() {
    return computeDofNames();
  }

  private String[] computeDofNames() {
    XmeshInfo xi = getXmeshInfo();
    return xi.getCheckXmeshNative().xmeshInfoNodesDofNames(xi.getMeshCase(), getGeomTag(), xi.getFieldCompSolvedFor());
  }

  public int[][] dofs() {
    return computeDofs();
  }

  private int[][] computeDofs() {
    XmeshInfo xi = getXmeshInfo();
    return xi.getCheckXmeshNative().xmeshInfoNodesDofs(xi.getMeshCase(), getGeomTag(), xi.getFieldCompSolvedFor());
  }
}
