/*
 * Plays the video whose path or URL comes in the "video" extra, showing a frame read by
 * MediaMetadataRetriever as its thumbnail. If the retriever cannot open the source, the player is
 * hidden and nothing is set up. Pausing releases every JZ player.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;

@ContentView(R.layout.activity_video)
public class VideoPlayerActivity extends BaseActivity {
    @ViewInject(R.id.jc_video)
    JZVideoPlayerStandard player;
    String viode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viode = getIntent().getStringExtra("video");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The map overload is the one for network sources; an empty map adds no request
            // headers.
            retriever.setDataSource(viode, new HashMap());
        } catch (Exception e) {
            player.setVisibility(View.GONE);
            return;
        }
        Bitmap bitmap = retriever.getFrameAtTime();
        player.thumbImageView.setImageBitmap(bitmap);
        player.setUp(viode, 1, new Object[]{""});
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayerStandard.releaseAllVideos();
    }
}
