/*
 * Node group list definition reused unchanged for app node groups.
 */
package com.zentaria.model.definition;

public class DefAppNodeGroupList extends DefNodeGroupList {
}
