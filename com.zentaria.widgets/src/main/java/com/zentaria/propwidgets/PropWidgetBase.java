/*
 * Base for property widgets: binds one main property whose name must equal the widget's name,
 * optionally binds further named properties from a context, keeps the widget's style state, and
 * pushes annotation-derived text style and colours onto the toolkit widget returned by getWidget.
 * Binding runs addActionListener (store, onPropertyBound, attachToProperty) and addEventListener
 * (fill propertyMap, then setSpan with the context); unbinding runs the mirror hooks. Style values
 * are stored here before being set on the widget, so later calls compare against them and skip
 * unchanged values. Subclasses supply getWidget, applyToWidget (run by reset2) and applyUpdate
 * (run by clearState).
 */
package com.zentaria.propwidgets;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.classes.WidgetSettings;
import com.zentaria.util.classes.WidgetStatus;
import com.zentaria.util.classes.TextStyle;
import com.zentaria.util.methods.AnnotationColor;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.ToolTipInfo;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.interfaces.ICsAlignableText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

public abstract class PropWidgetBase implements PropWidget, IWidgetListener {
  private static final boolean debugMode = false;
  /**
   * Main binding: set by addActionListener only after the name check, and cleared first thing by
   * removeActionListener.
   */
  private PropertyBinding property = null;
  /**
   * Fixed at construction; a bound main property must have this name and getSelection returns it,
   * while tag starts equal to it but can be changed by setTag.
   */
  private String widgetName;
  private String tag;
  private String description;
  private IWidgetNode parent = null;
  /**
   * Values stored by setSize (colSpan here, rowSpan in top) and returned by getPosition; -1 until
   * setSize runs.
   */
  private int left = -1;
  private int top = -1;
  /**
   * Extra properties by name in constructor order; each value is null until addEventListener binds
   * it and again after removeEventListener, and the map itself is null when no names were given.
   */
  protected LinkedHashMap<String, PropertyBinding> propertyMap;
  protected WidgetSettings sizeInfo;
  /**
   * Path of the last wrapper passed to addActionListener or attachToProperty; registerWidget tags
   * the widget with it.
   */
  protected String propertyPath;
  private ColorValue foregroundColor = null;
  private ColorValue backgroundColor = null;
  protected TextStyle textStyle = null;
  /**
   * Last alignment code sent by applyTextAlignment; -1 so the first code always differs and is
   * applied.
   */
  private int alignment = -1;
  /**
   * Mode passed to each annotation lookup for text style, colours and alignment.
   */
  protected PropAnnotationInfo.Annotation.Mode annotationMode = null;
  /** The state the widget shows for its value; null: none set. */
  private WidgetStatus status = null;
  /**
   * Null means every aspect applies; see appliesAspect.
   */
  private PropAnnotationInfo.StyleAspects.Settings styleAspects = null;
  /**
   * Flag stored by setEnabled and returned by isEnabled.
   */
  private boolean hidden = false;

  /**
   * Rejects a null name with NullPointerException and a blank one with IllegalArgumentException (a
   * name of only spaces trims to length 0); the tag starts equal to the name.
   */
  protected PropWidgetBase(String name) {
    if (name == null) {
      throw new NullPointerException("The property widget name must not be null.");
    } else {
      if (name.trim().length() == 0) {
        throw new IllegalArgumentException("The name must not be empty.");
      }

      this.widgetName = name;
      this.tag = name;
    }
  }

  protected PropWidgetBase(String name, String[] propertyNames) {
    this(name);
    if (propertyNames != null && propertyNames.length > 0) {
      // Capacity is the name count times 1.3, rounded up: three names give ceil(3.9) = 4. A null
      // or empty array leaves propertyMap null.
      this.propertyMap = new LinkedHashMap((int)Math.ceil((double)propertyNames.length * 1.3D));

      // Each name gets a null placeholder so addEventListener knows which properties to look up; a
      // repeated name keeps a single entry.
      for (String property : propertyNames) {
        this.propertyMap.put(property, (PropertyBinding)null);
      }
    }

  }

