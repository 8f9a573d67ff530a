/*
 * A report operation for a mesh, built on ChildTableBlock, that appends a mesh block after the
 * inherited blocks. After creation it presets the child defaults and statistics options from the
 * report level, then lets ChildTableBlock run its own initialisation. For image collection it adds
 * one entry for the mesh sequence the feature refers to.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MeshBlock extends ChildTableBlock {
  public MeshBlock(String tag) {
    super(tag);
  }
  public String getShortName() {
    return "mesh";
  }
  public String getDescription() {
    return "Mesh";
  }
  @Override
  protected PostBlock[] createBlocks() {
    ArrayList list = new ArrayList();
    // Inherited blocks go first, so the mesh block comes last.
    list.addAll(Arrays.asList(super.createBlocks()));
    list.add(new ReportBlocks.MeshBlock());
    return (PostBlock[])list.toArray(new PostBlock[0]);
  }
  @Override
  public void postCreateInit(PropFeature feat) {
    // Each level sets its options before the superclass initialisation at the end runs; LOW turns
    // both options off, MEDIUM turns child defaults on and statistics off.
    switch(ReportUtil.getLevel((ReportFeature)feat)) {
    case LOW: 
      feat.set("childdefaults", new String[] { BooleanProp.OnOff.OFF.toString() });
      feat.set("includestats", new String[] { BooleanProp.OnOff.OFF.toString() });
      break;
    case MEDIUM: 
      feat.set("childdefaults", new String[] { BooleanProp.OnOff.ON.toString() });
      feat.set("includestats", new String[] { BooleanProp.OnOff.OFF.toString() });
      break;
    case HIGH: 
      // HIGH leaves includestats untouched, so it keeps the value it already had.
      feat.set("childdefaults", new String[] { BooleanProp.OnOff.ON.toString() });
      break;
    default: 
      // A level other than the three throws and stops initialisation before the superclass runs.
      throw new RuntimeException("Undefined report level");
    }
    super.postCreateInit(feat);
  }
  @Override
  public void collectEntries(ArrayList<ImageEntry> entries) {
    MeshSequence meshSeq = (MeshSequence)this.resultFeature.getReference("noderef");
    if (meshSeq != null) {
      Object analysis = null;
      // The name is mesh directly followed by the tag, a dot and the extension, e.g. tag m1 with
      // png gives meshm1.png; a missing noderef adds nothing.
      entries.add(new ImageEntry(meshSeq, new StringBuilder("mesh").append(meshSeq.getTag()).append(".").append(ReportUtil.getImageExtension((ReportFeature)this.resultFeature)).toString(), ReportUtil.getImageFormat((ReportFeature)this.resultFeature), ReportOperationID.getID(getID())));
    }
  }
}
