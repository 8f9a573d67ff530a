/*
 * Model entity list definition reused unchanged for coefficient lists.
 */
package com.zentaria.model.definition;

public class DefCoeffList extends DefModelEntityList {
}
