/*
 * Builds and refreshes a divider that stands for a property. getWidget creates the divider lazily
 * and reads the emptyContent flag, the dirty flag and the label at that moment, so markDirty and
 * setLabel only take effect if called before the first getWidget. applyToWidget then sets the
 * divider text from the property's divider annotation, or from its string value when there is
 * none, and ends with updateWidget, which applies style and color.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.CsDivider;
import com.zentaria.widgets.CsWidget;

// Property widget that shows a divider, optionally with a title
public class DividerPropWidget extends PropWidgetBase {
  protected CsDivider divider = null;
  protected final boolean emptyContent;
  private boolean dirty = false;

  private String label;

  public DividerPropWidget(String pTag, boolean emptyContent) {
    super(pTag);
    // The tag passed to super is replaced by one built from getSelection() plus a "_divider"
    // suffix.
    setTag(getSelection() + "_divider");
    this.emptyContent = emptyContent;
  }

  public void markDirty() {
    dirty = true;
  }

  @Override
  public CsWidget getWidget() {
    // The divider is built only once, so later markDirty or setLabel calls do not reach it.
    if (divider == null) {
      divider = createDivider();
      if (emptyContent) {
        divider.makeVertical();
        if (dirty) {
          divider.stretch();
        }
      }
      if (label != null) {
        divider.setLabel(label);
      }
      applyStyleTo(divider);
    }
    return divider;
  }

  protected CsDivider createDivider() {
    return new CsDivider(getTag(), "");
  }

  @Override
  protected void applyUpdate() {
    // Do nothing
  }

  @Override
  protected void applyToWidget() {
    PropertyBinding property = getProperty2();
    // No text is written before getWidget has created the divider, and empty-content dividers
    // never get text.
    if (property != null && divider != null && !emptyContent) {
      com.zentaria.nativeutil.properties.PropAnnotations annotations = property.getAnnotations();
      PropAnnotationInfo.DividerInfo info = annotations.getDividerInfo();
      if (info != null) {
        String text;
        // When the container yields no title, the property description is used.
        if (info.isFromContainer()) {
          text = annotations.getDividerInfo().getTitleFrom(property.getContainer());
          if (text == null) {
            // We could not get the name from the container, so fall back to default
            text = property.getDescription();
          }
        } else {
          text = info.getTitle();
        }
        divider.localizeIfNeeded(text);
      } else {
        setDividerText( property.getString() );
      }
    }

    updateWidget();
  }

  @Override
  public void updateWidget() {
    applyAnnotations(divider);

    PropAnnotationInfo.DividerInfo info = getAnnotationInfo();
    if (info != null) {
      divider.setStyle( info.getStyle() );
      ColorValue color = info.getColor();
      // A default color is skipped so the divider keeps its own color.
      if (color != null && !color.isDefault()) {
        divider.setColor(info.getColor());
      }
    }
  }

  private PropAnnotationInfo.DividerInfo getAnnotationInfo() {
    PropertyBinding property = getProperty2();
    if (property != null && divider != null) {
      return property.getAnnotations().getDividerInfo();
    }
    return null;
  }

  protected void setDividerText( String text) {
    // Non-empty text gets a "#" prefix, so "Main" becomes "#Main". Empty text is passed unchanged,
    // not as a lone "#".
    if (text.length() > 0) {
      divider.localizeIfNeeded("#" + text);
    } else {
      divider.localizeIfNeeded("");
    }
  }

  public void setLabel(String label) {
    this.label = label;
  }

}
