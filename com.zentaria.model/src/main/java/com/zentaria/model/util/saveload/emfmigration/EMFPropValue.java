package com.zentaria.model.util.saveload.emfmigration;

/**
 * Read-only view of a stored EMF property value. It gives the value as a string, rows or a matrix,
 * plus validity, composite index and an encryption key. It also returns error values for each
 * shape and encoded references.
 */
public interface EMFPropValue
{
    public String[][] getValueArray();

    public String getValue();

    public boolean isValid();

    public int getCompositeIndex();

    public int getEncryptionKey();

    public String[] getArrayErrorValue();

    public String[][] getMatrixErrorValue();

    public String[][] getUnitErrorValue();

    public String[] getValueRows();

    public String getReferenceEncoded();

    public String getReferenceContainerListEncoded();

    public String[] getReferenceArrayEncoded();
}
