/*
 * Answers geometric queries about the geometry or mesh of the GeomInfoBase entity returned by
 * getMe(). These cover type and bounding box, validation, native edge, face and vertex tables
 * repacked as double matrices, adjacency, parameter ranges, render data, mappings between geometry
 * and mesh entity numbers, angles between edges and faces, and edge and face derivatives, normals
 * and curvatures. Several setup methods accept a null geometry and then build placeholder data
 * from the entity counts alone. Public entity indices are 1-based and are shifted to 0-based
 * before native calls. The private helpers near the end read counts, adjacency, dimension and
 * import status from the entity on every call, and tangentCache keeps edge tangents between calls
 * to edgeTangentAtVtx.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomInfo;
import com.zentaria.model.dbimodel.GeomInfoBase;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativemph.geom.AbstractGeom;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom2;
import com.zentaria.nativemph.geom.Geom3;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.data.RenderDrawGeom;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.nativeutil.sparse.SparseData;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.CsAngleInfo;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.CsIntMultimap;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Every helper casts getMe() to GeomInfoBase, and several methods cast it further to GeomInfo, so
 * an entity of another type fails with ClassCastException on first use.
 */
public class GeomInfoBaseMethod extends ModelEntityMethod {
   /**
    * The methods below throw with literal message keys rather than these constants, so editing a
    * constant alone does not change any message thrown here.
    */
   public static final String NOT_SUPPORTED = "Method_is_not_supported_in_the_meshing_sequence";
   public static final String NOT_SUPPORTED_SDIM_LESS_3 = "Method_is_not_supported_for_sdim<3";
   public static final String NOT_SUPPORTED_SDIM_LESS_2 = "Method_is_not_supported_for_sdim<2";
   public static final String NOT_SUPPORTED_SDIM_LESS_1 = "Method_is_not_supported_for_sdim<1";
   public static final String NOT_SUPPORTED_SDIM_3 = "Method_is_not_supported_for_sdim=3";
   public static final String NOT_SUPPORTED_SDIM_0 = "Method_is_not_supported_for_sdim=0";
   public static final String ONLY_SUPPORTED_EDIM_12 = "Method_only_supported_for_edim=1_or_2";
   /**
    * Indexed by 1-based edge number with slot 0 unused. edgeTangentAtVtx fills it for all edges at
    * once for a mesh and one edge at a time for a geometry. Nothing in this class clears it once
    * it has been created.
    */
   private GeomInfoBaseMethod.TangentPair[] tangentCache;

   public GeomInfoBaseMethod(PrimitiveModelEntity me) {
      super(me);
   }

   /**
    * Returns "mixed" for null, "empty" for a Geom with no entities or an empty Mesh, and otherwise
    * derives the type from objectDim. For example, in 3D an objectDim of 3 gives "solid", 2 gives
    * "surface" and -1 gives "mixed".
    */
   public String getType(AbstractGeom g) {
      String type = null;
      if (g == null) {
         type = "mixed";
      } else if (g instanceof Geom) {
         if (ArrayUtil.sum(g.allEntityCounts()) == 0) {
            type = "empty";
         }
      } else if (g instanceof Mesh && ((Mesh)g).isEmpty()) {
         type = "empty";
      }

      if (type == null) {
         int kSReturned = g.objectDim();
         // This test runs before the switch, so whole-dimension objects are always "solid". In 2D
         // an objectDim of 2 therefore yields "solid" and never "surface".
         if (kSReturned == this.spatialDim()) {
            type = "solid";
         } else {
            switch (kSReturned) {
               case -1:
                  type = "mixed";
                  break;
               case 0:
                  type = "point";
                  break;
               case 1:
                  type = "curve";
                  break;
               case 2:
                  type = "surface";
                  break;
               default:
                  // Reached only for an objectDim outside -1..2 that also differs from the spatial
                  // dimension.
                  throw new RuntimeException("Internal error in GeomInfo.");
            }
         }
      }

      return type;
   }

   /**
    * With a geometry, the bounding box comes from the geometry itself. Without one, a unit box is
    * returned with a min/max pair per axis, e.g. {0,1,0,1,0,1} in 3D.
    */
   public double[] getBoundingBox(AbstractGeom g) {
      double[] output;
      if (g != null) {
         output = g.boundingBox(true);
      } else {
         int sDim = this.spatialDim();
         output = new double[2 * sDim];

         for(int k = 0; k < sDim; ++k) {
            // Only the odd (max) slots are set; the even (min) slots keep Java's default of 0.
            output[2 * k + 1] = 1.0D;
         }
      }

      return output;
   }

   /**
    * Returns normally when the object is valid and throws otherwise. A Geom validates itself. Any
    * other object is treated as a Mesh: it is checked alone when the sequence geometry is defined
    * by the mesh, and against the sequence's geometry otherwise.
    */
   public void check(AbstractGeom g) {
      if (g == null) {
         throw new FlException("No_geometry");
      } else {
         try {
            if (g instanceof Geom) {
               ((Geom)g).checkGeom();
            } else {
               // The cast requires this entity's container to hold a MeshSequence; any other
               // container entity throws ClassCastException before the mesh is checked.
               MeshSequence ms = (MeshSequence)this.getContainer().getMe();
               if (ms.getGeom().isDefinedByMesh()) {
                  ((Mesh)g).checkMesh();
               } else {
                  ((Mesh)g).checkAgainst(ms.getGeom().getGeom());
               }
            }

         } catch (FlNativeException ex) {
            // The native layer passes extra detail text in the file name of the top stack frame
            StackTraceElement[] e = ex.getStackTrace();
            if (e.length > 0) {
               String filename = e[0].getFileName();
               if (filename != null && filename.startsWith("Detail: ")) {
                  // The prefix is stripped, so a frame file name "Detail: x" adds the pair
                  // ("Detail", "x") to the exception.
                  ex.addParameterPair("Detail", filename.substring("Detail: ".length()));
               }
            }

            // The same exception object is rethrown, so callers still see FlNativeException with
            // the extra parameter attached.
            throw ex;
         }
      }
   }

   /**
    * Repacks the native edge tables into one double matrix, with one column per edge and integer
    * rows cast to double. Imported meshes and spatial dimensions below 2 are rejected, and so are
    * geometries refused by checkSupported.
    */
   public double[][] getEdgeInfo(Geom g) {
      if (this.isImportedMesh()) {
         throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
      } else {
         int sDim = this.spatialDim();
         if (sDim < 2) {
            throw new FlException("Method_is_not_supported_for_sdim<2");
         } else {
            this.checkSupported(g);
            double[][] coord = g.edgeInfoReal();
            int[][] cends = g.edgeInfoInt();
            // The row count is the number of real rows plus integer rows. The width comes from the
            // first real row, so coord needs at least one row.
            double[][] output = new double[coord.length + cends.length][coord[0].length];
            int i;
            int j;
            // 2D layout: rows 0-1 take integer rows 0-1, rows 2-3 take real rows 0-1, rows 4-6
            // take integer rows 2-4, and row 7 takes real row 2. The 8 rows therefore expect 3
            // real and 5 integer rows.
            if (sDim == 2) {
               for(i = 0; i <= 1; ++i) {
                  for(j = 0; j < cends[0].length; ++j) {
                     output[i][j] = (double)cends[i][j];
                  }
               }

               for(i = 4; i <= 6; ++i) {
                  for(j = 0; j < cends[0].length; ++j) {
                     output[i][j] = (double)cends[i - 2][j];
                  }
               }

               for(i = 2; i <= 3; ++i) {
                  for(j = 0; j < coord[0].length; ++j) {
                     output[i][j] = coord[i - 2][j];
                  }
               }

               for(j = 0; j < coord[0].length; ++j) {
                  output[7][j] = coord[2][j];
               }
            } else {
               for(i = 0; i <= 1; ++i) {
                  for(j = 0; j < cends[0].length; ++j) {
                     output[i][j] = (double)cends[i][j];
                  }
               }

               for(i = 4; i <= 5; ++i) {
                  for(j = 0; j < cends[0].length; ++j) {
                     output[i][j] = (double)cends[i - 2][j];
                  }
               }

               for(i = 2; i <= 3; ++i) {
                  for(j = 0; j < coord[0].length; ++j) {
                     output[i][j] = coord[i - 2][j];
                  }
               }

               for(j = 0; j < coord[0].length; ++j) {
                  output[6][j] = coord[2][j];
               }
            }

            return output;
         }
      }
   }

   /**
    * Rejects geometries that have partitions, layers or auxiliary vertices. For a spatial
    * dimension of 0 or 1, only partitions and layers are tested.
    */
   protected void checkSupported(Geom g) {
      int sDim = g.sDim();
      boolean hasPartitions = g.hasPartitions();
      boolean hasLayers = g.hasLayers();
      // Short-circuit evaluation means each cast runs only for its own dimension, so a Geom3 cast
      // is never tried on 2D input. The trailing == true leaves the value unchanged.
      boolean hasAuxVertices = (sDim == 3 && ((Geom3)g).hasAuxVertices() || sDim == 2 && ((Geom2)(Object)g).hasAuxVertices()) == true;
      if (hasPartitions || hasLayers || hasAuxVertices) {
         throw new FlException("Unsupported_operation_on_this_type_of_object");
      }
   }

