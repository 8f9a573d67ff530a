/*
 * Model entity that holds a single RenderDraw, read and written reflectively through its EMF
 * feature. It reports "RenderDrawNative" as its own model name.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.RenderDrawNative;
import com.zentaria.nativeutil.data.RenderDraw;

import org.eclipse.emf.ecore.EClass;

public class RenderDrawNativeImpl extends ModelEntityImpl implements RenderDrawNative {
	protected RenderDrawNativeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.RENDER_DRAW_NATIVE;
	}

	public RenderDraw getRenderDraw() {
		return (RenderDraw) eGet(ModelPackage.Literals.RENDER_DRAW_NATIVE__RENDER_DRAW, true);
	}

	public void setRenderDraw(RenderDraw newRenderDraw) {
		eSet(ModelPackage.Literals.RENDER_DRAW_NATIVE__RENDER_DRAW, newRenderDraw);
	}

	@Override
	protected String getOwnModel() {
		return "RenderDrawNative";
	}

	@Override
	protected String doGetDefaultName() {
		// Returning null means this entity supplies no default name.
		return null;
	}
}
