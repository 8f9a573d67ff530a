/*
 * Exposes a dbimodel WeakList as the public WeakList. All list behaviour comes from
 * GenericModelEntityListImplInternal, typed with public Weak over dbimodel Weak elements.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Weak;
import com.zentaria.model.WeakList;

/** Implementation of the WeakList interface.
 */
public class WeakListImplInternal 
    extends GenericModelEntityListImplInternal<Weak,com.zentaria.model.dbimodel.Weak>
    implements WeakList
{
    private com.zentaria.model.dbimodel.WeakList internal;

    protected WeakListImplInternal(com.zentaria.model.dbimodel.WeakList internal)
    {
      super(internal);
      this.internal = internal;
    }
}
