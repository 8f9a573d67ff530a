package com.zentaria.model.application.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.IApplicationFeatureOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.AbstractFileScheme;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.classes.SchemeTagUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;

public final class EmbeddedFileScheme extends AbstractFileScheme {
  //----------------- Member Variables --------------------------------------------
  private final Model model;

  //----------------- Constructors   ----------------------------------------------

  public EmbeddedFileScheme(final String schemeName,
                            final Model model) {
    super(schemeName);
    this.model = model;
  }

  //----------------- Methods           ----------------------------------------------

  @Override
  public String getTag() {
    // Combines the scheme name with the model's tag, so schemes with the same name on different
    // models get different tags.
    return SchemeTagUtil.createTag(getName(), model.tag());
  }

  @Override
  protected boolean requiresEmptyAuthority() {
    return true;
  }

  @Override
  protected int getMinURIComponents() {
    return 2;//scheme + file name
  }

  @Override
  protected int getMaxURIComponents() {
    return 2;//scheme + file name
  }

  @Override
  protected File schemePathToServerPath(final String uri) {
    File file = schemePathToServerPathSafe(uri);
    // Null means no library lists the name. A path that exists but is not a regular file is
    // rejected the same way.
    if (file == null || !file.isFile()) {
      final FlException exception = new FlException("Failed_to_load_file");
      exception.addParameterPair("URI", uri);
      throw exception;
    }
    return file;
  }

  @Override
  public boolean isDirectory(final String uri) {
    //root uri: embedded:///
    return (getName() + ":///").equals(uri);
  }

  @Override
  protected File schemePathToServerPathSafe(final String uri) {
    File file = null;
    final String[] components = processURI(uri);

    PropFeatureList featureList;
    Model featureListModel;
    // The model used to resolve file references must be the one that owns the chosen list, because
    // feature.getString returns a reference that is looked up through featureListModel.file.
    if (model.hasRuntimeAppData()) {
      featureList = ((IApplicationFeatureOperation) model.modelData().getOperation()).getBuilderFeatureList();
      featureListModel = featureList.getModel();
    }
    else {
      featureList = model.appBuilderFeature();
      featureListModel = model;
    }

    for (PropFeature feature : (PropFeatureList<PropFeature>) featureList) {
      if (!AppOperationID.isOfType(feature, AppOperationID.FILE_LIBRARIES)) {
        continue;
      }

      // The "name" array and the file-resource array are parallel. If names are {"a.csv",
      // "b.csv"}, a request for b.csv gives index 1, and the file reference is read at index 1.
      int index = ArrayUtil.indexOf(feature.
              getStringArray("name"), components[1]);
      if (index < 0) {
        continue;
      }

      File tempFile = new File(featureListModel.file(feature.
              getString(ApplicationUtil.ResourcePairs.FILE.getResource(), index)).resource());
      file = tempFile;
      // The first library that contains the name wins, and later libraries are not searched.
      break;
    }

    // Final copies are needed so the anonymous PrivilegedAction can capture them.
    final File copy = file;
    final String uriCopy = uri;
    // The caller's permission is checked first; registration then runs with this class's own
    // privileges, and the same value is returned.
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
  public File createFile(final String uri) {
    final String[] components = processURI(uri);
    PropFeature builderFeature = null;
    int index = -1;

    PropFeatureList featureList;
    if (model.hasRuntimeAppData()) {
      featureList = ((IApplicationFeatureOperation) model.modelData().getOperation()).getBuilderFeatureList();
    }
    else {
      featureList = model.appBuilderFeature();
    }

    // The search mirrors schemePathToServerPathSafe, but it also remembers a FILE_LIBRARY_DATA
    // feature to receive a new file.
    for (PropFeature feature : (PropFeatureList<PropFeature>) featureList) {
      if (!AppOperationID.isOfType(feature, AppOperationID.FILE_LIBRARIES)) {
        continue;
      }

      // This is set before the name check, so it holds the last data library visited up to the
      // match, or up to the end of the list.
      if (AppOperationID.FILE_LIBRARY_DATA.isOfType(feature)) {
        builderFeature = feature;
      }

      index = ArrayUtil.indexOf(feature.
              getStringArray("name"), components[1]);
      if (index < 0) {
        continue;
      }
      break;
    }

    // After a completed loop, index is the result of the last library checked, and it is negative
    // when no library had the name. A new entry is added only in that case, and only if a data
    // library exists.
    if (builderFeature != null && index < 0) {
      // The temporary file is created with the extension taken from the requested name, and it is
      // registered under that name and the given URI.
      final String extension = ApplicationUtil.getExtension(components[1]);
      try {
        ApplicationUtil.addFileToLibrary(builderFeature, SystemUtil.createTempFile(extension), uri, components[1],
                FlLocale.getString("File"), "", true);

      } catch (IOException e) {
        // An IOException here is reported as a write exception instead of continuing to
        // super.createFile.
        throw createWriteException(uri);
      }
    }

    // The superclass is reached whether or not a library entry was added.
    return super.createFile(uri);
  }

  @Override
  public boolean createDirectory(final String uri) {
    // only the root directory exists
    return isDirectory(uri);
  }

  @Override
  protected boolean isForbidsWrite(final String uri) {
    return false;
  }

  @Override
  protected FlException createWriteException(final String uri) {
    // This same exception is thrown when creating the temporary file for a new library entry
    // fails.
    final FlException exception = new FlException("Files_embedded_in_an_application_do_not_support_writing_directories");
    exception.addParameterPair("URI", uri);
    return exception;
  }
}