   /**
    * Returns a 2-row table of start and end vertex per edge, made 1-based. With no geometry, every
    * edge gets start 1 and end 2.
    */
   public int[][] getStartEnd(AbstractGeom g) {
      if (this.spatialDim() < 1) {
         throw new FlException("Method_is_not_supported_for_sdim<1");
      } else {
         int[][] output;
         if (g != null) {
            output = g.edgeStartEnd();

            int i;
            for(int j = 0; j < output.length; ++j) {
               for(i = 0; i < output[j].length; ++i) {
                  // Shifts each 0-based vertex index to 1-based in the array returned by
                  // edgeStartEnd, e.g. {0,3} becomes {1,4}.
                  output[j][i]++;
               }
            }
         } else {
            // Placeholder: one column per edge from entity count slot 1.
            int nEdges = this.entityCounts()[1];
            output = new int[2][nEdges];

            for(int i = 0; i < nEdges; ++i) {
               output[0][i] = 1;
               output[1][i] = 2;
            }
         }

         return output;
      }
   }

   /**
    * 3D face table: rows 0-2 hold the first three integer rows and row 3 holds the first real row.
    * Because the matrix is sized from all native rows, any rows past 3 keep zeros.
    */
   public double[][] getFace(Geom3 g) {
      if (this.isImportedMesh()) {
         throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
      } else if (this.spatialDim() < 3) {
         throw new FlException("Method_is_not_supported_for_sdim<3");
      } else {
         this.checkSupported(g);
         double[][] coord = g.faceInfoReal();
         int[][] cends = g.faceInfoInt();
         double[][] output = new double[coord.length + cends.length][coord[0].length];

         int i;
         int j;
         for(i = 0; i <= 2; ++i) {
            for(j = 0; j < cends[0].length; ++j) {
               output[i][j] = (double)cends[i][j];
            }
         }

         for(j = 0; j < coord[0].length; ++j) {
            output[3][j] = coord[0][j];
         }

         return output;
      }
   }

   /**
    * 3D packing: rows 0-2 take integer rows 0-2, rows 3-4 take real rows 0-1, rows 5-8 take
    * integer rows 3-6, and row 9 takes real row 2. The 10 rows thus expect 3 real and 7 integer
    * rows.
    */
   public double[][] setupPEdg(Geom3 g) {
      if (this.isImportedMesh()) {
         throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
      } else if (this.spatialDim() < 3) {
         throw new FlException("Method_is_not_supported_for_sdim<3");
      } else {
         this.checkSupported(g);
         double[][] coord = g.pEdgInfoReal();
         int[][] cends = g.pEdgInfoInt();
         double[][] output = new double[coord.length + cends.length][coord[0].length];

         int i;
         int j;
         for(i = 0; i <= 2; ++i) {
            for(j = 0; j < cends[0].length; ++j) {
               output[i][j] = (double)cends[i][j];
            }
         }

         for(i = 5; i <= 8; ++i) {
            for(j = 0; j < cends[0].length; ++j) {
               output[i][j] = (double)cends[i - 2][j];
            }
         }

         for(i = 3; i <= 4; ++i) {
            for(j = 0; j < coord[0].length; ++j) {
               output[i][j] = coord[i - 3][j];
            }
         }

         for(j = 0; j < coord[0].length; ++j) {
            output[9][j] = coord[2][j];
         }

         return output;
      }
   }

   /**
    * Six-row packing that interleaves the two tables: integer row 0, real rows 0-1, integer rows
    * 1-2, then real row 2 last.
    */
   public double[][] setupPVtx(Geom3 g) {
      if (this.isImportedMesh()) {
         throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
      } else if (this.spatialDim() < 3) {
         throw new FlException("Method_is_not_supported_for_sdim<3");
      } else {
         this.checkSupported(g);
         double[][] coord = g.pVtxInfoReal();
         int[][] cends = g.pVtxInfoInt();
         double[][] output = new double[coord.length + cends.length][coord[0].length];

         int j;
         for(j = 0; j < coord[0].length; ++j) {
            output[1][j] = coord[0][j];
         }

         for(j = 0; j < coord[0].length; ++j) {
            output[2][j] = coord[1][j];
         }

         for(j = 0; j < coord[0].length; ++j) {
            output[5][j] = coord[2][j];
         }

         for(j = 0; j < cends[0].length; ++j) {
            output[0][j] = (double)cends[0][j];
         }

         for(j = 0; j < cends[0].length; ++j) {
            output[3][j] = (double)cends[1][j];
         }

         for(j = 0; j < cends[0].length; ++j) {
            output[4][j] = (double)cends[2][j];
         }

         return output;
      }
   }

   /**
    * Packs vertex data with real rows first and integer rows after them. From 2D up, the last real
    * row is moved to the very end of the matrix. The geometry must be non-null because
    * checkSupported reads its dimension.
    */
   public double[][] setupVertexInfo(Geom g) {
      int sDim = this.spatialDim();
      if (sDim < 1) {
         throw new FlException("Method_is_not_supported_for_sdim<1");
      } else {
         this.checkSupported(g);
         double[][] coord = g.vertexInfoReal();
         int[][] cends = g.vertexInfoInt();
         double[][] output = new double[coord.length + cends.length][coord[0].length];
         // Example: in 3D with 4 real and 2 integer rows, nCompCoord is 3. Rows 0-2 are real rows
         // 0-2, rows 3-4 are the integer rows, and row 5 is real row 3. In 1D all real rows stay
         // in front.
         int nCompCoord = coord.length - (sDim > 1?1:0);

         int i;
         int j;
         for(i = 0; i < nCompCoord; ++i) {
            for(j = 0; j < coord[0].length; ++j) {
               output[i][j] = coord[i][j];
            }
         }

         for(i = 0; i < cends.length; ++i) {
            for(j = 0; j < cends[0].length; ++j) {
               output[nCompCoord + i][j] = (double)cends[i][j];
            }
         }

         if (sDim > 1) {
            for(j = 0; j < coord[0].length; ++j) {
               output[output.length - 1][j] = coord[coord.length - 1][j];
            }
         }

         return output;
      }
   }

   /**
    * Returns one domain number per vertex. An imported mesh derives it from adjacency, a geometry
    * asks vertexDomain, and a null geometry gets all zeros.
    */
   public int[] setupVtxDomain(AbstractGeom g) {
      int sDim = this.spatialDim();
      if (sDim < 2) {
         throw new FlException("Method_is_not_supported_for_sdim<2");
      } else {
         int[] vtxdom;
         if (this.isImportedMesh()) {
            int numGeomVtx = this.entityCounts()[0];
            vtxdom = new int[numGeomVtx];

            // Vertex numbers are 1-based, so results are stored at i - 1.
            for(int i = 1; i <= numGeomVtx; ++i) {
               boolean detached = true;

               // Probes dimensions 1 through sDim-1 only, i.e. edges in 2D and edges and faces in
               // 3D. The first hit ends the probe.
               for(int d = 1; d < sDim; ++d) {
                  int[] adj = this.adjacentEntities(0, d, i);
                  if (adj.length > 0) {
                     detached = false;
                     break;
                  }
               }

               // A vertex lies in a domain only if it touches no lower-dimensional entity and exactly one domain
               int[] domains = this.adjacentEntities(0, sDim, i);
               if (detached && domains.length == 1) {
                  vtxdom[i - 1] = domains[0];
               } else {
                  // -1 marks a vertex that touches an edge or face, or that borders zero or
                  // several domains.
                  vtxdom[i - 1] = -1;
               }
            }
         } else if (g != null) {
            vtxdom = ((Geom)g).vertexDomain();
         } else {
            vtxdom = new int[this.entityCounts()[0]];
         }

         return vtxdom;
      }
   }

   /**
    * Returns up/down pairs for the entities one dimension below the spatial one. The placeholder
    * sets the down row to 0 and the up row to min(i, numDomains). For example, 5 boundaries and 3
    * domains give up values 0,1,2,3,3.
    */
   public int[][] setupUpDownExt(AbstractGeom g) {
      int[][] x_ud;
      if (g != null) {
         x_ud = g.upDownExt();
      } else {
         int sDim = this.spatialDim();
         int[] nEnts = this.entityCounts();
         int numGeomThin = nEnts[sDim - 1];
         int numDomains = nEnts[sDim];
         x_ud = new int[2][numGeomThin];

         for(int i = 0; i < numGeomThin; ++i) {
            x_ud[0][i] = 0;
            x_ud[1][i] = Math.min(i, numDomains);
         }
      }

      return x_ud;
   }

