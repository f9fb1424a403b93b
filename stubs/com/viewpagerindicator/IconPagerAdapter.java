// Stand-in for JakeWharton's ViewPagerIndicator (published as an apklib only): the pager adapter that gives each page's icon.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    /** the drawable shown for the page at index */
    int getIconResId(int index);

    int getCount();
}
