/*
 * Holds one price and sales overview record, with counts, month-on-month figures, price trend
 * points and lists of price detail cases, and moves it across components as an Android Parcel.
 * writeToParcel and the protected Parcel constructor handle the fields in the same fixed order,
 * and CREATOR is how the platform calls that constructor. Every field is an object type, and each
 * write method chosen carries null across the round trip.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PlatOrderStatOverviewVoBean implements Parcelable {
  /**
   * Required by Parcelable; newArray returns a null-filled array, and createFromParcel defers to
   * the Parcel constructor.
   */
  public static final Parcelable.Creator<PlatOrderStatOverviewVoBean> CREATOR = new Creator<PlatOrderStatOverviewVoBean>() {
    @Override
    public PlatOrderStatOverviewVoBean createFromParcel(Parcel source) {
      return new PlatOrderStatOverviewVoBean(source);
    }

    @Override
    public PlatOrderStatOverviewVoBean[] newArray(int size) {
      return new PlatOrderStatOverviewVoBean[size];
    }
  };

  /**
   * Typed as ArrayList; createTypedArrayList returns an ArrayList, so the Parcel constructor can
   * assign it directly, as it also does for topCases and the List-typed subPriceDetails.
   */
  private ArrayList<PriceDetailVo> bottomCases;
  private Integer forSellCount;
  private Integer id;
  /**
   * Number fields accept any numeric subtype; they are parcelled with writeSerializable, so the
   * concrete subtype such as Integer or Double is kept.
   */
  private Number monthOnMonthByCount;
  private Number monthOnMonthByPrice;
  private String name;
  private Number previousMonthPrice;
  private Integer previousSellCount;
  private PriceTrendVo[] priceTrends;
  private List<PriceDetailVo> subPriceDetails;
  private String subPriceDetailsTitle;
  private Integer thisMonthCallCount;
  private Number thisMonthPrice;
  private Integer thisMonthVisitCount;
  private ArrayList<PriceDetailVo> topCases;
  private Integer type;
  private Integer yesterdayNewCount;
  private Integer yesterdaySellCount;

  public ArrayList<PriceDetailVo> getBottomCases() {
    return bottomCases;
  }

  public void setBottomCases(ArrayList<PriceDetailVo> bottomCases) {
    this.bottomCases = bottomCases;
  }

  public Integer getForSellCount() {
    return forSellCount;
  }

  public void setForSellCount(Integer forSellCount) {
    this.forSellCount = forSellCount;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  /**
   * Converts the stored Number to a Double and returns null when unset; a stored Integer 12 comes
   * back as 12.0, so callers see a Double whatever was set.
   */
  public Double getMonthOnMonthByCount() {
    return monthOnMonthByCount == null ? null : monthOnMonthByCount.doubleValue();
  }

  public void setMonthOnMonthByCount(Number monthOnMonthByCount) {
    this.monthOnMonthByCount = monthOnMonthByCount;
  }

  public Double getMonthOnMonthByPrice() {
    return monthOnMonthByPrice == null ? null : monthOnMonthByPrice.doubleValue();
  }

  public void setMonthOnMonthByPrice(Number monthOnMonthByPrice) {
    this.monthOnMonthByPrice = monthOnMonthByPrice;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Unlike the month-on-month getters, returns the Number as stored without converting it, as
   * getThisMonthPrice also does.
   */
  public Number getPreviousMonthPrice() {
    return previousMonthPrice;
  }

  public void setPreviousMonthPrice(Number previousMonthPrice) {
    this.previousMonthPrice = previousMonthPrice;
  }

  public Integer getPreviousSellCount() {
    return previousSellCount;
  }

  public void setPreviousSellCount(Integer previousSellCount) {
    this.previousSellCount = previousSellCount;
  }

  public PriceTrendVo[] getPriceTrends() {
    return priceTrends;
  }

  public void setPriceTrends(PriceTrendVo[] priceTrends) {
    this.priceTrends = priceTrends;
  }

  public List<PriceDetailVo> getSubPriceDetails() {
    return subPriceDetails;
  }

  public void setSubPriceDetails(List<PriceDetailVo> subPriceDetails) {
    this.subPriceDetails = subPriceDetails;
  }

  public String getSubPriceDetailsTitle() {
    return subPriceDetailsTitle;
  }

  public void setSubPriceDetailsTitle(String subPriceDetailsTitle) {
    this.subPriceDetailsTitle = subPriceDetailsTitle;
  }

  public Integer getThisMonthCallCount() {
    return thisMonthCallCount;
  }

  public void setThisMonthCallCount(Integer thisMonthCallCount) {
    this.thisMonthCallCount = thisMonthCallCount;
  }

  public Number getThisMonthPrice() {
    return thisMonthPrice;
  }

  public void setThisMonthPrice(Number thisMonthPrice) {
    this.thisMonthPrice = thisMonthPrice;
  }

  public Integer getThisMonthVisitCount() {
    return thisMonthVisitCount;
  }

  public void setThisMonthVisitCount(Integer thisMonthVisitCount) {
    this.thisMonthVisitCount = thisMonthVisitCount;
  }

  public ArrayList<PriceDetailVo> getTopCases() {
    return topCases;
  }

  public void setTopCases(ArrayList<PriceDetailVo> topCases) {
    this.topCases = topCases;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public Integer getYesterdayNewCount() {
    return yesterdayNewCount;
  }

  public void setYesterdayNewCount(Integer yesterdayNewCount) {
    this.yesterdayNewCount = yesterdayNewCount;
  }

  public Integer getYesterdaySellCount() {
    return yesterdaySellCount;
  }

  public void setYesterdaySellCount(Integer yesterdaySellCount) {
    this.yesterdaySellCount = yesterdaySellCount;
  }

  public PlatOrderStatOverviewVoBean() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes in the order the Parcel constructor reads; changing one without the other shifts every
   * later field. Boxed integers use writeValue and Numbers use writeSerializable, and both carry
   * null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeTypedList writes the size, then each element's own writeToParcel output, so
    // PriceDetailVo must be Parcelable with a CREATOR that matches what is read back.
    dest.writeTypedList(this.bottomCases);
    dest.writeValue(this.forSellCount);
    dest.writeValue(this.id);
    dest.writeSerializable(this.monthOnMonthByCount);
    dest.writeSerializable(this.monthOnMonthByPrice);
    dest.writeString(this.name);
    dest.writeSerializable(this.previousMonthPrice);
    dest.writeValue(this.previousSellCount);
    // flags is passed on to each PriceTrendVo's writeToParcel.
    dest.writeTypedArray(this.priceTrends, flags);
    dest.writeTypedList(this.subPriceDetails);
    dest.writeString(this.subPriceDetailsTitle);
    dest.writeValue(this.thisMonthCallCount);
    dest.writeSerializable(this.thisMonthPrice);
    dest.writeValue(this.thisMonthVisitCount);
    dest.writeTypedList(this.topCases);
    dest.writeValue(this.type);
    dest.writeValue(this.yesterdayNewCount);
    dest.writeValue(this.yesterdaySellCount);
  }

  /**
   * Reads each field back in writeToParcel's order; a list or array written as null is returned as
   * null by createTypedArrayList and createTypedArray, so those getters may return null.
   */
  protected PlatOrderStatOverviewVoBean(Parcel in) {
    this.bottomCases = in.createTypedArrayList(PriceDetailVo.CREATOR);
    // readValue returns Object, hence the cast; a written null reads back as null.
    this.forSellCount = (Integer) in.readValue(Integer.class.getClassLoader());
    this.id = (Integer) in.readValue(Integer.class.getClassLoader());
    // readSerializable returns Serializable, so the cast restores Number; the actual subtype is
    // whatever was written.
    this.monthOnMonthByCount = (Number) in.readSerializable();
    this.monthOnMonthByPrice = (Number) in.readSerializable();
    this.name = in.readString();
    this.previousMonthPrice = (Number) in.readSerializable();
    this.previousSellCount = (Integer) in.readValue(Integer.class.getClassLoader());
    this.priceTrends = in.createTypedArray(PriceTrendVo.CREATOR);
    this.subPriceDetails = in.createTypedArrayList(PriceDetailVo.CREATOR);
    this.subPriceDetailsTitle = in.readString();
    this.thisMonthCallCount = (Integer) in.readValue(Integer.class.getClassLoader());
    this.thisMonthPrice = (Number) in.readSerializable();
    this.thisMonthVisitCount = (Integer) in.readValue(Integer.class.getClassLoader());
    this.topCases = in.createTypedArrayList(PriceDetailVo.CREATOR);
    this.type = (Integer) in.readValue(Integer.class.getClassLoader());
    this.yesterdayNewCount = (Integer) in.readValue(Integer.class.getClassLoader());
    this.yesterdaySellCount = (Integer) in.readValue(Integer.class.getClassLoader());
  }
}
