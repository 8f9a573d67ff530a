/*
 * Wraps an internal dbimodel entity behind the public ModelEntity API, and every method takes the
 * same path: an API permission check against the caller, then a privileged block, then a call to
 * the inherited internalSel if it is not null, or else to the wrapped internal entity. Getters
 * return the delegate's value unchanged. Setters that return an entity map the result back: if the
 * delegate hands back the very object this wrapper holds, the wrapper itself is returned, and any
 * other entity is converted through ExternalUtil.returnObject. The constructor gives the same
 * internal object to the superclass, so both levels work on one entity.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ModelEntity;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/*
 * Implementation of ModelEntity. See ModelEntity for doc.
 */
public class ModelEntityImpl extends PrimitiveModelEntityImpl implements ModelEntity {

    // The wrapped internal entity that calls are delegated to.
    private com.zentaria.model.dbimodel.ModelEntity internal;

    /**
     * Protected, so instances are made by subclasses or by code in this package; the same
     * reference goes up to PrimitiveModelEntityImpl and is kept here for the identity test the
     * setters make on their results.
     */
    protected ModelEntityImpl(com.zentaria.model.dbimodel.ModelEntity internal) {
        super(internal);
        this.internal = internal;
    }

    /**
     * Setter that follows the common pattern: delegate the change, then return a public entity for
     * the result so calls can be chained.
     */
    public ModelEntity active(final boolean active) {
        // The check runs before and outside doPrivileged, so it is judged against the calling
        // code's context; inside the privileged block a stack check would stop at this class's
        // frame.
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        // The delegate call runs with this class's own privileges, so callers need only the API
        // permission checked above, not whatever the internal model code requires.
        return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {

            public ModelEntity run() {

                // internalSel, when set, takes the call in place of internal; the same choice is
                // made in every accessor of this class.
                com.zentaria.model.dbimodel.ModelEntity cur_entity =
                    (internalSel != null) ? internalSel.active(active) : internal.active(active);

                // Identity, not equals, decides the result, and it is compared with internal even
                // when internalSel made the call; for example, if internal.active(true) returns
                // internal itself, this same wrapper comes back and chained calls keep one public
                // object.
                if (cur_entity == ModelEntityImpl.this.internal) {
                    return ModelEntityImpl.this;
                } else {
                    // A different entity, such as one returned by internalSel, gets its public
                    // form from ExternalUtil.returnObject with the flag false and is cast to
                    // ModelEntity.
                    return (ModelEntity) ExternalUtil.returnObject(cur_entity, false);
                }
            }
        });
    }

    /**
     * Getter pattern: permission check, privileged block, then the value from internalSel or
     * internal returned as is.
     */
    public String author() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.author() : internal.author();
            }
        });
    }

    /**
     * Same result mapping as active: the wrapper is returned only when the delegate returns the
     * wrapped internal object itself.
     */
    public ModelEntity author(final String author) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {

            public ModelEntity run() {
                com.zentaria.model.dbimodel.ModelEntity cur_entity =
                    (internalSel != null) ? internalSel.author(author) : internal.author(author);

                if (cur_entity == ModelEntityImpl.this.internal) {
                    return ModelEntityImpl.this;
                } else {
                    return (ModelEntity) ExternalUtil.returnObject(cur_entity, false);
                }
            }
        });
    }

    /**
     * Returns the delegate's comment text unchanged.
     */
    public String comments() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.comments() : internal.comments();
            }
        });
    }

    /**
     * Sets comments through the delegate and maps the returned entity back the same way as the
     * other setters.
     */
    public ModelEntity comments(final String comments) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {
            public ModelEntity run() {

                com.zentaria.model.dbimodel.ModelEntity cur_entity =
                    (internalSel != null) ? internalSel.comments(comments) : internal.comments(comments);

                if (cur_entity == ModelEntityImpl.this.internal) {
                    return ModelEntityImpl.this;
                } else {
                    return (ModelEntity) ExternalUtil.returnObject(cur_entity, false);
                }
            }
        });
    }

    /**
     * Creation date as a String from the delegate; timeCreated gives the same moment as a long.
     */
    public String dateCreated() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.dateCreated() : internal.dateCreated();
            }
        });
    }

    /**
     * Modification date as a String; timeModified gives the long form.
     */
    public String dateModified() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.dateModified() : internal.dateModified();
            }
        });
    }

    public String docMarker() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.docMarker() : internal.docMarker();
            }
        });
    }

    /**
     * Unlike the entity setters, returns the String the delegate gives back, so no wrapper mapping
     * or identity test is needed.
     */
    public String docMarker(final String docMarker) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.docMarker(docMarker) : internal.docMarker(docMarker);
            }
        });
    }

    public String help() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.help() : internal.help();
            }
        });
    }

    /**
     * Also returns the delegate's String result directly rather than an entity.
     */
    public String help(final String help) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.help(help) : internal.help(help);
            }
        });
    }

    public String icon() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.icon() : internal.icon();
            }
        });
    }

    /**
     * Deprecated lower-case form; it calls the delegate's own isactive, not isActive, so the two
     * stay separate paths.
     */
    @Deprecated
    public boolean isactive() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
            public Boolean run() {
                // The Boolean from the privileged action is unboxed to boolean on return.
                return (internalSel != null) ? internalSel.isactive() : internal.isactive();
            }
        });
    }
    
    /**
     * Current form of the active flag, read from internalSel or internal.
     */
    public boolean isActive() {
    	CsPermission.checkPermission(CsPermission.API_PERMISSION);
    	return AccessController.doPrivileged(new PrivilegedAction<Boolean>(){
    		public Boolean run() {
		    	return (internalSel!=null) ? internalSel.isActive() : internal.isActive();
		    }
    	});
    }

    public String label() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.label() : internal.label();
            }
        });
    }

    /**
     * Sets the label and returns this wrapper or a converted entity, depending on which object the
     * delegate returns.
     */
    public ModelEntity label(final String label) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {
            public ModelEntity run() {

                com.zentaria.model.dbimodel.ModelEntity cur_entity =
                    (internalSel != null) ? internalSel.label(label) : internal.label(label);

                if (cur_entity == ModelEntityImpl.this.internal) {
                    return ModelEntityImpl.this;
                } else {
                    return (ModelEntity) ExternalUtil.returnObject(cur_entity, false);
                }
            }
        });
    }

    /**
     * Returns the delegate's last-modifier value unchanged.
     */
    public String lastModifiedBy() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.lastModifiedBy() : internal.lastModifiedBy();
            }
        });
    }

    /**
     * Reads the model value from the delegate.
     */
    public String model() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.model() : internal.model();
            }
        });
    }

    /**
     * Sets the model through the delegate; the returned entity is mapped back like the other
     * setters.
     */
    public ModelEntity model(final String model) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {

            public ModelEntity run() {
                com.zentaria.model.dbimodel.ModelEntity cur_entity =
                    (internalSel != null) ? internalSel.model(model) : internal.model(model);

                if (cur_entity == ModelEntityImpl.this.internal) {
                    return ModelEntityImpl.this;
                } else {
                    return (ModelEntity) ExternalUtil.returnObject(cur_entity, false);
                }
            }
        });
    }

    /**
     * Deprecated getter kept on the same delegation path.
     */
    @Deprecated
    public String name() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.name() : internal.name();
            }
        });
    }

    /**
     * Deprecated setter; it still applies the identity test so chaining returns this wrapper when
     * the delegate returns the wrapped entity.
     */
    @Deprecated
    public ModelEntity name(final String name) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {
            public ModelEntity run() {

                com.zentaria.model.dbimodel.ModelEntity cur_entity =
                    (internalSel != null) ? internalSel.name(name) : internal.name(name);

                if (cur_entity == ModelEntityImpl.this.internal) {
                    return ModelEntityImpl.this;
                } else {
                    return (ModelEntity) ExternalUtil.returnObject(cur_entity, false);
                }
            }
        });
    }

    /**
     * Calls the delegate's resetAuthor rather than author, with the same result mapping as
     * author(String).
     */
    public ModelEntity resetAuthor(final String author) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {

            public ModelEntity run() {
                com.zentaria.model.dbimodel.ModelEntity cur_entity =
                    (internalSel != null) ? internalSel.resetAuthor(author) : internal.resetAuthor(author);

                if (cur_entity == ModelEntityImpl.this.internal) {
                    return ModelEntityImpl.this;
                } else {
                    return (ModelEntity) ExternalUtil.returnObject(cur_entity, false);
                }
            }
        });
    }

    /**
     * Read-only here: only a getter is provided, passed straight through.
     */
    public String scope() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.scope() : internal.scope();
            }
        });
    }

    public String tag() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.tag() : internal.tag();
            }
        });
    }
    /**
     * Sets the tag through the delegate and returns this wrapper or a converted entity.
     */
    public ModelEntity tag(final String tag) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {
            public ModelEntity run() {

                com.zentaria.model.dbimodel.ModelEntity cur_entity =
                    (internalSel != null) ? internalSel.tag(tag) : internal.tag(tag);

                if (cur_entity == ModelEntityImpl.this.internal) {
                    return ModelEntityImpl.this;
                } else {
                    return (ModelEntity) ExternalUtil.returnObject(cur_entity, false);
                }
            }
        });
    }

    /**
     * The boxed Long from the privileged action is unboxed to the long return type.
     */
    public long timeCreated() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Long>() {
            public Long run() {
                return (internalSel != null) ? internalSel.timeCreated() : internal.timeCreated();
            }
        });
    }

    /**
     * Long form of the modification time, unboxed on return like timeCreated.
     */
    public long timeModified() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Long>() {
            public Long run() {
                return (internalSel != null) ? internalSel.timeModified() : internal.timeModified();
            }
        });
    }

    /**
     * Returns the delegate's version text unchanged.
     */
    public String version() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return (internalSel != null) ? internalSel.version() : internal.version();
            }
        });
    }

    /**
     * Sets the version and maps the returned entity like the other setters.
     */
    public ModelEntity version(final String version) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        return AccessController.doPrivileged(new PrivilegedAction<ModelEntity>() {

            public ModelEntity run() {
                com.zentaria.model.dbimodel.ModelEntity cur_entity =
                    (internalSel != null) ? internalSel.version(version) : internal.version(version);

                if (cur_entity == ModelEntityImpl.this.internal) {
                    return ModelEntityImpl.this;
                } else {
                    return (ModelEntity) ExternalUtil.returnObject(cur_entity, false);
                }
            }
        });
    }

}
