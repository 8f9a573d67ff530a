/*
 * Wraps an internal material model list behind the public MaterialModelList, adding creation on
 * top of what ModelEntityListImpl provides. Creation checks MODEL_PERMISSION, runs the internal
 * create inside doPrivileged, and hands the new internal model to ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MaterialModel;
import com.zentaria.model.MaterialModelList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class MaterialModelListImpl extends
    ModelEntityListImpl<MaterialModel, com.zentaria.model.dbimodel.MaterialModel>
    implements MaterialModelList {

  /**
   * The same object given to super, kept with its concrete list type so create can be called on
   * it.
   */
  private com.zentaria.model.dbimodel.MaterialModelList internal;

  protected MaterialModelListImpl(
      com.zentaria.model.dbimodel.MaterialModelList object) {
    super(object);
    internal = object;
  }



	public com.zentaria.model.MaterialModel create(final String sourceFile, final String materialID) {
		CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<com.zentaria.model.MaterialModel>() {
		  public com.zentaria.model.MaterialModel call() {
			  return (com.zentaria.model.MaterialModel)
			  ExternalUtil.returnObject(MaterialModelListImpl.this.internal.create(sourceFile, materialID), false);
		  }
		  @Override
		  public com.zentaria.model.MaterialModel run() {
			return call();
		  }
		});
	}

  /**
   * The two-argument create, then the new group is put in the component by.
   */
  public MaterialModel create(final String tag, final String type, final String by) {
    // Resolves to the two-String create above, so its permission check and wrapping apply. Nothing
    // here undoes the creation if model(by) then throws.
    MaterialModel model = create(tag, type);
    model.model(by);
    return model;
  }
}
