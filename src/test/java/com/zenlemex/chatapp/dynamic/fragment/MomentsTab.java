package com.zenlemex.chatapp.dynamic.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.login.activitys.Screens;
import app.repository.AppConfigRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The main screen of a logged-in user with its moments tab open, reached as the program reaches it. */
public final class MomentsTab {
    public final ChatMainActivity main;
    public final HomeDynamicFragment tab;

    private MomentsTab(ChatMainActivity main, HomeDynamicFragment tab) {
        this.main = main;
        this.tab = tab;
    }

    /** loads the app config (where the moments tab is switched on) as the launcher does, logs mobile in, starts the main screen, opens the moments tab */
    public static MomentsTab open(String mobile, String password) throws Exception {
        ChatMainActivity main = openMain(mobile, password);
        return new MomentsTab(main, MessagesTab.showTab(main, ChatMainActivity.dynamicTabIndex, HomeDynamicFragment.class));
    }

    /** as {@link #open}, without opening a tab */
    public static ChatMainActivity openMain(String mobile, String password) throws Exception {
        resetPublisher();
        Screens.silenceEarlierScreens();
        Screens.answer(AppConfigRepository.getInstance().fetchAppConfig());
        online();
        return MessagesTab.openMain(mobile, password);
    }

    /** destroys the screens the test opened (their EventBus subscribers go with them) */
    public static void closeAll() {
        MessagesTab.closeAll();
    }

    /**
     * a new process's publisher: DynamicPublisher keeps the folder of the Application it was made in (its photos' zip),
     * which outlives a test while Robolectric gives each test a new one
     */
    private static void resetPublisher() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = com.zenlemex.chatapp.dynamic.publish.DynamicPublisher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** the device is on a network with internet access */
    private static void online() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** the list of the tab's first page (all moments) */
    public RecyclerView feed() {
        return feed(0);
    }

    /** the list of the tab's page at index (MFConfig.getMomentTabs()) */
    public RecyclerView feed(int index) {
        Fragment page = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.dynamicPager + ":" + index);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
    }

    /** the feed once its first (newest) row is the moment of that text; a glance later, so a tap on it is no double click */
    public RecyclerView feedTop(String content) throws Exception {
        Screens.waitUntil(() -> feed() != null && feed().getChildCount() > 0
                && content.contentEquals(((android.widget.TextView) feed().getChildAt(0).findViewById(R.id.tv_content)).getText()));
        Screens.resetClickGuard();
        return feed();
    }

    /** the device's gallery (the media store Album reads) holds count new pictures, newest first; @return their files */
    public static List<File> gallery(int count) throws IOException {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 120, 200));
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-" + i + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(0, file);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                    return null;
                }
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE});
                for (File file : files) {
                    cursor.addRow(new Object[]{file.getAbsolutePath(), "image/png"});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return files;
    }

    /** the next screen of that type the activity started (others it started are passed over), created and resumed */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        android.content.Intent[] found = new android.content.Intent[1];
        Screens.waitUntil(() -> {
            for (android.content.Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return MessagesTab.track(Robolectric.buildActivity(type, found[0]).setup()).get();
    }
}
