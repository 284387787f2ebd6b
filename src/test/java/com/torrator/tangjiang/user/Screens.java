package com.torrator.tangjiang.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.config.AppConfig;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Small helpers of the user-area tests. */
final class Screens {

    /** Starts the screen that {@code from} asked to open, as the phone would; it must be {@code type}. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent away, so each started screen can be opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a missing start fail with a clear message instead of a null
        // dereference.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        // Building from the intent passes its extras to the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The adapter's own rows (without the list's header and footer rows); -1 while it has none. */
    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwrapping the adapter leaves out the header and footer rows the list adds.
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter == null ? -1 : adapter.getCount();
    }

    /** Row {@code index} of the adapter's own rows, as a fresh view. */
    static View row(ListView list, int index) {
        // The list's adapter positions start with the header rows, so index is shifted past them.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    static String text(View root, int id) {
        View view = root.findViewById(id);
        // null when the root has no such view.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** One call to the server's API with the app's token, as the app sends its forms; the answer's body. */
    static String call(String path, String form, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.BASE_URL + "/service/app/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        // The form is written and the stream closed before the answer is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The answer's body is read whole and decoded as UTF-8.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
