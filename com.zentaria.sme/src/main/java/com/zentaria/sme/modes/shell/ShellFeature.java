/*
 * Builds the shell interface's model data: a unit edge tangent field, shell normal and director
 * fields, and, in 3D, slit variables and constraints that couple the displacement and the
 * ShellDB.Var.a vector across edges where several shell faces meet. addToModel is the entry point:
 * it defines the tangent system, sorts each edge shared by shell faces into flat or fold by its
 * face angle, and hands face pairs to the addSlit* helpers. It then creates the normal fields. The
 * helpers fill two maps keyed by a face's position in an edge's face list, which record the edges
 * each variable or constraint is declared on. The static methods read the edge basis and the
 * normal on the side of a fold that a feature selects.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.VarAssignUtil;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.DependentVariable;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayMethods;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.zentaria.applapi.util.SelectionUtil;
import com.zentaria.util.methods.StringUtil;
import com.zentaria.model.internal.ModelFactory;

/**
 * Keeps no per-model state apart from the displacement quantity; every call works on locals and on
 * the Appl2Model passed in.
 */
public class ShellFeature implements FeatureMaker {
   /**
    * Quantity whose dependent variable addToModel looks up; the slit variables, the slit
    * constraints and the fold-edge field all use its components.
    */
   private IPhysicalQuantity displacementQuantity;

   /**
    * Every instance works on the dimensionless displacement quantity.
    */
   public ShellFeature() {
      this.displacementQuantity = PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT;
   }

