/*
 * Wraps a dbimodel base view behind the public ViewBase type. It gives access to the axis and
 * camera features and to the light, hideEntities, hideMesh and hideObjects lists. For each list, a
 * no-argument method returns the whole list and a tag overload returns one entry. Every call
 * forwards to the wrapped view and passes the result through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.HideDraw;
import com.zentaria.model.HideDrawList;
import com.zentaria.model.HideGeom;
import com.zentaria.model.HideGeomList;
import com.zentaria.model.HideMesh;
import com.zentaria.model.HideMeshList;
import com.zentaria.model.ViewBase;
import com.zentaria.model.ViewFeature;
import com.zentaria.model.ViewFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

/**
 * Class embedding base view
 */
public class ViewBaseImplInternal extends PropFeatureImplInternal implements ViewBase, UnavailableApiMembers.ViewBaseUnavailable {

	/**
	 * Same object given to the superclass, held under its base-view type so the view calls below
	 * need no cast.
	 */
	private com.zentaria.model.dbimodel.ViewBase internal;
	/**
	 * Class embedding base view
	 * @param internal
	 */
	protected ViewBaseImplInternal(com.zentaria.model.dbimodel.ViewBase internal) {
		super(internal);
		this.internal = internal;
	}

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
