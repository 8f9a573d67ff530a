/*
 * Gives read-only access to per-element data of an extended-mesh query for one geometry tag and
 * one mesh type. Each query reads the linked XmeshInfo and calls its native object with the mesh
 * case, this object's geometry tag and mesh type, and the solved-for field components. The
 * geometry tag, mesh type and XmeshInfo are stored model attributes, so they should be set before
 * querying. No result is cached, so each call repeats the native query.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.XmeshInfo;
import com.zentaria.model.internal.XmeshInfoElements;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * An implementation of the model object '<em><b>Xmesh Info Elements</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.XmeshInfoElementsImpl#getMeshType <em>Mesh Type</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.XmeshInfoElementsImpl#getGeomTag <em>Geom Tag</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.XmeshInfoElementsImpl#getXmeshInfo <em>Xmesh Info</em>}</li>
 * </ul>
 *
 */
public class XmeshInfoElementsImpl extends CDOObjectImpl   implements XmeshInfoElements {
    protected XmeshInfoElementsImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return ModelPackage.Literals.XMESH_INFO_ELEMENTS;
    }

    /**
     * Zero is returned as the static feature count.
     */
    protected int eStaticFeatureCount() {
        return 0;
    }

    /**
     * The mesh type string selects which element type the native queries report on.
     */
    public String getMeshType() {
        return (String)eGet(ModelPackage.Literals.XMESH_INFO_ELEMENTS__MESH_TYPE, true);
    }

    public void setMeshType(String newMeshType) {
        eSet(ModelPackage.Literals.XMESH_INFO_ELEMENTS__MESH_TYPE, newMeshType);
    }

    /**
     * The geometry tag selects which geometry the element data refers to.
     */
    public String getGeomTag() {
        return (String)eGet(ModelPackage.Literals.XMESH_INFO_ELEMENTS__GEOM_TAG, true);
    }

    public void setGeomTag(String newGeomTag) {
        eSet(ModelPackage.Literals.XMESH_INFO_ELEMENTS__GEOM_TAG, newGeomTag);
    }


    public XmeshInfo getXmeshInfo() {
        return (XmeshInfo)eGet(ModelPackage.Literals.XMESH_INFO_ELEMENTS__XMESH_INFO, true);
    }

    public void setXmeshInfo(XmeshInfo newXmeshInfo) {
        eSet(ModelPackage.Literals.XMESH_INFO_ELEMENTS__XMESH_INFO, newXmeshInfo);
    }

    public double[][] localCoords() {
    	return queryLocalCoords();
    }
    
    /**
     * Local coordinates for the elements selected by this object's geometry tag and mesh type.
     */
    private double[][] queryLocalCoords() {
    	XmeshInfo xmeshInfo = getXmeshInfo();  
    	return xmeshInfo.getCheckXmeshNative().xmeshInfoElemsLocalCoords(
    			xmeshInfo.getMeshCase(), getGeomTag(), 
    			getMeshType(),
    			xmeshInfo.getFieldCompSolvedFor());
    }
    

    public int[][] nodes() {
    	return queryNodes();
    }
    
    /**
     * Element node indices, as one inner array per row returned by the native query.
     */
    private int[][] queryNodes() {
    	XmeshInfo xmeshInfo = getXmeshInfo();  
    	return xmeshInfo.getCheckXmeshNative().xmeshInfoElemsNodes(
    			xmeshInfo.getMeshCase(), getGeomTag(), 
    			getMeshType(),
    			xmeshInfo.getFieldCompSolvedFor());
    }


    public String[] localDofNames() {
    	return queryLocalDofNames();
    }
    
    /**
     * Local DOF names for the same element selection; the native side fixes their order.
     */
    private String[] queryLocalDofNames() {
    	XmeshInfo xmeshInfo = getXmeshInfo();  
    	return xmeshInfo.getCheckXmeshNative().xmeshInfoElemsLocalDofNames(
    			xmeshInfo.getMeshCase(), getGeomTag(), 
    			getMeshType(),
    			xmeshInfo.getFieldCompSolvedFor());
    } 

    
    public double[][] localDofCoords() {
    	return queryLocalDofCoords();
    }
    
    /**
     * Coordinates of the local DOFs, returned as reported for the current mesh case.
     */
    private double[][] queryLocalDofCoords() {
    	XmeshInfo xmeshInfo = getXmeshInfo();  
    	return xmeshInfo.getCheckXmeshNative().xmeshInfoElemsLocalDofCoords(
    			xmeshInfo.getMeshCase(), getGeomTag(), 
    			getMeshType(),
    			xmeshInfo.getFieldCompSolvedFor());
    } 


    public int[][] dofs() {
    	return queryDofs();
    }
    
    /**
     * DOF indices for the elements, passed back unchanged from the native call.
     */
    private int[][] queryDofs() {
    	XmeshInfo xmeshInfo = getXmeshInfo();  
    	return xmeshInfo.getCheckXmeshNative().xmeshInfoElemsDofs(
    			xmeshInfo.getMeshCase(), getGeomTag(), 
    			getMeshType(),
    			xmeshInfo.getFieldCompSolvedFor());
    }


} //XmeshInfoElementsImpl
