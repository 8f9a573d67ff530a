/*
 * Turns a dbmodel URI into an immutable description of a model version: database label, save type,
 * version type, title, save instant, saver and owner. fromDbModelUri checks the URI form and takes
 * its raw query. It splits and decodes that query into a map with parseQueryParameters and passes
 * the map to fromQueryParameters. fromQueryParameters defaults the two type ids and rejects any
 * other missing value. Runtime failures while parsing are rethrown as an IllegalArgumentException
 * naming the URI.
 */
package com.zentaria.api.database;

import com.zentaria.util.classes.CsURI;
import com.zentaria.util.methods.FlStringUtil;

import java.net.URI;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * A descriptor of a model version in the Model Manager database.
 */
public final class DatabaseModelDescriptor {
    /**
     * Query keys read by fromQueryParameters; the database label key is read separately by
     * DatabaseDescriptor.
     */
    private static final String URI_MODEL_SAVE_TYPE_ID = "modelSaveTypeId";
    private static final String URI_MODEL_VERSION_TYPE_ID = "modelVersionTypeId";
    private static final String URI_MODEL_VERSION_TITLE = "modelVersionTitle";
    private static final String URI_SAVED = "saved";
    private static final String URI_SAVED_BY = "savedBy";
    private static final String URI_OWNER = "owner";

    private final DatabaseDescriptor databaseDescriptor;
    private final DatabaseModelSaveType databaseModelSaveType;
    private final DatabaseModelVersionType databaseModelVersionType;
    private final String modelVersionTitle;
    private final Instant saved;
    private final String savedBy;
    private final String owner;

    /**
     * Private, so instances come only from fromQueryParameters, which has already rejected missing
     * values; every field is final and non-null.
     */
    private DatabaseModelDescriptor(DatabaseDescriptor databaseDescriptor,
            DatabaseModelSaveType databaseModelSaveType,
            DatabaseModelVersionType databaseModelVersionType,
            String modelVersionTitle,
            Instant saved,
            String savedBy,
            String owner) {
        this.databaseDescriptor = Objects.requireNonNull(databaseDescriptor, "databaseDescriptor");
        this.databaseModelSaveType = Objects.requireNonNull(databaseModelSaveType, "databaseModelSaveType");
        this.databaseModelVersionType = Objects.requireNonNull(databaseModelVersionType, "databaseModelVersionType");
        this.modelVersionTitle = Objects.requireNonNull(modelVersionTitle, "modelVersionTitle");
        this.saved = Objects.requireNonNull(saved, "saved");
        this.savedBy = Objects.requireNonNull(savedBy, "savedBy");
        this.owner = Objects.requireNonNull(owner, "owner");
    }

    /**
     * Returns the database descriptor of the model version.
     */
    public DatabaseDescriptor databaseDescriptor() {
        return databaseDescriptor;
    }

    /**
     * Package-private; DatabaseIconUtils switches on this and the version type to choose an icon
     * path.
     */
    DatabaseModelSaveType databaseModelSaveType() {
        return databaseModelSaveType;
    }

    DatabaseModelVersionType databaseModelVersionType() {
        return databaseModelVersionType;
    }

    /**
     * Returns the title of the model version.
     */
    public String modelVersionTitle() {
        return modelVersionTitle;
    }

    /**
     * Returns the instant when the model version was saved.
     */
    public Instant saved() {
        return saved;
    }

    /**
     * Returns the user who saved the model version.
     */
    public String savedBy() {
        return savedBy;
    }

    /**
     * Returns the owner of the model version.
     */
    public String owner() {
        return owner;
    }

    @Override
    public String toString() {
        return String.format(
                "[DatabaseDescriptor = %s, ModelVersionTitle = %s, Saved = %s, SavedBy = %s, Owner = %s]",
                databaseDescriptor,
                modelVersionTitle,
                saved,
                savedBy,
                owner);
    }

    /**
     * Returns true if the URI identifies a path to a model version in the Model Manager database; otherwise returns false.
     */
    public static boolean isDbModelUri(String uri) {
        return CsURI.d(uri);
    }

