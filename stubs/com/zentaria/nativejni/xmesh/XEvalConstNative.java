// Stand-in for the solver's native evaluator of constant expressions (parameters and functions of
// a model). The solver is not part of this build: parameters and functions are only counted in
// the revision, and every evaluation reports that it could not be done.
package com.zentaria.nativejni.xmesh;

import com.zentaria.nativejni.util.Prop;

public class XEvalConstNative {

	private long revision;

	public XEvalConstNative(Object nativeData, XEvalConstNative parent, String constants) {
	}

	/**
	 * Adds a parameter and returns its dependencies: parameters, then functions.
	 */
	public String[][] addParameter(String expression, String name) {
		revision++;
		return new String[][] { new String[0], new String[0] };
	}

	public String[][] addFunctions(String[] names, String[] definitions) {
		revision++;
		return new String[][] { new String[0], new String[0] };
	}

	public void addErrorFunction(String name, String definition) {
		revision++;
	}

	public void removeParameter(String name) {
		revision++;
	}

	public void removeFunctions(String[] names) {
		revision++;
	}

	public long getRevision() {
		return revision;
	}

	/**
	 * Evaluates the expression into out: one component carrying an error, no values.
	 */
	public void constEval(String expression, Prop in, Prop out) {
		out.set("errormessages", new String[][] { { "Evaluation_not_available" } });
		out.set("errorparameters", new String[][] { new String[0] });
		out.set("size", -1);
		out.set("paramdependencies", new String[][] { new String[0] });
		out.set("functiondependencies", new String[][] { new String[0] });
	}

	public void releaseNativeData() {
	}
}
