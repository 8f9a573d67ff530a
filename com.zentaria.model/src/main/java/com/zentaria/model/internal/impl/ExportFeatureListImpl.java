/*
 * Provides the list of export features, which can sit under a feature or under a results node, and
 * creates, moves and runs its ExportFeature entries. Each public mutator first checks the client
 * manager. When a manager exists and this object is not writable, the work runs inside
 * manager.modify on the list passed to execute, and a MethodCall is logged to the model history if
 * it wants logging. Otherwise the package-private worker is called directly and no history entry
 * is made. run executes the active features in list order.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ExportFeatureList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Results;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;

import java.util.ArrayList;

import org.eclipse.emf.ecore.EClass;

public class ExportFeatureListImpl
  extends PropFeatureListImpl
  implements ExportFeatureList
{
  @Override
  protected PropFeature findAttribute(String featureType)
  {
    // The featureType argument is not consulted, so every entry this list makes is an
    // ExportFeature.
    return ModelFactory.eINSTANCE.createExportFeature();
  }
  
  @Override
  protected OperationType getOperationType()
  {
    return OperationType.EXPORT;
  }
  
  @Override
  public String[] getAllowedOperations()
  {
    String[] operations = null;
    // the allowed operations depend on where this list is contained: a feature's list takes its
    // choices from the owning feature's sub-operations, the results' list from the sequence
    // operations for EXPORT. Any other container leaves the result null.
    if (eContainer() instanceof PropFeature)
      operations = getFeature().getOperation().getAllowedSubOperations();
    else if (eContainer() instanceof Results)
      operations = OperationManager.getAllowedSequenceOperations(OperationType.EXPORT, null);
    return operations;
  }
  
  @Override
  protected IApiMigrator.ModelFeature getFeatureType()
  {
    return IApiMigrator.ModelFeature.EXPORT;
  }
  
  @Override
  protected String doGetDefaultName()
  {
    return "Export";
  }
  
  protected ExportFeatureListImpl() {}
  
  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.EXPORT_FEATURE_LIST;
  }
  
  public Results getPostList()
  {
    // The true flag makes eGet resolve proxies when reading the post list reference.
    return (Results)eGet(ModelPackage.Literals.EXPORT_FEATURE_LIST__POST_LIST, true);
  }
  
  public void setPostList(Results value)
  {
    eSet(ModelPackage.Literals.EXPORT_FEATURE_LIST__POST_LIST, value);
  }
  
  /**
   * Arguments map by position to createWithData: the second becomes the stored data name and the
   * third selects the feature type. When the call is logged, the created feature is also recorded
   * as its return value.
   */
  public PropFeature create(final String tag, final String paramDataType, final String paramOldDataName)
  {
    ClientManager manager = ClientServerUtil.getClientManager();
    // With no manager, or when this object is writable, the worker runs in place with no history
    // entry. Otherwise modify runs the operation, and its return value is cast back to the
    // feature.
    if ((manager != null) && (!manager.isWritable(this))) {
      return (PropFeature)manager.modify(this, new ClientManager.TransactionalOperation<ExportFeatureListImpl>()
      {
        public Object execute(ExportFeatureListImpl list)
        {
          History hist = list.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog()) {
            // The call is built before the change, and it names the outer instance as its target
            // rather than the list handed to execute.
            call = new MethodCall(ExportFeatureListImpl.this, "create", new Object[] { tag, paramDataType, paramOldDataName });
          }
          PropFeature result = list.createWithData(tag, paramDataType, paramOldDataName);
          if (hist.shouldLog())
          {
            call.setReturn(result);
            ((HistoryImpl)hist).log(call);
          }
          return result;
        }
      });
    } else {
      return createWithData(tag, paramDataType, paramOldDataName);
    }
  }
  
  /**
   * When routed through modify, the logged call carries no return value.
   */
  public void run()
  {
    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager != null) && (!manager.isWritable(this))) {
      manager.modify(this, new ClientManager.TransactionalOperation<ExportFeatureListImpl>()
      {
        public Object execute(ExportFeatureListImpl list)
        {
          History hist = list.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog()) {
            call = new MethodCall(ExportFeatureListImpl.this, "run", new Object[0]);
          }
          list.currentTag();
          if (hist.shouldLog()) {
            ((HistoryImpl)hist).log(call);
          }
          return null;
        }
      });
    } else {
      currentTag();
    }
  }
  
  private void currentTag()
  {
    // Tags are copied first, and the second loop fetches each feature again by tag. This means the
    // features run while the active list itself is not being iterated. An empty active list runs
    // nothing.
    ArrayList<String> tags = new ArrayList();
    for (PropFeature pg : getActiveList()) {
      tags.add(pg.tag());
    }
    for (String pg : tags) {
      ((ExportFeature)get(pg)).run();
    }
  }
  
  /**
   * Arguments map by position to createWithPlot: the second is stored as plotgroup, the third as
   * plot, and the fourth selects the feature type.
   */
  public PropFeature create(final String tag, final String paramDataType, final String paramOldDataName, final String paramOldFeatureTag)
  {
    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager != null) && (!manager.isWritable(this))) {
      return (PropFeature)manager.modify(this, new ClientManager.TransactionalOperation<ExportFeatureListImpl>()
      {
        public Object execute(ExportFeatureListImpl list)
        {
          History hist = list.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog()) {
            call = new MethodCall(ExportFeatureListImpl.this, "create", new Object[] { tag, paramDataType, paramOldDataName, paramOldFeatureTag });
          }
          PropFeature result = list.createWithPlot(tag, paramDataType, paramOldDataName, paramOldFeatureTag);
          if (hist.shouldLog())
          {
            call.setReturn(result);
            
            ((HistoryImpl)hist).log(call);
          }
          return result;
        }
      });
    } else {
      return createWithPlot(tag, paramDataType, paramOldDataName, paramOldFeatureTag);
    }
  }
  
  PropFeature createWithData(String featureTag, String dataName, String featureType)
  {
    PropFeature feature = super.createFeature(featureTag, featureType);
    // The match is exact and case-sensitive. "Data" stores dataName under data; "data" or a null
    // featureType stores it under plotgroup.
    if ("Data".equals(featureType)) {
      feature.set("data", dataName);
    } else {
      feature.set("plotgroup", dataName);
    }
    return feature;
  }
  
  PropFeature createWithPlot(String featureTag, String oldDataName, String oldFeatureTag, String oldFeatureType)
  {
    // Unlike createWithData, this sets both plotgroup and plot whatever the feature type is.
    PropFeature feature = super.createFeature(featureTag, oldFeatureType);
    feature.set("plotgroup", oldDataName);
    feature.set("plot", oldFeatureTag);
    return feature;
  }
  
  public void move(final String tag, final int newPosition)
  {
    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager != null) && (!manager.isWritable(this))) {
      manager.modify(this, new ClientManager.TransactionalOperation<ExportFeatureListImpl>()
      {
        public Object execute(ExportFeatureListImpl list)
        {
          History hist = list.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog()) {
            // newPosition is boxed so it can be recorded among the logged call's arguments.
            call = new MethodCall(ExportFeatureListImpl.this, "move", new Object[] { tag, Integer.valueOf(newPosition) });
          }
          list.moveFeature(tag, newPosition);
          if (hist.shouldLog()) {
            ((HistoryImpl)hist).log(call);
          }
          return null;
        }
      });
    } else {
      moveFeature(tag, newPosition);
    }
  }
  
  void moveFeature(String featureTag, int newIndexInList)
  {
    moveEntity(featureTag, newIndexInList, "export_feature");
  }
  
  @Override
  protected String getOwnModel()
  {
    return "ExportList";
  }
}
