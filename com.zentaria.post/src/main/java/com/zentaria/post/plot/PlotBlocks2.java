/*
 * Builds the property blocks that plot groups and plots combine into their property sets. These
 * cover axis limits, plot settings with interactive cut line and cut plane state, grid spacing,
 * legend position, titles, the target window and the run state. Each block follows the same cycle:
 * collectProps registers properties, getStyleMap wraps property reads in StyleData objects whose
 * updateValue pushes current values to rendering, and getMaskedProps names the properties the
 * block owns. Several properties are registered under a ChoiceProperty key, so they apply only
 * while that choice is selected. TitleBlock's static composeTitle assembles title text from the
 * settings of a plot and of its plot group.
 */
package com.zentaria.post.plot;

import com.zentaria.core.ColorPropFactory;
import com.zentaria.core.PlotWindowValues;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.data.StyleDataEvent;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.DoubleArrayProperty;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntervalCheck;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropCheckChain;
import com.zentaria.nativeutil.properties.ArrayLengthCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.RealRangeCheck;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.nativeutil.properties.UnitConstraint;
import com.zentaria.post.FrameCoordCheck;
import com.zentaria.post.PostBlock;
import com.zentaria.post.PostOperation;
import com.zentaria.post.events.PlotWindowEvent;
import com.zentaria.post.events.PostEventHandler;
import com.zentaria.post.attributes.BasePostOperation;
import com.zentaria.post.props.SuppressableEffect;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the static classes that are considered "property blocks" in the PostBlock hierarchy.
 * The blocks in these classes are each responsible for some part of a PropertySet (containing
 * several inner properties), and may define a StyleMap and/or RenderBlock (using the block type). 
 * The classes may also contain code for additional functionality that is correlated to the props 
 * from that source.
 */
public class PlotBlocks2
{
  /**
   * Axis settings for Cartesian plots. The constructor is protected, so callers get the one shared
   * block through getInstance.
   */
  public static class XyAxisBlock extends PostBlock
  {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static XyAxisBlock instance = null;
    
    protected XyAxisBlock()
    {
      super("axis", "Axis");
    }
    
    /**
     * Builds the block on the first call, so every later caller receives the same object.
     */
    public static XyAxisBlock getInstance()
    {
      if (instance == null)
        instance = new XyAxisBlock();
      return instance;
    }
    
    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      // Registered directly on the set rather than under a choice, so it applies whether or not
      // manual limits are on.
      BooleanProp preserveAspect =
        new BooleanProp("preserveaspect", "Preserve_aspect_ratio", false);
      // Defaults to "off". The four limit properties below are registered under the "on" key, so
      // they apply only while manual limits are selected.
      ChoiceProperty axisLimits =
        new ChoiceProperty("axislimits", "Manual_axis_limits", "off", 
                           new String[] { "on", "off" }, new String[] { "On", "Off" });
      // The default limits span -1 to 1 on both axes.
      DoubleProperty xmin = new DoubleProperty("xmin", "x_minimum", -1.0);
      xmin.annotate().markBlockProp();
      DoubleProperty xmax = new DoubleProperty("xmax", "x_maximum", 1.0);
      xmax.annotate().markBlockProp();
      DoubleProperty ymin = new DoubleProperty("ymin", "y_minimum", -1.0);
      ymin.annotate().markBlockProp();
      DoubleProperty ymax = new DoubleProperty("ymax", "y_maximum", 1.0);
      ymax.annotate().markBlockProp();
      BooleanProp xLogScale = new BooleanProp("xlog","x-axis_log_scale",false);
      xLogScale.annotate().markBlockProp();
      BooleanProp yLogScale = new BooleanProp("ylog","y-axis_log_scale",false);
      yLogScale.annotate().markBlockProp();
      
      // Registering on the choice instead of on props ties each limit to the "on" value of
      // axislimits.
      axisLimits.registerProp("on", xmin);
      axisLimits.registerProp("on", xmax);
      axisLimits.registerProp("on", ymin);
      axisLimits.registerProp("on", ymax);
      
