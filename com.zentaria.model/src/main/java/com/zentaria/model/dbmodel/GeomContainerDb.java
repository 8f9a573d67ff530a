/*
 * Abstract database-backed geometry container that keeps an association ID array and an optional
 * "geomnative" child entity on its node, and hands almost every geometry query to that child
 * through info(). Both info() and getGeomnative() create and attach a new native child the first
 * time either is called, so even a plain query can add a node. Only getGeomnativeNoCreate,
 * hasGeomNative, getGeomIndex and getGeomTag avoid that. Getting and setting the Geom itself goes
 * through the resolved GeomContainerMethod. Rendering, export, spatial searches and
 * adjacency-class helpers go to GeomSequenceUtil with this container passed in. When association
 * IDs are replaced, or when the container goes to limbo, they are updated in the native geometry
 * manager as well.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GeomInfo;
import com.zentaria.model.dbimodel.GeomNative;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.method.GeomContainerMethod;
import com.zentaria.model.method.internal.IGeomContainerInternal;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.util.classes.CsAngleInfo;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.CurvatureProperties;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.JSparseInt;
import com.zentaria.util.classes.LinearEntityClassification;

/**
 * Subclasses supply getSequence(). When a subclass also implements GeomSequence, its space
 * dimension is used to check or set the dimension of the native child.
 */
public abstract class GeomContainerDb extends ModelEntityDb implements IGeomContainerInternal {

	protected GeomContainerDb(final Node nd) {
		super(nd);
	}

	@Override
	public GeomContainerMethod method() {
		// The resolved method is cast to GeomContainerMethod, so a method of any other type fails
		// here with ClassCastException.
		return (GeomContainerMethod)resolveMethod();
	}

	@Override
	public int[] getAssocID() {
		// The node value stored under "assocID" is cast, so it must be an int array.
		return (int[])this.node.dGet("assocID");
	}

	@Override
	public void setAssocID(final int[] assocID) {
		// The old IDs are removed from the native geometry manager before the new array is stored.
		// The new array is not registered with the manager here, unlike in setAssocIDNewRef.
		this.geomManagerNative().removeAssoc(this.getAssocID());
		this.node.dSet("assocID", assocID);
	}

	@Override
	public void setAssocIDNewRef(final int[] assocID) {
		final int[] oldAssocID = this.getAssocID();
		// With no previous IDs, an empty removal list is passed, so the manager call only adds.
		// Example: old null and new {3,4} give added [[3,4]] and removed []. Old {1} gives added
		// [[3,4]] and removed [[1]].
		final int[][] oldRef = (oldAssocID != null) ? new int[][] { oldAssocID } : new int[0][];
		this.geomManagerNative().addRemoveRefs(new int[][] { assocID }, oldRef);
		this.node.dSet("assocID", assocID);
	}

	public GeomNativeDb getGeomnativeNoCreate() {
		// Returns null when no native child is attached and never creates one. The child must be a
		// GeomNativeDb or the cast fails.
		return (GeomNativeDb)this.getChildEntity("geomnative");
	}

	@Override
	public GeomNativeDb getGeomnative() {
		// Lazy creation: the first call builds a native child and attaches it, and later calls
		// return that same child.
		GeomNativeDb geomnative = this.getGeomnativeNoCreate();
		if (geomnative == null) {
			geomnative = this.createGeomNative();
			this.setGeomnative(geomnative);
		}
		return geomnative;
	}

	@Override
	public void setGeomnative(final GeomNative geomnative) {
		this.setChild("geomnative", geomnative);
	}

	@Override
	public boolean hasGeomNative() {
	  // Uses the no-create lookup so that asking the question never attaches a child.
	  return ((getGeomnativeNoCreate() != null));
	}
	
	@Override
	public boolean exportManifoldBodies(final String fileName) {
		// The export needs both the current Geom and getSequence(); the sequence's length unit
		// value is passed on with the file name.
		return GeomSequenceUtil.exportManifoldBodies(this.getGeom(), fileName, this.getSequence().lengthUnitValue());
	}

	@Override
	public GeomInfo info() {
		// Because this goes through getGeomnative(), the first call of any forwarding query below
		// creates an empty native child if none exists yet.
		return this.getGeomnative();
	}

	@Override
	public Geom getGeom() {
		return this.method().getGeom();
	}

	@Override
	public boolean hasGeom() {
		// getGeomnative() creates the child when it is absent, so calling hasGeom on a container
		// with no child attaches an empty one and then asks it.
		final GeomNativeDb gnDb = this.getGeomnative();
		if (gnDb == null) {
			return false;
		}
		return gnDb.hasGeom();
	}

