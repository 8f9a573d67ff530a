/*
 * Defines two property blocks for arrow plots. ArrowPositionBlock lets each space axis take either
 * a point count or an explicit coordinate list, and turns those choices into a grid of arrow
 * positions. ArrowStyleBlock covers arrow type, length mode, base, scale factor and optional
 * placement. It also keeps hidden autoscale and scalebounds values that ArrowPlot.evaluate writes
 * after each evaluation. Both blocks return their property names from getMaskedProps, and the
 * style block passes props, styles, events and names on to a uniform-color ColorStyleBlock when
 * advanced props are on.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.model.operations.OneToOneEffect;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.NumberCheck;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.CompositeCheck;
import com.zentaria.nativeutil.properties.DoubleArrayProperty;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.post.PostBlock;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.plot.PlotBlocks.ColorStyleBlock;
import com.zentaria.post.plot.PlotBlocks.ColorStyleBlock.ColorStyleOptions;
import com.zentaria.post.props.AxisNameProp;
import com.zentaria.post.props.DatasetUnitProp;
import com.zentaria.util.classes.FlHashMap;

import java.util.ArrayList;
import java.util.Arrays;

public class ArrowBlocks
{
    /**
     * Block for choosing arrow positions one axis at a time; ArrowPlot adds it only when the
     * evaluation dimension equals the space dimension.
     */
    public static class ArrowPositionBlock extends PostBlock
    {
        /**
         * These three arrays run in parallel and are indexed by axis (0 = x, 1 = y, 2 = z), so a
         * dimension count above 3 would index past their end.
         */
        private static final String[] methodProps = new String[]{"arrowxmethod", "arrowymethod", "arrowzmethod"};
        private static final String[] coordProps = new String[]{"xcoord", "ycoord", "zcoord"};
        private static final String[] numberProps = new String[]{"xnumber", "ynumber", "znumber"};
        /**
         * Number of axes for which props are registered and masked; it is fixed in the
         * constructor.
         */
        private int dimCount;

        public ArrowPositionBlock(int maxDim, String label)
        {
            super("arrowpos", label);
            dimCount = maxDim;
        }

        /**
         * Attributes of this block
         * a. method (3);
         * b. number (3);
         * c. coordinate (3).
         */
        @Override
        public void collectProps(PropertySet propSet, PropFeature daddy)
        {
            // Value given to each "Points" property: 15 for one or two axes, 7 for three, so a 3D
            // grid defaults to far fewer arrows (7³ = 343 against 15² = 225 in 2D).
            int maxNumber = 15;
            if (dimCount > 2)
                maxNumber = 7;
            // Coordinates.
            for (int dim = 0; dim < dimCount; ++dim)
            {
                // Entry method
                ChoiceProperty method = new ChoiceProperty(
                    methodProps[dim], "Entry_method", "number",
                    new String[]{"number", "coord"},
                    new String[]{"Number_of_points", "Coordinates"},
                    new ManyToOneEffect(daddy, methodProps[dim]));
                // Keeps the number of points per axis at one or more.
                IntLowerBound range = new IntLowerBound(1);

                // Number of points method.
                method.registerProp(
                    "number", new ParamValueProperty(
                        numberProps[dim], "Points", maxNumber, range));
                // Coordinates
                CompositeCheck array = new CompositeCheck();
                // A coordinate list must pass both the numeric check and the length-unit check of
                // the owning dataset.
                array.add(NumberCheck.getInstance());
                array.add(new DatasetUnitProp(daddy, PhysicalQuantityID.LENGTH.dimension()));
                method.registerProp("coord", new DoubleArrayProp(coordProps[dim], "Coordinates", "", array));
                // Description
                method.annotate().setDescription(new AxisNameProp(dim, dimCount, daddy, "X_grid_points"));
                propSet.registerProp(method);
            }
            // Tags the whole set as "data" once, after every axis has been added.
            propSet.annotate().setTags(new String[]{"data"});
        }

        public boolean isDefaultExpanded()
        {
            return true;
        }

        /**
         * Lists all three props for each configured axis: 3 names per axis, so 9 for a 3D block.
         */
        @Override
        public ArrayList<String> getMaskedProps()
        {
            ArrayList<String> masked = new ArrayList<String>();
            for (int dim = 0; dim < dimCount; ++dim)
            {
                masked.add(methodProps[dim]);
                masked.add(coordProps[dim]);
                masked.add(numberProps[dim]);
            }
            return masked;
        }

        /**
         * Reads each axis's method from the feature. A "coord" axis passes its explicit array with
         * a point count of 0. A "number" axis passes an empty array with the chosen count and gets
         * its extent from the dataset bounds. The start and end vectors go to PostData.createGrid
         * with the per-axis counts and coordinate arrays.
         */
        public static PostData buildPositionData(ResultBaseFeature prop, AbstractDataSetOperation ds, PostArgs args)
        {
            int sdim = ((ResultFeature) prop).getSDim();
            double[][] coords = new double[sdim][];
            // Laid out as [min0, max0, min1, max1, ...]; the zero fill stays in place when no axis
            // needs bounds.
            double[] bounds = new double[2 * sdim];
            Arrays.fill(bounds, 0);
            int[] numberPoints = new int[sdim];

            // Stays true only if every axis uses explicit coordinates; in that case the dataset
            // bounds are never queried.
            boolean automatic = true;
            for (int dim = 0; dim < sdim; ++dim)
            {
                if (prop.getString(methodProps[dim]).equals("coord"))
                {
                    coords[dim] = prop.getDoubleArray(coordProps[dim]);
                    numberPoints[dim] = 0;
                }
                else
                {
                    coords[dim] = new double[0];
                    numberPoints[dim] = prop.getInt(numberProps[dim]);
                    automatic = false;
                }
            }

            if (!automatic)
            {
                bounds = ds.getValues(sdim, args);
            }
            PostData data = new PostData(sdim, 0);
            double[] start = new double[sdim];
            double[] end = new double[sdim];
            for (int dim = 0; dim < sdim; ++dim)
            {
                start[dim] = bounds[2 * dim];
                end[dim] = bounds[2 * dim + 1];
                // With n > 1 points, each end is pulled in by half a cell so the points sit at
                // cell centres. Example: bounds 0..10 with n = 5 gives diff 10, start 0 + 0.5·10/5
                // = 1 and end 9. A single point keeps the raw bounds.
                if (numberPoints[dim] > 1)
                {
                    double diff = end[dim] - start[dim];
                    start[dim] = start[dim] + 0.5 * diff / numberPoints[dim];
                    end[dim] = end[dim] - 0.5 * diff / numberPoints[dim];
                }
            }
            // The -1 is passed through unchanged; per axis, either the count or the coordinate
            // array carries the grid definition.
            data.createGrid(start, end, -1, numberPoints, coords);
            return data;
        }
    }

    /**
     * Arrow look and scaling block. The two flags are fixed at construction and decide whether the
     * placement choice and the embedded color props are added.
     */
    public static class ArrowStyleBlock extends PostBlock
    {
        private final boolean hasAdvancedProps;
        private final boolean hasPlacement;
        /**
         * Forced to a uniform color; every props, styles, events and names call is passed on to it
         * only when hasAdvancedProps is set.
         */
        private ColorStyleBlock extraProps = new ColorStyleBlock(new ColorStyleOptions().setUniformColor(true));

        public ArrowStyleBlock(boolean hasAdvancedProps, boolean hasPlacement)
        {
            super("arrowcolorstyle", "Coloring_and_style");
            this.hasAdvancedProps = hasAdvancedProps;
            this.hasPlacement = hasPlacement;
        }

        @Override
        public void collectProps(PropertySet propSet, final PropFeature daddy)
        {
            // Arrow type.
            ChoiceOptions values = new ChoiceOptions(new String[]{"arrow", "cone"},
                new String[]{"Arrow", "Cone"});
            ChoiceProperty arrowType = new ChoiceProperty("arrowtype", "Arrow_type",
                "arrow", values);
            propSet.registerProp(arrowType);

            // Arrow length.
            ChoiceProperty arrowLength = new ChoiceProperty(
                "arrowlength", "Arrow_length", "proportional",
                new String[]{"logarithmic", "normalized", "proportional"},
                new String[]{"Logarithmic", "Normalized", "Proportional"},
                new ManyToOneEffect(daddy, "arrowlength"));
            // Used only when the length mode is "logarithmic"; it defaults to 100 and may not go
            // below 1.
            DoubleProperty logrange = new DoubleProperty("logrange", "Range_quotient",
                100.0, new LowerBoundCheck(1.0));
            arrowLength.registerProp("logarithmic", logrange);
            propSet.registerProp(arrowLength);

            // Arrow base.
            ChoiceOptions arrowBaseValues = new ChoiceOptions(new String[]{"head", "tail"},
                new String[]{"Head", "Tail"});
            ChoiceProperty arrowBase = new ChoiceProperty(
                "arrowbase", "Arrow_base", "tail", arrowBaseValues);
            propSet.registerProp(arrowBase);

            // Scale
            Property scale = new DoubleProperty("scale", "Scale_factor", 1.0, new LowerBoundCheck(0.0));
            // The allowed values of scale are re-evaluated when the group's inheritance settings
            // change, because the conditions below depend on them.
            scale.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritarrowscale"});
            propSet.registerProp(scale, new OneToOneEffect(daddy), false);

            // Scale bounds
            PropAnnotationInfo.SliderInfo bounds = new PropAnnotationInfo.SliderInfo(true, "scalebounds", 25);
            bounds.setActivationProp("scaleactive");
            // The slider is inactive, and scaleactive below disabled, when the group shares its
            // scale with this plot. Like the scale factor's condition below, this reads
            // inheritarrowscale from the resolved group.
            PropAnnotationInfo.Condition scaleInherited = new PropAnnotationInfo.Condition()
            {
                // Resolves the plot group each time it is asked, so the answer follows the current
                // group settings rather than those at registration time.
                public boolean isMet()
                {
                    PropFeature resolved = NumericalTableBuilder.resolvePlotGroup(daddy);
                    // A group counts as inheriting when it has an inheritplot property whose value
                    // is anything other than "none"; only then is inheritarrowscale consulted.
                    boolean inherit = resolved.hasProperty("inheritplot") &&
                        !"none".equals(resolved.getString("inheritplot"));
                    return inherit && resolved.getBoolean("inheritarrowscale");
                }
            };
            bounds.setInactiveCondition(scaleInherited);
            scale.annotate().setSlider(bounds);

            // disable/enable the scale factor
            scale.annotate().setDisabledCondition(new PropAnnotationInfo.Condition()
            {

                // The scale factor is editable only while scaleactive is on and the group does not
                // supply the arrow scale; when scaleactive is off, ArrowPlot.evaluate overwrites
                // scale with the computed autoscale.
                public boolean isMet()
                {
                    PropFeature resolved = NumericalTableBuilder.resolvePlotGroup(daddy);
                    boolean inherit = resolved.hasProperty("inheritplot") &&
                        !"none".equals(resolved.getString("inheritplot"));
                    return !daddy.getBoolean("scaleactive") || (inherit && resolved.getBoolean("inheritarrowscale"));
                }
            });
            // scaleactive is not registered in this method; it is looked up in the set by name and
            // given the same dependencies and disabled condition as the slider.
            Property scaleActive = propSet.getFromAllProperty("scaleactive");
            scaleActive.getCheck().setAllowedValuesDependProps(new String[]{"inheritplot", "inheritarrowscale"});
            scaleActive.annotate().setDisabledCondition(scaleInherited);

            // Placement
            if (hasPlacement)
            {
                ChoiceProperty placement = new ChoiceProperty(
                    "placement", "Placement", "uniform",
                    new String[]{"elements", "uniform"},
                    new String[]{"Elements", "Uniform"});
                propSet.registerProp(placement);

                // number of arrows
                ParamValueProperty numberArrows = new ParamValueProperty(
                    "arrowcount", "Number_of_arrows", 200, new IntLowerBound(1));
                // The arrow count applies only to "uniform" placement, with a default of 200 and a
                // minimum of 1; "elements" placement takes no count.
                placement.registerProp("uniform", numberArrows);
            }
            // Advanced props are collected after the arrow props, so the color props follow them
            // in the set.
            if (hasAdvancedProps)
            {
                extraProps.collectProps(propSet, daddy);
            }

            // Hidden properties.
            Property autoScale = new DoubleProperty("autoscale",
                "Automatic arrow scale", 0.0);
            // Hidden because ArrowPlot.evaluate computes it after each evaluation; the style map
            // divides the user scale by it.
            autoScale.annotate().hide();
            propSet.registerProp(autoScale);
            // Also hidden and rewritten on each evaluation as [0, 3·autoscale]; it is the range
            // the scale slider reads through "scalebounds".
            Property scaleBounds = new DoubleArrayProp("scalebounds",
                "Min/max", new double[]{0.0, 1.0});
            scaleBounds.annotate().hide();
            propSet.registerProp(scaleBounds);
        }

        @Override
        public FlHashMap<String, StyleData> getStyleMap(final PropFeature daddy, final RenderOptions options)
        {
            FlHashMap<String, StyleData> styleMap = new FlHashMap<String, StyleData>();
            // Each entry's refresh reads the current feature value, so styles follow later
            // property edits without rebuilding the map.
            styleMap.put("arrowtype", new StyleData(StyleData.Type.ARROW_TYPE)
            {
                @Override
                public void refresh(boolean _default)
                {
                    setValue(daddy.getString("arrowtype"));
                }
            });

            styleMap.put("logrange", new StyleData(StyleData.Type.LOG_RANGE)
            {

                @Override
                public void refresh(boolean _default)
                {
                    // The double value is narrowed to Float for the style value.
                    setValue(new Float(daddy.getDouble("logrange")));
                }
            });

            styleMap.put("scale", new StyleData(StyleData.Type.ARROW_SCALE)
            {

                @Override
                public void refresh(boolean _default)
                {
                    // Inheritance warnings are raised only for a non-default refresh when the
                    // legend is hidden.
                    boolean warnings = !_default && !options.showLegend;
                    double scale = PlotInheritance.getInheritedDouble(daddy, "scale", "inheritarrowscale",
                        warnings);
                    double autoscale = PlotInheritance.getInheritedDouble(daddy, "autoscale", "inheritarrowscale",
                        warnings);
                    // Sends scale relative to the automatic scale, so 1.0 means "automatic size".
                    // Example: scale 0.75 with autoscale 0.375 gives 2.0. An autoscale of 0 gives
                    // 1.0, which avoids a division by zero.
                    double normalizedScale = (autoscale == 0) ? 1.0 : (scale / autoscale);
                    this.setValue(new Float(normalizedScale));
                }
            });

            styleMap.put("arrowlength", new StyleData(StyleData.Type.ARROW_LENGTH)
            {

                @Override
                public void refresh(boolean _default)
                {
                    setValue(daddy.getString("arrowlength"));
                }
            });

            styleMap.put("arrowbase", new StyleData(StyleData.Type.ARROW_BASE)
            {

                @Override
                public void refresh(boolean _default)
                {
                    setValue(daddy.getString("arrowbase"));
                }
            });
            // Color styles are merged last, so on a key clash they replace the arrow entries.
            if (hasAdvancedProps)
            {
                styleMap.putAll(extraProps.getStyleMap(daddy, options));
            }
            return styleMap;
        }

        @Override
        protected void onRegisterEventHandlers(ModelEventManager manager, final PropFeature daddy)
        {
            if (hasAdvancedProps)
            {
                extraProps.onRegisterEventHandlers(manager, daddy);
            }
        }

        @Override
        protected String[] getPropertyNames(int level)
        {
            // Without advanced props this block reports no property names for any level.
            if (hasAdvancedProps)
                return extraProps.getPropertyNames(level);
            else
                return new String[0];
        }

        public boolean isDefaultExpanded()
        {
            return true;
        }

        @Override
        public ArrayList<String> getMaskedProps()
        {
            // Masks the fixed arrow names whether or not the placement props were registered, then
            // adds the color block's masked names, even when advanced props are off.
            ArrayList<String> masked = new ArrayList<String>();
            masked.add("arrowtype");
            masked.add("arrowlength");
            masked.add("arrowfrac");
            masked.add("arrowbase");
            masked.add("arrowcount");
            masked.add("autoscale");
            masked.add("logrange");
            masked.add("logrange");
            masked.add("placement");
            masked.add("scale");
            masked.add("scaleactive");
            masked.add("scalebounds");
            masked.addAll(extraProps.getMaskedProps());
            return masked;
        }
    }
}
