package br.com.evmetia.tvaberta20;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays the channel's live stream, the "link" extra (HLS .m3u8 for live channels), in a PlayerView.
 */
public class ExoPlayer extends AppCompatActivity {

    private PlayerView playerView;
    private SimpleExoPlayer player;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);

        playerView = findViewById(R.id.playerView);

        Intent intent = getIntent();
        url = intent.getStringExtra("link");

        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(url));
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player holds its loader threads and decoders until it is released.
        playerView.setPlayer(null);
        player.release();
    }
}
