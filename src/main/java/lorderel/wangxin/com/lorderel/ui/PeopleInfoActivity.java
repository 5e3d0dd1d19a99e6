/*
 * Account settings screen that shows the stored avatar and the user details passed in the intent,
 * and leads to password change, the opinion list, feedback, about and logout. Tapping the avatar
 * checks storage write permission and then opens a bottom popup offering gallery or camera. The
 * chosen image goes through the system crop action into a fixed file; it is then decoded,
 * compressed by BitmapUtils, displayed and uploaded through HttpApi, whose outcome reaches the
 * handler as a message. The request codes link each launched activity to its step in
 * onActivityResult, and tempFile, cameraUri and uritempFile carry state from launch to result.
 */
package lorderel.wangxin.com.lorderel.ui;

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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.OpinionListBean;
import lorderel.wangxin.com.lorderel.bean.UserInfo;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;
import lorderel.wangxin.com.lorderel.utils.MyActivityManager;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.UpdataImg;

@ContentView(R.layout.activity_update_people_info)
public class PeopleInfoActivity extends BaseActivity {


    // 这些供后面作处理使用
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    /**
     * Each request code picks its own branch in onActivityResult: camera, gallery, or the crop
     * result.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Camera shots are written under this name in the external storage root.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.png";// 临时文件名
    @ViewInject(R.id.iv_head)
    ImageView iv_head;
    @ViewInject(R.id.tv_nickName)
    TextView et_username;
    @ViewInject(R.id.tv_iphone)
    TextView tv_iphone;
    @ViewInject(R.id.tv_email)
    TextView tv_email;
    private PopupWindow popupWindow;
    /**
     * The camera output file, the crop output Uri and, from Android N on, the MediaStore Uri
     * handed to the camera; onActivityResult reads them back.
     */
    private File tempFile;
    private Uri uritempFile;
    private Uri cameraUri;
    /**
     * Never assigned in this class, so the feedback screen always receives a null extra.
     */
    private OpinionListBean.ListBean postInfoBean=null;
    private String userid=null;
    private UserInfo userInfo;

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity; a
     * failure message's obj is shown as text.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HttpApi.UPDATA_PERSON_HEAD_SUCCESSFUL:
                    ToastUtils.getInstans(PeopleInfoActivity.this).show("上传成功");
                    break;
                case HttpApi.UPDATA_PERSON_HEAD_FAIL:
                    ToastUtils.getInstans(PeopleInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * 剪切图片
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPG");
        intent.putExtra("noFaceDetection", true);

        // Kept in a field because the PHOTO_REQUEST_CUT branch opens this Uri to get the cropped
        // image.
        uritempFile=Uri.parse("file:///"+Environment.getExternalStorageDirectory().getPath()+"/small.jpg");
        intent.putExtra("output",uritempFile);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    private void headBarShow() {
        // 返回按钮
        titleLefttv.setOnClickListener(v -> this.onBackPressed());
        titleCentertv.setText("账户设置");
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        // Every exit through back returns result code 1100 with an empty intent to the calling
        // screen.
        setResult(1100,new Intent());
        finish();
    }

    private void initData(){


        userid = sp.getString(getString(R.string.sp_save_userId), "");//用户id
        String headUrl=sp.getString(getString(R.string.sp_save_userHeda), "");
        // The avatar is loaded from the stored URL even when no user info came with the intent.
        x.image().bind(iv_head,headUrl);

        // Without the serializable extra, the text fields keep their layout defaults.
        userInfo = (UserInfo) getIntent().getSerializableExtra("psonterInfo");
        if(userInfo==null){
            return;
        }
        et_username.setText(userInfo.aac003);
        tv_iphone.setText(userInfo.aae005);
        tv_email.setText(userInfo.aae015);

    }
    /**
     * 获取存储权限
     */
    private void mayRequestContacts() {
        // Only WRITE_EXTERNAL_STORAGE is checked; otherwise control passes to
        // UpdataImg.AccessRights, and onRequestPermissionsResult opens the popup once every result
        // is granted.
        if (ActivityCompat.checkSelfPermission(PeopleInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            initPopupWindow();
        } else {
            UpdataImg.AccessRights(PeopleInfoActivity.this);
        }
    }

    @Event(type= View.OnClickListener.class,value={R.id.bt_outLogin,R.id.iv_head,R.id.ll_opinion_list,R.id.ll_opinion_feedback,
            R.id.ll_aboutWe,R.id.ll_updMima})
    private void onCilck(View view){
        Intent intent=new Intent();
        switch (view.getId()){
            case R.id.ll_updMima://修改密码
                intent = new Intent(PeopleInfoActivity.this, UpdMiMaActivity.class);
                startActivity(intent);
                return;
            case R.id.iv_head:
                mayRequestContacts();
                return;
            case R.id.ll_opinion_list:
                intent.setClass(PeopleInfoActivity.this,OpinionListActivity.class);
                break;
            case R.id.ll_opinion_feedback:
                intent.setClass(PeopleInfoActivity.this,OpinionFeedbackWeActivity.class);
                intent.putExtra("postInfoBean",postInfoBean);
                break;
            case R.id.ll_aboutWe:
                intent.setClass(PeopleInfoActivity.this,AboutWeActivity.class);
                break;
            case R.id.bt_outLogin://点击退出登入
                intent.setClass(PeopleInfoActivity.this, LoginActivity.class);
                intent.putExtra("isNotLoginOrIsOutLogin",1);
                startActivity(intent);
                MyActivityManager.getMyActivityManager().exitActivity(MainActivity.class);
                finish();
                return;
            default:
                return;
        }
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initData();
    }

    /**
     * Changes the whole window's alpha: 0.5 dims it while the popup shows, and the dismiss
     * listener sets it back to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    protected void initPopupWindow() {
        //初始化弹窗
        View view =getLayoutInflater().inflate(R.layout.dialog_userhead_change, null);
        // The focusable popup takes key events such as back, which dismiss it and so restore the
        // window alpha.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        popupWindow.setBackgroundDrawable(dw);
        //设置弹窗在屏幕中的位置
        View rootView = getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景半透明
        backgroundAlpha(0.5f);
        //关闭事件
        popupWindow.setOnDismissListener(new popupDismissListener());
        // Returning false leaves touches unconsumed, so they still reach the popup's buttons.
        view.setOnTouchListener((v, event) -> false);
        //弹窗中点击事件监听
        TextView te_cancle= view.findViewById(R.id.te_cancel);
        TextView te_xiangpian= view.findViewById(R.id.te_xiangpian);
        TextView te_photo= view.findViewById(R.id.te_photo);
        te_cancle.setOnClickListener(v -> popupWindow.dismiss());
        // 相册选取图片
        te_xiangpian.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");// 相片类型
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            popupWindow.dismiss();
        });
        // 照相获取图片
        te_photo.setOnClickListener(v -> {
            // With no mounted storage, or no app that can take the capture intent, nothing
            // launches and the popup simply closes.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                // 判断版本
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (camera.resolveActivity(getPackageManager()) != null){
                    // Below Android N a file Uri is passed; from N on, a MediaStore row holding
                    // the file path is inserted and its content Uri is passed and kept in
                    // cameraUri, because file Uris can no longer be shared with another app
                    // through an intent.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                        Uri uri = Uri.fromFile(tempFile);
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {
                        //如果在Android7.0以上,通过ContentResolver获取Uri
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        cameraUri = uri;
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    startActivityForResult(camera, PHOTO_REQUEST_CAREMA);
                }
            }
            popupWindow.dismiss();
        });
    }

    /**
     * 弹窗关闭监听事件
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 权限申请结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop stops at the first denial; if the system will no longer show a rationale, a
        // dialog offers the app's settings page. An empty grantResults array leaves isPermission
        // true, so the popup opens.
        boolean isPermission = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // 只要有一个没有获得，就返回false
                isPermission = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[i])) {
                    // 如果勾选了不再提示，弹出一个对话框提示用户打开权限
                    new AlertDialog.Builder(PeopleInfoActivity.this)
                            .setMessage("需要开启权限后才能使用")
                            .setPositiveButton("去授权", (dialog, which) -> {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Opens the app details settings page for this package, built from
                                // a package Uri.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", PeopleInfoActivity.this.getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    intent.putExtra("com.android.settings.ApplicationPkgName", PeopleInfoActivity.this.getPackageName());
                                }
                                PeopleInfoActivity.this.startActivity(intent);
                            })
                            .setNegativeButton("取消", (dialog, which) -> { })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            }).show();
                }
                break;
            }
        }
        if (isPermission) {
            initPopupWindow();
        }
    }
    /**
     * 结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch ignores resultCode; null data means nothing was picked and nothing
        // happens. The picked Uri is saved under "photofile" before cropping.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                // 把路径保存下来
                sp.edit().putString("photofile",uri.toString()).apply();
                crop(uri);
            } else {
                return;
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            // 从相机返回的数据
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // Crops the same Uri the camera wrote to: the file Uri below N, and cameraUri from
                // N on.
                Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(tempFile) : cameraUri;
                crop(uri);
            } else {
                Toast.makeText(PeopleInfoActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
            // 从剪切图片返回的数据
            try {
                // 将剪切后的图片由Uri转为Bitmap
                Bitmap bitmap= BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
                // An image that cannot be decoded stops here, before any display or upload.
                if (bitmap == null) {
                    return;
                }
                // 调用压缩方法
                File  tempFile = BitmapUtils.compressImage(bitmap);


                // 图片加载
                x.image().bind(iv_head,tempFile.getPath());
                String baseInfoId=sp.getString(getString(R.string.sp_save_baseinfoid), "");
                // Sends user id, stored base info id, BitmapUtils.filename and the compressed
                // file; the handler reports the result.
                HttpApi.getUpaPersonHead(this,userid,baseInfoId,BitmapUtils.filename,tempFile,handler);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
