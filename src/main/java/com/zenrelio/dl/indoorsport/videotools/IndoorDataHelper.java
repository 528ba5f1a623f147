/*
 * Loads an indoor training plan's unit plans from a static cache, the local database or the
 * server, and hands them to IndoorSportDetailActivity's static state to start training or open a
 * motion preview. startTraining and previewMotions check planDetails first. On a miss,
 * preparePlanDetail runs on the supplied ExecutorService and either posts a handler message from
 * local data or sends an HTTP request whose reply arrives in httpResultToMapEvent. A successful
 * reply is saved to the database and cache, and in most branches a poll waits for
 * IndoorSportDetailActivity.isDataReady before posting whatFlag to the handler. When a start
 * returns false, initDownLoad and downLoadFile fetch the listed files one at a time and then
 * launch IndoorTrainingActivity.
 */
package com.zenrelio.dl.indoorsport.videotools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.indoorsport.activity.IndoorSportDetailActivity;
import com.zenrelio.dl.indoorsport.activity.IndoorSportEditActivity;
import com.zenrelio.dl.indoorsport.activity.IndoorTrainingActivity;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrary;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitMotion;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlanSql;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.IndoorSportMotionsBean;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.HttpRequestManager;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.FileLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 室内训练帮助类
 */

public class IndoorDataHelper implements HttpResultListener {
    /**
     * Static cache shared by every instance and keyed by planId. A value is either a
     * List<UserIndoorUnitPlan> for a plan tied to days or a single UserIndoorUnitPlan for a plan
     * tied to one unit, and startTraining and previewMotions branch on which one is stored.
     * preparePlanDetail writes to it from an executor thread, hence the synchronized wrapper.
     */
    private static Map<Integer, Object> planDetails = Collections.synchronizedMap(new ArrayMap<Integer, Object>());
    /**
     * Selects the loading route. 2 reads the local database whatever the network state and lets
     * startTraining accept a null plan. 1 requests per-plan details from the server. Any other
     * value, including 2 when the local read gives nothing, requests the running warm-up/relax
     * setup.
     */
    private int type;
    /**
     * 开始类型（1“暖身操”,2“休闲训练”）
     */
    private int startType;
    /**
     * Activity used for dialogs, toasts, database access and launching screens.
     * startTraining(plan, cfID, context) and previewMotions replace it, so later callbacks report
     * to the latest caller; the casts there require a BaseActivity.
     */
    private BaseActivity iContext;
    /**
     * Its listener is this helper, so every IndoorSportModel request made with it replies through
     * httpResultToMapEvent.
     */
    public HttpRequestManager mHttpService;
    /**
     * Created anew by each initDownLoad; downLoadFile and the dialog dismiss listener use the
     * current one.
     */
    private DownLoadVideo downLoadVideo;
    /**
     * Index into IndoorSportDetailActivity.downLoadList of the file being fetched. initDownLoad
     * resets it to 0, and it advances only after a file passes the size check.
     */
    private int downLoadIndex = 0;
    /**
     * Plan being loaded. preparePlanDetail sets it from the caller's bean, getHttpResultToMap
     * overwrites it with the server's plan, and the polling runnables post it as msg.obj.
     */
    private UserIndoorPlan plan;
    /**
     * Handler case to run once server data is ready. It is fixed in preparePlanDetail before the
     * request and posted unchanged by the response branches, so the original call decides between
     * preview (3) and start (4 or 5).
     */
    private int whatFlag;
    /**
     * Runs preparePlanDetail's loading work and the isDataReady polls, and is passed on to
     * addPlanUnitDetail.
     */
    private ExecutorService executorService;

    /**
     * Set when the user agrees to download without Wi-Fi and never cleared. After one agreement
     * this helper no longer prompts; a cancel leaves it false.
     */
    private boolean choosed = false;

