/*
 * Holds the client side of a weight-loss feature: methods that build request paths and name-value
 * lists and hand them to an ApiClient, plus local helpers that turn fetched beans into plan lists.
 * Every request method puts the session cookie under "sid" in its own list, usually formats a path
 * from ids in DLApplication or from arguments, calls the client, and returns that path when it
 * returns anything. The one instance from getInstance holds shared state: infoBean feeds
 * buildUserItem, and planBean with slqEnabled feeds refreshPlans, which rebuilds todayPlans and
 * selectedPlans. Beans go into those lists as deep copies made through Java serialization, so the
 * lists hold their own objects rather than planBean's.
 */
package com.zenrelio.dl.losingweight.data;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.losingweight.activity.LosingWeightPayActivity;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.bean.PunchCardBean;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.ApiClient;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Its public fields act as shared state for every holder of the instance returned by getInstance.
 */
public class LosingWeightManager {
    private static LosingWeightManager instance;
    /**
     * Not assigned in this class; buildUserItem reads its jfInfo, and if it is still null when
     * buildUserItem first runs, the cached UserItem stays empty.
     */
    public LosingWeightBean.LosingWeightInfoBean infoBean;
    /**
     * Source for refreshPlans, which reads twoDays, eatMorePlan, swapPlan and slqSwapPlan from it
     * and places only deep copies of them in the lists.
     */
    public LosingWeightBean.LosingWeightPlanBean planBean;
    /**
     * Rebuilt by refreshPlans with copies of the first two days of planBean.twoDays that fall on
     * or after today.
     */
    public List<LosingWeightBean.LosingWeightToDayPlanBean> todayPlans=new ArrayList<>();
    /**
     * Holds at most one entry: a copy of the first today plan with swapPlan copies in place of its
     * doType above 0 details, or nothing when no detail needed swapping.
     */
    public List<LosingWeightBean.LosingWeightToDayPlanBean> selectedPlans=new ArrayList<>();
    /**
     * When true, refreshPlans replaces the first today plan with one whose details are only
     * slqSwapPlan.
     */
    public boolean slqEnabled=false;
    public String remark="";

    /**
     * Cache filled once by buildUserItem; later calls return this object as is, even if infoBean
     * has changed since.
     */
    private UserItem userItem;

