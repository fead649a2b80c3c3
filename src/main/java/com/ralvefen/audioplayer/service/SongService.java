package com.ralvefen.audioplayer.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.ralvefen.ForewordActivity;
import com.ralvefen.ForwerdAudioActivity;
import com.ralvefen.audioplayer.util.MediaItem;
import com.ralvefen.audioplayer.util.PlayerConstants;
import com.ralvefen.model.MediaContaint;
import com.ralvefen.util.GSharedPrefrence;

import java.io.IOException;

/**
 * Bound service that plays the readers' playlist with a MediaPlayer. The track to play is the one
 * at the stored song position (gS_PREFS_SONG_PLAYING_POSITION), which the readers write. While a
 * track plays, the progress is reported every PROGRESS_INTERVAL ms as int[] {elapsed ms, duration
 * ms, seek-bar progress 0-100}; after each state change the reader in use is told through its
 * static changeBtnStatus().
 */
public class SongService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static final int PROGRESS_INTERVAL = 500;

	private final IBinder binder = new LocalBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaContaint mediaContaint;
	private MediaPlayer player;
	/** The item loaded in the player and its index in the playlist, -1 when none is loaded. */
	private MediaItem current;
	private int currentIndex = -1;
	private boolean preparing;
	/** A loaded track stopped part way by playOrPause. */
	private boolean paused;
	/** Whether a prepared track starts playing. */
	private boolean isToPlay = true;
	/**
	 * Only the audio reader (AudioAdapter) calls setIsToPlay, right after it binds and before each
	 * play request; the text reader never does. So this tells which reader bound last.
	 */
	private boolean audioReader;
	/** Set during a seek-bar drag. */
	private boolean progressStopped;

	/** Gives the binding reader this service. */
	public class LocalBinder extends Binder {
		public SongService getService() {
			return SongService.this;
		}
	}

	/** Reports the progress and comes back while the track plays. */
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (player != null && player.isPlaying()) {
				int elapsed = player.getCurrentPosition();
				int duration = player.getDuration();
				sendProgress(new int[] { elapsed, duration,
						duration > 0 ? (int) (elapsed * 100L / duration) : 0 });
				handler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		stopPlayer();
		PlayerConstants.PROGRESSBAR_CHNAGE_HANDLER = null;
		super.onDestroy();
	}

	/** The playlist of the reader that just bound. */
	public void setSongContaint(MediaContaint mediaContaint) {
		this.mediaContaint = mediaContaint;
		audioReader = false;
		isToPlay = true;
	}

	/**
	 * Readies the service for the reader that just bound: seek requests sent through
	 * Controls.sendProgress (a progress 0-100 in msg.obj) move the loaded track, and the progress
	 * reports go on if a track is already playing.
	 */
	public void myStart() {
		PlayerConstants.PROGRESSBAR_CHNAGE_HANDLER = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (player != null && !preparing) {
					player.seekTo((int) ((Integer) msg.obj * (long) player.getDuration() / 100));
				}
			}
		};
		restartProgress();
	}

	/** Whether a track that becomes ready starts playing; see audioReader. */
	public void setIsToPlay(boolean isToPlay) {
		this.isToPlay = isToPlay;
		audioReader = true;
	}

	/**
	 * Plays the track at the stored song position: loads it when another track (or none) is
	 * loaded, otherwise pauses or resumes it. Ignored while a track is loading, since it starts
	 * when ready.
	 */
	public void playOrPause() {
		if (preparing) {
			return;
		}
		int index = songPosition();
		if (player == null || index != currentIndex) {
			playSong(index);
		} else if (player.isPlaying()) {
			player.pause();
			paused = true;
			current.setPlaying(false);
			changeBtnStatus();
		} else {
			start();
			changeBtnStatus();
		}
	}

	/**
	 * Moves to the next track. From a notification control the new track starts at once;
	 * otherwise it waits for the reader's play request.
	 */
	public void nextSong(boolean fromNotification) {
		changeSong(1, fromNotification);
	}

	/** Moves to the previous track, as nextSong does. */
	public void previousSong(boolean fromNotification) {
		changeSong(-1, fromNotification);
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public boolean isSongPaused() {
		return paused;
	}

	public boolean isPreparing() {
		return preparing;
	}

	/** true stops the progress reports while the seek bar is dragged; false starts them again. */
	public void stopHandler(boolean stop) {
		progressStopped = stop;
		restartProgress();
	}

	/** Stops and unloads the track. */
	public void stopPlayer() {
		handler.removeCallbacks(progressTask);
		if (player != null) {
			player.release();
			player = null;
		}
		if (current != null) {
			current.setPreparing(false);
			current.setPlaying(false);
		}
		current = null;
		currentIndex = -1;
		preparing = false;
		paused = false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		preparing = false;
		current.setPreparing(false);
		if (isToPlay) {
			start();
		} else {
			paused = true;
		}
		changeBtnStatus();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		paused = false;
		current.setPlaying(false);
		changeBtnStatus();
	}

	/** The track cannot be loaded or played: it is unloaded. */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopPlayer();
		changeBtnStatus();
		return true;
	}

	/**
	 * The readers store the new track's position before they send next or previous; when they
	 * have not (the stored position is still the loaded track), the position steps from there.
	 */
	private void changeSong(int step, boolean start) {
		int index = songPosition();
		if (index == currentIndex) {
			index = Math.max(0, Math.min(index + step, mediaContaint.getMediaList().size() - 1));
			GSharedPrefrence.getInstance(this).writeIntPrefs(GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION, index);
		}
		stopPlayer();
		if (start) {
			playSong(index);
		}
	}

	/** The track the readers chose last. */
	private int songPosition() {
		return GSharedPrefrence.getInstance(this).readIntPrefs(GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION);
	}

	/** Loads the track at index and starts it when ready (onPrepared). */
	private void playSong(int index) {
		stopPlayer();
		current = mediaContaint.getMediaList().get(index);
		currentIndex = index;
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(current.getPath());
			player.prepareAsync();
			preparing = true;
			current.setPreparing(true);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void start() {
		player.start();
		paused = false;
		current.setPlaying(true);
		restartProgress();
	}

	/** Starts the progress reports over, unless a seek-bar drag has stopped them. */
	private void restartProgress() {
		handler.removeCallbacks(progressTask);
		if (!progressStopped) {
			handler.post(progressTask);
		}
	}

	/**
	 * The text reader takes the progress through PlayerConstants.PROGRESSBAR_HANDLER; the audio
	 * reader's receiver takes it as a "seekbar" broadcast with the array in "progress".
	 */
	private void sendProgress(int[] progress) {
		if (audioReader) {
			Intent intent = new Intent("com.play.pause.song");
			intent.putExtra("TYPE", "seekbar");
			intent.putExtra("progress", progress);
			sendBroadcast(intent);
		} else if (PlayerConstants.PROGRESSBAR_HANDLER != null) {
			PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(
					PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, progress));
		}
	}

	/** Tells the reader in use that the player state changed. */
	private void changeBtnStatus() {
		if (audioReader) {
			ForwerdAudioActivity.changeBtnStatus();
		} else {
			ForewordActivity.changeBtnStatus();
		}
	}
}
