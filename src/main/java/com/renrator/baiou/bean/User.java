/*
 * Read-only holder for the signed-in account's name, password and user id, built by MyApplication
 * from stored preferences; any field may be null.
 */
package com.renrator.baiou.bean;

public class User {
    private String name;
    private String password;
    private String userId;

    public User(String name, String password, String userId) {
        this.name = name;
        this.password = password;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }
}
