/*
 * Wraps a native mesh-import association object that is kept on a model node, and versions it on
 * every change. Each mutating operation first fetches the association, creating and registering an
 * empty one when the node has none. It then calls newAssocVersion, which increments assocVersion
 * and replaces the node's "assoc" holder with a new-version holder. The new number is passed into
 * the native call, and afterwards getNative is called on the new holder. The counter is reloaded
 * from the node on reinitialization and written back to the node only in cluster mode.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshImportAssocNative;
import com.zentaria.model.dbimodel.MeshSelectionFeature;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.MeshImportAssoc;
import com.zentaria.nativemph.mesh.NastranEntry;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.systemutils.SystemUtil;

public class MeshImportAssocNativeDb extends NoGuiModelEntityDb implements MeshImportAssocNative
{
	/**
	 * Version number handed to every native association call. It starts at 0, only newAssocVersion
	 * increments it, and reInitializeThis overwrites it from the node's "assocVersion" value.
	 */
	int assocVersion = 0;

	protected MeshImportAssocNativeDb(Node node) {
		super(node);
	}
	
	@Override
	public final void reInitializeThis(ReInitInfo rhs) {
		super.reInitializeThis(rhs);
		
		// Resyncs the field with the persisted counter. The cast and unboxing in loadAssocVersion
		// need an Integer stored under "assocVersion"; a missing value would throw a
		// NullPointerException.
		assocVersion = loadAssocVersion();
	}
	
	private int loadAssocVersion() {
        return (Integer)node.dGet("assocVersion");
	}
	
	private void saveAssocVersion(int version) {
	    node.dSet("assocVersion", version);
	}

	@Override
	public MeshImportAssoc getAssoc() {
		MeshImportAssoc ret = (MeshImportAssoc)node.dGetNative("assoc");
		// Lazily creates and registers an empty association, so callers of getAssoc always receive
		// a non-null object and the "assoc" holder exists from then on.
		if (ret == null) {
			ret = new MeshImportAssoc();
			setAssoc(ret);
		}
		return ret;
	}

	void setAssoc(MeshImportAssoc assoc) {
	    // Draws a fresh tag from the root binary manager's free-id sequence for MESH_IMPORT_ASSOC
	    // each time an association is registered.
	    long tag = node.getRoot().getBinaryManager().getNextFreeId(BinaryType.MESH_IMPORT_ASSOC);
	    node.dSetNative(
	        "assoc", BinaryType.MESH_IMPORT_ASSOC, tag, assoc);
	}
	
	@Override
    public int updateAssoc(Mesh srcMesh, Mesh dstMesh, String dimTag, int deleteIfOutOfRange) {
        // getAssoc runs before newAssocVersion, so the "assoc" holder that newAssocVersion reads
        // and re-versions is already present.
        MeshImportAssoc assoc = getAssoc();
        
        // The bump happens before the native call, so both see the same number: a counter at 4
        // becomes 5, and the new holder and updateAssoc both receive 5.
        NativePrim assocProp = newAssocVersion();
        int ret = assoc.updateAssoc(srcMesh, dstMesh, dimTag, deleteIfOutOfRange, assocVersion);
        assocProp.getNative();

        return ret;
    }
	
	@Override
    public void updateAssocMap(int featureId, String dimTag, Mesh topMesh, Mesh dstMesh) {
	    MeshImportAssoc assoc = getAssoc();
        
        NativePrim assocProp = newAssocVersion();
        // When no destination mesh is given, a fresh empty Mesh is passed as the destination
        // instead; it is built with the top mesh's space dimension.
        if (dstMesh != null)
            assoc.updateAssoc(topMesh, dstMesh, dimTag, featureId, assocVersion);
        else
            assoc.updateAssoc(topMesh, new Mesh(topMesh.getSpaceDim()), dimTag, featureId, assocVersion);
        assocProp.getNative();
    }

	@Override
    public int setGeomSelection(int operationId, Mesh topMesh, AfterBuildData prevEnt) {
        MeshImportAssoc assoc = getAssoc();
        
        NativePrim assocProp = newAssocVersion();
        int ret = assoc.setGeomSelection(operationId, assocVersion, topMesh, prevEnt);
        assocProp.getNative();

        return ret;
    }
	
	@Override
    public void setMeshSelections(MeshSequence mshseq, Mesh topMesh) {
	    MeshFeature feature = mshseq.getCurrentFeature();
	     
	    boolean assocChanged = false;
	    NativePrim assocProp = null;

	    for(MeshSelectionFeature selFeature : feature.getMeshSelections()) {
	        // Selections that already carry a nonzero association id are skipped, so calling this
	        // again does not create duplicate geometry selections.
	        if (selFeature.getAssocId() != 0) // selection already created
	            continue;
	        if (!selFeature.isValid())
	            continue;
	     		 		
	        // Packs the selection's temporary dimension and entities under the "geomdim" and
	        // "geoment" keys, the same layout setNastranEntries builds.
	        AfterBuildData ab = new AfterBuildData();
	        
	        ab.setValue("geomdim", selFeature.getDimTmp());
	        ab.setValues("geoment", selFeature.getEntitiesTmp());

	        // The version is bumped lazily and at most once per call. Three new selections raise
	        // the counter by one; none leave it unchanged and assocProp null, which is why the
	        // final getNative is guarded.
	        if (!assocChanged) {
	            assocProp = newAssocVersion();
	            assocChanged = true;
	        }

	        // Operation id 0 is passed here. The returned id is stored on the selection, which
	        // marks it as created for later calls.
	        int assocId = getAssoc().setGeomSelection(0, assocVersion, topMesh, ab);
	        selFeature.setAssocId(assocId);
	    }
	    
	    if (assocChanged)
	        assocProp.getNative();
	}
	
	@Override
    public void setNastranEntries(MeshSequence mshseq, Mesh topMesh) {
       MeshFeature feature = mshseq.getCurrentFeature();
       NastranEntry[] nastranEntries = feature.getNastranEntries();
       // A feature with no Nastran entries returns without bumping the version.
       if (nastranEntries == null)
           return;
              
       boolean nastranTagsChanged = false;
       NativePrim assocProp = null;

       for(NastranEntry nEnt : nastranEntries) {
           // The same once-only version bump and skip-if-id-set rule as in setMeshSelections
           // applies to each Nastran entry.
           if (nEnt.getAssocId() != 0) // selection already created
               continue;
           
           AfterBuildData ab = new AfterBuildData();          
           ab.setValue("geomdim", nEnt.getDim());
           ab.setValues("geoment", nEnt.getEntities());

           if (!nastranTagsChanged) {
               assocProp = newAssocVersion();
               nastranTagsChanged = true;
           }

           int assocId = getAssoc().setGeomSelection(0, assocVersion, topMesh, ab);
           nEnt.setAssocId(assocId);
       }
       
       if (nastranTagsChanged)
           assocProp.getNative();
    }
	
	@Override
    public void updateOriginIndices(Mesh orig, Mesh sel) {
	    MeshImportAssoc assoc = getAssoc();
        NativePrim assocProp = newAssocVersion();
        assoc.updateOriginIndices(orig, sel, assocVersion);
        assocProp.getNative();
	}
	
	@Override
	public void disposeFeature(int featureId) {
	    MeshImportAssoc assoc = getAssoc();
        
        NativePrim assocProp = newAssocVersion();
        assoc.disposeFeature(featureId, assocVersion);
        assocProp.getNative();
	}
	
	@Override
    public void setDeleteMap(int operationId, AfterBuildData prevEnt) {
        MeshImportAssoc assoc = getAssoc();
        
        NativePrim assocProp = newAssocVersion();
        assoc.setDeleteMap(operationId, assocVersion, prevEnt);
        assocProp.getNative();
    }
	
	@Override
	public int duplicate(int sourceId, int newFeatureId) {
	    MeshImportAssoc assoc = getAssoc();
	    
	    NativePrim assocProp = newAssocVersion();
	    int assocId = assoc.duplicate(sourceId, newFeatureId, assocVersion);
        assocProp.getNative();

        return assocId;
    }
	
	private NativePrim newAssocVersion() {
	    // Reads the current holder before incrementing; it must exist, since getNewVersion and
	    // getProvider are called on it.
	    NativePrim assocProp = (NativePrim)node.dGet("assoc");
	    assocVersion = assocVersion + 1;  
	    
	    // Only in cluster mode is the counter written to the node, where reInitializeThis can
	    // reload it; otherwise it lives only in this field.
	    if (SystemUtil.isCluster())
	    	saveAssocVersion(assocVersion);

	    NativePrim newAssocProp = assocProp.getNewVersion(assocVersion);
	    // The new holder takes over the old holder's provider before it replaces the old one under
	    // "assoc".
	    newAssocProp.takeOwnership(assocProp.getProvider());
	    node.dSet("assoc", newAssocProp);

	    return newAssocProp;
	}
	
	@Override
    public int getNewAssocFeatureID() {
        MeshImportAssoc assoc = getAssoc();
        
        // Even allocating a new feature id goes through a version bump.
        NativePrim assocProp = newAssocVersion();
        int assocId = assoc.getNewAssocFeatureID();
        assocProp.getNative();
        
        return assocId;
	}
	
	@Override
    public int getNewOperationID() {
      MeshImportAssoc assoc = getAssoc();
      
      NativePrim assocProp = newAssocVersion();
      int assocId = assoc.getNewOperationID();
      assocProp.getNative();
      
      return assocId;
    }
}
