/*
 * Gathers the app's fixed values in one place: text keys, action strings, server paths and web
 * addresses, file and folder names, option lists, format and regex patterns, and int arrays, most
 * of them grouped into nested classes by topic. All members are static, so callers read them as
 * AppConstants.NAME or AppConstants.Group.NAME; the one method,
 * ActivityTypes.getActivityTypeNames, builds a fresh map on each call. Relative paths are appended
 * to a host field in ApiEndpoints, and those with %s are format templates. Final fields set from
 * literals are compile-time constants copied into callers, while the seven non-final fields are
 * read at run time.
 */
package com.zenrelio.dl.config;

import java.util.HashMap;
import java.util.Map;

/**
 * No instance is needed for anything here. The action strings all begin with the package name,
 * which keeps them apart from action names used by other apps, while the key strings are bare
 * words with no such prefix.
 */
public class AppConstants {

    // 常用Key
    public static final String RESTORE_LAST_POINT_KEY = "RESTORE_HD_LAST_POINT";
    /**
     * Keys are matched as exact text, case included: RESTORE_LAST_POINT_KEY above is all capitals
     * while this run of keys is lower case, so a value can only be read back through the same
     * constant or an identical string.
     */
    public static final String PEISU_TIME_KEY = "peisu_time";
    public static final String RESULT_TIME_KEY = "result_time";
    public static final String TODAY_PS_KEY = "today_ps";
    public static final String USER_ID_KEY = "user_id";
    public static final String FRIEND_ID_KEY = "friend_id";
    public static final String RUNNING_ID_KEY = "running_id";
    public static final String USER_NAME_KEY = "user_name";
    public static final String START_SEND_KEY = "start_send";
    /**
     * Holds the same text as PAUSE_FLAG_KEY further down, so both names address one entry;
     * changing the value of only one would make code using different names stop seeing each
     * other's data.
     */
    public static final String PAUSE_KEY = "pause";
    /**
     * The stored text is spelled differently from the field name, so anything that writes this key
     * as a literal string instead of through the constant must use the value exactly as shown.
     */
    public static final String INIT_LOC_SENT_KEY = "init_loc_sended";
    /**
     * Written in camel case, unlike its neighbours; because keys are case-sensitive, "stepcount"
     * would be a different entry.
     */
    public static final String STEP_COUNT_KEY = "stepCount";
    public static final String OBJECT_KEY = "object";
    public static final String EMMSG_KEY = "emmsg";

    // 广播 Action / 常量
    public static final String LOCATION_CHANGE_ACTION = "com.zenrelio.dl.LOCATION_CHANGE";
    /**
     * Differs from LOCATION_CHANGE_ACTION above only by the RAW_ segment; an Android intent filter
     * matches actions by exact string, so a receiver registered for one of the two never gets
     * broadcasts sent with the other.
     */
    public static final String RAW_LOCATION_CHANGE_ACTION = "com.zenrelio.dl.RAW_LOCATION_CHANGE";
    public static final String LOCATION_WAKEUP_ACTION = "com.zenrelio.dl.LOCATION_WAKEUP";
    public static final String SCREEN_CHANGE_ACTION = "com.zenrelio.dl.SCREEN_CHANGE";
    public static final String LOW_MEMORY_ACTION = "com.zenrelio.dl.LOW_MEMORY";
    /**
     * These three lower-case actions are separate strings from the upper-case LOCATION_CHANGE and
     * RAW_LOCATION_CHANGE ones above; similar wording does not make them match, and each must be
     * registered on its own.
     */
    public static final String LOCATION_ACTION = "com.zenrelio.dl.location";
    public static final String ADJUST_LOCATION_ACTION = "com.zenrelio.dl.adjustlocation";
    public static final String RAW_LOCATION_ACTION = "com.zenrelio.dl.rawlocation";
    public static final String SPORT_STOP_ACTION = "com.zenrelio.dl.SPORT_STOP";
    public static final String RECOVER_ACTION = "com.zenrelio.dl.recover";
    public static final String WAKEUP_SCREEN_ACTION = "com.zenrelio.dl.wakeup_screen";
    public static final String LOCATION_FILTER_ACTION = "com.zenrelio.dl.LOCATION_FILTER";
    public static final int MAX_RETRY_COUNT = 10;

    /**
     * Kept as a String, not a number, so code that needs arithmetic must parse it first:
     * Integer.parseInt(TIMEOUT_VALUE) yields 2000.
     */
    public static final String TIMEOUT_VALUE = "2000";
    /**
     * Three separate action strings; an intent filter listing several actions matches any of them,
     * so a receiver wanting progress, success and failure must add all three.
     */
    public static final String DOWNLOAD_PROGRESS_ACTION = "com.zenrelio.dl.DOWNLOAD_PROGRESS";
    public static final String DOWNLOAD_SUCCESS_ACTION = "com.zenrelio.dl.DOWNLOAD_SUCCESS";
    public static final String DOWNLOAD_FAIL_ACTION = "com.zenrelio.dl.DOWNLOAD_FAIL";
    /**
     * Folded at compile time: 3 * 60 * 1000 = 180,000, far below the int limit of 2,147,483,647,
     * so the product cannot overflow.
     */
    public static final int THREE_MINUTES_MS = 3 * 60 * 1000;
    /**
     * A compile-time constant true; a branch guarded by it is settled when the calling class
     * compiles, so flipping the value takes effect only after those callers are rebuilt.
     */
    public static final boolean ENABLED_FLAG = true;
    public static final String SAVE_USER_KEY = "save_dluser";
    public static final String SAVE_USER_ITEM_KEY = "save_dluseritem";
    public static final String RET_KEY = "ret";
    public static final String LOCATION_KEY = "location";
    public static final String SERVICE_COUNT_DIS_KEY = "service_count_dis";
    public static final String SERVICE_COUNT_CAL_KEY = "service_count_cal";
    public static final String SERVICE_AVG_SPEED_KEY = "service_average_speed";
    public static final String SERVICE_MSG_ACTION = "com.zenrelio.dl.SERVICE_MSG";
    public static final String MESSAGE_KEY = "message";
    public static final String SEND_YP_DATA_ACTION = "com.zenrelio.dl.SEND_YP_DATA";
    public static final String START_KEY = "start";
    /**
     * PB_STATUS_CHANGE_ACTION, PB_RESTORE_COMPLETE_ACTION, PB_SET_WAKEUP_ACTION and
     * PB_GAME_STATUS_ACTION are four distinct actions; a receiver registered for one receives none
     * of the others.
     */
    public static final String PB_STATUS_CHANGE_ACTION = "com.zenrelio.dl.PB_STATUS_CHANGE";
    /**
     * Same text as PAUSE_KEY, so the two constants are interchangeable at run time.
     */
    public static final String PAUSE_FLAG_KEY = "pause";
    public static final String YUEPAO_BUSY_KEY = "yuepao_busy";
    public static final String PB_RESTORE_COMPLETE_ACTION = "com.zenrelio.dl.PB_RESTORE_COMPLETE";
    public static final String PB_SET_WAKEUP_ACTION = "com.zenrelio.dl.PB_SET_WAKEUP";
    public static final String PB_GAME_STATUS_ACTION = "com.zenrelio.dl.PB_GAME_STATUS_CHANGE";
    public static final String SCORE_ACTION = "com.zenrelio.dl.SCORE";
    public static final String NUM_KEY = "num";
    /**
     * Same text as TYPE_KEY_2 below; either name reads and writes the same entry.
     */
    public static final String TYPE_KEY = "type";
    public static final String RUN_ID_KEY = "runId";
    /**
     * Bare file names with no directory part; the caller chooses the folder, so the same name used
     * in two folders means two separate files.
     */
    public static final String RAW_POINTS_FILE = "my_raw_points.txt";
    public static final String FRIEND_ADJUST_FILE = "friend_adjust_points.txt";
    /**
     * Shares its text with YUEPAO_STATUS_KEY further down, so anything named through either
     * constant is the same thing.
     */
    public static final String YUEPAO_STATUS_FILE_KEY = "yuepao_status";
    public static final String CACHE_DATA_KEY = "cache_data";

    public static final String CACHE_WEATHER_KEY = "cache_weather";
    public static final String CHAT_MESSAGE_ACTION = "com.zenrelio.dl.CHAT_MESSAGE";
    /**
     * Identical in value to TYPE_KEY; TYPE_KEY.equals(TYPE_KEY_2) is true.
     */
    public static final String TYPE_KEY_2 = "type";

