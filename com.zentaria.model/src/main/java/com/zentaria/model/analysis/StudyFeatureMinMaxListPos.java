/*
 * Computes the range of list positions a study feature may take in its study's feature list, along
 * with the feature's current index. calcMinMaxPos picks the range from the feature's operation ID.
 * Batch, cluster, sensitivity and model reduction wrappers go at the front. Sweep and optimization
 * features go after them and before the first physics-contributing step. Other features go after
 * all leading wrappers. The private helpers scan the list for the first physics step, an
 * optimization feature or a model reduction feature, and the result comes back in a holder with
 * public fields.
 */
package com.zentaria.model.analysis;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.methods.FlStringUtil;

public class StudyFeatureMinMaxListPos {
  /**
   * Lowest and highest positions the feature may take, and its current index as found by tag.
   */
  public int minPos;
  public int maxPos;
  public int idx;
  
  public StudyFeatureMinMaxListPos(int minPos_, int maxPos_, int idx_) {
    minPos = minPos_;
    maxPos = maxPos_;
    idx = idx_;
  }
  
  public static StudyFeatureMinMaxListPos calcMinMaxPos(
      StudyFeature valueFeature, StudyFeatureList<? extends PropFeature> list)
  {
    String studyFeatureID = valueFeature.getOperation().getID();
    
    // Defaults span the whole list, so an empty list gives 0..-1; the branches below narrow them,
    // and the scans run only when maxPos > 0, so a one-element list keeps 0..0.
    int maxPos = list.size() - 1;
    int minPos = 0;
    if(studyFeatureID.equals(StudyFeatureID.Batch.id()) ||
        studyFeatureID.equals(StudyFeatureID.BatchSweep.id()) ||
        studyFeatureID.equals(StudyFeatureID.BatchDesignofExperiments.id()) ||
        studyFeatureID.equals(StudyFeatureID.ClusterComputing.id()) ||
        studyFeatureID.equals(StudyFeatureID.ClusterSweep.id()) || 
        studyFeatureID.equals(StudyFeatureID.Sensitivity.id()) ||
        studyFeatureID.equals(StudyFeatureID.ModelReduction.id()))
    {
      // These wrappers must come first, but when a model reduction exists the other wrappers fit
      // from position 1 up to just before the first physics step, e.g. physics at index 3 gives
      // 1..2.
      maxPos = 0;
      if(!studyFeatureID.equals(StudyFeatureID.ModelReduction.id()) && hasModelReduction(list)) {
        minPos = 1;
        maxPos = firstPhysicsIndex(list) - 1;
      }
    } else if(studyFeatureID.equals(StudyFeatureID.Parametric.id()) || 
        studyFeatureID.equals(StudyFeatureID.FunctionSweep.id()) ||
        studyFeatureID.equals(StudyFeatureID.MaterialSweep.id()) ||
        studyFeatureID.equals(StudyFeatureID.DesignofExperiments.id()) ||
        StudyFeatureID.isOptimizationID(studyFeatureID)) 
    {
      // A parametric sweep together with an optimization feature must stay before the optimization
      // feature for an inner-type solver, and otherwise before the first physics step.
      if(studyFeatureID.equals(StudyFeatureID.Parametric.id()) && 
          findOptimizationFeature(list) != null)
      {
        StudyFeature optFeature = findOptimizationFeature(list);
        OptimizationSolver solver = 
            OptimizationSolver.valueOf(optFeature.getString("optsolver"));
        if(solver.isInnerType()) {
          int idx[] = FlStringUtil.find(list.tags(), optFeature.getTag());
          // Example: optimization feature at index 2 gives maxPos 1; index 0 clamps maxPos to 0.
          maxPos = idx[0] > 0 ? idx[0] - 1 : 0;
        } else {
          maxPos = firstPhysicsIndex(list) - 1;
        }
        minPos = 0;
      } else if(StudyFeatureID.isOptimizationID(studyFeatureID) && 
          ModelInternalUtil.hasParam(list))
      {
        // An optimization feature with a parametric feature present stays before the first physics
        // step and, for an inner-type solver, after the active parametric feature, e.g. parametric
        // at index 1 gives minPos 2.
        OptimizationSolver solver = 
            OptimizationSolver.valueOf(valueFeature.getString("optsolver"));
        if(solver.isInnerType()) {
          StudyFeature p = ModelInternalUtil.getActiveParam(list, false);
          int idx[] = FlStringUtil.find(list.tags(), p.getTag());
          minPos = idx[0] + 1;
        }
        maxPos = firstPhysicsIndex(list) - 1;
      } else if(maxPos > 0) {
        // Skip leading batch, cluster, sensitivity and model reduction features
        while(list.get(minPos).getOperation().getID().equals(StudyFeatureID.Batch.id()) ||
            list.get(minPos).getOperation().getID().equals(StudyFeatureID.BatchSweep.id()) ||
            list.get(minPos).getOperation().getID().equals(StudyFeatureID.BatchDesignofExperiments.id()) ||
            list.get(minPos).getOperation().getID().equals(StudyFeatureID.ClusterComputing.id()) ||
            list.get(minPos).getOperation().getID().equals(StudyFeatureID.ClusterSweep.id()) ||
            list.get(minPos).getOperation().getID().equals(StudyFeatureID.Sensitivity.id()) ||
            list.get(minPos).getOperation().getID().equals(StudyFeatureID.ModelReduction.id()))
        {
          minPos++;
        }
        // The range then covers the consecutive run of parametric, design-of-experiments, function
        // and material sweeps right after the wrappers; [Batch, Parametric, Parametric,
        // Stationary] gives minPos 1 and maxPos 2.
        maxPos = minPos;
        while(maxPos + 1 < list.size() && 
            (list.get(maxPos + 1).getOperation().getID().equals(StudyFeatureID.Parametric.id()) || 
             list.get(maxPos + 1).getOperation().getID().equals(StudyFeatureID.DesignofExperiments.id())  || 
             list.get(maxPos + 1).getOperation().getID().equals(StudyFeatureID.FunctionSweep.id()) || 
             list.get(maxPos + 1).getOperation().getID().equals(StudyFeatureID.MaterialSweep.id()))) 
        {
          maxPos++;
        }
      }
    } else if(maxPos > 0) {
      // Skip all leading features that wrap the study steps
      while(list.get(minPos).getOperation().getID().equals(StudyFeatureID.Batch.id()) ||
          list.get(minPos).getOperation().getID().equals(StudyFeatureID.BatchSweep.id()) ||
          list.get(minPos).getOperation().getID().equals(StudyFeatureID.BatchDesignofExperiments.id()) ||
          list.get(minPos).getOperation().getID().equals(StudyFeatureID.ClusterComputing.id()) ||
          list.get(minPos).getOperation().getID().equals(StudyFeatureID.ClusterSweep.id()) ||
          list.get(minPos).getOperation().getID().equals(StudyFeatureID.Parametric.id()) ||
          list.get(minPos).getOperation().getID().equals(StudyFeatureID.DesignofExperiments.id()) ||
          list.get(minPos).getOperation().getID().equals(StudyFeatureID.FunctionSweep.id()) ||
          list.get(minPos).getOperation().getID().equals(StudyFeatureID.MaterialSweep.id()) ||
          StudyFeatureID.isOptimizationID(list.get(minPos).getOperation().getID()) ||
          list.get(minPos).getOperation().getID().equals(StudyFeatureID.Sensitivity.id()) ||
          list.get(minPos).getOperation().getID().equals(StudyFeatureID.ModelReduction.id()) ||
          (studyFeatureID.equals(StudyReferenceAnalysisID.StudyReference.id()) ? false :
            list.get(minPos).getOperation().getID().equals(StudyReferenceAnalysisID.StudyReference.id())))
      {
        // Remaining features, such as study steps, keep maxPos at the list end; study references
        // are skipped as leading items only when the feature being placed is not one itself.
        minPos++;
      }
    }
    
    // A study reference may not go past the last study reference at or before maxPos;
    // [StudyReference, StudyReference, Stationary] lowers maxPos from 2 to 1.
    if(studyFeatureID.equals(StudyReferenceAnalysisID.StudyReference.id()) && maxPos > 0) {
      while(!list.get(maxPos).getOperation().getID().equals(StudyReferenceAnalysisID.StudyReference.id())) 
      {
        maxPos--;
      }
    }
    
    int idx = list.index(valueFeature.tag());
    return new StudyFeatureMinMaxListPos(minPos, maxPos, idx);
  }


