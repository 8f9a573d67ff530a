/*
 * Supplies the set of definition classes that this variant of the definitions handler reports
 * through getSupportedClasses. The factory and name go straight to the parent constructor.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.View;

import org.eclipse.emf.common.notify.AdapterFactory;

public class SubDefinitionsCopyPasteDnDInfo extends DefinitionsCopyPasteDnDInfo
{
  public SubDefinitionsCopyPasteDnDInfo(AdapterFactory factory, String name) {
    super(factory, name);
  }

  /**
   * Returns a new eight-element array on each call, so a caller that changes it does not affect
   * later calls.
   */
  @Override
  protected Class<?>[] getSupportedClasses() {
    Class[] classes = new Class[]{FunctionFeature.class, Expr.class, ProbeFeature.class, Cpl.class, SelectionFeature.class, Coordsys.class, Pair.class, View.class};
    return classes;
  }
}
