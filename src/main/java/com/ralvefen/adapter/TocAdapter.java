package com.ralvefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvefen.R;
import com.ralvefen.model.ArticleDetail;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class TocAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ArticleDetail> aList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader loader;
	// Holds the views of the row being bound; getView reassigns it at the start of every call, so
	// it carries nothing from one row to the next.
	ViewHolder holder = null;
	// Screen width in pixels, read only in the constructor; all row and image sizes in getView are
	// derived from it.
	private int width;
	private File dir;
	// Issue folder that getView tests before loading each row's thumbnail; getDirectories sets it
	// during construction.
	private File writeFile;

	// Attached to each inflated row with setTag, so a recycled convertView gets its child views
	// back without calling findViewById again.
	private class ViewHolder {
		ImageView productImage;
		TextView firstText, belowText;
		LinearLayout linearLayout;
	}

	public TocAdapter(Context c, ArrayList<ArticleDetail> aList) {
		this.mContext = c;
		this.aList = aList;
        loader = ImageLoader.getInstance();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		writeFile=getDirectories();
		
	}

	public int getCount() {
		return aList.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the ArticleDetail; a caller that needs the article must
		// index aList.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	// Builds Downloads/39C/issue_<user id>_<ISSUE_ID_FOR_LAST_PAGE>, stores it in writeFile and
	// also returns it; both ISSUE_STATUS branches produce the same path.
	public File getDirectories(){
		 dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			
			if (Utils.ISSUE_STATUS) {
				writeFile = new File(dir, "/39C/issue_" + GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID) + "_"
						+ Utils.ISSUE_ID_FOR_LAST_PAGE);
			} else {
				writeFile = new File(dir, "/39C/issue_" + GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID) + "_"
						+ Utils.ISSUE_ID_FOR_LAST_PAGE);
			}
		return writeFile;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
		    holder=new ViewHolder();
		    convertView = mInflater.inflate(R.layout.toc_item, null);
		    holder.productImage = (ImageView) convertView.findViewById(R.id.productImage);
		    holder.firstText = (TextView) convertView.findViewById(R.id.firstText);
		    holder.belowText = (TextView) convertView.findViewById(R.id.belowText);
			holder.linearLayout=(LinearLayout)convertView.findViewById(R.id.linearLayout);
		    convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// Clears the old drawable so a recycled row does not show the previous row's thumbnail
		// while the new one loads.
		holder.productImage.setImageDrawable(null);
		// For example, on a 1080 px wide screen the image is 525x525 px inside a 540x540 px
		// container, which leaves a 15 px margin.
		holder.productImage.setLayoutParams(new RelativeLayout.LayoutParams((width / 2) - 15, (width / 2) - 15));
		holder.linearLayout.setLayoutParams(new RelativeLayout.LayoutParams((width/2),(width / 2)));
		// Name and author are set only when they are non-null, so a recycled row keeps the
		// previous row's text for any null field.
		if (aList.get(position).getName()!= null) {
			holder.firstText.setText(aList.get(position).getName());
		}
		if (aList.get(position).getAuthorName()!= null) {
			holder.belowText.setText(aList.get(position).getAuthorName());
		}
		if (writeFile.exists()) {
			if (writeFile.isDirectory()) {
				String fileName = aList.get(position).getThumb_image();
				File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				// The thumb name is appended straight after ISSUE_ID_FOR_ZIP with no separator, so
				// in this mode getThumb_image must start with its own path separator.
				File file = new File(sdcard, "/39C/issue_"
						+GSSharedPrefs
								.getInstance(
										mContext)
								.readStringPrefs(
										GSSharedPrefs.GSS_USER_ID)
						+ "_"
						+ Utils.ISSUE_ID_FOR_ZIP + fileName);
				// The key depends only on the File's hash, so the same path maps to the same
				// memory-cache entry in every row.
				String imageId = "stream://" + file.hashCode();
				// Only memory caching is enabled here; the remote branch below also caches on
				// disc.
				DisplayImageOptions optionsEncrypetImages = new DisplayImageOptions.Builder().extraForDownloader(file)
						.cacheInMemory(true).build();
				ImageLoader.getInstance().displayImage(imageId, holder.productImage, optionsEncrypetImages);
				// Encrypted file is handed to the downloader as extra and shown in the imageview
			}
		 } else 
		 {
			loader.displayImage(aList.get(position).getThumb_image(), holder.productImage, options);
		}
		return convertView;
	}

}
