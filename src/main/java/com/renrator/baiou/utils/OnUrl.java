package com.renrator.baiou.utils;

import com.renrator.baiou.MainActivity;

/** What the web page tells the main screen: the tab a page belongs to, and the first load's end. */
public interface OnUrl {
    void goUrl(MainActivity.Page page);

    void loaded();
}