  @Override
  public String getSelection() {
    return this.widgetName;
  }

  @Override
  public final String getTag() {
    return this.tag;
  }

  @Override
  public final void setTag(String tag) {
    this.tag = tag;
  }

  public final String getDescription2() {
    return this.description;
  }

  public final void setDescription(String description) {
    this.description = description;
  }

  @Override
  public void setSize(int colSpan, int rowSpan) {
    this.left = colSpan;
    this.top = rowSpan;
  }

  @Override
  public int[] getPosition() {
    return new int[]{this.left, this.top};
  }

  @Override
  public WidgetSettings getSizeInfo() {
    return this.sizeInfo;
  }

  @Override
  public void setSizeInfo(WidgetSettings sizeInfo) {
    this.sizeInfo = sizeInfo;
  }

  @Override
  public boolean hasValidProperty() {
    // True only when a main property is bound and reports valid data.
    return !(this.property == null || !this.property.isDataValid());
  }

  @Override
  public void addWidgets(Collection<IWidgetNode> widgets) {
  }

  @Override
  public PropertyBinding getProperty2() {
    return this.property;
  }

  /** The widget's property as it binds it: the property itself or an accessor that routes its values to the owner. */
  public PropertyBinding getProperty() {
    return this.property;
  }

  /**
   * The widget's own name resolves to the main property; other names come from propertyMap, giving
   * null when there is no map, the name is unknown, or it is not yet bound.
   */
  protected PropertyBinding getPropertyByName(String name) {
    if (this.getSelection().equals(name)) {
      return this.getProperty2();
    } else {
      return this.propertyMap != null ? this.propertyMap.get(name) : null;
    }
  }

  @Override
  public final void addActionListener(IPropertyWrapper property) {
    // The path is recorded even when the same property is bound again.
    this.propertyPath = property.getPath();
    // Rebinding the same wrapper object skips the name check and goes straight to the hooks.
    if (this.property != property) {
      try {
        // A mismatching name throws IllegalArgumentException, which the catch below does not
        // intercept; a null name makes equals throw the NullPointerException handled there.
        if (!property.getName().equals(this.widgetName)) {
          throw new IllegalArgumentException("Property name '" + property.getName() + "' does not match prop widget name '" + this.widgetName + "'.");
        }
      } catch (NullPointerException ex) {
        // Build the widget path from this widget up to the root for the error message.
        Stack<String> stack = new Stack();
        // Tags are pushed from this widget upward and popped root first: tag speed under panel
        // under root gives /root/panel/speed.
        stack.push(this.getTag());

        IWidgetNode curNode;
        for(curNode = this.getParent(); curNode != null; curNode = curNode.getNextNode()) {
          stack.push(curNode.getTag());
        }

        StringBuilder sb = new StringBuilder();

        while(!stack.isEmpty()) {
          sb.append("/").append(stack.pop());
        }

        throw new NullPointerException(String.format("Property name '%s' doesn't exist in the current view (widgetPath = %s)", this.widgetName, sb.toString()));
      }

      // Reached only when the names match.
      this.property = property;
    }

    // Both hooks run on every call, including a rebind of the same property; onPropertyBound comes
    // before attachToProperty registers this widget.
    this.onPropertyBound(property);
    this.attachToProperty(property);
  }

  @Override
  public final void addEventListener(IPropertyContext context) {
    // Only names given at construction are bound; a context lacking one aborts with
    // NullPointerException, leaving the earlier names bound.
    if (this.propertyMap != null) {
      String[] varnames = this.propertyMap.keySet().toArray(new String[0]);

      for (String varname : varnames) {
        IPropertyWrapper mapProperty = context.getProperty(varname);
        if (mapProperty == null) {
          throw new NullPointerException("Property must not be null.");
        }

        this.propertyMap.put(varname, mapProperty);
        context.getProperty(varname).addWidget(this);
      }
    }

    // The setSpan hook runs whether or not there were extra properties.
    this.setSpan(context);
  }

