/*
 * Appends text lines to files under POINTS_DIR, and later reads or deletes them. The route and
 * friend-adjustment writers belong to each instance, while the raw-point, named, steps and
 * fallback writers are static and shared by all callers in the process. Each writer pair is opened
 * in append mode on the first write, flushed after every write, and kept open until its close
 * method sets the pair back to null, so the next write reopens the file. The route file name comes
 * from the restore_file key of route_service_data unless writeRouteLineTo supplies one, and
 * readStepCounts parses what writeStepFrequency appended.
 */
package com.zenrelio.dl.tools;

import android.content.Context;

import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 轨迹与临时数据文件读写助手，管理 Points 目录中的文本文件。
 * 负责轨迹、原始点、计步以及好友校准数据的文件写入与清理。
 */
public class TrackFileStore {
    private static final int BUFFER_SIZE = 1024;
    // 点数据目录
    public static final String POINTS_DIR = FileUtils.getInstance().getExternalStorageDir()
            + "/com.zenrelio.dl/Points";
    public static final String STEPS_FILE_NAME = "steps.txt";
    /**
     * Ends each step entry that writeStepFrequency writes, and splits the entries again in
     * readStepCounts.
     */
    public static final String STEP_SEPARATOR = ";";
    public static final String KEY_VALUE_SEPARATOR = "=";
    /**
     * These static File handles are shared by every instance: closeNamedWriter and
     * closeFallbackWriter reset theirs, while rawPointsFile and stepsFile are never reset.
     */
    private static File rawPointsFile = null;
    private static File namedFile = null;
    private static File stepsFile = null;
    private FileWriter routeWriter;
    private BufferedWriter routeBuffer;
    private FileWriter friendWriter;
    private BufferedWriter friendBuffer;
    private static FileWriter rawPointsWriter;
    private static BufferedWriter rawPointsBuffer;
    private static FileWriter namedWriter;
    private static BufferedWriter namedBuffer;
    private static FileWriter stepsWriter;
    private static BufferedWriter stepsBuffer;
    private Context context;
    /**
     * Shared state: writeRouteLine, writeRouteLineTo, deleteRouteFile and isRouteFileStaleBy all
     * overwrite this name.
     */
    private String routeFileName = null;
    private File routeFile = null;
    private File friendFile = null;
    /**
     * 兜底记录数据
     */
    private static File fallbackFile = null;
    private static FileWriter fallbackWriter;
    private static BufferedWriter fallbackBuffer;
    private static String FALLBACK_FILE_NAME = "r.txt";

    public TrackFileStore(Context context) {
        this.context = context;
    }

