package com.zentaria.model.util.saveload;

import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.util.classes.ModelFileLocation;

import java.io.File;

/** Load from server */
public class ZipReportTemplateServerLoader extends ZipReportTemplateLoader {

  /**
   * Constructor
   *
   * @param zipFileName name passed on to the loader
   * @param serverFile server location
   * @param mgr model manager
   */
  public ZipReportTemplateServerLoader(String zipFileName, File serverFile, ModelManager mgr) {
    // The file name is passed where the parent's first argument is a login request ID.
    super(zipFileName, new SaveLoadFile(serverFile), mgr);
  }

  @Override
  protected ModelFileLocation toUri(SaveLoadFile file) {
    // The location comes from the server path, not from a client path.
    return ModelFileLocation.fromPath(file.getAbsolutePath());
  }
}
