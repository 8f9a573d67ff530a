/*
 * Wraps a dbimodel ResultFeature behind the public ResultFeature API, and keeps no state beyond
 * the wrapped reference. Each method forwards to the object held in internal. Model objects it
 * returns go through ExternalUtil.returnObject and are cast to the matching public interface,
 * while arrays, numbers and flags come back unchanged. Calls that return a ResultFeature first
 * check whether the wrapped object returned itself, and in that case return this wrapper.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.HideDraw;
import com.zentaria.model.HideDrawList;
import com.zentaria.model.HideGeom;
import com.zentaria.model.HideGeomList;
import com.zentaria.model.HideMesh;
import com.zentaria.model.HideMeshList;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.ResultFeatureList;
import com.zentaria.model.ViewFeature;
import com.zentaria.model.ViewFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class ResultFeatureImplInternal extends ResultBaseFeatureImplInternal implements
		ResultFeature, UnavailableApiMembers.ResultFeatureUnavailable {

	/**
	 * The wrapped feature, typed narrowly so the ResultFeature-only calls below need no cast; the
	 * same reference is also handed to the superclass.
	 */
	private com.zentaria.model.dbimodel.ResultFeature internal;

	/**
	 * The argument goes to super first and is then stored here, so both levels work on one wrapped
	 * object.
	 */
	protected ResultFeatureImplInternal(
			com.zentaria.model.dbimodel.ResultFeature internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * When the wrapped feature returns itself, this wrapper is returned, so chained calls keep the
	 * same instance instead of going through ExternalUtil.returnObject again.
	 */
	public ResultFeature create(String tag, String type) {
		com.zentaria.model.dbimodel.ResultFeature retVal = internal.create(
				tag, type);
		if (retVal == internal)
			return this;
		else
			return (ResultFeature) ExternalUtil.returnObject(retVal, true);
	}

	/**
	 * The list is wrapped and cast to ResultFeatureList; a result of another type would fail the
	 * cast with ClassCastException.
	 */
	public ResultFeatureList feature() {
		com.zentaria.model.dbimodel.ResultFeatureList retVal = internal
				.feature();
		return (ResultFeatureList) ExternalUtil.returnObject(retVal, true);
	}

	/**
	 * Uses the same self-check as create: if the wrapped feature returns itself, this wrapper is
	 * returned.
	 */
	public ResultFeature feature(String tag) {
		com.zentaria.model.dbimodel.ResultFeature retVal = internal
				.feature(tag);
		if (retVal == internal)
			return this;
		else
			return (ResultFeature) ExternalUtil.returnObject(retVal, true);
	}

	/**
	 * Arrays are returned with no copy made here, so a caller that edits one edits the very array
	 * the wrapped feature returned.
	 */
	public String[] getAxisUnits() {
		String[] retVal = internal.getAxisUnits();
		return retVal;
	}

	/**
	 * No range check is done here on tStep or inv; both go straight to the wrapped feature, as in
	 * the other per-step getters.
	 */
	public int[][] getBoundaryElements(int tStep, int inv) {
		int[][] retVal = internal.getBoundaryElements(tStep, inv);
		return retVal;
	}

	public float[] getData(int tStep, int inv, String type) {
		float[] retVal = internal.getData(tStep, inv, type);
		return retVal;
	}

	public float[] getDataMinMax(int tStep, int inv, String type) {
		float[] retVal = internal.getDataMinMax(tStep, inv, type);
		return retVal;
	}

	public String[] getDataTypes(int inv) {
		String[] retVal = internal.getDataTypes(inv);
		return retVal;
	}

	public int[][] getElements(int tStep, int inv) {
		int[][] retVal = internal.getElements(tStep, inv);
		return retVal;
	}

	public int getGroups(int index) {
		int retVal = internal.getGroups(index);
		return retVal;
	}

	public float[][] getNormals(int tStep, int inv) {
		float[][] retVal = internal.getNormals(tStep, inv);
		return retVal;
	}

	/**
	 * Same self-check as create, so when getPlotGroup on the wrapped feature returns that feature
	 * itself, this wrapper comes back.
	 */
	public ResultFeature getPlotGroup() {
		com.zentaria.model.dbimodel.ResultFeature retVal = internal
				.getPlotGroup();
		if (retVal == internal)
			return this;
		else
			return (ResultFeature) ExternalUtil.returnObject(retVal, true);
	}

	public int getRenderGroups() {
		int retVal = internal.getRenderGroups();
		return retVal;
	}

	public int getSDim() {
		int retVal = internal.getSDim();
		return retVal;
	}

	public int[] getVertexElements(int tStep, int inv) {
		int[] retVal = internal.getVertexElements(tStep, inv);
		return retVal;
	}

	public float[][] getVertices(int tStep, int inv) {
		float[][] retVal = internal.getVertices(tStep, inv);
		return retVal;
	}

	public boolean isPlotGroup() {
		boolean retVal = internal.isPlotGroup();
		return retVal;
	}

	/**
	 * viewSame is forwarded unchanged, and the returned view is wrapped and cast to ViewFeature.
	 */
	public ViewFeature prepareView(boolean viewSame) {
		com.zentaria.model.dbimodel.ViewFeature retVal = internal.prepareView(
				 viewSame);
		return (ViewFeature) ExternalUtil.returnObject(retVal, true);
	}

	public void run() {
		internal.run();
	}

	@Override
	public LocalSelection selection(String tag) {
		com.zentaria.model.dbimodel.LocalSelection retVal = internal
				.selection(tag);
		return (LocalSelection) ExternalUtil.returnObject(retVal, true);
	}

	public ViewFeature axis() {
		com.zentaria.model.dbimodel.ViewFeature retVal = internal.axis();
		return (ViewFeature) ExternalUtil.returnObject(retVal, true);
	}

	public ViewFeature camera() {
		com.zentaria.model.dbimodel.ViewFeature retVal = internal.camera();
		return (ViewFeature) ExternalUtil.returnObject(retVal, true);
	}

	/**
	 * Each of hideEntities, hideMesh, hideObjects and light comes as a pair: the no-argument form
	 * returns a list type and the tag form a single entry, both wrapped through
	 * ExternalUtil.returnObject.
	 */
	public HideGeomList hideEntities() {
		com.zentaria.model.dbimodel.HideGeomList retVal = internal
				.hideEntities();
		return (HideGeomList) ExternalUtil.returnObject(retVal, true);
	}

	public HideGeom hideEntities(String tag) {
		com.zentaria.model.dbimodel.HideGeom retVal = internal
				.hideEntities( tag);
		return (HideGeom) ExternalUtil.returnObject(retVal, true);
	}

	public HideMeshList hideMesh() {
		com.zentaria.model.dbimodel.HideMeshList retVal = internal.hideMesh();
		return (HideMeshList) ExternalUtil.returnObject(retVal, true);
	}

	public HideMesh hideMesh(String tag) {
		com.zentaria.model.dbimodel.HideMesh retVal = internal.hideMesh(tag);
		return (HideMesh) ExternalUtil.returnObject(retVal, true);
	}

	public HideDrawList hideObjects() {
		com.zentaria.model.dbimodel.HideDrawList retVal = internal.hideObjects();
		return (HideDrawList) ExternalUtil.returnObject(retVal, true);
	}

	public HideDraw hideObjects(String tag) {
		com.zentaria.model.dbimodel.HideDraw retVal = internal.hideObjects(tag);
		return (HideDraw) ExternalUtil.returnObject(retVal, true);
	}

	public ViewFeatureList light() {
		com.zentaria.model.dbimodel.ViewFeatureList retVal = internal.light();
		return (ViewFeatureList) ExternalUtil.returnObject(retVal, true);
	}

	public ViewFeature light(String tag) {
		com.zentaria.model.dbimodel.ViewFeature retVal = internal.light(tag);
		return (ViewFeature) ExternalUtil.returnObject(retVal, true);
	}

}
