package com.zentaria.util.methods;

/** Orders as text. */
public final class OrderFormat {

	private OrderFormat() {
	}

	/** 1st, 2nd, 3rd, 4th, ... */
	public static String format(int n) {
		int m100 = n % 100, m10 = n % 10;
		String s = m100 >= 11 && m100 <= 13 ? "th" : m10 == 1 ? "st" : m10 == 2 ? "nd" : m10 == 3 ? "rd" : "th";
		return n + s;
	}
}
