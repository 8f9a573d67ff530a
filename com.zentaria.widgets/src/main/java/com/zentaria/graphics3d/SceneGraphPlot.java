package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.nativeutil.data.ColorTableData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.StringEncoder;

/**
 * Abstract class for plot objects that are controlled and used by the 3D
 * post-processing scene graph.
 */
public abstract class SceneGraphPlot extends FlNativeObject {

  /** The native pointer under the names the subclasses use. */
  protected final CPointer cPointer = nativePointer;
  protected final CPointer peer = nativePointer;

  /**
   * An enumeration of plot types.
   */
  public enum Type {
    /**
     * These codes are exchanged with native code; they start at 1 and must not be renumbered.
     */
    DomainMesh3D(1),
    Surface3D(2),
    Arrow3D(3),
    Edge3D(4),
    IsoSurface3D(5),
    Slice3D(6),
    Tube3D(7),
    Surface2D(8),
    Sphere2D(9),
    Sphere3D(10),
    Contour(11);

    private final int value;

    /**
     * Matches by the stored code, not by ordinal, so reordering the constants is harmless but
     * their codes must keep matching native code.
     */
    static Type fromValue(final int value) throws FlNativeException {
      for (final Type type : values()) {
        if (type.value() == value) {
          return type;
        }
      }
      // An unknown code from native code is an error, not a silent default, so codes added on the
      // native side also need an entry here.
      throw new FlException(
          "Illegal enum value from JNI: " + value);
    }

    public int value() {
      return this.value;
    }

    Type(final int value) {
      this.value = value;
    }
  }

  /**
   * An enumeration of available formats for the title of a {@code
   * SceneGraphPlot} object.
   */
  public enum TitleFormat {
    /**
     * These codes are passed to native code in setTitle and must stay in step with it.
     */
    Unicode(1),
    Latex(2);

    private final int value;

    public int value() {
      return this.value;
    }

    TitleFormat(final int value) {
      this.value = value;
    }
  }

  /** Handles a style event for this plot. */
  public final void handleStyleEvent(final StyleData data) {

    switch (data.getType()) {

      case COLOR:
        setColor(data.getColor());
        return;

      case USE_VALUE_RESTRICTIONS:
        // Turning restrictions on does nothing here; the limits themselves only reach the plot
        // through a VALUE_RESTRICTIONS event.
        if (!data.getBoolean()) {
          resetValueRestrictions();
        }
        return;

      case LEGEND_LIMITS: {
          final double[] limits = data.getDoubles();
          // keep min <= max
          if (limits[0] > limits[1]) {
            // Reversed limits are collapsed rather than swapped: both ends become the old max, so
            // min 5, max 2 is sent as 2, 2. The array from the style data is changed in place.
            limits[0] = limits[1];
          }
          setLegendLimits(limits[0], limits[1]);
          return;
        }

      case USE_LEGEND_LIMITS:
        // Turning legend limits on does nothing here; manual limits only arrive through a
        // LEGEND_LIMITS event, and turning them off restores automatic limits.
        if (!data.getBoolean()) {
          setAutoLegendLimits();
        }
        return;

      case VALUE_RESTRICTIONS: {
          final double[] limits = data.getDoubles();
          // keep min <= max
          if (limits[0] > limits[1]) {
            // Same rule as the legend limits: a reversed pair collapses to the max, so
            // restrictions 10, 3 become 3, 3 instead of being swapped.
            limits[0] = limits[1];
          }
          setValueRestrictions(limits[0], limits[1]);
          return;
      }

      case HEIGHT_SCALE: {
          final float heightScale = data.getFloat();
          // the height scale must stay positive
          if (heightScale <= 0) {
            // Zero or negative scales are replaced by a small positive value instead of being
            // rejected, so a height scale of 0 or -2 is sent as 1e-6 and the plot stays flat but
            // positive.
            setHeightScale(1e-6f);
          } else {
            setHeightScale(heightScale);
          }
          return;
      }

      case PLOT_PLANE_OFFSET:
        setPlotPlaneOffset(data.getFloat());
        return;

      case TITLE:
        // Titles arriving as style events are always treated as Unicode; a LaTeX title can only be
        // set through setTitle directly.
        setTitle(TitleFormat.Unicode, data.getString());
        return;

      case COLOR_TABLE: {
          final ColorTableData c = data.getColorTableData();
          // The name, colors and heavyside flag all come from one color table object; a failed
          // native update shows only as the returned false, which is ignored here.
          setColorTable(c.name, c.colors, c.addHeavyside);
          return;
        }

      case SYMMETRIC_COLOR_TABLE:
        setSymmetricColorTable(data.getBoolean());
        return;

      case REVERSE_COLOR_TABLE:
        setReverseColorTable(data.getBoolean());
        return;

      case SHOW_LEGEND:
        setShowLegend(data.getBoolean());
        return;

      default:
        // Every style type not listed above goes to the subclass hook, so a subclass must not
        // expect to see the cases handled here.
        handleStyleEventInternal(data);
    }
  }

