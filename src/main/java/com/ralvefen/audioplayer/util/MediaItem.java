package com.ralvefen.audioplayer.util;

/**
 * One track of the player's playlist: an article's audio, filled in by the readers. The preparing
 * and playing flags are set by the readers and by SongService.
 */
public class MediaItem {

	private String path;
	private String title;
	private String authorname;
	private String articleId;
	private String album;
	private long albumId;
	/** Index of the article in the reader's list the item was built from. */
	private int audioArticlePosition;
	/** The track is loading and not yet ready to play. */
	private boolean preparing;
	private boolean playing;

	/** Audio URL of the article. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	/** URL of the article's first image. */
	public void setAlbum(String album) {
		this.album = album;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public void setAudioArticlePosition(int audioArticlePosition) {
		this.audioArticlePosition = audioArticlePosition;
	}

	public boolean isPreparing() {
		return preparing;
	}

	public void setPreparing(boolean preparing) {
		this.preparing = preparing;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
}
