/*
 * Saves a report template through the zip saver with no additional content and not as a resave,
 * but never locks the saved file to the model afterwards.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativemph.binary.BinaryFileHandle;

import java.io.File;
import java.io.IOException;

/** Saver for report template */
public class ZipReportTemplateSaver extends ZipMphSaver {

  public ZipReportTemplateSaver(IStoredModel m, SaveLoadFile file) throws IOException {
    super(m, file, null, false);

  }

  @Override
  protected void lockMphFile(BinaryFileHandle binaryMgr, File file) throws IOException {  }

}
