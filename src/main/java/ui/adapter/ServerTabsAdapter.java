/*
 * Supplies the server-list pages to a FragmentPagerAdapter. Position 0 yields a new
 * FreeServersFragment and position 1 a new PremiumServersFragment, created each time getItem is
 * called, and the page count is whatever the caller passed in.
 */
package ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ui.screen.FreeServersFragment;
import ui.screen.PremiumServersFragment;

public class ServerTabsAdapter extends FragmentPagerAdapter {
    int pageCount;

    /**
     * pageCount is returned unchanged as the page count; getItem only builds pages for 0 and 1.
     */
    public ServerTabsAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new FreeServersFragment();
            case 1:
                return new PremiumServersFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // The pager requests positions 0 through pageCount − 1, so a count of 2 reaches both
        // fragments.
        return pageCount;
    }
}
