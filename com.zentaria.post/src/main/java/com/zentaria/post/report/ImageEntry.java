/*
 * Holds one image to be produced for a report: the model entity to render, its file name, the
 * image format and the report operation that asked for it. The collectEntries methods of the
 * report blocks build these, and the four fields are final and set once by the constructor.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.report.ReportImageFormat;

public class ImageEntry {
  private final ModelEntity entity;
  private final String name;
  private final ReportImageFormat format;
  private final ReportOperationID operationId;

  public ImageEntry(ModelEntity obj, String imageName, ReportImageFormat imageFormat, ReportOperationID opId)
  {
    this.entity = obj;
    this.name = imageName;
    this.format = imageFormat;
    this.operationId = opId;
  }
  public ReportOperationID getOperationId() {
    return this.operationId;
  }
  public ModelEntity getEntity() {
    return this.entity;
  }
  public String getName() {
    return this.name;
  }
  public ReportImageFormat getFormat() {
    return this.format;
  }
}
