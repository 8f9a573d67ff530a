package com.zentaria.guiappl.view;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.util.classes.WidgetSettings;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsLayoutGroup;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Grid panel that lays out feature widgets row by row.
 */
public class ContainerPanel extends FeatureWidget {
  /**
   * Keyed by tag or parameter name; a second child with the same key replaces the first, so later
   * bind, refresh and attach calls reach only the last one.
   */
  protected HashMap<String, FeatureWidget> children = new HashMap<String, FeatureWidget>();
  protected HashSet<FeatureWidget> childSet = new HashSet<FeatureWidget>();

  private ApplFeatureViewInfo viewInfo;
  private CsGridPanel gridPanel;
  private CsLayoutGroup layoutGroup;
  /**
   * Label context of the most recent divider or label; fields added afterwards take it in
   * initProperties, so a divider must be added before the fields it heads.
   */
  private WidgetSettings rowSpacing;

  /**
   * Creates a container for various widgets.
   *
   * @param tag the tag of this widget
   * @param viewInfo the view info for the containing view
   */
  public ContainerPanel(String tag, ApplFeatureViewInfo viewInfo) {
    this(tag, viewInfo, new CsLayoutGroup());
  }

  /**
   * Creates a container for various widgets.
   *
   * @param tag the tag of this widget
   * @param viewInfo the view info for the containing view
   * @param layoutGroup the layout group the view belongs to
   */
  public ContainerPanel(String tag, ApplFeatureViewInfo viewInfo, CsLayoutGroup layoutGroup) {
    gridPanel = new CsGridPanel(tag, null);
    widget = gridPanel;
    // A single weighted column; placeBinding sets it again whenever a row uses dimension 0.
    gridPanel.stretchColumns(new int[]{1});
    this.viewInfo = viewInfo;
    this.layoutGroup = layoutGroup;
  }

  /**
   * Adds a parameter field, i.e. label, control and possibly unit widget.
   *
   * @param paramName the name of the parameter this widget is bound to
   * @param row is the row to be added
   * @param containedWidget the control which visualizes the parameter
   * @param options contains additional parameters for the ContainerPanel
   * @return the next free row
   */
  public int addField(String paramName, int row, AbstractFeatureWidget containedWidget, ViewOptions options) {
    containedWidget.initProperties(rowSpacing);
    FeatureParamView binding = new FeatureParamView(viewInfo, paramName, options, containedWidget);
    this.children.put(paramName, binding);
    return placeBinding(binding, row, options);
  }

  /**
   * Adds a parameter field, i.e. label, control and possibly unit widget, for an indexed parameter
   *
   * @param paramName the name of the parameter this widget is bound to
   * @param index the index of the added parameter
   * @param row is the row to be added
   * @param containedWidget the control which visualizes the parameter
   * @param options contains additional parameters for the ContainerPanel
   * @return the next free row
   */
  public int addIndexedField(String paramName, int index, int row, AbstractFeatureWidget containedWidget, ViewOptions options) {
    containedWidget.initProperties(rowSpacing);
    FeatureParamView binding = new FeatureParamView(viewInfo, paramName, index, options, containedWidget);
    // The key joins name and index with no separator, so "a1" at index 2 and "a" at index 12 share
    // the key "a12".
    this.children.put(paramName + index, binding);
    return placeBinding(binding, row, options);
  }

  /**
   * Adds a single valued variable the container.
   *
   * @param variable, the specification of the variable
   * @param row, the current row
   * @param options, additional parameters for the ContainerPanel
   * @return the next row
   */
  public int addVariable(VariableDataBase variable, int row, ViewOptions options) {
    String name = variable.name();
    AbstractFeatureWidget containedWidget = new ScalarFieldControl(viewInfo, name);
    // The symbol is applied only when the first part is hidden.
    if (!options.isShowFirst()) {
      containedWidget.applySymbol(name);
    }
    containedWidget.initProperties(rowSpacing);
    FeatureParamView binding = new FeatureParamView(viewInfo, name, options, containedWidget);
    this.children.put(name, binding);
    return placeBinding(binding, row, options);
  }

  /**
   * Adds a physical quantity to the ContainerPanel. Type determined automatically from its name.
   *
   * @param q, the quantity to be added
   * @param row, is the row to put the quantity
   * @param simple flag passed on to {@link #addArray}
   * @return the next free row
   */
  public int addQuantity(PhysicalQuantityID q, int row, boolean simple) {
    return addArray(q.varName(), row, simple, new ViewOptions());
  }