    /**
     * Registering itself as listener routes server replies to httpResultToMapEvent and from there
     * to the handler field, which is created with this instance.
     */
    public IndoorDataHelper(int type, int startType, BaseActivity iContext, ExecutorService executorService) {
        this.iContext = iContext;
        this.executorService = executorService;
        this.type = type;
        this.startType = startType;
        mHttpService = new HttpRequestManager(iContext);
        mHttpService.setListener(this);
    }

    /**
     * 开始运动
     */
    public void startTraining(UserIndoorPlan plan) {
        // Request code 0 makes the launch after any downloads use startActivity rather than
        // startActivityForResult.
        startTraining(plan, 0, iContext);
    }

    /**
     * Reads the plan from the database and always goes through preparePlanDetail with flag 4, even
     * when planDetails already holds an entry for planId.
     */
    public void startTraining(int planId, Context context) {
        iContext = (BaseActivity) context;
        UserIndoorPlanSql sql = new UserIndoorPlanSql(DatabaseHelper.getInstance(iContext));
        UserIndoorPlan plan = sql.getItem(planId);
        preparePlanDetail(planId, 4, plan);
    }

    /**
     * cfID becomes the request code given to downLoadMissing; a positive value makes the final
     * launch use startActivityForResult on context.
     */
    public void startTraining(UserIndoorPlan plan, int cfID, Context context) {
        boolean netFlag = false;
        // A null plan is accepted only when type is 2. An empty UserIndoorPlan is then used, and
        // its default planId drives the cache lookup.
        if (plan == null) {//type==2时候
            if (type != 2) {
                // This toast goes to the previous iContext, because the passed context is assigned
                // only below.
                iContext.showToast("没有找到训练计划！");
                return;
            } else {
                plan = new UserIndoorPlan();
            }
        }
        iContext = (BaseActivity) context;
        if (planDetails.get(plan.planId) != null) {
            // 打开的是按天关联的计划,则IndoorSportDetailActivity.indoorUnitPlanDetail中保存当前天所有单元计划（List<UserIndoorUnitPlan>）
            if (planDetails.get(plan.planId) instanceof List) {
                // Day-based plan: publish the whole day list, reset to day 0 and start; a false
                // return from the start call sets netFlag.
                IndoorSportDetailActivity.indoorUnitPlanDetail = (List<UserIndoorUnitPlan>) planDetails.get(plan.planId);
                setDateNum(plan);
                if (!IndoorSportDetailActivity.startTraining(iContext, plan.planId, plan.planLable, plan, type))
                    netFlag = true;
            } else if (planDetails.get(plan.planId) instanceof UserIndoorUnitPlan) {//关联单元计划,则固定只有一个单元计划
                // Unit-based plan: the single unit becomes current and is passed to the start
                // overload that takes a unit plan.
                UserIndoorUnitPlan unitPlan = (UserIndoorUnitPlan) planDetails.get(plan.planId);
                IndoorSportDetailActivity.setCurrentIndoorUnitPlanDetail(unitPlan);
                setDateNum(plan);
                if (!IndoorSportDetailActivity.startTraining(iContext, plan.planId, plan.planLable, plan, unitPlan, type))
                    netFlag = true;
            }
            // Only a false start leads to downLoadMissing. A cached value of any other type leaves
            // netFlag false, and nothing else happens.
            if (netFlag) {
                downLoadMissing(cfID, context);
            }
        } else {
            // Cache miss: load asynchronously with flag 4. For type 1 with a plan bean,
            // preparePlanDetail turns this into 5 before the server request.
            preparePlanDetail(plan.planId, 4, plan);
        }
    }


