package com.zentaria.api.database;

/**
 * A set of convenience methods related to database icons.
 */
public final class DatabaseIconUtils {
    private static final String MODEL_ENTITY_ICON = "db_model_entity.png";
    private static final String APPLICATION_ENTITY_ICON = "db_application_entity.png";
    private static final String PHYSICS_BUILDER_ENTITY_ICON = "db_physics_builder_entity.png";
    private static final String DRAFT_ENTITY = "db_draft_entity.png";

    private DatabaseIconUtils() {
        // Dummy constructor.
    }

    /**
     * Returns the icon path for a version of a model in the Model Manager database. Requires the descriptor of a database
     * model as an input.
     */
    public static String getModelVersionIcon(DatabaseModelDescriptor databaseModelDescriptor) {
        final String modelVersionIcon;
        // Drafts always get the draft icon, whatever their version type. Only regular saves are
        // split by version type.
        switch (databaseModelDescriptor.databaseModelSaveType()) {
        case REGULAR:
            switch (databaseModelDescriptor.databaseModelVersionType()) {
            case MODEL:
                modelVersionIcon = MODEL_ENTITY_ICON;
                break;
            case APPLICATION:
                modelVersionIcon = APPLICATION_ENTITY_ICON;
                break;
            case PHYSICS_BUILDER:
                modelVersionIcon = PHYSICS_BUILDER_ENTITY_ICON;
                break;
            default:
                // This branch is reached only if a constant is added to DatabaseModelVersionType
                // without a matching case here.
                throw new IllegalStateException("Internal error. Unknown model version type: "
                        + databaseModelDescriptor.databaseModelVersionType());
            }
            break;
        case DRAFT:
            modelVersionIcon = DRAFT_ENTITY;
            break;
        default:
            // This branch is reached only if a constant is added to DatabaseModelSaveType without
            // a matching case here.
            throw new IllegalStateException(
                    "Internal error. Unknown model save type: " + databaseModelDescriptor.databaseModelSaveType());
        }

        return modelVersionIcon;
    }
}
