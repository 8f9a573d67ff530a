/*
 * Records changes to a form and its sections: expanding or collapsing a section, cycling through
 * groups, and a section's font, foreground colour, title or visibility. recordingType decides both
 * which constructor payload is read and how toWidgetChange, getTag3, getCommandTag and
 * getArguments translate the command; only EXPANDCOLLAPSE has script and XML forms. The single
 * boolean expanded is shared by three types, standing for section expansion, cycle direction or
 * section visibility.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.values.BooleanValue;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderFormCommand extends RecorderCommand {
  private String widgetTag;
  private String formTag;
  private String sectionTag;
  private boolean expanded;
  private String title;
  private FontSpec font;
  private ColorValue foreground;
  /**
   * Final and assigned first in each constructor, so the section-tag check can consult it.
   */
  private final RecorderFormCommand.RecordingType recordingType;

  /**
   * The boolean constructor; expanded is the only payload that EXPANDCOLLAPSE, VISIBLE and
   * CYCLE_GROUP read.
   */
  public RecorderFormCommand(String kind, String widgetName, String widgetTag, String formTag, String sectionTag, RecorderFormCommand.RecordingType recordingType, boolean expanded) {
    super(kind, widgetName);
    this.recordingType = recordingType;
    if(widgetTag != null && widgetTag.length() != 0) {
      // CYCLE_GROUP alone may have a null section tag, as its change addresses the widget tag
      // rather than a section.
      if(sectionTag == null && recordingType != RecorderFormCommand.RecordingType.CYCLE_GROUP) {
        throw new IllegalArgumentException("Section tag must not be null in recording");
      } else {
        this.widgetTag = widgetTag;
        this.formTag = formTag;
        this.sectionTag = sectionTag;
        this.expanded = expanded;
      }
    } else {
      throw new IllegalArgumentException("Widget tag cannot be empty in recording");
    }
  }

  /**
   * Title payload, read only by SECTION_TITLE; expanded stays false with this constructor.
   */
  public RecorderFormCommand(String kind, String widgetName, String widgetTag, String formTag, String sectionTag, RecorderFormCommand.RecordingType recordingType, String title) {
    super(kind, widgetName);
    this.recordingType = recordingType;
    if(widgetTag != null && widgetTag.length() != 0) {
      if(sectionTag == null && recordingType != RecorderFormCommand.RecordingType.CYCLE_GROUP) {
        throw new IllegalArgumentException("Section tag must not be null in recording");
      } else {
        this.widgetTag = widgetTag;
        this.formTag = formTag;
        this.sectionTag = sectionTag;
        this.title = title;
      }
    } else {
      throw new IllegalArgumentException("Widget tag cannot be empty in recording");
    }
  }

  /**
   * Font payload, read only by SECTION_FONT; a CYCLE_GROUP built through this, the title or the
   * colour constructor has expanded false and so cycles to the previous group.
   */
  public RecorderFormCommand(String kind, String widgetName, String widgetTag, String formTag, String sectionTag, RecorderFormCommand.RecordingType recordingType, FontSpec font) {
    super(kind, widgetName);
    this.recordingType = recordingType;
    if(widgetTag != null && widgetTag.length() != 0) {
      if(sectionTag == null && recordingType != RecorderFormCommand.RecordingType.CYCLE_GROUP) {
        throw new IllegalArgumentException("Section tag must not be null in recording");
      } else {
        this.widgetTag = widgetTag;
        this.formTag = formTag;
        this.sectionTag = sectionTag;
        this.font = font;
      }
    } else {
      throw new IllegalArgumentException("Widget tag cannot be empty in recording");
    }
  }

  /**
   * Colour payload, read only by SECTION_FOREGROUND.
   */
  public RecorderFormCommand(String kind, String widgetName, String widgetTag, String formTag, String sectionTag, RecorderFormCommand.RecordingType recordingType, ColorValue foreground) {
    super(kind, widgetName);
    this.recordingType = recordingType;
    if(widgetTag != null && widgetTag.length() != 0) {
      if(sectionTag == null && recordingType != RecorderFormCommand.RecordingType.CYCLE_GROUP) {
        throw new IllegalArgumentException("Section tag must not be null in recording");
      } else {
        this.widgetTag = widgetTag;
        this.formTag = formTag;
        this.sectionTag = sectionTag;
        this.foreground = foreground;
      }
    } else {
      throw new IllegalArgumentException("Widget tag cannot be empty in recording");
    }
  }

  @Override
  public String getTag3() {
    switch(this.recordingType) {
      case CYCLE_GROUP:
      case SECTION_FONT:
      case SECTION_FOREGROUND:
      case SECTION_TITLE:
      case VISIBLE:
        return null;
      case EXPANDCOLLAPSE:
        // Widget tag f1, section s2 and expanded true give xdlg.setFormSectionExpanded("f1", "s2",
        // true);
        return "xdlg.setFormSectionExpanded(\"" + this.widgetTag + "\", \"" + this.sectionTag + "\", " + this.expanded + ");";
      default:
        throw new RuntimeException("No X-command translation found for RecorderFormCommand." + this.recordingType);
    }
  }

  @Override
  public String getCommandTag() {
    switch(this.recordingType) {
      case CYCLE_GROUP:
      case SECTION_FONT:
      case SECTION_FOREGROUND:
      case SECTION_TITLE:
      case VISIBLE:
        return null;
      case EXPANDCOLLAPSE:
        // Expanding and collapsing are two separate XML elements, chosen by expanded.
        return this.expanded?XMLXElement.FORMSECTIONEXPAND.getElementName():XMLXElement.FORMSECTIONCOLLAPSE.getElementName();
      default:
        throw new RuntimeException("No XML X-command element name found for RecorderFormCommand." + this.recordingType);
    }
  }

  @Override
  public String[] getArguments() {
    switch(this.recordingType) {
      case CYCLE_GROUP:
      case SECTION_FONT:
      case SECTION_FOREGROUND:
      case SECTION_TITLE:
      case VISIBLE:
        // Types without an XML form return an empty array here rather than null.
        return new String[0];
      case EXPANDCOLLAPSE:
        // The widget tag is sent as the formtag value.
        return new String[]{"formtag", this.widgetTag, "sectiontag", this.sectionTag};
      default:
        throw new RuntimeException("No XML X-command attribute/value list defined for RecorderFormCommand." + this.recordingType);
    }
  }

  @Override
  protected WidgetChange toWidgetChange() {
    WidgetChange change;
    switch(this.recordingType) {
      case CYCLE_GROUP:
        // expanded true means cycle to the next group and false to the previous one; the form tag
        // is both the change's form and its extra.
        change = new WidgetChange(this.kind, this.widgetName, this.widgetTag, this.formTag, WidgetChange.WidgetType.FORM, this.expanded?WidgetChange.ChangeType.CYCLE_TO_NEXT:WidgetChange.ChangeType.CYCLE_TO_PREVIOUS);
        change.setExtra(this.formTag);
        return change;
      case EXPANDCOLLAPSE:
        // Section changes address a widget named after the section, e.g. section details becomes
        // details_section, with no form tag; the form tag travels in the extra field instead.
        change = new WidgetChange(this.kind, this.widgetName, this.sectionTag + "_section", (String)null, WidgetChange.WidgetType.SECTION, WidgetChange.ChangeType.VALUE, BooleanValue.of(this.expanded));
        change.setExtra(this.formTag);
        return change;
      case SECTION_FONT:
        change = new WidgetChange(this.kind, this.widgetName, this.sectionTag + "_section", (String)null, WidgetChange.WidgetType.SECTION, WidgetChange.ChangeType.FONT, this.font);
        change.setExtra(this.formTag);
        return change;
      case SECTION_FOREGROUND:
        change = new WidgetChange(this.kind, this.widgetName, this.sectionTag + "_section", (String)null, WidgetChange.WidgetType.SECTION, WidgetChange.ChangeType.FOREGROUND, this.foreground);
        change.setExtra(this.formTag);
        return change;
      case SECTION_TITLE:
        change = new WidgetChange(this.kind, this.widgetName, this.sectionTag + "_section", (String)null, WidgetChange.WidgetType.SECTION, WidgetChange.ChangeType.TITLE, this.title);
        change.setExtra(this.formTag);
        return change;
      case VISIBLE:
        // VISIBLE reuses expanded as the visibility flag.
        change = new WidgetChange(this.kind, this.widgetName, this.sectionTag + "_section", (String)null, WidgetChange.WidgetType.SECTION, WidgetChange.ChangeType.VISIBLE, BooleanValue.of(this.expanded));
        change.setExtra(this.formTag);
        return change;
      default:
        throw new RuntimeException("No widget change translation found for RecorderFormCommand." + this.recordingType);
    }
  }

  @Override
  public String getKey() {
    // Class name, an empty part between two $ signs, widget tag and section tag; type and form tag
    // are left out, so a title change and a font change of the same section share a key.
    return this.getClass().getName() + "$" + "$" + this.widgetTag + "$" + this.sectionTag;
  }

  @Override
  protected boolean matchesCommand(RecorderCommand command) {
    return false;
  }

  public static enum RecordingType {
    CYCLE_GROUP,
    EXPANDCOLLAPSE,
    SECTION_FONT,
    SECTION_FOREGROUND,
    SECTION_TITLE,
    VISIBLE;
  }
}
