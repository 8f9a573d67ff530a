/*
 * Presents a native material library file as the root of a material tree and builds group and
 * material nodes from its ids. Group nodes register into an id-keyed map here.
 * registerMaterialNode fills a second map, which findMaterials uses to turn native search hits
 * into nodes.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativemph.matlib.jahm.JahmNativeLibrary;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.methods.FlLocale;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class JahmMaterialLibrary extends MaterialLibrary
{
  private final File libraryFile;
  private JahmNativeLibrary nativeLibrary;
  private final Map<Integer, JahmMaterialNode> materialNodes = new HashMap();
  private final Map<Integer, JahmGroupNode> groupNodes = new HashMap();

  JahmMaterialLibrary(String jahmLibraryFileName, boolean useSpecialLocale)
  {
    super(jahmLibraryFileName, true, useSpecialLocale);
    this.libraryFile = new File(jahmLibraryFileName);
    setName("zentaria_material_lib");
    String defDesc = "zentaria_material_library";
    // The description is localized through FlLocale only when useSpecialLocale is set; otherwise
    // the fixed key string is used.
    String desc = useSpecialLocale ? FlLocale.getString(defDesc, true) : defDesc;
    setDescription(desc);
    setReadOnly(true);
  }

  JahmNativeLibrary getNativeLibrary() {
    // The native library is opened on the first call and reused afterwards, so the file is not
    // read until the tree or a search needs it.
    if (this.nativeLibrary == null) {
      this.nativeLibrary = JahmNativeLibrary.open(this.libraryFile);
    }
    return this.nativeLibrary;
  }

  void registerMaterialNode(JahmMaterialNode jmatn) {
    // The map is keyed by id, so a later node with the same id replaces the earlier one.
    this.materialNodes.put(Integer.valueOf(jmatn.getId()), jmatn);
  }

  void registerGroupNode(JahmGroupNode jgn) {
    this.groupNodes.put(Integer.valueOf(jgn.getId()), jgn);
  }

  @Override
  protected LoadState loadChildren() {
    int rootId = getNativeLibrary().getRootGroupId();
    int[] matIds = getNativeLibrary().getMaterialIds(rootId);

    for (int matId : matIds) {
      addChild(new JahmMaterialNode(matId, this));
    }

    int[] groupIds = getNativeLibrary().getSubgroupIds(rootId);
    for (int groupId : groupIds) {
      JahmGroupNode child = new JahmGroupNode(groupId, this);
      addChild(child);

      child.getChildren();
    }
    return LoadState.LOADED;
  }

  @Override
  public boolean hasChildren(boolean deep) {
    return true;
  }

  @Override
  public List<MaterialNode> findMaterials(Map<String, String> wordMap) {
    // ensureLoaded runs first, so the tree is in place before group descriptions are walked and
    // hits are looked up.
    ensureLoaded();
    Set<Integer> resultIds = new HashSet<>();
    List result = new ArrayList();
    String name = wordMap.get("name");
    String uns = wordMap.get("uns");
    String din = wordMap.get("din");

    if ((name != null) && (name.length() > 0)) {
      // A name is matched in two ways: by a native wildcard search (steel becomes *steel*) and by
      // group descriptions, where every loaded material under a matching group counts as a hit.
      // Keys that are null or empty are skipped, and hits from all keys merge into one set, so
      // duplicates collapse.
      String wildcard = "*" + name + "*";
      resultIds.addAll(getNativeLibrary().search(wildcard, 1));
      for (Object gn : getChildren())
      {
        if (gn instanceof JahmGroupNode)
          ((JahmGroupNode)gn).collectMatchingIds(resultIds, name.toLowerCase(Locale.ENGLISH), false);
      }
    }

    if ((uns != null) && (uns.length() > 0)) {
      resultIds.addAll(getNativeLibrary().search(uns, 4));
    }
    if ((din != null) && (din.length() > 0)) {
      resultIds.addAll(getNativeLibrary().search(din, 2));
    }

    // Hits that are missing from the materialNodes cache are logged and dropped. The result order
    // follows the HashSet, not the search order.
    for (int material : resultIds) {
      if (this.materialNodes.containsKey(Integer.valueOf(material)))
        result.add((MaterialNode)this.materialNodes.get(Integer.valueOf(material)));
      else {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Unable to locate search hit JahmMaterial in material cache.");
      }
    }
    return result;
  }
}
