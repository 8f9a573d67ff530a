/*
 * Stores a native mesh object as the geometry info of a mesh sequence. When no client is
 * connected, a missing mesh is created lazily as an empty mesh. Setting the mesh resets the
 * derived info to empty or refreshes it from the new mesh.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.nativemph.mesh.Mesh;

import org.eclipse.emf.ecore.EClass;

public class MeshNativeImpl extends GeomInfoBaseImpl implements MeshNative {
    
    protected MeshNativeImpl() {
        super();
    }

    @Override
	protected EClass eStaticClass() {
        return ModelPackage.Literals.MESH_NATIVE;
    }
    
    public Mesh getMesh() {
        Mesh mesh = getMeshGen();
        
        // A missing mesh is left unset on a connected client; otherwise an empty
        // mesh with the sequence's space dimension is created.
        if (mesh == null && getContainer() instanceof MeshSequence) {
            ClientManager cm = ClientServerUtil.getClientManager();
            if (cm == null || !cm.isConnected() ) {
                final MeshSequence seq = (MeshSequence)getContainer();
                mesh = new Mesh(seq.getSDim());
                setMesh(mesh);
            }
        }
        // The stored value is read again, so on a connected client a missing mesh is still
        // returned as null.
        return getMeshGen();
    }

	public Mesh getMeshGen() {
		return (Mesh)eGet(ModelPackage.Literals.MESH_NATIVE__MESH, true);
	}
	
	public void setMesh(Mesh value) {
		setMeshGen(value);
		// Clearing the mesh reinitializes the info as empty in the current space dimension. A real
		// mesh updates the info from its contents.
		if (value == null) {
            // Reset to empty mesh
			int sdim = getSpaceDim();
			assert(sdim >= 0);
			initEmpty(sdim);
		} else {
		    updateInfo();
		}
	}

	public void setMeshGen(Mesh value) {
		eSet(ModelPackage.Literals.MESH_NATIVE__MESH, value);
	}

	@Override
	public void disposeThis(boolean forModel) {
		// When disposal is for the whole model, the mesh reference is kept; otherwise it is
		// dropped.
		if (!forModel) {
			setMeshGen(null);
		}
	}

	@Override
	protected String getOwnModel() {
		return null;
	}	
	
	/**
	 * This info always reports an imported mesh type.
	 */
	@Override
	public boolean isImportedMeshType() {
		return true;
	}	

}
