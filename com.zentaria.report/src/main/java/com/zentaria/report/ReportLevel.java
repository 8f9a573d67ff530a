package com.zentaria.report;

/**
 * The level of detail a report's new nodes take their default settings from.
 */
public enum ReportLevel {
	BRIEF("brief", "Brief", Detail.LOW),
	INTERMEDIATE("intermediate", "Intermediate", Detail.MEDIUM),
	COMPLETE("complete", "Complete", Detail.HIGH);

	/**
	 * How much a node shows by default at a level, as the blocks' defaults read it.
	 */
	public enum Detail {
		LOW, MEDIUM, HIGH
	}

	private final String id;
	private final String displayName;
	private final Detail detail;

	ReportLevel(String id, String displayName, Detail detail) {
		this.id = id;
		this.displayName = displayName;
		this.detail = detail;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Detail getDetail() {
		return detail;
	}

	public static ReportLevel getDefault() {
		return INTERMEDIATE;
	}

	/**
	 * The level a custom report starts from: the default one (a custom report gets no default
	 * content, its nodes still need a level).
	 */
	public static ReportLevel custom() {
		return getDefault();
	}

	public static String[] getIds() {
		ReportLevel[] levels = values();
		String[] ids = new String[levels.length];
		for (int i = 0; i < levels.length; i++)
			ids[i] = levels[i].id;
		return ids;
	}

	public static String[] getDescriptions() {
		ReportLevel[] levels = values();
		String[] names = new String[levels.length];
		for (int i = 0; i < levels.length; i++)
			names[i] = levels[i].displayName;
		return names;
	}

	/**
	 * The level with the given id, or null if there is none.
	 */
	public static ReportLevel fromId(String id) {
		for (ReportLevel level : values())
			if (level.id.equals(id))
				return level;
		return null;
	}
}
