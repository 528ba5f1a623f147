/*
 * Holds app ids, a secret, an authorization redirect address and a permission scope for the
 * sharing SDKs, plus zero-padded labels for hour, minute and second values. WEIBO_APP_KEY is the
 * value both Tencent listeners pass to Tencent.createInstance. AUTH_SCOPE is one comma-separated
 * string of permission names, kept unsplit. Every field is public static final, so it is read
 * without creating an instance.
 */
package com.zenrelio.dl.share;

/**
 * Each label array is indexed by the value it labels. HOUR_LABELS holds 100 entries, 00时 to 99时,
 * so HOUR_LABELS[7] is 07时 and counts up to 99 hours have a label. MINUTE_LABELS and SECOND_LABELS
 * hold 60 entries each, 00 to 59, and an index of 60 or more throws
 * ArrayIndexOutOfBoundsException.
 */
public class ShareConfig {
    /** 微信开放平台 AppId */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** 应用密钥 */
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String SECONDARY_APP_ID = "YOUR_SECONDARY_APP_ID";
    /** 腾讯开放平台 AppId */
    public static final String WEIBO_APP_KEY = "YOUR_TENCENT_APP_ID";
    public static final String TERTIARY_APP_ID = "YOUR_TERTIARY_APP_ID";
    /** 微博授权回调地址 */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /** 微博授权权限范围 */
    public static final String AUTH_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**所有小时标签*/
    public static final String[] HOUR_LABELS = new String[]{
		"00时","01时","02时","03时","04时","05时","06时","07时",
		"08时","09时","10时","11时","12时","13时","14时","15时",
		"16时","17时","18时","19时","20时","21时","22时","23时",
		"24时","25时","26时","27时","28时","29时","30时","31时",
		"32时","33时","34时","35时","36时","37时","38时","39时",
		"40时","41时","42时","43时","44时","45时","46时","47时",
		"48时","49时","50时","51时","52时","53时","54时","55时",
		"56时","57时","58时","59时","60时","61时","62时","63时",
		"64时","65时","66时","67时","68时","69时","70时","71时",
		"72时","73时","74时","75时","76时","77时","78时","79时",
		"80时","81时","82时","83时","84时","85时","86时","87时",
		"88时","89时","90时","91时","92时","93时","94时","95时",
		"96时","97时","98时","99时"
	};
  
	/**所有分钟标签*/
	public static final String[] MINUTE_LABELS = new String[]{
		"00分","01分","02分","03分","04分","05分","06分","07分",
		"08分","09分","10分","11分","12分","13分","14分","15分",
		"16分","17分","18分","19分","20分","21分","22分","23分",
		"24分","25分","26分","27分","28分","29分","30分","31分",
		"32分","33分","34分","35分","36分","37分","38分","39分",
		"40分","41分","42分","43分","44分","45分","46分","47分",
		"48分","49分","50分","51分","52分","53分","54分","55分",
		"56分","57分","58分","59分"
    };
    
    /**所有秒标签*/
    public static final String[] SECOND_LABELS = new String[]{
	    "00秒","01秒","02秒","03秒","04秒","05秒","06秒","07秒",
	    "08秒","09秒","10秒","11秒","12秒","13秒","14秒","15秒",
	    "16秒","17秒","18秒","19秒","20秒","21秒","22秒","23秒",
	    "24秒","25秒","26秒","27秒","28秒","29秒","30秒","31秒",
	    "32秒","33秒","34秒","35秒","36秒","37秒","38秒","39秒",
	    "40秒","41秒","42秒","43秒","44秒","45秒","46秒","47秒",
	    "48秒","49秒","50秒","51秒","52秒","53秒","54秒","55秒",
	    "56秒","57秒","58秒","59秒"
    };
}
