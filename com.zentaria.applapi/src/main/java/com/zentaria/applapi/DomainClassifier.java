package com.zentaria.applapi;

/**
 * Tells of which kind the entities of a physics interface are: those of the interface's own
 * dimension are its domains, those one and two dimensions lower its (exterior) boundaries and
 * edges, the points its points.
 */
public class DomainClassifier {

    private final int sdimMax;
    private final int nsdims;
    private final boolean axisymmetric;

    /**
     * @param sdimMax the dimension of the entities the interface is defined on
     * @param nsdims the geometry's dimension
     * @param axisymmetric whether the geometry is axisymmetric
     */
    public DomainClassifier(int sdimMax, int nsdims, boolean axisymmetric) {
        this.sdimMax = sdimMax;
        this.nsdims = nsdims;
        this.axisymmetric = axisymmetric;
    }

    /** The kind of the interface's entities of the given dimension, or null for one it does not name. */
    public DomainType typeOf(int dim) {
        if (dim == this.sdimMax)
            return DomainType.DOMAIN;
        if (dim == this.sdimMax - 1)
            return DomainType.EXTERIOR_BOUNDARY;
        if (dim == 0)
            return DomainType.POINT;
        return dim == this.sdimMax - 2 ? DomainType.EXTERIOR_EDGE : null;
    }

    /** Whether entities of the given kind and dimension are of the kind asked for. */
    /** The kinds of the entities of the dimension: its own, inside and outside, and the kinds holding them. */
    public DomainType[] getDomainTypes(int dim) {
        DomainType type = typeOf(dim);
        return DomainType.holding(type, interiorOf(type));
    }

    /** The interior kind beside an exterior boundary or edge, else null. */
    private static DomainType interiorOf(DomainType type) {
        return type == DomainType.EXTERIOR_BOUNDARY ? DomainType.INTERIOR_BOUNDARY
                : type == DomainType.EXTERIOR_EDGE ? DomainType.INTERIOR_EDGE : null;
    }

    public boolean matches(DomainType type, DomainType kind, int dim) {
        DomainType own = typeOf(dim);
        return type != null && (type == own || type == interiorOf(own)) && type.isA(kind);
    }

    public boolean classify(DomainType type, DomainType kind, int dim) {
        return matches(type, kind, dim);
    }

    public boolean isOfType(DomainType type, DomainType kind, int dim) {
        return matches(type, kind, dim);
    }

    public boolean isType(DomainType type, DomainType kind, int dim) {
        return matches(type, kind, dim);
    }

    /** Whether the two kinds can meet on entities of the dimension: one is of the other. */
    public boolean isCompatible(DomainType type, DomainType other, int dim) {
        return type.isA(other) || other.isA(type);
    }

    public int getNSDims() {
        return this.nsdims;
    }

    public boolean isAxisymmetric() {
        return this.axisymmetric;
    }
}
