/*
 * Wraps a dbimodel Cpl as the public Cpl. Creation and lookup are forwarded and converted through
 * ExternalUtil.returnObject, returning this when the wrapped call yields the wrapped Cpl itself. A
 * named selection comes straight from the wrapped Cpl. The unnamed selection is taken from the
 * superclass and accepted only if it is null or extra-dimensional.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Cpl;
import com.zentaria.model.CplList;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.util.exceptions.FlException;

public class CplImplInternal
  extends PropFeatureImplInternal
  implements Cpl {

  private com.zentaria.model.dbimodel.Cpl internal;

  protected CplImplInternal(com.zentaria.model.dbimodel.Cpl internal) {
    super(internal);
    this.internal = internal;
  }

  public Cpl create(String s,String cType) {
    com.zentaria.model.dbimodel.Cpl b = internal.create( s, cType);
    if (b == internal) {
      return this;
    }
    return (Cpl) ExternalUtil.returnObject(b,true);

  }

  public CplList feature() {
    return (CplList) ExternalUtil.returnObject(internal.feature(),true);

  }

  public Cpl feature(String s) {
    // Returns this wrapper if the wrapped lookup resolves to the wrapped Cpl itself.
    com.zentaria.model.dbimodel.Cpl b = internal.feature(s);
    if (b == internal) {
      return this;
    }
    return (Cpl) ExternalUtil.returnObject(b,true);

  }

  /**
   * Reads the named selection from the wrapped Cpl instead of the superclass, and casts the
   * converted result to LocalSelection.
   */
  @Override
  public LocalSelection selection(String s) {
    return (LocalSelection) ExternalUtil.returnObject(internal.selection(s),true);

  }

  public String type() {
    return internal.type();


  }
  
  public ModelEntityImage image() {
    return (ModelEntityImage) ExternalUtil.returnObject(internal.image(),true);
  }  

  /**
   * Only an extra-dimension selection can be returned here.
   */
  public XDLocalSelection selection() {
    // Uses the superclass accessor, not the wrapped Cpl, unlike the named overload above.
    LocalSelection sel = super.selection();
    // A null result passes through; any other selection that is not extra-dimensional is rejected
    // with FlException.
    if (sel == null || sel instanceof XDLocalSelection)
      return (XDLocalSelection) sel;
    throw new FlException("X_is_not_available#Cpl.selection");
  }
}
