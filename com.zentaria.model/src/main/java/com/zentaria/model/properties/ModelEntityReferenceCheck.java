/*
 * Reference check whose allowed values are the tags of entities in a list resolved for its
 * feature. When propFeature is set, the EMF-layer list and default entity are used; otherwise the
 * db-layer list and default entity are used. Tags resolve back to entities, and the default value
 * is the default entity's tag for as long as that entity is still in the model. When a referenced
 * entity is removed, the property is reset to the default, else to the first allowed tag, else to
 * null.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.ReferencePropCheck;

public class ModelEntityReferenceCheck<T extends ModelEntity> extends ReferencePropCheck {

  protected String description;
  protected ModelEntity defaultEntity;

  public ModelEntityReferenceCheck(PropFeature f, ModelEntityList<? extends T> list, String description,
      ModelEntity defaultEntity, String... dependencies) {
    super(f, list);
    this.description = description;
    this.defaultEntity = defaultEntity;
    // Passes the property names the allowed values depend on to the superclass.
    super.setAllowedValuesDependProps(dependencies);
  }

  /** The default entity of a check of the EMF layer. */
  private com.zentaria.model.internal.ModelEntity emfDefaultEntity;

  /** The same for a feature, list and default entity of the EMF layer. */
  public ModelEntityReferenceCheck(com.zentaria.model.internal.PropFeature f, com.zentaria.model.internal.ModelEntityList<?> list, String description,
      com.zentaria.model.internal.ModelEntity defaultEntity, String... dependencies) {
    super(f, list);
    this.description = description;
    this.emfDefaultEntity = defaultEntity;
    super.setAllowedValuesDependProps(dependencies);
  }

  /** The same for a check of the EMF layer. */
  @Override
  public com.zentaria.model.internal.ModelEntity resolveEMF(String tag) {
    com.zentaria.model.internal.ModelEntityList<?> list = this.resolveEMFEntityList();
    // A null tag or an unresolved list gives null rather than a lookup.
    return tag == null || list == null ? null : list.get(tag);
  }

  @Override
  public T resolveEntity(String tag) {
    if (tag == null) {
      return null;
    } else {
      // Unchecked cast; the list passed to the constructor holds subtypes of T.
      ModelEntityList<T> list = (ModelEntityList<T>) this.resolveEntityList();
      if (list == null)
        return null;
      return list.get(tag);
    }
  }

  @Override
  public String[] describeValid() {
    return new String[] { description };
  }

  public String getDefaultValue() {
    if (propFeature != null) {
      // A default entity that has left the model is cleared for good, so later calls return null
      // even if it comes back.
      if (emfDefaultEntity != null && !emfDefaultEntity.isInModel()) {
        emfDefaultEntity = null;
      }
      return emfDefaultEntity == null ? null : emfDefaultEntity.tag();
    }
    if (defaultEntity != null && !defaultEntity.isInModel()) {
      defaultEntity = null;
    }

    if (defaultEntity == null)
      return null;
    else
      return defaultEntity.tag();
  }

  @Override
  public String[] getAllowedValues() {
    if (propFeature != null) {
      com.zentaria.model.internal.ModelEntityList<?> emfList = this.resolveEMFEntityList();
      java.util.List<String> tags = new java.util.ArrayList<String>();
      if (emfList != null) {
        for (com.zentaria.model.internal.ModelEntity entity : emfList) {
          tags.add(entity.tag());
        }
      }
      return tags.toArray(new String[tags.size()]);
    }
    ModelEntityList<T> list = (ModelEntityList<T>) this.resolveEntityList();
    if (list == null) {
      return new String[0];
    }
    String[] allowedValues = new String[list.size()];
    // Starts at -1 and is pre-incremented, so the first tag lands at index 0.
    int i = -1;
    for (ModelEntity entity : list) {
      allowedValues[++i] = entity.tag();
    }
    return allowedValues;
  }

  @Override
  public void handleRemove(PropFeature f, String propertyName) {
    // Fallback order: default tag, then first allowed tag, then null. For example, with no default
    // and allowed tags ["a", "b"], the property is set to "a".
    String defVal = getDefaultValue();
    if (defVal != null) {
      f.set(propertyName, defVal);
    } else {
      String[] allowedValues = getAllowedValues();
      if (allowedValues != null && allowedValues.length > 0) {
        f.set(propertyName, allowedValues[0]);
      } else {
        //Last resort: no sensible value available
        f.set(propertyName, (String)null);
      }
    }
  }

  /** The same for a feature of the EMF layer. */
  @Override
  public void handleRemove(com.zentaria.model.internal.PropFeature f, String propertyName) {
    String defVal = getDefaultValue();
    // Same fallback order as the db-layer variant, but allowed values are computed even when a
    // default exists.
    String[] allowedValues = getAllowedValues();
    if (defVal != null) {
      f.set(propertyName, defVal);
    } else if (allowedValues != null && allowedValues.length > 0) {
      f.set(propertyName, allowedValues[0]);
    } else {
      f.set(propertyName, (String)null);
    }
  }

}
