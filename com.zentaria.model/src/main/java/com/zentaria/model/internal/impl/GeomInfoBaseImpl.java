/*
 * Caches derived facts about a native geometry or mesh in EMF features and answers queries from
 * those caches: entity counts, ranges, vertex, edge and face tables, adjacency and render buffers.
 * A concrete subclass supplies the native object by being a GeomNative or a MeshNative. Most
 * public queries log a warning when the cs.validate property is set and validation fails. They
 * then forward to a connected server through ClientManager.runServerJob, or run a package-private
 * compute method locally. A compute method fills a missing cache directly while the initializing
 * flag is set; otherwise it calls serverSetupRemaining, whose local path setupLevel sets the flag
 * and fills a group of caches.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.GeomInfoBase;
import com.zentaria.model.internal.GeomNative;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom2;
import com.zentaria.nativemph.geom.Geom3;
import com.zentaria.nativemph.geom.GeomObject;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.util.AssocHistoryUtil;
import com.zentaria.nativeutil.NativeArgs;
import com.zentaria.nativeutil.data.RenderDrawGeom;
import com.zentaria.nativeutil.sparse.SparseData;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.JSparseInt;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.validation.ModelValidator;

import org.eclipse.emf.ecore.EClass;

/**
 * getGeomNative, getGeomOrMesh, getMeshNative and getGeom3 cast this instance to GeomNative or
 * MeshNative, so a concrete subclass has to implement one of them, and the face and 3D queries
 * also need its geometry to be a Geom3.
 */
public abstract class GeomInfoBaseImpl extends ModelEntityImpl implements GeomInfoBase {
	/**
	 * Switches every lazy compute method between two paths. While it is true, a missing cache is
	 * computed from the native object and stored. While it is false, the method calls
	 * serverSetupRemaining(level) instead. Only loadFromGeom and setupLevel set it, and both reset
	 * it in a finally block, so an exception cannot leave it on.
	 */
	private boolean initializing = false;

