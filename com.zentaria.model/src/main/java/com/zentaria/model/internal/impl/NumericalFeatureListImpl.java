/*
 * Holds an ordered list of numerical features, such as derived values, inside either a feature or
 * a results node. run evaluates every feature in list order, and move reorders one feature by
 * name. Both go through a logged transactional operation when a client manager exists and the list
 * is not writable, and run directly otherwise. When not merging, createReset writes one setResult
 * or appendResult call to the history for each active feature that writes to an existing table.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.NumericalFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.Results;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.util.api.IApiMigrator;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

public class NumericalFeatureListImpl extends PropFeatureListImpl
  implements NumericalFeatureList
{
  protected NumericalFeatureListImpl()
  {
  }

  @Override
  protected PropFeature findAttribute(String s)
  {
    // Every attribute lookup yields a new numerical feature, whatever the string.
    return ModelFactory.eINSTANCE.createNumericalFeature();
  }

  @Override
  public String[] getAllowedOperations()
  {
    String[] ops = null;
    // The allowed operations depend on where the list is contained
    // The container chooses the operation source: a feature takes the parent feature's
    // sub-operations, the results the numerical sequence operations, and any other returns null.
    if (eContainer() instanceof PropFeature) {
      ops = getFeature().getOperation().getAllowedSubOperations();
    }
    else if (eContainer() instanceof Results) {
      ops = OperationManager.getAllowedSequenceOperations(OperationType.NUMERICAL, null);
    }
    return ops;
  }

  @Override
  public void createReset(PropFeatureList toCreate, boolean merge)
  {
    super.createReset(toCreate, merge);
    // When merging, only the inherited reset runs and no result calls are logged.
    if (!merge) {
      // The calls go to the history of the model that owns toCreate and are logged without a
      // shouldLog check.
      HistoryImpl rec = (HistoryImpl)toCreate.getModel().hist();
      // The first feature writing to a table sets it, later ones append
      Set tables = new HashSet();
      for (PropFeature feature : getActiveList())
      {
        String itable = feature.getString("table");
        // Features whose table is "new" are skipped; e.g. tables "t1", "t1", "new", "t2" log
        // setResult, appendResult, nothing, setResult.
        if (!"new".equals(itable)) {
          MethodCall mc;
          if (tables.contains(feature.getString("table"))) {
            mc = new MethodCall(feature, "appendResult");
          }
          else
            mc = new MethodCall(feature, "setResult");
          tables.add(feature.getString("table"));
          rec.log(mc);
        }
      }
    }
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.NUMERICAL_FEATURE_LIST;
  }

  public Results getPostList() {
    // The post list is read with proxy resolution.
    return (Results)eGet(ModelPackage.Literals.NUMERICAL_FEATURE_LIST__POST_LIST, true);
  }

  public void setPostList(Results value) {
    eSet(ModelPackage.Literals.NUMERICAL_FEATURE_LIST__POST_LIST, value);
  }

  public void run() {
    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager!=null) && (!manager.isWritable(this)))
    {
      manager.modify(this, new ClientManager.TransactionalOperation<NumericalFeatureListImpl>()
      {
        public Object execute(NumericalFeatureListImpl entity)
        {
          // The logged call carries no arguments and no return value.
          History rec = entity.getModel().hist();

          MethodCall mc = null;
          if (rec.shouldLog()) {
            mc = new MethodCall(NumericalFeatureListImpl.this, "run");
          }
          entity.currentTag();
          if (rec.shouldLog()) {
            ((HistoryImpl)rec).log(mc);
          }
          return null;
        }
      });
    }
    else
      currentTag();
  }

  public void move(String name, int index)
  {
    ClientManager manager = ClientServerUtil.getClientManager();
    final String featureName = name;
    final int featureIndex = index;

    if ((manager!=null) && (!manager.isWritable(this)))
    {
      manager.modify(this, new ClientManager.TransactionalOperation<NumericalFeatureListImpl>()
      {
        public Object execute(NumericalFeatureListImpl entity)
        {
          History rec = entity.getModel().hist();

          MethodCall mc = null;
          if (rec.shouldLog()) {
            mc = new MethodCall(NumericalFeatureListImpl.this, "move", new Object[] { featureName, Integer.valueOf(featureIndex) });
          }
          // Moves the feature within the entity given by the manager; the logged call holds the
          // feature name and the boxed index.
          entity.moveFeature(featureName, featureIndex);

          if (rec.shouldLog()) {
            ((HistoryImpl)rec).log(mc);
          }
          return null;
        }
      });
    }
    else
      moveFeature(name, index);
  }

  private void currentTag()
  {
    // Runs each feature in iteration order, casting each element to NumericalFeature.
    for (PropFeature mf : this)
      ((NumericalFeature)mf).run();
  }

  @Override
  protected OperationType getOperationType()
  {
    return OperationType.NUMERICAL;
  }

  @Override
  protected String doGetDefaultName()
  {
    // Default name for new lists of this kind.
    return "Derived_values";
  }

  protected String getOwnModel() {
    return "NumericalList";
  }

  void moveFeature(String name, int index)
  {
    // Delegates to the inherited moveEntity with the entity kind "feature".
    moveEntity(name, index, "feature");
  }

  public ReportOperationID getReportContentsID(Object o)
  {
    // The argument is ignored; the list always reports as a section.
    return ReportOperationID.SECTION;
  }

  @Override
  protected IApiMigrator.ModelFeature getFeatureType() {
    return IApiMigrator.ModelFeature.NUMERICAL;
  }
}
