/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.util.pojos;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;

import java.io.File;

import lombok.Getter;

/**
 * A new file in the upload folder: where it lies on disk and the path it is served under.
 */
@Getter
public class FileUploadPath {

    private static String root = "upload";

    private final String absolutePath;

    private final String httpPath;

    private FileUploadPath(String relative) {
        File file = FileUtil.file(root, relative);
        FileUtil.mkParentDirs(file);
        this.absolutePath = file.getAbsolutePath();
        this.httpPath = "/upload/" + relative;
    }

    public static FileUploadPath random(String ext) {
        return new FileUploadPath(DateUtil.format(DateUtil.date(), "yyyyMMdd") + "/" + IdUtil.fastSimpleUUID() + "." + ext);
    }

    public static String getRoot() {
        return root;
    }

    public static void setRoot(String folder) {
        root = folder;
    }
}