   public void addToModel(Appl2Model am, ApplMode appl, PhysicsFeature pf) {
      am.setSDim(appl.getSDim(FrameType.material));
      // Runs before the fold analysis because the constraints below read gv, the edge tangent
      // defined there.
      setupEdgeTangent(am, appl);
      // In two space dimensions no fold analysis is done. Only the normal fields are created, and
      // the empty flat-edge set means no edge-level normal part is added.
      if (appl.getNSDims() == 2) {
         this.setupShellNormals(am, appl, new HashSet<Integer>());
      } else {
         // useCrossProd is true unless the H property is exactly "1". It is passed on as the
         // costing flag, which adds the arI·arJ term to the sine and normal constraints.
         boolean useCrossProd = !((String)appl.getModelApplMode().prop(ShellDB.Var.H.name()).get(ShellDB.Var.H.name())).equals("1");
         // When the m property of the physics interface's application is "1", every shared edge is
         // kept as a fold, even one whose two faces meet within the threshold.
         boolean forceFold = ((ApplMode)am.getPhysicsInterface().getApp()).getModelApplProp(ShellDB.Res.m.name()).get(ShellDB.Res.m.name()).equals("1");
         HashSet shellDoms = new HashSet();
         // Boundary entities of the shell selection. Only these faces count when deciding whether
         // an edge is shared.
         ArrayMethods.addAll(shellDoms, ShellUtil.shellSelection(appl).entities(2));
         HashSet flatEdges = new HashSet();
         HashSet foldEdges = new HashSet();
         Model m = am.getModel();
         DependentVariable dVar = am.getDependentVariable(this.displacementQuantity, new String[0]);
         Expression thickVar = am.getVar(ShellDB.Var.a);
         GeomSequence ig = m.geom(appl.getFrame(FrameType.material).geom());
         // Set to 1 when the fold angle is not a plain number and is kept as an expression
         int useAngleParam = 0;
         // Fold angle threshold, read from the x property. A plain number is range-checked and
         // reformatted. Text that does not parse is kept as an expression and sets the parametric
         // mode, in which no face angles are measured.
         double foldAngle = 0.0D;
         String useAngle = (String)appl.getModelApplMode().prop(ShellDB.Var.x.name()).get(ShellDB.Var.x.name());
         if (useAngleParam == 0) {
            try {
               foldAngle = ParseUtil.parseNumber(useAngle);
            } catch (FlException e) {
               foldAngle = 0.0D;
               useAngleParam = 1;
            }

            // Only a threshold in [0, π/2) is accepted. In the parametric case foldAngle is left
            // at 0, so the check passes.
            if (foldAngle < 0.0D || foldAngle >= 1.5707963267948966D) {
               throw new FlException("Illegal_fold_line_angle_specification");
            }

            if (useAngleParam == 0) {
               useAngle = StringUtil.format(foldAngle);
            }
         }

         // Cosine of the threshold as model text. addSlitNormalConstraints compares the director
         // cosine against plus and minus this value.
         String costVal = "root.cos(" + useAngle + ")";
         // Standard and mesh assignment. addSlitNormalConstraints declares its constraint
         // variables with this info and takes the constraint provider from it.
         VariableInfo vi = VarAssignUtil.assign(am.variableInfo(), new Appl2Model.VarAssign[]{Appl2Model.VarAssign.standard, Appl2Model.VarAssign.MESH});
         String scope = appl.getModelApplMode().scopeDot();
         // These are pair maps filled by addEdgePairs, keyed by face position, then the second
         // face's position, to a list of edges. bndVerts gets pairs meeting within the threshold
         // and edgeEndVerts pairs folded back to within it. foldEndVerts gets leftover faces
         // paired with the edge's first face, and foldAng every pair in parametric mode.
         HashMap bndVerts = new HashMap();
         HashMap foldEndVerts = new HashMap();
         HashMap edgeEndVerts = new HashMap();
         HashMap foldAng = new HashMap();
         // All edge numbers of the material geometry, from 1 to the edge count.
         int[] edgeInds = ArrayUtil.range(1, 1, ig.getNEdges());
         HashMap slitField = new HashMap();
         ArrayList idx1 = new ArrayList();
         ArrayList edgeBndField = new ArrayList();
         ArrayList fri = new ArrayList();
         int[] edges1 = edgeInds;

         int i;
         // Collects each edge bordered by more than one shell face. The faces go into slitField,
         // and each unordered pair is appended to three parallel lists (edge, first face, second
         // face). An edge with faces 3, 5, 8 gives pairs (3,5), (3,8), (5,8), consecutive and all
         // tagged with that edge, which the grouping loop below depends on.
         for(i = 0; i < edges1.length; ++i) {
            int ed = edges1[i];
            HashSet v = new HashSet();
            ArrayMethods.addAll(v, ig.getAdj(1, 2, ed));
            if (v.size() > 1) {
               v.retainAll(shellDoms);
               if (v.size() > 1) {
                  Integer[] shEdges = (Integer[])v.toArray(new Integer[0]);
                  slitField.put(ed, shEdges);

                  for(int j = 0; j < shEdges.length; ++j) {
                     for(int k = j + 1; k < shEdges.length; ++k) {
                        idx1.add(ed);
                        edgeBndField.add(shEdges[j]);
                        fri.add(shEdges[k]);
                     }
                  }
               }
            }
         }

         int[] pairEdges = ArrayUtil.toIntArray((Integer[])idx1.toArray(new Integer[0]));
         int[] pairFirst = ArrayUtil.toIntArray((Integer[])edgeBndField.toArray(new Integer[0]));
         int[] pairSecond = ArrayUtil.toIntArray((Integer[])fri.toArray(new Integer[0]));
         // One angle per face pair. In parametric mode every entry is NaN, and the mode flag
         // itself keeps such edges as folds below.
         double[] fA = null;
         if (useAngleParam != 0) {
            fA = ArrayMethods.filled(pairSecond.length, Double.NaN);
         } else {
            fA = ig.edgeMaxFaceAngle(pairEdges, pairFirst, pairSecond);
         }

         i = 0;

         int j;
         while(i < fA.length) {
            int k = pairEdges[i];
            j = 1;

            // Count the consecutive pairs that belong to the same edge
            int loc;
            // The empty loop scans the run of pairs sharing edge k. j ends as the run length,
            // which is 1 for an edge with two faces and 3 for an edge with three.
            for(loc = i + 1; loc < fA.length && k == pairEdges[loc++]; ++j) {
            }

            // An edge stays a fold when the angle is parametric, folding is forced, more than two
            // faces meet there, or the single face angle exceeds the threshold. Only a two-face
            // edge whose faces meet within the threshold becomes flat; for example, an angle of
            // 0.05 against a threshold of 0.1.
            if (useAngleParam != 0 || forceFold || j != 1 || !(fA[i] <= foldAngle)) {
               foldEdges.add(k);
               // Each pair of the run is sorted into st (angle within the threshold), sr (π minus
               // the angle within it) or fo (parametric). bnds starts as every face but the first,
               // and each matched pair removes one face from it.
               if (am.usesSlitConstraints()) {
                  Integer[] bndOnEdge = (Integer[])slitField.get(k);
                  HashSet bnds = new HashSet();

                  for(int bnd = 1; bnd < bndOnEdge.length; ++bnd) {
                     bnds.add(bndOnEdge[bnd]);
                  }

                  ArrayList st = new ArrayList();
                  ArrayList sr = new ArrayList();
                  ArrayList fo = new ArrayList();

                  for(int bnd = i; bnd < i + j; ++bnd) {
                     boolean matched = false;
                     if (useAngleParam != 0) {
                        matched = true;
                        fo.add(pairFirst[bnd]);
                        fo.add(pairSecond[bnd]);
                     } else if (fA[bnd] <= foldAngle) {
                        matched = true;
                        st.add(pairFirst[bnd]);
                        st.add(pairSecond[bnd]);
                     } else if (3.141592653589793D - fA[bnd] <= foldAngle) {
                        matched = true;
                        sr.add(pairFirst[bnd]);
                        sr.add(pairSecond[bnd]);
                     }

                     // Removes the second face of a matched pair, or the first if the second is
                     // already gone, so each matched pair uses up one face.
                     if (matched && !bnds.remove(pairSecond[bnd])) {
                        bnds.remove(pairFirst[bnd]);
                     }
                  }

                  // Faces no matched pair used up are each paired with the edge's first face, as a
                  // flat list of (first, face) entries.
                  ArrayList remaining = new ArrayList();
                  Iterator bndIt = bnds.iterator();

                  while(bndIt.hasNext()) {
                     int fbnd = (Integer)bndIt.next();
                     remaining.add(bndOnEdge[0]);
                     remaining.add(fbnd);
                  }

                  // Each map is later turned into constraints: foldEndVerts by
                  // addSlitSineConstraints, bndVerts and edgeEndVerts by addSlitCostConstraints,
                  // foldAng by addSlitNormalConstraints.
                  this.addEdgePairs(bndOnEdge, remaining, foldEndVerts, k);
                  this.addEdgePairs(bndOnEdge, st, bndVerts, k);
                  this.addEdgePairs(bndOnEdge, sr, edgeEndVerts, k);
                  this.addEdgePairs(bndOnEdge, fo, foldAng, k);
               }
            } else {
               // A flat edge loses its slitField entry, so it gets no slit variables. It receives
               // the edge-level part in createNormalField instead.
               flatEdges.add(k);
               slitField.remove(k);
            }

            i += j;
         }

         // For each edge still in slitField (the fold edges), a variable group on that edge alone
         // holds the end indicator se. For each face position i it also holds an_i_* and ar_i_*,
         // the one-sided ShellDB.Var.a vector and displacement. These names, keyed by the same
         // face position, are what slitEdgeVariable and the helpers' suffixed variables refer to.
         Iterator slitIt = slitField.entrySet().iterator();

         int edge;
         while(slitIt.hasNext()) {
            Map.Entry slitEntry = (Map.Entry)slitIt.next();
            edge = (Integer)slitEntry.getKey();
            String slitTag = m.variable().uniquetag("slit");
            Expr slitExpr = m.variable().create(slitTag, ig.tag());
            slitExpr.setDerivedFrom(appl.getModelApplMode());
            slitExpr.selection().geom(ig.tag(), 1).set(new int[]{edge});
            // se is 1 where the edge parameter s1 lies within eps of either end of the edge's
            // parameter range, and 0 elsewhere; eps is root.dvol times 1e-5. It is skipped only in
            // parametric mode without slit constraints.
            if (useAngleParam == 0 || am.usesSlitConstraints()) {
               double[] ex = ig.edgeParamRange(edge);
               Expression anExpr = new Expression("root.s1");
               Expression sebe = new Expression(String.valueOf(ex[0]));
               Expression seen = new Expression(String.valueOf(ex[1]));
               Expression eps = new Expression("root.dvol");
               eps = eps.times(new Expression("1e-5"));
               Expression e1 = ExpressionUtil.function("root.abs", new Expression[]{anExpr.minus(sebe)});
               Expression e2 = ExpressionUtil.function("root.abs", new Expression[]{seen.minus(anExpr)});
               Expression se = e1.compare("<", eps).compare("||", e2.compare("<", eps));
               slitExpr.set(scope + ShellDB.Var.ac.name() + "_" + "se", se.at(new int[]{0}).toExpr(), "Shell slit constraint variable");
            }

            Integer[] domains = (Integer[])slitEntry.getValue();

            for(i = 0; i < domains.length; ++i) {
               // side(face, v) takes v on the given face's side of the edge. The face number is
               // repeated once per vector component.
               Expression slit = new Expression(new SpaceDim(3), null, new String[]{String.valueOf(domains[i]), String.valueOf(domains[i]), String.valueOf(domains[i])});
               Expression theVar = ExpressionUtil.function("side", new Expression[]{slit, thickVar});
               Expression dis = ExpressionUtil.function("side", new Expression[]{slit, dVar});

               for(j = 0; j < 3; ++j) {
                  slitExpr.set(scope + ShellDB.Var.ac.name() + "_" + "an_" + i + "_" + j, theVar.at(new int[]{j}).toExpr(), "Shell slit constraint variable");
                  slitExpr.set(scope + ShellDB.Var.ac.name() + "_" + "ar_" + i + "_" + j, dis.at(new int[]{j}).toExpr(), "Shell slit constraint variable");
               }
            }
         }

         // The pair maps become constraints only when the interface uses slit constraints.
         // Otherwise only the per-edge slit variables and the fold-edge field are made.
         if (am.usesSlitConstraints()) {
            // In parametric mode every pair is matched into fo and uses up its face, so the other
            // three maps stay empty. Outside it foldAng stays empty, so a mix stops the build with
            // an internal error.
            if (foldAng.size() > 0 && bndVerts.size() + edgeEndVerts.size() + foldEndVerts.size() > 0) {
               throw new RuntimeException("Internal shell error.");
            }

            // slitBndField maps a face position to the edges that need its an/ar variables.
            // slitMap maps a constraint suffix _i_j_c to the edges it is set on. The helpers fill
            // both, and the loops below declare what they hold.
            HashMap slitBndField = new HashMap();
            HashMap slitMap = new HashMap();
            this.addSlitCostConstraints(bndVerts, slitBndField, slitMap, am, vi);
            this.addSlitCostConstraints(edgeEndVerts, slitBndField, slitMap, am, vi);
            this.addSlitSineConstraints(foldEndVerts, slitBndField, slitMap, am, useCrossProd, vi);
            this.addSlitNormalConstraints(foldAng, am, costVal, useCrossProd, vi, dVar);
            // Each fold edge also gets a constraint between root.up and root.down of the
            // displacement and the Var.a vector for every shell face whose orientation entry there
            // is 2. That face's position on the edge serves as both keys, so the suffix is _p_p_c.
            if (foldEdges.size() > 0) {
               Map id = this.findAdjacentDomains(appl, foldEdges);
               Iterator edgeIt = id.entrySet().iterator();

               while(edgeIt.hasNext()) {
                  Map.Entry doc = (Map.Entry)edgeIt.next();
                  Iterator domIt = ((Set)doc.getValue()).iterator();

                  while(domIt.hasNext()) {
                     int dom = (Integer)domIt.next();
                     Expression domVec = new Expression(new SpaceDim(3), null, StringMethods.filled(3, String.valueOf(dom)));
                     Expression dup = ExpressionUtil.function("root.up", new Expression[]{domVec, dVar});
                     Expression ddn = ExpressionUtil.function("root.down", new Expression[]{domVec, dVar});
                     Expression aup = ExpressionUtil.function("root.up", new Expression[]{domVec, thickVar});
                     Expression adn = ExpressionUtil.function("root.down", new Expression[]{domVec, thickVar});
                     Selection filter = (ModelFactory.eINSTANCE.createSelection().geom(ig.tag(), 1)).set(new int[]{(Integer)doc.getKey()});
                     ArrayList edgeList = new ArrayList();
                     edgeList.add((Integer)doc.getKey());
                     String slitPar = String.valueOf(ArrayUtil.indexOf((Integer[])slitField.get((Integer)doc.getKey()), Integer.valueOf(dom)));
                     this.addSlitPairConstraint(slitBndField, slitMap, am, slitPar, aup, dup, slitPar, adn, ddn, edgeList, filter);
                  }
               }
            }

            // Declares one ac variable per collected suffix on its edges, with mesh assignment,
            // and registers it as a constraint tied to the name of the first displacement
            // component.
            VariableInfo meshInfo = VariableInfo.xmesh(appl.getModelApplMode());
            VarAssignUtil.assign(meshInfo, new Appl2Model.VarAssign[]{Appl2Model.VarAssign.MESH});
            Iterator mapIt = slitMap.entrySet().iterator();

            while(mapIt.hasNext()) {
               Map.Entry mapEntry = (Map.Entry)mapIt.next();
               String slitKey = (String)mapEntry.getKey();
               Selection slitSel = ModelFactory.eINSTANCE.createSelection().geom(ig.tag(), 1);
               slitSel.set(ArrayUtil.toIntArray((Integer[])((HashSet)mapEntry.getValue()).toArray(new Integer[0])));
               Expression slitVar = am.suffixedVariable(ShellDB.Var.ac, slitKey, slitSel);
               am.addVariable(ShellDB.Var.ac, slitKey, slitVar, slitSel, new VariableInfo[]{meshInfo});
               am.addConstraint(slitVar, slitSel, VariableInfo.constraint(dVar.component(new int[]{0}).getName(), vi.getProvider()));
            }

            // Declares the an/ar components of every face position some constraint used, on the
            // union of edges recorded for it, so the names built by slitEdgeVariable exist on
            // those edges.
            Iterator fieldIt = slitBndField.entrySet().iterator();

            while(fieldIt.hasNext()) {
               Map.Entry fieldEntry = (Map.Entry)fieldIt.next();
               String fieldKey = (String)fieldEntry.getKey();
               Integer[] fieldEdges = (Integer[])((HashSet)fieldEntry.getValue()).toArray(new Integer[0]);
               Selection fieldSel = ModelFactory.eINSTANCE.createSelection().geom(ig.tag(), 1);
               fieldSel.set(ArrayUtil.toIntArray(fieldEdges));

               for(int bnd = 0; bnd < 3; ++bnd) {
                  Expression anVar = am.suffixedVariable(ShellDB.Var.ac, "_an_" + fieldKey + "_" + bnd, fieldSel);
                  am.addVariable(ShellDB.Var.ac, "_an_" + fieldKey + "_" + bnd, anVar, fieldSel, new VariableInfo[]{meshInfo});
                  Expression arVar = am.suffixedVariable(ShellDB.Var.ac, "_ar_" + fieldKey + "_" + bnd, fieldSel);
                  am.addVariable(ShellDB.Var.ac, "_ar_" + fieldKey + "_" + bnd, arVar, fieldSel, new VariableInfo[]{meshInfo});
               }
            }
         }

         // Adds the displacement field on all fold edges, with its info marked useSlit(true) and
         // announced, and carrying the displacement field's id and the Res.a description.
         if (foldEdges.size() > 0) {
            VariableInfo theVari = am.fieldVariableInfo(am.getField(dVar.getFieldName())).id(com.zentaria.model.applapi.PhysicalQuantityManager.getID(this.displacementQuantity.fieldName())).description(ShellDB.Res.a.descr()).announce(true).useSlit(true);
            Selection foldSel = ModelFactory.eINSTANCE.createSelection().geom(appl.getModelApplMode().geom(), 1);
            foldSel.set(ArrayUtil.toIntArray((Integer[])foldEdges.toArray(new Integer[0])));
            am.addField(dVar, foldSel, theVari);
         }

         // Flat edges now receive the edge-level normal part; the space dimension is cleared
         // afterwards, as in the other setup methods.
         this.setupShellNormals(am, appl, flatEdges);
         am.setSDim((SpaceDim)null);
      }
   }

