/*
 * Static helpers that work out which dataset a result or plot feature draws its data from, by
 * following data-reference properties down to a base dataset, and from that find the model and
 * variable scope the feature should use. The scope feeds the short-name rewriting of expressions.
 * Other helpers copy parameters, file resources, functions, result tables and materials from one
 * model to another with the sender's history disabled. The rest decide autoplot and the plot
 * frame, and create one Solution dataset per geometry that a solution's fields use. Many lookups
 * exist twice, once for db features and once for the EMF layer (com.zentaria.model.internal), with
 * matching steps.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.dbimodel.CapeOpenFeature;
import com.zentaria.model.dbimodel.CapeOpenFeatureList;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.DatasetFeatureList;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.method.SolverSequenceListMethod;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.operationID.MaterialOperationID;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.PropertyContext;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.location.IModelSaveLocation;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Holds no state: every member is static, so the helpers can be called in any order.
 */
public class ModelPostUtil {

  // Model access
  public static IModel resolveModel(final PropFeature feat) {
    // Takes the attribute base into account by passing false for ignoreAttrBase.
    return resolveModel(feat, false);
  }

  /**
   * Attribute features are looked up through the feature that owns them, then through that owner's
   * base dataset. When ignoreAttrBase is false and the base dataset's operation resolves a model,
   * that model wins. In every other case the feature's own model is returned.
   */
  public static IModel resolveModel(final PropFeature feat, final boolean ignoreAttrBase) {
    PropFeature ownFeat = feat;
    DatasetFeature basedata;
    // An attribute feature holds no data reference of its own, so its owning feature is the one
    // whose dataset counts.
    if (feat.getOperation().isAttributeOperation()) {
      ownFeat = getContainerFeature(feat);
    }

    basedata = getBaseDataset(ownFeat);

    if (!ignoreAttrBase && basedata != null) {
      final IModel resolved = basedata.getOperation().resolveModel();
      if (resolved != null) {
        return resolved;
      }
    }
    // Uses feat, not ownFeat, so an attribute feature falls back to its own model even when its
    // owner was used for the lookup.
    return feat.getModel();
  }

  /**
   * Goes up two levels: a feature's container is its list, and that list's container is the owning
   * feature. Returns null when that grandparent is not a PropFeature; getBaseDataset(null) then
   * yields null, because getDataset returns null for a null feature.
   */
  private static PropFeature getContainerFeature(final PropFeature feat) {
    PrimitiveModelEntity cft = feat.getContainer().getContainer();
    if (cft instanceof PropFeature) {
      return (PropFeature) cft;
    }
    return null;
  }

  /**
   * Follows the same route as resolveModel, but asks whether the resolved model is a save point
   * instead of returning it. Without a base dataset, the feature's own model answers.
   */
  public static boolean isResolvedModelSavePoint(
      final PropFeature feat,
      final boolean ignoreAttrBase) {
    PropFeature ownFeat = feat;
    DatasetFeature basedata;
    if (feat.getOperation().isAttributeOperation()) {
      ownFeat = getContainerFeature(feat);
    }

    basedata = getBaseDataset(ownFeat);

    if (!ignoreAttrBase && basedata != null) {
      return basedata.getOperation().isResolvedModelSavePoint();
    }
    return feat.getModel().isSavePoint();
  }

  /**
   * Builds the dotted prefix for short variable names. A null feature gives "root.". Otherwise the
   * feature's base dataset is used; if it has none, the walk climbs to each enclosing PropFeature
   * in turn until one has a base dataset or the Model is reached.
   */
  public static String getScope(final PropFeature feature) {
    PrimitiveModelEntity container;
    DatasetFeature dataset = null;
    String theScope = null;

    if (feature == null) {
      return "root.";
    }
    dataset = getBaseDataset(feature);
    container = feature;
    while (dataset == null) {
      container = container.getContainer();
      // Skips lists and any other non-feature containers. The walk relies on every chain ending in
      // a Model.
      while (!(container instanceof PropFeature) && !(container instanceof Model)) {
        container = container.getContainer();
      }

      if (container instanceof Model) {
        break;
      }

      dataset = getBaseDataset((PropFeature) container);
    }
    if (dataset != null) {
      IDatasetOperation op = dataset.getOperation();
      if (op != null) {
        IGeomSequence geomSeq = op.getGeomSequence();
        if (geomSeq != null) {
          IModelNode modelNode = geomSeq.getParentModel();
          // A non-empty preferred component gives a component scope. For example, "comp1" yields
          // "root.comp1.". An empty one falls back to the geometry sequence's own scope.
          if (modelNode != null && !"".equals(modelNode.getPreferredComponent())) {
            theScope = ("root" + ".") + modelNode.getPreferredComponent() + ".";
          } else {
            theScope = geomSeq.scopeDot();
          }
        }
      }
    }

    // No dataset, no operation or no geometry sequence: the feature's own scope is used.
    if (theScope == null) {
      theScope = feature.scopeDot();
    }
    return theScope;
  }

