/*
 * Exposes a group selection of geometry objects to client code by forwarding every call to an
 * internal dbimodel selection of the same name. Each public method first calls
 * CsPermission.checkPermission with MODEL_ACCESS. It then makes the delegated call inside
 * AccessController.doPrivileged, so that call runs with this class's privileges rather than the
 * caller's. Methods that change the selection return a GeomObjectGroupSelection: this wrapper when
 * the internal call returns its own receiver, otherwise whatever ExternalUtil.returnObject yields
 * for the returned internal object. Query methods such as group, groupNames, groupEntities and
 * size pass the internal result through unchanged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomObjectGroupSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * The internal object is handed to the superclass as well, so inherited methods and the ones
 * declared here act on the same dbimodel selection.
 */
public class GeomObjectGroupSelectionImpl extends GeomObjectSelectionImpl implements GeomObjectGroupSelection {

    /**
     * Same object given to super, kept here under its group-selection type so group-specific calls
     * like addGroup, groupEntities and entSize need no cast; it is assigned once in the
     * constructor and never reassigned in this class.
     */
    private com.zentaria.model.dbimodel.GeomObjectGroupSelection internal;

    /**
     * Java requires the super call to come first, so the field is stored only after the superclass
     * has taken the same object.
     */
    protected GeomObjectGroupSelectionImpl(com.zentaria.model.dbimodel.GeomObjectGroupSelection internal) {
        super(internal);
        this.internal = internal;
    }

    /**
     * Adds the given names through internal.add and returns a selection for chaining; for example,
     * if internal.add returns internal itself, the caller gets this same wrapper back, so
     * sel.add("a").add("b") keeps working on one facade.
     */
    @Override
    public GeomObjectGroupSelection add(final String... names) {
        // Holds the same array reference as the caller's varargs, not a copy of its elements; the
        // anonymous action below captures this local.
        final String[] namesCopy = names;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        // The permission check just above runs before doPrivileged, so it is evaluated on the
        // caller's own access-control context and only the delegated call below is elevated. The
        // cast is needed because the raw PrivilegedAction makes doPrivileged return Object.
        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                // run only forwards to invoke; the covariant return type lets a raw
                // PrivilegedAction declare a specific result type here.
                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.add(namesCopy);
                    // The identity test keeps chaining on one wrapper: a fluent internal call that
                    // returns itself maps back to this object instead of going through
                    // ExternalUtil.returnObject again.
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        // Any exception thrown by the permission check or the internal call reaches the caller,
        // since neither is caught in this method.
        return result;
    }