   /**
    * For 0D, or when no geometry is given, the adjacency is a placeholder built from the counts.
    * Otherwise the geometry computes it for the dimension pairs listed in ADJ_DIMS for this
    * spatial dimension.
    */
   public GeomAdj setupGeomAdj(AbstractGeom g) {
      int sDim = this.spatialDim();
      GeomAdj adj;
      if (sDim < 1) {
         adj = buildGeomAdj(this.entityCounts(), 0);
      } else if (g != null) {
         adj = g.geomAdj(AbstractGeom.ADJ_DIMS[sDim], true);
      } else {
         int nVoids = 0;

         try {
            // If reading the finite void count throws FlException, the placeholder is built as
            // having no voids, keeping the count at 0.
            nVoids = ((GeomInfoBase)this.getMe()).getNFiniteVoids();
         } catch (FlException e) {
         }

         adj = buildGeomAdj(this.entityCounts(), nVoids);
      }

      return adj;
   }

   /**
    * Same as setupGeomAdj but based on the mesh entity counts, and the placeholders always use
    * zero voids.
    */
   public GeomAdj setupGeomAdjMesh(Geom g) {
      int sDim = this.spatialDim();
      GeomAdj adj;
      if (sDim < 1) {
         adj = buildGeomAdj(this.meshEntityCounts(), 0);
      } else if (g != null) {
         adj = g.geomAdjMesh(AbstractGeom.ADJ_DIMS[sDim], true);
      } else {
         adj = buildGeomAdj(this.meshEntityCounts(), 0);
      }

      return adj;
   }

   /**
    * r is the top entity dimension, e.g. 3D counts for vertices through domains have length 4, so
    * r = 3. Each dimension pair listed in COMPLETE_ADJ[r] is registered with three empty arrays.
    * The result therefore knows every pair but holds no adjacent entities.
    */
   private static GeomAdj buildGeomAdj(int[] nEnts, int nVoids) {
      int r = nEnts.length - 1;
      int[][] completeAdj = AbstractGeom.COMPLETE_ADJ[r];
      GeomAdj geomAdj = new GeomAdj(nEnts, nVoids);

      for(int k = 0; k < completeAdj[0].length; ++k) {
         geomAdj.addAdj(completeAdj[0][k], completeAdj[1][k], new int[0], new int[0], new int[0]);
      }

      return geomAdj;
   }

   /**
    * Output is laid out as [coordinate][vertex]. The placeholder spreads vertices evenly along the
    * diagonal of the unit cube, e.g. 3 vertices in 2D give (0,0), (0.5,0.5) and (1,1).
    */
   public double[][] setupVertexCoord(AbstractGeom g) {
      double[][] output;
      if (g != null) {
         output = g.vertexCoord();
      } else {
         int sDim = this.spatialDim();
         int nVertices = this.entityCounts()[0];
         output = new double[sDim][nVertices];

         for(int k = 0; k < nVertices; ++k) {
            double val = (double)k / ((double)nVertices - 1.0D);

            for(int i = 0; i < sDim; ++i) {
               output[i][k] = val;
            }
         }
      }

      return output;
   }

   /**
    * Returns a 2-row table of lower and upper parameter per edge. The placeholder gives every edge
    * the range 0 to 1.
    */
   public double[][] setupEdgeParamRange(AbstractGeom g) {
      double[][] output;
      if (g != null) {
         output = g.edgeParamRange();
      } else {
         int nEdges = this.entityCounts()[1];
         output = new double[2][nEdges];

         for(int k = 0; k < nEdges; ++k) {
            output[0][k] = 0.0D;
            output[1][k] = 1.0D;
         }
      }

      return output;
   }

   /**
    * Each face gets {u lower, u upper, v lower, v upper}, the order faceDerivatives checks
    * against. Virtual faces get a null entry, and the placeholder gives every face the unit
    * square.
    */
   public double[][] setupFaceParamRange(Geom3 g) {
      int nFaces = this.entityCounts()[2];
      double[][] output = new double[nFaces][];
      int k;
      if (g != null) {
         boolean[] x_virtuals = g.virtualFaces();

         for(k = 0; k < nFaces; ++k) {
            if (!x_virtuals[k]) {
               double[][] params = g.faceParamRange(k);
               output[k] = new double[]{params[0][0], params[1][0], params[0][1], params[1][1]};
            } else {
               output[k] = null;
            }
         }
      } else {
         for(k = 0; k < nFaces; ++k) {
            output[k] = new double[]{0.0D, 1.0D, 0.0D, 1.0D};
         }
      }

      return output;
   }

   public double[] setupEdgeLength(Geom g) {
      if (g != null) {
         return g.edgeLength();
      } else {
         int nVertices = this.entityCounts()[0];
         double dims = Math.sqrt((double)this.spatialDim());
         // This equals the spacing of the placeholder vertices from setupVertexCoord. For example,
         // in 3D with 4 vertices, sqrt(3)/3 ≈ 0.577 is the distance between consecutive diagonal
         // points.
         double lengthPerEdge = dims / ((double)nVertices - 1.0D);
         return ArrayUtil.constant(this.entityCounts()[1], lengthPerEdge);
      }
   }

   /**
    * Coordinates come first, one row per coordinate. In 1D the geometry's vertex adjacency rows
    * follow them; from 2D up, a single row of vertex domains from the GeomInfo entity follows
    * instead. g must be non-null.
    */
   public double[][] setupVtxInfo(AbstractGeom g) {
      int sDim = this.spatialDim();
      if (sDim < 1) {
         throw new FlException("Method_is_not_supported_for_sdim<1");
      } else {
         double[][] coords = g.vertexCoord();
         double[][] output;
         int i;
         int j;
         if (sDim == 1) {
            int[][] v_g = g.vertexAdjInfo();
            output = new double[coords.length + v_g.length][coords[0].length];

            for(i = 0; i < coords.length; ++i) {
               for(j = 0; j < coords[0].length; ++j) {
                  output[i][j] = coords[i][j];
               }
            }

            for(i = 0; i < v_g.length; ++i) {
               for(j = 0; j < v_g[0].length; ++j) {
                  output[coords.length + i][j] = (double)v_g[i][j];
               }
            }

            return output;
         } else {
            int[] vtxdom = ((GeomInfo)this.getMe()).getVertexDomain();
            output = new double[coords.length + 1][coords[0].length];

            for(i = 0; i < coords.length; ++i) {
               for(j = 0; j < coords[0].length; ++j) {
                  output[i][j] = coords[i][j];
               }
            }

            // The domain row is written column by column, so vtxdom must not be longer than the
            // number of vertices in the coordinate rows.
            for(i = 0; i < vtxdom.length; ++i) {
               output[coords.length][i] = (double)vtxdom[i];
            }

            return output;
         }
      }
   }

   /**
    * Returns one flag per entity of dimension dim, saying whether that entity is linear. The
    * placeholder marks every entity linear.
    */
   public boolean[] getEntityLinear(int dim, AbstractGeom g) {
      boolean[] output;
      if (g != null) {
         output = g.entityLinear(dim);
      } else {
         output = new boolean[this.entityCounts()[dim]];
         Arrays.fill(output, true);
      }

      return output;
   }

   /**
    * Builds render elements for the MATLAB-style output. A mesh uses its own draw data at index 0,
    * and a geometry is rendered through the array call with a one-element array. The 9-row element
    * table is sized from the draw data before fillElements fills it and returns the vertex
    * coordinates.
    */
   public GeomInfoBaseMethod.MLRenderData setupMLRendering(AbstractGeom g) {
      RenderDrawGeom rdg;
      if (!g.isGeom()) {
         rdg = (RenderDrawGeom)((Mesh)g).renderDrawGeom(0);
      } else {
         Geom geom = (Geom)g;
         rdg = (RenderDrawGeom)Geom.renderDrawArray(new Geom[]{geom}, new boolean[1], 2, null, false)[0];
      }

      int sDim = this.spatialDim();
      // Rows 0-1: vertex elements, 2-4: edge elements, 5-8: triangle elements
      int[][] elem = new int[9][];
      int nVtxElem = rdg.numVertexElements();
      elem[0] = new int[nVtxElem];
      elem[1] = new int[nVtxElem];
      int nEdgeElem = rdg.numEdgeElements();
      elem[2] = new int[nEdgeElem];
      elem[3] = new int[nEdgeElem];
      elem[4] = new int[nEdgeElem];
      int nSurfElem = rdg.numTriangleElements();
      elem[5] = new int[nSurfElem];
      elem[6] = new int[nSurfElem];
      elem[7] = new int[nSurfElem];
      elem[8] = new int[nSurfElem];
      float[][] vtx = rdg.fillElements(elem);
      return new GeomInfoBaseMethod.MLRenderData(elem, vtx);
   }

   /**
    * Picks the render data source from the container's type: a geometry sequence, a single
    * geometry object through its sequence, or the geometry of a mesh sequence. Any other container
    * gives null.
    */
   private RenderDrawGeom renderGeom() {
      Object rd = null;
      PrimitiveModelEntity parent = this.getMe().getContainer();
      if (parent instanceof GeomSequence) {
         rd = ((GeomSequence)parent).getRenderGeom(RenderLevel.DEFAULT, 0);
      } else if (parent instanceof GeomObject) {
         GeomObject goParent = (GeomObject)parent;
         // Renders just this one object and takes element 0 of the result.
         rd = goParent.getSequence().method().getRenderDrawArray(Arrays.asList(new GeomObject[]{goParent}), RenderLevel.DEFAULT.level, null, 0, false)[0];
      } else if (parent instanceof MeshSequence) {
         rd = ((MeshSequence)parent).getGeom().getRenderGeom(RenderLevel.DEFAULT, 0);
      }

      return (RenderDrawGeom)rd;
   }

