/*
 * Shows one image per ViewPager page from a list of entries, reading each from the downloaded
 * issue folder when that folder exists and otherwise loading the entry as a remote URL. The
 * constructor samples connectivity once and resolves the folder and issue id once; instantiateItem
 * then uses those snapshots for every page. Local pages go through ImageLoader with a stream id
 * and the File passed as downloader extra. Each page's inflated layout is also its key, which
 * destroyItem and isViewFromObject rely on.
 */
package com.ralvefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralvefen.R;
import com.ralvefen.netcomm.CheckNetworkState;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ImageAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private ImageLoader loader;
	private ArrayList<String> imageUrls;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Overwritten by every instantiateItem call, so it refers only to the ImageView of the page
	 * built last.
	 */
	private ImageView image_article;
	private File dir;
	private File writeFile;
	/**
	 * Sampled once in the constructor; pages built later use this value even if connectivity has
	 * changed.
	 */
	private boolean netwkCheck;
	private String zipIssueId;
	
	public ImageAdapter(Context mContext, ArrayList<String> imageUrls) {
		context = mContext;
		this.imageUrls = imageUrls;
		loader = ImageLoader.getInstance();
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		netwkCheck=CheckNetworkState.isOnline(context);
		// The folder is resolved once, from ISSUE_ID_FOR_LAST_PAGE and the stored user id, and so is
		// ISSUE_ID_FOR_ZIP for the page files. Later changes, such as a row bind in the issue lists,
		// are not seen by this adapter.
		writeFile = getDirectories();
		zipIssueId = Utils.ISSUE_ID_FOR_ZIP;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView((View) object);

	}

	/**
	 * Builds Downloads/39C/issue_<userId>_<ISSUE_ID_FOR_LAST_PAGE> and also stores it in the dir
	 * and writeFile fields; for user u7 and issue 12 the folder is Downloads/39C/issue_u7_12.
	 */
	public File getDirectories() {
		dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		
		if (Utils.ISSUE_STATUS) {
			writeFile = new File(dir, "/39C/issue_"
					+ GSSharedPrefs.getInstance(context).readStringPrefs(
							GSSharedPrefs.GSS_USER_ID) + "_"
					+ Utils.ISSUE_ID_FOR_LAST_PAGE);
		} else {
			writeFile = new File(dir, "/39C/issue_"
					+ GSSharedPrefs.getInstance(context).readStringPrefs(
							GSSharedPrefs.GSS_USER_ID) + "_"
					+ Utils.ISSUE_ID_FOR_LAST_PAGE);
		}

		return writeFile;

	}

	@Override
	public Object instantiateItem(View container, int position) {

		View layout = inflater.inflate(R.layout.image_view, null);
		image_article = (ImageView) layout.findViewById(R.id.image_article);

		// Only an existing directory selects local files; a missing folder falls back to the list
		// entry as a remote URL.
		if (writeFile.exists()) {
			if (writeFile.isDirectory()) {
				

				String fileName = imageUrls.get(position);
				File sdcard = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				// The list entry is appended straight after the ISSUE_ID_FOR_ZIP taken at construction,
				// with no separator, so each entry must carry its own path part.
				File file = new File(sdcard, "/39C/issue_"
						+ GSSharedPrefs.getInstance(context).readStringPrefs(
								GSSharedPrefs.GSS_USER_ID) + "_"  +zipIssueId+fileName);

				// The hash-based id serves as the cache key, while the File reaches the loader's
				// downloader through extraForDownloader; these images are cached in memory only.
				String imageId = "stream://" + file.hashCode();

				DisplayImageOptions optionsEncrypetImages = new DisplayImageOptions.Builder()
				.extraForDownloader(file).cacheInMemory(true).build();
				ImageLoader.getInstance().displayImage(imageId, image_article,
						optionsEncrypetImages);
			}
		}
		
		else {
			// Offline with no local folder, the page is still added, with an empty ImageView.
			if(netwkCheck){
				loader.displayImage(imageUrls.get(position), image_article, options);
			}
		}

		((ViewPager) container).addView(layout, 0);

		// The returned layout is the same object added to the pager.
		return layout;

	}
}
