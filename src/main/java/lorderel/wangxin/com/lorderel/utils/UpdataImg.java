/*
 * Builds bottom popup menus that start the camera or the system picker for photos or videos, and
 * starts the crop activity. initPopupWindow and initPopupVideo both go through showPopup, which
 * differs only in the labels, capture action, file name and request codes. Capture and crop
 * outputs are handed back through the static fields tempFile, captureUri and uritempFile. The
 * Activity has to read them in onActivityResult before another capture or crop reassigns them.
 * AccessRights uses request code 1 too, but permission answers and activity results arrive in
 * separate callbacks, so the two do not clash.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import lorderel.wangxin.com.lorderel.R;

/**
 * Photo and video picking for the upload screens. Results come back to the Activity's
 * onActivityResult: 1 camera photo (in tempFile), 2 album image, 3 cropped image (in
 * uritempFile), 4 recorded video (in tempFile), 5 picked video.
 */
public class UpdataImg {
    /**
     * Camera output file in the external storage root, reassigned on every capture tap, so it
     * always names the latest photo or video.
     */
    public static File tempFile;
    public static Uri uritempFile;
    /**
     * The Uri handed to the camera as EXTRA_OUTPUT: a file Uri below API 24, a MediaStore row Uri
     * from API 24 on.
     */
    public static Uri captureUri;

    /** Asks for the storage and camera permissions; the answer arrives in onRequestPermissionsResult. */
    public static void AccessRights(Activity act) {
        ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, 1);
    }

    /** Bottom popup: take a photo (1) or pick one from the album (2). */
    public static void initPopupWindow(Activity act) {
        // Null texts keep the layout's own labels for the two buttons.
        showPopup(act, null, null, MediaStore.ACTION_IMAGE_CAPTURE, "temp_photo.png", 1, "image/*", 2);
    }

    /** Bottom popup: record a video (4) or pick one (5). */
    public static void initPopupVideo(Activity act) {
        showPopup(act, "录像", "选择视频", MediaStore.ACTION_VIDEO_CAPTURE, "temp_video.mp4", 4, "video/*", 5);
    }

    private static void showPopup(final Activity act, String captureText, String pickText, final String captureAction,
                                  final String fileName, final int captureCode, final String pickType, final int pickCode) {
        View view = act.getLayoutInflater().inflate(R.layout.dialog_userhead_change, null);
        // The last argument true makes the popup focusable, so it takes key events such as Back.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the whole Activity window to half while the popup shows; the dismiss listener
        // restores full opacity, so every way of closing the popup undoes the dim.
        backgroundAlpha(act, 0.5f);
        popupWindow.setOnDismissListener(() -> backgroundAlpha(act, 1f));
        TextView te_cancel = view.findViewById(R.id.te_cancel);
        TextView te_xiangpian = view.findViewById(R.id.te_xiangpian);
        TextView te_photo = view.findViewById(R.id.te_photo);
        // Only the video menu passes texts, and both are set together, so pickText is taken as
        // non-null whenever captureText is.
        if (captureText != null) {
            te_photo.setText(captureText);
            te_xiangpian.setText(pickText);
        }
        te_cancel.setOnClickListener(v -> popupWindow.dismiss());
        // ACTION_PICK with a MIME type opens a chooser; the chosen item's Uri returns in the
        // result intent's data, which geturi and getPath read.
        te_xiangpian.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(pickType);
            act.startActivityForResult(intent, pickCode);
            popupWindow.dismiss();
        });
        te_photo.setOnClickListener(v -> {
            // Without mounted external storage no camera is started and the tap only closes the
            // popup.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                tempFile = new File(Environment.getExternalStorageDirectory(), fileName);
                Intent intent = new Intent(captureAction);
                // A null resolveActivity means no installed app handles the capture action, and
                // then nothing is started.
                if (intent.resolveActivity(act.getPackageManager()) != null) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.fromFile(tempFile);
                    } else {
                        ContentValues values = new ContentValues(1);
                        values.put(MediaStore.MediaColumns.DATA, tempFile.getAbsolutePath());
                        // Request code 1 selects the images table; any other code, here 4, selects
                        // the video table.
                        uri = act.getContentResolver().insert(captureCode == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Kept so the result handler can find the output, which the camera writes to
                    // this Uri instead of returning it in the intent.
                    captureUri = uri;
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    act.startActivityForResult(intent, captureCode);
                }
            }
            popupWindow.dismiss();
        });
    }

    /**
     * Sets the alpha of the Activity's whole window: 0.5 dims it, 1 restores it.
     */
    private static void backgroundAlpha(Activity act, float alpha) {
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = alpha;
        act.getWindow().setAttributes(lp);
    }

    /** Crops to a 300x300 square written to uritempFile; the result comes back as request 3. */
    public static void crop(Uri uri, Activity act) {
        // The extras ask the cropping app for a 1:1 aspect, a 300x300 result and no face
        // detection.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPG");
        intent.putExtra("noFaceDetection", true);
        // Every crop reuses the same small.jpg path, so each new crop overwrites the previous
        // result.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        act.startActivityForResult(intent, 3);
    }

    /** The Uri of the picked video. */
    public static Uri geturi(Activity act, Intent data) {
        return data.getData();
    }

    /** The file path behind a content Uri, or the Uri's own path when the provider has none. */
    public static String getPath(Uri uri, Activity act) {
        // Asks the provider for the DATA column, which for a MediaStore Uri holds the file path. A
        // null cursor, an empty cursor or a null column falls through to uri.getPath(), which for
        // a file Uri is the path itself.
        Cursor cursor = act.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                // Runs on both exits, so the cursor is closed even when the path is returned from
                // inside the try.
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
