package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.LibraryNodeType;
import com.zentaria.model.util.ModelLoadUtil;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativeutil.runnable.ModelLoadTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Saves a reduced archive used for previews instead of a full model save.
 */
public class ZipMphPreviewSaver extends ZipMphSaver
{
  public ZipMphPreviewSaver(IStoredModel storedModel, SaveLoadFile saveLoadFile)
      throws IOException
  {
    super(storedModel, saveLoadFile, null, false);
  }
  
  /**
   * Saves a preview archive: the file version, an empty preview entry,
   * the model image, the model info file, the EMF model XML and the
   * library index.
   */
  @Override
  protected void doSave(ModelLoadTask saveTask) throws IOException
  {
    saveFileVersion(ModelTypes.FILE_VERSION); 
    
    // save an empty entry for the preview file
    addArchiveEntry("", "preview", new ByteArrayInputStream("".getBytes(StandardCharsets.UTF_8)), false);
    
    // save the standard model image
    ModelLoadUtil.saveStandardModelImage(getModel(),
                                         new ModelLoadUtil.SaveEntry()
                                         {
                                           @Override
                                           public void save(String entryName, String key, File file, boolean encrypt) throws IOException
                                           {
                                             addArchiveEntry(entryName, key, file, encrypt);
                                           }
                                         });
    
    // The info file is written with the PREVIEW node type, not the full-model type.
    saveModelInfoFile(LibraryNodeType.PREVIEW);  
    
    saveEMFModelXML();                              
    
    saveLibraryIndex();    
  }
}
