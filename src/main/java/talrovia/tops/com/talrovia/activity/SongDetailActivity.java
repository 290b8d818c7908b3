/*
 * Shows one song from a track list passed in the launching intent, with its lyrics and artwork,
 * and plays its audio through one MediaPlayer. onCreate reads the song, the start index and the
 * list, then initView wires the toolbar and the play, pause, next and previous buttons. Each play
 * or skip opens a progress dialog and calls playSong, which resets the player, refreshes the
 * title, lyrics and image for that index, and prepares the audio asynchronously. currentindex is
 * the position the buttons share, and the completion listener and stopPlaying release the player.
 */
package talrovia.tops.com.talrovia.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.model.SongData;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.io.IOException;
import java.util.ArrayList;

public class SongDetailActivity extends AppCompatActivity {

    private static final String TAG = SongDetailActivity.class.getName();

    private Toolbar mToolbar;
    private SongData songData;
    private TextView tvToolbarTitle, tvlyrics, btnplay, btnpause;
    private ImageView ivSongImage, btnnext, btnprev;

    /**
     * The list comes from the intent's "tracklist" extra; next and previous move currentindex
     * through it and wrap at both ends.
     */
    private ArrayList<SongData> mListSongData;
    private int currentindex;

    /**
     * One player is reused across songs through reset in playSong; it is replaced by a fresh
     * instance after a song completes and set to null by stopPlaying.
     */
    private MediaPlayer mPlayer;
    /**
     * A new dialog is created on each play, next or previous tap; every failure branch in playSong
     * and the prepared callback dismiss it.
     */
    private MyProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs_detail);

        mPlayer = new MediaPlayer();
        mListSongData = new ArrayList<>();

        // The list from the intent replaces the empty one created above, and initView reads it at
        // currentindex, so the caller must pass a list that holds that index.
        if (getIntent() != null) {
            songData = getIntent().getParcelableExtra("song_data");
            currentindex = getIntent().getExtras().getInt("index");
            mListSongData = getIntent().getExtras().getParcelableArrayList("tracklist");
        }

        initView();
    }

    /**
     * init the views
     */
    private void initView() {
        mToolbar = findViewById(R.id.tool_bar);
        tvToolbarTitle = mToolbar.findViewById(R.id.tvToolbarTitle);
        setSupportActionBar(mToolbar);
        // The default title is hidden because the custom tvToolbarTitle view shows the song name
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        mToolbar.setNavigationIcon(R.drawable.back_arrow_icon);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (songData != null) {
            tvToolbarTitle.setText(songData.getTitle());
        }

        tvlyrics = findViewById(R.id.tvlyrics);
        btnplay = findViewById(R.id.btnplay);
        btnpause = findViewById(R.id.btnpause);

        ivSongImage = findViewById(R.id.ivSongImage);
        btnnext = findViewById(R.id.btnnext);
        btnprev = findViewById(R.id.btnprev);

        // Lyrics are stored as HTML and rendered through Html.fromHtml.
        tvlyrics.setText(Html.fromHtml(mListSongData.get(currentindex).getLyricss()));

        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new MyProgressDialog(SongDetailActivity.this);
                dialog.setCancelable(true);
                dialog.show();

                // Play always goes through playSong, so after pause the current song starts again
                // from the beginning; the buttons swap at once, before preparation finishes.
                playSong(currentindex);
                btnplay.setVisibility(View.GONE);
                btnpause.setVisibility(View.VISIBLE);
            }
        });

        btnpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause stops only a player that is playing, so a tap during preparation changes
                // nothing and leaves the pause button showing.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                    btnpause.setVisibility(View.GONE);
                    btnplay.setVisibility(View.VISIBLE);
                }
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = new MyProgressDialog(SongDetailActivity.this);
                dialog.setCancelable(true);
                dialog.show();

                // Wraps to the first song: with 5 songs, index 2 plays 3, while index 4 plays 0;
                // playSong gets the new index before currentindex is updated.
                if (currentindex < (mListSongData.size() - 1)) {
                    playSong(currentindex + 1);
                    currentindex = currentindex + 1;
                } else {
                    playSong(0);
                    currentindex = 0;
                }
            }
        });

        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new MyProgressDialog(SongDetailActivity.this);
                dialog.setCancelable(true);
                dialog.show();

                // Wraps to the last song: with 5 songs, index 0 plays 4, while index 3 plays 2.
                if (currentindex > 0) {
                    playSong(currentindex - 1);
                    currentindex = currentindex - 1;
                } else {
                    playSong(mListSongData.size() - 1);
                    currentindex = mListSongData.size() - 1;
                }
            }
        });

        // Artwork is loaded only when the large image URL is non-null and non-empty; otherwise the
        // view keeps its layout image.
        if (mListSongData.get(currentindex).getSong_image_big() != null && !mListSongData.get(currentindex).getSong_image_big().equalsIgnoreCase("")) {
            System.out.println("song image============>" + mListSongData.get(currentindex).getSong_image_big());
            Picasso.with(this).load(mListSongData.get(currentindex).getSong_image_big()).into(ivSongImage);
        }
    }

    /**
     * Loads and prepares the song at songIndex; playback itself starts later in the prepared
     * callback, not in this method.
     */
    public void playSong(int songIndex) {
        try {
            // reset returns the player to the idle state, so a new data source can be set whether
            // the last song was playing, stopped or prepared.
            mPlayer.reset();
            Uri songUri = null;
            // With a null or empty list songUri stays null, and the else branch below shows the
            // error toast.
            if (mListSongData != null && mListSongData.size() > 0) {
                songUri = Uri.parse(mListSongData.get(songIndex).getFile());
                tvlyrics.setText(Html.fromHtml(mListSongData.get(songIndex).getLyricss()));
                // The title here comes from getOriginal_name, whereas initView shows getTitle for
                // the first song.
                tvToolbarTitle.setText(mListSongData.get(songIndex).getOriginal_name());
                if (mListSongData.get(songIndex).getSong_image_big() != null && !mListSongData.get(songIndex).getSong_image_big().equalsIgnoreCase("")) {
                    Picasso.with(this).load(mListSongData.get(songIndex).getSong_image_big()).into(ivSongImage);
                }
            }
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (songUri != null) {
                try {
                    // Each catch below shows a toast or prints the trace and dismisses the dialog,
                    // but execution still continues into the preparation block.
                    mPlayer.setDataSource(this, songUri);
                } catch (IllegalArgumentException e) {
                    Toast.makeText(this, "You might not set the URI correctly!", Toast.LENGTH_LONG).show();

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (SecurityException e) {
                    Toast.makeText(this, "You might not set the URI correctly!", Toast.LENGTH_LONG).show();

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (IllegalStateException e) {
                    Toast.makeText(this, "You might not set the URI correctly!", Toast.LENGTH_LONG).show();

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                try {
                    // The listener is set before prepareAsync so it is in place when preparation
                    // ends; it starts playback only while the dialog is still showing, so
                    // cancelling the dialog means the song does not start.
                    mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                if (!mPlayer.isPlaying()) {
                                    mPlayer.start();
                                }
                            }
                        }
                    });
                    mPlayer.prepareAsync();
                    // Sends the finished song to onCompletionListener, which frees this player.
                    mPlayer.setOnCompletionListener(onCompletionListener);
                } catch (IllegalStateException e) {
                    Toast.makeText(this, "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } else {
                Toast.makeText(this, "Error in playing", Toast.LENGTH_LONG).show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e1) {
            // Catches anything thrown outside the inner blocks, such as an index out of range in
            // the list lookups.
            e1.printStackTrace();

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops and releases the player when the screen is left with Back.
        stopPlaying();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also when the screen closes without Back, as on rotation or a system finish.
        stopPlaying();
    }

    public void stopPlaying() {
        // runOnUiThread runs the block at once on the UI thread and posts it from any other
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer.release();
                        // Clearing the field makes a second call, as from Back followed by
                        // onDestroy, skip the block.
                        mPlayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Releases the finished player and installs a fresh one, so the next play tap has a usable
     * player; the play button is shown again.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            mp.release();
            mPlayer = new MediaPlayer();
            btnpause.setVisibility(View.GONE);
            btnplay.setVisibility(View.VISIBLE);
        }
    };

}
