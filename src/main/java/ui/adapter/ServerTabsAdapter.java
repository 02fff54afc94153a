package ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h;
import androidx.fragment.app.n;

import ui.screen.FreeServersFragment;
import ui.screen.PremiumServersFragment;

public class ServerTabsAdapter extends n {
    int pageCount;

    /**
     * pageCount is returned unchanged as the page count; c only builds pages for 0 and 1.
     */
    public ServerTabsAdapter(h fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment c(int position) {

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
    public int a() {
        return pageCount;
    }
}
