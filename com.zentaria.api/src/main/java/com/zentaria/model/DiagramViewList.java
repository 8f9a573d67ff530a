/*
 * View list returned by Diagram.view(); it adds a create method that takes only a tag.
 */
package com.zentaria.model;

public interface DiagramViewList extends AbstractViewList
{
    View create(String tag);
}
