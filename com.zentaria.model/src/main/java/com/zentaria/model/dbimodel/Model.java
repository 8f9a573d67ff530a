/*
 * Declares the contract of a model object: typed accessors that return one node by tag or the
 * whole list, plus operations for saving, thumbnails, save points, passwords, fonts, breakpoints
 * and run state. Nearly every member is abstract, so the behavior lives in implementations. The
 * default methods return a shared RenderDataEventManager instance, forward to an overload with a
 * fixed argument, forward to IModel's default, or throw. Many members carry MethodDoc and ParamDoc
 * annotations whose type field classes them as ACCESS, READ or WRITE. Two nested enums describe a
 * protection level and an on/off flag backed by a boolean.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.api.AppModel;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.data.RuntimeInfo;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbimodel.application.AppFeatureList;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.history.IResetHistoryErrorHandler;
import com.zentaria.model.method.ModelMethod;
import com.zentaria.model.operations.ICommonFeatureID;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.MultiphysicsLicenseManager;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.InternalUse;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.location.IModelSaveLocation;

import java.io.File;
import java.io.IOException;
import java.util.List;

@PrimitiveModelEntity.TypeDoc("Model object")
public interface Model extends AbstractModel, MultiphysicsContributor, IModel {
   PrimitiveModelEntity getEntity(int index);

   PrimitiveModelEntity getEntityFromModelPath(String modelPath);

   void clear();

   @MethodDoc(doc = "Returns the runtime application API object.",ret = "The runtime application API object.",type = MethodType.ACCESS)
   AppModel app();

   int getModelID();

   boolean isLocalModel();

   MultiphysicsLicenseManager getMultiphysicsLicenseManager();

   void setMainGraphicsTargetAxis(String axis);

   /** The manager that the render data of the model's graphics goes through: the program's one. */
   default RenderDataEventManager getRenderingDataEventManager() {
      // Every implementation that keeps this default returns the same object from getInstance, so
      // two models compared through this method give identical references.
      return RenderDataEventManager.getInstance();
   }

   String getMainGraphicsTargetAxis();

   GeomManagerNative getGeomManagerNative();

   void copyGeomManagers(Model source);

   UnitSystemList getUnitsystem();

   List<String> getSavePointTags();

   List<String> getSavePointDisposed();

   @Override
   boolean isSavePoint();

   int getSavedInVersion();

   void setSavedInVersion(int version);

   @MethodDoc(
      doc = "Get the path to the thumbnail file. This is a file in the temporary folder "
            + "and may be deleted when the model is removed from the server or the thumbnail it set to new image. ",
      ret = "The path to the thumbnail file, or <code>null</code> if the model has no thumbnail.",
      type = MethodType.READ
   )
   String getThumbnail();

   @MethodDoc(
      doc = "Sets the model thumbnail.",
      type = MethodType.WRITE
   )
   void setThumbnail(@ParamDoc(name = "thumbnailPath",doc = "The path to an image file.") String thumbnailPath);

   /**
    * Client and server thumbnail paths each have a getter and a setter that take a boolean. The
    * server setter adds a notify flag that the client setter lacks.
    */
   String getModelThumbNailPathClient(boolean flag);

   String getModelThumbNailPathServer(boolean flag);

   void setModelThumbNailPathClient(String path,boolean flag);

   void setModelThumbNailPathServer(String path,boolean flag,boolean notify);

   @MethodDoc(
      doc = "Clears the model thumbnail.",
      type = MethodType.WRITE
   )
   void clearThumbnail();

   CapeOpen getCapeopen();

   @MethodDoc(
      doc = "Get the ZENTARIA version used to save the model, or the current version if the model has never been saved.",
      ret = "The ZENTARIA version",
      type = MethodType.READ
   )
   String getZentariaVersion();

   String getSrl();

   void setSrl(String srl);

   boolean isDisableUpdates();

   void setDisableUpdates(boolean disable);

   /**
    * Tag-based accessors come in pairs throughout this interface: the form taking a String tag
    * returns one node, and the form with no arguments returns the list. component() is typed as
    * exactly ModelNodeList<ModelNode>, while modelNode() returns a wildcard list.
    */
   @MethodDoc(doc = "Returns a model component",ret = "Model component",type = MethodType.ACCESS)
   ModelNode component(@ParamDoc(name = "tag",doc = "Model component tag") String tag);

   @MethodDoc(doc = "Returns all model components",ret = "List of model components",type = MethodType.ACCESS)
   ModelNodeList<ModelNode> component();

   @MethodDoc(doc= "Returns a study",ret = "Study",type = MethodType.ACCESS)
   Study study(@ParamDoc(name = "tag",doc = "Study tag") String tag);

   @MethodDoc(doc = "Returns all studies",ret = "List of studies",type = MethodType.ACCESS)
   StudyList<? extends Study> study();

   @MethodDoc(doc = "Saves the model object to file",type = MethodType.READ)
   void save(@ParamDoc(name = "filename",doc = "File name") String filename) throws IOException;

   void saveFromRecovery(String filename,boolean option) throws IOException;

   void saveServer(File file) throws IOException;

   void saveServer(File file,boolean option) throws IOException;

   /**
    * Among the save overloads, those taking a file name, a File, a boolean option or no argument
    * declare IOException. The form taking a file name and a type string declares none, so its
    * callers are not forced to handle a checked exception.
    */
   void save(String filename,boolean option) throws IOException;

   @MethodDoc(doc = "Saves the model object to file",type = MethodType.READ)
   void save() throws IOException;

   @MethodDoc(doc = "Saves a Model Java file or a Model M-file",type = MethodType.READ)
   void save(@ParamDoc(name = "filename",doc = "File name") String filename,@ParamDoc(name = "type",doc = "File type") String type);

   @MethodDoc(doc="Returns a batch job",ret = "Batch job",type = MethodType.ACCESS)
   BatchFeature batch(@ParamDoc(name = "tag",doc = "Batch job tag") String tag);

   @MethodDoc(doc = "Returns all batch jobs",ret = "List of batch jobs",type = MethodType.ACCESS)
   BatchList batch();

   void checkValidOneWindowCad();

   @Override
   @MethodDoc(doc= "Returns a model node",ret = "Model node",type = MethodType.ACCESS)
   ModelNode modelNode(@ParamDoc(name = "tag",doc = "Model node tag") String tag);

   @Override
   @MethodDoc(doc = "Returns all model nodes",ret = "List of model nodes",type = MethodType.ACCESS)
   ModelNodeList<? extends ModelNode> modelNode();

   /**
    * This is the three-argument form that the two-argument default below forwards to, so an
    * implementation of it handles every tag, including the fixed one that default supplies.
    */
   XMeshNative meshextendLocal(String tag,boolean option,boolean force);

   /**
    * Forwards with the fixed tag "Meshextend" and passes option and force through unchanged. For
    * example, meshextendLocal(true, false) is the same call as meshextendLocal("Meshextend", true,
    * false).
    */
   default XMeshNative meshextendLocal(boolean option,boolean force) {
      return this.meshextendLocal("Meshextend",option,force);
   }

   @MethodDoc(doc = "Returns the optimization interface",ret = "Optimization interface",type = MethodType.ACCESS)
   OptSequence opt();

   @Override
   @MethodDoc(doc = "Returns the parameters",ret = "Parameters",type = MethodType.ACCESS)
   ModelParam param();

   @MethodDoc(doc = "Returns a parameter group with the given tag",ret = "Parameter group",type = MethodType.ACCESS)
   ModelParamGroup param(@ParamDoc(name = "gTag",doc = "Parameter group tag") String gTag);

   @MethodDoc(doc = "Returns all method calls",ret = "List of method calls",type = MethodType.ACCESS)
   MethodCallFeatureList<? extends MethodCallFeature> methodCall();

   @MethodDoc(doc = "Returns a method call",ret = "Method call",type = MethodType.ACCESS)
   MethodCallFeature methodCall(@ParamDoc(name = "tag",doc = "Method call tag") String tag);

   @MethodDoc(doc = "Returns all form features",ret = "List of form features",type = MethodType.ACCESS)
   FormFeatureList<? extends FormFeature> form();

   @MethodDoc(doc = "Returns a form feature",ret = "Form feature",type = MethodType.ACCESS)
   FormFeature form(@ParamDoc(name = "tag",doc = "Form feature tag") String tag);

   @MethodDoc(doc = "Returns a plot group",ret = "Plot group",type = MethodType.ACCESS)
   ResultFeature result(@ParamDoc(name = "tag",doc = "Plot group tag") String tag);

   @MethodDoc(doc = "Returns postprocessing interface",ret = "Results",type = MethodType.ACCESS)
   Results result();

   String[] printElemSyntax(String elem);

   @MethodDoc(doc = "Returns a solver sequence",ret = "Solver sequence",type = MethodType.ACCESS)
   SolverSequence sol(@ParamDoc(name = "tag",doc = "Solver sequence tag") String tag);

   @MethodDoc(doc = "Returns all solver sequences",ret = "List of solver sequences",type = MethodType.ACCESS)
   SolverSequenceList<? extends SolverSequence> sol();

   @Override
   @MethodDoc(doc = "Returns a reduced order model",ret = "Reduced model",type = MethodType.ACCESS)
   ReducedModel reduced(@ParamDoc(name = "tag",doc = "Reduced model sequence tag") String tag);

   @Override
   @MethodDoc(doc = "Returns all reduced models",ret = "List of Reduced models",type = MethodType.ACCESS)
   ReducedModelList<? extends ReducedModel> reduced();

   @MethodDoc(doc = "Returns all boundary elements",ret = "List of boundary elements",type = MethodType.ACCESS)
   BEMFeatureList<? extends PropFeature> bem();

   @MethodDoc(doc = "Return a boundary element",ret = "Boundary element",type = MethodType.ACCESS)
   BEMFeature bem(@ParamDoc(name = "tag",doc = "Boundary element tag") String tag);

   @MethodDoc(doc = "Returns coefficient form equations",ret = "Coefficient form equations",type = MethodType.ACCESS)
   Coeff coeff(@ParamDoc(name = "tag",doc = "Coefficient form equations tag") String tag);

   @MethodDoc(doc = "Returns all coefficient form equations",ret = "List of coefficient form equations",type = MethodType.ACCESS)
   CoeffList<? extends Coeff> coeff();

   @MethodDoc(doc = "Returns the color theme used in graphics. \"automatic\" indicates that the theme specified in the preferences is used.",ret = "Color theme",type = MethodType.READ)
   String colorTheme();

   @MethodDoc(doc = "Sets the color theme to be used in graphics. \"automatic\" indicates that the "
                    + "theme specified in the preferences will be used. Available color themes are stored in "
                    + "the data/color folder in the ZENTARIA installation folder.",
              type = MethodType.WRITE)
   void colorTheme(@ParamDoc(name = "theme",doc = "The color theme to use") String theme);

   /**
    * The title and the description are the first line and the rest of the model's comments.
    */
   @MethodDoc(doc = "Returns the model title",ret = "Title",type = MethodType.READ)
   String title();

   /**
    * Both the title and description setters return the Model, so calls can chain, as in
    * model.title("Beam").description("Steel beam").
    */
   @MethodDoc(doc = "Sets the model title",ret = "Model",type = MethodType.WRITE)
   Model title(@ParamDoc(name = "title",doc = "The title") String title);

   @MethodDoc(doc = "Returns the model description",ret = "Description",type = MethodType.READ)
   String description();

   @MethodDoc(doc = "Sets the model description",ret = "Model",type = MethodType.WRITE)
   Model description(@ParamDoc(name = "description",doc = "The description") String description);

   @MethodDoc(doc = "Returns the location of the model: a file path or a URI, empty when unsaved",ret = "Location",type = MethodType.READ)
   String location();

   @MethodDoc(doc = "Returns the location of the model as a URI, empty when unsaved",ret = "Location URI",type = MethodType.READ)
   String locationUri();

   @MethodDoc(doc = "Returns a constraint",ret = "Constraint",type = MethodType.ACCESS)
   Constr constr(@ParamDoc(name = "tag",doc = "Constraint tag") String tag);

   @MethodDoc(doc = "Returns all constraints",ret = "List of constraints",type = MethodType.ACCESS)
   ConstrList<? extends Constr> constr();

   @MethodDoc(doc = "Returns all elements",ret = "List of elements",type = MethodType.ACCESS)
   ElemList<? extends Element> elem();

   @MethodDoc(doc = "Returns an element",ret = "Element",type = MethodType.ACCESS)
   Element elem(@ParamDoc(name = "tag",doc = "Element tag") String tag);

   @MethodDoc(doc = "Returns all mesh element sets",ret = "List of mesh element sets",type = MethodType.ACCESS)
   ElementSetList<? extends ElementSet> elementSet();

   @MethodDoc(doc = "Returns a mesh element set",ret = "Mesh element set",type = MethodType.ACCESS)
   ElementSet elementSet(@ParamDoc(name = "tag",doc = "Mesh element set tag") String tag);

   @MethodDoc(doc = "Returns a field",ret = "Field",type = MethodType.ACCESS)
   Field field(@ParamDoc(name = "tag",doc = "Field tag") String tag);

   @MethodDoc(doc = "Returns all fields",ret = "List of fields",type = MethodType.ACCESS)
   FieldList<? extends Field> field();

   @Override
   @MethodDoc(doc = "Returns a frame",ret = "Frame",type = MethodType.ACCESS)
   Frame frame(@ParamDoc(name = "tag",doc = "Frame  tag") String tag);

   @Override
   @MethodDoc(doc = "Returns all frames",ret = "List of frames",type = MethodType.ACCESS)
   FrameList<? extends Frame> frame();

   @MethodDoc(doc = "Returns all initial values",ret = "List of initial values",type = MethodType.ACCESS)
   InitList<? extends Init> init();

   @MethodDoc(doc = "Returns an initial value",ret = "Initial value",type = MethodType.ACCESS)
   Init init(@ParamDoc(name = "tag",doc = "Initial value tag") String tag);

   @MethodDoc(doc = "Returns all integration rules",ret = "List of integration rules",type = MethodType.ACCESS)
   IntRuleList<? extends IntRule> intRule();

   @MethodDoc(doc = "Returns an integration rule",ret = "Integration rule",type = MethodType.ACCESS)
   IntRule intRule(@ParamDoc(name = "tag",doc = "Integration rule tag") String tag);

   @MethodDoc(doc = "Returns all global equations",ret = "List of global equations",type = MethodType.ACCESS)
   OdeList<? extends Ode> ode();

   @MethodDoc(doc = "Returns a global equation",ret = "Global equation",type = MethodType.ACCESS)
   Ode ode(@ParamDoc(name = "tag",doc = "Global equation tag") String tag);

   @MethodDoc(doc = "Returns a shape function",ret = "Shape function",type = MethodType.ACCESS)
   Shape shape(@ParamDoc(name = "tag",doc = "Shape function tag") String tag);

   @MethodDoc(doc = "Returns all shape functions",ret = "List of shape functions",type = MethodType.ACCESS)
   ShapeList<? extends Shape> shape();

   @MethodDoc(doc = "Returns an event",ret = "Event",type = MethodType.ACCESS)
   Event solverEvent(@ParamDoc(name = "tag",doc = "Event tag") String tag);

   @MethodDoc(doc = "Returns all events",ret = "List of events",type = MethodType.ACCESS)
   EventList<? extends Event> solverEvent();

   @MethodDoc(doc = "Returns a weak form equation",ret = "Weak form equation",type = MethodType.ACCESS)
   Weak weak(@ParamDoc(name = "tag",doc = "Weak form equation tag") String tag);

   @MethodDoc(doc = "Returns all weak form equations",ret = "List of weak form equations",type = MethodType.ACCESS)
   WeakList<? extends Weak> weak();

   @MethodDoc(doc = "Returns the model history",ret = "Model history",type = MethodType.ACCESS)
   History hist();

   @MethodDoc(doc = "Returns all unit systems",ret = "List of unit systems",type = MethodType.ACCESS)
   UnitSystemList<? extends UnitSystem> unitSystem();

   @Override
   @MethodDoc(doc = "Returns a unit system",ret = "Unit system",type = MethodType.ACCESS)
   UnitSystem unitSystem(@ParamDoc(name = "tag",doc = "Unit system tag") String tag);

   @MethodDoc(doc = "Returns a node group",ret = "Node group",type = MethodType.ACCESS)
   NodeGroup nodeGroup(@ParamDoc(name = "tag",doc = "Group tag") String tag);

   @MethodDoc(doc = "Returns all node groups",ret = "List of node groups",type = MethodType.ACCESS)
   NodeGroupList<? extends NodeGroup> nodeGroup();

   NodeGroup appNodeGroup(String tag);

   NodeGroupList<? extends NodeGroup> appNodeGroup();

   /**
    * Forwards to the six-argument meshextend with index -1 and every other argument unchanged. For
    * example, meshextend("m1", "Mesh", true, seq, false) becomes meshextend("m1", "Mesh", true,
    * seq, false, -1), so implementations of that form must accept -1 arriving through this path.
    */
   default SavePoint meshextend(String tag,String label,boolean option,SolverSequence sequence,boolean force) {
      return this.meshextend(tag,label,option,sequence,force,-1);
   }

   /**
    * The return type is a boxed Boolean, so null is a possible value. A caller that assigns the
    * result to a boolean unboxes it and gets a NullPointerException on null.
    */
   Boolean startedMeshextend();

   /**
    * This is the abstract form behind the default above. Every call made through the five-argument
    * overload arrives here with index -1.
    */
   SavePoint meshextend(String tag,String label,boolean option,SolverSequence sequence,boolean force,int index);

   void multiphysics(String tag,boolean option,boolean force);

   @MethodDoc(doc = "Returns containers holding selections and hide features used by result features",ret = "Containers holding selections and hide features used by result features",type = MethodType.ACCESS)
   SavePointDataList<? extends SavePointData> savePoint();

   /**
    * getSavePointModel returns the IModel view of a save point, while the
    * getCompleteSavePointModel overloads return a full Model. Each overload adds parameters in
    * order: first load, then force and a ModelLoadOptions.LoadMode.
    */
   IModel getSavePointModel(String tag);

   Model getCompleteSavePointModel(String tag);

   Model getCompleteSavePointModel(String tag,boolean load);

   Model getCompleteSavePointModel(String tag,boolean load,boolean force,ModelLoadOptions.LoadMode mode);

   /**
    * The copy goes to a caller-chosen File and can fail with IOException. The unload method below
    * takes only the tag.
    */
   void createSavePointFileCopy(String tag,File target) throws IOException;

   void unloadSavePointImmediately(String tag);

   List<IModel> getSavePointModels();

   /**
    * This is redeclared from a supertype with Model as the return type. Because setCurrentModel
    * below takes a Model, a value read here can be passed back to it without a cast.
    */
   @Override
   Model getCurrentModel();

   void storeSavePointModel(IModel model);

   String getUniqueSavePointTag();

   void disposeSavePointModel(String tag,boolean force);

   /**
    * The default throws UnsupportedOperationException for every argument. An implementation
    * expected to perform this update must override it, and callers on a type that keeps the
    * default get the exception instead of a silent no-op.
    */
   default void fullVariableUpdate(StudyFeature feature,boolean option,boolean force) {
      throw new UnsupportedOperationException();
   }

   SavePoint createSavePoint(String tag,String label,boolean option,SolverSequence sequence);

   void setCurrentModel(Model model);

   @MethodDoc(
      doc = "Resets the history of the model to an almost minimal sequence of actions that creates the current state",
      type = MethodType.WRITE
   )
   void resetHist();

   void setResetHistoryErrorHandler(IResetHistoryErrorHandler handler);

   IResetHistoryErrorHandler getResetHistoryErrorHandler();

   @MethodDoc(doc = "Returns the CAPE-OPEN interface.",ret = "CAPE-OPEN interface",type = MethodType.ACCESS)
   CapeOpen capeopen();

   @Override
   @MethodDoc(doc="Returns a list of file entities referenced by model entities.",ret = "List of file entities",type = MethodType.ACCESS)
   FileResourceList<? extends FileResource> file();

   @Override
   @MethodDoc(doc = "Returns a file entity",ret = "File node",type = MethodType.ACCESS)
   FileResource file(@ParamDoc(name = "tag",doc = "File entity tag") String tag);

   boolean isCreateReset();

   @MethodDoc(doc = "Returns a container holding selections and hide features used by result features",ret = "A container holding selections and hide features used by result features",type = MethodType.ACCESS)
   SavePointData savePoint(@ParamDoc(name = "tag",doc = "The container's tag") String tag);

   @MethodDoc(doc = "Returns the model path, which is path for additional files related to the model",ret = "Model path",type = MethodType.READ)
   String modelPath();

   @MethodDoc(doc = "Sets the model path, which is the path for additional files related to the model",ret = "Model path",type = MethodType.WRITE)
   void modelPath(@ParamDoc(name = "path",doc = "Model path") String path);

   @MethodDoc(doc = "Returns the absolute path of the model. Returns an empty string if the model has not been saved",ret = "Absolute path of the model",type = MethodType.READ)
   String getFilePath();

   @MethodDoc(doc = "Returns whether the file where the model is saved is read-only and cannot be overwritten. "
                    + "The file can be read-only for two reasons:"
                    + "<ul><li>The ZENTARIA process does not have permission to write to the file."
                    + "<li>On Windows, the file can be locked by another ZENTARIA instance.</ul>"
                    + "If the model has not been saved, this method returns <code>false</code>.",
              ret = "Whether the file where the model is saved is read-only and cannot be overwritten.",
              type = MethodType.READ)
   boolean isReadOnly();

   @MethodDoc(doc = "Returns the font family to be used in plots",ret = "Font family",type = MethodType.READ)
   String fontFamily();

   @MethodDoc(doc = "Sets the font family to be used in plots. The font default is always available. "
                    + "If using Windows, most system fonts can also be used",
              type = MethodType.WRITE)
   void fontFamily(@ParamDoc(name = "family",doc = "Font family. The built-in font 'default' is always available. "
                                                   + "If using Windows, most system fonts can also be used. "
                                                   + "The font 'automatic' stands for getting the font specified in preference setting of the actual running client.") String family);

   @MethodDoc(doc = "Returns the font size used in plots",ret = "Font size",type = MethodType.READ)
   int fontSize();

   @MethodDoc(doc = "Sets the font size to be used in plots",type = MethodType.WRITE)
   void fontSize(@ParamDoc(name = "size",doc = "Integer font size. If the returned font size is '-1', it means the "
                                               + "font size is not fixed and will be  fetched from the actual running "
                                               + "client, which makes the font size in graphics window look similar to "
                                               + "the one in GUI widgets even on different platforms. It is preferred to "
                                               + "set to '-1' instead of a fixed value.") int size);

   int[][] decomposeEdgesToChains(int[] edges,int[] entities,boolean option);

   /**
    * Returns the Model, like decryptAttributes(boolean) below, so these setters can be chained.
    * selectionCacheEnabled() is the separate no-argument query.
    */
   Model enableSelectionCache(boolean enable);

   ModelType getModelType();

   /**
    * The setter and the query share the name decryptAttributes and differ only in the boolean
    * parameter: the setter returns the Model, and the query returns the flag.
    */
   Model decryptAttributes(boolean decrypt);

   boolean decryptAttributes();

   /**
    * Because the call returns the previous state, a caller can save it and restore it. For
    * example, boolean old = model.disableUpdates(true); then, after the edits,
    * model.disableUpdates(old). If old was false, the restore is the true-to-false step that the
    * documentation ties to a full variable update.
    */
   @MethodDoc(doc = "Temporarily disables and re-enables the update of variables in entities that automatically "
                    + "generates other entities. Leaving this flag disabled may cause strange side effects during modeling. "
                    + "For example, some parameter values may not be valid until an update has been made. The model inputs "
                    + "are such parameters, and they all end with the suffix <code>_src</code>. Trying to set a value to any "
                    + "of these parameters, may give an error message unless to activate the updates again. Other effects are "
                    + "that the generated variables are unknown to the unit evaluator, and equation view readings may be incomplete."
                    + "<br> When the disabled state goes from true to false, the program performs a full update of the variables.",
              ret = "The previous state of the update flag",
              type = MethodType.WRITE)
   boolean disableUpdates(@ParamDoc(name = "state", doc = "If true the update will be disabled from now on") boolean state);

   @MethodDoc(doc = "Returns the current state of the disabling of variable updates.<br> See also: {@link #disableUpdates(boolean)}",
              ret = "The previous state of the update flag",
              type = MethodType.READ)
   boolean disableUpdates();

   void fireDirtyColorsOrMaterials();

   void fireDirtySymbols();

   /**
    * The dependency queries take arrays of tags. The study and solver-sequence forms add a leading
    * single tag and a types array, and the solver-sequence form also takes a boolean, an
    * FlStringList and a path string.
    */
   boolean isGeometryMeshDependent(String[] tags);

   boolean isSelectionDependent(String[] tags);

   boolean isProbeDependent(String[] tags);

   boolean isStudyDependent(String tag,String[] tags,String[] types);

   boolean isSolverSequenceDependent(String tag,String[] tags,String[] types,boolean option,FlStringList list,String path);

   boolean isFunctionDependent(String[] tags);

   boolean isPairDependent(String[] tags);

   boolean isMaterialDependent(String[] tags);

   @MethodDoc(doc = "Returns the products that this model uses",ret = "List of products",type = MethodType.READ)
   String[] getUsedProducts();

   String commentsNoTranslation();

   @Override
   IParamDatabase getParamDatabase();

   @MethodDoc(doc = "Returns a group",ret = "Group",type = MethodType.ACCESS)
   Group group(@ParamDoc(name = "tag",doc = "Group tag") String tag);

   @MethodDoc(doc = "Returns all groups",ret = "List of groups",type = MethodType.ACCESS)
   GroupList<? extends Group> group();

   boolean isPasswordProtected();

   /**
    * Both password-change methods return a boolean. A caller that ignores the result cannot tell
    * from the signature whether the change took effect.
    */
   boolean changePassword(String oldPassword,String newPassword);

   void initPassword(String password);

   void initRuntimePassword(String password);

   void setRuntimeInfo(String[] info,String text);

   void clearRuntimeInfo();

   RuntimeInfo getRuntimeInfo();

   @MethodDoc(
      doc = "Use {@link #coordSystem(String)} instead",
      type = MethodType.ACCESS
   )
   @Deprecated
   Coordsys coordsys(String tag);

   @MethodDoc(
      doc = "Use {@link #coordSystem()} instead",
      type = MethodType.ACCESS
   )
   @Deprecated
   CoordsysList<? extends PropFeature> coordsys();

   /**
    * unitsystem() and intrule() return raw list types, unlike unitSystem() and intRule(), which
    * return wildcard-typed lists. Code moving to the replacements gains element types and may need
    * its generic declarations adjusted.
    */
   @MethodDoc(
      doc = "Use {@link #unitSystem()} instead",
      type = MethodType.ACCESS
   )
   @Deprecated
   UnitSystemList unitsystem();

   @MethodDoc(
      doc = "Use {@link #unitSystem(String)} instead",
      type = MethodType.ACCESS
   )
   @Deprecated
   UnitSystem unitsystem(String tag);

   @MethodDoc(
      doc = "Use {@link #intRule()} instead",
      type = MethodType.ACCESS
   )
   @Deprecated
   IntRuleList intrule();

   @MethodDoc(
      doc = "Use {@link #intRule(String)} instead",
      type = MethodType.ACCESS
   )
   @Deprecated
   IntRule intrule(String tag);

   void setFontsize(int size);

   void setFontfamily(String family);

   void setColorTheme(String theme);

   @Override
   ModelMethod method();

   MetaModelUtil metaUtil();

   ElemList createElemList(String tag);

   boolean selectionCacheEnabled();

   Selection createSelection();

   CopyPasteInfo createCopyPasteInfo();

   XMeshNative createXMeshNative();

   /**
    * The wildcard element type means the compiler rejects add calls with a non-null argument on
    * this reference. Elements can still be read as GeomSequence.
    */
   List<? extends GeomSequence> physicsGeom();

   void fireMultiphysicsEvent(MultiphysicsEvent event);

   void setSavePointDir(String dir);

   String getSavePointDir();

   /**
    * Unlike setSavePointDir, setting the recovery directory declares IOException, so callers must
    * handle a checked failure here.
    */
   void setRecoveryDir(String dir) throws IOException;

   String getRecoveryDir();

   boolean isHasRecovery();

   void setHasRecovery(boolean hasRecovery);

   AppFeatureList<? extends PropFeature> appFeature();

   AppFeature appFeature(@ParamDoc(name = "tag",doc = "Application feature tag") String tag);

   @MethodDoc(doc = "Get the model data.",ret = "The model data.",type = MethodType.ACCESS)
   @InternalUse
   AppFeature modelData();

   /**
    * Both methods take the key as a plain Object, so any object can serve as the key. popModelData
    * returns an AppFeature, the same type pushModelData accepts.
    */
   void pushModelData(AppFeature feature,Object key);

   AppFeature popModelData(Object key);

   boolean hasRuntimeAppData();

   AppFeature globalDeclarations();

   void reloadGlobalDeclarations();

   @MethodDoc(
      doc = "Returns a text specifying the expected computation time.",
      ret = "Expected time",
      type = MethodType.READ
   )
   String getExpectedComputationTime();

   @MethodDoc(
      doc = "Sets a text specifying the expected computation time.",
      type = MethodType.WRITE
   )
   void setExpectedComputationTime(@ParamDoc(name = "text",doc = "Computation time text") String text);

   boolean isSaveIfDirty();

   void setSaveIfDirty(boolean save);

   boolean isIgnoreLicenseErrors();

   void setIgnoreLicenseErrors(boolean ignore);

   boolean isLocalize();

   void localize(boolean localize);

   boolean isRuntimePasswordProtected();

   boolean changeRuntimePassword(String oldPassword,String newPassword);

   AppBuilderFeatureList<? extends PropFeature> appBuilderFeature();

   boolean isBuilderMode();

   String[] getAccessibleAttributes();

   void setAccessibleAttributes(String[] attributes);

   void useModelPropSet();

   IOperation getRootOperation();

   void setIsStepping(boolean stepping);

   void setBreakpointsDisabled(boolean disabled);

   /**
    * Breakpoints are set and read per method name as an int array. getBreakpoints takes the same
    * method string that setBreakpoints was given.
    */
   void setBreakpoints(String method,int[] lines);

   int[] getBreakpoints(String method);

   void storeLocalMethodBreakpoints();

   void stopMethodExecution(boolean force);

   void clearCallStack();

   void setBuilderMode(boolean builderMode);

   boolean isTestRunning();

   void resetModelData(boolean option,boolean force);

   void setupHashesForSourceModel(Model source);

   List<ModelEntity> featureNeedUpdate(Model source);

   void setApplicationCommandManager(ApplicationCommandManager manager);

   ApplicationCommandManager getApplicationCommandManager();

   boolean hasApplicationCommandManager();

   /**
    * Arguments are passed as Object varargs, so primitive values are boxed. callMethod("name")
    * with no arguments passes a zero-length array, not null.
    */
   ApplicationUtil.MethodResult callMethod(String name,Object... args);

   ClassLoader getAppClassLoader();

   void clearAppClassLoader();

   String getCodeNodeFeaturePath(String path);

   void postApplyChanges();

   void run(String tag);

   /**
    * This overload takes a format string and returns formatted text. The no-argument overload
    * further down returns the raw milliseconds as a long.
    */
   @MethodDoc(
      doc = "Returns the last computation time in the given format. The format can"
            + " either be a time unit or a text describing a longer format. "
            + "Currently supported formats are:"
            + "<br><code>hr:min:sec</code> Returns format in hours, minutes, and seconds in the form <code>X hr Y min"
            + " Z sec</code>. No translation."
            + "<br><code>h:min:s</code> Returns format in hours, minutes, and seconds in the form <code>X h Y min Z s<"
            + "/code>. No translation."
            + "<br><code>detailed</code> Returns format in seconds and also includes more readable units for longer times. "
            + "Translates the output to the current language."
            + "<br>",
      ret = "Formatted computation time",
      type = MethodType.READ
   )
   String getLastComputationTime(@ParamDoc(name = "format",doc = "Time format") String format);

   /**
    * Generated documentation shows the parameter under its ParamDoc name timeInMs, while the Java
    * parameter is named t.
    */
   @MethodDoc(
      doc = "Manually sets the last computation time in milliseconds. "
            + "This value is always automatically updated after a study has been computed. "
            + "A negative value means that no measured time is available.",
      type = MethodType.WRITE
   )
   void setLastComputationTime(@ParamDoc(name = "timeInMs",doc = "Computation time in milliseconds") long t);

   @MethodDoc(
      doc = "Returns the last computation time in milliseconds. "
            + "A negative value means that no measured time is available.",
      ret = "Computation time in milliseconds",
      type = MethodType.READ
   )
   long getLastComputationTime();

   InformationList<? extends Information> information();

   void setUri(ModelFileLocation uri);

   ModelFileLocation getUri();

   IModelSaveLocation getSaveLocation();

   void debugHook(int line,String method);

   void changeFinallyLevel(int delta);

   void addAuxModel(int id);

   void removeAuxModel(int id);

   void increaseRunCounter();

   void decreaseRunCounter();

   boolean isRunning();

   String getStartMode();

   String[][] getAllRequiredUnavailableLicenses();

   void setStartMode(String mode);

   boolean isReinitializing();

   boolean isClusterReinitializing();

   boolean isLastBuilderMode();

   boolean isDisposing();

   String[] getVisibleNodes();

   void setPartiallyLoaded(boolean partiallyLoaded);

   boolean isPartiallyLoaded();

   boolean updateDirtyChanges();

   boolean requestVariableUpdate();

   int enableDirtyChanges();

   void updateVariablesAfterLoad();

   void setPreventUnloading(boolean prevent);

   Model getCopyForTestRun(String tag,ModelLoadTask task);

   boolean allowsRecovery();

   /**
    * The result is typed as Object, so callers must cast it to whatever type they expect for the
    * given shortcut.
    */
   @InternalUse
   @MethodDoc(doc = "Internal use.",type = MethodType.READ)
   Object shortcutTarget(@ParamDoc(name = "shortcut",doc = "Shortcut name") String shortcut);

   File getTemporaryServerFile();

   boolean isRunningModelMethod();

   void setRunningModelMethod(boolean running);

   void reinitFonts(boolean force);

   boolean isLockedForWriting();

   void registerXMeshId(long id);

   void setLoadedFileName(String fileName);

   String getLoadedFileName();

   void noDeleteOfTemporaryFiles();

   void setKeywords(String[] keywords);

   String[] getKeywords();

   /**
    * The solved and compact file sizes are held as long values, so sizes larger than
    * Integer.MAX_VALUE fit without overflow.
    */
   void setSolvedFileSize(long size);

   long getSolvedFileSize();

   void setCompactFileSize(long size);

   long getCompactFileSize();

   ModelEntityList<? extends ModelEntity> getSubEntityList(ICommonFeatureID.ISubListID id);

   /**
    * Calls IModel's default implementation explicitly. The qualified IModel.super call selects
    * that supertype's default by name, so it is the behavior Model uses for this method.
    */
   @Override
   default void updateUnitConverters() {
      IModel.super.updateUnitConverters();
   }

   boolean generateBrowserReport(ReportFeature report);

   void setBlockClusterOperations(boolean block);

   boolean isClusterOperationsBlocked();

   boolean hasBeenRun(String tag);

   /**
    * The protection level is read and written as the ProtectionLevel enum declared at the end of
    * this interface.
    */
   ProtectionLevel getProtectionLevel();

   void setProtectionLevel(ProtectionLevel level);

   void addinModel(boolean addin);

   boolean isAddinModel();

   /**
    * values() returns the three constants in declared order, so RUNNING, EDITING and NONE have
    * ordinals 0, 1 and 2. Any code that stores ordinals depends on this order staying unchanged.
    */
   public static enum ProtectionLevel {
      RUNNING,
      EDITING,
      NONE;
   }

   /**
    * The constants are spelled On and Off in mixed case, so valueOf accepts exactly "On" and "Off"
    * and throws IllegalArgumentException for "ON" or "on".
    */
   public static enum CurveInteriorElements {
      On,
      Off;

      /**
       * Maps the constant to a boolean by identity: On gives true and Off gives false.
       */
      public boolean getValue() {
         return this == On;
      }

      /**
       * This is the inverse of getValue, so get(x).getValue() returns x for both true and false,
       * and get(On.getValue()) is On.
       */
      public static CurveInteriorElements get(boolean value) {
         return value ? On : Off;
      }
   }
}
