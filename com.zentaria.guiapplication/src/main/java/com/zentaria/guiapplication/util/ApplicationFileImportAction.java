/*
 * Imports a file the user picks into the model of the context PropFeature. The chosen path is
 * stored in selectedFile by preDoGuiThreadAction, which runs on the GUI thread, and doAction reads
 * it afterwards. A null choice makes doAction do nothing. Otherwise the file is copied to a temp
 * file and registered as a new file resource. The feature then records the original path, the
 * resource tag and an imported flag.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlFileUtil;

import java.io.File;
import java.io.IOException;

public class ApplicationFileImportAction extends MphContextAction
{
	private String selectedFile;
    public static final String ACTION_ID = "application_file_declaration_import";
    
    protected ApplicationFileImportAction()
    {
        super(ACTION_ID, "#" + ACTION_ID, null);
    }
    
    @Override
    protected void preDoGuiThreadAction()
    {
        super.preDoGuiThreadAction();
        FlFileTypes.Type[] fileTypes = { FlFileTypes.Type.ALL_FILES };
        // The result is kept in a field because doAction runs later and has no other way to get
        // the user's choice.
        this.selectedFile = this.getDesktopWindow().selectFile("Select_file", null, 0, fileTypes);
    }
    
    protected void doAction()
    {
        if (this.selectedFile != null)
        {
            PropFeature feature = (PropFeature)this.getContextObject();
            Model model = feature.getModel();
            // The existence check runs before history is disabled, so a missing file fails without
            // touching history. The error carries the path as its Filename parameter.
            if (!ModelInternalUtil.checkExistingFile(this.selectedFile, model))
            {
                FlException exception = new FlException("File_not_found");
                exception.addParameterPair("Filename", this.selectedFile);
                throw exception;
            }
            try
            {
                // History is off while the copy and the resource are created. The finally block
                // turns it back on even when an exception escapes.
                model.hist().disable();
                File existingFile = ModelInternalUtil.getExistingFileOrThrow(this.selectedFile, model);
                // The temp copy takes its name from the file-name part of the resolved path.
                File localFile = SystemUtil.createTempFile(FlFileUtil.getFileName(FileManagerUtil.resolvePath(this.selectedFile)));
                SystemUtil.copyFile(existingFile, localFile);
                FileResourceList fileList = model.file();
                // The feature stores this tag below, which links the feature to the new resource.
                String resourceTag = fileList.uniquetag("res");
                FileResource resource = (FileResource)fileList.create(resourceTag);
                // The resource points at the temp copy's absolute path, not at the user's original
                // file.
                resource.resource(localFile.getAbsolutePath(), false);
                // The original selected path goes under the FILE prop key and the tag under the
                // FILE resource key.
                feature.set("imported", true).set(ApplicationUtil.ResourcePairs.FILE.getProp(), this.selectedFile).set(ApplicationUtil.ResourcePairs.FILE.getResource(), resourceTag);
            }
            catch (IOException ex)
            {
                // The IOException is wrapped in an FlException. It is thrown without a throws
                // clause, as on the missing-file path.
                throw new FlException(ex);
            }
            finally
            {
                model.hist().enable();
            }
        }
    }
    
    protected UndoType getUndoType()
    {
        return UndoType.UNDOABLE;
    }
    
}
