/*
 * Behaviour of a geometry subsequence that can be linked to a part stored in another model file.
 * Before it is loaded it shows only its parameter tables; once loaded it shows groups for the
 * file, part, description, thumbnail and version. Relinking loads the part file under a temporary
 * model tag, copies the named sequence into this one along with the subsequences it references and
 * the global parameters and functions it uses, and then relabels the result. It also keeps a
 * per-session map of client image files built from a server-side thumbnail path. It fills its
 * parameter database from its input and local parameters and then from the model's global
 * parameters.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.dbmodel.GeomSubsequenceDb;
import com.zentaria.model.method.internal.IGeomSubsequenceInternal;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.properties.ModelEntityPropSetVisibilityConstraint;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.constants.EntityMethodInterface;
import com.zentaria.nativeutil.properties.ActionProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.LabeledSideEffect;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class GeomSubsequenceMethod
  extends GeomSequenceMethod
  implements EntityMethodInterface
{
  public GeomSubsequenceMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }
  
  @Override
  public IGeomSubsequenceInternal getMe() {
    return (IGeomSubsequenceInternal)getEntity();
  }
  
  @Override
  public String scope()
  {
    return "root";
  }
  
  @Override
  protected String getPathPrefix() {
    // For a subsequence tagged "part1" the prefix is "root.part1.", and both the input and the
    // local parameter lists use it.
    return "root." + getEntityTag() + ".";
  }
  
  @Override
  protected void collectParamReferences(ModelParam param, Collection<String> references) {
    addParamReferences(param, references, getPathPrefix(), getMe().inputParam());
    addParamReferences(param, references, getPathPrefix(), getMe().localParam());
  }
  
  @Override
  protected void registerProperties(ModelEntityPropSet propSet)
  {
    // An unloaded subsequence gets only the parameter table, with an empty title, and returns
    // early so that none of the file-related groups are registered.
    if (!getMe().loaded()) {
      ExpressionEntityMethod.addProperties(propSet, getMe().inputParam(), "Input_parameters", true, false, new String[] { "Name", "Default_expression", "Value", "Description" }, null, getMe().localParam(), true);
      propSet.annotate().tableAnnotation().setTitle("");
      return;
    }
    Vector<String> fileGroup = new Vector<>();
    final Property filenameProp = new StringProp("filename", "Filename", "");
    filenameProp.annotate().setBrowseAction("Reload_part", PropAnnotationInfo.BrowseOperation.OPEN, new FlFileTypes.Type[] { FlFileTypes.Type.MODEL });
    filenameProp.annotate().setHelpKey("reload_part");
    // This side effect only supplies the "Reload" action name and an undo type of NONE; its
    // activate and action methods do nothing.
    filenameProp.addSideEffect(new PropertySideEffect()
    {
      @Override
      public void activate(Property property) {}
      
      public UndoType getUndoType(PropArgs args)
      {
        return UndoType.NONE;
      }
      
      public String getActionName(PropArgs args)
      {
        return "Reload";
      }
      
      public void action(PropArgs args) {}
    });
    propSet.registerEntityProp(filenameProp, "filename", "getFilename", "filename");
    fileGroup.add(filenameProp.getName());
    
    ActionProperty replaceProp = new ActionProperty("replacefromlibrary", new PropertySideEffect[] { new LabeledSideEffect("Replace_from_library...") });
    replaceProp.annotate().setHelpKey("replace_from_part_library");
    propSet.registerEntityProp(replaceProp, null, "");
    fileGroup.add(replaceProp.getName());
    
    propSet.registerPropertyGroup("file", "File", fileGroup.toArray(new String[fileGroup.size()]), true);
    
    Vector<String> partGroup = new Vector<>();
    final Property labelProp = new StringProp("labelinfile", "Label", "");
    labelProp.annotate().setWidgetType(IAnnotation.WidgetType.LABEL);
    propSet.registerEntityProp(labelProp, "labelInFile", "getLabelInFile", "setLabelInFile");
    partGroup.add(labelProp.getName());
    final Property tagProp = new StringProp("taginfile", "Tag", "");
    tagProp.annotate().setWidgetType(IAnnotation.WidgetType.LABEL);
    propSet.registerEntityProp(tagProp, "tagInFile", "getTagInFile", "setTagInFile");
    partGroup.add(tagProp.getName());
    propSet.registerPropertyGroup("part", "Part", partGroup.toArray(new String[partGroup.size()]), false);
    
    Vector<String> descriptionGroup = new Vector<>();
    final Property commentsProp = new StringProp("commentsinfile", "Description", "");
    commentsProp.annotate().setWidgetType(IAnnotation.WidgetType.TEXT_AREA).setReadOnly(true).fillWidth();
    propSet.registerEntityProp(commentsProp, "commentsInFile", "commentsInFile", "setCommentsInFile");
    descriptionGroup.add(commentsProp.getName());
    propSet.registerPropertyGroup("description", "Description", descriptionGroup.toArray(new String[descriptionGroup.size()]), false);
    
    // The description group is shown only while the entity sits in a model and its comments from
    // the file are non-empty; commentsInFile is given as the attribute this visibility depends on.
    propSet.setVisibilityConstraint("description", new ModelEntityPropSetVisibilityConstraint()
    {
      @Override
      public boolean isVisible()
      {
        if ((getMe().isInModel()) && (!((GeomSubsequence)getMe()).commentsInFile().isEmpty()))
          return true;
        return false;
      }
      
      @Override
      public String[] attributeDependencies()
      {
        return new String[] { "commentsInFile" };
      }
    });
    
    final Property imageProp = new StringProp("imagefile", "#image", "");
    imageProp.annotate().setWidgetType(IAnnotation.WidgetType.IMAGE);
    propSet.registerEntityProp(imageProp, "imageFileServer", "getImageFileClient", "setImageFileClient");
    propSet.registerPropertyGroup("thumbnail", "Thumbnail", new String[] { imageProp.getName() }, false);
    
    // The thumbnail group follows the same rule, testing the client image path, and names
    // imageFileServer as the attribute it depends on.
    propSet.setVisibilityConstraint("thumbnail", new ModelEntityPropSetVisibilityConstraint()
    {
      @Override
      public boolean isVisible()
      {
        if ((getMe().isInModel()) && (!((GeomSubsequence)getMe()).getImageFileClient().isEmpty()))
          return true;
        return false;
      }
      
      @Override
      public String[] attributeDependencies()
      {
        return new String[] { "imageFileServer" };
      }
    });
    
    Vector<String> versionGroup = new Vector<>();
    final Property versionProp = new StringProp("versioninfile", "Version", "");
    versionProp.annotate().setWidgetType(IAnnotation.WidgetType.LABEL);
    propSet.registerEntityProp(versionProp, "versionInFile", "versionInFile", "setVersionInFile");
    versionGroup.add(versionProp.getName());
    
    final Property modifiedProp = new StringProp("datemodifiedinfile", "Last_modified", "");
    modifiedProp.annotate().setWidgetType(IAnnotation.WidgetType.LABEL);
    propSet.registerEntityProp(modifiedProp, "modifyTimeInFile", "dateModifiedInFile", "setModifyTimeInFile");
    versionGroup.add(modifiedProp.getName());
    
    propSet.registerPropertyGroup("version", "Version", versionGroup.toArray(new String[versionGroup.size()]), false);
  }
  
  /**
   * Fails with FlException if the loaded model has no sequence with this entity's tag-in-file, or
   * if that sequence is itself loaded from another file. Otherwise it hands the work to the
   * container's link, clean and update steps, in that order.
   */
  public void relinkFromLoadedModel(Model loadedModel)
  {
    String tag = getMe().tagInFile();
    if (!loadedModel.geom().hasTag(tag)) {
      throw new FlException("There_is_no_part_with_tag_X_in_the_chosen_file#" + tag);
    }
    if (loadedModel.geom(tag).loaded()) {
      FlException exception = new FlException("Part_is_loaded_from_another_file._Load_from_the_original_file_instead");
      exception.addParameterPair("Part", tag);
      throw exception;
    }
    
    // Work-plane references are gathered from every 3D sequence before the relink runs, so that
    // updateOtherSequencesAfterRelink receives them as they stood beforehand.
    HashMap<PropValue, StringPair<String, String>> workPlaneRefs = new HashMap<>();
    for (GeomSequence sequence : getMe().getModel().geom()) {
      if (sequence.getSDim() == 3) {
        collectWorkPlaneRefs(sequence, workPlaneRefs);
      }
    }
    HashMap relinked = new HashMap();
    ((GeomListMethod)getContainer()).doLinkOrRelink((GeomSubsequence)getMe(), loadedModel, getMe().filename(), tag, null, true, true, null, relinked);
    ((GeomListMethod)getContainer()).cleanLinkedSequences();
    ((GeomListMethod)getContainer()).updateOtherSequencesAfterRelink(relinked, workPlaneRefs);
    
    notifyUnitSystemChanged();
  }
  
  /**
   * Loads the part file as a model under a fresh unique tag, relinks from it and wraps any
   * IOException in FlException. The finally block removes the temporary model whenever loading
   * succeeded, even if the relink then throws.
   */
  public void relink()
  {
    Model loadedModel = null;
    String modelTag = ModelInternalUtil.uniquetag("linksubseq");
    try
    {
      loadedModel = GeomSequenceUtil.loadPartModel(getModel(), getMe().filename(), modelTag);
      relinkFromLoadedModel(loadedModel);
    } catch (IOException exception) {
      throw new FlException(exception);
    }
    finally {
      if (loadedModel != null) {
        ModelInternalUtil.remove(modelTag);
      }
    }
  }
  
  /**
   * Copies the sequence with the given tag from sourceModel into this subsequence. labels must not
   * be null, because it is written to below; a null copiedSubsequences is replaced by an empty
   * map. Referenced subsequences are linked first, so the copy can map calls to them.
   */
  void linkSequenceFromModel(Model sourceModel, String filename, String sequenceTag, HashMap<String, String> tagMap, boolean updateFileInfo, Map<GeomSubsequence, GeomSubsequence> copiedSubsequences, Map<String, String> labels, boolean onlyIfUnchanged)
  {
    // The node group is captured before the copy replaces the content, and it is put back when
    // file info is updated.
    NodeGroup nodeGroup = getMe().getNodeGroup();
    
    GeomSequence sequence = sourceModel.geom(sequenceTag);
    if (copiedSubsequences == null) {
      copiedSubsequences = new HashMap<>();
    }
    linkReferencedSubsequences(sequence, filename, tagMap, updateFileInfo, copiedSubsequences, labels);
    
    copyParamsAndFuncs(sourceModel, sequence);
    
    // The build number is read before the copy and written back plus one; for example, 4 becomes
    // 5, whatever the copy and reinitialisation did to it.
    int buildNumber = getMe().getBuildNumber();
    HashMap workPlaneMap = new HashMap();
    sequence.geomSubCopy((GeomSubsequence)getMe(), copiedSubsequences, workPlaneMap);
    getMe().reInitialize(ReInitInfo.allChildren);
    resetLinearFeatures();
    refreshFeatures();
    
    getMe().setBuildNumber(buildNumber + 1);
    
    updateSubsequenceCalls(labels);
    
    GeomListMethod.updateWorkPlaneReferencesAfterRelink(getModel(), workPlaneMap);
    
    // Records source-to-copy so later links in the same operation reuse this subsequence; this
    // cast requires the source sequence to be a GeomSubsequence.
    copiedSubsequences.put((GeomSubsequence)sequence, (GeomSubsequence)getMe());
    
    labels.put(getEntityTag(), getMe().label());
    
    // For a part variant the label-in-file is empty and the new label is the source model's title;
    // otherwise it is the stored label-in-file and the source sequence's label.
    updateLabel(sequence.partVariant() ? "" : getMe().getLabelInFile(), sequence.partVariant() ? ModelInternalUtil.getModelTitle(sourceModel, filename) : sequence.label(), onlyIfUnchanged);
    
    if (updateFileInfo) {
      getMe().partVariant(false);
      // A source that was itself loaded from a file passes its file info on as it is. Otherwise
      // the info comes from the source sequence, falling back to the model's version and comments
      // when the sequence's own are empty.
      if (sequence.loaded())
      {
        getMe().setLabelInFile(sequence.labelInFile());
        getMe().setVersionInFile(sequence.versionInFile());
        getMe().setModifyTimeInFile(((GeomSubsequence)sequence).getModifyTimeInFile());
        getMe().setCommentsInFile(sequence.commentsInFile());
      } else {
        getMe().setLabelInFile(sequence.label());
        String version = sequence.version();
        if ((version == null) || (version.isEmpty())) {
          version = sourceModel.version();
        }
        // A version that is still null after the fallback is stored as an empty string.
        getMe().setVersionInFile(version != null ? version : "");
        
        getMe().setModifyTimeInFile(GeomSequenceUtil.getModifyTime(sourceModel));
        
        String comments = sequence.comments();
        if (comments.isEmpty()) {
          comments = sourceModel.comments();
        }
        
        getMe().setCommentsInFile(comments);
      }
      
      ((GeomSubsequenceDb)getMe()).restoreNodeGroup(nodeGroup);
    }
    
    if (updateFileInfo)
    {
      String imagePath = "";
      // A thumbnail is copied only when the source model has no model nodes, the source sequence
      // is not loaded and this subsequence is not indirectly linked. Otherwise imagePath stays
      // empty, and that empty path is what gets set.
      if ((sourceModel.modelNode().size() == 0) && (!sequence.loaded()) && (!((GeomSubsequence)getMe()).isIndirectlyLinked()))
      {
        String thumbnailPath = sourceModel.getModelThumbNailPathServer(false);
        if ((thumbnailPath != null) && (!thumbnailPath.isEmpty())) {
          File thumbnailFile = new File(thumbnailPath);
          if (thumbnailFile.exists()) {
            try {
              // The thumbnail is copied into a new temporary file, so the stored server path never
              // refers to the source model's own thumbnail file.
              File imageFile = SystemUtil.createTempFile("partimage.png");
              FlFileUtil.copyFile(thumbnailFile, imageFile);
              imagePath = imageFile.getAbsolutePath();
            } catch (IOException exception) {
              throw new FlException(exception);
            }
          }
        }
      }
      ((GeomSubsequence)getMe()).setImageFileServer(imagePath, true);
      
      ((GeomSubsequence)getMe()).getImageFileClient();
    }
    // Without a file-info update, a 3D subsequence gets one new view, flagged as new, for each
    // work-plane feature.
    if ((!updateFileInfo) && (getMe().getSDim() == 3)) {
      for (GeomFeature feature : getMe().feature()) {
        if ((feature instanceof WorkPlaneFeature))
        {
          ViewList viewList = getModel().view();
          viewList.create(viewList.uniquetag("view"), getEntityTag(), feature.tag()).setIsNew(true);
        }
      }
    }
  }
  
  /**
   * The search covers the sequence plus the geometry behind each of its work-plane features. Used
   * parameters are copied against a snapshot of the current global parameters. A function is
   * copied only if it is global (its model is empty), is used, and not all of its function names
   * are already active; its new tag is a unique tag built from the original tag with its number
   * suffix stripped.
   */
  private void copyParamsAndFuncs(Model sourceModel, GeomSequence sequence)
  {
    HashSet sequences = new HashSet();
    sequences.add(sequence);
    for (PropFeature feature : sequence.feature()) {
      if ((feature instanceof WorkPlaneFeature)) {
        sequences.add(((WorkPlaneFeature)feature).geom());
      }
    }
    HashSet usedItems = new HashSet();
    HashSet usedParams = new HashSet();
    HashSet usedFuncs = new HashSet();
    sequence.paramDatabase().findParamFuncUsedByGeomSeq(sequences, usedItems, usedParams, usedFuncs);
    
    HashMap currentParams = new HashMap();
    for (String name : getModel().param().varnames()) {
      currentParams.put(name, getModel().param().get(name));
    }
    copyUsedParams(getModel().param(), sourceModel.param(), usedParams, currentParams, true);
    
    Set activeFuncNames = getModel().func().method().getActiveGlobalFuncNames();
    
    for (PropFeature func : sourceModel.func()) {
      if ((func.model().isEmpty()) && (usedFuncs.contains(func)) && 
        (!activeFuncNames.containsAll(Arrays.asList(((IFunctionOperation)func.getOperation()).getFunctionNames(func)))))
      {
        String newTag = getModel().func().uniquetag(FlStringUtil.stripNumberSuffix(func.tag()));
        getModel().func().copyFromModel(newTag, func.tag(), sourceModel.tag());
      }
    }
  }
  
  /**
   * True when any loaded subsequence in the same container has a PartInstance feature whose "part"
   * value equals this entity's tag and is not "local".
   */
  public boolean isReferenced()
  {
    for (GeomSequence sequence : (List<GeomSequence>)((GeomList)getMe().getContainer()).getAllGeomSequences()) {
      if ((sequence.isSubsequence()) && (sequence.loaded()))
      {
        for (PropFeature feature : sequence.feature()) {
          if (feature.getOperationID().equals("PartInstance")) {
            String part = feature.getString("part");
            if ((!"local".equals(part)) && (getEntityTag().equals(part)))
              return true;
          }
        }
      }
    }
    return false;
  }
  
  // Sets a new label unless asked to keep a label the user has changed from the original one.
  private void updateLabel(String labelInFile, String newLabel, boolean onlyIfUnchanged)
  {
    // Trace with original label "Bracket": "Link: Bracket (2)" loses its prefix, which leaves the
    // suffix " (2)", then "(2)" and the integer "2", so it is relabelled. "Bracket custom" has a
    // suffix not ending in ")" and keeps its label. An empty original label falls back to
    // labelInFile.
    boolean relabel = !onlyIfUnchanged;
    if (onlyIfUnchanged) {
      String originalLabel = getMe().getOriginalLabel();
      if (originalLabel.isEmpty()) {
        originalLabel = labelInFile;
      }
      
      String currentLabel = getMe().label();
      if (currentLabel.startsWith("Link: ")) {
        currentLabel = currentLabel.substring(6);
      }
      
      if (currentLabel.equals(originalLabel)) {
        relabel = true;
      }
      else if (currentLabel.startsWith(originalLabel)) {
        String suffix = currentLabel.substring(originalLabel.length());
        
        if (suffix.endsWith(")")) {
          if (suffix.startsWith(" ")) {
            suffix = suffix.substring(1);
          }
          
          if ((suffix.startsWith("(")) && (isInteger(suffix.substring(1, suffix.length() - 1))))
            relabel = true;
        }
      }
    }
    // The original label is always updated to the new one, even when the current label is kept, so
    // the next check compares against the latest source label.
    getMe().setOriginalLabel(newLabel);
    if (relabel) {
      String uniqueLabel = newLabel;
      
      // Only labels of other sequences in the container that are visible in the GUI count. A taken
      // label gets the smallest free " (i)" from 1: with "Bracket" and "Bracket (1)" in use, the
      // result is "Bracket (2)".
      Set<String> usedLabels = new HashSet<>();
      for (GeomSequence sequence : (GeomList<GeomSequence>)(GeomList)getMe().getContainer()) {
        if ((!getMe().equals(sequence)) && (!sequence.isInvisibleInGui()))
        {
          usedLabels.add(sequence.label());
        }
      }
      if (usedLabels.contains(uniqueLabel)) {
        int i = 1;
        while (usedLabels.contains(uniqueLabel + " (" + i + ")"))
        {
          i++;
        }
        uniqueLabel = uniqueLabel + " (" + i + ")";
      }
      
      label(uniqueLabel);
    }
  }
  
  /**
   * Renames only the referenced subsequences that are indirectly linked and whose filename equals
   * oldFilename; oldFilename must not be null.
   */
  public void updateFilenames(String oldFilename, String newFilename)
  {
    LinkedHashSet references = getSubsequenceReferences(false);
    GeomList geomList = (GeomList)getMe().getContainer();
    for (String tag : (LinkedHashSet<String>)references) {
      GeomSubsequence subsequence = (GeomSubsequence)geomList.get(tag);
      if ((subsequence.isIndirectlyLinked()) && (oldFilename.equals(subsequence.filename()))) {
        subsequence.filename(newFilename);
      }
    }
  }
  
  /**
   * Uses Integer.parseInt, so "-3" counts as an integer but a value outside the int range or one
   * with spaces does not.
   */
  private static boolean isInteger(String text)
  {
    try
    {
      Integer.parseInt(text);
      return true;
    } catch (NumberFormatException exception) {}
    return false;
  }
  
  /**
   * The unit system is the length unit string joined to the angular unit string. The model's
   * global parameters come last, taken column by column from the two rows that getParameters
   * returns.
   */
  public void updateParamDatabase()
  {
    GeomSequence me = getMe();
    IParamDatabase database = paramDatabase();
    database.setUnitSystem(me.getLengthUnit() + me.getAngularUnit());
    me.inputParam().addParametersToDatabase(database);
    me.localParam().addParametersToDatabase(database);
    String[][] parameters = me.getModel().getParamDatabase().getParameters();
    for (int i = 0; i < parameters[0].length; i++) {
      database.addParameter(parameters[0][i], parameters[1][i], false, true);
    }
  }
  
  public boolean allowEvaluationErrors()
  {
    return false;
  }
  
  /**
   * Recurses into both the local and the stored local subsequence of each call feature. Every
   * feature is cast to GeomFeature.
   */
  public static void collectWorkPlaneRefs(GeomSequence sequence, Map<PropValue, StringPair<String, String>> refs)
  {
    for (PropFeature feature : sequence.feature()) {
      ((GeomFeature)feature).getOperation().collectWorkPlaneRefs(refs);
      if ((feature instanceof GeomSubsequenceCallFeature)) {
        GeomSubsequenceCallFeature callFeature = (GeomSubsequenceCallFeature)feature;
        GeomSubsequence localSubsequence = callFeature.getLocalSubsequence();
        if (localSubsequence != null)
          collectWorkPlaneRefs(localSubsequence, refs);
        GeomSubsequence storedLocalSubsequence = callFeature.getStoredLocalSubsequence();
        if (storedLocalSubsequence != null) {
          collectWorkPlaneRefs(storedLocalSubsequence, refs);
        }
      }
    }
  }
  
  /**
   * Zero means no time and gives an empty string; any other value is formatted as date and time in
   * DateFormat.MEDIUM style for the default locale.
   */
  public static String getDateString(long time)
  {
    if (time == 0L)
      return "";
    return DateFormat.getDateTimeInstance(2, 2).format(new Date(time));
  }
  
  @Override
  public String label()
  {
    // Entity names starting with "partdescr_" or "geomdescr_" take the first entry of their
    // description file, with null becoming ""; other names are localised after the percent sign.
    String entityName = getMe().getEntityName();
    if ((entityName.startsWith("partdescr_")) || (entityName.startsWith("geomdescr_"))) {
      String description = FileManagerUtil.readDescription(FileManagerUtil.getDescriptionPath(entityName))[0];
      if (description == null)
        description = "";
      return description;
    }
    return FlLocale.localizeAfterPercent(entityName);
  }
  
  /**
   * In a local session nothing is stored. Otherwise the current session's previous client file is
   * deleted if it is non-empty and differs from the new one, and the new file replaces it in the
   * map.
   */
  public void setImageFileClient(String clientFile, Map<String, String> clientFiles)
  {
    if (!FileManagerUtil.isLocalSession()) {
      String oldFile = clientFiles.get(SystemUtil.getCurrentSessionToken());
      if ((oldFile != null) && (oldFile.length() > 0) && (!oldFile.equals(clientFile))) {
        FileManagerUtil.deleteClientFile(oldFile, FileOpFlags.DEFAULT);
      }
      clientFiles.put(SystemUtil.getCurrentSessionToken(), clientFile);
    }
  }
  
  /**
   * With deleteOld, the previous server file is deleted from disk when it is non-empty and differs
   * from the new path. Clearing the map drops every session's client file, so the next
   * getImageFileClient builds one again.
   */
  public void setImageFileServer(String serverFile, boolean clearClientFiles, Map<String, String> clientFiles, boolean deleteOld)
  {
    if (deleteOld) {
      String oldFile = getMe().getImageFileServerInternal();
      if ((oldFile != null) && (oldFile.length() > 0) && (!oldFile.equals(serverFile))) {
        new File(oldFile).delete();
      }
    }
    getMe().setImageFileServerInternal(serverFile);
    if (clearClientFiles) {
      clientFiles.clear();
    }
  }
  
  /**
   * The client file for the current session is created on first request: it is uploaded from the
   * server file and cached in the map. The result is "" when there is no server path or the file
   * does not exist.
   */
  public String getImageFileClient(Map<String, String> clientFiles)
  {
    String clientFile = clientFiles.get(SystemUtil.getCurrentSessionToken());
    if (clientFile == null) {
      String serverFile = getMe().getImageFileServerInternal();
      if (serverFile != null) {
        File file = new File(serverFile);
        if (file.exists()) {
          String extension = FlFileUtil.getExtension(serverFile);
          clientFile = ImageTokenService.getInstance().createClientFile(extension);
          
          FileManagerUtil.uploadFile(file, clientFile, getEntityTag(), false);
          clientFiles.put(SystemUtil.getCurrentSessionToken(), clientFile);
        }
      }
    }
    if (clientFile == null)
      return "";
    return clientFile;
  }
  
  @Override
  public IParamDatabase getParentDatabase()
  {
    return getMe().getModel().getParamDatabase();
  }
}
