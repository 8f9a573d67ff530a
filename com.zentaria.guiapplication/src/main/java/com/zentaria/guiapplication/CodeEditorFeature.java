/*
 * Shows a recording icon when this feature is the one the macro recording manager holds; otherwise
 * uses the inherited icon.
 */
package com.zentaria.guiapplication;

import com.zentaria.model.dbimodel.PropFeature;

public class CodeEditorFeature
  extends AppFeatureDesignOperation
{
  public CodeEditorFeature(String tag)
  {
    super(tag);
  }
  
  @Override
  public String getIcon(PropFeature feature)
  {
    if (MacroRecordingManager.getInstance().getFeature() == feature) {
      return "app_code_editor_recording.png";
    }
    return super.getIcon(feature);
  }
}
