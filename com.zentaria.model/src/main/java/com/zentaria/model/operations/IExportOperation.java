package com.zentaria.model.operations;

/**
 * Export operation; isRunOnServer tells where execute runs.
 */
public interface IExportOperation extends IPostBaseOperation {
   public void execute();

   public void showFrame();

   public boolean isRunOnServer();

   /**
    * Builds the status text shown while the named file is being written.
    */
   public String getExecutionMessage(String fileName);

   /**
    * The status text for the file that this export writes; null when it writes nothing.
    */
   public String getExecutionMessage();

   public String getFilenameProperty();

   public String getTarget();

   public void logDefaultProperties();
}
