/*
 * Supplies the property panels ("blocks") that plots and plot groups are built from. Each nested
 * class extends PostBlock: collectProps registers its properties into a PropertySet,
 * postCreateInit fills defaults once a feature exists, onRegisterEventHandlers attaches shared
 * event handlers, getStyleMap returns StyleData entries whose update method reads the feature when
 * rendering, applyNativeData copies settings into PostArgs for native evaluation, and
 * getMaskedProps lists the property names the block owns. Several blocks contain others and
 * forward each of these calls to them, for example ExpressionBlock to ConstPropertiesBlock and
 * EvalMethodBlock. Style values that may come from another plot are read through PlotInheritance
 * together with an "inherit" + key toggle on the plot group, and InheritStyleBlock registers those
 * toggles. The static expression helpers turn the stored expression, unit and evaluation-method
 * properties into the strings passed on for evaluation.
 */
package com.zentaria.post.plot;

import com.zentaria.core.ColorPropFactory;
import com.zentaria.core.checks.ChangeHandler;
import com.zentaria.core.checks.PropSource;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.ColorTableList;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.ViewList;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.operations.CoordsysReferenceCheck;
import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.model.operations.OneToOneEffect;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.UnitExpressionEvaluator;
import com.zentaria.nativeutil.data.NamedColorTable;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropCheckChain;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleMatrixProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.ExpressionCheck;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.IntervalCheck;
import com.zentaria.nativeutil.properties.ArrayLengthCheck;
import com.zentaria.nativeutil.properties.MatrixSizeCheck;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.RealRangeCheck;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.PropValidator;
import com.zentaria.post.DatasetPropertyFactory;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.PostExpressionInfo;
import com.zentaria.post.PostOperation;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.DatasetBlocks.LevelDimensionHelper;
import com.zentaria.post.events.DataPropertyEventHandler;
import com.zentaria.post.events.DatasetSolutionAccessor;
import com.zentaria.post.events.EvalMethodEvent;
import com.zentaria.post.events.HideColorEvent;
import com.zentaria.post.events.OuterSolnumHandler;
import com.zentaria.post.events.PostEventHandler;
import com.zentaria.post.events.SolnumEventHandler;
import com.zentaria.post.events.UnitDimensionEvent;
import com.zentaria.post.props.AxisNameProp;
import com.zentaria.post.props.ColorTableOptions;
import com.zentaria.post.props.ColumnHeaderProp;
import com.zentaria.post.props.ComponentDescriptions;
import com.zentaria.post.props.ConstActiveUpdater;
import com.zentaria.post.props.DatasetReferenceCheck;
import com.zentaria.post.props.DatasetUnitProp;
import com.zentaria.post.props.DescriptionUpdater;
import com.zentaria.post.props.UnitProp;
import com.zentaria.post.props.IndexDescriptionUpdater;
import com.zentaria.post.props.DescriptionUpdater;
import com.zentaria.post.props.UnitProp;
import com.zentaria.post.props.NoneDefaultProp;
import com.zentaria.post.props.ReferenceFilter;
import com.zentaria.post.props.UnitDimUpdater;
import com.zentaria.post.props.UnitProp;
import com.zentaria.post.props.ViewReferenceProp;
import com.zentaria.util.classes.CompletionFilter;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnitException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Holds no state of its own; it only groups the block classes and the ViewUtil helper.
 */
public class PlotBlocks
{

  /**
   * Coloring panel of a plot. A "showcolor" toggle carries, depending on the options, only a
   * uniform color, a set of color table settings, or a "coloring" choice between the two. It can
   * also add a wireframe flag and, through lineBuilder, line type settings.
   */
  public static class ColorStyleBlock extends PostBlock
  {

    /**
     * Flags that choose the layout of ColorStyleBlock. Every setter returns this so calls can be
     * chained, e.g. new ColorStyleOptions().setUniformColor(true).setBlackDefault(true). All flags
     * start false.
     */
    public static class ColorStyleOptions
    {

      /**
       * When true, collectProps adds a top-level "wireframe" boolean.
       */
      private boolean wireframe = false;
      /**
       * When true, "showcolor" carries only the uniform color, and neither color table settings
       * nor the "coloring" choice are created.
       */
      private boolean uniformColor = false;
      /**
       * When true, the "uniform" branch of the coloring choice also shows the color legend, and
       * getStyleMap uses CustomColorStyleData for the uniform color.
       */
      private boolean colorLegend = false;
      /**
       * Read only in the constructor, where it decides whether lineBuilder is created.
       */
      private boolean lineStyle = false;
      /**
       * When true, the color table settings hang directly under "showcolor", with no "coloring"
       * choice and no uniform color entry in the style map.
       */
      private boolean noColorTable = false;
      /**
       * When true, the uniform color defaults to "black" instead of "red", and its style entry
       * uses COLOR_BLACK_DEFAULT.
       */
      private boolean blackDefault = false;

      public ColorStyleOptions setLineStyle(boolean lineStyle)
      {
        this.lineStyle = lineStyle;
        return this;
      }

      public ColorStyleOptions setUniformColor(boolean uniformColor)
      {
        this.uniformColor = uniformColor;
        return this;
      }

      public ColorStyleOptions setColorLegend(boolean colorLegend)
      {
        this.colorLegend = colorLegend;
        return this;
      }

      public ColorStyleOptions setWireframe(boolean wireframe)
      {
        this.wireframe = wireframe;
        return this;
      }

      public ColorStyleOptions setNoColorTable(boolean noColorTable)
      {
        this.noColorTable = noColorTable;
        return this;
      }

      public ColorStyleOptions setBlackDefault(boolean blackDefault)
      {
        this.blackDefault = blackDefault;
        return this;
      }
    }

    public ColorStyleBlock(ColorStyleOptions opts)
    {
      super("colorstyle", "Coloring_and_style");
      // The options object is kept by reference, so setters called on it later are seen by later
      // collectProps and getStyleMap calls. The lineStyle flag is the exception, because it is
      // read only below.
      this.options = opts;
      // The line type block exists only from construction on; setting lineStyle on the options
      // afterwards adds nothing.
      if (opts.lineStyle)
        lineBuilder = new LineBuilder.LineTypeBlock(false);
    }

    /** Whether the plot has one uniform color, not a color table (read where it inherits its coloring from). */
    public static boolean isSingleColor(PropFeature feature)
    {
      // The value comes from the feature that findSourceFeature returns for "coloring" under
      // "inheritcolor", which can be another plot when coloring is inherited. Any value other than
      // "uniform", including "colortable", gives false.
      PropFeature source = PlotInheritance.findSourceFeature(feature, "coloring", Property.PropertyType.CHOICE, "inheritcolor");
      return "uniform".equals(source.getString("coloring"));
    }

    /**
     * With every flag false, the result shows a coloring choice between color table and uniform,
     * defaults the color to red, and has no wireframe and no line settings.
     */
    public static ColorStyleBlock createDefault()
    {
      ColorStyleOptions opts = new ColorStyleOptions();
      return new ColorStyleBlock(opts);
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      // Line settings are registered before any color setting.
      if (lineBuilder != null)
        lineBuilder.collectProps(props, feature);

      // One condition object is shared by every color property. It is checked each time it is
      // asked, not at collect time, and reports disabled only when the resolved plot group has an
      // "inheritplot" other than "none" and its "inheritcolor" is on. A plot group with no
      // "inheritplot" property never disables these settings.
      PropAnnotationInfo.DisabledCondition disabledWhenInherited = new PropAnnotationInfo.DisabledCondition() {
        @Override
        public boolean isDisabled()
        {
          PropFeature plotGroup = NumericalTableBuilder.resolvePlotGroup(feature);
          boolean inherited = plotGroup.hasProperty("inheritplot") && !"none".equals(plotGroup.getString("inheritplot"));
          return inherited && plotGroup.getBoolean("inheritcolor");
        }
      };

      // The master toggle defaults to "on"; everything else in this block, except wireframe and
      // the line settings, is registered beneath it.
      ChoiceProperty show = new ChoiceProperty("showcolor", "Show color settings",
                                    "on", new String[]{"on", "off"}, new String[]{"On", "Off"});
      show.annotate().setWidgetType(IAnnotation.WidgetType.TOGGLE);
      show.annotate().setInternal();
      show.annotate().setDisabledCondition(disabledWhenInherited);
      // Each color property receives the same condition and the same dependency on "inheritplot"
      // and "inheritcolor", so they all switch enabled state together when inheritance is toggled.
      show.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritcolor"});

      // The factory call passes empty extra key and description arrays, so the color choice offers
      // only what createColorProp itself provides.
      ChoiceProperty uniformColor = ColorPropFactory.createColorProp(feature, "color", "Color",
                                    options.blackDefault ? "black" : "red", new String[0], new String[0]);
      uniformColor.annotate().setDisabledCondition(disabledWhenInherited);
      uniformColor.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritcolor"});
      // The color property carries group sub-properties. Only the visible ones get the inheritance
      // condition and dependency; hidden ones are left unchanged.
      for ( Property p: uniformColor.getGroupProps()) {
        if (!p.getAnnotations().isHidden()) {
          p.annotate().setDisabledCondition(disabledWhenInherited);
          p.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritcolor"});
        }
      }
      // Three layouts follow: uniformColor gives only the color; noColorTable gives the table
      // settings directly; otherwise a "coloring" choice switches between table and uniform
      // branches.
      if (options.uniformColor) {
        show.registerProp("on", uniformColor);
      } else {
        // The color table choices come from the model's color table list, and the default table
        // from ColorTableOptions.defaultColorTable for the same model.
        ColorTableList colorTables = feature.getModel().result().colortables();
        ColorTableOptions colorTableValues = new ColorTableOptions(colorTables, feature, "colortable");
        String defaultColorTable = ColorTableOptions.defaultColorTable(feature.getModel());
        Property colorTable = new StringProp("colortable", "Color_table",
                                                           defaultColorTable, colorTableValues);
        colorTable.annotate().setDisabledCondition(disabledWhenInherited);
        colorTable.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritcolor"});
        Property colorTableRev = new BooleanProp("colortablerev", "Reverse_color_table", false, false);
        colorTableRev.annotate().setDisabledCondition(disabledWhenInherited);
        colorTableRev.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritcolor"});
        Property colorTableSym = new BooleanProp("colortablesym", "Symmetrize_color_range", false, false);
        colorTableSym.annotate().setDisabledCondition(disabledWhenInherited);
        colorTableSym.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritcolor"});
        Property colorLegend = new BooleanProp("colorlegend", "Color_legend", true, false);
        colorLegend.annotate().setDisabledCondition(disabledWhenInherited);
        colorLegend.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritcolor"});
        if (!options.noColorTable) {
          String[] keys = new String[]{"colortable", "uniform"};
          String[] descs = new String[]{"Color_table", "Uniform"};
          // The choice defaults to "colortable" and is tied to the feature through a
          // ManyToOneEffect keyed by "coloring".
          ChoiceProperty coloring = new ChoiceProperty("coloring", "Coloring", "colortable",
                                                    keys, descs, new ManyToOneEffect(feature, "coloring"));
          coloring.annotate().setInternal();
          coloring.annotate().setDisabledCondition(disabledWhenInherited);
          coloring.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritcolor"});

          // The same property instances are registered under the choice keys, so switching between
          // "colortable" and "uniform" keeps every value already entered.
          coloring.registerProp("colortable", colorTable);
          coloring.registerProp("colortable", colorLegend);
          coloring.registerProp("colortable", colorTableRev);
          coloring.registerProp("colortable", colorTableSym);
          coloring.registerProp("uniform", uniformColor);
          // The legend property is then registered under both keys, so one "colorlegend" value
          // serves the table and the uniform branch.
          if (options.colorLegend)
            coloring.registerProp("uniform", colorLegend);

          show.registerProp("on", coloring);
        } else {
          // Without the coloring choice, the uniform color property built above is not registered
          // at all, and the table settings hang directly under "showcolor".
          show.registerProp("on", colorTable);
          show.registerProp("on", colorLegend);
          show.registerProp("on", colorTableRev);
          show.registerProp("on", colorTableSym);
        }
      }

      props.registerProp(show);

      // Wireframe is registered at the top level, outside the "showcolor" toggle, so switching
      // color settings off does not hide it.
      if (options.wireframe)
        props.registerProp(new BooleanProp("wireframe", "Wireframe", false));
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager eventMgr, PropFeature feature)
    {
      ResultFeature plotFeature = (ResultFeature)feature;
      PostOperation op = (PostOperation)plotFeature.getOperation();
      // HideColorEvent is attached only when the plot's operation allows COLOR sub-operations or
      // the plot already has a COLOR child.
      if (ArrayUtil.contains(op.getAllowedSubOperations(), PostOperationID.COLOR.toString())
              || hasColorFeature(plotFeature)) {
        PostEventHandler eventHandler = HideColorEvent.getInstance();
        eventHandler.onAttach(feature, eventMgr);
        ModelEntityList list = (ModelEntityList)plotFeature.getFeature();
        // The handler listens to any event on the plot's child list, so adding or removing a child
        // feature triggers it.
        eventMgr.addListEventHandler(list, LIST_EVENT_TYPES.ANY, feature, eventHandler.getEventType().toString(), false);
      }

      if (lineBuilder != null)
        lineBuilder.onRegisterEventHandlers(eventMgr, feature);
    }

