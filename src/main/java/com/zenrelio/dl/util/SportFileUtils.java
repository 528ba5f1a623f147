/*
 * Reads and writes the on-disk files of a sport session: it zips and unzips files, parses
 * comma-separated point lines into LatLng, StepPoint and TrackPoint lists, reads a key=value
 * header into a RunMark, and keeps an integer AR state in ar.txt. packPoints appends steps.txt
 * onto a per-user text file named by start time, then zips it through zipFile and the recursive
 * addToZip. readStepPoints also refills the static resultCurves list, so code that reads the
 * curves must call it first. Each reader catches its exceptions and returns whatever it parsed
 * before the failure.
 */
package com.zenrelio.dl.util;

import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.result.SportResultCurveFragment;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.TrackFileStore;
import com.zenrelio.dl.tools.ZipUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 文件操作工具类
 */
public final class SportFileUtils {

    /**
     * readRunMark stops reading the header when a whole line equals this marker; the point lines
     * come after it.
     */
    public static final String POINTS_MARK = "#points#";

    /**
     * Header lines take the form KEY=value, and readRunMark compares the text before the first "="
     * with these keys, e.g. "MARK_DURATION=3600" sets duration to 3600.
     */
    public final static String RUNNING_TYPE_KEY = "MARK_RUNNING_TYPE";
    public final static String ACTION_TYPE_KEY = "MARK_ACTION_TYPE";
    public final static String START_TIME_KEY = "MARK_START_TIME";
    public final static String DURATION_KEY = "MARK_DURATION";
    public final static String HD_ID_KEY = "MARK_HD_ID";
    public final static String HD_PK_ID_KEY = "MARK_HD_PK_ID";
    public final static String HD_SIGN_ID_KEY = "MARK_HD_SIGN_ID";
    public final static String POINT_FILE_NAME_KEY = "MARK_POINT_FILE_NAME";
    public final static String RUNNING_AR_TYPE_KEY = "MARK_RUNNING_AR_TYPE";

    /**
     * Resolved once, when the class loads, from OutdoorSportBaseActivity.filePath; saveArState and
     * loadArState both use this one file.
     */
    private static File arFile = new File(OutdoorSportBaseActivity.filePath, "ar.txt");

    /**
     * Shared mutable state: each readStepPoints call clears it and refills it, so it holds the
     * curve from the most recently read step file only.
     */
    public static List<SportResultCurveFragment.ResultCurve> resultCurves;

    private SportFileUtils() {
    }

