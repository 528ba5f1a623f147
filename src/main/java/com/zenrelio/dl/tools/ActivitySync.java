/*
 * Turns server activity data into local records. syncActivities parses a JSON response and hands
 * each regular activity to saveCheckpoints. saveCheckpoints saves the activity row through
 * HdRecordStore, then its entry, exit, start and checkpoint locations through HuodongNodeDao.
 * Official activities from the same response are then saved as activity rows only. Activity rows
 * are saved with actId as the key. Location rows are looked up by user, activity, type and
 * sequence, so a repeated sync rewrites a matching row instead of inserting a second one. The
 * SQLiteDatabase handle is used only for location rows.
 */
package com.zenrelio.dl.tools;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dlsporting.server.app.dto.activity.HdInfoDetailDto;
import com.dlsporting.server.app.dto.activity.HdInfoDetailDtoRes;
import com.dlsporting.server.common.model.ActionChkAddress;
import com.dlsporting.server.common.model.ActionOfficialDetail;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.database.HuodongNodeDao;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.util.StringUtils;

import java.util.List;

/**
 * 活动信息同步
 ***/
public class ActivitySync {

    /**
     * Copies a regular activity DTO field by field into an ActiontItem and saves it under actId.
     * When a local HdInfoItem already exists for the same activity, that item's upload_path and
     * score_sended columns are rewritten first. history is stored as given.
     */
    public static void saveActivityDetail(int userId, HdInfoDetailDto dd, int history) {
        ActiontItem si = new ActiontItem();
        si.actId = dd.getActionId();
        si.actStatus = dd.getActionStatus();
        si.overFlag = dd.getOverFlag();
        si.actType = dd.getActionType();
        si.signEndTime = dd.getSignEndTime();
        si.comments = dd.getComments();
        si.content = dd.getSportName();
        si.actSubType = dd.getActionSubject();
        si.endTime = dd.getEndTime();
        // gatherRange is fixed at 100 rather than read from the DTO; official activities use the
        // same value.
        si.gatherRange = 100;
        si.maxPerson = dd.getMaxPerson();
        si.minPerson = dd.getMinPerson();
        si.name = dd.getActionName();
        si.entryFee = dd.entryFee;
        si.expenses = dd.expenses;
        si.refundType = dd.refundType;
        si.organizerId = dd.getUserId();
        si.organizerName = dd.getUserName();
        si.organizerNickName = dd.getNickName();
        si.userId = userId;
        si.recordTime = dd.getRecordTime();
        si.history = history;
        si.groupId = dd.getGroupId();
        si.range = dd.getActionOpen();
        si.share_url = dd.getShareAddress();
        si.signPrecision = dd.getGpsPrecision();
        si.signEndTime = dd.getSignEndTime();
        si.signStartTime = dd.getSignStartTime();
        si.signPerson = dd.getSignPerson();
        si.startTime = dd.getStartTime();
        si.password = dd.passwd;
        si.joinPwd = dd.joinPwd;
        si.sportId = dd.sportId;
        si.difficulty = dd.difficulty;
        // Only subjects 6, 5 and 12 take their goal from the DTO. A nonzero distance gives
        // yuepao_type 1 with the distance as parameter; otherwise type 0 with the duration, e.g.
        // distance 0 and duration 3600 gives type 0, param 3600. Every other subject gets type 2
        // with param 0.
        if (si.actSubType == 6 || si.actSubType == 5 || si.actSubType == 12) {
            if (dd.getDistance() != 0) {
                si.yuepao_type = 1;
                si.yuepao_param = dd.getDistance();
            } else {
                si.yuepao_type = 0;
                si.yuepao_param = dd.getDuration();
            }
        } else {
            si.yuepao_type = 2;
            si.yuepao_param = 0;
        }
        // photo is picture path plus picture name, set only when the path is non-empty; otherwise
        // it keeps the ActiontItem default.
        if (!TextUtils.isEmpty(dd.getPicPath()))
            si.photo = dd.getPicPath() + dd.getPicName();

        // act_id is matched as a string built from the numeric id.
        HdInfoItem hdInfoItem = (HdInfoItem) HdRecordStore.getInstance().findByColumn("act_id", "" + dd.getActionId(), HdInfoItem.class);
        if (hdInfoItem != null) {
            // A fresh HdInfoItem only carries the two column values. toContentValues writes both
            // columns, so when history is 0, score_sended is overwritten with whatever a new
            // HdInfoItem holds rather than left as stored.
            HdInfoItem item = new HdInfoItem();
            item.upload_path = dd.getFilePath() + dd.getFileName();
            if (history != 0)
                item.score_sended = 1;// 历史的分数视为已传递给服务器
            ContentValues values = toContentValues(item);
            HdRecordStore.getInstance().updateById(hdInfoItem.getId(), values, HdInfoItem.class);
        }
        // The activity row is saved after the HdInfoItem update, with actId given as both the key
        // column and its value.
        HdRecordStore.getInstance().saveWithKey(si, 0, "actId", String.valueOf(si.actId));
    }