    public static final String ROUTE_SERVICE_DATA_KEY = "route_service_data";
    /**
     * RESTORE_FILE_KEY and RESTORE_FILE_HD_KEY are distinct texts, and RESTORE_LAST_POINT_KEY at
     * the top is a third, upper-case one; data written under one of them is not visible through
     * the others.
     */
    public static final String RESTORE_FILE_KEY = "restore_file";
    public static final String RESTORE_FILE_HD_KEY = "restore_file_hd";
    /**
     * START_TIME_KEY, SPORT_DURATION_KEY and SPORT_PAUSE_DURATION_KEY are separate entries;
     * nothing here fixes a unit for the values stored under them.
     */
    public static final String START_TIME_KEY = "start_time";
    public static final String SPORT_DURATION_KEY = "sport_duration";
    public static final String SPORT_PAUSE_DURATION_KEY = "sport_pause_duration";
    public static final String RUNNING_KEY = "running";
    public static final String ACTION_TYPE_KEY = "action_type";
    public static final String OFFICIAL_SIGN_ID_KEY = "officialSignId";
    /**
     * SIMULATE_LAT_KEY and SIMULATE_LNG_KEY differ from LAT_KEY and LNG_KEY below, so simulated
     * and plain coordinates are kept under separate names.
     */
    public static final String SIMULATE_LAT_KEY = "simulate_lat";
    public static final String SIMULATE_LNG_KEY = "simulate_lng";
    /**
     * Same text as YUEPAO_STATUS_FILE_KEY above.
     */
    public static final String YUEPAO_STATUS_KEY = "yuepao_status";
    public static final String SHOW_PROTECT_DIALOG_KEY = "show_protect_dialog";
    public static final String YUEPAO_MSG_KEY = "yuepao_msg";
    /**
     * PROTECT_COUNT_KEY, SHOW_PROTECT_COUNT_KEY and SHOW_PROTECT_DIALOG_KEY are three different
     * keys; one does not stand in for another.
     */
    public static final String PROTECT_COUNT_KEY = "protect_count";
    public static final String LAST_GPS_LOCATION_TIME_KEY = "last_gps_location_time";
    public static final String SHOW_PROTECT_COUNT_KEY = "show_protect_count";
    public static final String FILTER_INIT_KEY = "filter_init";
    public static final String LAT_KEY = "lat";
    public static final String LNG_KEY = "lng";
    public static final String START_SIMULATE_KEY = "start_simulate";
    /**
     * These three keys are upper case with underscores, unlike the lower-case keys above, and must
     * be read back with the same case.
     */
    public static final String WAKEUP_INTERVAL_KEY = "WAKEUP_INTERVAL";
    public static final String SPORT_PAUSE_TIME_KEY = "SPORT_PAUSE_TIME";
    public static final String SPORT_KEEP_FRONT_KEY = "SPORT_KEEP_FRONT";

    /**
     * An inner class, not a static nested one, but its fields are static compile-time constants,
     * so they are read as AppConstants.WeiboConfig.APP_KEY with no enclosing instance. SCOPE is a
     * single comma-separated string of eight permission names with no spaces, joined from literals
     * at compile time; every piece but the last ends in a comma, so dropping one would glue two
     * names into a single unknown scope. In OAuth 2.0 the redirect address sent with a request
     * must match the one registered for the app key.
     */
    public class WeiboConfig {

        // 新浪微博开发平台上应用的APP Key
        public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

        // 回调页
        public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

        // 授权范围
        public static final String SCOPE =
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,"
                        + "statuses_to_me_read,follow_app_official_microblog,"
                        + "invitation_write";
    }

    /**
     * Two groups of ints: five sizes from 195 down to 43, then five width-times-height products
     * folded at compile time, listed from largest area to smallest.
     */
    public static class ResolutionConstants {
        public static final int SIZE_195 = 195;
        public static final int SIZE_130 = 130;
        public static final int SIZE_87 = 87;
        public static final int SIZE_58 = 58;
        public static final int SIZE_43 = 43;

        /**
         * 1920 * 1080 = 2,073,600; every product here stays far below the int limit, so none
         * overflows.
         */
        public static final int PIXELS_1920X1080 = 1920 * 1080;
        /**
         * 1080 * 720 = 777,600.
         */
        public static final int PIXELS_1080X720 = 1080 * 720;
        /**
         * 800 * 480 = 384,000.
         */
        public static final int PIXELS_800X480 = 800 * 480;
        /**
         * 480 * 320 = 153,600.
         */
        public static final int PIXELS_480X320 = 480 * 320;
        /**
         * 320 * 240 = 76,800, the smallest area in the list.
         */
        public static final int PIXELS_320X240 = 320 * 240;
    }

    public static class ContactKeys {
        public static final String CONTACT = "contact";
    }

    /**
     * Its three values equal the first three in ContactPrefKeys below, so
     * FriendListKeys.ITEM_GROUPS.equals(ContactPrefKeys.ITEM_GROUPS) is true and either class can
     * name the same entries.
     */
    public static class FriendListKeys {
        public static final String ITEM_NEW_FRIENDS = "item_new_friends";
        public static final String ITEM_GROUPS = "item_groups";
        public static final String IS_VOICE_CALL = "is_voice_call";
    }

    /**
     * An inner class whose static compile-time constants are still read without an enclosing
     * instance; it adds IS_VIDEO_CALL and ACCOUNT_REMOVED to the three keys it shares with
     * FriendListKeys.
     */
    public class ContactPrefKeys {

        public static final String ITEM_NEW_FRIENDS = "item_new_friends";
        public static final String ITEM_GROUPS = "item_groups";
        public static final String IS_VOICE_CALL = "is_voice_call";
        public static final String IS_VIDEO_CALL = "is_video_call";
        public static final String ACCOUNT_REMOVED = "account_removed";
    }

    /**
     * Copies raw resource ids from the generated R class so callers can reach them under one class
     * name; each value is assigned by the resource build and may change when resources are added
     * or removed, so it must not be persisted across app versions.
     */
    public class TipResourceIds {
        public static final int PLEASE_TURN_ON_BLUETOOTH = com.zenrelio.dl.R.raw.please_turn_on_bluetooth;
        public static final int BLUETOOTH_CAN_NOT_OPEN = com.zenrelio.dl.R.raw.bluetooth_can_not_open;
        public static final int PLEASE_WAIT_A_MOMENT = com.zenrelio.dl.R.raw.please_wait_a_moment;
        public static final int ARE_READY_TO = com.zenrelio.dl.R.raw.are_ready_to;
        public static final int NOT_RECEIVED_DATA = com.zenrelio.dl.R.raw.and_have_not_received_the_data;
        public static final int WEIGHT_IS = com.zenrelio.dl.R.raw.weight_is;
        public static final int TIP_BARE_FEET = com.zenrelio.dl.R.raw.tip_bare_feet;
        public static final int TIP_DIET = com.zenrelio.dl.R.raw.tip_diet;
        public static final int TIP_GLUTTONY = com.zenrelio.dl.R.raw.tip_gluttony;
        public static final int TIP_EMPTY_STOMACH = com.zenrelio.dl.R.raw.tip_empty_stomach;
    }

    // 常量类 - 状态码
    public static class StatusCodes {
        /**
         * Two-character strings compared as text: "00".equals("0") is false and an int 0 never
         * equals either, so values must be checked with equals against these exact strings.
         */
        public static final String OK = "00";
        public static final String ERROR = "01";
    }

    // 常量类 - URL和路径
    public static class ApiEndpoints {

        // 用户相关API
        public static final String APP_LOGIN_PATH = "/login/appLogin.do";
        /**
         * Paths in this class are relative: they start with a slash and are appended to a host
         * field, e.g. API_HOST + APP_LOGIN_PATH. A path holding %s is a format template filled in
         * order, so String.format(MISS_PATH, "7") gives "/user/miss/7.do"; the /%s/userAccount/
         * paths below take one argument as their first segment.
         */
        public static final String MISS_PATH = "/user/miss/%s.do";

        //获取结算信息
        public static final String SETTLEMENTS_PATH = "/%s/userAccount/settlements.do";

        //绑定号码
        public static final String PHONE_BIND_PATH = "/%s/userAccount/phoneBind.do";

        //获取账单信息
        public static final String ACCOUNT_DETAIL_PATH = "/%s/userAccount/detail.do";

        //提现
        public static final String CASH_OUT_PATH = "/%s/userAccount/cashOut.do";

        //流水记录
        public static final String BILL_LIST_PATH = "/%s/userAccount/billList.do";

        //提现-认证资料
        public static final String AUTHENT_DATUM_PATH = "/%s/userAccount/authentDatum.do";

        //获取认证资料信息
        public static final String AUTHENT_DETAIL_PATH = "/%s/userAccount/authentDetail.do";

        // 注册相关
        public static final String REGISTER_PATH = "/appUserReg/register.do";
        public static final String USER_CHECK_PATH = "/appUserReg/userCheck.do";

