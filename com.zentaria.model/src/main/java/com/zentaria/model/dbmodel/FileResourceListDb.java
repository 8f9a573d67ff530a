/*
 * Holds the model's file resources and creates each member as a "FileResource" child node.
 * createReset is handed entirely to the list's method object.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.method.FileResourceListMethod;

public class FileResourceListDb
extends GenericModelEntityListDb<FileResourceDb>
implements FileResourceList<FileResourceDb> {
    protected FileResourceListDb(Node node) {
        super(node);
    }

    @Override
    public FileResourceListMethod method() {
        return (FileResourceListMethod)this.resolveMethod();
    }

    @Override
    public void createReset(FileResourceList<? extends FileResource> fileResourceList, boolean flag) {
        // Resetting the other list is left entirely to FileResourceListMethod.
        this.method().createReset(fileResourceList, flag);
    }

    @Override
    protected void onEntityAdded(FileResourceDb fileResourceDb) {
    }

    @Override
    public FileResourceDb createListMemberInstance(String tag) {
        // Creates the child through createChild with the given tag and type "FileResource", and
        // returns its entity cast to FileResourceDb.
        return (FileResourceDb)this.node.createChild(tag, "FileResource").getObjectEntity();
    }

    @Override
    protected String docMarkerText() {
        return "FileResourceList";
    }
}
