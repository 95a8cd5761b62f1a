package cn.net.prividor.android.home2school.entity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * Decodes one picture from external storage off the UI thread and shows it in the given
 * ImageView. The file is TaskParam.picpath (relative to the external storage directory) plus
 * TaskParam.filename. A missing or undecodable file leaves the ImageView as it was.
 */
public class ImageLoaderTask extends AsyncTask<TaskParam, Void, Bitmap> {

	private ImageView imageView;

	private Context context;

	public ImageLoaderTask(ImageView imageView, Context context) {
		this.imageView = imageView;
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(TaskParam... params) {
		if (params == null || params.length == 0 || params[0] == null) {
			return null;
		}
		TaskParam param = params[0];
		File dir = new File(Environment.getExternalStorageDirectory() + param.getPicpath());
		File file = new File(dir, param.getFilename());
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A screen closed while decoding gets nothing.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
