package com.zentaria.post;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.internal.util.ViewEventManager;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.data.StyleDataEvent;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.events.PostEvent;
import com.zentaria.post.plot.PlotWindowEvent;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;

import org.eclipse.emf.ecore.EEnum;

/**
 * Base for result operations built from PostBlocks; blocks stay null until initialize runs, so the
 * block loops below need initialize to have run first.
 */
public abstract class PostOperation implements IPostBaseOperation {

   private String      operationId_;
   protected PostBlock[] blocks;
   protected SelectionBlock selectionBlock;

   protected int       sDim;

   protected ResultBaseFeature resultFeature;
   protected int[]     entityDims = new int[] { -1 };
   protected PropertySet propSet;

   public PostOperation(String id, int dim) {
      operationId_ = id;
      entityDims = new int[] { dim };
      propSet = new PropertySet(id + "props", id + "_properties");
   }

   abstract protected PostBlock[] createBlocks();

   /**
    * Order matters: preInitialize runs before the blocks exist, every block adds its properties to
    * propSet, and only then is the feature bound as resultFeature.
    */
   public final void initialize(PropFeature f) {
      if (f != null) {
         propSet.setUnitConverter(f.getConverter());
      }
      preInitialize(f);
      blocks = createBlocks();
      for (PostBlock block : blocks) {
         block.collectProps(propSet, f);
      }

      bindFeature(f);
   }

   public final void addEventHandlers(ModelEventManager m, PropFeature f) {
      for (PostBlock block : blocks) {
         block.addEventHandlers(m, f);
      }

      addOperationEventHandlers(m, f);
   }

   protected void addOperationEventHandlers(ModelEventManager m, PropFeature propFeature) { }

   public final void addClientEventHandlers(ModelEventManager m, PropFeature f) {
      for (PostBlock block : blocks) {
         block.registerEventHandlers(m, f);
      }

      addClientOperationEventHandlers(m, f);
   }

   protected void addClientOperationEventHandlers(ModelEventManager m, PropFeature propFeature) { }

   protected void preInitialize(PropFeature f) { }

   protected void bindFeature(PropFeature f) {
      resultFeature = (ResultBaseFeature)f;
   }

   @Override
   public void postCreateInit(PropFeature f) {
      for (PostBlock block : blocks) {
         block.postCreateInit(f);
         block.annotateProperties(f);
      }

      if (selectionBlock != null) {
         selectionBlock.fixSelection(f);
      }
   }

   @Override
   public ISelectionFilter getSelectionFilter(PropFeature feature) {
      if (selectionBlock != null) {
         return selectionBlock.createSelectionFilter(feature);
      }
      // Reaching here means the operation was asked for a filter although it has no selection
      // block; callers should check hasSelection first.
      throw new RuntimeException("Internal error in selection handling");
   }

   public SelectionBlock getSelectionBlock() {
      return selectionBlock;
   }

   @Override
   public String getDefaultName() {
      return this.getDescription();
   }

   public int getSDim() {
      return this.sDim;
   }

   public String getPlotAutoTitle() {
      throw new FlException("Operation_only_applicable_for_plot_groups");
   }

   protected PostArgs collectAllProps() {
      PostArgs args = new PostArgs();
      ArrayList<String> props = new ArrayList<>();
      for (PostBlock block : blocks) {
         props.addAll(block.getMaskedProps());
         block.applyNativeData(resultFeature, args);
      }

      // Properties masked by any block are handed to toProp together, after every block has
      // written its native data into args.
      propSet.toProp(args, props);
      return args;
   }

   public final String getID() {
      return operationId_;
   }

   public int getEntityDim() {
      return entityDims[0];
   }

   /** The series of the plot, one for each entity dimension; style maps are made per series. */
   public int[] getSeries() {
      return getEntityDims();
   }

   public int[] getEntityDims() {
      return entityDims;
   }

   public void setEntityDim(int entityDim) {
      // Replaces the whole array, so any extra dimensions from setEntityDimAt are dropped.
      this.entityDims = new int[] { entityDim };
   }

   public void setEntityDimAt(int index, int entityDim) {
      // Throws ArrayIndexOutOfBoundsException for an index past the current array, which has
      // length one after construction or setEntityDim.
      this.entityDims[index] = entityDim;
   }

   public int getEntityDimAt(int index) {
      return entityDims[index];
   }

   public final PropertySet getPropSet() {
      return propSet;
   }

   public boolean hasSelection() {
      if (selectionBlock != null) return true;
      return false;
   }

   public boolean isAttributeOperation() {
      return false;
   }

   public boolean isSingleton() {
      return false;
   }

   abstract public String[] getAllowedSubOperations();

   public final PostBlock[] getBlocks() {
      return blocks;
   }

