/*
 * App-builder model definition reused unchanged, including its operation-specific type key.
 */
package com.zentaria.model.definition;

public class DefAppModel extends DefAppBuilderModel {
}
