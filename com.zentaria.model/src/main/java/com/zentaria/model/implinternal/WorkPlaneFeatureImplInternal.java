/*
 * Wraps a dbimodel WorkPlaneFeature as the public WorkPlaneFeature and adds no members. All
 * behaviour comes from GeomFeatureImplInternal, which receives the same object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.WorkPlaneFeature;

/** Implementation of the WorkPlaneFeature interface.
 */
public class WorkPlaneFeatureImplInternal 
    extends GeomFeatureImplInternal
    implements WorkPlaneFeature
{
    private com.zentaria.model.dbimodel.WorkPlaneFeature internal;

    protected WorkPlaneFeatureImplInternal(com.zentaria.model.dbimodel.WorkPlaneFeature internal)
    {
      super(internal);
      this.internal = internal;
    }
}
