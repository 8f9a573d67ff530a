/*
 * Base rules deciding which copy, paste, move and drop actions a tree node allows. Every menu
 * query returns false here, so subclasses enable only what they support. addPasteMenuItem reads
 * the shared EntityClipBoard and defers to canPaste, as both drop checks do by default. The move
 * helpers scan the container list for a same-parent neighbour, and the tree helpers ask the root
 * adapter factory for an ITreeItemContentProvider.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.edit.util.EntityClipBoard;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class CopyPasteDragAndDropInfo {

    private final ComposeableAdapterFactory adapterFactory;

    public CopyPasteDragAndDropInfo(AdapterFactory adapterFactory) {
        // The argument must be a ComposeableAdapterFactory, or this cast throws
        // ClassCastException. Keeping the root lets adapt reach providers anywhere in the
        // composition.
        this.adapterFactory = ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory();
    }

    public boolean addMoveUpMenuItem(Object object) {
        return false;
    }

    public boolean addMoveDownMenuItem(Object object) {
        return false;
    }

    public boolean addDuplicateMenuItem(Object object) {
        return false;
    }

    public boolean addCopyMenuItem(Object object) {
        return false;
    }

    public final boolean addPasteMenuItem(Object object) {
        EntityClipBoard clipboard = EntityClipBoard.getInstance();
        ModelEntity entity = clipboard.getEntity();
        // Paste is offered only when the clipboard holds an entity that is still in the model and
        // canPaste accepts it for this target.
        if (entity == null || !entity.isInModel() || !canPaste(object, entity))
            return false;
        return true;
    }

    public boolean canPaste(Object object, ModelEntity entity) {
        return false;
    }

    public boolean canDropAndCopy(Object object, ModelEntity entity, Object expandedTo) {
        return canPaste(object, entity);
    }

    public boolean canDropAndMove(Object object, ModelEntity entity, Object expandedTo) {
        return canPaste(object, entity);
    }

    public ModelEntityList<?> getListToPasteTo(Object object, ModelEntity entity) {
        throw new IllegalStateException("Can't find list to paste to.");
    }

    public String getCopyTag(ModelEntity entity) {
        throw new IllegalStateException("Can't derive copy tag.");
    }

    public String getPasteModelContext(Object entity) {
        return null;
    }

    protected <T extends ModelEntity> boolean canMoveUp(T feature) {
        ModelEntityList<T> list = (ModelEntityList<T>) feature.getContainer();
        // Scans from index 0 up to, but not including, the feature's own index. For example, a
        // feature at index 3 checks entries 0 to 2.
        return hasSameParentInRange(feature, list, 0, list.index(feature.tag()));
    }

    protected <T extends ModelEntity> boolean canMoveDown(T feature) {
        ModelEntityList<T> list = (ModelEntityList<T>) feature.getContainer();
        // Scans the entries after the feature. For example, a feature at index 3 in a list of 5
        // checks only entry 4.
        return hasSameParentInRange(feature, list, list.index(feature.tag()) + 1, list.size());
    }

    private <T extends ModelEntity> boolean hasSameParentInRange(T feature, ModelEntityList<T> list, int start, int end) {
        ModelNode parent = feature.getParentModel();
        EMap<String, T> eList = list.getList();
        for (int i = start; i < end; ++i)
            if (eList.get(i).getValue().getParentModel() == parent)
                return true;
        return false;
    }

    protected Object getTreeParent(Object object) {
        return ((ITreeItemContentProvider) adapterFactory.adapt(object, ITreeItemContentProvider.class)).getParent(object);
    }

    protected Collection<?> getTreeChildren(Object object) {
        return ((ITreeItemContentProvider) adapterFactory.adapt(object, ITreeItemContentProvider.class)).getChildren(object);
    }

    protected Object getTreeSibling(Object object, Object sibling) {
        Collection<?> children = getTreeChildren(object);
        // With no sibling given, the first child is returned, or null when there are no children.
        if (sibling == null)
            return children.size() > 0 ? children.iterator().next() : null;

        // Otherwise the child right after the sibling is returned, or null when the sibling is
        // last or absent.
        boolean isSibling = false;
        Object result = null;
        for (Object next : children) {
            if (isSibling) {
                result = next;
                break;
            }
            if (next == sibling) {
                isSibling = true;
            }
        }
        return result;
    }
}
