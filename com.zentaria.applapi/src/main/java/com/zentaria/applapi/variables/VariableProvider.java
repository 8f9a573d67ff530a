package com.zentaria.applapi.variables;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.internal.ModelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the names of a design's expressions to the model's names and variables: a name may
 * begin with a prefix (phys.u, root.x, par.k, map.src2dst, ...) that a provider for the context
 * resolves, and may end in an index (u.1, u.x) that picks a component along the coordinate
 * system. The base provider reads a name as the model does: its component index folded into the
 * name (u.1 is ux in x, y, z), the rest unchanged. {@link ExpressionEvaluator} builds the
 * expressions of a design from the names and functions a provider resolves.
 */
public class VariableProvider {

    /** The prefixes a design's name may begin with: the prefix's name followed by a period. */
    public enum Prefix {
        /** Taken as it is written. */
        VERBATIM("verbatim"),
        /** A parameter of the feature. */
        PARAMETER("par"),
        /** A property of the feature's material. */
        MATERIAL("mat"),
        /** A field (dependent variable) of the interface, by its alias. */
        FIELD("field"),
        /** A name whose periods become underscores. */
        TRANSFORM("transform"),
        /** A general function (general.append). */
        GENERAL("general"),
        /** In the interface's scope. */
        PHYSICS("phys"),
        /** In the scope of the model entity. */
        ENTITY("self"),
        /** In the scope of the model's root. */
        ROOT("root"),
        /** A variable of the feature: the interface's prefix, the feature's tag and an underscore. */
        FEATURE("feature"),
        /** An attribute of the model entity (entity.tag). */
        ATTRIBUTE("entity"),
        /** The mapping of a pair or periodic condition (map.src2dst, map.dst2src). */
        PAIR("map"),
        /** The mapping of a periodic condition by the pair's mapper. */
        PAIR_EXPRESSION("mapexpr"),
        /** An input quantity of the model. */
        MODEL_INPUT("model"),
        /** A variable that the design declares. */
        VARIABLE("var"),
        /** A name in the full scope of the model. */
        FULL_SCOPE("full"),
        /** The prefix that a renamed declaration is given. */
        NAME_PREFIX("name"),
        /** In the scope of the parent interface. */
        PARENT_SCOPE("parent"),
        /** In the scope shared by the interfaces. */
        SHARED_SCOPE("shared"),
        /** An input of the feature. */
        INPUT("input"),
        /** A component's global scope. */
        g("global");

        private final String name;

        Prefix(String name) {
            this.name = name;
        }

        /** The prefix's name, without the period. */
        public String getName() {
            return this.name;
        }

        /** The prefix as a name begins with it: its name and a period. */
        public String getPrefix() {
            return this.name + ".";
        }

        /** The length of the prefix with its period: where the rest of the name begins. */
        public int length() {
            return this.name.length() + 1;
        }

        /** The name without the prefix. */
        public String strip(String expr) {
            return expr.startsWith(getPrefix()) ? expr.substring(length()) : expr;
        }

        /** The name without the prefix, its periods made underscores (transform.ht.T is ht_T). */
        public String transform(String expr) {
            return strip(expr).replace('.', '_');
        }

        /** The prefix of the name (the text before a name's first period), or null. */
        public static Prefix fromPrefix(String prefix) {
            for (Prefix p : values())
                if (p.name.equals(prefix))
                    return p;
            return null;
        }
    }

    /** How a replacement takes the place of part of a name. */
    public enum ReplaceType {
        /** The first part of the name (before its first period, the whole name without one). */
        SIMPLE,
        /** The second part of the name (after its first period up to the next). */
        QUALIFIED,
        /** The name up to its index: the rest (the index) is kept by the extraction. */
        EXTRACT,
        /** The index after the name's first period, before the name is resolved. */
        AL_COORDS,
        /** The index after the resolved name's last period. */
        VALIDATE
    }

    /** Maps the index of a name (the text after its period) to another text. */
    public interface Replacer {

        /** Whether the character belongs to an index. */
        boolean matchChar(char c);

        /** The text for the index; direction 0 before the name is resolved, 1 after. */
        String mapIndex(String index, int direction);

        /** Starts on a new name. */
        void reset();
    }

    /**
     * A replacer that collects the indices it maps and then names the component of a variable:
     * the variable's name followed by the component suffixes of the collected indices.
     */
    public abstract static class IndexedReplacer implements Replacer {

        protected List<Integer> collectedIndices = new ArrayList<Integer>();

        /** The index values of the collected indices. */
        public abstract int[] getIndices();

        /** The name of the variable's component: its name and the suffixes of the collected indices. */
        public abstract String formatIndexed(String variableName, String[] indices);

        /** Whether an index was collected. */
        public boolean hasIndices() {
            return !this.collectedIndices.isEmpty();
        }
    }

    /** The text that takes the place of part of a name. */
    public static class Replacement {

        private final String text;

        public Replacement(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }
    }

    /** What an extraction leaves over: the text after the extracted name. */
    public static class Extraction {

        private String text = "";

        /** The number of characters left over. */
        public int count() {
            return this.text.length();
        }

        public String getText() {
            return this.text;
        }
    }