    /**
     * Forwards name and ids to the two-argument internal.add; ids is a plain array rather than
     * varargs, so callers must build it, and a null array is passed on without a check here.
     */
    @Override
    public GeomObjectGroupSelection add(final String name, final int[] ids) {
        final String nameCopy = name;

        final int[] idsCopy = ids;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.add(nameCopy, idsCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * dim is a primitive and is captured by value; entities is varargs, so a call with no entities
     * passes an empty array rather than null to internal.add.
     */
    @Override
    public GeomObjectGroupSelection add(final String name, final int dim, final int... entities) {
        final String nameCopy = name;

        final int dimCopy = dim;

        final int[] entitiesCopy = entities;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.add(nameCopy, dimCopy,
                        entitiesCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Takes only ids as varargs, with no name, and forwards them to internal.addGroup; calling
     * addGroup() with no arguments hands over an empty array.
     */
    public GeomObjectGroupSelection addGroup(final int... ids) {
        final int[] idsCopy = ids;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.addGroup(idsCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Forwards the single name to internal.all and returns this wrapper or the converted result,
     * following the same identity rule as add.
     */
    @Override
    public GeomObjectGroupSelection all(final String name) {
        final String nameCopy = name;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.all(nameCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Forwards name to internal.clear; the result follows the same rule, so clear can sit in a
     * chain between other calls.
     */
    @Override
    public GeomObjectGroupSelection clear(final String name) {
        final String nameCopy = name;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.clear(nameCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Returns whatever array internal.group yields, without copying it in this method.
     */
    public int[] group() {
        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        // The cast to int[] is needed because the raw action makes doPrivileged return Object; a
        // null from internal.group would cast to null without error.
        final int[] result = (int[]) AccessController.doPrivileged(new PrivilegedAction() {

            @Override
            public int[] run() {
                return invoke();
            }

            public int[] invoke() {
                int[] o = internal.group();
                return o;
            }

        });

        return result;
    }

    /**
     * index is passed to internal.groupEntities without any range check in this method, so
     * out-of-range handling is left to the internal call.
     */
    public int[] groupEntities(final int index) {
        final int indexCopy = index;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final int[] result = (int[]) AccessController.doPrivileged(new PrivilegedAction() {

            @Override
            public int[] run() {
                return invoke();
            }

            public int[] invoke() {
                int[] o = internal.groupEntities(indexCopy);
                return o;
            }

        });

        return result;
    }

    /**
     * Returns the internal name array as received; like group, nothing here copies or checks it.
     */
    public String[] groupNames() {
        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final String[] result = (String[]) AccessController.doPrivileged(new PrivilegedAction() {

            @Override
            public String[] run() {
                return invoke();
            }

            public String[] invoke() {
                String[] o = internal.groupNames();
                return o;
            }

        });

        return result;
    }

    /**
     * index goes unchecked to internal.groupObject, and the String it returns is handed back
     * directly, null included.
     */
    public String groupObject(final int index) {
        final int indexCopy = index;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final String result = (String) AccessController.doPrivileged(new PrivilegedAction() {

            @Override
            public String run() {
                return invoke();
            }

            public String invoke() {
                String o = internal.groupObject(indexCopy);
                return o;
            }

        });

        return result;
    }

    /**
     * Forwards the no-argument form to internal.init and applies the identity rule to the result.
     */
    @Override
    public GeomObjectGroupSelection init() {
        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.init();
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Passes dim by value to internal.init(int); the chaining result follows the same rule as
     * init().
     */
    @Override
    public GeomObjectGroupSelection init(final int dim) {
        final int dimCopy = dim;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.init(dimCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Still delegates to internal.object(name) despite the deprecation mark, returning this
     * wrapper or the converted result.
     */
    @Override
    @Deprecated
    public GeomObjectGroupSelection object(final String name) {
        final String nameCopy = name;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.object(nameCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Deprecated two-argument form forwarding name and dim to internal.object.
     */
    @Override
    @Deprecated
    public GeomObjectGroupSelection object(final String name, final int dim) {
        final String nameCopy = name;

        final int dimCopy = dim;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.object(nameCopy, dimCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Mirrors add(String...) with internal.remove; as with add, an empty varargs call forwards an
     * empty array.
     */
    @Override
    public GeomObjectGroupSelection remove(final String... names) {
        final String[] namesCopy = names;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.remove(namesCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Mirrors add(String, int[]) with internal.remove, passing the ids array reference on
     * unchanged.
     */
    @Override
    public GeomObjectGroupSelection remove(final String name, final int[] ids) {
        final String nameCopy = name;

        final int[] idsCopy = ids;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.remove(nameCopy, idsCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Mirrors add(String, int, int...) with internal.remove; dim is captured by value and entities
     * by reference.
     */
    @Override
    public GeomObjectGroupSelection remove(final String name, final int dim, final int... entities) {
        final String nameCopy = name;

        final int dimCopy = dim;

        final int[] entitiesCopy = entities;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.remove(nameCopy, dimCopy,
                        entitiesCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Varargs ids go to internal.removeGroup; this method mirrors addGroup and has no name
     * argument.
     */
    public GeomObjectGroupSelection removeGroup(final int... ids) {
        final int[] idsCopy = ids;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.removeGroup(idsCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Forwards the names to internal.set; the identity rule decides whether this wrapper or a
     * converted object is returned.
     */
    @Override
    public GeomObjectGroupSelection set(final String... names) {
        final String[] namesCopy = names;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.set(namesCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Passes name and dim to internal.set(String, int), the only set overload here with a dim
     * argument and no entity list.
     */
    @Override
    public GeomObjectGroupSelection set(final String name, final int dim) {
        final String nameCopy = name;

        final int dimCopy = dim;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.set(nameCopy, dimCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Passes name and a plain ids array to internal.set(String, int[]); callers must build the
     * array themselves.
     */
    @Override
    public GeomObjectGroupSelection set(final String name, final int[] ids) {
        final String nameCopy = name;

        final int[] idsCopy = ids;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.set(nameCopy, idsCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Passes name, dim and the entities varargs to internal.set, where an empty varargs call
     * forwards an empty array.
     */
    @Override
    public GeomObjectGroupSelection set(final String name, final int dim, final int... entities) {
        final String nameCopy = name;

        final int dimCopy = dim;

        final int[] entitiesCopy = entities;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.set(nameCopy, dimCopy,
                        entitiesCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * Forwards varargs ids to internal.setGroup, mirroring addGroup and removeGroup.
     */
    public GeomObjectGroupSelection setGroup(final int... ids) {
        final int[] idsCopy = ids;

        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final GeomObjectGroupSelection result = (GeomObjectGroupSelection) AccessController
            .doPrivileged(new PrivilegedAction() {

                @Override
                public GeomObjectGroupSelection run() {
                    return invoke();
                }

                public GeomObjectGroupSelection invoke() {
                    com.zentaria.model.dbimodel.GeomObjectGroupSelection o = internal.setGroup(idsCopy);
                    return (o == internal ? GeomObjectGroupSelectionImpl.this : (GeomObjectGroupSelection) ExternalUtil
                        .returnObject(o, false));
                }

            });

        return result;
    }

    /**
     * internal.size yields an int, which invoke boxes to Integer because a PrivilegedAction must
     * return an object; intValue unboxes it after doPrivileged, and since the boxed value comes
     * from a primitive it is never null.
     */
    public int size() {
        // begin method invocation code block
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);

        final int result = ((Integer) AccessController.doPrivileged(new PrivilegedAction() {

            @Override
            public Integer run() {
                return invoke();
            }

            public Integer invoke() {
                int o = internal.size();
                return o;
            }

        })).intValue();

        return result;
    }

  /**
   * Uses a typed PrivilegedAction<Object> and reads the final parameter group directly instead of
   * a local copy. It returns internal.entSize(group) cast to double[], and the same MODEL_ACCESS
   * check runs before the privileged block.
   */
  public double[] entSize(final int group) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (double[]) AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        return GeomObjectGroupSelectionImpl.this.internal.entSize(group);
      }
    });
  }
}
