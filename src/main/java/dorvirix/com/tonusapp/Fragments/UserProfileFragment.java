/*
 * Shows and edits the signed-in user's profile, and uploads a new profile picture. The stored user
 * JSON under the "user" preference key is parsed to fill the form; the field lookups in
 * initComponents must run before initUi and getUser, since both use those fields. Saving sends the
 * form through DataSource, fetches the user again, stores it, and restarts MainActivity. A picture
 * comes from the camera or the gallery, after a runtime permission check where needed, then goes
 * through onActivityResult, getResizedBitmap and persistImage to a multipart upload. The upload's
 * progress and result arrive through the SingleUploadBroadcastReceiver delegate callbacks, which
 * close the shared progress dialog.
 */
package dorvirix.com.tonusapp.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dorvirix.com.tonusapp.Constants;
import dorvirix.com.tonusapp.DataModel.UserModel;
import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.ParserUtility;
import dorvirix.com.tonusapp.Util.SecurePreferences;
import dorvirix.com.tonusapp.Util.SingleUploadBroadcastReceiver;
import dorvirix.com.tonusapp.activity.ChangePassword;
import dorvirix.com.tonusapp.activity.DeleteAccount;
import dorvirix.com.tonusapp.activity.MainActivity;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

import org.json.JSONException;

public class UserProfileFragment extends Fragment implements View.OnClickListener, SingleUploadBroadcastReceiver.Delegate {

    Context ctx;
    ImageView image;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the gallery and camera
     * results apart by them.
     */
    private final int SELECT_PICTURE = 1;
    private final int CAPTURE_IMAGE = 2;
    EditText name, lastName, email, waist, weight, height, bust, hip, street, number, block, sector, apartment, country, city, birthDay;
    TextView genderM, genderF, rightArrow, changePassword, deleteAccount;
    CheckBox newsletter;
    UserModel user;
    RelativeLayout saveUserProfile;

    SecurePreferences prefs;
    DataSource ds;
    ProgressDialog progressDialog;
    /**
     * isM and isF track the two gender check boxes; getUser seeds them and each tap in onClick
     * flips one of them.
     */
    boolean isM = false;
    boolean isF = false;
    private final SingleUploadBroadcastReceiver uploadReceiver = new SingleUploadBroadcastReceiver();
    /**
     * The birth date as yyyy-MM-dd for the server; it stays null until a date is picked in the
     * dialog, because only updateLabel sets it.
     */
    String sendDate;
    EditText haunch;
    /**
     * Holds the picked birth date; the date dialog opens on its current fields, so a second
     * opening starts at the last pick.
     */
    Calendar myCalendar = Calendar.getInstance();
    Typeface font;
    Window w;

    /**
     * DatePicker months run 0 to 11, as Calendar.MONTH does, so monthOfYear is stored unchanged; 0
     * stays January.
     */
    DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity window is kept so the haunch touch listener can change its fullscreen flags
        // later.
        w = getActivity().getWindow();
        setFullScreen();

        final View view = inflater.inflate(R.layout.user_profile, container, false);
        ctx = view.getContext();
        // Must be created before getUser, which reads the user JSON from it, and before any
        // upload, which reads the token and id from it.
        prefs = new SecurePreferences(ctx);
        font = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
        ds = new DataSource(ctx);
        initComponents(view);

        initUi();
        MainActivity.toolbar.setLogo(null);
        MainActivity.toolbar.setTitle("Profilul meu");
        getUser();
        // The dialog must exist before uploadImageFile or the upload callbacks use it.
        progressDialog = new ProgressDialog(getContext());


