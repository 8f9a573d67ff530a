/*
 * Wraps a dbimodel WorkPlaneFeature for the public WorkPlaneFeature API, passing it to
 * GeomFeatureImpl and keeping a typed reference.
 */
package com.zentaria.model.impl;

import com.zentaria.model.WorkPlaneFeature;

public class WorkPlaneFeatureImpl extends GeomFeatureImpl
  implements WorkPlaneFeature
{
  private com.zentaria.model.dbimodel.WorkPlaneFeature internal;

  protected WorkPlaneFeatureImpl(com.zentaria.model.dbimodel.WorkPlaneFeature internal)
  {
    super(internal);

    this.internal = internal;
  }
}
