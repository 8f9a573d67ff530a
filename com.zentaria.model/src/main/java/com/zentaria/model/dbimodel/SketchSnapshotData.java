/*
 * Declares a snapshot record for one sketch operation. It links to a parent through integer ids
 * and holds children, an operation ID, a label, active and in-build flags, and AfterBuildData.
 * Values are stored through overloaded set(param, value) calls keyed by a parameter name, and read
 * back through the typed getter that matches the stored type.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.util.classes.CgKey;

public interface SketchSnapshotData extends ModelEntity
{
    /**
     * Takes a CgKey; the list type declares a method with the same name and parameter.
     */
    public void addRemoveChildren(CgKey cgKey);

    public int getNumChildren();

    /**
     * Pairs with getNumChildren() for indexed access to the children.
     */
    public SketchSnapshotData getChild(int i);

    public void setOperationID(String localOperationID);
    public String getOperationID();

    public void setId(int localID);
    public int getId();

    public void setParentId(int localParentID);
    public int getParentId();

    public void setLabel(String localLabel);
    public String getLabel();

    public void setFeatureActive(boolean localFeatureActive);
    public boolean isFeatureActive();

    public void setInBuildState(boolean inBuildState);
    public boolean inBuildState();

    public AfterBuildData getAfterBuildData();
    public void setAfterBuildData(AfterBuildData afbd);

    /**
     * Tells whether this snapshot is expected to carry data in getAfterBuildData.
     */
    public boolean shouldHaveAfterBuildData();

    /**
     * Each overload is matched by a typed getter below; for example, set with int[][] pairs with
     * getIntMatrix.
     */
    public void set(String param, String value);
    public void set(String param, double value);
    public void set(String param, double[] value);
    public void set(String param, double[][] value);
    public void set(String param, int value);
    public void set(String param, int[] value);
    public void set(String param, int[][] value);
    public void set(String param, boolean value);

    public String getString(String param);
    public double getDouble(String param);
    public double[] getDoubleArray(String param);
    public double[][] getDoubleMatrix(String param);
    public int getInt(String param);
    public int[] getIntArray(String param);
    public int[][] getIntMatrix(String param);
    public boolean getBoolean(String param);
}
