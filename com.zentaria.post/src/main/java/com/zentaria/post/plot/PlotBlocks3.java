/*
 * Builds the property panels for particle-trajectory plots and turns the stored values into solver
 * arguments. Each nested block registers its properties on a PropertySet in collectProps, copies
 * the stored values into PostArgs keys in applyNativeData, and lists the names it owns in
 * getMaskedProps. Some blocks also fill in defaults in postCreateInit, write solver results back
 * in applyPostData, or attach model event handlers. The constructor's dimension and flags decide
 * which properties exist and how long the sent arrays are. The same string names link
 * collectProps, applyNativeData and getMaskedProps, so renaming a property means changing it in
 * all three places.
 */
package com.zentaria.post.plot;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.model.operations.OneToOneEffect;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.MeshOp;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.PropCheckChain;
import com.zentaria.nativeutil.properties.Checks;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.nativeutil.properties.PropValidator;
import com.zentaria.post.PostBlock;
import com.zentaria.post.PostExpressionInfo;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ParticleDataSet;
import com.zentaria.post.events.HideColorEvent;
import com.zentaria.post.events.NamedSelectionEvent;
import com.zentaria.post.events.PhasePortraitEvent;
import com.zentaria.post.events.PostEventHandler;
import com.zentaria.post.plot.PlotBlocks.ColorStyleBlock;
import com.zentaria.post.plot.PlotBlocks.ConstPropertiesBlock;
import com.zentaria.post.plot.PlotBlocks.QualityBlock;
import com.zentaria.post.props.AxisNameProp;
import com.zentaria.post.props.DatasetUnitProp;
import com.zentaria.post.props.ManualStepSizeSync;
import com.zentaria.post.props.MaxStepsActivator;
import com.zentaria.post.props.SelectionReferenceProp;
import com.zentaria.post.props.StaticTendUpdater;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.core.ColorPropFactory;

import java.util.ArrayList;

/*
 * Collection of building blocks for particle plots.
 * 
 */

public class PlotBlocks3 {

    /**
     * Keys and labels for the two-way automatic/manual choice used by the absolute tolerance and
     * step size properties of OdeSolverSettings. The two arrays are matched by index.
     */
    static private final String[] AUTO_MANUAL_KEYS = {"automatic", "manual"};
    static private final String[] AUTO_MANUAL_LABELS = {"Automatic", "Manual"};

// Particle Positioning
public static class ParticlePositioning extends PostBlock {

    /**
     * Space dimension from the constructor. In collectProps, 2 adds the positioning choice with
     * boundary coordinates, and any other value registers all three coordinate arrays directly. In
     * applyNativeData it also sets the length of the coordinate array that is sent.
     */
    private int dimension;

