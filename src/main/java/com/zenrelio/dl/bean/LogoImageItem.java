/*
 * Response model for a logo picture request: an integer result plus a list of picture entries.
 * Each entry holds an id, creation time, image URL, exeContext text and exeType, state and type
 * integers.
 */
package com.zenrelio.dl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * LOGO图片
 */
public class LogoImageItem {
    // 数据模型
    public static class PicItem {
        public int id = 0;// 图片id
        public String exeContext = "";
        public String createTime = "";// 创建时间
        public String imgUrl = "";// 图片的url
        public int exeType = 0;
        public int state = 0;
        public int type = 0;
    }

    public int reqResult;// 接口响应结果
    /**
     * Starts as an empty list, never null, so callers can add or iterate at once.
     */
    public List<PicItem> pics = new ArrayList<PicItem>();
}