    /**
     * Scans the plot's children in order and returns true at the first one whose operation ID
     * equals COLOR's. An empty child list gives false.
     */
    private boolean hasColorFeature(ResultFeature plotFeature)
    {
      Iterator iterator = plotFeature.getFeature().iterator();
      while (iterator.hasNext())
        if (((PropFeature)iterator.next()).getOperationID().equals(PostOperationID.COLOR.toString()))
          return true;
      return false;
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, final RenderOptions context)
    {
      FlHashMap<String, StyleData> styleMap = new FlHashMap<String, StyleData>(10);
      // "active" comes from this feature's own "showcolor", while the coloring mode below may come
      // from an inheritance source.
      boolean active = "on".equals(feature.getString("showcolor"));
      // coloring stays null when no "coloring" choice exists, so every equals test against it
      // below is false.
      String coloring = null;
      if (!options.uniformColor && !options.noColorTable) {
        PropFeature sourceColoring = PlotInheritance.findSourceFeature(feature, "coloring", Property.PropertyType.CHOICE, "inheritcolor");
        coloring = sourceColoring.getString("coloring");
      }

      if (!options.uniformColor) {

        // Table entries are built when showAll is set, or when color is on and either table
        // settings are shown directly or the effective coloring is "colortable". Example:
        // showcolor "on", coloring source "uniform", showAll false gives no table entries.
        if (context.showAll || active && (options.noColorTable || "colortable".equals(coloring))) {

          StyleData styleData = new StyleData(StyleData.Type.COLOR_TABLE) {
            @Override
            public void update(boolean legend)
            {
              // The source is looked up before propagateProperty runs, and the value is read from
              // that source.
              PropFeature source = PlotInheritance.findSourceFeature(feature, "colortable", Property.PropertyType.STRING, "inheritcolor");
              // && binds before ||, so inherit is (not legend and not showLegend) or showStyle.
              // Example: legend false, showLegend false, showStyle false gives true; legend true
              // with showStyle false gives false.
              boolean inherit = !legend && !context.showLegend || context.showStyle;
              if (inherit)
                PlotInheritance.propagateProperty(feature, "colortable", "inheritcolor");
              setValue(PlotSupport.createColorTableData(source));
            }
          };
          styleMap.put("colortable", styleData);

          StyleData styleData2 = new StyleData(StyleData.Type.COLOR_TABLE_REVERSE) {
            @Override
            public void update(boolean legend)
            {
              PropFeature source = PlotInheritance.findSourceFeature(feature, "colortablerev", Property.PropertyType.BOOLEAN, "inheritcolor");
              boolean inherit = !legend && !context.showLegend || context.showStyle;
              if (inherit) PlotInheritance.propagateProperty(feature, "colortablerev", "inheritcolor");
              setValue(Boolean.valueOf(source.getBoolean("colortablerev")));
            }
          };
          styleMap.put("colortablerev", styleData2);

          StyleData styleData3 = new StyleData(StyleData.Type.COLOR_TABLE_SYMMETRIC) {
            @Override
            public void update(boolean legend)
            {
              PropFeature source = PlotInheritance.findSourceFeature(feature, "colortablesym", Property.PropertyType.BOOLEAN, "inheritcolor");
              boolean inherit = !legend && !context.showLegend || context.showStyle;
              if (inherit) PlotInheritance.propagateProperty(feature, "colortablesym", "inheritcolor");
              setValue(Boolean.valueOf(source.getBoolean("colortablesym")));
            }
          };
          styleMap.put("colortablesym", styleData3);
        }

        // The legend entry is also built for a uniform color when colorLegend is set. Example:
        // coloring "uniform", colorLegend false, showAll false gives no legend entry.
        if (context.showAll || active && (options.noColorTable || options.colorLegend || "colortable".equals(coloring))) {
          StyleData styleData = new StyleData(StyleData.Type.COLOR_LEGEND) {
            @Override
            public void update(boolean legend)
            {
              PropFeature source = PlotInheritance.findSourceFeature(feature, "colorlegend", Property.PropertyType.BOOLEAN, "inheritcolor");
              // A legend setting that comes from another feature turns the legend off here, so
              // only a plot that holds its own "colorlegend" can show a legend.
              setValue(Boolean.valueOf(source != feature ? false : feature.getBoolean("colorlegend")));
            }
          };
          styleMap.put("colorlegend", styleData);
        }

      }

      // The uniform color entry is never built when noColorTable is set, even with showAll.
      // Otherwise it is built for uniformColor or an effective coloring of "uniform".
      if (!options.noColorTable && (context.showAll || active && (options.uniformColor || "uniform".equals(coloring)))) {
        // With colorLegend, a single CustomColorStyleData entry carries the color either as a
        // plain color or as one-color table data, depending on the current "colorlegend".
        if (options.colorLegend)
          styleMap.put("customcolor", new CustomColorStyleData(feature, context));
        else {
          StyleData styleData = new StyleData(options.blackDefault ? StyleData.Type.COLOR_BLACK_DEFAULT : StyleData.Type.COLOR) {
            @Override
            public void update(boolean legend)
            {
              boolean inherit = !legend && !context.showLegend || context.showStyle;
              // The inherited array is turned into a CsColor; when inherit is false, the helper is
              // asked not to inherit.
              double[] c = PlotInheritance.getInheritedDoubleArray(feature, "customcolor", "inheritcolor", inherit);
              setValue(new CsColor(c));
            }
          };
          styleMap.put("customcolor", styleData);
        }
      }

      if (lineBuilder != null)
        styleMap.putAll(lineBuilder.getStyleMap(feature, context));

      return styleMap;
    }

    /**
     * Style entry whose reported type and value follow the feature's own "colorlegend". When it is
     * on, the uniform color is passed as color table data from createUniformColorData, so it can
     * carry a legend; when it is off, it is passed as a plain CsColor.
     */
    private static class CustomColorStyleData extends StyleData
    {
      private final PropFeature feature;
      private final RenderOptions context;

      public CustomColorStyleData(PropFeature feature, RenderOptions context)
      {
        super(StyleData.Type.CUSTOM_COLOR);
        this.feature = feature;
        this.context = context;
        // The value is computed at construction. With legend true, inherit reduces to
        // context.showStyle.
        update(true);
      }

      /**
       * Reads "colorlegend" at every call, so the reported type follows later toggles without
       * rebuilding the style map.
       */
      public StyleData.Type getType()
      {
        if (feature.getBoolean("colorlegend"))
          return StyleData.Type.COLOR_TABLE;
        else
          return StyleData.Type.COLOR;
      }

      @Override
      public void update(boolean legend)
      {
        boolean inherit = !legend && !context.showLegend || context.showStyle;
        double[] c = PlotInheritance.getInheritedDoubleArray(feature, "customcolor", "inheritcolor", inherit);
        // This reads the feature's own "colorlegend", not an inherited one, unlike the legend
        // entry built in getStyleMap.
        if (feature.getBoolean("colorlegend")) {
         setValue(PlotSupport.createUniformColorData(new CsColor(c)));
        } else {
         setValue(new CsColor(c));
        }
      }

    }

    /**
     * Only the "coloring" choice is reported, and only when that choice exists; the block index is
     * not used.
     */
    @Override
    protected String[] getPropertyNames(int block)
    {
      return !options.uniformColor && !options.noColorTable ? new String[]{"coloring"} : new String[0];
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    /**
     * The list is the same whatever the options are, so it also names properties that were never
     * registered, such as "wireframe" when that flag is off. The line block's names are appended.
     */
    @Override
    public ArrayList<String> getMaskedProps() {
      ArrayList<String> masked = new ArrayList<String>();

      masked.add("color");
      masked.add("customcolor");
      masked.add("coloring");
      masked.add("colorlegend");
      masked.add("colortable");
      masked.add("colortablerev");
      masked.add("colortablesym");
      masked.add("showcolor");
      masked.add("wireframe");

      if (lineBuilder != null)
        masked.addAll(lineBuilder.getMaskedProps());

      return masked;
    }

    /**
     * Looks in the operation's property set first, so a plot whose operation has no "wireframe"
     * property gives false instead of reading a missing value.
     */
    public static boolean hasWireframe(PropFeature plotFeature)
    {
      PropertySet propSet = plotFeature.getOperation().getPropSet();
      Property prop = propSet.getFromAllProperty("wireframe");
      if (prop != null)
        return plotFeature.getBoolean("wireframe");
      return false;
    }

    /**
     * Null unless the options asked for line style. Every method here checks for null before
     * forwarding.
     */
    public LineBuilder.LineTypeBlock lineBuilder;
    private ColorStyleOptions options;

  }

  /**
   * Optional table of model parameters shown with a plot expression. When constEnabled is false,
   * every method does nothing or returns an empty list.
   */
  public static class ConstPropertiesBlock extends PostBlock
  {
    public ConstPropertiesBlock(boolean constEnabled)
    {
      super("constproperties", "Const properties");
      this.constEnabled = constEnabled;
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      if (constEnabled) {
        String[] labels = new String[]{"Name", "Value", "Description"};
        // The parameter table sits under the "constactive" toggle, which defaults to "off".
        ChoiceProperty show = new ChoiceProperty("constactive", "Show parameters", "off", new String[]{"on", "off"}, new String[]{"On", "Off"});
        show.annotate().setWidgetType(IAnnotation.WidgetType.TOGGLE);
        Property newProp = new StringMatrixProp("const", "Parameters", 2);
        newProp.annotate().setTableWidget();
        PropAnnotationInfo.TableInfo tableInfo = new PropAnnotationInfo.TableInfo(labels);
        tableInfo.setHeight(100);
        // Only the value column can be edited; names and descriptions are shown read-only, and the
        // description column takes any extra width.
        tableInfo.setEditableColumns(new boolean[]{false, true, false});
        tableInfo.setHiddenColumns(new int[]{});
        tableInfo.setStretchColumns(new boolean[]{false, false, true});
        newProp.annotate().setTableInfo(tableInfo);
        // Edits to the table run ConstActiveUpdater on the feature.
        newProp.addSideEffect(new ConstActiveUpdater(feature));
        show.registerProp("on", newProp);
        props.registerProp(show);
      }
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      if (constEnabled) {
        // A fresh PostExpressionInfo is bound to the feature only while the parameters are read,
        // and is unbound again at the end.
        ExpressionInfo info = new PostExpressionInfo();
        info.setFeature(feature);
        String[][] consts = info.getParameters();
        if (consts == null) {
          // getParameters gives none unless the data set's model is a save point.
          consts = new String[0][];
        }
        // Each row's first entry is replaced in place by its short name before the matrix is
        // stored.
        for (String[] nameValue: consts) {
          nameValue[0] = NumericalTableBuilder.toShortNames(feature, nameValue[0])[0];
        }
        feature.set("const", consts);
        info.setFeature((PropFeature) null);
      }
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();

      if (constEnabled) {
        masked.add("const");
        masked.add("constactive");
      }

      return masked;
    }

    @Override
    public void applyNativeData(PropFeature feature, PostArgs args)
    {
      if (constEnabled) {
        // Only the first two columns of each row are sent. The pairs are flattened, with root
        // names removed from each cell: rows {{"a","1"},{"b","2"}} give ["a","1","b","2"]. An
        // empty table sends an empty array under "const".
        String[][] consts = feature.getStringMatrix("const");
        String[] stringConst = new String[consts.length * 2];
        int i = 0;
        for (int ic = 0; ic < consts.length; ic++) {
          stringConst[i] = NumericalTableBuilder.removeRootNames(feature, new String[]{consts[ic][0]})[0];
          stringConst[i + 1] = NumericalTableBuilder.removeRootNames(feature, new String[]{consts[ic][1]})[0];
          i = i + 2;
        }
        args.putStrings("const", stringConst);
      }
    }

    private boolean constEnabled;

  }

  /**
   * Selects a coordinate system for the plot and keeps hidden basis expressions and a fixed
   * three-row color table.
   */
  public static class CoordinateSystemBlock extends PostBlock
  {

    public CoordinateSystemBlock(int spaceDim, int sysIndex)
    {
      super("coordinatesystem", "Coordinate_system");
      this.spaceDim = spaceDim;
      // The level is compared with spaceDim - 1 to mark the top level. For example spaceDim 3 with
      // sysIndex 2 is top level, and sysIndex 1 is not.
      this.sysLevel = sysIndex;
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // The fixed options hold only "none". The other entries come through the ReferenceProperty
      // and its CoordsysReferenceCheck over the model's coordinate systems.
      ChoiceOptions choiceValues = new ChoiceOptions(new String[]{"none"}, new String[]{"None"});
      StringProp choices = new StringProp("sys", "Coordinate_system",
                                                    "none", choiceValues);
      CompositeProperty coordSystem = new CompositeProperty(choices);
      boolean topLevel = sysLevel == spaceDim - 1;
      CoordsysReferenceCheck check = new CoordsysReferenceCheck(feature, feature.getModel().coordSystem(), topLevel, "none");
      coordSystem.setReference(new ReferenceProperty("sys", "Coordinate_system", check));
      props.registerProp(coordSystem);

      Property baseExpr = new StringMatrixProp("baseexpr", "Basis vectors", new String[0][0]);
      props.registerProp(baseExpr);
      baseExpr.annotate().hide().setInternal();
      // Each row is red, green, blue and alpha: pure red, green and blue, all fully opaque.
      Property ctable = new DoubleMatrixProp("colortable", "Color table", new double[][]{{1.0, 0.0, 0.0, 1.0}, {0.0, 1.0, 0.0, 1.0}, {0.0, 0.0, 1.0, 1.0}});
      props.registerProp(ctable);
      ctable.annotate().hide();
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, RenderOptions context)
    {
      FlHashMap<String, StyleData> styleMap = new FlHashMap<String, StyleData>();

      // The only style entry reads the hidden "colortable" matrix when updated, so later changes
      // to it reach the renderer.
      StyleData styleData = new StyleData(StyleData.Type.COLOR_TABLE) {
        @Override
        public void update(boolean legend)
        {
          double[][] table = feature.getDoubleMatrix("colortable");
          setValue(new NamedColorTable("$coordsystable", table, true) );
        }
      };
      styleMap.put("colortable", styleData);

      return styleMap;
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> maskedProps = new ArrayList<String>();
      maskedProps.add("sys");
      return maskedProps;
    }

    private final int spaceDim;
    private final int sysLevel;

  }

  /**
   * Deformation scale factor. Whether it is enabled depends on "scaleactive" and on the plot's
   * "inheritdeformscale".
   */
  public static class DeformAttributeBlock extends PostBlock
  {

    public DeformAttributeBlock()
    {
      super("deformattribute", "Scale");
    }

    @Override
    public void collectProps(final PropertySet props, final PropFeature feature)
    {
      LowerBoundCheck check = new LowerBoundCheck(0.0);
      DoubleProp scaleProp = new DoubleProp("scale", "Scale_factor", 1.0, check);
      // This block never creates "scaleactive"; it is looked up after "scale" is registered, so it
      // must already exist in props by then.
      props.registerProp(scaleProp, new OneToOneEffect(feature), false);
      scaleProp.annotate().setDisabledCondition(new PropAnnotationInfo.DisabledCondition() {
        @Override
        public boolean isDisabled()
        {
          // The attribute sits two containers below its plot, and the plot holds the inheritance
          // settings.
          ResultFeature plotFeature = (ResultFeature)feature.getContainer().getContainer();
          boolean inherited = plotFeature.hasProperty("inheritplot") && !"none".equals(plotFeature.getString("inheritplot"));

          // The factor can be edited only when "scaleactive" is on and the scale is not inherited.
          // Example: inheritplot names another plot and inheritdeformscale is true, so it stays
          // disabled even with scaleactive on.
          if (feature.getBoolean("scaleactive")
                  && (!inherited || !plotFeature.getBoolean("inheritdeformscale")))
            return false;
          return true;
        }
      });

      props.getFromAllProperty("scaleactive").annotate().setDisabledCondition(new PropAnnotationInfo.DisabledCondition() {
        @Override
        public boolean isDisabled()
        {
          ResultFeature plotFeature = (ResultFeature)feature.getContainer().getContainer();
          boolean inherited = plotFeature.hasProperty("inheritplot") && !"none".equals(plotFeature.getString("inheritplot"));
          if (inherited && plotFeature.getBoolean("inheritdeformscale"))
            return true;
          return false;
        }
      });

      // Hidden copy of the factor with the same non-negative check and default 1.
      Property trueScale = new DoubleProp("truescale", "Scale_factor", 1.0, check);
      trueScale.annotate().hide();
      props.registerProp(trueScale);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    /**
     * None of this block's properties are masked.
     */
    @Override
    public ArrayList<String> getMaskedProps()
    {
      return new ArrayList<String>();
    }

  }

  /**
   * Element filter: an on/off switch, a criterion choice and its settings. The quality and size
   * criteria are offered only when built with qualityFilter true.
   */
  public static class ElementFilterBlock extends PostBlock
  {

