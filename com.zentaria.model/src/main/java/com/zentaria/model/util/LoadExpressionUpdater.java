/*
 * Rewrites the stored expressions of a model and of its save points so that old variable names
 * become new ones. updateModel picks a study scope, then runs updateModelExpressions on the main
 * model and on each complete save-point model; that method walks variables, parameters, component
 * couplings, solver features, physics, multiphysics couplings and result nodes. Each value is
 * first converted with convertExpression on the split scope (long prefix), and replaceShortNames
 * on the dotted scope follows for variables and parameters, or when the first result still fails
 * validation. Property and parameter values that already pass their checks are left untouched.
 */
package com.zentaria.model.util;

import com.zentaria.dbmigration.framework.LoaderVariableMap;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.nativeutil.properties.EmptyPropCheck;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.CompositePropCheck;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Class <code>LoadExpressionUpdater</code> will scan a model and it's entities
 * and convert their expressions with a <code>LoadExpressionConverter</code>.
 * The updater can be run on a model manually.
 */
public class LoadExpressionUpdater {

	/**
	 * Storage for all values that should be skipped when processing model
	 * values.
	 */
	private Set<String> skipNames = new HashSet<String>();

	/**
	 * Default constructor.
	 */
	public LoadExpressionUpdater() {
		// The skip set is filled once per instance and only read later by updateParams.
		initSkipNames();
	}

	/**
	 * Initialise the skipNames database 
	 */
	private void initSkipNames() {
		// Parameters with these tags are never converted on any physics feature, at any depth of
		// the feature tree.
		skipNames.add("specName");
		skipNames.add("formula");
		skipNames.add("FarName");
	}

	/**
	 * Update model, and all of it's savepoints.
	 * 
	 * @param model model to fix
	 */
	public void updateModel(Model model) {
		// Here this always returns true; LoadExpressionUpdater40 returns false when its variable
		// map has nothing for the model's physics or couplings, and then nothing is touched.
		if (!isUpdatable(model))
			return;
		String scopeName = null;
		// choose active study
		if(model.study().size()>0){
			// Only the first study tag and that study's first feature are used, giving a scope
			// such as "std1/stat"; with no study or no feature the scope stays null and is passed
			// on as is.
			Study s = model.study(model.study().tags()[0]);
			if(s.feature().size()>0){
				StudyFeature sf = s.feature(s.feature().tags()[0]);
				scopeName = s.tag()+"/"+sf.tag();
			}
		}
		// Fix main model for expressions
		updateModelExpressions(model, scopeName);

		// Save points are handled only from the main model, so a save-point model does not walk
		// save points again; each one is converted with its own study string, and save points
		// whose complete model is null are skipped.
		if (!model.isSavePoint()) {
			for (SavePoint sp : ModelInternalUtil.getSavePoints(model)) {
				Model m = model.getCompleteSavePointModel(sp.getTag(),false);
				if (m == null)
					continue;
				// Fix main model for expressions
				updateModelExpressions(m, sp.getStudy());
			}
		}
	}

	/**
	 * Is updating allowed
	 */
	protected boolean isUpdatable(Model model) {
		return true;
	}

	/**
	 * Gets expression converter. By default creates converter for 4.0a files, with the scope maps of
	 * the model given (the main model or a save-point model).
	 */
	protected LoadExpressionConverter createConverter(Model model, String curent) {
		// The 4.0a converter is built from the shared loader variable map and handed to
		// convertModel of a new base converter, and that base converter is returned.
		LoadExpressionConverter40 converter40 = new LoadExpressionConverter40(model, LoaderVariableMap.getInstance());
		LoadExpressionConverter edu = new LoadExpressionConverter();
		edu.convertModel(model, curent, converter40);
		return edu;

	}

