/*
 * Wraps one PrimitiveModelEntity and answers questions about it by walking its container chain
 * upward: whether it sits in a Model, which model or parameter database governs it, and how it is
 * shown as text. getChangedEntities works the other way, recursing down the tree and comparing
 * each entity's current hash with stored hashes keyed by model path to decide which entities to
 * collect. Three overridable policy methods default to no change synchronization, inclusion in the
 * hash and no merge overwrite. dispose clears the wrapped entity, after which isInModel reports
 * false.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ResultParam;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.dbimodel.application.AppFeatureList;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.method.internal.IPrimitiveModelEntityInternal;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.exceptions.FlException;

import java.util.List;
import java.util.Map;

public class PrimitiveModelEntityMethod {
  /**
   * Set by the constructor and cleared by dispose; every lookup in this class starts from it.
   */
  private PrimitiveModelEntity entity_;

  public PrimitiveModelEntityMethod(PrimitiveModelEntity jEnt) {
    entity_ = jEnt;
  }

  public PrimitiveModelEntity getMe() {
    return entity_;
  }

  protected final PrimitiveModelEntity getEntity() {
    return entity_;
  }

  /**
   * Checks the entity itself first, then each container in turn; the result is false only when the
   * chain ends in null without meeting a Model.
   */
  public boolean isInModel() {
    PrimitiveModelEntity entity = entity_;
    while (entity != null) {
      if (entity instanceof Model) {
        return true;
      }
      entity = entity.getContainer();
    }
    return false;
  }

  public final void dispose() {
    entity_ = null;
  }

  public final String getDisplayString() {
    return getStyledDisplayString(false).getText();
  }

  /**
   * Uses the simple class name with a trailing Impl removed, then appends the tag in parentheses
   * in TAG style; for example, class FooImpl with tag f1 gives "Foo (f1)". The html flag is not
   * read here.
   */
  public CsStyledText getStyledDisplayString(boolean html) {
    String tag = entity_.getTag();
    String cn = entity_.getClass().getSimpleName();
    if (cn.endsWith("Impl")) {
      cn = cn.substring(0, cn.length() - "Impl".length());
    }

    CsStyledText sb = new CsStyledText();
    sb.append(cn);

    if (tag != null) {
      return sb.append(" (" + tag + ")", CsStyledText.FontStyle.TAG);
    }

    return sb;
  }

  public PrimitiveModelEntityMethod getContainer() {
    PrimitiveModelEntity container = entity_.getContainer();
    return container == null ? null : container.method();
  }

  public IModelInternal getModel() {
    return getModel(true);
  }
  
  /**
   * Climbs containers until an entity is itself an IModelInternal or carries a model reference.
   * Each entity's own reference is checked before its container, so a reference on a nested entity
   * wins over one higher up. Running off the top of the chain throws or returns null, depending on
   * throwException.
   */
  public IModelInternal getModel(boolean throwException) {
    PrimitiveModelEntity entity = entity_;
    while (true) {
      if (entity == null) {
        if (throwException) {
          throw new RuntimeException("Found a model entity with name "+entity_.getTag()+" that does not belong to a model");
        }
        return null;
      }
      
      if (entity instanceof IModelInternal) {
        return (IModelInternal) entity;
      }
      
      IModelInternal modelRef =  (IModelInternal) entity.getModelRef();
      if (modelRef != null) {
        return modelRef;
      }
      
      entity = entity.getContainer();
    }
  }

  @Override
  public String toString() {
    return "Node: " + getDisplayString();
  }

  public boolean isCreateReset() {
    return getModel().isCreateReset();
  }

  protected final int defaultFlags() {
    return 0;
  }
  
  /**
   * A ResultParam supplies its own database. Otherwise the nearest GeomSubsequence on the
   * container chain, the entity included, wins. Only when there is none does it fall back to the
   * model's database, and that lookup throws if no model is found.
   */
  public IParamDatabase paramDatabase() {
    PrimitiveModelEntity entity = getMe();
    if (entity instanceof ResultParam) {
      return ((ResultParam) entity).getParamDatabase();
    }
    while (entity != null) {
      if (entity instanceof GeomSubsequence) {
        return ((GeomSubsequence) entity).getParamDatabase();
      }
      entity = entity.getContainer();
    }
    return getModel().getParamDatabase();
  }
  
  /**
   * Whether changes to this object may be synchronized.
   */
  public boolean allowChangeSynchronize() {
    return false;
  }

  /**
   * Whether the object is included in the hash calculation.
   */
  public boolean includeInHash(String tag) {
    return true;
  }
  
  /**
   * Whether an object is allowed to get both deleted and reinserted.
   */
  public boolean allowMergeOverwrite() {
    return false;
  }
  
  /**
   * Collects entities whose hash differs from the stored one. Throws if
   * selectOnChange is set and the changed entity does not allow
   * synchronization.
   */
  public final void getChangedEntities(
      List<PrimitiveModelEntity> ents,
      Map<String, Long> storedHashes,
      boolean selectOnChange) {
    // A missing path key leaves hash null, which is treated as changed below.
    Long hash = storedHashes.get(getMe().resolveModelPath());
    // History and app-builder entities are skipped together with their subtrees, so neither they
    // nor anything under them is ever collected.
    if (getMe() instanceof History
        || getMe() instanceof AppBuilderFeature
        || getMe() instanceof AppBuilderFeatureList
        || getMe() instanceof AppFeatureList) {
      return;
    }
    
    // A Model is never collected itself. A Model, or an entity whose getHash(false) equals the
    // stored value, only recurses into its ModelEntity children, so changed descendants of
    // unchanged nodes are still found.
    if (getMe() instanceof Model
        || (hash != null && hash == ((IPrimitiveModelEntityInternal)getMe()).getHash(false))) {
      // No change!
      for (PrimitiveModelEntity e : getMe().allChildren(true)) {
        if (e instanceof ModelEntity) {
          e.method().getChangedEntities(ents, storedHashes, selectOnChange);
        }
      }
    } else if (!selectOnChange || allowChangeSynchronize()) {
      // A changed entity is added without visiting its children, so one entry stands for its whole
      // subtree.
      ents.add(getMe());
    } else {
      // For the error text, climb to the nearest container whose display string is non-empty, is
      // not the text null and does not belong to a ModelEntityList; the message key is followed by
      // that string after a '#'.
      String tag = getDisplayString();
      PrimitiveModelEntity e = getMe();
      while (e != null && (tag == null || tag.length()==0 || "null".equals(tag) || e instanceof ModelEntityList)) {
        e = e.getContainer();
        tag = e.getDisplayString();
      }
      throw new FlException("X_has_changes_that_cannot_be_merged_into_the_running_application#" + tag);
    }
  }

  public String getFeatureTypeDescription() {
    return "Feature";
  }
}
