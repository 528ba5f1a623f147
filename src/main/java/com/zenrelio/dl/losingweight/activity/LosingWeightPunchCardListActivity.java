/*
 * Shows the weight-loss group's punch cards in a pull-to-refresh list with two tabs: the group's
 * newest cards and the current user's own cards. It also starts new card posts. init fills the
 * list from locally cached cards first, then requests page 0 of the group list. Network replies
 * reach httpResultToMapEvent, which caches the user's cards through saveData and posts codes to
 * handler, and handler merges pages into cards on the UI thread via displayList. The chosen tab
 * (reqType), the per-tab offsets and last-page flags, and the inrequest guard are shared by the
 * scroll, refresh and reply paths. Posting runs from the new-post button to the type chooser, then
 * camera or album, then the edit screen as request 100, then a reload of the current tab; today's
 * hasCard flags block a second breakfast, lunch or supper card.
 */
package com.zenrelio.dl.losingweight.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.community.imagepicker.PhotoSelectorActivity;
import com.zenrelio.dl.community.imagepicker.model.PhotoModel;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.MiddleTitleView;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.losingweight.adpater.LosingWeightCardListAdapter;
import com.zenrelio.dl.losingweight.bean.PunchCardBean;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PhotoCapture;
import com.zenrelio.dl.util.DataDao;
import com.zenrelio.dl.util.StringUtils;
import com.umeng.comm.core.constants.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 签卡列表
 *
 */
public class LosingWeightPunchCardListActivity extends NetWorkActivity implements View.OnClickListener {

