package com.app.lxx.friendtoo.mail;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.AppTest;
import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.FriendApi;
import stubserver.Qun;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the address-book tests: the contacts provider of the phone, the address-book tab, friendships. */
public abstract class MailTest extends AppTest {

    /** The phone's contacts provider: raw contacts with name and phone data rows, read through Phone.CONTENT_URI. */
    public static class Contacts extends ContentProvider {
        final List<ContentValues> data = new ArrayList<>();
        long rawIds;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
                return ContentUris.withAppendedId(uri, ++rawIds);
            }
            data.add(values);
            return ContentUris.withAppendedId(uri, data.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues phone : data) {
                if (!Phone.CONTENT_ITEM_TYPE.equals(phone.getAsString(ContactsContract.Data.MIMETYPE))) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals(Phone.DISPLAY_NAME) ? nameOf(phone.getAsLong(ContactsContract.Data.RAW_CONTACT_ID))
                            : phone.get(projection[i]);
                }
                c.addRow(row);
            }
            return c;
        }

        private String nameOf(long rawId) {
            for (ContentValues v : data) {
                if (StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))
                        && v.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) == rawId) {
                    return v.getAsString(StructuredName.DISPLAY_NAME);
                }
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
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
    }

    /** Saves a contact on the phone the way a contacts app does (a raw contact, its name row, its phone row). */
    protected static void addContact(String name, String number) {
        android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        long raw = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues n = new ContentValues();
        n.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        n.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        n.put(StructuredName.DISPLAY_NAME, name);
        cr.insert(ContactsContract.Data.CONTENT_URI, n);
        ContentValues p = new ContentValues();
        p.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        p.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        p.put(Phone.NUMBER, number);
        p.put(Phone.TYPE, Phone.TYPE_MOBILE);
        cr.insert(ContactsContract.Data.CONTENT_URI, p);
    }

    @Before
    public void phone() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** HomeActivity (its own permissions given, as on a phone where it ran before) with its address-book tab (通讯录) chosen. */
    protected static HomeActivity mailTab() {
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, "android.permission.ACCESS_BACKGROUND_LOCATION");
        HomeActivity home = open(HomeActivity.class, null);
        // user/detail's reply picks the first tab, message/newcount's decides which list the tab
        // opens on: wait for both before choosing this one
        waitFor(() -> text(home, R.id.drawer_name).length() > 0 && text(home, R.id.message_num).length() > 0);
        ((RadioButton) home.findViewById(R.id.radioMaillist)).performClick();
        settle(300);
        return home;
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the screen's last permission request as the system dialog does. */
    protected static void answerPermission(Activity a, boolean granted) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        if (granted) grant(r.requestedPermissions);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs this existing user in on the phone (a fresh token). */
    protected static void signInAs(User u) {
        String token;
        synchronized (server.store) {
            token = server.store.newToken(u);
        }
        new Shareference(RuntimeEnvironment.getApplication()).saveUserLoginInfo(String.valueOf(u.id), token, u.avatar, u.username, u.nickname, u.mobile);
    }

    /** The top-right menu of the address-book tab, and a tap on one of its entries. */
    protected static View menu(HomeActivity home, int item) {
        click(home, R.id.top_ivright);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(item).performClick();
        return menu;
    }

    /** The shown row of a RecyclerView holding this text. */
    protected static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not shown in " + texts(list));
    }

    /** Makes two users friends on the server, as an agreed request does. */
    protected static void befriend(User a, User b) {
        synchronized (server.store) {
            server.store.friends.befriend(a, b);
            server.store.friends.befriend(b, a);
        }
    }

    protected static FriendApi friends() {
        return server.store.friends;
    }

    /** The texts of each row of a list (header rows left out). */
    protected static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            out.add(texts(v));
        }
        return out;
    }

    /** The list position of the row showing this name. */
    protected static int pos(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(name)) return i;
        }
        throw new AssertionError(name + " not shown");
    }

    protected static void tap(ListView list, String name) {
        int i = pos(list, name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The row (as the list draws it) showing this name. */
    protected static View row(ListView list, String name) {
        return list.getAdapter().getView(pos(list, name), null, list);
    }

    /** Like next(), but hands back the controller, to take the screen through pause/resume. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Sends one request to the stub server as the user (a fresh token), the way the app does; the JSON reply. */
    protected static JsonObject call(User u, String path, String... keyValues) {
        try {
            String token;
            synchronized (server.store) {
                token = server.store.newToken(u);
            }
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                q.append(i == 0 ? "?" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + StubServer.API_HOST + "/api/" + path + q)
                    .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
            c.setRequestProperty("token", token);
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
