/*
 * Drives an application mode from a design property feature: equations, analysis types, space
 * dimensions, license requirements, feature and variable makers, and solver and mesh suggestions
 * are read from the feature's child features. Most methods walk the root feature's active children
 * and act on those whose operation ID matches. Equation and license collection recurse into
 * use-condition children only when their condition holds. Application-mode data from getApplModeID
 * wins when non-null for space dimensions, and for licenses only when no analysis is given.
 */
package com.zentaria.design;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.design.operations.PhysicsInterface;
import com.zentaria.design.operations.UseConditionOperation;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.SolverSuggestionBuilder;
import com.zentaria.design.util.link.AbstractLinkFactory;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.OverrideInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.ScalingSysLicenses;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An appl mode driver that retrieves most information from a property feature.
 */
public class PhysicsApplMode extends ApplMode {
	private PropFeature propFeature;
	
	public PhysicsApplMode(PropFeature propFeature) {
		this.propFeature = propFeature;
		if (propFeature == null || propFeature.getModel() == null || !propFeature.isInModel())
			throw new RuntimeException("Internal design error.");
	}

	/**
	 * Returns an ApplModeFactory object.
	 */
	@Override
	protected ApplModeFactory getApplModeFactory() {
		// A new OverrideOperation wrapping the root feature is created on each call.
		return new OverrideOperation(propFeature);
	}

	public FrameType getDefaultFrameType() {
		// The default-frame property must hold the exact name of a FrameType constant, otherwise
		// valueOf throws IllegalArgumentException.
		return FrameType.valueOf(propFeature.getString(PropertyID.DEFAULT_FRAME.getName()));
	}

	@Override
	public EquationSet getEquations(StudyFeature study) {
		// The Appl2Model built for the study is what use conditions are evaluated against while
		// equations are gathered.
		Appl2Model appl = getAppl2Model(getModel(), study, getModelApplMode());
		return collectEquations(propFeature, appl);
	}
	
	/**
	 * Depth-first over active children in order: each equation-display child adds one Equation
	 * from its equation string, and each use-condition child whose condition holds contributes its
	 * own subtree. Other children are ignored and nothing below an equation display is visited.
	 */
	private EquationSet collectEquations(PropFeature root, Appl2Model appl) {
		EquationSet eq = new EquationSet();
		
		for (Object object : root.getFeature().getActiveList()) {
			PropFeature propFeature = (PropFeature) object;
			
			if (OperationID.matchesAny(propFeature, OperationID.EQUATION_DISPLAY)) {
				String text = propFeature.getString(PropertyID.EQUATION_STRING.getName());
				eq.add(new Equation(text));
			} else if (OperationID.matchesAny(propFeature, OperationID.USE_CONDITION)) {
				// Assumes use-condition features carry a UseConditionOperation; any other
				// operation type gives ClassCastException.
				UseConditionOperation uc = (UseConditionOperation) propFeature.getOperation();
				if (uc.checkUseCondition(propFeature, appl, this, null))
					eq.addAll(collectEquations(propFeature, appl));
			}

		}
		return eq;
	}
	
	@Override
	public FeatureMaker[] getFeatureMakers() {
		return AbstractLinkFactory.getFeatureLinks(propFeature, this);
	}
	
	@Override
	public AnalysisID[] getValidAnalysisTypes() {
		// One AnalysisID is produced per study-type string, in order, so duplicate strings give
		// duplicate entries.
		List<AnalysisID> types = new ArrayList<AnalysisID>();
		for (String id : propFeature.getStringArray(PropertyID.STUDY_TYPE.getName())){
			IAnalysisOperation anOp = (IAnalysisOperation) OperationManager.create(OperationType.ANALYSIS, id);
			types.add(anOp.getAnalysisID());
		}
		return types.toArray(new AnalysisID[types.size()]);
	}

	@Override
	public VariableMaker[] getVariableMakers() {
		return AbstractLinkFactory.getComponentLinks(propFeature, this);
	}
	
