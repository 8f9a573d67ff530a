/*
 * Finds the element describing a model entity in an XML completion description and derives display
 * text for features and properties from attributes and localized resources. findEntityElement
 * walks an entity's container chain and picks a lookup strategy per entity kind, using
 * getEntityTypeName and getSimpleClassName for the element names it searches for.
 * createFeatureDescriptor and buildPropertyList turn found elements into descriptors, reading
 * attributes through getElementAttributes as a flat name/value array. Topic text comes from
 * resolveTopicText and lookupResourceString, which try resource keys in a fixed order and may fall
 * back to the element's own text. The only shared state is the static whitelist set, filled once
 * when the class loads.
 */
package com.zentaria.model.completion;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchFeatureList;
import com.zentaria.model.dbimodel.CommonList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PhysicsList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ReportFeatureList;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.PhysicsResourceLookup;
import com.zentaria.util.classes.FeatureDescriptor;
import com.zentaria.util.classes.PropertyDescriptor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ResourceUtil;
import com.zentaria.util.methods.XmlUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class CompletionUtil {

  static public final String COMPLETION_DATA_ELEMENT_NAME = "ZENTARIACompletionData";
  static public final String PROP_VALUE_DELIMITER = "|";
  
  /**
   * Attribute names that createFeatureDescriptor keeps when reading a feature element; every other
   * attribute is dropped by the filter in getElementAttributes.
   */
  static public final String[] FEATURE_ATTRIBUTE_NAMES = new String[]{"descr", "id", "topic"};
  /**
   * Public, mutable set filled with three names by the static block below when the class loads.
   */
  static public HashSet<String> featureWhitelist = new HashSet<String>();
  static {
      featureWhitelist.add("init");
      featureWhitelist.add("initcx");
      featureWhitelist.add("ii");
  }

  /**
   * For each space-separated name in elm's props attribute, looks up the child of elmEntity with
   * that name and collects its attributes as a flat name/value array. Names with no matching child
   * are skipped, a missing props attribute gives an empty list, and a null argument gives null.
   * Example: props="a b" with only <a x="1"/> present yields one entry, {"x","1"}.
   */
  static List<String[]> collectPropAttributes(Element elm, Element elmEntity) {
    if((elm == null) || (elmEntity == null))
      return null;
    List<String[]> l = new ArrayList<String[]>();
    if(elm.hasAttribute("props")) {
      String[] arrPropNames = elm.getAttribute("props").split(" ");
      for(String propName:arrPropNames) {
        Element elmProp = XmlUtil.getChildElement(elmEntity, propName);
        if(elmProp != null)
          l.add(getElementAttributes(elmProp, false, null));
      }
    }
    return l;
  }

  /**
   * Same props lookup as collectPropAttributes, but each found child becomes a PropertyDescriptor
   * built from its name, type, descr and isref attributes; the same null and empty-list rules
   * apply.
   */
  static List<PropertyDescriptor> buildPropertyList(Element elm, Element elmEntity) {
    if((elm == null) || (elmEntity == null))
      return null;
    List<PropertyDescriptor> l = new ArrayList<PropertyDescriptor>();
    if(elm.hasAttribute("props")) {
      String[] arrPropNames = elm.getAttribute("props").split(" ");
      for(String propName:arrPropNames) {
        Element elmProp = XmlUtil.getChildElement(elmEntity, propName);
        if(elmProp != null) {
          String[] arrPropAttrs = getElementAttributes(elmProp, false, null);
          PropertyDescriptor prop = new PropertyDescriptor(
              FlStringUtil.getAttributeValue("name", arrPropAttrs),
              FlStringUtil.getAttributeValue("type", arrPropAttrs),
              FlStringUtil.getAttributeValue("descr", arrPropAttrs),
              FlStringUtil.getAttributeValue("isref", arrPropAttrs));
          String values = FlStringUtil.getAttributeValue("values", arrPropAttrs);
          // Allowed values are set only when a values attribute exists; descrs is passed alongside
          // and may itself be absent.
          if(values != null)
            prop.setValues(values, FlStringUtil.getAttributeValue("descrs", arrPropAttrs));
          l.add(prop);
        }
      }
    }
    return l;
  }

  /**
   * DOM getAttribute returns an empty string for a missing attribute, so a feature without a name
   * attribute is named after its node. Its topic text comes from resolveTopicText, where
   * overrideresource="true" lets the element's own text win over a resource string.
   */
  static FeatureDescriptor createFeatureDescriptor(Element elm, String entityTopic) {
    String strName = elm.getAttribute("name");
    if("".equals(strName))
      strName = elm.getNodeName();
    String[] featureAttrs = getElementAttributes(elm, false, FEATURE_ATTRIBUTE_NAMES);
    String strDescr = FlStringUtil.getAttributeValue("descr", featureAttrs);
    String strID = FlStringUtil.getAttributeValue("id", featureAttrs);
    String strTopic = FlStringUtil.getAttributeValue("topic", featureAttrs);
    FeatureDescriptor feature = new FeatureDescriptor(strName, strID, strDescr, strTopic);
    String topicText = resolveTopicText(elm, strName, entityTopic, "true".equals(
        elm.getAttribute("overrideresource")));
    feature.setTopicText(topicText);
    return feature;
  }

  /**
   * Returns attributes as alternating name and value, e.g. <p name="x" type="int"/> gives
   * {"name","x","type","int"}; order follows the NamedNodeMap, which DOM does not tie to source
   * order.
   */
  static String[] getElementAttributes(Element elm, boolean addNodeName, String[] filter) {
    NamedNodeMap nnm = elm.getAttributes();
    FlStringList attributes = new FlStringList();
    // When requested, a "name" entry holding the element's node name goes before the real
    // attributes.
    if(addNodeName)
      attributes.add(new String[]{"name", elm.getNodeName()});
    for(int i = 0; i < nnm.getLength(); i++) {
      Node n = nnm.item(i);
      String attrName = n.getNodeName();
      // A null filter keeps every attribute; otherwise only names listed in the filter are kept.
      if(filter == null || FlStringUtil.contains(filter, attrName)) {
        attributes.add(attrName);
        attributes.add(n.getNodeValue());
      }
    }
    return attributes.toArray();
  }

  /**
   * Resolves the element for an entity by kind, recursing through container entities where the
   * element is nested under a parent's element. A non-null elmComponent narrows the search to that
   * element instead of the whole model.
   */
  static Element findEntityElement(ModelEntity entity, Element elmModel, Element elmComponent) {
    String entityTypeName = getEntityTypeName(entity);
    if(isModelEntityList(entity)) {
      // A list under a result feature whose grandparent is Results is always a direct child of the
      // model element.
      if(isResultFeature((ModelEntity)entity.getContainer())) {
        return XmlUtil.getChildElement(elmModel, entityTypeName);  // in Results node
      } else {
        // For any other list, a caller-supplied component element is taken as the answer.
        if(elmComponent != null)
          return elmComponent;
        // Batch feature lists resolve their grandparent's element first, then look for a child
        // named by the batch feature's operation ID; if that fails the global lookup below is
        // tried.
        if(entity instanceof BatchFeatureList) {
          elmComponent = findEntityElement((ModelEntity)entity.getContainer().getContainer(), elmModel, null);
          if(elmComponent != null) {
            return XmlUtil.getChildElement(elmComponent, entityTypeName);
          }
        }
        // findElement is tried first and getChildElement on the model element is the fallback.
        Element elmGlobal = XmlUtil.findElement(elmModel, entityTypeName);
        if(elmGlobal != null) 
          return elmGlobal;
        return XmlUtil.getChildElement(elmModel, entityTypeName);
      }
    } else if(isPhysicsFeature(entity)) {
      Element elmFeatures = getPhysicsFeaturesElement(elmModel);
      // The component element of the feature's grandparent lists its features as space-separated
      // IDs; each ID is looked up under the Features element, and the first whose name attribute
      // equals the feature's applfeature ID is returned, else null.
      elmComponent = findEntityElement((ModelEntity)entity.getContainer().getContainer(), elmModel, elmComponent);
      if(elmComponent == null) {
        return null;
      } else {
        String[] feature_ids = elmComponent.getAttribute("features").split(" ");
        for(String feature_id : feature_ids) {
          Element child = XmlUtil.findElement(elmFeatures, feature_id);
          if(child != null && child.getAttribute("name").equals(entityTypeName)) {
            return child;
          }
        }
        return null;
      }
    } else if(isPhysicsProp(entity)) {
      PhysicsProp property = ((PhysicsProp)entity);
      // A property is a child of its applmode's element, named by the property's container ID.
      Element feature = findEntityElement(property.getApplmode(), elmModel, elmComponent);
      return XmlUtil.getChildElement(feature, property.getContainerID());
    } else if(isPhysics(entity)) {
      return XmlUtil.findElement(elmComponent, entityTypeName);
    } else if(isModelEntityImage(entity)) {
      ModelEntity _entity = (ModelEntity)entity.getContainer();
      Element elmResultFeature;
      if(_entity instanceof MeshFeature) {
        elmResultFeature = XmlUtil.getChildElement((elmComponent != null) ? elmComponent : elmModel, getSimpleClassName(_entity));
      } else {
        elmResultFeature = XmlUtil.getChildElement((elmComponent != null) ? elmComponent : elmModel, getEntityTypeName(_entity));
      }
      if(elmResultFeature != null) {
        Element elmResultImage;
        // Under a GeomSequence the image is searched with findElement; for other containers it
        // must be a direct child.
        if(_entity instanceof GeomSequence) {
          elmResultImage = XmlUtil.findElement(elmResultFeature, getSimpleClassName(entity));
        } else {
          elmResultImage = XmlUtil.getChildElement(elmResultFeature, getSimpleClassName(entity));
        }
        if(elmResultImage != null)
          return elmResultImage;
      }
      // If the container or image element is missing, the image is looked up by class name
      // directly under the component or model element.
      return XmlUtil.getChildElement((elmComponent != null) ? elmComponent : elmModel, getSimpleClassName(entity));
    }
    return XmlUtil.getChildElement((elmComponent != null) ? elmComponent : elmModel, getSimpleClassName(entity));
  }

  static public Element getPhysicsFeaturesElement(Element elmComponent) {
    return XmlUtil.findElement(elmComponent, "Features");
  }

  /**
   * Check order matters: a BatchFeatureList inside a BatchFeature takes the operation ID before
   * the generic list rule, and CommonList always maps to "CommonFeature".
   */
  static String getEntityTypeName(ModelEntity entity) {
    if(entity instanceof BatchFeatureList) {
      PrimitiveModelEntity batchFeature = ((BatchFeatureList)entity).getContainer();
      if(batchFeature instanceof BatchFeature) {
        return ((BatchFeature)batchFeature).getOperationID();
      }
    }
    if(entity instanceof CommonList) {
      return "CommonFeature";
    }
    if(isModelEntityList(entity)) {
      if((entity instanceof ReportFeatureList) && (entity.getContainer() instanceof ReportFeature)) {
        return ((ReportFeature)entity.getContainer()).getOperationID();
      }
      // Every occurrence of "List" and then of "Component" is removed, e.g. class
      // GeomComponentListImpl gives GeomComponentList and then "Geom".
      return getSimpleClassName(entity).replace("List", "").replace("Component", "");
    }
    if(isPhysics(entity))
      return ((Physics)entity).getApplmodeID();
    if(isPhysicsFeature(entity))
      return ((PhysicsFeature)entity).getApplfeatureID();
    // Material is a PropFeature but is excluded here, so it falls through to its class name.
    if((entity instanceof PropFeature) && !(entity instanceof Material)) {
      return ((PropFeature)entity).getOperation().getID();
    }
    return getSimpleClassName(entity);
  }

  /**
   * Removes at most one suffix, checking Impl first: "MaterialImpl" and "MaterialDb" both give
   * "Material".
   */
  private static String getSimpleClassName(ModelEntity entity) {
    String className = entity.getClass().getSimpleName();
    // strip implementation suffixes
    if (className.endsWith("Impl"))
      className = className.substring(0, className.length() - 4);
    else if(className.endsWith("Db"))
      className = className.substring(0, className.length() - 2);
    return className;
  }

  /**
   * True only for an entity that is in the model and whose element has geomspecific set to "true",
   * compared case-insensitively.
   */
  static boolean isGeomSpecific(ModelEntity entity, Element elmFeature) {
    if(!entity.isInModel())
      return false;
    if(elmFeature.hasAttribute("geomspecific") &&
        elmFeature.getAttribute("geomspecific").equalsIgnoreCase("true"))
      return true;
    return false;
  }

  /**
   * Maps each space-dimension constant to its geometry type name; a constant without a case
   * reaches the exception, and a null argument makes the switch throw NullPointerException.
   */
  public static String getGeomTypeString(SDimType t) {
    switch(t) {
      case ZEROD: return "Global";
      case ONED: return "S1D";
      case TWOD: return "S2D";
      case THREED: return "S3D";
      case AXI1D: return "S1DAxi";
      case AXI2D: return "S2DAxi";
      case ND: return "S0D";
      case AXIND: return "S0DAxi";
      default: break;
    }
    throw new RuntimeException("Unrecognized SDimType named '" + t.name() + "'.");
  }

  static boolean isModelEntityList(ModelEntity entity) {
    return (entity instanceof ModelEntityList);
  }

  static boolean isPhysicsList(ModelEntity entity) {
    return (entity instanceof PhysicsList);
  }

  static boolean isPhysics(ModelEntity entity) {
    return (entity instanceof Physics);
  }

  static boolean isPhysicsProp(ModelEntity entity) {
    return (entity instanceof PhysicsProp);
  }

  static boolean isPhysicsFeature(ModelEntity entity) {
    return entity instanceof PhysicsFeature;
  }

  static boolean isModelEntityImage(ModelEntity entity) {
    return entity instanceof ModelEntityImage;
  }

  static boolean isResultFeature(ModelEntity entity) {
    // Requires both the result feature type and a Results grandparent, so a ResultFeature stored
    // elsewhere does not count.
    return (entity instanceof ResultFeature && entity.getContainer().getContainer() instanceof Results);
  }

  /**
   * Returns null for entities that are neither physics nor physics features.
   */
  static String getAppVarNameSuffix(ModelEntity entity) {
    if(isPhysics(entity))
      return ((Physics)entity).getApp().getDefaultVarNameSuffix();
    if(isPhysicsFeature(entity))
      return ((PhysicsFeature)entity).getApplmode().getApp().getDefaultVarNameSuffix();
    return null;
  }

  /**
   * Precedence: an English resource string is looked up only when a property class name is given;
   * topic text is resolved when there is no resource or overrideresource is "true"; the resource
   * string is used only if that resolution yields null.
   */
  static String getFeatureResourceText(Element feature, String entityTopic, String featureTopic, String propertyClassName) {
    String[] attrs = getElementAttributes(feature, false, new String[]{"overrideresource"});
    // Filtering to the single overrideresource attribute leaves a two-element array exactly when
    // it is present.
    boolean overrideResources = (attrs.length == 2 && "true".equals(attrs[1]));
    String resourceString = null;
    String resolvedText = null;
    if(propertyClassName != null) {
      resourceString = getPhysicsFeatureEnglishResourceString(entityTopic, propertyClassName);
    }
    if(resourceString == null || overrideResources) {
      resolvedText = resolveTopicText(feature, entityTopic, featureTopic, overrideResources);
    }
    if(resolvedText == null && resourceString != null) {
      resolvedText = resourceString;
    }
    return resolvedText;
  }

  public static String getPhysicsFeatureResourceString(String topic, String className) {
    return lookupResourceString(topic, className, false);
  }

  public static String getPhysicsFeatureEnglishResourceString(String topic, String className) {
    return lookupResourceString(topic, className, true);
  }

  /**
   * Tries four keys under topicdescr_physics/ in order and returns the first that exists, with its
   * internal description removed: searchName_topic, topic, searchName_class, class. Example:
   * searchName "s" and topic "HT" try "topicdescr_physics/s_ht" first, then
   * "topicdescr_physics/ht". If none exists, PhysicsResourceLookup answers directly.
   */
  private static String lookupResourceString(String topic, String className, boolean englishOnly) {
    String searchName = PhysicsResourceLookup.getInstance().getSearchName(topic, className);
    String root = "topicdescr_physics/";
    // Lower-casing with Locale.ENGLISH keeps the keys independent of the default locale, which in
    // some languages maps "I" to a different letter.
    String lcTopic = topic.toLowerCase(Locale.ENGLISH);
    // try searchName combined with the lower-case topic, then the topic alone
    String result = root + searchName + "_" + lcTopic;
    if(FlLocale.hasAnyOfCurrentOrEnglishResource(result, englishOnly)) {
      return FlLocale.removeInternalDescription(FlLocale.getAnyOfCurrentOrEnglishString(result, englishOnly));      
    }
    result = root + lcTopic;
    if(FlLocale.hasAnyOfCurrentOrEnglishResource(result, englishOnly)) {
      return FlLocale.removeInternalDescription(FlLocale.getAnyOfCurrentOrEnglishString(result, englishOnly)); 
    }
    // try searchName combined with the lower-case class, then the class alone
    String lcClass = PhysicsResourceLookup.getClassName(topic).toLowerCase(Locale.ENGLISH);
    result = root + searchName + "_" + lcClass;
    if(FlLocale.hasAnyOfCurrentOrEnglishResource(result, englishOnly)) {
      return FlLocale.removeInternalDescription(FlLocale.getAnyOfCurrentOrEnglishString(result, englishOnly));      
    }
    result = root + lcClass;
    if(FlLocale.hasAnyOfCurrentOrEnglishResource(result, englishOnly)) {
      return FlLocale.removeInternalDescription(FlLocale.getAnyOfCurrentOrEnglishString(result, englishOnly));      
    }
    return PhysicsResourceLookup.getInstance().getResourceString(topic, searchName);
  }

  /**
   * With an empty topic suffix, dim and axi come from the parent's attributes; otherwise dim stays
   * -1 and axi false. A non-numeric dim makes parseInt throw NumberFormatException.
   */
  private static String resolveTopicText(Element feature, String fName, String entityTopic, boolean allowTopicDescrXML) {
    String resolvedText = null;
    int dim = -1;
    boolean axi = false;
    String topicSuffix = getTopicSuffix(entityTopic);
    if("".equals(topicSuffix)) {
      // Read dim and axi attributes from the parent node
      Element parent = (Element)feature.getParentNode();
      if(parent != null) {
        String dimString = parent.getAttribute("dim");
        if(dimString != null && !"".equals(dimString)) {
          dim = Integer.parseInt(dimString);
          axi = "true".equalsIgnoreCase(parent.getAttribute("axi"));
        }
      }
    }
    String resourceText = getTopicResourceText(fName, topicSuffix, null, dim, axi);
    // The element's text is preferred when allowed, or when no resource exists; the resource text
    // is used only if the element text is null.
    if((allowTopicDescrXML || resourceText == null)) {
      resolvedText = XmlUtil.getElementText(feature);
    }
    return (resolvedText != null) ? resolvedText : resourceText;
  }

  /**
   * Builds the key as "topicdescr" + suffix + "/" + optional app name + lower-cased search name,
   * e.g. suffix "_ht", no app, name "Init" gives "topicdescr_ht/init". An empty resource string is
   * returned as null.
   */
  public static String getTopicResourceText(String searchName, String topicSuffix, String appName, int dim, boolean axi) {
    String topicName = "topicdescr" + topicSuffix + "/" + ((appName != null) ? appName : "") + searchName.toLowerCase(Locale.ENGLISH);
    String resourceString = ResourceUtil.getTopicString(topicName, dim, axi, true);
    return "".equals(resourceString) ? null : resourceString;
  }
  
  /**
   * Uses the segment after the last dot, or the whole string if there is none: "a.b.heat" and
   * "heat" both give "_heat", while a null topic or one ending in "physics" gives "".
   */
  private static String getTopicSuffix(final String entityTopic) { // currently only used in feature resolving
    String appSuffix = (entityTopic != null) ? entityTopic.substring(entityTopic.lastIndexOf('.') + 1) : null;
    if(appSuffix == null || "physics".equals(appSuffix)) {
      return "";
    }
    return "_" + appSuffix;
  }

}
