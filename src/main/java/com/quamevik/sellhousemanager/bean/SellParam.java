/*
 * Groups day-count settings for one case, identified by caseId and id, with plain getters and
 * setters and a toString that lists every field. All fields are primitive ints, so a value that is
 * never set reads as 0 rather than null.
 */
package com.quamevik.sellhousemanager.bean;

public class SellParam {
    private int caseId;

    private int id;

    /**
     * Nothing here limits the day counts; any int, including a negative one, is stored exactly as
     * given.
     */
    private int pledgeDelayDay;

    private int pledgeToSubscriptionDay;

    private int subscriptionDelayDay;

    private int subscriptionToSignedDay;

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPledgeDelayDay() {
        return pledgeDelayDay;
    }

    public void setPledgeDelayDay(int pledgeDelayDay) {
        this.pledgeDelayDay = pledgeDelayDay;
    }

    public int getPledgeToSubscriptionDay() {
        return pledgeToSubscriptionDay;
    }

    public void setPledgeToSubscriptionDay(int pledgeToSubscriptionDay) {
        this.pledgeToSubscriptionDay = pledgeToSubscriptionDay;
    }

    public int getSubscriptionDelayDay() {
        return subscriptionDelayDay;
    }

    public void setSubscriptionDelayDay(int subscriptionDelayDay) {
        this.subscriptionDelayDay = subscriptionDelayDay;
    }

    public int getSubscriptionToSignedDay() {
        return subscriptionToSignedDay;
    }

    public void setSubscriptionToSignedDay(int subscriptionToSignedDay) {
        this.subscriptionToSignedDay = subscriptionToSignedDay;
    }

    /**
     * Prints all six fields in declaration order; for example, caseId 1 and id 2 with the rest
     * unset gives SellParam{caseId=1, id=2, pledgeDelayDay=0, pledgeToSubscriptionDay=0,
     * subscriptionDelayDay=0, subscriptionToSignedDay=0}.
     */
    @Override
    public String toString() {
        return "SellParam{" +
                "caseId=" + caseId +
                ", id=" + id +
                ", pledgeDelayDay=" + pledgeDelayDay +
                ", pledgeToSubscriptionDay=" + pledgeToSubscriptionDay +
                ", subscriptionDelayDay=" + subscriptionDelayDay +
                ", subscriptionToSignedDay=" + subscriptionToSignedDay +
                '}';
    }
}
