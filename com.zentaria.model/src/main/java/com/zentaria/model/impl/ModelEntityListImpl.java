/*
 * Exposes a dbimodel entity list as a public ModelEntityList that is also Iterable, and inherits
 * the per-entity accessors from ModelEntityImpl because the list itself is passed up as the
 * wrapped entity. The list operations run the same API permission check and privileged block, then
 * call the list directly, without the internalSel choice the inherited methods make. Entities that
 * come back from lookups, copies and iteration are converted one at a time through
 * ExternalUtil.returnObject and cast to T, while tags, counts, indexes and flags pass through
 * unchanged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ModelEntity;
import com.zentaria.model.ModelEntityList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;

/*
 * The implementation of ModelEntityList. See ModelEntityList for doc.
 */
public class ModelEntityListImpl<T extends ModelEntity, U extends com.zentaria.model.dbimodel.ModelEntity>
        extends ModelEntityImpl implements ModelEntityList<T>, Iterable<T> {

    /**
     * Typed view of the same object the superclass holds; ModelEntityImpl's internal is private,
     * so this field is the one every method here uses.
     */
    private com.zentaria.model.dbimodel.ModelEntityList<U> internal;

    // An iterator for entities, wrapping the internal entities on the fly.
    private class EntityIterator implements Iterator<T> {

        // The delegate iterator being wrapped.
        private final Iterator<U> delegate;

        /**
         * Wraps the raw iterator; hasNext and remove pass straight to it.
         */
        public EntityIterator(Iterator<U> delegate) {
            this.delegate = delegate;
        }

        public boolean hasNext() {
            return delegate.hasNext();
        }

        /**
         * Each raw element is converted only when it is reached, so no wrapped copy of the list is
         * built; the cast to T is unchecked, so a wrong type shows up only where the caller uses
         * the element.
         */
        public T nextEntity() {
            return (T) ExternalUtil.returnObject(delegate.next(), false);
        }

        /**
         * Removal acts on the underlying list through the raw iterator.
         */
        public void remove() {
            delegate.remove();
        }

        /**
         * next is the Iterator entry point and shares nextEntity's conversion.
         */
        public T next() {
            return nextEntity();
        }
    }

    /**
     * The list is passed to ModelEntityImpl as its entity and kept here with its element type U.
     */
    protected ModelEntityListImpl(com.zentaria.model.dbimodel.ModelEntityList<U> internal) {
        super(internal);
        this.internal = internal;
    }

    /**
     * Each call makes a new EntityIterator over a new iterator of the list.
     */
    public Iterator<T> iterator() {
        return new EntityIterator(internal.iterator());
    }

    public void clear() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        // The privileged action returns null only because PrivilegedAction needs a value; clear
        // itself has no result.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.clear();
                return null;
            }
        });
    }

    /**
     * The entity the list returns from copy is converted to its public form before being returned
     * as T.
     */
    public T copy(final String tag, final String newTag) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        return AccessController.doPrivileged(new PrivilegedAction<T>() {
            public T run() {
                U ent = internal.copy(tag, newTag);
                return (T) ExternalUtil.returnObject(ent, false);
            }
        });
    }

    /**
     * Same as the two-argument copy, with the model value also passed to the list.
     */
    public T copy(final String tag, final String newTag, final String model) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        return AccessController.doPrivileged(new PrivilegedAction<T>() {
            public T run() {
                U ent = internal.copy(tag, newTag, model);
                return (T) ExternalUtil.returnObject(ent, false);
            }
        });
    }

    /**
     * Returns the list's copyTo result converted to T.
     */
    public T copyTo(final String tag, final String newTag, final String model) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        return AccessController.doPrivileged(new PrivilegedAction<T>() {
            public T run() {
                U ent = internal.copyTo(tag, newTag, model);
                return (T) ExternalUtil.returnObject(ent, false);
            }
        });
    }

    /**
     * Returns the list's duplicate result converted to T.
     */
    public T duplicate(final String tag, final String newTag) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        return AccessController.doPrivileged(new PrivilegedAction<T>() {
            public T run() {
                U ent = internal.duplicate(tag, newTag);
                return (T) ExternalUtil.returnObject(ent, false);
            }
        });
    }

    /**
     * Returns the list's duplicateTo result converted to T.
     */
    public T duplicateTo(final String tag, final String newTag, final String model) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);

        return AccessController.doPrivileged(new PrivilegedAction<T>() {
            public T run() {
                U ent = internal.duplicateTo(tag, newTag, model);
                return (T) ExternalUtil.returnObject(ent, false);
            }
        });
    }

    /**
     * Looks up by tag; whatever the list returns for the tag is handed to
     * ExternalUtil.returnObject as is.
     */
    public T get(final String tag) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<T>() {
            public T run() {
                U ent = internal.get(tag);
                return (T) ExternalUtil.returnObject(ent, false);
                }
             });
    }

    /**
     * The list's index comes back boxed and is unboxed to int.
     */
    public int index(final String tag){
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
            public Integer run() {
               return internal.index(tag);
            }
         });
    }
    
    public void remove(final String tag) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.remove(tag);
                return null;
            }
        });
    }

    /**
     * The size comes back boxed as an Integer and is unboxed to int.
     */
    public int size() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
            public Integer run() {
                return internal.size();
            }
        });
    }

    /**
     * Returns the array the list gives, as is.
     */
    public String[] tags() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
            public String[] run() {
                return internal.tags();
            }
        });
    }

    /**
     * Passes the tag to the list and returns its answer unchanged.
     */
    public String uniquetag(final String tag) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return internal.uniquetag(tag);
            }
        });
    }


        public boolean hasTag(final String tag) {
                CsPermission.check(CsPermission.API_PERMISSION);
                // Lambda form of the same privileged call, cast to PrivilegedAction so
                // doPrivileged's overload is chosen.
                return AccessController.doPrivileged((PrivilegedAction<Boolean>) () -> internal.hasTag(tag));
        }

        /**
         * Argument order is newTag, tag, modelTag, unlike copy and copyTo, which take tag before
         * newTag; the list's result is converted to T.
         */
        public T copyFromModel(final String newTag, final String tag, final String modelTag) {
                CsPermission.checkPermission(CsPermission.API_PERMISSION);
                return AccessController.doPrivileged(new PrivilegedAction<T>() {
                        public T run() {
                                return (T) ExternalUtil.returnObject(internal.copyFromModel(newTag, tag, modelTag), false);
                        }
                });
        }
}