    /**
     * Returns the model version descriptor based on the URI path input.
     */
    public static DatabaseModelDescriptor fromDbModelUri(String uriStr) {
        // Checked outside the try, so a non-dbmodel string fails with its own message instead of
        // the wrapped parse error.
        if (!isDbModelUri(uriStr)) {
            throw new IllegalArgumentException("Not a dbmodel URI: " + uriStr);
        }

        try {
            // The raw query keeps percent-escapes, so an encoded '&' or '=' inside a value does
            // not split parameters; each piece is decoded afterwards.
            final String query = URI.create(uriStr).getRawQuery();
            if (query == null) {
                throw new IllegalArgumentException("No query string.");
            }

            return fromQueryParameters(parseQueryParameters(query));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Failed to parse dbmodel URI: " + uriStr, e);
        }
    }

    /**
     * Reads values in a fixed order and stops at the first problem: database label, then the type
     * ids, title, saved timestamp, savedBy and owner.
     */
    static DatabaseModelDescriptor fromQueryParameters(Map<String, String> queryParams) {
        DatabaseDescriptor databaseDescriptor = DatabaseDescriptor.fromQueryParameters(queryParams);
        DatabaseModelSaveType databaseModelSaveType = parseDatabaseModelSaveType(queryParams.get(URI_MODEL_SAVE_TYPE_ID));
        DatabaseModelVersionType databaseModelVersionType = parseDatabaseModelVersionType(
                queryParams.get(URI_MODEL_VERSION_TYPE_ID));

        String modelVersionTitle = queryParams.get(URI_MODEL_VERSION_TITLE);
        if (modelVersionTitle == null) {
            throw new IllegalArgumentException("No model version title.");
        }

        Instant saved = parseSaved(queryParams.get(URI_SAVED));

        String savedBy = queryParams.get(URI_SAVED_BY);
        if (savedBy == null) {
            throw new IllegalArgumentException("No saved by.");
        }

        String owner = queryParams.get(URI_OWNER);
        if (owner == null) {
            throw new IllegalArgumentException("No owner.");
        }

        return new DatabaseModelDescriptor(databaseDescriptor,
                databaseModelSaveType,
                databaseModelVersionType,
                modelVersionTitle,
                saved,
                savedBy,
                owner);
    }

    /**
     * Splits on every '&', then on the first '=' only, decoding both sides. For example, "a=1=2&b"
     * gives a mapped to "1=2" and b mapped to an empty value. A repeated key keeps its last value,
     * since put overwrites.
     */
    private static Map<String, String> parseQueryParameters(String queryStr) {
        Map<String, String> queryParams = new HashMap<>();
        for (String s : queryStr.split(Pattern.quote("&"))) {
            String key;
            String value;
            String[] keyValueSegments = s.split(Pattern.quote("="), 2);
            switch (keyValueSegments.length) {
            case 1:
                key = FlStringUtil.decodeURIQueryElement(keyValueSegments[0]);
                value = "";
                break;
            case 2:
                key = FlStringUtil.decodeURIQueryElement(keyValueSegments[0]);
                value = FlStringUtil.decodeURIQueryElement(keyValueSegments[1]);
                break;
            default:
                throw new IllegalArgumentException(
                        "Wrong number of segments: " + Arrays.toString(keyValueSegments));
            }

            queryParams.put(key, value);
        }

        return queryParams;
    }

    /**
     * An absent or unknown id falls back to REGULAR: "2" gives DRAFT and "9" gives REGULAR, while
     * a non-numeric value throws NumberFormatException.
     */
    private static DatabaseModelSaveType parseDatabaseModelSaveType(String str) {
        if (str != null) {
            DatabaseModelSaveType databaseModelSaveType = DatabaseModelSaveType.fromTypeId(Integer.parseInt(str));
            if (databaseModelSaveType != null) {
                return databaseModelSaveType;
            }
        }

        return DatabaseModelSaveType.REGULAR;
    }

    /**
     * Same fallback with MODEL as the default: "202" gives APPLICATION, while "999" or no value
     * gives MODEL.
     */
    private static DatabaseModelVersionType parseDatabaseModelVersionType(String str) {
        if (str != null) {
            DatabaseModelVersionType databaseModelVersionType = DatabaseModelVersionType
                    .fromTypeId(Integer.parseInt(str));
            if (databaseModelVersionType != null) {
                return databaseModelVersionType;
            }
        }

        return DatabaseModelVersionType.MODEL;
    }

    /**
     * The value is epoch milliseconds; for example, "1500" gives the instant 1.5 seconds after the
     * Unix epoch, and a non-numeric value throws NumberFormatException.
     */
    private static Instant parseSaved(String str) {
        if (str == null) {
            throw new IllegalArgumentException("No saved timestamp.");
        }

        return Instant.ofEpochMilli(Long.parseLong(str));
    }
}
