/*
 * Wraps java.io file operations rooted at the external storage directory. Most methods take a path
 * relative to that root and prepend it by plain concatenation, so the path needs a leading slash,
 * as in "/app/a.jpg". createFile, recreateFile and absoluteFileExists take full paths. Failures
 * are printed and turned into false, null or an unchanged file. writeBytes relies on
 * createParentDirs to make missing folders before creating its file, and readBytes drains and
 * closes a stream such as one from openInputStream.
 */
package com.zenrelio.dl.config;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

//描述：提供文件管理的相关功能
public class FileUtils {
	/**
	 * Work list for collectSubDirs, reused across calls.
	 */
	private ArrayList<String> pendingDirs;
	
	private static FileUtils instance;
	
	public static FileUtils getInstance() {
		if (instance == null)
			instance = new FileUtils();
		return instance;
	}
	
	public String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	/**
	 * SD卡是否mounted
	 */
	public boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 给出的path是否存在
	 * @param path相对SD卡的路径
	 */
	public boolean fileExists(String path) {
		return new File(getExternalStorageDir() + path).exists();
	}
	
	/**
	 * 给出的path是否存在
	 * @param absolutePath绝对路径
	 */
	public boolean absoluteFileExists(String absolutePath) {
		return new File(absolutePath).exists();
	}
	
	/**
	 * 确保path的parent存在
	 * @param nomedia路径下是否产生.nomedia文件
	 */
	public boolean createParentDirs(String path,boolean nomedia) {
		// When the parent already exists, the result is true.
		File parent = new File(getExternalStorageDir() + path).getParentFile();
		boolean exists = parent.exists();
		if (!exists) {
			try {
				// Folders are created only when nomedia is true. The result is true only if mkdirs
				// succeeds and the ".nomedia" file is then created. With nomedia false and no
				// parent, nothing is made and false is returned.
				if (nomedia && parent.mkdirs())
					return createFile(parent.getAbsolutePath() + "/.nomedia");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return exists;
		}
		return true;
	}
	
	public boolean createFile(String path) {
		File file = new File(path);
		// Returns false when the file already exists, as well as when creation fails.
		if (!file.exists()) {
			try {
				return file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public boolean createDir(String dir) {
		File dirfile = new File(getExternalStorageDir() + dir);
		if (!dirfile.exists())
			return dirfile.mkdirs();
		return true;
	}
	
	/**
	 * 给出全路径，先删除已存在，再产生文件
	 */
	public File recreateFile(String path) {
		File file = new File(path);
		if (file.exists())
			file.delete();
		// The file object is returned even when creation fails, so callers must check that it
		// exists.
		try {
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * 清空path路径下的所有文件
	 * @param path不包括SD卡的相对路径
	 */
	public void clearDir(String path) {
		File dirfile = new File(getExternalStorageDir() + path);
		if (dirfile.isDirectory()) {
			File[] children = dirfile.listFiles();
			if (children != null) {
				int size = children.length;
				if (size != 0) {
					// Deletes only direct children. File.delete fails on a non-empty subdirectory,
					// so such folders remain.
					for (int i = 0; i < size; i++) {
						if (children[i].exists())
							children[i].delete();
					}
				}
			}
		}
	}
	
	public InputStream openInputStream(String path) {
		InputStream is = null;
		File file = new File(getExternalStorageDir() + path);
		// Returns null when the file is missing or cannot be opened; the caller owns and must
		// close the stream.
		if (file.exists())
			try {
				is = new FileInputStream(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return is;
	}
	
	public boolean writeBytes(String path,byte[] data) {
		FileOutputStream fos = null;
		File file = new File(getExternalStorageDir() + path);
		try {
			if (!file.exists()) {
				// The file is created only if its parent folders could be made. Otherwise opening
				// the stream below throws, and false is returned.
				if (createParentDirs(path,true))
					file.createNewFile();
			}
			// Opening without append truncates any existing content.
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return false;
	}
	
	public byte[] readBytes(InputStream is) {
		byte[] datas = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			int cByte;
			// Reads one byte at a time until end of stream.
			while ((cByte = is.read()) != -1)
				baos.write((byte) cByte);
			datas = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here. A null input stream ends in a caught exception, and
			// null is returned.
			try {
				baos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}
	
	public void collectSubDirs(String parentDir) {
		// A null or empty start path ends the walk at once.
		if (parentDir == null || "".equals(parentDir))
			return;

		if (pendingDirs == null)
			pendingDirs = new ArrayList<String>();
		else
			pendingDirs.clear();
		pendingDirs.add(parentDir);
		// Breadth-first walk: each pass removes the head path, lists it and appends its
		// subdirectories. The loop ends once every directory reachable under parentDir has been
		// listed.
		while (pendingDirs.size() > 0) {
			File file = new File(pendingDirs.get(0));
			pendingDirs.remove(0);
			File[] files = file.listFiles();
			// Empty folders, plain files and unreadable folders list as null or empty and are
			// skipped.
			if (files == null || files.length == 0) {
				continue;
			}
			int _size = files.length;
			for (int i = 0; i < _size; i++) {
				File childfile = files[i];
				if (childfile.isDirectory()) {
					pendingDirs.add(childfile.getPath());
				}
			}
		}
	}
	
}
