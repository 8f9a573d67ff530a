/*
 * Node-backed part of a geometry sequence, which is either local or loaded from a file, as the
 * "linked" flag records. Most getters and setters read or write node data directly, while the
 * public file-metadata accessors throw FlException unless the part is loaded. The changes
 * partVariant, filename, tagInFile and reload run inside a history log handle that is closed in
 * finally. Two pieces of state live only in memory: a lazily built parameter database, released in
 * disposeThis, and a map of image file clients that is passed to the method object. Copy and paste
 * go to the method object for loaded parts and to the superclass otherwise.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GeomManagerNative;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.GeomSubsequenceMethod;
import com.zentaria.model.method.internal.IGeomSubsequenceInternal;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.ParameterManager;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeomSubsequenceDb
  extends GeomSequenceDb
  implements GeomSubsequence, IGeomSubsequenceInternal
{
  /**
   * Created on the first getParamDatabase call and disposed in disposeThis only if it was ever
   * created.
   */
  private IParamDatabase paramDatabase = null;
  /**
   * Kept per instance rather than on the node; each image-file call hands it to the method object,
   * which reads or updates it.
   */
  private final Map<String, String> imageFileClients = new HashMap<>();
  
  public GeomSubsequenceDb(Node node)
  {
    super(node);
  }
  
  @Override
  public GeomSubsequenceMethod method()
  {
    return (GeomSubsequenceMethod)resolveMethod();
  }
  
  @Override
  public void doInitialize()
  {
    // The superclass initializes first. Then the geomManagerNative child is made to exist before
    // getGeomManagerRaw is called, because geomManagerNative() only looks the child up and does
    // not create it; the returned value is discarded.
    super.doInitialize();
    getOrCreateChild("geomManagerNative", "GeomManagerNative");
    geomManagerNative().getGeomManagerRaw();
  }
  
  @Override
  public IParamDatabase getParamDatabase()
  {
    if (paramDatabase == null) {
      // Built once from the model, its unit converter and the method object; later calls return
      // the same instance.
      paramDatabase = ParameterManager.create(getModel(), getUnitConverter(), method());
    }
    return paramDatabase;
  }
  
  @Override
  public ModelParam inputParam()
  {
    return (ModelParam)getOrCreateChild("inputParam", "ModelParam");
  }
  
  @Override
  public ModelParam paramLocalOrGlobal()
  {
    // Always returns the local parameter child and never falls back to a global one.
    return localParam();
  }
  
  @Override
  public ModelParam localParam()
  {
    return (ModelParam)getOrCreateChild("localParam", "ModelParam");
  }
  
  @Override
  public GeomManagerNative geomManagerNative()
  {
    return (GeomManagerNative)getChildEntity("geomManagerNative");
  }
  
  @Override
  public GeomSequence partVariant(boolean partVariant)
  {
    ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, Boolean.valueOf(partVariant));Throwable primary = null;
    try
    {
      // The flag is written inside the log, and completeLog(this) returns this subsequence as the
      // result.
      node.dSet("partVariant", Boolean.valueOf(partVariant));
      GeomSequence sequence = (GeomSequence)handle.completeLog(this);
      return sequence;
    }
    catch (Throwable thrown)
    {
      primary = thrown;throw thrown;
    }
    finally
    {
      if (handle != null) {
        if (primary != null) {
          try
          {
            handle.close();
          }
          catch (Throwable suppressed)
          {
            primary.addSuppressed(suppressed);
          }
        } else {
          handle.close();
        }
      }
    }
  }
  
  @Override
  public boolean partVariant()
  {
    return ((Boolean)node.dGet("partVariant")).booleanValue();
  }
  
  @Override
  public boolean loaded()
  {
    // loaded() is read from the "linked" data value, so setLinked is what switches a part between
    // loaded and local behaviour.
    return ((Boolean)node.dGet("linked")).booleanValue();
  }
  
  @Override
  public void setLinked(boolean linked)
  {
    node.dSet("linked", Boolean.valueOf(linked));
  }
  
  @Override
  public boolean isIndirectlyLinked()
  {
    // True only when the part is loaded and the indirectlyLinked flag is set; an unloaded part
    // reports false whatever that flag holds.
    if ((loaded()) && (((Boolean)node.dGet("indirectlyLinked")).booleanValue())) {
      return true;
    }
    return false;
  }
  
  @Override
  public void setIndirectlyLinked(boolean indirectlyLinked)
  {
    node.dSet("indirectlyLinked", Boolean.valueOf(indirectlyLinked));
  }
  
  @Override
  public String filename()
  {
    if (!loaded()) {
      throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }
    return getFilename();
  }
  
  @Override
  public void filename(String filename)
  {
    // Checked before the history log opens, so calling this on an unloaded part throws without
    // creating a log entry.
    if (!loaded()) {
      throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }
    ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, filename);Throwable primary = null;
    try
    {
      // The old name is read before it is overwritten, so updateFilenames receives both names;
      // e.g. a rename from "a" to "b" passes ("a", "b").
      String oldFilename = getFilename();
      setFilename(filename);
      method().updateFilenames(oldFilename, filename);
      handle.completeLog();
    }
    catch (Throwable thrown)
    {
      primary = thrown;throw thrown;
    }
    finally
    {
      if (handle != null) {
        if (primary != null) {
          try
          {
            handle.close();
          }
          catch (Throwable suppressed)
          {
            primary.addSuppressed(suppressed);
          }
        } else {
          handle.close();
        }
      }
    }
  }
  
  /**
   * Unlike filename(), this raw accessor has no loaded check.
   */
  public String getFilename()
  {
    return (String)node.dGet("filename");
  }
  
  @Override
  public void setFilename(String filename)
  {
    node.dSet("filename", filename);
  }
  
  @Override
  public String labelInFile()
  {
    if (!loaded()) {
      throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }
    return getLabelInFile();
  }
  
  @Override
  public String getLabelInFile()
  {
    return (String)node.dGet("labelInFile");
  }
  
  @Override
  public void setLabelInFile(String label)
  {
    node.dSet("labelInFile", label);
  }
  
  @Override
  public String tagInFile()
  {
    if (!loaded()) {
      throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }
    return getTagInFile();
  }
  
  @Override
  public String getTagInFile()
  {
    return (String)node.dGet("tagInFile");
  }
  
  @Override
  public GeomSequence tagInFile(String tag)
  {
    // As with filename, the loaded check comes before the log, and the tag is then stored with the
    // subsequence returned from completeLog.
    if (!loaded()) {
      throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }
    ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag);Throwable primary = null;
    try
    {
      node.dSet("tagInFile", tag);
      GeomSequence sequence = (GeomSequence)handle.completeLog(this);
      return sequence;
    }
    catch (Throwable thrown)
    {
      primary = thrown;throw thrown;
    }
    finally
    {
      if (handle != null) {
        if (primary != null) {
          try
          {
            handle.close();
          }
          catch (Throwable suppressed)
          {
            primary.addSuppressed(suppressed);
          }
        } else {
          handle.close();
        }
      }
    }
  }
  
  @Override
  public String versionInFile()
  {
    if (!loaded()) {
      throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }
    return (String)node.dGet("versionInFile");
  }
  
  @Override
  public void setVersionInFile(String version)
  {
    node.dSet("versionInFile", version);
  }
  
  @Override
  public long getModifyTimeInFile()
  {
    // The stored value is unboxed as a Long; dateModifiedInFile formats it through
    // GeomSubsequenceMethod.getDateString.
    return ((Long)node.dGet("modifyTimeInFile")).longValue();
  }
  
  @Override
  public String dateModifiedInFile()
  {
    if (!loaded()) {
      throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }
    return GeomSubsequenceMethod.getDateString(getModifyTimeInFile());
  }
  
  @Override
  public void setModifyTimeInFile(long modifyTime)
  {
    node.dSet("modifyTimeInFile", Long.valueOf(modifyTime));
  }
  
  @Override
  public String commentsInFile()
  {
    if (!loaded()) {
      throw new FlException("Method_is_only_applicable_for_loaded_parts");
    }
    return (String)node.dGet("commentsInFile");
  }
  
  @Override
  public void setCommentsInFile(String comments)
  {
    node.dSet("commentsInFile", comments);
  }
  
  @Override
  public String getOriginalLabel()
  {
    return (String)node.dGet("originalLabel");
  }
  
  @Override
  public void setOriginalLabel(String label)
  {
    node.dSet("originalLabel", label);
  }
  
  @Override
  public void setImageFileClient(String imageFile)
  {
    method().setImageFileClient(imageFile, imageFileClients);
  }
  
  @Override
  public String getImageFileClient()
  {
    // In server-file mode the client accessor returns the server path, including the "" default,
    // instead of asking the method object.
    if (FileManagerUtil.useServerFiles()) {
      return getImageFileServer();
    }
    return method().getImageFileClient(imageFileClients);
  }
  
  @Override
  public void setImageFileServer(String imageFile, boolean flag)
  {
    // The client map is passed so the method object can update it with the server file; the last
    // argument is fixed at false here.
    method().setImageFileServer(imageFile, flag, imageFileClients, false);
  }
  
  @Override
  public String getImageFileServer()
  {
    String imageFile = getImageFileServerInternal();
    // A missing server path is returned as "" rather than null; the Internal getter exposes the
    // raw value.
    return imageFile == null ? "" : imageFile;
  }
  
  @Override
  public String getImageFileServerInternal()
  {
    return (String)node.dGet("imageFileServer");
  }
  
  @Override
  public void setImageFileServerInternal(String imageFile)
  {
    node.dSet("imageFileServer", imageFile);
  }
  
  @Override
  public String getImageName()
  {
    return (String)node.dGet("imageName");
  }
  
  @Override
  public void setImageName(String imageName)
  {
    node.dSet("imageName", imageName);
  }
  
  @Override
  protected String doGetDefaultName()
  {
    // Returns the key "Loaded_part" or "Part" depending on the linked flag; docMarkerText below
    // switches the same way.
    return loaded() ? "Loaded_part" : "Part";
  }
  
  @Override
  protected String docMarkerText()
  {
    return loaded() ? "GeomSubsequenceLinked" : "GeomSubsequence";
  }
  
  @Override
  public void reload()
  {
    ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);Throwable primary = null;
    try
    {
      // Relinking runs inside the history log, so a failure still closes the handle, with any
      // close failure attached as suppressed.
      method().relink();
      handle.completeLog();
    }
    catch (Throwable thrown)
    {
      primary = thrown;throw thrown;
    }
    finally
    {
      if (handle != null) {
        if (primary != null) {
          try
          {
            handle.close();
          }
          catch (Throwable suppressed)
          {
            primary.addSuppressed(suppressed);
          }
        } else {
          handle.close();
        }
      }
    }
  }
  
  @Override
  public void relinkFromLoadedModel(Model model)
  {
    method().relinkFromLoadedModel(model);
  }
  
  public void restoreNodeGroup(NodeGroup group)
  {
    // Thin public wrapper that assigns the given group through assignNodeGroup.
    assignNodeGroup(group);
  }
  
  @Override
  public boolean isReferenced()
  {
    return method().isReferenced();
  }
  
  @Override
  public void disposeThis()
  {
    // The superclass disposes first; the parameter database is released only if getParamDatabase
    // ever built it.
    super.disposeThis();
    if (paramDatabase != null) {
      paramDatabase.dispose();
    }
  }
  
  @Override
  public void collectObjectsToCopy(Collection<PrimitiveModelEntity> objects, CopyPasteInfo info)
  {
    // Loaded parts use the method object's copy rules, and local parts use the generic sequence
    // handling; handleReferencesInPaste below splits the same way.
    if (loaded()) {
      method().collectObjectsToCopy(objects, info);
    } else {
      super.collectObjectsToCopy(objects, info);
    }
  }
  
  @Override
  public void handleReferencesInPaste(ModelEntity entity, List<ModelEntity> list, CopyPasteInfo info)
  {
    if (loaded()) {
      method().handleReferencesInPaste(entity, list, info);
    } else {
      super.handleReferencesInPaste(entity, list, info);
    }
  }
}