   /**
    * Maps each given edge to the shell faces adjacent to it whose getAdjOrient entry equals 2. An
    * edge with no such face gets no key, so callers only see edges that have one.
    */
   private Map<Integer, Set<Integer>> findAdjacentDomains(ApplMode appl, Collection<Integer> edges) {
      Map adjDom = new HashMap();
      GeomSequence ig = appl.getModelApplMode().getGeom();
      int[] ei = ShellUtil.shellSelection(appl).entities(2);
      Iterator edgeIt = edges.iterator();

      while(edgeIt.hasNext()) {
         Integer edge = (Integer)edgeIt.next();
         int[] doms = ig.getAdj(1, 2, edge);
         int[] orients = ArrayUtil.indicesOf(ig.getAdjOrient(1, 2, edge), 2);
         if (orients.length != 0) {
            int[] sideDoms = ArrayUtil.select(doms, orients);
            sideDoms = ArrayUtil.intersect(sideDoms, ei);

            for(int idx = 0; idx < sideDoms.length; ++idx) {
               int dom = sideDoms[idx];
               if (!adjDom.containsKey(edge)) {
                  adjDom.put(edge, new HashSet());
               }

               ((Set)adjDom.get(edge)).add(dom);
            }
         }
      }

      return adjDom;
   }

