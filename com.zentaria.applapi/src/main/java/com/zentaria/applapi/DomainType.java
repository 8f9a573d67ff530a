package com.zentaria.applapi;

import java.util.ArrayList;
import java.util.List;

/**
 * A kind of geometric entity as a physics interface sees it (its domains, its exterior or interior
 * boundaries, edges and points), or a wider kind that takes in narrower ones: the boundaries take
 * in the exterior and interior boundaries, the active domains the domains, all kinds every kind.
 */
public final class DomainType {

    private static final List<DomainType> VALUES = new ArrayList<DomainType>();

    public static final DomainType DOMAIN = new DomainType("domain", "Domain");
    public static final DomainType EXTERIOR_BOUNDARY = new DomainType("exteriorboundary", "Exterior_boundary");
    public static final DomainType INTERIOR_BOUNDARY = new DomainType("interiorboundary", "Interior_boundary");
    public static final DomainType EXTERIOR_EDGE = new DomainType("exterioredge", "Exterior_edge");
    public static final DomainType INTERIOR_EDGE = new DomainType("interioredge", "Interior_edge");
    public static final DomainType POINT = new DomainType("point", "Point");
    public static final DomainType BOUNDARY = new DomainType("boundary", "Boundary", EXTERIOR_BOUNDARY, INTERIOR_BOUNDARY);
    public static final DomainType EXTERIOR = new DomainType("exterior", "Exterior", EXTERIOR_BOUNDARY, EXTERIOR_EDGE);
    public static final DomainType INTERIOR = new DomainType("interior", "Interior", INTERIOR_BOUNDARY, INTERIOR_EDGE);
    /** The boundaries a shell lies on. */
    public static final DomainType shell = new DomainType("shell", "Shell");
    /** The domains where the interface is active. */
    public static final DomainType ACTIVE = new DomainType("active", "Active", DOMAIN);
    /** The domains where reactions take place: all domains. */
    public static final DomainType REACTING = new DomainType("reacting", "Reacting", DOMAIN);
    /** Every kind. */
    public static final DomainType ALL = new DomainType("all", "All", DOMAIN, BOUNDARY, EXTERIOR, INTERIOR, POINT);
    /** The entities of a dimension that lie on the geometry's outside (or are its domains, its points). */
    public static final DomainType PRIMARY = new DomainType("primary", "Primary", DOMAIN, EXTERIOR_BOUNDARY, EXTERIOR_EDGE, POINT);
    /** The entities of a dimension inside the geometry. */
    public static final DomainType SECONDARY = new DomainType("secondary", "Secondary", INTERIOR_BOUNDARY, INTERIOR_EDGE);
    /** Any entity. */
    public static final DomainType GENERAL = new DomainType("general", "General", ALL);
    /** The kind a feature is offered on first. */
    public static final DomainType DEFAULT_TYPE = ALL;
    /** The kinds a feature is not offered on (they belong to other interfaces' domains). */
    public static final DomainType EXCLUDED_TYPE = ACTIVE;
    public static final DomainType OTHER_EXCLUDED_TYPE = REACTING;

    /** The tag of the kind, as the model's match tags name it. */
    public final String tag;
    private final String descr;
    private final DomainType[] includes;

    private DomainType(String tag, String descr, DomainType... includes) {
        this.tag = tag;
        this.descr = descr;
        this.includes = includes;
        VALUES.add(this);
    }

    public String tag() {
        return this.tag;
    }

    public String getTag() {
        return this.tag;
    }

    public String name() {
        return this.tag;
    }

    public String getValue() {
        return this.tag;
    }

    public String getDescr() {
        return this.descr;
    }

    /** Whether an entity of this kind is of the given kind. */
    public boolean isA(DomainType kind) {
        if (kind == this)
            return true;
        for (DomainType included : kind.includes)
            if (isA(included))
                return true;
        return false;
    }

    /** The kind with the given tag, or null. */
    public static DomainType fromValue(String value) {
        for (DomainType type : VALUES)
            if (type.tag.equals(value))
                return type;
        return null;
    }

    public static DomainType fromString(String value) {
        return fromValue(value);
    }

    /** The kinds that hold the entities of the kinds given, in their order. */
    static DomainType[] holding(DomainType... types) {
        List<DomainType> holding = new ArrayList<DomainType>();
        for (DomainType kind : VALUES)
            for (DomainType type : types)
                if (type != null && type.isA(kind) && kind != PRIMARY && kind != SECONDARY && kind != GENERAL
                        && !holding.contains(kind))
                    holding.add(kind);
        return holding.toArray(new DomainType[0]);
    }

    /** The tags of all kinds. */
    public static String[] getValues() {
        String[] values = new String[VALUES.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = VALUES.get(i).tag;
        return values;
    }

    @Override
    public String toString() {
        return this.tag;
    }
}
