/*
 * A factory that lists the mode IDs it serves and builds the GUI mode for each of them.
 */
package com.zentaria.model.appl.edit;

import com.zentaria.model.applapi.ApplModeID;

public interface IGuiApplModeCreator {
   ApplModeID[] registerApplModeIDs();

   IGuiApplMode create(ApplModeID applModeId);
}
