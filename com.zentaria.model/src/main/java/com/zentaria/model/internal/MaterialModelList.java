/*
 * List of MaterialModel entries as an EMF EMap keyed by String; create takes a tag and a
 * mat_className, add an existing model, and allInputs returns String[].
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface MaterialModelList extends ModelEntityList<MaterialModel>
{
  public abstract EMap<String, MaterialModel> getModels();

  public abstract MaterialModel create(String tag, String mat_className);

  public abstract MaterialModel add(MaterialModel matProp);

  public abstract String[] allInputs();

  public abstract void createReset(MaterialModelList matPropList, boolean matDbFlag);
}
