package com.zentaria.model.method;

import com.zentaria.model.automodeling.AutoMeshManager;
import com.zentaria.model.automodeling.IAutoMeshProvider;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomInfoBase;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.HideMesh;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.MESH_TYPES;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshFeatureList;
import com.zentaria.model.dbimodel.MeshList;
import com.zentaria.model.dbimodel.MeshNative;
import com.zentaria.model.dbimodel.MeshSelectionContainer;
import com.zentaria.model.dbimodel.MeshSelectionFeature;
import com.zentaria.model.dbimodel.MeshSelectionFeatureList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.SelectionList;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbmodel.CommonFeatureDb;
import com.zentaria.model.dbmodel.MeshFeatureDb;
import com.zentaria.model.dbmodel.physics.MultiphysicsCouplingDb;
import com.zentaria.model.dbmodel.physics.PhysicsDb;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.method.internal.IMeshSelectionInternal;
import com.zentaria.model.operations.HAutoTable;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.IMeshPropCollector;
import com.zentaria.model.operations.MeshBuildData;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityGroupProp;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.properties.ModelEntityPropSetVisibilityConstraint;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativemph.cache.CacheManager;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.MeshErrorLog;
import com.zentaria.nativemph.mesh.MeshImportAssoc;
import com.zentaria.nativemph.mesh.NastranEntry;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.data.RenderMeshCollection;
import com.zentaria.nativeutil.properties.ActionProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.runnable.Progress;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.CsIntMultimap;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IDeepCloneable;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlNumberUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.xml.sax.helpers.AttributesImpl;

public class MeshSequenceMethod extends ModelEntityMethod {
	public static final String meshSizeDefault = "MeshSizeDefault";
	public static final String meshFinalizeNode = "Finalize";
	public static final boolean debugMeshBuild = false;
	/**
	 * True only while createMeshSizeDefaults creates the size feature, so hasSizeDefaults already
	 * reports a size feature to code that runs during that creation.
	 */
	private boolean creatingSizeDefaults = false;
	/**
	 * True only while createMeshFinalizeNode creates the Finalize feature; isCreatingFinalizeNode
	 * exposes it to callers.
	 */
	private boolean creatingFinalizeNode = false;
	/**
	 * Marks features as being created or built by this class rather than edited directly.
	 * isAssocUpdating reports it, and each setter clears or restores it in a finally block.
	 */
	private boolean autoBuilding = false;
	/**
	 * Set by autoMeshSize(double) when the integer part of the size changes. It makes
	 * automatic(false) regenerate the sequence, and createAutoSequence clears it.
	 */
	private boolean autoMeshSizeChanged = false;
	/**
	 * Holds the last {max, min, mean} result of getGeomDimension. notifyGeometryChanged compares
	 * new values against it, so feature operations are told only when the extents change; it
	 * starts as null, so the first call with a geometry always notifies them.
	 */
	private double[] geomDimension;
	/**
	 * True only during importMeshAssoc; isBuilding returns it.
	 */
	private boolean meshBuilding = false;
	/**
	 * Guards updateHashKey against reentry while feature hash keys are being refreshed.
	 */
	private boolean hashKeyUpdating = false;
	/**
	 * Lets updateHashKey compute a key for sequences that are not mesh parts.
	 */
	private boolean forceUsingHashKey = false;
	/**
	 * Set while getDependencySequence runs. A recursive call that comes back to this sequence, as
	 * in a cycle A to B to A, returns null instead of looping.
	 */
	private boolean resolvingDependencies = false;

	public MeshSequenceMethod(PrimitiveModelEntity entity) {
		super(entity);
	}

	@Override
	public MeshSequence getMe() {
		return (MeshSequence) this.getEntity();
	}

	/**
	 * Compares with the literal on the left, so a null operationId gives false.
	 */
	public static boolean isOperationStartingImport(String operationId) {
		return "Import".equals(operationId) || "CreateVertices".equals(operationId);
	}

	/**
	 * The body is empty, so the progress messages passed in by run and the build helpers have no
	 * effect beyond the string concatenation at the call site.
	 */
	public static void debugPrintOut(String message) {
	}