   public StyleDataEvent createStyleEvent() {
      // Style data comes only from each block's default style map, using the dimension at index 0.
      StyleDataEvent ev = new PlotWindowEvent(resultFeature, getEntityDimAt(0), getSDim());
      for (PostBlock block : blocks) {
         FlHashMap<String, StyleData> map = block.getDefaultStyleMap(this.resultFeature);
         for (StyleData data : map.values()) {
            ev.addStyleData(data);
         }
      }
      return ev;
   }

   public StyleDataEvent createStyleEventFor(int dim) {
      PostBlock.RenderOptions opts;
      // dim is used both as the index into entityDims and as the render dimension, so it must be
      // within entityDims.length.
      StyleDataEvent ev = new PlotWindowEvent(resultFeature, getEntityDimAt(dim), getSDim());
      for (PostBlock block : blocks) {
         opts = new PostBlock.RenderOptions(dim, false, false, true);
         FlHashMap<String, StyleData> map = block.getStyleMap(resultFeature, opts);
         for (String s : map) {
            ev.addStyleData(map.get(s));
         }
      }

      // For anything other than a plot group, active child features add their block styles too;
      // the cast assumes every child operation is a PostOperation.
      if (!(resultFeature instanceof ResultFeature) || !((ResultFeature)resultFeature).isPlotGroup()) {
         for (PropFeature f : resultFeature.getFeature()) {
            PostOperation o = (PostOperation)f.getOperation();
            if (f.isActive()) {
               for (PostBlock block : o.blocks) {
                  opts = new PostBlock.RenderOptions(dim, false, false, true);
                  FlHashMap<String, StyleData> map = block.getStyleMap(f, opts);
                  for (String s : map) {
                     ev.addStyleData(map.get(s));
                  }
               }
            }
         }
      }
      return ev;
   }

   public RenderPostData[] getRenderData() {
      return null;
   }

   public String getPlotTitleSource() {
      return null;
   }

   public void plot(RenderPostData[][] nativeData) { }

   public void clearCache() { }

   public boolean isPlotGroupOnly() { return false; }

   public int getBaseExpressionEDim() { return sDim; }

   public void plotPreview(DatasetFeature df) {
      // Requires the dataset's operation to be an AbstractDataSetOperation, or the cast fails.
      setEntityDim(((AbstractDataSetOperation) df.getOperation()).getEntityDim());
   }

   // The db model's forms of the plot members (IPostOperation, IExportOperation); an operation of this layer
   // keeps its settings in its own properties.

   /** As the EMF form: the operation takes the element dimension of the previewed dataset. */
   public void plotPreview(com.zentaria.model.dbimodel.DatasetFeature df) {
      setEntityDim(((AbstractDataSetOperation) df.getOperation()).getEntityDim());
   }

   public void roughPreview() { }

   public String[] propertiesToStoreInLocalPropSet() { return new String[0]; }

   public void addLocalPropertySideEffects(com.zentaria.model.dbimodel.ResultFeature feature) { }

   /** A plot or attribute shows no table. */
   public com.zentaria.model.dbimodel.TableFeature getTable() { return null; }

   public void logDefaultProperties() { }

   /** A plot draws in its plot group's view; an attribute in the view of its plot. */
   public com.zentaria.model.dbimodel.ViewFeature prepareView(boolean isLegacyPlot) { return null; }

   /**
    * The units of a plot group's axes, LaTeX-formatted as a view of its data set's geometry gives
    * them: the geometry's length unit on each axis; null where the data set has no geometry.
    */
   public String[] getAxisUnits() {
      DatasetFeature dataset = DatasetUtil.getDataset(resultFeature);
      GeomSequence geom = dataset != null ? ((AbstractDataSetOperation) dataset.getOperation()).getEMFGeomSequence() : null;
      return geom != null ? FlStringUtil.array(getSDim(), FlStringUtil.laTeXUnit(geom.lengthUnit(), true)) : null;
   }

   public String[] getAxisBoundsProperties() { return new String[0]; }

   public double[] getAxisBoundsPadding() { return new double[0]; }

   public com.zentaria.util.classes.StringPair<String[], double[]> getAxisBoundsLimits() { return null; }

   public void handleEvent(ModelEntityEvent ee) {
      // The event tag must name a PostEvent constant, or valueOf throws IllegalArgumentException.
      PostEvent.createHandler(PostEvent.valueOf(ee.getTag())).onEntityChanged(resultFeature, ee);
   }

   public void handleEvent(ModelEntityListEvent ee) {
      PostEvent.createHandler(PostEvent.valueOf(ee.getTag())).onEntityListChanged(resultFeature, ee);
   }

   public void handleEvent(PropertyEvent pe) {
      PostEvent.createHandler(PostEvent.valueOf(pe.getTag())).onPropertyChanged(resultFeature, pe);
   }

