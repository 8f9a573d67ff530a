/*
 * When a listened property is activated, computes an initial time step for a time-dependent solver
 * feature. It then writes that step as a "timestep" entry into the parallel name, value and
 * control lists of the active Variables features in the list that holds the top-level solver
 * feature. activate first checks that the model has no parameter called timestep. It then takes
 * the step from the manual step list, from the method's own property, or from the output time
 * span, and merges it into each Variables feature whose initparametersmethod is auto. Entries
 * owned by this feature carry the feature tag plus "_timestep" in the control list, so a later
 * activation can replace or remove exactly the entries it wrote before.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.constants.NativeConstants;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  Updates the initial time step (Manual time stepping), based on the current time stepping method
 *
 */
public class InitialTimestepSynchEffect implements PropertyActivationListener {
   /**
    * Name of the entry written into the Variables name list, and suffix of the ownership tag.
    */
   private final String timestepProp;
   private final PropFeature feature;
   /**
    * Control-list marker for owned entries, e.g. tag "time1" gives "time1_timestep"; it is empty
    * when the feature is null.
    */
   private final String timestepTag;
   /**
    * Prefix of the "<timeMethod>active" flag and name of the property read when manual steps are
    * off.
    */
   private String timeMethod;
   private String initialStepProp;
   private String unitProp;
   /**
    * Property names of the three parallel lists: names, values and the owner tag of each entry.
    */
   private String nameListProp;
   private String nameListCtrlProp;
   private String nameListCtrlProp2;

   /**
    * The defaults assigned first for timeMethod and initialStepProp are replaced by the arguments,
    * so a null timeMethod stays null.
    */
   public InitialTimestepSynchEffect(PropFeature feature, String timeMethod, String initialStepProp) {
      this.timeMethod = "timestep";
      this.timestepProp = "timestep";
      this.initialStepProp = "initialstep";
      this.unitProp = "tunit";
      this.nameListProp = "cname";
      this.nameListCtrlProp = "clist";
      this.nameListCtrlProp2 = "clistctrl";
      this.feature = feature;
      this.timestepTag = feature != null?feature.tag() + "_" + this.timestepProp:"";
      this.timeMethod = timeMethod;
      this.initialStepProp = initialStepProp;
   }

   /**
    * Returns the property's text, with the feature's tunit appended in brackets when the feature
    * has a tunit property and getUnitExpr returns null for the text; e.g. "0.1" with tunit s
    * becomes "0.1[s]".
    */
   private String getValueWithUnit(String propName) {
      String value = this.feature.getString(propName);
      if(!this.feature.hasProperty(this.unitProp)) {
         return value;
      } else {
         String unit = this.feature.getString(this.unitProp);
         IUnitConverter converter = this.feature.getConverter();

         try {
            if(converter.getUnitExpr(value, -1) == null) {
               value = value + "[" + unit + "]";
            }
         } catch (Exception e) {
            // keep the value without an added unit
         }

         return value;
      }
   }

