/*
 * Geometry sequence as seen by the model. Beyond the container queries it adds the parent node,
 * frames, entity counts, unit data, adjacency, mapping between mesh and geometry entities, and
 * searches for entities inside balls, disks, boxes and cylinders. It also exposes the geometry's
 * identifiers and build number, and lets callers replace the geometry together with its
 * association array through setGeomAndAssoc. SpPostInfoContainer writes only the tag of such a
 * sequence and looks it up again by tag on load and after cloning.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.util.classes.CsAngleInfo;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.interfaces.IUnitConverter;

public interface IGeomSequence extends IGeomContainer, IModelEntity {
    
    /**
     * Kinds of cached data that hasCachedData can be asked about; its parameter accepts any
     * constant despite its name.
     */
    public enum CachedDataType {
        GEOMADJ,
        EDGEANGLES,
        MAXFACEANGLES
    }
    
    IModelNode getParentModel();
    
    String model();
    boolean isAxisymmetric();
    
    long getGeomId();
    long getRealGeomId();
    boolean isMainGeometry(boolean includeVirtual);
    boolean isDeformed();
    IFrame getMaterialFrame();
    IFrame getGeometryFrame();
    IFrame getSpatialFrame();
    IFrame getMeshFrame();
    IFrame getFrame(String frameID);
    int getXmeshIndex();
    
    /**
     * Redeclared from IGeomContainer with the same signature, as are getGeomAdj and getMaxAngles
     * below.
     */
    @Override
    int[] getNEntities();
    int[] getNEntitiesMesh();
    int getNBoundaries();
    int getNDomains();
    int getNEdges();
    int getNFaces();
    int getNFiniteVoids();
    
    IUnitConverter getUnitConverter();
    String lengthUnit();
    String angularUnit();
    double lengthUnitValue();
    UnitSystem getBaseUnitSystem();
    double getUnitScale();
    
    boolean isWorkPlane();
    boolean isDefinedByMesh();
    boolean isLocalSubsequence();
    
    boolean exportManifoldBodies(final String aFilename);
    
    void setGeomAndAssoc(long id, Geom aGeom, int[] assoc, boolean exportManifold);
    
    int getBuildNumberFin();
    
    int[] getAdj(int lev, int target_type, int i);
    int[] getAdjOrient(int lev, int target_type, int i);
    
    @Override
    GeomAdj getGeomAdj();

    int[][] getInverseAssocMaps();
    int getInverseAssocMapsNFiniteVoids();
    
    @Override
    CsAngleInfo getMaxAngles(int num_angles);
    
    String[] meshes();
    
    double getRepairtol();
    double getGScale();
    
    IGeomSequence getUndefGeom();
    
    int[] mapMeshGeomToGeom(int dim, int entities[]);
    
    int[] findEntitiesInBall(int dim, double[] seed, double rad, int aOption, boolean completeClass, int[] addParents);
    int[] findEntitiesInDisk(int dim, double[] seed, double h, double nx, double ny, double nz, int aOption, boolean completeClass, int[] addParents);
    int[] findEntitiesInBox(int dim, double[] seed, int aOption, boolean completeClass, int[] addParents);
    int[] findEntitiesInCylinder(int dim, double[] basepoint, double[] leftpoint,
    		double[] axispoint, double r, double h, double nx, double ny, double nz,
    		double nL, int aOption, boolean completeClass, int[] addParents);

    int[][] getRealToVirtualMap(String xmeshNumber);

    void setBaseUnitSystem(UnitSystem aBaseSystem);

    GeomSequence getMainGeometryOrSubsequence();
    
    String getReferenceTag();
    
    boolean hasCachedData(CachedDataType geomadj);

}
