/*
 * Text-area property widget that can feed an optional WidgetEventDispatcher. On focus loss it
 * records the property's current string as the dispatcher's last value before the superclass
 * handles the event. When the wrapper widget is first built, it also registers the dispatcher as a
 * focus listener on the inner area. Text-area annotations on the bound property override
 * editability and font style.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.propwidgets.PropTextArea;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsFocusEvent;

/**
 * Allows a listener to the underlying widget.
 */
public class TextAreaPropWidget extends PropTextArea
{
  private final WidgetEventDispatcher listener;

  public TextAreaPropWidget(String tag, IAnnotation.WidgetSize wHint, IAnnotation.WidgetSize hHint, boolean delayedUpdate, boolean updateOnFocusLost, boolean updateOnAction, boolean picksEntities, WidgetEventDispatcher listener)
  {
    super(tag, wHint, hHint, delayedUpdate, updateOnFocusLost, updateOnAction, picksEntities, CsTextArea.ResizerUse.WHENEDITABLE);
    this.listener = listener;
  }


  @Override
  public void focusLost(CsFocusEvent evt)
  {
    // Stores the property string as it stands before super.focusLost runs, giving the dispatcher a
    // value to compare the area's text against.
    if (listener != null)
    {
      if (getProperty() != null)
      {
        listener.setLastValue(getProperty().getString());
      }
      super.focusLost(evt);
    }
    else
    {
      super.focusLost(evt);
    }
  }

  @Override
  public CsWidget getWidget()
  {
    // A null wrapper means the widget is not yet built. The dispatcher is added only on this first
    // build, so repeated calls don't register it twice.
    if (wrapper == null)
    {
      super.getWidget();
      if (listener != null)
      {
        area.addFocusListener(listener);
      }
    }
    return wrapper;
  }

  @Override
  protected void applyAnnotations(CsWidget widget)
  {
    super.applyAnnotations(widget);
    PropertyBinding pitem = getProperty();
    if (pitem != null)
    {
      PropAnnotationInfo.TextAreaInfo annotation = pitem.getAnnotations().getTextAreaInfo();
      if (annotation != null)
      {
        area.setEditable(annotation.isEditable());
        // Keeps readOnly in step with the annotation so that configureArea, which reads readOnly,
        // applies the same editability.
        readOnly = !annotation.isEditable();
        area.setFontStyle(annotation.getFontStyle());
      }
    }
  }

  protected void configureArea(CsTextArea area)
  {
    area.setEditable(!readOnly);
    area.setFontStyle(fontStyle);
    area.setSize(minSize.getSize(), maxSize.getSize());
    if (bordered)
      area.setStyle(4, CsColor.BLACK);
    // Registers this widget as a focus listener, which routes the area's focus loss to focusLost
    // above.
    area.addFocusListener(this);
  }
}
