package com.zentaria.util.methods;

/**
 * Symbols of variables as a settings window shows them: a Greek letter's name as the letter
 * (theta as \theta), the text after it as its index (thetax as \theta_{x}).
 */
public final class SymbolUtil {

	private static final String[] GREEK = { "alpha", "beta", "gamma", "delta", "epsilon", "zeta", "eta", "theta", "iota",
			"kappa", "lambda", "mu", "nu", "xi", "pi", "rho", "sigma", "tau", "upsilon", "phi", "chi", "psi", "omega" };

	private SymbolUtil() {
	}

	/** The symbol with a leading Greek letter's name as the letter and the rest as its index; any other symbol as it is. */
	public static String prettify(String symbol) {
		String letter = null;
		for (String name : GREEK)
			if (symbol.startsWith(name) && (letter == null || name.length() > letter.length()))
				letter = name;
		if (letter == null)
			return symbol;
		String index = symbol.substring(letter.length());
		return "\\" + letter + (index.isEmpty() ? "" : "_{" + index + "}");
	}
}