   /**
    * Each call fetches render data again through renderGeom. Zero-dimensional render data is
    * rejected before the vertices are read.
    */
   public float[][] getRenderVertices(int renderDim, int[] renderEntity) {
      RenderDrawGeom rd = this.renderGeom();
      if (rd.getDim() == 0) {
         throw new FlException("Unsupported_dimension");
      } else {
         return rd.renderVertices(renderDim, renderEntity);
      }
   }

   public int[][] getRenderElements(int renderDim, int[] renderEntity) {
      RenderDrawGeom rd = this.renderGeom();
      if (rd.getDim() == 0) {
         throw new FlException("Unsupported_dimension");
      } else {
         return rd.renderElements(renderDim, renderEntity);
      }
   }

   /**
    * Normals are only served when the render data is 3-dimensional.
    */
   public float[][] getRenderNormals(int[] renderEntity) {
      RenderDrawGeom rd = this.renderGeom();
      if (rd.getDim() != 3) {
         throw new FlException("Unsupported_dimension");
      } else {
         return rd.renderNormals(renderEntity);
      }
   }

   /**
    * Copies one element type's rows out of a 9-row table such as MLRenderData.elem. "vtx" gives
    * rows 0-1, "edg" rows 2-4 and "tri" rows 5-8. Each row is cloned, so editing the result leaves
    * elem unchanged.
    */
   public int[][] getRenderElem(int[][] elem, String type) {
      int[][] output = new int[this.meshElemCount(type)][];
      int offset = this.meshElemOffset(type);

      for(int k = 0; k < output.length; ++k) {
         output[k] = elem[offset + k].clone();
      }

      return output;
   }

   /**
    * Must stay in step with the row layout built in setupMLRendering and with meshElemCount.
    */
   private int meshElemOffset(String type) {
      if (type.equals("vtx")) {
         return 0;
      } else if (type.equals("edg")) {
         return 2;
      } else if (type.equals("tri")) {
         return 5;
      } else {
         throw new UnknownEntityException("Unknown_mesh_element_type_X#" + type);
      }
   }

   private int meshElemCount(String type) {
      if (type.equals("vtx")) {
         return 2;
      } else if (type.equals("edg")) {
         return 3;
      } else if (type.equals("tri")) {
         return 4;
      } else {
         throw new UnknownEntityException("Unknown_mesh_element_type_X#" + type);
      }
   }

   /**
    * Translates 1-based mesh-geometry indices to geometry indices. When the counts match, the
    * input array itself is returned. For an imported mesh, indices above the geometry count are
    * dropped. Otherwise, extra mesh entities are traced back through the geometry-to-mesh map.
    */
   public int[] mapMeshGeomToGeom(int dim, int[] indices) {
      int nGeom = this.entityCounts()[dim];
      int nMesh = this.meshEntityCounts()[dim];
      if (nGeom == nMesh) {
         return indices;
      } else if (this.isImportedMesh()) {
         CgKey filtered = new CgKey(indices.length);

         for(int index : indices) {
            if (index <= nGeom) {
               filtered.add(index);
            }
         }

         return filtered.toArray();
      } else {
         CsIntMultimap mmap = ((GeomInfoBase)this.getMe()).getGeomToMeshGeomMap(dim);
         // Maps each mesh-only entity (beyond nGeom) back to its 1-based geometry entity
         int[] toGeom = new int[nMesh - nGeom];

         for(int k = 0; k < nGeom; ++k) {
            int[] geomInd = mmap.get(k);
            if (geomInd != null) {
               for(int meshInd : geomInd) {
                  // Map values are 0-based, so extra is the position among mesh-only entities. For
                  // example, with nGeom 4, if geometry k = 1 maps to {1, 4}, then value 4 gives
                  // extra 0 and toGeom[0] = 2. Value 1 is below nGeom and is skipped.
                  int extra = meshInd - nGeom;
                  if (extra >= 0) {
                     toGeom[extra] = k + 1;
                  }
               }
            }
         }

         CgKey filtered = new CgKey(indices.length);

         for(int index : indices) {
            if (index <= nGeom) {
               filtered.add(index);
            } else {
               // Continuing the example, mesh index 5 gives 5 - 1 - 4 = 0 and maps to geometry 2.
               // A toGeom value of 0 means no geometry entity claimed that index, and it is
               // dropped.
               int mesh2 = toGeom[index - 1 - nGeom];
               if (mesh2 > 0) {
                  filtered.add(mesh2);
               }
            }
         }

         // unique() runs on the collected indices, because several mesh entities can trace back to
         // the same geometry entity.
         filtered.unique();
         return filtered.toArray();
      }
   }

   /**
    * Translates 1-based geometry indices to mesh-geometry indices for a dimension from 0 to the
    * spatial one. Imported meshes only drop indices above the mesh count. With mesh control
    * geometry, each index is replaced by its mapped entities. In all other cases the input is
    * returned unchanged.
    */
   public int[] mapGeomToMeshGeom(int dim, int[] indices) {
      if (dim >= 0 && dim <= this.spatialDim()) {
         if (this.isImportedMesh()) {
            int nMesh = this.meshEntityCounts()[dim];
            if (this.entityCounts()[dim] <= nMesh) {
               return indices;
            } else {
               CgKey filtered = new CgKey(indices.length);

               for(int index : indices) {
                  if (index <= nMesh) {
                     filtered.add(index);
                  }
               }

               return filtered.toArray();
            }
         } else if (this.spatialDim() > 1 && this.hasMeshControlGeometry()) {
            CsIntMultimap mmap = ((GeomInfoBase)this.getMe()).getGeomToMeshGeomMap(dim);
            Set<Integer> output = new TreeSet<>();

            for(int meshInd : indices) {
               // Map keys and values are 0-based, so lookups use index - 1 and results add 1. For
               // example, if geometry 2 maps to {1,4}, input {2,3} yields the sorted,
               // duplicate-free {2,3,5}.
               int[] geomInd = mmap.get(meshInd - 1);
               if (geomInd != null) {
                  for(int j : geomInd) {
                     output.add(j + 1);
                  }
               } else {
                  output.add(meshInd);
               }
            }

            int[] result = new int[output.size()];
            int k = 0;

            for(Integer i : output) {
               result[k++] = i.intValue();
            }

            return result;
         } else {
            return indices;
         }
      } else {
         throw new FlException("Unsupported_dimension");
      }
   }

   /**
    * True only when geometry and mesh entity counts differ in some dimension and the mesh is not
    * imported.
    */
   public boolean hasMeshControlGeometry() {
      return !Arrays.equals(this.entityCounts(), this.meshEntityCounts()) && !this.isImportedMesh();
   }

   /**
    * Bit set form of the mapping. Unlike the int[] form, it does not test for an imported mesh.
    * The set is sized count + 1 so that 1-based bit indices fit, and geomSet itself is returned
    * when nothing is mapped.
    */
   public CsBitSet mapGeomToMeshGeom(int dim, CsBitSet geomSet) {
      if (dim >= 0 && dim <= this.spatialDim()) {
         int[] nMeshEnts = this.meshEntityCounts();
         if (this.spatialDim() > 1 && !Arrays.equals(this.entityCounts(), nMeshEnts)) {
            CsIntMultimap mmap = ((GeomInfoBase)this.getMe()).getGeomToMeshGeomMap(dim);
            CsBitSet meshSet = new CsBitSet(nMeshEnts[dim] + 1);

            for(int i : geomSet.toArray()) {
               int[] corr = mmap.get(i - 1);
               if (corr != null) {
                  for(int j : corr) {
                     meshSet.set(j + 1);
                  }
               } else {
                  meshSet.set(i);
               }
            }

            return meshSet;
         } else {
            return geomSet;
         }
      } else {
         throw new FlException("Unsupported_dimension");
      }
   }

   /**
    * Only a Geom2 answers; other geometries get null. The edge number is passed to the query
    * unchanged. A deleted edge yields an empty matrix instead of control points.
    */
   public double[][] getEdgeMfdCtrl(Geom g, int iEdge) {
      if (!((Object)g instanceof Geom2)) {
         return null;
      } else {
         AfterBuildData input = new AfterBuildData();
         input.setString("action", "getedgedata");
         input.setInt("edge", iEdge);
         AfterBuildData output = new AfterBuildData();
         ((Geom2)(Object)g).edgeData(input, output);
         return output.getInt("deleted") != 0?new double[0][]:output.getDoubleMatrix("ctrlpoints");
      }
   }

   /**
    * Returns -1 both for a geometry that is not a Geom2 and for a deleted edge, and the degree
    * otherwise.
    */
   public int getEdgeMfdDeg(Geom g, int iEdge) {
      if (!((Object)g instanceof Geom2)) {
         return -1;
      } else {
         AfterBuildData input = new AfterBuildData();
         input.setString("action", "getedgedata");
         input.setInt("edge", iEdge);
         AfterBuildData output = new AfterBuildData();
         ((Geom2)(Object)g).edgeData(input, output);
         return output.getInt("deleted") != 0?-1:output.getInt("degree");
      }
   }