	@Override
	public LicenseType[][] getLicenseRequirements(AnalysisID analysis, final SDimType dType){
		LicenseType[][] ids = getApplModeID().getLicenseRequirements(dType);
		
		// With an analysis, a LICENSE child in the design tree takes precedence even when the
		// application-mode table exists.
		if (analysis == null && ids != null) {
			return ids;
		}
		
		// use the first active feature of type LICENSE and evaluate its conditions
		for (Object object : propFeature.getFeature().getActiveList()) {
			PropFeature ft = (PropFeature) object;
			if (OperationID.LICENSE.matches(ft)){
				List<LicenseType[]> l = new ArrayList<LicenseType[]>();
				// One array is collected per license-bearing feature in that subtree; if none has
				// licenses, a zero-length array is returned instead of the superclass fallback.
				collectLicenses(analysis, dType,ft, this, l);
				return l.toArray(new LicenseType[0][]);
			}
		}
		
		// Reached only when no active child is a LICENSE feature.
		return super.getLicenseRequirements(analysis, dType);
	}
	
	/** traverses design tree looking for properties of type LICENSE. The licenses of a property are added to the list
	 * unless it is a license_cond feature. A license_cond feature only descends into its children if
	 * {@link UseConditionOperation#checkUseCondition} on this property is true. 
	 * */
	public static void collectLicenses(AnalysisID analysis, final SDimType dType,PropFeature root,ApplMode context, List<LicenseType[]> licenses) {
		// A license_cond node builds a throwaway Appl2Model whose isAnalysisType answers from the
		// given analysis and returns false when the analysis is null, so conditions can test the
		// analysis type without a real study.
		if (OperationID.LICENSE_COND.matches(root)) {
			final IAnalysisOperation anOp = analysis == null ? null : (IAnalysisOperation) OperationManager.create(OperationType.ANALYSIS, analysis.id());	
			Model model = context.getModel();
			// Falls back to the feature's own model when the context mode has none.
			if (model == null) model = root.getModel();
			Appl2Model appl = new Appl2Model(model,null,context.getModelApplMode()){
				@Override
				public boolean isAnalysisType(AnalysisID... atIds) {
					if (anOp ==null ) return false;
					return anOp.isValid(atIds, getSpaceDim());
				}
			};
			
			UseConditionOperation uc = (UseConditionOperation) root.getOperation();
			if (!uc.checkUseCondition(root, appl,context, null)) {
				return;
			}
		} else {
			// Null and empty entries are dropped first, so three strings of which one is empty and
			// one is null yield a one-element array; each remaining string must name a LicenseType
			// constant.
			String[] licens = (String[]) ArrayUtil.removeAll(root.getStringArray(PropertyID.LICENSES.getName()), new String[] { null, "" });
			
			if (licens.length > 0) {
				LicenseType[] l = new LicenseType[licens.length];
				for (int i = 0; i < licens.length; i++) {
					l[i] = LicenseType.valueOf(licens[i]);					
				}
				// Features without licenses add nothing, so the list length counts only features
				// holding at least one license.
				licenses.add(l);
			}			
		}
		
		// Every node that is not a failing license_cond reaches this point, so the children of
		// LICENSE nodes are visited too.
		for (Object object : root.getFeature().getActiveList()) {
			PropFeature ft = (PropFeature) object;
			collectLicenses(analysis, dType, ft, context, licenses);
		}
	}

	@Override
	public SDimType[] supportedSDim() {
		SDimType[] fromApplMode = getApplModeID().getSupportedSDim();
		// Otherwise each space-dimension string must name an SDimType constant; the order of the
		// property is kept.
		if (fromApplMode !=null) return fromApplMode;
		
		List<SDimType> sdims = new ArrayList<SDimType>();
		for (String s : propFeature.getStringArray(PropertyID.SPACE_DIMENSION.getName())){
			sdims.add(SDimType.valueOf(s));
		}
		return sdims.toArray(new SDimType[sdims.size()]);
	}

	
	@Override
	protected LicenseType[] licenseRequirements(AnalysisID analysis,SDimType sdim) {
		// Always an empty array, whatever the analysis and space dimension.
		return new LicenseType[0];
	}
	
