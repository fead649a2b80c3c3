/*
 * Runs Utils.decrypt on a file off the main thread and hands the result to a DecryptCallback on
 * the main thread. The work starts inside the three-argument constructor, so creating the object
 * is the whole call; the no-argument constructor starts nothing.
 */
package com.ralvefen.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralvefen.util.Utils;

import java.io.File;

public class Decryptor {
	private File file;
	private Context mContext;
	private Object object;
	DecryptCallback callback;

	public Decryptor() {
	}

	public Decryptor(Context mContext, File file,DecryptCallback callback) {
		this.mContext = mContext;
		this.file = file;
		this.callback=callback;
		new DecryptAsyncTask().execute(file.toString());

	}

	class DecryptAsyncTask extends AsyncTask<String, Void, File> {
		private ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected File doInBackground(String... params) {
			File decryptedFile = null;
			try {
				// If decryption throws, decryptedFile stays null, and onPostExecute still passes
				// that null to the callback, so every callback must handle null.
				decryptedFile = Utils.decrypt(mContext, new File(params[0]));
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return decryptedFile;

		}
		@Override
		protected void onPostExecute(File result) {
			super.onPostExecute(result);
			Log.i("TAG", "" + result);
			callback.decryptCallback(result);
		}
	}

}