   public double[][] edgeProject(Geom g, int iEdge, double[][] inpoints) {
      if (this.spatialDim() < 2) {
         throw new FlException("Method_is_not_supported_for_sdim<2");
      } else {
         // Converts the 1-based edge number to the 0-based index the geometry expects.
         return g.projectOnEdge(iEdge - 1, inpoints);
      }
   }

   public CsAngleInfo maxFaceAngles(AbstractGeom g) {
      // Below 3D there are no faces to compare, so an empty result is returned.
      return (this.spatialDim() < 3?new CsAngleInfo():calcMaxFaceAngles(g, ((GeomInfo)this.getMe()).getGeomAdj()));
   }

   /**
    * Collects every pair of faces that share an edge, using adjacency in both directions. It then
    * asks edgeMaxFaceAngle for one value per (edge, face pair) triple.
    */
   public static CsAngleInfo calcMaxFaceAngles(AbstractGeom g, GeomAdj geomAdj) {
      ArrayList iFaceArrList = new ArrayList();
      ArrayList jFaceArrList = new ArrayList();
      ArrayList eIDList = new ArrayList();
      int[][] faceadj = geomAdj.getAdj(2, 1);
      int[][] edgeadj = geomAdj.getAdj(1, 2);

      // Collect each pair of faces sharing an edge once
      for(int face1 = 1; face1 < faceadj.length; ++face1) {
         for(int edgeId : faceadj[face1]) {
            for(int face2 : edgeadj[edgeId]) {
               // The strict < keeps only the ordering with the larger face first and skips a face
               // paired with itself. For example, faces 3 and 5 sharing edge 7 are stored once as
               // (7, 5, 3).
               if (face2 < face1) {
                  iFaceArrList.add(Integer.valueOf(face1));
                  jFaceArrList.add(Integer.valueOf(face2));
                  eIDList.add(Integer.valueOf(edgeId));
               }
            }
         }
      }

      int[] iFaces = ArrayUtil.toIntArray((Integer[])iFaceArrList.toArray(new Integer[iFaceArrList.size()]));
      int[] jFaces = ArrayUtil.toIntArray((Integer[])jFaceArrList.toArray(new Integer[jFaceArrList.size()]));
      int[] eIDs = ArrayUtil.toIntArray((Integer[])eIDList.toArray(new Integer[eIDList.size()]));
      CsAngleInfo output = new CsAngleInfo();

      try {
         output.addAll(eIDs, iFaces, jFaces, edgeMaxFaceAngle(g, eIDs, iFaces, jFaces, false));
      } catch (FlException e) {
         // With assertions enabled, a failure raises AssertionError. With them disabled, the
         // result is returned without any entries.
         assert false;
      }

      return output;
   }

   public CsAngleInfo edgeAngles(AbstractGeom g) {
      return calcEdgeAngles(g, ((GeomInfo)this.getMe()).getGeomAdj());
   }

   public static CsAngleInfo calcEdgeAngles(AbstractGeom g, GeomAdj geomAdj) {
      // Any AbstractGeom that is not a Mesh is cast to Geom.
      return g instanceof Mesh?edgeAnglesMesh((Mesh)g, geomAdj):edgeAnglesGeom((Geom)g, geomAdj);
   }

   /**
    * Computes the angle at each vertex between each pair of edges meeting there. A value of 0
    * means one edge continues straight on from the other, and π means they double back. Each pair
    * is recorded once from each side.
    */
   private static CsAngleInfo edgeAnglesGeom(Geom g, GeomAdj geomAdj) {
      int sDim = g.sDim();
      double[][] vertexCoord = g.vertexCoord();
      double[] tg1 = new double[sDim];
      double[] tg2 = new double[sDim];
      CsAngleInfo edgeAngles = new CsAngleInfo();
      int numVertices = g.numVertices();
      // The loop rewrites the [coordinate][vertex] layout from vertexCoord as
      // [vertex][coordinate], so a whole point can be subtracted at once.
      int[] vertices = ArrayUtil.range(0, 1, numVertices - 1);
      double[][] pointCoord = new double[numVertices][sDim];

      for(int iVtx : vertices) {
         for(int l = 0; l < sDim; ++l) {
            pointCoord[iVtx][l] = vertexCoord[l][iVtx];
         }
      }

      int numEdges = g.numEdges();
      int[] edges = ArrayUtil.range(0, 1, numEdges - 1);
      // Each edge is evaluated at both ends of its parameter range
      double[] uEval = new double[2 * numEdges];
      double[][] edgeRange = g.edgeParamRange();

      for(int iEdge : edges) {
         uEval[2 * iEdge] = edgeRange[0][iEdge];
         uEval[2 * iEdge + 1] = edgeRange[1][iEdge];
      }

      int[] edgeIndicesForEval = new int[2 * numEdges];

      for(int i = 0; i < edges.length; ++i) {
         edgeIndicesForEval[2 * i] = edges[i];
         edgeIndicesForEval[2 * i + 1] = edges[i];
      }

      // Rows 2e and 2e+1 hold position and first derivative at the two parameter ends of 0-based
      // edge e. A 1-based edge number e therefore reads rows 2e-2 and 2e-1, e.g. edge 3 reads rows
      // 4 and 5.
      double[][] x = edgeDerivative(g, edgeIndicesForEval, uEval, 0);
      double[][] dx = edgeDerivative(g, edgeIndicesForEval, uEval, 1);
      int[][] iEdgeVtx = geomAdj.getAdj(1, 0);
      int[][] iVtxEdges = geomAdj.getAdj(0, 1);

      for(int iEdge = 1; iEdge < iEdgeVtx.length; ++iEdge) {
         for(int iPt : iEdgeVtx[iEdge]) {
            for(int jEdge : iVtxEdges[iPt]) {
               if (jEdge != iEdge) {
                  for(int l = 0; l < sDim; ++l) {
                     tg1[l] = x[2 * iEdge - 2][l];
                     tg2[l] = x[2 * iEdge - 1][l];
                  }

                  // Pick the edge end that lies at the shared vertex
                  int iEval = ArrayUtil.norm(ArrayUtil.subtract(pointCoord[iPt - 1], tg1)) < ArrayUtil.norm(ArrayUtil.subtract(pointCoord[iPt - 1], tg2))?0:1;

                  for(int l = 0; l < sDim; ++l) {
                     tg1[l] = x[2 * jEdge - 2][l];
                     tg2[l] = x[2 * jEdge - 1][l];
                  }

                  int jEval = ArrayUtil.norm(ArrayUtil.subtract(pointCoord[iPt - 1], tg1)) < ArrayUtil.norm(ArrayUtil.subtract(pointCoord[iPt - 1], tg2))?0:1;
                  double[] iDX = dx[2 * iEdge - 2 + iEval];
                  double[] jDX = dx[2 * jEdge - 2 + jEval];
                  // Normalized in place inside dx. A row revisited for a later pair is already of
                  // unit length, so normalizing it again leaves it as it is.
                  ArrayUtil.normalize(iDX);
                  ArrayUtil.normalize(jDX);
                  double v = ArrayUtil.dot(iDX, jDX);
                  // A derivative points away from the vertex at a start and toward it at an end.
                  // Flipping the sign when both edges use the same end compares one outgoing with
                  // one incoming direction. Then collinear edges give 0 whichever way they are
                  // parameterised.
                  if (iEval == jEval) {
                     v = -v;
                  }

                  // Rounding can push the dot product slightly outside [-1, 1], where acos returns
                  // NaN.
                  v = Math.max(-1.0D, Math.min(v, 1.0D));
                  edgeAngles.add(iPt, iEdge, jEdge, Math.acos(v));
               }
            }
         }
      }

      return edgeAngles;
   }

