/*
 * Keyed list of save point data entries. Its stripNumberSuffix override marks each entry it
 * returns with the NORENAME and NOREMOVE flags before handing it back.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointData;
import com.zentaria.model.internal.SavePointDataList;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class SavePointDataListImpl extends GenericModelEntityListImpl<SavePointData> implements SavePointDataList {

    protected SavePointDataListImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.SAVE_POINT_DATA_LIST;
    }

    @Override
    public EMap<String, SavePointData> getObjects() {
        return (EMap<String, SavePointData>) eGet(ModelPackage.Literals.SAVE_POINT_DATA_LIST__OBJECTS, true);
    }

    @Override
    SavePointData stripNumberSuffix(String tag) {
        // The flags are added to whatever the superclass returns, so a null result there would
        // fail on the next line.
        SavePointData o = super.stripNumberSuffix(tag);
        o.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
        o.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
        return o;
    }

    /**
     * Tells the generic list base class which EClass its entries belong to.
     */
    @Override
    public EClass getListType() {
        return ModelPackage.eINSTANCE.getSavePointData();
    }

    protected String getOwnModel() {
        return "SavePointData";
    }

}
