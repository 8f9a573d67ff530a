/*
 * Builds the property blocks for streamline plots: integration settings, placement of start
 * points, and line coloring and style. StreamlinePositioningBlock nests its settings under the
 * posmethod choice so that each positioning method carries only its own sub-properties. It also
 * registers handlers for changes to the start dataset reference and for an entity attribute event,
 * and picks a default method and selection in postCreateInit. In applyNativeData it turns the
 * chosen method into per-axis coordinate arrays and a startmethod string on the PostArgs.
 * StreamlineStyleBlock extends the line-type block with a toggled color setting and a matching
 * style entry.
 */
package com.zentaria.post.plot;

import com.zentaria.core.ColorPropFactory;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.CompositeCheck;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.NumericProperty;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.StringCheck;
import com.zentaria.nativeutil.properties.ValueProperty;
import com.zentaria.nativeutil.properties.ArrayLengthCheck;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.events.DataPropertyEventHandler;
import com.zentaria.post.events.HideColorEvent;
import com.zentaria.post.events.PostEventHandler;
import com.zentaria.post.events.StreamlineEventHandler;
import com.zentaria.post.props.AxisNameProp;
import com.zentaria.post.props.ComponentDescriptions;
import com.zentaria.post.props.DatasetReferenceCheck;
import com.zentaria.post.props.DatasetUnitProp;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.CsColor;

import java.util.ArrayList;
import java.util.Arrays;

public class StreamlinePlotBlocks {
    /**
     * Integration settings block; mode changes only the default integration tolerance.
     */
    public static class AdvancedStreamlineBlock extends PostBlock {
        private int mode;

        public AdvancedStreamlineBlock(int mode) {
            super("streamlineadv", "Advanced");
            this.mode = mode;
        }

        public static AdvancedStreamlineBlock create(int mode) {
            return new AdvancedStreamlineBlock(mode);
        }

        @Override
        public void collectProps(PropertySet props, PropFeature feature) {
            LowerBoundCheck tolCheck = new LowerBoundCheck(0.0D);
            String tolerance = "0.01";
            // Mode 2 starts with a tenfold tighter tolerance, 0.001 instead of 0.01; every other
            // mode uses 0.01.
            if (this.mode == 2) {
                tolerance = "0.001";
            }
            props.registerProp(new NumericProperty("inttol", "Integration_tolerance", tolerance, tolCheck));

            IntLowerBound stepsCheck = new IntLowerBound(1);
            props.registerProp(new ParamValueProperty("maxsteps", "Maximum_number_of_integration_steps", "5000", stepsCheck));

            // One non-negative bound check is shared by maximum time, stationary tolerance and
            // loop tolerance; maximum time starts as the string Inf.
            LowerBoundCheck valueCheck = new LowerBoundCheck(0.0D);
            props.registerProp(new NumericProperty("maxtime", "Maximum_integration_time", "Inf", valueCheck));
            props.registerProp(new NumericProperty("stattol", "Stationary_point_stop_tolerance", "0.01", valueCheck));
            props.registerProp(new NumericProperty("looptol", "Loop_tolerance", "0.01", valueCheck));
            props.registerProp(new BooleanProp("back", "Allow_backward_time_integration", true));
            props.registerProp(new BooleanProp("normal", "Normalize_vector_field", false));
        }

        public boolean isOneCol() {
            return true;
        }
    }

    /**
     * Positioning block; dimension must be at least 2, since collectProps always writes
     * coordLabels[1], and at most 3, since the axes array has three entries.
     */
    public static class StreamlinePositioningBlock extends PostBlock {
        private int dimension;
        private static final String[] methodKeys = {"automatic", "manual"};
        private static final String[] methodLabels = {"Automatic", "Manual"};

        protected StreamlinePositioningBlock(int dimension) {
            super("Streampos", "Streamline_positioning");
            this.dimension = dimension;
        }

        public static StreamlinePositioningBlock create(int dimension) {
            return new StreamlinePositioningBlock(dimension);
        }

