/*
 * List of tab titles that starts with Recent, Popular and Featured, in the order the pager adapter
 * builds its pages.
 */
package com.meltario.android.fragments;

import java.util.ArrayList;

class TabTitleList extends ArrayList<String> {

    final HomeFeedsFragment fragment;

    TabTitleList(HomeFeedsFragment fragment) {
        this.fragment = fragment;

        add("Recent");
        add("Popular");
        add("Featured");
    }

}
