/*
 * Describes a file either as a server-side File or as a client path string, which one of the two
 * constructors sets, and can carry password settings for it. Each accessor uses the client path
 * when it is set and otherwise falls back to the File, so a name, parent, path or URI comes from
 * whichever form was given.
 */
package com.zentaria.model.util;

import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.interfaces.FileOpFlags;

import java.io.File;

public class SaveLoadFile {
   private File serverFile;
   private String clientPath;
   private String password = null;
   private int passwordKey;

   public SaveLoadFile(File file) {
      this.serverFile = file;
   }

   /**
    * The path is normalized once here, so every accessor below works from the normalized form.
    */
   public SaveLoadFile(String clientPath) {
      this.clientPath = FileManagerUtil.normalizePath(clientPath, FileOpFlags.DEFAULT);
   }

   public String getClientPath() {
      return this.clientPath;
   }

   public File getServerFile() {
      return this.serverFile;
   }

   public String getName() {
      return this.clientPath != null ? FileManagerUtil.getFileName(this.clientPath, FileOpFlags.DEFAULT) : this.serverFile.getName();
   }

   public String getParent() {
      return this.clientPath != null ? FileManagerUtil.getParentPath(this.clientPath, FileOpFlags.DEFAULT) : this.serverFile.getParent();
   }

   public String getAbsolutePath() {
      return this.clientPath != null ? this.clientPath : this.serverFile.getAbsolutePath();
   }

   /**
    * A client path goes through the file manager; a server file is turned into a URI by the image
    * token service.
    */
   public String createURI() {
      return this.clientPath != null ? FileManagerUtil.createURI(this.clientPath) : ImageTokenService.getInstance().toURI(this.serverFile.getAbsolutePath());
   }

   @Override
   public String toString() {
      return this.clientPath != null ? this.clientPath : this.serverFile.toString();
   }

   /**
    * Until this is called the password stays null and the key size stays 0.
    */
   public void setPasswordProtection(String password, int keySize) {
      this.password = password;
      this.passwordKey = keySize;
   }

   public String getPassword() {
      return this.password;
   }

   public int getPasswordKey() {
      return this.passwordKey;
   }
}
