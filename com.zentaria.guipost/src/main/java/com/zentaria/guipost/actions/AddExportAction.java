/*
 * Adds an export feature for the selected model entity, with its label and tag based on the export
 * operation. The constructor keeps the operation ID and short name. doAction later uses them to
 * create a uniquely tagged feature in the model's result export list, and then selects that
 * feature in the model tree. Plot exports also reference the entity's plot group.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.ModelAction;
import com.zentaria.model.internal.ExportFeatureList;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.IExportOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

import java.util.Locale;

public class AddExportAction extends ModelAction {
  private String operationId;
  private String shortName;


  public AddExportAction(IOperation operation) {
    super("export_entity_" + operation.getID(), exportActionName(operation.getID()),
        new CsIcon("results_export_add.png"));

    this.operationId = operation.getID();
    // The cast requires the operation to be an IExportOperation; the short name later becomes the
    // base of the feature tag.
    this.shortName = ((IExportOperation) operation).getShortName();
  }


  /**
   * Builds the label key from the operation ID. "Data" gives Add_to_export, and any ID starting
   * with Image gives Add_image_to_export. "Plot" gives Add_plot_data_to_export, and any other ID
   * is lowercased with the English locale, so "Mesh" becomes Add_mesh_to_export.
   */
  private static String exportActionName(String opId) {
    String name;
    if (!"Data".equals(opId)) {
      if (opId.startsWith("Image"))
        name = "Add_image_to_export";
      else if (opId.equals("Plot"))
        name = "Add_plot_data_to_export";
      else
        name = "Add_" + opId.toLowerCase(Locale.ENGLISH) + "_to_export";
    }
    else
      name = "Add_to_export";
    return name;
  }


  protected void doAction() {
    ModelEntity entity = (ModelEntity) getTreeNode();
    ExportFeatureList list = entity.getModel().result()
        .export();

    PropFeature feat;
    // Plot exports pass the plot-group tag as well as the entity tag, so here the selected entity
    // must be a ResultFeature.
    if ("Plot".equals(this.operationId)) {
      ResultFeature result;
      result = ((ResultFeature) entity).getPlotGroup();
      feat = list.create(list.uniquetag(this.shortName), result.tag(),
          entity.tag(), this.operationId);
    }
    else
      feat = list.create(list.uniquetag(this.shortName), entity.tag(),
          this.operationId);

    getDesktop().getModelTreeView().selectTree(feat);
  }


  public boolean isSuppressed() {
    return false;
  }


  protected UndoType getUndoType() {
    return UndoType.UNDOABLE;
  }

}
