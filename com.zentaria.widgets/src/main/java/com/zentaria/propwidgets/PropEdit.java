/*
 * Edits one property value, or one element of an array or matrix property, through a text field
 * that getWidget builds once. applyToWidget reads the bound value, validity, property error, unit
 * error and check warning into the field. commitValue, reached through applyUpdate, writes the
 * field's text back into the binding and flushes the context passed to setSpan. Both paths end in
 * applyValidationStyle, which colours the text and builds the tooltip from the collected messages.
 * The last known value is kept in text so that an unchanged edit is not written back, and
 * refreshOnFocus decides whether focus events call reset2.
 */
package com.zentaria.propwidgets;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IndexedCheck;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.util.classes.WidgetUpdater;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.IllegalEvaluationException;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsExtendedGridLayoutInfo;
import com.zentaria.widgets.CsGridLayoutInfo;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.ICsFocusListener;
import com.zentaria.widgets.interfaces.ICsAlignableText;

import java.util.Arrays;

/** Property edit field widget. */
public class PropEdit extends PropWidgetBase implements ICsFocusListener, ICsAlignableText {

  protected CsTextField textField;
  protected CsTextField.Width width;
  /**
   * The last text read from or written to the property; commitValue compares the field against it
   * and skips the write when they are equal.
   */
  protected String text;
  private boolean useDisplayText = true;
  private boolean plainText;
  private boolean readOnly;
  private String actionText;
  /**
   * Cleared after a write fails with an FlException so that focus events keep the rejected input
   * instead of calling reset2; applyToWidget sets it again.
   */
  protected boolean refreshOnFocus = true;
  /**
   * Set by setSpan and cleared on unbind; commitValue flushes it and writeValue runs indexed-check
   * writes through it.
   */
  private IPropertyContext updater;
  private boolean compact = false;
  private int textAlignment = 1;
  private boolean wordWrap;
  private boolean fillWidth;
  /**
   * -1 means no explicit precision, so getWidget and setPrecisionFormat leave the field's
   * precision alone.
   */
  private int precisionFormat = -1;
  protected Type type;
  /**
   * Element index for Array and row for Matrix; for Normal it stays 0, but it is still passed to
   * the unit-error queries.
   */
  protected int index;
  protected int subIndex;

  protected enum Type {Normal, Array, Matrix}

  /**
   * The annotated tooltip, shown only when there are no messages and the text fits the estimated
   * width.
   */
  private String tooltip;


  /**
   * type is assigned before widthFor runs because widthFor reads it to choose the default width
   * for matrix fields.
   */
  protected PropEdit(String selection, IAnnotation.WidgetSize sizeHint, Type type) {
    super(selection);
    this.type = type;
    this.width = widthFor(sizeHint);
  }


  public PropEdit(String selection) {
    this(selection, IAnnotation.WidgetSize.DEFAULT);
  }


  public PropEdit(String selection, IAnnotation.WidgetSize sizeHint) {
    this(selection, sizeHint, Type.Normal);
  }


  public PropEdit(String selection, IAnnotation.WidgetSize sizeHint, boolean plainText) {
    this(selection, sizeHint, plainText, true);
  }

  public PropEdit(String selection, IAnnotation.WidgetSize sizeHint, boolean plainText, boolean useDisplayText) {
    this(selection, sizeHint, Type.Normal);
    this.plainText = plainText;
    this.useDisplayText = useDisplayText;
  }


  /** Constructor for one element of an array property */
  public PropEdit(String selection, int index) {
    this(selection, index, IAnnotation.WidgetSize.DEFAULT);
  }


  /** Constructor for one element of an array property */
  public PropEdit(String selection, int index, IAnnotation.WidgetSize sizeHint) {
    this(selection, sizeHint, Type.Array);
    this.index = index;
    // The tag gets the index as a suffix, for example selection "gain" with index 2 gives
    // "gain_2".
    setTag(getSelection() + "_" + FlStringUtil.valueOf(index));
  }


  /** Constructor for one element of a matrix property */
  public PropEdit(String selection, int index1, int index2) {
    this(selection, index1, index2, IAnnotation.WidgetSize.DEFAULT);
  }


