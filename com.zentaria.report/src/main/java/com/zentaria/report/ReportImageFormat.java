package com.zentaria.report;

/**
 * The size in pixels of the images a report writes.
 */
public enum ReportImageFormat {
	SMALL("small", "Small", 320, 240),
	MEDIUM("medium", "Medium", 640, 480),
	LARGE("large", "Large", 1024, 768);

	public static final ReportImageFormat DEFAULT = MEDIUM;
	public static final String[] IDS = { "small", "medium", "large" };
	public static final String[] DESCRIPTIONS = { "Small", "Medium", "Large" };

	private final String id;
	private final String description;
	private final int width;
	private final int height;

	ReportImageFormat(String id, String description, int width, int height) {
		this.id = id;
		this.description = description;
		this.width = width;
		this.height = height;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The format with the given id; the default one for an unknown id.
	 */
	public static ReportImageFormat fromId(String id) {
		for (ReportImageFormat format : values())
			if (format.id.equals(id))
				return format;
		return DEFAULT;
	}
}