	@Override
	public void setGeom(final long geomProp, final Geom[] geoms, final int geomIndex) {
		// Always passes isVoid as false; setNewGeomNative is the path that lets the caller choose
		// isVoid.
		this.method().setGeom(geomProp, geoms, geomIndex, false);
	}

	@Override
	public RenderGeom getRenderGeom(final RenderLevel renderLevel, final int spaceDim, final int[][] selection, final String selectionName, final String key, final boolean flipNormals, final boolean flipGaps) {
		// The utility takes selectionName before selection, which is the reverse of this method's
		// parameter order.
		return GeomSequenceUtil.getRenderGeom(this, renderLevel, spaceDim, selectionName, selection, key, flipNormals, flipGaps);
	}

	@Override
	public RenderGeom getRenderGeom(final RenderLevel renderLevel, final int spaceDim) {
		// Shorthand for the full overload with no selection, no selection name, no key and no
		// flipping of normals or gaps.
		return this.getRenderGeom(renderLevel, spaceDim, null, null, null, false, false);
	}

	@Override
	public void check() {
		// From here to getCurvatureProperties, most methods only forward to info(). They share its
		// side effect of creating the native child on first use.
		this.info().check();
	}

	@Override
	public int[][] getAdj(final int sDim, final int sDimTo) {
		return this.info().getAdj(sDim, sDimTo);
	}

	@Override
	public int[] getAdj(final int sDim, final int sDimTo, final int source) {
		return this.info().getAdj(sDim, sDimTo, source);
	}

	@Override
	public int[][] getAdjMesh(final int sDim, final int sDimTo) {
		return this.info().getAdjMesh(sDim, sDimTo);
	}

	@Override
	public int[] getAdjMesh(final int sDim, final int sDimTo, final int source) {
		return this.info().getAdjMesh(sDim, sDimTo, source);
	}

	@Override
	public int[][] getAdjOrient(final int sDim, final int sDimTo) {
		return this.info().getAdjOrient(sDim, sDimTo);
	}

	@Override
	public int[] getAdjOrient(final int sDim, final int sDimTo, final int source) {
		return this.info().getAdjOrient(sDim, sDimTo, source);
	}

	@Override
	public int[][] getAdjExt(final int sDim, final int sDimTo) {
		return this.info().getAdjExt(sDim, sDimTo);
	}

	@Override
	public int[] getAdjExt(final int sDim, final int sDimTo, final int source) {
		return this.info().getAdjExt(sDim, sDimTo, source);
	}

	@Override
	public int[][] getAdjExtOrient(final int sDim, final int sDimTo) {
		return this.info().getAdjExtOrient(sDim, sDimTo);
	}

	@Override
	public int[] getAdjExtOrient(final int sDim, final int sDimTo, final int source) {
		return this.info().getAdjExtOrient(sDim, sDimTo, source);
	}

	@Override
	public int[][] getAdjSparse(final int sDim, final int sDimTo) {
		return info().getAdjSparse(sDim, sDimTo);
	}

	@Override
	public JSparseInt[][] getAssocHistory() {
		// Calls getGeomnative() directly rather than info(), which has the same create-if-absent
		// effect.
		return this.getGeomnative().getAssocHistory();
	}

	@Override
	public double[] getBoundingBox() {
		return this.info().getBoundingBox();
	}

	@Override
	public double[][] getEdge() {
		return this.info().getEdge();
	}

	@Override
	public double[][] getFace() {
		return this.info().getFace();
	}

	@Override
	public GeomAdj getGeomAdj() {
		return this.info().getGeomAdj();
	}

	@Override
	public GeomAdj getGeomAdjMesh() {
		return this.info().getGeomAdjMesh();
	}

	@Override
	public int[] getNEntities() {
		return this.info().getNEntities();
	}

	@Override
	public int[] getNEntitiesMesh() {
		return this.info().getNEntitiesMesh();
	}

	@Override
	public int getNFiniteVoids() {
		return this.info().getNFiniteVoids();
	}

	@Override
	public int getNVertices() {
		return this.info().getNVertices();
	}

	@Override
	public double[][] getPEdge() {
		return this.info().getPEdge();
	}

	@Override
	public double[][] getPVertex() {
		return this.info().getPVertex();
	}

	@Override
	public double[] getSD() {
		return this.info().getSD();
	}

	@Override
	public int getNEdges() {
		return this.info().getNEdges();
	}

	@Override
	public int getNFaces() {
		return this.info().getNFaces();
	}

	@Override
	public int getNBoundaries() {
		return this.info().getNBoundaries();
	}

	@Override
	public int getNConComps() {
		return this.info().getNConComps();
	}

