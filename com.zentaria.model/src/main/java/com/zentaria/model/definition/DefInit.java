package com.zentaria.model.definition;

/**
 * Data definition for init expression entities.
 **/
public class DefInit extends DefExpressionEntity {

}
