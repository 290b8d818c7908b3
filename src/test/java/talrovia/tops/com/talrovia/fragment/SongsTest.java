/*
 * Robolectric tests of the songs screens: each child's song list, playing and pausing from a row,
 * and the song detail screen, which plays songs and moves through the list with wrap-around, plus
 * the path from a notification. Before each test, songsPlay tells ShadowMediaPlayer the three
 * server song URLs as 30-second sources. It also collects the shadow of every player the app
 * creates, so playing() can find the one that is playing now.
 */
package talrovia.tops.com.talrovia.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.ServerTest;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.activity.SongDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static talrovia.tops.com.talrovia.activity.HomeActivityTest.openRow;
import static talrovia.tops.com.talrovia.fragment.MessagesTest.count;
import static talrovia.tops.com.talrovia.fragment.MessagesTest.row;

public class SongsTest extends ServerTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The host's part: its media player learns the server's song files, and the test sees each player. */
    @Before
    public void songsPlay() {
        // MediaInfo(30000, 0) declares a duration of 30000 ms and no preparation delay for songs 1
        // to 3. That duration is why the list shows "0:30".
        for (int song = 1; song <= 3; song++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(songUrl(song))), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        // The listener fires for every MediaPlayer the app creates, whether on the list or on the
        // detail screen.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static String songUrl(int song) {
        // For song 2, the web-service path of the base URL is replaced by "files/song2.wav".
        return server.baseUrl().replace("app/kindergarten/ws/", "files/song" + song + ".wav");
    }

    /**
     * Returns the first collected player in the STARTED state, or null when none is playing, for
     * example after a pause.
     */
    private ShadowMediaPlayer playing() {
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                return player;
            }
        }
        return null;
    }

    private static HomeActivity songs() throws Exception {
        HomeActivity home = signIn("laura@example.com", "secret1");
        openRow(home, 5);
        waitFor(() -> count(home, R.id.mListView) == 3);
        settle();
        return home;
    }

    @Test
    public void theListShowsTheChildsSongsAndNoDataForAChildWithout() throws Exception {
        HomeActivity home = songs();
        assertEquals("Los pollitos dicen", row(home, R.id.mListView, 0, R.id.tvSongName));
        assertEquals("0:30", row(home, R.id.mListView, 0, R.id.tvSongDuration));
        assertEquals(View.GONE, home.findViewById(R.id.tvNoData).getVisibility());
        ((Spinner) home.findViewById(R.id.spchildlist)).setSelection(1);
        waitFor(() -> count(home, R.id.mListView) == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvNoData).getVisibility());
    }

    /**
     * Builds a fresh row view from the adapter, so the icon reflects the adapter's current play
     * state and not an old view. getCreatedFromResId gives the drawable resource the icon came
     * from.
     */
    private static int icon(HomeActivity home, int position) {
        ListView list = (ListView) home.findViewById(R.id.mListView);
        ImageView play = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvplay);
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRowsPlayButtonStreamsItsSongAndPausesIt() throws Exception {
        HomeActivity home = songs();
        ListView list = (ListView) home.findViewById(R.id.mListView);
        // The tap is made on a freshly built row 1 view. Its handler must act on state shared by
        // the adapter, since later views show the result.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tvplay).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertEquals(songUrl(2), playing().getSourceUri().toString());
        assertEquals(R.drawable.pause_song_icon, icon(home, 1));
        // Only the playing row shows the pause icon, and the others keep the play icon.
        assertEquals(R.drawable.play_song_icon, icon(home, 0));

        // A second tap on the same row pauses it, so no player is left in the STARTED state.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tvplay).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertEquals(null, playing());
        assertEquals(R.drawable.play_song_icon, icon(home, 1));
    }

    @Test
    public void theSongScreenPlaysAndMovesThroughTheListWrappingAtTheEnds() throws Exception {
        HomeActivity home = songs();
        ((ListView) home.findViewById(R.id.mListView)).performItemClick(null, 1, 1);
        Intent intent = nextStarted(home);
        ActivityController<SongDetailActivity> screen = Robolectric.buildActivity(SongDetailActivity.class, intent).setup();
        SongDetailActivity song = screen.get();
        assertEquals("Twinkle twinkle", text(song, R.id.tvToolbarTitle));
        assertEquals("Twinkle, twinkle, little star, how I wonder what you are.", text(song, R.id.tvlyrics).trim());

        song.findViewById(R.id.btnplay).performClick();
        shadowOf(song.getMainLooper()).idle();
        assertEquals(songUrl(2), playing().getSourceUri().toString());
        // While a song plays, the pause button is shown in place of play, and the reverse after
        // pausing.
        assertEquals(View.VISIBLE, song.findViewById(R.id.btnpause).getVisibility());
        song.findViewById(R.id.btnpause).performClick();
        assertEquals(null, playing());
        assertEquals(View.VISIBLE, song.findViewById(R.id.btnplay).getVisibility());

        // Next moves from index 1 to 2. The title shown for the third song is "lobitos.wav".
        song.findViewById(R.id.btnnext).performClick();
        shadowOf(song.getMainLooper()).idle();
        assertEquals("lobitos.wav", text(song, R.id.tvToolbarTitle));
        // Next from the last song wraps to song 1 and plays it.
        song.findViewById(R.id.btnnext).performClick();
        shadowOf(song.getMainLooper()).idle();
        assertEquals(songUrl(1), playing().getSourceUri().toString());
        assertEquals("Los pollitos dicen pío, pío, pío, cuando tienen hambre, cuando tienen frío.", text(song, R.id.tvlyrics).trim());
        // Previous from the first song wraps back to song 3.
        song.findViewById(R.id.btnprev).performClick();
        shadowOf(song.getMainLooper()).idle();
        assertEquals(songUrl(3), playing().getSourceUri().toString());

        // Closed without Back, as by a rotation: the song stops and its player is freed.
        ShadowMediaPlayer player = playing();
        // The END state is what ShadowMediaPlayer reports after release, so going through the
        // lifecycle must release the player.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void aSongsNotificationShowsItsChildsSongs() throws Exception {
        // Song 3 moves into playgroup 32 and notification 803 moves to child 22. Row 2 of the list
        // is then expected to lead to that child's songs, where only this song remains.
        server.first("songs", "file", "files/song3.wav").addProperty("playgroup_id", "32");
        server.first("notifications", "id", "803").addProperty("child_id", "22");
        HomeActivity home = signIn("laura@example.com", "secret1");
        waitFor(() -> count(home, R.id.lvNotification) == 6);
        ((ListView) home.findViewById(R.id.lvNotification)).performItemClick(null, 2, 2);
        waitFor(() -> screen(home) instanceof SongsFragment && count(home, R.id.mListView) == 1);
        assertEquals("Cinco lobitos", row(home, R.id.mListView, 0, R.id.tvSongName));
    }
}
