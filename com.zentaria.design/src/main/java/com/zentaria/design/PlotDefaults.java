/*
 * Turns a tree of default features into post-processing defaults. It answers queries for plot
 * parameters and for default scalar, multi-scalar, deformation and vector expressions, and it
 * builds default datasets, plot groups, plots and derived values in a model's results. Queries go
 * from the first POST_DEFAULTS child of the root into its POST_DEF_MAIN node and collect features
 * of the requested kind, descending only through applicable POST_DEF_COND nodes. Plot creation
 * walks the first active POST_DEFAULTS child and copies each feature into the model with
 * createFeatureCopy. During that walk, a map from source tags (plus "none", "solution" and
 * "parent") to created tags rewrites every "data" reference.
 */
package com.zentaria.design;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.variables.ExpressionEvaluator;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.design.util.FeaturePropertyUtil;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PrefixedVariableProvider;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.SolverSuggestionBuilder;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PlotDefaults extends PostInfoMaker {
   /**
    * Root whose children hold the defaults tree. When it is null, every query returns an empty
    * list or null and createDefaultPlots falls back to the superclass.
    */
   private PropFeature rootFeature;
   /**
    * Stores the root as given; null is accepted and handled by each caller of rootFeature.
    */
   public PlotDefaults(PropFeature def) {
      this.rootFeature = def;
   }

   /**
    * Merges the name/value rows of every matching parameter feature into a TreeMap keyed by the
    * trimmed name. A later row with the same name replaces an earlier one, and the result comes
    * back sorted by name. Example: rows (b,1), (a,2), (b,3) give (a,2), (b,3). Rows with a blank
    * name or value are dropped, and rows are trimmed in place before they are stored.
    */
   public String[][] getPlotParameters(int dim, IApplMode parent, PropFeature study) {
      TreeMap m = new TreeMap();
      List dataFeatures = this.findDefaultFeatures(OperationID.POST_DEF_PARAM, dim, (ApplMode)parent);
      Iterator iterator = dataFeatures.iterator();

      while(iterator.hasNext()) {
         PropFeature dataFeature = (PropFeature)iterator.next();
         String[][] val;
         int rowCount = (val = dataFeature.getStringMatrix(PropertyID.POST_DEF_PARAM.getName())).length;

         for(int r = 0; r < rowCount; ++r) {
            String[] row = val[r];
            row[0] = row[0].trim();
            row[1] = row[1].trim();
            if (row[0].length() != 0 && row[1].length() != 0) {
               m.put(row[0], row);
            }
         }
      }

      return (String[][])m.values().toArray(new String[0][]);
   }

   /**
    * Completes each non-blank expression and keys a LinkedHashMap by the completed form. A
    * duplicate keeps the position of its first appearance but takes the description of its last. A
    * description is read only from rows of exactly two columns, and a blank one becomes null. The
    * (expression, description) pairs, one row per entry, are handed to ArrayUtil.transpose.
    */
   public String[][] getMultiScalarPlotDefault(int dim, IApplMode context) {
      ApplMode ctx = (ApplMode)context;
      List dataFeatures = this.findDefaultFeatures(OperationID.POST_DEF_MSCALAR, dim, ctx);
      LinkedHashMap lhm = new LinkedHashMap();
      Iterator iterator = dataFeatures.iterator();

      while(iterator.hasNext()) {
         PropFeature dataFeature = (PropFeature)iterator.next();
         String[][] val = dataFeature.getStringMatrix(PropertyID.POST_DEF_MSCALAR.getName());

         for(int i = 0; i < val.length; ++i) {
            String exprUntrimmed = val[i][0];
            String expr = exprUntrimmed.trim();
            if (expr.length() != 0) {
               String completeExpr = this.evaluateExpression(expr, ctx, dataFeature, true);
               String descr = null;
               if (val[i].length == 2) {
                  descr = val[i][1].trim();
               }

               if (descr != null && descr.length() == 0) {
                  descr = null;
               }

               lhm.put(completeExpr, new String[]{completeExpr, descr});
            }
         }
      }

      // The [0][2] argument only fixes the element type; toArray allocates an array sized to the
      // map.
      return ArrayUtil.transpose((String[][])lhm.values().toArray(new String[0][2]));
   }

   /**
    * Returns the (completed expression, description) pair of the last matching feature whose
    * expression is not blank, so later features override earlier ones; returns null when there is
    * none. Example: features with expressions "", "u", "v" yield the pair for v.
    */
   public String[] getScalarPlotDefault(int dim, IApplMode context) {
      ApplMode ctx = (ApplMode)context;
      List dataFeatures = this.findDefaultFeatures(OperationID.POST_DEF_SCALAR, dim, ctx);
      String[] default_ = null;
      Iterator iterator = dataFeatures.iterator();

      while(true) {
         PropFeature dataFeature;
         String expr;
         // The inner loop skips blank expressions and is the only exit: once the iterator runs out
         // it returns the latest pair.
         do {
            if (!iterator.hasNext()) {
               return default_;
            }

            dataFeature = (PropFeature)iterator.next();
            expr = dataFeature.getString(PropertyID.POST_DEF_SCALAR.getName()).trim();
         } while(expr.length() == 0);

         String completeExpr = this.evaluateExpression(expr, ctx, dataFeature, true);
         String descr = dataFeature.getString(PropertyID.POST_DEF_SCALAR_DESCR.getName()).trim();
         if (descr.length() == 0) {
            descr = null;
         }

         default_ = new String[]{completeExpr, descr};
      }
   }

   /**
    * Same last-wins scan as getScalarPlotDefault, but with isScalar false. toCompleteExpression
    * therefore returns the evaluator's string form of the whole expression rather than a single
    * completed name. Returns null when no matching feature has a non-blank deformation expression.
    */
   public String getDeformDefault(int dim, ApplMode ctx) {
      List dataFeatures = this.findDefaultFeatures(OperationID.POST_DEF_DEFORM, dim, ctx);
      String default_ = null;
      Iterator iterator = dataFeatures.iterator();

      while(true) {
         PropFeature dataFeature;
         String expr;
         do {
            if (!iterator.hasNext()) {
               return default_;
            }

            dataFeature = (PropFeature)iterator.next();
            expr = dataFeature.getString(PropertyID.POST_DEF_DEFORM.getName()).trim();
         } while(expr.length() == 0);

         default_ = this.evaluateExpression(expr, ctx, dataFeature, false);
      }
   }

   /**
    * Identical to getDeformDefault except that it reads the vector property of features collected
    * under the vector operation id.
    */
   public String getVectorDefault(int dim, ApplMode ctx) {
      List dataFeatures = this.findDefaultFeatures(OperationID.POST_DEF_VECTOR, dim, ctx);
      String default_ = null;
      Iterator iterator = dataFeatures.iterator();

      while(true) {
         PropFeature dataFeature;
         String expr;
         do {
            if (!iterator.hasNext()) {
               return default_;
            }

            dataFeature = (PropFeature)iterator.next();
            expr = dataFeature.getString(PropertyID.POST_DEF_VECTOR.getName()).trim();
         } while(expr.length() == 0);

         default_ = this.evaluateExpression(expr, ctx, dataFeature, false);
      }
   }

   /**
    * Builds an evaluator whose variable provider is bound to the defaults feature itself in a
    * three-dimensional space, and completes names against the model application mode's scope.
    * isScalar becomes singleExpr, so scalars come back as one completed name (or unchanged) and
    * other defaults as the evaluator's full string. The root prefix is kept.
    */
   private String evaluateExpression(String expr, ApplMode ctx, PropFeature dataFeature, boolean isScalar) {
      Appl2Model vmh = new Appl2Model(ctx.getModel(), null, ctx.getModelApplMode());
      PrefixedVariableProvider lvp = new PrefixedVariableProvider(vmh, dataFeature, new SpaceDim(3));
      ExpressionEvaluator ip = new ExpressionEvaluator(lvp);
      IVariableData vd = ctx.getModel().physics().getVarData();
      String scope = ctx.getModelApplMode().scopeDot();
      String completeExpr = this.toCompleteExpression(ip, vd, scope, expr, isScalar, false);
      return completeExpr;
   }

   /**
    * Searches only the first POST_DEFAULTS child of the root, and within it only the first
    * POST_DEF_MAIN child. If that group has none, the search stops with an empty list instead of
    * trying a later POST_DEFAULTS child. The POST_DEFAULTS node is not tested for activity here;
    * POST_DEF_MAIN and the conditions are tested through isApplicable.
    */
   private List<PropFeature> findDefaultFeatures(OperationID id, int dim, ApplMode context) {
      ArrayList out = new ArrayList();
      if (this.rootFeature == null) {
         return out;
      } else {
         Iterator rootIterator = this.rootFeature.getFeature().iterator();

         while(rootIterator.hasNext()) {
            PropFeature defaultsFeature = (PropFeature)rootIterator.next();
            if (OperationID.POST_DEFAULTS.getId().equals(defaultsFeature.getOperationID())) {
               Iterator childIterator = defaultsFeature.getFeature().iterator();

               while(childIterator.hasNext()) {
                  PropFeature defaultFeature = (PropFeature)childIterator.next();
                  if (OperationID.POST_DEF_MAIN.getId().equals(defaultFeature.getOperationID())) {
                     this.collectMatchingFeatures(id, dim, context, defaultFeature, out);
                     return out;
                  }
               }
               break;
            }
         }

         return out;
      }
   }

   /**
    * Depth-first walk in child order; if cur is not applicable, nothing below it is collected.
    * POST_DEF_COND children are recursed into and tested against dim themselves. Children whose id
    * equals the requested one are appended, so out lists matches in tree order, and that order is
    * what makes the last-wins getters pick the last one. Children of matched features are not
    * visited.
    */
   private void collectMatchingFeatures(OperationID id, int dim, ApplMode context, PropFeature cur, List<PropFeature> out) {
      if (this.isApplicable(cur, null, context, dim)) {
         Iterator iterator = cur.getFeature().iterator();

         while(true) {
            while(iterator.hasNext()) {
               PropFeature feature = (PropFeature)iterator.next();
               OperationID curId = OperationID.idOf(feature);
               if (curId != null) {
                  switch(curId) {
                  case POST_DEF_COND:
                     this.collectMatchingFeatures(id, dim, context, feature, out);
                     break;
                  case POST_DEF_PARAM:
                  case POST_DEF_SCALAR:
                  case POST_DEF_MSCALAR:
                  case POST_DEF_DEFORM:
                  case POST_DEF_VECTOR:
                     if (curId.equals(id)) {
                        out.add(feature);
                     }
                  }
               }
            }

            return;
         }
      }
   }

   /**
    * Without a root, the superclass builds the plots. Otherwise only the first active
    * POST_DEFAULTS child is applied. It starts with no parent feature and a map in which "none"
    * maps to itself and "solution" to the steady solution tag; resolveData uses that map to
    * rewrite data references.
    */
   @Override
   public void createDefaultPlots(int dim, ApplMode context, StudyFeature study, String steady) {
      if (this.rootFeature == null) {
         super.createDefaultPlots(dim, context, study, steady);
      } else {
         Iterator iterator = this.rootFeature.getFeature().getActiveList().iterator();

         while(iterator.hasNext()) {
            PropFeature defaultsFeature = (PropFeature)iterator.next();
            if (OperationID.POST_DEFAULTS.getId().equals(defaultsFeature.getOperationID())) {
               HashMap varMap = new HashMap();
               varMap.put("none", "none");
               varMap.put("solution", steady);
               this.applyDefaults(defaultsFeature, dim, context, study, steady, null, varMap);
               break;
            }
         }
      }
   }

   /**
    * Once cur passes isApplicable, instantiates its active children in order. For conditions,
    * isApplicable tests the study with dimension -2. Datasets are created first by
    * applyDatasetLinks so that any sibling can refer to them through varMap. Groups go to
    * applyDataFeature, attributes and plots are created in parent's feature list, and derived
    * values go to the model's numerical list. Any other kind except POST_DEF_MAIN, which only the
    * query side reads, aborts with a RuntimeException.
    */
   private void applyDefaults(PropFeature cur, int dim, ApplMode context, StudyFeature study, String steady, PropFeature parent, HashMap<String, String> varMap) {
      if (this.isApplicable(cur, study, context, -2)) {
         this.applyDatasetLinks(cur, context, study, varMap);
         // Maps source plot tags to the tags of their copies at this level only, so an inheritplot
         // can be redirected only to an earlier sibling plot.
         Map idConversionMap = new HashMap();
         Iterator iterator = cur.getFeature().getActiveList().iterator();

         while(iterator.hasNext()) {
            PropFeature feature = (PropFeature)iterator.next();
            OperationID id = OperationID.idOf(feature);
            HashMap subVarMap;
            PropFeature plotFeature;
            // A condition gets a new map holding only "none", "solution" and, when already below a
            // group, "parent". Dataset tags registered at this level are not carried in, so data
            // references inside the condition resolve only to those keys or to datasets the
            // condition creates itself.
            if (OperationID.POST_CONDITION.equals(id)) {
               subVarMap = new HashMap();
               subVarMap.put("none", "none");
               subVarMap.put("solution", steady);
               if (varMap.containsKey("parent")) {
                  subVarMap.put("parent", "parent");
               }

               this.applyDefaults(feature, dim, context, study, steady, parent, subVarMap);
            } else if (FeaturePropertyUtil.isGroupFeature(feature)) {
               this.applyDataFeature(feature, dim, context, study, steady, parent, varMap);
            } else if (!FeaturePropertyUtil.isDatasetFeature(feature)) {
               if (FeaturePropertyUtil.isAttributeFeature(feature)) {
                  // Attributes and plots are created in parent's feature list, so they need a
                  // non-null parent, which exists below a group or a plot copy.
                  this.createFeatureCopy(feature, parent.getFeature(), context, "", varMap).tag();
               } else if (FeaturePropertyUtil.isPlotFeature(feature)) {
                  plotFeature = this.createFeatureCopy(feature, parent.getFeature(), context, "", varMap);
                  plotFeature.set("data", this.resolveData(feature, varMap));
                  // If the source's inheritplot names a plot copied earlier in this loop, the copy
                  // points at that plot's new tag; otherwise it keeps the copied value. Example:
                  // siblings p1 then p2 (inheriting p1), copied as q1 and q2, leave q2 inheriting
                  // from q1.
                  if (plotFeature.hasProperty("inheritplot")) {
                     String origTag = feature.getString("inheritplot");
                     String replTag = (String)idConversionMap.get(origTag);
                     if (replTag != null) {
                        plotFeature.set("inheritplot", replTag);
                     }
                  }

                  // Recorded before recursing. The recursion uses the new plot as parent so that
                  // its attribute children are created inside it, and it shares the same varMap.
                  idConversionMap.put(feature.tag(), plotFeature.tag());
                  this.applyDefaults(feature, dim, context, study, steady, plotFeature, varMap);
               } else if (FeaturePropertyUtil.isDerivedValueFeature(feature)) {
                  // "_DV" cuts three characters from the operation id before the derived value is
                  // created in the numerical list.
                  plotFeature = this.createFeatureCopy(feature, context.getModel().result().numerical(), context, "_DV", varMap);
                  plotFeature.set("data", this.resolveData(feature, varMap));
               } else if (!OperationID.POST_DEF_MAIN.equals(id)) {
                  throw new RuntimeException("Internal design error.");
               }
            }
         }
      }

   }

   /**
    * Looks the source's "data" value up in varMap; a value missing from the map becomes "none".
    * Example: "solution" resolves to the steady tag, a sibling dataset's tag resolves to its
    * copy's tag, and any other tag resolves to "none".
    */
   private String resolveData(PropFeature feature, HashMap<String, String> varMap) {
      String origData = feature.getString("data");
      String data = varMap.get(origData);
      if (data == null) {
         data = "none";
      }

      return data;
   }

   /**
    * Creates a feature of the same operation in parent, under a fresh tag built from the
    * operation's short name and a unique display name derived from the source's, then copies the
    * source's property values. A non-empty id counts only by its length: that many trailing
    * characters are cut from the operation id string, so with "_DS" an id X_DS is created as X.
    * Expressions are evaluated against the copy, so prefixed variables resolve in the new
    * feature's context.
    */
   private PropFeature createFeatureCopy(PropFeature feature, PropFeatureList parent, ApplMode context, String id, HashMap<String, String> varMap) {
      OperationID idInst = OperationID.idOf(feature);
      String idStr = idInst.getId();
      if (id != null && id.length() > 0) {
         idStr = idStr.substring(0, idStr.length() - id.length());
      }

      String tag = parent.uniquetag(idInst.getShortName());
      PropFeature copy = parent.create(tag, idStr);
      Appl2Model vmh = new Appl2Model(context.getModel(), null, context.getModelApplMode());
      ExpressionEvaluator ip = new ExpressionEvaluator(new PrefixedVariableProvider(vmh, copy, new SpaceDim(3)));
      IVariableData vd = context.getModel().physics().getVarData();
      String scope = context.getModelApplMode().scopeDot();
      copy.name(copy.getUniqueName(feature.name()));
      // Names of text properties whose values were replaced by short expressions
      LinkedHashSet textPropNames = new LinkedHashSet();

      // Repeats the whole copy five times. Each pass re-reads the copy's property set and writes
      // only differing values. If an earlier write changes which properties the copy has or
      // accepts, a later pass picks them up.
      for(int pass = 0; pass < 5; ++pass) {
         Property[] props;
         int propCount = (props = feature.getOperation().getPropSet().getAllProperties()).length;

         for(int p = 0; p < propCount; ++p) {
            Property prop = props[p];

            // A failure anywhere in one property's copy skips just that property for this pass;
            // the other properties and passes still run.
            try {
               // FeaturePropertyUtil.copyPropertyValue gets the first chance. The type-specific
               // copy below runs only when it returns false and the copy also has the property.
               if (!FeaturePropertyUtil.copyPropertyValue(feature, copy, prop, context, varMap) && copy.getOperation().getPropSet().getFromAllProperty(prop.getName()) != null) {
                  String propName = prop.getName();
                  switch(prop.getType()) {
                  case STRING: {
                     String strVal = feature.getString(propName);
                     String transVal = strVal;

                     try {
                        // The value is completed and, if the copy's check accepts it, shortened.
                        // The test equals "not both equal": the short form is stored unless the
                        // original equals both the completed and the short form, and the short
                        // form must pass the check too. Example: an original already in short form
                        // whose completed form differs still stores the same text and is recorded.
                        // Any failure keeps the original.
                        String completeStrVal = this.toCompleteExpression(ip, vd, scope, strVal, true, false);
                        PropertyCheck check = copy.getOperation().getPropSet().getFromAllProperty(propName).getCheck();
                        if (check == null || check.isValid(completeStrVal)) {
                           boolean origFollowsCompleteExpr = strVal.equals(completeStrVal);
                           String shortExpr = ModelPostUtil.getShortExpr(copy, new String[]{completeStrVal})[0];
                           boolean origFollowsShortExpr = strVal.equals(shortExpr);
                           if ((origFollowsCompleteExpr ^ origFollowsShortExpr || !origFollowsCompleteExpr && !origFollowsShortExpr) && (check == null || check.isValid(shortExpr))) {
                              textPropNames.add(propName);
                              transVal = shortExpr;
                           }
                        }
                     } catch (Throwable ignored) {
                     }

                     // Only differing values are written, so repeated passes leave unchanged
                     // properties alone.
                     if (!transVal.equals(copy.getString(propName))) {
                        copy.set(propName, transVal);
                     }
                     break;
                  }
                  // Literal and raw strings are copied verbatim, without expression handling.
                  case LITERAL_STRING:
                  case RAW_STRING: {
                     String us = feature.getString(propName);
                     if (!us.equals(copy.getString(propName))) {
                        copy.set(propName, us);
                     }
                     break;
                  }
                  // Same rule as the single string, applied element by element and compared with
                  // Arrays.equals.
                  case STRING_ARRAY: {
                     String[] arrVal = feature.getStringArray(propName);
                     String[] transArr = arrVal;

                     try {
                        String[] completeArr = new String[arrVal.length];

                        for(int k = 0; k < arrVal.length; ++k) {
                           completeArr[k] = this.toCompleteExpression(ip, vd, scope, arrVal[k], true, false);
                        }

                        PropertyCheck check = copy.getOperation().getPropSet().getFromAllProperty(propName).getCheck();
                        if (check == null || check.isValid(completeArr)) {
                           boolean origFollowsCompleteExpr = Arrays.equals(arrVal, completeArr);
                           String[] shortExpr = ModelPostUtil.getShortExpr(copy, completeArr);
                           boolean origFollowsShortExpr = Arrays.equals(arrVal, shortExpr);
                           if ((origFollowsCompleteExpr ^ origFollowsShortExpr || !origFollowsCompleteExpr && !origFollowsShortExpr) && (check == null || check.isValid(shortExpr))) {
                              textPropNames.add(propName);
                              transArr = shortExpr;
                           }
                        }
                     } catch (Throwable ignored) {
                     }

                     if (!Arrays.equals(transArr, copy.getStringArray(propName))) {
                        copy.set(propName, transArr);
                     }
                     break;
                  }
                  case STRING_MATRIX: {
                     String[][] matVal = feature.getStringMatrix(propName);
                     String[][] transMat = matVal;

                     try {
                        // Rows keep their lengths and null rows stay null. After the check on the
                        // completed matrix, completeMat is overwritten row by row with short
                        // forms, so the second check tests the shortened matrix.
                        String[][] completeMat = new String[matVal.length][0];

                        for(int row = 0; row < matVal.length; ++row) {
                           if (matVal[row] != null) {
                              completeMat[row] = new String[matVal[row].length];

                              for(int col = 0; col < matVal[row].length; ++col) {
                                 completeMat[row][col] = this.toCompleteExpression(ip, vd, scope, matVal[row][col], true, false);
                              }
                           } else {
                              completeMat[row] = null;
                           }
                        }

                        PropertyCheck check = copy.getOperation().getPropSet().getFromAllProperty(propName).getCheck();
                        if (check == null || check.isValid(completeMat)) {
                           boolean origFollowsCompleteExpr = Arrays.deepEquals(matVal, completeMat);

                           for(int row = 0; row < completeMat.length; ++row) {
                              completeMat[row] = ModelPostUtil.getShortExpr(copy, completeMat[row]);
                           }

                           boolean origFollowsShortExpr = Arrays.deepEquals(matVal, completeMat);
                           if ((origFollowsCompleteExpr ^ origFollowsShortExpr || !origFollowsCompleteExpr && !origFollowsShortExpr) && (check == null || check.isValid(completeMat))) {
                              textPropNames.add(propName);
                              transMat = completeMat;
                           }
                        }
                     } catch (Throwable ignored) {
                     }

                     if (!Arrays.deepEquals(transMat, copy.getStringMatrix(propName))) {
                        copy.set(propName, transMat);
                     }
                     break;
                  }
                  // Numeric and boolean values are copied whenever they differ from the copy's
                  // current value.
                  case DOUBLE:
                     double dVal = feature.getDouble(propName);
                     if (dVal != copy.getDouble(propName)) {
                        copy.set(propName, dVal);
                     }
                     break;
                  case INTEGER:
                     int iVal = feature.getInt(propName);
                     if (iVal != copy.getInt(propName)) {
                        copy.set(propName, iVal);
                     }
                     break;
                  case DOUBLE_MATRIX:
                     double[][] dmVal = feature.getDoubleMatrix(propName);
                     if (!Arrays.deepEquals(dmVal, copy.getDoubleMatrix(propName))) {
                        copy.set(propName, dmVal);
                     }
                     break;
                  case DOUBLE_ARRAY:
                     double[] dvVal = feature.getDoubleArray(propName);
                     if (!Arrays.equals(dvVal, copy.getDoubleArray(propName))) {
                        copy.set(propName, dvVal);
                     }
                     break;
                  case INTEGER_ARRAY:
                     int[] iaVal = feature.getIntArray(propName);
                     if (!Arrays.equals(iaVal, copy.getIntArray(propName))) {
                        copy.set(propName, iaVal);
                     }
                     break;
                  case BOOLEAN:
                     boolean boolVal = feature.getBoolean(propName);
                     if (boolVal != copy.getBoolean(propName)) {
                        copy.set(propName, boolVal);
                     }
                     break;
                  default:
                     if (SystemUtil.isDevelop()) {
                        throw new RuntimeException("Internal design error.");
                     }
                  }
               }
            } catch (Throwable ignored) {
            }
         }
      }

      // After all passes, each property that received a short expression is set once more to its
      // current value, dispatched by the copy's property type; a failure is ignored property by
      // property.
      Iterator nameIterator = textPropNames.iterator();

      while(nameIterator.hasNext()) {
         String name = (String)nameIterator.next();

         try {
            Property prop = copy.getOperation().getPropSet().getFromAllProperty(name);
            switch(prop.getType()) {
            case STRING:
               copy.set(name, copy.getString(name));
               break;
            case STRING_ARRAY:
               copy.set(name, copy.getStringArray(name));
               break;
            case STRING_MATRIX:
               copy.set(name, copy.getStringMatrix(name));
            }
         } catch (Throwable ignored) {
         }
      }

      return copy;
   }

   /**
    * Returns a rewritten expression or, on any failure, the input unchanged. With singleExpr and a
    * scalar result, the single entry is expanded to complete names in scope, and removeRoot hands
    * a root-scoped result to checkRemoveRoot. A non-scalar result returns the input. Without
    * singleExpr, the evaluator's full string form is returned, with ExpressionUtil.removeRoot
    * applied when removeRoot is set.
    */
   private String toCompleteExpression(ExpressionEvaluator ip, IVariableData vd, String scope, String expr, boolean singleExpr, boolean removeRoot) {
      try {
         Expression ie = ip.evaluate(expr);
         if (singleExpr && ie.isScalar()) {
            String gStr = ie.entry(new int[]{0}).toString();
            gStr = vd.replaceWithCompleteNames(gStr, scope);
            // Only a completed name in the root scope replaces the original expression
            if (gStr.contains("root.")) {
               if (removeRoot) {
                  return vd.checkRemoveRoot(gStr);
               }

               expr = gStr;
            }

            return expr;
         } else {
            if (!singleExpr) {
               String eStr = ie.toString();
               if (removeRoot) {
                  eStr = ExpressionUtil.removeRoot(eStr);
               }

               expr = eStr;
            }

            return expr;
         }
      } catch (Throwable e) {
         return expr;
      }
   }

   /**
    * Works in two phases. All active dataset children are copied first, each registering its
    * source-to-copy tag in varMap, and only then are data links set, so a dataset referring to a
    * sibling dataset resolves whatever their order. Example: ds2 with data ds1 gets ds1's copy tag
    * even when ds2 comes first. A resolved value not among the copy's allowed data values becomes
    * "none".
    */
   private void applyDatasetLinks(PropFeature cur, ApplMode context, StudyFeature study, HashMap<String, String> varMap) {
      HashMap lMap = new HashMap();
      Iterator iterator = cur.getFeature().getActiveList().iterator();

      while(iterator.hasNext()) {
         PropFeature feature = (PropFeature)iterator.next();
         if (FeaturePropertyUtil.isDatasetFeature(feature)) {
            String newDs = this.createDatasetFeature(feature, context, varMap);
            lMap.put(newDs, feature.tag());
         }
      }

      iterator = lMap.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry<String, String> entry = (Map.Entry)iterator.next();
         PropFeature newDataset = context.getModel().result().dataset(entry.getKey());
         PropFeature realDataset = cur.getFeature().get(entry.getValue());
         String newData = this.resolveData(realDataset, varMap);
         PropertyCheck check = newDataset.getOperation().getPropSet().getFromAllProperty("data").getCheck();
         if (ArrayUtil.contains(check.getAllowedValues(), newData)) {
            newDataset.set("data", newData);
         } else {
            newDataset.set("data", "none");
         }
      }

   }

   /**
    * Copies into the model's dataset list with three characters cut from the id. The copy starts
    * with data "none" until applyDatasetLinks sets the real link, and its tag is registered under
    * the source tag in the caller's varMap.
    */
   private String createDatasetFeature(PropFeature feature, ApplMode context, HashMap<String, String> varMap) {
      PropFeature copy = this.createFeatureCopy(feature, context.getModel().result().dataset(), context, "_DS", varMap);
      copy.set("data", "none");
      varMap.put(feature.tag(), copy.tag());
      return copy.tag();
   }

   /**
    * Copies a group into the results root list and sets its data through varMap. Children are
    * applied with the copy as parent and with a shallow clone of varMap in which "parent" maps to
    * itself. Datasets created inside the group are therefore not visible to its siblings, and
    * children whose data is "parent" keep that value.
    */
   private void applyDataFeature(PropFeature feature, int dim, ApplMode context, StudyFeature study, String steady, PropFeature parent, HashMap<String, String> varMap) {
      PropFeatureList rootList = context.getModel().result().getFeature();
      PropFeature copy = this.createFeatureCopy(feature, rootList, context, "", varMap);
      String data = this.resolveData(feature, varMap);
      boolean isDataProp = true;

      try {
         // Some group features have no "data" property, or reject the value. When the property
         // exists, the copy falls back to "none".
         copy.set("data", data);
      } catch (Throwable e) {
         isDataProp = false;
      }

      if (!isDataProp && copy.hasProperty("data")) {
         copy.set("data", "none");
      }

      HashMap subVarMap = (HashMap)varMap.clone();
      subVarMap.put("parent", "parent");
      this.applyDefaults(feature, dim, context, study, steady, copy, subVarMap);
   }

   /**
    * False for null, inactive or unrecognised features, and true for any other recognised feature.
    * POST_CONDITION and POST_DEF_COND nodes defer to SolverSuggestionBuilder with the study, the
    * model application mode and dim. Query paths pass a null study and the requested dim, while
    * plot creation passes the study and -2.
    */
   private boolean isApplicable(PropFeature feature, StudyFeature study, ApplMode context, int dim) {
      if (feature != null && feature.isActive()) {
         OperationID id = OperationID.idOf(feature);
         if (id == null) {
            return false;
         } else if (!OperationID.POST_CONDITION.equals(id) && !OperationID.POST_DEF_COND.equals(id)) {
            return true;
         } else {
            return SolverSuggestionBuilder.isApplicableForDimension(feature, study, context.getModelApplMode(), dim);
         }
      } else {
         return false;
      }
   }

   /**
    * Returns null regardless of its arguments.
    */
   public String[] getPlotParameterNames(int dim, ApplMode context) {
      return null;
   }

   /**
    * Returns null regardless of its arguments.
    */
   public String getPlotParameterTag(int dim, ApplMode context) {
      return null;
   }
}