	/**
	 * The four tags registered here are the ones handleEvent dispatches on: removal of the
	 * geometry, changes to its angular or length unit, and removal of this mesh itself.
	 */
	public void addEventHandlers() {
		EventManagerWrapper wrapper = new EventManagerWrapper(this.getModel());
		wrapper.addEntityEventHandler(this.getGeomSequence(), "GeomRemove", this.getMe(), NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		wrapper.addAttributeEventHandler(this.getGeomSequence(), "ScaleAngularUnit", this.getMe(), "angularUnit", MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		wrapper.addAttributeEventHandler(this.getGeomSequence(), "ScaleLengthUnit", this.getMe(), "lengthUnit", MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		wrapper.addEntityEventHandler(this.getMe(), "RemoveMesh", this.getMe(), NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
	}

	public void handleEvent(EventWrapper wrapper) {
		switch (wrapper.getTag()) {
		case "ScaleLengthUnit":
		case "ScaleAngularUnit":
			// A unit change affects the unit part of the hash key; passing true also makes every
			// feature refresh its own hash key before it is folded in.
			this.updateHashKey(true);
			break;
		case "RemoveMesh": {
			// Hide entries that point at this mesh are dropped first. Then the geometry's measure
			// selection is cleared if it names this sequence's tag.
			this.removeHides();
			if (this.getGeomSequence().isInModel() && this.getGeomSequence().measureFinal().selection().mesh().equals(this.getEntityTag())) {
				this.getGeomSequence().measureFinal().selection().mesh("");
			}

			GeomSequence sequence = this.getGeomSequence();
			// Compared by identity: when the geometry info object is this sequence's raw mesh
			// native, the geometry rebuilds its info so it no longer uses the removed mesh.
			if (sequence != null && sequence.isInModel() && this.getMe().getMeshnativeRaw() == sequence.getGeomInfo()) {
				sequence.updateGeomInfo();
			}
			break;
		}
		case "ContibutorRemove":
			// A removed contributor is taken out of the contributing list, and its removal handler
			// is unregistered through contribute(false).
			this.contribute((ModelEntity) wrapper.getObject(), false);
			break;
		case "GeomRemove": {
			// Removing the geometry removes this mesh sequence from its container list.
			ModelEntityList container = (ModelEntityList) this.getMe().getContainer();
			if (container != null) {
				container.remove(this.getEntityTag());
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Goes through every view on the same geometry. Tags of HideMesh entries that point at this
	 * sequence are collected first and removed afterwards, so the hideMesh list is not changed
	 * while it is being iterated. Removal runs from the last collected tag back to the first.
	 */
	public void removeHides() {
		GeomSequence sequence = this.getGeomSequence();
		MeshSequence me = this.getMe();
		for (View view : this.getModel().view()) {
			if (view.getGeomSequence() == sequence) {
				FlStringList tags = new FlStringList();
				for (HideMesh hideMesh : view.hideMesh()) {
					if (hideMesh.getMesh() == me) {
						tags.add(hideMesh.tag());
					}
				}

				for (int index = tags.size(); index > 0; --index) {
					view.hideMesh().remove(tags.get(index - 1));
				}
			}
		}
	}

	private MESH_TYPES getMeshType() {
		return this.getMe().getType();
	}

	public boolean isBuilding() {
		return this.meshBuilding;
	}

	/**
	 * Decides which automatic child feature a new sequence gets. hasImported is set when any
	 * sequence on the geometry has the IMPORTED type. hasOtherMesh is set when another sequence on
	 * it is not a simple mesh.
	 */
	public void initialize() {
		GeomSequence sequence = this.getGeomSequence();
		boolean hasImported = false;
		boolean hasOtherMesh = false;
		for (String meshTag : sequence.meshes()) {
			MESH_TYPES type = this.getModel().mesh(meshTag).getType();
			boolean simpleMesh = this.getModel().mesh(meshTag).method().isSimpleMesh();
			if (type == MESH_TYPES.IMPORTED) {
				hasImported = true;
			} else if (!meshTag.equals(this.getEntityTag()) && !simpleMesh) {
				hasOtherMesh = true;
			}
		}

		// New automatic and manual sequences start with every suggestion provider contributing.
		if (this.getMeshType() == MESH_TYPES.AUTOMATIC || this.getMeshType() == MESH_TYPES.MANUAL) {
			for (ModelEntity entity : this.getMe().getAllSuggestionProviders()) {
				this.contribute(entity, true);
			}
		}

		// Read as (no import sequence allowed and sdim > 0) or (another non-simple mesh and none
		// imported). Such sequences get a size-defaults feature, and other IMPORTED sequences get
		// a Finalize node instead.
		if (!sequence.allowsMeshImportSequence() && sequence.getSDim() > 0 || hasOtherMesh && !hasImported) {
			if (!this.hasSizeDefaults()) {
				this.createMeshSizeDefaults(null);
				// Adding the size feature can leave the geometry needing its final build, so the
				// geometry is run here.
				if (sequence.needsBuildFinal(false)) {
					sequence.run();
				}
			}
		} else if (this.getMeshType() == MESH_TYPES.IMPORTED) {
			this.createMeshFinalizeNode(true);
		}

		this.updateHashKey(false);
	}

	/**
	 * Geometry and features are reinitialized with a modified copy of the info object. Removal
	 * handlers are then registered again for each contributing interface, because they are not
	 * carried over by the entity itself.
	 */
	public void reInitializeThis(ReInitInfo info) {
		ReInitInfo copy = info.modifiedCopy(true);
		this.getGeomSequence().reInitialize(copy);
		for (PropFeature feature : this.getFeatureList()) {
			feature.reInitialize(copy);
		}

		this.getMe().getConstructionEntitiesToKeep();
		for (ModelEntity entity : this.getMe().getContributingInterfaces()) {
			this.registerContributorHandler(entity, true);
		}
	}

	private MeshFeatureList<MeshFeature> getFeatures() {
		return this.getMe().getFeature();
	}

	public void postLoadInitializeThis(boolean z) {
		// Manual sequences made only of import features are converted to import sequences
		boolean keepType = true;
		// An IMPORTED sequence keeps its type only if it has a Finalize feature. Otherwise it goes
		// through the conversion below, which creates one.
		if (MESH_TYPES.IMPORTED == this.getMeshType()) {
			keepType = this.getFinalizeFeature() != null;
		} else if (MESH_TYPES.MANUAL == this.getMeshType()) {
			// keepType starts true only for an empty list, and the loop stops at the first feature
			// that is not an Import. Example: [Import, Import] converts, while [Import, FreeTet]
			// becomes true at index 1 and keeps MANUAL.
			int size = this.getFeatures().size();
			keepType = size == 0;
			for (int index = 0; index < size && !keepType; index++) {
				keepType = !this.getFeatures().get(index).getOperationID().equals("Import");
			}
		}

		int sdim = this.getSpaceDim();
		if (!keepType) {
			// The Finalize node is created on this sequence and on sibling sequences of the same
			// geometry before the type is switched to IMPORTED.
			this.toggleFinalizeNodeForType(MESH_TYPES.IMPORTED);
			this.getMe().setTypeGen(MESH_TYPES.IMPORTED);
			// Tracks whether every active Import before Finalize is built. Each Import gets an
			// empty importAssocIO so that assocMigrator later finds a non-null array to migrate.
			boolean allImportsBuilt = true;
			for (MeshFeature feature : this.getFeatures()) {
				if (feature.getOperationID().equals("Import") && feature.isActive()) {
					if (feature.getImportAssocIO() == null) {
						feature.setImportAssocIO(new int[0][]);
					}

					if (!feature.isBuilt()) {
						allImportsBuilt = false;
					}
					continue;
				}

				// Finalize is marked built only when all preceding active imports were built and a
				// raw mesh exists. The assoc maps are then seeded with an identity mapping.
				if (feature.getOperationID().equals("Finalize")) {
					feature.setImportAssocIO(new int[0][]);
					if (allImportsBuilt) {
						Mesh mesh = this.getMesh();
						if (mesh != null) {
							this.getMe().setLastBuiltFeature(feature);
							feature.setBuildStatus(FEATURE_STATUS.BUILT);
							// Identity map per dimension: row 0 is empty and row k holds k-1.
							// Example: a mesh with 3 vertices gives assocMap[0] = {{}, {0}, {1},
							// {2}}.
							int[][][] assocMap = new int[sdim + 1][][];
							for (int dim = 0; dim <= sdim; ++dim) {
								assocMap[dim] = new int[mesh.getNumEntities()[dim] + 1][];
								assocMap[dim][0] = new int[0];
								for (int entity = 1; entity < assocMap[dim].length; ++entity) {
									assocMap[dim][entity] = new int[]{entity - 1};
								}
							}

							this.getMe().setEntAssocMapFinal(assocMap);
							this.getMe().setEntAssocMapCurrent(assocMap);
						}

						// The state key is saved whenever all imports are built, even when no raw
						// mesh was available to seed the maps.
						feature.saveStateKey();
					}
				}
			}
		}

		// For IMPORTED models with a saved-in version below 1172, the raw, current and per-feature
		// imported meshes are each copied, migrated with migrateLegacy, and put back through
		// replaceMesh.
		if (this.getMeshType() == MESH_TYPES.IMPORTED && this.getModel().getSavedInVersion() < 1172) {
			MeshNative meshnativeRaw = this.getMe().getMeshnativeRaw();
			if (meshnativeRaw != null && meshnativeRaw.getMesh() != null) {
				Mesh mesh = meshnativeRaw.getMesh().copy();
				mesh.migrateLegacy();
				meshnativeRaw.replaceMesh(mesh);
			}

			MeshNative meshnativeCurrent = this.getMe().getMeshnativeCurrent();
			if (meshnativeCurrent != null && meshnativeCurrent.getMesh() != null) {
				Mesh mesh = meshnativeCurrent.getMesh().copy();
				mesh.migrateLegacy();
				meshnativeCurrent.replaceMesh(mesh);
			}

			for (MeshFeature feature : this.getFeatureList()) {
				MeshNative importedMeshnative = feature.getImportedMeshnative();
				if (importedMeshnative != null && importedMeshnative.getMesh() != null) {
					Mesh mesh = importedMeshnative.getMesh().copy();
					mesh.migrateLegacy();
					importedMeshnative.replaceMesh(mesh);
				}
			}
		}

		// Non-imported sequences from models saved below 1034 drop any leftover importAssoc child
		// node.
		if (this.getMeshType() != MESH_TYPES.IMPORTED && this.getModel().getSavedInVersion() < 1034 && this.getMe().getNode().getChild("importAssoc") != null) {
			this.getMe().getNode().removeChild("importAssoc");
		}

		// Automatic and manual sequences from models saved below 1214 get every non-Physics
		// suggestion provider added as a contributor.
		if ((this.getMeshType() == MESH_TYPES.AUTOMATIC || this.getMeshType() == MESH_TYPES.MANUAL) && this.getModel().getSavedInVersion() < 1214) {
			for (ModelEntity entity : this.getMe().getAllSuggestionProviders()) {
				if (!(entity instanceof Physics)) {
					this.contribute(entity, true);
				}
			}
		}

		// Any feature that still carries a legacy importAssocIO array triggers assocMigrator,
		// which converts all of them and sets them to null.
		if (MESH_TYPES.IMPORTED == this.getMeshType()) {
			boolean hasAssocIO = false;
			for (MeshFeature feature : this.getFeatures()) {
				if (feature.getImportAssocIO() != null) {
					hasAssocIO = true;
					break;
				}
			}

			if (hasAssocIO) {
				this.getMe().assocMigrator();
			}

			// The geometry's own Finalize feature is retired. Its cache tag is copied to this
			// sequence's Finalize as the imported cache tag, its protective flags are cleared, the
			// feature tagged fin is removed, and the geometry is marked as having no finalize.
			if (this.getMe().getGeom().getFinalizeFeature() != null) {
				this.getMe().getGeom().updateGeomInfo();
				this.getMe().getFinalizeFeature().setCacheTagImported(this.getMe().getGeom().getFinalizeFeature().getCacheTag());
				this.getMe().getGeom().getFinalizeFeature().removeFlag(ModelEntity.Flags.NOREMOVE);
				this.getMe().getGeom().getFinalizeFeature().removeFlag(ModelEntity.Flags.NODEACTIVATE);
				this.getMe().getGeom().getFinalizeFeature().removeFlag(ModelEntity.Flags.NORETAG);
				this.getMe().getGeom().feature().remove("fin");
				this.getMe().getGeom().setHasFinalize(false);
			}
		}
	}

	/**
	 * Migrations driven by the model's saved-in version: old manual sequences become ADAPTED when
	 * locked or IMPORTED when they are of import type, old imported features get new operation
	 * IDs, and children of old built features are marked built.
	 */
	public void migrationUpdateStatusAfterLoad() {
		int savedInVersion = this.getModel().getSavedInVersion();
		if (this.getMeshType() == MESH_TYPES.MANUAL && savedInVersion < 345) {
			if (this.getMe().isLockedMesh()) {
				this.getMe().setType(MESH_TYPES.ADAPTED);
			} else if (this.isImportType()) {
				this.getMe().setTypeGen(MESH_TYPES.IMPORTED);
			}
		}

		if (this.getMeshType() == MESH_TYPES.IMPORTED && savedInVersion <= 1202) {
			for (MeshFeature feature : this.getMe().feature()) {
				feature.setId(this.getMe().getImportAssoc().getNewOperationID());
			}
		}

		if (savedInVersion < 1026) {
			for (MeshFeature feature : this.getFeatures()) {
				if (feature.isBuilt() && feature.getBuildStatus().isBuilt()) {
					for (MeshFeature child : feature.feature()) {
						if (!child.isBuilt()) {
							child.setBuildStatus(FEATURE_STATUS.BUILT);
						}
					}

					// LogicalExpression features are checked again against the geometry before
					// being marked built, so their operation state matches the loaded data.
					if (feature.getOperationID().equals("LogicalExpression")) {
						feature.getOperation().preBuildCheck(this.getGeomSequence());
						feature.setBuildStatus(FEATURE_STATUS.BUILT);
					}
				}
			}
		}
	}

	/**
	 * Every built feature lets its operation update after load and then saves its state key. The
	 * full status pass runs only when z is true.
	 */
	public void updateStatusAfterLoad(boolean z) {
		for (MeshFeature feature : this.getFeatureList()) {
			if (feature.isBuilt()) {
				feature.getOperation().postLoadUpdateBuiltOperation();
				feature.saveStateKey();
			}
		}

		if (z) {
			this.updateStatus();
		}
	}

	/**
	 * Converts legacy importAssocIO arrays into associations created in the import-assoc object.
	 * Features without an array are skipped, except for a Finalize that comes after at least one
	 * migrated feature.
	 */
	public void assocMigrator() {
		int sdim = this.getSpaceDim();
		boolean migrated = false;
		for (MeshFeature feature : this.getFeatures()) {
			boolean isFinalize = feature.getType().equals("Finalize");
			if (feature.getImportAssocIO() == null && (!isFinalize || !migrated)) {
				continue;
			}

			migrated = true;
			AfterBuildData assocData = new AfterBuildData();
			assocData.setArray("associo", feature.getImportAssocIO());
			assocData.setValue("ftype", feature.getType());
			if (isFinalize) {
				// For Finalize, the final entity assoc maps are passed one per dimension. When
				// they are missing or have fewer than sdim + 1 dimensions, an identity map is
				// built from the current mesh, using the same layout as in postLoadInitializeThis.
				int[][][] entAssocMapFinal = this.getMe().getEntAssocMapFinal();
				if (entAssocMapFinal == null || entAssocMapFinal.length <= sdim) {
					entAssocMapFinal = new int[sdim + 1][][];
					for (int dim = 0; dim <= sdim; ++dim) {
						entAssocMapFinal[dim] = new int[this.getMeshCurrent().getNumEntities()[dim] + 1][];
						entAssocMapFinal[dim][0] = new int[0];
						for (int entity = 1; entity < entAssocMapFinal[dim].length; ++entity) {
							entAssocMapFinal[dim][entity] = new int[]{entity - 1};
						}
					}
				}

				for (int dim = 0; dim <= sdim; ++dim) {
					assocData.setArray("assocentfinal" + dim, entAssocMapFinal[dim]);
				}
			}

			Mesh importedMesh = feature.getImportedMesh();
			if (importedMesh == null) {
				// A feature without an imported mesh is given an empty mesh of the space
				// dimension, so createAssoc always receives a mesh.
				importedMesh = new Mesh(sdim);
			}

			// The new association ID replaces the legacy array. The feature is then marked as
			// using assoc data with its selection in the correct state, and the array is cleared
			// so the feature is not migrated twice.
			feature.setImportAssocID(null, this.getMe().getImportAssoc().getAssoc().createAssoc(this.getMeshCurrent(), importedMesh, assocData));
			feature.setIgnoreAssocData(null, false);
			feature.setSelInCorrectState(null, true);
			feature.setImportAssocIO(null);
			// Once the Finalize association exists, the entity assoc maps are no longer needed and
			// are cleared.
			if (isFinalize) {
				this.getMe().setEntAssocMapCurrent(null);
				this.getMe().setEntAssocMapFinal(null);
			}

			// Each NastranEntry keeps its geometric dimension and entities as a selection in the
			// import assoc, and its assoc ID is replaced with the one returned.
			NastranEntry[] nastranEntries = feature.getNastranEntries();
			if (nastranEntries != null) {
				for (NastranEntry entry : nastranEntries) {
					int assocId = entry.getAssocId();
					AfterBuildData selectionData = new AfterBuildData();
					selectionData.setValue("geomdim", entry.getGeomDim());
					selectionData.setArray("geoment", entry.getGeomEntities());
					entry.setAssocId(this.getMe().getImportAssoc().setGeomSelection(assocId, importedMesh, selectionData));
				}
			}

			// If creating the associations changed the assoc object, the feature must be rebuilt.
			if (this.getMe().getImportAssoc().getAssoc().isModified()) {
				feature.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
			}
		}
	}

	/**
	 * Nothing is created for 0D geometry or locked meshes. A top-level size feature is also never
	 * created on an IMPORTED sequence, although one under a parent feature is.
	 */
	public void createMeshSizeDefaults(MeshFeature parent) {
		if (this.getGeomSequence().getSDim() > 0 && !this.getMe().isLockedMesh() && (parent != null || this.getMe().getType() != MESH_TYPES.IMPORTED)) {
			MeshFeatureList list;
			if (parent == null) {
				list = this.getFeatureList();
			} else {
				list = (MeshFeatureList) parent.getFeature();
			}

			String tag = "size";
			// Uses the tag size unless it is taken, in which case the list makes it unique.
			if (list.index(tag) >= 0) {
				tag = list.uniquetag(tag);
			}

			this.creatingSizeDefaults = true;
			// autoBuilding is restored to its previous value instead of cleared, so a call made
			// during an automatic build leaves that build's flag in place.
			boolean wasAutoBuilding = this.autoBuilding;
			this.autoBuilding = true;

			try {
				// The size feature cannot be deactivated, removed or retagged, and its hauto
				// property starts at 5.
				MeshFeature feature = list.create(tag, "MeshSizeDefault");
				feature.addFlag(ModelEntity.Flags.NODEACTIVATE);
				feature.addFlag(ModelEntity.Flags.NOREMOVE);
				feature.addFlag(ModelEntity.Flags.NORETAG);
				feature.set("hauto", 5);
			} finally {
				this.autoBuilding = wasAutoBuilding;
				this.creatingSizeDefaults = false;
			}
		}
	}

	public void createMeshFinalizeNode(boolean includeOthers) {
		// Runs only when no Finalize exists yet. The geometry is switched to DEFINED_BY_MESH even
		// when the early return below follows.
		if (this.getGeomSequence().getSDim() > 0 && !this.getMe().isLockedMesh() && this.getMe().getFinalizeFeature() == null) {
			this.getGeomSequence().setSequenceType(GEOMSEQUENCE_TYPES.DEFINED_BY_MESH);
			MeshFeatureList list = this.getFeatureList();
			String tag = "fin";
			if (list.index(tag) >= 0) {
				return;
			}

			this.creatingFinalizeNode = true;

			try {
				MeshFeature feature = list.create(tag, "Finalize");
				feature.addFlag(ModelEntity.Flags.NOREMOVE);
				feature.addFlag(ModelEntity.Flags.NODEACTIVATE);
				feature.addFlag(ModelEntity.Flags.NORETAG);
			} finally {
				this.creatingFinalizeNode = false;
			}

			// Siblings are called with includeOthers false, so the spread stops after one level.
			// This sequence is also in the container, but its call returns at once because its
			// Finalize now exists.
			if (includeOthers) {
				MeshList container = (MeshList) this.getMe().getContainer();
				for (int index = 0; index < container.size(); ++index) {
					MeshSequence sequence = (MeshSequence) container.get(index);
					if (sequence.getGeom().getTag().equals(this.getGeomSequence().getTag())) {
						sequence.method().createMeshFinalizeNode(false);
					}
				}
			}
		}
	}

	/**
	 * Returns the first sequence in the model's mesh list whose geometry is the same object.
	 * Example: with mesh1 and mesh2 both on geom1, mesh1 is the master for both. If no sequence
	 * matches, an internal error is thrown.
	 */
	public MeshSequence getMasterSequence() {
		GeomSequence geomSequence = this.getGeomSequence();
		Iterator iterator = this.getModel().mesh().iterator();

		MeshSequence sequence;
		do {
			if (!iterator.hasNext()) {
				throw new FlException("Internal_mesh_error");
			}

			sequence = (MeshSequence) iterator.next();
		} while (sequence.getGeom() != geomSequence);

		return sequence;
	}

	private GeomSequence getGeomSequence() {
		return this.getMe().getGeom();
	}

	@Override
	public IUnitConverter getConverter() {
		return this.getGeomSequence().getUnitConverter();
	}

	/**
	 * Checks run in a fixed order and the first match wins. An API-generated mesh is reported as
	 * such before mesh part, study control and import are considered.
	 */
	public MeshSequence.MeshNodeType getNodeType() {
		MESH_TYPES type = this.getMeshType();
		if (this.isGeneratedUsingAPI()) {
			return MeshSequence.MeshNodeType.APIGenerated;
		}
		if (this.isMeshPart()) {
			return MeshSequence.MeshNodeType.MeshPart;
		}
		if (this.getMe().getAdapStudyFeature() != null) {
			return MeshSequence.MeshNodeType.StudyControlled;
		}
		// Read as (import type with generated features) or (IMPORTED type).
		if (this.isImportType() && this.getGenFeatureList() != null && this.getGenFeatureList().size() > 0 || type == MESH_TYPES.IMPORTED) {
			return MeshSequence.MeshNodeType.Import;
		}
		// Undefined requires both an empty geometry and an empty mesh.
		if (this.getGeomSequence().isEmpty() && this.getMesh().isEmpty()) {
			return MeshSequence.MeshNodeType.Undefined;
		}
		if (type == MESH_TYPES.ADAPTED) {
			return MeshSequence.MeshNodeType.AdaptedLegacy;
		}
		if (type == MESH_TYPES.AUTOMATIC) {
			return MeshSequence.MeshNodeType.PhysicsControlled;
		}
		return MeshSequence.MeshNodeType.Manual;
	}

	public String getMeshNodeDescriptor() {
		// Lowercase node type name plus space dimension, then one dot and tag per contributor.
		// Example: PhysicsControlled in 3D with contributors ht and solid gives
		// physicscontrolled3.ht.solid.
		StringBuilder builder = new StringBuilder(this.getNodeType().name().toLowerCase(Locale.US)).append(this.getSpaceDim());
		for (ModelEntity entity : this.getMe().getContributingInterfaces()) {
			builder.append(".").append(entity.tag());
		}

		return builder.toString();
	}

	@Override
	public ModelEntityPropSet createEntityPropSet() {
		ModelEntityPropSet set = new ModelEntityPropSet(this.getMe(), "mesh_settings", "Mesh_settings", true);
		String fixedDescription = null;
		// The node type selects one of four property layouts: a fixed read-only type, the
		// manual/physics editor, a study link, or, for MeshPart, nothing registered.
		MeshSequence.MeshNodeType nodeType = this.getNodeType();
		switch (nodeType) {
		case Undefined:
			fixedDescription = "Undefined";
			break;
		case AdaptedLegacy:
			fixedDescription = "Adapted_mesh";
			break;
		case APIGenerated:
			fixedDescription = "Created_using_API";
			break;
		case Import:
			fixedDescription = "Imported_mesh";
			break;
		default:
			break;
		}

		if (fixedDescription != null) {
			// Fixed types show one disabled choice whose stored value is always manual and whose
			// description names the node type. Its setter ignores input.
			ChoiceOptions options = new ChoiceOptions(new String[]{"manual"}, new String[]{fixedDescription});
			Property property = new StringProp("meshtype", "Sequence_type", "manual", options);
			set.registerEntityProp(property, "type", new AbstractModelEntityGetSetHandler(this.getMe()) {
				@Override
				public String getString() {
					return "manual";
				}

				@Override
				public void set(String value) {
				}
			});
			property.annotate().set(new PropAnnotationInfo.EnabledState() {
				@Override
				public boolean isDisabled() {
					return true;
				}
			});
			set.registerPropertyGroup("mesh_settings", "Mesh_settings", new String[]{"meshtype"}, true);
		} else {
			if (nodeType == MeshSequence.MeshNodeType.Manual || nodeType == MeshSequence.MeshNodeType.PhysicsControlled) {
				// The sequence-type toggle maps automatic and manual to automatic(boolean); any
				// other value is passed to the base handler.
				ModelEntityGroupProp typeProp = new ModelEntityGroupProp(this.getMe(), "meshtype", "Sequence_type", "automatic", new String[]{"manual", "automatic"}, new String[]{"User_controlled_mesh", "Physics_controlled_mesh"});
				typeProp.annotate().setDocTag("mesh_expand");
				set.registerEntityProp(typeProp, "type", new AbstractModelEntityGetSetHandler(this.getMe()) {
					@Override
					public String getString() {
						return MeshSequenceMethod.this.getMe().isAutomatic() ? "automatic" : "manual";
					}

					@Override
					public void set(String value) {
						if ("automatic".equals(value)) {
							MeshSequenceMethod.this.getMe().automatic(true);
						} else if ("manual".equals(value)) {
							MeshSequenceMethod.this.getMe().automatic(false);
						} else {
							super.set(value);
						}
					}
				});
				set.registerPropertyGroup("mesh_settings", "Mesh_settings", new String[]{"meshtype"}, true);
				FlStringList sizeValues = new FlStringList();
				// The element-size choices are the HAutoTable special values as strings, read and
				// written through the toolsSize accessors with 5.0 as the default.
				for (double specialValue : HAutoTable.getSpecialValues()) {
					sizeValues.add(Double.valueOf(specialValue).toString());
				}

				ChoiceOptions sizeOptions = new ChoiceOptions(sizeValues.toArray(), HAutoTable.getDescriptions());
				set.registerEntityProp(new StringProp("meshsize", "Element_size", "5.0", sizeOptions), "toolsSize", "getToolsSize", "setToolsSize");
				// A hidden visible/invisible switch that is visible whenever any contributor is
				// active. The contributor table hangs under its visible option, so the table shows
				// only when there is something to list.
				ModelEntityGroupProp visibleProp = new ModelEntityGroupProp(this.getMe(), "physvisible", "Phys is visible", "invisible", new String[]{"visible", "invisible"}, new String[]{"Visible", "Invisible"});
				visibleProp.annotate().set(IAnnotation.WidgetType.HIDDEN);
				set.registerEntityProp(visibleProp, "type", new AbstractModelEntityGetSetHandler(this.getMe()) {
					@Override
					public String getString() {
						return MeshSequenceMethod.this.getActiveContributors().size() > 0 ? "visible" : "invisible";
					}

					@Override
					public void set(String value) {
					}
				});
				Property contributorProp = new StringMatrixProp("phys", "#", 2);
				visibleProp.registerEntityProp("visible", contributorProp, "contrib", new AbstractModelEntityGetSetHandler(this.getMe()) {
					@Override
					public String[][] getStringMatrix() {
						// One row per active contributor: its display string and on or off,
						// depending on whether it is in the contributing list.
						List contributingInterfaces = MeshSequenceMethod.this.getMe().getContributingInterfaces();
						List<ModelEntity> contributors = MeshSequenceMethod.this.getActiveContributors();
						String[][] rows = new String[contributors.size()][];
						int row = 0;
						for (ModelEntity entity : contributors) {
							String use = contributingInterfaces.contains(entity) ? "on" : "off";
							rows[row++] = new String[]{entity.getDisplayString(), use};
						}

						return rows;
					}

					@Override
					public void setIndex(String value, int row, int column) {
						// Only the exact value on enables use. The row is turned into a tag
						// through the same active-only list that built the rows, so row indices
						// line up; the column is ignored.
						boolean use = "on".equals(value);
						String contributorTag = MeshSequenceMethod.this.getTagFromContributor(row, true);
						MeshSequenceMethod.this.getMe().contribute(contributorTag, use);
					}
				});
				PropAnnotationInfo.TableInfo tableInfo = new PropAnnotationInfo.TableInfo(new String[]{"Contributor", "Use"})
						.setColumnWidths(new int[]{100, 80}).setColumnEditable(new boolean[]{false, true}).setColumnCheckBox(new boolean[]{false, true})
						.setColumnReadOnly(new boolean[]{true, false}).setColumnStretchable(new boolean[]{true, false}).setColumnCentered(new boolean[]{false, true}).setNoToolbar()
						.setNoHeader();
				contributorProp.annotate().set(tableInfo).hideLabel().setLabel("");
				set.registerPropertyGroup("physics_selection_group", "Physics_controlled_mesh", new String[]{"meshsize", "physvisible"}, true);
				// The physics group is shown only for physics-controlled sequences and is
				// rechecked whenever the type attribute changes.
				set.setVisibilityConstraint("physics_selection_group", new ModelEntityPropSetVisibilityConstraint() {
					@Override
					public boolean isVisible() {
						return MeshSequenceMethod.this.getNodeType() == MeshSequence.MeshNodeType.PhysicsControlled;
					}

					@Override
					public String[] attributeDependencies() {
						return new String[]{"type"};
					}
				});
				return set;
			}

			if (nodeType == MeshSequence.MeshNodeType.StudyControlled) {
				StudyFeature adapStudyFeature = this.getMe().getAdapStudyFeature();
				// The study is the container of the study feature's container. The label reads
				// #study: feature.
				PrimitiveModelEntity study = adapStudyFeature.getContainer().getContainer();
				String studyDescription = "#" + study.getDisplayString() + ": " + adapStudyFeature.getDisplayString();
				ChoiceOptions options = new ChoiceOptions(new String[]{"manual"}, new String[]{studyDescription});
				Property studyProp = new StringProp("studyref", "Adaptation_study", "manual", options);
				studyProp.annotate().set(IAnnotation.WidgetType.NODE_LINK);
				PropAnnotationInfo.NodeReference reference = new PropAnnotationInfo.NodeReference() {
					public Object getNode() {
						return MeshSequenceMethod.this.getMe().getAdapStudyFeature();
					}
				};
				studyProp.annotate().set(reference);
				set.registerEntityProp(studyProp, "adapstudy", new AbstractModelEntityGetSetHandler(this.getMe()) {
					@Override
					public String getString() {
						return "manual";
					}

					@Override
					public void set(String value) {
					}
				});
				// The disconnect entry is an action property whose side effect reports
				// UndoType.NONE and the action name Disconnect_from_study_and_edit.
				Property disconnectProp = new ActionProperty("disconnect", new PropertySideEffect[]{new PropertySideEffect() {
					@Override
					public void activate(Property property) {
					}

					public UndoType getUndoType(PropArgs args) {
						return UndoType.NONE;
					}

					public String getActionName(PropArgs args) {
						return "Disconnect_from_study_and_edit";
					}

					public void action(PropArgs args) {
					}
				}});
				disconnectProp.annotate().setDocTag("mesh_disconnect_study");
				set.registerEntityProp(disconnectProp, null, "");
				set.registerPropertyGroup("mesh_settings", "Mesh_settings", new String[]{"studyref", "disconnect"}, true);
			}
		}

		return set;
	}

	/**
	 * Returns {largest extent, smallest extent, mean extent} of the bounding box. Import sequences
	 * and sequences whose geometry does not exist use the current mesh info instead of the
	 * geometry.
	 */
	public double[] getGeomDimension() {
		double maxSize = 0.0;
		double minSize = Double.MAX_VALUE;
		double sumSize = 0.0;
		double[] boundingBox;
		if (this.getMe().isImportSequence()) {
			boundingBox = this.getMe().infoCurrent().getBoundingBox();
		} else if (this.getGeomSequence().exists()) {
			boundingBox = this.getGeomSequence().getBoundingBox();
		} else {
			boundingBox = this.getMe().infoCurrent().getBoundingBox();
		}

		// The box is read as (min, max) pairs per axis. Example: {0,2, 0,1, 0,4} in 3D gives
		// extents 2, 1 and 4, so max 4, min 1 and mean 7/3.
		for (int index = 0; index < boundingBox.length; index += 2) {
			maxSize = Math.max(maxSize, boundingBox[index + 1] - boundingBox[index]);
			minSize = Math.min(minSize, boundingBox[index + 1] - boundingBox[index]);
			sumSize += boundingBox[index + 1] - boundingBox[index];
		}

		// Degenerate boxes fall back to 1.0: max when no extent is positive, min when there were
		// no axes, and mean when the extents sum to zero.
		if (maxSize <= 0.0) {
			maxSize = 1.0;
		}

		if (minSize >= Double.MAX_VALUE) {
			minSize = 1.0;
		}

		double meanSize;
		if (sumSize == 0.0) {
			meanSize = 1.0;
		} else {
			meanSize = sumSize / this.getSpaceDim();
		}

		return new double[]{maxSize, minSize, meanSize};
	}

	/**
	 * A caller-supplied array is returned unchanged. Otherwise import types keep no construction
	 * entities, and other types keep the mesh-control entities of the geometry.
	 */
	public int[][] getConstructionEntitiesToKeep(int[][] entities) {
		if (entities == null) {
			if (this.isImportType()) {
				entities = new int[this.getSpaceDim() + 1][0];
			} else {
				entities = computeEntitiesToKeep(this.getGeomSequence());
			}
		}

		return entities;
	}

	/**
	 * For each dimension, lists the zero-based indices of entities that exist only in the mesh
	 * geometry, from the geometry count up to the mesh count. Example: getNEntities {8,12,6,1} and
	 * getNEntitiesMesh {10,12,7,1} give {{8,9},{},{6},{}}.
	 */
	private static int[][] computeEntitiesToKeep(GeomSequence sequence) {
		int[][] entities = new int[sequence.getSDim() + 1][];
		int[] nEntitiesMesh = sequence.getNEntitiesMesh();
		int[] nEntities = sequence.getNEntities();

		for (int dim = 0; dim < entities.length; ++dim) {
			entities[dim] = new int[nEntitiesMesh[dim] - nEntities[dim]];
			for (int index = 0; index < entities[dim].length; ++index) {
				entities[dim][index] = nEntities[dim] + index;
			}
		}

		return entities;
	}

	/**
	 * Returns every other mesh sequence this one depends on, or null when there is none, during
	 * model reinitialization, or on a recursive call into this sequence.
	 */
	public MeshSequence[] getDependencySequence() {
		if (this.getModel().isReinitializing()) {
			return null;
		}

		HashSet<MeshSequence> sequences = null;
		if (this.resolvingDependencies) {
			return null;
		}

		this.resolvingDependencies = true;
		try {
			for (MeshFeature feature : this.getFeatureList()) {
				if (feature.isInitializing()) {
					continue;
				}

				// A feature refers to another sequence either directly or, failing that, through
				// its first child that does. An FlException from the lookup counts as no
				// reference.
				IMeshOperation operation = feature.getOperation();
				MeshSequence referred = null;
				try {
					referred = operation.getReferredSequence(feature);
				} catch (FlException e) {
				}

				if (referred == null) {
					for (PropFeature child : feature.feature()) {
						if (child.isInitializing()) {
							continue;
						}

						IMeshOperation childOperation = (IMeshOperation) child.getOperation();
						try {
							referred = childOperation.getReferredSequence((MeshFeature) child);
						} catch (FlException e) {
						}

						if (referred != null) {
							break;
						}
					}
				}

				if (referred != null) {
					if (sequences == null) {
						sequences = new HashSet<>();
					}

					sequences.add(referred);
				}
			}

			// Geometry features can depend on a mesh as well, so those meshes are added too.
			for (GeomFeature feature : this.getGeomSequence().feature()) {
				MeshSequence dependentMesh = feature.getOperation().getDependentMesh();
				if (dependentMesh != null) {
					if (sequences == null) {
						sequences = new HashSet<>();
					}

					sequences.add(dependentMesh);
				}
			}

			if (sequences != null) {
				// Iterates a snapshot because dependencies are added to the set inside the loop.
				// Each referred sequence's own call supplies the deeper levels.
				for (MeshSequence sequence : sequences.toArray(new MeshSequence[sequences.size()])) {
					MeshSequence[] dependencySequence = sequence.getDependencySequence();
					if (dependencySequence != null) {
						for (MeshSequence dependency : dependencySequence) {
							sequences.add(dependency);
						}
					}
				}
			}

			return sequences != null ? sequences.toArray(new MeshSequence[sequences.size()]) : null;
		} finally {
			this.resolvingDependencies = false;
		}
	}

	/**
	 * Returns a new empty mesh of the space dimension when there is no raw mesh native.
	 */
	public Mesh getMesh() {
		MeshNative meshnativeRaw = this.getMe().getMeshnativeRaw();
		if (meshnativeRaw != null) {
			return meshnativeRaw.getMesh();
		}
		return new Mesh(this.getSpaceDim());
	}

	/**
	 * Prefers the current mesh, falls back to the raw one, and otherwise returns a new empty mesh,
	 * so it never returns null.
	 */
	public Mesh getMeshCurrent() {
		MeshNative meshnativeCurrent = this.getMe().getMeshnativeCurrent();
		if (meshnativeCurrent == null) {
			meshnativeCurrent = this.getMe().getMeshnativeRaw();
		}

		if (meshnativeCurrent != null && meshnativeCurrent.getMesh() != null) {
			return meshnativeCurrent.getMesh();
		}
		return new Mesh(this.getSpaceDim());
	}

	/**
	 * Stores an intermediate mesh without touching the raw one. Construction entities are cleared
	 * before the early return, so even a repeated call with the same mesh and tag resets them.
	 */
	public void setMeshCurrent(Mesh mesh, long cacheTag) {
		MeshSequence me = this.getMe();
		if (mesh == null) {
			me.setLastBuiltFeature(null);
		}

		me.setConstructionEntitiesToKeep(null);
		Mesh meshCurrent = me.getMeshCurrent();
		if (meshCurrent == mesh && me.getCacheTagCurrentCurrent() == cacheTag) {
			return;
		}

		boolean bothEmpty = false;
		// When the old and new meshes are both empty, the native is kept and only the statistics
		// and cache tag change.
		if (meshCurrent != null && mesh != null && meshCurrent.isEmpty() && mesh.isEmpty()) {
			bothEmpty = true;
		}

		me.getStatistics().clearStatUtil();
		if (me.getGlobalStatistics(false, true) != null) {
			me.getGlobalStatistics(false, true).clearStatUtil();
		}

		if (!bothEmpty) {
			me.setMeshnativeCurrent(me.getNewMeshNative(mesh));
		}

		this.getMe().setCacheTagCurrentCurrent(cacheTag);
		// Statistics are fetched again after being cleared, so they are recomputed for the new
		// mesh.
		if (mesh != null) {
			me.getStatistics();
			me.getGlobalStatistics();
		}
	}

	/**
	 * Stores the final mesh. The current mesh is dropped first, so getMeshCurrent falls back to
	 * this raw mesh afterwards.
	 */
	public void setMesh(Mesh mesh, long cacheTag) {
		MeshSequence me = this.getMe();
		me.setMeshnativeCurrent(null);
		me.setCacheTagCurrentCurrent(0L);
		if (mesh == null) {
			me.setLastBuiltFeature(null);
		}

		if (me.getMesh() == mesh && me.getCacheTagCurrent() == cacheTag) {
			return;
		}

		int[][] entitiesToKeep = null;
		// The construction entities to keep are the mesh-control entities of the geometry, or null
		// without a mesh or geometry.
		if (mesh != null) {
			Geom geom = this.getGeomSequence().getGeom();
			if (geom != null) {
				entitiesToKeep = mesh.getMeshControlEntities(geom);
			}
		}

		me.setConstructionEntitiesToKeep(entitiesToKeep);
		Mesh oldMesh = me.getMesh();
		boolean bothEmpty = false;
		if (oldMesh != null && mesh != null && oldMesh.isEmpty() && mesh.isEmpty()) {
			bothEmpty = true;
		}

		me.getStatistics().clearStatUtil();
		if (me.getGlobalStatistics(false, true) != null) {
			me.getGlobalStatistics(false, true).clearStatUtil();
		}

		if (!bothEmpty) {
			me.setMeshnative(me.getNewMeshNative(mesh));
		}

		me.setCacheTagCurrent(cacheTag);
		if (mesh != null) {
			me.initializeTransientData();
			me.getStatistics();
			me.getGlobalStatistics();
		}
	}

	/**
	 * Returns the tag of the feature before the given one. Example with [size, ftet1(inactive),
	 * bl1]: for bl1, activeOnly gives size and otherwise gives ftet1.
	 */
	public String getPreceding(String tag, boolean activeOnly) {
		if (tag != null && tag.equals("")) {
			return "";
		}

		this.getMe().feature(tag);
		String previous = "";
		MeshFeatureList list = this.getMe().feature();
		if (activeOnly) {
			// In active-only mode, a tag that is not found leaves position at 0, so the result is
			// "".
			int position = 0;
			for (int index = 0; index < list.size(); ++index) {
				if (((MeshFeature) list.get(index)).tag().equals(tag)) {
					position = index;
					break;
				}
			}

			for (int index = position - 1; index >= 0; --index) {
				if (((MeshFeature) list.get(index)).isActive()) {
					return ((MeshFeature) list.get(index)).tag();
				}
			}
			return "";
		}

		// In the other mode, the first feature yields "" and an unknown tag throws.
		for (PropFeature feature : this.getMe().feature()) {
			if (feature.tag().equals(tag)) {
				return previous;
			}

			previous = feature.tag();
		}

		throw new RuntimeException("Internal mesh error.");
	}

	/**
	 * "" needs nothing built and returns true, while null throws. An unknown tag throws only when
	 * some feature has been built, because a missing last built feature returns false first.
	 */
	public boolean isBuiltUntil(String tag) {
		if (tag == null) {
			throw new RuntimeException("Internal error in mesh.");
		}
		if (tag.equals("")) {
			return true;
		}

		MeshFeature lastBuiltFeature = this.getMe().getLastBuiltFeature();
		if (lastBuiltFeature == null) {
			return false;
		}
		if (this.getFeatureList().index(tag) < 0) {
			throw new RuntimeException("Internal error in mesh.");
		}
		return lastBuiltFeature.getTag().equals(tag) && lastBuiltFeature.isBuilt();
	}

	/**
	 * Import types use the current cache tag. Others concatenate each dimension's kept entities.
	 * Example: {{8,9},{},{6},{}} gives [8, 9];[];[6];[];.
	 */
	public String getKeyForEntitiesToKeep() {
		if (this.isImportType()) {
			return String.valueOf(this.getMe().getCacheTagCurrentCurrent());
		}

		StringBuilder builder = new StringBuilder(100);
		for (int[] entities : this.getMe().getConstructionEntitiesToKeep()) {
			builder.append(Arrays.toString(entities));
			builder.append(';');
		}

		return builder.toString();
	}

	public void clearMesh() {
		// Resets to an empty mesh with the initial cache tag. Every feature except the size
		// defaults is marked for rebuild, so the defaults keep their status.
		MeshBuildData data = this.initBuildData(new MeshBuildData());
		this.setMesh(data.mesh, data.cacheTag);
		MeshFeatureList list = this.getFeatureList();

		for (int index = 0; index < list.size(); ++index) {
			MeshFeature feature = (MeshFeature) list.get(index);
			if (!feature.getOperationID().equals("MeshSizeDefault")) {
				feature.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
			}
		}

		this.getMe().setLastBuiltFeature(null);
		// For the master sequence of a mesh-defined geometry, a one-entry-per-dimension
		// association is pushed through importMeshAssoc while the geometry is temporarily
		// STANDARD. The finally block restores DEFINED_BY_MESH even if the update throws.
		if (((Object) this.getMasterSequence()).equals(this.getMe()) && this.getMe().getGeom().isDefinedByMesh()) {
			int[][] assoc = new int[1 + this.getSpaceDim()][1];

			try {
				this.getMe().getGeom().setSequenceType(GEOMSEQUENCE_TYPES.STANDARD);
				this.importMeshAssoc(assoc);
			} finally {
				this.getMe().getGeom().setSequenceType(GEOMSEQUENCE_TYPES.DEFINED_BY_MESH);
			}
		}

		this.updateHashKey(false);
	}

	/**
	 * Text in toolsSize that cannot be parsed is replaced by 5.0, and 5.0 is returned.
	 */
	public double autoMeshSize() {
		try {
			return Double.valueOf(this.getMe().getToolsSize());
		} catch (NumberFormatException e) {
			this.getMe().setToolsSize("5.0");
			return 5.0;
		}
	}

	/**
	 * The size is clamped to [1, 9]. Only its integer part is stored, but the size feature gets
	 * the clamped value. Example: 3.7 stores 3.0 and sets hauto to 3.7, and moving from 5.0 to 5.9
	 * does not count as a change.
	 */
	public void autoMeshSize(double size) {
		if (size < 1.0) {
			size = 1.0;
		} else if (size > 9.0) {
			size = 9.0;
		}

		int oldSize = (int) this.autoMeshSize();
		int newSize = (int) size;
		if (oldSize != newSize) {
			this.autoMeshSizeChanged = true;
		}

		this.getMe().setToolsSizeGen(String.valueOf(newSize) + ".0");
		// Only automatic sequences pass the size on to their size feature, marked as an automatic
		// edit.
		if (this.getMeshType() == MESH_TYPES.AUTOMATIC) {
			MeshFeature sizeDefaultFeature = this.getSizeDefaultFeature();
			if (sizeDefaultFeature != null) {
				try {
					this.autoBuilding = true;
					sizeDefaultFeature.set("hauto", size);
				} finally {
					this.autoBuilding = false;
				}
			}
		}
	}

	/**
	 * Any adaptation study link is dropped first.
	 */
	public void automatic(boolean automatic) {
		this.getMe().setAdapStudyFeature(null);
		if (automatic) {
			this.getMe().setType(MESH_TYPES.AUTOMATIC);
		} else {
			// Switching to manual regenerates the physics-controlled features when the list is
			// empty, or when the sequence was automatic with at most one feature or a changed
			// size. The manual sequence then starts from the generated features.
			if (this.getFeatureList().size() == 0 || this.getMeshType() == MESH_TYPES.AUTOMATIC && (this.getFeatureList().size() <= 1 || this.autoMeshSizeChanged)) {
				this.createAutoSequence(false);
			}

			this.getMe().setType(MESH_TYPES.MANUAL);
		}
	}

	public void runAuto() {
		MeshFeatureList list = this.getFeatures();
		// Applies only to a manual sequence on a non-empty geometry whose list is empty or holds
		// just the size defaults. Such a sequence returns without building if it already has a
		// mesh.
		if (this.getMeshType() == MESH_TYPES.MANUAL && !this.getGeomSequence().isEmpty() && (list.size() == 0 || list.size() == 1 && ((MeshFeature) list.get(0)).getOperationID().equals("MeshSizeDefault"))) {
			if (this.getMesh() != null && !this.getMesh().isEmpty()) {
				return;
			}

			int dim = this.getSpaceDim();
			// Without domains, the mesh is generated one dimension lower. Example: a 3D geometry
			// with no domains gets FreeTri instead of FreeTet.
			if (this.getGeomSequence().getNDomains() == 0 && dim >= 1) {
				dim--;
			}

			String tag = list.uniquetag("auto_f");
			switch (dim) {
			case 0:
				list.create(tag, "Point");
				break;
			case 1:
				list.create(tag, "Edge");
				break;
			case 2:
				list.create(tag, "FreeTri");
				break;
			case 3:
				list.create(tag, "FreeTet");
				break;
			default:
				throw new RuntimeException("Unexpected space dimension");
			}

			// The new feature meshes all remaining entities, and the whole sequence is then built.
			this.getMe().feature(tag).selection().remaining();
		}

		this.run();
	}

	public void createReset(MeshSequence sequence, boolean z) {
		this.createResetCommon(sequence, z);
		if (this.getMe().isAutomatic()) {
			assert sequence.isAutomatic();

			// Automatic sequences copy only the size and, unless z is set, switch off in the
			// target each contributor that is not used here.
			if (this.getMe().autoMeshSize() != sequence.autoMeshSize()) {
				sequence.autoMeshSize(this.getMe().autoMeshSize());
			}

			if (!z) {
				int size = this.getMe().getAllSuggestionProviders().size();
				for (int index = 0; index < size; ++index) {
					String contributorTag = this.getTagFromContributor(index, false);
					if (!this.getMe().contributing(contributorTag)) {
						sequence.contribute(contributorTag, false);
					}
				}
			}
		} else {
			// Study-controlled sequences copy nothing and return before the autorun logging below.
			if (this.getMe().getNodeType() == MeshSequence.MeshNodeType.StudyControlled) {
				return;
			}

			this.getFeatureList().createReset(sequence.getFeature(), sequence, z);
		}

		// The target is logged to run when its tag is configured for autorun and it has not been
		// run yet.
		if (!z && !this.getMe().isAutomatic() && sequence.getModel().mesh().autorunResetSequence(sequence.tag()) && !sequence.getModel().hasBeenRun(sequence.tag())) {
			sequence.getModel().hist().log(new MethodCall((PrimitiveModelEntity) sequence, "run", new Object[0]));
		}
	}

	public int[] getMeshedEntities(int dim) {
		Mesh meshCurrent = this.getMeshCurrent();
		if (meshCurrent == null) {
			throw new FlException("Data_not_available");
		}

		GeomSequence sequence = this.getGeomSequence();
		int nEntities;
		// The number of entities checked comes from the geometry's mesh counts, unless the
		// geometry is defined by the mesh, in which case the current mesh's counts are used.
		if (!sequence.isDefinedByMesh()) {
			nEntities = sequence.getNEntitiesMesh()[dim];
		} else {
			nEntities = meshCurrent.getNumEntities()[dim];
		}

		return meshCurrent.getMeshedEntities(dim, nEntities);
	}

	public int getNumVertex() {
		Mesh mesh = this.getMesh();
		return mesh == null ? 0 : mesh.getNumVertex();
	}

	/**
	 * Entities are 1-based geometric numbers and are checked against the geometry count. A
	 * zero-based copy is passed on, so the caller's array is unchanged. Example: {1,3} with 4
	 * entities becomes {0,2}, and 0 or 5 throws.
	 */
	public int getNumElem(int edim, int[] entities) {
		if (edim <= this.getSpaceDim() && edim >= 0) {
			int nEntities = this.getGeomSequence().getNEntities()[edim];
			int[] zeroBased = entities.clone();

			for (int index = 0; index < zeroBased.length; ++index) {
				if (zeroBased[index] <= 0 || zeroBased[index] > nEntities) {
					throw new IllegalArgumentException("Incorrect entity: " + zeroBased[index]);
				}

				--zeroBased[index];
			}

			Mesh mesh = this.getMesh();
			if (mesh == null) {
				return 0;
			}

			int count = 0;
			int nTypes = mesh.getNumElemTypes();
			// Sums the element counts over every element type whose dimension equals edim.
			for (int type = 0; type < nTypes; ++type) {
				if (mesh.getElemTypeDim(type) == edim) {
					count += mesh.getNumElem(type, zeroBased);
				}
			}

			return count;
		}
		throw new IllegalArgumentException("Wrong edim");
	}

	public void initialize(Mesh mesh, MESH_TYPES type) {
		// A mesh that carries a non-zero identifying tag is copied before it is stored.
		if (mesh.getIdentifyingTag() != 0L) {
			mesh = mesh.copy();
		}

		// ADAPTED meshes drop all features, clearing NOREMOVE first; other types mark the geometry
		// as defined by the mesh. Either way the mesh is stored with its content key and locked.
		if (type == MESH_TYPES.ADAPTED) {
			for (MeshFeature feature : this.getFeatureList()) {
				feature.removeFlag(ModelEntity.Flags.NOREMOVE);
			}

			this.getFeatureList().clear();
		} else {
			this.getGeomSequence().setSequenceType(GEOMSEQUENCE_TYPES.DEFINED_BY_MESH);
		}

		this.setMesh(mesh, mesh.getContentKey());
		this.getMe().setLockedMesh(true);
		this.getMe().setType(type);
	}

	public void initialize(Xmesh xmesh, int index, MESH_TYPES type) {
		// Takes mesh index from the Xmesh, clears all features, unprotecting the size defaults
		// first, and locks the sequence with the given type.
		MeshFeature sizeDefaultFeature = this.getSizeDefaultFeature();
		if (sizeDefaultFeature != null) {
			sizeDefaultFeature.removeFlag(ModelEntity.Flags.NOREMOVE);
		}

		this.getFeatureList().clear();
		this.getMe().setCurrentFeature(null);
		Mesh mesh = xmesh.getMesh(index, 0);
		this.setMesh(mesh, mesh.getContentKey());
		this.getMe().setCurrentFeature(null);
		this.getMe().setLastBuiltFeature(null);
		this.getMe().setLockedMesh(true);
		this.getMe().setType(type);
	}

	public RenderMeshCollection getRenderMeshCollection() {
		Mesh meshCurrent = this.getMeshCurrent();
		return meshCurrent != null ? meshCurrent.getRenderMeshCollection(this.getGeomSequence().getGeom()) : null;
	}

	public boolean hasProblems() {
		for (MeshFeature feature : this.getFeatureList()) {
			if (feature.hasProblem()) {
				return true;
			}
		}
		return false;
	}

	public void notifyGeometryChanged() {
		MESH_TYPES type = this.getMeshType();
		// ADAPTED sequences are removed from the model when their geometry changes.
		if (type == MESH_TYPES.ADAPTED) {
			this.getModel().mesh().remove(this.getEntityTag());
			return;
		}

		MeshFeatureList list = this.getFeatureList();
		boolean autogenerated = this.getMe().isAutogenerated();
		GeomSequence sequence = this.getGeomSequence();
		if (sequence.getGeom() != null) {
			double[] newGeomDimension = this.getGeomDimension();
			// Operations are notified only when the geometry extents differ from the last ones
			// seen.
			if (!Arrays.equals(newGeomDimension, this.geomDimension)) {
				this.geomDimension = newGeomDimension;
				for (int index = 0; index < list.size(); ++index) {
					MeshFeature feature = (MeshFeature) list.get(index);
					feature.getOperation().notifyGeometryChanged(this.getMe(), feature);
				}
			}
		}

		if (this.getFeatureList().size() == 0 && !sequence.allowsMeshImportSequence()) {
			this.createMeshSizeDefaults(null);
		}

		// Features from the size defaults onward need rebuilding, while those before it keep their
		// status. Without size defaults, none is marked.
		boolean afterSizeDefaults = false;
		for (int index = 0; index < list.size(); ++index) {
			MeshFeature feature = (MeshFeature) list.get(index);
			if (feature.getOperationID().equals("MeshSizeDefault")) {
				afterSizeDefaults = true;
			}

			if (afterSizeDefaults) {
				feature.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
			}
		}

		this.getMe().setType(type);
		this.getMe().setAutogenerated(autogenerated);
		this.clearMeshSequence();
		this.clearImportedMeshRefs();
	}

	public void clearMeshSequence() {
		MeshBuildData data = this.initBuildData(new MeshBuildData());
		this.setMesh(data.mesh, data.cacheTag);
		this.getMe().setLockedMesh(false);
		this.updateHashKey(false);
	}

	private int getSpaceDim() {
		return this.getGeomSequence().getSDim();
	}

	/**
	 * Regenerates the physics-controlled feature list and keeps the built state of the leading
	 * features that did not change.
	 */
	public void createAutoSequence(boolean buildGeometry) {
		GeomSequence sequence = this.getGeomSequence();
		if (buildGeometry && sequence.needsBuildFinal(false)) {
			sequence.run();
		}

		Model model = this.getModel();
		AutoMeshManager autoMeshManager = this.getMe().getAutoMeshManager();
		// The provider is registered for the undeformed geometry when the sequence is deformed,
		// and with the current contributors. It is unregistered in the outer finally block.
		GeomSequence providerGeom = sequence.isDeformed() ? sequence.getUndefGeom() : sequence;
		List contributingInterfaces = this.getMe().getContributingInterfaces();
		IAutoMeshProvider provider = model.method().getAutoMeshProvider(providerGeom, new HashSet(contributingInterfaces));
		autoMeshManager.registerProvider(provider);

		try {
			MeshFeature lastBuiltFeature = this.getMe().getLastBuiltFeature();
			String lastBuiltTag = null;
			FlStringList builtKeys = new FlStringList();
			ArrayList builtProblems = new ArrayList<>();
			// Records key and problems of the leading run of built features, stopping at the first
			// unbuilt one.
			for (MeshFeature feature : this.getFeatures()) {
				if (!feature.isBuilt()) {
					break;
				}

				if (lastBuiltFeature == feature) {
					lastBuiltTag = feature.tag();
				}

				builtKeys.add(feature.getKey());
				builtProblems.add(feature.getOperation().extractProblems(feature));
			}

			this.autoBuilding = true;
			try {
				autoMeshManager.generateSequence(this.getMe());
				this.getMe().setAutogenerated(true);
			} finally {
				// The size-change flag is cleared even when generation fails.
				this.autoMeshSizeChanged = false;
			}

			// Features whose keys are unchanged keep their built state
			int index = 0;
			for (MeshFeature feature : this.getFeatures()) {
				String key = feature.generateKey();
				// Example: before [size K1, ftet K2], after [size K1, ftet K3]: size is restored
				// as built with its problems and ftet stays as generated.
				if (index >= builtKeys.size() || !builtKeys.get(index).equals(key)) {
					break;
				}

				feature.setKey(key);
				feature.setBuildStatus(FEATURE_STATUS.BUILT);
				feature.method().getFeatures().forEach(child -> child.setBuildStatus(FEATURE_STATUS.BUILT));
				if (builtProblems.get(index) != null) {
					feature.resetProblems();
					for (IMeshOperation.IMeshProblem problem : (IMeshOperation.IMeshProblem[]) builtProblems.get(index)) {
						problem.restoreProblem(feature);
					}
				}

				if (feature.tag().equals(lastBuiltTag)) {
					this.getMe().setLastBuiltFeature(feature);
				}
				index++;
			}

			// If the list length changed, the last feature is marked for rebuild.
			if (this.getFeatures().size() != builtKeys.size()) {
				this.getFeatures().get(this.getFeatures().size() - 1).setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
			}
		} finally {
			this.autoBuilding = false;
			autoMeshManager.unregisterProvider(provider);
		}
	}

	public void runCurrent() {
		// An empty current tag becomes a build to the end inside run.
		this.run(this.current());
	}

	public void run() {
		this.run((String) null);
	}

	public void run(String tag) {
		long startTime = System.currentTimeMillis();
		debugPrintOut("------------------  Start mesh build to: " + tag);
		// The batch key is computed before anything changes.
		ModelInternalUtil.computeBatchKey(this.getModel());
		MeshSequence me = this.getMe();
		MeshFeature previousCurrent = me.getCurrentFeature();
		this.refreshImportSelections();
		// Locked meshes and sequences being reset skip the whole build.
		if (!me.isLockedMesh() && !this.isCreateReset()) {
			// Without a mesh object in the native, no built status can be relied on, so every
			// built feature is reset.
			if (!me.getMeshnative().hasMeshObject()) {
				for (MeshFeature feature : this.getFeatureList()) {
					if (feature.isBuilt()) {
						feature.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
						feature.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
					}
				}
			}

			// Clears messages on every feature and runs preBuildCheck up to and including the
			// target tag. All features are checked when the tag is null or absent.
			boolean checkFeature = true;
			for (MeshFeature feature : this.getFeatureList()) {
				if (feature.getMessages() != null) {
					feature.setMessages(null);
				}

				if (checkFeature) {
					feature.getOperation().preBuildCheck(this.getGeomSequence());
					if (feature.tag().equals(tag)) {
						checkFeature = false;
					}
				}
			}

			if (tag != null && tag.length() == 0) {
				tag = null;
			}

			// Only import types record entity counts before the build; a non-null value later
			// enables the selection creation that follows Finalize.
			int[] nEntitiesBefore = null;
			if (this.isImportType()) {
				nEntitiesBefore = me.info().getNEntities();
			}

			double progressOffset = 0.0;
			// The geometry build takes the first 0.2 of the progress range, and that share is
			// passed on as progressOffset.
			if (this.getGeomSequence().needsBuildFinal(false)) {
				progressOffset = 0.2;
				Progress.begin("#" + this.getMe().label(), 0.0, progressOffset, new String[0], "#" + this.getGeomSequence().label(), "", 0.0, false, "#" + this.getGeomSequence().label(), false, false);
				try {
					this.refreshGeomSequenceMethod();
					this.getGeomSequence().run();
				} finally {
					Progress.end();
				}
			}

			if (me.isAutomatic()) {
				debugPrintOut("Generate physics controlled mesh");
				this.createAutoSequence(false);
			} else {
				this.updateStatus();
			}

			MeshBuildData data = this.initBuildData(new MeshBuildData());
			MeshFeature target = null;
			// The target is the named feature or, without a tag, the last one, whose tag is then
			// used.
			if (tag != null) {
				target = me.feature(tag);
			} else {
				MeshFeatureList list = this.getFeatureList();
				if (list.size() > 0) {
					target = (MeshFeature) list.get(list.size() - 1);
					tag = target.tag();
				}
			}

			boolean targetInactive = false;
			// An inactive target is replaced by the nearest active feature before it. If none
			// exists, the original stays and targetInactive is set, which only IMPORTED sequences
			// support.
			if (target != null && !target.isActive()) {
				target = this.findActiveFeatureBefore(target);
				if (target == null) {
					target = me.feature(tag);
					targetInactive = true;
				}
			}

			// Inactive features before the target are marked built so the build does not stop on
			// them.
			for (MeshFeature feature : this.getFeatureList()) {
				if (feature == target) {
					break;
				}

				if (!feature.isActive()) {
					feature.saveStateKey();
					feature.setBuildStatus(FEATURE_STATUS.BUILT);
				}
			}

			// Nothing to do when the target is the last built feature, is built and has no errors.
			if (target != null && target == me.getLastBuiltFeature() && target.isBuilt() && !target.hasSomeError()) {
				me.setCurrentFeature(target);
				debugPrintOut("... all done.");
				return;
			}

			List activeList = this.getFeatureList().getActiveList();
			ListIterator iterator = activeList.listIterator();
			// 0: no reuse, 1: next feature reuses the last built mesh, 2: reuse no longer possible
			int reuseState = 0;
			while (iterator.hasNext() && !targetInactive) {
				MeshFeature feature = (MeshFeature) iterator.next();
				boolean nextBuilt = false;
				if (iterator.hasNext()) {
					MeshFeature next = (MeshFeature) activeList.get(iterator.nextIndex());
					nextBuilt = next.isBuilt();
					// Example: F is the last built feature and the next one, N, is built but has
					// no stored mesh. F sets state 1, and N then fails the skip test, so N is
					// rebuilt from F's mesh.
					if (feature == me.getLastBuiltFeature() && me.getType() != MESH_TYPES.IMPORTED && nextBuilt && next.getOperation().getMesh() == null) {
						assert reuseState == 0;
						reuseState = 1;
					}
				}

				// A built feature is skipped unless it is a Reference, has errors while the next
				// one is unbuilt, or reuse has ended.
				if (feature.isBuilt() && !feature.getOperationID().equals("Reference") && (!feature.hasSomeError() || nextBuilt) && reuseState != 2) {
					// An already built target is restored from cache and stored as the final or
					// current mesh. Import sequences then refresh their associations, and any
					// error deferred by the restore is thrown.
					if (feature == target) {
						double[] progress = {progressOffset};
						MeshBuildData cachedData = this.buildUpToFeatureTag(feature.tag(), progress, 0.0);
						if (cachedData == null) {
							return;
						}

						double cachedProgress = progress[0];
						me.setCurrentFeature(feature);
						me.setLastBuiltFeature(feature);
						if (cachedData.isFinalMesh) {
							int[] nEntities = this.getMe().info().getNEntities();
							this.setMesh(cachedData.mesh, cachedData.cacheTag);
							if (MESH_TYPES.IMPORTED == this.getMeshType()) {
								this.updateFinalAssoc(cachedData.mesh, nEntities);
							}
						} else {
							this.setMeshCurrent(cachedData.mesh, cachedData.cacheTag);
							if (MESH_TYPES.IMPORTED == this.getMeshType()) {
								this.updateSelectionAssoc(cachedData.mesh);
							}
						}

						if (cachedData.throwThisError != null) {
							throw cachedData.throwThisError;
						}

						long elapsed = System.currentTimeMillis() - startTime;
						debugPrintOut("Meshing complete (cached): " + cachedData.mesh.getDescription());
						debugPrintOut("Full meshing operation took " + FlNumberUtil.format(elapsed * 0.001, 4, 1.0) + " seconds");
						return;
					}

					if (reuseState == 1) {
						reuseState = 2;
					}

					me.setCurrentFeature(feature);
					// Skipped attribute operations are applied to data again so their settings
					// reach the features built later.
					if (feature.getOperation().isAttributeOperation()) {
						this.applyRemainingEntities(data.mesh, feature);
						try {
							feature.saveStateKey();
							feature.getOperation().build(data, this.getMe(), feature, true, false);
						} finally {
							feature.saveStateKey();
						}
					}
					continue;
				}

				// Steps back so the unbuilt feature is returned again by next in
				// buildActiveFeatures. The start mesh comes from the preceding active feature, or
				// from scratch when there is none.
				iterator.previous();
				if (iterator.hasPrevious()) {
					double[] progress = {progressOffset};
					MeshFeature previous = (MeshFeature) activeList.get(iterator.previousIndex());
					double remainingWork = this.estimateWorkBetween(previous, target, new int[1]);
					data = this.buildUpToFeatureTag(previous.tag(), progress, remainingWork);
					if (data == null) {
						return;
					}

					this.getMe().setCurrentFeature(previous);
					this.getMe().setLastBuiltFeature(previous);
					progressOffset = progress[0];
				} else {
					data = this.initBuildData(data);
					this.getMe().setCurrentFeature((MeshFeature) this.getMe().feature().get(0));
				}
				break;
			}

			debugPrintOut("Start actual build from: " + (target != null ? target.tag() : "null") + "--" + data.mesh.getDescription());
			ArrayList<MeshFeatureError> errors;
			try {
				data.warningData.clear();
				try {
					this.autoBuilding = true;
					// Marked as an automatic build while features run, and cleared even on
					// failure.
					errors = this.buildActiveFeatures(data, target, iterator, this.getMe(), progressOffset);
				} finally {
					this.autoBuilding = false;
				}

				// An Import target on the master sequence registers its Nastran entries. When the
				// list has exactly two features and the raw mesh is empty, the built mesh becomes
				// both raw and current, and its entries get selections and names.
				if (target != null && target.getOperationID().equals("Import") && me == this.getMasterSequence()) {
					NastranEntry[] nastranEntries = target.getNastranEntries();
					target.method().addNastranEntities(nastranEntries);
					if (this.getFeatureList().size() == 2 && this.getMesh().isEmpty()) {
						this.setMesh(data.mesh, data.cacheTag);
						this.setMeshCurrent(data.mesh, data.cacheTag);
						if (nastranEntries != null) {
							target.method().addNastranEntitiesSelection(nastranEntries, data.mesh);
							target.method().nameNastranEntries(nastranEntries);
						}
					}
				}

				// Features after the target are marked for rebuild and lose any cached
				// remaining-entity selection.
				while (iterator.hasNext()) {
					MeshFeature feature = (MeshFeature) iterator.next();
					if (feature.getOperation().hasSelection()) {
						((IMeshSelectionInternal) feature.selection()).setRemainingEntities(null);
					}

					feature.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
				}

				this.updateStatus();
				// After Finalize on the master import sequence, each active feature except the
				// last gets its Nastran entities. The flag that creates selections depends on
				// source: selection for native or filterdataset, selcreation for nastran,
				// selectionstl for stl.
				if (nEntitiesBefore != null && this.getMe() == this.getMasterSequence() && target != null && target.getOperationID().equalsIgnoreCase("Finalize")) {
					for (int index = 0; index < activeList.size() - 1; ++index) {
						MeshFeature feature = (MeshFeature) activeList.get(index);
						NastranEntry[] nastranEntries = feature.getNastranEntries();
						if (nastranEntries != null) {
							feature.method().addNastranEntities(nastranEntries);
							feature.method().addNastranEntitiesSelection(nastranEntries, data.mesh);
						}

						boolean createSelections = false;
						if (feature.hasProperty("source")) {
							if (feature.getString("source").equals("native") || feature.getString("source").equals("filterdataset")) {
								createSelections = feature.hasProperty("selection") && feature.getBoolean("selection");
							} else if (feature.getString("source").equals("nastran")) {
								createSelections = feature.hasProperty("selcreation") && feature.getBoolean("selcreation");
							} else if (feature.getString("source").equals("stl")) {
								createSelections = feature.hasProperty("selectionstl") && feature.getBoolean("selectionstl");
							}
						}

						if (createSelections) {
							MeshSelectionFeatureList meshSelections = feature.getMeshSelections();
							MeshImportAssoc assoc = feature.getSequence().getImportAssoc().getAssoc();
							SelectionList selections = feature.getModel().selection();
							for (MeshSelectionFeature meshSelection : (MeshSelectionFeatureList<MeshSelectionFeature>) meshSelections) {
								if (!meshSelection.isValid()) {
									continue;
								}

								SelectionFeature selectionFeature = meshSelection.getSelectionFeature();
								SelectionFeature modelSelection = null;
								if (selectionFeature != null) {
									Iterator selectionIterator = selections.iterator();
									while (selectionIterator.hasNext()) {
										SelectionFeature candidate = (SelectionFeature) selectionIterator.next();
										if (candidate == selectionFeature) {
											modelSelection = candidate;
											break;
										}
									}
								}

								// Each valid mesh selection must map to a selection feature that
								// is found by identity in the model's selection list.
								if (modelSelection == null) {
									throw new FlException("Internal_error");
								}

								AfterBuildData selectionData = new AfterBuildData();
								// The association gives the geometric dimension and entities,
								// which are written to the model selection while updatingSelection
								// is set.
								assoc.getSelection(meshSelection.getAssocId(), data.mesh, false, selectionData);
								try {
									feature.method().setUpdatingSelection(true);
									modelSelection.geom(selectionData.getInt("geomdim"));
									modelSelection.set(selectionData.getIntArray("geoment"));
								} finally {
									feature.method().setUpdatingSelection(false);
								}
							}
						}

						if (nastranEntries != null) {
							feature.method().nameNastranEntries(nastranEntries);
						}
					}
				}
			} catch (FlException e) {
				// A failure that is not a cancel turns an automatic sequence manual. If the
				// current feature moved, a run call is logged. Errors from a feature are rewrapped
				// with its name, and the sequence name is added only when the model has more than
				// one mesh.
				if (this.getMeshType() == MESH_TYPES.AUTOMATIC && !e.isCancelException()) {
					this.getMe().setType(MESH_TYPES.MANUAL);
				}

				if (previousCurrent != this.getMe().getCurrentFeature()) {
					History history = this.getModel().hist();
					history.log(new MethodCall(this.getMe(), "run", this.current()));
				}

				if (e.getOriginContext() instanceof MeshFeature) {
					MeshFeature originContext = (MeshFeature) e.getOriginContext();
					if (this.getModel().mesh().size() == 1) {
						throw new FlException("A_problem_occurred_when_building_mesh_feature_X#" + originContext.getDisplayString(), e);
					}

					throw new FlException("A_problem_occurred_when_building_mesh_feature_X_in_Y#" + originContext.getDisplayString() + "#" + this.getMe().getDisplayString(), e);
				}

				throw e;
			} finally {
				// For import types, cached imported meshes on Copy features are dropped on every
				// exit.
				if (this.isImportType()) {
					this.clearImportedMeshRefs();
				}
			}

			// Collected feature errors are reported the same way. Several names are joined into
			// the Features parameter, for example ftet1, bl1.
			if (errors.size() > 0) {
				if (this.getMeshType() == MESH_TYPES.AUTOMATIC) {
					this.getMe().setType(MESH_TYPES.MANUAL);
				}

				if (previousCurrent != this.getMe().getCurrentFeature()) {
					History history = this.getModel().hist();
					history.log(new MethodCall(this.getMe(), "current", this.current()));
				}

				FlException cause = errors.size() > 0 ? errors.get(0).toException() : new FlException("The_mesh_contains_inverted_elements");
				FlStringList featureNames = new FlStringList();
				for (int index = 0; index < errors.size(); ++index) {
					featureNames.add(errors.get(index).displayName);
				}

				if (featureNames.size() == 1) {
					if (this.getModel().mesh().size() == 1) {
						throw new FlException("A_problem_occurred_when_building_mesh_feature_X#" + featureNames.get(0), cause);
					}

					throw new FlException("A_problem_occurred_when_building_mesh_feature_X_in_Y#" + featureNames.get(0) + "#" + this.getMe().getDisplayString(), cause);
				}

				FlException multiple = new FlException("Multiple_problems_occurred_when_building_X#" + this.getMe().getDisplayString(), cause);
				StringBuilder builder = new StringBuilder();
				for (int index = 0; index < featureNames.size(); ++index) {
					if (index > 0) {
						builder.append(", ");
					}

					builder.append(featureNames.get(index));
				}

				multiple.addParameterPair(0, "Features", builder.toString());
				throw multiple;
			}

			long elapsed = System.currentTimeMillis() - startTime;
			debugPrintOut("Meshing complete: " + data.mesh.getDescription());
			debugPrintOut("Full meshing operation took " + FlNumberUtil.format(elapsed * 0.001, 4, 1.0) + " seconds");
			return;
		}

		debugPrintOut("... skipped");
	}

	/**
	 * Builds active features from the iterator into the given sequence, which is another sequence
	 * when a Reference feature remeshes on its behalf. A locked mesh just returns the stored raw
	 * mesh.
	 */
	private ArrayList<MeshFeatureError> buildActiveFeatures(MeshBuildData data, MeshFeature target, ListIterator<MeshFeature> iterator, MeshSequence sequence, double progressOffset) {
		ArrayList<MeshFeatureError> errors = new ArrayList<>();
		if (this.getMe().isLockedMesh()) {
			Mesh mesh = this.getMesh();
			if (mesh != null) {
				data.mesh = mesh;
				data.cacheTag = this.getMe().getCacheTagCurrent();
			}

			return errors;
		}

		boolean targetInactive = target != null && !target.isActive();
		// Building for another sequence requires both geometries to have the same mesh entity
		// counts.
		if (sequence != this.getMe() && !Arrays.equals(sequence.getGeom().getNEntitiesMesh(), this.getMe().getGeom().getNEntitiesMesh())) {
			throw new FlException("Reference_remeshing_is_not_supported_for_a_deformed_configuration_based_on_a_geometry_with_mesh_control_entities");
		}

		if (data.isFinalMesh) {
			sequence.setMesh(data.mesh, data.cacheTag);
		} else {
			sequence.setMeshCurrent(data.mesh, data.cacheTag);
		}

		double totalWork = 1.0;
		int[] featureCount = {progressOffset > 0.0 ? 1 : 0};
		// Work is estimated from the next feature to the target, then the iterator is moved back.
		if (iterator.hasNext()) {
			totalWork = this.estimateWorkBetween(iterator.next(), target, featureCount);
			iterator.previous();
		}

		// Keeps the geometry share of progress. Example: offset 0.2 and work 4 give an offset of 4
		// × 0.2 / 0.8 = 1, a total of 5, and a start at 0.2.
		if (progressOffset > 0.0) {
			progressOffset = totalWork * progressOffset / (1.0 - progressOffset);
			totalWork += progressOffset;
		}

		double[] progress = {progressOffset / totalWork};
		if (!targetInactive) {
			MeshFeature feature;
			boolean stopped;
			do {
				if (!iterator.hasNext()) {
					return errors;
				}

				feature = iterator.next();
				stopped = this.buildOneFeature(data, feature, errors, sequence, totalWork, featureCount[0], progress);
			} while (feature != target && !stopped);

			return errors;
		}

		// An inactive target is built on its own.
		assert this.getMe().getType() == MESH_TYPES.IMPORTED;

		this.buildOneFeature(data, target, errors, sequence, totalWork, featureCount[0], progress);
		return errors;
	}

	/**
	 * Sums the positive work estimates of active features from first to last inclusive, or to the
	 * end when last is null, and counts them in count[0]. A zero sum becomes 1.0 so callers can
	 * divide by it.
	 */
	private double estimateWorkBetween(MeshFeature first, MeshFeature last, int[] count) {
		assert count.length == 1;

		double work = 0.0;
		int firstIndex = this.getFeatures().index(first.tag());
		int lastIndex = last != null ? this.getFeatures().index(last.tag()) : this.getFeatures().size() - 1;

		for (int index = firstIndex; index <= lastIndex; ++index) {
			MeshFeature feature = this.getFeatures().get(index);
			if (feature.isActive()) {
				double workEstimate = feature.getOperation().getWorkEstimate();
				if (workEstimate > 0.0) {
					work += workEstimate;
					++count[0];
				}
			}
		}

		if (work == 0.0) {
			work = 1.0;
		}

		return work;
	}

	private boolean buildOneFeature(MeshBuildData data, MeshFeature feature, ArrayList<MeshFeatureError> errors, MeshSequence sequence, double totalWork, int featureCount, double[] progress) {
		this.applyRemainingEntities(data.mesh, feature);
		IMeshOperation operation = feature.getOperation();
		MeshSequence referred = null;
		boolean stopped = false;
		boolean otherSequence = sequence != this.getMe();
		// Only Reference features refer to another sequence. The error is recorded on the feature
		// only when this sequence owns it and the failure is not a cancel.
		if ("Reference".equals(feature.getOperationID())) {
			try {
				referred = operation.getReferredSequence(feature);
			} catch (FlException e) {
				if (!otherSequence && !e.isCancelException()) {
					feature.resetProblems();
					operation.addError(feature, e);
				}

				throw e;
			}
		}

		String key = feature.getKey();
		double work = feature.getOperation().getWorkEstimate() / totalWork;
		boolean progressStarted = false;

		try {
			if (referred != null) {
				feature.saveStateKey();
				if (!otherSequence) {
					feature.resetProblems();
				}

				boolean referenceProgressStarted = false;
				int warningCount;
				ArrayList<MeshFeatureError> referenceErrors;
				try {
					// The child attribute features are built into a clone of the property
					// collector. The referred sequence is then built into data under that clone,
					// and the original collector is restored.
					MeshBuildData attributeData = new MeshBuildData();
					attributeData.prop = (IMeshPropCollector) ((IDeepCloneable) data.prop).clone();
					Iterator childIterator = feature.feature().getActiveList().iterator();
					while (childIterator.hasNext()) {
						MeshFeature child = (MeshFeature) childIterator.next();
						child.getOperation().build(attributeData, sequence, child, false, otherSequence);
					}

					data.cacheTag = CacheManager.getKey(data.cacheTag, feature.getOperationID(), feature.getKey());
					IMeshPropCollector prop = data.prop;
					data.prop = attributeData.prop;
					ListIterator referredIterator = referred.getFeature().getActiveList().listIterator();
					warningCount = data.warningData.size();
					if (work >= 0.001) {
						String description = this.describeFeature(feature);
						Progress.begin("#" + this.getMe().label(), progress[0], work, new String[0], description, "", 0.0, false, description, false, false);
						referenceProgressStarted = true;
						this.refreshGeomSequenceMethod();
					}

					referenceErrors = referred.method().buildActiveFeatures(data, null, referredIterator, sequence, 0.0);
					data.prop = prop;
				} catch (FlException e) {
					if (!otherSequence) {
						operation.addError(feature, e);
						e.setOriginContext(feature);
					}

					throw e;
				} finally {
					if (referenceProgressStarted) {
						Progress state = Progress.end();
						progress[0] += work;
						stopped = stopped || state.isCanceled() || state.isStopped();
					}
				}

				// Errors from the referred sequence are prefixed with this feature's name, as in
				// ref1/ftet1.
				for (int index = 0; index < referenceErrors.size(); ++index) {
					errors.add(referenceErrors.get(index).withFeatureName(feature.getDisplayString()));
				}

				if (!otherSequence) {
					// The feature is BUILT only with no error log, no new warnings and no stop.
					// Otherwise errors and warnings are attached, the status becomes WARNING, and
					// the log is reset.
					if (data.errorLog == null && data.warningData.size() <= warningCount) {
						if (!stopped) {
							feature.setBuildStatus(FEATURE_STATUS.BUILT);
						}
					} else {
						if (data.errorLog != null) {
							operation.addError(feature, data.errorLog, data.sourceFeatureLookup);
						}

						for (int index = warningCount; index < data.warningData.size(); ++index) {
							operation.addWarning(feature, data.warningData.get(index).warningId, data.warningData.get(index).message, data.warningData.get(index).dimension, data.warningData.get(index).entities);
						}

						feature.setBuildStatus(FEATURE_STATUS.WARNING);
						data.errorLog = null;
					}
				}
			} else {
				feature.saveStateKey();

				try {
					// Progress is shown per feature only when at least two features share the work
					// and this one's share is at least 0.001.
					if (work >= 0.001 && featureCount > 1) {
						String description = this.describeFeature(feature);
						Progress.begin("#" + this.getMe().label(), progress[0], work, new String[0], description, "", 0.0, false, description, false, false);
						progressStarted = true;
						this.refreshGeomSequenceMethod();
					}

					debugPrintOut("Build: " + feature.tag() + "--" + data.mesh.getDescription());
					operation.build(data, this.getMe(), feature, !otherSequence, otherSequence);
					debugPrintOut("Build OK");
				} catch (FlException e) {
					debugPrintOut("Build Exception: " + e.toString());
					// For import types, a failure still refreshes selection associations from the
					// current mesh, unless the current feature has an imported mesh and the
					// current mesh is empty.
					if (this.isImportType()) {
						Mesh meshCurrent = this.getMeshCurrent();
						if (this.getMe().getCurrentFeature().getImportedMesh() == null || !meshCurrent.isEmpty()) {
							this.updateSelectionAssoc(meshCurrent);
						}
					}

					if (!otherSequence) {
						throw e;
					}

					e.prependMessage("Failed_to_build_feature_X_in_sequence_Y#" + feature.getDisplayString() + "#" + this.getDisplayString());
					throw e;
				} finally {
					if (progressStarted) {
						Progress state = Progress.end();
						progress[0] += work;
						stopped = stopped || state.isCanceled() || state.isStopped();
					}
				}

				// Read as (feature has an error) or (the log has errors for this sequence and
				// feature).
				if (feature.hasSomeError() || data.errorLog != null && data.errorLog.hasErrorFor(this.getMe().tag(), feature.tag()) && data.errorLog.getNumErrors() > 0) {
					errors.add(new MeshFeatureError(feature.getDisplayString(), data.errorLog));
				}
			}
		} finally {
			// Building for another sequence must not change the stored key, so it is put back.
			if (otherSequence) {
				feature.setKey(key);
			}
		}

		// The owning sequence advances its current and last built feature; a foreign target
		// sequence has its last built feature cleared.
		if (!otherSequence) {
			this.getMe().setCurrentFeature(feature);
			this.getMe().setLastBuiltFeature(feature);
		} else {
			sequence.setLastBuiltFeature(null);
		}

		// Final meshes become the raw mesh and update the final association for IMPORTED
		// sequences. Others become the current mesh with updated selections.
		if (data.isFinalMesh) {
			int[] nEntities = sequence.info().getNEntities();
			sequence.setMesh(data.mesh, data.cacheTag);
			if (MESH_TYPES.IMPORTED == this.getMeshType()) {
				this.updateFinalAssoc(data.mesh, nEntities);
			}
		} else {
			sequence.setMeshCurrent(data.mesh, data.cacheTag);
			if (MESH_TYPES.IMPORTED == this.getMeshType()) {
				this.updateSelectionAssoc(data.mesh);
			}
		}

		return stopped;
	}

	private String describeFeature(MeshFeature feature) {
		return this.getMe().isAutomatic() ? feature.getOperation().getDescription() : "#" + feature.label();
	}

	private void refreshGeomSequenceMethod() {
		GeomSequenceMethod.refreshProgress();
	}

	/**
	 * The geometry's selections are updated and all geometries are notified of the new
	 * association. Only then is a returned error thrown, so the maps are updated even on failure.
	 */
	public void importMeshAssoc(int[][] assoc) {
		try {
			this.meshBuilding = true;
			FlException error = this.getGeomSequence().updateSelectionsAfterFinGeomChange(assoc, 0, null);
			this.updateAssocMaps(assoc);
			if (error != null) {
				throw error;
			}
		} finally {
			this.meshBuilding = false;
		}
	}

	private void updateAssocMaps(int[][] assoc) {
		Model model = this.getModel();
		String tag = this.getMe().getTag();
		for (GeomSequence sequence : model.geom().getListView()) {
			sequence.notifyImportMeshAssocChanged(tag, assoc);
		}
	}

	/**
	 * Acts only when the current feature is Finalize. It finalizes the association and, for the
	 * master sequence, sets the geometry's forward and inverse assoc maps.
	 */
	private void updateFinalAssoc(Mesh mesh, int[] nEntitiesBefore) {
		MeshFeature currentFeature = this.getMe().getCurrentFeature();
		if (!currentFeature.getType().equals("Finalize")) {
			return;
		}

		this.updateSelectionAssoc(mesh);
		int assocId = currentFeature.getImportAssocID(null);
		AfterBuildData input = new AfterBuildData();
		input.setArray("numgeoment", mesh.getNumEntities());
		AfterBuildData output = new AfterBuildData();
		int newAssocId = this.getMe().getImportAssoc().updateAssoc(mesh, new Mesh(mesh.getSDim()), currentFeature.getType(), assocId);
		this.getMe().getImportAssoc().getAssoc().finalizeAssoc(mesh, input, output);
		if (assocId != newAssocId) {
			currentFeature.setImportAssocID(null, newAssocId);
		}

		if (this.getMasterSequence() == this.getMe()) {
			int[][] selectionMap = output.getIntMatrix("selectionmap");
			int savedInVersion = this.getModel().getSavedInVersion();
			// Models saved below 1172 whose entity counts did not change, and in which no
			// dimension from 1 up maps anything, get an identity selection map.
			if (savedInVersion > 0 && savedInVersion < 1172 && Arrays.equals(nEntitiesBefore, mesh.getNumEntities())) {
				boolean mapped = false;
				for (int dim = 1; dim < selectionMap.length; ++dim) {
					if (ArrayUtil.max(selectionMap[dim]) > 0) {
						mapped = true;
						break;
					}
				}

				if (!mapped) {
					for (int[] map : selectionMap) {
						for (int entity = 0; entity < map.length; ++entity) {
							map[entity] = entity;
						}
					}
				}
			}

			GeomSequence sequence = this.getGeomSequence();
			sequence.setAssocMaps(selectionMap);
			sequence.setAssocMapsNFiniteVoids(0);
			int sdim = this.getSpaceDim();
			int[][] inverseMap = new int[sdim + 1][];
			// Below the space dimension, inverse maps are 1-based with 0 as the default. Example:
			// map {0,2,1} gives inverse[2]=1 and inverse[1]=2.
			for (int dim = 0; dim < sdim; ++dim) {
				inverseMap[dim] = new int[nEntitiesBefore[dim] + 1];
				int[] map = selectionMap[dim];
				for (int entity = 1; entity < map.length; ++entity) {
					int mapped = map[entity];
					if (mapped > 0 && mapped < inverseMap[dim].length) {
						inverseMap[dim][mapped] = entity;
					}
				}
			}

			// For domains, the inverse starts filled with -1 and index 0 is included. Example: map
			// {0,1} with one domain before gives {0,1}.
			inverseMap[sdim] = ArrayUtil.filled(nEntitiesBefore[sdim] + 1, -1);
			int[] domainMap = selectionMap[sdim];
			for (int entity = 0; entity < domainMap.length; ++entity) {
				int mapped = domainMap[entity];
				if (mapped >= 0 && mapped < inverseMap[sdim].length) {
					inverseMap[sdim][mapped] = entity;
				}
			}

			sequence.setInverseAssocMaps(inverseMap);
			sequence.setInverseAssocMapsNFiniteVoids(0);
			this.importMeshAssoc(selectionMap);
		}
	}

	/**
	 * The feature's stored ID is rewritten only when the update returns a different one.
	 */
	private void updateFeatureAssocId(Mesh mesh, Mesh otherMesh, MeshFeature feature, String selectionTag) {
		int assocID = feature.getImportAssocID(selectionTag);
		int aId = this.getMe().getImportAssoc().updateAssoc(mesh, otherMesh, feature.getType(), assocID);
		if (aId != assocID) {
			feature.setImportAssocID(selectionTag, aId);
		}
	}

	/**
	 * Refreshes import associations after a build step, then reapplies every hide and statistics
	 * selection.
	 */
	private void updateSelectionAssoc(Mesh mesh) {
		MeshFeature currentFeature = this.getMe().getCurrentFeature();
		if (currentFeature != null) {
			for (String selectionTag : currentFeature.getSelectionContainerNames(true)) {
				Mesh importedMesh = new Mesh(mesh.getSDim());
				if (currentFeature.isActive()) {
					// Active features use their imported mesh, which may not have more vertices
					// than the full mesh; inactive ones use an empty mesh.
					Mesh featureMesh = currentFeature.getImportedMesh();
					if (featureMesh != null) {
						importedMesh = featureMesh;
					}

					if (importedMesh.getNumVertex() > mesh.getNumVertex()) {
						throw new IllegalStateException("Internal mesh error");
					}
				}

				this.updateFeatureAssocId(mesh, importedMesh, currentFeature, selectionTag);
				for (PropFeature feature : currentFeature.getFeature()) {
					if (feature.hasSelection()) {
						this.updateFeatureAssocId(mesh, importedMesh, (MeshFeature) feature, null);
					}
				}
			}

			this.getMe().getImportAssoc().setMeshSelections(this.getMe(), mesh);
			this.getMe().getImportAssoc().setNastranEntries(this.getMe(), mesh);
			this.updateGeomFromAssoc2(currentFeature);
		}

		List<MeshSelectionContainer> containers = this.getSelectionContainers();
		// Without a current feature, only the first container's association is updated.
		if (currentFeature == null && !containers.isEmpty()) {
			MeshSelectionContainer container = containers.get(0);
			int assocId = container.getImportAssocID(null);
			int newAssocId = this.getMe().getImportAssoc().updateAssoc(mesh, new Mesh(mesh.getSDim()), container.getType(), assocId);
			if (assocId != newAssocId) {
				container.setImportAssocID(null, newAssocId);
			}
		}

		for (MeshSelectionContainer container : containers) {
			MeshFeatureMethod.updateSelection(container, null, true);
		}
	}

	/**
	 * Hide-mesh entries on the same geometry that name this mesh, with the statistics container
	 * always last, so the list is never empty.
	 */
	private List<MeshSelectionContainer> getSelectionContainers() {
		List selectionContainers = new ArrayList<>();
		GeomSequence geomSequence = this.getGeomSequence();
		String tag = this.getEntityTag();
		for (View view : this.getModel().view()) {
			if (view.getGeomSequence() == geomSequence) {
				for (HideMesh hideMesh : view.hideMesh()) {
					if (hideMesh.mesh().equals(tag)) {
						selectionContainers.add(hideMesh);
					}
				}
			}
		}

		selectionContainers.add(this.getMe().getStatistics());
		return selectionContainers;
	}

	/**
	 * Updates every feature after the given one, stopping after the first active one.
	 */
	private void updateGeomFromAssoc2(MeshFeature feature) {
		boolean afterFeature = false;
		for (MeshFeature other : this.getFeatures()) {
			if (afterFeature) {
				other.method().updateGeomFromAssoc();
				if (other.isActive()) {
					return;
				}
			}

			if (other == feature) {
				afterFeature = true;
			}
		}
	}

	/**
	 * Applies only to IMPORTED sequences with features. Containers without an association are
	 * reselected, and those that ignore assoc data get their geometric selection applied again.
	 */
	void refreshImportSelections() {
		if (this.getMeshType() != MESH_TYPES.IMPORTED) {
			return;
		}
		if (this.getFeatureList().size() == 0) {
			return;
		}

		for (MeshSelectionContainer container : this.getSelectionContainers()) {
			if (container.getImportAssocID(null) == 0) {
				MeshFeatureMethod.updateSelection(container, null, true);
				continue;
			}

			if (container.isIgnoreAssocData(null)) {
				MeshFeatureMethod.applyGeomSelection(container, null, this.getMe().getMeshCurrent(), true);
			}
		}

		if (this.getMeshCurrent() != null && this.getMeshCurrent().getNumVertex() != 0) {
			List<StringPair<MeshFeature, String>> ignored = new ArrayList<>();
			try {
				// From the current feature down to the next active one, and for every active
				// unbuilt feature, selections are collected together with their child selections.
				boolean collecting = false;
				MeshFeature currentFeature = this.getMe().getCurrentFeature();
				for (int index = 0; index < this.getFeatures().size(); ++index) {
					MeshFeatureDb db = (MeshFeatureDb) this.getFeatureList().get(index);
					if (db == currentFeature) {
						collecting = true;
					}

					if (collecting || db.getBuildStatus() != FEATURE_STATUS.BUILT && db.isActive()) {
						this.collectIgnoredSelections(db, ignored);
						for (Iterator iterator = db.feature().iterator(); iterator.hasNext();) {
							MeshFeature child = (MeshFeature) iterator.next();
							if (child.hasSelection()) {
								this.collectIgnoredSelections((MeshFeatureDb) child, ignored);
							}
						}

						if (collecting && db.isActive() && db != currentFeature) {
							collecting = false;
						}
					}
				}

				// Selections that were switched to ignore assoc data only during collection are
				// switched back.
				for (StringPair<MeshFeature, String> pair : ignored) {
					pair.first.setIgnoreAssocData(pair.second, false);
				}
			} catch (FlException e) {
				// An illegal selection definition at a feature is tolerated here, while any other
				// error is rethrown.
				if (!e.getMessage().startsWith("Illegal_selection_definition_at_mesh_feature_X#")) {
					throw e;
				}
			}
		}
	}

	/**
	 * For each selection that ignores assoc data: if its state is correct, the geometric selection
	 * is updated; otherwise a missing assoc ID is allocated. Selections that no longer ignore
	 * assoc data are recorded, and all are set to ignore it again.
	 */
	private void collectIgnoredSelections(MeshFeatureDb db, List<StringPair<MeshFeature, String>> ignored) {
		for (String selectionTag : db.getSelectionContainerNames(true)) {
			if (db.isIgnoreAssocData(selectionTag)) {
				if (db.isSelInCorrectState(selectionTag)) {
					db.updateImportGeomSelection();
				} else if (db.getImportAssocID(selectionTag) == 0) {
					db.setImportAssocID(selectionTag, this.getMe().getImportAssoc().getNewAssocFeatureID());
				}

				if (!db.isIgnoreAssocData(selectionTag)) {
					ignored.add(StringPair.of(db, selectionTag));
				}

				db.setIgnoreAssocData(selectionTag, true);
			}
		}
	}

	/**
	 * Updates the features after the given one until the first active one. Only that active
	 * feature's error is kept and thrown afterwards.
	 */
	private void updateAssocFromFeature(MeshFeature feature, Mesh mesh) {
		boolean afterFeature = false;
		FlException error = null;
		for (MeshFeature other : this.getFeatureList()) {
			if (afterFeature) {
				try {
					other.method().updateAssocSelections(mesh);
				} catch (FlException e) {
					if (other.isActive()) {
						error = e;
					}
				}

				if (other.isActive()) {
					break;
				}
			}

			if (other == feature) {
				afterFeature = true;
			}
		}

		if (error != null) {
			throw error;
		}
	}

	/**
	 * Searches back from the feature itself, inclusive. Each inactive feature passed is marked for
	 * rebuild.
	 */
	private MeshFeature findActiveFeatureBefore(MeshFeature feature) {
		MeshFeatureList list = this.getFeatureList();

		for (int index = this.getFeatureList().index(feature.tag()); index >= 0; --index) {
			if (((MeshFeature) list.get(index)).isActive()) {
				return (MeshFeature) list.get(index);
			}

			MeshFeature inactive = (MeshFeature) list.get(index);
			inactive.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
			inactive.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
		}

		return null;
	}

	/**
	 * Features with a remaining selection get the entities left unmeshed by mesh; the others have
	 * the cache cleared.
	 */
	private void applyRemainingEntities(Mesh mesh, MeshFeature feature) {
		if (feature.getOperation().hasSelection()) {
			IMeshSelectionInternal sel = (IMeshSelectionInternal) feature.selection();
			if (feature.selection().isRemaining()) {
				sel.setRemainingEntities(this.computeRemainingEntities(mesh));
			} else {
				sel.setRemainingEntities(null);
			}
		}
	}

	/**
	 * Restores the data at tag for non-import sequences, from cache or by rebuilding, and returns
	 * null if the user stops.
	 */
	private MeshBuildData buildUpToFeatureTag(String tag, double[] progress, double remainingWork) {
		MeshBuildData data = this.initBuildData(new MeshBuildData());
		if (tag == null) {
			return this.initBuildData(data);
		}
		if (this.getMe().isImportSequence()) {
			return this.buildFromFeatureTag(tag, progress, remainingWork);
		}

		List activeList = this.getFeatureList().getActiveList();
		ListIterator iterator = activeList.listIterator();
		MeshFeature feature = null;
		// Walks the built active prefix up to tag, applying attribute operations. A Reference or
		// unbuilt feature there throws.
		while (iterator.hasNext()) {
			feature = (MeshFeature) iterator.next();
			if (feature.getOperationID().equals("Reference")) {
				throw new RuntimeException("Reference operation unsupported here.");
			}

			if (!feature.isBuilt()) {
				throw new FlException("Meshing_sequence_not_executed");
			}

			if (feature.getOperation().isAttributeOperation()) {
				feature.getOperation().build(data, this.getMe(), feature, false, true);
			}

			if (feature.tag().equals(tag)) {
				break;
			}
		}

		if (feature != null && this.prepareMeshForFeature(data, feature, true)) {
			return data;
		}

		// Search backwards for a feature with a cached mesh to start from
		MeshFeature startFeature = null;
		while (iterator.hasPrevious()) {
			startFeature = (MeshFeature) iterator.previous();
			if (this.prepareMeshForFeature(data, startFeature, true)) {
				break;
			}
		}

		// Without a cached start, the rebuild begins at the first feature, and a missing mesh is
		// reinitialized.
		boolean rebuilding = false;
		if (startFeature == null) {
			startFeature = (MeshFeature) iterator.next();
			rebuilding = true;
		}

		if (data.mesh == null) {
			this.initBuildData(data);
			rebuilding = true;
		}

		data.prop = null;
		double work = this.estimateWorkBetween(startFeature, this.getFeatures().get(tag), new int[1]);
		// Example: progress 0.2, work 3 and remainingWork 1 give fraction 0.75, rescaled progress
		// ≈ 1.09, work ≈ 4.09, scale ≈ 5.45 and position 0.2. progress[0] then reports 0.75.
		double fraction = work / (work + remainingWork);
		if (progress[0] > 0.0) {
			progress[0] /= fraction;
			progress[0] = work * progress[0] / (1.0 - progress[0]);
			work += progress[0];
		}

		double scale = work / fraction;
		double position = progress[0] / scale;
		progress[0] = fraction;
		boolean stopped = false;
		ListIterator rebuildIterator = activeList.listIterator();
		while (rebuildIterator.hasNext()) {
			MeshFeature current = (MeshFeature) rebuildIterator.next();
			// Up to the start feature only attribute operations run again; every feature after it
			// is rebuilt.
			if (rebuilding || current.getOperation().isAttributeOperation()) {
				this.applyRemainingEntities(data.mesh, current);
				MeshErrorLog errorLog = data.errorLog;
				IMeshOperation operation = current.getOperation();
				boolean progressStarted = false;
				double featureWork = operation.getWorkEstimate() / scale;
				if (featureWork >= 0.001) {
					String description = this.describeFeature(current);
					Progress.begin("#" + this.getMe().label(), position, featureWork, new String[0], description, "", 0.0, false, description, false, false);
					progressStarted = true;
					this.refreshGeomSequenceMethod();
				}

				MeshFeature builtFeature;
				Mesh builtMesh;
				long builtCacheTag;
				try {
					operation.build(data, this.getMe(), current, true, true);
					builtFeature = current;
					builtMesh = data.mesh;
					builtCacheTag = data.cacheTag;
				} finally {
					if (progressStarted) {
						Progress state = Progress.end();
						position += featureWork;
						stopped = stopped || state.isCanceled() || state.isStopped();
					}
				}

				// A new error log on a feature without a recorded problem is attached and turned
				// into a deferred exception.
				if (errorLog != data.errorLog && !current.hasProblem()) {
					data.errorLog.setContext(null, null);
					operation.addError(current, data.errorLog, data.sourceFeatureLookup);
					data.throwThisError = new MeshFeatureError(current.getDisplayString(), data.errorLog).toException();
				}

				// On stop, the last built feature and its mesh are stored before returning null.
				if (stopped) {
					this.getMe().setLastBuiltFeature(builtFeature);
					if (builtMesh != null) {
						this.getMe().setMesh(builtMesh, builtCacheTag);
					}

					return null;
				}
			}

			if (current.tag().equals(tag)) {
				return data;
			}

			if (((Object) current).equals(startFeature)) {
				rebuilding = true;
			}
		}

		return data;
	}

	/**
	 * Import-sequence counterpart: reuses the target's own mesh, the last built mesh, or meshes
	 * stored by features, and rebuilds only what is needed.
	 */
	private MeshBuildData buildFromFeatureTag(String tag, double[] progress, double remainingWork) {
		MeshBuildData data = this.initBuildData(new MeshBuildData());
		MeshFeatureList list = this.getFeatures();
		int index = list.index(tag);
		MeshFeature feature = (MeshFeature) list.get(index);
		if (this.prepareMeshForFeature(data, feature, false)) {
			return data;
		}

		MeshSequence me = this.getMe();
		MeshFeature lastBuiltFeature = me.getLastBuiltFeature();
		// An inactive last built feature is ignored.
		if (lastBuiltFeature != null && !lastBuiltFeature.isActive()) {
			lastBuiltFeature = null;
		}

		int lastBuiltIndex = lastBuiltFeature != null ? list.index(lastBuiltFeature.tag()) : -1;
		boolean continueFromLastBuilt = false;
		// A target before the last built one reuses cached meshes only when no cache-critical
		// operation lies between them.
		if (lastBuiltFeature != null && index < lastBuiltIndex) {
			boolean cacheCritical = false;
			for (int other = index + 1; other <= lastBuiltIndex; ++other) {
				if (((MeshFeature) list.get(other)).getOperation().isCacheCriticalOperation()) {
					cacheCritical = true;
				}
			}

			if (!cacheCritical && this.prepareMeshForFeature(data, lastBuiltFeature, false) && this.useBuiltFeatureMesh(data, feature)) {
				return data;
			}
		} else if (lastBuiltFeature != null && index > lastBuiltIndex && this.prepareMeshForFeature(data, lastBuiltFeature, false)) {
			continueFromLastBuilt = true;
		}

		if (!continueFromLastBuilt) {
			data = this.initBuildData(new MeshBuildData());
			lastBuiltIndex = -1;
		}

		double work = this.estimateWorkBetween((MeshFeature) list.get(lastBuiltIndex + 1), feature, new int[1]);
		// Simplifies to work + remainingWork. Example: 6 and 2 give 8.
		double scale = work / (work / (work + remainingWork));
		int blockEnd;
		for (int blockStart = lastBuiltIndex + 1; blockStart <= index; blockStart = blockEnd + 1) {
			// A block ends at the next active cache critical operation
			blockEnd = blockStart;
			// Runs of other features form a block that ends before the next active cache-critical
			// operation, which forms its own block.
			for (int other = blockStart; other <= index && (!((MeshFeature) list.get(other)).isActive() || !((MeshFeature) list.get(other)).getOperation().isCacheCriticalOperation()); other++) {
				blockEnd = other;
			}

			int buildStart = blockEnd;
			// Searches back from the block end, not including blockStart, for a feature with a
			// stored mesh, and builds from the feature after it.
			while (buildStart > blockStart) {
				if (!this.useBuiltFeatureMesh(data, (MeshFeature) list.get(buildStart))) {
					buildStart--;
					continue;
				}

				buildStart++;
				// With no remaining work, skipped features no longer count toward the scale.
				if (remainingWork == 0.0) {
					for (int other = blockStart; other < buildStart; other++) {
						MeshFeature skipped = (MeshFeature) list.get(other);
						if (skipped.isActive()) {
							scale -= skipped.getOperation().getWorkEstimate();
						}
					}
				}
				break;
			}

			for (int other = buildStart; other <= blockEnd; other++) {
				MeshFeature current = (MeshFeature) list.get(other);
				if (current.isActive()) {
					IMeshOperation operation = current.getOperation();
					double featureWork = operation.getWorkEstimate() / scale;
					boolean progressStarted = false;
					if (featureWork >= 0.001) {
						String description = this.describeFeature(current);
						Progress.begin("#" + this.getMe().label(), progress[0], featureWork, new String[0], description, "", 0.0, false, description, false, false);
						progressStarted = true;
						this.refreshGeomSequenceMethod();
					}

					boolean stopped = false;
					MeshFeature builtFeature;
					Mesh builtMesh;
					long builtCacheTag;
					try {
						operation.build(data, this.getMe(), current, true, true);
						if (data.isFinalMesh) {
							me.setMesh(data.mesh, data.cacheTag);
						} else {
							me.setMeshCurrent(data.mesh, data.cacheTag);
						}

						builtFeature = current;
						builtMesh = data.mesh;
						builtCacheTag = data.cacheTag;
					} catch (FlException e) {
						operation.addError(current, e);
						throw e;
					} finally {
						if (progressStarted) {
							Progress state = Progress.end();
							progress[0] += featureWork;
							stopped = state.isCanceled() || state.isStopped();
						}
					}

					// Each selection container of the built feature updates its assoc map, and the
					// following features update theirs.
					for (String selectionTag : current.getSelectionContainerNames(true)) {
						me.getImportAssoc().updateAssocMap(current.getImportAssocID(selectionTag), current.getType(), data.mesh, current.getImportedMesh());
					}

					this.updateAssocFromFeature(current, data.mesh);
					if (stopped) {
						this.getMe().setLastBuiltFeature(builtFeature);
						if (builtMesh != null) {
							this.getMe().setMesh(builtMesh, builtCacheTag);
						}

						return null;
					}
				}
			}
		}

		return data;
	}

	/**
	 * Needs an active built feature whose operation kept a mesh. That mesh becomes the non-final
	 * current mesh, and the assoc maps are refreshed.
	 */
	private boolean useBuiltFeatureMesh(MeshBuildData data, MeshFeature feature) {
		IMeshOperation operation = feature.getOperation();
		if (feature.isActive() && feature.isBuilt()) {
			Mesh mesh = operation.getMesh();
			if (mesh == null) {
				return false;
			}

			data.mesh = mesh;
			data.cacheTag = operation.getCacheTag();
			data.isFinalMesh = false;
			this.setMeshCurrent(data.mesh, data.cacheTag);
			this.getMe().setCurrentFeature(feature);
			this.getMe().setLastBuiltFeature(feature);
			for (String selectionTag : feature.getSelectionContainerNames(true)) {
				this.getMe().getImportAssoc().updateAssocMap(feature.getImportAssocID(selectionTag), feature.getType(), data.mesh, feature.getImportedMesh());
			}

			this.updateAssocFromFeature(feature, data.mesh);
			return true;
		}
		return false;
	}

	/**
	 * data.mesh is reset first, so a false result means no mesh was found.
	 */
	private boolean prepareMeshForFeature(MeshBuildData data, MeshFeature feature, boolean useOperationMesh) {
		IMeshOperation operation = feature.getOperation();
		MeshSequence me = this.getMe();
		data.mesh = null;
		// For the last built feature, the result is always true because getMeshCurrent never
		// returns null. IMPORTED sequences treat only Finalize as final.
		if (feature == me.getLastBuiltFeature()) {
			data.mesh = this.getMeshCurrent();
			if (me.getMeshnativeCurrent() == null) {
				data.cacheTag = me.getCacheTagCurrent();
				if (this.getMeshType() == MESH_TYPES.IMPORTED) {
					data.isFinalMesh = feature.getOperationID().equals("Finalize");
				} else {
					data.isFinalMesh = true;
				}
			} else {
				data.cacheTag = me.getCacheTagCurrentCurrent();
				data.isFinalMesh = false;
			}

			// The operation adds its own data only when the feature has no problem.
			if (!feature.hasProblem()) {
				operation.insertMesh(data);
			}
		} else if (useOperationMesh) {
			data.mesh = operation.getMesh();
			data.cacheTag = operation.getCacheTag();
		}

		return data.mesh != null;
	}

	private MeshBuildData initBuildData(MeshBuildData data) {
		GeomSequence sequence = this.getGeomSequence();
		data.geom = sequence;
		data.mesh = new Mesh(sequence.getSDim());
		if (!this.isImportType()) {
			// Non-import sequences key the cache on geometry ID and tag. Import ones key it on
			// dimension and mesh_import, and their start mesh is not final.
			data.cacheTag = CacheManager.getKey(sequence.getGeomId(), this.getMe().tag());
		} else {
			data.cacheTag = CacheManager.getKey(this.getSpaceDim(), "mesh_import");
			data.isFinalMesh = false;
		}

		return data;
	}

	public String current() {
		MeshFeature currentFeature = this.getMe().getCurrentFeature();
		return currentFeature == null ? "" : currentFeature.tag();
	}

	public void current(String tag) {
		this.getMe().setCurrentFeature(this.getMe().feature(tag));
	}

	public void updateStatus() {
		boolean afterSizeDefaults = false;
		FEATURE_STATUS status = FEATURE_STATUS.BUILT;
		for (MeshFeature feature : this.getFeatureList()) {
			if (feature.getOperation().getID().equals("MeshSizeDefault")) {
				afterSizeDefaults = true;
			}

			// The status is passed from feature to feature, with afterSizeDefaults true from the
			// size defaults onward.
			status = feature.updateStatus(status, afterSizeDefaults);
		}
	}

	public int[][] remainingEntities(MeshFeature feature) {
		// The first feature starts with every geometric entity remaining; the others get empty
		// arrays for each dimension.
		if (this.getMe().feature().index(feature.tag()) == 0) {
			return this.computeRemainingEntities((Mesh) null);
		}

		int sdim = this.getSpaceDim();
		int[][] entities = new int[sdim + 1][];
		if (entities[0] == null) {
			for (int dim = 0; dim <= sdim; ++dim) {
				entities[dim] = new int[0];
			}
		}

		return entities;
	}

	private int[][] computeRemainingEntities(Mesh mesh) {
		int sdim = this.getSpaceDim();
		int[] nEntities = this.isImportType() ? this.getMe().infoCurrent().getNEntities() : this.getGeomSequence().getNEntitiesMesh();
		int[][] res = new int[sdim+1][];

		if (mesh == null) { // No previous mesh
			for (int edim = 0; edim <= sdim; edim++) {
				res[edim] = new int[nEntities[edim]];
				for (int i = 0; i < nEntities[edim]; i++) {
					res[edim][i] = i+1;
				}
			}
		} else {
			// Check for meshless domains. they have to be
			// remaining so that bc:s can be defined on them
			int[][] A = mesh.getMeshControlEntities(getGeomSequence().getGeom());
			int[] nEnt = isImportType() ? this.getMe().infoCurrent().getNEntities() : this.getGeomSequence().getNEntities();
			for (int edim = 0; edim <= sdim; edim++) {
				int[] mNEnt = mesh.getMeshedEntities(edim, nEntities[edim]);
				int nEntMeshed = 0;
				for (int i = 0; i < nEnt[edim]; i++) nEntMeshed += mNEnt[i];
				int nNoneProgeny = 0;
				for (int i = 0; i < A[edim].length; i++) {
					if (mNEnt[A[edim][i]] == 0) {
						nNoneProgeny++;
					}
				}

				res[edim] = new int[nEnt[edim] - nEntMeshed + nNoneProgeny];
				int pos = 0;
				for (int i = 0; i < nEnt[edim]; i++) {
					if (mNEnt[i] == 0) {
						res[edim][pos++] = i+1;
					}
				}
				for (int i = 0; i < A[edim].length; i++) {
					if (mNEnt[A[edim][i]] == 0) {
						res[edim][pos++] = A[edim][i]+1;
					}
				}
			}
		}
		return res;
	}

	public boolean hasSizeDefaults() {
		// Reports true while creation is in progress, before the feature exists in the list.
		return this.creatingSizeDefaults ? true : this.getSizeDefaultFeature() != null;
	}

	/**
	 * Returns the first MeshSizeDefault in the generated list, or null.
	 */
	public MeshFeature getSizeDefaultFeature() {
		if (this.getGenFeatureList() != null) {
			Iterator iterator = this.getGenFeatureList().iterator();

			MeshFeature feature;
			do {
				if (!iterator.hasNext()) {
					return null;
				}

				feature = (MeshFeature) iterator.next();
			} while (!feature.getOperationID().equals("MeshSizeDefault"));

			return feature;
		}
		return null;
	}

	/**
	 * Returns the first Finalize feature, or null.
	 */
	public MeshFeature getFinalizeFeature() {
		Iterator iterator = this.getFeatureList().iterator();

		MeshFeature feature;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			feature = (MeshFeature) iterator.next();
		} while (!feature.getOperationID().equals("Finalize"));

		return feature;
	}

	private boolean isSimpleMesh() {
		return (this.getGeomSequence().isEmpty() && this.getSizeDefaultFeature() == null || this.isImportType() || this.getMe().isLockedMesh())
				&& (!this.isImportType() || this.getGenFeatureList() == null || this.getGenFeatureList().size() <= 0)
				&& this.getMeshType() != MESH_TYPES.IMPORTED && this.getGeomSequence().isEmpty();
	}

	public boolean isGeneratedUsingAPI() {
		return (this.getGeomSequence().isEmpty() && this.getSizeDefaultFeature() == null || this.isImportType() || this.getMe().isLockedMesh())
				&& (!this.isImportType() || this.getGenFeatureList() == null || this.getGenFeatureList().size() <= 0)
				&& this.getMeshType() != MESH_TYPES.IMPORTED
				&& (!this.getGeomSequence().isEmpty() || !this.getMesh().isEmpty()) && this.getMeshType() != MESH_TYPES.ADAPTED && !this.getMesh().isEmpty();
	}

	/**
	 * True for a mesh-defined geometry whose sequence has no size defaults and is not locked.
	 */
	public boolean isImportType() {
		return this.getSizeDefaultFeature() == null && !this.getMe().isLockedMesh() && this.getGeomSequence().isDefinedByMesh();
	}

	@Override
	public IModelNode deduceScope() {
		return this.getGeomSequence().getStoredParent();
	}

	public void clearAllModelSelections() {
		GeomSequence sequence = this.getGeomSequence();
		// Zero-filled arrays sized to the geometry's entity count plus one are passed through
		// importMeshAssoc.
		int[][] assoc = new int[this.getSpaceDim() + 1][];

		for (int dim = 0; dim <= this.getSpaceDim(); ++dim) {
			assoc[dim] = new int[sequence.getNEntities()[dim] + 1];
		}

		this.importMeshAssoc(assoc);
	}

	@Override
	public void appendToBatchKey(StringBuilder builder) {
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		if (builder.length() != 0) {
			builder.append("\n");
		}

		// Example: Current child: ftet1, then Child nodes: size, ftet1.
		builder.append("Current child: ").append(this.getMe().current());
		String childTags = "";
		for (MeshFeature feature : this.getFeatureList()) {
			String childTag = feature.tag();
			if ("".equals(childTags)) {
				childTags = childTag;
			} else {
				childTags = childTags + ", " + childTag;
			}
		}

		if (!childTags.equals("")) {
			builder.append("\n").append("Child nodes: ").append(childTags);
		}

		return builder.toString();
	}

	public void canCreateMesh() {
		if (!this.getGeomSequence().getGeom().isEmpty()) {
			throw new FlException("The_geometry_must_be_empty_use_the_copy_operation_to_copy_a_predefined_mesh_onto_a_geometry");
		}
		if (this.getGeomSequence().meshes().length > 1) {
			throw new FlException("Only_one_meshing_sequence_is_allowed_when_creating_a_mesh_using_the_API");
		}
		if (this.getMe().isLockedMesh()) {
			return;
		}

		boolean canSet;
		if (!this.getMesh().isEmpty()) {
			canSet = false;
		} else if (this.getFeatureList().size() == 0) {
			canSet = true;
		} else if (this.getFeatureList().size() > 1) {
			canSet = false;
		} else {
			canSet = this.hasSizeDefaults();
		}

		if (!canSet) {
			throw new FlException("You_need_to_clear_the_mesh_before_you_can_set_mesh_data");
		}
	}

	private MeshFeatureList<MeshFeature> getFeatureList() {
		return this.getMe().getFeature();
	}

	private MeshFeatureList<MeshFeature> getGenFeatureList() {
		return this.getMe().getFeatureGen();
	}

	public boolean isCreatingSizeDefaults() {
		return this.creatingSizeDefaults;
	}

	public boolean isCreatingFinalizeNode() {
		return this.creatingFinalizeNode;
	}

	boolean isAssocUpdating() {
		return this.autoBuilding || ((IGeomSequenceInternal) this.getGeomSequence()).isDoingAssocUpdate();
	}

	public boolean isFinalized() {
		return this.getFinalizeFeature() == null || this.getFinalizeFeature() == this.getMe().getLastBuiltFeature();
	}

	@Override
	protected String postProcessJavaCode(String cls, String topLevelObject) {
		MeshSequence mesh = this.getMe();
		if (ComponentSyntaxUtil.isEnabled()) {
			ModelNode component = ComponentSyntaxUtil.getComponent(mesh, ComponentSyntaxUtil.Context.CREATE);
			if (component != null) {
				// Example: with component syntax, model.component("comp1").mesh().create("mesh1");
				// otherwise the class call is cls.create("mesh1", "geom1").
				return "model.component(\"" + component.tag() + "\").mesh().create(\"" + mesh.tag() + "\");";
			}
		}

		return cls + ".create(\"" + mesh.tag() + "\", \"" + mesh.geom() + "\");";
	}

	public void toggleFinalizeNodeForType(MESH_TYPES type) {
		if (type == MESH_TYPES.ADAPTED) {
			return;
		}

		// IMPORTED adds Finalize nodes to this sequence and its siblings. Other types remove them
		// and the hide entries.
		if (type == MESH_TYPES.IMPORTED) {
			this.createMeshFinalizeNode(true);
		} else {
			this.removeFinalizeNode();
			this.removeHides();
		}
	}

	public String getDefaultName() {
		return this.isMeshPart() ? "Mesh_part" : "Mesh";
	}

	public boolean isMeshPart() {
		return this.getMe().getParentModel() != null && this.getMe().getParentModel().getModelType() == MODEL_NODE_TYPES.MESH_PART;
	}

	private void removeFinalizeNode() {
		MeshFeature finalizeFeature = this.getFinalizeFeature();
		if (finalizeFeature == null) {
			return;
		}

		finalizeFeature.removeFlag(ModelEntity.Flags.NOREMOVE);
		this.getFeatureList().remove(finalizeFeature.tag());
		MeshList container = (MeshList) this.getMe().getContainer();
		for (int index = 0; index < container.size(); ++index) {
			MeshSequence sequence = (MeshSequence) container.get(index);
			if (sequence.getGeom().getTag().equals(this.getGeomSequence().getTag())) {
				sequence.method().removeFinalizeNode();
			}
		}
	}

	/**
	 * Clears the cached imported mesh on every Copy feature, in any sequence, that copies this
	 * mesh.
	 */
	private void clearImportedMeshRefs() {
		String tag = this.getMe().tag();
		Iterator iterator = this.getModel().mesh().iterator();
		while (iterator.hasNext()) {
			for (MeshFeature feature : ((MeshSequence) iterator.next()).feature()) {
				if ("Copy".equals(feature.getOperationID()) && tag.equals(feature.getString("mesh"))) {
					feature.setImportedMesh(null);
				}
			}
		}
	}

	public boolean updateHashKey(boolean updateFeatures) {
		if (this.hashKeyUpdating) {
			return false;
		}
		// Only mesh parts compute a hash key, unless forced.
		if (!this.isMeshPart() && !this.forceUsingHashKey) {
			return false;
		}

		GeomSequence sequence = this.getGeomSequence();
		long hashKey = 0L;
		// Each term is folded in as key × 997 + term: first the unit flag, then the length and
		// angular units, then each feature's key in order.
		hashKey = 997L * hashKey + (sequence.hasAnyUnit() ? 1009 : 1031);
		hashKey = 997L * hashKey + FlStringUtil.getLongHash(sequence.getLengthUnit());
		hashKey = 997L * hashKey + FlStringUtil.getLongHash(sequence.getAngularUnit());

		try {
			this.hashKeyUpdating = true;
			for (MeshFeature feature : this.getFeatureList()) {
				if (updateFeatures) {
					feature.updateHashKey();
				}

				hashKey = 997L * hashKey + feature.getHashKey();
			}
		} finally {
			this.hashKeyUpdating = false;
		}

		// Returns true only when the stored key changed.
		if (hashKey != this.getMe().getHashKey()) {
			this.getMe().setHashKey(hashKey);
			return true;
		}
		return false;
	}

	public String docMarker() {
		return this.isMeshPart() ? "MeshPart" : "MeshSequence";
	}

	@Override
	protected boolean isSameParentModel(ModelEntity entity, ModelNode node) {
		return this.getMe().isMeshPart() ? ((MeshSequence) entity).isMeshPart() : super.isSameParentModel(entity, node);
	}

	/**
	 * IMPORTED and empty sequences, and dimensions without extra mesh entities, keep their
	 * entities; complete sequences use the geometry's own mapping.
	 */
	public int[] mapMeshControlEntitiesToMeshGeom(int dim, int[] entities) {
		MeshSequence me = this.getMe();
		if (me.getType() == MESH_TYPES.IMPORTED) {
			return entities;
		}

		GeomSequence geom = me.getGeom();
		if (geom.getNEntities()[dim] == geom.getNEntitiesMesh()[dim]) {
			return entities;
		}
		if (me.isEmpty()) {
			return entities;
		}
		if (me.isComplete()) {
			return geom.mapGeomToMeshGeom(dim, entities);
		}

		int[][] mapped = new int[entities.length][];
		HashSet<Integer> keptEntities = null;
		CsIntMultimap geomToMeshGeomMap = ((GeomInfoBase) geom.info()).getGeomToMeshGeomMap(dim);
		boolean anyMapped = false;
		int nEntities = geom.getNEntities()[dim];

		for (int index = 0; index < entities.length; ++index) {
			mapped[index] = geomToMeshGeomMap.get(entities[index] - 1);
			if (mapped[index] != null) {
				if (keptEntities == null) {
					keptEntities = new HashSet<>();
					for (int kept : me.getConstructionEntitiesToKeep()[dim]) {
						keptEntities.add(kept);
					}
				}

				boolean usesKeptEntity = false;
				// An entity whose images include a kept construction entity stays unmapped.
				for (int meshEntity : mapped[index]) {
					// Map values and kept entities are both 0-based, so they are compared
					// directly.
					if (meshEntity >= nEntities && keptEntities.contains(meshEntity)) {
						usesKeptEntity = true;
						break;
					}
				}

				if (!usesKeptEntity) {
					anyMapped = true;
				} else {
					mapped[index] = null;
				}
			}
		}

		if (anyMapped) {
			CgKey result = new CgKey();
			// Mapped images are shifted back to 1-based numbers, and others are kept; the result
			// is sorted.
			for (int index = 0; index < entities.length; ++index) {
				if (mapped[index] != null) {
					for (int meshEntity : mapped[index]) {
						result.add(meshEntity + 1);
					}
				} else {
					result.add(entities[index]);
				}
			}

			return result.sortedArray();
		}
		return entities;
	}

	public void synchronizeMesh() {
		// Only on inconsistency does the main node broadcast its raw mesh while the others replace
		// theirs. A second check throws if the keys still differ.
		if (!this.isClusterConsistent()) {
			if (ClusterFileUtil.isMainNode()) {
				ClusterFileUtil.broadcast(this.getMesh(), 0);
			} else {
				Mesh mesh = new Mesh();
				ClusterFileUtil.broadcast(mesh, 0);
				this.getMe().getMeshnative().replaceMesh(mesh);
			}

			if (!this.isClusterConsistent()) {
				throw new FlException("Internal_error_in_meshing_sequence");
			}
		}
	}

	private boolean isClusterConsistent() {
		if (SystemUtil.isCluster()) {
			// All nodes meet at a barrier, then their content keys are compared against the first
			// node's.
			ClusterFileUtil.barrier(this.getClass().getName());
			Object[] keys = ClusterFileUtil.gather(Long.valueOf(this.getMesh().getContentKey()));
			long firstKey = (Long) keys[0];
			boolean consistent = true;
			for (Object key : keys) {
				if (((Long) key).longValue() != firstKey) {
					consistent = false;
					break;
				}
			}

			return consistent;
		}
		return true;
	}

	@Override
	public boolean isInvisibleInGui() {
		if (super.isInvisibleInGui()) {
			return true;
		}

		ModelNode parentModel = (ModelNode) this.getParentModel();
		if (parentModel.getModelType() == MODEL_NODE_TYPES.EXTRA_DIMENSION && parentModel.isAutoGenerated()) {
			return true;
		}

		GeomSequence sequence = this.getGeomSequence();
		if (sequence.isMainGeometry(true)) {
			return false;
		}
		if (sequence.isDeformed()) {
			return false;
		}
		return true;
	}

	public void doAdapStudy(String tag) {
		StudyFeature adapStudy = ModelInternalUtil.getAdapStudy(tag, this.getModel());
		this.getMe().setAdapStudyFeature(adapStudy);
	}

	public String doAdapStudy() {
		String tag = "";
		StudyFeature adapStudyFeature = this.getMe().getAdapStudyFeature();
		// Returns the first study tag, or "" when any link is missing.
		if (adapStudyFeature != null && adapStudyFeature.getStudy() != null && adapStudyFeature.getStudy().get() != null && adapStudyFeature.getStudy().get().length > 0) {
			tag = adapStudyFeature.getStudy().get()[0];
		}

		return tag;
	}

	@Override
	public void createDuplicate(ModelEntity entity) {
		super.createDuplicate(entity);
		MeshSequence sequence = (MeshSequence) entity;
		MeshSequence me = this.getMe();
		// Automatic duplicates copy only the size. Others also copy the type and the features.
		if (me.isAutomatic()) {
			sequence.autoMeshSize(me.autoMeshSize());
			return;
		}

		sequence.setType(me.getType());
		sequence.autoMeshSize(me.autoMeshSize());
		me.feature().method().createDuplicate(sequence.feature());
		if (sequence.isImportSequence()) {
			sequence.getImportAssoc().getAssoc();
		}
	}

	public void setForceUsingHashKey(boolean forceUsingHashKey) {
		this.forceUsingHashKey = forceUsingHashKey;
	}

	@Override
	protected boolean compareAttributes2(ModelEntity entity, AttributesImpl added, AttributesImpl removed, AttributesImpl changed) {
		boolean different = super.compareAttributes2(entity, added, removed, changed);
		MeshSequence me = this.getMe();
		if (this.hasDifferentInterface(entity)) {
			return different;
		}

		MeshSequence sequence = (MeshSequence) entity;
		// The non-short-circuit | runs both comparisons so each difference is recorded.
		return different | this.compareBooleanAttribute("automatic", me.isAutomatic(), sequence.isAutomatic(), added, removed, changed)
				| this.compareDoubleAttribute("autoMeshSize", me.autoMeshSize(), sequence.autoMeshSize(), added, removed, changed);
	}

	private void registerContributorHandler(ModelEntity entity, boolean add) {
		EventManagerWrapper wrapper = new EventManagerWrapper(this.getModel());
		if (add) {
			wrapper.addEntityEventHandler(entity, "ContibutorRemove", this.getMe(), NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
		} else {
			wrapper.removeEntityEventHandler(entity, "ContibutorRemove", this.getMe(), NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
		}
	}

	public ModelEntity getContributorFromTag(String tag) {
		try {
			ModelEntity entity;
			// Example: common/size1 looks up common("size1"), and an unprefixed tag is looked up
			// as physics. Lookup failures become Unknown_contributor.
			if (tag.startsWith("multiphysics/")) {
				entity = this.getMe().getParentModel().multiphysics(tag.substring("multiphysics/".length()));
			} else if (tag.startsWith("physics/")) {
				entity = this.getMe().getParentModel().physics(tag.substring("physics/".length()));
			} else if (tag.startsWith("common/")) {
				entity = this.getMe().getParentModel().common(tag.substring("common/".length()));
			} else {
				entity = this.getMe().getParentModel().physics(tag);
			}

			return entity;
		} catch (FlException e) {
			throw new FlException("Unknown_contributor");
		}
	}

	public String getTagFromContributor(int index, boolean activeOnly) {
		// The index counts active providers or all providers, matching the list used by its
		// caller.
		ModelEntity entity = (activeOnly ? this.getActiveContributors() : this.getMe().getAllSuggestionProviders()).get(index);
		String tag;
		if (entity instanceof PhysicsDb) {
			tag = "physics/" + entity.tag();
		} else if (entity instanceof MultiphysicsCouplingDb) {
			tag = "multiphysics/" + entity.tag();
		} else {
			if (!(entity instanceof CommonFeatureDb)) {
				throw new FlException("Unknown_contributor");
			}

			tag = "common/" + entity.tag();
		}

		return tag;
	}

	public void contribute(String tag, boolean contribute) {
		this.contribute(this.getContributorFromTag(tag), contribute);
	}

	/**
	 * Duplicates are ignored, and a handler is registered or removed only when the list actually
	 * changes.
	 */
	public void contribute(ModelEntity entity, boolean contribute) {
		List contributingInterfaces = this.getMe().getContributingInterfaces();
		if (contribute) {
			if (!contributingInterfaces.contains(entity)) {
				contributingInterfaces.add(entity);
				this.registerContributorHandler(entity, true);
			}
		} else if (contributingInterfaces.remove(entity)) {
			this.registerContributorHandler(entity, false);
		}
	}

	private List<ModelEntity> getActiveContributors() {
		List allSuggestionProviders = this.getMe().getAllSuggestionProviders();
		List<ModelEntity> active = new ArrayList<>();
		for (ModelEntity entity : (List<ModelEntity>) allSuggestionProviders) {
			if (entity.isActive()) {
				active.add(entity);
			}
		}

		return active;
	}

	private static class MeshFeatureError {
		String displayName;
		MeshErrorLog errorLog;

		public MeshFeatureError(String displayName, MeshErrorLog errorLog) {
			this.displayName = displayName;
			this.errorLog = errorLog;
		}

		/**
		 * Uses only the log's first error. Its frames fill the stack trace in reverse, for example
		 * frame 0 of 3 goes to element 2, and frames after the first add their messages. null when
		 * there is no error.
		 */
		FlException toException() {
			if (this.errorLog == null) {
				return null;
			}
			if (this.errorLog.getNumErrors() >= 1) {
				int nFrames = this.errorLog.getNumFrames(0);
				FlException exception = new FlNativeException(this.errorLog.getMessage(0, 0));
				StackTraceElement[] elements = new StackTraceElement[nFrames];

				for (int frame = 0; frame < nFrames; ++frame) {
					elements[nFrames - frame - 1] = new StackTraceElement("Mesh", "native", this.errorLog.getFileName(0, frame), Integer.parseInt(this.errorLog.getLineNumber(0, frame)));
					if (frame > 0) {
						exception.appendMessage(this.errorLog.getMessage(0, frame));
					}

					int nParameters = this.errorLog.getNumParameters(0, frame);
					for (int parameter = 0; parameter < nParameters; ++parameter) {
						exception.addParameterPair(this.errorLog.getParameterName(0, frame, parameter), this.errorLog.getParameterValue(0, frame, parameter));
					}

					String detail = this.errorLog.getDetail(0, frame);
					if (detail != null && detail.length() > 0) {
						exception.addParameterPair("Detail", detail);
					}
				}

				exception.setStackTrace(elements);
				return exception;
			}
			return null;
		}

		/**
		 * Prefixes the owning feature, as in ref1/ftet1.
		 */
		public MeshFeatureError withFeatureName(String featureName) {
			return new MeshFeatureError(featureName + "/" + this.displayName, this.errorLog);
		}
	}
}
