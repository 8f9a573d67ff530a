/*
 * Builds the tree context menu, settings toolbar and icon for one kind of dataset operation,
 * chosen by the DatasetOperationID given at construction. That id decides both whether a plot
 * action appears on the toolbar and which icon file is returned. The context menu is shaped
 * instead by the feature's own operations, its selection state and its operation id. Context menus
 * arrive through the inherited createContextMenu, which unwraps the feature from the context and
 * calls createFeatureMenu.
 */
package com.zentaria.guipost.gui;

import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.List;

public class DatasetOperationGui extends BaseOperationGui implements IGuiPostOperation
{
    /**
     * Fixed for the lifetime of the object; read by isPlottable and getIcon.
     */
    private DatasetOperationID operationId;

    public DatasetOperationGui(DatasetOperationID operationId)
    {
        this.operationId = operationId;
    }

    @Override
    public CsMenuManager createFeatureMenu(PropFeatureList coreGuiExtender, PropFeature feature)
    {
        CsMenuManager manager = new CsMenuManager();
        // Every action below goes into this group, so a null feature yields a Tree menu with no
        // entries.
        String treeMenuGroupId = "tree";
        manager.addMenu(treeMenuGroupId, "Tree", null);
        if (feature != null)
        {
            // The feature must be a DatasetFeature; each operation it holds adds a
            // "dataset_"-prefixed action, e.g. an operation with ID "X" gives the key "dataset_X".
            for (IOperation operation : (List<IOperation>) (List) ((DatasetFeature) feature).feature().getOperations())
            {
                String operationId = operation.getID();
                String key = "dataset_" + operationId;
                manager.addAction(key, treeMenuGroupId);
            }
            // The add-selection action appears only when the operation supports a selection and
            // the feature is not already showing it.
            if (feature.getOperation().hasSelection())
            {
                if (!((DatasetFeature) feature).isShowSelection())
                {
                    manager.addAction("dataset_add_selection", treeMenuGroupId);
                }
            }

            manager.addAction("export_entity_Data", treeMenuGroupId);

            // Compared against the enum's string form because the feature reports its operation ID
            // as a String.
            if (feature.getOperationID().equals(DatasetOperationID.SOLUTION.toString()))
            {
                manager.addAction("dataset_create_deformed_geom", treeMenuGroupId);
            }
        }
        return manager;
    }

    @Override
    public CsToolBarManager createContextToolBar(PropFeature feature, ContextInfo context)
    {
        CsToolBarManager manager = new CsToolBarManager();
        manager.addToolBar("settingstoolbar");
        // The toolbar itself is always added, so non-plottable datasets get an empty settings
        // toolbar.
        if (isPlottable()) {
            manager.addAction("dataset_plot", "settingstoolbar");
        }
        return manager;
    }

    private boolean isPlottable()
    {
        // The evaluation datasets (average, integral, maximum, minimum) and the surface and edge
        // datasets return false; every id not listed counts as plottable.
        switch (operationId) {
            case AVERAGE:
            case INTEGRAL:
            case MAXIMUM:
            case MINIMUM:
            case SURFACE:
            case EDGE2D:
            case EDGE3D:
                return false;
            default:
                return true;
        }
    }

    public String getIcon()
    {
   		// GRID1D, GRID2D and GRID3D share one icon; a null operationId makes the switch throw
   		// NullPointerException.
   		switch (operationId) {
            case GRID1D:
            case GRID2D:
            case GRID3D:
                return "function.png";
   		    case CUTLINE2D:
                return "dataset_cut_line2d.png";
            case CUTLINE3D:
                return "dataset_cut_line3d.png";
            case CUTPOINT1D:
   		        return "dataset_cut_point1d.png";
            case CUTPOINT2D:
                return "dataset_cut_point2d.png";
            case CUTPOINT3D:
                return "dataset_cut_point3d.png";
            case CUTPLANE:
                return "dataset_cut_plane.png";
            case PARTICLE:
                return "dataset_particle.png";
            case EDGE2D:
                return "dataset_edge_2d.png";
            case EDGE3D:
                return "dataset_edge3d.png";
            case MESH:
                return "post_mesh_quality.png";
            case SURFACE:
                return "dataset_surface.png";
            case CONTOUR:
                return "dataset_contour.png";
            case ISOSURFACE:
                return "dataset_isosurface.png";
            case MIRROR2D:
                return "dataset_mirror2d.png";
            case MIRROR3D:
                return "dataset_mirror3d.png";
            case JOIN:
                return "dataset_join.png";
            case REVOLVE1D:
                return "dataset_revolution1d.png";
            case REVOLVE2D:
                return "dataset_revolution2d.png";
            case PARAMETRIC1D:
                return "dataset_parametric_extrusion.png";
            case PARAMETRIC2D:
                return "dataset_parametric_extrusion2d.png";
            case PARCURVE2D:
                return "dataset_parametrized_curve2d.png";
            case PARCURVE3D:
                return "dataset_parametrized_curve3d.png";
            case PARSURFACE:
                return "dataset_parametrized_surface.png";
            case AVERAGE:
                return "cpl_average.png";
            case INTEGRAL:
                return "cpl_integration.png";
            case MAXIMUM:
                return "cpl_maximum.png";
            case MINIMUM:
                return "cpl_minimum.png";
            case SOLUTION:
                return "dataset_solution.png";
        }

   		// Reached only for ids without a case above, so each dataset type needs an icon entry in
   		// the switch.
   		throw new RuntimeException("Missing icon");
    }
}
