/*
 * Implements model-side behavior for a multiphysics coupling entity by delegating most questions
 * to the IApplCoupling object held by the entity and adding model-level steps around it. Setup
 * runs through initialize(), which builds the coupling state and fills the physics tag list, while
 * addEventHandlers() wires change notifications. multiphysics() and getRequiredLicenses() both
 * gather license requirements through the shared collectLicenseRequirements(). The rest covers
 * identifier validation, API name migration keyed on the geometry's dimension and axisymmetry, and
 * duplication, reset and copy/paste of geometry references and extra selections.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.IApplCoupling;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IExtraSelectionInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.method.internal.IMultiphysicsCouplingInternal;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelSearchUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class MultiphysicsCouplingMethod extends ParameterEntityMethod {
	
	/**
	 * Per-instance mute state, false by default; it is read and written only by the two
	 * muteMultiphysics overloads below.
	 */
	private boolean muteFlag = false;
	
	public MultiphysicsCouplingMethod(PrimitiveModelEntity me) {
		super(me);
	}
	
	@Override
	public IMultiphysicsCouplingInternal getMe() {
		// Throws ClassCastException if the wrapped entity does not implement
		// IMultiphysicsCouplingInternal.
		return (IMultiphysicsCouplingInternal)getEntity();
	}
	
	private IApplCoupling getApplCoupling() {
		return this.getMe().getMultiphysicsCoupling();
	}
	
	@Override
	public IModelNode deduceScope() {
		// A stored parent takes precedence; the inherited deduction is used only when none is
		// stored.
		IModelNode n = getMe().getStoredParent();
		if(n!=null) {
			return n;
		}
		return super.deduceScope();
	}
	
	public void initialize() {
		// The coupling is initialized with the model and entity before extra selections, defaults
		// and feature info are set up, and postCreateInit runs last, after the physics tag list
		// has been filled.
		IApplCoupling ac = getApplCoupling();
		ac.initialize(getModel(), getMe());
		getMe().initializeExtraSels();
		getMe().addAndSetDefault(ac, null);
		getMe().featureInfo("info");
		initializePhysicsList();
		ac.postCreateInit(getMe());
	}
	
	public void initializePhysicsList() {
		List<String> physicsTags =  getMe().getPhysicsTags();
		// Returning early on a non-empty list keeps repeated calls from adding the same tags
		// twice.
		if(!physicsTags.isEmpty()) {
			return;
		}
		// Each required coupling type names a setting "<type>_physics"; for types {"a","b"} the
		// settings "a_physics" and "b_physics" are read, and a value of "none" adds nothing. Tags
		// are added directly to the list returned by getPhysicsTags.
		String[] coupledPhysics = getApplCoupling().getMultiphysicsCouplingID().requiredCouplingTypes();
		for (String tag : coupledPhysics) {
			String couplingTag = getMe().getString(tag + "_physics");
			if(!couplingTag.equals("none")) {
				physicsTags.add(couplingTag);
			}	
		}
	}
	
	public void addEventHandlers() {
		// Registers the coupling's own handlers first, then handlers for any parameter change, for
		// the lock attribute of the "info" feature info when it exists, and for any child change
		// in the feature info list, all marked MODIFY_PERMANENT.
		EventManagerWrapper handler = new EventManagerWrapper(getMe());
		getApplCoupling().addEventHandlers(handler, getMe());
		handler.addParameterEventHandler(getMe(), "AnyParameterChanged", getMe(),
				MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		// For lock check
		FeatureInfo fi = getMe().featureInfo("info");
		if(fi != null) {
			handler.addAttributeEventHandler(fi, "feature_info_lock_changed", 
					getMe(), "lock", MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		}
		handler.addListEventHandler(getMe().featureInfo(), 
				"feature_info_changed", getMe(), 
				NODE_EVENT_TYPES.ANYCHILD, 
				MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
	}
	
	@Override
	public String scope() {
		// With an inherited scope "s" and identifier "c1" the result is "s.c1".
		return super.scope()+"."+this.getMe().identifier();
	}
	
	public ISelectionFilter getSelectionFilter(final AbstractSelection as) {
		// The passed selection is not used; the coupling is asked with only this entity and null
		// for the other arguments.
		return this.getApplCoupling().getSelectionFilter(null, getMe(), null);
	}
	
	public IAutoSolverSuggestion[] getAutoSolverSuggestion(String studyStepTag, Map<String, IAutoSolverSuggestion[]> suggestions) {
		// Returns null rather than an empty array when the feature is inactive or disabled by its
		// selection.
		if (!isActive() || MultiphysicsUtil.disabledBySelection(getMe()))
			return null;
		return getApplCoupling().getAutoSolverSuggestions(getMe(), 
				studyStepTag, suggestions);
	}
	
	public IApplPostInfo getPostInfoSuggestion() {
		if(!this.isActive()) {
			return null;
		}
		return getApplCoupling().getPostInfoSuggestion(getMe());
	}
	
	public boolean isVisible(String name, int tag) {
		// An unknown name has no ActiveSpec and counts as not visible; isActive(String, int) and
		// isDataActive follow the same rule.
		ActiveSpec activeSpec = getApplCoupling().getActiveSpec(name);
		if(activeSpec == null) {
			return false;
		}
		return activeSpec.isVisible(null, getMe(), tag);
	}
	
	@Override
	public boolean isActive() {
		// Active only if the inherited check passes and the entity itself is not disabled.
		if(!super.isActive() || getMe().isDisabled()) {
			return false;
		}
		return true;
	}
	
	public boolean isActive(String name, int tag) {
		ActiveSpec activeSpec = getApplCoupling().getActiveSpec(name);
		if(activeSpec == null) {
			return false;
		}
		return activeSpec.isActive(null, getMe(), tag);
	}
	
	public boolean isDataActive(String name, int tag) {
		ActiveSpec activeSpec = getApplCoupling().getActiveSpec(name);
		if(activeSpec == null) {
			return false;
		}
		return activeSpec.isDataActive(null, getMe(), tag);
	}
	
	public LicenseRequirement[] multiphysics(StudyFeature sf, final EVAL eVal) {
		// When inactive, the coupling's multiphysics step is skipped entirely and an empty array
		// is returned.
		if(isActive()) {
			getApplCoupling().multiphysics(this.getModel(), sf, getMe(), eVal);
			List<LicenseRequirement> lr = collectLicenseRequirements();
			if(getMe().getRequiredUnavailableLicenses()!=null) {
				// Clear the stored unavailable licenses when no requirement
				// belongs to this feature anymore.
				boolean resetIt = false;
				for (LicenseRequirement r : lr) {
					resetIt = resetIt | r.getModelEntity() == getMe();
				}
				if(!resetIt) {
					getMe().setRequiredUnavailableLicenses(null);
				}
			}
			return lr.toArray(new LicenseRequirement[lr.size()]);
		}
		return new LicenseRequirement[0];
	}
	
	@Override
	public LicenseRequirement[] getRequiredLicenses(boolean beforeMultiphysics) {
		// With beforeMultiphysics true, requirements are collected even for an inactive feature.
		if(!beforeMultiphysics && !isActive()) {
			return new LicenseRequirement[0];
		}
		List<LicenseRequirement> lr = collectLicenseRequirements(); 
		return lr.toArray(new LicenseRequirement[0]);
	}
	
	private List<LicenseRequirement> collectLicenseRequirements() {
		List<LicenseRequirement> lr = new ArrayList<LicenseRequirement>();
		// Without geometry the dimension type stays ZEROD; otherwise it is derived from the space
		// dimension and the axisymmetric flag.
		SDimType sd = SDimType.ZEROD;
		GeomSequence g = getMe().getGeom();
		if(g != null) {
			sd = SDimType.settingsToType(g.getSDim(), g.isAxisymmetric());
		}
		for (LicenseType[] l : getApplCoupling().licenseRequirements(sd)) {
			// Empty license groups from the coupling are dropped.
			if(l.length>0) {
				lr.add(new LicenseRequirement(l, getMe()));
			}
		}
		IApplCoupling coupling = this.getApplCoupling();
		// For each parameter whose spec has license requirements, every string in every value row
		// is looked up; a null lookup means that value needs no license, and each returned group
		// is added with the spec's description.
		for(ParamValue pv : getMe().getParamValues()) {
			ParamSpec ps = coupling.getSpec(pv.getTag());
			if(ps.hasLicenseRequirements(getMe())) {
				String descr = ps.getDescr(getMe(), 0);
				for (String[] value : pv.getValue()) {
					for (String val : value) {
						LicenseType[][] licReq = ps.getLicenseRequirement(getMe(), val);
						if(licReq != null) {
							for (LicenseType[] l: licReq) {	
								lr.add(new LicenseRequirement(l, getMe(), descr));
							}
						}
					}
				}
			}
		}
		return lr;
	}

	public FrameType getFrameType() {
		// Requires getPhysicsSDims to return at least one entry; only the first entry's frame type
		// is used.
		return getApplCoupling().getPhysicsSDims(getMe(), null)[0].getFrameType();
	}
	
	public MultiphysicsCoupling identifier(String id) {
		// Syntax is checked before uniqueness, so an invalid tag fails with the syntax error even
		// if it is also in use; the entity is changed only after both checks pass.
		if(!FlStringUtil.checkValidTag(id)) {			
			throw new FlException("X_is_not_a_valid_identifier#"+id);
		}
		checkIdentifierUnused(id);
		getMe().setIdentifier(id);
		return this.getMe();
	}
	
	private void checkIdentifierUnused(String id) {
		if(!MultiphysicsUtil.checkIdentifier(id, getMe(), 
				"Coupling_feature")) {			
			throw new FlException("Identifier_X_is_already_used_in_this_model#"+id);
		}
	}
	
	
	public String docMarker()
	{
		// For coupling ID "X" and short name "Y" this gives "multiphysics_X_Y", lowercased because
		// docMarkerToLowercase returns true.
		return "multiphysics_"+getMe().getCouplingID()+'_'+
				getApplCoupling().getShortName();
	}
	
	@Override
	public boolean docMarkerToLowercase() 
	{
		return true;
	}

	public String getDefaultName() {
		IMultiphysicsCouplingInternal mp = getMe();
		// Before the coupling is initialized, a fresh coupling is created from the coupling ID
		// just to read its description.
		if(mp.isCouplingInitialized()) {
			return getApplCoupling().getDescr(mp.getEdim());
		}
		return ApplModeCreatorManager.createMph(mp.getCouplingID()).getDescr(mp.getEdim());
	}

	@Override
	public void changeTag(String oldTag, String newTag) {
		// Calling identifier first means an invalid or already used tag throws before the
		// inherited tag change happens.
		identifier(newTag);
		super.changeTag(oldTag, newTag);
	}
	
	@Override
	public void search(IModelSearch s)
	{
		super.search(s);
		MultiphysicsCoupling n = getMe();
		// Extends the inherited search to the coupling's parameter specs.
		ModelSearchUtil.searchParamSpecContainer(n, n.getMultiphysicsCoupling(), s, n);
	}
	
	@Override
	public String getFeatureId() {
		return this.getMe().getCouplingID();
	}
	
	@Override
	protected IApiMigrator.ModelFeature getSecondaryFeatureType() {
		return IApiMigrator.ModelFeature.MULTIPHYSICS_COUPLING;
	}
	
	@Override
	protected IApiMigrator.ModelFeature getPrimaryFeatureType() {
		return IApiMigrator.ModelFeature.MULTIPHYSICS_COUPLING;
	}
	
	@Override
	protected String getParentFeatureId() {
		return  null;
	}
	
	@Override
	protected String[] getParentFeatureIds() {
		return null;
	}
	
	@Override
	protected int getMigrationIndex() {
		// The space dimension serves as migration index, or -1 when no geometry is set;
		// isMigrationFlagged likewise falls back to false. Both feed migrateName.
		int sdim = -1;
		final GeomSequence seq = this.getMe().getGeom();
		if (seq != null) {
			sdim = seq.getSDim();
		}
		return sdim;
	}
	
	@Override
	protected boolean isMigrationFlagged() {
		boolean isAxi = false;
		final GeomSequence seq = this.getMe().getGeom();
		if (seq != null) {
			isAxi = seq.isAxisymmetric();
		}
		return isAxi;
	}
	
	@Override
	protected String getApiTypeName() {
		return this.getMe().getType();
	}
	
	@Override
	protected String getExtraDescription(String selTag) {
		// Yields null when the coupling has no extra selection info for the tag.
		return Optional.ofNullable(getMe().getMultiphysicsCoupling()
				.getExtraSelectionInfo(selTag, getMe())).map(IExtraSelectionInfo::getDescr).orElse(null);
	}
	
	@Override
	public String migrateName(final String name) {
		return com.zentaria.util.api.ApiMigratorFactory.getMigrator(getMigrationContext()).migrateName(getSecondaryFeatureType(), new String[]{getFeatureId()}, name,getMigrationIndex(),isMigrationFlagged());		
	}
	
	@Override
	public void createDuplicate(ModelEntity me) {	
		super.createDuplicate(me);
		MultiphysicsCoupling copy = (MultiphysicsCoupling) me;
		String[] defaultSels = copy.getExtraSelectionNames();
		// Only extra selections that the copy also defines are duplicated; names missing on the
		// copy are skipped.
		for(String tag: this.getMe().getExtraSelectionNames()) {
			if(!ArrayUtil.contains(defaultSels, tag))
				continue;
			IAbstractSelectionInternal src = (IAbstractSelectionInternal) getMe().selection(tag);
			src.createDuplicate(copy.selection(tag));
		}
	}
	
	public void createReset(MultiphysicsCoupling orig, ModelInternalUtil.ResetPass pass) {	
		super.createReset(orig, pass);
		// Feature info is reset for OnlyCreate and DoReset, with the flag true only for
		// OnlyCreate; other passes do only the inherited reset.
		switch(pass) {
		case OnlyCreate:
		case DoReset:
			getMe().getFeatureInfo().createReset(
					orig.getFeatureInfo(), pass==ModelInternalUtil.ResetPass.OnlyCreate);
			break;
		default:
			break;
		
		}
	}
	
	@Override
	public void collectObjectsToCopy(Collection<PrimitiveModelEntity> coll, CopyPasteInfo copyPasteInfo) {
		super.collectObjectsToCopy(coll, copyPasteInfo);
		// The geometry path is stored under "<entity path>:geom" so reinitializeForPaste can find
		// the copied geometry with the same suffix.
		String prefix = ModelEntityUtil.getEntityPath(getMe());
		if(getMe().getGeom()!=null) {
			String gPath = ModelEntityUtil.getEntityPath(getMe().getGeom());
			copyPasteInfo.addReferenceSetting(prefix+":geom", gPath);
		}
	}

	@Override
	public void reinitializeForPaste(CopyPasteInfo copyPasteInfo, String settingsPrefix) {
		super.reinitializeForPaste(copyPasteInfo, settingsPrefix);
		PrimitiveModelEntity pc = copyPasteInfo.getCopiedObjectFromSetting(settingsPrefix+":geom");
		// The geometry is replaced only if the copied object is a GeomSequence and the reference
		// check accepts it; otherwise the current geometry stays.
		if(pc instanceof GeomSequence &&
				ModelEntityUtil.checkReference(getMe(), "geom", pc)) {
			getMe().setGeom(((GeomSequence)pc));
		}
	}
	
	/* Muting of multiphysics. 
	 * muteMultiphysics() queries whether the coupling object's
	 * multiphysics feature should be disabled. You have to check for this 
	 * before starting on a new multiphysics.
	 * With muteMultiphysics(boolean) you can toggle this flag.
	 * The old flag is returned by this call. So remember to reset it!
	 * Example:
	 * boolean wasTrue = mph.muteMultiphysics(true);
	 * ........
	 * other calls of multiphysics. -- they should do nothing.
	 * ........
	 * mph.muteMultiphysics(wasTrue)
	 */
	public boolean muteMultiphysics() {
		return muteFlag;
	}
	
	public boolean muteMultiphysics(boolean mute) {
		boolean old = muteFlag;
		muteFlag = mute;
		return old;
	}
}
