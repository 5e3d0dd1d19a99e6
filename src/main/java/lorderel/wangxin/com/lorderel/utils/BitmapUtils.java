/*
 * Bitmap helpers and shared image-loading presets. ImageCompress shrinks a bitmap by rescaling it
 * through zoomImage. compressImage lowers JPEG quality, writes the bytes to external storage and
 * records the name in the static filename field. The other helpers crop a bitmap to a circle,
 * rescale it with a Matrix or recycle it. The ImageOptions fields set up the xUtils loader with
 * placeholder and failure drawables, memory caching and scale types.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.image.ImageOptions;

import lorderel.wangxin.com.lorderel.R;

/**
 * Android Bitmap 工具类
 * <p/>
 */
public class BitmapUtils {

    //单张图片压缩存放
    public static Bitmap ImageCompress(Bitmap image){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        double compressSize = 300;
        // Size is counted in whole kilobytes of a quality-100 JPEG, because the integer division
        // happens before the widening to double.
        double quality = baos.toByteArray().length/1024;

        if (quality>compressSize) {
            // Scaling each side by 1/sqrt(ratio) divides the pixel count by ratio, aiming at about
            // 300 KB. A 1200 KB image gives ratio 4 and sqrt 2, so 1000×800 becomes 500×400.
            double ratio = quality/compressSize;
            double sqrt = Math.sqrt(ratio);
            double newWidth= image.getWidth()/sqrt;
            double newHeight= image.getHeight()/sqrt;
            image = zoomImage(image, newWidth, newHeight);
        }
        return image;
    }

    public static Bitmap circleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        //用宽度作为正方形的边长
        int circleWidth = width;

        // The output is width×width whatever the height. Only the top square of a taller source
        // survives, and a shorter source leaves the lower part transparent.
        Bitmap circleBitmap = Bitmap.createBitmap(circleWidth ,circleWidth,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(circleBitmap);
        Paint paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //画圆
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        //Mode.SRC_IN：取两层图像的交集部份，显示上层图像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // This is drawn after the circle, so with SRC_IN a source pixel is kept only where the
        // circle was painted, which leaves the corners transparent.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return circleBitmap;
    }

    public static File compressImage(Bitmap bitmap){

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        //图片大于500kb时，每次降低10的压缩质量
        while ( baos.toByteArray().length / 1024 > 500) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            int length = baos.toByteArray().length;
        }

        //存放到sd卡
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String    date         =    sDateFormat.format(new Date(System.currentTimeMillis()));
        // The name is a timestamp to the second, so two calls in the same second write to the same
        // file.
        filename = date;
        // The file holds the JPEG bytes from the loop. If writing fails, the stack trace is
        // printed and the File is still returned.
        File file=new File(Environment.getExternalStorageDirectory(),filename + ".png");
        try {
            FileOutputStream fos=new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * Base name, without extension, of the last file compressImage wrote.
     */
    public static String filename;

    /**
     * 头像使用的图片加载参数
     */
    public static ImageOptions headOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.resume_head_icon)
            .setUseMemCache(true)
            .setLoadingDrawableId(R.drawable.resume_head_icon)
            .setCircular(true)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    //圆形
    public static ImageOptions surpOvalOptions = new ImageOptions.Builder()
            .setFailureDrawableId(0)
            .setUseMemCache(true)
            .setLoadingDrawableId(0)
            .setCircular(true)
             .build();

    /**
     * Shows the launcher icon while loading and on failure, does not ignore GIFs, and
     * centre-crops. neighborBackgroungOptions has identical settings.
     */
    public static ImageOptions binnarOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.ic_launcher)
            .setUseMemCache(true)
            .setIgnoreGif(false)
            .setLoadingDrawableId(R.mipmap.ic_launcher)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();

    public static ImageOptions neighborBackgroungOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.ic_launcher)
            .setUseMemCache(true)
            .setIgnoreGif(false)
            .setLoadingDrawableId(R.mipmap.ic_launcher)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();


    /**
     * Kept as an unbuilt Builder so callers can add settings before calling build.
     */
    public static ImageOptions.Builder photosOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.ic_launcher)
            .setUseMemCache(true)
            .setIgnoreGif(false)
            .setSquare(true)
            .setLoadingDrawableId(R.mipmap.ic_launcher)
            .setAutoRotate(true);

    /**
     * Square, centre-cropped images with no loading or failure drawable (id 0).
     */
    public static ImageOptions surpOptions = new ImageOptions.Builder()
            .setFailureDrawableId(0)
            .setUseMemCache(true)
            .setIgnoreGif(false)
            .setLoadingDrawableId(0)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setSquare(true)
            .build();
    //强制拉伸
    public static ImageOptions redOptions = new ImageOptions.Builder()
            .setFailureDrawableId(0)
            .setUseMemCache(true)
            .setIgnoreGif(false)
            .setLoadingDrawableId(0)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setSquare(true)
            .build();


    /**
     * 释放Bitmap，跳过为空或已释放的Bitmap
     *
     * @param bitmaps 可传>=0个bitmap
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        // A null array, null elements and already recycled bitmaps are all skipped, so recycling
        // the same bitmaps twice does no harm.
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }


    // 按照指定宽高缩放图片
    public static Bitmap zoom(Bitmap bm, float newWidth, float newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;

        Matrix matrix = new Matrix();
        // 设置缩放比例
        matrix.postScale(scaleWidth, scaleHeight);
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图
        Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return resizeBmp;
    }

    /**
     * Scales the same way as zoom but takes the doubles that ImageCompress produces. It requests a
     * garbage collection afterwards and does not recycle the source.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        System.gc();
        return bitmap;
    }
}