	/**
	 * Update global definitions
	 */
	private void updateModelExpressions(Model model, String curent) {
		LoadExpressionConverter edu = null;
		// Dirty changes are collected while updating and applied at the end.
		try {
			// A converter is made for each model, so a save-point model is converted with scope
			// maps built from its own nodes.
			edu = createConverter(model, curent);
			// Dirty changes are enabled before any edit; the finally block below applies them even
			// if an exception stops the walk.
			model.enableDirtyChanges();
			model.requestVariableUpdate();
			// The flag from decryptAttributes is passed to every getExpression call below.
			boolean isSave = model.decryptAttributes();
			for (Expr e : model.variable()) {
				// Variables derived from another node are skipped.
				if (e.getDerivedFrom() != null)
					continue;
				String scope = e.shortScopeDot();
				// The dot is escaped because split takes a regular expression; trailing empty
				// strings are dropped, so a trailing dot adds no element.
				String[] scopes = scope.split("\\.");
				for (Expression ex : e.getExpressionValues()) {
					// Unlike property values, variable and parameter expressions always get both
					// conversion steps, with no validity check in between.
					String newExpr = edu.convertExpression(scopes, ex.getExpression(isSave));
					newExpr = edu.replaceShortNames(scope, newExpr);
					ex.variableMapUpdate(newExpr);
				}
			}
			
			ModelParam mp = model.param();
			String scope = mp.shortScopeDot();
			String[] scopes = scope.split("\\.");
			for (Expression ex : mp.getExpressionValues()) {
				String newExpr = edu.convertExpression(scopes, ex.getExpression(isSave));
				newExpr = edu.replaceShortNames(scope, newExpr);
				ex.variableMapUpdate(newExpr);
			}
			
			// Component couplings
			Set<String> nonConvertedProps = new HashSet<String>();
			// The set is empty here, so every property of a non-derived coupling is a candidate.
			for (PropFeature mn : model.cpl()) {
				if (mn.getDerivedFrom() != null)
					continue;
				updateProps(mn, edu, nonConvertedProps);
			}
			// Solver sequences
			nonConvertedProps.clear();
			// The same set is cleared and reused, so solver features skip only the "outsollinear"
			// property.
			nonConvertedProps.add("outsollinear");
			for (SolverSequence ss : model.sol()) {
				for (PropFeature pf : ss.feature())
					updateProps(pf, edu, nonConvertedProps);
			}
			// Physics nodes
			for (Physics p : model.physics()) {
				// Physics features and their children
				for (PhysicsFeature px : p.feature())
					updateParams(px, edu);
				
				//Update PhysicProps
				scope = p.shortScopeDot();
				scopes = scope.split("\\.");
				for (PhysicsProp pp : p.prop()) {
					for (ParamValue pv : pp.getParamValues()) {
						// The spec is looked up by the parameter's tag and supplies the valid
						// values used by updateParamValue.
						updateParamValue(pv, pp, scope, scopes, pp.getSpec(pv.getTag()), edu);
					}
				}
			}

			// Multiphysics coupling nodes
			for(MultiphysicsCoupling mpc:model.multiphysics()){
				scope = mpc.shortScopeDot();
				scopes = scope.split("\\.");
				for (ParamValue pp : mpc.getParamValues())
					updateParamValue(pp, mpc, scope, scopes, mpc.getSpec(pp.getTag()), edu);
			}
			
			// Results nodes
			Results r = model.result();
			// Each result group gets a new empty set, so no result property is excluded by name.
			for (PropFeature pf : r.getFeature()) {
				updateProps(pf, edu, new HashSet<String>());
			}
			for (PropFeature pf : r.export()) {
				updateProps(pf, edu, new HashSet<String>());
			}
			for (PropFeature pf : r.numerical()) {
				updateProps(pf, edu, new HashSet<String>());
			}
			for (PropFeature pf : r.evaluationGroup()) {
				updateProps(pf, edu, new HashSet<String>());
			}
			for (PropFeature pf : r.dataset()) {
				updateProps(pf, edu, new HashSet<String>());
			}
		} finally {
			model.updateDirtyChanges();
		}
	}

