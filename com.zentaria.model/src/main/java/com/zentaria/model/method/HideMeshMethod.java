/*
 * Works out which geometric entities a mesh-hiding feature finally covers, and writes its
 * generated code as one create call carrying the entity's tag. When the feature has entities in
 * the given dimension, the result comes from the mesh's import association data rather than from
 * those entities. An empty input is returned unchanged.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.HideMesh;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.ISelectionSynchInternal;
import com.zentaria.nativemph.mesh.MeshImportAssoc;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.util.methods.ArrayUtil;

public class HideMeshMethod extends HideGeomMethod {

	//----------------------------------------------------------------------------
	public HideMeshMethod(PrimitiveModelEntity me,
                        ISelectionSynchInternal us) {
    super(me, us);
	}

  //----------------------------------------------------------------------------
  @Override
  public HideMesh getMe() {
    return (HideMesh) getEntity();
  }
  
  //----------------------------------------------------------------------------
  @Override
  protected String postProcessJavaCode( String varName, String origCode ) {
    // The origCode argument is not used. Only varName and the tag form the output: varName h with
    // tag hm1 gives h.create("hm1");.
    return varName + ".create(\"" + getMe().tag() + "\");";
  }

  //----------------------------------------------------------------------------
  public int [] finalizedEntities( int dim ) {
    HideMesh obj = getMe();

    int [] entInput = obj.entities( dim ); 
    
    if(entInput.length>0) {
      MeshSequence mESeq  = obj.getMesh();
 
      int importAssoc = obj.getImportAssocID(null);
      
      // An association ID of 0, or a feature set to ignore association data, gives no entities
      // even though input entities exist.
      if(importAssoc==0 || obj.isIgnoreAssocData(null) )
        return new int[0];
      
      MeshImportAssoc ia = mESeq.getImportAssoc().getAssoc();
      
      AfterBuildData assocData = new AfterBuildData();
      
      ia.fillAssocData( importAssoc, mESeq.getMesh(), true, assocData );
      
      // The association result is read back from assocData under the geomdim and geoment keys.
      int  impDim = assocData.getInt("geomdim");
      int [] impEnt = assocData.getIntArray("geoment");

      // A geomdim of -2 gives an empty result. Otherwise -1, given either as the dimension or as
      // the first entity, expands to every entity of dimension dim, counted from the mesh's
      // geometry.
      if(impDim==-2)
        return new int[0];
      
      // -1 means the whole geometry of this dimension
      if(impDim==-1 ||
         (impEnt.length>0&&impEnt[0]==-1) )
        return ArrayUtil.range(1, 1, mESeq.getGeom().getNEntities()[dim]);
      else
        return impEnt;
        
    } else 
      return entInput;
	}
}
