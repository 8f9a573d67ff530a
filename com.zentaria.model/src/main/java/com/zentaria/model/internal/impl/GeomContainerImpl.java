/*
 * Abstract EMF model object that owns a native geometry wrapper (the GEOMNATIVE feature) and an
 * array of associativity IDs registered with the model's GeomManagerNative. Geometry is reached
 * through getGeomnative, which builds an empty wrapper inside a transaction on first access. info
 * views that same wrapper as GeomInfo, so nearly every measurement getter ends in a
 * GeomInfoBaseImpl call. Many public queries first check for a connected client manager: if one is
 * connected they run as a named server job, otherwise the matching package-private helper computes
 * the result locally. Render geometry and render drawings are kept in the shared RenderCache,
 * under keys built from the geometry id, the sequence and feature tags, and the requested level.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.GeomContainer;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomInfo;
import com.zentaria.model.internal.GeomInfoBase;
import com.zentaria.model.internal.GeomManagerNative;
import com.zentaria.model.internal.GeomNative;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.cache.RenderCache;
import com.zentaria.nativemph.cad.CadExporter;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom1;
import com.zentaria.nativemph.geom.Geom2;
import com.zentaria.nativemph.geom.Geom3;
import com.zentaria.nativemph.geom.GeomDrawer;
import com.zentaria.nativemph.cad.CadUtil;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDraw1D;
import com.zentaria.nativeutil.data.RenderDraw2D;
import com.zentaria.nativeutil.data.RenderDraw3D;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.JSparseInt;

import java.io.File;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * An implementation of the model object '<em><b>Geom Container</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.GeomContainerImpl#getAssocID <em>Assoc ID</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.GeomContainerImpl#getGeomnativeGen <em>Geomnative Gen</em>}</li>
 * </ul>
 */
