/*
 * Serves one save point stored as files in the folder basePath under the model's save point
 * directory. The model there is either a model.zip, or a model.xml with ModelType key files beside
 * it. The methods rebuild that folder path on each call and look for model.zip before falling back
 * to the xml layout. selectDelegate can delete the files and returns this same delegate in every
 * case.
 */
package com.zentaria.model.data;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.util.methods.FlFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TemporaryFileCompleteSavePointDelegate extends FileCompleteSavePointDelegate {
   TemporaryFileCompleteSavePointDelegate(String basePath, Model model) {
      super(basePath, model);
   }

   @Override
   SaveLoadFile createSaveFile() throws IOException {
      // The save file always points at model.zip, whether or not that file exists yet.
      final String savePositionPath = ModelInternalUtil.getSavePointDir(this.model);
      final File saveFile = new File(new File(savePositionPath, this.basePath), "model.zip");
      return new SaveLoadFile(saveFile);
   }

   @Override
   boolean writeWith(CompleteSavePoint.CspMphSaver saver) throws IOException {
      String savePointDir = ModelInternalUtil.getSavePointDir(this.model);
      File zipFile = new File(new File(savePointDir, this.basePath), "model.zip");
      if (zipFile.exists()) {
         try (InputStream stream = new FileInputStream(zipFile)) {
            saver.save(this.basePath, "model.zip", stream, true);
         }

         return true;
      } else {
         File xmlFile = new File(new File(savePointDir, this.basePath), "model.xml");
         if (xmlFile.exists()) {
            try (InputStream stream = new FileInputStream(xmlFile)) {
               saver.save(this.basePath, "model.xml", stream, false);
            }

            // The key files sit in the same folder as model.xml, so that folder is passed on to
            // collect them.
            this.saveTypeFiles(xmlFile.getParentFile(), saver);
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   void extractTo(String target) throws IOException {
      String savePointDir = ModelInternalUtil.getSavePointDir(this.model);
      File zipFile = new File(new File(savePointDir, this.basePath), "model.zip");
      // Without a zip, model.xml is copied unconditionally, followed by each ModelType key file
      // that exists. With a zip, only the zip is copied.
      if (!zipFile.exists()) {
         File xmlFile = new File(new File(savePointDir, this.basePath), "model.xml");
         this.copyWithKeyFiles(target, xmlFile);
         ModelType[] types;
         int length = (types = ModelType.values()).length;

         for(int i = 0; i < length; ++i) {
            ModelType type = types[i];
            File keyFile = new File(new File(savePointDir, this.basePath), type.getKeyFileName());
            if (keyFile.exists()) {
               this.copyWithKeyFiles(target, keyFile);
            }
         }

      } else {
         this.copyWithKeyFiles(target, zipFile);
      }
   }

   @Override
   void exportTo(File target) throws IOException {
      String savePointDir = ModelInternalUtil.getSavePointDir(this.model);
      File zipFile = new File(new File(savePointDir, this.basePath), "model.zip");
      // Only the zip layout is exported; when just model.xml is present this does nothing.
      if (zipFile.exists()) {
         FlFileUtil.copyFile(zipFile, target);
      }

   }

   @Override
   AbstractCompleteSavePointDelegate selectDelegate(boolean deleteFiles) {
      // Files are deleted only when this is requested, the model and its save point directory are
      // known, and recovery is off. The results of the deletes are ignored.
      if (deleteFiles && this.model != null && this.model.getSavePointDir() != null) {
         if (!ModelInternalUtil.useRecovery()) {
            File dir = new File(this.model.getSavePointDir(), this.basePath);
            (new File(dir, "model.zip")).delete();
            (new File(dir, "model.xml")).delete();
            ModelType[] types;
            int length = (types = ModelType.values()).length;

            for(int i = 0; i < length; ++i) {
               ModelType type = types[i];
               (new File(dir, type.getKeyFileName())).delete();
            }
         }

         return this;
      } else {
         return this;
      }
   }
}
