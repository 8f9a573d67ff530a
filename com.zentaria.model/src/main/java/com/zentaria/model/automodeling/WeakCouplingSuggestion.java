/*
 * Extends a coupling suggestion with settings kept per physics: segregated-step property sets, the
 * identifier of each physics' linear settings, and a VarGrpNLSettings merge group. The inherited
 * single-valued getLinSettings(LinType), getSegStepSettings and setSegStepSettings throw, so
 * callers must use the per-physics forms. A physics key is first mapped to an id with
 * getLinSettingsId, and the settings are then read with getLinSettings(lType, id).
 */
package com.zentaria.model.automodeling;

import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinSetting;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinType;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.HashMap;

public class WeakCouplingSuggestion extends CouplingFeatureSuggestion {
	// [Physics prop key, segstep properties]
	private HashMap<String,PropertySet> segStepSettings2 = new HashMap<String,PropertySet>(); 
	// [physics key, lin settings id]
	private HashMap<String, String> linSettingsIds = new HashMap<String, String>();
	
	// [physics id, vngrp settings]
	private HashMap<String, VarGrpNLSettings> mergeGroups = new HashMap<String, VarGrpNLSettings>();

	@Override
	public AutoSolverType getType() {
		return AutoSolverType.WeakCoupling;
	}
	
	/**
	 * Returns a copy of the keys in HashMap iteration order, not insertion order.
	 */
	public String[] getSegStepPhysics() {
		return segStepSettings2.keySet().toArray(new String[0]);
	}
	
	public String[] getLinSolverPhysics() {
		return linSettingsIds.keySet().toArray(new String[0]);
	}
	
	public String getLinSettingsId(String physicsKey) {
		return linSettingsIds.get(physicsKey);
	}
	
	/**
	 * A second call for the same physics key replaces the earlier id.
	 */
	public void setLinSettingsId(String physicsKey, String id) {
		linSettingsIds.put(physicsKey, id);
	}
	
	/**
	 * A second group for the same physics replaces the first.
	 */
	public void addMergeGroup(String physic, VarGrpNLSettings mergeSettings) {
		mergeGroups.put(physic, mergeSettings);
	}
	
	public VarGrpNLSettings getMergeGroup(String physic) {
		return this.mergeGroups.get(physic);
	}
	
	@Override
	public LinSetting getLinSettings(LinType lType) {
		throw new RuntimeException("#Use id=getLinSettingsId(physics) and getLinSettings(lType, id) instead");
	}
	
	@Override
	public PropertySet getSegStepSettings() {
		throw new RuntimeException("#Use getSegStepSettings(physics) instead");
	}
	
	@Override
	public void setSegStepSettings(PropertySet segStepSettings) {
		throw new RuntimeException("#Use setSegStepSettings(prop, physics) instead");
	}
	
	public void setSegStepSettings(PropertySet segStepSettings, String physics) {
		// The set is stored as passed, without the copy that VarGrpNLSettings.setSegStepSettings
		// makes.
		this.segStepSettings2.put(physics, segStepSettings);
	}
	
	public PropertySet getSegStepSettings(String physics) {
		return segStepSettings2.get(physics);
	}

}