public abstract class GeomContainerImpl extends ModelEntityImpl implements GeomContainer {
	protected GeomContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Names the EClass that supplies the structural features, so the ASSOC_ID and GEOMNATIVE
		// literals passed to eGet and eSet below resolve against it.
		return ModelPackage.Literals.GEOM_CONTAINER;
	}

	@Override
	public int[] getAssocID() {
		// Reads the ASSOC_ID feature through EMF reflection with proxy resolution enabled; the
		// cast expects the feature to hold an int array.
		return (int[])eGet(ModelPackage.Literals.GEOM_CONTAINER__ASSOC_ID, true);
	}

	public void setAssocID(int[] newAssocID) {
		// The old IDs must be read and released before eSet, because afterwards getAssocID would
		// return the new array; unlike doSetAssocIDNewRef, this path registers no reference for
		// the new IDs.
		this.getModel().getGeomManagerNative().removeAssoc(this.getAssocID());
		eSet(ModelPackage.Literals.GEOM_CONTAINER__ASSOC_ID, newAssocID);
	}

	public void doSetAssocIDNewRef(int[] newAssocID) {
		// The new IDs gain a reference before the previous ones are removed, and both steps come
		// before the feature is overwritten, so the getAssocID call still yields the old array.
		GeomManagerNative geomAssociativity = this.getModel().getGeomManagerNative();
		geomAssociativity.addAssocRef(newAssocID);
		geomAssociativity.removeAssoc(this.getAssocID());
		eSet(ModelPackage.Literals.GEOM_CONTAINER__ASSOC_ID, newAssocID);
	}

	public GeomNative getGeomnative() {
		// Lazy creation: when no wrapper is stored, a default one is built and stored through
		// ClientServerUtil.modify, so the write runs as a transactional operation on this
		// container; later calls find it and skip the transaction.
		if (this.getGeomnativeGen() == null) {
			ClientServerUtil.modify(this, new ClientManager.TransactionalOperation<GeomContainer>() {
				public Object execute(GeomContainer geomContainer) {
					geomContainer.setGeomnative(createDefaultGeomNative());
					return geomContainer;
				}
			});
		}
		// Reads the feature again instead of using the operation's return value, so the caller
		// gets whatever the transaction actually stored.
		return getGeomnativeGen();
	}

	/**
	 * Raw accessor with no lazy creation; returns null until a wrapper has been set.
	 */
	public GeomNative getGeomnativeGen() {
		return (GeomNative)eGet(ModelPackage.Literals.GEOM_CONTAINER__GEOMNATIVE, true);
	}

	public void setGeomnative(GeomNative newGeomnative) {
		eSet(ModelPackage.Literals.GEOM_CONTAINER__GEOMNATIVE, newGeomnative);
	}

	/**
	 * Exports manifold geometry bodies to an external file.
	 */
	public boolean exportManifoldBodies(String filename) {
		// Validation runs only when the cs.validate system property is defined, whatever its
		// value; a failed check is logged as a warning and the export still goes ahead.
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomContainer.exportManifoldBodies()");
		boolean _return;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// With a connected client the work runs on the server. The job array holds the return-type
		// descriptor first, then one type descriptor per parameter, then the argument values in
		// the same order. With no connection doExportManifoldBodies runs in this process, and the
		// server's Boolean result is unboxed.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (Boolean)clientMgr.runServerJob(this, "exportManifoldBodies",
					new Object[]{ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getString(), filename});
		else
			_return = doExportManifoldBodies(filename);
		return _return;
	}
	public boolean doExportManifoldBodies(String filename) {
		// Returns false without creating a file when no geometry is available.
		Geom geom = getGeom();
		if (geom == null)
			return false;
		// The file is created before any geometry work, and it reaches saveFile only after the
		// exporter has run.
		File file = ModelInternalUtil.createFile(filename);
		// Requires 3D geometry; a Geom1 or Geom2 here raises ClassCastException.
		Geom3 g3 = (Geom3)geom;
		// non-manifold geometry is converted before the bodies are extracted
		if (!g3.isManifold())
			g3 = CadUtil.toManifold(g3);
		Geom3[] bodies = g3.getBodies();
		CadExporter exporter = new CadExporter(file.getAbsolutePath(), null, null);
		// The second argument is true only for more than one body: 1 body gives false, 3 bodies
		// give true. The unit value requires this container to be a GeomSequence.
		exporter.export(bodies, bodies.length > 1, ((GeomSequence)this).lengthUnitValue());
		// Hands the written file to ModelInternalUtil together with the caller's original
		// filename.
		ModelInternalUtil.saveFile(file, filename);
		return true;
	}

	/**
	 * Reference to a geometry statistics object providing various measures of the geometry.
	 */
	public GeomInfo info() {
	    GeomInfo geomInfo = findContainingModel();
		return geomInfo;
	}

    /**
     * Returns the wrapper from getGeomnative cast to GeomInfo, so the GeomNative implementation
     * must also implement GeomInfo; calling it can trigger the transactional creation of an empty
     * wrapper.
     */
    GeomInfo findContainingModel() {
        GeomInfo geomInfo = (GeomInfo)getGeomnative();
        return geomInfo;
    }

	@Override
	public void disposeThis(boolean isContainedByDeletedPart) {
		// Base disposal runs first. The association IDs are released only when
		// isContainedByDeletedPart is false; otherwise they stay registered with the manager.
		super.disposeThis(isContainedByDeletedPart);
		if (!isContainedByDeletedPart) {
			int[] assocID = this.getAssocID();
			this.getModel().getGeomManagerNative().removeAssoc(assocID);
		}
	}

	public Geom getGeom() {
		// Goes through getGeomnative, so asking for the geometry may create an empty wrapper; the
		// wrapper's own geometry can still be null.
		GeomNative geomNative = getGeomnative();
		if (geomNative == null)
			return null;
		return geomNative.getGeom();
	}

	/** The geometry's number of finite voids, as the db layer's container counts them (none without a geometry). */
	public int getNFiniteVoids() {
		// getGeom is evaluated twice; once the first call has stored a wrapper, the second finds
		// it without another transaction.
		return getGeom() != null ? getGeom().numFiniteVoids() : 0;
	}

	public void setGeom(Geom geom) {
		// The assert fires only with assertions enabled; wrapGeom repeats it and also enforces a
		// matching space dimension for sequences.
		assert geom != null;

		setGeomnative(wrapGeom(geom));
	}


	/**
	 * Thin public entry; all cache lookups and client/server routing happen in fetchRenderGeom.
	 */
	public RenderGeom getRenderGeom(final RenderLevel level, int dim) {
		return fetchRenderGeom(level, dim);
	}

	@Override
	public boolean check() {
		// Same routing as the other server-capable queries; the check job carries only a Boolean
		// return descriptor because it takes no arguments, and the local branch is runCheck.
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.check()");
		boolean _return;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		if (clientMgr != null && clientMgr.isConnected())
			_return = (Boolean)clientMgr.runServerJob(this, "check",
					new Object[]{ModelPackage.eINSTANCE.getBoolean()});
		else
			_return = runCheck();
		return _return;
	}

	@Override
	public int[][] getAdj(int dim, int ID) {
		// The adjacency getters have no remote branch and always evaluate in this process against
		// info().
		return queryAdj(dim, ID);
	}

	@Override
	public int[] getAdj(int dim, int ID, int nb) {
		return queryAdjTriple(dim, ID, nb);
	}

	@Override
	public int[][] getAdjOrient(int dim, int ID) {
		return queryAdjOrient(dim, ID);
	}

	@Override
	public int[] getAdjOrient(int dim, int ID, int nb) {
		return queryAdjOrientTriple(dim, ID, nb);
	}

	@Override
	public int[][] getAdjSparse(final int dim, final int neigh) {
		// The job array starts with the IntDblArray return descriptor for the int[][] result, then
		// two Int descriptors, then the dim and neigh values.
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.getAdjSparse()");
		int[][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		if (clientMgr != null && clientMgr.isConnected())
			_return = (int[][])clientMgr.runServerJob(this, "getAdjSparse",
					new Object[]{ModelPackage.eINSTANCE.getIntDblArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getInt(), dim, neigh});
		else
			_return = queryAdjSparse(dim, neigh);
		return _return;
	}

	@Override
	public JSparseInt[][] getAssocHistory() {
		// Taken straight from the native wrapper rather than from info(), so it needs no
		// GeomInfoBaseImpl cast.
		return queryAssocHistory();
	}

	@Override
	public double[] getBoundingBox() {
		return queryBoundingBox();
	}

	@Override
	public double[][] getEdge() {
		return queryEdge();
	}

	@Override
	public double[][] getFace() {
		return queryFace();
	}

	@Override
	public GeomAdj getGeomAdj() {
		return queryGeomAdj();
	}

	@Override
	public int[] getNEntities() {
		return queryNEntities();
	}

	@Override
	public int getNVertices() {
		// The vertex count comes from postLoadMigrateRecursive, which returns
		// GeomInfoBaseImpl.vertexCount.
		return postLoadMigrateRecursive();
	}

	@Override
	public double[][] getPEdge() {
		return queryPEdge();
	}

	@Override
	public double[][] getPVertex() {
		return queryPVertex();
	}

	@Override
	public double[] getSD() {
		return querySD();
	}

	@Override
	public int getNEdges() {
		// The edge count comes from getShortXmeshScopeDot, which returns
		// GeomInfoBaseImpl.edgeCount.
		return getShortXmeshScopeDot();
	}

	@Override
	public int getNFaces() {
		return queryNFaces();
	}

	@Override
	public int getNBoundaries() {
		return queryNBoundaries();
	}

	@Override
	public int getNDomains() {
		return queryNDomains();
	}

	@Override
	public int getSDim() {
		return querySDim();
	}

	@Override
	public int[][] getStartEnd() {
		return queryStartEnd();
	}

	@Override
	public String getType() {
		return queryType();
	}

	@Override
	public int[][] getUpDown() {
		return queryUpDown();
	}

	@Override
	public int[][] getUpDownMinus1() {
		return queryUpDownMinus1();
	}

	@Override
	public double[][] getVertex() {
		return queryVertex();
	}

	@Override
	public double[][] getVertexCoord() {
		return queryVertexCoord();
	}

	@Override
	public int[] getVertexDomain() {
		return queryVertexDomain();
	}

	@Override
	public double[][] getVtx() {
		return queryVtx();
	}

	@Override
	public boolean hasCadRep() {
		// Delegates through getHelpText to info().hasCadRep().
		return getHelpText();
	}

	@Override
	public boolean exists() {
		// Delegates through existsInfo to info().exists().
		return existsInfo();
	}

	@Override
	public double getEdgeLength(int dim) {
		return queryEdgeLength(dim);
	}

	@Override
	public double getGScale() {
		return queryGScale();
	}

	@Override
	public double getGTol() {
		// The tolerance value is GeomInfoBaseImpl.currentTag, reached through queryGTol.
		return queryGTol();
	}

	@Override
	public boolean[] getEntityLinear(int dim) {
		return queryEntityLinear(dim);
	}

	@Override
	public int[][] getRenderElements(String version) {
		// The version string is passed unchanged to GeomInfoBaseImpl.applyVersion.
		return applyVersion(version);
	}

	@Override
	public float[][] getRenderVertices() {
		// Render vertices come from GeomInfoBaseImpl.getModifiedBy, reached through
		// computeRenderTagVertices.
		return computeRenderTagVertices();
	}

    boolean getModifiedBy() {
        // Returns the boolean from GeomInfoBaseImpl.findContainingModel; voidsAreLabeled reports
        // this value.
        return ((GeomInfoBaseImpl)info()).findContainingModel();
    }

    float[][] computeRenderTagVertices() {
        // Supplies the float[][] from GeomInfoBaseImpl.getModifiedBy that getRenderVertices
        // returns.
        return ((GeomInfoBaseImpl)info()).getModifiedBy();
    }

	@Override
	public double[][] getEdgeMfdCtrl(final int entity) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.getEdgeMfdCtrl()");
		double[][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Only the entity index goes to the server, described by one Int type after the
		// DoubleDblArray return descriptor.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][])clientMgr.runServerJob(this, "getEdgeMfdCtrl",
					new Object[]{ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(), entity});
		else
			_return = queryEdgeMfdCtrl(entity);
		return _return;
	}

	@Override
	public int getEdgeMfdDeg(final int entity) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.getEdgeMfdDeg()");
		// Starts at 0, but one of the two branches always overwrites it; the server's Integer
		// result is unboxed.
		int _return = 0;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		if (clientMgr != null && clientMgr.isConnected())
			_return = (Integer)clientMgr.runServerJob(this, "getEdgeMfdDeg",
					new Object[]{ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), entity});
		else
			_return = queryEdgeMfdDeg(entity);
		return _return;
	}

	@Override
	public boolean voidsAreLabeled() {
		// Returns the boolean produced by getModifiedBy.
		return getModifiedBy();
	}

    /**
     * These helpers are the local branches of the getters above. Each casts info() to
     * GeomInfoBaseImpl, so a wrapper of any other GeomInfo type raises ClassCastException.
     */
    double[][] queryEdgeMfdCtrl(int entity) {
        return ((GeomInfoBaseImpl)info()).computeEdgeMfdCtrl(entity);
    }

    int queryEdgeMfdDeg(int entity) {
        return ((GeomInfoBaseImpl)info()).computeEdgeMfdDeg(entity);
    }

    int[][] applyVersion(String version) {
        return ((GeomInfoBaseImpl)info()).applyVersion(version);
    }

    double queryEdgeLength(int edge) {
        return ((GeomInfoBaseImpl)info()).computeEdgeLength(edge);
    }

    /**
     * Uses the GeomInfo interface directly, so unlike the casting helpers it works with any
     * GeomInfo wrapper.
     */
    private boolean existsInfo() {
        return info().exists();
    }

    boolean getHelpText() {
        return info().hasCadRep();
    }

	@Override
	public double[] edgeCurvature(final int edge, final double[] param) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeCurvature()");
		double[] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Sends the edge index and the parameter array; the descriptors Int then DoubleArray
		// follow that argument order.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[])clientMgr.runServerJob(this, "edgeCurvature",
					new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleArray(), edge, param});
		else
			_return = queryEdgeCurvature(edge, param);
		return _return;
	}

	@Override
	public double[] edgeTorsion(final int edge, final double[] param) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeTorsion()");
		double[] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Mirrors edgeCurvature, but uses the edgeTorsion job name and queryEdgeTorsion as the
		// local branch.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[])clientMgr.runServerJob(this, "edgeTorsion",
					new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleArray(), edge, param});
		else
			_return = queryEdgeTorsion(edge, param);
		return _return;
	}

	@Override
	public double[] edgeParamRange(int entity) {
		// No remote branch: the edge parameter range is always computed locally through
		// edgeParamBounds.
		return queryEdgeParamRange(entity);
	}

	@Override
	public double[][] edgeX(final int entity, final double[] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeX()");
		double[][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Sends the edge index and a one-dimensional parameter array, and expects a DoubleDblArray
		// back.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][])clientMgr.runServerJob(this, "edgeX",
					new Object[]{ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleArray(), entity, params});
		else
			_return = queryEdgeX(entity, params);
		return _return;
	}

	@Override
	public double[][] edgeProject(final int entity, final double[][] pts) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeProject()");
		double[][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Points are sent instead of parameters, so the second parameter descriptor is
		// DoubleDblArray rather than DoubleArray.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][])clientMgr.runServerJob(this, "edgeProject",
					new Object[]{ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleDblArray(), entity, pts});
		else
			_return = queryEdgeProject(entity, pts);
		return _return;
	}

	@Override
	public double[][] edgeDX(final int entity, final double[] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeDX()");
		double[][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// First-derivative counterpart of edgeX, with identical descriptors and argument order.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][])clientMgr.runServerJob(this, "edgeDX",
					new Object[]{ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleArray(), entity, params});
		else
			_return = queryEdgeDX(entity, params);
		return _return;
	}

	@Override
	public double[] edgeMaxFaceAngle(final int[] edges, final int[] faces, final int[] classes) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeMaxFaceAngle()");
		double[] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Three int arrays are sent, each with its own IntArray descriptor, in the order edges,
		// faces, classes.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[])clientMgr.runServerJob(this, "edgeMaxFaceAngle",
					new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getIntArray(),
					ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getIntArray(), edges, faces, classes});
		else
			_return = queryEdgeMaxFaceAngle(edges, faces, classes);
		return _return;
	}

	@Override
	public double[][] edgeDDX(final int entity, final double[] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeDDX()");
		double[][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Same descriptors as edgeDX; only the job name and the local helper differ.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][])clientMgr.runServerJob(this, "edgeDDX",
					new Object[]{ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleArray(), entity, params});
		else
			_return = queryEdgeDDX(entity, params);
		return _return;
	}

	@Override
	public double[][] edgeDDDX(final int entity, final double[] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeDDDX()");
		double[][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Same descriptors as edgeDX; only the job name and the local helper differ.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][])clientMgr.runServerJob(this, "edgeDDDX",
					new Object[]{ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleArray(), entity, params});
		else
			_return = queryEdgeDDDX(entity, params);
		return _return;
	}

	@Override
	public double[][] edgeNormal(final int entity, final double[] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.edgeNormal()");
		double[][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Same argument shape as edgeX; the local branch is queryEdgeNormal.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][])clientMgr.runServerJob(this, "edgeNormal",
					new Object[]{ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleArray(), entity, params});
		else
			_return = queryEdgeNormal(entity, params);
		return _return;
	}

	@Override
	public double[][] faceX(final int entity, final double[][] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceX()");
		double[][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Face queries send their parameters as a DoubleDblArray, where the edge queries send a
		// single DoubleArray.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][])clientMgr.runServerJob(this, "faceX",
					new Object[]{ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleDblArray(), entity, params});
		else
			_return = queryFaceX(entity, params);
		return _return;
	}

	@Override
	public double[][][] faceDX(final int entity, final double[][] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceDX()");
		double[][][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// The return descriptor is DoubleTripleArray to match the double[][][] result, one rank
		// above faceX.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][][])clientMgr.runServerJob(this, "faceDX",
					new Object[]{ModelPackage.eINSTANCE.getDoubleTripleArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleDblArray(), entity, params});
		else
			_return = queryFaceDX(entity, params);
		return _return;
	}

	@Override
	public double[][][][] faceDDX(final int entity, final double[][] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceDDX()");
		double[][][][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// The four-dimensional result is declared to the server as DoubleQuadArray.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][][][])clientMgr.runServerJob(this, "faceDDX",
					new Object[]{ModelPackage.eINSTANCE.getDoubleQuadArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleDblArray(), entity, params});
		else
			_return = queryFaceDDX(entity, params);
		return _return;
	}

	@Override
	public double[] faceParamRange(final int entity) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceParamRange()");
		double[] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Unlike the edge version, the face parameter range can be computed remotely; only the
		// entity index is sent.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[])clientMgr.runServerJob(this, "faceParamRange",
					new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), entity});
		else
			_return = queryFaceParamRange(entity);
		return _return;
	}

	@Override
	public double[][] faceNormal(final int entity, final double[][] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceNormal()");
		double[][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Same argument shape as faceX; the local branch is queryFaceNormal.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][])clientMgr.runServerJob(this, "faceNormal",
					new Object[]{ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleDblArray(), entity, params});
		else
			_return = queryFaceNormal(entity, params);
		return _return;
	}

	@Override
	public double[][][] faceFF1(final int entity, final double[][] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceFF1()");
		double[][][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Returns one rank more than faceX, declared as DoubleTripleArray.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][][])clientMgr.runServerJob(this, "faceFF1",
					new Object[]{ModelPackage.eINSTANCE.getDoubleTripleArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleDblArray(), entity, params});
		else
			_return = queryFaceFF1(entity, params);
		return _return;
	}

	@Override
	public double[][][] faceFF2(final int entity, final double[][] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceFF2()");
		double[][][] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Same descriptors as faceFF1; the local branch is queryFaceFF2.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[][][])clientMgr.runServerJob(this, "faceFF2",
					new Object[]{ModelPackage.eINSTANCE.getDoubleTripleArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleDblArray(), entity, params});
		else
			_return = queryFaceFF2(entity, params);
		return _return;
	}

	@Override
	public double[] faceGaussCurvature(final int entity, final double[][] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceGaussCurvature()");
		double[] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Each of these curvature queries returns a flat double array, declared as DoubleArray.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[])clientMgr.runServerJob(this, "faceGaussCurvature",
					new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleDblArray(), entity, params});
		else
			_return = queryFaceGaussCurvature(entity, params);
		return _return;
	}

	@Override
	public double[] faceMeanCurvature(final int entity, final double[][] params) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomInfo.faceMeanCurvature()");
		double[] _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Same descriptors as faceGaussCurvature; the local branch is queryFaceMeanCurvature.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (double[])clientMgr.runServerJob(this, "faceMeanCurvature",
					new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getDoubleDblArray(), entity, params});
		else
			_return = queryFaceMeanCurvature(entity, params);
		return _return;
	}

    /**
     * The argument becomes the level in buildRenderDraw, where -1 draws a whole 2D geometry and
     * changes the cache key for EditObject features.
     */
    public RenderDraw getRenderDraw(int dim) {
        return buildRenderDraw(dim);
    }

	/**
	 * Public alias of doSetAssocIDNewRef, so the new IDs are referenced before the old ones are
	 * released.
	 */
	public void setAssocIDNewRef(int[] newAssocIDint) {
		doSetAssocIDNewRef(newAssocIDint);
	}

	RenderGeom fetchRenderGeom(RenderLevel level, int dim) {
    	// The key combines the geometry id with "RenderGeom" plus the level's string form. It
    	// differs from the buildRenderGeom key, which uses the sequence cache tag and the integer
    	// level. The cast requires a GeomSequence.
    	long key = RenderCache.keyOf(((GeomSequence)this).getGeomId(), "RenderGeom" + level);
		RenderCache cache = RenderCache.getInstance();

		// A cache hit returns at once whatever dim is requested; only buildRenderGeom compares the
		// cached version with dim.
		RenderGeom rg = cache.getRenderGeom(key);
		if (rg != null)
			return rg;
		// Passes the level's integer field, which can be sent as an Int to the server.
		rg = getRenderGeomServer(level.level, dim);
		if (rg != null) {
			ClientManager clientMgr = ClientServerUtil.getClientManager();
			// The result is cached here only in client mode; in local mode buildRenderGeom has
			// already stored it under its own key.
			if (clientMgr != null && clientMgr.isConnected())
				cache.put(rg);
		}
		return rg;
	}

	public RenderGeom getRenderGeomServer(final int level, final int dim) {
		if(System.getProperty("cs.validate")!=null)
			if(!ModelValidator.isValid(getModel()))
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomContainer.getRenderGeomServer()");
		RenderGeom _return = null;
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// Sends level and dim as two Int values with a RenderGeom return descriptor; the local
		// branch is buildRenderGeom.
		if (clientMgr != null && clientMgr.isConnected())
			_return = (RenderGeom)clientMgr.runServerJob(this, "getRenderGeomServer",
					new Object[]{ModelPackage.eINSTANCE.getRenderGeom(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getInt(), level, dim});
		else
			_return = buildRenderGeom(level, dim);
		return _return;
	}

	RenderGeom buildRenderGeom(int level, int dim) {
		// Requires this container to be a GeomSequenceImpl.
		GeomSequenceImpl gsi = ((GeomSequenceImpl)this);
	    RenderCache cache = RenderCache.getInstance();
        long cacheTag = RenderCache.keyOf(gsi.getSequenceCacheTag(), "RenderGeom" + level);
        RenderGeom renderGeom =  cache.getRenderGeom(cacheTag );
        // A cached entry is reused only when getVersion equals dim; otherwise it is rebuilt and
        // overwritten under the same key.
        if (renderGeom != null && renderGeom.getVersion() == dim)
            return renderGeom;
        RenderGeom _return;
        // Start time for the cost value stored with the cache entry.
        long t1 = System.currentTimeMillis();
        // Mesh-defined geometry is rendered from the first mesh sequence whose geometry equals
        // this container.
        if (gsi.isDefinedByMesh()) {
            MeshSequenceImpl meshSeq = null;
            for (MeshSequence iter : getModel().mesh()) {
                if (iter.getGeom().equals(this)) {
                    meshSeq = (MeshSequenceImpl)iter;
                    break;
                }
            }
            // Returns null without caching when no matching mesh sequence or native mesh exists.
            if(meshSeq!=null && meshSeq.nativeMesh() !=null)
                _return= meshSeq.nativeMesh().renderGeom(dim);
            else
                return null;
        } else {
            Geom geom = getGeom();
            if (geom == null)
                return null;
            // Dispatches on the space dimension, each case casting to its own Geom subtype; any
            // value other than 1, 2 or 3 throws.
            int sDim = geom.getSDim();
            switch (sDim) {
            case 1:
                _return = ((Geom1)geom).geomAt(level, dim);
                break;
            case 2:
                _return = ((Geom2)geom).geomAt(level, dim);
                break;
            case 3:
                _return = ((Geom3)geom).geomAt(level, dim);
                break;
            default:
                throw new RuntimeException("Illegal value sDim=" + sDim);
            }
        }

        // Elapsed milliseconds are truncated to int and stored with the entry.
        cache.put(cacheTag, (int)(System.currentTimeMillis() - t1), _return);
        return _return;
    }

	RenderDraw buildRenderDraw(int level) {
		// With no geometry there is no drawing, and nothing is cached.
		Geom geom = getGeom();
		if (geom == null)
			return null;

		int sDim = geom.getSDim();

		// The key depends on the enclosing feature and the level, so the same level for containers
		// under different features gives different keys.
		long cacheTag = computeRenderTag(level);
		RenderCache cache = RenderCache.getInstance();
		RenderDraw renderDraw = cache.getRenderDraw(cacheTag);
		if (renderDraw != null)
			return renderDraw;
		long t1 = System.currentTimeMillis();

		switch (sDim) {
		case 1:
			renderDraw = ((Geom1)geom).drawAt(level);
			// 1D snap coordinates come from the operation of the container two levels up, which
			// must be a GeomFeature whose operation is an IGeomOperation.
			double[][] snap = ((IGeomOperation)((GeomFeature)getContainer().getContainer()).getOperation()).getSnapCoord(info());
			((RenderDraw1D)renderDraw).setSnapCoord(snap);
			break;
		case 2:
			// Level -1 draws the whole 2D geometry and sets no snap coordinates; other levels
			// climb to the nearest GeomFeature ancestor for them, which must exist.
			if (level == -1) {
				renderDraw = ((Geom2)geom).drawAll();
			} else {
				renderDraw = ((Geom2)geom).drawAt(level);
				PrimitiveModelEntity featureNode = getContainer(); 
				while (featureNode != null && !(featureNode instanceof GeomFeature)) {
					featureNode = featureNode.getContainer();
				}
				snap = ((IGeomOperation)((GeomFeature)featureNode).getOperation()).getSnapCoord(info());
				((RenderDraw2D)renderDraw).setSnapCoord(snap);
			}
			break;
		case 3:
		    Geom3 g3 = (Geom3)geom;
		    if(g3.isImported()){
                // imported geometry reuses the drawing cached for the first object of the finalize feature
                GeomFeature finalFeature = ((GeomSequence) getContainer().getContainer().getContainer().getContainer()).getFinalizeFeature();
		        // The shared key is computed for the first entry of the finalize feature's object
		        // map, so every imported 3D container under that feature and level resolves to the
		        // same drawing.
		        long cacheTagImpo = computeCacheTag(finalFeature, (GeomContainerImpl)((Map.Entry)finalFeature.object().getObjects().get(0)).getValue(), level);
                RenderDraw3D renderDraw_import = (RenderDraw3D)  cache.getRenderDraw(cacheTagImpo);
                // The draw provider is called only on a miss, with its own timing for the cache
                // cost.
                if (renderDraw_import == null) {
                    GeomDrawer geomImportDrawer = g3.getDrawProvider();
                    long t2 = System.currentTimeMillis();
                    renderDraw_import = (RenderDraw3D) geomImportDrawer.drawAt(level);
                    cache.put(cacheTagImpo,(int)(System.currentTimeMillis() - t2), renderDraw_import);
                }
                // Each container wraps the shared drawing, and the wrapper is what gets cached
                // under this container's own key below.
                renderDraw =g3.wrapDraw(renderDraw_import);
		    }else{
		        renderDraw = g3.drawAt(level);
		    }
			break;
		default:
			throw new RuntimeException("Illegal value sDim="+sDim);
		}

		// Stores the drawing with the total elapsed milliseconds, including any time spent
		// building the shared import drawing.
		cache.put(cacheTag, (int)(System.currentTimeMillis()-t1), renderDraw);
		return renderDraw;

	}
	long computeRenderTag(int level) {
		// Climbs the EMF containment chain to the first GeomFeatureImpl; computeCacheTag then
		// needs that feature, so the container must sit below one.
		EObject featureNode = eContainer(); 
		while (featureNode != null && !(featureNode instanceof GeomFeatureImpl)) {
			featureNode = featureNode.eContainer();
		}
		return computeCacheTag((GeomFeatureImpl)featureNode, this, level);
	}
    static long computeCacheTag(GeomFeature container, GeomContainerImpl geom, int level) {
		// Drops as many leading characters as the feature's tag has: for a 4-character feature tag
		// and a 9-character container tag, the last 5 characters remain.
		String dotNameGeom = geom.tag().substring(container.tag().length());
		if(container.getSequence().isWorkPlane()){ // sequence of a work plane
		    EObject featureNodeWP = container.getSequence(); 
			// For a work-plane sequence, the name also gets the tag of the feature enclosing that
			// sequence and the tag of that feature's own sequence.
			while (featureNodeWP != null && !(featureNodeWP instanceof GeomFeatureImpl)) {
			    featureNodeWP = featureNodeWP.eContainer();
			}
			dotNameGeom += ((GeomFeatureImpl)featureNodeWP).tag();    //GeomFeature
			dotNameGeom += ((GeomFeatureImpl)featureNodeWP).getSequence().tag();
	    }else{// geometry sequence which is not inside a workplane
		    dotNameGeom += container.getSequence().getTag();
		}
		// EditObject features asked for level -1 use the imported cache tag and leave the level
		// out. Every other case appends the level, so level 2 adds "2" and level -1 adds "-1".
		if (container.getOperation().getID().equals("EditObject") && level == -1) {
		    return RenderCache.keyOf(container.getCacheTagImported(), dotNameGeom);
		}
        return RenderCache.keyOf(container.getCacheTag(), dotNameGeom + level);
	}
	

  /**
   * Counting helpers, each returning one GeomInfoBaseImpl result unchanged; queryNFaces, for
   * example, returns faceCount.
   */
  int[] queryNEntities() {
    return ((GeomInfoBaseImpl)info()).entityCounts();
  }

  int postLoadMigrateRecursive() {
    return ((GeomInfoBaseImpl)info()).vertexCount();
  }

  int getShortXmeshScopeDot() {
    return ((GeomInfoBaseImpl)info()).edgeCount();
  }

  int queryNFaces() {
    return ((GeomInfoBaseImpl)info()).faceCount();
  }

  int queryNBoundaries() {
    return ((GeomInfoBaseImpl)info()).boundaryCount();
  }

  int queryNDomains() {
    return ((GeomInfoBaseImpl)info()).domainCount();
  }

  /**
   * checkedSpaceDim supplies the value getSDim reports.
   */
  int querySDim() {
    return ((GeomInfoBaseImpl)info()).checkedSpaceDim();
  }

  int[][] queryStartEnd() {
    return ((GeomInfoBaseImpl)info()).computeStartEnd();
  }

  String queryType() {
    return ((GeomInfoBaseImpl)info()).computeType();
  }

  int[][] queryUpDown() {
    return ((GeomInfoBaseImpl)info()).computeUpDown();
  }

  int[][] queryUpDownMinus1() {
    return ((GeomInfoBaseImpl)info()).computeUpDownMinus1();
  }

  double[][] queryVertexCoord() {
    return ((GeomInfoBaseImpl)info()).computeVertexCoord();
  }

  int[] queryVertexDomain() {
    return ((GeomInfoBaseImpl)info()).computeVertexDomain();
  }

  double[] queryEdgeCurvature(int edge, double[] param) {
    return ((GeomInfoBaseImpl)info()).computeEdgeCurvature(edge, param);
  }

  double[] queryEdgeTorsion(int edge, double[] param) {
    return ((GeomInfoBaseImpl)info()).computeEdgeTorsion(edge, param);
  }

  double[] queryEdgeParamRange(int entity) {
    return ((GeomInfoBaseImpl)info()).edgeParamBounds(entity);
  }

  double[][] queryEdgeX(int entity, double[] params) {
    return ((GeomInfoBaseImpl)info()).computeEdgeX(entity, params);
  }

  double[][] queryEdgeDX(int entity, double[] params) {
    return ((GeomInfoBaseImpl)info()).computeEdgeDX(entity, params);
  }

  double[][] queryEdgeDDX(int entity, double[] params) {
    return ((GeomInfoBaseImpl)info()).computeEdgeDDX(entity, params);
  }

  double[][] queryEdgeDDDX(int entity, double[] params) {
    return ((GeomInfoBaseImpl)info()).computeEdgeDDDX(entity, params);
  }

  double[] queryEdgeMaxFaceAngle(int[] edges, int[] faces, int[] classes) {
    return ((GeomInfoBaseImpl)info()).computeEdgeMaxFaceAngle(edges, faces, classes);
  }

  double[][] queryEdgeNormal(int index, double[] params) {
    return ((GeomInfoBaseImpl)info()).computeEdgeNormal(index, params);
  }

  double[][] queryFaceX(int entity, double[][] params) {
    return ((GeomInfoBaseImpl)info()).computeFaceX(entity, params);
  }

  double[][][] queryFaceDX(int entity, double[][] params) {
    return ((GeomInfoBaseImpl)info()).computeFaceDX(entity, params);
  }

  double[][][][] queryFaceDDX(int entity, double[][] params) {
    return ((GeomInfoBaseImpl)info()).computeFaceDDX(entity, params);
  }

  double[] queryFaceParamRange(int entity) {
    return ((GeomInfoBaseImpl)info()).faceParamBounds(entity);
  }

  double[][] queryFaceNormal(int entity, double[][] params) {
    return ((GeomInfoBaseImpl)info()).computeFaceNormal(entity, params);
  }

  double[][][] queryFaceFF1(int entity, double[][] params) {
    return ((GeomInfoBaseImpl)info()).computeFaceFF1(entity, params);
  }

  double[][][] queryFaceFF2(int entity, double[][] params) {
    return ((GeomInfoBaseImpl)info()).computeFaceFF2(entity, params);
  }

  double[] queryFaceGaussCurvature(int entity, double[][] params) {
    return ((GeomInfoBaseImpl)info()).computeFaceGaussCurvature(entity, params);
  }

  double[] queryFaceMeanCurvature(int entity, double[][] params) {
    return ((GeomInfoBaseImpl)info()).computeFaceMeanCurvature(entity, params);
  }

  double[] queryBoundingBox() {
    return ((GeomInfoBaseImpl)info()).computeBoundingBox();
  }

  double[][] queryEdge() {
    return ((GeomInfoBaseImpl)info()).computeEdge();
  }

  double[][] queryFace() {
    return ((GeomInfoBaseImpl)info()).computeFace();
  }

  double[][] queryPEdge() {
    return ((GeomInfoBaseImpl)info()).computePEdge();
  }

  double[][] queryPVertex() {
    return ((GeomInfoBaseImpl)info()).computePVertex();
  }

  double[] querySD() {
    return ((GeomInfoBaseImpl)info()).computeSD();
  }

  double[][] queryVertex() {
    return ((GeomInfoBaseImpl)info()).computeVertex();
  }

  double[][] queryVtx() {
    return ((GeomInfoBaseImpl)info()).computeVtx();
  }

  /**
   * Local body of check, answered by GeomInfoBaseImpl.getXmeshScopeDot.
   */
  boolean runCheck() {
    return ((GeomInfoBaseImpl)info()).getXmeshScopeDot();
  }

  /**
   * Returns the adjacency object from ensureGeomAdj.
   */
  GeomAdj queryGeomAdj() {
    return ((GeomInfoBaseImpl)info()).ensureGeomAdj();
  }

  JSparseInt[][] queryAssocHistory() {
    return getGeomnative().getAssocHistory();
  }

  /**
   * The parameters are named level and ptNbr here, but they receive getAdj's dim and ID values
   * unchanged.
   */
  int[][] queryAdj(int level, int ptNbr) {
    return ((GeomInfoBaseImpl)info()).computeAdjacency(level, ptNbr);
  }

  int[] queryAdjTriple(int level, int ptNbr, int adjNbr) {
    return ((GeomInfoBaseImpl)info()).computeAdjacencyEntity(level, ptNbr, adjNbr);
  }

  int[][] queryAdjOrient(int level, int ptNbr) {
    return ((GeomInfoBaseImpl)info()).computeAdjOrientation(level, ptNbr);
  }

  int[] queryAdjOrientTriple(int level, int ptNbr, int adjNbr) {
    return ((GeomInfoBaseImpl)info()).computeAdjOrientationEntity(level, ptNbr, adjNbr);
  }

  int[][] queryAdjSparse(int level, int ptNbr) {
    return ((GeomInfoBaseImpl)info()).computeAdjSparse(level, ptNbr);
  }

  double queryGScale() {
    return ((GeomInfoBaseImpl)info()).getGScale();
  }

  double queryGTol() {
    return ((GeomInfoBaseImpl)info()).currentTag();
  }

  boolean[] queryEntityLinear(int dim) {
    return ((GeomInfoBaseImpl)info()).linearFlags(dim);
  }

  double[][] queryEdgeProject(int entity, double[][] pts) {
    return ((GeomInfoBaseImpl)info()).computeEdgeProject(entity, pts);
  }

  /**
   * Casts only to the GeomInfoBase interface, not to the implementation class.
   */
  public boolean isImportedMeshType() {
    return ((GeomInfoBase)info()).isImportedMeshType();
  }            
                    
  private GeomNative wrapGeom(Geom geom) {
		assert geom != null;
		// Only sequences are checked: a sequence with sdim 3 given a geometry reporting 2 throws
		// "Illegal value sDim=2"; other containers accept any dimension.
		if (this instanceof GeomSequence && geom.getSDim() != ((GeomSequence)this).getSdim())
			throw new RuntimeException("Illegal value sDim=" + geom.getSDim());

		// The new wrapper gets its model reference before the geometry is attached.
		GeomNative gn = ModelFactory.eINSTANCE.createGeomNative();
		gn.setModelRef(getModel());
		gn.setGeom(geom);
		return gn;
	}

	private GeomNative createDefaultGeomNative()
	{
		GeomNative gn = ModelFactory.eINSTANCE.createGeomNative();
		gn.setModelRef(getModel());
		// A sequence gets an empty native geometry of its declared dimension; any other container
		// gets space dimension -1 instead.
		if(this instanceof GeomSequence)
		{
			int sdim = ((GeomSequence) this).getSdim();
			((GeomNativeImpl)gn).initEmpty(sdim);
		}
		else
			((GeomNativeImpl)gn).setSpaceDim(-1);

		return gn;
	}

	@Override
	protected String doGetDefaultName() {
		// Geometry containers provide no default name.
		return null;
	}

} //GeomContainerImpl
