/*
 * Holds the list of coordinate systems under a node and delegates most behaviour to a
 * CoordsysListMethod. API creation goes through create, which logs the call, lets the method build
 * the system, touches its nested list and then sends the initialized event.
 * createPropFeatureInstance builds the Coordsys node directly and copies the list's geometry onto
 * it.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.CoordsysList;
import com.zentaria.model.definitions.CoordSysDefinitions;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.method.CoordsysListMethod;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.api.IApiMigrator;

public class CoordsysListDb extends PropFeatureListDb<CoordsysDb> implements IEventHandler, CoordsysList<CoordsysDb>
{
  protected CoordsysListDb(Node node)
  {
    super(node);
  }

  @Override
  public CoordsysListMethod<CoordsysDb> method()
  {
    return (CoordsysListMethod<CoordsysDb>) super.method();
  }
  
  @Override
  public String[] getAllowedOperations()
  {
    return method().getAllowedOperations();
  }

  @Override
  protected String docMarkerText()
  {
    return "CoordsysList";
  }

  @Override
  public CoordsysDb createPropFeatureInstance(String tag, String featurename)
  {
    CoordsysDb coordsysDb = (CoordsysDb) node.createNode(tag, "Coordsys", featurename).getObjectEntity();
    // The new system takes its geometry from the list's method, so entries created this way share
    // the list's geometry.
    coordsysDb.setGeom(method().getGeom());
    return coordsysDb;
  }
  
  @Override
  public void move(String tag, int targetPos)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, targetPos)) {
      // Reorders only among entries of kind "coordinate_system"; the log records no return value.
      moveTo(tag, targetPos, "coordinate_system");
      mh.completeLog();
    }
  }
  
  @Override
  public CoordsysDb create(String tag, String featureName, String geometryTag)
  {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, featureName, geometryTag)) {
      return mh.completeLog(createAndInitialize(tag, featureName, geometryTag));
    }
  }// create

  private CoordsysDb createAndInitialize(String tag, String featureName,
      String geometryTag)
  {
    CoordsysDb coordsysDb = method().create(tag, featureName, geometryTag);
    coordsysDb.feature(); // result unused; called for its side effect
    // The initialized event is sent only after the method has created the system and its feature
    // list has been accessed.
    coordsysDb.getNode().sendInitializedEvent();
    return coordsysDb;
  }// createAndInitialize
  
  @Override
  public void doInitialize()
  {
    method().initialize();
  }
  
  @Override
  protected void reInitializeThis(ReInitInfo info)
  {
    super.reInitializeThis(info);
    // Runs the base reinitialization first, then registers the method's event handlers again.
    method().addEventHandlers();
  }

  @Override
  protected void handleNodeEvent(NodeEvent e)
  {
    method().handleEvent(new EventWrapper(e));
  }
  
  @Override
  public IApiMigrator.ModelFeature getFeatureType()
  {
    return IApiMigrator.ModelFeature.COORDINATE_SYSTEM;
  }

  @Override
  protected OperationType getListOperationType()
  {
    // The list operation type is chosen by the method, not fixed here.
    return method().getOperationType();
  }
  
  @Override
  public IDefinitionsInfo<Coordsys> getDefinitionsInfo()
  {
    // Returns a new definitions object on every call.
    return new CoordSysDefinitions();
  }
}
