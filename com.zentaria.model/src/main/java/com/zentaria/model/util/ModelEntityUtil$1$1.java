/*
 * Reads the children of a CopiedObjects element into a CopyPasteInfo. The CopyPasteInfo element is
 * built first and stored in the shared one-slot array. Each later element becomes a copied object
 * at the next index, counting up from 0, with its path taken from that info. Elements that arrive
 * before the info exists are skipped.
 */
package com.zentaria.model.util;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.Root;
import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.util.interfaces.XmlElement;

import java.util.Map;

class ModelEntityUtil$1$1 extends ModelEntityUtil.InterfaceDelegate{
  /**
   * Starts at -1 so that the first pre-increment yields index 0.
   */
  private int copiedIndex;
  final ModelEntityUtil$1 owner;
  private final Root root;
  private final CopyPasteInfo[] infos;
  
  ModelEntityUtil$1$1(ModelEntityUtil$1 owner, XmlElement param1, Root root, CopyPasteInfo[] infos) {
    super(param1);
    this.owner = owner;
    this.root = root;
    this.infos = infos;
    this.copiedIndex = -1;
  }
  
  public XmlElement startElement(String reference, Map<String,String> properties) {
    if (reference.equals("CopyPasteInfo"))
      return this.root.addChildFromXmlElement((XmlElement)this, reference, properties, node -> this.infos[0] = (CopyPasteInfo)node.getObjectEntity()); 
    if (this.infos[0] == null)
      return new Node.IgnoreElementReader((XmlElement)this); 
    // The index advances before the check, and an index that is already filled aborts reading with
    // an exception.
    if (this.infos[0].getCopiedObject(++this.copiedIndex) != null)
      throw new IllegalArgumentException("Cannot add a copied object to a occupied index"); 
    String objectRef = String.valueOf(this.copiedIndex);
    CopiedPrimitiveObject object = this.infos[0].addReference(objectRef);
    // The reference node records the path that the info holds for this index.
    object.set("path", this.infos[0].getCopiedPath(this.copiedIndex));
    Node node = object.getNode();
    return node.addChildFromXmlElement((XmlElement)this, reference, properties, null);
  }
  
  @Override
  public XmlElement endElement(String name) {
    return this.delegate;
  }

  public void addChild(String name, XmlElement child) {}
}
