/*
 * Supplies the reusable property blocks that post-processing dataset operations put together into
 * their settings panels. Each block's collectProps builds properties and registers them into a
 * PropertySet, and choice properties often own child properties that belong to only one of their
 * options. getMaskedProps returns lists of property tags. onRegisterEventHandlers attaches shared
 * singleton handlers through the ModelEventManager, calling onAttach before adding the handler.
 * Static read helpers read the same tags back from a feature, so a tag registered in collectProps
 * and read in a helper must stay spelled the same. LevelDimensionHelper resolves the space
 * dimension and entity level, and PlaneDataBlock turns its plane properties into a point and
 * direction frame, a sample range and level values.
 */
package com.zentaria.post.dataset;

import com.zentaria.geommesh.mesh.MeshReferenceCheck;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.functions.FunctionReferenceCheck;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.model.operations.OneToOneEffect;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.util.ForcedUnitConverter;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.properties.ArrayLengthCheck;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.CompositeCheck;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleMatrixProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.MatrixSizeCheck;
import com.zentaria.nativeutil.properties.NumberCheck;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.nativeutil.properties.VariableNameCheck;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.NumericalTableBuilder.RangeData;
import com.zentaria.post.DatasetPropertyFactory;
import com.zentaria.post.FrameCoordCheck;
import com.zentaria.post.PostBlock;
import com.zentaria.post.PostOperation;
import com.zentaria.post.events.DataPropertyEventHandler;
import com.zentaria.post.events.SelectionVisibilityEvent;
import com.zentaria.post.events.MeshEventHandler;
import com.zentaria.post.events.PostEventHandler;
import com.zentaria.post.events.SolnumEventHandler;
import com.zentaria.post.events.SolutionEventHandler;
import com.zentaria.post.props.AxisNameProp;
import com.zentaria.post.props.ColumnHeaderProp;
import com.zentaria.post.props.ComponentDescriptions;
import com.zentaria.post.props.DatasetReferenceCheck;
import com.zentaria.post.props.DatasetUnitProp;
import com.zentaria.post.props.GeometryReferenceCheck;
import com.zentaria.post.props.NoUnitProp;
import com.zentaria.solver.SolutionReferenceFactory;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.IntPair;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Collection of basic blocks for result dataset features
 */
public class DatasetBlocks {

  /**
   * This block holds the data set selection.
   */
  public static class DataSetBlock extends PostBlock {

    /**
     * Controls the dependency passed to the reference check: a negative value makes collectProps
     * pass null, and any other value is passed as a one-element array.
     */
    private int    datasetIndex;
    private String label;
    /**
     * Source operations this block accepts. collectProps hands them to DatasetReferenceCheck as an
     * array in insertion order.
     */
    private ArrayList<AbstractDataSetOperation> props = new ArrayList<>();
    /**
     * Dataset dimensions the reference check accepts. The single-dimension constructor sets it
     * from datasetIndex, and the array constructor replaces it afterwards.
     */
    private int[] datasetDims;
    /**
     * Initialize a data block.
     *
     * @param datasetIndex dimension passed on to the reference check; negative for none
     */
    public DataSetBlock(final int datasetIndex, final AbstractDataSetOperation props, String label) {
      // Registers the block under tag "data" with title "Data". The tag matches the single
      // property registered and masked below.
      super("data", "Data");
      this.datasetIndex = datasetIndex;
      this.label = label;
      // With only an index given, the accepted dims are that index alone: 2 gives {2}, and the
      // no-dimension constructor's -1 gives {-1}.
      this.datasetDims = new int[] { datasetIndex };
      // Goes through addSource, so a null operation leaves the source list empty instead of adding
      // a null entry.
      addSource(props);
    }

    /**
     * Initialize a data block. This version takes an array of acceptable data sets.
     *
     * @param datasetIndex dimension passed on to the reference check; negative for none
     * @param datasetDims array of valid dataset dims
     */
    public DataSetBlock(final int datasetIndex, final int[] datasetDims, final AbstractDataSetOperation props, String label) {
      // Delegates first so the label, index and source are set, then overwrites the dims array.
      // Swapping the two steps would let the delegated constructor replace the caller's array with
      // { datasetIndex }.
      this(datasetIndex, props, label);
      this.datasetDims = datasetDims;
    }

    /**
     * Create a data block without a dimension.
     */
    public DataSetBlock(final AbstractDataSetOperation props, String label) {
      // A negative index makes collectProps pass null dependencies to the reference check.
      this(-1, props, label);
    }

    /**
     * Add an accepted source; null is ignored.
     * @param source the source dataset operation.
     */
    public void addSource(final AbstractDataSetOperation source) {
      // Null sources are dropped here, so the array later passed to the reference check holds no
      // null entries from this method.
      if (source != null)
        this.props.add(source);
    }

    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {      
      // The model's result datasets are the candidate pool that the reference check is built over.
      DatasetFeatureList datasets = feature.getModel().result().dataset();
      // Data property
      final String datasetTag = "data";
      // The static choices hold only "none", which matches both the property's default value and
      // the empty value given to the reference check below.
      final ChoiceOptions datasetNames = new ChoiceOptions(
                                            new String[] { "none" },
                                            new String[] { "None" } );

      final StringProp data = new StringProp(datasetTag, 
                                                         "Data_set", 
                                                         "none", 
                                                         datasetNames);
      // The plain string property is wrapped so a reference can be attached to it. The wrapper,
      // not the raw property, is what gets registered.
      Property wrap = new CompositeProperty(data);

      // For example, datasetIndex 3 gives dependencies {3}, while -1 gives null.
      int[] deps = this.datasetIndex < 0 ? null : new int[] { this.datasetIndex };
      // A null label is passed as null; otherwise it becomes a one-element array. The accepted
      // sources are copied into a fresh array each time props are collected.
      DatasetReferenceCheck ch = new DatasetReferenceCheck(feature,
                                                           datasets, deps, this.datasetDims,
                                                           this.props.toArray(new AbstractDataSetOperation[0]), 
                                                           this.label == null ? null : new String[] { this.label }, 
                                                           "none", true);
       // The reference property uses the same tag as the string property so the two describe one
       // feature value.
       ReferenceProperty ref = new ReferenceProperty(datasetTag, 
                                                               "Data_set", 
                                                               ch);
      ((CompositeProperty)wrap).setReference(ref);
      // Registration comes after setReference, so the registered wrapper already carries its
      // reference check.
      block.registerProp(wrap);
    }

    /**
    * This method is called right after the standard post processing event handlers have been registered.
    * The specific post processing block can add additional event handlers for properties and entity events.
    *
    * @param mem the model event manager to use
    * @param propFeature the feature to attach the event handler to
    */
    @Override
    protected void onRegisterEventHandlers(final ModelEventManager mem, final PropFeature propFeature) {
      // Add property event handler to actually switch between dataset properties
      PostEventHandler ev = DataPropertyEventHandler.getInstance();
      // onAttach runs before the handler is added to the event manager, and every other block in
      // this class keeps the same order.
      ev.onAttach(propFeature, mem);
      // ANYPROPERTY sends every property change on this feature to the shared dataset handler,
      // keyed by the handler's event type name.
      mem.addPropertyEventHandler(propFeature, PROPERTY_EVENT_TYPES.ANYPROPERTY, 
                                  propFeature, ev.getEventType().toString(), false);
    }

    /**
     * Return default values for this panel. This implementation returns true.
     */
    public boolean isDefaultExpanded() {
      return true;
    }
    @Override
    public ArrayList<String> getMaskedProps(){
      // Only the dataset property tag is masked for this block.
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("data");
      return mask;
    }
  }

  /**
   * This block holds one source data set of a join.
   */
  public static class JoinDataBlock extends PostBlock {

    /**
     * Appended to every tag this block registers, so several join blocks can sit in one feature.
     * The empty suffix marks the block that also owns the shared handlers and the hidden suffix
     * list.
     */
    private final String          suffix;
    /**
     * The single source operation this block accepts for its dataset choice.
     */
    private AbstractDataSetOperation props;
    /**
     * Initialize a join data block.
     * @param suffix suffix appended to the property tags
     */
    public JoinDataBlock(final String suffix, final String title, final AbstractDataSetOperation props) {
      // The block tag carries the suffix too; for example, suffix "2" gives "joindata2".
      super("joindata" + suffix, title);
      this.suffix = suffix;
      this.props = props;
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // Data property
      DatasetFeatureList datasets = feature.getModel().result().dataset();
      // For example, suffix "1" gives tag "data1", which getMaskedProps lists as well.
      final String datasetTag = "data" + suffix;
      final ChoiceOptions datasetNames = new ChoiceOptions(
                                            new String[] { "none" },
                                            new String[] { "None" } );
      final StringProp data = new StringProp(datasetTag, 
                                                         "Data", 
                                                         "none", 
                                                         datasetNames);
      Property wrap = new CompositeProperty(data);
      // Unlike DataSetBlock, this check gets no dependencies, no dimension filter and no label,
      // and only this block's one source operation.
      DatasetReferenceCheck ch = new DatasetReferenceCheck(feature,
                                                           datasets, null, null,
                                                           new AbstractDataSetOperation[] { this.props }, 
                                                           null, "none", false, false);
      final ReferenceProperty ref = new ReferenceProperty(datasetTag, 
                                                               "Data", 
                                                               ch);
      ((CompositeProperty)wrap).setReference(ref);
      block.registerProp(wrap);
      
      // Choosing "one" reveals the per-solution properties registered under that option below;
      // "all" shows none of them.
      final ChoiceProperty solSelect = new ChoiceProperty("solutions" + suffix, 
                                                          "Solutions", "all", 
                                                          new String[] { "all", "one" }, 
                                                          new String[] { "All", "One" });
      block.registerProp(solSelect);

      // The factory builds suffixed data properties for the feature. Each is a child of the "one"
      // option, so it applies only when a single solution is picked.
      for (Property p :  DatasetPropertyFactory.createDataProperties(feature, suffix)) {
        solSelect.registerProp("one", p);
     }

      // Add a list of extra data suffixes.
      if ("".equals(suffix)) {
        Property selectSuffixes = new StringArrayProp("extradatasuffix", "Extra data property suffixes", new String[] { "2" });
        selectSuffixes.annotate().setHidden();
        block.registerProp(selectSuffixes);

      }
    }

    /**
    * This method is called right after the standard post processing event handlers have been registered.
    * The specific post processing block can add additional event handlers for properties and entity events.
    *
    * @param mem the model event manager to use
    * @param propFeature the feature to attach the event handler to
    */
    @Override
    protected void onRegisterEventHandlers(final ModelEventManager mem, final PropFeature propFeature) {
      // Only the block with the empty suffix registers handlers, so a feature with several join
      // blocks attaches each handler once.
      if ("".equals(suffix)) {
        // Unlike DataSetBlock, this block calls the base registration first and then adds its own
        // handlers.
        super.onRegisterEventHandlers(mem, propFeature);
        // Add property event handler to actually switch between dataset properties
        PostEventHandler ev1 = DataPropertyEventHandler.getInstance();
        ev1.onAttach(propFeature, mem);
        // The dataset handler listens to every property change on the feature, the same wiring
        // DataSetBlock uses.
        mem.addPropertyEventHandler(propFeature, PROPERTY_EVENT_TYPES.ANYPROPERTY, 
            propFeature, ev1.getEventType().toString(), false);
        // Add entity event handler for the solution numbers
        PostEventHandler ev2 = SolnumEventHandler.getInstance();
        ev2.onAttach(propFeature, mem);
        // The solution-number handler listens to attribute entity events on the feature rather
        // than to property changes.
        mem.addEntityEventHandler(propFeature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, propFeature, ev2.getEventType().toString(), false);
      }
    }

