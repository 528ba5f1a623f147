/*
 * Sorts InterestItem objects in ascending numeric order of their sportId strings; the untyped
 * compare casts both arguments and hands them to compareSportIds.
 */
package com.zenrelio.dl.tools;

import com.zenrelio.dl.mode.InterestItem;

import java.util.Comparator;

/**
 * Orders InterestItem objects by their numeric sportId.
 */
public class SportIdComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSportIds((InterestItem)lhs,(InterestItem)rhs);
    }
    public int compareSportIds(InterestItem first, InterestItem second) {
        // Integer.parseInt throws NumberFormatException on a null or non-numeric sportId, so "10"
        // sorts after "9" only when both parse.
        int firstSortIndex = Integer.parseInt(first.sportId);
        int secondSortIndex = Integer.parseInt(second.sportId);
        if (firstSortIndex > secondSortIndex) {
            return 1;
        } else if (firstSortIndex < secondSortIndex) {
            return -1;
        } else
            return 0;
    }

}
