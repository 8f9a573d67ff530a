/*
 * Keeps init expressions out of the normal element output: toElementSyntax always returns an empty
 * list. The real syntax comes from toInitElementSyntax, and only while the entity is active.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

import java.util.Collections;
import java.util.List;

public class InitMethod extends ExpressionEntityMethod {

  //----------------------------------------------------------------------------
	public InitMethod( PrimitiveModelEntity me ) {
    super(me);
	}
  
	//----------------------------------------------------------------------------
  public List<String> toInitElementSyntax(){
    if (!isActive())
      return Collections.emptyList();
    // Calls the inherited toElementSyntax directly, because this class's own override returns
    // nothing.
    return super.toElementSyntax();
  }
  //----------------------------------------------------------------------------
  /**
   * Returns {@link Collections#emptyList()}.
   * {@inheritDoc}
   * @see #toInitElementSyntax
   */
	@Override
  public List<String> toElementSyntax(){
    return Collections.emptyList();
  }
	
}