    /**
     * @param patch        压缩包路径
     * @param subFolder    是否包含目录
     * @param includeFiles 是否包含文件
     * @return 压缩包中的条目
     * @throws IOException 文件不存在，或者不是ZIP压缩文件都有可能
     */
    public static List<File> listZipEntries(String patch, boolean subFolder, boolean includeFiles)
            throws IOException {
        // Only names are collected; nothing is extracted, and each File is a relative path built
        // from the entry name, not a file on disk.
        List<File> lstFiles = new ArrayList<File>();
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(
                patch));
        ZipEntry zipEntry;
        String szName = "";
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // get the folder name of the widget
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(szName);
                if (subFolder) {
                    lstFiles.add(folder);
                }
            } else {
                File file = new File(szName);
                if (includeFiles) {
                    lstFiles.add(file);
                }
            }
        }
        // Reached only when the loop runs to the end of the archive.
        zipInputStream.close();
        return lstFiles;
    }

    public static InputStream openZipEntry(String zipPath, String entryName) throws IOException {
        return ZipUtils.getZipEntryStream(zipPath, entryName);
    }

    /**
     * 解压zip文件
     *
     * @param inputStream  zip文件流
     * @param unzippedPath 解压目录
     * @throws IOException
     */
    public static void unzip(InputStream inputStream, String unzippedPath)
            throws IOException {
        // Closing this wrapper in the finally block also closes the caller's stream, so the caller
        // must not reuse it.
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end in a separator, e.g. "maps/" becomes "maps" before
                    // mkdirs.
                    szName = szName.substring(0, szName.length() - 1);
                    // Every entry goes through the containment check before anything is created,
                    // so an entry that resolves outside unzippedPath stops the whole extraction
                    // with an IOException.
                    File folder = resolveEntryFile(unzippedPath, szName);
                    folder.mkdirs();
                } else {
                    File file = resolveEntryFile(unzippedPath, szName);
                    // No parent directories are created here; the parent must already exist, for
                    // example from an earlier directory entry.
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len = 0;
                        byte[] buffer = new byte[1024];
                        // read returns -1 at the end of the current entry, not of the archive, so
                        // each output file gets only its own entry's bytes.
                        while ((len = zipInputStream.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * Both paths are canonicalized so ".." segments and links are resolved before comparing, e.g.
     * base "/data/out" with entry "../x.txt" gives "/data/x.txt", which fails the prefix test and
     * throws.
     */
    private static File resolveEntryFile(String unzippedPath, String entryName) throws IOException {
        String basePath = new File(unzippedPath + File.separator).getCanonicalPath();
        File target = new File(unzippedPath + File.separator + entryName);
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/out2/a" from passing as a child of
        // "/data/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // A target equal to the base itself is allowed, which covers a directory entry that names
        // the extraction root.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry outside of target directory: " + entryName);
        }
        return target;
    }

    /**
     * 解压zip文件
     *
     * @param zipPath      zip文件路径
     * @param unzippedPath 解压目录
     * @throws IOException
     */
    public static void unzipFile(String zipPath, String unzippedPath) throws IOException {
        // The FileInputStream is closed by unzip when it closes its ZipInputStream, on success or
        // failure.
        unzip(new FileInputStream(zipPath), unzippedPath);
    }

    /**
     * 压缩文件
     *
     * @param srcFilePath 源文件
     * @param zipPath     目标文件
     * @return 源文件存在且不为空并压缩成功时返回true
     */
    public static boolean zipFile(String srcFilePath, String zipPath) {
        Log.d("srcFilePath", srcFilePath + "," + zipPath);
        boolean flag = false;
        File file = new File(srcFilePath);
        // A missing path or an empty regular file returns false without creating a zip; an empty
        // directory passes and is zipped as a single directory entry.
        if (!file.exists() || (!file.isDirectory() && file.length() == 0)) {
            return false;
        } else {
            try {
                ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
                try {
                    // Entry names are relative to the source's parent, e.g. "/sd/Points/a.txt"
                    // gives path "/sd/Points/" and name "a.txt", so the archive holds one entry
                    // "a.txt".
                    addToZip(file.getParent() + File.separator, file.getName(), zos);
                    zos.finish();
                } finally {
                    zos.close();
                }
                // Set only when writing, finishing and closing all complete without an exception.
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 添加要向zip格式压缩的目录或者文件
     *
     * @param path    源文件路径
     * @param relPath 相对路径
     * @param zos     zip输出流
     * @throws IOException
     */
    private static void addToZip(String path, String relPath, ZipOutputStream zos) throws IOException {
        // With a null stream nothing is written; a path that no longer exists is skipped silently.
        if (zos != null) {
            File file = new File(path + relPath);
            if (file.exists()) {
                if (file.isFile()) {
                    // The entry name is the path relative to the zipped item's parent, so the
                    // archive contains no absolute paths.
                    ZipEntry zipEntry = new ZipEntry(relPath);
                    FileInputStream inputStream = new FileInputStream(file);
                    try {
                        zos.putNextEntry(zipEntry);
                        int len = 0;
                        byte[] buffer = new byte[4096];
                        while ((len = inputStream.read(buffer)) != -1) {
                            zos.write(buffer, 0, len);
                        }
                    } finally {
                        inputStream.close();
                    }
                    zos.closeEntry();
                } else if (file.isDirectory()) {
                    // list returns null when the directory cannot be read, and then nothing is
                    // added for it.
                    String temp[] = file.list();
                    if (temp != null) {
                        // An empty directory would otherwise leave no trace in the archive, so it
                        // gets its own entry ending in a separator.
                        if (temp.length <= 0) {
                            ZipEntry zipEntry = new ZipEntry(relPath + File.separator);
                            zos.putNextEntry(zipEntry);
                            zos.closeEntry();
                        }
                        for (int k = 0; k < temp.length; k++) {
                            // path stays fixed while relPath grows at each level, e.g. "dir" then
                            // "dir/sub" then "dir/sub/x.txt", which keeps entry names relative.
                            addToZip(path, relPath + File.separator + temp[k], zos);
                        }
                    }
                }
            }
        }
    }

    public static List<LatLng> readLatLngs(File file) {
        List<LatLng> pointLatLngs = new ArrayList<LatLng>();
        BufferedReader reader = null;
        try {
            Log.d("zgzg", "file.path-------------=" + file.getAbsolutePath());
            Log.d("zgzg", "file.path-------------=" + file.getPath());
            Log.d("zgzg", "file.length-------------=" + file.length());
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines containing this marker text are not point data and are skipped.
                if (line.contains("系统")) {
                    continue;
                }
                String[] items = line.split(",");
                // Field 0 is latitude and field 1 longitude; a line with fewer fields or a
                // non-numeric value throws, which ends reading and keeps the points already added.
                pointLatLngs.add(new LatLng(Double.parseDouble(items[0]), Double.parseDouble(items[1])));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }

        Log.d("zgzg", "pointLatLngs-------------=" + pointLatLngs.size());
        return pointLatLngs;
    }

    public static List<StepPoint> readStepPoints(File file) {
        List<StepPoint> pointLatLngs = new ArrayList<StepPoint>();
        BufferedReader reader = null;
        try {
            // Reset before reading so curves from an earlier file never mix with this one.
            if (resultCurves == null) {
                resultCurves = new ArrayList<SportResultCurveFragment.ResultCurve>();
            } else {
                resultCurves.clear();
            }
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("系统")) {
                    continue;
                }
                if (line.startsWith("stepFrequency")) {
                    // 步频曲线：前缀之后为以;分隔的 x:y 数据，读到后不再继续读取
                    String[] curve = line.substring(14).split(";");
                    for (String c : curve) {
                        String[] items = c.split(":");
                        resultCurves.add(new SportResultCurveFragment.ResultCurve(Integer.valueOf(items[0]), Integer.valueOf(items[1])));
                    }
                    break;
                }
                String[] items = line.split(",");
                StepPoint point = null;
                // The field count picks the constructor: 2 gives zero speed and frequency, 3 adds
                // speed, 4 adds frequency, 5 to 7 add heart rate while fields 5 and 6 are ignored,
                // and 8 or more also take field 7 as the step length; an empty line has one field
                // and is skipped.
                if (items.length == 2) { //兼容
                    point = new StepPoint(Double.parseDouble(items[0]), Double.parseDouble(items[1]), 0, 0);
                } else if (items.length == 3) {
                    point = new StepPoint(Double.parseDouble(items[0]), Double.parseDouble(items[1]), Float.parseFloat(items[2]), 0);
                } else if (items.length == 4) {
                    point = new StepPoint(Double.parseDouble(items[0]), Double.parseDouble(items[1]), Float.parseFloat(items[2]), Float.parseFloat(items[3]));
                } else if (items.length >= 5 && items.length < 8) {
                    point = new StepPoint(Double.parseDouble(items[0]), Double.parseDouble(items[1]), Float.parseFloat(items[2]), Float.parseFloat(items[3]), Integer.valueOf(items[4]));
                } else if (items.length >= 8) {
                    point = new StepPoint(Double.parseDouble(items[0]), Double.parseDouble(items[1]), Float.parseFloat(items[2]), Float.parseFloat(items[3]), Integer.valueOf(items[4]), Double.valueOf(items[7]));
                }
                if (point != null) {
                    pointLatLngs.add(point);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }

        Log.d("zgzg", "pointLatLngs-------------=" + pointLatLngs.size());
        return pointLatLngs;
    }


    /**
     * One sample of a step-based session, as built by readStepPoints from one line of a point
     * file.
     */
    public static class StepPoint {
        public LatLng position;

        /**
         * Only the six-argument constructor sets this; it receives the step length parsed from
         * field 7.
         */
        public double distance;

        public float speed;
        public float stepFrequency;
        public int heartRate;
        public boolean active;

        /**
         * Only the 5- and 6-argument constructors set active. Points built from 2 to 4
         * fields leave it false and heartRate at 0.
         */
        public StepPoint(double latitude, double longitude, float speed, float stepFrequency, int heartRate, double stepLength) {
            position = new LatLng(latitude, longitude);
            this.speed = speed;
            this.stepFrequency = stepFrequency;
            this.heartRate = heartRate;
            active = true;
            distance = stepLength;
        }

        public StepPoint(double latitude, double longitude, float speed, float stepFrequency, int heartRate) {
            position = new LatLng(latitude, longitude);
            this.speed = speed;
            this.stepFrequency = stepFrequency;
            this.heartRate = heartRate;
            active = true;
        }

        /**
         * The fourth argument is stored in stepFrequency; readStepPoints passes field 3 of a
         * four-field line here.
         */
        public StepPoint(double latitude, double longitude, float speed, float maxSpeed) {
            position = new LatLng(latitude, longitude);
            this.speed = speed;
            stepFrequency = maxSpeed;
        }
    }


    /**
     * One sample of a recorded track, as built by readTrackPoints; the fields a point gets depend
     * on which constructor the line's field count selected.
     */
    public static class TrackPoint {
        public LatLng position; //经纬度
        public float speed;  //速度
        /**
         * Declared long so the eight-field format can hold times beyond the int range; the int
         * constructors widen into it.
         */
        public long time;
        public int stepCount;  //步数
        public double distance;  //步长
        public String label;
        public float pace;

        public TrackPoint(double latitude, double longitude, float speed, int time, int steps) {
            position = new LatLng(latitude, longitude);
            this.speed = speed;
            this.time = time;
            stepCount = steps;
        }

        public TrackPoint(double latitude, double longitude, float speed, int time, int steps, double stepLength) {
            position = new LatLng(latitude, longitude);
            this.speed = speed;
            this.time = time;
            stepCount = steps;
            distance = stepLength;
        }

        /**
         * Only this constructor sets label and pace, from fields 6 and 7 of an eight-field line.
         */
        public TrackPoint(double latitude, double longitude, float speed, long time, int steps, double stepLength, String speedGap, float avgSpeed) {
            position = new LatLng(latitude, longitude);
            this.speed = speed;
            this.time = time;
            stepCount = steps;
            distance = stepLength;
            label = speedGap;
            pace = avgSpeed;
        }

        public TrackPoint(double latitude, double longitude, float speed, int time) {
            position = new LatLng(latitude, longitude);
            this.speed = speed;
            this.time = time;
        }
    }

    /**
     * 读取文件到TrackPoints
     *
     * @param file 点数据文件
     * @return 读到的点，字段数不符的行被跳过
     */
    public static List<TrackPoint> readTrackPoints(File file) {
        List<TrackPoint> pointLatLngs = new ArrayList<TrackPoint>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // Unlike the other readers, this one has no marker-line skip; each line goes
                // straight to the field-count check.
                String[] items = line.split(",");
                TrackPoint point;
                // Counts 4, 5, 6 and 8 are accepted and any other count, including 7, is skipped;
                // in the 4-to-6-field forms the time goes through Integer.valueOf, so a value
                // above 2147483647 throws and ends reading.
                if (items.length == 4) {
                    point = new TrackPoint(Double.parseDouble(items[0]), Double.parseDouble(items[1]), Float.parseFloat(items[2]), Integer.valueOf(items[3]));
                } else if (items.length == 5) {
                    point = new TrackPoint(Double.parseDouble(items[0]), Double.parseDouble(items[1]), Float.parseFloat(items[2]), Integer.valueOf(items[3]), Integer.valueOf(items[4]));
                } else if (items.length == 6) {
                    point = new TrackPoint(Double.parseDouble(items[0]), Double.parseDouble(items[1]), Float.parseFloat(items[2]), Integer.valueOf(items[3]), Integer.valueOf(items[4]), Double.parseDouble(items[5]));
                } else if (items.length == 8) {
                    point = new TrackPoint(Double.parseDouble(items[0]), Double.parseDouble(items[1]), Float.parseFloat(items[2]), Long.valueOf(items[3]), Integer.valueOf(items[4]), Double.parseDouble(items[5]), items[6], Float.valueOf(items[7]));
                } else {
                    continue;
                }
                pointLatLngs.add(point);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return pointLatLngs;
    }

    /**
     * 读取文件的头部运动标记
     *
     * @param file 点数据文件
     * @return 运动标记，文件不存在时为默认值
     */
    public static RunMark readRunMark(File file) {
        RunMark mark = new RunMark();
        // A missing file yields defaults: actionType -1, the other numbers 0 and the strings null.
        if (!file.exists()) {
            return mark;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // 是否读到点的开始
                if (line.equals(POINTS_MARK)) {
                    break;
                }

                // 读标记数据
                String[] items = line.split("=");
                if (items.length >= 2) {
                    switch (items[0]) {
                        case RUNNING_TYPE_KEY:
                            mark.runningType = Integer.valueOf(items[1]);
                            break;
                        case ACTION_TYPE_KEY:
                            mark.actionType = Integer.valueOf(items[1]);
                            break;
                        case START_TIME_KEY:
                            mark.startTime = items[1];
                            break;
                        case DURATION_KEY:
                            mark.duration = Integer.valueOf(items[1]);
                            break;
                        case HD_ID_KEY:
                            mark.hdId = Integer.valueOf(items[1]);
                            break;
                        case HD_SIGN_ID_KEY:
                            mark.hdSignId = Integer.valueOf(items[1]);
                            break;
                        case POINT_FILE_NAME_KEY:
                            mark.pointFileName = items[1];
                            break;
                        case RUNNING_AR_TYPE_KEY:
                            mark.runningArType = Integer.valueOf(items[1]);
                            break;
                        case HD_PK_ID_KEY:
                            mark.hdPkId = Integer.valueOf(items[1]);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return mark;
    }

    /**
     * 保存AR状态
     *
     * @param state AR状态
     */
    public static void saveArState(int state) {
        FileWriter writer = null;
        try {
            // Deleting and recreating the file leaves only the new number in it, with no earlier
            // content behind it.
            if (arFile.exists()) {
                arFile.delete();
            }
            arFile.createNewFile();
            writer = new FileWriter(arFile);
            // Written as decimal text so loadArState can parse it back with Integer.valueOf.
            writer.write(String.valueOf(state));
            writer.flush();
        } catch (Exception e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取AR状态
     *
     * @return AR状态，读取失败时为-1
     */
    public static int loadArState() {
        // -1 is returned when the file is missing, is empty or does not hold an integer.
        int result = -1;
        if (arFile != null && arFile.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(arFile));
                String s = reader.readLine();
                if (s != null) {
                    // trim accepts surrounding whitespace, e.g. " 2 " reads as 2; other text
                    // throws and is swallowed, leaving -1.
                    result = Integer.valueOf(s.trim());
                }
            } catch (Exception e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 运动标记
     */
    public static class RunMark {
        public int runningType; // 运动类型
        /**
         * The -1 default lets callers tell a header without MARK_ACTION_TYPE from an explicit
         * value of 0.
         */
        public int actionType = -1; // 动作类型
        public String startTime; // 开始时间
        public int duration; // 运动时长
        public int hdId;
        public int hdSignId;
        public String pointFileName; // GPS文件名
        public int runningArType; // AR跑动类型
        public int hdPkId;
    }

    /**
     * 删除原始点数据
     */
    public static void deleteRawPoints() {
        // The raw-points writer is closed through TrackFileStore before its file is deleted, and
        // the steps writer is closed afterwards; steps.txt itself is left on disk.
        TrackFileStore.closeRawPointsWriter();
        String savePath = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Points";
        File file = new File(savePath, "my_raw_points.txt");
        if (file != null) {
            file.delete();
        }
        TrackFileStore.closeStepsWriter();
    }

    /**
     * 删除步数文件
     */
    public static void deleteStepsFile() {
        // This file lives under TrackFileStore.POINTS_DIR rather than the directory built from
        // getExternalStorageDir that the other methods use.
        File file = new File(TrackFileStore.POINTS_DIR, "steps.txt");
        if (file != null) {
            file.delete();
        }
    }

    /**
     * 根据文件名前缀和开始时间创建文件
     *
     * @param namePrefix 文件名前缀
     * @param file       创建失败时返回的文件
     * @param dataTime   开始时间
     * @return 点数据文件
     */
    public static File buildPointFile(String namePrefix, File file, String dataTime) {
        String savePath = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Points";
        try {
            // The name is the prefix, a dash and the start time rewritten to the fourteen-digit
            // yyyyMMddHHmmss pattern; if building it throws, the caller's fallback file is
            // returned unchanged.
            String fn = namePrefix + "-" + DateUtils2.formatDate(DateUtils2.parseDate(dataTime, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss") + ".txt";
            file = new File(savePath, fn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 合并步数文件并打包点数据文件
     *
     * @param type     类型，写入压缩包文件名
     * @param dataTime 开始时间
     * @return 压缩包路径，压缩失败时为null
     */
    public static String packPoints(int type, String dataTime) {
        String savePath = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Points";
        // Both names share the user id and the fourteen-digit start stamp; the zip adds "-0-" and
        // the type, and the text file is the one zipped.
        String fn = DLApplication.userId + "-" + DateUtils2.formatDate(DateUtils2.parseDate(dataTime, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss") + "-0-" + type + ".zip";
        String fn2 = DLApplication.userId + "-" + DateUtils2.formatDate(DateUtils2.parseDate(dataTime, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss") + ".txt";
        File file = new File(savePath, "steps.txt");
        // Steps are merged only when steps.txt has content, and it is deleted afterwards so a
        // later pack cannot append the same steps twice.
        if (file != null && file.exists() && file.length() > 0) {
            appendFile(file, new File(savePath, fn2));
            // 删除步数文件
            file.delete();
        }
        // 压缩文件至zip格式
        if (zipFile(savePath + File.separator + fn2, savePath + File.separator + fn)) {
            return savePath + File.separator + fn;
        } else {
            return null;
        }
    }

    public static void appendFile(File srcFile, File desFile) {
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            reader = new BufferedReader(new FileReader(srcFile));
            // The second argument opens desFile in append mode, so existing content is kept and
            // created if absent.
            writer = new BufferedWriter(new FileWriter(desFile, true));

            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                // Newlines go only between copied lines, so the appended block has no trailing
                // newline, and if desFile lacked a final newline its last line joins the first
                // appended one.
                if (!first)
                    writer.newLine();
                first = false;
                writer.write(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The writer is closed first; closing it flushes the buffered text into desFile.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

}
