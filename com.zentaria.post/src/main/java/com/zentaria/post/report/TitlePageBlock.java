/*
 * A title page operation that keeps the feature's name and its title property in step. It
 * registers one handler for attribute changes and one for changes to title, and each handler
 * copies the changed value to the other side. The syncingName flag stops a rename made by the
 * title sync from being copied back into title. At construction of its list it is inserted at
 * position 0 of a ReportFeatureList parent, its only block is a front matter block, and it adds
 * the referenced title image, if any, as an image entry in the default format.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportImageFormat;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;

public class TitlePageBlock extends EventBlock {
  // set while the title is copied to the name, so the name change is not copied back
  private boolean syncingName;
  public TitlePageBlock(String tag) {
    super(tag);
  }
  public String getShortName() {
    return "tp";
  }
  public String getDescription() {
    return "Title_page";
  }
  @Override
  protected PostBlock[] createBlocks() {
    ArrayList list = new ArrayList();
    list.add(new ReportBlocks.FrontMatterBlock());
    return (PostBlock[])list.toArray(new PostBlock[0]);
  }
  @Override
  public int getInsertPosition(ReportFeatureList parent) {
    return 0;
  }
  @Override
  protected void addOperationEventHandlers(ModelEventManager eventMgr, PropFeature op) {
    // Each handler is registered with a tag, and the tag carried by the event selects the branch
    // in the handleEvent methods below.
    eventMgr.addEntityEventHandler(op, ENTITY_EVENT_TYPES.ATTRIBUTE, 10, op, "Name_changed", false);
    eventMgr.addPropertyEventHandler(op, PROPERTY_EVENT_TYPES.PROPERTY, "title", op, "Title_changed", false);
  }
  @Override
  public void handleEvent(ModelEntityEvent e) {
    if ("Name_changed".equals(e.getTag())) {
      // Only events tagged Name_changed are handled, and the new value is cast to String before it
      // is written to title.
      if (!this.syncingName) ((PropFeature)e.getObject()).set("title", (String)e.getNewValue());
    }
  }
  @Override
  public void handleEvent(PropertyEvent e) {
    // A Title_changed event renames the feature to its current title.
    if ("Title_changed".equals(e.getTag())) syncTitleToName((ReportFeature)e.getObject());
  }
  private void syncTitleToName(ReportFeature feat) {
    // The flag is cleared in finally, so a rename that throws does not leave later name changes
    // ignored.
    this.syncingName = true;
    try {
      feat.name(feat.getString("title"));
    } finally {
      this.syncingName = false;
    }
  }
  @Override
  public void collectEntries(ArrayList<ImageEntry> entries) {
    // The entry is named titleimage plus a dot and the extension, e.g. titleimage.png, using
    // ReportImageFormat.DEFAULT rather than the report's format; a missing reference adds nothing.
    ResultFeature image = (ResultFeature)this.resultFeature.getReference("titleimage");
    if (image != null) {
      Object analysis = null;
      entries.add(new ImageEntry(image, new StringBuilder("titleimage.").append(ReportUtil.getImageExtension((ReportFeature)this.resultFeature)).toString(), ReportImageFormat.DEFAULT, ReportOperationID.getID(getID())));
    }
  }
}
