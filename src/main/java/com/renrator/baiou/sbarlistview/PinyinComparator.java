/*
 * Orders friends by their sortLetters string. Equal letters tie, # goes after every other value,
 * and the rest use plain string order. The # case is needed because # comes before A in plain
 * string order.
 */
package com.renrator.baiou.sbarlistview;

import com.renrator.baiou.bean.Friend;

import java.util.Comparator;

/** Orders friends by their sort letter, "#" last. */
public class PinyinComparator implements Comparator<Friend> {
    @Override
    public int compare(Friend o1, Friend o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
