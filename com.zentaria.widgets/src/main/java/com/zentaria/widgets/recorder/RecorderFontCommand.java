/*
 * Records a font change on any widget, addressed by widget and form tag, as a WidgetChange of type
 * FONT with no script line. Its key combines class, widget tag and form tag, and it passes
 * matching on to the superclass only when the other command is also a font command.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderFontCommand extends RecorderCommand {
  private String widgetTag;
  private String formTag;
  private FontSpec font;

  public RecorderFontCommand(String kind, String widgetName, String widgetTag, String formTag, FontSpec font) {
    super(kind, widgetName);
    if(widgetTag != null && widgetTag.length() != 0) {
      this.widgetTag = widgetTag;
      this.formTag = formTag;
      this.font = font;
    } else {
      throw new IllegalArgumentException("Widget tag cannot be empty in recording");
    }
  }

  @Override
  public String getTag3() {
    return null;
  }

  @Override
  protected WidgetChange toWidgetChange() {
    return new WidgetChange(this.kind, this.widgetName, this.widgetTag, this.formTag, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.FONT, this.font);
  }

  @Override
  public String getKey() {
    return this.getClass().getName() + "$" + this.widgetTag + "$" + this.formTag;
  }

  @Override
  protected boolean matchesCommand(RecorderCommand command) {
    if(!(command instanceof RecorderFontCommand)) {
      return false;
    } else {
      return super.matchesCommand(command);
    }
  }
}
