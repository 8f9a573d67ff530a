package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.ICsFocusListener;
import com.zentaria.widgets.interfaces.ICsAlignableText;

/**
 * Property wrapper for multi-line text input component.
 */
public class PropTextArea extends PropWidgetBase implements ICsFocusListener, ICsAlignableText
{
   /**
    * The widget component
    */
   protected CsTextArea area;
   
   /**
    * A widget that wraps the text area (can be {@code null})
    */
   protected CsWidget wrapper;
   
   /**
    * The min size of the text area.
    */
   protected CsTextArea.Size minSize;
   
   /**
    * The max size of the text area.
    */
   protected CsTextArea.Size maxSize;
   
   /**
    * {@code true} if text area should be horizontally resizable.
    */
   protected boolean resizeHorizontal = false;
   
   /**
    * {@code true} if text area should be vertically resizable.
    */
   protected boolean resizeVertical = false;
   
   /**
    * (Cached) Current text
    */
   protected String text;

   /**
    * {@code true} if read-only (text cannot be modified by user).
    */
   protected boolean readOnly = false;

   /**
    * {@code true} if (read-only) text area should be automatically resized to text content.
    */
   protected boolean autoResize = false;
   
   /**
    * {@code true} if text is wrapped.
    */
   protected boolean wrapText = false;

   /**
    * The font style of the text (CsTextArea's 0, 1, 2 or 4).
    */
   protected int fontStyle = 0;

   /**
    * Whether the area is drawn with a border.
    */
   protected boolean bordered = true;
   
   /**
    * {@code true} if widget should be sized to its content.
    */
   private boolean sizeToContent = false;
   
   /**
    * The text area resizer style (e.g. on all edges or in one corner only)
    */
   private CsTextArea.ResizerUse resizerUse;
   
   /**
    * The text alignment relative to the widget.
    */
   private int alignment = 1;

   /**
    * The context string used to open a dialog for text editing (can be {@code null}).
    */
   private String editKey;

   /**
    * The CSS style to be applied to the text area.
    */
   private String css = null;
   
   /**
    * The background color of the text widget.
    */
   private ColorValue background = null;
   
   /**
    * Constructor.
    * @param selection The selection used for model look-up.
    * @param readOnly Read-only flag (if the displayed text can be modified).
    */
   public PropTextArea(String selection, boolean readOnly)
   {
      this(selection, IAnnotation.WidgetSize.DEFAULT, IAnnotation.WidgetSize.DEFAULT, readOnly);
   }

   /**
    * Constructor.
    * @param selection The selection used for model look-up.
    * @param min The minimum size constraint.
    * @param max The maximum size constraint.
    * @param readOnly Read-only flag (if the displayed text can be modified).
    */
   public PropTextArea(String selection, IAnnotation.WidgetSize min, IAnnotation.WidgetSize max, boolean readOnly)
   {
      this(selection, min, max, false, false, false, readOnly, null);
   }

   /**
    * Constructor.
    * @param selection The selection used for model look-up.
    * @param min The minimum size constraint.
    * @param max The maximum size constraint.
    * @param resizeHorz {@code true} if text area should be horizontally resizable.
    * @param resizeVert {@code true} if text area should be vertically resizable.
    * @param readOnly Read-only flag (if the displayed text can be modified).
    */
   public PropTextArea(String selection, IAnnotation.WidgetSize min, IAnnotation.WidgetSize max, boolean resizeHorz, boolean resizeVert, boolean wrapText, boolean readOnly, CsTextArea.ResizerUse resizerUse)
   {
      this(selection, min, max, resizeHorz, resizeVert, wrapText, readOnly, resizerUse, null, null);
   }