  /**
   * Adds an array as a bound component to the ContainerPanel
   *
   * @param name the name of the array, note that the ParamSpec must exist before the call!
   * @param row the row to use
   * @param simple flag if the control is placed in a card panel
   * @param options additional options for the ContainerPanel
   * @return the next free row
   */
  public int addArray(String name, int row, boolean simple, ViewOptions options) {
    // The row count picks the control: 1 row gives a scalar field, n by 1 a column table, and
    // anything wider a matrix view.
    int[] dim = viewInfo.getData().getParamSpec(name).getDims(1);
    AbstractFeatureWidget widget = null;
    if (dim[0] == 1) {
      widget = new ScalarFieldControl(viewInfo, name);
    } else {
      if (dim[1] == 1) {
        widget = new EquMatrixTable(viewInfo, name);
      } else {
        widget = new MatrixView(viewInfo, name);
      }
    }
    widget.applySymbol(name);
    return addArrayWithControl(name, row, simple, widget, options);
  }

  /**
   * Adds an array as a bound component to the ContainerPanel with a desired component for arrays
   *
   * @param name the name of the array, note that the ParamSpec must exist before the call!
   * @param row the row to use
   * @param simple flag if the control is placed in a card panel
   * @param widget, the component to be put instead of the default one for a quantity
   * @param options additional options for the ContainerPanel
   *
   * @return the next free row
   */
  public int addArrayWithControl(String name, int row, boolean simple, AbstractFeatureWidget widget, ViewOptions options) {
    // The coordinate-system selector takes its own row above the array control, and its parameter
    // is the array name followed by the CSYS suffix.
    ComboBoxView compsel = new ComboBoxView(viewInfo, name + VariableDB.ApiRes.CSYS.name(), 0);
    ViewOptions compSelOptions = options.hideSecond();
    FeatureParamView compselector = new FeatureParamView(viewInfo, name + VariableDB.ApiRes.CSYS.name(),
        compSelOptions, compsel);
    this.children.put(name + VariableDB.ApiRes.CSYS.name(), compselector);
    int nextRow = placeBinding(compselector, row, compSelOptions);
    // The default symbol is applied only when the caller's widget has no properties of its own.
    if (widget.getWidgetProps() == null) {
      widget.applySymbol(name);
    }
    if (!simple) {
      ViewOptions localopts = new ViewOptions();
      // The binding is built with localopts.hideThird().hideFirst(), but placeBinding receives
      // localopts itself, so the layout reads those options.
      FeatureParamView binding = new FeatureParamView(viewInfo, name, localopts.hideThird().hideFirst(), widget);
      this.children.put(name, binding);
      return placeBinding(binding, nextRow, localopts);
    } else {
      CardGroupView cardGroup = new CardGroupView(name + "_cardpanel", viewInfo, layoutGroup);
      // In the simple case the control sits in column 1 inside a card group, and the returned row
      // is the one after the group.
      int newRow = addComponentAt(cardGroup, nextRow, 1);
      ContainerPanel cardPanel = new ContainerPanel(name + "panel", viewInfo);
      cardPanel.addField(name, 0, widget, new ViewOptions().hideThird().hideFirst().setDimension(0));
      cardGroup.addPanel(name, cardPanel);
      return newRow;
    }
  }

  /**
   * Adds a variable as an array component to the ContainerPanel
   *
   * @param var, the specification of the variable
   * @param row, the current row
   * @param simple, flag if the control is placed in a card panel
   * @param options, additional parameters for the ContainerPanel
   * @return the next free row
   */
  public int addVariableArray(VariableDataBase var, int row, boolean simple, ViewOptions options) {
    String name = var.name();
    int[] dim = var.size();
    // This uses the VAR_CSYS suffix, appended through string concatenation instead of name().
    ComboBoxView compsel = new ComboBoxView(viewInfo, name + VariableDB.ApiRes.VAR_CSYS, 0);
    ViewOptions compSelOptions = options.hideSecond();
    FeatureParamView compselector = new FeatureParamView(viewInfo, name + VariableDB.ApiRes.VAR_CSYS,
        compSelOptions, compsel);
    this.children.put(name + VariableDB.ApiRes.VAR_CSYS, compselector);
    int nextRow = placeBinding(compselector, row, compSelOptions);
    AbstractFeatureWidget widget;
    if (dim[0] == 1) {
      widget = new ScalarFieldControl(viewInfo, name);
    } else {
      if (dim[1] == 1) {
        widget = new EquMatrixTable(viewInfo, name);
      } else {
        widget = new MatrixView(viewInfo, name);
      }
    }
    widget.applySymbol(name);

    if (!simple) {
      ViewOptions localopts = new ViewOptions();
      FeatureParamView binding = new FeatureParamView(viewInfo, name, localopts.hideThird().hideFirst(), widget);
      this.children.put(name, binding);
      return placeBinding(binding, nextRow, localopts);
    } else {
      CardGroupView cardGroup = new CardGroupView(name + "_cardpanel", viewInfo, layoutGroup);
      int newRow = addComponentAt(cardGroup, nextRow, 1);
      ContainerPanel cardPanel = new ContainerPanel(name + "panel", viewInfo);
      cardPanel.addField(name, 0, widget, new ViewOptions().hideThird().hideFirst().setDimension(0));
      cardGroup.addPanel(name, cardPanel);
      return newRow;
    }
  }