	/**
	 * Replaces short names in each element of the array.
	 */
	private void convertArray(String scope, String[] array, LoadExpressionConverter edu) {
		// Null arrays are ignored; elements are replaced in place, so the caller must pass a copy
		// if the original must stay unchanged.
		if (array == null)
			return;
		for (int c = 0; c < array.length; c++) {
			String val = array[c];
			val = edu.replaceShortNames(scope, val);
			array[c] = val;
		}
	}

	/**
	 * Replaces short names in each element of the arrays.
	 */
	private void convertArrays(String scope, String[][] array, LoadExpressionConverter edu) {
		if (array == null)
			return;
		for (String[] a : array) {
			convertArray(scope, a, edu);
		}
	}

	/**
	 * Replaces expressions in array with the converted ones.
	 */
	private void convertScopedArrays(String[] scope, String[][] array, LoadExpressionConverter edu) {
		// Null rows are skipped; every other element is replaced in place with its converted
		// expression.
		if (array == null)
			return;
		for (String[] a : array) {
			// If it is empty array
			if (a == null)
				continue;
			for (int c = 0; c < a.length; c++) {
				String val = a[c];
				val = edu.convertExpression(scope, val);
				a[c] = val;
			}
		}
	}

	/**
	 * Updates expressions in propfeatures and subfeatures.
	 */
	private void updateProps(PropFeature pf, LoadExpressionConverter edu, Set<String> nonConvertedProps) {
		// Children are converted before their parent (post-order).
		for (PropFeature px : pf.getFeature())
			updateProps(px, edu, nonConvertedProps);
		
		// Result features take their scope from ModelPostUtil.getScope; all others use their own
		// short scope.
		String scope = pf instanceof ResultBaseFeature ? ModelPostUtil.getScope(pf) : pf.shortScopeDot();
		String[] scopes = scope.split("\\.");
		for (PropValue pv : pf.getPropValues()) {
			// skip for properties we know not to convert.
			if (nonConvertedProps.contains(pv.getProperty().getName()))
				continue;

			try {
				String[][] values;
				values = pv.getValueArray();
				// Only arrays that fail validation are converted, and on a copy, so the value
				// changes only through variableMapUpdate.
				if (values != null && values.length > 0 && !isValidArray(pf, pv, values)) {
					String[][] tmp = FlStringUtil.copy(values);
					// Try with long prefix
					convertScopedArrays(scopes, tmp, edu);
					// Now do func.expr.
					if (!isValidArray(pf, pv, tmp)) {
						convertArrays(scope, tmp, edu);
					}
					// The copy is stored even if it still fails validation after both steps.
					pv.variableMapUpdate(tmp);
				}

				String value = pv.getValue();
				// A single value follows the same two steps; empty or null values are left as they
				// are.
				if (value != null && value.length() != 0 && !isValidValue(pf, pv, value)) {
					// Try with long prefix
					String tmp = edu.convertExpression(scopes, value);
					
					if (isValidValue(pf, pv, tmp)) {
						pv.variableMapUpdate(tmp);
					} else {
						tmp = edu.replaceShortNames(scope, tmp);
						pv.variableMapUpdate(tmp);
					}
				}

			} catch (FlException e) {
			}
		}
	}
	
	
	/**
	 * Returns true when one property's check accepts the values, but returns false as soon as it
	 * meets a property whose check is not checkable, even if a later one would accept; a null
	 * property also gives false, which lets conversion go ahead.
	 */
	protected boolean isValidArray(PropFeature pf, PropValue pv, String[][] values) {
		Property[] checkProperties = getCheckProperties(pf,pv);
		if(checkProperties == null)
			return false;
		for(int i=0;i<checkProperties.length;++i){
			PropCheck check = checkProperties[i].getCheck();
			if(!isCheckable(check))
				return false;
			if (check.isValid(values))
				return true;
		}
		return false;
	}
	
