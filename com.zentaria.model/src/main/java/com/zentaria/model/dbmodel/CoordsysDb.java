/*
 * Wraps a coordinate-system node of the model tree as an API object. It keeps the geometry
 * reference and the dimension directly on the node, and forwards most getters and setters to the
 * CoordsysMethod returned by method(). Most setters open a history-log handle with their
 * arguments, delegate the call, and return the result through completeLog so the call is recorded;
 * getters delegate without logging. The orthonormal and linear flags come from the
 * ICoordsysOperation built in createOperation. Lifecycle hooks and node events are handed to the
 * method object, nested systems live under a "feature" child list, and a contribution list is kept
 * in a field.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.coord.CoordsysProperty;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.CoordsysList;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.method.CoordsysMethod;
import com.zentaria.model.method.internal.ICoordsysInternal;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.operations.ICoordsysOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.util.api.IApiMigrator;

public class CoordsysDb extends PropFeatureDb implements Coordsys, ICoordsysInternal, MultiphysicsContributorInternal
{
  /**
   * Set and read only through setContributionInternal and getContributionInternal; stays null
   * until something calls the setter.
   */
  private IContributionList contributionList;
  
  public CoordsysDb(Node node)
  {
    super(node);
  }
  
  @Override
  public CoordsysMethod method()
  {
    return (CoordsysMethod) super.method();
  }
  
  @Override
  public boolean muteMultiphysics()
  {
    // Muted if either the interface's default rule or the coordsys method says so; the default is
    // checked first and short-circuits the method call.
    return MultiphysicsContributorInternal.super.muteMultiphysics() || method().muteMultiphysics();
  }
  
  @Override
  public GeomSequence getGeom()
  {
    // The geometry is a named reference "geom" on the feature; anything stored there that is not a
    // GeomSequence makes this cast throw.
    return (GeomSequence) getReference("geom");
  }
  
  @Override
  public void setGeom(GeomSequence geom)
  {
    setReference("geom", geom);
  }
  
  @Override
  public int getDimension()
  {
    // Unboxes the stored value, so reading before "dimension" has been set on the node throws
    // NullPointerException.
    return (Integer) node.dGet("dimension");
  }
  
  @Override
  public void setDimension(int dimension)
  {
    node.dSet("dimension", dimension);
  }
  
  @Override
  public FeatureInfoList<FeatureInfo> getFeatureInfo()
  {
    // May create the "featureInfo" child of type FeatureInfoList; getFeatureInfoGen reads the same
    // child without creating it.
    return (FeatureInfoList) getOrCreateChild("featureInfo", "FeatureInfoList");
  }

  @Override
  public FeatureInfoList<? extends FeatureInfo> getFeatureInfoGen()
  {
    Node child = node.getChild("featureInfo");
    // Read-only counterpart: returns null instead of creating the child when it is absent.
    return child != null ? (FeatureInfoList<? extends FeatureInfo>) child.getObjectEntity() : null;
  }
  
  @Override
  public boolean supportsEquationView()
  {
    // The equation view is off when the operation reports this system as a child of a combined
    // one.
    return !getOperation().isChildToCombined();
  }

  @Override
  public IApiMigrator.ModelFeature getFeatureType()
  {
    return IApiMigrator.ModelFeature.COORDINATE_SYSTEM;
  }

  @Override
  public ISelectionFilter getSelectionFilter(AbstractSelection selection)
  {
    return method().getSelectionFilter();
  }

  @Override
  public ModelEntityImage image()
  {
    // The image child is created with the "CoordSys" operation ID from getEntityImageOperationID.
    return (ModelEntityImage) getOrCreateChildWithOperation("image", "ModelEntityImage", getEntityImageOperationID());
  }

  @Override
  public String getEntityImageOperationID()
  {
    return "CoordSys";
  }

  @Override
  public String[] coord()
  {
    return method().coord();
  }
  
  @Override
  public Coordsys coord(String[] in)
  {
    // The cast to Object makes the array one logged argument instead of being taken as the whole
    // varargs array.
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, (Object) in)) {
      // completeLog receives the method's result and hands it back, so the caller gets that
      // Coordsys once the call is recorded.
      return mh.completeLog(method().coord(in));
    }
  }
  
  @Override
  public String[][] base()
  {
    return method().base();
  }
  
  @Override
  public String[] base(String basisSystem)
  {
    return method().base(basisSystem);
  }
  
  @Override
  public Coordsys base(String basisSystem, String[] in)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, basisSystem, in)) {
      return mh.completeLog(method().base(basisSystem, in));
    }
  }
  
  @Override
  public String[] angle()
  {
    return method().angle();
  }
  
  @Override
  public Coordsys angle(String[] in)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, (Object) in)) {
      return mh.completeLog(method().angle(in));
    }
  }
  
  @Override
  public Coordsys origin(String[] in)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, (Object) in)) {
      return mh.completeLog(method().origin(in));
    }
  }
  
  @Override
  public String geom()
  {
    return getGeomTag();
  }
  
  @Override
  public Coordsys geom(String geom)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, geom)) {
      // Resolves the tag to a geometry on the owning model and stores it as the reference; the log
      // returns this object for chaining.
      setGeom(getModel().geom(geom));
      return mh.completeLog(this);
    }
  }
  
  String getGeomTag()
  {
    // Throws NullPointerException if no geometry reference has been set.
    return getGeom().tag();
  }
  
  @Override
  public String[] map()
  {
    return method().map();
  }
  
  @Override
  public Coordsys map(String[] in)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, (Object) in)) {
      return mh.completeLog(method().map(in));
    }
  }
  
  @Override
  public Coordsys map(String modelFrame, String newFrame)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, modelFrame, newFrame)) {
      return mh.completeLog(method().map(modelFrame, newFrame));
    }
  }
  
  @Override
  public boolean isOrthonormal()
  {
    // Read from the operation, not from the method object that handles the setter.
    return getOperation().isOrthonormal();
  }
  
  @Override
  public Coordsys orthonormal(boolean b)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, b)) {
      return mh.completeLog(method().orthonormal(b));
    }
  }
  
  @Override
  public boolean isLinear()
  {
    return getOperation().isLinear();
  }
  
  @Override
  public Coordsys linear(boolean b)
  {
    return this;
  }
  
  @Override
  public String[] outOfPlane()
  {
    return method().outOfPlane();
  }
  
  @Override
  public Coordsys outOfPlane(String[] in)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, (Object) in)) {
      return mh.completeLog(method().outOfPlane(in));
    }
  }
  
  @Override
  public String[] origin()
  {
    return method().origin();
  }
  
  @Override
  public Coordsys reversedNormal(boolean b)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, b)) {
      return mh.completeLog(method().reversedNormal(b));
    }
  }
  
  @Override
  public boolean reversedNormal()
  {
    return method().reversedNormal();
  }
  
  @Override
  @Deprecated
  public Coordsys masterSystem(String master)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, master)) {
      return mh.completeLog(method().masterSystem(master));
    }
  }
  
  @Override
  public String masterSystem()
  {
    return method().masterSystem();
  }
  
  @Override
  public String identifier()
  {
    return method().identifier();
  }
  
  @Override
  public Coordsys identifier(String identifier)
  {
    // Delegates directly, without opening a history-log handle.
    return method().identifier(identifier);
  }
  
  @Override
  public FeatureInfoList featureInfo()
  {
    return getFeatureInfo();
  }
  
  @Override
  public FeatureInfo featureInfo(String features)
  {
    return method().featureInfo(features);
  }
  
  @Override
  @Deprecated
  public boolean islinear()
  {
    return isLinear();
  }
  
  @Override
  @Deprecated
  public boolean isorthonormal()
  {
    return isOrthonormal();
  }

  @Override
  protected IOperation createOperation()
  {
    // Built for the COORDSYS operation type under this feature's operation ID.
    ICoordsysOperation operation = (ICoordsysOperation) OperationManager.create(OperationType.COORDSYS, getOperationID());
    // The operation is stored with setOperation before initialize is called with a context built
    // from this feature.
    setOperation(operation);
    operation.initialize(this, new OperationIDUtil.PropFeatureContext(this));
    return operation;
  }

  @Override
  protected PropFeatureListDb getFeatureListDb()
  {
    // The nested-system list is the "feature" child node of type CoordsysList; its entity is cast
    // to CoordsysListDb.
    Node child = node.createNode("feature", "CoordsysList");
    return (CoordsysListDb) child.getObjectEntity();
  }

  @Override
  protected void afterInitialize() 
  {
    // Registers the method's event handlers once initialization is done; node events then arrive
    // through doHandleEvent.
    method().addEventHandlers();
  }
  
  @Override
  public void doHandleEvent(NodeEvent e)
  {
    // Wraps the raw node event before the method handles it.
    method().handleEvent(new EventWrapper(e));
  }

  @Override
  protected void postInitialize2()
  {
    method().postCreateInit();
  }

  @Override
  protected String docMarkerText()
  {
    return method().docMarker();
  }
  
  @Override
  public LicenseRequirement[] multiphysics(StudyFeature feature, EVAL eval)
  {
    return method().doMultiphysics(feature,  eval);
  }

  @Override
  public LicenseRequirement[] getRequiredLicenses(boolean toplegelScan)
  {
    return method().getRequiredLicenses(toplegelScan);
  }

  @Override
  public void touch()
  {
    // Broadcasts TOUCHED for this node through the event manager of the tree root.
    this.node.getRoot().getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED);
  }

  @Override
  public String accessGetIdentifier()
  {
    return identifier();
  }

  @Override
  public void accessSetIdentifier(String name)
  {
    set(CoordsysProperty.NAME.getName(), name);
    // After the name property changes, a TOUCHED event is sent so listeners see the new
    // identifier.
    touch();
  }
  
  @Override
  public String getIdentifierName()
  {
    return identifier();
  }

  @Override
  public ModelEntity.IdentifierType getIdentifierType()
  {
    Coordsys parent = getParentFeature();
    // A top-level system (no parent feature) is identified by its name; a nested one has no
    // identifier at all.
    return parent != null ? ModelEntity.IdentifierType.NONE : ModelEntity.IdentifierType.NAME;
  }


  @Override
  public void setContributionInternal(IContributionList contributionList)
  {
    this.contributionList = contributionList;
  }

  @Override
  public IContributionList getContributionInternal()
  {
    return this.contributionList;
  }

  @Override
  public boolean implementsOverrideContribute()
  {
    return true;  //  coordsys can override contribution
  }

  //--- API methods implemented 
  @Override
  public CoordsysList feature()
  {
    return (CoordsysList) getFeature();
  }
  
  @Override
  public Coordsys feature(String tag)
  {
    // Looks the tag up among entries of kind "coordinate_system" only.
    return (Coordsys) findFeature(tag, "coordinate_system");
  }

  @Override
  public Coordsys create(String tag, String featurename) 
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, featurename)) {
      // The new child is created in this system's own feature list, on the same geometry tag as
      // this system.
      return mh.completeLog(feature().create(tag, geom(), featurename));
    }
  }
  
  @Override
  public ICoordsysOperation getOperation() 
  {
    return (ICoordsysOperation) super.getOperation();
  }

  @Override
  public Coordsys getParentFeature() 
  {
    // Resolves the parent through the operation-ID utility; null means this system is top level,
    // which getIdentifierType relies on.
    return (Coordsys) OperationIDUtil.getParentFeature(this, null);
  }

  @Override
  public IApplPostInfo getPostInfo() 
  {
    // Post-processing info comes from the operation, not from the method object.
    return getOperation().getPostInfo();
  }




}