    /**
     * 做动作预览     --关联按天计划--
     *
     * @param dateNum  天数下标
     * @param plan     计划
     * @param unitPlan 单元计划
     */
    public void startPreView(int dateNum, UserIndoorPlan plan, UserIndoorUnitPlan unitPlan) {
        // Either a day list must already be published or a unit plan passed in; otherwise only a
        // toast is shown.
        if (IndoorSportDetailActivity.indoorUnitPlanDetail == null && unitPlan == null) {
            iContext.showToast(iContext.getString(R.string.tip_no_complete_data));
            return;
        }
        List<IndoorSportMotionsBean.IndoorSportMotion> motions;
        if (unitPlan == null) {
            // An index past the end is clamped to the last day. For example, a 3-day list with
            // dateNum 5 gives index 2.
            if (dateNum > IndoorSportDetailActivity.indoorUnitPlanDetail.size() - 1) {//不超过当前计划期数范围
                dateNum = IndoorSportDetailActivity.indoorUnitPlanDetail.size() - 1;
            }
            unitPlan = IndoorSportDetailActivity.indoorUnitPlanDetail.get(dateNum);
        }
        // A unit with no motions counts as incomplete data and gets the same toast as a missing
        // plan.
        if (unitPlan != null && !DeviceUtils.isListEmpty(unitPlan.unitMontion)) {
            Intent intent = new Intent(iContext, IndoorSportEditActivity.class);
            // Fixed extras read by IndoorSportEditActivity; date_num and motions are added further
            // down, after conversion.
            intent.putExtra("editFlag", 1);
            intent.putExtra("planType", "0");
            intent.putExtra("today", true);
            // planLable 0 shows the unit name alone. Any other value prefixes the 1-based day, so
            // dateNum 2 gives 第3天 followed by the name.
            if (plan.planLable == 0) {
                intent.putExtra("title", unitPlan.unitName);
            } else {
                intent.putExtra("title", "第" + (dateNum + 1) + "天 " + unitPlan.unitName);
            }
            IndoorSportMotionsBean motionsBean = new IndoorSportMotionsBean();
            motions = new ArrayList<>();
            // Each stored unit motion is converted through IndoorSportDetailActivity.getMotion.
            // Entries it returns null for are dropped, so the editor may receive fewer motions
            // than unitMontion holds.
            for (UserIndoorUnitMotion motion : unitPlan.unitMontion) {
                IndoorSportMotionsBean.IndoorSportMotion item = IndoorSportDetailActivity.getMotion(motion, iContext);
                if (item != null) motions.add(item);
            }
            if (motions != null) {
                intent.putExtra("date_num", dateNum);
                motionsBean.setMotions(motions);
                intent.putExtra("motions", motionsBean);
                iContext.startActivity(intent);
            }
        } else {
            iContext.showToast(iContext.getString(R.string.tip_no_complete_data));
        }
    }


    /**
     * 开始预览  --关联单元计划--
     *
     * @param planId 计划Id
     */
    public void previewMotions(BaseActivity context, int planId) {
        // From here on the helper's dialogs, toasts and later callbacks use this activity.
        iContext = context;
        UserIndoorPlanSql sql = new UserIndoorPlanSql();
        final UserIndoorPlan plan = sql.getItem(planId);
        int date = 0;
        // getDateIndex also writes the index into plan.currNum.
        if (plan != null) date = getDateIndex(plan);
        if (plan != null && planDetails.get(planId) != null) {
            // 打开的是按天关联的计划,则IndoorSportDetailActivity.indoorUnitPlanDetail中保存当前天所有单元计划（List<UserIndoorUnitPlan>）
            if (planDetails.get(plan.planId) instanceof List) {
                IndoorSportDetailActivity.indoorUnitPlanDetail = (List<UserIndoorUnitPlan>) planDetails.get(plan.planId);
                startPreView(date, plan, null);
            } else if (planDetails.get(plan.planId) instanceof UserIndoorUnitPlan) {//关联单元计划,则固定只有一个单元计划
                UserIndoorUnitPlan unitPlan = (UserIndoorUnitPlan) planDetails.get(plan.planId);
                IndoorSportDetailActivity.setCurrentIndoorUnitPlanDetail(unitPlan);
                startPreView(date, plan, unitPlan);
            }
        } else {
            // On a miss the load passes bean null, so preparePlanDetail ignores any local result
            // and asks the server. Flag 3 is kept, so the handler opens the preview.
            preparePlanDetail(planId, 3, null);
        }
    }