  /** Constructor for one element of a matrix property */
  public PropEdit(String selection, int index1, int index2, IAnnotation.WidgetSize sizeHint) {
    this(selection, sizeHint, Type.Matrix);
    this.index = index1;
    this.subIndex = index2;
    // The tag gets both indices, for example "gain" with indices 1 and 3 gives "gain_1_3".
    setTag(getSelection() + "_" + FlStringUtil.valueOf(index1) + "_" + FlStringUtil.valueOf(index2));
  }


  private void setTooltip(String tooltip) {
    this.tooltip = tooltip;
  }


  public void setReadOnly(boolean readOnly){
    this.readOnly = readOnly;
  }


  /** The action that fills the field (a read-only field filled by browsing), shown while it is empty. */
  public void setActionText(String actionText) {
    this.actionText = actionText;
  }


  public void setWidth(CsTextField.Width width) {
    this.width = width;
  }


  @Override
  public CsWidget getWidget() {
    // The field is built on the first call only, so alignment, auto-select, wrap, fill,
    // placeholder and compact settings made after this point have no effect. setPrecisionFormat is
    // the exception because it also updates an existing field.
    if (textField == null) {
      textField = new CsTextField(getTag(), width, "", plainText);
      textField.setAlignment(textAlignment);
      textField.setAutoSelect(readOnly);
      textField.addFocusListener(this);
      // Enter commits the text as leaving the field does
      textField.addTriggerListener(e -> focusLost(new CsFocusEvent(textField)));
      textField.setScrollable(wordWrap);
      textField.setFillHorizontal(fillWidth);
      if (actionText != null) textField.setPlaceholder(FlLocale.getString(actionText));
      if (precisionFormat != -1) textField.setPrecision(precisionFormat);
      if (compact) textField.setEditable4(false);
      if (getDescription2() != null) textField.setHelpText(getDescription2());
      applyStyleTo(textField);
      // Without a bound property the field is returned before the edit-field annotation is read.
      if (getProperty2() == null) return textField;

      applyEditFieldInfo();
    }
    return textField;
  }

  /**
   * Applies the EditFieldInfo annotation, if there is one:
   * a field that is not continuous gets the precision filter.
   */
  protected void applyEditFieldInfo(){
    PropertyBinding binding = getProperty2();
    if (binding == null) return;
    PropAnnotationInfo.EditFieldInfo fieldInfo = binding.getAnnotations().getEditFieldInfo();

    if (fieldInfo != null){
      // apply only if the field is not continuous
      if(!fieldInfo.isContinuous()) textField.setPrecision(143);
    }
  }


  @Override
  protected void setSpan(IPropertyContext updater) {
    this.updater = updater;
  }


  @Override
  public void onPropertyUnbound(IPropertyWrapper x) {
    updater = null;
  }


  // Applies the state of the property onto the property text field.
  @Override
  protected void applyToWidget() {
    PropertyBinding binding = getProperty2();
    if (binding == null) return;
    setTooltip(binding.getAnnotations().getTooltip());
    boolean isValid, unitError;
    String createMessage, checkWarning;

    // Each case reads the value, validity, property error and check warning at the granularity of
    // this widget, either the whole property, one element or one matrix cell.
    switch (type) {
      case Array:
        text = readStringValue();
        isValid = binding.isValid(index);
        createMessage = binding.getPropertyError(index);
        checkWarning = binding.getCheckWarning(index);
        PropAnnotationInfo.IndexFlags propDis = binding.getAnnotations().getIndexFlags();
        // For arrays a flagged index disables the field, and the matrix case below reads the flag
        // the same way.
        if (propDis != null) textField.setEnabled(!propDis.isFlagged(index));
        break;

      case Matrix:
        text = binding.getString(index, subIndex);
        isValid = binding.isValid(index, subIndex);
        createMessage = binding.getPropertyError(index, subIndex);
        checkWarning = binding.getCheckWarning(index, subIndex);
        propDis = binding.getAnnotations().getIndexFlags();
        if (propDis != null) textField.setEnabled(!propDis.isFlagged(index, subIndex));
        break;

      default:
        text = binding.getString();
        isValid = binding.isValid();
        createMessage = binding.getPropertyError();
        checkWarning = binding.getCheckWarning();
        break;
    }

    // unitError is true when there is no unit message, which is the opposite of its name. It is
    // only queried for a valid value, and in that case createMessage is replaced by the unit
    // message, which may be null.
    unitError = true;

    if (isValid) {
      createMessage = binding.getUnitError(index, subIndex);
      unitError = (createMessage == null);
    }

    boolean checkWarn = checkWarning != null;
    applyEditFieldInfo();

    // Re-enables focus resets that a failed commit may have switched off.
    refreshOnFocus = true;
    // Events are suspended while the text and style are set and resumed in finally, so that an
    // exception in any step still leaves the field's events on.
    textField.suspendEvents();
    try {
      String displayText = computeDisplayText();

      // The text is only replaced when it differs from the displayed text.
      if (!textField.getText().equals(displayText)) {
        textField.localizeIfNeeded(displayText);
      }

      updateWidget();
      applyValidationStyle(isValid, unitError, checkWarn, new String[]{createMessage, checkWarning});
    }
    finally {
      textField.resumeEvents();
    }
  }