	@Override
	public int getNDomains() {
		return this.info().getNDomains();
	}

	@Override
	public int getSDim() {
		return this.info().getSDim();
	}

	@Override
	public int[][] getStartEnd() {
		return this.info().getStartEnd();
	}

	@Override
	public int[][] getStartEndMesh() {
		return this.info().getStartEndMesh();
	}

	@Override
	public String getType() {
		return this.info().getType();
	}

	@Override
	public int[][] getUpDown() {
		return this.info().getUpDown();
	}

	@Override
	public int[][] getUpDownExt() {
		return this.info().getUpDownExt();
	}

	@Override
	public int[][] getUpDownMesh() {
		return this.info().getUpDownMesh();
	}

	@Override
	public double[][] getVertex() {
		return this.info().getVertex();
	}

	@Override
	public double[][] getVertexCoord() {
		return this.info().getVertexCoord();
	}

	@Override
	public double[][] getVertexCoordMesh() {
		return this.info().getVertexCoordMesh();
	}

	@Override
	public int[] getVertexDomain() {
		return this.info().getVertexDomain();
	}

	@Override
	public double[][] getVtx() {
		return this.info().getVtx();
	}

	@Override
	public boolean hasCadRep() {
		return this.info().hasCadRep();
	}

	@Override
	public boolean hasVirtualRep() {
		return this.info().hasVirtualRep();
	}

	@Override
	public boolean isMesh() {
		return this.info().isMesh();
	}

	@Override
	public boolean exists() {
		return this.info().exists();
	}

	@Override
	public double getEdgeLength(final int edge) {
		return this.info().getEdgeLength(edge);
	}

	@Override
	public double getGScale() {
		return this.info().getGScale();
	}

	@Override
	public double getGTol() {
		return this.info().getGTol();
	}

	@Override
	public boolean[] getEntityLinear(final int sDim) {
		return this.info().getEntityLinear(sDim);
	}

	@Override
	public boolean[] isEdgeCircular() {
		return this.info().isEdgeCircular();
	}

	@Override
	public boolean[] isFaceCylindrical() {
		return this.info().isFaceCylindrical();
	}

	@Override
	public boolean[] isFaceSpherical() {
		return this.info().isFaceSpherical();
	}

	@Override
	public int[] getEdgeSpannedDimension() {
		return this.info().getEdgeSpannedDimension();
	}

	@Override
	public boolean[] isFaceVirtual() {
		return this.info().isFaceVirtual();
	}

	@Override
	public float[][] getRenderVertices() {
		return this.info().getRenderVertices();
	}

	@Override
	public float[][] getRenderVertices(final int sDimType, final int[] dim) {
		return this.info().getRenderVertices(sDimType, dim);
	}

	@Override
	public int[][] getRenderElements(final String type) {
		return this.info().getRenderElements(type);
	}

	@Override
	public int[][] getRenderElements(final int sType, final int[] redMap) {
		return this.info().getRenderElements(sType, redMap);
	}

	@Override
	public float[][] getRenderNormals(final int[] redMap) {
		return this.info().getRenderNormals(redMap);
	}

	@Override
	public double[][] getEdgeMfdCtrl(final int edge) {
		return this.info().getEdgeMfdCtrl(edge);
	}

	@Override
	public int getEdgeMfdDeg(final int edge) {
		return this.info().getEdgeMfdDeg(edge);
	}

	@Override
	public int[] mapGeomToMeshGeom(final int dim, final int[] in) {
		return this.info().mapGeomToMeshGeom(dim, in);
	}

	@Override
	public CsBitSet mapGeomToMeshGeom(final int dim, final CsBitSet in) {
		return this.info().mapGeomToMeshGeom(dim, in);
	}

	@Override
	public int[] mapMeshGeomToGeom(final int dim, final int[] in) {
		return this.info().mapMeshGeomToGeom(dim, in);
	}

	@Override
	public boolean voidsAreLabeled() {
		return this.info().voidsAreLabeled();
	}

	@Override
	public CsAngleInfo getMaxAngles(final int sDim) {
		return this.info().getMaxAngles(sDim);
	}

	@Override
	public double[] edgeCurvature(final int edge, final double[] parameters) {
		return this.info().edgeCurvature(edge, parameters);
	}

	@Override
	public double[] edgeTorsion(final int edge, final double[] parameters) {
		return this.info().edgeTorsion(edge, parameters);
	}

	@Override
	public double[] edgeParamRange(final int edge) {
		return this.info().edgeParamRange(edge);
	}

	@Override
	public double[][] edgeX(final int edge, final double[] parameters) {
		return this.info().edgeX(edge, parameters);
	}

