/*
 * Base for numerical result features that narrows the method and operation types for subclasses
 * and exposes table column descriptions and units through the method layer. Each table call is
 * logged in the history log, passes its flag unchanged to the method, and returns that result once
 * the handle has been closed.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.NumericalBaseFeature;
import com.zentaria.model.method.NumericalBaseFeatureMethod;
import com.zentaria.model.operations.INumericalBaseOperation;

public abstract class NumericalBaseFeatureDb extends ResultBaseFeatureDb implements NumericalBaseFeature {
    public NumericalBaseFeatureDb(Node node) {
        super(node);
    }

    @Override
    public NumericalBaseFeatureMethod method() {
        // The result of resolveMethod is cast, so it must be a NumericalBaseFeatureMethod or a
        // ClassCastException is thrown.
        return (NumericalBaseFeatureMethod)this.resolveMethod();
    }

    @Override
    public INumericalBaseOperation getOperation() {
        // The base operation is cast in the same way and must implement INumericalBaseOperation.
        return (INumericalBaseOperation)super.getOperation();
    }

    @Override
    public String[] getTableColumnDescriptions(boolean z) {
        // The flag is boxed for the history log. The handle is closed even when the call fails,
        // and a close error is attached to the original exception as suppressed.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, Boolean.valueOf(z));
        Throwable primary = null;

        String[] descriptions;
        try {
            descriptions = handle.completeLog(this.method().getTableColumnDescriptions(z));
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if(handle != null) {
                if(primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable suppressed) {
                        primary.addSuppressed(suppressed);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return descriptions;
    }

    @Override
    public String[] getTableColumnUnits(boolean z) {
        // Handled the same way as getTableColumnDescriptions, but delegates to the method's
        // getTableColumnUnits.
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, Boolean.valueOf(z));
        Throwable primary = null;

        String[] units;
        try {
            units = handle.completeLog(this.method().getTableColumnUnits(z));
        } catch (Throwable thrown) {
            primary = thrown;
            throw thrown;
        } finally {
            if(handle != null) {
                if(primary != null) {
                    try {
                        handle.close();
                    } catch (Throwable suppressed) {
                        primary.addSuppressed(suppressed);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return units;
    }

    @Override
    public boolean supportClipBoardCopy() {
        // Returns true for this class and for any subclass that does not override it.
        return true;
    }
}
