package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.nativeutil.runnable.RunnableUtil;
import com.zentaria.nativeutil.runnable.SaveTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.application.PluginRegistry;
import com.zentaria.util.classes.EncryptionUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  Static utility methods for the physics builder module
 */
public class BuilderUtil {

    public static final boolean VERBOSE = false;

    /**
     * detect splits the header at '<', so it compares the first token with this identifier minus
     * its leading '<', that is with "?xml ".
     */
    public static final String xmlIdentifier = "<?xml ";
    private static final String simpleDesignHeader="SimpleDesign tag=";
    /**
     * Matched against the whole root-element token, for example "com.zentaria.mphdev-v12:Design
     * tag=..."; the version needs one or more digits, and a space must follow "Design".
     */
    private static final Pattern emfDesignPattern = Pattern.compile("com.zentaria.mphdev-v\\d+:Design .*");
    /**
     * A header whose root token starts with this XMI prefix is classified as EMF (or EncryptedEMF)
     * without looking for the design element.
     */
    private static final String emfHeader = "xmi:XMI xmi:version=\"2.0\" xmlns:xmi";
    /**
     * The trailing space keeps an element such as "DesignPhysicsList" from matching;
     * quickReadDesignInfo drops the space again to get the bare element name "Design".
     */
    private static final String dbDesignPrefix = "Design ";
    private static final String guiModelPrefix = "GuiModel ";
    private static final String physicsBuilderPrefix = "PhysicsBuilder ";
    /**
     * Built once at class initialization from the first registered extension of the physics
     * builder file type, with a leading dot added.
     */
    public static final String designExt = "."+(new FlFileTypes(FlFileTypes.Type.PHYSICS_BUILDER)).getFirstExtension();
    public static final String genExt = ".mphgen";
    
    /** Forces widget nodes to be shown */
    public static boolean forceWidgetNodes = false;

    /** Hides widget nodes regardless of the other settings */
    public static boolean inhibitWidgetNodes = false;

    /**
     * Group 1 is the scheme ("mph" or "mphphb"), group 2 is the model URI up to the first '!', and
     * group 3 is the entity path, which must begin with '/'. createModelEntityUri builds strings
     * of this form.
     */
    public static final Pattern zentariaFileProtocol =  Pattern.compile("^(mph|mphphb):([^!]+)!(/.*)$");
    /**
     * Starts at -1 so that the outermost loadGeneralDesign call runs at depth 0. Each call
     * increments it on entry and decrements it in its finally block. It is a plain static int
     * shared by all threads.
     */
    private static int loadDepth = -1;

    /**
     * The folder names that mark where a builder link starts; createLocalLink keeps only the
     * segments after the last of them.
     */
    public static final String[] srcFolders = { Path.MPHDEV.getName(), Path.MPHDEVSRC.getName() };
    private static final Pattern mphdevsrcPluginPattern = Pattern.compile("(plugin://[a-zA-Z][\\w\\.]*/)"+Path.MPHDEVSRC.getName()+"/");
    private static final Pattern mphdevPluginPattern = Pattern.compile("(plugin://[a-zA-Z][\\w\\.]*/)"+Path.MPHDEV.getName()+"/");


