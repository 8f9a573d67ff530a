/*
 * Method class for information entities, which hold a title and a body. Duplication copies both
 * onto the target entity. Attribute comparison adds title and body differences to the base
 * comparison. The batch key gets nothing from this entity.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Method class for the information feature. 
 */
public class InformationMethod extends ModelEntityMethod {

  //----------------------------------------------------------------------------
  public InformationMethod( PrimitiveModelEntity me ) {
    super( me );
  }
  
  //----------------------------------------------------------------------------
  @Override
  public Information getMe() {
    return (Information) super.getMe();
  }

  //----------------------------------------------------------------------------
  @Override
  protected void appendToBatchKey( StringBuilder s ) {
    // Nothing to append.
  }

  //----------------------------------------------------------------------------
  @Override
  public void createDuplicate( ModelEntity newOwner ) {
    super.createDuplicate( newOwner );
      
    // newOwner must be an Information, or the cast throws ClassCastException.
    Information infoOwner = (Information) newOwner;
    
    infoOwner.title( getMe().title() );
    infoOwner.body( getMe().body() );
  }

  //----------------------------------------------------------------------------
  @Override
  protected boolean compareAttributes2( ModelEntity other, AttributesImpl atts1,
                                        AttributesImpl atts2, AttributesImpl ret ) {
    boolean same = super.compareAttributes2( other, atts1, atts2, ret );

    // An entity with a different interface gets only the base result, because the cast below would
    // not hold for it.
    if ( hasDifferentInterface( other )) {
      return same;
    }

    Information myInfo = getMe();
    Information otherInfo = (Information)other;
    
    // compareStringAttribute records title and body differences in the attribute sets. Its outcome
    // does not change the returned same flag, which comes from the base comparison alone.
    compareStringAttribute( "title", myInfo.getTitle(), otherInfo.getTitle(), atts1, atts2, ret );
    compareStringAttribute( "body", myInfo.getBody(), otherInfo.getBody(), atts1, atts2, ret );

    return same;
  }
    
}