   /**
    * Mesh form of the edge-angle computation. It first lists every (edge, other edge, shared
    * vertex) triple, then picks the edge end at the vertex from evaluated end positions, evaluates
    * tangents at those ends, and takes acos of the negated dot product.
    */
   private static CsAngleInfo edgeAnglesMesh(Mesh g, GeomAdj geomAdj) {
      double[][] vertexCoord = g.vertexCoord();
      int sDim = g.sDim();
      double[] tg2 = new double[sDim];
      CsAngleInfo edgeAngles = new CsAngleInfo();
      Vector inner = new Vector();
      Vector outer = new Vector();
      Vector vtx = new Vector();
      int[][] iEdgeVtx = geomAdj.getAdj(1, 0);
      int[][] iVtxEdges = geomAdj.getAdj(0, 1);

      for(int i = 1; i < iEdgeVtx.length; ++i) {
         for(int iPt : iEdgeVtx[i]) {
            for(int j : iVtxEdges[iPt]) {
               if (j != i) {
                  inner.add(Integer.valueOf(i));
                  outer.add(Integer.valueOf(j));
                  vtx.add(Integer.valueOf(iPt));
               }
            }
         }
      }

      int[] innerDir = new int[vtx.size()];
      int[] outerDir = new int[vtx.size()];
      double[][][] innerEnds = new double[2][vtx.size()][sDim];
      double[][][] outerEnds = new double[2][vtx.size()][sDim];
      // End positions (derivative order 0) are evaluated with direction 1 and -1 for all listed
      // edges at once, after shifting to 0-based edge numbers.
      innerEnds[0] = g.evalEdgeEnd(ArrayUtil.addScalar(ArrayUtil.toIntArray((Integer[])inner.toArray(new Integer[inner.size()])), -1), 1, 0);
      innerEnds[1] = g.evalEdgeEnd(ArrayUtil.addScalar(ArrayUtil.toIntArray((Integer[])inner.toArray(new Integer[inner.size()])), -1), -1, 0);
      outerEnds[0] = g.evalEdgeEnd(ArrayUtil.addScalar(ArrayUtil.toIntArray((Integer[])outer.toArray(new Integer[outer.size()])), -1), 1, 0);
      outerEnds[1] = g.evalEdgeEnd(ArrayUtil.addScalar(ArrayUtil.toIntArray((Integer[])outer.toArray(new Integer[outer.size()])), -1), -1, 0);

      // Choose for each edge the end that lies at the shared vertex
      for(int kk = 0; kk < vtx.size(); ++kk) {
         int iPt = ((Integer)vtx.get(kk)).intValue();

         for(int l = 0; l < sDim; ++l) {
            tg2[l] = vertexCoord[l][iPt - 1];
         }

         // 1 when the point from direction 1 lies nearer the shared vertex, otherwise -1; a tie
         // also gives -1.
         innerDir[kk] = ArrayUtil.vectorLength(ArrayUtil.subtract(tg2, innerEnds[0][kk])) < ArrayUtil.vectorLength(ArrayUtil.subtract(tg2, innerEnds[1][kk]))?1:-1;
         outerDir[kk] = ArrayUtil.vectorLength(ArrayUtil.subtract(tg2, outerEnds[0][kk])) < ArrayUtil.vectorLength(ArrayUtil.subtract(tg2, outerEnds[1][kk]))?1:-1;
      }

      double[][] innerTangents = new double[vtx.size()][sDim];
      double[][] outerTangents = new double[vtx.size()][sDim];
      innerTangents = g.evalEdgeEnds(ArrayUtil.addScalar(ArrayUtil.toIntArray((Integer[])inner.toArray(new Integer[inner.size()])), -1), innerDir, 1);
      outerTangents = g.evalEdgeEnds(ArrayUtil.addScalar(ArrayUtil.toIntArray((Integer[])outer.toArray(new Integer[inner.size()])), -1), outerDir, 1);

      for(int kk = 0; kk < vtx.size(); ++kk) {
         int iInner = ((Integer)inner.get(kk)).intValue();
         int iOuter = ((Integer)outer.get(kk)).intValue();
         double alpha = ArrayUtil.dot(innerTangents[kk], outerTangents[kk]);
         // Unlike the geometry version, the sign is flipped for every pair, not only when both
         // edges use the same end.
         alpha = -alpha;
         alpha = Math.max(-1.0D, Math.min(alpha, 1.0D));
         edgeAngles.add(((Integer)vtx.get(kk)).intValue(), iInner, iOuter, Math.acos(alpha));
      }

      return edgeAngles;
   }

   /**
    * Returns one value per (edge, face, face) triple. A null geometry gives zeros and an empty
    * edge list gives an empty array. All indices are shifted to 0-based. If the mesh call throws,
    * every entry becomes 181.0.
    */
   public static double[] edgeMaxFaceAngle(AbstractGeom g, int[] iEdges, int[] iFaces1, int[] iFaces2, boolean availDebugInf) {
      if (g == null) {
         return new double[iEdges.length];
      } else if (g.sDim() < 3) {
         throw new FlException("Method_is_not_supported_for_sdim<3");
      } else if (iEdges.length == 0) {
         return new double[0];
      } else {
         if (g instanceof Mesh) {
            try {
               return ((Mesh)g).edgeMaxFaceAngle(ArrayUtil.addScalar(iEdges, -1), ArrayUtil.addScalar(iFaces1, -1), ArrayUtil.addScalar(iFaces2, -1), availDebugInf);
            } catch (Exception e) {
               return ArrayUtil.constant(iEdges.length, 181.0D);
            }
         } else {
            return ((Geom3)g).edgeMaxFaceAngle(ArrayUtil.addScalar(iEdges, -1), ArrayUtil.addScalar(iFaces1, -1), ArrayUtil.addScalar(iFaces2, -1), availDebugInf);
         }
      }
   }

   /**
    * Evaluates derivative order nderiv of one 1-based edge at the parameters in u. The result is
    * indexed [point][coordinate], read from the native [coordinate][point][order] layout. A null u
    * returns null.
    */
   public double[][] edgeDerivative(Geom g, int iEdge, double[] u, int nderiv) {
      if (u == null) {
         return null;
      } else {
         double[] iev = ((GeomInfo)this.getMe()).edgeParamRange(iEdge);
         iEdge -= 1;
         int[] iEdges = new int[u.length];
         double au = iev[0];
         double bu = iev[1];
         // The range is sorted first so that reversed edges are accepted. For example, a range {2,
         // 0} becomes 0 to 2, and u = 2.5 throws.
         if (iev[1] < iev[0]) {
            au = iev[1];
            bu = iev[0];
         }

         for(int i = 0; i < u.length; ++i) {
            if (u[i] < au || bu < u[i]) {
               throw new FlException("Edge_parameter_out_of_range_X#" + u[i]);
            }

            iEdges[i] = iEdge;
         }

         double[][][] deriveValues = g.edgeDerivatives(iEdges, u, nderiv);
         int sDim = this.spatialDim();
         double[][] output = new double[u.length][sDim];

         for(int i = 0; i < u.length; ++i) {
            for(int j = 0; j < sDim; ++j) {
               output[i][j] = deriveValues[j][i][nderiv];
            }
         }

         return output;
      }
   }

   /**
    * Batch form taking 0-based edge indices, one per parameter value. It does no range checking,
    * and a null array returns null.
    */
   public static double[][] edgeDerivative(Geom g, int[] iEdges, double[] u, int nderiv) {
      if (u != null && iEdges != null) {
         if (iEdges.length != u.length) {
            throw new FlException("Edge and parameter vectors must be of equal length");
         } else {
            int nEvals = u.length;
            double[][][] deriveValues = g.edgeDerivatives(iEdges, u, nderiv);
            int sDim = g.sDim();
            double[][] output = new double[nEvals][sDim];

            for(int i = 0; i < nEvals; ++i) {
               for(int j = 0; j < sDim; ++j) {
                  output[i][j] = deriveValues[j][i][nderiv];
               }
            }

            return output;
         }
      } else {
         return null;
      }
   }

   /**
    * Turns each tangent (dx, dy) into the unit normal (-dy, dx). For example, tangent (1,0) gives
    * (0,1). The normal is flipped when the stored parameter range is reversed.
    */
   public double[][] edgeNormal(Geom g, int iEdge, double[] u) {
      if (this.spatialDim() != 2) {
         throw new FlException("Method_is_only_supported_for_sdim_2");
      } else if (u == null) {
         return null;
      } else {
         double[][] normal = this.edgeDerivative(g, iEdge, u, 1);

         // Rotate the tangent by 90 degrees and normalize
         for(int i = 0; i < u.length; ++i) {
            double t = normal[i][1];
            normal[i][1] = normal[i][0];
            normal[i][0] = -t;
            double abs = Math.sqrt(normal[i][0] * normal[i][0] + normal[i][1] * normal[i][1]);
            normal[i][0] = normal[i][0] / abs;
            normal[i][1] = normal[i][1] / abs;
         }

         double[] iev = ((GeomInfo)this.getMe()).edgeParamRange(iEdge);
         if (iev[1] < iev[0]) {
            for(int i = 0; i < u.length; ++i) {
               normal[i][0] = -1.0D * normal[i][0];
               normal[i][1] = -1.0D * normal[i][1];
            }
         }

         return normal;
      }
   }

   /**
    * Validates uv for one 1-based, non-virtual face and returns the native values indexed
    * [coordinate][point][slot]. faceX reads slot 0, faceDX slots 1-2 and faceDDX slots 3-5.
    */
   private double[][][] faceDerivatives(Geom3 g, int iFace, double[][] uv, int nderiv) {
      double[] iufv = ((GeomInfo)this.getMe()).faceParamRange(iFace);
      if (iufv == null) {
         throw new FlException("Unsupported_operation_on_virtual_face");
      } else {
         iFace -= 1;
         int[] iFaces = new int[uv.length];

         for(int i = 0; i < uv.length; ++i) {
            if (uv[i] != null && uv[i].length == 2) {
               // The first parameter is checked against slots 0-1 of the range and the second
               // against slots 2-3, with no reordering of reversed bounds.
               if (uv[i][0] < iufv[0] || iufv[1] < uv[i][0] || uv[i][1] < iufv[2] || iufv[3] < uv[i][1]) {
                  throw new FlException("Face_parameter_out_of_range_X_Y#" + uv[i][0] + "#" + uv[i][1]);
               }

               iFaces[i] = iFace;
            } else {
               throw new FlException("Illegal_input_face_parameter");
            }
         }

         // Transposing turns n rows of (u, v) into the 2 × n layout the native call takes.
         double[][][] deriveValues = g.faceDerivatives(iFaces, ArrayUtil.transpose(uv), nderiv);
         return deriveValues;
      }
   }

