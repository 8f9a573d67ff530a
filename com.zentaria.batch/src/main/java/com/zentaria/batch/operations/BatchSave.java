/*
 * Saves the model to a file named after each parameter sweep step and keeps tables of the saved
 * files for the user to open. onRun empties the tables when "clear" is set. afterInitialize builds
 * the output name from the sweep names and values, appends the new file and its parameter
 * description to four lists, saves the model with the tables emptied, then writes the longer lists
 * back. deleteNode remaps these lists by cluster parameter when the sweep keeps going.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchSequenceNode;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.batch.actions.ProgramOpener;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.LinkedAllowedValues;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.cluster.ClusterNode;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FileMethods;

import java.io.File;
import java.io.IOException;

public class BatchSave extends BatchSequenceNode
{
    public BatchSave(String tag)
    {
        super(tag);
    }

    @Override
    protected OperationGroup[] createBuildingBlocks()
    {
        return new OperationGroup[] { SaveGeneralSettings.getInstance(), SaveOutputSettings.getInstance() };
    }

    public String getDescription()
    {
        return "Save_model_to_file";
    }

    @Override
    protected void onRun(PropFeature feature)
    {
        // "clear" defaults to true, so by default each run starts with empty tables.
        if (feature.getBoolean("clear"))
        {
            clearTables(feature);
        }
    }

    private void clearTables(PropFeature feature)
    {
        // The open-file choices are reset to a single "none"/"None" entry, keeping a no-file
        // option at index 0.
        feature.set("openfile", "none");
        feature.set("openfileval", new String[] { "none" });
        feature.set("files", new String[0]);
        feature.set("openfiledescr", new String[] { "None" });
        feature.set("param", new String[0]);
    }

    @Override
    protected void afterInitialize(PropFeature feature, ParamSweepState state)
    {
        File origName = new File(feature.getString("filename"));
        File newName = new File(buildOutputFileName(state.getNames(), state.getValues(), origName));
        // With "clear" set, a file already at the target name is deleted before the save.
        if (feature.getBoolean("clear"))
            FileMethods.deleteFiles(newName);
        try
        {
            // The lists are copied before clearTables wipes them. Starting from empty tables, one
            // save gives files=[p], param=[n], openfileval=[none,p] and openfiledescr=[None,n].
            FlStringList files = new FlStringList(feature.getStringArray("files"));
            files.add(newName.getAbsolutePath());
            FlStringList filesVal = new FlStringList(feature.getStringArray("openfileval"));
            filesVal.add(newName.getAbsolutePath());
            FlStringList param = new FlStringList(feature.getStringArray("param"));
            // Built once, so a file's parameter description is the same in the table and in the
            // open-file choices.
            FlStringList names = toStringList(state.getNames(), state.getValues());
            param.add(names.toString());
            FlStringList filesDescr = new FlStringList(feature.getStringArray("openfiledescr"));
            filesDescr.add(names.toString());

            // The tables are emptied before the save, so the saved model does not carry the list
            // of earlier files; they are restored afterwards.
            clearTables(feature);
            // Off a cluster every step saves. On a cluster a step saves only when keep-going is
            // set or it runs on the root node.
            if (!SystemUtil.isCluster() || state.isKeepGoing() || ClusterNode.isRoot())
            {
                feature.getModel().save(newName.getAbsolutePath());
            }

            // The new file becomes the selected open file.
            feature.set("files", files.toArray());
            feature.set("openfileval", filesVal.toArray());
            feature.set("param", param.toArray());
            feature.set("openfiledescr", filesDescr.toArray());
            feature.set("openfile", newName.getAbsolutePath());
        }
        catch (IOException e)
        {
            throw new FlException(e);
        }
    }

    @Override
    protected void deleteNode(PropFeature feature, ParamSweepState state)
    {
        if (state.isKeepGoing())
        {
            // The pairs match the table layout: param with files, and openfileval with
            // openfiledescr.
            mapClusterParameters(feature, "param", new String[] { "files" });
            mapClusterParameters(feature, "openfileval", new String[] { "openfiledescr" });
        }
    }

    private static class SaveOutputSettings extends OperationGroup
    {
        private static SaveOutputSettings instance = new SaveOutputSettings();

        public SaveOutputSettings()
        {
            super("output", "Output");
        }

        public static SaveOutputSettings getInstance()
        {
            return instance;
        }

        @Override
        protected void registerProps(PropertySet registry, PropFeature feature)
        {
            // Starts with only "none"/"None"; afterInitialize adds saved files to this choice
            // list.
            Property openFile = new StringProp("openfile", "Open_file", "none", new LinkedAllowedValues(registry, "openfile", new String[] { "none" }, new String[] { "None" }));
            openFile.addSideEffect(new ProgramOpener(feature, "openfile"));
            registry.registerProp(openFile);

            Property params = new StringArrayProp("param", "Parameters", new String[0]);
            Property files = new StringArrayProp("files", "Files", new String[0]);

            // new boolean[2] makes both columns read-only, and new int[1] puts param in column 0
            // with files in column 1. Rows cannot be added or deleted by hand.
            PropAnnotationInfo.TableInfo tblInfo = new PropAnnotationInfo.TableInfo(new String[] { "Parameters", "Filename" });
            tblInfo.disableAdd();
            tblInfo.disableDelete();
            tblInfo.setEditable(new boolean[2]);
            tblInfo.setColumns("param", new int[1]);
            tblInfo.setColumns("files", new int[] { 1 });
            params.annotate().setTableInfo(tblInfo);
            // Files are hidden as a separate field because they appear in the table's Filename
            // column.
            files.annotate().hide();
            registry.registerProp(params);
            registry.registerProp(files);
        }
    }

    private static class SaveGeneralSettings extends OperationGroup
    {
        private static SaveGeneralSettings instance = new SaveGeneralSettings();

        public SaveGeneralSettings()
        {
            super("general", "General");
        }

        public static SaveGeneralSettings getInstance()
        {
            return instance;
        }

        @Override
        protected void registerProps(PropertySet registry, PropFeature feature)
        {
            registry.registerProp(new BooleanProp("clear", "Clear_previous", true));

            // The default is param.mph in My Documents on Windows, falling back to the user home
            // when that is null; on other systems it is the user home.
            StringProp filename = new StringProp("filename", "Filename", SystemUtil.isWindows ? (SystemUtil.getMyDocuments() != null ? SystemUtil.getMyDocuments() : SystemUtil.getUserHome()) + File.separator + "param.mph" : SystemUtil.getUserHome() + File.separator + "param.mph");
            FlFileTypes.Type[] acceptedFiles = { FlFileTypes.Type.MPH };
            // The browse dialog saves and accepts only MPH files.
            filename.annotate().setBrowse("Save_location", PropAnnotationInfo.BrowseOperation.SAVE, acceptedFiles);
            registry.registerProp(filename);
        }
    }
}
