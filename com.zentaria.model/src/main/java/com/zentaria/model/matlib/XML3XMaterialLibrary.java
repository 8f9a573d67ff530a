package com.zentaria.model.matlib;

import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An object implementing access to libraries in the XML 3.x format.
 */
public class XML3XMaterialLibrary extends MaterialLibrary {
  
  /**
   * Handle to the root <tt>lib</tt> element in the <tt>DOM</tt> tree.
   */
  private XmlElement2 rootElement = null;
  
  /**
   * A table of group nodes indexed by their tag values. The table is used for direct lookup when
   * material nodes need to be placed in the correct group node.
   */
  private final Map<String, XML3XGroupNode> groupNodes = new HashMap<String, XML3XGroupNode>();
  
  /**
   * A table of material nodes indexed by their names. The table is used for direct lookup
   * when there is a search for materials.
   */
  private final Map<String, XML3XMaterialNode> materialNodes = new HashMap<String, XML3XMaterialNode>();
  
  
  
  

  /**
   * Constructs a new material library of the XML 3.x type.
   *
   * @param fileName The library file.
   * @param isStream Specifies if the library comes from a stream.
   * @param isGlobal Specifies if the library is part of the global (distributed) libraries.
   * 
   * @throws FlException If library not found.
   */
  
  public XML3XMaterialLibrary(String fileName, boolean isStream, boolean isGlobal) {
    // The super constructor takes isGlobal before isStream, the reverse of this constructor's own
    // order.
    super(fileName, isGlobal, isStream);
    XmlElement2 root = new XmlElement2("xml-root", null);
    // Read library description:
    setLazyLoading(true);
    try {
      File lib = getFile();
      XmlDocumentIo.read(new FileReader(lib), root);
      // Search for the first lib tag:
      AttributeMap[] libTags = root.getElements("lib");
      // A file without a lib element is reported through the same "unable to read" error path as a
      // file that is missing.
      if (libTags.length == 0) {
        // No lib tag:
        throw new FileNotFoundException();
      } else {
        // We got it:
        rootElement = (XmlElement2) libTags[0];
        setName(getTextAttribute(rootElement, "name"));
        String descr = getRawDescription();
        // Only descriptions stored in stream libraries are looked up as localization keys. A
        // description made from the fallback name or path is never translated.
        boolean isEnglish = isStream;
        if (descr == null) {
          // Global libraries show only the file name. Other libraries show their formatted path.
          descr = (isGlobal) ? lib.getName() : FileManagerUtil.formatPath(fileName, FileOpFlags.DEFAULT);
          isEnglish = false;
        }
        if(isEnglish) descr = FlLocale.getString(descr, true);
        setDescription(descr);
      }
    } catch (FileNotFoundException fnfe) {
      throw new FlException("Unable to read library '" + fileName + "'.");
    }
  }
  
  
  public String getRawDescription() {
    return  getTextAttribute(rootElement, "descr");
  }
  
  
  
