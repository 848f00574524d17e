/*
 * Holds a result record with a string code, message and two time strings, plus one nested Result
 * whose only contents are the shopPackage and extra strings. It is accessors only.
 */
package com.dralador.xueersi.bean;

public class ComboBean{
	private String code;
	private String longTime;
	private String message;
	private Result result;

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
	private String stringTime;
	public void setMessage(String message){
		this.message = message;
	}
	public String getMessage(){
		return this.message;
	}
	public void setResult(Result result){
		this.result = result;
	}
	public Result getResult(){
		return this.result;
	}
	/**
	 * An inner class, so creating one takes an enclosing ComboBean. Both of its fields stay null
	 * until set.
	 */
	public class Result{
		private String shopPackage;
		public void setShopPackage(String shopPackage){
			this.shopPackage = shopPackage;
		}
		public String getShopPackage(){
			return this.shopPackage;
		}
		public void setExtra(String extra){
			this.extra = extra;
		}
		public String getExtra(){
			return this.extra;
		}
		private String extra;
	}
}
