/*
 * Binds songs into rows showing title, duration, picture and a play/pause button, and plays one
 * song at a time through one shared MediaPlayer. A parallel Boolean list, shared with the caller,
 * marks the playing row. Tapping a row's button flips that row's flag, clears every other flag and
 * releases the old player. If the flag is now true, it starts async preparation of the row's file.
 * The prepared listener starts playback only while the progress dialog still shows, completion
 * clears the flag of the last started row, and stopPlaying tears the player down on the UI thread.
 */
package talrovia.tops.com.talrovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.model.SongData;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings({"unused", "deprecation"})
public class SongListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private Context context;
    private ArrayList<SongData> songList;
    // Must hold one entry per song in the same order, because getView and the click handler index
    // it by the row position.
    private ArrayList<Boolean> mListBool;
    // Shared across getView calls; each call reassigns it before touching any view.
    private Holder holder;
    // At most one player is kept; each tap releases the previous one before a new one is created.
    private MediaPlayer rowPlayer;
    private MyProgressDialog dialog;
    // Position of the most recently started song, read by the completion listener to know which
    // flag to clear.
    private int mPosition;

    public SongListAdapter(Context context, ArrayList<SongData> songList, ArrayList<Boolean> booleanArrayList) {
        this.context = context;
        this.songList = songList;
        this.mListBool = booleanArrayList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return songList.size();
    }

    @Override
    public Object getItem(int i) {
        return songList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; its Holder is stored as the tag
        // so later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.row_song_screen, parent, false);

            holder.songname = (TextView) convertView.findViewById(R.id.tvSongName);
            holder.songduration = (TextView) convertView.findViewById(R.id.tvSongDuration);
            holder.songimage = (ImageView) convertView.findViewById(R.id.ivSongPic);
            holder.tvplay = (ImageView) convertView
                    .findViewById(R.id.tvplay);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        final SongData bean = songList.get(position);

        holder.songname.setText(bean.getTitle());
        holder.songduration.setText(bean.getDuration());
        // The image is only loaded for a non-empty URL; otherwise a recycled row's picture is
        // cleared.
        if (bean.getSong_image() != null && !bean.getSong_image().equalsIgnoreCase("")) {
            Picasso.with(context).load(bean.getSong_image()).fit().into(holder.songimage);
        } else {
            Picasso.with(context).cancelRequest(holder.songimage);
            holder.songimage.setImageDrawable(null);
        }

        // A true flag marks the playing row, so it shows the pause icon.
        if (mListBool.get(position)) {
            holder.tvplay.setImageResource(R.drawable.pause_song_icon);
        } else {
            holder.tvplay.setImageResource(R.drawable.play_song_icon);
        }

        // A new listener is set on every bind so a recycled row captures its current position, not
        // the one it was first built for.
        holder.tvplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A song with a null or empty file only shows a toast; flags and player stay as
                // they were.
                if (songList.get(position).getFile() != null && !songList.get(position).getFile().equalsIgnoreCase("")) {
                    // The flag is still the old value here, so the dialog appears only when a song
                    // is being started, not stopped.
                    if (!mListBool.get(position)) {
                        dialog = new MyProgressDialog(context);
                        dialog.setCancelable(true);
                        dialog.show();
                    }

                    // Example: flags [false, true, false], tapping row 0 gives [true, false,
                    // false]; tapping row 1 instead gives all false.
                    for (int i = 0; i < mListBool.size(); i++) {
                        if (i == position) {
                            if (mListBool.get(position)) {
                                mListBool.set(position, false);
                            } else {
                                mListBool.set(position, true);
                            }

                        } else {
                            mListBool.set(i, false);
                        }
                    }


                    try {
                        if (rowPlayer != null) {
                            try {
                                rowPlayer.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Cleared so a failed release leaves no reference to the old player.
                    rowPlayer = null;


                    // A fresh player is made even when stopping; in that case it is released right
                    // away below.
                    rowPlayer = new MediaPlayer();
                    rowPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    // After the toggle, false means the user just stopped this row.
                    if (!mListBool.get(position)) {
                        if (rowPlayer != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    rowPlayer.release();
                                }
                            });

                        }
                    } else {
                        if (rowPlayer != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // mPosition is set together with starting playback, so the
                                    // completion listener clears the right row.
                                    playSong(songList.get(position).getFile());
                                    mPosition = position;
                                }
                            });
                        }
                    }


                    // Redraws all rows so every icon matches the new flags.
                    notifyDataSetChanged();

                } else {
                    Toast.makeText(context, context.getString(R.string.blank_file), Toast.LENGTH_SHORT).show();
                }

            }
        });
        return convertView;
    }

    private void playSong(String songPath) {
        try {
            Uri songUri = Uri.parse(songPath);
            rowPlayer.setDataSource(context, songUri);
            rowPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If the cancelable dialog was dismissed by the user before preparation
                    // finished, the prepared song is not started.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (!rowPlayer.isPlaying()) {
                            rowPlayer.start();
                        }
                    }

                }
            });
            // Returns at once; onPrepared runs later, which is why the dialog stays up until then.
            rowPlayer.prepareAsync();

            rowPlayer.setOnCompletionListener(onCompletionListener);
        } catch (IOException e) {

            // A data source that cannot be opened ends the attempt here, and the dialog is
            // dismissed so it does not stay on screen.
            e.printStackTrace();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    // Safe to call from any thread because the work is posted to the UI thread, but the context
    // must be an Activity for the cast.
    public void stopPlaying() {

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                try {
                    if (rowPlayer != null) {
                        rowPlayer.stop();
                        rowPlayer.release();
                        rowPlayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private static class Holder {
        private ImageView tvplay, songbigimage;
        private TextView songlyrics;
        private TextView songname;
        private TextView songduration;
        private ImageView songimage;

    }

    // Runs when the played song reaches its end.
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Uses mPosition because the player carries no row index; the redraw turns that row's
            // icon back to play.
            mListBool.set(mPosition, false);
            mp.release();
            notifyDataSetChanged();
        }
    };

}
