package com.zentaria.model.savepoint.interfaces;

import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.util.classes.CsAngleInfo;
import com.zentaria.util.classes.GeomAdj;

/**
 * Geometry with entity adjacency, angle and rendering queries.
 */
public interface IGeomContainer extends IModelEntity {

    /**
     * Option value is passed through to the angle computation.
     */
    CsAngleInfo getMaxAngles(int aOption);
    int[][] getAdj(int aLev, int numAdj);

    /**
     * Seeds are entity IDs; the result holds entity IDs of one continuous class.
     */
    int[] getContinuousAdjacencyClass(int dim, double angle_tolerance, int numAdj, int[] seeds);
    
    /**
     * Extends a set of seed entities to complete continuous adjacency classes.
     * 
     * @return an array containing the IDs of the added entities
     */
    int[] fillContinuousAdjacencyClasses(int[] ents, double tol, int type, int[] class_seeds);
    
    /**
     * Removes seed entities that do not form complete continuous adjacency classes.
     * 
     * @return an array containing the IDs of the removed entities
     */
    int[] removeIncompleteContinuousAdjacencyClasses(int[] ents, double tol, int type, int[] class_seeds);
    
    /**
     * Rendering data at the given detail level for the given geometry sequence type.
     */
    RenderGeom getRenderGeom(RenderLevel level, int geo_seq_type);
    RenderGeom getRenderGeom(RenderLevel level, int exported_selection_type, int[][] ents, String selection_tag, String selection_name, boolean explode, boolean is_fracture);

    int getSDim();
    Geom getGeom();
    boolean hasGeom();
    double[][] getVertexCoord();
    int getNVertices();
    GeomAdj getGeomAdj();
    
    /**
     * Entity counts indexed by dimension.
     */
    int[] getNEntities();
    
}
