/*
 * Bean for one page of the award list response. nextPage tells the caller whether another page can
 * be requested. Nothing here defaults awardList, so it is null when the response leaves it out.
 * Both totals are kept as strings and shown as given.
 */
package com.zennorix.ui.assets.award.bean;

import java.util.List;

/**
 * One page of awards received or sent, with the header totals (number of people, sum of money).
 */
public class AwardList {
    private String countAwardPeople;
    private String countAward;
    private boolean nextPage;
    private List<Award> awardList;

    public AwardList() {
    }

    public String getCountAwardPeople() {
        return countAwardPeople;
    }

    public void setCountAwardPeople(String countAwardPeople) {
        this.countAwardPeople = countAwardPeople;
    }

    public String getCountAward() {
        return countAward;
    }

    public void setCountAward(String countAward) {
        this.countAward = countAward;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public List<Award> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<Award> awardList) {
        this.awardList = awardList;
    }
}
