/*
 * Holds an imported mesh in a native holder stored under the node's "mesh" key. setMesh may be
 * called only once; it records the mesh's binary tag, or 0 for null, and refreshes the geometry
 * info. newMeshVersion swaps in a new-version holder the same way the association wrapper does,
 * and also clears the undo stack. replaceMesh either overwrites the stored resource in place or
 * stores a new native, depending on whether the binary tags match.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.MeshNative;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.systemutils.SystemUtil;

public class MeshNativeDb extends GeomInfoBaseDb implements MeshNative
{
	protected MeshNativeDb(Node node) {
		super(node);
	}
	
	/** The native holder of the current mesh version, or null. */
	NativePrim getNativePrim() {
        return (NativePrim)node.dGet("mesh");
    }

	@Override
    public Mesh getMesh() {
        NativePrim mesh = (NativePrim)node.dGet("mesh");
        if (mesh != null) {
            return (Mesh)mesh.getNative();
        }
        return null;
    }
	
	@Override
    public void setMesh (Mesh mesh) { 
	    // Setting a mesh a second time throws; a null mesh counts as not set, so a holder created
	    // from a null mesh can still be set again.
	    if (getMesh() != null)
	        throw new RuntimeException("Mesh already set");
	    
		long tag = (mesh!=null)? mesh.getBinaryTag() : 0;
	    node.dSetNative("mesh", BinaryType.MESH, tag, mesh);//makes a write access
	    
	    // A null mesh is stored with tag 0 and initializes empty info for the current space
	    // dimension; a real mesh recomputes info from its contents.
	    if(mesh == null) {//empty mesh
	        initialize2(getSpaceDim());
	    }
	    else {
            updateInfo();
	    }	    
	} 
	
	@Override
	public boolean isImportedMeshType() { return true; }
	
	@Override
	public final void reInitializeThis(ReInitInfo rhs) {
		super.reInitializeThis(rhs);
		
		this.version = loadVersion();
	}
	
	private int loadVersion() {
        return (Integer)node.dGet("version");
	}
	
	private void saveVersion(int version) {
		node.dSet("version", version);
	}
	
	/**
	 * Counter reloaded from the node's "version" value on reinitialization; newMeshVersion
	 * persists it only in cluster mode.
	 */
	private int version;
	
	/**
	 * Needs an existing "mesh" holder. It increments the version, transfers the provider to the
	 * new holder, stores that holder, then clears the undo stack with false.
	 */
	NativePrim newMeshVersion () {
        NativePrim ret = (NativePrim)node.dGet("mesh");
        
        version++;           
        
        if (SystemUtil.isCluster())
        	saveVersion(version);

        NativePrim meshProp2 = ret.getNewVersion(version);
	    	meshProp2.takeOwnership(ret.getProvider());
	    	
	    node.dSet("mesh", meshProp2);

        node.getRoot().getUndoManager().clearUndoStack(false);
        return meshProp2;
    }
	
	@Override
    public boolean hasMeshObject() {
        NativePrim mesh = (NativePrim)node.dGet("mesh");
        // True only when a holder exists and holds a native object.
        if (mesh!=null && mesh.hasNative()) 
        	return true;
        
        return false;
    }
	
	@Override
    public void replaceMesh(Mesh mesh) {
        NativePrim meshProp = (NativePrim)node.dGet("mesh");
        // A matching tag replaces the resource inside the binary manager at the holder's tag and
        // index, keeping the holder itself. A different tag stores a new native under "mesh". Both
        // mesh and the existing holder are dereferenced, so neither may be null.
        if (meshProp.getNativeTag() == mesh.getBinaryTag())//same binary tag: replace the stored resource
            ((BinaryManager)node.getRoot().getBinaryManager()).replaceResource(BinaryType.MESH, meshProp.getNativeTag(), meshProp.getNativeIndex(), mesh);
        else {
            node.dSetNative("mesh", BinaryType.MESH, mesh.getBinaryTag(), mesh);
        }
    }
	
	/**
	 * Returns 0 when no holder is stored.
	 */
	public long getMeshTag() { NativePrim meshProp = (NativePrim) node.dGet("mesh"); return (meshProp != null) ? meshProp.getNativeTag() : 0; }
}