   /**
    * Constructor.
    * @param selection The selection used for model look-up.
    * @param min The minimum size constraint.
    * @param max The maximum size constraint.
    * @param resizeHorz {@code true} if text area should be horizontally resizable.
    * @param resizeVert {@code true} if text area should be vertically resizable.
    * @param readOnly Read-only flag (if the displayed text can be modified).
    * @param css The CSS style to be applied to the text field.
    * @param background The background color for the widget.
    */
   public PropTextArea(String selection, IAnnotation.WidgetSize min, IAnnotation.WidgetSize max, boolean resizeHorz, boolean resizeVert, boolean wrapText, boolean readOnly, CsTextArea.ResizerUse resizerUse, String css, ColorValue background)
   {
      super(selection);
      
      // CONTENT sizing is rejected for editable areas, so only read-only areas can grow with their
      // text.
      if (max == IAnnotation.WidgetSize.CONTENT && !readOnly)
      {
         throw new IllegalStateException("WidgetSize.CONTENT can only be used for read-only text areas.");
      }
      
      this.sizeToContent = (max == IAnnotation.WidgetSize.CONTENT);
      
      this.minSize = toTextAreaSize(min);
      this.maxSize = toTextAreaSize(max);
      this.readOnly = readOnly;
      this.resizeHorizontal = resizeHorz;
      this.resizeVertical = resizeVert;
      
      // Any resizable area is forced to auto-resize and to read-only, overriding the readOnly
      // argument.
      if (resizeHorz || resizeVert)
      {
         autoResize = true;
         this.readOnly = true;
      }
      this.resizerUse = resizerUse;
      this.wrapText = wrapText;
      this.css = css;
      this.background = background;
   }

   @Override
   public CsWidget getWidget()
   {
      // The widget is built once; later calls return the same wrapper, so settings changed after
      // the first call are not applied to it.
      if (wrapper == null)
      {
         if (area == null)
         {
            if (sizeToContent)
            {
               // With content sizing the area gets no fixed size bounds and an empty initial text;
               // minSize and maxSize are ignored.
               area = new CsTextArea(getTag(), -1, -1, "");
               area.requestScrollToEnd();
            }
            else
            {
               area = new CsTextArea(getTag(), minSize, maxSize);
            }
            area.setAlignment(alignment);
            configureArea(area);
         }
         
         // Applied on every first build of the wrapper, also when an area was already set by a
         // subclass.
         if (resizerUse != null)
         {
            area.setResizerUse(resizerUse);
         }
         
         applyStyleTo(area);
         if (css != null)
         {
            area.setStyleClass(css);
         }
         // The background from the size info is applied after configureArea, so it replaces the
         // background set there for read-only areas.
         if (getSizeInfo()!=null)
         {
            area.setBackgroundColor(getSizeInfo().getBackgroundColor());
         }        
         
         // An edit key wraps the area in a panel; setEditKey refuses keys when sizing to content,
         // so the two branches never both apply.
         if (editKey != null)
         {
            wrapper = area.createPanel(editKey, true, true);
         }
         else if (sizeToContent)
         {
            // Content-sized areas sit in a grid panel whose first column stretches to the
            // available width.
            PropExtendedGridPanel widget = new PropExtendedGridPanel(getTag() + "_extpanel");
            widget.stretchColumns(new int[] { 0 });
            widget.setHorizontalAlignment(9);
            widget.setVerticalAlignment(9);
            widget.addWidget(area, 0, 0);
            
            wrapper = widget;
         }
         else
         {
            wrapper = area;
         }
      }
      
      return wrapper;
   }

   /**
    * Configures the text area.
    */
   protected void configureArea(CsTextArea widget)
   {
      // Resizable areas take their editability, wrapping and scrolling from the flags; in practice
      // readOnly is true here, because the constructor forces it.
      if (resizeHorizontal || resizeVertical)
      {
         widget.setEditable2(!readOnly);
         widget.setLineWrap(wrapText);
         widget.setScrollEnabled(resizeHorizontal, resizeVertical);
         if (autoResize)
         {
            widget.setStyle(4, CsColor.BLACK);
         }
      }
      else
      {
         if (autoResize)
         {
            widget.setStyle(4, CsColor.BLACK);
         }
         
         // Read-only areas without resizing keep the given wrap setting and use the supplied
         // background, or the default when none is given.
         if (readOnly)
         {
            widget.setEditable2(false);
            widget.setLineWrap(wrapText);
            widget.setBackgroundColor((background != null) ? background : CsColor.DEFAULT);
         }
         else
         {
            // Editable areas always wrap and scroll, and listen for focus loss so the edit can be
            // committed.
            widget.setLineWrap(true);
            widget.setScrollEnabled(true, true);
            widget.addFocusListener(this);
         }
      }
   }