  @Override
  public void updateWidget() { applyAnnotations(textField); }

  @Override
  protected void applyAnnotation(CsWidget widget, PropAnnotationInfo.Annotation k) {
    super.applyAnnotation(widget, k);
    applyTextAlignment(widget, k);
  }

  /**
   * The colour is chosen in order of priority: an invalid value is red, then a unit correction or
   * check warning is orange-red, otherwise the widget's foreground or the system text colour is
   * used.
   */
  protected void applyValidationStyle(boolean isValid, boolean unitError, boolean checkWarn, String[] messages) {
    ColorValue foreground;

    if (!isValid) {
      foreground = CsColor.ERRORRED;
    } else if (!unitError) {
      foreground = CsColor.ORANGERED; // Unit correction
    } else if (checkWarn) {
      foreground = CsColor.ORANGERED; // Warning
    } else {
      foreground = getForeground() != null ? getForeground() : CsSystemColor.TEXT;
    }
    textField.setForegroundColor(foreground);

    String tooltipText = null;

    if (messages != null) {
      for (String msg : messages) {
        if (msg != null) {
          // Each non-null message is localized and appended on its own line after a leading "#". A
          // trailing period is cut after each append, so {"Too large.", null} gives "#" plus the
          // localized message without its final period.
          tooltipText = (tooltipText == null ? "#" : tooltipText + "\n") + FlLocale.getErrorString(msg);
          if (tooltipText.endsWith(".")) {
            tooltipText = tooltipText.substring(0, tooltipText.length() - 1);
          }
        }
      }
    }

    // Without messages, the text itself becomes the tooltip when its estimated width (7 per
    // character) is too large. It is compared with getPosX, which is raised to 150 for grow policy
    // 1 or 3 or horizontal alignment 9, or with the width's size when getPosX is 0. For example,
    // 30 characters give 210, which exceeds 150, so the text is shown.
    if (tooltipText == null && !plainText) {
      String text = textField.getTrimmedText();
      int measure = text.length() * 7;
      int posX = textField.getPosX();
      int minLength = 150;
      if (textField.getLayoutInfo() instanceof CsGridLayoutInfo) {
        int hint = ((CsGridLayoutInfo) textField.getLayoutInfo()).getGrowPolicy();
        if (posX < minLength && (hint == 3 || hint == 1)) {
          posX = minLength;
        }
      } else if (textField.getLayoutInfo() instanceof CsExtendedGridLayoutInfo) {
        int hint = ((CsExtendedGridLayoutInfo) textField.getLayoutInfo()).getHorizontalAlignment();
        if (posX < minLength && hint == 9) {
          posX = minLength;
        }
      }
      if ((measure > posX && posX != 0) || (posX == 0 && measure > width.getSize())) {
        textField.setToolTip("#" + text);
      } else {
        textField.setToolTip(tooltip);
      }
    } else {
      textField.setToolTip(tooltipText);
    }
  }


  @Override
  protected void applyUpdate() {
    commitValue(true);
  }