	@Override
	public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
		// With no field given, the first field ID is used, and the superclass answer applies only
		// when there are no fields.
		if (field == null) {
			if (getFieldIDs().length <= 0) return super.getDiscretizationInfo(field);					
			field = getApplField(getFieldIDs()[0]);
		}
		// Any field reaching here must implement DiscretizedField, or the cast throws
		// ClassCastException.
		return ((DiscretizedField) field).getDiscretization();
	}
	
	public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String studyID){
		return buildAutoSolverSuggestions(physics,studyID,propFeature);
	}
	
	static IAutoSolverSuggestion[] buildAutoSolverSuggestions(Physics physics,String studyID, PropFeature feature){
		// A null study gives an empty array, while an ID not of the form study/feature gives null,
		// so callers must handle both; "s1/f1" selects feature f1 of study s1, while "s1" or
		// "s1/f1/x" returns null.
		if (studyID == null) return new IAutoSolverSuggestion[0];
		String[] s = studyID.split("/");
		if (s.length !=2) return null;
		StudyFeature study = physics.getModel().study(s[0]).feature(s[1]);
		IAnalysisOperation anOp = (IAnalysisOperation) study.getOperation();
		AnalysisID atId = anOp.getAnalysisID();
		SolverType sType = anOp.getSolverType();
		AutoSolverSuggestion suggestion = new AutoSolverSuggestion();
		// Only the first solver-suggestion child is used, and unlike getPhysicsMeshSuggestion no
		// isActive check is made; each of its children applies settings onto the same suggestion
		// in order.
		for (Iterator<PropFeature> propIter = feature.getFeature().iterator(); propIter.hasNext();) {
			PropFeature prop = propIter.next();
			
			if (!OperationID.SOLVER_SUGGESTION.getId().equals(prop.getOperationID())) {
				continue;
			}
			suggestion.setAppl(physics.tag());
			
			for (Iterator<PropFeature> iter = prop.getFeature().iterator(); iter.hasNext();) {
				PropFeature child = iter.next();
				SolverSuggestionBuilder.applySolverSettings(suggestion, child, study,sType,atId, physics);
			}
			break;
		}

		// The suggestion is returned even when no solver-suggestion child exists, and then its
		// application tag is never set.
		return new IAutoSolverSuggestion[]{suggestion};
	}
	
	public IAutoMeshSuggestion getPhysicsMeshSuggestion(Physics physics) {
		// Only the first active mesh-suggestion child is used; the superclass default covers a
		// null feature or no match.
		if (propFeature == null) return super.getPhysicsMeshSuggestion(physics);
		for (Iterator<PropFeature> iter = propFeature.getFeature().iterator(); iter.hasNext();) {
			PropFeature prop = iter.next();
			if (!prop.isActive()) continue;
			if (OperationID.MESH_SUGGESTION.getId().equals(prop.getOperationID())) {
				return new PhysicsMeshSuggestion(prop,physics);
			}
		}
		return super.getPhysicsMeshSuggestion(physics);		
	}
	
	@Override
	public boolean allowsIEsForLicenses(List<License> allowedLicenses) {
		// The caller's list is an output parameter: its contents are replaced by
		// ScalingSysLicenses.IE alone, and the method always returns true.
		allowedLicenses.clear();
		allowedLicenses.add(ScalingSysLicenses.IE);
		return true;
	}
	
	@Override
	public boolean allowsPMLsForLicenses(List<License> allowedLicenses) {
		// Same contract as allowsIEsForLicenses, with ScalingSysLicenses.PML.
		allowedLicenses.clear();
		allowedLicenses.add(ScalingSysLicenses.PML);
		return true;
	}

	/** 
	 * Creates an ApplFeature object for the given descriptor tag.
	 * */
	public static ApplFeature createApplFeature(ApplMode link, String descriptorTag) {
		return ApplMode.createApplFeature(link, descriptorTag);
	}

	@Override
	public OverrideInfo getOverrideInfo() {
		// The root feature's operation must be a PhysicsInterface, which computes the override
		// info from that feature.
		return ((PhysicsInterface)propFeature.getOperation()).getOverrideInfo(propFeature);
	}
}
