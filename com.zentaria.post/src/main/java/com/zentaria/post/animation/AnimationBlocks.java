/*
 * Builds the property panels for image export, data export, animation export and the animation
 * player on a post-processing feature. Each nested PostBlock subclass registers its properties
 * into a PropertySet in collectProps, often under one value of a choice property so they belong to
 * that choice only. Many blocks also return style entries from getStyleMap that read the feature
 * only when evaluated, register event handlers with the ModelEventManager keyed on a property or
 * entity event, and call an update helper in postCreateInit to set the initial derived values.
 * Image defaults come from user preferences through the private read*Pref helpers, which fall back
 * to the given default when the lookup throws. Static helpers turn stored settings into native
 * arguments, resolved file paths or referenced result features.
 */
package com.zentaria.post.animation;

import com.zentaria.core.FileTypeEffect;
import com.zentaria.core.checks.ChangeHandler;
import com.zentaria.core.checks.PropSource;
import com.zentaria.core.checks.ResultReferenceCheck;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.ViewList;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.model.operations.ParamCheck;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.util.ForcedUnitConverter;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.IntArrayProp;
import com.zentaria.nativeutil.properties.ArrayLengthCheck;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.CompositeCheck;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.RealRangeCheck;
import com.zentaria.nativeutil.properties.GridValuesCheck;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.IntRange;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.nativeutil.properties.PropValidator;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.post.DatasetPropertyFactory;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.DatasetBlocks.LevelDimensionHelper;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.events.AnimationPlotGroupEvent;
import com.zentaria.post.events.AnimationSolnumEvent;
import com.zentaria.post.events.AnimationSweepEvent;
import com.zentaria.post.events.DataExportEvent;
import com.zentaria.post.events.DatasetSolutionAccessor;
import com.zentaria.post.events.ImageUnitChangeEvent;
import com.zentaria.post.events.OuterSolnumEvent;
import com.zentaria.post.events.PlotGroupSolnumSource;
import com.zentaria.post.events.PlotToPlotGroupEvent;
import com.zentaria.post.events.PostEventHandler;
import com.zentaria.post.events.ShowCompactEvent;
import com.zentaria.post.plot.PlotBlocks.DataSetBlock;
import com.zentaria.post.props.AxisNameProp;
import com.zentaria.post.props.DatasetSolverLink;
import com.zentaria.post.props.DatasetUnitProp;
import com.zentaria.post.props.ImageSizeUpdater;
import com.zentaria.post.props.LockRatioUpdater;
import com.zentaria.post.props.PlotGroupDatasetProp;
import com.zentaria.post.props.PlotReferenceCheck;
import com.zentaria.post.props.UnitSettingProp;
import com.zentaria.post.props.ViewReferenceProp;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static members: the preference readers shared by the nested blocks and the static
 * nested block classes themselves, so the outer class is a container and is never instantiated for
 * its own sake.
 */
public abstract class AnimationBlocks
{
  // Image export defaults are read from the "general.custom.image." preferences, falling back to the given default.
  private static String readStringPref(String pref, String[] validValues, String defaultValue)
  {
    Preferences prefs = Preferences.getInstance();
    String prefName;
    try {
      prefName = prefs.getPreference(new StringBuilder("general.custom.image.").append(pref).toString());
      // A stored value outside validValues is replaced by the default; for example a stored "auto"
      // for "size", whose valid values are current and manual, gives "manual". With validValues
      // null the stored string is returned unchanged.
      if ((validValues != null) && (!ArrayUtil.contains(validValues, prefName))) {
        prefName = defaultValue;
      }
    } catch (FlException ex) {
      // Any FlException from the lookup also yields the default, so the caller always gets a
      // string back from this method.
      prefName = defaultValue;
    }
    return prefName;
  }

  /**
   * Reads "general.custom.image." plus pref as a double. The default survives when the lookup
   * throws, when check rejects the text, or when Double.parseDouble fails, so a stored "abc" gives
   * the default whether the check or the parser rejects it first.
   */
  private static double readDoublePref(String pref, PropCheck check, double defaultValue) {
    Preferences prefs = Preferences.getInstance();
    double prefValue = defaultValue;
    try {
      String pstr = prefs.getPreference(new StringBuilder("general.custom.image.").append(pref).toString());
      // The check sees the raw string before parsing; with a null check, parse failure is the only
      // way the stored value is rejected.
      if ((check == null) || (check.isValid(pstr)))
        try {
          prefValue = Double.parseDouble(pstr);
        } catch (NumberFormatException E) {}
    }
    catch (FlException ex) {}
    return prefValue;
  }

  /**
   * Works like readDoublePref but parses with Integer.parseInt, so a stored "96.5" never becomes
   * the value: either the check rejects it or the parse throws and the default stays.
   */
  private static int readIntPref(String pref, PropCheck check, int defaultValue) {
    Preferences prefs = Preferences.getInstance();
    int prefValue = defaultValue;
    try {
      String pstr = prefs.getPreference(new StringBuilder("general.custom.image.").append(pref).toString());
      if ((check == null) || (check.isValid(pstr)))
        try {
          prefValue = Integer.parseInt(pstr);
        } catch (NumberFormatException E) {}
    }
    catch (FlException ex) {}
    return prefValue;
  }

  /**
   * Once the lookup succeeds, only the exact text "on" gives true; "off", "true" or any other
   * stored text gives false. defaultValue is returned only when getPreference throws.
   */
  private static boolean readBooleanPref(String pref, boolean defaultValue) {
    Preferences prefs = Preferences.getInstance();
    try {
      return "on".equals(prefs.getPreference(new StringBuilder("general.custom.image.").append(pref).toString()));
    } catch (FlException ex) {}
    return defaultValue;
  }

  /**
   * Parses the preference as a double array and returns the default when the parsed array fails
   * check, for example a two-element color tested against ArrayLengthCheck(3, 3, ...). When the
   * lookup or parse throws FlException the assignment never happens, so the default array is kept.
   */
  private static double[] readDoubleArrayPref(String pref, PropCheck check, double[] defaultValue)
  {
    Preferences prefs = Preferences.getInstance();
    double[] prefValue = defaultValue;
    try {
      prefValue = ParseUtil.parseDoubleArray(prefs.getPreference(new StringBuilder("general.custom.image.").append(pref).toString()), pref, null);
      if ((check != null) && (!check.isValid(prefValue))) {
        prefValue = defaultValue;
      }
    } catch (FlException ex) {}
    return prefValue;
  }

  /**
   * Panel "imagesettings" for image size, unit, aspect-ratio lock, resolution and antialiasing.
   * Most sizing properties are children of the "manual" value of the size choice and share one
   * ImageSizeUpdater and one LockRatioUpdater, both built for the same feature.
   */
  public static class ImageSettingsBlock extends PostBlock
  {
    public ImageSettingsBlock()
    {
      super("imagesettings", "Image");
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature)
    {
      String[] sizeValues = { "current", "manual" };
      // The preference must be "current" or "manual"; anything else, or a failed lookup, gives
      // "manual".
      String defSize = AnimationBlocks.readStringPref("size", sizeValues, "manual");
      String[] sizeNames = { "Current", "Manual" };
      ChoiceProperty sizeProp = new ChoiceProperty("size", "Size", defSize, sizeValues, sizeNames);
      ps.registerProp(sizeProp);

      // This single updater is attached to unit, width, height, resolution and both screen pixel
      // properties, so a change to any of them runs the same side effect on this feature.
      ImageSizeUpdater sizeUpdater = new ImageSizeUpdater(feature);

      String[] unitValues = { "mm", "in", "px" };
      String defUnit = AnimationBlocks.readStringPref("unit", unitValues, "mm");
      String[] unitNames = { "Millimeters_(mm)", "Inches_(in)", "Pixels_(px)" };
      ChoiceProperty unitProp = new ChoiceProperty("unit", "Unit", defUnit, unitValues, unitNames);
      unitProp.addSideEffect(sizeUpdater);
      sizeProp.registerProp("manual", unitProp);

      // Built with null as its second argument, unlike AnimationFramesBlock which passes "px"; it
      // fires on the lock flag, width and height.
      LockRatioUpdater ratioUpdater = new LockRatioUpdater(feature, null);
      boolean locked = AnimationBlocks.readBooleanPref("lockratio", false);
      Property lockProp = new BooleanProp("lockratio", "Lock_aspect_ratio", locked);
      lockProp.addSideEffect(ratioUpdater);
      sizeProp.registerProp("manual", lockProp);

      // Hidden ratio with default 1.0, registered under "manual" next to the lock flag it belongs
      // with.
      Property ratioProp = new DoubleProperty("aspectratio", "Aspect ratio", 1.0D);
      ratioProp.annotate().setHidden();
      sizeProp.registerProp("manual", ratioProp);

      // Width and height share this one CompositeCheck, a UnitSettingProp for the feature plus a
      // lower bound of 0, so the same rules validate both the preference text and later edits.
      CompositeCheck sizeCheck = new CompositeCheck();
      sizeCheck.add(new UnitSettingProp(feature));
      sizeCheck.add(new LowerBoundCheck(0.0D));

      // Defaults of 800 wide by 600 high apply when the preference is missing, unparsable or
      // rejected by sizeCheck.
      double widthValue = AnimationBlocks.readDoublePref("width", sizeCheck, 800.0D);
      Property widthProp = new DoubleProperty("width", "Width", widthValue, sizeCheck);
      widthProp.addSideEffect(ratioUpdater);
      widthProp.addSideEffect(sizeUpdater);
      sizeProp.registerProp("manual", widthProp);

      // Hidden integer with default 0; getStyleMap reports widthpx, not width, as the WIDTH_PX
      // style, and heightpx likewise, so these values rather than the unit-based width and height
      // reach the renderer.
      Property widthPx = new ParamValueProperty("widthpx", "Width in pixels", 0);
      widthPx.annotate().setHidden();
      sizeProp.registerProp("manual", widthPx);

      double heightValue = AnimationBlocks.readDoublePref("height", sizeCheck, 600.0D);
      Property heightProp = new DoubleProperty("height", "Height", heightValue, sizeCheck);
      heightProp.addSideEffect(ratioUpdater);
      heightProp.addSideEffect(sizeUpdater);
      sizeProp.registerProp("manual", heightProp);

      Property heightPx = new ParamValueProperty("heightpx", "Height in pixels", 0);
      heightPx.annotate().setHidden();
      sizeProp.registerProp("manual", heightPx);

      // DPI check joins a UnitCheck in "DPI" with IntRange(1, Integer.MAX_VALUE); a stored
      // resolution rejected by either part falls back to 96.
      CompositeCheck dpiCheck = new CompositeCheck();
      dpiCheck.add(new UnitCheck(feature.getConverter(), feature, "DPI"));
      dpiCheck.add(new IntRange(1, Integer.MAX_VALUE));

      int dpiValue = AnimationBlocks.readIntPref("resolution", dpiCheck, 96);
      Property dpiProp = new ParamValueProperty("resolution", "Resolution", dpiValue, dpiCheck);
      dpiProp.addSideEffect(sizeUpdater);
      sizeProp.registerProp("manual", dpiProp);

      // Read-only label with an empty default; postCreateInit calls
      // ImageSizeUpdater.updateSizeDescriptions once the feature exists.
      Property sizeDesc = new StringProperty("sizedesc", "Image_size", "");
      sizeDesc.annotate().setWidget(IAnnotation.WidgetType.LABEL);
      sizeProp.registerProp("manual", sizeDesc);

      // Hidden choice with default "tree" whose values double as labels; the screensizedesc label
      // exists only under "dialog".
      String[] usageValues = { "dialog", "tree" };
      ChoiceProperty usageProp = new ChoiceProperty("usage", "Type", "tree", usageValues, usageValues);
      usageProp.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);
      ps.registerProp(usageProp);