        @Override
        public void collectProps(PropertySet props, PropFeature feature) {
            // Selection is excluded from posProps while the nested properties are built, and
            // included again at the end of this method.
            StreamlinePositionProps posProps = new StreamlinePositionProps(feature);
            posProps.setIncludeSelection(false);
            posProps.setAllowedValuesDependProps(new String[]{"data"});

            // Nested properties are registered below under the posmethod keys start, uniform,
            // magnitude and selection, so each applies only while its method is chosen.
            ChoiceProperty mainChoice = new ChoiceProperty("posmethod", "Positioning", "start", StreamlinePositionProps.valueKeys, StreamlinePositionProps.valueLabels, new ManyToOneEffect(feature, "posmethod"), posProps);

            IntLowerBound numCheck = new IntLowerBound(1);
            ChoiceProperty entryMethod = new ChoiceProperty("startmethod",
                    "Entry_method", "number", new String[]{"number", "coord"},
                    new String[]{"Number_of_points", "Coordinates"},
                    new ManyToOneEffect(feature, "startmethod"));

            // The point count and the optional cut dataset both sit under number; when a dataset
            // is set, applyNativeData samples this many points from it.
            entryMethod.registerProp("number", new ParamValueProperty("number", "Points", 20, numCheck));

            DatasetFeatureList datasets = feature.getModel().result().dataset();

            ChoiceOptions noneChoice = new ChoiceOptions(new String[]{"none"}, new String[]{"None"});
            String startDataLabel = this.dimension == 3 ? "Along_line_or_plane" : "Along_line";
            ChoiceProperty startData = new ChoiceProperty("startdata", startDataLabel, "none", noneChoice);

            CompositeProperty startDataRef = new CompositeProperty(startData);
            String[] types;
            // 2D plots accept only 2D cut lines as start data; other dimensions accept 3D cut
            // lines and cut planes.
            if (this.dimension == 2) {
                types = new String[]{"CutLine2D"};
            } else {
                types = new String[]{"CutLine3D", "CutPlane"};
            }
            // The reference check offers only datasets of these types, with none as the empty
            // choice.
            DatasetReferenceCheck check = new DatasetReferenceCheck(feature, datasets, null, null, null, types, "none", false);
            startDataRef.setReference(new ReferenceProperty("startdata", "Cut_line", check));

            entryMethod.registerProp("number", startDataRef);

            StringCheck stringCheck = StringCheck.getInstance();
            String[] axes = {"x", "y", "z"};
            // Registers one coordinate list per axis under coord, each a string checked against a
            // length unit; e.g. 3D gives xcoord, ycoord and zcoord.
            for (int i = 0; i < this.dimension; i++) {
                CompositeCheck coordCheck = new CompositeCheck();
                coordCheck.add(stringCheck);
                coordCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
                Property coordProp = new ValueProperty(axes[i] + "coord", axes[i], "", coordCheck);
                coordProp.annotate().setLabelProvider((PropAnnotationInfo.LabelProvider) new AxisNameProp(i, this.dimension, feature, ""));
                coordProp.getCheck().setAllowedValuesDependProps(new String[]{"data"});
                entryMethod.registerProp("coord", coordProp);
            }
            mainChoice.registerProp("start", entryMethod);

            LowerBoundCheck distCheck = new LowerBoundCheck(0.0D);
            // Default separating distance is 0.05 in 2D and 0.15 in 3D.
            String defaultVal = "0.05";
            if (this.dimension > 2) {
                defaultVal = "0.15";
            }
            mainChoice.registerProp("uniform", new NumericProperty("udist", "Separating_distance", defaultVal, distCheck));

            ChoiceProperty uAdvanced = new ChoiceProperty("uadv", "Advanced_parameters", "automatic", methodKeys, methodLabels, new ManyToOneEffect(feature, "uadv"));

            // Checkbox for an optional first start point; the useed coordinates are registered
            // under its on value.
            ChoiceProperty startPointChoice = new ChoiceProperty("useedactive", "First_start_point", "off", new String[]{"off", "on"}, methodLabels, new ManyToOneEffect(feature, "useedactive"));

            startPointChoice.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX);