  /** The same for a feature of the EMF layer. */
  public static String getScope(final com.zentaria.model.internal.PropFeature feature) {
    if (feature == null) {
      return "root.";
    }
    com.zentaria.model.internal.DatasetFeature dataset = getBaseDataset(feature);
    com.zentaria.model.internal.PrimitiveModelEntity container = feature;
    while (dataset == null) {
      container = container.getContainer();
      while (!(container instanceof com.zentaria.model.internal.PropFeature) && !(container instanceof com.zentaria.model.internal.Model)) {
        container = container.getContainer();
      }
      if (container instanceof com.zentaria.model.internal.Model) {
        break;
      }
      dataset = getBaseDataset((com.zentaria.model.internal.PropFeature) container);
    }
    String theScope = null;
    // The EMF operation is cast to IDatasetOperation to reach the geometry sequence; a missing
    // dataset or operation leaves geomSeq null.
    IGeomSequence geomSeq = dataset != null && dataset.getOperation() != null ? ((IDatasetOperation) dataset.getOperation()).getGeomSequence() : null;
    if (geomSeq != null) {
      IModelNode modelNode = geomSeq.getParentModel();
      if (modelNode != null && !"".equals(modelNode.getPreferredComponent())) {
        theScope = ("root" + ".") + modelNode.getPreferredComponent() + ".";
      } else {
        theScope = geomSeq.scopeDot();
      }
    }
    return theScope != null ? theScope : feature.scopeDot();
  }

  public static DatasetFeature getBaseDataset(final PropFeature feat) {
    return getBaseDataset(feat, null);
  }

  /**
   * Follows data references until a dataset whose operation reports itself as base. For example, a
   * feature referring to dataset B, which is not base and refers to base dataset C, gets C. A
   * feature that is itself a base dataset is returned as is.
   */
  public static DatasetFeature getBaseDataset(final PropFeature feat, final String dataprop) {
    if (feat instanceof DatasetFeature
        && ((IDatasetOperation) feat.getOperation()).isBaseDataSet()) {
      return (DatasetFeature) feat;
    }
    final DatasetFeature basedata = getDataset(feat, dataprop);
    if (basedata != null) {
      if (basedata.getOperation().isBaseDataSet()) {
        return basedata;
      }
      // The recursion passes no dataprop, so only the first step honours the caller's property;
      // deeper steps use each dataset's default property.
      return getBaseDataset(basedata);
    }
    return null;
  }

  /** The same for a feature of the EMF layer. */
  public static com.zentaria.model.internal.DatasetFeature getBaseDataset(final com.zentaria.model.internal.PropFeature feat) {
    return getBaseDataset(feat, null);
  }

  /**
   * Has the same steps as the db version, casting each EMF operation to IDatasetOperation before
   * asking isBaseDataSet.
   */
  public static com.zentaria.model.internal.DatasetFeature getBaseDataset(final com.zentaria.model.internal.PropFeature feat, final String dataprop) {
    if (feat instanceof com.zentaria.model.internal.DatasetFeature
        && ((IDatasetOperation) feat.getOperation()).isBaseDataSet()) {
      return (com.zentaria.model.internal.DatasetFeature) feat;
    }
    final com.zentaria.model.internal.DatasetFeature basedata = getDataset(feat, dataprop);
    if (basedata != null) {
      if (((IDatasetOperation) basedata.getOperation()).isBaseDataSet()) {
        return basedata;
      }
      return getBaseDataset(basedata);
    }
    return null;
  }

  public static DatasetFeature getDataset(final PropFeature feat) {
    return getDataset(feat, null);
  }

  /**
   * A dataset names its data properties through its operation, and the first one is the default. A
   * dataset with none gives null, which makes getDataset return null. Every other feature reads
   * "data".
   */
  public static String getDefaultDataProperty(final PropFeature feat) {
    if (feat instanceof DatasetFeature) {
      final String[] dataProperties = ((IDatasetOperation) feat.getOperation())
          .getDataProperties();
      if (dataProperties.length > 0) {
        return dataProperties[0];
      }
      return null;
    }
    return "data";
  }

