/*
 * Declares the container for a model's results. It owns feature lists for datasets, plot features,
 * exports, numerical values, reports and tables, as well as color tables, window tags and titles,
 * and flags for loaded color tables and automatic style updates. Each list has a bean-style getter
 * and setter plus a short accessor. Most short accessors also have an overload that takes a tag
 * and returns one feature. Result features themselves are created, duplicated, listed, fetched and
 * removed by tag.
 */
package com.zentaria.model.internal;

import java.util.List;

public abstract interface Results
  extends ModelEntity
{
  public abstract DatasetFeatureList getDataset();
  
  public abstract void setDataset(DatasetFeatureList dataset);
  
  public abstract ResultFeatureList getFeature();
  
  public abstract void setFeature(ResultFeatureList feature);
  
  public abstract Model getModel();
  
  public abstract void setModel(Model model);
  
  public abstract ExportFeatureList getExport();
  
  public abstract void setExport(ExportFeatureList export);
  
  public abstract NumericalFeatureList getNumerical();
  
  public abstract void setNumerical(NumericalFeatureList numerical);
  
  public abstract ReportFeatureList getReport();
  
  public abstract void setReport(ReportFeatureList report);
  
  public abstract TableFeatureList getTable();
  
  public abstract void setTable(TableFeatureList table);
  
  public abstract String[] getWindowtags();
  
  public abstract void setWindowtags(String[] windowTags);
  
  public abstract String[] getWindowtitles();
  
  public abstract void setWindowtitles(String[] windowTitles);
  
  public abstract boolean isColortablesloaded();
  
  public abstract void setColortablesloaded(boolean loaded);
  
  public abstract ColorTableList getColortables();
  
  public abstract void setColortables(ColorTableList colorTables);
  
  public abstract boolean isAutoStyleUpdates();
  
  public abstract void setAutoStyleUpdates(boolean autoStyleUpdates);
  
  public abstract ResultFeature create(String tag, int dim);
  
  public abstract DatasetFeatureList dataset();
  
  public abstract DatasetFeature dataset(String tag);
  
  public abstract ExportFeatureList export();
  
  public abstract ExportFeature export(String tag);
  
  public abstract NumericalFeatureList numerical();
  
  public abstract NumericalFeature numerical(String tag);
  
  public abstract ReportFeatureList report();
  
  public abstract ReportFeature report(String tag);
  
  public abstract TableFeatureList table();
  
  public abstract TableFeature table(String tag);
  
  public abstract void remove(String tag);
  
  public abstract List<PropFeature> getActiveList();
  
  public abstract void createReset(Results source, boolean flag);
  
  public abstract ColorTableList colortables();
  
  public abstract String uniquetag(String prefix);
  
  public abstract int size();
  
  public abstract ResultFeature create(String tag, String type);
  
  /**
   * The new tag comes first and the source tag second.
   */
  public abstract ResultFeature duplicate(String tag, String sourceTag);
  
  public abstract String[] tags();
  
  public abstract ResultFeature get(String tag);
}