    public void writeRouteLine(String data) {
        // The name is read from preferences only while none is cached; if that read returns an
        // empty name too, the method does nothing.
        if (routeFileName == null || "".equals(routeFileName)) {
            routeFileName = (String) PrefsHelper.getPref(context, "route_service_data", "restore_file", "");
        }
        if (routeFileName != null && !"".equals(routeFileName)) {
            if (routeFile == null && routeFileName != null
                    && !"".equals(routeFileName)) {
                // routeFile is kept until writeRouteLineTo names a different file.
                routeFile = new File(POINTS_DIR, routeFileName);
            }
            // Any exception, such as FileNotFoundException when POINTS_DIR does not exist, is
            // printed and that line is lost.
            try {
                if (routeWriter == null) {
                    routeWriter = new FileWriter(routeFile, true);
                }
                if (routeBuffer == null) {
                    routeBuffer = new BufferedWriter(routeWriter);
                }

                // 这里只做数据保存
                routeBuffer.write(data);
                // Flushing after every line pushes it to the file at once, so nothing waits in the
                // buffer between calls.
                routeBuffer.newLine();
                routeBuffer.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将一个单独路线数据写入文件名为workOutLogId的文件
     */
    public void writeRouteLineTo(String data, String workOutLogId) {
        // A different id closes the old writers and clears routeFile, so writeRouteLine opens the
        // new file. For example, after writes to a, a call with b closes a and appends to
        // POINTS_DIR/b, while the same id keeps using the open writer.
        if (routeFile != null && !routeFile.getName().equals(workOutLogId)) {
            closeRouteWriter();
            routeFile = null;
        }
        // Setting the name before delegating keeps writeRouteLine from reading restore_file.
        routeFileName = workOutLogId;
        writeRouteLine(data);

    }

    /**
     * 删除创建的文件
     */
    public void deleteRouteFile() {
        // Deletes the file named by restore_file, which may differ from the one this instance is
        // writing, and leaves that name in routeFileName.
        routeFileName = (String) PrefsHelper.getPref(context,
                "route_service_data", "restore_file", "");
        if (routeFileName != null && !"".equals(routeFileName)) {
            File file = new File(POINTS_DIR, routeFileName);
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * 删除创建的文件
     */
    public void deleteNamedFile(String idcardno) {
        if (!StringUtils.isEmpty(idcardno)) {
            File file = new File(POINTS_DIR, idcardno);
            if (file != null) {
                file.delete();
            }
        }
    }

    public boolean isRouteFileStale(File iotD) {
        // With a factor of 1.5, the route file counts as fresh only while it is more than two
        // thirds the size of iotD.
        return isRouteFileStaleBy(iotD, (float) 1.5, "restore_file");
    }

    public boolean isRouteFileStaleBy(File iotD, float factor, String file) {
        // The name read under the given key is left in routeFileName, and later writeRouteLine
        // calls reuse it.
        routeFileName = (String) PrefsHelper.getPref(context,
                "route_service_data", file, "");
        if (routeFileName == null || "".equals(routeFileName)) {
            return true;
        } else {
            File routeD = new File(POINTS_DIR, routeFileName);
            // routeD is never null here, so the sizes decide. With iotD at 1600 bytes, a 1000-byte
            // route gives 1000 * 1.5 = 1500, which is not above 1600, so it is stale; an 1100-byte
            // route gives 1650, so the result is false. A null iotD gives false, and a missing
            // route file has length 0, so it is stale whenever iotD is non-null.
            if (routeD == null
                    || iotD != null
                    && !(((float) routeD.length()) * factor > (float) iotD
                    .length())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Every write is already flushed, so closing the FileWriter before its BufferedWriter loses no
     * data. The fields are nulled even when close throws, and routeFile is kept.
     */
    public void closeRouteWriter() {
        try {
            if (routeWriter != null) {
                routeWriter.close();
            }
            if (routeBuffer != null) {
                routeBuffer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        routeWriter = null;
        routeBuffer = null;
    }

    /**
     * 将好友数据的校准写入 friend_adjust_points.txt 文件中去；
     */
    public void writeFriendAdjustLine(String data) {
        // The file name is fixed under POINTS_DIR, and the File is built once per instance.
        if (friendFile == null) {
            friendFile = new File(POINTS_DIR, "friend_adjust_points.txt");
        }

        try {

            // The append-mode writer pair stays open until closeFriendWriter.
            if (friendWriter == null) {
                friendWriter = new FileWriter(friendFile, true);
            }
            if (friendBuffer == null) {
                friendBuffer = new BufferedWriter(friendWriter);
            }

            friendBuffer.write(data);
            friendBuffer.newLine();
            friendBuffer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除创建的文件
     */
    public void deleteFriendAdjustFile() {
        // Builds the File when no write has happened yet, so deletion works on a fresh instance
        // too.
        if (friendFile == null) {
            friendFile = new File(POINTS_DIR, "friend_adjust_points.txt");
        }
        if (friendFile != null) {
            friendFile.delete();
        }
    }

    public void closeFriendWriter() {
        try {
            if (friendWriter != null) {
                friendWriter.close();
            }
            if (friendBuffer != null) {
                friendBuffer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // friendFile is kept, so the next writeFriendAdjustLine reopens the same file in append
        // mode.
        friendWriter = null;
        friendBuffer = null;
    }

    public static void writeRawPoint(String data) {
        // rawPointsFile is never reset, so every instance and every session appends to the same
        // my_raw_points.txt.
        if (rawPointsFile == null) {
            rawPointsFile = new File(POINTS_DIR, "my_raw_points.txt");
        }
        try {
            if (rawPointsWriter == null) {
                // Creates the directory chain on the first open; among the writers here, only this
                // one does so.
                rawPointsFile.getParentFile().mkdirs();
                rawPointsWriter = new FileWriter(rawPointsFile, true);
            }
            if (rawPointsBuffer == null) {
                rawPointsBuffer = new BufferedWriter(rawPointsWriter);
            }
            rawPointsBuffer.write(data);
            rawPointsBuffer.newLine();
            rawPointsBuffer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeNamedLine(String data, String idCard) {
        if (namedFile == null) {
            // The first call fixes the file: later calls with another idCard still append to that
            // first file until closeNamedWriter clears namedFile.
            namedFile = new File(POINTS_DIR, idCard);
        }
        try {
            if (namedWriter == null) {
                namedWriter = new FileWriter(namedFile, true);
            }
            if (namedBuffer == null) {
                namedBuffer = new BufferedWriter(namedWriter);
            }

            namedBuffer.write(data);
            namedBuffer.newLine();
            namedBuffer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void writeStepFrequency(String content) {
        if (stepsFile == null) {
            stepsFile = new File(POINTS_DIR, STEPS_FILE_NAME);
        }
        try {
            if (stepsWriter == null) {
                stepsWriter = new FileWriter(stepsFile, true);
            }
            if (stepsBuffer == null) {
                stepsBuffer = new BufferedWriter(stepsWriter);
            }
            // start writes the stepFrequency= prefix with no line break, and every other value is
            // followed by a semicolon; for example, start, a:3, b:4 leaves stepFrequency=a:3;b:4;
            // on one line.
            if (content.equals("start")) {
                stepsBuffer.write("stepFrequency=");
            } else {
                stepsBuffer.write(content);
                stepsBuffer.write(STEP_SEPARATOR);
            }
            stepsBuffer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasRawPoints() {
        File pointsFile = new File(POINTS_DIR, "my_raw_points.txt");
        // True only when the file exists and DLApplication.userId passes StringUtils.isNotEmpty;
        // the file's content is not checked.
        return pointsFile.exists() && StringUtils.isNotEmpty(DLApplication.userId);
    }

    /**
     * 读取 stepFrequency 行中各段的步数之和，两个元素均为该和；出错时返回已累加的部分。
     */
    public static int[] readStepCounts() {
        BufferedReader reader = null;
        int steps = 0;
        try {
            File stepsFile = new File(POINTS_DIR, STEPS_FILE_NAME);
            if (!stepsFile.exists()) {
                // A missing file yields zeros rather than an error.
                return new int[]{0, 0};
            }
            reader = new BufferedReader(new FileReader(stepsFile));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("stepFrequency")) {
                    // substring(14) skips the 14 characters of stepFrequency=. For
                    // stepFrequency=a:3;b:4; the parts a:3 and b:4 add up to 3 + 4 = 7.
                    String[] splits = line.substring(14).split(STEP_SEPARATOR);
                    for (String tmp : splits) {
                        String[] info = tmp.split(":");
                        // A part without exactly one colon is skipped, and a count that is not a
                        // number throws, which leaves the sum reached so far.
                        if (info.length == 2) {
                            steps += Integer.valueOf(info[1]);
                        }
                    }
                    // Only the first stepFrequency line is counted.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return new int[]{steps, steps};
    }

    public static void closeRawPointsWriter() {
        try {
            if (rawPointsWriter != null) {
                rawPointsWriter.close();
            }
            if (rawPointsBuffer != null) {
                rawPointsBuffer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // rawPointsFile is kept, so the next writeRawPoint reopens the same file.
        rawPointsWriter = null;
        rawPointsBuffer = null;
    }

    public static void closeNamedWriter() {
        try {
            if (namedWriter != null) {
                namedWriter.close();
            }
            if (namedBuffer != null) {
                namedBuffer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clearing namedFile lets the next writeNamedLine take a new idCard.
        namedFile = null;
        namedWriter = null;
        namedBuffer = null;
    }

    public static void closeStepsWriter() {
        try {
            if (stepsWriter != null) {
                stepsWriter.close();
            }
            if (stepsBuffer != null) {
                stepsBuffer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // stepsFile is kept, and since no newline is ever written, the next write after reopening
        // continues the same line.
        stepsWriter = null;
        stepsBuffer = null;
    }

    /**
     * 将兜底数据按照每行数记录到文件中
     */
    public static void writeFallbackLine(String data) {
        if (fallbackFile == null) {
            fallbackFile = new File(POINTS_DIR, FALLBACK_FILE_NAME);
        }
        try {
            if (fallbackWriter == null) {
                fallbackWriter = new FileWriter(fallbackFile, true);
            }
            if (fallbackBuffer == null) {
                fallbackBuffer = new BufferedWriter(fallbackWriter);
            }
            // 这里只做数据保存
            fallbackBuffer.write(data);
            fallbackBuffer.newLine();
            fallbackBuffer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeFallbackWriter() {
        try {
            if (fallbackWriter != null) {
                fallbackWriter.close();
            }
            if (fallbackBuffer != null) {
                fallbackBuffer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // fallbackFile is dropped too, but FALLBACK_FILE_NAME is fixed, so the next write rebuilds
        // the same path.
        fallbackFile = null;
        fallbackWriter = null;
        fallbackBuffer = null;
    }
}
