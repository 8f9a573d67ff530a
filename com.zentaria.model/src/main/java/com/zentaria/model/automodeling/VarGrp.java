package com.zentaria.model.automodeling;

import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a group of variable names split into plain and control variables, with a merge flag, a
 * coupling flag and a physics-to-field id map.
 */
public class VarGrp {
	private String[] vars = new String[0];
	private String[] controlVars = new String[0];
	
	private boolean mergable = false;
	private boolean coupling = false;
	
	// [physics id, field id] 
	private Map<String,String> physicsFieldIds = new HashMap<String, String>();
	
	/**
	 * Null arrays keep the empty defaults, so the getters never return null; non-null arrays are
	 * stored as given, so later changes by the caller show through.
	 */
	public VarGrp(String[] vars, String[] controlVars, boolean merge) {
		if (vars != null) this.vars = vars; 
		if (controlVars != null) this.controlVars = controlVars;
		this.mergable = merge;
	}



	public String[] getVars() {
		return vars;
	}

	public String[] getControlVars() {
		return controlVars;
	}

	public String[] getAllVars() {
		return FlStringUtil.merge(vars, controlVars);
	}

	/**
	 * A null argument is ignored, so calling with null leaves the group unchanged.
	 */
	public void addVars(String[] vars) {
		if (vars != null) this.vars = FlStringUtil.merge(this.vars, vars);
	}
	
	public void addControlVars(String[] vars) {
		if (vars != null) this.controlVars = FlStringUtil.merge(this.controlVars, vars);
	}

	public void setControlVars(String[] cvars) {
		if (cvars != null) this.controlVars = cvars;
	}

	/**
	 * Drops every listed name from both the plain and the control variables; a null or empty list
	 * returns at once with nothing changed.
	 */
	public void remove(String[] vars2Del) {
		if (vars2Del == null || vars2Del.length <= 0) {
			return;
		}
		// Remove vars
		FlStringList varsTmp = new FlStringList();
		for (String s: vars) {
			if (!FlStringUtil.contains(vars2Del, s)) varsTmp.add(s);
		}
		this.vars = varsTmp.toArray();

		// Remove control vars
		FlStringList cVarsTmp = new FlStringList();
		for (String s: controlVars) {
			if (!FlStringUtil.contains(vars2Del, s)) cVarsTmp.add(s);
		}
		this.controlVars = cVarsTmp.toArray();
	}

	/**
	 * Vars in this group can be combined with vars in other groups
	 * 
	 * @param mergable
	 */
	public void setMergable(boolean mergable) {
		this.mergable = mergable;
	}

	/**
	 * @return the mergable
	 */
	public boolean getMergable() {
		return mergable;
	}
	
	/**
	 * @param coupling the coupling to set
	 */
	public void setCoupling(boolean coupling) {
		this.coupling = coupling;
	}
	
	public boolean getCoupling() {
		return coupling;
	}

	/**
	 * Store physics <=> field relation
	 * 
	 * @param physicsId
	 * @param fieldId
	 */
	public void addPhysicsFieldID(String physicsId, String fieldId) {
		if (fieldId != null) {
			// The first field id stored for a physics id is kept; later calls for the same physics
			// id do not replace it, and a null field id is never stored.
			this.physicsFieldIds.putIfAbsent(physicsId, fieldId);
		}
	}

	/**
	 * Return field id of the physics
	 * 
	 * @param physicsId
	 * @return the field id, or null if none is stored
	 */
	public String getPhysicsFieldID(String physicsId) {
		return this.physicsFieldIds.get(physicsId);
	}

}
