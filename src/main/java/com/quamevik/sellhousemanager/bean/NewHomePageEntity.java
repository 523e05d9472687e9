/*
 * Holds the data for one home page screen as a set of independent arrays and objects, each stored
 * and returned by plain accessors with no checks. Every field starts as null and stays null until
 * its setter is called, so readers must handle a missing section. Arrays are kept and handed out
 * by reference, so changing an element through a getter's result changes the stored data.
 */
package com.quamevik.sellhousemanager.bean;

import com.quamevik.sellhousemanager.ui.fragment.new_home_page.FollowCountVo;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.HotActivityAppVo;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.HouseArticle;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.MainOrderStatOverviewVo;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.OperateActivityAppVo;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.RecommendedEstateItem;

public class NewHomePageEntity {

  /**
   * Elements are OperateActivityAppVo, while operateActivityApps below holds HotActivityAppVo;
   * pick a field by its element type, not by its name.
   */
  private OperateActivityAppVo[] activityApps;
  private HouseArticle[] articleLists;
  private MainOrderStatOverviewVo orderStatOverviewVo;
  private FollowCountVo followCountVo;
  private RecommendedEstateItem[] recommendedEstateItems;
  /**
   * Holds HotActivityAppVo elements despite the field name; see activityApps for the
   * OperateActivityAppVo array.
   */
  private HotActivityAppVo[] operateActivityApps;
  private Product[] productList;
  private HelpProduct[] houseHelps;
  public OperateActivityAppVo[] getActivityApps() {
    return activityApps;
  }

  public void setActivityApps(OperateActivityAppVo[] activityApps) {
    this.activityApps = activityApps;
  }

  public HouseArticle[] getArticleLists() {
    return articleLists;
  }

  public void setArticleLists(HouseArticle[] articleLists) {
    this.articleLists = articleLists;
  }

  /**
   * A single object rather than an array, unlike most sections here; null until
   * setOrderStatOverviewVo is called.
   */
  public MainOrderStatOverviewVo getOrderStatOverviewVo() {
    return orderStatOverviewVo;
  }

  public FollowCountVo getFollowCountVo() {
    return followCountVo;
  }

  public void setFollowCountVo(FollowCountVo followCountVo) {
    this.followCountVo = followCountVo;
  }

  public void setOrderStatOverviewVo(MainOrderStatOverviewVo orderStatOverviewVo) {
    this.orderStatOverviewVo = orderStatOverviewVo;
  }

  public RecommendedEstateItem[] getRecommendedEstateItems() {
    return recommendedEstateItems;
  }

  public void setRecommendedEstateItems(
      RecommendedEstateItem[] recommendedEstateItems) {
    this.recommendedEstateItems = recommendedEstateItems;
  }

  public HotActivityAppVo[] getOperateActivityApps() {
    return operateActivityApps;
  }

  public void setOperateActivityApps(HotActivityAppVo[] operateActivityApps) {
    this.operateActivityApps = operateActivityApps;
  }

  public Product[] getProductList() {
    return productList;
  }

  public void setProductList(Product[] productList) {
    this.productList = productList;
  }

  public HelpProduct[] getHouseHelps() {
    return houseHelps;
  }

  public void setHouseHelps(HelpProduct[] houseHelps) {
    this.houseHelps = houseHelps;
  }
}
