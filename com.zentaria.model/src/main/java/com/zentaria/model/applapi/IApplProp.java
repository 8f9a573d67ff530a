/*
 * Declares the contract a physics property implementation fulfils over its lifecycle: migration
 * and initialization after loading, initialization after creation, event wiring and handling,
 * removal, multiphysics contribution, and checks of which analyses and studies it applies to.
 * Several operations come in two overloads, one taking the dbimodel types and one taking the
 * com.zentaria.model.internal types, so an implementation has to serve both model representations.
 * Through IParamSpecContainer it also exposes its parameter specs.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

/**
 * Generic base interface for Physics Properties
 */
public interface IApplProp extends IParamSpecContainer {
	/**
	 * version is the version the property was loaded with and currentCompiledVer the current one;
	 * the overload below takes the internal PhysicsProp for the same step.
	 */
	public void postLoadMigrate(PhysicsProp pp, int version, int currentCompiledVer);
	public void postLoadMigrate(com.zentaria.model.internal.physics.PhysicsProp pp, int version, int currentCompiledVer);
	
	public void postCreateInit(PhysicsProp prop);

	public void postLoadInitializeThis( PhysicsProp prop );
	
	public void handleRemove( PhysicsProp p );
	public void handleEvent(MultiphysicsEvent e, PhysicsProp p, IApplMode am);
	/**
	 * Redeclared from IParamSpecContainer with the same signature, so implementations answer it
	 * once for both interfaces.
	 */
	@Override
	public boolean hasParam(String s);
	public ApplModeID getApplModeID();
	
	public void addEventHandlers(EventManagerWrapper mgr, Physics physics, PhysicsProp prop, IApplMode mode);
	public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager mgr, com.zentaria.model.internal.physics.Physics physics,
			com.zentaria.model.internal.physics.PhysicsProp prop, IApplMode mode);
	
	public void multiphysics(Model m, StudyFeature sf, Physics p, PhysicsProp pp, EVAL eval);
	/**
	 * Unlike the dbimodel overload above, which takes a single EVAL, this form accepts any number
	 * of internal EVAL factories, including none.
	 */
	public void multiphysics(com.zentaria.model.internal.Model m, com.zentaria.model.internal.StudyFeature sf,
			com.zentaria.model.internal.physics.Physics p, com.zentaria.model.internal.physics.PhysicsProp pp,
			com.zentaria.model.internal.EVAL... evals);
	public void updateValidValues(IApplMode am, boolean firstTime);
	public AnalysisID[] getValidAnalysisTypes(IApplMode am);
	public boolean solveFor(IAnalysisOperation op, IApplMode pe, ModelEntity me, ModelEntity contributor);
	public boolean isApplicableToStudy(IAnalysisOperation op, IApplMode pe, ModelEntity m);
	public boolean isMeshControl();
	public void handleEvent(EventWrapper e, PhysicsProp p, IApplMode am);
	/**
	 * EMF form of the wrapped node event: entity, list, parameter or property event.
	 */
	public void handleEvent(com.zentaria.model.internal.events.ModelEvent e, com.zentaria.model.internal.physics.PhysicsProp p, IApplMode am);
	public boolean useCustomizedGui(IApplMode am);
	public boolean useOldGuiLogic(IApplMode am, String className);
	public void doReInit(PhysicsProp pp);
	
	/**
	 * Runs the specified command on the container
	 */
	public void runCommand(ParameterContainer pc, String cmd );
	public String[] getCommands();
	
	/**
	 * The only method with a body here; it returns false unless an implementation overrides it.
	 */
	default public boolean isLayeredMaterialApplProp( PhysicsProp pp ) { return false; }
}
