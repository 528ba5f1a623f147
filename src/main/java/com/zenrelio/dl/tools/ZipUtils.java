package com.zenrelio.dl.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Unzip a zip file, in zipPath then save into destPath
     *
     * @param zipPath  path of zip file
     * @param destPath destination folder path
     * @throws IOException
     */
    public static void unzip(String zipPath, String destPath) throws IOException {
        File destDir = new File(destPath);
        // The trailing separator makes the prefix check exact. With destination "/data/out", an
        // entry resolving to "/data/outside/x" does not match "/data/out/". An entry resolving to
        // the root itself is skipped too.
        String destRoot = destDir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[1024];

        // get the zip file content
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        try {

        ZipEntry zipEntry = zis.getNextEntry();

        while (zipEntry != null) {
            String entryName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // Folder entry names end with '/', which is dropped before resolving.
                entryName = entryName.substring(0, entryName.length() - 1);
                File dir = new File(destPath + File.separator
                        + entryName);
                // skip entries that would be written outside destPath
                if (dir.getCanonicalPath().startsWith(destRoot)) {
                    dir.mkdirs();
                }
            } else {
                File newFile = new File(destPath + File.separator + entryName);
                // skip entries that would be written outside destPath
                if (newFile.getCanonicalPath().startsWith(destRoot)) {
                    // Parent folders are created first, since a file entry may appear without a
                    // folder entry before it.
                    newFile.getParentFile().mkdirs();
                    newFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(newFile);
                    try {

                    int len;
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry.
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                    } finally {
                    fos.close();
                    }
                }
            }
            zipEntry = zis.getNextEntry();
        }
        } finally {
        zis.close();
        }
    }

    /**
     * zip file or folder to path
     *
     * @param sourcePath zip file or folder to save
     * @param zipPath    zip file path
     * @throws IOException
     */
    public static void zip(String sourcePath, String zipPath) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
        try {

        File source = new File(sourcePath);
        // Entry names are relative to the source's parent, so zipping "/sdcard/a" yields entries
        // starting with "a".
        addToZip(source.getParent() + File.separator, source.getName(), zos);

        zos.finish();
        } finally {
        zos.close();
        }
    }

    private static void addToZip(String rootPath, String zipEntryName, ZipOutputStream zos) throws IOException {
        if (null != zos) {
            File source = new File(rootPath + zipEntryName);
            if (source.isFile()) {
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                FileInputStream fis = new FileInputStream(source);
                try {
                zos.putNextEntry(zipEntry);

                byte[] buffer = new byte[4096];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
                } finally {
                fis.close();
                }

                zos.closeEntry();
            } else {
                String fileList[] = source.list();

                // An empty folder gets an explicit entry ending in a separator so it survives
                // unzip. Non-empty folders are implied by their files.
                if (fileList.length <= 0) {
                    zos.putNextEntry(new ZipEntry(zipEntryName
                            + File.separator));
                    zos.closeEntry();
                }

                for (int i = 0; i < fileList.length; i++) {
                    addToZip(rootPath, zipEntryName + File.separator
                            + fileList[i], zos);
                }
            }
        }
    }


    /**
     * get stream of the zip entry
     *
     * @param zipPath   path of zip file
     * @param entryName entry name of zip
     * @return Zip entry stream
     * @throws IOException
     */
    public static InputStream getZipEntryStream(String zipPath, String entryName) throws IOException {
        final ZipFile zipFile = new ZipFile(zipPath);
        // entryName must match exactly, including the trailing '/' for folders.
        ZipEntry zipEntry = zipFile.getEntry(entryName);
        InputStream is = null;
        try {
            is = zipFile.getInputStream(zipEntry);
        } finally {
            if (is == null) {
                zipFile.close();
            }
        }
        if (is == null) {
            return null;
        }
        return new FilterInputStream(is) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zipFile.close();
                }
            }
        };
    }

    /**
     * @param zipPath     path of zip file
     * @param getFolders  return folders list or not
     * @param getEntities return files list or not
     * @return list of the zip entry
     * @throws IOException
     */
    public static List<File> listZipEntries(String zipPath, boolean getFolders, boolean getEntities) throws IOException {
        // Files are built from entry names only. They are relative paths and do not refer to
        // anything extracted on disk.
        List<File> fileList = new ArrayList<File>();

        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        try {

        ZipEntry zipEntry = zis.getNextEntry();

        while (zipEntry != null) {
            String entryName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                //It will end with / so delete it
                entryName = entryName.substring(0, entryName.length() - 1);
                File dir = new File(entryName);
                if (getFolders) {
                    fileList.add(dir);
                }
            } else {
                File newFile = new File(entryName);
                if (getEntities) {
                    fileList.add(newFile);
                }
            }
            zipEntry = zis.getNextEntry();
        }
        } finally {
        zis.close();
        }
        return fileList;
    }


}