  /**
   * Returns only the directly referenced dataset, with no recursion. A null feature, one not in a
   * model, or a clipboard copy gives null.
   */
  public static DatasetFeature getDataset(final PropFeature feat, String dataprop) {
    if (feat == null || !feat.isInModel() || feat.isClipboardCopy()) {
      return null;
    }
    // For an attribute feature the owner's default property is used, so any dataprop passed in is
    // dropped.
    if (feat.getOperation().isAttributeOperation()) {
      return getDataset(getContainerFeature(feat));
    }

    if (dataprop == null) {
      dataprop = getDefaultDataProperty(feat);
    }

    // The property must exist in the operation's property set and hold a value; otherwise there is
    // no dataset.
    if (dataprop != null && feat.getOperation().getPropSet().getFromAllProperty(dataprop) != null) {
      if (!feat.hasPropValue(dataprop)) {
        return null;
      }
      final String dataref = feat.getString(dataprop);
      // "none" is the stored value meaning no dataset is selected.
      if (dataref == null || dataref.equals("none")) {
        return null;
      }
      // "parent" means the dataset of the result feature's parent. The cast assumes only
      // ResultBaseFeature instances hold this value.
      if (dataref.equals("parent")) {
        final ResultBaseFeature basefeat = (ResultBaseFeature) feat;
        return getDataset(basefeat.getParent());
      }
      // Any other value is resolved as a reference, and a target that is not a dataset gives null.
      final ModelEntity ent = feat.getPropertyReference(dataprop);
      if (ent != null && ent instanceof DatasetFeature) {
        return (DatasetFeature) ent;
      }
      return null;
    }
    return null;

  }

  /** The same for a feature of the EMF layer. */
  public static com.zentaria.model.internal.DatasetFeature getDataset(final com.zentaria.model.internal.PropFeature feat) {
    return getDataset(feat, null);
  }

  public static String getDefaultDataProperty(final com.zentaria.model.internal.PropFeature feat) {
    if (feat instanceof com.zentaria.model.internal.DatasetFeature) {
      final String[] dataProperties = ((IDatasetOperation) feat.getOperation()).getDataProperties();
      return dataProperties.length > 0 ? dataProperties[0] : null;
    }
    return "data";
  }

  /**
   * Unlike the db version, this has no clipboard-copy check, and "parent" resolves through the
   * containing feature rather than a result parent.
   */
  public static com.zentaria.model.internal.DatasetFeature getDataset(final com.zentaria.model.internal.PropFeature feat, String dataprop) {
    if (feat == null || !feat.isInModel()) {
      return null;
    }
    if (feat.getOperation().isAttributeOperation()) {
      return getDataset(getContainerFeature(feat));
    }
    if (dataprop == null) {
      dataprop = getDefaultDataProperty(feat);
    }
    if (dataprop != null && feat.getOperation().getPropSet().getFromAllProperty(dataprop) != null) {
      if (!feat.hasPropValue(dataprop)) {
        return null;
      }
      final String dataref = feat.getString(dataprop);
      if (dataref == null || dataref.equals("none")) {
        return null;
      }
      if (dataref.equals("parent")) {
        return getDataset(getContainerFeature(feat));
      }
      final Object ent = feat.getReference(dataprop);
      return ent instanceof com.zentaria.model.internal.DatasetFeature ? (com.zentaria.model.internal.DatasetFeature) ent : null;
    }
    return null;
  }

  /**
   * Goes up two levels, as in the db version, with null when the grandparent is not an EMF
   * PropFeature.
   */
  private static com.zentaria.model.internal.PropFeature getContainerFeature(final com.zentaria.model.internal.PropFeature feat) {
    final com.zentaria.model.internal.PrimitiveModelEntity cft = feat.getContainer().getContainer();
    return cft instanceof com.zentaria.model.internal.PropFeature ? (com.zentaria.model.internal.PropFeature) cft : null;
  }

  /** The same for a feature of the EMF layer. */
  public static com.zentaria.model.internal.Model resolveModel(final com.zentaria.model.internal.PropFeature feat) {
    final com.zentaria.model.internal.PropFeature ownFeat = feat.getOperation().isAttributeOperation() ? getContainerFeature(feat) : feat;
    final com.zentaria.model.internal.DatasetFeature basedata = getBaseDataset(ownFeat);
    if (basedata != null) {
      final com.zentaria.model.internal.Model resolved = ((IDatasetOperation) basedata.getOperation()).resolveEMFModel();
      if (resolved != null) {
        return resolved;
      }
    }
    return feat.getModel();
  }

