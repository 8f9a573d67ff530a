package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CumulativeSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomDefeature;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomInfo;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SketchSnapshotData;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.method.internal.IGeomFeatureInternal;
import com.zentaria.model.method.internal.IGeomFeatureListInternal;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.method.internal.IUnitSystemInternal;
import com.zentaria.model.method.internal.IWorkPlaneFeatureInternal;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.model.util.GeomObjectTempLabels;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.LinearGeomFeatureList;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.geom.CGHandler;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.license.LicenseUtil;
import com.zentaria.util.license.LicenseType;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.nativeutil.data.DrawEditGeometry;
import com.zentaria.nativeutil.data.DrawEditManagerUpdateData;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDraw3D;
import com.zentaria.nativeutil.data.RenderDrawInfo;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.nativeutil.data.RenderUpdate;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Method class of a geometry sequence: the build of its features in order, the status of the
 * features and of the sequence, units, object lookup and the drawing of its objects.
 */
public class GeomSequenceMethod extends GeomContainerMethod {

	/** Thrown from event handlers so that an FlException passes the event error path at once. */
	public static class FlExceptionThrowImmediately extends RuntimeException {
		public FlExceptionThrowImmediately(FlException cause) {
			super(cause.getMessage(), cause);
		}

		public FlException getFlException() {
			return (FlException) getCause();
		}
	}

	/**
	 * Holds back the work plane and finalize status updates until the outermost holder is closed;
	 * the updates asked for meanwhile then run once.
	 */
	public class DelayUpdateStatus implements AutoCloseable {
		public DelayUpdateStatus() {
			delayDepth++;
		}

		@Override
		public void close() {
			delayDepth--;
			if (delayDepth == 0) {
				boolean fin = pendingFinalizeUpdate;
				boolean wp = pendingWorkPlaneUpdate;
				pendingFinalizeUpdate = false;
				pendingWorkPlaneUpdate = false;
				if (fin) {
					updateFinalizeStatus();
				}
				if (wp) {
					updateWorkPlaneStatus();
				}
			}
		}
	}

	private static int progressCount;

	private int delayDepth;
	private boolean pendingFinalizeUpdate;
	private boolean pendingWorkPlaneUpdate;
	private LinearGeomFeatureList linearFeatures;
	private Set<CumulativeSelection> deferredCumulativeSelections;
	private boolean workplane3d;
	private boolean showCoincident;
	private boolean showIntersection;
	private boolean showProjection;
	private String preparedDrawEditTag;
	private boolean preparedDrawEditXml;

	/** The features of this sequence in build order. */
	public final Iterable<GeomFeature> linearIterable = new Iterable<GeomFeature>() {
		@Override
		public Iterator<GeomFeature> iterator() {
			return featureList(getFeatureLinear()).iterator();
		}
	};

	/** The features in build order, each work plane followed by the features of its 2D sequence. */
	public final Iterable<GeomFeature> mainLinearIterable = new Iterable<GeomFeature>() {
		@Override
		public Iterator<GeomFeature> iterator() {
			List<GeomFeature> all = new ArrayList<>();
			for (GeomFeature feature : featureList(getFeatureLinear())) {
				all.add(feature);
				if (feature instanceof WorkPlaneFeature && ((WorkPlaneFeature) feature).getSequence2D() != null) {
					all.addAll(featureList(((WorkPlaneFeature) feature).getSequence2D().getFeatureLinear()));
				}
			}
			return all.iterator();
		}
	};

	public GeomSequenceMethod(PrimitiveModelEntity entity) {
		super(entity);
	}

	@Override
	public IGeomSequenceInternal getMe() {
		return (IGeomSequenceInternal) getEntity();
	}

	private static List<GeomFeature> featureList(LinearGeomFeatureList list) {
		List<GeomFeature> features = new ArrayList<>(list.size());
		for (int i = 0; i < list.size(); i++) {
			features.add(list.get(i));
		}
		return features;
	}

	// ---------------------------------------------------------------- life cycle

	/**
	 * A new sequence takes the geometry kernel ("cadps" for a licensed 3D CAD sequence when the
	 * preference asks for it, else "zentaria"), and one that has a finalized geometry gets its
	 * finalization feature.
	 */
	public void doInitialize() {
		resetLinearFeatures();
		boolean defaultToCadps = SystemUtil.isCadSupported(true) && LicenseUtil.hasLicense(LicenseType.CAD) && getMe().getSDim() == 3
				&& "cadps".equals(Preferences.getInstance().getPreference("geometry.geomrep.default"));
		getMe().setGeomrep(defaultToCadps ? "cadps" : "zentaria");
		if (isAllowCreateFinalize()) {
			createFinalizeFeature();
		}
	}

	public void reInitializeThis(ReInitInfo info) {
		resetLinearFeatures();
	}

	/** A sequence derived from another one takes over its units and its axial symmetry. */
	public void setDerivedFrom(ModelEntity derivedFrom) {
		if (derivedFrom instanceof GeomSequence) {
			GeomSequence source = (GeomSequence) derivedFrom;
			getMe().setAxisymmetric(source.isAxisymmetric());
			setUnits(source.getLengthUnit(), source.getAngularUnit());
		}
	}

	public void createReset(GeomSequence other) {
		createResetCommon(other, false);
		if (!getMe().getLengthUnit().equals(other.getLengthUnit()) || !getMe().getAngularUnit().equals(other.getAngularUnit())) {
			other.setUnits(getMe().getLengthUnit(), getMe().getAngularUnit());
		}
		if (getMe().isAxisymmetric() != other.isAxisymmetric()) {
			other.axisymmetric(getMe().isAxisymmetric());
		}
		getMe().feature().method().createReset(other.feature());
	}

	@Override
	public ModelEntityPropSet createEntityPropSet() {
		ModelEntityPropSet propSet = new ModelEntityPropSet(getMe(), "settings", "#Geometry", true);
		registerProperties(propSet);
		return propSet;
	}

	/** Registers the settings of the sequence; a plain sequence has none of its own. */
	protected void registerProperties(ModelEntityPropSet propSet) {
	}

	/** The prefix of the paths of the parameters that belong to this sequence. */
	protected String getPathPrefix() {
		return scopeDot();
	}

	/** Adds the references that the parameters of this sequence make to param. */
	protected void collectParamReferences(ModelParam param, Collection<String> references) {
		addParamReferences(param, references, getPathPrefix(), getMe().localParam());
	}

