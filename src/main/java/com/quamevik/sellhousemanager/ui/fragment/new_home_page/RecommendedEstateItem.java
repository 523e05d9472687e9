/*
 * Mutable record of one recommended estate entry holding project ids, a link, a name, a subtitle
 * and a type. Its natural order is ascending position, so a list of these items can be sorted with
 * Collections.sort.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

public class RecommendedEstateItem implements Comparable<RecommendedEstateItem> {
    /**
     * Sort key used by compareTo.
     */
    private int position;
    private String recommendProjectIds;
    private String recommendedLink;
    private String recommendedName;
    private String recommendedSubName;
    private int type;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRecommendProjectIds() {
        return recommendProjectIds;
    }

    public void setRecommendProjectIds(String recommendProjectIds) {
        this.recommendProjectIds = recommendProjectIds;
    }

    public String getRecommendedLink() {
        return recommendedLink;
    }

    public void setRecommendedLink(String recommendedLink) {
        this.recommendedLink = recommendedLink;
    }

    public String getRecommendedName() {
        return recommendedName;
    }

    public void setRecommendedName(String recommendedName) {
        this.recommendedName = recommendedName;
    }

    public String getRecommendedSubName() {
        return recommendedSubName;
    }

    public void setRecommendedSubName(String recommendedSubName) {
        this.recommendedSubName = recommendedSubName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(RecommendedEstateItem another) {
        // Orders by position difference, for example 2 - 5 = -3 puts position 2 first. Equal
        // positions give 0, so a stable sort keeps their existing relative order.
        return this.position - another.position;
    }
}
