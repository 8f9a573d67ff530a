package com.zentaria.guimph;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.widgets.actions.CsAction;

import java.util.List;

/**
 * The actions of the items of a menu gallery (MenuGallery): the providers that make them when the
 * gallery opens.
 */
public final class GalleryActions
{
  private GalleryActions()
  {
  }

  /** Makes the actions of one item of a gallery. */
  public interface ActionProvider
  {
    /**
     * @param item the item (its object) the actions are for
     * @param pathID the id of the gallery's command, which the actions are recorded under
     * @param currentPathID the full name of the menu the actions go into
     * @return the actions, in the order the gallery lists them
     */
    List<CsAction> createActions(Model model, MphDesktopWindow window, Object item, String pathID, String currentPathID);
  }
}