    public UserItem buildUserItem(){
        if(userItem==null){
            userItem=new UserItem();
            try {
                // When infoBean is null, the new UserItem is cached with its fields unset. A
                // failure part way, such as a null jfInfo, is swallowed and leaves whatever fields
                // were already set.
                if(infoBean!=null){
                    userItem.weight=String.valueOf(infoBean.jfInfo.startWeight);
                    userItem.aimWeight=String.valueOf(infoBean.jfInfo.aimWeight);
                    // The birthday keeps today's day of month but takes its year and month from
                    // jfInfo.
                    Calendar c=Calendar.getInstance();
                    int day=c.get(Calendar.DAY_OF_MONTH);
                    // Day is set to 1 before year and month, so a current day such as 31 cannot
                    // roll the calendar into the following month when the target month is shorter.
                    // getActualMaximum then reports the length of the target month.
                    c.set(Calendar.DAY_OF_MONTH,1);
                    c.set(Calendar.YEAR,infoBean.jfInfo.srYear);
                    // Calendar months are zero-based, so srMonth 1 becomes 0, January. The day of
                    // month is today's day, capped at the last day of that month.
                    c.set(Calendar.MONTH,infoBean.jfInfo.srMonth-1);
                    c.set(Calendar.DAY_OF_MONTH,Math.min(day,c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    userItem.birthday= DateUtils2.formatDate(c.getTime(),"yyyy-MM-dd");
                    userItem.height=String.valueOf(infoBean.jfInfo.height);
                    userItem.sex=infoBean.jfInfo.sex;
                }
            }catch (Exception e){}
        }
        return userItem;
    }

    /**
     * Lazily creates the shared instance on the first call and returns the same one afterwards.
     */
    public static LosingWeightManager getInstance() {
        if (instance == null) {
            instance = new LosingWeightManager();
        }
        return instance;
    }

    /**
     * Pattern shared by the request methods below: the session cookie goes in its own list under
     * "sid", apart from the request parameters, and the returned string is exactly the path handed
     * to the client. planId is inserted by %s as is, so a null becomes the text "null".
     */
    public String loadPlan(ApiClient apiClient,String planId){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/plan/%s.do",planId);
        apiClient.getAsyncDefault(funName,
                null, nameValuePairs, false);
        return funName;
    }

    public String loadInfo(ApiClient apiClient,String infoId){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/info/%s.do",infoId);
        apiClient.getAsyncDefault(funName,
                null, nameValuePairs, false);
        return funName;
    }

    //提交每日检测
    public String submitDaily(ApiClient apiClient, LosingWeightBean.LosingWeightDailyBean dailyBean,int userType){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // The path carries DLApplication.userId. dailyBean and userType go to
        // postObjectAsyncIndexed, the same call that submitWeeklyReport and submitDiary use.
        String funName = String.format("/lossweight/check/daily/%s.do",DLApplication.userId);
        apiClient.postObjectAsyncIndexed(funName, dailyBean,
                nameValuePairs, false,userType);
        return funName;
    }

    //提交周报
    public String submitWeeklyReport(ApiClient apiClient, LosingWeightBean.LosingWeightWeeklyReportBean weeklyReportBean, int userType){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/report/week/%s.do",DLApplication.userId);
        apiClient.postObjectAsyncIndexed(funName, weeklyReportBean,
                nameValuePairs, false,userType);
        return funName;
    }

    //根据checkid加载详情
    public String loadDayDetail(ApiClient apiClient,int checkId){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // The path holds DLApplication.userId first and then checkId as text.
        String funName = String.format("/lossweight/checkDayDetail/%s/%s.do",DLApplication.userId,String.valueOf(checkId));
        apiClient.getAsyncDefault(funName,
                null, nameValuePairs, false);
        return funName;
    }

    //根据周报id加载详情
    public String loadWeekReportDetail(ApiClient apiClient,int reportId){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/weekReportDetail/%s/%s.do",DLApplication.userId,String.valueOf(reportId));
        apiClient.getAsyncDefault(funName,
                null, nameValuePairs, false);
        return funName;
    }

    //加载体重趋势
    public String loadWeightCurve(ApiClient apiClient,String qdate){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/weightCurve/%s.do",DLApplication.userId);
        List<NameValuePair> params=new ArrayList<>();
        // With a null qdate the params list is sent empty rather than null, so the request has no
        // qDate.
        if(qdate!=null) {
            params.add(new BasicNameValuePair("qDate", qdate));
        }
        apiClient.getAsyncDefault(funName,
                params, nameValuePairs, false);
        return funName;
    }

    //加载体重趋势
    public String loadWeightCurveByMonths(ApiClient apiClient,int months){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/weightCurve2/%s.do",DLApplication.userId);
        List<NameValuePair> params=new ArrayList<>();
        // The month count is sent as text, e.g. 3 becomes "3".
        params.add(new BasicNameValuePair("months",months+""));
        apiClient.getAsyncDefault(funName,
                params, nameValuePairs, false);
        return funName;
    }

    //保存心得
    public String submitDiary(ApiClient apiClient, LosingWeightBean.LosingWeightDiaryBean diaryBean,int userType){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/diary/%s.do",DLApplication.userId);
        apiClient.postObjectAsyncIndexed(funName, diaryBean,
                nameValuePairs, false,userType);
        return funName;
    }

    //添加更新地址
    public void saveAddress(ApiClient apiClient, LosingWeightPayActivity.PayAddress payAddress){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // Unlike the path-returning methods, this returns nothing; the address fields and
        // DLApplication.userId go as POST parameters.
        String funName = "/user/addOrUpdateAddr.do";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("name", payAddress.name));
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("phoneNum",payAddress.phoneNum));
        params.add(new BasicNameValuePair("addrDetail",payAddress.addrDetail));
        apiClient.postAsyncDefault(funName, params, nameValuePairs, false);
    }