    /**
     * 保存官方活动
     */
    public static void saveOfficialActivity(int userId, ActionOfficialDetail dd, int history) {
        ActiontItem si = new ActiontItem();
        si.actStatus = Integer.valueOf(dd.actionStatus);
        si.actType = Integer.valueOf(dd.actionType);
        si.signEndTime = dd.signEndTime;
        si.comments = dd.actionDetail;
        si.endTime = dd.endTime;
        si.sportId = dd.sportId;
        si.gatherRange = 100;
        si.maxPerson = dd.maxPerson;
        si.minPerson = 0;
        si.name = dd.actionName;
        si.organizerName = dd.actionOrganer;
        si.userId = userId;
        si.activitylabel = 1; //官方活动
        // history 0 with status 3 or higher stores 1, history 0 with status 2 stores 0, and any
        // nonzero history is kept unchanged.
        si.history = (history == 0 && si.actStatus >= 3) ? 1 : history;// 历史记录，默认为过期的活动
        si.photo = dd.minPicUrl;
        // The official id goes into the same actId field and key column that regular activities
        // use.
        si.actId = dd.offActionId;
        si.offficialsignid = dd.officialSignId;
        si.share_url = dd.linkUrl;
        si.signEndTime = dd.signEndTime;
        si.signStartTime = dd.signStartTime;
        si.signPerson = dd.signPerson;
        si.startTime = dd.startTime;
        // Only a nonzero raceDistance sets the goal. Otherwise yuepao_type and yuepao_param keep
        // their ActiontItem defaults, unlike regular activities, where both are always set.
        if (dd.raceDistance != 0) {
            si.yuepao_type = 1;
            si.yuepao_param = dd.raceDistance;
        }
        HdRecordStore.getInstance().saveWithKey(si, 0, "actId", String.valueOf(si.actId));
    }

    /**
     * Holds only these two columns, so updateById with the result changes nothing else in the row.
     */
    public static ContentValues toContentValues(HdInfoItem hi) {
        ContentValues values = new ContentValues();
        values.put("upload_path", hi.upload_path);
        values.put("score_sended", hi.score_sended);
        return values;
    }

    /**
     * 保存关键点
     */
    public static void savePassStatus(int actId, String address, double latitude,
                                      double longitude, int sequenceNum, int type, String time, int userId, SQLiteDatabase db,
                                      String pic, String barcode, int signType) {
        // Acts as an upsert keyed on user, activity, type and sequence. With no match, a full item
        // is inserted; with a match, every column is rewritten, the key columns with their same
        // values.
        HuodongNodeDao passStatusDao = new HuodongNodeDao();
        HdPassStatusItem hps = passStatusDao.queryByUserActTypeSeq(userId, actId, type, sequenceNum, db);
        if (hps == null) {
            hps = new HdPassStatusItem();
            hps.setAct_id(actId);
            hps.setAddress(address);
            hps.setLatitude(latitude);
            hps.setLongitude(longitude);
            hps.setSeq(sequenceNum);
            hps.setType(type);
            hps.setUpdate_time(time);
            hps.setUser_id(userId);
            hps.showPic = pic;
            hps.barcodeText = barcode;
            hps.signType = signType;
            passStatusDao.insert(hps, db);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("act_id", actId);
            cv.put("address", address);
            cv.put("latitude", latitude);
            cv.put("longitude", longitude);
            cv.put("seq", sequenceNum);
            cv.put("type", type);
            cv.put("update_time", time);
            cv.put("userid", userId);
            // These column names must match what the DAO's insert writes for showPic, barcodeText
            // and signType, since the same row can be written by either branch.
            cv.put("pic", pic);
            cv.put("barcode", barcode);
            cv.put("sign_type", signType);
            passStatusDao.updateById(hps.getId(), cv, db);
        }
    }

