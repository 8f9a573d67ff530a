/*
 * Stores a file resource's resource and archive strings, with readers that return them and writers
 * that set them. Each writer checks the client manager first. When a manager exists and reports
 * this entity not writable, the set runs inside cm.modify on the entity passed to the operation;
 * otherwise the setter is called directly. Unlike the field and field-list writers, these record
 * nothing in the model history and return nothing.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.FileResource;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>File Resource</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.FileResourceImpl#getResource <em>Resource</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.FileResourceImpl#getArchive <em>Archive</em>}</li>
 * </ul>
 * </p>
 */
public class FileResourceImpl extends ModelEntityImpl implements FileResource {

    /**
     * Creates an instance of the model object '<em><b>File Resource</b></em>'.
     */
    protected FileResourceImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.FILE_RESOURCE;
    }

    public String getResource() {
        return (String)eGet(ModelPackage.Literals.FILE_RESOURCE__RESOURCE, true);
    }

    public void setResource(String newResource) {
        eSet(ModelPackage.Literals.FILE_RESOURCE__RESOURCE, newResource);
    }

    public String getArchive() {
        return (String)eGet(ModelPackage.Literals.FILE_RESOURCE__ARCHIVE, true);
    }

    public void setArchive(String newArchive) {
        eSet(ModelPackage.Literals.FILE_RESOURCE__ARCHIVE, newArchive);
    }

    public String resource() {
        return findContainingModel();
    }

    String findContainingModel() {
        return getResource();
    }

    /**
     * Sets the resource string with no check on the value, so null or empty input goes straight to
     * setResource.
     */
    public void resource(final String resource) {
        ClientManager cm = ClientServerUtil.getClientManager();
        final String capturedResource = resource;
        if (cm != null && !cm.isWritable(this)) {
            cm.modify(this, new ClientManager.TransactionalOperation<FileResourceImpl>() {
              public Object execute(FileResourceImpl entity) {
                  entity.findAttribute(capturedResource);
                  // The operation returns null because the writer has no result to pass back.
                  return null;
              }
            });
        } else {
            findAttribute(resource);
        }
    }

    public String archive() {
        return getModifiedBy();
    }

    String getModifiedBy() {
        return getArchive();
    }

    /**
     * Sets the archive string the same way resource(String) sets the resource, with no check and
     * no history entry.
     */
    public void archive(final String archive) {
        ClientManager cm = ClientServerUtil.getClientManager();
        final String capturedArchive = archive;
        if (cm != null && !cm.isWritable(this)) {
          cm.modify(this, new ClientManager.TransactionalOperation<FileResourceImpl>() {
              public Object execute(FileResourceImpl entity) {
                  entity.applyVersion(capturedArchive);
                  return null;
              }
          });
        } else {
            applyVersion(archive);
        }
    }

    void applyVersion(String archive) {
        setArchive(archive);
    }

    void findAttribute(String resource) {
        setResource(resource);
    }

    @Override
    protected String doGetDefaultName() {
        return null;
    }

    @Override
    protected String getOwnModel() {
        return "FileResource";
    }

} //FileResourceImpl
