/*
 * Defines two plot blocks for level-based plots, each registering properties on a PropertySet and
 * exposing style entries that read the feature on update. IsoLevelBlock lets the levels be given
 * either as a count or as an explicit list, and adds hidden bookkeeping properties that depend on
 * its mode. Its static computeLevels turns those settings into a RangeData and stores the values
 * in "actuallevels", which the style map later reads. ContourBlock, in mode 1, adds contour type
 * and label properties whose side effects keep the hidden "labelsenabled" choice in step, then
 * defers to ColorStyleBlock.
 */
package com.zentaria.post.plot;

import com.zentaria.core.ColorPropFactory;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.CompositeCheck;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.ArrayLengthCheck;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.CsColor;

import java.util.ArrayList;
import java.util.Arrays;

public class IsoContourPlots
{
  public static class IsoLevelBlock extends PostBlock
  {
    /**
     * Selects the variant. Mode 1 raises the default count to 20 and adds hidden "labels"; mode 2
     * adds the interactive shift properties. Any other value gets only the shared properties.
     */
    int levelMode;

    protected IsoLevelBlock(int mode)
    {
      super("isolevel", "Levels");
      levelMode = mode;
    }

    public static IsoLevelBlock create(int type) {
      return new IsoLevelBlock(type);
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // The "number" and "levels" child properties are registered under the matching option of
      // this choice, whose default is "number".
      ChoiceProperty entry = new ChoiceProperty("levelmethod", 
        "Entry_method", "number", new String[] {
        "levels", "number" }, new String[] {
        "Levels", "Number_of_levels" });
      int defaultNum = 5;
      if (levelMode == 1)
        defaultNum = 20;
      // A level count below 1 is rejected, and the check declares a dependency on "levelmethod".
      PropCheck ir = new IntLowerBound(1);
      ir.setAllowedValuesDependProps(new String[] { "levelmethod" });

      entry.registerProp("number", 
        new ParamValueProperty("number", 
        "Total_levels", defaultNum, ir));

      CompositeCheck ac = new CompositeCheck();

      // An explicit list needs at least one entry. Its values are also checked against the
      // feature's "unit" through the feature's converter, hence the dependency on "unit".
      ac.add(new ArrayLengthCheck(1, 2147483647));
      ac.add(new UnitCheck(feature.getConverter(), feature, "unit"));
      Property levels = new DoubleArrayProp("levels", "Levels", "0", ac);
      levels.getCheck().setAllowedValuesDependProps(new String[] { "unit" });

      entry.registerProp("levels", levels);
      props.registerProp(entry);

      if (levelMode == 2) {
        ChoiceProperty inl = new ChoiceProperty("interactive", 
          "Interactive", "off", new String[] { "on", "off" }, new String[] {
          "On", "Off" });
        props.registerProp(inl);

        Property shift = new DoubleProp("shift", "Shift[displacement]", 
          0.0D);
        // The slider annotation refers to the hidden "shiftminmax" property, which is registered
        // further down only in mode 2, with a default of {-1, 1}.
        shift.annotate().add(new PropAnnotationInfo.SliderInfo(true, "shiftminmax", 100));

        inl.registerProp("on", shift);
      }

      // Hidden, read-only holders for the iso expression's range, both defaulting to 0.
      DoubleProp ispp = new DoubleProp("isoexprmin", "Minimum of iso expr", 
        0.0D);
      ispp.annotate().hide().readOnly();
      props.registerProp(ispp);

      ispp = new DoubleProp("isoexprmax", "Maximum of iso expr", 
        0.0D);
      ispp.annotate().hide().readOnly();
      props.registerProp(ispp);

      // Filled by computeLevels and read back by the "actuallevels" style entry.
      DoubleArrayProp levelsp = 
        new DoubleArrayProp("actuallevels", "Actual levels", "0");
      levelsp.annotate().hide();
      props.registerProp(levelsp);

      if (levelMode == 1) {
        StringArrayProp labelp = new StringArrayProp("labels", "Labels", new String[0]);
        labelp.annotate().hide().readOnly();
        props.registerProp(labelp);
      }

      if (levelMode == 2)
      {
        DoubleArrayProp shiftp = new DoubleArrayProp("shiftminmax", "Min/max", 
          new double[] { -1.0D, 1.0D });
        shiftp.annotate().hide().readOnly();
        props.registerProp(shiftp);
      }
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(PropFeature feature, PostBlock.RenderOptions options)
    {
      // Each StyleData reads the feature inside update, so the map reports the values present when
      // it is updated, not when it was built.
      FlHashMap styles = new FlHashMap();

      styles.put("actuallevels",
        new StyleData(StyleData.Type.DOUBLE_ARRAY) {
        @Override
        public void update(boolean firstRun) {
            setValue(feature
            .getDoubleArray("actuallevels"));
        }
        
      });
      if (levelMode == 1) {
        styles.put("labels",
          new StyleData(StyleData.Type.STRING_ARRAY) {
          @Override
          public void update(boolean firstRun) {
              setValue(feature.getStringArray("labels"));
          }
        });
      }

      // The shift style exists only in mode 2, and then only when interactive is "on" or the
      // render options ask for everything.
      if ((levelMode == 2) && (
        (options.showAll) || 
        ("on".equals(feature.getString("interactive"))))) {
        styles.put("shift", 
          new StyleData(StyleData.Type.DOUBLE) {
          @Override
          public void update(boolean param) {
            setValue(Double.valueOf(feature.getDouble("shift")));
          }
        }); 
      }
      return styles;
    }

    @Override
    protected String[] getPropertyNames(int depth)
    {
      // Only mode 2 reports a property name, and depth is not consulted.
      if (levelMode == 2) {
        return new String[] { "interactive" };
      }
      return new String[0];
    }

    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      // All level property names are masked in every mode, including mode-specific ones such as
      // "labels" or "shift" that may never have been registered.
      ArrayList masked = super.getMaskedProps();
      masked.addAll(Arrays.asList(new String[] { "actuallevels",
        "interactive", "isoexprmin", "isoexprmax",
        "labels", "levelmethod", "levels", "number",
        "shiftminmax", "shift" }));

      return masked;
    }