  public void onPropertyBound(IPropertyWrapper property) {
  }

  protected void setSpan(IPropertyContext context) {
  }

  @Override
  public final void removeActionListener(IPropertyWrapper property) {
    // Cleared before the hooks run, so they see no main property even if one of them fails.
    this.property = null;
    RuntimeException ex = null;

    // Both steps always run; the first exception is rethrown after the second step, and a later
    // one is dropped.
    try {
      this.onPropertyUnbound(property);
    } catch (RuntimeException e) {
      ex = e;
    }

    try {
      this.detachFromProperty(property);
    } catch (RuntimeException e) {
      if (ex == null) {
        ex = e;
      }
    }

    if (ex != null) {
      throw ex;
    }
  }

  @Override
  public final void removeEventListener(IPropertyContext context) {
    // Keys stay in the map with null values, so a later addEventListener rebinds the same names;
    // onPropertySetUnbound runs after the loop.
    if (this.propertyMap != null) {
      String[] varnames = this.propertyMap.keySet().toArray(new String[0]);

      for (String varname : varnames) {
        context.getProperty(varname).removeWidget(this);
        this.propertyMap.put(varname, (PropertyBinding)null);
      }
    }

    this.onPropertySetUnbound(context);
  }

  public void onPropertyUnbound(IPropertyWrapper property) {
  }

  public void onPropertySetUnbound(IPropertyContext context) {
  }

  /**
   * Default binding step: refreshes the path and registers this widget as a listener on the
   * wrapper.
   */
  protected void attachToProperty(IPropertyWrapper property) {
    this.propertyPath = property.getPath();
    property.addWidget(this);
  }

  protected void detachFromProperty(IPropertyWrapper property) {
    property.removeWidget(this);
  }

  /** Enables and shows the widget as the property's annotations say. */
  protected void updateStyle(CsWidget widget) {
    PropertyBinding property = this.getProperty();
    if (property != null && widget != null) {
      widget.setEnabled(!property.getAnnotations().isReadOnly());
      widget.setVisible(!property.getAnnotations().isHidden());
    }
  }

  /** Enables the widget unless the property's annotations disable it. */
  protected void updateEnabledState(CsWidget widget) {
    // Enabled whenever no main property is bound.
    widget.setEnabled(this.getProperty2() == null || !this.getProperty2().getAnnotations().isDisabled());
  }

  /** Disables the widget. */
  protected void updateDisabledState(CsWidget widget) {
    widget.setEnabled(false);
  }

  /** Called once the widget is built (its toolkit widget exists): the property's annotations are applied to it. */
  public void onWidgetReady(CsWidget widget) {
    applyAnnotations(widget);
  }

  /** Registers the widget for recording under the path of the bound property. */
  protected void registerWidget(CsWidget widget) {
    // Without a recorded path the widget is left untagged.
    if (this.propertyPath != null) {
      widget.setPathTag(this.propertyPath);
    }
  }

  @Override
  public abstract CsWidget getWidget();

  @Override
  public final void reset2() {
    RuntimeException ex = null;
    // The enabled state is touched only when the annotations define a disabled state;
    // applyToWidget runs regardless, and the first failure of the two is rethrown after both.
    if (this.getProperty2() != null && this.getProperty2().getAnnotations().hasDisabledState()) {
      try {
        this.getWidget().setEnabled(!this.getProperty2().getAnnotations().isDisabled());
      } catch (RuntimeException e) {
        ex = e;
      }
    }

    try {
      this.applyToWidget();
    } catch (RuntimeException e) {
      if (ex == null) {
        ex = e;
      }
    }

    if (ex != null) {
      throw ex;
    }
  }

  @Override
  public final void clearState() {
    // Delegates entirely to the subclass's applyUpdate.
    this.applyUpdate();
  }

  protected abstract void applyToWidget();

  protected abstract void applyUpdate();

