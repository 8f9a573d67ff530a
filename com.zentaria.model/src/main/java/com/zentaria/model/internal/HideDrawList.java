/*
 * HideDraw list and SelectionContainer exposing entries as an EMF EMap keyed by String, with
 * create(name) and createReset from another list.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface HideDrawList extends ModelEntityList<HideDraw>, SelectionContainer
{
  public abstract EMap<String, HideDraw> getHides();

  public abstract HideDraw create(String name);

  public abstract void createReset(HideDrawList resetroot, boolean doglobal);
}
