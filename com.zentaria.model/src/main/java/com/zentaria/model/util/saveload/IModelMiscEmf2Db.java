package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.util.classes.ModelFileLocation;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * API for Classes that can extract Model objects from an EMF Model
 * and also create objects in another EMF Model from the model's miscellaneous
 * files with a reusing the existing objects where possible
 */
public interface IModelMiscEmf2Db
{

    /**
     * Load the objects relevant for this extension from the EMF model
     * @param model - the Models DB with which the objects will be associated
     * @param modelTmpDir - the Directory for the unzipped file of the Model
     * @throws IOException 
     */
    public abstract void loadMiscEmf(Model model, File modelTmpDir) throws IOException;

    /**
     * Extracts objects from the given location into the given collection.
     * @param zip
     * @param allFoundObjects
     */
    public abstract void extractFromMiscEmfObjects(ModelFileLocation zip, Collection<Object> allFoundObjects) throws IOException;
}
