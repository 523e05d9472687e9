/*
 * Carries three groups of recommended housing cases: a general list, cases in the same area and
 * cases at the same price. Each group is an array of the nested HouseCaseRespVo type. Arrays are
 * stored and returned by reference with no copying, so null means a group was not supplied.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import java.util.List;

/**
 * 推荐楼盘对象
 */
public class HouseRecommendVo {
	private HouseCaseRespVo[] recommend;
	private HouseCaseRespVo[] sameArea;
	private HouseCaseRespVo[] samePrice;

	public HouseCaseRespVo[] getRecommend() {
		return recommend;
	}

	public void setRecommend(HouseCaseRespVo[] recommend) {
		this.recommend = recommend;
	}

	public HouseCaseRespVo[] getSameArea() {
		return sameArea;
	}

	public void setSameArea(HouseCaseRespVo[] sameArea) {
		this.sameArea = sameArea;
	}

	public HouseCaseRespVo[] getSamePrice() {
		return samePrice;
	}

	public void setSamePrice(HouseCaseRespVo[] samePrice) {
		this.samePrice = samePrice;
	}

	/**
	 * Static nested class, so it can be created without an enclosing HouseRecommendVo and serves
	 * all three groups.
	 */
	public static class HouseCaseRespVo {
		private int avgPrice;
		private String caseAddress;
		/**
		 * caseId and cityId are plain ints with zero as the unset value.
		 */
		private int caseId;
		private String caseName;
		private int cityId;
		private String favorable;
		private String houseImg;
		private String houseInfo;
		private int interest;
		/**
		 * labels is a List while the outer groups are arrays; the getter returns the stored list
		 * itself.
		 */
		private List<String> labels;
		/**
		 * maxArea and minArea are independent floats, and nothing here keeps minArea at or below
		 * maxArea.
		 */
		private float maxArea;
		private float minArea;

		public int getAvgPrice() {
			return avgPrice;
		}

		public void setAvgPrice(int avgPrice) {
			this.avgPrice = avgPrice;
		}

		public String getCaseAddress() {
			return caseAddress;
		}

		public void setCaseAddress(String caseAddress) {
			this.caseAddress = caseAddress;
		}

		public int getCaseId() {
			return caseId;
		}

		public void setCaseId(int caseId) {
			this.caseId = caseId;
		}

		public String getCaseName() {
			return caseName;
		}

		public void setCaseName(String caseName) {
			this.caseName = caseName;
		}

		public int getCityId() {
			return cityId;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		public String getFavorable() {
			return favorable;
		}

		public void setFavorable(String favorable) {
			this.favorable = favorable;
		}

		public String getHouseImg() {
			return houseImg;
		}

		public void setHouseImg(String houseImg) {
			this.houseImg = houseImg;
		}

		public String getHouseInfo() {
			return houseInfo;
		}

		public void setHouseInfo(String houseInfo) {
			this.houseInfo = houseInfo;
		}

		public int getInterest() {
			return interest;
		}

		public void setInterest(int interest) {
			this.interest = interest;
		}

		public List<String> getLabels() {
			return labels;
		}

		public void setLabels(List<String> labels) {
			this.labels = labels;
		}

		public float getMaxArea() {
			return maxArea;
		}

		public void setMaxArea(float maxArea) {
			this.maxArea = maxArea;
		}

		public float getMinArea() {
			return minArea;
		}

		public void setMinArea(float minArea) {
			this.minArea = minArea;
		}

	}

}