   public double[][] faceX(Geom3 g, int iFace, double[][] uv) {
      int sDim = this.spatialDim();
      if (uv == null) {
         return null;
      } else {
         double[][][] deriveValues = this.faceDerivatives(g, iFace, uv, 0);
         double[][] output = new double[uv.length][sDim];

         for(int i = 0; i < uv.length; ++i) {
            for(int j = 0; j < sDim; ++j) {
               output[i][j] = deriveValues[j][i][0];
            }
         }

         return output;
      }
   }

   public double[][][] faceDX(Geom3 g, int iFace, double[][] uv) {
      if (uv == null) {
         return null;
      } else {
         double[][][] deriveValues = this.faceDerivatives(g, iFace, uv, 1);
         double[][][] output = new double[uv.length][this.spatialDim()][2];

         for(int i = 0; i < uv.length; ++i) {
            for(int j = 0; j < output[0].length; ++j) {
               for(int k = 0; k < output[0][0].length; ++k) {
                  // Slots 1 and 2 are the first derivatives with respect to the first and second
                  // face parameters.
                  output[i][j][k] = deriveValues[j][i][1 + k];
               }
            }
         }

         return output;
      }
   }

   public double[][][][] faceDDX(Geom3 g, int iFace, double[][] uv) {
      if (uv == null) {
         return null;
      } else {
         double[][][] deriveValues = this.faceDerivatives(g, iFace, uv, 2);
         double[][][][] output = new double[uv.length][this.spatialDim()][2][2];

         for(int i = 0; i < uv.length; ++i) {
            for(int j = 0; j < output[0].length; ++j) {
               for(int k = 0; k < output[0][0].length; ++k) {
                  for(int l = 0; l < output[0][0][0].length; ++l) {
                     // Slots 3, 4 and 5 fill the 2×2 matrix as [[3,4],[4,5]], so the mixed entry
                     // is shared by both off-diagonal cells.
                     output[i][j][k][l] = deriveValues[j][i][3 + k + l];
                  }
               }
            }
         }

         return output;
      }
   }

   /**
    * Checks each u against iev[0]..iev[1] as stored, then passes 0-based edge indices to the
    * geometry.
    */
   public double[] edgeCurvature(Geom g, int iEdge, double[] u) {
      if (this.spatialDim() < 2) {
         throw new FlException("Method_is_not_supported_for_sdim<2");
      } else if (u == null) {
         return null;
      } else {
         double[] iev = ((GeomInfo)this.getMe()).edgeParamRange(iEdge);
         iEdge -= 1;
         int[] iEdges = new int[u.length];

         for(int i = 0; i < u.length; ++i) {
            if (u[i] < iev[0] || iev[1] < u[i]) {
               throw new FlException("Edge_parameter_out_of_range_X#" + u[i]);
            }

            iEdges[i] = iEdge;
         }

         return g.edgeCurvature(iEdges, u);
      }
   }

   public double[] edgeTorsion(Geom3 g, int iEdge, double[] u) {
      if (u == null) {
         return null;
      } else {
         double[] iev = ((GeomInfo)this.getMe()).edgeParamRange(iEdge);
         iEdge -= 1;
         int[] iEdges = new int[u.length];

         for(int i = 0; i < u.length; ++i) {
            if (u[i] < iev[0] || iev[1] < u[i]) {
               throw new FlException("Edge_parameter_out_of_range_X#" + u[i]);
            }

            iEdges[i] = iEdge;
         }

         return g.edgeTorsion(iEdges, u);
      }
   }

   /**
    * No range or null checks are made here. uv is transposed to the native layout and the result
    * back to [point][coordinate].
    */
   public double[][] faceNormal(Geom3 g, int iFace, double[][] uv) {
      int[] iFaces = new int[uv.length];

      for(int i = 0; i < uv.length; ++i) {
         iFaces[i] = iFace - 1;
      }

      return ArrayUtil.transpose(g.faceNormals(iFaces, ArrayUtil.transpose(uv)));
   }

   /**
    * First fundamental form per point: dot products of the two partial derivative vectors. It
    * reads three coordinates, so it requires 3D. For example, the plane x=u, y=v gives the
    * identity matrix.
    */
   public double[][][] faceFF1(Geom3 g, int iFace, double[][] uv) {
      double[][][] hx = this.faceDX(g, iFace, uv);
      double[][][] a = new double[uv.length][2][2];

      for(int i = 0; i < hx.length; ++i) {
         a[i][0][0] = hx[i][0][0] * hx[i][0][0] + hx[i][1][0] * hx[i][1][0] + hx[i][2][0] * hx[i][2][0];
         a[i][0][1] = hx[i][0][0] * hx[i][0][1] + hx[i][1][0] * hx[i][1][1] + hx[i][2][0] * hx[i][2][1];
         a[i][1][0] = a[i][0][1];
         a[i][1][1] = hx[i][0][1] * hx[i][0][1] + hx[i][1][1] * hx[i][1][1] + hx[i][2][1] * hx[i][2][1];
      }

      return a;
   }

   /**
    * Second fundamental form per point: the unit normal dotted with each second derivative, with
    * the mixed entry mirrored.
    */
   public double[][][] faceFF2(Geom3 g, int iFace, double[][] uv) {
      double[][] normal = this.faceNormal(g, iFace, uv);
      double[][][][] dhx = this.faceDDX(g, iFace, uv);
      double[][][] b = new double[uv.length][2][2];

      for(int i = 0; i < dhx.length; ++i) {
         b[i][0][0] = normal[i][0] * dhx[i][0][0][0] + normal[i][1] * dhx[i][1][0][0] + normal[i][2] * dhx[i][2][0][0];
         b[i][0][1] = normal[i][0] * dhx[i][0][0][1] + normal[i][1] * dhx[i][1][0][1] + normal[i][2] * dhx[i][2][0][1];
         b[i][1][0] = b[i][0][1];
         b[i][1][1] = normal[i][0] * dhx[i][0][1][1] + normal[i][1] * dhx[i][1][1][1] + normal[i][2] * dhx[i][2][1][1];
      }

      return b;
   }

   public double[] faceMeanCurvature(Geom3 g, int iFace, double[][] uv) {
      double[][][] a = this.faceFF1(g, iFace, uv);
      double[][][] b = this.faceFF2(g, iFace, uv);
      double[] output = new double[uv.length];

      for(int i = 0; i < b.length; ++i) {
         double a00 = a[i][0][0];
         double a01 = a[i][0][1];
         double a11 = a[i][1][1];
         double b00 = b[i][0][0];
         double b01 = b[i][0][1];
         // Mean curvature (E·N − 2F·M + G·L) / (2(EG − F²)) from the two forms. For example,
         // identity first form and second form diag(1,1) give 0.5·2/1 = 1. The sign follows the
         // normal's direction.
         output[i] = 0.5D * (a00 * b[i][1][1] - 2.0D * a01 * b01 + a11 * b00) / (a00 * a11 - a01 * a01);
      }

      return output;
   }

   public double[] faceGaussCurvature(Geom3 g, int iFace, double[][] uv) {
      double[][][] a = this.faceFF1(g, iFace, uv);
      double[][][] b = this.faceFF2(g, iFace, uv);
      double[] output = new double[uv.length];

      for(int i = 0; i < a.length; ++i) {
         double a00 = a[i][0][0];
         double a01 = a[i][0][1];
         double a11 = a[i][1][1];
         double b00 = b[i][0][0];
         double b01 = b[i][0][1];
         // Gaussian curvature (L·N − M²) / (EG − F²). The same example gives (1·1 − 0)/1 = 1.
         output[i] = (b00 * b[i][1][1] - b01 * b01) / (a00 * a11 - a01 * a01);
      }

      return output;
   }

   /**
    * Returns three rows: from-index, to-index and orientation, one column per adjacency pair. The
    * orientation is truncated to int.
    */
   public int[][] getAdjSparse(AbstractGeom g, int dimOfEntitiesFrom, int dimOfEntitiesTo) {
      int[][] adjSparse = new int[3][];
      SparseData gridOutput = g.adjacency(new int[][]{{dimOfEntitiesFrom}, {dimOfEntitiesTo}}).getSparse("adj");
      int[][] adjInd = gridOutput.indices(0);
      double[] orientations = gridOutput.values(0);

      int i;
      for(i = 0; i < 3; ++i) {
         adjSparse[i] = new int[orientations.length];
      }

      int sdim = this.spatialDim();
      // Indices for the top spatial dimension are kept as returned, and all others get 1 added.
      // For example, for faces to domains in 3D, face indices gain 1 and domain indices do not.
      i = dimOfEntitiesFrom == sdim?0:1;
      int j = dimOfEntitiesTo == sdim?0:1;

      for(int l = 0; l < orientations.length; ++l) {
         adjSparse[0][l] = adjInd[0][l] + i;
         adjSparse[1][l] = adjInd[1][l] + j;
         adjSparse[2][l] = (int)orientations[l];
      }

      return adjSparse;
   }

