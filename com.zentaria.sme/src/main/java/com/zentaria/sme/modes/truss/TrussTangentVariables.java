/*
 * Defines the unit tangent of truss edges as a model variable. The method first sets the model's
 * space dimension for its frame and clears it at the end. It builds the tangent from coordinate
 * derivatives, creates an edge element that evaluates each component, and registers TANGENT under
 * the geometry group. skipFeature does nothing.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.util.SelectionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

public class TrussTangentVariables implements FeatureMaker
{
  public void addTangentVariables(Appl2Model model, ApplMode app, PhysicsFeature feat)
  {
    model.setSDim(app.getSDim(model.getFrame()));
    
    int spaceDim = app.getNSDims();
    SpaceDim sDim = app.getSDim(model.getFrame());
    String[] coordNames = sDim.getCoordNames();
    
    // Derivatives of the coordinates along the edge parameter
    Expression pos = new Expression(app.getSDim(model.getFrame()), null, new String[] { 
      coordNames[0] + "xi1", 
      coordNames[1] + "xi1", 
      spaceDim == 3 ? coordNames[2] + "xi1" : "0" });
    // Dividing by the norm gives unit length; for derivatives (3,4,0) the tangent is (0.6,0.8,0).
    Expression tangent = pos.divide(pos.norm());
    
    Model m = model.getModel();
    Selection geomSel = app.getModelApplMode().getSelection();
    // The element always uses the material frame, whatever frame the model is in.
    String frameId = app.getFrame(FrameType.material).identifier();
    
    Expression var = model.getVar(SolidDB.Var.TANGENT);
    

    int geomDim = 1;
    ElemList elemList = m.elem();
    // uniquetag makes the tag distinct when this runs more than once.
    Element elem = elemList.create(elemList.uniquetag("sme_truss_edge_tangent"), "elcontshapevar");
    elem.setDerivedFrom(app.getModelApplMode());
    // The Lagrange order follows the model's element order.
    elem.set("lagorder", String.valueOf(model.elementOrder()));
    elem.set("frame", frameId);
    ElemFeature elemFrm = elem.geomdim().create("f" + geomDim);
    Selection elSel = SelectionUtil.normalize(geomSel);
    // The copied selection keeps only edge entities of the mode's geometry, and inherit is off.
    elSel.geom(geomSel.geom(), geomDim).set(geomSel.entities(geomDim)).inherit(false);
    SelectionUtil.copyInto(elSel, elemFrm.selection());
    ElemFeature elemField = elemFrm.field().create("var", "array");
    
    IVariableData vData = model.getVariableData();
    String compName = model.getScope();
    // For each of the three components, the element field gets its variable name and then a
    // one-entry array with its expression. Both have the root prefix removed, and the expression
    // is first expanded to complete names in the current scope.
    for (int i = 0; i < 3; i++)
    {
      String name = vData.checkRemoveRoot(var.component(i).getName());
      String expr = vData.checkRemoveRoot(vData.replaceWithCompleteNames(
        tangent.entry(i).toString(), compName));
      elemField.pos().create("string", name);
      elemField.pos().create("array").pos().create("string", expr);
    }
    
    VariableInfo varInfo = VariableInfo.xmesh(app.getModelApplMode()).description(SolidDB.Var.TANGENT.descr()).group(SolidDB.Res.GEOMETRY.name());
    // Registers TANGENT on the mode's selection as a mesh-based variable in the GEOMETRY group.
    model.variableData().addDefinition(var.getName(), var, var, geomSel, varInfo);
    

    // Clears the space dimension set at the start of the method.
    model.setSDim((SpaceDim)null);
  }
  
  public void skipFeature(Appl2Model model, ApplMode app, PhysicsFeature feat) {}
}
