package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.internal.util.EmfView;

import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

/**
 * Check for properties that hold a list of entity references. Subclasses decide how tags map to
 * entities and which entities may be chosen.
 */
public abstract class ReferenceArrayPropCheck
  extends ReferenceBasePropCheck
{
  public ReferenceArrayPropCheck(PropFeature prop, ModelEntityList<?> entityList)
  {
    super(prop, entityList);
  }
  
  /** The same for a feature and entity list of the EMF layer. */
  public ReferenceArrayPropCheck(com.zentaria.model.internal.PropFeature prop, com.zentaria.model.internal.ModelEntityList<?> entityList)
  {
    super(prop, entityList);
  }

  /**
   * The db model's checks give the entities; a check of the EMF layer resolves its model's entities
   * through resolveEMFEntities, and gives their db entities where they are views of them (EmfView).
   */
  public List<ModelEntity> resolveEntities(String[] tags)
  {
    if (this.propFeature == null && tags.length > 0)
      throw new FlException("Unknown_reference_X#" + String.join(",", tags));
    List<ModelEntity> entities = new ArrayList<ModelEntity>();
    for (com.zentaria.model.internal.ModelEntity emfEntity : this.propFeature != null ? resolveEMFEntities(tags)
        : new ArrayList<com.zentaria.model.internal.ModelEntity>()) {
      ModelEntity entity = EmfView.entity(emfEntity, ModelEntity.class);
      if (entity == null)
        throw new FlException("Unknown_reference_X#" + String.join(",", tags));
      entities.add(entity);
    }
    return entities;
  }
  
  public List<ModelEntity> getAllowedEntities()
  {
    return null;
  }

  /** The same as resolveEntities for a check of the EMF layer: the entities of its list with the tags. */
  public List<com.zentaria.model.internal.ModelEntity> resolveEMFEntities(String[] tags)
  {
    List<com.zentaria.model.internal.ModelEntity> result = new ArrayList<com.zentaria.model.internal.ModelEntity>();
    com.zentaria.model.internal.ModelEntityList<?> list = resolveEMFEntityList();
    for (String tag : tags) {
      result.add(list.get(tag));
    }
    return result;
  }

  /** The same as getAllowedEntities for a check of the EMF layer; null when any entity of the list is allowed. */
  public List<com.zentaria.model.internal.ModelEntity> getAllowedEMFEntities()
  {
    return null;
  }
  
  /**
   * The default is an empty reference list, never null.
   */
  public String[] getDefaultValue()
  {
    return new String[0];
  }
  
  /**
   * New entities are not added to the list on their own unless a subclass overrides this.
   */
  public boolean autoAddNewEntity(PrimitiveModelEntity newEntity)
  {
    return false;
  }
  
  public boolean autoUpdateKey()
  {
    return false;
  }
}
