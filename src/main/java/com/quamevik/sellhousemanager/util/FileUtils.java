/*
 * Deletes each listed path that is an existing regular file; directories and missing paths are
 * skipped, and the delete results are not checked.
 */
package com.quamevik.sellhousemanager.util;

import java.io.File;
import java.util.List;

public class FileUtils {

    /**
     * 删除文件
     */
    public static void deleteFile(List<String> paths) {
        for (String path : paths) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
