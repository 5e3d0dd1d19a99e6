/*
 * Shows the image named by the "photos" string extra, scaled with FIT_CENTER through the xUtils
 * image loader, and closes the screen when the image is tapped.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;

@ContentView(R.layout.activity_photos)
public class PhotosBigActivity extends BaseActivity {
    @ViewInject(R.id.vp_photos)
    ImageView iv;
    private String photos;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single path or URL string that goes straight to the loader; it is null when the extra
        // is missing.
        photos = getIntent().getStringExtra("photos");
        ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_CENTER).build();
        x.image().bind(iv,photos,imageOptions);
        iv.setOnClickListener(v -> finish());
    }
}