    public ElementFilterBlock(boolean qualityFilter)
    {
      super("elemfilter", "Element_filter");
      this.qualityFilters = qualityFilter;
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature parent)
    {
      ChoiceProperty show = new ChoiceProperty("filteractive", "Enable_filter", "off", new String[]{"on", "off"}, new String[]{"On", "Off"});
      props.registerProp(show);

      String[] keys;
      String[] descs;
      if (qualityFilters) {
        keys = new String[]{"logicexpression", "random", "quality", "qualityrev", "size", "expression"};
        descs = new String[]{"Logical_expression", "Random", "Worst_quality", "Best_quality", "Size", "Expression"};
      } else {
        keys = new String[]{"logicexpression", "random", "expression"};
        descs = new String[]{"Logical_expression", "Random", "Expression"};
      }

      ChoiceProperty choice = new ChoiceProperty("elemfilter", "Criterion",
                                      "logicexpression", keys, descs, new ManyToOneEffect(parent, "elemfilter"));
      show.registerProp("on", choice);
      // The expression and logical-expression criteria each keep their own string, defaulting to
      // "x" and "1".
      choice.registerProp("expression", new StringProp("filterexpr", "Expression", "x"));
      choice.registerProp("logicexpression", new StringProp("logfilterexpr", "Expression", "1"));

      // One fraction property in [0, 1] is shared by every criterion except the logical
      // expression, so its value carries over when the criterion changes.
      RealRangeCheck check = new RealRangeCheck(0.0, 1.0);
      DoubleProp prop = new DoubleProp("tetkeep", "Fraction", 1.0, check);
      for (String key : keys) {
        if (!"logicexpression".equals(key))
          choice.registerProp(key, prop);
      }

      // Hidden flag; RangeBlock built with dataEnabled sets it from "rangedataactive".
      Property dataRangeEnabled = new BooleanProp("datarangeenabled", "Data range enabled", false);
      props.registerProp(dataRangeEnabled);
      dataRangeEnabled.annotate().hide();
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return false;
    }

    public static String getElemFilter(ResultBaseFeature feature)
    {
      return feature.getString("elemfilter");
    }

    public static String getFilterExpr(ResultBaseFeature feature)
    {
      return feature.getString("filterexpr");
    }

    @Override
    public void applyNativeData(PropFeature feature, PostArgs postArgs)
    {
      // The fraction is sent only when the filter is on and the criterion is not the logical
      // expression; otherwise 1.0 is sent. Example: filter on, criterion "random", tetkeep 0.3
      // sends 0.3; criterion "logicexpression" sends 1.0.
      double tetkeep = 1.;
      if ("on".equals(feature.getString("filteractive"))
          && !"logicexpression".equals(feature.getString("elemfilter")))
        tetkeep = feature.getDouble("tetkeep");
      postArgs.put("tetkeep", tetkeep);
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      for (String s: new String[]{"elemfilter", "filteractive", "filterexpr", "logfilterexpr",
          "tetkeep", "datarangeenabled"})
        masked.add(s);
      return masked;
    }

    private boolean qualityFilters;

  }

  /**
   * Single element scale factor, at least 0 and defaulting to 1.
   */
  public static class ElementScaleBlock extends PostBlock
  {

    protected ElementScaleBlock()
    {
      super("elemscale", "Shrink_elements");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      LowerBoundCheck check = new LowerBoundCheck(0.0);
      props.registerProp(new DoubleProp("elemscale", "Element_scale_factor", 1.0, check));
    }

    public static double getElementScale(ResultBaseFeature feature)
    {
      return feature.getDouble("elemscale");
    }

  }

  /**
   * Choice of which part of a linearized solution an expression is evaluated for. The prefix is
   * placed before every property name, so several of these blocks can sit on one feature without
   * clashing, e.g. prefix "p" gives "pevalmethodactive".
   */
  public static class EvalMethodBlock extends PostBlock
  {

    public EvalMethodBlock(String prefix)
    {
      super("evalmethod", "Expression evaluated for");
      this.prefix = prefix;
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      props.registerProp(createEvalMethodProp(feature, false));
    }

    /**
     * Places the evaluation toggle under one key of another choice instead of at the top level.
     * With noDifferential, the differential option defaults to off.
     */
    public void registerUnder(ChoiceProperty parent, String key, PropFeature feature, boolean noDifferential)
    {
      parent.registerProp(key, createEvalMethodProp(feature, noDifferential), false);
    }

    private ChoiceProperty createEvalMethodProp(PropFeature feature, boolean noDifferential)
    {
      ChoiceProperty show = new ChoiceProperty(prefix + "evalmethodactive",
                                               "Show evaluation method", "off", new String[]{"on", "off"}, new String[]{"On", "Off"});
      show.annotate().setWidgetType(IAnnotation.WidgetType.TOGGLE);
      // The method defaults to "harmonic", and the differential option exists only under that
      // value.
      ChoiceProperty method = new ChoiceProperty(prefix + "evalmethod",
                                                 "Expression_evaluated_for", "harmonic",
                                                 new String[]{"linpoint", "harmonic", "lintotal", "lintotalavg", "lintotalrms", "lintotalpeak"},
                                                 new String[]{"Static_solution", "Harmonic_perturbation", "Total_instantaneous_solution",
                                                 "Average_for_total_solution", "RMS_for_total_solution", "Peak_value_for_total_solution"});
      method.registerProp("harmonic",
                          new BooleanProp(prefix + "differential", "Compute_differential", !noDifferential));
      show.registerProp("on", method);
      return show;
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      // The toggle stays "off" unless the base dataset is a solution whose referenced solver
      // sequence has a native solution reporting isLinpoint. Any missing link in that chain leaves
      // it off.
      boolean linpoint = false;
      DatasetFeature dataset;
      // Attribute features take the base dataset from the plot two containers up; other features
      // use their own.
      if (feature.getOperation().isAttributeOperation())
        dataset = DatasetUtil.getBaseDataset((PropFeature)feature.getContainer().getContainer());
      else
        dataset = DatasetUtil.getBaseDataset(feature);
      if (dataset != null && ((IDatasetOperation)dataset.getOperation()).isSolution()
          && dataset.getReference("solution") != null) {
        SolutionNative solution = ((SolverSequence)dataset.getReference("solution")).getSolutionnative();
        if (solution != null)
          linpoint = solution.isLinpoint();
      }
      feature.set(prefix + "evalmethodactive", linpoint ? "on" : "off");
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager eventMgr, PropFeature feature)
    {
      super.onRegisterEventHandlers(eventMgr, feature);
      PostEventHandler eventHandler = EvalMethodEvent.getInstance();
      ((EvalMethodEvent)eventHandler).addPrefix(prefix);
      eventHandler.onAttach(feature, eventMgr);
      eventMgr.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, eventHandler.getEventType().toString(), false);
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      masked.add(prefix + "evalmethod");
      masked.add(prefix + "evalmethodactive");
      masked.add(prefix + "differential");
      return masked;
    }

    private final String prefix;

  }

  /**
   * Single scalar expression with unit, optional description, optional height-data choice,
   * evaluation method and parameter table. The chain from the one-argument constructor ends with
   * prefix "" and block name "expression".
   */
  public static class ExpressionBlock extends PostBlock
  {

    protected ExpressionBlock(String title)
    {
      this(title, "");
    }

    protected ExpressionBlock(String title, String[] helpKeys)
    {
      this(title);
      // The help keys are read once in collectProps, which appends one of them to the block title.
      this.helpKeys = helpKeys;
    }

    protected ExpressionBlock(String name, String title, String prefix)
    {
      super(name, title);
      this.prefix = prefix;
      constProps = new ConstPropertiesBlock(true);
      evalMethod = new EvalMethodBlock(prefix);
    }

    protected ExpressionBlock(String title, String prefix)
    {
      this(prefix + "expression", title, prefix);
    }

    /**
     * constProps and evalMethod are created again here, replacing those made by the chained
     * constructor, so constEnabled takes effect.
     */
    public ExpressionBlock(String title, String prefix, boolean heightData, boolean constEnabled)
    {
      this(title, prefix);
      this.heightData = heightData;
      constProps = new ConstPropertiesBlock(constEnabled);
      evalMethod = new EvalMethodBlock(prefix);
    }

    public ExpressionBlock(String title, String prefix, boolean heightData, boolean constEnabled, String unitDimension,
                           int unitDimIndex, boolean resetUnitDim)
    {
      this(title, prefix, heightData, constEnabled);
      this.unitDimension = unitDimension;
      this.unitDimIndex = unitDimIndex;
      this.resetUnitDim = resetUnitDim;
    }

    public static ExpressionBlock create()
    {
      return new ExpressionBlock("Expression");
    }

    /**
     * Besides setting the dimension, this turns on UnitDimensionEvent registration; resetUnitDim
     * is not affected.
     */
    public void setUnitDimension(String unitDimension, int unitDimIndex)
    {
      this.unitDimension = unitDimension;
      this.unitDimIndex = unitDimIndex;
      unitDimEvents = true;
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      Property exprProp = new StringProp(prefix + "expr", "Expression", "");
      ExpressionInfo info = createExpressionInfo();
      info.setDescriptionProp(prefix + "descr");
      exprProp.annotate().setExpressionInfo(info);
      // When resetUnitDim is set, UnitDimUpdater is the first side effect on the expression, ahead
      // of the unit and description updaters.
      if (resetUnitDim)
        exprProp.addSideEffect(new UnitDimUpdater(feature, unitDimIndex));
      if (unitDimension != null) {
        Property unitDimProp = new ParamValueProperty(prefix + "unitdim", "Unit dimension", unitDimIndex);
        unitDimProp.annotate().hide();
        props.registerProp(unitDimProp);
      }
      // The same UnitProp serves as a side effect of the expression and as the check of the unit
      // field, and toEvalExpressions later finds it among the expression's side effects.
      UnitProp unitCheck = new UnitProp(feature, prefix, unitDimension);
      exprProp.addSideEffect(unitCheck);
      DescriptionUpdater descrUpdater = new DescriptionUpdater(feature, prefix);
      exprProp.addSideEffect(descrUpdater);
      Property unitProp = new StringProp(prefix + "unit", "Unit", "", unitCheck);
      unitProp.annotate().setWidgetType(IAnnotation.WidgetType.UNIT_FIELD);
      unitProp.addSideEffect(new SideEffectHandler()
      {
        @Override
        public void activate(Property changed)
        {
          // rescale the stored ranges from the previous range unit to the new unit
          if (feature.getOperation().getPropSet().getFromAllProperty("rangeunit") != null) {
            String rangeUnit = feature.getString("rangeunit");
            // Nothing changes unless both the stored range unit and the new unit are non-blank and
            // have the same dimension.
            if (rangeUnit != null && rangeUnit.trim().length() > 0) {
              String unit = feature.getString(ExpressionBlock.this.prefix + "unit");
              if (unit != null && unit.trim().length() > 0) {
                IUnitConverter converter = NumericalTableBuilder.unitConverterOf(feature);
                if (converter.isConsistent(converter.getDimension("1[" + unit.trim() + "]", 0, new String[0]),
                                           converter.getDimension("1[" + rangeUnit.trim() + "]", 0, new String[0]), false)) {
                  // Example: range unit "m" and new unit "mm" give factor 0.001, so a stored
                  // maximum of 2 becomes 2000 and the ranges keep describing the same physical
                  // values.
                  String factorExpr = "1[" + unit + "]/1[" + rangeUnit + "]";
                  try {
                    double factor = Double.valueOf(UnitExpressionEvaluator.evaluate(factorExpr, converter, new boolean[]{true}));
                    for (String range: new String[]{"color", "data"}) {
                      String activeKey = "range" + range + "active";
                      boolean rangeActive = feature.getBoolean(activeKey);
                      for (String bound: new String[]{"min", "max"}) {
                        String key = "range" + range + bound;
                        feature.set(key, feature.getDouble(key) / factor);
                      }
                      // Each on/off flag is written back with the value read before the bounds
                      // were set.
                      feature.set(activeKey, rangeActive ? "on" : "off");
                    }
                    double[] actualMinMax = feature.getDoubleArray("rangeactualminmax");
                    ArrayUtil.scaleInPlace(actualMinMax, 1.0 / factor);
                    feature.set("rangeactualminmax", actualMinMax);
                    // Recording the new unit makes the next unit change convert from it.
                    feature.set("rangeunit", unit);
                  } catch (NumberFormatException e) {
                    // the conversion factor is not a number; the ranges are left as they are
                  }
                }
              }
            }
          }
        }
      });
      Property descrProp = new StringProp(prefix + "descr", "Description", "");
      descrProp.annotate().setInternal();
      // The toggle uses the description's own label. It runs the same DescriptionUpdater as the
      // expression, so switching it also refreshes the description.
      BooleanProp descrActive = new BooleanProp(prefix + "descractive", descrProp.getDescription(), false);
      descrProp.annotate().setToggle(descrProp, descrActive, null);
      descrActive.annotate().setInternal();
      descrActive.addSideEffect(descrUpdater);
      // With heightData, all expression settings hang under the "expr" key of a choice that
      // defaults to "parent", so they are hidden until "Expression" is chosen. The parameter table
      // below stays at the top level either way.
      if (heightData) {
        ChoiceProperty heightChoice = new ChoiceProperty("heightdata", "Height_data", "parent", new String[]{"parent", "expr"},
                                                         new String[]{"From_parent", "Expression"}, new ManyToOneEffect(feature, "heightdata"));
        heightChoice.registerProp("expr", exprProp);
        heightChoice.registerProp("expr", unitProp);
        heightChoice.registerProp("expr", descrActive);
        heightChoice.registerProp("expr", descrProp);
        evalMethod.registerUnder(heightChoice, "expr", feature, false);
        props.registerProp(heightChoice);
      } else {
        props.registerProp(exprProp);
        props.registerProp(unitProp);
        props.registerProp(descrActive);
        props.registerProp(descrProp);
        evalMethod.collectProps(props, feature);
      }
      constProps.collectProps(props, feature);
      if (helpKeys != null) {
        if (PostOperationID.POLARGROUP.toString().equals(((ResultFeature)feature).getPlotGroup().getOperationID()))
          blockTitle = blockTitle + "#" + helpKeys[1];
        else
          blockTitle = blockTitle + "#" + helpKeys[0];
        // Clearing the keys means the help suffix is appended only once, even if collectProps runs
        // again.
        helpKeys = null;
      }
    }

    /**
     * Hook for subclasses; MatrixExpressionBlock returns a matrix-typed info.
     */
    protected ExpressionInfo createExpressionInfo()
    {
      return new PostExpressionInfo();
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager eventMgr, PropFeature feature)
    {
      super.onRegisterEventHandlers(eventMgr, feature);
      evalMethod.onRegisterEventHandlers(eventMgr, feature);
      // Set only by setUnitDimension. Constructing with a unit dimension does not register this
      // handler.
      if (unitDimEvents) {
        PostEventHandler eventHandler = UnitDimensionEvent.getInstance();
        eventHandler.onAttach(feature, eventMgr);
        eventMgr.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, eventHandler.getEventType().toString(), false);
      }
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      // The ExpressionInfo is the one attached to the expression property in collectProps, so
      // collectProps must have run for this feature's operation first.
      ExpressionInfo info = (ExpressionInfo)feature.getOperation().getPropSet()
          .getFromAllProperty(prefix + "expr").getAnnotations().getExpressionInfo();
      info.setFeature(feature);
      ExpressionInfo.Data data = getDefaultData(info);
      String expr = toExpression(feature, data);
      feature.set(prefix + "expr", expr);
      info.setFeature((PropFeature) null);
      feature.set(prefix + "descr", data.getDescr());
      // A new height plot starts with data taken from the parent.
      if (heightData)
        feature.set("heightdata", "parent");
      constProps.postCreateInit(feature);
      evalMethod.postCreateInit(feature);
    }