        // 版本相关
        public static final String VERSION_INFO_PATH = "/ver/info.do";

        // 设置相关
        public static final String FEEDBACK_PATH = "/setting/feedback.do";
        /**
         * Same text as ABOUT_PATH_2 further down; both name one endpoint.
         */
        public static final String ABOUT_PATH = "/setting/about.do";

        // 服务器地址
        public static String API_HOST = "https://app.fitapp.example";
        /**
         * API_HOST and the three hosts here are non-final statics, so their current value is read
         * each time a URL is built and any code may reassign them, for example to point requests
         * at API_TEST_HOST. A URL assembled earlier keeps the host it was built with. API_HOST,
         * API_HOST_ALT and API_HOST_ALT_2 start out with the same text; only API_TEST_HOST
         * differs.
         */
        public static String API_TEST_HOST = "https://apptest.fitapp.example";
        public static String API_HOST_ALT = "https://app.fitapp.example";
        public static String API_HOST_ALT_2 = "https://app.fitapp.example";


        public static final String EMPTY_PATH = "";


        // 帮助页面基础路径
        public static final String HELP_BASE_URL =
                "https://www.fitapp.example/app_jianfei/help/";


        /**
         * HELP_BASE_URL above is this base followed by help/; both end with a slash, so a page
         * name is appended directly without adding another.
         */
        public static final String APP_JIANFEI_BASE_URL =
                "https://www.fitapp.example/app_jianfei/";


        /**
         * Not final, like the host fields, so it is read when used and can be reassigned. It has
         * no trailing slash, so a path starting with a slash joins it with exactly one separator.
         * APP_BASE_URL near the end of the class holds the same text as a final constant, which
         * reassigning this field does not change.
         */
        public static String DLWEB_BASE_URL = "https://www.fitapp.example/dlweb";

        // 分享 Indoor 页面路径
        public static final String SHARE_INDOOR_PAGE_PATH =
                "/share/indoor/%s.html";

        public static final String BACK_PASSWORD_PATH = "/user/backPassword.do";
        public static final String RESET_PASSWORD_PATH = "/user/resetPassword.do";
        public static final String PWD_CHANGE_PATH = "/user/pwdChange.do";
        public static final String HEAD_UPLOAD_PATH = "/user/headUpload.do";
        /**
         * Same text as HEAD_UPLOAD_PATH, so both reach one endpoint.
         */
        public static final String HEAD_UPLOAD_PATH_2 = "/user/headUpload.do";
        public static final String INFO_UPDATE_PATH = "/user/infoUpdate.do";
        public static final String USER_INFO_PATH = "/user/info.do";

        /**
         * Already a full URL on another service, so it is used as is rather than appended to one
         * of the host fields.
         */
        public static final String WEATHER_URL = "https://api.map.baidu.com/telematics/v3/weather";

        // 健康相关
        public static final String HEAL_CURVE_PATH = "/health/healCurve.do";
        public static final String HEALTH_UPDATE_PATH = "/health/healthUpdate.do";
        /**
         * Same text as UPLOAD_WEEK_RECORD_PATH_2 further down.
         */
        public static final String UPLOAD_WEEK_RECORD_PATH = "/health/uploadWeekRecord.do";
        public static final String HEALTH_INFO_PATH = "/health/info.do";

        // 运动类型列表路径
        public static final String SYS_SPORT_LIST_PATH =
                "/userSport/SysSportList.do";

        // 更新个人运动
        public static final String UPDATE_USER_SPORT_PATH =
                "/userSport/UpdateUserSport.do";

        /**
         * Same text as UPDATE_USER_SPORT_PATH; UPDATE_USER_INTER_SPORT_PATH below is a different
         * endpoint despite the similar name.
         */
        public static final String UPDATE_USER_SPORT_PATH_2 =
                "/userSport/UpdateUserSport.do";

        public static final String UPDATE_USER_INTER_SPORT_PATH = "/userSport/UpdateUserInterSport.do";

        public static final String SYS_ROAD_DETAIL_PATH = "/SportRun/sysRoadDetail.do";

        public static final String UPLOAD_GPS_INFO_PATH = "/userGps/UploadGpsInfo.do";

        public static final String USER_OPERATE_PATH = "/setting/userOperate.do";

        public static final String WISDOM_WORD_PATH = "/setting/wisdomword.do";

        public static final String USER_SPORT_LIST_PATH =
                "/userSport/UserSportList.do";

        public static final String TODAY_SPORT_PLAN_PATH =
                "/sport/plan/getTodaySportPlan.do";

        public static final String SPORT_RUN_B_PATH =
                "/SportRun/SportRunB.do";

        public static final String APP_TRY_PATH =
                "/login/appTry.do";

        public static final String GROUP_LIST_PATH =
                "/group/GroupList.do";

        // 用户关系 / 日历相关
        public static final String USER_PRAISE_PATH =
                "/userRelation/getUserPraise.do";
        /**
         * USER_PRAISE_PATH above and this one use the get-prefixed endpoints; USER_PRAISE_PATH_2
         * and USER_CHALLENGE_PATH_2 later in the class are different paths without that prefix, so
         * the _2 names are not aliases of these.
         */
        public static final String USER_CHALLENGE_PATH =
                "/userRelation/getUserChallenge.do";

        public static final String MONTH_CALENDAR_PATH =
                "/cal/monthCalendarSports.do";
        public static final String DAY_CALENDAR_PATH =
                "/cal/dayCalendarSports.do";

        // SportRun B / E 相关
        public static final String SPORT_RUN_E_PATH = "/SportRun/SportRunE.do";
        public static final String RUN_ROAD_UPLOAD_PATH = "/SportRun/runRoadUpload.do";


        // 记录上传 / 查询相关
        public static final String SPORT_RECORD_GET_PATH =
                "/userSportRecord/sportRecordGet.do";
        public static final String RECORD_ALL_PATH =
                "/record/all2.do";
        public static final String RECORD_DETAIL_PATH =
                "/record/detail.do";
        public static final String YP_DETAIL_PATH =
                "/record/ypDetail.do";
        public static final String RUN_ROAD_DOWN_PATH =
                "/SportRun/runRoadDown.do";


        // 比赛明细
        public static final String MATCH_DETAIL_PATH =
                "/Match/MatchDetailInfo.do";

        // 健康上传相关
        public static final String HEAL_CURVE_ADD_PATH =
                "/health/healCurveAdd.do";
        public static final String AIM_TZ_PATH =
                "/health/aimTz.do";

        public static final String PLAN_INFO_ADD_PATH =
                "/sport/plan/infoAdd.do";
        public static final String PLAN_ITEMS_ALL_PATH =
                "/sport/plan/planItemsAllGet.do";

        // 关于
        public static final String ABOUT_PATH_2 =
                "/setting/about.do";



        // 好友列表路径
        public static final String FRIEND_LIST_PATH =
                "/userRelation/friendList.do";


        public static final String FRIEND_INFO_PATH =
                "/userRelation/friendInfo.do";

        public static final String ADD_FRIEND_PATH =
                "/userRelation/addFriend.do";

        public static final String FRIEND_NAME_PATH =
                "/userRelation/friendName.do";

        public static final String FRIEND_QUERY_PATH =
                "/userRelation/friendQuery.do";

        public static final String FRIEND_QUERY_ALL_PATH =
                "/userRelation/friendQueryAll.do";

        public static final String GET_GPS_INFO_PATH =
                "/userGps/GetGpsInfo.do";

        public static final String USER_FRIEND_LIST_PATH =
                "/userRelation/userFriendList.do";

        public static final String DEL_FRIEND_PATH =
                "/userRelation/delFriend.do";

        public static final String RECOMMEND_PLAN_GET_PATH =
                "/sport/plan/recommendPlanGet.do";

        public static final String RECOMMEND_PLAN_DETAIL_PATH =
                "/sport/plan/getRecommendPlanDetail.do";

        public static final String RECOMMEND_PLAN_CHOICE_PATH =
                "/sport/plan/recommendPlanChoice.do";

        public static final String PLAN_UPDATE_PATH =
                "/sport/plan/planUpdate.do";
        public static final String ALL_USER_CLASS_PATH =
                "/kecheng/allUserClassGet.do";

        public static final String USER_CLASS_DEL_PATH =
                "/kecheng/userClassDel.do";

        public static final String RECOM_CLASS_GET_PATH =
                "/kecheng/recomClassGet.do";

        public static final String ADD_USER_CLASS_PATH =
                "/kecheng/add2UserClass.do";
        public static final String INTER_SPORT_LIST_PATH = "/userSport/InterSportList.do";

