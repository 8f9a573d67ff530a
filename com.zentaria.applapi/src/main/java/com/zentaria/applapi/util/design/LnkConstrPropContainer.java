package com.zentaria.applapi.util.design;

import com.zentaria.nativeutil.properties.Property;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The links a physics builder's design makes to what the physics parts provide: one constructor
 * of a link (its id and description, the package and the link it was listed under) with the
 * arguments it takes, each a property named by its argument type and number (string1, double2).
 */
public class LnkConstrPropContainer {

    /** What a link of the physics builder links to. */
    public enum LINK_TYPE {
        /** A feature of a physics interface. */
        PHYSICS_FEATURE,
        /** A maker of a physics interface's variables. */
        PHYSICS_MAKER,
        /** A property of a physics interface. */
        PHYSICS_PROPERTY,
        /** A parameter of a material. */
        MATERIAL_PARAMETER,
        /** A physical quantity. */
        QUANTITY,
        /** A physics interface, as an interface of a design. */
        PHYSICS_INTERFACE,
        /** A physics interface. */
        PHYSICS,
        /** A study. */
        STUDY,
        /** A link to what a physics part builds in. */
        BUILT_IN,
        /** A link to what another design, imported, defines. */
        IMPORTED,
        /** A design's override of what it links to. */
        OVERRIDE,
        /** A physics interface of the design. */
        INTERFACE,
        /** A feature of the design. */
        FEATURE,
        /** A physical quantity of the design. */
        PHYSICAL_QUANTITY,
        /** The links a design's feature makes. */
        LINK,
        /** The properties a design's operation links. */
        LINK_OPERATION,
        /** A list of materials. */
        MATERIAL_LIST,
        /** A property group of a material. */
        MATERIAL_GROUP
    }

    /** The type of a constructor's argument, with the names of its properties. */
    public enum LnkConstrPropID {
        BOOLEAN("boolean", "Boolean_argument", false),
        STRING("string", "String_argument", false),
        INTEGER("integer", "Integer_argument", false),
        DOUBLE("double", "Double_argument", false),
        EXPRESSION("expression", "Expression_argument", false),
        EQUATION("equation", "Equation_argument", false);

        private final String prefix;
        private final String graphicsId;
        private final boolean fixed;

        LnkConstrPropID(String prefix, String graphicsId, boolean fixed) {
            this.prefix = prefix;
            this.graphicsId = graphicsId;
            this.fixed = fixed;
        }

        /** The name of the argument's property of the number (from 1). */
        public String getKey(int index) {
            return this.prefix + index;
        }

        public String getGraphicsId() {
            return this.graphicsId;
        }

        /** Whether an argument of the type takes only its constructor's value. */
        public boolean isFixed() {
            return this.fixed;
        }

        /** The argument type of the property's name, or null. */
        public static LnkConstrPropID forKey(String key) {
            for (LnkConstrPropID id : values())
                if (key.startsWith(id.prefix) && key.substring(id.prefix.length()).matches("\\d+"))
                    return id;
            return null;
        }

        /** The id of the card that shows the argument's property. */
        public static String cardId(String key) {
            return key + "Card";
        }

        /** The property that shows or hides the argument's card. */
        public static String visibilityPropName(String key) {
            return cardId(key);
        }

        /** A count of arguments for each type, none yet. */
        public static Map<LnkConstrPropID, Integer> newIndexMap() {
            Map<LnkConstrPropID, Integer> map = new EnumMap<>(LnkConstrPropID.class);
            for (LnkConstrPropID id : values())
                map.put(id, 0);
            return map;
        }

        /** Raises each type's count to the constructor's count where that is higher. */
        public static void collect(Map<LnkConstrPropID, Integer> ids, Map<LnkConstrPropID, Integer> counts) {
            for (Map.Entry<LnkConstrPropID, Integer> entry : counts.entrySet())
                ids.merge(entry.getKey(), entry.getValue(), Math::max);
        }
    }

    private final String id;
    private final String description;
    private final Map<String, Property> properties = new LinkedHashMap<>();
    private String packageName;
    private String linkId;

    public LnkConstrPropContainer(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.id;
    }

    public String getIdentifier() {
        return this.id;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLinkId() {
        return this.linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    /** The argument's property of the name, or null. */
    public Property getProperty(String name) {
        return this.properties.get(name);
    }

    public Property getProp(String name) {
        return getProperty(name);
    }

    /** The names of the constructor's arguments' properties. */
    public String[] getPropertyNames() {
        return this.properties.keySet().toArray(new String[0]);
    }

    /** The number of arguments of each type (the highest number among its properties). */
    public Map<LnkConstrPropID, Integer> getPropertyIds() {
        Map<LnkConstrPropID, Integer> counts = LnkConstrPropID.newIndexMap();
        for (String name : this.properties.keySet()) {
            LnkConstrPropID type = LnkConstrPropID.forKey(name);
            if (type != null)
                counts.merge(type, Integer.parseInt(name.substring(type.getKey(0).length() - 1)), Math::max);
        }
        return counts;
    }

}
