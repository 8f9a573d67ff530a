/*
 * Immutable record of one list change: its TYPE, the objects before and after, and the positions
 * before and after, each set once in the constructor.
 */
package com.zentaria.model.data.events;

public final class ListEvent<T> {
    public static enum TYPE {
        ADD, REMOVE, SET, MOVE, CLEAR, REORDER;
    }

    final T newObject, oldObject;
    final int newPosition, oldPosition;
    final ListEvent.TYPE type;

    /**
     * Note the argument order: the new object comes before the old one, and the new position
     * before the old position.
     */
    public ListEvent(ListEvent.TYPE type, T newObject, T oldObject, int newPosition, int oldPosition) {
        this.newObject = newObject;
        this.oldObject = oldObject;
        this.newPosition = newPosition;
        this.oldPosition = oldPosition;
        this.type = type;
    }

    public ListEvent.TYPE getType() {
        return this.type;
    }

    public T getOldObject() {
        return this.oldObject;
    }

    public T getNewObject() {
        return this.newObject;
    }

    public int getNewPosition() {
        return this.newPosition;
    }

    public int getOldPosition() {
        return this.oldPosition;
    }

}
