package com.zentaria.systemutils;

import java.time.Instant;
import java.time.ZoneOffset;

/**
 * Resolves a typed value written as "type:value". For "date:" a time in milliseconds becomes an
 * ISO date (yyyy-MM-dd); a date already in text form stays as it is. Other values are returned
 * unchanged.
 */
public final class ValueResolver {

	private ValueResolver() {
	}

	public static String resolve(String value) {
		if (value == null || !value.startsWith("date:")) {
			return value;
		}
		String date = value.substring("date:".length()).trim();
		return date.matches("-?\\d+") ? Instant.ofEpochMilli(Long.parseLong(date)).atZone(ZoneOffset.UTC).toLocalDate().toString() : date;
	}
}
