/*
 * Stores a mesh sequence in a model node and hands most of its behaviour to a MeshSequenceMethod
 * obtained through method(). Plain values such as type, build number, cache tags and hash key live
 * in the node's data map under string keys. Meshes, statistics, export, data and image objects are
 * child entities, and the geometry and current feature are references. Statistics and export
 * children are created on first access as transient nodes. User-facing operations such as run,
 * clearMesh and contribute check whether the cluster operation runs locally, wrap the delegated
 * call in a history log, and refresh transient data afterwards.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.automodeling.AutoMeshManager;
import com.zentaria.model.automodeling.IAutoMeshProvider;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomInfo;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MESH_TYPES;
import com.zentaria.model.dbimodel.MeshData;
import com.zentaria.model.dbimodel.MeshExport;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshImportAssocNative;
import com.zentaria.model.dbimodel.MeshNative;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.MeshStatistics;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.MeshSequenceMethod;
import com.zentaria.model.operations.HAutoTable;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.data.RenderMeshCollection;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The class also receives node events as an IEventHandler and forwards each one to its method
 * object.
 */
public class MeshSequenceDb extends ModelEntityDb implements IEventHandler,MeshSequence{
	@Override
	public MeshSequenceMethod method() {
		// Every delegating member goes through this cast, so the resolved method object must be a
		// MeshSequenceMethod.
		return (MeshSequenceMethod) resolveMethod();
	} 
	
	/**
	 * Stays null until doInitialize or reInitializeThis builds it, so getHAutoTable returns null
	 * before initialization.
	 */
	private HAutoTable hAutoTable= null;
	
	protected MeshSequenceDb(Node node) {
		super(node);
	}
	
	@Override
	public void doInitialize() {
		// The table is built before handlers are registered and the method object is initialized,
		// so both can already reach it through getHAutoTable.
		hAutoTable = new HAutoTable(this);
		method().addEventHandlers();
		method().initialize();

	}

	@Override
	public void reInitializeThis(ReInitInfo info) {
		// built features must be rebuilt when the mesh object is missing
		if ((getMeshnativeRaw() != null) && (!getMeshnativeRaw().hasMeshObject()) ) {
			// Only features that report themselves as built are reset, and both their status and
			// build status are set to NEEDS_REBUILD. Unbuilt features keep whatever status they
			// had.
			for (Iterator iterator = feature().iterator(); iterator.hasNext();) {
				MeshFeature feature = (MeshFeature) iterator.next();
				if (feature.isBuilt()) {
					feature.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
					feature.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
				}
			}
		}
		// The table and handlers are recreated after the feature statuses are reset, and the
		// method object's own re-initialization runs last.
		hAutoTable = new HAutoTable(this);
			method().addEventHandlers();
		method().reInitializeThis(info);
	}

	@Override
	protected void handleNodeEvent(NodeEvent event) {
		// Each node event is wrapped and passed to the method object, which decides how to react.
		method().handleEvent(new EventWrapper(event));
	}

	@Override
	public GeomSequence			getGeom() {return (GeomSequence)getReference("geom");}
	@Override
	public void setGeom(GeomSequence geom) {setReference("geom",geom);}
	@Override
	public MeshSequence		getMasterSequence() {
		// Not stored here: the method object works out the master on every call, and setMeshnative
		// compares against it by identity.
		MeshSequence masterMeshSequence = method().getMasterSequence();
		return masterMeshSequence;

	}

	@Override
	public ModelEntityImage			image() {
		// Created on first call with the operation ID from getEntityImageOperationID, which is
		// always "Mesh".
		return (ModelEntityImage)getOrCreateChildWithOperation("image", "ModelEntityImage", getEntityImageOperationID());}

	@Override
	public String getEntityImageOperationID() {
		String operationName = "Mesh";
		return operationName;
	} 
	
	@Override
	public ModelEntityPropSet		createEntityPropSet() {
		ModelEntityPropSet entityPropSet = method().createEntityPropSet();
		return entityPropSet;

	} 

	@Override
	public MeshFeatureListDb getFeature() {
		// Creates the feature list child when it is absent. getFeatureGen only reads it and can
		// return null.
		MeshFeatureListDb featureListDb = (MeshFeatureListDb) getOrCreateChild("feature", "MeshFeatureList");
		return featureListDb;
	}

	@Override
	public MeshFeatureListDb getFeatureGen() {
		MeshFeatureListDb feature = (MeshFeatureListDb) getChildEntity("feature");
		return feature;
	} 

	@Override
	public MeshImportAssocNative				getImportAssoc() {
		// Import sequences skip the geometry check entirely. Other sequences need a geometry
		// defined by mesh, or an FlException is thrown.
		if ( (!isImportSequence() ) && (!getGeom().isDefinedByMesh() ) ){
			throw new FlException("Internal_error");
		}
		MeshImportAssocNative importAssocNative = (MeshImportAssocNative) getOrCreateChild("importAssoc", "MeshImportAssocNative");
		return importAssocNative;
	} 

	@Override
	public void setImportAssoc(MeshImportAssocNative				importAssoc) {setChild("importAssoc",importAssoc);}
	
	@Override
	public MeshFeature			getCurrentFeature() {return (MeshFeature) getReference("currentFeature");} 
	@Override
	public void setCurrentFeature(MeshFeature currentFeature) {setReference("currentFeature",currentFeature);}

	@Override
	public double[]					getGeomDimension() {
		double[] geomDimension = method().getGeomDimension();
		return geomDimension;

	}
	

