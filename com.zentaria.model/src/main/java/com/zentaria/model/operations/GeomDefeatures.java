/*
 * Lists geometry defeaturing operations, each with a display name, a description key and an
 * operation name. The two-argument constructor derives the operation as "Delete" plus the name,
 * e.g. FILLETS gets "DeleteFillets". Constants are looked up by operation name, and action strings
 * come from the lower-cased constant name.
 */
package com.zentaria.model.operations;

import java.util.Locale;

public enum GeomDefeatures
{
    FILLETS("Fillets", "Delete_fillets"),
    HOLES("Holes", "Delete_holes"),
    SHORTEDGES("ShortEdges", "Delete_short_edges"),
    SLIVERFACES("SliverFaces", "Delete_sliver_faces"),
    SMALLFACES("SmallFaces", "Delete_small_faces"),
    SPIKES("Spikes", "Delete_spikes"),
    /**
     * FACES and DETACH give their operation explicitly, equal to their name.
     */
    FACES("DeleteFaces", "DeleteFaces", "Delete_faces"),
    DETACH("DetachFaces", "DetachFaces", "Detach_faces");

    private final String name;
    private final String description;
    private final String operation;

    GeomDefeatures(String name, String description)
    {
        this(name, "Delete" + name, description);
    }

    GeomDefeatures(String name, String operation, String description)
    
    {
        this.name = name;
        this.description = description;
        this.operation = operation;
    }

    public static String[] getNames()
    {
        // Names come out in declaration order.
        String[] result = new String[GeomDefeatures.values().length];
        int i = 0;
        for (GeomDefeatures defeature : GeomDefeatures.values())
        {
            result[i++] = defeature.name;
        }
        return result;
    }

    public String getDescription()
    {
        return description;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        // Locale.ENGLISH keeps the case mapping independent of the default locale, e.g. SHORTEDGES
        // gives "shortedges" and the action "defeature_shortedges".
        return super.toString().toLowerCase(Locale.ENGLISH);
    }

    public String getAction()
    {
        return "defeature_" + this.toString();
    }

    public String getOperationName()
    {
        return operation;
    }

    public static GeomDefeatures getDefeature(String operationName)
    {
        for (GeomDefeatures defeature : GeomDefeatures.values())
            if(defeature.operation.equals(operationName))
                return defeature;

        // An operation name matching no constant, including null, throws instead of returning
        // null.
        throw new RuntimeException("Unknown defeature");
    }
}
