package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.impl.events.AbstractPropFeatureEventHandlerInitializer;
import com.zentaria.model.impl.events.PropFeatureEventHandlerInitializerFactory;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.exceptions.FlException;

/**
 * Shared base for reference checks. The initial entity list stays fixed, while the active list is
 * read from the feature under the property name.
 */
public abstract class ReferenceBasePropCheck
  extends PropCheck
{
  private String propName;
  private final ModelEntityList<?> entityList;
  protected PropFeature feature;
  
  protected ReferenceBasePropCheck(PropFeature feature, ModelEntityList<?> entityList)
  {
    this.entityList = entityList;
    this.feature = feature;
    // a db view of an EMF feature and list (EmfView, as an operation of the EMF layer is given them) checks those
    this.propFeature = EmfView.entity(feature, com.zentaria.model.internal.PropFeature.class);
    this.emfEntityList = EmfView.entity(entityList, com.zentaria.model.internal.ModelEntityList.class);
  }

  /** The feature of a check of the EMF layer (made with the constructor for its types), else null. */
  protected com.zentaria.model.internal.PropFeature propFeature;
  private com.zentaria.model.internal.ModelEntityList<?> emfEntityList;

  /**
   * The same for a feature and entity list of the EMF layer; where they are views of the db layer's
   * (EmfView), the check has their db entities as well.
   */
  protected ReferenceBasePropCheck(com.zentaria.model.internal.PropFeature feature, com.zentaria.model.internal.ModelEntityList<?> entityList)
  {
    this(EmfView.entity(feature, PropFeature.class), EmfView.entity(entityList, ModelEntityList.class));
    this.propFeature = feature;
    this.emfEntityList = entityList;
  }

  /**
   * The same for a check of the EMF layer: the list that its feature refers into under the property
   * name, or the initial list while none has been set.
   */
  public com.zentaria.model.internal.ModelEntityList<?> resolveEMFEntityList()
  {
    com.zentaria.model.internal.ModelEntityList<?> list = this.propFeature.getReferenceContainerList(getPropName());
    return list != null ? list : this.emfEntityList;
  }

  /** The same for a check of the EMF layer: its feature refers into the given list from now on. */
  public void changeEntityList(Property prop, com.zentaria.model.internal.ModelEntityList<?> entityList) {
      if (this.propFeature.isInModel()) {
          this.propFeature.setReferenceContainerList(this.getPropName(), entityList);
      }
  }
  
  protected String getPropName()
  {
    return this.propName;
  }
  
  public void setPropName(String s)
  {
    this.propName = s;
  }
  
  public final ModelEntityList<? extends ModelEntity> getInitialEntityList()
  {
    return this.entityList;
  }
  
  public ModelEntityList<? extends ModelEntity> resolveEntityList()
  {
    // Returns null or fails unless setPropName has been called first.
    return (ModelEntityList<? extends ModelEntity>) this.feature.getReferenceContainerList(getPropName());
  }

  protected ModelEntity findEntity(ModelEntityList<?> entityList, String tag)
  {
      return entityList.get(tag);
  }
  
  /**
   * List handlers are moved to the new list first, and only then is the feature repointed. A
   * feature that is not in the model keeps its old container list, although the handlers have
   * still been switched.
   */
  public final void changeEntityList(Property prop, ModelEntityList<?> entityList) {
      EventManagerWrapper eventManagerWrapper = new EventManagerWrapper(this.feature);
      AbstractPropFeatureEventHandlerInitializer propHandlerInitializer = PropFeatureEventHandlerInitializerFactory.getInitializer(prop.getType());
      if (propHandlerInitializer != null) {
          propHandlerInitializer.changeListHandlers(this.feature, prop, this.resolveEntityList(), entityList, eventManagerWrapper);
      }

      if (this.feature.isInModel()) {
          this.feature.setReferenceContainerList(this.getPropName(), entityList);
      }

  }
   
  @Override
  public String[] getDescriptions() {
      // The allowed-values array is rewritten in place and returned; a null array is returned
      // unchanged.
      String[] result = this.getAllowedValues();
      if (this.propFeature != null) {
          com.zentaria.model.internal.ModelEntityList<?> emfList = this.resolveEMFEntityList();
          for(int i = 0; result != null && i < result.length; ++i) {
              com.zentaria.model.internal.ModelEntity entity = emfList != null && emfList.hasTag(result[i]) ? emfList.get(result[i]) : null;
              result[i] = '#' + (entity != null ? entity.getDisplayString() : result[i]);
          }
          return result;
      }
      ModelEntityList entityList = this.resolveEntityList();
      if (entityList != null) {
          for(int i = 0; result != null && i < result.length; ++i) {
              ModelEntity entity = null;

              try {
                  entity = this.findEntity(entityList, result[i]);
              } catch (FlException e) {
             }

              if (entity != null) {
                  result[i] = '#' + entity.getDisplayString();
              } else {
                  result[i] = '#' + result[i];
              }
          }
      } else {
          for(int i = 0; result != null && i < result.length; ++i) {
            result[i] = '#' + result[i];
        }
      }

      return result;
  }
  
}
