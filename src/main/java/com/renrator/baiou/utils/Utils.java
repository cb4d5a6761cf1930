/*
 * JSON helpers for API responses. isSuccess reads the boolean success field, and doFriend builds a
 * Friend from one entry and throws if any field is missing.
 */
package com.renrator.baiou.utils;

import com.renrator.baiou.bean.Friend;
import com.renrator.baiou.sbarlistview.CharacterParser;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public static boolean isSuccess(String s) throws JSONException {
        return new JSONObject(s).getBoolean("success");
    }

    /** One friend of the "friends" call, its sort letter taken from the pinyin of its name. */
    public static Friend doFriend(String s) throws JSONException {
        JSONObject object = new JSONObject(s);
        Friend friend = new Friend(object.getString("userId"), object.getString("name"));
        friend.setNick(object.getString("nick"));
        friend.setPortrait(object.getString("portrait"));
        friend.setRemarkname(object.getString("remarkname"));
        friend.setType(object.getInt("type"));
        // Example: a name starting with 李 gives pinyin li, so L, while a name like 007 gives 0,
        // which is not A to Z, so #. The name must not be empty.
        String letter = CharacterParser.getInstance().getSelling(friend.getName()).substring(0, 1).toUpperCase();
        friend.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
        return friend;
    }
}
