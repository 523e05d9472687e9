/*
 * Holds three integer settings for a case, each with a plain getter and setter. No values are
 * validated, and any setting never set reads as 0.
 */
package com.quamevik.sellhousemanager.bean.rsp;

public class CaseParameters {

	private int enableUpSignContactDate;
	private int isMustQuestion;
	private int referralFlag;

	public int getReferralFlag() {
		return referralFlag;
	}

	public void setReferralFlag(int referralFlag) {
		this.referralFlag = referralFlag;
	}

	public int getEnableUpSignContactDate() {
		return enableUpSignContactDate;
	}

	public void setEnableUpSignContactDate(int enableUpSignContactDate) {
		this.enableUpSignContactDate = enableUpSignContactDate;
	}

	public int getIsMustQuestion() {
		return isMustQuestion;
	}

	public void setIsMustQuestion(int isMustQuestion) {
		this.isMustQuestion = isMustQuestion;
	}

}
