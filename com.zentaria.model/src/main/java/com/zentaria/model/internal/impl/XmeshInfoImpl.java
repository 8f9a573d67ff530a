/*
 * Wraps a native extended-mesh handle (XMeshNative) in a persisted model object and forwards
 * queries about degrees of freedom, nodes, elements, mesh types, mesh cases and field names to it.
 * The stored mesh case and per-field component selection are passed to the degree-of-freedom and
 * mesh-type queries, so they filter those results. Node and element views are built as new child
 * objects that point back here and carry a checked geometry tag and, for elements, a mesh type.
 * Each native access goes through getCheckXmeshNative, so the handle must be set and in the model
 * before any query.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.internal.XmeshInfo;
import com.zentaria.model.internal.XmeshInfoDofs;
import com.zentaria.model.internal.XmeshInfoElements;
import com.zentaria.model.internal.XmeshInfoNodes;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.StringArrayUtil;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class XmeshInfoImpl extends CDOObjectImpl implements XmeshInfo
{
  protected XmeshInfoImpl() {
    super();
  }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.XMESH_INFO;
  }

  /**
   * Returns 0, so no feature lives in a generated Java field; every attribute below is read and
   * written reflectively through eGet and eSet with the ModelPackage literals.
   */
  protected int eStaticFeatureCount() {
    return 0;
  }

  public String getMeshCase() {
    return (String)eGet(ModelPackage.Literals.XMESH_INFO__MESH_CASE, true);
  }

  public void setMeshCase(String newMeshCase) {
    eSet(ModelPackage.Literals.XMESH_INFO__MESH_CASE, newMeshCase);
  }

  public String[] getFieldsSolvedFor() {
    return (String[])eGet(ModelPackage.Literals.XMESH_INFO__FIELDS_SOLVED_FOR, true);
  }

  public void setFieldsSolvedFor(String[] newFieldsSolvedFor) {
    eSet(ModelPackage.Literals.XMESH_INFO__FIELDS_SOLVED_FOR, newFieldsSolvedFor);
  }

  public String[][] getFieldCompSolvedFor() {
    return (String[][])eGet(ModelPackage.Literals.XMESH_INFO__FIELD_COMP_SOLVED_FOR, true);
  }

  public void setFieldCompSolvedFor(String[][] newFieldCompSolvedFor) {
    eSet(ModelPackage.Literals.XMESH_INFO__FIELD_COMP_SOLVED_FOR, newFieldCompSolvedFor);
  }

  public XMeshNative getXmeshNative() {
    return (XMeshNative)eGet(ModelPackage.Literals.XMESH_INFO__XMESH_NATIVE, true);
  }

  public void setXmeshNative(XMeshNative newXmeshNative) {
    eSet(ModelPackage.Literals.XMESH_INFO__XMESH_NATIVE, newXmeshNative);
  }

  public String toString() {
    return "Extended mesh information object";
  }

  public String[] geoms()
  {
    return geomTags();
  }

  private String[] geomTags() {
    return getCheckXmeshNative().xmeshInfoGeomTags();
  }

  public XmeshInfoDofs dofs() {
    return newDofs();
  }

  private XmeshInfoDofs newDofs() {
    XmeshInfoDofs m = ModelFactory.eINSTANCE.createXmeshInfoDofs();
    m.setXmeshInfo(this);
    return m;
  }

  public XmeshInfoNodes nodes() {
    return newNodes();
  }

  /**
   * Binds the view to the only geometry tag the handle reports. With tags {"geom1"} it gets
   * "geom1"; zero tags, or two such as {"geom1","geom2"}, throw No_geometry_specified, and
   * nodes(String) must be used instead.
   */
  private XmeshInfoNodes newNodes()
  {
    XmeshInfoNodes m = ModelFactory.eINSTANCE.createXmeshInfoNodes();
    m.setXmeshInfo(this);

    String[] ts = getCheckXmeshNative().xmeshInfoGeomTags();
    if (ts.length != 1) {
      throw new FlException("No_geometry_specified");
    }
    String geomTag = ts[0];
    m.setGeomTag(geomTag);
    return m;
  }

  public XmeshInfoNodes nodes(String geomTag) {
    return newNodesFor(geomTag);
  }

  /**
   * The view is created before the tag check and is simply dropped if checkGeomTag throws.
   */
  private XmeshInfoNodes newNodesFor(String geomTag)
  {
    XmeshInfoNodes m = ModelFactory.eINSTANCE.createXmeshInfoNodes();
    checkGeomTag(geomTag);
    m.setXmeshInfo(this);
    m.setGeomTag(geomTag);
    return m;
  }

  public XmeshInfoElements elements(String mtype) {
    return newElements(mtype);
  }

  /**
   * Needs exactly one geometry tag, as newNodes does. It then accepts mtype only on an exact,
   * case-sensitive match in meshTypes() for the stored mesh case, and otherwise throws
   * Invalid_mesh_type carrying the rejected type.
   */
  private XmeshInfoElements newElements(String mtype) {
    XmeshInfoElements m = ModelFactory.eINSTANCE.createXmeshInfoElements();
    m.setXmeshInfo(this);

    String[] ts = getCheckXmeshNative().xmeshInfoGeomTags();
    if (ts.length != 1) {
      throw new FlException("No_geometry_specified");
    }
    String geomTag = ts[0];
    m.setGeomTag(geomTag);

    String[] ts2 = meshTypes();
    boolean found = false;
    for (String t2 : ts2) {
      if (mtype.equals(t2)) {
        found = true;
        break;
      }
    }
    if (!found) {
      FlException fle = new FlException("Invalid_mesh_type");
      fle.setParameterPairs(new String[][] { { "Mesh_element_type", mtype } });
      throw fle;
    }
    m.setMeshType(mtype);
    return m;
  }

  public XmeshInfoElements elements(String mtype, String geomTag) {
    return newElementsFor(mtype, geomTag);
  }

  /**
   * The tag is checked first, so an unknown geometry fails with Unknown_geometry before the type
   * is examined. The type is then matched only against that geometry's mesh types, and the error
   * carries both the type and the tag.
   */
  private XmeshInfoElements newElementsFor(String mtype, String geomTag) {
    XmeshInfoElements m = ModelFactory.eINSTANCE.createXmeshInfoElements();
    checkGeomTag(geomTag);
    m.setXmeshInfo(this);
    String[] ts = meshTypesFor(geomTag);
    boolean found = false;
    for (String t : ts) {
      if (mtype.equals(t)) {
        found = true;
        break;
      }
    }
    if (!found) {
      FlException fle = new FlException("Invalid_mesh_type");
      fle.setParameterPairs(new String[][] { { "Mesh_element_type", mtype }, { "Geometry_tag", geomTag } });
      throw fle;
    }
    m.setMeshType(mtype);
    m.setGeomTag(geomTag);
    return m;
  }

  public int nDofs() {
    return computeNDofs();
  }

  /**
   * Reads the current mesh case and component selection on every call, so later setter calls
   * change the count.
   */
  private int computeNDofs() {
    return getCheckXmeshNative().xmeshInfoNDofs(getMeshCase(), getFieldCompSolvedFor());
  }

  public String[] meshTypes() {
    return computeMeshTypes(); }

  private String[] computeMeshTypes() {
    return getCheckXmeshNative().xmeshInfoMeshTypes(getMeshCase());
  }

  public String[] meshTypes(String geomTag) {
    return meshTypesFor(geomTag); }

  private String[] meshTypesFor(String geomTag) {
    return getCheckXmeshNative().xmeshInfoMeshTypes(getMeshCase(), geomTag);
  }

  public String[] meshCases() {
    return computeMeshCases();
  }

  private String[] computeMeshCases() {
    return getCheckXmeshNative().xmeshInfoMeshCases();
  }

  public String[] fieldNames() {
    return computeFieldNames();
  }

  /**
   * A non-null fieldsSolvedFor takes precedence and is returned through StringArrayUtil.copy; only
   * a null list falls back to the handle's own field names.
   */
  private String[] computeFieldNames() {
    String[] ofs = getFieldsSolvedFor();
    if (ofs != null) {
      return StringArrayUtil.copy(ofs);
    }
    return getCheckXmeshNative().xmeshInfoFieldNames();
  }

  public int[] fieldNDofs()
  {
    return computeFieldNDofs(); }

  private int[] computeFieldNDofs() {
    return getCheckXmeshNative().xmeshInfoFieldNDofs(getMeshCase(), getFieldCompSolvedFor());
  }

  public XMeshNative getCheckXmeshNative() {
    return requireXmeshNative();
  }

  /**
   * Throws the same Bad_Xmesh message when no handle is set and when the handle is no longer in
   * the model, so the two cases cannot be told apart.
   */
  private XMeshNative requireXmeshNative() {
    XMeshNative xm = getXmeshNative();
    if (xm == null) {
      throw new FlException("Bad_Xmesh");
    }
    if (!xm.isInModel()) {
      throw new FlException("Bad_Xmesh");
    }
    return xm;
  }

  /**
   * Linear exact-match search over the handle's current tags; a miss throws Unknown_geometry with
   * the tag attached as Geometry_tag.
   */
  private void checkGeomTag(String geomTag) {
    String[] ts = getCheckXmeshNative().xmeshInfoGeomTags();
    boolean found = false;
    for (String t : ts) {
      if (geomTag.equals(t)) {
        found = true;
        break;
      }
    }
    if (!found) {
      FlException fle = new FlException("Unknown_geometry");
      fle.setParameterPairs(new String[][] { { "Geometry_tag", geomTag } });
      throw fle;
    }
  }
}