  /** Add a text label to the panel.
   *
   * @param tag the tag of the label
   * @param text the text in the field
   * @param row the row where to add the label
   * @param columnSpan the number of columns to span
   * @param bold flag if bold should be used (for headings)
   * @return the next row
   */
  public int addTextRow(String tag, String text, int row, int columnSpan, boolean bold) {
    placeInGrid(new HtmlLabelWidget(tag, text, bold), row, 0, columnSpan);
    // Pre-increment returns row + 1, the next free row.
    return ++row;
  }

  /** 
   * Add a check box to the panel.
   * 
   * @param tag the tag of the label
   * @param text the text in the field
   * @param row the row where to add the label
   * @param column the column to place the checkbox at
   * @param columnSpan the number of columns to span
   * @param bold flag if bold should be used (for headings)
   * @return the next row
   */
  public int addCheckBox(String tag, String text, int row, int column, int columnSpan, boolean bold) {
    // This places an HTML label, not a checkbox widget.
    placeInGrid(new HtmlLabelWidget(tag, text, bold), row, column, columnSpan);
    return ++row;
  }
  
  /** Add a text label to the panel.
   *
   * @param tag the tag of the label
   * @param text the text in the field
   * @param row the row where to add the label
   * @param column the column to place the label at
   * @param maxColumnSpan the number of columns to span
   * @return the next row
   */
  public int addText(String tag, String text, int row, int column, int maxColumnSpan) {
    placeInGrid(new BoundLabelWidget(tag, text), row, column, maxColumnSpan);
    return ++row;
  }

  /**
   * Add a checkbox in the second column.
   *
   * @param tag the tag of the widget
   * @param checkBoxText the text displayed besides the checkbox
   * @param row the current row to add the checkbox at
   * @param columnSpan the number of columns to span
   * @return the next free row
   */
  public int addCheckBoxAt(String tag, String checkBoxText, int row, int columnSpan) {
    // Column 1 is the second of the three grid columns; this places a plain label there.
    placeInGrid(new BoundLabelWidget(tag, checkBoxText), row, 1, columnSpan);
    return ++row;
  }

  /**
   * Adds the widgets from a {@link FeatureParamView} starting at the given row.
   *
   * @param binding, the binding to be added to the container
   * @param row, the row to be added
   * @param options, the layout options
   * @return the next free row
   */
  private int placeBinding(FeatureParamView binding, int row, ViewOptions options) {
    // The entries are label, dimension widget, control and unit, in that order; entry 2 is
    // dereferenced below, so it must not be null.
    FeatureWidget[] rowWidgets = binding.getSubWidgets();
    if (rowWidgets[0] != null && options.isShowThird()) {
      // The label takes a whole row of its own across all three columns and moves the following
      // widgets down one row.
      placeInGrid(rowWidgets[0], row++, 0, 3);
    }
    if (rowWidgets[1] != null && options.getDimension() > 0) {
      placeComponent(rowWidgets[1], row, 0);
    }
    // reset the column grid for later usage
    if (options.getDimension() == 0) {
      gridPanel.stretchColumns(new int[]{1});
    }
    if (rowWidgets[2] != null) {
      // With dimension 0 the control spans two columns, or three when there is no unit or the unit
      // is hidden; for example, dimension 1 with a unit shown gives a span of 1.
      int span = 2 - options.getDimension();
      if (rowWidgets[3] == null || !options.isShowSecond()) {
        span++;
      }
      placeInGrid(rowWidgets[2], row, options.getDimension(), span);
    }
    if (rowWidgets[3] != null && options.isShowSecond()) {
      placeInGrid(rowWidgets[3], row, 2, 1);
    }
    // sub widgets of the control go on the following rows
    if (rowWidgets[2].getSubWidgets() != null) {
      for (FeatureWidget widget : rowWidgets[2].getSubWidgets()) {
        // Each sub widget goes on its own row below the control, so the returned row comes after
        // the last of them.
        placeInGrid(widget, ++row, options.getDimension(), 3 - options.getDimension());
      }
    }
    return ++row;
  }

