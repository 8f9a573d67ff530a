/*
 * Wraps a dbimodel WeakList as the public WeakList, giving it to GenericModelEntityListImpl and
 * also keeping it with its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Weak;
import com.zentaria.model.WeakList;

public class WeakListImpl extends GenericModelEntityListImpl<Weak, com.zentaria.model.dbimodel.Weak>
  implements WeakList
{
  private com.zentaria.model.dbimodel.WeakList internal;

  protected WeakListImpl(com.zentaria.model.dbimodel.WeakList internal)
  {
    super(internal);

    this.internal = internal;
  }
}
