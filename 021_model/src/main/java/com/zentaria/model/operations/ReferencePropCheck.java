package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.exceptions.FlException;

/**
 * Check for a property holding a single entity reference. It does not follow renames,
 * composite-list events or resets on list additions.
 */
public abstract class ReferencePropCheck
  extends AbstractReferencePropCheck
{
  protected ReferencePropCheck(PropFeature feature, ModelEntityList<?> entityList)
  {
    super(feature, entityList);
  }

  /** The same for a feature and entity list of the EMF layer. */
  protected ReferencePropCheck(com.zentaria.model.internal.PropFeature feature, com.zentaria.model.internal.ModelEntityList<?> entityList)
  {
    super(feature, entityList);
  }
  
  public boolean autoUpdateKey()
  {
    return false;
  }

  
  public boolean addListEventsToComposite()
  {
    return false;
  }
  
  public boolean resetToDefaultOnCompositeListAdd(String newEntityName)
  {
    return false;
  }
  
  /**
   * Final, so every lookup by name goes through resolveEntity.
   */
  @Override
  public final PrimitiveModelEntity resolve(String name)
  {
    return resolveEntity(name);
  }
  
  /**
   * The db model's checks give the entity; a check of the EMF layer resolves its model's entities
   * through resolveEMF, and the db model has none of them.
   */
  public ModelEntity resolveEntity(String tag)
  {
    throw new FlException("Unknown_reference_X#" + tag);
  }

  /** As resolveEntity: a check of the EMF layer handles the removal on its model's features only. */
  @Override
  public void handleRemove(PropFeature propFeature, String refArg)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Whether the reference is written with the tag of its sequence in front; a plain reference is
   * not.
   */
  public boolean includeSequenceInTag()
  {
    return false;
  }
}
