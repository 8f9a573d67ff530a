/*
 * Exposes a mesh export feature that keeps its STL format as the "stlformat" property. export
 * delegates to a MESHEXPORT operation, which is initialized with the containing MeshSequence and
 * this object.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.MeshExport;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.operations.IMeshExportOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class MeshExportDb extends PropFeatureDb implements MeshExport
{

  public MeshExportDb(Node node)
  {
    super(node);
  }
  
  @Override  
  public void setSTLFormat(String format)
  {
    set("stlformat", format);
  }

  @Override  
  public String getSTLFormat()
  {
    return getString("stlformat");
  }  
  
  @Override
  public String export(String filename)
  {
    // The cast relies on the operation being the MESHEXPORT type built in createOperation.
    return ((IMeshExportOperation)getOperation()).export(filename);
  }
  
  /**
   * Only casts the container, which must be a MeshSequence.
   */
  private MeshSequence initializeProperties()
  {
    MeshSequence container = (MeshSequence)getContainer();
    return container;
  }

  @Override
  protected IOperation createOperation()
  {
    IOperation operation = OperationManager.create(OperationType.MESHEXPORT, getOperationID());
    this.setOperation(operation);
    ((IMeshExportOperation)operation).initialize(initializeProperties(), this);
    return operation;
  }

  @Override
  protected void afterInitialize()
  {
  }
  
  @Override
  protected void postInitialize2()
  {
  }

  @Override
  protected PropFeatureListDb getFeatureListDb()
  {
    // No feature list is exposed for this feature.
    return null;
  }
 
  @Override
  protected String docMarkerText()
  {
    return "MeshExport";
  }

}
