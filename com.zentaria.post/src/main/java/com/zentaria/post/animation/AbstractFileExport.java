package com.zentaria.post.animation;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IExportOperation;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.post.ExportOperationID;
import com.zentaria.post.PostOperation;
import com.zentaria.post.plot.PlotSupport;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public abstract class AbstractFileExport extends PostOperation implements IExportOperation {

    /** The bound feature, as the export operations read it. */
    protected PropFeature propFeature;

    /** Space dimension of the export; -1 when it is not bound to one. */
    protected int dimension;

    public AbstractFileExport(String tag) {
        super(tag, PlotSupport.nextIndex());
    }

    @Override
    protected void bindFeature(PropFeature f) {
        super.bindFeature(f);
        propFeature = f;
    }

    /** Its space dimension: that of the plot groups it exports (an image export's label shows it). */
    @Override
    public int getSDim() {
        return dimension;
    }

    @Override
    public String[] getAllowedSubOperations() {
        return ExportOperationID.EMPTY_IDS;
    }

    @Override
    public String getExecutionMessage(String fileName) {
        return getExecutionMessage();
    }

    @Override
    public String getFilenameProperty() {
        return "filename";
    }

    @Override
    public String getTarget() {
        return resolveFilename();
    }

    /** File exports show no frame; the animations show theirs while executing. */
    @Override
    public void showFrame() {
    }

    @Override
    public int getBaseExpressionEDim() {
        // Subclasses must override this; it has no sensible default here.
        throw new RuntimeException("No default dimension specified for this type");
    }

    /**
     * Creates or truncates the file to zero length, so a failure to write shows up before any
     * frames are rendered.
     */
    protected void createEmptyFile(String filename) {
        try {

            /* on the server the file is created and saved through the model file handling */
            if (isRunOnServer()) {
                File file = ModelInternalUtil.createFile(filename);
                FileWriter writer = new FileWriter(file);
                writer.close();
                ModelInternalUtil.saveFile(file, filename);
            } else {
                FileWriter w = new FileWriter(new File(filename));
                w.close();
            }
        } catch (IOException ex) {
            FlException ex2 = new FlException("Cannot_open_file_for_writing");
            ex2.addParameterPair("Filename", filename);
            ex2.addParameterPair("Feature", resultFeature.getDisplayString());
            throw ex2;
        }
    }

    /** Resolves the potentially relative file path given in this feature with regard
     * to the current model file path.
     *
     * @return resolved file path.
     */
    protected String resolveFilename() {
        String filename = resultFeature.getString("filename");
        return ExportUtil.resolveFilePath(filename, resultFeature);
    }
}
