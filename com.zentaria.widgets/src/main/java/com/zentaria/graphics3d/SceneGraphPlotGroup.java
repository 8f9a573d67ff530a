/*
 * Holds a group of plots in native code. The public constructor creates a new native group, while
 * the package-private one connects this object to the native data of an existing root node for a
 * scene ID. Every other method forwards to a native call on the inherited cPointer. Plots are
 * added by their native pointer and are queried or removed by index.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.util.methods.StringMethods;

public class SceneGraphPlotGroup extends SceneGraphNode {

	private native void createNative(CPointer pointer) throws FlNativeException;

	private native void setTitle(CPointer pointer, int titleFormat, String title)  throws FlNativeException;

	private native void addPlot(CPointer pointer, CPointer plotPointer)  throws FlNativeException;
	
	private native void connectNative(CPointer pointer, CPointer data, int sceneID)  throws FlNativeException;

	private native int getNoOfPlots(CPointer pointer) throws FlNativeException;

	private native boolean doesPlotExist(CPointer pointer, int index) throws FlNativeException;

	private native void removePlot(CPointer pointer, int index) throws FlNativeException;

	private native void removeAllPlots(CPointer pointer) throws FlNativeException;

	public SceneGraphPlotGroup() {
		super();
		createNative(cPointer);
	}
	
	SceneGraphPlotGroup(SceneGraphNode root, int sceneID) {
		super();
		connectNative(cPointer, root.getCPointer(), sceneID);
	}

	/**
	 * The title is converted with StringMethods.toNativeString, and the format is sent as its
	 * integer value.
	 */
	public void setTitle(SceneGraphPlot.TitleFormat titleFormat, String title) {
		String s = StringMethods.toNativeString(title);
		setTitle(cPointer, titleFormat.value(), s);
	}

	/**
	 * Only the plot's native pointer is passed on. No Java-side list is kept, so getNoOfPlots
	 * reads the count from native code.
	 */
	public void addPlot(SceneGraphPlot plot) {
		addPlot(cPointer, plot.getCPointer());
	}

	public int getNoOfPlots() {
		return getNoOfPlots(cPointer);
	}

	public boolean doesPlotExist(int index) {
		return doesPlotExist(cPointer, index);
	}

	public void removePlot(int index) {
		removePlot(cPointer, index);
	}

	public void removeAllPlots() {
		removeAllPlots(cPointer);
	}
}