        /**
         * Same text as APPROVAL_PATH_2 below; ORG_GROUP_APPROVAL_PATH later is a different
         * endpoint under /orgGroup.
         */
        public static final String APPROVAL_PATH = "/group/approval.do";
        public static final String JOIN_APPLY_PATH = "/group/joinApply.do";
        public static final String GROUP_USER_LIST_PATH = "/group/GroupUserList.do";
        public static final String DEL_MEMBER_PATH = "/group/delMember.do";

        public static final String MODE_MANAGER_PATH = "/group/ModeManager.do";

        public static final String ACTIVE_INVITATION_PATH = "/group/activeInvitation.do";

        public static final String APPROVAL_PATH_2 = "/group/approval.do";


        public static final String PASSIVE_JOIN_PATH = "/group/passiveJoin.do";

        public static final String ACTION_LIST_PATH = "/activity/ActionList.do";

        public static final String SIGN_ACTION_PATH = "/activity/SignAction.do";

        public static final String ACTION_RECORD_PATH = "/activity/actionRecord.do";

        public static final String USER_CURRENT_ACTION_PATH = "/activity/getUserCurrentAction.do";
        public static final String ACTIVITY_ADD_PATH = "/activity/add.do";
        public static final String ACTIVITY_PREVIEW_PATH = "/activity/preview.do";
        /**
         * Same text as ACTION_DETAIL_PATH_2.
         */
        public static final String ACTION_DETAIL_PATH = "/activity/ActionDetail.do";
        public static final String GROUP_UPDATE_PATH = "/group/update.do";
        // 群组退出
        public static final String GROUP_EXIT_PATH = "/group/exit.do";
        public static final String ACTION_DETAIL_PATH_2 = "/activity/ActionDetail.do";
        public static final String FIND_ACTIVITY_PATH = "/activity/findActivity.do";

        public static final String USER_ACTION_RECORD_PATH = "/activity/getUserActionRecord1.do";
        public static final String JOIN_ACTION_PATH = "/activity/JoinAction.do";
        public static final String QUIT_ACTION_PATH = "/activity/QuitAction.do";
        public static final String FIND_ACTIVITY_SIGN_PATH = "/activity/findActivitySign.do";
        /**
         * ACTION_FINAL_SCORE_PATH and ACTION_FINAL_SCORE_PATH_2 hold identical text.
         */
        public static final String ACTION_FINAL_SCORE_PATH = "/activity/getActionFinallyScore1.do";
        public static final String ACTION_FINAL_SCORE_PATH_2 = "/activity/getActionFinallyScore1.do";
        public static final String MATCH_SCORE_PATH = "/Match/MatchScore.do";
        /**
         * MATCH_INFO_PATH and MATCH_RECORD_INFO_PATH each have a _2 twin below holding the same
         * text.
         */
        public static final String MATCH_INFO_PATH = "/Match/MatchInfo.do";
        public static final String CHARTS_PATH = "/sport/getCharts.do";
        public static final String MATCH_RECORD_INFO_PATH = "/Match/MatchRecordInfo.do";

        public static final String INDEX_USER_SPORT_PATH = "/index/userSport.do";
        public static final String MATCH_INFO_PATH_2 = "/Match/MatchInfo.do";
        public static final String MATCH_SIGN_PATH = "/Match/MatchSign.do";
        public static final String MATCH_OUT_PATH = "/Match/MatchOut.do";
        public static final String MATCH_RECORD_INFO_PATH_2 = "/Match/MatchRecordInfo.do";
        public static final String RUN_DATE_A_PATH = "/SportRun/runDateA.do";
        public static final String RUN_DATE_CANCEL_PATH = "/SportRun/runDateCancel.do";
        public static final String RUN_DATE_END_PATH = "/SportRun/runDateEnd.do";
        public static final String HEALTH_DEL_PATH = "/health/del.do";
        public static final String DATE_RUN_LIST_PATH = "/Match/getDateRunList.do";

        public static final String TYPE_CHANGE_PATH = "/appUserReg/typeChange.do";

        public static final String RUN_DATE_START_PATH = "/SportRun/runDateStart.do";

        public static final String EXCEPTION_CLAUSE_PATH = "/setting/execeptionClause.do";
        public static final String VOICE_PATH = "/setting/voice.do";
        public static final String VOICES_PATH = "/setting/voices.do";
        public static final String PLAN_CANCEL_PATH = "/sport/plan/planCancle.do";
        public static final String DEVICE_ALL_PATH = "/device/all.do";
        public static final String GROUP_CREATE_PATH = "/group/create.do";
        public static final String GROUP_DETAIL_PATH = "/group/GroupDetailInfo.do";

        public static final String NEAR_GROUP_PATH = "/group/NearGroup.do";
        public static final String QUERY_GROUP_PATH = "/group/QueryGroup.do";

