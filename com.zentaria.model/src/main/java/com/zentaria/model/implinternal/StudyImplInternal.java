/*
 * Wraps a dbimodel study and exposes it through the public Study interface by forwarding each call
 * to the wrapped object. Calls that hand back model objects, the created or looked-up features and
 * the feature list, pass the result through ExternalUtil.returnObject so callers get public types.
 * The progress overloads at the end add no behaviour of their own and fall back to the plain run
 * methods.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Study;
import com.zentaria.model.StudyFeature;
import com.zentaria.model.StudyFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

/**
 * Class embedding a study
 */
public class StudyImplInternal extends ModelEntityImplInternal implements Study, UnavailableApiMembers.StudyUnavailable {

	/**
	 * Same object given to the superclass, kept here under its study type so the study-specific
	 * calls below need no cast.
	 */
	private com.zentaria.model.dbimodel.Study internal;

	/**
	 * Class embedding a study
	 * @param internal
	 */
	protected StudyImplInternal(com.zentaria.model.dbimodel.Study internal) {
		super(internal);
		this.internal = internal;
	}

	public void continueRun() {internal.continueRun();}

	public StudyFeature create(String tag, String type) {return ExternalUtil.returnObject(internal.create(tag, type), true);}

	public void createAutoSequences(String seq) {internal.createAutoSequences(seq);}

	public StudyFeatureList feature() {return ExternalUtil.returnObject(internal.feature(), true);}

	public StudyFeature feature(String tag) {return ExternalUtil.returnObject(internal.feature(tag), true);}

	public long getLastComputationTime() {return internal.getLastComputationTime();}

	public String getLastComputationTime(String tag) {return internal.getLastComputationTime(tag);}

	public String[] getSolverSequences(String seq) {return internal.getSolverSequences(seq);}

	public boolean isGenConv() {return internal.isGenConv();}

	public boolean isGenPlots() {return internal.isGenPlots();}

	public boolean isPlotUndefVals() {return internal.isPlotUndefVals();}

	public boolean isStoreSolution() {return internal.isStoreSolution();}

	public void run() {internal.run();}

	public void runNoGen() {internal.runNoGen();}

	public void setGenConv(boolean flag) {internal.setGenConv(flag);}

	public void setGenPlots(boolean flag) {internal.setGenPlots(flag);}

	public void setPlotUndefVals(boolean flag) {internal.setPlotUndefVals(flag);}

	public void setStoreSolution(boolean flag) {internal.setStoreSolution(flag);}

	public void showAutoSequences(String seq) {internal.showAutoSequences(seq);}

	

	public void run(boolean showProgress) {
		// Whether progress is shown is no matter of the model: the run is the same.
		run();
	}

	/**
	 * The argument is ignored; this goes through runNoGen() above, so it behaves exactly like the
	 * no-argument call.
	 */
	public void runNoGen(String showProgress) {
		runNoGen();
	}
}
