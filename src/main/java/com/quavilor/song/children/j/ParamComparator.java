/*
 * Orders strings case-insensitively, so "Key=1" and "key=1" compare as equal.
 */
package com.quavilor.song.children.j;

import java.util.Comparator;

final class ParamComparator implements Comparator
{

    public final int compare(Object a, Object b)
    {
        return ((String)a).compareToIgnoreCase((String)b);
    }

    ParamComparator()
    {
    }
}