  @Override
  public void forEachWidget(CsWidget.CsWidgetRecursiveOperation op) {
  }

  @Override
  public void setSpan(TextStyle span) {
    this.textStyle = span;
  }

  @Override
  public TextStyle getSpan() {
    return this.textStyle;
  }

  @Override
  public void setBackground(ColorValue color) {
    this.backgroundColor = color;
  }

  @Override
  public ColorValue getBackground() {
    return this.backgroundColor;
  }

  @Override
  public void setForeground(ColorValue color) {
    this.foregroundColor = color;
  }

  @Override
  public ColorValue getForeground() {
    return this.foregroundColor;
  }

  @Override
  public void setEditHandler(PropAnnotationInfo.Annotation.Mode annotationMode) {
    this.annotationMode = annotationMode;
  }

  @Override
  public void setStyleAspects(PropAnnotationInfo.StyleAspects.Settings aspects) {
    this.styleAspects = aspects;
  }

  @Override
  public void setEditInfo(FontSpec font) {
    // Needs getWidget to return a widget; the font is not stored here.
    this.getWidget().setFont(font);
  }

  /** Whether the widget applies the aspect (a bit of the aspects' mask); all when none are set. */
  private boolean appliesAspect(int aspect) {
    return this.styleAspects == null || this.styleAspects.applies(aspect);
  }

  protected void applyStyleTo(CsWidget widget) {
    // Only stored values that are set are pushed; a null one leaves the widget's current value.
    if (this.getSpan() != null) {
      widget.setTextStyle(this.textStyle);
    }

    if (this.getBackground() != null) {
      widget.setBackgroundColor(this.getBackground());
    }

    if (this.getForeground() != null) {
      widget.setForegroundColor(this.getForeground());
    }

  }

  /**
   * Uses two separately collected lists: the first entry of each is the primary annotation and the
   * rest is the ancestor chain passed with it. For a property annotation P under inheritable
   * ancestors A1 and A2, the text list is [P, A1, A2], so P is asked with [A1, A2]. Each value is
   * stored and set only when it differs from the stored one and its aspect applies.
   */
  protected void applyAnnotations(final CsWidget widget) {
    if (widget == null) {
      return;
    }
    // Without a bound property collectAnnotations could not read annotations, so nothing is
    // applied.
    if (this.getProperty2() == null) {
      return;
    }

    PropAnnotationInfo.Annotation annotation = null;
    List<PropAnnotationInfo.Annotation> styles = this.collectAnnotations(false);
    if (!styles.isEmpty()) {
      // When the property has no style annotation, the nearest collected ancestor becomes the
      // primary one.
      annotation = styles.get(0);
      styles = styles.subList(1, styles.size());
    }

    if (annotation != null) {
      TextStyle span = annotation.getTextStyle(styles, this.annotationMode);
      if (span != null && !span.equals(this.getSpan()) && this.appliesAspect(0xF)) {
        this.setSpan(span);
        widget.setTextStyle(this.getSpan());
      }

      AnnotationColor c = annotation.getForegroundColor(styles, this.annotationMode);
      // A colour marked as the system default is replaced by CsSystemColor.DEFAULT; null stays
      // null and applies nothing.
      final ColorValue fg = c == null || !c.isSystemDefault() ? c : CsSystemColor.DEFAULT;
      if (fg != null && !this.sameColor(fg, this.getForeground()) && this.appliesAspect(0x10)) {
        this.setForeground(fg);
        widget.setForegroundColor(this.getForeground());
      }
    }

    PropAnnotationInfo.Annotation backgroundAnnotation = null;
    List<PropAnnotationInfo.Annotation> backgrounds = this.collectAnnotations(true);
    if (!backgrounds.isEmpty()) {
      backgroundAnnotation = backgrounds.get(0);
      backgrounds = backgrounds.subList(1, backgrounds.size());
    }

    if (backgroundAnnotation != null) {
      final ColorValue bg = backgroundAnnotation.getBackgroundColor(backgrounds, this.annotationMode);
      if (bg != null && !this.sameColor(bg, this.getBackground()) && this.appliesAspect(0x20)) {
        this.setBackground(bg);
        widget.setBackgroundColor(this.getBackground());
      }

      // The subclass hook runs for any background primary, even when no background colour was
      // found or applied.
      this.applyAnnotation(widget, backgroundAnnotation);
    }
  }