	@Override
	public double[][] edgeProject(final int edge, final double[][] xSrc) {
		return this.info().edgeProject(edge, xSrc);
	}

	@Override
	public double[][] edgeDX(final int edge, final double[] parameters) {
		return this.info().edgeDX(edge, parameters);
	}

	@Override
	public double[] edgeMaxFaceAngle(final int[] adjEdges, final int[] faces1, final int[] faces2) {
		// Defaults edgeToFace to true.
		return this.edgeMaxFaceAngle(adjEdges, faces1, faces2, true);
	}

	@Override
	public double[] edgeMaxFaceAngle(final int[] adjEdges, final int[] faces1, final int[] faces2, final boolean edgeToFace) {
		return this.info().edgeMaxFaceAngle(adjEdges, faces1, faces2, edgeToFace);
	}

	@Override
	public double[][] edgeDDX(final int edge, final double[] parameters) {
		return this.info().edgeDDX(edge, parameters);
	}

	@Override
	public double[][] edgeDDDX(final int edge, final double[] parameters) {
		return this.info().edgeDDDX(edge, parameters);
	}

	@Override
	public double[][] edgeNormal(final int edge, final double[] parameters) {
		return this.info().edgeNormal(edge, parameters);
	}

	@Override
	public double[] edgeTangentAtVtx(final int edge, final int vertex) {
		return this.info().edgeTangentAtVtx(edge, vertex);
	}

	@Override
	public double[][] faceX(final int face, final double[][] parameters) {
		return this.info().faceX(face, parameters);
	}

	@Override
	public double[][][] faceDX(final int face, final double[][] parameters) {
		return this.info().faceDX(face, parameters);
	}

	@Override
	public double[][][][] faceDDX(final int face, final double[][] parameters) {
		return this.info().faceDDX(face, parameters);
	}

	@Override
	public double[] faceParamRange(final int face) {
		return this.info().faceParamRange(face);
	}

	@Override
	public double[][] faceNormal(final int face, final double[][] parameters) {
		return this.info().faceNormal(face, parameters);
	}

	@Override
	public double[][][] faceFF1(final int face, final double[][] parameters) {
		return this.info().faceFF1(face, parameters);
	}

	@Override
	public double[][][] faceFF2(final int face, final double[][] parameters) {
		return this.info().faceFF2(face, parameters);
	}

	@Override
	public double[] faceGaussCurvature(final int face, final double[][] parameters) {
		return this.info().faceGaussCurvature(face, parameters);
	}

	@Override
	public double[] faceMeanCurvature(final int face, final double[][] parameters) {
		return this.info().faceMeanCurvature(face, parameters);
	}

	@Override
	public void toLimbo() {
		// The manager is cast to GeomManagerNativeDb. Associations are removed only when that
		// object exists and its manager has already been created, so going to limbo never forces a
		// manager into existence.
		final GeomManagerNativeDb gmDb = (GeomManagerNativeDb)this.geomManagerNative();
		if (gmDb != null && gmDb.getGeomManagerNoCreate() != null) {
			gmDb.removeAssoc(this.getAssocID());
		}
	}

	@Override
	public int[][] getRealToVirtualMap(final String key) {
		// The map is built from the current Geom and the model for the given key, so it calls into
		// the method layer through getGeom().
		return GeomSequenceUtil.getRealToVirtualMap(this.getGeom(), this.getModel(), key);
	}

	@Override
	public int[] findEntitiesInBall(final int sDimType, final double[] pos, final double epsilon, final int op, final boolean includeBnd, final int[] redMap) {
		// The spatial searches below pass this container itself, so the utility can read geometry
		// and adjacency through the same interface.
		return GeomSequenceUtil.findEntitiesInBall(this, sDimType, pos, epsilon, op, includeBnd, redMap);
	}

	@Override
	public int[] findEntitiesInDisk(final int sDimType, final double[] pos, final double phiX, final double phiY, final double phiZ, final double epsilon, final int op, final boolean includeBnd, final int[] redMap) {
		return GeomSequenceUtil.findEntitiesInDisk(this, sDimType, pos, phiX, phiY, phiZ, epsilon, op, includeBnd, redMap);
	}

	@Override
	public int[] findEntitiesInBox(final int sDimType, final double[] box, final int op, final boolean includeBnd, final int[] redMap) {
		return GeomSequenceUtil.findEntitiesInBox(this, sDimType, box, op, includeBnd, redMap);
	}