    @Override
    public void postCreateInit(PropFeature propFeature) {
      // Only the block with the empty suffix refreshes the shared solution-number handler after
      // the feature is created, matching the registration rule above.
      if ("".equals(suffix)) {
        // Refresh the solution number handler for the new feature.
        ((SolnumEventHandler) SolnumEventHandler.getInstance()).refreshAll(propFeature);
      }
    }

    /**
     * Return default values for this panel. This implementation returns true.
     */
    public boolean isDefaultExpanded() {
      return true;
    }

    @Override
    public ArrayList<String> getMaskedProps(){
      // Every solution-related tag is masked with this block's suffix; for example, suffix "2"
      // gives "data2", "solutions2", "solnum2", "t2" and so on.
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("data" + suffix);
      mask.add("solutions" + suffix);
      mask.add("oldanalysistype" + suffix);
      mask.add("oldouteranalysistype" +  suffix);
      mask.add("outersolnum" +  suffix);
      mask.add("outertype" +  suffix);
      mask.add("solvertype" +  suffix);
      mask.add("solnum" +  suffix);
      mask.add("t" +  suffix);
      mask.add("timeinterp" +  suffix);


      return mask;
    }
  }

  /**
   * This block holds the function selection.
   */
  public static class FunctionBlock extends PostBlock {

    /**
     * Constructor.
     */
    public FunctionBlock() {
      super("function", "Function");
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // The tag is shared by the string property, its reference and the block.
      final String tag = "function";
      final ChoiceOptions vc = new ChoiceOptions(
          new String[] { "none" },
          new String[] { "None" } );
      final StringProp data = new StringProp(tag, "Function", 
                                                  "none",
                                                  vc);
      final Property wrap = new CompositeProperty(data);
      // The reference check draws its choices from the model's functions and treats "none" as the
      // empty value.
      final FunctionReferenceCheck check = new FunctionReferenceCheck(feature,feature.getModel().func(),"none");
      final ReferenceProperty ref = new ReferenceProperty(tag,"Function",check);
      ((CompositeProperty)wrap).setReference(ref);
      // As with the dataset blocks, the wrapper is registered only after its reference is
      // attached.
      block.registerProp(wrap);
    }
    
    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#isDefaultExpanded()
     */
    public boolean isDefaultExpanded() {
      return true;
    }
  }

  /**
   * This block holds the mesh selection.
   */
  public static class MeshBlock extends PostBlock {

    /**
     * Passed unchanged to MeshReferenceCheck each time props are collected.
     */
    private int[] meshDims;

    /**
     * Initialize a mesh block with the given mesh dimensions.
     */
    public MeshBlock(final int[] meshDims) {
      super("mesh", "Mesh");
      this.meshDims = meshDims;
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      final String tag = "mesh";
      final ChoiceOptions vc = new ChoiceOptions(
          new String[] { "none" },
          new String[] { "None" } );
      final StringProp data = new StringProp(tag, 
                                                  "Mesh", 
                                                  "none", 
                                                  vc);
      final Property wrap = new CompositeProperty(data);
      // The mesh reference check gets this block's dims and "none" as the empty value.
      final MeshReferenceCheck check = new MeshReferenceCheck(feature,
                                                feature.getModel().mesh(), this.meshDims,
                                                "none", true, true);
      final ReferenceProperty ref = new ReferenceProperty(tag, "Mesh", check);
      ((CompositeProperty)wrap).setReference(ref);
      block.registerProp(wrap);
    }

    /**
    * This method is called right after the standard post processing event handlers have been registered.
    * The specific post processing block can add additional event handlers for properties and entity events.
    *
    * @param mem the model event manager to use
    * @param propFeature the feature to attach the event handler to
    */
    @Override
    protected void onRegisterEventHandlers(final ModelEventManager mem, final PropFeature propFeature) {
      // Add property event handler for the mesh property
      PostEventHandler mev = MeshEventHandler.getInstance();
      mev.onAttach(propFeature, mem);
      // PROPERTY with the "mesh" tag limits this handler to changes of the mesh property. The
      // dataset and solution blocks listen with ANYPROPERTY instead.
      mem.addPropertyEventHandler(propFeature, PROPERTY_EVENT_TYPES.PROPERTY, 
                                  "mesh", propFeature, mev.getEventType().toString(), false);
    }
    
    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#isDefaultExpanded()
     */
    public boolean isDefaultExpanded() {
      return true;
    }
  }

  /**
   * Advanced settings of a mirror data set.
   */
  public static class MirrorAdvancedBlock extends PostBlock {

    /**
     * Constructor.
     */
    protected MirrorAdvancedBlock() {
      super("mirroradv", "Advanced");
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // The positive-side variable only exists under the "on" option, so it has no effect while
      // the choice is "off".
      ChoiceProperty hasVar = new ChoiceProperty("hasvar", "Define_variable", "off", new String[] { "off", "on" }, new String[] {"Off", "On"} );
      block.registerProp(hasVar);
      // The default variable name is the feature tag plus "side"; a feature tagged "mir1" defaults
      // to "mir1side". VariableNameCheck validates edits.
      Property sidevar = new StringProp( "sidevar", "Positive_side_indicator", feature.getTag() + "side", new VariableNameCheck());
      hasVar.registerProp("on", sidevar);
    }
  }

  /**
   * This block holds one expression per space dimension.
   */
  public static class ExpressionsBlock extends PostBlock {

    /**
     * Number of expression properties to register. It must be at most 3, since exprName holds
     * three axis names.
     */
    private int exprNames;
    /**
     * Axis names shared by collectProps and readExpression, so tags such as "exprx" are spelled
     * the same in both.
     */
    private static final String[] exprName = new String[] { "x", "y", "z" };
    /**
     * Create expression block.
     */
    public ExpressionsBlock(final int exprNames) {
      super("expression", "Expressions");
      this.exprNames = exprNames;
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // For example, exprNames 2 registers "exprx" and "expry", each with default "0".
      for (int i = 0 ; i < this.exprNames ; i++){
        block.registerProp(new StringProp("expr" + exprName[i], exprName[i], "0" ));
      }
    }

    public boolean isDefaultExpanded() {
      return true;
    }

    /**
     * dim is a zero-based index into the axis names, so dim 1 reads "expry". Values 0 to 2 are the
     * only valid ones.
     */
    public static String readExpression(final ResultBaseFeature feature, final int dim){
        return feature.getString("expr" + exprName[dim]);
    }
  }

  /**
   * Evaluation settings: method, integration order and geometry level.
   */
  public static class EvalSettingsBlock extends PostBlock {

    /**
     * When false, the method choice and integration order are not registered at all.
     */
    private boolean haveIntegration;
    /**
     * Labels paired by index with LevelDimensionHelper.levelNames, which supplies the choice
     * values below. Both arrays must keep the same length and order.
     */
    private static final String[] levelNames = new String[] 
                                 { "Data_set_highest",
                                   "Volume[geometry]",
                                   "Surface",
                                   "Line",
                                   "Point" };

    public EvalSettingsBlock(final boolean haveIntegration) {
      super("evalsettings", "Settings");
      this.haveIntegration = haveIntegration;
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      if (this.haveIntegration) {
        // Keys and labels are paired by index; "auto" is the default method.
        ChoiceOptions blockNames = new ChoiceOptions(
                                                     new String[] 
                                                                { "auto", 
                                                                  "integration", 
                                                                  "summation" },
                                                     new String[] 
                                                                { "Auto",
                                                                  "Integration",
                                                                  "Summation" } 
                                                    );
        block.registerProp(new StringProp( "method", 
                                       "Method", "auto", blockNames));
        // The integration order must be a whole number of at least 0 and defaults to 4.
        // OneToOneEffect ties its effect to this feature.
        IntLowerBound range = new IntLowerBound(0);
        block.registerProp(new ParamValueProperty("intorder", 
                                                      "Integration_order", 4,
                                                      range), new OneToOneEffect(feature));
      }
      // A toggle widget whose "on" option owns the geometry-level choice, so the level is only
      // offered while the toggle is on.
      ChoiceProperty active = new ChoiceProperty("showlevel", 
                                                 "Show data set level", "on", 
                                                 new String[] { "on", "off" }, 
                                                 new String[] { "On", "Off" } );
      active.annotate().setWidgetType(IAnnotation.WidgetType.TOGGLE);
      block.registerProp(active);
      // Values come from LevelDimensionHelper.levelNames with the first entry as default, and
      // labels come from this block's own levelNames array.
      active.registerProp("on", new ChoiceProperty( "level", 
                                                     "Geometry_level", 
                                                     LevelDimensionHelper.levelNames[0],
                                                     LevelDimensionHelper.levelNames, 
                                                     EvalSettingsBlock.levelNames) );
      
      // The probe tag is hidden, transient and internal, so it is not shown and defaults to
      // "none".
      Property probe = new StringProp( "probetag", "Probe_tag", "none" );
      probe.annotate().setHidden().setTransient().setInternal();
      block.registerProp(probe);
    }

    /**
     * Return default values for this panel. This implementation returns true.
     */
    public boolean isDefaultExpanded() {
      return true;
    }

    /**
    * This method is called right after the standard post processing event handlers have been registered.
    * The specific post processing block can add additional event handlers for properties and entity events.
    *
    * @param mem the model event manager to use
    * @param propFeature the feature to attach the event handler to
    */
    @Override
    protected void onRegisterEventHandlers(final ModelEventManager mem, final PropFeature propFeature) {
      // Add entity event handler for the geometry level
      PostEventHandler ev = SelectionVisibilityEvent.getInstance();
      ev.onAttach(propFeature, mem);
      // The selection-visibility handler receives attribute entity events on the feature, the same
      // way SolnumEventHandler does in JoinDataBlock.
      mem.addEntityEventHandler(propFeature, ENTITY_EVENT_TYPES.ATTRIBUTE, 30,
          propFeature, ev.getEventType().toString(), false);

    }

    @Override
    public ArrayList<String> getMaskedProps(){
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("method");
      mask.add("order");
      mask.add("orderactive");
      mask.add("level");
      mask.add("probetag");
      return mask;
    }
  }
  

  /**
   * This block defines how two joined data sets are combined.
   */
  public static class JoinCombinationBlock extends PostBlock {

    /**
     * Constructor.
     */
    public JoinCombinationBlock() {
      super("joincomb", "Combination");
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
        
      // Keys are paired by index with the labels below, and "difference" is the default method.
      final String[] blockNames = { "difference", "explicit", "general", "product", "quotient", "sum"};
      final String[] labels = { "Difference", "Explicit", "General", 
                                "Product[multiplication]",
                                "Quotient",
                                "Sum" };
      final ChoiceProperty method = new ChoiceProperty("method", "Method", 
          "difference", blockNames, labels);
      block.registerProp(method);
      // The free expression belongs only to the "general" method and defaults to "data1-data2".
      StringProp expr = new StringProp("expr", "Expression", "data1-data2" );
      method.registerProp("general", expr);
      // The localized help text is shown as a help widget, and only under the "explicit" method.
      final StringProp help = new StringProp("help", "Help", 
          FlLocale.getString("Use_the_X_and_Y_operators_to_refer_to_the_two_source_data_sets#data1#data2") );
      help.annotate().setWidgetType(IAnnotation.WidgetType.HELP_TEXT);
      method.registerProp("explicit", help);
    }

