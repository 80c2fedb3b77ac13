/*
 * Login reply that carries the signed-in User on top of the result fields inherited from
 * BaseResponse.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.User;

public class LoginResponse extends BaseResponse{


	private User userInfoModel;

	public LoginResponse(){
		
	}
	
	public LoginResponse(int resCode, String resMsg) {
		super(resCode, resMsg);
	}

	/**
	 * Sets only the user; the implicit super() call leaves the base result fields at whatever
	 * BaseResponse's no-arg constructor gives them.
	 */
	public LoginResponse(User userInfoModel){
		this.userInfoModel=userInfoModel;
	}

	public User getUserInfoModel() {
		return userInfoModel;
	}

	public void setUserInfoModel(User userInfoModel) {
		this.userInfoModel = userInfoModel;
	}

	@Override
	public String toString() {
		return "LoginResponse [userInfoModel=" + userInfoModel + "]";
	}
	
}
