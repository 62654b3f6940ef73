/*
 * Screen where the user confirms a payday's amount and allowance for one workplace and attaches
 * payslip images or PDFs to it. onCreate fills the fields from the launching intent's extras,
 * attaches watchers that show how far the allowance moved from its starting value, and asks the
 * server for document folders so the payslip folder id is known for later uploads. Picking images
 * in the photo picker, PDFs in the document picker or a camera shot appends tiles to the shared
 * documentItems grid list and at once uploads just that new batch through uploadDocuments. The
 * next button sends amount and allowance through submitAllowance, which closes the screen on
 * success.
 */
package com.telbeno.wac.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.model.DocumentFile;
import com.telbeno.wac.model.document.DocumentFoldersResponse;
import com.telbeno.wac.model.payday.PayDayResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.FilePathUtils;
import app.common.PrefKeys;
import app.common.SessionState;
import app.gallery.FolderImageAdapter;
import app.network.ApiClient2;
import app.network.WorkplaceApi;



import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import id.zelory.compressor.Compressor;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.tbruyelle.rxpermissions2.RxPermissions;

import app.document.DocumentItem;

public class PayDayDetailsFromMoneyManagerActivity extends WacBaseActivity implements View.OnClickListener {

	/**
	 * Reference to the activity for use inside anonymous listeners and callbacks, where `this`
	 * would be the listener itself.
	 */
	private final Activity self = this;
	@BindView(R.id.back_button)
	ImageView backButton;
	@BindView(R.id.button_next)
	Button nextButton;
	@BindView(R.id.work_place_name_tv)
	TextView workPlaceNameTv;
	@BindView(R.id.input_amount)
	TextInputEditText amountET;
	@BindView(R.id.currency_et)
	TextInputEditText currencyET;
	@BindView(R.id.currency_et_2)
	TextInputEditText currency2ET;
	@BindView(R.id.currency_tv)
	TextView currencyTv;
	@BindView(R.id.input_allowance)
	TextInputEditText allowanceET;
	@BindView(R.id.text_layout_amt)
	TextInputLayout amountLayout;
	@BindView(R.id.text_layout_allowance)
	TextInputLayout allowanceLayout;
	@BindView(R.id.card_heading)
	TextView payDayCardHeadingTv;
	@BindView(R.id.update_text_tv_des)
	TextView updateTextDes;
	@BindView(R.id.dynamic_amount_tv)
	TextView dynamicAmountTv;
	@BindView(R.id.dynamic_amount_layout)
	RelativeLayout dynamicAmountLayout;
	@BindView(R.id.dynamic_amount_state_tv)
	TextView dynamicStateTv;
	/**
	 * Filled only when the is_from_home extra is true; it is the workplace the payday payment is
	 * created for in submitAllowance.
	 */
	String workPlaceId;
	/**
	 * Set true once the extras are loaded, then kept in step with the amount field's validation by
	 * its text watcher.
	 */
	boolean amountValid;
	/**
	 * Replaced with a new adapter over documentItems after every addition, instead of being
	 * notified of changes.
	 */
	FolderImageAdapter imageAdapter;
	@BindView(R.id.documents_grid)
	GridView documentsGridView;
	private FirebaseAnalytics analytics;
	private ActivityResultLauncher<Intent> multiImageLauncher;
	private ActivityResultLauncher<Intent> pdfLauncher;
	/**
	 * Assigned each time the document dialog is built, so they refer to the dialog opened most
	 * recently.
	 */
	TextView uploadImageTv;
	TextView uploadPdfTv;
	/**
	 * Starting allowance from the extras, used as the baseline for the increase or decrease
	 * message; null counts as 0.
	 */
	String originalAllowance = null;
	/**
	 * Each pick or capture replaces this list, so it holds only the most recent batch of image
	 * paths.
	 */
	private ArrayList<String> photoPaths = new ArrayList<>();
	private ArrayList<String> pdfPaths = new ArrayList<>();
	/**
	 * Backs the grid; index 0 is always the placeholder add tile created in onCreate, and picked
	 * files are appended after it.
	 */
	private ArrayList<DocumentItem> documentItems;
	/**
	 * Id of the folder whose code is "payslips"; stays null until fetchDocumentFolders succeeds,
	 * and is sent as the folder of every uploaded file.
	 */
	String payslipFolderId = null;

	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.back_button) {
			onBackPressed();
		} else if (id == R.id.button_next) {
			// The progress dialog opened here is dismissed by the callbacks of submitAllowance.
			AppUtils.showProgressDialog(self);
			// The analytics events are only logged when the check_production string resource
			// occurs inside this address literal.
			if ("https://api.paytrack.example".contains(getString(R.string.check_production))) {
				Bundle bundle = new Bundle();
				bundle.putString("user_id", AppPreferences.getStringValue(self, PrefKeys.userId));
				FirebaseAnalytics.getInstance(self).logEvent("E15_user_money_manager_payday_update", bundle);
				Map<String, Object> eventValue = new HashMap<>();
				eventValue.put("user_id", AppPreferences.getStringValue(self, PrefKeys.userId));
				AppsFlyerLib.getInstance().logEvent(self, "E15_user_money_manager_payday_update", eventValue);
			}
			submitAllowance();
		}
	}

	Bundle extras;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.activity_pay_day_details);
		// The screen relies on being launched with extras; they are read below without a null
		// check.
		extras = getIntent().getExtras();
		// Binding has to follow setContentView so the @BindView fields resolve, and has to come
		// before any of those fields are used.
		ButterKnife.bind(this);

		backButton.setOnClickListener(this);

		analytics = FirebaseAnalytics.getInstance(self);
		analytics.setCurrentScreen(self, "CurrentScreen: PayDay Detail", null);
		Bundle bundle = new Bundle();
		bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		bundle.putString("user_id", AppPreferences.getStringValue(self, PrefKeys.userId));
		analytics.logEvent("pd_allowance_show", bundle);

		documentItems = new ArrayList<>();
		// Asks for storage and camera access on launch; the combined result goes to
		// onPhotoPermissionResult.
		new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE").subscribe(this::onPhotoPermissionResult);


		if (extras.containsKey("is_from_workplace_edit")) {
			if (extras.getBoolean("is_from_workplace_edit")) {
				nextButton.setText("Update");
			}
		}


		// Both dates are parsed from yyyy-MM-dd text, so each lands on midnight and the difference
		// is a whole number of days after rounding. A pay day equal to today gives 0 days and the
		// celebratory heading; one day earlier gives -1 and the other heading, as does any future
		// date.
		if (extras.getBoolean("is_from_home")) {
			String current_date = extras.getString("pay_day_date");
			SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

			String inputString2 = myFormat.format(new Date());

			try {
				Date date1 = myFormat.parse(current_date);
				Date date2 = myFormat.parse(inputString2);
				long diff = AppUtils.roundToWholeDays(date1.getTime() - date2.getTime());
				System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
				if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) == 0) {
					payDayCardHeadingTv.setText("YASSS... It's payday");
				} else {
					payDayCardHeadingTv.setText("You’ve had a payday");

				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			workPlaceNameTv.setText(extras.getString("work_place_name"));
			workPlaceId = extras.getString("work_place_id");

			// An allowance of "0.00" is shown as an empty field rather than as zero.
			if (!extras.getString("allowance").equalsIgnoreCase("0.00")) {
				allowanceET.setText(extras.getString("allowance"));
			} else {
				allowanceET.setText("");
			}


			// Without an amount extra the estimate shows the currency symbol followed by 0.00 and
			// the amount field is left empty.
			if (extras.getString("amount") == null) {
				String amount = "<b>" + SessionState.countryCode + "0.00</b>";
				updateTextDes.setText("Your estimated workplace pay would be " + Html.fromHtml(amount));
				amountET.setText("");
			} else {
				String amount = "<b>" + SessionState.countryCode + extras.getString("amount") + "</b>";
				updateTextDes.setText("Your estimated workplace pay would be " + Html.fromHtml(amount));
				if (!extras.getString("amount").equalsIgnoreCase("0.00")) {
					amountET.setText(extras.getString("amount"));
				} else {
					amountET.setText("");
				}
			}
			// Kept as received, including "0.00", so the change display compares against the
			// stored value rather than the field text.
			originalAllowance = extras.getString("allowance");
			amountValid = true;
		}
		// The currency symbol is loaded from preferences and shown in the label and both currency
		// fields.
		SessionState.countryCode = AppPreferences.getStringValue(self, "currency_symbol");
		currencyTv.setText(SessionState.countryCode);
		currency2ET.setText(SessionState.countryCode);
		currencyET.setText(SessionState.countryCode);
		allowanceET.addTextChangedListener(new FieldTextWatcher(allowanceET));
		amountET.addTextChangedListener(new FieldTextWatcher(amountET));

		nextButton.setOnClickListener(this);

		// Placeholder with id "0" that sits at grid position 0 and acts as the add button.
		DocumentItem documentItem = new DocumentItem("0", null, null, null, null, false, false, "default");
		documentItems.add(documentItem);

		imageAdapter = new FolderImageAdapter(self, documentItems);
		documentsGridView.setAdapter(imageAdapter);
		documentsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Only the placeholder tile reacts; clicks on uploaded tiles do nothing here.
				if (position == 0) {
					showDocumentDialog();
				}
			}

		});

		// With no network the folder id is never fetched, so payslipFolderId stays null for any
		// later upload.
		if (ErrorDialogs.isNetworkAvailable(self)) {
			AppUtils.showProgressDialog(self);
			fetchDocumentFolders();
		} else {
			AppUtils.showMessageDialog(self, self.getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		}


		// Launchers are registered in onCreate because registerForActivityResult must be called
		// before the activity is started. This one expects the returned intent to carry a list of
		// Uris under the "uri" extra and uploads only that batch.
		multiImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {

			@Override
			public void onActivityResult(ActivityResult result) {

				if (result.getResultCode() == Activity.RESULT_OK) {
					Intent intent = result.getData();
					// Check if intent has extras and contains "uri" key
					if (intent != null && intent.hasExtra("uri")) {
						ArrayList<Uri> uris = intent.getParcelableArrayListExtra("uri");
						if (!uris.isEmpty()) {
							// Clear previous entries
							photoPaths = new ArrayList<>();

							for (Uri uri : uris) {
								// getPathFromUri returns an empty string when the MediaStore query
								// yields no cursor.
								String fPath = getPathFromUri(uri);
								photoPaths.add(fPath);

								DocumentFile docmnt = new DocumentFile();
								docmnt.setMedium(fPath);
								docmnt.setThumb(fPath);
								docmnt.setOriginal(fPath);
								DocumentItem documentItem = new DocumentItem("1", "image", null, null, docmnt, false, false, "default");
								documentItems.add(documentItem);
							}

							// Refresh the adapter and grid view
							imageAdapter = new FolderImageAdapter(self, documentItems);
							documentsGridView.setAdapter(imageAdapter);

							// photoPaths holds only this batch, and only this batch is sent.
							uploadDocuments(photoPaths, null);
						}
					}
				}
			}
		});


		// Handles both result shapes of the document picker: several selections arrive as
		// ClipData, a single one through getData.
		pdfLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {

			@Override
			public void onActivityResult(ActivityResult result) {
				if (result.getResultCode() == Activity.RESULT_OK) {
					pdfPaths = new ArrayList<>();
					Intent intent = result.getData();
					if (intent.getClipData() != null) {
						ClipData clipData = intent.getClipData();
						for (int i = 0; i < clipData.getItemCount(); i++) {
							Uri uri = clipData.getItemAt(i).getUri();
							// Each PDF is copied into the app's private files under a "Pdf
							// Document" folder so it can be sent as a plain File.
							String filePath = copyUriToFile(uri, "Pdf Document");
							pdfPaths.add(filePath);

							// PDF tiles carry no DocumentFile, so the grid has no image path for
							// them.
							DocumentItem documentItem = new DocumentItem("1", "pdf", null, null, null, false, false, "default");
							documentItems.add(documentItem);
						}

					} else {
						Uri uri = intent.getData();
						String filePath = copyUriToFile(uri, "Pdf Document");
						pdfPaths.add(filePath);

						DocumentItem documentItem = new DocumentItem("1", "pdf", null, null, null, false, false, "default");
						documentItems.add(documentItem);
					}
					imageAdapter = new FolderImageAdapter(self, documentItems);
					documentsGridView.setAdapter(imageAdapter);
					uploadDocuments(null, pdfPaths);
				}
			}
		});

		// PickMultipleVisualMedia(10) lets the user choose at most 10 items in one pick.
		mediaLauncher =
				registerForActivityResult(
						new ActivityResultContracts.PickMultipleVisualMedia(10),
						this::onPhotosPicked);

		// TakePicture writes the photo into the Uri passed at launch and reports only whether it
		// succeeded.
		cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onCameraCaptured);
	}

	ActivityResultLauncher<androidx.activity.result.PickVisualMediaRequest> mediaLauncher;
	ActivityResultLauncher<Uri> cameraLauncher;

	/**
	 * Set by createImageUri just before the camera is launched; onCameraCaptured uploads the file
	 * at cameraImagePath.
	 */
	Uri cameraImageUri;
	String cameraImagePath;

	/**
	 * EasyPermissions calls this method again once the request with code 321 is granted, which is
	 * how onDocumentPermissionResult returns here.
	 */
	@AfterPermissionGranted(321)
	public void requestDocumentPermissions() {
		new RxPermissions(this)
				.request(
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE
				)
				.subscribe(this::onDocumentPermissionResult);
	}

	/**
	 * RxPermissions emits true only when every requested permission was granted; write storage is
	 * then checked once more through EasyPermissions under request code 123.
	 */
	private void onPhotoPermissionResult(Boolean result) {
		if (result) {
			if (!EasyPermissions.hasPermissions(self, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				EasyPermissions.requestPermissions(self, getString(R.string.rationale_photo_picker), 123, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}
	}

	/**
	 * When the combined request is refused, the picker still opens if write storage alone is held;
	 * otherwise a rationale request with code 321 leads back into requestDocumentPermissions.
	 */
	private void onDocumentPermissionResult(Boolean result) {
		if (result) {
			openPdfPicker();
		} else {
			if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				openPdfPicker();
			} else {
				EasyPermissions.requestPermissions(this, getString(R.string.rationale_doc_picker), 321, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}

	}

	private void requestCameraPermission() {
		new RxPermissions(this)
				.request(Manifest.permission.CAMERA)
				.subscribe(this::onCameraPermissionResult);
	}

	private void openPdfPicker() {
		Intent chooseFile;

		// ACTION_OPEN_DOCUMENT with EXTRA_ALLOW_MULTIPLE returns several picks as ClipData, which
		// pdfLauncher's callback reads.
		chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		chooseFile.addCategory(Intent.CATEGORY_OPENABLE);

		chooseFile.setType("application/pdf");
		pdfLauncher.launch(chooseFile);

	}

	private void openImagePicker() {
		// Opens the system photo picker limited to images; results arrive in onPhotosPicked.
		mediaLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
	}

	private void onPhotosPicked(java.util.List<Uri> result) {
		if (!result.isEmpty()) {
			// Each pick replaces photoPaths, so only the newest images go up.
			photoPaths = new ArrayList<>();

			for (Uri uri : result) {
				// Paths come from FilePathUtils here, unlike the MediaStore lookup used by
				// multiImageLauncher.
				String filePath = FilePathUtils.getFilePath(PayDayDetailsFromMoneyManagerActivity.this, uri);
				photoPaths.add(filePath);

				DocumentFile doc = new DocumentFile();
				doc.setMedium(filePath);
				doc.setThumb(filePath);
				doc.setOriginal(filePath);

				DocumentItem item = new DocumentItem(
						"1",
						"image",
						null,
						null,
						doc,
						false,
						false,
						"default"
				);
				documentItems.add(item);
			}
			imageAdapter = new FolderImageAdapter(self, documentItems);
			documentsGridView.setAdapter(imageAdapter);
			uploadDocuments(photoPaths, null);
		}
	}

	private void onCameraCaptured(Boolean success) {
		// A cancelled capture, or a temp file that could not be created, leaves the grid and
		// photoPaths unchanged.
		if (success && !TextUtils.isEmpty(cameraImagePath)) {
			// Only the captured photo is sent.
			photoPaths = new ArrayList<>();
			photoPaths.add(cameraImagePath);
			DocumentFile doc = new DocumentFile();
			doc.setMedium(cameraImagePath);
			doc.setThumb(cameraImagePath);
			doc.setOriginal(cameraImagePath);
			DocumentItem item = new DocumentItem(
					"1",
					"image",
					null,
					null,
					doc,
					false,
					false,
					"default"

			);

			documentItems.add(item);
			imageAdapter = new FolderImageAdapter(self, documentItems);
			documentsGridView.setAdapter(imageAdapter);
			uploadDocuments(photoPaths, null);
		}
	}

	private void onCameraPermissionResult(Boolean granted) {
		if (granted) {
			// createImageUri also stores the file path in cameraImagePath, which onCameraCaptured
			// needs, so it must run before the launch.
			cameraImageUri = createImageUri(this);
			cameraLauncher.launch(cameraImageUri);
		} else {
			showCameraDeniedDialog();
		}
	}

	/**
	 * Creates an empty .png temp file in the app's external Pictures folder, records its absolute
	 * path in cameraImagePath and returns a FileProvider content Uri for it, or null if the file
	 * could not be made. createTempFile inserts random digits between the "picture_" plus time
	 * prefix and the suffix, so names do not clash. The authority is the package name plus
	 * ".provider" and must match a provider declared by the app.
	 */
	public Uri createImageUri(Context context) {

		String authority = context.getPackageName() + ".provider";
		String imageName = "picture_" + System.currentTimeMillis();
		File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

		File image = null;
		try {
			image = File.createTempFile(imageName, ".png", storageDir);
			image.createNewFile();
			cameraImagePath = image.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (image != null) {
			return FileProvider.getUriForFile(context, authority, image);
		} else {
			return null;
		}
	}

	/**
	 * Round-trips the response through Gson into a JSONObject only to test that the
	 * document_folders key is present, then scans the list. The code match ignores case, and when
	 * several folders match, the last one wins.
	 */
	private void findPayslipFolder(DocumentFoldersResponse responseModel) {
		try {
			JSONObject newModelJson = new JSONObject(new Gson().toJson(responseModel));
			if (newModelJson.has("document_folders")) {
				// Now check if the folder list is not null
				if (responseModel.getDocument_folders() != null && responseModel.getDocument_folders().size() > 0) {
					for (int i = 0; i < responseModel.getDocument_folders().size(); i++) {
						if (responseModel.getDocument_folders().get(i).getCode().equalsIgnoreCase("payslips")) {
							payslipFolderId = responseModel.getDocument_folders().get(i).getId();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Explains the refusal; OK dismisses the dialog and opens this app's system settings page,
	 * where the camera can be allowed.
	 */
	private void showCameraDeniedDialog() {
		LayoutInflater factory = getLayoutInflater();
		final View dialogView = factory.inflate(R.layout.custom_popup_information, null);
		final TextView okTextView = dialogView.findViewById(R.id.txtOk);
		final TextView informationTV = dialogView.findViewById(R.id.txtInformationText);
		final TextView headingTV = dialogView.findViewById(R.id.txtInfoHeading);
		headingTV.setVisibility(View.VISIBLE);
		headingTV.setText("Camera permission denied");
		informationTV.setText("Allow Paytrack to use camera from settings.");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
				.setPositiveButton("", null)
				.setNeutralButton("", null)
				.setView(dialogView);

		final AlertDialog customDialog = builder.create();
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.show();
		okTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();

				// Open the app settings
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}

		});
	}


	/**
	 * Three choices: gallery images, PDFs and camera. On SDK levels above 32 the PDF picker opens
	 * directly; older levels ask for storage permission first.
	 */
	private void showDocumentDialog() {
		LayoutInflater factory = getLayoutInflater();
		final View dialogView = factory.inflate(R.layout.custom_document_dialog, null);
		uploadImageTv = dialogView.findViewById(R.id.upload_image_tv);
		uploadPdfTv = dialogView.findViewById(R.id.upload_pdf_tv);
		TextView cameraTv = dialogView.findViewById(R.id.uploadImageFromCameraTv);

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(self);
		builder.setCancelable(false)
				.setPositiveButton("", null)
				.setNeutralButton("", null)
				.setView(dialogView);

		final androidx.appcompat.app.AlertDialog customDialog = builder.create();
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.show();
		cameraTv.setVisibility(View.VISIBLE);

		uploadImageTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				openImagePicker();
			}

		});

		uploadPdfTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				if (Build.VERSION.SDK_INT > 32) {
					openPdfPicker();
				} else {
					requestDocumentPermissions();
				}
			}

		});

		cameraTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				requestCameraPermission();
			}

		});

	}

	/**
	 * Merges the image and PDF paths (either may be null) into one list and sends them in one
	 * multipart call. File i becomes part "user[documents_attributes][i][image]" and gets a
	 * matching "[i][document_folder_id]" part holding payslipFolderId, so the index pairs each
	 * file with its folder. Files ending in ".pdf" in any case are sent as they are; all others
	 * are compressed first. For ["a.jpg", "b.PDF"], index 0 is a compressed image and index 1 a
	 * PDF.
	 */
	private void uploadDocuments(ArrayList<String> photoPaths, ArrayList<String> pdfPaths) {
		AppUtils.showProgressDialog(self);
		MultipartBody.Part[] photoArray;
		MultipartBody.Part[] folderId;

		ArrayList<String> files = new ArrayList<>();
		if (photoPaths != null) {
			files.addAll(photoPaths);
		}

		if (pdfPaths != null) {
			files.addAll(pdfPaths);
		}


		try {

			photoArray = new MultipartBody.Part[files.size()];
			folderId = new MultipartBody.Part[files.size()];
			for (int i = 0; i < files.size(); i++) {
				File file = new File(files.get(i));
				int dotIndex = files.get(i).lastIndexOf(".");
				String extension = dotIndex >= 0 ? files.get(i).substring(dotIndex) : "";
				RequestBody requestFile = null;
				if (extension.equalsIgnoreCase(".pdf")) {
					requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);

				}
				else {
					Compressor compressor = new Compressor(this);
					File compressedFile = compressor.compressToFile(file);
					requestFile = RequestBody.create(MediaType.parse("image/*"), compressedFile);


				}
				// The file name is URL-encoded as UTF-8 before it is used as the form file name.
				photoArray[i] = MultipartBody.Part.createFormData("user[documents_attributes][" + i + "][image]", URLEncoder.encode(file.getName(), "utf-8"), requestFile);
				folderId[i] = MultipartBody.Part.createFormData("user[documents_attributes][" + i + "][document_folder_id]", payslipFolderId);
			}

			WorkplaceApi workplaceApi = ApiClient2.getClient(self).create(WorkplaceApi.class);
			Call<DocumentFoldersResponse> apiCall = workplaceApi.updateUserActionDocuments("documents", photoArray, folderId);
			apiCall.enqueue(new Callback<DocumentFoldersResponse>() {
				@Override
				public void onResponse(Call<DocumentFoldersResponse> call, Response<DocumentFoldersResponse> response) {
					// Every branch of both callbacks dismisses the progress dialog shown at the
					// start.
					AppUtils.dismissProgressDialog();
					if (response.body() != null) {
						if (response.isSuccessful()) {
							if (response.body().getSuccess()) {
								Bundle b = new Bundle();
								b.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
								b.putString("user_id", AppPreferences.getStringValue(self, PrefKeys.userId));
								analytics.logEvent("pd_images_uploaded", b);
								Toast.makeText(self, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
							} else {
								ErrorDialogs.showApiErrorDialog(self, response.code(), response.body().getErrors());
							}
						} else {
							ErrorDialogs.showErrorDialog(self, null, null);
						}
					} else {
						ErrorDialogs.showErrorDialog(self, null, null);
					}
				}

				@Override
				public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {
					AppUtils.dismissProgressDialog();
					ErrorDialogs.showErrorDialog(self, null, null);
				}
			});
		} catch (NullPointerException ex) {
			System.out.print("Caught the NullPointerException");
			AppUtils.dismissProgressDialog();
			ErrorDialogs.showErrorDialog(self, null, null);
		} catch (IOException e) {
			e.printStackTrace();
			AppUtils.dismissProgressDialog();
			ErrorDialogs.showErrorDialog(self, null, null);
		}
	}

	/**
	 * Empty fields are sent as "0.00"; otherwise the trimmed text is sent as typed. On success the
	 * rota is marked unsynced, the session and trial flags are reset and the screen finishes;
	 * failures leave the screen open with an error dialog.
	 */
	private void submitAllowance() {
		try {
			WorkplaceApi workplaceApi = ApiClient2.getClient(self).create(WorkplaceApi.class);
			String amount = "0.00";
			String allowance = "0.00";

			if (amountET.getText().length() > 0) {
				amount = amountET.getText().toString().trim();
			}
			if (allowanceET.getText().length() > 0) {
				allowance = allowanceET.getText().toString().trim();
			}

			Call<PayDayResponse> apiCall = workplaceApi.createPaydayPayment(workPlaceId, amount, allowance);
			apiCall.enqueue(new Callback<PayDayResponse>() {

				@Override
				public void onResponse(Call<PayDayResponse> call, Response<PayDayResponse> response) {
					AppUtils.dismissProgressDialog();
					if (response.body() != null) {
						if (response.isSuccessful()) {
							if (response.body().getSuccess()) {
								Bundle b = new Bundle();
								b.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
								b.putString("user_id", AppPreferences.getStringValue(self, PrefKeys.userId));
								analytics.logEvent("pd_allowance_added", b);
								AppPreferences.setRotaSynced(self, false);
								Toast.makeText(self, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
								SessionState.isOnboardingDone = false;
								SessionState.isBiometricEnabled = true;
								AppPreferences.setTrialStarted(self, false);
								finish();

							} else {
								ErrorDialogs.showErrorDialog(self, response.body().getErrors(), response.body().getNotice());
							}
						} else {
							AppUtils.dismissProgressDialog();
							ErrorDialogs.showApiErrorDialog(self, response.code(), response.body().getErrors());
						}
					} else {
						ErrorDialogs.showErrorDialog(self, null, null);
					}
				}

				@Override
				public void onFailure(Call<PayDayResponse> call, Throwable t) {
					AppUtils.dismissProgressDialog();
					ErrorDialogs.showErrorDialog(self, null, null);
				}
			});
		} catch (NullPointerException ex) {
			System.out.print("Caught the NullPointerException");
		}
	}

	/**
	 * Reads the display name from the provider, then copies the stream in 1 KB chunks to a file
	 * with that name in the app's files dir, inside the given folder (created if absent) or at its
	 * root when the folder is empty. A later file with the same display name overwrites the
	 * earlier copy. The path is returned even when the copy throws.
	 */
	private String copyUriToFile(Uri uri, String folder) {
		android.database.Cursor returnUri = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
		int nameIndex = returnUri.getColumnIndex(OpenableColumns.DISPLAY_NAME);
		int sizeIndex = returnUri.getColumnIndex(OpenableColumns.SIZE);
		returnUri.moveToFirst();
		String fileName = new File(returnUri.getString(nameIndex)).getName();
		String size = Long.toString(returnUri.getLong(sizeIndex));
		File file = null;
		if (!folder.equals("")) {
			File root = new File(getFilesDir() + "/" + folder);
			if (!root.exists()) {
				root.mkdir();
			}
			file = new File(getFilesDir() + "/" + folder + "/" + fileName);
		} else {
			file = new File(getFilesDir() + "/" + fileName);
		}
		try {
			InputStream inputStream = getContentResolver().openInputStream(uri);
			FileOutputStream outputStream = new FileOutputStream(file);
			int read = 0;
			int maxBufferSize = 1024;
			byte[] bytesBuffer = new byte[maxBufferSize];
			while ((read = inputStream.read(bytesBuffer)) != -1) {
				outputStream.write(bytesBuffer, 0, read);
			}

			inputStream.close();
			outputStream.close();
		} catch (Exception e) {
			String error = e.getMessage();
		}
		return file.getPath();
	}

	/**
	 * Looks up the MediaStore DATA column for the Uri; returns an empty string when the query
	 * gives no cursor.
	 */
	private String getPathFromUri(Uri uri) {
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		String photoPath = "";

		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(projection[0]);
			photoPath = cursor.getString(columnIndex);

			try {
				MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return photoPath;
	}

	/**
	 * The result decides the next step: a type of "460" refreshes the popup state, "426" forces an
	 * update, and any other or missing type looks for the payslip folder.
	 */
	private void fetchDocumentFolders() {
		try {
			WorkplaceApi workplaceApi = ApiClient2.getClient(self).create(WorkplaceApi.class);
			Call<DocumentFoldersResponse> apiCall = workplaceApi.getDocumentFolders();
			apiCall.enqueue(new Callback<DocumentFoldersResponse>() {

				@Override
				public void onResponse(Call<DocumentFoldersResponse> call, Response<DocumentFoldersResponse> response) {
					AppUtils.dismissProgressDialog();
					if (response.body() != null) {
						if (response.isSuccessful()) {
							if (response.body().getSuccess()) {
								try {
									if (response.body().getType() != null) {
										if (response.body().getType().equalsIgnoreCase("460")) {
											AppUtils.refreshPopupState(self);
										} else if (response.body().getType().equalsIgnoreCase("426")) {
											AppUtils.showForceUpdate(self);
										} else {
											findPayslipFolder(response.body());
										}
									}
									else {
										findPayslipFolder(response.body());
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								ErrorDialogs.showErrorDialog(self, response.body().getErrors(), response.body().getNotice());
							}
						} else {
							AppUtils.dismissProgressDialog();
							ErrorDialogs.showApiErrorDialog(self, response.code(), response.body().getErrors());
						}
					} else {
						ErrorDialogs.showErrorDialog(self, null, null);
					}
				}

				@Override
				public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {
					AppUtils.dismissProgressDialog();
					ErrorDialogs.showErrorDialog(self, null, null);
				}
			});
		} catch (NullPointerException ex) {
			System.out.print("Caught the NullPointerException");
		}
	}

	/**
	 * Shows the soft keyboard only if the view actually took focus.
	 */
	public void requestFocus(View view) {
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * One watcher per field; it branches on the id of the view it was built with.
	 */
	private class FieldTextWatcher implements TextWatcher {
		private View view;
		ArrayList<String> errors = new ArrayList<>();


		private FieldTextWatcher(View view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// Example: with an original allowance of 100.00, typing 120 shows the increase 20.00
			// in turquoise, while typing 80 shows the difference -20.00 in orange. Equal values
			// leave the previous message as it was; an empty field hides the panel.
			if (view.getId() == R.id.input_allowance) {
				if (allowanceET.getText().toString().length() > 0) {
					dynamicAmountLayout.setVisibility(View.VISIBLE);
					double d1 = originalAllowance == null ? 0 : Double.parseDouble(originalAllowance);
					double d2 = Double.parseDouble(allowanceET.getText().toString());

					if (d2 > d1) {
						dynamicStateTv.setText("You have increased your allowances by ");
						DecimalFormat decimalFormat = new DecimalFormat("0.00");
						double result = d2 - d1;
						dynamicAmountTv.setText(decimalFormat.format(result));
						dynamicAmountTv.setTextColor(getResources().getColor(R.color.turquoise));
						currencyTv.setTextColor(getResources().getColor(R.color.turquoise));
					} else if (d2 < d1) {
						dynamicStateTv.setText("You have reduced your allowances by ");
						DecimalFormat decimalFormat = new DecimalFormat("0.00");
						double result = d2 - d1;
						dynamicAmountTv.setText(decimalFormat.format(result));
						dynamicAmountTv.setTextColor(getResources().getColor(R.color.app_orange));
						currencyTv.setTextColor(getResources().getColor(R.color.app_orange));
					}

				} else {
					dynamicAmountLayout.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

			switch (view.getId()) {

				case R.id.input_allowance:
					// The errors list is reset to one empty entry before each validation call.
					errors.clear();
					errors.add("");
					if (!AppUtils.validateFieldByType(self, allowanceET, allowanceLayout, errors, "")) {
						requestFocus(allowanceET);
					}
					break;

				case R.id.input_amount:
					errors.clear();
					errors.add("");
					if (!AppUtils.validateFieldByType(self, amountET, amountLayout, errors, "")) {
						// amountValid follows the latest validation of the amount field.
						amountValid = false;
						requestFocus(amountET);
					} else {
						amountValid = true;
					}
					break;
			}
		}
	}

}
