/*
 * Provides methods for a single export feature, mostly delegating to its export operation. A
 * non-API reset of a file animation or image turns its lock-ratio properties off without logging,
 * runs the base reset, logs default properties, and restores the saved values in a finally block.
 * Plot exports reset the plot group before the plot, and file animations use maxframes as their
 * extra key data.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IExportOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.operationID.ExportOperationID;

/**
 * Methods for {@link ExportFeature}.
 */
public class ExportFeatureMethod extends ResultBaseFeatureMethod {

  // CONSTRUCTORS

  /**
   * Creates a new instance of the <code>ExportFeatureMethod</code>.
   *
   * @param owner
   *            The owner object.
   */
  public ExportFeatureMethod(PrimitiveModelEntity owner) {
    super(owner);
  }

  // OVERRIDES

  @Override
  public ExportFeature getMe() {
    return (ExportFeature) getEntity();
  }

  protected IExportOperation getExportOperation() {
    return getMe().getOperation();
  }

  @Override
  public void createReset(PropFeature triggerFeature, boolean isApi, boolean debug, boolean isPasteMask) {

    // API resets never touch lock ratios. File animations use the unprefixed "lockratio" property,
    // while images use "printlockratio" and "weblockratio".
    boolean freezeLockRatio = false;
    String[] suffixes = null;
    {
      // Disable ratio locks when resetting animations and images.
      if (isApi) {
        // Do nothing
      } else {
        if (ExportOperationID.isFileAnimation(getMe())) {
          freezeLockRatio = true;
          suffixes = new String[] { "" };
        } else if (ExportOperationID.isImage(getMe())) {
          freezeLockRatio = true;
          suffixes = new String[] { "print", "web" };
        }
      }
    }

    // Two entries are enough, because there are at most two suffixes.
    boolean[] oldLockraioStates = new boolean[2];
    if (freezeLockRatio) {
      // Freeze lock ratio property.
      for (int i = 0; i < suffixes.length; ++i) {
        // The old value is stored before the property is set to false without logging, so the
        // finally block can put it back.
        oldLockraioStates[i] = getMe().getBoolean(suffixes[i] + "lockratio");
        getMe().setWithoutLogging(suffixes[i] + "lockratio", false);
      }
    }

    try {
      super.createReset(triggerFeature, isApi, debug, isPasteMask);

      // Only non-API resets log the default properties, and they use the trigger feature's
      // operation, not this feature's.
      if (!isApi) {
        ((IExportOperation) triggerFeature.getOperation()).logDefaultProperties();
      }

    } finally {
      // Runs even when the reset or the logging throws, so the lock ratios are always restored to
      // their saved values.
      if (freezeLockRatio) {
        // Restore lock ratio property.
        for (int i = 0; i < suffixes.length; ++i) {
          getMe().setWithoutLogging(suffixes[i] + "lockratio", oldLockraioStates[i]);
        }
      }
    }
  }

  @Override
  protected String[] getExtraResetProperties(boolean showSettings) {
    // Unless settings are shown, plot exports reset "plotgroup" before "plot".
    if (ExportOperationID.PLOT.isOfType(getMe()) && !showSettings) {
      // Set the plot group first, and then the actual plot.
      return new String[] { "plotgroup", "plot" };
    } else {
      return super.getExtraResetProperties(showSettings);
    }
  }

  public String getAdditionalKeyData() {
    // File animations use the maxframes string as key data. All other exports return an empty
    // string.
    if (ExportOperationID.isFileAnimation(getMe())) {
      return getMe().getString("maxframes");
    } else {
      return "";
    }
  }

  // HISTORY

  public void logDefaultProperties() {
    getExportOperation().logDefaultProperties();
  }

  @Override
  protected IOperation getOperationInstance() {
    return getExportOperation();
  }

}
