/*
 * Serves a complete save point from the model already loaded in memory, the root's object entity,
 * with a second delegate as fallback. Saving wraps the in-memory model, reinitializing it once if
 * requested. Writing tries the fallback first and otherwise stores the model and streams its
 * model.zip to the saver. Extracting and exporting go straight to the fallback, and selectDelegate
 * disposes the root and hands over to the fallback.
 */
package com.zentaria.model.data;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.SaveTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MemoryCompleteSavePointDelegate extends AbstractCompleteSavePointDelegate {

  private final Root root;
  private final AbstractCompleteSavePointDelegate fallback;
  private boolean needsReinitialize;

  MemoryCompleteSavePointDelegate(String savePointModelDirPath, Model model,
                                  Root root,
                                  boolean needsReinitialize,
                                  AbstractCompleteSavePointDelegate fallback
  ) {
    super(savePointModelDirPath, model);
    this.root = root;
    this.needsReinitialize = needsReinitialize;
    this.fallback = fallback;
  }

  @Override
  protected void onModelSet(Model save) {
    Model m = (Model) (root.getObjectEntity());
    m.setCurrentModel(save);
    fallback.setModel(save);
  }

  /**
   * Reinitialization runs at most once, because the flag is cleared after the first save.
   */
  @Override
  ModelDelegate save(boolean compressed, boolean lazyCompression, ModelLoadOptions.LoadMode fileType) {
    Model model = (Model) (root.getObjectEntity());
    if (needsReinitialize) {
      ((ModelDb) model).reInitialize(new SaveTask(), 100.0, false);
    }
    needsReinitialize = false;
    return new ModelDelegate(model, this);
  }

  @Override
  boolean writeWith(CompleteSavePoint.CspMphSaver saver) throws IOException {
    // Stores the in-memory model and sends model.zip only when the fallback wrote nothing; false
    // means neither produced output.
    if (fallback.writeWith(saver)) {
      return true;
    }
    ModelInternalUtil.storeCompleteSavePointModel((Model) (root.getObjectEntity()));
    String savePointRootDir = ModelInternalUtil.getSavePointDir(this.model);
    File zip = new File(new File(savePointRootDir, basePath),
                        "model.zip");
    if (zip.exists()) {
      try (InputStream zipStream = new FileInputStream(zip)) {
        saver.save(basePath, "model.zip", zipStream, true);
      }
      return true;
    }
    return false;
  }

  @Override
  void extractTo(String path) throws IOException {
    fallback.extractTo(path);
  }

  @Override
  void exportTo(File targetFile) throws IOException {
    fallback.exportTo(targetFile);
  }

  /**
   * Reports pending changes exactly when the model is not marked to prevent unloading.
   */
  @Override
  boolean hasPendingChanges() {
    Model m = (Model) (root.getObjectEntity());
    ModelDb db = (ModelDb) m;
    return !db.isPreventUnloading();
  }

  /**
   * Disposes the in-memory root, then lets the fallback select and returns it in place of this
   * delegate.
   */
  @Override
  AbstractCompleteSavePointDelegate selectDelegate(boolean clear) {
    root.finalDispose();
    fallback.selectDelegate(clear);
    return fallback;
  }
}
