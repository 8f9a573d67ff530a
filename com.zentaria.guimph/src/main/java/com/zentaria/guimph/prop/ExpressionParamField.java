package com.zentaria.guimph.prop;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.model.operations.IPropExpressionInfo;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.selections.GeomObjectSelectionFilter;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropValue;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.propwidgets.PropertyWidget;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;

/**
 * The edit field of an expression property: it shows the property's expression, and an entered
 * expression is set to the property (through its owner, a feature's set, which the history records),
 * as is a changed one when the field is left; its quick menu offers expressions to replace it with.
 */
public class ExpressionParamField extends PropertyWidget implements ICsTriggerListener
{
  private final IAnnotation.WidgetType widgetType;
  /** The element of an array property that the field shows, or -1 for the whole property. */
  private final int index;
  /** The row of a matrix property whose element of the index the field shows, or -1 for no matrix. */
  private final int row;
  private ExpressionQuickMenu quickMenu;
  private IPropExpressionInfo expressionInfo;

  /**
   * @param widgetType the kind of widget the property's annotation asks for, or null
   */
  public ExpressionParamField(String propertyName, IAnnotation.WidgetType widgetType)
  {
    this(propertyName, propertyName, -1, widgetType);
  }

  /** The field of the element of the index of an array property. */
  public ExpressionParamField(String tag, String propertyName, int index, IAnnotation.WidgetType widgetType)
  {
    this(tag, propertyName, -1, index, widgetType);
  }

  /** The field of the element of the row and index of a matrix property. */
  public ExpressionParamField(String tag, String propertyName, int row, int index, IAnnotation.WidgetType widgetType)
  {
    super(tag, propertyName);
    this.row = row;
    this.index = index;
    this.widgetType = widgetType;
  }

  public IAnnotation.WidgetType getWidgetType()
  {
    return widgetType;
  }

  public CsWidget createWidget()
  {
    CsTextField field = new CsTextField(getTag(), CsTextField.Width.LARGE);
    field.addTriggerListener(this);
    // leaving the field sets its expression, as Enter does, when it is not what the property shows
    field.addFocusListener(new CommitOnLeaveListener(field, () -> getBinding() == null ? null : text(getProperty()), () -> triggerActivated(null)));
    return field;
  }

  public void setQuickMenu(ExpressionQuickMenu quickMenu)
  {
    this.quickMenu = quickMenu;
    quickMenu.addField(this);
  }

  public ExpressionQuickMenu getQuickMenu()
  {
    return quickMenu;
  }

  public void setExpressionInfo(IPropExpressionInfo expressionInfo)
  {
    this.expressionInfo = expressionInfo;
  }

  public IPropExpressionInfo getExpressionInfo()
  {
    return expressionInfo;
  }

  protected void refresh()
  {
    String text = text(getProperty());
    if (text != null)
      ((CsTextField) getWidget()).setValue(text);
    mark();
  }

  /** Marks the field as the settings mark an invalid value (PropEdit): its text red, its error the tooltip. */
  private void mark()
  {
    PropertyBinding property = getBinding();
    if (property == null)
      return;
    boolean valid = row >= 0 ? property.isValid(row, index) : index < 0 ? property.isValid() : property.isValid(index);
    String error = row >= 0 ? property.getPropertyError(row, index) : index < 0 ? property.getPropertyError() : property.getPropertyError(index);
    CsTextField field = (CsTextField) getWidget();
    field.setForegroundColor(valid ? CsSystemColor.TEXT : CsColor.ERRORRED);
    field.setToolTip(valid || error == null ? null : "#" + FlLocale.getErrorString(error));
  }

  /** The text that shows the property's value, or null when there is none. */
  private String text(Property property)
  {
    // a reference's value is the entity that its bound value refers to (a plot group's data set)
    Object bound = property == null ? null : property.getPropValue();
    if (property != null && property.getType() == Property.PropertyType.REFERENCE && bound instanceof PropValue
      && ((PropValue) bound).getReference() != null)
      return ((PropValue) bound).getReference().tag();
    // an object selection's field shows its objects (an extrusion's input objects)
    else if (objects(property) != null)
    {
      java.util.Vector<String> names = new java.util.Vector<String>();
      objects(property).getNamesAndEntities(names, new java.util.Vector<ModelEntity>());
      return String.join(" ", names);
    }
    else if (property != null && row >= 0)
      return row < property.getStringMatrix().length && index < property.getStringMatrix()[row].length
        ? property.getString(row, index) : "";
    else if (property != null)
      return index < 0 ? property.getString() : index < property.getStringArray().length ? property.getString(index) : "";
    return null;
  }

  /** The geometry feature's selection of objects that the property is (its input objects), or null. */
  private static GeomObjectSelection objects(Property property)
  {
    Object bound = property == null ? null : property.getPropValue();
    return property instanceof SelectionProperty && ((SelectionProperty) property).getSelectionFilter() instanceof GeomObjectSelectionFilter
      && bound instanceof PropValue && ((PropValue) bound).getContainer() instanceof GeomFeature
      ? ((GeomFeature) ((PropValue) bound).getContainer()).selection(property.getName()) : null;
  }

  private void set(PropertyBinding property, String expression)
  {
    Object bound = getProperty() == null ? null : getProperty().getPropValue();
    GeomObjectSelection objects = objects(getProperty());
    // the names typed in an object selection's field are its objects
    if (objects != null)
      objects.set(ParseUtil.parseList(expression));
    // a reference (a plot's or evaluation's data set) is set to its feature, which resolves it to the entity
    else if (property.getType() == Property.PropertyType.REFERENCE && bound instanceof PropValue
      && ((PropValue) bound).getContainer() instanceof PropFeature)
      ((PropFeature) ((PropValue) bound).getContainer()).set(property.getName(), expression);
    else if (row >= 0)
      property.setIndex(expression, row, index);
    else if (index < 0)
      property.set(expression);
    else
      property.setIndex(expression, index);
  }

  /** Sets the expression to the property and shows it. */
  public void setExpression(String expression)
  {
    PropertyBinding property = getBinding();
    if (property != null)
      set(property, expression);
    ((CsTextField) getWidget()).setValue(expression);
    mark();
  }

  /** An entered expression is set to the property. */
  public void triggerActivated(CsTriggerEvent event)
  {
    PropertyBinding property = getBinding();
    if (property != null)
      set(property, ((CsTextField) getWidget()).getValue());
    mark();
  }
}
