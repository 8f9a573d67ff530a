package com.zentaria.model.util.saveload;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;

import java.io.File;
import java.io.IOException;

/** Loader for report template */
public class ZipReportTemplateLoader extends ZipMphLoader {

  public ZipReportTemplateLoader(String loginRequestId, SaveLoadFile mphFile, ModelManager mgr) {
    // The last argument is always false for template loading.
    super(loginRequestId, mphFile, mgr, false);
  }

  /** We don't recover this one */
  @Override
  protected boolean useRecoveryFolder() {
    return false;
  }

  /** Not used */
  @Override
  protected void beforeClusterLoad() { }

  /** Not used */
  @Override
  protected File getClusterFile() {
    return null;
  }

  /** Templates are not added to the model manager */
  @Override
  protected void addToModelManager(Model m) { }

  @Override
  protected void finishLoad(boolean successful) throws IOException {
    // Only the archive is closed; none of the usual model registration or locking steps run.
    if (zipArchive != null) zipArchive.close();
  }

  /** Create a new binary manager */
  @Override
  protected BinaryManager createBinaryManager() {
    return new BinaryManager();
  }

  @Override
  protected void initModelBinaries(Model m, BinaryFileHandle binM) {
    // Not used for templates.
  }

  /** Entries of a template are not extracted */
  @Override
  protected void extractEntry(String zipEntryName, File toFile) throws IOException {
    // Nothing to extract.
  }

  @Override
  protected void loadGeometry(Model m) throws IOException {
    // No geoms in this class
  }

  /** Remove all nodes except the report templates */
  @Override
  protected void onModelCreated(Model m) {
    // Pruning runs as soon as the model is created, so later loading steps see only template
    // nodes.
    new TemplateNodePruner().doSpecificModelChanges(m, binaryStore);

    ((ModelDb)m).setBlockClusterOperations(true);
  }

  private static class TemplateNodePruner extends NoUpdatesAndCleanup {

    @Override
    protected void cleanChildren(Node n) {
      // Keep only the report feature lists under Results, and in them only the
      // nodes with sub type 'Template'.
      for (Node child : n.getChildren().stream().toArray(Node[]::new)) {
        // Under Results only ReportFeatureList nodes survive, and in them only children whose sub
        // type is "Template"; all other top-level nodes are removed.
        if ("Results".equals(child.getType())) {
          for (Node child2 : child.getChildren().stream().toArray(Node[]::new)) {
            if ("ReportFeatureList".equals(child2.getType())) {
              for (Node child3 : child2.getChildren().stream().toArray(Node[]::new)) {
                if (!"Template".equals(child3.getSubType())) {
                  child2.removeChild(child3.getTag());
                }
              }
            } else {
              child.removeChild(child2.getTag());
            }
          }
        } else {
          n.removeChild(child.getTag());
        }
      }
    }

  }
}
