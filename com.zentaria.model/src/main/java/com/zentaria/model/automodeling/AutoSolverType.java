/*
 * Kinds of solver suggestion, each with a fixed priority that comparePriorityTo compares by
 * subtraction.
 */
package com.zentaria.model.automodeling;

public enum AutoSolverType {
    Physics(0),
    WeakCoupling(1),
    StrongCoupling(2);

    private final int priority;

    private AutoSolverType(int priority) {
        this.priority = priority;
    }

    public int comparePriorityTo(AutoSolverType other) {
        // Example: Physics against StrongCoupling gives 0 - 2 = -2.
        return this.priority - other.priority;
    }

    public static boolean isCoupling(AutoSolverType e) {
        return StrongCoupling.equals(e) || WeakCoupling.equals(e);
    }
}
