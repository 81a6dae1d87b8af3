/*
 * Checks that TitleFocusListener forwards query focus changes to the SearchView's O listener,
 * passing the SearchView rather than the query field as the view.
 */
package app.events;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TitleFocusListenerTest {

    @Test
    public void searchViewQueryFocusIsForwardedWithTheSearchViewAsSource() {
        SearchView search = new SearchView(RuntimeEnvironment.getApplication());
        EditText query = new EditText(search.getContext());
        search.addView(query);
        TitleFocusListener listener = new TitleFocusListener(search, 0);
        // With O still unset this call must not fail, and nothing is recorded.
        listener.onFocusChange(query, true);
        List<Object> seen = new ArrayList<>();
        search.O = (View v, boolean hasFocus) -> seen.add(List.of(v, hasFocus));
        listener.onFocusChange(query, true);
        listener.onFocusChange(query, false);
        assertEquals(List.of(List.of(search, true), List.of(search, false)), seen);
    }
}
