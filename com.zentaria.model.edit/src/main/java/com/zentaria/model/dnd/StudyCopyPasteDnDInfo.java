/*
 * Decides whether study features may be pasted or dropped into a study. Pasting allows at most one
 * batch or cluster computing feature per study. Dropping uses the same rules for move and copy. It
 * places a feature by comparing its operation with that of the drop anchor and of the node
 * getTreeSibling returns, so each kind of feature lands only beside compatible neighbours.
 * hasAnyOperation matches a feature's operation ID against a set of StudyFeatureID values and
 * underlies every check.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;

import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;

public class StudyCopyPasteDnDInfo extends CopyPasteDragAndDropInfo
{
  public StudyCopyPasteDnDInfo(AdapterFactory factory) {
    super(factory);
  }

  /**
   * Refuses anything that is not a StudyFeature and accepts ordinary features outright. For a
   * batch or cluster feature the target must be a Study, or the cast below throws
   * ClassCastException.
   */
  @Override
  public boolean canPaste(Object target, ModelEntity entity) {
    if(!(entity instanceof StudyFeature)) {
      return false;
    } else if(!this.hasAnyOperation((StudyFeature)entity, new StudyFeatureID[]{StudyFeatureID.Batch, StudyFeatureID.ClusterComputing})) {
      return true;
    } else {
      // Only one batch or cluster computing feature may exist in a study
      Iterator iterator = ((Study)target).feature().iterator();

      PropFeature feature;
      // Scans the whole feature list and returns true on reaching its end, so an empty study
      // accepts. Example: for a study holding a parametric and then a batch feature, the second
      // iteration finds the batch one and the method returns false.
      do {
        if(!iterator.hasNext()) {
          return true;
        }

        feature = (PropFeature)iterator.next();
      } while(!this.hasAnyOperation(feature, new StudyFeatureID[]{StudyFeatureID.Batch, StudyFeatureID.ClusterComputing}));

      return false;
    }
  }

  /**
   * Pasted features go into the target study's feature list, so the target must be a Study.
   */
  @Override
  public ModelEntityList<?> getListToPasteTo(Object target, ModelEntity entity) {
    return (ModelEntityList)((Study)target).feature();
  }

  /**
   * Copy-drops follow exactly the move rules.
   */
  @Override
  public boolean canDropAndCopy(Object target, ModelEntity entity, Object anchor) {
    return this.canDropAndMove(target, entity, anchor);
  }

  @Override
  public boolean canDropAndMove(Object target, ModelEntity entity, Object anchor) {
    if(!(entity instanceof StudyFeature)) {
      return false;
    } else {
      // Classifies the dragged feature. The branches below handle ordinary features, then
      // parametric features, then batch or cluster computing features.
      boolean isBatch = this.hasAnyOperation((StudyFeature)entity, new StudyFeatureID[]{StudyFeatureID.Batch, StudyFeatureID.ClusterComputing});
      boolean isParametric = this.hasAnyOperation((StudyFeature)entity, new StudyFeatureID[]{StudyFeatureID.Parametric});
      if(!isBatch && !isParametric) {
        // With no anchor, only the node getTreeSibling returns for the target decides. An ordinary
        // feature may go there unless that node is a batch, cluster or parametric feature.
        if(anchor == null) {
          Object sibling = this.getTreeSibling(target, anchor);
          if(!(sibling instanceof StudyFeature)) {
            return true;
          }

          if(!this.hasAnyOperation((StudyFeature)sibling, new StudyFeatureID[]{StudyFeatureID.Batch, StudyFeatureID.ClusterComputing, StudyFeatureID.Parametric})) {
            return true;
          }
        } else {
          // With an anchor, it is enough that either the anchor or its sibling is an ordinary
          // study feature.
          if(anchor instanceof StudyFeature && !this.hasAnyOperation((StudyFeature)anchor, new StudyFeatureID[]{StudyFeatureID.Batch, StudyFeatureID.ClusterComputing, StudyFeatureID.Parametric})) {
            return true;
          }

          Object sibling = this.getTreeSibling(target, anchor);
          if(sibling instanceof StudyFeature && !this.hasAnyOperation((StudyFeature)sibling, new StudyFeatureID[]{StudyFeatureID.Batch, StudyFeatureID.ClusterComputing, StudyFeatureID.Parametric})) {
            return true;
          }
        }
      } else if(isParametric) {
        // With no anchor, a parametric feature is refused only when the target's sibling is a
        // batch or cluster feature. With an anchor, it needs a parametric anchor or sibling, so it
        // joins other parametric features.
        if(anchor == null) {
          Object sibling = this.getTreeSibling(target, anchor);
          if(!(sibling instanceof StudyFeature)) {
            return true;
          }

          if(!this.hasAnyOperation((StudyFeature)sibling, new StudyFeatureID[]{StudyFeatureID.Batch, StudyFeatureID.ClusterComputing})) {
            return true;
          }
        } else {
          if(anchor instanceof StudyFeature && this.hasAnyOperation((StudyFeature)anchor, new StudyFeatureID[]{StudyFeatureID.Parametric})) {
            return true;
          }

          Object sibling = this.getTreeSibling(target, anchor);
          if(sibling instanceof StudyFeature && this.hasAnyOperation((StudyFeature)sibling, new StudyFeatureID[]{StudyFeatureID.Parametric})) {
            return true;
          }
        }
      } else {
        // A batch or cluster feature cannot be dropped back into the study that already holds it.
        // Elsewhere it needs no anchor, and the target's first feature, if any, must not be batch
        // or cluster computing. Example: a target whose features start with a batch feature
        // refuses the drop.
        if(target == this.getTreeParent((Object)entity)) {
          return false;
        }

        if(anchor == null && (((Study)target).feature().size() == 0 || !this.hasAnyOperation(((Study)target).feature().getFeatures().get(0).getValue(), new StudyFeatureID[]{StudyFeatureID.Batch, StudyFeatureID.ClusterComputing}))) {
          return true;
        }
      }

      return false;
    }
  }

  /**
   * Returns true when the feature's operation ID equals the id() of any given StudyFeatureID. An
   * empty ids array gives false.
   */
  private boolean hasAnyOperation(PropFeature feature, StudyFeatureID... ids) {
    String operationId = feature.getOperationID();
    StudyFeatureID[] idArray = ids;
    int length = ids.length;

    for(int i = 0; i < length; ++i) {
      if(idArray[i].id().equals(operationId)) {
        return true;
      }
    }

    return false;
  }
}