  /**
   * Requires a bound main property, as it reads its annotations directly. Ancestors count only if
   * they are IAnnotatedWidget with a non-null annotation and mode, and an annotation identical to
   * the last one added from an ancestor is skipped.
   */
  public List<PropAnnotationInfo.Annotation> collectAnnotations(boolean background) {
    ArrayList annotations = new ArrayList();
    PropAnnotationInfo.Annotation last = this.property.getAnnotations().getStyleAnnotation();
    if (last != null) {
      annotations.add(last);
    }

    PropAnnotationInfo.Annotation am = null;

    // Walk up the parent chain and collect the annotations of annotated ancestors.
    for(IWidgetNode curNode = this.getParent(); curNode != null; curNode = curNode.getNextNode()) {
      PropAnnotationInfo.Annotation nextAnnotation;
      if (curNode instanceof IAnnotatedWidget) {
        IAnnotatedWidget vn = (IAnnotatedWidget)curNode;
        nextAnnotation = vn.getAnnotation();
        PropAnnotationInfo.Annotation.Mode mode = vn.getAnnotationMode();
        if (nextAnnotation != null && nextAnnotation != am && mode != null) {
          if (background) {
            // Background lists take only inheritable ancestor annotations.
            if (nextAnnotation.isInheritable()) {
              annotations.add(nextAnnotation);
              am = nextAnnotation;
            }
          } else {
            // With merging on and a single entry so far, a non-inheritable ancestor replaces it:
            // property P under non-inheritable N, then inheritable I, gives [N, I] instead of [P,
            // I].
            if (annotations.size() == 1 && !nextAnnotation.isInheritable() && this.shouldMergeAnnotations()) {
              annotations.remove(0);
              annotations.add(nextAnnotation);
              am = nextAnnotation;
            } else if (nextAnnotation.isInheritable()) {
              annotations.add(nextAnnotation);
              am = nextAnnotation;
            }
          }
        }
      }
    }

    return annotations;
  }

  /**
   * Off here, so non-inheritable ancestors never enter the text-style list unless a subclass
   * returns true.
   */
  protected boolean shouldMergeAnnotations() {
    return false;
  }

  protected void applyAnnotation(CsWidget widget, PropAnnotationInfo.Annotation annotation) {
  }

  protected void applyTextAlignment(CsWidget widget, PropAnnotationInfo.Annotation annotation) {
    if (widget instanceof ICsAlignableText) {
      String halignMode = annotation.getHorizontalAlignment(this.annotationMode);
      // right maps to 3, center to 2, and any other non-null value to 1; null leaves the alignment
      // unchanged.
      if (halignMode != null) {
        int newAlignment;
        if ("right".equals(halignMode)) {
          newAlignment = 3;
        } else if ("center".equals(halignMode)) {
          newAlignment = 2;
        } else {
          newAlignment = 1;
        }

        // setAlignment is called only when the code changes from the last one applied.
        if (newAlignment != this.alignment) {
          this.alignment = newAlignment;
          ((ICsAlignableText)widget).setAlignment(newAlignment);
        }

      }
    }
  }

