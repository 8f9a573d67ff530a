/*
 * Converts model field values to and from compact text. It handles string arrays, int and double
 * arrays of one to four dimensions, boolean arrays, bit sets, Base64 byte arrays, and objects that
 * serialize themselves. The public create/read methods parse text and the convert/write methods
 * format it, sharing private format and parse helpers. Nested int and double arrays wrap each row
 * in braces, with "null" for a missing row. Int arrays use parentheses at depth three and square
 * brackets at depth four. String arrays use a count-prefixed form with quoted elements and
 * backslash-escaped separators. All methods are static and share no state.
 */
package com.zentaria.model.util;

import com.zentaria.loader.DataTypeConverter;
import com.zentaria.loader.ModelLoader;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.CsAngleInfo;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.CsIntMultimap;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.bind.DatatypeConverter;

public class ModelCustomDataTypeConverter extends DataTypeConverter {
    /**
     * Accepts two forms. Brace-quoted text such as "{'a'},{'b'}" loses its outer "{'" and "'}" and
     * is split on "'},{'", giving ["a","b"]. An empty string gives an empty array, and anything
     * else goes to the count-prefixed parser.
     */
    public static String[] createStringArrayFromString(String str) throws ModelLoader.NotConvertedException {
        String[] array;
        if (str == null) {
            array = null;
        } else if (str.startsWith("{'") && str.endsWith("'}")) {
            // The negative split limit keeps trailing empty elements, so "{'a'},{''}" yields
            // ["a",""] rather than ["a"].
            array = str.substring(2, str.length() - 2).split("'\\},\\{'", -2);
        } else if (str.length() == 0) {
            array = new String[0];
        } else {
            array = parseStringArray(str);
        }
        return array;
    }

    /**
     * Always writes the count-prefixed form, escaping commas only and never producing the
     * brace-quoted form. For example, ["a,b", null] becomes "2,'a\,b', ", which parseStringArray
     * reads back.
     */
    public static String convertStringArrayToString(Object o) {
        String str;
        if (o == null) {
            str = null;
        } else {
            String[] strArray = (String[]) o;
            str = formatStringArray(strArray, false).toString();
        }
        return str;
    }

    /**
     * The checked parse failure is rethrown unchecked, so callers of this method see a
     * RuntimeException instead of NotConvertedException.
     */
    public static CsIntMultimap createCsIntMultimapFromString(String str) {
        try {
            return new CsIntMultimap(parseIntDblArray(str));
        } catch (ModelLoader.NotConvertedException notConvertedException) {
            throw new RuntimeException(notConvertedException);
        }
    }

    public static String convertCsIntMultimapToString(Object o) {
        String str;
        if (o == null) {
            str = null;
        } else {
            // Written in the same brace-row form that parseIntDblArray reads, so the text
            // round-trips through createCsIntMultimapFromString.
            str = formatIntDblArray(((CsIntMultimap) o).toIntArrays()).toString();
        }
        return str;
    }

    public static GeomAdj createGeomAdjFromString(String str) {
        return GeomAdj.fromString(str);
    }

    public static CsAngleInfo createCsAngleInfoFromString(String str) {
        return CsAngleInfo.fromString(str);
    }

    /**
     * Parses exactly like createCsAngleInfoFromString; both return a CsAngleInfo.
     */
    public static CsAngleInfo createMaxAnglesFromString(String str) {
        return CsAngleInfo.fromString(str);
    }

    public static String convertGeomAdjToString(Object o) {
        String c;
        if (o == null) {
            c = null;
        } else {
            c = ((GeomAdj) o).toSerializedString();
        }
        return c;
    }

    public static String convertCsAngleInfoToString(Object o) {
        String b;
        if (o == null) {
            b = null;
        } else {
            b = ((CsAngleInfo) o).toSerializedString();
        }
        return b;
    }

    /**
     * Serializes exactly like convertCsAngleInfoToString.
     */
    public static String convertMaxAnglesToString(Object o) {
        String b;
        if (o == null) {
            b = null;
        } else {
            b = ((CsAngleInfo) o).toSerializedString();
        }
        return b;
    }

