/*
 * Ordered list of result (POST) features, held inside a result feature or directly under the
 * results. It follows the report list in its transactional logged moves, its allowed operations by
 * container and its tag-path resolution for copies. It differs in two ways. Moving a feature
 * resets inheritplot on the features in the affected index range. Removing a present tag first
 * lets that feature's IPostOperation handle the removal before the base class deletes the entry.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.Results;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class ResultFeatureListImpl extends PropFeatureListImpl implements ResultFeatureList {
  protected ResultFeatureListImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.RESULT_FEATURE_LIST;
  }

  public Results getPostList() {
    return (Results) eGet(ModelPackage.Literals.RESULT_FEATURE_LIST__POST_LIST, true);
  }

  public void setPostList(Results newPostList) {
    eSet(ModelPackage.Literals.RESULT_FEATURE_LIST__POST_LIST, newPostList);
  }

  public void move(String tag, int pos) {
    ClientManager clientManager = ClientServerUtil.getClientManager();
    final String finalTag = tag;
    final int finalPos = pos;
    // With no client manager or a locally writable list, the move is applied directly. Otherwise
    // it runs in a transaction that logs a move call with its tag and position.
    if ((clientManager == null) || (clientManager.isWritable(this)))
      moveFeatureInPlot(tag, pos);
    else
      clientManager.modify(this, new ClientManager.TransactionalOperation<ResultFeatureListImpl>()
      {
        public Object execute(ResultFeatureListImpl model)
        {
          History hist = model.getModel().hist();
          MethodCall h = null;
          if (hist.shouldLog()) {
            h = new MethodCall(ResultFeatureListImpl.this, "move", finalTag, Integer.valueOf(finalPos));
          }
          model.moveFeatureInPlot(finalTag, finalPos);
          if (hist.shouldLog())
            ((HistoryImpl)hist).log(h);
          return null;
        }
      });
  }

  @Override
  protected PropFeature findAttribute(String name)
  {
    // The name is not used, and each call creates a new ResultFeature.
    return ModelFactory.eINSTANCE.createResultFeature();
  }

  @Override
  public String[] getAllowedOperations() {
    String[] op = null;
    // A feature gives the owning feature's sub-operations and the results give the POST sequence
    // operations. Other containers return null.
    if (eContainer() instanceof PropFeature) {
      op = getFeature().getOperation().getAllowedSubOperations();
    } else if (eContainer() instanceof Results) {
      // The results-level list offers POST sequence operations, where the report list offers
      // REPORT ones.
      op = OperationManager.getAllowedSequenceOperations(OperationType.POST, null);
    }

    return op;
  }

  @Override
  protected OperationType getOperationType() {
    return OperationType.POST;
  }

  @Override
  protected String getOwnModel()
  {
    return "ResultList";
  }

  @Override
  protected PropFeature resolveFeaturePath(String[] features, Model source) {
    if (features.length == 0) {
      throw new FlException("Found_no_feature_to_copy", new Object[0]);
    }
    // The first tag is resolved through source.result(tag), and each later tag descends one child
    // level. For example, {a, b} yields child b of result a.
    ResultFeature sourceFeature = source.result(features[0]);
    for (int i = 1; i < features.length; ++i) {
      sourceFeature = sourceFeature.feature(features[i]);
    }
    return sourceFeature;
  }

  void moveFeatureInPlot(String tag, int pos)
  {
    // Every index between the old and new positions, inclusive, is affected by the move. For
    // example, moving a feature from index 4 to 1 gives the range 1 to 4.
    int start = index(tag);
    int fromIndex = Math.min(start, pos);
    int toIndex = Math.max(start, pos);
    int count = 0;
    // Features within the moved range stop inheriting from the previous plot
    for (PropFeature feat : this)
    {
      // Only features that have an inheritplot property are reset. This runs before moveEntity, so
      // the range is matched against the positions before the move.
      if ((count >= fromIndex) && (count <= toIndex) && 
        (feat.hasProperty("inheritplot")))
        feat.set("inheritplot", "none");
      ++count;
    }
    // The move works within the "plot" kind.
    moveEntity(tag, pos, "plot");
  }

  @Override
  protected void removeByTag(String tag)
  {
    // handleRemove runs only for a tag that is present, while the base removal runs in either
    // case.
    if (hasTag(tag)) {
      ResultFeature postToBeRemoved = (ResultFeature) get(tag);
      ((IPostOperation)postToBeRemoved.getOperation()).handleRemove();
    }
    super.removeByTag(tag);
  }

  @Override
  protected IApiMigrator.ModelFeature getFeatureType() {
    return IApiMigrator.ModelFeature.RESULT;
  }
}
