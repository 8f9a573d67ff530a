/*
 * Gives read-only access to the degrees-of-freedom data of an extended-mesh query. The data is
 * fetched on every call from the native object of the linked XmeshInfo. Each query passes that
 * info's mesh case and solved-for field components, so the XmeshInfo reference must be set before
 * any query. No result is cached, so repeated calls query the native side again.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.XmeshInfo;
import com.zentaria.model.internal.XmeshInfoDofs;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * An implementation of the model object '<em><b>Xmesh Info Dofs</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.XmeshInfoDofsImpl#getXmeshInfo <em>Xmesh Info</em>}</li>
 * </ul>
 *
 */
public class XmeshInfoDofsImpl extends CDOObjectImpl implements XmeshInfoDofs {
    protected XmeshInfoDofsImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.XMESH_INFO_DOFS;
    }

    /**
     * Zero is returned as the static feature count.
     */
    @Override
    protected int eStaticFeatureCount() {
        return 0;
    }

    /**
     * The linked info supplies the native handle and query parameters used by all the data methods
     * below.
     */
    public XmeshInfo getXmeshInfo() {
        return (XmeshInfo)eGet(ModelPackage.Literals.XMESH_INFO_DOFS__XMESH_INFO, true);
    }

    public void setXmeshInfo(XmeshInfo newXmeshInfo) {
        eSet(ModelPackage.Literals.XMESH_INFO_DOFS__XMESH_INFO, newXmeshInfo);
    }

    public int[] geomNums() {
    	return queryGeomNums();
    }

    /**
     * Geometry numbers of the DOFs, taken from the native object for the current mesh case and
     * solved-for components.
     */
    private int[] queryGeomNums() {
       XmeshInfo xmeshInfo = getXmeshInfo();
       return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsGeomNums(
    		xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());
    }

    
    public int[] nodes() {
    	return queryNodes();
    }
    
    private int[] queryNodes() {   	
       XmeshInfo xmeshInfo = getXmeshInfo();
       return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsNodes(
    		xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());   
    }
    
    
    public double[][] coords() {
    	return queryCoords();
    }

    /**
     * Coordinates come back as a two-dimensional array straight from the native call.
     */
    private double[][] queryCoords() {
       XmeshInfo xmeshInfo = getXmeshInfo();
       return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsCoords(
    		xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());
    }


    public String[] dofNames() {
    	return queryDofNames();
    }

    private String[] queryDofNames() {
       XmeshInfo xmeshInfo = getXmeshInfo();
       return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsDofNames(
    		xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());
    }

    
    /**
     * Name indices as returned by the native side for the same mesh case and components as
     * dofNames.
     */
    public int[] nameInds() {
    	return queryNameInds();
    }

    private int[] queryNameInds() {
       XmeshInfo xmeshInfo = getXmeshInfo();
       return xmeshInfo.getCheckXmeshNative().xmeshInfoDofsNameInds(
    		xmeshInfo.getMeshCase(), xmeshInfo.getFieldCompSolvedFor());
    }


} //XmeshInfoDofsImpl