  /**
   * Subclasses can handle more style events than this class does.
   */
  protected void handleStyleEventInternal(StyleData data) {
    // do nothing if not overridden in subclass
  }

  /**
   * Returns the id of this plot.
   */
  public int getId() {
    return getId(nativePointer);
  }

  /**
   * Returns the type of this plot.
   */
  public SceneGraphPlot.Type getType() {
    // Goes through fromValue, so an unexpected native code surfaces here as an exception.
    return Type.fromValue(getType(nativePointer));
  }

  /**
   * Sets whether the plot is active.
   */
  public void setActive(final boolean active) {
    setActive(nativePointer, active);
  }

  /**
   * Returns {@code true} if the plot is active else {@code false}.
   */
  public boolean isActive() {
    return isActive(nativePointer);
  }

  /**
   * Fills this plot with data.
   */
  public void fillPlot(final RenderPostData data) {
    // The data must belong to this plot; data produced for another plot id is rejected before
    // anything reaches native code.
    if (data.getPlotId() != getId()) {
      throw new FlException("Internal_graphics_error");
    }
    // The native side receives the pointer held by the plot data, not a Java copy, so that data
    // object has to stay alive during this call.
    fillPlot(nativePointer, data.getPlotData().getCPointer());
  }

  /**
   * Removes all plot data from the plot.
   */
  public void resetPlotData() {
    resetPlotData(nativePointer);
  }

  /**
   * Sets the title string for this plot.
   */
  public void setTitle(final TitleFormat format, final String title) {
    // The title is encoded before it crosses JNI, so the native side always receives the encoded
    // form, not the raw string.
    final String encodedTitle = StringEncoder.encode(title);
    setTitle(nativePointer, format.value(), encodedTitle);
  }

  /**
   * Sets the plot's color table for plot types having one.
   */
  public boolean setColorTable(final String name, final double[][] clist,
                               final boolean addHeavyside) {
    return setColorTable(nativePointer, name, clist, addHeavyside);
  }

  /**
   * Returns the name of the plot's color table for plot types having one.
   */
  public String getColorTable() {
    return getColorTable(nativePointer);
  }

  /**
   * Sets the plot's color for plot types that have a single color.
   */
  public void setColor(final CsColor color) {
    setColor(nativePointer, color.getRGB());
  }

  /**
   * Returns the plot's color for plot types that have a single color.
   */
  public CsColor getColor() {
    // The native color is a packed RGB int, the same form setColor sends, so a color round-trips
    // through getRGB.
    return new CsColor(getColor(nativePointer));
  }

  /**
   * Returns the minimum value of the plot data for plot types having a color
   * table.
   */
  public double getValueMin() {
    return getValueMin(nativePointer);
  }

  /**
   * Returns the maximum value of the plot data for plot types having a color
   * table.
   */
  public double getValueMax() {
    return getValueMax(nativePointer);
  }

  /**
   * Sets the minimum and maximum values for the plot's legend for plot types
   * having a color table.
   */
  public void setLegendLimits(final double min, final double max) {
    setLegendLimits(nativePointer, min, max);
  }

  /**
   * Sets the limits of the plot's legend automatically for plot types having a
   * color table.
   */
  public void setAutoLegendLimits() {
    setAutoLegendLimits(nativePointer);
  }

  /**
   * Returns the minimum limit of the plot's legend for plot types having a
   * color table.
   */
  public double getLegendMin() {
    return getLegendMin(nativePointer);
  }

  /**
   * Returns the maximum limit of the plot's legend for plot types having a
   * color table.
   */
  public double getLegendMax() {
    return getLegendMax(nativePointer);
  }

  /**
   * Sets whether to show the plot's legend for plot types having a color
   * table.
   */
  public void setShowLegend(final boolean showLegend) {
    setShowLegend(nativePointer, showLegend);
  }

  /**
   * Returns {@code true} if the plot's legend is shown for plot types having a
   * color table.
   */
  public boolean isShowLegend() {
    return isShowLegend(nativePointer);
  }

  /**
   * Reverses the order of all values in the plot's color table for plot types
   * having one.
   */
  public void setReverseColorTable(final boolean reverseColorTable) {
    setReverseColorTable(nativePointer, reverseColorTable);
  }

  /**
   * Sets whether the color table is symmetric for plot types having a color
   * table.
   */
  public void setSymmetricColorTable(final boolean symmetricColorTable) {
    setSymmetricColorTable(nativePointer, symmetricColorTable);
  }