  // Copy paste datasets

  public static void collectDatasetReferencesToCopy(
      final PropFeature feat,
      final Collection<PrimitiveModelEntity> copiedFeatures,
      final CopyPasteInfo copyPasteInfo) {
    getDataset(feat);
  }

  /**
   * Within one model, looks up the path the original feature's default data reference points to
   * and returns the index of that entity among the copied ones, as a one-element array. The
   * default property is read from the copy, the reference from the original. The result is empty
   * when there is no default property, no path (Optional.map turns null into empty), a negative
   * index, or when pasting from another model.
   */
  public static int[] handleDatasetReferencesToPaste(
      final PropFeature feat,
      final PropFeature copy,
      final List<ModelEntity> equalsPasteList,
      final CopyPasteInfo copyPasteInfo) {
    if (!copyPasteInfo.isPastingFromAnotherModel()) {
      return Optional.ofNullable(
          getDefaultDataProperty(copy))
          .map(p -> copyPasteInfo.getReferenceAsPath(feat, p))
          .map(p -> new int[]{copyPasteInfo.getCopiedIndex(p)})
          .filter(a -> a[0] >= 0)
          .orElse(new int[0]);
    }
    return new int[0];
  }

  // Expressions properties
  public static String[] getShortExpr(final PropFeature feat, final String... strings) {
    if (strings == null) {
      return null;
    }
    if (strings.length == 0) {
      return new String[0];
    }
    return getShortExpr(feat.getModel().physics().getVarData(), getScope(feat), strings);
  }

  /** The same for a feature of the EMF layer. */
  public static String[] getShortExpr(final com.zentaria.model.internal.PropFeature feat, final String... strings) {
    if (strings == null) {
      return null;
    }
    if (strings.length == 0) {
      return new String[0];
    }
    return getShortExpr(feat.getModel().physics().getVarData(), getScope(feat), strings);
  }

  /**
   * Each entry is rewritten on its own, so the output index i matches the input index i.
   */
  private static String[] getShortExpr(final IVariableData vdata, final String scope, final String[] strings) {
    final String[] shortStrings = new String[strings.length];
    for (int i = 0; i < strings.length; ++i) {
      shortStrings[i] = vdata.replaceWithShortNames(strings[i], scope);
    }
    return shortStrings;
  }

  /**
   * Has the tensor form of the same rewrite; a null expression gives null before any scope is
   * computed.
   */
  public static String getShortTensorExpr(final PropFeature feat, final String tensorExpr) {
    if (tensorExpr == null) {
      return null;
    }
    final String scope = getScope(feat);
    return feat.getModel().physics().getVarData().replaceTensorVarWithShortNames(tensorExpr, scope);
  }

  // Functions

  public static void makeFunctionParamsAndFileResCopies(final PropFeatureList<? extends PropFeature> importedList, final Iterable<? extends FunctionFeature> ifeatList, final Model senderModel, final Model receiverModel, final boolean activeonly){
    makeGlobalStateCopy(senderModel, receiverModel, false);
    makeFunctionCopies(importedList, ifeatList, senderModel, receiverModel, activeonly);
  }

  /**
   * The try-with-resources block turns off the sender's history for the whole copy and ends it on
   * exit, even when a step throws. The receiver takes the sender's URI only when the sender's save
   * location is a URI.
   */
  public static void makeGlobalStateCopy(final Model from, final Model to, final boolean withCapeopen){
    try(HistoryDisabler hs = new HistoryDisabler(from)) {

      final IModelSaveLocation saveLoc = from.getSaveLocation();
      if(saveLoc.getLocationType() == IModelSaveLocation.LocationType.URI){
        to.setUri(saveLoc.getUri());
      }

      final FileResourceList fList = from.file();
      // The receiver's file list is cleared before refilling, so it mirrors the sender's list;
      // each new entry keeps a link to its source resource.
      to.file().clear();
      for (FileResource f : (FileResourceList<FileResource>) fList) {
        FileResource newFile = (FileResource) to.file().create(f.tag());
        newFile.resource(f.resource(), f.isExternal());
        newFile.setResourceParent(f);
      }
      final String[] paramNames = from.param().varnames();
      for (String name : paramNames) {
        // Parameters are copied as their expressions, read with no property context, not as
        // evaluated values.
        String expr = from.param().paramDatabase().getExpression((PropertyContext) null, name);
        to.param().set(name, expr);
      }

      if (withCapeopen) {
        from.capeopen().createDuplicate(to.capeopen());
      }
    }
  }


