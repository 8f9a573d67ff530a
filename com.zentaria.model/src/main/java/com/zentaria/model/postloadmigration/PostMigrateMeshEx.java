/*
 * Post-load migrator for native mesh entities. Before reinitialization it regenerates the stored
 * mesh over all subdomains with deladj off. It writes the new mesh back into the entity's node
 * under the key mesh, with a native tag one above the previous one. After reinitialization it does
 * nothing.
 */
package com.zentaria.model.postloadmigration;

import com.zentaria.model.data.IPostLoadMigrator;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbmodel.MeshNativeDb;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativeutil.AfterBuildData;

/**
 * Class to migrate mesh objects. 
 */
public class PostMigrateMeshEx implements IPostLoadMigrator {

	@Override
	public void preReinitializeMigration(PrimitiveModelEntityDb argModelEntity, Object oldWrapper) {
		// Only MeshNativeDb entities may be passed; any other type fails with ClassCastException.
		MeshNativeDb uglyMesh = (MeshNativeDb)argModelEntity;
		Mesh oldMesh = uglyMesh.getMesh();
		if(oldMesh!=null) {
			AfterBuildData rangeData = new AfterBuildData();
			AfterBuildData outputData = new AfterBuildData();
			rangeData.set("subdomain", "all");
			rangeData.set("deladj", "off");
			Mesh newMesh = oldMesh.generate(rangeData, outputData );
			NativePrim prim = (NativePrim)uglyMesh.getNode().dGet("mesh");
			// An old native tag of 7 gives 7 + 1 = 8 for the regenerated mesh.
			uglyMesh.getNode().dSetNative("mesh", BinaryType.MESH, prim.getNativeTag()+1L, newMesh);
		}
	}

	@Override
	public void postReinitializeMigration(PrimitiveModelEntityDb argModelEntity, Object oldWrapper) {

	}

	
}
