package com.torrator.tangjiang.older;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;

/** Small helpers of the tests of the screens nothing opens. */
final class Screens {

    /** A plain activity showing the fragment, as a host screen would. */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // The commit is asynchronous; idling the main looper runs it, so the fragment's view
        // exists when the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ListView list(View screen, int id) {
        // The ids name pull-to-refresh wrappers; the rows live in the inner list view.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The adapter's own rows (without header and footer rows); 0 while it has none. */
    static int rows(ListView list) {
        // The adapter is wrapped only once a header or footer is added; until then this counts 0
        // even if the adapter has rows.
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : 0;
    }

    /** The texts of row {@code index} of the adapter's own rows, joined by "|". */
    static String row(ListView list, int index) {
        StringBuilder texts = new StringBuilder();
        // The index is moved past the headers so 0 is the first data row; a null convertView
        // builds a fresh row.
        collect(list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // TextView subclasses count too; every text is followed by '|', including the last.
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** What a finger does: drags the list to its end and lets go. */
    static void scrollToEnd(ListView list) {
        // Capped at 100 half-height steps, so a list that never reaches its end, or has height 0,
        // cannot loop forever.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        // The listener gets the final positions and then the idle state, the order in which a real
        // drag ends; paging code that acts on idle sees it.
        listener.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