    /** The indices 1, 2, 3 of a name (u.1), each the component along that coordinate. */
    private static class NumberReplacer extends IndexedReplacer {

        @Override
        public boolean matchChar(char c) {
            return c >= '1' && c <= '9';
        }

        @Override
        public String mapIndex(String index, int direction) {
            for (int i = 0; i < index.length(); i++)
                this.collectedIndices.add(index.charAt(i) - '1');
            return "";
        }

        @Override
        public int[] getIndices() {
            int[] indices = new int[this.collectedIndices.size()];
            for (int i = 0; i < indices.length; i++)
                indices[i] = this.collectedIndices.get(i);
            return indices;
        }

        @Override
        public String formatIndexed(String variableName, String[] indices) {
            StringBuilder name = new StringBuilder(variableName);
            for (int index : getIndices())
                name.append(index < indices.length ? indices[index] : String.valueOf(index + 1));
            return name.toString();
        }

        @Override
        public void reset() {
            this.collectedIndices.clear();
        }
    }

    private final ModelEntity modelNode;
    private final String physicsPrefix;
    private final SpaceDim coordSystem;

    /**
     * A provider for the model node's names, the interface's names beginning with its prefix
     * (comp1.ht.), the components of a name taken along the coordinate system.
     */
    public VariableProvider(ModelEntity modelNode, String physicsPrefix, SpaceDim coordSystem) {
        this.modelNode = modelNode;
        this.physicsPrefix = physicsPrefix;
        this.coordSystem = coordSystem;
    }

    public ModelEntity getModelNode() {
        return this.modelNode;
    }

    public String getPhysicsPrefix() {
        return this.physicsPrefix;
    }

    /** The coordinate system that the components of a name are taken along. */
    public SpaceDim getCoordSystem() {
        return this.coordSystem;
    }

    /**
     * The name as the model reads it: a component index at its end (u.1, or what the replacer
     * of {@link #createReplacer()} takes) folded into the name along the coordinate system.
     */
    public String evaluate(String name) {
        IndexedReplacer replacer = createReplacer();
        replacer.reset();
        int period = name.lastIndexOf('.');
        if (period > 0 && period + 1 < name.length()) {
            String index = name.substring(period + 1);
            if (matches(replacer, index)) {
                replacer.mapIndex(index, 0);
                if (replacer.hasIndices())
                    return replacer.formatIndexed(name.substring(0, period), coordNames());
            }
        }
        return name;
    }

    /** The variable of the name: the scalar of the name the model reads. */
    public Expression resolveVariable(String name) {
        return new Expression(evaluate(name));
    }

    /**
     * The value of the function of the name on the arguments, or null where the provider does not
     * give the function (the expression then calls it by its name).
     */
    public Expression applyFunction(String name, List<Expression> args) {
        return null;
    }

    /** The replacer of a name's component indices: 1, 2, 3 along the coordinates. */
    protected IndexedReplacer createReplacer() {
        return new NumberReplacer();
    }

    private String[] coordNames() {
        return this.coordSystem != null ? this.coordSystem.getCoordNames() : new String[] { "x", "y", "z" };
    }

    private static boolean matches(Replacer replacer, String index) {
        if (index.isEmpty())
            return false;
        for (int i = 0; i < index.length(); i++)
            if (!replacer.matchChar(index.charAt(i)))
                return false;
        return true;
    }

    /** The name with the part that the type names replaced by the replacement's text. */
    protected String replace(String name, ReplaceType type, Replacement replacement) {
        int first = name.indexOf('.');
        switch (type) {
        case QUALIFIED:
            if (first < 0)
                return replacement.getText();
            int next = name.indexOf('.', first + 1);
            return name.substring(0, first + 1) + replacement.getText() + (next < 0 ? "" : name.substring(next));
        case EXTRACT:
            Extraction rest = new Extraction();
            extract(name, type, rest);
            return replacement.getText() + rest.getText();
        default:
            return replacement.getText() + (first < 0 ? "" : name.substring(first));
        }
    }

    /**
     * The name up to its index (its first part; the whole name where it has no period); the
     * extraction keeps the rest, from the period on.
     */
    protected String extract(String name, ReplaceType type, Extraction rest) {
        int first = name.indexOf('.');
        rest.text = first < 0 ? "" : name.substring(first);
        return first < 0 ? name : name.substring(0, first);
    }

    /**
     * The name with its index mapped by the replacer: the text after the first period
     * ({@link ReplaceType#AL_COORDS}) or after the last ({@link ReplaceType#VALIDATE}), where
     * each character is one of the replacer's.
     */
    protected String applyReplacer(String name, ReplaceType type, Replacer replacer) {
        replacer.reset();
        int period = type == ReplaceType.AL_COORDS ? name.indexOf('.') : name.lastIndexOf('.');
        if (period < 0)
            return name;
        int end = type == ReplaceType.AL_COORDS && name.indexOf('.', period + 1) >= 0 ? name.indexOf('.', period + 1) : name.length();
        String index = name.substring(period + 1, end);
        if (!matches(replacer, index))
            return name;
        return name.substring(0, period + 1) + replacer.mapIndex(index, type == ReplaceType.AL_COORDS ? 0 : 1) + name.substring(end);
    }
}