	/** Adds prefix + name for every parameter in params whose expression uses a name of param. */
	protected static void addParamReferences(ModelParam param, Collection<String> references, String prefix, ModelParam params) {
		if (params == null) {
			return;
		}
		Set<String> names = new HashSet<>(Arrays.asList(param.varnames()));
		for (String name : params.varnames()) {
			String expr = params.get(name);
			for (String used : names) {
				if (expr != null && expr.matches(".*\\b" + java.util.regex.Pattern.quote(used) + "\\b.*")) {
					references.add(prefix + name);
					break;
				}
			}
		}
	}

	/**
	 * Copies into target the parameters of source that are in used. Names already in current keep
	 * their value unless replace is set.
	 */
	protected static void copyUsedParams(ModelParam target, ModelParam source, Set<?> used, Map<String, String> current, boolean replace) {
		for (String name : source.varnames()) {
			if (!used.contains(name)) {
				continue;
			}
			if (current.containsKey(name) && !replace) {
				continue;
			}
			target.set(name, source.get(name), source.descr(name));
		}
	}

	public String getDefaultName() {
		switch (getMe().getSequenceType()) {
			case WORK_PLANE:
				return "Plane_Geometry";
			case SUBSEQUENCE:
				return "Part";
			case DEFORMED_CONFIGURATION:
				return "Deformed_Configuration";
			default:
				return "Geometry";
		}
	}

	public String getReferenceLabel() {
		return getMe().label();
	}

	/** This sequence, or the main sequence or part that a work plane sequence belongs to. */
	public GeomSequence getMainGeometryOrSubsequence() {
		GeomSequence seq = getMe();
		for (PrimitiveModelEntity e = seq.getContainer(); e != null && seq.isWorkPlane(); e = e.getContainer()) {
			if (e instanceof GeomSequence) {
				seq = (GeomSequence) e;
			}
		}
		return seq;
	}

	/** The 3D sequence of a work plane sequence, or this sequence itself. */
	public GeomSequence getThisOr3D() {
		if (getMe().getSequenceType() == GEOMSEQUENCE_TYPES.WORK_PLANE) {
			return getMainGeometryOrSubsequence();
		}
		return getMe();
	}

	/** A geometry's component is the one it is stored in; a work plane's sequence follows its containers. */
	@Override
	public IModelNode deduceScope() {
		IModelNode parent = getMe().getStoredParent();
		return parent != null ? parent : super.deduceScope();
	}

	/**
	 * A main geometry moves to the component named (its stored parent, which deduceScope gives);
	 * another sequence as any entity.
	 */
	@Override
	public void model(String mnTag) {
		if (getMe().isMainGeometry(true)) {
			getMe().setStoredParent(getModel().modelNode(mnTag));
		} else {
			super.model(mnTag);
		}
	}

	public String getDefCoordNameSuffix() {
		return getMe().isMainGeometry(true) ? "" : getEntityTag();
	}

	// ---------------------------------------------------------------- linear feature list

	public LinearGeomFeatureList getFeatureLinear() {
		if (linearFeatures == null) {
			linearFeatures = new LinearGeomFeatureList(getMe().getFeature());
		}
		return linearFeatures;
	}

	public void resetLinearFeatures() {
		linearFeatures = null;
	}

	public void addLinearFeature(GeomFeature feature) {
		if (linearFeatures != null && !linearFeatures.addFeature(feature)) {
			resetLinearFeatures();
		}
	}

	/** Drops cached feature data so that the features are read again from the model. */
	public void refreshFeatures() {
		resetLinearFeatures();
		getMe().updateHashKey();
		updateCurrentStatus();
	}

	public GeomFeature findFeature(String tag) {
		return getFeatureLinear().feature(tag);
	}

	public GeomFeature getGeomFeature(int index) {
		return getFeatureLinear().get(index);
	}

	public GeomFeature getLastFeature() {
		LinearGeomFeatureList ll = getFeatureLinear();
		return ll.size() == 0 ? null : ll.get(ll.size() - 1);
	}

	public GeomFeature getFinalizeFeature() {
		int index = getFeatureLinear().index("fin");
		return index < 0 ? null : getFeatureLinear().get(index);
	}

	public GeomFeature getCadSyncFeature() {
		for (GeomFeature feature : linearIterable) {
			if (feature.getOperation().isLiveLink()) {
				return feature;
			}
		}
		return null;
	}

	/** The feature that is built just before feature, null when it is the first. */
	public GeomFeature getBuildBefore(GeomFeature feature) {
		LinearGeomFeatureList ll = getFeatureLinear();
		int index = ll.index(feature.buildTag());
		if (index < 0) {
			index = ll.index(feature.tag());
		}
		return index <= 0 ? null : ll.get(index - 1);
	}

	public String getPreceding(String tag) {
		if (tag == null || tag.isEmpty()) {
			return "";
		}
		int index = getFeatureLinear().index(tag);
		return index <= 0 ? "" : getFeatureLinear().get(index - 1).buildTag();
	}

	/**
	 * The last active feature that makes geometry, searched backwards from before feature (from the
	 * end when feature is null). With includeFeature, feature itself may be the answer.
	 */
	public GeomFeature getLastActiveFeature(GeomFeature feature, boolean skipSelections, boolean includeFeature) {
		LinearGeomFeatureList ll = getFeatureLinear();
		int start = ll.size() - 1;
		if (feature != null) {
			start = ll.index(feature.buildTag());
			if (!includeFeature) {
				start--;
			}
		}
		for (int i = start; i >= 0; i--) {
			GeomFeature f = ll.get(i);
			if (!f.isActive() || !f.isOnActiveBranch()) {
				continue;
			}
			if (skipSelections && f.getOperation().isGeomSelection()) {
				continue;
			}
			if (f.getOperation().isUsedInBuild()) {
				return f;
			}
		}
		return null;
	}

	/** Index in list at which a new feature of the given insertion type goes. */
	public <T extends GeomFeature> int getLocalNewFeatureIndex(IGeomFeatureListInternal<T> list, IGeomOperation.InsertionType type) {
		GeomFeature current = getMe().getCurrent();
		int finIndex = list.index("fin");
		if (type == IGeomOperation.InsertionType.BeforeFinalize && finIndex >= 0) {
			int index = current == null ? (getMe().isCurrentBeforeFirst() ? 0 : list.size()) : list.index(current.tag()) + 1;
			return Math.min(index, finIndex);
		}
		if (type == IGeomOperation.InsertionType.AfterFinalize && finIndex >= 0) {
			int index = current == null ? 0 : list.index(current.tag()) + 1;
			return Math.max(index, finIndex + 1);
		}
		if (current == null) {
			return getMe().isCurrentBeforeFirst() ? 0 : list.size();
		}
		int index = list.index(current.tag());
		return index < 0 ? list.size() : index + 1;
	}

