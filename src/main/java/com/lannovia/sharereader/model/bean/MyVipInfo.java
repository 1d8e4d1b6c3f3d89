/*
 * Holds a member's VIP data: two benefit lists for the current and next level, and a credits
 * object that nests the current level and its two neighbours. All values are strings, so level ids
 * and credit amounts are parsed before any arithmetic, and nothing changes after construction.
 */
package com.lannovia.sharereader.model.bean;

import java.util.List;

/**
 * The VIP part of user/myvip for a member (data.code "1"), parsed by MyVipActivity: the benefits of
 * the current and of the next level, and the credits of the previous, current and next tiers.
 */
public class MyVipInfo {

    private List<VipInfo> rules;
    private List<VipInfo> rules_next;
    /**
     * Null when the response lacks the key; the nested current, prev and next objects are each
     * null too if their keys are absent.
     */
    private CreditsBean credits;

    public List<VipInfo> getRules() {
        return rules;
    }

    public List<VipInfo> getRules_next() {
        return rules_next;
    }

    public CreditsBean getCredits() {
        return credits;
    }

    /**
     * The three tiers around the user's level. prev and next are always present; an empty catname
     * means there is no such tier.
     */
    public static class CreditsBean {

        private CurrentBean current;
        private LevelBean prev;
        private LevelBean next;

        public CurrentBean getCurrent() {
            return current;
        }

        public LevelBean getPrev() {
            return prev;
        }

        public LevelBean getNext() {
            return next;
        }
    }

    /**
     * The user's level: id "1" to "9", its name, when it ends, the user's credits (an integer
     * string) and the credits the level starts at.
     */
    public static class CurrentBean {

        private String id;
        private String catname;
        private String end_time;
        /**
         * The user's own total; credits below is where the level starts, so together with the next
         * tier's credits the two bound the user's progress within the level.
         */
        private String current_credits;
        private String credits;

        public String getId() {
            return id;
        }

        public String getCatname() {
            return catname;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getCurrent_credits() {
            return current_credits;
        }

        public String getCredits() {
            return credits;
        }
    }

    /**
     * A neighbouring tier: its name and the credits it starts at (an integer string or empty).
     */
    public static class LevelBean {

        private String catname;
        /**
         * Can be empty, so parsing needs a check first: Integer.parseInt("") throws
         * NumberFormatException.
         */
        private String credits;

        public String getCatname() {
            return catname;
        }

        public String getCredits() {
            return credits;
        }
    }
}
