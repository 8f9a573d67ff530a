package com.zentaria.guimph.views.treeaction;

import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.TemplateSelector;

/**
 * An action of a model tree's node that a template offers: it is made ready for the node
 * (prepareAndCheck, with the context the node's actions share) and run on it (performAction).
 */
public interface IModelTreeItem extends TemplateSelector.Template
{
  /**
   * Whether the node stands for the templates of an editor type (a group of the templates tree),
   * whose actions are made ready together and share what they compute.
   */
  default boolean isEditorTypeNode(AbstractModelTreeFeatureGroup.FeatureNode node)
  {
    return node instanceof AbstractModelTreeFeatureGroup.WrapperGroup;
  }
}