   /**
    * Reads pairs as a flat list (first, second, first, second, …) and files edge under the
    * positions of both faces in doms, as strings. Example: doms [5, 7, 9], pairs [5, 9] and edge
    * 12 give "0" -> {"2" -> [12]}, and a later edge 14 with the same faces is appended to that
    * list.
    */
   private void addEdgePairs(Integer[] doms, ArrayList<Integer> pairs, HashMap<String, HashMap<String, ArrayList<Integer>>> targetMap, int edge) {
      for(int i = 0; i < pairs.size(); i += 2) {
         String domi = String.valueOf(ArrayUtil.indexOf(doms, (Integer)pairs.get(i)));
         if (!targetMap.containsKey(domi)) {
            targetMap.put(domi, new HashMap());
         }

         HashMap innerMap = (HashMap)targetMap.get(domi);
         String domj = String.valueOf(ArrayUtil.indexOf(doms, (Integer)pairs.get(i + 1)));
         if (!innerMap.containsKey(domj)) {
            innerMap.put(domj, new ArrayList());
         }

         ((ArrayList)innerMap.get(domj)).add(edge);
      }

   }

   /**
    * For each face-position pair in pairMap, builds the director and displacement vectors (an, ar)
    * of both positions and passes them to addSlitPairConstraint. The first position's vectors are
    * read on all edges. The second's are read only on the edges recorded for the pair, which is
    * also where the constraint goes.
    */
   private void addSlitCostConstraints(HashMap<String, HashMap<String, ArrayList<Integer>>> pairMap, HashMap<String, HashSet<Integer>> slitBndField, HashMap<String, HashSet<Integer>> slitMap, Appl2Model am, VariableInfo vi) {
      Physics pm = am.getPhysicsInterface();
      GeomSequence ig = pm.getGeom();
      Model m = pm.getModel();
      int[] edgeInds = ArrayUtil.range(1, 1, ig.getNEdges());
      Iterator pairIt = pairMap.entrySet().iterator();

      while(pairIt.hasNext()) {
         Map.Entry idi = (Map.Entry)pairIt.next();
         String keyI = (String)idi.getKey();
         HashMap idj = (HashMap)idi.getValue();
         Selection allSel = ModelFactory.eINSTANCE.createSelection().geom(ig.tag(), 1);
         allSel.set(edgeInds);
         Expression vAnI = this.slitEdgeVariable("an", am, keyI, allSel);
         Expression vArI = this.slitEdgeVariable("ar", am, keyI, allSel);
         Iterator innerIt = idj.entrySet().iterator();

         while(innerIt.hasNext()) {
            Map.Entry anJ = (Map.Entry)innerIt.next();
            String keyJ = (String)anJ.getKey();
            ArrayList edgesJ = (ArrayList)anJ.getValue();
            Selection edgeSel = ModelFactory.eINSTANCE.createSelection().geom(ig.tag(), 1);
            edgeSel.set(ArrayUtil.toIntArray((Integer[])edgesJ.toArray(new Integer[0])));
            Expression vAnJ = this.slitEdgeVariable("an", am, keyJ, edgeSel);
            Expression vArJ = this.slitEdgeVariable("ar", am, keyJ, edgeSel);
            this.addSlitPairConstraint(slitBndField, slitMap, am, keyI, vAnI, vArI, keyJ, vAnJ, vArJ, edgesJ, edgeSel);
         }
      }

   }

   /**
    * Records the edges under both positions in slitBndField, then creates a variable group on
    * edgeList. It stores the cosine and sine of the angle between the two directors and three
    * constraint entries named _idi_idj_c, each suffix added to slitMap. The constraint rotates
    * side I's displacement by that angle and compares it with side J's.
    */
   private void addSlitPairConstraint(HashMap<String, HashSet<Integer>> slitBndField, HashMap<String, HashSet<Integer>> slitMap, Appl2Model am, String idi, Expression vAnI, Expression vArI, String idj, Expression vAnJ, Expression vArJ, List<Integer> edgeList, Selection sel) {
      if (!slitBndField.containsKey(idi)) {
         slitBndField.put(idi, new HashSet());
      }

      slitBndField.get(idi).addAll(edgeList);
      if (!slitBndField.containsKey(idj)) {
         slitBndField.put(idj, new HashSet());
      }

      slitBndField.get(idj).addAll(edgeList);
      Model m = am.getModel();
      GeomSequence ig = am.getPhysicsInterface().getGeom();
      String suffix = "_" + idi + "_" + idj;
      String scope = am.getScope();
      String slitTag = m.variable().uniquetag("slit");
      Expr expr = m.variable().create(slitTag, ig.tag());
      expr.setDerivedFrom(am.getPhysicsInterface());
      expr.selection().geom(ig.tag(), 1);
      expr.selection().set(ArrayUtil.toIntArray(edgeList.toArray(new Integer[0])));
      // For unit directors, the dot product and the length of the cross product are the cosine and
      // sine of the angle between them; the cosine is then used by its stored name.
      Expression vCostA = vAnI.dot(vAnJ);
      expr.set(scope + ShellDB.Var.ac.name() + suffix + "_" + "cost", vCostA.at(new int[]{0}).toExpr(), "Shell slit constraint variable");
      Expression vCostVal = new Expression(scope + ShellDB.Var.ac.name() + suffix + "_" + "cost");
      Expression vSinT = vAnI.cross(vAnJ).norm();
      expr.set(scope + ShellDB.Var.ac.name() + suffix + "_" + "sint", vSinT.at(new int[]{0}).toExpr(), "Shell slit constraint variable");
      Expression vSin = new Expression(scope + ShellDB.Var.ac.name() + suffix + "_" + "sint");
      // Rotation of the director about the fold axis
      Expression vCross = vAnI.cross(vAnJ);
      // The cross product is zero when the two directors are parallel; the edge tangent is then
      // used as the axis.
      Expression vHasAxis = vSinT.compare(">", new Expression("0"));
      Expression vGV = am.getVar(SolidDB.Var.gv);
      // Unit rotation axis: the cross product divided by its length when that is positive, else
      // gv. The inner if keeps the divisor at 1 in the parallel case, so the branch not taken is
      // not a division by zero.
      vCross = ExpressionUtil.function("if", new Expression[]{vHasAxis, vCross.divide(ExpressionUtil.function("if", new Expression[]{vHasAxis, vSinT, new Expression("1")})), vGV});
      Expression vIdentity = ExpressionUtil.identityMatrix(3, new SpaceDim[]{new SpaceDim(3)});
      Expression vOuter = vCross.times(vCross.transpose());
      // Cross-product matrix of the axis a. The three set entries are (1,0)=a2, (0,2)=a1,
      // (2,1)=a0, and after the subtraction (0,1)=−a2, (2,0)=−a1 and (1,2)=−a0, so vSkew·v equals
      // a × v.
      Expression vSkew = new Expression(new SpaceDim(3), null, new String[][]{{"0", "0", "0"}, {"0", "0", "0"}, {"0", "0", "0"}});
      vSkew.at(new int[]{1, 0}).set(vCross.at(new int[]{2}));
      vSkew.at(new int[]{0, 2}).set(vCross.at(new int[]{1}));
      vSkew.at(new int[]{2, 1}).set(vCross.at(new int[]{0}));
      // Only one entry per antisymmetric pair is assigned, and subtracting the transpose mirrors
      // them with opposite signs. This relies on the other entries still being "0".
      vSkew = vSkew.minus(vSkew.transpose());
      // R = a aᵀ + (I − a aᵀ)cos + [a]× sin, the rotation by the director angle about a. Example:
      // a = (0,0,1), cos 0 and sin 1 map (1,0,0) to (0,1,0).
      Expression vRot = vOuter.plus(vIdentity.minus(vOuter).times(vCostVal)).plus(vSkew.times(vSin));
      Expression vRotArI = vRot.times(vArI);
      Expression vAnJCrossV = vAnJ.cross(vGV);
      // Unit vector normal to both side J's director and gv; together with gv it gives the two
      // directions the displacement mismatch is measured in.
      Expression vAnGinEnd = vAnJCrossV.divide(vAnJCrossV.norm());
      Expression vDiffGV = vRotArI.minus(vArJ).dot(vGV);
      Expression vDiffAn = vRotArI.minus(vArJ).dot(vAnGinEnd);
      // The mismatch between R·arI and arJ along gv and along that unit vector, with a zero third
      // entry, all scaled by −(se − 1) = 1 − se so the constraint is switched off at the edge
      // ends.
      Expression vConstraint = new Expression(new SpaceDim(3), null, new String[]{vDiffGV.at(new int[]{0}).toExpr(), vDiffAn.at(new int[]{0}).toExpr(), "0"}).times(am.suffixedVariable(ShellDB.Var.ac, "_se", sel).minus("1").negate());

      // The zero third entry is still stored, so suffixes _i_j_0 to _i_j_2 all exist for the
      // declarations in addToModel.
      for(int i = 0; i < 3; ++i) {
         String idiJi = "_" + idi + "_" + idj + "_" + i;
         if (!slitMap.containsKey(idiJi)) {
            slitMap.put(idiJi, new HashSet());
         }

         slitMap.get(idiJi).addAll(edgeList);
         expr.set(scope + ShellDB.Var.ac.name() + idiJi, vConstraint.at(new int[]{i}).toExpr(), "Shell slit constraint variable");
      }

   }