  /**
   * There are two routes. For a CapeOpen list, the owning CapeOpen feature is duplicated into the
   * receiver as a whole, and each function copy is then looked up inside that duplicate by tag.
   * For any other list, each function is created in the receiver's function list and duplicated.
   */
  public static void makeFunctionCopies(final PropFeatureList<? extends PropFeature> importedList, final Iterable<? extends FunctionFeature> ifeatList, final Model senderModel, final Model receiverModel, final boolean activeonly){
    try(HistoryDisabler hs = new HistoryDisabler(senderModel)) {


      if (importedList instanceof CapeOpenFeatureList) {
        final CapeOpenFeature capeopen = (CapeOpenFeature) importedList.getContainer();
        final CapeOpenFeature copyfeat = receiverModel.capeopen()
            .create(capeopen.tag(), capeopen.getOperationID());
        capeopen.createDuplicate(copyfeat);
        for (final FunctionFeature feature : ifeatList) {

          // With activeonly set, disabled functions are left out in both routes.
          if (activeonly && !feature.isActive()) {
            continue;
          }
          final FunctionFeature copy = copyfeat.feature(feature.tag());
          copy.setPlotScope(feature.scope());
          copyFunctionNames(feature, copy);
        }
      } else {
        for (final FunctionFeature feature : ifeatList) {
          if (activeonly && !feature.isActive()) {
            continue;
          }
          String tag = feature.tag();
          // A tag clash gives the copy a new unique tag instead of overwriting the receiver's
          // function.
          if (receiverModel.func().hasTag(tag)) {
            tag = receiverModel.func().uniquetag(tag);
          }
          final FunctionFeature copy = receiverModel.func()
              .create(tag, feature.getOperationID());
          // relaxnamecheck is set on the copy before the duplicate, and only where the copy holds
          // a value for it.
          if (copy.hasPropValue("relaxnamecheck")) {
            copy.set("relaxnamecheck", true);
          }
          feature.createDuplicate(copy);
          copy.setPlotScope(feature.scope());
          // Records where the copy came from, as the model path of the sender's node.
          copy.setSourceFeaturePath(feature.getNode().getModelPath());

          // Function names are copied after the duplicate, then any result table the function
          // interpolates is brought along.
          copyFunctionNames(feature, copy);
          copyResultTable(feature, copy, senderModel, receiverModel);
        }
      }

    }
  }

  /**
   * The same for the functions of a model of the EMF layer: each function of the list is copied
   * into the receiver's functions, under a unique tag where the receiver already has the tag. A db
   * function's view (EmfView), which duplicates into a db feature only, gives the copy the values
   * of its properties.
   */
  public static void makeFunctionCopies(final com.zentaria.model.internal.FunctionFeatureList featList, final com.zentaria.model.internal.Model receiverModel) {
    for (final com.zentaria.model.internal.PropFeature feature : featList) {
      String tag = feature.tag();
      if (receiverModel.func().hasTag(tag)) {
        tag = receiverModel.func().uniquetag(tag);
      }
      final com.zentaria.model.internal.PropFeature copy = receiverModel.func().create(tag, feature.getOperationID());
      if (EmfView.entity(feature) == feature) {
        feature.createDuplicate(copy);
        continue;
      }
      // Only properties the copy also defines are set, each passed as a string matrix.
      for (final String name : feature.properties()) {
        if (copy.hasProperty(name)) {
          copy.set(name, feature.getStringMatrix(name));
        }
      }
    }
  }

  /**
   * Layered-material features are skipped. Every other material is created under the same tag and
   * duplicated. Link materials are all placed in one component that is created, with a geometry,
   * only when the first link turns up. Their link paths are set again after every material has
   * been created.
   */
  public static void makeMaterialCopies(final Iterable<? extends Material> inputFunctionNodes, final Model senderModel, final Model receiverModel){
    try(HistoryDisabler hs = new HistoryDisabler(senderModel)) {


      ModelNode importComponentNode = null;

      final Map<Material, String> layeredMaterialStackLinkMapping = new HashMap<>();

      for (Material feature : inputFunctionNodes) {
        switch (feature.getOperationID()) {
          case "LayeredMaterial":
          case "LayeredMaterialLink":
          case "LayeredMaterialStack":
          case "SingleLayerMaterial":
          case "LayeredMaterialStackLink":
            continue; // Skip layered material features
          default:
            break;
        }

        Material copy = receiverModel.material().create(feature.tag(), feature.getOperationID());
        feature.createDuplicate(copy);
        if(MaterialOperationID.LINK.isOfType(feature)){
          // Support for linked materials

          // Create import component
          if (importComponentNode == null) {
            // Component and geometry get unique tags based on "comp" and "geom", so existing ones
            // are untouched.
            importComponentNode = receiverModel.component().create(receiverModel.component().uniquetag("comp"), true);
            importComponentNode.geom().create(receiverModel.geom().uniquetag("geom"), 1);
          }
          copy.model(importComponentNode.tag());

          // Remember the link reference to restore it afterwards.
          layeredMaterialStackLinkMapping.put(copy, feature.getString("link"));
        }
      }

      // Restore the link references
      for (Map.Entry<Material, String> materialStackEntry : layeredMaterialStackLinkMapping.entrySet()) {
        final String linkPath = materialStackEntry.getValue();
        materialStackEntry.getKey().set("link", linkPath);
      }
    }
  }

