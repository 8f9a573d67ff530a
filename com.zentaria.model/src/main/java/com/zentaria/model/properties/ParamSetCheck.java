package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlStringUtil;

/**
 * Checks that the property refers to existing global parameters. In addition to
 * validating the value, the ParamSetCheck mechanism will also introduce and set as NaN
 * global expressions that do not yet exist in the model's parameters.
 */
public class ParamSetCheck extends PropCheck {
	
	ModelParam modelParams;
	Boolean allowEmpty;
	
	public ParamSetCheck(ModelParam modelParams, Boolean allowEmpty) {
		this.modelParams = modelParams;
		this.allowEmpty = allowEmpty;
	}

	@Override
	public boolean isValid(String arg) {
		if (isInHiddenGroup(arg)) {
			return false;
		}
		// An empty value passes only when allowEmpty is set; otherwise it goes through the
		// parameter lookup like any name.
		if (allowEmpty && "".equals(arg)) {
			return true; 
		} else if (modelParams != null) {
			// A name that is not yet a parameter is accepted by adding it, so this check has a
			// side effect on the model's parameters.
			if (!modelParams.hasVariable(arg)) {
				//Checking if the default group is visible within the parameter selection dialog
				if (!modelParams.group("default").showInParamSel()) {
					return false;
				}
				//auto-adding global variable with specified name, the content value is without sense
				modelParams.set(arg, "NaN");
			}
			// With no parameter model every value is accepted.
			return true;
		}
		return true;
	}

	@Override
	public boolean isValid(String[] arg) {
		// Any name in a hidden group rejects the whole array before anything is added.
		for (String s: arg) {
			if (isInHiddenGroup(s)) {
				return false;
			}
		}
		// Missing names are collected first so that nothing is added unless the default group is
		// visible.
		FlStringList nonExistingParams = new FlStringList();
		// check if input arg is valid and at the same time if there are new global expressions that need to be introduced
		for (String s: arg) { 
			if (allowEmpty && "".equals(s)) {
				continue;
			} else if (modelParams != null) {
				if (!modelParams.hasVariable(s)) {
					nonExistingParams.add(s);
				}
			}
		}
		// If allowEmpty is false with a null parameter model, any empty name reaches no lookup and
		// the list stays empty, so this branch is skipped.
		if (nonExistingParams.size() > 0) {
			//Checking if the default group is visible within the parameter selection dialog
			if (!modelParams.group("default").showInParamSel()) {
				return false;
			}
			for (Object s: nonExistingParams) {
				modelParams.set((String) s, "NaN");
			}
		}
		return true;
	}
	
	/**
	 * Find out if the provided expression is in an invisible group
	 * 
	 * @param expressionName
	 * @return true if the provided expression is in a group that is not shown within the parameter selection dialog. 
	 */
	private boolean isInHiddenGroup( String expressionName ) {
		if (modelParams == null) {
			return false;
		}
		Expression expr = modelParams.getExpression(expressionName);
		if (expr == null) {
			return false;
		}
		// An expression with no group tag is never hidden.
		if (!FlStringUtil.isNullOrEmpty(expr.getGroupTag()) && !modelParams.group(expr.getGroupTag()).showInParamSel()) {
			return true;
		}
		return false;
	}

	@Override
	public String[] getAllowedValues() {
		// Allowed values and descriptions are built in the same order so that index i in one
		// matches index i in the other.
		FlStringList FlStringList = new FlStringList();
		if (allowEmpty) {
			// Allow empty string to mean that no parameter is selected
			FlStringList.add("");
		}
    	if (modelParams != null) {
    		for (Expression expr: modelParams.getExpressionValues(true, true)) {
    			FlStringList.add(expr.getTag());
    		}
    	}
    	return FlStringList.toArray();
	}
	
    @Override
    public String[] getDescriptions() {
		FlStringList FlStringList = new FlStringList();
		if (allowEmpty) {
			// Allow empty string to mean that no parameter is selected
			FlStringList.add("#");
		}
    	if (modelParams != null) {
    		for (Expression expr: modelParams.getExpressionValues(true, true)) {
    			String tag = expr.getTag();
    			String desc = expr.getDescription();
    			if (desc != null && !"".equals(desc)) {
    				// For example, tag "L" with description "Length" is shown as "#L (Length)".
    				tag += " (" + desc + ")";
    			}
    			FlStringList.add("#" + tag);
    		}
    	}
    	return FlStringList.toArray();
    }

	@Override
	public String[] describeValid() {
		// Listing global variable tags on the error message 
		return new String[]{ "#\"" + FlStringUtil.delimitedString(getAllowedValues(), "\", \"") + "\"" };
	}
	
}