    /**
     * Shared path of the camera output file; onClick hands it to the camera and onCorpImage turns
     * it back into imageUri.
     */
    public static String tmp_img_path = AppConstants.AppSettings.IMAGE_PATH + "temp.jpg";
    /**
     * Floating post button states: NORMAL is only the start value, so the first executeAnimation
     * call in either direction runs; SHOW and DISMISS are set only when an animation ends.
     */
    private static final int STATUS_NORMAL = 1;
    private static final int STATUS_SHOW = 2;
    private static final int STATUS_DISMISS = 3;
    private LosingWeightCardListAdapter adapter;
    private PullToRefreshListView pulllistview;
    /**
     * Row offset of the next page for each tab, moved in steps of 10 to match the page size passed
     * to the loaders; an offset of 0 means the next result replaces the list.
     */
    private int pageStart1 = 0;//最新
    private int pageStart2 = 0;//我的
    private String today;
    /**
     * Set when a reply holds fewer than 10 cards, so later scroll-to-end events stop asking the
     * server for that tab.
     */
    private boolean isLast1;
    private boolean isLast2;
    /**
     * True from a scroll-to-end load until handler processes its next message, so repeated
     * last-item events do not stack requests.
     */
    private boolean inrequest;
    private String imageUri;
    private int forumType;
    private MiddleTitleView titleView;
    /**
     * Touch slop in pixels; finger moves smaller than this between two move events don't toggle
     * the post button.
     */
    private int mSlop;
    private PhotoCapture mTakePhotoUtil;
    private boolean scrollToTop;
    private ImageView punch_card_new_post_btn;
    private transient boolean isExecutingAnim = false;
    private transient int currentStatus = STATUS_NORMAL;
    private int mLastScrollY = 0;
    /**
     * Paths returned by the image picker; only the first is used.
     */
    private ArrayList<String> selectedList = new ArrayList<>();
    private int reqType = 1;//1 群内打卡(最新) 2 我的打卡
    private PunchCardBean.ResultBean resultBean;
    /**
     * cards is the list the adapter shows; cards1 and cards2 gather the pages of the group tab and
     * the my tab, so either tab's data can be copied back into cards.
     */
    private List<PunchCardBean.CardResult> cards = new ArrayList<>();
    private List<PunchCardBean.CardResult> cards1 = new ArrayList<>();
    private List<PunchCardBean.CardResult> cards2 = new ArrayList<>();
    private View select_forumtype;
    private View select_type;

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punch_card_list_activity);
        // initView must run before init, since init and displayList use the views and listeners
        // found there.
        initView();
        init();
    }

    private void initView() {
        fillView();
    }

    private void fillView() {
        punch_card_new_post_btn = (ImageView) findViewById(R.id.punch_card_new_post_btn);
        pulllistview = (PullToRefreshListView) findViewById(R.id.list_account);
        this.findViewById(R.id.btn_header_left).setOnClickListener(this);
        pulllistview.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty, null));
        initPullToRefresh();
        select_type = findViewById(R.id.select_type);
        titleView = (MiddleTitleView) findViewById(R.id.title);

        select_forumtype = findViewById(R.id.select_forumtype);

        select_forumtype.setOnClickListener(this);
        select_type.setOnClickListener(this);
        this.findViewById(R.id.btn_album).setOnClickListener(this);
        this.findViewById(R.id.btn_camera).setOnClickListener(this);
        punch_card_new_post_btn.setOnClickListener(this);
        mTakePhotoUtil = new PhotoCapture(this);
        mSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // All type buttons share clickForamType, which maps each one to a forumType from 0 to 4.
        this.findViewById(R.id.type_sport).setOnClickListener(clickForamType);
        this.findViewById(R.id.type_breackfast).setOnClickListener(clickForamType);
        this.findViewById(R.id.type_lunch).setOnClickListener(clickForamType);
        this.findViewById(R.id.type_supper).setOnClickListener(clickForamType);
        this.findViewById(R.id.type_extra).setOnClickListener(clickForamType);
        // These overlays are shown by readTodayCards and setMarkView for meal types already
        // punched today.
        disable_sport = findViewById(R.id.disable_sport);
        disable_breakfast = findViewById(R.id.disable_breackfast);
        disable_lunch = findViewById(R.id.disable_lunch);
        disable_super = findViewById(R.id.disable_supper);
        disable_extra = findViewById(R.id.disable_extra);
        // The left title button switches to the group tab: it shows the post button and reloads
        // page 0.
        titleView.setOnTitleLeftClickListener(new MiddleTitleView.OnTitleLeftClickListener() {
            @Override
            public void OnClick(View v) {
                executeAnimation(true);
                firstReadGroupCard();
                reqType = 1;
                // scrollToTop makes the next displayList jump to the top once.
                scrollToTop = true;
            }
        });
        titleView.setOnTitleRightClickListener(new MiddleTitleView.OnTitleRightClickListener() {
            @Override
            public void OnClick(View v) {
                executeAnimation(true);
                firstReadMyCard();
                reqType = 2;
                scrollToTop = true;
                // Setting firstTag false lets userList replies be displayed from now on; before
                // this they are only cached.
                firstTag = false;
            }
        });

        // Reaching the last row loads the next page of the current tab unless a request is still
        // pending; handler clears inrequest on any message.
        pulllistview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!inrequest) {
                    inrequest = true;
                    if (reqType == 1) {
                        requestData();
                    } else {
                        requestMyCardData();
                    }
                }

            }
        });
        // Pull-down reloads the current tab from page 0; pull-up does nothing.
        pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (reqType == 1)
                    firstReadGroupCard();
                else
                    firstReadMyCard();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Returning false lets the list keep handling the touch for scrolling while the gesture
        // decides whether to show or hide the post button.
        pulllistview.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkWhetherExecuteAnimation(event);
                return false;
            }
        });
    }

    /**
     * 执行动画
     */
    private void executeAnimation(boolean isShow) {

        // Skip when fewer than 2 cards are shown, an animation is already running, or the button
        // is already in the requested state.
        if (cards.size() < 2 || isExecutingAnim || (isShow && currentStatus == STATUS_SHOW) || (!isShow && currentStatus == STATUS_DISMISS)) {
            return;
        }
        isExecutingAnim = true;
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) punch_card_new_post_btn.getLayoutParams());
        float targetY;
        // y is the button's own height plus its bottom margin; for example, bottomMargin 20 and
        // height 60 give 80 pixels.
        int y = layoutParams.bottomMargin + punch_card_new_post_btn.getHeight();
        Animation translateAnimation;
        if (isShow) {
            targetY = y;
            // Show slides the button from y pixels down back to its laid-out place; hide, with
            // targetY = -y, slides it from its place to y pixels down, so both use the same
            // 80-pixel path in the example.
            translateAnimation = new TranslateAnimation(0, 0, targetY, 0);
        } else {
            targetY = -y;
            translateAnimation = new TranslateAnimation(0, 0, 0, -targetY);
        }
        translateAnimation.setDuration(300);
        // setFillAfter keeps the button at its end position after the 300 ms run, since a view
        // animation doesn't move the view's layout.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The state and clickability change only here, so a hidden button cannot be tapped
                // and calls made during the run are ignored.
                isExecutingAnim = false;
                if (isShow) {
                    currentStatus = STATUS_SHOW;
                } else {
                    currentStatus = STATUS_DISMISS;
                }
                punch_card_new_post_btn.setClickable(isShow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        punch_card_new_post_btn.startAnimation(translateAnimation);
    }

    /**
     * 用户拖动时，判断是否执行动画，如果为true，则执行
     *
     * @param ev
     */
    private void checkWhetherExecuteAnimation(MotionEvent ev) {
        // Each move event is compared only with the previous one, not with the down position.
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastScrollY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved up. With mSlop 8, moving from 300 to
                // 290 gives 10 and hides the button, while moving from 300 to 305 gives -5 and is
                // ignored.
                int deltaY = mLastScrollY - y;
                mLastScrollY = y;
                if (Math.abs(deltaY) < mSlop) {
                    break;
                }
                if (deltaY > 0) {
                    executeAnimation(false);
                } else {
                    executeAnimation(true);
                }
                break;
        }
    }

    /**
     * Exceptions from setSelection are swallowed so a failed jump never stops displayList.
     */
    private void scrollTop() {
        try {
            pulllistview.getRefreshableView().setSelection(0);
        } catch (Exception e) {
        }
    }

    /**
     * Resets the group tab to page 0 and clears its last-page flag before asking for the first 10
     * cards; the reply comes back tagged groupList.do.
     */
    private void firstReadGroupCard() {
        showScollMessageDialog("");
        pageStart1 = 0;
        isLast1 = false;
        LosingWeightManager.getInstance().loadGroupList(mHttpService, DLApplication.userId, LosingWeightManager.getInstance().infoBean.groupInfo.groupId, pageStart1, 10);

    }

    /**
     * Resets the my tab to page 0 and clears its last-page flag before asking for the first 10
     * cards; the reply comes back tagged userList.do.
     */
    private void firstReadMyCard() {
        showScollMessageDialog("");
        pageStart2 = 0;
        isLast2 = false;
        LosingWeightManager.getInstance().loadUserList(mHttpService, DLApplication.userId, LosingWeightManager.getInstance().infoBean.groupInfo.groupId, pageStart2, 10);

    }

    /**
     * True until the user opens the my tab; while true, userList replies are cached and update
     * today's marks but are not shown.
     */
    private boolean firstTag = true;

    private void init() {
        // Without a group there is nothing to load, so the screen shows a toast and closes.
        if (LosingWeightManager.getInstance().infoBean == null || LosingWeightManager.getInstance().infoBean.groupInfo == null) {
            showToast("暂未划分减肥班");
            finish();
            return;
        }
        // today is taken once here, so the "today" checks stay on the date the screen was opened.
        today = DateUtils2.getCurrentDate();
        showScollMessageDialog("");
        // Page 0 of the group list is requested before the cache is read; its reply replaces the
        // cached cards when handler receives code 3.
        LosingWeightManager.getInstance().loadGroupList(mHttpService, DLApplication.userId, LosingWeightManager.getInstance().infoBean.groupInfo.groupId, pageStart1, 10);

        // Cached cards of this group, newest first, are turned back into CardResult objects, with
        // actions and attachments fetched by forumId, so the list has content before the network
        // answers.
        List<PunchCardBean.UserForumCard> cardTemps = DataDao.getInstance().listByColumnAndClause("groupId", LosingWeightManager.getInstance().infoBean.groupInfo.groupId, "order by gmtCreate desc", PunchCardBean.UserForumCard.class);
        if (!cardTemps.isEmpty()) {
            // cards is replaced here, before displayList creates the adapter with it; later code
            // only clears and refills this list.
            cards = new ArrayList<>();
            PunchCardBean.CardResult result;
            for (PunchCardBean.UserForumCard card : cardTemps) {
                result = new PunchCardBean.CardResult();
                result.forumType = card.forumType;
                result.forumId = card.forumId;
                result.description = card.description;
                result.discussNum = card.discussNum;
                result.giveDownNum = card.giveDownNum;
                result.giveUpNum = card.giveUpNum;
                result.gmtCreate = card.gmtCreate;
                result.groupId = card.groupId;
                result.userId = card.userId;
                result.headUrl = card.headUrl;
                result.nickName = card.nickName;
                result.forumActions = DataDao.getInstance().listByColumn("forumId", String.valueOf(card.forumId), PunchCardBean.UserForumCardAction.class);
                result.attachments = DataDao.getInstance().listByColumn("forumId", String.valueOf(card.forumId), PunchCardBean.UserForumCardAttach.class);

                cards.add(result);
            }
        }
        // A null result adds nothing; this call only creates the adapter over the cached cards.
        displayList(null, 1);
        // When online, the user's own cards are fetched and cached by saveData; when offline,
        // today's flags come from the stored mark only.
        if (mHttpService.isNetworkAvailable()) {
            firstReadMyCard();
        } else {
            readTodayCards(0);
        }
    }

    //刷新
    private void requestData() {
        // When the group tab has no more pages, no request is sent; if reqType is 2, the stored
        // group pages replace the shown list instead.
        if (isLast1) {
            if (reqType == 2) {
                cards.clear();
                cards.addAll(cards1);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        showScollMessageDialog("");
        // The offset moves forward before the request, for example from 0 to 10 for the second
        // page, so displayList appends rather than clears.
        pageStart1 += 10;
        LosingWeightManager.getInstance().loadGroupList(mHttpService, DLApplication.userId, LosingWeightManager.getInstance().infoBean.groupInfo.groupId, pageStart1, 10);
    }

    private void requestMyCardData() {
        if (isLast2) {
            if (reqType == 1) {
                cards.clear();
                cards.addAll(cards2);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        showScollMessageDialog("");
        // Unlike the group tab, pageStart2 is not advanced here but in handler after the page is
        // shown, so displayList and saveData still see 0 for the first page.
        LosingWeightManager.getInstance().loadUserList(mHttpService, DLApplication.userId, LosingWeightManager.getInstance().infoBean.groupInfo.groupId, pageStart2, 10);

    }

    public void cropImageUri(Uri uri) {
        // The crop box keeps a ratio of screen width to w and outputs that size; for example, a
        // 1080-wide screen with w = 900 gives a 1080 by 900 image, written back to the same uri.
        int w = dip2px(300);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("output", uri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", DLApplication.screenWidth);
        intent.putExtra("aspectY", w);
        intent.putExtra("outputX", DLApplication.screenWidth);
        intent.putExtra("outputY", w);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        // If no app handles the crop action, the exception is caught and a toast is shown.
        try {
            // Request 123 is the same code the camera uses, so a finished crop also goes through
            // onTakedPhoto.
            startActivityForResult(intent, 123);
        } catch (Exception e) {
            showToast("系统未找到裁剪图片处理");
        }

    }

    private void displayList(PunchCardBean.ResultBean result, int tag) {
        // tag 1 is the group tab and tag 2 the my tab. On a first page (offset 0), both the shown
        // list and that tab's store are cleared before the new cards are appended to both.
        if (tag == 1) {
            if (result != null && result.forums != null) {
                if (pageStart1 == 0) {
                    cards.clear();
                    cards1.clear();
                }
                cards1.addAll(result.forums);
                cards.addAll(result.forums);
            }
            // The adapter is created once over cards; later updates only notify it of changes.
            if (adapter == null)
                initAdapter();
            else
                adapter.notifyDataSetChanged();

        } else {
            if (result != null && result.forums != null) {
                if (pageStart2 == 0) {
                    cards.clear();
                    cards2.clear();
                }
                cards2.addAll(result.forums);
                cards.addAll(result.forums);
            }
            if (adapter == null)
                initAdapter();
            else
                adapter.notifyDataSetChanged();
        }
        if (scrollToTop) {
            scrollToTop = false;
            scrollTop();
        }

    }

    private void initAdapter() {
        adapter = new LosingWeightCardListAdapter(this, cards);
        pulllistview.setAdapter(adapter);
    }

    @Override
    public void httpResultToMapEvent(boolean isRequestSucess,
                                     String results, String statusCode,int eventType) {

        // Every failure is routed to code 4, which shows a toast and reloads today's flags from
        // the stored mark.
        if (!isRequestSucess) {
            handler.sendEmptyMessage(4);
            return;
        }

        // statusCode carries the called API path, so the two list replies are told apart by name.
        if (statusCode.contains("userList.do")) {
            PunchCardBean.ResultBean result = MapUtils.parseJson(results, PunchCardBean.ResultBean.class);
            // A reqResult of "0" means success; any other value is handled as a failure.
            if (result.reqResult.equals("0")) {
                if (result.forums != null) {
                    // The user's cards are cached whenever present, but shown only once the my tab
                    // has been opened (firstTag false).
                    saveData(result);
                    if (!firstTag) {
                        resultBean = result;
                        handler.obtainMessage(5, result).sendToTarget();
                    }
                } else if (!firstTag) {
                    handler.sendEmptyMessage(0);
                }
                // A page with fewer than 10 cards, or none, is the last one; for example, 7 cards
                // set isLast2.
                if (result.forums == null || result.forums.size() < 10) {
                    isLast2 = true;
                }
            } else
                handler.sendEmptyMessage(4);
        } else if (statusCode.contains("groupList.do")) {
            // The parsed reply is kept in the resultBean field and posted as code 3 for the UI
            // thread.
            resultBean = MapUtils.parseJson(results, PunchCardBean.ResultBean.class);
            if (resultBean.reqResult.equals("0")) {
                if (resultBean.forums != null) {
                    handler.obtainMessage(3, resultBean).sendToTarget();
                } else {
                    // Code 0 matches no case in handler, so it only closes the dialog and ends the
                    // refresh.
                    handler.sendEmptyMessage(0);
                }
                if (resultBean.forums == null || resultBean.forums.size() < 10) {
                    isLast1 = true;
                }
            } else
                handler.sendEmptyMessage(4);
        }
    }

    private void saveData(PunchCardBean.ResultBean result) {
        try {
            // All writes run in one transaction; if any step throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back the whole page.
            DatabaseHelper.getDatabase().beginTransaction();
            // The first page of my cards wipes the three cache tables, so the cache holds only the
            // latest fetched run of the user's cards.
            if (pageStart2 == 0) {
                DataDao.getInstance().deleteAll(PunchCardBean.UserForumCard.class);
                DataDao.getInstance().deleteAll(PunchCardBean.UserForumCardAttach.class);
                DataDao.getInstance().deleteAll(PunchCardBean.UserForumCardAction.class);
            }
            for (PunchCardBean.CardResult card : result.forums) {
                // Each card is stored with its forumId as id, recordTime copied from gmtCreate,
                // and the current user's id, which lets init and readTodayCards find it again.
                card.recordTime = card.gmtCreate;
                card.userId = Long.valueOf(DLApplication.userId);
                card.setId((int) card.forumId);
                DataDao.getInstance().upsertAs(card, 1, PunchCardBean.UserForumCard.class);
                if (card.attachments != null && card.attachments.size() > 0) {
                    for (PunchCardBean.UserForumCardAttach attach : card.attachments) {
                        // Attachments and actions get the card's forumId so init can load them
                        // back with listByColumn.
                        attach.forumId = card.forumId;
                        DataDao.getInstance().save(attach);
                    }
                }
                if (card.forumActions != null && card.forumActions.size() > 0) {
                    for (PunchCardBean.UserForumCardAction action : card.forumActions) {
                        action.forumId = card.forumId;
                        DataDao.getInstance().save(action);
                    }
                }
            }
            DatabaseHelper.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                DatabaseHelper.getDatabase().endTransaction();
            } catch (Exception e) {
            }
        }

        // readTodayCards touches views, so it is posted to the UI thread after the cache is
        // written.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                readTodayCards(1);
            }
        });


    }

    /**
     * Created on the main thread while the activity is built, so its messages run on the UI
     * thread; replies use it to reach the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every code first closes the progress dialog, ends the pull refresh and frees
            // inrequest; codes 0 and 2 do nothing more.
            closeScollMessageDialog();
            pulllistview.onRefreshComplete();
            inrequest = false;
            switch (msg.what) {
                case 3://最新
                    displayList((PunchCardBean.ResultBean) msg.obj, 1);
                    break;
                case 4:
                    showToast("读取打卡失败");
                    readTodayCards(0);
                    break;
                case 5:
                    displayList((PunchCardBean.ResultBean) msg.obj, 2);
                    // Advanced only after displayList, so a first page is still seen as offset 0
                    // and clears the list.
                    pageStart2 += 10;
                    break;
            }
        }
    };

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // The authentDatum path maps to code 2; any path ending in List.do, which covers both the
        // group and user lists, maps to the failure code 4.
        if (cbApi.equals(String.format("/%s/userAccount/authentDatum.do", DLApplication.userId))) {
            handler.sendEmptyMessage(2);
        } else if (cbApi.endsWith("List.do")) {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_left:
                finish();
                break;
            case R.id.select_type:
                // Tapping the source chooser hides it; the type chooser below hides itself the
                // same way.
                select_type.setVisibility(View.GONE);
                break;
            case R.id.punch_card_new_post_btn:
                // The post button opens the type chooser; choosing a type then opens the source
                // chooser.
                select_forumtype.setVisibility(View.VISIBLE);
                break;
            case R.id.select_forumtype:
                select_forumtype.setVisibility(View.GONE);
                break;
            case R.id.btn_camera:
                // The camera writes to the shared temp file, and imageUri records it for
                // onTakedPhoto when request 123 returns.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(new File(tmp_img_path));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 123);
                imageUri = uri.toString();
                select_type.setVisibility(View.GONE);
                break;
            case R.id.btn_album:
                select_type.setVisibility(View.GONE);
                // imageUri is cleared here; onPickedImages sets it from the picked image.
                imageUri = "";
                jumpToPickImagesPage();
                break;
        }
    }

    private View.OnClickListener clickForamType = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Types are 0 sport, 1 breakfast, 2 lunch, 3 supper and 4 extra, the same values
            // readTodayCards reads. Breakfast, lunch and supper return early when already punched
            // today, which leaves the chooser open; sport and extra can be chosen any number of
            // times.
            switch (v.getId()) {
                case R.id.type_breackfast:
                    if (hasCard1) return;
                    forumType = 1;
                    break;
                case R.id.type_lunch:
                    if (hasCard2) return;
                    forumType = 2;
                    break;
                case R.id.type_supper:
                    if (hasCard3) return;
                    forumType = 3;
                    break;
                case R.id.type_extra:
                    forumType = 4;
                    break;
                case R.id.type_sport:
                    forumType = 0;
                    break;
                default:
                    break;
            }
            // Any other id reaches here with forumType unchanged.
            select_forumtype.setVisibility(View.GONE);
            select_type.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the type chooser, then the source chooser, and only then falls to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (select_forumtype.getVisibility() == View.VISIBLE) {
                select_forumtype.setVisibility(View.GONE);
                return true;
            }

            if (select_type.getVisibility() == View.VISIBLE) {
                select_type.setVisibility(View.GONE);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到选择图片界面
     */
    public void jumpToPickImagesPage() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        // key_max 1 limits the picker to one image, which matches onPickedImages using only the
        // first path.
        intent.putExtra("key_max", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, Constants.PICK_IMAGE_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each helper checks the request code itself; results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            onCorpImage(requestCode);
            onRefresh(requestCode, resultCode);
            // 选择图片
            onPickedImages(requestCode, data);
            // 拍照
            onTakedPhoto(requestCode);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onRefresh(int requestCode, int resultCode) {
        // Request 100 is the edit screen returning after a post. The current tab's paging is
        // reset, its title button click is replayed, and today's flags are re-read from the stored
        // mark.
        if (requestCode == 100) {
            if (reqType == 2) {
                isLast2 = false;
                pageStart2 = 0;
                titleView.rightButtonClick();
            } else {
                isLast1 = false;
                pageStart1 = 0;
                titleView.leftButtonClick();
            }
            readTodayCards(0);
        }
    }

    private void onCorpImage(int requestCode) {
        if (requestCode == 101) {
            // Request 101 points imageUri at the shared temp file.
            imageUri = Uri.fromFile(new File(tmp_img_path)).toString();
        }
    }

    private void onPickedImages(int requestCode, Intent data) {
        // Only the first picked path is used, as a file uri, to open the edit screen with the
        // chosen forumType.
        if (requestCode == Constants.PICK_IMAGE_REQ_CODE && data != null && data.getExtras() != null) {
            selectedList.clear();
            selectedList.addAll(parsePickedImageList(data));
            if (selectedList.size() > 0) {
                imageUri = "file://" + selectedList.get(0);
                if (StringUtils.isNotEmpty(imageUri)) {
                    Intent intent = new Intent(this, LosingWeightPunchCardEditActivity.class);
                    intent.putExtra("imageUri", imageUri);
                    intent.putExtra("forumType", forumType);
                    startActivityForResult(intent, 100);
                }
            }
        }
    }

    private void onTakedPhoto(int requestCode) {
        // Camera and crop results both arrive as 123; the edit screen opens only if imageUri was
        // set, and its result returns as 100.
        if (requestCode == 123) {
            if (StringUtils.isNotEmpty(imageUri)) {
                Intent intent = new Intent(this, LosingWeightPunchCardEditActivity.class);
                intent.putExtra("imageUri", imageUri);
                intent.putExtra("forumType", forumType);
                startActivityForResult(intent, 100);

            }
        }
    }

    public List<String> parsePickedImageList(Intent data) {
        List<String> result = new ArrayList<>();
        // The picker returns a serializable list of PhotoModel under FEED_IMAGES; only each
        // original path is kept.
        List<PhotoModel> photoModelList = (List<PhotoModel>) data.getExtras().getSerializable(Constants.FEED_IMAGES);
        for (PhotoModel photoModel : photoModelList) {
            result.add(photoModel.getOriginalPath());
        }
        return result;
    }

    //今天有没有打卡
    private boolean hasCard0, hasCard1, hasCard2, hasCard3, hasCard4;
    private View disable_sport, disable_breakfast, disable_lunch, disable_super, disable_extra;

    /**
     * Today's cached cards of the current user, as read by readTodayCards with a non-zero
     * argument.
     */
    private List<PunchCardBean.UserForumCard> mycards;

    /**
     * An x of 0 only applies the stored mark for today; any other value rebuilds the mark from
     * today's cached cards and writes it back.
     */
    private void readTodayCards(int x) {


        // The stored mark is the row whose recordTime equals today.
        PunchCardBean.UserForumMark mark = (PunchCardBean.UserForumMark) DataDao.getInstance().queryByColumn("recordTime", today, PunchCardBean.UserForumMark.class);
        if (x == 0) {
            setMarkView(mark);
        } else {
            // The bounds are string values, so this assumes gmtCreate uses the same date format as
            // today followed by a time.
            mycards = DataDao.getInstance().listBetween("userId", DLApplication.userId, "gmtCreate", today + " 00:00:00", today + " 23:59:59", PunchCardBean.UserForumCard.class);

            // With no cached card for today, the stored mark is the only source.
            if (mycards == null || mycards.size() == 0) {
                setMarkView(mark);
                return;
            }
            // isFirst records that no row exists for today, so a new one must be saved instead of
            // updated.
            boolean isFirst = false;
            if (mark == null) {
                mark = new PunchCardBean.UserForumMark();
                isFirst = true;
            }

            // values holds only the tags found set, so an update raises those tags to 1 without
            // clearing the others.
            ContentValues values = new ContentValues();
            for (PunchCardBean.UserForumCard card : mycards) {
                // Breakfast, lunch and supper also show their disable overlay; sport and extra
                // only set the flag.
                if (card.forumType == 0) {
                    hasCard0 = true;
                    mark.sportTag = 1;
                    values.put("sportTag", 1);
                } else if (card.forumType == 1) {
                    hasCard1 = true;
                    disable_breakfast.setVisibility(View.VISIBLE);
                    mark.breakfastTag = 1;
                    values.put("breakfastTag", 1);
                } else if (card.forumType == 2) {
                    hasCard2 = true;
                    disable_lunch.setVisibility(View.VISIBLE);
                    mark.lunchTag = 1;
                    values.put("lunchTag", 1);
                } else if (card.forumType == 3) {
                    hasCard3 = true;
                    disable_super.setVisibility(View.VISIBLE);
                    mark.supperTag = 1;
                    values.put("supperTag", 1);
                } else if (card.forumType == 4) {
                    hasCard4 = true;
                    mark.extraTag = 1;
                    values.put("extraTag", 1);
                }
            }
            setMarkView(mark);
            if (isFirst) {
                mark.recordTime = today;
                // Old marks are deleted before the new one is saved, so only today's row remains.
                DataDao.getInstance().deleteAll(PunchCardBean.UserForumMark.class);
                DataDao.getInstance().save(mark);
            } else {
                // An existing row is updated by id with just the columns in values.
                DataDao.getInstance().updateByClassId(mark.getId(), values, PunchCardBean.UserForumMark.class);
            }
        }

    }

    private void setMarkView(PunchCardBean.UserForumMark mark) {
        // A null mark changes nothing. Each tag equal to 1 sets its flag, and the three meal tags
        // also show their overlay.
        if (mark != null) {
            if (mark.sportTag == 1) hasCard0 = true;
            if (mark.breakfastTag == 1) {
                hasCard1 = true;
                disable_breakfast.setVisibility(View.VISIBLE);
            }
            if (mark.lunchTag == 1) {
                hasCard2 = true;
                disable_lunch.setVisibility(View.VISIBLE);
            }
            if (mark.supperTag == 1) {
                hasCard3 = true;
                disable_super.setVisibility(View.VISIBLE);
            }
            if (mark.extraTag == 1) hasCard4 = true;
        }
    }

    private void initPullToRefresh() {
        // Only the pull-down (start) labels are set, and the library's loading image is removed.
        ILoadingLayout startLabels = pulllistview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getResources().getString(R.string.pull_down));
        startLabels.setRefreshingLabel(getResources().getString(R.string.pull_refresh));
        startLabels.setReleaseLabel(getResources().getString(R.string.pull_downrefresh));
        startLabels.setLoadingDrawable(null);
    }
}
