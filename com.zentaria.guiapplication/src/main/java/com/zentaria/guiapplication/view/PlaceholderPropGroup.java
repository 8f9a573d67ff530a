/*
 * Builds a property group widget whose backing property is a hidden string placeholder in group
 * "#". This lets the group exist in a desktop window without real property data behind it.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.PropertyGroupWidget;
import com.zentaria.nativeutil.PropBuilder;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;

public class PlaceholderPropGroup extends PropertyGroupWidget {

  /**
   * Every operation is inert: reads return an empty string, a null key and a null reset type.
   * Writes and resets are ignored, and no unit check applies.
   */
  private static class PlaceholderProperty extends Property {
    protected PlaceholderProperty(String name, String group) {
      super(PropertyType.STRING, name, group);
      this.annotate().hidden();
    }

    protected void invalidate() {
    }

    public void recreateTransientData() {
    }

    public String describeValid() {
      return "";
    }

    public void toProp(PropBuilder propWriter) throws FlException {
    }

    public String getKey() {
      return null;
    }

    public String getString() throws FlException {
      return "";
    }

    public void set(String val) throws FlException {
    }

    public ResetType getResetType() {
      return null;
    }

    public void resetToDefault() {
    }

    public UnitCheckType getUnitCheckType() {
      return UnitCheckType.NONE;
    }
  }

  /**
   * The name becomes the placeholder property's name, and the group itself is labelled by the tag
   * and window passed in.
   */
  public PlaceholderPropGroup(String name, String tag, MphDesktopWindow window) {
    super(new PlaceholderProperty(name, "#"), tag, window, null);
  }

}