    /**
     * 当前天数
     */
    private void setDateNum(UserIndoorPlan plan) {
        // A start always begins at day 0, both on the plan and in IndoorSportDetailActivity's
        // current-day state.
        plan.currNum = 0;
        IndoorSportDetailActivity.setDate_num(plan.currNum);
    }

    private int getDateIndex(UserIndoorPlan plan) {
        // unreadTotal is treated as a 1-based day count, so 3 gives index 2; the result is also
        // stored in plan.currNum.
        int index = AppSession.getInstance().unreadTotal - 1;// 转为从0开始的下标
        plan.currNum = index;
        return plan.currNum;
    }

    /**
     * Downloads the media that startTraining found missing. With nothing in the download list the
     * plan is reported incomplete and false is returned.
     */
    private boolean downLoadMissing(int type, Context context) {
        if (IndoorSportDetailActivity.downLoadList.size() == 0) {
            iContext.showToast(iContext.getResources().getString(R.string.plan_incomplete));
            return false;
        }
        // initDownLoad must come first: it resets downLoadIndex to 0 and creates the downLoadVideo
        // that downLoadFile calls.
        initDownLoad(type, context);
        downLoadFile(type, context);
        return true;
    }

    private void downLoadFile(final int type, final Context context) {
        // Past the last index every file has passed the size check; for example, with 4 files the
        // index is 4 here. Progress closes and IndoorTrainingActivity opens with the beans
        // prepared by IndoorSportDetailActivity.
        if (downLoadIndex >= IndoorSportDetailActivity.downLoadList.size()) {
            iContext.closeScollMessageDialog();
            iContext.showToast(iContext.getResources().getString(R.string.all_download_ok));
            Intent intent = new Intent(iContext, IndoorTrainingActivity.class);
            intent.putExtra("plan", IndoorSportDetailActivity.indoorSportTrainingBean);
            intent.putExtra("motions", IndoorSportDetailActivity.motionBean);
            // A positive type is the request code (the handler passes 103), and context must then
            // be an Activity.
            if (type > 0) {
                ((Activity) context).startActivityForResult(intent, type);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Prompts before downloading without Wi-Fi unless the user already agreed; after a
            // prompt, the current file starts only from the confirm button.
            if (!choosed && !iContext.isWifi(iContext)) {
                iContext.showBTNMessageDialog(iContext.getResources().getString(R.string.no_wifi_download), iContext.getResources().getString(R.string.button_cancel), iContext.getResources().getString(R.string.download),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes both dialogs and starts nothing, so the chain ends
                                // here.
                                iContext.closeBTNMessageDialog();
                                iContext.closeScollMessageDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Remembering consent stops the later files of this chain from
                                // prompting again.
                                choosed = true;
                                iContext.closeBTNMessageDialog();
                                downLoadVideo.download(IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileUrl,
                                        IndoorSportDetailActivity.downPath + IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileName);
                            }
                        }
                );
            } else {
                // Each file is saved as downPath plus its FileName. Completion arrives in the
                // listener built by initDownLoad, which calls back into this method for the next
                // file.
                downLoadVideo.download(IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileUrl,
                        IndoorSportDetailActivity.downPath + IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileName);
            }
        }
    }

    //初始化下载
    private void initDownLoad(final int type, final Context context) {
        // Opens the progress dialog that stays up for the whole chain; dismissing it stops the
        // active download.
        iContext.showScollMessageDialog(iContext.getResources().getString(R.string.being_download));
        downLoadIndex = 0;
        iContext.setDialogDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (downLoadVideo != null) downLoadVideo.downStop();
            }
        });
        //下载
        downLoadVideo = new DownLoadVideo(new DownLoadVideo.OnDownLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(int progress) {
            }

            @Override
            public void onSuccess(String msg) {
                // An index past the list means the list no longer matches the chain: an error is
                // reported and the index restarts at 0, with no further download.
                if (IndoorSportDetailActivity.downLoadList.size() < downLoadIndex + 1) {
                    iContext.showToast(iContext.getResources().getString(R.string.download_error));
                    downLoadIndex = 0;
                } else if (FileLog.isFileLength(IndoorSportDetailActivity.downPath
                        + IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileName, IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileSize)) {
                    // A file counts as done only when FileLog.isFileLength accepts the saved file
                    // against its FileSize; the chain then moves to the next index.
                    downLoadIndex = downLoadIndex + 1;
                    iContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Whole files done over the total, using integer division; for
                            // example, 1 of 3 shows 33 %.
                            int percent = downLoadIndex * 100
                                    / IndoorSportDetailActivity.downLoadList.size();
                            iContext.showScollMessageDialog(iContext.getResources().getString(R.string.be_being_download) + percent + " %");
                        }
                    });
                    // Calling back into downLoadFile fetches the next file or, once the index
                    // reaches the end, launches training.
                    downLoadFile(type, context);
                } else {
                    // A size mismatch ends the chain: the toast shows, the dialog closes and the
                    // downloader stops.
                    iContext.showToast(iContext.getResources().getString(R.string.download_error));
                    iContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iContext.closeScollMessageDialog();
                            if (downLoadVideo != null) downLoadVideo.downStop();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                // Any failure ends the chain the same way, with the downloader's message appended
                // to the toast.
                iContext.showToast(iContext.getResources().getString(R.string.download_error_msg) + msg);
                iContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iContext.closeScollMessageDialog();
                        downLoadVideo.downStop();
                    }
                });
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }
        });
    }


    /**
     * flag names the handler case to run once data is loaded (3 preview, 4 start). When bean is
     * null, any local database result is ignored and the server is asked.
     */
    public void preparePlanDetail(final int planId, final int flag, final UserIndoorPlan bean) {
        // MainActivity gets no loading dialog; handler case 6 stays silent there for the same
        // reason.
        if (!(iContext instanceof MainActivity)) {
            iContext.showScollMessageDialog(iContext.getString(R.string.default_loading));
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Stored before any request, so the userUnitPlan.do branch keeps the caller's plan
                // when the reply carries none.
                plan = bean;
                List<UserIndoorUnitPlan> indoorUnitPlanDetail = null;
                // Local data is read only for a positive planId, and only when type is 2 or
                // detectionNetWork returns false.
                if (planId > 0 && (type == 2 || !iContext.detectionNetWork())) {
                    UserIndoorUnitPlanSql sql = new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(iContext));
                    indoorUnitPlanDetail = sql.getList(String.valueOf(planId));
                }
                // Local hit: cache the day list and post the flag straight away, with no server
                // call and no isDataReady wait.
                if (bean != null && indoorUnitPlanDetail != null && indoorUnitPlanDetail.size() != 0) {
                    planDetails.put(planId, indoorUnitPlanDetail);
                    IndoorSportDetailActivity.indoorUnitPlanDetail = indoorUnitPlanDetail;
                    Message msg = new Message();
                    msg.what = flag;
                    msg.obj = bean;
                    handler.sendMessage(msg);
                } else {
                    // Server path: isDataReady is cleared so that the poll after the reply waits
                    // until it becomes true again.
                    whatFlag = flag;
                    IndoorSportDetailActivity.isDataReady = false;
                    if (type == 1) {
                        if (bean != null) {
                            // Flag 3 (preview) survives; otherwise a plan bean selects 5, the
                            // start with the current unit plan. The day sent is unreadTotal
                            // itself, not the 0-based index.
                            if (whatFlag != 3) whatFlag = 5;
                            IndoorSportModel.getInstance().requestOneDayPlan(mHttpService, DLApplication.userId, planId + "", AppSession.getInstance().unreadTotal + "");
                        } else {
                            // Without a bean the full plan detail is requested, and unless
                            // previewing, case 4 starts from the day list.
                            if (whatFlag != 3) whatFlag = 4;
                            IndoorSportModel.getInstance().requestIndoorPlanDetail(mHttpService, DLApplication.userId, "0", planId + "", 1);
                        }
                    } else {
                        // Other types fetch the warm-up and relax setup, sending the version saved
                        // from an earlier runningSetUp reply, or an empty string if none was
                        // saved.
                        IndoorSportModel.getInstance().requestRunIndoorPlanDetail(mHttpService, DLApplication.userId, (String) PrefsHelper.getPref(iContext, "login", "version", ""));
                    }
                }
            }
        });
    }

    /**
     * Successful replies are parsed by request path; every failure becomes handler case 6.
     */
    @Override
    public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
        if (success) {
            getHttpResultToMap(result, requestPath);
        } else {
            httpRequestError(result, requestPath);
        }
    }

    protected void httpRequestError(String result, String cbApi) {
        handler.sendEmptyMessage(6);
    }

    protected void getHttpResultToMap(String result, String cbApi) {
        // Per-plan detail needs a non-empty unit list. A reply without a plan gives case 10;
        // otherwise the list is cached, the plan saved with planTag 1, the motion info passed on,
        // and whatFlag posted after the poll.
        if (cbApi.equals("/sport/indoor/getIndoorPlanDetail.do")) {
            ResponseBean bean = MapUtils.parseJson(result, ResponseBean.class);
            if (bean != null && bean.indoorUnitPlanDetail != null && bean.indoorUnitPlanDetail.size() > 0) {
                IndoorSportDetailActivity.indoorUnitPlanDetail = bean.indoorUnitPlanDetail;
                this.plan = bean.plan;
                if (plan == null) {
                    handler.sendEmptyMessage(10);
                } else {
                    planDetails.put(plan.planId, IndoorSportDetailActivity.indoorUnitPlanDetail);
                    plan.planTag = 1;
                    UserIndoorPlanSql sqlPlan = new UserIndoorPlanSql(DatabaseHelper.getInstance(iContext));
                    sqlPlan.add(plan);
                    // Reads the first unit's planId, which the size check above guarantees exists.
                    IndoorSportDetailActivity.addPlanUnitDetail(bean.montionInfos, bean.indoorUnitPlanDetail.get(0).planId, iContext, executorService);
                    // Checks every 200 ms on the executor until
                    // IndoorSportDetailActivity.isDataReady is true, then posts whatFlag with plan
                    // to the handler's thread. An interrupt only prints its trace, and the loop
                    // goes on.
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            while (!IndoorSportDetailActivity.isDataReady) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            Message msg = new Message();
                            msg.what = whatFlag;
                            msg.obj = plan;
                            handler.sendMessage(msg);
                        }
                    });
                }
            } else {
                handler.sendEmptyMessage(6);
            }
        } else if (cbApi.equals("/sport/indoor/userUnitPlan.do")) {
            // Single-unit reply: the first unit becomes current and is cached alone under
            // plan.planId, so a later startTraining takes the UserIndoorUnitPlan branch.
            ResponseBean bean = MapUtils.parseJson(result, ResponseBean.class);
            if (bean != null && bean.indoorUnitPlanDetail != null && bean.indoorUnitPlanDetail.size() > 0) {
                IndoorSportDetailActivity.indoorUnitPlanDetail = bean.indoorUnitPlanDetail;
                if (IndoorSportDetailActivity.indoorUnitPlanDetail == null || IndoorSportDetailActivity.indoorUnitPlanDetail.size() == 0) {
                    handler.sendEmptyMessage(6);
                    return;
                }
                IndoorSportDetailActivity.setCurrentIndoorUnitPlanDetail(IndoorSportDetailActivity.indoorUnitPlanDetail.get(0));
                // Without a plan in the reply, plan keeps the bean given to preparePlanDetail, and
                // that bean's planId keys the cache.
                if (bean.plan != null) {
                    UserIndoorPlanSql sqlPlan = new UserIndoorPlanSql(DatabaseHelper.getInstance(iContext));
                    plan = bean.plan;
                    plan.planTag = 1;
                    sqlPlan.add(plan);
                }
                planDetails.put(plan.planId, IndoorSportDetailActivity.getCurrentIndoorUnitPlanDetail());
                IndoorSportDetailActivity.addPlanUnitDetail(bean.montionInfos, bean.indoorUnitPlanDetail.get(0).planId, iContext, executorService);
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        while (!IndoorSportDetailActivity.isDataReady) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        Message msg = new Message();
                        msg.what = whatFlag;
                        msg.obj = plan;
                        handler.sendMessage(msg);
                    }
                });
            } else {
                handler.sendEmptyMessage(6);
            }
        } else if (cbApi.equals("/sport/indoor/runningSetUp.do")) {
            RunResponseBean bean = MapUtils.parseJson(result, RunResponseBean.class);
            if (bean != null && bean.warmUp != null && bean.relax != null && bean.warmUp.plan != null && bean.relax.plan != null) {
                PrefsHelper.putPref(iContext, "login", "version", bean.version);
                PrefsHelper.putPref(iContext, "login", "warmPlanId", bean.warmUp.plan.planId);
                PrefsHelper.putPref(iContext, "login", "relaxPlanId", bean.relax.plan.planId);
                // startType 0 only stores both plans and their details and posts no handler
                // message. Both unit lists' first elements are read, so neither may be empty. 1
                // starts the warm-up plan and 2 the relax plan through the usual poll.
                if (startType == 0) {
                    UserIndoorPlanSql sqlPlan = new UserIndoorPlanSql(DatabaseHelper.getInstance(iContext));
                    bean.warmUp.plan.planTag = 1;
                    sqlPlan.add(bean.warmUp.plan);
                    IndoorSportDetailActivity.addPlanUnitDetail(bean.warmUp.indoorUnitPlanDetail, bean.warmUp.montionInfos, bean.warmUp.indoorUnitPlanDetail.get(0).planId, iContext, executorService);
                    sqlPlan = new UserIndoorPlanSql(DatabaseHelper.getInstance(iContext));
                    bean.relax.plan.planTag = 1;
                    sqlPlan.add(bean.relax.plan);
                    IndoorSportDetailActivity.addPlanUnitDetail(bean.relax.indoorUnitPlanDetail, bean.relax.montionInfos, bean.relax.indoorUnitPlanDetail.get(0).planId, iContext, executorService);
                } else {
                    if (startType == 1) {
                        IndoorSportDetailActivity.indoorUnitPlanDetail = bean.warmUp.indoorUnitPlanDetail;
                        plan = bean.warmUp.plan;
                        if (plan == null) {
                            handler.sendEmptyMessage(10);
                            return;
                        }
                        IndoorSportDetailActivity.setDate_num(plan.currNum);
                        UserIndoorPlanSql sqlPlan = new UserIndoorPlanSql(DatabaseHelper.getInstance(iContext));
                        plan.planTag = 1;
                        sqlPlan.add(plan);
                        IndoorSportDetailActivity.addPlanUnitDetail(bean.warmUp.montionInfos, bean.warmUp.indoorUnitPlanDetail.get(0).planId, iContext, executorService);
                    } else if (startType == 2) {
                        IndoorSportDetailActivity.indoorUnitPlanDetail = bean.relax.indoorUnitPlanDetail;
                        plan = bean.relax.plan;
                        if (plan == null) {
                            handler.sendEmptyMessage(10);
                            return;
                        }
                        IndoorSportDetailActivity.setDate_num(plan.currNum);
                        UserIndoorPlanSql sqlPlan = new UserIndoorPlanSql(DatabaseHelper.getInstance(iContext));
                        plan.planTag = 1;
                        sqlPlan.add(plan);
                        IndoorSportDetailActivity.addPlanUnitDetail(bean.relax.montionInfos, bean.relax.indoorUnitPlanDetail.get(0).planId, iContext, executorService);
                    }
                    // Same isDataReady poll as the other branches, posting whatFlag with the
                    // chosen plan.
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            while (!IndoorSportDetailActivity.isDataReady) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            Message msg = new Message();
                            msg.what = whatFlag;
                            msg.obj = plan;
                            handler.sendMessage(msg);
                        }
                    });
                }
            } else {
                handler.sendEmptyMessage(6);
            }
        }
    }


    /**
     * Created with this instance on the constructing thread's Looper, so results from executor
     * threads are handled there. Cases 6, 10 and 11 close progress with an error toast, 3 opens
     * the preview, and 4 and 5 start training.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    // No dialog was opened in MainActivity, so the error stays silent there.
                    if (!(iContext instanceof MainActivity)) {
                        iContext.closeScollMessageDialog();
                        iContext.showToast(iContext.getString(R.string.error_no_data));
                    }
                    break;
                case 10:
                    iContext.closeScollMessageDialog();
                    iContext.showToast(iContext.getString(R.string.no_result));
                    break;
                case 11:
                    iContext.closeScollMessageDialog();
                    iContext.showToast(iContext.getString(R.string.error_other));
                    break;
                case 3:
                    UserIndoorPlan plan = (UserIndoorPlan) msg.obj;
                    // With no day list the current unit plan is previewed; otherwise startPreView
                    // picks the day from unreadTotal.
                    if (IndoorSportDetailActivity.indoorUnitPlanDetail == null) {
                        startPreView(getDateIndex(plan), plan, IndoorSportDetailActivity.getCurrentIndoorUnitPlanDetail());
                    } else {
                        startPreView(getDateIndex(plan), plan, null);
                    }
                    iContext.closeScollMessageDialog();
                    break;
                case 4:
                    plan = (UserIndoorPlan) msg.obj;
                    setDateNum(plan);
                    // A false start leads to downloads with request code 103. If the download list
                    // is empty the plan is reported incomplete and the loading dialog closes here;
                    // otherwise the download dialog takes over.
                    if (!IndoorSportDetailActivity.startTraining(iContext, plan.planId, plan.planLable, plan, type)) {
                        if (!downLoadMissing(103, iContext))
                            iContext.closeScollMessageDialog();
                    } else {
                        iContext.closeScollMessageDialog();
                    }
                    break;
                case 5:
                    plan = (UserIndoorPlan) msg.obj;
                    setDateNum(plan);
                    // Same as case 4, but the start is made with the current unit plan.
                    if (!IndoorSportDetailActivity.startTraining(iContext, plan.planId, plan.planLable, plan, IndoorSportDetailActivity.getCurrentIndoorUnitPlanDetail(), type)) {
                        if (!downLoadMissing(103, iContext))
                            iContext.closeScollMessageDialog();
                    } else {
                        iContext.closeScollMessageDialog();
                    }
                    break;
            }
        }
    };

    /**
     * 暖身操与休闲训练计划结果
     */
    public static class RunResponseBean {
        public String reqResult;
        /**
         * Saved to prefs and sent back with the next runningSetUp request.
         */
        public String version;
        public String replace;
        /**
         * Warm-up bundle, used when startType is 0 or 1.
         */
        public RunPlan warmUp;
        /**
         * Relax bundle, used when startType is 0 or 2.
         */
        public RunPlan relax;
    }

    /**
     * One plan with its motion library entries and unit plans. Both lists go to addPlanUnitDetail,
     * and the first unit's planId is read, so indoorUnitPlanDetail must not be empty.
     */
    public static class RunPlan {
        public UserIndoorPlan plan; // 主计划
        public List<SysMotionLibrary> montionInfos; // 相关动作说明和视频信息
        public List<UserIndoorUnitPlan> indoorUnitPlanDetail; // 单元计划

    }

    /**
     * 训练计划结果
     */
    public static class ResponseBean {
        /**
         * Reply shape shared by getIndoorPlanDetail.do and userUnitPlan.do; the code above reads
         * only plan, montionInfos and indoorUnitPlanDetail.
         */
        public String reqResult;
        public String version;

        public UserIndoorPlan plan; // 主计划
        public List<SysMotionLibrary> montionInfos; // 相关动作说明和视频信息
        public List<UserIndoorUnitPlan> indoorUnitPlanDetail; // 单元计划

        public String replace;
        public RunPlan warmUp;
        public RunPlan relax;
    }
}
