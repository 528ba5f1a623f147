/*
 * Fetches a URL over HttpURLConnection and streams the body into a file, unwrapping it when the
 * server reports gzip. It then unzips that file beside itself and reports through two listener
 * interfaces. startDownload reuses one DownloadTask, points it at the new URL and path, and runs
 * it on a fresh thread only while downloadThread is null; downloadFile clears that field when it
 * ends, which lets the next download start. Progress and total size reach ProgressListener from
 * the worker thread. CompletionListener is called inside downloadFile, and onFinished after it
 * returns. unzipFile is a separate extractor that refuses entries which resolve outside its target
 * directory.
 */
package com.zenrelio.dl.tools;

import android.util.Log;

import com.zenrelio.dl.config.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Downloads one URL at a time on a background thread, writes the body to a file, then unzips that
 * file into the file's own directory.
 */
public class ZipFileDownloader {

    private ProgressListener progressListener;
    private CompletionListener completionListener;  
    /**
     * Non-null while a download runs; volatile so that startDownload, called on another thread,
     * sees the worker clear it.
     */
    private volatile Thread downloadThread = null;
    /**
     * Created once and reused; each startDownload overwrites its url and savePath.
     */
    private DownloadTask task = null;
    
    public boolean  downloadFile(String loadUrl,String path) {  
        InputStream inputStream = null;  
        OutputStream outputStream = null;  
        boolean isSuccess=false;
        File destFile = null;
        try {  
        	URL url = new URL(loadUrl);  
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The header is lowercased before the check, so a value such as "x-gzip" also selects
            // the GZIP wrapper.
            String enc = conn.getHeaderField("Content-Encoding");
            if (enc != null && enc.toLowerCase().contains("gzip")) // content
                                                                // is
                                                                // gzip
                inputStream = new GZIPInputStream(conn.getInputStream());
            else{
            	inputStream = conn.getInputStream();
            }
            // These early exits return false without unzipping or calling the completion listener,
            // although the task runner still calls onFinished.
            if (inputStream == null) {
                downloadThread = null;  
                return false;
            }
            // Needs a mounted SD card and creates the app's folder tree there before any bytes are
            // written.
            if(!ensureDirectories()){
                downloadThread = null;  
                return false;
            }

            destFile =new File(path);
            // The value is -1 when the server sends no length, and the listener receives it
            // unchanged.
            int fileSize = conn.getContentLength();
            if (progressListener != null)  
            	progressListener.onTotalSize(fileSize);  
            
            // Overwrite mode: bytes already in the file at this path are replaced by the new ones.
            outputStream=new FileOutputStream(destFile, false);  
            int readTotal = 0;  
            byte[] buf = new byte[1024];  
            int count = 0;  
            // Copies in chunks of up to 1 KB and reports the running total after each one; a
            // 3000-byte body read in full chunks reports 1024, 2048, then 3000.
            while ((count = inputStream.read(buf)) > 0) {  
            	outputStream.write(buf, 0, count);  
                 readTotal +=count;  
                 if(progressListener != null) {  
                	 progressListener.onProgress(readTotal);  
                 }  
            } 
            isSuccess = true;  
    	} catch (Exception e) {  
            // Any failure lands here and yields false, including a malformed URL or an HTTP error
            // status thrown by getInputStream.
            Log.i("SaveFile>>>", "下载异常："+e.getMessage());  
            downloadThread = null;
            isSuccess = false;  
    	}finally{  
    		try {   
    			if(inputStream != null)  
    				inputStream.close();   
    			if(outputStream != null) 
    				outputStream.close();   
            } catch (IOException e) {  
                e.printStackTrace();   
            }  
    	}
    	// Cleared before unzipping and the callbacks run, so a listener can start another
    	// download.
    	downloadThread = null;
        try {
        	// Extraction is attempted whatever the download result, into the folder that holds the
        	// file, and its errors are only printed.
        	ZipUtils.unzip(path, new File(path).getParent());
        } catch (Exception e) {
        	e.printStackTrace();
        } 
        // This receives the real result, as do the return value and onFinished.
        if(completionListener != null) {   
        	completionListener.onComplete(isSuccess);   
        }    
          
        return isSuccess;  
    }
    