  /**
   * Takes the names the function operation reports and writes them to the copy. For an
   * interpolation whose source is not a table, the names go into the first column of the funcs
   * matrix row by row, only when the counts match. Otherwise the names are used in order:
   * funcname, then the inverse, primitive and random names, each only if its define flag is on and
   * names remain. For example, names ["f","finv"] with defineinv on and defineprimfun off give
   * funcname "f" and funcinvname "finv".
   */
  private static void copyFunctionNames(final PropFeature feature, final PropFeature copy) {
    final String[] fnames = ((IFunctionOperation) feature.getOperation())
        .getFunctionNames(feature);
    if ("Interpolation".equals(feature.getType()) && !"table"
        .equals(feature.getString("source"))) {
      if (("Interpolation".equals(feature.getType()) && feature.hasProperty("funcs"))) {
        String[][] funcs = feature.getStringMatrix("funcs");
        if (fnames.length == funcs.length) {
          for (int i = 0; i < fnames.length; i++) {
            funcs[i][0] = fnames[i];
          }
        }
        // The funcs matrix is set on the copy even when the counts differ, in which case it keeps
        // the sender's names.
        copy.set("funcs", funcs);
      }

    } else {
      int fIndex = 0;
      if (feature.hasProperty("funcname")) {
        copy.set("funcname", fnames[fIndex]);
        fIndex++;
      }
      if (feature.hasProperty("funcinvname")
          && feature.getBoolean("defineinv") && fIndex < fnames.length) {
        copy.set("funcinvname", fnames[fIndex]);
        fIndex++;
      }
      if (feature.hasProperty("primfunname")
          && feature.getBoolean("defineprimfun") && fIndex < fnames.length) {
        copy.set("primfunname", fnames[fIndex]);
        fIndex++;
      }
      // A random-function name applies only to a user-defined table source with neighbor or linear
      // interpolation.
      if (feature.hasProperty("randomname")
          && feature.getBoolean("definerandom") && ("user".equals(
          feature.getString("sourcetype")) &&
          "table".equals(feature.getString("source")) && ("neighbor".equals(
          feature.getString("interp")) || "linear".equals(
          feature.getString("interp")))) &&
          fIndex < fnames.length) {
        copy.set("randomname", fnames[fIndex]);
        fIndex++;
      }
    }
  }

  /**
   * Acts only for an interpolation whose source is "resultTable". A referenced TableFeature is
   * duplicated whole. Any other TableBaseFeature is rebuilt as a "Table" from its column headers
   * and real and imaginary data. Either way the copy's reference is pointed at the new table's
   * tag.
   */
  private static void copyResultTable(final FunctionFeature ft, final FunctionFeature copy,
      final Model senderModel, final Model receiverModel) {
    if ("Interpolation".equals(ft.getType()) && "resultTable"
        .equals(ft.getString("source"))) {
      ModelEntity tableRef = ft.getPropertyReference("resultTable");
      if (tableRef instanceof TableFeature) {
        TableFeature tableFeat = (TableFeature) tableRef;
        TableFeature tableCopy = receiverModel.result().table()
            .create(tableFeat.tag(), tableFeat.getType());
        tableFeat.createDuplicate(tableCopy);
        copy.set("resultTable", tableCopy.tag());
      } else if (tableRef instanceof TableBaseFeature) {
        TableBaseFeature tableFeat = (TableBaseFeature) tableRef;
        TableFeature tableCopy = receiverModel.result().table()
            .create(tableFeat.tag(), "Table");
        tableCopy.setColumnHeaders(tableFeat.getColumnHeaders());
        tableCopy.setTableData(tableFeat.getReal(), tableFeat.getImag());
        copy.set("resultTable", tableCopy.tag());
      }
    }
  }