	// ---------------------------------------------------------------- current feature

	public String current() {
		GeomFeature current = getMe().getCurrent();
		return current == null ? "" : current.buildTag();
	}

	/** The current feature, or the one before finalize when finalize is current. */
	public String getCurrentOrPreFin() {
		GeomFeature current = getMe().getCurrent();
		if (current != null && current.method().isFinalize()) {
			return getPreceding(current.buildTag());
		}
		return current();
	}

	public void setCurrent(GeomFeature feature, boolean beforeFirst) {
		getMe().setCurrentGen(feature);
		getMe().setCurrentBeforeFirst(feature == null && beforeFirst);
		updateCurrentStatus();
	}

	public void updateCurrentStatus() {
		GeomFeature current = getMe().getCurrent();
		for (GeomFeature feature : linearIterable) {
			boolean isCurrent = feature == current;
			if (feature.getCurrentStatus() != isCurrent) {
				feature.setCurrentStatus(isCurrent);
			}
		}
	}

	public void setLastBuiltFeature(GeomFeature feature) {
		getMe().setLastBuiltFeatureGen(feature);
	}

	// ---------------------------------------------------------------- status

	public static boolean isBuiltVariantUpTo(LinearGeomFeatureList list, int lastIndex, boolean isFinalize) {
		for (int i = 0; i <= lastIndex && i < list.size(); i++) {
			GeomFeature feature = list.get(i);
			// Before finalize, only the features that take part in the build count.
			if (isFinalize && !feature.getOperation().isUsedInBuild()) {
				continue;
			}
			if (!feature.isBuilt()) {
				return false;
			}
		}
		return true;
	}

	public boolean isBuiltUpTo(int lastIndex) {
		return isBuiltVariantUpTo(getFeatureLinear(), lastIndex, false);
	}

	public void checkBuilt() {
		if (!isBuiltUpTo(getFeatureLinear().size() - 1)) {
			throw new FlException("Geometry_X_is_not_built#" + getMe().label());
		}
	}

	/** Whether the built state of the sequence is the state after the feature tagged tag ("" for none). */
	public boolean isBuiltState(String tag) {
		GeomFeature lastBuilt = getMe().getLastBuiltFeature();
		String lastTag = lastBuilt == null ? "" : lastBuilt.buildTag();
		if (!lastTag.equals(tag == null ? "" : tag)) {
			return false;
		}
		return tag == null || tag.isEmpty() || isBuiltUpTo(getFeatureLinear().index(tag));
	}

	public boolean isCurrentStateCorrectIgnoreCumSelKey(String tag) {
		return isBuiltState(tag);
	}

	/** Also requires that no cumulative selection input of the features up to tag has changed. */
	public boolean isCurrentStateCorrect(String tag) {
		if (!isBuiltState(tag)) {
			return false;
		}
		int last = tag == null || tag.isEmpty() ? -1 : getFeatureLinear().index(tag);
		for (int i = 0; i <= last; i++) {
			IGeomFeatureInternal feature = (IGeomFeatureInternal) getFeatureLinear().get(i);
			if (feature.method().inputCumSelContributionKeyHasChanged()) {
				return false;
			}
		}
		return true;
	}

	public boolean needsBuildFinal(boolean checkBuiltOnly) {
		GeomFeature fin = getFinalizeFeature();
		if (fin == null) {
			return false;
		}
		if (!fin.isBuilt()) {
			return true;
		}
		return !checkBuiltOnly && !isBuiltState(fin.buildTag());
	}

	public void updateFinalizeStatus() {
		if (delayDepth > 0) {
			pendingFinalizeUpdate = true;
			return;
		}
		GeomFeature fin = getFinalizeFeature();
		if (fin != null) {
			((IGeomFeatureInternal) fin).method().updateStatusThis(false, true, false, false, false, new GeomObjectTempLabels());
		}
	}

	public void updateWorkPlaneStatus() {
		if (delayDepth > 0) {
			pendingWorkPlaneUpdate = true;
			return;
		}
		for (GeomFeature feature : linearIterable) {
			if (feature instanceof WorkPlaneFeature) {
				((IGeomFeatureInternal) feature).method().updateStatusThis(false, false, true, false, false, new GeomObjectTempLabels());
			}
		}
	}

	/** Updates the features of a 2D sequence that take extra input; true when a status changed. */
	public boolean update2DStatusDueToExtraInput() {
		boolean changed = false;
		for (GeomFeature feature : linearIterable) {
			if (feature.getOperation().hasExtraInput()) {
				FEATURE_STATUS before = feature.getStatus();
				feature.updateStatusDueToExtraInput();
				if (feature.getStatus() != before) {
					changed = true;
				}
			}
		}
		return changed;
	}

	public void updateSketchBuiltStatus() {
		boolean built = !getMe().useConstrDim() || isBuiltUpTo(getFeatureLinear().size() - 1);
		if (getMe().getSketchBuiltStatus() != built) {
			getMe().setSketchBuiltStatus(built);
		}
	}

	/** Marks features that follow feat and are not in doneList for a status update. */
	public void updateFollowingSelections(GeomFeature feat, List<GeomFeatureList> doneList) {
		LinearGeomFeatureList ll = getFeatureLinear();
		for (int i = ll.index(feat.buildTag()) + 1; i < ll.size(); i++) {
			GeomFeature f = ll.get(i);
			if (doneList.contains(f.getContainer())) {
				continue;
			}
			if (f.getOperation().isGeomSelection()) {
				f.updateInputSelections();
			}
		}
	}

	public boolean canModifyGeomFeature() {
		return getMe().isEditableInGui() && !getMe().loaded();
	}

	public boolean isAllowCreateFinalize() {
		return getMe().hasFinalizedGeometry() && getMe().getFinalizeFeature() == null;
	}

	public boolean isInDerivedExtraDim() {
		for (PrimitiveModelEntity e = getMe().getContainer(); e != null; e = e.getContainer()) {
			if (e instanceof ExtraDimFeature) {
				return true;
			}
		}
		return false;
	}

	public void updateHashKey() {
		long key = 0L;
		for (GeomFeature feature : linearIterable) {
			key = key * 31L + feature.getHashKey();
		}
		getMe().setHashKey(key);
	}

	// ---------------------------------------------------------------- build

	public static void refreshProgress() {
		progressCount++;
	}

	public Set<CumulativeSelection> getDeferredCumulativeSelections() {
		return deferredCumulativeSelections;
	}

