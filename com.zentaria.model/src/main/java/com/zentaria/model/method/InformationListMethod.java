/*
 * Copies an information list into another list. Base duplication runs first. Then each item of
 * this list is matched by tag in the target, created there when missing, and filled by the item's
 * own createDuplicate.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

/**
 * Method for the InformationList class.
 */
public class InformationListMethod extends ModelEntityListMethod {

  //----------------------------------------------------------------------------
  public InformationListMethod( PrimitiveModelEntity me ) {
    super( me );
  }
    
  //----------------------------------------------------------------------------
  @SuppressWarnings( "unchecked" ) // Downcast
  @Override
  public InformationList<Information> getMe() {
    return (InformationList<Information>) super.getMe();
  }

  //----------------------------------------------------------------------------
  @SuppressWarnings("unchecked") // Downcast
  @Override
  public void createDuplicate( ModelEntity newOwner ) {
    super.createDuplicate( newOwner );

    // newOwner must be an InformationList; any other type throws ClassCastException here.
    InformationList<Information> informationList = (InformationList<Information>) newOwner;
    
    // Loop over the items in *this* list.
    for ( Information info : getMe() ) {
      Information infoDuplicate;
      // An item with the same tag already in the target is reused, so no second item with that tag
      // is created. The reused item is then filled by createDuplicate.
      if ( informationList.hasTag( info.tag()) ) {
        infoDuplicate = informationList.get( info.tag() );
      } else {
        infoDuplicate = informationList.create( info.tag() );
      }

      info.method().createDuplicate( infoDuplicate );
    }
  }
    
}
