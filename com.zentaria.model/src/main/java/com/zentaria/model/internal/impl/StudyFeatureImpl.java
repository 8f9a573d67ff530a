package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.automodeling.AutoSolverProvider;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.MultigridLevel;
import com.zentaria.model.internal.MultigridLevelList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class StudyFeatureImpl extends PropFeatureImpl implements StudyFeature {
	private boolean multiphysicsMuted;

	/**
	 * @generated
	 */
	protected StudyFeatureImpl() {
		/*set multiphysics is muted selection option*/
		this.multiphysicsMuted = false;
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.STUDY_FEATURE;
	}

	/**
	 * @generated
	 */
	public MultigridLevelList getMglevelGen() {
		return (MultigridLevelList)eGet(ModelPackage.Literals.STUDY_FEATURE__MGLEVEL, true);
	}

	/**
	 * @generated NOT
	 */
	public MultigridLevelList getMglevel() {

		if (getMglevelGen() == null) {
			final MultigridLevelList och = ModelFactory.eINSTANCE.createMultigridLevelList();
			och.setModel(this.getModel());
			this.setMglevel(och);
		}
		return getMglevelGen();
	}

	/**
	 * @generated
	 */
	public void setMglevel(MultigridLevelList newMglevel) {
		eSet(ModelPackage.Literals.STUDY_FEATURE__MGLEVEL, newMglevel);
	}

	@Override
	public void createReset(final PropFeature f, final boolean all) {
		super.createReset(f, all);
		this.getMglevel().createReset(((StudyFeature)f).getMglevel(), all);
	}

	public String type() {
		return currentTag();
	}

	public String mesh(final String geomTag) {
		return hasPropertyDefined(geomTag);
	}

	public StudyFeature mesh(final String geomTag, final String meshTag) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String geomTagCopy = geomTag;
		final String meshTagCopy = meshTag;

		if (cm == null || cm.isWritable(this)) return assignMesh(geomTag, meshTag);

		return (StudyFeature) cm.<StudyFeatureImpl>modify(this,
				new ClientManager.TransactionalOperation<StudyFeatureImpl>() {
					public Object execute(StudyFeatureImpl some) {
						History hist = some.getModel().hist();
						MethodCall call = null;
						if (hist.shouldLog()) {
							call = new MethodCall(StudyFeatureImpl.this, "mesh", geomTagCopy, meshTagCopy);
						}
						StudyFeature of = some.assignMesh(geomTagCopy, meshTagCopy);
						if (hist.shouldLog()) { call.setReturn(of); ((HistoryImpl)hist).log(call); }
						return of;
					}
				});
	}

	public MultigridLevelList mglevel() {
		return getXmeshScopeDot();
	}

	public MultigridLevel mglevel(final String aTag) {
		return getReferenceList(aTag);
	}

	public StudyFeature activate(final String discrTag, final boolean active) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String discrTagCopy = discrTag;
		final boolean activeCopy = active;

		if (cm == null || cm.isWritable(this)) return setActivation(discrTag, active);

		return (StudyFeature) cm.<StudyFeatureImpl>modify(this,
				new ClientManager.TransactionalOperation<StudyFeatureImpl>() {
					public Object execute(StudyFeatureImpl some) {
						History hist = some.getModel().hist();
						MethodCall call = null;
						if (hist.shouldLog()) {
							call = new MethodCall(StudyFeatureImpl.this, "activate", discrTagCopy, activeCopy);
						}
						StudyFeature of = some.setActivation(discrTagCopy, activeCopy);
						if (hist.shouldLog()) { call.setReturn(of); ((HistoryImpl)hist).log(call); }
						return of;
					}
				});
	}

	public boolean activate(final String discrTag) {
		return getReferenceContainer(discrTag);
	}

	public StudyFeature discretization(final String discrTag, final String option) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String discrTagCopy = discrTag;
		final String optionCopy = option;

		if (cm == null || cm.isWritable(this)) return setDiscretization(discrTag, option);

		return (StudyFeature) cm.<StudyFeatureImpl>modify(this,
				new ClientManager.TransactionalOperation<StudyFeatureImpl>() {
					public Object execute(StudyFeatureImpl some) {
						History hist = some.getModel().hist();
						MethodCall call = null;
						if (hist.shouldLog()) {
							call = new MethodCall(StudyFeatureImpl.this, "discretization", discrTagCopy, optionCopy);
						}
						StudyFeature of = some.setDiscretization(discrTagCopy, optionCopy);
						if (hist.shouldLog()) { call.setReturn(of); ((HistoryImpl)hist).log(call); }
						return of;
					}
				});
	}

	public String discretization(final String discrTag) {
		return findDiscretization(discrTag);
	}

	public boolean contributesPhysics() {
		return analysisContributesPhysics();
	}

	public AutoSolverProvider getSolverSuggestions() {
		return findSolverSuggestions();
	}

	public StudyFeature getNotStudyFeature() {
		return collectChoiceDependents();
	}

	private StudyFeature collectChoiceDependents() {
		if (getReference("notstudystep") != null)
			return (StudyFeature) getReference("notstudystep");
		else
			return null;
	}

	public LicenseType[][] multiphysics(final StudyFeature aSF, final EVAL[] aExprs) {
		return runMultiphysics(aSF, aExprs);
	}

	public boolean muteMultiphysics() {
		return checkSelectionPresent();
	}

	private boolean checkSelectionPresent() {
		return multiphysicsMuted;
	}

	public ModelEntityTag getStudy() {
		return getAnalysisTag();
	}

	/*
	 * The current operation tag
	 */
	String currentTag() {
		return getOperationID();
	}

	/**
	 * Returns the tag of the mesh sequence selected for the given geometry.
	 * Throws if no mesh is defined for the geometry.
	 * The mesh sequence is used if required by physics.
	 * @param  geometry Tag of the geometry
	 * @return The tag of the selected mesh sequence
	 */
	String hasPropertyDefined(final String geometry) {
		// check that the study step contributes physics
		if (contributesPhysics()) {
			this.getModel().geom(geometry); // check if geometry exists

			// find geometry tag in property
			String[] arr = getStringArray("mesh");
			for (int i = 0; i < arr.length; i += 2) {
				if (arr[i].equals(geometry)) {
					return arr[i + 1];
				}
			}
		}
		throw new FlException("Analysis_x_has_no_mesh_defined_for_geometry_y#" + tag() + "#" + geometry);
	}

	/**
	 * Defines the mesh sequence to be used.
	 * The mesh sequence is used if required by physics.
	 * @param  meshTag The tag of the mesh sequence
	 *
	 * @return The interface to this study step sequence
	 */
	StudyFeature assignMesh(final String geometry, final String meshTag) {
		this.getModel().geom(geometry); // check if geometry exists

		// check analysis has physics and if inluded in physics the geometry should be the same
		boolean meshOK = false;
		try {
			if (contributesPhysics()) {
				meshOK = this.getModel().mesh(meshTag).getGeom().tag().equals(geometry);
			}
		} catch (FlException e) { meshOK = false; }
		if (meshOK) {
			// find geometry tag in property
			String[] arr = getStringArray("mesh");
			for (int i = 0; i < arr.length; i += 2) {
				if (arr[i].equals(geometry)) {
					arr[i + 1] = meshTag;
					break;
				}
			}
			set("mesh", arr);
			return this;
		} else {
			throw new FlException("Mesh_is_not_defined_for_the_given_geometry");
		}
	}

	MultigridLevelList getXmeshScopeDot() {
		return getMglevel();
	}

	MultigridLevel getReferenceList(final String tag) {
		return (MultigridLevel)getEntityByTag(this.getMglevel(), tag, "multigrid_level");
	}

	LicenseType[][] runMultiphysics(final StudyFeature aSF, final EVAL[] aExprs) {
		try {
			multiphysicsMuted = true;
			final IOperation of = this.getOperation();
			if (of instanceof IMultiphysicsItem && contributesPhysics())
				return ((IMultiphysicsItem) of).multiphysics(aSF, this, aExprs);
		} catch (final MultiphysicsException aEx) {
			getModel().physics().getVarData().addException(aEx);
		} finally {
			multiphysicsMuted = false;
		}
		return new LicenseType[0][];
	}

	boolean getReferenceContainer(final String discrTag) {
		this.getModel().physics(discrTag); // check if exists
		if (contributesPhysics()) {
			String[] arr = getStringArray("activate");
			for (int i = 0; i < arr.length; i += 2) {
				if (arr[i].equals(discrTag)) {
					return arr[i + 1].equals("on");
				}
			}
		}
		throw new FlException("Study_feature_x_has_no_activation_defined_for_physics_y#" + tag() + "#" + discrTag);
	}

	StudyFeature setActivation(final String contrTag, final boolean active) {
		if (contributesPhysics()) {
			this.getModel().physics(contrTag); // check if exists
			// find contrTag tag in property
			String[] arr = getStringArray("activate");
			for (int i = 0; i < arr.length; i += 2) {
				if (arr[i].equals(contrTag)) {
					// on or off, as the step's map of the interfaces has them
					arr[i + 1] = active ? "on" : "off";
					break;
				}
			}
			set("activate", arr);
		}
		return this;
	}

	StudyFeature setDiscretization(final String discrTag, final String option) {
		// check if the physics interface exists
		Physics phys = this.getModel().physics(discrTag);

		boolean ok = false;
		if (contributesPhysics()) {
			ok = "physics".equals(option);
			find_discr:
				if (!ok) {
					for (PhysicsFeature feat : phys.feature()) {
						if (feat.getApplfeatureID().equals("Discretization") &&
								feat.tag().equals(option))
						{ ok = true; break find_discr; }
					}
				}
		}
		if (ok) {
			String[] arr = getStringArray("discretization");
			for (int i = 0; i < arr.length; i += 2) {
				if (arr[i].equals(discrTag)) {
					arr[i + 1] = option;
					break;
				}
			}
			set("discretization", arr);
			return this;
		} else {
			throw new FlException("Discretization_is_not_defined_for_the_given_physics_interface");
		}
	}

	String findDiscretization(final String discrTag) {
		this.getModel().physics(discrTag); // check if exists
		if (contributesPhysics()) {
			String[] arr = getStringArray("discretization");
			for (int i = 0; i < arr.length; i += 2) {
				if (arr[i].equals(discrTag)) {
					return arr[i + 1];
				}
			}
		}
		throw new FlException("Study_feature_x_has_no_discretization_defined_for_physics_y#" + tag() + "#" + discrTag);
	}

	@Override
	protected void setupOperation() {
		((IAnalysisOperation)getOperation()).addEventHandlers(getModel().getModelEventManager(), this);
	}

	@Override
	public void doHandleEvent(final ModelEntityListEvent aEvent) {
		((IAnalysisOperation)getOperation()).handleEvent(aEvent);
	}

	@Override
	public void doHandleEvent(final ModelEntityEvent aEvent) {
		((IAnalysisOperation)getOperation()).handleEvent(aEvent);
	}

	@Override
	public void doHandleEvent(final PropertyEvent aEvent) {
		((IAnalysisOperation)getOperation()).handleEvent(aEvent);
	}

	protected PropFeatureList createFeatureList() {
		return ModelFactory.eINSTANCE.createStudyFeatureList();
	}

	@Override
	protected IOperation createOperation() {
		final IOperation ret = OperationManager.create(OperationType.ANALYSIS, getOperationID());
		setOperation(ret);
		((IAnalysisOperation)ret).initialize(this);
		return ret;
	}

	@Override
	protected void postInitialize() {
		// walk up to the enclosing study
		EObject ec = getContainer();
		while(!(ec instanceof Study)) {
			ec = ec.eContainer();
		}
		((IAnalysisOperation)getOperation()).postCreateInit((Study)ec, this);
	}

	@Override
	boolean matchesTags(final ModelEntity aOtherEntityArg) {
		final String[] matchArr = getmatchtag(ModelTags.Analysis.name());
		final String[] otherMatchArr = aOtherEntityArg.getmatchtag(ModelTags.Analysis.name());
		if ((matchArr == null) || (matchArr.length <= 0) || (otherMatchArr == null) || (otherMatchArr.length <= 0)) {
			return super.matchesTags(aOtherEntityArg);
		}
		if (matchArr.length != 1) {
			throw new FlException("Internal_error_in_analysis_configuration");
		}
		if (!aOtherEntityArg.match(ModelTags.Analysis.name(), matchArr[0]) &&
				!aOtherEntityArg.match(ModelTags.Analysis.name(), matchArr[0]+ "/*"))
		{
			return false;
		}
		return true;
	}

	@Override
	public ModelEntityTag getMatchTag(final String aMatchType) {
		final ModelEntityTag mt = super.getMatchTag(aMatchType);
		if (aMatchType.equals(ModelTags.Analysis.name())) {
			final StringBuffer groupTagsSB = new StringBuffer();
			final String[] analysisTagArr = ((ModelEntity)getContainer().getContainer()).getmatchtag(ModelTags.Analysis.
					name());
			if ((analysisTagArr == null) || (analysisTagArr.length != 1)) {
				throw new FlException("Internal_error_in_analysis_feature_configuration");
			}
			groupTagsSB.append(analysisTagArr[0]);
			groupTagsSB.append("/");

			groupTagsSB.append(tag());

			mt.setValues(new String[]{groupTagsSB.toString()});
		}
		return mt;
	}

	private boolean analysisContributesPhysics() {
		return ((IAnalysisOperation)getOperation()).contributesPhysics();
	}

	@Override
	protected String getOwnModel() {
		return "study_" + getOperationID();
	}

	@Override
	protected IApiMigrator.ModelFeature getModelFeatureType() {
		return IApiMigrator.ModelFeature.STUDY;
	}

	@Override
	public void doCreateDuplicate(ModelEntity aArg) {
		super.doCreateDuplicate(aArg);
		if (getMglevelGen() != null)
			((MultigridLevelListImpl)getMglevelGen()).doCreateDuplicate(((StudyFeature)aArg).getMglevel());
	}

	private AutoSolverProvider findSolverSuggestions() {
		return ((ModelImpl) this.getModel()).createAutoSolverProvider(this.getmatchtag(ModelTags.Analysis.name())[0]);
	}
} // StudyFeatureImpl