            String[] coordLabels = new String[this.dimension];
            coordLabels[0] = "x";
            coordLabels[1] = "y";
            if (this.dimension > 2) {
                coordLabels[2] = "z";
            }
            // One descriptions check is shared by both start point properties, useed and mseed; it
            // is disabled while each is built and enabled again afterward.
            ComponentDescriptions descriptions = new ComponentDescriptions(this.dimension, this.dimension, this.dimension, feature, "");
            descriptions.setEnabled(false);
            CompositeCheck seedCheck = new CompositeCheck();
            seedCheck.add(descriptions);
            seedCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));

            // Default start point is the origin, one 0 per dimension; the same array is also the
            // mseed default.
            String[] defaultCoords = new String[this.dimension];
            Arrays.fill(defaultCoords, "0");
            Property seedProp = new ValueProperty("useed", "Start_point", defaultCoords, seedCheck);
            seedProp.annotate().setWidgetSize(IAnnotation.WidgetSize.SMALL);
            startPointChoice.registerProp("on", seedProp);

            descriptions.setEnabled(true);

            IntLowerBound refineCheck = new IntLowerBound(1);
            Property property = new ParamValueProperty("uinitref", "Boundary_element_refinement", "1", refineCheck);
            property.annotate().setWidgetSize(IAnnotation.WidgetSize.SMALL);
            uAdvanced.registerProp("manual", property);

            // One non-negative check is shared by the ignore fraction and both distance factors
            // under the manual option.
            LowerBoundCheck factorCheck = new LowerBoundCheck(0.0D);
            Property ignoreProp = new NumericProperty("uignoredist", "Fraction_of_streamlines_to_ignore", "0.5", factorCheck);
            ignoreProp.annotate().setWidgetSize(IAnnotation.WidgetSize.SMALL);
            uAdvanced.registerProp("manual", ignoreProp);

            Property startFactorProp = new NumericProperty("usatfactor", "Starting_distance_factor", "1.3", factorCheck);
            startFactorProp.annotate().setWidgetSize(IAnnotation.WidgetSize.SMALL);
            uAdvanced.registerProp("manual", startFactorProp);

            Property endFactorProp = new NumericProperty("udistend", "Terminating_distance_factor", "0.5", factorCheck);
            endFactorProp.annotate().setWidgetSize(IAnnotation.WidgetSize.SMALL);
            uAdvanced.registerProp("manual", endFactorProp);

            uAdvanced.registerProp("manual", startPointChoice);

            mainChoice.registerProp("uniform", uAdvanced);

            ChoiceProperty mAdvanced = new ChoiceProperty("madv", "Advanced_parameters", "automatic", methodKeys, methodLabels, new ManyToOneEffect(feature, "madv"));

            // Magnitude-based placement uses an integer density in 2D but a two-value min and max
            // distance in 3D.
            if (this.dimension == 2) {
                IntLowerBound densityCheck = new IntLowerBound(1);
                property = new ParamValueProperty("mdensity", "Density[streamlines]", "20", densityCheck);
                property.annotate().setWidgetSize(IAnnotation.WidgetSize.SMALL);
            } else {
                ArrayLengthCheck distanceCheck = new ArrayLengthCheck(2, new String[]{"Min_distance", "Max_distance"});
                property = new ValueProperty("mdist", "Distance", new String[]{"0.05", "0.15"}, distanceCheck);
                property.annotate().setWidgetSize(IAnnotation.WidgetSize.SMALL);
            }
            mainChoice.registerProp("magnitude", property);

            ChoiceProperty mStartPointChoice = new ChoiceProperty("mseedactive", "First_start_point", "off", new String[]{"off", "on"}, methodLabels, new ManyToOneEffect(feature, "mseedactive"));

            mStartPointChoice.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX);

            CompositeCheck mSeedCheck = new CompositeCheck();
            mSeedCheck.add(descriptions);
            mSeedCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
            descriptions.setEnabled(false);
            Property mSeedProp = new ValueProperty("mseed", "Start_point", defaultCoords, mSeedCheck);
            mSeedProp.annotate().setWidgetSize(IAnnotation.WidgetSize.SMALL);
            mStartPointChoice.registerProp("on", mSeedProp);

            descriptions.setEnabled(true);

            IntLowerBound mRefineCheck = new IntLowerBound(1);
            property = new ParamValueProperty("minitref", "Boundary_element_refinement", "1", mRefineCheck);
            property.annotate().setWidgetSize(IAnnotation.WidgetSize.SMALL);
            mAdvanced.registerProp("manual", property);

            // The starting distance factor is offered for magnitude placement only in 3D.
            if (this.dimension > 2) {
                LowerBoundCheck mFactorCheck = new LowerBoundCheck(0.0D);
                property = new NumericProperty("msatfactor", "Starting_distance_factor", "1.3", mFactorCheck);
                property.annotate().setWidgetSize(IAnnotation.WidgetSize.SMALL);
                mAdvanced.registerProp("manual", property);
            }
            mAdvanced.registerProp("manual", mStartPointChoice);
            mainChoice.registerProp("magnitude", mAdvanced);

            IntLowerBound selCheck = new IntLowerBound(1);
            mainChoice.registerProp("selection", new ParamValueProperty("selnumber", "Number", 20, selCheck));

            props.registerProp(mainChoice);
            posProps.setIncludeSelection(true);
            // The whole set is marked as depending on data, like the individual coordinate checks
            // above.
            props.annotate().setDependProps(new String[]{"data"});
        }

        public boolean isDefaultExpanded() {
            return true;
        }

        @Override
        protected void onRegisterEventHandlers(ModelEventManager manager, PropFeature feature) {
            PostEventHandler handler = DataPropertyEventHandler.getInstance();

            handler.onAttach(feature, manager);
            manager.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, "startdata", feature, handler.getEventType().toString(), false);

            handler = StreamlineEventHandler.getInstance();
            handler.onAttach(feature, manager);
            manager.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, handler.getEventType().toString(), false);
        }

        @Override
        public void postCreateInit(PropFeature feature) {
            // Default is start; it becomes selection when the plot's dataset comes from a mesh or
            // solution operation, and stays start when no dataset is found.
            String posMethod = "start";
            final DatasetFeature dataset = DatasetUtil.getDataset(feature);
            if (dataset != null) {
                String operationId = dataset.getOperationID();
                if ((operationId.equals(DatasetOperationID.MESH.toString())) || (operationId.equals(DatasetOperationID.SOLUTION.toString()))) {
                    posMethod = "selection";
                }
            }
            feature.set("posmethod", posMethod);

            // The expression info on the expr property is bound to this feature before its default
            // selection is requested; an empty result leaves the selection unchanged.
            final ExpressionInfo info = (ExpressionInfo) feature.getOperation().getPropSet().getFromAllProperty("expr").getAnnotations().getInfo();
            info.setFeature(feature);
            int[] points = info.getDefaultInletSelection();
            if (points.length > 0) {
                feature.selection().set(points);
            }
        }

        // Evaluates the dataset and samples count start point coordinates from it.
        private double[][] sampleData(AbstractDataSetOperation operation, int dim, PostArgs args, int count) {
            // The expression 1 is evaluated only for its geometry; callers pass dim as 1 for
            // lines, 2 for planes, or dimension - 1 for boundary selections.
            PostData data = operation.evaluate(new ExpressionList("1"), args, dim, this.dimension, -100);
            data.setIndices(new int[0]);
            data.prepare(false, false);
            PostData sampled = new PostData(0, 0);
            sampled.samplePoints(data, count, 0, false);
            // Both native data objects are released here: the source after sampling, the sample
            // after getCoords returns; result holds one coordinate array per axis.
            data.release();
            double[][] result = sampled.getCoords();
            sampled.release();
            return result;
        }

        @Override
        public void applyNativeData(PropFeature feature, PostArgs args) {
            String[] axes = {"x", "y", "z"};
            String posMethod = feature.getString("posmethod");
            // Only start and selection write to args; uniform and magnitude add nothing here.
            if ("start".equals(posMethod)) {
                String startMethod = feature.getString("startmethod");
                if ("number".equals(startMethod)) {
                    // When startdata is none, no coordinates are written and startmethod stays
                    // number.
                    if (!"none".equals(feature.getString("startdata"))) {
                        DatasetFeature startDataset = (DatasetFeature) feature.getReference("startdata");
                        AbstractDataSetOperation operation = (AbstractDataSetOperation) startDataset.getOperation();
                        operation.execute(startDataset);
                        // A cut line in 3D is sampled as a line, only a cut plane as a surface
                        int evalDim = this.dimension - 1;
                        // Example: 3D with a CutLine3D goes from evalDim 2 to 1; a CutPlane keeps
                        // 2; in 2D evalDim is already 1.
                        if ((evalDim == 2) && (!DatasetOperationID.CUTPLANE.toString().equals(startDataset.getOperationID()))) {
                            evalDim--;
                        }
                        double[][] coords = sampleData(operation, evalDim, args, feature.getInt("number"));
                        for (int k = 0; k < this.dimension; k++) {
                            args.setDoubleArray(axes[k] + "coord", coords[k]);
                        }
                        // Sampled points are passed on as explicit coordinates, so startmethod is
                        // rewritten to coord.
                        startMethod = "coord";
                    }
                } else if ("coord".equals(startMethod)) {
                    double[][] coords = new double[this.dimension][];
                    for (int j = 0; j < this.dimension; j++) {
                        coords[j] = feature.getDoubleArray(axes[j] + "coord");
                    }
                    // The separately entered axis lists pass through matchLengths before being
                    // written, so all axes are sent together.
                    double[][] matched = ArrayUtil.matchLengths(coords);
                    for (int j = 0; j < this.dimension; j++) {
                        args.setDoubleArray(axes[j] + "coord", matched[j]);
                    }
                }
                args.setString("startmethod", startMethod);
            } else if ("selection".equals(posMethod)) {
                // Starts as empty arrays, so with no evaluable operation or no selected entity,
                // empty coordinate lists are still written along with startmethod coord.
                double[][] coords = new double[this.dimension][0];
                DatasetFeature dataset = DatasetUtil.getDataset(feature);
                AbstractDataSetOperation operation = DatasetUtil.getEvaluableOperation(dataset);
                if (operation != null) {
                    args.require("outersolnum");
                    // Entities are taken at dimension - 1, the boundary dimension, for the outer
                    // solution number read from args.
                    int[] entities = DatasetUtil.getSelectedEntities(feature, this.dimension - 1, args.getInt("outersolnum"));
                    if (entities.length > 0) {
                        // The entity list goes into a separate PostArgs built from args under the
                        // key dl, and sampling uses selnumber points.
                        PostArgs selectionArgs = new PostArgs(args);
                        selectionArgs.setIntArray("dl", entities);
                        coords = sampleData(operation, this.dimension - 1, selectionArgs, feature.getInt("selnumber"));
                    }
                }
                for (int i = 0; i < this.dimension; i++) {
                    args.setDoubleArray(axes[i] + "coord", coords[i]);
                }
                args.setString("startmethod", "coord");
            }
        }

        @Override
        public ArrayList<String> getMaskedProps() {
            // Masked names are a subset of the registered keys; zcoord is added only when
            // dimension exceeds 2.
            ArrayList maskedProps = new ArrayList();

            maskedProps.add("uadv");
            maskedProps.add("madv");
            maskedProps.add("startdata");

            maskedProps.add("startmethod");
            maskedProps.add("selnumber");

            maskedProps.add("xcoord");
            maskedProps.add("ycoord");

            if (this.dimension > 2) {
                maskedProps.add("zcoord");
            }
            return maskedProps;
        }
    }

    /**
     * Style block; mode 3 passes true as the last superclass argument, and mode 2 changes the
     * default color from red to black.
     */
    public static class StreamlineStyleBlock extends LineBuilder.LineTypeBlock {
        private int mode;

        public StreamlineStyleBlock(int mode) {
            super("streamlinestyle", "Coloring_and_style", false, mode == 3);
            this.mode = mode;
        }

        @Override
        public void collectProps(PropertySet props, PropFeature feature) {
            // Superclass properties are registered first, then the showcolor toggle with the color
            // setting under its on value.
            super.collectProps(props, feature);
            ChoiceProperty showColorChoice = new ChoiceProperty("showcolor", "Show color settings", "on", new String[]{"on", "off"}, new String[]{"On", "Off"});
            showColorChoice.annotate().setWidgetType(IAnnotation.WidgetType.TOGGLE);
            String color = "red";
            if (this.mode == 2) {
                color = "black";
            }
            showColorChoice.registerProp("on", ColorPropFactory.createColorProp(feature, "color", "Color", color, new String[0], new String[0]));

            props.registerProp(showColorChoice);
        }

        @Override
        public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, PostBlock.RenderOptions options) {
            // Adds customcolor to the superclass map when colors are on or showAll is set; each
            // update re-reads the color from the feature.
            FlHashMap styleMap = super.getStyleMap(feature, options);
            final boolean showColor = "on".equals(feature.getString("showcolor"));
            if ((options.showAll) || (showColor)) {
                StyleData colorStyle = new StyleData(StyleData.Type.COLOR) {
                    @Override
                    public void update(boolean refresh) {
                        setColor(new CsColor(feature.getDoubleArray("customcolor")));
                    }
                };
                styleMap.put("customcolor", colorStyle);
            }
            return styleMap;
        }

        @Override
        protected void onRegisterEventHandlers(ModelEventManager manager, PropFeature feature) {
            // Only for operations that are not attribute operations, a HideColorEvent handler
            // listens to any list event on the entity list returned by getFeature.
            ResultFeature resultFeature = (ResultFeature) feature;
            if (!resultFeature.getOperation().isAttributeOperation()) {
                PostEventHandler handler = HideColorEvent.getInstance();
                handler.onAttach(feature, manager);
                manager.addListEventHandler((ModelEntityList) resultFeature.getFeature(), LIST_EVENT_TYPES.ANY, feature, handler.getEventType().toString(), false);
            }
        }

        public boolean isDefaultExpanded() {
            return true;
        }

        @Override
        public ArrayList<String> getMaskedProps() {
            // Appends this block's three color keys to the list from the superclass.
            ArrayList maskedProps = super.getMaskedProps();
            maskedProps.add("color");
            maskedProps.add("customcolor");
            maskedProps.add("showcolor");
            return maskedProps;
        }
    }
}