  /**
   * Sets limits on plot data for plot types having a color table.
   */
  public void setValueRestrictions(final double min, final double max) {
    setValueRestrictions(nativePointer, min, max);
  }

  /**
   * Resets all limitation on the plot data for plot types having a color
   * table.
   */
  public void resetValueRestrictions() {
    resetValueRestrictions(nativePointer);
  }

  /**
   * Returns the lower limit on the plot data for plot types having a
   * color table.
   */
  public double getValueRestrictionMin() {
    return getValueRestrictionMin(nativePointer);
  }

  /**
   * Returns the upper limit on the plot data for plot types having a
   * color table.
   */
  public double getValueRestrictionMax() {
    return getValueRestrictionMax(nativePointer);
  }

  /**
   * Sets the shininess of the plot's color.
   */
  public void setShininess(final float shininess) {
    setShininess(nativePointer, shininess);
  }

  /**
   * Returns the shininess of the plot's color.
   */
  public float getShininess() {
    return getShininess(nativePointer);
  }

  /**
   * Sets the plot's height scale for plot types having a height scale.
   */
  public void setHeightScale(final float heightScale) {
    setHeightScale(nativePointer, heightScale);
  }

  /**
   * Sets the plot plane offset for plot types having one.
   */
  public void setPlotPlaneOffset(final float planeOffset) {
    setPlotPlaneOffset(nativePointer, planeOffset);
  }

  /** Releases any native resources held by this object. */
  public void dispose() {
    // Frees the native plot through the base class; after this the native pointer should not be
    // used by the other methods.
    cleanup(nativePointer);
  }

  /**
   * Called by the base class with the pointer to free, which may be separate from the dispose call
   * above.
   */
  protected void releaseNative(final CPointer pointer)
      throws FlNativeException {
    cleanupNative(pointer);
  }

  private native void cleanupNative(final CPointer pointer)
      throws FlNativeException;

  private native int getId(final CPointer pointer)
      throws FlNativeException;

  private native int getType(final CPointer pointer)
      throws FlNativeException;

  private native void setActive(final CPointer pointer, final boolean active)
      throws FlNativeException;

  private native boolean isActive(final CPointer pointer)
      throws FlNativeException;

  private native void fillPlot(final CPointer pointer, final CPointer plotData)
      throws FlNativeException;

  private native void resetPlotData(final CPointer pointer)
      throws FlNativeException;

  private native void setTitle(final CPointer pointer, final int format,
                               final String title)
      throws FlNativeException;

  private native boolean setColorTable(final CPointer pointer, final String table,
                                       final double[][] clist,
                                       final boolean addHeavyside)
      throws FlNativeException;

  private native String getColorTable(final CPointer pointer)
      throws FlNativeException;

  private native void setColor(final CPointer pointer, final int rgb)
      throws FlNativeException;

  private native int getColor(final CPointer pointer)
      throws FlNativeException;

  private native double getValueMin(final CPointer pointer)
      throws FlNativeException;

  private native double getValueMax(final CPointer pointer)
      throws FlNativeException;

  private native void setLegendLimits(final CPointer pointer,
                                      final double min, final double max)
      throws FlNativeException;

  private native void setAutoLegendLimits(final CPointer pointer)
      throws FlNativeException;

  private native double getLegendMin(final CPointer pointer)
      throws FlNativeException;

  private native double getLegendMax(final CPointer pointer)
      throws FlNativeException;

  private native void setShowLegend(final CPointer pointer,
                                    final boolean showLegend)
      throws FlNativeException;

  private native void setReverseColorTable(final CPointer pointer,
                                           final boolean reverseColorTable)
      throws FlNativeException;

  /**
   * The parameter name differs from the public setter; the value passed is the symmetric color
   * table flag.
   */
  private native void setSymmetricColorTable(final CPointer pointer,
                                             final boolean restrictionValuesAbs)
      throws FlNativeException;

  private native boolean isShowLegend(final CPointer pointer)
      throws FlNativeException;

  private native void setValueRestrictions(final CPointer pointer, final double min,
                                           final double max)
      throws FlNativeException;

  private native void resetValueRestrictions(final CPointer pointer)
      throws FlNativeException;

  private native double getValueRestrictionMin(final CPointer pointer)
      throws FlNativeException;

  private native double getValueRestrictionMax(final CPointer pointer)
      throws FlNativeException;

  private native void setShininess(final CPointer pointer, final float shininess)
      throws FlNativeException;

  private native float getShininess(final CPointer pointer)
      throws FlNativeException;

  private native void setHeightScale(final CPointer pointer, final float heightScale)
      throws FlNativeException;

  private native void setPlotPlaneOffset(final CPointer pointer,
                                         final float planeOffset)
      throws FlNativeException;
}