   /**
    * For each position pair, records the edges under both positions in slitBndField. It then sets
    * one scalar entry under suffix _i_j_0 on the pair's edges: anI·arJ + anJ·arI, plus arI·arJ
    * when costing is true. Unlike addSlitPairConstraint it has no edge-end factor and fills only
    * component 0.
    */
   private void addSlitSineConstraints(HashMap<String, HashMap<String, ArrayList<Integer>>> pairMap, HashMap<String, HashSet<Integer>> slitBndField, HashMap<String, HashSet<Integer>> slitMap, Appl2Model am, boolean costing, VariableInfo vi) {
      Physics pm = am.getPhysicsInterface();
      GeomSequence ig = pm.getGeom();
      Model m = pm.getModel();
      int[] edgeInds = ArrayUtil.range(1, 1, ig.getNEdges());
      Iterator pairIt = pairMap.entrySet().iterator();

      while(pairIt.hasNext()) {
         Map.Entry idi = (Map.Entry)pairIt.next();
         String keyI = (String)idi.getKey();
         HashMap idj = (HashMap)idi.getValue();
         Selection allSel = ModelFactory.eINSTANCE.createSelection().geom(ig.tag(), 1);
         allSel.set(edgeInds);
         Expression vAnI = this.slitEdgeVariable("an", am, keyI, allSel);
         Expression vArI = this.slitEdgeVariable("ar", am, keyI, allSel);
         Iterator innerIt = idj.entrySet().iterator();

         while(innerIt.hasNext()) {
            Map.Entry anJ = (Map.Entry)innerIt.next();
            String keyJ = (String)anJ.getKey();
            ArrayList edgesJ = (ArrayList)anJ.getValue();
            if (!slitBndField.containsKey(keyI)) {
               slitBndField.put(keyI, new HashSet());
            }

            slitBndField.get(keyI).addAll(edgesJ);
            if (!slitBndField.containsKey(keyJ)) {
               slitBndField.put(keyJ, new HashSet());
            }

            slitBndField.get(keyJ).addAll(edgesJ);
            String tag = m.variable().uniquetag("slit");
            Expr expr = m.variable().create(tag, ig.tag());
            expr.setDerivedFrom(am.getPhysicsInterface());
            expr.selection().geom(ig.tag(), 1);
            expr.selection().set(ArrayUtil.toIntArray((Integer[])edgesJ.toArray(new Integer[0])));
            Selection edgeSel = ModelFactory.eINSTANCE.createSelection().geom(ig.tag(), 1);
            edgeSel.set(ArrayUtil.toIntArray((Integer[])edgesJ.toArray(new Integer[0])));
            Expression vAnJ = this.slitEdgeVariable("an", am, keyJ, edgeSel);
            Expression vArJ = this.slitEdgeVariable("ar", am, keyJ, edgeSel);
            Expression vEqn = new Expression(vAnI).dot(new Expression(vArJ)).plus(new Expression(vAnJ).dot(new Expression(vArI)));
            if (costing) {
               vEqn = vEqn.plus(new Expression(vArI).dot(new Expression(vArJ)));
            }

            String suffix = "_" + keyI + "_" + keyJ + "_" + 0;
            String scope = am.getScope();
            if (!slitMap.containsKey(suffix)) {
               slitMap.put(suffix, new HashSet());
            }

            slitMap.get(suffix).addAll(edgesJ);
            expr.set(scope + ShellDB.Var.ac.name() + suffix, vEqn.at(new int[]{0}).toExpr(), "Shell slit constraint variable");
         }
      }

   }

   /**
    * Combines the components _variable_tag_0 to _2 of the ac variable on sel into one 3-vector.
    * For example, ("an", "1") gives the director of face position 1 stored per edge in addToModel.
    */
   private Expression slitEdgeVariable(String variable, Appl2Model am, String tag, Selection sel) {
      Expression[] v = new Expression[3];

      for(int i = 0; i < 3; ++i) {
         v[i] = am.suffixedVariable(ShellDB.Var.ac, "_" + variable + "_" + tag + "_" + i, sel);
      }

      return ExpressionUtil.combine(new SpaceDim(3), v);
   }

