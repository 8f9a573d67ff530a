/*
 * Provides list-level operations for export features: running every active export, linking image
 * and plot-data exports to their source, creating exports, and resolving the single export to
 * copy. Running collects the active tags first and then looks up and runs each export by tag.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods for the list of {@link ExportFeature}s.
 */
public class ExportFeatureListMethod<T extends ExportFeature> extends PropFeatureListMethod<T> {

  // CONSTRUCTORS

  /**
   * Creates a new instance of the <code>ExportFeatureListMethod</code>.
   *
   * @param owner
   *            The owner object.
   */
  public ExportFeatureListMethod(PrimitiveModelEntity owner) {
    super(owner);
  }

  // BEHAVIOR

  public void run() {
    // The active tags are gathered before any export runs, and each export is looked up again by
    // tag when it runs. Exports run in active-list order.
    List<String> tags = new ArrayList<String>();
    for (ExportFeature f : getMe().getActiveList()) {
      tags.add(f.tag());
    }
    for (String tag : tags) {
      ((ExportFeature) findByTag(tag)).run();
    }
  }

  // IMAGE

  // Sets the data, table, source or plot group of the export depending on the type.
  public void initImageExport(PropFeature image, String group, String type) {
    // Data and Mesh types set "data", and Table sets "table". Any other type sets "source" to a
    // results-list path when the image has that property, and "plotgroup" otherwise.
    if ("Data".equals(type) || "Mesh".equals(type)) {
      image.set("data", group);
    } else if ("Table".equals(type)) {
      image.set("table", group);
    } else {
      if (image.hasProperty("source")) {
        image.set("source", "/Results/ResultFeatureList/" + group);
      } else {
        image.set("plotgroup", group);
      }
    }
  }

  // PLOTDATA

  public void initPlotDataExport(PropFeature plotdata, String group, String plot) {
    plotdata.set("plotgroup", group);
    plotdata.set("plot", plot);
  }

  // OVERRIDES

  @Override
  public T create(String tag, String type) {
    ExportFeature result = (ExportFeature) super.create(tag, type);

    // Player exports get the "player" target right after creation.
    if ("Player".equals(type)) {
      result.set("target", "player");
    }

    return (T) result;
  }

  @Override
  public PropFeature resolveFeatureToCopy(String[] tags, Model me) {
    // Copying needs exactly one tag. Zero tags or several tags throw an FlException.
    if (tags.length != 1) {
      throw new FlException("Found_no_feature_to_copy");
    }
    String tag = tags[0];
    return me.result().export(tag);
  }

}
