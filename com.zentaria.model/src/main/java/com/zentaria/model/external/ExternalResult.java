/*
 * Implements Results as a concrete class with no fields, in which every method throws
 * UnsupportedOperationException except isUsingLocalProperties, which returns false. Instances hold
 * no state, so all of them behave alike and the order of calls never changes the outcome. Queries
 * such as size, tags, hasTag and iterator fail instead of describing an empty result set, so
 * callers cannot treat an instance as an empty container.
 */
package com.zentaria.model.external;

import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.DatasetFeatureList;
import com.zentaria.model.dbimodel.EvaluationGroupFeature;
import com.zentaria.model.dbimodel.EvaluationGroupFeatureList;
import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.ExportFeatureList;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.NumericalFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ReportFeatureList;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.ResultFeatureList;
import com.zentaria.model.dbimodel.ResultParam;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SAVE_PLOT_DATA_IN_MODEL_TYPES;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.dbimodel.TableFeatureList;
import com.zentaria.model.method.ModelEntityMethod;
import com.zentaria.util.classes.ColorTableList;
import com.zentaria.util.methods.CsColor;

import java.util.Iterator;
import java.util.List;

/**
 * Unlike the external interfaces, this is a class and can be created directly through its implicit
 * no-argument constructor; each member is written out here rather than inherited.
 */
public class ExternalResult implements Results, ExternalModelEntity {

	@Override
	public void move(String tag, int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateSavePointSelections(boolean flag, String tag, String otherTag, SolverSequence sequence) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ResultFeatureList getFeature() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String[] getWindowtags() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setWindowtags(String[] tags) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String[] getWindowtitles() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setWindowtitles(String[] titles) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAutoStyleUpdates() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setAutoStyleUpdates(boolean on) {
		throw new UnsupportedOperationException();
	}

	/**
	 * create(tag, 2) binds to this int form and create(tag, "x") to the String form further down;
	 * both throw.
	 */
	@Override
	public ResultFeature create(String tag, int index) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Each sub-list accessor comes as a no-argument form and a tag form, and both throw, so
	 * neither the whole list nor a single entry can be reached through an instance.
	 */
	@Override
	public DatasetFeatureList dataset() {
		throw new UnsupportedOperationException();
	}

	@Override
	public DatasetFeature dataset(String tag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ExportFeatureList export() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ExportFeature export(String tag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public NumericalFeatureList numerical() {
		throw new UnsupportedOperationException();
	}

	@Override
	public NumericalFeature numerical(String tag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReportFeatureList report() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReportFeature report(String tag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public TableFeatureList table() {
		throw new UnsupportedOperationException();
	}

	@Override
	public TableFeature table(String tag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void remove(String tag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<PropFeature> getActiveList() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void createReset(Results results, boolean flag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ColorTableList colortables() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String uniquetag(String prefix) {
		throw new UnsupportedOperationException();
	}

	/**
	 * size throws instead of returning 0, and hasTag and tags below do the same, so no count or
	 * membership test can be made against an instance.
	 */
	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ResultFeature create(String tag, String type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ResultFeature duplicate(String tag, String sourceTag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String[] tags() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ResultFeature get(String tag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasTag(String tag) {
		throw new UnsupportedOperationException();
	}

	/**
	 * initLocalProperties and storeLocalProperties both throw, matching the false answer given by
	 * the local-properties flag below.
	 */
	@Override
	public void initLocalProperties() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void storeLocalProperties() {
		throw new UnsupportedOperationException();
		
	}

	/**
	 * Returns normally with no side effect, so a caller that tests this flag before calling
	 * initLocalProperties or storeLocalProperties skips both throwing calls.
	 */
	@Override
	public boolean isUsingLocalProperties() {
		return false;
	}

	@Override
	public ResultParam param() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAutoRegeneratePlots() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setAutoRegeneratePlots(boolean on) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isOnlyPlotWhenRequested() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setOnlyPlotWhenRequested(boolean on) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ModelEntityMethod method() {
		throw new UnsupportedOperationException();
	}

	@Override
	public CsColor[] graphCycleColors() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The stored-plot-data members, hasStoredPlotData included, throw rather than answering false
	 * or doing nothing.
	 */
	@Override
	public SAVE_PLOT_DATA_IN_MODEL_TYPES getSavePlotDataInModel() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSavePlotDataInModel(SAVE_PLOT_DATA_IN_MODEL_TYPES types) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearStoredPlotData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasStoredPlotData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void touchStoredPlotData() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Any loop or stream that obtains its iterator through this method throws before reaching a
	 * first element.
	 */
	@Override
	public Iterator<PropFeature> iterator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EvaluationGroupFeatureList<? extends PropFeature> evaluationGroup() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EvaluationGroupFeature evaluationGroup(String tag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAutoTableUpdates() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setAutoTableUpdates(boolean on) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAutoRegenerateEvaluationGroups() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setAutoRegenerateEvaluationGroups(boolean on) {
		throw new UnsupportedOperationException();
	}

	/**
	 * extra is a varargs array, so insert(source, tags) passes an empty array and insert(source,
	 * tags, "a") a one-element array; both reach this body and throw.
	 */
	@Override
	public String[][] insert(String source, String[] tags, String ... extra) {
		throw new UnsupportedOperationException();
	}

}