    /**
     * Any method other than "levels" takes the range path. For example, with "number" set to 5
     * this calls computeRange with a count of 5. Either way, the values are written to
     * "actuallevels" before they are returned.
     */
    public static NumericalTableBuilder.RangeData computeLevels(PropFeature feature, String quantity, AbstractDataSetOperation op, PostArgs args)
    {
      NumericalTableBuilder.RangeData data = null;
      if (feature.getString("levelmethod").equals("levels"))
        data = computeLevelData(feature, "levels");
      else {
        data = NumericalTableBuilder.computeRange(quantity, feature, op, args, feature.getInt("number"));
      }

      feature.set("actuallevels", data.values);
      return data;
    }

    /**
     * Reads the array property named by quantity and scales it in place by the factor that
     * unitScaleFactor derives from "unit". With a factor of 1000, the list {1, 2} becomes {1000,
     * 2000}.
     */
    public static NumericalTableBuilder.RangeData computeLevelData(PropFeature feature, String quantity)
    {
      NumericalTableBuilder.RangeData aData = new NumericalTableBuilder.RangeData(feature.getDoubleArray(quantity));
      double dScaleFactor = NumericalTableBuilder.unitScaleFactor(feature, quantity, feature.getString("unit"));
      ArrayUtil.scale(aData.values, dScaleFactor);
      return aData;
    }
  }

  public static class ContourBlock extends PlotBlocks.ColorStyleBlock
  {
    /**
     * Mode 1 enables the contour type and level label properties; other values add nothing beyond
     * the inherited color style.
     */
    protected int mode;

    public ContourBlock(int contour)
    {
      super(new PlotBlocks.ColorStyleBlock.ColorStyleOptions().setColorLegend(true));
      mode = contour;
    }

