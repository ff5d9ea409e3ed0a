/*
 * Robolectric tests of goodbye, the main screen. A screen loads the JSON catalogue into the static
 * listBoxAllItem, shows it in one RecyclerView and swaps that list between the all and liked tabs,
 * marking the selected tab with an underline. Because listBoxAllItem and workModItem are static, a
 * like or a tapped card is seen by exercise and by the next goodbye. The helpers run the main
 * looper and lay the list out by hand so that its cards exist as children before a test reads or
 * clicks them.
 */
package sug.nom.amm22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The main screen, its two lists and the likes that last. */
@RunWith(RobolectricTestRunner.class)
public class goodbyeTest {

    /** The list the main screen shows now, laid out so that its cards exist. */
    static RecyclerView list(goodbye screen) {
        // Runs queued main-thread work first, so the list reflects a change such as a tab switch
        // that was just made.
        ShadowLooper.idleMainLooper();
        RecyclerView recycler = screen.findViewById(R.id.home_view);
        // A measure and layout at 480 by 800 px make the RecyclerView create and bind its visible
        // rows; the tests count on all three cards fitting.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    private static String title(RecyclerView recycler, int row) {
        return ((TextView) recycler.getChildAt(row).findViewById(R.id.title_item_box)).getText().toString();
    }

    private static void selectTab(goodbye screen, int position) {
        TabLayout tabs = screen.findViewById(R.id.transitionv);
        tabs.getTabAt(position).select();
    }

    private static boolean underlined(goodbye screen, int position) {
        CharSequence text = ((TabLayout) screen.findViewById(R.id.transitionv)).getTabAt(position).getText();
        // The selected tab is marked by an UnderlineSpan in its text, so the text must be a
        // Spanned; a plain String here would throw ClassCastException.
        return ((Spanned) text).getSpans(0, text.length(), UnderlineSpan.class).length > 0;
    }

    @Test
    public void catalogueLoadsIntoTheAllList() {
        goodbye screen = Robolectric.buildActivity(goodbye.class).setup().get();
        RecyclerView all = list(screen);
        // The catalogue holds three items, and each row's title and description must come from the
        // item at the same index.
        assertEquals(3, goodbye.listBoxAllItem.size());
        assertEquals(3, all.getChildCount());
        for (int row = 0; row < 3; row++) {
            assertEquals(goodbye.listBoxAllItem.get(row).iwcqtr9t3, title(all, row));
            assertEquals(goodbye.listBoxAllItem.get(row).iwcqtr9d4,
                    ((TextView) all.getChildAt(row).findViewById(R.id.description_icon_box)).getText().toString());
        }
    }

    @Test
    public void likedTabShowsOnlyLikedItemsAndUnlikingRemovesTheCard() {
        ActivityController<goodbye> controller = Robolectric.buildActivity(goodbye.class).setup();
        goodbye screen = controller.get();
        list(screen).getChildAt(1).findViewById(R.id.likebox).performClick();
        assertTrue(goodbye.listBoxAllItem.get(1).likeCheckMdBln);

        selectTab(screen, 1);
        RecyclerView liked = list(screen);
        assertEquals(1, liked.getChildCount());
        assertEquals(goodbye.listBoxAllItem.get(1).iwcqtr9t3, title(liked, 0));

        CheckBox box = liked.getChildAt(0).findViewById(R.id.likebox);
        box.performClick();
        assertFalse(goodbye.listBoxAllItem.get(1).likeCheckMdBln);
        // Unliking on the liked tab removes the card at once, but the item stays in the all list,
        // which still holds three.
        assertEquals(0, list(screen).getChildCount());
        assertEquals(3, goodbye.listBoxAllItem.size());

        // liked on the detail screen meanwhile: the list is rebuilt on resume
        goodbye.listBoxAllItem.get(2).likeCheckMdBln = true;
        // Pausing and resuming is the path back from exercise; after it, item 2 is the only card
        // in the liked list.
        controller.pause().resume();
        assertEquals(goodbye.listBoxAllItem.get(2).iwcqtr9t3, title(list(screen), 0));
    }

    @Test
    public void backOnLikedTabReturnsToAllTabThenOpensHome() {
        goodbye screen = Robolectric.buildActivity(goodbye.class).setup().get();
        assertTrue(underlined(screen, 0));
        selectTab(screen, 1);
        list(screen);
        assertTrue(underlined(screen, 1));
        assertFalse(underlined(screen, 0));
        // The first back on the liked tab only switches to the all tab and moves the underline;
        // nothing is started.
        screen.onBackPressed();
        TabLayout tabs = screen.findViewById(R.id.transitionv);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(underlined(screen, 0));
        assertFalse(underlined(screen, 1));
        assertEquals(3, list(screen).getChildCount());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void tapOnCardOpensDetailForThatItem() {
        goodbye screen = Robolectric.buildActivity(goodbye.class).setup().get();
        list(screen).getChildAt(2).performClick();
        // The same object, not a copy, so changes made on exercise land in listBoxAllItem.
        assertSame(goodbye.listBoxAllItem.get(2), goodbye.workModItem);
        assertEquals(exercise.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likesSavedOnStopComeBackOnNextStart() {
        ActivityController<goodbye> first = Robolectric.buildActivity(goodbye.class).setup();
        list(first.get()).getChildAt(0).findViewById(R.id.likebox).performClick();
        // With no onDestroy, the like survives only if it was saved by onStop or earlier.
        first.pause().stop(); // sent home, then the process is killed: no onDestroy

        // The new screen reloads the catalogue and applies the saved likes: item 0 is liked and
        // item 1 is not.
        Robolectric.buildActivity(goodbye.class).setup();
        assertTrue(goodbye.listBoxAllItem.get(0).likeCheckMdBln);
        assertFalse(goodbye.listBoxAllItem.get(1).likeCheckMdBln);
    }

    @Test
    public void catalogueThatDoesNotParseGivesAnEmptyList() {
        goodbye screen = Robolectric.buildActivity(goodbye.class).setup().get();
        // An unterminated array must not throw; the method returns an empty list instead.
        goodbye.jsonInString = "{\"iwcqtr9_list\": [";
        assertTrue(screen.getJvmClassFrJSString().isEmpty());
        // Well-formed JSON whose entry lacks the expected fields also gives an empty list rather
        // than a partial item.
        goodbye.jsonInString = "{\"iwcqtr9_list\": [{\"unknown\": 1}]}";
        assertTrue(screen.getJvmClassFrJSString().isEmpty());
    }
}