   /**
    * Sets the context used when opening a text editing dialog.
    * @param key The key string. 
    */
   public void setEditKey(String key)
   {
      // Must be called before getWidget, since the wrapper is chosen only once.
      if (sizeToContent)
      {
         throw new IllegalStateException("Can't use edit context when sizing to content.");
      }
      
      this.editKey = key;
   }

   /**
    * Sets the text area to auto-resize depending on the text content.
    * @param autoResize {@code true} if resizing should be auto-applied
    */
   public void setAutoResize(boolean autoResize)
   {
      this.autoResize = autoResize;
   }
   
   /**
    * Sets whether the area is drawn with a border.
    */
   public void setBordered(boolean bordered)
   {
      this.bordered = bordered;
   }

   /**
    * Sets read-only status.
    * @param readOnly if {@code true} the text cannot be modified by the user.
    */
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;
   }
   
   @Override
   protected void applyToWidget()
   {
      if (getProperty2() != null)
      {
         // A display formatter is only used for read-only areas; editable areas always show the
         // raw string so that writing it back does not store formatted text.
         if (readOnly && getProperty2().getAnnotations().hasDisplayFormatter())
         {
            text = getProperty2().getAnnotations().getDisplayFormatter().getString(getProperty2().getContainer());
            // If the formatter gives no text, the raw property string is used instead.
            if (text == null)
            {
               text = getProperty2().getString();
            }
         }
         else
         {
            text = getProperty2().getString();
         }
         
         // Events are suspended so that setting the text does not report a user edit.
         area.suspendEvents();
         
         if (getProperty2().getAnnotations().isErrorKey())
         {
            text = FlLocale.getErrorString(text);
         }
         
         // The text is only replaced when it differs, which keeps the caret and scroll position
         // for unchanged values.
         if (!area.readText().equals(text))
         {
            area.setText(text);
         }
         
         area.resumeEvents();
         updateWidget();
         
         applyTooltip(area);
      }
   }

   @Override
   public void updateWidget()
   {
      applyAnnotations(area);
   }
   
   @Override
   protected void applyAnnotation(CsWidget widget, PropAnnotationInfo.Annotation annotation)
   {
      super.applyAnnotation(widget, annotation);
      applyTextAlignment(widget, annotation);
   }
   
   @Override
   protected void applyUpdate()
   {
      // Read-only areas never write back. The cached text prevents a set when nothing changed
      // since the last apply or update.
      if (getProperty2() != null && !readOnly)
      {
         String s = area.readText();
         
         if (s.equals(text))
         {
            return;
         }

         text = s;
         getProperty2().set(s);
      }
   }

   @Override
   public void focusGained(CsFocusEvent e)
   {
   }

   @Override
   public void focusLost(CsFocusEvent e)
   {
      // Losing focus clears the state, which commits the edit.
      clearState();
   }

   @Override
   public boolean synchronizeWithClient()
   {
      return false;
   }

   private CsTextArea.Size toTextAreaSize(IAnnotation.WidgetSize ws)
   {
      // WidgetSize values without a case here, such as DEFAULT or CONTENT, map to MEDIUM.
      switch (ws)
      {
         case LARGE: return CsTextArea.Size.LARGE;
         case HUGE: return CsTextArea.Size.HUGE;
         case XSMALL: return CsTextArea.Size.XSMALL;
         case SMALL: return CsTextArea.Size.SMALL;
         case MEDIUM: return CsTextArea.Size.MEDIUM;
         case XLARGE: return CsTextArea.Size.XLARGE;
      }
      
      return CsTextArea.Size.MEDIUM;
   }

   @Override
   public void setAlignment(int align)
   {
      // Only the alignment constants 1, 2 and 3 are accepted; the stored default is 1.
      if (align != 1 && align != 2 && align != 3)
      {
         throw new IllegalArgumentException("Unsupported text alignment constant: " + align);
      }
      
      this.alignment = align;
   }
   
   @Override
   public int getAlignment()
   {
      return alignment;
   }
}
