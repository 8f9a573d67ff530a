package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.FileResource;
import com.zentaria.model.internal.FileResourceList;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>File Resource List</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.FileResourceListImpl#getObjects <em>Objects</em>}</li>
 * </ul>
 * </p>
 */
public class FileResourceListImpl extends GenericModelEntityListImpl<FileResource> implements FileResourceList {

    /**
     * Creates an instance of the model object '<em><b>File Resource List</b></em>'.
     */
    protected FileResourceListImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.FILE_RESOURCE_LIST;
    }

    @Override
    public EMap<String,FileResource> getObjects() {
        return (EMap<String,FileResource>)eGet(ModelPackage.Literals.FILE_RESOURCE_LIST__OBJECTS, true);
    }

    public void createReset(FileResourceList newChild, boolean reset) {
        createResetCommon(newChild, reset);
        // Items are copied only on reset, and only their resource; archive values are not copied.
        if (reset) {
          for (FileResource item : this) {
            FileResource destItem = newChild.create(item.tag());
            destItem.resource(item.resource());
          }
        }
    }

    @Override
    public EClass getListType() {
        return ModelPackage.eINSTANCE.getFileResource();
    }

    @Override
    protected String getOwnModel() {
        return "FileResourceList";
    }

} //FileResourceListImpl