	@Override
	public MeshNative getMeshnative() {
		// A missing native is replaced by an empty one whose space dimension comes from the
		// geometry. The stored child is then read back, so this goes through setMeshnative with
		// its build-number bump and event.
		if (getMeshnativeRaw() == null) {
			setEmptyMeshNative();	
		}
		return getMeshnativeRaw();
	}
	
	@Override
	public void							setEmptyMeshNative(){
		int sDim = getSDim();
		// Routing through setMeshnative means creating the empty native also bumps the build
		// number and sends MESHNATIIVE_TOUCHED.
		setMeshnative(getNewMeshNative(new Mesh(sDim) ));
	}

	@Override
	public MeshNative getMeshnativeRaw() {
		MeshNative meshNative = (MeshNative) getChildEntity("meshnative");
		return meshNative;
	} 
	@Override
	public void setMeshnative(MeshNative				meshnative) {
		// The child is stored first, so the geometry updates below see the new native. Example:
		// with a geometry set and build number 4, the number becomes 5. If that geometry is
		// defined by mesh and this is the master sequence, the geometry's build numbers are also
		// updated. Its geometry info is refreshed unless the model is in a create reset. The
		// touched event is sent even when no geometry is set.
		setChild("meshnative",meshnative);
		GeomSequence geom = getGeom();
		if (geom != null ) {
			setBuildNumber(getBuildNumber()+1); 
			if (geom.isDefinedByMesh() ){ 
				if (this == getMasterSequence()) {

					if (!getModel().isCreateReset() ) {
						geom.updateGeomInfo();
					}
					geom.updateBuildNumber();
					geom.updateBuildNumberFin();
				}

			}
		}
		node.getEventManager().sendNamedEvent(node, NAMED_EVENT.MESHNATIIVE_TOUCHED);
	}

	
	@Override
	public MeshNative getMeshnativeCurrent() {
		MeshNative meshNative = (MeshNative) getChildEntity("meshnativeCurrent");
		return meshNative;
	} 
	@Override
	public void setMeshnativeCurrent(MeshNative				meshnativeCurrent) {
		// Unlike setMeshnative, this bumps the build number before storing the child and reads the
		// geometry without a null check, so a geometry must already be set. Only the geometry's
		// final build number is refreshed here.
		setBuildNumber(getBuildNumber()+1);
		GeomSequence geom = getGeom();
		if (geom.isDefinedByMesh() ){ 
			if (this == getMasterSequence()) {
				geom.updateBuildNumberFin();
			}
		}
		setChild("meshnativeCurrent",meshnativeCurrent);
		node.getEventManager().sendNamedEvent(node, NAMED_EVENT.MESHNATIIVECURRENT_TOUCHED);
	}

	/// MeshSequence interface
	@Override
	public Mesh					getMesh() {
		// Never returns null: when the method object has no mesh, a new empty mesh of the
		// geometry's space dimension is returned. That mesh is not stored.
		Mesh mesh = ((MeshSequenceMethod)resolveMethod()).getMesh();
		if (mesh == null) {
			mesh = new Mesh(getSDim());
		}
		return mesh;
	}

	@Override
	public boolean							hasMesh() {
		// Uses the raw getter, so checking does not create an empty native.
		if (getMeshnativeRaw() != null) {
			if (getMeshnativeRaw().getMesh() != null) {
				return true;
			}
		}
		return false;
	}

	@Override
	public MeshStatistics getStatistics() {
		// create MeshStats if they do not already exist
		MeshStatistics statChild = (MeshStatistics) getChildEntity("statistics");
		// The statistics node is made transient, attached as the child, and only then initialized.
		// As a result, initialize runs while the object is already reachable from this sequence.
		if ( statChild== null) {
			Node statNode = node.createNode("statistics", "MeshStatistics");
			statNode.makeTransient();
			statChild = (MeshStatistics)statNode.getObjectEntity();
			setStatistics(statChild);
			statChild.initialize();
		}
		return statChild;
	} 

	@Override
	public void setStatistics(MeshStatistics				statistics) {setChild("statistics",statistics);}

	@Override
	public MeshStatistics getGlobalStatistics(boolean create, boolean allowGeom) {
		// With allowGeom false, the sequence-level statistics are returned instead when their
		// selection is geometric. Note that getStatistics creates them if needed. Otherwise the
		// global child is returned; it is created only when create is true and may be null when
		// create is false.
		if ( (!allowGeom) ) {
			MeshStatistics stats = getStatistics();
			if ( stats.selection().isGeom() ) {
				return stats;
			}
		} 
		// create MeshStats if not exists
		MeshStatistics statsChild = (MeshStatistics) getChildEntity("globalStatistics");
		if (create && (statsChild == null) ) {
			Node statNode = this.node.createNode("globalStatistics", "MeshStatistics");
			statNode.makeTransient();
			statsChild = (MeshStatistics)statNode.getObjectEntity();
			setGlobalStatistics(statsChild);
			statsChild.initialize();
		}
		return statsChild;
	} 

	@Override
	public void setGlobalStatistics(MeshStatistics				globalStatistics) {
		setChild("globalStatistics",globalStatistics);
	}

	@Override
	public long					getCacheTagCurrent() {return (Long)node.dGet("cacheTagCurrent");} 
	@Override
	public void setCacheTagCurrent(long cacheTagCurrent) {node.dSet("cacheTagCurrent",cacheTagCurrent);}
	@Override
	public long getCacheTagCurrentCurrent() {
		// The -1 is always overwritten. Without a current native, the plain current cache tag
		// stands in for the current-current one.
		long cacheTagCurrentCurrent = -1;
		if (getMeshnativeCurrent() != null) {
			cacheTagCurrentCurrent = (Long)node.dGet("cacheTagCurrentCurrent");
		}
		else {
			cacheTagCurrentCurrent = getCacheTagCurrent();
		}
		return cacheTagCurrentCurrent;
	} 

