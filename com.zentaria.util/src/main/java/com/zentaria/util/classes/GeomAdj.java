package com.zentaria.util.classes;

import java.util.ArrayList;
import java.util.List;

/**
 * Adjacency of geometry entities between dimensions. For a pair (from, to) the table has one row
 * per entity of dimension from, holding the adjacent entities of dimension to and their
 * orientations. Entities are numbered from 1; in the highest dimension the void domains are
 * numbered 0, -1, ..., so there the rows are shifted by the number of voids (getOffset).
 */
public class GeomAdj {

	private final int[] nEnts;
	private final int nVoids;
	private final int[][][][] adj;
	private final byte[][][][] orient;

	public GeomAdj(int[] nEnts) {
		this(nEnts, 0);
	}

	public GeomAdj(int[] nEnts, int nVoids) {
		this(nEnts, nVoids, new int[nEnts.length][nEnts.length][][], new byte[nEnts.length][nEnts.length][][]);
	}

	public GeomAdj(int[] nEnts, int nVoids, int[][][][] adj, byte[][][][] orient) {
		this.nEnts = nEnts.clone();
		this.nVoids = nVoids;
		this.adj = adj;
		this.orient = orient;
	}

	private int top() {
		return nEnts.length - 1;
	}

	/** The row of entity 0 in the tables of the dimension. */
	public int getOffset(int dim) {
		return dim == top() ? nVoids : 0;
	}

	private int rows(int dim) {
		return nEnts[dim] + 1 + getOffset(dim);
	}

	public int getNEntities(int dim) {
		return nEnts[dim];
	}

	public int getNumEntities(int dim) {
		return nEnts[dim];
	}

	public int numGeomEntities(int dim) {
		return nEnts[dim];
	}

	/**
	 * Sets the table of a dimension pair from compressed rows: the adjacent entities of row r are
	 * entities[starts[r] .. starts[r+1]-1], with their orientations. Empty arrays give empty rows.
	 */
	public void addAdj(int from, int to, int[] starts, int[] entities, int[] orientations) {
		int n = starts.length > 0 ? starts.length - 1 : rows(from);
		int[][] a = new int[n][];
		byte[][] o = new byte[n][];
		for (int r = 0; r < n; r++) {
			int s = starts.length > 0 ? starts[r] : 0;
			int e = starts.length > 0 ? starts[r + 1] : 0;
			a[r] = new int[e - s];
			o[r] = new byte[e - s];
			for (int k = s; k < e; k++) {
				a[r][k - s] = entities[k];
				o[r][k - s] = k < orientations.length ? (byte) orientations[k] : 0;
			}
		}
		adj[from][to] = a;
		orient[from][to] = o;
	}

	private int[][] table(int from, int to) {
		int[][] a = adj[from][to];
		if (a == null)
			throw new IllegalArgumentException("No adjacency from dimension " + from + " to " + to);
		return a;
	}

	private byte[][] signs(int from, int to) {
		byte[][] o = orient[from][to];
		if (o == null)
			throw new IllegalArgumentException("No orientation from dimension " + from + " to " + to);
		return o;
	}

	private static int[][] toInt(byte[][] b) {
		int[][] r = new int[b.length][];
		for (int i = 0; i < b.length; i++) {
			r[i] = new int[b[i].length];
			for (int j = 0; j < b[i].length; j++)
				r[i][j] = b[i][j];
		}
		return r;
	}

	public int[][] getAdjacency(int from, int to) {
		return table(from, to);
	}

	public int[][] adjacency(int from, int to) {
		return table(from, to);
	}

	public int[][] getAdj(int from, int to) {
		return table(from, to);
	}

	public int[][] adjLists(int from, int to) {
		return table(from, to);
	}

	public int[][] adj(int from, int to) {
		return table(from, to);
	}

	/** The adjacent entities of one entity (given by its number). */
	public int[] adj(int from, int to, int entity) {
		return table(from, to)[entity + getOffset(from)];
	}

	public int[][] adjExt(int from, int to) {
		return table(from, to);
	}

	public int[] adjExt(int from, int to, int entity) {
		return adj(from, to, entity);
	}

	public byte[][] getAdjacencySigns(int from, int to) {
		return signs(from, to);
	}

	public byte[][] orientation(int from, int to) {
		return signs(from, to);
	}

	public byte[][] orientLists(int from, int to) {
		return signs(from, to);
	}

	public byte[][] getAdjOrient(int from, int to) {
		return signs(from, to);
	}

	public int[][] getOrientation(int from, int to) {
		return toInt(signs(from, to));
	}

	public int[][] adjOrient(int from, int to) {
		return toInt(signs(from, to));
	}

	public int[] adjOrient(int from, int to, int entity) {
		return toInt(new byte[][] { signs(from, to)[entity + getOffset(from)] })[0];
	}

	public int[][] adjExtOrient(int from, int to) {
		return adjOrient(from, to);
	}

	public int[] adjExtOrient(int from, int to, int entity) {
		return adjOrient(from, to, entity);
	}

	/**
	 * The adjacency as text: "n0 n1 ...;nVoids" followed by one part "|from to:row;row;..." per
	 * table, each row "e/o e/o ...".
	 */
	public String toSerializedString() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < nEnts.length; i++)
			b.append(i > 0 ? " " : "").append(nEnts[i]);
		b.append(';').append(nVoids);
		for (int f = 0; f < nEnts.length; f++) {
			for (int t = 0; t < nEnts.length; t++) {
				if (adj[f][t] == null)
					continue;
				b.append('|').append(f).append(' ').append(t).append(':');
				for (int r = 0; r < adj[f][t].length; r++) {
					if (r > 0)
						b.append(';');
					for (int k = 0; k < adj[f][t][r].length; k++)
						b.append(k > 0 ? " " : "").append(adj[f][t][r][k]).append('/').append(orient[f][t][r][k]);
				}
			}
		}
		return b.toString();
	}

	public static GeomAdj fromString(String s) {
		String[] parts = s.split("\\|");
		String[] head = parts[0].split(";");
		String[] n = head[0].trim().split(" ");
		int[] nEnts = new int[n.length];
		for (int i = 0; i < n.length; i++)
			nEnts[i] = Integer.parseInt(n[i]);
		GeomAdj g = new GeomAdj(nEnts, Integer.parseInt(head[1].trim()));
		for (int p = 1; p < parts.length; p++) {
			int colon = parts[p].indexOf(':');
			String[] ft = parts[p].substring(0, colon).split(" ");
			int f = Integer.parseInt(ft[0]);
			int t = Integer.parseInt(ft[1]);
			String[] rows = parts[p].substring(colon + 1).split(";", -1);
			List<int[]> a = new ArrayList<>();
			List<byte[]> o = new ArrayList<>();
			for (String row : rows) {
				String[] items = row.isEmpty() ? new String[0] : row.split(" ");
				int[] ra = new int[items.length];
				byte[] ro = new byte[items.length];
				for (int k = 0; k < items.length; k++) {
					String[] eo = items[k].split("/");
					ra[k] = Integer.parseInt(eo[0]);
					ro[k] = Byte.parseByte(eo[1]);
				}
				a.add(ra);
				o.add(ro);
			}
			g.adj[f][t] = a.toArray(new int[0][]);
			g.orient[f][t] = o.toArray(new byte[0][]);
		}
		return g;
	}
}
