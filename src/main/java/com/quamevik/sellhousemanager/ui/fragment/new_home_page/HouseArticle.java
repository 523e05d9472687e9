/*
 * Holds one article's fields as a mutable bean: each private field has a public getter that
 * returns it unchanged and a setter that overwrites it, with no validation, derived values or
 * required order of calls.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

/**
 * Only the implicit no-argument constructor exists, so a fresh instance has every String field
 * null and every int field 0 until a setter runs.
 */
public class HouseArticle {

    private String articleAbstract;
    /**
     * Kept as a single String; this class neither splits nor checks its contents.
     */
    private String articleCityIds;
    private String articleContent;
    /**
     * As a primitive int, an unset id reads as 0, which callers cannot tell apart from a real id
     * of 0.
     */
    private int articleId;
    private String articleName;
    private String articlePicture;
    private String articleSmallPicture;
    /**
     * Times are held as raw Strings, like createTime, with no parsing or format check, so any text
     * is accepted.
     */
    private String articleTaskTime;
    private int articleTypeId;
    private String articleTypeName;
    private String createTime;
    private int flag;
    /**
     * Counters enforce no lower bound; the setters accept negative values as given.
     */
    private int goodNumber;
    private int readNumber;
    private int status;

    public String getArticleAbstract() {
        return articleAbstract;
    }

    public void setArticleAbstract(String articleAbstract) {
        this.articleAbstract = articleAbstract;
    }

    public String getArticleCityIds() {
        return articleCityIds;
    }

    public void setArticleCityIds(String articleCityIds) {
        this.articleCityIds = articleCityIds;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getArticlePicture() {
        return articlePicture;
    }

    public void setArticlePicture(String articlePicture) {
        this.articlePicture = articlePicture;
    }

    public String getArticleSmallPicture() {
        return articleSmallPicture;
    }

    public void setArticleSmallPicture(String articleSmallPicture) {
        this.articleSmallPicture = articleSmallPicture;
    }

    public String getArticleTaskTime() {
        return articleTaskTime;
    }

    public void setArticleTaskTime(String articleTaskTime) {
        this.articleTaskTime = articleTaskTime;
    }

    public int getArticleTypeId() {
        return articleTypeId;
    }

    public void setArticleTypeId(int articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getGoodNumber() {
        return goodNumber;
    }

    public void setGoodNumber(int goodNumber) {
        this.goodNumber = goodNumber;
    }

    public int getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(int readNumber) {
        this.readNumber = readNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The type name is stored apart from articleTypeId, and nothing here keeps the two consistent.
     */
    public String getArticleTypeName() {
        return articleTypeName;
    }

    public void setArticleTypeName(String articleTypeName) {
        this.articleTypeName = articleTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Overwrites unconditionally, null included, so a creation time can be replaced after it is
     * first set.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
