package net.sourceforge.lanlalio.misc.builders;

import java.util.Collection;
import java.util.Iterator;

/**
 * Static text helpers that append to a caller-supplied StringBuilder; nothing is returned, and
 * each method only ever appends.
 */
public class CEq_commonBldr
{

    /**
     * Append the {@linkplain String} representations of the elements of
     * {@code list} to {@code sb}, each preceded by {@code prefix}. The
     * separator {@code sep} is appended before an element unless the length
     * of {@code sb} equals {@code sepStart}. A {@code null} list leaves
     * {@code sb} unchanged.
     */
    public static void collctnBldr(Collection list, String prefix, String sep, int sepStart, StringBuilder sb)
    {
        if (list == null)
            return;
        for (Iterator listTrvrsl = list.iterator(); listTrvrsl.hasNext();) {
            // The separator is left out only while sb is still exactly sepStart long, so passing
            // the current length drops it before the first element: [a, b] with "," gives "a,b".
            if (sb.length() != sepStart)
                sb.append(sep);
            sb.append(prefix).append(listTrvrsl.next().toString());
        }
    }

    public static void listBldr(Collection coll, StringBuilder sb)
    {
        // Starts at the current length, so no comma comes before the first element even when sb
        // already holds text.
        collctnBldr(coll,"",",",sb.length(),sb);
    }

    public static void powerBldr(Collection collctn, String prefix, String sep, int sepStart, StringBuilder sb)
    {
        // Each element must itself be a Collection. One fixed sepStart means the separator also
        // falls between groups: [[a],[b,c]] with "&" gives "a&b&c".
        for (Collection coll : (Collection<Collection>) collctn) {
            collctnBldr(coll,prefix,sep,sepStart,sb);
        }
    }

    public static void fileBld(String fname, StringBuilder sb)
    {
        sb.append("============================================================\n")
          .append("============================================================\n")
          .append("===\n").append("=== ").append(fname).append("\n").append("===\n")
          .append("============================================================\n")
          .append("============================================================\n");
    }

    public static void headerBld(String sect, StringBuilder sb)
    {
        sb.append("\n").append("************************************************************\n");
        // split drops trailing empty strings, so a trailing newline adds no empty "*** " line.
        for (String line : sect.split("\n"))
            sb.append("*** ").append(line).append("\n");
        sb.append("************************************************************\n");
    }

    public static void subhdBld(String sect, StringBuilder sb)
    {
        sb.append("\n").append("------------------------------------------------------------\n");
        for (String line : sect.split("\n"))
            sb.append("--- ").append(line).append("\n");
        sb.append("------------------------------------------------------------\n");
    }

    // Prevent instantiation
    private CEq_commonBldr() {}
}
