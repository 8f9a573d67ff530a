/*
 * Supplies the behaviour of one geometry sequence feature: renaming, duplication, status tracking,
 * building, error reporting, direct editing of a 2D object, and upkeep of the output selections.
 * Almost every method reaches the feature through getMe(), its operation through operation() and
 * the owning sequence through sequenceInternal(), so the entity must belong to a geometry
 * sequence. updateStatus starts at this feature and then walks each later feature in the linear
 * list. It passes accumulating flags and one shared GeomObjectTempLabels map into
 * updateStatusThis. The edit methods share one path: getEditObjGeom fetches the first imported
 * object, an action record goes to its native Geom2, and applyEditResult handles the reply by
 * refreshing checksums, geometry tags and the sequence build number.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.CumulativeSelection;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GeomDefeature;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectList;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomProblemFeature;
import com.zentaria.model.dbimodel.GeomProblemFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.LocalGeomObjectSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.SketchSnapshotData;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.method.internal.IGeomFeatureInternal;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.GeomObjectTempLabels;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.LinearGeomFeatureList;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.util.FileHashUtil;
import com.zentaria.nativemph.geom.CGHandler;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom2;
import com.zentaria.nativemph.geom.GeomFileImporter;
import com.zentaria.nativemph.geom.GeomImporter;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.NativeObject;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Method object bound to one GeomFeature entity. The constructor passes the entity to the
 * superclass, and getMe() later casts it to IGeomFeatureInternal.
 */
public class GeomFeatureMethod extends GeomMeshFeatureMethod {
	public GeomFeatureMethod(PrimitiveModelEntity me) {
		super(me);
	}

	@Override
	public String scope() {
		return sequenceInternal().scope();
	}

	@Override
	public IGeomFeatureInternal getMe() {
		// The cast throws ClassCastException if the entity does not implement
		// IGeomFeatureInternal, so every helper that calls getMe() assumes this type.
		return (IGeomFeatureInternal) super.getEntity();
	}

	protected IGeomOperation operation() {
		// Narrows the superclass operation to IGeomOperation. getOperationInstance at the end of
		// the class returns this same object.
		return (IGeomOperation) super.getOperationInstance();
	}

	@Override
	protected boolean isSuperDuplicateEnabled() {
		return false;
	}

	@Override
	public void createDuplicate(ModelEntity me_input, Set<String> list) {
		// The superclass copies the common state first. The steps below add geometry that is
		// specific to the feature kind.
		super.createDuplicate(me_input, list);
		GeomFeature copy = (GeomFeature) me_input;

		// A copied EditObject cannot share the stored edit geometry in memory. exportStored writes
		// it to a temporary .mphbin file, prepareEdit(true, false, fn) loads it back into the copy
		// as primary edit geometry, and the filename property is cleared so the copy does not
		// point at the temporary file.
		if (copy.getType().equals("EditObject") && getMe().getImportedGeom().size()>0) {
			String fn = null;
			try {
				fn = SystemUtil.getTempFilePath(".mphbin");
				getMe().exportStored(fn);
				copy.prepareEdit(true,false,fn);
				copy.set("filename", "");
			} catch (IOException ex) {
				throw new FlException(ex);
			} finally {
				// fn is null only when getTempFilePath itself failed. Otherwise the temporary file
				// is deleted on success and on failure.
				if (fn != null) {
					File tmpFile = new File(fn);
					tmpFile.delete();
				}
			}
		}else if (copy instanceof WorkPlaneFeature) {
			// A work plane owns an embedded sequence, and that sequence is duplicated into the
			// copy's own sequence.
			getMe().geom().createDuplicate(copy.geom());
		}else if (copy instanceof GeomSubsequenceCallFeature) {
			GeomSequence ns = getMe().geom();
			if (ns != null) {
				GeomSequence copy_ns = copy.geom();
				// The copied subsequence call may not have a local subsequence yet, so one is
				// created before the source sequence is duplicated into it.
				if (copy_ns == null) {
					copy_ns = ((GeomSubsequenceCallFeature) copy).createLocalSubsequence();
				}
				ns.createDuplicate(copy_ns);
			}
		}
		// Runs after every branch, once the geometry has been copied, and receives the source
		// feature so the operation can finish its own copy work.
		copy.getOperation().postDuplicate(getMe());
	}

	protected IGeomSequenceInternal sequenceInternal() {
		return (IGeomSequenceInternal) getMe().getSequence();
	}

	@Override
	public IUnitConverter getConverter() {
		return sequenceInternal().getUnitConverter();
	}

	public SelectionFeature getDepSel() {
		SelectionFeature retValue = null;
		// Only features with a "selection" property are checked. Any failure, such as an empty
		// output list or an entry of another class, is swallowed and gives null.
		if (getMe().hasPropValue("selection")) {
			try {
				GeomObjectSelectionFeature gs = (GeomObjectSelectionFeature)getMe().getOutputSelection().get(0);
				retValue = gs.getSelectionFeature();
			} catch (Throwable ignored) {
			}
		}
		return retValue;
	}

	public GeomObjectSelection outputSelectionObject() {
		GeomFeature mf = getMe();
		// The first output selection stands for the feature. A feature with no output selections
		// is rejected, and its tag is attached as the "Feature" parameter.
		if (!mf.getOutputSelection().isEmpty()) {
			return (GeomObjectSelection) mf.getOutputSelection().get(0);
		} else {
			FlException fl = new FlException("Not_a_selection_feature");
			fl.addParameterPair("Feature", mf.tag());
			throw fl;
		}
	}

	@Override
	public String label() {
		return FlLocale.localizeAfterPercent(getMe().getEntityName());
	}

	//selection feature can be dependent from geometry feature
	@Override
	public void label(String label) {
		String oldLabel = getMe().getEntityName();
		// mightContainName is a cheap pre-check. The full scan runs only when it reports a
		// possible hit, and it rejects the name only if a cumulative selection already uses it.
		if (sequenceInternal().selection().mightContainName(label)) {
			for (GeomObjectSelectionFeature selFeat : sequenceInternal().selection()) {
				if (selFeat instanceof CumulativeSelection
						&& selFeat.label().equals(label)) {
					throw new FlException(new StringBuilder().append("Duplicate_label_X#").append(FlLocale.encode(label)).toString());
				}
			}
		}
		super.label(label);
		// Problem features have no output selections to refresh, so for them only the rename above
		// takes effect.
		if (getMe() instanceof GeomProblemFeature) {
			return;
		}
		// Selections that depend on each output selection are relabelled. If one refuses, the
		// feature gets its old name back before the exception is rethrown.
		for (GeomObjectSelectionFeature ost : ((GeomFeature) getMe()).getOutputSelection()) {
			try {
				((GeomObjectSelectionFeatureMethod) ost.method()).updateLabelOfDependentSelections();
			} catch (FlException fl) {
				super.label(oldLabel);
				throw fl;
			}
		}

		// A FromMesh feature also passes its new label to the owning sequence. A failure there is
		// ignored, and the feature rename stands.
		if ("FromMesh".equals(operationId())) {
			GeomSequence seq = sequenceInternal();
			if (seq != null) {
				try {
					seq.label(label);
				} catch (FlException ignored) {
				}
			}
		}

		// The hash key is refreshed only when the feature has output selections.
		if (!getMe().getOutputSelection().isEmpty()) {
			((GeomFeature)getMe()).updateHashKey();
		}
	}

	public void find() {
		// Only operations that offer defeaturing detail can search. Except for a GeomDefeature,
		// the sequence is first run up to the point before this feature, so find works on the
		// input state.
		if (!operation().hasDefeaturingDetail()) {
			throw new FlException("Unsupported_geometry_operation");
		}
		GeomSequence gs = sequenceInternal();
		if (!(getMe() instanceof GeomDefeature)) {
			gs.runPre(entityTag());
		}
		try {
			operation().find(true);
		} catch (FlException fl) {
			// Native detail strings are copied into the exception's parameter pairs before it
			// propagates.
			processLibDetails(fl);
			throw fl;
		}
	}

	public GeomSequence geom() {
		// The call goes to GeomSequenceUtil.throwMethodNotAllowed. The null is returned only if
		// that call comes back normally.
		GeomSequenceUtil.throwMethodNotAllowed("geom");
		return null;
	}

	public GeomObject object(String tag) {

		final String id = operation().getID();
		// A tag is resolved only for an EditObject feature, and only against its first imported
		// object. Every other case returns null.
		if (id.equals("EditObject")) {
			List<? extends GeomObject> cont = getMe().getImportedGeom();
			if (!cont.isEmpty()) {
				GeomObject go = (GeomObject) cont.get(0);
				if (go.getTag().equals(tag)) {
					return go;
				}
			}
		}
		return null;
	}

