/*
 * Base for model loaders. It holds the model location, password and misc loader, and runs a fixed
 * sequence in load. load calls prepareLoad, then doLoad with a default load mode when none is
 * given, then the misc file loader. It then clears the license manager's loading flag and always
 * ends with finishLoad, passing whether a model came back. handleLoadException rethrows fatal,
 * license and cancel exceptions and keeps only the first other one. parseModelStream turns a model
 * XML stream into a MigratedNode tree through a chain of XmlElement readers. Each reader returns
 * the next reader from startElement and hands control back to its parent from endElement.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.MigratedNode;
import com.zentaria.loader.ModelLoader;
import com.zentaria.model.data.IXMLBuilder;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.primitive.FilePrim;
import com.zentaria.model.data.primitive.MigrationDReference;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.util.FileResourceManager;
import com.zentaria.nativemph.util.loadmode.DefaultLoadMode;
import com.zentaria.nativemph.util.ModelLoadOptions.LoadMode;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.exceptions.FatalReInitializeException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

public abstract class AbstractModelLoader extends AbstractModelSaveLoader {
	/**
	 * The model URI.
	 */
    private ModelFileLocation uri;
    
    /**
     * Model file to be loaded
     */
    protected SaveLoadFile saveLoadFile;
    
	/**
	 * true if the model has a client path
	 */
	private boolean clientPathSet;
	
	/**
	 * The model manager.
	 */
	protected final ModelManager modelManager;

	/**
	 * the model name
	 */
	protected final String modelName;

	/**
	 * the misc loader
	 */
	protected final IModelMiscLoader miscLoader;
	
	/**
	 * protected variable that knows if we allow loading a model with unavailable licences. Default is false
	 */
	protected boolean allowUnavailableLicenses;

	/**
	 * enc password
	 */
	protected final transient String password;
	
	/**
	 * enc key
	 */
	protected final transient int passwordKey;

	/**
	 * temp state variable
	 */
	protected transient Object[] state;
	
	/**
	 * First recoverable exception passed to handleLoadException; stays null when none occurred.
	 */
	private RuntimeException loadException;	
	
    /**
     * Null until initMigrationEngine is called.
     */
    protected MigrationEngine migrationEngine;
	
    /**
     * A URI-based loader always counts as having a client path and carries no password.
     */
    public AbstractModelLoader(String modelName, ModelFileLocation uri, ModelManager modelManager, IModelMiscLoader miscLoader) {
        this.modelName = modelName;
        this.uri = uri;
        this.clientPathSet = true;
        this.modelManager = modelManager;
        this.miscLoader = miscLoader;
        this.password = null;
        this.passwordKey = 0;
    }
    
    /**
     * With a null file the URI and password are null, the key is 0 and there is no client path.
     */
    public AbstractModelLoader(String modelName, SaveLoadFile saveLoadFile, ModelManager modelManager, IModelMiscLoader miscLoader) {
        this.modelName = modelName;
        this.saveLoadFile = saveLoadFile;
        // toUri runs inside the constructor, so an override executes before the subclass's own
        // fields are set.
        this.uri = (saveLoadFile != null ? toUri(saveLoadFile) : null);
        this.clientPathSet = saveLoadFile != null && saveLoadFile.getClientPath() != null;
        this.modelManager = modelManager;
        this.miscLoader = miscLoader;
        this.password = saveLoadFile != null ? saveLoadFile.getPassword() : null;
        this.passwordKey = saveLoadFile != null ? saveLoadFile.getPasswordKey() : 0;
    }
    
    public final Model load(ModelLoadTask task) throws IOException {
    	return load(task, null);
    }

    
	/**
	 * finishLoad runs in every case, with true only when doLoad returned a model and every later
	 * step succeeded.
	 */
	public final Model load(ModelLoadTask task, LoadMode mode) throws IOException {
		Model model = null;
		boolean modelLoaded = false;
		try {
			// prepareLoad is inside the try so that finishLoad still runs if it throws.
			prepareLoad();

			if (mode == null) {
				mode = new DefaultLoadMode();
			}
			model = doLoad(task, mode);
			
			// The misc files are loaded even when doLoad returned null, and loadMiscFiles is then
			// passed null.
			if (miscLoader != null)
				loadMiscFiles(model);
			
			if (model != null) {
				model.getMultiphysicsLicenseManager().setIsLoadingModel(false);
			}
			modelLoaded = model != null;
		} catch (ZipException e) {
			// The ZipException's stack trace is copied, but it is not attached as the cause.
			IOException newException = new IOException(FlLocale.getErrorString("ZENTARIA_Multiphysics_model_file_is_damaged_or_not_valid"));
			newException.setStackTrace(e.getStackTrace());
			throw newException;
		} finally {
			// An exception thrown by finishLoad replaces any exception already propagating from
			// the try block.
			finishLoad(modelLoaded);
		}
		return model;
	}
    
    /**
     * Loads the misc files
     * @param model
     * @throws IOException
     */
    protected void loadMiscFiles(Model model) throws IOException {
        // Nothing is loaded without a valid file location; a client path selects loadMisc with the
        // folder path, otherwise loadMiscServer is used.
        if (hasValidLocation()) {
            if (hasClientPath())
            	miscLoader.loadMisc(model, getLocationFile(), null, getClientFolderPath());
            else
            	miscLoader.loadMiscServer(model, getLocationFile(), null);        		
        }
    }

    /**
     * Check that the object tag loaded is really the object it's supposed to be
     * @param localState the state object
     * @param memberName the member name
     * @param infoCachedNodeName info cache node name
     */
    protected static final void checkFileIntegrity(Object[] localState, String memberName, String infoCachedNodeName)
    {
        // localState[0] must equal memberName; for the model key file the cached node name must
        // also be non-empty and localState[3] must not be the no-object marker. memberName must be
        // non-null.
        if (!memberName.equals(localState[0]) || 
        		(memberName.equals(ModelType.MODEL.getKeyFileName()) && 
        				(FlStringUtil.isNullOrEmpty(infoCachedNodeName) || localState[3] == SimpleUtil.NO_OBJECT_LOADED)))
        {
            //Loaded object is not the correct object!!!!
            localState[1] = null; //empty out the loaded object
            // localState[1] is cleared first so the caller does not keep the wrong object.
            throw new FlException("ZENTARIA_Multiphysics_model_file_is_damaged_or_not_valid");
        }
    }
    
    /**
     * Creates the model URI from the save load file
     * @param file the model save load file
     * @return the model URI
     */
    protected ModelFileLocation toUri(SaveLoadFile file) {
    	return ModelFileLocation.fromUri(file.createURI());
    }
    
    /**
     * Get the model location uri
     * @return the model URI
     */
    protected ModelFileLocation getUri() {
    	return uri;
    }
    
    protected ModelFileLocation getModelUri() {
    	return getUri();
    }

    /**
     * @return true if the model has a client path
     */
    protected boolean hasClientPath()
    {
    	return this.clientPathSet;
    }
    
    /**
     * @return The client file path to load from
     */
    protected String getClientFolderPath()
    {
    	return getFolderPath();
    }
    
    /**
     * Sets the uri and marks that the model has no client path.
     * @param file a local file that the model is from
     */
    protected void setFileLocation(File file) {
        // From now on hasClientPath is false, so loadMiscFiles takes the server branch.
        this.uri = ModelFileLocation.fromPath(file.getAbsolutePath());
    	this.clientPathSet = false;
    }
    
    /**
     * Checks if the object has a valid uri location
     * @return true if valid
     */
    protected boolean hasValidLocation() 
    {
    	// All three conditions are needed before getLocationFile and getFolderPath convert the
    	// path.
    	return (this.uri != null && this.uri.isFile() && this.uri.hasPath());
    }
    
    /**
     * The file that the model was loaded from.
     * @throws RuntimeException if the model location is not valid
     */
    protected File getLocationFile() 
    {
    	if (this.hasValidLocation())
    	{
    		return new File(ModelFileLocation.toLocalPath(this.uri.getPath()));
    	}
        throw new RuntimeException("Model URI cannot be converted to a valid file or folder");
    }
    
    /**
     * @return the local path of the model location, or an empty string if the location is not valid
     */
    protected String getFolderPath() {
    	String modelLocation = "";
    	if (this.hasValidLocation()) {
    		modelLocation = ModelFileLocation.toLocalPath(this.uri.getPath());
    	}
        return modelLocation;
    }
    
    /*
     * Methods to be properly overwritten below
     */
    
    /**
     * Prepares the model load.
     * @throws IOException 
     */
    protected abstract void prepareLoad() throws IOException;
    
    /**
     * Finalize any loading task if needed.
     * @param modelLoadedOK true if model was properly loaded
     * @throws IOException 
     */
    protected abstract void finishLoad(boolean modelLoadedOK) throws IOException;
    
    /**
     * Load a model.
     * @param task task that is used for task reporting.
     * @return the model that is constructed.
     * @throws IOException 
     */
    protected abstract Model doLoad(ModelLoadTask task, LoadMode mode) throws IOException;
    
    /**
     * Specifies if a model with unavailable licences can be loaded or not.
     * @param allowUnavailableLicenses
     */
    public void setAllowUnavailableLicensesOnLoad(boolean allowUnavailableLicenses) {
    	this.allowUnavailableLicenses = allowUnavailableLicenses;
    }
    
    public RuntimeException getLoadException() {
		return loadException;
	}

	/**
	 * FatalReInitializeException, license errors (direct or as cause) and cancel FlExceptions are
	 * rethrown at once; any other exception is only recorded, and only the first is kept. For
	 * example, two recoverable errors in a row leave the first in getLoadException.
	 */
	protected void handleLoadException(RuntimeException loadException) {
		if (loadException instanceof FatalReInitializeException)
		{
			throw loadException;
		}
		else if (loadException instanceof LicenseException ||
				loadException.getCause() instanceof LicenseException)
		{
			throw loadException;
		}
		else if (loadException instanceof FlException)
		{
			if (((FlException)loadException).isCancelException()){
				throw loadException;
			}
		}

		if (this.loadException == null){
			this.loadException = loadException;
		}
	}
	
	protected void initMigrationEngine() {
		// Uses the migrator built by the superclass constructor, so it is available here.
		migrationEngine = new MigrationEngine(migrator, true);
	}

	 /**
	  * The stream is parsed as UTF-8 and progress is set only after parsing finishes; the result
	  * is the root node built from the first element, or null if none was read.
	  */
	 protected MigratedNode parseModelStream(InputStream is, BinaryResourceProvider binaryManager, 
	    		FileResourceManager resourceProvider,
	    		List<RuntimeException> modelLoadErrors, ModelLoadTask task, double progress) throws IOException {
		 RootMigrationXmlReader readerRoot = new RootMigrationXmlReader(binaryManager, resourceProvider, modelLoadErrors);
		 XmlDocumentIo.parse(is, readerRoot, "UTF-8");
		 task.setProgress(progress);
		return readerRoot.getModelRoot();
	    }
	 
	 /**
	  * Reader for the document root: it turns the top element into the root MigratedNode and hands
	  * all nested content to a MigrationModelXmlReader.
	  */
	 public static class RootMigrationXmlReader implements XmlElement {
		 
		 private MigratedNode modelRoot;
		 private final BinaryResourceProvider binaryManager;
	    private final FileResourceManager resourceProvider;
		 private final List<RuntimeException> errors;
		 /**
		  * When set, the root's end tag returns control to this outer reader instead of to this
		  * root reader.
		  */
		 private final XmlElement parentReader;
		 
		 public RootMigrationXmlReader(BinaryResourceProvider binaryManager, FileResourceManager resourceProvider, List<RuntimeException> errors) {
		     this(null, binaryManager, resourceProvider, errors);
		 }
		 
		 public RootMigrationXmlReader(XmlElement parentReader, BinaryResourceProvider binaryManager,
	       FileResourceManager resourceProvider, List<RuntimeException> errors) {
			 this.parentReader = parentReader;
		     this.binaryManager = binaryManager;
	        this.resourceProvider = resourceProvider;
		     this.errors = errors;
		 }

		@Override
		public XmlElement startElement(String type, Map<String, String> attributes) {
			String modelName = attributes.get("tag");
			String klass = attributes.get("op");
			String createdString = attributes.get("created");
			String modifiedString = attributes.get("modified");
			
			// A missing timestamp becomes 0; a non-numeric one throws NumberFormatException.
			long createdDate = createdString != null ? Long.parseLong(createdString): 0L;
			long modifiedDate = modifiedString != null ? Long.parseLong(modifiedString) : 0L;
			
			// The root node is named by the tag attribute and typed by the element name.
			modelRoot = new MigratedNode(modelName, type, klass, false);
			modelRoot.setCreated(createdDate);
			modelRoot.setModified(modifiedDate);
			// Called once per root element, before any child element or reference is read.
			MigrationDReference.initializeMigration();
			modelRoot.name = attributes.get("name");
			// The anonymous reader overrides only the end of the root element; without a parent
			// reader, the default returns this root reader because it was passed as the parent.
			return new MigrationModelXmlReader(this, modelRoot, binaryManager, resourceProvider, errors) {
				@Override 
				public XmlElement endElement(String localName) {
					if (parentReader != null) {
						return parentReader.endElement(localName);
					} else {
						return super.endElement(localName);
					}
				}
			};
		}

		@Override
		public XmlElement endElement(String localName) {
			// Null ends the reading chain at the document level.
			return null;
		}

		
		@Override
		public void addChild(String text, XmlElement xmlElement) {
		}

		public MigratedNode getModelRoot() {
			return modelRoot;
		}
		 
	 }
	 
	 /**
	  * One reader per MigratedNode. Child elements carrying a tag attribute become child nodes;
	  * others are read as attributes of this node.
	  */
	 public static class MigrationModelXmlReader implements XmlElement {
		 private final XmlElement parent;
		 private final MigratedNode node;
		 private final BinaryResourceProvider binaryManager;
	    private final FileResourceManager resourceProvider;
		 private final List<RuntimeException> errors;
		 
	    public MigrationModelXmlReader(XmlElement parent, MigratedNode node,
	        BinaryResourceProvider binaryManager, FileResourceManager resourceProvider,
	        List<RuntimeException> errors) {
			 this.parent = parent;
			 this.node = node;
			 this.binaryManager = binaryManager;
	        this.resourceProvider = resourceProvider;
			 this.errors = errors;
		 }

		@Override
		public XmlElement startElement(String localName, Map<String, String> attributes) {
			String nodeString = attributes.get("tag");
			if (nodeString == null) {
				String attrName = localName;
				String attrType = attributes.get("T");
				// T holds the numeric primitive code; a non-numeric value throws
				// NumberFormatException.
				if (attrType != null) { 
					// A propertyValue element takes its attribute name from its name attribute
					// instead of the element name.
					if("propertyValue".equals(attrName)) {
						attrName = attributes.get("name");
					}
					Primitives prim = Primitives.getPrimitive(Integer.parseInt(attrType));
					// Builder primitives get their own XML reader, which stores its result through
					// the callback as this node's attribute.
					if (prim.isXMLBuilder()) {
					    Object builder = prim.construct();
					    if (builder instanceof NativePrim) {
					      ((NativePrim)builder).setResourceProvider(binaryManager);
					    }
					    // Effectively final copy, because attrName may have been reassigned and
					    // the lambda needs a final variable.
					    final String attrName2 = attrName;
						try {
							return ((IXMLBuilder) builder).getXmlReader(
									this,
									null,
									attrName,
									-1,
									attributes,
									(x) -> node.setAttribute(attrName2, x));
						} catch (ModelLoader.NotConvertedException e) {
							// The failure is recorded, not thrown, and the element is then skipped
							// by the ignore reader below.
							errors.add(new FlException("Error_reading_attribute", e)
									.addParameterPair("Object", node.type)
									.addParameterPair("Tag", node.getTag())
									.addParameterPair("Attribute", attrName));
						}
					} else {
						// Other primitives are read from the element's text and converted when the
						// element ends.
						AttributeValueReader valueReader = new AttributeValueReader(this, node, prim, resourceProvider);
						valueReader.attrName = attrName;
						return valueReader;
					}
				} else if ("NodeDefaultValues".equals(attrName)) {
					return new NodeDefaultValuesReader(this, node);
				}
				// Untyped elements other than NodeDefaultValues are skipped together with their
				// content.
				return new Node.IgnoreElementReader(this);
			} else {
				String name = localName;
				String klass = attributes.get("op");
				String createdString = attributes.get("created");
				String modifiedString = attributes.get("modified");
				
				long createdDate = createdString != null ? Long.parseLong(createdString): 0L;
				long modifiedDate = modifiedString != null ? Long.parseLong(modifiedString) : 0L;
				
				MigratedNode childNode = new MigratedNode(nodeString, name, klass, false);
				childNode.setCreated(createdDate);
				childNode.setModified(modifiedDate);
				childNode.name = attributes.get("name");
				
				// The child is attached before its content is read, so its attributes are filled
				// in afterwards by the new reader.
				node.addChild(childNode);
				return new MigrationModelXmlReader(this, childNode, binaryManager, resourceProvider, errors);
			}
		}

		@Override
		public XmlElement endElement(String localName) {
			// Returning the parent resumes reading at the enclosing node.
			return parent;
		}

		@Override
		public void addChild(String text, XmlElement xmlElement) {
		}
	 }
	 
	 /**
	  * Collects the text of one attribute element and, at its end, converts it and stores it on
	  * the node; nested elements are ignored.
	  */
	 private static class AttributeValueReader implements XmlElement {
	    private final XmlElement parent;
	    private final MigratedNode node;
	    private final Primitives primitive;
	    private final StringBuilder text = new StringBuilder();
	    private final FileResourceManager fileManager;
	    /**
	     * When null, the element's local name is used as the attribute name.
	     */
	    private String attrName;

	    private AttributeValueReader(XmlElement parent, MigratedNode node, Primitives primitive,
	        FileResourceManager fileManager) {
	      this.parent = parent;
	      this.node = node;
	      this.primitive = primitive;
	      this.fileManager = fileManager;
	    }

	    @Override
	    public XmlElement startElement(String localName, Map<String, String> attributes) {
	      return new Node.IgnoreElementReader(this);
	    }

	    @Override
	    public XmlElement endElement(String localName) {
	      Object value;
	      String textString = text.toString();
	      
	      // References stay as unresolved migration references and enum values stay raw strings;
	      // every other primitive is converted from text.
	      if (primitive == Primitives.REFERENCE) {
	    	  value = new MigrationDReference(textString);
	      } else if (primitive.isEnum())
	      {
	    	  value = textString;
	      }
	      else
	      {
    	      value = primitive.fromXMLAttribute(textString);
    	      // File values are given the file manager so they can reach their stored file.
    	      if (value instanceof FilePrim) {
    	        ((FilePrim)value).setFileManager(fileManager);
    	      }
	      }
	      
	      node.setAttribute(attrName != null ? attrName : localName, value);
	      return parent;
	    }

	    @Override
	    public void addChild(String text, XmlElement xmlElement) {
	      this.text.append(text);
	    }
	  }
	 
	 /**
	  * Collects the text of a NodeDefaultValues element and stores it on the node as a string
	  * array under that same name.
	  */
	 private static class NodeDefaultValuesReader implements XmlElement {
	    private final StringBuilder text = new StringBuilder();
	    private final XmlElement parent;
	    private final MigratedNode node;

	    private NodeDefaultValuesReader(XmlElement parent, MigratedNode node) {
	      this.parent = parent;
	      this.node = node;
	    }

	    @Override
	    public XmlElement startElement(String localName, Map<String, String> attributes) {
	      return new Node.IgnoreElementReader(this);
	    }

	    @Override
	    public XmlElement endElement(String localName) {
	      node.setAttribute("NodeDefaultValues", Primitives.STRINGARRAY.fromXMLAttribute(text.toString()));
	      return parent;
	    }

	    @Override
	    public void addChild(String text, XmlElement xmlElement) {
	      this.text.append(text);
	    }
	  }

}
