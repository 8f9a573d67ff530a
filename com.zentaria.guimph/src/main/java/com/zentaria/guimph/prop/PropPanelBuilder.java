package com.zentaria.guimph.prop;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.propwidgets.PropCheckBox;
import com.zentaria.propwidgets.PropCombo;
import com.zentaria.propwidgets.PropEdit;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.propwidgets.PropListBox;
import com.zentaria.propwidgets.PropPanel;
import com.zentaria.propwidgets.PropTree;
import com.zentaria.propwidgets.PropWidgetBase;
import com.zentaria.propwidgets.PropertyWidget;
import com.zentaria.propwidgets.SliderWidget;
import com.zentaria.widgets.AbstractCsListBox;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsLayoutGroup;
import com.zentaria.widgets.CsTextField;

import java.util.Arrays;
import java.util.function.Function;

/**
 * Lays out the properties of a set in a panel: a label and a widget per visible property (neither
 * hidden nor internal, nor of a hidden widget), one row each, and for a choice of a hidden widget the properties registered
 * under its values, those of its value shown; an on/off property gets a check box, a choice a combo box of
 * the names of its values, a property annotated as a list a list box (as the grid panels below get them), a whole
 * number with a slider annotation a slider, an array an edit field per element (tagged name_N, as PropIndexedEdit tags it and
 * data access reads it), a matrix one per value (name_R_C), any other an edit field.
 */
public class PropPanelBuilder
{
  public static void addProperties(PropPanel panel, PropertySet props, String[] names, boolean oneColumn)
  {
    addProperties(panel, props, names, oneColumn, false);
  }

  /**
   * @param oneColumn whether the label is put above its widget rather than beside it
   * @param symbolColumn whether a column is kept free for the properties' symbols, before the widgets
   */
  public static void addProperties(PropPanel panel, PropertySet props, String[] names, boolean oneColumn,
    boolean symbolColumn)
  {
    int row = panel.getRowCount();
    int column = symbolColumn ? 1 : 0;
    for (String name : names)
    {
      Property property = props.getFromAllProperty(name);
      // a property hidden, internal or of a hidden widget (a choice that only selects what shows: a player's Mode) gets none
      if (property == null || property.getAnnotations().isHidden() || property.getAnnotations().isInternal()
        || inTable(name, props::getFromAllProperty, props.getNames()))
        continue;
      if (property.getAnnotations().getWidgetType() == IAnnotation.WidgetType.HIDDEN)
      {
        // but such a choice's value shows the properties registered under it (a player's Show count group on its Number of
        // frames), in a card a value that follows the value the shown feature has, as the cards of a choice of the sections'
        // FeatureGroupFactory do, their widgets bound with the panel's; a value with none (a coupling operator's axisymactive
        // off) shows no card
        if (property instanceof ConditionalChoiceProp)
        {
          ChoiceCards cards = new ChoiceCards(name);
          for (String value : ((ConditionalChoiceProp) property).getGroups())
          {
            PropPanel card = new PropPanel(name + "_" + value);
            card.makeNested();
            addProperties(card, props, ((ConditionalChoiceProp) property).getNames(value), oneColumn, symbolColumn);
            panel.getBoundWidgets().addAll(card.getBoundWidgets());
            cards.addCard(value, card);
          }
          panel.setColumnSpan(2);
          panel.addAt(cards, row++, column);
          panel.setColumnSpan(1);
        }
        continue;
      }
      if (isTable(property))
      {
        // a table (an export's expressions, a row each, a plot's parameters, a sweep's parameters) as a grid panel lays it
        // out, with its title, which takes the panel's width, as the grid panel's table takes its own
        PropGridPanel table = new PropGridPanel(name + "_table");
        addProperties(null, table, props, new String[] { name }, oneColumn, false);
        panel.setColumnSpan(2);
        panel.setFillPolicy(CsGridPanel.FILL_BOTH);
        panel.setGrowPolicy(CsGridPanel.FILL_HORIZONTAL);
        panel.addAt(table, row++, column);
        panel.resetAlignment();
        panel.setColumnSpan(1);
        continue;
      }
      PropWidgetBase choice = choiceWidget(name, property);
      // a value that its choice list or list does not offer now (a data set's parameter value where it has none, which the
      // choice above it does not show) keeps an edit field, as the lists show only the values they offer (a choice list
      // no value too)
      if (choice instanceof PropCombo && !property.getString().isEmpty() || choice instanceof PropListBox)
        for (String value : property.getStringArray())
          if (!Arrays.asList(property.getCheck().getAllowedValues()).contains(value))
            choice = null;
      if (choice instanceof PropCheckBox)
      {
        // an on/off property's check box, labelled with its description, in a grid of its own that the view binds
        panel.addAt(cell(name, choice), row++, column);
        continue;
      }
      panel.addWidget(new CsLabel(name + "_label", property.getDescription()), row, 0);
      if (oneColumn)
        row++;
      if (choice != null)
      {
        // a choice list of the names of its values, or a list of values, in a grid of its own that the view binds
        panel.addAt(cell(name, choice), row++, oneColumn ? column : column + 1);
        continue;
      }
      // a slider of whole numbers (SliderWidget: a player's frame, its annotation's integer flag); a real number's slider
      // annotation (an arrow's scale factor, a range's bounds, whose {min, max} SliderWidget cannot read) gets an edit field
      PropAnnotationInfo.SliderInfo slider = property.getAnnotations().getSliderInfo();
      if (slider != null && !slider.isInteger())
        slider = null;
      if (slider == null && property.getType().name().endsWith("ARRAY"))
      {
        // an empty array (a cut point's coordinates, an export's expressions) gets its first field to be typed in
        for (int i = 0; i < Math.max(1, property.getStringArray().length); i++)
          panel.addAt(new ExpressionParamField(name + "_" + i, name, i, property.getAnnotations().getWidgetType()), row,
            (oneColumn ? column : column + 1) + i);
        row++;
        continue;
      }
      if ((property.getType() == Property.PropertyType.DOUBLE_MATRIX
        || property.getType() == Property.PropertyType.STRING_MATRIX) && property.getStringMatrix().length > 0)
      {
        // a matrix (a cut line's points, a coordinate system's base vectors): a row of fields a matrix row, a field a value (name_R_C)
        String[][] matrix = property.getStringMatrix();
        for (int r = 0; r < matrix.length; r++, row++)
          for (int i = 0; i < matrix[r].length; i++)
            panel.addAt(new ExpressionParamField(name + "_" + r + "_" + i, name, r, i, property.getAnnotations().getWidgetType()),
              row, (oneColumn ? column : column + 1) + i);
        continue;
      }
      PropertyWidget widget = slider != null ? new SliderWidget(name, slider.getMinMaxProperty())
        : new ExpressionParamField(name, property.getAnnotations().getWidgetType());
      // a file's name (a property browsed for) gets the widest of the text fields' widths (HUGE, 250), so that a path of
      // some 35 characters shows whole, where the field's own width (LARGE) shows some 14
      if (slider == null && property.getAnnotations().getBrowseInfo() != null)
        widget.getWidget().setPosition(CsTextField.Width.HUGE.getSize(), -1);
      panel.addAt(widget, row++, oneColumn ? column : column + 1);
    }
  }