        public static final String GROUP_PIC_UPLOAD_PATH = "/group/groupPicUpload.do";
        /**
         * Absolute URLs such as this one are used without a host prefix; this one ends with a
         * slash, ready for a page name.
         */
        public static final String FAQ_BASE_URL = "https://www.fitapp.example/appcms/changjianwenti/";
        public static final String FESTIVAL_PATH = "/setting/festival.do";
        /**
         * Lives on its own host, separate from API_HOST, so reassigning the host fields does not
         * move it.
         */
        public static final String LOG_UPLOAD_URL = "https://logs.fitapp.example/logs/android";
        public static final String UPLOAD_DAY_RECORD_PATH = "/health/uploadDayRecord.do";
        public static final String UPLOAD_WEEK_RECORD_PATH_2 = "/health/uploadWeekRecord.do";
        public static final String USER_CHECK_DAY_LIST_PATH = "/health/UserCheckDayList.do";
        public static final String USER_CHECK_WEEK_LIST_PATH = "/health/UserCheckWeekList.do";
        public static final String USER_CHECK_DAY_DEL_PATH = "/health/UserCheckDayDel.do";
        public static final String USER_CHECK_WEEK_DEL_PATH = "/health/UserCheckWeekDel.do";
        public static final String SHOP_INFO_PATH = "/health/getShopInfo.do";
        public static final String SHARE_DOC_PATH = "/share/run/shareDoc.do";
        /**
         * These share prefixes end in a slash and carry no .do suffix, so the caller appends the
         * remaining segment after them.
         */
        public static final String SHARE_RUN_V1_PATH = "/share/run/v1/";
        public static final String SHARE_RUN_V2_PATH = "/share/run/v2/";
        public static final String SHARE_INDOOR_RECORD_PATH = "/share/indoor/uRecord/";
        public static final String SHARE_ACTIVITY_V1_PATH = "/share/activity/v1/";
        public static final String SHARE_ACTIVITY_V2_PATH = "/share/activity/v2/";
        public static final String SHARE_HEALTH_DAY_PATH = "/share/health/day/";
        public static final String SHARE_HEALTH_WEEK_PATH = "/share/health/week/";
        /**
         * INVITE_FRIEND_PATH, INVITE_FRIEND_PATH_2 and INVITE_FRIEND_PATH_3 at the end of the
         * class hold the same text, but only the third is non-final and can change at run time.
         */
        public static final String INVITE_FRIEND_PATH = "/invite/friend/";
        public static final String INVITE_FRIEND_PATH_2 = "/invite/friend/";
        public static final String LIVE_SWITCH_PATH = "/SportRun/liveSwitch.do";
        public static final String LIVE_DATA_PATH = "/SportRun/liveData.do";
        public static final String BEST_ALL_GET_PATH = "/SportRun/bestAllget.do";
        public static final String BEST_ALL_SET_PATH = "/SportRun/bestAllset.do";
        public static final String FEEL_UPLOAD_PATH = "/SportRun/feelUpload.do";
        public static final String UPLOAD_JIFEN_PATH = "/user/upLoadJiFen.do";
        public static final String SET_PASS_ADDRESS_PATH = "/activity/setPassAddress.do";
        public static final String CANCEL_ACTION_PATH = "/activity/CancelAction.do";
        public static final String ACTIVITY_UPDATE_PATH = "/activity/update.do";
        /**
         * The -json paths are endpoints of their own, distinct from ACTIVITY_ADD_PATH and
         * ACTIVITY_UPDATE_PATH, not aliases of them.
         */
        public static final String ACTIVITY_ADD_JSON_PATH = "/activity/add-json.do";
        public static final String ACTIVITY_UPDATE_JSON_PATH = "/activity/update-json.do";
        public static final String ACTION_ROAD_UPLOAD_PATH = "/activity/actionRoadUpload.do";
        public static final String ACTION_ROAD_DOWN_PATH = "/activity/actionRoadDown.do";
        public static final String IDENTIFY_CODE_PATH = "/appUserReg/identifyCode.do";
        public static final String ACTION_NEAR_USER_PATH = "/activity/getActionNearUser.do";
        public static final String MAIL_SCORE_PATH = "/activity/mailScore.do";
        public static final String OSS_SIGN_PATH = "/oss/sign.do";
        public static final String ADVERT_PATH = "/other/getAdvert.do";
        public static final String SPORT_SORT_RECORD_PATH = "/userSportRecord/sportSortRecordGet.do";
        public static final String ORG_GROUP_JOIN_PATH = "/orgGroup/join.do";
        public static final String ORG_GROUP_APPROVAL_PATH = "/orgGroup/approval.do";
        public static final String ORG_CHILD_PATH = "/orgGroup/getOrgaChirld.do";
        public static final String ORG_GROUP_QUIT_PATH = "/orgGroup/quit.do";
        public static final String ORG_GROUP_KICKOUT_PATH = "/orgGroup/kickoutGroup.do";
        public static final String ORG_GROUP_INVITE_PATH = "/orgGroup/inviteJoinOrag.do";
        public static final String ORG_GROUP_HANDLE_PATH = "/orgGroup/handle.do";
        public static final String FRIEND_DAY_SORT_PATH = "/sport/friendDaySort.do";
        public static final String USER_PRAISE_PATH_2 = "/userRelation/userPraise.do";
        public static final String USER_CHALLENGE_PATH_2 = "/userRelation/userChallenge.do";
        public static final String USER_CHALLENGE_CANCEL_PATH = "/userRelation/userChallengeCancel.do";
        public static final String KECHENG_DETAIL_PATH = "/kecheng/detail.do";
        public static final String NEW_CHANGE_PATH = "/setting/newChange.do";
        public static final String LIST_CHOICE_PLAN_PATH = "/sport/plan/listChoicePlan.do";
        public static final String HELP_CMS_BASE_URL = "https://www.fitapp.example/appcms/help/";
        /**
         * Lossweight paths with a single %s take one argument placed before .do: formatting this
         * one with "9" gives "/lossweight/info/9.do".
         */
        public static final String LOSS_WEIGHT_INFO_PATH = "/lossweight/info/%s.do";
        public static final String LOSS_WEIGHT_PLAN_PATH = "/lossweight/plan/%s.do";
        /**
         * Paths with two placeholders need two arguments in order:
         * String.format(LOSS_WEIGHT_SLQ_PATH, "u", "d") gives "/lossweight/slq/u/d.do". Too few
         * arguments make String.format throw MissingFormatArgumentException, while extra arguments
         * are ignored, so a wrong count either fails at run time or silently drops a value.
         */
        public static final String LOSS_WEIGHT_SLQ_PATH = "/lossweight/slq/%s/%s.do";
        public static final String LOSS_WEIGHT_CHECK_DAILY_PATH = "/lossweight/check/daily/%s.do";
        public static final String LOSS_WEIGHT_REPORT_WEEK_PATH = "/lossweight/report/week/%s.do";
        public static final String LOSS_WEIGHT_SHIPU_PATH = "/lossweight/shipu/%s.do";
        public static final String LOSS_WEIGHT_DIARY_PATH = "/lossweight/diary/%s.do";
        public static final String LOSS_WEIGHT_DIARY_DEL_PATH = "/lossweight/diaryDel/%s/%s.do";
        public static final String LOSS_WEIGHT_DIARY_LIST_PATH = "/lossweight/diaryList/%s.do";
        public static final String LOSS_WEIGHT_DIARY_DETAIL_PATH = "/lossweight/diaryDetail/%s/%s.do";
        public static final String LOSS_WEIGHT_CHECK_DAY_LIST_PATH = "/lossweight/checkDayList/%s.do";
        public static final String LOSS_WEIGHT_WEEK_REPORT_LIST_PATH = "/lossweight/weekReportList/%s.do";
        public static final String LOSS_WEIGHT_CHECK_DAY_DETAIL_PATH = "/lossweight/checkDayDetail/%s/%s.do";
        public static final String LOSS_WEIGHT_WEEK_REPORT_DETAIL_PATH = "/lossweight/weekReportDetail/%s/%s.do";
        public static final String LOSS_WEIGHT_CURVE_PATH = "/lossweight/weightCurve/%s.do";
        public static final String LOSS_WEIGHT_CURVE2_PATH = "/lossweight/weightCurve2/%s.do";
        public static final String LOSS_WEIGHT_GROUP_ORDER_PATH = "/lossweight/groupOrder/%s/%s.do";
        public static final String LOSS_WEIGHT_WEEK_BEFORE_PATH = "/lossweight/weekBefore/%s.do";
        public static final String UPLOAD_INDOOR_RECORD_PATH = "/sport/indoor/upLoadIndoorRecord.do";
        public static final String LOSS_WEIGHT_COACH_GROUP_PATH = "/lossweight/coachGroup/%s.do";
        public static final String LOSS_WEIGHT_COACH_GROUP_USERS_PATH = "/lossweight/coachGroupUsers/%s/%s.do";
        public static final String LOSS_WEIGHT_USER_CHECK_PATH = "/lossweight/userCheck/%s.do";
        public static final String LOSS_WEIGHT_JF_USER_INFO_PATH = "/lossweight/jfUserInfo/%s.do";
        /**
         * Absolute and on a host of its own, so reassigning API_HOST leaves it unchanged; the two
         * sign paths below are relative .html paths instead of .do.
         */
        public static final String ORDER_DETAIL_URL = "https://pay.fitapp.example/dlweb/appPay/orderDetail.html";
        public static final String ALI_SIGN_PATH = "/appPay/aliSign.html";
        public static final String WX_SIGN_PATH = "/appPay/wxSign.html";
        public static final String INDOOR_PLAN_LIST_PATH = "/sport/indoor/getIndoorPlanList.do";
        public static final String INDOOR_PLAN_DETAIL_PATH = "/sport/indoor/getIndoorPlanDetail.do";
        public static final String INDOOR_RUNNING_SET_UP_PATH = "/sport/indoor/runningSetUp.do";
        public static final String INDOOR_USER_UNIT_PLAN_PATH = "/sport/indoor/userUnitPlan.do";
        public static final String INDOOR_MOTION_PATH = "/sport/indoor/getIndoorMotion.do";
        public static final String QUERY_INDOOR_MOTION_PATH = "/sport/indoor/queryIndoorMotion.do";
        public static final String QUERY_INDOOR_PLAN_LIST_PATH = "/sport/indoor/queryIndoorPlanList.do";
        public static final String UPLOAD_INDOOR_RECORD_PATH_2 = "/sport/indoor/upLoadIndoorRecord.do";
        public static final String ESTABLISH_USER_PLAN_PATH = "/sport/indoor/establishUserPlanFromSys.do";
        public static final String CANCEL_USER_INDOOR_PLAN_PATH = "/sport/indoor/cancelUserIndoorPlan.do";
        public static final String INDOOR_PARAMETER_PATH = "/sport/indoor/getIndoorParamater.do";
        public static final String UPDATE_INDOOR_PLAN_PATH = "/sport/indoor/updateIndoorPlan.do";
        public static final String BG_SOUND_PATH = "/setting/bgsound.do";
        /**
         * INDOOR_CAROUSEL_PATH and INDOOR_CLASSIFYS_PATH each take one argument;
         * INDOOR_CLASSIFY_DETAIL_LIST_PATH below takes none.
         */
        public static final String INDOOR_CAROUSEL_PATH = "/sport/indoor/carousel/%s.do";
        public static final String INDOOR_CLASSIFYS_PATH = "/sport/indoor/classifys/%s.do";
        public static final String INDOOR_CLASSIFY_DETAIL_LIST_PATH = "/sport/indoor/classifyDetailList.do";
        /**
         * Takes four arguments filled left to right: with a, b, c and d it becomes
         * "/health/dietaryAdvice/a/b/c/d.do".
         */
        public static final String DIETARY_ADVICE_PATH = "/health/dietaryAdvice/%s/%s/%s/%s.do";
        public static final String FRIEND_REMARKS_PATH = "/userRelation/friendRemarks.do";
        public static final String APP_PIC_PATH = "/setting/appPic.do";
        public static final String CHARTS_USER_SPORT_PATH = "/charts/usersport/";
        public static final String USER_INFO_ALL_PATH = "/user/infoAll.do";
        public static final String DEL_RECORD_PATH = "/record/delRecord.do";
        public static final String UPLOAD_RECEIVE_MAIL_PATH = "/activity/uploadReceiveMail.do";
        public static final String UPLOAD_CHECK_IMG_PATH = "/activity/uploadCheckImg.do";
        public static final String UPLOAD_CHECK_IMG2_PATH = "/activity/uploadCheckImg2.do";
        public static final String UPLOAD_GPS_TIME_PATH = "/other/uploadGpsTime.do";
        public static final String BAIKE_BASE_URL = "https://www.fitapp.example/appcms/baike_index/";
        public static final String BIND_ORDER_ADDR_PATH = "/jianfeibanner/jianfei/bindOrderAddr.html";
        public static final String ADD_OR_UPDATE_ADDR_PATH = "/user/addOrUpdateAddr.do";
        public static final String PAY_RESULT_URL = "https://www.fitapp.example/resall/jianfei/html/payresult/";
        public static final String USER_DEFAULT_ADDR_PATH = "/user/userDefaultAddr.do";
        /**
         * APP_INDEX_TEST_URL and APP_INDEX_URL end with an empty userId= query parameter, so
         * appending an id completes the URL; an id containing characters such as & or spaces would
         * need URLEncoder first. The two differ only in their host.
         */
        public static final String APP_INDEX_TEST_URL = "https://apptest.fitapp.example/dlweb/jianfeibanner/appIndex.html?from=android&userId=";
        public static final String APP_INDEX_URL = "https://app.fitapp.example/dlweb/jianfeibanner/appIndex.html?from=android&userId=";
        /**
         * Two placeholders each; with arguments a and b, CHECK_CODE_PATH becomes
         * "/userBind/checkCode/a/b.do".
         */
        public static final String CHECK_CODE_PATH = "/userBind/checkCode/%s/%s.do";
        public static final String PHONE_CHECK_PATH = "/userBind/phoneCheck/%s/%s.do";
        public static final String USER_BIND_MAIL_PATH = "/userBind/mail.do";
        public static final String USER_BIND_PHONE_PATH = "/userBind/phone.do";
        public static final String USER_BIND_QQ_PATH = "/userBind/qq.do";
        public static final String USER_BIND_WX_PATH = "/userBind/wx.do";
        public static final String USER_BIND_XLWB_PATH = "/userBind/xlwb.do";
        /**
         * USER_BINDS_PATH takes one argument, while the fixed bind paths above it take none.
         */
        public static final String USER_BINDS_PATH = "/userBind/binds/%s.do";
        public static final String USER_BIND_CANCEL_PATH = "/userBind/cancle.do";
        /**
         * OFFICIAL_ACTIVITY_LIST_PATH takes one argument before /list.do; OFFICIAL_ACTIVITY_PATH
         * takes two, the second standing where list is in the other.
         */
        public static final String OFFICIAL_ACTIVITY_LIST_PATH = "/officialActivity/%s/list.do";
        public static final String OFFICIAL_ACTIVITY_PATH = "/officialActivity/%s/%s.do";
        public static final String WECHAT_APP_LOGIN_PATH = "/fitapp/oauth2/wechat_app_login.do";
        /**
         * Unlike the fixed login path above, this path and the two after it begin with a %s
         * segment, so the first format argument becomes the first path segment.
         */
        public static final String WECHAT_BIND_PATH = "/%s/bind/OAuth2/wechat.do";
        public static final String REDUCE_WEIGHT_ADD_PATH = "/%s/forum/reduceweight/add.do";
        /**
         * The first argument fills the leading segment and the second the one before groupList.do;
         * REDUCE_WEIGHT_USER_LIST_PATH takes its arguments in the same order.
         */
        public static final String REDUCE_WEIGHT_GROUP_LIST_PATH = "/%s/forum/reduceweight/%s/groupList.do";
        public static final String REDUCE_WEIGHT_USER_LIST_PATH = "/%s/forum/reduceweight/%s/userList.do";
        public static final String ACTIVITY_DESCRIPTION_URL = "https://app.fitapp.example/resource/clazz/sys/htl/action/huoDongShuoMing.html";
        public static final String NOT_FOUND_URL = "https://www.fitapp.example/404.404";
        public static final String AGREEMENT_URL = "https://www.fitapp.example/resall/jianfei/html/agreement/";
        public static final String XIYI_URL = "https://www.fitapp.example/resall/dlweb/user-identify/html/xiyi/";
        public static final String SHOPPING_URL = "https://www.fitapp.example/dlweb/shopping/index.htm?ver=888";
        /**
         * SUPPORT_INDEX_URL names a single page, while the per-maker support entries after it are
         * directory URLs ending in a slash.
         */
        public static final String SUPPORT_INDEX_URL = "https://www.fitapp.example/support/index.html";
        public static final String SUPPORT_HUAWEI_URL = "https://www.fitapp.example/support/huawei/";
        public static final String SUPPORT_XIAOMI_URL = "https://www.fitapp.example/support/xiaomi/";
        public static final String SUPPORT_MEIZU_URL = "https://www.fitapp.example/support/meizu/";
        public static final String SUPPORT_VIVO_URL = "https://www.fitapp.example/support/vivo/";
        public static final String SUPPORT_OPPO_URL = "https://www.fitapp.example/support/oppo/";
        public static final String SUPPORT_LETV_URL = "https://www.fitapp.example/support/letv/";
        public static final String SUPPORT_NUBIA_URL = "https://www.fitapp.example/support/nubia/";
        /**
         * APP_TEST_BASE_URL and APP_BASE_URL are final and have no trailing slash; APP_BASE_URL
         * starts with the same text as the non-final DLWEB_BASE_URL but keeps it even if that
         * field is reassigned.
         */
        public static final String APP_TEST_BASE_URL = "https://apptest.fitapp.example/dlweb";
        public static final String APP_BASE_URL = "https://app.fitapp.example/dlweb";
        public static final String PAY_SIGN_PATH = "/appaction/paySign.html";
        public static final String PAY_QUERY_PATH = "/appaction/payQuery.html";
        /**
         * Thirteen complete upload paths, so valid indexes are 0 to 12 and index 13 throws
         * ArrayIndexOutOfBoundsException. The field is final but the array is not: assigning an
         * element changes it for every reader in the process, since all of them share the one
         * array.
         */
        public static final String[] SPORT_UPLOAD_PATHS = {
                "/upload/sport/supineSitupUpload.do", "/upload/sport/flatUpload.do", "/upload/sport/laterBracUpload.do",
                "/upload/sport/lungesUpload.do", "/upload/sport/pushupUpload.do", "/upload/sport/wallsquatUpload.do",
                "/upload/sport/legChairUpload.do", "/upload/sport/deepSquatUpload.do", "/upload/sport/ropeUpload.do",
                "/upload/sport/chairSupineUpload.do", "/upload/sport/jumpJackUpload.do", "/upload/sport/legLiftUpload.do",
                "/upload/sport/sideTurnUpload.do"
        };
        /**
         * Same text as INVITE_FRIEND_PATH but not final, so it is read at run time and can be
         * reassigned, whereas its two final twins are copied into their callers at compile time.
         */
        public static String INVITE_FRIEND_PATH_3 = "/invite/friend/";
    }

