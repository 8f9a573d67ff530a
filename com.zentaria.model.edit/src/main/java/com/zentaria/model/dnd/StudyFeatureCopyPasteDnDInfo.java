/*
 * Sets menu and paste behaviour for a feature inside a study's feature list. Move Up and Move Down
 * read a positional copy of the list's features and keep a feature inside its group: batch and
 * cluster computing features lead, parametric features follow, then the rest. Copy is always
 * offered. Only MultigridLevel entities can be pasted into a feature, and they go into its mglevel
 * list. Copy tags get the enclosing study's tag as a prefix.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.MultigridLevel;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.StudyFeatureList;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class StudyFeatureCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo
{
  public StudyFeatureCopyPasteDnDInfo(AdapterFactory factory) {
    super(factory);
  }

  /**
   * Move Up is offered when the feature's index is above start, the lowest position its group
   * allows. Example: for Batch, Parametric, Parametric and one ordinary feature, the ordinary one
   * gets start 3 at index 3 and gets no Move Up. The parametric one at index 2 gets start 1 and
   * may move up.
   */
  @Override
  public boolean addMoveUpMenuItem(Object node) {
    StudyFeature feature = (StudyFeature)node;
    StudyFeatureList list = (StudyFeatureList) feature.getContainer();
    EList features = new BasicEList(list.getFeatures().values());
    int start = 0;
    int end = features.size() - 1;
    String id = feature.getOperation().getID();
    // Batch and cluster features come first, followed by parametric sweeps
    if(!id.equals(StudyFeatureID.Batch.id()) && !id.equals(StudyFeatureID.ClusterComputing.id())) {
      if(id.equals(StudyFeatureID.Parametric.id())) {
        // A single-feature list skips the scan, so start stays 0 and index 0 is not above it.
        if(end > 0) {
          while(((PropFeature)features.get(start)).getOperation().getID().equals(StudyFeatureID.Batch.id()) || ((PropFeature)features.get(start)).getOperation().getID().equals(StudyFeatureID.ClusterComputing.id())) {
            ++start;
          }

          for(int index = start; index + 1 < features.size() && ((PropFeature)features.get(index + 1)).getOperation().getID().equals(StudyFeatureID.Parametric.id()); ++index) {
            ;
          }
        }
      } else if(end > 0) {
        while(((PropFeature)features.get(start)).getOperation().getID().equals(StudyFeatureID.Batch.id()) || ((PropFeature)features.get(start)).getOperation().getID().equals(StudyFeatureID.ClusterComputing.id()) || ((PropFeature)features.get(start)).getOperation().getID().equals(StudyFeatureID.Parametric.id())) {
          ++start;
        }
      }
    } else {
      // A batch or cluster feature can move up from any position above the first.
      start = 0;
    }

    return list.index(feature.tag()) > start;
  }

  /**
   * Move Down is offered when the index is below end, the highest position the group allows.
   * Ordinary features keep end as the last index.
   */
  @Override
  public boolean addMoveDownMenuItem(Object node) {
    StudyFeature feature = (StudyFeature)node;
    StudyFeatureList list = (StudyFeatureList) feature.getContainer();
    EList features = new BasicEList(list.getFeatures().values());
    int start = 0;
    int end = features.size() - 1;
    String id = feature.getOperation().getID();
    if(!id.equals(StudyFeatureID.Batch.id()) && !id.equals(StudyFeatureID.ClusterComputing.id())) {
      if(id.equals(StudyFeatureID.Parametric.id())) {
        if(end > 0) {
          while(((PropFeature)features.get(start)).getOperation().getID().equals(StudyFeatureID.Batch.id()) || ((PropFeature)features.get(start)).getOperation().getID().equals(StudyFeatureID.ClusterComputing.id())) {
            ++start;
          }

          // Extends end over the run of parametric features after start. Example: for Batch,
          // Parametric, Parametric and one ordinary feature, start is 1 and end stops at 2, so
          // only the parametric feature at index 1 may move down.
          for(end = start; end + 1 < features.size() && ((PropFeature)features.get(end + 1)).getOperation().getID().equals(StudyFeatureID.Parametric.id()); ++end) {
            ;
          }
        }
      } else if(end > 0) {
        while(((PropFeature)features.get(start)).getOperation().getID().equals(StudyFeatureID.Batch.id()) || ((PropFeature)features.get(start)).getOperation().getID().equals(StudyFeatureID.ClusterComputing.id()) || ((PropFeature)features.get(start)).getOperation().getID().equals(StudyFeatureID.Parametric.id())) {
          ++start;
        }
      }
    } else {
      // With end 0 the index test below never holds, so batch and cluster features are not offered
      // Move Down.
      end = 0;
    }

    return list.index(feature.tag()) < end;
  }

  @Override
  public boolean addCopyMenuItem(Object node) {
    return true;
  }

  @Override
  public boolean canPaste(Object target, ModelEntity entity) {
    return entity instanceof MultigridLevel;
  }

  /**
   * Walks up the containment chain to the nearest Study and, if one is found, prefixes its tag and
   * a slash. For example, inherited tag "feat" under study "std1" becomes "std1/feat". With no
   * study the inherited tag is returned unchanged.
   */
  @Override
  public String getCopyTag(ModelEntity entity) {
    String copyTag = super.getCopyTag(entity);

    EObject container;
    for(container = entity.eContainer(); container != null && !(container instanceof Study); container = container.eContainer()) {
      ;
    }

    if(container != null) {
      copyTag = ((Study)container).tag() + "/" + copyTag;
    }

    return copyTag;
  }

  /**
   * Pasted multigrid levels go into the target feature's mglevel list, so the target must be a
   * StudyFeature.
   */
  @Override
  public ModelEntityList<?> getListToPasteTo(Object target, ModelEntity entity) {
    return (ModelEntityList)((StudyFeature)target).mglevel();
  }
}
