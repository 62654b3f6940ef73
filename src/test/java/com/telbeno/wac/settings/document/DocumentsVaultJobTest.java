package com.telbeno.wac.settings.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppPreferences;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import backend.BackendServer;

/**
 * Job 27: the documents vault lists the folders the user made, and asking for a new folder with
 * no name gets the screen's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsVaultJobTest {

    private static final String PHONE = "+447700900271";
    private BackendServer server;
    private Context context;

    @Before
    public void signIn() throws Exception {
        server = new BackendServer(0).start();
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, server.baseUrl()).commit();
        WorkplaceApi api = ApiClient2.getClient(context).create(WorkplaceApi.class);
        api.createRegistration(PHONE).execute();
        AppPreferences.saveString(context, "secret", api.sendSession(PHONE, server.otpFor(PHONE), null, "android", null, null, null)
                .execute().body().getSecret());
        api.createDocumentFolder("Contracts").execute();
        api.createDocumentFolder("Tenancy").execute();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void foldersShowAndAnEmptyFolderNameIsRefused() throws Exception {
        DocumentsActivity activity = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.documents_rv);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        // one "Folders" header and the two folders
        assertEquals(3, list.getAdapter().getItemCount());

        activity.findViewById(R.id.cam_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_new_folder_tv).performClick();
        View createDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        createDialog.findViewById(R.id.create_tv).performClick();
        TextInputLayout nameLayout = createDialog.findViewById(R.id.input_layout_folderName);
        assertEquals("Enter folder name", String.valueOf(nameLayout.getError()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
