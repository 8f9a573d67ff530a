/*
 * Describes a node of a library tree: its tag, description, icon, size, type, locale and state
 * flags, with children looked up by tag. The nested add-in variant adds a tooltip, an import flag,
 * add-in info and a typed list of child nodes.
 */
package com.zentaria.model.util;

import com.zentaria.model.application.util.AddinInfo;

import java.util.List;

public interface ILibraryDataNode {
  String getDescription();

  String getTag();

  boolean isDirectory();

  String getIcon();

  boolean hasChildren(String childTag);

  boolean supportsChildren();

  String[] getChildTags();

  ILibraryDataNode getChild(String childTag);

  long getFileSize();

  LibraryNodeType getType();

  String getLocale();

  boolean isEnabled();

  boolean isActivateable();

  boolean isActive();

  /** Location of the corresponding PDF file */
  String getPdfLocation();

  interface IAddinLibraryDataNode extends ILibraryDataNode {
    String getToolTip();

    void imported(boolean aState);

    boolean isImported();

    AddinInfo getAddinInfo();

    List<IAddinLibraryDataNode> getChildNodes();
  }
}
