/*
 * Builds the property blocks for table plots and tables: each nested block registers its
 * properties into a PropertySet for one feature, attaching choice checks from this package and
 * side effects that keep dependent settings consistent. HeightDataBlock and TableGeneralBlock
 * serve plots that read a table through a "table" reference; TableSettingsBlock serves either a
 * table itself or, when built with filled set, a plot of a filled table; TableStorageBlock covers
 * where rows are kept. Static helpers in TableGeneralBlock turn the chosen x-axis and plot column
 * settings into 1-based column numbers, reading the table that TableFeatureResolver finds.
 */
package com.zentaria.post.table;

import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.operations.OneToOneEffect;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.post.PostBlock;
import com.zentaria.post.events.PostEventHandler;
import com.zentaria.post.events.TablePropertySurfaceEvent;
import com.zentaria.post.events.TablePropertyEvent;
import com.zentaria.post.plot.SpectrumPlotUtil;
import com.zentaria.post.props.ColumnIndexProp;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TableBlocks {
  /**
   * Data settings of a height feature: it either follows its parent plot or takes one table column
   * checked by DataColumnProperty.
   */
  public static class HeightDataBlock extends PostBlock {
    public HeightDataBlock() {
      super("tableheight", "Data");
    }

    @Override
    public void collectProps(PropertySet properties, PropFeature feature) {
      // The default "parent" hides the column choice; "datacol" and "imagplot" appear only under
      // the "data" case.
      ChoiceProperty prop = new ChoiceProperty("heightdata", "Height_data", "parent", new String[] { "parent", "data" }, new String[] { "From_parent", "Data" });

      prop.registerProp("data", new ParamValueProperty("datacol", "Data", 1, new DataColumnProperty(feature)));

      prop.registerProp("data", new BooleanProp("imagplot", "Plot_imaginary_part", false));

      properties.registerProp(prop);
    }

    public boolean isDefaultExpanded() {
      return true;
    }
  }

  /**
   * General data settings of a table plot: the referenced table, the column feeding the x axis,
   * which columns are drawn, an optional frequency-spectrum transform and hidden flags.
   */
  public static class TableGeneralBlock extends PostBlock {
    public TableGeneralBlock() {
      super("general", "Data");
    }

    @Override
    public void collectProps(PropertySet properties, PropFeature feature) {
      // The "table" string starts with only "none"; the composite pairs it with a reference
      // property whose TableReferenceProperty offers the model's result tables.
      StringProperty tProp = new StringProperty("table", "Table", "none", new ChoiceOptions(new String[] { "none" }, new String[] { "None" }));
      CompositeProperty tContext = new CompositeProperty(tProp);

      // The feature must be a ResultFeature here, or the cast throws ClassCastException.
      TableReferenceProperty tReferenceProperty = new TableReferenceProperty((ResultFeature) feature, feature.getModel().result().table());

      ReferenceProperty referenceProp = new ReferenceProperty("table", "Table", tReferenceProperty);

      tContext.addProperty(referenceProp);

      properties.registerProp(tContext);

      String xLabel = "X_axis_data#x";
      String allLabel = "All_excluding_x-axis";
      // Polar plot groups label the x column as an angle; only the labels change, the property
      // names stay the same.
      if (PostOperationID.POLARGROUP.toString().equals(((ResultFeature) feature).getPlotGroup().getOperationID())) {
        xLabel = "X_angle_data#θ";
        allLabel = "All_excluding_angle#θ";
      }

      StringProperty xProp = new StringProperty("xaxisdata", xLabel, "auto", new ChoiceOptions(new String[] { "auto" }, new String[] { "Automatic" }));

      CompositeProperty xContext = new CompositeProperty(xProp);

      // One ColumnIndexProp instance checks both the single x column and the manual column list,
      // so enableTableMode below applies to both.
      ColumnIndexProp columnProperty = new ColumnIndexProp(feature);

      // The numeric column is the alternative to "auto"; getXAxisColumns reads it with getInt
      // whenever the value is not "auto".
      ParamValueProperty pv = new ParamValueProperty("xaxisdata", xLabel, "1", columnProperty);

      xContext.addProperty(pv);

      properties.registerProp(xContext);

      ChoiceProperty plotSelection = new ChoiceProperty("plotcolumninput", "Plot_columns", "all", new String[] { "all", "manual" }, new String[] { allLabel, "Manual" });

      ArrayProperty colsProp = new ArrayProperty("plotcolumns", "Columns", new String[0], columnProperty);

      colsProp.annotate().setWidgetType(IAnnotation.WidgetType.LIST);

      colsProp.annotate().setWidgetSize(IAnnotation.WidgetSize.LARGE).fill();

      // The column list shows only under the "manual" case; getPlotColumns reads it only then.
      plotSelection.registerProp("manual", colsProp);

      properties.registerProp(plotSelection);

      columnProperty.enableTableMode();

      Property p = new BooleanProp("plotcolumnsallowedvalues", "Trigger update", true);

      p.annotate().hidden().internal();

      properties.registerProp(p);

      ChoiceProperty transform = new ChoiceProperty("transform", "Transformation", "none", new String[] { "none", "spectrum" }, new String[] { "None", "Frequency_spectrum" });

      properties.registerProp(transform);

      transform.registerProp("none", new BooleanProp("imagplot", "Plot_imaginary_part", false));

      // Every spectrum property from SpectrumPlotUtil shows only under the "spectrum" transform.
      for (Property complexityProp : SpectrumPlotUtil.createProperties(feature)) {
        transform.registerProp("spectrum", complexityProp);
      }

      Property rtp = new BooleanProp("readytoplot", "Ready to plot automatically", true);

      rtp.annotate().hidden().internal();

      properties.registerProp(rtp);

      Property probeTag = new StringProperty("probetag", "Probe_tag", "none");

      probeTag.annotate().hidden().internal().readOnly();

      properties.registerProp(probeTag);
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager manager, PropFeature feature) {
      // The handler is attached to the feature first, then registered against the feature's
      // "table" property so reference changes reach TablePropertyEvent.
      PostEventHandler handler = TablePropertyEvent.getInstance();

      handler.onAttach(feature, manager);

      manager.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, "table", feature, handler.getEventType().toString(), false);
    }

    public boolean isDefaultExpanded() {
      return true;
    }

    /**
     * Returns the 1-based x column numbers, empty when no table resolves. With "auto", a table
     * that is filled and shown as filled uses column 1; an outer "parametric" input or a
     * PARAMETRIC analysis uses the input columns from 1 up to getNInput; STATIONARY uses none; any
     * other type, a missing one included, uses column 1. Any other setting returns the chosen
     * column alone.
     */
    public static int[] getXAxisColumns(PropFeature feature) {
      TableFeature table = TableFeatureResolver.findTable(feature);

      if (table == null) {
        return new int[0];
      }

      int[] xAxisCols = new int[0];

      if ("auto".equals(feature.getString("xaxisdata"))) {
        // Filled counts only when the table is filled and its format is "filled"; a filled table
        // shown as "all" falls through to the input rules.
        boolean filled = table.isFilled() && "filled".equals(table.getString("format"));

        SOL_ANALYSIS_TYPES inputType = table.getInputType();

        // A null input type becomes NONE so the switch below never sees null, which would throw
        // NullPointerException.
        if (inputType == null) {
          inputType = SOL_ANALYSIS_TYPES.NONE;
        }

        int nInput = table.getNInput();
        if (filled) {
          xAxisCols = new int[] { 1 };
        }
        else if ("parametric".equals(table.getString("outerinput"))) {
          xAxisCols = ArrayUtil.range(1, 1, nInput);
        }
        else {
          switch (inputType) {
          case STATIONARY:
            xAxisCols = new int[0];
            break;
          case PARAMETRIC:
            xAxisCols = ArrayUtil.range(1, 1, nInput);
            break;
          default:
            xAxisCols = new int[] { 1 };
          }

        }

      }
      else
      {
        xAxisCols = new int[] { feature.getInt("xaxisdata") };
      }

      return xAxisCols;
    }

    /**
     * Returns the 1-based columns to draw. With "all" it takes every column of the real data
     * except the x columns; for example, with five columns and x on column 1, columns 2 to 5
     * remain. With "manual" the stored list is returned as it is.
     */
    public static int[] getPlotColumns(PropFeature feature) {
      TableFeature table = TableFeatureResolver.findTable(feature);

      if (table == null) {
        return new int[0];
      }

      int[] plotColumns = new int[0];

      int[] xAxisColumns = getXAxisColumns(feature);

      if ("all".equals(feature.getString("plotcolumninput"))) {
        boolean filled = table.isFilled() && "filled".equals(table.getString("format"));

        double[][] data;

        // Filled tables read their filled data so the column count matches what a filled view
        // shows.
        if (filled) {
          data = table.getFilledReal();
        }
        else {
          data = table.getReal();
        }

        // The count comes from the first entry; empty data gives zero columns instead of an index
        // error.
        int nColumns = data.length > 0 ? data[0].length : 0;

        int[] cols = ArrayUtil.range(1, 1, nColumns);

        plotColumns = ArrayUtil.removeAll(cols, xAxisColumns);
      }
      else
      {
        plotColumns = feature.getIntArray("plotcolumns");
      }

      return plotColumns;
    }
  }

  /**
   * Settings of a table display or, with filled set, of a plot drawing a filled table; the same
   * axis, data column and parameter properties are built for both and then placed differently.
   */
  public static class TableSettingsBlock extends PostBlock {
    public static final String[] formatValues = { "all", "filled" };
    public static final String[] formatLabels = { "All", "Filled" };
    // true when the block belongs to a plot that reads its data from a referenced table
    private boolean filled;

    public TableSettingsBlock(boolean filled) {
      super("tablesettings", "Data");

      this.filled = filled;
    }

    @Override
    public PostBlock.BlockType getBlockType() {
      // A filled-plot block keeps the PostBlock type, while a table itself is marked TableDisplay.
      if (this.filled) {
        return super.getBlockType();
      }
      return PostBlock.BlockType.TableDisplay;
    }

    @Override
    public void collectProps(PropertySet properties, PropFeature feature)
    {
      // Plots name the axes xaxisdata and yaxisdata, tables rows and cols; the side effects below
      // capture these names, so they act on whichever pair was chosen.
      String xName = this.filled ? "xaxisdata" : "rows";
      String xLabel = this.filled ? "X_axis_data#x" : "Rows";
      String yName = this.filled ? "yaxisdata" : "cols";
      String yLabel = this.filled ? "X_axis_data#y" : "Columns";

      ChoiceOptions parametricValues = new ChoiceOptions(new String[] { "none", "parametric" }, new String[] { "none", "parametric" });

      Property op = new StringProperty("outerinput", "none", "none", parametricValues);
      op.annotate().hidden();

      properties.registerProp(op);

      Property probeTag = new StringProperty("probetag", "Probe_tag", "none");

      probeTag.annotate().hidden().internal().readOnly();

      properties.registerProp(probeTag);

      // Gathers the properties that a plot registers directly and a table registers only under its
      // "filled" format case.
      ArrayList<Property> listPropInOnCase = new ArrayList<>();

      // Shared by both axes and the format: turns showparam on only when the table has fixed
      // values for the current axis pair, then marks the feature edited, which needs the feature
      // to be a ResultBaseFeature.
      SideEffectHandler paramAction = new SideEffectHandler() {
        public void activate(Property p) {
          TableFeature table = TableSettingsBlock.this.getTableFeature(feature);

          // Starts empty so that no resolved table leaves showparam off.
          String[] params = {};
          if (table != null) {
            params = table.getFilledFixedDescriptions(feature.getString(xName), feature.getString(yName));
          }
          if ((params != null) && (params.length > 0)) {
            feature.set("showparam", true);
          }
          else feature.set("showparam", false);

          ((ResultBaseFeature)feature).setStatus(FEATURE_STATUS.EDITED);
        }
      };

      // The x axis passes filled false, so no name is excluded from its choices.
      Property xProp = new StringProperty(xName, xLabel, "none", new FilledParamProperty(feature, false, xName));

      xProp.addSideEffect(new SideEffectHandler() {
        public void activate(Property p) {
          // x and y must not refer to the same parameter
          if (feature.getString(xName).equals(feature.getString(yName))) {
            String[] yValues = feature.getOperation().getPropSet().getFromAllProperty(yName).getCheck().getAllowedValues();
            feature.set(yName, yValues[0]);
          }

          // The fixed values depend on the axis pair, so the parameter index goes back to 1, which
          // FixedParamProperty always accepts.
          feature.set("param", 1);
        }
      });
      xProp.addSideEffect(paramAction);
      listPropInOnCase.add(xProp);

      // The y axis passes filled true with xName, so its choices leave out the current x
      // parameter.
      Property yProp = new StringProperty(yName, yLabel, "none", new FilledParamProperty(feature, true, xName));

      yProp.addSideEffect(new SideEffectHandler() {
        public void activate(Property p) {
          feature.set("param", 1);
        }
      });
      yProp.addSideEffect(paramAction);
      listPropInOnCase.add(yProp);

      Property pv = new ParamValueProperty("datacol", "Data", 1, new DataColumnProperty(feature));

      if (this.filled) {
        // Only for plots: after the data column changes, each height child whose own column is no
        // longer allowed is set back to 1.
        pv.addSideEffect(new SideEffectHandler() {
          public void activate(Property p) {
            if (TableSettingsBlock.this.filled) {
              for (Iterator iterator = ((ResultFeature) feature).feature().iterator(); iterator.hasNext();) {
                PropFeature feat = (PropFeature) iterator.next();
                if (PostOperationID.isHeight(feat.getOperationID())
                    && !ArrayUtil.contains(feat.getOperation().getPropSet().getFromAllProperty("datacol").getCheck().getAllowedInts(), feat.getInt("datacol")))
                {
                  feat.set("datacol", 1);
                }
              }
            }
          }
        });
      }

      listPropInOnCase.add(pv);

      // showparam uses the BooleanProp values with a checkbox; "param" shows only under its "on"
      // case.
      ChoiceProperty showParam = new ChoiceProperty("showparam", "Show param property", "off", BooleanProp.VALUES, BooleanProp.DESCRIPTIONS);

      showParam.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX);

      // The parameter index is checked against the fixed values of the current x and y pair.
      Property toggleOnParam = new ParamValueProperty("param", "Parameter_value", 1, new FixedParamProperty(feature, xName, yName));

      toggleOnParam.addSideEffect(new SideEffectHandler() {
        public void activate(Property p) {
          ((ResultBaseFeature)feature).setStatus(FEATURE_STATUS.EDITED);
        }
      });
      showParam.registerProp("on", toggleOnParam);

      listPropInOnCase.add(showParam);

      // A plot registers its own table reference, a "plotdata" switch, the axis properties and
      // imagplot, then returns; the format, row filter, header and import settings below are for
      // tables only.
      if (this.filled) {
        Property prop = new BooleanProp("readytoplot", "Ready to plot automatically", true);

        prop.annotate().hidden().internal();

        properties.registerProp(prop);

        ChoiceOptions nameChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });
        StringProperty nameProp = new StringProperty("table", "Table", "none", nameChoices);
        CompositeProperty tContext = new CompositeProperty(nameProp);

        TableReferenceProperty tableQuery = new TableReferenceProperty((ResultFeature)feature, feature.getModel().result().table());

        ReferenceProperty referenceProp = new ReferenceProperty("table", "Table", tableQuery);

        tContext.addProperty(referenceProp);

        properties.registerProp(tContext);

        properties.registerProp(new StringProperty("plotdata", "Plot_data", "table", new ChoiceOptions(new String[] { "table", "manual" }, new String[] { "From_table", "Manual" })));

        for (Property newProperty : listPropInOnCase) {
          properties.registerProp(newProperty);
        }

        properties.registerProp(new BooleanProp("imagplot", "Plot_imaginary_part", false));

        // The axis, data column and parameter properties show only while "plotdata" is "table";
        // the condition reads the current value each time it is asked.
        PropAnnotationInfo.Condition onlyOnTablePlot = new PropAnnotationInfo.Condition() {
          public boolean isActive() {
            return "table".equals(feature.getString("plotdata"));
          }
        };
        // This runs after all four names are registered, as getFromAllProperty must find each of
        // them.
        for (String propName : new String[] { xName, yName, "datacol", "param" })
          properties.getFromAllProperty(propName).annotate().setCondition(onlyOnTablePlot);
        return;
      }

      // The format check offers "filled" only while the table is filled, and a format change
      // reruns paramAction.
      ChoiceProperty format = new ChoiceProperty("format", "Format", "all", formatValues, formatLabels, null, new FilledFormatProperty(feature));

      format.addSideEffect(paramAction);

      properties.registerProp(format);

      // On a table, the axis, data column and showparam properties appear only under the "filled"
      // format.
      for (Property newProperty : listPropInOnCase) {
        format.registerProp("filled", newProperty);
      }

      Property rowStep = new ParamValueProperty("showrowstep", "Show filtered rows only", 1);

      rowStep.annotate().hidden();

      properties.registerProp(rowStep);

      Property filterStrings = new BooleanProp("filterstringdata", "Filter string data", false);

      filterStrings.annotate().hidden();

      properties.registerProp(filterStrings);

      // Header descriptions come from the data, a manual text shown under "manual", or nothing;
      // this choice is also shown only under "filled".
      ChoiceProperty description = new ChoiceProperty("descr", "Column_description", "data", new String[] { "none", "data", "manual" }, new String[] { "None", "From_data", "Manual" });

      description.annotate().setSection("Column_headers");

      description.registerProp("manual", new StringProperty("descrmanual", "Description", ""));

      format.registerProp("filled", description);

      Property importTable = new StringProperty("import", "Import", "");

      // The button is tied to the "table_import" action id, with ImportAction as its side effect.
      importTable.annotate().setWidgetType(IAnnotation.WidgetType.BUTTON).setActionId("table_import");

      importTable.addSideEffect(new ImportAction());

      properties.registerProp(importTable);
    }

    /**
     * Same lookup as the parameter checks: the feature itself, its referenced table, or null for
     * "none".
     */
    protected TableFeature getTableFeature(PropFeature feature)
    {
      if ((feature instanceof TableFeature)) {
        return (TableFeature)feature;
      }

      if (!"none".equals(feature.getString("table"))) {
        return (TableFeature)feature.getReference("table");
      }

      return null;
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager manager, PropFeature feature)
    {
      // Only filled plots follow changes of their "table" reference, since this block registers no
      // "table" property for a table.
      if (this.filled) {
        PostEventHandler handler = TablePropertySurfaceEvent.getInstance();

        handler.onAttach(feature, manager);

        manager.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, "table", feature, handler.getEventType().toString(), false);
      }
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      // Once the feature exists, a filled plot's settings are updated from its table through
      // TablePropertySurfaceEvent.
      if (this.filled)
        TablePropertySurfaceEvent.updatePlotSettings((ResultBaseFeature)feature, true);
    }

    public boolean isDefaultExpanded() {
      return true;
    }
  }

  /**
   * Where the model keeps a table's rows, as it reads and sets them when rows are added or shown:
   * in the model (at most the buffer size of the newest rows), in a file, or both; what it last
   * applied; whether the table waits for an update; and the filled table's settings.
   */
  public static class TableStorageBlock extends PostBlock {
    public TableStorageBlock() {
      super("tablestorage", "Storage");
    }

    @Override
    public void collectProps(PropertySet properties, PropFeature feature) {
      String[] places = new String[] { "inmodel", "onfile", "inmodelandonfile" };
      String[] placeLabels = new String[] { "In_model", "On_file", "In_model_and_on_file" };
      // Filename is registered under both file cases, so it shows whenever rows go to a file.
      ChoiceProperty store = new ChoiceProperty("storetable", "Store_table", "inmodel", places, placeLabels);
      Property filename = new StringProperty("filename", "Filename", "");
      store.registerProp("onfile", filename);
      store.registerProp("inmodelandonfile", filename);
      properties.registerProp(store);
      // Default 10000.
      Property buffer = new ParamValueProperty("tablebuffersize", "Table_buffer_size", 10000);
      properties.registerProp(buffer);
      // a storage changed waits for an update, which the model applies before the rows are next read or set
      // (TableBaseFeatureMethod.ensureUpdated)
      OneToOneEffect update = new OneToOneEffect(feature);
      // Any change to the place, filename or buffer sets needsupdate to "on".
      update.init("needsupdate", "on");
      for (Property changed : new Property[] { store, filename, buffer })
        changed.addSideEffect(update);

      // The applied copies use the same choices and defaults as the editable settings and are
      // internal.
      Property prop = new ChoiceProperty("appliedstoretable", "Applied_store_table", "inmodel", places, placeLabels);
      prop.annotate().setInternal();
      properties.registerProp(prop);
      prop = new StringProperty("appliedfilename", "Applied_filename", "");
      prop.annotate().setInternal();
      properties.registerProp(prop);
      prop = new BooleanProp("needsupdate", "Needs_update", false);
      prop.annotate().setInternal();
      properties.registerProp(prop);
      prop = new BooleanProp("filledparamsintable", "Filled_parameters_in_table", false);
      prop.annotate().setInternal();
      properties.registerProp(prop);
      prop = new BooleanProp("showfilledsettings", "Show_filled_settings", false);
      prop.annotate().setInternal();
      properties.registerProp(prop);
      // off while a study runs (SolverSequenceMethod.doRun), on again when its run ends
      prop = new BooleanProp("switchtable", "Switch_table", true);
      prop.annotate().setInternal();
      properties.registerProp(prop);
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      // Masks all nine properties this block registers, by name; a property added above must be
      // added here as well to be masked.
      ArrayList<String> mask = new ArrayList<String>();
      for (String name : new String[] { "storetable", "filename", "tablebuffersize", "appliedstoretable", "appliedfilename", "needsupdate",
          "filledparamsintable", "showfilledsettings", "switchtable" }) {
        mask.add(name);
      }
      return mask;
    }
  }
}
