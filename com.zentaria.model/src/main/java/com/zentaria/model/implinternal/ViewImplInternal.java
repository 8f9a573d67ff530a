/*
 * Wraps a dbimodel view behind the public View type. Its superclass is ViewFeatureImplInternal,
 * not ViewBaseImplInternal, so the axis, camera, light and hide accessors are repeated here with
 * the same forwarding as in the base view wrapper. It also adds access to the geometry sequence,
 * hidden entities, getSDim and the current state. Each call goes to the wrapped view, and model
 * objects come back through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomSequence;
import com.zentaria.model.HideDraw;
import com.zentaria.model.HideDrawList;
import com.zentaria.model.HideGeom;
import com.zentaria.model.HideGeomList;
import com.zentaria.model.HideMesh;
import com.zentaria.model.HideMeshList;
import com.zentaria.model.View;
import com.zentaria.model.ViewFeature;
import com.zentaria.model.ViewFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

/**
 * Class embedding view
 */
public class ViewImplInternal extends ViewFeatureImplInternal implements View, UnavailableApiMembers.ViewBaseUnavailable {

	/**
	 * Same object the superclass holds, typed as a view so the view-only calls below can be made
	 * without a cast.
	 */
	private com.zentaria.model.dbimodel.View internal;

	/**
	 * Class embedding view
	 * @param internal
	 */
	protected ViewImplInternal(com.zentaria.model.dbimodel.View internal) {
		super(internal);
		this.internal = internal;
	}

	public GeomSequence geom() {return ExternalUtil.returnObject(internal.geom(), true);}

	/**
	 * The int arrays come straight from the wrapped view. Both this form and the type-filtered
	 * form below return the same two-level shape.
	 */
	public int[][] getHiddenEntities() {return internal.getHiddenEntities();}

	public int[][] getHiddenEntities(String type) {return internal.getHiddenEntities(type);}

	public int getSDim() {return internal.getSDim();}

	public boolean isCurrent() {return internal.isCurrent();}

	public ViewFeature axis() {return ExternalUtil.returnObject(internal.axis(), true);}

	public ViewFeature camera() {return ExternalUtil.returnObject(internal.camera(), true);}

	public HideGeomList hideEntities() {return ExternalUtil.returnObject(internal.hideEntities(), true);}

	public HideGeom hideEntities(String hideentitiestag) {return ExternalUtil.returnObject(internal.hideEntities(hideentitiestag), true);}

	public HideMeshList hideMesh() {return ExternalUtil.returnObject(internal.hideMesh(), true);}

	public HideMesh hideMesh(String hidemeshtag) {return ExternalUtil.returnObject(internal.hideMesh(hidemeshtag), true);}

	public HideDrawList hideObjects()  {return ExternalUtil.returnObject(internal.hideObjects(), true);}

	public HideDraw hideObjects(String hideobjectstag)  {return ExternalUtil.returnObject(internal.hideObjects(hideobjectstag), true);}

	public ViewFeatureList light() {return ExternalUtil.returnObject(internal.light(), true);}

	public ViewFeature light(String lighttag) {return ExternalUtil.returnObject(internal.light(lighttag), true);}


	

}
