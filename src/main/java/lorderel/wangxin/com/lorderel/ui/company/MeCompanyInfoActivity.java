/*
 * Edits a company profile: the form is filled from a MeCompanyInfoBean passed in the launching
 * intent, live counters track three long text fields, and the title-bar save button validates the
 * inputs before handing them to CompanyInfoPresenter. A new logo can come from the camera or the
 * gallery; either path goes through a system crop step, and the cropped image is compressed, shown
 * in the head image and uploaded with UpdtateCompanyInfoHeadPresenter. The photo steps are chained
 * through onActivityResult, where request codes tell them apart and fields carry the file and URIs
 * from one step to the next. The "type" extra decides whether the name and code fields can be
 * edited and whether a successful save opens MainActivity before closing.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.MeCompanyInfoBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CompanyInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.UpdtateCompanyInfoHeadPresenter;
import lorderel.wangxin.com.lorderel.utils.A2bigA;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.UpdataImg;

@ContentView(R.layout.activity_mecompany_info)
public class MeCompanyInfoActivity extends BaseActivity implements CompanyInfoPresenter.View, UpdtateCompanyInfoHeadPresenter.View {

    /**
     * Counter labels for the introduction, range and traffic fields, shown as "length/limit" with
     * limits 500, 500 and 200.
     */
    @ViewInject(R.id.tv_company_introduction_num)
    TextView tv_company_introduction_num;

    @ViewInject(R.id.tv_company_range_num)
    TextView tv_company_range_num;

    @ViewInject(R.id.tv_compay_traffic_num)
    TextView tv_compay_traffic_num;

    /**
     * Fetched again on each click of the change-image row, only to hide the soft keyboard.
     */
    private InputMethodManager imm = null;
    /**
     * Taken from the "bean" intent extra; when it is null every field stays empty and no logo is
     * loaded.
     */
    private MeCompanyInfoBean companyInfoBean = null;
    private UpdtateCompanyInfoHeadPresenter updPhoto = null;
    @ViewInject(R.id.et_company_name)
    EditText et_company_name;

    @ViewInject(R.id.et_company_abbreviation)
    EditText et_company_abbreviation;

    @ViewInject(R.id.et_company_introduction)
    EditText et_company_introduction;

    @ViewInject(R.id.et_company_range)
    EditText et_company_range;

    @ViewInject(R.id.et_company_rig_salary)
    EditText et_company_rig_salary;

    @ViewInject(R.id.et_company_username)
    EditText et_company_username;
    @ViewInject(R.id.et_company_iphone)
    EditText et_company_iphone;
    @ViewInject(R.id.et_company_mobile)
    EditText et_company_mobile;
    @ViewInject(R.id.et_company_email)
    EditText company_email;
    @ViewInject(R.id.et_comapany_faren_username)
    EditText comapany_faren_username;
    @ViewInject(R.id.et_company_faren_cardid)
    EditText company_faren_cardid;
    @ViewInject(R.id.et_company_faren_iphone)
    EditText company_faren_iphone;
    @ViewInject(R.id.et_company_address)
    EditText company_address;
    @ViewInject(R.id.et_compay_traffic)
    EditText company_traffic;
    @ViewInject(R.id.iv_company_head)
    ImageView iv_company_head;

    @ViewInject(R.id.et_company_daima)
    EditText et_company_daima;

    /**
     * Read from shared preferences with "" as default, and sent with both the logo upload and the
     * save request.
     */
    private String baseinfoid;
    private String companyName;
    private String companyAbbreviation;
    private String companyIntroduction;
    private String companyRange;
    private String companySalary;
    private String companyUsername;
    private String companyIphone;
    private String companyMobile;
    private String companyEmail;
    private String comapanyFarenusername;
    private String companyFarencardid;
    private String companyFarenIphone;
    private String companyAddress;
    private String companyTraffic;
    /**
     * Filled from the "Latitude" and "Longitude" preference keys; saveInfo passes them to the
     * presenter as longitude first, then latitude.
     */
    private String gps_lat;
    private String gps_lon;
    private String company_daima;

    private CompanyInfoPresenter infoSave = null;
    /**
     * Intent extra; only "1" unlocks the name and code fields and sends the user to MainActivity
     * after a save.
     */
    private String type;
    /**
     * Request codes that let onActivityResult tell the camera, gallery and crop results apart.
     */
    public static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * The camera photo is written under this name in the root of external storage.
     */
    public static final String PHOTO_FILE_NAME = "company_photo.png";
    /**
     * tempFile and cameraUri are set when the camera is launched and read back when it returns;
     * uritempFile is set in crop and read when the crop result arrives.
     */
    private File tempFile;
    private Uri uritempFile;
    private Uri cameraUri;
    /**
     * Holds the URL reported by the upload callback.
     */
    private String imageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView fills the fields before initLayout attaches the TextWatchers, so those setText
        // calls fire no watcher and initView sets the counters itself.
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
        initLayout();
    }

    /**
     * A new PopupWindow is assigned on each initPopupWindow call; the button lambdas dismiss
     * whichever one is current.
     */
    private PopupWindow popupWindow;

    private void initLayout() {
        // Each field gets its own watcher instance, but every instance refreshes all three
        // counters.
        et_company_introduction.addTextChangedListener(new EditChangedListener());
        et_company_range.addTextChangedListener(new EditChangedListener());
        company_traffic.addTextChangedListener(new EditChangedListener());
    }

    private void headBarShow() {
        // The left title closes the screen without saving; the right title, labelled "保存", runs
        // saveInfo.
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.compay_info));
        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setText("保存");
        titleRighttv.setOnClickListener(v -> saveInfo());
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        gps_lat = sp.getString("Latitude","");
        gps_lon = sp.getString("Longitude","");
        baseinfoid = sp.getString(getString(R.string.sp_save_baseinfoid), "");
        companyInfoBean = (MeCompanyInfoBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
        // Only the exact string "1" makes name and code focusable; any other value, including a
        // missing extra (null), locks them.
        if ("1".equals(type)) {
            et_company_name.setFocusable(true);
            et_company_daima.setFocusable(true);
        } else {
            et_company_name.setFocusable(false);
            et_company_daima.setFocusable(false);
        }
        // A TransformationMethod changes only how the text is drawn, so getText in saveInfo still
        // returns the characters as typed.
        et_company_daima.setTransformationMethod(new A2bigA());
        company_faren_cardid.setTransformationMethod(new A2bigA());
        if (companyInfoBean != null) {
            // Copies each cd01 value into its field; a null value leaves the field empty.
            et_company_name.setText(companyInfoBean.cd01.aab004);
            et_company_abbreviation.setText(companyInfoBean.cd01.edc423);
            et_company_introduction.setText(companyInfoBean.cd01.ecc106);
            et_company_range.setText(companyInfoBean.cd01.edc325);
            et_company_rig_salary.setText(companyInfoBean.cd01.acb329_str);
            et_company_username.setText(companyInfoBean.cd01.aae004);
            et_company_iphone.setText(companyInfoBean.cd01.aae005);
            et_company_mobile.setText(companyInfoBean.cd01.aae007);
            company_email.setText(companyInfoBean.cd01.aae159);
            comapany_faren_username.setText(companyInfoBean.cd01.aae045);
            company_faren_cardid.setText(companyInfoBean.cd01.aae046);
            company_faren_iphone.setText(companyInfoBean.cd01.eac153);
            company_address.setText(companyInfoBean.cd01.aae006);
            company_traffic.setText(companyInfoBean.cd01.aae013);
            et_company_daima.setText(companyInfoBean.cd01.aab003);
            // Shows the real length below 500 and caps the label at the limit, e.g. 320 characters
            // gives "320/500" and 650 gives "500/500"; the cursor is then moved to the end of the
            // text.
            if (companyInfoBean.cd01.ecc106 != null) {
                int et_l = companyInfoBean.cd01.ecc106.length();
                if (et_l < 500) {
                    tv_company_introduction_num.setText(et_l + "/500");
                } else {
                    tv_company_introduction_num.setText("500/500");
                }
                et_company_introduction.setSelection(et_company_introduction.getText().toString().length());
            }
            if (companyInfoBean.cd01.edc325 != null) {
                int et_l = companyInfoBean.cd01.edc325.length();
                if (et_l < 500) {
                    tv_company_range_num.setText(et_l + "/500");
                } else {
                    tv_company_range_num.setText("500/500");
                }
                et_company_range.setSelection(et_company_range.getText().toString().length());
            }

            // Same as above with a limit of 200, e.g. 250 characters shows "200/200".
            if (companyInfoBean.cd01.aae013 != null) {
                int et_a = companyInfoBean.cd01.aae013.length();
                if (et_a < 200) {
                    tv_compay_traffic_num.setText(et_a + "/200");
                } else {
                    tv_compay_traffic_num.setText("200/200");
                }
                company_traffic.setSelection(company_traffic.getText().toString().length());
            }

            String logo_url = companyInfoBean.cd01.logo_url;
            // The logo is bound through the xUtils image loader only when its URL is non-empty;
            // otherwise the layout's image stays.
            if (!TextUtils.isEmpty(companyInfoBean.cd01.logo_url)) {
                x.image().bind(iv_company_head, logo_url, BitmapUtils.headOptions);
            }
        }
    }

    /**
     * 拍照上传，照片保存本地之后，调用图片裁剪程序对其进行裁剪
     */
    @Event(value = {R.id.ll_change_img}, type = View.OnClickListener.class)
    private void onClick(View view) {
        // Hiding the keyboard first stops it from staying open over the bottom sheet.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.ll_change_img:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                mayRequestContacts();
                break;
        }
    }

    /**
     * 动态申请权限
     */
    private void mayRequestContacts() {
        // Only WRITE_EXTERNAL_STORAGE is checked, since the camera file and the crop output are
        // both placed in external storage; without it the request is handed to
        // UpdataImg.AccessRights.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initPopupWindow();
        } else {
            UpdataImg.AccessRights(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts as true, so an empty grantResults array, which Android delivers when a request is
        // interrupted, still counts as granted and opens the popup.
        boolean isAllGranted = true;
        // 判断是否所有的权限都已经授予了
        for (int i = 0; i < grantResults.length; i++) {
            // The loop stops at the first denied permission; the settings dialog appears only when
            // shouldShowRequestPermissionRationale is false, which after a denial means the system
            // will no longer show its own prompt.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isAllGranted = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 如果取消权限会提醒
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        // The positive button opens this app's details page in system settings, in
                        // a new task, so the user can grant the permission there.
                        new AlertDialog.Builder(this).setMessage("需要开启权限后才能使用").setPositiveButton("去授权", (dialog, which) -> {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(intent);
                        }).setNegativeButton("取消", (dialog, which) -> {
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }).show();
                    }
                }
                break;
            }
        }
        // The same picker popup that mayRequestContacts opens when the permission is already held.
        if (isAllGranted) {
            // 如果全选同意，执行对应权限的操作
            initPopupWindow();
        }

    }

    /**
     * The only work this watcher does is in onTextChanged.
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * 输入文字的过程中实时更新字数
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Lengths are trimmed and not capped, so "  abc  " shows "3/500" and text over a limit
            // shows its full count.
            int content_l = et_company_introduction.getText().toString().trim().length();
            int position_range = et_company_range.getText().toString().trim().length();
            int company_traffic_l = company_traffic.getText().toString().trim().length();
            // 正在输入时更新TextView内容
            tv_compay_traffic_num.setText(company_traffic_l + "/" + 200);
            tv_company_range_num.setText(position_range + "/" + 500);
            tv_company_introduction_num.setText(content_l + "/" + 500);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 使背景变暗
     */

    public void backgroundAlpha(float bgAlpha) {

        // 0.5 dims the whole activity while the popup is up; popupDismissListener puts back 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);

    }

    /**
     * Restores full opacity however the popup is dismissed.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override

        public void onDismiss() {

            backgroundAlpha(1f);

        }

    }

    protected void initPopupWindow() {
        View popupView = getLayoutInflater().inflate(R.layout.dialog_userhead_change, null);
        // The final true makes the popup focusable so it receives the back key; it spans the full
        // width and wraps its content height.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        ColorDrawable dw = new ColorDrawable(0xffffffff);

        //点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        popupWindow.setBackgroundDrawable(dw);
        //设置popupwindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        View rootview = getWindow().getDecorView();
        // Anchored to the bottom of the decor view and centred horizontally.
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //使背景变暗
        backgroundAlpha(0.5f);
        // Set right after dimming so every later dismissal undoes the dim.
        popupWindow.setOnDismissListener(new popupDismissListener());
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                return false;
            }
        });

        TextView te_cancel = popupView.findViewById(R.id.te_cancel);
        TextView te_xiangpian = popupView.findViewById(R.id.te_xiangpian);
        TextView te_photo = popupView.findViewById(R.id.te_photo);

        te_cancel.setOnClickListener(v -> popupWindow.dismiss());

        // Lets the user pick any image; the chosen Uri comes back under PHOTO_REQUEST_GALLERY.
        te_xiangpian.setOnClickListener(v -> {
            Intent intent1 = new Intent(Intent.ACTION_PICK);
            intent1.setType("image/*");
            startActivityForResult(intent1, PHOTO_REQUEST_GALLERY);
            popupWindow.dismiss();
        });

        te_photo.setOnClickListener(v -> {
            // The camera starts only when storage is mounted and some app handles image capture;
            // the popup is dismissed in every case.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent2.resolveActivity(getPackageManager()) != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    } else {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        cameraUri = uri;
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    startActivityForResult(intent2, PHOTO_REQUEST_CAREMA);
                }
            }
            popupWindow.dismiss();
        });

    }

    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "PNG");// 返回格式
        intent.putExtra("noFaceDetection", true); // no face detection
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 处理拍照、相册选择和裁剪的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo;
        File file;
        Uri uri;
        // Any result other than RESULT_OK ends handling, so a cancelled capture, pick or crop
        // leaves the image and upload untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                // Storage is checked again, and the Uri is chosen by the same version test used at
                // launch so it matches what the camera wrote.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(tempFile) : cameraUri;
                crop(uri);
                break;
            case PHOTO_REQUEST_GALLERY:
                // A gallery result without data has no image to crop.
                if (data == null) {
                    return;
                }
                uri = data.getData();
                crop(uri);
                break;
            case PHOTO_REQUEST_CUT:
                try {
                    // The crop output is read from uritempFile, not from data; if it cannot be
                    // decoded nothing is uploaded, otherwise the compressed file is shown at once
                    // and uploaded with baseinfoid, and the URL arrives in onLoadResultImage.
                    Uri uris = uritempFile;
                    photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(uris));
                    if (photo == null) {
                        return;
                    }
                    file = BitmapUtils.compressImage(photo);
                    x.image().bind(iv_company_head, file.getPath(), BitmapUtils.headOptions);
                    updPhoto = new UpdtateCompanyInfoHeadPresenter(this);
                    updPhoto.load(file, baseinfoid);
                } catch (FileNotFoundException e) {
                    // A missing crop file is only logged; the head image stays as it was.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    //    判断身份证号码
    private boolean isIDCard() {
        // Required and untrimmed: 15 digits, 18 digits, or 17 digits followed by a digit or X, x,
        // Y or y, so 17 digits plus "X" passes while 16 digits fails.
        companyFarencardid = company_faren_cardid.getText().toString();
        if (TextUtils.isEmpty(companyFarencardid)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_faren_cardid_hint));
            return false;
        } else if (!TextUtils.isEmpty(companyFarencardid)) {
            Pattern p = Pattern.compile("(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)");
            Matcher m = p.matcher(companyFarencardid);
            if (m.matches()) {
                return true;
            } else {
                ToastUtils.getInstans(this).show(getString(R.string.card_format_null));
                return false;
            }
        } else {
            return true;
        }
    }

    private boolean checkMoblieNumber() {
        // Fails only on an empty field, and stores the trimmed value in companyMobile.
        companyMobile = et_company_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(companyMobile)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_mobile_hint));
            return false;
        }
        return true;
    }

    private boolean checkPhoneNumber() {
        // Requires exactly 11 digits starting with 1, e.g. "12345678901" passes while ten digits
        // or a leading 2 fails; the trimmed value is kept in companyIphone for the save request.
        companyIphone = et_company_iphone.getText().toString().trim();
        if (TextUtils.isEmpty(companyIphone)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_iphone_hint));
            return false;
        }else
            if (!Pattern.compile("^1[0-9]{10}$").matcher(companyIphone).matches()) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_format_error));
            return false;
        }

        return true;
    }

    private boolean checkFaPhoneNumber() {
        // The same 11-digit rule for the legal-person phone, kept in companyFarenIphone.
        companyFarenIphone = company_faren_iphone.getText().toString().trim();
        if (TextUtils.isEmpty(companyFarenIphone)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_faren_iphone_hint));
            return false;
        }else
        if (!TextUtils.isEmpty(companyFarenIphone) && !Pattern.compile("^1[0-9]{10}$").matcher(companyFarenIphone).matches()) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_format_error));
            return false;
        }

        return true;
    }

    private boolean checkEmail() {
        // An empty email is accepted; a non-empty one needs at least two characters before @,
        // domain labels of letters or digits with at most one inner hyphen each, and a final part
        // of two or more letters, so a one-character name before @ fails.
        companyEmail = company_email.getText().toString().trim();
        if (!TextUtils.isEmpty(companyEmail)) {
            if (!companyEmail.matches("^([a-z0-9A-Z_]+[-|\\.]?)+[a-z0-9A-Z_]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
                ToastUtils.getInstans(this).show(getString(R.string.resume_email_hint));
                return false;
            }
        }
        return true;
    }

    private void saveInfo() {
        // These checks run first and store companyIphone, companyEmail, companyFarencardid and
        // companyFarenIphone as side effects, which the save call below uses; the first failure
        // shows its toast and stops the save.
        if(!checkPhoneNumber()){
            return;
        }
        if(!checkEmail()){
            return;
        }
        if(!isIDCard()){
            return;
        }
        if(!checkFaPhoneNumber()){
            return;
        }
        // Read again here with no content check.
        companyMobile = et_company_mobile.getText().toString().trim();

        companyName = et_company_name.getText().toString();
        companyAbbreviation = et_company_abbreviation.getText().toString();
        companyIntroduction = et_company_introduction.getText().toString();
        companyRange = et_company_range.getText().toString();
        companySalary = et_company_rig_salary.getText().toString();
        companyUsername = et_company_username.getText().toString();
        comapanyFarenusername = comapany_faren_username.getText().toString();
        companyAddress = company_address.getText().toString();
        companyTraffic = company_traffic.getText().toString();
        company_daima = et_company_daima.getText().toString();

        // Required fields are checked in this order, and only the first empty one is reported.
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_name_hint));
            return;
        } else if (TextUtils.isEmpty(company_daima)){
            ToastUtils.getInstans(this).show(getString(R.string.company_daima_hint));
            return;
        } else if (TextUtils.isEmpty(comapanyFarenusername)) {
            ToastUtils.getInstans(this).show(getString(R.string.comapany_faren_username_hint));
            return;
        } else if (TextUtils.isEmpty(companyAbbreviation)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_introduction_hint1));
            return;
        } else if (TextUtils.isEmpty(companyUsername)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_range_hint1));
            return;
        } else if (TextUtils.isEmpty(companyAddress)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_address_hint));
            return;
        } else {
            // A new presenter is built for each save; its outcome arrives in onSaveResult.
            infoSave = new CompanyInfoPresenter(this);
            infoSave.save(baseinfoid, companyName, companyAbbreviation, companyIntroduction, companyRange, companySalary, companyUsername, companyIphone, companyMobile, companyEmail, comapanyFarenusername, companyFarencardid, companyFarenIphone, companyAddress, companyTraffic, gps_lon, gps_lat,company_daima);
        }
    }

    @Override
    public void onLoadResultImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadResult(MeCompanyInfoBean companyInfoBean) {

    }

    @Override
    public void onLoadError(String msg) {

    }

    @Override
    public void onSaveResult(String msg) {
        // Shows the presenter's message, opens MainActivity only when type is "1", and closes this
        // screen in both cases.
        ToastUtils.getInstans(this).show(msg);

        if ("1".equals(type)) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onLoadResult(String code, String msg) {
        // Shows the presenter's message and ignores the code.
        ToastUtils.getInstans(this).show(msg);
    }

}