   /**
    * Used for the parametric pairs. For each pair the director cosine decides the constraint: at
    * least cos of the threshold ties the displacements equal, at most minus that ties them
    * opposite, and otherwise the sine-type scalar is used. It adds its own variables and
    * constraints, one per displacement component. It declares the an/ar components from a local
    * map, not from the one in addToModel.
    */
   private void addSlitNormalConstraints(HashMap<String, HashMap<String, ArrayList<Integer>>> pairMap, Appl2Model am, String costVal, boolean costing, VariableInfo vi, DependentVariable dVar) {
      Physics pm = am.getPhysicsInterface();
      ApplMode ma = (ApplMode)pm.getApp();
      GeomSequence ig = pm.getGeom();
      Model m = pm.getModel();
      int[] edgeInds = ArrayUtil.range(1, 1, ig.getNEdges());
      HashMap slitBndField = new HashMap();
      Iterator pairIt = pairMap.entrySet().iterator();

      while(pairIt.hasNext()) {
         Map.Entry idi = (Map.Entry)pairIt.next();
         String keyI = (String)idi.getKey();
         HashMap idj = (HashMap)idi.getValue();
         Selection allSel = ModelFactory.eINSTANCE.createSelection().geom(ig.tag(), 1);
         allSel.set(edgeInds);
         Expression[] v = new Expression[3];

         int i;
         for(i = 0; i < 3; ++i) {
            v[i] = am.suffixedVariable(ShellDB.Var.ac, "_an_" + keyI + "_" + i, allSel);
         }

         Expression vAnI = ExpressionUtil.combine(new SpaceDim(3), v);

         for(i = 0; i < 3; ++i) {
            v[i] = am.suffixedVariable(ShellDB.Var.ac, "_ar_" + keyI + "_" + i, allSel);
         }

         Expression vArI = ExpressionUtil.combine(new SpaceDim(3), v);
         Iterator innerIt = idj.entrySet().iterator();

         while(innerIt.hasNext()) {
            Map.Entry anJ = (Map.Entry)innerIt.next();
            String keyJ = (String)anJ.getKey();
            ArrayList edgesJ = (ArrayList)anJ.getValue();
            if (!slitBndField.containsKey(keyI)) {
               slitBndField.put(keyI, new HashSet());
            }

            ((HashSet)slitBndField.get(keyI)).addAll(edgesJ);
            if (!slitBndField.containsKey(keyJ)) {
               slitBndField.put(keyJ, new HashSet());
            }

            ((HashSet)slitBndField.get(keyJ)).addAll(edgesJ);
            Selection edgeSel = ModelFactory.eINSTANCE.createSelection().geom(ig.tag(), 1);
            edgeSel.set(ArrayUtil.toIntArray((Integer[])edgesJ.toArray(new Integer[0])));
            Expression[] v2 = new Expression[3];

            for(i = 0; i < 3; ++i) {
               v2[i] = am.suffixedVariable(ShellDB.Var.ac, "_an_" + keyJ + "_" + i, edgeSel);
            }

            Expression vAnJ = ExpressionUtil.combine(new SpaceDim(3), v2);

            for(i = 0; i < 3; ++i) {
               v2[i] = am.suffixedVariable(ShellDB.Var.ac, "_ar_" + keyJ + "_" + i, edgeSel);
            }

            Expression vArJ = ExpressionUtil.combine(new SpaceDim(3), v2);
            Expression vCosT = new Expression(vAnI).dot(new Expression(vAnJ));
            Expression vACosT = new Expression(vCosT.at(new int[]{0}).toExpr());
            // The conditions are built as text: the cosine in parentheses with ">=" and costVal
            // appended, and for the second "<=(-" costVal ")".
            Expression vBCosT = new Expression("(" + vCosT.at(new int[]{0}).toExpr() + ")");
            vBCosT.at(new int[]{0}).append(">=" + costVal);
            Expression vBCond = new Expression(vBCosT.at(new int[]{0}).toExpr());
            Expression vArIMinusArJ = new Expression(vArI).minus(new Expression(vArJ));
            Expression vCCosT = new Expression("(" + vACosT.at(new int[]{0}).toExpr() + ")");
            vCCosT.at(new int[]{0}).append("<=(-" + costVal + ")");
            Expression vCCond = new Expression(vCCosT.at(new int[]{0}).toExpr());
            Expression vArIPlusArJ = new Expression(vArI).plus(new Expression(vArJ));
            Expression anFT = new Expression(vAnI).dot(new Expression(vArJ)).plus(new Expression(vAnJ).dot(new Expression(vArI)));
            if (costing) {
               anFT = anFT.plus(new Expression(vArI).dot(new Expression(vArJ)));
            }

            // Uses the same condition, value, …, default layout as the nif in
            // selectFoldExpression: arI − arJ if the first condition holds, arI + arJ if the
            // second does, else anFT.
            Expression vAn = ExpressionUtil.function("nif", new Expression[]{vBCond, vArIMinusArJ, vCCond, vArIPlusArJ, anFT});

            for(i = 0; i < 3; ++i) {
               Expression vAnICosD = new Expression(vAn.at(new int[]{i}).toExpr());
               String paramName = "_" + keyI + "_" + keyJ + "_" + i;
               // Entry i is declared with vi on the pair's edges and registered as a constraint
               // tied to displacement component i.
               am.addConstraint(am.addVariable(ShellDB.Var.ac, paramName, vAnICosD, edgeSel, new VariableInfo[]{vi}), edgeSel, VariableInfo.constraint(dVar.component(new int[]{i}).getName(), vi.getProvider()));
            }
         }
      }

      // Declares, with mesh assignment, the an/ar components of each position on the edges this
      // method recorded for it.
      VariableInfo meshInfo = VariableInfo.xmesh(ma.getModelApplMode());
      VarAssignUtil.assign(meshInfo, new Appl2Model.VarAssign[]{Appl2Model.VarAssign.MESH});
      Iterator fieldIt = slitBndField.entrySet().iterator();

      while(fieldIt.hasNext()) {
         Map.Entry fieldEntry = (Map.Entry)fieldIt.next();
         String fieldKey = (String)fieldEntry.getKey();
         Integer[] vel = (Integer[])((HashSet)fieldEntry.getValue()).toArray(new Integer[0]);
         Selection fieldSel = ModelFactory.eINSTANCE.createSelection().geom(ig.tag(), 1);
         fieldSel.set(ArrayUtil.toIntArray(vel));

         for(int i = 0; i < 3; ++i) {
            Expression anVar = am.suffixedVariable(ShellDB.Var.ac, "_an_" + fieldKey + "_" + i, fieldSel);
            am.addVariable(ShellDB.Var.ac, "_an_" + fieldKey + "_" + i, anVar, fieldSel, new VariableInfo[]{meshInfo});
            Expression arVar = am.suffixedVariable(ShellDB.Var.ac, "_ar_" + fieldKey + "_" + i, fieldSel);
            am.addVariable(ShellDB.Var.ac, "_ar_" + fieldKey + "_" + i, arVar, fieldSel, new VariableInfo[]{meshInfo});
         }
      }

   }

