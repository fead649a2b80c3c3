/*
 * Static slots holding one audio player's time label, seek bar, progress bar and play button,
 * shared without an instance.
 */
package com.ralvefen.util;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

public class HolderAudioArticle {

	public static TextView currentTimeTv;
	public static SeekBar seekBar;
	public static ProgressBar progressBar;
	public static ImageButton playBtn;
}
