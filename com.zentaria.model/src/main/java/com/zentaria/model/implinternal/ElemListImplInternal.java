/*
 * Adapts an internal dbimodel element list to the public ElemList. create forwards name and
 * feature to the internal list and returns the new element through ExternalUtil.returnObject, cast
 * to Element.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ElemList;
import com.zentaria.model.Element;
import com.zentaria.model.util.ExternalUtil;

public class ElemListImplInternal extends ModelEntityListImplInternal<Element, com.zentaria.model.dbimodel.Element> implements ElemList{

	private com.zentaria.model.dbimodel.ElemList internal;
	
	protected ElemListImplInternal(com.zentaria.model.dbimodel.ElemList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public Element create(String name, String feature) {
		com.zentaria.model.dbimodel.Element resPack = internal.create(name, feature);
		return (Element) ExternalUtil.returnObject(resPack, true);
	}
}
