/*
 * List-level operations for parameter groups: tags are numbered from index 2, and reset copies
 * each group into a target list, creating missing tags first. Pasting a group chooses a free tag,
 * creates the group, moves in pasted references that belong to it, then copies the source group's
 * content into it.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.ModelParamGroupList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.util.methods.FlStringUtil;

public class ModelParamGroupListMethod<T extends ModelParamGroup> extends ModelEntityListMethod<T>
{
  public ModelParamGroupListMethod(PrimitiveModelEntity pm)
  {
    super(pm);
  }

  @Override
  public ModelParamGroupList<T> getMe() {
    return (ModelParamGroupList)getEntity();
  }
  @Override
  protected int initialTagIndex() {
    return 2;
  }

  public void createReset(ModelParamGroupList<? extends ModelParamGroup> target, boolean full)
  {
    createResetCommon(target, full);
    for (ModelParamGroup child : getMe())
    {
      if (!target.hasTag(child.tag())) {
        target.create(child.tag());
      }
      child.createReset(target.get(child.tag()), full);
    }
  }

  @Override
  protected String resolvePasteTag(ModelEntity src, String proposedTag, CopyPasteInfo info)
  {
    // Sources that are not parameter groups fall back to the default paste handling.
    if (!(src instanceof ModelParamGroup))
    {
      return super.resolvePasteTag(src, proposedTag, info);
    }
    ModelParamGroup mpg = (ModelParamGroup)src;
    String freeTag = src.tag();
    // The source tag is kept if it is free. Otherwise a unique tag is built from the tag with its
    // number suffix stripped.
    if (getMe().hasTag(freeTag)) {
      freeTag = getMe().uniquetag(FlStringUtil.stripNumberSuffix(freeTag));
    }
    String copiedPathPrefix = new StringBuilder().append(info.getCopiedPath(src)).append(":").toString();
    ModelParamGroup created = (ModelParamGroup)getMe().create(freeTag);
    for (CopiedPrimitiveObject pmo : info.getReferences(false))
    {
      if (pmo.isPasted()) {
        String varPrefixedTag = pmo.getTag();
        // A pasted reference belongs to this group when its tag starts with the copied path plus
        // ":". For source path "p:g1", a reference "p:g1:x" is moved into the new group as "x".
        if (varPrefixedTag.startsWith(copiedPathPrefix)) {
          created.move(varPrefixedTag.substring(copiedPathPrefix.length()));
        } 
      }
    }
    // The duplicate runs after the references are moved, and the tag actually used is returned to
    // the caller.
    mpg.createDuplicate(created);
    return freeTag;
  }
}