   /**
    * Creates two continuous shape fields on the shell faces. The first is named "i" plus the Var.a
    * name and starts from a chosen normal. The second is Var.a, which starts from the first field
    * normalized. Var.a's definition is then registered on the shell selection; because its initial
    * value refers to the first field, that field is created first.
    */
   private void setupShellNormals(Appl2Model am, ApplMode appl, HashSet<Integer> flatEdges) {
      am.setSDim(appl.getSDim(FrameType.material));
      Selection seli = ShellUtil.shellSelection(appl);
      // Only an entity-level selection is accepted; a global or whole-geometry selection is an
      // internal error. An empty one creates nothing and just clears the space dimension.
      if (!seli.isGlobal() && !seli.isGeom()) {
         if (seli.isEmpty()) {
            am.setSDim((SpaceDim)null);
         } else {
            int ndim = appl.getNSDims();
            Frame frame = appl.getFrame(FrameType.material);
            Expression thickness = am.getVar(ShellDB.Var.a);
            Expression normalNodeh = new Expression(am.getSDim(), new VariableScope(am), "i" + ShellDB.Var.a.name(), ShellDB.Var.a.size());
            String[] normalsVar = StringMethods.prefixNames("n", frame.coord());
            Expression normalsKappa = new Expression(new SpaceDim(3), null, normalsVar);
            Expression meshKappa = new Expression(new SpaceDim(3), null, StringMethods.prefixNames("mesh", normalsVar));
            // Use the geometry normal where it is close to the mesh normal, else the mesh normal
            Expression condFlip = normalsKappa.dot(meshKappa).compare(">", new Expression("0.55"));
            // Per vector: the geometry normal n<coord> when its dot product with the mesh normal
            // exceeds 0.55, else the mesh normal. With unit vectors, equal normals give dot 1 and
            // pick n, while opposite ones give −1 and pick the mesh normal.
            String[] flippedNormals = ExpressionUtil.function("if", new Expression[]{condFlip, normalsKappa, meshKappa}).getValues();
            this.createNormalField(am, appl, flatEdges, seli, ndim, frame, flippedNormals, normalNodeh);
            Expression thicknessNormalGrad = normalNodeh.divide(normalNodeh.norm());
            String[] normalGradSlit = new String[3];

            for(int i = 0; i < 3; ++i) {
               // Component text of the normalized first field, with the root prefix removed, used
               // as the initial value of the Var.a field.
               normalGradSlit[i] = am.getVariableData().checkRemoveRoot(thicknessNormalGrad.at(new int[]{i}).toExpr());
            }

            this.createNormalField(am, appl, flatEdges, seli, ndim, frame, normalGradSlit, thickness);
            VariableInfo vi = VariableInfo.xmesh(appl.getModelApplMode()).description(ShellDB.Var.a.descr()).group(SolidDB.Res.ei.name());
            am.variableData().addDefinition(thickness.getName(), thickness, thickness, ShellUtil.shellSelection(appl), vi);
            am.setSDim((SpaceDim)null);
         }
      } else {
         throw new RuntimeException("Internal application selection error.");
      }
   }

   /**
    * Adds an elcontshapevar element with the model's element order and the material frame,
    * defining the three components of normalVar on the shell faces. Each component gets its name
    * and an initial value: initialValues in 3D, (0, 0, 1) in 2D, and none for any other dimension.
    * A non-empty flatEdges adds a part on those edges with the same names and empty initial
    * values.
    */
   private void createNormalField(Appl2Model am, ApplMode appl, HashSet<Integer> flatEdges, Selection seli, int ndim, Frame frame, String[] initialValues, Expression normalVar) {
      Model m = am.getModel();
      int lagorder = am.elementOrder();
      ElemList elems = m.elem();
      Element elem = elems.create(elems.uniquetag("sme_shell_normals"), "elcontshapevar");
      elem.setDerivedFrom(appl.getModelApplMode());
      elem.set("lagorder", String.valueOf(lagorder));
      elem.set("frame", frame.identifier());
      ElemFeature ef = elem.geomdim().create("f2");
      ef.selection().geom(seli.geom(), 2);
      ef.selection().set(seli.entities(2));
      ElemFeature varField = ef.field().create("var", "array");
      IVariableData varData = am.getVariableData();

      int i;
      String varName;
      for(i = 0; i < 3; ++i) {
         varName = varData.checkRemoveRoot(normalVar.at(new int[]{i}).toExpr());
         varField.pos().create("string", varName);
         if (ndim == 3) {
            varField.pos().create("array").pos().create("string", initialValues[i]);
         } else if (ndim == 2) {
            varField.pos().create("array").pos().create("string", i == 2 ? "1" : "0");
         }
      }

      if (flatEdges.size() > 0) {
         ef = elem.geomdim().create("f1");
         ef.selection().geom(seli.geom(), 1);
         ef.selection().set(ArrayUtil.toIntArray(flatEdges.toArray(new Integer[0])));
         varField = ef.field().create("var", "array");

         for(i = 0; i < 3; ++i) {
            varName = varData.checkRemoveRoot(normalVar.at(new int[]{i}).toExpr());
            varField.pos().create("string", varName);
            varField.pos().create("array").pos().create("string", "");
         }
      }

   }

   /**
    * Defines the unit edge tangent gv on the edges bordering the shell faces, then the shell's
    * local system. N equals ShellDB.Var.a, ag is a tangent in the plane normal to it, and ah = N ×
    * ag, each with standard and mesh assignment on the shell selection.
    */
   private void setupEdgeTangent(Appl2Model am, ApplMode ma) {
      am.setSDim(ma.getSDim(FrameType.material));
      int ndim = ma.getNSDims();
      String[] coordNames = ma.getSDim(FrameType.material).getCoordNames();
      // Tangent from the derivatives of the coordinates with respect to xi1 (each coordinate name
      // followed by xi1), scaled to unit length. The third entry is 0 in 2D.
      Expression evalTan = new Expression(ma.getSDim(FrameType.material), null, new String[]{coordNames[0] + "xi1", coordNames[1] + "xi1", ndim == 3 ? coordNames[2] + "xi1" : "0"});
      evalTan = evalTan.divide(evalTan.norm());
      Model m = am.getModel();
      Selection seli = ShellUtil.shellSelection(ma);
      Selection varTan;

      // Collect the edges adjacent to the shell boundaries
      try {
         // History is switched off while the copied selection is reshaped, and switched on again
         // in finally even if a call throws. The copy is widened from the shell faces to their
         // adjacent edges, interior and exterior, and then narrowed to those edges.
         m.hist().disable();
         varTan = (Selection)seli.copy();
         varTan.setSelectionFilter(null);
         varTan.geom(seli.geom(), 2, 1, new String[]{"interior", "exterior"}).set(seli.entities(2));
         int[] edgeInds = varTan.entities(1);
         varTan.geom(seli.geom(), 1).set(edgeInds);
      } finally {
         m.hist().enable();
      }

      String frameI = ma.getFrame(FrameType.material).identifier();
      Expression meshTan = am.getVar(SolidDB.Var.gv);
      int dim = 1;
      ElemList elems = m.elem();
      Element elem = elems.create(elems.uniquetag("sme_shell_edge_tangent"), "elcontshapevar");
      elem.setDerivedFrom(ma.getModelApplMode());
      elem.set("lagorder", String.valueOf(am.elementOrder()));
      elem.set("frame", frameI);
      ElemFeature ef = elem.geomdim().create("f" + dim);
      // The element part takes a normalized copy of the edge selection with inherit(false).
      Selection elemSel = SelectionUtil.normalize(varTan);
      elemSel.geom(varTan.geom(), dim).set(varTan.entities(dim)).inherit(false);
      SelectionUtil.copyInto(elemSel, ef.selection());
      ElemFeature varField = ef.field().create("var", "array");
      IVariableData varData = am.getVariableData();
      String prefix = am.getScope();

      int i;
      String varName;
      String varExpr;
      for(i = 0; i < 3; ++i) {
         varName = varData.checkRemoveRoot(meshTan.at(new int[]{i}).toExpr());
         // Initial value text: the tangent component with names completed under the scope prefix
         // and the root prefix removed, as for the variable name.
         varExpr = varData.checkRemoveRoot(varData.replaceWithCompleteNames(evalTan.at(new int[]{i}).toString(), prefix));
         varField.pos().create("string", varName);
         varField.pos().create("array").pos().create("string", varExpr);
      }

      VariableInfo vi = VariableInfo.xmesh(ma.getModelApplMode()).description(SolidDB.Var.gv.descr()).group(SolidDB.Res.ei.name());
      am.variableData().addDefinition(meshTan.getName(), meshTan, meshTan, ShellUtil.shellSelection(ma), vi);
      Expression vcosT = new Expression("0.999");
      Expression vdisT = am.getVar(ShellDB.Var.a);
      Expression disT = new Expression(ma.getSDim(FrameType.material), null, new String[]{"1", "0", "0"});
      Expression sidt = new Expression(ma.getSDim(FrameType.material), null, new String[]{"0", "1", "0"});
      // Project a global axis onto the tangent plane, avoiding the one nearly parallel to the normal
      Expression fan = ExpressionUtil.function("abs", new Expression[]{vdisT.dot(disT)});
      // The condition holds |a·x| <= 0.999 as text. When true, the tangent is the x axis projected
      // onto the plane normal to a and normalized; otherwise the y axis is used. Example: a =
      // (0,0,1) gives ag = (1,0,0) and ah = (0,1,0), while a = (1,0,0) gives ag = (0,1,0) and ah =
      // (0,0,1).
      fan.at(new int[]{0}).append("<=(" + vcosT + ")");
      Expression projX = disT.minus(vdisT.dot(disT).times(vdisT));
      Expression tanX = projX.divide(projX.norm());
      Expression projY = sidt.minus(vdisT.dot(sidt).times(vdisT));
      Expression tanY = projY.divide(projY.norm());
      Expression tangent = ExpressionUtil.function("if", new Expression[]{fan, tanX, tanY});
      // N is defined before ag because Java evaluates the receiver of cross first. ah is the cross
      // product of the two variables those calls return.
      Expression binormal = am.defineVariable(ShellDB.Var.N, vdisT, ShellUtil.shellSelection(ma), new Appl2Model.VarAssign[]{Appl2Model.VarAssign.standard, Appl2Model.VarAssign.MESH}).cross(am.defineVariable(ShellDB.Var.ag, tangent, ShellUtil.shellSelection(ma), new Appl2Model.VarAssign[]{Appl2Model.VarAssign.standard, Appl2Model.VarAssign.MESH}));
      am.defineVariable(ShellDB.Var.ah, binormal, ShellUtil.shellSelection(ma), new Appl2Model.VarAssign[]{Appl2Model.VarAssign.standard, Appl2Model.VarAssign.MESH});
      am.setSDim((SpaceDim)null);
   }

