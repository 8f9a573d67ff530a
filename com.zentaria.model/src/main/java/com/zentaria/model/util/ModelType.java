package com.zentaria.model.util;

import com.zentaria.model.data.FileResourceProvider;
import com.zentaria.model.data.MetaModel;
import com.zentaria.model.data.Root;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.util.MphFileManager;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.ModelFileLocation;

import java.io.File;
import java.util.Locale;

/**
 * Enumeration of model types.
 */
public enum ModelType
{
    MODEL("Model_builder", "Model", FlFileTypes.Type.MODEL_FILE, FlFileTypes.ZENTARIA_SAVE_TYPES),
    /**
     * The extra develop file types are chosen once, when the enum class is initialized.
     */
    APPLICATION_MODEL("Model_builder", "AppModel", FlFileTypes.Type.APPLICATION_FILE, 
                      SystemUtil.isDevelop() ? new FlFileTypes.Type[]{FlFileTypes.Type.APPLICATION_FILE, FlFileTypes.Type.APPLICATION_DEVELOP_FILE, FlFileTypes.Type.APPLICATION_DEVELOP_EXTRA_FILE} : new FlFileTypes.Type[]{FlFileTypes.Type.APPLICATION_FILE}),
    /**
     * A design file is opened as one type and saved as another.
     */
    DESIGN("Physics_Builder", "Build", FlFileTypes.Type.DESIGN_FILE, new FlFileTypes.Type[] { FlFileTypes.Type.DESIGN_SAVE_FILE });

    private final String descr;
    private final String tag;
    private final FlFileTypes.Type[] openFileTypes;
    private final FlFileTypes.Type[] saveFileTypes;
    
    /** Constructor.
     * 
     * @param descr Human readable description of the model type. Used for the description 'Create new' a model in the 'Home' tab.
     * @param tag Default tag for model. This tag is used when a new model of this type is created.
     * @param openFileType Open file type of model type used e.g. by file open dialogs.
     * @param saveFileType Save file type(s) of model type used by file save dialogs.
     */
    private ModelType(String descr, String tag, FlFileTypes.Type openFileType, FlFileTypes.Type[] saveFileType)
    {
        this.descr = descr;
        this.tag = tag;
        // There is always exactly one open file type, so index 0 in acceptFileName and
        // addExtension is always valid.
        this.openFileTypes = new FlFileTypes.Type[]{openFileType};
        this.saveFileTypes = saveFileType;
    }
    
    /**
     * Returns the human readable description of the model type.
     * 
     * @return Human readable model type description.
     */
    public String getDescr()
    {
        return this.descr;
    }

    /**
     * Returns the default tag for a model of this type. This tag is used when
     * a new model of this type is created.
     * 
     * @return Default model tag.
     */
    public String getDefaultTag(){
        return this.tag;
    }

    /**
     * Builds an empty model with DESIGN or Model defaults. The binary resource provider is only
     * attached when createResources is true. The file resource manager is always attached.
     */
    public Model createModelInstance(String tag, boolean createResources)
    {
        final MetaModel meta = ModelManager.getMetaModel();
        
        Root root;
        if (this == ModelType.DESIGN)
            root = new Root(tag, meta.getDefaults(null, "Design", null));
        else
            root = new Root(tag, meta.getDefaults(null, "Model", null));
        
        // The meta model is attached before getObjectEntity is called, so the entity is read from
        // a root that is fully set up.
        root.setMetaModel(meta);
        
        final Model model = (Model)root.getObjectEntity();
        
        if (createResources) {
        	BinaryManager resourceProvider = new BinaryManager(model.getModelID(), new MphZipFileReattacher(model));
        	root.setResourceProvider(new FileResourceProvider(resourceProvider, null));        	
        }
        
        root.setFileResourceManager(new MphFileManager(tag));
        return model;
    }

    /** Returns the model type for a given model file location object. 
     * 
     * @param fileLocation Model file location.
     * @return Model type of the given model file location. Returns the model type MODEL if the file location is null.
     */
	public static ModelType fromURI(ModelFileLocation fileLocation)
	{
		return fromFileName(fileLocation == null ? null : fileLocation.getPath());
	}