      // The limit properties are added only through axisLimits, never directly to props.
      props.registerProp(axisLimits);
      props.registerProp(preserveAspect);
      props.registerProp(xLogScale);
      props.registerProp(yLogScale);
    }
    
    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, RenderOptions options)
    {
      FlHashMap<String, StyleData> map = new FlHashMap<String, StyleData>();
      // The renderer receives the auto-limits flag, which is the inverse of the choice: "off"
      // gives true and any other value gives false. For example, axislimits "on" sends false, so
      // the manual limits are used.
      map.put("axislimits", new StyleData(StyleData.Type.AXIS_AUTO_LIMITS)
      {
        @Override
        public void updateValue(boolean  firstRun)
        {
          // The literal comes first, so a null string gives false instead of throwing.
          setValue(Boolean.valueOf("off".equals(feature.getString("axislimits"))));
        }
      });
      map.put("preserveaspect", new StyleData(StyleData.Type.PRESERVE_ASPECT)
      {
        @Override
        public void updateValue(boolean  firstRun)
        {
          // True only when the value read as a string equals "on"; any other value gives false.
          setValue(Boolean.valueOf("on".equals(feature.getString("preserveaspect"))));
        }
      });
      return map;
    }
    
    @Override
    public ArrayList<String> getMaskedProps() 
    {      
      // Names every property this block registers, including the four limits that hang off
      // axislimits and both log-scale flags.
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("axislimits");
      mask.add("preserveaspect");
      mask.add("xmin");
      mask.add("xmax");
      mask.add("ymin");
      mask.add("ymax");
      mask.add("xlog");
      mask.add("ylog");
      return mask;
    }
  }
  
  /**
   * Display settings for a plot group of a given dimension: the view for 2D and 3D, axis labels
   * for 1D and 2D groups, edge drawing, and internal properties that remember the interactive
   * input mode and the links to cut lines and cut planes. Each instance is bound to one dimension
   * through its public constructor.
   */
  public static class PlotSettingsBlock extends PostBlock
  {
    /** All the possible input modes. */
    private static String[] inputModes =
    {
      "none", "evaluate",
      "linefirst", "linesecond", "linedir", "linenormal",
      "planefirst", "planesecond", "planedir", "planenormal",
    };
    
    /**
     * The dimension decides what is registered, styled and masked. Values above 1 add the view and
     * the edge settings.
     */
    private int dimension;
    
    public PlotSettingsBlock(int dim)
    {
      super("display", "Plot_settings");
      dimension = dim;
    }
    
    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      // 1D groups get no view properties.
      if (dimension > 1)
      {
        PlotBlocks.ViewUtil.registerView(props,feature,dimension); 
      }
      
      // Axis labels exist only for 1D and 2D plot groups, which are recognised by comparing
      // operation ID strings.
      if (PostOperationID.PLOTGROUP1D.toString().equals(feature.getOperationID())
       || PostOperationID.PLOTGROUP2D.toString().equals(feature.getOperationID()))
      {
        // applyPostData later fetches this effect as the first side effect of "xlabel" and
        // suppresses it while it writes the computed common label.
        SuppressableEffect suppString = new SuppressableEffect(feature);
        // The getFromAllProperty call that follows expects an "xlabelactive" property in the set
        // once this registration is done. applyPostData reads that flag to decide whether to
        // replace the label.
        props.registerProp(new StringProperty("xlabel", "x-axis_label", ""), suppString);
        props.getFromAllProperty("xlabelactive").annotate().markBlockProp();
        // A new effect instance is created, so the y label owns its own effect separate from the x
        // label's.
        suppString = new SuppressableEffect(feature);
        props.registerProp(new StringProperty("ylabel", "y-axis_label", ""), suppString);
        props.getFromAllProperty("ylabelactive").annotate().markBlockProp();
      }

      Property prop;
      if (dimension > 1)
      {
        // Edges default to "on". The color and frame below are registered under "on" and apply
        // only while edges are drawn.
        ChoiceProperty edges = new ChoiceProperty("edges", "Plot_data_set_edges", "on",
                      new String[] {"off", "on" }, new String[] {"Off", "On" });
        props.registerProp(edges);
        
        // The color property comes from ColorPropFactory with black as the default and empty extra
        // option arrays.
        prop = ColorPropFactory.createColorProp(feature,"edgecolor","Color","black",new String[0],new String[0]);
        edges.registerProp("on", prop);
        
        // The frame name is validated by a FrameCoordCheck built for this feature and defaults to
        // the material frame.
        StringProperty prop2 = new StringProperty("frametype", "Frame", FrameType.material.name(), new FrameCoordCheck(feature));
        edges.registerProp("on", prop2);
      }
      
      // Like the input-mode and cut properties below, this is marked internal and listed in the
      // mask.
      prop = new BooleanProp("renderdatacached", "Render data cached", false);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      
      // Input mode properties.
      String def;
      // The default input mode depends on the dimension: "evaluate" for 2D and 3D, "none" for 1D.
      // For example, dimension 3 yields "evaluate".
      if (dimension >= 2)
        def = "evaluate";
      else
        def = "none";
      // One array serves as both keys and labels, so stored values equal displayed values.
      ChoiceOptions inputModeValues = new ChoiceOptions(inputModes, inputModes);
      prop = new StringProperty("inputmode", "Input mode", def, inputModeValues);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      // The cut toggle chooses none, line or plane. Only planedepth is registered under a choice
      // value, "plane".
      ChoiceProperty cutAxis = new ChoiceProperty("cutmode", "Cut input mode", "none", 
                      new String[] {"none", "line", "plane" }, new String[] { "None", "Cut line", "cut Plane" });
      cutAxis.annotate().setWidgetType(IAnnotation.WidgetType.TOGGLE).markBlockProp();
      props.registerProp(cutAxis);
      // The internal properties of the input mode.
      Property lastInputModeProp = new StringProperty("lastinputmode", "Previous input mode", def, 
                                                      new ChoiceOptions(inputModes, inputModes));
      lastInputModeProp.annotate().setInternal().markBlockProp();
      props.registerProp(lastInputModeProp);
      
      // The depth is held to 0 through 1 by RealRangeCheck. The slider spans the same range in
      // steps of 0.05, and the default is halfway.
      prop = new DoubleProperty("planedepth", "Cut_plane_depth", 0.5, new RealRangeCheck(0.0, 1.0));
      prop.annotate().setSection("Interactive_cut_plane_settings");
      prop.annotate().setSliderInfo(new PropAnnotationInfo.SliderInfo(0.0, 1.0, 0.05, true)).markBlockProp();
      cutAxis.registerProp("plane", prop);
      
      // A single ArrayLengthCheck(3, 3) is shared by all four point properties, so each must hold
      // exactly three values. Their defaults are zero vectors.
      ArrayLengthCheck pdv = new ArrayLengthCheck(3, 3);
      prop = new DoubleArrayProp("linefirst", "First point", new double[3], pdv);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new DoubleArrayProp("linesecond", "Second point", new double[3], pdv);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      // The line and plane flags start false, alongside the point pairs they accompany.
      prop = new BooleanProp("lineisinit", "Line initialized", false);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new DoubleArrayProp("planefirst", "First point", new double[3], pdv);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new DoubleArrayProp("planesecond", "Second point", new double[3], pdv);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new BooleanProp("planeisinit", "Plane initialized", false);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      
      // Store cut line and cut plane links for those modes.
      prop = new StringProperty("cutlineds", "Cut line data set", "");
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new ParamValueProperty("cutlinedshash", "Hash code for the cut line", 0);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new StringProperty("cutplaneds", "Cut plane data set", "");
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new ParamValueProperty("cutplanedshash", "Hash code for the cut plane", 0);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new StringProperty("cutlinepg", "Cut line plot group", "");
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new StringProperty("cutlinepgds", "Data set used in the line plot group", "");
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new StringProperty("cutplanepg", "Cut plane plot group", "");
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new StringProperty("cutplanepgds", "Data set used in the plane plot group", "");
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new StringProperty("cutlineplot", "Cut line plot", "");
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new StringProperty("cutplaneplot", "Cut plane plot", "");
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
    }
    
    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, RenderOptions options)
    {
      // Initial map capacity of 10.
      FlHashMap<String, StyleData> map = new FlHashMap<String, StyleData>(10);
      
      // edges
      if (dimension > 1){
        String edges = feature.getString("edges");
        // options.showAll adds the edge color style even when edges are off.
        if (options.showAll || "on".equals(edges))
        {
          map.put("customedgecolor", new StyleData(StyleData.Type.EDGE_COLOR)
          {
            @Override
            public void updateValue(boolean  firstRun)
            {
              // Reads the color as a numeric array under "customedgecolor" and converts it with
              // CsColor on each update.
              setValue(new CsColor(feature.getDoubleArray("customedgecolor")));
            }
          });
        }
      }
      
      // Label styles are created under the same 1D/2D plot group test that collectProps uses to
      // register the labels.
      if (PostOperationID.PLOTGROUP1D.toString().equals(feature.getOperationID())
       || PostOperationID.PLOTGROUP2D.toString().equals(feature.getOperationID()))
      {
        map.put("xlabel", new StyleData(StyleData.Type.X_LABEL)
        {
          @Override
          public void updateValue(boolean  firstRun)
          {
            setValue(feature.getString("xlabel"));
          }
        });
        map.put("ylabel", new StyleData(StyleData.Type.Y_LABEL)
        {
          @Override
          public void updateValue(boolean  firstRun)
          {
            setValue(feature.getString("ylabel"));
          }
        });
      }

      return map;
    }
    
    @Override
    public PostBlock.BlockType getBlockType()
    {
      // Gives this block the interactive plot-group block type.
      return PostBlock.BlockType.PlotGroupInteractive;
    }
    
    public boolean isDefaultExpanded()
    {
      return true;
    }

    /**
     * For 1D and 2D plot groups, a label whose active flag is false is overwritten with the plot
     * group's common label. The feature's operation must be a PlotGroup, or the cast throws.
     */
    @Override
    public void applyPostData(PropFeature feature, PostData[] postData)
    { 
      if (PostOperationID.PLOTGROUP1D.toString().equals(feature.getOperationID())
       || PostOperationID.PLOTGROUP2D.toString().equals(feature.getOperationID()))
      {
        if (!feature.getBoolean("xlabelactive"))
        {
          // The first side effect of "xlabel" is cast to the SuppressableEffect that collectProps
          // registered. The try starts only after this cast, and the finally block unsuppresses
          // the effect even if the cast to PlotGroup or the set call throws.
          SuppressableEffect eff = (SuppressableEffect)feature.getOperation().getPropSet().getFromAllProperty("xlabel").getSideEffects().get(0);
          try
          {
            // While suppressed, the effect should not react to the label being written from the
            // plot group.
            eff.suppress();
            PlotGroup pg = (PlotGroup)feature.getOperation();
            feature.set("xlabel", pg.getCommonXLabel());
          }
          finally
          {
            eff.unsuppress();
          }
        }
        // Same sequence for the y label, using its own effect.
        if (!feature.getBoolean("ylabelactive"))
        {
          SuppressableEffect eff = (SuppressableEffect)feature.getOperation().getPropSet().getFromAllProperty("ylabel").getSideEffects().get(0);
          try 
          {
            eff.suppress();
            PlotGroup pg = (PlotGroup)feature.getOperation();
            feature.set("ylabel", pg.getCommonYLabel());
          }
          finally
          {
            eff.unsuppress();
          }
        }
      }
    }

    @Override
    public ArrayList<String> getMaskedProps() 
    {      
      // The mask follows the dimension. "view" is always included, the edge properties only above
      // 1, and the labels only for 1 or 2. For example, dimension 3 masks view and the edge
      // settings but no labels. The internal state names are always included.
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("view");
      if (dimension > 1){
        mask.add("edges");
        mask.add("edgecolor");
        mask.add("customedgecolor");
        mask.add("frametype");
      }
      if (dimension == 1 || dimension == 2){
        mask.add("xlabel");
        mask.add("xlabelactive");
        mask.add("ylabel");
        mask.add("ylabelactive");
      }
      // Masked props with no visible UI.
      mask.add("renderdatacached");
      
      mask.add("inputmode");
      mask.add("lastinputmode");
      mask.add("cutmode");
      mask.add("planedepth");
      
      mask.add("linefirst");
      mask.add("linesecond");
      mask.add("lineisinit");
      mask.add("planefirst");
      mask.add("planesecond");
      mask.add("planeisinit");

      mask.add("cutlineds");
      mask.add("cutlinedshash");
      mask.add("cutplaneds");
      mask.add("cutplanedshash");
      mask.add("cutlinepg");
      mask.add("cutlinepgds");
      mask.add("cutplanepg");
      mask.add("cutplanepgds");
      mask.add("cutlineplot");
      mask.add("cutplaneplot");
      return mask;
    }
  }
  
  /**
   * Manual grid spacing and extra grid lines. There are two shared variants: Cartesian, with x and
   * y, and polar, with t for the angle and r for the radius.
   */
  public static class GridBlock extends PostBlock
  {
    /**
     * The axis prefixes start property names such as "xspacing". The labels go after '#' in
     * display keys, for example "X_spacing#r".
     */
    String primaryAxis = "x";
    String secondaryAxis = "y";
    String primaryLabel = "x";
    String secondaryLabel = "y";
    
    /**
     * Selects the angular checks in collectProps.
     */
    private boolean polar;
    private static GridBlock cartesianInstance = null;
    private static GridBlock polarInstance = null;
    
    
    /**
     * The polar variant swaps the names to t and r and labels the angle with θ.
     */
    protected GridBlock(boolean polar)
    {
      super("grid", "Grid");
      this.polar = polar;
      if (polar)
      {
        primaryAxis = "t";
        secondaryAxis = "r";
        primaryLabel = "θ";
        secondaryLabel = "r";
      }
    }
    
    /**
     * Returns the cached Cartesian or polar block and creates each on first request, so this
     * accessor hands out at most two instances.
     */
    public static GridBlock forPolar(boolean polar)
    {
      if (!polar)
      {
        if (cartesianInstance == null)
          cartesianInstance = new GridBlock(false);
        return cartesianInstance;
      }
      else
      {
        if (polarInstance == null)
          polarInstance = new GridBlock(true);
        return polarInstance;
      }
      
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      Property prop;
      
      // Manual spacing defaults to "off". Both spacing properties are registered under "on".
      ChoiceProperty grid = new ChoiceProperty("manualgrid", "Manual_spacing", 
                                               "off", new String[] { "on", "off" }, new String[] { "On", "Off" });
      grid.annotate().markBlockProp();
      
      // The secondary spacing, and the primary one in the Cartesian case, must be at least 0. Both
      // default to 1.0.
      LowerBoundCheck pos = new LowerBoundCheck(0.0);
      prop = new DoubleProperty(secondaryAxis+"spacing", "X_spacing#"+secondaryLabel, 1.0, pos);
      Property propX;
      // In the polar case, the angular spacing is checked by a chain of an interval from 0 to 360
      // and a degree unit constraint built from the feature's unit converter.
      if (polar)
      {
        IUnitConverter unitConv = feature.getConverter();
        UnitConstraint deg = new UnitConstraint(unitConv, feature, "deg");
        IntervalCheck tpos = new IntervalCheck(0.0, true, 360.0, false);
        PropCheckChain pch = new PropCheckChain();
        pch.add(tpos);
        pch.add(deg);
        propX = new DoubleProperty(primaryAxis+"spacing", "X_spacing#"+primaryLabel, 1.0, pch);
      }
      else
      {
        propX = new DoubleProperty(primaryAxis+"spacing", "X_spacing#"+primaryLabel, 1.0, pos);
      }
      propX.annotate().markBlockProp();
      prop.annotate().markBlockProp();
      
      grid.registerProp("on", propX);
      grid.registerProp("on", prop);
      
      new DoubleArrayProp(primaryAxis+"extra", "Extra_X#"+primaryLabel, new double[] {});
      // The secondary extra grid lines default to an empty array and have no check.
      prop = new DoubleArrayProp(secondaryAxis+"extra", "Extra_X#"+secondaryLabel, new double[] {});
      Property propY;
      // The primary extra lines get the same prefix and default. In the polar case they are
      // checked by a chain of a 0 to 360 range and a degree constraint.
      if (polar)
      {
        IUnitConverter unitConv = feature.getConverter();
        UnitConstraint deg = new UnitConstraint(unitConv, feature, "deg");
        RealRangeCheck tpos = new RealRangeCheck(0.0, 360.0);
        PropCheckChain pch = new PropCheckChain();
        pch.add(tpos);
        pch.add(deg);        
        propY = new DoubleArrayProp(primaryAxis+"extra", "Extra_X#"+primaryLabel, new double[] {}, pch);
      }
      else
      {
        propY = new DoubleArrayProp(primaryAxis+"extra", "Extra_X#"+primaryLabel, new double[] {});
      }
      propY.annotate().markBlockProp();
      prop.annotate().markBlockProp();
      
      // The extra-line arrays are registered directly on props, not under the "on" value of
      // manualgrid.
      props.registerProp(grid);
      props.registerProp(propY);
      props.registerProp(prop);
    }
    
    @Override
    public ArrayList<String> getMaskedProps() 
    {      
      // The names come from the axis prefixes. For the polar block this gives manualgrid,
      // tspacing, rspacing, textra and rextra.
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("manualgrid");
      
      mask.add(primaryAxis+"spacing");
      mask.add(secondaryAxis+"spacing");
      mask.add(primaryAxis+"extra");
      mask.add(secondaryAxis+"extra");
      return mask;
    }
  }
  
  public static class DefaultRenderBlock extends PlotBlocks.SolutionDataBlock
  {
    /**
     * Passes -1, false and null to SolutionDataBlock after the dimensions. The protected
     * constructor limits creation to subclasses and same-package code.
     */
    protected DefaultRenderBlock(int[] dimensions)
    {
      super(dimensions, -1, false, null);
    }
  }
  
  /**
   * A nested solution data block that adds two internal probe properties.
   */
  public static class ProbeBlock extends PlotBlocks.NestedSolutionDataBlock
  {
    public ProbeBlock(int[] dimensions)
    {
      super(dimensions, -1, false, null, false);
    }
    
    @Override
    public void collectProps(PropertySet props, PropFeature probe)
    {
      // The parent's properties are registered first, then "isnew" (default false) and a read-only
      // "probetag" (default "none").
      super.collectProps(props, probe);
      
      Property prop;
      prop = new BooleanProp("isnew", "New", false);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
      prop = new StringProperty("probetag", "Probe_tag", "none");
      prop.annotate().setInternal().markBlockProp().setReadOnly();
      props.registerProp(prop);
    }    
  }

  /**
   * Legend placement. Type 1 offers corner positions under the title "Legend". Any other type
   * offers side positions under "Color_legend" and sends the color-legend style type.
   */
  public static class LegendBlock extends PostBlock 
  { 
    private final int type;
    /**
     * Each key array lines up index by index with its label array. For example, upperPositions[2]
     * "upperleft" shows as "Upper_left".
     */
    public static final String[] upperPositions = 
    {
      "upperright", "lowerright", "upperleft", "lowerleft"
    };
    public static final String[] upperPositionLabels = 
    {
      "Upper_right", "Lower_right", "Upper_left", "Lower_left"
    };
    public static final String[] sidePositions =
    {
      "alternating", "bottom", "left", "leftdouble", "right", "rightdouble" 
    };
    public static final String[] sidePositionLabels =
    {
      "Alternating", "Bottom", "Left", "Left_double", "Right", "Right_double"
    };
    
    public LegendBlock(int type)
    {
      // Both variants share the block name "legendposition". Only the display title changes with
      // the type.
      super("legendposition", type == 1 ? "Legend" : "Color_legend");
      this.type = type;
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feat)
    {
      ChoiceOptions allowedVals;
      String defaultPos;
      // The default is "upperright" for type 1 and "right" otherwise. For example, type 2 offers
      // the six side positions and starts at "right".
      if (type == 1)
      {
        allowedVals = new ChoiceOptions(upperPositions, upperPositionLabels);
        defaultPos = "upperright";
      }
      else
      {
        allowedVals = new ChoiceOptions(sidePositions, sidePositionLabels);
        defaultPos = "right";
      }
      
      StringProperty prop = new StringProperty("legendpos", "Position", defaultPos, allowedVals);
      prop.annotate().markBlockProp();
      props.registerProp(prop);
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feat, RenderOptions options)
    {
      FlHashMap<String, StyleData> map = new FlHashMap<String, StyleData>();
      // The style type is chosen by the same test as the options, so the renderer knows which
      // legend the position is for.
      StyleData.Type t = (type == 1) ? StyleData.Type.LEGEND_POSITION : StyleData.Type.COLOR_LEGEND_POSITION;
      map.put("legendpos", new StyleData(t)
      {
        @Override
        public void updateValue(boolean  firstRun)
        {
          setValue(feat.getString("legendpos"));
        }
      });
      return map;
    }
    
    @Override
    public ArrayList<String> getMaskedProps() 
    {      
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("legendpos");
      return mask;
    }
  }
  
  /**
   * Radial axis limits for polar plots. Like XyAxisBlock it is a lazily created shared block named
   * "axis".
   */
  public static class PolarAxisBlock extends PostBlock
  {
    private static PolarAxisBlock instance = null;
    
    protected PolarAxisBlock()
    {
      super("axis", "Axis");
    }
    
    public static PolarAxisBlock getInstance()
    {
      if (instance == null)
        instance = new PolarAxisBlock();
      return instance;
    }
    
    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      ChoiceProperty axisLimits =
        new ChoiceProperty("axislimits", "Manual_axis_limits", "off", 
                           new String[] { "on", "off" }, new String[] { "On", "Off" });
      // rmin defaults to 0 and rmax to 1. Both are registered only under the "on" value of manual
      // limits.
      DoubleProperty rmin = new DoubleProperty("rmin", "X_minimum#r", 0.0);
      rmin.annotate().markBlockProp();
      axisLimits.registerProp("on", rmin);
      DoubleProperty rmax = new DoubleProperty("rmax", "X_maximum#r", 1.0);
      rmax.annotate().markBlockProp();
      axisLimits.registerProp("on", rmax);
      
      props.registerProp(axisLimits);
    }
    
    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, RenderOptions options)
    {
      FlHashMap<String, StyleData> map = new FlHashMap<String, StyleData>();
      map.put("axislimits", new StyleData(StyleData.Type.AXIS_AUTO_LIMITS)
      {
        @Override
        public void updateValue(boolean  firstRun)
        {
          // Same inversion as in XyAxisBlock: "off" sends true, meaning automatic limits.
          setValue(Boolean.valueOf("off".equals(feature.getString("axislimits"))));
        }
      });
      return map;
    }
    
    @Override
    public ArrayList<String> getMaskedProps() 
    {      
      ArrayList<String> mask = new ArrayList<String>();
      // Both radial limits are in the mask.
      mask.add("axislimits");
      mask.add("rmin");
      mask.add("rmax");
      return mask;
    }
  }
  
  /**
   * The title type choice, with optional custom parts. The flags must be set through the chained
   * setters before collectProps and getStyleMap run, since both read them.
   */
  public static class TitleBlock extends PostBlock
  {
    /**
     * Keys and labels line up by index. The NoCustom arrays drop "custom" for short titles.
     */
    private static String[] titleTypeKeys = new String[] 
    {
      "auto", "custom", "manual", "none"
    }; 
    private static String[] titleTypeLabels = new String[] 
    {
      "Automatic", "Custom", "Manual", "None"
    };
    private static String[] titleTypeKeysNoCustom = new String[] 
    {
      "auto", "manual", "none"
    }; 
    private static String[] titleTypeLabelsNoCustom = new String[] 
    {
      "Automatic", "Manual", "None"
    };
    /**
     * simpleTitle and titleDisabled both skip the data set, phase and solution options and the
     * group-title path. titleDisabled also makes "none" the default type. shortTitle removes the
     * custom choice entirely, and hideExpression omits the expression and unit options.
     */
    boolean simpleTitle = false;
    boolean titleDisabled = false;
    boolean shortTitle = false;
    boolean hideExpression;
    
    public TitleBlock()
    {
      super("title", "Title");
    }
    
    /**
     * Each setter returns this so a block can be configured in one chain, for example new
     * TitleBlock().setShortTitle(true).setHideExpression(true).
     */
    public TitleBlock setSimpleTitle(boolean value)
    {
      simpleTitle = value;
      return this;
    }
    
    public TitleBlock setTitleDisabled(boolean value)
    {
      titleDisabled = value;
      return this;
    }
    
    public TitleBlock setShortTitle(boolean value)
    {
      shortTitle = value;
      return this;
    }
    
    public TitleBlock setHideExpression(boolean value){
    	hideExpression = value;
    	return this;
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      String[] typeKeys = null;
      String[] typeValues = null;
      
      // Short titles use the lists without "custom", so none of the custom parts below get
      // registered.
      if (shortTitle)
      {
        typeKeys = titleTypeKeysNoCustom;
        typeValues = titleTypeLabelsNoCustom;
      }
      else
      {
        typeKeys = titleTypeKeys;
        typeValues = titleTypeLabels;
      }
      // The type defaults to "none" when the title is disabled and to "auto" otherwise. A
      // ManyToOneEffect tied to "titletype" is attached to the choice.
      ChoiceProperty titletype = new ChoiceProperty("titletype", "Title_type",
                                                    (titleDisabled ? "none" : "auto"), 
                                                    typeKeys, typeValues, 
                                                    new ManyToOneEffect(feature, "titletype"));
      
      if (!shortTitle)
      {
        // The data set, phase and solution options exist only for full, enabled titles. Each is
        // registered under "custom".
        if (!simpleTitle && !titleDisabled)
        {
          BooleanProp dataSet = new BooleanProp("datasetintitle", "Data_set", false);
          dataSet.annotate().setSection("Solution");
          titletype.registerProp("custom", dataSet);
          BooleanProp phase = new BooleanProp("phaseintitle", "Phase", false);
          titletype.registerProp("custom", phase);
          BooleanProp sol = new BooleanProp("solutionintitle", "Solution", true);
          titletype.registerProp("custom", sol);
        }
        // Type and description default to true. The section annotation groups the options that
        // follow it.
        BooleanProp typeStrProp = new BooleanProp("typeintitle", "Type", true);
        typeStrProp.annotate().setSection("Type_and_data");
        titletype.registerProp("custom", typeStrProp);
        BooleanProp descProp = new BooleanProp("descriptionintitle", "Description", true);
        titletype.registerProp("custom", descProp);
        // Expression defaults to false and unit to true. Both are left out when hideExpression is
        // set.
        if(!hideExpression){
        	BooleanProp exprProp = new BooleanProp("expressionintitle", "Expression", false);
        	titletype.registerProp("custom", exprProp);
      	
        	BooleanProp unitProp = new BooleanProp("unitintitle", "Unit", true);
        	titletype.registerProp("custom", unitProp);
        }
        StringProperty prefix = new StringProperty("prefixintitle", "Prefix", "");
        prefix.annotate().setSection("User");
        titletype.registerProp("custom", prefix);
        StringProperty suffix = new StringProperty("suffixintitle", "Suffix", "");
        titletype.registerProp("custom", suffix);
      }
      // Every configuration has a manual title field, shown as a wide text area under "manual".
      StringProperty manualTitle = new StringProperty("title", "Title", "");
      manualTitle.annotate().setWidgetType(IAnnotation.WidgetType.TEXT_AREA).setWidgetSize(IAnnotation.WidgetSize.WIDE);
      titletype.registerProp("manual", manualTitle);
      props.registerProp(titletype);
    }
    
    /**
     * For enabled, non-simple titles whose type is not "manual", writes the plot group's automatic
     * title into "title". A manually typed title is left alone. The feature's operation must be a
     * PlotGroup.
     */
    @Override
    public void applyPostData(PropFeature feature, PostData[] postDataList)
    {
      if (simpleTitle || titleDisabled || "manual".equals(feature.getString("titletype")))
        return;
      
      PlotGroup pg = (PlotGroup)(feature.getOperation());
      String title =  pg.getPlotAutoTitle();
      
      // The first side effect of "title" must be a ManyToOneEffect. It is muted during the write
      // and unmuted in the finally block, even if set throws.
      ManyToOneEffect eff = 
        (ManyToOneEffect)(feature.getOperation().getPropSet().getFromAllProperty("title").getSideEffects().get(0));
      try {
        eff.mute();
        feature.set("title", title);
      }
      finally {
        eff.unmute();
      }
    }
    
    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, RenderOptions options)
    {
      // Title styles are produced only for rendering index 0. Any other index gets an empty map.
      FlHashMap<String, StyleData> map = new FlHashMap<String, StyleData>(10);
      
      if (options.index == 0 )
      {
        StyleData titleStyle = null;
        // The style object is built only when options are not yet initialized. Otherwise
        // titleStyle stays null and null is stored under each key that is present.
        if (!options.initialized)
        {
          StyleData.Type t;
          // Simple or disabled titles use the plain TITLE type. Full titles use GROUP_TITLE.
          if (simpleTitle || titleDisabled)
            t = StyleData.Type.TITLE;
          else 
            t = StyleData.Type.GROUP_TITLE;
          
          titleStyle = new StyleData(t)
          {
            @Override
            public void updateValue(boolean  firstRun)
            {
              // For full titles, the text follows titletype: "auto" and "custom" take the plot
              // group's title source, "manual" takes the stored title, and any other value leaves
              // it empty.
              String title = "";
              if (!simpleTitle && !titleDisabled)
              {
                String titletype = feature.getString("titletype");
                if ("auto".equals(titletype) || "custom".equals(titletype))
                  title = ((PlotGroup)(feature.getOperation())).getPlotTitleSource();
                else if ("manual".equals(titletype))
                  title = feature.getString("title");
                else if ("none".equals(titletype))
                  title = "";
                
                // Once the feature has finished initializing, a style event is fired for each
                // active child plot, so each re-reads its own title. If the model has no render
                // event manager, no event is sent.
                if (!feature.isInitializing())
                {
                  // Let every active plot refresh its style, since the group title changed.
                  ResultBaseFeature resFeat = (ResultBaseFeature)feature;
                  List<PropFeature> featureList = (List<PropFeature>)(List)resFeat.getFeature().getActiveList();
                  for (PropFeature feat : featureList)
                  {
                    PostOperation plotOp = (PostOperation)(feat.getOperation());
                    StyleDataEvent ev = plotOp.createStyleEvent();
                    RenderDataEventManager rdevm = feature.getModel().getRenderEventManager();
                    if (rdevm != null)
                      rdevm.fireStyleEvent(ev);
                  }
                }
              }
              else if (!feature.isInitializing())
              {
                // For simple or disabled titles, the text is computed from this feature when
                // simpleTitle is set, and otherwise from the container of its container. During
                // initialization it stays empty.
                title = computeGroupTitle(simpleTitle ? feature : (PropFeature)(feature.getContainer().getContainer()));
              }
              setValue(title);
            }
          };
        }
        
        // One shared style object is stored under every title-related key the feature has, so a
        // change to any of them refreshes the same title. Keys that were not registered, such as
        // datasetintitle when simpleTitle is set, are skipped.
        putIfPresent(feature, map, "titletype", titleStyle);
        putIfPresent(feature, map, "datasetintitle", titleStyle);
        putIfPresent(feature, map, "phaseintitle", titleStyle);
        putIfPresent(feature, map, "solutionintitle", titleStyle);
        putIfPresent(feature, map, "typeintitle", titleStyle);
        putIfPresent(feature, map, "descriptionintitle", titleStyle);
        putIfPresent(feature, map, "expressionintitle", titleStyle);
        putIfPresent(feature, map, "unitintitle", titleStyle);
        putIfPresent(feature, map, "prefixintitle", titleStyle);
        putIfPresent(feature, map, "suffixintitle", titleStyle);
        putIfPresent(feature, map, "title", titleStyle);
      }
      return map;
    }

    /**
     * Adds the style only when the feature has the property, leaving absent keys out of the map.
     */
    static void putIfPresent(PropFeature feat, FlHashMap<String, StyleData> map, 
                             String property, StyleData defaultStyle)
    {
      if (feat.hasProperty(property))
        map.put(property, defaultStyle);
      
    }
    
    @Override
    public FlHashMap<String, StyleData> getDefaultStyleMap(final PropFeature feature)
    {
      // The parent's default map is used unless the title is simple or disabled and the feature is
      // a ResultFeature.
      if (!(simpleTitle || titleDisabled) || !(feature instanceof ResultFeature))
        return super.getDefaultStyleMap(feature);
      
      FlHashMap<String, StyleData> map = new FlHashMap<String, StyleData>();
      StyleData defStyle = new StyleData(StyleData.Type.TITLE)
      {
        @Override
        public void updateValue(boolean  firstRun)
        {
          // Sends an empty title while the feature initializes, then the computed group title
          // afterwards.
          if (feature.isInitializing())
          {
            setValue("");
          }
          else
          {
            String title = computeGroupTitle(feature);
            setValue(title);
          }
        }
      };
      map.put("title", defStyle);
      return map;
    }
    
    /**
     * Reads titletype from the feature's plot group, not from the feature itself. Both "auto" and
     * "custom" return the feature's own operation's title source, and any other type returns an
     * empty string. The feature must be a ResultFeature and its operation a PostOperation.
     */
    private static String computeGroupTitle(PropFeature feat)
    {
      String title = null;
      ResultFeature grp = ((ResultFeature)feat).getPlotGroup();
      String ttype = grp.getString("titletype");
      if ("auto".equals(ttype))
        title = ((PostOperation)(feat.getOperation())).getPlotTitleSource();
      else if ("custom".equals(ttype))
        title = ((PostOperation)(feat.getOperation())).getPlotTitleSource();
      else
        title = "";
      return title;
    }
    
    @Override
    public ArrayList<String> getMaskedProps()
    {      
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("titletype");
      mask.add("datasetintitle");
      mask.add("phaseintitle");
      mask.add("solutionintitle");
      mask.add("typeintitle");
      mask.add("descriptionintitle");
      mask.add("expressionintitle");
      mask.add("unitintitle");
      mask.add("prefixintitle");
      mask.add("suffixintitle");
      mask.add("title");
      return mask;
    }
    
    /**
     * Returns "" when the group's title type is manual or none, or when the feature's own type is
     * none. Returns the stored title when the feature's type is manual. Returns null otherwise,
     * which leaves the title to be composed. For example, group "auto" with own "manual" and title
     * "Flow" gives "Flow", and group "auto" with own "auto" gives null.
     */
    public static String titleFromFeature(final ResultBaseFeature feat)
    {
      StringBuffer buf = new StringBuffer();
      
      String refTitleType = feat.getString("titletype");
      
      String containerTitleType = ((ResultFeature)feat).getPlotGroup().getString("titletype");
      if ("manual".equals(containerTitleType) || "none".equals(containerTitleType) 
          || "none".equals(refTitleType))
      {
        String endTitle = "";
        buf.append(endTitle);
      }
      else if ("manual".equals(refTitleType)) 
      {
        buf.append(feat.getString("title"));
      }
      else 
      {
        return null;
      }
      return buf.toString();
    }

    /**
     * options supplies the title settings, and source supplies description, unit and expressions,
     * falling back to options when null. typename falls back to the localized description of op. A
     * non-null descrtext replaces both the description and the expression.
     */
    public static String composeTitle(IOperation op, 
                                      ResultBaseFeature options, ResultBaseFeature source, 
                                      String typename, String descrtext)
    {
      StringBuffer buf = new StringBuffer();
      
      String elemName = null;
      String descr = null;
      String unit = null;
      String expr = null;
      String suffix = null;
      String prefix = null;
      
      if (op instanceof BasePostOperation)
      {
        // For BasePostOperation, the element name comes from the operation description of the
        // container of the options' container.
        PropFeature resFeat = (PropFeature)(options.getContainer().getContainer());
        elemName = FlLocale.getString(resFeat.getOperation().getDescription(), true);
      }
      if (source == null)
      {
        source = options;
      }
      if (options.hasProperty("prefixintitle"))
      {
        prefix = options.getString("prefixintitle");
      }
      if (typename == null)
      {
        typename = FlLocale.getString(op.getDescription(), true);
      }
      // A matrix-typed description is used only when it is exactly 1 by 1. Any other shape leaves
      // descr null, so the description is not shown.
      if (source.hasProperty("descr"))
      {
        if (source.getOperation().getPropSet().getFromAllProperty("descr").isMatrixType())
        {
          String[][] d = source.getStringMatrix("descr");
          if (d.length == 1 && d[0].length == 1)
            descr = d[0][0];
        }
        else
        {
          descr = source.getString("descr");
        }
      }
      // The unit follows the same rule: a matrix value counts only when it is a single entry.
      if (source.hasProperty("unit"))
      {
        if (source.getOperation().getPropSet().getFromAllProperty("unit").isMatrixType())
        {
          String[][] u = source.getStringMatrix("unit");
          if (u.length == 1 && u[0].length == 1)
            unit = u[0][0];
        }
        else
        {
          unit = source.getString("unit");
        }
      }
      
      // The expression is used only when the source has exactly one. Several expressions leave
      // expr null.
      String[] exps = PlotBlocks.ExpressionBlock.getExpressions(source);
      if (exps.length == 1) 
        expr = exps[0];
      
      if (options.hasProperty("suffixintitle"))
      {
        suffix = options.getString("suffixintitle");
      }
      // The group title type is read from the options' plot group. "auto" at group level switches
      // each part to its default visibility.
      String refTitleType = options.getString("titletype");
      ResultFeature plotGroup = ((ResultFeature)options).getPlotGroup();
      String containerTitleType = plotGroup.getString("titletype");
      boolean autoTitleMode = "auto".equals(containerTitleType);
      
      // Same precedence as titleFromFeature: group manual or none, or own none, gives an empty
      // title, and own manual gives the stored title.
      if ("manual".equals(containerTitleType) || "none".equals(containerTitleType) 
          || "none".equals(refTitleType))
      {
        String endTitle = "";
        buf.append(endTitle);
      }
      else if ("manual".equals(refTitleType)) 
      {
        buf.append(options.getString("title"));
      }
      else 
      {
        // Prefix and suffix are shown only when this feature's own title type is not "auto".
        boolean showPre = prefix != null && !"auto".equals(refTitleType);
        
        // Each part shows in one of three cases. Group and own type both "auto" shows it by
        // default. An own type other than "auto" defers to the feature's checkbox. Own "auto"
        // under a non-auto group defers to the group's checkbox. The expression has no default
        // case, so with both types "auto" it stays hidden.
        boolean showData = typename != null && 
                           ( (autoTitleMode && "auto".equals(refTitleType)) 
                         || (!"auto".equals(refTitleType) && options.getBoolean("typeintitle"))
                         || (!autoTitleMode && "auto".equals(refTitleType) && plotGroup.getBoolean("typeintitle")));
        
        boolean showDesc = (descr != null || descrtext != null) && 
                  		   ( (autoTitleMode && "auto".equals(refTitleType)) 
               				 || ( !"auto".equals(refTitleType) && options.getBoolean("descriptionintitle"))
               				 || (!autoTitleMode && "auto".equals(refTitleType) && plotGroup.getBoolean("descriptionintitle")));
        boolean showExpr = (expr != null || descrtext != null) && 
        		  		   ( (!"auto".equals(refTitleType) && options.getBoolean("expressionintitle"))
        		  			 || (!autoTitleMode && "auto".equals(refTitleType) && plotGroup.getBoolean("expressionintitle")));
        boolean showUnit = unit != null && 
        				   ( (autoTitleMode && "auto".equals(refTitleType)) 
        				     || (!"auto".equals(refTitleType) && options.getBoolean("unitintitle"))
        				     || (!autoTitleMode && "auto".equals(refTitleType) && plotGroup.getBoolean("unitintitle")));
        
        boolean showSuff = suffix != null && !"auto".equals(refTitleType);
        
        if(showPre){        
        	buf.append(prefix);
        }
        if (showData)
        {
          // Every part is preceded by a space, so the result starts with a space unless a prefix
          // is shown. For example, typename "Surface" and descr "Temperature" with no prefix or
          // element name give " Surface: Temperature", followed by the formatted unit in
          // parentheses when it is shown.
          if (elemName != null)
            buf.append(" ").append(elemName);
          buf.append(" ").append(typename).append(":");
        }
        
        // When descrtext is given, it appears once in place of both the description and the
        // expression, provided either of them would have shown.
        if (descrtext != null && (showDesc || showExpr)){
        	buf.append(" ").append(descrtext);
        }
        else{
        	if (showDesc)
        	{
        		buf.append(" ").append(descr);
        	}
        	if (showExpr)
        	{
        		buf.append(" ").append(expr);
        	}
        }
        
        // A unit that is blank after trimming is skipped. Otherwise the trimmed unit goes through
        // OperationUtil.formatUnit.
        if (showUnit && unit.trim().length() > 0)
        {       	
          buf.append(" (").append(OperationUtil.formatUnit(unit.trim())).append(")");
        }
        if (showSuff){
          buf.append(" ").append(suffix);
        }
      }
      return buf.toString();
    }
  }

  /**
   * Chooses the window a plot group draws into, along with the window title and internal window
   * flags. It also registers a handler for plot-window events.
   */
  public static class WindowBlock extends PostBlock
  {
    public WindowBlock()
    {
      super("window", "Window_settings");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // The same PlotWindowValues object is both the allowed-value source and a side effect of
      // "window", which defaults to "graphics".
      PlotWindowValues windowProp = new PlotWindowValues(feature);
      Property prop = new StringProperty("window", "Plot_window", "graphics", windowProp);
      prop.addSideEffect(windowProp);
      props.registerProp(prop);

      prop.annotate().markBlockProp();
      
      prop = new StringProperty("windowtitle", "Window_title", "");
      // This call passes true, and the lookup that follows expects "windowtitleactive" to exist in
      // the set afterwards.
      props.registerProp(prop, true);
      props.getFromAllProperty("windowtitleactive").annotate().markBlockProp();
      prop.annotate().markBlockProp();

      // Internal flag that defaults to true.
      prop = new BooleanProp("plotwindowchanged", "Plot window changing", true);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);

      // whether the window shows the plot group's legends, as its graphics tool bar's Show legends toggles them
      prop = new BooleanProp("showlegends", "Show_legends", true);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, RenderOptions options)
    {
      FlHashMap<String, StyleData> map = new FlHashMap<String, StyleData>();
      // The style value is a two-element array holding the window name and the window title, in
      // that order.
      StyleData data = new StyleData(StyleData.Type.WINDOW_TITLE, false)
      {
        @Override
        public void updateValue(boolean  firstRun)
        {
          setValue( new String[] {
            feature.getString("window"), feature.getString("windowtitle")});
        }
      };
      map.put("windowtitle", data);
      return map;
    }
    
    @Override
    protected void onRegisterEventHandlers(ModelEventManager eventManager, final PropFeature feature)
    {
      // The shared PlotWindowEvent handler is attached to the feature first. It is then registered
      // for attribute events on the model's result under this feature, using the handler's event
      // type name.
      PostEventHandler eventHandler = PlotWindowEvent.getInstance();
      eventHandler.onAttach(feature, eventManager);
      eventManager.addEntityEventHandler(feature.getModel().result(), ENTITY_EVENT_TYPES.ATTRIBUTE, 
                                         25, feature, 
                                         eventHandler.getEventType().toString(), false);
    }
    
    @Override
    public ArrayList<String> getMaskedProps()
    {      
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("plotwindowchanged");
      mask.add("window");
      mask.add("windowtitle");
      mask.add("windowtitleactive");
      return mask;
    }
  }

  /**
   * The run state that the model reads and sets on a result feature when it plots: whether plotting
   * shows its progress, and whether the plot group has been plotted.
   */
  public static class RunStateBlock extends PostBlock
  {
    public RunStateBlock()
    {
      super("runstate", "Run_state");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Both flags are internal: progress is shown by default, and hasbeenplotted starts false.
      Property prop = new BooleanProp("progressactive", "Show_progress", true);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);

      prop = new BooleanProp("hasbeenplotted", "Has_been_plotted", false);
      prop.annotate().setInternal().markBlockProp();
      props.registerProp(prop);
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("progressactive");
      mask.add("hasbeenplotted");
      return mask;
    }
  }
}