    /**
     * ACTION_n holds n for every n from 1 to 11, with no gaps.
     */
    public static class ActionCodes {
        public static final int ACTION_1 = 1;
        public static final int ACTION_2 = 2;
        public static final int ACTION_3 = 3;
        public static final int ACTION_4 = 4;
        public static final int ACTION_5 = 5;
        public static final int ACTION_6 = 6;
        public static final int ACTION_7 = 7;
        public static final int ACTION_8 = 8;
        public static final int ACTION_9 = 9;
        public static final int ACTION_10 = 10;
        public static final int ACTION_11 = 11;
    }

    /**
     * A one-character String, not an int; compare with equals against "1".
     */
    public static class FlagCodes {
        public static final String FLAG_1 = "1";
    }

    // 常量类 - 活动类型
    public static class ActivityTypes {
        /**
         * Builds and returns a new HashMap on every call, so a caller may change its copy without
         * affecting others, at the cost of eight puts per call. Keys are 1 to 6, 8 and 9, with no
         * entry for 7: get(7) or get(10) returns null, so a caller must allow for a missing name.
         * HashMap guarantees no iteration order, so keys need sorting if the display order
         * matters.
         */
        public static Map<Integer, String> getActivityTypeNames() {
            Map<Integer, String> names = new HashMap<>();
            // The labels are Chinese display text. Codes 1 and 9 both name outdoor activities, one
            // with GPS and one with Bluetooth automatic check-in; codes 2 and 8 both name treasure
            // hunts, 8 using QR codes; 3 is a gathering, 4 other, 5 a run together and 6 an online
            // race.
            names.put(1, "户外活动（GPS自动打卡）");
            names.put(2, "寻宝（不规定线路）");
            names.put(3, "聚会");
            names.put(4, "其他");
            names.put(5, "一起跑吧");
            names.put(6, "网上比赛");
            names.put(8, "二维码户外寻宝");
            names.put(9, "户外活动（蓝牙自动打卡）");
            return names;
        }
    }

