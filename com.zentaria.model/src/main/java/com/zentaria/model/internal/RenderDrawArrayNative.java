/*
 * Declares a generic list of RenderDrawNative entries held in an EMap keyed by string.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface RenderDrawArrayNative
  extends GenericModelEntityList<RenderDrawNative>
{
  public abstract EMap<String, RenderDrawNative> getObjects();
}
