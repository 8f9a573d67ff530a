package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;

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
   * through resolveEMF, and gives the db entity where the one it finds is a view of it (EmfView).
   * A name that is no such entity (e.g. a keyword such as "none"), or that the check refuses, is
   * unknown, as in the db model's checks, so that a composite property keeps it as text.
   */
  public ModelEntity resolveEntity(String tag)
  {
    ModelEntity entity;
    try {
      entity = EmfView.entity(resolveEMF(tag), ModelEntity.class);
    } catch (UnknownEntityException e) {
      throw e;
    } catch (FlException e) {
      throw new UnknownEntityException(e.getMessage());
    }
    if (entity == null && tag != null)
      throw new UnknownEntityException("Unknown_reference_X#" + tag);
    return entity;
  }

  /** As resolveEntity: a check of the EMF layer handles the removal on the feature's EMF view. */
  @Override
  public void handleRemove(PropFeature propFeature, String refArg)
  {
    handleRemove(EmfView.view(propFeature, com.zentaria.model.internal.PropFeature.class), refArg);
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
