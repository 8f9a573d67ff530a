/*
 * Adapts an internal dbimodel diagram to the public Diagram API. create and both feature lookups
 * forward to the internal diagram and route every result through ExternalUtil.returnObject, with
 * no self-return shortcut. view(tag) reaches the internal view and returns it only when its tag
 * matches, while the no-argument view() always throws FlException.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Diagram;
import com.zentaria.model.DiagramFeature;
import com.zentaria.model.DiagramFeatureList;
import com.zentaria.model.View;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.DiagramViewList;
import com.zentaria.util.exceptions.FlException;

public class DiagramImplInternal extends PropFeatureImplInternal implements Diagram{

	private com.zentaria.model.dbimodel.Diagram internal;
	
	protected DiagramImplInternal(com.zentaria.model.dbimodel.Diagram internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public DiagramFeature create(String tag, String type) {
		com.zentaria.model.dbimodel.DiagramFeature resPack = internal.create(tag, type);
		return (DiagramFeature) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public DiagramFeatureList feature() {
		com.zentaria.model.dbimodel.DiagramFeatureList resPack = internal.feature();
		return (DiagramFeatureList) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public DiagramFeature feature(String tag) {
		com.zentaria.model.dbimodel.DiagramFeature resPack = internal.feature(tag);
		return (DiagramFeature) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public View view(String tag) {
		// The view is wrapped as the public View type. The diagram holds one view, so only its
		// own tag finds it.
		com.zentaria.model.dbimodel.View resPack = internal.view();
		// A null tag also gives null, since String.equals(null) is false. For example, with a view
		// tagged "v1", view("v2") returns null and view("v1") returns the converted view.
		if (resPack == null || !resPack.tag().equals(tag))
			return null;
		return (View) ExternalUtil.returnObject(resPack, true);
	}

	public DiagramViewList view() {
		throw new FlException("X_is_not_available#Diagram.view");
	}
}
