/*
 * Represents the model's CAPE-OPEN node: one feature list that is created on first use, plus a
 * visibility flag. Disposing a visible node outside a parent disposal asks the running
 * CapeOpenSession, if there is one, to update. toElementSyntax merges the constants and functions
 * from every feature's operation elements into a single ElCapeOpenThermo. It emits that merged
 * element only when something was collected.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.element.ElCapeOpenThermo;
import com.zentaria.model.element.ElemRecordField;
import com.zentaria.model.element.Element;
import com.zentaria.model.internal.CapeOpen;
import com.zentaria.model.internal.CapeOpenFeature;
import com.zentaria.model.internal.CapeOpenFeatureList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.nativemph.capeopen.CapeOpenSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class CapeOpenImpl extends ModelEntityImpl implements CapeOpen {
  protected CapeOpenImpl() {
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.CAPE_OPEN;
  }

  /**
   * A missing list is created, given this node's model, and stored, so the result is never null.
   */
  public CapeOpenFeatureList getFeature() {
    CapeOpenFeatureList featureList = this.getFeatureGen();
    if (featureList == null) {
      featureList = ModelFactory.eINSTANCE.createCapeOpenFeatureList();
      featureList.setModel(this.getModel());
      this.setFeature(featureList);
    }

    return featureList;
  }

  public CapeOpenFeatureList getFeatureGen() {
    return (CapeOpenFeatureList)this.eGet(ModelPackage.Literals.CAPE_OPEN__FEATURE, true);
  }

  public void setFeature(CapeOpenFeatureList value) {
    this.eSet(ModelPackage.Literals.CAPE_OPEN__FEATURE, value);
  }

  public boolean isVisible() {
    // The eGet result is unboxed from Boolean.
    return (Boolean)this.eGet(ModelPackage.Literals.CAPE_OPEN__VISIBLE, true);
  }

  public void setVisible(boolean visible) {
    this.eSet(ModelPackage.Literals.CAPE_OPEN__VISIBLE, visible);
  }

  public CapeOpenFeatureList feature() {
    return this.findContainingModel();
  }

  CapeOpenFeatureList findContainingModel() {
    return this.getFeature();
  }

  public CapeOpenFeature feature(String tag) {
    return this.applyVersion(tag);
  }

  CapeOpenFeature applyVersion(String tag) {
    return (CapeOpenFeature)this.getFeature().get(tag);
  }

  @Override
  protected String doGetDefaultName() {
    return "CAPE-OPEN";
  }

  public void createReset(CapeOpen open, boolean updateReferences) {
    // The common entity state is reset before the feature list is reset from the other node's
    // list.
    this.createResetCommon(open, updateReferences);
    this.feature().createReset(open.feature(), updateReferences);
  }

  @Override
  public void disposeThis(boolean parentDisposed) {
    // The parent's disposal runs first. The session update is skipped when the parent is being
    // disposed too, when the node is hidden, or when getInstance returns null.
    super.disposeThis(parentDisposed);
    if (!parentDisposed && this.isVisible()) {
      CapeOpenSession session = CapeOpenSession.getInstance();
      if (session != null) {
        session.update();
      }
    }

  }

  @Override
  public List<String> toElementSyntax() {
    // Holds at most one string, the merged thermo element.
    ArrayList list = new ArrayList(1);
    ElCapeOpenThermo thermo = new ElCapeOpenThermo();
    Iterator iterator = this.getFeature().iterator();

    while(iterator.hasNext()) {
      PropFeature feature = (PropFeature)iterator.next();
      // Each feature's operation is cast to IFunctionOperation and each element to
      // ElCapeOpenThermo, so every feature here must produce such elements.
      Element[] elements = ((IFunctionOperation)feature.getOperation()).getElement(feature);
      int length = elements.length;

      for(int index = 0; index < length; ++index) {
        Element element = elements[index];
        for (ElemRecordField field : ((ElCapeOpenThermo)element).getConstants()) {
          thermo.addConstant(field);
        }

        for (ElemRecordField field : ((ElCapeOpenThermo)element).getFunctions()) {
          thermo.addFunction(field);
        }
      }
    }

    // Example: one feature yielding 2 constants and another yielding 1 function gives one element
    // with both, so the list has size 1. With no features, or only empty elements, the list stays
    // empty.
    if (thermo.getConstants().size() > 0 || thermo.getFunctions().size() > 0) {
      ElementWriter writer = new ElementWriter();
      thermo.toElemSyntax(writer);
      list.add(writer.toString());
    }

    return list;
  }

  @Override
  protected String getOwnModel() {
    return "CapeOpen";
  }
}
