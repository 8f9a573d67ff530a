package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GEOMSEQUENCE_TYPES;
import com.zentaria.model.internal.GeomDefeature;
import com.zentaria.model.internal.GeomExport;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomMeasure;
import com.zentaria.model.internal.GeomMeasureFinal;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Unit;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.GeomDefeatures;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativejni.util.FileHashUtil;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.GeomFileReader;
import com.zentaria.nativemph.geom.GeomReader;
import com.zentaria.nativeutil.ArgList;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.validation.ModelValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

public class GeomSequenceImpl extends GeomContainerImpl
  implements GeomSequence
{
  private boolean deferred = false;

  private IUnitConverter unitConverter2 = null;

  public void updateHideDrawDefsServer()
  {
    // Validation runs only when the cs.validate system property is set, and a failure only logs a
    // warning.
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.updateHideDrawDefsServer()");
    }

    ClientManager localClientManager = ClientServerUtil.getClientManager();
    if ((localClientManager != null) && (localClientManager.isConnected()))
      localClientManager.runServerJob(this, "updateHideDrawDefsServer", new Object[0]);
    else if (ClusterState.isActive())
    {
      Model localModel = getModel();
      ClusterState.startJob(ModelInternalUtil.copyModel(localModel, localModel.getSavePointModels()), localModel.getSavePointTags(), this, "updateHideDrawDefsServer", new Object[0]);
      // Any failure is captured and passed to endJob, so the cluster job is always closed.
      Throwable localThrowable = null;
      try
      {
        clearHideDraws();
      }
      catch (Throwable localThrowable1) {
        localThrowable = localThrowable1;
      }

      ClusterState.endJob(localThrowable);
    }
    else
    {
      clearHideDraws();
    }
  }

  public void updateHideDrawServer()
  {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.updateHideDrawServer()");
    }

    ClientManager localClientManager = ClientServerUtil.getClientManager();
    if ((localClientManager != null) && (localClientManager.isConnected()))
      localClientManager.runServerJob(this, "updateHideDrawServer", new Object[0]);
    else if (ClusterState.isActive())
    {
      Model localModel = getModel();
      ClusterState.startJob(ModelInternalUtil.copyModel(localModel, localModel.getSavePointModels()), localModel.getSavePointTags(), this, "updateHideDrawServer", new Object[0]);
      Throwable localThrowable = null;
      try
      {
        invalidateHideDraws();
      }
      catch (Throwable localThrowable1) {
        localThrowable = localThrowable1;
      }

      ClusterState.endJob(localThrowable);
    }
    else
    {
      invalidateHideDraws();
    }
  }

  public GeomMeasure measure()
  {
    return getMeasureInternal();
  }

  public GeomMeasureFinal measureFinal()
  {
    return getMeasureFinalInternal();
  }

  public void prepareParametricSweep()
  {
    final ClientManager localClientManager = ClientServerUtil.getClientManager();
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.prepareParametricSweep()");
    }

    // With a client manager that cannot write this object, the work runs inside a modify
    // transaction and is logged to history only when logging is on. Otherwise it runs on the
    // server, as a cluster job, or locally.
    if ((localClientManager != null) && (!localClientManager.isWritable(this)))
    {
      localClientManager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>()
      {
        public Object execute(GeomSequenceImpl paramAnonymousGeomSequenceImpl)
        {
          History localHistory = paramAnonymousGeomSequenceImpl.getModel().hist();
          MethodCall localMethodCall = null;
          if (localHistory.shouldLog())
            localMethodCall = new MethodCall(GeomSequenceImpl.this, "prepareParametricSweep");
          if (localClientManager.isConnected())
            localClientManager.runServerJob(GeomSequenceImpl.this, "prepareParametricSweep", new Object[0]);
          else if (ClusterState.isActive())
          {
            Model localModel = getModel();
            ClusterState.startJob(ModelInternalUtil.copyModel(localModel, localModel.getSavePointModels()), localModel.getSavePointTags(), GeomSequenceImpl.this, "prepareParametricSweep", new Object[0]);
            Throwable localThrowable = null;
            try
            {
              paramAnonymousGeomSequenceImpl.prepareFeatures();
            }
            catch (Throwable localThrowable1) {
              localThrowable = localThrowable1;
            }

            ClusterState.endJob(localThrowable);
          }
          else
          {
            paramAnonymousGeomSequenceImpl.prepareFeatures();
          }
          if (localHistory.shouldLog())
            ((HistoryImpl)localHistory).log(localMethodCall);
          return null;
        }
      });
    }
    else if ((localClientManager != null) && (localClientManager.isConnected()))
      localClientManager.runServerJob(this, "prepareParametricSweep", new Object[0]);
    else if (ClusterState.isActive())
    {
      Model localModel = getModel();
      ClusterState.startJob(ModelInternalUtil.copyModel(localModel, localModel.getSavePointModels()), localModel.getSavePointTags(), this, "prepareParametricSweep", new Object[0]);
      Throwable localThrowable1 = null;
      try
      {
        prepareFeatures();
      }
      catch (Throwable localThrowable2) {
        localThrowable1 = localThrowable2;
      }

      ClusterState.endJob(localThrowable1);
    }
    else
    {
      prepareFeatures();
    }
  }

  public String[] meshes()
  {
    return meshTags();
  }

  private String[] meshTags() {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = getModel().mesh().iterator();
    while (localIterator.hasNext()) {
      MeshSequence localMeshSequence = (MeshSequence)localIterator.next();
      if (localMeshSequence.getGeom().tag().equals(tag()))
        localArrayList.add(localMeshSequence.tag());
    }
    return (String[])localArrayList.toArray(new String[0]);
  }

  private void prepareFeatures()
  {
    for (PropFeature localPropFeature : feature().getActiveList()) {
      IGeomOperation localIGeomOperation = (IGeomOperation)localPropFeature.getOperation();
      localIGeomOperation.prepareParametricSweep();
    }
  }

  @Override
  int querySDim()
  {
    return getSdim();
  }

  String getAngularUnitName()
  {
    return getAngularUnit();
  }

  GeomExport getExporterInternal()
  {
    return getExporter();
  }

  void findAttribute(String paramString)
  {
    ((GeomExportImpl)getExporter()).export(paramString, false);
  }

  void stripNumberSuffix(String paramString)
  {
    ((GeomExportImpl)getExporter()).export(paramString, true);
  }

  /**
   * Deletes the named objects as seen at the current feature. Removing their features or adding a
   * Delete feature changes the feature list, and any rule failure throws FlException.
   */
  void deleteObjects(String[] paramArrayOfString)
  {
    EMap localEMap = getFeature().getFeatures();
    int i = getCurrent() == null ? -1 : getFeature().index(getCurrent().tag());
    int j = findPrecedingIndex();
    String str = current();
    // i is the current feature's index, or -1 with no current feature; j is -1 when there is no
    // preceding limit. Deleting is refused once the current feature is at or after that limit, and
    // the message shows the limiting feature.
    if ((j != -1) && (i >= j)) {
      throw new FlException("This_action_is_only_supported_for_objects_preceding_X_Click_Build_all#" + ((PropFeature)((Map.Entry)localEMap.get(j)).getValue()).getDisplayString());
    }

    // Object existence is checked against built geometry, so the sequence must be built up to the
    // current feature first.
    if (!isBuiltUntil(str)) {
      throw new FlException("You_must_build_the_current_feature_to_be_able_to_delete");
    }

    GeomFeatureList localGeomFeatureList = feature();
    int k = localGeomFeatureList.index(str);
    int m = localGeomFeatureList.size();
    EMap localEMap2 = localGeomFeatureList.getFeatures();
    String[] arrayOfString1 = localGeomFeatureList.tags();
    Boolean[] arrayOfBoolean = new Boolean[m];
    for (int n = 0; n < m; n++) {
      arrayOfBoolean[n] = false;
    }
    ArrayList localArrayList = new ArrayList();
    String[] arrayOfString2 = paramArrayOfString; int i2 = paramArrayOfString.length;
    for (int n = 0; n < i2; n++) {
      String str3 = arrayOfString2[n];
      GeomFeature localGeomFeature = getFeatureOfObject(str3);
      String str2 = localGeomFeature == null ? null : localGeomFeature.tag();
      int i1 = str2 == null ? -1 : localGeomFeatureList.index(str2);
      // A name no feature owns, or one owned by a feature after the current one, is reported as
      // unknown. Order matters here: objects built later than the current feature do not exist yet
      // at this point.
      if ((localGeomFeature == null) || (i1 > k))
      {
        FlException localFlException = new FlException("Unknown_geometry_object");
        localFlException.addParameterPair("Object", str3);
        throw localFlException;
      }if (((IGeomOperation)localGeomFeature.getOperation()).isPrimitive())
      {
        // A name equal to its feature's tag stands for the feature itself and skips the existence
        // checks. Any other name must belong to a feature that still has objects.
        if (!str3.equals(str2))
        {
          GeomFeature localGeomFeature1 = (GeomFeature)((Map.Entry)localEMap2.get(i1)).getValue();
          if (localGeomFeature1.object().getObjects().size() == 0)
          {
            FlException localFlException = new FlException("Unknown_geometry_object");
            localFlException.addParameterPair("Object", str3);
            throw localFlException;
          }
          // Every object of the primitive feature must still exist
          Iterator localIterator3 = localGeomFeature1.object().iterator();
          while (localIterator3.hasNext()) {
            if (!((GeomObject)localIterator3.next()).getGeomnative().isExisting())
            {
              FlException localFlException = new FlException("Unknown_geometry_object");
              localFlException.addParameterPair("Object", str3);
              throw localFlException;
            }
          }
        }

        // Deleting an object of a primitive feature removes the whole feature rather than adding a
        // Delete step. Several objects of the same feature only set the same flag, so duplicates
        // are harmless.
        arrayOfBoolean[i1] = true;
      }
      else
      {
        // Objects made by non-primitive features cannot be dropped by removing their feature, so
        // they are collected for a single Delete feature added after the loop.
        localArrayList.add(str3);
      }
    }
    // Walk from the last index down to 0 so removing a feature never shifts the position of a
    // feature still to be removed; tags come from the snapshot taken before any removal.
    for (int i3 = m - 1; i3 >= 0; i3--) {
      if (arrayOfBoolean[i3]) {
        localGeomFeatureList.remove(arrayOfString1[i3]);
      }
    }
    // The Delete feature gets a fresh tag with the prefix "del", and its input selection is reset
    // with init() before the object names are set. Nothing is created when every object came from
    // a primitive feature.
    if (localArrayList.size() > 0) {
      GeomObjectSelection localGeomObjectSelection = localGeomFeatureList.create(localGeomFeatureList.uniquetag("del"), "Delete").selection("input");
      localGeomObjectSelection.init();
      localGeomObjectSelection.set((String[])localArrayList.toArray(new String[localArrayList.size()]));
    }

    // Rebuilds up to the current feature so the geometry reflects the removed features and the new
    // Delete step.
    runCurrent();
  }

  double getLengthScale()
  {
    UnitSystemImpl localUnitSystemImpl = getBaseUnitSystem2();
    Unit localUnit1 = localUnitSystemImpl.getUnit(getLengthUnitTag());
    String str = ((Unit)localUnitSystemImpl.getBaseUnit().getUnits(localUnit1.dimension()).get(0)).tag();
    double[] arrayOfDouble = getUnitConverter().convertUnit(str);
    // convertUnit returns a pair whose element 1 is the factor for the base length unit of this
    // dimension, and the scale is its reciprocal. If that factor is 1000, for example, the scale
    // is 0.001.
    return 1.0 / arrayOfDouble[1];
  }

  private GeomFeature findLiveLinkCadFeature()
  {
    Iterator localIterator = getFeature().iterator();
    while (localIterator.hasNext()) {
      PropFeature localPropFeature = (PropFeature)localIterator.next();
      if (localPropFeature.getOperationID().equals("LiveLinkCAD"))
      {
        return (GeomFeature)localPropFeature;
      }
    }
    return null;
  }

  private Frame findFrame(String paramString)
  {
    // Frame type names are checked before frame tags, so a frame tag equal to a type name is never
    // found. Tag matches count only for frames on this geometry.
    FrameType[] arrayOfFrameType1; int j = (arrayOfFrameType1 = FrameType.values()).length; for (int i = 0; i < j; i++) { FrameType localFrameType = arrayOfFrameType1[i];
      if (localFrameType.name().equals(paramString)) {
        return localFrameType.getFrame(this);
      }
    }
    Iterator localIterator = getModel().frame().iterator();
    while (localIterator.hasNext()) {
      Frame localFrame = (Frame)localIterator.next();
      if ((localFrame.tag().equals(paramString)) && (localFrame.geom().equals(tag())))
        return localFrame;
    }
    return null;
  }

  GeomFeature getLastFeature2()
  {
    GeomFeatureList localGeomFeatureList = getFeature();
    if (localGeomFeatureList.size() > 0) {
      return (GeomFeature)((Map.Entry)localGeomFeatureList.getFeatures().get(localGeomFeatureList.size() - 1)).getValue();
    }
    return null;
  }

  /**
   * With an associated feature not defined by a mesh, the tag comes from the assoc ID. Otherwise
   * it is the last feature's cache tag, and 0 means there is nothing to key on, as with no
   * features or a null ID.
   */
  long getSequenceCacheTag()
  {
    if ((getAssocFeature() != null) && (!isDefinedByMesh()))
    {
      int[] arrayOfInt = getAssocID();
      if (arrayOfInt == null)
        return 0L;
      // A 64-bit key built from two ints of the assoc ID: element 2 in the high word plus element
      // 3. For example [_, _, 1, 5] gives 4294967301. Element 3 is widened with sign extension, so
      // a negative value lowers the high word by one.
      return ((long)arrayOfInt[2] << 32) + arrayOfInt[3];
    }

    GeomFeature localGeomFeature = getLastFeature2();
    if (localGeomFeature != null)
    {
      return localGeomFeature.getCacheTag();
    }
    return 0L;
  }

  double toRadians(double paramDouble)
  {
    String str = getAngularUnit();
    if (str.equals("rad"))
      return paramDouble;
    if (str.equals("deg")) {
      // Degrees are converted with the pi/180 factor, so 180 deg gives pi. Any unit other than rad
      // or deg throws.
      return paramDouble * 3.141592653589793D / 180.0D;
    }
    throw new RuntimeException("Unknown angular unit. " + str);
  }

  private boolean isBasicType() {
    // Relies on the enum order: only the first two GEOMSEQUENCE_TYPES constants count as basic, so
    // reordering the enum changes this result.
    if (getSequenceType().ordinal() <= 1) {
      return true;
    }
    return false;
  }

  boolean isParticle2() {
    return GEOMSEQUENCE_TYPES.PARTICLE.equals(getSequenceType());
  }

  boolean isWorkPlane2() {
    return GEOMSEQUENCE_TYPES.WORK_PLANE.equals(getSequenceType());
  }

  String getLengthUnitTag() {
    return getLengthUnit();
  }

  GeomSequence withLengthUnit(String paramString)
  {
    applyUnits(paramString, getAngularUnit());
    return this;
  }

  private void importGeomFile(String paramString) {
    // Only sequences with a finalize step accept an imported file.
    if (!isHasFinalize()) {
      throw new FlException("Unsupported_geometry_operation");
    }

    resetCurrentFeature();
    File localFile = ModelInternalUtil.getExistingFileOrThrow(paramString, getModel());
    GeomReader localGeomReader = new GeomFileReader(localFile.getAbsolutePath());
    localGeomReader.read();
    // Only the first object read from the file is used, and its dimension must match the space
    // dimension before any state changes.
    Geom localGeom = (Geom)localGeomReader.getObjects()[0];
    if (localGeom.dimension() != getSdim()) {
      throw new FlException("Unsupported_dimension");
    }

    GeomFeature localGeomFeature = getLastFeature2();
    // The file hash serves as the cache tag, so a changed file invalidates cached results. This
    // assumes the last feature exists and already holds one object.
    localGeomFeature.setCacheTag(FileHashUtil.getFileHash(localFile.getAbsolutePath()));
    ((GeomObject)((Map.Entry)localGeomFeature.object().getObjects().get(0)).getValue()).setGeom(localGeom);

    setGeom(localGeom);
    // One selection map per dimension 0..sdim, each one longer than that dimension's entity count,
    // presumably so entity numbers can start at 1.
    int[][] arrayOfInt = new int[getSdim() + 1][];
    for (int i = 0; i <= getSdim(); i++) {
      arrayOfInt[i] = new int[localGeom.numEntities(i) + 1];
    }
    refreshSelections(arrayOfInt);

    // Both build counters are bumped after the geometry is replaced, so dependents see the change.
    updateBuildNumber();
    updateBuildNumberFin();
  }

  GeomSequence changeAxisymmetry(boolean paramBoolean)
  {
    // Setting the current value is a no-op. Any physics interface or coupling on this geometry
    // locks the property, and 3D never allows axisymmetry.
    if (paramBoolean == isAxisymmetric())
      return this;
    if ((getSdim() == 3) && (paramBoolean)) {
      throw new FlException("Axisymmetry_is_not_available_in_3D");
    }
    Iterator localIterator = getModel().physics().iterator();
    Object localObject;
    while (localIterator.hasNext()) {
      Physics localPhysics = (Physics)localIterator.next();
      if (tag().equals(localPhysics.geom()))
        throw new FlException("The_axisymmetric_property_is_locked_by_X#" + FlLocale.encode(localPhysics.getDisplayString()));
    }
    localIterator = getModel().cpl().iterator();
    while (localIterator.hasNext()) {
      localObject = (PropFeature)localIterator.next();
      if (tag().equals(((Cpl)localObject).selection().geom())) {
        throw new FlException("The_axisymmetric_property_is_locked_by_X#" + FlLocale.encode(((PropFeature)localObject).getDisplayString()));
      }
    }
    setAxisymmetric(paramBoolean);
    ((FrameImpl)getMaterialFrame()).setRenameCoordinates(true);
    return (GeomSequence)this;
  }

  private int[][] computeEntityMap(int[] paramArrayOfInt1, int[] paramArrayOfInt2, int paramInt)
  {
    ArgList localArgList1 = new ArgList();
    ArgList localArgList2 = new ArgList();
    localArgList1.setIntArray("source", paramArrayOfInt1);
    localArgList1.setIntArray("target", paramArrayOfInt2);
    // -1 means no copy dimension is passed to the native call.
    if (paramInt != -1)
      localArgList1.setInt("copydimension", paramInt);
    Geom localGeom = getGeom();
    int[] arrayOfInt = (int[])null;
    int[][] arrayOfInt2 = (int[][])null;
    try
    {
      localGeom.entityMap(localArgList1, localArgList2);
      arrayOfInt = localArgList2.getIntArray("vtxmap");
      arrayOfInt2 = localArgList2.getIntMatrix("edgmap");
    }
    catch (FlException localFlException)
    {
      // A failing native mapping yields null rather than an exception; callers must handle null.
      return null;
    }
    // The result holds the edge map rows first and the vertex map as the last row, so for two edge
    // rows the vertex map is at index 2.
    int[][] arrayOfInt1 = new int[arrayOfInt2.length + 1][];
    for (int i = 0; i < arrayOfInt2.length; i++)
      arrayOfInt1[i] = arrayOfInt2[i];
    arrayOfInt1[arrayOfInt2.length] = arrayOfInt;
    return arrayOfInt1;
  }

  GeomMeasure getMeasureInternal()
  {
    return getMeasure();
  }

  GeomMeasureFinal getMeasureFinalInternal() {
    return getMeasureFinal();
  }

  double getMeterScale() {
    double[] arrayOfDouble = getUnitConverter().convertUnit("m");
    // Same reciprocal rule as getLengthScale, but measured against metres directly.
    return 1.0 / arrayOfDouble[1];
  }

  double fromRadians(double paramDouble)
  {
    String str = getAngularUnit();
    // When unit systems are off, values stay unconverted and are never treated as degrees.
    // toRadians has no such check and converts degrees regardless.
    if ((str.equals("rad")) || (!getConverter().useUnitSystems()))
      return paramDouble;
    if (str.equals("deg"))
      return paramDouble * 180.0D / 3.141592653589793D;
    throw new RuntimeException("Unknown angular unit. " + str);
  }

  GeomSequence withAngularUnit(String paramString)
  {
    applyUnits(getLengthUnit(), paramString);
    return this;
  }

  String getGeomrepTag() {
    return getGeomrep();
  }

  GeomSequence withGeomrep(String paramString)
  {
    // Only "zentaria" and "cadps" are accepted. The value is also pushed to every feature that has a
    // geomrep property.
    if ((!paramString.equals("zentaria")) && (!paramString.equals("cadps"))) {
      throw new FlException("Illegal_geomrep_value");
    }

    setGeomrep(paramString);
    propagateGeomrep();
    return this;
  }

  private void propagateGeomrep() {
    String str = getGeomrep();
    Iterator localIterator = feature().iterator();
    while (localIterator.hasNext()) {
      PropFeature localPropFeature = (PropFeature)localIterator.next();
      if (localPropFeature.getOperation().getPropSet().getFromAllProperty("geomrep") != null)
        localPropFeature.set("geomrep", str);
    }
  }

  double getRepairTolerance() {
    return getRepairtol();
  }

  private int[] findExistingObjects(String[] paramArrayOfString)
  {
    int[] arrayOfInt = new int[paramArrayOfString.length];
    HashSet localHashSet = new HashSet();
    String str = getCurrentTag();
    // Collect the active features up to and including the current one
    for (PropFeature localPropFeature : getActiveFeatures()) {
      localHashSet.add(localPropFeature.tag());
      if (localPropFeature.tag().equals(str)) {
        break;
      }
    }

    for (int j = 0; j < paramArrayOfString.length; j++) {
      String localObject = paramArrayOfString[j];
      int i = indexOfFeature(localObject);
      // Going by the branches, -2 marks a name that is itself a feature tag, which counts as
      // existing if any of its objects exist; a value of 0 or more is the index of the owning
      // feature. Names from features after the current one, or not found at all, stay 0.
      if (i == -2) {
        if (localHashSet.contains(localObject))
        {
          for (GeomObject localGeomObject : getGeometryFeature(localObject).object()) {
            if (localGeomObject.exists()) {
              arrayOfInt[j] = 1;
            }
          }
        }

      }
      else if (i >= 0)
      {
        GeomFeature localGeomFeature = (GeomFeature)((Map.Entry)getFeature().getFeatures().get(i)).getValue();
        if ((localHashSet.contains(localGeomFeature.tag())) && (localGeomFeature.object().index(localObject) >= 0) && (localGeomFeature.object(localObject).exists()))
        {
          arrayOfInt[j] = 1;
        }
      }
    }

    return arrayOfInt;
  }

  GeomSequence withRepairtol(double paramDouble)
  {
    // Zero is allowed; only negative tolerances are rejected.
    if (paramDouble < 0.0D)
      throw new FlException("The_repairtol_must_be_larger_or_equal_to_zero");
    setRepairtol(paramDouble);
    return this;
  }

  private boolean isObjectSelection(AbstractSelection paramAbstractSelection) {
    return ArrayUtil.contains(paramAbstractSelection.getSelectionFilter().getAllowedTypes(), ISelectionFilter.SelectionType.OBJECT);
  }

  GeomDefeature activateDefeature(String paramString)
  {
    if (getSdim() != 3) {
      throw new FlException("Unsupported_dimension");
    }
    prepareDefeatures();
    EList localEList = getDefeature();
    // Defeature entries are created when their count differs from the number of operations.
    // History is disabled during creation so it is not logged, and the finally block re-enables it
    // even if creation throws.
    if (localEList.size() != GeomDefeatures.values().length) {
      Model localModel = getModel();
      localModel.hist().disable();
      try {
        createDefeatures();
      }
      finally {
        localModel.hist().enable();
      }
    }
    Object localObject1 = localEList.iterator();
    while (((Iterator)localObject1).hasNext()) {
      Object localObject2 = (GeomDefeature)((Iterator)localObject1).next();
      if (((GeomDefeature)localObject2).tag().equals(paramString)) {
        setSuppressed(false);
        boolean bool;
        Object localObject3;
        if (isObjectSelection(((GeomDefeature)localObject2).selection("input"))) {
          bool = true;
          localObject3 = getLastDetailSelection();
          if (localObject3 != null) {
            String[] arrayOfString1 = ((GeomObjectSelection)localObject3).object();
            int[] arrayOfInt = findExistingObjects(arrayOfString1);
            // The last detail selection is reused only if at least one of its objects still
            // exists. Otherwise the input is refilled from defeatureObjects().
            boolean bool1 = !ArrayUtil.allEqual(arrayOfInt, 0);
            if ((bool1) && (localObject3 != ((GeomDefeature)localObject2).selection("input")))
              ((GeomDefeature)localObject2).selection("input").set(arrayOfString1);
            bool = !bool1;
          }
          GeomObjectSelection localGeomObjectSelection = ((GeomDefeature)localObject2).selection("input");
          setLastDetailSelection(localGeomObjectSelection);
          if (bool)
            localGeomObjectSelection.set(defeatureObjects());
        } else {
          bool = true;
          int k = ((GeomDefeature)localObject2).selection("input").dimension()[0];
          GeomDefeature localGeomDefeature = getLastDefeature();
          if (localGeomDefeature != null) {
            if (isObjectSelection(localGeomDefeature.selection("input"))) {
              localObject3 = localGeomDefeature.detail();
            }
            else
            {
              localObject3 = localGeomDefeature.selection("input");
            }
            String[] arrayOfString2 = ((GeomObjectSelection)localObject3).object();
            int[] arrayOfInt2 = findExistingObjects(arrayOfString2);
            boolean bool3 = !ArrayUtil.allEqual(arrayOfInt2, 0);
            // Entities of the previous defeature are copied only if some of their objects still
            // exist, at the new operation's dimension, and never onto itself. Otherwise the input
            // is cleared with init(k).
            if (bool3) {
              if (localObject2 != localGeomDefeature) {
                ((GeomDefeature)localObject2).selection("input").init(k);
                String[] arrayOfString3 = arrayOfString2; int m = arrayOfString2.length;
                for (int n = 0; n < m; n++) {
                  String str = arrayOfString3[n];
                  ((GeomDefeature)localObject2).selection("input").set(str, ((GeomObjectSelection)localObject3).entities(str, k));
                }
              }
              bool = false;
            }
          }
          if (bool)
            ((GeomDefeature)localObject2).selection("input").init(k);
        }
        // Remembered so the next activation can carry this selection over.
        setLastDefeature((GeomDefeature)localObject2);
        return (GeomDefeature)localObject2;
      }
    }
    throw new FlException("Unknown_defeaturing_operation");
  }
}
