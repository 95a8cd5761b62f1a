package cn.net.prividor.android.home2school.home.schoolnews.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载文章图片：先查内存缓存，再查本地文件缓存，最后从网络下载并保存为文件。
 * While a picture loads, the view shows the default image. A view that has been given another
 * address in the meantime is not overwritten by the older picture.
 */
public class ImageLoader {

	private static final int THREAD_COUNT = 3;

	private BitmapCache memoryCache = new BitmapCache();
	private File cacheDir;
	private int defaultImage;
	private int maxWidth;
	/** The address each view should show now. */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executorService = Executors.newFixedThreadPool(THREAD_COUNT);
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "newsimages");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		maxWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 设置加载中或加载失败时显示的图片
	 */
	public void setDefaultImage(int resId) {
		this.defaultImage = resId;
	}

	/**
	 * 由图片地址得到缓存文件名：地址的 MD5，so different addresses never share a file.
	 */
	public String getImageName(String url) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder();
			for (byte b : bytes) {
				name.append(String.format("%02x", b & 0xff));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(url.hashCode());
		} catch (IOException e) {
			return String.valueOf(url.hashCode());
		}
	}

	/**
	 * 显示图片。imageName is the cache file name, as given by getImageName(url).
	 */
	public void displayImage(String imageName, String url, ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (defaultImage != 0) {
			imageView.setImageResource(defaultImage);
		}
		executorService.submit(new PhotoLoader(imageName, url, imageView));
	}

	private class PhotoLoader implements Runnable {
		private String imageName;
		private String url;
		private ImageView imageView;

		PhotoLoader(String imageName, String url, ImageView imageView) {
			this.imageName = imageName;
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			File file = new File(cacheDir, imageName);
			Bitmap bitmap = decodeFile(file);
			if (bitmap == null) {
				download(url, file);
				bitmap = decodeFile(file);
			}
			if (bitmap == null) {
				return;
			}
			memoryCache.putBitmap(url, bitmap);
			final Bitmap result = bitmap;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// 视图已被复用显示别的地址时不再设置
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(result);
					}
				}
			});
		}
	}

	/**
	 * Downloads into a temporary file first and renames it, so a broken download never leaves a
	 * half file under the cache name.
	 */
	private void download(String url, File file) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		File temp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			is = conn.getInputStream();
			os = new FileOutputStream(temp);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			os.close();
			os = null;
			temp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
			temp.delete();
		}
	}

	/**
	 * Decodes the cached file, scaled down by powers of two while wider than the screen. Returns
	 * null when there is no file or it holds no image.
	 */
	private Bitmap decodeFile(File file) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		if (bounds.outWidth <= 0) {
			return null;
		}
		int scale = 1;
		while (maxWidth > 0 && bounds.outWidth / (scale * 2) >= maxWidth) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
