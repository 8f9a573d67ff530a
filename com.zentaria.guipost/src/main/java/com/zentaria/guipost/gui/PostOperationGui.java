/*
 * Builds the tree context menu, toolbar, icon and copy-menu setting for one kind of
 * post-processing operation, chosen by the PostOperationID given at construction.
 * createContextMenu replaces the inherited routing and reads the feature straight from the
 * context. Executable operations first get the execute action and the plot-in-window submenu. Plot
 * groups then get license-filtered plot actions in a main section and a More_plots section, plus
 * an image export, while other features get sub-operation and plot export actions. A single static
 * PostExecuteWindowMenu is shared by all instances and bound to the current desktop each time a
 * menu is built, and icons depend on the spatial dimension, so only getIcon(int) may be used.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guipost.actions.PostExecuteAction;
import com.zentaria.guipost.actions.PostExecuteWindowMenu;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.post.PostOperation;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.OperationUtil;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.List;

public class PostOperationGui extends BaseOperationGui implements IGuiPostOperation
{
    /**
     * Read by getIcon(int) and addCopyMenuItem; the context menu goes by the feature's own
     * operation ID instead.
     */
    private PostOperationID operationId;

    public PostOperationGui(PostOperationID operationId)
    {
        this.operationId = operationId;
    }

    @Override
    public CsMenuManager createContextMenu(PropFeatureList feature, ContextInfo context)
    {
        CsMenuManager manager = new CsMenuManager();
        String treeMenuGroupId = "tree";
        manager.addMenu(treeMenuGroupId, "Tree", null);

        PropFeature pf = (PropFeature) context.getContext();
        // Without a feature the menu holds only the empty Tree menu.
        if (pf == null)
        {
            return manager;
        }
        if (((IPostOperation)pf.getOperation()).isExecutable())
        {
            manager.addAction(PostExecuteAction.Type.MAIN.getTag(), treeMenuGroupId);

            // The window menu is static and shared, so it is rebound to this context's desktop
            // before being added to the menu.
            plotWindowAction.attachWindow(context.getDesktop());
            manager.addMenu("plot_window__menu", "Plot_in", null, treeMenuGroupId, 2, true, plotWindowAction);

            manager.addSeparator(treeMenuGroupId);
        }

        if (OperationUtil.contains(PostOperationID.PLOT_GROUPS, pf.getOperationID()))
        {
            // Plot group features must be ResultFeatures over a PostOperation; their spatial
            // dimension selects which plot ids getGrouped offers.
            int sDim  = ((PostOperation)((ResultFeature)pf).getOperation()).getSDim();
            // Two passes: f == 0 asks getGrouped for the ids placed directly in the Tree menu, and
            // f == 1 asks for those placed under the More_plots submenu.
            for (int f=0; f<2; ++f)
            {
                boolean bForAdd = f==0;
                final String[][] grouped = PostOperationID.getGrouped(sDim, false, false, bForAdd);
                // An empty pass adds nothing, not even the More_plots submenu.
                if (grouped.length == 0)
                {
                    continue;
                }

                String subMenuGroupId = treeMenuGroupId;
                if (!bForAdd) {
                    String moreMenuId = "moreplots";
                    manager.addMenu(moreMenuId,   "More_plots", treeMenuGroupId);
                    manager.addSeparator(treeMenuGroupId);
                    // Actions for the submenu are addressed by the dotted path of parent and
                    // submenu ids, here "tree.moreplots".
                    subMenuGroupId = treeMenuGroupId + "." + moreMenuId;
                }

                for (String[] strings : grouped)
                {
                    for (String id : strings)
                    {
                        // Histograms are left out of polar plot groups.
                        if (PostOperationID.POLARGROUP.toString().equals(pf.getOperationID()) &&
                                PostOperationID.HISTOGRAM.toString().equals(id))
                            continue;
                        if (id.startsWith("Principal"))
                        {
                            // Ids starting with "Principal" need at least one of the structural
                            // mechanics, MEMS or acoustics licenses.
                            if ((!LicenseCheck.isLicensed(LicenseType.STRUCTURAL_MECHANICS)) &&
                                    (!LicenseCheck.isLicensed(LicenseType.MEMS)) &&
                                    (!LicenseCheck.isLicensed(LicenseType.ACOUSTICS)))
                                continue;
                        }
                        if (PostOperationID.PARTICLETRAJECTORIES.toString().equals(id) ||
                                PostOperationID.PHASEPORTRAIT.toString().equals(id) ||
                                PostOperationID.POINCAREMAP.toString().equals(id))
                        {
                            // Particle trajectories, phase portraits and Poincaré maps are offered
                            // only with a particle tracing license.
                            if (!LicenseCheck.isLicensed(LicenseType.PARTICLE_TRACING))
                            {
                                continue;
                            }
                        }
//                            plots that exist both in 2D and 3D get the 3D action in 3D plot groups
                        if (isPost3D(id, sDim))
                        {
                            manager.addAction("post3D_"+id, subMenuGroupId);
                        }
                        else
                        {
                            manager.addAction("post_"+id, subMenuGroupId);
                        }
                    }
                    // Each inner array from getGrouped ends with a separator, so its plots appear
                    // as one separated block.
                    manager.addSeparator(subMenuGroupId);
                }
            }
//              1D and polar plot groups export a 1D image, 2D and 3D plot groups their own image type
            if (!pf.getOperationID().equals(PostOperationID.PLOTGROUP1D.toString()) &&
                    !pf.getOperationID().equals(PostOperationID.POLARGROUP.toString()))
            {
                // Plot groups other than 1D, polar, 2D and 3D reach neither branch and get no
                // image export.
                if (pf.getOperationID().equals(PostOperationID.PLOTGROUP2D.toString()))
                {
                    manager.addAction("export_entity_Image2D", treeMenuGroupId);
                }
                else if (pf.getOperationID().equals(PostOperationID.PLOTGROUP3D.toString()))
                {
                    manager.addAction("export_entity_Image3D", treeMenuGroupId);
                }
            }
            else
            {
                manager.addAction("export_entity_Image1D", treeMenuGroupId);
            }
            manager.addSeparator(treeMenuGroupId);
            // Returning here keeps plot groups from also receiving the sub-operation and plot
            // export actions below.
            return manager;
        }

        // Features whose operation allows sub-operations list one "post_"-prefixed action per
        // operation of the ResultFeature, followed by a separator.
        if (pf.getOperation().getAllowedSubOperations().length > 0)
        {
            for (IOperation operation : (List<IOperation>) (List) ((ResultFeature) pf).feature().getOperations())
            {
                String operationId = operation.getID();
                String key = "post_" + operationId;
                manager.addAction(key, treeMenuGroupId);
            }
            manager.addSeparator(treeMenuGroupId);
        }

        // Only ids among allPlots get the plot export action.
        if (OperationUtil.contains(PostOperationID.allPlots(), pf.getOperationID()))
        {
            manager.addAction("export_entity_Plot", treeMenuGroupId);
        }

        return manager;
    }

    @Override
    public CsToolBarManager createContextToolBar(PropFeature propFeature, ContextInfo context)
    {
        CsToolBarManager manager = new com.zentaria.widgets.menus.CsToolBarManager();
        manager.addToolBar("settingstoolbar");
        // Unlike the context menu, the toolbar offers the execute action whether or not the
        // operation is executable.
        manager.addAction(PostExecuteAction.Type.MAIN.getTag(), "settingstoolbar");
        return manager;
    }

    @Override
    public String getIcon()
    {
        // Any caller that leaves out the spatial dimension fails here; getIcon(int) is overridden
        // below and does not call this method.
        throw new UnsupportedOperationException("Post operations must use getIcon(sDim)");
    }

    @Override
    public String getIcon(int sdim)
    {
        // Only sdim == 2 selects the 2D file; any other value selects the 3D one, e.g. LINE with
        // sdim 1 or 3 gives "post_line3d.png". Ids with no case reach the exception below.
        switch (operationId)
        {
            case ARROWLINE:
                return sdim == 2 ? "post_arrow_line2d.png" : "post_arrow_line3d.png";
            case ARROWSURFACE:
                return sdim == 2 ? "post_arrow_surface2d.png" : "post_arrow_surface3d.png";
            case COLOR:
                return "post_color.png";
            case CONTOUR:
                return sdim == 2 ? "post_contour2d.png" : "post_contour3d.png";
            case COORDSYSLINE:
            case COORDSYSSURFACE:
            case COORDSYSVOLUME:
                return sdim == 2 ? "plot_coordinate_systems2d.png" : "plot_coordinate_systems3d.png";
            case DEFORM:
                return "post_deformation.png";
            case FILTER:
                return "post_filter.png";
            case GLOBAL:
                return "plot_group1d.png";
            case HEIGHT:
                return "post_height.png";
            case HISTOGRAM:
                return "post_histogram.png";
            case ISOSURFACE:
                return "post_isosurface.png";
            case LINE:
                return sdim == 2 ? "post_line2d.png" : "post_line3d.png";
            case MAXMINLINE:
                return sdim == 2 ? "post_max_min_line2d.png" : "post_max_min_line3d.png";
            case MESH:
                return "post_mesh_quality.png";
            case MULTISLICE:
                return "plot_multislice.png";
            case PARTICLE:
                return sdim == 2 ? "post_particle_tracing2d.png" : "post_particle_tracing3d.png";
            case PARTICLEMASS:
                return sdim == 2 ? "particle_tracing_withmass2d.png" : "particle_tracing_withmass3d.png";
            case PARTICLETRAJECTORIES:
                return sdim == 2 ? "post_particle_tracing2d.png" : "post_particle_tracing3d.png";
            case PHASEPORTRAIT:
                return "plot_phase_portrait.png";
            case POINCAREMAP:
                return sdim == 2 ? "plot_poincare_map2d.png" : "plot_poincare_map3d.png";
            case POINT:
                return "post.png";
            case PRINCIPALSURFACE:
                return sdim == 2 ? "post_principal_stress_surface2d.png" : "post_principal_stress_surface3d.png";
            case VOLUME:
                return "post_volume.png";
            case SLICE:
                return "sliceplot.png";
            case STREAMLINE:
                return sdim == 2 ? "post_streamline2d.png" : "post_streamline3d.png";
            case SURFACE:
                return sdim == 2 ? "post_surface2d.png" : "post_surface3d.png";
            case TABLE:
                return "post_table_plot.png";
            case TABLEHEIGHT:
                return "post_height.png";
            case TABLESURFACE:
                return "post_surface2d.png";
            case POLARGROUP:
                return "post_polar.png";
            case PLOTGROUP1D:
                return "plot_group1d.png";
            case PLOTGROUP2D:
                return "plot_group2d.png";
            case PLOTGROUP3D:
                return "plot_group3d.png";
            case LINEGRAPH:
                return "plot_line_graph.png";
            case PRINCIPALVOLUME:
                return "plot_principal_stress_volume.png";
            case POINTGRAPH:
                return "point_graph.png";
            case MAXMINSURFACE:
                return sdim == 2 ? "plot_max_min_surface2d.png" : "plot_max_min_surface3d.png";
            case MAXMINVOLUME:
                return "post_max_min_volume.png";
            case ARROWVOLUME:
                return "post_arrow_volume.png";
            case SCATTERSURFACE:
                return "post_scatter_surface.png";
            case SCATTERVOLUME:
                return "post_scatter_volume.png";
            case NYQUIST:
                return "plot_nyquist.png";
        }

        throw new RuntimeException("Missing icon");
    }

    @Override
    public boolean addCopyMenuItem()
    {
        // Plot groups get no copy item; every other post operation does, unlike the base default
        // of false.
        return !OperationUtil.contains(PostOperationID.PLOT_GROUPS, operationId.toString());
    }

    private boolean isPost3D(final String id, int sdim)
    {
        // Example: with sdim 3, an id in both PLOTS_3D and PLOTS_2D gets the "post3D_" action; in
        // a 2D group, or for an id only in PLOTS_3D, it stays "post_".
        return sdim == 3                                    &&
            OperationUtil.contains(PostOperationID.PLOTS_3D, id) &&
            OperationUtil.contains(PostOperationID.PLOTS_2D, id);
    }


// static member:
    private static PostExecuteWindowMenu plotWindowAction       = new PostExecuteWindowMenu();
}