    public static ContourBlock create(int contour) {
      return new ContourBlock(contour);
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      if (mode == 1) {
        ChoiceProperty ctype = new ChoiceProperty("contourtype", 
          "Contour_type", "lines", new String[] { "lines", "filled" }, new String[] {
          "Lines", "Filled" });

        // Recomputes "labelsenabled" whenever the contour type changes. "Filled" always yields
        // "off". "Lines" yields "on" only if "contourlabels" is on.
        ctype.addSideEffect(new SideEffectHandler() {
          public void activate(Property prop) {
            boolean enableLabels = "lines".equals(prop.getString()) && "on".equals(feature.getString("contourlabels"));

            feature.set("labelsenabled", enableLabels ? "on" : "off");
          }
        });
        props.registerProp(ctype);

        Property labels = new BooleanProp("contourlabels", 
          "Level_labels", false);
        // Copies the labels toggle straight into "labelsenabled". It needs no type check because
        // this property is registered under the "lines" option.
        labels.addSideEffect(new SideEffectHandler() {
          public void activate(Property prop) {
            feature.set("labelsenabled", 
              feature.getBoolean("contourlabels") ? "on" : 
              "off");
          }
        });
        ctype.registerProp("lines", labels);

        // Hidden choice whose "on" branch holds the precision and label color properties. In this
        // block it is set by the two side effects above.
        ChoiceProperty ctype2 = new ChoiceProperty("labelsenabled", 
          "Labels enabled", "off", new String[] { "on", "off" }, new String[] {
          "on", "off" });
        ctype2.annotate().setWidget(IAnnotation.WidgetType.HIDDEN);
        props.registerProp(ctype2);

        Property labelprops = new ParamValueProperty("labelprec", 
          "Precision", 4, new IntLowerBound(1));
        ctype2.registerProp("on", labelprops);

        labelprops = ColorPropFactory.createColorProp(feature, "labelcolor", 
          "Label_color", "black", new String[0], new String[0]);
        ctype2.registerProp("on", labelprops);
      }

      super.collectProps(props, feature);
    }

    @Override
    public FlHashMap<String, StyleData> getStyleMap(PropFeature feature, PostBlock.RenderOptions options)
    {
      FlHashMap styles = super.getStyleMap(feature, options);

      if (mode == 1) {
        styles.put("contourlabels", new StyleData(StyleData.Type.BOOLEAN) {
          @Override
          public void update(boolean param) {
            setValue(Boolean.valueOf(feature.getBoolean("contourlabels")));
          }
        });
        // Unlike the "contourlabels" entry, this entry is included or left out based on the label
        // toggle at the moment the map is built.
        if (feature.getBoolean("contourlabels")) {
          styles.put("customlabelcolor", 
            new StyleData(StyleData.Type.COLOR) {
            @Override
            public void update(boolean param) {
              double[] rgb = feature.getDoubleArray("customlabelcolor");
              setValue(new CsColor(rgb));
            }
          });
        }

      }

      return styles;
    }

    @Override
    protected String[] getPropertyNames(int depth)
    {
      // In mode 1, reports "labelsenabled" as the block's property name; otherwise reports none.
      if (mode == 1) {
        return new String[] { "labelsenabled" };
      }
      return new String[0];
    }

    @Override
    public ArrayList<String> getMaskedProps()
    {
      // Unlike IsoLevelBlock, masks its own names only in mode 1, where they are registered.
      ArrayList masked = super.getMaskedProps();
      if (mode == 1) {
        masked.add("contourtype");
        masked.add("contourlabels");
        masked.add("labelsenabled");
        masked.add("labelprec");
        masked.add("customlabelcolor");
      }
      return masked;
    }

    /**
     * Returns false when the operation's property set has no "contourtype", as happens when no
     * mode-1 ContourBlock registered it. Otherwise it compares the stored value with "filled".
     */
    public static boolean isFilled(ResultBaseFeature feature) {
      PropertySet allProps = feature.getOperation().getPropSet();
      if (allProps.getFromAllProperty("contourtype") == null) {
        return false;
      }
      return "filled".equals(feature.getString("contourtype"));
    }
  }
}