	protected boolean isValidValue(PropFeature pf, PropValue pv, String value) {
		Property[] checkProperties = getCheckProperties(pf,pv);
		if(checkProperties == null)
			return false;
		for(int i=0;i<checkProperties.length;++i){
			PropCheck check = checkProperties[i].getCheck();
			if(!isCheckable(check))
				return false;
			if (check.isValid(value))
				return true;
		}
		return false;
	}

	
	
	private Property[] getCheckProperties(PropFeature pf, PropValue pv) {
		Property prop = pv.getProperty();
		if(prop == null)
			return null;
		Property[] checkProperties = null;
		// A property group is checked through all of its member properties.
		if(prop instanceof PropertyGroup)
			checkProperties = prop.getAllProperties();
		else
			checkProperties = new Property[]{prop};
		return checkProperties;
	}
	
	
	/**
	 * Null, empty and unit checks count as not checkable; a composite check counts only when it
	 * has at least one child and every child is checkable, tested recursively.
	 */
	private boolean isCheckable(PropCheck check){
		if(check == null)
			return false;
		if(check instanceof EmptyPropCheck)
			return false;
		if(check instanceof UnitCheck)
			return false;
		if(check instanceof CompositePropCheck){
			boolean t = true;
			PropCheck[] checks = ((CompositePropCheck)check).getChecks();
			if(checks == null || checks.length==0)
				return false;
			for(PropCheck c : checks){
				t &= isCheckable(c);
				if(!t)
					return false;
			}
			return true;
		}
		return true;
	}
	
	
	/**
	 * Update parameters for PhysicsFeature and children 
	 */
	private void updateParams(PhysicsFeature feature, LoadExpressionConverter edu) {
		for (PhysicsFeature px : feature.feature()){
			updateParams(px, edu);
		}
		String scope = feature.shortScopeDot();
		String[] scopes = scope.split("\\.");
		for (ParamValue pp : feature.getParamValues()) {
			if(skipNames.contains(pp.getTag()))
				continue;
			updateParamValue(pp, feature, scope, scopes, feature.getSpec(pp.getTag()), edu);
		}
	}
	
	/**
	 * Update parameters for ParameterContainer 
	 */
	private void updateParamValue(ParamValue pp, ParameterContainer container, String scope, String[] scopes, ParamSpec spec, LoadExpressionConverter edu) {
		try {
			// Null values are left alone; the copy keeps the parameter unchanged until
			// variableMapUpdate.
			String[][] val = pp.getValue();
			if(val == null)
				return;
			val = FlStringUtil.copy(val);
			
			// When the spec gives no valid values, allValid returns false and conversion always
			// runs.
			String[] validValues = spec.getValidValues(container);
			// Values that are already all in the valid list stay untouched.
			if(allValid(validValues,val))
				return;
						
			// Try with long prefix
			convertScopedArrays(scopes, val, edu);
			
			// After the long-prefix step, a valid result is stored at once; otherwise
			// replaceShortNames is applied and the result is stored either way.
			if(allValid(validValues,val)){
				pp.variableMapUpdate(val);
				return;
			}
						
			convertArrays(scope, val, edu);
			pp.variableMapUpdate(val);
		} catch (FlException e) {
		}
	}
	
	
	/**
	 * Every element of every row must be in the list; the loops stop at the first miss. With valid
	 * values {"on","off"}, rows {{"on"},{"x"}} give false at "x", while zero rows give true.
	 */
	protected boolean allValid(String[] validValues, String[] ... arrays){
		if(validValues == null)
			return false;
		boolean t = true;
		for(int i=0;i<arrays.length && t;++i){
			for(int j=0;j<arrays[i].length && t;++j){
				String value = arrays[i][j];
				t &= isAllowed(validValues,value);
			}
		}
		return t;
	}
	
	
	protected boolean isAllowed(String[] validValues, String value){
		if(validValues == null)
			return false;
		// Membership is decided by ArrayUtil.contains on the valid-value list.
		return ArrayUtil.contains(validValues,value);
	}
	
}