      Property screenSize = new StringProperty("screensizedesc", "Size_on_screen", "");
      screenSize.annotate().setWidget(IAnnotation.WidgetType.LABEL);
      usageProp.registerProp("dialog", screenSize);

      // Unlike AnimationAdvancedBlock, antialiasing here defaults to true and can be overridden by
      // the "antialias" preference.
      boolean defAA = AnimationBlocks.readBooleanPref("antialias", true);
      ps.registerProp(new BooleanProp("antialias", "Antialiasing", defAA));

      // Registers screenwidthpx and screenheightpx at top level rather than under "manual", hidden
      // with default 0, each firing sizeUpdater; the label is built from dim, for example "width
      // in pixels".
      for (String dim : new String[] { "width", "height" }) {
        Property sizePx = new ParamValueProperty("screen" + dim + "px", dim + " in pixels", 0);
        sizePx.annotate().setHidden();
        sizePx.addSideEffect(sizeUpdater);
        ps.registerProp(sizePx);
      }
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(PropFeature feature, PostBlock.RenderOptions ro) {
      // Every entry below is added only when ro.showAll is false, so with showAll the map is
      // empty. Each StyleData reads the feature inside evaluate, so values changed after the map
      // is built are still picked up.
      FlHashMap<String, StyleData> map = new FlHashMap();
      if (!ro.showAll)
      {
        StyleData data = new StyleData(StyleData.Type.CURRENT_SIZE)
        {
          @Override
          public void evaluate(boolean useDefault) {
            // True only while size is "current"; with "manual" the style is false and the manual
            // properties apply.
            setValue(Boolean.valueOf("current".equals(feature.getString("size"))));
          } };
        map.put("size", data);
      }
      if (!ro.showAll)
      {
        StyleData data = new StyleData(StyleData.Type.HEIGHT_PX)
        {
          @Override
          public void evaluate(boolean useDefault) {
            setValue(Integer.valueOf(feature.getInt("heightpx")));
          } };
        map.put("heightpx", data);
      }
      if (!ro.showAll)
      {
        StyleData data = new StyleData(StyleData.Type.WIDTH_PX)
        {
          @Override
          public void evaluate(boolean useDefault) {
            setValue(Integer.valueOf(feature.getInt("widthpx")));
          } };
        map.put("widthpx", data);
      }
      if (!ro.showAll)
      {
        StyleData data = new StyleData(StyleData.Type.RESOLUTION)
        {
          @Override
          public void evaluate(boolean useDefault) {
            // Resolution is fetched as a string and parsed with Integer.parseInt, so evaluation
            // throws NumberFormatException when the stored text is not a plain integer such as
            // "96.0".
            setValue(Integer.valueOf(Integer.parseInt(feature.getString("resolution"))));
          } };
        map.put("resolution", data);
      }
      if (!ro.showAll)
      {
        StyleData data = new StyleData(StyleData.Type.ANTIALIAS)
        {
          @Override
          public void evaluate(boolean useDefault) {
            // The boolean flag becomes an integer style value: on gives 8, off gives 1.
            int value = feature.getBoolean("antialias") ? 8 : 1;
            setValue(Integer.valueOf(value));
          }
        };
        map.put("antialias", data);
      }

      return map;
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager em, PropFeature feature) {
      // onAttach binds the shared handler to this feature and manager before it is registered for
      // changes of the "unit" property on the same feature.
      PostEventHandler pHandler = ImageUnitChangeEvent.getInstance();
      pHandler.onAttach(feature, em);
      em.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, "unit", feature, pHandler.getEventType().toString(), false);
    }