	@Override
	public int[] findEntitiesInCylinder(final int sDimType, final double[] pos, final double[] axis, final double[] refDir, final double r0, final double r1, final double h0, final double h1, final double phi0, final double phi1, final int op, final boolean includeBnd, final int[] redMap) {
		return GeomSequenceUtil.findEntitiesInCylinder(this, sDimType, pos, axis, refDir, r0, r1, h0, h1, phi0, phi1, op, includeBnd, redMap);
	}

	@Override
	public int[] fillContinuousAdjacencyClasses(final int[] inClass, final double toleranceAngleInDeg, final int sDimType, final int[] redMap) {
		// The continuous-adjacency helpers below group entities using an angle tolerance in
		// degrees, and also receive this container.
		return GeomSequenceUtil.fillContinuousAdjacencyClasses(this, inClass, toleranceAngleInDeg, sDimType, redMap);
	}
	@Override
	public int[] getContinuousAdjacencyClass(final int sDimType, final double toleranceAngleInDeg, final int inElem, final int[] redMap) {
		return GeomSequenceUtil.getContinuousAdjacencyClass(this, sDimType, toleranceAngleInDeg, inElem, redMap);
	}

	@Override
	public int[] removeIncompleteContinuousAdjacencyClasses(final int[] inClass, final double toleranceAngleInDeg, final int sDimType, final int[] redMap) {
		return GeomSequenceUtil.removeIncompleteContinuousAdjacencyClasses(this, inClass, toleranceAngleInDeg, sDimType, redMap);
	}

	public final long getMeshKeepEntitiesKey(final String skipSelTag) {
		// Declared final, so subclasses cannot change how the mesh keep-entities key is obtained
		// from the method layer.
		return this.method().getMeshKeepEntitiesKey(skipSelTag);
	}

	@Override
	public boolean isImportedMeshType() {
		return this.info().isImportedMeshType();
	}

	/**
	 * Subclasses supply the sequence. exportManifoldBodies depends on it for the length unit.
	 */
	public abstract GeomSequence getSequence();

	@Override
	public void setNewGeomNative(final long geomProp, final Geom[] geoms, final int geomIndex, final boolean isVoid) {
	  // For a GeomSequence, the selected geometry must have the sequence's space dimension.
	  // Example: sequence sDim 3 with geoms[geomIndex] of dimension 2 throws "Illegal value
	  // sDim=2". geomIndex must be a valid index into geoms.
	  if ((this instanceof GeomSequence)) {
	    GeomSequence geomSequence = (GeomSequence)this;
	    if (geoms[geomIndex].getSpaceDimension() != geomSequence.getSDim()) {
	      throw new RuntimeException(new StringBuilder().append("Illegal value sDim=").append(geoms[geomIndex].getSpaceDimension()).toString());
	    }
	  }
	  // Each call creates a fresh "geom" node of type GeomNative under the root. That node is
	  // filled and then attached as the child in place of whatever child was there before.
	  final GeomNativeDb retDb = (GeomNativeDb)this.node.getRoot().createNode("geom", "GeomNative").getObjectEntity();
	  retDb.setGeom(geomProp, geoms, geomIndex, isVoid);
	  this.setGeomnative(retDb);
	}

	private GeomNativeDb createGeomNative() {
	  // Used only by the lazy path in getGeomnative(). The new node starts with a space dimension
	  // but no geometry.
	  GeomNativeDb retDb = (GeomNativeDb)this.node.getRoot().createNode("geom", "GeomNative").getObjectEntity();
	  if ((this instanceof GeomSequence)) {
		  GeomSequence geomSequence = (GeomSequence)this;
		  // A sequence's own dimension is used, so the native child matches what setNewGeomNative
		  // would later require.
		  retDb.setSpaceDim(geomSequence.getSDim());
	  }
	  else {
		  // Containers that are not sequences get -1 as the space dimension.
		  retDb.setSpaceDim(-1);
	  }
	  return retDb;
	}

	@Override
	public int getGeomIndex() {
		final GeomNativeDb db = this.getGeomnativeNoCreate();
		// Returns 0 when no native child is attached, without creating one.
		return (db != null) ? db.getGeomIndex() : 0;
	}
   
	@Override
	public long getGeomTag() {
		final GeomNativeDb db = this.getGeomnativeNoCreate();
		// Likewise returns 0 when no native child is attached, without creating one.
		return (db != null) ? db.getGeomTag() : 0;
	}

	@Override	
	public LinearEntityClassification classifyLinearEntities(final int dim, final int[] redMap) {
		return this.info().classifyLinearEntities(dim, redMap);
	}
	
	@Override
	public CurvatureProperties getCurvatureProperties(final int sDimType, final int ent, final boolean gl) {
		return this.info().getCurvatureProperties(sDimType, ent, gl);
	}

}
