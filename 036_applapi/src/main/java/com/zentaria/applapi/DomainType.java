package com.zentaria.applapi;

/**
 * A kind of geometric entity as a physics interface sees it: its domains, its boundaries, its
 * points, or a wider kind that takes in narrower ones (the active domains take in the domains).
 */
public final class DomainType {

    public static final DomainType DOMAIN = new DomainType("domain", "Domain");
    public static final DomainType BOUNDARY = new DomainType("boundary", "Boundary");
    public static final DomainType POINT = new DomainType("point", "Point");
    /** The domains where the interface is active. */
    public static final DomainType ACTIVE = new DomainType("active", "Active", DOMAIN);

    private final String tag;
    private final String descr;
    private final DomainType[] includes;

    private DomainType(String tag, String descr, DomainType... includes) {
        this.tag = tag;
        this.descr = descr;
        this.includes = includes;
    }

    public String getTag() {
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

    @Override
    public String toString() {
        return this.tag;
    }
}
