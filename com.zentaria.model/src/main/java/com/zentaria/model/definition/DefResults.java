/*
 * Defaults for the results node. Stored attributes hold window filters for plot group features,
 * plot update and regeneration flags, and the save-plot-data policy. Transient attributes hold the
 * loaded color tables and cycle colors, each with a flag saying whether it was read, plus switches
 * for automatic style and table updates.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.SAVE_PLOT_DATA_IN_MODEL_TYPES;

public class DefResults extends DefModelEntity {

  @Override
  protected AttributeList buildAttributes(Node node, String type, String subType) {
    AttributeList addList = super.buildAttributes(node, type, subType);

    // Empty arrays rather than null, so both window lists start empty.
    addList.add("windowtags", Primitives.STRINGARRAY, new String[0], "The tags of the windows to allow in result plot group features.");
    addList.add("windowtitles", Primitives.STRINGARRAY, new String[0], "The titles of the windows to allow in result plot group features.");
    addList.add("onlyPlotWhenRequested", Primitives.BOOLEAN, false, "True if plots only are updated when the user explicitly requests it, false otherwise.");
    addList.add("autoRegeneratePlots", Primitives.BOOLEAN, false, "True if auto regeneration of plots after solving is on, false otherwise.");
    addList.add("autoRegenerateEvaluationGroups", Primitives.BOOLEAN, false, "True if auto regeneration of evaluation groups after solving is on, false otherwise.");
    // Saving plot data starts under the AUTOMATIC policy.
    addList.add("savePlotDataInModel", Primitives.SAVE_PLOT_DATA_IN_MODEL_TYPES, SAVE_PLOT_DATA_IN_MODEL_TYPES.AUTOMATIC, "The policy for when to save plot data in the model.");

    return addList;
  }

  @Override
  protected AttributeList buildTransientAttributes(Node node, String type, String subType) {
    AttributeList addList = super.buildTransientAttributes(node, type, subType);

    // Each transient holder starts null and is paired with a loaded flag that starts false.
    addList.add("colortables", Primitives.TRANSIENT, null, "The color tables that have been read from their definition files.");
    addList.add("colortablesloaded", Primitives.BOOLEAN, false, "True if the color tables have been read from their definition files.");
    addList.add("cyclecolors", Primitives.TRANSIENT, null, "The graph cycle colors");
    addList.add("cyclecolorsloaded", Primitives.BOOLEAN, false, "True if the cycle colors have been read from file.");
    // Style and table updates default to on, while the stored regeneration flags default to off.
    addList.add("autoStyleUpdates", Primitives.BOOLEAN, true, "True if plots are automatically updated when style properties are changed.");
    addList.add("autoTableUpdates", Primitives.BOOLEAN, true, "True if tables and evaluation groups are updated automatically when changed.");

    return addList;
  }

}
