// Stand-in for the geometry kernel's native 2D geometry.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.NativeArgs;
import com.zentaria.nativeutil.ParamList;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderGeom;

public class Geom2 extends Geom {
	private RenderDraw renderDraw;
	private boolean virtual;

	public Geom2(int i) {
	}

	public String convert() {
		return null;
	}

	public RenderDraw createRenderDraw() {
		return null;
	}

	public RenderDraw drawAll() {
		return null;
	}

	public RenderDraw drawAt(int i) {
		return null;
	}

	public void edgeData(AfterBuildData afterBuildData, AfterBuildData afterBuildData2) {
	}

	public void execute(AfterBuildData afterBuildData, AfterBuildData afterBuildData2) {
	}

	public void execute(ParamList paramList, ParamList paramList2) {
	}

	public RenderGeom geomAt(int i, int i2) {
		return null;
	}

	public RenderDraw getRenderDraw() {
		return renderDraw;
	}

	public boolean hasAuxVertices() {
		return false;
	}

	public boolean isVirtual() {
		return virtual;
	}

	public boolean needsConversion() {
		return false;
	}

	public void runAction(NativeArgs nativeArgs, NativeArgs nativeArgs2) {
	}

	public void runEditAction(AfterBuildData afterBuildData, AfterBuildData afterBuildData2) {
	}

	public void updateAfterEdit() {
	}
}
