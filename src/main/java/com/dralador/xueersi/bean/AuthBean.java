/*
 * Holds a result record: string code, message, error code, two time strings and a token, plus a
 * list of Result entries and a list of PlayUrlList entries. It has only getters and setters, with
 * no checks or defaults beyond Java's. The nested classes are inner classes, not static ones, so
 * each instance needs an enclosing AuthBean.
 */
package com.dralador.xueersi.bean;

import java.util.List;

public class AuthBean{
	private String code;
	private String longTime;
	private String message;
	private String thirdErrorCode;
	/**
	 * Stays null until setResult is called. Callers must check it before iterating.
	 */
	private List<Result> result;

	private List<PlayUrlList> playUrlList;
	private String ptoken;

	public void setCode(String code){
		this.code = code;
	}
	public String getCode(){
		return this.code;
	}
	public void setLongTime(String longTime){
		this.longTime = longTime;
	}
	public String getLongTime(){
		return this.longTime;
	}
	public void setStringTime(String stringTime){
		this.stringTime = stringTime;
	}
	public String getStringTime(){
		return this.stringTime;
	}
	/**
	 * Declared among the accessors but is an ordinary field, the same as the others; its position
	 * has no effect.
	 */
	private String stringTime;
	public void setMessage(String message){
		this.message = message;
	}
	public String getMessage(){
		return this.message;
	}
	public void setThirdErrorCode(String thirdErrorCode){
		this.thirdErrorCode = thirdErrorCode;
	}
	public String getThirdErrorCode(){
		return this.thirdErrorCode;
	}
	public void setResult(List<Result> result){
		this.result = result;
	}
	public List<Result> getResult(){
		return this.result;
	}
	public void setPlayUrlList(List<PlayUrlList> playUrlList){
		this.playUrlList = playUrlList;
	}
	public List<PlayUrlList> getPlayUrlList(){
		return this.playUrlList;
	}
	public void setPtoken(String ptoken){
		this.ptoken = ptoken;
	}
	public String getPtoken(){
		return this.ptoken;
	}
	/**
	 * Nine string fields and nothing else. Every field is text, including the ones whose names
	 * suggest numbers or durations.
	 */
	public class Result{
		private String cpId;
		public void setCpId(String cpId){
			this.cpId = cpId;
		}
		public String getCpId(){
			return this.cpId;
		}
		public void setChargingDegree(String chargingDegree){
			this.chargingDegree = chargingDegree;
		}
		public String getChargingDegree(){
			return this.chargingDegree;
		}
		public void setPayPicBeforeSee(String payPicBeforeSee){
			this.payPicBeforeSee = payPicBeforeSee;
		}
		public String getPayPicBeforeSee(){
			return this.payPicBeforeSee;
		}
		public void setChargingId(String chargingId){
			this.chargingId = chargingId;
		}
		public String getChargingId(){
			return this.chargingId;
		}
		public void setChargingDuration(String chargingDuration){
			this.chargingDuration = chargingDuration;
		}
		public String getChargingDuration(){
			return this.chargingDuration;
		}
		public void setPayPicAfterSee(String payPicAfterSee){
			this.payPicAfterSee = payPicAfterSee;
		}
		public String getPayPicAfterSee(){
			return this.payPicAfterSee;
		}
		public void setChargingName(String chargingName){
			this.chargingName = chargingName;
		}
		public String getChargingName(){
			return this.chargingName;
		}
		public void setChargingType(String chargingType){
			this.chargingType = chargingType;
		}
		public String getChargingType(){
			return this.chargingType;
		}
		public void setThirdPkgCode(String thirdPkgCode){
			this.thirdPkgCode = thirdPkgCode;
		}
		public String getThirdPkgCode(){
			return this.thirdPkgCode;
		}
		private String chargingDegree;
		private String payPicBeforeSee;
		private String chargingId;
		private String chargingDuration;
		private String payPicAfterSee;
		private String chargingName;
		private String chargingType;
		private String thirdPkgCode;
	}

	/**
	 * seq and videoId are primitive ints, so an entry whose values were never set reads them as 0,
	 * not null.
	 */
	public class PlayUrlList{
		private String playUrl;
		private int seq;
		private int videoId;
		public void setPlayUrl(String playUrl){
			this.playUrl = playUrl;
		}
		public String getPlayUrl(){
			return this.playUrl;
		}
		public void setVideoId(int videoId){
			this.videoId = videoId;
		}
		public int getVideoId(){
			return this.videoId;
		}
		public void setSeq(int seq){
			this.seq = seq;
		}
		public int getSeq(){
			return this.seq;
		}
	}
}
