/*
 * Wraps a native axis configuration object so plot code can set axis type, legend placement,
 * titles, log scaling, tick spacing and extra tick positions. Every call forwards to a private
 * native method and passes the handle d inherited from FlNativeObject, so the constructor must
 * bind that handle before any other method is used. The nested enums translate Java choices into
 * the integer codes the native side receives, and one of them translates codes back. releaseNative
 * frees the handle through cleanupNative.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.LabelMethods;

public class AxisSetup extends FlNativeObject
{
	/**
	 * Legend corner codes 0 to 3, sent to native code by setLineLegendPosition.
	 */
	public static enum LegendPos
	{
		UPPERRIGHT(0),
		LOWERRIGHT(1),
		UPPERLEFT(2),
		LOWERLEFT(3);
		private final int value;
		public int value() { return this.value; }
		private LegendPos(int value) { this.value = value; }
	}

	/**
	 * The number sent to native code is value(), not ordinal(), so declaration order does not
	 * matter; Axis2dGeom is 6 although it is declared before Axis2dPost (3).
	 */
	public static enum AxisTypes
	{
		Axis1d(0),
		Axis2dPolar(1),
		Axis2dDraw(2),
		Axis2dGeom(6),
		Axis2dPost(3),
		Axis2dGraph(4),
		Axis3d(5);

		private final int value;
		public int value(){ return this.value; }
		private AxisTypes(int val){ this.value=val; }
	}

	public static enum LegendLayoutStrategy
	{
		RIGHT(0),
		RIGHTDOUBLE(1),
		LEFT(2),
		LEFTDOUBLE(3),
		ALTERNATING(4),
		BOTTOM(5);

		private final int value;
		public int value() { return this.value; }
		private LegendLayoutStrategy(int value){ this.value=value; }

		/**
		 * Linear search over values() for the matching code, e.g. 4 returns ALTERNATING, and any
		 * code with no constant, such as 7, throws FlException.
		 */
		static LegendLayoutStrategy fromValue(int value) throws FlNativeException {
			for (LegendLayoutStrategy strategy : values()) {
				if (strategy.value() == value) {
					return strategy;
				}
			}

			throw new FlException("Illegal enum value from JNI: " + value);
		}
	}

	/**
	 * Binds d to an axis setup reached through the canvas settings' native pointer rather than
	 * creating a standalone one.
	 */
	public AxisSetup(Canvas3dSettings c3dS)
	{
		connectNative(d,c3dS.getCPointer());
	}

	protected void releaseNative(CPointer d) throws FlNativeException
	{
		cleanupNative(d);
	}

	public void setAxisType(AxisTypes axisType)
	{
		setAxisType(d, axisType.value());
	}

	/** Set axis type based on the good old 2D/3D characterizations
	* @param dim 1 => 1D, 2 => 2D, otherwise 3D
	*/
	public void setDrawAxisType(int dim)
	{
		setAxisType(d,dim == 1 ? 0:(dim==2 ? 2: 5));
	}

	/**
	 * Same mapping as setDrawAxisType except that 2 selects Axis2dGeom (6).
	 */
	public void setGeomAxisType(int dim)
	{
		setAxisType(d,dim == 1 ? 0:(dim==2 ? 6: 5));
	}

	/**
	 * dim 1 returns without touching the native axis type, so the previous type stays; 2 selects
	 * Axis2dPost (3) and any other value Axis3d (5).
	 */
	public void setPostAxisType(int dim)
	{
		if(dim == 1)
			return;
		else
			setAxisType(d,dim==2?3:5);
	}

	public void setAutoSpacing(boolean autoSpacing)
	{
		setAutoSpacing(d,autoSpacing);
	}

	/**
	 * pos must be an exact LegendPos constant name, e.g. "UPPERLEFT" sends 2; any other string
	 * makes Enum.valueOf throw IllegalArgumentException, and null throws NullPointerException.
	 */
	public void setLineLegendPosition(String pos)
	{
		setLegendPosition(d,LegendPos.valueOf(pos).value());
	}

	/**
	 * Converts the native integer through fromValue, so an unknown code surfaces as an exception
	 * instead of a null.
	 */
	public LegendLayoutStrategy getLegendLayoutStrategy()
	{
		return LegendLayoutStrategy.fromValue(getLegendLayoutStrategy(d));
	}

	/**
	 * Same name rule as setLineLegendPosition: "BOTTOM" sends 5, an unknown name throws
	 * IllegalArgumentException.
	 */
	public void setLegendLayoutStrategy(String strategy)
	{
		setLegendLayoutStrategy(d, LegendLayoutStrategy.valueOf(strategy).value());
	}

	/**
	 * The label goes through LabelMethods.formatLabel first and is always tagged with the Unicode
	 * title format code.
	 */
	public void setXLabel(String xLabel)
	{
		setXAxisTitle(d, SceneGraphPlot.TitleFormat.Unicode.value(), LabelMethods.formatLabel(xLabel));
	}

	public void setYLabel(String yLabel)
	{
		setYAxisTitle(d, SceneGraphPlot.TitleFormat.Unicode.value(), LabelMethods.formatLabel(yLabel));
	}

	public boolean isPolar()
	{
		return isPolar(d);
	}

	public boolean isGraph()
	{
		return isGraph(d);
	}

	/**
	 * Unlike the axis titles, the text is not passed through formatLabel; null is replaced by an
	 * empty string before the native call.
	 */
	public void setSymmetryAxis(String text)
   {
    	setSymmetryAxis(d,SceneGraphPlot.TitleFormat.Unicode.value(),text==null?"":text);
   }

	public void setXAxisLog(boolean isLog)
	{
		setXAxisLog(d,isLog);		
	}

	public void setYAxisLog(boolean isLog)
	{
		setYAxisLog(d,isLog);
	}
	
	public boolean getXAxisLog()
	{
		return getXAxisLog(d);
	}
	public boolean getYAxisLog()
	{
		return getYAxisLog(d);
	}

	/**
	 * The Java getter names differ from the native ones they call (getXAxisSpacing,
	 * getYAxisSpacing).
	 */
	public double getXSpacing() {return getXAxisSpacing(d);}
	public double getYSpacing() {return getYAxisSpacing(d);}
	public void setYSpacing(double ySpacing) {setYSpacing(d,ySpacing);}
	public void setXSpacing(double xSpacing) {setXSpacing(d,xSpacing);}

	/**
	 * The arrays are handed to native code as given; no length or null check happens here.
	 */
	public void setExtraX(double[] extraX) {setExtraX(d,extraX);}
	public void setExtraY(double[] extraY) {setExtraY(d,extraY);}
	public double[] getExtraX() {return getExtraX(d);}
	public double[] getExtraY() {return getExtraY(d);}

	private native void setExtraY(CPointer d, double[] extraX) throws FlNativeException;
	private native void setExtraX(CPointer d, double[] extraX) throws FlNativeException;
	private native double[] getExtraX(CPointer d) throws FlNativeException;
	private native double[] getExtraY(CPointer d) throws FlNativeException;

	private native  void connectNative(CPointer d,CPointer c3dS) throws FlNativeException;
	private native  void setAutoSpacing(CPointer d, boolean autoSpacing) throws FlNativeException;
	private native  void setXAxisLog(CPointer d, boolean isLog) throws FlNativeException;
	private native  void setYAxisLog(CPointer d, boolean isLog) throws FlNativeException;
	private native boolean getXAxisLog(CPointer d) throws FlNativeException;
	private native boolean getYAxisLog(CPointer d) throws FlNativeException;
	private native boolean isPolar(CPointer d) throws FlNativeException;
	private native boolean isGraph(CPointer d) throws FlNativeException;
	private native void setSymmetryAxis(CPointer d, int format, String text) throws FlNativeException;
	private native void setYSpacing(CPointer d, double ySpacing) throws FlNativeException;
	private native void setXSpacing(CPointer d, double xSpacing) throws FlNativeException;
	private native double getXAxisSpacing(CPointer d) throws FlNativeException;
	private native double getYAxisSpacing(CPointer d) throws FlNativeException;
	private native void cleanupNative(CPointer d) throws FlNativeException;
	private native void setAxisType(CPointer d, int type) throws FlNativeException;
	private native void setLegendPosition(CPointer d, int pos) throws FlNativeException;
	private native int getLegendLayoutStrategy(CPointer d) throws FlNativeException;
	private native void setLegendLayoutStrategy(CPointer d, int type) throws FlNativeException;
	private native void setYAxisTitle(CPointer d, int format, String title) throws FlNativeException;
	private native void setXAxisTitle(CPointer d, int format, String title) throws FlNativeException;

}
