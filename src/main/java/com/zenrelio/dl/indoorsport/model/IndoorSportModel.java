/*
 * Builds indoor-sport server requests and holds static state shared with the indoor-sport screens.
 * Each request method assembles query parameters or a request bean and adds a sid header from
 * DLApplication.sessionCookie. It hands both to the given ApiClient and returns without reading
 * any response. Parameter lists go through getAsyncDefault or postAsyncDefault, while whole beans
 * go through getObjectAsync, postObjectAsync or postObjectAsyncIndexed. No method here reads or
 * writes the static fields such as myplans, choose_sex, bgSound and indoorParameter.
 */
package com.zenrelio.dl.indoorsport.model;

import com.zenrelio.dl.indoorsport.data.SearchConditionBean;
import com.zenrelio.dl.indoorsport.data.SysSound;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecord;
import com.zenrelio.dl.tools.ApiClient;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.EntityMapper;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IndoorSportModel {
    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static IndoorSportModel getInstance() {
        if (instance == null) {
            instance = new IndoorSportModel();
        }

        return instance;
    }

    private static IndoorSportModel instance;

    // 当前获取的计划列表
    public static List<UserIndoorPlan> myplans = new ArrayList<UserIndoorPlan>();
    // 所选性别和训练单元
    public static int choose_sex = 1;
    /**
     * Starts at -1, while choose_sex starts at 1; both are plain statics shared by every user of
     * this class.
     */
    public static int choose_training_unit = -1;
    // 背景音列表
    public static List<SysSound> bgSound;
    
    /**
     * REST_Id starts at 1 and notifyChange at false; no method in this class changes either.
     */
    public static int REST_Id = 1;
    public static boolean notifyChange = false;

    /**
     * 获取计划数据列表,计划分页返回
     * @param view
     * @param userId
     * @param planType 计划类型
     * @param pageSize 每页记录数
     * @param pageStart 页号
     */
    public void requestIndoorPlan(ApiClient view, String userId, String planType,int pageSize,int pageStart,int fromType) {
        // fromType is sent only for planType "0", and the paging pair only when pageSize is
        // positive. Example: planType "1" with pageSize 0 sends only userId and planType; planType
        // "0", pageSize 10, pageStart 2 sends all five. planType must be non-null since equals is
        // called on it.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("planType", planType));
        if(planType.equals("0")) {
            params.add(new BasicNameValuePair("fromType", String.valueOf(fromType)));
        }

        if(pageSize > 0){
            params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
            params.add(new BasicNameValuePair("pageStart", String.valueOf(pageStart)));
        }

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        // sessionCookie is read at call time, so each request carries whatever value it holds at
        // that moment.
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        view.getAsyncDefault("/sport/indoor/getIndoorPlanList.do", params, headerList, false);
    }

    /**
     * 请求专项运动动作信息
     *
     * @param view
     * @param userId
     * @param aim
     */
    public void requestIndoorMotion(ApiClient view, String userId, String aim) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        // The aim filter goes out under the nested name motionQuery.aim.
        params.add(new BasicNameValuePair("motionQuery.aim", aim));

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        view.getAsyncDefault("/sport/indoor/getIndoorMotion.do", params, headerList, false);
    }

    /**
     * 查询单个动作信息
     *
     * @param view
     * @param userId
     * @param motionId
     */
    public void requestIndoorMotionById(ApiClient view, String userId, String motionId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("motionId", motionId));

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        view.getAsyncDefault("/sport/indoor/queryIndoorMotion.do", params, headerList, false);
    }

    /**
     * 查询专项计划信息
     *
     * @param view
     * @param userId
     * @param searchConditionBean
     */
    public void requestIndoorPlanByCondition(ApiClient view, String userId, SearchConditionBean searchConditionBean) {

        // Writes userId into the caller's bean before sending, so the passed bean is changed; the
        // bean itself is the payload.
        searchConditionBean.userId = userId;
        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        view.getObjectAsync("/sport/indoor/queryIndoorPlanList.do", searchConditionBean, headerList, false);
    }

    /**
     * 更新记录
     *
     * @param view
     * @param indoorSportRecord
     */
    public void updateIndoorRecord(ApiClient view, String userId, UserIndoorRecord indoorSportRecord) {

        // userId is applied only when it has text, otherwise the record keeps its own; a
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        if (StringUtils.hasText(userId)) {
            indoorSportRecord.userId = Integer.valueOf(userId);
        }
        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        view.postObjectAsync("/sport/indoor/upLoadIndoorRecord.do", indoorSportRecord, headerList, false);
    }

    public void updateIndoorRecord(ApiClient view, String userId, UserIndoorRecord indoorSportRecord, int id) {

        if (StringUtils.hasText(userId)) {
            indoorSportRecord.userId = Integer.valueOf(userId);
        }
        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        // Same upload as the three-argument form, with id passed along to postObjectAsyncIndexed.
        view.postObjectAsyncIndexed("/sport/indoor/upLoadIndoorRecord.do", indoorSportRecord, headerList, false, id);
    }

    /**
     * 上传运动记录
     *
     * @param view
     * @param userId
     * @param bean
     */
    public void updateIndoorRecord(ApiClient view, String userId, IndoorSportTrainingBean bean) {

        // Sends a fresh UserIndoorRecord copied from the training bean rather than the bean
        // itself; userId is set unconditionally here and must be a numeric string.
        UserIndoorRecord record = new UserIndoorRecord();
        EntityMapper.copyFromBean(record, bean);
        record.userId = Integer.valueOf(userId);

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        view.postObjectAsync("/sport/indoor/upLoadIndoorRecord.do", record, headerList, false);

    }

    /**
     * 创建计划
     *
     * @param view
     * @param userId
     * @param planId
     * @param planType 创建类型
     *
     */
    public void createIndoorPlan(ApiClient view, String userId, String planId, String planType) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("planId", planId));
        // The planType argument travels under the parameter name createType.
        params.add(new BasicNameValuePair("createType", planType));

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        view.postAsyncDefault("/sport/indoor/establishUserPlanFromSys.do", params, headerList, false);
    }

    /**
     * 创建计划
     *
     * @param view
     * @param userId
     * @param planId
     *
     */
    public void createIndoorPlan(ApiClient view, String userId, String planId) {
        // Defaults createType to "0".
        createIndoorPlan(view,userId,planId,"0");
    }

    /**
     * 关闭当前计划
     *
     * @param view
     * @param userId
     * @param planId
     */
    public void cancelIndoorPlan(ApiClient view, String userId, String planId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("planId", planId));

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        view.postAsyncDefault("/sport/indoor/cancelUserIndoorPlan.do", params, headerList, false);
    }

    /**
     * 获取专项参数
     *
     * @param view
     * @param userId
     */
    public void requestIndoorParamater(ApiClient view, String userId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        view.getAsyncDefault("/sport/indoor/getIndoorParamater.do", params, headerList, false);
    }

    /**
     * 更新专项计划
     *
     * @param view
     * @param userId
     * @param planId
     * @param unitId
     * @param unitSort
     * @param motionId
     * @param motionNum
     * @param motionDuration 动作时间（motionNum不大于0时使用）
     */
    public void updateIndoorPlan(ApiClient view, String userId, String planId, String unitId, String unitSort, String motionId, int motionNum, int motionDuration) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("planId", planId));
        params.add(new BasicNameValuePair("unitId", unitId));
        params.add(new BasicNameValuePair("unitSort", unitSort));
        params.add(new BasicNameValuePair("motionId", motionId));
        // Exactly one of the two is sent. Example: motionNum 12 with motionDuration 30 sends
        // motionNum=12 only; motionNum 0 with motionDuration 30 sends motionDuration=30.
        if (motionNum > 0) {
            params.add(new BasicNameValuePair("motionNum", String.valueOf(motionNum)));
        }else{
            params.add(new BasicNameValuePair("motionDuration", String.valueOf(motionDuration)));
        }

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        view.postAsyncDefault("/sport/indoor/updateIndoorPlan.do", params, headerList, false);
    }

    /**
     * 获取背景音列表
     *
     * @param view
     * @param userId
     */
    public void requestIndoorBgsound(ApiClient view, String userId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        // Uses a /setting path rather than /sport/indoor, and does not fill bgSound itself.
        view.getAsyncDefault("/setting/bgsound.do", params, headerList, false);

    }

    /***
     * 获取计划列表
     *
     * @param view
     * @param userId
     */
    public void requestIndoorRecord(ApiClient view, String userId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        // Same endpoint as requestIndoorPlan but with no planType, fromType or paging parameters.
        view.getAsyncDefault("/sport/indoor/getIndoorPlanList.do", params, headerList, false);
    }

    /***
     * 获取计划列表,根据开始时间获取详情
     *
     * @param view
     * @param userId
     */
    public void requestIndoorRecordDetail(ApiClient view, String userId, String startTime) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("startTime", startTime));

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        // Same endpoint again, narrowed by startTime instead of plan type or page.
        view.getAsyncDefault("/sport/indoor/getIndoorPlanList.do", params, headerList, false);
    }

    /***
     * 获取跑步计划详情
     *
     * @param view
     * @param userId
     * @param version
     *            数据的版本，为空时不传
     */
    public void requestRunIndoorPlanDetail(ApiClient view, String userId, String version) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        if (StringUtils.hasText(version)) {
            params.add(new BasicNameValuePair("version", version));
        }

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        view.getAsyncDefault("/sport/indoor/runningSetUp.do", params, headerList, false);
    }

    /**
     * 获取专项运动分类集合数据
     *
     * @param view
     * @param userId
     */
    public String requestIndoorClassifys(ApiClient view, String userId) {

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        // userId goes into the path and no parameters are sent. For example, userId "42" requests
        // /sport/indoor/classifys/42.do, and that path is returned.
        String url = String.format("/sport/indoor/classifys/%s.do", userId);
        view.getAsyncDefault(url, null, headerList, false);
        return url;
    }

    /**
     * 获取专项首页轮播图片
     *
     * @param view
     * @param userId
     */
    public String requestIndoorCarousel(ApiClient view, String userId) {

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        // Built like requestIndoorClassifys: userId in the path, no parameters, and the path
        // returned.
        String url = String.format("/sport/indoor/carousel/%s.do", userId);
        view.getAsyncDefault(url, null, headerList, false);
        return url;
    }

    /**
     * 获取专项首页详细分类集合
     *
     * @param view
     * @param userId
     */
    public void requestIndoorClassifydetaillist(ApiClient view, String userId, SearchConditionBean searchConditionBean) {
        // Sets userId on the caller's bean as requestIndoorPlanByCondition does, but posts the
        // bean instead of using getObjectAsync.
        searchConditionBean.userId = userId;
        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        view.postObjectAsync("/sport/indoor/classifyDetailList.do", searchConditionBean, headerList, false);
    }

    /**
     * 获取专项运动和跳绳计划详情
     *
     * @param view
     * @param userId
     * @param flag 详情标志
     */
    public void requestIndoorPlanDetail(ApiClient view, String userId, String planType, String planId, int flag) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("planType", planType));
        params.add(new BasicNameValuePair("planId", planId));
        // The flag argument is sent as detailFlag.
        params.add(new BasicNameValuePair("detailFlag", String.valueOf(flag)));

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        view.getAsyncDefault("/sport/indoor/getIndoorPlanDetail.do", params, headerList, false);
    }

    public void requestIndoorPlanDetail(ApiClient view, String userId, String planType, String planId) {
        // Defaults detailFlag to 0.
        requestIndoorPlanDetail(view,userId,planType,planId,0);
    }

    /**
     * 获取专项单日计划详情
     * @param view
     * @param userId 用户id
     * @param planId 计划id
     * @param unitId 单元id
     */
    public void requestOneDayPlan(ApiClient view, String userId,String planId,String unitId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("planId", planId));
        params.add(new BasicNameValuePair("unitId", unitId));

        List<NameValuePair> headerList = new ArrayList<NameValuePair>();
        headerList.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));

        view.getAsyncDefault("/sport/indoor/userUnitPlan.do", params, headerList, false);
    }

    /**
     * 当前运动计划
     */
    public static int userPlanTag = 0;

    /**
     * Like userPlanTag, this shared static is neither set nor read by the request methods here.
     */
    public static ResponseIndoorParamater indoorParameter;
}
