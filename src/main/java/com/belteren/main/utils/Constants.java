/*
 * Groups string keys and a few fixed values shared across the app. The values, not the field
 * names, are what gets stored or compared, and several differ from their names. PARAMETER_SEP and
 * PARAMETER_EQUALS join name/value pairs, so two pairs form "a=1&b=2".
 */
package com.belteren.main.utils;

/**
 * A class for all the constants used in the application
 */
public class Constants {
	
	/**
	 * Keys mix snake_case and camelCase values, and some are shortened, for example MAX_BID_LIMIT
	 * is "max_bid" and LIMITED_AUTO_BIDDER_INFO is "LBinfo", so search stored data by the value.
	 */
	public static final String ACCESS_TOKEN = "access_token";
	public static final String FIREBASE_TOKEN = "firebase_token";
	public static final String APP_VERSION = "app_version";
	public static final String AssitantImage = "assist_image";
	public static final String PRODUCT_SHARE_TEXT = "product_share_text";
	public static final String USER_ID = "user_id";
	public static final String MAX_BID_LIMIT = "max_bid";
	public static final String USER_BIDS = "user_bids";
	public static final String REG_COMPLETE = "reg_cmplt";
	public static final String BID_BALANCE = "bid_balance";
	public static final String ROOM_NAME = "room_name";
	public static final String XMPP_CONNECTION = "xmpp_connection";
	/**
	 * Used with PARAMETER_EQUALS: name + "=" + value pairs joined by "&".
	 */
	public static final String PARAMETER_SEP = "&";
	public static final String PARAMETER_EQUALS = "=";
	public static final String REFER_CODE = "refer_code";
	public static final String REFERRAL_TEXT = "referral_text";
	public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
	public static final String IS_SHOW_BID_DESC = "isShowBidDesc";
	public static final String COMMUNITY_LINK = "communityLink";
	public static final String FCM_TOKEN = "fcmToken";
	public static final String YOUTUBE_ID = "youtube_Id";
	public static final String YOUTUBEKEY = "YOUR_YOUTUBE_API_KEY";
	public static final String REFERRAL_IMAGE_URL= "referral_image_url";
	public static final String SHARE_COMMENTS_LINK = "share_comment";
	public static final String LIMITED_AUTO_BIDDER_INFO = "LBinfo";
	public static final String AUTO_BIDDER_INFO = "auto_bidder_info";
	public static final String COMMUNITY_TEXT = "community_txt";
	public static final String BID_DISC = "bidDesc";
	public static final String WHATSAPPLINK = "whatsapp";
	public static final String MyOrderLink = "myOrderLink";

	public static final int DIALOG_REQUEST_CODE = 1000;
}
