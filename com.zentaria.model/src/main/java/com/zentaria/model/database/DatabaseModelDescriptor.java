package com.zentaria.model.database;

import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Contains the data that identifies a model version in a database.
 */
public class DatabaseModelDescriptor {
	public enum DatabaseModelType {
		NORMAL(1), DRAFT(2), RECOVERY(3);

		/**
		 * Collectors.toMap throws IllegalStateException on a repeated id, so two constants sharing
		 * an id would fail class initialization.
		 */
		private static final Map<Integer, DatabaseModelType> TYPES_BY_ID = Arrays.stream(DatabaseModelType.values())
				.collect(Collectors.toMap(DatabaseModelType::getTypeId, Function.identity()));

		private final int typeId;

		DatabaseModelType(int typeId) {
			this.typeId = typeId;
		}

		private int getTypeId() {
			return typeId;
		}

		/**
		 * Returns null for an unknown id such as 4; the constructor then rejects it with
		 * NullPointerException.
		 */
		private static DatabaseModelType fromTypeId(int typeId) {
			return TYPES_BY_ID.get(typeId);
		}
	}

	/**
	 * Every argument except modelVersionTitle must be non-null; the title may be null.
	 */
	public DatabaseModelDescriptor(DatabaseDescriptor databaseDescriptor, UUID dbModelKey, UUID dbModelVersionKey,
			DatabaseModelType databaseModelType, String modelVersionTitle) {
		Objects.requireNonNull(databaseDescriptor, "databaseDescriptor");
		Objects.requireNonNull(dbModelKey, "dbModelKey");
		Objects.requireNonNull(databaseModelType, "databaseModelType");
		Objects.requireNonNull(dbModelVersionKey, "dbModelVersionKey");
		this.databaseDescriptor = databaseDescriptor;
		this.dbModelKey = dbModelKey;
		this.dbModelVersionKey = dbModelVersionKey;
		this.databaseModelType = databaseModelType;
		this.modelVersionTitle = modelVersionTitle;
	}

	private final DatabaseDescriptor databaseDescriptor;
	private final UUID dbModelKey;
	private final UUID dbModelVersionKey;
	private final DatabaseModelType databaseModelType;
	private final String modelVersionTitle;

	public DatabaseDescriptor getDatabaseDescriptor() {
		return databaseDescriptor;
	}

	public UUID getDbModelKey() {
		return dbModelKey;
	}

	public UUID getDbModelVersionKey() {
		return dbModelVersionKey;
	}

	public DatabaseModelType getDatabaseModelType() {
		return databaseModelType;
	}

	public String getModelVersionTitle() {
		return modelVersionTitle;
	}

	public String[] toAttributePairs() {
		// Database pairs come first, then the four model pairs, giving twelve entries with names
		// at even indices; the type is stored by its numeric id, not its name.
		return ArrayUtil.concat(new String[][] { databaseDescriptor.toAttributePairs(),
				{ "databaseModelKey", dbModelKey.toString(), "databaseModelVersionKey",
						dbModelVersionKey.toString(), "databaseModelTypeId",
						Integer.toString(databaseModelType.getTypeId()), "databaseModelVersionTitle",
						modelVersionTitle } });
	}

	public ModelFileLocation toDbUri() {
		StringBuilder b = new StringBuilder("db:///?");
		String[] parameterList = toAttributePairs();
		for (int i = 0; i < parameterList.length; i += 2) {
			if (i > 0) {
				b.append("&");
			}
			b.append(parameterList[i]).append("=").append(FlStringUtil.encodeURIQueryElement(parameterList[i + 1]));
		}
		return ModelFileLocation.fromString(b.toString());
	}

	public static DatabaseModelDescriptor fromDbUri(ModelFileLocation uri) {
		if (!uri.isDatabase()) {
			throw new IllegalArgumentException("Not a database URI: " + uri.toString());
		}

		// The query is decoded into a map once, and the database part and each model field are
		// then read from it by name; a missing key yields null, which UUID.fromString or the
		// constructor rejects.
		Map<String, String> queryParameters = parseQueryString(uri.getQuery());
		DatabaseDescriptor dbDescriptor = DatabaseDescriptor.fromQueryParameters(queryParameters);
		UUID dbModelKey = UUID.fromString(queryParameters.get("databaseModelKey"));
		UUID dbModelVersionKey = UUID.fromString(queryParameters.get("databaseModelVersionKey"));
		DatabaseModelType databaseModelType = typeFromQueryParameters(queryParameters);
		String modelVersionTitle = queryParameters.get("databaseModelVersionTitle");
		return new DatabaseModelDescriptor(dbDescriptor, dbModelKey, dbModelVersionKey, databaseModelType,
				modelVersionTitle);

	}

	private static Map<String, String> parseQueryString(String query) {
		Map<String, String> paramMap = new HashMap<>();
		// Pattern.quote makes & and = literal. The limit of 2 keeps everything after the first =
		// in the value and yields one or two segments, so a bare name gets an empty value. A
		// repeated name keeps its last value.
		for (String paramPair : query.split(Pattern.quote("&"))) {
			String[] segments = paramPair.split(Pattern.quote("="), 2);
			String key, value;
			switch (segments.length) {
			case 1:
				key = FlStringUtil.decodeURIQueryElement(segments[0]);
				value = "";
				break;
			case 2:
				key = FlStringUtil.decodeURIQueryElement(segments[0]);
				value = FlStringUtil.decodeURIQueryElement(segments[1]);
				break;
			default:
				throw new IllegalStateException(
						"Internal error: Wrong number of segments: " + Arrays.toString(segments));
			}
			paramMap.put(key, value);
		}
		return paramMap;
	}

	@Override
	public String toString() {
		return String.format(
				"[DatabaseDescriptor = %s, DbModelKey = %s, DbModelVersionKey = %s, DatabaseModelType = %s, DbModelVersionTitle = %s]",
				databaseDescriptor, dbModelKey, dbModelVersionKey, databaseModelType.name(), modelVersionTitle);
	}

	public static DatabaseModelDescriptor fromAttributes(AttributeMap attributes) {
		return new DatabaseModelDescriptor(DatabaseDescriptor.fromAttributes(attributes),
				UUID.fromString(attributes.getAttribute("databaseModelKey")),
				UUID.fromString(attributes.getAttribute("databaseModelVersionKey")), typeFromAttributes(attributes),
				attributes.getAttribute("databaseModelVersionTitle"));
	}

	private static DatabaseModelType typeFromQueryParameters(Map<String, String> queryParameters) {
		// This check uses the presence of the key: an empty value such as databaseModelTypeId=
		// counts as present, and parseInt then throws NumberFormatException.
		if (queryParameters.containsKey("databaseModelTypeId")) {
			return DatabaseModelType.fromTypeId(Integer.parseInt(queryParameters.get("databaseModelTypeId")));
		} else {
			return DatabaseModelType.NORMAL; // without "databaseModelTypeId" the type defaults to NORMAL
		}
	}

	private static DatabaseModelType typeFromAttributes(AttributeMap attributes) {
		String typeIdString = attributes.getAttribute("databaseModelTypeId");
		// Here absence is a null attribute rather than a missing map key.
		if (typeIdString != null) {
			return DatabaseModelType.fromTypeId(Integer.parseInt(typeIdString));
		} else {
			return DatabaseModelType.NORMAL; // without "databaseModelTypeId" the type defaults to NORMAL
		}
	}
}
