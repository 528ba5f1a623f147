/*
 * Groups plain data holders for request and response fields, with no behavior of their own. The
 * classes that extend BaseResponseObj each carry userId, refuse, refuseDesc and reqResult
 * alongside their own payload. The list responses hold their rows as Lists of the item classes,
 * such as AccountBillItem and SettleItem. The request classes, such as CashoutReqItem and the two
 * DuoRui classes, stand alone and share no base type.
 */
package com.zenrelio.dl.huodong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动公用的数据
 */
public class HDDataBean {

	/**
	 * Implements Serializable, which each subclass here inherits; its four fields are common to
	 * every response type that extends it.
	 */
	public static class BaseResponseObj implements Serializable{
		public int userId;
		public String refuse;
		public String refuseDesc;
		public String reqResult;

	}
	
	/**
	 * 绑定手机状态
	 */
	public static class BindPhoneStatus extends BaseResponseObj{
		public String bindPhone; //绑定的手机号，空代表没绑定
	}
	
	public static class CashoutReqItem{
		public int bindId; //账号绑定的id
		public String outChannel; //代付渠道
		public int outNum; //提现积分
	}
	
	public static class AccountBillItem{
		public int id;
		public String status;
		public String statusName;
		public String tradeType;
		public String tradeTypeName;
		public int tradeNum;
		public String tradeDetail;
		public int serviceFee; //手续费
		public String createTime;
	}
	
	/**
	 * 账单列表响应消息
	 */
	public static class BillListResponse extends BaseResponseObj{
		public List<AccountBillItem> bills;
	}
	
	/**
	 * 资金账户类
	 */
	public static class CashAccout{
		public String accountStatus;
		public String realFlag;
		public String realName;
		public int useNum;
		public int freezeNum;
		public int allNum;
		public String updateTime;
		public int realId; //实名认证的id
		public int userId;
		public int settlementNum; //结算中的积分
	}
	
	/**
	 * 资金账户详情
	 */
	public static class CashAccoutDetailResponse extends BaseResponseObj{
		/**
		 * Account details arrive nested in this field rather than as fields of the response
		 * itself.
		 */
		public CashAccout cashAccount;
	}
	
	/**
	 * 对公打款列表项
	 */
	public static class SettleItem{
		public int id;
		public String status;
		public String statusName;
		public String tradeDetail;
		public int tradeNum;
		public String createTime;
	}
	
	public static class SettlelistResponse extends BaseResponseObj{
		public List<SettleItem> settlement;
	}
	
	/**
	 * 支付签名类型
	 */
	public static class HDPaySign{
		/**
		 * Integer rather than int, so this field can be left null when a signature request has no
		 * registration id.
		 */
		public Integer actionId; //用户赛事报名Id
		public String userId;
		public String platform;
		public String payFor; //支付发起地作区分
		public String from; //支付发起页面类型
		public String payType;
		public String out_trade_no;
		public String spbill_create_ip; //ip地址
		public String commodityCode;
	}
	


	/**
	 * 实名认证的状态
	 */
	public static class IdentifyStatus extends BaseResponseObj{
		public String realName;
		public String idCard;
		public String cardFront;
		public String cardBack;
		public String phoneNum;
		public String status;
		public String refusalDetail;
		public String creatTime;	
	}

	/**
	 * 授权码请求对象
	 */
	public static class DuoRuiOAuthCodeDtoReq
	{

		public String appid;    //APP编号
		public String country;    //国家代码
		public String lang;    //发起请求方的语言偏好
		public String channel;    //渠道号
		public String scope;    //获取授权的范围
		public String sysVer;    //App所在操作系统版本
		public String clientVer;    //App版本
		public String clientType;    //App所在操作系统
		public String mac;    //当前客户端MAC地址
		public String sysModel;    //移动设备型号
		public String imei;    //移动设备IMEI
		public String code;    //请求凭证
	}

	/**
	 * 绑定请求对象
	 */
	public static class DuoRuiOAuthBindReq
	{
		public String code;   //绑定请求凭证
	}
}
