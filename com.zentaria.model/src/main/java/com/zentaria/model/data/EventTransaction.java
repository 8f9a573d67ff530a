/*
 * Undo record for a named event: applying it sends one event of an inverse pair to the node at the
 * stored path, flagged as undoing, and returns the record that reverses it.
 */
package com.zentaria.model.data;

import com.zentaria.model.data.events.NAMED_EVENT;

public class EventTransaction extends MicroTransaction {

    final NAMED_EVENT event;
    final NAMED_EVENT inverseEvent;
    final Object firstArg;
    final Object secondArg;
    final String[] args;

    public EventTransaction(int[] path, NAMED_EVENT inverseEvent, NAMED_EVENT event, String[] args, Object firstArg,
            Object secondArg) {
        super(path);
        this.event = event;
        this.inverseEvent = inverseEvent;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.args = args;
    }

    @Override
    MicroTransaction apply(Root root) {
        Node subject = root.resolve(path);
        // The arguments are sent swapped, so an event first sent with (a, b) has its inverse sent
        // with (b, a) on undo, and redo swaps them back.
        root.eventManager.dispatchNamedEvent(subject, event, true, secondArg, firstArg, args);

        // The inverse is the same kind of transaction with the events swapped and the arguments permuted.
        return new EventTransaction(path, event, inverseEvent, args, secondArg, firstArg);
    }

    @Override
    public String toString() {
        String s = event.toString();
        if (firstArg != null) {
            s += "(" + firstArg;
            if (secondArg != null) {
                s += ", " + secondArg;
            }
            s += ")";
        }
        return s;
    }

    @Override
    protected boolean canMerge() {
        // For a freshly recorded transaction, inverseEvent holds the event originally sent, so
        // that event's changeOrder flag decides merging.
        return inverseEvent.changeOrder();
    }
}