	protected GeomInfoBaseImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.GEOM_INFO_BASE;
	}

	/**
	 * Returns false here. The many "not supported in the meshing sequence" checks, and the mesh
	 * branches in computeEdgeMaxFaceAngle, computeNormal's sense flip and computeVertexDomain,
	 * only take effect when an override returns true.
	 */
	public boolean isImportedMeshType() {return false;}

	/**
	 * Each getter/setter pair below reads or writes one EMF feature with eGet/eSet. The compute
	 * methods further down treat a null value as "not computed yet", and clearCache resets all of
	 * them.
	 */
	public double[] getBBox() {
		return (double[]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__BBOX, true);
	}

	public void setBBox(double[] newBBox) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__BBOX, newBBox);
	}

	public int[][] getBndUpDown() {
		return (int[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__BND_UP_DOWN, true);
	}

	public void setBndUpDown(int[][] newBndUpDown) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__BND_UP_DOWN, newBndUpDown);
	}

	public double[][] getEdgeInfo() {
		return (double[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__EDGE_INFO, true);
	}

	public void setEdgeInfo(double[][] newEdgeInfo) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__EDGE_INFO, newEdgeInfo);
	}

	public int[][] getEdgStartEnd() {
		return (int[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__EDG_START_END, true);
	}

	public void setEdgStartEnd(int[][] newEdgStartEnd) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__EDG_START_END, newEdgStartEnd);
	}

	public double[][] getEs() {
		return (double[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__ES, true);
	}

	public void setEs(double[][] newEs) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__ES, newEs);
	}

	public double[][] getFaceInfo() {
		return (double[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__FACE_INFO, true);
	}

	public void setFaceInfo(double[][] newFaceInfo) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__FACE_INFO, newFaceInfo);
	}

	public double[][] getFs() {
		return (double[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__FS, true);
	}

	public void setFs(double[][] newFs) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__FS, newFs);
	}

	/**
	 * Plain Java field in front of the GADJ feature, so getGAdj avoids a reflective eGet on every
	 * call once an adjacency object exists.
	 */
	private GeomAdj cachedGeomAdj = null;

	/**
	 * A null feature value is not remembered: the field stays null, so the feature is read again
	 * on the next call until something non-null is stored.
	 */
	public GeomAdj getGAdj() {
		return cachedGeomAdj != null ? cachedGeomAdj : (cachedGeomAdj = getGAdjGen());
	}

	public GeomAdj getGAdjGen() {
		return (GeomAdj) eGet(ModelPackage.Literals.GEOM_INFO_BASE__GADJ, true);
	}

	/**
	 * Clears the cached field before writing, so the next getGAdj re-reads the new value. Calling
	 * setGAdjGen directly would leave the old object in cachedGeomAdj.
	 */
	public void setGAdj(GeomAdj newGAdj) {
		cachedGeomAdj = null;
		setGAdjGen(newGAdj);
	}

	public void setGAdjGen(GeomAdj newGAdj) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__GADJ, newGAdj);
	}

	public int[] getNumEntities() {
		return (int[]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__NUM_ENTITIES, true);
	}

	public void setNumEntities(int[] newNumEntities) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__NUM_ENTITIES, newNumEntities);
	}

	public double[][] getPEdg() {
		return (double[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__PEDG, true);
	}

	public void setPEdg(double[][] newPEdg) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__PEDG, newPEdg);
	}

	public double[][] getPVtx() {
		return (double[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__PVTX, true);
	}

	public void setPVtx(double[][] newPVtx) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__PVTX, newPVtx);
	}

	public double[] getSDInfo() {
		return (double[]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__SD_INFO, true);
	}

	public void setSDInfo(double[] newSDInfo) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__SD_INFO, newSDInfo);
	}

	/**
	 * Unboxes the stored Integer. clearCache stores -1 here, which checkedSpaceDim rejects until
	 * loadFromGeom or initEmpty stores a real dimension.
	 */
	public int getSpaceDim() {
		Integer sdim = (Integer) eGet(ModelPackage.Literals.GEOM_INFO_BASE__SPACE_DIM, true);
		return sdim.intValue();
	}

	public void setSpaceDim(int newSpaceDim) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__SPACE_DIM, newSpaceDim);
	}

	public double[][] getVertexInfo() {
		return (double[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__VERTEX_INFO, true);
	}

	public void setVertexInfo(double[][] newVertexInfo) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__VERTEX_INFO, newVertexInfo);
	}

	public int[] getVtxDom() {
		return (int[]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__VTX_DOM, true);
	}

	public void setVtxDom(int[] newVtxDom) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__VTX_DOM, newVtxDom);
	}

	public double[][] getVtxInfo() {
		return (double[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__VTX_INFO, true);
	}

	public void setVtxInfo(double[][] newVtxInfo) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__VTX_INFO, newVtxInfo);
	}

	public double[][] getVtxCoord() {
		return (double[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__VTX_COORD, true);
	}

	public void setVtxCoord(double[][] newVtxCoord) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__VTX_COORD, newVtxCoord);
	}

	public String getGeomType() {
		return (String) eGet(ModelPackage.Literals.GEOM_INFO_BASE__GEOM_TYPE, true);
	}

	public void setGeomType(String newGeomType) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__GEOM_TYPE, newGeomType);
	}

	/**
	 * Unboxes the stored Boolean; clearCache stores false and loadFromGeom stores true.
	 */
	public boolean isExisting() {
		Boolean existing = (Boolean) eGet(ModelPackage.Literals.GEOM_INFO_BASE__EXISTING, true);
		return existing.booleanValue();
	}

	public void setExisting(boolean newExisting) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__EXISTING, newExisting);
	}

	public boolean isCad() {
		Boolean cad = (Boolean) eGet(ModelPackage.Literals.GEOM_INFO_BASE__CAD, true);
		return cad.booleanValue();
	}

	public void setCad(boolean newCad) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__CAD, newCad);
	}

	public double[] getEdgLength() {
		return (double[]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__EDG_LENGTH, true);
	}

	public void setEdgLength(double[] newEdgLength) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__EDG_LENGTH, newEdgLength);
	}

	public double getGeomTol() {
		Double geomTol = (Double) eGet(ModelPackage.Literals.GEOM_INFO_BASE__GEOM_TOL, true);
		return geomTol.doubleValue();
	}

	public void setGeomTol(double newGeomTol) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__GEOM_TOL, newGeomTol);
	}

	public double getGeomScale() {
		Double geomScale = (Double) eGet(ModelPackage.Literals.GEOM_INFO_BASE__GEOM_SCALE, true);
		return geomScale.doubleValue();
	}

	public void setGeomScale(double newGeomScale) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__GEOM_SCALE, newGeomScale);
	}

	public boolean[] getEdgLinear() {
		return (boolean[]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__EDG_LINEAR, true);
	}

	public void setEdgLinear(boolean[] newEdgLinear) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__EDG_LINEAR, newEdgLinear);
	}

	public int[][] getElemRenderData() {
		return (int[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__ELEM_RENDER_DATA, true);
	}

	public void setElemRenderData(int[][] newElemRenderData) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__ELEM_RENDER_DATA, newElemRenderData);
	}

	public float[][] getVtxRenderData() {
		return (float[][]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__VTX_RENDER_DATA, true);
	}

	public void setVtxRenderData(float[][] newVtxRenderData) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__VTX_RENDER_DATA, newVtxRenderData);
	}

	public boolean[] getFacLinear() {
		return (boolean[]) eGet(ModelPackage.Literals.GEOM_INFO_BASE__FAC_LINEAR, true);
	}

	public void setFacLinear(boolean[] newFacLinear) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__FAC_LINEAR, newFacLinear);
	}

	public boolean isVoidsLabeled() {
		Boolean voidsLabeled = (Boolean) eGet(ModelPackage.Literals.GEOM_INFO_BASE__VOIDS_LABELED, true);
		return voidsLabeled.booleanValue();
	}

	public void setVoidsLabeled(boolean newVoidsLabeled) {
		eSet(ModelPackage.Literals.GEOM_INFO_BASE__VOIDS_LABELED, newVoidsLabeled);
	}

	/**
	 * The getters from here through getRenderVertices, and getGScale further down, pass through
	 * one package-private helper each. Only the render getters do more than read a stored feature:
	 * they may build the render buffers first.
	 */
	public double getGTol() {
		return currentTag();
	}

	public boolean[] getEntityLinear(int dimension) {
		return linearFlags(dimension);
	}

	public int[][] getRenderElements(String objectName) {
		return applyVersion(objectName);
	}

	public float[][] getRenderVertices() {
		return getModifiedBy();
	}

	/**
	 * Remote-capable methods follow this shape. The validation step only logs and never stops the
	 * call. The buffer holds the result type, then each parameter type, then the argument values.
	 * Without a connected ClientManager, the local compute method runs in this process.
	 */
	public double[][] getEdgeMfdCtrl(int edgeIdx) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.getEdgeMfdCtrl()");
		};
		// Local variables
		double[][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleDblArray(),	ModelPackage.eINSTANCE.getInt(), edgeIdx};
			result = (double[][]) cm.runServerJob(this, "getEdgeMfdCtrl", buffer);
		}
		// Local fallback
		else {
			result = computeEdgeMfdCtrl(edgeIdx);
		}
		// Return the result
		return result;
	}

	/**
	 * The server result is unboxed from Integer. Locally, computeEdgeMfdDeg returns -1 when the
	 * geometry is not a Geom2 or the edge is reported deleted.
	 */
	public int getEdgeMfdDeg(int edgeIdx) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.getEdgeMfdDeg()");
		};
		// Local variables
		int result = 0;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), edgeIdx};
			result = (Integer) cm.runServerJob(this, "getEdgeMfdDeg", buffer);
		}
		// Local fallback
		else {
			result = computeEdgeMfdDeg(edgeIdx);
		}
		// Return the result
		return result;
	}

	/**
	 * Reads the stored voids flag, which loadFromGeom copies from the native object; it does not
	 * ask the native object again.
	 */
	public boolean voidsAreLabeled() {
		return findContainingModel();
	}

	boolean findContainingModel() {
		return isVoidsLabeled();
	}

	/**
	 * Builds the render buffers on first use, then returns a deep copy, so callers cannot alter
	 * the cached float rows.
	 */
	float[][] getModifiedBy() {
		float[][] bounds = getVtxRenderData();

		if (bounds == null) {
			ensureRenderData();
			bounds = getVtxRenderData();
		}
		return cloneFloatMatrix(bounds);
	}

	/**
	 * Copies a contiguous block of rows out of the nine element buffers. For "edg",
	 * stripNumberSuffix gives 3 rows and findAttribute gives start 2, so rows 2, 3 and 4 are
	 * cloned. An unknown name throws from stripNumberSuffix before any copy is made.
	 */
	int[][] applyVersion(String objectName) {
		int[][] bounds = getElemRenderData();
		if (bounds == null) {
			ensureRenderData();
			bounds = getElemRenderData();
		}
		int nArrays = stripNumberSuffix(objectName);
		int[][] lst = new int[nArrays][];
		int startIndex = findAttribute(objectName);
		for (int tt = 0; tt < lst.length; tt++) {
			lst[tt] = bounds[startIndex + tt].clone();
		}

		return lst;
	}

	/**
	 * Start row of each element kind inside the nine-row element buffer built by ensureRenderData:
	 * point elements at 0, edge elements at 2, triangles at 5.
	 */
	private int findAttribute(String objectName) {
		if (objectName.equals("vtx")) {
			return 0;
		}

		if (objectName.equals("edg")) {
			return 2;
		}

		if (objectName.equals("tri")) {
			return 5;
		}

		throw new FlException("Unknown_mesh_element_type_X#" + objectName);
	}

	/**
	 * Row count per element kind: 2 + 3 + 4 = 9, matching the nine buffers ensureRenderData
	 * allocates. Changing either table without the other makes applyVersion read the wrong rows.
	 */
	private int stripNumberSuffix(String objectName) {
		if (objectName.equals("vtx")) {
			return 2;
		}

		if (objectName.equals("edg")) {
			return 3;
		}

		if (objectName.equals("tri")) {
			return 4;
		}

		throw new FlException("Unknown_mesh_element_type_X#" + objectName);
	}

	/**
	 * Outside initialization, this delegates to serverSetupRemaining(3). Locally that reaches
	 * setupLevel(3), which sets the flag and calls this method again, so the second pass takes the
	 * compute path. After a remote run, the callers re-read the features the server filled.
	 */
	private void ensureRenderData() {
		if (!this.initializing) {
			serverSetupRemaining(3);

			return;
		}
		checkGeometryPresent();
		RenderDrawGeom bounds;

		// Meshes supply render data through getRenderGeom(0) and geometries through
		// getRenderData(2); both yield a RenderDrawGeom with the same buffer-filling interface.
		if(!getGeomOrMesh().isGeometry()) {
			bounds = getMeshNative().getRenderGeom(0);
		} else {
			int nd = 2;
			bounds = this.getGeomNative().getRenderData(nd);
		}

		// Buffers: 2 for vertex elements, 3 for edge elements, 4 for triangles
		float[][] vertexBuffer = new float[getSDim()][bounds.getNumVertices()];
		// Rows 0–1 are sized by the point element count, rows 2–4 by the edge element count and
		// rows 5–8 by the triangle count. fillBuffers writes into these arrays in place, so the
		// sizes must match what the RenderDrawGeom reports.
		int[][] ebuffers = new int[9][];
		ebuffers[0] = new int[bounds.getNumPointElements()]; ebuffers[1] = new int[bounds.getNumPointElements()];
		ebuffers[2] = new int[bounds.getNumEdgeElements()]; ebuffers[3] = new int[bounds.getNumEdgeElements()]; ebuffers[4] = new int[bounds.getNumEdgeElements()];
		ebuffers[5] = new int[bounds.getNumTriangles()]; ebuffers[6] = new int[bounds.getNumTriangles()]; ebuffers[7] = new int[bounds.getNumTriangles()]; ebuffers[8] = new int[bounds.getNumTriangles()];
		bounds.fillBuffers(vertexBuffer, ebuffers);
		// Both features are stored so that later getRenderElements and getRenderVertices calls
		// skip the native call.
		setElemRenderData(ebuffers);
		setVtxRenderData(vertexBuffer);
	}

	/**
	 * Returns one flag per entity of the given dimension, each from the native isLinear. Only
	 * dimensions 1 and 2 have a cache. For any other dimension the array is rebuilt on every call,
	 * sized by getNEntities()[dim], so a dimension above the space dimension fails on that index.
	 */
	boolean[] linearFlags(int dim) {
		boolean[] lst = (boolean[]) null;
		if (dim == 1) {
			lst = getEdgLinear();
		} else if (dim == 2) {
			lst = getFacLinear();
		}

		// Missing flags are computed here, except edge flags outside initialization: those run the
		// setup level and call the public getter again, which re-enters this method and finds the
		// cached array.
		if (lst == null) {
			// Faces and other dimensions are computed here even outside initialization; only a
			// missing edge array goes through the setup level.
			if (this.initializing || (dim != 1)) {
				lst = new boolean[getNEntities()[dim]];
				for (int ii = 0; ii < lst.length; ii++) {
					lst[ii] = getGeomOrMesh().isLinear(dim, ii);
				}

				if (dim == 1) {
					setEdgLinear(lst);
				} else if (dim == 2) {
					setFacLinear(lst);
				}
			} else {
				serverSetupRemaining(0);
				lst = getEntityLinear(dim);
			}
		}

		// A copy is returned so callers cannot change the cached flags.
		return cloneBooleans(lst);
	}

	double currentTag() {
		return getGeomTol();
	}

	public double getGScale() {
		return getHelpText();
	}

	double getHelpText() {
		return getGeomScale();
	}

	/**
	 * Unboxes the server's Boolean. Locally, getXmeshScopeDot either returns a result or throws;
	 * the native check failures come back as exceptions, not as false.
	 */
	public boolean check() {
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.check()");
		};
		// Local variables
		boolean result = false;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			result = (Boolean) cm.runServerJob(this, "check", new Object[] { ModelPackage.eINSTANCE.getBoolean() });
		}
		// Local fallback
		else {
			result = getXmeshScopeDot();
		}
		// Return the result
		return result;
	}

	/**
	 * Geometries report through the native check return code: a positive code gives true, anything
	 * else false. Meshes return true whenever their check does not throw. A missing native object
	 * throws "No_geometry" before either branch.
	 */
	boolean getXmeshScopeDot() {
		boolean result = true;
		GeomObject geomObj = getGeomOrMesh();
		if (geomObj == null) {
			throw new FlException("No_geometry");
		}
		try {

			if (geomObj instanceof Geom) {
				NativeArgs cmd = new NativeArgs();
				NativeArgs res = new NativeArgs();
				if (((Geom) geomObj).check(cmd, res) > 0) {
					result = true;
				} else {
					result = false;
				}
			} else {
				// A mesh entity expects its container to be a MeshSequence; the sequence's
				// geometry decides whether the mesh is checked on its own or against that
				// geometry.
				MeshSequence ms = (MeshSequence) getContainer();
				if (ms.getGeom().isDefinedByMesh()) {
					((Mesh) geomObj).checkStandalone();
				} else {
					((Mesh) geomObj).checkAgainst(ms.getGeom().getGeom());
				}

				result = true;
			}
		} catch(FlNativeException fne) {
			// The native layer passes extra detail in the file name of the top stack frame
			StackTraceElement[] traceLines = fne.getStackTrace();
			// A stack frame file name like "Detail: bad loop" becomes the parameter pair
			// ("Detail", "bad loop") on the same exception, which is then rethrown unchanged
			// otherwise.
			if (traceLines.length > 0) {
				String detailLine = traceLines[0].getFileName();
				if ((detailLine != null) && (detailLine.startsWith("Detail: "))) {
					String detailPart = detailLine.substring("Detail: ".length());
					fne.addParameterPair("Detail", detailPart);
				}
			}
			throw fne;
		}

		return result;
	}

	public double[] edgeCurvature(int edgeIdx, double[] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeCurvature()");
		};
		// Local variables
		double[] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleArray(),
					edgeIdx,	parVector};
			result = (double[]) cm.runServerJob(this, "edgeCurvature", buffer);
		}
		// Local fallback
		else {
			result = computeEdgeCurvature(edgeIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * Returns null for a null parameter array. Each value must lie within [range[0], range[1]] as
	 * stored for the edge, or the call throws. The edge index is checked one-based by
	 * edgeParamBounds, then made zero-based and repeated once per point, e.g. edge 2 with three
	 * values gives {1,1,1}.
	 */
	double[] computeEdgeCurvature(int edgeIdx, double[] parVector) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 2) {
			throw new FlException("Method_is_not_supported_for_sdim<2");
		}

		if (parVector == null) {
			return null;
		}
		double[] pRange = edgeParamBounds(edgeIdx);
		// The decrement must follow edgeParamBounds, which validates and indexes with the
		// one-based number.
		edgeIdx--;
		int n = parVector.length;
		int[] edIdxVec = new int[n];

		for (int ii = 0; ii < n; ii++) {
			if ((parVector[ii] < pRange[0]) || (pRange[1] < parVector[ii])) {
				throw new FlException("Edge_parameter_out_of_range_X#" + parVector[ii]);
			}
			edIdxVec[ii] = edgeIdx;
		}
		return getGeomNative().edgeCurvature(edIdxVec, parVector);
	}

	public double[][] edgeDDDX(int edgeIdx, double[] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeDDDX()");
		};
		// Local variables
		double[][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleDblArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleArray(),
					edgeIdx,	parVector};
			result = (double[][]) cm.runServerJob(this, "edgeDDDX", buffer);
		}
		// Local fallback
		else {
			result = computeEdgeDDDX(edgeIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * The third argument picks entry 3 of each point's innermost native result array.
	 * computeEdgeX, computeEdgeDX and computeEdgeDDX pass 0, 1 and 2.
	 */
	double[][] computeEdgeDDDX(int edgeIdx, double[] parVector) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 2) {
			throw new FlException("Method_is_not_supported_for_sdim<2");
		}

		return computeEdgeDerivative(edgeIdx, parVector, 3);
	}

	public double[][] edgeDDX(int edgeIdx, double[] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeDDX()");
		};
		// Local variables
		double[][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleDblArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleArray(),
					edgeIdx,	parVector};
			result = (double[][]) cm.runServerJob(this, "edgeDDX", buffer);
		}
		// Local fallback
		else {
			result = computeEdgeDDX(edgeIdx, parVector);
		}
		// Return the result
		return result;
	}

	double[][] computeEdgeDDX(int edgeIdx, double[] parVector) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 2) {
			throw new FlException("Method_is_not_supported_for_sdim<2");
		}

		return computeEdgeDerivative(edgeIdx, parVector, 2);
	}

	public double[][] edgeDX(int edgeIdx, double[] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeDX()");
		};
		// Local variables
		double[][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleDblArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleArray(),
					edgeIdx,	parVector};
			result = (double[][]) cm.runServerJob(this, "edgeDX", buffer);
		}
		// Local fallback
		else {
			result = computeEdgeDX(edgeIdx, parVector);
		}
		// Return the result
		return result;
	}

	public double[] edgeMaxFaceAngle(int[] edgeIdxVec, int[] face1, int[] face2) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeMaxFaceAngle()");
		};
		// Local variables
		double[] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleArray(),	ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE
					.getIntArray(),
					ModelPackage.eINSTANCE.getIntArray(),	edgeIdxVec, face1, face2};
			result = (double[]) cm.runServerJob(this, "edgeMaxFaceAngle", buffer);
		}
		// Local fallback
		else {
			result = computeEdgeMaxFaceAngle(edgeIdxVec, face1, face2);
		}
		// Return the result
		return result;
	}

	/**
	 * The space dimension is tested before the mesh test, so even imported meshes need a 3D space.
	 * Unlike most queries here, meshes are served: they go to the native mesh, others to the
	 * Geom3. Every index array is offset by -1 on its way in.
	 */
	double[] computeEdgeMaxFaceAngle(int[] edgeIdxVec, int[] face1, int[] face2) {
		if (checkedSpaceDim() < 3) {
			throw new FlException("Method_is_not_supported_for_sdim<3");
		}

		if (isImportedMeshType()) {
			return getMeshNative().edgeMaxFaceAngle(com.zentaria.util.methods.ArrayUtil.offset(edgeIdxVec, -1),
					com.zentaria.util.methods.ArrayUtil.offset(face1, -1), com.zentaria.util.methods.ArrayUtil.offset(face2, -1));
		}
		return getGeom3().edgeMaxFaceAngle(com.zentaria.util.methods.ArrayUtil.offset(edgeIdxVec, -1),
				com.zentaria.util.methods.ArrayUtil.offset(face1, -1), com.zentaria.util.methods.ArrayUtil.offset(face2, -1));
	}

	double[][] computeEdgeDX(int edgeIdx, double[] parVector) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 2) {
			throw new FlException("Method_is_not_supported_for_sdim<2");
		}
		return computeEdgeDerivative(edgeIdx, parVector, 1);
	}

	public double[][] edgeNormal(int edgeIdx, double[] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeNormal()");
		};
		// Local variables
		double[][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleDblArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleArray(),
					edgeIdx,	parVector};
			result = (double[][]) cm.runServerJob(this, "edgeNormal", buffer);
		}
		// Local fallback
		else {
			result = computeEdgeNormal(edgeIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * Rotates each first-derivative vector (dx, dy) to (-dy, dx) and scales it to unit length. A
	 * tangent (3, 4) becomes (-4, 3) / 5 = (-0.8, 0.6). A zero tangent divides by zero and yields
	 * NaN components.
	 */
	double[][] computeEdgeNormal(int edgeIdx, double[] parVector) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() != 2) {
			throw new FlException("Method_is_only_supported_for_sdim_2");
		}

		if (parVector == null) {
			return null;
		}
		double[][] res = computeEdgeDerivative(edgeIdx, parVector, 1);
		for (int i = 0; i < parVector.length; i++) {
			double temp = res[i][1];
			res[i][1] = res[i][0];
			res[i][0] = -temp;

			double normFactor = Math.sqrt(res[i][0] * res[i][0] + res[i][1] * res[i][1]);
			res[i][0] /= normFactor;
			res[i][1] /= normFactor;
		}

		// When the stored range runs downward, e.g. (1.0, 0.0), every normal is negated, so the
		// result also depends on the range direction, not only on the tangent.
		double[] edgeParamRange = edgeParamBounds(edgeIdx);
		if (edgeParamRange[1] < edgeParamRange[0]) {
			for (int i = 0; i < parVector.length; i++) {
				res[i][0] *= -1.0D;
				res[i][1] *= -1.0D;
			}
			return res;
		}
		return res;
	}

	public double[][] edgeProject(int edgeIdx, double[][] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeProject()");
		};
		// Local variables
		double[][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleDblArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleDblArray(),
					edgeIdx,	parVector};
			result = (double[][]) cm.runServerJob(this, "edgeProject", buffer);
		}
		// Local fallback
		else {
			result = computeEdgeProject(edgeIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * Has no server branch: the range is read from the local cache, although filling that cache
	 * may itself go through serverSetupRemaining.
	 */
	public double[] edgeParamRange(int edgeIdx) {
		return edgeParamBounds(edgeIdx);
	}

	/**
	 * Needs a space dimension of at least 2 and a one-based edge number from 1 to the edge count.
	 * The Es cache holds two rows with one column per edge, so edge 3 returns {Es[0][2],
	 * Es[1][2]}.
	 */
	double[] edgeParamBounds(int edgeIdx) {
		if (checkedSpaceDim() < 2) {
			throw new FlException("Method_is_not_supported_for_sdim<2");
		}

		if ((edgeIdx-1 < 0) || (edgeIdx-1 >= getNEdges())) {
			throw new FlException("Illegal_input_edge_number_X#" + edgeIdx);
		}

		double[][] pRangeVector = getEs();
		// Outside initialization, setup level 0 fills Es for every edge at once. During
		// initialization, the native ranges for all edges are read and stored here.
		if ((pRangeVector == null) && !this.initializing) {
			serverSetupRemaining(0);
			pRangeVector = getEs();
		} else if (pRangeVector == null) {
			pRangeVector = getGeomOrMesh().getEdgeParamRanges();
			setEs(pRangeVector);
		}

		double[] res = new double[2];
		res[0] = pRangeVector[0][(edgeIdx-1)];
		res[1] = pRangeVector[1][(edgeIdx-1)];
		return res;
	}

	public double[] edgeTorsion(int edgeIdx, double[] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeTorsion()");
		};
		// Local variables
		double[] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleArray(),
					edgeIdx,	parVector};
			result = (double[]) cm.runServerJob(this, "edgeTorsion", buffer);
		}
		// Local fallback
		else {
			result = computeEdgeTorsion(edgeIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * Same range check and index expansion as computeEdgeCurvature, but it needs a 3D space
	 * because the torsion comes from the Geom3.
	 */
	double[] computeEdgeTorsion(int edgeIdx, double[] parVector) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 3) {
			throw new FlException("Method_is_not_supported_for_sdim<3");
		}

		if (parVector == null) {
			return null;
		}
		double[] pRange = edgeParamBounds(edgeIdx);
		edgeIdx--;
		int n = parVector.length;
		int[] edIdxVec = new int[n];

		for (int ii = 0; ii < n; ii++) {
			if ((parVector[ii] < pRange[0]) || (pRange[1] < parVector[ii])) {
				throw new FlException("Edge_parameter_out_of_range_X#" + parVector[ii]);
			}
			edIdxVec[ii] = edgeIdx;
		}
		return getGeom3().edgeTorsion(edIdxVec, parVector);
	}

	public double[][] edgeX(int edgeIdx, double[] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeX()");
		};
		// Local variables
		double[][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleDblArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleArray(),
					edgeIdx,	parVector};
			result = (double[][]) cm.runServerJob(this, "edgeX", buffer);
		}
		// Local fallback
		else {
			result = computeEdgeX(edgeIdx, parVector);
		}
		// Return the result
		return result;
	}

	public double[][][][] faceDDX(int faceIdx, double[][] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceDDX()");
		};
		// Local variables
		double[][][][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleQuadArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleDblArray(),
					faceIdx,	parVector};
			result = (double[][][][]) cm.runServerJob(this, "faceDDX", buffer);
		}
		// Local fallback
		else {
			result = computeFaceDDX(faceIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * Builds, for each point and coordinate, a 2×2 block from innermost entries 3+k+l. For k,l in
	 * {0,1} that reads 3, 4, 4 and 5, so both off-diagonal entries come from entry 4 and each
	 * block is symmetric.
	 */
	double[][][][] computeFaceDDX(int faceIdx, double[][] parVector) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 3) {
			throw new FlException("Method_is_not_supported_for_sdim<3");
		}

		if (parVector == null) {
			return null;
		}
		double[][][] derivTimesDComb = computeFaceDerivative(faceIdx, parVector, 2);
		int npts = parVector.length;
		int sdim = checkedSpaceDim();

		double[][][][] result = new double[npts][sdim][2][2];

		for (int i = 0; i < npts; i++) {
			for (int j = 0; j < sdim; j++) {
				for (int k = 0; k < 2; k++) {
					for (int l = 0; l < 2; l++) {
						result[i][j][k][l] = derivTimesDComb[j][i][3+k+l];
					}
				}
			}
		}
		return result;
	}

	public double[][][] faceDX(int faceIdx, double[][] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceDX()");
		};
		// Local variables
		double[][][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleTripleArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleDblArray(),
					faceIdx,	parVector};
			result = (double[][][]) cm.runServerJob(this, "faceDX", buffer);
		}
		// Local fallback
		else {
			result = computeFaceDX(faceIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * Result is [point][coordinate][parameter], taken from innermost entries 1 and 2. Coordinate j
	 * of point i with respect to the second parameter is derivTimesDComb[j][i][2].
	 */
	double[][][] computeFaceDX(int faceIdx, double[][] parVector) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 3) {
			throw new FlException("Method_is_not_supported_for_sdim<3");
		}

		if (parVector == null) {
			return null;
		}
		double[][][] derivTimesDComb = computeFaceDerivative(faceIdx, parVector, 1);
		int npts = parVector.length;
		int sdim = checkedSpaceDim();

		double[][][] result = new double[npts][sdim][2];

		for (int i = 0; i < npts; i++) {
			for (int j = 0; j < sdim; j++) {
				for (int k = 0; k < 2; k++) {
					result[i][j][k] = derivTimesDComb[j][i][(1+k)];
				}
			}
		}
		return result;
	}

	public double[][][] faceFF1(int faceIdx, double[][] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceFF1()");
		};
		// Local variables
		double[][][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleTripleArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleDblArray(),
					faceIdx,	parVector};
			result = (double[][][]) cm.runServerJob(this, "faceFF1", buffer);
		}
		// Local fallback
		else {
			result = computeFaceFF1(faceIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * Builds per point E = Xu·Xu, F = Xu·Xv and G = Xv·Xv from the columns of computeFaceDX. The
	 * sums name three coordinates explicitly; computeFaceDX only runs with a space dimension of 3,
	 * and checkedSpaceDim caps it at 3.
	 */
	double[][][] computeFaceFF1(int faceIdx, double[][] parVector) {
		double[][][] J = computeFaceDX(faceIdx, parVector);
		double[][][] resVec = new double[parVector.length][2][2];

		for (int jj = 0; jj < J.length; jj++) {

			resVec[jj][0][0] = J[jj][0][0] * J[jj][0][0] + J[jj][1][0] * J[jj][1][0] + J[jj][2][0] * J[jj][2][0];
			resVec[jj][0][1] = J[jj][0][0] * J[jj][0][1] + J[jj][1][0] * J[jj][1][1] + J[jj][2][0] * J[jj][2][1];
			// The matrix is symmetric, so the lower off-diagonal entry is copied rather than
			// recomputed.
			resVec[jj][1][0] = resVec[jj][0][1];
			resVec[jj][1][1] = J[jj][0][1] * J[jj][0][1] + J[jj][1][1] * J[jj][1][1] + J[jj][2][1] * J[jj][2][1];
		}

		return resVec;
	}

	public double[][][] faceFF2(int faceIdx, double[][] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceFF2()");
		};
		// Local variables
		double[][][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleTripleArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleDblArray(),
					faceIdx,	parVector};
			result = (double[][][]) cm.runServerJob(this, "faceFF2", buffer);
		}
		// Local fallback
		else {
			result = computeFaceFF2(faceIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * Per point, L, M and N are the unit normal dotted with the second derivatives Xuu, Xuv and
	 * Xvv. It therefore inherits the normal's sign flip for faces with negative sense.
	 */
	double[][][] computeFaceFF2(int faceIdx, double[][] parVector) {
		double[][] norm = computeFaceNormal(faceIdx, parVector);
		double[][][][] d2x = computeFaceDDX(faceIdx, parVector);
		double[][][] resVec = new double[parVector.length][2][2];

		for (int jj = 0; jj < d2x.length; jj++) {

			resVec[jj][0][0] = norm[jj][0] * d2x[jj][0][0][0] + norm[jj][1] * d2x[jj][1][0][0] + norm[jj][2] * d2x[jj][2][0][0];
			resVec[jj][0][1] = norm[jj][0] * d2x[jj][0][0][1] + norm[jj][1] * d2x[jj][1][0][1] + norm[jj][2] * d2x[jj][2][0][1];
			resVec[jj][1][0] = resVec[jj][0][1];
			resVec[jj][1][1] = norm[jj][0] * d2x[jj][0][1][1] + norm[jj][1] * d2x[jj][1][1][1] + norm[jj][2] * d2x[jj][2][1][1];
		}

		return resVec;
	}

	public double[] faceGaussCurvature(int faceIdx, double[][] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceGaussCurvature()");
		};
		// Local variables
		double[] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleDblArray(),
					faceIdx,	parVector};
			result = (double[]) cm.runServerJob(this, "faceGaussCurvature", buffer);
		}
		// Local fallback
		else {
			result = computeFaceGaussCurvature(faceIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * K = (LN − M²) / (EG − F²). With E = G = 1, F = 0, L = N = 2 and M = 0, K = 4. A degenerate
	 * parametrization with EG = F² divides by zero and yields an infinite or NaN value, not an
	 * exception.
	 */
	double[] computeFaceGaussCurvature(int faceIdx, double[][] parVector) {
		double[][][] ff1 = computeFaceFF1(faceIdx, parVector);
		double[][][] ff2 = computeFaceFF2(faceIdx, parVector);

		double[] resVec = new double[parVector.length];
		for (int jj = 0; jj < ff1.length; jj++) {
			double E = ff1[jj][0][0];
			double F = ff1[jj][0][1];
			double G = ff1[jj][1][1];

			double L = ff2[jj][0][0];
			double M = ff2[jj][0][1];
			double N = ff2[jj][1][1];

			resVec[jj] = (L * N - M * M) / (E * G - F * F);
		}
		return resVec;
	}

	public double[] faceMeanCurvature(int faceIdx, double[][] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceMeanCurvature()");
		};
		// Local variables
		double[] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleDblArray(),
					faceIdx,	parVector};
			result = (double[]) cm.runServerJob(this, "faceMeanCurvature", buffer);
		}
		// Local fallback
		else {
			result = computeFaceMeanCurvature(faceIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * H = (NE − 2MF + LG) / (2(EG − F²)). With E = G = 1, F = 0, L = N = 2 and M = 0, H = 2. Its
	 * sign follows the normal orientation chosen in computeFaceNormal.
	 */
	double[] computeFaceMeanCurvature(int faceIdx, double[][] parVector) {
		double[][][] ff1 = computeFaceFF1(faceIdx, parVector);
		double[][][] ff2 = computeFaceFF2(faceIdx, parVector);

		double[] resVec = new double[parVector.length];
		for (int jj = 0; jj < ff2.length; jj++) {
			double E = ff1[jj][0][0];
			double F = ff1[jj][0][1];
			double G = ff1[jj][1][1];

			double L = ff2[jj][0][0];
			double M = ff2[jj][0][1];
			double N = ff2[jj][1][1];

			resVec[jj] = 0.5 * (N * E - 2 * M * F + L * G) / (E * G - F * F);
		}
		return resVec;
	}

	public double[][] faceNormal(int faceIdx, double[][] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceNormal()");
		};
		// Local variables
		double[][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleDblArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleDblArray(),
					faceIdx,	parVector};
			result = (double[][]) cm.runServerJob(this, "faceNormal", buffer);
		}
		// Local fallback
		else {
			result = computeFaceNormal(faceIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * Forms the cross product Xu × Xv per point and normalizes it. Xu = (1,0,0) and Xv = (0,1,0)
	 * give (0,0,1). A degenerate point where the cross product is zero gives NaN components.
	 */
	double[][] computeFaceNormal(int aFaceIdx, double[][] aDPt) {
		double[][][] J = computeFaceDX(aFaceIdx, aDPt);

		int sdim = checkedSpaceDim();
		double[][] resVec = new double[aDPt.length][sdim];

		for (int jj = 0; jj < J.length; jj++) {
			resVec[jj][0] = J[jj][1][0] * J[jj][2][1] - J[jj][2][0] * J[jj][1][1];
			resVec[jj][1] = J[jj][2][0] * J[jj][0][1] - J[jj][0][0] * J[jj][2][1];
			resVec[jj][2] = J[jj][0][0] * J[jj][1][1] - J[jj][1][0] * J[jj][0][1];

			double normFactor = Math.sqrt(resVec[jj][0] * resVec[jj][0] + resVec[jj][1] * resVec[jj][1] + resVec[jj][2] * resVec[jj][2]);
			resVec[jj][0] /= normFactor;
			resVec[jj][1] /= normFactor;
			resVec[jj][2] /= normFactor;
		}

		// Imported meshes keep the raw cross-product direction; only geometries consult a face
		// sense.
		if (isImportedMeshType()) {
			return resVec;
		}

		// The face sense is indexed zero-based, hence aFaceIdx-1; a negative sense negates every
		// normal.
		if (getGeom3().getFaceSense(aFaceIdx-1) < 0) {
			for (int jj = 0; jj < resVec.length; jj++) {
				resVec[jj][0] = (-resVec[jj][0]);
				resVec[jj][1] = (-resVec[jj][1]);
				resVec[jj][2] = (-resVec[jj][2]);
			}
			return resVec;
		}
		return resVec;
	}

	public double[] faceParamRange(int faceIdx) {
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceParamRange()");
		};
		// Local variables
		double[] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleArray(),	ModelPackage.eINSTANCE.getInt(),	faceIdx};
			result = (double[]) cm.runServerJob(this, "faceParamRange", buffer);
		}
		// Local fallback
		else {
			result = faceParamBounds(faceIdx);
		}
		// Return the result
		return result;
	}

	/**
	 * Validates before touching the cache: meshes, a space dimension below 3, face numbers outside
	 * 1..face count, and virtual geometry all throw.
	 */
	double[] faceParamBounds(int faceIdx) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		// Decremented early so the bounds check and cache lookup are zero-based; the error message
		// adds 1 back to report the caller's number.
		faceIdx--;

		if (checkedSpaceDim() < 3) {
			throw new FlException("Method_is_not_supported_for_sdim<3");
		}

		if ((faceIdx < 0) || (faceIdx >= getNFaces())) {
			throw new FlException("Illegal_input_face_number_X#" + (faceIdx + 1));
		}

		if (getGeom3().isVirtual()) {
			throw new FlException("Unsupported_operation_on_virtual_geometry");
		}
		// Built once for all faces. Each native 2×2 range is stored as {buf[0][0], buf[1][0],
		// buf[0][1], buf[1][1]}. computeFaceDerivative checks those entries as lower and upper
		// bounds for the first parameter, then for the second.
		if (getFs() == null) {
			double[][] fs0 = new double[getNFaces()][];
			for (int ii = 0; ii < getNFaces(); ii++) {
				double[][] buf = getGeom3().getFaceParamRange(ii);
				double[] row = new double[4];
				row[0] = buf[0][0];
				row[1] = buf[1][0];
				row[2] = buf[0][1];
				row[3] = buf[1][1];
				fs0[ii] = row;
			}
			setFs(fs0);
		}
		return cloneDoubles(getFs()[faceIdx]);
	}

	public double[][] faceX(int faceIdx, double[][] parVector) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceX()");
		};
		// Local variables
		double[][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getDoubleDblArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getDoubleDblArray(),
					faceIdx,	parVector};
			result = (double[][]) cm.runServerJob(this, "faceX", buffer);
		}
		// Local fallback
		else {
			result = computeFaceX(faceIdx, parVector);
		}
		// Return the result
		return result;
	}

	/**
	 * Result is [point][coordinate], read from innermost entry 0 of the native face result (order
	 * 0).
	 */
	double[][] computeFaceX(int faceIdx, double[][] parVector) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 3) {
			throw new FlException("Method_is_not_supported_for_sdim<3");
		}

		if (parVector == null) {
			return null;
		}
		int sdim = checkedSpaceDim();
		double[][][] derivTimesDComb = computeFaceDerivative(faceIdx, parVector, 0);
		int npts = parVector.length;

		double[][] result = new double[npts][sdim];

		for (int i = 0; i < npts; i++) {
			for (int j = 0; j < sdim; j++) {
				result[i][j] = derivTimesDComb[j][i][0];
			}
		}
		return result;
	}

	/**
	 * The adjacency getters run locally in every case; only building the adjacency object itself
	 * may go to the server through ensureGeomAdj.
	 */
	public int[][] getAdj(int aLevel, int aDimension) {
		return computeAdjacency(aLevel, aDimension);
	}

	public int[] getAdj(int aLevel, int aDimension, int aIndex) {
		return computeAdjacencyEntity(aLevel, aDimension, aIndex);
	}

	public int[][] getAdjOrient(int aLevel, int aDimension) {
		return computeAdjOrientation(aLevel, aDimension);
	}

	public int[] getAdjOrient(int aLevel, int aDimension, int aIndex) {
		return computeAdjOrientationEntity(aLevel, aDimension, aIndex);
	}

	public int[][] getAdjSparse(int aLevel, int aDimension) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.getAdjSparse()");
		};
		// Local variables
		int[][] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			Object[] buffer = new Object[] { 
					ModelPackage.eINSTANCE.getIntDblArray(),	ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE
					.getInt(),
					aLevel,	aDimension};
			result = (int[][]) cm.runServerJob(this, "getAdjSparse", buffer);
		}
		// Local fallback
		else {
			result = computeAdjSparse(aLevel, aDimension);
		}
		// Return the result
		return result;
	}

	/**
	 * Has no null or mesh handling of its own: the local path throws for imported meshes and
	 * otherwise returns the native array as is.
	 */
	public int[] getAssocHistorySerialization() {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
					"Failed validation in GeomInfoBase.getAssocHistorySerialization()");
		};
		// Local variables
		int[] result = null;
		// Server-side execution
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			result = (int[]) cm.runServerJob(this, "getAssocHistorySerialization",
					new Object[] { ModelPackage.eINSTANCE.getIntArray() });
		}
		// Local fallback
		else {
			result = getShortXmeshScopeDot();
		}
		// Return the result
		return result;
	}

	/**
	 * Fetches the integer serialization (remote or local) and decodes it here, so only the int
	 * array crosses the client/server boundary.
	 */
	public JSparseInt[][] getAssocHistory() {
		return postLoadMigrateRecursive();
	}

	public double[] getBoundingBox() {
		return computeBoundingBox();
	}

	public double[][] getEdge() {
		return computeEdge();
	}

	public boolean hasCadRep() {
		return isCadFlag();
	}

	public boolean exists() {
		return existsFlag();
	}

	public double getEdgeLength(int edgeIdx) {
		return computeEdgeLength(edgeIdx);
	}

	/**
	 * Rebuilds every cache from the native object, either on the server or through loadFromGeom
	 * here.
	 */
	public void updateInfo() {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfoBase.updateInfo()");
		};
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			cm.runServerJob(this, "updateInfo", new Object[] {});
		}
		// Local fallback
		else {
			loadFromGeom();
		}
	}

	public void serverGeomAdj() {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfoBase.serverGeomAdj()");
		};
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			cm.runServerJob(this, "serverGeomAdj", new Object[] {});
		}
		// Local fallback
		else {
			initGeomAdj();
		}
	}

	/**
	 * The local path, setupLevel, accepts levels 0, 1 and 3. Level 0 covers per-edge and
	 * per-vertex basics, level 1 the info tables and level 3 the render buffers.
	 */
	public void serverSetupRemaining(int level) {
		// Validate the model if requested
		if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfoBase.serverSetupRemaining()");
		};
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm != null && cm.isConnected()) {
			cm.runServerJob(this, "serverSetupRemaining", new Object[] { null,
					ModelPackage.eINSTANCE.getInt(),
					level});
		}
		// Local fallback
		else {
			setupLevel(level);
		}
	}

	/**
	 * Builds the adjacency from the pairs table entry for the current space dimension, and stores
	 * it through setGAdj so the cached field is reset too.
	 */
	void initGeomAdj() {
		setGAdj(createGeomAdj(GeomObject.ADJACENCY_PAIRS[checkedSpaceDim()]));
	}

	/**
	 * Same one-based edge check as edgeParamBounds. Lengths for all edges are cached together,
	 * either by setup level 0 or, during initialization, straight from the native geometry.
	 */
	double computeEdgeLength(int edgeIdx) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 2) {
			throw new FlException("Method_is_not_supported_for_sdim<2");
		}

		if ((edgeIdx-1 < 0) || (edgeIdx-1 >= getNEdges())) {
			throw new FlException("Illegal_input_edge_number_X#" + edgeIdx);
		}

		double[] leVec = getEdgLength();
		if ((leVec == null) && !this.initializing) {
			serverSetupRemaining(0);
			leVec = getEdgLength();
		} else if (leVec == null) {
			leVec = getGeomNative().getEdgeLengths();
			setEdgLength(leVec);
		}

		return leVec[(edgeIdx-1)];
	}

	private boolean existsFlag() {
		return isExisting();
	}

	boolean isCadFlag() {
		boolean flagPresent;

		flagPresent = isCad();

		return flagPresent;
	}

	public double[][] getVtx() {
		return computeVtx();
	}

	/**
	 * No re-read is needed after serverSetupRemaining, because the return line reads the feature
	 * again in both branches.
	 */
	double[][] computeVtx() {
		int sdim = checkedSpaceDim();

		if (sdim < 1) {
			throw new FlException("Method_is_not_supported_for_sdim<1");
		}

		double[][] infoMx = getVtxInfo();
		if ((infoMx == null) && !this.initializing) {
			serverSetupRemaining(1);
		} else if (infoMx == null) {
			double[][] crd = getGeomOrMesh().getVertexCoords();
			// With one space dimension, the coordinate rows are followed by the up/down rows. For
			// example, one coordinate row plus two up/down rows gives a 3-row matrix with one
			// column per vertex.
			if (sdim == 1) {
				int[][] dat = getGeomOrMesh().getUpDown();
				infoMx = new double[crd.length + dat.length][crd[0].length];

				for (int i = 0; i < crd.length; i++) {
					for (int j = 0; j < crd[0].length; j++) {
						infoMx[i][j] = crd[i][j];
					}
				}

				for (int i = 0; i < dat.length; i++) {
					for (int j = 0; j < dat[0].length; j++) {
						infoMx[crd.length + i][j] = dat[i][j];
					}
				}
			} else {
				// Otherwise the coordinate rows get one extra row of vertex domain numbers: in 2D,
				// two coordinate rows plus the domain row.
				int[] dom = computeVertexDomain();
				infoMx = new double[crd.length + 1][crd[0].length];
				for (int i = 0; i < crd.length; i++) {
					for (int j = 0; j < crd[0].length; j++) {
						infoMx[i][j] = crd[i][j];
					}
				}

				for (int j = 0; j < dom.length; j++) {
					infoMx[crd.length][j] = dom[j];
				}
			}
			setVtxInfo(infoMx);
		}

		return cloneDoubleMatrix(getVtxInfo());
	}

	/**
	 * Order matters. clearCache sets the space dimension to -1, so the real dimension must be
	 * stored before checkedSpaceDim runs. setExisting(true) marks the entity as loaded even if a
	 * later step throws.
	 */
	void loadFromGeom() {
		clearCache();
		GeomObject obj = getGeomOrMesh();

		assert (obj != null);
		int sDim = obj.getSpaceDim();
		setSpaceDim(sDim);
		boolean vl = obj.isVoidsLabeled();
		setVoidsLabeled(vl);
		setExisting(true);

		try {
			// Compute and cache the basic information locally
			this.initializing = true;
			checkedSpaceDim();
			entityCounts();
			computeType();
			if (sDim > 0) {
				getBoundingBox();
				computeStartEnd();
				computeUpDown();
				// The CAD flag is only set for 3D objects; other dimensions keep the false written
				// by clearCache.
				if (sDim == 3) {
					GeomObject tObj = getGeomOrMesh();
					if ((tObj instanceof Geom3)) {
						setCad(((Geom3) tObj).isCad());
					} else {
						setCad(false);
					}
				}
			}
			setGeomScale(getGeomOrMesh().getScale());
			setGeomTol(getGeomOrMesh().getTolerance());
			// Edge flags are prepared for 2D and 3D, face flags only for 3D.
			if (sDim > 1) {
				linearFlags(1);
			}
			if (sDim > 2) {
				linearFlags(2);
			}
		} finally {
			this.initializing = false;
		}
	}

	@Override
	boolean isEqualTo(Object obj) {
		if(!super.isEqualTo(obj)) {
			return false;
		}
		// Check classes
		if(!getClass().getName().equals(obj.getClass().getName())) {
			return false;
		}
		// Check the geometry or mesh
		if(!(obj instanceof GeomInfoBaseImpl)) {
			return false;
		}
		GeomInfoBaseImpl geomInfo = (GeomInfoBaseImpl) obj;
		GeomObject thisObj = getGeomOrMesh();
		GeomObject anyObj = geomInfo.getGeomOrMesh();
		if((thisObj == null) && (anyObj != null)) {
			return false;
		} 
		if((thisObj == null) && (anyObj == null)) {
			return true;
		} 
		if(!thisObj.equals(anyObj)) {
			return false;
		}
		// Everything ok, return true
		return true;
	}

	/**
	 * Resets every cached feature and the adjacency cache field. The space dimension becomes -1,
	 * so most queries fail in checkedSpaceDim until loadFromGeom or initEmpty stores a new one.
	 */
	private void clearCache() {
		setBBox((double[]) null);
		setBndUpDown((int[][]) null);
		setEdgeInfo((double[][]) null);
		setEdgStartEnd((int[][]) null);
		setEs((double[][]) null);
		setFaceInfo((double[][]) null);
		setFs((double[][]) null);
		setGAdj(null);
		setNumEntities((int[]) null);
		setPEdg((double[][]) null);
		setPVtx((double[][]) null);
		setSDInfo((double[]) null);
		setSpaceDim(-1);
		setVertexInfo((double[][]) null);
		setVtxInfo((double[][]) null);
		setVtxDom((int[]) null);
		setVtxCoord((double[][]) null);
		setGeomType((String) null);
		setExisting(false);
		setCad(false);
		setEdgLength((double[]) null);
		setEdgLinear((boolean[]) null);
		setFacLinear((boolean[]) null);
		setGeomScale(0.0D);
		setGeomTol(0.0D);
		setVtxRenderData((float[][]) null);
		setElemRenderData((int[][]) null);
	}

	/**
	 * Stores empty but non-null values, so most lazy paths find a value and never call the native
	 * object. For sdim 2 the bounding box has 4 zeros and the entity counts are {0,0,0}. Edge
	 * lengths stay null.
	 */
	protected void initEmpty(int sdim) {
		setBBox(new double[sdim * 2]);
		setBndUpDown(new int[2][0]);
		setEdgeInfo(new double[0][0]);
		setEdgStartEnd(new int[2][0]);
		setEs(new double[0][0]);
		setFaceInfo(new double[0][0]);
		setFs(new double[0][0]);
		int[] numEntities = new int[sdim + 1];
		setNumEntities(numEntities);
		// The entity counts must be stored first, because GeomAdj is built from getNEntities().
		setGAdj(new GeomAdj(getNEntities()));
		setPEdg(new double[0][0]);
		setPVtx(new double[0][0]);
		setSDInfo(new double[0]);
		setSpaceDim(sdim);
		setVertexInfo(new double[0][0]);
		setVtxDom(new int[0]);
		setVtxInfo(new double[0][0]);
		setVtxCoord(new double[sdim][0]);
		setGeomType("empty");
		setExisting(false);
		setCad(false);
		setEdgLength(null);
		setEdgLinear(new boolean[0]);
		setGeomScale(0.0D);
		setGeomTol(0.0D);
	}

	/**
	 * Adds 1 in place to each entry the native object returned, e.g. {0,3} becomes {1,4}, then
	 * caches it. Later calls return a deep copy without repeating the shift.
	 */
	int[][] computeStartEnd() {
		if (checkedSpaceDim() < 1) {
			throw new FlException("Method_is_not_supported_for_sdim<1");
		}

		int[][] seVec = getEdgStartEnd();
		if (seVec == null) {
			seVec = getGeomOrMesh().getEdgeStartEnd();

			// Convert to one-based indices
			for (int i = 0; i < seVec.length; i++) {
				for (int j = 0; j < seVec[i].length; j++) {
					seVec[i][j] += 1;
				}
			}
			setEdgStartEnd(seVec);
		}
		return cloneIntMatrix(getEdgStartEnd());
	}

	public String getType() {
		return computeType();
	}

	/**
	 * Cached after the first call. A missing native object or an empty mesh gives "empty". A type
	 * dimension equal to the space dimension gives "solid", e.g. 3 in 3D. Otherwise -1, 0, 1 and 2
	 * map to mixed, point, curve and surface. Any other value throws a RuntimeException.
	 */
	String computeType() {
		if (getGeomType() == null) {
			String type = null;

			if (getGeomOrMesh() == null) {
				type = "empty";
			} else if (getGeomOrMesh() instanceof Mesh) {
				Mesh mesh = (Mesh) getGeomOrMesh();
				if (mesh.isEmpty()) {
					type = "empty";
				}
			}

			if (type == null) {
				int tDim = getGeomOrMesh().getTypeDim();

				if (tDim == checkedSpaceDim()) {
					type = "solid";
				} else {
					switch (tDim) {
						case -1: type = "mixed"; break;
						case 2: type = "surface"; break;
						case 1: type = "curve"; break;
						case 0: type = "point"; break;
						default: throw new RuntimeException("Internal error in GeomInfo.");
					}
				}
			}
			setGeomType(type);
		}

		return getGeomType();
	}

	public int[][] getUpDown() {
		return computeUpDown();
	}

	/**
	 * When no native object exists, an empty 2×0 array is returned without caching, so a later
	 * call still asks again.
	 */
	int[][] computeUpDown() {
		if (checkedSpaceDim() < 1) {
			throw new FlException("Method_is_not_supported_for_sdim<1");
		}

		int[][] dInfo = getBndUpDown();
		if (dInfo == null) {
			GeomObject gm = getGeomOrMesh();
			if (gm == null) {
				return new int[2][0];
			}
			int[][] ud = gm.getUpDown();
			dInfo = ud;
			setBndUpDown(dInfo);
		}
		return cloneIntMatrix(getBndUpDown());
	}

	public int[][] getUpDownMinus1() {
		return computeUpDownMinus1();
	}

	/**
	 * Works on the deep copy from computeUpDown, so the cache is untouched. Each entry of both
	 * rows drops by one, e.g. {{1,2},{0,1}} becomes {{0,1},{-1,0}}.
	 */
	int[][] computeUpDownMinus1() {
		int[][] res = computeUpDown();

		int len = res[0].length;

		for (int i = 0; i < len; i++) {
			res[0][i] -= 1;
			res[1][i] -= 1;
		}

		return res;
	}

	public double[][] getVertex() {
		return computeVertex();
	}

	/**
	 * Unlike most methods, it reads the space dimension before the mesh check. A setup run that
	 * still leaves the table empty throws "Unsupported_operation_on_this_type_of_object".
	 */
	double[][] computeVertex() {
		int sdim = getSDim();
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (sdim < 1) {
			throw new FlException("Method_is_not_supported_for_sdim<1");
		}

		double[][] vInfo = getVertexInfo();
		if ((vInfo == null) && !this.initializing) {
			serverSetupRemaining(1);
			vInfo = getVertexInfo();

			if (vInfo == null) {
				throw new FlException("Unsupported_operation_on_this_type_of_object");
			}
		} else if (vInfo == null) {
			double[][] crd = getGeomNative().getVertexInfoValues();
			int[][] dat = getGeomNative().getVertexInfoIndices();
			vInfo = new double[crd.length + dat.length][crd[0].length];

			// Above one dimension, the last value row is held back and appended after the index
			// rows. In 2D with three value rows and four index rows, value rows 0–1 go first, then
			// index rows at 2–5, then value row 2 at row 6.
			int c_end = crd.length - (sdim > 1 ? 1 : 0);
			for (int i = 0; i < c_end; i++) {
				for (int j = 0; j < crd[0].length; j++) {
					vInfo[i][j] = crd[i][j];
				}
			}

			for (int i = 0; i < dat.length; i++) {
				for (int j = 0; j < dat[0].length; j++) {
					vInfo[(c_end + i)][j] = dat[i][j];
				}
			}

			if (sdim > 1) {
				for (int j = 0; j < crd[0].length; j++) {
					vInfo[(vInfo.length - 1)][j] = crd[(crd.length - 1)][j];
				}
			}
			setVertexInfo(vInfo);
		}

		return cloneDoubleMatrix(vInfo);
	}

	public double[][] getVertexCoord() {
		return computeVertexCoord();
	}

	/**
	 * The coordinates come straight from the native object and are stored unchanged; outside
	 * initialization setup level 0 fills them.
	 */
	double[][] computeVertexCoord() {
		if (checkedSpaceDim() < 1) {
			throw new FlException("Method_is_not_supported_for_sdim<1");
		}

		double[][] vtxCoord = getVtxCoord();
		if ((vtxCoord == null) && !this.initializing) {
			serverSetupRemaining(0);
		} else if (vtxCoord == null) {
			setVtxCoord(getGeomOrMesh().getVertexCoords());
		}
		return cloneDoubleMatrix(getVtxCoord());
	}

	public int[] getVertexDomain() {
		return computeVertexDomain();
	}

	/**
	 * Meshes derive domains from adjacency; geometries take them from the native geometry. The
	 * result has one entry per vertex, with -1 for a vertex that is not inside exactly one domain.
	 */
	int[] computeVertexDomain() {
		int sdim = checkedSpaceDim();
		if (sdim < 2) {
			throw new FlException("Method_is_not_supported_for_sdim<2");
		}

		int[] vtxDom = getVtxDom();
		if ((vtxDom == null) && !this.initializing) {
			serverSetupRemaining(0);
		} else if (vtxDom == null) {
			int[] dom;
			if (isImportedMeshType()) {
				// A vertex belongs to a domain only if it has no adjacent
				// lower-dimensional entities and exactly one adjacent domain
				int nVtx = entityCounts()[0];
				dom = new int[nVtx];
				// In 3D, a vertex with no adjacent edges or faces and adjacent domains {2} gets 2.
				// If it touches an edge, or has adjacent domains {0,2}, it gets -1.
				for (int v = 1; v <= nVtx; v++) {
					boolean isolated = true;
					for (int dim = 1; dim < sdim; dim++) {
						if (getAdj(0, dim, v).length > 0) {
							isolated = false;
							break;
						}
					}
					int[] adjDom = computeAdjacencyEntity(0, sdim, v);
					if (isolated && adjDom.length == 1) {
						dom[v - 1] = adjDom[0];
					} else {
						dom[v - 1] = -1;
					}
				}
			} else {
				dom = getGeomNative().getVertexDomains();
			}
			setVtxDom(dom);
		}
		return cloneInts(getVtxDom());
	}

	/**
	 * Returns [point][coordinate], taken from innermost entry m of the native result indexed
	 * [coordinate][point]. A null parameter array returns null before any range lookup.
	 */
	private double[][] computeEdgeDerivative(int edgeIdx, double[] parVector, int m) {
		if (parVector == null) {
			return null;
		}
		double[] pRange = edgeParamBounds(edgeIdx);
		edgeIdx--;
		int n = parVector.length;
		int[] edIdxVec = new int[n];
		double min, max;
		// The range is normalized to min ≤ max, so a downward range (1.0, 0.0) still accepts 0.5.
		if (pRange[1] < pRange[0]) {
			min = pRange[1];
			max = pRange[0];
		} else {
			min = pRange[0];
			max = pRange[1];
		}

		for (int ii = 0; ii < n; ii++) {
			if (parVector[ii] < min || max < parVector[ii]) {
				throw new FlException("Edge_parameter_out_of_range_X#" + parVector[ii]);
			}
			edIdxVec[ii] = edgeIdx;
		}
		double[][][] derivTimesDComb = getGeomNative().edgeDerivatives(edIdxVec, parVector, m);
		int sdim = checkedSpaceDim();

		double[][] result = new double[n][sdim];

		for (int i = 0; i < n; i++) {
			for (int j = 0; j < sdim; j++) {
				result[i][j] = derivTimesDComb[j][i][m];
			}
		}

		return result;
	}

	/**
	 * Each point must be a non-null pair inside the face's stored rectangle, or the call throws.
	 * Points are flattened into one array for the native call, alongside a zero-based face index
	 * repeated per point.
	 */
	private double[][][] computeFaceDerivative(int faceIdx, double[][] parVector, int m) {
		double[] pRange = faceParamBounds(faceIdx);
		faceIdx--;
		int n = parVector.length;
		int[] fIdxVec = new int[n];
		for (int ii = 0; ii < n; ii++) {
			if ((parVector[ii] == null) || (parVector[ii].length != 2)) {
				throw new FlException("Illegal_input_face_parameter");
			}
			if ((parVector[ii][0] < pRange[0]) || (pRange[1] < parVector[ii][0]) || (parVector[ii][1] < pRange[2]) || (pRange[3] < parVector[ii][1]))
			{
				throw new FlException("Face_parameter_out_of_range_X_Y#" + parVector[ii][0] + "#" + parVector[ii][1]);
			}
			fIdxVec[ii] = faceIdx;
		}
		return getGeom3().faceDerivatives(fIdxVec, com.zentaria.util.methods.ArrayUtil.flatten(parVector), m);
	}

	private GeomAdj createGeomAdj(int[][] fNormals) {
		return getGeomOrMesh().createGeomAdj(fNormals);
	}

	public GeomAdj getGeomAdj() {
		return ensureGeomAdj();
	}

	/**
	 * Dimension 0 builds an adjacency from the entity counts alone. Higher dimensions go through
	 * serverGeomAdj, which stores the result with setGAdj, so the final getGAdj reads it back.
	 */
	GeomAdj ensureGeomAdj() {
		if (getGAdj() == null) {
			int sdim = checkedSpaceDim();
			if (sdim >= 1) {
				serverGeomAdj();
			} else {
				setGAdj(new GeomAdj(getNEntities()));
			}
		}
		return getGAdj();
	}

	public int getNBoundaries() {
		return boundaryCount();
	}

	/**
	 * Boundaries are entities one dimension below the space dimension. For 3D counts {8,12,6,1},
	 * boundaries are 6, domains 1 (index sdim), edges 12 and vertices 8.
	 */
	int boundaryCount() {
		int sdim = checkedSpaceDim();

		if (sdim < 1) {
			throw new FlException("Method_is_not_supported_for_sdim<1");
		}
		int[] ent = entityCounts();
		return ent[(sdim - 1)];
	}

	public int getNDomains() {
		return domainCount();
	}

	int domainCount() {
		int sdim = checkedSpaceDim();

		if (sdim < 1) {
			throw new FlException("Method_is_not_supported_for_sdim<1");
		}
		int[] ent = entityCounts();
		return ent[sdim];
	}

	public int getNEdges() {
		return edgeCount();
	}

	int edgeCount() {
		if (checkedSpaceDim() < 1) {
			throw new FlException("Method_is_not_supported_for_sdim<1");
		}
		int[] ent = entityCounts();
		return ent[1];
	}

	public int getNFaces() {
		return faceCount();
	}

	int faceCount() {
		if (checkedSpaceDim() < 3) {
			throw new FlException("Method_is_not_supported_for_sdim<3");
		}
		int[] ent = entityCounts();
		return ent[2];
	}

	public int[] getNEntities() {
		return entityCounts();
	}

	/**
	 * Counts are indexed by dimension, from vertices at 0 up to domains at the space dimension.
	 * They are cached on first use and returned as copies.
	 */
	int[] entityCounts() {
		if (getNumEntities() == null) {
			checkGeometryPresent();
			setNumEntities(getGeomOrMesh().getEntityCounts());
		}
		return cloneInts(getNumEntities());
	}

	/**
	 * The exception carries the container's tag as its Geometry parameter, so the container must
	 * be a ModelEntity.
	 */
	private void checkGeometryPresent() {
		if(getGeomOrMesh() == null) {
			FlException ex = new FlException("Missing_geometry_object");
			ex.addParameterPair("Geometry", ((ModelEntity) getContainer()).tag());
			throw ex;
		}
	}


	public int getNVertices() {
		return vertexCount();
	}
	
	int vertexCount() {
		if (checkedSpaceDim() < 1) {
			throw new FlException("Method_is_not_supported_for_sdim<1");
		}
		int[] ent = entityCounts();
		return ent[0];
	}

	public double[][] getPEdge() {
		return computePEdge();
	}

	/**
	 * Merges the native value rows and index rows into one double matrix at fixed positions: value
	 * rows 0, 1 and 2 land in rows 3, 4 and 9, index rows in the rest. Outside initialization,
	 * setup level 1 must fill the cache or the call throws.
	 */
	double[][] computePEdge() {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 3) {
			throw new FlException("Method_is_not_supported_for_sdim<3");
		}

		double[][] peInfo = getPEdg();
		if (peInfo == null) {
			if (this.initializing) {
				Geom3 g3 = getGeom3();
				double[][] nrm = g3.getPEdgeValues();
				int[][] lst = g3.getPEdgeIndices();
				peInfo = new double[nrm.length + lst.length][nrm[0].length];

				for (int i = 0; i <= 2; i++) {
					for (int j = 0; j < lst[0].length; j++) {
						peInfo[i][j] = lst[i][j];
					}
				}

				for (int i = 0; i <= 3; i++) {
					for (int j = 0; j < lst[0].length; j++) {
						peInfo[(i + 5)][j] = lst[(i + 2)][j];
					}
				}

				for (int i = 3; i <= 4; i++) {
					for (int j = 0; j < nrm[0].length; j++) {
						peInfo[i][j] = nrm[(i - 3)][j];
					}
				}

				for (int j = 0; j < nrm[0].length; j++) {
					peInfo[9][j] = nrm[2][j];
				}
				setPEdg(peInfo);
			} else {
				serverSetupRemaining(1);
				peInfo = getPEdg();
				if (peInfo == null) {
					throw new FlException("Unsupported_operation_on_this_type_of_object");
				}
			}
		}

		return cloneDoubleMatrix(peInfo);
	}

	public double[][] getPVertex() {
		return computePVertex();
	}

	/**
	 * Places native value rows 0, 1 and 2 at rows 1, 2 and 5, and index rows 0, 1 and 2 at rows 0,
	 * 3 and 4, in a matrix as tall as both parts together.
	 */
	double[][] computePVertex() {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 3) {
			throw new FlException("Method_is_not_supported_for_sdim<3");
		}

		double[][] pvInfo = getPVtx();
		if (pvInfo == null) {
			if (this.initializing) {
				Geom3 g3 = getGeom3();
				double[][] nrm = g3.getPVertexValues();
				int[][] lst = g3.getPVertexIndices();
				pvInfo = new double[nrm.length + lst.length][nrm[0].length];

				for (int j = 0; j < nrm[0].length; j++) {
					pvInfo[1][j] = nrm[0][j];
				}

				for (int j = 0; j < nrm[0].length; j++) {
					pvInfo[2][j] = nrm[1][j];
				}

				for (int j = 0; j < nrm[0].length; j++) {
					pvInfo[5][j] = nrm[2][j];
				}

				for (int j = 0; j < lst[0].length; j++) {
					pvInfo[0][j] = lst[0][j];
				}

				for (int j = 0; j < lst[0].length; j++) {
					pvInfo[3][j] = lst[1][j];
				}

				for (int j = 0; j < lst[0].length; j++) {
					pvInfo[4][j] = lst[2][j];
				}
				setPVtx(pvInfo);
			} else {
				serverSetupRemaining(1);
				pvInfo = getPVtx();
				if (pvInfo == null) {
					throw new FlException("Unsupported_operation_on_this_type_of_object");
				}
			}
		}

		return cloneDoubleMatrix(pvInfo);
	}

	public double[] getSD() {
		return computeSD();
	}

	/**
	 * Vertex domains of -1 become NaN, e.g. {1,-1,3} becomes {1.0, NaN, 3.0}. During
	 * initialization the domains come through getVertexDomain, which then computes them directly.
	 */
	double[] computeSD() {
		if (checkedSpaceDim() < 2) {
			throw new FlException("Method_is_not_supported_for_sdim<2");
		}

		double[] sd = getSDInfo();
		if ((sd == null) && !this.initializing) {
			serverSetupRemaining(1);
		} else if (sd == null) {
			int[] vDom = getVertexDomain();
			double[] sDom = new double[vDom.length];
			for (int i = 0; i < vDom.length; i++) {
				if (vDom[i] == -1) {
					sDom[i] = (0.0D / 0.0D);
				} else {
					sDom[i] = vDom[i];
				}
			}
			setSDInfo(sDom);
		}
		return cloneDoubles(getSDInfo());
	}

	public int getSDim() {
		return checkedSpaceDim();
	}

	/**
	 * Values outside 0..3 end in an internal error. That includes the -1 left by clearCache, so
	 * most queries fail until loadFromGeom or initEmpty has run.
	 */
	int checkedSpaceDim() {
		int sdim = getSpaceDim();
		if ((sdim < 0) || (sdim > 3)) {
			throw new RuntimeException("Internal error in GeomInfo.");
		}

		return sdim;
	}

	public int[][] getStartEnd() {
		return computeStartEnd();
	}

	/**
	 * Callers reach this through serverSetupRemaining, and every compute call inside it sees
	 * initializing set, so none of them recurses back here. Level 3 builds only the render
	 * buffers.
	 */
	void setupLevel(int level) {
		try {
			this.initializing = true;

			if (level == 3) {
				ensureRenderData();
				return;
			}

			if ((level < 0) || (level > 1)) {
				throw new IllegalArgumentException("Level can be 1 or 2");
			}

			int sdim = checkedSpaceDim();

			if (sdim > 0) {
				if (level == 0) {
					if (sdim > 1) {
						computeVertexDomain();
					}
					computeVertexCoord();
					linearFlags(1);
					// Asking for edge 1 fills the range cache for every edge, because
					// edgeParamBounds loads the whole table; the same holds for
					// computeEdgeLength(1) and faceParamBounds(1) below.
					if ((sdim >= 2) && (entityCounts()[1] > 0)) {
						edgeParamBounds(1);
					}
				} else if (level == 1) {
					computeVtx();

					if (sdim > 1) {
						computeSD();
					}
				}
			}
			// The remaining tables are read from the native geometry, so meshes stop here.
			if ((this instanceof GeomNative)) {
				boolean isCad = isCad();
				com.zentaria.nativemph.geom.Geom geom = ((GeomNative) this).getGeom();
				boolean isReduced = geom.isReduced();
				boolean isVirtual = sdim == 3 ? ((Geom3) geom).isVirtual() : false;

				if (sdim >= 1) {
					if (level == 0) {
						if ((sdim >= 2) && (entityCounts()[1] > 0)) {
							computeEdgeLength(1);
						}
					} else if (level == 1) {
						// CAD, reduced or virtual geometry skips the edge and vertex tables. A
						// later computeEdge or computeVertex then finds no cache and throws.
						if ((!isCad) && (!isReduced) && (!isVirtual)) {
							if (sdim >= 2) {
								computeEdge();
							}
							computeVertex();
						}
					}
				}

				if (sdim == 3) {
					if ((!isCad) && (!isVirtual)) {
						if (level == 0) {
							if (entityCounts()[2] > 0) {
								faceParamBounds(1);
							}
						} else if (level == 1) {
							if (!isReduced) {
								computeFace();
								computePEdge();
								computePVertex();
							}
						}
					}
				}
			}
		} finally {
			this.initializing = false;
		}
	}

	/**
	 * Only 2D geometry answers; others get null. The edge number goes to the native action
	 * unchanged, and an edge the action reports as deleted yields an empty array.
	 */
	double[][] computeEdgeMfdCtrl(int edgeIdx) {
		checkGeometryPresent();
		Geom geoObj = getGeomNative();
		if(!(geoObj instanceof Geom2)) {
			return null;
		}
		NativeArgs cmd = new NativeArgs();
		cmd.setString("action", "getedgedata");
		cmd.setInt("edge", edgeIdx);
		NativeArgs res = new NativeArgs();

		((Geom2) geoObj).runAction(cmd, res);
		if(res.getInt("deleted") != 0) {
			return new double[0][];
		}
		return res.getDoubleMatrix("ctrlpoints");
	}

	int computeEdgeMfdDeg(int edgeIdx) {
		checkGeometryPresent();
		Geom geoObj = getGeomNative();
		if(!(geoObj instanceof Geom2)) {
			return -1;
		}
		NativeArgs cmd = new NativeArgs();
		cmd.setString("action", "getedgedata");
		cmd.setInt("edge", edgeIdx);
		NativeArgs res = new NativeArgs();

		((Geom2) geoObj).runAction(cmd, res);
		if(res.getInt("deleted") != 0) {
			return -1;
		}
		return res.getInt("degree");
	}

	/**
	 * Both dimensions must lie in 0..sdim; the full adjacency table is returned as a deep copy.
	 */
	int[][] computeAdjacency(int level, int dimension) {
		int sdim = checkedSpaceDim();
		if ((level < 0) || (level > sdim) || (dimension < 0) || (dimension > sdim)) {
			throw new FlException("Unsupported_dimension");
		}
		return cloneIntMatrix(getGeomAdj().getAdjacency(level, dimension));
	}

	int[] computeAdjacencyEntity(int level, int dimension, int index) {
		int sdim = checkedSpaceDim();
		if ((level < 0) || (level > sdim) || (dimension < 0) || (dimension > sdim)) {
			throw new FlException("Unsupported_dimension");
		}
		int[][] A = ensureGeomAdj().getAdjacency(level, dimension);
		// Only the top-dimension level accepts index 0; lower levels start at 1. In 3D, getAdj(3,
		// 2, 0) is allowed, but getAdj(1, 2, 0) throws "Unsupported_entity_index".
		int minIndex = level == sdim ? 0 : 1;

		if ((index < minIndex) || (index >= A.length)) {
			throw new FlException("Unsupported_entity_index");
		}
		return cloneInts(A[index]);
	}

	int[][] computeAdjOrientation(int level, int dimension) {
		int sdim = checkedSpaceDim();
		if ((level < 0) || (level > sdim) || (dimension < 0) || (dimension > sdim)) {
			throw new FlException("Unsupported_dimension");
		}
		return cloneIntMatrix(getGeomAdj().getOrientation(level, dimension));
	}

	int[] computeAdjOrientationEntity(int level, int dimension, int index) {
		int sdim = checkedSpaceDim();
		if ((level < 0) || (level > sdim) || (dimension < 0) || (dimension > sdim)) {
			throw new FlException("Unsupported_dimension");
		}
		// Orientation entries are stored as bytes and widened with sign kept, so -1 stays -1.
		byte[][] A = ensureGeomAdj().orientation(level, dimension);
		int minIndex = level == sdim ? 0 : 1;

		if ((index < minIndex) || (index >= A.length)) {
			throw new FlException("Unsupported_entity_index");
		}
		return toIntArray(A[index]);
	}

	/**
	 * Returns three rows: row indices, column indices and values truncated to int. An index is
	 * shifted by 1 unless its dimension equals the space dimension. In 2D with level 1 and
	 * dimension 2, native entry (0, 3, 1.0) becomes (1, 3, 1).
	 */
	int[][] computeAdjSparse(int level, int dimension) {
		int[][] resVec = new int[3][];
		int[][] dom = { { level }, { dimension } };
		SparseData spMatrix = getGeomOrMesh().getAdjacencyData(dom).getSparseMatrix("adj");
		int[][] spIdx = spMatrix.getIndices(0);
		double[] values = spMatrix.getValues(0);

		for (int i = 0; i < 3; i++) {
			resVec[i] = new int[values.length];
		}
		int sdim = checkedSpaceDim();
		int rowShift = level == sdim ? 0 : 1;
		int colShift = dimension == sdim ? 0 : 1;
		for (int i = 0; i < values.length; i++) {
			resVec[0][i] = spIdx[0][i] + rowShift;
			resVec[1][i] = spIdx[1][i] + colShift;
			resVec[2][i] = (int) values[i];
		}
		return resVec;
	}

	JSparseInt[][] postLoadMigrateRecursive() {
		int[] values = getAssocHistorySerialization();
		return AssocHistoryUtil.deserialize(values);
	}

	int[] getShortXmeshScopeDot() {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		int[] intArray = getGeomNative().getAssocHistorySerialization();
		return intArray;
	}

	/**
	 * Cached from the native bounding box on first use; a copy is returned.
	 */
	double[] computeBoundingBox() {
		if (checkedSpaceDim() < 1) {
			throw new FlException("Method_is_not_supported_for_sdim<1");
		}

		if (getBBox() == null) {
			setBBox(getGeomOrMesh().getBoundingBox());
		}
		return cloneDoubles(getBBox());
	}

	/**
	 * During initialization, native index rows and value rows are merged. In 2D, index rows fill
	 * rows 0–1 and 4–6 and value rows fill 2–3 and 7. In 3D, index rows fill rows 0–1 and 4–5 and
	 * value rows fill 2–3 and 6.
	 */
	double[][] computeEdge() {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		int sdim = checkedSpaceDim();
		if (sdim < 2) {
			throw new FlException("Method_is_not_supported_for_sdim<2");
		}

		double[][] eInfo = getEdgeInfo();
		if (eInfo == null) {
			if (!this.initializing) {
				serverSetupRemaining(1);
				eInfo = getEdgeInfo();
				if (eInfo == null) {
					throw new FlException("Unsupported_operation_on_this_type_of_object");
				}
			} else {
				double[][] crd = getGeomNative().getEdgeInfoValues();
				int[][] dat = getGeomNative().getEdgeInfoIndices();
				eInfo = new double[crd.length + dat.length][crd[0].length];
				int i;
				if (sdim == 2) {
					for (i = 0; i <= 1; i++) {
						for (int j = 0; j < dat[0].length; j++) {
							eInfo[i][j] = dat[i][j];
						}
					}
					for (i = 4; i <= 6; i++) {
						for (int j = 0; j < dat[0].length; j++) {
							eInfo[i][j] = dat[(i - 2)][j];
						}
					}
					for (i = 2; i <= 3; i++) {
						for (int j = 0; j < crd[0].length; j++) {
							eInfo[i][j] = crd[(i - 2)][j];
						}
					}

					for (i = 0; i < crd[0].length; i++) {
						eInfo[7][i] = crd[2][i];
					}
				} else {
					for (i = 0; i <= 1; i++) {
						for (int j = 0; j < dat[0].length; j++) {
							eInfo[i][j] = dat[i][j];
						}
					}
					for (i = 4; i <= 5; i++) {
						for (int j = 0; j < dat[0].length; j++) {
							eInfo[i][j] = dat[(i - 2)][j];
						}
					}
					for (i = 2; i <= 3; i++) {
						for (int j = 0; j < crd[0].length; j++) {
							eInfo[i][j] = crd[(i - 2)][j];
						}
					}
					for (i = 0; i < crd[0].length; i++) {
						eInfo[6][i] = crd[2][i];
					}
				}

				setEdgeInfo(eInfo);
			}
		}

		return cloneDoubleMatrix(eInfo);
	}

	public double[][] getFace() {
		return computeFace();
	}

	/**
	 * During initialization, index rows 0–2 become rows 0–2 and value row 0 becomes row 3. Outside
	 * it, setup level 1 must fill the cache or the call throws.
	 */
	double[][] computeFace() {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 3) {
			throw new FlException("Method_is_not_supported_for_sdim<3");
		}

		double[][] fInfo = getFaceInfo();
		if (fInfo == null) {
			if (this.initializing) {
				Geom3 g3 = getGeom3();
				double[][] crd = g3.getFaceInfoValues();
				int[][] dat = g3.getFaceInfoIndices();

				fInfo = new double[crd.length + dat.length][crd[0].length];

				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < dat[0].length; j++) {
						fInfo[i][j] = dat[i][j];
					}
				}

				for (int j = 0; j < crd[0].length; j++) {
					fInfo[3][j] = crd[0][j];
				}
				setFaceInfo(fInfo);
			} else {
				serverSetupRemaining(1);
				fInfo = getFaceInfo();
				if (fInfo == null) {
					throw new FlException("Unsupported_operation_on_this_type_of_object");
				}
			}
		}

		return cloneDoubleMatrix(fInfo);
	}

	double[][] computeEdgeX(int edgeIdx, double[] parVector) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 2) {
			throw new FlException("Method_is_not_supported_for_sdim<2");
		}

		return computeEdgeDerivative(edgeIdx, parVector, 0);
	}

	/**
	 * The edge number is made zero-based and passed to the native projection without a range check
	 * here.
	 */
	double[][] computeEdgeProject(int edgeIdx, double[][] parVector) {
		if (isImportedMeshType()) {
			throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
		}

		if (checkedSpaceDim() < 2) {
			throw new FlException("Method_is_not_supported_for_sdim<2");
		}
		checkGeometryPresent();
		return getGeomNative().projectOnEdge(edgeIdx-1, parVector);
	}

	/**
	 * Each byte is sign-extended, so byte -1 becomes int -1 and byte 5 becomes 5.
	 */
	protected static int[] toIntArray(byte[] values) {
		int[] result = new int[values.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = values[i];
		}
		return result;
	}

	protected static int[][] toIntMatrix(byte[][] values) {
		int[][] result = new int[values.length][];
		for (int i = 0; i < result.length; i++) {
			result[i] = toIntArray(values[i]);
		}
		return result;
	}

	/**
	 * The clone helpers copy what the compute methods return, so callers can modify results
	 * without altering the cached EMF values.
	 */
	protected boolean[] cloneBooleans(boolean[] src) {
		return src.clone();
	}

	protected int[] cloneInts(int[] src) {
		return src.clone();
	}

	/**
	 * Copies the outer array and each row, so row edits by a caller do not reach the source; the
	 * matrix helpers below work the same way.
	 */
	protected int[][] cloneIntMatrix(int[][] src) {
		int[][] result = src.clone();
		for (int i = 0; i < src.length; i++) {
			result[i] = src[i].clone();
		}

		return result;
	}

	protected double[] cloneDoubles(double[] src) {
		return src.clone();
	}

	protected double[][] cloneDoubleMatrix(double[][] src) {
		double[][] result = src.clone();
		for (int i = 0; i < src.length; i++) {
			result[i] = src[i].clone();
		}

		return result;
	}

	protected static float[][] cloneFloatMatrix(float[][] src) {
		float[][] result = src.clone();
		for (int i = 0; i < src.length; i++) {
			result[i] = src[i].clone();
		}

		return result;
	}

	@Override
	protected String doGetDefaultName() {
		return "GeomInfo";
	}

	/**
	 * Each of these accessors casts this instance, so the query using it throws a
	 * ClassCastException when the subclass is the other kind (mesh versus geometry, or a geometry
	 * without Geom3).
	 */
	private Geom getGeomNative() {
		return ((GeomNative) this).getGeom();
	}

	/**
	 * The only accessor that works for both kinds: GeomNative is tried first, anything else is
	 * treated as MeshNative.
	 */
	private GeomObject getGeomOrMesh() {
		if((this instanceof GeomNative)) {
			return ((GeomNative) this).getGeom();
		} else {
			return ((MeshNative) this).getMesh();
		}
	}

	private Mesh getMeshNative() {
		return ((MeshNative) this).getMesh();
	}

	private Geom3 getGeom3() {
		return (Geom3) ((GeomNative) this).getGeom();
	}

}
