/*
 * Keeps an image's width and height at a fixed ratio while lockratio is on. Turning the lock on
 * stores width over height. Changing one side then rescales the other through ExportUtil, in the
 * override unit or, when none is given, in the feature's unit.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.post.animation.ExportUtil;

public class LockRatioUpdater implements SideEffectHandler {
  
  public LockRatioUpdater(PropFeature feature, String overrideUnit) {
    this.feature = feature;
    this.unitOverride = overrideUnit;
  }
  
  @Override
  public void activate(final Property prop) {
    // The flag makes calls that arrive while an update is running, such as ones raised by the
    // values set below, do nothing.
    if (!this.updating) {
      try {
        this.updating = true;
        String changed = prop.getName();
        double width = this.feature.getDouble("width");
        double height = this.feature.getDouble("height");
        double ratio = this.feature.getDouble("aspectratio");
        if (this.feature.getBoolean("lockratio")) {
          String unit = this.unitOverride;
          if (this.unitOverride == null) {
            unit = this.feature.getString("unit");
          }
          if ("lockratio".equals(changed)) {
            // Width 800 and height 600 store 1.333...; a later width of 400 then sets height to
            // 400 / 1.333... = 300.
            this.feature.set("aspectratio", width / height);
          } else if ("width".equals(changed)) {
            ExportUtil.setScaledValue(this.feature, "height", width / ratio, unit);
          } else if ("height".equals(changed)) {
            ExportUtil.setScaledValue(this.feature, "width", height * ratio, unit);
          }
        }
      }
      finally {
        // Cleared in finally so an exception cannot leave the handler ignoring every later call.
        this.updating = false;
      }
    }
  }
  
  private final PropFeature feature;
  private final String unitOverride;
  private boolean updating = false;
  
}
