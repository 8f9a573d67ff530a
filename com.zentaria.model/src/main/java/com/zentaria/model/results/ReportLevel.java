/*
 * Lists report levels with a display description and a built-in flag; only BRIEF, INTERMEDIATE and
 * COMPLETE are built in. Each ID is the constant name in lower case. The static arrays hold IDs
 * and descriptions in declaration order, either for all levels or for the built-in ones only.
 * Looking up a level by ID falls back to NONE, while looking up a description by ID throws.
 */
package com.zentaria.model.results;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

public enum ReportLevel {
    BRIEF("Brief"), 
    INTERMEDIATE("Intermediate[report]"), 
    COMPLETE("Complete"), 
    MODEL("Model", false), 
    INSTALLATION("Installation", false), 
    USER("User", false), 
    NONE("None", false);

    private String description;
    /**
     * Defaults to true; only the two-argument constructor clears it.
     */
    private boolean builtIn = true;

    /**
     * These static arrays are initialized after all enum constants exist, so values() returns the
     * full set here. Example: the first entry is "brief".
     */
    public static final String[] REPORT_ALL_LEVEL_IDS = listAll().stream().
            map((ReportLevel level) -> {
                return level.getID();
            }).
            toArray((size) -> {
                return new String[size];
            });

    public static String[] REPORT_ALL_LEVEL_DESCRIPTIONS = listAll().stream().
            map((ReportLevel level) -> {
                return level.getDescription();
            }).
            toArray((size) -> {
                return new String[size];
            });

    /**
     * Holds only "brief", "intermediate" and "complete".
     */
    public static final String[] REPORT_BUILT_IN_LEVEL_IDS = listBuiltIn().stream().
            map((ReportLevel level) -> {
                return level.getID();
            }).
            toArray((size) -> {
                return new String[size];
            });

    public static String[] REPORT_BUILT_IN_LEVEL_DESCRIPTIONS = listBuiltIn().stream().
            map((ReportLevel level) -> {
                return level.getDescription();
            }).
            toArray((size) -> {
                return new String[size];
            });

    private ReportLevel(String description) {
        this.description = description;
    }

    private ReportLevel(String description, boolean builtIn) {
        this.description = description;
        this.builtIn = builtIn;
    }

    /**
     * Locale.ENGLISH keeps the lower-casing independent of the default locale, so INSTALLATION
     * always gives "installation".
     */
    public String getID() {
        return name().toLowerCase(Locale.ENGLISH);
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isBuiltIn() {
        return this.builtIn;
    }

    public static ReportLevel getDefaultLevel() {
        return INTERMEDIATE;
    }

    private static List<ReportLevel> listAll() {
        return Arrays.asList(values());
    }

    private static List<ReportLevel> listBuiltIn() {
        return (List) Arrays.asList(values()).stream().
                filter((ReportLevel level) -> {
                    return level.builtIn;
                }).
                collect(Collectors.toList());
    }

    /**
     * An unknown ID throws IllegalArgumentException instead of returning a fallback.
     */
    public static String getDescription(String id) {
        Optional match = Arrays.asList(values()).stream().
                filter((ReportLevel level) -> {
                        return (level.getID().equals(id));
                    }).
                    findFirst();
            if (match.isPresent()) {
            return ((ReportLevel) match.get()).description;
            } 
            throw new IllegalArgumentException(new StringBuilder().append("No report level with ID '").append(id).append("' exists.").toString());
        
    }

    /**
     * An unknown or null ID matches no level and returns NONE.
     */
    public static ReportLevel getLevel( String id ) {
        Optional match = Arrays.asList( values() ).stream().filter((ReportLevel level) -> {
            return level.getID().equals(id);
        }).findFirst();
        if (match.isPresent()) {
            return (ReportLevel) match.get();
        }
        return NONE;
    }
}
