package com.zentaria.util.methods;

/**
 * The SI base dimensions. A dimension is a vector of the powers of these, in this order, e.g.
 * velocity is {1, 0, -1, 0, 0, 0, 0}.
 */
public enum BaseDimensions {
	LENGTH("m"), MASS("kg"), TIME("s"), CURRENT("A"), TEMPERATURE("K"), SUBSTANCE("mol"), LUMINOUSINTENSITY("cd");

	/** The number of base dimensions: the length of a dimension vector. */
	public static final int COUNT = 7;
	public static final int NUM_DIMENSIONS = COUNT;

	private final String symbol;

	BaseDimensions(String symbol) {
		this.symbol = symbol;
	}

	/** The symbol of the base unit. */
	public String symbol() {
		return symbol;
	}

	/** The dimension vector of this base dimension. */
	public int[] dimension() {
		int[] d = new int[COUNT];
		d[ordinal()] = 1;
		return d;
	}

	public int[] getDimension() {
		return dimension();
	}

	/** The quantity name, in lower case. */
	@Override
	public String toString() {
		return name().toLowerCase(java.util.Locale.ENGLISH);
	}

	/** The base dimension whose unit has the symbol; null when none has. */
	public static BaseDimensions fromSymbol(String symbol) {
		for (BaseDimensions d : values())
			if (d.symbol.equals(symbol))
				return d;
		return null;
	}

	public static int[] dimensionless() {
		return new int[COUNT];
	}

	public static int[] timeDimension() {
		return TIME.dimension();
	}

	/** Angles are dimensionless. */
	public static int[] getAngleDimension() {
		return dimensionless();
	}

	/** The dimension of base unit powers such as "m^2", "s^-2" (a missing power is 1). */
	public static int[] parseDimension(String... powers) {
		int[] d = new int[COUNT];
		for (String p : powers) {
			String[] sp = p.split("\\^");
			BaseDimensions b = fromSymbol(sp[0].trim());
			if (b == null)
				throw new IllegalArgumentException("Unknown base unit: " + sp[0]);
			d[b.ordinal()] += sp.length > 1 ? Integer.parseInt(sp[1].trim()) : 1;
		}
		return d;
	}

	public static int[] toDimensionVector(String... powers) {
		return parseDimension(powers);
	}
}
