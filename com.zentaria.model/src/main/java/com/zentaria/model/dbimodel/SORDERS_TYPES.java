/*
 * Enumerates shape function orders, pairing a display name, a lookup literal, a numeric order and
 * a family tag, "shlag" for the Lagrange constants and "shnserp" for the serendipity ones. The get
 * method maps a literal back to its constant by scanning constants, while getFromLagOrder maps a
 * number to a Lagrange constant through VALUES.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SORDERS_TYPES implements ModelEnumerator {
	AUTOMATIC         ("Automatic", "automatic", 0, "shlag"),
    LINEAR            ("Linear", "linear", 1, "shlag"),
    QUADRATIC         ("Quadratic", "quadratic", 2, "shlag"),
    CUBIC             ("Cubic", "cubic", 3, "shlag"),
    QUARTIC           ("Quartic", "quartic", 4, "shlag"),
    QUINTIC           ("Quintic", "quintic", 5, "shlag"),
    SEXTIC            ("Sextic", "sextic", 6, "shlag"),
    SEPTIC            ("Septic", "septic", 7, "shlag"),

    LINEAR_SERENDIPITY    ("Linear_serendipity", "linear_serp", 1, "shnserp"),
    QUADRATIC_SERENDIPITY ("Quadratic_serendipity", "quadratic_serp", 2, "shnserp"),
    CUBIC_SERENDIPITY     ("Cubic_serendipity", "cubic_serp", 3, "shnserp"),
    QUARTIC_SERENDIPITY   ("Quartic_serendipity", "quartic_serp", 4, "shnserp");

	/**
	 * SEPTIC is the highest-order constant tagged "shlag", with order 7.
	 */
	public static final SORDERS_TYPES MAX_LAGRANGE_SORDER = SEPTIC;


	private final String name, literal, shapeType;
	private final int order;
	private SORDERS_TYPES(final String name, final String literal, final int order, final String type) {
		this.name = name;
		this.literal = literal;
		this.order = order;
		this.shapeType = type;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	/**
	 * Compares with the stored literal's equals, so a null argument or an unknown literal yields
	 * null; "quadratic_serp" yields QUADRATIC_SERENDIPITY.
	 */
	public static SORDERS_TYPES get(final String literal) {
		for(final SORDERS_TYPES ord : constants)
			if (ord.literal.equals(literal)) return ord;
		return null;
	}

	/**
	 * Only "shlag" constants qualify and their orders are distinct, so 2 gives QUADRATIC and 0
	 * gives AUTOMATIC; any value outside 0 to 7 leaves the Optional empty and get throws
	 * NoSuchElementException.
	 */
	public static SORDERS_TYPES getFromLagOrder(final int i) {
		return VALUES.stream().filter(so -> so.shapeType.equals("shlag") && so.order == i).findAny().get();
	}

	public int getOrder() {
		return order;
	}

	public String getShapeType() {
		return shapeType;
	}

	private static final SORDERS_TYPES[] constants =
			new SORDERS_TYPES[] {
		AUTOMATIC,
		LINEAR,
		QUADRATIC,
		CUBIC,
		QUARTIC,
		QUINTIC,
		SEXTIC,
		SEPTIC,

		LINEAR_SERENDIPITY,
		QUADRATIC_SERENDIPITY,
		CUBIC_SERENDIPITY,
		QUARTIC_SERENDIPITY,
	};

	public static final List<SORDERS_TYPES> VALUES =
			Collections.unmodifiableList(Arrays.asList(constants));

}
