/*
 * Adds a shell feature's weak contribution to the model, built from disp, the
 * dimensionless-displacement dependent variable (as voff) and th. On the shell dimension the term
 * is formed directly. On any other dimension, each selected entity is matched to its adjacent
 * shell boundaries, and an inverse direction matrix and an offset vector are stored per entity as
 * hidden variables. These are then read back to form the term. The spatial dimension set on the
 * model at the start is reset to null on both return paths.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;
import com.zentaria.util.methods.ArrayMethods;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.model.internal.ModelFactory;

public class ShellVariableDefiner
  implements FeatureMaker
{
  public void addToModel(Appl2Model model, ApplMode appl, PhysicsFeature ft)
  {
    Selection sel = ft.selection();
    int edim = ft.getEdim();
    // With no entities at the feature's dimension there is nothing to add. This return comes
    // before setSDim, so no reset is needed.
    if (sel.entities(edim).length == 0) {
      return;
    }
    // genForm is 1 outside legacy mode, and then every product with disp below uses th plus voff;
    // in legacy mode th is used alone.
    int genForm = ShellUtil.isLegacyMode(appl.getModelApplMode()) ? 0 : 1;
    
    SpaceDim sdim = appl.getSDim(FrameType.spatial);
    model.setSDim(sdim);
    
    Expression disp = model.suffixedVariable(SolidDB.Var.dd, 
      ft.getTag(), ft.selection());
    Expression zeta = model
      .getDependentVariable(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT);
    
    // voff carries zeta's values in the spatial dimension, with no scope.
    Expression voff = new Expression(sdim, null, zeta
      .getValues());
    
    com.zentaria.applapi.VariableScope app = new com.zentaria.applapi.VariableScope(appl);
    Expression th = new Expression(appl
      .getSDim(FrameType.material), app, 
      ShellDB.Var.a.name(), 
      ShellDB.Var.a.size());
    // th is defined in the material dimension but tagged with the spatial frame so it combines
    // with disp and voff.
    th.setFrames(new SpaceDim[] { sdim });
    
    int msdim = SolidModeUtil.shellDim();
    // On the shell dimension, the weak term is voff transposed, dotted with disp times th (or th
    // plus voff). No per-entity variables are needed.
    if (edim == msdim)
    {
      Expression expr = voff.transpose().dot(disp.multiply(genForm != 0 ? th.plus(voff) : th));
      VariableInfo vi = model.withFrame(model.variableInfo(), FrameType.material);
      model.addWeak(expr.forDimension(appl.getSDim(FrameType.material), ft.getEdim()), ft.selection(), vi);
      model.setSDim((SpaceDim)null);
      return;
    }
    
    Expression th1 = new Expression(appl
      .getSDim(FrameType.material), app, 
      ShellDB.Var.ag.name(), 
      ShellDB.Var.ag.size());
    th1.setFrames(new SpaceDim[] { sdim });
    Expression th2 = new Expression(appl.getSDim(FrameType.material), app, 
      ShellDB.Var.ah.name(), 
      ShellDB.Var.ah.size());
    th2.setFrames(new SpaceDim[] { sdim });
    
    Model modelN = model.getModel();
    GeomSequence geom = modelN.geom(sel.geom());
    // Only entities in muBnd, the shell boundaries at msdim, count as adjacent shells.
    int[] muBnd = ShellUtil.getShellBoundaries(appl).entities(msdim);
    
    for (int id : sel.entities(edim)) {
      // An entity with no adjacent shell boundary gets no aj or ak definition for its id.
      int[] adj1Ind = ArrayUtil.intersect(geom.getAdj(edim, 2, id), muBnd);
      if (adj1Ind.length != 0)
      {
        // The first adjacent shell supplies two rows, th1 and th2 mapped across to it. Each row is
        // paired with an offset term formed from transposed voff dotted with the row times th (or
        // th plus voff).
        Expression[] expr1 = ExpressionUtil.mapAcrossBoundary(geom, edim, id, msdim, adj1Ind[0], true, 
          new Expression[] { th1, th, voff, voff.transpose() });
        // matMu is th mapped across the first shell. It is the reference that the other shells are
        // compared against and the fallback third direction.
        Expression matMu = expr1[1];
        Expression[] zoff = { expr1[0], 
          expr1[3].dot(expr1[0].multiply(genForm != 0 ? expr1[1].plus(expr1[2]) : expr1[1])) };
        
        Expression[] expr2 = ExpressionUtil.mapAcrossBoundary(geom, edim, id, msdim, adj1Ind[0], true, 
          new Expression[] { th2, th, voff, voff.transpose() });
        Expression[] zoff2 = { expr2[0], 
          expr2[3].dot(expr2[0].multiply(genForm != 0 ? expr2[1].plus(expr2[2]) : expr2[1])) };
        
        Expression[] rez;
        if (adj1Ind.length != 1)
        {
          // Another adjacent shell is picked when its normal is not parallel to the first one
          Expression adjth = new Expression(String.valueOf(0.999));
          // nif takes condition and value pairs and then a default. Shell jd puts its test at
          // index 2(jd-1) and its value at 2(jd-1)+1, and the last slot holds matMu for directions
          // and 0 for offsets. For example, three adjacent shells give 2*2+1 = 5 arguments.
          Expression[] ifArgs = new Expression[2 * (adj1Ind.length - 1) + 1];
          ifArgs[(2 * (adj1Ind.length - 1))] = matMu;
          
          Expression[] ifArgsFull = new Expression[2 * (adj1Ind.length - 1) + 1];
          ifArgsFull[(2 * (adj1Ind.length - 1))] = new Expression("0");
          for (int jd = 1; jd < adj1Ind.length; jd++) {
            Expression[] exprJ = ExpressionUtil.mapAcrossBoundary(geom, edim, id, msdim, adj1Ind[jd], true, 
              new Expression[] { th1, th2, th, voff, voff.transpose() });
            // The test is whether the absolute dot product of matMu with the other shell's mapped
            // th is below 0.999.
            Expression tmp = ExpressionUtil.function("abs", new Expression[] { matMu.dot(exprJ[2]) })
              .compare("<", adjth);
            
            // matMu1 is the sum of matMu's parts along the mapped th1 and th2, divided by its norm
            // to get unit length. matMu2 is the offset term for that direction.
            Expression matMu1 = exprJ[0].dot(matMu).times(exprJ[0]).plus(exprJ[1].dot(matMu).times(exprJ[1]));
            matMu1 = matMu1.divide(matMu1.norm());
            Expression matMu2 = exprJ[4].dot(matMu1.multiply(genForm != 0 ? exprJ[2].plus(exprJ[3]) : exprJ[2]));
            ifArgs[(2 * (jd - 1))] = tmp;
            ifArgs[(2 * (jd - 1) + 1)] = matMu1;
            ifArgsFull[(2 * (jd - 1))] = tmp;
            ifArgsFull[(2 * (jd - 1) + 1)] = matMu2;
          }
          
          rez = new Expression[] { ExpressionUtil.function("nif", ifArgs), ExpressionUtil.function("nif", ifArgsFull) };
        }
        else
        {
          // With a single adjacent shell, the third direction is th mapped across it and the third
          // offset is 0.
          Expression[] exprT = ExpressionUtil.mapAcrossBoundary(geom, edim, id, msdim, adj1Ind[0], true, 
            new Expression[] { th });
          rez = new Expression[] { exprT[0], new Expression("0") };
        }
        
        // The rows are the first shell's th1 and th2 and the chosen third direction. The inverse
        // of this sdim matrix is stored as aj on this one entity, under the suffix "_" plus the
        // feature tag, hidden and not plotted.
        Expression transform = ExpressionUtil.matrix(sdim, new Expression[][] { ExpressionUtil.components(zoff[0]), 
          ExpressionUtil.components(zoff2[0]), ExpressionUtil.components(rez[0]) }).inverse();
        model.addVariable(ShellDB.Var.aj, "_" + ft.tag(), transform, ModelFactory.eINSTANCE.createSelection().geom(geom.tag(), edim).set(new int[] { id }), new VariableInfo[] {
          model.newVariableInfo().doPlot(false).setHide(true) });
        
        // The first component of each row's offset term forms a three-entry vector, stored as ak
        // in the same way.
        Expression offsets = new Expression(sdim, null, new String[] {
          zoff[1].component(new int[] { 0 }).getExpression(), 
          zoff2[1].component(new int[] { 0 }).getExpression(), 
          rez[1].component(new int[] { 0 }).getExpression() });
        model.addVariable(ShellDB.Var.ak, "_" + ft.tag(), offsets, ModelFactory.eINSTANCE.createSelection().geom(geom.tag(), edim).set(new int[] { id }), new VariableInfo[] {
          model.newVariableInfo().doPlot(false).setHide(true) });
      }
    }
    // The per-entity aj and ak definitions are read back, by the same suffix, as single variables
    // over the whole selection.
    Expression matMu = model.suffixedVariable(ShellDB.Var.aj, "_" + ft
      .tag(), ft.selection());
    Expression matMu2 = model.suffixedVariable(ShellDB.Var.ak, "_" + ft
      .tag(), ft.selection());
    // K is defined as a matrix variable from aj. The weak term is K times disp dotted with the
    // offsets, added in the material frame as in the shell-dimension case.
    Expression expr = ExpressionUtil.defineMatrixVariable(model, 
      ft, ft.selection(), matMu, ShellDB.Var.K, ShellDB.Var.K + 
      "_" + ft.tag());
    
    expr = expr.times(disp).dot(matMu2);
    
    VariableInfo vi = model.withFrame(model.variableInfo(), FrameType.material);
    model.addWeak(expr.forDimension(appl.getSDim(FrameType.material), ft.getEdim()), ft.selection(), vi);
    model.setSDim((SpaceDim)null);
  }
  
  /**
   * Nothing is prepared here; all the work happens in addToModel.
   */
  public void initModel(Appl2Model model, ApplMode appl, PhysicsFeature ft) {}
}
