package com.zentaria.model.application.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IApplicationFeatureOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.classes.AbstractFileScheme;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.SchemeTagUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Handles uploaded files. Provides URI access to files uploaded to an application.
 */
public final class UploadFileScheme extends AbstractFileScheme {
  //----------------- Member Variables --------------------------------------------
  private final Model model;

  /**
   * Prefix for the fallback property names "$upload_name" and "$upload_uploadedfilename", which
   * hold parallel arrays of upload names and stored paths.
   */
  public static final String UPLOAD_PROPERTIES_BASE_NAME = "$upload";

  //----------------- Constructors   ----------------------------------------------

  public UploadFileScheme(final String schemeName,
                          final Model model) {
    super(schemeName);
    this.model = model;
  }

  //----------------- Methods           ----------------------------------------------

  @Override
  public String getTag() {
    return SchemeTagUtil.createTag(getName(), model.tag());
  }

  @Override
  protected boolean requiresEmptyAuthority() {
    return true;
  }

  @Override
  protected int getMinURIComponents() {
    return 2;//scheme + alias
  }

  @Override
  protected int getMaxURIComponents() {
    return Integer.MAX_VALUE;//scheme + alias + path
  }

  @Override
  protected File schemePathToServerPath(final String uri) {
    File file = schemePathToServerPathSafe(uri);
    if (file == null || !file.isFile()) {
      final FlException exception = new FlException("Failed_to_load_file");
      exception.addParameterPair("URI", uri);
      throw exception;
    }
    return file;
  }

  @Override
  protected File schemePathToServerPathSafe(final String uri) {
    // Without runtime application data, nothing can have been uploaded, so this returns null
    // without registering anything.
    if (!model.hasRuntimeAppData()) {
      return null;
    }

    File file = null;
    final String[] components = processURI(uri);


    // components[1] is the alias, which is looked up as a file-data builder feature of the runtime
    // operation.
    final PropFeature builderFeature =
            ((IApplicationFeatureOperation) model.modelData().getOperation()).
                    getBuilderFeature(components[1], AppOperationID.FILE_DATA_FIELD);
    if (builderFeature != null) {
      final String propName = ApplicationUtil.getPropName(builderFeature);

      // The stored path lives in the feature's property name plus a suffix. For example, property
      // "file1" is read from "file1_uploadedfilename".
      final String filenamePropName = propName + "_uploadedfilename";
      String fileNameStr = model.modelData().getString(filenamePropName);

      // An empty stored name means nothing has been uploaded, so file stays null and the fallback
      // arrays are tried.
      final File tempFile = "".equals(fileNameStr) ?
        null : new File(fileNameStr);
      file = tempFile;
    }

    if (file == null) {
      if (model.modelData().hasPropValue(new StringBuilder(UPLOAD_PROPERTIES_BASE_NAME).append("_uploadedfilename").toString())) {
        final String filenamePropName = new StringBuilder(UPLOAD_PROPERTIES_BASE_NAME).append("_uploadedfilename").toString();
        final String[] nameArray = model.modelData().getStringArray(new StringBuilder(UPLOAD_PROPERTIES_BASE_NAME).append("_name").toString());
        final String[] uploadedFileNameArray = model.modelData().getStringArray(filenamePropName);
        // The loop is bounded by the shorter array, so arrays of different lengths cannot index
        // past either one.
        for (int i = 0; i < nameArray.length && i < uploadedFileNameArray.length; i++) {
          // An entry is taken only if its whole name path matches and its stored path is
          // non-empty; the first such entry wins.
          if (matchesUploadName(components, nameArray[i]) && uploadedFileNameArray[i].length() > 0) {
            final File tempFile = new File(uploadedFileNameArray[i]);
            file = tempFile;
            break;
          }
        }
      }
    }

    final File copy = file;
    final String uriCopy = uri;
    // The caller's permission is checked first, then registration runs with this class's
    // privileges; a null result is registered and returned the same way.
    CsPermission.checkPermission(CsPermission.REGISTER_SECURITY);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        registerSecurity(uriCopy, copy);
        return null;
      }
    });
    return copy;
  }

  @Override
  public String getFilename(final String uri) {
    // When the URI resolves, this gives the stored file's own last path element, which may differ
    // from the name in the URI; otherwise the superclass decides.
    final File file = schemePathToServerPathSafe(uri);
    if (file != null) {
      return file.getName();
    }

    return super.getFilename(uri);
  }

  @Override
  public boolean isDirectory(final String uri) {
    //root uri: upload:///
    if ((getName() + ":///").equals(uri)) {
      return true;
    }
    else {
      return super.isDirectory(uri);
    }
  }

  /**
   * determine if the given components match the name, checking component by component.
   * @param components components of a URI, separated by the slash character.
   * There are at least two components: first always represents the scheme, second represents the alias
   * @param nameString separated by the slash character, for example: ra011/PLTEMP1/temperature.csv
   * @return true if components have a match with nameString.
   */
  protected boolean matchesUploadName(final String[] components, final String nameString) {
    // For nameString "ra011/PLTEMP1/temperature.csv", strs has 3 parts, so components must have 4
    // entries. The scheme sits at components[0], and components[1..3] must equal those parts in
    // order.
    String[] strs = FlStringUtil.strSplit(nameString, '/');
    if (components.length != strs.length+1) {
      return false;
    }
    for (int i = 0; i < strs.length; ++i) {
      if (!components[i+1].equals(strs[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Generate an upload path from the scheme and a path below its root
   *
   * @param scheme the scheme name
   * @param baseName path appended to the root of the scheme
   * @return scheme:///baseName
   */
  static public String getUploadPath(final String scheme, final String baseName) {
    final String prefix = scheme + ":///";
    if (!ImageTokenService.getInstance().isValidTarget(prefix)) {
      throw new IllegalArgumentException("Invalid file target: " + scheme);
    }

    return prefix + baseName;
  }


  @Override
  public void validateForWriting(final String filename) {
    // Writing is allowed only when the URI resolves to some stored path; unlike
    // schemePathToServerPath, this does not require the file to exist.
    final File file = schemePathToServerPathSafe(filename);
    if (file == null) {
      final FlException exception = new FlException("Cannot_open_file_for_writing");
      exception.addParameterPair("Filename", filename);
      throw exception;
    }
  }

  @Override
  protected boolean isForbidsWrite(final String uri) {
    // Writes are not forbidden outright; this scheme gates them through validateForWriting
    // instead.
    return false;
  }
}