    /**
     * Extracts every entry of zipPath under systemPath, creating folders as needed and overwriting
     * files that already exist.
     */
    public void unzipFile(File zipPath, String systemPath) throws IOException {  
        File file = new File(systemPath);  
        if(!file.exists()) {  
            file.mkdirs();  
        }  
        ZipFile zipFile = new ZipFile(zipPath);  
        try {
        Enumeration<? extends ZipEntry> enumeration = zipFile.entries();  
        ZipEntry zipEntry = null;  
        // The trailing separator stops a sibling such as /data/outx from passing as inside
        // /data/out.
        String basePath = new File(systemPath + File.separator).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
      
        while(enumeration.hasMoreElements()) {  
            zipEntry = enumeration.nextElement();  
            String dir = systemPath + File.separator + zipEntry.getName();
            // The entry name is used as ZipFile decoded it. The check below uses this path,
            // which is also the path written.
            File entryFile = new File(dir);  
            // An entry such as ../x resolves above the base, so extraction stops with an
            // IOException; entries already written stay on disk.
            if (!entryFile.getCanonicalPath().startsWith(basePath)) {
                zipFile.close();
                throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
            }
            if (zipEntry.isDirectory()) {
                entryFile.mkdirs();
                continue;
            }
            InputStream is = zipFile.getInputStream(zipEntry);  
      
            if(!entryFile.exists()) {  
                File dirFile = entryFile.getParentFile();  
                if(!dirFile.exists()) {  
                    dirFile.mkdirs();  
                }  
                entryFile.createNewFile();  
            }  
              
            // Truncates any existing file; the finally block closes both streams even if a read
            // fails.
            OutputStream os = new FileOutputStream(entryFile);  
            try {
                int readLen = 0;  
                byte[] buf = new byte[1024];  
                while((readLen = is.read(buf)) > 0) {  
                    os.write(buf, 0, readLen);  
                }  
            } finally {
                is.close();  
                os.close();  
            }
        }  
        } finally {
            zipFile.close();
        }
    }
    /**
     * Returns false without creating anything when no SD card is mounted; the results of createDir
     * are not checked.
     */
    public boolean ensureDirectories() {
		if(FileUtils.getInstance().isSdCardMounted()){
			FileUtils.getInstance().createDir("/com.zenrelio.dl");
			FileUtils.getInstance().createDir("/com.zenrelio.dl/Move");
			FileUtils.getInstance().createDir("/com.zenrelio.dl/Music");
			FileUtils.getInstance().createDir("/com.zenrelio.dl/Image");
			FileUtils.getInstance().createDir("/com.zenrelio.dl/Image/logo");
			FileUtils.getInstance().createDir("/com.zenrelio.dl/DownFile");
			FileUtils.getInstance().createDir("/com.zenrelio.dl/Music/RunVOICE");
			return true;
		}else
			return false;
	}
    
    public void setProgressListener(ProgressListener progressListener) {  
        this.progressListener = progressListener;  
    }  
    public void setCompletionListener(CompletionListener completionListener) {  
        this.completionListener = completionListener;  
    }  
    public interface ProgressListener {
        void onProgress(int progress);  
        void onTotalSize(int fileSize);  
        void onFinished(boolean isSuccess);  
    }
    public interface CompletionListener {
        void onComplete(boolean isSuccess) ; 
    }
    public class DownloadTask implements Runnable {  
    	  
        private String url = "";  
        private String savePath = "";  
        public DownloadTask(){  
        }  
        public void setUrl(String url){  
            this.url = url;  
        }  
        public void setSavePath(String path){  
            this.savePath = path;  
        }  
        @Override  
        public void run() {  
            // Runs on downloadThread. When both listeners are set, onFinished comes after
            // onComplete because it waits for downloadFile to return.
            boolean isSuccess =downloadFile(url,savePath);   
    		if(progressListener != null)  
    			progressListener.onFinished(isSuccess);
        }  
    }  
    /**
     * Does nothing while a download is running, so a URL passed in meanwhile is dropped rather
     * than queued.
     */
    public void startDownload(String url,String savePath) {  
        if (downloadThread == null){  
            if (task == null){  
                task = new DownloadTask();  
            }  
            if (task != null) {  
                task.setSavePath(savePath);   
                task.setUrl(url);  
            }  
            if (downloadThread == null)  
                downloadThread = new Thread(task);  
            if (downloadThread != null)   
                downloadThread.start();  
        }  
    }  
}
