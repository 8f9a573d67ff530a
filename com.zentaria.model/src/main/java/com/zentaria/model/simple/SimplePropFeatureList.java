/*
 * An ordered, tagged list of property features that copies foreign features into simple wrappers,
 * creates new ones by tag and type, fills itself from XML and writes Java code that rebuilds its
 * contents. The copy constructor takes the source's tag, or its interface name when the tag is
 * empty, and adds a wrapped copy of each entry. create and startElement add each new feature to
 * this list; startElement returns that feature so the XML handler sends nested elements to it, and
 * endElement hands control back to the container. writeJavaCode makes two passes over the entries:
 * the first gathers tag and operation pairs for a single createAll call, and the second assigns
 * each entry to feature and lets it write its own code.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignEntity;
import com.zentaria.model.external.ExternalPropFeatureList;
import com.zentaria.model.method.PropFeatureListMethod;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimplePropFeatureList<T extends PropFeature> extends SimpleModelEntityList<T>
    implements ExternalPropFeatureList<T>, Serializable
{
  private static final long serialVersionUID = -709015340269631516L;

  public SimplePropFeatureList(String internalTag)
  {
    super(internalTag);
  }

  protected SimplePropFeatureList(PropFeatureList<? extends PropFeature> entity)
  {
    super(tagOrInterfaceName(entity));

    if (entity.size() > 0)
    {
      Iterator<? extends PropFeature> itr = entity.iterator();
      while (itr.hasNext())
      {
        PropFeature p = itr.next();
        // The lookup runs before addEntity, so it only sees earlier entries; a repeated tag is
        // still added, and only a log line marks it.
        ModelEntity existingTag = get(p.tag());
        addEntity(wrapFeature(p));
        if (existingTag != null)
          FlLogger.log("WARNING: Two entities with the same tag exist in the list (entity = \'" + p.getModel().label() + ModelEntityUtil.getEntityPath(p) + "\')");
      }
    }
  }

  /**
   * A null or empty tag falls back to the interface class name, so the list never gets an empty
   * tag from its source.
   */
  private static String tagOrInterfaceName(PropFeatureList<? extends PropFeature> entity)
  {
    return FlStringUtil.isNullOrEmpty(entity.tag()) ? ModelEntityUtil.getInterfaceClassName(entity) : entity.tag();
  }

  /**
   * createPropFeatureInstance picks the concrete class from this list's tag; the entry is then
   * added here, and the cast to T is unchecked.
   */
  @SuppressWarnings("unchecked")
  public T create(String tag, String pType)
  {
    PropFeature pf = createPropFeatureInstance(tag, pType);
    addEntity((T)pf);
    return (T)pf;
  }

  @SuppressWarnings("unchecked")
  protected T wrapFeature(PropFeature pf)
  {
    // Design entities are checked first so they stay design entities when copied; every other
    // feature becomes a SimplePropFeature copy.
    if ((pf instanceof DesignEntity))
      return (T)new SimpleDesignEntity((DesignEntity)pf).attachChildren(this);
    return (T)new SimplePropFeature(pf, true).attachChildren(this);
  }

  @SuppressWarnings("unchecked")
  public T createPropFeatureInstance(String internalTag, String type)
  {
    // Only a list tagged exactly DesignEntityList makes design entities; a list tagged, for
    // example, tmp makes plain SimplePropFeature instances. The new entry is not added to the list
    // here.
    if ("DesignEntityList".equals(tag()))
      return (T)new SimpleDesignEntity(internalTag, type).attachChildren(this);
    return (T)new SimplePropFeature(internalTag, type).attachChildren(this);
  }

  public String getDisplayString()
  {
    return FlLocale.getString("Children");
  }

  /**
   * Tries suffixes 1, 2, 3 and so on, always appended to the original tag: if a and a1 exist, the
   * result is a2, and a tag that is free comes back unchanged.
   */
  public String uniquetag(String tag)
  {
    int counter = 0;
    String result = tag;
    while (hasTag(result))
      result = tag + ++counter;
    return result;
  }

  public boolean equals(Object obj)
  {
    // The other object must also be a SimplePropFeatureList, so null is never equal; the inherited
    // comparison decides the rest.
    return ((obj instanceof SimplePropFeatureList)) && (super.equals(obj));
  }

  @SuppressWarnings("unchecked")
  public XmlElement startElement(String name, Map<String, String> attributes) {
    // The element name is a class name in this package, built with the tag and type attributes as
    // constructor arguments.
    SimplePropFeature pf = (SimplePropFeature)SimpleUtil.createClass(name, new Object[] { attributes.get("tag"), attributes.get("type") });
    // The feature is added before its remaining attributes are read, and it is returned so the
    // handler sends nested elements to it.
    addEntity((T)pf.attachChildren(this));
    pf.readAttributes(attributes);
    return pf;
  }

  public XmlElement endElement(String name) {
    // Only the closing tag of this list's own element returns control to the container; any other
    // closing tag yields null.
    if (getElementName().equals(name)) {
      return (XmlElement)getContainer();
    }
    return null;
  }

  public void writeJavaCode(InternalJavaBackend backend)
    throws IOException
  {
    // Holds tag and operation id in turns, for example [a, op1, b, op2], and later gets the list
    // as a char array in front, unlike the tags, which are Strings.
    List creations = new ArrayList();
    boolean containsByteCode = false;

    for (Iterator it = iterator(); it.hasNext(); ) {
      Object e = it.next();
      if ((e instanceof SimplePropFeature)) {
        SimplePropFeature f = (SimplePropFeature)e;
        creations.add(f.tag());
        creations.add(f.getOperationID());
        if ((f instanceof SimpleDesignEntity)) {
          List byteCode = ((SimpleDesignEntity)f).getClassByteCode();
          // The byteArray local is needed only if some design entity carries non-empty class byte
          // code.
          containsByteCode |= ((byteCode != null) && (byteCode.size() > 0));
        }
      }

    }

    if (creations.size() > 0) {
      creations.add(0, "list".toCharArray());
      backend.writeMethodCall(null, "createAll", creations.toArray());
    }

    // The locals are declared once, before the per-entry code that assigns to them.
    backend.writeDeclaration("PropFeature", "feature");
    if (containsByteCode)
    {
      backend.writeDeclaration("byte[]", "byteArray");
    }

    for (Iterator it = iterator(); it.hasNext(); ) {
      Object e = it.next();
      if ((e instanceof SimplePropFeature)) {
        SimplePropFeature f = (SimplePropFeature)e;
        backend.writeAssignedMethodCall("feature", "list", "get", new Object[] { f.tag() });
        f.writeJavaCode(backend);

        // Start a new method once the generated one grows too large; the declarations are repeated there
        if (backend.getCurrentMethodSize() > 100000)
        {
          // The new method takes the list as a parameter and is called with list, so code written
          // after the split still reaches it.
          backend.splitCurrentMethod(new String[] { "PropFeatureList<? extends PropFeature> list" }, new Object[] { "list".toCharArray() });
          backend.writeDeclaration("PropFeature", "feature");
          if (containsByteCode)
          {
            backend.writeDeclaration("byte[]", "byteArray");
          }
        }
      }
    }
  }

  public PropFeatureListMethod method() {
    throw new UnsupportedOperationException();
  }
}
