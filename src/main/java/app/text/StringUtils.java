/*
 * Static helpers that build strings from fixed sequences of strings, ints, longs, booleans and
 * objects, plus small hash-combining steps.
 * The helpers keep no state and do not depend on one another. The ones that take a StringBuilder
 * append to the caller's builder, so the order of calls decides the final text.
 */
package app.text;

import java.util.ArrayList;

public abstract class StringUtils {

    /**
     * Appends in parameter order and returns nothing, so the caller goes on using the same
     * builder; booleans print as true or false.
     */
    public static void appendFlagsAndText(StringBuilder builder, boolean flag1, String part1, boolean flag2, String part2) {
        builder.append(flag1);
        builder.append(part1);
        builder.append(flag2);
        builder.append(part2);
    }

    /**
     * Plain + concatenation turns a null argument into the text null, while the helpers that start
     * with new StringBuilder(a) throw NullPointerException when a is null.
     */
    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatFour(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    /**
     * Adds the long's hash to h and multiplies by m, and int overflow wraps silently; for example
     * h=1, m=31, l=5 gives (1+5)*31 = 186.
     */
    public static int hashLong(int h, int m, long l) {
        return (h + Long.hashCode(l)) * m;
    }

    /**
     * Same combining step as hashLong; a null s throws NullPointerException.
     */
    public static int hashString(int h, int m, String s) {
        return (h + s.hashCode()) * m;
    }

    public static int hashList(java.util.ArrayList list, int h, int m) {
        return (h + list.hashCode()) * m;
    }

    /**
     * Output order differs from parameter order: i=1, j=2, a="r", b="c" yields "r1c2".
     */
    public static String buildIntsAndStrings(int i, int j, String a, String b) {
        return new StringBuilder(a).append(i).append(b).append(j).toString();
    }

    /**
     * The string comes first, so (7, "n") yields "n7".
     */
    public static String concatIntAndString(int i, String s) {
        return new StringBuilder(s).append(i).toString();
    }

    /**
     * Mutates b and returns a snapshot of its whole content, not just the appended part.
     */
    public static String appendIntAndString(int i, String suffix, StringBuilder b) {
        b.append(i);
        b.append(suffix);
        return b.toString();
    }

    public static String concatStrIntStr(String a, int i, String b) {
        return new StringBuilder(a).append(i).append(b).toString();
    }

    public static String concatBuilderTwo(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String concatWithInt(String a, String b, int i) {
        return a + b + i;
    }

    public static String concatBuilderThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String concatBuilderFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String concatBuilderFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }

    public static String appendObjectAndString(StringBuilder b, Object o, String s) {
        b.append(o);
        b.append(s);
        return b.toString();
    }

    public static String appendTwoAndString(StringBuilder b, String a, String c) {
        b.append(a);
        b.append(c);
        return b.toString();
    }

    public static String appendFourAndString(StringBuilder b, String a, String c, String d, String e) {
        b.append(a);
        b.append(c);
        b.append(d);
        b.append(e);
        return b.toString();
    }

    public static String appendBoolAndString(StringBuilder b, boolean flag, String s) {
        b.append(flag);
        b.append(s);
        return b.toString();
    }

    /**
     * i is placed between c and d, not at the front.
     */
    public static StringBuilder buildWithInts(int i, String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(i).append(d);
    }

    /**
     * j is appended before c, so ("a", 1, "b", "c", 2) builds "a1b2c".
     */
    public static StringBuilder buildMixedInts(String a, int i, String b, String c, int j) {
        return new StringBuilder(a).append(i).append(b).append(j).append(c);
    }

    public static StringBuilder buildWithLong(String a, String b, long l) {
        return new StringBuilder(a).append(l).append(b);
    }

    public static StringBuilder buildFiveStrings(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void appendIntsAndStrings(StringBuilder b, int i, String a, int j, String c) {
        b.append(i);
        b.append(a);
        b.append(j);
        b.append(c);
    }

    public static void appendFourStrings(StringBuilder b, String a, String c, String d, String e) {
        b.append(a);
        b.append(c);
        b.append(d);
        b.append(e);
    }
}