  /**
   * Same lookup as applyAnnotations, but each value differing from the stored one is set on every
   * widget forEachWidget visits, with no aspect check and no applyAnnotation hook; the stored
   * value is set again on each visit.
   */
  protected void applyOperations(final CsWidget widget) {
    if (widget == null) {
      return;
    }
    if (this.getProperty2() == null) {
      return;
    }

    PropAnnotationInfo.Annotation annotation = null;
    List<PropAnnotationInfo.Annotation> styles = this.collectAnnotations(false);
    if (!styles.isEmpty()) {
      annotation = styles.get(0);
      styles = styles.subList(1, styles.size());
    }

    if (annotation != null) {
      final TextStyle span = annotation.getTextStyle(styles, this.annotationMode);
      if (span != null && !span.equals(this.getSpan())) {
        widget.forEachWidget(new CsWidget.CsWidgetOperation() {
          @Override
          public void apply(CsWidget other) {
            PropWidgetBase.this.setSpan(span);
            other.setTextStyle(PropWidgetBase.this.getSpan());
          }
        });
      }

      AnnotationColor c = annotation.getForegroundColor(styles, this.annotationMode);
      final ColorValue fg = c == null || !c.isSystemDefault() ? c : CsSystemColor.DEFAULT;
      if (fg != null && !this.sameColor(fg, this.getForeground())) {
        widget.forEachWidget(new CsWidget.CsWidgetOperation() {
          @Override
          public void apply(CsWidget other) {
            PropWidgetBase.this.setForeground(fg);
            other.setForegroundColor(PropWidgetBase.this.getForeground());
          }
        });
      }
    }

    PropAnnotationInfo.Annotation backgroundAnnotation = null;
    List<PropAnnotationInfo.Annotation> backgrounds = this.collectAnnotations(true);
    if (!backgrounds.isEmpty()) {
      backgroundAnnotation = backgrounds.get(0);
      backgrounds = backgrounds.subList(1, backgrounds.size());
    }

    if (backgroundAnnotation != null) {
      final ColorValue bg = backgroundAnnotation.getBackgroundColor(backgrounds, this.annotationMode);
      if (bg != null && !this.sameColor(bg, this.getBackground())) {
        widget.forEachWidget(new CsWidget.CsWidgetOperation() {
          @Override
          public void apply(CsWidget other) {
            PropWidgetBase.this.setBackground(bg);
            other.setBackgroundColor(PropWidgetBase.this.getBackground());
          }
        });
      }
    }

  }

  private boolean sameColor(ColorValue first, ColorValue second) {
    // Null equals only null; a system colour never equals a plain one; system colours compare by
    // id, others by RGB and then alpha.
    if (first == null != (second == null)) {
      return false;
    } else if (first == null) {
      return true;
    } else if (first instanceof CsSystemColor != second instanceof CsSystemColor) {
      return false;
    } else if (first instanceof CsSystemColor) {
      return ((CsSystemColor)first).getColorId() == ((CsSystemColor)second).getColorId();
    } else {
      return first.getRGB() != second.getRGB() ? false : first.getAlpha() == second.getAlpha();
    }
  }

  @Override
  public void updateWidget() {
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.hidden = enabled;
  }

  @Override
  public boolean isEnabled() {
    return this.hidden;
  }

  /** Shows the state of the widget's value (valid, with a warning, with an error). */
  public void setStatus(WidgetStatus status) {
    this.status = status;
  }

  public WidgetStatus getStatus() {
    return status;
  }

  /** Shows the tool tip on the widget. */
  public void setToolTip(ToolTipInfo toolTip) {
    CsWidget widget = getWidget();
    if (widget != null) {
      // A null tool tip clears the widget's tool tip text.
      widget.setToolTip(toolTip != null ? toolTip.getText() : null);
    }
  }

  protected void applyTooltip(CsWidget widget) {
    if (this.getProperty2() != null && widget != null) {
      // Sets visibility from the property's annotations; nothing happens without a bound property
      // or a widget.
      widget.setVisibility(this.getProperty2().getAnnotations().getVisibility(), false);
    }

  }

  @Override
  public void updateLayout() {
  }

  @Override
  public void setParent(IWidgetNode parent) {
    this.parent = parent;
  }

  @Override
  public IWidgetNode getParent() {
    return this.parent;
  }

  @Override
  public String toString() {
    // Prints the tag, which can differ from the widget name after setTag.
    return this.getTag();
  }
}
