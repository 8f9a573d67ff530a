/*
 * Runs one file operation, chosen by Type, using the action's string arguments. DOWNLOAD fetches a
 * file, falling back to the copy embedded in the model. It then either pushes the file to the
 * browser client in RWT mode or asks the user where to save it, while the two RWT types only
 * finish a download in progress. UPLOAD takes the target property and file types from a
 * file-browser feature or from the arguments, lets the user pick a file and uploads it with the
 * feature's text property locked. SAVE_REPORT runs a named report, and OPEN_FILE copies a file to
 * a temporary URI and sends that URI to the client.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.application.util.PropertyLock;
import com.zentaria.core.files.FileUploadUtil;
import com.zentaria.guiapplication.ActionReferenceNodesTree;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.util.DownloadProgressUtil;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ReportFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.ClientFileService;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class ApplicationFileTransferAction extends MphContextAction {

   /**
    * Fixed at construction; picks the switch branch in doAction.
    */
   private final Type transferType;

   /**
    * Each constant gives display text, action tag and icon. UPLOAD reuses the values of
    * CommandType.UPLOAD.
    */
   public enum Type {
      DOWNLOAD("Download_file_to_client", "downloadtoclient", "app_download_to_client.png"),
      DOWNLOAD_RWT("Download_file_to_client", "downloadtoclient_rwt", "app_download_to_client.png"),
      DOWNLOAD_RWT_CLOSE_PROGRESS("Download_file_to_client", "downloadtoclient_rwt_close_progress", "app_download_to_client.png"),
      UPLOAD(CommandType.UPLOAD.getText(), CommandType.UPLOAD.getTag(), CommandType.UPLOAD.getIcon()),
      SAVE_REPORT("Save_report_as", "application_savereportas", "app_save_report.png"),
      OPEN_FILE("Open_file", "application_openfile", "app_openfile.png");

      String text;
      String tag;
      String icon;

      private Type(String text, String tag, String icon) {
         this.text = text;
         this.tag = tag;
         this.icon = icon;
      }
      public String getTag() {
         return tag;
      }
      public String getText() {
         return text;
      };
      public String getIcon() {
         return icon;
      }
   };

   public ApplicationFileTransferAction(Type atype) {
      super(atype.getTag(), CsAction.ActionType.DEFAULT, atype.getText(), new CsIcon(atype.getIcon()), null, new CsAction.KeyboardAccelerator[0]);
      transferType = atype;
   }

   @Override
   protected void doAction() {
      // Every type except the two RWT finishers needs at least one argument. The finishers may run
      // with null or empty arguments because their branches never read them.
      if (arguments == null || arguments.length <= 0) {
         if (transferType != Type.DOWNLOAD_RWT && transferType != Type.DOWNLOAD_RWT_CLOSE_PROGRESS) {
            throw new IllegalArgumentException("The file transfer action requires a file argument.");
         }
      }
      Model model = getContextModel();
      switch (transferType) {
         case DOWNLOAD:
            String targetFile;
            // DOWNLOAD requires exactly two arguments, and only arguments[0], the source, is read.
            // The caller in the error has "/AppBuilderFeatureList/" collapsed, so
            // "/m/AppBuilderFeatureList/b" becomes "/m/b".
            if (arguments.length != 2) {
               FlException ex = new FlException("No_destination_file_given_for_the_command_X#" + FlLocale.getString(ActionReferenceNodesTree.StandardActionApplicationAdaption.SAVEFILEAS.getDescription()));
               ex.addParameterPair("Caller", arguments[0].replace("/AppBuilderFeatureList/", "/"));
               throw ex;
            }
            // Despite its name, this holds the model tag, which is passed as context to every file
            // lookup and copy below.
            targetFile = model.tag();
            String fileName = arguments[0];

            boolean isReport = ApplicationUtil.isDirtyReport(fileName);

            boolean fromServer = !ClientFileService.getInstance().hasScheme(fileName);
            // A server-side name that does not exist is retried as an embedded URI. If that is
            // missing too, the name stays unchanged and getFile's null result raises
            // File_not_found.
            if (!isReport && fromServer && !FileManagerUtil.exists(fileName, targetFile)) {
               // Fall back to the file embedded in the model
               String embeddedFile = FileManagerUtil.buildUri("embedded:///", fileName, targetFile);
               if (FileManagerUtil.exists(embeddedFile, targetFile)) {
                  fileName = embeddedFile;
               }
            }

            // Reports are queued rather than fetched, so none of the client transfer below runs
            // for them.
            if (isReport) {
               ApplicationUtil.queueReport(fileName);
            } else {
               final File targetFile_ = ClientFileService.getInstance().getFile(fileName, targetFile, false);

               if (targetFile_ == null) {
                  FlException ex = new FlException("File_not_found");
                  ex.addParameterPair("File", fileName);
                  throw ex;
               }

               // In RWT the file is pushed straight to the client, with "?download=true" appended
               // only for names that carry a client scheme. The save dialog is skipped and the
               // download is marked as in progress.
               if (SystemUtil.isRWT()) {
                  String suffix = "";
                  if (!fromServer) {
                     suffix = "?download=true";
                  }

                  ClientFileService.getInstance().sendToClient(fileName + suffix, targetFile);
                  // The client action tags match the DOWNLOAD_RWT types, whose branches below end
                  // the download. The close-progress action runs only when the client answers
                  // "closeprogresswindow".
                  if ("closeprogresswindow".equals(ClientFileService.getInstance().runClientAction(getWindow().getTag(), "downloadtoclient_rwt"))) {
                     ClientFileService.getInstance().runClientAction(getWindow().getTag(), "downloadtoclient_rwt_close_progress");
                  }

                  ApplicationUtil.setDownloadInProgress();
                  ApplicationUtil.setLastDownloadTimestamp();
                  return;
               }

               // Default path offered in the Save as dialog: the server name as given, or the
               // local path converted from a client-scheme name.
               final String targetPath_ = fromServer ? fileName : FileManagerUtil.toLocalPath(fileName);
               final String filename_ = targetFile;
               // In a single process the file-access permission is checked, and the save then runs
               // inside a privileged block.
               if (SystemUtil.isSingleProcess()) {
                  CsPermission.checkPermission(CsPermission.FILE_ACCESS);
                  AccessController.doPrivileged(new PrivilegedAction<Void>() {
                     public Void run() {
                        saveDownloadedFile(filename_, targetPath_, targetFile_);
                        return null;
                     }
                  });
               } else {
                  saveDownloadedFile(filename_, targetPath_, targetFile_);
               }
            }
            break;
         case DOWNLOAD_RWT:
            ApplicationUtil.clearDownloadInProgress();
            DownloadProgressUtil.downloadFinished(getWindow());
            break;
         case DOWNLOAD_RWT_CLOSE_PROGRESS:
            ClientFileService.getInstance().closeProgressWindow(getWindow().getTag());
            ApplicationUtil.clearDownloadInProgress();
            DownloadProgressUtil.downloadFinished(getWindow());
            break;
         case UPLOAD:
            String propertySrc;
            FlFileTypes.Type[] types;
            String dialogTitle;
            // The last argument is always the path of the calling entity. If it does not resolve
            // to an AppBuilderFeature, nothing is uploaded.
            ModelEntity entity = (new ModelPath(arguments[arguments.length - 1])).findEntity(model.modelData().getModel());
            if (entity instanceof AppBuilderFeature) {
               PropFeature pFeature = (PropFeature)entity;
               // A file-browser feature supplies the property, types and title itself. An empty
               // FILE_TYPES means all files, and an unknown type name makes Enum.valueOf throw
               // IllegalArgumentException.
               if (AppOperationID.FILE_BROWSER.isOfType(pFeature)) {
                  propertySrc = pFeature.getString(AppPropertyID.TARGET_PROPERTY.getPropertyName());
                  String[] extensions = pFeature.getStringArray(AppPropertyID.FILE_TYPES.getPropertyName());
                  types = new FlFileTypes.Type[]{ FlFileTypes.Type.ALL_FILES };
                  if (extensions.length > 0) {
                     types = new FlFileTypes.Type[extensions.length];
                     for (int i = 0; i < extensions.length; i++) {
                        types[i] = FlFileTypes.Type.valueOf(extensions[i]);
                     }
                  }
                  dialogTitle = DialogTitles.translate(pFeature, pFeature.getString(AppPropertyID.DIALOG_TITLE.getPropertyName()));
               } else {
                  // Otherwise the arguments are property, optional type names, entity path.
                  // Example: four arguments give two types, taken from indices 1 and 2. With no
                  // types, the browse info of the property is used, else all files, and the title
                  // defaults to "Import".
                  if (arguments.length <= 1) {
                     FlException ex = new FlException("No_file_reference_given_for_the_command_X#" + FlLocale.getString(CommandType.UPLOAD.getText()));
                     ex.addParameterPair("Caller", arguments[arguments.length - 1].replace("/AppBuilderFeatureList/", "/"));
                     throw ex;
                  } else {
                     propertySrc = arguments[0];
                     PropAnnotationInfo.BrowseInfo browseInfo = ApplicationUtil.getBrowseInfo(model, propertySrc);
                     if (arguments.length > 2) {
                        types = new FlFileTypes.Type[arguments.length - 2];
                        for (int i = 1; i < arguments.length - 1; i++) {
                           types[i - 1] = FlFileTypes.Type.valueOf(arguments[i]);
                        }
                     } else {
                        types = browseInfo != null ? browseInfo.getFileTypes() : new FlFileTypes.Type[]{ FlFileTypes.Type.ALL_FILES };
                     }
                     dialogTitle = browseInfo != null ? browseInfo.getTitle() : "Import";
                  }
               }
               String selectedFile = getWindow().selectFile(dialogTitle, "", 0, types);
               // A cancelled or empty selection uploads nothing.
               if ((selectedFile != null) && (selectedFile.length() > 0)) {
                  try {
                     // The lock on the feature's text property is released in finally, so it is
                     // cleared even when the upload throws.
                     PropertyLock.setLocked(model.modelData(), ApplicationUtil.getPropName(pFeature, "%text"), true);
                     FileUploadUtil.uploadFile(model, pFeature, propertySrc, selectedFile);
                  } finally {
                     PropertyLock.setLocked(model.modelData(), ApplicationUtil.getPropName(pFeature, "%text"), false);
                  }
               }
            }
            break;
         case SAVE_REPORT:
            // arguments[0] must be the tag of a report in the model's results. The GUI save flag
            // is set before the report runs.
            String tag = arguments[0];
            ReportFeatureList reportList = model.result().report();
            if (!reportList.hasTag(tag)) {
               FlException ex = new FlException("No_matching_report_found");
               ex.addParameterPair("Tag", tag);
               throw ex;
            }
            ReportFeature rfeature = (ReportFeature)reportList.get(tag);
            ApplicationUtil.setRunningGuiSaveReportCommand(true);
            rfeature.run();
            break;
         case OPEN_FILE:
            String targetFile2;

            // OPEN_FILE has the same two-argument rule and embedded fallback as DOWNLOAD, but has
            // no report case and no save dialog.
            if (arguments.length != 2) {
               FlException ex = new FlException("The_arguments_do_not_represent_a_valid_file_source");
               ex.addParameterPair("Caller", arguments[0].replace("/AppBuilderFeatureList/", "/"));
               throw ex;
            }
            targetFile2 = model.tag();

            String srcfile = arguments[0];
            boolean srcIsRemote = ClientFileService.getInstance().hasScheme(srcfile) ? false : true;
            if (srcIsRemote && !FileManagerUtil.exists(srcfile, targetFile2)) {
               // Fall back to the file embedded in the model
               String embeddedFile = FileManagerUtil.buildUri("embedded:///", srcfile, targetFile2);
               if (FileManagerUtil.exists(embeddedFile, targetFile2)) {
                  srcfile = embeddedFile;
               }
            }

            File file;
            file = ClientFileService.getInstance().getFile(srcfile, targetFile2, false);

            if (file == null) {
               FlException ex = new FlException("File_not_found");
               ex.addParameterPair("File", srcfile);
               throw ex;
            }

            // The file is copied to a temporary URI derived from the source, and that URI, not the
            // original name, is sent to the client.
            String infoUrl = FileManagerUtil.temporaryUri(srcfile, file);
            FileManagerUtil.copyToClient(file, infoUrl, model.tag(), false);
            ClientFileService.getInstance().sendToClient(infoUrl, model.tag());

            break;
      }
   }

   /**
    * The save dialog filter is taken from the file's name, falling back to all files. The copy and
    * the timestamp update happen only when the user picks a non-empty target.
    */
   private void saveDownloadedFile(String filename, String targetPath, File targetFile) {
      FlFileTypes fileType = FlFileTypes.getFilter(targetFile.getName(), FlFileTypes.IOType.SAVE);
      if (fileType == null) {
         fileType = new FlFileTypes(FlFileTypes.Type.ALL_FILES);
      }
      String selectedFile = getWindow().selectFile("Save_as", targetPath, 1, new FlFileTypes.Type[] { fileType.getType() });
      if ((selectedFile != null) && (selectedFile.length() > 0)) {
         FileManagerUtil.copyToClient(targetFile, selectedFile, filename, false);
         ApplicationUtil.setLastDownloadTimestamp();
      }
   }

   @Override
   protected UndoType getUndoType() {
      // File transfers are not recorded for undo.
      return UndoType.NOT_UNDOABLE;
   }
}
