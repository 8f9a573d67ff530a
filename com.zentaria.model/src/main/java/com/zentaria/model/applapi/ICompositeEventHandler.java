/*
 * Event handler for composite materials that registers its handlers in bulk, or adds and removes
 * them for one parent Material.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.dbimodel.Material;

public interface ICompositeEventHandler extends IEventHandler {
    public void addEventHandlers();

    public void addEventHandler(Material parent);

    public void removeEventHandler(Material parent);
}