    public static int[] createIntArrayFromString(String str) {
        return parseIntArray(str);
    }

    /**
     * An empty array becomes "", which createIntArrayFromString turns back into an empty array,
     * not null.
     */
    public static String convertIntArrayToString(Object o) {
        String str;
        if (o == null) {
            str = null;
        } else {
            int[] iArr = (int[]) o;
            str = formatIntArray(iArr).toString();
        }
        return str;
    }

    public static int[][] createIntDblArrayFromString(String str) throws ModelLoader.NotConvertedException {
        return parseIntDblArray(str);
    }

    /**
     * Each row is braced and a null row is written as "{null}". For example, {{1,2},null} becomes
     * "{1,2},{null}".
     */
    public static String convertIntDblArrayToString(Object o) {
        String str;
        if (o == null) {
            str = null;
        } else {
            int[][] iArr = (int[][]) o;
            str = formatIntDblArray(iArr).toString();
        }
        return str;
    }

    public static double[] createDoubleArrayFromString(String str) {
        return parseDoubleArray(str);
    }

    /**
     * Values are appended with StringBuilder.append(double), so 1 is written as "1.0".
     */
    public static String convertDoubleArrayToString(Object o) {
        String str;
        if (o == null) {
            str = null;
        } else {
            double[] dArr = (double[]) o;
            str = formatDoubleArray(dArr);
        }
        return str;
    }

    public static double[][] createDoubleDblArrayFromString(String str) throws ModelLoader.NotConvertedException {
        return parseDoubleDblArray(str);
    }

    /**
     * Uses the same brace-per-row layout as the int version, so {{1.5},null} becomes
     * "{1.5},{null}".
     */
    public static String convertDoubleDblArrayToString(Object o) {
        String str;
        if (o == null) {
            str = null;
        } else {
            double[][] dArr = (double[][]) o;
            str = formatDoubleDblArray(dArr);
        }
        return str;
    }

    /**
     * Text wrapped in braces is split into rows on "}:{", and each row must itself be
     * brace-quoted. For example, "{{'a'},{'b'}}:{{'c'}}" gives [["a","b"],["c"]]. A row not in
     * that form becomes an empty array. Any other non-empty text goes to the count-and-pipe
     * parser.
     */
    public static String[][] createStringDblArrayFromString(String str) throws ModelLoader.NotConvertedException {
        String[][] strArray;
        if (str == null) {
            strArray = null;
        } else if (str.startsWith("{") && str.endsWith("}")) {
            Vector vec = new Vector();
            for (String elemStr : str.substring(1, str.length() - 1).split("\\}:\\{", -2)) {
                if (elemStr.startsWith("{'") && elemStr.endsWith("'}")) {
                    vec.add(elemStr.substring(2, elemStr.length() - 2).split("'\\},\\{'", -2));
                } else {
                    vec.add(new String[0]);
                }
            }
            strArray = (String[][]) vec.toArray(new String[0][]);
        } else if ("".equals(str)) {
            strArray = new String[0][0];
        } else {
            strArray = parseStringDblArray(str);
        }
        return strArray;
    }

    /**
     * Writes the count, then each row after a "|", in the form produced by formatStringArray with
     * pipes escaped. For example, [["a"],null] becomes "2|1,'a'|-1".
     */
    public static String convertStringDblArrayToString(Object o) {
        String str;
        if (o == null) {
            str = null;
        } else {
            String[][] strArray = (String[][]) o;
            str = formatStringDblArray(strArray);
        }
        return str;
    }

    public static boolean[] createBooleanArrayFromString(String str) {
        boolean[] zArray;
        if (str == null) {
            zArray = null;
        } else {
            // Tokens are not trimmed, and Boolean.parseBoolean returns true only for a
            // case-insensitive "true", so " true" or "1" read as false.
            String[] tokenStr = "".equals(str) ? new String[0] : str.split(",");
            zArray = new boolean[tokenStr.length];
            for (int i = 0; i < tokenStr.length; i++) {
                zArray[i] = Boolean.parseBoolean(tokenStr[i]);
            }
        }
        return zArray;
    }

