/*
 * Gives a model access to its batch features through one feature list that is created on first
 * use; lookups, tags, size, create and remove all forward to it. Create and remove are routed
 * through the client manager when one exists and reports this object as not writable. The work
 * then runs inside a transactional modify on the instance the manager passes in, and is logged to
 * the model's history when the history asks for logging. createReset copies another batch list and
 * can optionally push study tags back to the source list's features.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.BatchFeatureList;
import com.zentaria.model.internal.BatchList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Study;
import com.zentaria.util.methods.ArrayUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.emf.ecore.EClass;

public class BatchListImpl extends ModelEntityImpl implements BatchList {
  protected BatchListImpl() {
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.BATCH_LIST;
  }

  /**
   * Callers never see null: a missing list is built, given this object's model, and stored before
   * it is returned, so even a read-only call such as size() can add the list to the model.
   */
  public BatchFeatureList getFeature() {
    BatchFeatureList featureList = this.getFeatureGen();
    if (featureList == null) {
      featureList = ModelFactory.eINSTANCE.createBatchFeatureList();
      featureList.setModel(this.getModel());
      this.setFeature(featureList);
    }

    return featureList;
  }

  /**
   * Raw accessor with no lazy creation; it may return null.
   */
  public BatchFeatureList getFeatureGen() {
    return (BatchFeatureList)this.eGet(ModelPackage.Literals.BATCH_LIST__FEATURE, true);
  }

  public void setFeature(BatchFeatureList value) {
    this.eSet(ModelPackage.Literals.BATCH_LIST__FEATURE, value);
  }

  @Override
  public Model getModel() {
    return (Model)this.eGet(ModelPackage.Literals.BATCH_LIST__MODEL, true);
  }

  public void setModel(Model value) {
    this.eSet(ModelPackage.Literals.BATCH_LIST__MODEL, value);
  }

  public BatchFeature create(final String tag, final String name) {
    ClientManager clientManager = ClientServerUtil.getClientManager();
    final String varTag = tag;
    final String varName = name;
    // The transactional path is taken only when a manager exists and refuses direct writes; with
    // no manager, or a writable object, doCreate runs in place.
    return clientManager != null && !clientManager.isWritable(this) ? (BatchFeature)clientManager.modify(this, new ClientManager.TransactionalOperation<BatchListImpl>() {
      public Object execute(BatchListImpl impl) {
        History history = impl.getModel().hist();
        MethodCall call = null;
        if (history.shouldLog()) {
          // The log records the outer BatchListImpl.this and the arguments before the work runs,
          // while the work itself runs on the impl the manager supplies.
          call = new MethodCall(BatchListImpl.this, "create", varTag, varName);
        }

        BatchFeature feature = impl.doCreate(varTag, varName);
        if (history.shouldLog()) {
          // The created feature is attached as the logged call's return value, and only then is
          // the call logged.
          call.setReturn(feature);
          ((HistoryImpl)history).log(call);
        }

        return feature;
      }
    }) : this.doCreate(tag, name);
  }

  BatchFeature doCreate(String tag, String name) {
    // Creation is delegated to the feature list; the cast assumes that list creates BatchFeature
    // items.
    return (BatchFeature)this.getFeature().create(tag, name);
  }

  public void remove(final String tag) {
    ClientManager clientManager = ClientServerUtil.getClientManager();
    final String varTag = tag;
    if (clientManager != null && !clientManager.isWritable(this)) {
      clientManager.modify(this, new ClientManager.TransactionalOperation<BatchListImpl>() {
        public Object execute(BatchListImpl impl) {
          History history = impl.getModel().hist();
          MethodCall call = null;
          if (history.shouldLog()) {
            call = new MethodCall(BatchListImpl.this, "remove", varTag);
          }

          // Removal by tag happens here; the call is logged only afterwards, and unlike create it
          // carries no return value.
          impl.applyVersion(varTag);
          if (history.shouldLog()) {
            ((HistoryImpl)history).log(call);
          }

          return null;
        }
      });
    } else {
      this.applyVersion(tag);
    }
  }

  /**
   * The common entity state is reset first, then the feature lists are reset from the source's
   * feature list. Only after that does the optional reference pass run.
   */
  public void createReset(BatchList list, boolean updateReferences) {
    this.createResetCommon(list, updateReferences);
    this.getFeature().createReset(list.getFeature(), updateReferences);
    if (updateReferences) {
      // Maps each source feature by tag; if two share a tag, the later one wins.
      HashMap featuresByTag = new HashMap();
      Iterator iterator = list.getFeature().iterator();

      Object element;
      BatchFeature feature;
      while(iterator.hasNext()) {
        element = iterator.next();
        feature = (BatchFeature)element;
        featuresByTag.put(feature.tag(), feature);
      }

      iterator = this.getFeature().iterator();

      while(iterator.hasNext()) {
        element = iterator.next();
        feature = (BatchFeature)element;
        // Only features not derived from another feature take part.
        if (feature.getDerivedFrom() == null) {
          BatchFeature sourceFeature = (BatchFeature)featuresByTag.get(feature.tag());
          Study study = feature.getStudy();
          if (study != null) {
            String[] studyTags = list.getModel().study().tags();
            // Example: this list's feature "b1" has study "s1"; the source model has a study
            // tagged "s1"; the source's "b1" has study "s2". Then the source's "b1" is set to
            // "s1". No change is made if "s1" is not a study tag in the source model or the tags
            // already match.
            if (ArrayUtil.contains(studyTags, study.tag()) && !study.tag().equals(sourceFeature.study())) {
              sourceFeature.study(study.tag());
            }
          }
        }
      }
    }

  }

  public BatchFeatureList feature() {
    return this.currentTag();
  }

  public String[] tags() {
    return this.findContainingModel();
  }

  String[] findContainingModel() {
    return this.getFeature().tags();
  }

  /**
   * Counts the features in the lazily created list, so it returns 0 on a fresh object.
   */
  public int size() {
    return this.getModifiedBy();
  }

  @Override
  public BatchFeature get(String tag) {
    return this.doGet(tag);
  }

  @Override
  public BatchFeature doGet(String tag) {
    return (BatchFeature)this.getFeature().get(tag);
  }

  int getModifiedBy() {
    return this.getFeature().size();
  }

  private BatchFeatureList currentTag() {
    return this.getFeature();
  }

  private void applyVersion(String tag) {
    this.getFeature().remove(tag);
  }

  @Override
  protected String doGetDefaultName() {
    // Batch lists have no default name.
    return null;
  }

  @Override
  protected String getOwnModel() {
    return "BatchList";
  }
}
