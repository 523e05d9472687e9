/*
 * Carries sales statistics: one set of conversion rates plus three sets of follow-up counts, for
 * this month, this week and today. All three periods share the FollowOrderCountVo type. Both
 * nested classes are non-static inner classes, so creating one directly in Java needs an enclosing
 * SaleStatisticsVo instance.
 */
package com.quamevik.sellhousemanager.bean.rsp;

public class SaleStatisticsVo {
	
	 
	/**
	 * Any of these four parts can be null, since nothing here sets them by default. Callers should
	 * check before reading counts or rates.
	 */
	private CustomerConvertRateVo customerConvertRate;//转换率
	private FollowOrderCountVo thisMonth;             //本月
	private FollowOrderCountVo thisWeek;              //本周
	private FollowOrderCountVo today;                 //今天

	/**
	 * These accessors only store and return references, and no part is copied or derived from
	 * another.
	 */
	public CustomerConvertRateVo getCustomerConvertRate() {
		return customerConvertRate;
	}

	public void setCustomerConvertRate(CustomerConvertRateVo customerConvertRate) {
		this.customerConvertRate = customerConvertRate;
	}

	public FollowOrderCountVo getThisMonth() {
		return thisMonth;
	}

	public void setThisMonth(FollowOrderCountVo thisMonth) {
		this.thisMonth = thisMonth;
	}

	public FollowOrderCountVo getThisWeek() {
		return thisWeek;
	}

	public void setThisWeek(FollowOrderCountVo thisWeek) {
		this.thisWeek = thisWeek;
	}

	public FollowOrderCountVo getToday() {
		return today;
	}

	public void setToday(FollowOrderCountVo today) {
		this.today = today;
	}

	/**
	 * 转换率Vo
	 */
	public class CustomerConvertRateVo {
		/**
		 * Each rate is held as a String and is neither parsed nor validated here. Any numeric
		 * handling belongs to the caller.
		 */
		private String callToVisit;//打电话到来访
		private String pledgedToSubscribe;//蓄客到认购
		private String subscribeToSign;//认购到签约
		private String visitToPledged;//来访到蓄客
		private String visitToSubscribe;//来访到认购

		public String getCallToVisit() {
			return callToVisit;
		}
		public void setCallToVisit(String callToVisit) {
			this.callToVisit = callToVisit;
		}
		public String getPledgedToSubscribe() {
			return pledgedToSubscribe;
		}
		public void setPledgedToSubscribe(String pledgedToSubscribe) {
			this.pledgedToSubscribe = pledgedToSubscribe;
		}
		public String getSubscribeToSign() {
			return subscribeToSign;
		}
		public void setSubscribeToSign(String subscribeToSign) {
			this.subscribeToSign = subscribeToSign;
		}
		public String getVisitToPledged() {
			return visitToPledged;
		}
		public void setVisitToPledged(String visitToPledged) {
			this.visitToPledged = visitToPledged;
		}
		public String getVisitToSubscribe() {
			return visitToSubscribe;
		}
		public void setVisitToSubscribe(String visitToSubscribe) {
			this.visitToSubscribe = visitToSubscribe;
		}
		
	}
	
	/**
	 *跟单统计Vo
	 */
	public class FollowOrderCountVo {
		/**
		 * Each of the nine counters is a plain int that defaults to 0. None is computed from the
		 * others in this class; for example, notCallAndToPeople is not derived from call and
		 * toPeople.
		 */
		private int call;//电话
		private int notCallAndToPeople;//未打电话但到访
		private int orderPledged;//蓄客 
		private int orderSigned;//签约
		private int orderSubscrition;//认购
		private int returnPledged;//返回蓄客
		private int returnSigned;
		private int returnSubscrition;
		
		private int toPeople;

		/**
		 * The getters and setters for the counters below only read and assign their fields.
		 */
		public int getCall() {
			return call;
		}

		public void setCall(int call) {
			this.call = call;
		}

		public int getNotCallAndToPeople() {
			return notCallAndToPeople;
		}

		public void setNotCallAndToPeople(int notCallAndToPeople) {
			this.notCallAndToPeople = notCallAndToPeople;
		}

		public int getOrderPledged() {
			return orderPledged;
		}

		public void setOrderPledged(int orderPledged) {
			this.orderPledged = orderPledged;
		}

		public int getOrderSigned() {
			return orderSigned;
		}

		public void setOrderSigned(int orderSigned) {
			this.orderSigned = orderSigned;
		}

		public int getOrderSubscrition() {
			return orderSubscrition;
		}

		public void setOrderSubscrition(int orderSubscrition) {
			this.orderSubscrition = orderSubscrition;
		}

		public int getReturnPledged() {
			return returnPledged;
		}

		public void setReturnPledged(int returnPledged) {
			this.returnPledged = returnPledged;
		}

		public int getReturnSigned() {
			return returnSigned;
		}

		public void setReturnSigned(int returnSigned) {
			this.returnSigned = returnSigned;
		}

		public int getReturnSubscrition() {
			return returnSubscrition;
		}

		public void setReturnSubscrition(int returnSubscrition) {
			this.returnSubscrition = returnSubscrition;
		}

		public int getToPeople() {
			return toPeople;
		}

		public void setToPeople(int toPeople) {
			this.toPeople = toPeople;
		}

	}

}