    //加载h5页面
    public void openPage(ApiClient apiClient, String url){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // The given URL is passed through unchanged. The last argument is true here, as in
        // startPay and bindOrderAddress, while the relative-path calls pass false.
        apiClient.getAsyncDefault(url,
                null, nameValuePairs, true);
    }

    //加载默认地址
    public void loadDefaultAddress(ApiClient apiClient){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = "/user/userDefaultAddr.do";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        apiClient.getAsyncDefault(funName, params, nameValuePairs, false);
    }

    //获取支付签名，payType为2时走微信，否则走支付宝
    public void startPay(ApiClient apiClient,String tradeNo,int payType){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // Builds an absolute URL from API_HOST, unlike the relative paths elsewhere: payType 2
        // ends in /web/appPay/wxSign.html, and 1 or any other value ends in
        // /web/appPay/aliSign.html.
        String funName =  AppConstants.ApiEndpoints.API_HOST + "/web"+(payType==2?"/appPay/wxSign.html":"/appPay/aliSign.html") ;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("out_trade_no", tradeNo));
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        apiClient.postAsyncDefault(funName, params, nameValuePairs, true);
    }

    //绑定订单收货地址
    public void bindOrderAddress(ApiClient apiClient,String tradeNo,String addrId){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // A fixed absolute URL; the trade number, DLApplication.userId and addrId are posted as
        // parameters.
        String funName =  AppConstants.ApiEndpoints.API_HOST + "/web/jianfeibanner/jianfei/bindOrderAddr.html";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("out_trade_no", tradeNo));
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("addrId", addrId));
        apiClient.postAsyncDefault(funName, params, nameValuePairs, true);
    }

    //加载减肥心得
    public String loadDiaryList(ApiClient apiClient,String weOpenId,int pageIndex){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/diaryList/%s.do",weOpenId);
        List<NameValuePair> params=new ArrayList<>();
        // Pages are ten rows: pageStart is pageIndex times ten, so pageIndex 0 starts at row 0 and
        // pageIndex 2 at row 20. isAll is fixed at 1.
        params.add(new BasicNameValuePair("pageStart", String.valueOf(pageIndex*10)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(10)));
        params.add(new BasicNameValuePair("isAll", "1"));
        apiClient.getAsyncDefault(funName,
                params, nameValuePairs, false);
        return funName;
    }

    //加载减肥心得
    public String loadDiaryDetail(ApiClient apiClient, String weOpenId, String qid){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/diaryDetail/%s/%s.do",weOpenId,qid);
        apiClient.getAsyncDefault(funName,
                null, nameValuePairs, false);
        return funName;
    }

    //加载nSLQ
    public String loadSlq(ApiClient apiClient, String weOpenId, String cycleId){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // cycleId comes before weOpenId in the path, the reverse of the parameter order, and the
        // call is a POST with no parameters.
        String funName = String.format("/lossweight/slq/%s/%s.do",cycleId,weOpenId);
        apiClient.postAsyncDefault(funName,
                null, nameValuePairs, false);
        return funName;
    }

    //删除减肥心得
    public String deleteDiary(ApiClient apiClient,String diaryId){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // A POST with no parameters; the path holds DLApplication.userId and then diaryId.
        String funName = String.format("/lossweight/diaryDel/%s/%s.do",DLApplication.userId,diaryId);
        apiClient.postAsyncDefault(funName,
                null, nameValuePairs, false);
        return funName;
    }

    //加载体检
    public String loadDayList(ApiClient apiClient,int pageIndex){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/checkDayList/%s.do",DLApplication.userId);
        List<NameValuePair> params=new ArrayList<>();
        // Same ten-row paging as loadDiaryList, with isAll fixed at 1.
        params.add(new BasicNameValuePair("pageStart", String.valueOf(pageIndex*10)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(10)));
        params.add(new BasicNameValuePair("isAll", "1"));
        apiClient.getAsyncDefault(funName,
                params, nameValuePairs, false);
        return funName;
    }

    //加载周报
    public String loadWeekReportList(ApiClient apiClient,int pageIndex,int isAll){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/weekReportList/%s.do",DLApplication.userId);
        List<NameValuePair> params=new ArrayList<>();
        // Same ten-row paging, but isAll comes from the caller rather than being fixed.
        params.add(new BasicNameValuePair("pageStart", String.valueOf(pageIndex*10)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(10)));
        params.add(new BasicNameValuePair("isAll", String.valueOf(isAll)));
        apiClient.getAsyncDefault(funName,
                params, nameValuePairs, false);
        return funName;
    }

    //加载关系
    public String loadGroupOrder(ApiClient apiClient, String gid, String userId){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // gid comes first in the path, then the userId argument.
        String funName = String.format("/lossweight/groupOrder/%s/%s.do",gid,userId);
        apiClient.getAsyncDefault(funName,
                null, nameValuePairs, false);
        return funName;
    }

    //加载一周体重
    public String loadWeekBefore(ApiClient apiClient, String userId, String date){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // userId is the caller's argument here, not DLApplication.userId; date is sent as given.
        String funName = String.format("/lossweight/weekBefore/%s.do",userId);
        List<NameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("date", date));
        apiClient.getAsyncDefault(funName,
                params, nameValuePairs, false);
        return funName;
    }

    //加载教练分组
    public String loadCoachGroup(ApiClient apiClient, String userId){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format("/lossweight/coachGroup/%s.do",userId);
        apiClient.getAsyncDefault(funName,
                null, nameValuePairs, false);
        return funName;
    }

    //加载分组用户
    public String loadCoachGroupUsers(ApiClient apiClient, String userId, String gid){
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // The userId argument comes first in the path, then gid.
        String funName = String.format("/lossweight/coachGroupUsers/%s/%s.do",userId,gid);
        apiClient.getAsyncDefault(funName,
                null, nameValuePairs, false);
        return funName;
    }

    /**
     * 四舍五入方法
     *
     * @param f
     *            需要四舍五入的数字
     * @param decimalDigit
     *            保留小数的位数
     * @return 四舍五入后的结果
     */
    public float roundTo(float f, int decimalDigit) {
        // Scales by 10 to the power decimalDigit, rounds to the nearest whole number and scales
        // back: roundTo(1.26f, 1) gives 12.6, rounded to 13, then 1.3. A negative decimalDigit
        // rounds to tens and above, e.g. 1234f with -1 gives 123.4, then 123, then 1230.
        // Math.round on a float returns an int, so scaled values beyond the int range are clamped
        // to its limits.
        float m = (float) Math.pow(10, decimalDigit); // 10的n次方
        float result = (f * m);// 进行四舍五入操作
        result = Math.round(result);
        result = result / m;// 再除以m得到n位的小数
        return result;
    }
    /**
     * Turns one plan detail into cycle entries. A doType above 0 gives up to three timed phases
     * with action ids 6, 5 and 4, each added only when its time is positive. For example, warmTime
     * 0, raceTime 300 and relaxTime 120 yield two entries, actions 5 and 4, with speeds 5 and 0.
     * Any other doType gives a single action-7 entry.
     */
    public List<UserAllSportPlanItemDetailCycle> buildCyclePlans(LosingWeightBean.LosingWeightPlanDetailsBean item) {
        List<UserAllSportPlanItemDetailCycle> ucps = new ArrayList<>();
        if (item.doType > 0) {
            //如果是间歇运动预热
            UserAllSportPlanItemDetailCycle ucp = new UserAllSportPlanItemDetailCycle();
            // A fresh object is made before each phase, so a skipped phase leaves nothing behind
            // and each added entry is its own object.
            if (item.warmTime > 0) {
                ucp.setActionId(6);
                ucp.setDoTime(item.warmTime);
                ucp.setActionCom("");
                ucp.setActionName("");
                ucp.setDoSpeed(new BigDecimal(0));
                ucp.setDoNumber(0);
                ucps.add(ucp);
            }
            //间歇运动
            ucp = new UserAllSportPlanItemDetailCycle();
            if (item.raceTime > 0) {
                ucp.setActionId(5);
                ucp.setDoTime(item.raceTime);
                ucp.setActionCom("");
                ucp.setActionName("");
                ucp.setDoSpeed(new BigDecimal(5));
                ucp.setDoNumber(0);
                ucps.add(ucp);
            }
            //间歇运动放松
            ucp = new UserAllSportPlanItemDetailCycle();
            if (item.relaxTime > 0) {
                ucp.setActionId(4);
                ucp.setDoTime(item.relaxTime);
                ucp.setActionCom("");
                ucp.setActionName("");
                ucp.setDoSpeed(new BigDecimal(0));
                ucp.setDoNumber(0);
                ucps.add(ucp);
            }
        } else {
            //普通运动
            UserAllSportPlanItemDetailCycle ucp = new UserAllSportPlanItemDetailCycle();
            ucp.setActionId(7);
            ucp.setDoTime(item.doTime);
            ucp.setActionCom("");
            ucp.setActionName(item.detailName);
            ucp.setDoSpeed(new BigDecimal(0));
            ucp.setDoNumber(0);
            ucps.add(ucp);
        }
        return ucps;
    }

    //生成可选列表
    public void refreshPlans(){
        // Both lists are cleared first, so with a null planBean or an empty twoDays the method
        // leaves them empty.
        todayPlans.clear();
        selectedPlans.clear();
        if(planBean!=null&&planBean.twoDays!=null&&planBean.twoDays.size()>0){
            // Only the first two days are examined. daysBetween(today, planDate) is 0 for today
            // and positive for later days; a past day, or an unparsable planDate that yields -1,
            // is skipped, so todayPlans ends with zero, one or two days.
            for(int i=0;i<2;i++){
                if(i<planBean.twoDays.size()){
                    int dif=daysBetween(FormatUtils.formatDate(new Date(),"yyyy-MM-dd"),planBean.twoDays.get(i).planDate);
                    if(dif>=0) {
                        todayPlans.add(deepCopy(planBean.twoDays.get(i)));
                    }
                }
            }
            // eatMorePlan is appended to the first kept day before selectedPlans is built, so it
            // is part of that copy too and is swapped as well if its doType is above 0.
            if(planBean.eatMorePlan!=null&&todayPlans.size()>0){
                todayPlans.get(0).details.add(deepCopy(planBean.eatMorePlan));
            }

            if(todayPlans.size()>0){
                // For first-day details A (doType 0), B (1) and C (2), the loop below removes C
                // and appends S, then removes B and appends S, leaving A, S, S; replaced details
                // move to the end.
                selectedPlans.add(deepCopy(todayPlans.get(0)));
                boolean isChange=false;
                // This loop removes entries from the list it is walking and appends a copy of
                // swapPlan for each detail whose doType is above 0. It walks from the end, so the
                // copies appended past index j are never visited.
                for(int j=selectedPlans.get(0).details.size()-1;j>=0;j--){
                    if(selectedPlans.get(0).details.get(j).doType>0){
                        selectedPlans.get(0).details.remove(j);
                        selectedPlans.get(0).details.add(deepCopy(planBean.swapPlan));
                        isChange=true;
                    }
                }
                // If no detail had a doType above 0, the copy would match the first today plan, so
                // selectedPlans is left empty instead.
                if(!isChange){
                    selectedPlans.clear();
                }

                // Runs after selectedPlans is built, so selectedPlans still reflects the day
                // before this replacement. The local planBean shadows the field, hence
                // this.planBean for the source, and calorie is set to slqSwapPlan's doCalorie.
                if(slqEnabled){
                    LosingWeightBean.LosingWeightToDayPlanBean planBean=deepCopy(todayPlans.get(0));
                    planBean.details.clear();
                    planBean.details.add(deepCopy(this.planBean.slqSwapPlan));
                    planBean.calorie=this.planBean.slqSwapPlan.doCalorie;
                    // Removing and re-inserting at index 0 keeps the second day, if there is one,
                    // at index 1.
                    todayPlans.remove(0);
                    todayPlans.add(0,planBean);
                }
            }
        }
    }

    /**
     * 字符串的日期格式的计算
     */
    public static int daysBetween(String smdate, String bdate) {

        // A new formatter on each call. Both strings must start with a yyyy-MM-dd date; parse
        // reads from the start and ignores trailing text such as a time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long between_days = -1;
        try {
            Date bd = sdf.parse(bdate);
            Date smd = sdf.parse(smdate);
            long time2 = bd.getTime();
            long time1 = smd.getTime();
            long diff = time2 - time1;// 这样得到的差值是毫秒级别
            // The millisecond difference is divided by a day's 86,400,000 ms and truncated toward
            // zero: bdate three days after smdate gives 3, and one day before gives -1. On any
            // parse failure the initial -1 is returned, the same value as a real day before.
            between_days = diff / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
        }
        return (int) between_days;
    }

    /**
     * Copies an object graph by serializing it into memory and reading it back, so src and
     * everything it reaches must be Serializable; any failure surfaces as a RuntimeException. A
     * null src comes back as null.
     */
    public static <T> T deepCopy(T src){
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        try {
            out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            out.flush();

            in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
            @SuppressWarnings("unchecked")
            T dest = (T) in.readObject();
            return dest;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Both streams are closed in finally whether the copy succeeded or not, and a failure
            // to close is rethrown unchecked.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }


    public String loadUserCheck(ApiClient apiClient) {
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format( "/lossweight/userCheck/%s.do",DLApplication.userId);
        // Sends an empty parameter list rather than null.
        apiClient.getAsyncDefault(funName,
                new ArrayList<NameValuePair>(), nameValuePairs, false);
        return funName;
    }

    public void submitForumCard(ApiClient apiClient, PunchCardBean.UserForumCard item, Map<String, File>files) {
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        // The path starts with DLApplication.userId. Item fields go as text parameters and the
        // files map goes to postFilesAsync; no path is returned.
        String funName = String.format( "/%s/forum/reduceweight/add.do",DLApplication.userId);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("groupId", String.valueOf(item.groupId)));
        params.add(new BasicNameValuePair("userId", DLApplication.userId));
        params.add(new BasicNameValuePair("forumType", String.valueOf(item.forumType)));
        params.add(new BasicNameValuePair("jfId", String.valueOf(item.jfId)));
        apiClient.postFilesAsync(funName,
                params, nameValuePairs, files, false);
    }

    public  String loadGroupList(ApiClient apiClient, String weOpenId,String userId, int pageIndex, int pageSize) {
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format( "/%s/forum/reduceweight/%s/groupList.do",weOpenId,userId);
        List<NameValuePair> params=new ArrayList<>();
        // pageIndex is sent as pageStart unchanged, with no ten-row arithmetic as in
        // loadDiaryList, so the value passed here is the start itself.
        params.add(new BasicNameValuePair("pageStart", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        apiClient.getAsyncDefault(funName, params, nameValuePairs, false);
        return funName;
    }

    public String loadUserList(ApiClient apiClient, String weOpenId,String userId, int pageIndex,int pageSize) {
        List<NameValuePair> nameValuePairs=new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
        String funName = String.format( "/%s/forum/reduceweight/%s/userList.do",weOpenId,userId);

        List<NameValuePair> params=new ArrayList<>();
        // As in loadGroupList, pageIndex and pageSize are sent unchanged; only the path ends in
        // userList.do.
        params.add(new BasicNameValuePair("pageStart", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        apiClient.getAsyncDefault(funName, params, nameValuePairs, false);
        return funName;
    }
}
