/*
 * Presents an internal solver sequence through the public SolverSequence interface. Nearly all
 * methods forward straight to the wrapped object: running the sequence or parts of it, attaching
 * and detaching, and reading or writing solution vectors, their time derivatives, imaginary parts
 * and parameter values, whole, per solution number or as index ranges. Results that are model
 * objects, such as features, solution info and mesh info, are converted by
 * ExternalUtil.returnObject, while arrays and strings come back as returned. getSavePointTag reads
 * a tag from an optional save point, and the run overloads with a show flag drop the flag.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SolutionInfo;
import com.zentaria.model.SolverFeature;
import com.zentaria.model.SolverFeatureList;
import com.zentaria.model.SolverSequence;
import com.zentaria.model.XmeshInfo;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class SolverSequenceImplInternal extends ModelEntityImplInternal implements
		SolverSequence, UnavailableApiMembers.SolverSequenceUnavailable {

	/**
	 * Same object as the base holds, typed as the solver sequence so the run and solution methods
	 * need no cast.
	 */
	private com.zentaria.model.dbimodel.SolverSequence internal;

	protected SolverSequenceImplInternal(
			com.zentaria.model.dbimodel.SolverSequence internalObject) {
		super(internalObject);
		this.internal = internalObject;
	}

	public String adaptationStudyFeature() {

		return internal.adaptationStudyFeature();
	}

	public void adaptationStudyFeature(String name) {

		internal.adaptationStudyFeature(name);
	}

	public void attach(String feat) {

		internal.attach(feat);
	}

	/**
	 * Deprecated here, yet it still forwards to the internal clearSolution; clearSolutionData
	 * below is a separate internal call.
	 */
	@Deprecated
	public void clearSolution() {

		internal.clearSolution();
	}

	public void clearSolutionData() {

		internal.clearSolutionData();
	}

	public void continueRun() {

		internal.continueRun();
	}

	public void copySolution(String name) {

		internal.copySolution(name);
	}

	/**
	 * Unlike SolverFeatureImplInternal.create, there is no identity check: the internal result is
	 * always wrapped through ExternalUtil.returnObject.
	 */
	public SolverFeature create(String tag, String type) {

		return (SolverFeature) ExternalUtil.returnObject(
				internal.create(tag, type), true);
	}

	/**
	 * The one-argument form leaves the renum choice to the internal overload; this layer supplies
	 * no default of its own.
	 */
	public void createAutoSequence(String study) {

		internal.createAutoSequence(study);
	}

	public void createAutoSequence(String study, boolean renum) {

		internal.createAutoSequence(study, renum);
	}

	public void createSolution() {

		internal.createSolution();
	}

	public void detach() {

		internal.detach();
	}

	public SolverFeatureList feature() {

		return (SolverFeatureList) ExternalUtil.returnObject(
				internal.feature(), true);
	}

	public SolverFeature feature(String tag) {

		return (SolverFeature) ExternalUtil.returnObject(
				internal.feature(tag), true);
	}

	public String getClusterStorage() {

		return internal.getClusterStorage();
	}

	public int getDefaultSolnum() {

		return internal.getDefaultSolnum();
	}

	public String getErrorMessage() {

		return internal.getErrorMessage();
	}

	public String getMesh(String name) {

		return internal.getMesh(name);
	}

	public String getMesh(String name, int solnum) {

		return internal.getMesh(name, solnum);
	}

	public int getNU(String comp) {

		return internal.getNU(comp);
	}

	public String[] getPNames() {

		return internal.getPNames();
	}

	public double[] getPVals() {

		return internal.getPVals();
	}

	public double[] getPVals(int solnum) {

		return internal.getPVals(solnum);
	}

	public double[] getPValsImag() {

		return internal.getPValsImag();
	}

	public double[] getPValsImag(int solnum) {

		return internal.getPValsImag(solnum);
	}

	public String[] getParamNames() {

		return internal.getParamNames();
	}

	public double[] getParamVals() {

		return internal.getParamVals();
	}

	public String getSequenceType() {

		return internal.getSequenceType();
	}

	public int[] getSize() {

		return internal.getSize();
	}

	public int[] getSize(int solnum) {

		return internal.getSize(solnum);
	}

	public int[] getSizeMulti() {

		return internal.getSizeMulti();
	}

	/**
	 * Wrapped through ExternalUtil.returnObject on each call; the wrapper is not stored in this
	 * object.
	 */
	public SolutionInfo getSolutioninfo() {

		return (SolutionInfo) ExternalUtil.returnObject(
				internal.getSolutioninfo(), true);
	}

	public String getType() {

		return internal.getType();
	}

	/**
	 * The getU overloads narrow the read step by step: the default solution, one solution number,
	 * one component of it, then a given order; each forwards to the internal overload with the
	 * same arguments.
	 */
	public double[] getU() {

		return internal.getU();
	}

	public double[] getU(int solnum) {

		return internal.getU(solnum);
	}

	public double[] getU(int solnum, String comp) {

		return internal.getU(solnum, comp);
	}

	public double[] getU(int solnum, String comp, int order) {

		return internal.getU(solnum, comp, order);
	}

	/**
	 * start and stop are passed on untouched, so their base and whether stop is inclusive are the
	 * internal object's rules.
	 */
	public double[] getUBlock(int start, int stop) {

		return internal.getUBlock(start, stop);
	}

	public double[] getUBlock(int solnum, int start, int stop) {

		return internal.getUBlock(solnum, start, stop);
	}

	public double[] getUBlock(int solnum, String comp, int start, int stop) {

		return internal.getUBlock(solnum, comp, start, stop);
	}

	public double[] getUBlock(int solnum, String comp, int order, int start,
			int stop) {

		return internal.getUBlock(solnum, comp, order, start, stop);
	}

	public double[] getUDot() {

		return internal.getUDot();
	}

	public double[] getUDot(int solnum) {

		return internal.getUDot(solnum);
	}

	public double[] getUDotBlock(int start, int stop) {

		return internal.getUDotBlock(start, stop);
	}

	public double[] getUDotBlock(int solnum, int start, int stop) {

		return internal.getUDotBlock(solnum, start, stop);
	}

	public double[] getUDotImag() {

		return internal.getUDotImag();
	}

	public double[] getUDotImag(int solnum) {

		return internal.getUDotImag(solnum);
	}

	public double[] getUDotImagBlock(int start, int stop) {

		return internal.getUDotImagBlock(start, stop);
	}

	public double[] getUDotImagBlock(int solnum, int start, int stop) {

		return internal.getUDotImagBlock(solnum, start, stop);
	}

	public double[] getUImag() {

		return internal.getUImag();
	}

	public double[] getUImag(int solnum) {

		return internal.getUImag(solnum);
	}

	public double[] getUImag(int solnum, String comp) {

		return internal.getUImag(solnum, comp);
	}

	public double[] getUImag(int solnum, String comp, int order) {

		return internal.getUImag(solnum, comp, order);
	}

	public double[] getUImagBlock(int start, int stop) {

		return internal.getUImagBlock(start, stop);
	}

	public double[] getUImagBlock(int solnum, int start, int stop) {

		return internal.getUImagBlock(solnum, start, stop);
	}

	public double[] getUImagBlock(int solnum, String comp, int start, int stop) {

		return internal.getUImagBlock(solnum, comp, start, stop);
	}

	public double[] getUImagBlock(int solnum, String comp, int order,
			int start, int stop) {

		return internal.getUImagBlock(solnum, comp, order, start, stop);
	}

	public String getWarningMessage() {

		return internal.getWarningMessage();
	}

	public boolean hasProblems() {

		return internal.hasProblems();
	}

	public boolean isAttached() {

		return internal.isAttached();
	}

	public boolean isEmpty() {

		return internal.isEmpty();
	}

	public boolean isInitialized() {

		return internal.isInitialized();
	}

	public boolean isRealPVals() {

		return internal.isRealPVals();
	}

	public boolean isRealU() {

		return internal.isRealU();
	}

	public boolean isRealU(int solnum) {

		return internal.isRealU(solnum);
	}

	public boolean isRealU(int solnum, String comp) {

		return internal.isRealU(solnum, comp);
	}

	public boolean isRealU(int solnum, String comp, int order) {

		return internal.isRealU(solnum, comp, order);
	}

	public boolean isRealUDot() {

		return internal.isRealUDot();
	}

	public boolean isRealUDot(int solnum) {

		return internal.isRealUDot(solnum);
	}

	public void run() {

		internal.run();
	}

	public void run(String feat) {

		internal.run(feat);
	}

	public void runAll() {

		internal.runAll();
	}

	public void runFrom(String feat) {

		internal.runFrom(feat);
	}

	public void runFromTo(String feat1, String feat2) {

		internal.runFromTo(feat1, feat2);
	}

	public void setClusterStorage(String cs) {

		internal.setClusterStorage(cs);
	}

	/**
	 * Names and values are set by separate calls; nothing here checks that their lengths match.
	 */
	public void setPNames(String[] names) {

		internal.setPNames(names);
	}

	public void setPVals(double[] vals) {

		internal.setPVals(vals);
	}

	public void setPVals(int solnum, double[] vals) {

		internal.setPVals(solnum, vals);
	}

	public void setPValsImag(double[] vals) {

		internal.setPValsImag(vals);
	}

	public void setPValsImag(int solnum, double[] vals) {

		internal.setPValsImag(solnum, vals);
	}

	/**
	 * Writers mirror the readers: whole-vector setters for the default or a numbered solution, and
	 * block setters that place u at offset; no length or offset check is done at this level.
	 */
	public void setU(double[] u) {

		internal.setU(u);
	}

	public void setU(int solnum, double[] u) {

		internal.setU(solnum, u);
	}

	public void setUBlock(double[] u, int offset) {

		internal.setUBlock(u, offset);
	}

	public void setUBlock(int solnum, double[] u, int offset) {

		internal.setUBlock(solnum, u, offset);
	}

	public void setUDot(double[] udot) {

		internal.setUDot(udot);
	}

	public void setUDot(int solnum, double[] udot) {

		internal.setUDot(solnum, udot);
	}

	public void setUDotBlock(double[] udot, int offset) {

		internal.setUDotBlock(udot, offset);
	}

	public void setUDotBlock(int solnum, double[] udot, int offset) {

		internal.setUDotBlock(solnum, udot, offset);
	}

	public void setUDotImag(double[] udot) {

		internal.setUDotImag(udot);
	}

	public void setUDotImag(int solnum, double[] udot) {

		internal.setUDotImag(solnum, udot);
	}

	public void setUDotImagBlock(double[] udot, int offset) {

		internal.setUDotImagBlock(udot, offset);
	}

	public void setUDotImagBlock(int solnum, double[] udot, int offset) {

		internal.setUDotImagBlock(solnum, udot, offset);
	}

	public void setUImag(double[] u) {

		internal.setUImag(u);
	}

	public void setUImag(int solnum, double[] u) {

		internal.setUImag(solnum, u);
	}

	public void setUImagBlock(double[] u, int offset) {

		internal.setUImagBlock(u, offset);
	}

	public void setUImagBlock(int solnum, double[] u, int offset) {

		internal.setUImagBlock(solnum, u, offset);
	}

	public String study() {

		return internal.study();
	}

	public void study(String study) {

		internal.study(study);
	}

	public void updateSolution() {

		internal.updateSolution();
	}

	/**
	 * The xmeshInfo overloads take nothing, a name or a solution number; the argument's static
	 * type picks one, so xmeshInfo(1) selects the solution-number form.
	 */
	public XmeshInfo xmeshInfo() {

		return (XmeshInfo) ExternalUtil.returnObject(internal.xmeshInfo(),
				true);
	}

	public XmeshInfo xmeshInfo(String name) {

		return (XmeshInfo) ExternalUtil.returnObject(
				internal.xmeshInfo(name), true);
	}

	public XmeshInfo xmeshInfo(int solnum) {

		return (XmeshInfo) ExternalUtil.returnObject(
				internal.xmeshInfo(solnum), true);
	}

	/**
	 * Returns null when the internal sequence has no save point instead of failing on it;
	 * otherwise the save point's own tag.
	 */
	public String getSavePointTag() {
		com.zentaria.model.dbimodel.SavePoint savePoint = internal.getSavePoint();
		return savePoint != null ? savePoint.getTag() : null;
	}

	/**
	 * Calls this class's run(), so an override of run() in a subclass also takes effect here.
	 */
	public void run(boolean show) {
		// Whether progress is shown is no matter of the model: the run is the same.
		run();
	}

	/**
	 * Drops show like run(boolean) and goes through run(String), so run("s1", true) runs exactly
	 * as run("s1").
	 */
	public void run(String tag, boolean show) {
		run(tag);
	}

	/**
	 * Same as runAll(): the flag is ignored.
	 */
	public void runAll(boolean show) {
		runAll();
	}
}