	public void run() {
		runTo(getFeatureLinear().size() - 1, new ArrayList<GeomFeatureList>());
	}

	public void run(String tag) {
		runTo(getFeatureLinear().index(tag), new ArrayList<GeomFeatureList>());
	}

	/** Builds all features again from the first one. */
	public void runAll() {
		for (GeomFeature feature : linearIterable) {
			if (feature.isBuilt()) {
				feature.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
			}
		}
		setLastBuiltFeature(null);
		run();
	}

	public void runInternal(List<GeomFeatureList> featLists) {
		runTo(getFeatureLinear().size() - 1, featLists);
	}

	/** Builds the features before the place where feat is inserted. */
	public void runPreInsertion(GeomFeature feat, IGeomOperation.InsertionType type) {
		GeomFeature before = getBuildBefore(feat);
		if (before != null && !isCurrentStateCorrect(before.buildTag())) {
			run(before.buildTag());
		}
	}

	/** Builds up to the feature before tag unless the sequence is already in that state. */
	public void preExecute(String tag) {
		String preceding = getPreceding(tag);
		if (!preceding.isEmpty() && !isCurrentStateCorrect(preceding)) {
			run(preceding);
		}
	}

	public void prepareParametricSweep() {
		// Every sweep value changes the build, so the build number moves on.
		getMe().updateBuildNumber();
	}

	private void runTo(int lastIndex, List<GeomFeatureList> featLists) {
		LinearGeomFeatureList ll = getFeatureLinear();
		if (lastIndex >= ll.size()) {
			lastIndex = ll.size() - 1;
		}
		// Start after the last feature of the built state that is still valid.
		GeomFeature lastBuilt = getMe().getLastBuiltFeature();
		int start = lastBuilt == null ? 0 : ll.index(lastBuilt.buildTag()) + 1;
		int firstNotBuilt = 0;
		while (firstNotBuilt < ll.size() && ll.get(firstNotBuilt).isBuilt()) {
			firstNotBuilt++;
		}
		start = Math.min(start, firstNotBuilt);
		if (start > lastIndex) {
			start = 0;
		}
		deferredCumulativeSelections = new LinkedHashSet<>();
		Set<CumulativeSelection> changed;
		try (DelayUpdateStatus st = new DelayUpdateStatus()) {
			for (int i = start; i <= lastIndex; i++) {
				IGeomFeatureInternal feature = (IGeomFeatureInternal) ll.get(i);
				// the problems of its former build go first, as the mesh sequence's do: a failed build reports its own, a good one none
				feature.resetProblems();
				feature.method().build(featLists, false);
				setLastBuiltFeature(feature);
				refreshProgress();
			}
			if (lastIndex >= 0) {
				setCurrent(ll.get(lastIndex), false);
			}
		} finally {
			changed = deferredCumulativeSelections;
			deferredCumulativeSelections = null;
		}
		for (CumulativeSelection sel : changed) {
			sel.method().notifyContributionChanged();
		}
		getMe().updateBuildNumber();
		updateSketchBuiltStatus();
		updateHashKey();
	}

	/** Runs the part instance feature tag and returns the local part that it uses. */
	public GeomSequence stepInto(String tag) {
		GeomFeature feature = findFeature(tag);
		if (!(feature instanceof GeomSubsequenceCallFeature)) {
			throw new FlException("Feature_X_is_not_a_part_instance#" + tag);
		}
		GeomSubsequenceCallFeature call = (GeomSubsequenceCallFeature) feature;
		GeomSubsequence local = call.getLocalSubsequence();
		if (local == null) {
			local = call.createLocalSubsequence();
		}
		return local;
	}

	/** The finalization "fin", which the user can neither remove, rename nor disable. */
	public void createFinalizeFeature() {
		GeomFeature fin = getMe().feature().create("fin", "Finalize");
		fin.addFlag(ModelEntity.Flags.NOREMOVE);
		fin.addFlag(ModelEntity.Flags.NORETAG);
		fin.addFlag(ModelEntity.Flags.NODEACTIVATE);
	}

	/** A sequence being created starts with an empty geometry of its space dimension. */
	public void setSequenceType(GEOMSEQUENCE_TYPES type, boolean creating) {
		if (creating && !getMe().hasGeom()) {
			setEmptyGeom();
		}
		GEOMSEQUENCE_TYPES old = creating ? null : getMe().getSequenceType();
		getMe().setSequenceTypeGen(type);
		if (old != type) {
			getMe().setHasFinalize(getMe().hasFinalizedGeometry());
			if (getMe().hasFinalizedGeometry() && getMe().getFinalizeFeature() == null && !creating) {
				getMe().createFinalizeFeature();
			}
		}
	}

	/** A mesh-defined geometry becomes a standard geometry with its imported mesh as the first feature. */
	public void convertDefinedByMeshToStandard() {
		setSequenceType(GEOMSEQUENCE_TYPES.STANDARD, false);
		updateFinalizeStatus();
	}

	/** The undeformed geometry must be another sequence of the same space dimension. */
	public void checkSetUndefGeom(GeomSequence undefGeom) {
		if (undefGeom == null || undefGeom == getMe()) {
			throw new FlException("Invalid_undeformed_geometry");
		}
		if (undefGeom.getSDim() != getMe().getSDim()) {
			throw new FlException("The_undeformed_geometry_must_have_the_same_space_dimension");
		}
	}

	/** The component's default coordinate names follow the flag: r, phi, z for an axisymmetric geometry. */
	public void axisymmetric(boolean flag) {
		getMe().setAxisymmetric(flag);
		getMe().updateGeomInfo();
		ModelNode node = getMe().getParentModel();
		if (node != null) {
			((ModelNodeMethod) node.method()).updateDefaultCoordNames(true, false);
		}
	}

	public void geomRep(String rep) {
		getMe().setGeomrep(rep);
		getMe().updateBuildNumber();
	}

	public void autoRebuild(String value) {
		getMe().setAutorebuild(value);
	}

	public void useConstrDim(boolean enabled) {
		getMe().setUseConstrDim(enabled);
		if (enabled && getMe().getCgHandlerNativeRaw() == null) {
			getMe().createCGHandlerNative();
		}
		updateSketchBuiltStatus();
	}

	public void constrDimBuild(String value) {
		getMe().setConstrDimBuild(value);
	}

	public void setEmptyGeom() {
		getMe().setGeom(getMe().geomManagerNative().getNewID(), new Geom[] { Geom.createEmpty(getMe().getSDim()) }, 0);
	}

