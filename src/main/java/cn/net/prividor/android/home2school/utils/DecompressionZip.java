/*
 * Extracts a zip archive from external storage as soon as the object is constructed. The archive
 * is <external storage>/zippath/interName.zip, and its entries are written into <external
 * storage>/picpath. Entry paths are flattened to bare file names, so "a/b/c.png" lands as "c.png"
 * and same-named entries overwrite each other. Failures are printed and not passed to the caller.
 */
package cn.net.prividor.android.home2school.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecompressionZip {
	String picpath, baseDir;

	/**
	 * @param interName接口名
	 * @param picpath：zip解压路径
	 * @param zippath zip文件存放路径
	 */
	public DecompressionZip(String interName, String picpath, String zippath) {
		this.picpath = picpath;
		// baseDir must be set before getApproot runs, because getApproot builds its path from it.
		baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		File fCreate = new File(getApproot(zippath), interName + ".zip");
		try {
			decompression(fCreate.getAbsolutePath(), baseDir + picpath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void decompression(String zipFile, String targetDir)// "/mnt/sdcard/temp"
			throws Exception {
		int BUFFER = 1024; // 这里缓冲区我们使用1KB，
		String strEntry; // 保存每个zip的条目名称

		FileInputStream fis = new FileInputStream(zipFile);
		ZipInputStream zis = new ZipInputStream(fis);
		ZipEntry entry; // 每个zip条目的实例

		try {
		while ((entry = zis.getNextEntry()) != null) {
			strEntry = entry.getName();
			// A directory entry only ensures the target folder exists; no folder is made for the
			// entry's own path.
			if (entry.isDirectory()) {
				strEntry.substring(0, strEntry.length() - 1);
				File f = new File(Environment.getExternalStorageDirectory()
						+ picpath);
				if (!f.exists()) {
					f.mkdirs();
				}
				continue;
			} else {
				int index;
				index = strEntry.lastIndexOf("/");
				strEntry = strEntry.substring(index + 1);

				File entryFile = new File(targetDir + File.separator + strEntry);
				entryFile.getParentFile().mkdirs();
				entryFile.createNewFile();

				FileOutputStream fos = new FileOutputStream(entryFile);

				byte data[] = new byte[BUFFER];
				int count;
				try {
				// read returns -1 at the end of the current entry, not of the whole archive, so
				// each file receives only its own bytes.
				while ((count = zis.read(data)) != -1) {
					fos.write(data, 0, count);
					fos.flush();
				}
				} finally {
				fos.close();
				}
			}
		}
		} finally {
		zis.close();
		}
	}

	public File getApproot(String zippath) {
		String fileName = zippath;
		File approot = null;

		try {
			// mkdirs creates any missing parents; if creation fails, the File is still returned.
			approot = new File(baseDir + fileName);
			if (!approot.exists()) {
				approot.mkdirs();
			}

		} catch (Exception e) {
			e.printStackTrace();
			approot = null;
		}

		return approot;
	}
}
