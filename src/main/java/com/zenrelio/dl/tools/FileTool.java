/*
 * Forwards deleteFile to the inherited deleteRecursively and returns its result.
 */
package com.zenrelio.dl.tools;

import java.io.File;

public class FileTool extends FileUtils {

    /** 删除文件或整个目录 */
    public static boolean deleteFile(File file) {
        return deleteRecursively(file);
    }
}
