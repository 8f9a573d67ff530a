/*
 * Extended-mesh DOF info definition that inherits all attributes from DefPrimitiveModelEntity.
 */
package com.zentaria.model.definition;

public class DefXmeshInfoDofs extends DefPrimitiveModelEntity {

}
