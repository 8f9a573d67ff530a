/*
 * Mutable holder of what is handed to the mesh builder and what comes back from it: property
 * collector, mesh, geometry sequence, cache tag, error log, warning list and an optional error to
 * throw, together with a lookup that maps an entity to a MeshFeature.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.MeshErrorLog;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Extra information to hand over to the mesh builder.
 */
public class MeshBuildData {
   /**
    * Explicitly demand a mesh of the final quality.
    */
   public boolean isFinalMesh = true;
   
   public IMeshPropCollector prop;
   public Mesh mesh;
   public GeomSequence geom;
   public long cacheTag = 0L;
   public MeshErrorLog errorLog = null;
   public MeshBuildData.ISourceFeatureLookup sourceFeatureLookup = null;
   /**
    * Starts as an empty list rather than null.
    */
   public ArrayList<MeshWarningData> warningData = new ArrayList();
   public FlException throwThisError = null;

   public MeshBuildData() {
   }

   public interface ISourceFeatureLookup {
      MeshFeature hminSource(int dim, int entity);
   }
}