	public String[] objectNames() {
		// Labels of active output objects are returned in list order, with inactive objects
		// skipped. The list capacity is sized for all objects.
		ArrayList<String> lab_al = new ArrayList<String>(getMe().getGeom().size());
		for (GeomObject go : getMe().getGeom()) {
			if (go.isActiveFlag()) {
				lab_al.add(go.getLabel());
			}
		}
		return lab_al.toArray(new String[lab_al.size()]);
	}

	public String[] objectTags() {
		// Same filter as objectNames, but collects tags, so the two arrays line up index by index.
		ArrayList<String> lab_al = new ArrayList<String>(getMe().getGeom().size());
		for (GeomObject go : getMe().getGeom()) {
			if (go.isActiveFlag()) {
				lab_al.add(go.tag());
			}
		}
		return lab_al.toArray(new String[lab_al.size()]);
	}

	public FEATURE_STATUS getDisplayStatus() {
		return operation().getDisplayStatus();
	}


	public int vertexNew() {
		// Each edit action follows one pattern: a request record naming the action and its
		// arguments, and a reply record filled by the native Geom2. The reply must carry a
		// "checksum" int array, which applyEditResult reads.
		GeomObject go = getEditObjGeom();
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "vertexnew");
		AfterBuildData abd2 = new AfterBuildData();
		((Geom2) (Object) go.getGeom()).runEditAction(abd, abd2);
		applyEditResult(go, abd2);
		// The index of the vertex just created is read from the reply after its result has been
		// applied.
		return abd2.getInt("vertex");
	}

	public void vertexDelete(int vert) {
		GeomObject go = getEditObjGeom();
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "vertexdelete");
		abd.setInt("vertex", vert);
		AfterBuildData abd2 = new AfterBuildData();
		((Geom2) (Object) go.getGeom()).runEditAction(abd, abd2);
		applyEditResult(go, abd2);
	}

	public void vertexSnap(int vert) {
		GeomObject go = getEditObjGeom();
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "vertexsnap");
		abd.setInt("vertex", vert);
		AfterBuildData abd2 = new AfterBuildData();
		((Geom2) (Object) go.getGeom()).runEditAction(abd, abd2);
		applyEditResult(go, abd2);
	}

	public void startVertexDisconnect(int edge) {
		GeomObject go = getEditObjGeom();
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "vertexdisconnect");
		// Endpoint 0 selects the start vertex of the edge, and endVertexDisconnect sends 1 for the
		// end vertex.
		abd.setInt("endpoint", 0);
		abd.setInt("edge", edge);
		AfterBuildData abd2 = new AfterBuildData();
		((Geom2) (Object) go.getGeom()).runEditAction(abd, abd2);
		applyEditResult(go, abd2);
	}

	public void endVertexDisconnect(int edge) {
		GeomObject go = getEditObjGeom();
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "vertexdisconnect");
		abd.setInt("endpoint", 1);
		abd.setInt("edge", edge);
		AfterBuildData abd2 = new AfterBuildData();
		((Geom2) (Object) go.getGeom()).runEditAction(abd, abd2);
		applyEditResult(go, abd2);
	}

	public int edgeNew() {
		GeomObject go = getEditObjGeom();
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "edgenew");
		AfterBuildData abd2 = new AfterBuildData();
		((Geom2) (Object) go.getGeom()).runEditAction(abd, abd2);
		applyEditResult(go, abd2);
		// The index of the edge just created comes back in the reply under "edge".
		return abd2.getInt("edge");
	}

	public void edgeDelete(int edge) {
		GeomObject go = getEditObjGeom();
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "edgedelete");
		abd.setInt("edge", edge);
		AfterBuildData abd2 = new AfterBuildData();
		((Geom2) (Object) go.getGeom()).runEditAction(abd, abd2);
		applyEditResult(go, abd2);
	}

	public void buildEditObject(int[] indices) {
		GeomObject go = getEditObjGeom();
		Geom2 geom = (Geom2) (Object) go.getGeom();
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "buildobject");
		// The indices travel under the key "norigent", as the native action expects.
		abd.setIntArray("norigent", indices);
		AfterBuildData abd2 = new AfterBuildData();
		geom.runEditAction(abd, abd2);
		// Unlike the other edit actions, this one calls updateAfterEdit on the geometry before
		// applyEditResult, so the checksum and the copy taken there reflect the updated object.
		geom.updateAfterEdit();
		applyEditResult(go, abd2);
	}

	public void prepareEdit(boolean first, boolean second, String filename) {
		// With a filename, the geometry comes from that file. The file's hash becomes the base for
		// the stored tag, and only the first object group returned by the importer is used.
		if (filename!=null) {
			File fileToLoad = ModelInternalUtil.getExistingFileOrThrow(filename, this.getModel());
			long checksum = FileHashUtil.getFileHash(fileToLoad.getAbsolutePath());
			GeomImporter importer = new GeomFileImporter(fileToLoad.getAbsolutePath());
			importer.run();
			// When second is true, the group must hold at least two objects, or objects[1] throws
			// ArrayIndexOutOfBoundsException.
			NativeObject [] objects = importer.getObjects()[0];
			if (first) {
				// When both objects are requested, the primary slot takes the file's first entry
				// (index 0) and the secondary slot takes the second (index 1). The secondary gets
				// checksum+1 so the two stored tags differ.
				storeEditGeom(checksum, 0, (Geom) objects[0], false);
			}
			if (second) {
				storeEditGeom(checksum+1, 0, (Geom) objects[1], true);
			}
		} else {
			if (first) {
				// Without a file, the primary slot is seeded from the first object of the "input"
				// selection. This happens only while nothing has been imported yet, so an existing
				// edit is not overwritten.
				if (getMe().getImportedGeom().isEmpty()) {
					List<?> objTags = ((GeomFeature)getMe()).selection("input").getGeomObjects();
					if (objTags.size()>0) {
						applyGeomObject((GeomObject)objTags.get(0), false);
					}
				}
			} else if (second) {
				List<? extends GeomObject> importedObjs = getMe().getImportedGeom();
				if (importedObjs.size()>=1) {
					applyGeomObject((GeomObject)importedObjs.get(0), true);
				}
			} else {
				// With neither flag set, storeEditGeom gets a null geometry and installs an empty
				// Geom2.
				storeEditGeom(0, -1, null, false);
			}
		}
	}

	private void applyGeomObject(GeomObject go, boolean secondary) {
		Geom g = null;
		long t = 0;
		int ctc = 0;
		// A null object gives tag 0, index 0 and a null geometry, which takes the empty-geometry
		// path in storeEditGeom.
		if (go != null) {
			g = go.getGeom();
			t = go.getGeomTag();
			ctc = go.getGeomIndex();
		}
		storeEditGeom(t, ctc, g, secondary);
	}

	private void storeEditGeom(long t, int ctc, Geom g, boolean secondary) {
		long tag;
		// An empty edit gets the fixed tag 2222. Otherwise t, the geometry checksum, the entity id
		// and the hash of the sequence reference tag are folded in with multiplier 2311, and long
		// overflow wraps silently. For example t=1, checksum 10 and id 3 give
		// ((1*2311+10)*2311+3)*2311 + hash = 12395820374 + hash.
		if (g == null) {
			tag = 2222;
		} else {
			tag = t * 2311 + g.geomChecksum();
			tag = tag * 2311 + getMe().getId();
			tag = tag * 2311 + FlStringUtil.getLongHash(sequenceInternal().getReferenceTag());
		}
		Geom2 gn = null;
		if (g != null) {
			// The edit works on the result of createEditCopy. With no geometry, a new Geom2(-1) is
			// used instead.
			gn = (Geom2) (Object) g.createEditCopy();
		} else {
			gn = new Geom2(-1);
		}
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "prepareedit");
		AfterBuildData abd2 = new AfterBuildData();
		// The "prepareedit" action readies the object for editing, and its reply supplies the
		// checksum used below.
		gn.runEditAction(abd, abd2);

		// Copies of the currently imported geometries are collected, with null entries kept, so
		// the stored list can be rebuilt with only slot 0 or slot 1 replaced.
		List<Geom> orgGeoms = new ArrayList<Geom>();
		for (GeomObject importedObj : getMe().getImportedGeom()) {
			Geom orgGeom = importedObj.getGeom();
			orgGeoms.add(orgGeom == null ? null : orgGeom.copy());
		}
		if (secondary) {
			// A secondary needs a primary in slot 0. An empty list is an error, a single entry
			// gets the new geometry appended, and two or more entries have slot 1 replaced.
			if (orgGeoms.size() < 2) {
				if (orgGeoms.isEmpty()) {
					throw new RuntimeException("Internal error in GeomEdit");
				}
				orgGeoms.add(gn);
			} else {
				orgGeoms.set(1 ,gn);
			}
			// The whole list is cleared and then stored again under one tag with the "geomedit"
			// kind, so both slots share that tag.
			getMe().clearImportedGeom();
			getMe().storeImportedGeom(tag, orgGeoms.toArray(new Geom[0]), "geomedit");
			// The secondary path only records the checksum. It does not call applyEditResult, so
			// geometry tags and the build number stay as they were.
			getMe().set("checksum", abd2.getIntArray("checksum"));
		} else {
			// The new geometry goes into slot 0, either replacing the old primary or becoming the
			// only entry. applyEditResult is then called on the freshly stored first object.
			if (orgGeoms.size() < 1) {
				orgGeoms.add(gn);
			} else {
				orgGeoms.set(0 ,gn);
			}
			getMe().clearImportedGeom();
			getMe().storeImportedGeom(tag, orgGeoms.toArray(new Geom[0]), "geomedit");
			applyEditResult(getMe().getImportedGeom().get(0), abd2);
		}
	}

	public void setVtxCoord(int vert, double x, double y) {
		GeomObject go = getEditObjGeom();
		AfterBuildData abd = new AfterBuildData();
		// The new coordinates travel as "xvertex" and "yvertex"; only the first two coordinates
		// are set.
		abd.setString("action", "setvertexcrd");
		abd.setInt("vertex", vert);
		abd.setDouble("xvertex", x);
		abd.setDouble("yvertex", y);
		AfterBuildData abd2 = new AfterBuildData();
		((Geom2) (Object) go.getGeom()).runEditAction(abd, abd2);
		applyEditResult(go, abd2);
	}

	public void setEdgeVertex(int edge, boolean endpoint, int vert) {
		GeomObject go = getEditObjGeom();
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "setedgevertex");
		abd.setInt("edge", edge);
		// The endpoint flag maps true to 1 (end) and false to 0 (start), matching the disconnect
		// actions.
		abd.setInt("endpoint", endpoint ? 1 : 0);
		abd.setInt("vertex", vert);
		AfterBuildData abd2 = new AfterBuildData();
		((Geom2) (Object) go.getGeom()).runEditAction(abd, abd2);
		applyEditResult(go, abd2);
	}

	public void setEdgeMfdDegree(int edge, int degree) {
		GeomObject go = getEditObjGeom();
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "setedgedegree");
		abd.setInt("edge", edge);
		abd.setInt("degree", degree);
		AfterBuildData abd2 = new AfterBuildData();
		((Geom2) (Object) go.getGeom()).runEditAction(abd, abd2);
		applyEditResult(go, abd2);
	}

	public void setEdgeMfdCtrl(int edge, int degree, double [][]ctrl) {
		GeomObject go = getEditObjGeom();
		AfterBuildData abd = new AfterBuildData();
		abd.setString("action", "setedgectrlpoints");
		abd.setInt("edge",edge);
		abd.setInt("degree", degree);
		// Control points travel as a matrix under "ctrlpoints" together with the degree.
		abd.setDoubleMatrix("ctrlpoints", ctrl);
		AfterBuildData abd2 = new AfterBuildData();
		((Geom2) (Object) go.getGeom()).runEditAction(abd, abd2);
		applyEditResult(go, abd2);
	}
	/**
	 * @return Exception or null
	 */
	public final FlException updateInputSelections() {
		// Failures are not thrown. The first exception met is kept and returned, and later ones
		// are dropped, so callers must check the result.
		FlException ex = null;
		// A feature inside a sub-list whose owner is a RemoveDetails feature first makes that
		// owner update its own inputs.
		if (getMe().isInSubFeature()) {
			GeomFeatureList li = (GeomFeatureList) ((GeomFeature)getMe()).getContainer();
			PrimitiveModelEntity child = li.getContainer();
			GeomFeature removeDetails = (GeomFeature) child;
			if (removeDetails.isRemoveDetails()) {
				FlException ex2 = removeDetails.method().updateInputSelections();
				if (ex == null) {
					ex = ex2;
				}
			}
		}
		// Selections are brought up to date only on an active branch, and not for the
		// RemoveDetails feature whose sub-list holds the sequence's current feature.
		if (isOnActiveBranch() &&
				!isCurrentRemoveDetails()) {
			String dead []= operation().getSelPropNames(false);
			for (String nm : dead) {
				AbstractSelection as = getPropValue(nm).getSelection();
				if (as instanceof GeomObjectSelection) {
					// Only properties whose selection is a GeomObjectSelection are updated. The
					// operation's post-update hook runs after all of them, and then the
					// contribution key is saved.
					FlException ex2 = getMe().selection(nm).updateToCurrentState();
					if (ex == null) {
						ex = ex2;
					}
				}
			}
			FlException ex2 = operation().postUpdateInputSelection();
			if (ex == null) {
				ex = ex2;
			}
			saveInputCumSelContributionKey();
		}
		return ex;
	}

	private boolean isCurrentRemoveDetails() {
		// True when this feature is a RemoveDetails feature and the sequence's current feature
		// sits in its sub-list, meaning the current feature's container's container is this
		// feature.
		return getMe().isRemoveDetails() && sequenceInternal().getCurrent().getContainer().getContainer()==getMe();
	}

	public int getNActiveObjects() {
		// Counts the same objects that objectNames and objectTags list.
		int n = 0;
		for (GeomObject go : getMe().getGeom()) {
			if (go.isActiveFlag()) {
				n++;
			}
		}
		return n;
	}

	public boolean objectsAreActive() {
		String actKey = ((GeomFeature)getMe()).getKey();
		// An empty key means the state is worked out from the feature's own active flag and its
		// branch. Any other key is read as inactive only when it equals "[notactive]", and the
		// assertion checks that the first object's flag agrees.
		if (actKey.isEmpty()) {
			if (getMe().isActiveFlag()
					&& getMe().isOnActiveBranch()) {
				return true;
			} else {
				return false;
			}
		} else {
			boolean retVal = !actKey.equals("[notactive]");
			assert (getMe().getGeom().size()==0 ||
					((GeomObject)getMe().getGeom().get(0)).isActiveFlag()==retVal);
			return retVal;
		}
	}

	public void prepareUpdateCGHandlerFromFeature() {
		try {
			// Pushes the feature's properties into the native handler. Any failure first gets
			// library details and a building-error prefix with the feature and sequence labels.
			CGHandler cgh = sequenceInternal().getCgHandlerNative();
			operation().prepareSetCGHandlerProperties(cgh);
		} catch (FlException fl) {
			processLibDetails(fl);
			fl.prependMessage(new StringBuilder().append("Error_while_building_X_in_Y#").append(
					label()).append("#").append(sequenceInternal().label()).toString());
			throw fl;
		}

	}

	public void updateFeatureFromCGHandler(boolean includeSymbols, SketchSnapshotData ssd) {
		try {
			CGHandler cgh = sequenceInternal().getCgHandlerNative();
			// The handler is told that the feature counts only when it is used in build, active
			// and on an active branch. Symbol properties are read back only on request.
			operation().updateFromCGHandler(cgh,	this.operation().isUsedInBuild()
					&& this.isActive() && this.isOnActiveBranch(),false,ssd);
			if (includeSymbols) {
				operation().updateSymbolPropertiesFromCGHandler(cgh,ssd);
			}
		} catch (FlException fl) {
			processLibDetails(fl);
			fl.prependMessage(new StringBuilder().append("Error_while_building_X_in_Y#").append(
					label()).append("#").append(sequenceInternal().label()).toString());
			throw fl;
		}
	}

	//show message from geometry node
	public String message() {
		// Returns an empty string when there is no problem. Otherwise the first error is
		// preferred, then the first warning, and its localized "message" is returned.
		if (!getMe().hasProblem()) {
			return "";
		} else {
			GeomProblemFeatureList probFeatList = getMe().problem();
			String [] errorNames = probFeatList.errorNames();
			if (errorNames.length==0) {
				errorNames = probFeatList.warningNames();
				if (errorNames.length==0) {
					return "";
				}
			}
			return FlLocale.getErrorString(getMe().problem(errorNames[0]).getString("message"));
		}
	}

	@Override
	public void active(boolean choice) {
		// Setting the same value does nothing. When the feature is enabled and the sequence state
		// before it is correct, with the contribution key ignored, its input selections are
		// refreshed before the status walk, which then reaches every later feature.
		if (choice!=isActive()) {
			super.active(choice);
			GeomSequence sequence = sequenceInternal();
			if (choice &&
					sequence.isCurrentStateCorrectIgnoreCumSelKey(sequence.getPreceding(buildTag()))) {
				getMe().updateInputSelections();
			}
			updateStatus(true,false, false, false, false);
			((GeomFeature)getMe()).updateHashKey();
		}
	}

	public void tagHelper(String removeStart, int removeEnd) {
		// Each output object's tag becomes removeStart plus the tail of the old tag from index
		// removeEnd. For example, "ab3" with removeStart "b" and removeEnd 2 becomes "b3".
		// removeEnd larger than the tag length throws.
		GeomObjectList geomObjs = getMe().getGeom();
		if(geomObjs!=null) {
			for(String gobjStr : geomObjs.tags()) {
				GeomObject gObj = (GeomObject) geomObjs.get(gobjStr);
				boolean wasRetagable = gObj.isRetagable();
				// Objects marked NORETAG are unlocked only for the rename. The finally block puts
				// the flag back even when tag() throws.
				if (!wasRetagable) {
					gObj.removeFlag(ModelEntity.Flags.NORETAG);
				}
				try {
					gObj.tag(removeStart + gObj.tag().substring(removeEnd,gObj.tag().length()));
				} finally {
					if (!wasRetagable) {
						gObj.addFlag(ModelEntity.Flags.NORETAG);
					}
				}
			}
		}
	}

	public void importData() {
		// After the import, the feature is marked edited, listeners are told, and the sequence
		// runs up to this feature so the new data is built at once.
		operation().importData();
		getMe().setBuildStatusGen(FEATURE_STATUS.EDITED);
		getMe().notifyPropertyChanged(null);
		sequenceInternal().run(entityTag());
	}

	public void notifyPropertyChanged (boolean sync, PropValueUtil.PropValueNotification notification) {
		// build sets the building flag around execution, so property writes made by the build
		// itself return here and do not reset the status or the hash key.
		if (getMe().isBuilding()) {
			return;
		}
		// Defeature features skip the status and hash update, and only the operation is notified.
		if (!(getMe() instanceof GeomDefeature)) {
			updateStatus(true, false, false, false, false);
			((GeomFeature)getMe()).updateHashKey();
		}
		operation().notifyPropertyChanged(sync, notification!=null?notification.pv:null);
	}

	public void disposeThis() {}

	public void updateObjectExistFlags(GeomObjectTempLabels labels) {
		// A feature that consumes its inputs first marks the objects of its removable input
		// selections as removed. Then each active output object is marked existing with value 1.
		if (!keepsInputs()) {
			for (String nm : getMe().getOperation().getRemovableInputPropNames()) {
				AbstractSelection as = getPropValue(nm).getSelection();
				if (as instanceof IGeomObjectSelectionInternal) {
					((IGeomObjectSelectionInternal)as).selectionMethod().markObjectsRemoved(labels);
				}
			}
		}
		for (GeomObject go : getMe().getGeom()) {
			if (go.isActiveFlag()) {
				labels.setValue(go, 1);
			}
		}
	}

	public boolean isFinalize() {
		return entityTag().equals("fin");
	}

	public boolean isLastEnabledNonSel() {
		GeomFeatureList all = sequenceInternal().getFeature();
		// Scans only the features after this one. Any active feature that is not a geometry
		// selection makes the answer false.
		for (int j = all.index(((GeomFeature)getMe()).tag()) + 1; j < all.size(); j++) {
			if (all.get(j).isActive() &&
					!((GeomFeature) all.get(j)).getOperation().isGeomSelection()) {
				return false;
			}
		}
		return true;
	}

	public boolean isOnActiveBranch() {
		// The feature's own "active" property is checked only when it exists. After that, every
		// ancestor reached through getParentIf must have active set, and the first disabled one
		// ends the check.
		if (getMe().hasPropValue("active") && !getMe().getBoolean("active")) {
			return false;
		} else {
			GeomFeature pAr = getMe().getParentIf();
			while (pAr!=null) {
				if (!pAr.getBoolean("active")) {
					return false;
				}
				pAr = pAr.getParentIf();
			}
			return true;
		}
	}

	@Override
	public LicenseRequirement[] getRequiredLicenses(boolean collectSubEntities) {
		return super.getRequiredLicenses(collectSubEntities);
	}

	/**
	 * Updates the status of this feature and of the features that follow it.
	 */
	public final void updateStatus(
			boolean keyChanged,
			boolean statusChanged,
			boolean forceAddRemove,
			boolean repeatedAdded,
			boolean propagatePeturb) {
		// messages are only evaluated for a plain key change
		boolean showMess = keyChanged && !statusChanged && !forceAddRemove && !repeatedAdded && !propagatePeturb;
		IGeomSequenceInternal seq = sequenceInternal();
		// The delay object stays open for the whole walk and is closed even when an update throws.
		try (GeomSequenceMethod.DelayUpdateStatus duStatus = seq.method().new DelayUpdateStatus()) {
			// One label map is shared by this feature and all later ones, so each feature sees the
			// object states recorded by those before it.
			GeomObjectTempLabels labels = new GeomObjectTempLabels();
			FEATURE_STATUS fs = ((GeomFeature)getMe()).getStatus();

			// If this feature reports an add/remove change, the later features are handled as if
			// geometry had been added or removed.
			if (updateStatusThis(	keyChanged, statusChanged, forceAddRemove, repeatedAdded, showMess,labels)) {
				forceAddRemove = true;
			}
			if (getMe().getStatus()!=fs) {
				statusChanged = true;
			}
			// The walk runs only when something changed. Later features get propagatePeturb as
			// their keyChanged and false for repeatedAdded. Once statusChanged or forceAddRemove
			// turns true, it stays true for every feature after that point.
			if (statusChanged || forceAddRemove || propagatePeturb) {
				LinearGeomFeatureList feats = seq.getFeatureLinear();
				// Starts just after this feature. For a feature at index 2 of 5, only indices 3
				// and 4 are visited.
				for (int i = feats.index(entityTag()) + 1; i < feats.size(); i++) {
					IGeomFeatureInternal afeat = (IGeomFeatureInternal) feats.get(i);
					fs = afeat.getStatus();
					if (afeat.method().updateStatusThis(
							propagatePeturb,
							statusChanged,
							forceAddRemove,
							false,
							showMess,
							labels)) {
						forceAddRemove = true;
					}
					if (afeat.getStatus()!=fs) {
						statusChanged = true;
					}
				}
				// After the walk, work-plane status is refreshed. In a 3D sequence where objects
				// were added or removed, each 2D sequence that can be edited in the GUI
				// re-evaluates its extra input.
				seq.method().updateWorkPlaneStatus();
				if (forceAddRemove && seq.getSDim() == 3) {
					for (GeomSequence gs : seq.getModel().geom()) {
						if (gs.isEditableInGui() && gs.getSDim() == 2) {
							gs.method().update2DStatusDueToExtraInput();
						}
					}
				}
			}
		}

	}

	public boolean updateStatusThis(
			boolean keyChanged,
			boolean statusChanged,
			boolean newGeomAdded,
			boolean repeatedAdded,
			boolean showMess,
			GeomObjectTempLabels labels) {
		// Does nothing unless the key changed, the status changed, or geometry was added and the
		// operation takes extra input.
		if (keyChanged || statusChanged
				|| //extra input may be already built from an assoc selection
				(newGeomAdded && operation().hasExtraInput())
				) {
			// For a key change, a rebuild is needed when the state key differs. Otherwise it is
			// needed when the status is already EDITED.
			boolean recalculateRequired = keyChanged
					?getMe().isStateKeyChanged()
					:getMe().getStatus() == FEATURE_STATUS.EDITED;
			boolean selectionBuilt = updateSelectionStatus(labels, showMess)
					&& !operation().extraInputHasChanged();
			boolean featuresBuilt = allFeaturesBuilt();
			setFeatureStatus(recalculateRequired, selectionBuilt && featuresBuilt, labels);
			// Only a subsequence call in a 3D sequence reports onward changes, and it does so when
			// the key changed or geometry was added.
			if (!(getMe() instanceof GeomSubsequenceCallFeature)
					|| sequenceInternal().getSDim() != 3) {
				return false;
			} else {
				return !keyChanged && !newGeomAdded ? false : true;
			}
		}
		return false;
	}

	protected boolean allFeaturesBuilt() {
		// Sub-features must all be built, but problem features are ignored.
		Iterator<?> fi = getMe().feature().iterator();
		while (fi.hasNext()) {
			PropFeature pf = (PropFeature) fi.next();
			if (!((GeomFeature)pf).isBuilt()
					&& !(pf instanceof GeomProblemFeature)) {
				return false;
			}
		}
		return true;
	}

	protected boolean updateSelectionStatus(GeomObjectTempLabels labels, boolean showMess) {
		boolean isSelectionBuild = true;
		IGeomOperation op = operation();
		// The finalize feature and coordinate-based selections count as built only when every
		// feature before this one in the linear list is built.
		if (isFinalize()
				|| op.isGeomCoordinateSelection()) {
			LinearGeomFeatureList ll = sequenceInternal().method().getFeatureLinear();
			isSelectionBuild = GeomSequenceMethod.isBuiltVariantUpTo(ll,
					ll.index(buildTag()) - 1, isFinalize());
		} else if (!op.ignoreSelectionInStatusUpdate(showMess)) {
			String [] dead = op.getSelPropNames(true);
			Set<String> deadObjects = new HashSet<String>();
			// Removable inputs are consumed when the feature does not keep its inputs, and those
			// selections are checked with the keep flag set to false.
			if (!keepsInputs()) {
				for (String del : op.getRemovableInputPropNames()) {
					deadObjects.add(del);
				}
			}
			// chk and cgk collect per-object states by index. They are written to the labels only
			// after all checks, so the checks below do not see each other's results.
			ArrayList<GeomObject> chk = new ArrayList<GeomObject>();
			CgKey cgk = new CgKey();
			for (int i = 0; i < dead.length; i++) {
				if (getMe().hasPropValue(dead[i])) {
					AbstractSelection as = getPropValue(dead[i]).getSelection();
					if (as instanceof IGeomObjectSelectionInternal) {
						if (!((IGeomObjectSelectionInternal)as).updateObjectStatus(
								labels, chk, cgk, !deadObjects.contains(dead[i]))) {
							isSelectionBuild = false;
						}
						// A local selection that names another selection also needs that source
						// built. For a cumulative selection, that means every contribution before
						// this feature; otherwise the owning feature must be built.
						if (as instanceof LocalGeomObjectSelection) {
							LocalGeomObjectSelection gs = (LocalGeomObjectSelection)as;
							if (gs.named() != null && gs.named().length() > 0) {
								GeomObjectSelection tselect = gs.getNamedSelection();
								if (tselect instanceof CumulativeSelection) {
									if (!((CumulativeSelection)tselect).
											allContributionsAreBuilt(sequenceInternal().getPreceding(buildTag()))) {
										isSelectionBuild = false;
									}
								} else if (!tselect.getOwner().isBuilt()){
									isSelectionBuild = false;
								}
							}
						}
					}
				}
			}
			// Geometry selection features also check each referenced selection. The break leaves
			// only the current property's list, and later properties are still checked.
			if (op.isGeomSelection()) {
				String preceding = sequenceInternal().getPreceding(entityTag());
				for (String propName : op.getSelectionInputProperties()) {
					for (GeomObjectSelection objSel : (List<GeomObjectSelection>) (List) getMe().getReferenceArray(propName)) {
						if (objSel instanceof CumulativeSelection) {
							if (!((CumulativeSelection)objSel).allContributionsAreBuilt(preceding)) {
								isSelectionBuild = false;
								break;
							}
						} else if (!objSel.getOwner().isBuilt()) {
							isSelectionBuild = false;
							break;
						}
					}
				}
			}
			// Even when everything is built, a changed contribution key marks the inputs as not
			// built, so the feature is rebuilt.
			if (isSelectionBuild) {
				if (inputCumSelContributionKeyHasChanged()) {
					isSelectionBuild = false;
				}
			}
			for (int i = 0; i < chk.size(); i++) {
				labels.setValue(chk.get(i), cgk.get(i));
			}
		}
		return isSelectionBuild;
	}

	public String buildTag() {
		// Tags are joined with "/" from the outermost owning feature inward. For example, feature
		// "fil1" inside the sub-list of "rd1" gives "rd1/fil1".
		GeomFeature mp = getMe();
		PrimitiveModelEntity owner = null;
		if (mp.getContainer() instanceof GeomFeatureList) {
			owner = mp.getContainer().getContainer();
		}
		if (owner instanceof GeomFeature) {
			return ((GeomFeature) owner).method().buildTag() + "/" + mp.getTag();
		} else {
			return mp.getTag();
		}
	}

	public void saveInputCumSelContributionKey() {
		// Features without a "cumselkey" property skip saving, and
		// inputCumSelContributionKeyHasChanged reports false for them.
		if (getMe().hasProperty("cumselkey")) {
			getMe().set("cumselkey", computeContributionKey());
		}
	}

	public boolean inputCumSelContributionKeyHasChanged() {
		if (getMe().hasProperty("cumselkey")) {
			if (!getMe().getString("cumselkey").equals(computeContributionKey())) {
				return true;
			}
		}
		return false;
	}

	private String computeContributionKey() {
		// Starts from 0 and folds in the contribution of each named source of a local selection,
		// then of each referenced selection in geometry selection features. The result is returned
		// as a decimal string for the "cumselkey" property.
		long cumSelKey = 0;
		IGeomOperation op = operation();
		String [] dead = op.getSelPropNames(true);
		String preceding = sequenceInternal().getPreceding(getMe().buildTag());
		for (String dn : dead) {
			if (getMe().hasPropValue(dn)) {
				AbstractSelection as = getPropValue(dn).getSelection();
				if (as instanceof LocalGeomObjectSelection) {
					GeomObjectSelectionFeature gs = ((LocalGeomObjectSelection)as).getNamedSelection();
					if (gs != null) {
						cumSelKey = ((GeomObjectSelectionFeatureMethod)gs.method()).calcContributionKey(cumSelKey, preceding, dn);
					}
				}
			}
		}
		if (op.isGeomSelection()) {
			for (String propName : op.getSelectionInputProperties()) {
				for (GeomObjectSelectionFeature objSel : (List<GeomObjectSelectionFeature>) (List) getMe().getReferenceArray(propName)) {
					cumSelKey = ((GeomObjectSelectionFeatureMethod)objSel.method()).calcContributionKey(cumSelKey, preceding, propName);
				}
			}
		}
		return Long.toString(cumSelKey);
	}

	protected void setFeatureStatus(boolean recalculateRequired, boolean selectionBuild, GeomObjectTempLabels labels) {
		// A needed recalculation always wins with EDITED. Otherwise an active, build-relevant
		// feature whose selections are not built gets NEEDS_REBUILD, and every other case copies
		// the last build status.
		if (recalculateRequired) {
			getMe().setStatus(FEATURE_STATUS.EDITED);
		} else {
			if (!selectionBuild && getMe().isActiveFlag()
					&& operation().isUsedInBuild()) {
				getMe().setStatus(FEATURE_STATUS.NEEDS_REBUILD);
			} else {
				getMe().setStatus(getMe().getBuildStatus());
			}
		}
		// Each active output object is marked 1 only when the feature is both active and built,
		// and 0 otherwise.
		boolean existingAndBuilt = getMe().isActiveFlag() && getMe().isBuilt();
		for (GeomObject go : getMe().getGeom()) {
			if (go.isActiveFlag()) {
				labels.setValue(go, existingAndBuilt ? 1 : 0);
			}
		}
	}

	final IGeomOperation.PreBuildInfo preBuild2(double lengthTol,
			double drcp,
			GeomFeature feature) {
		// The error is reported against the given feature, which may differ from this one, without
		// live-link handling, and is then rethrown.
		try {
			return operation().preBuild(lengthTol, drcp);
		} catch (FlException ex) {
			feature.method().reportBuildError(ex, false);
			throw ex;
		}
	}
	public final void build(List<GeomFeatureList> li, boolean suppressReportErrors) {
		// Features that are enabled, used in build and on an active branch are executed. All
		// others go through executeDisabled and are always marked BUILT.
		if (isActive() && operation().isUsedInBuild() && isOnActiveBranch()) {
			getMe().setBuilding(true);
			// The key is saved before execution so it can be restored if the build is cancelled or
			// an import or live link fails.
			String key = ((GeomFeature)getMe()).getKey();
			try (MultiphysicsUtil.SelectionCacheCloseable sc = new MultiphysicsUtil.SelectionCacheCloseable(getModel().material())) {
				// Derived import handling is suspended during execute. updateDerivedEntities
				// returns the entities to remove and fills deletedEnts, which then gets event
				// handlers.
				setDerivedImportSuspended(true);
				operation().execute(li);
				Set<String> deletedEnts = new java.util.HashSet<String>();
				removeDerivedImportEntities(operation().updateDerivedEntities(deletedEnts));
				addDerivedImportEventHandlers(deletedEnts);
			} catch (FlException fl) {
				boolean liveLink = false;
				if ("Import".equals(operation().getID()) || operation().isLiveLink()) {
					liveLink = true;
				}
				// After a cancel, or any failure of an Import or live-link operation, the
				// pre-build key is put back.
				if (fl.isCancelException() || liveLink ) {
					(getMe()).setKey(key);
				}
				if (!suppressReportErrors) {
					reportBuildError(fl, liveLink);
				}
				throw fl;
			} finally {
				// Runs on success and failure, so the building flag never stays set.
				setDerivedImportSuspended(false);
				getMe().setBuilding(false);
			}
			boolean errorEnabled = operation().isConstraintFeature();
			if (getMe().hasProblemFeature()) {
				// With problem features present, the result is WARNING unless the operation is a
				// constraint feature with at least one error, which gives ERROR.
				FEATURE_STATUS rs = !errorEnabled || (getMe().problem( )).errorNames().length <=0?
						FEATURE_STATUS.WARNING:FEATURE_STATUS.ERROR;
				getMe().setBuildStatus(rs);
			} else {
				getMe().setBuildStatus(FEATURE_STATUS.BUILT);
			}
			// Only features that are not constraint features and whose operation will switch
			// active state trigger the extra-input status update.
			if (!errorEnabled &&
					operation().willSwitchActiveState(true)) {
				getMe().updateStatusDueToExtraInput();
			}
		} else {
			getMe().setBuilding(true);
			try {
				// The state key is saved before the disabled execution, so a later key comparison
				// treats the feature as up to date.
				getMe().saveStateKey();
				operation().executeDisabled();
				getMe().setBuildStatus(FEATURE_STATUS.BUILT);
				if (isActive()) {
					if (operation().willSwitchActiveState(true)) {
						getMe().updateStatusDueToExtraInput();
					}
				}
			} finally {
				getMe().setBuilding(false);
			}
		}
	}

	private void reportBuildError(FlException ex, boolean liveLink) {
		// Cancels leave status and problems untouched. A live-link failure sets the display
		// status, while any other failure sets the build status.
		if (!ex.isCancelException()) {
			if (liveLink) {
				getMe().setStatus(FEATURE_STATUS.ERROR);
			} else {
				getMe().setBuildStatus(FEATURE_STATUS.ERROR);
			}
			addErrorNodes(ex);
			ex.prependMessage(new StringBuilder().append(
					"Error_while_building_X_in_Y#").append(label()).append(
							"#").append(sequenceInternal().label()).toString());
		}
	}

	public void addErrorNodes(FlException ex) {
		GeomProblemFeatureList li = getMe().problem();
		processLibDetails(ex);
		FlStringList messages = ex.getMessages();
		ArrayList<String [][]> paramss = ex.getParameterPairs();
		// Each message gets an "error" node, and the next one is created inside the previous
		// node's list, so the messages form a nested chain. Nothing is added if the problem list
		// already has an "error" entry. paramss needs one entry per message.
		for (int i = 0; i < messages.size() && !li.hasTag("error"); i++) {
			GeomProblemFeature errorFeat = (GeomProblemFeature) li.create("error", "GeomError");
			li = (GeomProblemFeatureList) errorFeat.feature();
			errorFeat.set("message", messages.get(i));
			String det = null;
			String [][]params = paramss.get(i);
			List<String[]> param2 = new ArrayList<String[]>();
			DoubleList point = new DoubleList();
			if (params != null && params.length > 0) {
				for (String pair []: params) {
					if ("x-coordinate".equals(pair[0])||
							"y-coordinate".equals(pair[0])||
							"z-coordinate".equals(pair[0])) {
						String value = pair[1];
						// Coordinate values are kept only when the helper finds none of the listed
						// substrings, ignoring case, and parse failures are skipped. The
						// coordinate array can therefore hold fewer than three values.
						if (null!=value &&
								null==FlStringUtil.containsSubstringIgnoreCase(value, new String[] {"nan","inf","ind","den"})) {
							try {
								point.add(ParseUtil.parseNumber(value));
							} catch (FlException ignored) {
							}
						}
					} else if ("Detail".equals(pair[0])) {
						det = pair[1];
					} else {
						param2.add(pair);
					}
				}
			}
			if (det != null) {
				errorFeat.set("details", det);
			}
			if (param2.size() > 0) {
				errorFeat.set("parameters", param2.toArray(new String[0][]));
			}
			if (point.size() > 0) {
				errorFeat.set("coordinate", point.toArray());
			}
		}
	}

	public static void processLibDetails(FlException ex) {
		if (ex instanceof FlNativeException) {
			FlStringList messages = ex.getMessages();
			FlNativeException lia = (FlNativeException) ex;
			StackTraceElement [] detStr = lia.getStackTrace();
			if (detStr.length > 0) {
				// Message i uses stack element messages.size()-1-i. With 3 messages, message 0
				// reads element 2 and message 2 reads element 0. This assumes at least as many
				// stack elements as messages.
				for (int i = 0; i < messages.size(); i++) {
					// native details are passed in the file name of the stack trace elements
					String add = detStr[(messages.size() - i) - 1].getFileName();
					if (add != null && add.startsWith("Detail: ")) {
						// The "Detail: " prefix is removed and the rest trimmed. Empty details are
						// not attached.
						add = add.substring("Detail: ".length()).trim();
						if (add.length() > 0) {
							lia.addParameterPair(i, "Detail", add);
						}
					}
				}
			}
		}
	}

	@Override
	protected String[] getExtraResetProperties(boolean all) {
		// Non-explicit selections add their dimension properties only for a full reset. Explicit
		// selections add "selection" only for a partial reset. In every other case the superclass
		// list is used.
		if (operation().isGeomNonExplicitSelection()) {
			if (all) {
				return new String[] {"entitydim","outputdim"};
			}
		} else if (operation().isGeomSelection()) {
			if (!all) {
				return new String[] {"selection"};
			}
		} else {
			// Array in 2D or 3D resets "type", and in 3D also "workplanesrc". Operations with a
			// coordinate system, and RigidTransform, reset "workplanesrc".
			if (operationId().equals("Array") && sequenceInternal().getSDim()>1) {
				if (sequenceInternal().getSDim()==3) {
					return new String[] {"type","workplanesrc"};
				} else {
					return new String[] {"type"};
				}
			} else if (operation().hasCoordinateSystem() ||
					operationId().equals("RigidTransform")) {
				return new String[] {"workplanesrc"};
			}
		}
		return super.getExtraResetProperties(all);
	}

	@Override
	public String toString() {
		// Defeature methods use the plain superclass text. All other features append their current
		// status.
		if (this instanceof GeomDefeatureMethod) {
			return super.toString();
		} else {
			StringBuilder sb = new StringBuilder(super.toString());
			sb.append("\nStatus: ").append(getMe().getStatus().toString());
			return sb.toString();
		}
	}

	public String docMarker() {
		return new StringBuilder().append("geom_").append(operation().getDocMarker()).toString();
	}

	public void exportStored(String dirPath) {
		// Every imported object must have geometry, or the export fails. Objects are written under
		// the labels ST0, ST1 and so on in list order.
		List<? extends GeomObject> objs = getMe().getImportedGeom();
		if (objs.size() == 0) {
			throw new FlException("Missing_geometry_object");
		}
		com.zentaria.nativemph.geom.Geom [] geoms = new com.zentaria.nativemph.geom.Geom[objs.size()];
		String [] labels = new String[objs.size()];
		int i = 0;
		for (GeomObject go : objs) {
			labels[i] = new StringBuilder().append("ST").append(i).toString();
			geoms[i] = go.getGeom();
			if (geoms[i] == null) {
				throw new FlException("Missing_geometry_object");
			}
			i++;
		}
		// The write is wrapped by getFileForWrite and finishFileWrite, both keyed by the model
		// tag. The options set the "compat" value before writing.
		File fileToLoad = FileManagerUtil.getFileForWrite(dirPath, getModel().tag());
		ModelLoadOptions exporter = new ModelLoadOptions(
				fileToLoad.
				getAbsolutePath(), geoms,
				labels);
		AfterBuildData options = new AfterBuildData();
		options.setString("compat", "3.5a");
		exporter.write(options);
		FileManagerUtil.finishFileWrite(fileToLoad, dirPath, getModel().tag());
	}

	public GeomObject getEditObjGeom() {
		// Three checks must pass, and each failure throws the same exception: the operation is
		// EditObject, at least one object is imported, and the first object's geometry is a Geom2.
		if (!operation().getID().equals("EditObject")) {
			throw new FlException("Unsupported_geometry_operation");
		}
		List<? extends GeomObject> objs = getMe().getImportedGeom();
		if (objs.isEmpty()) {
			throw new FlException("Unsupported_geometry_operation");
		}
		GeomObject go = objs.get(0);
		if (!((Object) go.getGeom() instanceof Geom2)) {
			throw new FlException("Unsupported_geometry_operation");
		}
		return go;
	}

	private void applyEditResult(GeomObject go, AfterBuildData abd2) {
		final int[] chk = abd2.getIntArray("checksum");
		// The reply must carry at least two checksum ints. They are stored on the feature and
		// packed into the cache tag below.
		getMe().set("checksum", chk);
		// The cache tag packs the two native checksum ints into one long: the first in the high 32
		// bits, the second (widened to long without sign extension) in the low bits. For example,
		// 1 and 5 give 0x0000000100000005.
		getMe().setCacheTagImported(((long) chk[0]) << 32 | ((long)chk[1] & 0xFFFFFFFFL));
		// The geometry tag folds the edited geometry's checksum with the entity id and the hash of
		// the sequence reference tag, using the same multiplier as storeEditGeom but without its
		// extra leading factor.
		com.zentaria.nativemph.geom.Geom origGeom = go.getGeom().copy();
		long checksum = origGeom.geomChecksum();
		checksum = checksum*2311 +  getMe().getId();
		checksum = checksum * 2311 + FlStringUtil.getLongHash(sequenceInternal().getReferenceTag());
		List<? extends GeomObject> objs = getMe().getImportedGeom();
		// With a primary and a secondary, both objects are reset from one shared two-element array
		// under the same tag, at indices 0 and 1. Otherwise only the primary is reset.
		if (objs.size() == 2) {
			com.zentaria.nativemph.geom.Geom gs [] = new
					com.zentaria.nativemph.geom.Geom[]
							{origGeom, objs.get(1).getGeom().copy()};
			go.setGeom(checksum, gs, 0);
			objs.get(1).setGeom(checksum, gs, 1);
		} else {
			go.setGeom(checksum, new com.zentaria.nativemph.geom.Geom[] {origGeom}, 0);
		}
		((GeomSequence)sequenceInternal()).updateBuildNumber();
	}

	public boolean isRenderWorkPlaneEnabled() {
		// Only Extrude and Revolve are restricted. They allow rendering while they are unbuilt or
		// while the sequence's current feature comes before them.
		String sopt = getMe().getOperationID();
		if (sopt.equals("Extrude") ||
				sopt.equals("Revolve")) {
			if (!getMe().isBuilt()) {
				return true;
			} else {
				int index = sequenceInternal().feature().index(entityTag());
				if (sequenceInternal().feature().index(sequenceInternal().current()) < index) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public final boolean keepsInputs() {
		// Disabled or off-branch features always count as keeping their inputs. Otherwise the
		// operation decides.
		if (!(getMe().isActive() && isOnActiveBranch()))
			return true;
		return operation().keepsInputs();
	}

	public GeomObjectSelection checkSelection(PropValue pv) {
		AbstractSelection as = pv.getSelection();
		Property prop = pv.getProperty();
		// The property's filter must allow whole objects, object dimensions or virtual object
		// dimensions. Otherwise the selection is rejected before the cast.
		ISelectionFilter.SelectionType[] st = ((SelectionProperty) prop).getSelectionFilter().getAllowedTypes();
		if (!ArrayUtil.contains(st, ISelectionFilter.SelectionType.OBJECT) &&
				!ArrayUtil.contains(st, ISelectionFilter.SelectionType.OBJECTDIM) &&
				!ArrayUtil.contains(st, ISelectionFilter.SelectionType.VIRTUALOBJECTDIM)) {
			FlException fl = new FlException("Wrong_type_of_selection");
			fl.addParameterPair("Property", getMe().getTag());
			throw fl;
		}
		return (GeomObjectSelection) as;
	}

	public String[] outputSelection() {
		List<? extends GeomObjectSelectionFeature> lst = getMe().getOutputSelection();
		String[] lab_ar = new String[lst.size()];
		for (int i = 0; i < lst.size(); i++) {
			// Tags are returned in stored order, which updateOutputSelections keeps grouped by
			// category.
			lab_ar[i] = ((GeomObjectSelectionFeature) lst.get(i)).tag();
		}
		return lab_ar;
	}

	public void deleteOutputSelection(Set<GeomObjectSelectionFeature> osManaged) {
		List<? extends GeomObjectSelectionFeature> ossStorage = getMe().getOutputSelection();
		// A null set means all output selections. The entries are removed from the model before
		// they are taken out of the stored list.
		Collection<? extends GeomObjectSelectionFeature> osUnManaged = osManaged!=null?osManaged:ossStorage;
		if (osUnManaged.isEmpty()) {
			return;
		}
		removeOutputSelections(osUnManaged);
		int remaining = osUnManaged.size();
		// If the set is as large as the stored list, the list is cleared in one step. Otherwise
		// the list is scanned from the end so removals do not shift indices not yet visited. For
		// example, [a,b,c] with {b} removes b at index 1 and stops.
		if (remaining==ossStorage.size()) {
			ossStorage.clear();
		} else {
			for (int i = ossStorage.size()-1; i >= 0; i--) {
				if (osUnManaged.contains(ossStorage.get(i))) {
					ossStorage.remove(i);
					if (--remaining==0) {
						return;
					}
				}
			}
		}
	}
	//completely replace all selections
	public void updateOutputSelections(List<GeomObjectSelectionFeature> tgts) {
		List<? extends GeomObjectSelectionFeature> ossStorage = getMe().getOutputSelection();
		// An equal list makes no change. Otherwise entries missing from the new list are
		// collected, the stored list is replaced, and only then are the dropped entries removed
		// from the model.
		if (tgts.equals(ossStorage)) {
			return;
		}
		Set<GeomObjectSelectionFeature> osNew = new HashSet<GeomObjectSelectionFeature>(tgts);
		Set<GeomObjectSelectionFeature> osRemoved = new HashSet<GeomObjectSelectionFeature>();
		final Iterator<?> it = ossStorage.iterator();
		while (it.hasNext()) {
			GeomObjectSelectionFeature fg = (GeomObjectSelectionFeature) it.next();
			if (!osNew.contains(fg)) {
				osRemoved.add(fg);
			}
		}
		ossStorage.clear();
		getMe().addOutputSelections(0, tgts);
		removeOutputSelections(osRemoved);
	}

	// replaces the output selections of one category
	public void updateOutputSelections(List<GeomObjectSelectionFeature> newSelections, int category) {
		List<? extends GeomObjectSelectionFeature> ossStorage = getMe().getOutputSelection();
		Set<GeomObjectSelectionFeature> newObjSel = new HashSet<GeomObjectSelectionFeature>(newSelections);
		Set<GeomObjectSelectionFeature> osRemoved = new HashSet<GeomObjectSelectionFeature>();

		Iterator<? extends GeomObjectSelectionFeature> it = ossStorage.iterator();
		while (it.hasNext()) {
			final GeomObjectSelectionFeature existingObsSel = it.next();
			if (existingObsSel.getCategory() == category &&
					!newObjSel.contains(existingObsSel)) {
				osRemoved.add(existingObsSel);
			}
		}
		int i = 0;
		// The stored list is expected to be grouped by ascending category. The insertion point is
		// the first entry whose category is not lower than the target.
		while (i < ossStorage.size() && ossStorage.get(i).getCategory() < category) {
	       	i++;
        }
	    int elementToBeInserted = i;
	    // Existing entries of this category are removed from the end back to the insertion point,
	    // and the new ones go in at that point. For example, categories [0,0,1,1,2] with category
	    // 1 give index 2, both 1s are removed, and the new entries land before the 2.
	    for (i = ossStorage.size()-1; i >= elementToBeInserted; i--) {
	       	if (ossStorage.get(i).getCategory() == category) {
	       		ossStorage.remove(i);
		       	}
	    }
	    getMe().addOutputSelections(elementToBeInserted, newSelections);
		removeOutputSelections(osRemoved);
	}

	private void removeOutputSelections(Collection<? extends GeomObjectSelectionFeature> osUnManaged) {
		if (osUnManaged.isEmpty()) {
			return;
		}
		IGeomSequenceInternal seq = sequenceInternal();
		WorkPlaneFeature featWp = seq.isWorkPlane() ? (WorkPlaneFeature) seq.getContainer() : null;
		Set<GeomObjectSelectionFeature> managedWpSels = new HashSet<GeomObjectSelectionFeature>();
		for (GeomObjectSelectionFeature outSel : osUnManaged) {
			// Only selections still in the model are removed. Their NOREMOVE flag is cleared first
			// so the remove call is not blocked.
			if (outSel.isInModel()) {
				// In a work-plane sequence, the matching 3D selections of the work plane are
				// collected and deleted through that work plane feature. Otherwise the linked
				// model-level selection feature is removed.
				if (featWp != null) {
					GeomObjectSelectionFeature s3 = GeomSequenceUtil.get3DSelection(featWp, outSel, false);
					if (s3 != null) {
						managedWpSels.add(s3);
					}
				} else {
					SelectionFeature nsel = outSel.getSelectionFeature();
					if (nsel != null && nsel.isInModel()) {
						nsel.removeFlag(ModelEntity.Flags.NOREMOVE);
						getModel().selection().remove(nsel.tag());
					}
				}
				outSel.removeFlag(ModelEntity.Flags.NOREMOVE);
				seq.selection().remove(outSel.tag());
			}
		}
		if (featWp != null) {
			featWp.method().deleteOutputSelection(managedWpSels);
		}
		// In a 3D sequence, 2D selections derived by CrossSection features are deleted as well.
		// This covers work planes later in this sequence and top-level 2D sequences whose work
		// plane comes after this feature.
		if (seq.getSDim()==3) {
			LinearGeomFeatureList ll = seq.getFeatureLinear();
			int nextIndex = ll.index(getMe().tag());
			for (int j = nextIndex + 1; j < ll.size(); j++) {
				GeomFeature laterFeat = ll.get(j);
				if (laterFeat instanceof WorkPlaneFeature) {
					LinearGeomFeatureList orderedList2d = ((WorkPlaneFeature)laterFeat).getSequence2D().getFeatureLinear();
					for (int k = 0; k < orderedList2d.size(); k++) {
						final GeomFeature featNext = orderedList2d.get(k);
						if (featNext.getOperationID().equals("CrossSection")) {
							Set<GeomObjectSelectionFeature> managedWpSels2D = new HashSet<GeomObjectSelectionFeature>();
							for (GeomObjectSelectionFeature input : osUnManaged) {
								GeomObjectSelectionFeature s2 = featNext.getOperation().get2DSelection(input, false);
								if (s2 != null) {
									managedWpSels2D.add(s2);
								}
							}
							featNext.method().deleteOutputSelection(managedWpSels2D);
						}
					}
				}
			}
			for (GeomSequence otherSeq : seq.getModel().geom()) {
				if (otherSeq.getSDim()==2 && !otherSeq.isSubsequence()) {
					LinearGeomFeatureList orderedList2d = otherSeq.getFeatureLinear();
					for (int k = 0; k < orderedList2d.size(); k++) {
						final GeomFeature featNext = orderedList2d.get(k);
						if (featNext.getOperationID().equals("CrossSection")) {
							WorkPlaneFeature wp2 = featNext.getOperation().getWorkPlaneFeature();
							if (wp2!=null && wp2.getSequence() == seq && ll.index(wp2.tag()) > nextIndex) {
								Set<GeomObjectSelectionFeature> managedWpSels2D = new HashSet<GeomObjectSelectionFeature>();
								for (GeomObjectSelectionFeature input : osUnManaged) {
									GeomObjectSelectionFeature s2 = featNext.getOperation().get2DSelection(input, false);
									if (s2 != null) {
										managedWpSels2D.add(s2);
									}
								}
								featNext.method().deleteOutputSelection(managedWpSels2D);
							}
						}
					}
				}
			}
		}

	}

	public void retagOutputSelection(GeomObjectSelectionFeature mentity, String newTag) {
		if (newTag.equals(mentity.tag())) {
			return;
		}
		IGeomSequenceInternal seq = sequenceInternal();
		WorkPlaneFeature featWp = seq.isWorkPlane() ? (WorkPlaneFeature) seq.getContainer() : null;
		// In a work-plane sequence, the matching 3D selection of the work plane gets the full tag
		// derived from the new name. Otherwise the linked model selection is given a tag made
		// unique within the sequence.
		if (featWp != null) {
			GeomObjectSelectionFeature s3 = GeomSequenceUtil.get3DSelection(featWp, mentity, false);
			if (s3 != null) {
				featWp.retagOutputSelection(s3, GeomSequenceUtil.get3DSelectionFullTag(featWp.tag(), newTag, mentity.getDim()));
			}
		} else {
			SelectionFeature s = mentity.getSelectionFeature();
			if (s != null && s.isInModel()) {
				s.tag(GeomSequenceUtil.makeUniqueTagForSelectionFromGeom(seq, newTag, s.tag()));
			}
		}
		// Mirrors removeOutputSelections. In a 3D sequence, each CrossSection-derived 2D selection
		// in later work planes and in matching 2D sequences is retagged to follow.
		if (seq.getSDim()==3) {
			LinearGeomFeatureList ll = seq.getFeatureLinear();
			int nextIndex = ll.index((getMe()).tag());
			for (int j = nextIndex + 1; j < ll.size(); j++) {
				final GeomFeature laterFeat = ll.get(j);
				if (laterFeat instanceof WorkPlaneFeature) {
					LinearGeomFeatureList orderedList2d = ((WorkPlaneFeature)laterFeat).getSequence2D().getFeatureLinear();
					for (int k = 0; k < orderedList2d.size(); k++) {
						final GeomFeature featNext = orderedList2d.get(k);
						if (featNext.getOperationID().equals("CrossSection")) {
							GeomObjectSelectionFeature s2 = featNext.getOperation().get2DSelection(mentity, false);
							if (s2 != null) {
								featNext.retagOutputSelection(s2, GeomSequenceUtil.get2DSelectionFullTag(featNext.tag(), newTag, mentity.getDim()));
							}
						}
					}
				}
			}
			for (GeomSequence otherSeq : seq.getModel().geom()) {
				if (otherSeq.getSDim()==2 && !otherSeq.isSubsequence()) {
					LinearGeomFeatureList orderedList2d = otherSeq.getFeatureLinear();
					for (int k = 0; k < orderedList2d.size(); k++) {
						final GeomFeature featNext = orderedList2d.get(k);
						if (featNext.getOperationID().equals("CrossSection")) {
							WorkPlaneFeature wp2 = featNext.getOperation().getWorkPlaneFeature();
							if (wp2!=null && wp2.getSequence() == seq && ll.index(wp2.tag()) > nextIndex) {
								GeomObjectSelectionFeature s2 = featNext.getOperation().get2DSelection(mentity, false);
								if (s2 != null) {
									featNext.retagOutputSelection(s2, GeomSequenceUtil.get2DSelectionFullTag(featNext.tag(), newTag, mentity.getDim()));
								}
							}
						}
					}
				}
			}
		}
		// NORETAG is lifted only around setTag, so ordinary retagging stays blocked for this
		// selection.
		mentity.removeFlag(ModelEntity.Flags.NORETAG);
		mentity.setTag(newTag);
		mentity.addFlag(ModelEntity.Flags.NORETAG);
	}
	@Override
	protected boolean isHiddenProperty(Property prop) {
		if (super.isHiddenProperty(prop)) {
			return true;
		}
		// A property is hidden if the superclass hides it or its annotations mark it hidden.
		return prop.getAnnotations().isHidden();
	}

	@Override
	protected boolean isDerivedImportBlocked() {
		// Derived imports are blocked while the owning sequence is doing an associative update.
		return sequenceInternal().method().getMe().isDoingAssocUpdate();
	}

	public boolean isFirstInLocalList() {
		// Compares by identity with the first entry of the feature list that contains this
		// feature.
		if (((GeomFeatureList) (getMe()).getContainer()).get(0) == getMe()) {
			return true;
		}
		return false;
	}

	@Override
	public void collectObjectsToCopy(Collection<PrimitiveModelEntity> allLateral,
			CopyPasteInfo info) {
		super.collectObjectsToCopy(allLateral, info);
		// After the superclass collects its entities, the operation adds whatever else this
		// feature needs copied.
		getMe().getOperation().collectObjectsToCopy(getMe(), allLateral, info);
	}

	@Override
	public void batchKeySeed(StringBuilder batchKey) {
		// An automatic RemoveDetails feature adds its own key only when it is not derived from
		// another entity, and derived ones add nothing. All other features use the superclass
		// seed.
		if (getMe().getOperationID().equals("RemoveDetails") &&
				"on".equals(getMe().getString("automatic"))) {
			if (getMe().getDerivedFrom()==null) {
				appendToBatchKey(batchKey);
			}
		} else {
			super.batchKeySeed(batchKey);
		}
	}

	public boolean isMissingSketchObject() {
		GeomObjectList gl = getMe().getGeom();
		// No objects, or a first object that already has a sketch object, means nothing is
		// missing. Otherwise the operation decides whether one was expected at the last build.
		if (gl.size()==0||((GeomObject)gl.get(0)).getSketchObject()!=null) {
			return false;
		}
		return operation().shouldHaveSketchObjectAtLastBuild();
	}

	@Override
	protected IOperation getOperationInstance() {
		// Returns the superclass instance through the cast in operation(), so a non-geometry
		// operation fails here with ClassCastException.
		return operation();
	}

}
