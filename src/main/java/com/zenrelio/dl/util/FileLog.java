/*
 * Writes text logs to files on external storage and also offers a few file and service checks.
 * writeCrashLog opens the Crash/service.txt file, appends to it and closes it on every call, and
 * deleteServiceLog removes that same file. appendLog and appendServiceLog each keep a writer open
 * in static fields between calls, one set of fields per log. closeLog and closeServiceLog close
 * that writer and clear the fields, so the next append reopens it. The two sets of writer fields
 * are independent, and none of this static state is synchronized.
 */
package com.zenrelio.dl.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zenrelio.dl.config.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 使用FileWriter实现日志记录
 */
public class FileLog {
	

    /**
     * Base folder for appendLog and appendServiceLog. Neither method creates it, so if the folder
     * is missing the FileWriter constructor fails, the stack trace is printed and the line is
     * dropped.
     */
    public final static String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/com.zenrelio.dl";//路径

    /**
     * Target of appendLog, fixed by the first call. Later fileName arguments are ignored until
     * closeLog resets this to null.
     */
    private static File file = null;
    private static FileWriter fileWriter = null;
    private static BufferedWriter bufferedWriter = null;
    
    /**
     * Plays the same role as file, but for appendServiceLog and closeServiceLog.
     */
    private static File serviceLogFile = null;
    private static FileWriter serviceLogFileWriter = null;
    private static BufferedWriter serviceLogBufferedWriter = null;

	/**
	 * 写入错误日志信息
	 *
	 * @param error
	 */
	public static void writeCrashLog(String error) {
		// When external storage is not mounted, the call does nothing and the message is lost.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			long current = System.currentTimeMillis();
			Date date = new Date(current);
			// The stamp has no year, e.g. "03-07-14:05:09". It is appended after the message with
			// one space, and a newline ends the entry.
			SimpleDateFormat format = new SimpleDateFormat("MM-dd-HH:mm:ss");
			String strDate = format.format(date);
			String sdPath = FileUtils.getInstance().getExternalStorageDir()+"/com.zenrelio.dl/Crash";
			File folder = new File(sdPath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			RandomAccessFile raFile = null;
			sdPath = sdPath+"/service.txt";
			error = error + " " +strDate +"\n";
			try {
				File errorFile = new File(sdPath);
				if (!errorFile.exists()) {
					errorFile.createNewFile();
				}
				// Opening in "rw" mode and seeking to the current length appends, so earlier
				// entries are kept. The bytes use the platform default charset.
				raFile = new RandomAccessFile(errorFile, "rw");
				raFile.seek(errorFile.length());
				raFile.write(error.getBytes());
			} catch (Exception e) {
				// A failure is only logged under the tag TestFile; the caller is not told.
				Log.e("TestFile", "Error on write File.");
			} finally {
				try {
					if (raFile !=null) {
						raFile.close();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public static boolean deleteServiceLog() {
		String sdPath = FileUtils.getInstance().getExternalStorageDir()+"/com.zenrelio.dl/Crash";
		// This is the same file writeCrashLog appends to. The method returns false when the file
		// is absent or cannot be deleted.
		File file = new File(sdPath, "service.txt");
		if (file != null && file.exists())
			return file.delete();
		return false;
	}

    /**
     * Returns whether the byte count reported by FileInputStream.available equals fileLength. A
     * missing file leaves i at -1, so a fileLength of -1 returns true for it. A file that exists
     * but cannot be opened or read returns false.
     */
    public static boolean isFileLength(String filePath, int fileLength) {
        boolean b = false;
        File file = new File(filePath);
        int i = -1;
        if (file.exists()) {
            FileInputStream fis;
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                return b;
            }
            try {
                i = fis.available(); // 得到文件大小
            } catch (IOException ioe) {
                return b;
            } finally {
                try {
                    if (fis != null)
                        fis.close();
                } catch (Exception e) {
                }
            }
        }

        if (i == fileLength)
            b = true;

        return b;
    }

    /**
     * The check is by suffix and case-sensitive: "a.jpg" is true, while "a.JPG" and "a.jpeg" are
     * false.
     */
    public static boolean isImageFile(String file) {
        if (file == null)
            return false;

        if (file.endsWith(".jpg") || file.endsWith(".gif") || file.endsWith(".png")) {
            return true;
        }

        return false;
    }

    public static void appendLog(String info, String fileName) {
        if (file == null) {
            file = new File(ROOT_DIR, fileName);
        }

        try {
            if (fileWriter == null) {
                fileWriter = new FileWriter(file, true);
            }
            if (bufferedWriter == null) {
                bufferedWriter = new BufferedWriter(fileWriter);
            }

            bufferedWriter.write(info);
            bufferedWriter.newLine();
            // Flushing after every line gets each entry into the file even if closeLog is never
            // called.
            bufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeLog() {
        try {
            if (fileWriter != null) {
                fileWriter.close();
            }
            if (bufferedWriter != null) {
                bufferedWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clearing the fields lets the next appendLog take a new file name and open a fresh
        // writer.
        file = null;
        fileWriter = null;
        bufferedWriter = null;
    }
    
    
    public static void appendServiceLog(String info, String fileName) {
        if (serviceLogFile == null) {
            serviceLogFile = new File(ROOT_DIR, fileName);
        }

        try {
            if (serviceLogFileWriter == null) {
                serviceLogFileWriter = new FileWriter(serviceLogFile, true);
            }
            if (serviceLogBufferedWriter == null) {
            	serviceLogBufferedWriter = new BufferedWriter(serviceLogFileWriter);
            }

            serviceLogBufferedWriter.write(info);
            serviceLogBufferedWriter.newLine();
            serviceLogBufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void closeServiceLog() {
        try {
            if (serviceLogFileWriter != null) {
            	serviceLogFileWriter.close();
            }
            if (serviceLogBufferedWriter != null) {
            	serviceLogBufferedWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clearing these fields lets the next appendServiceLog take a new file name and open a
        // fresh writer.
        serviceLogFile = null;
        serviceLogFileWriter = null;
        serviceLogBufferedWriter = null;
    }
    
    
    public static boolean isServiceRunning(String serviceName, Context context){
        ActivityManager manager =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
        // Integer.MAX_VALUE asks for every running service entry, so the loop sees the whole list.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);    
        boolean serviceExist = false;
        //获取所有正在运行的服务
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
        	//判断其中是否有此服务
            if(serviceName.equals(runningServiceInfo.service.getClassName())) {
            	serviceExist = true;
                break;
            }
        }
        return serviceExist;
    }
}
