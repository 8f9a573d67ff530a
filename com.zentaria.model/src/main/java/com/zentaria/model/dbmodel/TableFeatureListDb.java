/*
 * Keeps an ordered list of table features under one node, creating each new entry as a
 * TableFeature child node. The operations it allows depend on its container: Results uses the
 * sequence operations for tables, and any other container is treated as a dataset that supplies
 * them. Moves are recorded in the history log.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.TableFeatureList;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class TableFeatureListDb extends PropFeatureListDb<TableFeatureDb>
        implements TableFeatureList<TableFeatureDb>
{
  public TableFeatureListDb(Node node) {
    super(node);
  }

  @Override
  public TableFeatureDb createPropFeatureInstance(String tag, String type) {
    // Creates the child node with the given tag and type and returns the entity bound to it, cast
    // to TableFeatureDb.
    Node childNode = node.createNode(tag,"TableFeature",type);
    return (TableFeatureDb)childNode.getObjectEntity();
  }

  @Override
  protected OperationType getListOperationType(){
    return OperationType.TABLE;
  }

  @Override
  public String[] getAllowedOperations(){
    // Under Results the sequence operations apply; otherwise the containing dataset decides.
    Object container = getContainer();
    String[] allowedOperations = null;
    if (container instanceof Results){
      allowedOperations = OperationManager.getAllowedSequenceOperations(OperationType.TABLE,this);
    }else{
      DatasetFeature dsf = (DatasetFeature)getContainer();
      allowedOperations = dsf.getOperation().getAllowedSubOperations();
    }
    return allowedOperations;
  }

  @Override
  protected String docMarkerText() {
    return "TableFeatureList";
  }

  @Override
  public void move(String nodename, int offset) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,nodename,offset)) {
      // Moves within the "table" category; the log is completed only if moveTo returns normally.
      moveTo(nodename, offset, "table");
      handle.completeLog();
    }
  }

  @Override
  protected String doGetDefaultName() {
    return "Tables";
  }
}