  /**
   * Appends a "widget" at the current row and also increments the row.
   *
   * @param widget to be added at the current row
   * @return int the next free row
   */
  public int addComponent(FeatureWidget widget, int row) {
    return addComponentAt(widget, row, 0);
  }

  /** Adds a widget at the given column.
   *
   * @param widget the widget to add
   * @param row the row at which to add the widget
   * @param column the column to use
   * @return the next row
   */
  public int addComponentAt(FeatureWidget widget, int row, int column) {
    // The span fills up to column 3: column 1 spans 2 columns.
    placeInGrid(widget, row, column, 3 - column);
    this.children.put(widget.getWidget().getTag(), widget);
    return ++row;
  }

  /**
   * Adds a divider with a Label to the ContainerPanel.
   *
   * @param divider, the divider field to be put into the container panel
   * @param row, the row where the divider has to be put
   * @return int, the next free row
   */
  public int addDivider(LabelledView divider, int row) {
    return addDividerAt(divider, row, 1);
  }

  /** Adds a divider at the given row, column.
   *
   * @param divider the divider to add
   * @param row the row to add the divider in
   * @param column the column to add the divider in
   * @return int, the next free row
   */
  public int addDividerAt(LabelledView divider, int row, int column) {
    placeInGrid(divider, row, column, 3 - column);
    this.children.put(divider.getWidget().getTag(), divider);
    // Fields added after this divider inherit its label context.
    rowSpacing = new WidgetSettings().withLabel(divider.getLabel());
    return ++row;
  }

  /**
   * Adds a divider field to the panel
   *
   * @param label the divider field to be put into the container panel
   * @param row   the row where the divider has to be put
   * @param column the column where the divider has to be put
   * @return int, the next free row
   */
  public int addLabel(DividerField label, int row, int column) {
    placeInGrid(label, row, column, 3 - column);
    this.children.put(label.getWidget().getTag(), label);
    rowSpacing = new WidgetSettings().withLabel(label.getLabel());
    return ++row;
  }

  /**
   * Returns the child widget with given tag.
   *
   * @param tag is the tag of the child widget to be found
   * @return the child widget
   */
  public FeatureWidget getChild(String tag) {
    return this.children.get(tag);
  }

  /** Adds a component spanning one column.
   * 
   * @param widget the widget to add
   * @param row the row where to add the widget 
   * @param column the column where to add the widget
   */
  private void placeComponent(FeatureWidget widget, int row, int column) {
    placeInGrid(widget, row, column, 1);
  }

  /** Adds a child component at a given row column in the grid.
   * 
   * @param widget the widget to add
   * @param row the row to use
   * @param column the column to use
   * @param columnSpan the column span to use
   */
  private void placeInGrid(FeatureWidget widget, int row, int column, int columnSpan) {
    gridPanel.addSpanningWidget(widget.getWidget(), row, column, 1, columnSpan);
    // Only these widget kinds are registered as children; other widgets are placed in the grid but
    // get no handler binding or refresh.
    if (widget instanceof AbstractFeatureWidget || widget instanceof BoundLabelWidget) {
      this.children.put(widget.getWidget().getTag(), widget);
    }
  }

  @Override
  public void bindModel(ModelDataAccess h) {
    // Children are visited in HashMap order, not in the order they were added.
    for (FeatureWidget widget : children.values()) {
      widget.bindModel(h);
    }
  }

  @Override
  public void onValueChanged() {
    for (FeatureWidget widget : children.values()) {
      widget.onValueChanged();
    }
  }

  /**
   * Fires the changed event of all children
   */
  @Override
  public void fireChanged() {
    for (FeatureWidget widget : children.values()) {
      widget.fireChanged();
    }
  }

  public CsLayoutGroup getLayoutGroup() {
    return this.layoutGroup;
  }

  @Override
  public void attach() {
    for (FeatureWidget widget : children.values()) {
      widget.attach();
    }
  }

  @Override
  protected void detach() {
    for (FeatureWidget widget : children.values()) {
      widget.detach();
    }
  }
}