    /**
     * SPORT_TYPE_n holds n for every n from 1 to 7.
     */
    public static class SportTypeCodes {
        public static final int SPORT_TYPE_1 = 1;
        public static final int SPORT_TYPE_2 = 2;
        public static final int SPORT_TYPE_3 = 3;
        public static final int SPORT_TYPE_4 = 4;
        public static final int SPORT_TYPE_5 = 5;
        public static final int SPORT_TYPE_6 = 6;
        public static final int SPORT_TYPE_7 = 7;
    }

    /**
     * Values run 0 to 5 and then jump to 9; no constant here names 6, 7 or 8.
     */
    public static class StateCodes {
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
        public static final int STATE_4 = 4;
        public static final int STATE_5 = 5;
        public static final int STATE_9 = 9;
    }

    /**
     * Each code is a string of three dash-separated numbers compared as whole text, so "3-4-1" and
     * "3-4-5" share a prefix yet are unequal.
     */
    public static class TrackingCodes {
        public static final String CODE_1_1_4 = "1-1-4";
        public static final String CODE_2_1_2 = "2-1-2";
        public static final String CODE_3_2_1 = "3-2-1";
        public static final String CODE_3_4_1 = "3-4-1";
        public static final String CODE_3_4_5 = "3-4-5";
        public static final String CODE_3_4_6 = "3-4-6";
        public static final String CODE_5_1_2 = "5-1-2";
        public static final String CODE_5_1_3 = "5-1-3";
    }

    // 常量类 - 应用配置
    public static class AppSettings {
        /**
         * Neither final nor a compile-time constant, so it is read through the class at run time;
         * a first read initializes AppSettings and so runs the FileUtils calls in the two path
         * fields below.
         */
        public static String VERSION_NAME = "1.0.1";
        public static final int DURATION_180 = 180;
        /**
         * Computed once, during AppSettings initialization, from the directory FileUtils reports
         * at that moment; later changes to that directory are not reflected, and the field is not
         * a compile-time constant. If the FileUtils call throws, initialization fails with
         * ExceptionInInitializerError and later uses of AppSettings that need initialization get
         * NoClassDefFoundError.
         */
        public static final String LOGO_CACHE_PATH = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Image/logo/";
        /**
         * LOGO_CACHE_PATH is this path plus logo/, each built from its own FileUtils call;
         * LOGO_DIR further down names the same place without the storage root or trailing slash.
         */
        public static final String IMAGE_PATH = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Image/";

        public static final int CODE_1001 = 1001;

        public static final int PAGE_SIZE = 100;

        public static final int DURATION_600 = 600;
        public static final int DURATION_200 = 200;

        /**
         * Float sizes one point apart, 18, 17 and 16; nothing here attaches a unit to them.
         */
        public static final float TEXT_SIZE_LARGE = 18.0f;
        public static final float TEXT_SIZE_MEDIUM = 17.0f;
        public static final float TEXT_SIZE_SMALL = 16.0f;

        public static final int ICON_SIZE = 16;
        public static final int COLUMN_COUNT = 4;
        public static final int ROW_COUNT = 3;
        public static final float LINE_SPACING = 2.0f;
        public static final int SPAN_COUNT = 3;
        public static final int ITEM_WIDTH = 150;


        public static final String DATA_VERSION = "20150707";

        // 字符集
        public static final String RANDOM_CHARS = "qwertyuiopasdfghjklzxcvbnm0123456789";

        // 路径配置
        public static final String CACHE_DATA_DIR = "/duolai/cache/data/";
        /**
         * CACHE_DATA_DIR and CACHE_IMAGE_DIR sit side by side under /duolai/cache/ and, unlike the
         * folders under APP_DIR below, end with a slash, so a file name is appended directly.
         */
        public static final String CACHE_IMAGE_DIR = "/duolai/cache/images/";

        /**
         * A length of 6 over the 36 characters of RANDOM_CHARS (26 lower-case letters and 10
         * digits) gives 36^6 = 2,176,782,336 possible strings when each character is drawn from
         * that set.
         */
        public static final int RANDOM_LENGTH = 6;

        /**
         * Has slashes at both ends and no app folder in front, unlike DOWN_FILE_DIR_2 below, which
         * is the DownFile folder inside APP_DIR; the two name different locations.
         */
        public static final String DOWN_FILE_DIR = "/DownFile/";

        // 常用音乐文件扩展名
        public static final String[] MUSIC_EXTENSIONS = {".mp3", ".wav", ".aac", ".amr", ".ape", ".flac", ".m4a", ".midi", ".ogg", ".wma", ".mid", ".ape", ".flac", ".wav", ".mid"};
        public static final String EMPTY = "";
        // mp3格式
        public static final String[] MP3_ONLY = {".mp3"};

        public static final String REQ_FLAG_KEY = "reqFlag";

        /**
         * These folder paths begin with a slash, end without one and carry no storage root, so a
         * file name needs "/" in between. MOVE_DIR, MUSIC_DIR, IMAGE_DIR and the rest nest under
         * APP_DIR, and CAMERA_DIR, IMAGE_CACHE_DIR and LOGO_DIR nest one level further under
         * IMAGE_DIR.
         */
        public static final String APP_DIR = "/com.zenrelio.dl";
        public static final String MOVE_DIR = "/com.zenrelio.dl/Move";
        public static final String MUSIC_DIR = "/com.zenrelio.dl/Music";
        public static final String IMAGE_DIR = "/com.zenrelio.dl/Image";
        public static final String CAMERA_DIR = "/com.zenrelio.dl/Image/Camera";
        public static final String IMAGE_CACHE_DIR = "/com.zenrelio.dl/Image/Cache";
        public static final String LOGO_DIR = "/com.zenrelio.dl/Image/logo";
        public static final String INDOOR_DIR = "/com.zenrelio.dl/indoor";
        public static final String DOWN_FILE_DIR_2 = "/com.zenrelio.dl/DownFile";
        public static final String CRASH_DIR = "/com.zenrelio.dl/Crash";
        public static final String POINTS_DIR = "/com.zenrelio.dl/Points";
        /**
         * AMAP_DIR and WOMAN_DIR have slashes at both ends, unlike the app folders above; RUN_DIR
         * and RUN_VOICE_DIR have only a leading slash and do not sit under APP_DIR.
         */
        public static final String AMAP_DIR = "/amap/";
        public static final String WOMAN_DIR = "/Woman/";
        public static final String RUN_DIR = "/Run";
        public static final String RUN_VOICE_DIR = "/RunVOICE";

        // 天气类型
        public static final String[] WEATHER_TYPES = {"霾", "雨", "尘", "台风", "雪", "冰雹"};

        // 颜色名称
        public static final String[] COLOR_NAMES = {"活力橙", "中国红", "青春绿", "绚丽紫", "神秘蓝", "蒂芙尼", "绿", "玫红"};

        // 选项数组
        public static final String[] DISTANCE_OPTIONS = {"1 公里", "2 公里", "3 公里", "4 公里", "5 公里", "6 公里", "7 公里", "8 公里", "9 公里", "10 公里", "11 公里", "12 公里", "13 公里", "14 公里", "15 公里", "16 公里", "17 公里", "18 公里", "19 公里", "20 公里"};
        /**
         * Eleven labels for 10 to 60 minutes in steps of 5, so index i shows 10 + 5i minutes:
         * index 4 is 30 and index 10 is 60. DISTANCE_OPTIONS above has twenty labels where index i
         * shows i + 1 kilometres.
         */
        public static final String[] DURATION_OPTIONS = {"10 分钟", "15 分钟", "20 分钟", "25 分钟", "30 分钟", "35 分钟", "40 分钟", "45 分钟", "50 分钟", "55 分钟", "60 分钟"};
        /**
         * Same length and order as DISTANCE_OPTIONS, holding the bare numbers 1 to 20, so an index
         * chosen in one list maps to the same value in the other.
         */
        public static final String[] NUMBER_OPTIONS_1_20 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
        /**
         * Matches DURATION_OPTIONS entry for entry without the unit; Integer.parseInt on any entry
         * gives a multiple of 5 between 10 and 60.
         */
        public static final String[] NUMBER_OPTIONS_10_60 = {"10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60"};
    }

