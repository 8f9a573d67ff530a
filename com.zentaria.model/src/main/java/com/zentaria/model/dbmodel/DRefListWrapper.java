/*
 * Presents a list of DReference values as a List of model entities without storing entities
 * itself. Every read resolves a reference to its Node and returns that node's object entity, and
 * every write turns an entity into a reference built from its node's root and the node. Lookups
 * such as contains, indexOf, lastIndexOf and remove(Object) build a fresh reference and search the
 * backing list with it, so they depend on how DReference compares for equality. Ordering calls are
 * passed on only when the backing list is itself Orderable; otherwise they throw
 * UnsupportedOperationException. Iterators, list iterators and subList wrap views of the same
 * backing list, so changes through them reach it directly.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.Orderable;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Wraps a list from DReference into a list of the
 * equivalent ModelEntity instances.
 */
public class DRefListWrapper<T extends PrimitiveModelEntity> 
    implements List<T>, Orderable<T> {

    /**
     * Assigned directly from the constructor argument, so this wrapper and whoever supplied the
     * list see each other's changes.
     */
    private final List<DReference> references;

    public DRefListWrapper(List<DReference> references) {
        this.references = references;
    }

    /**
     * A null entity fails here with NullPointerException at getNode(), so add, contains, indexOf
     * and the other entity-taking methods cannot accept null.
     */
    private static <T extends PrimitiveModelEntity> DReference toReference(T obj) {
        Node n = obj.getNode();
        return new DReference(n.getRoot(), n);
    }


    @Override
    public int move(int position, T obj) {
        if (references instanceof Orderable) {
            // The entity's current index is found first and passed as the second argument of the
            // backing list's move. If the entity is absent, nothing moves and -1 is returned.
            // Otherwise the returned value is this old index, not the position it was moved to.
            int i = indexOf(obj);
            if (i != -1) ((Orderable) references).move(position, i);
            return i;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public T move(int position, int offset) {
        if (references instanceof Orderable) {
            // The backing list hands back the moved element as a DReference. If it does not
            // resolve to a node, the result is null rather than an exception.
            Node n = ((DReference) ((Orderable) references).move(position, offset)).resolve();
            return n != null ? (T) n.getObjectEntity() : null;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public int[] reorder(int[] offsets) {
        if (references instanceof Orderable) {
            // The offsets and the result pass through unchanged; the wrapper does no index
            // translation of its own.
            return ((Orderable) references).reorder(offsets);
        } else {
            throw new UnsupportedOperationException();
        }

    }


    @Override
    public boolean add(T o) {
        return references.add(toReference(o));
    }

    @Override
    public void add(int index, T element) {
        references.add(index, toReference(element));
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        // Each element goes through add(T). The result is therefore true whenever the input is
        // non-empty, whatever each add returned. An element that fails to convert leaves the
        // earlier ones already added.
        for (T o : c) {
            add(o);
        }
        return !c.isEmpty();
    }

    @Override
    public boolean addAll(int i, Collection<? extends T> cln) {
        for (T o : cln) {
            // The index advances after each insert so the elements keep the collection's order.
            // For example, inserting [a, b] at 2 puts a at 2 and b at 3.
            add(i++, o);
        }
        return !cln.isEmpty();
    }

    @Override
    public void clear() {
        references.clear();
    }

    @Override
    public boolean contains(Object o) {
        // The argument is cast to PrimitiveModelEntity, so a non-entity argument throws
        // ClassCastException instead of returning false.
        return references.contains(toReference((PrimitiveModelEntity) o));
    }

    @Override
    public boolean containsAll(Collection<?> cln) {
        for (Object o : cln) {
            if (!contains(o)) return false;
        }
        return true;
    }

    @Override
    public T get(int index) {
        // The stored reference is resolved on every call. The entity returned is whatever object
        // entity the node holds at that moment.
        return (T) references.get(index).resolve().getObjectEntity();
    }

    @Override
    public int indexOf(Object o) {
        return references.indexOf(toReference((PrimitiveModelEntity) o));
    }

    @Override
    public boolean isEmpty() {
        return references.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {

        return new Iterator<T>() {

            // This field hides the outer list of the same name, so inside this iterator the name
            // means the underlying reference iterator. remove() removes from the backing list.
            final Iterator<DReference> references =
                DRefListWrapper.this.references.iterator();

            @Override
            public boolean hasNext() { return references.hasNext(); }

            public T nextEntity() {
                return (T) references.next().resolve().getObjectEntity();
            }

            @Override
            public void remove() { references.remove(); }

            @Override
            public T next() {
                return this.nextEntity();
            }
        };
    }

    @Override
    public int lastIndexOf(Object o) {
        return references.lastIndexOf(toReference((PrimitiveModelEntity) o));
    }

    @Override
    public ListIterator<T> listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<T> listIterator(final int i) {

        return new ListIterator<T>() {

            // Positioned at i on the backing list. The same hiding of the outer name applies, and
            // every mutator here converts entities with toReference before writing.
            ListIterator<DReference> references =
                DRefListWrapper.this.references.listIterator(i);

            public void addEntity(T o) {
                references.add(toReference(o));
            }

            @Override
            public boolean hasNext() { return references.hasNext(); }

            @Override
            public boolean hasPrevious() {
                return references.hasPrevious();
            }

            public T nextEntity() {
                return (T) references.next().resolve().getObjectEntity();
            }

            @Override
            public int nextIndex() {
                return references.nextIndex();
            }

            public T previousEntity() {
                return (T) references.previous().resolve().getObjectEntity();
            }

            @Override
            public int previousIndex() {
                return references.previousIndex();
            }

            @Override
            public void remove() {
                references.remove();
            }

            public void setEntity(T o) {
                references.set(toReference(o));
            }

            @Override
            public void set(T o) {
                this.setEntity(o);
            }
            
            @Override
            public T next() {
                return this.nextEntity();
            }
            
            @Override
            public T previous() {
                return this.previousEntity();
            }

            @Override
            public void add(T o) {
                this.addEntity(o);
            }

        };
    }

    @Override
    public boolean remove(Object o) {
        return references.remove(toReference((PrimitiveModelEntity) o));
    }

    @Override
    public T remove(int i) {
        return (T) references.remove(i).resolve().getObjectEntity();
    }

    @Override
    public boolean removeAll(Collection<?> cln) {
        boolean b = false;
        // The loop walks from the end so that removing index i does not shift the indices still to
        // be visited. For a size of 3, it checks 2, 1, then 0.
        for (int i = references.size() - 1; i >= 0; --i) {
            // Elements are resolved through get(i) and matched with cln.contains. Matching
            // therefore uses the collection's equality on entities, not reference equality.
            if (cln.contains(this.get(i))) {
                references.remove(i);
                b = true;
            }
        }
        return b;
    }

    @Override
    public boolean retainAll(Collection<?> cln) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public T set(int i, T t) {
        return (T) references.set(i, toReference(t)).resolve().getObjectEntity();
    }

    @Override
    public int size() {
        return references.size();
    }

    @Override
    public List<T> subList(int i, int i1) {
        // This wraps the backing list's own subList view, so changes through it affect the parent
        // list.
        return new DRefListWrapper<>(references.subList(i, i1));
    }

    @Override
    public Object[] toArray() {
        // The array's runtime type is PrimitiveModelEntity[], and the cast to T[] is unchecked.
        T[] ret = (T[]) new PrimitiveModelEntity[references.size()];
        int i = 0;
        for (DReference r : references) {
           ret[i++] = (T) r.resolve().getObjectEntity();
        }
        return ret;
    }

    /**
     * The method's own T hides the class's T. Elements are stored through an unchecked cast, so a
     * component type that cannot hold the entities fails with ArrayStoreException.
     */
    @Override
    public <T> T[] toArray(T[] array) {
        // A new array is allocated whenever the length differs from the size, larger or smaller.
        // The given array is filled and returned only when its length matches exactly.
        if (array.length != references.size()) {
           array = (T[]) 
               Array.newInstance(array.getClass().getComponentType(), references.size());
        }
        int i = 0;
        for (DReference r : references) {
           array[i++] = (T) r.resolve().getObjectEntity();
        }
        return array;
    }
    
    @Override
    public String toString() {
        // Prints the references, not the resolved entities.
        return references.toString();
    }
    
}
