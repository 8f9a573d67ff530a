/*
 * Holds child design entities and makes each entity created in or cloned into the list a
 * SimpleDesignEntity attached to this list. Sources that are not DesignEntity are left to the
 * inherited wrapping.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignEntity;
import com.zentaria.model.dbimodel.design.DesignEntityList;

public class SimpleDesignEntityList
  extends SimplePropFeatureList
  implements DesignEntityList
{
  private static final long serialVersionUID = -4703904704034173260L;

  public SimpleDesignEntityList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignEntityList(PropFeatureList<? extends PropFeature> source)
  {
    super(source);
  }

  //
  // CLONE METHOD
  //
  @Override
  protected PropFeature wrapFeature(PropFeature source)
  {
    if (source instanceof DesignEntity) {
      // The SimpleDesignEntity clone constructor throws for a source with more than one class byte
      // array, so wrapping such a source fails.
      return new SimpleDesignEntity((DesignEntity)source).attachChildren(this);
    } else {
      return super.wrapFeature(source);
    }
  }

  //
  // NEW ENTITY FOR THIS LIST
  //
  @Override
  public PropFeature createPropFeatureInstance(String tag, String type)
  {
    return new SimpleDesignEntity(tag, type).attachChildren(this);
  }

  @Override
  public void move(String arg0, int arg1)
  {
    // Reordering by name always throws.
    throw new UnsupportedOperationException();
  }
}
