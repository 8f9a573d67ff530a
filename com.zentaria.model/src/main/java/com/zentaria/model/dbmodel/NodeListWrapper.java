/*
 * Presents a list of nodes as a read-only list of the model entities attached to them, fetching
 * each node's object entity on every access instead of storing entities. Lookups such as contains
 * and indexOf work the other way: they turn the argument into its node and search the node list.
 * Every mutating method, including those on the iterators, throws UnsupportedOperationException,
 * and subList returns another wrapper over the node sublist.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class NodeListWrapper<T extends PrimitiveModelEntity> implements List<T> {
    /**
     * Kept as given, not copied, so changes made to this node list through other references show
     * up in the wrapper.
     */
    private final List<Node> nodes;

    public NodeListWrapper(List<Node> nodes) {
        this.nodes = nodes;
    }

    @Override
    public boolean add(T o) {
        throw new UnsupportedOperationException();
    }

    /**
     * Casts the argument to PrimitiveModelEntity, so contains, indexOf, lastIndexOf and
     * containsAll throw NullPointerException for null and ClassCastException for any other kind of
     * object.
     */
    private static Object nodeOf(Object entity) {
        return ((PrimitiveModelEntity)entity).getNode();
    }

    @Override
    public void add(int index, T element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(Object o) {
        return this.nodes.contains(nodeOf(o));
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        // Returns true once the iterator is exhausted and false at the first element that is not
        // contained, so an empty collection gives true. Each element goes through contains and
        // therefore through nodeOf.
        Iterator iterator = c.iterator();

        Object element;
        do {
            if(!iterator.hasNext()) {
                return true;
            }

            element = iterator.next();
        } while(this.contains(element));

        return false;
    }

    @Override
    public T get(int index) {
        // The cast to T is unchecked, so an entity of another type fails only where the caller
        // uses it as T.
        return (T) nodes.get(index).getObjectEntity();
    }

    @Override
    public int indexOf(Object o) {
        return this.nodes.indexOf(nodeOf(o));
    }

    @Override
    public boolean isEmpty() {
        return this.nodes.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            final Iterator<Node> nodeIterator;

            {
                // The instance initializer binds the iterator to the node list when it is created;
                // next maps each node to its entity.
                this.nodeIterator = NodeListWrapper.this.nodes.iterator();
            }

            @Override
            public boolean hasNext() {
                return this.nodeIterator.hasNext();
            }

            public T nextEntity() {
                return (T) nodeIterator.next().getObjectEntity();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public T next() {
                return nextEntity();
            }
        };
    }

    @Override
    public int lastIndexOf(Object o) {
        return this.nodes.lastIndexOf(nodeOf(o));
    }

    @Override
    public ListIterator<T> listIterator() {
        return this.listIterator(0);
    }

    @Override
    public ListIterator<T> listIterator(final int i) {
        return new ListIterator<T>() {
            ListIterator<Node> nodeIterator;

            {
               // Starts the node iterator at index i, so index bounds and nextIndex or
               // previousIndex values are those of the underlying node list.
               this.nodeIterator = NodeListWrapper.this.nodes.listIterator(i);
            }

            // add routes here and throws, which keeps the iterator read-only like the list.
            public void addEntity(T element) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean hasNext() {
                return this.nodeIterator.hasNext();
            }

            @Override
            public boolean hasPrevious() {
                return this.nodeIterator.hasPrevious();
            }

            public T nextEntity() {
                return (T) nodeIterator.next().getObjectEntity();
            }

            @Override
            public int nextIndex() {
                return this.nodeIterator.nextIndex();
            }

            public T previousEntity() {
                return (T) nodeIterator.previous().getObjectEntity();
            }

            @Override
            public int previousIndex() {
                return this.nodeIterator.previousIndex();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            // set routes here and throws, for the same reason as addEntity.
            public void setEntity(T element) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void set(T element) {
                setEntity(element);
            }

            @Override
            public T next() {
                return nextEntity();
            }

            @Override
            public T previous() {
                return previousEntity();
            }

            @Override
            public void add(T element) {
                addEntity(element);
            }
        };
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public T set(int index, T element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return this.nodes.size();
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        // The result wraps the node list's own subList view instead of copying entities.
        return new NodeListWrapper<>(this.nodes.subList(fromIndex, toIndex));
    }

    @Override
    public Object[] toArray() {
        // Builds a PrimitiveModelEntity array, so the runtime type of the result is that array
        // class, not Object[].
        PrimitiveModelEntity[] entities = new PrimitiveModelEntity[this.nodes.size()];
        int index = 0;
        Iterator iterator = this.nodes.iterator();

        while(iterator.hasNext()) {
            Node node = (Node)iterator.next();
            entities[index++] = node.getObjectEntity();
        }

        return entities;
    }

    @Override
    public <T> T[] toArray(T[] array) {
        // A new array with the same component type is created whenever the length differs from the
        // size, so a longer array is replaced instead of being filled in place. An entity that is
        // not assignable to that component type throws ArrayStoreException.
        if(array.length != this.nodes.size()) {
            Class componentType = array.getClass().getComponentType();
            array = (T[]) Array.newInstance(componentType, this.nodes.size());
        }

        int index = 0;
        Iterator iterator = this.nodes.iterator();

        while(iterator.hasNext()) {
            Node node = (Node)iterator.next();
            array[index++] = (T) node.getObjectEntity();
        }

        return array;
    }

    @Override
    public String toString() {
        // Shows the nodes' own string forms, not those of the entities.
        return this.nodes.toString();
    }
}