    /**
     * Return default values for this panel. This implementation returns true.
     */
    public boolean isDefaultExpanded() {
      return true;
    }
    @Override
    public ArrayList<String> getMaskedProps(){
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("method");
      return mask; 
    }
  }

  /**
   * This block defines the levels, either as a number or explicitly.
   */
  public static class LevelsBlock extends PostBlock {

    /**
     * Chooses the default number of levels: 20 for a space dimension of 1, 5 for any other value.
     */
    private final int spaceDim;

    /**
     * Constructor.
     */
    public LevelsBlock(final int spaceDim) {
      super("level", "Levels");
      this.spaceDim = spaceDim;
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // "number" reveals a level count, and "levels" reveals an explicit list; "number" is the
      // default.
      final ChoiceProperty levelMethod = new ChoiceProperty("levelmethod", 
                                            "Entry_method", "number", 
                                            new String[] { "levels", "number" }, 
                                            new String[] { "Levels", 
                                                           "Number_of_levels" } );
      // For example, spaceDim 1 gives 20 default levels, while 2 or 3 give 5.
      int defaultValue = (this.spaceDim == 1) ? 20 : 5;
      levelMethod.registerProp("number",
          new ParamValueProperty("number", "Total_levels",
              defaultValue, new IntLowerBound(1)));
      CompositeCheck unitCheck = new CompositeCheck();
      // The explicit list must hold at least one value, with no upper limit on its length.
      unitCheck.add(new ArrayLengthCheck(1, Integer.MAX_VALUE));
      // The check list also carries NoUnitProp for the feature, alongside the length limit.
      unitCheck.add(new NoUnitProp(feature));
      levelMethod.registerProp("levels", 
          new DoubleArrayProp("level", "Levels", new double[] {0},unitCheck));
      block.registerProp(levelMethod);
    }
    
    public boolean isDefaultExpanded() {
      return true;
    }
    @Override
    public ArrayList<String> getMaskedProps(){
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("level");
      return mask;
    }
  }

  /**
   * Registers a name, minimum and maximum for each parameter, with tags numbered from 1, and
   * offers static helpers that read them back in order.
   */
  public static class ParameterBoundsBlock extends PostBlock {

    /**
     * Number of parameters. It must be at most 3, since defaultNames and defaultLabels each hold
     * three entries.
     */
    private int parDim;
    private static final String[] defaultNames = new String[] { "s", "t", "u" };
    private static final String[] defaultLabels = new String[] { 
      "First_parameter", "Second_parameter", "Third_parameter" };

    /**
     * Create parameter block.
     */
    public ParameterBoundsBlock(final int parDim) {
      super("bounds", "Parameter_bounds");
      this.parDim = parDim;
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // For example, parDim 2 registers par1, parmin1, parmax1, par2, parmin2 and parmax2, with
      // names defaulting to "s" and "t" and bounds to 0 and 1.
      for (int i = 0 ; i < this.parDim ; i++){
        final Property name = new StringProp("par" + (i+1), "Name", defaultNames[i]);
        // Group titles are only set when there is more than one parameter, so a single parameter
        // shows no group heading.
        if (this.parDim > 1)
          name.annotate().setGroupTitle(defaultLabels[i]);
        block.registerProp(name);

        final Property min = new DoubleProp("parmin" + (i+1), "Minimum", "0");
        block.registerProp(min);
        final Property max = new DoubleProp("parmax" + (i+1), "Maximum", "1");
        block.registerProp(max);
      }
    }

    public boolean isDefaultExpanded() {
      return true;
    }

    /**
     * The loop index is zero-based but the tags are one-based, so names[0] reads "par1". parDim
     * must not exceed the number of parameters registered.
     */
    public static String[] readParamNames(final ResultBaseFeature feature, final int parDim){
      String[] names = new String[parDim];
      for(int i = 0 ; i < parDim ; i++){
        names[i] = feature.getString("par" + (i+1) );
      }
      return names;
    }
    /**
     * Minimums come back in the same one-based tag order as the names.
     */
    public static double[] readParamMins(final ResultBaseFeature feature, final int parDim){
      double[] mins = new double[parDim];
      for(int i = 0 ; i < parDim ; i++){
        mins[i] = feature.getDouble("parmin" + (i+1) );
      }
      return mins;
    }
    /**
     * Maximums come back in the same tag order as the names and minimums.
     */
    public static double[] readParamMaxs(final ResultBaseFeature feature, final int parDim){
      double[] maxs = new double[parDim];
      for(int i = 0 ; i < parDim ; i++){
        maxs[i] = feature.getDouble("parmax" + (i+1) );
      }
      return maxs;
    }
  }

  public static class ParameterBlock extends PostBlock{

    /**
     * One or two default parameter names. The constructor uses the array length, and collectProps
     * reads index 0, so the array must be non-null and non-empty. Entries beyond the second are
     * ignored.
     */
    private String[] parNames;
    public ParameterBlock(final String[] parNames) {
      // The title is plural only when more than one name is given.
      super("parameter", parNames.length > 1 ? "Parameters" : "Parameter");
      this.parNames = parNames;
    }

    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // One VariableNameCheck instance validates both parameter names.
      final VariableNameCheck parameters = new VariableNameCheck();
      final Property name1 = new StringProp( "par1", "Name",  this.parNames[0], parameters);
      // The group title is only set when a second parameter follows, so a single parameter shows
      // no heading.
      if (this.parNames.length > 1)
        name1.annotate().setGroupTitle("First_parameter");
      block.registerProp(name1);

      final Property min1 = new DoubleProp( "parmin1", "Minimum", "0");
      block.registerProp(min1);
      final Property max1 = new DoubleProp( "parmax1", "Maximum", "1");
      block.registerProp(max1);
      // The second triple is registered only when a second default name exists.
      if (this.parNames.length > 1){
        final Property name2 = new StringProp( "par2", "Name", this.parNames[1], parameters);
        name2.annotate().setGroupTitle("Second_parameter");
        block.registerProp(name2);

        final Property min2 = new DoubleProp( "parmin2", "Minimum", "0");
        block.registerProp(min2);
        final Property max2 = new DoubleProp( "parmax2", "Maximum", "1");
        block.registerProp(max2);
      }
    }

    public boolean isDefaultExpanded() {
      return true;
    }