  /**
   * Returns the index of the first feature whose operation contributes physics, or list.size() if
   * none does; the raw-type cast lets the wildcard list be iterated as StudyFeature, and each
   * operation must be an IAnalysisOperation or the cast fails.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private static int firstPhysicsIndex(StudyFeatureList<? extends PropFeature> list) {
    int pos = list.size();
    int indexPos = 0;
    for(final StudyFeature o : (StudyFeatureList<StudyFeature>) (StudyFeatureList) list) {
      if(((IAnalysisOperation)o.getOperation()).contributesPhysics()) {
        pos = indexPos;
        break;
      }
      indexPos++;
    }
    return pos;
  }

  
  /**
   * Returns the first feature whose operation ID is an optimization ID, or null.
   */
  private static StudyFeature findOptimizationFeature(StudyFeatureList<? extends PropFeature> list) {
    for(PropFeature candidate : list) {
      if(StudyFeatureID.isOptimizationID(candidate.getOperation().getID())) {
        return (StudyFeature) candidate;
      }
    }
    return null;
  }
  
  
  /**
   * True when any feature in the list is a model reduction.
   */
  private static boolean hasModelReduction(StudyFeatureList<? extends PropFeature> list) {
    for(PropFeature candidate : list) {
      if(StudyFeatureID.ModelReduction.id().equals(candidate.getOperation().getID())) {
        return true;
      }
    }
    return false;
  }
}
