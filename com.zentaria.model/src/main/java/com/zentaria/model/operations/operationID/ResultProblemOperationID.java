/*
 * Defines the result-problem operation kind as the single constant WARNING. Its id string
 * "Warning" is returned by both toString and id(), and isOfType uses it to recognise matching
 * features and ids.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultProblemFeature;

import java.util.Arrays;

public enum ResultProblemOperationID implements IOperationID {
	WARNING("Warning", "warning", "Warning", "warning_problem.png");

	private final String idString;
	private final String shortName;
	private final String descr;
	private final String icon;

	ResultProblemOperationID(String idString, String shortName, String descr, String icon) {
		this.idString = idString;
		this.shortName = shortName;
		this.descr = descr;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return this.idString;
	}

	@Override
	public String descr() {
		return this.descr;
	}

	@Override
	public String id() {
		return this.idString;
	}

	@Override
	public String shortName() {
		return this.shortName;
	}

	@Override
	public String getIcon() {
		return this.icon;
	}

	@Override
	public boolean isOfType(PropFeature feature) {
		if (feature instanceof ResultProblemFeature && this.id().equals(feature.getOperationID()))
			return true;
		return false;
	}
	
	@Override
	public boolean isOfType(String opId) {
		return this.id().equals(opId);
	}

	/**
	 * Streams the constants in declaration order and collects their id strings into a new array,
	 * here just "Warning".
	 */
	public static final String[] ALL() {
		return Arrays.asList(ResultProblemOperationID.values()).stream().map(id -> {
			return id.toString();
		}).toArray(i -> new String[i]);
	}
}