    /**
     * Hook that picks the default expression and description; MatrixExpressionBlock uses the
     * matrix default instead.
     */
    protected ExpressionInfo.Data getDefaultData(ExpressionInfo info)
    {
      return info.getDefaultExprAndDescr();
    }

    protected String toExpression(PropFeature feature, ExpressionInfo.Data data)
    {
      // Only the first name is kept, with names shortened; MatrixExpressionBlock removes root
      // names instead.
      return NumericalTableBuilder.toShortNames(feature, data.getExpr())[0];
    }

    @Override
    public void applyNativeData(PropFeature feature, PostArgs args)
    {
      constProps.applyNativeData(feature, args);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public boolean isOneCol()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      if (heightData)
        masked.add("heightdata");
      masked.add(prefix + "descr");
      masked.add(prefix + "descractive");
      masked.add(prefix + "expr");
      masked.add(prefix + "unit");
      masked.add(prefix + "unitdim");
      masked.addAll(constProps.getMaskedProps());
      masked.addAll(evalMethod.getMaskedProps());
      return masked;
    }

    public static String getExpression(PropFeature feature)
    {
      return getExpression(feature, "");
    }

    /**
     * Gives the first string from getExpressions, which already carries unit and evaluation-method
     * wrappers, or "" when there is none.
     */
    public static String getExpression(PropFeature feature, String prefix)
    {
      String[] exprs = getExpressions(feature, prefix);
      if (exprs != null && exprs.length > 0)
        return exprs[0];
      return "";
    }

    /**
     * The result is not used; the conversion is run for its effects, such as clearing inconsistent
     * units in applyUnits. Errors propagate from the scalar path, but not from the matrix path,
     * which passes rethrow false.
     */
    public static void validateExpressions(PropFeature feature)
    {
      if (feature instanceof NumericalFeature && ((INumericalOperation)feature.getOperation()).isMatrix())
        getMatrixExpressions(feature, false);
      else
        getExpressions(feature);
    }

    public static String[] getMatrixExpressions(PropFeature feature, boolean rethrow)
    {
      try {
        IVariableData varData = NumericalTableBuilder.modelOf(feature).physics().getVarData();
        String key = MatrixExpressionBlock.getMatrixVariableKey(feature);
        // A name that does not resolve to a matrix variable becomes an FlException carrying the
        // entered "expr" as its "Variable" parameter.
        if (key == null) {
          FlException e = new FlException("Undefined_matrix_variable");
          e.addParameterPair("Variable", feature.getString("expr"));
          throw e;
        }
        // The variable's components become the expressions, and allUnits true applies a single
        // unit to every component.
        return toEvalExpressions(feature, NumericalTableBuilder.removeRootNames(feature, varData.getVariable(key).getComponents()), "", true);
      } catch (FlException e) {
        // With rethrow false, any FlException from the lookup or from unit handling gives an empty
        // array.
        if (rethrow)
          throw e;
        return new String[0];
      }
    }

    public static String[] getExpressions(PropFeature feature)
    {
      return getExpressions(feature, "");
    }

    public static String[] getExpressions(PropFeature feature, String prefix)
    {
      String key = prefix + "expr";
      // The value is read according to the property's type: an array as is, a matrix flattened,
      // anything else as one string. A missing property gives an empty array.
      Property exprProp = feature.getOperation().getPropSet().getFromAllProperty(key);
      String[] exprs = new String[0];
      if (exprProp != null) {
        Property.PropertyType type = exprProp.getType();
        if (type.equals(Property.PropertyType.STRING_ARRAY))
          exprs = feature.getStringArray(key);
        else if (type.equals(Property.PropertyType.STRING_MATRIX))
          exprs = OperationUtil.flatten(feature.getStringMatrix(key));
        else
          exprs = new String[]{feature.getString(key)};
      }
      return toEvalExpressions(feature, exprs, prefix, false);
    }

    public static String[] toEvalExpressions(PropFeature feature, String[] exprs, String prefix, boolean allUnits)
    {
      PropertySet propSet = feature.getOperation().getPropSet();
      String unitKey = prefix + "unit";
      Property unitProp = propSet.getFromAllProperty(unitKey);
      Property exprProp = propSet.getFromAllProperty(prefix + "expr");
      if (unitProp != null) {
        Property.PropertyType type = unitProp.getType();
        String[] units;
        if (type.equals(Property.PropertyType.STRING_ARRAY))
          units = feature.getStringArray(unitKey);
        else if (type.equals(Property.PropertyType.STRING_MATRIX))
          units = OperationUtil.flatten(feature.getStringMatrix(unitKey));
        else
          units = new String[]{feature.getString(unitKey)};
        // The unit step runs only when both expressions and units are present. evalExprs, with
        // root names removed, are used only for the dimension checks in applyUnits.
        if (exprs.length > 0 && units.length > 0) {
          String[] evalExprs = NumericalTableBuilder.removeRootNames(feature, exprs);
          // With exactly one expression and one unit, the first UnitProp among the expression's
          // side effects rewrites the expression used for the dimension check; the returned
          // expression is not affected.
          if (exprs.length == 1 && units.length == 1) {
            Iterator iterator = exprProp.getSideEffects().iterator();
            while (iterator.hasNext()) {
              SideEffectHandler handler = (SideEffectHandler)iterator.next();
              if (handler instanceof UnitProp) {
                evalExprs[0] = ((UnitProp)handler).getExpression(evalExprs[0]);
                break;
              }
            }
          }
          exprs = applyUnits(feature, exprs, evalExprs, units, unitKey, allUnits);
        }
      }
      String[] result = NumericalTableBuilder.removeRootNames(feature, exprs);
      String methodKey = prefix + "evalmethod";
      String activeKey = prefix + "evalmethodactive";
      // The wrappers apply only when the evaluation toggle exists and is "on". Blank entries are
      // never wrapped.
      if (feature.hasProperty(activeKey) && "on".equals(feature.getString(activeKey)) && feature.hasProperty(methodKey)) {
        String method = feature.getString(methodKey);
        // Example: expression "u" with unit "mm" and method "lintotal" gives
        // "lintotal((u)[1/(mm)])".
        if (!"harmonic".equals(method)) {
          for (int i = 0; i < result.length; i++) {
            if (result[i].trim().length() > 0)
              result[i] = method + "(" + result[i] + ")";
          }
          return result;
        }
        // The harmonic method adds a wrapper only when the differential option reads "on", giving
        // e.g. "lindev(u)"; otherwise the expression is returned unwrapped.
        if ("on".equals(feature.getString(prefix + "differential"))) {
          for (int i = 0; i < result.length; i++) {
            if (result[i].trim().length() > 0)
              result[i] = "lindev(" + result[i] + ")";
          }
          return result;
        }
      }
      return result;
    }

    private static String[] applyUnits(PropFeature feature, String[] exprs, String[] evalExprs, String[] units, String unitKey,
                                       boolean allUnits)
    {
      if (exprs.length > 0 && units.length > 0) {
        String[] exprUnits;
        // A single unit for several expressions is ignored unless allUnits is set, in which case
        // it is repeated for each expression.
        if (units.length == 1) {
          if (exprs.length > 1 && !allUnits)
            return exprs;
          exprUnits = new String[exprs.length];
          for (int i = 0; i < exprUnits.length; i++)
            exprUnits[i] = units[0];
        } else {
          exprUnits = units;
          // Several units must match the expressions one to one, or an FlException is thrown.
          if (exprUnits.length != exprs.length)
            throw new FlException("Property_unit_does_not_match_the_number_of_expressions");
        }
        IUnitConverter converter = NumericalTableBuilder.unitConverterOf(feature);
        if (converter != null) {
          DatasetFeature dataset = DatasetUtil.getDataset(feature);
          if (dataset != null) {
            AbstractDataSetOperation op = (AbstractDataSetOperation)dataset.getOperation();
            // The dataset's operation converts its units with the same converter before the
            // checks.
            if (op != null)
              op.convertUnits(converter);
          }
          for (int i = 0; i < exprs.length; i++) {
            if (exprUnits[i] != null && !exprUnits[i].trim().equals("")) {
              try {
                // A unit whose dimension does not match the expression, or that raises a
                // UnitException, is cleared on the feature: the whole value for one expression, or
                // the entry at index i otherwise. exprUnits keeps the old value, so this call's
                // result still carries it.
                if (!converter.isConsistent(converter.getDimension("1[" + exprUnits[i].trim() + "]", 0, new String[0]),
                                            converter.getDimension(evalExprs[i], 0, new String[0]), false)) {
                  if (exprs.length == 1)
                    feature.set(unitKey, "");
                  else
                    feature.setIndex(unitKey, "", i);
                }
              } catch (UnitException e) {
                if (exprs.length == 1)
                  feature.set(unitKey, "");
                else
                  feature.setIndex(unitKey, "", i);
              }
            }
          }
        }
        String[] original = exprs;
        exprs = new String[original.length];
        for (int i = 0; i < exprs.length; i++) {
          if (exprUnits[i] != null && !exprUnits[i].trim().equals(""))
            exprs[i] = "(" + original[i] + ")[1/(" + exprUnits[i].trim() + ")]";
          else
            exprs[i] = original[i];
        }
        return exprs;
      }
      return exprs;
    }

    public static String[] getRawExpressions(PropFeature feature)
    {
      return getRawExpressions(feature, "");
    }

    /**
     * Same read as getExpressions but returns the stored strings without root-name removal, unit
     * wrappers or method wrappers.
     */
    public static String[] getRawExpressions(PropFeature feature, String prefix)
    {
      String key = prefix + "expr";
      Property exprProp = feature.getOperation().getPropSet().getFromAllProperty(key);
      String[] exprs = new String[0];
      if (exprProp != null) {
        Property.PropertyType type = exprProp.getType();
        if (type.equals(Property.PropertyType.STRING_ARRAY))
          exprs = feature.getStringArray(key);
        else if (type.equals(Property.PropertyType.STRING_MATRIX))
          exprs = OperationUtil.flatten(feature.getStringMatrix(key));
        else
          exprs = new String[]{feature.getString(key)};
      }
      return exprs;
    }

    /**
     * Placed before every property name this block creates.
     */
    private String prefix;
    private boolean heightData = false;
    private String unitDimension;
    private int unitDimIndex = 0;
    private boolean resetUnitDim = false;
    private boolean unitDimEvents = false;
    protected ConstPropertiesBlock constProps;
    protected EvalMethodBlock evalMethod;
    private String[] helpKeys = null;

  }

  /**
   * Expression list edited as a table with expression, unit and description columns. The unit and
   * description are kept in separate hidden, read-only arrays bound to table columns 1 and 2, with
   * the expressions in column 0.
   */
  public static class MultiExpressionBlock extends PostBlock
  {

    protected MultiExpressionBlock(String title, boolean constEnabled)
    {
      super("expression", title);
      constProps = new ConstPropertiesBlock(constEnabled);
      evalMethod = new EvalMethodBlock("");
    }

    public MultiExpressionBlock(String title, String[] helpKeys)
    {
      this(title, true);
      this.helpKeys = helpKeys;
    }

    public static MultiExpressionBlock create()
    {
      return new MultiExpressionBlock("Expressions", true);
    }

    public void setUnitDimension(String unitDimension, int unitDimIndex)
    {
      this.unitDimension = unitDimension;
      this.unitDimIndex = unitDimIndex;
      unitDimEvents = true;
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // All names are fixed, with no prefix, and the evaluation block is built with prefix "".
      Property exprProp = new StringArrayProp("expr", "Expression", "");
      ExpressionInfo info = new PostExpressionInfo();
      info.setDescriptionProp("descr");
      info.setUnitProp("unit");
      exprProp.annotate().setExpressionInfo(info);
      if (unitDimension != null) {
        Property unitDimProp = new ParamValueProperty("unitdim", "Unit dimension", unitDimIndex);
        unitDimProp.annotate().hide();
        props.registerProp(unitDimProp);
      }
      // The UnitProp side effect works with prefix "" and the configured unit dimension, which is
      // null unless setUnitDimension was called.
      exprProp.addSideEffect(new UnitProp(feature, "", unitDimension));
      PropAnnotationInfo.TableInfo tableInfo = new PropAnnotationInfo.TableInfo(new String[]{"Expression", "Unit", "Description"});
      tableInfo.setHeight(200);
      tableInfo.setColumnWidths(new int[]{130, 60, 150});
      tableInfo.setEditableColumns(new boolean[]{true, true, true});
      tableInfo.setResizableColumns(new boolean[]{true, true, true});
      tableInfo.enableRowButtons();
      tableInfo.setHiddenColumns(new int[]{0, 2});
      tableInfo.enableMoveButtons();
      tableInfo.setLoadColumns(new int[]{0});
      tableInfo.setColumnMapping(new int[]{1}, new int[]{0});
      tableInfo.setStretchColumns(new boolean[]{true, false, false});
      tableInfo.bindColumns("expr", new int[]{0});
      tableInfo.bindColumns("unit", new int[]{1});
      tableInfo.bindColumns("descr", new int[]{2});
      tableInfo.setOptionalColumns(new boolean[]{false, false, true});
      exprProp.annotate().setTableInfo(tableInfo);
      // Expression edits refresh the "descr" array row by row through IndexDescriptionUpdater.
      exprProp.addSideEffect(new IndexDescriptionUpdater(feature, new String[]{"descr"}));
      // As in ExpressionBlock, the help suffix depends on whether the plot group is a polar group,
      // and the keys are cleared after the first use.
      if (helpKeys != null) {
        if (PostOperationID.POLARGROUP.toString().equals(((ResultFeature)feature).getPlotGroup().getOperationID()))
          blockTitle = blockTitle + "#" + helpKeys[1];
        else
          blockTitle = blockTitle + "#" + helpKeys[0];
        helpKeys = null;
      }
      CompletionFilter filter = new CompletionFilter();
      exprProp.annotate().setCompletion(filter.forPrefix(""));
      props.registerProp(exprProp);
      Property unitProp = new StringArrayProp("unit", "Unit", "");
      unitProp.annotate().hide().setReadOnly();
      props.registerProp(unitProp);
      Property descrProp = new StringArrayProp("descr", "Description", "");
      descrProp.annotate().hide().setReadOnly();
      props.registerProp(descrProp);
      evalMethod.collectProps(props, feature);
      constProps.collectProps(props, feature);
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager eventMgr, PropFeature feature)
    {
      super.onRegisterEventHandlers(eventMgr, feature);
      evalMethod.onRegisterEventHandlers(eventMgr, feature);
      if (unitDimEvents) {
        PostEventHandler eventHandler = UnitDimensionEvent.getInstance();
        eventHandler.onAttach(feature, eventMgr);
        eventMgr.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, eventHandler.getEventType().toString(), false);
      }
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      // The ExpressionInfo attached in collectProps is reused, so collectProps must have run
      // first.
      ExpressionInfo info = (ExpressionInfo)feature.getOperation().getPropSet().getFromAllProperty("expr")
          .getAnnotations().getExpressionInfo();
      info.setFeature(feature);
      ExpressionInfo.Data data = info.getDefaultMultiExprAndDescr();
      feature.set("expr", NumericalTableBuilder.toShortNames(feature, data.getArrayExpr()));
      info.setFeature((PropFeature) null);
      feature.set("descr", data.getArrayDescr());
      constProps.postCreateInit(feature);
      evalMethod.postCreateInit(feature);
    }

