/*
 * Represents one physics feature node in an EMF-backed model and hands most of its behaviour to an
 * IApplFeature, which it resolves lazily from its stored ID through the parent feature list and
 * caches. Initialization and re-initialization reconcile the stored parameters with the names that
 * application feature declares, make sure the "info" entry exists, and register event handlers
 * whose tags handleEvent later matches to flip the touched flag. Features nest through a child
 * feature list, and reset, duplication, label removal and license or multiphysics collection all
 * recurse over it. When a client manager exists and this entity is not writable, group-member
 * lookup and multiphysics run inside the manager's transactional modify call.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.migration.ModelMigrator;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.UnknownFeatureException;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterEntity;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.MultiphysicsEvent;
import com.zentaria.model.internal.events.PARAMETER_EVENT_TYPES;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.impl.HistoryImpl;
import com.zentaria.model.internal.impl.LocalSelectionImpl;
import com.zentaria.model.internal.impl.ModelEntityImpl;
import com.zentaria.model.internal.impl.ParameterEntityImpl;
import com.zentaria.model.internal.physics.FeatureInfo;
import com.zentaria.model.internal.physics.FeatureInfoList;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFactory;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.DocMarkerNames;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * Stored attributes are read and written through eGet/eSet with PhysicsPackage literals; the
 * resolved application feature is also kept as an attribute, and resetApplfeature clears it so
 * that it is resolved again.
 */