	/** The sequence's geometry becomes the geometry of the objects of feature (empty for null). */
	public void setGeomFromLastActiveFeature(GeomFeature feature, boolean updateSelections) {
		if (feature == null) {
			setEmptyGeom();
		} else {
			List<Geom> geoms = new ArrayList<>();
			for (GeomObject object : feature.getGeom()) {
				if (object.hasGeom()) {
					geoms.add(object.getGeom());
				}
			}
			getMe().setGeom(getMe().geomManagerNative().getNewID(), geoms.toArray(new Geom[geoms.size()]), 0);
			setLastBuiltFeature(feature);
		}
		getMe().updateGeomInfo();
		// the meshes of a geometry set from a feature are told that it changed (they are built again from it)
		for (com.zentaria.model.dbimodel.MeshSequence mesh : getModel().mesh()) {
			if (feature != null && mesh.getGeom() == getMe()) {
				mesh.notifyGeometryChanged();
			}
		}
		if (updateSelections) {
			getMe().updateHideDraw();
			getMe().updateCheckOutGuestSelections();
		}
	}

	/** Replaces the finalized geometry by the first geometry read from the file, without a build. */
	public void setGeom(String fileName) {
		for (com.zentaria.nativeutil.FlSerializable object : com.zentaria.nativemph.geom.GeomFileUtil.readObjects(fileName)) {
			if (object instanceof Geom) {
				getMe().setGeom(getMe().geomManagerNative().getNewID(), new Geom[] { (Geom) object }, 0);
				getMe().updateGeomInfo();
				return;
			}
		}
		throw new FlException("The_file_X_contains_no_geometry#" + fileName);
	}

	public void setGeomAndAssoc(long geomTag, Geom geom, int[] assocData, boolean useAssocData) {
		getMe().setGeom(geomTag, new Geom[] { geom }, 0);
		if (useAssocData && assocData != null) {
			getMe().setAssocID(assocData);
		}
	}

	/** Remaps the selections of the sequence after the finalized geometry changed. */
	public FlException updateSelectionsAfterFinGeomChange(int[][] assocMaps, int nFiniteVoids, GeomAdj geomAdj) {
		getMe().setAssocMaps(assocMaps);
		getMe().setAssocMapsNFiniteVoids(nFiniteVoids);
		try {
			getMe().updateHideDraw();
			getMe().updateCheckOutGuestSelections();
		} catch (FlException e) {
			return e;
		}
		return null;
	}

	public void notifyImportMeshAssocChanged(String tag, int[][] assoc) {
		GeomFeature feature = findFeature(tag);
		feature.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
		((IGeomFeatureInternal) feature).method().updateStatus(false, true, false, false, false);
	}

	public void removeDeadReferences(int removedIndex) {
		LinearGeomFeatureList ll = getFeatureLinear();
		for (int i = Math.max(removedIndex, 0); i < ll.size(); i++) {
			ll.get(i).updateInputSelections();
		}
	}

	// ---------------------------------------------------------------- editing

	public void delete(String[] tags) {
		getMe().create(getMe().getFeatureLinear().uniquetag("del"), "Delete").selection("input").set(tags);
	}

	public String[] deleteEdges(String featureTag, int[] edges) {
		GeomFeature feature = findFeature(featureTag);
		List<String> removed = new ArrayList<>();
		Arrays.sort(edges);
		for (int i = edges.length - 1; i >= 0; i--) {
			feature.edgeDelete(edges[i]);
			removed.add(Integer.toString(edges[i]));
		}
		return removed.toArray(new String[removed.size()]);
	}

	public String[] deleteEdgesInPlace(String featureTag, int[] edges) {
		return deleteEdges(featureTag, edges);
	}

	public void scale(String[] objects, double[] scale, double[] pos) {
		GeomFeature f = getMe().create(getMe().getFeatureLinear().uniquetag("sca"), "Scale");
		f.selection("input").set(objects);
		f.set("type", "anisotropic");
		f.set("factor", scale);
		f.set("pos", pos);
	}

	public void scale(String[] objects, double scale, double[] pos) {
		GeomFeature f = getMe().create(getMe().getFeatureLinear().uniquetag("sca"), "Scale");
		f.selection("input").set(objects);
		f.set("factor", scale);
		f.set("pos", pos);
	}

	public void move(String[] objects, double[] offset) {
		GeomFeature f = getMe().create(getMe().getFeatureLinear().uniquetag("mov"), "Move");
		f.selection("input").set(objects);
		f.set("displ", offset);
	}

	public void insertFile(String filename, String tag) {
		GeomFeature f = getMe().create(tag, "InsertSequence");
		f.set("filename", filename);
		f.set("type", "file");
		f.importData();
	}

	public void insertSequence(String filename, String tag) {
		GeomFeature f = getMe().create(tag, "InsertSequence");
		f.set("filename", filename);
		f.importData();
	}

	public GeomDefeature defeaturing(String tag) {
		for (GeomDefeature d : getMe().getDefeature()) {
			if (d.tag().equals(tag)) {
				return d;
			}
		}
		throw new FlException("There_is_no_defeaturing_tool_tagged_X#" + tag);
	}

	public String makeCADDesktopSequence(String label) {
		GeomFeature f = getMe().create(getMe().getFeatureLinear().uniquetag("imp"), "LiveLink");
		f.label(label);
		return f.tag();
	}

	// ---------------------------------------------------------------- units

	public UnitSystem getBaseUnitSystem() {
		IUnitSystemInternal system = getMe().getBaseUnitSystemGen();
		if (system == null) {
			system = GeomSequenceUtil.createBaseUnitSystem(getMe(), getModel(), (IUnitSystemInternal) getMe().getParentModel().baseSystem());
		}
		return system;
	}

	public void setUnits(String lengthUnit, String angularUnit) {
		boolean changed = !lengthUnit.equals(getMe().getLengthUnit()) || !angularUnit.equals(getMe().getAngularUnit());
		getMe().setLengthUnit(lengthUnit);
		getMe().setAngularUnit(angularUnit);
		if (changed) {
			notifyUnitSystemChanged();
		}
	}

	/** The base unit system and the converters are made again from the current units. */
	public void notifyUnitSystemChanged() {
		IUnitSystemInternal system = getMe().getBaseUnitSystemGen();
		if (system != null) {
			GeomSequenceUtil.setBaseUnits(system, (IUnitSystemInternal) getMe().getParentModel().baseSystem(), getMe().getLengthUnit(), getMe().getAngularUnit());
			system.resetConversionFactors();
		}
		getMe().getUnitConverter().resetConversionFactors();
		getMe().updateGeomInfo();
	}