	@Override
	public void setCacheTagCurrentCurrent(long cacheTagCurrentCurrent) {
		node.dSet("cacheTagCurrentCurrent",cacheTagCurrentCurrent);
	}

	@Override
	public boolean							isLockedMesh() {
		return (Boolean)node.dGet("lockedMesh");
	} 

	@Override
	public void							setLockedMesh(boolean lockedMesh) {
		node.dSet("lockedMesh",lockedMesh);
	}

	@Override
	public MeshFeature					getLastBuiltFeature() {
		return (MeshFeature) getReference("lastBuiltFeature");
	}

	@Override
	public void setLastBuiltFeature(MeshFeature				lastBuiltFeature){
		setReference("lastBuiltFeature",lastBuiltFeature);
	}
  
	@Override
	public String						getToolsSize() {

		return (String)node.dGet("toolsSize");
	} 

	@Override
	public void setToolsSizeGen(String				toolsSize){
		node.dSet("toolsSize",toolsSize);
	}

	@Override
	public StudyFeature				getAdapStudyFeature() {
		return (StudyFeature) getReference("adapstudy");
	}

	@Override
	public String						adaptationStudyFeature() {
		// Returns the method object's result for the adaptation study feature, whereas the String
		// overload below performs the operation with history logging.
		String adaptationStudyFeature = method().doAdapStudy();
		return adaptationStudyFeature;

	} 
	@Override
	public Study				getAdaptionStudy() {
		// Each step climbs two container levels. For example, a study feature whose container's
		// container is a Study resolves in one step. A missing reference or a chain ending in
		// something other than a Study gives null, since instanceof is false for both.
		PrimitiveModelEntity adaptationStudyFeature = getAdapStudyFeature();
		while (adaptationStudyFeature instanceof StudyFeature) {
			adaptationStudyFeature = adaptationStudyFeature.getContainer().getContainer();
		}
		if (adaptationStudyFeature instanceof Study) {
			return (Study)adaptationStudyFeature;
		}
		return null;
	}

	@Override
	public void setAdapStudyFeature(StudyFeature				adapstudy) {
		setReference("adapstudy",adapstudy);
	}
	
