/*
 * Shows a grid of icons for the user to pick from and hands the choice back to the activity that
 * started this one. On creation it binds views and, if a network is available, requests the icon
 * list from the server through Retrofit; otherwise it shows a no-internet dialog and the grid
 * stays empty. A successful reply is merged with icon files bundled under the assets folder
 * recurring, local files first, and the combined list feeds the grid adapter. Tapping an item
 * returns its name, local flag, icon and path as result extras with result code 1010 and closes
 * the screen.
 */
package com.telbeno.wac.moneymanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.SelectIconGrid;
import com.telbeno.wac.model.money.PayDayIconsResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import moneylist.IconGridAdapter;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectIconActivity extends WacBaseActivity implements View.OnClickListener {


    @BindView(R.id.icons_gridview)
    GridView iconsGridView;

    @BindView(R.id.back_button)
    ImageView backButton;

    /**
     * Rebuilt by populateIconGrid and indexed by grid position in the item click handler, so its
     * order must match the adapter's.
     */
    private ArrayList<SelectIconGrid> icons;
    IconGridAdapter iconAdapter;
    /**
     * Names of bundled asset icons not yet matched by a server icon; entries are removed as
     * matches are found.
     */
    ArrayList<String> savedIconNames;

    /**
     * Used as the result code itself rather than RESULT_OK, so the caller has to compare against
     * 1010.
     */
    private final int resultCode = 1010;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back_button){
            onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_icon);
        ButterKnife.bind(this);
        backButton.setOnClickListener(this);
        // Without a network the request is never made; the item listener below is still attached,
        // but the grid has no adapter, so no item can be tapped.
        if (ErrorDialogs.isNetworkAvailable(SelectIconActivity.this)) {

            loadIcons();

        } else {
            AppUtils.showMessageDialog(SelectIconActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
        }

        iconsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // All extras are strings: is_saved_locally is the boolean as text, and icon is the
                // string form of the item's icon object.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("icon_code",icons.get(i).getName());
                returnIntent.putExtra("is_saved_locally",String.valueOf(icons.get(i).isSavedLocally()));
                returnIntent.putExtra("icon", String.valueOf(icons.get(i).getIcon()));
                returnIntent.putExtra("path", icons.get(i).getPath());
                setResult(resultCode,returnIntent);
                finish();
            }

        });


    }

    private void loadIcons() {
        try {
            Call<PayDayIconsResponse> call = ApiClient2.getClient(SelectIconActivity.this)
                    .create(WorkplaceApi.class).getPayDayIcons();


            call.enqueue(new Callback<PayDayIconsResponse>() {
                @Override
                public void onFailure(Call<PayDayIconsResponse> call, Throwable t) {

                    String failedMessage = t.getMessage();
                    // The failure cause is not passed on; the user sees the generic error dialog.
                    ErrorDialogs.showErrors(SelectIconActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<PayDayIconsResponse> call, Response<PayDayIconsResponse> response) {

                    // A successful response with a null body goes to the generic error. A
                    // non-successful response has no body, so no errors are passed on.
                    if (response.body() != null || !response.isSuccessful()) {
                        if (response.isSuccessful()) {

                            // getSuccess is the server's own flag; a false value shows its errors
                            // and notice instead of the grid.
                            if (response.body().getSuccess()) {

                                String getResponse;
                                Gson parser = new Gson();
                                getResponse = parser.toJson(response.body());

                                // Type codes are matched as strings, ignoring case; any other
                                // type, or none at all, fills the grid.
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(SelectIconActivity.this);
                                    }else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(SelectIconActivity.this);
                                    }else{
                                        populateIconGrid(response.body());
                                    }
                                }else {
                                    populateIconGrid(response.body());
                                }
                            } else {
                                ErrorDialogs.showErrors(SelectIconActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            ErrorDialogs.showResponseError(SelectIconActivity.this, response.code(), null);
                        }
                    } else {
                        ErrorDialogs.showErrors(SelectIconActivity.this, null, null);
                    }
                }
            });

        }catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
        }
    }

    private void populateIconGrid(PayDayIconsResponse response) {
        // Both lists are recreated on each call, so a second response replaces the grid rather
        // than adding to it.
        savedIconNames = new ArrayList<>();
        icons = new ArrayList<SelectIconGrid>();

        // check in assets folder
        try {

            AssetManager assetManager = getAssets();

            // Lists the file names directly under assets/recurring; if listing fails, all local
            // icons are skipped but server icons are still added below.
            String[] files = assetManager.list("recurring");


            if (files.length > 0) {

                for (String filename : files) {
                    // The icon name is the file name up to its first dot, e.g. rent.png gives
                    // rent.
                    String extracted = filename.substring(0, filename.indexOf("."));
                    // A file that cannot be opened is skipped and never enters savedIconNames, so
                    // it cannot hide a server icon.
                    try {
                        InputStream ims = getAssets().open("recurring/" + filename);
                        Drawable d = Drawable.createFromStream(ims, null);

                        SelectIconGrid singleIcon = new SelectIconGrid();
                        singleIcon.setIcon(d);
                        singleIcon.setName(extracted);
                        singleIcon.setSavedLocally(true);
                        icons.add(singleIcon);
                        savedIconNames.add(extracted);


                    } catch (IOException ex) {
                    }
                }
            }

        } catch (IOException e) {

        }


        try {
            // The response is turned back into JSON only to test for the icons key; Gson leaves
            // out null fields by default, so a missing icon list skips the loop instead of calling
            // size on null.
            JSONObject getObject = new JSONObject(new Gson().toJson(response));

            if (getObject.has("icons")) {
                for (int i = 0; i < response.getIcons().size(); i++) {

                    // Each server icon is checked against the remaining local names and is added
                    // only when its code contains none of them.
                    if (savedIconNames.size() > 0){
                        for (int j = 0; j < savedIconNames.size(); j++) {
                            String name = response.getIcons().get(i).getCode() + "-->" + savedIconNames.get(j);
                            // The match is a substring test, and the matched local name is removed
                            // so it can absorb only one server icon. Example: local [car, rent]
                            // and server codes [car_loan, gym]; car_loan contains car, so it is
                            // skipped and the list becomes [rent]; gym fails against rent at the
                            // last index and is added, giving car, rent, gym.
                            if (response.getIcons().get(i).getCode().contains(savedIconNames.get(j))){
                                savedIconNames.remove(j);
                                break;
                            }else if (j == savedIconNames.size() - 1) {
                                SelectIconGrid singleIcon = new SelectIconGrid();
                                singleIcon.setPath(response.getIcons().get(i).getImages().getThumb());
                                singleIcon.setName(response.getIcons().get(i).getCode());
                                singleIcon.setSavedLocally(false);
                                icons.add(singleIcon);
                            }

                        }

                    }else{

                        // Once every local name has been used up, all later server icons are added
                        // without checking.
                        SelectIconGrid singleIcon = new SelectIconGrid();
                        singleIcon.setPath(response.getIcons().get(i).getImages().getThumb());
                        singleIcon.setName(response.getIcons().get(i).getCode());
                        singleIcon.setSavedLocally(false);
                        icons.add(singleIcon);

                    }




                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Setting the adapter is what makes items clickable, so the click handler only ever sees a
        // filled icons list.
        iconAdapter = new IconGridAdapter(SelectIconActivity.this, icons);
        iconsGridView.setAdapter(iconAdapter);

    }
}
