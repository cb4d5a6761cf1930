/*
 * Holds one global setting, Download, which stays null until some code assigns it.
 */
package com.renrator.baiou.utils;

public class Config {
    public static String Download;
}
