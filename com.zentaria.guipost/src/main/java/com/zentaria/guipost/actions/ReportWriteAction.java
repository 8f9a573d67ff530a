/*
 * Writes one report, or each active report in a report list, to its file. For each report it first
 * creates the output file, then renders the report's images into a files directory by driving
 * desktop actions such as view changes, zooms, plots and exports. It then saves each physics
 * equation as a PNG, and only after that runs the report feature and logs its execution message.
 * Image writing changes shared desktop state, such as the wireframe toggle, the current view and
 * the function being plotted, and restores it in finally blocks. A failure on one image is logged
 * and the next image is tried.
 */
package com.zentaria.guipost.actions;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.graphics.SnapshotSettings;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.FeatureAction;
import com.zentaria.guimph.actions.FunctionPlot;
import com.zentaria.guimph.GuiModel;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.report.ReportOperation;
import com.zentaria.post.report.ImageEntry;
import com.zentaria.report.ReportImageFormat;
import com.zentaria.report.ReportUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsEquationLabel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ReportWriteAction extends FeatureAction
{

    public ReportWriteAction()
    {
        super("report_write", "Write", new CsIcon("report_write.png"));
    }

    /**
     * Writing a report cannot be undone. Temporary feature changes made while rendering images are
     * put back by the code itself rather than through undo.
     */
    public boolean isUndoable()
    {
        return false;
    }

    protected boolean showBusyIndicator()
    {
        return true;
    }

    protected UndoType getUndoType()
    {
        return UndoType.NONE;
    }

    /**
     * The target is either a single report feature, which is written directly, or a report list,
     * whose active reports are written in list order; any other target does nothing.
     */
    protected void doAction()
    {
        Object reportFeature = getTarget();
        if(reportFeature instanceof ReportFeature)
        {
            writeReport(ReportUtil.getReport((ReportFeature)reportFeature));
        } else
        if(reportFeature instanceof ReportFeatureList)
        {
            ReportFeatureList rFs = (ReportFeatureList)getTarget();
            // The tags of the active features are collected first. Each tag is then looked up
            // again in the list and written only if it resolves to a ReportFeature, so other
            // active features are skipped.
            ArrayList activeList = new ArrayList();
            for(Iterator it = rFs.getActiveList().iterator(); it.hasNext();)
            {
                PropFeature f = (PropFeature)it.next();
                activeList.add(f.tag());
            }

            for(Iterator it = activeList.iterator(); it.hasNext();)
            {
                String tag = (String)it.next();
                if(rFs.get(tag) instanceof ReportFeature)
                    writeReport((ReportFeature)rFs.get(tag));
            }

        }
    }

    /**
     * Order matters here. The output file must be creatable before anything is rendered, and
     * images and equation images are written before rf.run(). The execution message is read only
     * after the run. A file that cannot be created raises FlException with the file name as the
     * File parameter.
     */
    private void writeReport(ReportFeature rf)
    {
        String file = ReportUtil.getFileName(rf);
        String dirName = ReportUtil.getFilesDir(file);
        File fileIn = new File(file);
        if(!ReportUtil.createFile(fileIn))
        {
            FlException fle = new FlException("Failed_to_create_file");
            fle.addParameterPair("File", file);
            throw fle;
        }
        // Images are skipped when the report asks for that, but equation images are still written.
        if(!ReportUtil.skipImages(rf))
            writeImages(rf, getDesktop());
        writeEquations(rf, dirName, getDesktop());
        // An FlException from running the report propagates to the caller, so no execution message
        // is logged in that case.
        try
        {
            rf.run();
        }
        catch(FlException fle)
        {
            throw fle;
        }
        String msg = ((IReportOperation)rf.getOperation()).getExecutionMessage();
        if(msg != null)
            getDesktop().appendLogMessage(msg);
    }

    // Renders every image the report refers to into the report's files directory,
    // restoring the wireframe setting and the view afterwards.
    private static void writeImages(ReportFeature rf, MphDesktopWindow window)
    {
        // collectAllEntries fills the list with the report's image entries, and each one is cast
        // to ImageEntry below.
        ArrayList list = new ArrayList();
        ReportOperation.collectAllEntries(list, rf);
        String outDirString = ReportUtil.getFilesDir(ReportUtil.getFileName(rf));
        CsAction zoomselected = window.getActionManager().getAction(new CsActionInfo("zoomselected"));
        CsAction zoomExtents = window.getActionManager().getAction(new CsActionInfo("zoomextents"));
        CsAction render = window.getActionManager().getAction(new CsActionInfo("renderwireframe"));
        // The wireframe toggle's current state is saved so the finally block can restore it after
        // every snapshot has been rendered in wireframe.
        boolean isSelected = render.isSelected();
        render.setSelected(true);
        GuiModel model = window.getGuiModel();
        // outFile keeps the last attempted path so that either catch can name it in the log
        // message.
        String outFile = "";
        File outDir = new File(outDirString);
        // mkdirs returns false both on failure and when the directory already exists, so the
        // exists check tells the two apart. Only a directory that is still missing aborts before
        // any image is written.
        if(!outDir.mkdirs() && !outDir.exists())
            throw new FlException("Failed_to_create_report_files_directory");
        try
        {
            Iterator it = list.iterator();
            // Loops until the iterator is exhausted. Each entry has its own try, so an FlException
            // for one image logs that file and the loop moves on to the next.
            do
            {
                if(!it.hasNext())
                    break;
            
                ImageEntry reportInfo = (ImageEntry)it.next();
                ModelEntity me = reportInfo.getEntity();
                outFile = outDirString + File.separator + reportInfo.getName();
                ReportImageFormat format = reportInfo.getFormat();
                SnapshotSettings settings = new SnapshotSettings(format.getWidth(), format.getHeight());
                // Names without a dot get the report's image extension; for example, "fig1"
                // becomes "fig1.png" when the extension is "png", while "fig1.jpg" is kept as it
                // is.
                if(reportInfo.getName().indexOf('.') == -1)
                    outFile = outFile + "." + ReportUtil.getImageExtension(rf);
                try
                {
                // Each case puts the desktop into the state its entity type needs, triggers the
                // matching action and saves a view snapshot. Operation IDs without a case produce
                // no image.
                switch(reportInfo.getOperationId())
                {
                default:
                    break;

                case PAIR:
                case SELECTION:
                    {
                    Selection selection = (Selection)me;
                    model.setGuiView(GuiInfo.GuiViewType.GEOM);
                    saveSelectionSnapshot(window, zoomselected, model, outFile, settings, selection);
                    }
                    break;

                case CPL:
                case MATERIAL:
                case PHYSICS:
                case PROBE:
                    {
                    SelectionEntity selectionEntity = (SelectionEntity)me;
                    model.setGuiView(GuiInfo.GuiViewType.GEOM);
                    Selection selection = selectionEntity.selection();
                    saveSelectionSnapshot(window, zoomselected, model, outFile, settings, selection);
                    }
                    break; 

                case FUNC:
                    {
                    // The function reaches the plot action through FunctionPlot's static setter.
                    // It is cleared in finally, so a failed plot does not leave it set for later
                    // plots. Function plots get a grid and a legend.
                    CsAction plot = window.getActionManager().getAction(new CsActionInfo("function_plot"));
                    FunctionPlot.setFunction((PropFeature)me);
                    settings.setGrid(true);
                    settings.setLegend(true);
                    try
                    {
                        plot.triggerAction();
                        MainAxisView v = window.getMainGuiAxisView();
                        if(v != null)
                            v.saveReportSnapshot(outFile, settings);
                    }
                    finally
                    {
                        FunctionPlot.setFunction(null);
                    }
                    }
                    break; 

                case DATASET:
                    {
                    model.setGuiView(GuiInfo.GuiViewType.GEOM);
                    Selection selection = ((DatasetFeature)me).selection();
                    saveSelectionSnapshot(window, zoomselected, model, outFile, settings, selection);
                    }
                    break; 

                case GEOM:
                    {
                    model.setGuiView(GuiInfo.GuiViewType.DRAW);
                    model.setCurrentGeomSequence((GeomSequence)me);
                    zoomExtents.triggerAction();
                    MainAxisView v = window.getMainGuiAxisView();
                    if(v != null)
                        v.saveSnapshot(outFile, settings);
                    }
                    break; 

                case TITLEPAGE:
                case PLOTGROUP:
                    {
                    // Images whose path contains "titleimage" are saved without legend, title or
                    // triad.
                    if(outFile.contains("titleimage"))
                    {
                        settings.setLegend(false);
                        settings.setTitle(false);
                        settings.setTriad(false);
                    }
                    // The plot group or title page is made current for the post-execute action,
                    // which is triggered to render it before the snapshot. The feature's window
                    // property picks which view is saved.
                    ResultFeature r = (ResultFeature)me;
                    String viewTag = r.getString("window");
                    CsAction postExecute = window.getActionManager().getAction(new CsActionInfo("post_execute_noforce"));
                    PostExecuteAction.setCurrentFeature(r);
                    postExecute.triggerAction();
                    MainAxisView v = null;
                    // "graphics" means the main axis view; any other tag is looked up as a
                    // graphics window, whose axis view is used.
                    if(viewTag.equals("graphics"))
                        v = window.getMainGuiAxisView();
                    else
                        v = com.zentaria.guipost.ReportBuilder.findAxisView(viewTag, window);
                    if(v != null)
                        v.saveReportSnapshot(outFile, settings);
                    }
                    break; 

                case MESH:
                    {
                    MeshSequence m = (MeshSequence)me;
                    model.setGuiView(GuiInfo.GuiViewType.GEOM);
                    // Mesh rendering is switched on only for this snapshot and switched off in
                    // finally, even when setting the sequence or saving fails.
                    window.setRenderMesh(true);
                    try
                    {
                        model.setCurrentMeshSequence(m);
                        zoomExtents.triggerAction();
                        MainAxisView v = window.getMainGuiAxisView();
                        if(v != null)
                            v.saveSnapshot(outFile, settings);
                    }
                    finally
                    {
                        window.setRenderMesh(false);
                    }
                    }
                    break;

                case EXPORT:
                    {
                    ExportFeature e = (ExportFeature)me;
                    if(e != null)
                    {
                        // The export runs with its movie type forced to gif and its gif file name
                        // pointed at outFile. History is disabled around these temporary settings,
                        // and finally puts back the original values and re-enables history.
                        e.getModel().hist().disable();
                        String origFile = e.getString("giffilename");
                        String origMovieType = e.getString("movietype");
                        try
                        {
                            e.set("movietype", "gif");
                            e.set("giffilename", outFile);
                            e.run();
                        }
                        finally
                        {
                            e.set("giffilename", origFile);
                            e.set("movietype", origMovieType);
                            e.getModel().hist().enable();
                        }
                    }
                    }
                    break;

                case IMAGE:
                    {
                    ExportFeature e = (ExportFeature)me;
                    if(e != null)
                    {
                        String outString;
                        boolean doRestoreType = false;
                        String origName;
                        String imageType = e.getString("imagetype");
                        e.getModel().hist().disable();
                        // The file-name property depends on the image type. For example, bmp uses
                        // bmpfilename, while eps switches the type to the report's image extension
                        // and uses that type's property.
                        if("bmp".equals(imageType))
                        {
                            outString = "bmpfilename";
                            origName = e.getString(outString);
                        } else
                        if("eps".equals(imageType))
                        {
                            // EPS is written in the report's image format and switched back afterwards
                            doRestoreType = true;
                            String type = ReportUtil.getImageExtension(rf);
                            e.set("imagetype", type);
                            outString = type + "filename";
                            origName = e.getString(outString);
                        } else
                        if("jpeg".equals(imageType))
                        {
                            outString = "jpegfilename";
                            origName = e.getString(outString);
                        } else
                        if("png".equals(imageType))
                        {
                            outString = "pngfilename";
                            origName = e.getString(outString);
                        } else
                        {
                            // History is re-enabled here because the throw comes before the try
                            // whose finally would do it. The per-entry catch then logs this image
                            // as failed and the loop continues.
                            e.getModel().hist().enable();
                            throw new FlException("Unknown image type: " + imageType);
                        }
                        try
                        {
                            e.set(outString, outFile);
                            e.run();
                        }
                        finally
                        {
                            // Restores the original file name, the eps type when it was switched,
                            // and history, whether or not the export ran.
                            e.set(outString, origName);
                            if(doRestoreType)
                                e.set("imagetype", "eps");
                            e.getModel().hist().enable();
                        }
                    }
                    }
                    break;
                }
                }
                catch(FlException fle)
                {
                    window.appendLogMessage("Failed_to_generate_image_X#" + outFile);
                }
            } while(true);
        }
        catch(FlException fle)
        {
            // Reached when an FlException is thrown outside the per-entry try, such as while
            // reading an entry's entity, name or format. The last outFile is logged and the
            // remaining entries are not processed.
            window.appendLogMessage("Failed_to_generate_image_X#" + outFile);
        }
        finally
        {
            // Always restores the wireframe toggle and zooms to extents. In draw and geometry
            // views, selection highlighting is switched on again.
            render.setSelected(isSelected);
            zoomExtents.triggerAction();
            switch(model.getGuiView())
            {
            case DRAW:
            case GEOM:
                window.getSelectionManager().setSelectionHighlight(true);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Global selections and those without a geometry sequence produce no image. Otherwise the
     * selection's geometry sequence becomes current, the selection dimension is taken from the
     * first entry of dimension(), and the selection is applied and zoomed to before saving.
     */
    private static void saveSelectionSnapshot(MphDesktopWindow window, CsAction zoomselected, GuiModel model, String outFile, SnapshotSettings settings, Selection selection)
    {
        if(!selection.isGlobal())
        {
            GeomSequence geomSeq = selection.getGeomSequence();
            if(geomSeq != null)
            {
                model.setCurrentGeomSequence(selection.getGeomSequence());
                model.setGeomSelectionDimension(selection.dimension()[0]);
                model.setSelection(selection);
                zoomselected.triggerAction();
                MainAxisView v = window.getMainGuiAxisView();
                if(v != null)
                    v.saveSnapshot(outFile, settings);
            }
        }
    }

    /**
     * Walks the report tree depth first. A physics report with includeequations set writes its
     * equations, then each child feature, cast to ReportFeature, is handled the same way.
     */
    private static void writeEquations(ReportFeature rf, String dirName, MphDesktopWindow window)
    {
        if(rf.getOperationID().equals(ReportOperationID.PHYSICS.id()) && rf.getBoolean("includeequations"))
            writePhysicsEquations(rf, dirName, window);
        PropFeature childFeature;
        for(Iterator it = rf.feature().iterator(); it.hasNext(); writeEquations((ReportFeature)childFeature, dirName, window))
            childFeature = (PropFeature)it.next();

    }

    // Saves one image per equation of the referenced physics interface and its features.
    private static void writePhysicsEquations(ReportFeature rf, String dirName, MphDesktopWindow window)
    {
        Physics physics = (Physics)rf.getReference("noderef");
        // The physics interface's application mode is the framework's ApplMode.
        ApplMode app = (ApplMode)(Object)physics.getApp();
        EquationSet phe = app.getEquations(ReportUtil.getPhysicsKey(physics));
        // One equation label is prepared once and reused to save every equation image of this
        // interface and its features.
        CsEquationLabel counter = new CsEquationLabel();
        counter.prepare();
        if(phe != null)
        {
            String equations[] = phe.equationStrings();
            // Images are numbered from 1; for example, an interface tagged "ht" with two equations
            // gives equ_ht_1.png and equ_ht_2.png in dirName.
            for(int i = 0; i < equations.length; i++)
                counter.saveImage(dirName + File.separator + "equ_" + physics.getTag() + "_" + String.valueOf(i + 1) + ".png", equations[i]);

        }
        writePhysicsFeatureEquations(rf, app, physics.feature(), physics.getTag(), dirName, counter, window);
    }

    /**
     * Recurses into each feature's subfeatures, extending the prefix with the feature tag. For
     * example, feature "f1" of interface "ht" writes equ_ht_f1_1.png, and its subfeature "s1"
     * writes equ_ht_f1_s1_1.png. A null equation set writes nothing, but the recursion still
     * happens.
     */
    private static void writePhysicsFeatureEquations(ReportFeature rf, ApplMode app, PhysicsFeatureList physicsFeatures, String prefix, String dirName, CsEquationLabel counter, MphDesktopWindow window)
    {
        for(Iterator it = physicsFeatures.iterator(); it.hasNext();)
        {
            PhysicsFeature feature = (PhysicsFeature)it.next();
            StudyFeature study = ReportUtil.getStudy(feature);
            ApplFeature al = (ApplFeature)(Object)feature.getApplfeature();
            EquationSet phe = al.getFeatureEquations(study, feature, app);
            if(phe != null)
            {
                String equations[] = phe.equationStrings();
                for(int i = 0; i < equations.length; i++)
                    counter.saveImage(dirName + File.separator + "equ_" + prefix + "_" + feature.getTag() + "_" + String.valueOf(i + 1) + ".png", equations[i]);

            }
            writePhysicsFeatureEquations(rf, app, feature.feature(), prefix + "_" + feature.getTag(), dirName, counter, window);
        }

    }
}
