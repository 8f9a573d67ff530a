/*
 * Declares the contract for a mesh feature operation, on top of IGeomMeshOperation. An operation
 * is bound to its mesh sequence and owning feature, creates its properties, registers event
 * handlers and builds into a MeshBuildData that it shares with the caller, reporting errors and
 * warnings against the owning feature. Most steps come in two overloads, one for the db-model
 * types and one for the EMF-layer types in the internal package. The default methods let a simple
 * operation leave those members alone.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshSelection;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.MeshErrorInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 *  Interface for the mesh feature operations.
 */
public interface IMeshOperation extends IGeomMeshOperation {

  /**
   * Extracted problems can be reapplied to a mesh feature later through restoreProblem.
   */
  public static interface IMeshProblem {
    public void restoreProblem(MeshFeature mesh);

    /**
     * Neither restoreProblem overload has a default, so every problem type must implement both.
     */
    public void restoreProblem(com.zentaria.model.internal.MeshFeature mesh);
  }
  /**
   *  Returns the problems that may be restored later.
   */
  public IMeshProblem[] extractProblems(MeshFeature mesh);

  /**
   * Binds the operation to a db-model sequence and owner; the EMF-layer types use the separate
   * initialize overload further down.
   */
  public void initialize(MeshSequence mesh, MeshFeature owner);

  /**
   * The unit converter and separator priority come from the caller, not from the owning feature.
   */
  public PropertySet createPropSet(MeshFeature parent, IUnitConverter UConv, int separatorPriority);

  public ISelectionFilter getSelectionFilter(MeshSequence ms, MeshFeature parent);

  public boolean filterGeometry(boolean recreate);

  public boolean hasImportSelection();

  /**
   * Default returns a new empty array on each call, never null.
   */
  default String[] getPropertiesDisplayedInSelectionFeatureGroup() {
    // A fresh array on each call, so a caller may change it without affecting any later caller.
    return new String[] {};
  }
  
  default boolean displayAsOneColunmInGUI() {
    return true;
  }

  /**
   * noError and setActive have no counterpart in the EMF-layer build, which takes a referenced
   * flag instead.
   */
  void build(MeshBuildData mB, MeshSequence parent, MeshFeature owner, boolean noError, boolean setActive);

  /**
   * The default does no check.
   */
  default void preBuildCheck(GeomSequence gs) {}

  void addEventHandlers(EventManagerWrapper evtMgr, MeshSequence parent, MeshFeature owner);

  void notifyGeometryChanged(MeshSequence parent, MeshFeature owner);

  /**
   * Default throws UnsupportedOperationException, so any operation that receives selection changes
   * must override it.
   */
  default void notifySelectionChanged(MeshFeature parent, MeshSelection owner) {
    throw new UnsupportedOperationException();
  }

  public Property[] getUnitProps(MeshFeature owner);

  public Mesh getMesh();

  public long getCacheTag();

  public String getShortName();

  public boolean isProblem();

  public void importData(MeshSequence parent, MeshFeature owner);

  public void postCreateInit(MeshFeature owner);

  public MeshSequence getReferredSequence(MeshFeature owner);

  public void clearReferredSequence(MeshFeature owner);

  public void addError(MeshFeature owner, FlException err);
  
  public void addWarning(MeshFeature owner, String message, String shortMsg);

  /**
   * Same as the overload above, but also ties the warning to the entities tags of dimension dim.
   */
  public void addWarning(MeshFeature owner, String message, String shortMsg, int dim, int[] tags);

  /**
   * The lookup is passed along with the native error info so that the error can be matched to a
   * source feature.
   */
  public void addError(MeshFeature owner, MeshErrorInfo err, MeshBuildData.ISourceFeatureLookup lookup);

  public void insertMesh(MeshBuildData mB);

  public int[][] getChangedDomains();

  public void scale(MeshFeature owner, MeshBuildData mB);

  public double getWorkEstimate();

  public int getOperationDimension();

  public void handleEvent(EventWrapper eventWrapper);

  public void updateHashKey();

  public long calcHashKey();

  public long calcExtraInputHash();

  /**
   * The abstract modifier changes nothing, since interface methods without a body are abstract
   * anyway.
   */
  public abstract boolean requestsZoomExtents();

  default void disposeOperation() {}

  default boolean isCacheCriticalOperation() {
    // By default no operation is critical for the cache.
    return false;
  }

  /**
   * The default does nothing to the copy after duplication.
   */
  public default void postDuplicate(MeshFeature copy) {}

  /**
   * Default reports false and does no reset.
   */
  default boolean preCreateReset(MeshFeature feature, boolean removeImportedPrecing) {
    return false;
  }

  default void postLoadUpdateBuiltOperation() {}

  /**
   * The build flag is passed through to the implementation; there is no default.
   */
  public void clearOutputSelections(boolean build);

  default boolean hideSelectionInGUI() {
    // By default the selection stays visible in the GUI.
    return false;
  }

  /**
   * Default applies the pre-selection only when hasSelection() is true.
   */
  default boolean applyPreSelection() {
    // The result follows hasSelection, so overriding hasSelection also changes this default.
    return hasSelection();
  }

  /*
   * The same steps in the forms that the features of the EMF layer (internal.impl) call.
   */
  public void initialize(com.zentaria.model.internal.MeshSequence mesh, com.zentaria.model.internal.MeshFeature owner);

  void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.MeshSequence parent, com.zentaria.model.internal.MeshFeature owner);

  public IMeshProblem[] extractProblems(com.zentaria.model.internal.MeshFeature mesh);

  public ISelectionFilter getSelectionFilter(com.zentaria.model.internal.MeshSequence ms, com.zentaria.model.internal.MeshFeature parent);

  /** Builds the feature into the build data; referenced tells whether the sequence is another one that the feature refers to. */
  void build(MeshBuildData mB, com.zentaria.model.internal.MeshSequence parent, com.zentaria.model.internal.MeshFeature owner, boolean referenced);

  void notifyGeometryChanged(com.zentaria.model.internal.MeshSequence parent, com.zentaria.model.internal.MeshFeature owner);

  public Property[] getUnitProps(com.zentaria.model.internal.MeshFeature owner);

  /**
   * Unlike the db-model overload, this one has no default and gets the selection as a type, a
   * dimension and entity ids rather than a selection object.
   */
  void notifySelectionChanged(com.zentaria.model.internal.MeshFeature owner, com.zentaria.model.internal.SEL_TYPES selType, int dim, int[] entities);

  public void importData(com.zentaria.model.internal.MeshSequence parent, com.zentaria.model.internal.MeshFeature owner);

  public void postCreateInit(com.zentaria.model.internal.MeshFeature owner);

  public com.zentaria.model.internal.MeshSequence getReferredSequence(com.zentaria.model.internal.MeshFeature owner);

  public void addError(com.zentaria.model.internal.MeshFeature owner, FlException err);

  /**
   * Only the EMF layer can add a whole native error log at once.
   */
  public void addError(com.zentaria.model.internal.MeshFeature owner, com.zentaria.nativemph.mesh.MeshErrorLog errorLog);

  /**
   * Unlike the db-model addWarning, there is no short message here.
   */
  public void addWarning(com.zentaria.model.internal.MeshFeature owner, String message, int dim, int[] entities);

  /**
   * Scales with the same MeshBuildData as the db-model scale overload.
   */
  public void scale(com.zentaria.model.internal.MeshFeature owner, MeshBuildData mB);
}
