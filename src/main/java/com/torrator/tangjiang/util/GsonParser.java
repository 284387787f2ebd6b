/*
 * Turns JSON response text into the app's model objects, with one static method per target type,
 * each a single Gson.fromJson call against that class. Each call builds a new Gson with default
 * settings, so JSON keys are matched to model field names as they stand. A null input gives null,
 * and text that is not valid JSON for the type raises Gson's JsonSyntaxException to the caller.
 */
package com.torrator.tangjiang.util;

import com.google.gson.Gson;
import com.torrator.tangjiang.model.Tab.TabData;
import com.torrator.tangjiang.model.address.AddressData;
import com.torrator.tangjiang.model.banner.Banner;
import com.torrator.tangjiang.model.category.CategoryData;
import com.torrator.tangjiang.model.comment.CommentData;
import com.torrator.tangjiang.model.expo.ExpoData;
import com.torrator.tangjiang.model.expo.ExpoDetail;
import com.torrator.tangjiang.model.express.ExpressData;
import com.torrator.tangjiang.model.message.Message;
import com.torrator.tangjiang.model.netHot.HotData;
import com.torrator.tangjiang.model.notice.NoticeData;
import com.torrator.tangjiang.model.notify.NotifyData;
import com.torrator.tangjiang.model.order.OrderData;
import com.torrator.tangjiang.model.order.OrderListData;
import com.torrator.tangjiang.model.publish.PublishData;
import com.torrator.tangjiang.model.store.StoreData;
import com.torrator.tangjiang.model.ticket.TicketData;
import com.torrator.tangjiang.model.update.BaseData;
import com.torrator.tangjiang.model.update.UpdateData;
import com.torrator.tangjiang.model.user.UserData;
import com.torrator.tangjiang.model.work.WorkData;
import com.torrator.tangjiang.model.workDetail.DetailData;

public class GsonParser {

	/**
	 * Unknown JSON keys are skipped and missing ones leave the model field unset, so a partial
	 * reply still yields an object.
	 */
	public static BaseData parseBaseData(String result) {
		// A fresh Gson per call costs one allocation each time but keeps these methods free of
		// shared state, so they may run on any thread.
		Gson gson = new Gson();
		
		// The class literal fixes the target type; generic fields inside the model are still read
		// through their declared field types.
		return gson.fromJson(result, BaseData.class);
	}
	
	public static Banner parseBanner(String result) {
		Gson gson = new Gson();
		
		return gson.fromJson(result, Banner.class);
	}
	
	public static WorkData parseWorkData(String result) {
		Gson gson = new Gson();
		
		return gson.fromJson(result, WorkData.class);
	}
	public static DetailData parseDetailData(String result) {
		Gson gson = new Gson();
		
		return gson.fromJson(result, DetailData.class);
	}
	public static CommentData parseCommentData(String result) {
		Gson gson = new Gson();
		
		return gson.fromJson(result, CommentData.class);
	}

	public static NotifyData parseNotifyData(String result) {
		Gson gson = new Gson();
		
		return gson.fromJson(result, NotifyData.class);
	}
	
	public static PublishData parsePublishData(String result) {
		Gson gson = new Gson();
		
		return gson.fromJson(result, PublishData.class);
	}
	
	public static Message parseMessage(String result) {
		Gson gson = new Gson();
		
		return gson.fromJson(result, Message.class);
	}
	
	public static UserData parseUserData(String result) {
		Gson gson = new Gson();
		
		return gson.fromJson(result, UserData.class);
	}
	
	public static HotData parseHotData(String result) {
		Gson gson = new Gson();
		
		return gson.fromJson(result, HotData.class);
	}
	
	/**
	 * UpdateUtil.showUpdateDialog relies on this result to read the status code and the nested
	 * download URL, version name and note.
	 */
	public static UpdateData parseUpdateData(String result) {
		Gson gson = new Gson();
		
		return gson.fromJson(result, UpdateData.class);
	}
	public static CategoryData parseCategoryData(String result) {
		Gson gson = new Gson();
		return gson.fromJson(result, CategoryData.class);
	}
	public static TabData parseTabData(String result) {
		Gson gson = new Gson();
		return gson.fromJson(result, TabData.class);
	}
	public static ExpoData parseExpoData(String result) {
		Gson gson = new Gson();
		return gson.fromJson(result, ExpoData.class);
	}
	public static ExpoDetail parseExpoDetail(String result) {
		// Equivalent to the methods above, with the Gson built inline.
		return new Gson().fromJson(result, ExpoDetail.class);
	}
	public static TicketData parseTicketData(String result){
		Gson gson = new Gson();
		return gson.fromJson(result, TicketData.class);
	}
	
	public static AddressData parseAddressData(String result){
		Gson gson = new Gson();
		return gson.fromJson(result, AddressData.class);
	}
	
	public static ExpressData parseExpressData(String result){
		Gson gson = new Gson();
		return gson.fromJson(result, ExpressData.class);
	}
	
	public static OrderListData parseOrderListData(String result){
		Gson gson = new Gson();
		return gson.fromJson(result, OrderListData.class);
	}
	
	public static OrderData parseOrderData(String result){
		Gson gson = new Gson();
		return gson.fromJson(result, OrderData.class);
	}
	
	public static StoreData parseStoreData(String result){
		Gson gson = new Gson();
		return gson.fromJson(result, StoreData.class);
	}
	
	public static NoticeData parseNoticeData(String result){
        Gson gson = new Gson();
        return gson.fromJson(result, NoticeData.class);
    }
}
