/*
 * Holds a save point's geometry: a reference to a GeomSequence, the geometry's tag in the
 * save-point model, and an association map with its finite-void count, all kept on the node. It
 * also owns two child lists, "selection" and "view", reached through getOrCreateChild. Every
 * geometric query, adjacency-class call and entity mapping between save-point and current
 * numbering is passed unchanged to SavePointGeomMethod. The selection lock is a plain Java field,
 * not node data.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.SavePointSelection;
import com.zentaria.model.dbimodel.SavePointView;
import com.zentaria.model.method.SavePointGeomMethod;
import com.zentaria.model.method.internal.ISavePointGeomInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

public class SavePointGeomDb extends ModelEntityDb implements SavePointGeom, ISavePointGeomInternal
{
    /**
     * Lives only in this object, not in node data, and starts false.
     */
    private boolean selectionsLocked = false; 

	protected SavePointGeomDb(Node n)
	{
		super(n);
	}

    @Override
    public void setSelectionsLocked(boolean selectionsLocked)
    {
        this.selectionsLocked = selectionsLocked;
    }

    @Override
    public boolean isSelectionsLocked()
    {
        return selectionsLocked;
    }

	@Override
	public SavePointGeomMethod method() {
		return (SavePointGeomMethod)resolveMethod();
	}

	@Override
	public IGeomSequence getWrappedGeomSequence ()
	{
		return method().getWrappedGeomSequence();
	}

	@Override
	public void setGeom(GeomSequence geom) 
	{
		// Stored through setReference under "geom" rather than as a data attribute; getGeom reads
		// it back and casts it.
		setReference("geom", geom);
	}

	@Override
	public GeomSequence getGeom() 
	{
		return (GeomSequence)getReference("geom");
	}

	@Override
	public void setGeomTagInSavePointModel(String geomTagInSavePointModel) 
	{
		node.dSet("geomTagInSavePointModel", geomTagInSavePointModel);
	}

	@Override
	public String getGeomTagInSavePointModel() 
	{
		return (String)node.dGet("geomTagInSavePointModel");
	}

	@Override
	public int[][] getAssocMapFromCurrent() {
		// Returns whatever int[][] is stored under this key; a null value casts without error.
		return (int[][])node.dGet("assocMapFromCurrent");
	}

	@Override
	public void setAssocMapFromCurrent(int[][] assocMapFromCurrent) {
		node.dSet("assocMapFromCurrent", assocMapFromCurrent);
	}

	@Override
	public int getAssocMapFromCurrentNFiniteVoids() {
		// Unboxing throws NullPointerException if this attribute holds null.
		return (Integer)node.dGet("assocMapFromCurrentNFiniteVoids");
	}

	@Override
	public void setAssocMapFromCurrentNFiniteVoids(int assocMapFromCurrentNFiniteVoids) {
		node.dSet("assocMapFromCurrentNFiniteVoids", assocMapFromCurrentNFiniteVoids);
	}

	@Override
	public SavePointSelectionListDb selection()
	{
		// Looks up the child tagged "selection", creating a node of type "SavePointSelectionList"
		// when needed, and casts it to SavePointSelectionListDb.
		return (SavePointSelectionListDb)getOrCreateChild ("selection", "SavePointSelectionList");
	}

	@Override
	public SavePointSelection selection(String tag)
	{
		// Searches the selection list for the tag; "selection" is passed to findEntity as the kind
		// label.
		return (SavePointSelection)findEntity(selection(), tag, "selection");
	}

	@Override
	public SavePointViewListDb view()
	{
		// Works like selection(), with the child tag "view" and the node type "SavePointViewList".
		return (SavePointViewListDb)getOrCreateChild ("view", "SavePointViewList");
	}

	@Override
	public SavePointView view(String tag)
	{
		return (SavePointView)findEntity(view(), tag, "view");
	}

	/**
	 * From here to updateAssocMap, each method passes its arguments unchanged to
	 * SavePointGeomMethod and returns that result.
	 */
	@Override
	public int[] fillContinuousAdjacencyClasses(int[] tmpMatchIjSao, double relTol, int targetDim, int[] inputEntities) {
		return method().fillContinuousAdjacencyClasses(tmpMatchIjSao, relTol, targetDim, inputEntities);
	}

	@Override
	public int[] removeIncompleteContinuousAdjacencyClasses(int[] classPtrMIjSao, double relTol, int targetDim, int[] inputEntities) {
		return method().removeIncompleteContinuousAdjacencyClasses(classPtrMIjSao, relTol, targetDim, inputEntities);
	}

	@Override
	public int[] findEntitiesInBall(int targetDim, double[] p, double radius,
			int startGeomRep, boolean isExtended, int[] inputEntities) 
	{
		return method().findEntitiesInBall(targetDim, p, radius, startGeomRep, isExtended, inputEntities);
	}

	@Override
	public int[] findEntitiesInDisk(int targetDim, double[] center, double orientX, double orientY,
			double w, double h, int startGeomRep, boolean isExtended, int[] inputEntities) 
	{
		return method().findEntitiesInDisk(targetDim, center, orientX, orientY, w, h, startGeomRep, isExtended, inputEntities);
	}

	@Override
	public int[] findEntitiesInBox(int targetDim, double[] m, int startGeomRep, boolean isExtended, int[] inputEntities) 
	{
		return method().findEntitiesInBox(targetDim, m, startGeomRep, isExtended, inputEntities);
	}

	@Override
	public int[] findEntitiesInCylinder(int targetDim, double[] position, double[] orientation, double[] axis, double base_radius, double bottom_radius, double tip_radius, double base_height, double bottom_height, double tip_height, 
			int startGeomRep, boolean isExtended, int[] inputEntities) 
	{
		return method().findEntitiesInCylinder(targetDim, position, orientation, axis, base_radius, bottom_radius, tip_radius, base_height, bottom_height, tip_height, 
			 startGeomRep, isExtended, inputEntities);
	}

	@Override
	public int[] getContinuousAdjacencyClass(int typeDim, double relTol, int startGeomRep, int[] inputEntities) 
	{
		return method().getContinuousAdjacencyClass(typeDim, relTol, startGeomRep, inputEntities);
	}

	@Override
	public double[][] getVertexCoord() {
		return method().getVertexCoord();
	}

	@Override
	public boolean exportManifoldBodies(String fileMask) {
		return method().exportManifoldBodies(fileMask);
	}

	@Override
	public int[][] getRealToVirtualMap(String selectionTag) {
		return method().getRealToVirtualMap(selectionTag);
	}

	@Override
	public int[] mapEntSPToCurrent(int dim, int[] in, int startGeomRep) {
		// Maps entity numbers of dimension dim from the save-point geometry to the current
		// geometry; mapEntCurrentToSP below goes the other way and also takes startDim and
		// nRetEntities.
		return method().mapEntSPToCurrent(dim, in, startGeomRep);
	}

	@Override
	public int[] mapEntCurrentToSP(int dim, int[] in, int startDim, int nRetEntities, int startGeomRep) {
		return method().mapEntCurrentToSP(dim, in, startDim, nRetEntities, startGeomRep);	
	}
	
	@Override
	public void initAssocMap() {
		method().initAssocMap();
	}
	
	@Override
	public void updateAssocMap(int[][] assocMap, int[] inCurrent,int nFiniteVoids) {
		method().updateAssocMap(assocMap, inCurrent,nFiniteVoids);
	}

	@Override
    protected String docMarkerText()
	{
		// The marker text is the entity's type name.
		return "SavePointGeom";
	}

	@Override
    protected String doGetDefaultName()
	{
		// Default display name for entities that have no name set.
		return "#Save Point Geometry";
	}

}
