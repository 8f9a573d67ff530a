/*
 * Stores a save point on its node: the study tag, the mesh list, the splitComplex flag and the
 * counter are node data attributes, and the XMeshNative objects are child nodes tagged "xmesh1",
 * "xmesh2", … in child order. Most mesh lookups, adds and recreations go to the SavePointMethod
 * resolved for the entity. clearXmesh and recreateXmesh act only when
 * ModelDbUtil.runClusterOperation says the operation should run. internalAdd registers an
 * XMeshInitializer for each added mesh's binary resource with the root's binary manager, and
 * disposeThis reports the save point's disposal to that manager.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.method.SavePointMethod;
import com.zentaria.model.method.internal.ISavePointInternal;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.XMeshInitializer;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.util.exceptions.FlException;

import java.util.List;

public class SavePointDb extends PrimitiveModelEntityDb implements SavePoint, ISavePointInternal
{
	protected SavePointDb(Node n)
	{
		super(n);
	}

	@Override
	public SavePointMethod method()
	{
		return (SavePointMethod)resolveMethod();
	}

	@Override
	public void initialize()
	{
	}

	@Override
	@SuppressWarnings("unchecked")
	public String getStudy()
	{
		return (String) node.dGet("study");
	}

	@Override
	public void setStudy(String tag)
	{
		node.dSet("study", tag);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String[]> getMeshes()
	{
		return (List<String[]>)node.dGet ("meshes");
	}

	@Override
	public boolean isSplitComplex() {
		// The cast unboxes the stored Boolean, so a null "splitComplex" value throws
		// NullPointerException here; the same holds for "counter" in getCounter.
		return (Boolean) node.dGet("splitComplex");
	}

	@Override
	public void setSplitComplex(boolean splitComplex) {
		node.dSet("splitComplex", splitComplex);
	}
	
	@Override
	public IModel getSavedModel()
	{
		return method().getSavedModel();
	}
	
	@Override
	public Model getCompleteSavedModel()
	{
		return method().getCompleteSavedModel();
	}

	@Override
	public XMeshNative getXmesh() 
	{	
		return method().getXmesh(true);
	}

	@Override
	public XMeshNative getXmeshNoRecreate() {
		return method().getXmesh(false);
	}

	@Override
	public void clearXmesh() 
	{
	    // The xmesh child nodes stay in place; only the Xmesh held by each child's XMeshNative is
	    // set to null.
	    if (ModelDbUtil.runClusterOperation(this).shouldRun()) {
	        for (Node n : node.getChildren()) {
	            ((XMeshNative)n.getObjectEntity()).setXmesh(null);
	        }
	    }
	}


	@Override
	public XMeshNative getXmeshnative() 
	{
		return method().getXmeshnative();
	}
	
	@Override
	public void removeXmeshNative(int idx) {		
		// After the child at idx is removed, every later child is retagged from its new position
		// so tags keep matching position + 1. For example, removing idx 0 from xmesh1..xmesh3
		// leaves two children, retagged xmesh1 and xmesh2.
		node.removeChild(node.getChild(idx).tag());
		for (int i = idx; i < nXmeshes(); ++i) {
			internalGet(i).setTag("xmesh" + (i + 1));
		}
	}
	
	@Override
	public XMeshNative getXmesh(int idx) 
	{
	    return method().getXmesh(idx);
	}

    @Override
    public XMeshNative getXmeshNoRecreate(int idx)
    {
        // Reads the child entity straight from the node, without going through the method layer.
        return (XMeshNative)node.getChild(idx).getObjectEntity();
    }

	@Override
	public void recreateXmesh() {
		if (ModelDbUtil.runClusterOperation(this).shouldRun()) {
			((SavePointMethod)resolveMethod()).recreateXmesh();
		}
	}

	
	@Override
	public void recreateXmesh(int index) {
		if (ModelDbUtil.runClusterOperation(this, index).shouldRun()) {
			((SavePointMethod)resolveMethod()).recreateXmesh(index);
		}
	}
	
	@Override
    public int nXmeshes() {
		return node.numChildren();
	}

	@Override
	public void setXmeshnative(XMeshNative xmeshnative) 
	{
		// Null clears every mesh child. A non-null mesh is accepted only when at most one child
		// exists: with one child, that child is replaced; with two or more, FlException is thrown.
		if (xmeshnative == null) {
			node.clearChildren();
		} else {
			if (nXmeshes() == 0) {
				internalAdd(xmeshnative);
			} else if (nXmeshes() == 1) {
				node.clearChildren();
				internalAdd(xmeshnative);
			} else {
				throw new FlException("Internal_error_in_savepoint:_setXmeshnative(xmeshnative)"); //$NON-NLS-1$
			}
		}
	}

	@Override
	public int getCounter () 
	{
		return (Integer)node.dGet("counter");
	}
	
	@Override
	public void setCounter (int counter)
	{ 
		node.dSet("counter", counter);
	}
	
	@Override
	public void addXmeshNative(XMeshNative xm, String[] meshParseTags) 
	{
		method().addXmeshNative(xm, meshParseTags);
	}
	
	@Override
	public void internalAdd(XMeshNative xm) {
		if (xm.isInModel()) {
			// If this xmesh belongs to a model, make sure that we are not passing a reference
			Xmesh x = xm.getXmesh();
			if (x != null) {
				xm.setXmesh(new Xmesh(x));
			}
		}
		Node meshNode = ((XMeshNativeDb)xm).node;
		// The mesh is tagged "tmp" while it is added and then renamed from the child index that
		// addChild returns; index 2 gives "xmesh3".
		xm.setTag("tmp");
		int idx = node.addChild(meshNode);
		xm.setTag("xmesh" + (idx + 1));
		// A NativePrim under "xmesh" carries the id of the mesh's binary resource. An
		// XMeshInitializer of type SAVE_POINT, bound to this save point, is registered for that id
		// with BinaryType.XMESH.
		NativePrim binref = (NativePrim)meshNode.dGet("xmesh");
		if (binref != null) {
			BinaryFileHandle mngr = meshNode.getRoot().getBinaryManager();
			long binid = binref.getNativeTag();
			XMeshInitializer initiator = new XMeshInitializer(this, Xmesh.XMESH_DISTR_TYPE.SAVE_POINT);
			mngr.setResourceInitializer(initiator, BinaryType.XMESH, binid);
		}
	}
	
	@Override
	public XMeshNative internalGet(int index) {
		return (XMeshNative)node.getChild(index).getObjectEntity();
	}
	
	@Override
	public void internalSet(int index, XMeshNative x) {
		// The replacement keeps the existing child's tag, so the xmesh numbering is unchanged.
		setChild(node.getChild(index).tag(), x);
	}
	
	@Override
	protected void disposeThis() {		
		// When the root has no binary manager, nothing is reported; otherwise the manager receives
		// the root tag and this save point's tag.
		BinaryFileHandle mngr = node.getRoot().getBinaryManager();
		if (mngr != null) {
			mngr.updateResourceInitializersOnSavePointDispose(node.getRoot().tag(), node.tag());
		}
	}
}
