package com.zentaria.post.report;

import com.zentaria.model.internal.ReportFeature;

/**
 * A report operation whose node takes its name from the model entity it refers to.
 */
public interface NodeReferenceOperation {
  void updateName(ReportFeature feature);
}
