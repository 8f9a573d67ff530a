package com.zentaria.applapi.util.design;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;

/**
 * Collects the variables of a design's feature: the inputs it declares, the variables it defines,
 * its dependent fields, and from these the names declared but not defined (undefined), defined but
 * not declared (undeclared), and the inputs that activate others.
 */
public abstract class VariableCollector implements InputOutputContainer {

    protected ArrayList<Entry> declarations = new ArrayList<Entry>();
    protected ArrayList<Entry> definitions = new ArrayList<Entry>();
    protected ArrayList<DependentField> dependentFields = new ArrayList<DependentField>();
    protected ArrayList<Item> undeclared = new ArrayList<Item>();
    protected ArrayList<Item> undefined = new ArrayList<Item>();
    protected ArrayList<Activator> activators = new ArrayList<Activator>();

    /** A name the collector holds; two items of the same name are one. */
    public static class Item {

        private final String name;

        public Item(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Item && Objects.equals(this.name, ((Item) other).name);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(this.name);
        }
    }

    /** A variable with its description, kind, expression, size, unit and quantity. */
    public static class Entry extends Item {

        private final String description;
        private final String type;
        private final String expression;
        private final String size;
        private final String unit;
        private final String quantity;
        private final String extra;

        public Entry(String name, String description, String type, String expression, String size, String unit,
                String quantity, String extra) {
            super(name);
            this.description = description;
            this.type = type;
            this.expression = expression;
            this.size = size;
            this.unit = unit;
            this.quantity = quantity;
            this.extra = extra;
        }
    }

    /** A dependent field with its description. */
    public static class DependentField extends Item {

        private final String description;

        public DependentField(String name, String description) {
            super(name);
            this.description = description;
        }
    }

    /** A property whose value activates an input (a parameter). */
    public static class Activator {

        private final String property;
        private final String parameter;

        public Activator(String property, String parameter) {
            this.property = property;
            this.parameter = parameter;
        }

        /** Orders activators by property, then by parameter. */
        public static class Sorter implements Comparator<Activator> {

            @Override
            public int compare(Activator a, Activator b) {
                int c = a.property.compareTo(b.property);
                return c != 0 ? c : a.parameter.compareTo(b.parameter);
            }
        }
    }
}