    /* Class constructor.
     * 
     * @param dim the number of space dimensions.
     * 
     */
    protected ParticlePositioning(int dim) {
        super("Particlepos", "Particle_positioning");
        dimension = dim;
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager em, PropFeature feature) {
        // Gets the shared named-selection handler and attaches it to this feature before
        // registering it, under its event-type name, for attribute events on the feature itself.
        PostEventHandler handler = NamedSelectionEvent.getInstance();
        handler.onAttach(feature, em);
        em.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, handler.getEventType().toString(), false);
    }

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     * 
     */
    @Override
	public void collectProps(PropertySet ps, final PropFeature feature) {
        {
        	// Function of axis, used for all cases.
            PropCheckChain expressionCheck = null;
        	// All three axis properties are always built, even in 2D. In that case the z entry is
        	// created but never registered.
        	String [] coord = new String [] {"x", "y", "z"};
            Property [] xyz = new Property [3];
            for (int i = 0; i < coord.length; i++) {
                // Each axis gets its own check chain: the default check, then a length-unit check
                // tied to the feature's dataset.
                expressionCheck = new PropCheckChain();
                expressionCheck.add(Checks.getDefault());
                expressionCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
                // The property name is the axis plus "coord" ("xcoord", "ycoord", "zcoord"), which
                // is exactly what applyNativeData and getMaskedProps use.
                xyz[i] = new ArrayProperty(coord[i] + "coord", coord[i], "", expressionCheck);
                xyz[i].annotate().label(new AxisNameProp(i, dimension, feature, ""));
        		// The allowed values are recomputed when the "data" property changes, matching the
        		// set-wide dependency declared at the end of this method.
        		xyz[i].getCheck().setAllowedValuesDependProps(new String[] {"data"});
            }
		    // Outside 2D there is no positioning choice, and x, y and z are top-level properties.
		    if (dimension != 2) {
				for (Property p: xyz) ps.registerProp(p);
		    } else {
		        // Start point controlled
        	    ChoiceProperty method = new ChoiceProperty("posmethod", "Positioning", "start", new String[] {"start", "bnd"}, new String[] {"Start_point_controlled", "Boundary_coordinates"});
                // Under "start" only x and y are shown. The z array built above stays unregistered
                // in 2D.
                method.registerProp("start", xyz[0]);
                method.registerProp("start", xyz[1]);
        		
        		// Boundary coordinates
                // Select a boundary for this refinement method
                ReferenceProperty bndSel = new ReferenceProperty("bndselection", "Named_selection",
                        new SelectionReferenceProp(feature, feature.getModel().selection(), 1));
                // The provider re-reads the stored "bndselection" reference on every call. It
                // returns the model selection only while that tag is still in the model's
                // selection list, and null otherwise, so a removed selection is not offered.
                bndSel.annotate().selectionProvider(new PropAnnotationInfo.SelectionProvider() {
                	public Object getSelection() {
                        Selection sel = (Selection) feature.getReference("bndselection");
                        return sel != null && feature.getModel().selection().index(sel.tag()) >= 0 ?
                                feature.getModel().selection(sel.tag()) : null;
                	}
                });
                // The boundary selection and the entry method below both appear only when "bnd" is
                // chosen.
                method.registerProp("bnd", bndSel);

                // Refinement specification method
                {
	                // Chooses between a point count and explicit relative boundary parameters. The
	                // ManyToOneEffect is keyed on "bndmethod".
	                final ChoiceProperty refinement = new ChoiceProperty("bndmethod", "Entry_method", "number", new String[] {"number", "coord"}, new String[] {"Number_of_points", "Boundary_parameters"}, new ManyToOneEffect(feature, "bndmethod"));
	                // Point count defaults to 10 and is held to at least 1 by its IntLowerBound.
	                refinement.registerProp("number", new ParamValueProperty("bndnumber", "Points", 10, new IntLowerBound(1)));
	                refinement.registerProp("coord", new ArrayProperty("bndcoord", "Relative_coordinates", "", Checks.getDefault()));
	                method.registerProp("bnd", refinement);
        		    // Only the outer choice is registered on the set. The boundary selection, the
        		    // entry method and x/y are reached through it.
        		    ps.registerProp(method);
                }
		    }
		    // The whole set depends on "data", so it is rebuilt when the dataset changes.
		    ps.annotate().dependsOn(new String[]{"data"});
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#applyNativeData(com.zentaria.model.internal.PropFeature, com.zentaria.nativemph.util.PostArgs)
     * 
     */
    @Override
	public void applyNativeData(PropFeature feature, PostArgs args) {
    	// Exactly one MeshOp is built per call. It is filled by one of the two branches and stored
    	// under "coordprop".
    	MeshOp op = new MeshOp();
    	// The boundary branch runs only for dimension up to 2 with a method other than "start". In
    	// 3D the coordinate branch always runs, and so does 2D with "start".
    	if (dimension <= 2 && !"start".equals(feature.getString("posmethod"))) {
        	// Boundary layout: edim "1", boundary entities under "dl" and the grid under
        	// "coordgrid". The coordinate branch uses edim "-1" and "coord" instead.
        	op.set("edim", "1");
        	// A missing selection stops the plot with an FlException instead of sending an empty
        	// entity list.
        	Selection sel = (Selection)feature.getReference("bndselection");
        	if (sel == null)
        		throw new FlException("Invalid_selection");
    		// Entities are taken at level 1, the same level given to the SelectionReferenceProp in
    		// collectProps.
    		op.put("dl", sel.entities(1));
    		// "coord" sends the relative boundary parameters as a double array. Any other value
    		// sends the integer point count, which is at least 1 by its IntLowerBound.
    		if ("coord".equals(feature.getString("bndmethod")))
    			op.put("coordgrid", feature.getDoubleArray("bndcoord"));
    		else
    			op.put("coordgrid", feature.getInt("bndnumber"));
    	}
    	else {
            // The outer array is sized by dimension, so in 2D there is no z slot and "zcoord" is
            // not read.
            double [][] xyz = new double [dimension][];
            // The x and y arrays are read separately and may differ in length; no length check is
            // made here.
            xyz[0] = feature.getDoubleArray("xcoord");
            xyz[1] = feature.getDoubleArray("ycoord");
            if (dimension > 2)
                xyz[2] = feature.getDoubleArray("zcoord");
        	// Coordinate layout: edim "-1" with the per-axis arrays under "coord".
        	op.set("edim", "-1");
            // Without a dataset the coordinates are sent as entered. With one, each array is
            // multiplied by the dataset's geometry scale.
            DatasetFeature dsFeature = DatasetUtil.getDataset(feature);
            if (dsFeature != null) {
	            AbstractDataSetOperation dsOper = (AbstractDataSetOperation)dsFeature.getOperation();
	            // Example: a scale of 0.001 turns xcoord {1000, 2500} into {1, 2.5} before
	            // sending.
	            double geomScale = dsOper.getGeomScale();
	            // The result of ArrayUtil.scale is not assigned, so the arrays are scaled in
	            // place.
	            for (double [] g: xyz)
	            	ArrayUtil.scale(g, geomScale);
            }
        	op.put("coord", xyz);
    	}
    	// The key "coordprop" carries the whole MeshOp, whichever branch filled it.
    	args.put("coordprop", op);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#isDefaultExpanded()
     * 
     */
    public boolean isDefaultExpanded() {
        // Opened by default in the settings panel.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#getMaskedProps()
     * 
     */
    @Override
	public ArrayList<String> getMaskedProps() {
        // Starts from a new list rather than the inherited one and names all eight properties of
        // this block, including those registered only in 2D.
        ArrayList<String> ret = new ArrayList<String>();
    	ret.add("xcoord");
    	ret.add("ycoord");
    	ret.add("zcoord");
        ret.add("posmethod");
        ret.add("bndselection");
        ret.add("bndmethod");
        ret.add("bndnumber");
        ret.add("bndcoord");
        return ret;
    }
    
    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#postCreateInit(com.zentaria.model.internal.PropFeature)
     * 
     */
    @Override
	public void postCreateInit(PropFeature feature) {
        // Stays null when the feature has no dataset, which skips the whole specialization below.
        GeomSequence geom = null;
        DatasetFeature ds = DatasetUtil.getDataset(feature);
        if (ds != null) {
            AbstractDataSetOperation op = (AbstractDataSetOperation)ds.getOperation();
            // The dataset operation supplies the geometry sequence that the plotted data came
            // from.
            geom = op.getEMFGeomSequence();
        }
        // Specialize selection list to data source geometry sequence
        if (geom != null && geom.getModel().isSavePoint()) {
        	// The property is looked up among all properties of the operation, including nested
        	// ones. Nothing happens when it is not found, as with any dimension other than 2,
        	// where it is never registered.
        	Property prop = feature.getOperation().getPropSet().getFromAllProperty("bndselection");
            if (prop != null) {
        	    // Maps the data's geometry sequence to the matching save-point geometry of this
        	    // model, looked up by the data model's tag.
        	    SavePointGeom rootGeom = feature.getModel().savePoint(geom.getModel().tag()).geom().getSavePointGeom(geom);
                ((ReferencePropCheck)prop.getCheck()).changeEntityList(prop, rootGeom.selection());
                ((ReferencePropCheck)prop.getCheck()).resetToDefault(feature, "bndselection");
            }
        }
    }

}

// Quality Settings
public static class OdeSolverSettings extends QualityBlock {
    
    /**
     * When set, a velocity tolerance is added next to the position tolerance, and "partatol" gets
     * a second entry.
     */
    boolean includeVelocity;

    /*
     * Class constructor.
     * 
     */
    public OdeSolverSettings(boolean withVelocity) {
        // The inherited quality flags are given as false here. refineEnabled is then cleared after
        // the superclass has set up its own state.
        super(false, false);
        includeVelocity = withVelocity;
        refineEnabled = false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     * 
     */
    @Override
	public void collectProps(PropertySet ps, PropFeature feature) {
        // The inherited quality properties are registered first. resolutionLevel reads
        // "resolution", which this class does not register itself.
        super.collectProps(ps, feature);

        {
    		// One lower bound of 0 is shared by the relative tolerance and by both absolute
    		// tolerance chains.
    		LowerBoundCheck dblv = new LowerBoundCheck(0.0);
            DoubleProperty rtol = new DoubleProperty("rtol", "Relative_tolerance", "0.001", dblv);
            rtol.annotate().group("ODE_solver_settings");
            ps.registerProp(rtol);
    	
    		// Position tolerance check: at least 0 and in length units.
    		PropCheckChain expressionCheck = new PropCheckChain();
    		expressionCheck.add(dblv);
            expressionCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
            // "manual" reveals the position tolerance and, with velocity, a velocity tolerance.
            // "automatic" sends "auto".
            final ChoiceProperty atol = new ChoiceProperty("atol", "Absolute_tolerance", "automatic", AUTO_MANUAL_KEYS, AUTO_MANUAL_LABELS);
            atol.registerProp("manual", new DoubleProperty("atolpos", "Position", "0.001", expressionCheck));
    	    if (includeVelocity) {
    	        // A new chain is built so the velocity tolerance gets velocity units instead of
    	        // the length unit above.
    	        expressionCheck = new PropCheckChain();
    	        expressionCheck.add(dblv);
                expressionCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.VELOCITY.dimension()));
                atol.registerProp("manual", new DoubleProperty("atolvel", "Velocity", "0.001", expressionCheck));
            }
            ps.registerProp(atol);
        }

        // Hidden properties for manual step sizes.
        {
            // Hidden storage for manual step sizes with default 0. This class only registers and
            // masks them and never reads them.
            Property hstart = new DoubleProperty("hstartman", "Manual hstart", "0");
            hstart.annotate().hidden();
            ps.registerProp(hstart);
            Property hmax = new DoubleProperty("hmaxman", "Manual hmax", "0");
            hmax.annotate().hidden();
            ps.registerProp(hmax);

        }
        // Step size
        {
            // One ManualStepSizeSync instance is attached to the choice and to both step
            // properties, so every change passes through the same object.
            final ManualStepSizeSync sync = new ManualStepSizeSync(feature);
            final ChoiceProperty hMaxHStart = new ChoiceProperty("stepsize", "Step_size", "automatic", AUTO_MANUAL_KEYS, AUTO_MANUAL_LABELS);
            hMaxHStart.addSideEffect(sync);
            final DatasetUnitProp timeUnit = new DatasetUnitProp(feature, PhysicalQuantityID.TIME.dimension());
            // Default check plus time units. The same chain is shared by "hstart" and "hmax".
            PropCheckChain expressionCheck = new PropCheckChain();
            expressionCheck.add(Checks.getDefault());
            expressionCheck.add(timeUnit);
            
            Property p = new DoubleProperty("hstart", "Initial_time_step", "0.1", expressionCheck);
            // Marked as auto-updated because applyPostData overwrites "hstart" in automatic mode.
            p.annotate().autoUpdated();
            hMaxHStart.registerProp("manual", p);
            p.addSideEffect(sync);

            // The variable p is reused for the maximum step.
            p = new DoubleProperty("hmax", "Maximum_time_step", "0.1", expressionCheck);
            p.annotate().autoUpdated();
            hMaxHStart.registerProp("manual", p);
            p.addSideEffect(sync);

            // Both step properties are reached only through this choice.
            ps.registerProp(hMaxHStart);
        }
    }

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#applyNativeData(com.zentaria.model.internal.PropFeature, com.zentaria.nativemph.util.PostArgs)
     * 
     */
    @Override
	public void applyNativeData(PropFeature feature, PostArgs args) {
        // The relative tolerance is sent in every mode.
        args.put("partrtol", feature.getDouble("rtol"));
        if ("manual".equals(feature.getString("atol"))) {
    	    // Manual mode sends an array ordered position then velocity, for example {0.001,
    	    // 0.001} with velocity or {0.001} without it.
    	    DoubleList vals = new DoubleList();
    	    vals.add(feature.getDouble("atolpos"));
    	    if (includeVelocity)
            	vals.add(feature.getDouble("atolvel"));
    	    args.put("partatol", vals.toArray());
        }
 	    else {
	    	// Automatic mode sends the string "auto" under the same key instead of a numeric
	    	// array.
	    	args.set("partatol", "auto");
        }
        // Manual step sizes are sent as numbers. Otherwise both keys get "auto".
        if ("manual".equals(feature.getString("stepsize"))) {
		    args.put("parthstart", feature.getDouble("hstart"));
		    args.put("parthmax", feature.getDouble("hmax"));
	    }
	    else {
	    	args.set("parthstart", "auto");
	    	args.set("parthmax", "auto");
	    }
        // The resolution choice goes to the solver as an integer level.
        args.put("partres", resolutionLevel(feature));
    }

    /**
     * Maps resolution names to levels: coarser 1, coarse 3, normal 5, fine 6, finer 8, extrafine
     * 12. Any other value, or null, also gives 1, because each comparison calls equals on the
     * literal.
     */
    private int resolutionLevel(PropFeature feature) {
    	String res = feature.getString("resolution");
    	if ("coarser".equals(res))
    		return 1;
    	if ("coarse".equals(res))
    		return 3;
    	if ("normal".equals(res))
    		return 5;
    	if ("fine".equals(res))
    		return 6;
    	if ("finer".equals(res))
    		return 8;
    	if ("extrafine".equals(res))
    		return 12;
    	return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#getMaskedProps()
     * 
     */
    @Override
	public ArrayList<String> getMaskedProps() {
        // Adds to the inherited list, unlike ParticlePositioning, which starts a new one.
        ArrayList<String> ret = super.getMaskedProps();
        ret.add("rtol");
        ret.add("atol");
        ret.add("atolpos");
        ret.add("atolvel");
        ret.add("stepsize");
        ret.add("hstart");
        ret.add("hstartman");
        ret.add("hmax");
        ret.add("hmaxman");
        return ret;
    }

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#applyPostData(com.zentaria.model.internal.PropFeature, com.zentaria.nativemph.post.PostData[])
     * 
     */
    @Override
	public void applyPostData(PropFeature feature, PostData[] res) {
    	// An empty result array leaves the stored values alone. Only the first result is ever
    	// read.
    	if (res.length == 0)
    		return;
        // In automatic mode the steps the solver chose are written back, so "hstart" and "hmax"
        // show the values from the last solve.
        if ("automatic".equals(feature.getString("stepsize"))) {
    		feature.set("hstart", res[0].getInitialStep());
    		feature.set("hmax", res[0].getMaxStep());
        }
    }

}

// Coloring and style with point radius
public static class RadiusStyle extends PostBlock {

    /**
     * Colour handling is delegated to a ColorStyleBlock with a uniform colour option. Property
     * collection, style map, event handlers, property names and masked names are all forwarded to
     * it.
     */
    private ColorStyleBlock colorStyle = new ColorStyleBlock(new ColorStyleBlock.ColorStyleOptions().setUniformColor(true));

    /*
     * Class constructor.
     * 
     */
    public RadiusStyle() {
        super("radiusstyle", "Coloring_and_style");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     * 
     */
    @Override
	public void collectProps(PropertySet ps, PropFeature feature) {
        // Point radius check: default check plus length units.
        PropCheckChain expressionCheck = new PropCheckChain();
        expressionCheck.add(Checks.getDefault());
        expressionCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
        // Radius expression stored as a string with default "1".
        ps.registerProp(new StringProp("pointradiusexpr", "Point_radius", "1", expressionCheck));
        Property scale = new DoubleProperty("sphereradiusscale", "Radius_scale_factor", 1.0);
        scale.annotate().autoUpdated();
        // The scale factor is registered with a OneToOneEffect on the feature and the flag false,
        // unlike the plain registration of the radius.
        ps.registerProp(scale, new OneToOneEffect(feature), false);
        // Colour properties are added after the radius ones.
        colorStyle.collectProps(ps, feature);
    }

    @Override
	public FlHashMap<String,StyleData> getStyleMap(final PropFeature feature, PostBlock.RenderOptions tableData) {
        FlHashMap<String,StyleData> ret = new FlHashMap<String,StyleData>();

        // The FLOAT entry re-reads "sphereradiusscale" on each update, so a changed scale reaches
        // the renderer without rebuilding the map. The double is narrowed to float.
        StyleData sd = new StyleData(StyleData.Type.FLOAT) {
            @Override
            public void update(boolean flag) {
                setValue(Float.valueOf((float) feature.getDouble("sphereradiusscale")));
            }
        };
        ret.put("sphereradiusscale", sd);
        // The colour block's entries are added after the scale entry, so an entry with the same
        // key from it would replace the scale entry.
        ret.putAll(colorStyle.getStyleMap(feature, tableData));

        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#isDefaultExpanded()
     * 
     */
    public boolean isDefaultExpanded() {
        // Opened by default.
        return true;
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager mgr, PropFeature feature) {
    	// No handlers of its own. The colour block's handlers are registered for this feature.
    	colorStyle.onRegisterEventHandlers(mgr, feature);
    }

    @Override
    protected String[] getPropertyNames(int i) {
        // Property names for index i come entirely from the colour block.
        String[] ret = colorStyle.getPropertyNames(i);
        return ret;
    }

    @Override
	public ArrayList<String> getMaskedProps() {
        // Adds the radius names and then every name the colour block masks to the inherited list.
        ArrayList<String> ret = super.getMaskedProps();
        ret.add("pointradiusexpr");
        ret.add("sphereradiusscale");
        ret.add("sphereradiusscaleactive");
        ret.addAll(colorStyle.getMaskedProps());
        return ret;
    }

}
    

// Streamline Advanced

public static class StreamlineAdvanced extends PostBlock {
    
    /**
     * When set, velocity variable name properties are added and "partvelvar" is sent.
     */
    boolean withVelocity;
    /**
     * Number of space components given as dimension. 2 adds the choice between two and three
     * velocity components.
     */
    private int componentCount;

	public StreamlineAdvanced(int dimension, boolean withVel) {
		super("streamlineadv", "Advanced");
		componentCount = dimension;
		withVelocity = withVel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
	 * 
	 */
	@Override
	public void collectProps(PropertySet ps, PropFeature feature) {
		{
			// Backwards
	        Property prop = new BooleanProp("backwards", "Backwards set in progress", false);
	        // Hidden flag that applyPostData sets to true while it writes results back and resets
	        // to false afterwards.
	        prop.annotate().hidden();
	        ps.registerProp(prop);
		}
	    {
	    	// Terminate At table
	    	
	    	// Termination, number of steps
	        // Property to activate these properties.
	        final MaxStepsActivator maxStepsActivator = new MaxStepsActivator(feature);

	        // The step count is at least 1.
	        IntLowerBound intCheck = new IntLowerBound(1);
	        Property propMaxSteps = new ParamValueProperty("maxsteps", "Maximum_number_of_steps", "1000", intCheck);
	        // The same MaxStepsActivator is attached to both "maxsteps" and "maxstepsactive".
	        propMaxSteps.addSideEffect(maxStepsActivator);
            // Grouped under termination and auto-updated, because applyPostData overwrites
            // "maxsteps" whenever the manual flag is off.
            propMaxSteps.annotate().group("Termination").autoUpdated();
	        ps.registerProp(propMaxSteps);
	        
	        // Property to keep track if maxsteps is active.
	        final BooleanProp mstActive = new BooleanProp("maxstepsactive", "Maximum_number_of_steps", false);
	        // applyNativeData sends "maxsteps" only while this flag is true, and "auto" otherwise.
	        mstActive.addSideEffect(maxStepsActivator);
	        ps.registerProp(mstActive);

	        // Manual step entry
	        propMaxSteps = new ParamValueProperty("maxstepsman", "Manual steps", "0");
	        // Hidden manual step value with default "0". Only registered and masked in this class.
	        propMaxSteps.annotate().hidden();
	        ps.registerProp(propMaxSteps);
		}
		{
			// The edge tolerance must be at least 0 and is sent as a double.
			LowerBoundCheck proptv = new LowerBoundCheck(0.0);
	        DoubleProperty doubleProp = new DoubleProperty("edgetol", "Edge_tolerance", "0.001", proptv);
		    ps.registerProp(doubleProp);
		}
		{
            // Static or time dependent
            Property prop = new BooleanProp("static", "Plot_static_flow_field_even_when_time_dependent", false);
            // Sent as the string value of the boolean under "partstatic". It is also read in
            // applyPostData to decide whether to update the end time.
            prop.annotate().group("Instantaneous_flow_field");
            ps.registerProp(prop);
		}
        {
            // User defined time variable
	        StringProp tvar = new StringProp("tvar", "Time_variable", "partt");
	        // Time variable name with default "partt", sent as "parttvar" whether or not velocity
	        // is used.
	        ps.registerProp(tvar);
        }
		{
	        // End time for the static flow field.
            PropCheckChain expressionCheck = new PropCheckChain();

		    // End time check: default check plus time units.
		    expressionCheck.add(Checks.getDefault());
		    expressionCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.TIME.dimension()));
		    
	        // The property used for detecting manual end time.
	        final StaticTendUpdater updater = new StaticTendUpdater(feature);

	        // Manual end time
    	    Property prop = new DoubleProperty("statictend", "End_time", "1", expressionCheck);
	        // The same StaticTendUpdater is attached to "statictend" and "statictendactive".
	        prop.addSideEffect(updater);
	        // Auto-updated because applyPostData may overwrite it with the solver's end time.
	        prop.annotate().autoUpdated();
    	    ps.registerProp(prop);

    	    // Property to keep track if using automatic or manual end time.
    	    BooleanProp tfboo = new BooleanProp("statictendactive", "End_time", false);
	        tfboo.addSideEffect(updater);
    	    // When true, "statictend" is sent as a number, and otherwise "auto".
    	    ps.registerProp(tfboo);

    	    // Property to store manual end time.
            final DatasetUnitProp timeUnit = new DatasetUnitProp(feature, PhysicalQuantityID.TIME.dimension());
            // A new chain with a new time unit for the hidden manual end time. It is not shared
            // with "statictend".
            expressionCheck = new PropCheckChain();

            expressionCheck.add(Checks.getDefault());
            expressionCheck.add(timeUnit);

    	    prop = new DoubleProperty("statictendman", "End_time", "0", expressionCheck);
    	    // Hidden storage with default "0", only registered and masked here.
    	    prop.annotate().hidden();
    	    ps.registerProp(prop);
		}

	    // Without velocity, none of the "velvar" properties are registered, although
	    // getMaskedProps still lists them.
	    if (withVelocity) {
	        String[] coord = new String[] {"x", "y", "z"};
	        String[] velCoord = new String[] {"u", "v", "w"};

	        Property [] xyz = new Property [3];
	        for (int i = 0; i < coord.length; i++) {
	            // Names "velvarx", "velvary", "velvarz" with defaults "partu", "partv", "partw".
	            xyz[i] = new StringProp("velvar" + coord[i], coord[i] + "_component", "part"+velCoord[i], new PropValidator());
	            xyz[i].annotate().group("Particle_velocity_variables").label(new AxisNameProp(i, 3, feature, "X_component"));
	            xyz[i].getCheck().setAllowedValuesDependProps(new String[] {"data"});
	            // x and y are always registered directly. z is registered directly only for three
	            // components and otherwise only through the choice below.
	            if (i < 2 || componentCount == 3)
	            	ps.registerProp(xyz[i]);
	        }
	        // In 2D the z variable is shown only when "three" is chosen.
	        if (componentCount == 2) {
	            // Number of components
	            ChoiceProperty velComp = new ChoiceProperty("velcomponents", "Number_of_components", "two", new String [] {"two", "three"}, new String [] {"Tow", "Three"});
	            velComp.annotate().setWidget(IAnnotation.WidgetType.TOGGLE);
	            velComp.registerProp("three", xyz[2]);
	            ps.registerProp(velComp);
	        }
	    }
	}

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#applyNativeData(com.zentaria.model.internal.PropFeature, com.zentaria.nativemph.util.PostArgs)
     * 
     */
    @Override
	public void applyNativeData(PropFeature feature, PostArgs args) {
        // Terminate At table
		{
	        // Sends the integer step limit only when the user turned it on, and "auto" otherwise.
	        if (feature.getBoolean("maxstepsactive"))
	        	args.put("partmaxsteps", feature.getInt("maxsteps"));
	        else
		        args.put("partmaxsteps", "auto");
    	}
	    {
	    	// The edge tolerance is sent in every mode.
	    	args.put("partedgetol", feature.getDouble("edgetol"));
	    }
		{
			// Plot of static flow.
	        args.put("partstatic", feature.getString("static"));

	        // The end time is sent as a number only when manual entry is on.
	        if (feature.getBoolean("statictendactive")) {
	        	// Export of manual end time.
	        	args.put("partstatictend", feature.getDouble("statictend"));
    	    }
	        else {
		        args.put("partstatictend", "auto");
	        }
		}
	    {
	        // Velocity names are sent only when this block was built with velocity.
	        if (withVelocity) {
	            // Particle velocity components
	            if (componentCount > 2 || "three".equals(feature.getString("velcomponents"))) {
                    // Three names are sent when there are more than 2 components, or when "three"
                    // is chosen. "velcomponents" exists only in 2D, and in 3D the first test
                    // decides.
                    String [] velvar = new String [] {feature.getString("velvarx"), feature.getString("velvary"), feature.getString("velvarz")};
                    args.put("partvelvar", velvar);
			    }
	            else {
                    // Two-component case: only the x and y names are sent.
                    String [] velvar = new String [] {feature.getString("velvarx"), feature.getString("velvary")};
                    args.put("partvelvar", velvar);
	        	}
	        }
	    }
        // The time variable is sent in every mode.
        args.put("parttvar", feature.getString("tvar"));
	}

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#getMaskedProps()
     * 
     */
    @Override
	public ArrayList<String> getMaskedProps() {
        // Starts a new list and names every property this block may register, including the
        // velocity ones that exist only with velocity.
        ArrayList<String> ret = new ArrayList<String>();
        ret.add("backwards");
        ret.add("maxsteps");
        ret.add("maxstepsman");
        ret.add("maxstepsactive");
        ret.add("edgetol");
        ret.add("static");
        ret.add("statictend");
        ret.add("statictendman");
        ret.add("statictendactive");
        ret.add("tvar");
        ret.add("velvarx");
        ret.add("velvary");
        ret.add("velvarz");
        ret.add("velcomponents");
        return ret;
    }
    
    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#applyPostData(com.zentaria.model.internal.PropFeature, com.zentaria.nativemph.post.PostData[])
     * 
     */
    @Override
	public void applyPostData(PropFeature feature, PostData[] data) {
        // The try/finally ensures "backwards" returns to false after every path, including the
        // early return on empty data and any exception.
        try {
            feature.set("backwards", true);
	    	if (data.length == 0)
	    		return;
			// The end time is refreshed only when manual entry is off and the solution is not
			// time-dependent or the static flag is on. Example: for a time-dependent solution with
			// "static" false, "statictend" keeps its value.
			if (!feature.getBoolean("statictendactive") && 
			    (!DatasetUtil.getAnalysisType(feature).equals(SOL_ANALYSIS_TYPES.TIME) || feature.getBoolean("static"))) {
				// Only update if automatic
				feature.set("statictend", data[0].getEndTime());
			}

	    	// The step count is written back only when the manual limit is off.
	    	if (!feature.getBoolean("maxstepsactive")) {
		    	// The step count is clamped to at least 1 because "maxsteps" is checked by an
		    	// IntLowerBound starting at 1. A result reporting 0 steps stores 1.
		    	feature.set("maxsteps", data[0].getStepCount() >= 1 ? data[0].getStepCount() : 1);
			}
        }
        finally {
            // Cleared last, after both write-backs.
            feature.set("backwards", false);
        }
	}
}

// Phase Portrait
public static class PhasePortrait extends PostBlock {

    /*
     * Class constructor.
     * 
     */
    public PhasePortrait() {
        // Registers under the block name "phaseportrait" with the label "Expression".
        super("phaseportrait", "Expression");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     * 
     */

    @Override
	public void collectProps(PropertySet ps, PropFeature feature) {
        {
	        // The x-axis manual expression check uses length units.
	        PropCheckChain expressionCheck = new PropCheckChain();
	        expressionCheck.add(Checks.getDefault());
	        expressionCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
            // "xdata" is "position" or "manual". The manual expression is kept in "xmanual".
            final ChoiceProperty linecolor = new ChoiceProperty("xdata", "X_axis#x", "position", new String[] {"position", "manual"}, new String[] {"Position", "Manual"});
            ps.registerProp(linecolor);
		    // The nested expression is added after the choice is registered on the set.
		    linecolor.registerProp("manual", new StringProp("xmanual", "Expression", "1", expressionCheck));
        }
        {
	        // The y-axis manual expression check uses velocity units.
	        PropCheckChain expressionCheck = new PropCheckChain();
	        expressionCheck.add(Checks.getDefault());
	        expressionCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.VELOCITY.dimension()));
    	    // "ydata" is "speed" or "manual". The manual expression is kept in "ymanual".
    	    ChoiceProperty linecolor = new ChoiceProperty("ydata", "X_axis#y", "speed", new String[] {"speed", "manual"}, new String[] {"Speed", "Manual"});
	        ps.registerProp(linecolor);
    	    linecolor.registerProp("manual", new StringProp("ymanual", "Expression", "1", expressionCheck));
        }
    }

    @Override
	public void postCreateInit(PropFeature feature) {
        // Right after creation, the manual expressions are filled from the dataset.
        initManualExpressions(feature);
    }

    /**
     * Works only when a dataset exists and its operation supports refinement. That operation is
     * then cast to ParticleDataSet. Otherwise "xmanual" and "ymanual" keep their default "1". The
     * method is public and static, so it can be run without a block instance.
     */
    public static void initManualExpressions(PropFeature feature) {
        DatasetFeature ds = DatasetUtil.getDataset(feature);
        if (ds != null) {
        	AbstractDataSetOperation op = (AbstractDataSetOperation)ds.getOperation();
	        if (op.supportsRefinement()) {
	        	ParticleDataSet pds = (ParticleDataSet)op;
	            // The x expression becomes the magnitude of the position variables and the y
	            // expression the magnitude of their "t"-suffixed forms.
	            feature.set("xmanual", positionExpression(pds));
                feature.set("ymanual", velocityExpression(pds));
	        }
        }
    }

    public static String positionExpression(ParticleDataSet pds) {
        // Position magnitude built from the names with no suffix.
        return createParticleExpression(pds, "");
    }
    
    public static String velocityExpression(ParticleDataSet pds) {
        // Velocity magnitude built from the same names with "t" appended.
        return createParticleExpression(pds, "t");
    }
    
    /**
     * Joins the squared names with '+' inside sqrt(). Example: names {qx, qy} with suffix "t" give
     * "sqrt(qxt^2+qyt^2)". An empty name array gives "sqrt()".
     */
    private static String createParticleExpression(ParticleDataSet pds, String ftsuffix) {
        String[] names = pds.getPosDof();
        StringBuffer sb = new StringBuffer();
        sb.append("sqrt(");
        for (int i = 0; i < names.length; ++i) {
            // Every term except the first is preceded by '+'.
            if (i>0) {
                sb.append('+');
            }
            sb.append(names[i]).append(ftsuffix).append("^2");
        }
        sb.append(')');
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#isDefaultExpanded()
     * 
     */
    public boolean isDefaultExpanded() {
        // Opened by default.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#getMaskedProps()
     * 
     */
    @Override
	public ArrayList<String> getMaskedProps() {
        // Adds the axis choices and their manual expressions to the inherited list.
        ArrayList<String> ret = super.getMaskedProps();
        ret.add("xdata");
        ret.add("xmanual");
        ret.add("ydata");
        ret.add("ymanual");
        return ret;
    }

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#onRegisterEventHandlers(com.zentaria.model.internal.events.ModelEventManager, com.zentaria.model.internal.PropFeature)
     * 
     */
    @Override
    protected void onRegisterEventHandlers(ModelEventManager em, PropFeature feature) {
        // Attaches the PhasePortraitEvent handler in the same way ParticlePositioning attaches the
        // named-selection handler: attach first, then register for attribute events on the
        // feature.
        PostEventHandler handler = PhasePortraitEvent.getInstance();
        handler.onAttach(feature, em);
        em.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, handler.getEventType().toString(), false);
    }

}

/**
 * Adds line colour, point style, point colour, leave-domain behaviour and hidden animation state
 * to the inherited line type block. The style map is split by render index: 0 is the line and 1 is
 * the points.
 */
public static class ParticleStyle extends LineBuilder.LineTypeBlock {

    /**
     * An index of 2 makes black the default line colour. Any other value gives red.
     */
    private final int colorIndex;
    /**
     * Returned by isDefaultExpanded.
     */
    private final boolean defaultExpanded;
    /**
     * When true, the "pointdom" choice between disappearing and sticking is registered.
     */
    private final boolean allowSticking;

    public ParticleStyle(int ci, boolean sticking, boolean expanded) {
        super("particlestyle", "Coloring_and_style", true, false);
        colorIndex = ci;
        allowSticking = sticking;
        defaultExpanded = expanded;
    }

    @Override
	public void collectProps(PropertySet ps, PropFeature feature) {
        // The inherited line type properties come first.
        super.collectProps(ps, feature);
        {
	        String[] choiceValues = new String [] {"on", "off"};
	        // The line colour toggle uses the same keys as labels, "on" and "off".
	        ChoiceProperty linecolor = new ChoiceProperty("showcolor", "Show color settings", "on", choiceValues, choiceValues);
	        linecolor.annotate().setWidget(IAnnotation.WidgetType.TOGGLE);
	        // Switching the line colour toggle copies its value into "showpointcolor", so turning
	        // it off also hides point colour settings. The point toggle can still be changed on
	        // its own afterwards.
	        linecolor.addSideEffect(new SideEffectHandler() {
	            @Override
				public void activate(Property p) {
	                feature.set("showpointcolor", p.getString());
	            }
	        });
	        // Default line colour depends on colorIndex.
	        String defcolor = (colorIndex == 2) ? "black" : "red";
	        linecolor.registerProp("on", ColorPropFactory.createColorProp(feature, "linecolor", "Color", defcolor, new String [] {}, new String []{}));
	        ps.registerProp(linecolor);
        }
        
	    {
            Property v;
			// "none" or "point". Only "point" shows the radius expression.
			ChoiceProperty showFill = new ChoiceProperty("pointtype", "Type", "none", new String [] {"none", "point"}, new String[] {"None", "Point"});
            showFill.annotate().group("Point_style");
            ps.registerProp(showFill);
            // Radius check: default check plus length units.
            PropCheckChain expressionCheck = new PropCheckChain();
    	    expressionCheck.add(Checks.getDefault());
    	    expressionCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
            v = new StringProp("pointradiusexpr", "Point_radius", "1", expressionCheck);
		    showFill.registerProp("point", v);

		    // The scale factor is registered directly on the set, so it is visible whatever point
		    // type is chosen.
		    v = new DoubleProperty("sphereradiusscale", "Radius_scale_factor", 1.0);
		    v.annotate().autoUpdated();
            // Same OneToOneEffect registration with the flag false as in RadiusStyle.
            ps.registerProp(v, new OneToOneEffect(feature), false);
	    }

        {
	        String[] choiceValues = new String [] {"on", "off"};
	        // Point colour toggle. It can also be set by the line toggle's side effect above.
	        ChoiceProperty linecolor = new ChoiceProperty("showpointcolor", "Show color settings", "on", choiceValues, choiceValues);
	        linecolor.annotate().setWidget(IAnnotation.WidgetType.TOGGLE);
            ps.registerProp(linecolor);
	        // The point colour property always defaults to red, whatever colorIndex is.
	        linecolor.registerProp("on", ColorPropFactory.createColorProp(feature, "pointcolor", "Color", "red", new String [] {}, new String []{}));
        }

        // The "stick" default applies only when sticking is allowed. Otherwise the property does
        // not exist.
        if (allowSticking) {
	        ChoiceOptions lpOptions = new ChoiceOptions(
                    new String[] {"disappear", "stick"},
                    new String[] {"Disappear", "Stick_to_boundary"});
	        Property p = new StringProp("pointdom", "When_particle_leaves_domain", "stick", lpOptions);
	        p.annotate().group("Point_motion");
	    	ps.registerProp(p);
        }

        {
	        // Plain flag for drawing along lines during animation.
	        ps.registerProp(new BooleanProp("pointlineanim", "Plot_along_lines_when_animating", false));
        }
        // ---- Specific for line type data.
	    {
            // Time for line plot
	        Property p = new DoubleProperty("linet", "Time for line plot", 0.0);
            // Hidden and auto-updated, and registered with the flag true, unlike the other hidden
            // animation properties.
            p.annotate().hidden().autoUpdated();
	        ps.registerProp(p, true);
	    }
        {
	        // Animation in progress
    	    Property p = new BooleanProp("isanim", "Animation in progress", false);
    	    // Hidden and auto-updated, like the other animation state properties.
    	    p.annotate().hidden().autoUpdated();
    	    ps.registerProp(p);
	    }
	    {
    	    // True for the first animation frame
	        Property p = new BooleanProp("isanimfirst", "True if the first frame during animation", false);
	    	// Hidden flag that is meant to be true only for the first animation frame.
	    	p.annotate().hidden().autoUpdated();
	    	ps.registerProp(p);
	    }
        {
	        // Time for current frame
	        Property p = new DoubleProperty("animframet", "Time for frame during animation", 0.0);
            // Hidden time for the current animation frame, with default 0.
            p.annotate().hidden().autoUpdated();
            ps.registerProp(p);
	    }
    }

    @Override
	public FlHashMap<String, StyleData> getStyleMap(final PropFeature feature, PostBlock.RenderOptions tableData) {
	    // Index 0 starts from the inherited line style map. Any other index starts from an empty
	    // map.
	    FlHashMap<String,StyleData> ret = (tableData.index == 0) ? super.getStyleMap(feature, tableData) : new FlHashMap<String,StyleData>();

	    // The line colour entry belongs only to render index 0.
	    if (tableData.index == 0) {
        	// Line style
            String showcolor = feature.getString("showcolor");
            // showAll adds the entry even when the toggle is "off".
            if (tableData.showAll || "on".equals(showcolor)) {
                StyleData color = new StyleData(StyleData.Type.COLOR) {
                    @Override
                    public void update(boolean flag) {
                        // The colour is read from "customlinecolor" on each update, not from
                        // "linecolor".
                        setValue(new CsColor(feature.getDoubleArray("customlinecolor")));
                    }
                };
                ret.put("customlinecolor", color);
            }
	    }

	    // Point style
	    if (tableData.index == 1) {
	        // The point colour follows "showpointcolor" in the same way, for index 1 only.
	        String showcolor = feature.getString("showpointcolor");
	        if (tableData.showAll || "on".equals(showcolor)) {
	            StyleData color = new StyleData(StyleData.Type.COLOR) {
	                @Override
	                public void update(boolean flag) {
	                    // Read from "custompointcolor" on each update.
	                    setValue(new CsColor(feature.getDoubleArray("custompointcolor")));
	                }
	            };
	            ret.put("custompointcolor", color);
	        }
	    }
	    
        // The radius scale entry is added for every index, including indices other than 0 and 1.
        StyleData sd = new StyleData(StyleData.Type.FLOAT) {
            @Override
            public void update(boolean flag) {
                setValue(Float.valueOf((float) feature.getDouble("sphereradiusscale")));
            }
        };
        ret.put("sphereradiusscale", sd);

	    return ret;
	}

    @Override
	protected String[] getPropertyNames(int i) {
        // Only index 0 gets the inherited property names. Every other index gets an empty array.
        String[] ret = i == 0 ? super.getPropertyNames(i) : new String[0];
        return ret;
    }

    @Override
    protected void onRegisterEventHandlers(ModelEventManager em, PropFeature feature) {
        // The cast assumes the feature is a ResultFeature.
        ResultFeature rf = (ResultFeature)feature;
        // The HideColorEvent handler is attached only when the feature's operation is not an
        // attribute operation.
        if (!rf.getOperation().isAttributeOperation()) {
            PostEventHandler handler = HideColorEvent.getInstance();
            handler.onAttach(feature, em);
            // Listens for any event on the list that the result feature returns, and not on the
            // feature itself.
            em.addListEventHandler((ModelEntityList)rf.getFeature(), LIST_EVENT_TYPES.ANY, feature, handler.getEventType().toString(), false);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#isDefaultExpanded()
     * 
     */
    public boolean isDefaultExpanded() {
        // Expansion depends on the constructor flag rather than being fixed.
        return defaultExpanded;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#getMaskedProps()
     * 
     */
    @Override
	public ArrayList<String> getMaskedProps() {
        // Masks every property of this block plus colour and animation names that are not
        // registered in this class.
        ArrayList<String> ret = super.getMaskedProps();
        ret.add("animframet");
        ret.add("customlinecolor");
        ret.add("custompointcolor");
        ret.add("isanim");
        ret.add("isanimfirst");
        ret.add("linecolor");
        ret.add("linet");
        ret.add("linetactive");
        ret.add("pointautoscale");
        ret.add("pointcolor");
        ret.add("pointdom");
        ret.add("pointlineanim");
        ret.add("pointradiusexpr");
        ret.add("pointtype");
        ret.add("showcolor");
        ret.add("showpointcolor");
        ret.add("sphereradiusscale");
        ret.add("sphereradiusscaleactive");
        return ret;
    }
    
}
    

// Equation Of Motion
public static class ParticleMotion extends PostBlock {

    /**
     * Space dimension. 2 adds the choice between two and three force components, and the value
     * decides how many force expressions are sent.
     */
    private int dimension;
    /**
     * Constant properties are delegated to this block for collection, native data, initialization
     * and masking.
     */
    private ConstPropertiesBlock constProps = new ConstPropertiesBlock(true);

    protected ParticleMotion(int dimension) {
        super("Particlemotion", "Equation_of_motion");
        this.dimension = dimension;
        // Marks this block as the particle motion type for code that checks blockType.
        blockType = BlockType.ParticleMotion;
    }

    @Override
	public void collectProps(PropertySet ps, PropFeature feature) {
        // A single PostExpressionInfo is shared by all three force properties. postCreateInit
        // later retrieves it through the "fx" property.
        ExpressionInfo expressionInfo = new PostExpressionInfo(dimension);
        expressionInfo.setDescriptionProp("descr");

        String [] coord = new String [] {"x", "y", "z"};
        Property [] xyz = new Property [3];
        for (int i = 0; i < coord.length; i++) {
            // Names "fx", "fy", "fz" with empty defaults until postCreateInit fills them.
            xyz[i] = new StringProp("f" + coord[i], "#F" + coord[i], "", new PropValidator());
            xyz[i].annotate().expressionInfo(expressionInfo).label(new AxisNameProp(i, 3, feature, "F_X", true));
            xyz[i].getCheck().setAllowedValuesDependProps(new String[] {"data"});
            // fz is registered directly only in 3D. In 2D it is reached through "fcomponents".
            if (i < 2 || dimension == 3)
            	ps.registerProp(xyz[i]);
        }
        ChoiceProperty component = null;
        // In 2D, choosing "three" reveals the z force.
        if (dimension == 2) {
            // Number of components
            component = new ChoiceProperty("fcomponents", "Number_of_components", "two", new String [] {"two", "three"}, new String [] {"Tow", "Three"});
            component.annotate().setWidget(IAnnotation.WidgetType.TOGGLE);
            component.registerProp("three", xyz[2]);
            ps.registerProp(component);
        }
		// Description
	    ps.registerProp(new StringProp("descr", "Description", ""));
	    
        // The constant properties are registered after the description.
        constProps.collectProps(ps, feature);
    }

    @Override
	public void applyNativeData(PropFeature feature, PostArgs args) {
    	String [] data = null;
        // Same component rule as hasForceExpressions: three expressions in 3D or when "three" is
        // chosen, otherwise two.
        if (dimension > 2 || "three".equals(feature.getString("fcomponents")))
        	data = new String [] {feature.getString("fx"), feature.getString("fy"), feature.getString("fz")};
        else
        	data = new String [] {feature.getString("fx"), feature.getString("fy")};
        // Root names are stripped from the expressions before they are sent under "partdata".
        args.put("partdata", NumericalTableBuilder.removeRootNames(feature, data));
        // Constant properties add their own arguments after the forces.
        constProps.applyNativeData(feature, args);
    }

    @Override
	public void postCreateInit(PropFeature feature) {
        // Gets the shared ExpressionInfo through the "fx" property, so collectProps must have run
        // before this.
        ExpressionInfo expressionInfo = (ExpressionInfo)feature.getOperation().getPropSet().getFromAllProperty("fx").getAnnotations().getExpressionInfo();
        // The info is pointed at this feature only while the defaults are read, and is set back to
        // null right after.
        expressionInfo.setFeature(feature);
        IApplPostInfo.ParticleForce force = expressionInfo.getDefaultParticleForce();
        // The default force expressions are shortened for this feature before they are stored.
        String [] def = NumericalTableBuilder.toShortNames(feature, force.getForceExpressions());
        // All three components are stored whatever the dimension, so choosing "three" in 2D shows
        // a default z force.
        feature.set("fx", def[0]);
        feature.set("fy", def[1]);
        feature.set("fz", def[2]);
        expressionInfo.setFeature((PropFeature) null);
        // The description stored is the localized text of the default force.
        feature.set("descr", FlLocale.getString(force.getDescription()));
        // Constant properties are initialized after the forces.
        constProps.postCreateInit(feature);
    }

    @Override
	public ArrayList<String> getMaskedProps() {
        ArrayList<String> ret = super.getMaskedProps();
        ret.add("fx");
        ret.add("fy");
        ret.add("fz");
        ret.add("fcomponents");
        ret.add("descr");
        ret.addAll(constProps.getMaskedProps());
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#isDefaultExpanded()
     * 
     */
    public boolean isDefaultExpanded() {
        // Opened by default.
        return true;
    }

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#isOneCol()
     * 
     */
    public boolean isOneCol() {
        // Laid out in one column.
        return true;
    }

    /**
     * @return the dimension
     */
    public int getDimension() {
        // The dimension given at construction.
        return dimension;
    }

    /**
     * Uses the same component rule as applyNativeData. Returns true as soon as one used expression
     * is non-null and not blank after trimming. Example: fx "" and fy " 0 " give true, while two
     * blank expressions give false. In 2D with "two" chosen, fz is ignored.
     */
    public static boolean hasForceExpressions(int dim, PropFeature feature) {
    	String [] exprs = null;
    	if (dim > 2 || "three".equals(feature.getString("fcomponents")))
    		exprs = new String [] {feature.getString("fx"), feature.getString("fy"), feature.getString("fz")};
    	else
    		exprs = new String [] {feature.getString("fx"), feature.getString("fy")};
    	boolean nonEmpty = false;
    	for (String expr: exprs)
    		if (expr != null && expr.trim().length() > 0) {
    			nonEmpty = true;
    			break;
    		}
    	return nonEmpty;
    }
    
}

// Release
public static class ParticleRelease extends PostBlock {

    /*
     * Class constructor.
     * 
     */
    protected ParticleRelease() {
        // Registers under the block name "Particlerelease" with the label "Release".
        super("Particlerelease", "Release");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     * 
     */
    @Override
	public void collectProps(PropertySet ps, PropFeature feature) {
        // "once", "freq" or "times", with a ManyToOneEffect keyed on "dropmethod".
        ChoiceProperty dropmethod = new ChoiceProperty("dropmethod", "Release_particles", "once", new String [] {"once", "freq", "times"}, new String [] {"Once", "At_intervals", "At_times"}, new ManyToOneEffect(feature, "dropmethod"));
        final DatasetUnitProp timeUnit = new DatasetUnitProp(feature, PhysicalQuantityID.TIME.dimension());
        PropCheckChain dblvc = new PropCheckChain();
        dblvc.add(Checks.getDefault());
        dblvc.add(timeUnit);
        
        // The start time and its active flag are the same objects under both "once" and "freq", so
        // both modes share one stored value.
        DoubleProperty start = new DoubleProperty("tstart", "Start_time", 0.0, dblvc);
        BooleanProp tfboo = new BooleanProp("tstartactive", "Start_time", false);
	    dropmethod.registerProp("once", start);
        dropmethod.registerProp("once", tfboo);
	    dropmethod.registerProp("freq", start);
        dropmethod.registerProp("freq", tfboo);
            
        // The interval must be at least 0, so 0 passes the check. It uses time units.
        PropCheckChain tv = new PropCheckChain();
        tv.add(new LowerBoundCheck(0.0));
        tv.add(timeUnit);

        // The variable start is reused for the interval, which exists only under "freq".
        start = new DoubleProperty("dropfreq", "Time_between_releases", 1.0, tv);
        dropmethod.registerProp("freq", start);
        tv = new PropCheckChain();
        // Each release time is checked as a general time value, like the start time.
        tv.add(Checks.getDefault());
        tv.add(timeUnit);
        // Release times array with default "1", read in applyNativeData as start time followed by
        // release times.
        ArrayProperty points = new ArrayProperty("droptimes", "Times", "1", tv);
        dropmethod.registerProp("times", points);
        
        ps.registerProp(dropmethod);
    }

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#applyNativeData(com.zentaria.model.internal.PropFeature, com.zentaria.nativemph.util.PostArgs)
     * 
     */
    @Override
	public void applyNativeData(PropFeature feature, PostArgs args) {
        // Each mode decides which of "parttstart", "partdroptimes" and "partdropfreq" are sent. A
        // value other than "once" or "freq" is handled as "times".
        String dropMethod = feature.getString("dropmethod");
        // "once": the release times are "auto", and the start time is sent only when manual entry
        // is on.
        if ("once".equals(dropMethod)) {
            args.set("partdroptimes", "auto");
            if (feature.getBoolean("tstartactive")) {
            	args.set("parttstart", feature.getDouble("tstart"));
        	}
            else {
    		    args.set("parttstart", "auto");
            }
        }
        else if ("freq".equals(dropMethod)) {
            // "freq" uses the same start time rule but does not send "partdroptimes".
            if (feature.getBoolean("tstartactive")) {
            	args.set("parttstart", feature.getDouble("tstart"));
        	}
            else {
    		    args.set("parttstart", "auto");
            }
            // The interval is always sent in "freq" mode.
            args.set("partdropfreq", feature.getDouble("dropfreq"));
        }
        else {
            // First value is the start time, the rest are the release times
        	double [] times = feature.getDoubleArray("droptimes");
            // The first entry of "droptimes" is the start time and the rest are release times, so
            // a single value such as {2.0} gives parttstart 2.0 and an empty partdroptimes array.
            // An empty array is sent as a single release at the automatic start time, as "once" does.
            if (times.length == 0) {
                args.set("partdroptimes", "auto");
                args.set("parttstart", "auto");
                return;
            }
            // Example: {0, 1, 2.5} sends parttstart 0 and partdroptimes {1, 2.5}.
            args.set("parttstart", times[0]);
            // Copies every entry after the first into a new array of length times.length - 1.
            double [] ltimes = new double [times.length - 1];
            System.arraycopy(times, 1, ltimes, 0, ltimes.length);
            args.put("partdroptimes", ltimes);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#getMaskedProps()
     * 
     */
    
    @Override
	public ArrayList<String> getMaskedProps() {
        // Starts a new list and names every property of this block.
        ArrayList<String> ret = new ArrayList<String>();
        ret.add("dropmethod");
        ret.add("tstart");
        ret.add("tstartactive");
        ret.add("dropfreq");
        ret.add("droptimes");
        return ret;
    }
    
}

// Mass and Velocity
public static class VelocityMass extends PostBlock {

    /**
     * Space dimension. 2 adds the choice between two and three initial velocity components.
     */
    private int dimension;

    public VelocityMass(int dimension) {
        super("velocitymass", "Mass_and_velocity");
        this.dimension = dimension;
    }

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     * 
     */
    @Override
	public void collectProps(PropertySet ps, PropFeature feature) {
        // Mass expression check: default check plus mass units. The stored string is sent
        // unchanged as "partmass".
        final DatasetUnitProp massUnit = new DatasetUnitProp(feature, PhysicalQuantityID.MASS.dimension());
	    final PropCheckChain expressionCheck = new PropCheckChain();
	    expressionCheck.add(Checks.getDefault());
	    expressionCheck.add(massUnit);
	    ps.registerProp(new StringProp("mass", "Mass", "1", expressionCheck));

        final DatasetUnitProp velocityUnit = new DatasetUnitProp(feature, PhysicalQuantityID.VELOCITY.dimension());
        String [] coord = new String [] {"x", "y", "z"};
        Property [] velxyz = new Property [3];
        // Each axis gets its own chain: a PropValidator followed by the shared velocity unit
        // check.
        for (int i = 0; i < 3; i++) {
            PropCheckChain expressionCheckv = new PropCheckChain();
            expressionCheckv.add(new PropValidator());
            expressionCheckv.add(velocityUnit);
            // Names "velstartx", "velstarty", "velstartz", each with default "0".
            velxyz[i] = new StringProp("velstart" + coord[i], coord[i] + "_component", "0", expressionCheckv);
            velxyz[i].annotate().group("Initial_velocity").label(new AxisNameProp(i, 3, feature, "X_component", true));
            velxyz[i].getCheck().setAllowedValuesDependProps(new String[] {"data"});
            // z is registered directly only in 3D. In 2D it is reached through the choice below.
            if (i < 2 || dimension == 3)
            	ps.registerProp(velxyz[i]);
        }
        // In 2D, choosing "three" reveals the z initial velocity.
        if (dimension == 2) {
            // Number of components
            ChoiceProperty velComp = new ChoiceProperty("velstartcomponents", "Number_of_components", "two", new String [] {"two", "three"}, new String [] {"Two", "Three"});
            velComp.annotate().setWidget(IAnnotation.WidgetType.TOGGLE);
            velComp.registerProp("three", velxyz[2]);
            ps.registerProp(velComp);
        }
    }

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#postCreateInit(com.zentaria.model.internal.PropFeature)
     * 
     */
    @Override
	public void postCreateInit(PropFeature feature) {
        // Reads the ExpressionInfo attached to the "fx" property that ParticleMotion registers.
        // This works only when that property is in the same operation's property set.
        ExpressionInfo expressionInfo = (ExpressionInfo)feature.getOperation().getPropSet().getFromAllProperty("fx").getAnnotations().getExpressionInfo();
        expressionInfo.setFeature(feature);
        String ret = expressionInfo.getDefaultParticleMass();
        // A null default mass keeps the registered default "1".
        if (ret != null)
	    	feature.set("mass", ret);
        // The info is set back to null after the default mass has been read.
        expressionInfo.setFeature((PropFeature) null);
    }

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#applyNativeData(com.zentaria.model.internal.PropFeature, com.zentaria.nativemph.util.PostArgs)
     * 
     */
    @Override
	public void applyNativeData(PropFeature feature, PostArgs args) {
    	// The mass is sent as the stored string, not as a number.
    	args.put("partmass", feature.getString("mass"));

        String [] data = null;
        // Three components in 3D or when "three" is chosen, otherwise two.
        if (dimension > 2 || "three".equals(feature.getString("velstartcomponents")))
        	data = new String [] {feature.getString("velstartx"), feature.getString("velstarty"), feature.getString("velstartz")};
        else
        	data = new String [] {feature.getString("velstartx"), feature.getString("velstarty")};
    	// Root names are stripped from the velocity expressions before they are sent as
    	// "partvelstart".
    	args.put("partvelstart", NumericalTableBuilder.removeRootNames(feature, data));
    }

    /* (non-Javadoc)
     * 
     * @see com.zentaria.post.PostBlock#getMaskedProps()
     * 
     */
    
    @Override
	public ArrayList<String> getMaskedProps() {
        // Starts a new list and names every property of this block.
        ArrayList<String> ret = new ArrayList<String>();
        ret.add("mass");
        ret.add("velstartx");
        ret.add("velstarty");
        ret.add("velstartz");
        ret.add("velstartcomponents");
        return ret;
    }
}

}