public class PhysicsFeatureImpl extends ParameterEntityImpl implements
		PhysicsFeature {

	protected PhysicsFeatureImpl() {
		super();
	}

	/**
	 * Adds one parameter per declared name with its spec, then selects entities, then lets the
	 * application feature add default subfeatures and run post-create setup. Handler registration
	 * comes last and looks up the "info" entry created just before it.
	 */
	@Override
	public void doParamEntityInitialize() {
		IApplFeature applfeature = this.getApplfeature();
		for (String name : applfeature.getParamNames()) {
			addParameter(name, applfeature.getSpec(name));
		}

		// Selects all only when the app is not ODE-only, the grandparent container is itself a
		// PhysicsFeature (so this is a subfeature), and edim is non-negative; for example an edim
		// of -1 leaves the selection untouched.
		if (!this.getApplmode().getApp().isODEOnly()
				&& this.getContainer().getContainer() instanceof PhysicsFeature
				&& this.getEdim() >= 0) {
			selection().all();
		}

		applfeature.addDefaultFeatures(this);
		applfeature.postCreateInit(this);
		this.featureInfo("info");
		this.registerEventHandlers();
	}

	/**
	 * If the stored feature ID no longer resolves, the feature is dismantled outside development
	 * mode: labeled items are removed for it and all descendants, external selection entries are
	 * cleared, and its tag is removed from the parent list.
	 */
	@Override
	public void reInitializeThis(boolean rec) {

		IApplFeature applfeature;
		try {
			applfeature = getApplfeature();
		}
		catch (UnknownFeatureException ufe) {
			
			// In development builds the exception propagates and nothing is removed.
			if (SystemUtil.isDevelop()) throw ufe;
			
			removeRecursive();
			
			((LocalSelectionImpl)selection()).clearExternal();
			
			((PhysicsFeatureList)getContainer()).remove(tag());
			
			return;
			
		}
		// The declared names are copied into a set so the membership test for each stored
		// parameter is a hash lookup.
		final String[] paramNames = applfeature.getParamNames();
		HashSet<String> set = new HashSet<String>();

		for (String name : paramNames) {
			set.add(name);
		}

		EMap<String, ParamValue> params = getParam();
		HashSet<String> previouslyUsedParams = new HashSet<String>();
		List<Map.Entry<String, ParamValue>> deprecatedParams = new ArrayList<Map.Entry<String, ParamValue>>();
		// Partitions the stored parameters: undeclared keys are queued for removal and declared
		// ones are remembered so their current values survive. Example: stored {a, b}, declared
		// {b, c} gives a removed, b kept as is, c added with its spec.
		for (Map.Entry<String, ParamValue> param : params.entrySet()) {
			if (!set.contains(param.getKey())) {
				deprecatedParams.add(param);
			} else {
				previouslyUsedParams.add(param.getKey());
			}
		}

		// Removal happens after the loop, not inside it, so the entry set is not changed while it
		// is being iterated.
		params.removeAll(deprecatedParams);

		for (String name : paramNames) {
			if (!previouslyUsedParams.contains(name))
				addParameter(name, applfeature.getSpec(name));
		}

		// Create (if not yet created) and register listeners
		featureInfo("info");

		// Handlers are registered only when rec is true; the info entry above is ensured either
		// way.
		if (rec)
			registerEventHandlers();

	}

	/**
	 * Depth-first: children are processed before this feature's own labeled items are removed.
	 */
	private void removeRecursive() {
		
		for (PhysicsFeature f : this.feature()) {
			((PhysicsFeatureImpl)f).removeRecursive();
		}
		
		ModelInternalUtil.removeLabeledItems(getModel(), this);
		
		
	}
	

	/**
	 * Registers the application feature's handlers, then a handler for any parameter change tagged
	 * "AnyParameterChanged", and, if the info entry exists, an attribute handler tagged
	 * "feature_info_lock_changed". The handleEvent overloads compare against exactly these tag
	 * strings.
	 */
	private void registerEventHandlers() {
		getApplfeature().addEventHandlers(getModel().getModelEventManager(),
				getApplmode(), this, getApplmode().getApp());
		getModel().getModelEventManager().addParameterEventHandler(this,
				PARAMETER_EVENT_TYPES.ANYPARAMETER, this,
				"AnyParameterChanged", false);
		FeatureInfo info = featureInfo("info");

		if (info != null) {
			getModel().getModelEventManager().addEntityEventHandler(
					info,
					ENTITY_EVENT_TYPES.ATTRIBUTE,
					19,
					this, "feature_info_lock_changed", false);
		}
	}

	/**
	 * Gives the application feature the version the model was saved in and the current release
	 * version, so it can migrate this feature's stored state.
	 */
	@Override
	protected void preMigrate() {
		this.getApplfeature().postLoadMigrate(
				this,
				this.getModel().getSavedInVersion(),
				ModelMigrator.getInstance().getCurrentRelease().getVersion());
	}

	@Override
	protected EClass eStaticClass() {
		return PhysicsPackage.Literals.PHYSICS_FEATURE;
	}

	@Override
	public String getApplfeatureID() {
		return (String) eGet(
				PhysicsPackage.Literals.PHYSICS_FEATURE__APPLFEATURE_ID, true);
	}

	@Override
	public void setApplfeatureID(String newApplfeatureID) {
		eSet(PhysicsPackage.Literals.PHYSICS_FEATURE__APPLFEATURE_ID,
				newApplfeatureID);
	}

	/**
	 * Creates the child list on first access, bound to the same physics and model, so callers of
	 * feature() always get a list. getFeatureGen returns the raw attribute without creating it.
	 */
	@Override
	public PhysicsFeatureList getFeature() {
		if (getFeatureGen() == null) {
			PhysicsFeatureList feature = PhysicsFactory.eINSTANCE
					.createPhysicsFeatureList();
			feature.setAppl(getApplmode());
			feature.setModel(getModel());
			setFeature(feature);
		}
		return getFeatureGen();
	}

	/**
	 * May return null; doCreateDuplicate uses this to skip copying when no child list was ever
	 * created.
	 */
	public PhysicsFeatureList getFeatureGen() {
		return (PhysicsFeatureList) eGet(
				PhysicsPackage.Literals.PHYSICS_FEATURE__FEATURE, true);
	}

	@Override
	public void setFeature(PhysicsFeatureList newFeature) {
		eSet(PhysicsPackage.Literals.PHYSICS_FEATURE__FEATURE, newFeature);
	}

	@Override
	public int getEdim() {
		return (Integer) eGet(PhysicsPackage.Literals.PHYSICS_FEATURE__EDIM,
				true);
	}

	@Override
	public void setEdim(int newEdim) {
		eSet(PhysicsPackage.Literals.PHYSICS_FEATURE__EDIM, newEdim);
	}

	@Override
	public boolean isDefault() {
		return (Boolean) eGet(PhysicsPackage.Literals.PHYSICS_FEATURE__DEFAULT,
				true);
	}

	@Override
	public void setDefault(boolean newDefault) {
		eSet(PhysicsPackage.Literals.PHYSICS_FEATURE__DEFAULT, newDefault);
	}

	@Override
	public boolean isTouched() {
		return (Boolean) eGet(PhysicsPackage.Literals.PHYSICS_FEATURE__TOUCHED,
				true);
	}

	@Override
	public void setTouched(boolean newTouched) {
		eSet(PhysicsPackage.Literals.PHYSICS_FEATURE__TOUCHED, newTouched);
	}

	/**
	 * Creates the info list on first access and binds it to this feature's model;
	 * getFeatureInfoGen returns the raw, possibly null value.
	 */
	@Override
	public FeatureInfoList getFeatureInfo() {
		FeatureInfoList info = getFeatureInfoGen();
		if (info == null) {
			info = PhysicsFactory.eINSTANCE.createFeatureInfoList();
			info.setModel(this.getModel());
			this.setFeatureInfo(info);
		}
		return info;
	}

	public FeatureInfoList getFeatureInfoGen() {
		return (FeatureInfoList) eGet(
				PhysicsPackage.Literals.PHYSICS_FEATURE__FEATURE_INFO, true);
	}

	@Override
	public void setFeatureInfo(FeatureInfoList newFeatureInfo) {
		eSet(PhysicsPackage.Literals.PHYSICS_FEATURE__FEATURE_INFO,
				newFeatureInfo);
	}

	/**
	 * The default active state is the activation spec evaluated at index 0.
	 */
	@Override
	protected boolean isActiveDefault(String tag) {
		return isSpecActive(getApplfeature().getActiveSpec(tag), 0);
	}

	@Override
	protected boolean checkActive(String tag, int index) {
		return isSpecActive(getApplfeature().getActiveSpec(tag), index);
	}

	/**
	 * A missing spec is never visible, and an active spec is always visible.
	 */
	public boolean doIsVisible(String tag, int index) {
		ActiveSpec aspec = getApplfeature().getActiveSpec(tag);

		if (aspec == null)
			return false;

		if (isSpecActive(aspec, index))
			return true;

		// At this point some activator exists and none is fulfilled (isSpecActive returns true
		// when there are none), so visibility depends on whether any activator reports this tag
		// and index as always visible.
		ParamActivator[] paramActivators = aspec.getActivatedBy();
		if (paramActivators != null && paramActivators.length > 0) {
			for (ParamActivator activator : paramActivators)
				if (activator.isAlwaysVisible(tag, this, index))
					return true;
			return false;
		}

		return aspec.getAlwaysVisible();
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
		return getApplfeature().getSelectionFilter(getApplmode(), this);
	}

	@Override
	public boolean isVisible(String tag, int index) {
		return doIsVisible(tag, index);
	}

	/**
	 * Looks up directly when there is no client manager or this entity is writable; otherwise runs
	 * the lookup through cm.modify and, if history logging is on, records the call together with
	 * its result.
	 */
	@Override
	public String[] getGroupMembers(final String groupTag) {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm == null || (cm.isWritable(this)))
			return lookupGroupMembers(groupTag);
		else {
			final String tag = groupTag;
			return (String[]) cm
					.modify(this,
							new ClientManager.TransactionalOperation<PhysicsFeatureImpl>() {
								@Override
								public Object execute(PhysicsFeatureImpl pab) {
									History h = pab.getModel().hist();
									MethodCall me = null;
									if (h.shouldLog()) {
										me = new MethodCall(
												PhysicsFeatureImpl.this,
												"getGroupMembers", tag);
									}

									String[] members = pab
											.lookupGroupMembers(tag);

									// The return value is attached after the lookup so the logged
									// history entry carries the member tags.
									if (h.shouldLog()) {
										me.setReturn(members);
										((HistoryImpl) h).log(me);
									}

									return members;
								}
							});
		}
	}

	String[] lookupGroupMembers(String groupTag) {
		return getApplfeature().getGroupMembers(groupTag);
	}

	@Override
	protected ParamSpec lookupSpec(String name) {
		return getApplfeature().getSpec(name);
	}

	@Override
	public PhysicsFeatureList feature() {
		return getFeatureList();
	}

	@Override
	public PhysicsFeature feature(String tag) {
		return findFeature(tag);
	}

	PhysicsFeatureList getFeatureList() {
		return getFeature();
	}

	PhysicsFeature findFeature(String tag) {
		return (PhysicsFeature) getEntityByTag(getFeature(), tag,
				"feature_attribute");
	}

	/**
	 * Each call first asks the owning physics to refresh itself if invalid. On a cache miss the ID
	 * is resolved through the parent list's applyVersion, so the container must be a
	 * PhysicsFeatureListImpl. reInitializeThis catches UnknownFeatureException from this call.
	 */
	@Override
	public IApplFeature getApplfeature() {
		((PhysicsImpl) this.getApplmode()).refreshIfInvalid();
		
		IApplFeature applFeature = getApplfeatureGen();
		if (applFeature == null) {
			applFeature = ((PhysicsFeatureListImpl) this.getContainer())
					.applyVersion(this.getApplfeatureID());
			setApplfeature(applFeature);
		}
		return applFeature;
	}

	public IApplFeature getApplfeatureGen() {
		return (IApplFeature) eGet(
				PhysicsPackage.Literals.PHYSICS_FEATURE__APPLFEATURE, true);
	}

	@Override
	public void setApplfeature(IApplFeature newApplfeature) {
		eSet(PhysicsPackage.Literals.PHYSICS_FEATURE__APPLFEATURE,
				newApplfeature);
	}

	@Override
	public Physics getApplmode() {
		return (Physics) eGet(
				PhysicsPackage.Literals.PHYSICS_FEATURE__APPLMODE, true);
	}

	@Override
	public void setApplmode(Physics newApplmode) {
		eSet(PhysicsPackage.Literals.PHYSICS_FEATURE__APPLMODE, newApplmode);
	}

	/**
	 * Same dispatch as getGroupMembers: direct when writable or without a client manager,
	 * otherwise inside a transactional modify, with no history logging.
	 */
	@Override
	public LicenseType[][] multiphysics(final StudyFeature study,
			final EVAL[] evaluations) {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm == null || (cm.isWritable(this)))
			return this.collectMultiphysics(study, evaluations);
		else {
			final StudyFeature sf = study;
			final EVAL[] evals = evaluations;
			return (LicenseType[][]) cm
					.modify(this,
							new ClientManager.TransactionalOperation<PhysicsFeatureImpl>() {
								@Override
								public Object execute(PhysicsFeatureImpl pab) {
									return pab.collectMultiphysics(sf, evals);
								}
							});
		}

	}

	/**
	 * The base reset runs first, then the child list and the info list are reset from the source's
	 * lists in that order.
	 */
	@Override
	public void createReset(PhysicsFeature source, boolean recursive) {
		super.createReset(source, recursive);

		getFeature().createReset(source.getFeature(), recursive);
		getFeatureInfo().createReset(source.getFeatureInfo(), recursive);
	}

	/**
	 * The base syncActiveState is called through super because this class's override does nothing.
	 * Children and infos are copied only when this entity already has those lists; reading the
	 * original's lists through getFeature/getFeatureInfo creates them there if absent.
	 */
	@Override
	public void doCreateDuplicate(ModelEntity orig) {
		super.doCreateDuplicate(orig);
		super.syncActiveState(orig);

		PhysicsFeatureImpl feature = (PhysicsFeatureImpl) orig;
		if (this.getFeatureGen() != null) {
			((PhysicsFeatureListImpl) this.getFeatureGen())
					.copyFeaturesInto(
							feature,
							(PhysicsFeatureListImpl) feature.getFeature());
		}
		if (this.getFeatureInfoGen() != null) {
			((FeatureInfoListImpl) this.getFeatureInfoGen())
					.duplicateInfos(feature,
							(ModelEntityImpl) feature.getFeatureInfo(), "info");
		}
	}

	/**
	 * Any syncActiveState call dispatched on this type therefore has no effect; only the explicit
	 * super call in doCreateDuplicate syncs state.
	 */
	@Override
	protected void syncActiveState(ModelEntity orig) {
		// Intentionally does nothing; the superclass behaviour is not used here
	}

	@Override
	public String getType() {
		return typeName();
	}

	@Override
	public FeatureInfoList featureInfo() {
		return featureInfoList();
	}

	@Override
	public FeatureInfo featureInfo(String tag) {
		return findFeatureInfo(tag);
	}

	@Override
	public FrameType getFrameType() {
		return postLoadMigrateRecursive();
	}

	@Override
	public boolean muteMultiphysics() {
		return isMultiphysicsMuted();
	}

	private boolean isMultiphysicsMuted() {
		return getApplmode().getApp().muteMultiphysicsEvents();
	}

	/**
	 * Takes the frame type of the first SDim the application feature reports (passing null as the
	 * second argument) and converts it by enum constant name. An empty result array throws
	 * ArrayIndexOutOfBoundsException, and a name absent from FrameType throws
	 * IllegalArgumentException.
	 */
	FrameType postLoadMigrateRecursive() {
		return FrameType.valueOf(this.getApplfeature()
				.getPhysicsSDims(this, null)[0].getFrameType().name());
	}

	/**
	 * The "info" tag is created on demand and flagged NOREMOVE and NODEACTIVATE; every other tag,
	 * and "info" once it exists, goes through the normal tag lookup.
	 */
	FeatureInfo findFeatureInfo(String tag) {
		if (tag.equals("info")) {
			if (!ArrayUtil.contains(this.getFeatureInfo().tags(),
					"info")) {
				/*
				 * The FeatureInfo has not been created yet. Create it on
				 * demand.
				 */
				FeatureInfo info = this.getFeatureInfo().create("info");
				info.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
				info.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
				return info;
			}
		}
		return (FeatureInfo) getEntityByTag(this.getFeatureInfo(), tag,
				"feature_info");
	}

	FeatureInfoList featureInfoList() {
		return getFeatureInfo();
	}

	private String typeName() {
		String typeName = this.getApplfeatureID();
		return typeName;
	}

	@Override
	public ModelEntityTag getStudy() {
		return this.getAnalysisTag();
	}

	@Override
	public String getContainerID() {
		return this.getApplfeatureID();
	}

	/**
	 * An inactive feature yields a 0x0 matrix. Otherwise the application feature processes
	 * multiphysics for this feature first, then its own license rows are gathered, then each
	 * child's rows are appended. Example: 2 own rows plus a child returning 3 gives a 5-row
	 * matrix.
	 */
	LicenseType[][] collectMultiphysics(final StudyFeature fStudy,
					EVAL... evaluations) {
		LicenseType[][] returnMAtr;

		if (this.isActive()) {
			this.getApplfeature().multiphysics(this.getModel(), fStudy,
					this.getApplmode(), this, evaluations);

			List<LicenseType[]> LICENSES = collectLicenseRequirements();

			{
				for (PhysicsFeature feature : getFeature()) {
					// Children go through the public multiphysics, so each child may be dispatched
					// through the client manager again.
					LicenseType[][] subFeatureLicenses = feature
							.multiphysics(fStudy, evaluations);
					for (LicenseType[] lr : subFeatureLicenses) {
						LICENSES.add(lr);
					}
				}
			}

			returnMAtr = ArrayUtil.toMatrix(
					LICENSES,
					LicenseType.class);
		} else {
			returnMAtr = new LicenseType[0][0];
		}
		return returnMAtr;
	}

	/**
	 * Unlike reInitializeThis, this only adds declared parameters that are missing and never
	 * removes stale ones. It then marks the owning physics invalid, which getApplfeature's
	 * refreshIfInvalid call checks on the same object.
	 */
	@Override
	public ParameterEntity doUpdateParams() {
		super.doUpdateParams();

		for (String scalarName : this.getApplfeature().getParamNames()) {
			if (!hasParam(scalarName)) {
				addParameter(scalarName, getSpec(scalarName));
			}
		}

		((PhysicsImpl) this.getApplmode()).markInvalid();

		return this;
	}

	@Override
	public void handleEvent(MultiphysicsEvent e) {
		IApplFeature af = this.getApplfeature();
		af.handleEvent(e, this);
	}

	/**
	 * The flag is toggled, not set, so two matching events bring it back to its earlier value.
	 */
	@Override
	public void handleEvent(ModelEntityEvent e) {
		if ("feature_info_lock_changed".equals(e.getTag())) {
			setTouched(!this.isTouched());
		} else {
			IApplFeature af = this.getApplfeature();
			af.handleEvent(e, this, this.getApplmode().getApp());
		}
	}

	@Override
	public void handleEvent(ModelEntityListEvent e) {
		IApplFeature af = this.getApplfeature();
		af.handleEvent(e, this, this.getApplmode().getApp());
	}

	@Override
	public void handleEvent(ParameterEvent e) {
		if ("AnyParameterChanged".equals(e.getTag())) {
			setTouched(!this.isTouched());
		} else {
			IApplFeature af = this.getApplfeature();
			af.handleEvent(e, this, this.getApplmode().getApp());
		}
	}

	@Override
	public void handleEvent(PropertyEvent e) {
		IApplFeature af = this.getApplfeature();
		af.handleEvent(e, this, this.getApplmode().getApp());
	}

	@Override
	protected String getScope() {
		return this.getApplmode().scope();
	}

	/**
	 * Null spec gives false, no activators gives true, otherwise the spec is active if any
	 * activator is fulfilled for this physics, feature and index.
	 */
	private boolean isSpecActive(ActiveSpec aspec, int index) {
		if (aspec == null)
			return false;

		ParamActivator[] paramActivators = aspec.getActivatedBy();
		if (paramActivators != null && paramActivators.length > 0) {
			for (ParamActivator activator : paramActivators) {
				if (activator.fulfilled(this.getApplmode(), this, index)) {
					return true;
				}
			}
			return false;
		}

		return true;
	}

	/**
	 * Clears the cached application feature and the reinit flag for this feature and every
	 * descendant, so each one resolves its application feature again on next use.
	 */
	void resetApplfeature() {
		this.setApplfeature(null);
		resetReinitFlag();

		for (PhysicsFeature f : this.feature()) {
			((PhysicsFeatureImpl) f).resetApplfeature();
		}
	}

	/**
	 * The newline is added only when the base text is non-empty, so the result never starts with a
	 * blank line.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());

		if (buf.length() != 0) {
			buf.append("\n");
		}

		buf.append("Operation: ").append(this.getApplfeatureID());

		return buf.toString();
	}

	@Override
	protected String doGetDefaultName() {
		return this.getApplfeature().getDescr();
	}

	/**
	 * Starts with the application feature's fixed rows, then, for each stored parameter whose spec
	 * carries license requirements, looks up every string in the parameter's 2-D value and appends
	 * each non-null result row. Example: value {{"p","q"}} where only "p" maps to 2 rows adds 2
	 * rows.
	 */
	private List<LicenseType[]> collectLicenseRequirements() {
		List<LicenseType[]> LICENSES = new ArrayList<LicenseType[]>();
		java.util.Collections.addAll(LICENSES, this.getApplfeature().getLicenseRequirements());

		IApplFeature applFeature = this.getApplfeature();

		for (ParamValue value : this.getParam().values()) {
			ParamSpec spec = applFeature.getSpec(value.getTag());
			if (spec.hasLicenseRequirements()) {
				for (String[] p1 : value.getValue_2()) {
					for (String p2 : p1) {
						LicenseType[][] mphys = spec.getLicenseRequirement(p2);
						if (mphys != null) {
							for (LicenseType[] l : mphys) {
								LICENSES.add(l);
							}
						}
					}
				}
			}
		}
		return LICENSES;
	}

	/**
	 * Always includes the owning physics' property license rows.
	 */
	@Override
	protected LicenseType[][] getLicenses(boolean includeZentariaModelLib) {
		return reInitializeRecursive(includeZentariaModelLib, true);
	}

	/**
	 * The flags are passed to every child unchanged, so with includeXmeshLicense set the
	 * physics-level property rows are appended at each visited feature, once per level of the
	 * tree.
	 */
	protected LicenseType[][] reInitializeRecursive(
			boolean includeZentariaModelLib, boolean includeXmeshLicense) {
		// Inactive features count only when the caller asks for everything, includeZentariaModelLib
		// being true.
		if (!includeZentariaModelLib && !this.isActive()) {
			return new LicenseType[0][0];
		}
		List<LicenseType[]> LICENSES = collectLicenseRequirements();

		for (PhysicsFeature feature : this.getFeature()) {
			LicenseType[][] subFeatureLicenses = ((PhysicsFeatureImpl) feature)
					.reInitializeRecursive(includeZentariaModelLib,
							includeXmeshLicense);
			for (LicenseType[] lr : subFeatureLicenses) {
				LICENSES.add(lr);
			}
		}
		if (includeXmeshLicense) {
			PhysicsImpl physicsImpl = (PhysicsImpl) this.getApplmode();
			for (LicenseType[] license : physicsImpl.collectPropLicenseRequirements()) {
				LICENSES.add(license);
			}
		}
		return ArrayUtil.toMatrix(
				LICENSES, LicenseType.class);
	}

	/**
	 * Joins the base name derived from the feature ID and the app's default suffix with the
	 * application feature's short name, separated by an underscore.
	 */
	@Override
	protected String getOwnModel() {
		String fileContext = DocMarkerNames.getInstance().getBaseName(this.getApplfeatureID(),
				this.getApplmode().getApp().getDefaultVarNameSuffix());
		return fileContext + "_" + this.getApplfeature().getShortName();
	}

	/**
	 * Uses the owning physics' scope when a physics is set and falls back to the base class only
	 * when getApplmode returns null.
	 */
	@Override
	public ModelNode deduceScope() {
		PhysicsImpl p = (PhysicsImpl) this.getApplmode();
		if (p != null) {
			return p.deduceScope();
		}
		return super.deduceScope();
	}

	/**
	 * First tries migrating the name against the current physics ID only. Only if that leaves the
	 * name unchanged does it try the broader migration against every physics ID from getHelpText.
	 * Example: "x" mapped to "y" in the first step is looked up as "y" and the second step is
	 * skipped.
	 */
	@Override
	protected ParamValue findParamValue(final String name) {
		String r = com.zentaria.util.api.ApiMigration
				.forVersion(getApiVersion()).migrate(
						IApiMigrator.ModelFeature.FEATURE_PARAM_CURRENT,
						new String[] { this.currentTag() },
						this.getApplfeatureID(), name);

		if (r.equals(name)) {
			r = com.zentaria.util.api.ApiMigration
					.forVersion(getApiVersion())
					.migrate(IApiMigrator.ModelFeature.FEATURE_PARAM_ALL, this.getHelpText(),
							this.getApplfeatureID(), name);
		}
		return super.findParamValue(r);
	}

	protected String getModifiedBy() {
		return this.getApplfeatureID();
	}

	protected String currentTag() {
		return this.getApplmode().getApplmodeID();
	}

	/**
	 * Returns the current physics ID followed by all IDs from getApplmodeIDs, so the current ID
	 * can appear twice if that array also holds it.
	 */
	protected String[] getHelpText() {

		String[][] arrays = new String[][] { { this.getApplmode()
				.getApplmodeID() }, this.getApplmode().getApplmodeIDs() };
		return ArrayUtil.flatten(arrays);
	}

} // PhysicsFeatureImpl
