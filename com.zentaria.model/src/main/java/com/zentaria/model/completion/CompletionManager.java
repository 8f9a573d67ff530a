/*
 * Merges every completion-data XML file in one directory into a single in-memory element, then
 * answers lookups about model entities from it. Each lookup first finds the entity's branch
 * element and then resolves the entity's own element, possibly through a geometry-dimension child.
 * From that element it builds property lists, feature lists and CompletionInfo objects out of the
 * element attributes. Instances come only from getCompletionManager, which returns null unless
 * data loaded, so the public methods run with completionData set. The merged root is shared by all
 * lookups, and getBranchElement hands out deep copies of parts of it.
 */
package com.zentaria.model.completion;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchFeatureList;
import com.zentaria.model.dbimodel.BatchList;
import com.zentaria.model.dbimodel.EvaluationFeatureList;
import com.zentaria.model.dbimodel.EvaluationGroupFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CompletionInfo;
import com.zentaria.util.classes.CompletionSupport;
import com.zentaria.util.classes.FeatureDescriptor;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.PropertyDescriptor;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CompletionManager {

  /**
   * Merged root of all loaded files; non-null in every instance returned by getCompletionManager,
   * since a failed load yields no instance.
   */
  private Element completionData;

  private CompletionManager() {
    this.completionData = null;
  }

  /**
   * Enables CompletionSupport only when reading succeeded, so a failed load leaves that switch
   * untouched.
   */
  private boolean loadCompletionData() {
    this.completionData = readCompletionData();
    if (this.completionData != null) {
      CompletionSupport.enable();
    }
    return (this.completionData != null) ? true : false;
  }

  /**
   * Each call builds a new instance and rereads the whole directory; null means no usable
   * completion data was found.
   */
  public static CompletionManager getCompletionManager() {
    CompletionManager compMgr = new CompletionManager();
    return compMgr.loadCompletionData() ? compMgr : null;
  }

  private Element readCompletionData() {
    String completionDataDir;
    File compDataDirFile;
    Document rootDoc;
    Element rootElem;
    boolean validFound;

    // The cs.completiondatadir system property overrides the default directory "data/completion"
    // under the cs root.
    completionDataDir = System.getProperty("cs.completiondatadir", SystemUtil.getCsRoot() + File.separator + "data" + File.separator
        + "completion" + File.separator);
    compDataDirFile = new File(completionDataDir);
    if ( !compDataDirFile.isDirectory()) {
      FlLogger.warning("Completion data directory not found at path " + completionDataDir + ".");
      return null;
    }

    rootDoc = XmlUtil.createDocument();
    if (rootDoc == null) {
      FlLogger.warning("Failed to create document for completion data.");
      return null;
    }
    // Detached root built in rootDoc; imported nodes must belong to this same document to be
    // appended below.
    rootElem = rootDoc.createElement("ZENTARIACompletionData");

    File[] completionDataFiles = compDataDirFile.listFiles(new FileFilter() {
      public boolean accept(File toAccept) {
        // Accepts regular files whose extension matches "xml" in any case, so "Heat.XML" is read
        // and subdirectories are skipped.
        if (toAccept.isFile()
            && FlStringUtil.getExtension(toAccept.getName(), FlFileTypes.IOType.FILE).equalsIgnoreCase("xml")) {
          return true;
        } else {
          return false;
        }
      }
    });

    // Returning null here makes getCompletionManager return null as well.
    if (completionDataFiles.length == 0) {
      FlLogger.warning("No completion data XML files found in the directory " + completionDataDir + ".");
      return null;
    }

    Document compDataDoc;
    validFound = false;
    // Child nodes of every ZENTARIACompletionData element in every file are appended to one root, in
    // listFiles order. Branches with the same name in different files are all kept.
    for (File xmlFile : completionDataFiles) {
      // A file that does not parse gives a null document and is skipped without a warning.
      compDataDoc = XmlUtil.parseDocument(xmlFile.getAbsolutePath());
      if (compDataDoc != null) {
        // getElementsByTagName matches at any depth, so nested ZENTARIACompletionData elements are
        // merged too.
        NodeList compDataNodes = compDataDoc.getElementsByTagName("ZENTARIACompletionData");
        boolean anyValid = false;
        for (int i = 0; i < compDataNodes.getLength(); i++) {
          Element compDataElem = (Element) compDataNodes.item(i);
          // A ZENTARIACompletionData element without children is not valid and contributes nothing.
          if (compDataElem != null && compDataElem.hasChildNodes()) {
            anyValid = true;

            NodeList children = compDataElem.getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
              // importNode copies rather than moves, so the source child list keeps its length
              // while looping; text and whitespace nodes are copied as well, since children are
              // not filtered by type.
              rootElem.appendChild(rootDoc.importNode(compDataElem.getChildNodes().item(j), true));
            }
          }
        }
        if (anyValid) {
          validFound = true;
        } else {
          FlLogger.warning("Found no valid ZENTARIACompletionData element in XML-file " + xmlFile.getAbsolutePath() + ".");
        }
      }
    }

    // Null is returned only when no file contributed anything; one valid file is enough even if
    // all others fail.
    if ( !validFound) {
      FlLogger.warning("XML-files in directory " + completionDataDir + " contained no valid data.");
      return null;
    }

    return rootElem;
  }

  /**
   * Get element for entity, includes looking for specific elements.
   */
  private Element getEntityElement(ModelEntity entity) {
    Element branchElem = findBranchElement(entity);
    return resolveEntityElement(entity, branchElem);
  }

  /**
   * Resolution takes up to three steps: pick a geometry-specific child when the branch asks for
   * one, find the entity element with CompletionUtil, then descend to the child named after the
   * entity type.
   */
  private Element resolveEntityElement(ModelEntity entity, Element branchElem) {
    if (branchElem == null) {
      return null;
    }

    ModelNode modelNode;
    Element specElem = null;

    if (CompletionUtil.isGeomSpecific(entity, branchElem)) {
      modelNode = entity.getParentModel();

      String geomTypeTag;
      SDimType type = null;

      // Read in every geometry-specific case, though it is used only when the entity has no parent
      // model node.
      List<? extends GeomSequence> list = entity.getModel().geom().getActiveList();
      if (modelNode != null) {
        GeomSequence geom = modelNode.getGeom();
        if (geom != null) {
          // The dimension type comes from the parent node's geometry; a node without geometry
          // counts as zero-dimensional.
          type = SDimType.getType(geom.getSDim(), geom.isAxisymmetric());
        } else {
          type = SDimType.ZEROD;
        }
      } else if (list != null && list.size() > 0) {
        // Without a parent node, the last sequence in the model's active geometry list decides the
        // dimension.
        GeomSequence sequence = list.get(list.size() - 1);
        if (sequence != null) {
          type = SDimType.getType(sequence.getSDim(), sequence.isAxisymmetric());
        } else {
          type = SDimType.ZEROD;
        }
      } else if (entity instanceof ViewBase) {
        ViewBase view = (ViewBase) entity;
        type = SDimType.getType(view.getViewDim(), false);
      } else if (entity instanceof ViewFeature) {
        // A view feature takes its dimension from the container of its container, but only when
        // that is a ViewBase; otherwise type stays null and no specific element is used.
        PrimitiveModelEntity parent = entity.getContainer().getContainer();
        if (parent instanceof ViewBase) {
          ViewBase view = (ViewBase) parent;
          type = SDimType.getType(view.getViewDim(), false);
        }
      }

      if (type != null) {
        geomTypeTag = CompletionUtil.getGeomTypeString(type);
        specElem = XmlUtil.getChildElement(branchElem, geomTypeTag);
      }
    }

    Element entityElem = CompletionUtil.findEntityElement(entity, branchElem, specElem);

    // When CompletionUtil finds no entity element, the geometry-specific element itself is used,
    // and without one the lookup fails.
    if (entityElem == null) {
      if (specElem == null) {
        return null;
      }

      entityElem = specElem;
    }

    String entityTypeName = CompletionUtil.getEntityTypeName(entity);

    // physics features, physics properties and entity lists are not searched any further
    if ( !CompletionUtil.isPhysicsFeature(entity) && !CompletionUtil.isPhysicsProp(entity)
        && !CompletionUtil.isModelEntityList(entity)) {
      // Descends only when the element found is not already named after the entity type.
      if ( !entityElem.getNodeName().equals(entityTypeName)) {
        entityElem = XmlUtil.getChildElement(entityElem, entityTypeName);
      }
    }

    return entityElem;
  }

  /**
   * The branch name comes from ModelInternalUtil; null there means the entity has no completion
   * data at all.
   */
  private Element findBranchElement(ModelEntity entity) {
    String branchName = ModelInternalUtil.getBranchName(entity);
    if (branchName == null) {
      return null;
    }
    return XmlUtil.getChildElement(this.completionData, branchName);
  }

  public List<String[]> createModelEntityPropList(ModelEntity entity) {
    Element branchElem = findBranchElement(entity);
    return getPropertyList(entity, branchElem);
  }

  /**
   * Combines the resolved entity element with the branch-level Properties element;
   * CompletionUtil.collectPropAttributes receives the entity element even when it resolved to
   * null.
   */
  private List<String[]> getPropertyList(ModelEntity entity, Element branchElem) {
    if (branchElem == null) {
      return null;
    }

    Element entityElem = resolveEntityElement(entity, branchElem);
    Element propsElem = XmlUtil.getChildElement(branchElem, "Properties");

    return CompletionUtil.collectPropAttributes(entityElem, propsElem);
  }
  
  /**
   * Same lookup as createModelEntityPropList, but produces PropertyDescriptor objects instead of
   * string arrays.
   */
  public List<PropertyDescriptor> createModelEntityPropInfoList(ModelEntity entity) {
    Element branchElem = findBranchElement(entity);
    if (branchElem == null) {
      return null;
    }

    Element entityElem = resolveEntityElement(entity, branchElem);
    Element propsElem = XmlUtil.getChildElement(branchElem, "Properties");

    return CompletionUtil.buildPropertyList(entityElem, propsElem);
  }

  public List<String[]> createModelEntityFeatureList(ModelEntity entity) {
    Element branchElem = findBranchElement(entity);
    return getFeatureList(entity, branchElem);
  }

  /**
   * Two sources exist: physics entities list features in the order named by the "features"
   * attribute, and all others list the child elements of their resolved element.
   */
  private List<String[]> getFeatureList(ModelEntity entity, Element branchElem) {
    if (branchElem == null) {
      return null;
    }

    List<String[]> propList = new ArrayList<String[]>();

    ModelEntity tmpEntity = entity;

    if (CompletionUtil.isModelEntityList(entity)) {
      ModelEntity container = (ModelEntity) entity.getContainer();

      // model, modelnode and results may contain features directly
      if ( !(container instanceof Model) && !(container instanceof ModelNode) && !(container instanceof Results)
          && !(container instanceof BatchFeature) && !(container instanceof BatchList)
          && !(container instanceof EvaluationGroupFeature)) {
        // An entity list whose container is none of the listed types is looked up through its
        // container, so its features come from the container's element.
        tmpEntity = container;
      }
    }

    Element featureListElem = resolveEntityElement(tmpEntity, branchElem);
    if (featureListElem == null) {
      return null;
    }

    String appVarNameSuffix = CompletionUtil.getAppVarNameSuffix(tmpEntity);
    if (appVarNameSuffix != null) {
      // Order comes from this space-separated list, not from document order; for example, "Init
      // Wall" looks up Init and then Wall, and names not found are skipped.
      String[] featureOrdering = featureListElem.getAttribute("features").split(" ");

      Element physicsFeaturesElem = CompletionUtil.getPhysicsFeaturesElement(branchElem);

      for (String string : featureOrdering) {
        Element featureElem = XmlUtil.findElement(physicsFeaturesElem, string);
        if (featureElem != null) {
          // Entries start with the pair "name" and the feature's name attribute, followed by the
          // feature attributes read from the element.
          String[] attributes = FlStringUtil.merge(new String[] { "name", featureElem.getAttribute("name") },
              CompletionUtil.getElementAttributes(featureElem, false, CompletionUtil.FEATURE_ATTRIBUTE_NAMES));
          attributes = addTopicDescription(attributes, featureElem, branchElem.getNodeName(), appVarNameSuffix);
          propList.add(attributes);
        }
      }
    }

    else {
      NodeList childNodes = featureListElem.getChildNodes();
      for (int i = 0; i < childNodes.getLength(); i++) {
        Node childNode = childNodes.item(i);
        if (childNode instanceof Element) {
          Element propElem = (Element) childNode;
          // Same as hasAttributes or no children: such elements are single entries, while
          // attribute-free elements with children are groups whose element children each give an
          // entry, one level deep. A group holding only whitespace text yields nothing.
          if (propElem.hasAttributes() || ( !propElem.hasAttributes() && !propElem.hasChildNodes())) {
            String[] attributes = CompletionUtil.getElementAttributes(propElem, true, CompletionUtil.FEATURE_ATTRIBUTE_NAMES);
            attributes = addTopicDescription(attributes, propElem, branchElem.getNodeName(), null);
            propList.add(attributes);
          } else {
            NodeList childNodes2 = propElem.getChildNodes();
            for (int j = 0; j < childNodes2.getLength(); j++) {
              if (childNodes2.item(j) instanceof Element) {
                Element propList2 = (Element) childNodes2.item(j);
                String[] attributes = CompletionUtil.getElementAttributes(propList2, true, CompletionUtil.FEATURE_ATTRIBUTE_NAMES);
                attributes = addTopicDescription(attributes, propList2, branchElem.getNodeName(), null);
                propList.add(attributes);
              }
            }
          }
        }
      }
    }
    return propList;
  }

  /**
   * Physics features are described under their "name" attribute, everything else under its tag
   * name; the "topicdescription" pair is appended only for a non-empty text.
   */
  private String[] addTopicDescription(String[] attributes, Element element, String branchType, String appVarNameSuffix) {
    String nodeName = appVarNameSuffix != null ? element.getAttribute("name") : element.getNodeName();
    String description = CompletionUtil.getFeatureResourceText(element, nodeName, branchType, appVarNameSuffix);
    if (description != null && description.length() > 0) {
      attributes = FlStringUtil.merge(attributes, new String[] { "topicdescription", description });
    }
    return attributes;
  }

  /**
   * Uses the same single-or-group rule as getFeatureList but builds FeatureDescriptor objects,
   * with no container redirection, and returns null for an element without children.
   */
  private List<FeatureDescriptor> getFeatureInfoList(ModelEntity entity) {
    List<FeatureDescriptor> featureList = new ArrayList<FeatureDescriptor>();

    Element branchElem = findBranchElement(entity);
    if (branchElem == null) {
      return null;
    }

    Element featureListElem = resolveEntityElement(entity, branchElem);

    if (featureListElem == null || !featureListElem.hasChildNodes()) {
      return null;
    }

    NodeList childNodes = featureListElem.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node childNode = childNodes.item(i);
      if (childNode instanceof Element) {
        Element featureListElem2 = (Element) childNode;
        if (featureListElem2.hasAttributes() || ( !featureListElem2.hasAttributes() && !featureListElem2.hasChildNodes())) {
          featureList.add(CompletionUtil.createFeatureDescriptor(featureListElem2, branchElem.getNodeName()));
        } else {
          NodeList childNodes2 = featureListElem2.getChildNodes();
          for (int j = 0; j < childNodes2.getLength(); j++) {
            Node childNode2 = childNodes2.item(j);
            if (childNode2 instanceof Element) {
              featureList.add(CompletionUtil.createFeatureDescriptor((Element) childNode2, branchElem.getNodeName()));
            }
          }
        }
      }
    }
    return featureList;
  }

  /**
   * Fill in the completion info, incl. features.
   */
  public CompletionInfo createCompletionInfo(ModelEntity entity) {
    Element branchElem = findBranchElement(entity);
    if (branchElem == null) {
      return null;
    }

    Element entityElem = resolveEntityElement(entity, branchElem);
    if (entityElem == null) {
      return null;
    }

    // The type name is chosen by case: a physics feature uses its name attribute; other physics
    // entities use the branch name. Lists use their element name for batch or evaluation feature
    // lists and the branch name otherwise. All remaining entities use their element name.
    String entityType;
    if (CompletionUtil.isPhysicsFeature(entity)) {
      entityType = entityElem.getAttribute("name");
    } else if (CompletionUtil.isPhysics(entity)) {
      entityType = branchElem.getNodeName();
    } else if (CompletionUtil.isModelEntityList(entity)) {
      if (entity instanceof BatchFeatureList || entity instanceof EvaluationFeatureList) {
        entityType = entityElem.getNodeName();
      } else {
        entityType = branchElem.getNodeName();
      }
    } else {
      entityType = entityElem.getNodeName();
    }

    // Only physics features carry an application variable-name suffix; it switches the feature
    // list to the ordered physics lookup.
    String appVarNameSuffix = CompletionUtil.isPhysicsFeature(entity) ? ((PhysicsFeature) entity).getApplmode().getApp()
        .getDefaultVarNameSuffix() : null;

    CompletionInfo completionInfo = buildCompletionInfo(branchElem.getNodeName(), entityElem, entityType, appVarNameSuffix);
    // Property and feature lists each resolve the entity element again from the same branch.
    completionInfo.setPropertyList(getPropertyList(entity, branchElem));
    completionInfo.setFeatureList(getFeatureList(entity, branchElem));
    return completionInfo;
  }

  private CompletionInfo buildCompletionInfo(String tagName, Element element, String entityType, String appVarNameSuffix) {
    String[] attributes = CompletionUtil.getElementAttributes(element, false, null);
    String entityID = FlStringUtil.getAttributeValue("id", attributes);
    String entityDescr = FlStringUtil.getAttributeValue("descr", attributes);
    String topicRef = FlStringUtil.getAttributeValue("topic", attributes);

    CompletionInfo completionInfo = new CompletionInfo(entityType, entityID, entityDescr, topicRef);

    // When the type is "model.physics", the resource text is looked up under the element's own tag
    // name instead.
    String entType = "model.physics".equals(entityType) ? element.getNodeName() : entityType;
    String text = CompletionUtil.getFeatureResourceText(element, entType, tagName, appVarNameSuffix);
    completionInfo.setResourceText(text);
    return completionInfo;
  }

  public CompletionInfo[] createPhysicsCompletionInfoArray(ModelEntity entity) {
    Element entityElem;

    // Only physics lists are handled; any other entity yields null.
    if (CompletionUtil.isPhysicsList(entity)) {
      entityElem = getEntityElement(entity);
      if (entityElem == null) {
        return null;
      }
    } else {
      return null;
    }

    Element[] physicsIntroElems;
    physicsIntroElems = XmlUtil.getChildElements(entityElem);

    List<CompletionInfo> physicsInfos = new ArrayList<CompletionInfo>(physicsIntroElems.length);

    CompletionInfo completionInfo;

    for (int i = 0; i < physicsIntroElems.length; i++) {
      Element element = physicsIntroElems[i];

      // Each child element becomes one entry, typed by its tag name and with "model.physics" as
      // the tag used for resource text.
      completionInfo = buildCompletionInfo("model.physics", element, element.getNodeName(), null);

      completionInfo.setLicenseProducts(getLicenseProducts(element)); // required license products
      physicsInfos.add(completionInfo);
    }

    CompletionInfo[] physicsInfoArray = new CompletionInfo[physicsInfos.size()];
    return physicsInfos.toArray(physicsInfoArray);
  }

  /**
   * Only the first LicenseRequirements child is read; for each of its LicenseRequirement children,
   * spaces in "products" become '|', and requirements are joined by "##". For example, "A B" and
   * "C" give "A|B##C", and no requirements give an empty string.
   */
  private String getLicenseProducts(Element element) {

    StringBuilder products = new StringBuilder();
    String productsAttr;

    Element[] licenses = XmlUtil.getChildElementsByName(element, "LicenseRequirements");
    if (licenses.length > 0) {
      licenses = XmlUtil.getChildElementsByName(licenses[0], "LicenseRequirement");
      for (Element element2 : licenses) {
        if (products.length() > 0) {
          products.append("##");
        }
        productsAttr = element2.getAttribute("products");
        products = products.append(productsAttr.replace(' ', '|'));
      }
    }
    return products.toString();
  }

  /**
   * Returns a deep copy, so changes made by callers never reach the shared merged data.
   */
  public Element getBranchElement(String tagName) {
    Element branchElem = XmlUtil.findElement(this.completionData, tagName);
    return (branchElem != null) ? (Element) branchElem.cloneNode(true) : null;
  }

}
