/*
 * Common base for the report operations. Binding a feature also keeps it as a ReportFeature. run
 * finds the report for the result feature and builds writer settings from its title page, table of
 * contents, numbering and stylesheet options. It then passes each active direct child of the
 * report to an XML or HTML writer, finishes the writer and writes the output, and resets
 * ReportHandlers afterwards. The class also answers where a new child goes, which sub-operations
 * are allowed and whether a feature lies in a report or a template, and it walks a report tree to
 * gather image entries from each node's collectEntries.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.post.PostOperation;
import com.zentaria.post.plot.PlotSupport;
import com.zentaria.report.HtmlOutput;
import com.zentaria.report.ReportHandlers;
import com.zentaria.report.ReportSettings;
import com.zentaria.report.ReportUtil;
import com.zentaria.report.XmlOutput;
import com.zentaria.report.handler.ReportHandler;
import com.zentaria.report.handler.SectionHandler;
import com.zentaria.report.writer.ReportWriter;
import com.zentaria.report.writer.html.HtmlReportWriter;
import com.zentaria.report.writer.xml.XmlReportWriter;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ReportOperation extends PostOperation
  implements IReportOperation
{
  /**
   * Set in bindFeature to the bound feature cast to ReportFeature, so binding any other kind of
   * feature throws ClassCastException.
   */
  protected ReportFeature reportFeature;

  public ReportOperation(String tag)
  {
    // Each operation takes its index from PlotSupport.nextIndex when it is constructed.
    super(tag, PlotSupport.nextIndex());
  }
  @Override
  protected void bindFeature(PropFeature f) {
    // The superclass binds first, so a failing cast happens only after that binding has run.
    super.bindFeature(f);
    reportFeature = (ReportFeature)f;
  }
  /**
   * Writes the report that ReportUtil.getReport returns for the result feature, not only this
   * node.
   */
  public void run() { ReportFeature report = ReportUtil.getReport((ReportFeature)this.resultFeature);
    String format = report.getString("format");
    Object writer = null;
    ReportSettings rptHeader = null;
    PropFeature orig = ReportUtil.getTitlePage(report);
    boolean showLogo = false;
    // showLogo stays false when there is no title page or the page lacks showlogo.
    if ((orig != null) && (orig.hasProperty("showlogo"))) showLogo = orig.getBoolean("showlogo");

    PropFeature levelFeat = ReportUtil.getTableOfContents(report);
    int titleLevel = 3;
    // Heading depth defaults to 3; a levels string that is not an integer makes Integer.valueOf
    // throw NumberFormatException.
    if ((levelFeat != null) && (levelFeat.hasProperty("levels"))) titleLevel = Integer.valueOf(levelFeat.getString("levels")).intValue();
    String filename = ReportUtil.getFileName(report);

    // The style preference is the default, and cssfile replaces it only when stylesheet is custom.
    String stylesheet = Preferences.getInstance().getPreference("results.report.reportstyle");
    String[] allowedEnums = { "none", "level1", "level2", "level3", "level4", "level5", "level6", "all" };
    // enumLevel is the position in allowedEnums, so none gives 0 and level3 gives 3.
    int enumLevel = ArrayUtil.indexOf(allowedEnums, report.getString("enumlevel"));
    // "all" numbers headings at every level
    if (enumLevel == 7) enumLevel = 999;

    if (report.getString("stylesheet").equals("custom")) stylesheet = report.getString("cssfile");

    // Only xml and html make a writer; XML never opens a browser, while HTML follows the
    // openinbrowser option.
    if (format.equals("xml")) { writer = new XmlReportWriter();
      rptHeader = new ReportSettings(new XmlOutput(filename), stylesheet, false, showLogo, enumLevel, titleLevel); }
    else if (format.equals("html")) { writer = new HtmlReportWriter();
      rptHeader = new ReportSettings(new HtmlOutput(filename), stylesheet, report.getBoolean("openinbrowser"), showLogo, enumLevel, titleLevel); }
    if (writer != null) {
      // The writer is filled, then finished, and only then written out with the settings.
      writeFeatures(report, (ReportWriter)writer);
      ((ReportWriter)writer).finish();
      ((ReportWriter)writer).write(rptHeader);
    }

    // Runs whether or not a writer was made.
    ReportHandlers.reset();
  }
  /**
   * Here writer is the report and rptFeat the output writer. Direct children are visited in list
   * order and inactive ones are skipped. A TITLEPAGE child adds a title page, a TOC child adds a
   * table of contents, and a SECTION child is cast to SectionHandler, which writes it; other
   * operations are skipped.
   */
  private static void writeFeatures(ReportFeature writer, ReportWriter rptFeat) {
    ReportFeatureList list = writer.feature();
    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      PropFeature feat = (PropFeature)iterator.next();
      if (!feat.isActive()) continue;
      ReportOperationID operation = ReportOperationID.getID(feat.getOperationID());

      ReportHandler operationClass = ReportHandlers.get(operation);
      switch (operation) {
      case TITLEPAGE: 
        rptFeat.addTitlePage((ReportFeature)feat);
        break;
      case TOC: 
        rptFeat.addTableOfContents();
        break;
      case SECTION: 
        SectionHandler sectionClass = (SectionHandler)operationClass;
        sectionClass.write((ReportFeature)feat, rptFeat);
      }
    }
  }
  /**
   * New children are appended at the end of the parent list; TitlePageBlock overrides this
   * overload to put its feature first.
   */
  public int getInsertPosition(ReportFeatureList parent) {
    return parent.size();
  }
  /**
   * Same append rule for the dbimodel list type.
   */
  public int getInsertPosition(com.zentaria.model.dbimodel.ReportFeatureList<?> parent) {
    return parent.size();
  }
  /**
   * The content is produced as the document is written.
   */
  public void generate() {
    run();
  }
  /**
   * The topmost report node above the feature (the feature itself at the top), or null if the
   * feature is no report node.
   */
  public com.zentaria.model.dbimodel.ReportFeature getTemplateRoot(com.zentaria.model.dbimodel.PropFeature feature) {
    com.zentaria.model.dbimodel.ReportFeature root = null;
    Object f = feature;
    // Each step climbs two containers, from a feature to its list and from the list to the owning
    // feature, until the result is null or not a ReportFeature; e.g. a section inside a report
    // yields the report.
    while (f instanceof com.zentaria.model.dbimodel.ReportFeature) {
      root = (com.zentaria.model.dbimodel.ReportFeature)f;
      com.zentaria.model.dbimodel.PrimitiveModelEntity list = root.getContainer();
      f = list == null ? null : list.getContainer();
    }
    return root;
  }
  public boolean isInReport(com.zentaria.model.dbimodel.PropFeature feature) {
    com.zentaria.model.dbimodel.ReportFeature root = getTemplateRoot(feature);
    // True only when the topmost report node has the REPORT operation ID.
    return root != null && ReportOperationID.REPORT.id().equals(root.getOperationID());
  }
  /**
   * In a report tree whose root is no report (a template).
   */
  public boolean isInTemplate(com.zentaria.model.dbimodel.PropFeature feature) {
    return getTemplateRoot(feature) != null && !isInReport(feature);
  }
  public String getDescription(com.zentaria.model.dbimodel.PropFeature feature) {
    return getDescription();
  }
  public com.zentaria.model.operations.OperationType getPropFeatureType(String type) {
    return com.zentaria.model.operations.OperationType.REPORT;
  }
  public int getSectionLevel(com.zentaria.model.dbimodel.PropFeature feature) {
    // Features that are not ReportFeatures count as level 0.
    return feature instanceof com.zentaria.model.dbimodel.ReportFeature ? ((com.zentaria.model.dbimodel.ReportFeature)feature).getSectionLevel() : 0;
  }
  public boolean isCommentFeature() {
    return false;
  }
  public boolean isDocumentationFeature() {
    // Documentation features are those whose ID appears in BASICDOCFEATURES.
    return ArrayUtil.contains(ReportOperationID.BASICDOCFEATURES, getID());
  }
  @Override
  public String[] getAllowedSubOperations() {
    // No child operations by default; ListBlock, ListItemBlock and TableGroupBlock override this.
    return ReportOperationID.NONE;
  }
  public boolean isExecutable() {
    return true;
  }
  public String getExecutionMessage() {
    // Inactive features give no message; otherwise the file name follows the #, e.g.
    // Wrote_report_x#out.html.
    if (!this.resultFeature.isActive()) return null;
    String fileName = ReportUtil.getFileName((ReportFeature)this.resultFeature);
    return "Wrote_report_x#" + fileName;
  }
  public boolean isModelFeature() {
    return false;
  }
  /**
   * Adds nothing by default; image-bearing operations override it.
   */
  public void collectEntries(ArrayList<ImageEntry> entries)
  {
  }
  /**
   * Pre-order and depth-first: each node adds its own entries before each child's subtree is
   * visited in list order. Every child must be a ReportFeature whose operation is a
   * ReportOperation, or the casts throw ClassCastException.
   */
  public static void collectAllEntries(ArrayList<ImageEntry> entries, ReportFeature report) {
    ((ReportOperation)report.getOperation()).collectEntries(entries);
    for (Iterator items = report.feature().iterator(); items.hasNext(); ) {
      PropFeature grandChild = (PropFeature)items.next();
      collectAllEntries(entries, (ReportFeature)grandChild);
    }
  }
}