    /**
     * 只更新关键点的照片和签到码
     */
    public static void updatePassStatusMedia(int actId, int seq, int type, int userId, SQLiteDatabase db,
                                             String showPic, String barcodeText) {
        // Does nothing when no row matches. pic is always written, even when empty. barcode is
        // written only when not blank, so an existing barcode survives an empty value.
        HuodongNodeDao passStatusDao = new HuodongNodeDao();
        HdPassStatusItem hps = passStatusDao.queryByUserActTypeSeq(userId, actId, type, seq, db);
        if (hps != null) {
            ContentValues cv = new ContentValues();
            cv.put("pic", showPic);
            if (StringUtils.isNotBlank(barcodeText))
                cv.put("barcode", barcodeText);
            passStatusDao.updateById(hps.getId(), cv, db);
        }
    }

    /**
     * 处理从服务器端下载的活动数据，包括系统内活动和官方活动
     */
    public static List<HdInfoDetailDto> syncActivities(String strJson, int userId, int history, SQLiteDatabase db) {
        // A response that fails to parse returns null; a parsed response can still return a null
        // list, so callers must handle both.
        HdInfoDetailDtoRes res = MapUtils.parseJson(strJson, HdInfoDetailDtoRes.class);
        if (res == null)
            return null;

        // Each activity's row and locations are saved before the delayed message is queued.
        List<HdInfoDetailDto> datas = res.getActionDetailAllList(); //活动
        if (datas != null && datas.size() > 0) {
            for (HdInfoDetailDto ddto : datas) {
                saveCheckpoints(userId, history, ddto, db);
            }
            // MSG_START_THREAD is sent after 3 s, only for current data (history 0) that had at
            // least one activity.
            if (MainActivity.msgHandler != null && history == 0)
                MainActivity.msgHandler.sendEmptyMessageDelayed(MainActivity.MSG_START_THREAD, 3000);
        }
        // Official activities are processed even when the regular list is null or empty, and no
        // location rows are saved for them.
        if (res.offActionList != null) {
            for (ActionOfficialDetail detail : res.offActionList) {
                saveOfficialActivity(userId, detail, history);
            }
        }
        // Only the regular activities are returned; official ones are stored but not included.
        return datas;
    }

    /**
     * Stores the activity, then its locations with types 1 entry, 4 exit and 2 start, all at
     * sequence 0 and sign type 0. Each of these fixed points is saved only when both coordinates
     * are nonzero and the address is not blank. Checkpoints use type 3 with their own sequence and
     * sign type, and skip that check. Every location takes the activity's recordTime as its update
     * time.
     */
    public static void saveCheckpoints(int userId, int history, HdInfoDetailDto dd, SQLiteDatabase db) {
        /** 活动 */
        saveActivityDetail(userId, dd, history);
        /** 进入口 */
        if (dd.getEnterLatitude() != 0 && dd.getEnterLongitude() != 0 && !FormatUtils.isBlank(dd.getEnterAddress())) {
            savePassStatus(dd.getActionId(), dd.getEnterAddress(),
                    dd.getEnterLatitude(), dd.getEnterLongitude(), 0, 1, dd.getRecordTime(), userId, db, dd.enterAdvertimgUrl, dd.enterSignValue, 0);
        }
        /** 出口 */
        if (dd.getEndLatitude() != 0 && dd.getEndLongitude() != 0 && !FormatUtils.isBlank(dd.getEndAddress())) {
            savePassStatus(dd.getActionId(), dd.getEndAddress(),
                    dd.getEndLatitude(), dd.getEndLongitude(), 0, 4, dd.getRecordTime(), userId, db, dd.endAdvertimgUrl, dd.endSignValue, 0);
        }

        /** 起点 */
        if (dd.getStartLatitude() != 0 && dd.getStartLongitude() != 0 && !FormatUtils.isBlank(dd.getStartAddress())) {
            savePassStatus(dd.getActionId(), dd.getStartAddress(),
                    dd.getStartLatitude(), dd.getStartLongitude(), 0, 2, dd.getRecordTime(), userId, db, dd.startAdvertimgUrl, dd.startSignValue, 0);
        }

        /** 检查点 */
        List<ActionChkAddress> chkAdds = dd.getChkAddress();
        // A null checkpoint list ends the method after the fixed points; an empty one saves
        // nothing further.
        if (chkAdds == null)
            return;
        for (ActionChkAddress chkAdd : chkAdds) {
            savePassStatus(dd.getActionId(), chkAdd.getChkAddress(),
                    chkAdd.getChkLatitude(), chkAdd.getChkLongitude(), chkAdd.getChkSeq(), 3, dd.getRecordTime(), userId, db, chkAdd.advertimgUrl, chkAdd.signValue, chkAdd.signType);
        }
    }

}