    /**
     * Produces text such as "true,false", which createBooleanArrayFromString reads back.
     */
    public static String convertBooleanArrayToString(Object o) {
        String str;
        if (o == null) {
            str = null;
        } else {
            boolean[] zArray = (boolean[]) o;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < zArray.length; i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(zArray[i]);
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * The input is a comma list: a header, then the set indices. With a plain header, "8,1,3"
     * gives new CsBitSet(8) with indices [1,3].
     */
    public static CsBitSet createCsBitSetFromString(String str) {
        CsBitSet bs;
        int[] runs = parseIntArray(str);
        if (runs == null) {
            bs = null;
        } else {
            int idx = 0;
            // A negative first entry marks a two-entry header (negated size, offset)
            if (runs[0] < 0) {
                idx = 0 + 1;
                // Traced with "-10,3,4,5": runs[0] is -10 and runs[1] is 3, so this calls new
                // CsBitSet(-3, 7) and idx ends at 2.
                bs = new CsBitSet(-runs[1], -runs[0] - runs[1]);
                idx++;
            } else {
                bs = new CsBitSet(runs[0]);
                idx = 0 + 1;
            }
            // Everything after the header, one entry or two, is copied out and passed to
            // setIndices.
            int[] runs2 = new int[runs.length - idx];
            System.arraycopy(runs, idx, runs2, 0, runs2.length);
            bs.setIndices(runs2);
        }
        return bs;
    }

    /**
     * Builds the header that createCsBitSetFromString expects. A size that is not positive, or an
     * offset of zero, gives a one-entry header. Otherwise it writes the negated size and then the
     * offset. For example, size 10, offset 3 and indices [4,5] give "-10,3,4,5".
     */
    public static String convertCsBitSetToString(Object o) {
        String str;
        if (o == null) {
            str = null;
        } else {
            int allTrue = ((CsBitSet) o).getSize();
            CgKey key = new CgKey(allTrue + 1);
            int allTrue2 = ((CsBitSet) o).getOffset();
            if (allTrue <= 0 || allTrue2 == 0) {
                key.add(allTrue);
            } else {
                key.add(-allTrue);
                key.add(allTrue2);
            }
            key.add(((CsBitSet) o).getIndices());
            str = formatIntArray(key.toArray()).toString();
        }
        return str;
    }

    /**
     * Uses the standard Base64 alphabet with padding through javax.xml.bind.
     */
    public static String writeByteArray(byte[] b) {
        return DatatypeConverter.printBase64Binary(b);
    }

    /**
     * Each inner array is wrapped in braces and a null one is written as "{''}". For example,
     * {{1,2},null} becomes "{AQI=},{''}", and an empty outer array becomes "".
     */
    public static String writeByteDblArray(byte[][] input) {
        StringBuilder sb = new StringBuilder();
        for (byte[] byteArrayVal : input) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("{");
            if (byteArrayVal == null) {
                sb.append("''");
            } else {
                sb.append(writeByteArray(byteArrayVal));
            }
            sb.append("}");
        }
        return sb.toString();
    }

    public static byte[] readByteArray(String input) {
        byte[] bArr;
        if (input == null) {
            bArr = null;
        } else {
            bArr = DatatypeConverter.parseBase64Binary(input);
        }
        return bArr;
    }

    /**
     * "" gives zero rows, while "{}" gives one empty row. Pieces from the balanced split that
     * equal "''" are left as null entries, mirroring writeByteDblArray.
     */
    public static byte[][] readByteDblArray(String input) throws ModelLoader.NotConvertedException {
        byte[][] bArray;
        if (input == null) {
            bArray = null;
        } else if (input.length() == 0) {
            bArray = new byte[0][];
        } else if (input.equals("{}")) {
            bArray = new byte[1][0];
        } else if (input.startsWith("{") && input.endsWith("}")) {
            String[] subStrings = FlStringUtil.strSplitBalancedReduce(input, ',');
            bArray = new byte[subStrings.length][];
            for (int i = 0; i < subStrings.length; i++) {
                if (!"''".equals(subStrings[i])) {
                    bArray[i] = readByteArray(subStrings[i]);
                }
            }
        } else {
            throw new ModelLoader.NotConvertedException();
        }
        return bArray;
    }

    /**
     * A null array formats as an empty builder, the same text as an empty array.
     */
    private static StringBuilder formatIntArray(int[] arr) {
        StringBuilder sb = new StringBuilder();
        if (arr != null) {
            for (int i : arr) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(i);
            }
        }
        return sb;
    }

