/*
 * Exposes a dbimodel Results container through the public Results API. Lookups and factories
 * forward to the wrapped object and wrap the model objects they get back through
 * ExternalUtil.returnObject. Strings, arrays and flags pass back unchanged. The class is also
 * Iterable over PropFeature: iterator() puts the container's own iterator inside
 * PropFeatureIterator, which converts each element as it is read. So iteration and remove act
 * directly on the wrapped container.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.DatasetFeature;
import com.zentaria.model.DatasetFeatureList;
import com.zentaria.model.EvaluationGroupFeature;
import com.zentaria.model.EvaluationGroupFeatureList;
import com.zentaria.model.ExportFeature;
import com.zentaria.model.ExportFeatureList;
import com.zentaria.model.NumericalFeature;
import com.zentaria.model.NumericalFeatureList;
import com.zentaria.model.PropFeature;
import com.zentaria.model.ReportFeature;
import com.zentaria.model.ReportFeatureList;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.ResultParam;
import com.zentaria.model.Results;
import com.zentaria.model.TableFeature;
import com.zentaria.model.TableFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

import java.util.Iterator;

public class ResultsImplInternal extends ModelEntityImplInternal implements
		Results, Iterable<PropFeature>, UnavailableApiMembers.ResultsUnavailable {

	private com.zentaria.model.dbimodel.Results internal;

	protected ResultsImplInternal(com.zentaria.model.dbimodel.Results internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * Raw Iterator adapter over the container's PropFeature iterator. Elements are converted one
	 * at a time as they are read, not collected up front, so each next call goes through
	 * ExternalUtil.returnObject again.
	 */
	private class PropFeatureIterator implements Iterator {
		private final Iterator<com.zentaria.model.dbimodel.PropFeature> iterator;

		public PropFeatureIterator(
				Iterator<com.zentaria.model.dbimodel.PropFeature> iterator) {
			this.iterator = iterator;
		}

		@Override
		public boolean hasNext() {
			return iterator.hasNext();
		}

		/**
		 * Advances the underlying iterator, so calling it when hasNext is false raises what that
		 * iterator throws, per the Iterator contract NoSuchElementException.
		 */
		public PropFeature nextFeature() {
			com.zentaria.model.dbimodel.PropFeature rep = iterator.next();
			return (PropFeature) ExternalUtil.returnObject(rep, true);
		}

		/**
		 * Removes through the underlying iterator, so the element last returned is deleted from
		 * the wrapped container itself, if that iterator supports removal.
		 */
		@Override
		public void remove() {
			iterator.remove();
		}

		/**
		 * The raw Iterator interface makes next return Object; it delegates to nextFeature, and
		 * the conversion in iterator() lets callers see PropFeature.
		 */
		@Override
		public Object next() {
			return nextFeature();
		}
	}

	/**
	 * Each call starts a new pass with a fresh underlying iterator; returning the raw
	 * PropFeatureIterator as Iterator<PropFeature> is an unchecked conversion.
	 */
	@Override
	public Iterator<PropFeature> iterator() {
		return new PropFeatureIterator(internal.iterator());
	}

	public void clear() {
		internal.clear();
	}

	public void clearStoredPlotData() {
		internal.clearStoredPlotData();
	}

	/**
	 * One create overload takes a dataset tag and the other an int listind; both forward and wrap
	 * the new ResultFeature the same way.
	 */
	public ResultFeature create(String tag, String datasetTag) {
		com.zentaria.model.dbimodel.ResultFeature retVal = internal.create(tag, datasetTag);
		return (ResultFeature) ExternalUtil.returnObject(retVal, true);
	}

	public ResultFeature create(String tag, int listind) {
		com.zentaria.model.dbimodel.ResultFeature retVal = internal.create(tag, listind);
		return (ResultFeature) ExternalUtil.returnObject(retVal, true);
	}

	public DatasetFeatureList dataset() {
		com.zentaria.model.dbimodel.DatasetFeatureList retVal = internal
				.dataset();
		return (DatasetFeatureList) ExternalUtil.returnObject(retVal, true);
	}

	public DatasetFeature dataset(String tag) {
		com.zentaria.model.dbimodel.DatasetFeature retVal = internal
				.dataset(tag);
		return (DatasetFeature) ExternalUtil.returnObject(retVal, true);
	}

	/**
	 * pgtag and tag are forwarded in that order, and the returned feature is wrapped like the
	 * results of create.
	 */
	public ResultFeature duplicate(String pgtag, String tag) {
		com.zentaria.model.dbimodel.ResultFeature retVal = internal.duplicate(pgtag,tag);
		return (ResultFeature) ExternalUtil.returnObject(retVal, true);
	}

	public EvaluationGroupFeatureList evaluationGroup() {
		com.zentaria.model.dbimodel.EvaluationGroupFeatureList retVal = internal
				.evaluationGroup();
		return (EvaluationGroupFeatureList) ExternalUtil.returnObject(retVal,
				true);
	}

	public EvaluationGroupFeature evaluationGroup(String tag) {
		com.zentaria.model.dbimodel.EvaluationGroupFeature retVal = internal
				.evaluationGroup( tag);
		return (EvaluationGroupFeature) ExternalUtil
				.returnObject(retVal, true);
	}

	public ExportFeatureList export() {
		com.zentaria.model.dbimodel.ExportFeatureList retVal = internal.export();
		return (ExportFeatureList) ExternalUtil.returnObject(retVal, true);
	}

	public ExportFeature export(String tag) {
		com.zentaria.model.dbimodel.ExportFeature retVal = internal.export(tag);
		return (ExportFeature) ExternalUtil.returnObject(retVal, true);
	}

	public ResultFeature get(String tag) {
		com.zentaria.model.dbimodel.ResultFeature retVal = internal.get(tag);
		return (ResultFeature) ExternalUtil.returnObject(retVal, true);
	}

	/**
	 * options is varargs, so callers may leave it out and the wrapped insert then receives an
	 * empty array; the String[][] result comes back without wrapping or copying here.
	 */
	public String[][] insert(String file, String[] columns, String... options) {

		String[][] retStr = internal.insert(file, columns, options);
		return retStr;
	}

	public boolean isOnlyPlotWhenRequested() {
		boolean retVal = internal.isOnlyPlotWhenRequested();
		return retVal;
	}

	public NumericalFeatureList numerical() {
		com.zentaria.model.dbimodel.NumericalFeatureList retVal = internal
				.numerical();
		return (NumericalFeatureList) ExternalUtil.returnObject(retVal, true);
	}

	public NumericalFeature numerical(String tag) {
		com.zentaria.model.dbimodel.NumericalFeature retVal = internal
				.numerical( tag);
		return (NumericalFeature) ExternalUtil.returnObject(retVal, true);
	}

	public ResultParam param() {
		com.zentaria.model.dbimodel.ResultParam retVal = internal.param();
		return (ResultParam) ExternalUtil.returnObject(retVal, true);
	}

	public void remove(String tag) {
		internal.remove(tag);
	}

	public ReportFeatureList report() {
		com.zentaria.model.dbimodel.ReportFeatureList retVal = internal.report();
		return (ReportFeatureList) ExternalUtil.returnObject(retVal, true);
	}

	public ReportFeature report(String tag) {
		com.zentaria.model.dbimodel.ReportFeature retVal = internal.report(tag);
		return (ReportFeature) ExternalUtil.returnObject(retVal, true);
	}

	/**
	 * The parameter is named plotOnRefresh but is forwarded as the new value of the
	 * only-plot-when-requested setting, which isOnlyPlotWhenRequested reads back.
	 */
	public void setOnlyPlotWhenRequested(boolean plotOnRefresh) {
		internal.setOnlyPlotWhenRequested(plotOnRefresh);
	}

	public int size() {
		int retVal = internal.size();
		return retVal;
	}

	public TableFeatureList table() {
		com.zentaria.model.dbimodel.TableFeatureList retVal = internal.table();
		return (TableFeatureList) ExternalUtil.returnObject(retVal, true);
	}

	public TableFeature table(String tag) {
		com.zentaria.model.dbimodel.TableFeature retVal = internal.table(tag);
		return (TableFeature) ExternalUtil.returnObject(retVal, true);
	}

	/**
	 * tags and uniquetag return plain strings straight from the wrapped container.
	 */
	public String[] tags() {
		String[] retVal = internal.tags();
		return retVal;
	}

	public String uniquetag(String tagbase) {
		String retVal = internal.uniquetag(tagbase);
		return retVal;
	}

	public void move(String tag, int steps) {
		internal.move(tag, steps);
	}

  /**
   * Unlike the other members, reads the field through this.internal; the effect is the same.
   */
  public boolean hasTag(String tag) {
    return this.internal.hasTag(tag);
  }
}