    // 常量类 - 分享/邀请
    public static class RewardCodes {
        /**
         * Codes are strings; SHARE_CODE_5 and SHARE_CODE_20 hold numeric text, so Integer.parseInt
         * yields 5 and 20, while the dashed codes cannot be parsed as numbers.
         */
        public static final String SHARE_CODE_1_1_10 = "1-1-10";
        public static final String SHARE_CODE_10_1_1 = "10-1-1";
        public static final String SHARE_CODE_5 = "5";
        public static final String SHARE_CODE_20 = "20";
        /**
         * Chinese text meaning "shared successfully" and, on the next line, "invited
         * successfully".
         */
        public static final String SHARE_SUCCESS_MSG = "分享成功";
        public static final String INVITE_SUCCESS_MSG = "邀请成功";
    }

    // 常量类 - 错误键
    public static class ErrorKeys {
        /**
         * The value is the field name itself.
         */
        public static final String GET_RESPONSE_TEXT_ERROR = "GET_RESPONSE_TEXT_ERROR";
    }

    public static class DefaultCodes {
        public static final int DEFAULT_CODE = 1;
    }

    // 常量类 - 格式化模式
    public static class DatePatterns {
        /**
         * In Java date-format syntax (SimpleDateFormat or DateTimeFormatter) MM is the month, mm
         * the minute and HH the 24-hour hour. At 2:05:09 in the afternoon TIME_SECONDS gives
         * "14:05:09" and TIME_MINUTES "14:05"; with hh instead of HH the hour would read 02. Only
         * FULL_DATETIME includes the year.
         */
        public static final String FULL_DATETIME = "yyyy-MM-dd HH:mm:ss";
        public static final String SHORT_DATETIME = "MM-dd HH:mm:ss";
        public static final String MINUTE_DATETIME = "MM-dd HH:mm";
        public static final String TIME_SECONDS = "HH:mm:ss";
        public static final String TIME_MINUTES = "HH:mm";
    }

    public static final int DEFAULT_MODE = 0;

    // 常量类 - 正则表达式
    public static class RegexPatterns {
        public static final String EMAIL_PATTERN = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        /**
         * Exactly eleven digits: a two-digit prefix from 12 to 18 followed by nine more.
         * "13000000000" matches, while "19000000000", the ten-digit "1300000000", a leading +86 or
         * any surrounding space fails, since unlike EMAIL_PATTERN no whitespace is allowed.
         */
        public static final String PHONE_PATTERN = "^((13)|(15)|(18)|(12)|(14)|(16)|(17))\\d{9}$";
    }

    /**
     * The four direction arrays each hold seven ints, so one index from 0 to 6 is valid in all
     * four. Only the references are final: an element assigned anywhere changes for every reader.
     */
    public static class ExtraDrawableIds {
        public static final int[] directionNorth = {2130838281, 2130838282, 2130838283, 2130838284, 2130838285, 2130838286,
                2130838287};
        public static final int[] directionSouth = {2130838312, 2130838313, 2130838314, 2130838315, 2130838316, 2130838317,
                2130838318};
        public static final int[] directionWest = {2130838333, 2130838334, 2130838335, 2130838336, 2130838337, 2130838338,
                2130838339};
        public static final int[] directionEast = {2130838355, 2130838356, 2130838357, 2130838358, 2130838359, 2130838360,
                2130838361};

        /**
         * ExtraIconSetIdsA and ExtraIconSetIdsB share one layout: four seven-entry arrays plus
         * upper-case names for them.
         */
        public static class ExtraIconSetIdsA {
            public static final int[] north = {2130838616, 2130838617, 2130838618, 2130838619, 2130838620, 2130838621,
                    2130838622};
            public static final int[] south = {2130838623, 2130838624, 2130838625, 2130838626, 2130838627, 2130838628,
                    2130838629};
            public static final int[] west = {2130838630, 2130838631, 2130838632, 2130838633, 2130838634, 2130838635,
                    2130838636};
            public static final int[] east = {2130838637, 2130838638, 2130838639, 2130838640, 2130838641, 2130838642,
                    2130838643};
            /**
             * The upper-case names and iconIds are the very same array objects as the lower-case
             * fields, not copies, with iconIds referring to south; a write through NORTH is seen
             * through north, and likewise for the others.
             */
            public static final int[] NORTH = north, EAST = east, SOUTH = south, WEST = west, iconIds = south;
        }

        public static class ExtraIconSetIdsB {
            public static final int[] north = {2130839388, 2130839389, 2130839390, 2130839391, 2130839392, 2130839393,
                    2130839394};
            public static final int[] south = {2130839395, 2130839396, 2130839397, 2130839398, 2130839399, 2130839400,
                    2130839401};
            public static final int[] west = {2130839402, 2130839403, 2130839404, 2130839405, 2130839406, 2130839407,
                    2130839408};
            public static final int[] east = {2130839409, 2130839410, 2130839411, 2130839412, 2130839413, 2130839414,
                    2130839415};
            /**
             * Same aliasing as in ExtraIconSetIdsA: the capitals and iconIds share the arrays
             * above, with iconIds pointing at south.
             */
            public static final int[] NORTH = north, EAST = east, SOUTH = south, WEST = west, iconIds = south;
            /**
             * The Alt arrays hold three entries each, so only indexes 0 to 2 are valid; an index
             * meant for the seven-entry arrays above can run past their end.
             */
            public static final int[] northAlt = {2130839064, 2130839065, 2130839066};
            public static final int[] southAlt = {2130839055, 2130839056, 2130839057};
            public static final int[] westAlt = {2130839058, 2130839059, 2130839060};
            public static final int[] eastAlt = {2130839061, 2130839062, 2130839063};
        }
    }

    /**
     * Both sets here hold eight entries per direction, one more than the arrays in
     * ExtraDrawableIds, so indexes 0 to 7 are valid.
     */
    public static class DrawableIds {
        public static class IconSetIdsA {
            public static final int[] north = {2130837557, 2130837558, 2130837559, 2130837560, 2130837561, 2130837562,
                    2130837563, 2130837564};
            public static final int[] south = {2130837565, 2130837566, 2130837567, 2130837568, 2130837569, 2130837570,
                    2130837571, 2130837572};
            public static final int[] west = {2130837573, 2130837574, 2130837575, 2130837576, 2130837577, 2130837578,
                    2130837579, 2130837580};
            public static final int[] east = {2130837581, 2130837582, 2130837583, 2130837584, 2130837585, 2130837586,
                    2130837587, 2130837588};
            /**
             * Refers to the same array object as south.
             */
            public static final int[] iconIds = south;
        }

        public static class IconSetIdsB {
            public static final int[] north = {2130837590, 2130837591, 2130837592, 2130837593, 2130837594, 2130837595,
                    2130837596, 2130837597};
            public static final int[] south = {2130837598, 2130837599, 2130837600, 2130837601, 2130837602, 2130837603,
                    2130837604, 2130837605};
            public static final int[] west = {2130837606, 2130837607, 2130837608, 2130837609, 2130837610, 2130837611,
                    2130837612, 2130837613};
            public static final int[] east = {2130837614, 2130837615, 2130837616, 2130837617, 2130837618, 2130837619,
                    2130837620, 2130837621};
            /**
             * Refers to the same array object as south in IconSetIdsB.
             */
            public static final int[] iconIds = south;
        }
    }

    /**
     * Each array has eight entries whose last equals its first, so index 7 returns the same value
     * as index 0 and each array holds seven distinct values.
     */
    public static class AltDrawableIds {
        public static class AltIconSetIdsA {
            public static final int[] north = {2130839280, 2130839281, 2130839282, 2130839283, 2130839284, 2130839285,
                    2130839286, 2130839280};
            public static final int[] south = {2130839287, 2130839288, 2130839289, 2130839290, 2130839291, 2130839292,
                    2130839293, 2130839287};
            public static final int[] west = {2130839294, 2130839295, 2130839296, 2130839297, 2130839298, 2130839299,
                    2130839300, 2130839294};
            public static final int[] east = {2130839301, 2130839302, 2130839303, 2130839304, 2130839305, 2130839306,
                    2130839307, 2130839301};
            /**
             * Refers to the same array object as south.
             */
            public static final int[] iconIds = south;
        }

        /**
         * Same layout as AltIconSetIdsA: eight entries per direction with the eighth repeating the
         * first, and iconIds referring to south.
         */
        public static class AltIconSetIdsB {
            public static final int[] north = {2130839309, 2130839310, 2130839311, 2130839312, 2130839313, 2130839314,
                    2130839315, 2130839309};
            public static final int[] south = {2130839316, 2130839317, 2130839318, 2130839319, 2130839320, 2130839321,
                    2130839322, 2130839316};
            public static final int[] west = {2130839323, 2130839324, 2130839325, 2130839326, 2130839327, 2130839328,
                    2130839329, 2130839323};
            public static final int[] east = {2130839330, 2130839331, 2130839332, 2130839333, 2130839334, 2130839335,
                    2130839336, 2130839330};
            public static final int[] iconIds = south;
        }
    }
}
