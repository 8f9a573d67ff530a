/*
 * Implements the shared behaviour of keyed entity lists in the model. The entries live in an EMap
 * that each subclass supplies through getList, keyed by internal tags. Three lazily built caches
 * sit beside that map: entity names, a map from each entity's model tag to its internal key, and,
 * for each tag prefix ending in a non-digit, the highest numeric suffix seen, which makeUniqueTag
 * uses to propose new tags. Public mutators such as remove, clear, duplicate and the copy methods
 * call their do-prefixed worker directly when there is no client manager or the list is writable;
 * otherwise they wrap it in a transactional modify call that can also log the call to the model
 * history. The duplicate and copy workers throw an unsupported-operation error unless a subclass
 * overrides them.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.util.ModelEntityListException;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.CharMethods;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Base list whose entries are model entities of type T. The list itself cannot be retagged,
 * deactivated or removed, and it always counts as effectively active.
 */
public abstract class ModelEntityListImpl<T extends ModelEntity>
    extends ModelEntityImpl implements ModelEntityList<T> {

    /**
     * Splits a tag into a prefix that ends in at least one non-digit and a trailing run of digits.
     * "Beam12" gives prefix "Beam" and digits "12". "Beam" and "123" do not match, because one has
     * no digits and the other has no non-digit.
     */
    private static Pattern tagSuffixPattern = Pattern
        .compile("(.*[^\\d]+)(\\d+)\\z"); //$NON-NLS-1$

    protected ModelEntityListImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.MODEL_ENTITY_LIST;
    }

    @Override
    public Model getModel() {
        // Reads the model reference through the EMF reflective accessor with proxy resolution
        // turned on.
        return (Model) eGet(ModelPackage.Literals.MODEL_ENTITY_LIST__MODEL, true);
    }

    public void setModel(Model value) {
        eSet(ModelPackage.Literals.MODEL_ENTITY_LIST__MODEL, value);
    }

    public EMap<String, String> getAllNames() {
        EMap<String, String> allNames = getAllNamesGen();
        // Fills the cache on the first call only. Later calls return the stored map as it stands,
        // and removeByTag and doClear keep it current on removal.
        if (!isNamesInitialized()) {
            for (ModelEntity entity : this) {
                String name = entity.name();
                if (name != null) {
                    // Names are stored as keys with a null value, so the map works as a set.
                    // Entities whose name is null are skipped.
                    allNames.put(name, null);
                }
            }
            this.setNamesInitialized(true);
        }
        return allNames;
    }

    public EMap<String, String> getAllNamesGen() {
        return (EMap<String, String>)eGet(ModelPackage.Literals.MODEL_ENTITY_LIST__ALL_NAMES, true);
    }

    public boolean isNamesInitialized() {
        return (Boolean)eGet(ModelPackage.Literals.MODEL_ENTITY_LIST__NAMES_INITIALIZED, true);
    }

    public void setNamesInitialized(boolean newNamesInitialized) {
        eSet(ModelPackage.Literals.MODEL_ENTITY_LIST__NAMES_INITIALIZED, newNamesInitialized);
    }

    public EMap<String, Integer> getAllTags() {
        EMap<String, Integer> allTags = getAllTagsGen();
        if (!isTagsInitialized()) {
            // Walks every entity once and keeps, for each prefix, the largest suffix found. With
            // tags "Beam2", "Beam7" and "Col1", the cache ends up holding Beam→7 and Col→1.
            for (ModelEntity entity : getList().values()) {
                String tag = entity.tag();
                Matcher m = tagSuffixPattern.matcher(tag);
                if (m.matches()) {
                    String key = m.group(1);
                    String indexString = m.group(2);
                    int index;
                    // A digit run too long for an int makes parseInt throw. That tag is then
                    // skipped and does not stop the scan.
                    try {
                        index = Integer.parseInt(indexString);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    Integer oldIndex = allTags.get(key);
                    if (oldIndex == null) {
                        allTags.put(key, index);
                    } else if (index > oldIndex) {
                        allTags.put(key, index);
                    }
                }
            }
            this.setTagsInitialized(true);
        }
        return allTags;
    }

    public EMap<String, Integer> getAllTagsGen() {
        return (EMap<String, Integer>)eGet(ModelPackage.Literals.MODEL_ENTITY_LIST__ALL_TAGS, true);
    }

    public boolean isTagsInitialized() {
        return (Boolean)eGet(ModelPackage.Literals.MODEL_ENTITY_LIST__TAGS_INITIALIZED, true);
    }

    public void setTagsInitialized(boolean newTagsInitialized) {
        eSet(ModelPackage.Literals.MODEL_ENTITY_LIST__TAGS_INITIALIZED, newTagsInitialized);
    }

    public EMap<String, String> getModelTag2InternalTag() {
        EMap<String, String> modelTag2InternalTag = getModelTag2InternalTagGen();
        if (!isModelTag2InternalTagInitialized()) {
            // Maps each entity's model tag to the key it is stored under in getList. After this,
            // every tag lookup in the class goes through this map.
            for (Entry<String, T> entry : getList()) {
                modelTag2InternalTag.put(entry.getValue().tag(), entry.getKey());
            }
            this.setModelTag2InternalTagInitialized(true);
        }
        return modelTag2InternalTag;
    }

    public EMap<String, String> getModelTag2InternalTagGen() {
        return (EMap<String, String>)eGet(ModelPackage.Literals.MODEL_ENTITY_LIST__MODEL_TAG2_INTERNAL_TAG, true);
    }

    public boolean isModelTag2InternalTagInitialized() {
        return (Boolean)eGet(ModelPackage.Literals.MODEL_ENTITY_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED, true);
    }

    public void setModelTag2InternalTagInitialized(boolean newModelTag2InternalTagInitialized) {
        eSet(ModelPackage.Literals.MODEL_ENTITY_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED, newModelTag2InternalTagInitialized);
    }

    public abstract EMap<String, T> getList();

    public T duplicate(final String oldTag, final String newTag) {
        T newObject;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        // With no client manager, or when this list is writable, the worker runs directly with no
        // history logging. Only the transactional branch below records the call.
        if (clientManager == null || clientManager.isWritable(this)) {
            newObject = doDuplicate(oldTag, newTag);
        } else {
            // The operation runs against the instance that modify passes in. The history record
            // names the outer instance together with the call's arguments.
            newObject = (T) clientManager
                .modify(
                        this,
                        new ClientManager.TransactionalOperation<ModelEntityListImpl<T>>() {
                            public Object execute(
                                    ModelEntityListImpl<T> modelEntityList) {
                                History history = modelEntityList.getModel().hist();
                                MethodCall mCall = null;
                                // The MethodCall is built before the worker runs, so it captures
                                // the arguments. The return value is attached after the worker
                                // finishes, and the record is logged only once the worker has
                                // succeeded.
                                if (history.shouldLog()) {
                                    mCall = new MethodCall(
                                        ModelEntityListImpl.this, "duplicate", oldTag, newTag); //$NON-NLS-1$
                                }
                                T newObject = modelEntityList.doDuplicate(oldTag, newTag);
                                if (history.shouldLog()) {
                                    mCall.setReturn(newObject);
                                    ((HistoryImpl) history).log(mCall);
                                }
                                return newObject;
                            }
                        });
        }
        return newObject;
    }

    public String[] tags() {
        return getXmeshScopeDot();
    }

    public boolean hasTag(String tag) {
        return containsTag(tag);
    }

    boolean containsTag(String tag) {
        // A tag counts as present only if it is in the tag map and its internal key is also still
        // a key of the entry map.
        String internalTag = getModelTag2InternalTag().get(tag);
        if (internalTag == null || !getList().containsKey(internalTag)) {
            return false;
        }
        return true;
    }

    public int size() {
        // Returns the number of entries in getList.
        return postLoadMigrateRecursive();
    }

    public void remove(final String tag) {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            removeByTag(tag);
        } else {
            clientManager
                .modify(
                        this,
                        new ClientManager.TransactionalOperation<ModelEntityListImpl<T>>() {
                            public Object execute(
                                    ModelEntityListImpl<T> modelEntityList) {
                                History history = modelEntityList.getModel().hist();
                                MethodCall mCall = null;
                                if (history.shouldLog()) {
                                    mCall = new MethodCall(
                                        ModelEntityListImpl.this, "remove", tag); //$NON-NLS-1$
                                }
                                modelEntityList.removeByTag(tag);
                                if (history.shouldLog()) {
                                    ((HistoryImpl) history).log(mCall);
                                }
                                return null;
                            }
                        });
        }
    }

    public String uniquetag(String baseName) {
        return makeUniqueTag(baseName);
    }

    public int index(String tag) {
        return indexOfTag(tag);
    }

    @Override
    public T get(String tag) {
        return doGet(tag);
    }

    public List<T> getActiveList() {
        return getHelpText();
    }

    public void clear() {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            doClear();
        } else {
            clientManager
                .modify(
                        this,
                        new ClientManager.TransactionalOperation<ModelEntityListImpl<T>>() {
                            public Object execute(
                                    ModelEntityListImpl<T> modelEntityList) {
                                History history = modelEntityList.getModel().hist();
                                MethodCall mCall = null;
                                if (history.shouldLog()) {
                                    mCall = new MethodCall(
                                        ModelEntityListImpl.this, "clear"); //$NON-NLS-1$
                                }
                                modelEntityList.doClear();
                                if (history.shouldLog()) {
                                    ((HistoryImpl) history).log(mCall);
                                }
                                return null;
                            }
                        });
        }
    }

    public T copy(final String oldTag, final String newParent) {
        T newObject;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            newObject = doCopy(oldTag, newParent);
        } else {
            newObject = (T) clientManager
                .modify(
                        this,
                        new ClientManager.TransactionalOperation<ModelEntityListImpl<T>>() {
                            public Object execute(
                                    ModelEntityListImpl<T> modelEntityList) {
                                History history = modelEntityList.getModel().hist();
                                MethodCall mCall = null;
                                if (history.shouldLog()) {
                                    mCall = new MethodCall(
                                        ModelEntityListImpl.this, "copy", oldTag, newParent); //$NON-NLS-1$
                                }
                                T newObject = modelEntityList.doCopy(oldTag, newParent);
                                if (history.shouldLog()) {
                                    mCall.setReturn(newObject);
                                    ((HistoryImpl) history).log(mCall);
                                }
                                return newObject;
                            }
                        });
        }
        return newObject;
    }

    public T copy(final String oldTag, final String newParent,
            final String name) {
        T newObject;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            newObject = doCopyWithName(oldTag, newParent, name);
        } else {
            newObject = (T) clientManager
                .modify(
                        this,
                        new ClientManager.TransactionalOperation<ModelEntityListImpl<T>>() {
                            public Object execute(
                                    ModelEntityListImpl<T> modelEntityList) {
                                History history = modelEntityList.getModel().hist();
                                MethodCall mCall = null;
                                if (history.shouldLog()) {
                                    mCall = new MethodCall(
                                        ModelEntityListImpl.this, "copy", oldTag, newParent, name); //$NON-NLS-1$
                                }
                                T newObject = modelEntityList.doCopyWithName(oldTag, newParent, name);
                                if (history.shouldLog()) {
                                    mCall.setReturn(newObject);
                                    ((HistoryImpl) history).log(mCall);
                                }
                                return newObject;
                            }
                        });
        }
        return newObject;
    }

    public T copyFromModel(final String tagInOtherModel,
            final String newParent, final String newTag) {
        T newObject;
        ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            newObject = doCopyFromModel(tagInOtherModel, newParent, newTag);
        } else {
            newObject = (T) clientManager
                .modify(
                        this,
                        new ClientManager.TransactionalOperation<ModelEntityListImpl<T>>() {
                            public Object execute(
                                    ModelEntityListImpl<T> modelEntityList) {
                                History history = modelEntityList.getModel().hist();
                                MethodCall mCall = null;
                                if (history.shouldLog()) {
                                    mCall = new MethodCall(
                                        ModelEntityListImpl.this, "copyFromModel", tagInOtherModel, newParent, newTag); //$NON-NLS-1$
                                }
                                T newObject = modelEntityList.doCopyFromModel(tagInOtherModel, newParent, newTag);
                                if (history.shouldLog()) {
                                    mCall.setReturn(newObject);
                                    ((HistoryImpl) history).log(mCall);
                                }
                                return newObject;
                            }
                        });
        }
        return newObject;
    }

    private class EntityIterator implements Iterator<T> {

        private final Iterator<Entry<String, T>> entries = getList()
            .iterator();

        public boolean hasNext() {
            return entries.hasNext();
        }

        public T next() {
            return entries.next().getValue();
        }

        public void remove() {
            entries.remove();
        }
    }

    List<T> getHelpText() {
        List<T> activeList = new ArrayList<T>(this.getList().size());
        for (T node : this) {
            if (node.isActive()) {
                activeList.add(node);
            }
        }
        return activeList;
    }

    String[] getXmeshScopeDot() {
        EMap<String, T> nonLocalNodes = getList();
        ArrayList<String> tags = new ArrayList<String>(nonLocalNodes.size());
        for (Entry<String, T> entry : nonLocalNodes) {
            tags.add(entry.getValue().tag());
        }
        String[] theTags = new String[tags.size()];
        theTags = tags.toArray(theTags);
        return theTags;
    }

    int postLoadMigrateRecursive() {
        return this.getList().size();
    }

    protected void removeByTag(String tag) {
        EMap<String, T> list = getList();
        EMap<String, String> modelTag2InternalTag = getModelTag2InternalTag();

        // The model tag is first translated to its internal key. An unknown tag finds no entity,
        // and the method then does nothing.
        String key = modelTag2InternalTag.get(tag);
        T obj = list.get(key);
        if (obj != null) {
            // Entities that report themselves non-removable are refused with an error naming the
            // entity and its tag. This happens before anything has been disposed.
            if (!obj.isRemovable()) {
                FlException ex = new FlException("Object_cannot_be_removed"); //$NON-NLS-1$
                ex.addParameterPair("Feature", obj.name() + " (" + tag + ")");
                throw ex;
            }
            // Dispose, child cleanup and cache upkeep are each attempted even if an earlier step
            // fails. Only the first RuntimeException is kept and rethrown at the end.
            RuntimeException exception = null;
            try {
                obj.dispose();
            } catch (RuntimeException e) {
                exception = e;
            }
            try {
                removeChildren(obj);
            } catch (RuntimeException e) {
                if (exception == null) {
                    exception = e;
                }
            }
            try {
                // Runs while the entry is still in the map, so recreateAllTags can rescan the
                // remaining tags while excluding this one by name.
                updateAllTagsOnRemove(tag);
                getAllNames().removeKey(obj.name());
                list.removeKey(key);
                modelTag2InternalTag.removeKey(tag);
            } catch (RuntimeException e) {
                if (exception == null) {
                    exception = e;
                }
            }
            if (exception != null) {
                throw exception;
            }
        }
    }
    
    /**
     * Visits the contents of obj. For each nested entity list, it first recurses into every
     * entry's own contents, then empties that list's map unless findContainingModel returns true.
     * Failures are gathered so that every branch is visited, and the first one is rethrown.
     */
    private void removeChildren(ModelEntity obj) {
        EList<EObject> children = obj.eContents();
        RuntimeException exception = null;
        for (EObject eChild : children) {
            if (eChild instanceof ModelEntityListImpl<?>) {
                ModelEntityListImpl<?> entityList = (ModelEntityListImpl<?>)eChild;
                for (Object child : entityList) {
                    try {
                        entityList.removeChildren((ModelEntity)child);
                    } catch (RuntimeException e) {
                        if (exception == null) {
                            exception = e;
                        }
                    }
                }
                if (!entityList.findContainingModel()) {
                    // Nested lists drop their own entries unless they keep them.
                    try {
                        entityList.getList().clear();
                    } catch (RuntimeException e) {
                        if (exception == null) {
                            exception = e;
                        }
                    }
                }
            }
        }
        if (exception != null) {
            throw exception;
        }
    }

    public String makeInternalTag(String tag) {
        EMap<String, String> m = getModelTag2InternalTag();
        String newInternalTag = tag;
        EMap<String, T> list = getList();
        // The model tag itself becomes the internal key when that key is free. Otherwise a key of
        // the form "o" plus a number is chosen, starting at the current size and counting up until
        // it is free. For example, with size 3 and "o3" taken, the key is "o4".
        if (list.containsKey(newInternalTag)) {
            int sz = this.size();
            /* is this really the best we can do? */
            while (list.containsKey("o" + sz)) {
                sz++;
            }
            newInternalTag = "o" + sz;
        }
        // Records the mapping from model tag to internal key, so later lookups by the model tag
        // find the entry.
        m.put(tag, newInternalTag);
        return newInternalTag;
    }

    String makeUniqueTag(String baseName) {
        int index = 1;
        String name = baseName;
        // For a base name ending in a digit, the cache is bypassed, and tags that start with the
        // whole base name are scanned for a numeric suffix. For "Beam2" with tags "Beam2" and
        // "Beam25", the scan finds 5 and gives "Beam26". With neither tag present it gives
        // "Beam21". The length check keeps an empty base name out of charAt.
        if (name.length() > 0 && CharMethods.isDigitChar(name.charAt(name.length() - 1))) {
            index = recreateAllTags(name, null, false);
        } else {
            // Uses the cached highest suffix when that tag still exists. For example, with Beam→3
            // and "Beam3" present, the result is "Beam4". If "Beam3" is gone, the prefix is
            // rescanned and the cache rewritten.
            Integer oldIndex = getAllTags().get(name);
            if (oldIndex != null) {
                String pullTag = name + oldIndex;
                if (hasTag(pullTag)) {
                    index = oldIndex + 1;
                } else {
                    index = recreateAllTags(name, null, true);
                }
            }
            // The candidate is checked again, because the cache can lag behind the entries. If the
            // candidate is taken, a full rescan supplies the next free index.
            String checkTag = name + index;
            if (hasTag(checkTag)) {
                index = recreateAllTags(name, null, true);
            }
        }
        name = name + index;
        return name;
    }

    public int recreateAllTags(String key, String tagToBeDeleted,
                               boolean updateHashMap) {
        // Finds the largest integer suffix among tags that start with key and are longer than it,
        // skipping tagToBeDeleted. The result starts at -1, meaning none was found.
        int index = -1;
        int length = key.length();
        int tmpIndex;
        for (ModelEntity entity : getList().values()) {
            String entityTag = entity.tag();
            if (entityTag.length() > length && entityTag.startsWith(key, 0)
                && !entityTag.equals(tagToBeDeleted)) {
                // The suffix is whatever follows the key. Suffixes that do not parse as an int,
                // such as "b2" after "Beam", are skipped.
                String suffix = entityTag.substring(key.length());
                try {
                    tmpIndex = Integer.parseInt(suffix);
                    index = Math.max(index, tmpIndex);
                } catch (NumberFormatException e) {
                    continue;
                }
            }
        }
        // When asked, the cache is brought into line with the scan: the prefix's entry is set to
        // the maximum found, or removed when nothing matched.
        if (updateHashMap) {
            if (index >= 0) {
                getAllTags().put(key, index);
            } else {
                getAllTags().removeKey(key);
            }
        }
        if (index < 0) {
            index = 0;
        }
        // Returns the next index to use. The result is 1 when no numbered tag exists, otherwise
        // the maximum plus one; "Beam4" and "Beam9" give 10.
        return index + 1;
    }

    public void updateAllTags(String tag) {
        // Raises the cached maximum for the tag's prefix when the new suffix is higher, and leaves
        // it unchanged otherwise. Tags that do not match the pattern, or whose digits overflow an
        // int, are ignored.
        Matcher m = tagSuffixPattern.matcher(tag);
        if (m.matches()) {
            String key = m.group(1);
            String indexString = m.group(2);
            try {
                int index = Integer.parseInt(indexString);
                EMap<String, Integer> allTags = getAllTags();
                Integer oldIndex = allTags.get(key);
                if (oldIndex == null || index > oldIndex) {
                    allTags.put(key, index);
                }
            } catch (NumberFormatException e) {
                // Ignore
            }
        }
    }

    /**
     * A rescan is needed only when the removed tag held the cached maximum for its prefix.
     * Removing "Beam3" while the cache holds Beam→7 changes nothing. Removing "Beam7" rescans the
     * other tags and stores the new maximum, or drops the prefix.
     */
    public void updateAllTagsOnRemove(String tag) {
        Matcher m = tagSuffixPattern.matcher(tag);
        if (m.matches()) {
            String key = m.group(1);
            String indexString = m.group(2);
            Integer oldIndex = getAllTags().get(key);
            if (oldIndex != null) {
                try {
                    int index = Integer.parseInt(indexString);
                    if (index == oldIndex) {
                        recreateAllTags(key, tag, true);
                    }
                } catch (NumberFormatException e) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Dispose is called during the first walk over the entries, but nothing is deleted from the
     * map until that walk ends. No exceptions are caught here, so a failure stops the clear before
     * any entry leaves the map.
     */
    public void doClear() {
        List<Entry<String, T>> removedNodes = new ArrayList<Entry<String, T>>();
        boolean allRemovable = true;
        for (Entry<String, T> entry : getList()) {
            if (entry.getValue().isRemovable()) {
                removedNodes.add(entry);
                entry.getValue().dispose();
            } else {
                allRemovable = false;
            }
        }
        // Nested lists of the disposed entities are emptied only after every removable entry has
        // been disposed.
        for (Entry<String, T> entry : removedNodes) {
            removeChildren(entry.getValue());
        }
        // When some entries must stay, only the removed ones are dropped, one at a time, from the
        // name, tag-map and suffix caches. The suffix cache is rescanned while the entries are
        // still in the map, and the entries are deleted afterwards.
        if (!allRemovable) {
            EMap<String, String> allNames = this.getAllNames();
            EMap<String, String> modelTag2InternalTag = this
                .getModelTag2InternalTag();
            for (Entry<String, T> entry : removedNodes) {
                allNames.removeKey(entry.getValue().name());
                modelTag2InternalTag.removeKey(entry.getValue().tag());
                updateAllTagsOnRemove(entry.getValue().tag());
            }
            getList().removeAll(removedNodes);
        } else {
            // When every entry was removable, all three caches and the map are emptied outright,
            // with no per-entry rescans.
            getAllTags().clear();
            getAllNames().clear();
            this.getModelTag2InternalTag().clear();
            getList().clear();
        }
    }

    /**
     * Controls whether removeChildren empties this list when it sits below a removed entity.
     * Returning false here means the list is emptied unless a subclass overrides this.
     */
    protected boolean findContainingModel() {
        return false;
    }

    /**
     * Activating or deactivating the list passes the value on only to entries that allow
     * deactivation. The list's own state is not changed.
     */
    @Override
    ModelEntity setActive(boolean value) {
        for (ModelEntity child : this) {
            if (child.isDeactivatable()) {
                child.active(value);
            }
        }
        return this;
    }

    @Override
    final boolean checkRetagable() {
        return false;
    }

    @Override
    final boolean checkDeactivatable() {
        return false;
    }

    @Override
    boolean isEffectivelyActive() {
        return true;
    }

    /**
     * Returns -1 for a tag with no internal key. Otherwise it returns the position of that key in
     * the entry map, which is the order that tags and iteration use.
     */
    int indexOfTag(String tag) {
        String key = this.getModelTag2InternalTag().get(tag);
        if (key == null) {
            return -1;
        }
        return this.getList().indexOfKey(key);
    }

    @Override
    protected final boolean checkRemovable() {
        return false;
    }

    /**
     * Collects element syntax from every contained object, unwrapped through ModelValidator, and
     * not only from the entries of getList. The results are concatenated in content order.
     */
    @Override
    public List<String> toElementSyntax() {
        List<String> result = new ArrayList<String>();
        for (EObject eNode : eContents()) {
            Object node = ModelValidator.unwrap(eNode);
            if (node instanceof ModelEntityImpl) {
                ModelEntityImpl node2 = (ModelEntityImpl)node;
                result.addAll(node2.toElementSyntax());
            }
        }
        return result;
    }

    /**
     * An unknown tag, or a tag whose internal key is no longer in the map, produces a
     * ModelEntityListException that carries the tag.
     */
    @Override
    T doGet(String tag) {
        String key = getModelTag2InternalTag().get(tag);
        ModelEntity entity = getList().get(key);
        if (entity == null) {
            throw new ModelEntityListException("There_is_no_feature_tagged_X#" + tag);
        }
        @SuppressWarnings("unchecked")
        T v = (T) entity;
        return v;
    }

    public Iterator<T> iterator() {
        return new EntityIterator();
    }

    /**
     * Throws an FlException with a Name parameter when the tag is already present, as decided by
     * hasTag.
     */
    protected void checkTagIsFree(final String name) {
        if (hasTag(name)) {
            FlException exception = new FlException("An_object_with_the_given_name_already_exists"); //$NON-NLS-1$
            exception.addParameterPair("Name", name); //$NON-NLS-1$
            throw exception;
        }
    }

    /**
     * This method specifies the prefix used for autogenerated names.
     */
    @Override
    protected String doGetDefaultName() {
        return "List"; //$NON-NLS-1$
    }

    /**
     * This method is unsupported for ModelEntityLists.
     */
    @Override
    protected ModelEntity setModelNode2(String value) {
        throw new FlException("Unsupported_operation"); //$NON-NLS-1$
    }

    /**
     * Appends the parent's text, then a line listing the child tags separated by commas. A newline
     * separates the two only when the parent's text is non-empty.
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());

        String childListString = ""; //$NON-NLS-1$
        for (String tag : getXmeshScopeDot()) {
            if (childListString == "") { //$NON-NLS-1$
                childListString = tag;
            } else {
                childListString += ", " + tag; //$NON-NLS-1$
            }
        }
        if (!childListString.equals("")) { //$NON-NLS-1$
            if (buf.length() != 0) {
                buf.append("\n"); //$NON-NLS-1$
            }
            buf.append("Child nodes: ").append(childListString); //$NON-NLS-1$
        }
        return buf.toString();
    }

    @Override
    protected ModelEntity resetAuthorRecursive(String oldAuthor) {
        super.resetAuthorRecursive(oldAuthor);
        // The parent's reset runs first, then the reset is passed on to every entry that is a
        // ModelEntityImpl.
        for (ModelEntity child : this) {
            if (child instanceof ModelEntityImpl) {
                ModelEntityImpl child2 = (ModelEntityImpl)child;
                child2.resetAuthorRecursive(oldAuthor);
            }
        }
        return this;
    }

    /**
     * Unsupported here. The public duplicate and copy methods reach these workers, so a list that
     * needs those methods must override them.
     */
    protected T doDuplicate(String oldTag, String newTag) {
        throw new FlException("Unsupported_operation"); //$NON-NLS-1$
    }

    protected T doCopy(String oldTag, String newParent) {
        throw new FlException("Unsupported_operation"); //$NON-NLS-1$
    }

    protected T doCopyWithName(String oldTag, String newParent, String name) {
        throw new FlException("Unsupported_operation"); //$NON-NLS-1$
    }

    protected T doCopyFromModel(String tagInOtherModel, String newParent,
            String newTag) {
        throw new FlException("Unsupported_operation"); //$NON-NLS-1$
    }

    // Moves the entity with the given tag to the clamped target position.
    protected void moveEntity(String tag, int target, String type) {
        // For example, with four entries a target of 9 becomes 3 and a target of -2 becomes 0. The
        // move then uses the tag's current position from index.
        if (target < 0) {
            target = 0;
        }
        EMap<String, T> list = getList();
        if (target >= list.size()) {
            target = list.size() - 1;
        }
        getEntityByTag(this, tag, type);
        list.move(target, index(tag));
    }
}