  /**
   * Creates children nodes to this object when when they are needed for a parse operation.
   *
   * <p>The method creates at first the group nodes and assigns the descendant material nodes
   * including all properties.</p>
   */
  @Override
  protected LoadState loadChildren() {
    // Browse the tag list for group tag:
    AttributeMap[] elements = rootElement.getElements("group");
    // Only the first group element is used. Its children each become one group node, keyed by tag.
    // A duplicate tag replaces the earlier map entry, but both nodes are added as children.
    if (elements.length > 0) {
      // Browse the list of group descriptions:
      AttributeMap[] groupTags = elements[0].getChildElements();
      for (AttributeMap groupTag : groupTags) {
        XML3XGroupNode groupNode = new XML3XGroupNode(this);
        String groupName = getTextAttribute(groupTag, "tag");
        groupNode.setName(groupName);
        groupNode.setDescription(getTextAttribute(groupTag, "descr"));
        addChild(groupNode);
        groupNodes.put(groupName, groupNode);
      }
    }
    
    // Browse the tag list for material tag:
    elements = rootElement.getElements("mat");
    if (elements.length > 0) {
      // Browse the list of material descriptions:
      AttributeMap[] materialTags = elements[0].getChildElements();
      for (AttributeMap materialTag : materialTags) {
        // Create a new material node:
        MaterialGroupNode group = null;
        String groupName = getTextAttribute(materialTag, "tag");
        if (groupName != null) {
          // The material belongs to the specified group:
          group = groupNodes.get(groupName);
          // An undeclared group tag places the material in the root.
          if (group == null) group = this;
        } else {
          // The material belongs to the root.
          group = this;
        }
        XML3XMaterialNode material = createMaterialNode(materialTag);
        group.addChild(material);
        // Keyed by name, so a later material with a duplicate name replaces the earlier one in
        // search results.
        materialNodes.put(material.getName(), material);
      }
    }
    return MaterialGroupNode.LoadState.LOADED;
  }
  
  @Override
  public boolean hasChildren(boolean includeMaterials) {
    // Answers from the DOM without loading children, so it also works before loading.
    if(rootElement.getElements("group").length > 0
        || (includeMaterials && rootElement.getElements("mat").length > 0)) return true;
      return false;
  }
  
  
  
  protected XML3XMaterialNode createMaterialNode(AttributeMap materialTag) {
    return new XML3XMaterialNode(materialTag, this);
  }
  
  /**
   * Searches the <tt>DOM</tt> tree for material database objects that meets the specified condition.
   * 
   * @param conditionMap The search conditions.
   *
   * @return A list of documented objects that meets the condition.
   */
  @Override
  public List<MaterialNode> findMaterials(Map<String, String> conditionMap) {
    // Loads the children first, because materialNodes is filled only by loadChildren.
    ensureLoaded();
    // Extract callers requirements:
    String properties = conditionMap.get("name");
    List<MaterialNode> found = new ArrayList<MaterialNode>();
    // Without a "name" condition the result is always empty. Otherwise each material checks the
    // whole condition map.
    if (properties != null) {
      // Get all materials for this library:
      for (XML3XMaterialNode material : materialNodes.values()) {
        if (material.meetsCondition(conditionMap)) found.add(material);
      }
    }
    return found;
  }

  /**
   * Retrieves a "txtelement" text field in a <tt>DOM</tt> element object.
   *
   * @param element The element to search in.
   * @param name The name of the text element.
   *
   * @return The contents or <tt>null</tt> if it does not exist.
   */
  static final String getTextAttribute(AttributeMap element, String name) {
    // Pick the attribute list object:
    AttributeMap[] attributeList = element.getElements(name);
    // Returns null when either the named element or its txtelement is missing, so callers must
    // handle null.
    if (attributeList.length < 1) return null;
    // Extract the "txtelement" vector:
    AttributeMap[] textElement = attributeList[0].getElements("txtelement");
    if (textElement.length < 1) return null;
    // Extract the text element:
    return textElement[0].getAttribute("txtelement");
  }
  
  /**
   * Parses an array of doubles from a text value after removing all quote characters.
   *
   * @param value The value.
   * @param unit The unit string.
   *
   * @return An array of doubles.
   */
  static final double[] parseDoubleArray(String value, String unit) {
    value = value.trim();
    int offset = 0;
    // Removes every double quote before parsing. For example, "\"1\" \"2\"" becomes "1 2". A null
    // value throws in trim.
    int position = value.indexOf('"');
    if (position >= 0) {
      StringBuilder builder = new StringBuilder();
      do {
        builder.append(value.substring(offset, position));
        offset = position + 1;
      } while ((position = value.indexOf('"', offset)) >= 0);
      value = builder.append(value.substring(offset)).toString();
    }
    return ParseUtil.parseDoubles(value, unit);
  }

  
  
}
