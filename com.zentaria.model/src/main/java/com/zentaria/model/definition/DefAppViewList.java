/*
 * View list definition reused unchanged for app view lists.
 */
package com.zentaria.model.definition;

public class DefAppViewList extends DefViewList {
}
