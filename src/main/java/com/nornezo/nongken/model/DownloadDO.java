/*
 * Groups the DownloadingDO rows of one title. setStorage collects their local directories and
 * stores FileSizeUtil's combined size text; until it is called, storage stays empty.
 */
package com.nornezo.nongken.model;

import com.nornezo.nongken.utils.FileSizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载集合DO
 */
public class DownloadDO {
    public String pcid = "";
    public String cid = "";
    public String name = "";
    public String pic = "";
    public String storage = "";
    public List<DownloadingDO> list = new ArrayList<>();

    public void setStorage() {
        ArrayList<String> localUrls = new ArrayList<>();
        for (DownloadingDO ddo : list) {
            localUrls.add(ddo.getLocalUrl());
        }
        storage = FileSizeUtil.getAutoFilesSize(localUrls);
    }

}