    @Override
    public boolean isOneCol()
    {
      return true;
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      masked.add("descr");
      masked.add("descractive");
      masked.add("expr");
      masked.add("unit");
      masked.add("unitdim");
      masked.addAll(constProps.getMaskedProps());
      masked.addAll(evalMethod.getMaskedProps());
      return masked;
    }

    @Override
    public void applyNativeData(PropFeature feature, PostArgs args)
    {
      constProps.applyNativeData(feature, args);
    }

    private ConstPropertiesBlock constProps;
    private EvalMethodBlock evalMethod;
    private String[] helpKeys = null;
    private String unitDimension;
    private int unitDimIndex = 0;
    private boolean unitDimEvents = false;

  }

  /**
   * Fixed number of component expressions sharing one unit array and one description. With deform
   * or coordinateDefault set, the defaults are chosen differently in postCreateInit.
   */
  public static class ComponentExpressionBlock extends PostBlock
  {

    protected ComponentExpressionBlock(int numComponents)
    {
      this(numComponents, false, true, false);
    }

    public ComponentExpressionBlock(int numComponents, boolean deform, boolean constEnabled, boolean coordinateDefault)
    {
      super("expression", "Expression");
      this.numComponents = numComponents;
      this.deform = deform;
      this.coordinateDefault = coordinateDefault;
      constProps = new ConstPropertiesBlock(constEnabled);
      evalMethod = new EvalMethodBlock("");
    }

    public static ComponentExpressionBlock create(int numComponents)
    {
      return new ComponentExpressionBlock(numComponents);
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Each component starts empty, and the same empty array is the default for both the
      // expressions and the units.
      String[] empty = new String[numComponents];
      Arrays.fill(empty, "");
      ComponentDescriptions componentCheck = new ComponentDescriptions(numComponents, numComponents, numComponents, feature, "X_component");
      Property exprProp = new StringArrayProp("expr", "Expression", empty, componentCheck);
      DescriptionUpdater descrUpdater = new DescriptionUpdater(feature, "");
      exprProp.addSideEffect(descrUpdater);
      ExpressionInfo info = new PostExpressionInfo(numComponents);
      info.setDescriptionProp("descr");
      exprProp.annotate().setExpressionInfo(info).setUnitProperty("unit");
      exprProp.getCheck().setAllowedValuesDependProps(new String[]{"data"});
      props.registerProp(exprProp);
      UnitProp unitUpdater = new UnitProp(feature, "");
      exprProp.addSideEffect(unitUpdater);
      // Unit values are checked first for component count and then by the UnitProp, which is also
      // a side effect of the expressions, so changing an expression updates the units.
      PropCheckChain unitCheck = new PropCheckChain();
      unitCheck.add(componentCheck);
      unitCheck.add(unitUpdater);
      Property unitProp = new StringArrayProp("unit", "Unit", empty, unitCheck);
      unitProp.annotate().hide();
      unitProp.annotate().setWidgetType(IAnnotation.WidgetType.COMBO_FIELD);
      props.registerProp(unitProp);
      Property descrProp = new StringProp("descr", "Description", "");
      BooleanProp descrActive = new BooleanProp("descractive", descrProp.getDescription(), false);
      descrProp.annotate().setToggle(descrProp, descrActive, null);
      descrActive.annotate().setInternal();
      descrActive.addSideEffect(descrUpdater);
      props.registerProp(descrActive);
      props.registerProp(descrProp);
      evalMethod.collectProps(props, feature);
      constProps.collectProps(props, feature);
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager eventMgr, PropFeature feature)
    {
      super.onRegisterEventHandlers(eventMgr, feature);
      evalMethod.onRegisterEventHandlers(eventMgr, feature);
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ExpressionInfo info = (ExpressionInfo)feature.getOperation().getPropSet().getFromAllProperty("expr")
          .getAnnotations().getExpressionInfo();
      info.setFeature(feature);
      ExpressionInfo.Data data;
      if (deform) {
        data = info.getDefaultDeform();
      } else {
        data = info.getDefaultArrayExpr();
        String[] arrayExpr = data.getArrayExpr();
        // The dataset's coordinate names are used only when coordinateDefault is set and every
        // default component is null or empty.
        if (coordinateDefault) {
          boolean allEmpty = true;
          for (String expr: arrayExpr) {
            if (expr != null && expr.length() > 0)
              allEmpty = false;
          }
          // without default expressions the coordinates of the dataset are used
          if (allEmpty) {
            DatasetFeature dataset = DatasetUtil.getDataset(feature);
            // Both a dataset and a base dataset must exist. The dataset operation is executed
            // before it is asked for as many coordinate names as there are default components.
            if (dataset != null && DatasetUtil.getBaseDataset(feature) != null) {
              AbstractDataSetOperation op = (AbstractDataSetOperation)dataset.getOperation();
              op.execute(dataset);
              String[] coords = op.getCoordNames(arrayExpr.length);
              // The description becomes the localized "Coordinate".
              data = new ExpressionInfo.Data(coords, FlLocale.getString("Coordinate"));
            }
          }
        }
      }
      feature.set("expr", NumericalTableBuilder.toShortNames(feature, data.getArrayExpr()));
      info.setFeature((PropFeature) null);
      feature.set("descr", data.getDescr());
      constProps.postCreateInit(feature);
      evalMethod.postCreateInit(feature);
    }

    @Override
    public void applyNativeData(PropFeature feature, PostArgs args)
    {
      constProps.applyNativeData(feature, args);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public boolean isOneCol()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      masked.add("descr");
      masked.add("descractive");
      masked.add("expr");
      masked.add("unit");
      masked.addAll(constProps.getMaskedProps());
      masked.addAll(evalMethod.getMaskedProps());
      return masked;
    }

    private int numComponents;
    private ConstPropertiesBlock constProps;
    private EvalMethodBlock evalMethod;
    private boolean deform;
    private boolean coordinateDefault;

  }

  /**
   * Expression block whose value is the name of a matrix variable. It replaces collectProps and
   * uses prefix "", and it has no height data and no unit-dimension property. postCreateInit is
   * inherited and calls the overridden default and name hooks below.
   */
  public static class MatrixExpressionBlock extends ExpressionBlock
  {

    public MatrixExpressionBlock()
    {
      super("Expression");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      Property exprProp = new StringProp("expr", "Matrix_variable", "");
      exprProp.annotate().setWidgetType(IAnnotation.WidgetType.COMBO_FIELD);
      ExpressionInfo info = createExpressionInfo();
      info.setDescriptionProp("descr");
      exprProp.annotate().setExpressionInfo(info);
      UnitProp unitCheck = new UnitProp(feature, "");
      exprProp.addSideEffect(unitCheck);
      DescriptionUpdater descrUpdater = new DescriptionUpdater(feature, "");
      exprProp.addSideEffect(descrUpdater);
      Property unitProp = new StringProp("unit", "Unit", "", unitCheck);
      unitProp.annotate().setWidgetType(IAnnotation.WidgetType.UNIT_FIELD);
      Property descrProp = new StringProp("descr", "Description", "");
      descrProp.annotate().setInternal();
      BooleanProp descrActive = new BooleanProp("descractive", descrProp.getDescription(), false);
      descrProp.annotate().setToggle(descrProp, descrActive, null);
      descrActive.annotate().setInternal();
      descrActive.addSideEffect(descrUpdater);
      props.registerProp(exprProp);
      props.registerProp(unitProp);
      props.registerProp(descrActive);
      props.registerProp(descrProp);
      // evalMethod and constProps were created by the inherited constructor chain with prefix ""
      // and the parameter table enabled.
      evalMethod.collectProps(props, feature);
      constProps.collectProps(props, feature);
    }

    @Override
    protected ExpressionInfo createExpressionInfo()
    {
      return new PostExpressionInfo(ExpressionInfo.ExprType.MATRIX);
    }

    @Override
    protected ExpressionInfo.Data getDefaultData(ExpressionInfo info)
    {
      return info.getDefaultMatrixExprAndDescr();
    }

    @Override
    protected String toExpression(PropFeature feature, ExpressionInfo.Data data)
    {
      return NumericalTableBuilder.removeRootNames(feature, data.getExpr())[0];
    }

    public static String getMatrixVariableKey(PropFeature feature)
    {
      // The entered name is completed and mapped to a variable key. The result can be null, which
      // getMatrixExpressions turns into an error.
      String name = NumericalTableBuilder.toCompleteNames(feature, feature.getString("expr"))[0];
      return NumericalTableBuilder.modelOf(feature).physics().getVarData().baseNameToKey(name);
    }

  }

  /**
   * Logical inclusion expression, default "1", plus a choice of whether all, any or some but not
   * all of an element's nodes must meet it.
   */
  public static class ElementSelectionBlock extends PostBlock
  {

    public ElementSelectionBlock()
    {
      super("filterdata", "Element_selection");
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      props.registerProp(new StringProp("expr", "Logical_expression_for_inclusion", "1"));
      props.registerProp(new ChoiceProperty("nodespec", "Element_nodes_to_fulfill_expression", "all",
                                         new String[]{"all", "any", "xor"},
                                         new String[]{"All", "At_least_one",
                                         "At_least_one_but_not_all"}));
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

  }
  /**
   * Dataset selector plus the solution properties from DatasetPropertyFactory, kept current by
   * SolnumEventHandler.
   */
  public static class SolutionDataBlock extends DataSetBlock
  {

    public SolutionDataBlock(int[] solnums, int startSolnum, boolean parentOption, String[] filterTypes)
    {
      super(solnums, startSolnum, parentOption, filterTypes);
    }

    public SolutionDataBlock(int[] solnums, int startSolnum, boolean parentOption, String[] filterTypes, boolean hasInnerSolnum)
    {
      super(solnums, startSolnum, parentOption, filterTypes, hasInnerSolnum);
    }

    public static SolutionDataBlock create(int[] solnums, int startSolnum)
    {
      return new SolutionDataBlock(solnums, startSolnum, true, null);
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      super.collectProps(props, feature);

      for (Property prop: DatasetPropertyFactory.createDataProperties(feature, ""))
        props.registerProp(prop);
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager eventMgr, PropFeature feature)
    {
      super.onRegisterEventHandlers(eventMgr, feature);
      PostEventHandler eventHandler = SolnumEventHandler.getInstance();
      eventHandler.onAttach(feature, eventMgr);
      // The handler is attached after the "data" handler registered by the superclass.
      eventMgr.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, eventHandler.getEventType().toString(), false);
    }

    /**
     * This does not call the superclass; it has the shared handler refresh every solution property
     * of the new feature.
     */
    @Override
    public void postCreateInit(PropFeature feature)
    {
      ((SolnumEventHandler)SolnumEventHandler.getInstance()).refreshAll(feature);
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = super.getMaskedProps();
      masked.add("oldanalysistype");
      masked.add("oldouteranalysistype");
      masked.add("outersolnum");
      masked.add("outertype");
      masked.add("solvertype");
      masked.add("solnum");
      masked.add("t");
      masked.add("timeinterp");
      return masked;
    }
  }

  /**
   * Dataset selector with inner and outer solution properties, kept current by OuterSolnumHandler.
   */
  public static class NestedSolutionDataBlock extends DataSetBlock
  {
    public NestedSolutionDataBlock(int[] solnums, int startSolnum, boolean parentOption, String[] filterTypes, boolean hasInnerSolnum)
    {
      super(solnums, startSolnum, parentOption, filterTypes, hasInnerSolnum);
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      super.collectProps(props, feature);

      for (Property prop: DatasetPropertyFactory.createOuterSolutionProperties(feature,
          new PropSource(new DatasetSolutionAccessor(feature, true, ""), new String[]{"data"}, true),
          new DatasetSolutionAccessor(feature, false, ""),
          new ChangeHandler(feature) {
            @Override
            protected DatasetFeature getDataset()
            {
              // While "data" is "parent" no dataset is reported, whatever DatasetUtil would give.
              DatasetFeature dataset = DatasetUtil.getDataset(owner);
              if ("parent".equals(owner.getString("data")))
                dataset = null;
              return dataset;
            }
          })) {
        props.registerProp(prop);
      }

    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager eventMgr, PropFeature feature)
    {
      super.onRegisterEventHandlers(eventMgr, feature);
      PostEventHandler eventHandler = OuterSolnumHandler.getInstance();
      eventHandler.onAttach(feature, eventMgr);
      eventMgr.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, eventHandler.getEventType().toString(), false);
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ((OuterSolnumHandler)OuterSolnumHandler.getInstance()).refreshAll(feature);
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = super.getMaskedProps();
      masked.add("innerinput");
      masked.add("oldanalysistype");
      masked.add("oldouteranalysistype");
      masked.add("outersolnum");
      masked.add("outersolnumindices");
      masked.add("outerinput");
      masked.add("outertype");
      masked.add("solvertype");
      masked.add("solnum");
      masked.add("solnumindices");
      masked.add("t");
      return masked;
    }
  }

  /**
   * Dataset reference with a "none" entry and, when parentOption is set, a "parent" entry that
   * becomes the default. setLabel and setDataBinding are read only in addDataProps, so they must
   * be called before collectProps.
   */
  public static class DataSetBlock extends PostBlock
  {
    protected DataSetBlock(int[] solnums, int startSolnum, boolean parentOption, String[] filterTypes)
    {
      this(solnums, startSolnum, parentOption, filterTypes, false);
    }

    public DataSetBlock(int[] solnums, int startSolnum, boolean parentOption, String[] filterTypes, boolean hasInnerSolnum)
    {
      super("general", "Data");
      this.solnums = solnums;
      this.startSolnum = startSolnum;
      this.parentOption = parentOption;
      this.filterTypes = filterTypes;
      this.hasInnerSolnum = hasInnerSolnum;
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      addDataProps(props, feature);
    }

    public void setLabel(String label)
    {
      this.label = label;
    }

    public void setDataBinding(ReferenceFilter binding)
    {
      this.dataBinding = binding;
    }

    protected void addDataProps(PropertySet props, final PropFeature feature)
    {
      // The db layer collects a type's default properties with no feature (see PostOperation).
      DatasetFeatureList dataList = feature == null ? null : feature.getModel().result().dataset();

      String defValue = "none";

      String[] keys = new String[]{"none"};
      String[] descs = new String[]{"None"};
      if (parentOption) {
        defValue = "parent";
        keys = new String[]{"none", "parent"};
        descs = new String[]{"None", "From_parent"};
      }
      ChoiceOptions ch = new ChoiceOptions(keys, descs);

      StringProp data = new StringProp("data", label, defValue, ch);
      CompositeProperty group = new CompositeProperty(data);

      // -1 means no starting solution; any other value is passed as a one-element array.
      int[] dim = startSolnum == -1 ? null : new int[]{startSolnum};
      DatasetReferenceCheck check = new DatasetReferenceCheck(feature, dataList, solnums, dim, null, filterTypes, defValue, !parentOption, hasInnerSolnum);
      check.setExtraFilter(dataBinding);
      group.setReference(new ReferenceProperty("data", label, check));
      if (parentOption) {
        // The resolver reads "data" when asked: "parent" gives the dataset found by DatasetUtil,
        // "none" gives null, and any other value gives the stored reference.
        group.annotate().setReferenceResolver(new PropAnnotationInfo.ReferenceResolver() {
          @Override
          public Object resolve()
          {
            String data = feature.getString("data");
            if ("parent".equals(data))
              return DatasetUtil.getDataset(feature);
            else if (!"none".equals(data))
              return feature.getReference("data");
            else
              return null;
          }
        });
      }
      props.registerProp(group);

      // Hidden, internal flag that defaults to true.
      Property readyToPlot = new BooleanProp("readytoplot", "Ready to plot automatically", true);
      readyToPlot.annotate().hide().setInternal();
      props.registerProp(readyToPlot);
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager eventMgr, PropFeature feature)
    {
      // The superclass is not called; only the DataPropertyEventHandler is attached, for changes
      // of "data".
      PostEventHandler eventHandler = DataPropertyEventHandler.getInstance();
      eventHandler.onAttach(feature, eventMgr);
      eventMgr.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, "data", feature, eventHandler.getEventType().toString(), false);
    }

    @Override
    public void applyNativeData(PropFeature feature, PostArgs postArgs)
    {
      putSolutionArgs(feature, feature.getOperation().getPropSet(), postArgs);
    }

    /**
     * Returns true if the solution of the feature is interpolated.
     */
    public static boolean isInterpolated(PropFeature feature)
    {
      // "parent" defers to the plot group, which answers through its own settings.
      if ("parent".equals(feature.getString("data"))) {
        ResultFeature plotGroup = ((ResultFeature)feature).getPlotGroup();
        return isInterpolated(plotGroup);
      }

      // For matrix-typed solution numbers, only the "solnum" solver type with inner input "interp"
      // counts as interpolated.
      if (feature.getOperation().getPropSet().getFromAllProperty("solnum").isMatrixType()) {
        if ("solnum".equals(feature.getString("solvertype")))
          if ("interp".equals(feature.getString("innerinput")))
            return true;
        return false;
      }

      return "on".equals(feature.getString("timeinterp"));
    }

    /**
     * Puts the solution arguments of the feature into the native arguments.
     */
    public static void putSolutionArgs(PropFeature feature, PropertySet props, PostArgs postArgs)
    {
      // When the dataset's operation is not visible by default, nothing is written.
      if (DatasetUtil.getDataset(feature) != null && !((AbstractDataSetOperation)DatasetUtil.getDataset(feature).getOperation()).isDefaultVisible())
        return;

      Property solnumProp = props.getFromAllProperty("solnum");
      if (solnumProp != null) {
        if ("parent".equals(feature.getString("data"))) {
          ResultFeature plotGroup = ((ResultFeature)feature).getPlotGroup();
          // The plot group is read with the caller's property set, not the group's own.
          putSolutionArgs(plotGroup, props, postArgs);
          return;
        }

        SOL_ANALYSIS_TYPES analysisType = DatasetUtil.getAnalysisType(feature);
        if (props.getFromAllProperty("solnum").isMatrixType()) {
          // Matrix case: an interpolation passes the "t" array. Otherwise inner solution indices
          // are passed when there is no base dataset or it has no outer solution number, and the
          // analysis is neither NONE nor STATIONARY.
          if (isInterpolated(feature)) {
            postArgs.put("t", feature.getDoubleArray("t"));
          } else if ((DatasetUtil.getBaseDataset(feature) == null ||
              !DatasetUtil.getBaseDataset(feature).hasOuterSolnum()) &&
              !analysisType.equals(SOL_ANALYSIS_TYPES.NONE) && !analysisType.equals(SOL_ANALYSIS_TYPES.STATIONARY))
            postArgs.put("solnum", SolnumProperties.getInnerSolnumIndices(feature, DatasetUtil.getBaseDataset(feature), 1));
        } else {
          // Scalar case: a time analysis with "interp" passes the single "t" value; other
          // non-stationary analyses pass the one-based solution number as zero-based, e.g. stored
          // 3 becomes 2.
          if (analysisType.equals(SOL_ANALYSIS_TYPES.TIME) && "interp".equals(feature.getString("solnum")))
            postArgs.put("t", feature.getDouble("t"));
          else if (!analysisType.equals(SOL_ANALYSIS_TYPES.NONE) && !analysisType.equals(SOL_ANALYSIS_TYPES.STATIONARY))
            postArgs.put("solnum", feature.getInt("solnum") - 1);
          // The outer solution number is always passed, shifted the same way, e.g. 1 becomes 0.
          postArgs.put("outersolnum", feature.getInt("outersolnum") - 1);
        }
      }
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      masked.add("data");
      masked.add("readytoplot");
      return masked;
    }
    private int[] solnums;
    private int startSolnum;
    private boolean parentOption;
    private String[] filterTypes;
    private boolean hasInnerSolnum;
    private String label = "Data_set";
    private ReferenceFilter dataBinding;

  }

  /**
   * Height scale factor with inheritance rules like DeformAttributeBlock, read from the plot group
   * resolved by NumericalTableBuilder, plus a height offset and a hidden automatic scale.
   */
  public static class HeightScaleBlock extends PostBlock
  {

    public HeightScaleBlock()
    {
      super("heightscale", "Scale");
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      LowerBoundCheck check = new LowerBoundCheck(0.0);
      Property heightScale = new DoubleProp("scale", "Scale_factor", 1.0, check);
      heightScale.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritheightscale"});
      props.registerProp(heightScale, new OneToOneEffect(feature), false);

      heightScale.annotate().setDisabledCondition(new PropAnnotationInfo.DisabledCondition() {
        @Override
        public boolean isDisabled()
        {
          PropFeature plotGroup = NumericalTableBuilder.resolvePlotGroup(feature);
          boolean inherited = plotGroup.hasProperty("inheritplot") && !"none".equals(plotGroup.getString("inheritplot"));

          // The factor can be edited only when "scaleactive" is on and the height scale is not
          // inherited from another plot.
          if (feature.getBoolean("scaleactive")
                  && (!inherited || !plotGroup.getBoolean("inheritheightscale")))
            return false;
          return true;
        }
      });

      // "scaleactive" is not created here; it must already be in props after "scale" is
      // registered.
      Property scaleActive = props.getFromAllProperty("scaleactive");
      scaleActive.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritheightscale"});
      scaleActive.annotate().setDisabledCondition(new PropAnnotationInfo.DisabledCondition() {
        @Override
        public boolean isDisabled()
        {
          PropFeature plotGroup = NumericalTableBuilder.resolvePlotGroup(feature);
          boolean inherited = plotGroup.hasProperty("inheritplot") && !"none".equals(plotGroup.getString("inheritplot"));
          if (inherited && plotGroup.getBoolean("inheritheightscale"))
            return true;
          return false;
        }
      });

      Property offset = new DoubleProp("offset", "Offset[height]", 0.0);
      // The slider runs from -5 to 5 in steps of 0.5.
      offset.annotate().setSliderInfo(new PropAnnotationInfo.SliderInfo(-5.0, 5.0, 0.5, true));
      props.registerProp(offset);

      Property autoScale = new DoubleProp("autoscale", "Automatic height scale", 0.);
      autoScale.annotate().hide();
      props.registerProp(autoScale);
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, RenderOptions context)
    {
      FlHashMap<String, StyleData> styleMap = new FlHashMap<String, StyleData>();

      // The offset is read when updated and passed to the renderer as a Float.
      StyleData offsetStyle = new StyleData(StyleData.Type.HEIGHT_OFFSET) {
        @Override
        public void update(boolean legend)
        {
          setValue(new Float(feature.getDouble("offset")));
        }
      };
      styleMap.put("offset", offsetStyle);

      return styleMap;
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

  }

  public static class HeightViewBlock extends PostBlock
  {

    public HeightViewBlock()
    {
      super("heightview", "View");
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      // Views are offered for three dimensions.
      ViewUtil.registerView(props, feature, 3);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return false;
    }

  }

  public static class BinsBlock extends PostBlock
  {

    public BinsBlock()
    {
      super("bins", "Bins");
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature parent)
    {
      // Bins are given either as a count (default 10, at least 1) or as explicit limits, which
      // need at least two values and default to "0 1".
      ChoiceProperty choice = new ChoiceProperty("method", "Entry_method",
                                                 "number", new String[]{"limits", "number"},
                                                 new String[]{"Limits", "Number_of_bins"},
                                                 new ManyToOneEffect(parent, "method"));
      props.registerProp(choice);
      choice.registerProp("number", new ParamValueProperty("number", "Number", 10, new IntLowerBound(1)));
      choice.registerProp("limits", new DoubleArrayProp("limits", "Limits", "0 1",
                                              new ArrayLengthCheck(2, Integer.MAX_VALUE)));
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      masked.add("limits");
      masked.add("method");
      masked.add("number");
      return masked;
    }

  }

  public static class EvaluationBlock extends PostBlock
  {

    public EvaluationBlock()
    {
      super("evaluation", "Evaluation");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // The level properties and the masked names both come from LevelDimensionHelper, so the two
      // lists stay in step.
      Property[] levelProps = LevelDimensionHelper.createLevelProps(feature);
      for (Property prop: levelProps)
        props.registerProp(prop);
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();

      LevelDimensionHelper.addMaskedProps(masked);

      return masked;
    }

  }

  public static class OutputBlock extends PostBlock
  {

    public OutputBlock()
    {
      super("output", "Output");
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature parent)
    {
      String[] outputTypeValues = new String[]{"discrete", "continuous"};
      String[] outputTypeChoices = new String[]{"Discrete", "Continuous"};

      // Output function defaults to "continuous", normalization to "none" and cumulative to false.
      StringProp tableOutputType = new StringProp("function", "Function", "continuous",
                                               new ChoiceOptions(outputTypeValues, outputTypeChoices));
      props.registerProp(tableOutputType);

      String[] normalizationValues = new String[]{"integral", "none", "peak"};
      String[] normalizationChoices = new String[]{"Integral", "None", "Peak"};

      StringProp tableOutputNorm = new StringProp("normalization", "Normalization", "none", new ChoiceOptions(normalizationValues, normalizationChoices));
      props.registerProp(tableOutputNorm);

      Property cumulative = new BooleanProp("cumulative", "Cumulative", false);
      props.registerProp(cumulative);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> propNames = new ArrayList<String>();

      propNames.add("cumulative");
      propNames.add("function");
      propNames.add("normalization");

      return propNames;
    }

  }

  /**
   * Picks a plot to take style from and adds an "inherit" + key flag for each style kind enabled
   * through addInherited. The other blocks' disabled conditions and StyleData entries read these
   * flags.
   */
  public static class InheritStyleBlock extends PostBlock implements com.zentaria.core.inherit.InheritingBlock
  {

    public InheritStyleBlock()
    {
      super("inheritstyledata", "Inherit_style");
    }

    /**
     * Only calls made before collectProps have an effect. Repeated keys collapse in the set, and
     * keys missing from INHERITED_STYLE_PROPS add nothing.
     */
    public void addInherited(String inherited)
    {
      inheritedProps.add(inherited);
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      ChoiceOptions choiceValues = new ChoiceOptions(new String[]{"none"}, new String[]{"None"});
      StringProp input = new StringProp("inheritplot", "Plot", "none", choiceValues);
      CompositeProperty inputGroup = new CompositeProperty(input);

      NoneDefaultProp check = new NoneDefaultProp(feature);
      ReferenceProperty selector = new ReferenceProperty("inheritplot", "Plot", check);
      inputGroup.setReference(selector);

      props.registerProp(inputGroup);

      // Flags are registered in table order, whatever order addInherited was called in, and each
      // defaults to true. Example: addInherited("color") adds "inheritcolor".
      for (String[] properties: InheritStyleBlock.INHERITED_STYLE_PROPS)
        if (inheritedProps.contains(properties[0]))
          props.registerProp(new BooleanProp("inherit" + properties[0], properties[1], true));
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      masked.add("inheritplot");
      // Every flag in the table is masked, including those never registered.
      for (String[] properties: InheritStyleBlock.INHERITED_STYLE_PROPS)
        masked.add("inherit" + properties[0]);
      return masked;
    }

    private final HashSet<String> inheritedProps = new HashSet<String>();

    /** The style settings a plot can take from another plot: key (toggle "inherit" + key) and label. */
    public static final String[][] INHERITED_STYLE_PROPS = {
      {"color", "Color"}, {"range", "Color_and_data_range"}, {"deformscale", "Deformation_scale_factor"},
      {"arrowscale", "Arrow_scale_factor"}, {"heightscale", "Height_scale_factor"},
      {"tubescale", "Tube_radius_scale_factor"}, {"spherescale", "Sphere_radius_scale_factor"}};

  }

  /**
   * Empty data block of interactive plots.
   */
  public static class InteractiveDataBlock extends PostBlock
  {

    public InteractiveDataBlock()
    {
      // Registers no properties; its only role is to report the PlotInteractive block type.
      super("interactive", "Data");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature) {}

    @Override
    public PostBlock.BlockType getBlockType()
    {
      return PostBlock.BlockType.PlotInteractive;
    }

  }
  public static class AdvancedBlock extends PostBlock
  {

    public AdvancedBlock()
    {
      super("maxminadv", "Advanced");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Refinement must be at least 1 (default 2), and display precision at least 1 (default 6).
      props.registerProp(new ParamValueProperty("refine", "Element_refinement", 2, new IntLowerBound(1)));
      props.registerProp(new ParamValueProperty("precision", "Display_precision", 6, new IntLowerBound(1)));
      ChoiceOptions chValues = new ChoiceOptions(
          new String[]{"off", "pprint", "ppr"},
          new String[]{"Off", "Within_domains", "Everywhere"});
      props.registerProp(new StringProp("recover", "Recover", "off", chValues));

      ChoiceOptions displayChoices = new ChoiceOptions(
          new String[]{"minmax", "min", "max"},
          new String[]{"Min_and_max", "Min", "Max"});
      StringProp displayProp = new StringProp("display", "Display", "minmax", displayChoices);
      props.registerProp(displayProp);

      // "labels" and "table" are hidden and internal; "labels" reaches the renderer through the
      // style map.
      Property labels = new StringArrayProp("labels", "Labels", new String[0]);
      labels.annotate().hide().setInternal();
      props.registerProp(labels);

      Property tableProp = new StringProp("table", "Table", "");
      tableProp.annotate().hide().setInternal();
      props.registerProp(tableProp);
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, RenderOptions context)
    {
      FlHashMap<String, StyleData> styleMap = new FlHashMap<String, StyleData>();

      styleMap.put("labels", new StyleData(StyleData.Type.LABELS) {
        @Override
        public void update(boolean legend)
        {
          setValue(feature.getStringArray("labels"));
        }
      });
      return styleMap;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      // "refine" and "recover" are not in this list.
      masked.add("labels");
      masked.add("precision");
      masked.add("display");
      masked.add("table");
      return masked;
    }

  }

  /**
   * Three sets of cut planes, for x, y and z, each given as a plane count or as coordinates.
   * buildPlanes and scalePlaneCoords turn them into plane positions.
   */
  public static class MultiplaneDataBlock extends PostBlock
  {

    public static MultiplaneDataBlock create()
    {
      return new MultiplaneDataBlock();
    }

    /**
     * Instances are made only through create.
     */
    private MultiplaneDataBlock()
    {
      super("multiplanedata", "Multiplane_data");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      int defaultPlanes = 1;
      for (int i = 0; i < 3; ++i) {
        String[] methodValues = new String[]{"number", "coord"};
        String[] methodChoices = new String[]{"Number_of_planes", "Coordinates"};
        ChoiceProperty prop = new ChoiceProperty(methodFields[i], "Entry_method", "number",
                                                 methodValues, methodChoices, new ManyToOneEffect(feature, methodFields[i]));
        IntLowerBound check = new IntLowerBound(0);
        // A plane count of 0 is allowed and gives no planes on that axis.
        Property number = new ParamValueProperty(numberFields[i], "Planes", defaultPlanes, check);
        prop.registerProp("number", number);

        PropCheckChain coordCheck = new PropCheckChain();
        coordCheck.add(ExpressionCheck.getInstance());
        // Coordinates must be valid expressions with the dimension of length, as checked through
        // the dataset's units.
        coordCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
        Property values = new DoubleArrayProp(coordFields[i], "Coordinates", "", coordCheck);

        prop.registerProp("coord", values);
        prop.annotate().setLabelProvider(new AxisNameProp(i, 3, feature, "X_planes"));
        props.registerProp(prop);
      }
      // The whole set depends on "data", since the length check uses the dataset.
      props.annotate().setDependProps(new String[]{"data"});
    }

    public static NumericalTableBuilder.RangeData[] buildPlanes(ResultBaseFeature feature,
        AbstractDataSetOperation op,
        PostArgs postArgs)
    {
      // Works on a copy without "ellogic", so the caller's arguments are unchanged.
      PostArgs args = new PostArgs(postArgs);
      args.remove("ellogic");
      // The values are read as pairs per axis: [xmin, xmax, ymin, ymax, zmin, zmax].
      double[] range = op.getValues(3, args);
      NumericalTableBuilder.RangeData[] rangeData = new NumericalTableBuilder.RangeData[3];
      for (int i = 0; i < 3; ++i)
        if (feature.getString(methodFields[i]).equals("coord")) {
          rangeData[i] = new NumericalTableBuilder.RangeData(feature.getDoubleArray(coordFields[i]));
          rangeData[i].count = rangeData[i].values.length;
        } else {
          rangeData[i] = new NumericalTableBuilder.RangeData(feature.getInt(numberFields[i]));
          rangeData[i].values = new double[rangeData[i].count];
          double leftEdge = range[2 * i];
          double rightEdge = range[2 * i + 1];
          // Planes lie at the middle of equal slices of the axis range. Example: 4 planes on [0,
          // 2] give 0.25, 0.75, 1.25, 1.75.
          for (int j = 0; j < rangeData[i].count; ++j)
            rangeData[i].values[j] = leftEdge + (j + 0.5) / rangeData[i].count * (rightEdge - leftEdge);
        }
      return rangeData;
    }

    public static double[] scalePlaneCoords(int dim,
        AbstractDataSetOperation op,
        NumericalTableBuilder.RangeData rangeData, double[] trblX0)
    {
      // trblX0 becomes the unit vector along the given axis, e.g. axis 1 of a three-element array
      // gives [0, 1, 0].
      Arrays.fill(trblX0, 0.0);
      trblX0[dim] = 1.0;
      double geomscale = op.getGeomScale();
      // A scale other than 1 replaces rangeData.values with a scaled array, and that same array is
      // returned.
      if (geomscale != 1.0)
        rangeData.values = ArrayUtil.scale(rangeData.values, geomscale);
      return rangeData.values;
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      for (int i = 0; i < 3; ++i) {
        masked.add(methodFields[i]);
        masked.add(coordFields[i]);
        masked.add(numberFields[i]);
      }
      return masked;
    }

    private static final String[] methodFields = {"multiplanexmethod", "multiplaneymethod", "multiplanezmethod"};
    private static final String[] coordFields = {"xcoord", "ycoord", "zcoord"};
    private static final String[] numberFields = {"xnumber", "ynumber", "znumber"};

  }

  /**
   * Line style block that adds a "unitcircle" flag before the inherited line settings, plus a
   * matching style entry and masked name.
   */
  public static class UnitCircleBlock extends LineBuilder.LineStyleBlock
  {

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      Property unitCircle = new BooleanProp("unitcircle", "Show_unit_circle", false);
      props.registerProp(unitCircle);

      super.collectProps(props, feature);
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, RenderOptions context)
    {
      FlHashMap<String, StyleData> styleMap = super.getStyleMap(feature, context);

      StyleData circle = new StyleData(StyleData.Type.UNIT_CIRCLE) {
        @Override
        public void update(boolean legend)
        {
          setValue(Boolean.valueOf(feature.getBoolean("unitcircle")));
        }
      };
      styleMap.put("unitcircle", circle);

      return styleMap;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> maskedProps = super.getMaskedProps();
      maskedProps.add("unitcircle");
      return maskedProps;
    }
  }

  /**
   * Principal strain or stress plot: a visible type choice mirrored into a hidden "hiddentype",
   * with value and direction matrices for each type, a fixed color table and a parameter table.
   */
  public static class PrincipalDataBlock extends PostBlock
  {

    public PrincipalDataBlock(int spaceDim, int numComponents)
    {
      super("principaldata", "Principal_components");
      this.dim = spaceDim;
      this.numComponents = numComponents;
      constProps = new ConstPropertiesBlock(true);
    }

    @Override
    public void collectProps(final PropertySet props, final PropFeature feature)
    {
      StringProp hiddenType = new StringProp("hiddentype", "Type", "stress");
      hiddenType.annotate().hide();
      props.registerProp(hiddenType);

      String[] keys = new String[]{"strain", "stress"};
      String[] descs = new String[]{"Principal_strain", "Principal_stress"};

      ChoiceProperty type = new ChoiceProperty("type", "Type", "stress",
                                      keys, descs);
      // Every change of "type" copies the new value into "hiddentype".
      type.addSideEffect(new SideEffectHandler()
      {
         @Override
         public void activate(Property prop)
         {
            feature.set("hiddentype", prop.getString());
         }
      });
      props.registerProp(type);

      for (String key: keys) {
        // Principal values form one row of three expressions; directions form a 3x3 matrix. Both
        // start with empty strings.
        String[][] initVal = new String[1][3];
        Arrays.fill(initVal[0], "");
        MatrixSizeCheck check = new MatrixSizeCheck(1, 3, new String[]{"First[direction]", "Second[direction]", "Third[direction]", "Value"});
        Property explicitInput = new StringMatrixProp("princval" + key + "expr", "Principal_values", initVal, check);
        explicitInput.annotate().setWidgetType(IAnnotation.WidgetType.MATRIX_TABLE).setTitle("Principal_values");

        type.registerProp(key, explicitInput);

        String[] labels = new String[]{"First[direction]", "Second[direction]", "Third[direction]"};
        ColumnHeaderProp cols = new ColumnHeaderProp(3, 3, 3,
                                                     feature, labels, false);
        String[][] principalDirInit = new String[3][3];
        for (int i = 0; i < 3; i++)
          Arrays.fill(principalDirInit[i], "");
        explicitInput = new StringMatrixProp("princdir" + key + "expr", "Principal_directions", principalDirInit, cols);
        explicitInput.annotate().setWidgetType(IAnnotation.WidgetType.MATRIX_TABLE).setTitle("Principal_directions");

        type.registerProp(key, explicitInput);
      }

      // Rows are red, green and blue, fully opaque.
      Property colorTable = new DoubleMatrixProp("colortable", "Color table", new double[][]{{1.0, 0.0, 0.0, 1.0}, {0.0, 1.0, 0.0, 1.0}, {0.0, 0.0, 1.0, 1.0}});
      props.registerProp(colorTable);
      colorTable.annotate().hide();

      constProps.collectProps(props, feature);
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, RenderOptions context)
    {
      FlHashMap<String, StyleData> styleMap = new FlHashMap<String, StyleData>();

      StyleData ctable = new StyleData(StyleData.Type.COLOR_TABLE) {
        @Override
        public void update(boolean legend)
        {
          double[][] table = feature.getDoubleMatrix("colortable");
          setValue(new NamedColorTable("$princtable", table, true) );
        }
      };
      styleMap.put("colortable", ctable);

      return styleMap;
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      // Defaults are filled for both types: stress on the first pass and strain on the second.
      // Each pass uses a new info bound to the feature.
      for (int i = 0; i < 2; ++i) {
        boolean stress = i == 0;
        String key = stress ? "stress" : "strain";

        ExpressionInfo info = new PostExpressionInfo(dim);
        info.setFeature(feature);
        IApplPostInfo.Principal res = info.getDefaultPrincipal(stress, dim, numComponents);

        feature.set("princval" + key + "expr", res.values);
        feature.set("princdir" + key + "expr", OperationUtil.toStringMatrix(res.dirs));

        info.setFeature((PropFeature) null);
      }

      constProps.postCreateInit(feature);
    }

    @Override
    public void applyNativeData(PropFeature feature, PostArgs args)
    {
      constProps.applyNativeData(feature, args);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      masked.add("type");
      masked.add("hiddentype");
      masked.addAll(constProps.getMaskedProps());
      return masked;
    }

    private final int dim;

    private final int numComponents;

    private ConstPropertiesBlock constProps;

  }

  /**
   * The block that a graph without an x-axis data choice (the Nyquist plot) shows in place of the
   * line style; it holds no settings of its own.
   */
  public static class MeshInfoBlock extends PostBlock
  {
    /**
     * Adds no properties, events or style entries to what PostBlock provides.
     */
    public MeshInfoBlock()
    {
      super("meshinfo", "Mesh_information");
    }
  }

  /**
   * Mesh resolution, optional smoothing, recovery and optional use of derivatives.
   */
  public static class QualityBlock extends PostBlock
  {

    protected QualityBlock(boolean smoothEnabled, boolean derivEnabled)
    {
      super("quality", "Quality");
      this.smoothEnabled = smoothEnabled;
      this.useDerivatives = derivEnabled;
    }

    public static QualityBlock create(boolean smoothEnabled, boolean derivEnabled)
    {
      return new QualityBlock(smoothEnabled, derivEnabled);
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      Property resolution;
      // With refinement enabled, resolution is a choice with "No_refinement" and a "custom" entry
      // carrying an explicit level (default 1, at least 0). Otherwise it is a plain list that ends
      // in "coarser".
      if (refineEnabled) {
        ChoiceProperty resChoice = new ChoiceProperty("resolution", "Resolution",
                                                      "normal", new String[]{"extrafine",
                                                      "finer", "fine", "normal", "coarse", "norefine", "custom"},
                                                      new String[]{"Extra_fine", "Finer", "Fine",
                                                      "Normal", "Coarse", "No_refinement", "Custom"});
        resChoice.registerProp("custom", new ParamValueProperty("refine", "Element_refinement", "1", new IntLowerBound(0)));
        resolution = resChoice;
      } else {
        String[] choiceValues = new String[]{"extrafine", "finer", "fine", "normal", "coarse", "coarser"};
        String[] choiceLabels = new String[]{"Extra_fine", "Finer", "Fine", "Normal", "Coarse", "Coarser"};
        resolution = new StringProp("resolution", "Resolution", "normal",
                                                 new ChoiceOptions(choiceValues, choiceLabels));
      }
      props.registerProp(resolution);

      if (smoothEnabled)
        props.registerProp(new StringProp("smooth", "Smoothing",
                                               "internal",
                                               new ChoiceOptions(
            new String[]{"none", "internal", "everywhere"},
            new String[]{"None", "Internal",
                         "Everywhere"})));

      ChoiceOptions chValues = new ChoiceOptions(
          new String[]{"off", "pprint", "ppr"},
          new String[]{"Off", "Within_domains", "Everywhere"});
      props.registerProp(new StringProp("recover", "Recover", "off", chValues));

      if (useDerivatives) {
        Property derivatives = new BooleanProp("useder", "Use_derivatives", true);
        props.registerProp(derivatives);
      }
    }

    /**
     * Passes the custom element refinement to the native arguments.
     */
    @Override
    public void applyNativeData(PropFeature feature, PostArgs postArgs)
    {
      // Preset resolutions are turned into a level by getRefineLevel; only "custom" sends the
      // explicit value.
      if ("custom".equals(feature.getString("resolution")))
        postArgs.setInt("refine", feature.getInt("refine"));
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      masked.add("resolution");

      if (refineEnabled)
        masked.add("refine");

      if (smoothEnabled)
        masked.add("smooth");

      if (useDerivatives)
        masked.add("useder");

      return masked;
    }

    public static int getRefineLevel(PropFeature feature)
    {
      int level = 0;
      String resolution = feature.getString("resolution");
      // "norefine" gives -100, "coarse" -1, "normal" 0, "fine" 1, "finer" 3 and "extrafine" 6. Any
      // other value, including "custom" and "coarser", gives 0.
      if ("norefine".equals(resolution))
        level = -100;
      else if ("coarse".equals(resolution))
        level = -1;
      else if ("normal".equals(resolution))
        level = 0;
      else if ("fine".equals(resolution))
        level = 1;
      else if ("finer".equals(resolution))
        level = 3;
      else if ("extrafine".equals(resolution))
        level = 6;
      return level;
    }
    private boolean smoothEnabled = true;
    /**
     * Protected so subclasses can switch the refinement choice off.
     */
    protected boolean refineEnabled = true;
    private boolean useDerivatives = false;

  }

  /**
   * Manual color and data ranges, the last measured min/max and the unit the ranges are stored in.
   * The ranges may be taken from another plot through "inheritrange".
   */
  public static class RangeBlock extends PostBlock
  {

    public RangeBlock()
    {
      this(false);
    }

    public RangeBlock(boolean dataEnabled)
    {
      super("range", "Range");
      withDataRange = dataEnabled;
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      // Disables every range setting when the resolved plot group inherits from another plot with
      // "inheritrange" on.
      PropAnnotationInfo.DisabledCondition disabledWhenInherited = new PropAnnotationInfo.DisabledCondition() {
        @Override
        public boolean isDisabled()
        {
          PropFeature plotGroup = NumericalTableBuilder.resolvePlotGroup(feature);
          boolean inherited = plotGroup.hasProperty("inheritplot") && !"none".equals(plotGroup.getString("inheritplot"));
          return inherited && plotGroup.getBoolean("inheritrange");
        }
      };

      // Both ends are infinite and inclusive, so the color bounds accept any finite value.
      IntervalCheck minMaxCheck = new IntervalCheck(Double.NEGATIVE_INFINITY, true, Double.POSITIVE_INFINITY, true);

      ChoiceProperty colorRange = new ChoiceProperty("rangecoloractive",
                                        "Manual_color_range", "off",
                                        new String[]{"on", "off"},
                                        new String[]{"On", "Off"});
      colorRange.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritrange"});
      colorRange.annotate().setDisabledCondition(disabledWhenInherited);
      DoubleProp min = new DoubleProp("rangecolormin", "Minimum", 0.0, minMaxCheck);
      // The sliders take their extent from "rangeactualminmax".
      min.annotate().setSliderInfo(new PropAnnotationInfo.SliderInfo(true, "rangeactualminmax", 25));
      min.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritrange"});
      min.annotate().setDisabledCondition(disabledWhenInherited);
      colorRange.registerProp("on", min);

      DoubleProp max = new DoubleProp("rangecolormax", "Maximum", 0.0, minMaxCheck);
      max.annotate().setSliderInfo(new PropAnnotationInfo.SliderInfo(true, "rangeactualminmax", 25));
      max.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritrange"});
      max.annotate().setDisabledCondition(disabledWhenInherited);
      colorRange.registerProp("on", max);

      props.registerProp(colorRange);

      ChoiceProperty dataRange = new ChoiceProperty("rangedataactive",
                                        "Manual_data_range", "off",
                                        new String[]{"on", "off"},
                                        new String[]{"On", "Off"});
      dataRange.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritrange"});
      dataRange.annotate().setDisabledCondition(disabledWhenInherited);
      if (withDataRange) {
        // With data ranges enabled, toggling "rangedataactive" writes its boolean into
        // ElementFilterBlock's hidden "datarangeenabled".
        dataRange.addSideEffect(new SideEffectHandler()
        {
           @Override
           public void activate(Property prop)
           {
              feature.set("datarangeenabled", prop.getBoolean());
           }
        });
      }

      Property datamin = new DoubleProp("rangedatamin", "Minimum", 0.0, new PropValidator());
      datamin.annotate().setSliderInfo(new PropAnnotationInfo.SliderInfo(true, "rangeactualminmax", 25));
      datamin.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritrange"});
      datamin.annotate().setDisabledCondition(disabledWhenInherited);
      dataRange.registerProp("on", datamin);

      Property datamax = new DoubleProp("rangedatamax", "Maximum", 0.0, new PropValidator());
      datamax.annotate().setSliderInfo(new PropAnnotationInfo.SliderInfo(true, "rangeactualminmax", 25));
      datamax.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritrange"});
      datamax.annotate().setDisabledCondition(disabledWhenInherited);
      dataRange.registerProp("on", datamax);

      props.registerProp(dataRange);

      ArrayLengthCheck autoCheck = new ArrayLengthCheck(2);
      // Must hold exactly two values, defaulting to [0, 1].
      DoubleArrayProp minmaxprop = new DoubleArrayProp("rangeactualminmax", "Min/max", new double[]{0.0, 1.0}, autoCheck);
      minmaxprop.annotate().setInternal();
      minmaxprop.annotate().hide();
      props.registerProp(minmaxprop);

      StringProp rangeunit = new StringProp("rangeunit", "Range unit", "");
      rangeunit.annotate().setInternal();
      rangeunit.annotate().hide();
      // ExpressionBlock's unit side effect uses this to rescale the ranges when the expression's
      // unit changes.
      props.registerProp(rangeunit);
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, final RenderOptions context)
    {
      FlHashMap<String, StyleData> styleMap = new FlHashMap<String, StyleData>(10);

      PropFeature source = PlotInheritance.findSourceFeature(feature, "rangecoloractive", Property.PropertyType.CHOICE, "inheritrange");
      // True when the range settings come from another plot.
      final boolean foundInheritedRanges = feature != source;
      boolean enableColorActive = "on".equals(source.getString("rangecoloractive"));
      if (!context.showAll)
        enableColorActive = enableColorActive || PlotInheritance.hasInheritingFeatures(feature, "rangecolormin", "inheritrange");
      // Color range entries are built for showAll, for inherited ranges, when the source's manual
      // range is on, or when other plots inherit this one's range (checked only when showAll is
      // off).
      if (context.showAll || foundInheritedRanges || enableColorActive) {
        StyleData styleData = new StyleData(StyleData.Type.COLOR_RANGE) {
          @Override
          public void update(boolean legend)
          {
            boolean inherit = !legend && !context.showLegend;
            // Each bound has its own entry, and an entry inherits only its own bound: here min may
            // be inherited while max is read with inherit false.
            double min = PlotInheritance.getInheritedDouble(feature, "rangecolormin", "inheritrange", inherit);
            double max = PlotInheritance.getInheritedDouble(feature, "rangecolormax", "inheritrange", false);
            setValue(new double[]{min, max});
          }
        };
        styleMap.put("rangecolormin", styleData);

        styleData = new StyleData(StyleData.Type.COLOR_RANGE) {
          @Override
          public void update(boolean legend)
          {
            boolean inherit = !legend && !context.showLegend;
            double min = PlotInheritance.getInheritedDouble(feature, "rangecolormin", "inheritrange", false);
            double max = PlotInheritance.getInheritedDouble(feature, "rangecolormax", "inheritrange", inherit);
            setValue(new double[]{min, max});
          }
        };
        styleMap.put("rangecolormax", styleData);
      }

      StyleData minmaxColor = new StyleData(StyleData.Type.COLOR_RANGE_ACTIVE) {
        @Override
        public void update(boolean legend)
        {
          boolean inherit = !legend && !context.showLegend || context.showStyle;
          String active = PlotInheritance.getInheritedString(feature, "rangecoloractive", "inheritrange", inherit);
          // Reported as active when ranges are inherited, when the effective flag is "on", or,
          // outside legend updates, when other plots inherit from this one.
          setValue(Boolean.valueOf(foundInheritedRanges || "on".equals(active) || !legend && PlotInheritance.hasInheritingFeatures(feature, "rangecolormin", "inheritrange")));
        }
      };
      styleMap.put("rangecoloractive", minmaxColor);

      // The data range uses the same source as the color range.
      boolean enableRangeActive = "on".equals(source.getString("rangedataactive"));
      if (!context.showAll)
        enableRangeActive = enableRangeActive || PlotInheritance.hasInheritingFeatures(feature, "rangedatamin", "inheritrange");
      if (context.showAll || foundInheritedRanges || enableRangeActive) {
        StyleData styleData = new StyleData(StyleData.Type.DATA_RANGE) {
          @Override
          public void update(boolean legend)
          {
            boolean inherit = !legend && !context.showLegend;
            double min = PlotInheritance.getInheritedDouble(feature, "rangedatamin", "inheritrange", inherit);
            double max = PlotInheritance.getInheritedDouble(feature, "rangedatamax", "inheritrange", false);
            setValue(new double[]{min, max});
          }
        };
        styleMap.put("rangedatamin", styleData);

        styleData = new StyleData(StyleData.Type.DATA_RANGE) {
          @Override
          public void update(boolean legend)
          {
            boolean inherit = !legend && !context.showLegend;
            double min = PlotInheritance.getInheritedDouble(feature, "rangedatamin", "inheritrange", false);
            double max = PlotInheritance.getInheritedDouble(feature, "rangedatamax", "inheritrange", inherit);
            setValue(new double[]{min, max});
          }
        };
        styleMap.put("rangedatamax", styleData);
      }

      StyleData minmaxData = new StyleData(StyleData.Type.DATA_RANGE_ACTIVE) {
        @Override
        public void update(boolean legend)
        {
          boolean inherit = !legend && !context.showLegend || context.showStyle;
          String active = PlotInheritance.getInheritedString(feature, "rangedataactive", "inheritrange", inherit);
          setValue(Boolean.valueOf(foundInheritedRanges || "on".equals(active) || !legend && PlotInheritance.hasInheritingFeatures(feature, "rangedatamin", "inheritrange")));
        }
      };
      styleMap.put("rangedataactive", minmaxData);

      return styleMap;
    }

    @Override
    protected String[] getPropertyNames(int block)
    {
      return new String[]{"rangecoloractive", "rangedataactive"};
    }

    @Override
    public void applyPostData(PropFeature feature, PostData[] postData)
    {
      // A null or empty array leaves the ranges unchanged.
      if (postData == null || postData.length < 1)
        return;

      ResultFeature plotGroup;
      // Attribute features take their plot group two containers up.
      if (feature.getOperation().isAttributeOperation())
        plotGroup = (ResultFeature)feature.getContainer().getContainer();
      else
        plotGroup = (ResultFeature)feature;
      PlotOperation op = (PlotOperation)plotGroup.getOperation();

      double[] minmax = null;
      for (int k = 0; k < postData.length; k++) {
        PlotSpecList specList = op.getRenderInfo();
        for (int i = 0; i < specList.getPlotTypeCount(); ++i) {
          int colorIndex = specList.getInfoValue(i, RenderPostDataInfo.InfoType.COLOR_INDEX);
          // Only plot types with a color index of 0 or more and data sets with data contribute.
          // The first array returned is kept and widened in place. Example: [0, 5] and then [-1,
          // 3] give [-1, 5].
          if (colorIndex > -1 && postData[k].getDataCount() > 0) {
            double[] newminmax = postData[k].getMinMax(colorIndex, true);
            if (minmax == null)
              minmax = newminmax;
            else {
              minmax[0] = Math.min(newminmax[0], minmax[0]);
              minmax[1] = Math.max(newminmax[1], minmax[1]);
            }
          }
        }
      }

      if (minmax == null)
        return;

      // The measured range is not applied when the operation ID is "Volume".
      if (!"Volume".equals(feature.getOperationID()))
        applyRange(feature, minmax);
    }

    public static void applyRange(PropFeature feature, double[] minmax)
    {
      // The current unit is recorded so ExpressionBlock can rescale the ranges later.
      if (feature.hasProperty("unit"))
        feature.set("rangeunit", feature.getString("unit"));

      for (String range: new String[]{"color", "data"}) {
        String key = "range" + range + "active";
        PropFeature source = PlotInheritance.findSourceFeature(feature, key, Property.PropertyType.CHOICE, "inheritrange");
        boolean autoRange = "off".equals(source.getString(key));
        // Only an automatic range, one whose effective flag is "off", is overwritten, and the
        // values go to the source feature.
        if (autoRange) {
          double min = minmax[0];
          double max = minmax[1];
          String keymin = "range" + range + "min";
          String keymax = "range" + range + "max";
          // An inherited source is widened rather than replaced. Example: source [0, 10] and
          // measured [-2, 4] give [-2, 10].
          if (feature != source) {
            min = Math.min(min, source.getDouble(keymin));
            max = Math.max(max, source.getDouble(keymax));
          }
          source.set(keymin, min);
          source.set(keymax, max);
          source.set(key, "off");
        }
      }
      // The measured min/max is stored on this feature unwidened, for the sliders.
      feature.set("rangeactualminmax", minmax);
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> masked = new ArrayList<String>();
      masked.add("rangecoloractive");
      masked.add("rangecolormin");
      masked.add("rangecolormax");
      masked.add("rangedataactive");
      masked.add("rangedatamin");
      masked.add("rangedatamax");
      masked.add("rangeactualminmax");
      masked.add("rangeunit");
      return masked;
    }
    private final boolean withDataRange;

  }

  /**
   * Sphere radius expression with a length unit check and a radius scale factor that can be taken
   * from another plot.
   */
  public static class ScatterRadiusBlock extends PostBlock
  {

    public ScatterRadiusBlock()
    {
      super("scatterradius", "Radius");
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      PropCheckChain radiusCheck = new PropCheckChain();
      radiusCheck.add(ExpressionCheck.getInstance());
      radiusCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));

      props.registerProp(new StringProp("radiusexpr", "Expression", "1", radiusCheck));

      Property newProp = new DoubleProp("sphereradiusscale", "Radius_scale_factor", 1.0, new PropValidator());
      props.registerProp(newProp, new OneToOneEffect(feature), false);

      PropAnnotationInfo.DisabledCondition disabledWhenInherited = new PropAnnotationInfo.DisabledCondition() {
        @Override
        public boolean isDisabled()
        {
          // Unlike the height and deform blocks, this reads "inheritplot" and "inheritspherescale"
          // from this feature itself, not from a resolved plot group.
          boolean inherited = !"none".equals(feature.getString("inheritplot"));
          if (feature.getBoolean("sphereradiusscaleactive")
                  && (!inherited || !feature.getBoolean("inheritspherescale")))
            return false;
          return true;
        }

      };

      newProp.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritspherescale"});
      newProp.annotate().setDisabledCondition(disabledWhenInherited);
      // "sphereradiusscaleactive" is not created here; it must be in props after the scale factor
      // is registered.
      props.getFromAllProperty("sphereradiusscaleactive").getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritspherescale"});
      props.getFromAllProperty("sphereradiusscaleactive").annotate().setDisabledCondition(new PropAnnotationInfo.DisabledCondition() {
        @Override
        public boolean isDisabled()
        {
          boolean inherited = !"none".equals(feature.getString("inheritplot"));
          return inherited && feature.getBoolean("inheritspherescale");
        }
      });
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    /**
     * Registers no handlers and does not call the superclass.
     */
    @Override
    protected void onRegisterEventHandlers(ModelEventManager eventMgr, PropFeature feature)
    {
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, final RenderOptions context)
    {
      FlHashMap<String, StyleData> styleMap = new FlHashMap<String, StyleData>();

      StyleData styleData = new StyleData(StyleData.Type.SPHERE_RADIUS_SCALE) {
        @Override
        public void update(boolean legend)
        {
          boolean inherit = !legend && !context.showLegend;
          // The scale factor is inherited only outside legend updates and legend contexts, and is
          // passed on as a Float.
          double radius = PlotInheritance.getInheritedDouble(feature, "sphereradiusscale", "inheritspherescale", inherit);
          setValue(new Float(radius));
        }
      };
      styleMap.put("sphereradiusscale", styleData);

      return styleMap;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> maskedProps = new ArrayList<String>();
      for (String s: new String[]{"radiusexpr", "sphereradiusscale", "sphereradiusscaleactive"})
        maskedProps.add(s);
      return maskedProps;
    }

  }

  /**
   * Registers a view selector with an "auto" entry whose reference is resolved when asked for.
   */
  public static class ViewUtil
  {

    public static void registerView(PropertySet props, final PropFeature feature, int dim)
    {
      String[] choiceValues = new String[]{"auto"};
      String[] choiceLabels = new String[]{"Automatic"};
      ChoiceOptions choiceValuesChoice = new ChoiceOptions(choiceValues, choiceLabels);
      StringProp input = new StringProp("view", "View", "auto", choiceValuesChoice);
      CompositeProperty inputGroup = new CompositeProperty(input);

      ViewList views = feature.getModel().view();
      // The selectable views are the model's views checked for the given dimension.
      ViewReferenceProp check = new ViewReferenceProp(feature, views, dim);
      inputGroup.setReference(new ReferenceProperty("view", "View", check));
      inputGroup.annotate().setReferenceResolver(new PropAnnotationInfo.ReferenceResolver() {
        @Override
        public Object resolve()
        {
          if ("auto".equals(feature.getString("view"))) {
            ResultFeature plotGroup = ((ResultFeature)feature).getPlotGroup();
            boolean isHeightOperation = PostOperationID.isHeight(feature.getOperationID());
            // With "auto", a height plot group resolves to no view. Other features get the tag
            // from PlotSupport.resolveView on their plot group, and that tag is used only if the
            // model has a view with it.
            if (isHeightOperation && ((ResultFeature)feature).isPlotGroup())
              return null;
            else
              try {
                String viewTag = PlotSupport.resolveView(plotGroup, isHeightOperation, false);
                if (viewTag != null && feature.getModel().view().hasTag(viewTag))
                  return feature.getModel().view(viewTag);
              } catch (FlException ex) {
                // no view can be resolved automatically
              }
          } else
            return feature.getReference("view");
          return null;
        }
      });
      props.registerProp(inputGroup);
    }

  }

}
