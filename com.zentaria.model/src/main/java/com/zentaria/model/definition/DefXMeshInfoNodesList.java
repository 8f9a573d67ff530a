/*
 * Definition that takes all attributes unchanged from DefPrimitiveModelEntity.
 */
package com.zentaria.model.definition;

public class DefXMeshInfoNodesList extends DefPrimitiveModelEntity {

}
