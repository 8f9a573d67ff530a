/*
 * Implements the study list and external entity list contracts, but create, createReset and move
 * each throw UnsupportedOperationException, so nothing can be added, copied or reordered.
 */
package com.zentaria.model.external;

import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyList;

public class ExternalStudyList implements StudyList<Study>, ExternalModelEntityList<Study> {

  @Override
  public Study create(String studyTag) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void createReset(StudyList copyFrom, boolean copyFromAlways) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void move(String studyTag, int newPos) {
    throw new UnsupportedOperationException();
  }
}