  /**
   * Lays out the named properties of the set in a grid panel of property widgets, which the
   * panel's properties bind when the view shows it: a label and a widget a row (a check box of its
   * own for an on/off property, a combo box for a choice or a value of a list, a table for a matrix with a table
   * annotation, a tree for a group with a tree annotation, else an edit field); a named property that is a set or group lays out its own properties.
   *
   * @param window the window whose view shows the panel
   * @param oneColumn whether the label is put above its widget rather than beside it
   * @param symbolColumn whether a column is kept free for the properties' symbols, before the widgets
   */
  public static void addProperties(DesktopWindow window, PropGridPanel panel, PropertySet props, String[] names,
    boolean oneColumn, boolean symbolColumn)
  {
    addProperties(window, panel, props::getFromAllProperty, names, oneColumn, symbolColumn);
  }

  public static void addProperties(DesktopWindow window, PropGridPanel panel, PropertyGroup props, String[] names,
    boolean oneColumn, boolean symbolColumn)
  {
    addProperties(window, panel, props::getFromAllProperty, names, oneColumn, symbolColumn);
  }

  /** Lays out the named properties that the function finds (see above), below what the panel holds. */
  static void addProperties(PropGridPanel panel, Function<String, Property> props, String[] names,
    boolean oneColumn, boolean symbolColumn)
  {
    addProperties(null, panel, props, names, oneColumn, symbolColumn);
  }

  private static void addProperties(DesktopWindow window, PropGridPanel panel, Function<String, Property> props,
    String[] names, boolean oneColumn, boolean symbolColumn)
  {
    addProperties(window, panel, props, names, oneColumn, symbolColumn, panel.getRowCount());
  }