    /** Returns the model type for a given file name.
     * 
     * @param fileName Given a fileName.
     * @return Returns the model type for a given file name.
     *         The model type is DESIGN for design files (files created by Physics Builder), 
     *         MODEL for all other files.
     *         Returns MODEL for given file names which are null.
     */
	public static ModelType fromFileName(String fileName)
	{
	    if (fileName == null)
	        return MODEL;

	    // Design extensions are tested before model extensions. A design name therefore never
	    // falls into the MODEL case, even when an extension appears in both lists.
	    for (String ext : designFileTypes.getExtensions())
	    {
	        if (fileName.endsWith("." + ext))
	            return DESIGN;
	    }
	    
	    for (String ext : modelFileTypes.getExtensions())
	    {
	        if (fileName.endsWith("." + ext))
	            return MODEL;
	    }
	    
	    // Unknown extensions are treated as MODEL, the same as null.
	    return MODEL;
	}

	/**
	 * Returns the model type for a given file.
	 * 
	 * @param file Given a file.
	 * @return Returns the model type for a given file.
     *         The model type is DESIGN for design files (files created by Physics Builder), 
     *         MODEL for all other files.
	 */
    public static ModelType fromFile(File file)
    {
        return fromFileName(file.getName());
    }
    
    /**
     * Returns the open file type(s).
     * 
     * @return Open file type(s).
     */
    public FlFileTypes.Type[] getOpenFileTypes()
    {
        return this.openFileTypes;
    }
    
    /**
     * Returns the save file type(s).
     * 
     * @return Save file type(s).
     */
    public FlFileTypes.Type[] getSaveFileTypes()
    {
        return this.saveFileTypes;
    }

    /**
     * Check if the name of the file is acceptable for this kind of
     * model type
     * 
     * @param name
     *            the name of the file to check.
     * 
     * @return true if the extension is acceptable for this specific model
     *         type false otherwise.
     */
    public boolean acceptFileName(String name){

        // The name and the extensions are both lowercased, so "A.MPH" and "a.mph" match the same
        // way. Locale.ENGLISH keeps this from depending on the user's locale.
        name = name.toLowerCase(Locale.ENGLISH);
        FlFileTypes types = new FlFileTypes(getOpenFileTypes()[0]);
        for(String extension : types.getExtensions())
            if (name.endsWith("." + extension.toLowerCase(Locale.ENGLISH)))
                return true;

        return false;
    }

    /**
     * Append the extension of the open file type to a name if there is an
     * open file type.
     * 
     * @param name
     *            the name of the file we want to append the extension on.
     * @return the name with the proper extension, otherwise the name.
     */
    public String addExtension(String name){
        if (openFileTypes.length > 0)
            return new FlFileTypes(openFileTypes[0]).addExtension(name);
        else
            return name;
    }

    /** Checks whether the model type can be created and edited.
     * 
     * @return True if the model type can be created and edited.
     */
    public boolean isValid()
    {
        switch (this)
        {
        case DESIGN:
            // Design models are only valid while the Physics Builder is in use. All other types
            // are always valid.
            return BuilderUtil.usePhysicsBuilder();
        default:
            return true;
        }
    }

    public String getKeyFileName()
    {
        // Derived from the constant name, so MODEL gives "model.key" and APPLICATION_MODEL gives
        // "application_model.key".
        return name().toLowerCase(Locale.ENGLISH) + ".key";
    }
    
    public String getXML()
    {
        return name().toLowerCase(Locale.ENGLISH) + ".xml";
    }

    /**
     * These fields are set up during enum class initialization, after the constants are built, and
     * are only read by the static lookups.
     */
    private static FlFileTypes designFileTypes = new FlFileTypes(FlFileTypes.Type.DESIGN_FILE);
    private static FlFileTypes modelFileTypes = new FlFileTypes(FlFileTypes.Type.ANY_MODEL_FILE);
}
