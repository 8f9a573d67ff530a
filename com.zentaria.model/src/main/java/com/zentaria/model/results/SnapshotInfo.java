package com.zentaria.model.results;

import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.util.classes.ReportImageFormat;

/**
 * Stores information about a snapshot
 */
public class SnapshotInfo {

  /**
   * This field is declared Object because the last constructor accepts any entity type; callers
   * have to check the type before using it.
   */
  private final Object modelEntity;
  private final String filename;
  private float printWidth;
  private float printHeight;
  private int width;
  private int height;
  private int resolution;
  private int fontSize;
  private String key;

  private boolean zoomExtentsEnabled;
  private boolean epsCopyEnabled;
  private final ReportOperationID source;

  /**
   * Constructor for a snapshot based on a report image format
   * 
   * @param modelEntity
   *          the model entity to be snapped
   * @param filename
   *          the snapshot image file name
   * @param format
   *          the report image format for this snapshot
   * @param source
   *          the calling operation
   */
  public SnapshotInfo(ModelEntity modelEntity, String filename, ReportImageFormat format, ReportOperationID source) {
    // Every constructor first sets the same defaults: 96 for the resolution, 9 for the font size,
    // zero for the sizes and both flags off; the arguments then overwrite only the fields they
    // cover.
    this.printWidth = 0;
    this.printHeight = 0;
    this.width = 0;
    this.height = 0;
    this.resolution = 96;
    this.fontSize = 9;
    this.zoomExtentsEnabled = false;
    this.epsCopyEnabled = false;
    this.modelEntity = modelEntity;
    this.filename = filename;
    // With a format, both the print size and the pixel size come from it; a value of 0 is kept as
    // it is.
    this.printWidth = format.getPrintWidth();
    this.printHeight = format.getPrintHeight();
    this.width = format.getWidth();
    this.height = format.getHeight();
    this.source = source;
  }
  
  /**
   * Constructor for a selection snapshot based on a report image format
   * 
   * @param modelEntity
   *          the model entity to be snapped
   * @param filename
   *          the snapshot image file name
   * @param format
   *          the report image format for this snapshot
   * @param source
   *          the calling operation
   */
  public SnapshotInfo(LocalSelection modelEntity, String filename, ReportImageFormat format, ReportOperationID source) {
    this.printWidth = 0;
    this.printHeight = 0;
    this.width = 0;
    this.height = 0;
    this.resolution = 96;
    this.fontSize = 9;
    this.zoomExtentsEnabled = false;
    this.epsCopyEnabled = false;
    this.modelEntity = modelEntity;
    this.filename = filename;
    this.printWidth = format.getPrintWidth();
    this.printHeight = format.getPrintHeight();
    this.width = format.getWidth();
    this.height = format.getHeight();
    this.source = source;
  }

  public SnapshotInfo(ModelEntity modelEntity, String filename, float printWidth, float printHeight, int width, int height, ReportOperationID source) {
    this.printWidth = 0;
    this.printHeight = 0;
    this.width = 0;
    this.height = 0;
    this.resolution = 96;
    this.fontSize = 9;
    this.zoomExtentsEnabled = false;
    this.epsCopyEnabled = false;
    this.modelEntity = modelEntity;
    this.filename = filename;
    this.printWidth = printWidth;
    this.printHeight = printHeight;
    this.width = width;
    this.height = height;
    this.source = source;
  }

  public SnapshotInfo(ModelEntity modelEntity, String filename, float printWidth, float printHeight, ReportOperationID source) {
    this.printWidth = 0;
    this.printHeight = 0;
    this.width = 0;
    this.height = 0;
    this.resolution = 96;
    this.fontSize = 9;
    this.zoomExtentsEnabled = false;
    this.epsCopyEnabled = false;
    this.modelEntity = modelEntity;
    this.filename = filename;
    // Only the print size is given here, so width and height stay 0.
    this.printWidth = printWidth;
    this.printHeight = printHeight;
    this.source = source;
  }
  
  public SnapshotInfo(ModelEntity modelEntity, String filename, int width, int height, ReportOperationID source) {
    this.printWidth = 0;
    this.printHeight = 0;
    this.width = 0;
    this.height = 0;
    this.resolution = 96;
    this.fontSize = 9;
    this.zoomExtentsEnabled = false;
    this.epsCopyEnabled = false;
    this.modelEntity = modelEntity;
    this.filename = filename;
    // Only the pixel size is given here, so printWidth and printHeight stay 0.
    this.width = width;
    this.height = height;
    this.source = source;
  }

  public SnapshotInfo(Object modelEntity, String filename, ReportOperationID source) {
    this.printWidth = 0;
    this.printHeight = 0;
    this.width = 0;
    this.height = 0;
    this.resolution = 96;
    this.fontSize = 9;
    this.zoomExtentsEnabled = false;
    this.epsCopyEnabled = false;
    this.modelEntity = modelEntity;
    this.filename = filename;
    this.source = source;
  }

  public ReportOperationID getSource() {
    return source;
  }

  public Object getModelEntity() {
    return modelEntity;
  }

  public String getFilename() {
    return filename;
  }

  public float getPrintWidth() {
    return printWidth;
  }

  public float getPrintHeight() {
    return printHeight;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getResolution() {
    return resolution;
  }

  /**
   * Setters return this, so calls can be chained, as in setResolution(300).setFontSize(12).
   */
  public SnapshotInfo setResolution(int resolution) {
    this.resolution = resolution;
    return this;
  }

  public int getFontSize() {
    return fontSize;
  }

  public SnapshotInfo setFontSize(int fontSize) {
    this.fontSize = fontSize;
    return this;
  }
  
  public boolean zoomExtents() {
    return zoomExtentsEnabled;
  }
  
  public SnapshotInfo setZoomExtents(boolean zoomExtents) {
    this.zoomExtentsEnabled = zoomExtents;
    return this;
  }

  public boolean saveEPSCopy() {
    return epsCopyEnabled;
  }
  
  /**
   * Whether an EPS copy of the image should be saved
   * 
   * @param saveCopy
   *          true to save EPS image as well
   * @return This
   */
  public SnapshotInfo setSaveEPSCopy(boolean saveCopy) {
    this.epsCopyEnabled = saveCopy;
    return this;
  }

  /**
   * Sets a key by which this snapshot info can be reused
   * 
   * @param key
   *          The unique key for this snapshot
   * @return This
   */
  public SnapshotInfo setKey(String key) {
    this.key = key;
    return this;
  }

  /**
   * Returns the key for this snapshot info
   * 
   * @return The key
   */
  public String getKey() {
    return key;
  }
}
