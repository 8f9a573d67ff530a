/*
 * Represents one group of a native material library as a tree node. It reads its name, materials
 * and subgroups from the JahmNativeLibrary held by its JahmMaterialLibrary. Each node registers
 * itself with that library when constructed, and collectMatchingIds walks the loaded children for
 * text searches.
 */
package com.zentaria.model.matlib;

import com.zentaria.nativemph.matlib.jahm.JahmNativeLibrary;

import java.util.Locale;
import java.util.Set;

public class JahmGroupNode
  extends MaterialGroupNode
{
  private int groupId = -1;

  JahmGroupNode(int jahmGroupId, JahmMaterialLibrary jml) {
    // The library must be set first, because the following lines reach the native library through
    // getLibrary. groupId is assigned before registering because registerGroupNode keys the map by
    // getId(), which would otherwise still be -1.
    setLibrary(jml);
    this.groupId = jahmGroupId;
    String label = ((JahmMaterialLibrary)this.getLibrary()).getNativeLibrary().getGroupName(jahmGroupId);
    setName(label);
    setDescription(label);
    
    ((JahmMaterialLibrary)getLibrary()).registerGroupNode(this);
  }

  public int getId() {
    return this.groupId;
  }

  @Override
  protected MaterialGroupNode.LoadState loadChildren() {
    JahmNativeLibrary lib = ((JahmMaterialLibrary)getLibrary()).getNativeLibrary();

    int[] matIds = lib.getMaterialIds(this.groupId);
    for (int matId : matIds) {
      addChild(new JahmMaterialNode(matId, (JahmMaterialLibrary)this.getLibrary()));
    }

    int[] groupIds = lib.getSubgroupIds(this.groupId);
    for (int groupId : groupIds) {
      JahmGroupNode child = new JahmGroupNode(groupId, (JahmMaterialLibrary)this.getLibrary());
      addChild(child);

      child.getChildren();
    }
    return MaterialGroupNode.LoadState.LOADED;
  }

  @Override
  public boolean hasChildren(boolean deep) {
    boolean result = false;
    JahmNativeLibrary lib = ((JahmMaterialLibrary)getLibrary()).getNativeLibrary();
    result = lib.getSubgroupIds(this.groupId).length > 0;
    if ((deep) && (!result)) {
      result = lib.getMaterialIds(this.groupId).length > 0;
    }
    return result;
  }

  @Override
  public String toString() {
    // For example, group 7 described as Steels gives "jahmgrp7: Steels".
    StringBuilder sb = new StringBuilder("jahmgrp");
    sb.append(this.groupId).append(": ").append(getDescription());
    return sb.toString();
  }

  /** Adds the ids of all materials below a group whose description, or an ancestor's, contains the token. */
  protected void collectMatchingIds(Set<Integer> matches, String token, boolean ancestorMatch) {
    // Once an ancestor has matched, the test is skipped and the match is passed down. The token
    // must already be lower case, since only the description is lowered here.
    if (!ancestorMatch) {
      ancestorMatch = getDescription().toLowerCase(Locale.ENGLISH).contains(token);
    }
    // Only children already held in the children map are visited. A material is added only when
    // this group or an ancestor matched. Any other child is cast to JahmGroupNode and searched
    // recursively.
    for (MaterialGroupNode mgn : this.children.values()) {
      if ((mgn instanceof JahmMaterialNode)) {
        if (ancestorMatch) {
          matches.add(Integer.valueOf(((JahmMaterialNode)mgn).getId())); continue;
        }
      }
      else
        ((JahmGroupNode)mgn).collectMatchingIds(matches, token, ancestorMatch);
    }
  }
}
