/*
 * Robolectric tests of the exercise detail screen. Each test opens goodbye, taps the first card of
 * the all list and builds exercise from the intent that goodbye started. The tests cover the
 * two-second download state of the button, the install path (a permission request with code 10, a
 * copy of the asset from maintain/ into the files folder, and a VIEW intent on a FileProvider
 * content URI with a read grant), the fallback to the store page when no app opens the file, and
 * the like box and back arrow.
 */
package sug.nom.amm22;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The detail screen, opened from the first card of the all list. */
@RunWith(RobolectricTestRunner.class)
public class exerciseTest {

    /** FileProvider keeps each authority's folders for the process; every test has a new files folder. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // getDeclaredField throws NoSuchFieldException if androidx renames this private static
        // field; clearing it keeps an entry from an earlier test from still naming that test's
        // files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static exercise openFromFirstCard() {
        goodbye main = Robolectric.buildActivity(goodbye.class).setup().get();
        // Tapping the card is what sets goodbye.workModItem to item 0 and starts exercise (see
        // goodbyeTest.tapOnCardOpensDetailForThatItem).
        goodbyeTest.list(main).getChildAt(0).performClick();
        // The intent goodbye started becomes exercise's intent, as if the system had started it.
        return Robolectric.buildActivity(exercise.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static Button downloaded(exercise detail) {
        Button button = detail.findViewById(R.id.downl_btn_md);
        button.performClick();
        // Two seconds of main-looper time let the download delay run out, so the returned button
        // shows install and can be clicked again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return button;
    }

    private static void assertCopiedAndViewed(exercise detail) throws Exception {
        // The copy keeps the item's iwcqtr9f2 name, which is also its name under assets/maintain.
        File copy = new File(detail.getFilesDir(), goodbye.workModItem.iwcqtr9f2);
        try (InputStream asset = detail.getAssets().open("maintain/" + goodbye.workModItem.iwcqtr9f2)) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The authority must match the provider in the manifest and "files" the path name in its
        // paths XML; changing either changes this URI.
        assertEquals(Uri.parse("content://sug.nom.amm22.fileProvider/files/" + copy.getName()), view.getData());
        // Without this grant, the app that views the file could not read the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void downloadShowsDownloadingThenInstallAfterTwoSeconds() {
        exercise detail = openFromFirstCard();
        Button button = detail.findViewById(R.id.downl_btn_md);
        button.performClick();
        assertEquals(detail.getString(R.string.downloadingbtn), button.getText().toString());
        assertFalse(button.isClickable());
        // 1.9 s, then 2.1 s in all, bracket a two-second delay: the button still reads downloading
        // at 1.9 s and shows install by 2.1 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(detail.getString(R.string.downloadingbtn), button.getText().toString());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(detail.getString(R.string.install_btntxt), button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void installWithoutPermissionAsksForItAndGoesOnOnlyWhenGranted() throws Exception {
        exercise detail = openFromFirstCard();
        downloaded(detail).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        // 10 is the code exercise asks with, and the same code is passed back to
        // onRequestPermissionsResult below.
        assertEquals(10, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        File copy = new File(detail.getFilesDir(), goodbye.workModItem.iwcqtr9f2);
        assertFalse(copy.exists());

        // -1 is PERMISSION_DENIED; after it, no copy may exist. The later 0 is PERMISSION_GRANTED.
        detail.onRequestPermissionsResult(10, request.requestedPermissions, new int[]{-1});
        assertFalse(copy.exists());
        // This takes that entry off the started-activity queue, so assertCopiedAndViewed reads the
        // VIEW intent next.
        shadowOf(detail).getNextStartedActivity(); // the system's permission dialog
        detail.onRequestPermissionsResult(10, request.requestedPermissions, new int[]{0});
        assertCopiedAndViewed(detail);
    }

    @Test
    public void installWithPermissionCopiesTheFileAndHandsItOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        exercise detail = openFromFirstCard();
        downloaded(detail).performClick();
        assertCopiedAndViewed(detail);
    }

    @Test
    public void installWithNoAppForTheFileOpensTheStorePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With checkActivities(true), startActivity throws ActivityNotFoundException for an intent
        // that nothing resolves; only the store URL is given a resolver, so no app opens the
        // copied file.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, browser);

        exercise detail = openFromFirstCard();
        downloaded(detail).performClick();
        assertEquals(store.getData(), shadowOf(detail).getNextStartedActivity().getData());
    }

    @Test
    public void likeBoxWritesIntoTheSharedItemAndBackArrowFinishes() {
        exercise detail = openFromFirstCard();
        CheckBox like = detail.findViewById(R.id.likebox);
        like.performClick();
        // The like writes through to the shared item and to the MapDatabase preferences under the
        // file name; reading with the opposite default (false here, true below) shows that a value
        // was really stored.
        assertTrue(goodbye.listBoxAllItem.get(0).likeCheckMdBln);
        SharedPreferences saved = detail.getSharedPreferences("MapDatabase", 0);
        assertTrue(saved.getBoolean(goodbye.workModItem.iwcqtr9f2, false));
        like.performClick();
        assertFalse(goodbye.listBoxAllItem.get(0).likeCheckMdBln);
        assertFalse(saved.getBoolean(goodbye.workModItem.iwcqtr9f2, true));

        detail.findViewById(R.id.prev).performClick();
        assertTrue(detail.isFinishing());
    }
}