    @Override
    public void postCreateInit(PropFeature feature) {
      // Runs after creation so the size description labels match the initial width, height, unit
      // and resolution values.
      ImageSizeUpdater.updateSizeDescriptions(feature);
    }

    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      // A new list is built on every call, so a caller may add to it without affecting other
      // calls.
      ArrayList<String> maskedProps = new ArrayList();
      maskedProps.add("customtitle");
      maskedProps.add("filename");
      maskedProps.add("height");
      maskedProps.add("legend");
      maskedProps.add("axes");
      maskedProps.add("resolution");
      maskedProps.add("width");
      return maskedProps;
    }
  }

  /**
   * Panel "imagelayoutsettings": an "options" choice gates the title, legend, axes and logo flags,
   * while font size and background stand apart. dimension only changes the "current" background.
   */
  public static class ImageLayoutBlock extends PostBlock
  {
    /**
     * Compared with 3 when the background style is evaluated; 3 makes the "current" background
     * fully transparent.
     */
    private int dimension;

    public ImageLayoutBlock(int dim) {
      super("imagelayoutsettings", "Layout");
      this.dimension = dim;
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature) {
      String[] valueNames = { "off", "on" };
      String[] labels = { "Off", "On" };
      // Preference must be "off" or "on"; any other stored value or a failed lookup gives "off",
      // which turns all four layout flags off in getStyleMap.
      String selectedValue = AnimationBlocks.readStringPref("options", valueNames, "off");
      ChoiceProperty choiceProp = new ChoiceProperty("options", "Include", selectedValue, valueNames, labels);
      ps.registerProp(choiceProp);

      boolean check = AnimationBlocks.readBooleanPref("title", true);
      choiceProp.registerProp("on", new BooleanProp("title", "Title", check));

      check = AnimationBlocks.readBooleanPref("legend", true);
      choiceProp.registerProp("on", new BooleanProp("legend", "Legend", check));

      check = AnimationBlocks.readBooleanPref("axes", true);
      choiceProp.registerProp("on", new BooleanProp("axes", "Axes", check));

      check = AnimationBlocks.readBooleanPref("logo", true);
      choiceProp.registerProp("on", new BooleanProp("logo", "Logotype", check));

      // No check is given to readIntPref, so any stored integer becomes the font size, default 9;
      // the "pt" UnitCheck applies only to the property afterwards.
      int size = AnimationBlocks.readIntPref("fontsize", null, 9);
      ps.registerProp(new ParamValueProperty("fontsize", "Font_size", size, new UnitCheck(feature.getConverter(), feature, "pt")));

      String[] bkgValues = { "current", "color" };
      String defaultValue = AnimationBlocks.readStringPref("background", bkgValues, "color");
      String[] bkgNames = { "Current[present]", "Color" };
      ChoiceProperty bkgProp = new ChoiceProperty("background", "Background", defaultValue, bkgValues, bkgNames);
      ps.registerProp(bkgProp);

      // customcolor must have exactly three components, each in [0, 1]; the same check validates
      // the preference array and later edits, with default white {1, 1, 1}.
      ArrayLengthCheck range = new ArrayLengthCheck(3, 3, new RealRangeCheck(0.0D, 1.0D));
      double[] defColor = { 1.0D, 1.0D, 1.0D };
      defColor = AnimationBlocks.readDoubleArrayPref("customcolor", range, defColor);

      Property colorProp = new DoubleArrayProp("customcolor", "Custom_color", defColor, range);
      colorProp.annotate().setWidget(IAnnotation.WidgetType.COLOR);

      bkgProp.registerProp("color", colorProp);
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(PropFeature feature, PostBlock.RenderOptions ro)
    {
      FlHashMap<String, StyleData> map = new FlHashMap(10);
      if (!ro.showAll) {
        StyleData style = new StyleData(StyleData.Type.AXES)
        {
          @Override
          public void evaluate(boolean useDefault) {
            // Axes, legend, title and logo each follow the same rule: true only when options is
            // "on" and the matching flag is set, so with options "off" all four are false whatever
            // flags are stored.
            setValue(Boolean.valueOf(("on".equals(feature.getString("options"))) && (feature.getBoolean("axes"))));
          }
        };
        map.put("axes", style);
      }

      if (!ro.showAll) {
        StyleData style = new StyleData(StyleData.Type.LEGEND)
        {
          @Override
          public void evaluate(boolean useDefault) {
            setValue(Boolean.valueOf(("on".equals(feature.getString("options"))) && (feature.getBoolean("legend"))));
          }
        };
        map.put("legend", style);
      }

      if (!ro.showAll) {
        StyleData style = new StyleData(StyleData.Type.BACKGROUND)
        {
          @Override
          public void evaluate(boolean useDefault) {
            // "color" builds a CsColor from the three customcolor doubles. Otherwise the
            // background is white with alpha 0 when dimension is 3 and alpha 255 otherwise, so a
            // block built with 2 gives opaque white (255, 255, 255, 255).
            if ("color".equals(feature.getString("background"))) {
              setValue(new CsColor(feature.getDoubleArray("customcolor")));
            } else {
              int alpha = AnimationBlocks.ImageLayoutBlock.this.dimension == 3 ? 0 : 255;
              setValue(new CsColor(255, 255, 255, alpha));
            }
          } };
        map.put("background", style);
      }

      if (!ro.showAll) {
        StyleData style = new StyleData(StyleData.Type.TITLE)
        {
          @Override
          public void evaluate(boolean useDefault) {
            setValue(Boolean.valueOf(("on".equals(feature.getString("options"))) && (feature.getBoolean("title"))));
          }
        };
        map.put("title", style);
      }

      if (!ro.showAll) {
        StyleData style = new StyleData(StyleData.Type.LOGO)
        {
          @Override
          public void evaluate(boolean useDefault) {
            setValue(Boolean.valueOf(("on".equals(feature.getString("options"))) && (feature.getBoolean("logo"))));
          }
        };
        map.put("logo", style);
      }

      if (!ro.showAll) {
        StyleData style = new StyleData(StyleData.Type.FONT_SIZE)
        {
          @Override
          public void evaluate(boolean useDefault) {
            setValue(Integer.valueOf(feature.getInt("fontsize")));
          }
        };
        map.put("fontsize", style);
      }
      return map;
    }

    public boolean isDefaultExpanded() {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      ArrayList<String> maskedProps = new ArrayList();
      String[] propNames = { "axes", "background", "customcolor", "fontsize", "legend", "options", "title", "logo" };
      for (String name : propNames) { maskedProps.add(name);
      }
      return maskedProps;
    }
  }

  /**
   * Panel "imagefilesettings" with the target, format and one filename per format. imageKind equal
   * to 1 adds EPS to the formats; any other value offers BMP, JPEG and PNG only.
   */
  public static class ImageFileBlock extends PostBlock
  {
    private int imageKind;

    public ImageFileBlock(int kind) {
      super("imagefilesettings", "File");
      this.imageKind = kind;
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature)
    {
      // Hidden "allowpaste", default "off". With "off" the format choice sits directly under it;
      // with "on" a target choice appears and the format is reachable only under its "file" value.
      // The same imageType object is registered under both parents, so both paths share one value.
      ChoiceProperty clpModeProp = new ChoiceProperty("allowpaste", "Allow paste to clipboard", "off", new String[] { "on", "off" }, new String[] { "on", "off" });
      clpModeProp.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);
      ps.registerProp(clpModeProp);

      ChoiceProperty targetProp = new ChoiceProperty("target", "Target", "clipboard", new String[] { "file", "clipboard" }, new String[] { "File", "Clipboard" });
      clpModeProp.registerProp("on", targetProp);

      boolean hasEPS = this.imageKind == 1;
      // exportTypes, valueNames and typeNames are parallel arrays: index i gives a format key, its
      // label and the browse filter of its filename, so an edit to one must be made to all three.
      FlFileTypes.Type[] exportTypes; String[] valueNames; String[] typeNames; if (hasEPS) {
        exportTypes = new FlFileTypes.Type[] { FlFileTypes.Type.BMP, FlFileTypes.Type.EPS, FlFileTypes.Type.JPEG, FlFileTypes.Type.PNG };
        valueNames = new String[] { "bmp", "eps", "jpeg", "png" };
        typeNames = new String[] { "#BMP", "#EPS", "#JPEG", "#PNG" };
      }
      else {
        exportTypes = new FlFileTypes.Type[] { FlFileTypes.Type.BMP, FlFileTypes.Type.JPEG, FlFileTypes.Type.PNG };
        valueNames = new String[] { "bmp", "jpeg", "png" };
        typeNames = new String[] { "#BMP", "#JPEG", "#PNG" };
      }

      // The preference must be one of the offered formats, so a stored "eps" falls back to "png"
      // when imageKind is not 1.
      String defaultExt = AnimationBlocks.readStringPref("imagetype", valueNames, "png");

      ChoiceProperty imageType = new ChoiceProperty("imagetype", "Format", defaultExt, valueNames, typeNames, new ManyToOneEffect(feature, "imagetype"));
      imageType.addSideEffect(new FileTypeEffect(feature));
      clpModeProp.registerProp("off", imageType);
      targetProp.registerProp("file", imageType);
      // Creates one filename per format, keyed as format plus "filename" (e.g. "pngfilename"),
      // shown only under that format and browsing with that format's file type. Switching formats
      // keeps the other formats' names.
      for (int i = 0; i < valueNames.length; i++) {
        Property filenameProp = new StringProperty(new StringBuilder(String.valueOf(valueNames[i])).append("filename").toString(), "Filename", "");
        filenameProp.annotate().setBrowse("Export_image", PropAnnotationInfo.BrowseOperation.SAVE, new FlFileTypes.Type[] { exportTypes[i] });
        imageType.registerProp(valueNames[i], filenameProp);
      }

      // Hidden and transient; the IMAGE_FILE style writes the resolved output path here each time
      // it is evaluated.
      Property lastFile = new StringProperty("lastwrittenfile", "Last written file", "");
      ps.registerProp(lastFile);
      lastFile.annotate().setHidden().setTransient();

      imageType.addSideEffect(new FileTypeEffect(feature));
      // Hidden, transient record of a file type, starting at the default format key.
      lastFile = new StringProperty("lastfiletype", "Last file type", defaultExt);
      ps.registerProp(lastFile);
      lastFile.annotate().setHidden().setTransient();
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(PropFeature feature, PostBlock.RenderOptions ro)
    {
      // Only one entry, IMAGE_FILE, whose evaluate turns the current format and its filename into
      // a resolved path, or throws FlException "Empty_filename" when the name is blank or
      // whitespace.
      FlHashMap<String, StyleData> map = new FlHashMap();
      if (!ro.showAll) {
        StyleData style = new StyleData(StyleData.Type.IMAGE_FILE)
        {
          @Override
          public void evaluate(boolean useDefault) {
            String filetype = feature.getString("imagetype");
            String filename = feature.getString(new StringBuilder(String.valueOf(filetype)).append("filename").toString());
            if (filename.trim().length() == 0) {
              throw new FlException("Empty_filename");
            }
            String ext = "";
            // The text after the last dot counts as the extension, then is lowercased with an
            // English locale so "PNG" and "png" compare equal; a name without a dot gives an empty
            // extension.
            int lastDot = filename.lastIndexOf('.');
            if (lastDot >= 0) {
              ext = filename.substring(lastDot + 1);
            }
            ext = ext.toLowerCase(Locale.ENGLISH);

            // Accepted extensions per image type; the first entry is the type name itself.
            String[][] okExt = { { "bmp" }, { "eps" }, { "jpeg", "jpg" }, { "png" } };
            boolean ok = false;
            // Only the row whose first entry equals filetype can set ok; a filetype with no row
            // leaves ok false, so an extension is always appended then.
            for (String[] okExtS : okExt) {
              if (filetype.equals(okExtS[0])) {
                ok = OperationUtil.contains(okExtS, ext);
              }
            }
            if (!ok) {
              // Example: format "jpeg" and "plot.JPG" gives extension "jpg", accepted, so the name
              // is kept; format "png" and "plot" becomes "plot.png"; format "png" and "report.v2"
              // becomes "report.v2.png" because "v2" is not an accepted extension.
              filename = new StringBuilder(String.valueOf(filename)).append(".").append(filetype).toString();
            }
            String filePath = ExportUtil.resolveFilePath(filename, feature);
            setValue(filePath);
            // Evaluating the style has the side effect of recording the resolved path in
            // lastwrittenfile on the feature.
            feature.set("lastwrittenfile", filePath);
          }
        };
        map.put("imagetype", style);
      }

      return map;
    }

    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      return new ArrayList();
    }
  }

  /**
   * Panel "datatarget" for data export, with two modes chosen by constructor: the boolean
   * constructor adds location, grid and format choices, while the varargs constructor builds a
   * file-only panel with just a filename.
   */
  public static class DataTargetBlock extends PostBlock
  {
    /**
     * Adds the dataset level properties from LevelDimensionHelper when true; false in file-only
     * mode.
     */
    private final boolean includeDataSet;
    /**
     * When true, the location choice is left out and format, level and compact properties go
     * straight into the property set.
     */
    private final boolean compactMode;
    /**
     * Set only by the varargs constructor; collectProps stops right after the filename when true.
     */
    private final boolean fileOnly;
    /**
     * File types offered by the filename browse dialog.
     */
    private FlFileTypes.Type[] exportTypes;

    public DataTargetBlock(boolean isDataSet, boolean plotCompact)
    {
      super("datatarget", "Output");
      this.includeDataSet = isDataSet;
      this.compactMode = plotCompact;
      this.fileOnly = false;
      // Default browse types are text, data, table and CSV.
      this.exportTypes = new FlFileTypes.Type[] { FlFileTypes.Type.TEXT, FlFileTypes.Type.DATA, FlFileTypes.Type.TABLE, FlFileTypes.Type.CSV };
    }

    public DataTargetBlock(FlFileTypes.Type... types) {
      super("datatarget", "Output");
      // Null or empty types throw, so a file-only panel always has at least one browse type.
      if ((types == null) || (types.length == 0)) {
        throw new RuntimeException("Internal export error.");
      }
      this.includeDataSet = false;
      this.compactMode = false;
      this.fileOnly = true;
      this.exportTypes = types;
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature) {
      StringProperty filenameProp = new StringProperty("filename", "Filename", "");
      filenameProp.annotate().setBrowse("Export_data", PropAnnotationInfo.BrowseOperation.SAVE, this.exportTypes);
      ps.registerProp(filenameProp);
      // File-only panels get just the filename, though getMaskedProps still returns the location,
      // grid and format names.
      if (this.fileOnly) {
        return;
      }

      String[] locationValues = { "file", "grid", "regulargrid", "fromdataset" };
      String[] locationNames = { "From_file", "Grid", "Regular_grid", "Take_from_data_set" };

      // locProp stays null in compact mode; each later use of locProp is guarded by a non-compact
      // branch, and any new use needs the same guard.
      ChoiceProperty locProp = null;
      if (!this.compactMode)
      {
        locProp = new ChoiceProperty("location", "Points_to_evaluate_in", "fromdataset", locationValues, locationNames);
        ps.registerProp(locProp);
      }

      String[] dataValues = { "sectionwise", "spreadsheet" };
      String[] dataNames = { "Sectionwise", "Spreadsheet" };
      // Default "spreadsheet"; top level in compact mode, otherwise shown only when location is
      // "fromdataset".
      ChoiceProperty dataProp = new ChoiceProperty("struct", "Data_format", "spreadsheet", dataValues, dataNames);
      if (this.compactMode) {
        ps.registerProp(dataProp);
      } else {
        locProp.registerProp("fromdataset", dataProp);
      }
      if (this.includeDataSet)
      {
        // Level properties are placed the same way as struct; their names reach getMaskedProps
        // through LevelDimensionHelper.addMaskedProps.
        for (Property prop : LevelDimensionHelper.createLevelProps(feature)) {
          if (this.compactMode) {
            ps.registerProp(prop);
          } else {
            locProp.registerProp("fromdataset", prop);
          }
        }
      }
      if (!this.compactMode) {
        Property coordProp = new StringProperty("coordfilename", "Coordinate_filename", "");
        // The coordinate file is opened rather than saved and accepts text or CSV; it belongs to
        // location "file" only.
        coordProp.annotate().setBrowse("Coordinate_file", PropAnnotationInfo.BrowseOperation.OPEN, new FlFileTypes.Type[] { FlFileTypes.Type.TEXT, FlFileTypes.Type.CSV });
        locProp.registerProp("file", coordProp);

        ChoiceOptions xvals = new ChoiceOptions(new String[] { "grid", "spreadsheet" }, new String[] { "Grid", "Spreadsheet" });
        // One gridstruct object is registered under both "grid" and "regulargrid", so both
        // locations share one data format value.
        StringProperty prop = new StringProperty("gridstruct", "Data_format", "spreadsheet", xvals);
        locProp.registerProp("grid", prop);
        locProp.registerProp("regulargrid", prop);

        // volNames is indexed by dimension: 1 is "line", 2 "surface", 3 "volume"; "none" gets no
        // axis properties. The level choice is hidden and defaults to "volume".
        String[] volNames = { "none", "line", "surface", "volume" };
        ChoiceProperty volProp = new ChoiceProperty("gridlevel", "Level", "volume", volNames, volNames);
        volProp.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);
        locProp.registerProp("grid", volProp);

        String[] names = { "x", "y", "z" };
        // The nested loop makes one axis array per coordinate up to the dimension: gridx1; gridx2,
        // gridy2; gridx3, gridy3, gridz3, six in all, each under volNames[dim].
        for (int dim = 1; dim <= 3; dim++) {
          for (int i = 0; i < dim; i++) {
            CompositeCheck check = new CompositeCheck();
            check.add(GridValuesCheck.getInstance());
            // Each axis array must pass GridValuesCheck and carries length units through
            // DatasetUnitProp; the allowed values depend on the "data" property.
            check.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
            DoubleArrayProp xProp = new DoubleArrayProp("grid" + names[i] + dim, names[i], new double[0], check);
            xProp.annotate().setLabelProvider(new AxisNameProp(i, dim, feature, ""));
            xProp.getCheck().setAllowedValuesDependProps(new String[] { "data" });
            volProp.registerProp(volNames[dim], xProp);
          }
        }

        // volProp is reused for the regular grid with the same tree, but each axis holds an
        // integer count with default 10 and minimum 1 (e.g. regulargridy2) instead of coordinate
        // values.
        volProp = new ChoiceProperty("regulargridlevel", "Level", "volume", volNames, volNames);
        volProp.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);
        locProp.registerProp("regulargrid", volProp);

        for (int dim = 1; dim <= 3; dim++) {
          for (int i = 0; i < dim; i++) {
            Property xProp = new ParamValueProperty("regulargrid" + names[i] + dim, names[i] + dim, 10, new IntLowerBound(1));
            xProp.annotate().setLabelProvider(new AxisNameProp(i, dim, feature, "Number_of_X_points"));
            xProp.getCheck().setAllowedValuesDependProps(new String[] { "data" });
            volProp.registerProp(volNames[dim], xProp);
          }
        }
      }

      if (this.compactMode)
      {
        // Compact mode adds a hidden "showcompact" switch whose "on" value reveals the "compact"
        // flag, off by default; ShowCompactEvent drives the switch.
        ChoiceProperty showCompactProp = new ChoiceProperty("showcompact", "Show compactness setting", "off", new String[] { "off", "on" }, new String[] { "Off", "On" });
        showCompactProp.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);
        showCompactProp.registerProp("on", new BooleanProp("compact", "Only_export_start_and_end_points", false));
        ps.registerProp(showCompactProp);
      }
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager em, PropFeature feature) {
      // The handler is registered only in compact mode, matching the only mode that has
      // showcompact, and reacts to changes of "plot".
      if (this.compactMode) {
        PostEventHandler pHandler = ShowCompactEvent.getInstance();
        pHandler.onAttach(feature, em);
        em.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, "plot", feature, pHandler.getEventType().toString(), false);
      }
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      if (this.compactMode) {
        // Sets the initial showcompact state, since the handler only reacts to later changes of
        // "plot".
        ShowCompactEvent.updateShowCompact(feature);
      }
    }

    public boolean isDefaultExpanded() {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      ArrayList<String> maskedProps = new ArrayList();
      // Grid names here must mirror the loops in collectProps; the same nested loop yields gridx1
      // to gridz3 and regulargridx1 to regulargridz3.
      LevelDimensionHelper.addMaskedProps(maskedProps);
      for (String name : new String[] { "coordfilename", "filename", "gridlevel", "gridstruct", "location", "regulargridlevel", "struct" })
        maskedProps.add(name);
      String[] names = { "x", "y", "z" };
      for (int dim = 1; dim <= 3; dim++) {
        for (int i = 0; i < dim; i++) {
          maskedProps.add("grid" + names[i] + dim);
          maskedProps.add("regulargrid" + names[i] + dim);
        }
      }
      return maskedProps;
    }
  }

  /**
   * Panel "dataadv" with header, precision and sort flags; in extended mode it adds smoothing,
   * evaluation points and a resolution choice that getResolutionOrder turns into a Lagrange order.
   */
  public static class DataAdvancedBlock extends PostBlock
  {
    private boolean extendedMode;
    /**
     * resolutionKeys, resolutionLabels and resolutionOrders are parallel: index i pairs a key with
     * its label and order, so "finer" is 3, "fine" 2 and "normal" 1.
     */
    private static String[] resolutionKeys = { "finer", "fine", "normal" };
    private static String[] resolutionLabels = { "Finer", "Fine", "Normal" };
    private static int[] resolutionOrders = { 3, 2, 1 };

    public DataAdvancedBlock(boolean isExtended) {
      super("dataadv", "Advanced");
      this.extendedMode = isExtended;
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature) {
      ps.registerProp(new BooleanProp("header", "Include_header", true));
      ps.registerProp(new BooleanProp("fullprec", "Full_precision", true));
      ps.registerProp(new BooleanProp("sort", "Sort", false));

      String[] values = { "on", "off" };
      String[] labels = { "On", "Off" };
      // Hidden "dataissolution", default "off". In extended mode "off" shows the resolution choice
      // directly, while "on" shows the evaluation pattern, with resolution under "lagrange" and
      // the Gauss order under "gauss".
      ChoiceProperty chooseFlexData = new ChoiceProperty("dataissolution", "Data is solution", "off", values, labels);
      chooseFlexData.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);
      ps.registerProp(chooseFlexData);
      if (this.extendedMode) {
        ChoiceOptions smoothValues = new ChoiceOptions(new String[] { "none", "internal", "everywhere" }, new String[] { "None", "Internal", "Everywhere" });
        ps.registerProp(new StringProperty("smooth", "Smoothing", "internal", smoothValues));

        ChoiceProperty evalProp = new ChoiceProperty("pattern", "Evaluate_in", "lagrange", new String[] { "lagrange", "gauss" }, new String[] { "Lagrange_points", "Gauss_points" });
        chooseFlexData.registerProp("on", evalProp);

        Property gpOrder = new ParamValueProperty("gporder", "Gauss_point_order", 1, new IntLowerBound(1));
        evalProp.registerProp("gauss", gpOrder);

        // Copies the static keys and labels into arrays one slot longer and puts "custom" last,
        // giving finer, fine, normal, custom; the default is the last static key, "normal".
        String[] keys = new String[resolutionKeys.length + 1];
        String[] keyNames = new String[resolutionLabels.length + 1];
        System.arraycopy(resolutionKeys, 0, keys, 0, resolutionKeys.length);
        System.arraycopy(resolutionLabels, 0, keyNames, 0, resolutionLabels.length);
        keys[resolutionKeys.length] = "custom";
        keyNames[resolutionLabels.length] = "Custom";

        ChoiceProperty resProp = new ChoiceProperty("resolution", "Resolution", resolutionKeys[(resolutionKeys.length - 1)], keys, keyNames, new ManyToOneEffect(feature, "resolution"));

        IntLowerBound domain = new IntLowerBound(1);
        // Lagrange order, default 1 and minimum 1, shown only for "custom" and read by
        // getResolutionOrder in that case.
        Property lagOrder = new ParamValueProperty("lagorder", "Lagrange-element_node-point_order", 1, domain);
        resProp.registerProp("custom", lagOrder);

        // The same resProp object is registered under two parents, so both paths edit one value.
        chooseFlexData.registerProp("off", resProp);
        evalProp.registerProp("lagrange", resProp);
      }
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager em, PropFeature feature) {
      // Extended panels only: DataExportEvent is attached for an entity ATTRIBUTE event on this
      // feature; plain panels register nothing.
      if (this.extendedMode) {
        PostEventHandler pHandler = DataExportEvent.getInstance();
        pHandler.onAttach(feature, em);
        em.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, pHandler.getEventType().toString(), false);
      }
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      if (this.extendedMode)
      {
        // Sets the initial solution flags in extended mode, matching the event handler registered
        // for later changes.
        DataExportEvent.updateSolutionFlags(feature);
      }
    }

    public boolean isDefaultExpanded() {
      return false;
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      ArrayList<String> maskedProps = new ArrayList();
      String[] propNames = { "header", "lagorder", "resolution", "fullprec", "sort", "dataissolution", "pattern", "gporder", "smooth" };
      for (String name : propNames) { maskedProps.add(name);
      }
      return maskedProps;
    }

    // Maps the named resolution to a Lagrange order; "custom" uses the lagorder property.
    public static int getResolutionOrder(PropFeature op)
    {
      // Example: "fine" gives 2; "custom" with lagorder 4 gives 4. Any name not in resolutionKeys
      // falls through to lagorder.
      String resName = op.getString("resolution");
      for (int i = 0; i < resolutionKeys.length; i++) {
        if (resolutionKeys[i].equals(resName)) { return resolutionOrders[i];
        }
      }
      return op.getInt("lagorder");
    }
  }

  /**
   * Solution selection for a data set plot: the data properties from DataSetBlock plus time and
   * solution-number properties from DatasetPropertyFactory, sent to the native side through
   * applyNativeData.
   */
  public static class SolutionPlotBlock extends DataSetBlock
  {
    public SolutionPlotBlock(int[] levels, int itemsPerDataEntry, boolean disableParent, String[] tangentLengthExpr, boolean profileMode) {
      super(levels, itemsPerDataEntry, disableParent, tangentLengthExpr, profileMode);
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature) {
      addDataProps(ps, feature);

      // The PropSource depends on "data" and "outersolnum", so the allowed solution values follow
      // those two properties.
      PropSource dataSource = new PropSource(new DatasetSolutionAccessor(feature, true, ""), new String[] { "data", "outersolnum" }, true);
      Property[] solProps = DatasetPropertyFactory.createTimeSolutionProperties(feature, dataSource, new DatasetSolverLink(feature, ""), new DatasetSolutionAccessor(feature, false, ""), new ChangeHandler(feature)
      {
        // Returns null when "data" is "parent", even though the dataset was already looked up.
        protected DatasetFeature findDataset() {
          DatasetFeature ds = DatasetUtil.getDataset(owner);
          if ("parent".equals(owner.getString("data"))) {
            return null;
          }
          return ds;
        }
      });
      for (Property prop : solProps) {
        ps.registerProp(prop);
      }
    }

    @Override
    public void postCreateInit(PropFeature feature) {
      ((PropSource)feature.getOperation().getPropSet().getFromAllProperty("solnum").getCheck()).refresh();
      ((OuterSolnumEvent)OuterSolnumEvent.getInstance()).updateOuterSolnum(feature, true);
      super.postCreateInit(feature);
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager em, PropFeature feature)
    {
      // Parent handlers are registered first, then OuterSolnumEvent for an entity ATTRIBUTE event
      // on this feature.
      super.onRegisterEventHandlers(em, feature);
      PostEventHandler pHandler = OuterSolnumEvent.getInstance();
      pHandler.onAttach(feature, em);
      em.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, pHandler.getEventType().toString(), false);
    }

    @Override
    public void applyNativeData(PropFeature feature, PostArgs args) {
      // The feature stores a 1-based outer solution number and the native side takes it 0-based,
      // so 1 becomes 0.
      args.set("outersolnum", feature.getInt("outersolnum") - 1);

      // A time solver with interpolation on sends the "t" array and no solution numbers; otherwise
      // solution numbers are sent only for analysis types other than NONE and STATIONARY.
      if (("time".equals(feature.getString("solvertype"))) && ("on".equals(feature.getString("timeinterp")))) {
        args.set("t", feature.getDoubleArray("t"));
      }
      else {
        SOL_ANALYSIS_TYPES analysisType = DatasetUtil.getAnalysisType(feature);
        if ((!SOL_ANALYSIS_TYPES.NONE.equals(analysisType)) && (!SOL_ANALYSIS_TYPES.STATIONARY.equals(analysisType))) {
          args.set("solnum", ArrayUtil.add(feature.getIntArray("solnum"), -1));
        }
      }
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      // Extends the parent's masked list with the solution and time properties added here.
      ArrayList<String> props = super.getMaskedProps();
      props.add("allowsolnum");
      props.add("oldanalysistype");
      props.add("oldouteranalysistype");
      props.add("outersolnum");
      props.add("outertype");
      props.add("solvertype");
      props.add("solnum");
      props.add("t");
      props.add("timeinterp");
      return props;
    }
  }

  /**
   * Panel "plotgroup" choosing the plot group an image or animation shows, with an optional view
   * for single 2D or 3D levels and a hidden "source" that sets the plot group from a model path.
   */
  public static class PlotGroupBlock extends PostBlock
  {
    private int[] levels;
    private boolean allowView;

    public PlotGroupBlock(int[] levels, boolean enableView) {
      super("plotgroup", "Scene");
      this.levels = levels;
      this.allowView = enableView;
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature) {
      // The result features are captured when the properties are built and given to
      // ResultReferenceCheck with the allowed levels and "none" as the empty choice.
      ResultFeatureList currentPlotGroups = feature.getModel().result().getFeature();

      ChoiceOptions noneValue = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });
      StringProperty inner = new StringProperty("plotgroup", "Subject", "none", noneValue);
      // The string property defaults to "none"; the CompositeProperty adds a ReferenceProperty so
      // a chosen name can be resolved to a result feature.
      CompositeProperty plotgroupProp = new CompositeProperty(inner);
      ResultReferenceCheck groupChecker = new ResultReferenceCheck(feature, currentPlotGroups, this.levels, "none", false);
      plotgroupProp.setReference(new ReferenceProperty("plotgroup", "Subject", groupChecker));
      ps.registerProp(plotgroupProp);

      // A view can only be chosen for a single 2D or 3D level.
      if ((this.allowView) && (this.levels != null) && (this.levels.length == 1) && ((this.levels[0] == 2) || (this.levels[0] == 3)))
      {
        int dimension = this.levels[0];

        String[] valuesOnly = { "auto" };
        String[] shownNames = { "From_plot_group" };
        ChoiceOptions valuesNoNone = new ChoiceOptions(valuesOnly, shownNames);

        // "auto" takes the view from the plot group; other choices come from the model's views,
        // filtered by ViewReferenceProp for this dimension.
        StringProperty innerView = new StringProperty("view", "View", "auto", valuesNoNone);
        CompositeProperty viewProp = new CompositeProperty(innerView);
        ViewList currentViews = feature.getModel().view();
        ViewReferenceProp viewChecker = new ViewReferenceProp(feature, currentViews, dimension);
        viewProp.setReference(new ReferenceProperty("view", "View", viewChecker));
        ps.registerProp(viewProp);
      }
      // Hidden, transient flag, false by default.
      Property animProp = new BooleanProp("animating", "Image for animation", false);
      animProp.annotate().setHidden().setTransient();
      ps.registerProp(animProp);

      // The model gives a new image export the result feature it shows by its path in the model
      // (e.g. "/Results/ResultFeatureList/pg1"): that plot group is the subject.
      Property sourceProp = new StringProperty("source", "Source", "");
      sourceProp.annotate().setHidden().setInternal();
      sourceProp.addSideEffect(source -> {
        String path = source.getString();
        // An empty path is ignored and plotgroup keeps its value; a path without '/' gives
        // lastIndexOf -1, so the whole string becomes the plot group name.
        if (path.length() > 0) {
          feature.set("plotgroup", path.substring(path.lastIndexOf('/') + 1));
        }
      });
      ps.registerProp(sourceProp);
    }

    public boolean isDefaultExpanded() {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      ArrayList<String> maskedProps = new ArrayList();
      maskedProps.add("plotgroup");
      maskedProps.add("animating");
      maskedProps.add("source");

      return maskedProps;
    }

    /**
     * Returns null for "none"; otherwise the referenced feature cast to ResultFeature.
     */
    public static ResultFeature getPlotGroup(PropFeature op) {
      if ("none".equals(op.getString("plotgroup"))) {
        return null;
      }
      return (ResultFeature)op.getReference("plotgroup");
    }
  }

  /**
   * Panel "plot" choosing a plot group and, through a hidden "showplot" switch, a single plot from
   * the model's results.
   */
  public static class PlotBlock extends PostBlock
  {
    public PlotBlock()
    {
      super("plot", "Plot");
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature)
    {
      ResultFeatureList currentPlotGroups = feature.getModel().result().getFeature();

      ChoiceOptions noneValue = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });
      StringProperty inner = new StringProperty("plotgroup", "Plot_group", "none", noneValue);
      CompositeProperty plotgroupProp = new CompositeProperty(inner);
      // No level list is passed, unlike PlotGroupBlock, which hands its levels to the same check.
      ResultReferenceCheck groupChecker = new ResultReferenceCheck(feature, currentPlotGroups, null, "none", false);
      plotgroupProp.setReference(new ReferenceProperty("plotgroup", "Plot_group", groupChecker));
      ps.registerProp(plotgroupProp);

      String[] valueNames = { "off", "on" };
      String[] valueTexts = { "Off", "On" };
      ChoiceProperty showPlot = new ChoiceProperty("showplot", "Show plot setting", "off", valueNames, valueTexts);
      showPlot.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);

      // Candidate plots come from the child list of the first result feature at the time the
      // properties are built; with no result features the list stays null.
      PropFeatureList curPlotList = null;
      if (feature.getModel().result().getFeature().size() > 0) {
        curPlotList = ((PropFeature)((Map.Entry)feature.getModel().result().getFeature().getFeatures().get(0)).getValue()).getFeature();
      }
      PlotReferenceCheck plotCheck = new PlotReferenceCheck(feature, curPlotList);
      showPlot.registerProp("on", new ReferenceProperty("plot", "Plot", plotCheck));
      ps.registerProp(showPlot);
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager em, PropFeature feature) {
      // PlotToPlotGroupEvent is attached and registered for changes of "plotgroup" on this
      // feature.
      PostEventHandler pHandler = PlotToPlotGroupEvent.getInstance();
      pHandler.onAttach(feature, em);
      em.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, "plotgroup", feature, pHandler
        .getEventType().toString(), false);
    }

    public boolean isDefaultExpanded() {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      ArrayList<String> maskedProps = new ArrayList();
      maskedProps.add("plot");
      return maskedProps;
    }

    /**
     * Returns null when "plot" is "none", otherwise the referenced plot cast to ResultFeature.
     */
    public static ResultFeature getPlotFeature(PropFeature op) {
      if ("none".equals(op.getString("plot"))) {
        return null;
      }
      return (ResultFeature)op.getReference("plot");
    }
  }

  /**
   * Panel "animationoutput" for writing an animation as a movie or an image sequence;
   * getOutputFilename turns the chosen format and filename into the path to write.
   */
  public static class AnimationOutputBlock extends PostBlock
  {
    public AnimationOutputBlock() {
      super("animationoutput", "Output");
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature) {
      String[] outputTypes = { "imageseq", "movie" };
      String[] outputTypeDescs = { "Image_sequence", "Movie" };
      // Output type defaults to "movie"; the ManyToOneEffect is built for the "type" property.
      ChoiceProperty typeProp = new ChoiceProperty("type", "Output_type", "movie", outputTypes, outputTypeDescs, new ManyToOneEffect(feature, "type"));

      // movieTypes, movieTypeDescs and movieFileTypes are parallel, so index i gives a format key,
      // its label and its browse type; the first entry, "gif", is the default.
      String[] movieTypes = { "gif", "flash", "avi" };
      String[] movieTypeDescs = { "GIF", "Flash[file]", "AVI" };
      FlFileTypes.Type[] movieFileTypes = { FlFileTypes.Type.GIF, FlFileTypes.Type.FLASH, FlFileTypes.Type.AVI };
      String defaultMovieType = movieTypes[0];

      ps.registerProp(typeProp);
      // What the model reads to tell this output to files from a player's, and the frame limit it
      // keys a file animation with.
      Property targetProp = new StringProperty("target", "Target", "file");
      targetProp.annotate().setHidden().setInternal();
      ps.registerProp(targetProp);
      Property maxFramesProp = new ParamValueProperty("maxframes", "Number_of_frames", 25);
      maxFramesProp.annotate().setHidden().setInternal();
      ps.registerProp(maxFramesProp);
      ChoiceProperty moviet = new ChoiceProperty("movietype", "Format", defaultMovieType, movieTypes, movieTypeDescs, new ManyToOneEffect(feature, "movietype"));
      moviet.addSideEffect(new FileTypeEffect(feature));
      typeProp.registerProp("movie", moviet);
      // One filename per movie format, keyed as format plus "filename" (giffilename,
      // flashfilename, avifilename), each shown only under its format.
      for (int i = 0; i < movieTypes.length; i++) {
        Property filenameProp = new StringProperty(new StringBuilder(String.valueOf(movieTypes[i])).append("filename").toString(), "Filename", "");
        filenameProp.annotate().setBrowse("Export_animation", PropAnnotationInfo.BrowseOperation.SAVE, new FlFileTypes.Type[] { movieFileTypes[i] });
        moviet.registerProp(movieTypes[i], filenameProp);
      }
      moviet.registerProp("gif", new BooleanProp("gifopen", "Open_in_browser", false));

      // Flash gets interpolation, on by default, and an open-in-browser flag; GIF gets only the
      // open flag.
      moviet.registerProp("flash", new BooleanProp("flashinterp", "Interpolate_between_frames", true));
      moviet.registerProp("flash", new BooleanProp("flashopen", "Open_in_browser", false));

      // AVI quality lies in [0, 1] with default 0.75.
      RealRangeCheck domain = new RealRangeCheck(0.0D, 1.0D);
      moviet.registerProp("avi", new DoubleProperty("aviqual", "Quality", 0.75D, domain));

      IntLowerBound ixRange = new IntLowerBound(1);
      // Frames per second applies to movies only, minimum 1, default 10.
      typeProp.registerProp("movie", new ParamValueProperty("fps", "Frames_per_second", 10, ixRange));

      Property imagesFilenameProp = new StringProperty("imagefilename", "Filename", "");
      // The image sequence has one filename that browses across all image types, with no
      // per-format names.
      imagesFilenameProp.annotate().setBrowse("Export_image_sequence", PropAnnotationInfo.BrowseOperation.SAVE, FlFileTypes.IMAGE_TYPES);
      typeProp.registerProp("imageseq", imagesFilenameProp);
      // Hidden, transient record of a file type, starting at "gif".
      Property lastFile = new StringProperty("lastfiletype", "Last file type", defaultMovieType);
      ps.registerProp(lastFile);
      lastFile.annotate().setHidden().setTransient();
    }

    public static String getOutputFilename(PropFeature feature) {
      StringBuffer filename = new StringBuffer();
      if ("movie".equals(feature.getString("type"))) {
        String type = feature.getString("movietype");
        filename.append(feature.getString(new StringBuilder(String.valueOf(type)).append("filename").toString()));
        // A blank or whitespace-only movie filename throws FlException "Empty_filename" before any
        // extension handling.
        if (filename.toString().trim().length() == 0) {
          throw new FlException("Empty_filename");
        }

        String ext = "";
        int lastDot = filename.toString().lastIndexOf('.');
        if (lastDot >= 0) { ext = filename.substring(lastDot + 1);
        }
        ext = ext.toLowerCase(Locale.ENGLISH);

        // Movie type to expected file extension.
        String[][] extAssoc = { { "gif", "gif" }, { "flash", "swf" }, { "avi", "avi" } };
        // Only the row matching the movie type appends; example: flash with "anim" becomes
        // "anim.swf", "anim.SWF" stays as is after lowercasing, and gif with "anim.png" becomes
        // "anim.png.gif".
        for (String[] extAssocT : extAssoc) {
          if (type.equals(extAssocT[0]))
            if (!ext.equals(extAssocT[1])) {
              filename.append('.').append(extAssocT[1]);
            }
        }
      }
      else {
        // Image sequence names are used as typed, with no extension check, after the same
        // blank-name test.
        String fn = feature.getString("imagefilename");
        if (fn.trim().length() == 0) {
          throw new FlException("Empty_filename");
        }
        filename.append(fn);
      }
      // Both output types are resolved through ExportUtil.resolveFilePath for this feature.
      return ExportUtil.resolveFilePath(filename.toString(), feature);
    }

    public boolean isDefaultExpanded() { return true; }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      ArrayList<String> maskedProps = new ArrayList();
      for (String name : new String[] { "avifilename", "aviqual", "flashfilename", "flashinterp", "flashopen", "giffilename", "gifopen", "imagefilename", "fps", "movietype", "type", "lastfiletype", "target", "maxframes" }) {
        maskedProps.add(name);
      }
      return maskedProps;
    }
  }

  /**
   * Panel "animationframes" with fixed defaults not read from preferences: manual size 640 by 480
   * pixels, aspect lock off and normal frame order.
   */
  public static class AnimationFramesBlock extends PostBlock
  {
    public AnimationFramesBlock() {
      super("animationframes", "Frame_settings");
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature) {
      String[] sizeValues = { "current", "manual" };
      String[] sizeNames = { "Current", "Manual" };
      ChoiceProperty sizeProp = new ChoiceProperty("size", "Size", "manual", sizeValues, sizeNames);
      ps.registerProp(sizeProp);

      // "px" is passed here, while ImageSettingsBlock passes null; width and height here are pixel
      // values.
      LockRatioUpdater ratioUpdater = new LockRatioUpdater(feature, "px");

      Property lockProp = new BooleanProp("lockratio", "Lock_aspect_ratio", false);
      lockProp.addSideEffect(ratioUpdater);
      sizeProp.registerProp("manual", lockProp);

      Property ratioProp = new DoubleProperty("aspectratio", "Aspect ratio", 1.0D);
      ratioProp.annotate().setHidden();
      sizeProp.registerProp("manual", ratioProp);

      // Width and height share one check: a UnitCheck in "px" and a range of 1 to 4096.
      CompositeCheck sizeCheck = new CompositeCheck();
      sizeCheck.add(new UnitCheck(feature.getConverter(), feature, "px"));
      sizeCheck.add(new RealRangeCheck(1.0D, 4096.0D));

      Property widthProp = new DoubleProperty("width", "Width", 640.0D, sizeCheck);
      widthProp.addSideEffect(ratioUpdater);
      sizeProp.registerProp("manual", widthProp);
      Property heightProp = new DoubleProperty("height", "Height", 480.0D, sizeCheck);
      heightProp.addSideEffect(ratioUpdater);
      sizeProp.registerProp("manual", heightProp);

      ps.registerProp(new BooleanProp("reverse", "Record_in_reverse_order", false));
    }

    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      ArrayList<String> maskedProps = new ArrayList();
      for (String name : new String[] { "aspectratio", "height", "lockratio", "reverse", "size", "width" }) {
        maskedProps.add(name);
      }
      return maskedProps;
    }
  }

  /**
   * Panel "animationsweep" choosing what an animation steps through: a result parameter, a cycle
   * type or stored solutions. Its event handlers and postCreateInit keep the solution choices in
   * step with the selected plot group.
   */
  public static class AnimationSweepBlock extends PostBlock
  {
    private final boolean extendedMode;

    public AnimationSweepBlock(boolean extended)
    {
      super("animationsweep", "Parameter_sweep");
      this.extendedMode = extended;
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature)
    {
      String[] sweepTypeValues = { "parameter", "dde", "solutions" };
      String[] sweepTypes = { "Result_parameter", "Dynamic_data_extension", "Stored_solutions" };
      // Sweep type defaults to "solutions"; the ManyToOneEffect is built for "sweeptype".
      ChoiceProperty sweepTypeProp = new ChoiceProperty("sweeptype", "Sweep_type", "solutions", sweepTypeValues, sweepTypes, new ManyToOneEffect(feature, "sweeptype"));
      sweepTypeProp.addSideEffect(new SideEffectHandler()
      {
        // A sweep type change clears "shownparameter", which PlayerDataBlock registers, but only
        // when the feature has it, so features without a player panel are left alone.
        public void activate(Property p) {
          if (feature.hasProperty("shownparameter")) {
            feature.set("shownparameter", "");
          }
        }
      });
      ps.registerProp(sweepTypeProp);
      // The parameter name is checked by ParamCheck against the model; start and stop are given as
      // text "0" and "1".
      sweepTypeProp.registerProp("parameter", new StringProperty("parameter", "Parameter", "none", new ParamCheck(feature.getModel(), feature, "parameter")));
      sweepTypeProp.registerProp("parameter", new DoubleProperty("pstart", "Start", "0"));
      sweepTypeProp.registerProp("parameter", new DoubleProperty("pstop", "Stop", "1"));
      // Frame counts exist only in non-extended mode, each at least 2 with default 11.
      if (!this.extendedMode) {
        IntLowerBound domain = new IntLowerBound(2);
        sweepTypeProp.registerProp("parameter", new ParamValueProperty("pframes", "Number_of_frames", "11", domain));
      }

      // Solution properties go under "solutions"; their PropSource depends on plotgroup,
      // solnumtype and outersolnumsingle.
      Property[] solProps = DatasetPropertyFactory.createSolnumTypeProperties(feature, new PropSource(new PlotGroupSolnumSource(feature), new String[] { "plotgroup", "solnumtype", "outersolnumsingle" }, true), new PlotGroupDatasetProp(feature), new PlotGroupSolnumSource(feature), new ChangeHandler(feature)
      {
        protected DatasetFeature findDataset() {
          // With no plot group chosen there is no dataset; otherwise the dataset of the referenced
          // plot group is used.
          if ("none".equals(owner.getString("plotgroup"))) {
            return null;
          }
          return DatasetUtil.getDataset((PropFeature)owner.getReference("plotgroup"));
        }
      }, false);
      for (Property pr : solProps) {
        sweepTypeProp.registerProp("solutions", pr);
      }
      String[] ddeTypeValues = { "fullharm", "halfharm", "linear" };
      String[] ddeTypeNames = { "Full_harmonic", "Half_harmonic", "Linear" };
      sweepTypeProp.registerProp("dde", new ChoiceProperty("cycletype", "Cycle_type", "fullharm", ddeTypeValues, ddeTypeNames));
      if (!this.extendedMode) {
        IntLowerBound domain = new IntLowerBound(2);
        sweepTypeProp.registerProp("dde", new ParamValueProperty("staticframes", "Number_of_frames", 11, domain));
      }
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager em, PropFeature feature) {
      super.onRegisterEventHandlers(em, feature);

      // Registration runs after the parent's: AnimationSolnumEvent for an entity ATTRIBUTE event,
      // AnimationPlotGroupEvent for "plotgroup" changes and, in extended mode only,
      // AnimationSweepEvent for "sweeptype" changes.
      PostEventHandler evh = AnimationSolnumEvent.getInstance();
      evh.onAttach(feature, em);
      em.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, evh.getEventType().toString(), false);

      evh = AnimationPlotGroupEvent.getInstance();
      evh.onAttach(feature, em);
      em.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, "plotgroup", feature, evh
        .getEventType().toString(), false);
      if (this.extendedMode) {
        evh = AnimationSweepEvent.getInstance();
        evh.onAttach(feature, em);
        em.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, "sweeptype", feature, evh.getEventType().toString(), false);
      }
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ((AnimationSolnumEvent)AnimationSolnumEvent.getInstance()).updateOuterSolnum(feature, true);
      // Extended mode also sets the initial choice-group state that AnimationSweepEvent updates
      // later.
      if (this.extendedMode) {
        AnimationSweepEvent.updateShowChoiceGroup(feature);
      }
    }

    @Override
    public void applyNativeData(PropFeature feature, PostArgs args) {
      PropertySet ps = feature.getOperation().getPropSet();
      applySolverResults(feature, ps, args);
    }

    private static void applySolverResults(PropFeature feature, PropertySet ps, PostArgs args) {
      // Without a "solnum" property nothing is sent.
      if (ps.getFromAllProperty("solnum") != null) {
        if (ps.getFromAllProperty("solnum").isMatrixType()) {
          // Matrix-type solnum: a time solver with interpolation on sends the "t" array, otherwise
          // the solution numbers are sent.
          if (("time".equals(feature.getString("solvertype"))) && ("on".equals(feature.getString("timeinterp")))) {
            args.set("t", feature.getDoubleArray("t"));
          }
          else {
            args.set("solnum", ArrayUtil.add(feature.getIntArray("solnum"), -1));
          }
        }
        else {
          SOL_ANALYSIS_TYPES sat = DatasetUtil.getAnalysisType(feature);
          // Scalar solnum: a TIME analysis with solnum "interp" sends the single time value; other
          // types except NONE and STATIONARY send the 0-based number, so 3 becomes 2.
          if ((sat.equals(SOL_ANALYSIS_TYPES.TIME)) && ("interp".equals(feature.getString("solnum")))) {
            args.set("t", feature.getDouble("t"));
          }
          else if ((!sat.equals(SOL_ANALYSIS_TYPES.NONE)) && (!sat.equals(SOL_ANALYSIS_TYPES.STATIONARY))) {
            args.set("solnum", feature.getInt("solnum") - 1);
          }
        }
      }
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      ArrayList<String> maskedProps = new ArrayList();
      String[] propNames = { "cycletype", "param", "solvertype", "staticframes", "sweeptype", "timeinterp", "tframes", "tint", "tstart", "tstop", "oldanalysistype", "oldouteranalysistype", "outerinnertype", "outersolnumsingle", "outersolnumarray", "outertype", "solvertype", "solnumtype", "t" };
      for (String name : propNames) { maskedProps.add(name);
      }
      return maskedProps;
    }

    public boolean isDefaultExpanded() { return true; }
  }

  /**
   * Panel "animationadvanced" with fixed defaults, not preferences: 96 DPI under the same DPI
   * check as ImageSettingsBlock, and antialiasing off.
   */
  public static class AnimationAdvancedBlock extends PostBlock
  {
    public AnimationAdvancedBlock() {
      super("animationadvanced", "Advanced");
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature) {
      CompositeCheck dpiCheck = new CompositeCheck();
      dpiCheck.add(new UnitCheck(feature.getConverter(), feature, "DPI"));
      dpiCheck.add(new IntRange(1, Integer.MAX_VALUE));
      ps.registerProp(new ParamValueProperty("resolution", "Resolution", 96, dpiCheck));

      ps.registerProp(new BooleanProp("antialias", "Antialiasing", false));
    }

    public boolean isDefaultExpanded() {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      ArrayList<String> maskedProps = new ArrayList();
      for (String name : new String[] { "antialias", "resolution" }) {
        maskedProps.add(name);
      }
      return maskedProps;
    }
  }

  /**
   * Panel "playerdata" for the animation player: frame selection and count, the frame slider, the
   * shown parameter label and hidden run-state properties. Side effects keep the count group and
   * slider range in step with the frame settings.
   */
  public static class PlayerDataBlock extends PostBlock
  {
    public PlayerDataBlock()
    {
      super("playerdata", "Frames");
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature) {
      // One range object, at least 2, checks both maxframes and maxframeskey.
      IntRange criteria = new IntRange(2, Integer.MAX_VALUE);

      String[] options = { "off", "on" };
      ChoiceProperty showChoiceGroupProp = new ChoiceProperty("showchoicegroup", "Show choice group", "off", options, options);
      showChoiceGroupProp.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);
      showChoiceGroupProp.addSideEffect(new SideEffectHandler()
      {
        public void activate(Property p) {
          // The count group is shown when the choice group is hidden or the selection is "number";
          // with the choice group "on" and framesel "all", showcountgroup becomes "off".
          boolean showNow = ("off".equals(p.getString())) || ("number".equals(feature.getString("framesel")));
          feature.set("showcountgroup", showNow ? "on" : "off");
        }
      });
      ps.registerProp(showChoiceGroupProp);

      ChoiceProperty showCountGroupProp = new ChoiceProperty("showcountgroup", "Show count group", "off", options, options);
      showCountGroupProp.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);
      ps.registerProp(showCountGroupProp);
      // What the model reads to tell a player's frames from an animation's output to files; a Player is
      // created targeting the player (ExportFeatureListMethod.create).
      Property targetProp = new StringProperty("target", "Target", "player");
      targetProp.annotate().setHidden().setInternal();
      ps.registerProp(targetProp);

      // Frame selection defaults to "number"; changing it sets showcountgroup to "on" only for
      // "number".
      ChoiceProperty choiceProp = new ChoiceProperty("framesel", "Frame_selection", "number", new String[] { "all", "number" }, new String[] { "All", "Number_of_frames" });
      choiceProp.addSideEffect(new SideEffectHandler()
      {
        public void activate(Property p) {
          boolean showNow = "number".equals(p.getString());
          feature.set("showcountgroup", showNow ? "on" : "off");
        }
      });
      showChoiceGroupProp.registerProp("on", choiceProp);

      // Transient frame count, default 25, shown only while showcountgroup is "on".
      Property framesProp = new ParamValueProperty("maxframes", "Number_of_frames", 25, criteria);
      framesProp.annotate().setTransient();
      framesProp.addSideEffect(new SideEffectHandler()
      {
        public void activate(Property p) {
          // Example: maxframes 40 sets maxframeskey to 40 and minmaxframes to {1, 40}, which the
          // frame slider then uses as its range.
          feature.set("maxframeskey", feature.getInt("maxframes"));
          feature.set("minmaxframes", new int[] { 1, feature.getInt("maxframes") });
        }
      });
      showCountGroupProp.registerProp("on", framesProp);
      // Default {1, 25} matches the default maxframes of 25 before any side effect runs.
      Property minMaxProp = new IntArrayProp("minmaxframes", "Number_of_frames", new int[] { 1, 25 });
      minMaxProp.annotate().setHidden().setTransient();
      ps.registerProp(minMaxProp);

      Property showFrameProp = new ParamValueProperty("showframe", "Frame_number", 1);
      // The slider takes its bounds from the property named "minmaxframes".
      showFrameProp.annotate().setSliderInfo(new PropAnnotationInfo.SliderInfo(true, "minmaxframes", 30, true)).setTransient();
      ps.registerProp(showFrameProp);

      String[] selections = { "inactive", "active" };
      // Hidden mode, default "inactive"; the parameter label appears only under "active".
      ChoiceProperty parameterProp = new ChoiceProperty("displaymode", "Mode", selections[0], selections, selections);
      parameterProp.annotate().setWidget(IAnnotation.WidgetType.HIDDEN).setTransient();
      ps.registerProp(parameterProp);

      // Label whose text comes from SweepParameterDescriptor; its allowed values depend on
      // cycletype, parameter and sweeptype, which AnimationSweepBlock registers, and that block
      // clears this value when the sweep type changes.
      Property firstParamProp = new StringProperty("shownparameter", "Parameter_value", "", new PropValidator());
      firstParamProp.annotate().setWidget(IAnnotation.WidgetType.LABEL).setTransient();
      firstParamProp.annotate().setLabelProvider(new SweepParameterDescriptor(feature));
      firstParamProp.getCheck().setAllowedValuesDependProps(new String[] { "cycletype", "parameter", "sweeptype" });
      parameterProp.registerProp("active", firstParamProp);

      // From here on, hidden properties hold player run state such as action flags, frame lists
      // and cache failure counters; all except maxframeskey are marked transient.
      Property actionProp = new BooleanProp("playeraction", "True if PlayerAction is in progress", false);
      actionProp.annotate().setHidden().setTransient();
      ps.registerProp(actionProp);

      actionProp = new BooleanProp("runfromaction", "True if invoked from action", false);
      actionProp.annotate().setHidden().setTransient();
      ps.registerProp(actionProp);

      // Not transient, unlike maxframes; the maxframes side effect copies its value here.
      Property maxProp = new ParamValueProperty("maxframeskey", "Number_of_frames", 25, criteria);
      maxProp.annotate().setHidden();
      ps.registerProp(maxProp);

      actionProp = new ParamValueProperty("lastkey", "Hash of the settings last full sweep", 0);
      actionProp.annotate().setHidden().setTransient();
      ps.registerProp(actionProp);

      actionProp = new IntArrayProp("framelist", "Frames", new int[0]);
      actionProp.annotate().setHidden().setTransient();
      ps.registerProp(actionProp);

      Property frameOkProp = new BooleanProp("framesucceeded", "Frame display succeeded", false);
      frameOkProp.annotate().setHidden().setTransient();
      ps.registerProp(frameOkProp);

      Property paramsProp = new StringArrayProperty("frameparameters", "Frame parameter values", new String[0]);
      paramsProp.annotate().setHidden().setTransient();
      ps.registerProp(paramsProp);

      Property cacheFailureProp = new BooleanProp("cachefailure", "True if the last cache lookup failed", false);
      cacheFailureProp.annotate().setHidden().setTransient();
      ps.registerProp(cacheFailureProp);

      Property cacheFailureCountProp = new ParamValueProperty("cachefailurecount", "Number of consecutive cache failures", 0);
      cacheFailureCountProp.annotate().setHidden().setTransient();
      ps.registerProp(cacheFailureCountProp);

      Property autoPlayProp = new BooleanProp("autoplay", "True if choosing the node in the tree should play it", false);
      autoPlayProp.annotate().setHidden().setTransient();
      ps.registerProp(autoPlayProp);
      actionProp = new BooleanProp("onlydisplay", "True if execution can only display the current frame, not generate frames", false);
      actionProp.annotate().setHidden().setTransient();
      ps.registerProp(actionProp);
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      ArrayList<String> maskedProps = new ArrayList();

      for (String name : new String[] { "displaymode", "framelist", "lastkey", "maxframes", "plotkeys", "shownparameter", "showframe", "framesucceeded", "frameparameters", "cachefailure", "runfromaction", "maxframeskey", "cachefailurecount", "playeraction", "minmaxframes", "autoplay", "onlydisplay", "showchoicegroup", "showcountgroup", "framesel", "frametime", "target" }) {
        maskedProps.add(name);
      }
      return maskedProps;
    }

    @Override
    public PostBlock.BlockType getBlockType()
    {
      // The only block in this class that reports itself as a Player block.
      return PostBlock.BlockType.Player;
    }

    public boolean isDefaultExpanded() { return true; }

  }

  /**
   * Panel "playeradvdata" with the per-frame display time and the repeat flag.
   */
  public static class PlayerAdvancedDataBlock extends PostBlock
  {
    public PlayerAdvancedDataBlock()
    {
      super("playeradvdata", "Playing");
    }

    @Override
    public void collectProps(PropertySet ps, PropFeature feature) {
      // The ForcedUnitConverter is built with "frame" and "s" and given to the time UnitCheck
      // below.
      ForcedUnitConverter unitConv = new ForcedUnitConverter(feature.getModel(), feature.model(), "frame", new String[] { "s" });
      CompositeCheck frameCheck = new CompositeCheck();
      // Frame time must lie in [0, 10] and pass the time unit check; it defaults to 0.1, is
      // transient, and repeat defaults to off.
      frameCheck.add(new RealRangeCheck(0.0D, 10.0D));
      frameCheck.add(new UnitCheck(PhysicalQuantityID.TIME.dimension(), PhysicalQuantityID.TIME.fieldName(), unitConv, feature));
      Property frametimeProp = new DoubleProperty("frametime", "Display_each_frame_for", 0.1D, frameCheck);
      frametimeProp.annotate().setTransient();
      ps.registerProp(frametimeProp);
      ps.registerProp(new BooleanProp("repeat", "Repeat", false));
    }

    @Override
    public ArrayList<String> getMaskedProps() {
      ArrayList<String> maskedProps = new ArrayList();
      for (String name : new String[] { "repeat", "frametime" }) {
        maskedProps.add(name);
      }
      return maskedProps;
    }

    public boolean isDefaultExpanded() { return true; }
  }
}
