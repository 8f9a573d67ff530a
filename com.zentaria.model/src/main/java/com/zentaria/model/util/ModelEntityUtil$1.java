/*
 * Top-level XML reader for pasted data: a CopiedObjects element is handed to a child reader that
 * fills the shared one-slot CopyPasteInfo array, and every other element is skipped.
 */
package com.zentaria.model.util;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.Root;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.util.interfaces.XmlElement;

import java.util.Map;

class ModelEntityUtil$1 implements XmlElement {
  private final Root root;
  private final CopyPasteInfo[] infos;

  ModelEntityUtil$1(Root root, CopyPasteInfo[] infos) {
    this.root = root;
    this.infos = infos;
  }
  
  public XmlElement startElement(String reference, Map<String,String> properties) {
    if (reference.equals("CopiedObjects"))
      return new ModelEntityUtil$1$1(this, this, root, infos); 
    return new Node.IgnoreElementReader((XmlElement)this);
  }
  
  @Override
  public XmlElement endElement(String name) {
    return null;
  }

  public void addChild(String name, XmlElement child) {}
}
