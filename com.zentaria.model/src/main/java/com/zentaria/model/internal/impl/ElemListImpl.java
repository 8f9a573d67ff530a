/*
 * Implements the list of model elements as a map from internal tag to Element. When the list is
 * not writable, create routes through ClientManager and history logging; createElement then
 * registers the element and types its three child lists. createReset mirrors the list onto a
 * parent list by tag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.ELEM_TYPES;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class ElemListImpl extends
  ModelEntityListImpl<Element> implements ElemList {

  protected ElemListImpl() {
    super();
  }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.ELEM_LIST;
  }

  @SuppressWarnings("unchecked")
  public EMap<String, Element> getElems() {
    return (EMap<String, Element>)eGet(ModelPackage.Literals.ELEM_LIST__ELEMS, true);
  }

  /**
   * Calls createElement directly when there is no ClientManager or the list is writable; otherwise
   * it runs on the impostor inside modify and the call is logged.
   */
  public Element create(String tag, String type) {
    final ClientManager clientManager =
            ClientServerUtil.getClientManager();
    Element newelem;
    if(clientManager != null && !clientManager.isWritable(this)) {
        final String tagCopy = tag; 
        final String typeCopy = type;
        newelem = (Element)clientManager.modify(this,
            new ClientManager.TransactionalOperation<ElemListImpl>(){
        public Object execute(ElemListImpl impostor) {
              History hlst = impostor.getModel().hist();
              MethodCall mc = null;
              if (hlst.shouldLog()) {
                mc = new MethodCall(
                    ElemListImpl.this, "create", tagCopy, typeCopy);
              }
              Element retVal = impostor.createElement(tagCopy, typeCopy);
              if (hlst.shouldLog()) {
                mc.setReturn(retVal);
                ((HistoryImpl)hlst).log(mc);
              }
        return retVal;
          }
        });
      } else {
        newelem = createElement(tag, type);
      }
      return newelem;

  }

  public void createReset(ElemList parent, boolean force) {
        createResetCommon(parent, force);
        // Only elements not derived from another are mirrored. A parent element that does not
        // exist yet is created with the same tag and element type, and then the reset recurses
        // into it.
        for (Element elem : this) {
          if (elem.getDerivedFrom() != null) {
            continue;
          }
          Element parentElem = null;
          if (parent.hasTag(elem.tag())) {
            parentElem = parent.get(elem.tag());
          }
          if (parentElem == null) {
            parentElem = parent.create(elem.tag(), elem.getElemType());
          }
          elem.createReset(parentElem, force);
        }

  }

  Element createElement(String tag, String type) {
    // checkTagIsFree runs before any element is created or stored in the map.
    checkTagIsFree(tag);
      Element elem = ModelFactory.eINSTANCE.createElement();
      elem.tag(tag);
      updateAllTags(tag);
      getList().put(makeInternalTag(tag), elem);
      elem.setElemType(type);
      // Each new element gets typed child lists: field is a record list whose entries are created
      // by name, while src and geomdim are feature lists whose entries are created by tag as
      // features.
      elem.getField().setType(ELEM_TYPES.RECORD);
      elem.getSrc().setType(ELEM_TYPES.FEATURE);
      elem.getGeomdim().setType(ELEM_TYPES.FEATURE);
      return elem;

  }

  @Override
  public EMap<String, Element> getList() {
    return getElems();
  }

  @Override
  protected String getOwnModel() {

    return "ElemList";
  }

}
