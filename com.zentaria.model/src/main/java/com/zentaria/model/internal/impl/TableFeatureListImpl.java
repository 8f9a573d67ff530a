package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Results;
import com.zentaria.model.internal.TableFeatureList;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

// Implementation of the model object 'Table List'.
public class TableFeatureListImpl extends PropFeatureListImpl implements TableFeatureList {

  // Constructor for EMF implementation.
  protected TableFeatureListImpl() {
  }

  // Factory method for the feature container.
  @Override
  protected PropFeature findAttribute(String tag) {
    // The tag is ignored; every attribute lookup creates a new table feature.
    return ModelFactory.eINSTANCE.createTableFeature();
  }

  // Returns the operations allowed based on the context of this feature list.
  @Override
  public String[] getAllowedOperations() {
    String[] operations = null;
    // A list that hangs under a feature allows that feature's sub-operations; the results' list
    // takes them from the table sequence operations instead.
    if (eContainer() instanceof PropFeature) {
      String[] featureOperation = getFeature().getOperation().getAllowedSubOperations();
      operations = featureOperation;
    } else if (eContainer() instanceof Results) {
      // Get allowed sequence operations from OperationManager.
      String[] strings = OperationManager.getAllowedSequenceOperations(OperationType.TABLE, null);
      operations = strings;
    }
    // Any other container feature ID, including none, leaves the result null rather than an empty
    // array.
    return operations;
  }

  // Returns the meta object for this instance.
  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.TABLE_FEATURE_LIST;
  }

  // The reference to the postprocessing list where the tables are found.
  public Results getPostList() {
    return (Results) eGet(ModelPackage.Literals.TABLE_FEATURE_LIST__POST_LIST, true);
  }

  // The reference to the postprocessing list where the tables are found.
  public void setPostList(Results newPostList) {
    eSet(ModelPackage.Literals.TABLE_FEATURE_LIST__POST_LIST, newPostList);
  }

  // Whether tables are updated automatically.
  public boolean isAutoTableUpdates() {
    return (Boolean) eGet(ModelPackage.Literals.TABLE_FEATURE_LIST__AUTO_TABLE_UPDATES, true);
  }

  // Whether tables are updated automatically.
  public void setAutoTableUpdates(boolean newAutoTableUpdates) {
    eSet(ModelPackage.Literals.TABLE_FEATURE_LIST__AUTO_TABLE_UPDATES, newAutoTableUpdates);
  }

  // Moves the entity <code>tag</code> to the position <code>pos</code> in this feature list.
  public void move(final String tag, final int pos) {
    ClientManager clientManager = ClientServerUtil.getClientManager();
    // With no client manager, or when this object may be written directly, the move runs in place
    // and is not logged here; otherwise it goes through a transactional modify.
    if (clientManager == null || clientManager.isWritable(this))
      doMove(tag, pos);
    else {
      clientManager.modify(this, new ClientManager.TransactionalOperation<TableFeatureListImpl>() {
        public Object execute(TableFeatureListImpl thisObj) {
          History hist = thisObj.getModel().hist();
          MethodCall lm = null;
          // The call is recorded only while history logging is on, and it is logged after the
          // move, so a move that throws leaves no history entry.
          if (hist.shouldLog())
            lm = new MethodCall(TableFeatureListImpl.this, "move", tag, Integer.valueOf(pos));
          thisObj.doMove(tag, pos);
          if (hist.shouldLog())
            ((HistoryImpl) hist).log(lm);
          return null;
        }
      });
    }
  }

  // Returns the operation type of this list.
  @Override
  protected OperationType getOperationType() {
    return OperationType.TABLE;
  }

  // Returns the default name of this list.
  @Override
  protected String doGetDefaultName() {
    return "Tables";
  }

  // Returns the class name of this entity.
  @Override
  protected String getOwnModel() {
    return "TableFeatureList";
  }

  // Moves the entity <code>tag</code> to the position<code> pos</code> in this feature list.
  void doMove(String tag, int pos) {
    // The "table" argument tells the shared move routine what kind of entity is being moved.
    moveEntity(tag, pos, "table");
  }
} //TableFeatureListImpl