  /** Assign the value currently in the text field to the property. When throwErrors is false errors are not rethrown. */
  private void commitValue(boolean throwErrors) {
    PropertyBinding binding = getProperty2();
    if (binding == null) return;

    // Plain-text fields and fields that do not use display text commit the raw text, and the
    // others commit it trimmed.
    String newValue = (plainText || !useDisplayText) ? textField.getText() : textField.getTrimmedText();
    // An unchanged value writes nothing and does not flush the context.
    if (newValue.equals(text)) return;

    String oldText = text;
    text = newValue;

    boolean createSuccess = true;
    String[] messages = null;
    String checkWarning = null;

    try {
      switch (type) {
        case Array:
          writeValue(newValue);
          break;

        case Matrix:
          // A matrix widget bound to a one-dimensional array type writes by subIndex alone; any
          // other type is written by both indices.
          switch (binding.getType()) {
            case STRING_ARRAY:
            case DOUBLE_ARRAY:
            case INT_ARRAY:
              binding.setIndex(newValue, subIndex);
              break;
            default:
              binding.setIndex(newValue, index, subIndex);
              break;
          }
          break;

        default:
          binding.set(newValue);
          break;
      }

      // The context is flushed after every successful write unless the annotations suppress
      // updates.
      if (!binding.getAnnotations().isUpdateSuppressed()) {
        updater.flush();
      }
    } catch (IllegalEvaluationException e) {
      // Restore the previous text
      text = oldText;
      if (throwErrors) throw e;
    } catch (FlException e) {
      createSuccess = false;
      // The thrown error becomes the only message and the field is styled as invalid.
      refreshOnFocus = false;  // Don't reset according to property state
      messages = new String[]{e.niceString(true, true)};
      if (throwErrors) throw e;
    } finally {
      // After a write that did not throw, validity, the property error and the check warning are
      // read back from the binding.
      if (createSuccess) {
        switch (type) {
          case Array:
            createSuccess = binding.isValid(index);
            messages = new String[]{binding.getPropertyError(index)};
            checkWarning = binding.getCheckWarning(index);
            break;

          case Matrix:
            createSuccess = binding.isValid(index, subIndex);
            messages = new String[]{binding.getPropertyError(index, subIndex)};
            checkWarning = binding.getCheckWarning(index, subIndex);
            break;

          default:
            createSuccess = binding.isValid();
            messages = new String[]{binding.getPropertyError()};
            checkWarning = binding.getCheckWarning();
            break;
        }
      }

      boolean unitSuccess = true;
      // For a valid value the message list is replaced by the stored unit error, and a non-null
      // unit error marks a unit correction.
      if (createSuccess) {
        messages = new String[]{binding.getStoredUnitError(index, subIndex)};
        unitSuccess = (messages[0] == null);
      }

      boolean checkWarn = checkWarning != null;

      // The check warning is appended only for a valid value, so an invalid value shows just its
      // error.
      if (createSuccess) {
        if (messages == null) {
          messages = new String[]{checkWarning};
        } else {
          messages = FlStringUtil.concatArrays(messages, new String[]{checkWarning});
        }
      }

      applyValidationStyle(createSuccess, unitSuccess, checkWarn, messages);

      // For an invalid value the subclass hook receives the text that was there before the edit.
      if (!createSuccess) {
        onValueChanged(oldText);
      }
    }
  }


  /** Called with the previous text when the new value is not valid. Does nothing by default. */
  protected void onValueChanged(String oldText) {}


  private void writeValue(final String value) {
    // Sets a single element of an array property
    PropertyBinding binding = getProperty2();
    final PropertyCheck check = binding.getCheck();
    // An indexed check takes the single value inside an action run by the context.
    if (check instanceof IndexedCheck) {
      updater.runWithAction(new IPropertyContext.Action() {
        @Override
        public void execute() {
          ((IndexedCheck) check).setValue(value, index);
        }
      });
    } else {
      boolean isStringArrayProperty;

      switch (binding.getType()) {
        case STRING_ARRAY:
        case DOUBLE_ARRAY:
        case INT_ARRAY:
          isStringArrayProperty = true;
          break;
        default:
          isStringArrayProperty = false;
          break;
      }

      // A string, double or int array that is small is replaced whole through binding.set, and any
      // other array or type falls through to setIndex.
      if (isStringArrayProperty) {
        // Small arrays with few characters are set as a whole
        String[] array = binding.getStringArray();
        // Small means at most 3 elements whose other entries hold at most 10 characters together,
        // for example {"1","2","3"}. Such arrays are replaced whole, extended with empty entries
        // when the index is past the end; larger arrays are set per index.
        boolean small = array.length <= 3;
        if (small) {
          int chars = 0;
          for (int i = 0; i < array.length; i++) {
            if (i != index) {
              chars += array[i].length();
            }
          }
          small = chars <= 10;
        }
        // For example, with {"1","2"} and index 3 the copy grows to 4 entries, entry 2 is filled
        // with "" and entry 3 gets the value, giving {"1","2","",value}. When index equals the old
        // length, no filling is needed.
        if (small) {
          String[] newArray = Arrays.copyOf(array, Math.max(array.length, index + 1));
          if (index > array.length) Arrays.fill(newArray, array.length, index, "");
          newArray[index] = value;
          binding.set(newArray);
          return;
        }
      }

      binding.setIndex(value, index);
    }
  }