   /**
    * Start and end vertex for the mesh-only edges, i.e. adjacency rows past the geometry edge
    * count. For example, 5 geometry edges and 8 rows give indVirtualVertices 6 and two output
    * columns.
    */
   public int[][] getStartEndMesh() {
      if (this.spatialDim() < 1) {
         throw new FlException("Method_is_not_supported_for_sdim<1");
      } else {
         GeomInfo geomInfo = (GeomInfo)this.getMe();
         GeomAdj geomAdjMesh = geomInfo.getGeomAdjMesh();
         int[][] vtx = geomAdjMesh.getAdj(1, 0);
         byte[][] orientations = geomAdjMesh.getAdjOrient(1, 0);
         int indVirtualVertices = geomAdjMesh.numGeomEntities(1) + 1;
         int[][] output = new int[2][vtx.length - indVirtualVertices];

         for(int i = indVirtualVertices; i < vtx.length; ++i) {
            for(int j = 0; j < vtx[i].length; ++j) {
               // Orientation 1 marks the start vertex. Any other value marks the end, and 2 marks
               // a vertex that is both start and end.
               if (orientations[i][j] == 1) {
                  output[0][i - indVirtualVertices] = vtx[i][j];
               } else {
                  output[1][i - indVirtualVertices] = vtx[i][j];
                  if (orientations[i][j] == 2) {
                     output[0][i - indVirtualVertices] = vtx[i][j];
                  }
               }
            }
         }

         return output;
      }
   }

   /**
    * Every helper below re-reads from getMe() on each call rather than caching.
    */
   private int[] entityCounts() {
      GeomInfoBase gi = (GeomInfoBase)this.getMe();
      return gi.getNEntities();
   }

   private int[] meshEntityCounts() {
      GeomInfoBase gi = (GeomInfoBase)this.getMe();
      return gi.getNEntitiesMesh();
   }

   private int[] adjacentEntities(int iDim1, int iDim2, int iEnt1) {
      GeomInfoBase gi = (GeomInfoBase)this.getMe();
      return gi.getAdj(iDim1, iDim2, iEnt1);
   }

   private int spatialDim() {
      GeomInfoBase gi = (GeomInfoBase)this.getMe();
      return gi.getSDim();
   }

   private boolean isImportedMesh() {
      GeomInfoBase gi = (GeomInfoBase)this.getMe();
      return gi.isImportedMeshType();
   }

   /**
    * Appends nothing, so these methods add no text of their own to the batch key.
    */
   @Override
   protected final void appendToBatchKey(StringBuilder bs) {
   }

   /**
    * Holds the element table and render vertices built by setupMLRendering. The fields are final,
    * but the arrays they hold can still be changed.
    */
   public static class MLRenderData {
      public final int[][] elem;
      public final float[][] renderVtx;

      private MLRenderData(int[][] elem, float[][] renderVtx) {
         this.elem = elem;
         this.renderVtx = renderVtx;
      }
   }

   /**
    * Copies the outer array and each row, so changing a row of the copy leaves data unchanged. The
    * same applies to the two overloads below.
    */
   public static float[][] clone(float[][] data) {
      float[][] copy = data.clone();

      for(int i = 0; i < data.length; ++i) {
         copy[i] = data[i].clone();
      }

      return copy;
   }

   public static double[][] clone(double[][] data) {
      double[][] copy = data.clone();

      for(int i = 0; i < data.length; ++i) {
         copy[i] = data[i].clone();
      }

      return copy;
   }

   public static int[][] clone(int[][] data) {
      int[][] copy = data.clone();

      for(int i = 0; i < data.length; ++i) {
         copy[i] = data[i].clone();
      }

      return copy;
   }

   /** Tangents of one edge at up to two end vertices. */
   private static class TangentPair {
      private int[] vertexIds;
      private double[][] tangents;

      private TangentPair() {
         // An unset slot keeps vertex id 0 and a null tangent, which is the state of slot 1 for
         // single-vertex edges.
         this.vertexIds = new int[2];
         this.tangents = new double[2][];
      }

      void setTangent(int iVertex, double[] tg, int slot) {
         this.vertexIds[slot] = iVertex;
         this.tangents[slot] = tg;
      }

      /**
       * If both slots hold the same vertex, slot 0 is returned.
       */
      double[] getTangent(int iVertex) {
         if (this.vertexIds[0] == iVertex) {
            return this.tangents[0];
         } else if (this.vertexIds[1] == iVertex) {
            return this.tangents[1];
         } else {
            throw new RuntimeException("No such tangent available");
         }
      }
   }

   /**
    * Returns the tangent of a 1-based edge at one of its end vertices, from tangentCache. For a
    * Geom, both ends are normalized and point outward past the vertex. For example, an edge from
    * (0,0) to (1,0) with an increasing range gives (-1,0) at the start and (1,0) at the end.
    */
   public double[] edgeTangentAtVtx(int iEdge, int iVertex, AbstractGeom g) {
      GeomInfo gi = (GeomInfo)this.getMe();
      if (iEdge < 1 || iEdge > g.numEntities(1)) {
         throw new FlException("Illegal_input_edge_number_X#" + iEdge);
      } else {
         if (g instanceof Mesh) {
            // For meshes all edge tangents are computed at once
            if (this.tangentCache == null) {
               Mesh mesh = (Mesh)g;
               int[] iEvals = ArrayUtil.range(0, 1, g.numEntities(1) - 1);
               double[][] tangent1 = mesh.evalEdgeEnd(iEvals, 1, 1);
               double[][] tangent2 = mesh.evalEdgeEnd(iEvals, -1, 1);
               int[][] iEdgeVtx = gi.getAdj(1, 0);
               int[][] orientation = gi.getAdjOrient(1, 0);
               this.tangentCache = new GeomInfoBaseMethod.TangentPair[iEvals.length + 1];

               for(int line = 1; line <= iEvals.length; ++line) {
                  if (iEdgeVtx[line].length == 2) {
                     int startVert;
                     int endVert;
                     // Orientation 1 on the first entry means the first listed vertex is the
                     // start, so vertex ids land in the slot matching the evaluated end.
                     if (orientation[line][0] == 1) {
                        startVert = iEdgeVtx[line][0];
                        endVert = iEdgeVtx[line][1];
                     } else {
                        startVert = iEdgeVtx[line][1];
                        endVert = iEdgeVtx[line][0];
                     }

                     this.tangentCache[line] = new GeomInfoBaseMethod.TangentPair();
                     double[] tg1 = tangent1[line - 1];
                     double[] tg2 = tangent2[line - 1];

                     for(int i = 0; i < tg1.length; ++i) {
                        tg1[i] = -tg1[i];
                        tg2[i] = -tg2[i];
                     }

                     this.tangentCache[line].setTangent(startVert, tg1, 0);
                     this.tangentCache[line].setTangent(endVert, tg2, 1);
                  } else {
                     this.tangentCache[line] = new GeomInfoBaseMethod.TangentPair();
                     int startVert = iEdgeVtx[line][0];
                     double[] tg = ArrayUtil.subtract(tangent1[line - 1], tangent2[line - 1]);
                     ArrayUtil.normalize(tg);
                     this.tangentCache[line].setTangent(startVert, tg, 0);
                  }
               }
            }
         } else {
            if (this.tangentCache == null) {
               this.tangentCache = new GeomInfoBaseMethod.TangentPair[g.numEntities(1) + 1];
            }

            if (this.tangentCache[iEdge] == null) {
               // Derivatives are evaluated at both values of the edge's parameter range: row 0 at
               // the first value and row 1 at the second.
               double[][] dx = gi.edgeDX(iEdge, gi.edgeParamRange(iEdge));
               int[][] iEdgeVtx = gi.getAdj(1, 0);
               int[][] orientation = gi.getAdjOrient(1, 0);

               for(int i = 0; i < dx[0].length; ++i) {
                  dx[0][i] = -dx[0][i];
               }

               ArrayUtil.normalize(dx[0]);
               ArrayUtil.normalize(dx[1]);
               this.tangentCache[iEdge] = new GeomInfoBaseMethod.TangentPair();
               // This topology check runs after the tangents are already computed, so it is a
               // failed lookup, not the derivative call, that decides the error.
               if (orientation[iEdge].length != 2) {
                  throw new FlException("Invalid_topology_of_geometry");
               }

               int startVert;
               int endVert;
               if (orientation[iEdge][0] == 1) {
                  startVert = iEdgeVtx[iEdge][0];
                  endVert = iEdgeVtx[iEdge][1];
               } else {
                  startVert = iEdgeVtx[iEdge][1];
                  endVert = iEdgeVtx[iEdge][0];
               }

               this.tangentCache[iEdge].setTangent(startVert, dx[0], 0);
               this.tangentCache[iEdge].setTangent(endVert, dx[1], 1);
            }
         }

         // Throws RuntimeException when iVertex is not an end of the edge.
         return this.tangentCache[iEdge].getTangent(iVertex);
      }
   }
}