    /**
     * Nests formatIntArray inside braces, writing "{null}" for a missing row.
     */
    private static StringBuilder formatIntDblArray(int[][] arr) {
        StringBuilder sb = new StringBuilder();
        for (int[] subArr : arr) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("{");
            if (subArr == null) {
                sb.append("null");
            } else {
                sb.append(formatIntArray(subArr));
            }
            sb.append("}");
        }
        return sb;
    }

    /**
     * Each 2D block goes inside parentheses, so {{{1}},null} becomes "({1}),(null)".
     * read3DIntArray reads this form.
     */
    public static StringBuilder write3DIntArray(int[][][] array) {
        StringBuilder sb = new StringBuilder();
        for (int[][] arr2 : array) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("(");
            if (arr2 == null) {
                sb.append("null");
            } else {
                sb.append(formatIntDblArray(arr2));
            }
            sb.append(")");
        }
        return sb;
    }

    /**
     * Each 3D block goes inside square brackets around the parenthesized form, which
     * read4DIntArray parses.
     */
    public static String write4DIntArray(int[][][][] array) {
        StringBuilder sb = new StringBuilder();
        for (int[][][] arr3 : array) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("[");
            if (arr3 == null) {
                sb.append("null");
            } else {
                sb.append(write3DIntArray(arr3));
            }
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * Null stays null and "" gives an empty array. Other text is split on commas by FlStringUtil
     * and converted by ArrayUtil.
     */
    private static int[] parseIntArray(String input) {
        int[] iArr;
        if (input == null) {
            iArr = null;
        } else if (input.length() == 0) {
            iArr = new int[0];
        } else {
            int[] intArray = ArrayUtil.toIntArray(FlStringUtil.strSplit(input, ','));
            iArr = intArray;
        }
        return iArr;
    }

    /**
     * "{}" is a special case: it means one empty row, which is what formatIntDblArray writes for
     * {{}}, while "" means no rows. Text not wrapped in braces is rejected.
     */
    private static int[][] parseIntDblArray(String input) throws ModelLoader.NotConvertedException {
        int[][] iArray;
        if (input == null) {
            iArray = null;
        } else if (input.length() == 0) {
            iArray = new int[0][];
        } else if (input.equals("{}")) {
            iArray = new int[1][0];
        } else if (input.startsWith("{") && input.endsWith("}")) {
            String[] subStrings = FlStringUtil.strSplitBalancedReduce(input, ',');
            iArray = new int[subStrings.length][];
            for (int i = 0; i < subStrings.length; i++) {
                // A piece equal to "null" leaves its row null, matching the "{null}" that
                // formatIntDblArray writes.
                if (!"null".equals(subStrings[i])) {
                    iArray[i] = parseIntArray(subStrings[i]);
                }
            }
        } else {
            throw new ModelLoader.NotConvertedException();
        }
        return iArray;
    }

    /**
     * Follows the same scheme as parseIntDblArray one level up: "()" is one empty block, and each
     * piece from the balanced split is parsed as a 2D array unless it is "null".
     */
    public static int[][][] read3DIntArray(String input) throws ModelLoader.NotConvertedException {
        int[][][] iArray;
        if (input == null) {
            iArray = null;
        } else if (input.length() == 0) {
            iArray = new int[0][][];
        } else if (input.equals("()")) {
            iArray = new int[1][0][];
        } else if (input.startsWith("(") && input.endsWith(")")) {
            String[] subStrings = FlStringUtil.strSplitBalancedReduce(input, ',');
            iArray = new int[subStrings.length][][];
            for (int i = 0; i < subStrings.length; i++) {
                if (!"null".equals(subStrings[i])) {
                    iArray[i] = parseIntDblArray(subStrings[i]);
                }
            }
        } else {
            throw new ModelLoader.NotConvertedException();
        }
        return iArray;
    }

    /**
     * Follows the same scheme with square brackets: "[]" is one empty block, and each piece that
     * is not "null" is parsed by read3DIntArray.
     */
    public static int[][][][] read4DIntArray(String input) throws ModelLoader.NotConvertedException {
        int[][][][] iArray;
        if (input == null) {
            iArray = null;
        } else if (input.length() == 0) {
            iArray = new int[0][][][];
        } else if (input.equals("[]")) {
            iArray = new int[1][0][][];
        } else if (input.startsWith("[") && input.endsWith("]")) {
            String[] subStrings = FlStringUtil.strSplitBalancedReduce(input, ',');
            iArray = new int[subStrings.length][][][];
            for (int i = 0; i < subStrings.length; i++) {
                if (!"null".equals(subStrings[i])) {
                    iArray[i] = read3DIntArray(subStrings[i]);
                }
            }
        } else {
            throw new ModelLoader.NotConvertedException();
        }
        return iArray;
    }

    /**
     * Writes the element count first, or "-1" for a null array, then each element after a comma.
     * Present elements are quoted with commas escaped, and pipes too when sepv is set. A null
     * element is written as a single space. Quote characters inside elements are not escaped.
     */
    private static StringBuilder formatStringArray(String[] arr, boolean sepv) {
        StringBuilder sb = new StringBuilder();
        if (arr == null) {
            sb.append("-1");
        } else {
            sb.append(arr.length);
            for (String elemStr : arr) {
                sb.append(",");
                if (elemStr != null) {
                    sb.append("'");
                    if (sepv) {
                        sb.append(elemStr.replace(",", "\\,").replace("|", "\\|"));
                    } else {
                        sb.append(elemStr.replace(",", "\\,"));
                    }
                    sb.append("'");
                } else {
                    sb.append(" ");
                }
            }
        }
        return sb;
    }

    /**
     * Rows are escaped for "|" as well as "," so that parseStringDblArray can split on pipes
     * first.
     */
    private static String formatStringDblArray(String[][] arr) {
        StringBuilder sb = new StringBuilder();
        sb.append(arr.length);
        for (String[] subArr : arr) {
            sb.append("|").append(formatStringArray(subArr, true));
        }
        return sb.toString();
    }

    /**
     * Reads the form written by formatStringArray. StringTokenizer skips empty tokens, and a count
     * of -1 returns null. The count is checked against the raw token count, which escaped commas
     * can inflate.
     */
    private static String[] parseStringArray(String input) throws ModelLoader.NotConvertedException {
        StringTokenizer tk = new StringTokenizer(input, ",");
        try {
            int size = Integer.parseInt(tk.nextToken());
            if (size == -1) {
                return null;
            }
            if (size < 0 || size > tk.countTokens()) {
                throw new ModelLoader.NotConvertedException();
            }
            String[] arr = new String[size];
            int idx = 0;
            while (idx < size && tk.hasMoreTokens()) {
                String elemStr = tk.nextToken();
                // A lone space is a null element, and its slot is left null.
                if (" ".equals(elemStr)) {
                    idx++;
                } else {
                    StringBuilder elemStrBuf = new StringBuilder(elemStr);
                    // A token ending in a backslash was cut at an escaped comma. The backslash is
                    // replaced by the comma and the next token appended. For example, "'a\" and
                    // "b'" rejoin as "'a,b'".
                    while (elemStr.endsWith("\\")) {
                        elemStrBuf.deleteCharAt(elemStrBuf.length() - 1).append(",");
                        elemStr = tk.nextToken();
                        elemStrBuf.append(elemStr);
                    }
                    // Strips the surrounding quotes, so "'a,b'" becomes a,b. Tracing "2,'a\,b', "
                    // gives ["a,b", null].
                    elemStr = elemStrBuf.substring(1, elemStrBuf.length() - 1);
                    arr[idx] = elemStr;
                    idx++;
                }
            }
            return arr;
        } catch (NumberFormatException e) {
            throw new ModelLoader.NotConvertedException();
        }
    }

    /**
     * Splits on "|", rejoining tokens cut at an escaped pipe. Each row is then parsed by
     * parseStringArray, which handles its own escaped commas. For example, "2|1,'a'|-1" gives
     * [["a"], null].
     */
    private static String[][] parseStringDblArray(String input) throws ModelLoader.NotConvertedException {
        StringTokenizer tk = new StringTokenizer(input, "|");
        try {
            int size = Integer.parseInt(tk.nextToken());
            if (size < 0 || size > tk.countTokens()) {
                throw new ModelLoader.NotConvertedException();
            }
            String[][] arr = new String[size][];
            int idx = 0;
            while (idx < size && tk.hasMoreTokens()) {
                String elemStr = tk.nextToken();
                StringBuilder elemStrBuf = new StringBuilder(elemStr);
                while (elemStr.endsWith("\\")) {
                    elemStrBuf.deleteCharAt(elemStrBuf.length() - 1).append("|");
                    elemStr = tk.nextToken();
                    elemStrBuf.append(elemStr);
                }
                elemStr = elemStrBuf.toString();
                arr[idx] = parseStringArray(elemStr);
                idx++;
            }
            return arr;
        } catch (NumberFormatException e) {
            throw new ModelLoader.NotConvertedException();
        }
    }

    /**
     * An empty array gives "", which parseDoubleArray turns back into an empty array.
     */
    private static String formatDoubleArray(double[] arr) {
        StringBuilder sb = new StringBuilder();
        for (double d : arr) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(d);
        }
        return sb.toString();
    }

    private static String formatDoubleDblArray(double[][] arr) {
        StringBuilder sb = new StringBuilder();
        for (double[] subArr : arr) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("{");
            if (subArr == null) {
                sb.append("null");
            } else {
                sb.append(formatDoubleArray(subArr));
            }
            sb.append("}");
        }
        return sb.toString();
    }

    private static double[] parseDoubleArray(String input) {
        double[] dArr;
        if (input == null) {
            dArr = null;
        } else {
            String[] strArray = "".equals(input) ? new String[0] : input.split(",");
            dArr = ArrayUtil.toDoubleArray(strArray);
        }
        return dArr;
    }

    /**
     * Unlike the int version, this splits directly on "},{" after removing the outer braces. For
     * example, "{1.0,2.0},{null}" gives [[1.0,2.0], null]. The negative limit keeps an empty last
     * row, so "{1.0},{}" ends with an empty array.
     */
    private static double[][] parseDoubleDblArray(String input) throws ModelLoader.NotConvertedException {
        double[][] dArray;
        if (input == null) {
            dArray = null;
        } else if (input.length() == 0) {
            dArray = new double[0][];
        } else if (input.equals("{}")) {
            dArray = new double[1][0];
        } else if (input.startsWith("{") && input.endsWith("}")) {
            String[] subStrings = input.substring(1, input.length() - 1).split("\\},\\{", -2);
            dArray = new double[subStrings.length][];
            for (int i = 0; i < subStrings.length; i++) {
                if (!"null".equals(subStrings[i])) {
                    dArray[i] = parseDoubleArray(subStrings[i]);
                }
            }
        } else {
            throw new ModelLoader.NotConvertedException();
        }
        return dArray;
    }
}