  private String computeDisplayText() {
    PropertyBinding binding = getProperty2();
    String disabledText = binding.getAnnotations().getDisabledText();

    // The disabled text is shown while the associated active property is false
    if (disabledText != null) {
      // Without an annotated name the active property is the property's name followed by "active",
      // for example "speed" gives "speedactive".
      String name = binding.getAnnotations().getActivePropertyName();
      if (name == null) {
        name = binding.getName() + "active";
      }
      if (!getProperty2().getContainingPropSet().getProperty(name).getBoolean()) {
        return disabledText;
      }
    }
    switch (type) {
      case Array:
        return readStringValue();

      case Matrix:
        return binding.getString(index, subIndex);

      default:
        return binding.getString();
    }
  }


  @Override
  public void focusGained(CsFocusEvent e) {
    // Selecting all of the text after reset2 lets typing replace the whole value.
    if (refreshOnFocus) {
      reset2();
      textField.setSelection(0, textField.getText().length());
    }
  }


  @Override
  public void focusLost(CsFocusEvent e) {
    // The trigger listener for Enter also reaches this method, so Enter and leaving the field
    // behave the same.
    clearState();
    if (refreshOnFocus) {
      reset2();
    }
  }


  @Override
  public boolean synchronizeWithClient() {
    return false;
  }

  private CsTextField.Width widthFor(IAnnotation.WidgetSize sizeHint) {
    switch (sizeHint) {
      case XSMALL:
        return CsTextField.Width.XSMALL;
      case SMALL:
        return CsTextField.Width.SMALL;
      case MEDIUM:
        return CsTextField.Width.MEDIUM;
      case LARGE:
        return CsTextField.Width.LARGE;
      case XLARGE:
        return CsTextField.Width.XLARGE;
      case HUGE:
        return CsTextField.Width.HUGE;
      // DEFAULT and any other hint fall through, and the choice then depends on type: SMALL for a
      // matrix cell and MEDIUM otherwise.
      default:
    }
    if (type.equals(Type.Matrix)) {
      return CsTextField.Width.SMALL;
    }
    return CsTextField.Width.MEDIUM;
  }


  /** When set, the text field is created non-editable */
  public void setCompact(boolean compact) {
    this.compact = compact;
  }


  /**
   * If {@link PropertyAnnotations#getIndexActivation()} is specified or the array may be shorter,
   * returns "" for an index beyond the end of the array.
   *
   * @return The value to be displayed in this widget.
   */
  private String readStringValue() {
    String stringValue = "";

    PropertyAnnotations annotations = getProperty2().getAnnotations();
    // When index activation or variable length applies, the array may be shorter than the index,
    // so its length is checked before reading and "" is returned past the end.
    if (annotations.getIndexActivation() != null || annotations.hasVariableLength()) {
      PropertyBinding holder = getProperty2();
      String[] strings = holder.getStringArray();
      if (index < strings.length) {
        stringValue = holder.getString(index);
      }
    } else {
      stringValue = getProperty2().getString(index);
    }
    return stringValue;
  }

  @Override
  public void setAlignment(int alignment) {
    // Only alignment constants 1, 2 and 3 are accepted, and 1 is the default.
    if (alignment != 1 && alignment != 2 && alignment != 3) {
      throw new IllegalArgumentException("Unsupported text alignment constant: " + alignment);
    }
    textAlignment = alignment;
  }

  @Override
  public int getAlignment() {
    return textAlignment;
  }

  /** The precision format of the numbers the field shows; -1 (the default) keeps the field's own. */
  public void setPrecisionFormat(int precisionFormat) {
    this.precisionFormat = precisionFormat;
    if (textField != null && precisionFormat != -1) textField.setPrecision(precisionFormat);
  }

  /** Whether the field fills the width of its grid cell; only before the field is built. */
  public void setFillWidth(boolean fillWidth) {
    this.fillWidth = fillWidth;
  }

  public void setWordWrap(boolean wordWrap) {
    this.wordWrap = wordWrap;
  }
}
