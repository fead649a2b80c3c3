package com.ralvefen.model;

import com.ralvefen.audioplayer.util.MediaItem;

import java.util.ArrayList;

/**
 * The player's playlist. The readers fill the list and hand this object to SongService, which
 * plays from the same list.
 */
public class MediaContaint {

	private final ArrayList<MediaItem> mediaList = new ArrayList<MediaItem>();

	/** The live list; every call returns the same one. */
	public ArrayList<MediaItem> getMediaList() {
		return mediaList;
	}
}