   /**
    * The edge system of the feature: the edge tangent, the binormal and the shell normal that
    * setupEdgeTangent(am, ma) defines, as the rows of a basis, read on the feature's side of a fold.
    */
   public static Expression setupEdgeTangent(Appl2Model am, ApplMode ma, PhysicsFeature pf) {
      // Rows ag, ah and N read in the material space dimension, then mapped to the side chosen by
      // the feature's fold setting.
      SpaceDim sdim = ma.getSDim(FrameType.material);
      Expression basis = new Expression(sdim, null, new String[][]{am.getVar(ShellDB.Var.ag, sdim).getValues(), am.getVar(ShellDB.Var.ah, sdim).getValues(), am.getVar(ShellDB.Var.N, sdim).getValues()});
      return selectFoldExpression(am, ma, pf, basis);
   }

   /**
    * Empty; the object holds nothing from addToModel to clear.
    */
   public void reset(Appl2Model am, ApplMode appl, PhysicsFeature pf) {
   }

   /**
    * Returns expr evaluated on a shell face next to each entity of the feature's selection, chosen
    * by the feature's Res.b parameter. It comes back unchanged in 2D, when the parameter is
    * absent, or when the selection has no entities of the feature's dimension.
    */
   public static Expression selectFoldExpression(Appl2Model am, ApplMode appl, PhysicsFeature pf, Expression expr) {
      if (am.getSDim().getNSDims() == 2) {
         return expr;
      } else if (!pf.hasParam(ShellDB.Res.b.name())) {
         return expr;
      } else {
         int[] ei = ShellUtil.shellSelection(appl).entities(2);
         Selection sel = pf.selection();
         int dim = pf.getEdim();
         String sw = pf.getParamValue(ShellDB.Res.b.name()).get();
         int[] r = sel.entities(dim);
         if (r.length == 0) {
            return expr;
         } else {
            GeomSequence ig = pf.getModel().geom(sel.geom());
            int i;
            int idom;
            // A value equal to the Res.d name uses, for each entity, the first adjacent face that
            // is in the shell selection.
            if (sw.equals(ShellDB.Res.d.name())) {
               if (r.length == 1) {
                  idom = ArrayMethods.first(ArrayUtil.intersect(ig.getAdj(dim, 2, r[0]), ei));
                  expr = ExpressionUtil.mapAcrossBoundary(ig, dim, r[0], 2, idom, true, new Expression[]{expr})[0];
               } else {
                  // Several entities give nif(dom==r0, e0, dom==r1, e1, …, 0). For example, r =
                  // [4, 6] gives five arguments, and 0 where dom matches neither.
                  Expression[] exprs = new Expression[2 * r.length + 1];

                  for(i = 0; i < r.length; ++i) {
                     exprs[2 * i] = new Expression("dom==" + r[i]);
                     int id = ArrayMethods.first(ArrayUtil.intersect(ig.getAdj(dim, 2, r[i]), ei));
                     exprs[2 * i + 1] = ExpressionUtil.mapAcrossBoundary(ig, dim, r[i], 2, id, true, new Expression[]{expr})[0];
                  }

                  exprs[exprs.length - 1] = new Expression("0");
                  expr = ExpressionUtil.function("nif", exprs);
               }
            } else if (r.length == 1) {
               idom = Integer.valueOf(sw);
               expr = ExpressionUtil.mapAcrossBoundary(ig, dim, r[0], 2, idom, true, new Expression[]{expr})[0];
            } else if (dim == 1) {
               expr = ExpressionUtil.function("side", new Expression[]{new Expression(sw), expr});
            } else {
               Expression[] exprs = new Expression[2 * r.length + 1];
               idom = Integer.valueOf(sw);

               for(i = 0; i < r.length; ++i) {
                  exprs[2 * i] = new Expression("dom==" + r[i]);
                  exprs[2 * i + 1] = ExpressionUtil.mapAcrossBoundary(ig, dim, r[i], 2, idom, true, new Expression[]{expr})[0];
               }

               exprs[exprs.length - 1] = new Expression("0");
               expr = ExpressionUtil.function("nif", exprs);
            }

            return expr;
         }
      }
   }

   /**
    * Builds a basis with rows gv, ne × gv and ne, where ne is the shell normal taken on the
    * feature's chosen side of a fold, so the rows are ordered tangent, in-plane normal and shell
    * normal.
    */
   public static Expression buildNormalVector(Appl2Model am, ApplMode appl, PhysicsFeature pf) {
      SpaceDim basis = appl.getSDim(FrameType.material);
      Expression ne = ShellUtil.shellNormal(am.getPhysicsInterface());
      ne = selectFoldExpression(am, appl, pf, ne);
      Expression gv = new Expression(basis, new VariableScope(am), SolidDB.Var.gv.name(), SolidDB.Var.gv.size());
      Expression nz = ne.cross(gv);
      Expression nvec = new Expression(basis, null, new String[][]{gv.getValues(), nz.getValues(), ne.getValues()});
      return nvec;
   }
}