  /** Lays out the properties from the row on; returns the row after them. */
  private static int addProperties(DesktopWindow window, PropGridPanel panel, Function<String, Property> props,
    String[] names, boolean oneColumn, boolean symbolColumn, int row)
  {
    int column = symbolColumn ? 1 : 0;
    for (String name : names)
    {
      Property property = props.apply(name);
      if (property == null || property.getAnnotations().isHidden() || property.getAnnotations().getWidgetType() == IAnnotation.WidgetType.HIDDEN
        || inTable(name, props, names))
        continue;
      if (property instanceof PropertySet)
      {
        PropertySet set = (PropertySet) property;
        row = addProperties(window, panel, set::getFromAllProperty, set.getNames(), oneColumn, symbolColumn, row);
        continue;
      }
      if (property.getAnnotations().getTreeInfo() != null)
      {
        panel.add(new CsLabel(name + "_label", property.getDescription()), row, 0);
        panel.setFillPolicy(CsGridPanel.FILL_BOTH);
        panel.cellChanged(new PropTree(name, (PropertyGroup) property), row++, column + 1);
        panel.resetAlignment();
        continue;
      }
      if (property instanceof PropertyGroup && property.getType() == Property.PropertyType.GROUP)
      {
        PropertyGroup group = (PropertyGroup) property;
        row = addProperties(window, panel, group::getFromAllProperty, group.getAllNames(), oneColumn, symbolColumn, row);
        continue;
      }
      PropAnnotationInfo.TableInfo table = property.getAnnotations().getTableInfo();
      if (isTable(property))
      {
        // the table fills the room of its cells, as the tree above, and takes the panel's width; a table described by its
        // name alone (a material's contents table, below its section's title) has no title above it; below it the tool
        // bar of the actions it declares, if it shows one
        panel.setFillPolicy(CsGridPanel.FILL_BOTH);
        panel.setGrowPolicy(CsGridPanel.FILL_HORIZONTAL);
        new TableBuilder(window, panel, true, true, new CsLayoutGroup()).buildTable(table, name, name,
          name.equals(property.getDescription()) ? null : property.getDescription(), column + 2, true, table.isToolbarShown());
        panel.resetAlignment();
        row = panel.getRowCount();
        continue;
      }
      PropWidgetBase widget = choiceWidget(name, property);
      if (widget instanceof PropCheckBox)
      {
        panel.cellChanged(widget, row++, column);
        continue;
      }
      if (widget == null)
        widget = new PropEdit(name);
      panel.add(new CsLabel(name + "_label", property.getDescription()), row, 0);
      if (oneColumn)
        row++;
      panel.cellChanged(widget, row++, oneColumn ? column : column + 1);
      // a choice shown as radio buttons shows the properties of its values below it (a new card's name, or the form it shows)
      if (property instanceof ConditionalChoiceProp && property.getAnnotations().getWidgetType() == IAnnotation.WidgetType.RADIO)
        for (String value : ((ConditionalChoiceProp) property).getGroups())
          row = addProperties(window, panel, props, ((ConditionalChoiceProp) property).getNames(value), oneColumn, symbolColumn, row);
    }
    return row;
  }

  /**
   * The widget of a property to be chosen: a check box of its own for an on/off property, a combo box for a choice or
   * a value of a list, a list box for a property annotated as a list (several values chosen in it for an array);
   * null for another property.
   */
  private static PropWidgetBase choiceWidget(String name, Property property)
  {
    switch (property.getType())
    {
      case BOOLEAN:
      case ON_OFF:
        return new PropCheckBox(name, true);
      case CHOICE:
      case CONDITIONAL_CHOICE:
      case SELECTOR:
        return new PropCombo(name);
      default:
        if (property.getCheck() == null || property.getCheck().getAllowedValues() == null)
          return null;
        if (property.getAnnotations().getWidgetType() == IAnnotation.WidgetType.LIST)
          return new PropListBox(name, IAnnotation.WidgetSize.AUTO, IAnnotation.WidgetSize.AUTO, property.getType().name().endsWith("ARRAY")
            ? AbstractCsListBox.SelectionMode.MULTIPLE : AbstractCsListBox.SelectionMode.SINGLE);
        return new PropCombo(name);
    }
  }

  /** Whether the property is shown as a table: a matrix or an array (a row a value) with a table annotation. */
  private static boolean isTable(Property property)
  {
    return property.getAnnotations().getTableInfo() != null
      && (property.isMatrixType() || property.getType().name().endsWith("ARRAY"));
  }

  /**
   * Whether another of the properties shows the property in columns of its table (a sweep's value lists and units
   * beside its parameter names), so that it gets no widget of its own.
   */
  private static boolean inTable(String name, Function<String, Property> props, String[] names)
  {
    for (String other : names)
    {
      Property property = other.equals(name) ? null : props.apply(other);
      if (property != null && isTable(property) && property.getAnnotations().getTableInfo().getColumnGroups() != null
        && property.getAnnotations().getTableInfo().getColumnGroups().containsKey(name))
        return true;
    }
    return false;
  }

  /** A grid panel of the one property widget, which the view binds to its property. */
  private static PropGridPanel cell(String name, PropWidgetBase widget)
  {
    PropGridPanel cell = new PropGridPanel(name + "_cell");
    cell.cellChanged(widget, 0, 0);
    return cell;
  }
}
