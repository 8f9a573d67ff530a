/*
 * Builds solver expression strings for optimization objectives and answers model queries used by
 * optimization and parameter-estimation study steps. getOptObjectiveExpressionVals returns ten
 * strings in the same order as getOptObjectiveExpressionNames. It combines active objectives into
 * sums and into nested min/max calls built by buildNestedExpression. Several lookups scan the
 * sibling study-step list of a feature (getOpt, hasOptStudy, findActiveParameterEstimation). The
 * PropCheck factories re-run hasLsqData or hasOptStudy each time their choices are read, so the
 * options offered follow the current model, and pushExternalStudyTag and popExternalStudyTag are
 * meant to be called in pairs around work on a study.
 */
package com.zentaria.model.util;

import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.analysis.StudyReferenceAnalysisID;
import com.zentaria.model.applapi.ISharedQuantity;
import com.zentaria.model.applapi.SharedQuantityContainer;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.OptFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.opt.OptOperationID;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptUtil {
   /**
    * This order is the contract with getOptObjectiveExpressionVals: entry i of its result is the
    * expression for name i, so both arrays must change together.
    */
   public static String[] getOptObjectiveExpressionNames() {
      String[] names = new String[]{"all_obj_contrib", "all_obj_contrib_nolsq", "all_obj_sum", "all_obj_min", "all_obj_max", "all_obj_scaled_contrib", "all_obj_scaled_contrib_nolsq", "all_obj_scaled_sum", "all_obj_scaled_min", "all_obj_scaled_max"};
      return names;
   }

   public static String[] getOptObjectiveExpressionVals(List<? extends PropFeature> features) {
      // Four sums grow side by side: plain sums use variable names, the scaled sums use the
      // parenthesized converted expr for non-least-squares objectives, and the NoLsq sums leave
      // least-squares objectives out.
      StringBuilder contrib = new StringBuilder();
      StringBuilder scaledContrib = new StringBuilder();
      StringBuilder contribNoLsq = new StringBuilder();
      StringBuilder scaledContribNoLsq = new StringBuilder();
      List varNames = new ArrayList();
      List scaledExprs = new ArrayList();
      Iterator iterator = features.iterator();

      // The nested do-while loops skip inactive features and features whose converted variable
      // name is empty; the only exit is the return inside the innermost loop, taken once the
      // iterator is exhausted.
      while(true) {
         PropFeature feature;
         String varName;
         do {
            do {
               if (!iterator.hasNext()) {
                  String objMin = "inf";
                  String scaledObjMin = "inf";
                  String objMax = "-inf";
                  String scaledObjMax = "-inf";
                  // With no contributing objective the sums become "0", and because the term lists
                  // stay empty, min and max stay "inf" and "-inf".
                  if (contrib.length() == 0) {
                     contrib.append("0");
                     scaledContrib.append("0");
                  }

                  // contribNoLsq and scaledContribNoLsq are always appended to together, so
                  // checking one covers both.
                  if (contribNoLsq.length() == 0) {
                     contribNoLsq.append("0");
                     scaledContribNoLsq.append("0");
                  }

                  // buildNestedExpression cannot handle an empty list, so it is only called when
                  // at least one term exists.
                  if (varNames.size() > 0) {
                     objMin = buildNestedExpression(varNames, "min");
                     objMax = buildNestedExpression(varNames, "max");
                  }

                  if (scaledExprs.size() > 0) {
                     scaledObjMin = buildNestedExpression(scaledExprs, "min");
                     scaledObjMax = buildNestedExpression(scaledExprs, "max");
                  }

                  // The sum entries repeat the contrib strings. Example: an active least-squares
                  // objective named a and another objective named b with expression e give contrib
                  // "a+b", NoLsq "b", scaled "a+(e')", scaled NoLsq "(e')", min "min(a,b)" and
                  // scaled min "min(a,(e'))", where e' is e after UnitConverter.getXMeshExpr.
                  return new String[]{contrib.toString(), contribNoLsq.toString(), contrib.toString(), objMin.toString(), objMax.toString(), scaledContrib.toString(), scaledContribNoLsq.toString(), scaledContrib.toString(), scaledObjMin.toString(), scaledObjMax.toString()};
               }

               feature = (PropFeature)iterator.next();
            } while(!feature.isActive());

            varName = FlStringUtil.getXmeshVarName(feature.getString("varname"));
         } while(varName.length() <= 0);

         if (contrib.length() > 0) {
            contrib.append("+");
         }

         contrib.append(varName);
         varNames.add(varName);
         String scaledExpr;
         // A least-squares objective adds its variable name to the scaled sum instead of a
         // converted expression, and it is left out of both NoLsq sums.
         if (OptOperationID.LEASTSQUARES.toString().equals(feature.getOperationID())) {
            if (scaledContrib.length() > 0) {
               scaledContrib.append("+");
            }

            scaledContrib.append(varName);
            scaledExprs.add(varName);
         } else {
            // The converted expression is wrapped in parentheses so it stays one operand when
            // joined with "+" or passed as a min/max argument.
            scaledExpr = "(" + UnitConverter.getXMeshExpr(feature.getString("expr"), feature, false, false) + ")";
            scaledExprs.add(scaledExpr);
            // The "+" goes into both NoLsq builders at once because they always hold the same
            // number of terms.
            if (contribNoLsq.length() > 0) {
               contribNoLsq.append("+");
               scaledContribNoLsq.append("+");
            }

            if (scaledContrib.length() > 0) {
               scaledContrib.append("+");
            }

            contribNoLsq.append(varName);
            scaledContrib.append(scaledExpr);
            scaledContribNoLsq.append(scaledExpr);
         }
      }
   }

   /**
    * Fills the caller's lists with the same per-objective rules as getOptObjectiveExpressionVals,
    * adding one entry per active feature to both lists so their indexes stay aligned; unlike that
    * method, an empty converted name is still added.
    */
   public static void getOptObjectiveVarNamesOchScaledExpressions(List<? extends PropFeature> features, FlStringList varNames, FlStringList scaledExprs) {
      Iterator iterator = features.iterator();

      while(iterator.hasNext()) {
         PropFeature feature = (PropFeature)iterator.next();
         if (feature.isActive()) {
            String varName = FlStringUtil.getXmeshVarName(feature.getString("varname"));
            varNames.add(varName);
            String scaledExpr;
            if (OptOperationID.LEASTSQUARES.toString().equals(feature.getOperationID())) {
               scaledExprs.add(varName);
            } else {
               scaledExpr = "(" + UnitConverter.getXMeshExpr(feature.getString("expr"), feature, false, false) + ")";
               scaledExprs.add(scaledExpr);
            }
         }
      }

   }

   // Builds a balanced nesting of two-argument calls, e.g. min(min(a,b),c).
   private static String buildNestedExpression(List<String> terms, String function) {
      StringBuilder builder;
      // A single term is returned as is, with no call around it.
      if (terms.size() == 1) {
         return terms.get(0);
      } else if (terms.size() == 2) {
         builder = new StringBuilder(function);
         builder.append("(").append(terms.get(0)).append(",").append(terms.get(1)).append(")");
         return builder.toString();
      } else {
         // The first part takes half+1 terms, so splits lean left: four terms give
         // min(min(min(a,b),c),d) and five give min(min(min(a,b),c),min(d,e)). An empty list would
         // make subList(0, 1) throw, so callers pass at least one term.
         int half = terms.size() / 2;
         String first = buildNestedExpression(terms.subList(0, half + 1), function);
         String second = buildNestedExpression(terms.subList(half + 1, terms.size()), function);
         builder = new StringBuilder(function);
         builder.append("(").append(first).append(",").append(second).append(")");
         return builder.toString();
      }
   }

   /**
    * Scans the batch's active list and keeps the last match, so a later Solutionseq or Jobseq
    * entry overrides an earlier one; returns null when no entry applies.
    */
   public static Study getParametricStudy(BatchFeature batch) {
      Study study = null;

      PropFeature item;
      for(Iterator iterator = batch.feature().getActiveList().iterator(); iterator.hasNext(); ) {
         item = (PropFeature)iterator.next();
         if (item.getOperationID().equals("Solutionseq")) {
            // A solution sequence set to "all" names no single sequence, so it leaves the study
            // unchanged.
            if (!item.getString("seq").equals("all")) {
               study = ((SolverSequence)item.getPropertyReference("seq")).getStudyFeature();
            }
         } else if (item.getOperationID().equals("Jobseq")) {
            study = ((BatchFeature)item.getPropertyReference("seq")).getStudyFeature();
         }
      }

      return study;
   }

   /**
    * Marks the study with a tag. A tag that is already set means the study was entered again
    * before popExternalStudyTag, and this is reported as a recursive batch sequence.
    */
   public static void pushExternalStudyTag(Study study, String tag) {
      if (!study.getExternalStudyTag().isEmpty()) {
         // The tag is reset before throwing so the study is not left marked after the error.
         study.setExternalStudyTag("");
         throw new FlException("Recursive_batch_sequence_detected");
      } else {
         study.setExternalStudyTag(tag);
      }
   }

   /**
    * Must follow a matching pushExternalStudyTag; popping an untagged study is treated as an
    * internal error.
    */
   public static void popExternalStudyTag(Study study) {
      if (study.getExternalStudyTag().isEmpty()) {
         throw new FlException("Internal_solver_error");
      } else {
         study.setExternalStudyTag("");
      }
   }

   /**
    * Starts from the study that owns the feature's container and returns null when no feature in
    * that study has the tag.
    */
   public static Study getEvaluateForStudy(StudyFeature feature, String tag) {
      Study study = (Study)feature.getContainer().getContainer();
      Iterator iterator = study.feature().iterator();

      PropFeature item;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         item = (PropFeature)iterator.next();
      } while(!item.tag().equals(tag));

      // A study-reference step redirects to the study it points to; any other tagged step means
      // the owning study itself.
      if (item.getOperationID().equals(StudyReferenceAnalysisID.StudyReference.id())) {
         return (Study)item.getPropertyReference("studyref");
      } else {
         return study;
      }
   }

   /**
    * An entity tag stored on the optimization container found under "root." plus name wins.
    * Otherwise the name itself is used if it is a valid tag, and otherwise the call fails with an
    * error that gives the quantity's description and the name.
    */
   public static String getEntityTag(ISharedQuantity quantity, String name, Model model) {
      SharedQuantityContainer container = model.physics().getVarData().findSharedQuantityContainer(quantity, "root." + name, model);
      // The cast expects a container found here to be an OptimizationSharedQtyContainer, whose
      // properties come from its bound contribution.
      if (container != null && ((OptimizationSharedQtyContainer)container).getProperties().hasProp("entityTag")) {
         return ((OptimizationSharedQtyContainer)container).getProperties().getString("entityTag");
      } else if (FlStringUtil.checkValidTag(name)) {
         return name;
      } else {
         throw new MultiphysicsException("Illegal_X_name_Y#" + FlLocale.getString(quantity.getDescription()) + "#" + name);
      }
   }

   /**
    * True for a ParameterEstimation study step itself. Otherwise the answer comes from the model's
    * least-squares objectives, or, when a study step sees no objectives, from whether an active
    * ParameterEstimation sibling exists. A null feature gives false.
    */
   public static boolean hasLsqData(PropFeature feature) {
      if (feature != null) {
         if (feature instanceof StudyFeature && feature.getOperationID().equals("ParameterEstimation")) {
            return true;
         } else {
            OptFeatureList objectives = feature.getModel().opt().objective();
            if (objectives != null && objectives.size() != 0 || !(feature instanceof StudyFeature)) {
               Iterator iterator = objectives.iterator();

               while(iterator.hasNext()) {
                  PropFeature objective = (PropFeature)iterator.next();
                  if (objective.getOperationID().equals(OptOperationID.LEASTSQUARES.toString())) {
                     // Objectives whose tag starts with "parestobj" count only for a study step,
                     // and only when derived from the active ParameterEstimation step in its list;
                     // any other least-squares objective counts for every feature.
                     if (objective.tag().startsWith("parestobj")) {
                        if (feature instanceof StudyFeature) {
                           StudyFeature parameterEstimation = findActiveParameterEstimation((StudyFeature)feature);
                           if (objective.getDerivedFrom() == parameterEstimation) {
                              return true;
                           }
                        }
                        continue;
                     }

                     return true;
                  }
               }

               return false;
            } else {
               // Reached only for a study step when the objective list is null or empty.
               return findActiveParameterEstimation((StudyFeature)feature) != null;
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Returns the first active ParameterEstimation step in the feature's containing list, or null
    * when there is none or the feature has no container.
    */
   private static StudyFeature findActiveParameterEstimation(StudyFeature feature) {
      StudyFeature result = null;
      if (feature != null) {
         StudyFeatureList container = (StudyFeatureList)feature.getContainer();
         if (container != null) {
            Iterator iterator = container.iterator();

            StudyFeature item;
            do {
               if (!iterator.hasNext()) {
                  return result;
               }

               item = (StudyFeature)iterator.next();
            } while(!item.getOperationID().equals("ParameterEstimation") || !item.isActive());

            result = item;
         }
      }

      return result;
   }

   /**
    * Unlike hasLsqData, this requires the least-squares objective to be active and does not treat
    * "parestobj" objectives differently.
    */
   public static boolean hasActiveLsqData(PropFeature feature) {
      if (feature != null) {
         OptFeatureList objectives = feature.getModel().opt().objective();
         boolean found = false;
         Iterator iterator = objectives.iterator();

         while(iterator.hasNext()) {
            PropFeature objective = (PropFeature)iterator.next();
            if (objective.isActive() && objective.getOperationID().equals(OptOperationID.LEASTSQUARES.toString())) {
               found = true;
               break;
            }
         }

         return found;
      } else {
         return false;
      }
   }

   /**
    * Only the first optimization step in the list is inspected, so an inactive first one gives
    * false even if a later one is active.
    */
   public static boolean hasOpt(StudyFeature feature) {
      if (feature != null) {
         StudyFeature opt = getOpt((StudyFeatureList)feature.getContainer());
         return opt != null && opt.isActive();
      } else {
         return false;
      }
   }

   /**
    * Returns the first StudyFeature whose operation is an optimization type, active or not; a null
    * list or no match gives null.
    */
   public static StudyFeature getOpt(PropFeatureList<? extends PropFeature> list) {
      if (list != null) {
         Iterator iterator = list.iterator();

         while(true) {
            PropFeature item;
            do {
               if (!iterator.hasNext()) {
                  return null;
               }

               item = (PropFeature)iterator.next();
            } while(!(item instanceof StudyFeature) || !StudyFeatureID.isOptimizationID(((StudyFeature)item).getOperationID()));

            return (StudyFeature)item;
         }
      } else {
         return null;
      }
   }

   /**
    * The choices are recomputed on every read. "lsq" is offered when least-squares data exists or
    * the model is reinitializing; a null feature yields only "manual".
    */
   public static PropCheck getUseLsqDataCheck(final PropFeature feature) {
      return new ChoiceOptions(new String[0], new String[0]) {
         @Override
         public String[] describeValid() {
            String[] descriptions;
            // describeValid and getAllowedValues must keep the same conditions and order, since
            // each description labels the value at the same index.
            if (!OptUtil.hasLsqData(feature) && (feature == null || !feature.getModel().isReinitializing())) {
               descriptions = new String[]{"Manual"};
            } else {
               descriptions = new String[]{"Manual", "From_lsq_objective"};
            }

            return descriptions;
         }

         @Override
         public String[] getDescriptions() {
            return this.describeValid();
         }

         @Override
         public String[] getAllowedValues() {
            String[] values;
            if (!OptUtil.hasLsqData(feature) && (feature == null || !feature.getModel().isReinitializing())) {
               values = new String[]{"manual"};
            } else {
               values = new String[]{"manual", "lsq"};
            }

            return values;
         }
      };
   }

   /**
    * Does nothing when the feature is null or has no "pname" property. Otherwise every cell of
    * every 2D array in expressions is parsed, and the first parsed variable is matched against
    * each parameter name.
    */
   public static void expParamsExpressionCheck(PropFeature feature, List<String[][]> expressions) {
      if (feature != null && feature.hasProperty("pname")) {
         String[] paramNames = feature.getStringArray("pname");

         for(int i = 0; i < paramNames.length; ++i) {
            for(int j = 0; j < expressions.size(); ++j) {
               for(int k = 0; k < expressions.get(j).length; ++k) {
                  for(int m = 0; m < expressions.get(j)[k].length; ++m) {
                     String[] variables = ParseUtil.parseVariables(expressions.get(j)[k][m]);
                     // Only variables[0] is compared, so each cell is judged by the first variable
                     // parseVariables returns.
                     if (ArrayUtil.matches(variables[0], paramNames[i])) {
                        throw new FlException("Control_variables_are_not_supported_as_experimental_parameters_expressions");
                     }
                  }
               }
            }
         }

      }
   }

   /**
    * The "opt" choice appears only while hasOptStudy finds an active optimization step in the
    * feature's list.
    */
   public static PropCheck getKeepSolsInMemoryCheck(final PropFeature feature) {
      return new ChoiceOptions(new String[0], new String[0]) {
         @Override
         public String[] describeValid() {
            String[] descriptions;
            if (OptUtil.hasOptStudy(feature) != null) {
               descriptions = new String[]{"Only_last", "All", "Opt"};
            } else {
               descriptions = new String[]{"Only_last", "All"};
            }

            return descriptions;
         }

         @Override
         public String[] getDescriptions() {
            return this.describeValid();
         }

         @Override
         public String[] getAllowedValues() {
            String[] values;
            if (OptUtil.hasOptStudy(feature) != null) {
               values = new String[]{"last", "all", "opt"};
            } else {
               values = new String[]{"last", "all"};
            }

            return values;
         }
      };
   }

   /**
    * Returns the first active optimization-type step in the same study list, not a boolean.
    * Non-study features, features without a container and lists with no match give null.
    */
   public static StudyFeature hasOptStudy(PropFeature feature) {
      if (feature != null && feature instanceof StudyFeature) {
         StudyFeatureList container = (StudyFeatureList)feature.getContainer();
         if (container != null) {
            Iterator iterator = container.iterator();

            StudyFeature item;
            do {
               if (!iterator.hasNext()) {
                  return null;
               }

               item = (StudyFeature)iterator.next();
            } while(!StudyFeatureID.isOptimizationID(item.getOperationID()) || !item.isActive());

            return item;
         }
      }

      return null;
   }

   /**
    * The three options are fixed and do not depend on the feature.
    */
   public static PropCheck getKeepsolCheck(final PropFeature feature) {
      return new ChoiceOptions(new String[0], new String[0]) {
         @Override
         public String[] describeValid() {
            String[] descriptions = new String[]{"Automatic", "Only_last", "All"};
            return descriptions;
         }

         @Override
         public String[] getDescriptions() {
            return this.describeValid();
         }

         @Override
         public String[] getAllowedValues() {
            String[] values = new String[]{"auto", "last", "all"};
            return values;
         }
      };
   }

   /**
    * Returns the stored property value. When it is empty, a name is derived from the tags of the
    * enclosing physics features and stored, so later calls return it directly.
    */
   public static String getSharedQuantityName(PhysicsFeature feature, String legacyName, String propName) {
      String name = feature.getString(propName);
      if (name.isEmpty()) {
         String path = feature.tag();
         PhysicsFeature owner = feature;

         // After this loop, feature refers to the outermost physics feature. The name is written
         // to the feature passed in.
         while(feature.getContainer().getContainer() instanceof PhysicsFeature) {
            feature = (PhysicsFeature)feature.getContainer().getContainer();
            // Tags are prepended, outermost first: a feature tagged c1 inside p1 inside ph gives
            // the path "ph.p1.c1".
            path = feature.tag() + "." + path;
         }

         // The prefix comes from scopeDot of the outermost physics feature, since feature now
         // refers to it.
         name = feature.scopeDot() + path;
         owner.set(propName, name);
         return name;
      } else {
         // The stored value "$pre52" is replaced by the legacyName argument, and the replacement
         // is saved back to the property.
         if (name.equals("$pre52")) {
            name = legacyName;

            feature.set(propName, name);
         }

         return name;
      }
   }
}