        return view;
    }


    public interface ChangeImage{
        public void onChangeImage(String url);
    }

    public void setFullScreen() {

    }

    /**
     * Only looks up the views; initUi and getUser both dereference these fields, so this call has
     * to come first in onCreateView.
     */
    public void initComponents(View view) {

        image = (ImageView) view.findViewById(R.id.profile_image);
        name = (EditText) view.findViewById(R.id.name);
        lastName = (EditText) view.findViewById(R.id.last_name);
        email = (EditText) view.findViewById(R.id.email);
        birthDay = (EditText) view.findViewById(R.id.birthDay);
        height = (EditText) view.findViewById(R.id.height);
        weight = (EditText) view.findViewById(R.id.weight);
        bust = (EditText) view.findViewById(R.id.chest);
        waist = (EditText) view.findViewById(R.id.waist);
        hip = (EditText) view.findViewById(R.id.hip);
        newsletter = (CheckBox) view.findViewById(R.id.newsletter);
        changePassword = (TextView) view.findViewById(R.id.changePassword);
        deleteAccount = (TextView) view.findViewById(R.id.deleteAccount);
        genderF = (TextView) view.findViewById(R.id.genderF);
        genderM = (TextView) view.findViewById(R.id.genderM);
        rightArrow = (TextView) view.findViewById(R.id.rightArrow);
        saveUserProfile = (RelativeLayout) view.findViewById(R.id.saveUserProfile);
        haunch = (EditText) view.findViewById(R.id.haunch);
        city = (EditText) view.findViewById(R.id.city);
        street = (EditText) view.findViewById(R.id.street);
        number = (EditText) view.findViewById(R.id.number);
        block = (EditText) view.findViewById(R.id.block);
        sector = (EditText) view.findViewById(R.id.sector);
        apartment = (EditText) view.findViewById(R.id.apartment);
        country = (EditText) view.findViewById(R.id.country);


    }

    public void initUi() {
        saveUserProfile.setOnClickListener(this);
        name.setTypeface(MainActivity.regular);
        lastName.setTypeface(MainActivity.regular);
        email.setTypeface(MainActivity.regular);
        birthDay.setTypeface(MainActivity.regular);
        height.setTypeface(MainActivity.regular);
        weight.setTypeface(MainActivity.regular);
        bust.setTypeface(MainActivity.regular);
        waist.setTypeface(MainActivity.regular);
        hip.setTypeface(MainActivity.regular);
        haunch.setTypeface(MainActivity.regular);
        genderF.setTypeface(font);
        genderM.setTypeface(font);
        rightArrow.setTypeface(font);
        genderF.setOnClickListener(this);
        genderM.setOnClickListener(this);
        image.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        deleteAccount.setOnClickListener(this);

        // On finger release the date dialog opens with myCalendar's year, month and day; returning
        // false lets the EditText still handle the touch itself.
        birthDay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    new DatePickerDialog(ctx, datePicker, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();

                }
                return false;
            }
        });


        // The labels are HTML so each shows underlined text after a ">" sign.
        changePassword.setText(fromHtml("<span> > <u> Schimba parola</u></span>"));
        deleteAccount.setText(fromHtml("<span> > <u> Sterge cont</u><span>"));
        changePassword.setTypeface(MainActivity.regular);
        deleteAccount.setTypeface(MainActivity.regular);
        // When the haunch field is released, the window is forced out of fullscreen; returning
        // false keeps normal focus and text handling.
        haunch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Log.w("meniuu", "action up");
                    w.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                return false;
            }
        });

    }

    public void getUser() {

        // The stored JSON string goes through ParserUtility; an empty default is passed when the
        // key is missing.
        user = ParserUtility.parseUser(prefs.getString("user", ""));
        name.setText(user.getName());
        lastName.setText(user.getLastName());
        email.setText(user.getEmail());
        // Appending "" turns the numeric measurements into text for the fields.
        height.setText(user.getHeight() + "");
        weight.setText(user.getWeight() + "");
        bust.setText(user.getChest() + "");
        waist.setText(user.getWaist() + "");
        hip.setText(user.getHip() + "");
        haunch.setText(user.getHaunch() + "");

        // The literal text "null" is shown as an empty field; any other value, including an empty
        // one, is shown as it is.
        street.setText(!user.getStreet().equals("null") ? user.getStreet() : "");
        number.setText(!user.getNumber().equals("null") ? user.getNumber() : "");
        block.setText(!user.getBlock().equals("null") ? user.getBlock() : "");
        sector.setText(!user.getSector().equals("null") ? user.getSector() : "");
        apartment.setText(!user.getApartment().equals("null") ? user.getApartment() : "");
        city.setText(!user.getCity().equals("null") ? user.getCity() : "");
        country.setText(!user.getCountry().equals("null") ? user.getCountry() : "");


        // The flags follow the stored gender, so the first tap on either box toggles from it.
        isM = user.getGender().equals("M");
        isF = !isM;
        if (user.getGender().equals("M")) {
            genderM.setText(getResources().getString(R.string.check_box_bif));
            genderF.setText(getResources().getString(R.string.check_box_unbif));
        } else {
            genderF.setText(getResources().getString(R.string.check_box_bif));
            genderM.setText(getResources().getString(R.string.check_box_unbif));
        }
        String url = user.getImage();
        // A value without "http" is a path on the app's image host and gets Constants.URLIMAGE in
        // front; a full link is loaded unchanged.
        if (!user.getImage().contains("http"))
            url = Constants.URLIMAGE + user.getImage();

        Log.w("meniuu", "image url:" + url);

        // The default picture shows while loading and stays if the load fails.
        Glide
                .with(FacebookSdk.getApplicationContext())
                .load(url)
                .error(R.drawable.default_profile)
                .placeholder(R.drawable.default_profile)
                .dontAnimate()
                .centerCrop()
                .into(image);


        SimpleDateFormat outputformat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd");


        // "0000-00-00" marks an unset birth date and leaves the field empty; otherwise the date is
        // reformatted, so "1990-03-25" shows as "25/03/1990".
        if (!user.getBirthDay().equals("0000-00-00")) {
            try {
                String showDate = outputformat.format(inputformat.parse(user.getBirthDay()));
                birthDay.setText(showDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Accounts with a non-empty Facebook id get no change-password link.
        if (user.getFacebookId() != null && user.getFacebookId().length() != 0) {
            changePassword.setVisibility(View.GONE);
        }

    }


    /**
     * Writes the same date in two forms: a pick of 5 January 2000 sets sendDate to "2000-01-05"
     * and shows "05/01/2000" in the field.
     */
    private void updateLabel() {

        SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy");

        SimpleDateFormat sendFormat = new SimpleDateFormat("yyyy-MM-dd");
        sendDate = sendFormat.format(myCalendar.getTime());
        birthDay.setText(displayFormat.format(myCalendar.getTime()));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.profile_image:
                selectImage();
                break;

            case R.id.genderM:

                Log.w("meniuu", "isf:" + isF + " : ism:" + isM);

                // Assigns, then tests. isM is flipped first and the branch runs on its new value.
                // When M becomes checked, F is unchecked.
                if (isM = !isM) {
                    genderM.setText(getResources().getString(R.string.check_box_bif));
                    genderF.setText(getResources().getString(R.string.check_box_unbif));
                    isF = false;
                } else {
                    genderM.setText(getResources().getString(R.string.check_box_unbif));
                }


                break;

            case R.id.genderF:

                Log.w("meniuu", "isf:" + isF + " : ism:" + isM);

                // Same assign-then-test pattern as the M case. isF is flipped first, and when F
                // becomes checked, M is unchecked.
                if (isF = !isF) {
                    genderF.setText(getResources().getString(R.string.check_box_bif));
                    genderM.setText(getResources().getString(R.string.check_box_unbif));
                    isM = false;
                } else {
                    genderF.setText(getResources().getString(R.string.check_box_unbif));
                }

                break;

            case R.id.changePassword:

                gotoActivity(getActivity(), ChangePassword.class);

                break;
            case R.id.deleteAccount:
                gotoActivity(getActivity(), DeleteAccount.class);

                break;

            case R.id.saveUserProfile:

                // Gender is read back from the F box's text: "F" when it shows the checked string,
                // otherwise "M", so with both boxes unchecked "M" is sent.
                ds.sendUser(
                        name.getText().toString(),
                        lastName.getText().toString(),
                        genderF.getText().equals(getString(R.string.check_box_bif)) ? "F" : "M",
                        sendDate,
                        measure(height),
                        measure(weight),
                        measure(bust),
                        measure(waist),
                        measure(hip),
                        measure(haunch),
                        street.getText().toString(),
                        city.getText().toString(),
                        number.getText().toString(),
                        apartment.getText().toString(),
                        country.getText().toString(),
                        block.getText().toString(),
                        sector.getText().toString(),
                        new DataSource.VolleyCallback() {
                            @Override
                            public void onSuccess(String result) {
                                Log.w("meniuu", "responde senduser:" + result);
                                // Only after the update succeeds is the user fetched again, so the
                                // stored JSON reflects the saved values.
                                ds.getUser(new DataSource.VolleyCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // commit() writes synchronously, so the restarted
                                        // MainActivity reads the refreshed user. finishAffinity
                                        // then closes this activity and those below it in the
                                        // task, leaving the new MainActivity. A profile the user
                                        // has already left only stores it.
                                        prefs.edit().putString("user", result).commit();
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        gotoActivity(getActivity(), MainActivity.class);
                                        getActivity().finishAffinity();
                                    }
                                });

                            }
                        }
                );

                break;
            default:
                break;

        }

    }

    /**
     * The number in a measurement field; an empty field gives 0, the value sendUser leaves out.
     */
    private double measure(EditText field) {
        String text = field.getText().toString();
        // Non-empty text must parse as a Java double: "72.5" gives 72.5, while "72,5" throws
        // NumberFormatException.
        return text.length() == 0 ? 0 : Double.parseDouble(text);
    }

    /**
     * Without an output Uri the camera app returns only a small bitmap in the result's "data"
     * extra, which onActivityResult reads for CAPTURE_IMAGE.
     */
    public void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAPTURE_IMAGE);
    }

    /**
     * Lets the user pick any image through a chooser; the picked content Uri comes back in
     * data.getData() under SELECT_PICTURE.
     */
    public void galleryIntent() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);

    }

    /**
     * Returns true only when the gallery can open now; when permission is requested instead,
     * onRequestPermissionsResult opens the gallery under request code 1 if it is granted.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                Log.v("meniuu", "Permission is revoked");
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    /**
     * Same pattern as the storage check, with request code 2 leading to cameraIntent once the
     * permission is granted.
     */
    public boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    private void selectImage() {

        // The chosen row is matched by its label text in onClick, so these strings and the
        // comparisons below must stay identical.
        final CharSequence[] items = {"Fa o poza", "Alege din telefon",
                "Anuleaza"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Adauga o imagine!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Fa o poza")) {

                    if (isCameraPermissionGranted()) {
                        cameraIntent();
                    }


                } else if (items[item].equals("Alege din telefon")) {
                    if (isStoragePermissionGranted()) {

                        galleryIntent();
                    }


                } else if (items[item].equals("Anuleaza")) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    /**
     * The context only sets the Intent's source; the start goes through the fragment's own
     * startActivity.
     */
    public void gotoActivity(Context context, Class<?> activityClass) {
        startActivity(new Intent(context, activityClass));
    }

    /**
     * From API 24 (N) the two-argument fromHtml with legacy mode is used; older releases only have
     * the one-argument form.
     */
    public static Spanned fromHtml(String html) {

        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;

    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Any result other than RESULT_CANCELED is handled, including custom result codes.
        if (resultCode != Activity.RESULT_CANCELED) {

            if (requestCode == SELECT_PICTURE) {
                InputStream is = null;
                try {
                    Uri selectedImageUri;
                    Bitmap bitmap;
                    selectedImageUri = data.getData();
                    is = getActivity().getContentResolver().openInputStream(selectedImageUri);

                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    // Gallery and camera images both go through the same resize, save and upload
                    // steps.
                    bitmap = getResizedBitmap(bitmap, 600);
                    File f = persistImage(bitmap, "fitnessApp");
                    uploadImageFile(f);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            if (requestCode == CAPTURE_IMAGE) {

                // The camera path reads the thumbnail bitmap and, unlike the gallery path, runs
                // outside a try block.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                bitmap = getResizedBitmap(bitmap, 600);
                File f = persistImage(bitmap, "fitnessApp");
                uploadImageFile(f);

            }

        }
    }

    /**
     * Reverses encodeToBase64: Base64 text back to bytes, then decoded as a bitmap.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public void uploadImageFile(final File file) {
        try {
            // The same random id is given to the receiver and to the upload request.
            String uploadId = UUID.randomUUID().toString();
            uploadReceiver.setDelegate(this);
            uploadReceiver.setUploadID(uploadId);
            String token = prefs.getString("token", "");
            String id = prefs.getString("userId", "");
            // With a stored userId of "42" the target is Constants.URL followed by
            // "user/42/imageUpload".
            String uploadUrl = Constants.URL + "user/" + id + "/imageUpload";

            // The file goes as the multipart field "file" with a bearer token; File's string form
            // is its path, which is absolute because it lies under getFilesDir.
            new MultipartUploadRequest(getContext(), uploadId, uploadUrl)
                    .addHeader("Authorization", "Bearer " + token)
                    .addFileToUpload(file + "", "file")
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setMaxRetries(2)
                    .startUpload();
            // The indeterminate dialog shows only after startUpload returns; onCompleted, onError
            // and onCancelled dismiss it.
            progressDialog.setMessage("Upload file");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgress(0);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        } catch (Exception e) {
            Log.w("meniuu", "eroare la catpure picture" + e.getMessage());
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }


    /**
     * The name ends with the time in whole seconds, so "fitnessApp" at 1234567890 gives
     * fitnessApp1234567890.jpg; two saves within one second get the same name and the second
     * overwrites the first.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File filesDir = ctx.getFilesDir();

        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        File imageFile = new File(filesDir, name + ts + ".jpg");

        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            // Quality 100 keeps the most detail at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("meniuu", "Error writing bitmap", e);
        }

        return imageFile;
    }

    /**
     * Encodes as a full-quality JPEG; Base64.DEFAULT output contains line breaks.
     */
    public static String encodeToBase64(Bitmap image) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    // Scales the bitmap so its longer side equals maxSize, keeping the aspect ratio
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // For 1200x800 the ratio is 1.5, giving 600x400; 800x1200 gives a ratio near 0.667 and
        // 400x600; a square takes the else branch and becomes 600x600. Smaller images are scaled
        // up the same way, so 300x200 becomes 600x400.
        float bitmapRatio = (float) width / height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The case numbers match the request codes in isStoragePermissionGranted and
        // isCameraPermissionGranted; each request asks for one permission, so only the first
        // result is checked.
        switch (requestCode) {
            case 1: { //Storage

                // An empty grantResults array, as when the request is interrupted, counts as not
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    galleryIntent();

                }
                break;
            }

            case 2: { //Camera

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraIntent();

                }
                break;
            }
            default:
                break;
        }

    }


    /**
     * Progress is not shown, since the dialog is indeterminate.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {

    }

    /**
     * A failed upload closes the dialog and keeps the old picture in place.
     */
    @Override
    public void onError(Exception exception) {
        progressDialog.dismiss();
        exception.printStackTrace();

        Log.w("meniuu", "error:");
    }

    @Override
    public void onCompleted(int serverResponseCode, byte[] serverResponseBody) throws UnsupportedEncodingException, JSONException {
        progressDialog.dismiss();
        // The response body is read as UTF-8 text holding the image path; a body of "abc.jpg"
        // loads Constants.URLIMAGE followed by "abc.jpg".
        String str = new String(serverResponseBody, "UTF-8");

        Log.w("meniuu", "oncompleted response:" + str);

        String imageUrl = Constants.URLIMAGE + str;

        Log.w("meniuu", "url in oncompleted:" + imageUrl);


        Glide
                .with(FacebookSdk.getApplicationContext())
                .load(imageUrl)
                .centerCrop()
                .into(image);
    }

    @Override
    public void onCancelled() {
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered each time the fragment resumes, so uploads started here
        // report back while it is visible.
        uploadReceiver.register(getContext());
    }

    @Override
    public void onDestroy() {
        // Unregistering happens only when the fragment is destroyed, not when it pauses.
        uploadReceiver.unregister(getContext());
        super.onDestroy();
    }


}
