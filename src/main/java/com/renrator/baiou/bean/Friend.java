/*
 * Data holder for one friend; the user id and name are fixed at construction and the other fields
 * are set after parsing. FriendListAdapter.setType filters on type. sortLetters is the key used
 * for sorting and headings, and Utils.doFriend sets it to one letter, A to Z, or #. Until their
 * setters run, type is 0 and the string fields are null.
 */
package com.renrator.baiou.bean;

public class Friend {
    private String userId;
    private String name;
    private String nick;
    private String portrait;
    private String remarkname;
    private int type;
    private String sortLetters;

    public Friend(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getRemarkname() {
        return remarkname;
    }

    public void setRemarkname(String remarkname) {
        this.remarkname = remarkname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