   @Override
   public void activate(Property property) {
      boolean parameterMissing = false;

      try {
         // Evaluating "timestep" as a model parameter works as a probe: only an exception with the
         // message Unknown_model_parameter sets parameterMissing, and a successful evaluation or
         // any other failure makes the method return.
         this.feature.getModel().param().evaluate("timestep");
      } catch (Exception e) {
         parameterMissing = e.getMessage().equals("Unknown_model_parameter");
      }

      // Only synchronize when the model has no parameter named timestep
      if(!parameterMissing) {
         return;
      }

      String initialStep = "";
      // A null timeMethod forces "init", for which both flags stay false and only the time-span
      // default below can apply.
      String method = this.timeMethod != null?this.feature.getString("timemethod"):"init";
      Boolean manualSteps = Boolean.valueOf(false);
      Boolean methodActive = Boolean.valueOf(false);
      if(!method.equals("init")) {
         // For rk the value of rkmethod replaces the method name, so the keys below are built from
         // that value.
         if("rk".equals(method)) {
            method = this.feature.getString("rkmethod");
         }

         // E.g. method bdf reads tstepsbdf; manual steps apply only when it equals "manual".
         String stepsMode = this.feature.getString("tsteps" + method);
         manualSteps = Boolean.valueOf(stepsMode.equals("manual"));
         methodActive = Boolean.valueOf(this.feature.getBoolean(this.timeMethod + "active"));
      }

      if(manualSteps.booleanValue()) {
         // A non-empty explicit timestep property wins; "[tunit]" is appended unless the text
         // already contains '['.
         if(this.feature.hasProperty("timestep") && !this.feature.getString("timestep").isEmpty()) {
            String timestep = this.feature.getString("timestep");
            String unitSuffix = timestep.contains("[")?"":"[" + this.feature.getString("tunit") + "]";
            timestep = timestep + unitSuffix;
            initialStep = timestep;
         } else {
            // E.g. timestepbdf "0 0.1 0.2" with tunit s becomes "{0 0.1 0.2}[s]".
            String stepList = "{" + this.feature.getString("timestep" + method) + "}";
            String stepExpr = stepList + (stepList.contains("[")?"":"[" + this.feature.getString("tunit") + "]");

            try {
               NativeConstants paramDatabase = this.feature.getModel().getParamDatabase();
               // The list is evaluated through the model's parameter database when there is one,
               // otherwise it is parsed by ParseUtil.
               NativeConstants.ParamValue[] values = paramDatabase != null?paramDatabase.evaluateExpression(null, stepExpr, this.feature.getConverter(), this.feature.scope()):null;
               double[] steps;
               if(values != null) {
                  steps = ArrayUtil.createFilled(values.length, 0.0D);

                  for(int k = 0; k < values.length; ++k) {
                     steps[k] = values[k].getValue();
                  }
               } else {
                  steps = ParseUtil.parseValues(stepExpr, "timestep" + method, this.feature.getConverter());
               }

               double[] tlist = ModelInternalUtil.getTlistBaseUnit(this.feature);

               // first step after the start time
               int index;
               // Scans from the second step for the first value greater than the first output
               // time; e.g. steps {0, 0.1, 0.2} with tlist[0] = 0 stop at index 1.
               for(index = 1; index < steps.length && tlist != null && tlist.length > 0 && !(steps[index] > tlist[0]); ++index) {
               }

               // The step is the distance from the first output time, 0.1 - 0 = 0.1 in that
               // example; with no such entry or no tlist, the first step value is used.
               double step = index < steps.length && tlist != null && tlist.length > 0?steps[index] - tlist[0]:steps[0];
               step = this.feature.getConverter().convertToUnit(step, this.feature.getString("tunit"));
               initialStep = Double.toString(step) + "[" + this.feature.getString("tunit") + "]";
            } catch (Exception e) {
               // On any evaluation failure initialStep stays empty and stepExpr becomes the raw
               // list text without braces, which is then used with a unit suffix.
               stepExpr = this.feature.getString("timestep" + method);
            }

            try {
               if(initialStep.isEmpty()) {
                  initialStep = stepExpr + (stepExpr.contains("[")?"":"[" + this.feature.getString("tunit") + "]");
               }

               // For bdf the step is scaled by the fraction stored for the current order, e.g.
               // order 2 reads initialstepfractionbdf-2, and 0.5 gives "0.5*0.1[s]".
               if(method.equals("bdf")) {
                  String order = this.feature.getString("bdforder");
                  double fraction = this.feature.getDouble("initialstepfractionbdf-" + order);
                  if(fraction != 1.0D) {
                     initialStep = Double.toString(fraction) + "*" + initialStep;
                  }
               }
            } catch (Exception e) {
               // A failure while reading the fraction drops any computed value in favour of the
               // stepExpr form.
               initialStep = stepExpr + (stepExpr.contains("[")?"":"[" + this.feature.getString("tunit") + "]");
            }
         }
      } else if(methodActive.booleanValue()) {
         // Without manual steps but with the method active, the value of the property named by
         // timeMethod is used.
         initialStep = this.getValueWithUnit(this.timeMethod);
      }

      if(initialStep.isEmpty()) {
         String span = "1.0";

         try {
            double[] tlist = ModelInternalUtil.getTlistBaseUnit(this.feature);
            double range;
            // A single output time counts as the whole span; e.g. tlist {0, 10} gives 10, and
            // after the 0.001 factor the step is 0.01 in tunit.
            if(tlist.length == 1) {
               range = tlist[0];
            } else {
               range = tlist[tlist.length - 1] - tlist[0];
            }

            // Converted to tunit only when usetunit is set.
            if(this.feature.getBoolean("usetunit")) {
               range = this.feature.getConverter().convertToUnit(range, this.feature.getString("tunit"));
            }

            span = Double.toString(range);
         } catch (Exception e) {
            // An empty span sends control to the text fallback that follows.
            span = "";
         }

         try {
            // Builds a text expression from the raw tlist strings, e.g. "10-0", for the model's
            // parameter evaluator; an empty tlist gives 1.0.
            if(span.isEmpty() && this.feature.getStringArray("tlist") != null) {
               String[] tlistValues = this.feature.getStringArray("tlist");
               if(tlistValues.length == 0) {
                  span = "1.0";
               } else if(tlistValues.length == 1) {
                  span = tlistValues[0];
               } else {
                  span = tlistValues[tlistValues.length - 1] + "-" + tlistValues[0];
               }
            }

            // a thousandth of the simulated time span
            span = "0.001*(" + span + ")";
            double defaultStep = this.feature.getModel().param().evaluate(span);
            initialStep = Double.toString(defaultStep);
            initialStep = initialStep + "[" + this.feature.getString("tunit") + "]";
         } catch (Exception e) {
            // An empty result makes the method return below without touching any Variables
            // feature.
            initialStep = "";
         }
      }

      if(initialStep.isEmpty()) {
         return;
      }

      // The feature's own lists are merged into each Variables feature after cleanup; missing
      // properties count as empty lists.
      String[] ownNames = this.feature.hasProperty(this.nameListProp)?this.feature.getStringArray(this.nameListProp):new String[0];
      String[] ownValues = this.feature.hasProperty(this.nameListCtrlProp)?this.feature.getStringArray(this.nameListCtrlProp):new String[0];
      String[] ownControls = this.feature.hasProperty(this.nameListCtrlProp2)?this.feature.getStringArray(this.nameListCtrlProp2):new String[0];

      // find the feature at the top of the nested solver features
      PrimitiveModelEntity top;
      // Climbs two container levels per step, from the feature to its list to the owning feature,
      // and stops at the first ancestor whose grandparent is not a SolverFeature.
      for(top = this.feature; top.getContainer() != null && top.getContainer().getContainer() instanceof SolverFeature; top = top.getContainer().getContainer()) {
      }

      List<SolverFeature> variablesFeatures = new ArrayList<>();
      // Collects active Variables features in list order, up to and including top; later entries
      // are not examined.
      if(top.getContainer() != null && ((SolverFeatureList)top.getContainer()).getActiveList() != null) {
         for(Object entry : ((SolverFeatureList)top.getContainer()).getActiveList()) {
            if(entry instanceof SolverFeature && ((SolverFeature)entry).isActive() && ((SolverFeature)entry).getOperationID().equals("Variables")) {
               variablesFeatures.add((SolverFeature)entry);
            }

            if(entry.equals(top)) {
               break;
            }
         }

         boolean frequencyAnalysis = this.feature.hasProperty("analysistype") && this.feature.getString("analysistype").equals("frequency");

         // An inactive feature or a frequency analysis empties initialStep, so the loop below only
         // removes owned entries instead of writing a new one.
         if(!this.feature.isActive() || frequencyAnalysis) {
            initialStep = "";
         }

         for(SolverFeature variables : variablesFeatures) {
            if(variables != null && variables.getString("initparametersmethod").equals("auto")) {
               String[] names = variables.getStringArray(this.nameListProp);
               String[] values = variables.getStringArray(this.nameListCtrlProp);
               String[] controls = variables.getStringArray(this.nameListCtrlProp2);
               // On a length mismatch the whole method returns, leaving this and any later
               // Variables features unchanged.
               if(names.length != values.length || names.length != controls.length) {
                  return;
               }

               // Names currently tagged as owned by this feature are the candidates for removal.
               int[] ownIndices = FlStringUtil.find(controls, this.timestepTag);
               String[] ownedNames = new String[ownIndices.length];

               for(int k = 0; k < ownIndices.length && ownIndices[k] < names.length; ++k) {
                  ownedNames[k] = names[ownIndices[k]];
               }

               String[] removedNames = ownedNames;
               if(!initialStep.isEmpty()) {
                  // timestep leaves the candidates because it is rewritten, not deleted.
                  removedNames = FlStringUtil.delete(removedNames, new String[]{this.timestepProp});
                  String[] newNames = new String[]{this.timestepProp};
                  String[] newValues = new String[]{initialStep};

                  for(int k = 0; k < newNames.length; ++k) {
                     String name = newNames[k];
                     String value = k < newValues.length?newValues[k]:"";
                     int[] nameIndices = FlStringUtil.find(names, name);
                     boolean updated = false;
                     // Only entries whose control marks them as owned are overwritten; a timestep
                     // entry owned by another feature stays as it is.
                     if(nameIndices.length > 0) {
                        for(int nameIndex : nameIndices) {
                           if(values.length > nameIndex && controls.length > nameIndex && this.timestepTag.equals(controls[nameIndex])) {
                              values[nameIndex] = value;
                              updated = true;
                           }
                        }
                     }

                     // When no owned entry exists, a new triple is appended at the end of all
                     // three lists.
                     if(!updated) {
                        int position = names.length;
                        names = FlStringUtil.addString(names, name, position);
                        values = FlStringUtil.addString(values, value, position);
                        controls = FlStringUtil.addString(controls, this.timestepTag, position);
                     }
                  }
               }

               // Blanks every owned entry that is still a candidate; when initialStep is empty,
               // timestep itself is a candidate, so the owned timestep entry is dropped.
               for(int k = 0; k < names.length; ++k) {
                  String name = names[k];
                  int[] owned = ArrayUtil.intersect(FlStringUtil.find(names, name), FlStringUtil.find(controls, this.timestepTag));
                  if(FlStringUtil.find(removedNames, name).length > 0 && owned.length > 0) {
                     for(int ownedIndex : owned) {
                        names[ownedIndex] = "";
                     }
                  }
               }

               // Entries whose control is empty or ends in the feature's "_const" tag are dropped
               // as well.
               int[] obsolete = ArrayUtil.union(FlStringUtil.find(controls, this.feature.tag() + "_const"), FlStringUtil.find(controls, ""));
               if(obsolete.length > 0) {
                  for(int obsoleteIndex : obsolete) {
                     names[obsoleteIndex] = "";
                  }
               }

               // Values and controls are filtered while the names still hold their blanks, so
               // these two calls must come before the names are compacted.
               String[] keptValues = FlStringUtil.removeDependentBlanks(values, names);
               String[] keptControls = FlStringUtil.removeDependentBlanks(controls, names);
               String[] keptNames = FlStringUtil.removeBlanks(names);
               // The feature's own lists are merged only when all three have the same nonzero
               // length.
               if(ownNames.length > 0 && ownNames.length == ownValues.length && ownNames.length == ownControls.length) {
                  keptNames = FlStringUtil.merge(keptNames, ownNames);
                  keptValues = FlStringUtil.merge(keptValues, ownValues);
                  keptControls = FlStringUtil.merge(keptControls, ownControls);
               }

               // A final length mismatch returns without writing anything.
               if(keptNames.length != keptValues.length || keptNames.length != keptControls.length) {
                  return;
               }

               variables.set(this.nameListProp, keptNames);
               variables.set(this.nameListCtrlProp, keptValues);
               variables.set(this.nameListCtrlProp2, keptControls);
            }
         }
      }
   }
}