    /**
     * dim is one-based here, unlike ExpressionsBlock.readExpression; dim 2 reads "par2".
     */
    public static String readParam(final ResultBaseFeature feature, final int dim){
      return feature.getString("par" + (dim));
    }
    public static double readParamMin(final ResultBaseFeature feature, final int dim){
      return feature.getDouble("parmin" + dim );
    }
    public static double readParamMax(final ResultBaseFeature feature, final int dim){
      return feature.getDouble("parmax" + dim );
    }
  }

  public static class ParametricSettingsBlock extends PostBlock{

    public ParametricSettingsBlock() {
      super("parametricsettings", "Settings");
    }

    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // The level scale must be at least 0 and defaults to 1.0.
      final LowerBoundCheck poseq = new LowerBoundCheck(0.0);
      block.registerProp(new DoubleProp("levelscale", 
          "Level_scale_factor", 1.0, poseq), new OneToOneEffect(feature), false);
      block.registerProp(new BooleanProp("seplevels", 
          "Separate_levels",  true));
    }

    public boolean isDefaultExpanded() {
      return true;
    }
    @Override
    public ArrayList<String> getMaskedProps(){
      ArrayList<String> mask = new ArrayList<String>();
      mask.add("scale");
      return mask;
    }
  }

  public static class ParticleSolutionBlock extends PostBlock{

    public ParticleSolutionBlock() {
      super("particle", "Particle_solution");
    }

    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // Reuses SolutionBlock's solution choice and geometry reference, so these tags and target
      // providers match the solution block.
      block.registerProp(SolutionBlock.createSolutionProp(feature));
      Property p;
      // The geometry reference is hidden here, while SolutionBlock shows it.
      p = SolutionBlock.createReference(feature, "geom");
      p.annotate().setHidden();
      block.registerProp(p);
      
      // The particle geometry name defaults to "pgeom".
      block.registerProp(new StringProp("pgeom", "Particle geometry", "pgeom"));
      
      // The frame property is hidden and defaults to the material frame. FrameCoordCheck is built
      // from the feature alone here.
      p = new StringProp("frametype", "Frame", FrameType.material.name(), new FrameCoordCheck(feature));
      p.annotate().setHidden();
      block.registerProp(p);

      // Add property for position string.
      String posStr = FlLocale.getString("Position") 
      + " " + FlLocale.getString("Dependent_variables").toLowerCase(FlLocale.getLocale());
      // Position degrees of freedom default to two entries.
      block.registerProp(new StringArrayProp(
          "posdof", posStr,  new String[] {"mod1.qx", "mod1.qy"}));

    }
    
    @Override
    protected void onRegisterEventHandlers(final ModelEventManager mem, final PropFeature propFeature) {
      // Uses the same handler wiring as SolutionBlock through its shared static method.
      SolutionBlock.addEvents(mem, propFeature);
    }


    public boolean isDefaultExpanded() {
      return true;
    }
  }

  
  /**
   * Advanced settings of a cut plane: optional normal variables.
   */
  public static class PlaneAdvancedBlock extends PostBlock {

    /**
     * Constructor.
     */
    protected PlaneAdvancedBlock() {
      super("planeadv", "Advanced");
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // The normal variables exist only under the "on" option.
      ChoiceProperty hasVar = new ChoiceProperty("hasnormal", "Define_normal_variables", "off", new String[] { "off", "on" }, new String[] {"Off", "On"} );
      block.registerProp(hasVar);
      String[] defaultNames = new String[] { "nx", "ny", "nz" };
      String[] refNames = new String[3];
      String[] varNames = new String[3];
      // For example, a feature tagged "cp1" gets default names "cp1nx", "cp1ny" and "cp1nz", and
      // the references "#nx", "#ny" and "#nz" name each entry.
      for (int i = 0 ; i < refNames.length ; i++){
        refNames[i] = "#" + defaultNames[i];
        varNames[i] = feature.getTag() + defaultNames[i];
      }
      final StringArrayProp normals =
        new StringArrayProp( "normal", "Normal_variables",
                                 varNames, 
                                 new ArrayLengthCheck(3, refNames, new VariableNameCheck()));
      normals.annotate().setVectorLayout();
      hasVar.registerProp("on", normals);
    }
  }

  /**
   * This block defines a single point or an axis point.
   */
  public static class PointDataBlock extends PostBlock {

    /**
     * Number of coordinates. It must be at most 3, because the axis names are copied from a
     * three-entry array.
     */
    private int spaceDim;
    /**
     * Switches the block title and point label between axis and point wording; the stored tag
     * stays "point" either way.
     */
    private boolean isAxis;

    /**
     * Initialize a point data block.
     * @param spaceDim number of coordinates
     */
    protected PointDataBlock(final int spaceDim, final boolean isAxis) {
      super ("pointdata", isAxis ? "Axis_data" : "Point_data");
      this.spaceDim = spaceDim;
      this.isAxis = isAxis;
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      String[] defaultNames = new String[] { "x", "y", "z" };
      final String[] spNames = new String[this.spaceDim];
      // Keeps only the first spaceDim axis names; spaceDim 2 gives {"x", "y"}.
      System.arraycopy(defaultNames, 0, spNames, 0, this.spaceDim);
      final CompositeCheck pointDoubleCheck 
        = new CompositeCheck();
      // The point must have exactly spaceDim entries named by the axis names, and it carries
      // length units for the dataset.
      pointDoubleCheck.add(new ArrayLengthCheck(this.spaceDim, spNames));
      pointDoubleCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
      final String pointTag = "point";
      final Property point = new DoubleArrayProp(pointTag, 
          this.isAxis ? "Axis" : "Point", 
              new double[this.spaceDim], pointDoubleCheck);
      // The label provider supplies axis names for all spaceDim entries, starting at axis 0.
      point.annotate().setLabelProvider((PropAnnotationInfo.LabelProvider) new AxisNameProp(0, this.spaceDim, feature, ""));
      // The allowed values depend on the "data" property, and the whole block is marked as
      // dependent on it as well.
      point.getCheck().setAllowedValuesDependProps(new String[] {"data" });
      block.registerProp(point);
      block.annotate().setDependProps(new String[] {"data"});
    }

    /**
     * Return default values for this panel. This implementation returns true.
     */
    public boolean isDefaultExpanded() {
      return true;
    }
    /**
     * Copies the first dim coordinates of the point into output.
     */
    public static void readPoint(final ResultBaseFeature feature, final int dim, final double[] output){
        // Copies the first dim entries of the stored "point" array, which must therefore hold at
        // least dim values; output must have room for dim values too.
        System.arraycopy(feature.getDoubleArray("point"), 0, output, 0, dim);
    }
  }

  /**
   * This block defines the points of a cut point data set: coordinates, a file, a grid or a regular grid.
   */
  public static class CutPointDataBlock extends PostBlock {

    /**
     * Number of coordinate axes to create per-axis properties for. It must be at most 3, since
     * spNames holds three names.
     */
    private int spaceDim;

    /**
     * Constructor.
     */
    protected CutPointDataBlock(final int spaceDim) {
      super("cutpointdata", "Point_data");
      this.spaceDim = spaceDim;
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // One choice selects how points are given, and each option owns its own properties below.
      final ChoiceProperty method = new ChoiceProperty("method", "Entry_method", "coords",
          new String[] { "coords", "file", "grid", "regulargrid" },
          new String[] { "Coordinates", "From_file", "Grid", "Regular_grid" });
      block.registerProp(method);
      String[] spNames = new String[] { "x", "y", "z" };
      // Each axis gets its own coordinate list, for example "pointx" and "pointy" when spaceDim is
      // 2. Every list starts empty and carries a number and length-unit check.
      for (int i = 0 ; i < this.spaceDim ; i++){
        CompositeCheck coordCheck = new CompositeCheck();
        coordCheck.add(NumberCheck.getInstance());
        coordCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
        final Property coords = new DoubleArrayProp("point" + spNames[i], spNames[i], new double[0], coordCheck);
        coords.annotate().setLabelProvider((PropAnnotationInfo.LabelProvider) new AxisNameProp(i, this.spaceDim, feature, ""));
        coords.getCheck().setAllowedValuesDependProps(new String[] {"data"});
        method.registerProp("coords", coords);
      }
      // The file option takes a single filename, browsed for opening with text or data file types.
      final Property filename = new StringProp("filename", "Filename", "");
      filename.annotate().setBrowse("Coordinate_file", PropAnnotationInfo.BrowseOperation.OPEN,
          new FlFileTypes.Type[] { FlFileTypes.Type.TEXT, FlFileTypes.Type.DATA });
      method.registerProp("file", filename);
      // Grid lines per axis use tags such as "gridx" and have the same empty default and checks as
      // the coordinate lists.
      for (int i = 0 ; i < this.spaceDim ; i++){
        CompositeCheck gridCheck = new CompositeCheck();
        gridCheck.add(NumberCheck.getInstance());
        gridCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
        final Property grid = new DoubleArrayProp("grid" + spNames[i], spNames[i], new double[0], gridCheck);
        grid.annotate().setLabelProvider((PropAnnotationInfo.LabelProvider) new AxisNameProp(i, this.spaceDim, feature, ""));
        grid.getCheck().setAllowedValuesDependProps(new String[] {"data"});
        method.registerProp("grid", grid);
      }
      // Regular grids take a point count per axis with a minimum of 1 and a default of 10,
      // labelled through the number-of-points provider.
      for (int i = 0 ; i < this.spaceDim ; i++){
        final Property regularGrid = new ParamValueProperty("regulargrid" + spNames[i], spNames[i], 10, new IntLowerBound(1));
        regularGrid.annotate().setLabelProvider(
            (PropAnnotationInfo.LabelProvider) new AxisNameProp(i, this.spaceDim, feature, "Number_of_X_points"));
        regularGrid.getCheck().setAllowedValuesDependProps(new String[] {"data"});
        method.registerProp("regulargrid", regularGrid);
      }
      // Boundary snapping is a top-level option and so applies to every entry method.
      block.registerProp(new BooleanProp("bndsnap", "Snap_to_closest_boundary", false));
      block.annotate().setDependProps(new String[] {"data"});
      // The hidden probe tag repeats the one in EvalSettingsBlock.
      Property probe = new StringProp( "probetag", "Probe_tag", "none" );
      probe.annotate().setHidden().setTransient().setInternal();
      block.registerProp(probe);
    }

    public boolean isDefaultExpanded() {
      return true;
    }
  }

  public static class ResolutionBlock extends PostBlock{

    /**
     * Used as the default value of the "res" property.
     */
    private int resDim;
    protected ResolutionBlock(final int resDim) {
      super("resolution", "Resolution");
      this.resDim = resDim;
    }

    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // The resolution must be at least 2.
      IntLowerBound range = new IntLowerBound(2);
      block.registerProp(new ParamValueProperty("res",
              "Resolution", this.resDim, range));
    }
    /**
     * Reads back the integer stored under the same "res" tag.
     */
    public static int readResolution(final ResultBaseFeature feature){
      return feature.getInt("res");
    }
  }

  /**
   * Advanced settings of a revolution data set.
   */
  public static class RevolutionAdvancedBlock extends PostBlock {

    /**
     * Number of space variables to define, at most 3. A value of 3 also adds the plane mapping
     * choice.
     */
    private final int spaceDim;

    protected RevolutionAdvancedBlock( final int spaceDim) {
      super ("revadv", "Advanced");
      this.spaceDim = spaceDim;
    }
    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // The plane mapping is only offered in three dimensions and defaults to "xz".
      if (this.spaceDim == 3){
        final ChoiceOptions planeChoices = new ChoiceOptions(
            new String[] {"xy", "xz" },
            new String[] { "X_plane#xy", "X_plane#xz" } );
        final Property mapPlane = new StringProp("planemap", 
            "Map_plane_to", "xz", planeChoices);
        block.registerProp(mapPlane);
      }

      ChoiceProperty hasVar = new ChoiceProperty("hasspacevars", 
          "Define_variables", "off", 
          new String[] {  "off", "on" }, 
          new String[] {  "Off", "On" });
      block.registerProp(hasVar);

      String[] defaultNames = new String[] { "x", "y", "z" };
      String[] spNames = new String[this.spaceDim];
      // Copies the first spaceDim axis names for the entry labels; spaceDim 2 gives {"x", "y"}.
      System.arraycopy(defaultNames, 0, spNames, 0, this.spaceDim);
      String[] spVarNames = new String[this.spaceDim];
      // Default variable names prefix the feature tag; for example, a feature tagged "rev1" in 2D
      // gets "rev1x" and "rev1y".
      for (int i = 0 ; i < this.spaceDim ; i++){
        spVarNames[i] = feature.getTag() + defaultNames[i];
      }
      // One VariableNameCheck is shared by the space variables and the angle variable.
      VariableNameCheck   spaceVarCheck = new VariableNameCheck();
      final Property spaceVars
        = new StringArrayProp( "spacevars", "Space_variables",
            spVarNames, 
            new ArrayLengthCheck(this.spaceDim, spNames, spaceVarCheck));
      spaceVars.annotate().setVectorLayout();
      hasVar.registerProp("on", spaceVars);

      // The angle variable defaults to the feature tag plus "phi" and, like the space variables,
      // exists only under "on".
      final  Property anglevar =  new StringProp("anglevar", "phi",
          feature.getTag() + "phi", spaceVarCheck);
      hasVar.registerProp("on", anglevar);
      anglevar.annotate().setVectorLayout();
    }
  }
  
  public static class RevolutionLayersBlock extends PostBlock{

    protected RevolutionLayersBlock() {
      super("revlayers", "Revolution_layers");
    }

    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // The "custom" option reveals an editable layer count, and "normal" is the default.
      ChoiceProperty revLayers = new ChoiceProperty("layermethod",
          "Number_of_layers", "normal", new String[] { "fine", "normal", "coarse", "custom" }, new String[] { "Fine", "Normal", "Coarse", "Custom" });
      block.registerProp(revLayers);
      // One lower bound of 3 is shared by the custom layer count and the hidden actual count.
      IntLowerBound range = new IntLowerBound(3);
      revLayers.registerProp("custom", 
          new ParamValueProperty("revlayers", "Layers", 50, range));
      // A hidden property with the same label and bounds as the custom count, defaulting to 50.
      final ParamValueProperty actualRevLayers = 
        new ParamValueProperty("actrevlayers", 
            "Layers", 50, range);
      actualRevLayers.annotate().setHidden();
      block.registerProp(actualRevLayers);
      // The converter is built for the "revolution" quantity with "deg" as its forced unit, and it
      // feeds the angle check below.
      com.zentaria.model.util.ForcedUnitConverter revolutionConverter = new com.zentaria.model.util.ForcedUnitConverter(feature.getModel(), feature.model(), "revolution", new String[] {"deg" });
      // One plane-angle unit check serves both angles.
      final UnitCheck angleUnit = new UnitCheck(PhysicalQuantityID.PLANEANGLE.dimension(), PhysicalQuantityID.PLANEANGLE.fieldName(), 
          revolutionConverter, feature);
      final DoubleProp startangle = new DoubleProp("startangle", "Start_angle", 0.0, angleUnit);
      block.registerProp(startangle);
      // The revolution angle defaults to 360 and the start angle to 0.
      final DoubleProp revangle = new DoubleProp("revangle", "Revolution_angle", 360.0, angleUnit);
      block.registerProp(revangle);
    }
  }

  public static class SolutionBlock extends PostBlock {

    /**
     * Created on the first getInstance call and returned unchanged by later calls.
     */
    private static SolutionBlock instance_ = null;
    protected SolutionBlock(){
      super("solution", "Solution");
    }

    public static SolutionBlock getInstance(){
      if(instance_ == null)
        instance_ = new SolutionBlock();
      return instance_;
    }

    /**
     * Registers the solution, geometry, frame, phase and scaling properties.
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {

      // The solution choice comes from the static factory that ParticleSolutionBlock also uses.
      block.registerProp(createSolutionProp(feature));

      // Phase shift and scaling factor are hidden and are separate tags from the visible "phase"
      // and "scalefactor" registered below.
      Property p = new DoubleProp("phaseshift", "Phase shift", 0.0);
      p.annotate().setHidden();
      block.registerProp(p);

      p = new DoubleProp( "scalingfactor", "Scaling_factor", 1.0);
      p.annotate().setHidden();
      block.registerProp(p);

      // Unlike ParticleSolutionBlock, the geometry reference stays visible here.
      Property solC = createReference(feature, "geom");
      block.registerProp(solC);

      // Now add frame; spatial if any physics plots in the spatial frame
      
      FrameType frameType = FrameType.material;
      // Starts from the material frame and switches to spatial at the first physics interface
      // whose application plots in the spatial frame. The loop stops there, so later interfaces
      // are not checked.
      for (Iterator it = feature.getModel().physics().iterator(); it.hasNext(); ) {
        Physics phys = (Physics) it.next();
        if( phys.getApp().plotInSpatialFrame() ) {
          frameType = FrameType.spatial;
          break;
        }
      }
      
      // The frame default is chosen per model when props are collected. FrameCoordCheck is tied to
      // the "geom" reference.
      block.registerProp(new StringProp( "frametype", 
          "Frame", 
          frameType.name(), 
          new FrameCoordCheck(feature, "geom")));
      
      
      // The converter is built for the "phase" quantity with "deg" as its forced unit, so the
      // phase defaults and converts as a plane angle.
      ForcedUnitConverter c = new ForcedUnitConverter(feature.getModel(), 
          feature.model(), "phase", new String[] {"deg"});
      final UnitCheck angleUnit = new UnitCheck(PhysicalQuantityID.PLANEANGLE.dimension(), PhysicalQuantityID.PLANEANGLE.fieldName(), c, feature);
      block.registerProp(new DoubleProp("phase", "Solution_at_angle_(phase)",
          "0", angleUnit));

      block.registerProp(new DoubleProp("scalefactor", 
          "Scale_factor", 1.0));
      // Hidden, transient and internal, as in the other blocks with a probe tag.
      Property probe = new StringProp( "probetag", "Probe_tag", "none" );
      probe.annotate().setHidden().setTransient().setInternal();
      block.registerProp(probe);
    }

    /**
    * Creates the geometry reference property. Its annotation resolves to the parent model
    * of the referenced geometry sequence.
    */
    public static Property createReference(final PropFeature feature, final String refName){
      // Checks that the referenced value is a valid geometry for this feature.
      GeometryReferenceCheck geomRefCheck = new GeometryReferenceCheck(feature);      
      final ReferenceProperty ref = new ReferenceProperty(refName, 
              "Model", geomRefCheck);

      // The target provider is evaluated later against the feature's current reference, not when
      // the property is created.
      ref.annotate().setTargetProvider(new PropAnnotationInfo.TargetProvider(){
        public Object getTarget() {
          // Casts the current reference under refName to a geometry sequence wrapper; with no
          // reference set, the provider returns null.
          GeomSequenceWrapper wgeomSeq = (GeomSequenceWrapper)feature.getReference(refName);
          if (wgeomSeq != null) {
            GeomSequence geomSeq = wgeomSeq.getWrappedGeomSequence();
            // A geometry from a save-point model is swapped for the current model's sequence with
            // the same tag. If the current model has no such tag, the target is null.
            if (geomSeq.getModel().isSavePoint()) {
              if (!feature.getModel().geom().hasTag(geomSeq.tag()))
                return null;
              geomSeq = feature.getModel().geom(geomSeq.tag());
            }
            // The target is the parent model of the resolved geometry sequence.
            return geomSeq.getParentModel();
          }
          return null;
        }
      });
      return ref;
    }
    /**
     * Creates the combobox of solutions assigned to the given feature. The
     * label in the panel is "Solution".
     * @param feature the feature to get the reference from
     */
    public static CompositeProperty createSolutionProp(final PropFeature feature) {
      // The tag is shared with the target provider below, which reads the feature value under it.
      final String tag = "solution";
      final ChoiceOptions vc = new ChoiceOptions(
                                            new String[] { "none" },
                                             new String[] { "None" } );
      final StringProp data = new StringProp(tag, 
                                                  "Solution", 
                                                  "none", 
                                                  vc);
      final CompositeProperty wrap = new CompositeProperty(data);
      // A null feature yields a null solution list. The reference treats "none" as the empty
      // value.
      wrap.setReference(SolutionReferenceFactory.create(feature, tag, 
              feature == null ? null : feature.getModel().sol(),
          "none", true, true, null));

      // Resolves to the solver sequence, or for stored solutions to the solution feature that refers to it.
      wrap.annotate().setTargetProvider(new PropAnnotationInfo.TargetProvider(){
        public Object getTarget(){
          final String propName = "solution";
          // "none" means no solution is selected, so the target is null.
          if(!"none".equals(feature.getString(propName))){
            SolverSequence solseq = (SolverSequence)feature.getReference(propName);
            // Solver sequences that are not stored solutions (STORE or PARAMSTORE) are their own
            // target.
            if( ! SOLSEQ_TYPES.STORE.equals(solseq.getSolType()) &&
                ! SOLSEQ_TYPES.PARAMSTORE.equals(solseq.getSolType()) )
              return solseq;
            // scan the solver sequences for a solution feature that refers to this solution.
            for (Iterator solIt = feature.getModel().sol().iterator(); solIt.hasNext(); ) {
              Iterator featIt = ((SolverSequence)solIt.next()).getFeature().iterator();
              while (featIt.hasNext()) {
                PropFeature pfeat = (PropFeature)featIt.next();
                if ( SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(pfeat.getOperation().getID())
                    && solseq.equals(pfeat.getReference("sol")) )
                  return pfeat;
              }
            }
            // Returns null when no solution feature refers to the stored solution.
            return null;
          }
          return null;
        }
      });
      return wrap;
    }

    /**
    * This method is called right after the standard post processing event handlers have been registered.
    * The specific post processing block can add additional event handlers for properties and entity events.
    *
    * @param mem the model event manager to use
    * @param propFeature the feature to attach the event handler to
    */
    @Override
    protected void onRegisterEventHandlers(final ModelEventManager mem, final PropFeature propFeature) {
      addEvents(mem, propFeature);
    }
    
    /**
     * Shared with ParticleSolutionBlock. One onAttach call precedes two registrations of the same
     * handler: every property change and every selection entity event on the feature.
     */
    public static void addEvents(final ModelEventManager mem, final PropFeature propFeature){
      // Add property event handler for the solution
      PostEventHandler ev = SolutionEventHandler.getInstance();
      ev.onAttach(propFeature, mem);
      mem.addPropertyEventHandler(propFeature, PROPERTY_EVENT_TYPES.ANYPROPERTY, 
                                  propFeature, ev.getEventType().toString(), false);
      // And attach to selection of things.
      mem.addEntityEventHandler(propFeature, ENTITY_EVENT_TYPES.SELECTION, 
          propFeature, ev.getEventType().toString(), false);
    }
    
    /**
     * Return default values for this panel. This implementation returns true.
     */
    public boolean isDefaultExpanded() {
      return true;
    }
  }

  /**
   * This block defines the parameterization of a surface.
   */
  public static class SurfaceParameterizationBlock extends PostBlock {

    /**
     * Constructor.
     */
    protected SurfaceParameterizationBlock() {
      super("surfaceparam", "Parameterization");
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // The choice defaults to paramName[0], and its values and labels are paired by index.
      final ChoiceProperty paramSelect =  new ChoiceProperty("param", 
          "x-_and_y-axes", paramName[0], paramName, paramLabel);
      block.registerProp(paramSelect);
      CompositeCheck unitCheck = new CompositeCheck();
      unitCheck.add(NumberCheck.getInstance());
      unitCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
      // Both expressions belong to the "expr" option, paramName[7]. They default to "x" and "y",
      // share one number and length-unit check, and use tags "exprx" and "expry".
      for (String dim : new String[] { "x", "y" }) {
        final StringProp expr = new StringProp("expr" + dim,
                                                        "x-axis#" + dim, dim, unitCheck);
        paramSelect.registerProp(paramName[7], expr);
      }
    }

    /**
     * Returns the names of the two parameter axes for the selected parameterization.
     */
    public static String[] readParamAxes(final PropFeature feature, final AbstractDataSetOperation resFeat){
      // Trace: "face" gives {"s1","s2"}; "expr" gives the two stored expressions; otherwise n is
      // the matched index minus one. "xy" (index 1) gives n=0 and coords {0,1}; "zx" (index 3)
      // gives n=2 and {2,0}; "yx" (index 4) gives n=3, which gives {0,1} swapped to {1,0}. An
      // unmatched value leaves n at 1, so it behaves like "xy".
      String param = feature.getString("param");
      String[] result;
      if (paramName[0].equals(param))
        result = new String[] { "s1", "s2" };
      else if (paramName[7].equals(param))
        result = new String[] { feature.getString("exprx"), feature.getString("expry") };
      else {
        int n = 1;
        for (int i = 1 ; i < paramName.length ; i++) 
          if (paramName[i].equals(param))
            n = i;
        n--;
        // resFeat must return at least three coordinate names, since indices go up to 2.
        final String[] coords = resFeat.getCoordNames(3);
        result = new String[] { coords[ n % 3 ], coords[ (n+1) % 3 ] };
        // Indices 4 to 6 are the reversed planes; they reuse the forward pair and swap it.
        if (n >= 3){
          String tmp = result[0];
          result[0] = result[1];
          result[1] = tmp;
        }
      }
      return result;
    }
    /**
     * The index positions carry meaning: 0 is the face parameters, 1 to 3 are forward planes, 4 to
     * 6 are their reversed forms, and 7 is the expression. readParamAxes depends on this order,
     * and paramLabel is paired by index.
     */
    private static final String[] paramName = new String[] { "face", "xy", "yz", "zx", "yx", "zy", "xz", "expr" };
    private static final String[] paramLabel = new String[] { 
      "Surface_parameters", "xy-plane", 
      "yz-plane", "zx-plane", "yx-plane", "zy-plane", "xz-plane", "Expression"  };

    /**
     * Return default values for this panel. This implementation returns true.
     */
    public boolean isDefaultExpanded() {
      return true;
    }
  }

  // Geometry level and space dimension properties and their evaluation.
  public static class LevelDimensionHelper{

    /**
    * These strings are paired with their names for the pull down.
    * The index in this array matches the index in levelDims.
    */
    public final static String[] levelNames = new String[] { "fromdataset", "volume", "surface", "line", "point" };
    /**
     * Labels paired by index with levelNames.
     */
    public final static String[] infoNames = new String[] { "Take_from_data_set", "Volume[geometry]", "Surface", "Line", "Point" };
    /**
     * Entity dimension for each level name. Index 0, "fromdataset", maps to -1 because the level
     * is then taken from the data set.
     */
    public final static int[] levelDims = new int[] { -1, 3, 2, 1, 0 }; // levelDims[0] is invalid so -1

    /**
     * Returns the space-dimension choice and the geometry-level choice, both defaulting to
     * "fromdataset".
     */
    public static Property[] createLevelProps(final PropFeature feature){
      ChoiceProperty sdim = new ChoiceProperty( "sdim", "Space_dimension", 
                                                "fromdataset",
                                                new String[] { "fromdataset", "0", "1", "2", "3" },
                                                new String[] { "Take_from_data_set", "0", "1", "2", "3" });

      ChoiceProperty blockNames =
        new ChoiceProperty( "level", "Geometry_level", 
                            LevelDimensionHelper.levelNames[0],
                            LevelDimensionHelper.levelNames, 
                            LevelDimensionHelper.infoNames );
      return new Property[] { sdim, blockNames };
    }

    /**
     * Masks the same two tags that createLevelProps creates.
     */
    public static void addMaskedProps(final ArrayList<String> mask){
      // see LevelDimensionHelper.createLevelProps
      for (String s : new String[]{ "level", "sdim" })
          mask.add(s);
    }
    
    /**
     * Resolves the space dimension and the entity level to use. Both are
     * taken from the data set unless set explicitly.
     */
    public static  IntPair resolveDims(final PropFeature feature, final DatasetFeature dataset, final AbstractDataSetOperation props){

      //sets the localSDim
      String s_s = feature.getString("sdim");
      // "fromdataset" takes the largest coordinate dimension of the operation; any other value is
      // parsed as an integer, so only "0" to "3" are expected.
      int sdim = -1;
      if( LevelDimensionHelper.levelNames[0].equals(s_s))
        // this is the max dim
        sdim = ArrayUtil.max(props.getCoordDims()); 
      else
        // this is the sdim specified by the user
        sdim = Integer.parseInt(s_s);

      // sets the level
      
      int level = -2;
      // Any stored level other than "fromdataset" is mapped through levelDims; for example, "line"
      // gives 1.
      if( ! LevelDimensionHelper.levelNames[0].equals(feature.getString("level")) ){
        // level is explicitly set
        String levelKey = feature.getString("level");
        // An unmatched level key falls back to 3.
        level = 3;
        for(int iName = 0 ; iName < LevelDimensionHelper.levelNames.length ; iName++){
          if (levelKey.equals(LevelDimensionHelper.levelNames[iName])){
            level = LevelDimensionHelper.levelDims[iName];
          }
        }
      } else {  // Do the default behavior that sets level.
        // Operations that support refinement always use level 0 here.
        if (props.supportsRefinement()){
          level = 0;
        }else{
          // Otherwise the level starts at the operation's space dimension. For a base data set
          // with a geometry sequence and a non-geometry selection, it becomes the highest selected
          // dimension; an empty selection-dimension array keeps the space dimension.
          level = props.getSDim();
          if (props.isBaseDataSet() && props.getEMFGeomSequence() != null && 
            dataset.hasSelection() && !dataset.selection().isGeom() ){
            // For a base data set with a non-geometry selection use the highest selected dimension.
              int[] selDims = dataset.selection().dimension();
            if( selDims.length > 0)
              level = ArrayUtil.max(selDims);
          }
        }
      }
      // The placeholder -2 is overwritten on every path, since each branch assigns a level. The
      // pair holds the space dimension first and the level second.
      return new IntPair(sdim, level);
    }

    // Just say what the entity level is from the menu.

    public static int levelDim(final PropFeature feature){

      // Unlike resolveDims, "fromdataset" maps directly to its table entry -1 here, and an
      // unmatched key gives 3.
      String levelKey = feature.getString("level");
      int level = 3;
      for(int iName = 0 ; iName < LevelDimensionHelper.levelNames.length ; iName++){
        if (levelKey.equals(LevelDimensionHelper.levelNames[iName])){
          level = LevelDimensionHelper.levelDims[iName];
        }
      }
      return level;
    }
  }

  /**
   * This block defines a line, either a line or an axis.
   *
   */
  public static class LineDataBlock extends PostBlock {

    /**
     * Number of coordinates in the point, direction and matrix properties.
     */
    private int dim;
    private boolean isAxis;
    /**
     * Default point, resized to dim entries by the constructor.
     */
    private double[] point;
    /**
     * Default direction, added to the point to form the default second point.
     */
    private double[] direction;
    /**
     * When true, collectProps adds the additional parallel lines option.
     */
    private boolean parallelOption;

    public LineDataBlock(final int dim, final boolean isAxis, final boolean parallelOption, final double[] point, final double[] direction){
      super("linedata", isAxis ? "Axis_data" : "Line_data");
      this.dim = dim;
      this.isAxis = isAxis;
      this.parallelOption = parallelOption;
      // Copies at most dim entries and leaves the rest zero; for example, dim 3 with point {1, 2}
      // gives {1, 2, 0}. Inputs longer than dim are truncated.
      this.point = new double[dim];
      System.arraycopy(point, 0, this.point, 0, Math.min(dim, point.length));
      this.direction = new double[dim];
      System.arraycopy(direction, 0, this.direction, 0, Math.min(dim, direction.length));
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      final String[] allSpcDimNames = new String[] {"x", "y", "z"};
      final String[] spaceDimNames = new String[dim];
      // The first and second points
      final ChoiceProperty method 
        = new ChoiceProperty("method", this.isAxis ? "Axis_entry_method" : "Line_entry_method",
            "twopoint", new String[] { "twopoint", "pointdir" }, new String[] { "Two_points", "Point_and_direction" },  new ManyToOneEffect(feature, "method"));
      System.arraycopy(allSpcDimNames, 0, spaceDimNames, 0, dim);
      final double[] secondPoint = new double[dim];
      // The default second point is point plus direction; point {0, 0} and direction {1, 0} give
      // {1, 0}.
      for (int i = 0 ; i < dim ; i++)
        secondPoint[i] = this.point[i] + this.direction[i];
      final String[] rowNames = new String[2];
      // Row names are "Point_X#1" and "Point_X#2", and the header check uses them for the two
      // matrix rows.
      for (int i = 0 ; i < 2 ; i++)
        rowNames[i] = "Point_X#" + (i+1);
      final ColumnHeaderProp rowHeader = new ColumnHeaderProp(2, dim, dim, feature, rowNames, true);
      // Row 0 is the start point and row 1 the second point, the layout readLineGeometry reads
      // back.
      final double[][] twopoint = new double[2][dim];
      for (int i = 0 ; i < dim ; i++){
        twopoint[0][i] = this.point[i];
        twopoint[1][i] = secondPoint[i];
      }

      // Default values
      Property pointDoubleMatrix;
        CompositeCheck pointDoubleMatrixCheck 
          = new CompositeCheck();
        pointDoubleMatrixCheck.add(rowHeader);
        pointDoubleMatrixCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
        pointDoubleMatrix = new DoubleMatrixProp("genpoints", 
            "Points", twopoint, pointDoubleMatrixCheck);
      // The allowed values of the point matrix depend on the "data" property.
      pointDoubleMatrix.getCheck().setAllowedValuesDependProps(new String[] {"data"});
      method.registerProp("twopoint", pointDoubleMatrix);
      // The bounded option applies only to lines, not axes, and only under the two-point method.
      if (!this.isAxis)
        method.registerProp("twopoint", new BooleanProp("bounded", 
            "Bounded_by_points", true));

      // One ComponentDescriptions instance is placed in both the point and direction checks, so
      // the later setUseDataset call acts on the instance those checks hold.
      ComponentDescriptions compCheck
        = new ComponentDescriptions(this.dim, this.dim, this.dim, feature, "");
      compCheck.setUseDataset(false);
      CompositeCheck pdpointCheck 
        = new CompositeCheck();
      pdpointCheck.add(compCheck);
      pdpointCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
      final Property pdpoint = new DoubleArrayProp("pdpoint", "Point", 
                                                                                     this.point, pdpointCheck);
      pdpoint.getCheck().setAllowedValuesDependProps(new String[] {"data"});
      pdpoint.annotate().setVectorLayout();
      method.registerProp("pointdir", pdpoint);
      CompositeCheck pddirCheck 
        = new CompositeCheck();
      pddirCheck.add(compCheck);
      pddirCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
      final Property pddir = new DoubleArrayProp("pddir", "Direction", 
                                                                                    this.direction, pddirCheck);
      pddir.getCheck().setAllowedValuesDependProps(new String[] {"data"});
      pddir.annotate().setVectorLayout();
      method.registerProp("pointdir", pddir);
      
      block.registerProp(method);
      // Now add the parallel option.
      compCheck.setUseDataset(true);
      // Parallel lines exist only when the constructor asked for them. Their distances list starts
      // empty and belongs to the "on" option.
      if (this.parallelOption){
        // Number of additional parallel lines
        final ChoiceProperty parallelOn = 
          new ChoiceProperty("genparaactive", 
              "Additional_parallel_lines", "off", 
              new String[] { "on", "off" }, new String[] {"On", "Off"},
              new ManyToOneEffect(feature, "genparaactive"));
        // Distances
        final CompositeCheck unitCheck = new CompositeCheck();
        unitCheck.add(NumberCheck.getInstance());
        unitCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
        final String paraName = "genparadist";
        final DoubleArrayProp planeDoubles = new DoubleArrayProp( paraName, "Distances","", unitCheck);
        parallelOn.registerProp("on", planeDoubles);
        block.registerProp(parallelOn);
      }
      block.annotate().setDependProps(new String[] {"data"});
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#isDefaultExpanded()
     */
    public boolean isDefaultExpanded() {
      return true;
    }
    @Override
    public ArrayList<String> getMaskedProps(){
      ArrayList<String> mask = new ArrayList<String>();
      // Masks every line tag except "bounded".
      for (String s : new String[] { "genparaactive", "genparadist", 
          "genpoints", "method", "pddir", "pdpoint"})
          mask.add(s);
      return mask;
    }

    /**
     * Reads the line as a point and a unit direction.
     * @param feature the feature holding the line properties
     * @param dim number of coordinates
     * @param point receives the point
     * @param direction receives the direction in its first column
     */
    public static void readLineGeometry(final ResultBaseFeature feature, final int dim, final double[] point, final double[][] direction){
      final String propName = "method";
      // With "twopoint", the point is the first matrix row and the direction is row 1 minus row 0;
      // any other method reads "pdpoint" and "pddir" directly.
      final String method = feature.getString(propName);
      double[] dir = new double[dim];
      final double[] pnt;
      if (method.equals("twopoint")){
        final double[][] points = feature.getDoubleMatrix("genpoints");
        pnt = points[0];
        for (int i = 0 ; i < dim ; i++)
          dir[i] = points[1][i] - points[0][i];
      }else{
        pnt = feature.getDoubleArray("pdpoint");
        dir = feature.getDoubleArray("pddir");
      }
      // Normalizes the direction, and a zero vector becomes the first unit axis. For example,
      // points (0,0) and (3,4) give norm 5 and direction (0.6, 0.8).
      double norm = ArrayUtil.norm(dir);
      if (norm == 0){
        dir = new double[dim];
        dir[0] = 1.0;
      }else
        ArrayUtil.scaleInPlace(dir, 1.0 / norm);
      // point must hold dim entries and direction needs dim rows. Only column 0 of direction is
      // written.
      for (int i = 0 ; i < dim ; i++){
        point[i] = pnt[i];
        direction[i][0] = dir[i];
      }
    }

  }

  /**
   * This block defines cut planes.
   *
   * Properties:
   *
   * quickplane:      defines the plane in three dimensions
   * quickx:          x-coordinates, a list of doubles
   * quickxmethod:    whether to specify the number of x-planes or the coordinates
   * quickxnumber:    number of x-planes
   * genpara:         whether to specify the number of parallel planes or their distances
   * gennumber, gendistance: the number and distances
   */
  public static class PlaneDataBlock extends PostBlock {

    /**
     * Forward planes come first and their reversed forms are at indices 3 to 5. fillPlaneFrame and
     * createSampling rely on this order.
     */
    private static final String[] planeName = new String[] { "xy", "yz", "zx", "yx", "zy", "xz" };
    private static final String[] planeLabel = new String[] { "X_planes#xy", "X_planes#yz", "X_planes#zx", 
                                                              "X_planes#yx", "X_planes#zy", "X_planes#xz" };
    /**
     * True in three dimensions, where each quick plane gets its own entry method, general planes
     * get a parallel option, and the interactive shift is added.
     */
    private final boolean threeSpaceDims;
    /**
     * Adds the separate "genparadist" parallel option at the top level.
     */
    private final boolean allowParallelPlanes;

    // The coordinate normal to each plane in planeName.
    private static final String[] possibleCoord = new String[] { "z", "x", "y", "z", "x", "y" };

    /**
     * Constructor.
     * @param threeSpaceDims true if there are three spatial variables
     **/
    protected PlaneDataBlock(boolean threeSpaceDims, boolean allowParallelPlanes) {
      super("planedata", "Plane_data");
      this.threeSpaceDims = threeSpaceDims;
      this.allowParallelPlanes = allowParallelPlanes;
    }

    /**
     * Create a plane data block without the 2D parallel planes option.
     */
    public static PlaneDataBlock create(final boolean threeSpaceDims) {
      // Builds a block with the top-level parallel planes option turned off.
      return new PlaneDataBlock(threeSpaceDims, false);
    }

    /* (non-Javadoc)
     * @see com.zentaria.post.PostBlock#collectProps(com.zentaria.nativeutil.properties.PropertySet, com.zentaria.model.internal.PropFeature)
     */
    @Override
    public void collectProps(final PropertySet block, final PropFeature feature) {
      // Plane type
      final ChoiceProperty planeType = new ChoiceProperty("planetype",
          "Plane_type", "quick", 
          new String[] { "quick", "general" }, 
          new String[] { "Quick", "General"},  new ManyToOneEffect(feature, "planetype"));
      String[] planes = PlaneDataBlock.planeName;
      String[] planesLabels = PlaneDataBlock.planeLabel;

      // In three dimensions only the first three planes, "xy", "yz" and "zx", are offered, with
      // labels trimmed to match.
      if (this.threeSpaceDims){
        planes = new String[3];
        System.arraycopy(PlaneDataBlock.planeName, 0, planes, 0, 3);
        planesLabels = new String[3];
        System.arraycopy(PlaneDataBlock.planeLabel, 0, planesLabels, 0, 3);
      }
      // The default plane is "yz", which is offered in both layouts.
      ChoiceProperty quickPlane
        = new ChoiceProperty( "quickplane", "Plane", "yz", planes, planesLabels,  new ManyToOneEffect(feature, "quickplane"));

      if (this.threeSpaceDims){
        // In three dimensions each plane's normal coordinate gets its own method, count and list;
        // "xy" uses "quickzmethod", "quickznumber" and "quickz". Counts default to 5 with a
        // minimum of 1, and lists need at least one value.
        for (int i = 0 ; i < 3 ; i++){
          final String dim = PlaneDataBlock.possibleCoord[i];
          final ChoiceProperty quickMethod =
            new ChoiceProperty("quick" + dim + "method", "Entry_method", "number", 
                new String[] { "coord", "number" }, 
                new String[] { "Coordinates" , "Number_of_planes" },  new ManyToOneEffect(feature, "quick" + dim + "method"));
          final int planeNumber = 5;
          quickMethod.registerProp("number",
              new ParamValueProperty("quick" + dim + "number", "Planes", planeNumber, new IntLowerBound(1)));
          final CompositeCheck unitCheck = new CompositeCheck();
          unitCheck.add(new ArrayLengthCheck(1, Integer.MAX_VALUE));
          unitCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
          quickMethod.registerProp("coord", 
              new DoubleArrayProp("quick" + dim, dim + "-coordinates", "0", unitCheck));
          quickPlane.registerProp(PlaneDataBlock.planeName[i], quickMethod);
        }
      }else{
        // Otherwise each normal coordinate gets one scalar, and planes sharing a normal share it:
        // i % 3 maps "xy" and "yx" both to "quickz".
        Property[] props = new Property[3];
        for (int i = 0 ; i < 3 ; i++){
          final CompositeCheck unitCheck2 = new CompositeCheck();
          unitCheck2.add(NumberCheck.getInstance());
          unitCheck2.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
          props[i] = new DoubleProp("quick" + possibleCoord[i], 
                         possibleCoord[i] + "-coordinates", "0", unitCheck2);
        }
        for (int i = 0 ; i < 6 ; i++){
          quickPlane.registerProp(PlaneDataBlock.planeName[i], props[i % 3]);
        }
      }
      planeType.registerProp("quick", quickPlane);

      // Now the general properties
      final ChoiceProperty planeMethod
        = new ChoiceProperty("genmethod", "Plane_entry_method", "threepoint", 
            new String[] { "threepoint", "pointnormal" },
                           new String[] { "Three_points", "Point_and_normal" },
                           new ManyToOneEffect(feature, "genmethod"));

      CompositeCheck genMatCheck 
        = new CompositeCheck();
      // Three points by three coordinates. The default points are the origin and the two unit
      // points along x and y, which define the xy plane.
      genMatCheck.add(new MatrixSizeCheck(3, 3, new String[] { "x", "y", "z",
          "Point_X#1", "Point_X#2", "Point_X#3"}));
      genMatCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
      planeMethod.registerProp("threepoint", 
          new DoubleMatrixProp("genpoints", "Points", 
              new String[][] { {"0", "0", "0" },{"1", "0", "0" }, {"0", "1", "0" } },
              genMatCheck));
      // One length check of exactly three named entries is shared by the point and the normal.
      final ArrayLengthCheck spaceDoubles 
        = new ArrayLengthCheck(3, new String[] { "x", "y", "z" });
      CompositeCheck genPointCheck 
        = new CompositeCheck();
      genPointCheck.add(spaceDoubles);
      genPointCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
      final Property point = new DoubleArrayProp("genpnpoint", "Point", 
          new double[] { 0.0, 0.0, 0.0 }, genPointCheck);
      point.annotate().setVectorLayout();
      planeMethod.registerProp("pointnormal", point);
      CompositeCheck genVectCheck 
        = new CompositeCheck();
      genVectCheck.add(spaceDoubles);
      genVectCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
      // The normal defaults to the z axis, matching the default point-and-normal plane.
      final Property normal = new DoubleArrayProp("genpnvec", "Normal", 
          new double[] { 0.0, 0.0, 1.0 }, genVectCheck);
      normal.annotate().setVectorLayout();
      planeMethod.registerProp("pointnormal", normal);
      // General property
      planeType.registerProp("general", planeMethod);
      // Now add the parallel option.
      if (this.threeSpaceDims){
        // Number of additional parallel planes
        final ChoiceProperty parallelOn = 
          new ChoiceProperty("genparaactive", 
              "Additional_parallel_planes", "off", 
              new String[] { "on", "off" }, new String[] {"On", "Off"},
              new ManyToOneEffect(feature, "genparaactive"));
        final  ChoiceProperty  paraMethod
          = new ChoiceProperty("genpara", "Entry_method", "number", 
              new String[] { "number", "distance" }, 
              new String[] { "Number_of_planes", "Distances" },
              new ManyToOneEffect(feature, "genpara"));
        // Number of planes
        paraMethod.registerProp("number",
            new ParamValueProperty("gennumber", "Planes", 4, new IntLowerBound(0)));
        // Distances
        final CompositeCheck unitCheck = new CompositeCheck();
        unitCheck.add(NumberCheck.getInstance());
        unitCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
        final String paraName = "gendistance";
        final DoubleArrayProp genDoubles
          = new DoubleArrayProp( paraName, "Distances","", unitCheck);
        paraMethod.registerProp("distance", genDoubles);
        parallelOn.registerProp("on", paraMethod);
        planeType.registerProp("general", parallelOn);
      }
      // Add the general plane type
      block.registerProp(planeType);
      // Add here additional parallel planes for 2D geometry.
      if (this.allowParallelPlanes){
        final ChoiceProperty parallelOn = 
          new ChoiceProperty("genparaactive", 
              "Additional_parallel_planes", "off", new String[] { "on", "off" }, new String[] {"On", "Off"},
              new ManyToOneEffect(feature, "genparaactive"));
        // Distances
        final CompositeCheck unitCheck = new CompositeCheck();
        unitCheck.add(NumberCheck.getInstance());
        unitCheck.add(new DatasetUnitProp(feature, PhysicalQuantityID.LENGTH.dimension()));
        final String paramName = "genparadist";
        final DoubleArrayProp planeDouble
          = new DoubleArrayProp( paramName, "Distances","", unitCheck);
        parallelOn.registerProp("on", planeDouble);
        block.registerProp(parallelOn);
      }
      block.annotate().setDependProps(new String[] {"data"});      
      
      
      // Interactive shift is three-dimensional only. The slider reads its range from the hidden,
      // transient "shiftminmax", which defaults to -1 to 1, and "actuallevels" is stored hidden.
      if(this.threeSpaceDims) {
        ChoiceProperty interactive = new ChoiceProperty("interactive", 
            "Interactive", "off", new String[] { "on", "off" }, new String[] {"On", "Off"} );
        block.registerProp(interactive);
        final DoubleProp levelDouble
          = new DoubleProp("shift", "Shift[displacement]", 0.0);
        levelDouble.annotate().setSlider(new PropAnnotationInfo.SliderInfo(true, "shiftminmax", 100));
        interactive.registerProp("on", levelDouble);
        
        final DoubleArrayProp minmax 
            = new DoubleArrayProp("shiftminmax", "Min/max", new double[] { -1.0, 1.0 });          
        minmax.annotate().setHidden().setTransient();
        block.registerProp(minmax);
        
        final DoubleArrayProp actuallevels 
            = new DoubleArrayProp("actuallevels", "Actual levels", "0");
        actuallevels.annotate().setHidden();
        block.registerProp(actuallevels);
                
      }        

    }

    @Override
    protected String[] getPropertyNames(final int pd) {
      // The three-dimensional layout names only "interactive" here, and the other layout names
      // nothing.
      if(this.threeSpaceDims) {
        return new String[] {"interactive"};
      } else {
        return new String[] {};
      }
    }
    
    /**
     * The plane data block does not use a one-column layout.
     */
    public boolean isOneCol(){
      return false; 
    }

    /**
     * Return default values for this panel. This implementation returns true.
     */
    public boolean isDefaultExpanded() {
      return true;
    }
    
    @Override
    public ArrayList<String> getMaskedProps(){
      // The base tags are masked in both layouts, and the three-dimensional ones only when
      // threeSpaceDims is set.
      ArrayList<String> mask = new ArrayList<String>();
            for (String s : new String[] { "quickx", "quicky", "quickz", "quickplane", "planetype", 
              "genpoints", "genpnpoint", "genpnvec" } ){
          mask.add(s);
      }
      if (this.threeSpaceDims){
        for (String s : new String[] { "quickxmethod", "quickymethod", "quickzmethod", 
            "quickxnumber", "quickynumber", "quickznumber", 
            "gendistance", "genmethod", "gennumber", "genpara", "genparaactive",
            "interactive", "shiftminmax", "actuallevels"}) {
          mask.add(s);
      }
      }
      return mask;
    }
    
    @Override
    public FlHashMap<String,StyleData> getStyleMap(final PropFeature feature, final PostBlock.RenderOptions options){
        FlHashMap<String,StyleData> map = new FlHashMap<String,StyleData>();
        // Styles are created only in three dimensions. Each update reads the feature's value when
        // it runs, not when the map is built.
        if(this.threeSpaceDims) {
            map.put("actuallevels", new StyleData(StyleData.Type.DOUBLE_ARRAY)   {
                @Override
                public void update(boolean addDefaultStyles){
                    setValues(feature.getDoubleArray("actuallevels"));
                }
            });            
            
            // The shift style is added only when all options are shown or interactive mode is on.
            if(options.showAll || "on".equals(feature.getString("interactive"))) {
                map.put("shift", new StyleData(StyleData.Type.DOUBLE)   {
                    @Override
                    public void update(boolean addDefaultStyles){
                        setValue(Double.valueOf(feature.getDouble("shift")));
                    }                
                });
            }
        }
        
      return map; 
    }
    
    /**
     * Fills point and the two in-plane directions as columns 0 and 1 of direction. direction needs
     * three rows with at least two columns, and point needs at least three entries for the general
     * branches.
     */
    public static void fillPlaneFrame(final PropFeature feature, final int dim, final double[] point, final double[][] direction){
      if (feature.getString("planetype").equals("general")){
        // Fill the point
        if (feature.getString("genmethod").equals("threepoint")){
          final double[][] points = feature.getDoubleMatrix("genpoints");
          for (int i = 0 ; i < 3 ; i++){
            final double[] pnt = points[i];
            // Index 0 is handled first and sets point, so the later differences use it. The
            // defaults give columns (1,0,0) and (0,1,0).
            if (i != 0)
              for (int j = 0 ; j < 3 ; j++)
                direction[j][i-1] = pnt[j] - point[j];
            else
              // Copy corner point as the point
              System.arraycopy(pnt, 0, point, 0, dim);
          }
        }else{
          // Copy directly as the point
          System.arraycopy(feature.getDoubleArray("genpnpoint"), 0, point, 0, dim);
          // Copy the normal field
          double[] norm = feature.getDoubleArray("genpnvec");
          // Normalizes the normal, and a zero vector becomes the z axis.
          double normn = ArrayUtil.norm(norm);
          if (normn  == 0){
            norm = new double[] { 0.0, 0.0, 1.0 };
          }else{
            ArrayUtil.scaleInPlace(norm, 1.0 / normn);
          }
          // Find base directions
          final double[][] base = new double[3][3];
          final double[] uvec = new double[3];
          double minnorm = Double.POSITIVE_INFINITY;
          int mind = 0;
          // Each base[i] is the normal crossed with unit axis i. The smallest result marks the
          // axis most parallel to the normal.
          for (int i = 0 ; i < 3 ; i++){
            Arrays.fill(uvec, 0.0);
            uvec[i] = 1.0;
            ArrayUtil.crossInto(norm, uvec, base[i]);
            double nrmBasei = ArrayUtil.norm(base[i]);
            // Find the unit axis most parallel to the normal.
            if (nrmBasei < minnorm){
              minnorm = nrmBasei;
              mind = i;
            }
          }
          // The two directions to use for the new coordinate system axes
          final int[] isrt = new int[2];
          for (int i = 0 ; i < 2 ; i++){
            // Picks the two other axes in cyclic order; for example, mind 2 gives {0, 1}.
            isrt[i] = (mind + 1 + i) % 3;
          }
          // Do some cross products to ensure a 
          // right-handed coordinate system is created.
          final double[] factor = new double[] {1.0, 1.0};
          double dir = ArrayUtil.dot(norm, 
                            ArrayUtil.cross(base[isrt[0]], base[isrt[1]]));
          // A negative dot product flips the second direction so the frame stays right-handed with
          // respect to the normal.
          if (dir < 0.0)
            // In case the plane direction is created making it left-handed.
            factor[1] = -1.0;

          // Column i takes component isrt[i] of each of the three cross products. For normal
          // (0,0,1) this gives columns (0,-1,0) and (1,0,0), whose cross product is the normal.
          for (int i = 0 ; i < 2 ; i++){
            for (int j = 0 ; j < 3 ; j++)
              direction[j][i] = factor[i] * base[j][isrt[i]];
          }
        }
      }else{
        // Quick planes
        double quickpos = PlaneDataBlock.quickOffset(feature);
        // Array of position and normal of plane
        String plane = feature.getString("quickplane");
        // Which plane is it?
        int ip = OperationUtil.indicesOf(PlaneDataBlock.planeName,plane)[0];
        // Put coordinate in the proper place of an array with all entries zero
        Arrays.fill(point, 0.0);
        // (ip + 2) % 3 is the normal coordinate. "yz" (ip 1) puts the offset in x, matching
        // possibleCoord.
        point[(ip + 2) % 3] = quickpos;
        // Fill the correct entry of each direction vector with 1.
        for (int i = 0 ; i < 3 ; i++)
          Arrays.fill(direction[i], 0.0);
        // Forward planes map axis i to column i, and reversed ones swap columns. "yz" gives y then
        // z, while "zy" (ip 4) gives z in column 0 and y in column 1.
        for (int i = 0 ; i < 2 ; i++){
          // Reversed planes (yx, zy, xz) swap the two axes.
          int j = ip >= 3 ? 1 - i : i;
          direction[(ip + i) % 3][j] = 1.0;
        }
      }


    }
    private static String quickAxis(final PropFeature feat){
      String plane = feat.getString("quickplane");
      // Which plane is it?
      int ip = OperationUtil.indicesOf(PlaneDataBlock.planeName,plane)[0];
      String quickDim = PlaneDataBlock.possibleCoord[ip];
      return quickDim;
    }
    private static double quickOffset(final PropFeature feat){
      String propName = "quick" + quickAxis(feat);
      // The quick coordinate is a scalar in the two-dimensional layout and a list in three
      // dimensions. For a list only the first coordinate is used.
      if(feat.getOperation().getPropSet().getFromAllProperty(propName).getType().equals(Property.PropertyType.DOUBLE))
        return feat.getDouble(propName);
      else{      // First of the coordinates
        return feat.getDoubleArray(propName)[0];
      }
    }
    
    public static RangeData createSampling( final PropFeature feature, final AbstractDataSetOperation props, PostArgs factory){
      PropertySet ps = feature.getOperation().getPropSet();
      if (feature.getString("planetype").equals("general")){
        // General planes: a count gives gennumber + 1 samples (the base plane plus the extras), so
        // 4 gives 5. Distances give their values with a count one larger, and no parallel planes
        // gives a count of 1.
        if ("on".equals(feature.getString("genparaactive"))){
          final String propName = "genpara";
          if ("number".equals(feature.getString(propName))){
            // User supplied number of planes so return an empty range
            // whose count is the correct number.
            int levelNum = feature.getInt("gennumber") + 1;
            return new RangeData(levelNum);
          }else{
            double[] doubleArray = feature.getDoubleArray("gendistance"); 
            RangeData rd = new RangeData(doubleArray);
            rd.count = doubleArray.length + 1;
            return rd;
          }
        }else{
          return new RangeData(1);
        }
      }else{
        RangeData rd;
        // Currently, >2D uses a quick[x|y|z] as a double array/primitive.
        String qDim = quickAxis(feature);
        int count;
        // Coordinates or number
        if (ps.getFromAllProperty( "quick" + qDim + "method") != null && "number".equals(feature.getString( "quick" + qDim + "method"))){
          count = feature.getInt( "quick" + qDim + "number");
          // Evaluate the direction that is going to be used for this sampling of the range
          String planeName = feature.getString("quickplane");
          // Index of the normal coordinate, used to pick its min and max from the interleaved
          // range array returned below.
          int ip = (OperationUtil.indicesOf(PlaneDataBlock.planeName,planeName)[0] + 2) % 3;
          // Compute the range
          factory = new PostArgs( factory);
          factory.removeArg("ellogic");
          double[] d = props.getValues(((PostOperation) feature.getOperation()).getSDim(), factory );
          double min = d[2 * ip];
          double max = d[2 * ip + 1];
          double[] values = new double[count];
          for (int i = 0 ; i < count ; i++) {
            // Planes sit at the centres of count equal slices. For example, min 0, max 10 and
            // count 5 give 1, 3, 5, 7 and 9, with no plane on either bound.
            values[i] = min + (i + 0.5) / (count) * (max - min);
          }
          rd = new RangeData( values);
        }else{
          // User supplied coordinate(s).
          double[] darray = feature.getDoubleArray( "quick" + qDim);
          rd = new RangeData( darray);
        }
        return rd;
      }
    }

    public static double[] computePlaneLevels( final ResultFeature feature, final AbstractDataSetOperation props, final RangeData rd, PostArgs fact, final double[] plane_normal) {
      if (feature.getString("planetype").equals("general")) { // general
        // realMax_ receives the plane point, and planeCoords receives the two in-plane directions
        // as columns.
        double[] realMax_ = new double[3];
        double[][] planeCoords = new double[3][2];
        // get the point and coordinates
        PlaneDataBlock.fillPlaneFrame(feature, 3, realMax_, planeCoords);
        // get the normal information, compute unit normal of contour coord system
        double[][] diffs = ArrayUtil.transpose(planeCoords);
        // The normal is the cross product of the two directions and is not rescaled. level0 is the
        // point projected onto it, multiplied by the geometry scale when that scale is not 1.
        ArrayUtil.crossInto(diffs[0], diffs[1], plane_normal);
        double level0 = ArrayUtil.dot(realMax_, plane_normal);
        double geomScale = props.getGeomScale();
        if (geomScale != 1.0)
          level0 *= geomScale;
        if ("on".equals(feature.getString("genparaactive"))){
          final String propName = "genpara";
          if ("number".equals(feature.getString(propName))){
            fact = new PostArgs( fact);
            // create the expression.
            String s = NumericalTableBuilder.buildIsoExpression(props, plane_normal);
            PostData pd = props.evaluate(new ExpressionList(s,true),
                        fact, 3, 3, -100);
            double[] minMax = pd.getRange(0); // get the range
            pd.dispose();
            // evenly space levels adjacent to the bit we were given.
            int levelnum = rd.count;
            // Levels step evenly from level0, first upward below the max, then downward from
            // level0 - step to at least the min, capped at rd.count and sorted. For example, range
            // 0 to 10, count 5 and level0 3 give step 2 and levels 1, 3, 5, 7 and 9. A step of
            // zero or less gives an empty array.
            double step = (minMax[1] - minMax[0]) / levelnum;
            DoubleList levels = new DoubleList();
            if( step > 0) {
              for( double d = level0 ; d < minMax[1] ; d += step ) {
                if (levels.size() < levelnum )
                levels.add(d);
              }
              for( double d = level0 - step ; d >= minMax[0] ; d -= step ) {
                if (levels.size() < levelnum )
                levels.add(d);
              }
            }
            double[] retval = levels.toArray();
            Arrays.sort(retval);
            return retval;
          }else{
            // With distances, the result is level0 followed by level0 plus each distance, in the
            // order given and not sorted.
            DoubleList levels = new DoubleList();
            levels.add(level0);
            levels.addAll(ArrayUtil.plus(rd.values, level0));
            return levels.toArray();
          }
        }else{
          double[] localRD = new double[] {level0};
          return localRD;
        }
      }else{   // quick planes
        String quickDim = PlaneDataBlock.quickAxis(feature);
        double coord = 0.0;
        // Quick planes use the unit normal along the quick axis, for example x for "yz".
        Arrays.fill(plane_normal, coord);
        // Compute normal
        int ix = "x".equals(quickDim) ? 0 : ("y".equals(quickDim) ? 1 : 2);
        plane_normal[ix] = 1.0;
        double geomScale = props.getGeomScale();
        // Scaling replaces rd.values, and the returned array is rd.values itself, so callers share
        // it with the range.
        if (geomScale != 1.0){
          // Multiply the values by the geom scale.
          rd.values = ArrayUtil.times(rd.values, geomScale);
        }
        return rd.values;
      }
      
    }
  }

}
