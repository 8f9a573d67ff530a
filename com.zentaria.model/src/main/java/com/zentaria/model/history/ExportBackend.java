/*
 * Shared state for export backends: the output writer, the model variable name, the target path
 * parts, the line being built, the last written line and the client line separator.
 */
package com.zentaria.model.history;

import com.zentaria.systemutils.SystemUtil;

import java.io.BufferedWriter;

public abstract class ExportBackend implements IExportBackend {

  protected BufferedWriter writer;
  protected String modelName;
  protected String parentFilePath;
  protected String fileName;
  protected StringBuilder lineBuffer = new StringBuilder();
  protected String previousLine = null;
  protected final String lineSeparator = SystemUtil.getClientLineSeparator();

}