  /**
   * Convenience method for determining if all plots should be disabled. The first check is to see
   * if the user has disabled plots through the preferences. The second check is whether this is a
   * standalone thick-client application.
   */
  public static boolean isAutoPlotCompletelyDisabled() {

    if ("on".equals(Preferences.getInstance().getPreference("results.autoplot.disablealways"))) {
      return true;
    }

    // A standalone thick-client application counts as fully disabled even when the preference is
    // off.
    return SystemUtil.isStandaloneThickApplication();
  }

  /**
   * Convenience method for determining if the feature should run autoplot.
   * It combines the preference setting with the model bit.
   */
  public static boolean isAutoPlot(final Model m) {

    // The preference vetoes autoplot first; after that the model's only-plot-when-requested flag
    // decides. Unlike isAutoPlotCompletelyDisabled, the application type plays no part.
    if ("on".equals(Preferences.getInstance().getPreference("results.autoplot.disablealways"))) {
      return false;
    }

    return !m.result().isOnlyPlotWhenRequested();
  }

  /**
   * Returns a string for a list of parameters that fits within the maximum specified length.
   */
  public static String formatParameterList(final String[] pnlist) {
    // Separators are added before the length check, so they count against the limit. For example,
    // with names of 15 characters each: 15, then 17+15=32 fits, then 34+15=49 exceeds 40, so the
    // result is "p1, p2, ...". A first name over 40 characters gives just "...", and an empty
    // array gives "".
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pnlist.length; i++) {
      if (i > 0) {
        sb.append(", ");
      }
      if (sb.length() + pnlist[i].length() > MAX_PARAMETER_LIST_LENGTH_CHARACTERS) {
        sb.append("...");
        break;
      } else {
        sb.append(pnlist[i]);
      }
    }
    return sb.toString();
  }

  /**
   * Is the limit on built text before "..." is appended, so the returned string can be a few
   * characters longer.
   */
  public static final int MAX_PARAMETER_LIST_LENGTH_CHARACTERS = 40;

  /**
   * Returns spatial as soon as any active, app-initialized physics in comp (or in any component
   * when comp is null) plots in the spatial frame; otherwise it returns material.
   */
  public static FrameType getPreferredPlotFrame(final Model m, final ModelNode comp) {
    for (Physics phys : m.physics()) {
      if ((comp == null || phys.getParentModel() == comp) && phys.isActive() && phys
          .isAppInitialized() &&
          phys.getApp().plotInSpatialFrame()) {
        return FrameType.spatial;
      }
    }

    return FrameType.material;
  }

  public static void addSolutionDataSet(final Model model, final String soltag) {
    final DatasetFeatureList dset = model.result().dataset();
    // The first dataset is created before any geometry is checked, so one exists for the solution
    // even when no geometry is used.
    PropFeature feat = dset.create(dset.uniquetag("dset"), "Solution");
    feat.set("solution", soltag);

    // The geometry candidates are the allowed values of the Solution operation's geom property.
    final String[] geomtags = feat.getOperation().getPropSet()
        .getFromAllProperty("geom").getCheck().getAllowedValues();
    // Becomes true once the initial dataset has been given to a geometry; later used geometries
    // then get a new dataset each.
    boolean first = false;

    for (int i = 0; i < geomtags.length; i++) {
      if (!isGeomUsedByField(model, geomtags[i], soltag)) {
        continue;
      }
      if (first) {
        feat = dset.create(dset.uniquetag("dset"), "Solution");
        feat.set("solution", soltag);
      }
      first = true;
      // Index 0 leaves the dataset's geometry at its default. For example, with tags [g1,g2,g3]
      // where only g2 and g3 are used, the first dataset is set to g2 and a second one is created
      // for g3.
      if (i > 0) {
        feat.set("geom", geomtags[i]);
      }
      final String frametag = getPreferredPlotFrame(model,
          model.geom(geomtags[i]).getParentModel()).name();
      // The frame type is written only when it differs from the current value.
      if (!feat.getString("frametype").equals(frametag)) {
        feat.set("frametype", frametag);
      }
    }
  }

  /**
   * A field counts when it derives from an active frame, multiphysics coupling or common feature
   * on geomtag, or from a container chain that holds an active physics on geomtag not disabled for
   * the solution. Fields whose source is missing or lacks two container levels are skipped.
   */
  private static boolean isGeomUsedByField(final Model model, final String geomtag,
      final String soltag) {
    if (geomtag == null) {
      return false;
    }
    final Iterable<? extends Field> fields = model.field();
    for (Field field : fields) {
      ModelEntity derivedFrom = field.getDerivedFrom();
      if (derivedFrom == null || derivedFrom.getContainer() == null
          || derivedFrom.getContainer().getContainer() == null) {
        continue;
      }
      if (derivedFrom instanceof Frame) {
        final Frame frame = (Frame) derivedFrom;
        if (geomtag.equals(frame.geom()) && frame.isActive()) {
          return true;
        }
      } else if (derivedFrom instanceof MultiphysicsCoupling) {
        final MultiphysicsCoupling mpc = (MultiphysicsCoupling) derivedFrom;
        if (mpc.getGeom() == null) {
          continue;
        }
        if (geomtag.equals(mpc.getGeom().tag()) && mpc.isActive()) {
          return true;
        }
      } else if (derivedFrom instanceof CommonFeature) {
        final CommonFeature common = (CommonFeature) derivedFrom;
        if (common.isActive() && common.getGeom() != null && geomtag.equals(
            common.getGeom().tag())) {
          return true;
        }
      } else {
        // Climbs from the field's source through its containers up to the Model, checking each
        // Physics met on the way.
        while (derivedFrom != null && !(derivedFrom instanceof Model)) {
          if (derivedFrom instanceof Physics) {
            final Physics phys = (Physics) derivedFrom;
            if (geomtag.equals(phys.geom()) && phys.isActive() && !isGeomDisabledInSolver(model,
                phys.tag(), soltag)) {
              return true;
            }
          }
          derivedFrom = (ModelEntity) derivedFrom.getContainer();
        }
      }
    }
    return false;
  }

  /**
   * The study is taken from the current analysis tag when one is set, else from the solver
   * sequence's own study. The active solver features are scanned from last to first, and the first
   * study-step feature with a studystep value decides through that step. With none, the study
   * decides. The tag received is matched against the disabled-physics lists.
   */
  private static boolean isGeomDisabledInSolver(final Model model, final String geomtag,
      final String soltag) {
    final SolverSequence sol = model.sol(soltag);
    final String analtag = ((SolverSequenceListMethod) model.sol().method()).getCurrentAnalysis();
    Study study;
    if (analtag != null) {
      study = model.study(analtag);
    } else {
      study = sol.getStudyFeature();
    }
    final PropFeatureList solseq = sol.getFeature();
    final List<PropFeature> childList = solseq.getActiveList();
    boolean found = false;
    for (int i = childList.size(); --i >= 0 && !found; ) {
      final PropFeature s = childList.get(i);
      if (SolverOperationNames.Names.STUDYSTEP.getPrimaryName().equals(s.getType())
          && s.hasPropValue("studystep")) {
        return isGeomDisabledInStep((PropFeature) s
            .getPropertyReference("studystep"), geomtag);
      }
    }
    return isGeomDisabledInStudy(study, geomtag);
  }

  /**
   * A null study disables nothing. Otherwise the tag counts as disabled only when every active
   * study step disables it; an empty active list also gives true, since the count 0 equals the
   * size 0.
   */
  private static boolean isGeomDisabledInStudy(final Study study, final String geomtag) {
    if (study == null) {
      return false;
    }
    int disabledCount = 0;
    final List<? extends PropFeature> studyList = study.feature().getActiveList();
    for (PropFeature s : studyList) {
      if (isGeomDisabledInStep(s, geomtag)) {
        ++disabledCount;
      }
    }
    if (disabledCount == studyList.size()) {
      return true;
    }
    return false;
  }

  /**
   * The step must have the advanced-disable property set and true, and list the tag among its
   * disabled physics.
   */
  private static boolean isGeomDisabledInStep(final PropFeature s, final String geomtag) {
    if (s != null && s.hasPropValue(StudyStepProperties.AnalysisCaseProps.useadvanceddisable
        .propName()) && s
        .getBoolean(StudyStepProperties.AnalysisCaseProps.useadvanceddisable
            .propName()) &&
        FlStringUtil.contains(
            s.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledphysics
                .propName()),
            geomtag)) {
      return true;
    }
    return false;
  }

  /**
   * Counts one blank per space or dot and two per other character, then asks
   * FlStringUtil.addBlanks for that count. For example, "2.10" gives 2+1+2+2 = 7.
   */
  public static String getReportSectionNumberStringPadding(final String str) {
    int padding = 0;
    for (int i = 0; i < str.length(); ++i) {
      switch (str.charAt(i)) {
        case ' ':
        case '.':
          ++padding;
          break;
        default:
          padding += 2;
          break;
      }
    }
    return FlStringUtil.addBlanks(padding, "");
  }

}
