/*
 * Builds the local frame of a beam interface. defineVariables derives a normalized tangent from
 * coordinate derivatives and exposes it as the vector variable gv through a continuity element on
 * the edges. It then stacks the tangent, a second direction and their cross product into the 3×3
 * variable hN. setup finds or creates one coordinate system per physics interface and fills its
 * base matrix with hN's entries, so the system follows hN by name. In 3D the second direction is
 * hR, which BeamPhysicsFeature builds from gv.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ModelSetup;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SelectionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

import java.util.Iterator;

public class BeamModeSetup implements ModelSetup, VariableMaker
{

  public BeamModeSetup() { }

  public void beforeSetup(Appl2Model a2mod, ApplMode env, PhysicsFeature pf)
  {
    
  }  
    
  public void setup(Appl2Model a2mod, ApplMode env, PhysicsFeature pf)
  {
    Model model = a2mod.getModel();
    Physics modelApplMode = env.getModelApplMode();
    
    Coordsys coordsys = null;
    Iterator iterator = model.coordSystem().iterator();
    
    // reuse a coordinate system already derived from this interface
    while (iterator.hasNext())
    {
      PropFeature o = (PropFeature)iterator.next();

      // The null check and the instanceof check both guard the tag call. Only a Physics whose tag
      // equals this interface's tag counts, and the first such system found wins.
      if ((o.getDerivedFrom() != null) && 
        (((o.getDerivedFrom() instanceof Physics))) && (o.getDerivedFrom().tag().equals(modelApplMode.tag())))
      {
        coordsys = (Coordsys)o;
        break;
      }
    }
    

    if (coordsys == null)
    {
      // A new system gets a tag made unique from the interface tag and is marked as derived from
      // the interface, which is what the loop above matches on a later run. Its display name is
      // the interface name plus the dx description, made unique, or the bare tag when the
      // interface has no name.
      String  name = model.coordSystem().uniquetag(modelApplMode.tag());
       
      coordsys = model.coordSystem().create( name, modelApplMode.geom(), "VectorBase");
      coordsys.setDerivedFrom(modelApplMode);
      
      name = modelApplMode.tag();
      if (modelApplMode.name() != null)
        name = model.coordSystem().getUniqueName(modelApplMode.name() + 
          SolidDB.Res.dx.descr());
      
      coordsys.name(name);
    }
    
    

    // terms names the entries of hN as a 3×3 matrix in the current frame's dimension. Each base
    // entry (row, column) below points at the matching hN entry, so the system's base follows
    // whatever defineVariables assigns to hN.
    Expression terms = new Expression(env.getSDim(a2mod.getFrame()), new VariableScope(a2mod), SolidDB.Var.hN.name(), new int[] { 3, 3 });
    
    
    coordsys.setIndex( "base", terms.entry(0, 0).toExpr(), 0, 0);
    coordsys.setIndex("base", terms.entry(0, 1).toExpr(), 0, 1);
    
    coordsys.setIndex( "base", terms.entry(1, 0).toExpr(), 1, 0);
    coordsys.setIndex( "base", terms.entry(0, 2).toExpr(), 0, 2);
    
    coordsys.setIndex( "base", terms.entry(1, 0).toExpr(), 1, 0);
    coordsys.setIndex( "base", terms.entry(1, 1).toExpr(), 1, 1);
    
    coordsys.setIndex( "base", terms.entry(1, 2).toExpr(), 1, 2);

    coordsys.setIndex( "base", terms.entry(2, 0).toExpr(), 2, 0);
    coordsys.setIndex( "base", terms.entry(2, 1).toExpr(), 2, 1);
    coordsys.setIndex( "base", terms.entry(2, 2).toExpr(), 2, 2);
    


        
    coordsys.set( "orthonormal", "on" );
    
    coordsys.set( "identifier", modelApplMode.identifier() );
      
    // Coordinate names come from the material frame and fill row 0 of coord, one column per name;
    // three names fill columns 0 to 2.
    String[] coordNames = env.getSDim(FrameType.material).getCoordNames();
    for (int i = 0; i < coordNames.length; i++)
    {
      coordsys.setIndex("coord", coordNames[i], 0, i);
    }
        
    a2mod.setSDim((SpaceDim)null);
  }

   

  public void defineVariables(Appl2Model a2mod, ApplMode env, PhysicsFeature pf)
  {
    a2mod.setSDim(env.getSDim(a2mod.getFrame()));
    
    int nsDims = env.getNSDims();
    
    
    String[] coordNames = env.getSDim(a2mod.getFrame()).getCoordNames();
    // Each entry appends xi1 to a coordinate name. For names a and b in 2D the entries are axi1,
    // bxi1 and the literal 0, so the third component stays zero. Dividing by the norm below makes
    // the result a unit vector.
    Expression terms = new Expression(env.getSDim(a2mod.getFrame()), null, new String[] {
      coordNames[0] + "xi1", coordNames[1] + "xi1", nsDims == 3 ? 
      coordNames[2] + "xi1" : "0" } );

    // normalized edge tangent
    Expression dterms = terms.divide(terms.norm());
    
    Model model = a2mod.getModel();
    
    Selection sel = env.getModelApplMode().getSelection();
    String frameId = env.getFrame(FrameType.material).identifier();
    
    
    // The variable info uses the feature when one is given and falls back to the interface when pf
    // is null, and places gv in the ei group.
    VariableInfo vInfo = VariableInfo.xmesh( pf == null ? env.getModelApplMode() : pf).group(SolidDB.Res.ei.name());
    
    // gv is a plain vector of the frame's dimension. Its component names are written into the
    // element below, each paired with a tangent expression.
    Expression cvars = a2mod.defineVariable(SolidDB.Var.gv, ExpressionUtil.vector(env.getSDim(a2mod.getFrame())), sel, vInfo);

    int geomdim = 1;
    
    ElemList elemList = model.elem();
    
    String compTag = elemList.uniquetag("sme_beam_edge_tangent");
    
    // element that makes the tangent variables continuous along the edges
    Element shapvar = elemList.create(compTag, "elcontshapevar");
    shapvar.setDerivedFrom(env.getModelApplMode());
    
    // The element uses Lagrange order 1 on the material frame. Its feature f1 covers only the
    // dimension-1 entities of the interface selection, with inheritance turned off.
    shapvar.set("lagorder", String.valueOf(1));
    shapvar.set("frame", frameId);
    
    ElemFeature vtfbFeat = shapvar.geomdim().create("f" + geomdim);
    Selection intSel = SelectionUtil.normalize(sel);
    intSel.geom(sel.geom(), geomdim).set(sel.entities(geomdim)).inherit(false);
    SelectionUtil.copyInto(intSel, vtfbFeat.selection());
    
    ElemFeature varFB = vtfbFeat.field().create("var", "array");
    
    IVariableData varData = a2mod.getVariableData();
    String prefix = a2mod.getPrefix();
    
    // Writes three pairs into the var array. Each pair is a component name of gv followed by a
    // nested array holding its tangent expression, passed through replaceWithCompleteNames and
    // checkRemoveRoot. The loop also runs three times in 2D, where the third expression comes from
    // the literal 0.
    for (int j = 0; j < 3; j++)
    {
      String varName = varData.checkRemoveRoot(cvars.entry(j).toExpr());
      String derivExpr = varData.replaceWithCompleteNames( dterms.entry(j).toString(), prefix);
      
      derivExpr = varData.checkRemoveRoot( derivExpr );
      
      varFB.pos().create("string", varName);
      varFB.pos().create("array").pos().create("string", derivExpr);
    }
    
    

    Expression hterms = null;
    
    // In 2D the second direction is written from root.n<coord>c names for the first two
    // coordinates plus 0. In 3D it is hR, defined by BeamPhysicsFeature from gv.
    if (nsDims == 2)
    {
      hterms = new Expression(env.getSDim(a2mod.getFrame()), null, new String[] {
        "root.n" + coordNames[0] + "c", "root.n" + coordNames[1] + "c", "0" } );

    }
    else
    {
      hterms = a2mod.getVar(SolidDB.Var.hR);
    }
    
    // The third row is the tangent crossed with the second direction. For example, (1,0,0) and
    // (0,1,0) give (0,0,1), so the rows form a right-handed set when the first two are orthogonal
    // unit vectors.
    Expression otherTerms = dterms.cross(hterms);
    
    // local base: tangent, second direction and their cross product
    Expression baseTerms = new Expression(a2mod.getSDim(), null, new String[][] {
      
      dterms.getValues(), 
      hterms.getValues(), 
      otherTerms.getValues() } );
    
    
    a2mod.defineVariable( SolidDB.Var.hN, baseTerms, sel, 
      new Appl2Model.VarAssign[] { Appl2Model.VarAssign.FULL });
    
    a2mod.setSDim((SpaceDim)null);
  }
}