	public boolean hasAnyUnit() {
		return !"none".equals(getMe().getLengthUnit());
	}

	/** The length unit in meters. */
	public double lengthUnitValue() {
		if (!hasAnyUnit()) {
			return 1.0;
		}
		return 1 / getMe().getUnitConverter().convertUnit("m")[1];
	}

	public double geomScaleFactor() {
		return getMe().scaleUnitValue() ? getMe().getUnitScale() : 1.0;
	}

	public double getRotation(double angle) {
		return GeomSequenceUtil.getRotation(angle, getMe().getAngularUnit());
	}

	// ---------------------------------------------------------------- objects

	public GeomInfo info() {
		if (getMe().getGeomInfo() == null) {
			getMe().updateGeomInfo();
		}
		return getMe().getGeomInfo();
	}

	public long getGeomId() {
		return getMe().getGeomTag();
	}

	public long getRealGeomId() {
		GeomSequence undef = getMe().getUndefGeom();
		return undef != null ? undef.getGeomId() : getGeomId();
	}

	public boolean isEmpty() {
		return getMe().getFeature().size() == 0;
	}

	public boolean hasNonEmptyOutput() {
		for (GeomFeature feature : linearIterable) {
			if (feature.isActive() && feature.getGeom().size() > 0) {
				return true;
			}
		}
		return false;
	}

	/** The objects that exist after the feature tagged tag is built ("" for before the first). */
	public GeomObject[] getObjectsUpToFeature(String tag) {
		LinearGeomFeatureList ll = getFeatureLinear();
		int last = tag == null || tag.isEmpty() ? -1 : ll.index(tag);
		Map<String, GeomObject> objects = new java.util.LinkedHashMap<>();
		for (int i = 0; i <= last; i++) {
			GeomFeature feature = ll.get(i);
			if (!feature.isActive() || !feature.getOperation().isUsedInBuild()) {
				continue;
			}
			// A feature that does not keep its inputs removes the objects it takes as input.
			if (!feature.method().keepsInputs()) {
				for (String prop : feature.getOperation().getRemovableInputPropNames()) {
					if (feature.hasPropValue(prop) && feature.getPropValueInternal(prop).getSelection() instanceof GeomObjectSelection) {
						for (String input : ((GeomObjectSelection) feature.getPropValueInternal(prop).getSelection()).objects()) {
							objects.remove(input);
						}
					}
				}
			}
			// An object made again under the same tag replaces the earlier one.
			for (GeomObject object : feature.getGeom()) {
				objects.put(object.tag(), object);
			}
		}
		return objects.values().toArray(new GeomObject[objects.size()]);
	}

	public GeomObject[] getObjectsInPrecedingState(String tag) {
		return getObjectsUpToFeature(getPreceding(tag));
	}

	public String[] objectNames() {
		GeomObject[] objects = getObjectsUpToFeature(current());
		String[] names = new String[objects.length];
		for (int i = 0; i < objects.length; i++) {
			names[i] = objects[i].tag();
		}
		return names;
	}

