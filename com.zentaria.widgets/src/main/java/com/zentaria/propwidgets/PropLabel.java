/*
 * Shows one line of text about a bound property: its description for a normal label, one element's
 * description from the check for an array label, or the property's contents for a contents label.
 * The widget is built once by getWidget, either as a single-line label or as a non-editable text
 * area when multiline is set, and setText writes to whichever was built. onPropertyBound registers
 * the tag of a non-array label in the property's label tags, and applyToWidget fills the text and
 * tooltip.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.classes.StringSet;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.CsWidget;

/** Property label widget. */
public class PropLabel extends PropWidgetBase {

  protected enum Type {Normal, Array, Contents}

  private CsWidget label = null;
  private Type kind;
  private int index;
  private boolean multiline;


  public PropLabel(String selection) {
    this(selection, "_lbl", Type.Normal, false);
  }


  public PropLabel(String selection, boolean contents, boolean multiline) {
    // The tag suffix tells contents labels ("_cnt") apart from description labels ("_lbl").
    this(selection, contents ? "_cnt" : "_lbl", contents ? Type.Contents : Type.Normal, multiline);
  }


  /** Constructor for one element of an array property */
  public PropLabel(String selection, int index) {
    // The index is appended without a separator, for example "gain" with index 2 gives
    // "gain_lbl2".
    this(selection, "_lbl" + FlStringUtil.valueOf(index), Type.Array, false);
    this.index = index;
  }


  protected PropLabel(String selection, String naming, Type kind, boolean multiline) {
    super(selection);
    this.kind = kind;
    setTag(getSelection() + naming);
    this.multiline = multiline;
  }


  @Override
  public void onPropertyBound(IPropertyWrapper x) {
    // Array element labels are never added to the label tags.
    if (kind != Type.Array) {
      PropertyBinding binding = x;
      StringSet labelTags = binding.annotate().getLabelTags();

      // Add the tag unless a label text is annotated or the tag is already present
      if ((binding.getAnnotations().getLabelInfo() == null || binding.getAnnotations().getLabelInfo().getText() == null)
          && labelTags != null && !labelTags.contains(getTag())) {
        labelTags.add(getTag());
      }
    }
  }


  @Override
  public CsWidget getWidget() {
    if (label == null) {
      if (multiline) {
        CsTextArea area = new CsTextArea(getTag(), CsTextArea.Size.MEDIUM, CsTextArea.Size.MINIMAL);
        area.setScrollEnabled(false, false);
        area.setLocalized(false);
        area.setEditable2(false);
        area.setLabel("NonEditableTextAreaStyle");
        label = area;
      } else {
        label = new CsLabel(getTag(), "");
      }
      applyStyleTo(label);
    }
    return label;
  }


  /**
   * The cast matches the widget built by getWidget, so multiline must not change after the widget
   * exists.
   */
  private void setText(String text) {
    if (multiline) {
      ((CsTextArea) label).setText(text);
    } else {
      ((CsLabel) label).localizeIfNeeded("#" + text);
    }
  }


  @Override
  protected void applyToWidget() {
    PropertyBinding binding = getProperty2();
    // Nothing is written until both a binding and the widget exist, but the tooltip is applied in
    // either case.
    if (binding != null && label != null) {
      if (kind == Type.Array) {
        String[] descriptions = binding.getCheck().getDescriptions();
        // When the check has no description for this index, the label shows ":" alone.
        if (descriptions != null && descriptions.length > index) {
          setText(FlLocale.getString(descriptions[index]) + ":");
        } else {
          setText(":");
        }
      } else {
        String text = "";
        if (kind == Type.Normal) {
          PropAnnotationInfo.DescriptionInfo m = binding.getAnnotations().getDescriptionInfo();
          String desc;
          // An annotated description is evaluated against the container first, and the binding's
          // own description is the fallback.
          if (m != null && (desc = m.getDescription(binding.getContainer())) != null) {
            text = FlLocale.getString(desc) + ":";
          } else {
            text = FlLocale.getString(binding.getDescription()) + ":";
          }
        } else if (kind == Type.Contents) {
          text = null;
          if (binding.getAnnotations().hasContentsText()) {
            text = binding.getAnnotations().getContentsText().getString(binding.getContainer());
          }
          // When no contents text is annotated, or it evaluates to null, the property's string
          // value is shown instead.
          if (text == null) {
            text = binding.getString();
          }
          if (getProperty2().getAnnotations().isLocalizedContents()) {
            text = FlLocale.getString(text);
          }
        }
        setText(text);
      }
      updateWidget();
    }
    applyTooltip(label);
  }

  @Override
  public void updateWidget() { applyAnnotations(label); }


  @Override
  protected void applyUpdate() {
  }
}
