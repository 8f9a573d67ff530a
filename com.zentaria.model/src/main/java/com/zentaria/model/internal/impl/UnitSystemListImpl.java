/*
 * Holds a model's unit systems in a tag-keyed map and creates them on request. create and load do
 * their work directly when no client manager exists or this list is writable. Otherwise they run
 * it inside the client manager's modify call as a transaction, and when history logging is on they
 * record a MethodCall with its argument and result. New systems pass a unique-tag check that also
 * rejects built-in system names. createReset copies user-defined systems onto a source list, and
 * reInitializeThis drops built-in systems from this list.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.UnitSystem;
import com.zentaria.model.internal.UnitSystemList;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class UnitSystemListImpl extends ModelEntityListImpl<UnitSystem> implements UnitSystemList {
  protected UnitSystemListImpl() { }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.UNIT_SYSTEM_LIST;
  }

  public EMap<String, UnitSystem> getSystems() {
    // The systems feature is read with resolve set to true and cast to a String-keyed map; getList
    // returns this same map.
    return (EMap<String, UnitSystem>) eGet(ModelPackage.Literals.UNIT_SYSTEM_LIST__SYSTEMS, true);
  }

  public UnitSystem create(String tag) {
    ClientManager cm = ClientServerUtil.getClientManager();
    // The copy is final so the anonymous operation below can capture it.
    final String tagCopy = tag;
    // The direct branch covers local mode (no client manager) and a list that may be changed in
    // place; this branch records no MethodCall.
    if (cm == null || cm.isWritable(this)) return applyVersion(tag);
    else
      return (UnitSystem)cm.modify(this, new ClientManager.TransactionalOperation<UnitSystemListImpl>() { 
          // Runs on the object the client manager passes in. mc is built only when shouldLog is
          // true, and the result is attached to it and logged under the same check.
          public Object execute(UnitSystemListImpl modelObject) { 
            History h = modelObject.getModel().hist();
            MethodCall mc = null;
            if (h.shouldLog()) {
              mc = new MethodCall(UnitSystemListImpl.this, "create", tagCopy);
            }
            UnitSystem newSys = modelObject.applyVersion(tagCopy);
            if (h.shouldLog()) {
              mc.setReturn(newSys);
              ((HistoryImpl)h).log(mc);
            }
            return newSys;
          } 
        });
  }

  /**
   * Same dispatch and logging as create, with stripNumberSuffix doing the work and the logged call
   * named load.
   */
  public UnitSystem load(String tag) {
    ClientManager cm = ClientServerUtil.getClientManager();
    final String tagCopy = tag;
    if (cm == null || cm.isWritable(this)) 
    	return stripNumberSuffix(tag);
    else
      return (UnitSystem)cm.modify(this, new ClientManager.TransactionalOperation<UnitSystemListImpl>() { 
          public Object execute(UnitSystemListImpl modelObject) { 
           History h = modelObject.getModel().hist();
           MethodCall mc = null;
           if (h.shouldLog()) {
             mc = new MethodCall(UnitSystemListImpl.this, "load", tagCopy);
           }
           UnitSystem newSys = modelObject.stripNumberSuffix(tagCopy);
           if (h.shouldLog()) {
             mc.setReturn(newSys);
             ((HistoryImpl)h).log(mc);
           }
           return newSys;
          } 
        });
  }

  /**
   * Resets common data from src first. Each system here that is neither derived nor built-in is
   * then paired with the system of the same tag in src and reset from it recursively. For example,
   * if this list holds a system tagged custom and src does not, src.create("custom") runs first,
   * so src gains that entry.
   */
  public void createReset(UnitSystemList src, boolean createFeat) {
    createResetCommon(src, createFeat);
    for (UnitSystem d : this) {
      if (d.getDerivedFrom() == null && !UnitUtil.checkBuiltInSystems(d.tag(), getModel())) {
        UnitSystem dSrc = null;
        // get is only called for tags src reports having; a null result also falls through to
        // create.
        if (src.hasTag(d.tag())) dSrc = src.get(d.tag());
        if (null == dSrc) dSrc = src.create(d.tag());
        d.createReset(dSrc, createFeat);
      }
    }
  }

  /**
   * The tag check comes first, so a duplicate or built-in name throws FlException before anything
   * is created or stored. The new system is keyed by makeInternalTag(tag), not by the raw tag.
   */
  UnitSystem applyVersion(String tag) {
    checkUniqueTag(tag);
    UnitSystem unitSys = ModelFactory.eINSTANCE.createUnitSystem();
    unitSys.tag(tag);
    updateAllTags(tag);
    getList().put(makeInternalTag(tag), unitSys);
    return unitSys;
  }

  UnitSystem stripNumberSuffix(String tag) {
	  throw new RuntimeException("Not implement yet");
  }

  public EMap<String, UnitSystem> getList() { return getSystems(); }

  /**
   * Acts only when tags is true and SI counts as a built-in system for this model. It then removes
   * each built-in system whose tag is currently in this list. The current tags are copied into a
   * HashSet before any removal, giving constant-time lookups.
   */
  protected void reInitializeThis(boolean tags) {
    if (tags && UnitUtil.checkBuiltInSystems("SI", getModel())) {
      HashSet<String> tagSet = new HashSet<String>(Arrays.asList(tags()));
      for (com.zentaria.model.dbimodel.UnitSystem sys : UnitUtil.unitSystem()) {
        if (tagSet.contains(sys.tag())) remove(sys.tag());
      }
    }
  }
  
  
  /**
   * Built-in names are rejected with the same already-exists error and Name parameter as an
   * ordinary clash; other names go to the base class check.
   */
  protected void checkUniqueTag(String tag) {
	  if (UnitUtil.checkBuiltInSystems(tag, getModel())) {
		  FlException fe = new FlException("An_object_with_the_given_name_already_exists");
		  fe.addParameterPair("Name", tag);
		  throw fe;
	  } else {
		  super.checkTagIsFree(tag);
	  }
  }
  
  /**
   * Each call returns a new, empty list.
   */
  public List<String> toElementSyntax() { return new ArrayList<String>(); }
  protected String getOwnModel() { return "UnitSystemList"; }
} // UnitSystemListImpl
