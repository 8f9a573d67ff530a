/*
 * Answers per-entity questions for feature display and reporting: icon, text, report heading and
 * reporter IDs, plus tree navigation through parent, children, reference entity and grouping.
 * Entities are passed as plain Object, and most methods also take the owning Model.
 */
package com.zentaria.model.apigui;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.model.results.ReportLevel;

import java.util.Collection;

public interface IAPIFeatureDataProvider {
  String getIcon(Object ent);
  String getText(Object ent);
  
  String getReportHeading(Object ent, Model mod);
  ReportOperationID getReportContentsID(Object ent, Model mod, ReportLevel reportLevel);
  ReportOperationID getSectionReporterID(Object ent, Model mod);
  
  Object getParent(Object ent, Model mod);
  Collection<?> getChildren(Object ent, Model mod);
  ModelEntity getReferenceEntity(Object ent, Model mod);
  boolean isGrouped(Object ent, Model mod);
}
