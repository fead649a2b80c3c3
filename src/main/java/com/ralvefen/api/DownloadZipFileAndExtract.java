/*
 * Downloads an issue zip to Downloads/39C/issue_<user id>_<issueId>.zip, unpacks it into the
 * folder of the same name, runs Utils.encrypt over every unpacked file, and later decrypts single
 * files on demand. downloadZipFile stores the URL, id and title in static fields and starts
 * DownloadZipAsync. That task shows a progress dialog and streams the body into the zip. On
 * success it calls Utils.deleteIssueZip and starts UnZipAsyncTask, which unpacks the zip and
 * notifies a ZipDownloadCallback context. All steps share the static file, issueId, mContext and
 * async fields, so starting a second download overwrites the first one's state.
 */
package com.ralvefen.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvefen.R;
import com.ralvefen.dialog.AppDialog;
import com.ralvefen.netcomm.JSONParser;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadZipFileAndExtract {

    /**
     * Buffer size for the unzip streams and reads; the download loop uses its own 1024-byte
     * buffer.
     */
    public static int BUFFER_SIZE = 8192;
    /**
     * Zip target, set by downloadZipFile and read by both tasks.
     */
    public static File file;
    static File decryptedFile;
    public static String issueId;
    public static SeekBar seek;
    /**
     * Shared by the tasks and by the read helpers. readJsonFile and readDownloadedData use
     * whichever context the latest constructor or DownloadZipAsync stored.
     */
    private static Context mContext;
    /**
     * Most recently started download; cancelAsyncTask cancels only this task.
     */
    private static DownloadZipAsync async;
    public static AppDialog dialog;
    private static String issueTitle = "";

    public DownloadZipFileAndExtract(Context mContext, String url,
	    String issueId, String issueName) {
	DownloadZipFileAndExtract.mContext = mContext;
	downloadZipFile(mContext, url, issueId, issueName);

    }

    /**
     * The context argument reaches the static field only through the DownloadZipAsync constructor.
     * A createNewFile failure is only logged, and the download still starts.
     */
    public static void downloadZipFile(Context mContext, String url,
	    String issueId1, String title) {
	Utils.DOWNLOADED_URL = url;
	issueId = issueId1;
	issueTitle = title;
	String downloadsPath = Environment.getExternalStoragePublicDirectory(
		Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
	String fileName = "/39C/issue_"
		+ GSSharedPrefs.getInstance(mContext).readStringPrefs(
			GSSharedPrefs.GSS_USER_ID) + "_" + issueId + ".zip";
	file = new File(downloadsPath + fileName);
	file.getParentFile().mkdirs();
	try {
	    file.createNewFile();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	async = new DownloadZipAsync(mContext);
	async.execute(url);
    }

    static void cancelAsyncTask() {
	// cancel(true) interrupts the task. The read loop also checks isCancelled after each chunk,
	// and onCancelled then removes the partial files.
	async.cancel(true);
    }

    public static class DownloadZipAsync extends AsyncTask<String, String, Boolean> {

	public DownloadZipAsync(Context context) {
	    mContext = context;
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    dialog = new AppDialog(mContext);
	    dialog.setContentView(R.layout.popup_progress_bar);
	    TextView msgtv = (TextView) dialog.findViewById(R.id.dialogMsg);
	    msgtv.setText(String.format(mContext.getString(R.string.loading),
		    issueTitle));
	    dialog.show();
	    // Touching outside the dialog only dismisses it; only the cancel button also cancels the
	    // download.
	    dialog.setCanceledOnTouchOutside(true);
	    Button dialogCancelBtn = (Button) dialog.findViewById(R.id.dialogCancelBtn);
	    dialogCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				cancelAsyncTask();
			}
		});
	    // Shows the percent value, 0 to 100, published by doInBackground.
	    seek = (SeekBar) dialog.findViewById(R.id.spinner);
	     seek.setMax(100);

	}

	@Override
	protected Boolean doInBackground(String... aurl) {
	    int count;
	    try {
		URL url = new URL(aurl[0]);
		// This connection is used only to read the content length; url.openStream() below makes a
		// second request for the body.
		URLConnection conexion = url.openConnection();
		conexion.connect();
		int lenghtOfFile = conexion.getContentLength();
		InputStream input = new BufferedInputStream(url.openStream());
		OutputStream output = new FileOutputStream(file);
		byte data[] = new byte[1024];
		long total = 0;
		while ((count = input.read(data)) != -1) {
		    total += count;
	            // The percent is computed in long before the int cast: for example, 512000 of
	            // 2048000 bytes gives 51200000 / 2048000 = 25.
	            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
		    output.write(data, 0, count);
		    // Checked after each chunk is written, so a cancelled download leaves a partial zip
		    // for onCancelled to delete.
		    if (isCancelled()) {
			break;
		    }
		}
		output.flush();
		output.close();
		input.close();

	    } catch (Exception e) {
		e.printStackTrace();
		return false;

	    }

	    return true;
	}

	protected void onProgressUpdate(String... progress) {
		seek.setProgress(Integer.parseInt(progress[0]));
	}

	/**
	 * Runs instead of onPostExecute after a cancel. It passes both the issue folder and the zip to
	 * Utils.deleteDirectory, but only when the 39C root exists.
	 */
	protected void onCancelled(Boolean result) {
	    super.onCancelled(result);
	    dialog.dismiss();
	    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		    File rootDir=new File(dir,"/39C");
		
		    File childFile=new File(dir,"/39C/issue_"+GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)+"_"+issueId);
		    File childFile2=new File(dir,"/39C/issue_"+GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)+"_"+issueId+".zip");
			if(rootDir.exists()){
				Utils.deleteDirectory(rootDir,mContext,childFile);
				Utils.deleteDirectory(rootDir,mContext,childFile2);
				}
	}

	@Override
	protected void onPostExecute(Boolean isCompleted) {
	    dialog.dismiss();
	    // A failed download is neither unpacked nor reported to the server as downloaded.
	    if (isCompleted) {
		Utils.deleteIssueZip(mContext, issueId);
		// The execute argument is ignored; UnZipAsyncTask reads the static file and issueId.
		new UnZipAsyncTask().execute("");
	    }

	}
    }

    /**
     * Takes the first .json file in the issue folder, decrypts it asynchronously, reads it line by
     * line and passes the text to JSONParser.parseArticlesForIssue, then reports localIssueId
     * through adapterBack. If the folder has no .json file, nothing runs and adapterBack is never
     * called.
     */
    public static void readJsonFile(final DecryptCallback adapterBack,final String localIssueId) {
    	File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File file = new File(sdcard, "/39C/issue_" +GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)+"_"+localIssueId);
    	File jsonFile=getJsonFile(file);
    	if(jsonFile!=null){
		try {
			new Decryptor(mContext,jsonFile,new DecryptCallback() {
				
				@Override
				public void decryptCallback(File file) {
					try {
						// A null file from Decryptor makes FileReader throw. The catch below only
						// logs it, and adapterBack is then not called.
						decryptedFile=file;
						BufferedReader br = new BufferedReader(new FileReader(decryptedFile));
						StringBuilder text = new StringBuilder();
						String line;
						while ((line = br.readLine()) != null) {
						    text.append(line);
						    text.append('\n');
						}
						br.close();
						 JSONParser.parseArticlesForIssue(text.toString());
							if (adapterBack != null) {
								adapterBack.decryptCallback(localIssueId);
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void decryptCallback(String id) {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
    	
    }
    
	/**
	 * Searches only the folder's direct children and returns the first .json in listFiles order,
	 * which is not defined, so an issue folder should hold a single .json file; returns null for a
	 * missing, empty or unreadable folder.
	 */
	private static File getJsonFile( File parentDir) {
	       File[] files = parentDir.listFiles();
	       if(files!=null){
	       for (File file : files) {
	            if (file.getName().endsWith(".json")) {
	            	return file;
	            }
	        }
	       }
	       return null;
	}

	/**
	 * Decrypts one file of the unpacked issue and shows it in imageView. The path is
	 * ISSUE_ID_FOR_ZIP followed directly by dataPath, with no separator. A file that does not
	 * decode gives a null bitmap, which clears the view.
	 */
	public static void readDownloadedData(final ImageView imageView, String dataPath) {
		File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File file = new File(sdcard, "/39C/issue_"+GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)+"_"+Utils.ISSUE_ID_FOR_ZIP + dataPath);
		Log.i("TAG", "before decrypted "+file.length());
		new Decryptor(mContext,file,new DecryptCallback() {
			
			@Override
			public void decryptCallback(File file) {
				try {
					 Log.i("TAG", "after decrypted "+file.length());
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					imageView.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void decryptCallback(String id) {
				
			}
		});
	}

    /**
     * Unpacks zipFile into location. The outer finally then deletes every .zip directly under
     * Downloads/39C, not just this one, and encrypts the contents of location through
     * getImagesFromSDCard.
     */
    public static void unzip(String zipFile, String location) throws IOException {
    	try {
    	    int size;
    	    byte[] buffer = new byte[BUFFER_SIZE];

    	    if (!location.endsWith("/")) {
    		// Makes location plus an entry name a path under location; for example, issue_7 plus
    		// a.json becomes issue_7/a.json.
    		location += "/";
    	    }

    	    File f = new File(location);
    	    if (!f.isDirectory()) {
    		f.mkdirs();
    	    }
    	    ZipInputStream zin = null;
    	    try {
    		// entries must stay inside the target directory
    		String canonicalLocation = f.getCanonicalPath() + File.separator;
    		zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), BUFFER_SIZE));
    		try {
    		    ZipEntry ze = null;
    		    while ((ze = zin.getNextEntry()) != null) {
    			String path = location + ze.getName();
    			File unzipFile = new File(path);
    			// An entry that resolves outside the folder, such as ../x, is skipped without
    			// error, and the rest of the archive is still extracted.
    			if (!unzipFile.getCanonicalPath().startsWith(canonicalLocation)) {
    			    continue;
    			}
    			if (ze.isDirectory()) {
    			    if (!unzipFile.isDirectory()) {
    				unzipFile.mkdirs();
    			    }
    			} else {
    			    // check for and create parent directories if they don't exist
    			    File parentDir = unzipFile.getParentFile();
    			    if (null != parentDir) {
    				if (!parentDir.isDirectory()) {
    				    parentDir.mkdirs();
    				}
    			    }

    			    // unzip the files
    			    FileOutputStream out = new FileOutputStream(unzipFile, false);
    			    BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);
    			    try {
    				while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
    				    fout.write(buffer, 0, size);
    				}
    				// Reached only when the copy loop ends normally; on an error, the finally
    				// still closes this entry's output file.
    				zin.closeEntry();
    			    } finally {
    				fout.flush();
    				fout.close();
    			    }
    			}
    		    }
    		} finally {
    		    zin.close();
    		}
    	    } catch (Exception e) {
    		// Errors are logged and passed on; the finally block still runs after a partial extraction.
    		e.printStackTrace();
    		throw new IOException(e);
    	    }
    	}finally{
    	    deleteZip(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/39C/"));
    	    getImagesFromSDCard(new File(location));
    	}
       
    }
    
    /**
     * Matches .zip anywhere in the path string, not only as a suffix, and checks only the folder's
     * direct children.
     */
    private static void deleteZip(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			if(files!=null){
			for (int i = 0; i < files.length; i++) {
				if(files[i].toString().contains(".zip")){
					files[i].delete();
				}
			}
		}
    }
	}

    /**
     * Unpacks the static zip behind a dialog that cannot be cancelled.
     */
    public static class UnZipAsyncTask extends AsyncTask<String, Void, Boolean> {
    	private ProgressDialog dialog;
    	
    	 @Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(mContext);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
	protected Boolean doInBackground(String... params) {
	    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	    // readJsonFile finds this output when it is called with the same issueId.
	    File writeFile = new File(dir,"/39C/issue_"+GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)+"_"+issueId);
	    
	    if (file.exists()) {
			if (file.isFile()) {
			    try {
				unzip(file.getPath(), writeFile.getAbsolutePath());
			    } catch (IOException e) {
			    	e.printStackTrace();
			    	// A partly unpacked issue would count as downloaded and block a new download.
			    	Utils.deleteDirectory(writeFile, mContext);
			    	return false;
			    }
			}
	    }
		// False only when unpacking failed; true also when there was no zip to unpack.
		return true;
	}
	
	@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			Log.i("TAG", "result "+result);
			// Only a complete unpack is reported, and only to a context implementing
			// ZipDownloadCallback.
			if (result && mContext instanceof ZipDownloadCallback) {
				((ZipDownloadCallback) mContext)
						.zipDownallback(issueId);
				}
	   }
	}
    
    /**
     * Walks parentDir recursively and calls Utils.encrypt on each regular file, with that file as
     * both source and target. An exception stops the walk, leaving the remaining files
     * unprocessed, and is only logged.
     */
    public static void getImagesFromSDCard( File parentDir) {
		try {
			if (parentDir.exists()) {
				File[] files = parentDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							getImagesFromSDCard(files[i]);
						} else {
							Utils.encrypt(files[i], files[i]);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
