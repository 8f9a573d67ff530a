/*
 * Tracks nested parametric sweep levels for one node: lists of swept parameter names, units and
 * values kept per depth, plus flat per-entry lists of tags, completion flags and pass flags.
 * setSweepParam records a value at the current depth and writes it into the model's parameters,
 * saving the original description and value of each parameter it overwrites. exitLevel drops the
 * innermost level and, once back at depth 0, writes the saved originals back to the model.
 * enterLevel and exitLevel are meant to be called in pairs, and popEntry undoes the per-entry
 * additions of the latest setSweepParam.
 */
package com.zentaria.batch;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.methods.StringMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParamSweepState {
	private String name;

	/**
	 * Indexes names, descriptions and values; between balanced calls each of those holds depth + 1
	 * lists.
	 */
	private int depth = 0;
	/**
	 * Maps a parameter name to {description, original value}, captured only the first time a sweep
	 * overwrites it.
	 */
	private Map<String, String[]> savedParams = new HashMap<String, String[]>();

	private ArrayList<ArrayList<String> > names = new ArrayList<ArrayList<String> >();
	private ArrayList<ArrayList<String> > descriptions = new ArrayList<ArrayList<String> >();
	private ArrayList<ArrayList<Double> > values = new ArrayList<ArrayList<Double> >();

	/**
	 * One flag per setSweepParam call, kept in step with tags by popEntry.
	 */
	private ArrayList<Boolean> passFlags = new ArrayList<Boolean>();

	private ArrayList<String> tags = new ArrayList<String>();
	private ArrayList<Boolean> completed = new ArrayList<Boolean>();

	private boolean configured = false;
	private boolean keepGoing = false;

	private String[] labels = new String[] {};
	private String[] types = new String[] {};
	private String[] units = new String[] {};
	private String sweepType = "none";

	private boolean passed = false;

	public ParamSweepState(String nodeName) {
		this.name = nodeName;
		// This seed entry makes completed one longer than tags and passFlags, so completed index k
		// pairs with tags index k - 1.
		completed.add(false);
		pushLists();
	}

	public void enterLevel() {
		depth++;
		pushLists();
	}

	private void pushLists() {
		names.add(new ArrayList<String>());
		descriptions.add(new ArrayList<String>());
		values.add(new ArrayList<Double>());
	}

	public void exitLevel(PropFeature fe) {
		// The nested finally blocks make each list trim and the restore still run if an earlier
		// step throws; e.g. at depth 1 the lists have size 2, and afterwards depth is 0 with size
		// 1.
		depth--;
		try {
			int size = names.size();
			if (size > depth) {
				names.remove(size - 1);
			}
		} finally {
			try {
				int size = descriptions.size();
				if (size > depth) {
					descriptions.remove(size - 1);
				}
			} finally {
				try {
					int size = values.size();
					if (size > depth) {
						values.remove(size - 1);
					}
				} finally {
					// Back at the outermost level: restore the original parameter values.
					if (depth == 0) {
						for (String key : this.savedParams.keySet()) {
							// The stored pair is {description, value}, passed back in the same
							// order that setSweepParam uses: name, value, description.
							fe.getModel().param().set(key, this.savedParams.get(key)[1], this.savedParams.get(key)[0]);
						}
					}
				}
			}
		}
	}

	public void setSweepParam(PropFeature fe, String varName, double val, String unit, boolean isPassed, String pstep) {
		// Sweeping the same name again at one depth replaces its value and unit in place, while
		// tags, completed and passFlags still grow by one.
		if (names.get(depth).contains(varName)) {
			int idx = names.get(depth).indexOf(varName);
			names.get(depth).set(idx, varName);
			values.get(depth).set(idx, val);
			descriptions.get(depth).set(idx, unit != null ? unit : "");
		} else {
			names.get(depth).add(varName);
			values.get(depth).add(val);
			descriptions.get(depth).add(unit != null ? unit : "");
		}
		tags.add(pstep);
		completed.add(false);
		passFlags.add(isPassed);

		String desc = "Parametric sweep value";
		// Only existing model parameters keep their own description and get their original saved;
		// new names get the generic description.
		if (StringMethods.contains(fe.getModel().param().varnames(), varName)) {
			desc = fe.getModel().param().descr(varName);
			if (!this.savedParams.containsKey(varName)) {
				this.savedParams.put(varName, new String[] { desc, fe.getModel().param().get(varName) });
			}
		}
		// A value of 2.5 with unit "mm" is written as "2.5[mm]", and with a null unit as "2.5".
		fe.getModel().param().set(varName, Double.toString(val) + (unit != null ? "[" + unit + "]" : ""), desc);
	}

	/**
	 * Removes only the last tag, completion flag and pass flag; the per-depth name, unit and value
	 * lists are left unchanged.
	 */
	public void popEntry() {
		try {
			if (tags.size() > 0) {
				tags.remove(tags.size() - 1);
			}
		} finally {
			try {
				if (completed.size() > 0) {
					completed.remove(completed.size() - 1);
				}
			} finally {
				if (passFlags.size() > 0) {
					passFlags.remove(passFlags.size() - 1);
				}
			}
		}
	}

	public void setSweepConfig(String sweepType, String[] labels, String[] types, String[] units) {
		this.configured = true;
		this.sweepType = sweepType;
		this.labels = labels;
		this.types = types;
		this.units = units;
	}

	public void setKeepGoing(boolean keepGoing) {
		this.keepGoing = keepGoing;
	}

	/**
	 * idx counts the constructor's seed entry at index 0; an index at or past the end is ignored.
	 */
	public void markDone(int idx) {
		if (idx < completed.size()) {
			completed.set(idx, true);
		}
	}

	public void updatePassed() {
		// Caches the current result so getPassed does not change with later setSweepParam calls.
		this.passed = allPassed();
	}

	/**
	 * Flattens the per-depth lists outermost first into a new list that lines up with
	 * getDescriptions and getValues.
	 */
	public ArrayList<String> getNames() {
		ArrayList<String> parent = new ArrayList<String>();
		for (ArrayList<String> list: names) {
			parent.addAll(list);
		}
		return parent;
	}

	public ArrayList<String> getDescriptions() {
		ArrayList<String> parent = new ArrayList<String>();
		for (ArrayList<String> list: descriptions) {
			parent.addAll(list);
		}
		return parent;
	}

	public ArrayList<Double> getValues() {
		ArrayList<Double> parent = new ArrayList<Double>();
		for (ArrayList<Double> list: values) {
			parent.addAll(list);
		}
		return parent;
	}

	/**
	 * Returns the internal list itself, so changes the caller makes also change this state.
	 */
	public ArrayList<String> getTags() {
		return tags;
	}

	/**
	 * Yields true when no flags have been recorded.
	 */
	public boolean allPassed() {
		boolean passed = true;
		for (Boolean pass: passFlags) {
			passed = passed && pass;
		}
		return passed;
	}

	public boolean isConfigured() {
		return configured;
	}

	public String getSweepType() {
		return sweepType;
	}

	public String[] getLabels() {
		return labels;
	}

	public String[] getTypes() {
		return types;
	}

	public String[] getUnits() {
		return units;
	}

	public boolean isKeepGoing() {
		return keepGoing;
	}

	/**
	 * Also checks the seed entry at index 0.
	 */
	public boolean anyDone() {
		for (Boolean completed: this.completed) {
			if (completed) {
				return true;
			}
		}
		return false;
	}

	public boolean getPassed() {
		return this.passed;
	}
}