    /**
     * Reads one block of at most 128 bytes and tries five checks in order: plain XML header
     * detection, the serialization magic, XML header detection on the decrypted block, the
     * serialization magic of the decrypted block, and finally EncryptionUtil's own test on the raw
     * bytes. Anything else gives None.
     */
    public static BuilderFileType getBuilderFileType(URL url) {
        InputStream is = null;
        BuilderFileType filetype = BuilderFileType.None;
        try {
            // The block is meant to hold the XML declaration and the start of the root element. A
            // single read may return fewer bytes, and detection then works on whatever arrived.
            byte[] buffer = new byte[128];
            is = url.openStream();
            int len = is.read(buffer, 0, buffer.length);
            // Closed at once because detection only needs this buffer; the variable is reused for
            // the decrypting stream, which the finally block closes.
            is.close();

            // On an empty stream read returns -1, so ByteBuffer.wrap throws
            // IndexOutOfBoundsException; the RuntimeException handler below logs it and None is
            // returned.
            String header = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(buffer, 0, len)).toString().trim();
            // With encrypted set to false, only the plain types EMF, SimpleDesign and Db can be
            // returned.
            BuilderFileType filetype1 = BuilderFileType.detect(header, false);
            if (filetype1!=null) {
                filetype=filetype1;
            } else {
                if (isSerializedHeader(len, buffer)) {
                    filetype = BuilderFileType.SerializedSimpleDesign;
                } else {

                    // try encrypted
                    is = EncryptionUtil.decrypt(new ByteArrayInputStream(buffer));

                    // Only the first 128 bytes were read, so only their decrypted form is examined
                    // here.
                    byte[] decrypted = new byte[128];
                    int decryptedLen = is.read(decrypted, 0, decrypted.length);

                    header = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(decrypted, 0, decryptedLen)).toString().trim();
                    // Now only the Encrypted types are tried, using the same header rules as their
                    // plain twins.
                    filetype1 = BuilderFileType.detect(header, true);

                    if (filetype1!=null) {
                        filetype=filetype1;
                    } else {
                        if (isSerializedHeader(decryptedLen, decrypted)) {
                            // Returning from inside the try still runs the finally block, which
                            // closes the decrypting stream.
                            return BuilderFileType.EncryptedSerializedSimpleDesign;
                        }

                        // Last resort when neither a header nor the magic matched: raw bytes that
                        // EncryptionUtil recognises as encrypted are reported as EncryptedEMF.
                        if (EncryptionUtil.isEncrypted(buffer, null)) {
                            return BuilderFileType.EncryptedEMF;
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Each handler leaves filetype at its last value, which is None unless a type was
            // stored before the failure. Checked exceptions other than IOException are dropped
            // silently.
            FlLogger.logException(e);
        } catch (RuntimeException e) {
            FlLogger.logException(e);
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                if (is != null)  is.close();
            } catch (IOException e) {
                FlLogger.logException(e);
            } catch (Exception e) {
                // ignore
            }
        }
        return filetype;
    }


    /**
     * Checks for the Java object serialization stream header: the short 0xACED followed by the
     * version short 0x0005.
     */
    private static boolean isSerializedHeader(int len, byte[] buffer) {
        // Four bytes are needed for the two shorts; a shorter read counts as not serialized.
        if (len > 3) {
            // valid serialized file starts with "AC ED 00 05" (short word 0xACED followed by short word 0x0005)
            ShortBuffer wordbuffer = ByteBuffer.wrap(buffer, 0, 4).asShortBuffer();
            // ByteBuffer is big-endian by default, so the bytes AC ED yield the short 0xACED.
            short word1 = wordbuffer.get();
            short word2 = wordbuffer.get();
            // The cast matters. 0xACED as an int is 44269, which no short can equal, while (short)
            // 0xACED is -21267, the value read from the buffer.
            if (word1 == (short) 0xACED && word2 == 0x0005) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds a handler for running compileBuilder outside an interactive compilation. isCompiling
     * returns false and checkCancelled does nothing, so a pass run with this handler cannot be
     * cancelled through it.
     */
    public static CompilationHandler getCompilationHandler(final boolean removalAllowed) {
        return new CompilationHandler() {

            @Override
            public boolean isCompiling() {
                return false;
            }

            @Override
            public boolean removalIsAllowed() {
                return !removalAllowed;
            }

            @Override
            public void checkCancelled() {
            }
        };
    }


    /**
     * Synchronized on the BuilderUtil class, so concurrent calls to this method create designs one
     * at a time. The tag is passed through as given and is not made unique here.
     */
    public static synchronized Design createDesign(String tag) {
        return (Design)ModelInternalUtil.getModelManager().create(tag, ModelType.DESIGN);
    }

    /**
     * Saves to the location the model manager already holds for the design.
     */
    public static void saveDesign(Design design) throws IOException {
        ModelInternalUtil.getModelManager().saveDesignModel(design);
    }
    public static void saveDesign(Design design, String filename) throws IOException {
        ModelInternalUtil.getModelManager().saveDesignModel(design, filename, false);
    }

    public static void saveDesign(Design design, String filename, boolean movefile) throws IOException {
        ModelInternalUtil.getModelManager().saveDesignModel(design, filename, movefile);
    }

    /**
     * The design gets a fresh unique tag derived from the design type's default tag, so several
     * loaded copies of one file do not collide. Only the model of the load result is returned.
     */
    public static Design loadDesign(String filename, ModelLoadTask task, boolean isEmbedded, boolean checkPHB) throws IOException {
        String tag = ModelInternalUtil.uniquetag(ModelType.DESIGN.getDefaultTag());
        return (Design)ModelInternalUtil.getModelManager().loadDesignModel(tag, filename, task, isEmbedded, checkPHB).model;
    }

    /** Loads a design file under a new unique design tag. */
    public static Design loadDesign(String filename, boolean isEmbedded, boolean checkPHB) throws IOException {
        // The SaveTask serves as the progress task; nothing here reads it afterwards.
        return loadDesign(filename, new SaveTask(), isEmbedded, checkPHB);
    }

    /**
     * Saves the design with the builder saver's encryption on, as done for designs that are
     * deployed.
     */
    public static void saveEncryptedDesign(Design design, String filename) throws IOException {
        ModelInternalUtil.getModelManager().saveDesignModel(design, filename, true);
    }

    /*
     * The same for a design of the EMF layer, through its XMI file saver and loader.
     */
    public static void saveDesign(com.zentaria.model.design.Design design, String filename) throws IOException {
        saveEMFDesign(design, filename, false);
    }

    public static void saveEncryptedDesign(com.zentaria.model.design.Design design, String filename) throws IOException {
        saveEMFDesign(design, filename, true);
    }

    /** A design of the db layer viewed in the EMF layer is saved by the builder's saver. */
    private static void saveEMFDesign(com.zentaria.model.design.Design design, String filename, boolean encrypted) throws IOException {
        // EmfView.entity gives the db-layer design behind the EMF design, or null when there is
        // none. In that case DesignFileSaver writes the EMF design itself, with a
        // NullProgressMonitor, so no progress is reported.
        Design entity = com.zentaria.model.internal.util.EmfView.entity(design, Design.class);
        if (entity != null)
            ModelInternalUtil.getModelManager().saveDesignModel(entity, filename, encrypted);
        else
            new DesignFileSaver(design, new File(filename), encrypted).save(new org.eclipse.core.runtime.NullProgressMonitor());
    }

    /** Loads a design file of the EMF layer under a new unique design tag. */
    public static com.zentaria.model.design.Design loadEMFDesign(String filename, boolean isEmbedded, boolean encrypted) throws IOException {
        // A relative filename is made absolute against the process's working directory before it
        // becomes a file URI; skipReinit is passed as false.
        org.eclipse.emf.common.util.URI uri = org.eclipse.emf.common.util.URI.createFileURI(new File(filename).getAbsolutePath());
        return loadEMFDesign(uri, isEmbedded, false, encrypted);
    }

    /**
     * The same for a design file given by its URI (a file or a plug-in resource), as a design of the
     * EMF layer: the db layer's loader reads it (migrating a design saved by an older version) and
     * the design is viewed in the EMF layer (EmfView); skipReinit leaves its features' operations as
     * loaded.
     */
    public static com.zentaria.model.design.Design loadDesign(org.eclipse.emf.common.util.URI uri, boolean isEmbedded, boolean skipReinit) throws IOException {
        // Delegates to loadDesignView, the same route loadEncryptedDesign takes.
        return loadDesignView(uri, isEmbedded, skipReinit);
    }

    /**
     * loadDesignView receives no encryption flag, so this overload behaves exactly like
     * loadDesign(URI, ...).
     */
    public static com.zentaria.model.design.Design loadEncryptedDesign(org.eclipse.emf.common.util.URI uri, boolean isEmbedded, boolean skipReinit) throws IOException {
        return loadDesignView(uri, isEmbedded, skipReinit);
    }

    /**
     * The location is parsed from the URI's string form. The final false is the value
     * loadGeneralDesign also passes for the EMF and Db types other than EncryptedEMF.
     */
    private static com.zentaria.model.design.Design loadDesignView(org.eclipse.emf.common.util.URI uri, boolean isEmbedded, boolean skipReinit) throws IOException {
        String tag = ModelInternalUtil.uniquetag(ModelType.DESIGN.getDefaultTag());
        Design design = (Design)ModelInternalUtil.getModelManager().loadDesignModel(tag, ModelFileLocation.fromUri(uri.toString()), new SaveTask(),
                isEmbedded, skipReinit, false).model;
        return com.zentaria.model.internal.util.EmfView.view(design, com.zentaria.model.design.Design.class);
    }

    /** Whether the design file at the URI is encrypted. */
    public static boolean isEncrypted(org.eclipse.emf.common.util.URI uri) throws IOException {
        // Relies on the constant names: EncryptedEMF, EncryptedSimpleDesign,
        // EncryptedSerializedSimpleDesign and EncryptedDb start with "Encrypted", and the others
        // do not. A malformed URI surfaces as MalformedURLException, which is an IOException.
        return getBuilderFileType(new URL(uri.toString())).name().startsWith("Encrypted");
    }

    /** A design file of the builder's own format is read by the db layer's loader and viewed in the EMF layer. */
    private static com.zentaria.model.design.Design loadEMFDesign(org.eclipse.emf.common.util.URI uri, boolean isEmbedded, boolean skipReinit,
            boolean encrypted) throws IOException {
        // endsWith matches both EMF and EncryptedEMF. Every other type, None included, is handed
        // to loadDesignView, and only EMF files reach DesignFileLoader with the caller's encrypted
        // flag.
        if (!getBuilderFileType(new URL(uri.toString())).name().endsWith(BuilderFileType.EMF.name()))
            return loadDesignView(uri, isEmbedded, skipReinit);
        String tag = ModelInternalUtil.uniquetag(ModelType.DESIGN.getDefaultTag());
        // DesignFileLoader needs the concrete ModelManager, so the manager from ModelInternalUtil
        // must be one or the cast fails.
        return (com.zentaria.model.design.Design)new DesignFileLoader(tag, uri, (ModelManager)ModelInternalUtil.getModelManager(),
                isEmbedded, skipReinit, encrypted).load(new org.eclipse.core.runtime.NullProgressMonitor());
    }

    /**
     * Unlike the other loaders, this one uses the caller's tag as is, so a tag already in use is
     * not replaced by a unique one.
     */
    public static Design loadDesign(String tag, String filename, boolean isEmbedded, boolean encrypted) throws IOException {
        SaveTask dummytask = new SaveTask();
        return (Design)ModelInternalUtil.getModelManager().loadDesignModel(tag, filename, dummytask, isEmbedded, encrypted).model;
    }

    public static Design loadDesign(ModelFileLocation uri, boolean isEmbedded, boolean encrypted, boolean procreateUuids) throws IOException {
        String tag = ModelInternalUtil.uniquetag(ModelType.DESIGN.getDefaultTag());
        SaveTask dummytask = new SaveTask();
        return (Design)ModelInternalUtil.getModelManager().loadDesignModel(tag, uri, dummytask, isEmbedded, encrypted, procreateUuids).model;
    }

    /**
     * Detects the file type, then dispatches on it. EMF and the Db types go to the model manager;
     * simple and serialized simple designs go to SimpleUtil, with encryption taken from the
     * detected type. None, or any other type, raises FlException carrying the URI. The decrypt
     * flag and the task reach only the model manager branches. Failures other than FlException are
     * wrapped in one, and since the method declares no checked exceptions, FlException is
     * unchecked.
     */
    public static Design loadGeneralDesign(ModelFileLocation uri, ModelLoadTask task, boolean isEmbedded, boolean decrypt) {
        // Detection happens before loadDepth is raised, so it does not count toward the nesting
        // depth.
        BuilderFileType filetype = getBuilderFileType(uri);
        String taskMessage = null;
        try {
            loadDepth++;
            // This is only a warning, and loading goes on. Example: the first call raises -1 to 0,
            // so the warning first appears at the 22nd nested call, when the depth reaches 21.
            if (loadDepth > 20) {
                FlLogger.warning(String.format("Recursive load depth is larger than %d. Could be a potential circular linking",  loadDepth));
            }
            if (task instanceof RunnableUtil.DetailedTask) {
                RunnableUtil.DetailedTask taskWithDetails = (RunnableUtil.DetailedTask)task;
                taskMessage = taskWithDetails.getMessage();
                // The level is pushed here and popped in the finally block, so nested loads show
                // their own line on top of the caller's message, which is restored afterwards.
                taskWithDetails.pushLevel();
                String uriL = uri.getName();
                StringBuilder detailedMessage = new StringBuilder();
                detailedMessage.append("  - ").append(FlLocale.getString("Loading_physics_X#"+uriL));
                // The earlier message is kept under the new line, so the task shows the whole
                // chain of nested loads.
                if (taskMessage!=null && taskMessage.length()>0) detailedMessage.append("\n").append(taskMessage);
                taskWithDetails.setMessage(detailedMessage.toString());
            }
            // Embedded designs all share the fixed tag "Local"; stand-alone designs get a fresh
            // unique tag.
            String modeltag = isEmbedded ? "Local":ModelInternalUtil.uniquetag(ModelType.DESIGN.getDefaultTag());
            switch (filetype) {
            case EMF:
            case Db:
            case EncryptedDb:
                return (Design)ModelInternalUtil.getModelManager().loadDesignModel(modeltag, uri, task, isEmbedded, decrypt, false).model;
            case EncryptedEMF:
                // Same call as for the EMF and Db types, except that the last argument is true.
                return (Design)ModelInternalUtil.getModelManager().loadDesignModel(modeltag, uri, task, isEmbedded, decrypt, true).model;
            case SimpleDesign:
                return SimpleUtil.loadSimpleDesign(uri, false);
            case EncryptedSimpleDesign:
                return SimpleUtil.loadSimpleDesign(uri, true);
            case SerializedSimpleDesign:
                return SimpleUtil.deSerializeSimpleDesign(uri, false);
            case EncryptedSerializedSimpleDesign:
                return SimpleUtil.deSerializeSimpleDesign(uri, true);
            default:
                FlException fe = new FlException("Failed_to_load_physics");
                fe.addParameterPair("URI", uri.toString());
                throw fe;
            }
        } catch (FlException fe) {
            // Rethrown as is, so its parameters, such as the URI added above, are kept instead of
            // being wrapped again.
            throw fe;
        } catch (Exception e) {
            throw new FlException(e);
        } finally {
            // Runs on success and on failure, so an exception does not leave the depth raised or
            // the task's message and level changed.
            loadDepth--;
            if (task instanceof RunnableUtil.DetailedTask) {
                RunnableUtil.DetailedTask taskWithDetails = (RunnableUtil.DetailedTask)task;
                // Restores the message saved before the push, even when that message was null.
                taskWithDetails.setMessage(taskMessage);
                taskWithDetails.popLevel();
            }
        }
    }

    /**
     * On the CAD desktop or on a cluster this returns false whatever the preference says;
     * useBuilder reads a preference without these platform checks.
     */
    public static boolean usePhysicsBuilder() {
        if (!SystemUtil.isCadDesktop() && !SystemUtil.isCluster()) {
            return (Preferences.getInstance().getBooleanPreference("physicsbuilder.settings.usebuilder"));
        }
        return false;
    }

    /**
     * inhibitWidgetNodes wins over everything. Otherwise widget nodes are shown when
     * forceWidgetNodes is set, or in a develop build started with the system property
     * cs.showwidgetnodes set exactly to "on" (it defaults to "off").
     */
    public static boolean showWidgetNodes() {
        if (!inhibitWidgetNodes) {
            if (forceWidgetNodes || (SystemUtil.isDevelop() && "on".equals(System.getProperty("cs.showwidgetnodes","off")))) {
                return true;
            }
        }
        return false;
    }

    /**
     *  Internal development features are shown in develop builds and when running tests.
     */
    public static boolean showInternalDevelop() {
        return SystemUtil.isDevelop() || SystemUtil.isRunningTest();
    }

    /**
     * Local file locations are first mapped to a local file, which is then opened; other locations
     * are opened through their own URL.
     */
    public static BuilderFileType getBuilderFileType(ModelFileLocation uri) {
        try {
            URL url;
            if (uri.isFileUri() && uri.isLocal()) {
                String webfilename = uri.toString();
                String localfilename = FileManagerUtil.toLocalFilename(webfilename);
                File file = FileManagerUtil.getLocalFile(localfilename, FileOpFlags.DEFAULT_MODEL_TAG, false);
                // A missing local file gives None without logging.
                if (file==null) return BuilderFileType.None;
                url = file.toURI().toURL();
            } else {
                url = uri.toURL();
            }
            return getBuilderFileType(url);
        } catch (MalformedURLException|IllegalArgumentException e) {
            // Only errors from building the URL are caught here; read errors are handled inside
            // getBuilderFileType(URL).
            FlLogger.logException(e);
            return BuilderFileType.None;
        }
    }


    /**
     * Runs one pass over design and writes into compiledDesign. compiledDesign's lists must hold a
     * feature with the same tag for every active feature with a design operation in design. The
     * first switch uses fall-through: Decrypt also runs the Resources-to-Encrypt group, which in
     * turn falls into PluginXML. So Decrypt through Encrypt compile physicsFeature,
     * physicsProperty, physicsMaker and xdimComponent (plus include for Save) and the five
     * PluginXML lists. PluginXML alone compiles only physicsArea, physicsInterface,
     * multiphysicsCoupling, migration and materialGroup. The second switch adds pass-specific work
     * after the lists are compiled.
     */
    public static <T> void compileBuilder(Design design, IDesignOperation.CompilationPass pass, Map<String,T> istorage, CompilationHandler handler, Design compiledDesign) {
        // Stays null except in the Decrypt pass; a non-null value tells the finally block that a
        // flag has to be restored.
        Boolean encryptionFlag = null;
        try {

            switch (pass) {
            // Imports compiles only the include lists, of the design and of each of its save
            // points.
            case Imports:
                {
                    compileFeatureList(design.include(), pass, istorage, handler, compiledDesign.include());

                    // handle potential save points
                    Iterator compiledDesigns = compiledDesign.getSavePointModels().iterator();
                    // Save points are paired by position. The compiled design must have at least
                    // as many save points, in the same order, or next() throws
                    // NoSuchElementException.
                    for (IModel savePoint : design.getSavePointModels()) {
                        Design savePointDesign = (Design)savePoint;
                        Design compiledSavePoint = (Design)compiledDesigns.next();
                        compileFeatureList(savePointDesign.include(), pass, istorage, handler, compiledSavePoint.include());
                    }
                    break;
                }
            case Decrypt:
                // turn off encryption when compiling
                encryptionFlag = compiledDesign.decryptAttributes();
                compiledDesign.decryptAttributes(true);
            case Resources:
            case Icons:
            case Text:
            case Optimize:
            case Save:
            case Encrypt:
                compileFeatureList(design.physicsFeature(), pass, istorage, handler, compiledDesign.physicsFeature());
                compileFeatureList(design.physicsProperty(), pass, istorage, handler, compiledDesign.physicsProperty());
                compileFeatureList(design.physicsMaker(), pass, istorage, handler, compiledDesign.physicsMaker());
                compileFeatureList(design.xdimComponent(), pass, istorage, handler, compiledDesign.xdimComponent());
                // include is compiled here only for Save; Optimize compiles it in the second
                // switch, and the other passes of this group skip it.
                if (pass==IDesignOperation.CompilationPass.Save) compileFeatureList(design.include(), pass, istorage, handler, compiledDesign.include());
            case PluginXML:
                compileFeatureList(design.physicsArea(), pass, istorage, handler, compiledDesign.physicsArea());
                compileFeatureList(design.physicsInterface(), pass, istorage, handler, compiledDesign.physicsInterface());
                compileFeatureList(design.multiphysicsCoupling(), pass, istorage, handler, compiledDesign.multiphysicsCoupling());
                compileFeatureList(design.migration(),  pass, istorage, handler, compiledDesign.migration());
                compileFeatureList(design.materialGroup(), pass, istorage, handler, compiledDesign.materialGroup());
                break;
            case Migration:
                compileFeatureList(design.migration(),  pass, istorage, handler, compiledDesign.migration());
                break;
            // ToVersion compiles six lists and then empties the compiled design's xdimComponent,
            // physicsArea and materialGroup lists entirely.
            case ToVersion:
                compileFeatureList(design.physicsFeature(), pass, istorage, handler, compiledDesign.physicsFeature());
                compileFeatureList(design.physicsProperty(), pass, istorage, handler, compiledDesign.physicsProperty());
                compileFeatureList(design.physicsMaker(), pass, istorage, handler, compiledDesign.physicsMaker());
                compileFeatureList(design.physicsInterface(), pass, istorage, handler, compiledDesign.physicsInterface());
                compileFeatureList(design.multiphysicsCoupling(), pass, istorage, handler, compiledDesign.multiphysicsCoupling());
                compileFeatureList(design.migration(), pass, istorage, handler, compiledDesign.migration());
                compiledDesign.xdimComponent().clear();
                compiledDesign.physicsArea().clear();
                compiledDesign.materialGroup().clear();
                break;
            }
            switch (pass) {
            case Optimize:
                // The report is cleared only when the handler allows removal, the same condition
                // that gates removal in compileFeatureList.
                compileFeatureList(design.include(), pass, istorage, handler, compiledDesign.include());

                // remove the report
                if (handler.removalIsAllowed()) {
                    compiledDesign.result().report().clear();
                }

                break;
            case ToVersion:
                // Without removal permission compileFeatureList stored nothing, so there is
                // nothing to clear.
                if (!handler.removalIsAllowed()) {
                    break;
                }
                // remove all parameters that are incompatible with the version
                for (Map.Entry<String, T> e : istorage.entrySet()) {
                    // Keys are entity paths. compileFeatureList stores the path of a feature list
                    // together with the tags to drop. A path that resolves to a feature instead
                    // carries parameter names, each with a prefix saying what to clear.
                    String entityPath = e.getKey();
                    String[] path = entityPath.split("/");
                    ModelEntity entityToClear = ModelEntityUtil.findEntity(null, compiledDesign, path, 1);
                    if (entityToClear instanceof PropFeature) {
                        // feature
                        PropFeature feature = (PropFeature)entityToClear;
                        List<String> parameterList = (List<String>)e.getValue();
                        for (String parameter: parameterList) {
                            // For example, "refarray:targets" empties the reference array of
                            // property "targets" and clears its reference container list. "ref:"
                            // nulls a single reference, and "reflist:" clears only the container
                            // list. Parameters without one of these prefixes are ignored.
                            if (parameter.startsWith("refarray:")) {
                                String name = parameter.substring("refarray:".length());
                                feature.getPropValueInternal(name).setReferenceArray(new ArrayList<ModelEntity>());
                                feature.setReferenceContainerList(name, null); // clear
                            }
                            else if (parameter.startsWith("ref:")) {
                                String name = parameter.substring("ref:".length());
                                feature.getPropValueInternal(name).setReference(null);
                                feature.setReferenceContainerList(name, null); // clear
                            }
                            else if (parameter.startsWith("reflist:")) {
                                String name = parameter.substring("reflist:".length());
                                feature.setReferenceContainerList(name, null); // clear
                            }
                        }
                    }
                    else if (entityToClear instanceof PropFeatureList) {
                        // list
                        @SuppressWarnings({ "unchecked", "rawtypes" })
                        PropFeatureList<PropFeature> featureList = (PropFeatureList)entityToClear;
                        // Each string is a feature tag, removed by tag just as in
                        // compileFeatureList's Optimize branch.
                        List<String> featureList2 = (List<String>)e.getValue();
                        for (String feature : featureList2) {
                            featureList.remove(feature);
                        }
                    }
                }
                break;
            }
        } finally {
            // Puts back the attribute decryption state saved by the Decrypt pass, on success and
            // on failure.
            if (encryptionFlag!=null) compiledDesign.decryptAttributes(encryptionFlag);
        }
    }

    public static void setUri(Model model, ModelFileLocation uri) {
        model.setUri(uri);
    }


    /**
     * An entity's URI is the URI of the model that holds it.
     */
    public static ModelFileLocation getURI(ModelEntity entity) {
        return  getURI(entity.getModel());
    }
    public static ModelFileLocation getURI(Model model) {
        return model.getUri();
    }

    /**
     * Compiles each active feature with a design operation into the feature of the same tag in
     * listTarget, then recurses into the children of both. Inactive features and features with a
     * report operation are only marked for removal. Active features with other operations are left
     * alone, together with their children. A true result from compileFeature also marks the tag.
     * Example: active A (compileFeature returns false), inactive B and report C give [B, C]. With
     * removal allowed, Optimize removes B and C from listTarget at once, ToVersion stores them for
     * compileBuilder, and every other pass discards the list.
     */
    private static <T> void compileFeatureList(PropFeatureList<? extends PropFeature> listFrom, IDesignOperation.CompilationPass pass, Map<String,T> istorage, CompilationHandler compilationHandler, PropFeatureList<? extends PropFeature> listTarget) {
        List<String> toBeRemoved = new ArrayList<>();
        for (PropFeature featureFrom : listFrom) {
            if (featureFrom.isActive() && featureFrom.getOperation() instanceof IDesignOperation) {
                IDesignOperation operation = (IDesignOperation)featureFrom.getOperation();
                // The target must exist: its child list is read below without a null check, so a
                // missing tag ends in a NullPointerException.
                PropFeature featureTarget = listTarget.get(featureFrom.tag());
                if (operation.compileFeature(featureFrom, pass, istorage, featureTarget)) {
                    toBeRemoved.add(featureFrom.tag());
                }
                // Children are compiled even when the feature itself was marked for removal.
                compileFeatureList(featureFrom.getFeature(), pass, istorage, compilationHandler, featureTarget.getFeature());
            } else if (!featureFrom.isActive() || featureFrom.getOperation() instanceof IReportOperation) {
                toBeRemoved.add(featureFrom.tag());
            }
        }
        // Removal happens after the loop, so listTarget is not changed while listFrom is being
        // iterated.
        if (compilationHandler.removalIsAllowed()) {
            switch (pass) {
            case Optimize:
                for (String tag : toBeRemoved) {
                    listTarget.remove(tag);
                }
                break;
            case ToVersion:
            // Only non-empty lists are stored, so every list key compileBuilder finds names at
            // least one tag. put replaces any earlier value stored under the same path.
            if (!toBeRemoved.isEmpty()) {
                String entityPath = ModelEntityUtil.getEntityPath(listTarget);
                // the tag list is stored under the entity path and read back as List<String> in compileBuilder
                istorage.put(entityPath, (T)toBeRemoved);
            }
                break;
            }
        }
    }


    /**
     * A missing icon is replaced by "app_icon_not_found.png" and an existing one is returned
     * trimmed. null and "" are returned as they are, because iconExists counts them as present.
     * The existence check runs on the untrimmed id.
     */
    public static String checkAndFixIcon(String id) {
        String filename = id;
        if (!iconExists(id)) {
            filename = "app_icon_not_found.png";
        }
        else if (id!=null) {
            int len = id.length();
            if (len!=0) filename = id.trim();
        }
        return filename;
    }

    private static boolean iconExists(String id) {
        if (id!=null) {
            int len = id.length();
            if (len!=0) {
                ImageTokenService.ImageToken imageToken = null;
                // Plugin URIs are excluded here even though they contain '/', so they always take
                // the resource lookup below.
                if (!id.startsWith("plugin://") && (id.contains("/") || id.contains("\\"))) {
                    imageToken = ImageTokenService.getInstance().getToken(id);
                }
                if (imageToken != null && imageToken.resolved) {
                    // Token is resolved
                    return imageToken.exists;
                }
                else {
                    // Otherwise look for a static resource icon file
                    String resourceName;
                    // The default resource set; an id such as "save.png" is looked up as
                    // "icons/save.png" in it.
                    String resourceSet = "com.zentaria.resources";
                    ModelFileLocation modelFileLocation = ModelFileLocation.parse(id);
                    if (PluginUtil.isPluginUri(modelFileLocation)) {
                        // For plugin URIs, the host names the resource set and the path, without
                        // its leading '/', names the resource inside it.
                        resourceName = modelFileLocation.getPath();
                        if (resourceName.startsWith("/")) {
                            resourceName = resourceName.substring(1);
                        }
                        resourceSet = modelFileLocation.getHost();
                    }
                    else {
                        resourceName = "icons/"+id;
                    }

                    try {
                        // Only whether the lookup throws MissingResourceException matters; the
                        // returned resource is not used.
                        PluginUtil.getResource(resourceSet, resourceName);
                        return true;
                    } catch (MissingResourceException e) {
                        // Do nothing, not a resource
                    }
                }
                return false;
            }
        }
        return true; // empty null string
    }

    /**
     * translate paths starting with 'mphdevsrc' or 'mphdev' to a conforming local file link 
     * @param paths something like [/var/tmp/builder/xyz]/mphdevsrc/phx/solvers/regl_file.regl or ../mphdev/disk.png
     * @return phx/solvers/regl_file.regl or mphdev/disk.png[, depending on value of includeMphdev]
     */
    /** As for the path's segments, the path split at '/'. */
    public static String createLocalLink(String path, boolean includeMphdev) {
        // Empty segments from leading, trailing or doubled slashes are dropped. So "/a//mphdev/b/"
        // gives [a, mphdev, b], and then "b", or "mphdev/b" with includeMphdev.
        List<String> segments = new ArrayList<String>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return createLocalLink(segments.toArray(new String[segments.size()]), includeMphdev);
    }

    /**
     * The cipher of encrypted design files. Their key is not part of this program, so there is no
     * cipher to give: this always throws, and encrypted designs can be neither read nor written.
     */
    public static org.eclipse.emf.ecore.resource.URIConverter.Cipher getCipher() {
        throw new FlException("Encrypted_design_files_are_not_supported");
    }

    /** True when the physics builder is turned on in the preferences. */
    public static boolean useBuilder() {
        return Preferences.getInstance().getBooleanPreference(BuilderAreaManager.prefUseBuilder);
    }

    /**
     * Scans from the end and stacks segments until the last mphdev or mphdevsrc segment, which is
     * itself left out; popping the stack restores the original order. Without such a segment the
     * whole path is kept. With includeMphdev the link starts with "mphdev" even when the marker
     * was mphdevsrc. Example: [var, tmp, mphdevsrc, phx, solvers, f.regl] gives
     * "phx/solvers/f.regl", or "mphdev/phx/solvers/f.regl" with includeMphdev; an empty array
     * gives "" or "mphdev".
     */
    public static String createLocalLink(String[] paths, boolean includeMphdev) {
        // traverse directory structure in reverse, until we reach a "mphdevsrc" or "mphdev" folder
        Stack<String> stack = new Stack<String>();
        int index = paths.length;
        while (index>0) {
            // The pre-decrement moves index to the segment being tested, so the loop ends either
            // at the marker or after pushing segment 0.
            if (ArrayUtil.contains(srcFolders, paths[--index])) break;
            stack.push(paths[index]);
        }
        StringBuilder localLink = new StringBuilder();
        if (includeMphdev) {
            localLink.append(Path.MPHDEV.getName());
        } else if (!stack.isEmpty()) {
            localLink.append(stack.pop());
        }
        while (!stack.isEmpty()) {
            localLink.append("/");
            localLink.append(stack.pop());
        }
        return localLink.toString();
    }

    /**
     * translates any "...mphdev/..." URI to "...mphdevsrc/..."
     * @param plugUri by example: plugin://com.zentaria.acoustics/mphdev/AcousticMPMLAbsB.java
     * @return final String value, by example: "plugin://com.zentaria.acoustics/mphdevsrc/AcousticMPMLAbsB.java
     */
    public static String toMphdevsrcUri(String plugUri) {
        return mphdevPluginPattern.matcher(plugUri).replaceAll("$1" + Path.MPHDEVSRC.getName() + "/");
    }

    /**
     * translates any "...mphdevsrc/..." URI to "...mphdev/..."
     * @param plugUri by example: plugin://com.zentaria.acoustics/mphdevsrc/AcousticMPMLAbsB.java
     * @return final String value, by example: "plugin://com.zentaria.acoustics/mphdev/AcousticMPMLAbsB.java
     */
    private static String toMphdevUri(String plugUri) {
        return mphdevsrcPluginPattern.matcher(plugUri).replaceAll("$1" + Path.MPHDEV.getName() + "/");
    }
    /**
     * translates a file path to a plugin URI
     * @param str filepath we want to translate
     * @return the corresponding plugin URI, or null if translation results in an invalid one
     */
    public static String convertFileToPluginURI(String str) {
        // A plugin URI is only normalised to its mphdev form. Anything else is turned into a web
        // filename and converted by convertUriToPluginURI, which may return null.
        final String result;
        if (str.startsWith("plugin://")) {
            result = toMphdevUri(str);
        } else {
            str = FileManagerUtil.toWebFilename(str);
            result = convertUriToPluginURI(ModelFileLocation.parse(str));
        }
        return result;
    }

    /**
     * translates a web URI to a plugin URI
     * @param uri to translate into plugin URI
     * @return the corresponding plugin URI, or null if translation results in an invalid one
     */
    public static String convertUriToPluginURI(ModelFileLocation uri) {
        if (PluginUtil.isPluginUri(uri)) return toMphdevUri(uri.toString());
        String objId;
        if ((objId = PluginUtil.getPluginId(uri, srcFolders)) != null) {
            final StringBuilder sb = new StringBuilder("plugin://");
            final String localFile = createLocalLink(uri.getPathSegments(), true);
            sb.append(objId).append("/").append(localFile);
            return sb.toString();
        }
        return null;
    }

    /**
     * translate a plugin URI to a web URI in *source* mode
     * @param pluginURI the URI to translate
     * @param modelURI the URI of the referring model
     * @return the URI of an existing file, or null
     */
    public static ModelFileLocation convertUriToFileUri(ModelFileLocation pluginURI, ModelFileLocation modelURI) {
        // A file URI that is not an archive entry is returned only if the local file exists. A
        // plugin URI is resolved only when a model URI is given, and the model path must contain a
        // source folder with at least one segment before it. Two candidates are tried in turn,
        // under the segments before that owner folder: a folder named after the last dot-separated
        // part of the plugin id, then one named after the full id, each followed by mphdevsrc and
        // the link path. The first that exists is returned, with scheme, host, port, query and
        // fragment copied from the model URI; otherwise the result is null.
        if (pluginURI.isFileUri() && !pluginURI.isArchiveEntry()) {
            // already a file URI
            if (FileManagerUtil.localFileExists(FileManagerUtil.toLocalFilename(pluginURI.toString()), FileOpFlags.DEFAULT_MODEL_TAG)) {
                return pluginURI;
            }
        } else if (PluginUtil.isPluginUri(pluginURI) && modelURI != null) {
            // "resolve" plugin URI to a concrete file
            String pluginID = PluginUtil.getPluginId(pluginURI, new String[0]);
            // createLocalLink without includeMphdev drops the plugin URI's mphdev or mphdevsrc
            // folder, so pathParts holds only the path under it.
            String[] pathParts = createLocalLink(pluginURI.getPathSegments(), false).split("/");
            String[] modelPathParts = modelURI.getPathSegments();
            int index = modelPathParts.length - 1;
            // Finds the last source-folder segment of the model path; index ends at -1 when there
            // is none.
            while(index >= 0 && !ArrayUtil.contains(srcFolders, modelPathParts[index])) {
                index--;
            }
            // index 0 (source folder first) and -1 (no source folder) both lead to null, since an
            // owner folder before the source folder is required.
            if (index > 0) {
                String ownerName = modelPathParts[--index];
                String[] basePathParts = ArrayUtil.subArray(modelPathParts, 0, index);
                // try the last part of the plugin id first, then the full id
                for (String pluginFolder : new String[] {pluginID.substring(pluginID.lastIndexOf('.') + 1), pluginID}) {
                    final String[][] pathArrays = {
                        basePathParts,
                        new String[] {pluginFolder, Path.MPHDEVSRC.getName()},
                        pathParts
                    };
                    // Example: for plugin id com.zentaria.acoustics and link phx/a.regl, the
                    // candidates are <base>/acoustics/mphdevsrc/phx/a.regl and then
                    // <base>/com.zentaria.acoustics/mphdevsrc/phx/a.regl.
                    String[] pluginPath = ArrayUtil.concat(pathArrays);
                    ModelFileLocation fileURI = ModelFileLocation.create(
                        modelURI.getScheme(), modelURI.getHost(), modelURI.getPort(), pluginPath, modelURI.getQuery(), modelURI.getFragment() );
                    String localPath = FileManagerUtil.toLocalFilename(fileURI.toString());
                    if (FileManagerUtil.localFileExists(localPath, FileOpFlags.DEFAULT_MODEL_TAG)) return fileURI;
                }
            }
        }
        return null;
    }

    /**
     * tests if the plugin URI translates to a file or to a builder of the plugin
     */
    public static boolean pluginUriExist(ModelFileLocation pluginUri, ModelFileLocation modelURI) {
        // A source file found by convertUriToFileUri is enough. Otherwise a plugin URI counts as
        // existing when the plugin registered under its id has a builder for the link path.
        ModelFileLocation uri = convertUriToFileUri(pluginUri, modelURI);
        if (uri != null)  return true;
        if (PluginUtil.isPluginUri(pluginUri)) {
            String pluginID = PluginUtil.getPluginId(pluginUri, new String[0]);
            String link = createLocalLink(pluginUri.getPathSegments(), false);
            return PluginRegistry.getPlugin(pluginID).getBuilder(link)!=null;

        }
        return false;
    }


    /**
     * This is from where the new plugin URI is generated;
     * convert plugin URI to various file URIs.
     * 
     * @param fileName to the original file, either full file path, plugin URI or relative file path 
     * @param builderEntity which entity that declares the filePath
     * @return the resulting URI
     */
    public static ModelFileLocation getRelativeURIFromPlugin(String fileName, ModelEntity builderEntity) {
        // Plugin URIs are normalised to mphdev, and absolute filenames (judged for the entity's
        // model tag) become web filenames. Relative names are cut to the part after their last
        // mphdev or mphdevsrc folder, so "../mphdevsrc/phx/a.regl" becomes "phx/a.regl". An empty
        // name returns the location parsed from "" at once.
        ModelFileLocation toPlugin;
        if (fileName.startsWith("plugin://")) {
            //all full plugin URIs will have mphdevsrc always converted to mphdev
            toPlugin = ModelFileLocation.parse(toMphdevUri(fileName));
        } else {
            if (fileName.isEmpty()) return  ModelFileLocation.parse(""); // no file name
            //otherwise compile file name string
            if (FileManagerUtil.isAbsoluteFilename(fileName, builderEntity.getModel().tag())) {
                //absolute path URI
                toPlugin = ModelFileLocation.parse(FileManagerUtil.toWebFilename(fileName));
            } else {
                // relative path: make it local to the mphdevsrc or mphdev folder
                String localLink = BuilderUtil.createLocalLink(ModelFileLocation.parseRelative(fileName).getPathSegments(), false);
                toPlugin = ModelFileLocation.parseRelative(localLink);
            }
        }

        // resolve the plugin URI against the URI of the entity's model
        final ModelFileLocation contextURI = BuilderUtil.getURI(builderEntity);
        // Resolution happens only when the result is a plugin URI and the entity's model has a
        // URI; otherwise the location is returned unresolved.
        if (toPlugin.isPlugin() && contextURI!=null) {
            toPlugin = PluginUtil.resolvePluginUri(toPlugin, contextURI, new String[0]);
        }
        return toPlugin;
    }


    /**
     * This is from where the new plugin URI is generated;
     * convert plugin URI to various file URIs.
     * 
     * @param fileName to the original file, either full file path, plugin URI or relative file path 
     * @param context the URI the plugin URI is resolved against
     * @return the resulting URI
     */
    public static ModelFileLocation getRelativeURIFromPlugin(String fileName, ModelFileLocation context) {
        // Same steps as the entity overload, but absolute filenames are judged with the default
        // model tag, and the plugin URI is resolved against the given context. A null context
        // skips resolution.
        ModelFileLocation toPlugin;
        if (fileName.startsWith("plugin://")) {
            //all full plugin URIs will have mphdevsrc always converted to mphdev
            toPlugin = ModelFileLocation.parse(toMphdevUri(fileName));
        } else {
            if (fileName.isEmpty()) return  ModelFileLocation.parse(""); // no file name
            //otherwise compile file name string
            if (FileManagerUtil.isAbsoluteFilename(fileName, FileOpFlags.DEFAULT_MODEL_TAG)) {
                //absolute path URI
                toPlugin = ModelFileLocation.parse(FileManagerUtil.toWebFilename(fileName));
            } else {
                // relative path: make it local to the mphdevsrc or mphdev folder
                String [] inputPath = ModelFileLocation.parseRelative(fileName).getPathSegments(); 
                String localLink = BuilderUtil.createLocalLink(inputPath, false);
                toPlugin = ModelFileLocation.parseRelative(localLink);
            }
        }
        final ModelFileLocation contextUri = context; 
        // resolve the plugin URI against the context URI
        if (toPlugin.isPlugin() && contextUri != null) {
            toPlugin = PluginUtil.resolvePluginUri(toPlugin, contextUri, new String[0]);
        }
        return toPlugin;
    }

    /**
     * Returns the three groups of zentariaFileProtocol, or null when the string does not have that
     * form. Example: "mphphb:file:/w/d!/f1" gives ["mphphb", "file:/w/d", "/f1"]. Group 2 stops at
     * the first '!', so a model URI that itself contains '!' is split there.
     */
    public static String[] getModelEntityUriParts(String uri) {
        Matcher m = zentariaFileProtocol.matcher(uri);
        // The pattern is anchored with ^ and $, so find succeeds only when the whole string
        // matches.
        if (m.find()) {
            String [] parts = new String[m.groupCount()];
            for (int i=0; i<parts.length; i++) {
                parts[i] = m.group(i+1);
            }
            return parts;
        }
        return null;
    }


    /**
     * Design models get the "mphphb:" scheme and all other model types "mph:"; the model URI and
     * the path are joined by '!'. relativePath must start with '/' for getModelEntityUriParts to
     * parse the result back.
     */
    public static String createModelEntityUri(ModelFileLocation inputUri, String relativePath) {

        StringBuilder sb = new StringBuilder();
        ModelType type = ModelType.fromURI(inputUri);
        switch (type) {
        case DESIGN:
            sb.append("mphphb:");
            break;

        default:
            sb.append("mph:");
        }
        sb.append(inputUri);
        sb.append("!");
        sb.append(relativePath);
        return sb.toString();
    }

    public static String createModelEntityUri(Model model, String relativePath) {
        return createModelEntityUri(getURI(model), relativePath);
    }

    /**
     * Uses the feature's entity path inside its model as the relative part.
     */
    public static String createModelEntityUri(PropFeature pf) {
        return createModelEntityUri(getURI(pf), ModelEntityUtil.getEntityPath(pf));
    }

    /**
     * Returns the first value of the attribute on the design's root element. It returns null when
     * the type is not handled, the attribute is absent, the local file is missing or reading
     * fails. Encrypted types wrap the stream in a decrypting one and then fall through to the
     * filter of their plain twin.
     */
    public static String quickReadDesignInfo(ModelFileLocation uri, String attribute) {
        String result = null;
        BuilderFileType filetype = getBuilderFileType(uri);
        InputStream fis = null;
        try {
            URL fileURL;
            if (uri.isFileUri() && uri.isLocal()) {
                File f = FileManagerUtil.getLocalFile(FileManagerUtil.toLocalFilename(uri.toString()), FileOpFlags.DEFAULT_MODEL_TAG, false);
                if (f==null) return null;
                fileURL = f.toURI().toURL();
            } else {
                fileURL = uri.toURL();
            }
            fis = fileURL.openStream();
            List<String> designLines;
            switch (filetype) {
            case EncryptedEMF:
                // fis is replaced by the wrapping stream, so the finally block closes the
                // outermost stream.
                fis = EncryptionUtil.decryptStream(fis, (String)null);
                // Fall through ...
            case EMF:
                // EMF designs sit at depth 1 under the XMI element, SimpleDesign is the root at
                // depth 0, and Db designs use the element name "Design" at depth 1.
                designLines = QuickReadUtil.quickReadAttribute(fis, new QuickReadUtil.MaxDepthFilter("com.zentaria.mphdev-v\\d:Design", attribute, 1));
                result = designLines.isEmpty() ? null : designLines.get(0);
                break;
            case EncryptedSimpleDesign:
                fis = SimpleUtil.convertInputStream(fis, true, null);
                // Fall through ...
            case SimpleDesign:
                designLines = QuickReadUtil.quickReadAttribute(fis, new QuickReadUtil.MaxDepthFilter("SimpleDesign", attribute, 0));
                result = designLines.isEmpty() ? null : designLines.get(0);
                break;
            case EncryptedDb:
                fis = SimpleUtil.convertInputStream(fis, true, null);
                // Fall through ...
            case Db:
                // Strips the trailing space from dbDesignPrefix to get the element name "Design".
                designLines = QuickReadUtil.quickReadAttribute(fis, new QuickReadUtil.MaxDepthFilter(dbDesignPrefix.substring(0, dbDesignPrefix.length()-1), attribute, 1));
                result = designLines.isEmpty() ? null : designLines.get(0);
                break;
            default:
                // do nothing
                break;
            }
        } catch (IOException e) {
            FlLogger.logException(e);
        } catch (RuntimeException e) {
            FlLogger.logException(e);
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                if (fis != null)  fis.close();
            } catch (IOException e) {
                FlLogger.logException(e);
            } catch (Exception e) {
                // ignore
            }
        }
        return result;
    }


    /**
     * Only local files are read. A missing file or any failure gives an empty list, and errors are
     * printed to standard error rather than logged.
     */
    public static List<String> quickReadAttribute(ModelFileLocation uri, QuickReadUtil.QuickReadFilter filter) {
        InputStream fis = null;
        try {
            String webfilename = uri.toString();
            File file = FileManagerUtil.getLocalFile(FileManagerUtil.toLocalFilename(webfilename), FileOpFlags.DEFAULT_MODEL_TAG, false);
            if (file==null) return Collections.emptyList();
            fis = new FileInputStream(file);
            return QuickReadUtil.quickReadAttribute(fis, filter);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                if (fis != null)  fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Collections.emptyList();
    }


    /**
     * Check if any file in set of filenames has migration tasks to execute in order to read.
     * 
     * @param filenames string for the physics models
     * @return true if any model has any migration item
     */
    public static boolean hasMigratorVersion(String ... filenames) {
        // Only EMF and Db files are checked; other types, None included, are skipped. The loop
        // stops at the first file whose filter finds a migration version; no files, or none with a
        // version, give false.
        for (String webFilename : filenames) {
            ModelFileLocation uri = ModelFileLocation.parse(FileManagerUtil.toWebFilename(webFilename));
            BuilderFileType filetype = getBuilderFileType(uri);
            QuickReadUtil.MaxDepthFilter filter;
            switch (filetype) {
            case EMF:
                // The EMF filter is told whether the name ends in ".mphdev".
                filter = new QuickReadUtil.MigrationVersionFilterEmf(webFilename.endsWith(".mphdev"));
                break;
            case Db:
                filter = new QuickReadUtil.MigrationVersionFilterDb();
                break;
            default:
                continue;
            }
            List<String> migrationVersion = quickReadAttribute(uri, filter);
            if (!migrationVersion.isEmpty()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Get the program version where the file was saved in.
     * @param filename physical file path to the model
     * @return version (int), or -1 if not found
     */
    public static int quickReadSavedInVersion(String filename) {
        // EMF and EncryptedEMF files report 1000 without being read. Db files, decrypted first
        // when encrypted, report the first savedInVersion value found by a filter for lines
        // starting with History or DesignPhysicsList followed by whitespace. Other types, a
        // missing file, read errors and a value that is not an integer all give -1.
        InputStream fis = null;
        try {
            // The stream is opened before the type is known, so a missing file fails here with
            // FileNotFoundException and -1 is returned.
            fis = new BufferedInputStream(new FileInputStream(filename));
            BuilderFileType filetype = getBuilderFileType(new File(filename).toURI().toURL());
            switch (filetype) {
            case EMF:
            case EncryptedEMF:
                // EMF files report a fixed version
                return 1000;
            case EncryptedDb:
                fis = SimpleUtil.convertInputStream(fis, true, null);
                // Fall through ...
            case Db:
                // Example: a savedInVersion value of "58" yields 58, while "abc" raises
                // NumberFormatException, which is caught below and gives -1.
                List<String> numbers = QuickReadUtil.quickReadAttribute(fis, new QuickReadUtil.ContentFilter("savedInVersion", "^(History|DesignPhysicsList)\\s", false));
                return numbers.isEmpty() ? -1 : Integer.parseInt(numbers.get(0));
            default:
                // do nothing
                return -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)  fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns true at the first EMF or EncryptedEMF file; files of other types, or no files at
     * all, lead to false.
     */
    public static boolean containsEmf(String ... filenames) {
        for (String webFilename : filenames) {
            webFilename = FileManagerUtil.toWebFilename(webFilename);
            ModelFileLocation uri = ModelFileLocation.parse(webFilename);
            BuilderFileType filetype = getBuilderFileType(uri);
            switch (filetype) {
            case EMF:
            case EncryptedEMF:
                return true;
            default:
                // continue
            }
        }
        return false;
    }


    /**
     * Picks the first top-level list of the design whose allowed operations contain the feature's
     * operation id. The order is include, physicsArea, physicsFeature, physicsInterface,
     * physicsMaker, physicsProperty, materialGroup, multiphysicsCoupling, xdimComponent, so an id
     * allowed in several lists goes to the first of them. An id allowed nowhere raises a
     * RuntimeException naming the feature's label.
     */
    public static PropFeatureList<? extends PropFeature> getTopLevelList(Design design, PropFeature propFeature) {
        String id = propFeature.getOperationID();
        PropFeatureList<? extends PropFeature> list = null;
        if (ArrayUtil.contains(design.include().getAllowedOperations(), id)) {
             list = design.include();
        }
        else if (ArrayUtil.contains(design.physicsArea().getAllowedOperations(), id)) {
            list = design.physicsArea();
        } else if (ArrayUtil.contains(design.physicsFeature().getAllowedOperations(), id)) {
            list = design.physicsFeature();
        } else if (ArrayUtil.contains(design.physicsInterface().getAllowedOperations(), id)) {
            list = design.physicsInterface();
        } else if (ArrayUtil.contains(design.physicsMaker().getAllowedOperations(), id)) {
            list = design.physicsMaker();
        } else if (ArrayUtil.contains(design.physicsProperty().getAllowedOperations(), id)) {
            list = design.physicsProperty();
        } else if (ArrayUtil.contains(design.materialGroup().getAllowedOperations(), id)) {
            list = design.materialGroup();
        } else if (ArrayUtil.contains(design.materialGroup().getAllowedOperations(), id)) {
            list = design.materialGroup();
        } else if (ArrayUtil.contains(design.multiphysicsCoupling().getAllowedOperations(), id)) {
            list = design.multiphysicsCoupling();
        } else if (ArrayUtil.contains(design.xdimComponent().getAllowedOperations(), id)) {
            list = design.xdimComponent();
        } else {
            throw new RuntimeException("Could not deduce a top-level list for entity '"+propFeature.label()+"'.");
        }
        return list;
    }



    /**
     * Standard folders of a builder plugin. Each has its folder name and a localization key for
     * its description, which is null for META-INF.
     */
    public enum Path {
        METAINF("META-INF", null),
        MPHDEV("mphdev", "Compiled_builder_files"),
        MPHDEVSRC("mphdevsrc", "Source_builder_files"),
        ICONS("icons", "Icons"),
        RESOURCES("resources", "Resource_files"),
        TEXT("text", "Text"),
        DEVDOC("devdoc", "Developer_comments"),
        USERDOC("userdoc", "User_documentation"),
        DOCSRC("docsrc", "Documentation_source_files"),
        JAVASRC("src", "Generated_java_source");

        String name;
        String description;
        Path(String name, String description) {
            this.name = name;
            this.description = description;
        }
        public String getName() {
            return name;
        }
        public String getDescription() {
            return description;
        }
    }


    /**
     * compileBuilder and compileFeatureList consult only removalIsAllowed, which decides whether
     * Optimize and ToVersion may drop features, parameters and the report.
     */
    public interface CompilationHandler {
        public boolean isCompiling();
        public boolean removalIsAllowed();
        public void checkCancelled();
    }

    /**
     * detect tries the constants in declaration order. None, SerializedSimpleDesign and
     * EncryptedSerializedSimpleDesign cannot be detected from a header and are set by
     * getBuilderFileType directly. Each Encrypted type shares the header rules of its plain twin
     * and is tried only when detect is called for decrypted content.
     */
    public enum BuilderFileType {
        None {
            @Override
            boolean isDetectable() {
                return false;
            }
        },
        EMF {
            @Override
            int matchHeaderLine(String header, int linenumber) {
                if (linenumber==1) {
                    Matcher m = emfDesignPattern.matcher(header);
                    if (m.matches()) return Integer.MAX_VALUE;
                    if (header.startsWith(emfHeader)) return Integer.MAX_VALUE;
                }
                return Integer.MIN_VALUE;
            }
        },
        EncryptedEMF {

            @Override
            boolean isEncrypted() {
                return true;
            }

            @Override
            int matchHeaderLine(String header, int linenumber) {
                if (linenumber==1) {
                    Matcher m = emfDesignPattern.matcher(header);
                    if (m.matches()) return Integer.MAX_VALUE;
                    if (header.startsWith(emfHeader)) return Integer.MAX_VALUE;
                }
                return Integer.MIN_VALUE;
            }
        },
        SimpleDesign {
            @Override
            int matchHeaderLine(String header, int linenumber) {
                // The SimpleDesign root must start with "SimpleDesign tag=", for example
                // "SimpleDesign tag=\"sd1\">".
                if (linenumber==1 && header.startsWith(simpleDesignHeader)) {
                    return Integer.MAX_VALUE;
                }
                return Integer.MIN_VALUE;
            }
        },
        EncryptedSimpleDesign {

            @Override
            boolean isEncrypted() {
                return true;
            }

            @Override
            int matchHeaderLine(String header, int linenumber) {
                if (linenumber==1 && header.startsWith(simpleDesignHeader)) {
                    return Integer.MAX_VALUE;
                }
                return Integer.MIN_VALUE;
            }

        },
        SerializedSimpleDesign {

            @Override
            boolean isDetectable() {
                return false;
            }
        },
        EncryptedSerializedSimpleDesign {

            @Override
            boolean isDetectable() {
                return false;
            }

            @Override
            boolean isEncrypted() {
                return true;
            }
        },
        Db {
            @Override
            int matchHeaderLine(String header, int linenumber) {
                if (linenumber==1) {
                    // A root element starting with "Design " or "PhysicsBuilder " marks the Db
                    // format.
                    if (header.startsWith(dbDesignPrefix)) return Integer.MAX_VALUE;
                    if (header.startsWith(physicsBuilderPrefix)) return Integer.MAX_VALUE;
                }
                return Integer.MIN_VALUE;
            }

        },
        EncryptedDb {

            @Override
            boolean isEncrypted() {
                return true;
            }

            @Override
            int matchHeaderLine(String header, int linenumber) {
                if (linenumber==1) {
                    if (header.startsWith(dbDesignPrefix)) return Integer.MAX_VALUE;
                    if (header.startsWith(physicsBuilderPrefix)) return Integer.MAX_VALUE;
                }
                return Integer.MIN_VALUE;
            }
        };

        /**
         * By default a type takes part in header detection.
         */
        boolean isDetectable() {
            return true;
        }

        boolean isEncrypted() {
            return false;
        }


        /**
         * matchHeaderLine returns Integer.MAX_VALUE to accept the type, Integer.MIN_VALUE to
         * reject it, and any other value to move the line counter forward by that amount. The
         * types shown return only the two extremes.
         */
        int matchHeaderLine(String header, int linenumber) {
            return Integer.MIN_VALUE; // default is no match
        }



        /**
         * Splits the header at '<' and treats the pieces as lines. The first must be the XML
         * declaration; otherwise the result is null for all types, since each type would see the
         * same piece. Example: "<?xml version=\"1.0\"?>\n<Design tag=\"d1\">" gives "?xml
         * version=\"1.0\"?>" and then "Design tag=\"d1\">", and with encrypted false, Db is the
         * first type that accepts it. An empty header gives null.
         */
        static BuilderFileType detect(String header, boolean encrypted) {
            if (header.length()==0) return null;
            for (BuilderFileType type : values()) {
                if (type.isDetectable() && encrypted==type.isEncrypted()) {
                    int linenumber = 0;
                    StringTokenizer tokenizer = new StringTokenizer(header, "<");
                    while (tokenizer.hasMoreTokens()) {
                        // Trimming makes the line breaks and indentation between elements
                        // irrelevant. A token cut off at the 128-byte limit still matches as long
                        // as its prefix survived.
                        String line = tokenizer.nextToken().trim();  // remove potential end-line trailing returns and other extra whitespace for some sources
                        if (linenumber==0) {
                            if (line.startsWith(xmlIdentifier.substring(1))) linenumber++; // strip the "<"
                            else return null;
                        } else {
                            // match xml tag
                            int result = type.matchHeaderLine(line, linenumber);
                            if (result==Integer.MAX_VALUE) {
                                return type;
                            }
                            if (result==Integer.MIN_VALUE) {
                                // A rejection ends this type's scan, and the outer loop then tries
                                // the next type from the first token again.
                                break;
                            }
                            linenumber+=result;
                        }
                    }
                }
            }
            return null;
        }
    }
}