	public String[] objectNamesCAD() {
		List<String> names = new ArrayList<>();
		for (GeomObject object : getObjectsUpToFeature(current())) {
			if (object.getGeom() != null && object.getGeom().isCad()) {
				names.add(object.tag());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	public GeomFeature getFeatureOfObject(String objectTag) {
		for (GeomObject object : getObjectsUpToFeature(current())) {
			if (object.tag().equals(objectTag)) {
				return object.getFeature();
			}
		}
		return null;
	}

	/** The object named name among those existing after feature number index. */
	public GeomObject resolveObjectName(String name, boolean addToError, int index) {
		LinearGeomFeatureList ll = getFeatureLinear();
		String tag = index < 0 || index >= ll.size() ? current() : ll.get(index).buildTag();
		for (GeomObject object : getObjectsUpToFeature(tag)) {
			if (object.tag().equals(name)) {
				return object;
			}
		}
		if (addToError) {
			throw new FlException("Unknown_object_X#" + name);
		}
		return null;
	}

	public GeomObject[] resolveObjectNames(String[] names, boolean strict, int index, boolean keepNull) {
		List<GeomObject> objects = new ArrayList<>();
		for (String name : names) {
			GeomObject object = resolveObjectName(name, strict, index);
			if (object != null || keepNull) {
				objects.add(object);
			}
		}
		return objects.toArray(new GeomObject[objects.size()]);
	}

	/** Like resolveObjectNames, but a name may also be the tag of a feature. */
	public List<ModelEntity> resolveObjectOrFeatureNames(String[] names, boolean strict, int index, boolean keepNull) {
		List<ModelEntity> entities = new ArrayList<>();
		for (String name : names) {
			ModelEntity entity = resolveObjectName(name, false, index);
			if (entity == null && getFeatureLinear().index(name) >= 0) {
				entity = getFeatureLinear().feature(name);
			}
			if (entity == null && strict) {
				throw new FlException("Unknown_object_X#" + name);
			}
			if (entity != null || keepNull) {
				entities.add(entity);
			}
		}
		return entities;
	}

	/**
	 * Labels each object that the features fromIndex..stateIndex make: 1 when it still exists in the
	 * state after feature stateIndex, else 0. Objects not made in that range get no label.
	 */
	public GeomObjectTempLabels calcObjectExistFlags(int fromIndex, int stateIndex) {
		LinearGeomFeatureList ll = getFeatureLinear();
		Set<GeomObject> existing = new HashSet<>(Arrays.asList(getObjectsUpToFeature(stateIndex < 0 ? "" : ll.get(stateIndex).buildTag())));
		GeomObjectTempLabels labels = new GeomObjectTempLabels();
		for (int i = Math.max(fromIndex, 0); i <= stateIndex && i < ll.size(); i++) {
			for (GeomObject object : ll.get(i).getGeom()) {
				labels.setValue(object, existing.contains(object) ? 1 : 0);
			}
		}
		return labels;
	}

	/** The selection tagged tag, or its variant for entities of dimension dim. */
	public GeomObjectSelectionFeature getSelection(String tag, int dim) {
		if (getMe().selection().hasTag(tag)) {
			GeomObjectSelectionFeature sel = getMe().selection(tag);
			if (sel.getDim() == dim) {
				return sel;
			}
		}
		String level = GeomSequenceUtil.getLevelLabel(getMe().getSDim(), dim);
		String fullTag = tag + "." + level;
		if (getMe().selection().hasTag(fullTag)) {
			return getMe().selection(fullTag);
		}
		throw new FlException("There_is_no_selection_tagged_X#" + tag);
	}

	public List<GeomObjectSelectionFeature> getVisibleSelections(int dim, int objType) {
		List<GeomObjectSelectionFeature> list = new ArrayList<>();
		for (GeomObjectSelectionFeature sel : getMe().selection()) {
			if (sel.isVisible() && (dim < 0 || sel.getDim() == dim) && (objType < 0 || sel.getCategory() == objType)) {
				list.add(sel);
			}
		}
		return list;
	}

	public List<GeomObjectSelectionFeature> getVisibleEntitySelections() {
		List<GeomObjectSelectionFeature> list = new ArrayList<>();
		for (GeomObjectSelectionFeature sel : getMe().selection()) {
			if (sel.isVisible() && sel.getDim() >= 0) {
				list.add(sel);
			}
		}
		return list;
	}

	/** The output selections of the features of a work plane sequence (category 6). */
	public List<GeomObjectSelectionFeature> getPlaneGeometryOutputSelections() {
		List<GeomObjectSelectionFeature> list = new ArrayList<>();
		for (GeomFeature feature : linearIterable) {
			for (GeomObjectSelectionFeature sel : feature.getOutputSelection()) {
				list.add(sel);
			}
		}
		return list;
	}

	public String getCoordName(int index, boolean isSpatial) {
		String[] names = getCoordNames();
		return index < names.length ? names[index] + getDefCoordNameSuffix() : "";
	}

	public String[] getCoordNames() {
		if (getMe().isAxisymmetric()) {
			return new String[] { "r", "phi", "z" };
		}
		return Arrays.copyOf(new String[] { "x", "y", "z" }, Math.max(getMe().getSDim(), 0));
	}

	public boolean isMeshControl(int dim, int sel) {
		// Mesh control entities are kept in the geometry but not in the mesh, which counts fewer
		// entities; they are numbered after the entities that the mesh keeps.
		int[] nGeom = getMe().getNEntities();
		int[] nMesh = getMe().getNEntitiesMesh();
		if (nGeom == null || nMesh == null || dim >= nGeom.length || dim >= nMesh.length) {
			return false;
		}
		return nMesh[dim] < nGeom[dim] && sel > nMesh[dim] && sel <= nGeom[dim];
	}

	/** The association IDs of the objects that exist before feature. */
	public int[][] getAssocIDsPreceding(GeomFeature feature, DrawTopo drawTopo) {
		return getAssocIDsUpTo(getBuildBefore(feature), drawTopo);
	}

	/** The association IDs of the objects that exist after feature (none for a null feature). */
	public int[][] getAssocIDsUpTo(GeomFeature feature, DrawTopo drawTopo) {
		GeomObject[] objects = feature == null ? new GeomObject[0] : getObjectsUpToFeature(feature.buildTag());
		int[][] ids = new int[objects.length][];
		for (int i = 0; i < objects.length; i++) {
			ids[i] = objects[i].getAssocID();
		}
		return ids;
	}

	/** The association maps without the entries of the finite voids at the end of the domain map. */
	public int[][] getAssocMapsNoVoids() {
		int[][] maps = getMe().getAssocMaps();
		int nVoids = getMe().getAssocMapsNFiniteVoids();
		if (maps == null || nVoids == 0 || maps.length == 0) {
			return maps;
		}
		int[][] result = maps.clone();
		int last = result.length - 1;
		result[last] = Arrays.copyOf(maps[last], Math.max(maps[last].length - nVoids, 0));
		return result;
	}

	public int[][] getDefaultMap(int[] map0, int[] inG0, int dim, boolean addInvMap) {
		return getMe().geomManagerNative().getGeomManagerReadOnly().mapEntities(map0, inG0, getMe().getGeom(), getMe().getGeom());
	}

	// ---------------------------------------------------------------- subsequences

	/** Adds the parts that this sequence calls, recursively, to list (each once). */
	public void collectSubsequences(List<GeomSequence> list, boolean includeThis) {
		if (includeThis && !list.contains(getMe())) {
			list.add(getMe());
		}
		for (String tag : getSubsequenceReferences(true)) {
			GeomSequence seq = getModel().geom(tag);
			if (!list.contains(seq)) {
				list.add(seq);
			}
		}
	}

	/** The tags of the parts called by part instance features; with recursive, also their calls. */
	public LinkedHashSet<String> getSubsequenceReferences(boolean recursive) {
		LinkedHashSet<String> refs = new LinkedHashSet<>();
		for (GeomFeature feature : linearIterable) {
			if (feature instanceof GeomSubsequenceCallFeature) {
				String part = feature.getString("part");
				if (!"local".equals(part) && getModel().geom().hasTag(part) && refs.add(part) && recursive) {
					refs.addAll(getModel().geom(part).method().getSubsequenceReferences(true));
				}
			}
		}
		return refs;
	}

	/**
	 * Links the parts that sequence calls into this model before sequence itself is copied; each
	 * part is linked once, recorded in copied.
	 */
	protected void linkReferencedSubsequences(GeomSequence sequence, String filename, HashMap<String, String> tagMap, boolean updateFileInfo,
			Map<GeomSubsequence, GeomSubsequence> copied, Map<String, String> labels) {
		GeomListMethod geomList = (GeomListMethod) getModel().geom().method();
		for (String tag : sequence.method().getSubsequenceReferences(false)) {
			if (copied.containsKey(sequence.getModel().geom(tag))) {
				continue;
			}
			String linkedTag = tagMap == null ? null : tagMap.get(tag);
			GeomSubsequence prev = linkedTag != null && getModel().geom().hasTag(linkedTag) ? (GeomSubsequence) getModel().geom(linkedTag) : null;
			geomList.doLinkOrRelink(prev, sequence.getModel(), filename, tag, tagMap, true, true, copied, labels);
		}
	}

	/** The part instance features that call a relinked part are marked edited. */
	public void updateSubsequenceCalls(Map<String, String> labels) {
		boolean changed = false;
		for (GeomFeature feature : linearIterable) {
			if (feature instanceof GeomSubsequenceCallFeature && labels.containsKey(feature.getString("part"))) {
				feature.setStatus(FEATURE_STATUS.EDITED);
				changed = true;
			}
		}
		if (changed) {
			updateCurrentStatus();
			updateHashKey();
		}
	}

	// ---------------------------------------------------------------- hide, draw and pairs

	/**
	 * The views' hide and draw lists name the sequence's objects and entities; the kernel maps
	 * entities from one build to the next, and its stand-in keeps no such maps, so the lists stay
	 * as they are across a change.
	 */
	public void updateHideDrawDefinitions() {
	}

	public void updateHideDraw() {
	}

	/** The measure, export and defeaturing nodes read the sequence's geometry when used; nothing is cached here. */
	public void resetMeasureExportDefeature() {
	}

	/** Pairs come from a finalization that forms an assembly; a union makes none. */
	public void updatePairs() {
	}

	public void setWorkplane3d(boolean value) {
		workplane3d = value;
	}

	public boolean getWorkplane3d() {
		return workplane3d;
	}

	public void setShowCoincident(boolean value) {
		showCoincident = value;
	}

	public boolean getShowCoincident() {
		return showCoincident;
	}

	public void setShowIntersection(boolean value) {
		showIntersection = value;
	}

	public boolean getShowIntersection() {
		return showIntersection;
	}

	public void setShowProjection(boolean value) {
		showProjection = value;
	}

	public boolean getShowProjection() {
		return showProjection;
	}

	// ---------------------------------------------------------------- rendering

	/** One drawing for each object, at the given render level. */
	public RenderDraw[] getRenderDrawArray(List<? extends GeomObject> objects, int level, String progressText, int renderId, boolean checkCancel) {
		RenderDraw[] draws = new RenderDraw[objects.size()];
		for (int i = 0; i < draws.length; i++) {
			draws[i] = objects.get(i).getRenderDraw(level);
		}
		return draws;
	}

	public RenderUpdate getRenderUpdateInfo(String tag, int[] ids, boolean[] upOrDown, RenderLevel level) {
		RenderUpdate update = new RenderUpdate();
		update.drawInfos = drawInfos(Arrays.asList(getObjectsUpToFeature(tag)), level);
		return update;
	}

	public RenderUpdate.DrawInfo[] getRenderDrawInfoForSel(GeomObjectSelection selection, RenderLevel level) {
		return drawInfos(selection.getGeomObjects(), level);
	}

	/** The drawing and the tag of each object; objects drawn in fewer than three dimensions have no 3D drawing. */
	private static RenderUpdate.DrawInfo[] drawInfos(List<? extends GeomObject> objects, RenderLevel level) {
		RenderUpdate.DrawInfo[] infos = new RenderUpdate.DrawInfo[objects.size()];
		for (int i = 0; i < infos.length; i++) {
			GeomObject object = objects.get(i);
			RenderDraw draw = object.getRenderDraw(level.level);
			infos[i] = new RenderUpdate.DrawInfo();
			infos[i].draw = draw instanceof RenderDraw3D ? (RenderDraw3D) draw : null;
			infos[i].name = object.tag();
		}
		return infos;
	}

	public RenderDrawInfo.Partial[] getRenderDrawInfoPartial(String tag, IWorkPlaneFeatureInternal workPlane, RenderLevel level) {
		GeomObject[] objects = getObjectsUpToFeature(tag);
		RenderDrawInfo.Partial[] infos = new RenderDrawInfo.Partial[objects.length];
		for (int i = 0; i < objects.length; i++) {
			infos[i] = new RenderDrawInfo.Partial();
		}
		return infos;
	}

	public RenderDraw getRenderDrawEditObject(String tag, RenderLevel level) {
		GeomObject object = ((IGeomFeatureInternal) findFeature(tag)).getEditObjGeom();
		return object == null ? null : object.getRenderDrawEditObject();
	}

	/** The corners of the drawn box of a work plane, as float triples. */
	public float[] getRenderWorkPlane2DBox(double[][] corners, GeomFeature wpFeature) {
		float[] box = new float[corners.length * 3];
		for (int i = 0; i < corners.length; i++) {
			for (int j = 0; j < Math.min(3, corners[i].length); j++) {
				box[i * 3 + j] = (float) corners[i][j];
			}
		}
		return box;
	}

	public void prepareGetDrawEditManagerUpdateData(String featureTag, boolean computeXml) {
		preparedDrawEditTag = featureTag;
		preparedDrawEditXml = computeXml;
		findFeature(featureTag).prepareEdit(false, false, "");
	}

	public DrawEditManagerUpdateData getDrawEditManagerUpdateData(String tag, DrawEditGeometry geometry, CGHandler handler) {
		if (!tag.equals(preparedDrawEditTag)) {
			prepareGetDrawEditManagerUpdateData(tag, preparedDrawEditXml);
		}
		return new DrawEditManagerUpdateData();
	}

	public boolean applyDrawEditManagerUpdateData(DrawEditGeometry geometry, DrawEditManagerUpdateData data) {
		if (preparedDrawEditTag == null) {
			return false;
		}
		findFeature(preparedDrawEditTag).setStatus(FEATURE_STATUS.EDITED);
		preparedDrawEditTag = null;
		return true;
	}

	// ---------------------------------------------------------------- sketches

	public SketchSnapshotData updateSketchSnapshot(String baseTag) {
		return getMe().getSketchSnapshot().get(baseTag);
	}

	public void updateSnapshotSelections(String baseTag) {
		for (GeomFeature feature : linearIterable) {
			feature.updateInputSelections();
		}
	}

	/** Writes the state of the constraint handler back into the features. */
	public void updateCGHandlerFromSnapshot(boolean constrOnly) {
		for (GeomFeature feature : linearIterable) {
			if (feature.getOperation().isConstraintFeature() || !constrOnly) {
				feature.updateFeatureFromCGHandler(constrOnly, null);
			}
		}
	}

	public double[][][] createSplineApproximation(String fragName, double start, double end, String[] exprs, int n, double reltol, int maxiter,
			Model localModel, FunctionFeature[] keepFF) {
		throw new FlException("Spline_approximation_needs_the_geometry_kernel");
	}

	public double[][][][] createSplineApproximation(String fragName, double start, double end, String fragName2, double start2, double end2,
			String[] exprs, int n, double reltol, int maxiter, Model localModel, FunctionFeature[] keepFF) {
		throw new FlException("Spline_approximation_needs_the_geometry_kernel");
	}

	// ---------------------------------------------------------------- licences

	/** The licences that the features of this sequence need. */
	public LicenseRequirement[] multiphysics(StudyFeature studyFeature, GeomSequence sequence, EVAL evaluationType) {
		List<LicenseRequirement> list = new ArrayList<>();
		for (GeomFeature feature : linearIterable) {
			if (feature.isActive()) {
				Collections.addAll(list, ((IGeomFeatureInternal) feature).method().getRequiredLicenses(false));
			}
		}
		return list.toArray(new LicenseRequirement[list.size()]);
	}
}
