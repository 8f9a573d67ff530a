/*
 * Keeps named items in insertion order with at most one per name. A map gives each name's slot in
 * the backing list; removal nulls the slot and drops the name, and the iterator skips null slots.
 * size counts live items, not slots.
 */
package com.zentaria.model.simulation.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UniqueList<T extends NamedComponent>
{
    /**
     * The position always rests on a non-null slot or at the end, since skipNulls runs after
     * construction and after each step.
     */
    private static class UniqueListIterator<T extends NamedComponent>
        implements Iterator
    {
        private ArrayList<T> components;
        private int i;

        public UniqueListIterator(ArrayList<T> components)
        {
            this.components = components;
            i = 0;
            skipNulls();
        }

        private void skipNulls()
        {
            while ((i < components.size()) && (components.get(i) == null))
            {
                i++;
            }
        }

        public boolean hasNext()
        {
            return i < components.size() ? true : false;
        }

        public T nextComponent()
        {
            NamedComponent component = (NamedComponent) components.get(i);
            i++;
            skipNulls();
            return (T) component;
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        public Object next()
        {
            return nextComponent();
        }
    }

    private int size = 0;
    private ArrayList<T> components;
    private HashMap<String, Integer> positions;

    public UniqueList()
    {
        components = new ArrayList<>();
        positions = new HashMap<>();
    }

    public int size()
    {
        return size;
    }

    /**
     * An existing name replaces the item in its slot, keeping position and size; a new name,
     * including one removed earlier, gets a new slot at the end.
     */
    public void add(T component)
    {
        String key = component.getName();
        Integer i = positions.get(key);
        if (i == null)
        {
            Integer j = components.size();
            components.add(component);
            positions.put(key, j);
            size++;
        }
        else
        {
            components.set(i, component);
        }
    }

    /**
     * Unknown keys are ignored; removed slots stay null and are never reused.
     */
    public void remove(String key)
    {
        Integer i = positions.get(key);
        if (i != null)
        {
            components.set(i, null);
            positions.remove(key);
            size--;
        }
    }

    public T get(String key)
    {
        Integer i = positions.get(key);
        if (i == null)
        {
            return null;
        }
        else
        {
            return components.get(i);
        }
    }

    public Iterator<T> iterator()
    {
        return new UniqueListIterator(components);
    }
}
