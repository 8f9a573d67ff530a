/*
 * Adds probe-specific behaviour to a property feature: which model node it is attached to, how its
 * scope and generated Java code are formed, and whether it lives under mass properties rather than
 * probes. Attaching it to a different node through model updates the stored parent and passes the
 * new space dimension to the probe operation. Element syntax, multiphysics contributions and
 * events are delegated to the IProbeOperation instance. doMultiphysics also gathers the license
 * requirements of the direct child probe features. An instance flag, set while doMultiphysics runs
 * or through muteMultiphysics, makes doMuteMultiphysics report muted.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.ProbeFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.IProbeOperation;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.operations.operationID.ProbeOperationID;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class ProbeFeatureMethod extends PropFeatureMethod {
  public ProbeFeatureMethod(PrimitiveModelEntity entity) {
    super(entity);
  }

  @Override
  public ProbeFeature getMe() {
    return (ProbeFeature) getEntity();
  }
  
  @Override
  public IModelNode deduceScope() {
    // When a model node is stored as parent, it is the scope; otherwise the inherited rule
    // decides.
    IModelNode model = getMe().getStoredParent();
    if (model==null) return super.deduceScope();
    else return model;
  }

  @Override
  public String scope() {
    String scope = super.scope();
    String mpName = null;
    // Only a mass-properties operation appends its name property, and only when that name is
    // non-empty; for example, scope s with name m becomes s.m.
    if (ProbeOperationID.MASSPROPERTIES.toString().equals(getMe().getOperationID())) {
      mpName = getMe().getString("name");
    }
    if (mpName!=null && mpName.length()>0) {
      scope+="."+mpName;
    }
    return scope;
  }

  @Override
  public void createReset(PropFeature ent, boolean maybeTransfer,
      boolean mayHaveHistory, boolean placeHistory) {
    // Copies this probe's model node onto the reset entity when the node is set and differs from
    // the entity's, before the base reset runs.
    if (model().length() > 0 && !model().equals(ent.model())) {
      ent.model(model());
    }
    super.createReset(ent, maybeTransfer, mayHaveHistory, placeHistory);
  }
  
  @Override
  public void createDuplicate(ModelEntity ent) {
    // A mass-property duplicate keeps this feature's model node.
    if (isMass()) {
      ProbeFeature feat = (ProbeFeature) ent;
      String modelNode = model();
      if (modelNode != null && modelNode.length() > 0) {
        feat.model(modelNode);
      }
    }
    super.createDuplicate(ent);
  }
  
  @Override
  protected void postDuplicate2(PropFeature orig, Collection<String> suffixList) {
    // Sets the original's probename back to this copy's migrated value, unless some probe in the
    // original's model, or one of its direct child features, already holds that value.
    if (isMass()) return;
    String prop = "probename";
    if (!hasProperty(prop)) return;
    String origProbeName = getMigratedString(prop);
    PropFeatureList<?> probeList = orig.getModel().probe();
    for (PropFeature ent : probeList) {
      if (ent.hasProperty(prop) && origProbeName.equals(ent.getString(prop))) {
        //Don't change anything..
        return;
      }
      ProbeFeatureList<?> chlist = ((ProbeFeature)ent).feature();
      for (PropFeature ent2 : chlist) {
        if (ent2.hasProperty(prop) && origProbeName.equals(ent2.getString(prop))) {
          //Don't change anything..
          return;
        }
      }
    }
    orig.set(prop, origProbeName);
  }

  @Override
  public List<String> toElementSyntax() {
    // An inactive probe yields an empty list. Each Element from the operation must produce exactly
    // one syntax string, or an internal error is thrown.
    Vector<String> a = new Vector<String>(0);
    if (getMe().isActive()) {
      List<Element> l = ((IProbeOperation) getOperationInstance()).toElementSyntax();
      if (l == null) {
        return a;
      }
      for (Element fe : l) {
        List<String> pl = fe.toElementSyntax();
        if (pl == null || pl.size() != 1) {
          throw new RuntimeException("Internal error during element syntax creation.");
        }
        for (String p : pl) {
          a.add(p);
        }
      }
    }
    return a;
  }

  @Override
  public void model(String modelNode) {
    // An empty node name is rejected before any state changes.
    if (modelNode.length()==0) {
      throw new FlException("Invalid_model_node");
    }
    
    String oldVal = model();
    boolean changed = !oldVal.equals(modelNode);
    
    // The stored parent is set even when the name is unchanged. Only a real change notifies the
    // operation, passing the new space dimension (-1 without geometry) and the previous node name.
    ModelNode node = (ModelNode) getModel().modelNode().get(modelNode);
    getMe().setStoredParent(node);
    
    if (changed) {
      ModelNode parent = getMe().getParentModel();
      if (parent!=null) {
        IProbeOperation op = (IProbeOperation) getOperationInstance();
        GeomSequence geom = parent.getGeom();
        int dim = geom==null ? -1 : geom.getSDim();
        op.setDimension(dim, true, oldVal);
      }
    }
  }

  /**
   * Space dimension of the parent model node's geometry, or -1 when either the node or the
   * geometry is missing.
   */
  public int dimension() {
    ModelNode pre = getMe().getParentModel();
    if (pre!=null) {
      GeomSequence seq = pre.getGeom();
      if (seq!=null) {
        return seq.getSDim();
      }
    }
    return -1;
  }
  
  /**
   * Set for the duration of doMultiphysics and cleared in its finally block, or set directly
   * through muteMultiphysics.
   */
  private boolean inMultiphysics = false;
  
  public boolean doMuteMultiphysics() {
    if (inMultiphysics) return true;
    
    // When the flag is off, the parent feature decides, but only if it is a
    // MultiphysicsContributor.
    PropFeature pf = OperationIDUtil.getParentFeature(getMe(), null);
    if (pf instanceof MultiphysicsContributor) {
      return ((MultiphysicsContributor)pf).muteMultiphysics();
    }
    
    return false;
  }
  
  /**
   * Returning the previous value lets a caller restore it afterwards.
   */
  public boolean muteMultiphysics(boolean doMute) {
    boolean old = inMultiphysics;
    inMultiphysics = doMute;
    return old;
  }
  
  public LicenseRequirement[] doMultiphysics(StudyFeature st, EVAL ev) {
    if (!isActive()) return new LicenseRequirement[0];
    try {
      // A MultiphysicsException from this probe or any direct child is recorded in the physics
      // variable data and yields an empty array, so requirements already gathered are dropped. The
      // finally block always clears the flag, so a mute set earlier through muteMultiphysics does
      // not survive this call.
      inMultiphysics = true;
      List<LicenseRequirement> l = new ArrayList<LicenseRequirement>();
      l.addAll(Arrays.asList(((IProbeOperation) getOperationInstance())
          .doMultiphysics(st, ev)));
      for (ProbeFeature pf : (ProbeFeatureList<ProbeFeature>) (ProbeFeatureList) getMe().feature()) {
        l.addAll(Arrays.asList(((IProbeOperation) pf.getOperation())
                .doMultiphysics(st, ev)));
      }
      return l.toArray(new LicenseRequirement[l.size()]);
    } catch (MultiphysicsException e) {
      getModel().physics().getVarData().addException(e);
      return new LicenseRequirement[0];
    } finally {
      inMultiphysics = false;
    }
  }
  
  public boolean isMass() {
    return ModelInternalUtil.containedBy(getModel().massProp(), getMe());
  }
  
  @Override
  protected String postProcessJavaCode(String sCode, String modelName) {
    // Lines starting with modelName.probe() or modelName.massProp() first try a dedicated
    // component create line. When that returns null, the base result gets the model suffix for
    // that list name. Other lines get only the base processing.
    if (sCode.startsWith(modelName+".probe()")) {
      String out = buildComponentCreateLine(sCode,"probe");
      if (out!=null) {
        return out;
      }
      String base = super.postProcessJavaCode(sCode, modelName);
      return appendModelSuffix(base, modelName, "probe");
    } else if (sCode.startsWith(modelName+".massProp()")) {
      String out = buildComponentCreateLine(sCode,"massProp");
      if (out!=null) {
        return out;
      }
      String base = super.postProcessJavaCode(sCode, modelName);
      return appendModelSuffix(base, modelName, "massProp");
    }
    return super.postProcessJavaCode(sCode, modelName);
  }
  
  /**
   * Passes the event unchanged to this probe's operation instance.
   */
  public void doHandleEvent(EventWrapper ev) {
    ((IProbeOperation) getOperationInstance()).handleEvent(ev);
  }
}