   public void reInitializeThis() {
      // Skipped for features outside the model and while the model is a save point; otherwise only
      // the annotations are refreshed.
      if (!resultFeature.isInModel() || resultFeature.getModel().isSavePoint()) {
         return;
      }

      for (PostBlock block : blocks) {
         block.annotateProperties(resultFeature);
      }
   }

   public void postLoadInitializeThis() { }

   public void updateEditStatus(boolean editable) { }

   /** Names of the properties that control the axis grid: none unless the plot has axes of its own. */
   public String[] getAxisGridProperties() {
      return new String[0];
   }

   public void postLoadMigration(int from) { }

   public void extraInitializationOnShow() { }

   public void touchResultParameters() { }

   /** The post operations follow result parameters through their own event handlers. */
   public boolean isDependsOnResultParameter(java.util.Set<String> internalResultParameterVariables) {
      return false;
   }

   // The forms for the features of the db layer: the post operations are written for the EMF
   // layer, so each runs its EMF form on the feature's EMF view.

   public void reInitializeThis(com.zentaria.model.dbimodel.PropFeature feature) {
      reInitializeThis();
   }

   public void initialize(com.zentaria.model.dbimodel.PropFeature selfFeature, com.zentaria.model.dbimodel.PropFeature parentFeature, int outputDataGroup) {
      initialize(selfFeature == null ? NewFeature.view(this, outputDataGroup) : EmfView.view(selfFeature, PropFeature.class));
   }

   /**
    * The blocks register their handlers with an event manager of the view's model whose property and
    * attribute handlers the db model's event manager keeps (ViewEventManager): their events come to
    * handleEvent.
    */
   public void addEventHandlers(com.zentaria.model.util.EventManagerWrapper evtMgr, com.zentaria.model.dbimodel.PropFeature feature) {
      PropFeature f = EmfView.view(feature, PropFeature.class);
      addEventHandlers(new ViewEventManager(f.getModel(), evtMgr), f);
   }

   /**
    * A db event goes to its handler as the same event on the views: a property event with its values
    * (entities as their views), an attribute or a named event of one (ViewEventManager) as the change
    * of the EMF attribute.
    */
   public void handleEvent(com.zentaria.model.util.EventWrapper event) {
      ModelEventManager manager = new ViewEventManager(resultFeature.getModel(), new com.zentaria.model.util.EventManagerWrapper(event.getObject()));
      ModelEntity source = EmfView.view(event.getObject(), ModelEntity.class);
      if (event.isPropertyEvent()) {
         handleEvent(new PropertyEvent(manager, null, source, PROPERTY_EVENT_TYPES.PROPERTY, event.getPropName(),
               event.getOldValue() == null ? null : viewed(event.getOldPropertyValue()), event.getNewValue() == null ? null : viewed(event.getNewPropertyValue()), event.getTag()));
      } else if (ViewEventManager.attributeID(source, event) >= 0) {
         handleEvent(new ModelEntityEvent(manager, null, source, ENTITY_EVENT_TYPES.ATTRIBUTE, ViewEventManager.attributeID(source, event),
               viewed(event.getOldValue()), viewed(event.getNewValue()), -1, event.getTag()));
      } else {
         throw new FlException("X_is_not_available#IPostBaseOperation.handleEvent");
      }
   }

   /**
    * A db entity as its view, a db enum constant (a solution's type, its solver's mode) as the EMF layer's of its
    * name; any other value as it is.
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })
   private static Object viewed(Object value) {
      if (value instanceof Enum<?> constant && ModelPackage.eINSTANCE.getEClassifier(constant.getDeclaringClass().getSimpleName()) instanceof EEnum type)
         return Enum.valueOf((Class) type.getInstanceClass(), constant.name());
      return value instanceof com.zentaria.model.dbimodel.ModelEntity ? EmfView.view(value, ModelEntity.class) : value;
   }

   public void postCreateInit(com.zentaria.model.dbimodel.PropFeature self) {
      postCreateInit(EmfView.view(self, PropFeature.class));
   }

   // The EMF layer's features take no further steps of their operation when they get their GUI,
   // are duplicated or are disposed: nothing to do, nothing to keep.

   public void postCreateInitGUI(com.zentaria.model.dbimodel.PropFeature self) {
   }

   public java.util.Set<String> preDuplication(com.zentaria.model.dbimodel.PropFeature feature) {
      return new java.util.HashSet<String>();
   }

   public void dispose(com.zentaria.model.dbimodel.PropFeature feature) {
   }

   public ISelectionFilter getSelectionFilter(com.zentaria.model.dbimodel.PropFeature feature) {
      return getSelectionFilter(EmfView.view(feature, PropFeature.class));
   }

   public IPropBlock[] getBuildingBlocks() {
      return this.getBlocks();
   }
}