	@Override
	public void adaptationStudyFeature(String				studyNameOrTag) {
		// completeLog runs only if the delegated call returns normally. The try-with-resources
		// closes the handle either way.
		try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this, studyNameOrTag)) {
			method().doAdapStudy(studyNameOrTag);
			methodLogger.completeLog();
		}
	}

	@Override
	public void setToolsSize(String				size) {
		// The text is parsed with Double.valueOf, so non-numeric text throws
		// NumberFormatException. The value then goes through the logged autoMeshSize(double).
		autoMeshSize(Double.valueOf(size).doubleValue());
	}

	@Override
	public MESH_TYPES					getType() {
		return (MESH_TYPES)node.dGet("type");
	} 

	@Override
	public void setType(MESH_TYPES				type) {
		MESH_TYPES currentType = getType();
		// Nothing happens when the type is unchanged. Otherwise the finalize node is toggled while
		// the old type is still stored, and the new type is written last.
		if (type != currentType) {
			method().toggleFinalizeNodeForType(type);
			setTypeGen(type);

		}

	}


	@Override
	public void setTypeGen(MESH_TYPES				type) {
		// Writes the type directly, with none of the finalize-node handling done by setType.
		node.dSet("type",type);
	}

	@Override
	public boolean						isAutogenerated() {
		return (Boolean)node.dGet("autogenerated");
	} 

	@Override
	public void							setAutogenerated(boolean autogenerated) {
		node.dSet("autogenerated",autogenerated);
	}

	@Override
	public int					getBuildNumber() {
		return (Integer)node.dGet("buildNumber");
	}


	public void	setBuildNumber(int				buildNumber) {
		// Incremented by setMeshnative and setMeshnativeCurrent on every mesh replacement.
		node.dSet("buildNumber",buildNumber);
	}

	@Override
	public int[][]						getConstructionEntitiesToKeep() {	
		int[][] constructionEntitiesToKeep = (int[][])node.dGet("constructionEntitiesToKeep");
		// The stored array is passed through the method object, and its result is what callers
		// see.
		int[][] entitiesToKeep = method().getConstructionEntitiesToKeep(constructionEntitiesToKeep);
		return entitiesToKeep;

	}
	@Override
	public void setConstructionEntitiesToKeep(int[][]				constructionEntitiesToKeep) {	
		node.dSet("constructionEntitiesToKeep",constructionEntitiesToKeep);
		// When null is given, null is stored first and then replaced by what
		// getConstructionEntitiesToKeep computes from that null value.
		if(constructionEntitiesToKeep == null) {
			node.dSet("constructionEntitiesToKeep", getConstructionEntitiesToKeep());
		}
	}

	public MeshData getData() {
		// Created on first access with operation "Data". hasDataFeature tests the same child by
		// name without creating it.
		return (MeshData)getOrCreateChildWithOperation("data", "MeshData", "Data");
	}
	
	@Override
	public boolean hasDataFeature() {
		if ( node.indexOf("data") >= 0 ) {
			return true;
		}
		else {
			return false;
		}
	}

	
	@Override
	public boolean isMeshPart() {
		boolean meshPart = method().isMeshPart();
		return meshPart;
	}

	@Override
	public int[][][] getEntAssocMapCurrent() {
		return (int[][][])node.dGet("entAssocMapCurrent");
	}
	
	@Override
	public void setEntAssocMapCurrent(int[][][] entAssocMapCurrent) {
		node.dSet("entAssocMapCurrent", entAssocMapCurrent);
	}

	@Override
	public int[][][] getEntAssocMapFinal() {
		return (int[][][])node.dGet("entAssocMapFinal");
	}
	
	@Override
	public void setEntAssocMapFinal(int[][][] entAssocMapFinal) {
		node.dSet("entAssocMapFinal", entAssocMapFinal);
	}

	@Override
	public List<ModelEntity> getContributingInterfaces() {
		// The raw list stored under "contrib" is wrapped in a DRefListWrapper for callers.
		return new DRefListWrapper<>((List) node.dGet("contrib"));
	}

	@Override
	public MeshFeatureListDb feature() {
		MeshFeatureListDb mlFeatDb = getFeature();
		return mlFeatDb;
	}

	@Override
	public MeshFeature feature(String tag) {
		MeshFeatureListDb featListDb = getFeature();
		// Looks the tag up within the feature list, creating the list if needed, using entity kind
		// "mesh_feature".
		MeshFeature meshFeature = (MeshFeature)findEntity(featListDb, tag, "mesh_feature");
		return meshFeature;
	}

	@Override
	public MeshSequence[] getDependencySequence() {
		MeshSequence[] dependencySequence = method().getDependencySequence();
		return dependencySequence;

	}


	@Override
	public HAutoTable getHAutoTable() {
		return hAutoTable;
	}


	@Override
	public void run() {
		// Nothing happens unless the cluster operation reports a local run. Memory preparation
		// comes before the history log starts, and a null tag is passed to run.
		if (ModelDbUtil.runClusterOperation(this).runLocally()) {
			prepareLargeMemoryOperation2(BinaryManager.ModelOperation.RUN);
			try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this)) {
				method().run(null);
				methodLogger.completeLog();
			}
		}

	}

	@Override
	public void runInternal() {
		// A bare run with no cluster check, memory preparation, history log or transient refresh.
		method().run(null);
	}
		  
	@Override
	public void runCurrent() {
		if (ModelDbUtil.runClusterOperation(this).runLocally()) {
			prepareLargeMemoryOperation2(BinaryManager.ModelOperation.RUN);
			try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this)) {
				try {
					// Runs up to the tag returned by current(). The finally block refreshes
					// transient data even when the run throws, but the log is completed only on
					// success.
					method().run(current() );
				}
				finally { // initialize transient data

					initializeTransientData();					

				}
				methodLogger.completeLog();
			}
		}


	}

	@Override
	public void run(String				tag) {

		// The tag is given to the cluster check as well as to the run.
		if (ModelDbUtil.runClusterOperation(this, tag).runLocally()) {
			prepareLargeMemoryOperation2(BinaryManager.ModelOperation.RUN);
			try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this, tag)) {
				try {
					method().run(tag);
				}
				finally {
					// initialize transient data
					initializeTransientData();			

				}
				methodLogger.completeLog();
			}
		}

	}
	@Override
	public void runAuto() {
		if (ModelDbUtil.runClusterOperation(this).runLocally()) {
			prepareLargeMemoryOperation2(BinaryManager.ModelOperation.RUN);
			try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this)) {
				// Unlike the tagged runs, no transient-data refresh follows.
				method().runAuto();
				methodLogger.completeLog();
			}			
		}
	}


	@Override
	public void assocMigrator() {
		// The migration is delegated only when the cluster operation reports a local run.
		boolean	userData = ModelDbUtil.runClusterOperation(this).runLocally();

		if(userData){
			method().assocMigrator();
		}
	}


	@Override
	public String current() {
		return method().current();

	}
	@Override
	public MeshSequence current(String statusTag) {
		try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this, statusTag)) {
			method().current(statusTag);
			// The logged result of completeLog(this) is returned, not this directly.
			MeshSequence meshSequence = methodLogger.completeLog(this);
			return meshSequence;
		}
	} 

	@Override
	public GeomInfo info() {
		// The mesh native serves as the GeomInfo, and one is created if absent.
		return getMeshnative();
	}
	@Override
	public GeomInfo infoCurrent() {
		GeomInfo info = null;
		// The current native is preferred, with a fallback to info(), which may create an empty
		// native.
		MeshNative meshnativeCurrent = getMeshnativeCurrent();
		if (meshnativeCurrent != null) {
			info = meshnativeCurrent;
		}
		else {
			info = info();
		}
		return info;
	}

	@Override
	public void initialize(Xmesh				xMesh,
			int						bufsize,
			MESH_TYPES				type){
		  method().initialize(xMesh,bufsize,type);
	   }

	@Override
	public void	initialize(Mesh				mh, MESH_TYPES				type) {
		method().initialize(mh,type);
	}


	@Override
	public double getMinQuality() {
		// This and the other quality, volume and growth getters read the global statistics object
		// rather than the mesh itself.
		double minQuality = getGlobalStatistics().getMinQuality();
		return minQuality;
	} 

	@Override
	public double	getMinQuality(String				tag) {
		double minQuality = getGlobalStatistics().getMinQuality(tag);
		return minQuality;
	} 

	@Override
	public double	getMeanQuality(){
		return getGlobalStatistics().getMeanQuality();
	} 

	@Override
	public double	getMeanQuality(String				tag) {
		return getGlobalStatistics().getMeanQuality(tag);
	}
	@Override
	public int[]	  getQualityDistr(int				buckets){
		return getGlobalStatistics().getQualityDistr(buckets);
	}

	@Override
	public int[]  getQualityDistr(String				tag, int				buckets){
		return getGlobalStatistics().getQualityDistr(tag,buckets);
	}

	@Override
	public double	getMinVolume() {

		double minVolume = getGlobalStatistics().getMinVolume();
		return minVolume;
	}
 
	@Override
	public double	getMinVolume(String				tag) {
		return getGlobalStatistics().getMinVolume(tag);
	}

	@Override
	public double	getMaxVolume(){
		return getGlobalStatistics().getMaxVolume();
	}

	@Override
	public double  getMaxGrowthRate(){
		return getGlobalStatistics().getMaxGrowthRate();
	}

	@Override
	public double  	getMeanGrowthRate(){

		return getGlobalStatistics().getMeanGrowthRate();
	}

	@Override
	public double getMaxVolume(String				tag){
		return getGlobalStatistics().getMaxVolume(tag);
	}

	@Override
	public double getVolume(){
		return getGlobalStatistics().getVolume();
	}

	@Override
	public double	getVolume(String				tag) {
		return getGlobalStatistics().getVolume(tag);
	}

	@Override
	public MeshStatistics stat() {
		return getStatistics();
	}

	/**
	 * Provide notification to the MeshSequence that the geometry is changed
	 */
	@Override
	public void					  notifyGeometryChanged() {
		// Geometry changes are forwarded to the method object only for a local cluster run.
		boolean	userData = ModelDbUtil.runClusterOperation(this).runLocally();

		if(userData){
			method().notifyGeometryChanged();
		}
	}

	@Override
	public int getSDim() {
		// Requires a geometry, and several creation paths depend on it for the space dimension.
		return getGeom().getSDim();
	}

	@Override
	public int getNumElem() {
		return getGlobalStatistics().getNumElem();
	}

	@Override
	public int getNumElem(String				type) {
		return getGlobalStatistics().getNumElem(type);
	}

	@Override
	public int getNumElem(int				dim,
			int[]				sels){
		// Counted by the method object for the given dimension and selections, not read from
		// statistics.
		return method().getNumElem(dim,sels);

	}

	@Override
	public String[] getTypes() {
		return getGlobalStatistics().getTypes();
	}

	@Override
	public boolean isComplete(){
		return getGlobalStatistics().isComplete();
	}

	@Override
	public boolean isEmpty() {
		MeshNative meshNative;
		// Imported sequences report on the current native when there is one. All other cases use
		// the raw native, so this check never creates a native. No native, or a native without a
		// mesh, counts as empty.
		if(getType() == MESH_TYPES.IMPORTED) {
			if (getMeshnativeCurrent() != null) {
				meshNative = getMeshnativeCurrent();
			}
			else {
				meshNative = getMeshnativeRaw();
			}
		}else {
			meshNative = getMeshnativeRaw();
		}
		if ( meshNative != null) {
			Mesh mesh = meshNative.getMesh();
			if (mesh != null)
				return mesh.isEmpty();
		}

		//Meshnative has yet to have a mesh set
		return true;
	}

	/**
	 * Created on first getAutoMeshManager call. unregisterAutoModeler does nothing while it is
	 * still null.
	 */
	private AutoMeshManager autoMeshManager = null;
	
	@Override
	public AutoMeshManager getAutoMeshManager() {
		if(autoMeshManager == null)
			autoMeshManager = new AutoMeshManager();
		return autoMeshManager;
	}

	@Override
	public void registerAutoModeler(IAutoMeshProvider autoMesher) {
		getAutoMeshManager().registerProvider(autoMesher);
	}

	@Override
	public void unregisterAutoModeler(IAutoMeshProvider autoMesher) {
		if(autoMeshManager != null)
			autoMeshManager.unregisterProvider(autoMesher);
	}

	@Override
	public String getKeyForEntitiesToKeep(){
		String keyForEntitiesToKeep = method().getKeyForEntitiesToKeep();
		return keyForEntitiesToKeep;
	}

	@Override
	public String getPreceding(String tag, boolean includeSelf){
		return method().getPreceding(tag, includeSelf);
	}

	@Override
	public boolean isBuiltUntil(String tag){
		return method().isBuiltUntil(tag);
	}

	@Override
	public Mesh			getMeshCurrent(){
		return method().getMeshCurrent();
	}

	@Override
	public void			setMeshCurrent(Mesh mhExt,long mseqStamp){
		method().setMeshCurrent(mhExt,mseqStamp);
	}

	@Override
	public boolean isAutomatic() {
		if(getType() == MESH_TYPES.AUTOMATIC)
			return true;
		return false;
	}

	@Override
	public void automatic(boolean toggle){
		// The toggle is boxed so the history log can record it as an argument.
		try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this, Boolean.valueOf(toggle))) {
			method().automatic(toggle);
			methodLogger.completeLog();
		}
	}

	@Override
	public double autoMeshSize(){
		return method().autoMeshSize();
	}

	@Override
	public MeshSequence autoMeshSize(double size){
		try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this, Double.valueOf(size))) {
			method().autoMeshSize(size);
			MeshSequence meshSequence = methodLogger.completeLog(this);
			return meshSequence;
		}
	}

	@Override
	public void clearMesh(){
		if (ModelDbUtil.runClusterOperation(this).runLocally()) {
			// Transient data is refreshed even when clearing fails. Unlike run, the CLEAR memory
			// preparation happens after the log completes.
			try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this)) {
				try {
					method().clearMesh();
				}
				finally {
					// initialize transient data
					initializeTransientData();
				}
				methodLogger.completeLog();
			}
			prepareLargeMemoryOperation2(BinaryManager.ModelOperation.CLEAR);		
		}

	}

	@Override
	public MeshFeature getSizeDefaultFeature() {
		return method().getSizeDefaultFeature();
	}

	@Override
	public MeshFeature getFinalizeFeature(){
		return method().getFinalizeFeature();
	}

	@Override
	public void createFinalizeFeature() {
		// Only allowed for geometries defined by mesh
		if ( getGeom().getSequenceType() != GEOMSEQUENCE_TYPES.DEFINED_BY_MESH){
			throw new RuntimeException("Wrong sequence type");
		}
		// Reached only for geometries of sequence type DEFINED_BY_MESH. Anything else throws a
		// RuntimeException before this call.
		method().createMeshFinalizeNode(false);
	}

	@Override
	public MeshData data() {

		MeshData meshData = getData();
		return meshData;

	}

	@Override
	public void createReset(MeshSequence fromSeq, boolean keepOld){

		// guard against reentrant calls
		if (!createResetActive) {
			// A call made while a reset is running returns without doing anything. The flag is
			// cleared in finally, so a failed reset does not block later ones.
			try {
				createResetActive = true; 
				method().createReset(fromSeq, keepOld);
			}
			finally {
				createResetActive = false;
			}
		}

	}

	@Override
	public int[]	getGeomEntities(String tag){
		return getGlobalStatistics().getStatUtil().getGeomEntities(tag);	
	}

	@Override
	public int[]	getMeshedEntities(int				dim){
		int[] meshedEntities = method().getMeshedEntities(dim);
		return meshedEntities;
	}

	@Override
	public int  getNumVertex(){
		int numVertex = method().getNumVertex();
		return numVertex;
	}

	@Override
	public double[][] getVertex(){
		// Reads vertices from index 0 through the count reported by the mesh. getMesh is called
		// twice, and with no mesh each call yields a fresh empty one.
		return getMesh().getVertices(0, getMesh().getNumVertices());
	}
	
	@Override
	public double[][] getVertex(int				selection,
			int				sdim)
	{
		return getMesh().getVertices(selection, sdim);
	}

	@Override
	public int[][] getElem(String tag){
		// A trailing "2" is stripped, so "tri" and "tri2" both return the linear rows followed by
		// the second-order rows. Example: 10 "tri" and 4 "tri2" elements give 14 rows, linear
		// first. A type missing from the mesh adds no rows.
		checkElementType(tag);
		Mesh mesh = getMesh();
		List<String> existing = Arrays.asList(mesh.getElementTypes());
		String elemType = tag.endsWith("2") ? tag.substring(0, tag.length()-1) : tag;
		int[][] elem = existing.contains(elemType) ? mesh.getElements(elemType, 0, mesh.getNumElements(elemType)) : new int[0][0];
		String elem2Type = elemType + "2";
		if (!existing.contains(elem2Type))
			return elem;
		int[][] elem2 = mesh.getElements(elem2Type, 0, mesh.getNumElements(elem2Type));
		int[][] elems = new int[elem.length + elem2.length][];
		System.arraycopy(elem, 0, elems, 0, elem.length);
		System.arraycopy(elem2, 0, elems, elem.length, elem2.length);
		return elems;
	}

	@Override
	public int[][] getElem(String tag,
			int				start,
			int				end){
		// The linear and second-order elements form one sequence, linear first, and end is used as
		// a count. Example: 10 linear and 4 second-order, start 8, end 5. The check 13 ≤ 14
		// passes, linear rows 8 and 9 are taken, then second-order rows 0 to 2, giving 5 rows in
		// all.
		checkElementType(tag);
		Mesh mesh = getMesh();
		List<String> existing = Arrays.asList(mesh.getElementTypes());
		String elemType = tag.endsWith("2") ? tag.substring(0, tag.length()-1) : tag;
		boolean isElemExisting = existing.contains(elemType);
		int elemCount = isElemExisting ? mesh.getNumElements(elemType) : 0;
		String elem2Type = elemType + "2";
		int elem2Count = existing.contains(elem2Type) ? mesh.getNumElements(elem2Type) : 0;
		if (start + end > elemCount + elem2Count)
			throw new FlException("Index_out_of_bounds");

		boolean onlyElemInRange = isElemExisting && (start < elemCount);
		int elemLength = onlyElemInRange ? Math.min(elemCount - start, end) : 0;
		int[][] elem = onlyElemInRange ? mesh.getElements(elemType, start, elemLength) : new int[0][0];

		// With start 12 and end 2 in that example, no linear rows are taken, so 2 rows are read
		// from second-order index 12−10 = 2.
		int elem2Length = end - elemLength;
		if (elem2Length == 0)
			return elem;
		int[][] elem2 = mesh.getElements(elem2Type, Math.max(0, start - elemCount), elem2Length);
		int[][] elems = new int[elem.length + elem2.length][];
		System.arraycopy(elem, 0, elems, 0, elem.length);
		System.arraycopy(elem2, 0, elems, elem.length, elem2.length);
		return elems;
	}

	@Override
	public int[] getElemEntity(String tag){
		// Entity numbers are gathered in the same order as getElem(tag), so entry i belongs to row
		// i of that result.
		checkElementType(tag);
		Mesh mesh = getMesh();
		List<String> existing = Arrays.asList(mesh.getElementTypes());
		String elemType = tag.endsWith("2") ? tag.substring(0, tag.length()-1) : tag;
		int[] entity = existing.contains(elemType) ? mesh.getElementEntities(elemType, 0, mesh.getNumElements(elemType)) : new int[0];
		String elem2Type = elemType + "2";
		if (!existing.contains(elem2Type))
			return entity;
		int[] entity2 = mesh.getElementEntities(elem2Type, 0, mesh.getNumElements(elem2Type));
		int[] entities = new int[entity.length + entity2.length];
		System.arraycopy(entity, 0, entities, 0, entity.length);
		System.arraycopy(entity2, 0, entities, entity.length, entity2.length);
		return entities;
	}

	@Override
	public int[] getElemEntity(String tag,
			int				start,
			int				end){
		// The same splitting rule as the ranged getElem applies, so the entries line up with the
		// rows that call returns for the same start and count.
		checkElementType(tag);
		Mesh mesh = getMesh();
		List<String> existing = Arrays.asList(mesh.getElementTypes());
		String elemType = tag.endsWith("2") ? tag.substring(0, tag.length()-1) : tag;
		boolean isElemExisting = existing.contains(elemType);
		int elemCount = isElemExisting ? mesh.getNumElements(elemType) : 0;
		String elem2Type = elemType + "2";
		int elem2Count = existing.contains(elem2Type) ? mesh.getNumElements(elem2Type) : 0;
		if (start + end > elemCount + elem2Count)
			throw new FlException("Index_out_of_bounds");

		boolean onlyElemInRange = isElemExisting && (start < elemCount);
		int elemLength = onlyElemInRange ? Math.min(elemCount - start, end) : 0;
		int[] entity = onlyElemInRange ? mesh.getElementEntities(elemType, start, elemLength) : new int[0];

		int elem2Length = end - elemLength;
		if (elem2Length == 0)
			return entity;
		int[] entity2 = mesh.getElementEntities(elem2Type, Math.max(0, start - elemCount), elem2Length);
		int[] entities = new int[entity.length + entity2.length];
		System.arraycopy(entity, 0, entities, 0, entity.length);
		System.arraycopy(entity2, 0, entities, entity.length, entity2.length);
		return entities;
	}

	@Override
	public MeshExport export(){
		MeshExport meshExport = (MeshExport)getChildEntity("export");
		if(meshExport == null){
			// Built as a transient child with operation "Export" and initialized on first call.
			// getExportGen only reads it.
			meshExport = (MeshExport)node.createTransientChild("export", "MeshExport", "Export").getObjectEntity();
			meshExport.initialize();
		}
		return meshExport;
	}
	@Override
	public MeshExport getExportGen() {
		MeshExport exportChild = (MeshExport)getChildEntity("export");
		return exportChild;
	} 

	@Override
	public String export(String format){
		try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this, format)) {
			// Uses the lazily created export object, and the returned file name is what
			// completeLog hands back.
			String file = export().export(format);
			String result = methodLogger.completeLog(file);
			return result;
		}
	}

	@Override
	public void refresh() {
		// The status is updated first, so listeners of the model-level TOUCHED event see the new
		// status.
		method().updateStatus();
		getModel().metaUtil().getModelEventManager().sendNamedEvent(this, NAMED_EVENT.TOUCHED);		
	}

	@Override
	public void setMesh(Mesh mh, long mseqStamp) {
		method().setMesh(mh,mseqStamp);

	}

	@Override
	public boolean hasProblems() {

		return method().hasProblems();
	}

	@Override
	public RenderMeshCollection getRenderMeshCollection() {
		return method().getRenderMeshCollection();
	}

	void clearMeshSequence2() {
		method().clearMeshSequence();
	}

	@Override
	public MeshNative getNewMeshNative(Mesh m){
		// The node is created under the root rather than this node, and it is not attached here.
		// setEmptyMeshNative attaches it through setMeshnative.
		MeshNative	meshNative = (MeshNative)node.getRoot().createNode("mesh", "MeshNative").getObjectEntity();
		meshNative.setSpaceDim(getGeom().getSDim());
		meshNative.setMesh(m);
		return meshNative;
	} 

	@Override
	public void createAutoSequence() {
		method().createAutoSequence(true);
	}

	@Override
	protected String doGetDefaultName() {
		return method().getDefaultName();
	}

	@Override
	protected String docMarkerText() {
		return method().docMarker();
	}

	@Override
	public boolean isFinalized() {
		return method().isFinalized();
	}

	@Override
	public String geom() {
		return getGeom().getTag();
	}

	@Override
	public MeshFeature create(String tag, String operation) {
		try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this, tag, operation)) {
			MeshFeature feature = feature().create(tag, operation);
			MeshFeature result = methodLogger.completeLog(feature);
			return result;
		}
	}

	@Override
	public boolean updateHashKey(boolean fromInitTransient) {
		boolean hasChanged = method().updateHashKey(fromInitTransient);
		return hasChanged;			
	}
	
	@Override
	public long getHashKey() {
		return (Long)node.dGet("hashKey");	
	}

	@Override
	public void setHashKey(long hashKey) {
		node.dSet("hashKey", hashKey);

	}

	@Override
	protected void postLoadInitializeThis(boolean isCopy){	 
		super.postLoadInitializeThis(isCopy);
		// The base class restores its state before the method object runs its own post-load work.
		method().postLoadInitializeThis(isCopy);
	}

	@Override
	public int[] mapFinalizedToCurrent(int				dim, int[]				finalEnts) {
		int[] currentEnts = finalEnts;
		// Non-imported sequences and empty inputs come back unchanged, as the same array. Imported
		// ones are mapped through the import association from the current mesh to the final mesh.
		if ( (finalEnts.length > 0) && (getType() == MESH_TYPES.IMPORTED) ) {
			Mesh baseMesh = getMeshCurrent();
			Mesh finalMesh = getMesh();
			currentEnts = getImportAssoc().getAssoc().mapEntities(baseMesh, finalMesh, dim, finalEnts);
		}		
		return currentEnts;
	}

	@Override
	public int[] mapMeshControlEntitiesToMeshGeom(int				dimension,
			int[]				meshControlEntities) {
		int[] mapped = method().mapMeshControlEntitiesToMeshGeom(dimension, meshControlEntities);
		return mapped;

	}

	@Override
	public void							synchronizeMesh() {
		method().synchronizeMesh();
	}

	@Override
	public String[] problems() {
		// Problem names come from the feature list's method object.
		return feature().listMethod().problemNames();
	}

	@Override
	public void initializeTransientData() {
		// the calls are made for their side effects
		getGlobalStatistics().isEmpty();  	  
		// The geometry call, like the statistics call before it, is made only so that it refreshes
		// state.
		getGeom().isEmpty();

	}
	
	@Override
	public boolean isGeneratingSequence() {
		// False for any type other than MANUAL or AUTOMATIC. It is also false for a manual or
		// automatic sequence with no features whose geometry allows a mesh import sequence. For
		// example, manual with three features gives true.
		boolean isManualOrAutomatic = (getType() == MESH_TYPES.MANUAL) || (getType() == MESH_TYPES.AUTOMATIC) ;
		if( !isManualOrAutomatic || 
				(feature().size() <= 0 && 
				getGeom().allowsMeshImportSequence()) ) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isImportSequence() {
		if ( (getType() == MESH_TYPES.IMPORTED) ) {
			return true;
		}else {
			return false;
		}
	}

	@Override
	public boolean isGeneratedUsingAPI() {
		boolean generatedAPI = method().isGeneratedUsingAPI();
		return generatedAPI;
	}

	@Override
	public boolean hasSecondOrderElements(){
		return getMesh().isSecondOrder();
	}

	/** Checks that the element type name is valid for this mesh. */
	private void checkElementType(String type) {
		// A trailing "2" is ignored when checking the name, except that "vtx2" is rejected
		// outright. The element dimension reported by the statistics must not exceed the mesh
		// space dimension; for example, dimension 3 in a mesh of space dimension 2 throws.
		List<String> validElemTypes = Arrays.asList(new String[]{"tet", "pyr", "prism", "hex", "tri", "quad", "edg", "vtx"});
		if (!validElemTypes.contains(type.endsWith("2")?type.substring(0, type.length()-1):type) || "vtx2".equals(type))
			throw new FlException("Invalid_element_type");
		
		int meshSDim = getMesh().getSpaceDim();
		int elemGeoDim = getGlobalStatistics().getStatUtil().getElementDim(type);
		if(elemGeoDim > meshSDim) {
			throw new FlException("Invalid_element_type_for_this_dimension");
		}
			
	}
	
	@Override
	public void						setForceUsingHashKey(boolean forceUsingHashKey) {
		method().setForceUsingHashKey(forceUsingHashKey);
	}

	@Override
	public MeshSequence.MeshNodeType getNodeType() {
		MeshSequence.MeshNodeType nodeType = method().getNodeType();
		return nodeType;

	}

	@Override
	public String getMeshNodeDescriptor() {
		String cls = method().getMeshNodeDescriptor();
		return cls;
	}

	@Override
	public List<ModelEntity> getAllSuggestionProviders() {
		// A new list on each call: all physics and multiphysics entries, then only those common
		// features whose operation can have a mesh contribution.
		List<ModelEntity> providers = new ArrayList<ModelEntity>();
		for (ModelEntity e : getParentModel().physics()) {
			providers.add(e);
		}
		for (ModelEntity e : getParentModel().multiphysics()) {
			providers.add(e);
		}
		for (CommonFeature e : getParentModel().common()) {
			if (e.getOperation().canHaveMeshContribution())
				providers.add(e);
		}
		return providers;
	}

	@Override
	public boolean contributing(String tag) {
		// An unresolvable tag raises an FlException and yields false, the same result as a feature
		// that is not in the contributing list.
		try {
			ModelEntity feature = method().getContributorFromTag(tag);
			if (!getContributingInterfaces().contains(feature))
				return false;
			return true;
		}
		catch (FlException e) {
			return false;
		}
	}

	@Override
	public MeshSequence contribute(String tag, boolean doContribute) {
		try (ModelDbUtil.MethodHandle methodLogger = ModelDbUtil.beginHistoryLog(this, tag, doContribute)) {
			// The logged result of completeLog(this) is returned, so callers can chain on the
			// sequence.
			method().contribute(tag, doContribute);
			MeshSequence result = methodLogger.completeLog(this);
			return result;
		}
	}
	
	/**
	 * Re-entry guard for createReset. It is a plain per-instance field, not part of the node's
	 * data.
	 */
	private boolean createResetActive = false;

	@Override
	public void setZoomExtentsOnBuild(boolean onOff) {
		zoomExtentsOnBuild = onOff;
	}

	@Override
	public boolean isZoomExtentsOnBuild() {
		return zoomExtentsOnBuild;
	}
	/**
	 * Held only in this Java field rather than the node's data map, and starts false.
	 */
	private boolean zoomExtentsOnBuild = false;
}
