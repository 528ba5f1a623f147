/*
 * Deletes a single empty directory, or a whole tree depth-first, with children removed before
 * their parent because File.delete fails on a non-empty directory.
 */
package com.zenrelio.dl.tools;

import java.io.File;

public class FileUtils {
	// 该方法是删除空目录  
    public static void deleteEmptyDir(String pathName){  
        // The outcome goes only to standard output; callers get no result.
        if(new File(pathName).delete()){  
            System.out.println("Successfully deleted empty directory: " + pathName);  
        }  
        else {  
            System.out.println("Failed to delete empty directory: " + pathName);  
        }  
    }  
    
    //该方法可以删除文件夹，文件夹里有文件也可以删除  
    public static boolean deleteRecursively(File fileOrDirectory) {  
        if (fileOrDirectory.isDirectory()) {  
            String[] children = fileOrDirectory.list();  
            // Stops at the first child that cannot be deleted; earlier deletions stay done.
            if (children != null)  
                for (String child : children)  
                    if (!deleteRecursively(new File(fileOrDirectory, child)))  
                        return false;  
        }  
        return fileOrDirectory.delete();  
    }  
}
