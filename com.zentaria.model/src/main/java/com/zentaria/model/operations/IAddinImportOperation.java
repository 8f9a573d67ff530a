/*
 * Operations for an add-in import: importing from a file location, storing the add-in model, and
 * giving access to that model, its scope, global declarations, forms by id and whether it is
 * localized.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;

public interface IAddinImportOperation {

    void storeAddinModel();

    Model getAddinModel();

    String getScope();

    void importAddin(String fileLocation);

    AppFeature getGlobalDeclarations();

    PropFeature getForm(String id);

    boolean isLocalized();
}
